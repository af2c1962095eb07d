/*
 * Selection handler that sends the fixed text "stop" through tgc.tgTalker.sendMessage on each
 * selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StopAdapter extends SelectionAdapter {
	private final tgc owner;
	StopAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("stop");
}
}
