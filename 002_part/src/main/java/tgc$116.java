import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$116 extends SelectionAdapter {
	private final tgc owner;

	tgc$116(tgc owner) {
		this.owner = owner;
	}

	/**
	 * Selection handler that only forwards to the owner's menuRemoveVariable.
	 */
	public void widgetSelected(SelectionEvent event) {
		owner.menuRemoveVariable();
	}
}
