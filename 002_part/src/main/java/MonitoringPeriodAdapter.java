/*
 * Selection handler that forwards each selection event to owner.W_specifyMonitoringPeriod and does
 * not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MonitoringPeriodAdapter extends SelectionAdapter {
	private final tgc owner;
	MonitoringPeriodAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_specifyMonitoringPeriod();
}
}
