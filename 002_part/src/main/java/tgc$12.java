import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$12 extends SelectionAdapter {
	private final tgc owner;

	tgc$12(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// Clears the connection target flag, then has tgTalker send exit.
		tgc.TGCConnectionTarget = false;
		tgc.tgTalker.sendMessage("exit");
	}
}
