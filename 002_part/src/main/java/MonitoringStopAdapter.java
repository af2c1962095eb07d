/*
 * Selection handler that calls owner.P_MonitoringStop on each selection and does not read the
 * event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MonitoringStopAdapter extends SelectionAdapter {
	private final tgc owner;
	MonitoringStopAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.P_MonitoringStop();
}
}
