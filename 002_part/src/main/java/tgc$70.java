import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$70
	extends SelectionAdapter {
	
	private final tgc owner;
	
	tgc$70(tgc owner) {
		this.owner = owner;
	}
	
	/**
	 * Delegates to the owner; no guard or argument is involved here.
	 */
	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.goToWebsite();
	}

}
