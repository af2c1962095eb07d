/*
 * Runs a load-test control server from static state: main parses the options, loads a [SECTION]
 * KEY=VALUE configuration, then polls the console and the TerminalServer terminals and hands each
 * command line to execute. Every reply goes through one shared Tgout whose stream, mode and line
 * end select points at the asking terminal. execute, runJob and the monitor thread's block all
 * lock tg.class, so only one of them prints at a time, and execute and the monitor block end by
 * pointing output back at agentOwner. "connect" builds one Agent thread per session from the
 * current configuration, and a daemon thread sums the agents' figures each second for the monitor
 * lines. With "set master true", agent commands and configuration changes also go to the
 * [TGSERVER] servers through an AcsInterAgent, whose figures join the local ones, and LABORATORY
 * jobs run on the events the commands raise.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/****************************************************************************
* tg.java
* The TG server: reads the configuration, takes commands from the console
* and from the terminals of its TerminalServer, runs the agents and sends
* the TPS monitor lines.
*
* Usage : tg [-listener] [-slave] [-address A] [-port P] [config-file]
*****************************************************************************/

class tg {

	static String programLogo = "TG : JDBC load generator";
	static String promptName = "TG";
	/**
	 * prompt(t) prints promptName followed by this, giving "TG> ", and only on terminals in modes
	 * below 2.
	 */
	static String promptFooter = "> ";

	//起動パラメータ
	static boolean flagListener = false;
	/**
	 * Without -slave a console thread reads standard input; with -listener or -slave a
	 * TerminalServer accepts network terminals, so -slave alone leaves only those.
	 */
	static boolean flagSlave = false;
	static String listenAddress = "0.0.0.0";
	static int listenPort = 11111;
	static String configFile = "tg.cfg";
	/**
	 * main replaces this with tg.log in the configuration file's directory; spool files and job
	 * scripts are placed beside it.
	 */
	static String logFile = "tg.log";

	/**
	 * One configuration section: its name and its KEY=VALUE lines in file order.
	 */
	static class Section {
		/**
		 * Upper-cased and trimmed header text, e.g. "[ agents ]" gives "AGENTS"; null in the empty
		 * Section readConfig uses when [DATABASE] or [AGENTS] is absent.
		 */
		String name;
		/**
		 * Each entry is {key, value} as written; repeated keys are all kept, in file order.
		 */
		ArrayList<String[]> keys = new ArrayList<String[]>();

		/**
		 * Case-insensitive on the key, and the first match wins, so of two PORT lines only the
		 * first counts here; def when the key is absent.
		 */
		String get(String key, String def) {
			for (String[] kv : keys) {
				if (kv[0].equalsIgnoreCase(key)) return kv[1];
			}
			return def;
		}

		/**
		 * Every value of a repeated key such as SQL or SCRIPT, in file order; an empty list when
		 * the key is absent.
		 */
		ArrayList<String> getAll(String key) {
			ArrayList<String> values = new ArrayList<String>();
			for (String[] kv : keys) {
				if (kv[0].equalsIgnoreCase(key)) values.add(kv[1]);
			}
			return values;
		}
	}

	//設定（現在有効なもの）
	static ArrayList<Section> config = new ArrayList<Section>();
	/**
	 * These hold their defaults until a readConfig succeeds, and keep the last good values when a
	 * later one fails.
	 */
	static String driverClass = "";
	static String jdbcURL = "";
	static String username = "";
	static String password = "";
	/**
	 * Number of Agent objects and threads connectAgents creates.
	 */
	static int sessions = 1;
	static long seed = 1;
	static int thinkTime = 100;
	static int execCount = -1;
	static int reconnectWait = 1000;
	static int delayStart = 100;
	static int errorRetry = -1;
	static int errorRetryWait = 1000;
	static int errorReconnect = 0;
	static int errorReconnectWait = 1000;
	static boolean autoCommit = false;
	static int isolationLevel = -1;
	static int maxLines = 5;
	static boolean debugMode = false;
	static String debugDir = "";
	// Agent's column layout: trans[n][0] name, [n][1..19] statements; ptrans[n][0] weight;
	// variables[n][1] name, [2] type, [3] min, [4] max, [5] format or list size, [6..] list.
	static int transCount = 0;
	/**
	 * Sum of the transactions' AVERAGE values; connectAgents refuses to run when it is 0 or less.
	 */
	static int averageCount = 0;
	/**
	 * Row 0 stays unused; rows 1..transCount come from readConfig, with up to 19 SQL columns after
	 * the name.
	 */
	static String[][] trans = new String[1][20];
	static String[][] ptrans = new String[1][10];
	static int variableCount = 0;
	/**
	 * 201 columns fit a LIST of 195 items: the six fixed columns 0 through 5 plus 195 items make
	 * 201. Row 0 is unused.
	 */
	static String[][] variables = new String[1][201];

	//ターミナル（0はコンソール、1以降はTerminalServerの端末）
	static int MaxTerminals = TerminalServer.MaxTerminals;
	static Terminal console;
	static TerminalServer terminalServer;
	static Tgout tgout;
	static LogTime logTime = new LogTime();
	/**
	 * Indexed by terminal number, 0 for the console and 1..MaxTerminals for the network terminals,
	 * hence MaxTerminals + 1 slots.
	 */
	static Tgout[] touts = new Tgout[MaxTerminals + 1];
	static BufferedWriter[] outs = new BufferedWriter[MaxTerminals + 1];
	/**
	 * 1 after resetTerminal; net initialize sets 1 to 3. Modes 2 and up get command messages from
	 * cmnd and no prompt.
	 */
	static int[] modes = new int[MaxTerminals + 1];
	/**
	 * The line end each terminal asked for with net initialize, the system one until then.
	 */
	static String[] returnStrs = new String[MaxTerminals + 1];
	/**
	 * True when the terminal wants the full monitor line every second from monitorLoop.
	 */
	static boolean[] tpsMonitor = new boolean[MaxTerminals + 1];
	/** seconds left of a terminal's monitor command: -1 until "monitor stop", 0 none */
	static int[] monitorLeft = new int[MaxTerminals + 1];
	static boolean[] monitorDetails = new boolean[MaxTerminals + 1];
	/** lines between "config begin" and "config end" */
	@SuppressWarnings("unchecked")
	static ArrayList<String>[] configLines = new ArrayList[MaxTerminals + 1];
	static Toolkit toolkit = new Toolkit();
	static String sysReturnStr = System.getProperty("line.separator");

	//エージェント
	static Agent[] agents = new Agent[0];
	static Thread[] agentThreads = new Thread[0];
	static int[] agentVerbose = new int[0];
	/**
	 * The trans table the current agents were built with; throughput reports take the transaction
	 * count and names from it even if the configuration changes after a disconnect.
	 */
	static String[][] runTrans = new String[1][20];
	/**
	 * The terminal that ran the last connect; execute and monitorLoop point the shared output back
	 * at it when they are done.
	 */
	static int agentOwner = 0;
	/** -1:DISC 0:WAIT(CONN) 1:ACTV */
	static int tgStatus = -1;
	/**
	 * main's loop runs while this is true; console exit and terminate clear it.
	 */
	static boolean tgAlive = true;
	/** the TG servers of [TGSERVER] while "set master true" holds, else null */
	static AcsInterAgent master;

