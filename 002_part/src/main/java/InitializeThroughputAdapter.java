/*
 * Selection handler that sends the fixed text "initialize throughput" through
 * tgc.tgTalker.sendMessage on each selection event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InitializeThroughputAdapter extends SelectionAdapter {
	private final tgc owner;
	InitializeThroughputAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("initialize throughput");
}
}
