import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Test helper: starts tg as its own process (its state is static, one server a JVM) and talks to
 * it with the first commit's TgTalker, collecting what it answers.
 */
class TgProcess {
	static final String PG_URL = "jdbc:postgresql://127.0.0.1:5432/tg?stringtype=unspecified";
	static final String MY_URL = "jdbc:mysql://127.0.0.1:3306/tg";

	Process process;
	int port;
	File dir;
	TgTalker talker;
	StringBuffer received = new StringBuffer();

	static String config(String driverClass, String url, int sessions, String body) {
		return "[DATABASE]\nDRIVER_CLASS=" + driverClass + "\nJDBC_URL=" + url + "\nUSERNAME=tg\nPASSWORD=tg\n"
			+ "[AGENTS]\nSESSIONS=" + sessions + "\nTHINK_TIME=20\n" + body;
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static Connection pg() throws Exception {
		return DriverManager.getConnection(PG_URL, "tg", "tg");
	}

	/** Starts the telnet stand-in stubs/telnetd.java on 127.0.0.1:port and waits until it accepts connections. */
	static Process telnetd(int port, String username, String password) throws Exception {
		File root = new File("..").getCanonicalFile();	// surefire runs in 001_part
		Process host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File(root, "stubs/telnetd.java").getPath(), "" + port, username, password)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		for (int i = 0; ; i++) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				return host;
			} catch (Exception e) {
				if (i >= 150 || !host.isAlive()) throw new AssertionError("stand-in telnet host did not start", e);
				Thread.sleep(100);
			}
		}
	}

	/** Starts "tg [args] tg.cfg" in a new folder holding the given configuration. */
	TgProcess(String config, String... args) throws Exception {
		dir = java.nio.file.Files.createTempDirectory("tg").toFile();
		try (FileWriter w = new FileWriter(new File(dir, "tg.cfg"))) {
			w.write(config);
		}
		port = freePort();
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.List.of(
			System.getProperty("java.home") + "/bin/java", "-cp", cp, "tg"));
		cmd.addAll(java.util.List.of(args));
		cmd.addAll(java.util.List.of("-address", "127.0.0.1", "-port", Integer.toString(port), "tg.cfg"));
		process = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
	}

	/** Connects a terminal as tgc does: framed messages, CR LF, execution mode 2. */
	TgProcess connect() throws Exception {
		talker = new TgTalker();
		talker.initialize();
		for (int i = 0; i < 100 && talker.connectTg("127.0.0.1", port) != 0; i++) Thread.sleep(100);
		Thread reader = new Thread(() -> {
			String s;
			while ((s = talker.receiveMessage()).length() > 0) received.append(s);
		});
		reader.setDaemon(true);
		reader.start();
		send("net initialize 0d0a:2");
		return this;
	}

	void send(String command) {
		talker.sendMessage(command);
	}

	/** Waits until the answers hold text, and returns all that came after the last wait. */
	String await(String text, int seconds) throws Exception {
		for (int i = 0; i < seconds * 10 && received.indexOf(text) < 0; i++) Thread.sleep(100);
		String all = received.toString();
		if (!all.contains(text)) throw new AssertionError("no [" + text + "] in: " + all);
		received.delete(0, all.indexOf(text) + text.length());
		return all;
	}

	void stop() {
		process.destroyForcibly();
	}
}
