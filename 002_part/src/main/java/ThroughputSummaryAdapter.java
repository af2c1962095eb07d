/*
 * Selection handler that forwards each selection event to owner.P_ShowThroughputSummary and does
 * not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThroughputSummaryAdapter extends SelectionAdapter {
	private final tgc owner;
	ThroughputSummaryAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
 owner.P_ShowThroughputSummary();
}
}
