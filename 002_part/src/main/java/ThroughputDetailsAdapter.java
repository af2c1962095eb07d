/*
 * Selection handler that forwards each selection event to owner.P_ShowThroughputDetails and does
 * not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThroughputDetailsAdapter extends SelectionAdapter {
	private final tgc owner;
	ThroughputDetailsAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.P_ShowThroughputDetails();
}
}
