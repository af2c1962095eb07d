/*
 * Handles a click that tests the current configuration: it calls owner.W_CheckConfigration() only
 * while tgc.statusOpenConfigureAgents is clear, and otherwise shows an information box asking that
 * the agents window be closed first.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class WizardCheckConfigrationAdapter
	extends SelectionAdapter {
	
	private final tgc owner;
	
	WizardCheckConfigrationAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureAgents) {
			owner.W_CheckConfigration();
		} else {
			MessageBox messageBox = new MessageBox(tgc.shell, SWT.ICON_INFORMATION | SWT.YES);
			messageBox.setText("Information");
			messageBox.setMessage("You must close \"Configure agents...\" window before testing the current configuration.");
			messageBox.open();
		}
	}

}
