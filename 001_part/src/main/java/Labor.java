/*
 * Runs one configured job on its own thread and reports progress and results as console messages
 * through a Tgout. setProperties must be called before run: it fills the job fields, sets status
 * 1, and replaces the static writers, line separator and Tgout that every Labor instance shares.
 * run sets status 2, picks a handler by job type, then sets status 0. COMMAND runs an external
 * program, TELNET hands the job to jtelnet, SQL splits a script file into statements and runs them
 * one by one on one connection, and PL/SQL sends a whole file as one callable statement.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

//**********************************************************************/
//                            LABORATORY                                /
//**********************************************************************/

	class Labor implements Runnable {
		/**
		 * Constructor.
		 */
			Labor(int id) {
					this.id = id;
			}

		/**
		 * properties.
		 */
			int id;
			/**
			 * 0 when idle or finished, 1 after setProperties, 2 while run is executing; callers
			 * read it through getStatus.
			 */
			int laborStatus = 0;
			String jobName;		//JOB_NAME(LABORATORY)
			String execute;		//EXECUTE
			String trigger;		//TRIGGER 
			String execFile;	//EXEC_FILE
			String jobType;		//JOB_TYPE
				//JOB_TYPE below is ALL.
				//	TELNET  : execute telnet and return telnet output.
				//	SQL     : execute specified SQL.
				//	PL/SQL  : execute specified PL/SQL.
				//	COMMAND : execute specified external command and return command output.
			  
			String hostname;	//HOSTNAME
			String port;		//PORT
			String username;	//USERNAME
			String password;	//PASSWORD
			String driverType;	//DRIVER_TYPE
			String sidName;		//SID        = not uses.
			String tnsNames;	//TNSNames   = not uses.
			String connURL;		//JDBC_URL
			String driverClass; //DRIVER_CLASS
			/**
			 * A value of 2 or more makes each handler also send its failure notice to the event
			 * log destination, not only to the console.
			 */
			int executionMode;
			boolean debugMode = false;

			/**
			 * These fields are static, so all Labor objects share one writer, one Tgout and one
			 * separator; each setProperties call replaces them for every instance, including one
			 * whose job is already running.
			 */
			static BufferedWriter output;
			static BufferedWriter tgLog;
			static Tgout tgout;
			static String sysReturnStr;
			/**
			 * Length of sysReturnStr: 1 for a line feed, 2 for a carriage return plus line feed;
			 * it is used to step past separators and to cut them off statements.
			 */
			static int sysDelimiterCnt;
			static String MsgDestCon = ":CONS";	//Console
            static String MsgDestEvt = ":EVNT";	//File(EventLog)
            static String MsgDestCmd = ":CMND";	//Inquiry command
			static String MsgTypeInf = ":INFO";	//Inquired information
            static String MsgTypeVbs = ":VERB";	//Verbose
            static String MsgTypeMnt = ":MNTR";
            static String MsgTypeWrn = ":WARN";
            static String MsgTypeErr = ":EROR";
            static String MsgTypeAEr = ":AERR";	//Any Error

		/**
		 * These methods used to initialize privates.
		 */
			public void setProperties(
				String jobName, String execute, String trigger, String execFile,
				String jobType, String hostname, String port, String username, String password, 
				String driverType, String sidName, String tnsNames, String driverClass, String connURL, 
				BufferedWriter output, BufferedWriter tgLog, int executionMode) {

				this.laborStatus = 1;
				this.jobName =jobName;
				this.execute =execute;
				this.trigger =trigger;
				this.execFile =execFile;
				this.jobType =jobType;
				this.hostname =hostname;
				this.port =port;
				this.username =username;
				this.password =password;
				this.driverType =driverType;
				this.sidName =sidName;
				this.tnsNames =tnsNames;
				this.driverClass = driverClass;
				this.connURL =connURL;
				this.output = output;
				this.tgLog = tgLog;
				this.executionMode = executionMode;

/*
 * Initialize returning line-feed character string. 
 */
				this.sysReturnStr = System.getProperty("line.separator");
				this.sysDelimiterCnt = sysReturnStr.length();
/*
 * Generate Debugging information.
 */
				tgout = new Tgout();
				// A fresh Tgout bound to this job's output writer; since the field is static,
				// Labor objects set up earlier now write through it as well.
				tgout.initialize();
				tgout.setOutputStream(this.output);

				this.debugMode = false;
				if(this.debugMode){
					// The password is always masked in this dump; the other connection fields are
					// printed as they stand.
					String debugText = new StringBuffer()
												.append("JOB_NAME : ").append(this.jobName)
												.append(sysReturnStr)
												.append("execute:").append(this.execute)
												.append(sysReturnStr)
												.append("trigger:").append(this.trigger)
												.append(sysReturnStr)
												.append("execFile:").append(this.execFile)
												.append(sysReturnStr)
												.append("jobType:").append(this.jobType)
												.append(sysReturnStr)
												.append("hostname:").append(this.hostname)
												.append(sysReturnStr)
												.append("port:").append(this.port)
												.append(sysReturnStr)
												.append("username:").append(this.username)
												.append(sysReturnStr)
												.append("password:").append("********")
												.append(sysReturnStr)
												.append("driver_Type:").append(this.driverType)
												.append(sysReturnStr)
												.append("sid_name:").append(this.sidName)
												.append(sysReturnStr)
												.append("tnsNames:").append(this.tnsNames)
												.append(sysReturnStr)
												.append("driverClass:").append(this.driverClass)
												.append(sysReturnStr)
												.append("jdbc_url:").append(this.connURL).toString();
					tgout.println(MsgDestCon,MsgTypeInf,debugText);
				}
                } //setProperties.

		/**
		 * Returns the current labor status.
		 */
			public int getStatus() {
				return this.laborStatus;
			}

		/**
		 * main method of running jobs.
		 */
			public void run() {
				this.laborStatus = 2;
				// Handlers are matched case-insensitively and at most one matches; an unknown type
				// only changes the status. jobType must have been set by setProperties first, or
				// equalsIgnoreCase is called on null.
				if (this.jobType.equalsIgnoreCase("COMMAND"))	jobType_command();
				if (this.jobType.equalsIgnoreCase("TELNET"))	jobType_telnet();
				if (this.jobType.equalsIgnoreCase("SQL"))		jobtype_Sql();
				if (this.jobType.equalsIgnoreCase("PL/SQL"))	jobtype_Plsql();
				this.laborStatus = 0;
			}

		/**
		 * Execute specified external command and send standard output.
		 */
			public void jobType_command() {
				Runtime runtime;
				BufferedReader readerCommandLine = null;
				String commandString;
				InputStream in;
				
				// The String form of exec splits execFile at whitespace into program and arguments
				// with no shell in between, so shell quoting, pipes and redirection are not
				// interpreted.
				runtime = Runtime.getRuntime();
				try {
					// Standard output is shown; standard error is read off and dropped so that the
					// process never blocks on it. The loop below ends when it closes standard output.
					Process pcmd = runtime.exec(this.execFile);
					new Thread(() -> { try { pcmd.getErrorStream().transferTo(OutputStream.nullOutputStream()); } catch (Exception x) { } }).start();
					in = pcmd.getInputStream();
					readerCommandLine = new BufferedReader ( new InputStreamReader( in ) );
					// Each output line goes to the console as it arrives, so the job's output is
					// shown before its exit status is known.
					while( (commandString = readerCommandLine.readLine()) != null ) { // Outputs Command execution result
                        tgout.println(MsgDestCon,MsgTypeInf,commandString);
					}
					readerCommandLine.close();
					// A failure status ends the job as a failure.
					if (pcmd.waitFor() != 0) throw new Exception("exit status " + pcmd.exitValue());
    				// Reached only when the process exits with status 0; any other status jumps to
    				// the catch with that status in the message, e.g. exit code 3 prints ERROR
    				// with exit status 3.
    				tgout.println(MsgDestCon,MsgTypeInf,"");
                    tgout.println(MsgDestCon,MsgTypeInf,"Specified job successfully executed.");
				} catch (Exception e) {
					tgout.println(MsgDestCon,MsgTypeInf,"ERROR : " + e);
					tgout.println(MsgDestCon,MsgTypeInf);
					// With executionMode 2 or higher the failure also goes to the event log; lower
					// modes report it on the console only.
					if(this.executionMode >= 2){
						tgout.println(MsgDestEvt,MsgTypeErr,"Specified job failed.");
					}
				}
			} //jobType_command.

		/**
		 * Execute specified job through telnet and send its output.
		 */
			public void jobType_telnet() {
				jtelnet j_telnet = new jtelnet();
				// The connection fields, execFile and the shared output writer are passed in
				// before Execute runs; any exception from Execute marks the job failed.
				j_telnet.initialize(hostname,port,username,password,execFile,output);
				try {
					j_telnet.Execute();
                    tgout.println(MsgDestCon,MsgTypeInf,"Specified job successfully executed.");
				} catch (Exception e) {
					tgout.println(MsgDestCon,MsgTypeInf,"ERROR : " + e);
					tgout.println(MsgDestCon,MsgTypeInf);
					if(this.executionMode >= 2){
						tgout.println(MsgDestEvt,MsgTypeErr,"Specified job failed.");
					}
				}
				// This blank line is written after success and failure alike.
				tgout.println(MsgDestCon,MsgTypeInf,"");
			} //jobType_telnet.

		/**
		 * Execute specified SQL.
		 */
			public void jobtype_Sql() {
				Connection con = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				int i,j;
				String sql = "";
				String getString = "";


				try {
					// Here execFile is a script path, not a command line; if it can't be opened or
					// read, the exception is printed and the job ends before any connection is
					// made.
					BufferedReader reader = new BufferedReader(new FileReader(this.execFile));
					while ((getString=reader.readLine()) != null){
						// Lines are rejoined with sysReturnStr so the splitter below can find line
						// ends; a read error ends the job.
						sql = sql + getString + sysReturnStr;
					}
					reader.close();
				} catch(Exception e){
					tgout.println(MsgDestCon,MsgTypeInf,e);
					return;
				}

				// Slot n collects the lines of the n-th statement, each followed by sysReturnStr;
				// the 1024 slots cap how many statements one script can hold.
				String[] utilCommand = new String[1024];
				int setCurrentPosition = 0;
				int getCurrentPosition;
				int checkEndDelimiter;
				String targetFileBuf = sql;
				int fileLength = targetFileBuf.length();
				String	oneLineTGC = "";
				int cntSetUtilCommand = 0;
				int checkUTC = 0;

				// Slots start as empty strings rather than null, so the first concatenation
				// doesn't produce the text null in front of the statement.
				for(i=0;i<=1023;i++) {
					utilCommand[i] = "";
				}
				// split the file into statements; a line ending with ';' closes the current statement
				while((getCurrentPosition=targetFileBuf.indexOf(this.sysReturnStr, setCurrentPosition)) >= 0 ){
					checkEndDelimiter = targetFileBuf.indexOf(sysReturnStr, setCurrentPosition);
					// The substring takes the line plus the first separator character, and trim
					// removes it along with leading and trailing blanks, so the keyword checks
					// below see the statement's first word; blank lines only move the cursor.
					oneLineTGC = targetFileBuf.substring(setCurrentPosition,(checkEndDelimiter+1)).trim();
					if (oneLineTGC.length() == 0) {setCurrentPosition = getCurrentPosition +this.sysDelimiterCnt; continue;}
					utilCommand[cntSetUtilCommand] = utilCommand[cntSetUtilCommand] + oneLineTGC + this.sysReturnStr;

					//now LookUp
					checkUTC = oneLineTGC.lastIndexOf(";");
					// A statement closes when its trimmed line ends in ';'; a ';' elsewhere in a
					// line doesn't split. Example with a line feed separator: lines SELECT 1 FROM
					// dual; then UPDATE t then SET a=1; give slot 0 holding the first line, slot 1
					// holding the other two, and a count of 2.
					if(( checkUTC+1 ) == oneLineTGC.length()){
						cntSetUtilCommand++;
					} 
					setCurrentPosition = getCurrentPosition +this.sysDelimiterCnt;
				}
				if(fileLength > setCurrentPosition) {
					oneLineTGC = targetFileBuf.substring(setCurrentPosition).trim();
					utilCommand[cntSetUtilCommand] = utilCommand[cntSetUtilCommand] + oneLineTGC + this.sysReturnStr;
				}

			try{
				// A missing driver class is only reported; the connection attempt below still runs
				// and fails there if no registered driver accepts connURL.
				Class.forName(this.driverClass);
			}catch(java.lang.ClassNotFoundException e){
				tgout.println(MsgDestCon,MsgTypeErr,e);
				tgout.println(MsgDestCon,MsgTypeInf,"ERROR : Labor-ID-"+(this.id)+" : cannot found JDBC-DRIVER." );
					if(this.executionMode >= 2){
						tgout.println(MsgDestEvt,MsgTypeErr,"Labor-ID-"+(this.id)+" : cannot found JDBC-DRIVER.");
					}
			}

			try{
				con = DriverManager.getConnection(this.connURL, this.username, this.password);
				// With auto-commit off, changes take effect only when the script itself contains a
				// COMMIT statement; a failed connection ends the job before any statement runs.
				con.setAutoCommit(false);
			} catch(Exception e) {
				tgout.logwriteln(e);
				tgout.println(MsgDestCon,MsgTypeErr,"ERROR : " + e);
				return;
			}
			
			int lastLength =0;
			// Only closed statements, slots 0 to count-1, are run; text after the last ';' stays
			// in slot count and is never executed.
			int commandCount = cntSetUtilCommand;
			for (cntSetUtilCommand = 0;cntSetUtilCommand <commandCount; cntSetUtilCommand++) {
				// strip the trailing ';' and line separator
				lastLength = utilCommand[cntSetUtilCommand].length() - this.sysDelimiterCnt -1;
				// Example with a one-character separator: SELECT 1 FROM dual; plus a line feed is
				// 20 characters, lastLength is 20-1-1 = 18, and the slot becomes SELECT 1 FROM
				// dual.
				utilCommand[cntSetUtilCommand] = utilCommand[cntSetUtilCommand].substring(0,lastLength);
				tgout.println(MsgDestCon,MsgTypeInf,"");
				tgout.println(MsgDestCon,MsgTypeInf,"SQL No."+ cntSetUtilCommand +" : "+ utilCommand[cntSetUtilCommand]);

                // The action is chosen by the statement's leading word, ignoring case: SELECT
                // prints rows, COMMIT and ROLLBACK act on the connection, and anything else goes
                // to executeUpdate. A failing statement is printed and the loop moves on to the
                // next one.
                if(utilCommand[cntSetUtilCommand].toUpperCase().indexOf("SELECT") == 0){ //In case of selection-command
					try{
						pstmt = con.prepareStatement(utilCommand[cntSetUtilCommand]);
						rs = pstmt.executeQuery();
						j = rs.getMetaData().getColumnCount();
						int count = 0;
						String outBuf = "";
						while(rs.next()){
							count++;
							for (i=1 ; i<=j ; ++i){
								// Each column value is followed by one space; a SQL NULL comes
								// back from getString as null and is appended as the text null.
								outBuf = outBuf +( rs.getString(i)) + " ";
							}
                    		tgout.println(MsgDestCon,MsgTypeInf,outBuf);
							outBuf = "";
						}
						// Closing the statement also closes its ResultSet under JDBC rules.
						pstmt.close();
                    	tgout.println(MsgDestCon,MsgTypeInf,count+" rows selected.");

					}catch(Exception e){
						tgout.println(MsgDestCon,MsgTypeErr,"Recieved following ERROR message :");
						tgout.println(MsgDestCon,MsgTypeErr,e);
					}
				} else if(utilCommand[cntSetUtilCommand].toUpperCase().indexOf("COMMIT") == 0){    //In case of transition-command : Commit
					try{ con.commit();
						tgout.println(MsgDestCon,MsgTypeInf,"transaction committed.");
					} catch(Exception e){
						tgout.println(MsgDestCon,MsgTypeErr,"Recieved following ERROR message :");
						tgout.println(MsgDestCon,MsgTypeErr,e);
					}

				} else if(utilCommand[cntSetUtilCommand].toUpperCase().indexOf("ROLLBACK") == 0){    //In case of transition-command : Rollback
					try{ con.rollback();
						tgout.println(MsgDestCon,MsgTypeInf,"transaction rollbacked.");
					} catch(Exception e){
						tgout.println(MsgDestCon,MsgTypeErr,"Recieved following ERROR message :");
						tgout.println(MsgDestCon,MsgTypeErr,e);
					}

				} else {	//In case of all others.
					try{	
							pstmt = con.prepareStatement(utilCommand[cntSetUtilCommand]);
							pstmt.executeUpdate();
							pstmt.close();
							tgout.println(MsgDestCon,MsgTypeInf,"System altered.");
					} catch(Exception e){
						tgout.println(MsgDestCon,MsgTypeErr,"Recieved following ERROR message :");
						tgout.println(MsgDestCon,MsgTypeErr,e);
					}
				}
			}
				// The connection is closed after every statement has been tried, and the success
				// message follows even when some statements printed errors.
				try{
					con.close();
                    tgout.println(MsgDestCon,MsgTypeInf,"Specified job successfully executed.");
                    tgout.println(MsgDestCon,MsgTypeInf,"");
                }catch(Exception e){
					tgout.println(MsgDestCon,MsgTypeErr,"ERROR : " + e);
				}
			} //jobtype_Sql.

		/**
		 * Execute specified PL/SQL.
		 */
			public void jobtype_Plsql() {
				CallableStatement cstmt = null;
				String getString = "";
				String targetFileBuf = "";
				String sql = "";
				// A local separator: the block is sent with "\n" line ends, and the shared one stays.
				String sysReturnStr = "\n";
				
				try {
					BufferedReader reader = new BufferedReader(new FileReader
					(this.execFile));
					while ((getString=reader.readLine()) != null){
						
						targetFileBuf = targetFileBuf + getString + sysReturnStr;
					}
					reader.close();
				} catch(Exception e){
					tgout.println(MsgDestCon,MsgTypeInf,e);
					return;
				}

				sql = targetFileBuf;
				// The whole PL/SQL text is echoed to the console before it runs.
				tgout.println(MsgDestCon,MsgTypeInf,sql);
  
					Connection con = null;
			try{
				// This handler loads a fixed driver class and ignores the driverClass field;
				// connURL still decides which database is reached.
				Class.forName("oracle.jdbc.driver.OracleDriver");
			}catch(java.lang.ClassNotFoundException e){
				tgout.println(MsgDestCon,MsgTypeErr,"ERROR : " + e);
				tgout.println(MsgDestCon,MsgTypeInf,"ERROR : Labor-ID-"+(this.id)+" : cannot found JDBC-DRIVER." );
					if(this.executionMode >= 2){
						tgout.println(MsgDestEvt,MsgTypeErr,"Labor-ID-"+(this.id)+" : cannot found JDBC-DRIVER.");
					}
			}

				try{
					con = DriverManager.getConnection(this.connURL, this.username, this.password);
					con.setAutoCommit(false);
					// The file goes to prepareCall as one statement with no splitting on ';', so
					// it must be a single block or call that the driver accepts.
					cstmt = con.prepareCall(sql);
					cstmt.execute();
					cstmt.close();
				} catch(Exception e){
					tgout.println(MsgDestCon,MsgTypeInf,e);
					if(this.executionMode >= 2){
						tgout.println(MsgDestEvt,MsgTypeErr,"Specified job failed.");
					}
					return;
				} finally {
					// finally also runs after the return in the catch; if the connection was never
					// opened, close fails on null and that exception is discarded.
					try { con.close(); } catch (Exception e) { }
				}
				// Status 0 is set here on success; run sets it to 0 again once this method
				// returns.
				this.laborStatus =0;
				  tgout.println(MsgDestCon,MsgTypeInf,"Specified job successfully executed.");
				  tgout.println(MsgDestCon,MsgTypeInf,"");
            }  //jobtype_Plsql.

        }
