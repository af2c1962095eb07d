/*
 * Passes each selection to the owning tgc's W_copyConsoleText, which handles the copy; the event
 * object is not examined.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditCopyConsoleTextAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	EditCopyConsoleTextAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.W_copyConsoleText();
	}

}
