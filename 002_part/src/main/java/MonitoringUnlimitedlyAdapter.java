/*
 * Selection handler that reads the checked state of tgc.mbEnableMonitoringUnlimitedly on each
 * event and passes it unchanged, as true or false, to owner.P_EnableMonitoringUnlimitedly.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MonitoringUnlimitedlyAdapter extends SelectionAdapter {
	private final tgc owner;
	MonitoringUnlimitedlyAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  if (tgc.mbEnableMonitoringUnlimitedly.getSelection()) {
    owner.P_EnableMonitoringUnlimitedly(true);
  } else {
    owner.P_EnableMonitoringUnlimitedly(false);
  }
}
}
