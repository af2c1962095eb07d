import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Properties;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.Clipboard;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/****************************************************************************
* tgc.java
* The TG Controller: configures, drives and monitors TG servers.
* Its listeners (the tgc$N and ...Adapter/...Listener classes) read its
* static state and call its methods.
*****************************************************************************/

class tgc {

	//メッセージ
	static String MsgTypeInf = ":INFO";
	static String MsgTypeErr = ":EROR";
	static String NetSvHead = ":TGSrvMsgBgn";
	static int debugFlag = 0;

	//実行環境
	static String execDir = "";
	static Display display;
	static Shell shell;
	static Shell shell0;
	static Shell shWizard;
	static TgTalker tgTalker = new TgTalker();
	static TgMessenger tgMessenger;
	static String receivedBuffer = "";
	static LogTime logTime = new LogTime();
	static TgcWriter tgcWriter;
	static CommandMessenger commandMessenger;
	static ManageConnectAddress manageConnectAddress;

	//TGサーバとの接続
	static String connectAddress = "127.0.0.1";
	static int connectPort = 11111;
	static boolean TGCConnectionTarget = false;
	static boolean TGConnectionStatus = false;
	static boolean flagLoggedInTG = false;
	/** -2:no TG server  -1:DISC  0:WAIT  1:ACTV */
	static int tgState = -2;
	static String targetDatabase = "";
	static int autoStep = 0;

	//ローカルTGサーバの起動
	static String startupAddress = "0.0.0.0";
	static String startupPort = "11111";
	static boolean flagStartupTGuseDefaultSetting = true;
	static boolean autostartLocalTGServer = false;
	static Text startupTGListenAddress;
	static Text startupTGListenPort;
	static Button startupTGuseDefaultSetting;

	//TGC設定
	static String RegionID = "EN";
	static boolean automaticOpenTGWizard = true;
	static int monitoringPeriod = 60;
	static boolean monitoringUnlimitedly = false;
	static boolean autoExecution = false;
	static String websiteURL = "";
	static String openerCommand = "xdg-open";
	static int consoleMaxLines = 1000;
	static int messageWindowMaxLines = 20;
	static Color colorConsoleForeground;
	static Color colorConsoleBackground;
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
	static boolean statusOpenConfigureTGC = false;
	static boolean statusOpenConfigureAgents = false;
	static boolean statusOpenFileDialog = false;
	static Rectangle rectConfigureAgent;
	static Rectangle rectConfWizard;

	//メインウィンドウ
	static Text mntrConsole;
	static Text mntrTPS;
	static Text mntrAgent;
	static Text leftWindow;
	static String confFileName = "";
	static boolean configUpdatedFlag = false;
	static ArrayList<Object[]> stateItems = new ArrayList<Object[]>();
	static MenuItem mbConfigureTGC, mbAutostartLocalTGServer, mbEnableMasterServer, mbConfigureTGServ;
	static MenuItem mbConfigureTG, mbConfigureJobs, mbAutoExecution, mbVerboseAgent, mbSpecifyAgents;
	static MenuItem mbEnableMonitoringUnlimitedly, mbSpoolMessages, mbWizard;
	static ToolItem tiConfigureTG, tiConfigureTGServ, tiSyncConfig, tiSpecifyAgents, tiSpoolMessages;
	static Image imgTGSyncRedEnabled, imgTGSyncRedDisabled, imgTGSyncGreenEnabled, imgTGSyncGreenDisabled;
	static Image iconRServer, iconRServerOnline;

	//エージェント（TGサーバ毎）
	static int TgServerIndex = 0;
	static int agStatVerbose = 1;
	static String[][][] agentStatus = new String[1][1000][2];

	//設定（TGサーバ毎）: paramDatabase[server][Point...], tmpParam...[server][n][Point...]
	static int PointConnectURL = 1;
	static String[][] paramDatabase = new String[1][20];
	static int PointTransName = 1, PointTransAverage = 2, PointTransSQL = 3;
	static int PointVariableName = 1, PointVariableType = 2, PointVariableMin = 3, PointVariableMax = 4, PointVariableList = 5;
	static int PointJobName = 1, PointJobType = 2, PointJobTrgAgConn = 3, PointJobTrgAgDisc = 4, PointJobTrgMnStrt = 5,
		PointJobTrgMnFnsh = 6, PointJobHostName = 7, PointJobPortNumber = 8, PointJobUserName = 9, PointJobPassword = 10,
		PointJobScriptText = 11, PointJobUseAgParam = 12, PointJobDriverType = 13, PointJobTNSNames = 14,
		PointJobSIDName = 15, PointJobDriverClass = 16, PointJobJDBCURL = 17;
	static int PointRservTGServerAddress = 1, PointRservTGServerPort = 2, PointRservEnable = 3;
	static String[][][] tmpParamTransactions = new String[1][32][4];
	static String[][][] tmpParamVariables = new String[1][21][6];
	static String[][][] tmpParamJobs = new String[1][32][18];
	static String[][][] tmpParamRServers = new String[1][10][4];
	static int EditTransIndex = 0, EditValIndex = 0, EditJobIndex = 0, EditRServIndex = 0;
	static int configTGCurrentTabIndex = 0, configTGPastTabIndex = 0;

