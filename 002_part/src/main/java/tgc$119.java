import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$119 extends SelectionAdapter {
	private final tgc owner;

	tgc$119(tgc owner) {
		this.owner = owner;
	}

	/**
	 * Selection handler that only forwards to the owner's menuRemoveTransaction.
	 */
	public void widgetSelected(SelectionEvent event) {
		owner.menuRemoveTransaction();
	}
}
