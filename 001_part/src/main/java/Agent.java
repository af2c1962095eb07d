/*
 * Simulates one database client: setProperties copies the connection settings, weighted
 * transaction scripts and variable definitions, and run, on its own thread, connects through JDBC
 * and waits in standby while agentStatus is 0. While agentStatus is 1 it repeatedly draws a
 * transaction by weight, generates the variable values, interprets the script lines, and records
 * each elapsed time in throughputTable. Callers read progress through the read-and-clear TPS and
 * ERR counters and the connection and error flags, and steer the loop through setStatus,
 * controlActivity and freezeActivity, whose fields the loop rereads. Output goes through a static
 * Tgout shared by every Agent, and failures lead to bounded or unlimited reconnect attempts around
 * the whole connection cycle.
 */
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
Agentクラスは1つのAgentに相当します
*/
class Agent implements Runnable {

	// static
	static String NetSvHead = ":TGSrvMsgBgn";
	static String NetSvFoot = ":TGSrvMsgEnd";
	static String NetClHead = ":TGCltMsgBgn";
	static String NetClFoot = ":TGCltMsgEnd";
	static String NetSvID = ":N";
	// Message Destination
	static String MsgDestCon = ":CONS"; // Consol
	static String MsgDestEvt = ":EVNT"; // Event
	static String MsgDestCmd = ":CMND"; // Command
	static String MsgDestMlt = ":MLTI"; // Multicast
	// Message Type
	static String MsgTypeInf = ":INFO"; // Information
	static String MsgTypeVbs = ":VERB"; // Verbose Message
	static String MsgTypeMnt = ":MNTR"; // Monitor Message
	static String MsgTypeWrn = ":WARN"; // Warning
	static String MsgTypeErr = ":EROR"; // Error
	static String MsgTypeAEr = ":AERR"; // Eror In AgentLevel
	static String MsgTypeSysRetCodeNum = ":SRCN";
	static String MsgTypeSysRetCodeStr = ":SRCS";

	// isolationLevel
	// -1(設定しない), 0(NONE), 1(READ_UNCOMMITTED), 2(READ_COMMITTED), 3(REPEATABLE_READ), 4(SERIALIZABLE)
	int isolationLevel = -1;

	// isolationLevel Statement Array
	int isolationLevelStatements[] = {0, Connection.TRANSACTION_READ_UNCOMMITTED,
		Connection.TRANSACTION_READ_COMMITTED,
		Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE
		};

	/**
	 * Parallel to isolationLevelStatements by index: isolationLevel -1 skips
	 * setTransactionIsolation, and 0 to 4 pick both the JDBC constant and the name printed in
	 * debug and verbose lines, so the accepted range is -1 to 4. Index 0 holds 0, the value of
	 * Connection.TRANSACTION_NONE.
	 */
	String isolationLevelNames[] = {"NONE", "READ_UNCOMMITTED", "READ_COMMITTED", "REPEATABLE_READ", "SERIALIZABLE"
		};

	/**
	 * Column indexes into each throughputTable row: calcThroughput keeps the fastest, slowest and
	 * summed elapsed times and the sample count there, one row per transaction number.
	 */
	int trptTblMin = 1;
	int trptTblMax = 2;
	int trptTblTotal = 3;
	int trptTblCount = 4;

	// throughputTable
	long throughputTable[][];

	/**  開始時間 */
	long timeTransStart;
	/** 終了時間 */
	long timeTransEnd;
	/** 実行時間 */
	long elapsedTimeTrans;

	/** AgentManagerより設定されるSeedです。各Agentにおいて、自身のidを加算します */
	long agentSeed;

	/** Agentの接続状態を表します 0:disconnected 1:connected */
	int statusConnection = 0;
	/** 1秒あたりの実行トランザクション数 */
	int statusTPS = 0;
	/** エラーが発生した事を表します 1:error */
	int statusError = 0;
	/** 1秒あたりのエラー数 */
	int statusERR = 0;

	/** Agentの状態を司ります -1:DISC 0:CONN 1:ACTV */
	int agentStatus = -1;
	/** Agentの内部状態を表示するかどうかを設定します 0:NotDisplay 1:Display */
	int verbose = 0;
	/** デバッグ用のメッセージをログに記述するかを設定します  0:NotDebug 1:Debug */
	int debugLevel = 0;
	/** デバッグ用 (FileIOを作るかどうか) を設定します */
	boolean debugMode = false;
	/** デバッグ用 file dir */
	String debugFileDir = "";
	/** デバッグ用 Agent FileIO Buffer */
	BufferedWriter debugBuffer = null;
	/** descripter for file name */
	String descripter = "";
	/**  瞬間ごとの時刻を取得します */
	LogTime logTime;

	/** 再接続を試みるかどうかを表します true:try connection */
	boolean flagReconnectAttempt;

	/** Agentインデックス */
	int id;
	/** 動作データエリア  */
	int thinktime;
	/**
	 * Highest transaction number: rows 1 to transCount of trans and ptrans can be drawn in run,
	 * and throughputTable gets transCount + 1 rows.
	 */
	int transCount;
	/**
	 * Exclusive bound of the random draw that selects a transaction; run compares the draw against
	 * the running sum of the ptrans weights.
	 */
	int averageCount;
	/**
	 * exTransNo, randomNo and sumAverage are rewritten at every transaction selection in run, and
	 * exTransNo and randomNo also appear in each verbose statement line.
	 */
	int exTransNo;
	int randomNo;
	int sumAverage;
	int variableCount;
	/**
	 * Milliseconds slept between the planned disconnect after execCount transactions and the
	 * following reconnect.
	 */
	int reconnWait;
	/** 一時切断までのトランザクション実行回数 */
	int execCount;

	/**
	 * Upper bound of the extra random standby sleep; it is passed to strand.nextInt, which throws
	 * for a zero or negative bound, so it must be positive whenever the agent waits in standby.
	 */
	int delayStart;
	/** トランザクションに失敗した際、リトライをする回数を設定します */
	int errorRetry;
	/**  トランザクションに失敗した際、リトライをする間隔を設定します */
	int errorRetryWait;
	/**  接続に失敗した際、再接続を試みる回数を設定します  */
	int errorReconnectCount;
	/**  接続に失敗した際、再接続までの待ち時間を設定します  */
	int errorReconnectWait;

	/** 自動コミットモードかどうかを設定します true:自動コミット */
	boolean autoCommit = false;

	// TGServer
	int tgServerID = 0;

	/** Agent実行モードです */
	int executionMode;

	/**
	JDBCレベルでのデータベース依存性を解消する目的で、データベースとの接続クラスの
	String形式の文字列を保存します。
	サンプル：Oracle thinクライアント->"oracle.jdbc.driver.OracleDriver"
	*/
	String driverClass;
	/**
	データベースの接続文字列を保存します
	サンプル：oracle thinクライアント->"jdbc:oracle:thin:@10.10.10.10:1521:DBName"
	*/
	String connURL;
	String password;
	String username;

	/** 設定情報データエリア  */
	String trans[][];
	/**
	 * Row n, column 0 holds the selection weight of transaction n as decimal text; run parses it
	 * on every draw, so a non-numeric weight ends the connection through the outer catch.
	 */
	String ptrans[][];
	/**
	 * Per variable row: column 0 the current value, 1 the name, 2 the type, 3 and 4 the bounds, 5
	 * the date format or list size, and from 6 on the list elements.
	 */
	String variables[][];
	/**
	 * Holds the statement text of the current transaction by column, read back for the verbose
	 * line.
	 */
	String transBuffer[];

	/**
	 * rand generates variable values, grand only the lengths of generated strings, and strand the
	 * standby delays; all are seeded in run, so their sequences depend only on agentSeed.
	 */
	private Random rand;
	private Random grand;
	private Random strand;

