/*
 * Selection handler that raises the static flag tgc.changedStatuswzBtnCheck, which
 * WizardCloseAdapter checks before showing its information box.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardStatusChangedAdapter extends SelectionAdapter {
	private final tgc owner;
	WizardStatusChangedAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  tgc.changedStatuswzBtnCheck = true;
}
}
