/*
 * With tgc.statusOpenConfigureAgents clear it calls owner.W_ConfigureTG(3); with it set it only
 * selects tab 3 of tgc.tabFolder1.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardConfigureVariablesAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	WizardConfigureVariablesAdapter(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureAgents) {
			owner.W_ConfigureTG(3);
		} else {
			tgc.tabFolder1.setSelection(3);
		}
	}

}
