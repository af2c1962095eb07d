/*
 * Selection handler that sends the fixed text "check driver ORACLE" through
 * tgc.tgTalker.sendMessage on each selection event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckDriverOracleAdapter extends SelectionAdapter {
	private final tgc owner;
	CheckDriverOracleAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.tgTalker.sendMessage("check driver ORACLE");
}
}