	//設定ウィンドウ
	static TabFolder tabFolder1;
	static Tree dbJDBCdrvTree;
	static Combo agentsDrvType, agentsCommitMode, agentsIsoLevel;
	static Text agentsHostName, agentsPortNum, agentsSIDName, agentsTNSNames, agentsConURL, agentsDriverClass;
	static Text agentsExecCount, agentsRecnWait, agentsDelaySt, agentsErrRetCnt, agentsErrRetWait, agentsErrRecCnt, agentsErrRecWait;
	static Button agentsEditConURL, agentsUseAdvPrm;
	static Tree transTransTree;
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
	static boolean changedStatuswzBtnCheck = false;
	static Label wizardTitle;
	static Button wzBtnTop, wzBtnBack, wzBtnNext, wzBtnClose, wzBtnCheck;
	static Button wzTopRadio1, wzTopRadio2, wzTopRadio3, wzTopRadio4;
	static Composite wizardSCompositeTop, wizardSCompositeSetupTGC_1, wizardSCompositeLoadSample_1;
	static Composite wizardSCompositeSetupJDBC_1, wizardSCompositeSetupJDBC_2, wizardSCompositeSetupJDBC_3,
		wizardSCompositeSetupJDBC_4, wizardSCompositeSetupJDBC_5;
	static Composite wizardSCompositeHowToTrans_1, wizardSCompositeHowToTrans_2, wizardSCompositeHowToTrans_3,
		wizardSCompositeHowToTrans_4, wizardSCompositeHowToTrans_5, wizardSCompositeHowToTrans_6,
		wizardSCompositeHowToTrans_7, wizardSCompositeHowToTrans_8, wizardSCompositeHowToTrans_9,
		wizardSCompositeHowToTrans_10;

	public static void main(String[] args) {
		execDir = System.getProperty("tgc.execDir", "");
		tgc owner = new tgc();
		owner.createWindow();
		if (autostartLocalTGServer) {
			owner.tgcout(MsgTypeInf, "TGC", "Now starting up local TG server...");
			commandMessenger.setCommandLine(new String[] {execDir + "tg.bat", "-listener", "-slave",
				"-address", startupAddress, "-port", startupPort});
		}
		owner.openSplash(false);
		if (automaticOpenTGWizard) owner.openWizard();
		loop(shell);
		display.dispose();
		System.exit(0);
	}

	/**
	 * Runs the event loop until the shell closes; an error in a listener is shown, not fatal.
	 */
	static void loop(Shell s) {
		while (!s.isDisposed()) {
			try {
				if (!display.readAndDispatch()) display.sleep();
			} catch (Exception e) {
				tgcWriter.logPrintln(logTime.GetTime());
				tgcWriter.logPrintln("    " + e);
				if (!mntrConsole.isDisposed()) new tgc().tgcout(MsgTypeErr, "TGC", e.toString());
			}
		}
	}

	/**
	 * Builds the main window; the receiver of the server's messages runs from the UI thread.
	 */
	void createWindow() {
		display = Display.getDefault();
		tgcWriter = new TgcWriter(execDir + "tgc.log");
		commandMessenger = new CommandMessenger(this);
		manageConnectAddress = new ManageConnectAddress(execDir + "tgc.adr");
		tgTalker.initialize();
		colorConsoleForeground = display.getSystemColor(SWT.COLOR_BLACK);
		colorConsoleBackground = display.getSystemColor(SWT.COLOR_WHITE);
		loadTgcConfiguration();
		imgTGSyncRedEnabled = blankImage(SWT.COLOR_RED);
		imgTGSyncRedDisabled = blankImage(SWT.COLOR_DARK_RED);
		imgTGSyncGreenEnabled = blankImage(SWT.COLOR_GREEN);
		imgTGSyncGreenDisabled = blankImage(SWT.COLOR_DARK_GREEN);
		iconRServer = blankImage(SWT.COLOR_GRAY);
		iconRServerOnline = blankImage(SWT.COLOR_BLUE);

		stateItems.clear();
		shell = new Shell(display);
		shell.setLayout(new GridLayout(1, false));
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
		Menu popup = new Menu(mntrConsole);
		item(popup, "Copy", SWT.PUSH, new CopyConsoleTextAdapter(this), -2, 1);
		item(popup, "Clear", SWT.PUSH, new tgc$7(this), -2, 1);
		mntrConsole.setMenu(popup);
		sash.setWeights(new int[] {1, 3});
		right.setWeights(new int[] {1, 2});
		Font font = new Font(display, new FontData(stateFontName, stateFontHeight, stateFontStyle));
		mntrConsole.setFont(font);
		mntrTPS.setFont(font);
		mntrAgent.setFont(font);

		setTitleUpdated(configUpdatedFlag);
		leftWindowReset();
		setTgState(-2);
		shell.setSize(1000, 700);
		shell.open();
		display.timerExec(100, this::receiveMessages);
	}

