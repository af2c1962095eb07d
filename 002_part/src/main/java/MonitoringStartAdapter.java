/*
 * Selection handler that calls owner.P_MonitoringStart on each selection and does not read the
 * event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MonitoringStartAdapter extends SelectionAdapter {
	private final tgc owner;
	MonitoringStartAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.P_MonitoringStart();
}
}
