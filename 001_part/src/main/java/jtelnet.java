import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Runs a TELNET job: logs in to a host, sends each line of the job file as a command and
 * writes what the host answers to the output.
 */
class jtelnet
{
	static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250, SE = 240;
	static final int TIMEOUT = 30000;	// ms, for connect and for every read
	/**
	 * The shell prompt is the text the host has sent since the last line end, when it
	 * ends (exactly, nothing trimmed) in one of these and the host sends nothing more.
	 */
	static final String PROMPTS[] = {"$ ", "# ", "> ", "% "};

	String hostname, port, username, password, execFile;
	BufferedWriter output;
	InputStream in;
	OutputStream out;
	int stage;		// 0 logging in, 1 password sent, 2 logged in
	String echo;	// command just sent; a host that echoes it sends it back once

	public void initialize(String hostname, String port, String username, String password, String execFile, BufferedWriter output)
	{
		this.hostname = hostname;
		this.port = port;
		this.username = username;
		this.password = password;
		this.execFile = execFile;
		this.output = output;
	}

	public void Execute() throws Exception
	{
		stage = 0;
		try (BufferedReader job = new BufferedReader(new FileReader(execFile));
				Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(hostname, Integer.parseInt(port)), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			in = new BufferedInputStream(socket.getInputStream());
			out = socket.getOutputStream();

			if (!waitPrompt("the login prompt").equals("login"))
				throw new Exception("telnet: " + hostname + " did not ask for a login");
			send(username);
			if (!waitPrompt("the password prompt").equals("password"))
				throw new Exception("telnet: " + hostname + " did not ask for a password");
			stage = 1;
			send(password);
			String prompt = waitPrompt("the shell prompt");
			if (!isShell(prompt)) throw new Exception("login refused");
			stage = 2;

			// one command per line of the job file, each one answered by a prompt
			String command;
			while ((command = job.readLine()) != null) {
				writeLine(prompt + command);
				echo = command;
				send(command);
				prompt = waitPrompt("the shell prompt after \"" + command + "\"");
			}
			send("exit");
		}
	}

	// Reads until the host stops at a prompt and returns it: "login", "password" or the shell prompt
	private String waitPrompt(String what) throws Exception
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			while (true) {
				if (line.size() > 0 && in.available() == 0) {
					String text = line.toString(StandardCharsets.UTF_8);
					String low = text.stripTrailing().toLowerCase();
					if (stage < 2 && low.endsWith("login:")) {
						if (stage == 1) throw new Exception("login refused");
						return "login";
					}
					if (stage < 2 && low.endsWith("password:")) return "password";
					if (isShell(text)) return text;
				}
				int b = readData();
				if (b == -1) throw new Exception("telnet: connection closed by " + hostname + " while waiting for " + what);
				if (b == '\n') {
					gotLine(line.toString(StandardCharsets.UTF_8));
					line.reset();
				} else if (b != '\r' && b != 0) line.write(b);
			}
		} catch (SocketTimeoutException e) {
			throw new Exception("telnet: no answer from " + hostname + " within " + TIMEOUT / 1000 + " s while waiting for " + what);
		}
	}

	private boolean isShell(String text)
	{
		for (String p : PROMPTS) if (text.endsWith(p)) return true;
		return false;
	}

	// A whole line from the host: checked after the password, written out once logged in
	private void gotLine(String text) throws Exception
	{
		if (stage == 1 && text.toLowerCase().contains("incorrect")) throw new Exception("login refused");
		if (stage < 2) return;
		if (echo != null && text.equals(echo)) {
			echo = null;
			return;
		}
		echo = null;
		writeLine(text);
	}

	private void writeLine(String text) throws Exception
	{
		if (output == null) return;
		// through Tgout, so that a terminal in network mode gets framed messages
		Tgout tgout = new Tgout();
		tgout.setOutputStream(output);
		tgout.println(Tgout.MsgDestCon, Tgout.MsgTypeInf, text);
	}

	// Next data byte (-1 at the end); every option the host offers or asks for is refused
	private int readData() throws Exception
	{
		while (true) {
			int b = in.read();
			if (b != IAC) return b;
			int cmd = in.read();
			if (cmd == IAC || cmd == -1) return cmd;
			if (cmd == DO || cmd == WILL) {
				int opt = in.read();
				if (opt == -1) return -1;
				out.write(new byte[] {(byte) IAC, (byte) (cmd == DO ? WONT : DONT), (byte) opt});
				out.flush();
			} else if (cmd == DONT || cmd == WONT) {
				in.read();
			} else if (cmd == SB) {
				// skip the subnegotiation up to IAC SE
				int prev = 0;
				while ((b = in.read()) != -1 && !(prev == IAC && b == SE)) prev = (prev == IAC && b == IAC) ? 0 : b;
				if (b == -1) return -1;
			}
		}
	}

	// Sends one line; a data byte 255 goes as IAC IAC
	private void send(String text) throws Exception
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (byte b : (text + "\r\n").getBytes(StandardCharsets.UTF_8)) {
			buf.write(b);
			if (b == (byte) IAC) buf.write(b);
		}
		out.write(buf.toByteArray());
		out.flush();
	}
}
