/*
 * Opens the connect dialog through W_ConnectTG unless the Configure agents window is open; then an
 * information box asks the user to close it first.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class ConnectTGAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	ConnectTGAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		// ConfigureAgentsCancelListener clears this flag when that window is closed.
		if (!tgc.statusOpenConfigureAgents) {
			owner.W_ConnectTG();
		} else {
			MessageBox messageBox = new MessageBox(tgc.shell, SWT.ICON_INFORMATION | SWT.YES);
			messageBox.setText("Information");
			messageBox.setMessage("You must close \"Configure agents...\" window before connecting the target database.");
			messageBox.open();
		}
	}

}
