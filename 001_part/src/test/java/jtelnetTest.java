import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/**
 * Runs a TELNET job against the stand-in host stubs/telnetd.java.
 */
class jtelnetTest
{
	@Test
	void runsJobAndRefusesWrongPassword() throws Exception
	{
		String port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = String.valueOf(s.getLocalPort());
		}
		File root = new File("..").getCanonicalFile();	// surefire runs in 001_part
		Process host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File(root, "stubs/telnetd.java").getPath(), port, "tguser", "tgpass")
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			// wait until the host accepts connections
			for (int i = 0; ; i++) {
				try (Socket probe = new Socket("127.0.0.1", Integer.parseInt(port))) {
					break;
				} catch (Exception e) {
					if (i >= 150 || !host.isAlive()) throw new AssertionError("stand-in telnet host did not start", e);
					Thread.sleep(100);
				}
			}
			Path job = Files.createTempFile("jtelnet", ".job");
			Files.writeString(job, "echo hello-from-telnet\n");
			StringWriter text = new StringWriter();
			jtelnet t = new jtelnet();
			t.initialize("127.0.0.1", port, "tguser", "tgpass", job.toString(), new BufferedWriter(text));
			t.Execute();
			assertTrue(text.toString().contains("hello-from-telnet"), text.toString());

			jtelnet bad = new jtelnet();
			bad.initialize("127.0.0.1", port, "tguser", "wrong", job.toString(), new BufferedWriter(new StringWriter()));
			Exception e = assertThrows(Exception.class, bad::Execute);
			assertTrue(e.getMessage().contains("login refused"), e.getMessage());
			Files.delete(job);
		} finally {
			host.destroy();
		}
	}
}
