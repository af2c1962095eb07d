/*
 * Forwards a selection to the owner's menuRemoveVariable; the event itself is not inspected.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveVariableListener extends SelectionAdapter {
	private final tgc owner;

	RemoveVariableListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.menuRemoveVariable();
	}
}
