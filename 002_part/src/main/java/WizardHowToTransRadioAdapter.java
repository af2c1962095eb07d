/*
 * Wizard top-page radio for the step-by-step performance flow: it writes the static flow code and
 * page number that WizardNextAdapter switches on, then turns Next on.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardHowToTransRadioAdapter extends SelectionAdapter
{
  private final tgc owner;

  WizardHowToTransRadioAdapter(tgc owner)
  {
    this.owner = owner;
  }

  /**
   * Chooses flow 3 from page 0 without checking getSelection.
   */
  public void widgetSelected(SelectionEvent event)
  {
    tgc.selectedWizardContentCode = 3;

    tgc.currentWizardPage = 0;

    tgc.wzBtnNext.setEnabled(true);
  }
}
