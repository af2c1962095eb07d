/*
 * Integration tests that run a tg load generator through TgProcess, mostly against PostgreSQL and
 * once against MySQL. start recreates the test table and sequence, then launches one shared tg
 * with three agents. That tg runs an insert transaction and a select transaction, and end stops
 * it. Each test sends commands and waits for the expected reply text. run and
 * consoleRunsPipedCommands start their own short-lived processes instead.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class tgTest {
	static TgProcess tg;

	@BeforeAll
	static void start() throws Exception {
		// The table and sequence are recreated, so the counts read by loadRunWritesAndReads start
		// from zero.
		try (Connection c = TgProcess.pg()) {
			c.createStatement().execute("DROP TABLE IF EXISTS tg_load; DROP SEQUENCE IF EXISTS tg_reads;"
				+ "CREATE TABLE tg_load (id int, name varchar(40)); CREATE SEQUENCE tg_reads");
		}
		// The select transaction calls nextval on tg_reads on each execution, so the sequence's
		// last_value counts reads without a second table.
		tg = new TgProcess(TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 3,
			"[TRANSACTION]\nNAME=insert\nAVERAGE=50\nSQL=INSERT INTO tg_load (id, name) VALUES (?, ?)\n"
			+ "SQL=SET :id = 1\nSQL=SET :name = 2\nSQL=EXECSTMT\nSQL=COMMIT\n"
			+ "[TRANSACTION]\nNAME=select\nAVERAGE=50\nSQL=SELECT count(*), nextval('tg_reads') FROM tg_load WHERE id = ?\n"
			+ "SQL=SET :id = 1\nSQL=EXECSTMT\n"
			+ "[VARIABLE]\nNAME=id\nTYPE=number\nMIN=1\nMAX=1000\n"
			+ "[VARIABLE]\nNAME=name\nTYPE=character\nMIN=5\nMAX=20\n"), "-listener", "-slave").connect();
	}

	@AfterAll
	static void end() {
		tg.stop();
	}

	@Test
	void commandsAnswerInFramedMessages() throws Exception {
		tg.send("net hello");
		tg.await(":TGSrvMsgBgn:0:CMND:TDBI:00000060:" + TgProcess.PG_URL + "\r\n", 10);
		tg.send("set id 3");
		tg.send("net getstatus");
		// After set id 3, both the frame prefix and the status text carry ID 3.
		tg.await(":3:CMND:TGSS:00000079:ID:3 State:DISC Agents:0/0 Sessions:0/0 ErrDisc:0/0 Errors:0 TPS:0 Master:OFF\r\n", 10);
		// Restores id 0 on the shared process before the later commands.
		tg.send("set id 0");
		tg.send("start");
		// start with no agents connected must answer with an error frame.
		tg.await(":CONS:EROR:00000034:ERROR : no agents are connected.", 10);
		tg.send("net initialize 0d0a:9");
		tg.await(":CONS:EROR:", 10);
		tg.send("jump");
		tg.await(":CONS:EROR:", 10);
		tg.send("net tpsmonitor true");
		tg.await(":CONS:MNTR:", 5);
		// Monitoring is switched off again so the shared process stops emitting monitor frames.
		tg.send("net tpsmonitor false");
	}

	@Test
	void loadRunWritesAndReads() throws Exception {
		tg.send("connect");
		tg.await(":CMND:TGCN:00000005:3/3", 30);
		tg.send("start");
		tg.await("3 agents started.", 10);
		// Three seconds of load; the checks below need more than ten inserted rows and more than
		// ten reads.
		Thread.sleep(3000);
		tg.send("stop");
		tg.send("disconnect");
		tg.await(":CMND:TGDC:", 30);
		try (Connection c = TgProcess.pg()) {
			ResultSet rs = c.createStatement().executeQuery("SELECT (SELECT count(*) FROM tg_load), last_value FROM tg_reads");
			rs.next();
			assertTrue(rs.getInt(1) > 10, "rows written: " + rs.getInt(1));
			assertTrue(rs.getInt(2) > 10, "reads: " + rs.getInt(2));
		}
	}

	@Test
	void connectionPastTheTerminalLimitIsRefusedUntilASlotFrees() throws Exception {
		// Twenty sockets fill the server, and the last slot holds the connection made after one is
		// freed.
		Socket[] sockets = new Socket[21];
		try {
			for (int i = 0; i < 20; i++) sockets[i] = new Socket("127.0.0.1", tg.port);
			BufferedReader last = new BufferedReader(new InputStreamReader(sockets[19].getInputStream()));
			// Only the twentieth socket is read, and it must get the refusal line.
			assertEquals("ERROR : TG can't accept the new connection.", last.readLine());
			for (int i = 0; i < 3; i++) {	// refused clients that reset at once
				Socket reset = new Socket("127.0.0.1", tg.port);
				// A linger of zero makes close send a reset, so refused clients that drop at once
				// are exercised.
				reset.setSoLinger(true, 0);
				reset.close();
				Thread.sleep(200);
			}
			sockets[0].close();
			// Gives the server time to see the closed socket and free its slot.
			Thread.sleep(1000);
			sockets[20] = new Socket("127.0.0.1", tg.port);
			sockets[20].getOutputStream().write("net hello\r\n".getBytes());
			// A hello reply on the new socket shows it was accepted after the slot freed.
			assertEquals("TG : JDBC load generator", new BufferedReader(new InputStreamReader(sockets[20].getInputStream())).readLine().trim());
		} finally {
			for (Socket s : sockets) if (s != null) s.close();
		}
	}

	/** Runs the transactions with one agent on a new tg for two seconds, and returns what it answered. */
	static String run(String body) throws Exception {
		// This URL option makes the PostgreSQL driver issue callable statements as CALL, which a
		// procedure needs.
		TgProcess t = new TgProcess(TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL + "&escapeSyntaxCallMode=call", 1, body),
			"-listener", "-slave").connect();
		try {
			t.send("connect");
			t.await(":CMND:TGCN:", 30);
			t.send("start");
			Thread.sleep(2000);
			t.send("stop");
			t.send("disconnect");
			// Returns all output up to the disconnect frame, so callers can search the whole run's
			// messages.
			return t.await(":CMND:TGDC:", 30);
		} finally {
			// The process is stopped even when connect or await throws.
			t.stop();
		}
	}

	@Test
	void callBindsItsParameterAndCommits() throws Exception {
		try (Connection c = TgProcess.pg()) {
			c.createStatement().execute("DROP TABLE IF EXISTS tg_call; CREATE TABLE tg_call (d date);"
				+ "CREATE OR REPLACE PROCEDURE tg_p(x date) LANGUAGE sql AS $$ INSERT INTO tg_call VALUES (x) $$");
		}
		// MIN equals MAX, so the date variable is pinned to one value and every inserted row must
		// hold it.
		run("[TRANSACTION]\nNAME=call\nAVERAGE=1\nSQL=CALL tg_p(?)\nSQL=SET :d = 1\nSQL=EXECSTMT\nSQL=COMMIT\n"
			+ "[VARIABLE]\nNAME=d\nTYPE=date\nFORMAT=yyyy/MM/dd\nMIN=2026/12/18\nMAX=2026/12/18\n");
		try (Connection c = TgProcess.pg()) {
			ResultSet rs = c.createStatement().executeQuery("SELECT count(*), count(*) FILTER (WHERE d = '2026-12-18') FROM tg_call");
			rs.next();
			assertTrue(rs.getInt(1) > 5, "rows: " + rs.getInt(1));
			// Equal totals mean every call bound that date.
			assertEquals(rs.getInt(1), rs.getInt(2));
		}
	}

	@Test
	void failingAgentRetriesThenReconnectsWithoutEnd() throws Exception {
		// Each failure gets one retry, reconnects are unlimited (-1), and both waits are 100 ms.
		String out = run("ERROR_RETRY=1\nERROR_RETRY_WAIT=100\nERROR_RECONNECT=-1\nERROR_RECONNECT_WAIT=100\n"
			+ "[TRANSACTION]\nNAME=bad\nAVERAGE=1\nSQL=SELECT * FROM tg_no_such_table\nSQL=EXECSTMT\n");
		String first = out.substring(0, out.indexOf("reached max error retry count [1]"));
		// Splitting into 3 pieces means the failure message appears twice before the retry limit:
		// the first try and one retry.
		assertEquals(3, first.split("failed to exec SQL").length, first);
		assertTrue(out.contains("re-connected successfully."), out);
	}

	@Test
	void consoleRunsPipedCommands() throws Exception {
		// Without -listener, tg reads commands from standard input; it runs two agents.
		TgProcess console = new TgProcess(TgProcess.config("com.mysql.cj.jdbc.Driver", TgProcess.MY_URL, 2,
			"[TRANSACTION]\nNAME=t\nAVERAGE=1\nSQL=SELECT 1\nSQL=EXECSTMT\n"));
		try {
			Writer in = new OutputStreamWriter(console.process.getOutputStream());
			in.write("connect\nnet getstatus\ndisconnect\nexit\n");
			// Closing standard input ends the piped commands after exit.
			in.close();
			// waitFor returns true only if the process exits within 60 seconds.
			assertTrue(console.process.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
			String out = new String(console.process.getInputStream().readAllBytes());
			assertTrue(out.contains("2 of 2 agents connected."), out);
			assertTrue(out.contains("TG> ID:0 State:WAIT Agents:"), out);
			assertTrue(out.contains("2 agents disconnected."), out);
		} finally {
			console.stop();
		}
	}
}
