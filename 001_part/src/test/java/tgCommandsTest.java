/*
 * Drives one shared tg process, in listener and slave mode with two sessions on PostgreSQL,
 * through console commands, and checks the framed answers and the rows left in tg_cmd. Because the
 * process is shared, each test ends with the agents disconnected. run recreates the table,
 * connects, sends its commands, lets the agents work for about 2.5 seconds, stops and disconnects,
 * and returns everything answered up to the disconnect frame. The synced-configuration test puts
 * the first configuration back in finally, so later tests still see two sessions and the same
 * transactions.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class tgCommandsTest {
	static TgProcess tg;
	/**
	 * The throughput test relies on every id this transaction inserts being one of 7, 8 and 9 from
	 * VARIABLE.
	 */
	static final String INSERT = "[TRANSACTION]\nNAME=insert\nAVERAGE=3\nSQL=INSERT INTO tg_cmd (id) VALUES (?)\n"
		+ "SQL=SET :id = 1\nSQL=EXECSTMT\nSQL=COMMIT\n";
	static final String SELECT = "[TRANSACTION]\nNAME=select\nAVERAGE=1\nSQL=SELECT 1\nSQL=EXECSTMT\n";
	/**
	 * The list is written with uneven spaces, and check config must show it as 7,8,9.
	 */
	static final String VARIABLE = "[VARIABLE]\nNAME=id\nTYPE=list\nLIST=7, 8,9\n";

	@BeforeAll
	static void start() throws Exception {
		tg = new TgProcess(TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 2, INSERT + SELECT + VARIABLE),
			"-listener", "-slave").connect();
	}

	@AfterAll
	static void end() {
		tg.stop();
	}

	/**
	 * Anything not starting with SELECT goes to executeUpdate and returns its update count; a
	 * SELECT returns the first column of its first row.
	 */
	static int sql(String query) throws Exception {
		try (Connection c = TgProcess.pg()) {
			if (!query.startsWith("SELECT")) return c.createStatement().executeUpdate(query);
			ResultSet rs = c.createStatement().executeQuery(query);
			rs.next();
			return rs.getInt(1);
		}
	}

	static String run(String... commands) throws Exception {
		sql("DROP TABLE IF EXISTS tg_cmd; CREATE TABLE tg_cmd (id int)");
		tg.send("connect");
		// The commands are sent only after the connect frame, so they reach agents that exist.
		tg.await(":CMND:TGCN:", 30);
		for (String c : commands) tg.send(c);
		tg.send("start");
		Thread.sleep(2500);
		tg.send("stop");
		tg.send("disconnect");
		return tg.await(":CMND:TGDC:", 30);
	}

	@Test
	void checksFindDriversConfigAndIsolationLevels() throws Exception {
		tg.send("check driver PostgreSQL");
		// The length field counts the text plus CR LF: "FOUND org.postgresql.Driver" is 27
		// characters, and 27 + 2 gives 00000029.
		tg.await(":CMND:SRDR:00000029:FOUND org.postgresql.Driver", 10);
		tg.send("check driver ORACLE");
		tg.await("NOTFOUND oracle.jdbc.driver.OracleDriver", 10);
		tg.send("check config");
		String config = tg.await(":CMND:CFGE:", 20);
		assertTrue(config.contains(":CMND:CFGS:"), config);
		// The \s+ gaps let the match allow for the padding of the columns in the listing.
		assertTrue(Pattern.compile("1\\s+insert\\s+3\\s+INSERT INTO tg_cmd").matcher(config).find(), config);
		assertTrue(Pattern.compile("1\\s+id\\s+list\\s+0\\s+0\\s+7,8,9").matcher(config).find(), config);
		assertTrue(config.contains("Connection to [" + TgProcess.PG_URL + "] opened."), config);
		tg.send("check isolationlevel");
		tg.await("Default isolation level : READ_COMMITTED", 10);
		tg.await("Supported isolation levels : READ_UNCOMMITTED READ_COMMITTED REPEATABLE_READ SERIALIZABLE", 10);
	}

	@Test
	void spoolCopiesConsoleLinesToItsFile() throws Exception {
		File file = new File(tg.dir, "out.spool");
		tg.send("spool " + file);
		tg.send("net hello");
		tg.send("spool off");
		tg.await("spool off.", 10);
		String spooled = Files.readString(file.toPath());
		assertTrue(spooled.contains("TG : JDBC load generator"), spooled);
		// The spool file gets console lines such as the banner from net hello, but not its TDBI
		// frame.
		assertFalse(spooled.contains("TDBI"), spooled);
		tg.send("spool /no/such/dir/x");
		tg.await(":CONS:EROR:", 10);
	}

	@Test
	void throughputCountsTheTransactionsRunAndVerboseShowsTheNamedAgent() throws Exception {
		String out = run("verbose on 1", "monitor details 2");
		assertTrue(out.contains(":CMND:MNTS:"), out);
		assertTrue(out.contains(":CMND:MNTE:"), out);
		assertTrue(Pattern.compile("State:ACTV Sessions:2/2 Errors:0 TPS:\\d+").matcher(out).find(), out);
		assertTrue(out.contains(" Ag:1 ") && !out.contains(" Ag:0 "), out);
		tg.send("show throughput");
		tg.send("net hello");
		// net hello is sent after the listing so that its :TDBI: frame marks where the throughput
		// answer ends.
		Matcher m = Pattern.compile("all\\s+1\\s+insert\\s+(\\d+)").matcher(tg.await(":TDBI:", 10));
		assertTrue(m.find());
		// The count tg reports must equal the rows that are actually committed.
		assertEquals(sql("SELECT count(*) FROM tg_cmd"), Integer.parseInt(m.group(1)));
		assertEquals(0, sql("SELECT count(*) FROM tg_cmd WHERE id NOT IN (7, 8, 9)"));
		tg.send("initialize throughput");
		tg.send("show throughput details");
		tg.send("net hello");
		// After initialize throughput, select shows 0 and a dash.
		assertTrue(Pattern.compile("1\\s+2\\s+select\\s+0\\s+-").matcher(tg.await(":TDBI:", 10)).find());
		tg.send("verbose on 2");
		// run has disconnected the agents, so verbose is refused.
		tg.await("ERROR : no agents are connected.", 10);
	}

	@Test
	void freezeAndSuppressHoldTheAgents() throws Exception {
		run("freeze on");
		// With the agents frozen, the two sessions leave at most two rows.
		assertTrue(sql("SELECT count(*) FROM tg_cmd") <= 2);
		tg.send("freeze off");
		run("suppress 5000");
		assertTrue(sql("SELECT count(*) FROM tg_cmd") <= 2);
		tg.send("suppress 0");
		tg.send("debug on");
		tg.await("ERROR : debug needs connected agents and DEBUG_MODE=true", 10);
	}

	@Test
	void syncedConfigurationRunsAndIsRefusedWhileConnected() throws Exception {
		String debug = tg.dir + File.separator;
		String cfg = TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 1,
			"DEBUG_MODE=true\nDEBUG_DIR=" + debug + "\n" + INSERT.replace("INSERT INTO tg_cmd (id) VALUES (?)", "INSERT INTO tg_cmd VALUES (?+100)") + VARIABLE);
		try {
			tg.send("config begin\n" + cfg + "config end");
			tg.await(":CMND:SYNC:", 10);
			run("debug on");
			assertTrue(sql("SELECT count(*) FROM tg_cmd") > 0);
			assertEquals(0, sql("SELECT count(*) FROM tg_cmd WHERE id < 100"));
			// There is one session, so the log looked for is the one whose name ends in
			// _agentid0.log.
			File[] logs = new File(debug).listFiles((d, n) -> n.endsWith("_agentid0.log"));
			assertTrue(Files.readString(logs[0].toPath()).contains("[PREP0000] getConnection"));
			// A SESSIONS value that is not a number is refused and leaves the configuration
			// unchanged.
			tg.send("config begin\n[AGENTS]\nSESSIONS=x\nconfig end");
			tg.await("ERROR : configuration not changed : SESSIONS in [AGENTS] is not a number.", 10);
			tg.send("connect");
			tg.send("config begin\n" + SELECT + "config end");
			// connect is not awaited here, so the 30-second wait also covers the time the agents
			// take to connect.
			tg.await("ERROR : configuration not changed : agents are connected.", 30);
			tg.send("disconnect");
			tg.await(":CMND:TGDC:", 30);
		} finally {
			tg.send("config begin\n" + TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 2, INSERT + SELECT + VARIABLE) + "config end");
			tg.await(":CMND:SYNC:", 10);
		}
	}
}
