/*
 * On selection, stops TPS monitoring through the owner's P_MonitoringStop. If
 * tgc.statusOpenConfigureAgents shows the "Configure agents..." window is open, it only shows an
 * information box on the main shell.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class MonitoringStopTGAdapter
	extends SelectionAdapter {
	
	private final tgc owner;
	
	MonitoringStopTGAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureAgents) {
			owner.P_MonitoringStop();
		} else {
			MessageBox messageBox = new MessageBox(tgc.shell, SWT.ICON_INFORMATION | SWT.YES);
			messageBox.setText("Information");
			messageBox.setMessage("You must close \"Configure agents...\" window before monitoring TPS.");
			messageBox.open();
		}
	}

}
