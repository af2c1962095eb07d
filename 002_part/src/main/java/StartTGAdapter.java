/*
 * On selection, starts the transaction through the owner's W_StartTG. If statusOpenConfigureAgents
 * shows the "Configure agents..." window is open, it only shows an information box on the main
 * shell.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class StartTGAdapter
	extends SelectionAdapter {

	private final tgc owner;

	StartTGAdapter(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureAgents) {
			owner.W_StartTG();
		} else {
			MessageBox messageBox = new MessageBox(tgc.shell, SWT.ICON_INFORMATION | SWT.YES);
			messageBox.setText("Information");
			messageBox.setMessage("You must close \"Configure agents...\" window before starting the transaction.");
			messageBox.open();
		}
	}

}
