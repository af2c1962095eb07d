/*
 * Ends the session with the tg server by clearing TGCConnectionTarget and sending exit through the
 * shared tgTalker.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisconnectFromTGServerAdapter extends SelectionAdapter {
	private final tgc owner;

	DisconnectFromTGServerAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		tgc.TGCConnectionTarget = false;
		tgc.tgTalker.sendMessage("exit");
	}
}
