/*
 * Builds, reads and writes TG configurations through the configuration editor and the TG servers
 * window, checks the saved lines, then runs a TG process on them to see rows appear in PostgreSQL.
 * Editor state lives in static fields of tgc, so every test starts from the "New" menu, and each
 * reaches the editor through tab, which also fires the tab switch handler. The tables tg8_build
 * and tg8_sync are recreated once per run, so rows() counts only what these tests inserted.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The configuration editor, the TG servers window, configuration files and sync, driven through
 * tgc's widgets (the file dialogs' methods are passed over: they call readConfigFile / writeConfigFile).
 */
class tgcConfigTest {
	/**
	 * Instance used for the non-static calls readConfigFile, writeConfigFile and
	 * moveSpecifiedTransaction; the widgets themselves are static on tgc.
	 */
	static tgc owner;
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("tgc8");
		// The trailing slash matters because tgc.execDir is used as a prefix that file names are
		// appended to.
		tgc.execDir = dir + "/";
		// stateItems is static and outlives a window, so it is emptied both before the window is
		// built and after it is disposed.
		tgc.stateItems.clear();
		owner = new tgc();
		owner.createWindow();
		try (Connection c = TgProcess.pg()) {
			for (String table : new String[] {"tg8_build", "tg8_sync"}) {
				// Dropped and recreated with the same two columns that the INSERT statements name,
				// so counts start at zero.
				c.createStatement().execute("DROP TABLE IF EXISTS " + table);
				c.createStatement().execute("CREATE TABLE " + table + " (id integer, name varchar(20))");
			}
		}
	}

	@AfterAll
	static void end() {
		tgc.shell.dispose();
		tgc.stateItems.clear();
	}

	@BeforeEach
	void newConfiguration() {
		Gui.click(Gui.menu("New"));
	}

	/** The configure window on tab n, switched to as a click does. */
	static Composite tab(int n) {
		if (Gui.find("Configure TG") == null) Gui.click(Gui.menu("Configure TG..."));
		// setSelection does not send an event, so the Selection notification is sent by hand to
		// run the tab switch handler.
		tgc.tabFolder1.setSelection(n);
		tgc.tabFolder1.notifyListeners(SWT.Selection, new Event());
		return (Composite) tgc.tabFolder1.getItem(n).getControl();
	}

	static void click(Composite parent, String button) {
		Gui.click(Gui.widget(parent, Button.class, button, 0));
	}

	static void select(Tree tree, String name) {
		tgc.select(tree, tgc.itemNamed(tree, name));
	}

	static Text param(int point) {
		// dbControls is indexed by the Point constants; the cast holds only for the points that
		// are text fields.
		return (Text) tgc.dbControls[point];
	}

	static int rows(String table) {
		try (Connection c = TgProcess.pg(); ResultSet r = c.createStatement().executeQuery("SELECT count(*) FROM " + table)) {
			r.next();
			return r.getInt(1);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	void editorBuildsAConfigurationThatTgRuns() throws Exception {
		tab(0);
		// Choosing driver 1 fills the port with 3306; driver 2 plus the SID name "tg" must then
		// yield exactly TgProcess.PG_URL in the URL field.
		tgc.select(tgc.dbJDBCdrvTree, tgc.dbJDBCdrvTree.getItem(1));
		assertEquals("3306", tgc.agentsPortNum.getText());
		tgc.select(tgc.dbJDBCdrvTree, tgc.dbJDBCdrvTree.getItem(2));
		tgc.agentsSIDName.setText("tg");
		param(tgc.PointUserName).setText("tg");
		param(tgc.PointPassword).setText("tg");
		assertEquals(TgProcess.PG_URL, tgc.agentsConURL.getText());
		tab(1);
		param(tgc.PointSessions).setText("2");
		param(tgc.PointThinkTime).setText("20");
		Gui.click(tgc.agentsUseAdvPrm);
		// Combo index 3 is saved as ISOLATION_LEVEL=2, as the file check shows.
		tgc.agentsIsoLevel.select(3);
		Composite c = tab(2);
		click(c, "Add");
		tgc.transTransSQL.setText("SELECT 1\nEXECSTMT");
		click(c, "Add");
		tgc.transTransName.setText("ins");
		tgc.transTransSQL.setText("INSERT INTO tg8_build (id, name) VALUES (?, ?)\nSET :id = 1\nSET :name = 2\nEXECSTMT\nCOMMIT");
		// Moves the second transaction ahead of the first; the saved file must list NAME=ins
		// before NAME=TRANSACTION1.
		owner.moveSpecifiedTransaction("TRANSACTION2", "TRANSACTION1");
		c = tab(3);
		click(c, "Add");
		tgc.valsValMax.setText("100000");
		click(c, "Add");
		tgc.valsValType.select(1);
		tgc.valsValMax.setText("8");
		// select() sends no event, so the click runs the type change handler for type index 1,
		// saved as TYPE=character.
		Gui.click(tgc.valsValType);
		c = tab(4);
		click(c, "Add");
		tgc.jobsCommandPath.setText("echo tg8");
		Gui.click(tgc.jobsTrgPGST);
		click(tgc.shell0, "OK");
		assertNull(Gui.find("Configure TG"));
		Gui.click(Gui.menu("TG servers..."));
		Shell servers = Gui.shell("TG servers");
		click(servers, "Add");
		tgc.rservPortNumber.setText("11112");
		// The added server with port 11112 is saved as a [TGSERVER] section with ENABLE=1.
		click(servers, "OK");

		Path file = dir.resolve("built.cfg");
		assertTrue(owner.writeConfigFile(file.toString()));
		// A successful write puts the path in the title with no trailing " *".
		assertEquals("TG Controller - " + file, tgc.shell.getText());
		List<String> lines = Files.readAllLines(file);
		assertTrue(lines.containsAll(List.of("JDBC_URL=" + TgProcess.PG_URL, "SESSIONS=2", "ISOLATION_LEVEL=2", "SQL=SET :name = 2",
			"TYPE=character", "JOB_TYPE=COMMAND", "TRIGGER=PGST", "EXEC_FILE=echo tg8", "[TGSERVER]", "PORT=11112", "ENABLE=1")), lines.toString());
		assertTrue(lines.indexOf("NAME=ins") < lines.indexOf("NAME=TRANSACTION1"), "the moved transaction first");
		TgProcess tg = new TgProcess(Files.readString(file), "-listener", "-slave").connect();
		try {
			tg.send("connect");
			// Each await reads the TG process output for that status tag within 30 seconds before
			// the next command is sent.
			tg.await(":CMND:TGCN:", 30);
			tg.send("start");
			Gui.until(() -> rows("tg8_build") > 0, 20, "rows of the transaction built in the editor");
			tg.send("disconnect");
			tg.await(":CMND:TGDC:", 30);
		} finally {
			// Runs on failure too, so a stuck run does not leave the TG process behind.
			tg.stop();
		}
	}

	@Test
	void openedFileChangedAndSavedKeepsWhatItHeld() throws Exception {
		// Covers every section once; only THINK_TIME is changed, so every other line must come
		// back unchanged.
		List<String> held = List.of("[DATABASE]", "DRIVER_CLASS=org.postgresql.Driver", "JDBC_URL=" + TgProcess.PG_URL, "USERNAME=tg",
			"PASSWORD=tg", "[AGENTS]", "SESSIONS=3", "THINK_TIME=50", "SEED=7", "ERROR_RETRY=2",
			"[TRANSACTION]", "NAME=t1", "AVERAGE=5", "SQL=SELECT 1", "SQL=EXECSTMT",
			"[VARIABLE]", "NAME=d", "TYPE=date", "MIN=2020-01-01", "MAX=2020-12-31", "FORMAT=yyyy-MM-dd",
			"[VARIABLE]", "NAME=l", "TYPE=list", "LIST=a,b,c",
			"[LABORATORY]", "JOB_NAME=load", "JOB_TYPE=SQL", "TRIGGER=PGST,MTED", "JDBC_URL=jdbc:postgresql://127.0.0.1/tg",
			"SCRIPT=CREATE TABLE tg8_x (a int);", "SCRIPT=DROP TABLE tg8_x;",
			"[TGSERVER]", "ADDRESS=10.0.0.2", "PORT=11111", "ENABLE=0");
		Path file = dir.resolve("held.cfg");
		Files.write(file, held);
		// readConfigFile returns null when the file is read without error.
		assertNull(owner.readConfigFile(file.toString()));
		assertEquals("TG Controller - " + file, tgc.shell.getText());
		tab(1);
		assertTrue(tgc.agentsUseAdvPrm.getSelection());
		param(tgc.PointThinkTime).setText("60");
		tab(3);
		select(tgc.valsValTree, "d");
		assertEquals("Format", tgc.valsListLabel.getText());
		tab(4);
		select(tgc.jobsJobTree, "load");
		assertTrue(tgc.jobsUseAgentParam.getSelection());
		click(tgc.shell0, "OK");
		// " *" marks a configuration changed since it was last read or saved.
		assertEquals("TG Controller - " + file + " *", tgc.shell.getText());

		Path saved = dir.resolve("saved.cfg");
		assertTrue(owner.writeConfigFile(saved.toString()));
		assertEquals("TG Controller - " + saved, tgc.shell.getText());
		List<String> lines = Files.readAllLines(saved);
		assertTrue(lines.contains("THINK_TIME=60"));
		for (String line : held) {
			// Only containment is checked, so a saved file may reorder the lines or add new ones.
			if (!line.equals("THINK_TIME=50")) assertTrue(lines.contains(line), line + " kept in " + lines);
		}
	}

	@Test
	void refusedEntryKeepsTheWindowOpenAndTheConfigurationUnchanged() {
		// The committed transaction gets average "1", the value the refused edit must not replace.
		click(tab(2), "Add");
		click(tgc.shell0, "OK");
		Composite c = tab(2);
		select(tgc.transTransTree, "TRANSACTION1");
		tgc.transTransAve.setText("many");
		// Scheduled before the click because the message box runs its own event loop and the click
		// does not return until it closes.
		Gui.dismissMessageBox();
		click(tgc.shell0, "OK");
		assertFalse(tgc.shell0.isDisposed());
		// The refused OK leaves the editor open and paramTransactions untouched; edits live in
		// tmpParamTransactions until accepted.
		assertEquals("1", tgc.paramTransactions[0][1][tgc.PointTransAverage]);
		Gui.dismissMessageBox();
		click(c, "Add");
		// Add is refused while the bad average stands, so no third transaction slot is filled.
		assertNull(tgc.tmpParamTransactions[0][2][tgc.PointTransName]);
		click(tgc.shell0, "Cancel");
		assertNull(Gui.find("Configure TG"));
		assertEquals("1", tgc.paramTransactions[0][1][tgc.PointTransAverage]);
	}

	@Test
	void syncedTransactionRunsOnTheServer() throws Exception {
		String transaction = "[TRANSACTION]\nNAME=t\nAVERAGE=1\nSQL=SELECT 1\nSQL=EXECSTMT\n";
		// The server runs a MySQL configuration while the local file targets PostgreSQL; after
		// sync the left window must show the PostgreSQL target.
		TgProcess tg = new TgProcess(TgProcess.config("com.mysql.cj.jdbc.Driver", TgProcess.MY_URL, 1, transaction), "-listener", "-slave").connect();
		try {
			Files.writeString(dir.resolve("pg.cfg"), TgProcess.config("org.postgresql.Driver", TgProcess.PG_URL, 1, transaction));
			assertNull(owner.readConfigFile(dir + "/pg.cfg"));
			tgcTest.connectDialog(tg.port);
			Gui.click(Gui.widget(Gui.shell("Connect to TG server"), Button.class, "OK", 0));
			Gui.until(() -> tgc.TGConnectionStatus, 10, "connected");
			click(tab(2), "Add");
			tgc.transTransName.setText("sync");
			tgc.transTransSQL.setText("INSERT INTO tg8_sync (id, name) VALUES (1, 'x')\nEXECSTMT\nCOMMIT");
			click(tgc.shell0, "OK");
			Gui.until(() -> tgc.tiSyncConfig.getImage() == tgc.imgTGSyncGreenEnabled, 10, "green sync icon");
			assertTrue(tgc.leftWindow.getText().contains("Target : " + TgProcess.PG_URL), tgc.leftWindow.getText());
			Gui.click(Gui.menu("Connect"));
			// tgState is waited on as 0 once agents connect, -1 after they disconnect and -2 once
			// the server connection closes.
			Gui.until(() -> tgc.tgState == 0, 30, "agents connected");
			Gui.click(Gui.menu("Start"));
			Gui.until(() -> rows("tg8_sync") > 0, 20, "rows of the synchronized transaction");
			Gui.click(Gui.menu("Disconnect"));
			Gui.until(() -> tgc.tgState == -1, 30, "agents disconnected");
			Gui.click(Gui.menu("Disconnect from TG server"));
			Gui.until(() -> tgc.tgState == -2, 10, "closed connection");
			Gui.connect(tg.port);
			// After a fresh connection the sync icon is red again, unlike the green shown after
			// the sync.
			assertSame(tgc.imgTGSyncRedEnabled, tgc.tiSyncConfig.getImage());
		} finally {
			tg.stop();
		}
	}
}
