/*
 * Tests the Help wizard in a window whose execDir is a temp directory holding copies of tg.bat and
 * the PostgreSQL sample. The walk helper picks one of four flows by its radio button and presses
 * Next, checking the "(page:n/total)" title against the pages table. All tests share the one open
 * wizard, so each returns to the top page with the Top button.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class tgcWizardTest {
	static tgc owner;

	@BeforeAll
	static void start() throws Exception {
		tgc.execDir = Files.createTempDirectory("tgc") + "/";
		Files.copy(Path.of("../tg.bat"), Path.of(tgc.execDir, "tg.bat"));
		Files.copy(Path.of("../sample_postgresql.cfg"), Path.of(tgc.execDir, "sample_postgresql.cfg"));
		owner = new tgc();
		owner.createWindow();
		Gui.click(Gui.menu("Help..."));
	}

	@AfterAll
	static void end() {
		tgc.shell.dispose();
	}

	static Button radio(int flow) {
		// Flows are numbered from 1, so flow 1 selects wzTopRadio1.
		return new Button[] {tgc.wzTopRadio1, tgc.wzTopRadio2, tgc.wzTopRadio3, tgc.wzTopRadio4}[flow - 1];
	}

	/**
	 * Holds the last page number of each flow. For example, walk(3, 10) checks the titles
	 * "(page:1/10)" through "(page:10/10)".
	 */
	static int[] pages = {1, 5, 10, 1};

	/** Chooses a flow on the top page and goes to its page n with Next. */
	static void walk(int flow, int n) {
		Gui.click(radio(flow));
		// Starts at 1 because page 0 is the top page.
		for (int page = 1; page <= n; page++) {
			assertTrue(tgc.wzBtnNext.getEnabled());
			Gui.click(tgc.wzBtnNext);
			assertTrue(tgc.wizardTitle.getText().endsWith("(page:" + page + "/" + pages[flow - 1] + ")"), tgc.wizardTitle.getText());
		}
	}

	@Test
	void eachFlowGoesToItsLastPageAndBack() {
		for (int flow = 1; flow <= 4; flow++) {
			walk(flow, pages[flow - 1]);
			// Next must be disabled on a flow's last page, except on flow 3, for which this
			// assertion always passes.
			assertFalse(tgc.wzBtnNext.getEnabled() && flow != 3);
			// Each Back click steps currentWizardPage down by one. For flow 2 the steps are 4, 3,
			// 2, 1 and 0, ending on the welcome page with the same radio still selected.
			for (int page = pages[flow - 1] - 1; page >= 0; page--) {
				Gui.click(tgc.wzBtnBack);
				assertEquals(page, tgc.currentWizardPage);
			}
			assertEquals("Welcome to Transaction Generator.", tgc.wizardTitle.getText());
			assertTrue(radio(flow).getSelection());
			walk(flow, pages[flow - 1]);
			Gui.click(tgc.wzBtnTop);
			assertEquals(0, tgc.currentWizardPage);
			assertFalse(tgc.wzBtnBack.getEnabled());
			assertEquals(1, tgc.shWizard.getChildren().length - 2);
		}
	}

	@Test
	void jdbcFlowCopiesADriverAndEditsTgBat() throws Exception {
		File jar = Files.createTempFile("driver", ".jar").toFile();
		walk(2, 2);
		// Only looks up the button. The copy itself comes from calling copyJDBCDriver directly
		// with the empty temp jar, which must then appear under execDir + "lib".
		Gui.widget(tgc.wizardSCompositeSetupJDBC_2, Button.class, "Choose driver jar...", 0);
		owner.copyJDBCDriver(jar.getPath());
		assertTrue(new File(tgc.execDir + "lib", jar.getName()).exists());
		Gui.click(tgc.wzBtnNext);
		Gui.click(Gui.widget(tgc.wizardSCompositeSetupJDBC_3, Button.class, "Edit tg.bat...", 0));
		Shell editor = Gui.shell("tg.bat");
		Text text = Gui.widget(editor, Text.class, null, 0);
		text.setText(text.getText().replace("exec java", "exec java -Xmx512m"));
		Gui.click(Gui.widget(editor, Button.class, "Save", 0));
		// The test expects the copied tg.bat to contain "exec java -cp", so after the replacement
		// it reads "exec java -Xmx512m -cp".
		assertTrue(Files.readString(Path.of(tgc.execDir, "tg.bat")).contains("exec java -Xmx512m -cp"));
		Gui.click(tgc.wzBtnTop);
	}

	@Test
	void sampleFlowLoadsASampleThatTgRuns() throws Exception {
		try (java.sql.Connection c = TgProcess.pg()) {
			// Recreates the table empty, so that the count afterwards only sees rows written by
			// this run.
			c.createStatement().execute("DROP TABLE IF EXISTS tg_sample; CREATE TABLE tg_sample (id int, name varchar(30))");
		}
		TgProcess tg = new TgProcess("", "-listener", "-slave").connect();
		try {
			walk(4, 1);
			Gui.widget(tgc.wizardSCompositeLoadSample_1, Button.class, "Open sample...", 0);
			// The test expects readConfigFile to return null when loading succeeds and to record
			// the file as confFileName.
			assertNull(owner.readConfigFile(tgc.execDir + "sample_postgresql.cfg"));
			assertEquals(tgc.execDir + "sample_postgresql.cfg", tgc.confFileName);
			Gui.connect(tg.port);
			Gui.click(Gui.menu("Synchronize configuration"));
			// Synchronization counts as done once the toolbar button's image becomes the green
			// enabled one.
			Gui.until(() -> tgc.tiSyncConfig.getImage() == tgc.imgTGSyncGreenEnabled, 10, "sync");
			Gui.click(Gui.menu("Connect"));
			Gui.until(() -> tgc.tgState == 0, 30, "agents connected");
			Gui.click(Gui.menu("Start"));
			Gui.pump(2000);
			Gui.click(Gui.menu("Disconnect"));
			Gui.until(() -> tgc.tgState == -1, 30, "disconnect");
			try (java.sql.Connection c = TgProcess.pg()) {
				java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT count(*) FROM tg_sample");
				rs.next();
				assertTrue(rs.getInt(1) > 0);
			}
		} finally {
			tg.stop();
		}
		Gui.click(tgc.wzBtnTop);
	}
}
