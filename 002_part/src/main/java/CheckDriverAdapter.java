/*
 * Selection handler that sends the fixed text "check driver" through tgc.tgTalker.sendMessage on
 * each selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckDriverAdapter extends SelectionAdapter {
	private final tgc owner;
	CheckDriverAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("check driver");
}
}
