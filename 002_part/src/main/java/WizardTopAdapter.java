/*
 * Returns the wizard to its welcome page: the owner disposes whatever page the shared code and
 * page fields point at, rebuilds the top composite, disables Next, Back and Top, clears the four
 * radio choices and resets both fields to 0.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardTopAdapter extends SelectionAdapter
{
  private final tgc owner;

  WizardTopAdapter(tgc owner)
  {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event)
  {
    // Disposal must run while the fields still hold the old wizard and page, which is why the
    // reset to 0 comes at the end.
    this.owner.disposeWizardContent(tgc.selectedWizardContentCode, tgc.currentWizardPage);

    tgc.wizardTitle.setText("Welcome to Transaction Generator.");

    this.owner.wizardContentTop();

    tgc.wizardSCompositeTop.setVisible(true);

    tgc.wzBtnNext.setEnabled(false);
    tgc.wzBtnBack.setEnabled(false);
    tgc.wzBtnTop.setEnabled(false);

    tgc.wzTopRadio1.setSelection(false);
    tgc.wzTopRadio2.setSelection(false);
    tgc.wzTopRadio3.setSelection(false);
    tgc.wzTopRadio4.setSelection(false);

    tgc.shWizard.layout(true);

    tgc.selectedWizardContentCode = 0;

    tgc.currentWizardPage = 0;

    return;
  }
}
