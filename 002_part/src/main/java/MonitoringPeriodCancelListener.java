/*
 * Closes the dialog shell given at construction; nothing in that dialog is read or applied before
 * it closes.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class MonitoringPeriodCancelListener
	extends SelectionAdapter {

	private final Shell cfg4m;
	private final tgc owner;
	
	MonitoringPeriodCancelListener(tgc owner, Shell cfg4m) {
		this.owner = owner;
		this.cfg4m = cfg4m;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		cfg4m.close();
	}

}
