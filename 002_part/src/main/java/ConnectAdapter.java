/*
 * Selection handler that sends the fixed text "connect" through tgc.tgTalker.sendMessage on each
 * selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectAdapter extends SelectionAdapter {
	private final tgc owner;
	ConnectAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("connect");
}
}
