/*
 * Selection handler that forwards each selection event to owner.W_CheckConfigration and does not
 * read the event details.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckConfigrationAdapter extends SelectionAdapter {
	private final tgc owner;
	CheckConfigrationAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_CheckConfigration();
}
}
