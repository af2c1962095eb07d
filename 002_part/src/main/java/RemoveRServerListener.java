/*
 * Forwards a selection event to the owner's menuRemoveRServer and holds only the owner reference.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveRServerListener extends SelectionAdapter {

	private final tgc owner;

	RemoveRServerListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected (SelectionEvent event) {

		owner.menuRemoveRServer();
		
		return;
	}

}
