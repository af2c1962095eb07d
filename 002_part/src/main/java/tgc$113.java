import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$113 extends SelectionAdapter {
	private final tgc owner;

	tgc$113(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// Passes the chosen type index, or -1 when none, to switchVariableType.
		int typeIndex = tgc.valsValType.getSelectionIndex();

		owner.switchVariableType(typeIndex);
	}
}