	//モニタ（1秒ごとの値）
	static int mntTotal, mntAlive, mntSessions, mntErrDisc, mntErrors, mntTPS;
	/**
	 * Each agent's figures from the last second, resized by connectAgents.
	 */
	static int[] mntAgentTPS = new int[0];
	static int[] mntAgentERR = new int[0];

	public static void main(String[] args) {
		// -address and -port take the next argument; a missing or non-numeric one throws into the
		// catch below, as does any other option starting with "-". A later bare name replaces the
		// config file.
		for (int i = 0; i < args.length; i++) {
			try {
				if (args[i].equals("-listener")) flagListener = true;
				else if (args[i].equals("-slave")) flagSlave = true;
				else if (args[i].equals("-address")) listenAddress = args[++i];
				else if (args[i].equals("-port")) listenPort = Integer.parseInt(args[++i]);
				else if (args[i].startsWith("-")) throw new Exception(args[i]);
				else configFile = args[i];
			} catch (Exception e) {
				// Any bad argument ends the program with status 2 before anything is opened.
				System.err.println("ERROR : bad argument.");
				System.err.println("Usage : tg [-listener] [-slave] [-address A] [-port P] [config-file]");
				System.exit(2);
			}
		}
		// The log goes next to the configuration file, e.g. config /opt/tg/x.cfg gives
		// /opt/tg/tg.log.
		File cfg = new File(configFile).getAbsoluteFile();
		logFile = new File(cfg.getParentFile(), "tg.log").getPath();

		tgout = new Tgout();
		tgout.initialize();
		tgout.setLogfileStream(logFile);
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    TG started. config file : " + cfg.getPath());

		// Terminal 0 is the console on standard output; it is set up and selected before the logo
		// so the first messages reach it.
		outs[0] = new BufferedWriter(new OutputStreamWriter(System.out));
		resetTerminal(0);
		select(0);
		tgout.println(programLogo);

		// A missing or bad configuration is only reported; the server starts anyway with the
		// defaults.
		String error = null;
		try {
			error = readConfig(readLines(cfg));
		} catch (Exception e) {
			error = "cannot read config file " + cfg.getPath() + " (" + e + ")";
		}
		if (error != null) {
			tgout.println(Tgout.MsgDestCon, Tgout.MsgTypeErr, "ERROR : " + error);
			tgout.logwriteln("    ERROR : " + error);
		}

		// A listen failure ends the program with status 1.
		if (flagListener || flagSlave) {
			terminalServer = new TerminalServer();
			if (terminalServer.initialize(listenAddress, listenPort, MaxTerminals) != 0) {
				tgout.println(Tgout.MsgDestCon, Tgout.MsgTypeErr, "ERROR : cannot listen on " + listenAddress + ":" + listenPort);
				System.exit(1);
			}
			terminalServer.setProperties(1, programLogo, promptName, promptFooter, logFile);
			new Thread(terminalServer).start();
			tgout.println("Listening on " + listenAddress + ":" + listenPort);
		}
		// prompt(0) prints the first prompt once the console thread runs.
		if (!flagSlave) {
			console = new Terminal(0);
			console.initialize(new BufferedReader(new InputStreamReader(System.in)), outs[0], null);
			console.setProperties(1, programLogo, promptName, promptFooter, logFile);
			new Thread(console).start();
			prompt(0);
		}

		// A daemon, so it never keeps the JVM running after main's loop ends.
		Thread monitor = new Thread(tg::monitorLoop);
		monitor.setDaemon(true);
		monitor.start();

		// Each pass runs at most one console line and one network line.
		while (tgAlive) {
			boolean idle = true;
			if (console != null) {
				// A console that has stopped is treated as "exit", which disconnects the agents
				// and ends this loop.
				if (console.checkLineUpdated() > 0) {
					execute(0, console.getLine());
					idle = false;
				} else if (!console.checkAlive()) {
					execute(0, "exit");
				}
			}
			if (terminalServer != null && tgAlive) {
				// Terminals that checkLoginFirst reports get fresh state and their output stream
				// before any of their lines is run.
				int tid = terminalServer.checkLineUpdated();
				for (int i = 1; i <= MaxTerminals; i++) {
					if (terminalServer.checkActiveTerminal(i) && terminalServer.checkLoginFirst(i)) {
						resetTerminal(i);
					}
				}
				if (tid > 0) {
					execute(tid, terminalServer.getLine(tid));
					idle = false;
				}
			}
			// Sleeps 10 ms only after a pass that ran nothing, so queued lines run without delay.
			if (idle) {
				try { Thread.sleep(10); } catch (Exception e) {}
			}
		}
		// Exiting also ends the daemon monitor and every other thread still running.
		System.exit(0);
	}

