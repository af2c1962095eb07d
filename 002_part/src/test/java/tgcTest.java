/*
 * Drives the tgc window through its menus and dialogs against a TG server process started once for
 * the whole class. The tests run in @Order sequence because they share that process and tgc's
 * static state. Order 1 connects to the server, 2 connects agents and runs transactions, and 3
 * sends a command. Order 4 shuts the server down, so 5 and 6 work with no server, and 7 starts a
 * local server of its own. The tgState values the tests wait for are -2 once the connection is
 * closed, -1 when connected or disconnected from agents, and 0 once agents are connected.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class tgcTest {
	static TgProcess tg;
	static tgc owner;

	@BeforeAll
	static void start() throws Exception {
		// Starts the server with a one-transaction configuration and the -listener and -slave
		// flags, then connects to it so that tg.port is known to the tests.
		tg = new TgProcess(TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 2,
			"[TRANSACTION]\nNAME=t\nAVERAGE=1\nSQL=SELECT 1\nSQL=EXECSTMT\n"), "-listener", "-slave").connect();
		// The directory path ends in a slash because tgc joins file names straight onto execDir.
		tgc.execDir = Files.createTempDirectory("tgc") + "/";
		owner = new tgc();
		owner.createWindow();
	}

	@AfterAll
	static void end() {
		tg.stop();
		tgc.shell.dispose();
	}

	/**
	 * Only fills in the first Combo with the address and the first Text with the port, and leaves
	 * the dialog open. Each caller then chooses OK, Test or Cancel.
	 */
	static void connectDialog(int port) {
		Gui.click(Gui.menu("Connect to TG server..."));
		Shell dialog = Gui.shell("Connect to TG server");
		Gui.widget(dialog, Combo.class, null, 0).setText("127.0.0.1");
		Gui.widget(dialog, Text.class, null, 0).setText(Integer.toString(port));
	}

	@Test
	@Order(1)
	void connectDialogConnectsAndShowsTheServer() {
		connectDialog(tg.port);
		Gui.click(Gui.widget(Gui.shell("Connect to TG server"), Button.class, "OK", 0));
		// Waits with a limit of 10 until the left pane names the target database URL. This shows
		// that the server answered and was not merely reached.
		Gui.until(() -> tgc.leftWindow.getText().contains(TgProcess.PG_URL), 10, "target database");
		assertTrue(tgc.leftWindow.getText().contains("127.0.0.1:" + tg.port));
		assertTrue(tgc.leftWindow.getText().contains("DISC"));
		assertTrue(tgc.manageConnectAddress.addresses.contains("127.0.0.1"));
	}

	@Test
	@Order(2)
	void connectAndStartPutMonitorLinesInTheTpsPane() {
		Gui.click(Gui.menu("Connect"));
		Gui.until(() -> tgc.tgState == 0, 30, "agents connected");
		Gui.click(Gui.widget(tgc.shell, ToolItem.class, "Start", 0));
		// (?s) lets .* span the pane's newlines. TPS:[1-9] needs a nonzero first digit, so at
		// least one transaction must have run. Agents must be at 2/2, sessions at 2/2 and ErrDisc
		// at 0/2.
		Gui.until(() -> tgc.mntrTPS.getText().matches("(?s).*State:ACTV Agents:2/2 Sessions:2/2 ErrDisc:0/2 Errors:0 TPS:[1-9].*"), 10, "TPS");
		assertTrue(tgc.mntrAgent.getText().contains("ACTV"));
		Gui.click(Gui.menu("Stop"));
		Gui.until(() -> tgc.tgState == 0, 10, "stop");
		Gui.click(Gui.menu("Disconnect"));
		Gui.until(() -> tgc.tgState == -1, 30, "disconnect");
	}

	@Test
	@Order(3)
	void commandAnswersReachTheConsole() {
		Gui.click(Gui.menu("Check driver for PostgreSQL"));
		Gui.until(() -> tgc.mntrConsole.getText().contains("JDBC driver [org.postgresql.Driver] found."), 10, "answer");
	}

	@Test
	@Order(4)
	void shutDownEndsTheServerAndResetsTheWindow() throws Exception {
		Gui.click(Gui.menu("Shut down TG server"));
		// After shutdown the connection is closed, so tgState becomes -2. The server process must
		// then end within 10 seconds.
		Gui.until(() -> tgc.tgState == -2, 10, "closed connection");
		assertTrue(tg.process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
		assertTrue(tgc.leftWindow.getText().contains("not connected"));
	}

	@Test
	@Order(5)
	void testButtonReportsAClosedPort() throws Exception {
		// The test expects a port from freePort to have no listener, so the status check reports a
		// negative value.
		connectDialog(TgProcess.freePort());
		Gui.dismissMessageBox();
		Gui.click(Gui.widget(Gui.shell("Connect to TG server"), Button.class, "Test", 0));
		assertTrue(tgc.tgTalker.checkStatus() < 0);
		Gui.click(Gui.widget(Gui.shell("Connect to TG server"), Button.class, "Cancel", 0));
		assertNull(Gui.find("Connect to TG server"));
	}

	@Test
	@Order(6)
	void portThatIsNoNumberIsReportedAsAFailedConnectionAndOkClosesTheDialog() throws Exception {
		connectDialog(0);
		// The port text is replaced by "abc" so that the port field does not hold a number.
		Gui.widget(Gui.shell("Connect to TG server"), Text.class, null, 0).setText("abc");
		Gui.dismissMessageBox();
		Gui.click(Gui.widget(Gui.shell("Connect to TG server"), Button.class, "Test", 0));
		assertTrue(tgc.tgTalker.checkStatus() < 0);
		Gui.dismissMessageBox();
		Gui.click(Gui.widget(Gui.shell("Connect to TG server"), Button.class, "OK", 0));
		assertNull(Gui.find("Connect to TG server"));
		// OK closes the dialog even though the check failed, and tgState stays at -2, the closed
		// state left by Order 4.
		assertEquals(-2, tgc.tgState);
	}

	@Test
	@Order(7)
	void startupDialogStartsALocalServer() throws Exception {
		// Points execDir at the parent directory so that the local server is started from the
		// files there, not from the empty temp directory.
		tgc.execDir = new java.io.File("..").getCanonicalPath() + "/";
		int port = TgProcess.freePort();
		Gui.click(Gui.menu("Start up local TG server..."));
		Shell dialog = Gui.shell("Start up local TG server");
		Gui.click(Gui.widget(dialog, Button.class, "Use default settings", 0));
		Gui.widget(dialog, Text.class, null, 0).setText("127.0.0.1");
		Gui.widget(dialog, Text.class, null, 1).setText(Integer.toString(port));
		Gui.click(Gui.widget(dialog, Button.class, "Start", 0));
		// Waits up to 20 for the console to show that the new server is listening on the chosen
		// port, before connecting to it.
		Gui.until(() -> tgc.mntrConsole.getText().contains("Listening on 127.0.0.1:" + port), 20, "local TG server");
		connectDialog(port);
		Gui.click(Gui.widget(Gui.shell("Connect to TG server"), Button.class, "OK", 0));
		Gui.until(() -> tgc.tgState == -1, 10, "connected");
		Gui.click(Gui.menu("Shut down TG server"));
		Gui.until(() -> tgc.tgState == -2, 10, "closed connection");
	}
}
