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
 * and the TELNET job (against the stand-in host) when it ends. Each event also runs a job that fails.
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
			+ "SCRIPT=INSERT INTO tg_job VALUES (3, 0);\nSCRIPT=COMMIT;\n"
			+ "[LABORATORY]\nJOB_NAME=sqlmissing\nJOB_TYPE=SQL\nTRIGGER=PGST\nEXEC_FILE=/nonexistent/job.sql\n" + DB
			+ "[LABORATORY]\nJOB_NAME=plsqlbad\nJOB_TYPE=PL/SQL\nTRIGGER=PGED\n" + DB + "SCRIPT=DO $$ BEGIN PERFORM 1/0; END $$;\n"
			+ "[LABORATORY]\nJOB_NAME=cmdfail\nJOB_TYPE=COMMAND\nTRIGGER=MTST\nEXEC_FILE=ls /nonexistent\n"), "-listener", "-slave").connect();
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

	static final String FAILED = ":EVNT:EROR:00000023:Specified job failed.";
	static String pgst, pged;	// what the jobs of the last connect and disconnect wrote

	/** connect (the SQL jobs run); the rows they wrote; disconnect (the PL/SQL jobs run) */
	static int connectAndDisconnect() throws Exception {
		tg.send("connect");
		pgst = ended(30, "sqljob", "badjob", "sqlmissing");
		int rows = sql("SELECT count(*) FROM tg_job");
		tg.send("disconnect");
		pged = ended(30, "plsqljob", "plsqlbad");
		return rows;
	}

	/** monitor 1: the COMMAND jobs run as it starts, the TELNET job as it ends */
	static String monitor() throws Exception {
		tg.send("monitor 1");
		return ended(60, "cmdjob", "cmdfail", "telnetjob");
	}

	static String end(String job) {
		return String.format(":CMND:TGJE:%08d:%s", job.length() + 2, job);
	}

	/** Waits until each job has ended, and returns all that came after the last wait. */
	static String ended(int seconds, String... jobs) throws Exception {
		String last = end(jobs[0]);
		for (String job : jobs) {
			for (int i = 0; i < seconds * 10 && tg.received.indexOf(end(job)) < 0; i++) Thread.sleep(100);
			if (tg.received.indexOf(end(job)) > tg.received.indexOf(last)) last = end(job);
		}
		return tg.await(last, 1);
	}

	/** What a job wrote, from its start to its end. */
	static String job(String out, String job) {
		String start = String.format(":CMND:TGJS:%08d:%s", job.length() + 2, job);
		assertTrue(out.contains(start) && out.contains(end(job)), out);
		return out.substring(out.indexOf(start), out.indexOf(end(job)));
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
		assertTrue(job(out, "cmdjob").contains("Specified job successfully executed."), out);
		tg.send("check config");
		out = tg.await(":CMND:CFGE:", 20);
		assertTrue(Pattern.compile("3\\s+cmdjob\\s+COMMAND\\s+MTST\\s+echo command-says-hi").matcher(out).find(), out);
	}

	@Test
	void sqlJobsThatCannotConnectOrReadTheirFileShowTheErrorAndEnd() throws Exception {
		connectAndDisconnect();
		String out = job(pgst, "badjob");
		assertEquals(2, out.split("password authentication failed", -1).length, out);
		assertFalse(out.contains("is null"), out);
		out = job(pgst, "sqlmissing");
		assertTrue(out.contains("FileNotFoundException") && !out.contains("successfully"), out);
	}

	@Test
	void plsqlJobThatFailsLogsTheFailureAndEveryJobClosesItsConnection() throws Exception {
		connectAndDisconnect();
		String out = job(pged, "plsqlbad");
		assertTrue(out.contains("division by zero") && out.contains(FAILED) && !out.contains("successfully"), out);
		int open = -1;
		for (int i = 0; i < 20 && open != 0; i++, Thread.sleep(100)) {
			open = sql("SELECT count(*) FROM pg_stat_activity WHERE usename = 'tg' AND pid <> pg_backend_pid()");
		}
		assertEquals(0, open);
	}

	@Test
	void commandJobThatExitsWithAFailureStatusIsReportedAsFailed() throws Exception {
		String out = job(monitor(), "cmdfail");
		assertTrue(out.contains("ERROR : java.lang.Exception: exit status 2") && out.contains(FAILED), out);
		assertFalse(out.contains("successfully"), out);
	}

	@Test
	void telnetJobEchoedOutputReachesTheTerminal() throws Exception {
		String out = monitor();
		assertTrue(out.contains(":CMND:TGJS:00000011:telnetjob"), out);
		assertTrue(out.contains(":CONS:INFO:00000011:telnet-42"), out);
	}
}