	/**
	 * The whole file as lines, without their line ends.
	 */
	static ArrayList<String> readLines(File file) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line;
		while ((line = reader.readLine()) != null) lines.add(line);
		reader.close();
		return lines;
	}

	/**
	 * Parses the lines of a configuration file and, when all is well, makes them the
	 * configuration. Returns null, or the error that left the configuration as it was.
	 */
	static String readConfig(List<String> lines) {
		// First pass builds the sections; no global state changes until all parsing and checks
		// pass, so any error returns with the old configuration still in place.
		ArrayList<Section> sections = new ArrayList<Section>();
		Section current = null;
		int lineNo = 0;
		for (String line : lines) {
			lineNo++;
			line = line.trim();
			// Lines are trimmed first, so indented comments and headers work.
			if (line.length() == 0 || line.startsWith("#")) continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				current = new Section();
				current.name = line.substring(1, line.length() - 1).trim().toUpperCase();
				sections.add(current);
				continue;
			}
			int eq = line.indexOf('=');
			// A key line before any header, without '=', or starting with '=' is an error naming
			// its 1-based line number, blank and comment lines included.
			if (current == null || eq < 1) return "line " + lineNo + " : " + line;
			current.keys.add(new String[] {line.substring(0, eq).trim(), line.substring(eq + 1).trim()});
		}

		// For [DATABASE] and [AGENTS] the last one in the file wins; when absent, an empty Section
		// leaves every key at its default. The other three kinds are all kept, in file order.
		Section db = new Section();
		Section ag = new Section();
		ArrayList<Section> trs = new ArrayList<Section>();
		ArrayList<Section> vrs = new ArrayList<Section>();
		ArrayList<Section> tgss = new ArrayList<Section>();
		for (Section s : sections) {
			if (s.name.equals("DATABASE")) db = s;
			if (s.name.equals("AGENTS")) ag = s;
			if (s.name.equals("TRANSACTION")) trs.add(s);
			if (s.name.equals("VARIABLE")) vrs.add(s);
			if (s.name.equals("TGSERVER")) tgss.add(s);
		}
		if (trs.size() > 30) return "more than 30 transactions.";
		if (vrs.size() > 19) return "more than 19 variables.";
		if (tgss.size() > AcsInterAgent.MaxInterAgents) return "more than " + AcsInterAgent.MaxInterAgents + " TG servers.";

		// Row 0 is left empty so row n is the n-th section of its kind.
		String[][] newTrans = new String[trs.size() + 1][20];
		String[][] newPtrans = new String[trs.size() + 1][10];
		String[][] newVariables = new String[vrs.size() + 1][201];
		int newAverage = 0;
		try {
			for (int n = 1; n <= trs.size(); n++) {
				Section s = trs.get(n - 1);
				newTrans[n][0] = s.get("NAME", "TRANSACTION" + n);
				// AVERAGE has no default: a missing one parses "" and fails as "AVERAGE in
				// [TRANSACTION] is not a number."
				newPtrans[n][0] = Integer.toString(num(s, "AVERAGE", ""));
				newAverage += Integer.parseInt(newPtrans[n][0]);
				ArrayList<String> sql = s.getAll("SQL");
				// 19 SQL lines fill columns 1..19 of the 20.
				if (sql.size() > 19) return "more than 19 SQL lines in " + newTrans[n][0];
				for (int i = 0; i < sql.size(); i++) newTrans[n][i + 1] = sql.get(i);
			}
			for (int n = 1; n <= vrs.size(); n++) {
				Section s = vrs.get(n - 1);
				String[] v = newVariables[n];
				v[0] = "";
				v[1] = s.get("NAME", "VARIABLE" + n);
				v[2] = s.get("TYPE", "number");
				v[3] = s.get("MIN", "0");
				v[4] = s.get("MAX", "0");
				v[5] = s.get("FORMAT", "");
				if (v[2].equalsIgnoreCase("list")) {
					// An absent or empty LIST still yields one empty item, since splitting ""
					// gives one element.
					String[] items = s.get("LIST", "").split(",");
					if (items.length > 195) return "more than 195 items in LIST of " + v[1];
					// The list's size goes in column 5 and its trimmed items from column 6; 195
					// items end at column 200.
					v[5] = Integer.toString(items.length);
					for (int i = 0; i < items.length; i++) v[6 + i] = items[i].trim();
				}
				// MIN and MAX are parsed and compared only for number and character; other types
				// keep them as text.
				if (v[2].equalsIgnoreCase("number") || v[2].equalsIgnoreCase("character")) {
					if (num(s, "MIN", "0") > num(s, "MAX", "0")) return "MIN is above MAX in " + v[1];
				}
			}
			// Each [TGSERVER] must have a numeric PORT; there is no default.
			for (Section s : tgss) num(s, "PORT", "");
			// All values go to locals first and are copied below only after the range checks, so a
			// failed check changes nothing.
			int newSessions = num(ag, "SESSIONS", "1");
			long newSeed = num(ag, "SEED", "1");
			int newThinkTime = num(ag, "THINK_TIME", "100");
			int newExecCount = num(ag, "EXEC_COUNT", "-1");
			int newReconnectWait = num(ag, "RECONNECT_WAIT", "1000");
			int newDelayStart = num(ag, "DELAY_START", "100");
			int newErrorRetry = num(ag, "ERROR_RETRY", "-1");
			int newErrorRetryWait = num(ag, "ERROR_RETRY_WAIT", "1000");
			int newErrorReconnect = num(ag, "ERROR_RECONNECT", "0");
			int newErrorReconnectWait = num(ag, "ERROR_RECONNECT_WAIT", "1000");
			int newIsolationLevel = num(ag, "ISOLATION_LEVEL", "-1");
			int newMaxLines = num(ag, "MAX_LINES", "5");
			// A value such as ISOLATION_LEVEL=5 is refused here.
			if (newIsolationLevel < -1 || newIsolationLevel > 4) return "ISOLATION_LEVEL is not in -1..4.";
			if (newDelayStart <= 0) return "DELAY_START must be above 0.";

			sessions = newSessions;
			seed = newSeed;
			thinkTime = newThinkTime;
			execCount = newExecCount;
			reconnectWait = newReconnectWait;
			delayStart = newDelayStart;
			errorRetry = newErrorRetry;
			errorRetryWait = newErrorRetryWait;
			errorReconnect = newErrorReconnect;
			errorReconnectWait = newErrorReconnectWait;
			isolationLevel = newIsolationLevel;
			maxLines = newMaxLines;
		} catch (NumberFormatException e) {
			// numKey names the key num last tried, e.g. THINK_TIME=fast gives "THINK_TIME in
			// [AGENTS] is not a number."
			return numKey + " is not a number.";
		}
		// Only "true", in any case, switches these on; any other text counts as false.
		autoCommit = ag.get("AUTO_COMMIT", "false").equalsIgnoreCase("true");
		debugMode = ag.get("DEBUG_MODE", "false").equalsIgnoreCase("true");
		debugDir = ag.get("DEBUG_DIR", "");
		driverClass = db.get("DRIVER_CLASS", "");
		jdbcURL = db.get("JDBC_URL", "");
		username = db.get("USERNAME", "");
		password = db.get("PASSWORD", "");
		transCount = trs.size();
		averageCount = newAverage;
		trans = newTrans;
		ptrans = newPtrans;
		variableCount = vrs.size();
		variables = newVariables;
		// From here on jobs, sectionTable and setMaster see the new sections.
		config = sections;
		return null;
	}

	/**
	 * Set by num before each parse so the catch in readConfig can name the failing key.
	 */
	static String numKey;

	static int num(Section s, String key, String def) {
		// s.name is null for the empty Section readConfig uses when [DATABASE] or [AGENTS] is
		// absent; the key is then named alone.
		numKey = key + (s.name == null ? "" : " in [" + s.name + "]");
		return Integer.parseInt(s.get(key, def));
	}

	/**
	 * Points the shared output of every Tgout at terminal t, in its mode and with its line end.
	 * Returns that terminal's Tgout, which carries its server ID.
	 */
	static synchronized Tgout select(int t) {
		// Every Tgout writes through this shared stream, mode and line end, so output for terminal
		// t must be selected first; as a static synchronized method it takes the same lock as
		// execute and runJob.
		tgout.setOutputStream(outs[t]);
		tgout.setExecutionMode(modes[t]);
		tgout.setReturnStr(returnStrs[t]);
		return touts[t];
	}

	static void resetTerminal(int t) {
		// The console keeps its standard-output writer; a network terminal's writer comes from
		// TerminalServer.
		if (t > 0) outs[t] = terminalServer.getOutput(t);
		touts[t] = new Tgout();
		modes[t] = 1;
		returnStrs[t] = sysReturnStr;
		tpsMonitor[t] = false;
		monitorLeft[t] = 0;
		configLines[t] = null;
	}

	static boolean terminalAlive(int t) {
		// The console counts as alive whenever it was started, that is, without -slave.
		if (t == 0) return console != null;
		return terminalServer != null && TerminalServer.terminals[t].checkAlive();
	}

	static void prompt(int t) {
		// No prompt once tgAlive is false, so nothing follows the last reply.
		if (modes[t] < 2 && tgAlive) select(t).print(promptName + promptFooter);
	}

	/**
	 * A command message, for the programs that read them (mode 2 and above) only.
	 */
	static void cmnd(int t, String type, String msg) {
		// Mode 1 terminals get nothing from this.
		if (modes[t] >= 2) select(t).println(Tgout.MsgDestCmd, type, msg);
	}

	static void error(int t, String msg) {
		select(t).println(Tgout.MsgDestCon, Tgout.MsgTypeErr, "ERROR : " + msg);
	}

	static void info(int t, String msg) {
		select(t).println(Tgout.MsgDestCon, Tgout.MsgTypeInf, msg);
	}

	/**
	 * Runs one command line that terminal t sent; the answer goes to t. Afterwards the shared
	 * output points again at the terminal that connected the agents.
	 */
	static synchronized void execute(int t, String line) {
		// While collecting, each line except "config end" is stored as written, and is neither
		// logged nor run, and no prompt follows.
		if (configLines[t] != null && !line.trim().equalsIgnoreCase("config end")) {
			configLines[t].add(line);
			return;
		}
		// An empty line gives w = {""}, so cmd is "" and only the prompt is printed.
		String[] w = line.trim().split("\\s+");
		String cmd = w[0].toLowerCase();
		String arg = w.length > 1 ? w[1].toLowerCase() : "";
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    Terminal No[" + t + "] : " + line);
		select(t);
		// These agent commands go to the TG servers before they run here; forward does nothing
		// without a master. "initialize" is forwarded only with the throughput argument.
		if (cmd.matches("connect|start|stop|disconnect|verbose") || (cmd.equals("initialize") && arg.equals("throughput"))) {
			forward(line.trim());
		}
		if (cmd.length() == 0) {
		} else if (cmd.equals("net") && arg.equals("initialize") && w.length == 3) {
			netInitialize(t, w[2]);
		} else if (cmd.equals("net") && arg.equals("hello") && w.length == 2) {
			info(t, programLogo);
			cmnd(t, TerminalServer.MsgTypeTargetDBInfo, jdbcURL);
		} else if (cmd.equals("net") && arg.equals("getstatus") && w.length == 2) {
			String status = monitorLine(t) + " Master:" + (master != null ? "ON" : "OFF");
			// A mode 1 terminal sees the status as text; modes 2 and up get it as a message.
			if (modes[t] < 2) info(t, status);
			cmnd(t, TerminalServer.MsgTypeTGStartupStat, status);
		} else if (cmd.equals("net") && arg.equals("throughput") && w.length == 2) {
			// The answer a master parses in showThroughput: the transaction count, then
			// MIN,MAX,TOTAL,COUNT per transaction, e.g. "1 5,40,300,10" for one transaction run 10
			// times.
			String raw = "" + (runTrans.length - 1);
			for (int n = 1; n < runTrans.length; n++) {
				long[] v = ownThroughput(n, null);
				raw += " " + v[1] + "," + v[2] + "," + v[3] + "," + v[4];
			}
			cmnd(t, InterAgent.MsgTypeThroughputSource, raw);
		} else if (cmd.equals("set") && arg.equals("master") && w.length == 3
				&& (w[2].equalsIgnoreCase("true") || w[2].equalsIgnoreCase("false"))) {
			setMaster(t, w[2].equalsIgnoreCase("true"));
		} else if ((cmd.equals("net") || cmd.equals("set")) && arg.equals("tpsmonitor") && w.length == 3
				&& (w[2].equalsIgnoreCase("true") || w[2].equalsIgnoreCase("false"))) {
			tpsMonitor[t] = w[2].equalsIgnoreCase("true");
		} else if (cmd.equals("set") && arg.equals("id") && w.length == 3 && w[2].matches("[0-9]")) {
			// Only a single digit 0..9 is accepted.
			touts[t].setTGServerID(Integer.parseInt(w[2]));
		} else if (cmd.equals("connect") && w.length == 1) {
			connectAgents(t);
		} else if (cmd.equals("start") && w.length == 1) {
			setAgents(t, 1, "started.");
		} else if (cmd.equals("stop") && w.length == 1) {
			setAgents(t, 0, "stopped.");
		} else if (cmd.equals("disconnect") && w.length == 1) {
			// PGED jobs run only when agents were actually connected.
			boolean connected = tgStatus >= 0;
			disconnectAgents(t);
			if (connected) jobs(t, "PGED");
		} else if (cmd.equals("exit") && w.length == 1) {
			// Console exit ends the server; a network terminal's exit only stops its monitor line
			// and closes that terminal.
			if (t == 0) {
				disconnectAgents(0);
				tgAlive = false;
			} else {
				tpsMonitor[t] = false;
				terminalServer.closeTerminal(t);
			}
		} else if (cmd.equals("terminate") && w.length == 1) {
			terminate();
		} else if (cmd.equals("check") && arg.equals("driver") && w.length <= 3) {
			checkDriver(t, w.length == 3 ? w[2].toLowerCase() : "");
		} else if (cmd.equals("check") && arg.equals("config") && w.length == 2) {
			checkConfig(t);
		} else if (cmd.equals("check") && arg.equals("isolationlevel") && w.length == 2) {
			checkIsolationLevel(t);
		} else if (cmd.equals("spool") && w.length == 2) {
			// "on" and "off" are keywords; any other word is taken from the original line, keeping
			// its case, as a file name, e.g. "spool Run1.txt" gives "Run1.txt".
			spool(t, arg.equals("on") || arg.equals("off") ? arg : line.trim().substring(5).trim());
		} else if (cmd.equals("monitor") && arg.equals("stop") && w.length == 2) {
			if (monitorLeft[t] != 0) endMonitor(t);
		} else if (cmd.equals("monitor") && w.length <= 3 && line.matches("\\s*monitor(\\s+details)?(\\s+[0-9]+)?\\s*")) {
			// A trailing number counts seconds; without one, -1 keeps the monitor going until
			// "monitor stop". E.g. "monitor details 10" prints ten times, each with the agent
			// table.
			monitorLeft[t] = w[w.length - 1].matches("[0-9]+") ? Integer.parseInt(w[w.length - 1]) : -1;
			monitorDetails[t] = arg.equals("details");
			cmnd(t, TerminalServer.MsgTypeMonitorStart, "");
			info(t, "monitor started.");
			jobs(t, "MTST");
		} else if (cmd.equals("show") && arg.equals("throughput") && (w.length == 2 || (w.length == 3 && w[2].equalsIgnoreCase("details")))) {
			showThroughput(t, w.length == 3);
		} else if (cmd.equals("initialize") && arg.equals("throughput") && w.length == 2) {
			// Resets only this server's agents; the TG servers get the same command through
			// forward above.
			for (Agent a : agents) a.resetThroughput();
			info(t, "throughput initialized.");
		} else if (cmd.equals("verbose") && (arg.equals("on") || arg.equals("off"))) {
			verbose(t, arg.equals("on") ? 1 : 0, w);
		} else if (cmd.equals("suppress") && w.length == 2 && arg.matches("[0-9]+")) {
			new Agent(0).controlActivity(Integer.parseInt(arg));
			info(t, "agents wait " + arg + " ms more between transactions.");
		} else if (cmd.equals("freeze") && w.length == 2 && (arg.equals("on") || arg.equals("off"))) {
			new Agent(0).freezeActivity(arg.equals("on"));
			info(t, "freeze " + arg + ".");
		} else if (cmd.equals("debug") && w.length == 2 && (arg.equals("on") || arg.equals("off"))) {
			// Needs DEBUG_MODE=true and connected agents; agents without a debug buffer are left
			// as they are.
			if (!debugMode || tgStatus < 0) {
				error(t, "debug needs connected agents and DEBUG_MODE=true in the configuration.");
			} else {
				for (Agent a : agents) if (a.debugBuffer != null) a.debugMode(arg.equals("on") ? 1 : 0);
				info(t, "debug " + arg + ".");
			}
		} else if (cmd.equals("config") && arg.equals("begin") && w.length == 2) {
			// From here lines are collected instead of run, until "config end".
			configLines[t] = new ArrayList<String>();
		} else if (cmd.equals("config") && arg.equals("end") && w.length == 2) {
			configEnd(t);
		} else {
			error(t, "unknown command or bad argument [" + line.trim() + "]");
		}
		// A terminal closed by its own exit gets no prompt.
		if (t == 0 || terminalAlive(t)) prompt(t);
		select(agentOwner);
	}

	/**
	 * Takes HEX:MODE: the hex pairs become the line end's characters and MODE must be 1..3, e.g.
	 * "0d0a:2" gives "\r\n" and mode 2. Empty or odd-length hex, bad digits or mode 4 give an
	 * error and change nothing, since all is checked before storing.
	 */
	static void netInitialize(int t, String arg) {
		String[] p = arg.split(":");
		try {
			if (p.length != 2 || p[0].length() == 0 || p[0].length() % 2 != 0) throw new Exception();
			String rs = "";
			for (int i = 0; i < p[0].length(); i += 2) {
				rs += (char) Integer.parseInt(p[0].substring(i, i + 2), 16);
			}
			int mode = Integer.parseInt(p[1]);
			if (mode < 1 || mode > 3) throw new Exception();
			returnStrs[t] = rs;
			modes[t] = mode;
			// For a network terminal, TerminalServer is told the mode too.
			if (t > 0) {
				terminalServer.setExecutionMode(t, mode);
				terminalServer.setFirstInitialize(t);
			}
		} catch (Exception e) {
			error(t, "bad argument [net initialize " + arg + "], give HEX:MODE such as 0d0a:2");
		}
	}

	/**
	 * Refused while agents are in any state but DISC, and when no transaction has a positive total
	 * weight.
	 */
	static void connectAgents(int t) {
		if (tgStatus >= 0) {
			error(t, "agents are already connected. disconnect them first.");
			return;
		}
		if (transCount == 0 || averageCount <= 0) {
			error(t, "no transaction to run. check the configuration.");
			return;
		}
		int n = sessions;
		Agent[] newAgents = new Agent[n];
		agentThreads = new Thread[n];
		agentVerbose = new int[n];
		mntAgentTPS = new int[n];
		mntAgentERR = new int[n];
		String descripter = logTime.GetTimeYYYYMMDDHHMISS();
		select(t);
		// Each agent gets the whole configuration plus terminal t's writer, mode, line end and
		// server ID; all of them share one timestamp as descripter.
		for (int i = 0; i < n; i++) {
			newAgents[i] = new Agent(i);
			newAgents[i].setProperties(seed, driverClass, jdbcURL, username, password, thinkTime, transCount,
				averageCount, reconnectWait, execCount, delayStart, errorRetry, errorRetryWait, errorReconnect,
				errorReconnectWait, autoCommit, isolationLevel, maxLines, trans, ptrans, variableCount, variables,
				outs[t], tgout.getBuffer(), touts[t].getTGServerID(), modes[t], returnStrs[t], debugMode, debugDir, descripter);
			newAgents[i].initialize();
			newAgents[i].setStatus(0, 0);
			agentThreads[i] = new Thread(newAgents[i]);
		}
		// Published before the threads start, so monitorLoop sees the new agents as WAIT at once.
		agentOwner = t;
		agents = newAgents;
		runTrans = trans;
		tgStatus = 0;
		info(t, "Now connecting " + n + " agents to " + jdbcURL);
		WaitPrompt waitPrompt = startWaitPrompt(t);
		for (int i = 0; i < n; i++) agentThreads[i].start();
		// Polls every 100 ms until each agent has connected, reported an error or ended. This runs
		// inside execute's lock, so no other command, job or monitor line is handled until then.
		while (true) {
			boolean done = true;
			for (int i = 0; i < n; i++) {
				if (agentThreads[i].isAlive() && agents[i].getStatusConnection() == 0 && agents[i].getStatusError() == 0) done = false;
			}
			if (done) break;
			try { Thread.sleep(100); } catch (Exception e) {}
		}
		stopWaitPrompt(t, waitPrompt);
		int connected = 0;
		for (int i = 0; i < n; i++) connected += agents[i].getStatusConnection();
		info(t, connected + " of " + n + " agents connected.");
		cmnd(t, TerminalServer.MsgTypeTGConnect, connected + "/" + n);
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    " + connected + " of " + n + " agents connected.");
		// PGST jobs run only when every agent connected.
		if (connected == n) jobs(t, "PGST");
	}

	static WaitPrompt startWaitPrompt(int t) {
		// Shows a waiting indicator on terminal t, in its mode, while connect or disconnect
		// blocks.
		WaitPrompt waitPrompt = new WaitPrompt(t);
		waitPrompt.setOutputStream(outs[t]);
		waitPrompt.execMode(modes[t]);
		waitPrompt.initialize();
		new Thread(waitPrompt).start();
		return waitPrompt;
	}

	static void stopWaitPrompt(int t, WaitPrompt waitPrompt) {
		waitPrompt.terminate();
		// An empty line ends the indicator's line before the next message.
		select(t).println(Tgout.MsgDestCon, Tgout.MsgTypeInf, "");
	}

	static void setAgents(int t, int status, String done) {
		if (tgStatus < 0) {
			error(t, "no agents are connected.");
			return;
		}
		// Each agent keeps its own verbose flag across start and stop.
		for (int i = 0; i < agents.length; i++) agents[i].setStatus(status, agentVerbose[i]);
		tgStatus = status;
		info(t, agents.length + " agents " + done);
	}

	static void disconnectAgents(int t) {
		if (tgStatus < 0) {
			// The console gets no error, so a console exit with no agents stays silent.
			if (t > 0) error(t, "no agents are connected.");
			return;
		}
		// Freeze is lifted before the agents get status -1 and are joined; join waits with no time
		// limit, under execute's lock.
		new Agent(0).freezeActivity(false);
		for (int i = 0; i < agents.length; i++) agents[i].setStatus(-1, agentVerbose[i]);
		info(t, "Now disconnecting " + agents.length + " agents...");
		WaitPrompt waitPrompt = startWaitPrompt(t);
		for (int i = 0; i < agents.length; i++) {
			try { agentThreads[i].join(); } catch (Exception e) {}
		}
		stopWaitPrompt(t, waitPrompt);
		int n = agents.length;
		// Back to DISC only after every agent thread has ended.
		tgStatus = -1;
		info(t, n + " agents disconnected.");
		cmnd(t, TerminalServer.MsgTypeTGDisconnect, Integer.toString(n));
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    " + n + " agents disconnected.");
	}

	static void terminate() {
		for (int i = 0; i <= MaxTerminals; i++) {
			// Terminals in modes 2 and up are told before the agents and terminals go.
			if (terminalAlive(i)) cmnd(i, TerminalServer.MsgTypeTGShutdown, "TG server is shutting down.");
		}
		disconnectAgents(0);
		if (terminalServer != null) {
			terminalServer.terminate();
			for (int i = 1; i <= MaxTerminals; i++) {
				if (terminalAlive(i)) terminalServer.closeTerminal(i);
			}
			try { TerminalServer.servSock.close(); } catch (Exception e) {}
		}
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    TG terminated.");
		// main's loop then ends and exits.
		tgAlive = false;
	}

	/**
	 * A table of Toolkit.tableFormatter; rows[0] is the heading and column 0 is left out.
	 */
	static String table(ArrayList<String[]> rows, int t) {
		// The row and column counts leave out the heading row and column 0; the formatter's last
		// line end is cut off because info ends the line itself.
		String text = toolkit.tableFormatter(rows.size() - 1, rows.get(0).length - 1, rows.toArray(new String[0][]), "  ", "  ", returnStrs[t]);
		return text.substring(0, text.length() - returnStrs[t].length());
	}

	static void checkDriver(int t, String kind) {
		String cls = driverClass;
		// A named kind checks that well-known driver class instead of the configured one.
		if (kind.equals("mysql")) cls = "com.mysql.cj.jdbc.Driver";
		else if (kind.equals("postgresql")) cls = "org.postgresql.Driver";
		else if (kind.equals("oracle")) cls = "oracle.jdbc.driver.OracleDriver";
		else if (kind.length() > 0) {
			error(t, "check driver knows MySQL, PostgreSQL and ORACLE.");
			return;
		}
		boolean found = new Jdbc().checkDriver(cls);
		info(t, "JDBC driver [" + cls + "] " + (found ? "found." : "not found."));
		cmnd(t, TerminalServer.MsgTypeSearchDriver, (found ? "FOUND " : "NOTFOUND ") + cls);
	}

	static Connection openConnection() throws Exception {
		// The driver check for the configured class runs before DriverManager opens the
		// connection.
		new Jdbc().checkDriver(driverClass);
		return DriverManager.getConnection(jdbcURL, username, password);
	}

	static void checkConfig(int t) {
		cmnd(t, TerminalServer.MsgTypeCheckConfStart, "");
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] {"", "DATABASE", ""});
		rows.add(new String[] {"", "DRIVER_CLASS", driverClass});
		rows.add(new String[] {"", "JDBC_URL", jdbcURL});
		rows.add(new String[] {"", "USERNAME", username});
		// Each character becomes '*', e.g. "abc" shows as "***".
		rows.add(new String[] {"", "PASSWORD", password.replaceAll(".", "*")});
		info(t, table(rows, t));
		rows.clear();
		rows.add(new String[] {"", "AGENTS", ""});
		String[] names = {"SESSIONS", "SEED", "THINK_TIME", "EXEC_COUNT", "RECONNECT_WAIT", "DELAY_START", "ERROR_RETRY",
			"ERROR_RETRY_WAIT", "ERROR_RECONNECT", "ERROR_RECONNECT_WAIT", "AUTO_COMMIT", "ISOLATION_LEVEL", "MAX_LINES",
			"DEBUG_MODE", "DEBUG_DIR"};
		Object[] values = {sessions, seed, thinkTime, execCount, reconnectWait, delayStart, errorRetry, errorRetryWait,
			errorReconnect, errorReconnectWait, autoCommit, isolationLevel, maxLines, debugMode, debugDir};
		for (int i = 0; i < names.length; i++) rows.add(new String[] {"", names[i], String.valueOf(values[i])});
		info(t, table(rows, t));
		rows.clear();
		rows.add(new String[] {"", "No", "TRANSACTION", "AVERAGE", "SQL"});
		for (int n = 1; n <= transCount; n++) {
			// One row per SQL line, with number, name and AVERAGE only on the first; the i == 1
			// test gives a transaction with no SQL a row too.
			for (int i = 1; i == 1 || trans[n][i] != null; i++) {
				rows.add(new String[] {"", i == 1 ? "" + n : "", i == 1 ? trans[n][0] : "", i == 1 ? ptrans[n][0] : "", "" + trans[n][i]});
			}
		}
		info(t, table(rows, t));
		rows.clear();
		rows.add(new String[] {"", "No", "VARIABLE", "TYPE", "MIN", "MAX", "FORMAT/LIST"});
		for (int n = 1; n <= variableCount; n++) {
			String[] v = variables[n];
			// A list's items are joined back from columns 6 up to 6 + count; other types show
			// FORMAT.
			String list = v[2].equalsIgnoreCase("list") ? String.join(",", Arrays.copyOfRange(v, 6, 6 + Integer.parseInt(v[5]))) : v[5];
			rows.add(new String[] {"", "" + n, v[1], v[2], v[3], v[4], list});
		}
		info(t, table(rows, t));
		sectionTable(t, "LABORATORY", "JOB_NAME", "JOB_TYPE", "TRIGGER", "EXECUTE", "EXEC_FILE", "HOSTNAME", "PORT", "USERNAME",
			"DRIVER_CLASS", "JDBC_URL", "SCRIPT");
		sectionTable(t, "TGSERVER", "ADDRESS", "PORT", "ENABLE");
		checkDriver(t, "");
		// A test connection, closed again by try-with-resources.
		try (Connection c = openConnection()) {
			info(t, "Connection to [" + jdbcURL + "] opened.");
		} catch (Exception e) {
			error(t, "Connection to [" + jdbcURL + "] failed : " + e);
		}
		cmnd(t, TerminalServer.MsgTypeCheckConfEnd, "");
	}

	/**
	 * A table of the sections named name, numbered in file order: a column a key, and a row more
	 * for each further value of a repeated key.
	 */
	static void sectionTable(int t, String name, String... keys) {
		// The heading row holds the section name and then the keys.
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[keys.length + 2]);
		rows.get(0)[0] = "";
		rows.get(0)[1] = name;
		System.arraycopy(keys, 0, rows.get(0), 2, keys.length);
		int n = 0;
		for (Section s : config) {
			if (!s.name.equals(name)) continue;
			n++;
			int lines = 1;
			// A section takes as many rows as its most repeated key, e.g. three SCRIPT lines give
			// three rows, with the number and single values on the first only.
			for (String k : keys) lines = Math.max(lines, s.getAll(k).size());
			for (int i = 0; i < lines; i++) {
				String[] row = new String[keys.length + 2];
				row[0] = "";
				row[1] = i == 0 ? "" + n : "";
				for (int k = 0; k < keys.length; k++) {
					ArrayList<String> values = s.getAll(keys[k]);
					row[k + 2] = i < values.size() ? values.get(i) : "";
				}
				rows.add(row);
			}
		}
		info(t, table(rows, t));
	}

	static void checkIsolationLevel(int t) {
		Agent names = new Agent(0);
		try (Connection c = openConnection()) {
			DatabaseMetaData md = c.getMetaData();
			String supported = "";
			// Walks Agent's matching arrays of levels and names; entry 0 can only be reported as
			// the default, never as supported.
			for (int i = 0; i < names.isolationLevelStatements.length; i++) {
				if (md.getDefaultTransactionIsolation() == names.isolationLevelStatements[i]) {
					info(t, "Default isolation level : " + names.isolationLevelNames[i]);
				}
				if (i > 0 && md.supportsTransactionIsolationLevel(names.isolationLevelStatements[i])) {
					supported += " " + names.isolationLevelNames[i];
				}
			}
			info(t, "Supported isolation levels :" + supported);
		} catch (Exception e) {
			error(t, "Connection to [" + jdbcURL + "] failed : " + e);
		}
	}

	static void spool(int t, String file) {
		if (file.equals("off")) {
			tgout.spoolOff();
			info(t, "spool off.");
			return;
		}
		// "on" makes a new file named with GetTimeYYYYMMDDHHMISS and ".spool" beside the log.
		if (file.equals("on")) file = new File(new File(logFile).getParentFile(), "tg" + logTime.GetTimeYYYYMMDDHHMISS() + ".spool").getPath();
		try {
			// Opening in append mode tests that the file can be written before the current spool
			// is closed; existing content is kept.
			new FileWriter(file, true).close();
		} catch (Exception e) {
			error(t, "cannot write spool file " + file);
			return;
		}
		tgout.spoolClose();
		tgout.setSpoolfileStream(file);
		tgout.spoolOn();
		info(t, "spooling to " + file);
	}

	static void endMonitor(int t) {
		monitorLeft[t] = 0;
		info(t, "monitor ended.");
		cmnd(t, TerminalServer.MsgTypeMonitorEND, "");
		// MTED jobs run at each end, whether by "monitor stop" or by countdown.
		jobs(t, "MTED");
	}

	static void showThroughput(int t, boolean details) {
		// Agents remain after disconnect, so this reports the last run; it refuses only before the
		// first connect.
		if (agents.length == 0) {
			error(t, "no agents have run.");
			return;
		}
		// each TG server's raw figures: its answer to "net throughput"
		ArrayList<Integer> ids = slaves(master);
		for (int i : ids) {
			// Each server's old answer is cleared before asking, so a stale answer is not read.
			master.clearThroughputStrings(i);
			master.sendMessage(i, "net throughput");
		}
		String[][] raw = new String[ids.size()][];
		for (int k = 0; k < ids.size(); k++) {
			// Up to 50 waits of 100 ms, so 5 s per server, all under execute's lock.
			for (int w = 0; w < 50 && master.getThroughputStrings(ids.get(k)).length() == 0; w++) {
				try { Thread.sleep(100); } catch (Exception e) {}
			}
			raw[k] = master.getThroughputStrings(ids.get(k)).trim().split(" ");
			// A server that did not answer splits to {""} and then adds nothing below.
			if (raw[k][0].length() == 0) error(t, "TG server " + ids.get(k) + " sent no throughput.");
		}
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] {"", "Agent", "No", "TRANSACTION", "COUNT", "MIN(ms)", "MAX(ms)", "AVG(ms)"});
		for (int n = 1; n < runTrans.length; n++) {
			long[] sum = ownThroughput(n, details ? rows : null);
			for (int k = 0; k < raw.length; k++) {
				// Transactions a server does not have are skipped.
				if (n >= raw[k].length) continue;
				long[] one = new long[5];
				String[] v = raw[k][n].split(",");
				// MIN, MAX, TOTAL and COUNT go to one[1..4], matching ownThroughput's layout.
				for (int i = 1; i <= 4; i++) one[i] = Long.parseLong(v[i - 1]);
				if (details) rows.add(throughputRow("TG" + ids.get(k), n, one));
				addThroughput(sum, one);
			}
			// Without details only the summed row is shown; with details, a row per agent and per
			// server and no sum.
			if (!details) rows.add(throughputRow("all", n, sum));
		}
		info(t, table(rows, t));
	}

	/**
	 * Transaction n's figures summed over this server's agents: [1] MIN, [2] MAX, [3] TOTAL ms and
	 * [4] COUNT; with rows, a row a agent goes there too.
	 */
	static long[] ownThroughput(int n, ArrayList<String[]> rows) {
		// MIN starts at Long.MAX_VALUE and MAX at -1 so the first agent with runs sets both; index
		// 0 is unused. With no runs at all COUNT stays 0.
		long[] sum = {0, Long.MAX_VALUE, -1, 0, 0};
		for (Agent a : agents) {
			long[] one = new long[5];
			for (int k = 1; k <= 4; k++) one[k] = a.getThroughput(n, k);
			if (rows != null) rows.add(throughputRow("" + a.id, n, one));
			addThroughput(sum, one);
		}
		return sum;
	}

	static void addThroughput(long[] sum, long[] one) {
		// Agents with no runs are skipped so their zeros don't become the MIN. E.g. {5,40,300,10}
		// added to the start values gives {5,40,300,10}; adding {3,60,200,5} then gives
		// {3,60,500,15}.
		if (one[4] == 0) return;
		sum[1] = Math.min(sum[1], one[1]);
		sum[2] = Math.max(sum[2], one[2]);
		sum[3] += one[3];
		sum[4] += one[4];
	}

	static String[] throughputRow(String agent, int n, long[] v) {
		boolean none = v[4] == 0;
		// AVG is TOTAL / COUNT in whole ms, e.g. 500 / 15 = 33; with COUNT 0 the times show "-"
		// and no division happens.
		return new String[] {"", agent, "" + n, runTrans[n][0], "" + v[4], none ? "-" : "" + v[1], none ? "-" : "" + v[2], none ? "-" : "" + v[3] / v[4]};
	}

	static void verbose(int t, int flag, String[] w) {
		if (tgStatus < 0) {
			error(t, "no agents are connected.");
			return;
		}
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 2; i < w.length; i++) {
			// Any bad agent number refuses the whole command, changing no agent.
			if (!w[i].matches("[0-9]+") || Integer.parseInt(w[i]) >= agents.length) {
				error(t, "no agent " + w[i] + " : agents are 0 to " + (agents.length - 1) + ".");
				return;
			}
			ids.add(Integer.parseInt(w[i]));
		}
		for (int i = 0; i < agents.length; i++) {
			// No numbers means every agent; setStatus keeps the current run state and changes only
			// the verbose flag.
			if (ids.isEmpty() || ids.contains(i)) {
				agentVerbose[i] = flag;
				agents[i].setStatus(tgStatus, flag);
			}
		}
		info(t, "verbose " + (flag == 1 ? "on" : "off") + " for agents " + (ids.isEmpty() ? "all" : ids.toString()) + ".");
	}

	static void configEnd(int t) {
		if (configLines[t] == null) {
			error(t, "config end without config begin.");
			return;
		}
		ArrayList<String> lines = configLines[t];
		configLines[t] = null;
		// Refused while agents are connected; readConfig applies all or nothing.
		String err = tgStatus >= 0 ? "agents are connected. disconnect them first." : readConfig(lines);
		if (err != null) {
			error(t, "configuration not changed : " + err);
			return;
		}
		info(t, "configuration synchronized.");
		cmnd(t, TerminalServer.MsgTypeSyncComplete, "");
		// Only a change applied here is passed on, so the TG servers take the same lines.
		forward("config begin");
		for (String l : lines) forward(l);
		forward("config end");
	}

	/**
	 * Starts, each in its own thread, the jobs whose TRIGGER names the event; their output goes to
	 * terminal t, which gave the command that caused it.
	 */
	static void jobs(int t, String event) {
		// Every LABORATORY section gets a number in file order, triggered or not, so a job's id
		// matches its number in sectionTable.
		int n = 0;
		for (Section s : config) {
			if (!s.name.equals("LABORATORY")) continue;
			int id = ++n;
			// TRIGGER is a comma list in any case and spacing, e.g. "pgst , MTED" matches PGST and
			// MTED. The events raised here are PGST, PGED, MTST and MTED.
			if (Arrays.asList(s.get("TRIGGER", "").toUpperCase().split("\\s*,\\s*")).contains(event)) {
				// The thread blocks on runJob's lock, so a job raised during a command or monitor
				// pass begins after it, and jobs run one at a time.
				new Thread(() -> runJob(t, s, id)).start();
			}
		}
	}

	/**
	 * Runs job id under tg's lock, so that the shared output stays on terminal t until it ends.
	 */
	static synchronized void runJob(int t, Section s, int id) {
		String name = s.get("JOB_NAME", "JOB" + id);
		String type = s.get("JOB_TYPE", "");
		String file = s.get("EXEC_FILE", "");
		// Unless the type is COMMAND, SCRIPT lines are written to job<id>.txt beside the log and
		// used as the exec file in place of EXEC_FILE.
		if (!type.equalsIgnoreCase("COMMAND") && s.getAll("SCRIPT").size() > 0) {
			File script = new File(new File(logFile).getParentFile(), "job" + id + ".txt");
			try {
				Files.write(script.toPath(), s.getAll("SCRIPT"));
			} catch (Exception e) {
				error(t, "cannot write job file " + script);
				return;
			}
			file = script.getPath();
		}
		cmnd(t, InterAgent.MsgTypeTGJobStart, name);
		Labor labor = new Labor(id);
		labor.setProperties(name, s.get("EXECUTE", ""), s.get("TRIGGER", ""), file, type, s.get("HOSTNAME", ""),
			s.get("PORT", ""), s.get("USERNAME", ""), s.get("PASSWORD", ""), s.get("DRIVER_TYPE", ""), s.get("SID", ""),
			s.get("TNSNames", ""), s.get("DRIVER_CLASS", ""), s.get("JDBC_URL", ""), outs[t], tgout.getBuffer(), modes[t]);
		select(t);
		// run is called directly, so the job runs in this thread under the lock; no command or
		// monitor line gets through until it ends.
		labor.run();
		// The end message is sent only when Labor reports status 0.
		if (labor.getStatus() == 0) cmnd(t, InterAgent.MsgTypeTGJobEnd, name);
		select(agentOwner);
	}

	/**
	 * "set master true": connects an InterAgent to each enabled [TGSERVER] (slots 1..8 in file
	 * order) and waits until each has connected or failed; "false" disconnects them.
	 */
	static void setMaster(int t, boolean on) {
		// Any earlier servers are disconnected first, so "set master true" twice reconnects.
		for (int i : slaves(master)) master.disconnect(i);
		master = null;
		if (!on) {
			info(t, "master off.");
			return;
		}
		master = new AcsInterAgent();
		master.initialize();
		master.setProperties(logFile);
		ArrayList<Integer> enabled = new ArrayList<Integer>();
		int n = 0;
		for (Section s : config) {
			if (!s.name.equals("TGSERVER")) continue;
			n++;
			// Only ENABLE=1 exactly connects; disabled sections still take up their number.
			if (!s.get("ENABLE", "0").equals("1")) continue;
			master.connect(n, s.get("ADDRESS", ""), s.get("PORT", ""), outs[t], "\r\n");
			enabled.add(n);
		}
		for (int i : enabled) {
			// Waits with no time limit until each slot is up (0) or has failed (-3).
			while (master.showTGStatus(i) != 0 && master.showTGStatus(i) != -3) {
				try { Thread.sleep(50); } catch (Exception e) {}
			}
		}
		// the InterAgents' messengers set the shared line end; this terminal's comes back
		select(t);
		info(t, "master on : " + slaves(master).size() + " of " + enabled.size() + " TG servers connected.");
	}

	/** The slots of m (none when null) whose InterAgent is connected and set up (status 0). */
	static ArrayList<Integer> slaves(AcsInterAgent m) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Slots run from 1 to MaxInterAgents.
		for (int i = 1; m != null && i <= AcsInterAgent.MaxInterAgents; i++) {
			if (m.showTGStatus(i) == 0) ids.add(i);
		}
		return ids;
	}

	static void forward(String line) {
		for (int i : slaves(master)) master.sendMessage(i, line);
	}

	/**
	 * E.g. "ID:1 State:ACTV Agents:4/4 Sessions:4/4 ErrDisc:0/4 Errors:0 TPS:120"; the /n totals
	 * include the TG servers' agents.
	 */
	static String monitorLine(int t) {
		String state = tgStatus < 0 ? "DISC" : (tgStatus == 0 ? "WAIT" : "ACTV");
		int n = mntTotal;
		return "ID:" + touts[t].getTGServerID() + " State:" + state + " Agents:" + mntAlive + "/" + n
			+ " Sessions:" + mntSessions + "/" + n + " ErrDisc:" + mntErrDisc + "/" + n
			+ " Errors:" + mntErrors + " TPS:" + mntTPS;
	}

	/**
	 * Polls the agents once a second (reading TPS and ERR resets them) and sends the monitor
	 * line to every terminal that asked for it.
	 */
	static void monitorLoop() {
		while (true) {
			try { Thread.sleep(1000); } catch (Exception e) {}
			// Local agents count only while connected.
			Agent[] a = tgStatus >= 0 ? agents : new Agent[0];
			Thread[] th = agentThreads;
			int alive = 0, conn = 0, errDisc = 0, errors = 0, tps = 0, total = a.length;
			for (int i = 0; i < a.length; i++) {
				if (th[i].isAlive()) alive++;
				conn += a[i].getStatusConnection();
				errDisc += a[i].getStatusError();
				mntAgentERR[i] = a[i].getStatusERR();
				mntAgentTPS[i] = a[i].getStatusTPS();
				errors += mntAgentERR[i];
				tps += mntAgentTPS[i];
			}
			// a master adds its TG servers' latest monitor figures
			AcsInterAgent m = master;
			for (int i : slaves(m)) {
				alive += m.getActiveAgents(i);
				conn += m.getSessions(i);
				errDisc += m.getErrDisc(i);
				errors += m.getErrors(i);
				tps += m.getTPS(i);
				// A server's total agent count is the part after '/' in field 5 of its latest
				// monitor message, e.g. "4/4" gives 4.
				total += Integer.parseInt(AcsInterAgent.interAgents[i].mntrMessages[0][5].split("/")[1]);
			}
			// The figures and output are updated under tg's lock so they don't interleave with a
			// command's reply.
			synchronized (tg.class) {
				mntTotal = total;
				mntAlive = alive;
				mntSessions = conn;
				mntErrDisc = errDisc;
				mntErrors = errors;
				mntTPS = tps;
				for (int t = 0; t <= MaxTerminals; t++) {
					if (tpsMonitor[t] && terminalAlive(t)) {
						select(t).println(Tgout.MsgDestCon, Tgout.MsgTypeMnt, monitorLine(t));
					}
					if (monitorLeft[t] != 0 && terminalAlive(t)) {
						// A shorter line: the time, then the figures from State on without Agents
						// and ErrDisc, e.g. "State:ACTV Sessions:4/4 Errors:0 TPS:120".
						info(t, logTime.GetFormattedTime() + " State:" + monitorLine(t).split(" State:")[1].replaceAll(" Agents:\\S+| ErrDisc:\\S+", ""));
						if (monitorDetails[t]) {
							ArrayList<String[]> rows = new ArrayList<String[]>();
							rows.add(new String[] {"", "Agent", "Connection", "Error", "TPS"});
							for (int i = 0; i < a.length; i++) {
								rows.add(new String[] {"", "" + i, "" + a[i].getStatusConnection(), "" + a[i].getStatusError(), "" + mntAgentTPS[i]});
							}
							info(t, table(rows, t));
						}
						// Counts down: "monitor 3" prints three times and then ends; -1 never
						// counts down.
						if (monitorLeft[t] > 0 && --monitorLeft[t] == 0) endMonitor(t);
					}
				}
				// Output goes back to the agents' terminal before the lock is released.
				select(agentOwner);
			}
		}
	}
}
