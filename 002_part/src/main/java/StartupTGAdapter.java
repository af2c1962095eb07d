/*
 * Selection handler that calls owner.W_StartupTG on each selection and does not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StartupTGAdapter extends SelectionAdapter {
	private final tgc owner;
	StartupTGAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_StartupTG();
}
}
