import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$56
	extends SelectionAdapter {

	private final tgc owner;
	
	tgc$56(tgc owner) {
		// Skips a second open while set; tgc$79 and tgc$80 clear this flag.
		this.owner = owner;
	}
	
	/**
	 * Delegates straight to the owner; no open-window guard applies here.
	 */
	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.editTGStartupFile();
	}

}
