import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that only forwards to the owner's W_confFileNew.
 */
class tgc$1 extends SelectionAdapter {
	private final tgc owner;

	tgc$1(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.W_confFileNew();
	}
}
