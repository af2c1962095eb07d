/*
 * Selection handler that calls owner.W_copyConsoleText on each selection and does not read the
 * event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyConsoleTextAdapter extends SelectionAdapter {
	private final tgc owner;
	CopyConsoleTextAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_copyConsoleText();
}
}
