/*
 * Selection handler that forwards each selection event to owner.W_SynchronizeConfigTG and does not
 * read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SynchronizeConfigAdapter extends SelectionAdapter {
	private final tgc owner;
	SynchronizeConfigAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_SynchronizeConfigTG();
}
}
