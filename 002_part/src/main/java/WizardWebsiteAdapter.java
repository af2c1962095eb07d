/*
 * On a click, simply delegates to owner.goToWebsite(), without checking any shared state first.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardWebsiteAdapter
	extends SelectionAdapter {
	
	private final tgc owner;
	
	WizardWebsiteAdapter(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.goToWebsite();
	}

}
