/*
 * Selection handler that sends the fixed text "check driver MySQL" through
 * tgc.tgTalker.sendMessage on each selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckDriverMySQLAdapter extends SelectionAdapter {
	private final tgc owner;
	CheckDriverMySQLAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("check driver MySQL");
}
}
