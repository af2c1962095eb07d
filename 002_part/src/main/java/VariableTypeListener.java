/*
 * Passes the current selection index of valsValType to the owner's switchVariableType each time
 * that control's selection changes.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VariableTypeListener extends SelectionAdapter {
	private final tgc owner;

	VariableTypeListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.switchVariableType(tgc.valsValType.getSelectionIndex());
	}
}
