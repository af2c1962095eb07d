/*
 * Runs the controller's main window: commands go out through tgTalker, and every 100 ms the UI
 * thread splits the framed messages that a TgMessenger on a daemon thread has buffered. The TG
 * state, -2 to 1, enables each menu and tool item whose inclusive range in stateItems holds it.
 * The test configuration sits in static per-server arrays indexed by the Point constants, row 0
 * unused and a null name ending each list; files and syncs read and write it, and editors change
 * it through tmp copies. createWindow must run first: it makes the display, the helpers and the
 * toolbar's images.
 */
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/****************************************************************************
* tgc.java
* The TG Controller: configures, drives and monitors TG servers.
* Its listeners (the ...Adapter/...Listener classes) read its
* static state and call its methods.
*****************************************************************************/

class tgc {

	//メッセージ
	static String MsgTypeInf = ":INFO";
	static String MsgTypeErr = ":EROR";
	static int debugFlag = 0;

	//実行環境
	static String execDir = "";
	/**
	 * display and shell are set in createWindow, and every member that builds widgets needs them,
	 * which is why createWindow runs before anything else.
	 */
	static Display display;
	static Shell shell;
	static Shell shell0;
	static Shell shWizard;
	/**
	 * Created with the class and initialised in createWindow; every command to the TG server goes
	 * through its sendMessage, and its checkStatus decides when the receiver starts and when the
	 * connection counts as closed.
	 */
	static TgTalker tgTalker = new TgTalker();
	static TgMessenger tgMessenger;
	/**
	 * Text received but not yet split into whole frames; receiveMessages cuts frames off its
	 * front, and startReceiver empties it so a partial frame from an earlier connection is never
	 * joined to a new one.
	 */
	static String receivedBuffer = "";
	static LogTime logTime = new LogTime();
	static TgcWriter tgcWriter;
	static CommandMessenger commandMessenger;
	static ManageConnectAddress manageConnectAddress;

	//TGサーバとの接続
	static String connectAddress = "127.0.0.1";
	static int connectPort = 11111;
	/**
	 * Read when the connect dialog is disposed: the receiver starts only when this is set and
	 * checkStatus() returns 0.
	 */
	static boolean TGCConnectionTarget = false;
	/**
	 * Set by the server's startup status message and cleared when the connection closes;
	 * W_terminateTGC sends exit only while it is true.
	 */
	static boolean TGConnectionStatus = false;
	static boolean flagLoggedInTG = false;
	/** -2:no TG server  -1:DISC  0:WAIT  1:ACTV */
	static int tgState = -2;
	/**
	 * Shown as Target in the left window; set from a target-info message or, after a sync, from
	 * the configured JDBC URL, and emptied by leftWindowReset.
	 */
	static String targetDatabase = "";
	/**
	 * Step of auto execution, advanced in handleMessage: 1 after W_StartTG sends connect, 2 once
	 * the agents connect and start plus a timed monitor are sent, 3 once monitoring ends and stop
	 * plus disconnect are sent, and back to 0 on the disconnect message.
	 */
	static int autoStep = 0;

	//ローカルTGサーバの起動
	static String startupAddress = "0.0.0.0";
	/**
	 * Kept as text because it goes straight into the tg.bat command line that main builds.
	 */
	static String startupPort = "11111";
	static boolean flagStartupTGuseDefaultSetting = true;
	/**
	 * Read from tgc.ini; when set, main runs tg.bat with the listener options before the splash
	 * opens.
	 */
	static boolean autostartLocalTGServer = false;
	static Text startupTGListenAddress;
	static Text startupTGListenPort;
	static Button startupTGuseDefaultSetting;

	//TGC設定
	static String RegionID = "EN";
	static boolean automaticOpenTGWizard = true;
	/**
	 * Seconds, appended to the monitor command unless monitoring is unlimited; the auto execution
	 * chain sends it too.
	 */
	static int monitoringPeriod = 60;
	static boolean monitoringUnlimitedly = false;
	static boolean autoExecution = false;
	static String websiteURL = "";
	/**
	 * Split on whitespace by goToWebsite, with the URL added as the last argument.
	 */
	static String openerCommand = "xdg-open";
	/**
	 * Line limits passed to append: the console keeps consoleMaxLines lines, the monitor pane
	 * messageWindowMaxLines.
	 */
	static int consoleMaxLines = 1000;
	static int messageWindowMaxLines = 20;
	static Color colorConsoleForeground;
	static Color colorConsoleBackground;
	/**
	 * Working copies for the preferences window, taken from the live values each time it opens.
	 */
	static Color tmpColorConsoleForeground;
	static Color tmpColorConsoleBackground;
	static String stateFontName = "Monospace";
	static int stateFontHeight = 10;
	static int stateFontStyle = SWT.NORMAL;
	static String tmpStateFontName;
	static int tmpStateFontHeight;
	static int tmpStateFontStyle;
	static boolean stateSpooling = false;
	static boolean stateVerboseAgent = false;
	/**
	 * Open-window flags read by the adapters: the preferences window, the configuration editor,
	 * and the native file dialog while it blocks.
	 */
	static boolean statusOpenConfigureTGC = false;
	static boolean statusOpenConfigureAgents = false;
	static boolean statusOpenFileDialog = false;
	/**
	 * Window bounds kept in tgc.ini; null is saved as an empty value, which loading then skips.
	 */
	static Rectangle rectConfigureAgent;
	static Rectangle rectConfWizard;

	//メインウィンドウ
	static Text mntrConsole;
	static Text mntrTPS;
	static Text mntrAgent;
	static Text leftWindow;
	static String confFileName = "";
	static boolean configUpdatedFlag = false;
	/**
	 * One entry per state-driven item: {setEnabled consumer, min state, max state}; setTgState
	 * walks the whole list on every state change.
	 */
	static ArrayList<Object[]> stateItems = new ArrayList<Object[]>();
	static MenuItem mbConfigureTGC, mbAutostartLocalTGServer, mbEnableMasterServer, mbConfigureTGServ;
	static MenuItem mbConfigureTG, mbConfigureJobs, mbAutoExecution, mbVerboseAgent, mbSpecifyAgents;
	static MenuItem mbEnableMonitoringUnlimitedly, mbSpoolMessages, mbWizard;
	static ToolItem tiConfigureTG, tiConfigureTGServ, tiSyncConfig, tiSpecifyAgents, tiSpoolMessages;
	static Image imgTGSyncRedEnabled, imgTGSyncRedDisabled, imgTGSyncGreenEnabled, imgTGSyncGreenDisabled;
	static Image iconRServer, iconRServerOnline;

	//エージェント（TGサーバ毎）
	static int TgServerIndex = 0;
	/**
	 * Column of agentStatus that holds the VERBOSE mark.
	 */
	static int agStatVerbose = 1;
	/**
	 * Agent status by [server][agent][field]; its 1000 rows cap configuredSessions, and with it
	 * the agents listed in the specify agents dialog.
	 */
	static String[][][] agentStatus = new String[1][1000][2];

	//設定（TGサーバ毎）: paramDatabase[server][Point...], tmpParam...[server][n][Point...]
	/**
	 * paramDatabase's keys by Point: [DATABASE] before PointSessions, [AGENTS] from it. DBMS..EDIT_URL
	 * are tgc's own form keys; ADVANCED is not written: "true" writes the keys after it.
	 */
	static String[] paramKeys = {"DRIVER_CLASS", "JDBC_URL", "USERNAME", "PASSWORD", "DBMS", "DRIVER_TYPE", "HOSTNAME", "PORT",
		"SID", "TNSNames", "EDIT_URL", "SESSIONS", "THINK_TIME", "SEED", "MAX_LINES", "DEBUG_MODE", "DEBUG_DIR", "ADVANCED",
		"EXEC_COUNT", "RECONNECT_WAIT", "DELAY_START", "ERROR_RETRY", "ERROR_RETRY_WAIT", "ERROR_RECONNECT",
		"ERROR_RECONNECT_WAIT", "AUTO_COMMIT", "ISOLATION_LEVEL"};
	/**
	 * Defaults in paramKeys order; the four nulls, SEED to DEBUG_DIR, have no form field, so put
	 * writes nothing for them unless a file gave a value.
	 */
	static String[] paramDefaults = {"org.postgresql.Driver", "", "", "", "PostgreSQL", "thin", "127.0.0.1", "5432", "", "",
		"false", "1", "100", null, null, null, null, "false", "-1", "1000", "100", "-1", "1000", "0", "1000", "false", "-1"};
	/**
	 * Indexes into paramKeys and into each paramDatabase row; the nine keys after PointAdvanced,
	 * EXEC_COUNT to ISOLATION_LEVEL, are the advanced ones.
	 */
	static int PointDriverClass = 0, PointConnectURL = 1, PointUserName = 2, PointPassword = 3, PointDbms = 4, PointDriverType = 5,
		PointHostName = 6, PointPortNumber = 7, PointSIDName = 8, PointTNSNames = 9, PointEditURL = 10, PointSessions = 11,
		PointThinkTime = 12, PointAdvanced = 17;
	/**
	 * One row per server, cloned so that edits never reach paramDefaults.
	 */
	static String[][] paramDatabase = {paramDefaults.clone()};
	/**
	 * dbmsNames, dbmsPorts and dbmsDrivers go by the same index: createTabConfDatabase takes all
	 * three at the index of the chosen name.
	 */
	static String[] dbmsNames = {"Oracle", "MySQL", "PostgreSQL"};
	static String[] dbmsPorts = {"1521", "3306", "5432"};
	static String[] dbmsDrivers = {"oracle.jdbc.driver.OracleDriver", "com.mysql.cj.jdbc.Driver", "org.postgresql.Driver"};
	/**
	 * Job and variable rows keep an index into driverTypes, jobTypes or variableTypes as text,
	 * while paramDatabase keeps the driver type's name itself.
	 */
	static String[] driverTypes = {"thin", "oci", "oci8"};
	static String[] variableTypes = {"number", "character", "date", "agentid", "list"};
	static String[] jobTypes = {"COMMAND", "TELNET", "SQL", "PL/SQL"};
	/**
	 * In the order of a job row's four trigger columns from PointJobTrgAgConn; readConfigFile and
	 * configLines map column 3 + i to jobTriggers[i].
	 */
	static String[] jobTriggers = {"PGST", "PGED", "MTST", "MTED"};
	/**
	 * Column indexes of the list rows; column 0 is unused, and a null in column 1 ends a list.
	 */
	static int PointTransName = 1, PointTransAverage = 2, PointTransSQL = 3;
	static int PointVariableName = 1, PointVariableType = 2, PointVariableMin = 3, PointVariableMax = 4, PointVariableList = 5;
	static int PointJobName = 1, PointJobType = 2, PointJobTrgAgConn = 3, PointJobTrgAgDisc = 4, PointJobTrgMnStrt = 5,
		PointJobTrgMnFnsh = 6, PointJobHostName = 7, PointJobPortNumber = 8, PointJobUserName = 9, PointJobPassword = 10,
		PointJobScriptText = 11, PointJobUseAgParam = 12, PointJobDriverType = 13, PointJobTNSNames = 14,
		PointJobSIDName = 15, PointJobDriverClass = 16, PointJobJDBCURL = 17;
	static int PointRservTGServerAddress = 1, PointRservTGServerPort = 2, PointRservEnable = 3;
	/**
	 * Rows 1 to 30 of the 32 hold items (1 to 19 of 21, 1 to 8 of 10); addRow keeps the last row
	 * null as the end mark, and readConfigFile refuses more than 30 jobs or 8 servers to match.
	 */
	static String[][][] tmpParamTransactions = new String[1][32][4];
	static String[][][] tmpParamVariables = new String[1][21][6];
	static String[][][] tmpParamJobs = new String[1][32][18];
	static String[][][] tmpParamRServers = new String[1][10][4];
	/** the configuration the editor's OK / Apply made (the tmp arrays are its copy while the editor is open) */
	static String[][][] paramTransactions = new String[1][32][4];
	static String[][][] paramVariables = new String[1][21][6];
	static String[][][] paramJobs = new String[1][32][18];
	static String[][][] paramRServers = new String[1][10][4];
	/**
	 * Row being edited on each tab, 0 for none; the check methods accept anything while it is 0.
	 */
	static int EditTransIndex = 0, EditValIndex = 0, EditJobIndex = 0, EditRServIndex = 0;
	/**
	 * The tab shown now and the tab left last, for the tab listener and checkEachConfigration.
	 */
	static int configTGCurrentTabIndex = 0, configTGPastTabIndex = 0;

	//設定ウィンドウ
	static TabFolder tabFolder1;
	static Tree dbJDBCdrvTree;
	static Combo agentsDrvType, agentsCommitMode, agentsIsoLevel;
	static Text agentsHostName, agentsPortNum, agentsSIDName, agentsTNSNames, agentsConURL, agentsDriverClass;
	static Text agentsExecCount, agentsRecnWait, agentsDelaySt, agentsErrRetCnt, agentsErrRetWait, agentsErrRecCnt, agentsErrRecWait;
	static Button agentsEditConURL, agentsUseAdvPrm;
	/** the database and agents form's widgets by Point of paramDatabase */
	static Control[] dbControls = new Control[paramKeys.length];
	/**
	 * Holds the database fields; its data is the DBMS kind it was built for, which formValues
	 * reads.
	 */
	static Composite dbForm;
	static Label valsListLabel;
	/**
	 * Stacked pages by job type: 0 COMMAND, 1 TELNET, 2 SQL and PL/SQL.
	 */
	static Composite[] jobsPages;
	static Tree transTransTree;
	/**
	 * Tree items by row number: buffer[n] is the item of row n, so each buffer is sized like its
	 * row array.
	 */
	static TreeItem[] transTreeItemBuffer = new TreeItem[32];
	static Text transTransName, transTransAve, transTransSQL;
	static Tree valsValTree;
	static TreeItem[] valsTreeItemBuffer = new TreeItem[21];
	static Text valsValName, valsValMin, valsValMax, valsValList;
	static Combo valsValType;
	static Tree jobsJobTree;
	static TreeItem[] jobsTreeItemBuffer = new TreeItem[32];
	static Text jobsJobname, jobsCommandPath, jobsScriptText, jobsScriptTextSQL, jobsHostName, jobsPortNumber;
	static Text jobsUserName, jobsPassword, jobsUserNameSQL, jobsPasswordSQL, jobsSIDName, jobsTNSNames;
	static Text jobstxDriverClass, jobstxJDBCURL;
	static Combo jobsJobType, jobsDrvType;
	static Button jobsTrgPGST, jobsTrgPGED, jobsTrgMTST, jobsTrgMTED, jobsUseAgentParam, jobsUseAgentParam2;
	static Tree rservRservTree;
	static TreeItem[] rservTreeItemBuffer = new TreeItem[10];
	static Text rservHostName, rservPortNumber;
	static Button rservEnableServer;

	//ウィザード
	static int selectedWizardContentCode = 0;
	static int currentWizardPage = 0;
	/**
	 * Cleared each time the wizard opens.
	 */
	static boolean changedStatuswzBtnCheck = false;
	static Label wizardTitle;
	static Button wzBtnTop, wzBtnBack, wzBtnNext, wzBtnClose, wzBtnCheck;
	static Button wzTopRadio1, wzTopRadio2, wzTopRadio3, wzTopRadio4;
	/**
	 * Each page composite is rebuilt by its wizardContent method and disposed when the wizard
	 * moves off it.
	 */
	static Composite wizardSCompositeTop, wizardSCompositeSetupTGC_1, wizardSCompositeLoadSample_1;
	static Composite wizardSCompositeSetupJDBC_1, wizardSCompositeSetupJDBC_2, wizardSCompositeSetupJDBC_3,
		wizardSCompositeSetupJDBC_4, wizardSCompositeSetupJDBC_5;
	static Composite wizardSCompositeHowToTrans_1, wizardSCompositeHowToTrans_2, wizardSCompositeHowToTrans_3,
		wizardSCompositeHowToTrans_4, wizardSCompositeHowToTrans_5, wizardSCompositeHowToTrans_6,
		wizardSCompositeHowToTrans_7, wizardSCompositeHowToTrans_8, wizardSCompositeHowToTrans_9,
		wizardSCompositeHowToTrans_10;

