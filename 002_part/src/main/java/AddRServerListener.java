/*
 * Forwards a selection event to the owner's menuAddRServer. The owner reference given at
 * construction is the only state it keeps.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddRServerListener extends SelectionAdapter {

	private final tgc owner;

	AddRServerListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected (SelectionEvent event){

		owner.menuAddRServer();
		
		return;
	}
	
}
