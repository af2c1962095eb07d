/*
 * Forwards each selection to the owning tgc's editTGStartupFile; this adapter adds no checks of
 * its own before the call.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditTGStartupFileAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	EditTGStartupFileAdapter(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.editTGStartupFile();
	}

}
