/*
 * Calls owner.W_ConfigureTG(2) unless tgc.statusOpenConfigureAgents is set; in that case only tab
 * 2 of tgc.tabFolder1 is selected.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardConfigureTransactionsAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	WizardConfigureTransactionsAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureAgents) {
			owner.W_ConfigureTG(2);
		} else {
			tgc.tabFolder1.setSelection(2);
		}
	}

}
