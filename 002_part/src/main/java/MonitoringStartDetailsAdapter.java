/*
 * Selection handler that forwards each selection event to owner.P_MonitoringStartDetails and does
 * not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MonitoringStartDetailsAdapter extends SelectionAdapter {
	private final tgc owner;
	MonitoringStartDetailsAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.P_MonitoringStartDetails();
}
}
