/*
 * Selection handler that calls owner.menuAddJob on each selection and does not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MenuAddJobAdapter extends SelectionAdapter {
	private final tgc owner;
	MenuAddJobAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.menuAddJob();
}
}