	/**
	 * The order matters: window and helpers first, then the optional local server, the splash and
	 * the wizard, and the event loop last.
	 */
	public static void main(String[] args) {
		// execDir is joined to file names by plain concatenation, so a non-empty value needs its
		// trailing separator; empty means the working directory.
		execDir = System.getProperty("tgc.execDir", "");
		tgc owner = new tgc();
		owner.createWindow();
		if (autostartLocalTGServer) {
			owner.tgcout(MsgTypeInf, "TGC", "Now starting up local TG server...");
			// commandMessenger exists only after createWindow, which is why this call comes after
			// it.
			commandMessenger.setCommandLine(new String[] {execDir + "tg.bat", "-listener", "-slave",
				"-address", startupAddress, "-port", startupPort});
		}
		owner.openSplash(false);
		if (automaticOpenTGWizard) owner.openWizard();
		// Returns once the shell is disposed, which W_terminateTGC does after saving the settings.
		loop(shell);
		display.dispose();
		System.exit(0);
	}

	/**
	 * Runs the event loop until the shell closes; an error in a listener is shown, not fatal.
	 */
	static void loop(Shell s) {
		// An exception from any listener is logged with a time stamp and shown in the console, and
		// the loop goes on.
		while (!s.isDisposed()) {
			try {
				if (!display.readAndDispatch()) display.sleep();
			} catch (Exception e) {
				tgcWriter.logPrintln(logTime.GetTime());
				tgcWriter.logPrintln("    " + e);
				// A fresh tgc is enough because tgcout reads only static state; nothing is shown
				// once the console is disposed.
				if (!mntrConsole.isDisposed()) new tgc().tgcout(MsgTypeErr, "TGC", e.toString());
			}
		}
	}

