/*
 * Selection handler that sends the fixed text "check driver PostgreSQL" through
 * tgc.tgTalker.sendMessage on each selection event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckDriverPostgreSQLAdapter extends SelectionAdapter {
	private final tgc owner;
	CheckDriverPostgreSQLAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("check driver PostgreSQL");
}
}
