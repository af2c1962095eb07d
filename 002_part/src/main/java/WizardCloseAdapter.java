/*
 * Closes the wizard shell: it stores the checkbox state in tgc.automaticOpenTGWizard, saves the
 * shell bounds in tgc.rectConfWizard, re-enables tgc.mbWizard and then closes tgc.shWizard.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class WizardCloseAdapter extends SelectionAdapter {
	private final tgc owner;
	WizardCloseAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
    if (tgc.wzBtnCheck.getSelection() == false) {
      tgc.automaticOpenTGWizard = false;
    } else {
      tgc.automaticOpenTGWizard = true;
    }
    // The bounds are read before close, because a closed shell is disposed and can no longer be
    // queried.
    tgc.rectConfWizard = tgc.shWizard.getBounds();
    // The information box appears only after WizardStatusChangedAdapter has set
    // changedStatuswzBtnCheck and the checkbox is now unchecked.
    if (tgc.changedStatuswzBtnCheck) {
      if (!tgc.automaticOpenTGWizard) {
        MessageBox selectAnotherFileToOpenBox = new MessageBox(tgc.shell, SWT.ICON_INFORMATION | SWT.YES);
        selectAnotherFileToOpenBox.setText("Information");
        selectAnotherFileToOpenBox.setMessage("You can open this window again using \"Help > Help\"  ");
        selectAnotherFileToOpenBox.open();
      }
    }
    tgc.mbWizard.setEnabled(true);
    tgc.shWizard.close();     
}
}
