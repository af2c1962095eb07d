/*
 * Forwards a selection to the owner's menuRemoveTransaction; the event itself is not inspected.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveTransactionListener extends SelectionAdapter {
	private final tgc owner;

	RemoveTransactionListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.menuRemoveTransaction();
	}
}
