import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Test helper: drives tgc's widgets as a user does, on the UI thread of the test.
 */
class Gui {
	/** Runs the event loop until the condition holds; fails after the given seconds. */
	static void until(BooleanSupplier condition, int seconds, String what) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			if (!tgc.display.readAndDispatch()) {
				try { Thread.sleep(10); } catch (Exception e) {}
			}
		}
	}

	static void pump(int ms) {
		long end = System.currentTimeMillis() + ms;
		until(() -> System.currentTimeMillis() > end, ms / 1000 + 5, "time");
	}

	/** A selection event, as a click; a check item changes its state first. */
	static void click(Widget w) {
		if (w instanceof MenuItem && (w.getStyle() & SWT.CHECK) != 0) ((MenuItem) w).setSelection(!((MenuItem) w).getSelection());
		if (w instanceof org.eclipse.swt.widgets.Button && (w.getStyle() & SWT.RADIO) != 0) ((org.eclipse.swt.widgets.Button) w).setSelection(true);
		if (w instanceof org.eclipse.swt.widgets.Button && (w.getStyle() & SWT.CHECK) != 0) {
			((org.eclipse.swt.widgets.Button) w).setSelection(!((org.eclipse.swt.widgets.Button) w).getSelection());
		}
		w.notifyListeners(SWT.Selection, new Event());
	}

	/** The menu bar item with this label (without its &amp;). */
	static MenuItem menu(String label) {
		for (MenuItem top : tgc.shell.getMenuBar().getItems()) {
			for (MenuItem item : top.getMenu().getItems()) {
				if (item.getText().replace("&", "").equals(label)) return item;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	static Shell shell(String title) {
		until(() -> find(title) != null, 10, "window " + title);
		return find(title);
	}

	static Shell find(String title) {
		for (Shell s : tgc.display.getShells()) if (!s.isDisposed() && s.getText().equals(title)) return s;
		return null;
	}

	/** The n-th widget of a type inside a window, in creation order, or one with this text. */
	static <T extends Widget> T widget(Composite parent, Class<T> type, String text, int n) {
		java.util.ArrayList<T> found = new java.util.ArrayList<T>();
		collect(parent, type, text, found);
		if (found.size() <= n) throw new AssertionError("no " + type.getSimpleName() + " " + text + " #" + n);
		return found.get(n);
	}

	static <T extends Widget> void collect(Widget w, Class<T> type, String text, java.util.List<T> found) {
		if (type.isInstance(w) && (text == null || text.equals(text(w)))) found.add(type.cast(w));
		if (w instanceof Composite) for (Control c : ((Composite) w).getChildren()) collect(c, type, text, found);
		if (w instanceof org.eclipse.swt.widgets.ToolBar) for (Item i : ((org.eclipse.swt.widgets.ToolBar) w).getItems()) collect(i, type, text, found);
	}

	static String text(Widget w) {
		if (w instanceof Item) return ((Item) w).getText();
		if (w instanceof org.eclipse.swt.widgets.Button) return ((org.eclipse.swt.widgets.Button) w).getText();
		return null;
	}

	/** Connects tgc to a TG server through the connect dialog. */
	static void connect(int port) {
		click(menu("Connect to TG server..."));
		Shell dialog = shell("Connect to TG server");
		widget(dialog, org.eclipse.swt.widgets.Combo.class, null, 0).setText("127.0.0.1");
		widget(dialog, org.eclipse.swt.widgets.Text.class, null, 0).setText(Integer.toString(port));
		click(widget(dialog, org.eclipse.swt.widgets.Button.class, "OK", 0));
		until(() -> tgc.tgState == -1, 10, "connected");
	}

	/** Closes the next message box by pressing Escape once it is open. */
	static void dismissMessageBox() {
		tgc.display.timerExec(1500, () -> {
			Event key = new Event();
			key.type = SWT.KeyDown;
			key.keyCode = SWT.ESC;
			tgc.display.post(key);
			key.type = SWT.KeyUp;
			tgc.display.post(key);
		});
	}
}