	/** 結果を書き出すバッファの宣言  */
	static BufferedWriter output;
	/** 終了ログを書き出すバッファの宣言  */
	static BufferedWriter tgLog;

	// TGモニター
	static Tgout tgout;

	// システムの改行文字
	static String sysReturnStr;
	static int sysDelimiterCnt;

	/**
	 * These speed controls are static, so a change from any Agent applies to every Agent at once.
	 */
	static int suppressSpeedSelection;
	static int suppressSpeedActivity;
	static boolean freezeFlag;
	/** Execute SQL時に最大表示行数を指定します */
	static int maxNumberOfRows = 5;
	// setup NumberFormat Instance
	static NumberFormat fmInt;

	/**
	コンストラクタです。Agentインデックスを入力パラメータとします。

	@param  id Agentインデックス。
	*/
	Agent(int id) {
		// Only the index is stored here; setProperties must run before run or setOutputStream,
		// because they use the arrays, the seed and the Tgout it creates.
		this.id = id;
	}

	public void setOutputStream(BufferedWriter output) {
		// output is static, so this redirects the verbose stream of every Agent; tgout must
		// already exist, which setProperties ensures.
		this.output = output;
		tgout.setOutputStream(this.output);
	}

	/**
	Agentプロパティの各数値設定、及び各種オブジェクトの初期化を行います。

	@param  agentSeed Agentの乱数シード
	@param  driverClass Agentが接続するDBに対応したドライバークラス名
	@param  connURL Agentが接続するDBの接続文字列
	@param  username Agentが接続するDBのログインユーザー名
	@param  password Agentが接続するDBのユーザーパスワード
	@param  thinktime AgentのThink Time
	@param  transCount Agentが実行するトランザクションの総数
	@param  averageCount Agentのトランザクションが実行されるパーセンテージの母数となる整数
	@param  reconnWait 一時切断時のスリープ時間
	@param  execCount 一時切断までのトランザクション実行回数
	@param  delayStart Agentを起動する際のディレイ設定値
	@param  errorRetry Agentのエラーリトライ回数
	@param  errorRetryWait Agentのエラーリトライ時のスリープ時間
	@param  errorReconnectCount Agentの再接続回数
	@param  errorReconnectWait Agentの再接続時のスリープ時間
	@param  autoCommit Agentのオートコミットモード(True:ON,False:OFF)
	@param  isolationLevel トランザクション分離レベルのインデックス
	@param  maxline Select実行時のターミナルへの最大行数
	@param  transValues トランザクション及びSQLオブジェクト
	@param  ptransValues トランザクションの実行確率
	@param  variableCount 変数の総数
	@param  variableValues 変数
	@param  output Agentのverboseモードの結果出力バッファ
	@param  tgLog Agent内の出力メッセージをログに書き込むバッファ
	@param  tgServerID Agentと接続するTGServerのID
	@param  executionMode Agentの実行モード
	@param  sysReturnStr システムのリターン・キャラクタ
	@param  debugMode デバッグモード
	@param  debugFileDir デバッグ用ファイルの保存場所
	@param  descripter デバッグFile I/O にセットされる頭文字の文字列
	*/
	public void setProperties(long agentSeed, String driverClass, String connURL, String username, String password, int thinktime, int transCount, int averageCount, int reconnWait, int execCount, int delayStart, int errorRetry, int errorRetryWait, int errorReconnectCount, int errorReconnectWait, boolean autoCommit, int isolationLevel, int maxline, String transValues[][], String ptransValues[][], int variableCount, String variableValues[][], BufferedWriter output, BufferedWriter tgLog, int tgServerID, int executionMode, String sysReturnStr, boolean debugMode, String debugFileDir, String descripter) {

		// Agentの自身のseedを決めます
		this.agentSeed = agentSeed;
		// Adding the index gives each agent a distinct but repeatable seed: base 1000 gives agents
		// 0, 1 and 2 the seeds 1000, 1001 and 1002.
		this.agentSeed = this.agentSeed + this.id;

		this.driverClass = driverClass;
		this.connURL = connURL;
		this.username = username;
		this.password = password;

		this.thinktime = thinktime;
		this.transCount = transCount;
		this.averageCount = averageCount;
		this.reconnWait = reconnWait;
		this.execCount = execCount;

		this.autoCommit = autoCommit;
		this.isolationLevel = isolationLevel;

		// maxNumberOfRows is static, so the value from the last setProperties call applies to
		// every Agent.
		this.maxNumberOfRows = maxline;

		this.delayStart = delayStart;
		this.errorRetry = errorRetry;
		this.errorRetryWait = errorRetryWait;
		this.errorReconnectCount = errorReconnectCount;
		this.errorReconnectWait = errorReconnectWait;

		// Fixed capacity: transaction numbers 0 to 30 with statement columns 0 to 20, and 11
		// weight columns; the copy loops below require transCount to stay within 30.
		this.trans = new String[31][21];
		this.ptrans = new String[31][11];
		this.transBuffer = new String[31];

		this.variableCount = variableCount;
		// Room for variable rows 0 to 20, each with 201 columns, so at most 195 list elements fit
		// after column 6.
		this.variables = new String[21][201];

		// ファイルハンドラなどを取得します。
		this.output = output;
		// tgLog is static and shared by all agents like output.
		this.tgLog = tgLog;

		// TGServerID
		this.tgServerID = tgServerID;

		// Agent実行モード
		this.executionMode = executionMode;

		// システム依存のリターンキャラクタ
		this.sysReturnStr = sysReturnStr;
		// sysReturnStr is static as well; its length is kept in sysDelimiterCnt.
		this.sysDelimiterCnt = this.sysReturnStr.length();

		this.debugMode = debugMode;
		this.debugFileDir = debugFileDir;
		this.descripter = descripter;

		// tgoutの操作
		this.tgout = new Tgout();
		// A new Tgout replaces the shared static one on each call, so the agent configured last
		// decides the TGServer ID and stream used by all agents.
		this.tgout.setTGServerID(this.tgServerID);
		this.tgout.setOutputStream(this.output);

		// 動作オブジェクトの格納
		for (int exTransNo = 0; exTransNo <= this.transCount; exTransNo = exTransNo + 1) {
			// Only columns 0 to 19 are copied, so column 20 stays null and always ends the
			// statement loop in run, even when every slot from 1 to 19 holds a line.
			for (int atno = 0; atno <= 19; atno = atno + 1) {
				this.trans[exTransNo][atno] = transValues[exTransNo][atno];
			}
		}

		// 確率オブジェクトの格納
		for (int exTransNo = 0; exTransNo <= this.transCount; exTransNo = exTransNo + 1) {
			// Columns 0 to 9 are copied; run reads only column 0 as the weight.
			for (int prno = 0; prno <= 9; prno = prno + 1) {
				this.ptrans[exTransNo][prno] = ptransValues[exTransNo][prno];
			}
		}

		// 変数オブジェクトの格納
		for (int agentVarNo = 0; agentVarNo <= this.variableCount; agentVarNo = agentVarNo + 1) {
			// Rows 0 to variableCount are copied; run later walks rows from 1 until it meets a
			// null name.
			for (int vartno = 0; vartno <= 200; vartno = vartno + 1) {
				this.variables[agentVarNo][vartno] = variableValues[agentVarNo][vartno];
			}
		}

		// setup NumberFormat Instance
		fmInt = NumberFormat.getNumberInstance();
		// Integer-only, ungrouped output, so an elapsed time of 1234 prints as "1234" rather than
		// "1,234".
		fmInt.setParseIntegerOnly(true);
		fmInt.setGroupingUsed(false);

		// スループットテーブルの初期化
		this.initThroughput();
		// Fresh long arrays start at zero, so the reset is needed to put the min and max sentinels
		// in place before the first sample.
		this.resetThroughput();

		// デバッグ用 FileIO を起動
		if (this.debugMode == true) {
			try {
				// Appends to a per-agent file built as debugFileDir + descripter + "_agentid" + id
				// + ".log", so debugFileDir needs its own trailing separator; a descriptor "run1"
				// with agent 3 gives "run1_agentid3.log" inside that directory.
				FileOutputStream fileoutput = new FileOutputStream(this.debugFileDir + this.descripter + "_agentid" + id + ".log", true);
				OutputStreamWriter fileOSW = new OutputStreamWriter(fileoutput);
				this.debugBuffer = new BufferedWriter(fileOSW);

				this.debugBuffer.write("######## AgentID-" + id + " debug log file opend." + this.sysReturnStr);
				this.debugBuffer.flush();
				// debugLevel is raised only after the header is written, so a failed open leaves
				// debug writes off unless debugMode(int) enables them later.
				this.debugLevel = 1;
			} catch (Exception e) {
				this.tgout.println(Agent.MsgDestCon, Agent.MsgTypeInf, "ERROR : Failed to create debug file.");
				this.tgout.println(e);
			}
		}	//end of debugMode
	}	//end of setProperties()

