/*
 * Selection handler that sends only "disconnect" through tgc.tgTalker, with no flag change and no
 * window reset.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisconnectCommandAdapter extends SelectionAdapter {
	private final tgc owner;
	DisconnectCommandAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("disconnect");
}
}
