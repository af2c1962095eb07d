/*
 * Forwards each selection of its widget to the owning tgc's menuAddTransaction; the event itself
 * is not read.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddTransactionListener extends SelectionAdapter {
	private final tgc owner;

	AddTransactionListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.menuAddTransaction();
	}
}
