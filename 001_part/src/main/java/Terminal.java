/*
 * Serves one client connection: run, on its own thread, reads lines from the client and appends
 * them to a synchronized list until the stream ends or a read fails. Another thread polls
 * checkLineUpdated for the queued count and takes lines in arrival order with getLine. initialize
 * must come before setProperties and run, since it creates the list, the Tgout and the LogTime
 * they use. setCloseSignal marks a shutdown requested from elsewhere, so a read failure is then
 * logged as that close and the socket is left open here.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class Terminal implements Runnable {
  /**
   * Constructor.
   */
    Terminal(int id){
        this.id = id;
    }

  /**
   * Method  initialize
   */

    public void setProperties(
        int executionMode,
        String programLogo, String promptName, String promptFooter, String logFile) {
        this.executionMode = executionMode;
        this.programLogo = programLogo;
        this.promptName = promptName;
        this.promptFooter = promptFooter;
        this.logFile = logFile;
        // tgout is created in initialize, so this must be called after it. The logo, prompt and
        // log file fields are static, so these values apply to every Terminal.
        this.tgout.setLogfileStream(this.logFile);
}
    public void initialize(BufferedReader input, BufferedWriter output, Socket clntSock) {

        this.terminalAlive = true;
        this.checkEXITenable = true;

        commandList = new LinkedList<String>();
        // The synchronized view lets the reader thread add lines while a polling thread reads and
        // removes them; the code works only through this view, not through commandList itself.
        syncCommandList = Collections.synchronizedList(commandList);
        this.input = input;
        this.output = output;
        this.clntSock = clntSock;
        this.sysReturnStr = System.getProperty("line.separator");
        this.sysReturnStrLength = this.sysReturnStr.length();
        this.sysReturnStrTGC = this.sysReturnStr;
        this.sysReturnStrLengthTGC = this.sysReturnStrTGC.length();

        this.tgout = new Tgout();
        this.tgout.setOutputStream(this.output);
        this.logTime = new LogTime();
     }

    public void terminate() {
        // Only ends the loop once the current readLine returns; a read that is blocked waiting for
        // input is not interrupted.
        this.terminalAlive = false;
    }

    public void setCloseSignal() {
        this.flagCloseSignal = true;
    }

    public void setExecutionMode(int executionMode) {
        this.executionMode = executionMode;
    }

    public int getExecutionMode() {
        return this.executionMode;
    }

    /**
     * Returns the number of unread lines, or -1 if the size can't be read, for example before
     * initialize while the list is still null.
     */
    public int checkLineUpdated(){
     int retSize = 0;
     try{
     retSize = syncCommandList.size();
     } catch (Exception e) {
     retSize = -1;
     }
     return retSize;
    }

    public boolean checkAlive() {
        return this.terminalAlive;
    }

    public BufferedWriter getOutput() {
        return this.output;
    }
    public BufferedReader getInput() {
        return this.input;
    }

    public String getLine(){
    	String returnValue = null;
        String removedValue = null;
		// Callers must check checkLineUpdated first: on an empty list this only logs, and get(0)
		// then throws IndexOutOfBoundsException.
		if(syncCommandList.size() == 0){this.tgout.logwriteln("TERMSRV : Why this function is called. buffer is empty...");}
    	returnValue = syncCommandList.get(0);
        // get and remove are separate calls on the head of the list; the checks below log if they
        // returned different lines.
        removedValue = syncCommandList.remove(0);
        if(returnValue == null || removedValue == null ){
        	this.tgout.logwriteln("TERMSRV : ListSize:" 
                                  +syncCommandList.size()	
                                  +"| LINEBUF:" +returnValue
                                  +"| REMVBUF:" +removedValue);
        }
        if(!(returnValue.equals(removedValue))){ this.tgout.logwriteln("GET:" +returnValue +"/RMV:" +removedValue);}
        if(returnValue == null){this.tgout.logwriteln("TERMSRV :  recieved null.");}
    	return returnValue;
    }

    /**
     * One-shot flag: true on the first call after run starts and false afterwards, so a caller
     * acts on it once per run.
     */
    public boolean checkLoginFirst(){
        boolean retValue = flagLoginFirst; 
        flagLoginFirst = false;
        return retValue;
    }

    public void setFirstInitialize() {
        this.flagFirstInitialize = true;
    }

    public boolean getFirstInitialize() {
        return this.flagFirstInitialize;
    }

  /**
   * Reads lines from the client into the command list until the terminal closes.
   */
    public void run() {
        this.flagLoginFirst = true;
        this.flagFirstInitialize = false;
        this.flagCloseSignal = false;
        this.tgout.logwriteln(this.logTime.GetTime());
        this.tgout.logwriteln("    Now opened terminal No[" + this.id + "]");
        while (this.terminalAlive) {
            try {
                this.inputLine = this.input.readLine();
                // A non-null line is queued and reading continues; null means the client closed
                // its side of the stream.
                if (this.inputLine != null) {
                    syncCommandList.add(this.inputLine);
                    continue;
                }
                this.tgout.logwriteln(this.logTime.GetTime());
                this.tgout.logwriteln("    Terminal No[" + this.id
                                      + "] Recieved NULL line. Now closing this terminal.");
                this.terminalAlive = false;
            } catch (Exception e) {
                this.tgout.logwriteln(this.logTime.GetTime());
                // A read failure after setCloseSignal is the expected result of a close made
                // elsewhere, so it is logged as that close, not as an error.
                if (this.flagCloseSignal) {
                    this.tgout.logwriteln("    Recieved close signal. Now terminal No[" + this.id + "] closed.");
                } else {
                    this.tgout.logwriteln("    Terminal No[" + this.id + "] Recieved following errors :");
                    this.tgout.logwriteln(e);
                }
                this.terminalAlive = false;
            }
        }
        // The socket is closed here only when no close signal was set; with the signal set, this
        // method leaves the socket open.
        if (!this.flagCloseSignal) {
            try {
                this.clntSock.close();
            } catch (Exception e) {
                this.tgout.logwriteln("    Exception occured in closing socket :" + e.toString());
            }
            this.tgout.logwriteln(this.logTime.GetTime());
            this.tgout.logwriteln("    Now terminal No[" + this.id + "] closed.");
        }
    }

  /**
   * property definition for initialize.
   */
    int id;             //terminal id.
    BufferedReader input;
    BufferedWriter output;
    Socket clntSock;
    boolean terminalAlive = false;
    String inputLine;
    String outputLine;
    LinkedList<String> commandList;
    List<String> syncCommandList;
    Tgout tgout;
    LogTime logTime;
    int executionMode;
    String sysReturnStr;
    String sysReturnStrTGC;
    int sysReturnStrLength;
    int sysReturnStrLengthTGC;
    /**
     * Static, so all terminals share these values; they are set through setProperties.
     */
    static String logFile;
    static String programLogo;
    static String promptName;
    static String promptFooter;
    boolean checkEXITenable;
    boolean flagLoginFirst;
    boolean flagFirstInitialize;
    boolean flagCloseSignal;

    static String NetSvHead = ":TGSrvMsgBgn";
    static String NetSvFoot = ":TGSrvMsgEnd";
    static String NetClHead = ":TGCltMsgBgn";
    static String NetClFoot = ":TGCltMsgEnd";

    static String MsgDestCon = ":CONS";	//Console
    static String MsgDestEvt = ":EVNT";	//File(EventLog)
    static String MsgDestCmd = ":CMND";	//Inquiry command
    static String MsgTypeInf = ":INFO";	//Inquired information
    static String MsgTypeVbs = ":VERB";	//Verbose
    static String MsgTypeMnt = ":MNTR";
    static String MsgTypeWrn = ":WARN";
    static String MsgTypeErr = ":EROR";
    static String MsgTypeAEr = ":AERR";	//Any Error

    static String MsgTypeSysRetCodeNum = ":SRCN";	//System-command return-code for Number.
    static String MsgTypeSysRetCodeStr = ":SRCS";	//System-command return-code for String.
    static String MsgTypeTGStartupStat = ":TGSS";	//TG-Startup-Status.
    static String MsgTypeTargetDBInfo =  ":TDBI";	//TargetDB-Informations
    static String MsgTypeMonitorStart =  ":MNTS"; //Monitor-Start.
    static String MsgTypeMonitorEND =    ":MNTE";	//Monitor-End.
    static String MsgTypeMonitorResult = ":MNTR";	//Monitor-Result.
    static String MsgTypeCheckConfStart = ":CFGS";	//Configure check started.
    static String MsgTypeCheckConfEnd =   ":CFGE";	//Configure check ended.
    static String MsgTypeTPSMntrDisable = ":TPSD";
    static String MsgTypeTGShutdown =     ":TGSD";	//Shutdown report.
    static String MsgTypeTGDisconnect =   ":TGDC";	//Reporting disconnection of specified target.
    static String MsgTypeTGConnect =      ":TGCN";	//Reporting connection of specified target.
    static String MsgTypeTGRejectConnect = ":TGRC";	//Reporting rejection of specified target.
    static String MsgTypeSyncComplete =    ":SYNC";
    static String MsgTypeReloadConfig =    ":RLCF";	//Request to reload config.
    static String MsgTypeSearchDriver =    ":SRDR";	//reporting search driver.
}