	/**
		Agentの状態（Connection Status）を取得します。

		@return CurrentConnectionの状態 1(0=Disconnect, 1=Connect)
	*/
	public int getStatusConnection() {
		return statusConnection;
	}	//end of getStatusConnection()

	/**
		Agentのエラーの状態を取得します。

		@return エラーの状態 1(0=NoError, 1=Error)
	*/
	public int getStatusError() {
		return statusError;
	}	//end of getStatusError()

	/**
		AgentのTPSを取得し、カウンタをリセットします。

		@return TPS
	*/
	public int getStatusTPS() {
		// Read-and-clear: each call returns the transactions counted since the previous call, so
		// polling once a second yields a per-second rate.
		int ret = statusTPS;
		statusTPS = 0;
		return ret;
	}

	public void resetTPS() {
		statusTPS = 0;
	}

	public void addTPS() {
		// 1000000を超えたら値を0にします
		if (statusTPS <= 1000000) {
			// The count wraps to 0 one step past 1000001: a count of 1000000 becomes 1000001, and
			// the next call resets it to 0.
			statusTPS = statusTPS + 1;
		} else {
			statusTPS = 0;
		}
	}

	/**
		AgentのERRを取得します。

		@return ERR
	*/
	public int getStatusERR() {
		// Read-and-clear like getStatusTPS, counting failed transactions instead of successful
		// ones.
		int ret = statusERR;
		statusERR = 0;
		return ret;
	}

	public void resetERR() {
		statusERR = 0;
	}

	public void addERR() {
		// 1000000を超えたら値を0にします
		if (statusERR <= 1000000) {
			statusERR = statusERR + 1;
		} else {
			statusERR = 0;
		}
	}

	/**
		SQLで使用するための変数を設定する際の、リストから特定のデータを抜き出すメソッドです。

		@param	    resetNo           変数のインデックス
		@param	    listSize          リストのサイズ
		@return			検索後のデータを返します
	*/
	public String getListElements(int resetNo, int listSize) {
		// Picks uniformly among the first listSize elements stored from column 6, so a listSize of
		// 3 yields column 6, 7 or 8; listSize must be positive for nextInt.
		int varBetRandNo = rand.nextInt(listSize);
		return variables[resetNo][varBetRandNo + 6];
	}

	/**
		SQLで使用するための変数にAgentIndexの値を設定する際に用います。

		@return	    AgentIndex
	*/
	public String genID() {
		return Integer.toString(id);
	}

	/**
		SQLで使用するための変数に整数をセットするメソッドです。

		@param	    putLength1     整数の大きさの下限値
		@param	    putLength2     整数の大きさの上限値
		@return	    決定された整数
	*/
	public String genInt(int putLength1, int putLength2) {
		// Both bounds are inclusive: 10 and 20 give nextInt(11), which is 0 to 10, plus 10, so 10
		// to 20; the upper bound must not be below the lower one.
		return Integer.toString(rand.nextInt(putLength2 - putLength1 + 1) + putLength1);
	}

	/**
		SQLで使用するための変数に文字列をセットするメソッドです。

		@param	    putLength1  文字列の大きさの下限値
		@param	    putLength2  文字列の大きさの上限値
		@return	    決定された文字列
	*/
	public String genNumAndChar(int putLength1, int putLength2) {
		StringBuffer result = new StringBuffer();
		// The length comes from grand and every character from rand, so a range of 2 to 4 yields
		// strings of 2, 3 or 4 characters, each kind equally likely.
		int length = grand.nextInt(putLength2 - putLength1 + 1) + putLength1;
		for (int agentno = 0; agentno < length; agentno++) {
			int x = rand.nextInt(3);
			if (x == 0) {
				// 65 plus 0 to 25 gives the letters 'A' to 'Z'.
				result.append((char) (rand.nextInt(26) + 65));
			}
			if (x == 1) {
				// 97 plus 0 to 25 gives the letters 'a' to 'z'.
				result.append((char) (rand.nextInt(26) + 97));
			}
			if (x == 2) {
				// Appends the digit as text, one character from 0 to 9.
				result.append(rand.nextInt(10));
			}
		}
		return result.toString();
	}

	/**
		SQLで使用するための変数を日付としてセットするメソッドです。

		@param	    dateFormat      日付のフォーマット(文字列:yyyy/MM/dd等)
		@param	    dateBegin       日付の下限値(文字列:yyyy/MM/dd等)
		@param	    dateEnd         日付の上限値(文字列:yyyy/MM/dd等)
		@return	    決定された日付
	*/
	public String genAnyDateBetween(String dateFormat, String dateBegin, String dateEnd) {

		Date date_s = null;
		Date date_e = null;
		try {
			// The same pattern parses both bounds and formats the result, so the generated value
			// has the shape of the bounds.
			SimpleDateFormat simple = new SimpleDateFormat(dateFormat);
			date_s = simple.parse(dateBegin);
			date_e = simple.parse(dateEnd);
		} catch (Exception e) {
			// A bound that does not match the format ends the connection with this error.
			throw new IllegalArgumentException(e.toString());
		}

		// For bounds one day apart, diff is 86400000, and the drawn offset lands anywhere from the
		// start bound up to the end bound.
		long diff = date_e.getTime() - date_s.getTime();
		long rand_l = rand.nextLong();
		// The remainder's magnitude is at most diff, so the offset is 0..diff ms and MAX itself
		// can be drawn.
		Date rand_d = new Date(date_s.getTime() + Math.abs((rand_l % (diff + 1))));
		return new SimpleDateFormat(dateFormat).format(rand_d);
	}

	/**
		Agentのステータス制御
		@param	command      動作指示を修正します
		@param	verbose      Verboseモードか否かを設定します
	*/
	public void setStatus(int command, int verbose) {
		// command is read by run as -1 to disconnect, 0 for standby and 1 to execute transactions;
		// verbose non-zero turns on statement and result echo.
		this.agentStatus = command;
		this.verbose = verbose;
	}	//end of setStatus()

	public void debugMode(int mode) {
		// A level of 1 or more turns on debug writes, which go to debugBuffer and so need
		// debugMode true in setProperties.
		this.debugLevel = mode;
	}

	public void initialize() {
		statusError = 0;

		// These are static, so initializing any Agent also resets the select pacing and unfreezes
		// every Agent.
		suppressSpeedSelection = 0;
		freezeFlag = false;
	}

	public void controlActivity(int suppressSpeed) {
		// The same value paces both loops: suppressSpeedActivity is added to the think time before
		// each transaction, and suppressSpeedSelection is slept after each displayed SELECT row.
		this.suppressSpeedSelection = suppressSpeed;
		this.suppressSpeedActivity = this.suppressSpeedSelection;
	}

