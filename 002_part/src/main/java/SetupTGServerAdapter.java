/*
 * Forwards any selection to the owner's W_SetupTGServer; the event is not inspected.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SetupTGServerAdapter extends SelectionAdapter {
	private final tgc owner;

	SetupTGServerAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.W_SetupTGServer();
	}
}
