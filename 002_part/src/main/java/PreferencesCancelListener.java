/*
 * Closes the preferences window without copying any pending tmp values into the active settings.
 * It re-enables the Configure TGC menu item and clears statusOpenConfigureTGC, the same end state
 * PreferencesOkListener leaves.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class PreferencesCancelListener
	extends SelectionAdapter {

	private final Shell cfg4m;
	private final tgc owner;
	
	PreferencesCancelListener(tgc owner, Shell cfg4m) {
		this.owner = owner;
		this.cfg4m = cfg4m;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		tgc.mbConfigureTGC.setEnabled(true);
		cfg4m.close();
		tgc.statusOpenConfigureTGC = false;
	}

}