	/**
	 * Builds the main window; the receiver of the server's messages runs from the UI thread.
	 */
	void createWindow() {
		// The log writer, command runner and address list are made first, all from execDir.
		display = Display.getDefault();
		tgcWriter = new TgcWriter(execDir + "tgc.log");
		commandMessenger = new CommandMessenger(this);
		manageConnectAddress = new ManageConnectAddress(execDir + "tgc.adr");
		tgTalker.initialize();
		// System colours as defaults, which loadTgcConfiguration may replace from tgc.ini.
		colorConsoleForeground = display.getSystemColor(SWT.COLOR_BLACK);
		colorConsoleBackground = display.getSystemColor(SWT.COLOR_WHITE);
		loadTgcConfiguration();
		// These images must exist before createToolBar, which sets the red sync image.
		imgTGSyncRedEnabled = blankImage(SWT.COLOR_RED);
		imgTGSyncRedDisabled = blankImage(SWT.COLOR_DARK_RED);
		imgTGSyncGreenEnabled = blankImage(SWT.COLOR_GREEN);
		imgTGSyncGreenDisabled = blankImage(SWT.COLOR_DARK_GREEN);
		iconRServer = blankImage(SWT.COLOR_GRAY);
		iconRServerOnline = blankImage(SWT.COLOR_BLUE);

		// Emptied so that a rebuilt window registers only its own items.
		stateItems.clear();
		shell = new Shell(display);
		shell.setLayout(new GridLayout(1, false));
		// Cancelling the close hands it to W_terminateTGC, which saves settings, tells a connected
		// server exit and disposes the shell itself.
		shell.addListener(SWT.Close, e -> {
			e.doit = false;
			W_terminateTGC();
		});
		createMenuBar();
		createToolBar();

		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		SashForm left = new SashForm(sash, SWT.VERTICAL);
		leftWindow = new Text(left, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.WRAP);
		mntrAgent = new Text(left, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
		SashForm right = new SashForm(sash, SWT.VERTICAL);
		mntrTPS = new Text(right, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		mntrConsole = new Text(right, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// The console popup reuses adapters of the Edit menu; its items enter stateItems like the
		// others.
		Menu popup = new Menu(mntrConsole);
		item(popup, "Copy", SWT.PUSH, new CopyConsoleTextAdapter(this), -2, 1);
		item(popup, "Clear", SWT.PUSH, new ClearWindowsAdapter(this), -2, 1);
		mntrConsole.setMenu(popup);
		// The left column takes a quarter of the width; on the right the monitor pane takes a
		// third of the height and the console two thirds.
		sash.setWeights(new int[] {1, 3});
		right.setWeights(new int[] {1, 2});
		// One font for all three panes, from the loaded settings.
		Font font = new Font(display, new FontData(stateFontName, stateFontHeight, stateFontStyle));
		mntrConsole.setFont(font);
		mntrTPS.setFont(font);
		mntrAgent.setFont(font);

		setTitleUpdated(configUpdatedFlag);
		leftWindowReset();
		// The menus now exist, so -2 disables every item whose range does not include it.
		setTgState(-2);
		// At least 1000 pixels wide, wider when the menus and toolbar need it, and 700 high.
		shell.setSize(Math.max(1000, shell.computeSize(SWT.DEFAULT, SWT.DEFAULT).x), 700);
		shell.open();
		// Starts the polling: receiveMessages schedules itself again each time until the shell is
		// gone.
		display.timerExec(100, this::receiveMessages);
	}

	/** A blank placeholder image in one colour. */
	static Image blankImage(int color) {
		// A 16 by 16 square filled with the system colour; the GC is disposed at once, and the
		// image lives on with whoever uses it.
		Image image = new Image(display, 16, 16);
		GC gc = new GC(image);
		gc.setBackground(display.getSystemColor(color));
		gc.fillRectangle(0, 0, 16, 16);
		gc.dispose();
		return image;
	}

	/** The menu labels in Japanese; RegionID JP chooses them at start. */
	static String[][] labelsJP = {
		{"&File", "ファイル(&F)"}, {"&New", "新規(&N)"}, {"&Open...", "開く(&O)..."}, {"&Save", "保存(&S)"},
		{"Save &As...", "名前を付けて保存(&A)..."}, {"E&xit", "終了(&X)"}, {"&Edit", "編集(&E)"},
		{"&Copy console text", "コンソールをコピー(&C)"}, {"C&lear windows", "ウィンドウをクリア(&L)"},
		{"&Preferences...", "環境設定(&P)..."}, {"&Server", "サーバ(&S)"},
		{"&Connect to TG server...", "TGサーバに接続(&C)..."}, {"&Disconnect from TG server", "TGサーバから切断(&D)"},
		{"&Start up local TG server...", "ローカルTGサーバを起動(&S)..."}, {"S&hut down TG server", "TGサーバを停止(&H)"},
		{"&Autostart local TG server", "ローカルTGサーバを自動起動(&A)"}, {"Enable &master server", "マスタサーバを有効にする(&M)"},
		{"&TG servers...", "TGサーバ一覧(&T)..."}, {"&Configure", "設定(&C)"}, {"&Configure TG...", "TGの設定(&C)..."},
		{"&Jobs...", "ジョブ(&J)..."}, {"&Synchronize configuration", "設定を同期(&S)"}, {"Check &driver", "ドライバを確認(&D)"},
		{"Check driver for &MySQL", "MySQLのドライバを確認(&M)"}, {"Check driver for &PostgreSQL", "PostgreSQLのドライバを確認(&P)"},
		{"Check driver for &ORACLE", "ORACLEのドライバを確認(&O)"}, {"Check c&onfiguration", "設定を確認(&O)"},
		{"Check &isolation level", "分離レベルを確認(&I)"}, {"&Run", "実行(&R)"}, {"&Connect", "接続(&C)"},
		{"&Start", "開始(&S)"}, {"S&top", "停止(&T)"}, {"&Disconnect", "切断(&D)"}, {"&Auto execution", "自動実行(&A)"},
		{"&Verbose", "詳細表示(&V)"}, {"Specify a&gents...", "エージェントを指定(&G)..."}, {"&Monitor", "モニタ(&M)"},
		{"&Start monitoring", "モニタ開始(&S)"}, {"Start monitoring &details", "詳細モニタ開始(&D)"},
		{"S&top monitoring", "モニタ停止(&T)"}, {"Monitoring &period...", "モニタ期間(&P)..."},
		{"Monitor &unlimitedly", "無期限にモニタ(&U)"}, {"Throughput s&ummary", "スループット概要(&U)"},
		{"Throughput de&tails", "スループット詳細(&T)"}, {"&Initialize throughput", "スループットを初期化(&I)"},
		{"Sp&ool messages", "メッセージをスプール(&O)"}, {"&Help", "ヘルプ(&H)"}, {"&Help...", "ヘルプ(&H)..."},
		{"&Website", "ウェブサイト(&W)"}, {"&About", "バージョン情報(&A)"}};

	/** A menu label in the language of RegionID. */
	static String label(String text) {
		// Linear search of labelsJP by the English text; text missing from the table, and every
		// region but JP, come back unchanged.
		if (RegionID.equals("JP")) {
			for (String[] l : labelsJP) if (l[0].equals(text)) return l[1];
		}
		return text;
	}

	/**
	 * Adds a menu item; it is enabled while the TG state lies in minState..maxState.
	 */
	static MenuItem item(Menu menu, String text, int style, SelectionListener listener, int minState, int maxState) {
		MenuItem item = new MenuItem(menu, style);
		item.setText(label(text));
		if (listener != null) item.addSelectionListener(listener);
		// The range is inclusive at both ends: Start (0, 0) is enabled only in WAIT, Disconnect
		// (0, 1) in WAIT and ACTV.
		stateItems.add(new Object[] {(Consumer<Boolean>) item::setEnabled, minState, maxState});
		return item;
	}

	/**
	 * A cascade on the bar with its drop-down menu; the caller adds the items.
	 */
	static Menu menu(Menu bar, String text) {
		MenuItem cascade = new MenuItem(bar, SWT.CASCADE);
		cascade.setText(label(text));
		Menu menu = new Menu(shell, SWT.DROP_DOWN);
		cascade.setMenu(menu);
		return menu;
	}

	/**
	 * Builds the menus in bar order; the mb fields keep the items that other methods enable,
	 * disable or check.
	 */
	void createMenuBar() {
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu m = menu(bar, "&File");
		item(m, "&New", SWT.PUSH, new ConfFileNewAdapter(this), -2, 1);
		item(m, "&Open...", SWT.PUSH, new ConfFileOpenAdapter(this), -2, 1);
		item(m, "&Save", SWT.PUSH, new ConfFileSaveAdapter(this), -2, 1);
		item(m, "Save &As...", SWT.PUSH, new ConfFileSaveAsAdapter(this), -2, 1);
		new MenuItem(m, SWT.SEPARATOR);
		item(m, "E&xit", SWT.PUSH, new TerminateTGCAdapter(this), -2, 1);
		m = menu(bar, "&Edit");
		item(m, "&Copy console text", SWT.PUSH, new EditCopyConsoleTextAdapter(this), -2, 1);
		item(m, "C&lear windows", SWT.PUSH, new ClearWindowsAdapter(this), -2, 1);
		new MenuItem(m, SWT.SEPARATOR);
		mbConfigureTGC = item(m, "&Preferences...", SWT.PUSH, new ConfigureTGCAdapter(this), -2, 1);
		m = menu(bar, "&Server");
		// Enabled only at -2, so no second connection can be opened over the first from the menu.
		item(m, "&Connect to TG server...", SWT.PUSH, new SetupTGServerAdapter(this), -2, -2);
		item(m, "&Disconnect from TG server", SWT.PUSH, new DisconnectFromTGServerAdapter(this), -1, 1);
		new MenuItem(m, SWT.SEPARATOR);
		item(m, "&Start up local TG server...", SWT.PUSH, new StartupTGAdapter(this), -2, 1);
		item(m, "S&hut down TG server", SWT.PUSH, new DisconnectAdapter(this), -1, 1);
		mbAutostartLocalTGServer = item(m, "&Autostart local TG server", SWT.CHECK, new AutostartLocalAdapter(this), -2, 1);
		// The check mirrors the value read from tgc.ini.
		mbAutostartLocalTGServer.setSelection(autostartLocalTGServer);
		new MenuItem(m, SWT.SEPARATOR);
		mbEnableMasterServer = item(m, "Enable &master server", SWT.CHECK, new EnableMasterServerAdapter(this), -1, -1);
		mbConfigureTGServ = item(m, "&TG servers...", SWT.PUSH, new ConfigureTgServerListener(this), -2, 1);
		m = menu(bar, "&Configure");
		mbConfigureTG = item(m, "&Configure TG...", SWT.PUSH, new ConfigureTG0Adapter(this), -2, 1);
		mbConfigureJobs = item(m, "&Jobs...", SWT.PUSH, new ConfigureTG4Adapter(this), -2, 1);
		item(m, "&Synchronize configuration", SWT.PUSH, new SynchronizeConfigAdapter(this), -1, -1);
		new MenuItem(m, SWT.SEPARATOR);
		item(m, "Check &driver", SWT.PUSH, new CheckDriverAdapter(this), -1, 1);
		item(m, "Check driver for &MySQL", SWT.PUSH, new CheckDriverMySQLAdapter(this), -1, 1);
		item(m, "Check driver for &PostgreSQL", SWT.PUSH, new CheckDriverPostgreSQLAdapter(this), -1, 1);
		item(m, "Check driver for &ORACLE", SWT.PUSH, new CheckDriverOracleAdapter(this), -1, 1);
		item(m, "Check c&onfiguration", SWT.PUSH, new CheckConfigrationAdapter(this), -1, 1);
		item(m, "Check &isolation level", SWT.PUSH, new CheckIsolationLevelAdapter(this), -1, 1);
		m = menu(bar, "&Run");
		item(m, "&Connect", SWT.PUSH, new ConnectAdapter(this), -1, -1);
		item(m, "&Start", SWT.PUSH, new StartAdapter(this), 0, 0);
		item(m, "S&top", SWT.PUSH, new StopAdapter(this), 1, 1);
		item(m, "&Disconnect", SWT.PUSH, new DisconnectCommandAdapter(this), 0, 1);
		new MenuItem(m, SWT.SEPARATOR);
		mbAutoExecution = item(m, "&Auto execution", SWT.CHECK, new AutoExecutionAdapter(this), -2, 1);
		new MenuItem(m, SWT.SEPARATOR);
		mbVerboseAgent = item(m, "&Verbose", SWT.CHECK, new VerboseAgentAdapter(this), 0, 1);
		mbSpecifyAgents = item(m, "Specify a&gents...", SWT.PUSH, new VerboseAgentsAdapter(this), -2, 1);
		m = menu(bar, "&Monitor");
		item(m, "&Start monitoring", SWT.PUSH, new MonitoringStartAdapter(this), -1, 1);
		item(m, "Start monitoring &details", SWT.PUSH, new MonitoringStartDetailsAdapter(this), -1, 1);
		item(m, "S&top monitoring", SWT.PUSH, new MonitoringStopAdapter(this), -1, 1);
		item(m, "Monitoring &period...", SWT.PUSH, new MonitoringPeriodAdapter(this), -2, 1);
		mbEnableMonitoringUnlimitedly = item(m, "Monitor &unlimitedly", SWT.CHECK, new MonitoringUnlimitedlyAdapter(this), -2, 1);
		new MenuItem(m, SWT.SEPARATOR);
		item(m, "Throughput s&ummary", SWT.PUSH, new ThroughputSummaryAdapter(this), -1, 1);
		item(m, "Throughput de&tails", SWT.PUSH, new ThroughputDetailsAdapter(this), -1, 1);
		item(m, "&Initialize throughput", SWT.PUSH, new InitializeThroughputAdapter(this), -1, 1);
		new MenuItem(m, SWT.SEPARATOR);
		mbSpoolMessages = item(m, "Sp&ool messages", SWT.CHECK, new SpoolMessagesAdapter(this), -1, 1);
		m = menu(bar, "&Help");
		mbWizard = item(m, "&Help...", SWT.PUSH, new OpenWizardAdapter(this), -2, 1);
		item(m, "&Website", SWT.PUSH, new WebsiteAdapter(this), -2, 1);
		item(m, "&About", SWT.PUSH, new OpenSplashAdapter(this), -2, 1);
	}

	/**
	 * Like item, for a push button on the toolbar.
	 */
	static ToolItem tool(ToolBar bar, String text, SelectionListener listener, int minState, int maxState) {
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText(label(text));
		if (listener != null) item.addSelectionListener(listener);
		stateItems.add(new Object[] {(Consumer<Boolean>) item::setEnabled, minState, maxState});
		return item;
	}

	void createToolBar() {
		ToolBar bar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
		tool(bar, "Server", new SetupTGServerAdapter(this), -2, -2);
		tiConfigureTG = tool(bar, "Configure", new ConfigureTG0Adapter(this), -2, 1);
		tiConfigureTGServ = tool(bar, "TG servers", new ConfigureTgServerListener(this), -2, 1);
		tiSyncConfig = tool(bar, "Sync", new SynchronizeConfigAdapter(this), -1, -1);
		tiSyncConfig.setImage(imgTGSyncRedEnabled);
		tiSyncConfig.setDisabledImage(imgTGSyncRedDisabled);
		new ToolItem(bar, SWT.SEPARATOR);
		tool(bar, "Connect", new ConnectTGAdapter(this), -1, -1);
		// Start on the toolbar is enabled at -1 as well as 0; from -1 W_StartTG sends connect when
		// auto execution is on.
		tool(bar, "Start", new StartTGAdapter(this), -1, 0);
		tool(bar, "Stop", new StopTGAdapter(this), 1, 1);
		tool(bar, "Disconnect", new DisconnectTGAdapter(this), 0, 1);
		new ToolItem(bar, SWT.SEPARATOR);
		tool(bar, "Monitor", new MonitoringStartTGAdapter(this), -1, 1);
		tool(bar, "Monitor stop", new MonitoringStopTGAdapter(this), -1, 1);
		tiSpecifyAgents = tool(bar, "Agents", new VerboseAgentsAdapter(this), -2, 1);
		// A push tool item has no check state, so its listener flips the Spool messages menu check
		// and passes the new state on.
		tiSpoolMessages = tool(bar, "Spool", null, -1, 1);
		tiSpoolMessages.addListener(SWT.Selection, e -> {
			mbSpoolMessages.setSelection(!mbSpoolMessages.getSelection());
			P_SpoolMessages(mbSpoolMessages.getSelection());
		});
		tool(bar, "Copy", new CopyConsoleTextAdapter(this), -2, 1);
	}

	/**
	 * Enables the menu and tool items that the TG state allows.
	 */
	void setTgState(int state) {
		// Each item is enabled when min <= state <= max: state 0 enables (-1, 1) and (0, 0) but
		// not (1, 1).
		tgState = state;
		for (Object[] item : stateItems) {
			((Consumer<Boolean>) item[0]).accept((Integer) item[1] <= state && state <= (Integer) item[2]);
		}
		// The loop may have enabled the configure items, so they are turned off again while a
		// configuration window is open.
		if (statusOpenConfigureAgents || live(rservRservTree)) setConfigureItems(false);
		// state must lie in -2 to 1, because state + 2 indexes the four names; -2 gives not
		// connected.
		String[] names = {"not connected", "DISC", "WAIT", "ACTV"};
		showLeftWindow("State  : " + names[state + 2]);
	}

	void showLeftWindow(String state) {
		// Address and target are shown only while a server is connected.
		leftWindow.setText("TG server : " + (tgState == -2 ? "-" : connectAddress + ":" + connectPort) + Text.DELIMITER
			+ "Target : " + (tgState == -2 ? "-" : targetDatabase) + Text.DELIMITER + state);
	}

	/**
	 * Clears the target and the agent pane after a disconnect.
	 */
	void leftWindowReset() {
		targetDatabase = "";
		mntrAgent.setText("");
		showLeftWindow("State  : -");
	}

	void setTitleUpdated(boolean updated) {
		// The title names the file, or (no file), and ends with " *" while updated is true.
		shell.setText("TG Controller - " + (confFileName.length() == 0 ? "(no file)" : confFileName) + (updated ? " *" : ""));
	}

	void setConsoleColor(boolean on) {
		// null restores SWT's default colours; true uses the configured console colours.
		mntrConsole.setForeground(on ? colorConsoleForeground : null);
		mntrConsole.setBackground(on ? colorConsoleBackground : null);
	}

	/** Appends text to a pane, keeping its last maxLines lines. */
	static void append(Text pane, String text, int maxLines) {
		// Line ends become the platform delimiter, so the counting and cutting below see one kind
		// only.
		pane.append(text.replace("\r\n", "\n").replace("\n", Text.DELIMITER));
		// text ends with a delimiter, so the -1 leaves out the empty last line; with maxLines 20
		// and 23 counted lines, over is 2.
		int over = pane.getLineCount() - 1 - maxLines;
		if (over > 0) {
			String all = pane.getText();
			int cut = 0;
			// Each pass moves cut past one more delimiter; after over passes the first over lines
			// lie before it and are dropped.
			for (int i = 0; i < over; i++) cut = all.indexOf(Text.DELIMITER, cut) + Text.DELIMITER.length();
			pane.setText(all.substring(cut));
			// Scrolls to the end after the text is replaced.
			pane.setTopIndex(pane.getLineCount() - 1);
		}
	}

	/** tgc's own line in the console and the log. */
	void tgcout(String type, String source, String message) {
		// Time stamp, source, then " ERROR : " or " : " by type; the same line goes to the console
		// and to tgc.log.
		String line = logTime.GetTimeMMDDHHMISS_TGC() + " " + source + (type.equals(MsgTypeErr) ? " ERROR : " : " : ") + message;
		append(mntrConsole, line + Text.DELIMITER, consoleMaxLines);
		tgcWriter.logPrintln(line);
	}

	void W_copyConsoleText() {
		// The selection if there is one, else the whole console; nothing is copied when that is
		// empty.
		String text = mntrConsole.getSelectionText().length() > 0 ? mntrConsole.getSelectionText() : mntrConsole.getText();
		if (text.length() == 0) return;
		Clipboard clipboard = new Clipboard(display);
		clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
		clipboard.dispose();
	}

	/**
	 * Closes down in order: settings saved, exit sent only when connected, receiver stopped, a log
	 * line written, and the shell disposed, which ends the event loop.
	 */
	void W_terminateTGC() {
		P_saveTgcConfiguration();
		if (TGConnectionStatus) tgTalker.sendMessage("exit");
		stopReceiver();
		tgcWriter.logPrintln(logTime.GetTime());
		tgcWriter.logPrintln("    TGC terminated.");
		shell.dispose();
	}

	/**
	 * Runs modally: returns when the dialog is closed.
	 */
	static void openDialog(Shell dialog) {
		// Centres the packed dialog on the main window: main at x 100 with width 1000 and a dialog
		// 400 wide gives x 100 + 300 = 400.
		dialog.pack();
		Rectangle p = shell.getBounds();
		Rectangle d = dialog.getBounds();
		dialog.setLocation(p.x + (p.width - d.width) / 2, p.y + (p.height - d.height) / 2);
		dialog.open();
	}

	/**
	 * A label and a text filling its grid cell, at least 150 pixels wide.
	 */
	static Text field(Composite parent, String name, String value) {
		new Label(parent, SWT.NONE).setText(label(name));
		Text text = new Text(parent, SWT.BORDER);
		text.setText(value);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = Math.max(150, text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		text.setLayoutData(data);
		return text;
	}

	/**
	 * A push button with its label translated; a null listener adds none.
	 */
	static Button button(Composite parent, String text, SelectionListener listener) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label(text));
		if (listener != null) button.addSelectionListener(listener);
		return button;
	}

	/**
	 * A dialog owned by the main window and modal to the application, with a grid of the given
	 * number of columns.
	 */
	static Shell dialogShell(String title, int columns) {
		Shell dialog = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setText(label(title));
		dialog.setLayout(new GridLayout(columns, false));
		return dialog;
	}

	/** The connect dialog; a connection it opened gets the receiver. */
	void W_SetupTGServer() {
		Shell dialog = dialogShell("Connect to TG server", 2);
		new Label(dialog, SWT.NONE).setText(label("Address"));
		Combo address = new Combo(dialog, SWT.DROP_DOWN);
		// The address list comes from manageConnectAddress; picking one fills the port from ports
		// at the same index, so the two lists must stay in step.
		address.setItems(manageConnectAddress.addresses.toArray(new String[0]));
		address.setText(connectAddress);
		address.setLayoutData(new GridData(200, SWT.DEFAULT));
		Text port = field(dialog, "Port", Integer.toString(connectPort));
		address.addListener(SWT.Selection, e -> port.setText(manageConnectAddress.ports.get(address.getSelectionIndex())));
		Composite buttons = new Composite(dialog, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
		buttons.setLayout(new FillLayout());
		button(buttons, "OK", new TgConnectOkListener(this, address, port, dialog));
		button(buttons, "Test", new TgConnectResultListener(this, address, port));
		button(buttons, "Cancel", new CloseShellListener(this, dialog));
		// However the dialog closes, the receiver starts only if a target was set and
		// checkStatus() returns 0.
		dialog.addListener(SWT.Dispose, e -> {
			if (TGCConnectionTarget && tgTalker.checkStatus() == 0) startReceiver();
		});
		openDialog(dialog);
	}

	/** The dialog that starts a TG server on this machine (tg.bat in execDir). */
	void W_StartupTG() {
		// Takes the shell0 slot, so while it is open shell0Open reports a window and the
		// configuration editors only bring it forward.
		shell0 = dialogShell("Start up local TG server", 2);
		startupTGuseDefaultSetting = new Button(shell0, SWT.CHECK);
		startupTGuseDefaultSetting.setText(label("Use default settings"));
		startupTGuseDefaultSetting.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		startupTGuseDefaultSetting.setSelection(flagStartupTGuseDefaultSetting);
		startupTGuseDefaultSetting.addSelectionListener(new TgStartupDefaultListener(this));
		startupTGListenAddress = field(shell0, "Listen address", startupAddress);
		startupTGListenPort = field(shell0, "Listen port", startupPort);
		// Address and port can be edited only while default settings are off.
		startupTGListenAddress.setEnabled(!flagStartupTGuseDefaultSetting);
		startupTGListenPort.setEnabled(!flagStartupTGuseDefaultSetting);
		Composite buttons = new Composite(shell0, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
		buttons.setLayout(new FillLayout());
		button(buttons, "Start", new StartLocalTgListener(this));
		button(buttons, "Close", new CloseStartupListener(this));
		openDialog(shell0);
	}

	void startReceiver() {
		// Any previous receiver is stopped and the buffer emptied before a new one starts.
		stopReceiver();
		receivedBuffer = "";
		tgMessenger = new TgMessenger();
		tgMessenger.initialize("\r\n");
		tgMessenger.setProperty(tgTalker, execDir + "tgc.log");
		Thread thread = new Thread(tgMessenger);
		// A daemon thread, so it never holds the JVM open.
		thread.setDaemon(true);
		thread.start();
		// A fresh connection has not been sent this configuration, so the sync icon turns red, and
		// the state becomes DISC.
		syncRed();
		setTgState(-1);
		tgcout(MsgTypeInf, "TGC", "Connected to TG server " + connectAddress + ":" + connectPort + ".");
	}

	void stopReceiver() {
		if (tgMessenger != null) tgMessenger.terminateMessenger();
		tgMessenger = null;
	}

	/**
	 * Splits the framed messages the TG server sent, as InterAgent does:
	 * :TGSrvMsgBgn:ID:DEST:TYPE:LENGTH:CONTENT. Runs on the UI thread every 100 ms.
	 */
	void receiveMessages() {
		// Once the shell is gone the method returns without scheduling itself again, which ends
		// the polling.
		if (shell.isDisposed()) return;
		// Nothing is read until a messenger with a buffer exists; the timer still runs meanwhile.
		if (tgMessenger != null && tgMessenger.messageBuffer != null) {
			while (tgMessenger.checkMessage()) receivedBuffer += tgMessenger.getMessage();
			int start;
			// A frame is looked at only when at least 34 characters follow its header start,
			// enough to hold the length field.
			while ((start = receivedBuffer.indexOf(InterAgent.NetSvHead)) >= 0 && receivedBuffer.length() >= start + 34) {
				int size;
				try {
					// The 8-character length sits at start+25 to start+33; dest is at +14 to +19,
					// type at +19 to +24, and the content starts at +34.
					size = Integer.parseInt(receivedBuffer.substring(start + 25, start + 33));
				} catch (Exception e) {
					// An unreadable length drops the text up to one character past this header, so
					// the next search finds a later header.
					receivedBuffer = receivedBuffer.substring(start + 1);
					continue;
				}
				// An incomplete frame waits in the buffer for later ticks; with start 0 and length
				// 00000005, 39 characters are needed, the content is 34 to 39, and the buffer
				// keeps what follows 39.
				if (receivedBuffer.length() < start + 34 + size) break;
				String dest = receivedBuffer.substring(start + 14, start + 19);
				String type = receivedBuffer.substring(start + 19, start + 24);
				String content = receivedBuffer.substring(start + 34, start + 34 + size);
				receivedBuffer = receivedBuffer.substring(start + 34 + size);
				// Each frame is removed from the buffer before it is handled, in arrival order.
				handleMessage(dest, type, content);
			}
			// A status of -3 is taken as a closed connection: the receiver stops, the flags clear,
			// the panes reset and the state goes back to -2.
			if (tgTalker.checkStatus() == -3) {
				stopReceiver();
				TGConnectionStatus = false;
				flagLoggedInTG = false;
				setConsoleColor(false);
				leftWindowReset();
				setTgState(-2);
				tgcout(MsgTypeInf, "TGC", "Connection to TG server closed.");
			}
		}
		// Scheduled again for the next 100 ms.
		display.timerExec(100, this::receiveMessages);
	}

	void handleMessage(String dest, String type, String content) {
		// One trailing line end is cut for the displays; the plain console branch keeps the raw
		// content.
		String text = content.replaceAll("\r?\n$", "");
		// Console monitor messages feed the agent pane and the left window and go to the monitor
		// pane with a time stamp; other console messages go to the console as sent.
		if (dest.equals(InterAgent.MsgDestCon) && type.equals(InterAgent.MsgTypeMnt)) {
			showMonitorLine(text);
			append(mntrTPS, logTime.GetFormattedTime() + " " + text + Text.DELIMITER, messageWindowMaxLines);
		} else if (dest.equals(InterAgent.MsgDestCon)) {
			append(mntrConsole, content, consoleMaxLines);
		} else if (type.equals(InterAgent.MsgTypeTGStartupStat)) {
			// The startup status marks the session logged in and connected and turns the console
			// colours on.
			flagLoggedInTG = true;
			TGConnectionStatus = true;
			setConsoleColor(true);
			showMonitorLine(text);
		} else if (type.equals(InterAgent.MsgTypeTargetDBInfo)) {
			targetDatabase = text;
			// Applying the current state again refreshes the left window with the new target.
			setTgState(tgState);
		} else if (type.equals(InterAgent.MsgTypeTGConnect)) {
			// Agents connected means WAIT; during auto execution step 1 this sends start and a
			// timed monitor and moves to step 2.
			setTgState(0);
			if (autoStep == 1) {
				autoStep = 2;
				tgTalker.sendMessage("start");
				tgTalker.sendMessage("monitor " + monitoringPeriod);
			}
		} else if (type.equals(InterAgent.MsgTypeTGDisconnect)) {
			setTgState(-1);
			if (autoStep == 3) {
				autoStep = 0;
				tgcout(MsgTypeInf, "TGC", "Auto execution finished.");
			}
		} else if (type.equals(InterAgent.MsgTypeMonitorEND) && autoStep == 2) {
			autoStep = 3;
			tgTalker.sendMessage("stop");
			tgTalker.sendMessage("disconnect");
		} else if (type.equals(InterAgent.MsgTypeSyncComplete)) {
			// After a sync the target shown is the configured JDBC URL, and the sync icon turns
			// green.
			targetDatabase = paramDatabase[TgServerIndex][PointConnectURL];
			setTgState(tgState);
			tiSyncConfig.setImage(imgTGSyncGreenEnabled);
			tiSyncConfig.setDisabledImage(imgTGSyncGreenDisabled);
		} else if (type.equals(InterAgent.MsgTypeTGShutdown)) {
			tgcout(MsgTypeInf, "TGC", "TG server shut down.");
		} else if (type.equals(InterAgent.MsgTypeTGJobStart)) {
			tgcout(MsgTypeInf, "TGC", "Job started : " + text);
		} else if (type.equals(InterAgent.MsgTypeTGJobEnd)) {
			tgcout(MsgTypeInf, "TGC", "Job ended : " + text);
		}
	}

	/** A monitor line (ID:n State:s Agents:a/n ...) in the agent pane and the left window. */
	void showMonitorLine(String line) {
		// Tokens without a colon are skipped; splitting at the first colon keeps any later colons
		// in the value.
		String[] tokens = line.split(" ");
		String state = "";
		StringBuilder figures = new StringBuilder();
		for (String token : tokens) {
			String[] kv = token.split(":", 2);
			if (kv.length < 2) continue;
			if (kv[0].equals("State")) state = kv[1];
			// Each key is padded to 9 characters: State:ACTV becomes State, four spaces, then ":
			// ACTV".
			figures.append(String.format("%-9s: %s", kv[0], kv[1])).append(Text.DELIMITER);
		}
		mntrAgent.setText(figures.toString());
		// ACTV maps to 1, WAIT to 0, and any other or missing State to -1.
		int s = state.equals("ACTV") ? 1 : state.equals("WAIT") ? 0 : -1;
		// The state is set only when it changes, sparing a walk over all items for every monitor
		// line.
		if (s != tgState) setTgState(s);
	}

	/** Sends a command to the connected TG server, or says that none is connected. */
	void sendTG(String command) {
		// With no server (-2) an information box opens and nothing is sent.
		if (tgState == -2) {
			MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
			box.setText("Information");
			box.setMessage("Connect to a TG server first (Server > Connect to TG server...).");
			box.open();
			return;
		}
		tgTalker.sendMessage(command);
	}

	void W_ConnectTG() {
		sendTG("connect");
	}

	void W_StartTG() {
		// With auto execution on and the state DISC, this starts the autoStep chain by connecting;
		// handleMessage sends start once the agents connect.
		if (autoExecution && tgState == -1) {
			autoStep = 1;
			sendTG("connect");
		} else {
			sendTG("start");
		}
	}

	void W_StopTG() {
		sendTG("stop");
	}

	void W_DisconnectTG() {
		sendTG("disconnect");
	}

	void W_CheckConfigration() {
		sendTG("check config");
	}

	void W_CheckIsolationLevel() {
		sendTG("check isolationlevel");
	}

	void P_ShowThroughputSummary() {
		sendTG("show throughput");
	}

	void P_ShowThroughputDetails() {
		sendTG("show throughput details");
	}

	void P_MonitoringStart() {
		// Unlimited sends a bare monitor; otherwise the period follows, as in monitor 60.
		sendTG(monitoringUnlimitedly ? "monitor" : "monitor " + monitoringPeriod);
	}

	void P_MonitoringStartDetails() {
		sendTG(monitoringUnlimitedly ? "monitor details" : "monitor details " + monitoringPeriod);
	}

	void P_MonitoringStop() {
		sendTG("monitor stop");
	}

	void P_EnableMonitoringUnlimitedly(boolean on) {
		monitoringUnlimitedly = on;
	}

	void P_AutoExecution(boolean on) {
		autoExecution = on;
	}

	void P_EnableMasterServer(boolean on) {
		sendTG("set master " + on);
	}

	/** Verbose on for the agents marked VERBOSE (all when none is), or off. */
	void P_verboseAgent(boolean on) {
		stateVerboseAgent = on;
		String ids = "";
		// All 1000 rows of the server are scanned: agents 0 and 3 marked VERBOSE give verbose on 0
		// 3, and none marked gives verbose on alone.
		for (int i = 0; i < agentStatus[TgServerIndex].length; i++) {
			if ("VERBOSE".equals(agentStatus[TgServerIndex][i][agStatVerbose])) ids += " " + i;
		}
		sendTG(on ? "verbose on" + ids : "verbose off");
	}

	/** true: the spool dialog (a file name, or the server's default name); false: spool off. */
	void P_SpoolMessages(boolean on) {
		// Off needs no dialog: spooling is cleared and spool off sent at once.
		if (!on) {
			stateSpooling = false;
			sendTG("spool off");
			return;
		}
		Shell cfg4m = dialogShell("Spool messages", 2);
		Text fileName = field(cfg4m, "Spool file on the TG server", "");
		fileName.setLayoutData(new GridData(300, SWT.DEFAULT));
		Composite buttons = buttonRow(cfg4m, 2);
		button(buttons, "Spool", new SpoolMessagesOkListener(this, fileName, cfg4m));
		button(buttons, "Default name", new SpoolMessagesDefaultListener(this, cfg4m));
		button(buttons, "Cancel", new CloseShellListener(this, cfg4m));
		// Both spool controls stay off while the dialog is open; on disposal the check follows
		// stateSpooling and setTgState enables them again by their ranges.
		mbSpoolMessages.setEnabled(false);
		tiSpoolMessages.setEnabled(false);
		cfg4m.addListener(SWT.Dispose, e -> {
			mbSpoolMessages.setSelection(stateSpooling);
			setTgState(tgState);
		});
		openDialog(cfg4m);
	}

	/**
	 * A right-aligned row spanning the given columns, its buttons of equal width.
	 */
	static Composite buttonRow(Composite parent, int columns) {
		Composite buttons = new Composite(parent, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, columns, 1));
		buttons.setLayout(new FillLayout());
		return buttons;
	}

	//TGC設定ファイル（execDir/tgc.ini）

	static String rgb(Color c) {
		// A colour as "r,g,b", the form that ints reads back.
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	static String rect(Rectangle r) {
		// Bounds as "x,y,width,height"; null gives an empty string.
		return r == null ? "" : r.x + "," + r.y + "," + r.width + "," + r.height;
	}

	static int[] ints(String value, int count) {
		String[] v = value.split(",");
		// A wrong number of parts gives null; an empty value splits into one part, so it never
		// passes for 3 or 4, and parts that are not numbers throw.
		if (v.length != count) return null;
		int[] n = new int[count];
		for (int i = 0; i < count; i++) n[i] = Integer.parseInt(v[i].trim());
		return n;
	}

	/** Reads tgc.ini; a missing file or value keeps the default. */
	static void loadTgcConfiguration() {
		Properties p = new Properties();
		// A missing or unreadable file keeps every default.
		try (FileReader in = new FileReader(execDir + "tgc.ini")) {
			p.load(in);
		} catch (Exception e) {
			return;
		}
		// One try covers every value, so the first bad value stops the reading and all values
		// after it keep their defaults.
		try {
			int[] c = ints(p.getProperty("ConsoleForeground", ""), 3);
			if (c != null) colorConsoleForeground = new Color(display, new RGB(c[0], c[1], c[2]));
			c = ints(p.getProperty("ConsoleBackground", ""), 3);
			if (c != null) colorConsoleBackground = new Color(display, new RGB(c[0], c[1], c[2]));
			stateFontName = p.getProperty("FontName", stateFontName);
			stateFontHeight = Integer.parseInt(p.getProperty("FontHeight", "" + stateFontHeight));
			stateFontStyle = Integer.parseInt(p.getProperty("FontStyle", "" + stateFontStyle));
			messageWindowMaxLines = Integer.parseInt(p.getProperty("MessageWindowMaxLines", "" + messageWindowMaxLines));
			consoleMaxLines = Integer.parseInt(p.getProperty("ConsoleMaxLines", "" + consoleMaxLines));
			RegionID = p.getProperty("RegionID", RegionID);
			automaticOpenTGWizard = Boolean.parseBoolean(p.getProperty("AutomaticOpenTGWizard", "" + automaticOpenTGWizard));
			autostartLocalTGServer = Boolean.parseBoolean(p.getProperty("AutostartLocalTGServer", "" + autostartLocalTGServer));
			monitoringPeriod = Integer.parseInt(p.getProperty("MonitoringPeriod", "" + monitoringPeriod));
			c = ints(p.getProperty("RectConfigureAgent", ""), 4);
			if (c != null) rectConfigureAgent = new Rectangle(c[0], c[1], c[2], c[3]);
			c = ints(p.getProperty("RectConfWizard", ""), 4);
			if (c != null) rectConfWizard = new Rectangle(c[0], c[1], c[2], c[3]);
			websiteURL = p.getProperty("Website", websiteURL);
			openerCommand = p.getProperty("Opener", openerCommand);
		} catch (Exception e) {
			System.err.println("tgc.ini : " + e);
		}
	}

	/**
	 * Writes every setting, also those the preferences window cannot change, over tgc.ini.
	 */
	void P_saveTgcConfiguration() {
		Properties p = new Properties();
		p.setProperty("ConsoleForeground", rgb(colorConsoleForeground));
		p.setProperty("ConsoleBackground", rgb(colorConsoleBackground));
		p.setProperty("FontName", stateFontName);
		p.setProperty("FontHeight", "" + stateFontHeight);
		p.setProperty("FontStyle", "" + stateFontStyle);
		p.setProperty("MessageWindowMaxLines", "" + messageWindowMaxLines);
		p.setProperty("ConsoleMaxLines", "" + consoleMaxLines);
		p.setProperty("RegionID", RegionID);
		p.setProperty("AutomaticOpenTGWizard", "" + automaticOpenTGWizard);
		p.setProperty("AutostartLocalTGServer", "" + autostartLocalTGServer);
		p.setProperty("MonitoringPeriod", "" + monitoringPeriod);
		p.setProperty("RectConfigureAgent", rect(rectConfigureAgent));
		p.setProperty("RectConfWizard", rect(rectConfWizard));
		p.setProperty("Website", websiteURL);
		p.setProperty("Opener", openerCommand);
		// A failure is reported in the console and does not stop the caller.
		try (FileWriter out = new FileWriter(execDir + "tgc.ini")) {
			p.store(out, "TG Controller settings");
		} catch (Exception e) {
			tgcout(MsgTypeErr, "TGC", "Failed to save tgc.ini : " + e);
		}
	}

	/** The preferences window: console colours and font, the panes' line limits, the language. */
	void W_ConfigureTGC() {
		// The flag stops WizardConfigureTGCAdapter from opening a second window, and the menu item
		// is off until this one is disposed.
		statusOpenConfigureTGC = true;
		mbConfigureTGC.setEnabled(false);
		// Colours and font are copied to the tmp fields, which the sample area shows.
		tmpColorConsoleForeground = colorConsoleForeground;
		tmpColorConsoleBackground = colorConsoleBackground;
		tmpStateFontName = stateFontName;
		tmpStateFontHeight = stateFontHeight;
		tmpStateFontStyle = stateFontStyle;
		Shell cfg4m = dialogShell("Preferences", 3);
		Text sampleArea = new Text(cfg4m, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
		sampleArea.setText("TG Controller" + Text.DELIMITER + "12:34:56 ID:0 State:ACTV TPS:100");
		sampleArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		sampleArea.setForeground(tmpColorConsoleForeground);
		sampleArea.setBackground(tmpColorConsoleBackground);
		sampleArea.setFont(new Font(display, new FontData(tmpStateFontName, tmpStateFontHeight, tmpStateFontStyle)));
		button(cfg4m, "Text color...", new PreferencesTextColorListener(this, cfg4m, sampleArea));
		button(cfg4m, "Background color...", new PreferencesBackgroundColorListener(this, cfg4m, sampleArea));
		button(cfg4m, "Font...", new PreferencesFontListener(this, cfg4m, sampleArea));
		Composite limits = new Composite(cfg4m, SWT.NONE);
		limits.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		limits.setLayout(new GridLayout(2, false));
		Text scrollBufferSysEve = field(limits, "Monitor lines kept", "" + messageWindowMaxLines);
		Text scrollBufferConsole = field(limits, "Console lines kept", "" + consoleMaxLines);
		new Label(limits, SWT.NONE).setText(label("Language (from the next start)"));
		Combo tgcLanguage = new Combo(limits, SWT.READ_ONLY);
		tgcLanguage.setItems(new String[] {"EN", "JP"});
		// JP selects item 1, any other region item 0.
		tgcLanguage.select(RegionID.equals("JP") ? 1 : 0);
		Composite buttons = buttonRow(cfg4m, 3);
		button(buttons, "OK", new PreferencesOkListener(this, scrollBufferSysEve, scrollBufferConsole, tgcLanguage, cfg4m));
		button(buttons, "Apply", new PreferencesApplyListener(this, scrollBufferSysEve, scrollBufferConsole, tgcLanguage));
		button(buttons, "Cancel", new PreferencesCancelListener(this, cfg4m));
		// Disposal by any button resets the flag and the menu item.
		cfg4m.addListener(SWT.Dispose, e -> {
			statusOpenConfigureTGC = false;
			mbConfigureTGC.setEnabled(true);
		});
		openDialog(cfg4m);
	}

	void W_specifyMonitoringPeriod() {
		Shell cfg4m = dialogShell("Monitoring period", 2);
		Text period = field(cfg4m, "Monitoring period (seconds)", "" + monitoringPeriod);
		Composite buttons = buttonRow(cfg4m, 2);
		button(buttons, "OK", new MonitoringPeriodOkListener(this, period, cfg4m));
		button(buttons, "Cancel", new MonitoringPeriodCancelListener(this, cfg4m));
		openDialog(cfg4m);
	}

	/** The specify agents dialog: row i is agent i; the rows marked VERBOSE are selected. */
	void W_verboseAgents() {
		// Only configured sessions get rows, so row i stands for agent i of agentStatus.
		int sessions = configuredSessions();
		Shell dialog = dialogShell("Specify agents", 1);
		new Label(dialog, SWT.NONE).setText(label("Agents shown by Verbose"));
		org.eclipse.swt.widgets.List agentList = new org.eclipse.swt.widgets.List(dialog, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		agentList.setLayoutData(new GridData(200, 200));
		for (int i = 0; i < sessions; i++) {
			agentList.add("Agent " + i);
			if ("VERBOSE".equals(agentStatus[TgServerIndex][i][agStatVerbose])) agentList.select(i);
		}
		Composite buttons = buttonRow(dialog, 1);
		button(buttons, "OK", new SpecifyAgentsOkListener(this, sessions, agentList, dialog));
		button(buttons, "Cancel", new SpecifyAgentsCancelListener(this, dialog));
		// Both entries are disabled as the dialog opens.
		mbSpecifyAgents.setEnabled(false);
		tiSpecifyAgents.setEnabled(false);
		openDialog(dialog);
	}

	/** SESSIONS of the configuration. */
	static int configuredSessions() {
		try {
			// SESSIONS capped at the 1000 agentStatus rows, so 1500 gives 1000; a missing or
			// non-numeric value gives 0.
			return Math.min(Integer.parseInt(paramDatabase[TgServerIndex][PointSessions]), agentStatus[TgServerIndex].length);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The splash window; at start it closes by itself after a few seconds, always on a click. */
	void openSplash(boolean fromMenu) {
		// Borderless and on top, owned by the main window.
		Shell splash = new Shell(shell, SWT.NO_TRIM | SWT.ON_TOP);
		splash.setText("TG Controller");
		splash.setLayout(new GridLayout(1, false));
		splash.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		Label name = new Label(splash, SWT.CENTER);
		name.setText(Text.DELIMITER + "   TG Controller   " + Text.DELIMITER + Text.DELIMITER
			+ "   Configures, drives and monitors TG servers,   " + Text.DELIMITER + "   the JDBC load generator.   " + Text.DELIMITER);
		name.setBackground(splash.getBackground());
		name.addListener(SWT.MouseDown, e -> splash.dispose());
		splash.addListener(SWT.MouseDown, e -> splash.dispose());
		// Only at start does a timer close it after 3 seconds; the check covers a click that
		// closed it first.
		if (!fromMenu) display.timerExec(3000, () -> {
			if (!splash.isDisposed()) splash.dispose();
		});
		openDialog(splash);
	}

	/** Opens the web page of the settings file with the desktop's opener command. */
	void goToWebsite() {
		// Without a Website value in tgc.ini nothing runs and the console says so.
		if (websiteURL.length() == 0) {
			tgcout(MsgTypeErr, "TGC", "No web page is set: give Website= in " + execDir + "tgc.ini");
			return;
		}
		// The opener's words become separate arguments and the URL one more: "xdg-open" gives
		// [xdg-open, url].
		ArrayList<String> command = new ArrayList<String>(java.util.Arrays.asList(openerCommand.trim().split("\\s+")));
		command.add(websiteURL);
		commandMessenger.setCommandLine(command.toArray(new String[0]));
	}

	//設定ファイル

	/** A new configuration: tgc's defaults, no file. */
	void W_confFileNew() {
		// The defaults differ from what any server was sent, so the sync icon turns red.
		clearConfig();
		setConfFile("");
		syncRed();
	}

	/** The configuration is the file's (none: ""), unchanged. */
	void setConfFile(String path) {
		// Also resets the updated flag and the title.
		confFileName = path;
		configUpdatedFlag = false;
		setTitleUpdated(false);
	}

	void W_confFileOpen() {
		String path = fileDialog(SWT.OPEN);
		// Cancel gives null and does nothing; an error shows a warning and leaves the
		// configuration as it was.
		String error = path == null ? null : readConfigFile(path);
		if (error != null) ok(false, "Cannot open " + path + " : " + error);
	}

	void W_confFileSave() {
		// Without a file name this asks for one.
		if (confFileName.length() == 0) W_confFileSaveAs();
		else writeConfigFile(confFileName);
	}

	void W_confFileSaveAs() {
		String path = fileDialog(SWT.SAVE);
		if (path != null) writeConfigFile(path);
	}

	/** The native file dialog (it blocks); null when cancelled. */
	String fileDialog(int style) {
		FileDialog dialog = new FileDialog(shell, style);
		// .cfg files are offered first; the dialog starts in the current file's folder, else in
		// execDir.
		dialog.setFilterExtensions(new String[] {"*.cfg", "*"});
		dialog.setFilterPath(confFileName.length() > 0 ? new File(confFileName).getParent() : execDir);
		// Saving asks before overwriting an existing file.
		dialog.setOverwrite(true);
		// Set while the blocking dialog is open, so WizardConfFileOpenAdapter ignores clicks
		// meanwhile.
		statusOpenFileDialog = true;
		String path = dialog.open();
		statusOpenFileDialog = false;
		return path;
	}

	/**
	 * Reads a configuration file with tg's own reader, so that tgc takes what tg takes; returns
	 * null, or the error that left the configuration as it was.
	 */
	String readConfigFile(String path) {
		String error;
		try {
			// Read failures become the error text, just as a non-null result of tg.readConfig
			// does.
			error = tg.readConfig(Files.readAllLines(Paths.get(path)));
		} catch (Exception e) {
			error = e.toString();
		}
		// The section limits match what the arrays hold: 30 jobs in 32 rows, 8 servers in 10.
		for (String[] limit : new String[][] {{"LABORATORY", "30"}, {"TGSERVER", "8"}}) {
			if (error == null && tg.config.stream().filter(s -> s.name.equals(limit[0])).count() > Integer.parseInt(limit[1])) {
				error = "more than " + limit[1] + " [" + limit[0] + "] sections.";
			}
		}
		// Returning here, before clearConfig, leaves the current configuration untouched.
		if (error != null) return error;
		clearConfig();
		int s = TgServerIndex;
		String[] d = paramDatabase[s];
		boolean dbms = false;
		for (tg.Section section : tg.config) {
			String[] r;
			if (section.name.equals("DATABASE") || section.name.equals("AGENTS")) {
				// One pass over paramKeys for both sections: keys before SESSIONS count only in
				// [DATABASE], the rest only in [AGENTS], so SESSIONS under [DATABASE] is ignored.
				for (int p = 0; p < paramKeys.length; p++) {
					String value = section.get(paramKeys[p], null);
					if (value == null || (p < PointSessions) != section.name.equals("DATABASE")) continue;
					d[p] = value;
					dbms |= p == PointDbms;
					// Any key past ADVANCED turns it on, so configLines writes those keys back
					// out.
					if (p > PointAdvanced) d[PointAdvanced] = "true";
				}
			} else if (section.name.equals("TRANSACTION")) {
				// keys[0] is null because column 0 is unused.
				readRow(paramTransactions[s], section, null, "NAME", "AVERAGE", "SQL");
			} else if (section.name.equals("VARIABLE")) {
				r = readRow(paramVariables[s], section, null, "NAME", "TYPE", "MIN", "MAX", "LIST");
				// The type name becomes its index; an unknown name gives 0, number.
				r[PointVariableType] = "" + Math.max(0, Arrays.asList(variableTypes).indexOf(r[PointVariableType].toLowerCase()));
				// A date variable keeps its FORMAT in the list column.
				if (r[PointVariableType].equals("2")) r[PointVariableList] = section.get("FORMAT", "");
			} else if (section.name.equals("LABORATORY")) {
				// The nulls mark the four trigger columns and the own-connection column, which
				// readRow fills with 0 and the lines below set.
				r = readRow(paramJobs[s], section, null, "JOB_NAME", "JOB_TYPE", null, null, null, null, "HOSTNAME", "PORT",
					"USERNAME", "PASSWORD", "SCRIPT", null, "DRIVER_TYPE", "TNSNames", "SID", "DRIVER_CLASS", "JDBC_URL");
				r[PointJobType] = "" + Math.max(0, Arrays.asList(jobTypes).indexOf(r[PointJobType].toUpperCase()));
				r[PointJobDriverType] = "" + Math.max(0, Arrays.asList(driverTypes).indexOf(r[PointJobDriverType]));
				// TRIGGER is a comma list, upper-cased first: "pgst, mtst" sets columns 3 and 5 to
				// 1 and the other two to 0.
				List<String> triggers = Arrays.asList(section.get("TRIGGER", "").toUpperCase().split("\\s*,\\s*"));
				for (int i = 0; i < 4; i++) r[PointJobTrgAgConn + i] = triggers.contains(jobTriggers[i]) ? "1" : "0";
				// A COMMAND job keeps its EXEC_FILE in the script column.
				if (r[PointJobType].equals("0")) r[PointJobScriptText] = section.get("EXEC_FILE", "");
			} else if (section.name.equals("TGSERVER")) {
				readRow(paramRServers[s], section, null, "ADDRESS", "PORT", "ENABLE");
			}
		}
		// Without DBMS the kind is guessed from driver class and URL: oracle gives Oracle, mysql
		// or mariadb MySQL, anything else PostgreSQL; the URL is marked edited so the file's URL
		// is kept as written.
		if (!dbms) {
			String c = (d[PointDriverClass] + d[PointConnectURL]).toLowerCase();
			d[PointDbms] = c.contains("oracle") ? "Oracle" : c.contains("mysql") || c.contains("mariadb") ? "MySQL" : "PostgreSQL";
			d[PointEditURL] = "true";
		}
		// An SQL job with the agents' connection is one that has their driver, URL, user and password.
		for (int n = 1; paramJobs[s][n][PointJobName] != null; n++) {
			String[] r = paramJobs[s][n];
			boolean agents = r[PointJobDriverClass].equals(d[PointDriverClass]) && r[PointJobJDBCURL].equals(d[PointConnectURL])
				&& r[PointJobUserName].equals(d[PointUserName]) && r[PointJobPassword].equals(d[PointPassword]);
			// Column 12 is 1, own connection, only for SQL and PL/SQL jobs whose connection
			// differs; the matching ones will be written with the agents' values.
			r[PointJobUseAgParam] = Integer.parseInt(r[PointJobType]) > 1 && !agents ? "1" : "0";
		}
		// The file becomes the configuration's, unchanged, and the server needs a new sync.
		setConfFile(path);
		syncRed();
		return null;
	}

	/** Appends a section as a row: row[p] holds the lines of keys[p] ("0" where keys[p] is null); a missing name is tg's default. */
	static String[] readRow(String[][] rows, tg.Section section, String... keys) {
		// The first row whose column 1 is null takes the section.
		int n = 1;
		while (rows[n][1] != null) n++;
		// All values of a key are joined by line ends, so a repeated key such as SQL keeps one
		// value per line; put splits them again when writing.
		for (int p = 1; p < keys.length; p++) rows[n][p] = keys[p] == null ? "0" : String.join("\n", section.getAll(keys[p]));
		// An empty name becomes the section name plus the row number: the third TRANSACTION row
		// with no NAME is TRANSACTION3, a LABORATORY one JOB3.
		if (rows[n][1].length() == 0 && keys[1].endsWith("NAME")) rows[n][1] = section.name.replace("LABORATORY", "JOB") + n;
		return rows[n];
	}

	/** Writes the configuration to a file as tg reads it; false (the user told) when it cannot. */
	boolean writeConfigFile(String path) {
		try {
			// On failure the user is warned and false comes back, with the file name unchanged.
			Files.write(Paths.get(path), configLines());
		} catch (Exception e) {
			return ok(false, "Cannot save " + path + " : " + e);
		}
		setConfFile(path);
		return true;
	}

	void clearConfig() {
		int s = TgServerIndex;
		// Fresh arrays of the same sizes, so no row survives from the old configuration.
		paramDatabase[s] = paramDefaults.clone();
		paramTransactions[s] = new String[32][4];
		paramVariables[s] = new String[21][6];
		paramJobs[s] = new String[32][18];
		paramRServers[s] = new String[10][4];
	}

	/** The configuration as tg reads it: the lines of a file, and of a sync. */
	ArrayList<String> configLines() {
		int s = TgServerIndex;
		String[] d = paramDatabase[s];
		ArrayList<String> out = new ArrayList<String>();
		// [AGENTS] starts at SESSIONS, the same split that readConfigFile applies.
		out.add("[DATABASE]");
		for (int p = 0; p < paramKeys.length; p++) {
			if (p == PointSessions) out.add("[AGENTS]");
			// ADVANCED itself is never written; unless it is true the keys after it are left out,
			// while SEED to DEBUG_DIR go out whenever they hold a value.
			if (p < PointAdvanced || p > PointAdvanced && "true".equals(d[PointAdvanced])) put(out, paramKeys[p], d[p]);
		}
		for (int n = 1; paramTransactions[s][n][1] != null; n++) {
			String[] r = paramTransactions[s][n];
			section(out, "[TRANSACTION]", "NAME", r[PointTransName], "AVERAGE", r[PointTransAverage], "SQL", r[PointTransSQL]);
		}
		for (int n = 1; paramVariables[s][n][1] != null; n++) {
			String[] r = paramVariables[s][n];
			// MIN and MAX only for number, character and date; date writes its list column as
			// FORMAT, list as LIST, the other types nothing.
			int type = Integer.parseInt(r[PointVariableType]);
			section(out, "[VARIABLE]", "NAME", r[PointVariableName], "TYPE", variableTypes[type], "MIN", type < 3 ? r[PointVariableMin] : "",
				"MAX", type < 3 ? r[PointVariableMax] : "", type == 2 ? "FORMAT" : "LIST", type == 2 || type == 4 ? r[PointVariableList] : "");
		}
		for (int n = 1; paramJobs[s][n][1] != null; n++) {
			String[] r = paramJobs[s][n];
			int type = Integer.parseInt(r[PointJobType]);
			// agents: an SQL or PL/SQL job whose column 12 is 0 writes the agents' user, password,
			// driver class and URL instead of its own.
			boolean sql = type > 1, agents = sql && r[PointJobUseAgParam].equals("0");
			String triggers = "";
			// Set trigger columns joined in jobTriggers order: columns 3 and 5 give PGST,MTST.
			for (int i = 0; i < 4; i++) if (r[PointJobTrgAgConn + i].equals("1")) triggers += (triggers.length() > 0 ? "," : "") + jobTriggers[i];
			section(out, "[LABORATORY]", "JOB_NAME", r[PointJobName], "JOB_TYPE", jobTypes[type], "TRIGGER", triggers,
				"EXEC_FILE", type == 0 ? r[PointJobScriptText] : "", "HOSTNAME", type > 0 ? r[PointJobHostName] : "",
				"PORT", type > 0 ? r[PointJobPortNumber] : "", "USERNAME", type == 0 ? "" : agents ? d[PointUserName] : r[PointJobUserName],
				"PASSWORD", type == 0 ? "" : agents ? d[PointPassword] : r[PointJobPassword],
				"DRIVER_TYPE", sql ? driverTypes[Integer.parseInt(r[PointJobDriverType])] : "", "SID", sql ? r[PointJobSIDName] : "",
				"TNSNames", sql ? r[PointJobTNSNames] : "", "DRIVER_CLASS", !sql ? "" : agents ? d[PointDriverClass] : r[PointJobDriverClass],
				"JDBC_URL", !sql ? "" : agents ? d[PointConnectURL] : r[PointJobJDBCURL], "SCRIPT", type > 0 ? r[PointJobScriptText] : "");
		}
		for (int n = 1; paramRServers[s][n][1] != null; n++) {
			String[] r = paramRServers[s][n];
			section(out, "[TGSERVER]", "ADDRESS", r[PointRservTGServerAddress], "PORT", r[PointRservTGServerPort], "ENABLE", r[PointRservEnable]);
		}
		return out;
	}

	static void section(List<String> out, String name, String... keysAndValues) {
		out.add(name);
		// keysAndValues alternates key and value.
		for (int i = 0; i < keysAndValues.length; i += 2) put(out, keysAndValues[i], keysAndValues[i + 1]);
	}

	/** KEY=line for each line of the value that is not blank. */
	static void put(List<String> out, String key, String value) {
		// null writes nothing; each non-blank line becomes its own trimmed KEY=line.
		if (value == null) return;
		for (String line : value.split("\n")) {
			if (line.trim().length() > 0) out.add(key + "=" + line.trim());
		}
	}

	/** Sends the configuration to the connected TG server; it answers :CMND:SYNC, which turns the sync icon green. */
	void W_SynchronizeConfigTG() {
		// sendTG shows the not-connected box, and the check after it keeps the lines from being
		// sent then.
		sendTG("config begin");
		if (tgState == -2) return;
		for (String line : configLines()) tgTalker.sendMessage(line);
		// The lines go one by one between config begin and config end.
		tgTalker.sendMessage("config end");
	}

	/**
	 * Red means the server has not been sent the configuration as it stands now.
	 */
	static void syncRed() {
		tiSyncConfig.setImage(imgTGSyncRedEnabled);
		tiSyncConfig.setDisabledImage(imgTGSyncRedDisabled);
	}

	//設定ウィンドウ

	/**
	 * The configuration editor on a tab: it edits the tmp copies of the configuration (the
	 * database and agents in its form) until OK or Apply makes them the configuration.
	 */
	void W_ConfigureTG(int tab) {
		// One shell0 at a time: an open one comes forward, and if it is this editor only the tab
		// changes.
		if (shell0Open()) {
			if (statusOpenConfigureAgents) tabFolder1.setSelection(configTGCurrentTabIndex = tab);
			return;
		}
		int s = TgServerIndex;
		// Deep copies, so Cancel leaves the lists as they were; the database and agents values are
		// not copied but stay in the form's widgets until copyTmp2Real reads them.
		tmpParamTransactions[s] = copyOf(paramTransactions[s]);
		tmpParamVariables[s] = copyOf(paramVariables[s]);
		tmpParamJobs[s] = copyOf(paramJobs[s]);
		// No item is being edited yet.
		EditTransIndex = EditValIndex = EditJobIndex = 0;
		configShell("Configure TG");
		// Set after configShell, whose dispose listener clears it again.
		statusOpenConfigureAgents = true;
		tabFolder1 = new TabFolder(shell0, SWT.TOP);
		tabFolder1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite c = tab(tabFolder1, "Database", 2);
		dbJDBCdrvTree = new Tree(c, SWT.BORDER | SWT.SINGLE);
		dbJDBCdrvTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		for (String name : dbmsNames) new TreeItem(dbJDBCdrvTree, SWT.NONE).setText(name);
		dbJDBCdrvTree.addSelectionListener(new DriverTreeSelectionListener(this));
		dbForm = grid(c, 2);
		dbForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		c = tab(tabFolder1, "Agents", 2);
		reg(PointSessions, field(c, "Sessions", ""));
		reg(PointThinkTime, field(c, "Think time (ms)", ""));
		// p steps from PointAdvanced in paramKeys order, so each field registers under its key: 17
		// ADVANCED, 18 EXEC_COUNT up to 25 AUTO_COMMIT and 26 ISOLATION_LEVEL.
		int p = PointAdvanced;
		agentsUseAdvPrm = reg(p, check(c, "Advanced parameters", new AdvancedParametersListener(this)));
		agentsExecCount = reg(++p, field(c, "Transactions before a reconnect", ""));
		agentsRecnWait = reg(++p, field(c, "Reconnect wait (ms)", ""));
		agentsDelaySt = reg(++p, field(c, "Start delay (ms)", ""));
		agentsErrRetCnt = reg(++p, field(c, "Error retries", ""));
		agentsErrRetWait = reg(++p, field(c, "Error retry wait (ms)", ""));
		agentsErrRecCnt = reg(++p, field(c, "Error reconnects", ""));
		agentsErrRecWait = reg(++p, field(c, "Error reconnect wait (ms)", ""));
		agentsCommitMode = reg(++p, combo(c, "Auto commit", null, "false", "true"));
		// formValues keeps the part before the first space, so "2 READ_COMMITTED" is stored as 2.
		agentsIsoLevel = reg(++p, combo(c, "Isolation level", null, "-1 driver default", "0 NONE", "1 READ_UNCOMMITTED",
			"2 READ_COMMITTED", "3 REPEATABLE_READ", "4 SERIALIZABLE"));

		c = tab(tabFolder1, "Transactions", 2);
		transTransTree = tree(c, "Transactions", new TransactionTreeSelectionListener(this), new TransactionDragSourceListener(this), new TransactionDropTargetListener(this), new AddTransactionListener(this), new RemoveTransactionListener(this));
		// The hidden editor composite that tree() stored as the tree's data.
		Composite e = (Composite) transTransTree.getData();
		transTransName = field(e, "Name", "");
		transTransAve = field(e, "Weight", "");
		transTransSQL = area(e, "SQL");

		c = tab(tabFolder1, "Variables", 2);
		valsValTree = tree(c, "Variables", new VariableTreeSelectionListener(this), new VariableDragSourceListener(this), new VariableDropTargetListener(this), new AddVariableListener(this), new RemoveVariableListener(this));
		e = (Composite) valsValTree.getData();
		valsValName = field(e, "Name", "");
		valsValType = combo(e, "Type", new VariableTypeListener(this), variableTypes);
		valsValMin = field(e, "Min", "");
		valsValMax = field(e, "Max", "");
		valsValList = field(e, "List", "");
		// The List field's label: field adds a label and then a text, so the label is the
		// second-last child.
		valsListLabel = (Label) e.getChildren()[e.getChildren().length - 2];

		c = tab(tabFolder1, "Jobs", 2);
		jobsJobTree = tree(c, "Jobs", new JobTreeSelectionAdapter(this), new JobDragSourceListener(this), new JobDropTargetListener(this), new MenuAddJobAdapter(this),
			new MenuRemoveJobAdapter(this));
		e = (Composite) jobsJobTree.getData();
		jobsJobname = field(e, "Name", "");
		jobsJobType = combo(e, "Type", new JobTypeListener(this), jobTypes);
		new Label(e, SWT.NONE).setText(label("Run on"));
		Composite triggers = grid(e, 4);
		jobsTrgPGST = check(triggers, "Agents connected (PGST)", null);
		jobsTrgPGED = check(triggers, "Agents disconnected (PGED)", null);
		jobsTrgMTST = check(triggers, "Monitor started (MTST)", null);
		jobsTrgMTED = check(triggers, "Monitor ended (MTED)", null);
		jobsHostName = field(e, "Host", "");
		jobsPortNumber = field(e, "Port", "");
		Composite pages = new Composite(e, SWT.NONE);
		pages.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		pages.setLayout(new StackLayout());
		// Three stacked pages; switchJobType shows page min(type, 2), so PL/SQL shares the SQL
		// page.
		jobsPages = new Composite[] {grid(pages, 2), grid(pages, 2), grid(pages, 1)};
		for (Composite page : jobsPages) ((GridLayout) page.getLayout()).marginWidth = 0;
		jobsCommandPath = field(jobsPages[0], "Command line", "");
		jobsUserName = field(jobsPages[1], "User", "");
		jobsPassword = field(jobsPages[1], "Password", "");
		jobsPassword.setEchoChar('*');
		jobsScriptText = area(jobsPages[1], "Script");
		TabFolder sql = new TabFolder(jobsPages[2], SWT.TOP);
		sql.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite connection = tab(sql, "Connection", 2), script = tab(sql, "Script", 2);
		jobsUseAgentParam = check(connection, "Own connection (else the agents' database)", new JobUseAgentParamListener(this));
		jobsDrvType = combo(connection, "Driver type", new JobDriverTypeListener(this), driverTypes);
		jobsSIDName = field(connection, "SID / database", "");
		jobsTNSNames = field(connection, "TNS names", "");
		jobstxDriverClass = field(connection, "Driver class", "");
		jobstxJDBCURL = field(connection, "JDBC URL", "");
		jobsUserNameSQL = field(connection, "User", "");
		jobsPasswordSQL = field(connection, "Password", "");
		jobsPasswordSQL.setEchoChar('*');
		jobsUseAgentParam2 = check(script, "Own connection (else the agents' database)", new JobUseAgentParam2Listener(this));
		jobsScriptTextSQL = area(script, "Script");

		tabFolder1.addSelectionListener(new ConfigureAgentsTabListener(this));
		// fill runs first so that createTabConfDatabase, reading formValues, sees the loaded
		// values; dbForm has no kind yet, so the loaded DBMS is kept and no defaults replace the
		// file's port or driver.
		fill(paramDatabase[s]);
		createTabConfDatabase(paramDatabase[s][PointDbms]);
		// Runs the Advanced parameters listener once with the loaded value.
		agentsUseAdvPrm.notifyListeners(SWT.Selection, new Event());
		fillTree(transTransTree, transTreeItemBuffer, tmpParamTransactions[s]);
		fillTree(valsValTree, valsTreeItemBuffer, tmpParamVariables[s]);
		fillTree(jobsJobTree, jobsTreeItemBuffer, tmpParamJobs[s]);
		tabFolder1.setSelection(tab);
		// Both tab indexes start at the opening tab.
		configTGCurrentTabIndex = configTGPastTabIndex = tab;
		// The shared OK, Apply and Cancel row; saved bounds reopen the window where it last was.
		openConfigShell(new ConfigureAgentsOkListener(this), new ConfigureAgentsApplyListener(this), new ConfigureAgentsCancelListener(this), rectConfigureAgent);
	}

	/** The TG servers window: the slaves of a master TG server, written as [TGSERVER] sections. */
	void W_ConfigureTGServer() {
		// Shares the shell0 slot with the configuration editor.
		if (shell0Open()) return;
		// A deep copy to edit; copyTmp2Real4RServers copies it back.
		tmpParamRServers[TgServerIndex] = copyOf(paramRServers[TgServerIndex]);
		EditRServIndex = 0;
		configShell("TG servers");
		Composite c = grid(shell0, 2);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rservRservTree = tree(c, "TG Servers", new RservTreeSelectionListener(this), new RservDragSourceListener(this),
			new RservDropTargetListener(this), new AddRServerListener(this), new RemoveRServerListener(this));
		Composite e = (Composite) rservRservTree.getData();
		rservHostName = field(e, "Address", "");
		rservPortNumber = field(e, "Port", "");
		rservEnableServer = check(e, "Enable", new RServerEnableListener(this));
		fillTree(rservRservTree, rservTreeItemBuffer, tmpParamRServers[TgServerIndex]);
		openConfigShell(new ApplyRServersListener(this), new ApplyRServersQuietListener(this), new ConfigTgServerCancelListener(this), null);
	}

	static boolean live(Widget w) {
		// Neither null nor disposed.
		return w != null && !w.isDisposed();
	}

	/** Brings an open shell0 (one window at a time) to the front. */
	static boolean shell0Open() {
		// Brings shell0 forward only when it is live, and reports whether it is.
		if (live(shell0)) shell0.setActive();
		return live(shell0);
	}

	/** shell0 as a window beside the main one; the configure items stay disabled while it is open. */
	void configShell(String title) {
		// A resizable window owned by the main one; the configure entries stay off until it is
		// disposed.
		shell0 = new Shell(shell, SWT.SHELL_TRIM);
		shell0.setText(label(title));
		shell0.setLayout(new GridLayout(1, false));
		setConfigureItems(false);
		// For either window this clears the editor flag and turns the configure entries back on.
		shell0.addListener(SWT.Dispose, e -> {
			statusOpenConfigureAgents = false;
			setConfigureItems(true);
		});
	}

	/** OK, Apply and Cancel at the bottom of shell0; opens it where it was last, or centred. */
	void openConfigShell(SelectionListener ok, SelectionListener apply, SelectionListener cancel, Rectangle bounds) {
		Composite buttons = new Composite(shell0, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		buttons.setLayout(new FillLayout());
		button(buttons, "OK", ok);
		button(buttons, "Apply", apply);
		button(buttons, "Cancel", cancel);
		// Bounds are set after opening so they replace the packed, centred size.
		openDialog(shell0);
		if (bounds != null) shell0.setBounds(bounds);
	}

	static void setConfigureItems(boolean on) {
		// Disposed items are skipped.
		for (MenuItem item : new MenuItem[] {mbConfigureTG, mbConfigureJobs, mbConfigureTGServ}) if (live(item)) item.setEnabled(on);
		for (ToolItem item : new ToolItem[] {tiConfigureTG, tiConfigureTGServ}) if (live(item)) item.setEnabled(on);
	}

	static Composite grid(Composite parent, int columns) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(columns, false));
		return c;
	}

	static Composite tab(TabFolder folder, String text, int columns) {
		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(label(text));
		// The tab's composite is a child of the folder, as TabItem.setControl requires.
		Composite c = grid(folder, columns);
		item.setControl(c);
		return c;
	}

	static Text area(Composite parent, String name) {
		Label title = new Label(parent, SWT.NONE);
		title.setText(label(name));
		title.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		Text text = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A multi-line text of about 380 by 150 pixels that grows with its cell.
		data.heightHint = 150;
		data.widthHint = 380;
		text.setLayoutData(data);
		return text;
	}

	static Combo combo(Composite parent, String name, SelectionListener listener, String... items) {
		new Label(parent, SWT.NONE).setText(label(name));
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(items);
		// Starts on the first item.
		combo.select(0);
		if (listener != null) combo.addSelectionListener(listener);
		return combo;
	}

	/** A check box over two grid columns. */
	static Button check(Composite parent, String text, SelectionListener listener) {
		Button check = new Button(parent, SWT.CHECK);
		check.setText(label(text));
		// Spans both columns of a two-column form grid.
		check.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		if (listener != null) check.addSelectionListener(listener);
		return check;
	}

	/**
	 * A tab's tree with its root item, drag and drop of its items, Add and Remove below it, and
	 * beside it the hidden editor of the selected item (the tree's data).
	 */
	static Tree tree(Composite parent, String root, SelectionListener select, DragSourceListener drag, DropTargetListener drop,
		SelectionListener add, SelectionListener remove) {
		// A two-column block: the tree across both columns, Add and Remove side by side below it.
		Composite left = grid(parent, 2);
		left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		Tree tree = new Tree(left, SWT.BORDER | SWT.SINGLE);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.widthHint = 170;
		data.heightHint = 220;
		tree.setLayoutData(data);
		// The root is item 0; its child at index i shows row i + 1.
		new TreeItem(tree, SWT.NONE).setText(root);
		tree.addSelectionListener(select);
		// Items move within the tree as text.
		DragSource source = new DragSource(tree, DND.DROP_MOVE);
		source.setTransfer(TextTransfer.getInstance());
		source.addDragListener(drag);
		DropTarget target = new DropTarget(tree, DND.DROP_MOVE);
		target.setTransfer(TextTransfer.getInstance());
		target.addDropListener(drop);
		button(left, "Add", add);
		button(left, "Remove", remove);
		Composite editor = grid(parent, 2);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.minimumWidth = 300;
		editor.setLayoutData(data);
		editor.setVisible(false);
		// The editor stays hidden until an item opens; show, leave and the callers reach it
		// through the tree's data.
		tree.setData(editor);
		return tree;
	}

	static void show(Tree tree, boolean on) {
		((Control) tree.getData()).setVisible(on);
	}

	/** Rebuilds a tree's items under its root from rows 1 up to the first null name. */
	static void fillTree(Tree tree, TreeItem[] buffer, String[][] rows) {
		// Disposes the old items and clears the buffer, then lists rows from 1 up to the first
		// null name.
		TreeItem root = tree.getItem(0);
		for (TreeItem item : root.getItems()) item.dispose();
		Arrays.fill(buffer, null);
		for (int n = 1; rows[n][1] != null; n++) {
			buffer[n] = new TreeItem(root, SWT.NONE);
			// TG servers show as address:port with the online icon when enable is 1; other trees
			// show the name.
			buffer[n].setText(tree == rservRservTree ? rows[n][1] + ":" + rows[n][2] : rows[n][1]);
			if (tree == rservRservTree) buffer[n].setImage("1".equals(rows[n][3]) ? iconRServerOnline : iconRServer);
		}
		root.setExpanded(true);
	}

	static TreeItem itemNamed(Tree tree, String text) {
		// Searches the root's children only and returns the first match, or null.
		for (TreeItem item : tree.getItem(0).getItems()) {
			if (item.getText().equals(text)) return item;
		}
		return null;
	}

	/** Selects an item as a click does: the tree's listener saves the item being edited and opens this one. */
	static void select(Tree tree, TreeItem item) {
		// setSelection fires no event by itself, so the listener is notified by hand.
		tree.setSelection(item);
		tree.notifyListeners(SWT.Selection, new Event());
	}

	/** Saves the item being edited by selecting the root; false when its check refused it. */
	static boolean leave(Tree tree) {
		// The result rests on the editor's visibility after the listener has run: hidden counts as
		// saved, still visible as refused.
		select(tree, tree.getItem(0));
		return !((Control) tree.getData()).getVisible();
	}

	static String[][] copyOf(String[][] rows) {
		// Each row is cloned, so changing cells of the copy leaves the original rows alone.
		String[][] copy = new String[rows.length][];
		for (int n = 0; n < rows.length; n++) copy[n] = rows[n].clone();
		return copy;
	}

	/** Adds an item named base1, base2 ... (an address:port is split over points 1 and 2) with these values from point 1, and opens it. */
	void addRow(Tree tree, TreeItem[] buffer, String[][] rows, String base, String... values) {
		// The item being edited is saved first; a refused entry stops the add.
		if (!leave(tree)) return;
		int n = 1;
		while (rows[n][1] != null) n++;
		// The last row stays null as the end mark, so 32 rows hold at most 30 items.
		if (!ok(n < rows.length - 1, "No more than " + (rows.length - 2) + " items.")) return;
		// k becomes the first number whose name is free.
		int k = 1;
		while (itemNamed(tree, base + k) != null) k++;
		String[] row = new String[rows[n].length], name = (base + k).split(":");
		Arrays.fill(row, "");
		System.arraycopy(values, 0, row, 1, values.length);
		System.arraycopy(name, 0, row, 1, name.length);
		rows[n] = row;
		fillTree(tree, buffer, rows);
		// Selecting the new item opens its editor.
		select(tree, buffer[n]);
	}

	/** Removes the selected item; what its editor held unsaved is dropped. */
	static void removeRow(Tree tree, TreeItem[] buffer, String[][] rows) {
		TreeItem[] selected = tree.getSelection();
		// Nothing happens with no selection or with the root selected.
		if (selected.length == 0 || selected[0].getParentItem() == null) return;
		// Child index i is row i + 1.
		int n = tree.getItem(0).indexOf(selected[0]) + 1;
		// Later rows move up one and the last gets a fresh empty row: removing row 2 of 32 moves
		// rows 3 to 31 into 2 to 30.
		System.arraycopy(rows, n + 1, rows, n, rows.length - n - 1);
		rows[rows.length - 1] = new String[rows[0].length];
		fillTree(tree, buffer, rows);
		tree.setSelection(tree.getItem(0));
		// The editor is hidden without saving, since its row is gone.
		show(tree, false);
	}

	/** Moves the item named from to the place of the item named to (the root: the first place), and opens it. */
	void moveRow(Tree tree, TreeItem[] buffer, String[][] rows, String from, String to) {
		// A missing source, a drop on itself or a refused save stops the move.
		TreeItem root = tree.getItem(0), source = itemNamed(tree, from), target = itemNamed(tree, to);
		if (source == null || source == target || !leave(tree)) return;
		// Dropping on the root makes the row the first.
		int f = root.indexOf(source) + 1, t = target == null ? 1 : root.indexOf(target) + 1;
		String[] row = rows[f];
		// The row is taken out, then the rows from t move down to make room: with A B C, C dropped
		// on A gives C A B, and A dropped on C gives B C A, so a row moved down lands after its
		// target.
		System.arraycopy(rows, f + 1, rows, f, rows.length - f - 1);
		System.arraycopy(rows, t, rows, t + 1, rows.length - t - 1);
		rows[t] = row;
		fillTree(tree, buffer, rows);
		select(tree, buffer[t]);
	}

	/** Tells the user why an entry or a file is refused; returns the condition. */
	static boolean ok(boolean condition, String message) {
		if (!condition) {
			// The warning is owned by shell0 when that is open, so it appears over the editor.
			MessageBox box = new MessageBox(live(shell0) ? shell0 : shell, SWT.ICON_WARNING | SWT.OK);
			box.setText(label("TG Controller"));
			box.setMessage(message);
			box.open();
		}
		return condition;
	}

	/**
	 * Spaces around the number are allowed; null and non-numbers give false.
	 */
	static boolean isInt(String s) {
		try {
			Integer.parseInt(s.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** A name given, and borne by no item of the tree but the n-th. */
	static boolean named(Tree tree, int n, String name) {
		TreeItem root = tree.getItem(0);
		// The root's label also counts as taken.
		boolean taken = name.equals(root.getText());
		// n - 1 is the edited item's own index, so keeping its own name is allowed.
		for (TreeItem item : root.getItems()) taken |= root.indexOf(item) != n - 1 && item.getText().equals(name);
		// An empty name is refused first; only then is a duplicate reported.
		return ok(name.trim().length() > 0, "Enter a name.") && ok(!taken, name + " is taken.");
	}

	/** Checks a tab (the one left, or the one of OK / Apply); a refused entry brings its tab back. */
	boolean checkEachConfigration(int tab) {
		// Tabs 0 and 1 go to checkParams, 2 to transactions, 3 to variables, 4 to jobs.
		boolean checked = tab == 2 ? checkTransactionConfigration() : tab == 3 ? checkVariableConfigration()
			: tab == 4 ? checkJobConfigration() : checkParams(tab);
		// A refused tab is selected again so the user sees the entry.
		if (!checked) tabFolder1.setSelection(configTGCurrentTabIndex = tab);
		return checked;
	}

	/** The database form (tab 0) or the agents' numbers (tab 1). */
	boolean checkParams(int tab) {
		String[] v = formValues();
		if (tab == 0) {
			// The port must be numeric only while its field is enabled.
			return ok(v[PointDriverClass].trim().length() > 0, "Enter the driver class.")
				&& ok(v[PointConnectURL].trim().length() > 0, "Enter the JDBC URL.")
				&& ok(!agentsPortNum.getEnabled() || isInt(v[PointPortNumber]), "The port is not a number.");
		}
		boolean advanced = "true".equals(v[PointAdvanced]);
		// Checks SESSIONS and THINK_TIME always, and 18 to 24, EXEC_COUNT to ERROR_RECONNECT_WAIT,
		// when advanced; the loop stops before 25, where the two combo values begin.
		for (int p = PointSessions; p < PointAdvanced + 8; p++) {
			if ((p <= PointThinkTime || p > PointAdvanced && advanced) && !isInt(v[p])) return ok(false, paramKeys[p] + " is not a number.");
		}
		// PointAdvanced + 3 is DELAY_START, already known to be numeric here.
		return ok(!advanced || Integer.parseInt(v[PointAdvanced + 3].trim()) > 0, "DELAY_START must be above 0.");
	}

	boolean checkJobConfigration() {
		// With an item open: a unique name, and a numeric port for TELNET, type 1.
		return EditJobIndex == 0 || named(jobsJobTree, EditJobIndex, jobsJobname.getText())
			&& ok(jobsJobType.getSelectionIndex() != 1 || isInt(jobsPortNumber.getText()), "The port is not a number.");
	}

	boolean checkRServersConfigration() {
		// A server's name is address:port, so the same pair twice is refused.
		return EditRServIndex == 0 || ok(rservHostName.getText().trim().length() > 0, "Enter the address.")
			&& ok(isInt(rservPortNumber.getText()), "The port is not a number.")
			&& named(rservRservTree, EditRServIndex, rservHostName.getText() + ":" + rservPortNumber.getText());
	}

	boolean checkTransactionConfigration() {
		return EditTransIndex == 0 || named(transTransTree, EditTransIndex, transTransName.getText())
			&& ok(isInt(transTransAve.getText()), "The weight is not a number.")
			&& ok(transTransSQL.getText().lines().filter(line -> !line.isBlank()).count() <= 19, "No more than 19 SQL lines.");
	}

	boolean checkVariableConfigration() {
		if (EditValIndex == 0) return true;
		int type = valsValType.getSelectionIndex();
		String min = valsValMin.getText().trim(), max = valsValMax.getText().trim(), list = valsValList.getText().trim();
		if (!named(valsValTree, EditValIndex, valsValName.getText())) return false;
		// number and character need numeric MIN and MAX, MIN not above MAX: MIN 5 with MAX 3 is
		// refused.
		if (type < 2) return ok(isInt(min) && isInt(max), "MIN and MAX must be numbers.") && ok(Integer.parseInt(min) <= Integer.parseInt(max), "MIN is above MAX.");
		if (type == 2) {
			try {
				// For date the list field is a SimpleDateFormat pattern that both MIN and MAX must
				// parse with.
				new SimpleDateFormat(list).parse(min);
				new SimpleDateFormat(list).parse(max);
			} catch (Exception e) {
				return ok(false, "MIN and MAX must be dates in the pattern FORMAT.");
			}
		}
		// list needs items; date, having parsed, and agentid pass.
		return ok(type != 4 || list.length() > 0, "Enter the LIST items.");
	}

	/** Makes the edits the configuration; the items being edited are saved first, by their trees' listeners. */
	void copyTmp2Real() {
		int s = TgServerIndex;
		// Fires each tree's listener with its current selection before the copy.
		for (Tree tree : new Tree[] {transTransTree, valsValTree, jobsJobTree}) tree.notifyListeners(SWT.Selection, new Event());
		// The form's values become the row, and the lists are copied deeply, so later edits do not
		// reach the configuration.
		paramDatabase[s] = formValues();
		paramTransactions[s] = copyOf(tmpParamTransactions[s]);
		paramVariables[s] = copyOf(tmpParamVariables[s]);
		paramJobs[s] = copyOf(tmpParamJobs[s]);
	}

	void copyTmp2Real4RServers() {
		// Fires the server tree's listener before the copy.
		rservRservTree.notifyListeners(SWT.Selection, new Event());
		paramRServers[TgServerIndex] = copyOf(tmpParamRServers[TgServerIndex]);
	}

	static <T extends Control> T reg(int point, T control) {
		// Registers the control under its Point and returns it with its own type, so a field can
		// be assigned in the same step.
		dbControls[point] = control;
		return control;
	}

	/** The database and agents form's values (DBMS: the kind of the database form); paramDatabase's where the form has no live field. */
	static String[] formValues() {
		// Starts from the stored row, so Points without a live field keep the stored values.
		String[] v = paramDatabase[TgServerIndex].clone();
		// The DBMS is the kind the form was built for.
		if (live(dbForm) && dbForm.getData() != null) v[PointDbms] = (String) dbForm.getData();
		for (int p = 0; p < v.length; p++) {
			Control c = dbControls[p];
			if (!live(c)) continue;
			// Texts give their text, check boxes true or false, combos the first word of their
			// item: "-1 driver default" gives -1.
			if (c instanceof Text) v[p] = ((Text) c).getText();
			else if (c instanceof Button) v[p] = Boolean.toString(((Button) c).getSelection());
			else v[p] = ((Combo) c).getText().split(" ")[0];
		}
		return v;
	}

	/** Shows values in the database and agents form (a combo: the item that starts with the value). */
	static void fill(String[] v) {
		for (int p = 0; p < v.length; p++) {
			Control c = dbControls[p];
			// null shows as empty.
			String value = v[p] == null ? "" : v[p];
			if (!live(c)) continue;
			if (c instanceof Text) ((Text) c).setText(value);
			if (c instanceof Button) ((Button) c).setSelection(value.equals("true"));
			if (c instanceof Combo) {
				Combo combo = (Combo) c;
				// Item 0 first, then the item whose first word equals the value, so an unknown
				// value shows item 0.
				combo.select(0);
				for (int i = 0; i < combo.getItemCount(); i++) if (combo.getItem(i).split(" ")[0].equals(value)) combo.select(i);
			}
		}
	}

	static String buildURL(String[] v) {
		String host = v[PointHostName] + ":" + v[PointPortNumber], sid = v[PointSIDName];
		if (v[PointDbms].equals("Oracle")) {
			// Oracle thin joins host, port and SID; oci and oci8 use the TNS names instead.
			return v[PointDriverType].equals("thin") ? "jdbc:oracle:thin:@" + host + ":" + sid : "jdbc:oracle:" + v[PointDriverType] + ":@" + v[PointTNSNames];
		}
		return v[PointDbms].equals("MySQL") ? "jdbc:mysql://" + host + "/" + sid : "jdbc:postgresql://" + host + "/" + sid + "?stringtype=unspecified";
	}

	/**
	 * The database form for a kind of driver (Oracle, MySQL, PostgreSQL); another kind than the
	 * form's brings its port, driver class and driver type. The URL follows the fields unless edited.
	 */
	void createTabConfDatabase(String kind) {
		int k = Arrays.asList(dbmsNames).indexOf(kind);
		// Unknown kinds are ignored.
		if (k < 0) return;
		String[] v = formValues();
		// A different kind brings its default port, driver class and the thin driver type; the
		// same kind keeps the form's values.
		if (!kind.equals(v[PointDbms])) {
			v[PointDbms] = kind;
			v[PointPortNumber] = dbmsPorts[k];
			v[PointDriverClass] = dbmsDrivers[k];
			v[PointDriverType] = driverTypes[0];
		}
		// The old fields are disposed; reg below points each Point at its new field.
		for (Control c : dbForm.getChildren()) c.dispose();
		// formValues reads this as the DBMS.
		dbForm.setData(kind);
		dbJDBCdrvTree.setSelection(dbJDBCdrvTree.getItem(k));
		// Oracle offers every driver type, the others thin alone.
		agentsDrvType = reg(PointDriverType, combo(dbForm, "Driver type", new AgentsDriverTypeListener(this), k == 0 ? driverTypes : new String[] {driverTypes[0]}));
		agentsHostName = reg(PointHostName, field(dbForm, "Host", ""));
		agentsPortNum = reg(PointPortNumber, field(dbForm, "Port", ""));
		agentsSIDName = reg(PointSIDName, field(dbForm, k == 0 ? "SID" : "Database", ""));
		agentsTNSNames = reg(PointTNSNames, field(dbForm, "TNS names", ""));
		agentsEditConURL = reg(PointEditURL, check(dbForm, "Edit the URL", new EditURLListener(this)));
		agentsConURL = reg(PointConnectURL, field(dbForm, "JDBC URL", ""));
		agentsDriverClass = reg(PointDriverClass, field(dbForm, "Driver class", ""));
		reg(PointUserName, field(dbForm, "User", ""));
		reg(PointPassword, field(dbForm, "Password", "")).setEchoChar('*');
		fill(v);
		// Rebuilds the URL from the form unless Edit the URL is checked; the event is not read, so
		// the null below is accepted.
		Listener url = e -> {
			if (!agentsEditConURL.getSelection()) agentsConURL.setText(buildURL(formValues()));
		};
		for (Control c : new Control[] {agentsDrvType, agentsHostName, agentsPortNum, agentsSIDName, agentsTNSNames, agentsEditConURL}) {
			// Texts on each change, the combo and check box on selection.
			c.addListener(c instanceof Text ? SWT.Modify : SWT.Selection, url);
		}
		// Brings the URL in line with the filled fields at once.
		url.handleEvent(null);
		// Runs the Edit the URL listener once for the filled value.
		agentsEditConURL.notifyListeners(SWT.Selection, new Event());
		// Lays out the rebuilt fields, children included.
		dbForm.layout(true, true);
	}

	void drawJobsWindow(int server, int n) {
		// Row n of the server's tmp jobs; the type decides where the shared script column is
		// shown.
		String[] r = tmpParamJobs[server][n];
		int type = Integer.parseInt(r[PointJobType]);
		jobsJobname.setText(r[PointJobName]);
		jobsJobType.select(type);
		Button[] triggers = {jobsTrgPGST, jobsTrgPGED, jobsTrgMTST, jobsTrgMTED};
		for (int i = 0; i < 4; i++) triggers[i].setSelection(r[PointJobTrgAgConn + i].equals("1"));
		jobsHostName.setText(r[PointJobHostName]);
		jobsPortNumber.setText(r[PointJobPortNumber]);
		jobsUserName.setText(r[PointJobUserName]);
		// Both login pairs show the same columns; the stacked page of the type decides which pair
		// is seen.
		jobsUserNameSQL.setText(r[PointJobUserName]);
		jobsPassword.setText(r[PointJobPassword]);
		jobsPasswordSQL.setText(r[PointJobPassword]);
		// The script column goes only into the field of the job's type; the other two are cleared.
		jobsCommandPath.setText(type == 0 ? r[PointJobScriptText] : "");
		jobsScriptText.setText(type == 1 ? r[PointJobScriptText] : "");
		jobsScriptTextSQL.setText(type > 1 ? r[PointJobScriptText] : "");
		jobsUseAgentParam.setSelection(r[PointJobUseAgParam].equals("1"));
		jobsUseAgentParam2.setSelection(r[PointJobUseAgParam].equals("1"));
		jobsDrvType.select(Integer.parseInt(r[PointJobDriverType]));
		jobsTNSNames.setText(r[PointJobTNSNames]);
		jobsSIDName.setText(r[PointJobSIDName]);
		jobstxDriverClass.setText(r[PointJobDriverClass]);
		jobstxJDBCURL.setText(r[PointJobJDBCURL]);
		// Called after the fields are filled, so the page and enabled fields follow the loaded
		// type.
		switchJobType(type);
		show(jobsJobTree, true);
	}

	void drawRServersWindow(int server, int n) {
		String[] r = tmpParamRServers[server][n];
		rservHostName.setText(r[PointRservTGServerAddress]);
		rservPortNumber.setText(r[PointRservTGServerPort]);
		// Enable is the text 1 for on.
		rservEnableServer.setSelection(r[PointRservEnable].equals("1"));
		show(rservRservTree, true);
	}

	void drawTransactionsWindow(int server, int n) {
		String[] r = tmpParamTransactions[server][n];
		transTransName.setText(r[PointTransName]);
		transTransAve.setText(r[PointTransAverage]);
		transTransSQL.setText(r[PointTransSQL]);
		show(transTransTree, true);
	}

	void drawVariablesWindow(int server, int n) {
		String[] r = tmpParamVariables[server][n];
		valsValName.setText(r[PointVariableName]);
		valsValType.select(Integer.parseInt(r[PointVariableType]));
		valsValMin.setText(r[PointVariableMin]);
		valsValMax.setText(r[PointVariableMax]);
		valsValList.setText(r[PointVariableList]);
		// Enables the fields the loaded type takes.
		switchVariableType(valsValType.getSelectionIndex());
		show(valsValTree, true);
	}

	/**
	 * The hide methods ignore the server argument.
	 */
	void hideJobsWindow(int server) {
		show(jobsJobTree, false);
	}

	void hideRServersWindow(int server) {
		show(rservRservTree, false);
	}

	void hideTransactionsWindow(int server) {
		show(transTransTree, false);
	}

	void hideVariablesWindow(int server) {
		show(valsValTree, false);
	}

	void menuAddJob() {
		// Values after the name: COMMAND type, no triggers, empty connection fields, and 0 for
		// column 12 and the driver type.
		addRow(jobsJobTree, jobsTreeItemBuffer, tmpParamJobs[TgServerIndex], "JOB", "", "0", "0", "0", "0", "0", "", "", "", "", "", "0", "0");
	}

	void menuAddRServer() {
		addRow(rservRservTree, rservTreeItemBuffer, tmpParamRServers[TgServerIndex], "127.0.0.1:1111", "", "", "1");
	}

	void menuAddTransaction() {
		// A new transaction with weight 1 and no SQL.
		addRow(transTransTree, transTreeItemBuffer, tmpParamTransactions[TgServerIndex], "TRANSACTION", "", "1", "");
	}

	void menuAddVariable() {
		// A new number variable from 1 to 100.
		addRow(valsValTree, valsTreeItemBuffer, tmpParamVariables[TgServerIndex], "VARIABLE", "", "0", "1", "100", "");
	}

	void menuRemoveJob() {
		// No item is being edited after the removal, so the check passes with nothing open.
		EditJobIndex = 0;
		removeRow(jobsJobTree, jobsTreeItemBuffer, tmpParamJobs[TgServerIndex]);
	}

	void menuRemoveRServer() {
		EditRServIndex = 0;
		removeRow(rservRservTree, rservTreeItemBuffer, tmpParamRServers[TgServerIndex]);
	}

	void menuRemoveTransaction() {
		EditTransIndex = 0;
		removeRow(transTransTree, transTreeItemBuffer, tmpParamTransactions[TgServerIndex]);
	}

	void menuRemoveVariable() {
		EditValIndex = 0;
		removeRow(valsValTree, valsTreeItemBuffer, tmpParamVariables[TgServerIndex]);
	}

	void moveSpecifiedJob(String from, String to) {
		moveRow(jobsJobTree, jobsTreeItemBuffer, tmpParamJobs[TgServerIndex], from, to);
	}

	void moveSpecifiedRServer(String from, String to) {
		moveRow(rservRservTree, rservTreeItemBuffer, tmpParamRServers[TgServerIndex], from, to);
	}

	void moveSpecifiedTransaction(String from, String to) {
		moveRow(transTransTree, transTreeItemBuffer, tmpParamTransactions[TgServerIndex], from, to);
	}

	void moveSpecifiedVariable(String from, String to) {
		moveRow(valsValTree, valsTreeItemBuffer, tmpParamVariables[TgServerIndex], from, to);
	}

	/** The fields of a job type: COMMAND its command line, TELNET its login and script, SQL and PL/SQL their connection and script. */
	void switchJobType(int type) {
		((StackLayout) jobsPages[0].getParent().getLayout()).topControl = jobsPages[Math.max(0, Math.min(type, 2))];
		// The stack lays out again to show the new page.
		jobsPages[0].getParent().layout();
		// Applies the connection fields again for the new type.
		switchJobUseDatabaseParam(jobsUseAgentParam.getSelection());
	}

	/** An SQL job connects with its own parameters, or (unchecked) with the agents' database, shown read-only. */
	void switchJobUseDatabaseParam(boolean own) {
		int type = jobsJobType.getSelectionIndex();
		// The own-connection fields are editable only while the job uses its own connection.
		for (Control c : new Control[] {jobsDrvType, jobstxDriverClass, jobstxJDBCURL, jobsUserNameSQL, jobsPasswordSQL}) c.setEnabled(own);
		// Host and port only for TELNET; SID and TNS names stay disabled here.
		for (Control c : new Control[] {jobsHostName, jobsPortNumber, jobsSIDName, jobsTNSNames}) c.setEnabled(type == 1 && c != jobsSIDName && c != jobsTNSNames);
		// For an SQL job with its own connection the driver type listener runs next.
		if (type > 1 && own) jobsDrvType.notifyListeners(SWT.Selection, new Event());
		if (own) return;
		// Otherwise the agents' connection is shown, taken from the live database form.
		String[] v = formValues();
		jobstxDriverClass.setText(v[PointDriverClass]);
		jobstxJDBCURL.setText(v[PointConnectURL]);
		jobsUserNameSQL.setText(v[PointUserName]);
		jobsPasswordSQL.setText(v[PointPassword]);
	}

	/** number and character take MIN and MAX, date also its FORMAT, list its LIST items. */
	void switchVariableType(int type) {
		// Types 0 to 2 take MIN and MAX, 2 and 4 the list field, labelled Format for date.
		valsValMin.setEnabled(type < 3);
		valsValMax.setEnabled(type < 3);
		valsValList.setEnabled(type == 2 || type == 4);
		valsListLabel.setText(label(type == 2 ? "Format" : "List"));
	}

	//ウィザード

	static Composite wizardButtons;

	/** The wizard: a title, the page shown, and Top, Back, Next, Close and "open at start". */
	void openWizard() {
		// Only one wizard at a time.
		if (shWizard != null && !shWizard.isDisposed()) return;
		// The Help menu item stays off until the wizard is disposed.
		mbWizard.setEnabled(false);
		shWizard = new Shell(shell, SWT.DIALOG_TRIM | SWT.RESIZE);
		shWizard.setText("TG Wizard");
		shWizard.setLayout(new GridLayout(1, false));
		wizardTitle = new Label(shWizard, SWT.NONE);
		wizardTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		wizardTitle.setText("Welcome to Transaction Generator.");
		wizardButtons = new Composite(shWizard, SWT.NONE);
		wizardButtons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Five columns: the check box and four buttons.
		wizardButtons.setLayout(new GridLayout(5, false));
		wzBtnCheck = new Button(wizardButtons, SWT.CHECK);
		wzBtnCheck.setText(label("Open this window at start"));
		wzBtnCheck.setSelection(automaticOpenTGWizard);
		wzBtnCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		wzBtnCheck.addSelectionListener(new WizardStatusChangedAdapter(this));
		wzBtnTop = button(wizardButtons, "Top", new WizardTopAdapter(this));
		wzBtnBack = button(wizardButtons, "< Back", new WizardBackAdapter(this));
		wzBtnNext = button(wizardButtons, "Next >", new WizardNextAdapter(this));
		wzBtnClose = button(wizardButtons, "Close", new WizardCloseAdapter(this));
		// A new wizard starts on the top page with no flow chosen.
		changedStatuswzBtnCheck = false;
		selectedWizardContentCode = 0;
		currentWizardPage = 0;
		wizardContentTop();
		// Top, Back and Next stay off until a radio enables Next.
		wzBtnTop.setEnabled(false);
		wzBtnBack.setEnabled(false);
		wzBtnNext.setEnabled(false);
		shWizard.addListener(SWT.Dispose, e -> mbWizard.setEnabled(true));
		// Saved bounds reopen the wizard where it was; otherwise it is 560 by 420, centred.
		if (rectConfWizard != null) {
			shWizard.setBounds(rectConfWizard);
			shWizard.open();
		} else {
			shWizard.setSize(560, 420);
			openDialog(shWizard);
			// Set again because openDialog packs the shell before centring it.
			shWizard.setSize(560, 420);
		}
	}

	/** A wizard page: short lines of text, above the wizard's buttons. */
	static Composite wizardPage(String... lines) {
		// A new child would land below the buttons, so it is moved above them.
		Composite page = new Composite(shWizard, SWT.NONE);
		page.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		page.setLayout(new GridLayout(1, false));
		page.moveAbove(wizardButtons);
		Label text = new Label(page, SWT.WRAP);
		text.setText(String.join(Text.DELIMITER, lines));
		text.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		return page;
	}

	static Composite[] wizardPages(int code) {
		// The index is the page number, 0 the top page; an unknown code gives the top page alone.
		if (code == 1) return new Composite[] {wizardSCompositeTop, wizardSCompositeSetupTGC_1};
		if (code == 2) return new Composite[] {wizardSCompositeTop, wizardSCompositeSetupJDBC_1, wizardSCompositeSetupJDBC_2,
			wizardSCompositeSetupJDBC_3, wizardSCompositeSetupJDBC_4, wizardSCompositeSetupJDBC_5};
		if (code == 3) return new Composite[] {wizardSCompositeTop, wizardSCompositeHowToTrans_1, wizardSCompositeHowToTrans_2,
			wizardSCompositeHowToTrans_3, wizardSCompositeHowToTrans_4, wizardSCompositeHowToTrans_5, wizardSCompositeHowToTrans_6,
			wizardSCompositeHowToTrans_7, wizardSCompositeHowToTrans_8, wizardSCompositeHowToTrans_9, wizardSCompositeHowToTrans_10};
		if (code == 4) return new Composite[] {wizardSCompositeTop, wizardSCompositeLoadSample_1};
		return new Composite[] {wizardSCompositeTop};
	}

	/** Disposes the page of flow code that is shown (page 0 is the top page). */
	void disposeWizardContent(int code, int page) {
		Composite[] pages = wizardPages(code);
		// Out-of-range, unbuilt and disposed pages are skipped.
		if (page < pages.length && pages[page] != null && !pages[page].isDisposed()) pages[page].dispose();
	}

	void wizardContentTop() {
		// Each radio sets its flow code and page 0 and enables Next.
		wizardSCompositeTop = wizardPage("What would you like to do?");
		wzTopRadio1 = radio(wizardSCompositeTop, "Customize the TGC window layout.", new WizardSetupTGCRadioAdapter(this));
		wzTopRadio2 = radio(wizardSCompositeTop, "Install a JDBC driver.", new WizardSetupJDBCRadioAdapter(this));
		wzTopRadio3 = radio(wizardSCompositeTop, "Verify and test performance step by step.", new WizardHowToTransRadioAdapter(this));
		wzTopRadio4 = radio(wizardSCompositeTop, "Use a sample configuration.", new WizardLoadSampleRadioAdapter(this));
	}

	static Button radio(Composite parent, String text, SelectionListener listener) {
		Button radio = new Button(parent, SWT.RADIO);
		radio.setText(label(text));
		radio.addSelectionListener(listener);
		return radio;
	}

	void wizardContentSetupTGC_1() {
		wizardSCompositeSetupTGC_1 = wizardPage("The console shows the TG server's answers and TGC's own lines;",
			"the upper pane shows a monitor line each second, the left one the latest figures.",
			"Choose the console's colours and font, and how many lines each pane keeps.");
		// WizardConfigureTGCAdapter opens nothing while the preferences window is open.
		button(wizardSCompositeSetupTGC_1, "Preferences...", new WizardConfigureTGCAdapter(this));
	}

	void wizardContentSetupJDBC_1() {
		// execDir + lib is the folder that copyJDBCDriver copies into.
		wizardSCompositeSetupJDBC_1 = wizardPage("TG loads JDBC drivers from its lib folder:", execDir + "lib",
			"The drivers for PostgreSQL and MySQL/MariaDB come with TG.",
			"For another database, get its driver jar (ojdbc*.jar for ORACLE, say) first.");
	}

	void wizardContentSetupJDBC_2() {
		wizardSCompositeSetupJDBC_2 = wizardPage("Choose the driver jar: TGC copies it into the lib folder.");
		Button choose = new Button(wizardSCompositeSetupJDBC_2, SWT.PUSH);
		choose.setText(label("Choose driver jar..."));
		// The adapter is given this button and Next, the pair that specifyJDBCDriver takes.
		choose.addSelectionListener(new SpecifyJDBCDriverAdapter(this, choose, wzBtnNext));
	}

	void wizardContentSetupJDBC_3() {
		wizardSCompositeSetupJDBC_3 = wizardPage("tg.bat starts the TG server with every jar of the lib folder.",
			"Edit it only if the driver needs more, such as a library path.");
		button(wizardSCompositeSetupJDBC_3, "Edit tg.bat...", new EditTGStartupFileAdapter(this));
	}

	void wizardContentSetupJDBC_4() {
		wizardSCompositeSetupJDBC_4 = wizardPage("A TG server loads the drivers when it starts:",
			"shut a running TG server down (Server menu) and start it again.");
		button(wizardSCompositeSetupJDBC_4, "Start up local TG server...", new StartupTGAdapter(this));
	}

	void wizardContentSetupJDBC_5() {
		wizardSCompositeSetupJDBC_5 = wizardPage("Check that the connected TG server finds the driver.");
		Combo driverType = new Combo(wizardSCompositeSetupJDBC_5, SWT.READ_ONLY);
		driverType.setItems(new String[] {"Configured driver", "MySQL", "PostgreSQL", "ORACLE"});
		driverType.select(0);
		button(wizardSCompositeSetupJDBC_5, "Check", new WizardCheckDriverAdapter(this, driverType));
	}

	void wizardContentHowToTrans_1() {
		wizardSCompositeHowToTrans_1 = wizardPage("1. The target database: its JDBC driver, URL, user and password.");
		// Opens the editor on the Database tab, or only switches to it when the editor is open.
		button(wizardSCompositeHowToTrans_1, "Database...", new WizardConfigureDatabaseAdapter(this));
	}

	void wizardContentHowToTrans_2() {
		wizardSCompositeHowToTrans_2 = wizardPage("2. The agents: how many sessions, and their think time.");
		button(wizardSCompositeHowToTrans_2, "Agents...", new WizardConfigureAgentsAdapter(this));
	}

	void wizardContentHowToTrans_3() {
		wizardSCompositeHowToTrans_3 = wizardPage("3. The transactions: the SQL each runs, and its weight.");
		button(wizardSCompositeHowToTrans_3, "Transactions...", new WizardConfigureTransactionsAdapter(this));
	}

	void wizardContentHowToTrans_4() {
		wizardSCompositeHowToTrans_4 = wizardPage("4. The variables the transactions bind.");
		button(wizardSCompositeHowToTrans_4, "Variables...", new WizardConfigureVariablesAdapter(this));
	}

	void wizardContentHowToTrans_5() {
		wizardSCompositeHowToTrans_5 = wizardPage("5. Check the configuration on the TG server:",
			"the driver must load and a connection must open.");
		button(wizardSCompositeHowToTrans_5, "Check configuration", new WizardCheckConfigrationAdapter(this));
	}

	void wizardContentHowToTrans_6() {
		wizardSCompositeHowToTrans_6 = wizardPage("6. Connect the agents to the database.");
		button(wizardSCompositeHowToTrans_6, "Connect", new ConnectTGAdapter(this));
	}

	void wizardContentHowToTrans_7() {
		wizardSCompositeHowToTrans_7 = wizardPage("7. Start the transactions.");
		button(wizardSCompositeHowToTrans_7, "Start", new StartTGAdapter(this));
	}

	void wizardContentHowToTrans_8() {
		wizardSCompositeHowToTrans_8 = wizardPage("8. Monitor the throughput for the monitoring period.");
		button(wizardSCompositeHowToTrans_8, "Start monitoring", new MonitoringStartTGAdapter(this));
		button(wizardSCompositeHowToTrans_8, "Stop monitoring", new MonitoringStopTGAdapter(this));
	}

	void wizardContentHowToTrans_9() {
		wizardSCompositeHowToTrans_9 = wizardPage("9. Stop the transactions; the agents stay connected.");
		button(wizardSCompositeHowToTrans_9, "Stop", new StopTGAdapter(this));
	}

	void wizardContentHowToTrans_10() {
		wizardSCompositeHowToTrans_10 = wizardPage("10. Disconnect the agents. Monitor > Throughput summary shows",
			"the times of each transaction; the website tells more.");
		button(wizardSCompositeHowToTrans_10, "Disconnect", new DisconnectTGAdapter(this));
		// Website reaches goToWebsite through WizardWebsiteAdapter.
		button(wizardSCompositeHowToTrans_10, "Website", new WizardWebsiteAdapter(this));
	}

	void wizardContentLoadSample_1() {
		wizardSCompositeLoadSample_1 = wizardPage("Open a sample configuration from " + execDir + ":",
			"sample_postgresql.cfg or sample_mysql.cfg (README tells how to create its database, user and table).");
		Button execute = new Button(wizardSCompositeLoadSample_1, SWT.PUSH);
		execute.setText(label("Open sample..."));
		// The adapter disables this button and the wizard's Back, Top and Close while
		// W_confFileOpen runs.
		execute.addSelectionListener(new WizardConfFileOpenAdapter(this, execute));
	}

	/** Picks a driver jar and copies it into tg's lib folder; both buttons wait meanwhile. */
	void specifyJDBCDriver(Button button1, Button button2) {
		// Disabled before the blocking dialog and enabled again after it returns, whether a jar
		// was chosen or not.
		button1.setEnabled(false);
		button2.setEnabled(false);
		FileDialog dialog = new FileDialog(shWizard, SWT.OPEN);
		dialog.setFilterExtensions(new String[] {"*.jar", "*"});
		String jar = dialog.open();
		button1.setEnabled(true);
		button2.setEnabled(true);
		// Cancel copies nothing.
		if (jar != null) copyJDBCDriver(jar);
	}

	void copyJDBCDriver(String jar) {
		try {
			// Paths.get adds the separator itself, unlike the plain string joins with execDir.
			java.nio.file.Path lib = Paths.get(execDir, "lib");
			Files.createDirectories(lib);
			java.nio.file.Path copy = lib.resolve(Paths.get(jar).getFileName());
			// A jar of the same name in lib is replaced.
			Files.copy(Paths.get(jar), copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			tgcout(MsgTypeInf, "TGC", "JDBC driver copied to " + copy);
		} catch (Exception e) {
			tgcout(MsgTypeErr, "TGC", "Failed to copy " + jar + " : " + e);
		}
	}

	/** An editor window on tg.bat that saves it back. */
	void editTGStartupFile() {
		// The whole file is read and saved as one string.
		java.nio.file.Path file = Paths.get(execDir, "tg.bat");
		Shell editor = dialogShell("tg.bat", 1);
		editor.setLayout(new GridLayout(1, false));
		Text text = new Text(editor, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setLayoutData(new GridData(560, 240));
		try {
			// On a read failure the dialog is disposed before it ever opens.
			text.setText(Files.readString(file));
		} catch (Exception e) {
			tgcout(MsgTypeErr, "TGC", "Cannot read " + file + " : " + e);
			editor.dispose();
			return;
		}
		Composite buttons = buttonRow(editor, 1);
		// Save closes the editor only when writing succeeded; a failure keeps it open with the
		// text.
		button(buttons, "Save", null).addListener(SWT.Selection, e -> {
			try {
				Files.writeString(file, text.getText());
				tgcout(MsgTypeInf, "TGC", "Saved " + file);
				editor.close();
			} catch (Exception ex) {
				tgcout(MsgTypeErr, "TGC", "Cannot save " + file + " : " + ex);
			}
		});
		button(buttons, "Close", new CloseShellListener(this, editor));
		openDialog(editor);
	}
}
