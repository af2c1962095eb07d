/*
 * Selection handler that calls owner.W_confFileSave on each selection and does not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfFileSaveAdapter extends SelectionAdapter {
	private final tgc owner;
	ConfFileSaveAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_confFileSave();
}
}
