/*
 * Opens the preferences window from a wizard page button, but only when the static flag says no
 * preferences window is open already.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardConfigureTGCAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	WizardConfigureTGCAdapter(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureTGC) {
			owner.W_ConfigureTGC();
		}
	}

}