	/** A blank placeholder image in one colour. */
	static Image blankImage(int color) {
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
		stateItems.add(new Object[] {(Consumer<Boolean>) item::setEnabled, minState, maxState});
		return item;
	}

	static Menu menu(Menu bar, String text) {
		MenuItem cascade = new MenuItem(bar, SWT.CASCADE);
		cascade.setText(label(text));
		Menu menu = new Menu(shell, SWT.DROP_DOWN);
		cascade.setMenu(menu);
		return menu;
	}

	void createMenuBar() {
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu m = menu(bar, "&File");
		item(m, "&New", SWT.PUSH, new tgc$1(this), -2, 1);
		item(m, "&Open...", SWT.PUSH, new ConfFileOpenAdapter(this), -2, 1);
		item(m, "&Save", SWT.PUSH, new ConfFileSaveAdapter(this), -2, 1);
		item(m, "Save &As...", SWT.PUSH, new ConfFileSaveAsAdapter(this), -2, 1);
		new MenuItem(m, SWT.SEPARATOR);
		item(m, "E&xit", SWT.PUSH, new tgc$5(this), -2, 1);
		m = menu(bar, "&Edit");
		item(m, "&Copy console text", SWT.PUSH, new tgc$6(this), -2, 1);
		item(m, "C&lear windows", SWT.PUSH, new tgc$7(this), -2, 1);
		new MenuItem(m, SWT.SEPARATOR);
		mbConfigureTGC = item(m, "&Preferences...", SWT.PUSH, new tgc$8(this), -2, 1);
		m = menu(bar, "&Server");
		item(m, "&Connect to TG server...", SWT.PUSH, new tgc$11(this), -2, -2);
		item(m, "&Disconnect from TG server", SWT.PUSH, new tgc$12(this), -1, 1);
		new MenuItem(m, SWT.SEPARATOR);
		item(m, "&Start up local TG server...", SWT.PUSH, new StartupTGAdapter(this), -2, 1);
		item(m, "S&hut down TG server", SWT.PUSH, new DisconnectAdapter(this), -1, 1);
		mbAutostartLocalTGServer = item(m, "&Autostart local TG server", SWT.CHECK, new AutostartLocalAdapter(this), -2, 1);
		mbAutostartLocalTGServer.setSelection(autostartLocalTGServer);
		new MenuItem(m, SWT.SEPARATOR);
		mbEnableMasterServer = item(m, "Enable &master server", SWT.CHECK, new tgc$10(this), -1, -1);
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

	static ToolItem tool(ToolBar bar, String text, SelectionListener listener, int minState, int maxState) {
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText(label(text));
		if (listener != null) item.addSelectionListener(listener);
		stateItems.add(new Object[] {(Consumer<Boolean>) item::setEnabled, minState, maxState});
		return item;
	}

	void createToolBar() {
		ToolBar bar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
		tool(bar, "Server", new tgc$11(this), -2, -2);
		tiConfigureTG = tool(bar, "Configure", new ConfigureTG0Adapter(this), -2, 1);
		tiConfigureTGServ = tool(bar, "TG servers", new ConfigureTgServerListener(this), -2, 1);
		tiSyncConfig = tool(bar, "Sync", new SynchronizeConfigAdapter(this), -1, -1);
		tiSyncConfig.setImage(imgTGSyncRedEnabled);
		tiSyncConfig.setDisabledImage(imgTGSyncRedDisabled);
		new ToolItem(bar, SWT.SEPARATOR);
		tool(bar, "Connect", new tgc$64(this), -1, -1);
		tool(bar, "Start", new tgc$65(this), -1, 0);
		tool(bar, "Stop", new tgc$68(this), 1, 1);
		tool(bar, "Disconnect", new tgc$69(this), 0, 1);
		new ToolItem(bar, SWT.SEPARATOR);
		tool(bar, "Monitor", new tgc$66(this), -1, 1);
		tool(bar, "Monitor stop", new tgc$67(this), -1, 1);
		tiSpecifyAgents = tool(bar, "Agents", new VerboseAgentsAdapter(this), -2, 1);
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
		tgState = state;
		for (Object[] item : stateItems) {
			((Consumer<Boolean>) item[0]).accept((Integer) item[1] <= state && state <= (Integer) item[2]);
		}
		String[] names = {"not connected", "DISC", "WAIT", "ACTV"};
		showLeftWindow("State  : " + names[state + 2]);
	}

	void showLeftWindow(String state) {
		leftWindow.setText("TG server : " + (tgState == -2 ? "-" : connectAddress + ":" + connectPort) + Text.DELIMITER
			+ "Target : " + (tgState == -2 ? "-" : targetDatabase) + Text.DELIMITER + state);
	}

	void leftWindowReset() {
		targetDatabase = "";
		mntrAgent.setText("");
		showLeftWindow("State  : -");
	}

	void setTitleUpdated(boolean updated) {
		shell.setText("TG Controller - " + (confFileName.length() == 0 ? "(no file)" : confFileName) + (updated ? " *" : ""));
	}

	void setConsoleColor(boolean on) {
		mntrConsole.setForeground(on ? colorConsoleForeground : null);
		mntrConsole.setBackground(on ? colorConsoleBackground : null);
	}

	/** Appends text to a pane, keeping its last maxLines lines. */
	static void append(Text pane, String text, int maxLines) {
		pane.append(text.replace("\r\n", "\n").replace("\n", Text.DELIMITER));
		int over = pane.getLineCount() - 1 - maxLines;
		if (over > 0) {
			String all = pane.getText();
			int cut = 0;
			for (int i = 0; i < over; i++) cut = all.indexOf(Text.DELIMITER, cut) + Text.DELIMITER.length();
			pane.setText(all.substring(cut));
			pane.setTopIndex(pane.getLineCount() - 1);
		}
	}

	/** tgc's own line in the console and the log. */
	void tgcout(String type, String source, String message) {
		String line = logTime.GetTimeMMDDHHMISS_TGC() + " " + source + (type.equals(MsgTypeErr) ? " ERROR : " : " : ") + message;
		append(mntrConsole, line + Text.DELIMITER, consoleMaxLines);
		tgcWriter.logPrintln(line);
	}

	void W_copyConsoleText() {
		String text = mntrConsole.getSelectionText().length() > 0 ? mntrConsole.getSelectionText() : mntrConsole.getText();
		if (text.length() == 0) return;
		Clipboard clipboard = new Clipboard(display);
		clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
		clipboard.dispose();
	}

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
		dialog.pack();
		Rectangle p = shell.getBounds();
		Rectangle d = dialog.getBounds();
		dialog.setLocation(p.x + (p.width - d.width) / 2, p.y + (p.height - d.height) / 2);
		dialog.open();
	}

