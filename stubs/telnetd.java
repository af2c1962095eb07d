// A stand-in telnet host for tests and TELNET jobs, since a real telnet server is not
// available here. Run: java stubs/telnetd.java PORT USERNAME PASSWORD
// It listens on 127.0.0.1:PORT, asks for a login and a password, then runs each line it
// receives with /bin/sh -c and sends back the output, followed by the prompt "$ ".
import java.io.BufferedReader;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class telnetd
{
	static String username, password;

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3) {
			System.err.println("usage: java stubs/telnetd.java PORT USERNAME PASSWORD");
			System.exit(2);
		}
		username = args[1];
		password = args[2];
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("telnetd: listening on 127.0.0.1:" + args[0]);
		while (true) {
			Socket client = server.accept();
			new Thread(() -> serve(client)).start();
		}
	}

	static void serve(Socket client)
	{
		try (client) {
			InputStream in = client.getInputStream();
			OutputStream out = new BufferedOutputStream(client.getOutputStream());
			send(out, new byte[] {(byte) 255, (byte) 251, 1});	// IAC WILL ECHO, the client should refuse
			send(out, "login: ");
			String user = readLine(in);
			send(out, "Password: ");
			String pass = readLine(in);
			if (!username.equals(user) || !password.equals(pass)) {
				send(out, "Login incorrect\r\n");
				return;
			}
			send(out, "$ ");
			String line;
			while ((line = readLine(in)) != null && !line.equals("exit")) {
				ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", line);
				pb.redirectErrorStream(true).redirectInput(new File("/dev/null"));
				Process p = pb.start();
				BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
				String text;
				while ((text = r.readLine()) != null) send(out, text + "\r\n");
				p.waitFor();
				send(out, "$ ");
			}
		} catch (java.net.SocketException e) {
			// the client went away
		} catch (Exception e) {
			System.err.println("telnetd: " + e);
		}
	}

	// One line from the client without its line end, telnet commands stripped; null at the end
	static String readLine(InputStream in) throws Exception
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b == 255) {
				int cmd = in.read();
				if (cmd >= 251 && cmd <= 254) in.read();
				else if (cmd == 250) {	// skip up to IAC SE
					int prev = 0;
					while ((b = in.read()) != -1 && !(prev == 255 && b == 240)) prev = b;
				} else if (cmd == 255) line.write(255);
			} else if (b != '\r' && b != 0) line.write(b);
		}
		if (b == -1 && line.size() == 0) return null;
		return line.toString(StandardCharsets.UTF_8);
	}

	static void send(OutputStream out, String text) throws Exception
	{
		send(out, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(OutputStream out, byte[] bytes) throws Exception
	{
		out.write(bytes);
		out.flush();
	}
}
