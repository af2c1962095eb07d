/*
 * Calls owner.W_ConfigureTG(0) when tgc.statusOpenConfigureAgents is clear; otherwise it just
 * selects tab 0 of tgc.tabFolder1.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardConfigureDatabaseAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	WizardConfigureDatabaseAdapter(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureAgents) {
			owner.W_ConfigureTG(0);
		} else {
			tgc.tabFolder1.setSelection(0);
		}
	}

}
