/*
 * Selection handler that calls owner.W_confFileSaveAs on each selection and does not read the
 * event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfFileSaveAsAdapter extends SelectionAdapter {
	private final tgc owner;
	ConfFileSaveAsAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_confFileSaveAs();
}
}
