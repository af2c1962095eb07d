/*
 * On a click, sends a driver check command through the shared tgc.tgTalker, chosen by the position
 * of the selected entry in the driver type combo.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class WizardCheckDriverAdapter
	extends SelectionAdapter {

	private final Combo driverType;
	private final tgc owner;
	
	WizardCheckDriverAdapter(tgc owner, Combo driverType) {
		this.owner = owner;
		this.driverType = driverType;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		// Index 0 sends the bare command and 1 to 3 add a database name; -1 (no selection) or any
		// higher index matches no case and sends nothing.
		switch (driverType.getSelectionIndex()) {
			case 0:
				tgc.tgTalker.sendMessage("check driver");
				break;
			case 1:
				tgc.tgTalker.sendMessage("check driver MySQL");
				break;
			case 2:
				tgc.tgTalker.sendMessage("check driver PostgreSQL");
				break;
			case 3:
				tgc.tgTalker.sendMessage("check driver ORACLE");
				break;
		}
	}

}