	static Text field(Composite parent, String name, String value) {
		new Label(parent, SWT.NONE).setText(label(name));
		Text text = new Text(parent, SWT.BORDER);
		text.setText(value);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	static Button button(Composite parent, String text, SelectionListener listener) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label(text));
		if (listener != null) button.addSelectionListener(listener);
		return button;
	}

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
		dialog.addListener(SWT.Dispose, e -> {
			if (TGCConnectionTarget && tgTalker.checkStatus() == 0) startReceiver();
		});
		openDialog(dialog);
	}

	/** The dialog that starts a TG server on this machine (tg.bat in execDir). */
	void W_StartupTG() {
		shell0 = dialogShell("Start up local TG server", 2);
		startupTGuseDefaultSetting = new Button(shell0, SWT.CHECK);
		startupTGuseDefaultSetting.setText(label("Use default settings"));
		startupTGuseDefaultSetting.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		startupTGuseDefaultSetting.setSelection(flagStartupTGuseDefaultSetting);
		startupTGuseDefaultSetting.addSelectionListener(new TgStartupDefaultListener(this));
		startupTGListenAddress = field(shell0, "Listen address", startupAddress);
		startupTGListenPort = field(shell0, "Listen port", startupPort);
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
		stopReceiver();
		receivedBuffer = "";
		tgMessenger = new TgMessenger();
		tgMessenger.initialize("\r\n");
		tgMessenger.setProperty(tgTalker, execDir + "tgc.log");
		Thread thread = new Thread(tgMessenger);
		thread.setDaemon(true);
		thread.start();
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
		if (shell.isDisposed()) return;
		if (tgMessenger != null && tgMessenger.messageBuffer != null) {
			while (tgMessenger.checkMessage()) receivedBuffer += tgMessenger.getMessage();
			int start;
			while ((start = receivedBuffer.indexOf(NetSvHead)) >= 0 && receivedBuffer.length() >= start + 34) {
				int size;
				try {
					size = Integer.parseInt(receivedBuffer.substring(start + 25, start + 33));
				} catch (Exception e) {
					receivedBuffer = receivedBuffer.substring(start + 1);
					continue;
				}
				if (receivedBuffer.length() < start + 34 + size) break;
				String dest = receivedBuffer.substring(start + 14, start + 19);
				String type = receivedBuffer.substring(start + 19, start + 24);
				String content = receivedBuffer.substring(start + 34, start + 34 + size);
				receivedBuffer = receivedBuffer.substring(start + 34 + size);
				handleMessage(dest, type, content);
			}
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
		display.timerExec(100, this::receiveMessages);
	}

	void handleMessage(String dest, String type, String content) {
		String text = content.replaceAll("\r?\n$", "");
		if (dest.equals(":CONS") && type.equals(":MNTR")) {
			showMonitorLine(text);
			append(mntrTPS, logTime.GetFormattedTime() + " " + text + Text.DELIMITER, messageWindowMaxLines);
		} else if (dest.equals(":CONS")) {
			append(mntrConsole, content, consoleMaxLines);
		} else if (type.equals(":TGSS")) {
			flagLoggedInTG = true;
			TGConnectionStatus = true;
			setConsoleColor(true);
			showMonitorLine(text);
		} else if (type.equals(":TDBI")) {
			targetDatabase = text;
			showLeftWindow("State  : " + new String[] {"-", "DISC", "WAIT", "ACTV"}[tgState + 2]);
		} else if (type.equals(":TGCN")) {
			setTgState(0);
			if (autoStep == 1) {
				autoStep = 2;
				tgTalker.sendMessage("start");
				tgTalker.sendMessage("monitor " + monitoringPeriod);
			}
		} else if (type.equals(":TGDC")) {
			setTgState(-1);
			if (autoStep == 3) {
				autoStep = 0;
				tgcout(MsgTypeInf, "TGC", "Auto execution finished.");
			}
		} else if (type.equals(":MNTE") && autoStep == 2) {
			autoStep = 3;
			tgTalker.sendMessage("stop");
			tgTalker.sendMessage("disconnect");
		} else if (type.equals(":SYNC")) {
			tiSyncConfig.setImage(imgTGSyncGreenEnabled);
			tiSyncConfig.setDisabledImage(imgTGSyncGreenDisabled);
		} else if (type.equals(":TGSD")) {
			tgcout(MsgTypeInf, "TGC", "TG server shut down.");
		} else if (type.equals(":TGJS")) {
			tgcout(MsgTypeInf, "TGC", "Job started : " + text);
		} else if (type.equals(":TGJE")) {
			tgcout(MsgTypeInf, "TGC", "Job ended : " + text);
		}
	}

	/** A monitor line (ID:n State:s Agents:a/n ...) in the agent pane and the left window. */
	void showMonitorLine(String line) {
		String[] tokens = line.split(" ");
		String state = "";
		StringBuilder figures = new StringBuilder();
		for (String token : tokens) {
			String[] kv = token.split(":", 2);
			if (kv.length < 2) continue;
			if (kv[0].equals("State")) state = kv[1];
			figures.append(String.format("%-9s: %s", kv[0], kv[1])).append(Text.DELIMITER);
		}
		mntrAgent.setText(figures.toString());
		int s = state.equals("ACTV") ? 1 : state.equals("WAIT") ? 0 : -1;
		if (s != tgState) setTgState(s);
	}

	/** Sends a command to the connected TG server, or says that none is connected. */
	void sendTG(String command) {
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
		for (int i = 0; i < agentStatus[TgServerIndex].length; i++) {
			if ("VERBOSE".equals(agentStatus[TgServerIndex][i][agStatVerbose])) ids += " " + i;
		}
		sendTG(on ? "verbose on" + ids : "verbose off");
	}

	/** true: the spool dialog (a file name, or the server's default name); false: spool off. */
	void P_SpoolMessages(boolean on) {
		if (!on) {
			stateSpooling = false;
			sendTG("spool off");
			return;
		}
		Shell cfg4m = dialogShell("Spool messages", 2);
		Text fileName = field(cfg4m, "Spool file on the TG server", "");
		fileName.setLayoutData(new GridData(300, SWT.DEFAULT));
		Composite buttons = buttonRow(cfg4m, 2);
		button(buttons, "Spool", new tgc$74(this, fileName, cfg4m));
		button(buttons, "Default name", new tgc$75(this, cfg4m));
		button(buttons, "Cancel", new CloseShellListener(this, cfg4m));
		mbSpoolMessages.setEnabled(false);
		tiSpoolMessages.setEnabled(false);
		cfg4m.addListener(SWT.Dispose, e -> {
			mbSpoolMessages.setSelection(stateSpooling);
			setTgState(tgState);
		});
		openDialog(cfg4m);
	}

	static Composite buttonRow(Composite parent, int columns) {
		Composite buttons = new Composite(parent, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, columns, 1));
		buttons.setLayout(new FillLayout());
		return buttons;
	}

	//TGC設定ファイル（execDir/tgc.ini）

	static String rgb(Color c) {
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	static String rect(Rectangle r) {
		return r == null ? "" : r.x + "," + r.y + "," + r.width + "," + r.height;
	}

	static int[] ints(String value, int count) {
		String[] v = value.split(",");
		if (v.length != count) return null;
		int[] n = new int[count];
		for (int i = 0; i < count; i++) n[i] = Integer.parseInt(v[i].trim());
		return n;
	}

	/** Reads tgc.ini; a missing file or value keeps the default. */
	static void loadTgcConfiguration() {
		Properties p = new Properties();
		try (FileReader in = new FileReader(execDir + "tgc.ini")) {
			p.load(in);
		} catch (Exception e) {
			return;
		}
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
		try (FileWriter out = new FileWriter(execDir + "tgc.ini")) {
			p.store(out, "TG Controller settings");
		} catch (Exception e) {
			tgcout(MsgTypeErr, "TGC", "Failed to save tgc.ini : " + e);
		}
	}

	/** The preferences window: console colours and font, the panes' line limits, the language. */
	void W_ConfigureTGC() {
		statusOpenConfigureTGC = true;
		mbConfigureTGC.setEnabled(false);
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
		button(cfg4m, "Text color...", new tgc$76(this, cfg4m, sampleArea));
		button(cfg4m, "Background color...", new tgc$77(this, cfg4m, sampleArea));
		button(cfg4m, "Font...", new tgc$78(this, cfg4m, sampleArea));
		Composite limits = new Composite(cfg4m, SWT.NONE);
		limits.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		limits.setLayout(new GridLayout(2, false));
		Text scrollBufferSysEve = field(limits, "Monitor lines kept", "" + messageWindowMaxLines);
		Text scrollBufferConsole = field(limits, "Console lines kept", "" + consoleMaxLines);
		new Label(limits, SWT.NONE).setText(label("Language (from the next start)"));
		Combo tgcLanguage = new Combo(limits, SWT.READ_ONLY);
		tgcLanguage.setItems(new String[] {"EN", "JP"});
		tgcLanguage.select(RegionID.equals("JP") ? 1 : 0);
		Composite buttons = buttonRow(cfg4m, 3);
		button(buttons, "OK", new tgc$79(this, scrollBufferSysEve, scrollBufferConsole, tgcLanguage, cfg4m));
		button(buttons, "Apply", new tgc$81(this, scrollBufferSysEve, scrollBufferConsole, tgcLanguage));
		button(buttons, "Cancel", new tgc$80(this, cfg4m));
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
		button(buttons, "OK", new tgc$72(this, period, cfg4m));
		button(buttons, "Cancel", new tgc$73(this, cfg4m));
		openDialog(cfg4m);
	}

	/** The specify agents dialog: row i is agent i; the rows marked VERBOSE are selected. */
	void W_verboseAgents() {
		int sessions = configuredSessions();
		Shell dialog = dialogShell("Specify agents", 1);
		new Label(dialog, SWT.NONE).setText(label("Agents shown by Verbose"));
		List agentList = new List(dialog, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		agentList.setLayoutData(new GridData(200, 200));
		for (int i = 0; i < sessions; i++) {
			agentList.add("Agent " + i);
			if ("VERBOSE".equals(agentStatus[TgServerIndex][i][agStatVerbose])) agentList.select(i);
		}
		Composite buttons = buttonRow(dialog, 1);
		button(buttons, "OK", new SpecifyAgentsOkListener(this, sessions, agentList, dialog));
		button(buttons, "Cancel", new SpecifyAgentsCancelListener(this, dialog));
		mbSpecifyAgents.setEnabled(false);
		tiSpecifyAgents.setEnabled(false);
		openDialog(dialog);
	}

	/** SESSIONS of the configuration. */
	static int configuredSessions() {
		return 1;
	}

	/** The splash window; at start it closes by itself after a few seconds, always on a click. */
	void openSplash(boolean fromMenu) {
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
		if (!fromMenu) display.timerExec(3000, () -> {
			if (!splash.isDisposed()) splash.dispose();
		});
		openDialog(splash);
	}

	/** Opens the web page of the settings file with the desktop's opener command. */
	void goToWebsite() {
		if (websiteURL.length() == 0) {
			tgcout(MsgTypeErr, "TGC", "No web page is set: give Website= in " + execDir + "tgc.ini");
			return;
		}
		ArrayList<String> command = new ArrayList<String>(java.util.Arrays.asList(openerCommand.trim().split("\\s+")));
		command.add(websiteURL);
		commandMessenger.setCommandLine(command.toArray(new String[0]));
	}

	void W_confFileNew() {
	}

	void W_confFileOpen() {
	}

	void W_confFileSave() {
	}

	void W_confFileSaveAs() {
	}

	void W_ConfigureTG(int tab) {
	}

	void W_ConfigureTGServer() {
	}

	void W_SynchronizeConfigTG() {
	}

	boolean checkEachConfigration(int tab) {
		return true;
	}

	boolean checkJobConfigration() {
		return true;
	}

	boolean checkRServersConfigration() {
		return true;
	}

	boolean checkTransactionConfigration() {
		return true;
	}

	boolean checkVariableConfigration() {
		return true;
	}

	void copyTmp2Real() {
	}

	void copyTmp2Real4RServers() {
	}

	void createTabConfDatabase(String kind) {
	}

	void drawJobsWindow(int server, int index) {
	}

	void drawRServersWindow(int server, int index) {
	}

	void drawTransactionsWindow(int server, int index) {
	}

	void drawVariablesWindow(int server, int index) {
	}

	void hideJobsWindow(int server) {
	}

	void hideRServersWindow(int server) {
	}

	void hideTransactionsWindow(int server) {
	}

	void hideVariablesWindow(int server) {
	}

	void menuAddJob() {
	}

	void menuAddRServer() {
	}

	void menuAddTransaction() {
	}

	void menuAddVariable() {
	}

	void menuRemoveJob() {
	}

	void menuRemoveRServer() {
	}

	void menuRemoveTransaction() {
	}

	void menuRemoveVariable() {
	}

	void moveSpecifiedJob(String from, String to) {
	}

	void moveSpecifiedRServer(String from, String to) {
	}

	void moveSpecifiedTransaction(String from, String to) {
	}

	void moveSpecifiedVariable(String from, String to) {
	}

	void switchJobType(int type) {
	}

	void switchJobUseDatabaseParam(boolean useAgentParam) {
	}

	void switchVariableType(int type) {
	}

	//ウィザード

	static Composite wizardButtons;

	/** The wizard: a title, the page shown, and Top, Back, Next, Close and "open at start". */
	void openWizard() {
		if (shWizard != null && !shWizard.isDisposed()) return;
		mbWizard.setEnabled(false);
		shWizard = new Shell(shell, SWT.DIALOG_TRIM | SWT.RESIZE);
		shWizard.setText("TG Wizard");
		shWizard.setLayout(new GridLayout(1, false));
		wizardTitle = new Label(shWizard, SWT.NONE);
		wizardTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		wizardTitle.setText("Welcome to Transaction Generator.");
		wizardButtons = new Composite(shWizard, SWT.NONE);
		wizardButtons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		wizardButtons.setLayout(new GridLayout(5, false));
		wzBtnCheck = new Button(wizardButtons, SWT.CHECK);
		wzBtnCheck.setText(label("Open this window at start"));
		wzBtnCheck.setSelection(automaticOpenTGWizard);
		wzBtnCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		wzBtnCheck.addSelectionListener(new WizardStatusChangedAdapter(this));
		wzBtnTop = button(wizardButtons, "Top", new tgc$47(this));
		wzBtnBack = button(wizardButtons, "< Back", new tgc$48(this));
		wzBtnNext = button(wizardButtons, "Next >", new tgc$49(this));
		wzBtnClose = button(wizardButtons, "Close", new WizardCloseAdapter(this));
		changedStatuswzBtnCheck = false;
		selectedWizardContentCode = 0;
		currentWizardPage = 0;
		wizardContentTop();
		wzBtnTop.setEnabled(false);
		wzBtnBack.setEnabled(false);
		wzBtnNext.setEnabled(false);
		shWizard.addListener(SWT.Dispose, e -> mbWizard.setEnabled(true));
		if (rectConfWizard != null) {
			shWizard.setBounds(rectConfWizard);
			shWizard.open();
		} else {
			shWizard.setSize(560, 420);
			openDialog(shWizard);
			shWizard.setSize(560, 420);
		}
	}

	/** A wizard page: short lines of text, above the wizard's buttons. */
	static Composite wizardPage(String... lines) {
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
		if (page < pages.length && pages[page] != null && !pages[page].isDisposed()) pages[page].dispose();
	}

	void wizardContentTop() {
		wizardSCompositeTop = wizardPage("What would you like to do?");
		wzTopRadio1 = radio(wizardSCompositeTop, "Customize the TGC window layout.", new tgc$50(this));
		wzTopRadio2 = radio(wizardSCompositeTop, "Install a JDBC driver.", new tgc$51(this));
		wzTopRadio3 = radio(wizardSCompositeTop, "Verify and test performance step by step.", new tgc$52(this));
		wzTopRadio4 = radio(wizardSCompositeTop, "Use a sample configuration.", new tgc$53(this));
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
		button(wizardSCompositeSetupTGC_1, "Preferences...", new tgc$54(this));
	}

	void wizardContentSetupJDBC_1() {
		wizardSCompositeSetupJDBC_1 = wizardPage("TG loads JDBC drivers from its lib folder:", execDir + "lib",
			"The drivers for PostgreSQL and MySQL/MariaDB come with TG.",
			"For another database, get its driver jar (ojdbc*.jar for ORACLE, say) first.");
	}

	void wizardContentSetupJDBC_2() {
		wizardSCompositeSetupJDBC_2 = wizardPage("Choose the driver jar: TGC copies it into the lib folder.");
		Button choose = new Button(wizardSCompositeSetupJDBC_2, SWT.PUSH);
		choose.setText(label("Choose driver jar..."));
		choose.addSelectionListener(new tgc$55(this, choose, wzBtnNext));
	}

	void wizardContentSetupJDBC_3() {
		wizardSCompositeSetupJDBC_3 = wizardPage("tg.bat starts the TG server with every jar of the lib folder.",
			"Edit it only if the driver needs more, such as a library path.");
		button(wizardSCompositeSetupJDBC_3, "Edit tg.bat...", new tgc$56(this));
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
		button(wizardSCompositeSetupJDBC_5, "Check", new tgc$57(this, driverType));
	}

	void wizardContentHowToTrans_1() {
		wizardSCompositeHowToTrans_1 = wizardPage("1. The target database: its JDBC driver, URL, user and password.");
		button(wizardSCompositeHowToTrans_1, "Database...", new tgc$59(this));
	}

	void wizardContentHowToTrans_2() {
		wizardSCompositeHowToTrans_2 = wizardPage("2. The agents: how many sessions, and their think time.");
		button(wizardSCompositeHowToTrans_2, "Agents...", new tgc$60(this));
	}

	void wizardContentHowToTrans_3() {
		wizardSCompositeHowToTrans_3 = wizardPage("3. The transactions: the SQL each runs, and its weight.");
		button(wizardSCompositeHowToTrans_3, "Transactions...", new tgc$61(this));
	}

	void wizardContentHowToTrans_4() {
		wizardSCompositeHowToTrans_4 = wizardPage("4. The variables the transactions bind.");
		button(wizardSCompositeHowToTrans_4, "Variables...", new tgc$62(this));
	}

	void wizardContentHowToTrans_5() {
		wizardSCompositeHowToTrans_5 = wizardPage("5. Check the configuration on the TG server:",
			"the driver must load and a connection must open.");
		button(wizardSCompositeHowToTrans_5, "Check configuration", new tgc$63(this));
	}

	void wizardContentHowToTrans_6() {
		wizardSCompositeHowToTrans_6 = wizardPage("6. Connect the agents to the database.");
		button(wizardSCompositeHowToTrans_6, "Connect", new tgc$64(this));
	}

	void wizardContentHowToTrans_7() {
		wizardSCompositeHowToTrans_7 = wizardPage("7. Start the transactions.");
		button(wizardSCompositeHowToTrans_7, "Start", new tgc$65(this));
	}

	void wizardContentHowToTrans_8() {
		wizardSCompositeHowToTrans_8 = wizardPage("8. Monitor the throughput for the monitoring period.");
		button(wizardSCompositeHowToTrans_8, "Start monitoring", new tgc$66(this));
		button(wizardSCompositeHowToTrans_8, "Stop monitoring", new tgc$67(this));
	}

	void wizardContentHowToTrans_9() {
		wizardSCompositeHowToTrans_9 = wizardPage("9. Stop the transactions; the agents stay connected.");
		button(wizardSCompositeHowToTrans_9, "Stop", new tgc$68(this));
	}

	void wizardContentHowToTrans_10() {
		wizardSCompositeHowToTrans_10 = wizardPage("10. Disconnect the agents. Monitor > Throughput summary shows",
			"the times of each transaction; the website tells more.");
		button(wizardSCompositeHowToTrans_10, "Disconnect", new tgc$69(this));
		button(wizardSCompositeHowToTrans_10, "Website", new tgc$70(this));
	}

	void wizardContentLoadSample_1() {
		wizardSCompositeLoadSample_1 = wizardPage("Open a sample configuration from " + execDir + ":",
			"sample_postgresql.cfg or sample_mysql.cfg (README tells how to create its database, user and table).");
		Button execute = new Button(wizardSCompositeLoadSample_1, SWT.PUSH);
		execute.setText(label("Open sample..."));
		execute.addSelectionListener(new tgc$58(this, execute));
	}

	/** Picks a driver jar and copies it into tg's lib folder; both buttons wait meanwhile. */
	void specifyJDBCDriver(Button button1, Button button2) {
		button1.setEnabled(false);
		button2.setEnabled(false);
		FileDialog dialog = new FileDialog(shWizard, SWT.OPEN);
		dialog.setFilterExtensions(new String[] {"*.jar", "*"});
		String jar = dialog.open();
		button1.setEnabled(true);
		button2.setEnabled(true);
		if (jar == null) return;
		try {
			java.nio.file.Path lib = java.nio.file.Paths.get(execDir, "lib");
			java.nio.file.Files.createDirectories(lib);
			java.nio.file.Path copy = lib.resolve(java.nio.file.Paths.get(jar).getFileName());
			java.nio.file.Files.copy(java.nio.file.Paths.get(jar), copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			tgcout(MsgTypeInf, "TGC", "JDBC driver copied to " + copy);
		} catch (Exception e) {
			tgcout(MsgTypeErr, "TGC", "Failed to copy " + jar + " : " + e);
		}
	}

	/** An editor window on tg.bat that saves it back. */
	void editTGStartupFile() {
		java.nio.file.Path file = java.nio.file.Paths.get(execDir, "tg.bat");
		Shell editor = dialogShell("tg.bat", 1);
		editor.setLayout(new GridLayout(1, false));
		Text text = new Text(editor, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setLayoutData(new GridData(560, 240));
		try {
			text.setText(java.nio.file.Files.readString(file));
		} catch (Exception e) {
			tgcout(MsgTypeErr, "TGC", "Cannot read " + file + " : " + e);
			editor.dispose();
			return;
		}
		Composite buttons = buttonRow(editor, 1);
		button(buttons, "Save", null).addListener(SWT.Selection, e -> {
			try {
				java.nio.file.Files.writeString(file, text.getText());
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
