/*
 * Selection handler that forwards each selection event to owner.W_CheckIsolationLevel and does not
 * read the event details.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckIsolationLevelAdapter extends SelectionAdapter {
	private final tgc owner;
	CheckIsolationLevelAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_CheckIsolationLevel();
}
}
