/*
 * Drives the menus and dialogs for monitoring period, spooling, the website opener, agent
 * verbosity and preferences against one TG process with two sessions. The process starts and tgc
 * connects to it once, before the first test. Tests share that connection and tgc's static fields,
 * so they run in a fixed order. The last one disposes the window and builds a new one to see the
 * saved preferences read back.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Order matters: the agents test needs the connection opened in start, and the last test replaces
 * the window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class tgcPrefsTest {
	static TgProcess tg;
	static tgc owner;

	@BeforeAll
	static void start() throws Exception {
		tg = new TgProcess(TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 2,
			"[TRANSACTION]\nNAME=t\nAVERAGE=1\nSQL=SELECT 1\nSQL=EXECSTMT\n"), "-listener", "-slave").connect();
		tgc.execDir = Files.createTempDirectory("tgc") + "/";
		owner = new tgc();
		owner.createWindow();
		Gui.connect(tg.port);
	}

	@AfterAll
	static void end() {
		tg.stop();
		tgc.shell.dispose();
		// Reset because the last test switches the menus to Japanese, which would otherwise carry
		// into later test classes.
		tgc.RegionID = "EN";
	}

	@Test
	@Order(1)
	void periodThatIsNoPositiveNumberKeepsTheOldOne() {
		int period = tgc.monitoringPeriod;
		// "abc" is not a number and "0" is not positive; each is refused with one console message.
		for (String text : new String[] {"abc", "0"}) {
			Gui.click(Gui.menu("Monitoring period..."));
			Shell dialog = Gui.shell("Monitoring period");
			Gui.widget(dialog, Text.class, null, 0).setText(text);
			Gui.click(Gui.widget(dialog, Button.class, "OK", 0));
			assertEquals(period, tgc.monitoringPeriod);
		}
		// Splitting with limit -1 keeps trailing empty pieces, so two messages give three pieces.
		assertEquals(3, tgc.mntrConsole.getText().split("Specify Integral number as \"Monitoring Period\".", -1).length);
	}

	@Test
	@Order(2)
	void spoolDialogFillsTheServersSpoolFile() throws Exception {
		// Placed in the server's directory; the second "Spool messages" click turns spooling off.
		File spool = new File(tg.dir, "tgc.spool");
		Gui.click(Gui.menu("Spool messages"));
		Shell dialog = Gui.shell("Spool messages");
		Gui.widget(dialog, Text.class, null, 0).setText(spool.getPath());
		Gui.click(Gui.widget(dialog, Button.class, "Spool", 0));
		Gui.click(Gui.menu("Check driver for PostgreSQL"));
		Gui.until(() -> tgc.mntrConsole.getText().contains("JDBC driver [org.postgresql.Driver] found."), 10, "answer");
		Gui.click(Gui.menu("Spool messages"));
		Gui.until(() -> tgc.mntrConsole.getText().contains("spool off."), 10, "spool off");
		assertTrue(Files.readString(spool.toPath()).contains("JDBC driver [org.postgresql.Driver] found."));
	}

	@Test
	@Order(3)
	void websiteGoesToTheOpener() throws Exception {
		File record = new File(tgc.execDir, "opened.txt");
		tgc.websiteURL = "http://127.0.0.1/tg/";
		// The stub opener writes the URL it receives into the record file, one line per call.
		tgc.openerCommand = new File("../stubs/opener").getCanonicalPath() + " " + record;
		Gui.click(Gui.menu("Website"));
		Gui.until(() -> record.exists(), 10, "opener");
		assertEquals("http://127.0.0.1/tg/\n", Files.readString(record.toPath()));
	}

	@Test
	@Order(4)
	void agentsDialogMarksTheAgentsVerboseShows() {
		// Each pair is SESSIONS and the chosen agent: agent 5 picked with 8 sessions falls outside
		// the 2-session list of the second round, so only agent 1 ends up VERBOSE.
		for (int[] sessionsAndAgent : new int[][] {{8, 5}, {2, 1}}) {	// an agent chosen before, past SESSIONS now
			tgc.paramDatabase[tgc.TgServerIndex][tgc.PointSessions] = "" + sessionsAndAgent[0];
			Gui.click(Gui.widget(tgc.shell, org.eclipse.swt.widgets.ToolItem.class, "Agents", 0));
			Shell dialog = Gui.shell("Specify agents");
			org.eclipse.swt.widgets.List list = Gui.widget(dialog, org.eclipse.swt.widgets.List.class, null, 0);
			assertEquals(sessionsAndAgent[0], list.getItemCount());
			list.select(sessionsAndAgent[1]);
			Gui.click(Gui.widget(dialog, Button.class, "OK", 0));
		}
		assertEquals("NORMAL", tgc.agentStatus[0][5][tgc.agStatVerbose]);
		assertEquals("VERBOSE", tgc.agentStatus[0][1][tgc.agStatVerbose]);
		assertEquals("NORMAL", tgc.agentStatus[0][0][tgc.agStatVerbose]);
		Gui.click(Gui.menu("Connect"));
		Gui.until(() -> tgc.tgState == 0, 30, "agents connected");
		Gui.click(Gui.menu("Verbose"));
		Gui.click(Gui.menu("Start"));
		// Verbose SQL is tagged with the agent number, so lines for agent 1 appear and none for
		// agent 0.
		Gui.until(() -> tgc.mntrConsole.getText().contains(" Ag:1 Rand:"), 10, "verbose SQL");
		Gui.click(Gui.menu("Disconnect"));
		Gui.until(() -> tgc.tgState == -1, 30, "disconnect");
		assertFalse(tgc.mntrConsole.getText().contains(" Ag:0 "));
	}

	@Test
	@Order(5)
	void applyKeepsThePreferencesOpen() {
		Gui.click(Gui.menu("Preferences..."));
		Shell prefs = Gui.shell("Preferences");
		// Text 1 is the message window line limit; Apply stores 33 yet leaves the dialog open.
		Gui.widget(prefs, Text.class, null, 1).setText("33");
		Gui.click(Gui.widget(prefs, Button.class, "Apply", 0));
		assertEquals(33, tgc.messageWindowMaxLines);
		assertFalse(prefs.isDisposed());
		Gui.click(Gui.widget(prefs, Button.class, "Cancel", 0));
		assertTrue(prefs.isDisposed());
	}

	@Test
	@Order(6)
	void preferencesOkSavesWhatTheNextTgcReads() {
		Gui.click(Gui.menu("Preferences..."));
		Shell prefs = Gui.shell("Preferences");
		// The color and font dialogs are passed over, so their results are placed directly in the
		// tmp fields OK saves.
		tgc.tmpColorConsoleForeground = new Color(tgc.display, new RGB(10, 20, 30));
		tgc.tmpStateFontName = "Serif";
		tgc.tmpStateFontHeight = 14;
		Gui.widget(prefs, Text.class, null, 1).setText("50");
		// "none" is not a number; the rebuilt window then holds a console limit of 1000.
		Gui.widget(prefs, Text.class, null, 2).setText("none");
		Gui.widget(prefs, Combo.class, null, 0).select(1);
		Gui.click(Gui.widget(prefs, Button.class, "OK", 0));
		assertTrue(prefs.isDisposed());

		tgc.shell.dispose();
		// Fields are set to other values before createWindow, so the asserted values can only come
		// from the saved preferences.
		tgc.RegionID = "EN";
		tgc.stateFontName = "Monospace";
		tgc.messageWindowMaxLines = 20;
		owner.createWindow();
		assertEquals(new RGB(10, 20, 30), tgc.colorConsoleForeground.getRGB());
		assertEquals("Serif", tgc.stateFontName);
		assertEquals(14, tgc.stateFontHeight);
		assertEquals(50, tgc.messageWindowMaxLines);
		assertEquals(1000, tgc.consoleMaxLines);
		assertEquals("ファイル(&F)", tgc.shell.getMenuBar().getItem(0).getText());
	}
}
