/*
 * Selection handler that calls owner.openWizard on each selection and does not read the event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenWizardAdapter extends SelectionAdapter {
	private final tgc owner;
	OpenWizardAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.openWizard();
}
}
