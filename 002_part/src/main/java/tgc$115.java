import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$115 extends SelectionAdapter {
	private final tgc owner;

	tgc$115(tgc owner) {
		this.owner = owner;
	}

	/**
	 * Selection handler that only forwards to the owner's menuAddVariable.
	 */
	public void widgetSelected(SelectionEvent event) {
		owner.menuAddVariable();
	}
}
