/*
 * Selection handler that clears tgc.TGCConnectionTarget, sends "net tpsmonitor false" and then
 * "terminate" through tgc.tgTalker, and finally calls owner.leftWindowReset.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisconnectAdapter extends SelectionAdapter {
	private final tgc owner;
	DisconnectAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.TGCConnectionTarget = false;
  tgc.tgTalker.sendMessage("net tpsmonitor false");
  tgc.tgTalker.sendMessage("terminate");
  owner.leftWindowReset();
}
}
