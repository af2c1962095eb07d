/*
 * Selection handler that calls owner.menuRemoveJob on each selection and does not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MenuRemoveJobAdapter extends SelectionAdapter {
	private final tgc owner;
	MenuRemoveJobAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.menuRemoveJob();
}
}
