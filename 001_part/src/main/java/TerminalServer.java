/*
 * Accepts TCP client connections on one bound address and hands each to a numbered Terminal slot
 * that runs on its own thread. initialize() must run first: it sizes the per-slot arrays, marks
 * every slot INACTIVE, creates the log writer and binds the server socket. setProperties()
 * supplies the settings copied into each new Terminal, and run() is the accept loop that assigns
 * slots. All fields are static, so every instance shares one set of slots. A slot's status lives
 * in terminalState[i][PointTerminalStatus]; run() sets it ACTIVE, while cleanupTerminal() and
 * releaseTerminal() set it back to INACTIVE.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

//ターミナルサーバクラス
class TerminalServer implements Runnable {
	//セクション１：インスタンス変数定義
	//ターミナルの総数
	static int MaxTerminals = 20;

	//ターミナル状態のポインタ
	static int PointTerminalStatus = 2;

	//ターミナルバッファ
	static Thread[] threadBuffers = new Thread[MaxTerminals + 1];

	//ターミナルクラスの変数定義
	static Terminal[] terminals = new Terminal[MaxTerminals + 1];

	//ターミナルサーバのソケット
	static ServerSocket servSock;
	//ダミーソケット
	static Socket dummySock;
	//スレッド制御のフラグ
	static boolean TerminalServerAlive;

	//端末受け付け用のストリーム（host側）
	static BufferedReader input;
	/**
	 * Host-side streams of the socket just accepted; run() replaces them on every accept before a
	 * slot is chosen.
	 */
	static BufferedWriter output;

	/**
	 * Socket per slot, indexed like terminals; entry 0 is never used.
	 */
	static Socket[] clntSock = new Socket[MaxTerminals + 1];

	static String listenAddress;
	static int listenPort;
	static int maxConnections;

	//実行モード
	static int executionMode;

	//環境変数
	static String programLogo;
	/**
	 * These settings are copied into every Terminal as run() accepts it.
	 */
	static String promptName;
	static String promptFooter;
	static String logFile;

	//ターミナルの状態配列
	static String[][] terminalState;

	/**
	 * Slot chosen for the latest connection; only run() writes it.
	 */
	static int TargetTerminalID;


	static Tgout tgout;
	static LogTime logTime;

	/**
	 * Platform line separator, appended to the rejection line sent to a client.
	 */
	static String sysReturnStr;

	//サーバ/クライアント間メッセージのヘッダ・フッタ
	static String NetSvHead = ":TGSrvMsgBgn";
	static String NetSvFoot = ":TGSrvMsgEnd";
	static String NetClHead = ":TGCltMsgBgn";
	static String NetClFoot = ":TGCltMsgEnd";
	static String NetSvID = ":N";
	//メッセージの宛先
	static String MsgDestCon = ":CONS";
	static String MsgDestEvt = ":EVNT";
	static String MsgDestCmd = ":CMND";
	static String MsgDestMlt = ":MLTI";
	//メッセージの種類
	static String MsgTypeInf = ":INFO";
	static String MsgTypeVbs = ":VERB";
	static String MsgTypeMnt = ":MNTR";
	static String MsgTypeWrn = ":WARN";
	static String MsgTypeErr = ":EROR";
	static String MsgTypeAEr = ":AERR";
	static String MsgTypeSysRetCodeNum = ":SRCN";
	static String MsgTypeSysRetCodeStr = ":SRCS";
	static String MsgTypeTGStartupStat = ":TGSS";
	static String MsgTypeTargetDBInfo = ":TDBI";
	static String MsgTypeMonitorStart = ":MNTS";
	static String MsgTypeMonitorEND = ":MNTE";
	static String MsgTypeMonitorResult = ":MNTR";
	static String MsgTypeCheckConfStart = ":CFGS";
	static String MsgTypeCheckConfEnd = ":CFGE";
	static String MsgTypeTPSMntrDisable = ":TPSD";
	static String MsgTypeTGShutdown = ":TGSD";
	static String MsgTypeTGDisconnect = ":TGDC";
	static String MsgTypeTGConnect = ":TGCN";
	static String MsgTypeTGRejectConnect = ":TGRC";
	static String MsgTypeSyncComplete = ":SYNC";
	static String MsgTypeReloadConfig = ":RLCF";
	static String MsgTypeSearchDriver = ":SRDR";

	
	TerminalServer(){
	}

	/**
	 * Returns 0 once the socket is bound, or -1 after a bind failure, which also clears
	 * TerminalServerAlive so run() skips its accept loop.
	 */
	public int initialize(String newListenAddress, int newListenPort, int newMaxTerminals){
		int returnCode = 0;
		sysReturnStr = System.getProperty("line.separator");
		
		listenAddress = newListenAddress;
		listenPort = newListenPort;
		MaxTerminals = newMaxTerminals;

		// Arrays get one extra element so slot numbers map straight to indices: newMaxTerminals 5
		// gives indices 0..5 with 1..5 in use.
		clntSock=new Socket[MaxTerminals+1];
		threadBuffers = new Thread[MaxTerminals + 1];
		terminals = new Terminal[MaxTerminals + 1];
		for (int i = 1; i <= MaxTerminals; i++) {
			terminals[i] = new Terminal(i);
		}

		//セクション２：ターミナル状態の宣言と初期化
		//ターミナルの状態配列の宣言
		terminalState = new String[MaxTerminals + 1][11];
		// Only column PointTerminalStatus is written; the other columns stay null, and every
		// status check reads only that column.
		for (int i = 1; i <= MaxTerminals; i++) {
			for (int j = 1; j <= 10; j++) {
				//状態のステータスクリア
				terminalState[i][PointTerminalStatus] = "INACTIVE";
			}
		}
		tgout = new Tgout();
		logTime = new LogTime();

		// Set before the bind so the catch below can clear it on failure.
		TerminalServerAlive = true;

		try {
			servSock = new ServerSocket();
			servSock.bind(new InetSocketAddress(listenAddress, listenPort));
			tgout.logwriteln(logTime.GetTime());
			tgout.logwriteln("    Now opened terminals for accepting client connection...");
		} catch (Exception e) {
			tgout.logwriteln(logTime.GetTime());
			tgout.logwriteln("    Failed to open terminals. Recieved following errors :");
			tgout.logwriteln(e);
			try{
				// Errors from this close are ignored so that -1 is still returned.
				servSock.close();
			} catch (Exception e1) {
			}			
			TerminalServerAlive = false;
			returnCode = -1;
		}
		return returnCode;
	}
	
	public void setProperties(
		int mode,
		String logo, 
		String name, 
		String footer,
		String newLogfile){

		// The values go into static fields, so they reach every connection accepted afterwards;
		// tgout is created in initialize(), which must therefore run first.
		this.executionMode = mode;
		this.programLogo = logo;
		this.promptName = name;
		this.promptFooter = footer;
		this.logFile =newLogfile;
		this.tgout.setLogfileStream(logFile);
	}

	/**
	 * The flag is read only between accepts; a thread blocked in accept() keeps waiting until a
	 * client connects or the server socket is closed.
	 */
	public void terminate(){
		TerminalServerAlive = false;
	}

	public void setExecutionMode(int newExecutionMode){
		executionMode = newExecutionMode;
	}

	/**
	 * Changes only that Terminal; the one-argument form sets the mode handed to later connections.
	 */
	public void setExecutionMode(int targetTID, int newExecutionMode){
		terminals[targetTID].setExecutionMode(newExecutionMode);
	}

	//Methods
	//空いているターミナルIDを探す
	public int getFreeTerminal() {
		// Returns the lowest INACTIVE slot, or -1 when all are ACTIVE; with slots 1 and 2 ACTIVE
		// and 3 INACTIVE it returns 3.
		boolean flagFull = true;
		int freeNo = 1;

		for (int i = 1; i <= MaxTerminals; i++) {
			//状態がInactiveならば空き端末
			if (terminalState[i][PointTerminalStatus].equals("INACTIVE")) {
				freeNo = i;
				flagFull = false;
				break;
			}
		}
		if (flagFull) {
			freeNo = -1;
		}
		return freeNo;
	}

	//指定したターミナルIDの状態(activeかどうか)をチェック
	public boolean checkActiveTerminal(int targetTID) {
		boolean flagActive = false;
		// targetTID must lie in 1..MaxTerminals; row 0 holds no status.
		if (terminalState[targetTID][PointTerminalStatus].equals("ACTIVE")) {
			flagActive = true;
		}
		return flagActive;
	}

	//新しく客が来た場合の対応先ターミナルの状態をActiveに変更する
	public synchronized void useTerminal(int targetTID) {
		terminalState[targetTID][PointTerminalStatus] = "ACTIVE";
	}

	//指定したターミナルIDの状態をinactiveに変更する
	public void releaseTerminal(int targetTID) {
		terminalState[targetTID][PointTerminalStatus] = "INACTIVE";
	}

	//各端末の更新フラグを調べる
	public int checkLineUpdated(){
		// Returns the lowest slot whose Terminal reports an updated line, or -1; it polls every
		// slot whatever its state.
		int returnTID=0;
		
		boolean flagFound = false;
		int TNo=1;
		
		returnTID = -1;
		//接続していないターミナルを全部非活性化にしておく
		cleanupTerminal();
		
		// After break TNo holds the matching slot; without a match it ends at MaxTerminals+1,
		// which is why flagFound decides the result.
		for (TNo = 1; TNo <= MaxTerminals; TNo++) {
			if ( terminals[TNo].checkLineUpdated() > 0 ){
				flagFound = true;
				break;
			}
		}
		if (flagFound){
			returnTID = TNo;
		}
		return returnTID;
	}

	//クライアントが切断などする可能性があるので、
	//ターミナルチェックを定期的に行って、使われていない番号はクリアする。
	public synchronized void cleanupTerminal(){
		// Frees any slot whose Terminal reports it is no longer alive; it never marks a slot
		// ACTIVE.
		int TNo = 1;
		for (TNo = 1; TNo <= MaxTerminals; TNo++) {
			if (!terminals[TNo].checkAlive()){
				terminalState[TNo][PointTerminalStatus] = "INACTIVE";
			}
		}
	}

	//下流の端末に情報を送り込む際の窓口
	public BufferedWriter getOutput(int targetTID) {
		return terminals[targetTID].getOutput();
	}
	//下流から情報を受け取る際の窓口
	public BufferedReader getInput(int targetTID) {
		return terminals[targetTID].getInput();
	}
	//下流から一行受け取る際の窓口
	public String getLine(int targetTID) {
		return terminals[targetTID].getLine();
	}

	//ログインの初期化か否かをチェック
	public boolean checkLoginFirst(int targetTID) {
		return terminals[targetTID].checkLoginFirst();
	}

	//初期化フラグを立てる
	public void setFirstInitialize(int targetTID) {
		terminals[targetTID].setFirstInitialize();
	}

	//初期化フラグが立っているかどうかをチェック
	public boolean getFirstInitialize(int targetTID) {
		return terminals[targetTID].getFirstInitialize();
	}

	//下流の端末からログアウトされる場合
	public void closeTerminal(int targetTID) {
		// Failures are logged rather than thrown, including a slot whose socket entry was never
		// set; terminalState is left unchanged here.
		try {
			terminals[targetTID].setCloseSignal();
			clntSock[targetTID].close();
		} catch (Exception e) {
			tgout.logwriteln(e);
		}
	}
	

	public void run() {
		//待機サーバを立ち上げて接続端末を待ち続ける
		while (TerminalServerAlive) {
			try {
				// Blocks until a client connects or the server socket is closed.
				dummySock = servSock.accept();

				//端末受け付け用のストリーム（host側）
				input = new BufferedReader(new InputStreamReader(dummySock.getInputStream()));
				// Streams are opened before a slot is chosen so a rejection can be written on the
				// same socket.
				output = new BufferedWriter(new OutputStreamWriter(dummySock.getOutputStream()));

				//接続していないターミナルを全部非活性化にしておく
				cleanupTerminal();

				//空いているターミナルを割り当てる
				TargetTerminalID = getFreeTerminal();

				// A value of -1 means every slot is ACTIVE, so the client is refused.
				if (TargetTerminalID > 0){

					//割り当てたターミナルにソケットを渡す
					clntSock[TargetTerminalID] = dummySock;
					//ターミナルを初期化する
					terminals[TargetTerminalID].initialize(input, output, clntSock[TargetTerminalID]);
					//状態をActiveにする
					useTerminal(TargetTerminalID);
					//ターミナルにプロパティを設定する
					terminals[TargetTerminalID].setProperties(executionMode, programLogo, promptName, promptFooter, logFile);

					//次にスレッドを生成
					threadBuffers[TargetTerminalID] = new Thread(terminals[TargetTerminalID]);
					//ターミナルバッファからスレッドを起動
					threadBuffers[TargetTerminalID].start();
				} else {
					// The finally closes the socket even when the write fails; the exception then
					// reaches the outer catch and the log lines below are skipped.
					try {
						output.write("ERROR : TG can't accept the new connection." + sysReturnStr);
						output.flush();
						Thread.sleep(100);
					} finally {
						dummySock.close();
					}
					tgout.logwriteln(logTime.GetTime());
					tgout.logwriteln("    ERROR : TG can't accept the new connection.");
				}

			} catch (Exception e) {
				// Only the closing of the server socket ends the accept loop; an error on a
				// client's stream does not.
				System.out.println(e);
				if (servSock.isClosed()) TerminalServerAlive = false;
			}
		}
		// Close errors are ignored so the shutdown is still logged.
		try{
			servSock.close();
		} catch (Exception e) {
		}			
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    Now closed terminals for client connection...");
	}
}
