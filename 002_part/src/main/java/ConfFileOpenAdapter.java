/*
 * Selection handler that calls owner.W_confFileOpen on each selection and does not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfFileOpenAdapter extends SelectionAdapter {
	private final tgc owner;
	ConfFileOpenAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_confFileOpen();
}
}
