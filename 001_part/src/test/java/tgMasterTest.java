/*
 * Runs a slave tg and a master tg, each with two sessions that insert their own label into
 * tg_master. The master's [TGSERVER] list names the slave as enabled and a plain ServerSocket as
 * disabled. With master mode on, connect and start reach the agents of both processes. The test
 * checks the summed status, checks that the master's throughput count equals every row written,
 * and checks that the disabled port was never connected to.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/**
 * A master tg over a slave tg (two processes on loopback ports), both writing to PostgreSQL, and
 * a disabled TG server that must get nothing.
 */
class tgMasterTest {
	static String config(String source, String servers) {
		// The label goes into LIST, so each process's rows carry "master" or "slave".
		return TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 2,
			"[TRANSACTION]\nNAME=insert\nAVERAGE=1\nSQL=INSERT INTO tg_master (src) VALUES (?)\nSQL=SET :src = 1\n"
			+ "SQL=EXECSTMT\nSQL=COMMIT\n[VARIABLE]\nNAME=src\nTYPE=list\nLIST=" + source + "\n" + servers);
	}

	static int rows(String source) throws Exception {
		try (Connection c = TgProcess.pg()) {
			// With "%" as the pattern, the LIKE counts every row.
			java.sql.PreparedStatement ps = c.prepareStatement("SELECT count(*) FROM tg_master WHERE src LIKE ?");
			ps.setString(1, source);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void masterRunsTheSlavesAgentsAndSumsTheirFigures() throws Exception {
		try (Connection c = TgProcess.pg()) {
			c.createStatement().execute("DROP TABLE IF EXISTS tg_master; CREATE TABLE tg_master (src varchar(10))");
		}
		TgProcess slave = new TgProcess(config("slave", ""), "-listener", "-slave").connect();
		TgProcess master = null;
		// The socket stays open for the whole test, so its port stays bound and accept can be
		// tried at the end.
		try (ServerSocket disabled = new ServerSocket(0)) {
			master = new TgProcess(config("master", "[TGSERVER]\nADDRESS=127.0.0.1\nPORT=" + slave.port + "\nENABLE=1\n"
				+ "[TGSERVER]\nADDRESS=127.0.0.1\nPORT=" + disabled.getLocalPort() + "\nENABLE=0\n"), "-listener", "-slave").connect();
			master.send("set master true");
			master.await("master on : 1 of 1 TG servers connected.", 30);
			master.send("connect");
			master.await(":CMND:TGCN:00000005:2/2", 30);
			master.send("start");
			Thread.sleep(2500);
			master.send("net getstatus");
			String status = master.await(" Master:ON", 10);
			// 4/4 is two sessions from each of the two processes.
			assertTrue(Pattern.compile("State:ACTV Agents:4/4 Sessions:4/4 ErrDisc:0/4").matcher(status).find(), status);
			master.send("stop");
			master.send("disconnect");
			master.await(":CMND:TGDC:", 30);
			master.send("show throughput");
			master.send("net hello");
			Matcher m = Pattern.compile("all\\s+1\\s+insert\\s+(\\d+)").matcher(master.await(":TDBI:", 30));
			assertTrue(m.find());
			assertTrue(rows("master") > 0 && rows("slave") > 0);
			assertEquals(rows("%"), Integer.parseInt(m.group(1)));
			// A timeout after 200 ms, with nothing to accept, shows that the master never
			// connected to the disabled server.
			disabled.setSoTimeout(200);
			assertThrows(SocketTimeoutException.class, disabled::accept);
		} finally {
			slave.stop();
			if (master != null) master.stop();
		}
	}
}
