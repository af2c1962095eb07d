/*
 * Calls owner.W_ConfigureTG(1) unless tgc.statusOpenConfigureAgents is set, in which case it only
 * selects tab 1 of tgc.tabFolder1.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardConfigureAgentsAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	WizardConfigureAgentsAdapter(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureAgents) {
			owner.W_ConfigureTG(1);
		} else {
			tgc.tabFolder1.setSelection(1);
		}
	}

}
