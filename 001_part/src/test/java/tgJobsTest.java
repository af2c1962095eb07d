import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of [LABORATORY], each run by tg on its trigger: the SQL job when the agents have
 * connected, the PL/SQL job when they have disconnected, the COMMAND job when a monitor starts
 * and the TELNET job (against the stand-in host) when it ends.
 */
class tgJobsTest {
	static TgProcess tg;
	static Process telnetd;
	static final String DB = "DRIVER_CLASS=org.postgresql.Driver\nJDBC_URL=" + TgProcess.PG_URL + "\nUSERNAME=tg\nPASSWORD=tg\n";

	@BeforeAll
	static void start() throws Exception {
		int port = TgProcess.freePort();
		telnetd = TgProcess.telnetd(port, "tguser", "tgpass");
		tg = new TgProcess(TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 1,
			"[TRANSACTION]\nNAME=t\nAVERAGE=1\nSQL=SELECT 1\nSQL=EXECSTMT\n"
			+ "[LABORATORY]\nJOB_NAME=sqljob\nJOB_TYPE=SQL\nTRIGGER=PGST\n" + DB
			+ "SCRIPT=DROP TABLE IF EXISTS tg_job;\nSCRIPT=CREATE TABLE tg_job (id int, v int);\n"
			+ "SCRIPT=INSERT INTO tg_job VALUES (1, 0);\nSCRIPT=INSERT INTO tg_job VALUES (2, 0);\nSCRIPT=COMMIT;\n"
			+ "[LABORATORY]\nJOB_NAME=plsqljob\nJOB_TYPE=PL/SQL\nTRIGGER=PGED\n" + DB
			+ "SCRIPT=DO $$ BEGIN UPDATE tg_job SET v = v + 42 WHERE id = 2; END $$;\nSCRIPT=COMMIT;\n"
			+ "[LABORATORY]\nJOB_NAME=cmdjob\nJOB_TYPE=COMMAND\nTRIGGER=MTST\nEXEC_FILE=echo command-says-hi\n"
			+ "[LABORATORY]\nJOB_NAME=telnetjob\nJOB_TYPE=TELNET\nTRIGGER=MTED\nHOSTNAME=127.0.0.1\nPORT=" + port
			+ "\nUSERNAME=tguser\nPASSWORD=tgpass\nSCRIPT=echo telnet-$((6*7))\n"
			+ "[LABORATORY]\nJOB_NAME=badjob\nJOB_TYPE=SQL\nTRIGGER=PGST\n" + DB.replace("PASSWORD=tg", "PASSWORD=wrong")
			+ "SCRIPT=INSERT INTO tg_job VALUES (3, 0);\nSCRIPT=COMMIT;\n"), "-listener", "-slave").connect();
	}

	@AfterAll
	static void end() {
		tg.stop();
		telnetd.destroy();
	}

	static int sql(String query) throws Exception {
		try (Connection c = TgProcess.pg()) {
			ResultSet rs = c.createStatement().executeQuery(query);
			rs.next();
			return rs.getInt(1);
		}
	}

	/** connect (the SQL job runs); the rows it wrote; disconnect (the PL/SQL job runs) */
	static int connectAndDisconnect() throws Exception {
		tg.send("connect");
		String out = tg.await(":CMND:TGJE:00000008:sqljob", 30);
		assertTrue(out.contains(":CMND:TGJS:00000008:sqljob"), out);
		int rows = sql("SELECT count(*) FROM tg_job");
		tg.send("disconnect");
		tg.await(":CMND:TGJE:00000010:plsqljob", 30);
		return rows;
	}

	/** monitor 1: the COMMAND job runs as it starts, the TELNET job as it ends */
	static String monitor() throws Exception {
		tg.send("monitor 1");
		return tg.await(":CMND:TGJE:00000011:telnetjob", 60);
	}

	@Test
	void sqlJobCreatesAndFillsATable() throws Exception {
		assertEquals(2, connectAndDisconnect());
	}

	@Test
	void plsqlJobChangesARow() throws Exception {
		connectAndDisconnect();
		assertEquals(42, sql("SELECT v FROM tg_job WHERE id = 2"));
		assertEquals(0, sql("SELECT v FROM tg_job WHERE id = 1"));
	}

	@Test
	void commandJobOutputReachesTheTerminal() throws Exception {
		String out = monitor();
		assertTrue(out.contains(":CONS:INFO:00000017:command-says-hi\r\n"), out);
		assertTrue(out.contains(":CMND:TGJE:00000008:cmdjob"), out);
		tg.send("check config");
		out = tg.await(":CMND:CFGE:", 20);
		assertTrue(Pattern.compile("3\\s+cmdjob\\s+COMMAND\\s+MTST\\s+echo command-says-hi").matcher(out).find(), out);
	}

	@Test
	void sqlJobThatCannotConnectShowsTheErrorOnceAndEnds() throws Exception {
		tg.send("connect");
		String out = tg.await(":CMND:TGJE:00000008:badjob", 30);
		assertEquals(2, out.split("password authentication failed", -1).length, out);
		assertFalse(out.contains("is null"), out);
		tg.send("disconnect");
		tg.await(":CMND:TGJE:00000010:plsqljob", 30);
	}

	@Test
	void telnetJobEchoedOutputReachesTheTerminal() throws Exception {
		String out = monitor();
		assertTrue(out.contains(":CMND:TGJS:00000011:telnetjob"), out);
		assertTrue(out.contains(":CONS:INFO:00000011:telnet-42"), out);
	}
}