	public void freezeActivity(boolean freezeFlag) {
		// While the flag is true, run polls it every millisecond before issuing the next
		// transaction.
		this.freezeFlag = freezeFlag;
	}

	/**
		Agent Debugger
	*/
	public void debugWriteln(String msg) {
		// Needs logTime and debugBuffer. Any failure is printed rather than thrown.
		try {
			debugBuffer.write(logTime.GetFormattedTime() + " DEBUG> AgentID-" + id + " : " + msg + this.sysReturnStr);
			debugBuffer.flush();
		} catch (Exception e) {
			this.tgout.println(e);
		}
	}

	public void debugWrite(String msg) {
		try {
			// Writes no line ending, so the next debug write continues the same line.
			debugBuffer.write(logTime.GetFormattedTime() + " DEBUG> AgentID-" + id + " : " + msg);
			debugBuffer.flush();
		} catch (Exception e) {
			this.tgout.println(e);
		}
	}

	public void debugWritelnNontime(String msg) {
		try {
			// Omits the timestamp, so it does not depend on logTime, which run creates.
			debugBuffer.write(msg + this.sysReturnStr);
			debugBuffer.flush();
		} catch (Exception e) {
			this.tgout.println(e);
		}
	}

	/**
		Agent Throughput Processing
	*/
	public void initThroughput() {
		// One row per transaction number 0 to transCount with five columns, indexed by the trptTbl
		// values.
		this.throughputTable = new long[transCount + 1][5];
	}

	public int resetThroughput() {
		int ret = 0;
		// Returns -1 and leaves the table as it is when there are no transactions; otherwise 0
		// after resetting every row.
		if (this.transCount != 0) {
			for (int transNo = 0; transNo <= this.transCount; transNo++) {
				// The large initial minimum and the -1 maximum are placeholders only;
				// calcThroughput overwrites both with the first real sample.
				this.throughputTable[transNo][trptTblMin] = 2678400000L;
				this.throughputTable[transNo][trptTblMax] = -1L;
				this.throughputTable[transNo][trptTblTotal] = 0L;
				this.throughputTable[transNo][trptTblCount] = 0L;
			}
		} else {
			ret = -1;
		}
		return ret;
	}

	public void calcThroughput(int transNo, long elapsedTime) {
		// For samples 120, 80 and 150: after the first, min, max and total are 120; after the
		// second, min is 80 and total 200; after the third, max is 150, total 350 and count 3.
		this.throughputTable[transNo][trptTblCount] = this.throughputTable[transNo][trptTblCount] + 1L;
		if (this.throughputTable[transNo][trptTblCount] == 1L) {
			this.throughputTable[transNo][trptTblMin] = elapsedTime;
			this.throughputTable[transNo][trptTblMax] = elapsedTime;
			this.throughputTable[transNo][trptTblTotal] = elapsedTime;
		}
		if (this.throughputTable[transNo][trptTblCount] >= 2L) {
			if (elapsedTime < this.throughputTable[transNo][trptTblMin]) {
				this.throughputTable[transNo][trptTblMin] = elapsedTime;
			}
			if (elapsedTime > this.throughputTable[transNo][trptTblMax]) {
				this.throughputTable[transNo][trptTblMax] = elapsedTime;
			}
			this.throughputTable[transNo][trptTblTotal] = this.throughputTable[transNo][trptTblTotal] + elapsedTime;
		}
	}

	public long getThroughput(int transNo, int type) {
		// type is one of trptTblMin, trptTblMax, trptTblTotal or trptTblCount.
		return this.throughputTable[transNo][type];
	}

