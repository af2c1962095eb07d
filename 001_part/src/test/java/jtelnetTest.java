/*
 * Starts a telnet host from stubs/telnetd.java on a free loopback port with one user, runs a
 * one-line job through jtelnet and checks that its echoed text reaches the writer, then runs the
 * same job with a wrong password and expects Execute to throw a "login refused" error.
 */
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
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
		// The socket closes before the host binds, so the port is free only if nothing takes it in
		// between.
		try (ServerSocket s = new ServerSocket(0)) {
			port = String.valueOf(s.getLocalPort());
		}
		Process host = TgProcess.telnetd(Integer.parseInt(port), "tguser", "tgpass");
		try {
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
			// The host is destroyed in finally, so a failed assertion leaves no process running.
			host.destroy();
		}
	}
}
