/*
 * Selection handler that sends the fixed text "start" through tgc.tgTalker.sendMessage on each
 * selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StartAdapter extends SelectionAdapter {
	private final tgc owner;
	StartAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("start");
}
}