	/**
	JDBCドライバーの読み込み、JDBCコネクト、SQLの実行、クエリー結果の取得などを行います。<BR>
	また、トランザクションに失敗した場合にリトライ処理などを実行するようにします。
	*/
	public void run() {
		// 瞬間ごとの時刻を取得します
		this.logTime = new LogTime();
		String msg = "";

		// 再接続の残り回数
		int errorReconnectCount = this.errorReconnectCount + 1;

		int commTempTran = 0;
		int execType = 0;	// 1:executeUpdate 2:executeQuery 3:execute(CALL)
		int bindNo = 0;
		int inputIndex = 0;

		// The draws must keep this order, because each generator's seed is the next value of
		// random; reordering them changes every agent's workload for the same seed.
		Random random = new Random(this.agentSeed);
		Random transRandom = new Random(random.nextInt(100000));
		this.rand = new Random(random.nextInt(100000));
		this.grand = new Random(random.nextInt(100000));
		this.strand = new Random(random.nextInt(100000));

		// SQL実行時に発生した最後の例外
		Exception lastSqlerror = null;

		// フラグ初期化
		flagReconnectAttempt = false;

		// JDBCリソースの定義
		Connection con = null;
		PreparedStatement pstat = null;
		CallableStatement cstat = null;

		do { // CONNとDISCの為の制御リストですが再接続（RECONNECT）の為も兼務
			try {
				// ドライバの読み込み（異常があげられる可能性を想定）
				try {
					// A missing driver is only logged; getConnection is still attempted, and its
					// failure reaches the outer catch.
					Class.forName(this.driverClass);
				} catch (ClassNotFoundException e) {
					msg = logTime.GetFormattedTime() + " Agent-ID-" + id + " : ERROR : Agent cannot found JDBC-DRIVER.";
					this.tgout.println(msg);
					this.tgout.logwriteln(msg);
				} catch (Exception e) {
					msg = logTime.GetFormattedTime() + " Agent-ID-" + id + " : ERROR : Agent cannot found JDBC-DRIVER with unknown errors.";
					this.tgout.println(msg);
					this.tgout.logwriteln(msg);
				}

				// JDBC接続
				con = null;
				if (this.debugLevel >= 1) {
					this.debugWriteln("[PREP0000] getConnection");
				}
				// A failed connection goes to the outer catch, which marks the error and hands
				// over to the reconnect logic below.
				con = DriverManager.getConnection(this.connURL, this.username, this.password);
				if (this.debugLevel >= 1) {
					this.debugWriteln("[SCUS0000]");
				}

				if (this.verbose != 0) {
					msg = logTime.GetFormattedTime() + " AgentID-" + id + " : connected.";
					this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
				}
				// The flag is set by the reconnect logic at the end of the previous pass, so this
				// message appears only on a connection that follows a failure or a max-error stop.
				if (this.flagReconnectAttempt == true) {
					this.flagReconnectAttempt = false;
					msg = logTime.GetFormattedTime() + " AgentID-" + id + " : re-connected successfully.";
					this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
					this.tgout.logwriteln(msg);
				}

				// 自動コミットモードの設定及び確認！
				if (this.debugLevel >= 1) {
					if (this.autoCommit == true) {
						this.debugWriteln("[PREP0005] setAutoCommit(true)");
					} else {
						this.debugWriteln("[PREP0005] setAutoCommit(false)");
					}
				}
				con.setAutoCommit(autoCommit);
				if (this.debugLevel >= 1) {
					this.debugWriteln("[SCUS0005]");
				}
				if (this.verbose != 0) {
					msg = logTime.GetFormattedTime() + " AgentID-" + id + " : setAutoCommit(" + this.autoCommit + ")";
					this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
				}
				if (isolationLevel >= 0) {
					if (this.debugLevel >= 1) {
						this.debugWriteln("[PREP0010] setTransactionIsolation(" + this.isolationLevelNames[isolationLevel] + ")");
					}
					// Applied to each new connection, because the settings belong to the
					// Connection object and are repeated after the planned reconnect further down.
					con.setTransactionIsolation(this.isolationLevelStatements[isolationLevel]);
					if (this.debugLevel >= 1) {
						this.debugWriteln("[SCUS0010]");
					}
					if (this.verbose != 0) {
						msg = logTime.GetFormattedTime() + " AgentID-" + id + " : setTransactionIsolation(" + this.isolationLevelNames[isolationLevel] + ")";
						this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
					}
				}

				// 動作に関与する各種設定
				int currentExecCount = this.execCount;
				int sqlerrorCnt = 0;
				boolean loopFlag = true;

				// Agentが接続中である事を表します
				statusConnection = 1;

				// Clears TPS counted before this connection so the first poll after connecting
				// does not include old transactions.
				resetTPS();

				// デバッグ用
				if (this.debugLevel >= 1) {
					this.debugWriteln("- waiting for ACTV signal -");
				}

				// --- 設定開始 --> スタンバイIDLE -->
				while (agentStatus == 0) {
					// Standby checks agentStatus about once a second plus a random delay below
					// delayStart; a change to 1 starts transactions, and -1 leads straight to
					// closing the connection.
					try {
						// Agent動作開始ディレイ
						Thread.sleep(1000 + strand.nextInt(this.delayStart));
					} catch (InterruptedException e) {
						if (this.debugLevel >= 1) {
							this.debugWriteln("- EXCEPTION while sleeping : " + e + " -");
						}
						this.tgout.println(e);
					}
				}

				// デバッグ用
				if (this.debugLevel >= 1) {
					this.debugWriteln("- I got ACTV signal ! -");
				}

				//トランザクション用のループ
				while (this.agentStatus >= 0 && loopFlag) {
					// The inner loop runs transactions while active; when agentStatus drops to 0
					// the standby wait below holds the connection open, and -1 or loopFlag false
					// ends both loops.
					while (this.agentStatus == 1 && loopFlag) {

						// SPEED ADJUST
						try {
							// Think time plus suppressSpeedActivity is slept before every
							// transaction, including passes when execCount is 0 and nothing is
							// executed.
							if (this.debugLevel >= 1) {
								this.debugWriteln("- now thinking... -");
							}
							// Agentの考える時間
							Thread.sleep(this.thinktime + this.suppressSpeedActivity);
						} catch (Exception e) {
							if (this.debugLevel >= 1) {
								this.debugWriteln("- EXCEPTION while sleeping : " + e + " -");
							}
							this.tgout.println(e);
						}

						try {
							// set Freeze Flag
							while (true == this.freezeFlag) {
								// Holds the agent between transactions until freezeActivity(false)
								// clears the shared flag.
								Thread.sleep(1);
							}
						} catch (Exception e) {
							if (this.debugLevel >= 1) {
								this.debugWriteln("- EXCEPTION while freezing : " + e + " -");
							}
							this.tgout.println(e);
						}

						// トランザクションを発行せずに終了することもあるので初期化します
						boolean errorFlag = false;

						// 実行回数が0でない場合
						if (this.execCount != 0) {

							// 「ランダム値,トランザクションセットの合計整数値」を初期化
							randomNo = transRandom.nextInt(this.averageCount);
							// Cumulative weights pick the transaction: with weights 30 and 70 and
							// averageCount 100, a draw of 45 exceeds 29 for transaction 1, then
							// does not exceed 99, so transaction 2 runs; when the weights sum to
							// averageCount every draw lands on 1 to transCount.
							exTransNo = 1;
							sumAverage = 0;

							//全トランザクションの確率設定を合計しトランザクションの割り出しランダム値と比較
							while (exTransNo <= this.transCount && randomNo > ((Integer.parseInt(this.ptrans[exTransNo][0])) + sumAverage - 1)) {
								// sumAverage accumulates the weights already passed so each
								// comparison uses the upper edge of the next band.
								sumAverage = sumAverage + (Integer.parseInt(this.ptrans[exTransNo][0]));
								exTransNo = exTransNo + 1;
							}

							if (this.debugLevel >= 1) {
								this.debugWriteln("- transaction to be executed was decided. That's No : " + exTransNo + " -");
							}

							//----------------------------------------------
							//変数格納
							//----------------------------------------------
							// 変数タイプ判断時分岐シーケンス
							if (this.debugLevel >= 1) {
								this.debugWriteln("- calcurate value of variables... -");
							}
							int vrNo = 1;  // 変数は1番から参照します

							// 各変数の種類に応じて値を生成します
							while (vrNo < this.variables.length && this.variables[vrNo][1] != null) {
								// Each type fills column 0 anew for every transaction, so bound
								// values differ between runs; number uses columns 3 and 4 as
								// integer bounds, character as length bounds, and date as date
								// bounds with the pattern in column 5.
								if (this.variables[vrNo][2].equalsIgnoreCase("number")) {
									this.variables[vrNo][0] = this.genInt(Integer.parseInt(this.variables[vrNo][3]), Integer.parseInt(this.variables[vrNo][4]));
								}
								if (this.variables[vrNo][2].equalsIgnoreCase("character")) {
									this.variables[vrNo][0] = this.genNumAndChar(Integer.parseInt(this.variables[vrNo][3]), Integer.parseInt(this.variables[vrNo][4]));
								}
								if (this.variables[vrNo][2].equalsIgnoreCase("date")) {
									this.variables[vrNo][0] = this.genAnyDateBetween(this.variables[vrNo][5], this.variables[vrNo][3], this.variables[vrNo][4]);
								}

								if (this.variables[vrNo][2].equalsIgnoreCase("agentid")) {
									this.variables[vrNo][0] = this.genID();
								}

								if (this.variables[vrNo][2].equalsIgnoreCase("list")) {
									// Column 5 holds the list size, counting elements from column
									// 6.
									this.variables[vrNo][0] = this.getListElements(vrNo, Integer.parseInt(this.variables[vrNo][5]));
								}

								vrNo = vrNo + 1;
							}
							//----------------------------------------------
							//ここまで変数格納
							//----------------------------------------------

							// verbose表示用の文字列
							String appendTransStr = "";

							// Cleared per transaction so COMMIT and ROLLBACK act only when this
							// transaction prepared a statement.
							pstat = null;
							cstat = null;

							// Timing covers every script line of the transaction, including
							// verbose display pacing.
							timeTransStart = this.logTime.GetTimeInMillis();

							// トランザクションの各SQLを順に実行します
							for (int comtable = 1; this.trans[exTransNo][comtable] != null; comtable = comtable + 1) {

								// SELECT結果の表示用文字列
								String errResult = "";

								// Each script line is compared to every keyword below by its
								// upper-cased prefix; a line matching none only appears in the
								// verbose output.
								this.transBuffer[comtable] = this.trans[exTransNo][comtable];

								// トランザクション開始時間を取得
								String nowTime = this.logTime.GetFormattedTime();

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("ALTER")) == 0) {
									// commTempTran records the kind of the latest line; only the
									// value 8 for SET is tested, to add the bound value to the
									// verbose line.
									commTempTran = 0;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0020] prepareStatement - ALTER -");
									}
									// Replaces pstat for the following lines; execType 1 makes
									// EXECSTMT call executeUpdate, and inputIndex 0 makes the next
									// SET bind parameter 1.
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0020]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("CREATE")) == 0) {
									commTempTran = 0;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0030] prepareStatement - CREATE -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0030]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("DROP")) == 0) {
									commTempTran = 0;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0040] prepareStatement - DROP -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0040]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("GRANT")) == 0) {
									commTempTran = 0;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0050] prepareStatement - GRANT -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0050]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("REVOKE")) == 0) {
									commTempTran = 0;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0060] prepareStatement - REVOKE -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0060]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("TRUNCATE")) == 0) {
									commTempTran = 0;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0070] prepareStatement - TRUNCATE -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0070]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("INSERT")) == 0) {
									commTempTran = 1;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0080] prepareStatement - INSERT -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0080]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("DELETE")) == 0) {
									commTempTran = 2;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0090] prepareStatement - DELETE -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0090]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("UPDATE")) == 0) {
									commTempTran = 3;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0100] prepareStatement - UPDATE -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0100]");
									}
									execType = 1;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("SELECT")) == 0) {
									commTempTran = 4;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0110] prepareStatement - SELECT -");
									}
									pstat = con.prepareStatement(sqlStat);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0110]");
									}
									// execType 2 makes EXECSTMT call executeQuery and read the
									// rows.
									execType = 2;
									inputIndex = 0;	// 「SET :」用
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("CALL")) == 0) {
									commTempTran = 9;
									String sqlStat = this.transBuffer[comtable];
									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0115] prepareCall - CALL -");
									}
									// Braces give the JDBC escape syntax, so a line "CALL proc(?)"
									// is prepared as "{CALL proc(?)}".
									cstat = con.prepareCall("{" + sqlStat + "}");
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0115]");
									}
									execType = 3;
									inputIndex = 0;	// 「SET :」用
								}	//end of CALL

								// Runs the statement prepared by the latest ALTER through CALL
								// line, chosen by execType; SET lines must come between that line
								// and this one.
								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("EXECSTMT")) == 0) {
									commTempTran = 5;
									try {
										// ステートメントの種類に応じて実行します
										switch (execType) {
											case 1:
												{
													if (this.debugLevel >= 1) {
														this.debugWriteln("[PREP0120] executeUpdate");
													}
													pstat.executeUpdate();
													if (this.debugLevel >= 1) {
														this.debugWriteln("[SCUS0120]");
													}
													break;
												}

											case 2:
												{
													if (this.debugLevel >= 1) {
														this.debugWriteln("[PREP0130] executeQuery");
													}
													ResultSet result = pstat.executeQuery();
													if (this.debugLevel >= 1) {
														this.debugWriteln("[SCUS0130]");
													}

													int rowCount = 0;
													int colCount = 0;

													if (this.debugLevel >= 1) {
														this.debugWriteln("[PREP0140] getMetaData");
													}
													ResultSetMetaData meta = result.getMetaData();	// Metadataを取得
													if (this.debugLevel >= 1) {
														this.debugWriteln("[SCUS0140]");
													}

													// カラムの数
													if (this.debugLevel >= 1) {
														this.debugWriteln("[PREP0150] getColumnCount");
													}
													colCount = meta.getColumnCount();
													if (this.debugLevel >= 1) {
														this.debugWriteln("[SCUS0150]");
													}

													String selectResult = "";

													// 全ての行・列の実データを取得して格納
													if (this.debugLevel >= 1) {
														this.debugWriteln("[PREP0160] resultset.next & getString - get value from ResultSet -");
													}
													while (result.next()) {
														rowCount = rowCount + 1;
														for (int i = 1; i <= colCount; i++) {
															String tmp = result.getString(i);
															// Every row is read so rowCount is exact, but only
															// the first maxNumberOfRows rows are collected for
															// display.
															if ((this.verbose != 0) && (rowCount <= this.maxNumberOfRows)) {
																selectResult = selectResult + tmp + " ";
															}
														}
														if ((this.verbose != 0) && (rowCount <= this.maxNumberOfRows)) {
															selectResult = selectResult + this.sysReturnStr;
															try {
																// Pacing applies only to displayed rows, so it slows
																// verbose runs but not the counting of further rows.
																Thread.sleep(this.suppressSpeedSelection);
															} catch (InterruptedException e) {
																this.tgout.println(e);
															}
														}
													}
													if (this.debugLevel >= 1) {
														this.debugWriteln("[SCUS0160] - " + rowCount + " rows selected and ResultSet is empty -");
													}

													if (this.debugLevel >= 1) {
														this.debugWriteln("[PREP0165] resultset.close");
													}
													result.close();
													if (this.debugLevel >= 1) {
														this.debugWriteln("[SCUS0165]");
													}

													// 最終行以下に総計行
													if (this.verbose != 0) {
														// With a limit of 5 and 8 rows, five row lines are
														// shown, followed by "Total : 8 rows.".
														if (rowCount > this.maxNumberOfRows) {
															selectResult = selectResult + "Total : " + rowCount + " rows." + this.sysReturnStr;
														}
													}

													// 非空の場合リターンデータを含めて表示
													if (this.verbose != 0) {
														if (selectResult.length() > 0) {
															// errResult is appended after this line's verbose
															// text, so the rows follow their EXECSTMT line.
															errResult = selectResult;
														}
													}

													break;	// case 2 end
												}

											case 3:
												{
													if (this.debugLevel >= 1) {
														this.debugWriteln("[PREP0168] execute");
													}
													cstat.execute();
													if (this.debugLevel >= 1) {
														this.debugWriteln("[SCUS0168]");
													}
													break;	// case 3 end
												}

											default:
												break;
										}	// end of SWITCH
									} catch (Exception e) {
										if (this.debugLevel >= 1) {
											this.debugWriteln("- EXCEPTION occured between 0120 and 0168 -");
										}
										if (this.debugLevel >= 1) {
											this.debugWriteln("- EXCEPTION message : " + e + " -");
										}
										// The failure is remembered and the loop continues with
										// the next script lines; the error is reported once after
										// the transaction.
										errorFlag = true;
										lastSqlerror = e;
										// With errorRetry -1 failures are never counted, so SQL
										// errors never stop the connection.
										if (this.errorRetry != -1) {
											sqlerrorCnt = sqlerrorCnt + 1;
										}
									}

									// ステートメントをCLOSEします
									if (execType == 3) {
										if (this.debugLevel >= 1) {
											this.debugWriteln("[PREP0170] callable statement.close");
										}
										cstat.close();
										if (this.debugLevel >= 1) {
											this.debugWriteln("[SCUS0170]");
										}
									} else {
										if (this.debugLevel >= 1) {
											this.debugWriteln("[PREP0175] prepared statement.close");
										}
										pstat.close();
										if (this.debugLevel >= 1) {
											this.debugWriteln("[SCUS0175]");
										}
									}
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("COMMIT")) == 0) {
									// Commits only when the transaction prepared a statement, then
									// closes pstat, or cstat when pstat was never set.
									commTempTran = 6;
									// pstat and cstat are reset to null at the start of each
									// transaction.
									if (pstat != null || cstat != null) {
										if (this.debugLevel >= 1) {
											this.debugWriteln("[PREP0180] connection.commit");
										}
										con.commit();
										if (this.debugLevel >= 1) {
											this.debugWriteln("[SCUS0180]");
										}

										if (this.debugLevel >= 1) {
											this.debugWriteln("[PREP0190] prepared statement.close.");
										}
										(pstat != null ? pstat : cstat).close();
										if (this.debugLevel >= 1) {
											this.debugWriteln("[SCUS0190]");
										}
									}
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("ROLLBACK")) == 0) {
									// Mirrors COMMIT: roll back and close only when this
									// transaction prepared something.
									commTempTran = 7;
									if (pstat != null || cstat != null) {
										if (this.debugLevel >= 1) {
											this.debugWriteln("[PREP0200] connection.rollback");
										}
										con.rollback();
										if (this.debugLevel >= 1) {
											this.debugWriteln("[SCUS0200]");
										}

										if (this.debugLevel >= 1) {
											this.debugWriteln("[PREP0210] prepared statement.close.");
										}
										(pstat != null ? pstat : cstat).close();
										if (this.debugLevel >= 1) {
											this.debugWriteln("[SCUS0210]");
										}
									}
								}

								if ((this.trans[exTransNo][comtable].toUpperCase().indexOf("SET")) == 0) {
									commTempTran = 8;

									// バインド変数の位置を進めます
									inputIndex = inputIndex + 1;

									// 「=」以降から変数番号を切り出しています
									int dotpoint = this.trans[exTransNo][comtable].indexOf("=");
									dotpoint = dotpoint + 1;
									String bindIno = this.trans[exTransNo][comtable].substring(dotpoint).trim();
									// The text after "=" is the variable row number: "SET :a = 3"
									// binds variables[3][0], the value generated for this
									// transaction.
									bindNo = Integer.parseInt(bindIno);

									if (this.debugLevel >= 1) {
										this.debugWriteln("[PREP0220] setString - set value into bind variable : [" + this.variables[bindNo][1] + "] -");
									}
									// After a CALL the call statement is bound.
									(execType == 3 ? cstat : pstat).setString(inputIndex, this.variables[bindNo][0]);
									if (this.debugLevel >= 1) {
										this.debugWriteln("[SCUS0220]");
									}
								}

								if (this.verbose != 0) {
									// Lines build up in appendTransStr and are printed once after
									// the transaction, each with the time it started, the draw and
									// the statement kind.
									msg = appendTransStr + nowTime + " Ag:" + id + " Rand:" + randomNo + " TrNo:" + exTransNo + " ATR:" + execType + " SQL: " + this.transBuffer[comtable];
									if (commTempTran == 8) {
										msg = msg + " [" + this.variables[bindNo][1] + " = " + this.variables[bindNo][0] + "]";
									}
									appendTransStr = msg + this.sysReturnStr;
									if (errResult.length() > 0) {
										appendTransStr = appendTransStr + errResult;
									}
								}
							}	//end of for()

							timeTransEnd = this.logTime.GetTimeInMillis();

							elapsedTimeTrans = timeTransEnd - timeTransStart;
							if (elapsedTimeTrans < 0) {
								// A negative elapsed time is logged with its raw start and end,
								// and still recorded as a sample.
								this.tgout.logwriteln("AID :" + id + " START :" + timeTransStart + " END :" + timeTransEnd);
							}
							// Calculate Throughput
							this.calcThroughput(exTransNo, elapsedTimeTrans);

							// 実行したSQLの表示
							if (this.verbose != 0) {
								this.tgout.print(MsgDestCon, MsgTypeVbs, appendTransStr);
							}

							// レスポンスタイムの表示
							if (this.verbose != 0) {
								this.tgout.println(MsgDestCon, MsgTypeVbs, "Elapsed time : " + fmInt.format(elapsedTimeTrans) + " msec.");
							}

							// SQLの実行に失敗した際のエラー捕捉をします。
							if (errorFlag) {
								// Only the last exception of the transaction is reported, even if
								// several EXECSTMT lines failed.
								msg = logTime.GetFormattedTime() + " AgentID-" + id + " : ERROR : failed to exec SQL[ TrNo:" + exTransNo + " ] " + lastSqlerror;
								this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
								this.tgout.logwriteln(msg);
								// sqlerrorCnt counts failed statements for the current connection.
								// It is reset only when a new connection is made, never by a
								// successful transaction. errorRetry N retries N times and stops
								// on failure N+1.
								if (sqlerrorCnt > this.errorRetry && this.errorRetry != -1) {
									msg = logTime.GetFormattedTime() + " AgentID-" + id + " : reached max error retry count [" + this.errorRetry + "]";
									this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
									this.tgout.logwriteln(msg);
									// Clearing loopFlag leaves both transaction loops, closes the
									// connection below, and passes to the reconnect logic.
									statusConnection = 0;
									statusError = 1;
									loopFlag = false;
								} else {
									try {
										// After the wait the loop draws a fresh transaction; the
										// failed one is not repeated.
										Thread.sleep(this.errorRetryWait);	// リトライまでのスリープ
									} catch (Exception e) {
										if (this.debugLevel >= 1) {
											this.debugWriteln("- EXCEPTION while sleeping : " + e + " -");
										}
										this.tgout.println(e);
									}
								}
							}

							// 一時切断までの残り実行回数を減らします
							if (this.execCount > 0) {
								// Counts only when execCount is positive, so a negative value
								// keeps the connection open indefinitely.
								currentExecCount = currentExecCount - 1;
							}

							// counting TPS
							if (errorFlag == false) {
								// A transaction counts as a success or an error, never both; with
								// execCount 0 neither counter changes.
								addTPS();
							} else {
								addERR();
							}

						}	// この辺で無事にトランザクションの実行が完了した事になる

						// 指定回数を実行した場合は一時切断してスリープします
						if (currentExecCount == 0) {

							// DISC
							if (this.debugLevel >= 1) {
								this.debugWriteln("[PREP0230] connection.close - connection close for sleep -");
							}
							// Reached after execCount transactions for a positive execCount, and
							// on every pass when execCount is 0, since the count then starts at 0
							// and is never decremented.
							con.close();
							if (this.debugLevel >= 1) {
								this.debugWriteln("[SCUS0230]");
							}

							// Agentが切断された事を表します
							statusConnection = 0;
							if (this.verbose != 0) {
								msg = logTime.GetFormattedTime() + " AgentID-" + id + " : disonnected temporary. now sleeping for [ " + this.reconnWait + " ] ms.";
								this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
							}

							try {
								Thread.sleep(this.reconnWait);	// 再接続までのスリープ
							} catch (Exception e) {
								if (this.debugLevel >= 1) {
									this.debugWriteln("- EXCEPTION while sleeping : " + e + " -");
								}
								this.tgout.println(e);
							}

							// コネクト（sleep後の再開）
							if (this.debugLevel >= 1) {
								this.debugWriteln("[PREP0240] getConnection - wakeup from sleep - ");
							}
							// The new Connection needs auto-commit and isolation applied again,
							// since those settings do not carry over from the closed one.
							con = DriverManager.getConnection(this.connURL, this.username, this.password);
							if (this.debugLevel >= 1) {
								this.debugWriteln("[SCUS0240]");
							}
							if (this.verbose != 0) {
								msg = logTime.GetFormattedTime() + " AgentID-" + id + " : re-connected(wakeup).";
								this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
							}

							// 自動コミットモードの設定及び確認！
							if (this.debugLevel >= 1) {
								if (this.autoCommit == true) {
									this.debugWriteln("[PREP0245] setAutoCommit(true)");
								} else {
									this.debugWriteln("[PREP0245] setAutoCommit(false)");
								}
							}

							con.setAutoCommit(autoCommit);
							if (this.debugLevel >= 1) {
								this.debugWriteln("[SCUC0245]");
							}
							if (this.verbose != 0) {
								msg = logTime.GetFormattedTime() + " AgentID-" + id + " : setAutoCommit(" + this.autoCommit + ")";
								this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
							}

							// set Isolation Level
							if (isolationLevel >= 0) {
								if (this.debugLevel >= 1) {
									this.debugWriteln("[PREP0010] setTransactionIsolation(" + this.isolationLevelNames[isolationLevel] + ")");
								}
								con.setTransactionIsolation(this.isolationLevelStatements[isolationLevel]);
								if (this.debugLevel >= 1) {
									this.debugWriteln("[SCUS0010]");
								}
								if (this.verbose != 0) {
									msg = logTime.GetFormattedTime() + " AgentID-" + id + " : setTransactionIsolation(" + this.isolationLevelNames[isolationLevel] + ")";
									this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
								}
							}

							// Agentが接続中である事を表します
							statusConnection = 1;

							// Restores the budget so the next planned disconnect comes after
							// another execCount transactions.
							currentExecCount = this.execCount;
						}	// 次転送数再開
					}	// transaction end loop

					// StandBy
					while (this.agentStatus == 0) {
						// Reached when agentStatus drops from 1 to 0; the connection stays open
						// while waiting for 1 again or -1.
						try {

							// Agent動作開始ディレイ
							Thread.sleep(1000 + strand.nextInt(this.delayStart));
						} catch (Exception e) {
							if (this.debugLevel >= 1) {
								this.debugWriteln("- EXCEPTION while sleeping : " + e + " -");
							}
							this.tgout.println(e);
						}
					}
				}	// idleloop

				// DISC
				if (this.debugLevel >= 1) {
					this.debugWriteln("[PREP0260] connection.close - recieve disconnect signal or reached max sqlerror count -");
				}
				// Reached on DISC or after the max-error stop; both then pass through the
				// reconnect logic below.
				con.close();
				if (this.debugLevel >= 1) {
					this.debugWriteln("[SCUS0260]");
				}

				// loopFlag tells the two exits apart: true for a DISC signal, false for the
				// max-error stop.
				if ((this.verbose != 0) && (loopFlag == true)) {
					this.tgout.println(MsgDestCon, MsgTypeVbs, logTime.GetFormattedTime() + " AgentID-" + id + " : disconnected.");
				}
				if (loopFlag == false) {
					this.tgout.println(MsgDestCon, MsgTypeVbs, logTime.GetFormattedTime() + " AgentID-" + id + " : disconnected. (reached max sqlerror)");
				}
				// Agentが切断された事を表します
				statusConnection = 0;

			} catch (Exception e) {
				// Any exception from the block, such as a parseInt failure, is handled here.
				if (this.debugLevel >= 1) {
					this.debugWriteln("- EXCEPTION occured between 0000_0110 and 0180_0260 -");
				}
				if (this.debugLevel >= 1) {
					this.debugWriteln("- EXCEPTION message : " + e + " -");
				}

				// Agentがエラーで切断された事を表します
				statusConnection = 0;
				// statusError stays 1 until a reconnect attempt clears it, so polling sees the
				// failure in between.
				statusError = 1;
				msg = logTime.GetFormattedTime() + " AgentID-" + id + " : ERROR : " + e;
				this.tgout.println(MsgDestCon, MsgTypeAEr, msg);
				this.tgout.logwriteln(msg);

				try {
					// 接続の切断を試みます
					if (this.debugLevel >= 1) {
						this.debugWriteln("- now checking statement is null or not. -");
					}
					// Statements already closed during the transaction may be closed again here;
					// JDBC defines a repeated close as having no effect.
					if (pstat != null) {
						if (this.debugLevel >= 1) {
							this.debugWriteln("[PREP0265] prepared statement.close - exception occured and release connection -");
						}
						pstat.close();
						if (this.debugLevel >= 1) {
							this.debugWriteln("[SCUS0265]");
						}
					} else if (this.debugLevel >= 1) {
						this.debugWriteln("- prepared statement is null -");
					}
					if (cstat != null) {
						if (this.debugLevel >= 1) {
							this.debugWriteln("[PREP0267] callable statement.close - exception occured and release connection -");
						}
						cstat.close();
						if (this.debugLevel >= 1) {
							this.debugWriteln("[SCUS0267]");
						}
					} else if (this.debugLevel >= 1) {
						this.debugWriteln("- callable statement is null -");
					}

					if (this.debugLevel >= 1) {
						this.debugWriteln("- now checking connection is null or not. -");
					}
					if (con != null) {
						if (this.debugLevel >= 1) {
							this.debugWriteln("[PREP0270] connection.close - exception occured and release connection -");
						}
						con.close();
						if (this.debugLevel >= 1) {
							this.debugWriteln("[SCUS0270]");
						}
					} else if (this.debugLevel >= 1) {
						this.debugWriteln("- connection is null -");
					}

					// 切断が正常に終了した事を表示します
					msg = logTime.GetFormattedTime() + " AgentID-" + id + " : disconnected successfully.";
					this.tgout.println(MsgDestCon, MsgTypeAEr, msg);
					this.tgout.logwriteln(msg);
				} catch (Exception e4) {
					if (this.debugLevel >= 1) {
						this.debugWriteln("- EXCEPTION occured at crean up statement or connection -");
					}
					if (this.debugLevel >= 1) {
						this.debugWriteln("- EXCEPTION message : " + e4 + " -");
					}

					msg = logTime.GetFormattedTime() + " AgentID-" + id + " : ERROR : Failed to clean up connection by following error : " + e4;
					this.tgout.println(MsgDestCon, MsgTypeAEr, msg);
					this.tgout.logwriteln(msg);
				}

			}	// catch end

			// check Reconnection
			if (this.errorReconnectCount != -1 && agentStatus != -1) {
				// errorReconnectCount -1 means unlimited. Otherwise the local count, one above the
				// field, drops every time the try block is left, including after a max-error
				// disconnect, as long as the agent is not in DISC. With a value of 3 it goes 3, 2,
				// 1, 0, so there are three reconnects after the first connection. 0 gives none.
				errorReconnectCount = errorReconnectCount - 1;

				// A successful later connection prints the re-connected message because of
				// flagReconnectAttempt, and statusError is cleared so polling sees the agent as
				// healthy again.
				if (errorReconnectCount > 0) {
					//再接続開始
					if (this.debugLevel >= 1) {
						this.debugWriteln("- agent attempts to reconnect -");
					}
					msg = logTime.GetFormattedTime() + " AgentID-" + id + " : attempt to re-connect database [ Remain : " + errorReconnectCount + " ] after [ " + this.errorReconnectWait + "ms ] ";
					this.tgout.println(MsgDestCon, MsgTypeVbs, msg);
					this.tgout.logwriteln(msg);

					try {
						Thread.sleep(this.errorReconnectWait);
					} catch (Exception e) {
						if (this.debugLevel >= 1) {
							this.debugWriteln("- EXCEPTION while sleeping : " + e + " -");
						}
						this.tgout.println(MsgDestCon, MsgTypeInf, "SLEEP" + e);
					}	// end of reconnect sleep

					// 再度接続を試みるようにフラグを立てます
					flagReconnectAttempt = true;
					statusError = 0;
				}	//test reconnect count
			}	// end of reconnect Exceptions

			// error retry wait( no reconnection )
			if (agentStatus != -1 && this.errorReconnectCount == -1) {
				// In unlimited mode this wait paces each new attempt, flagged as in the finite mode.
				try {
					// Also runs after a normal standby or max-error exit, so every cycle in
					// unlimited mode waits errorReconnectWait before connecting again.
					Thread.sleep(this.errorReconnectWait);
				} catch (Exception e) {
					if (this.debugLevel >= 1) {
						this.debugWriteln("- EXCEPTION while sleeping : " + e + " -");
					}
					this.tgout.println(MsgDestCon, MsgTypeInf, "SLEEP" + e);
				}
				flagReconnectAttempt = true;
				statusError = 0;
			}	// end of retry wait

			if (agentStatus == -1) {
				// Zeroing both counts ends the do-while in finite and unlimited mode alike once
				// DISC is received.
				errorReconnectCount = 0;
				this.errorReconnectCount = 0;
			}	//end of exceptional state

		} while (errorReconnectCount > 0 || this.errorReconnectCount == -1);	// do while end

		// The flag can still be set when DISC arrived during the reconnect wait; it is only
		// reported.
		if (flagReconnectAttempt == true) {
			if (this.debugLevel >= 1) {
				this.debugWriteln("- reconnect flag is true but recieved DISC signal - ");
			}
		}

		if (this.debugLevel >= 1) {
			this.debugWriteln("- transacton completed - ");
		}

		try {
			// デバッグ用バッファをクローズします
			if (this.debugBuffer != null) {
				// After closing, any further debug write fails and is printed through tgout.
				this.debugBuffer.close();
			}
		} catch (Exception e) {
			if (this.debugLevel >= 1) {
				this.debugWriteln("- EXCEPTION while file buffer closing : " + e + " -");
			}
			this.tgout.println(MsgDestCon, MsgTypeInf, "DEBUGBUFFER" + e);
		}
	}	//end of run()
}
