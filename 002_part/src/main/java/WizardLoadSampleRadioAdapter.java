/*
 * Wizard top-page radio for the sample configuration flow: it sets the static flow code and page
 * number that WizardNextAdapter reads, and makes Next usable.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardLoadSampleRadioAdapter extends SelectionAdapter
{
  private final tgc owner;

  WizardLoadSampleRadioAdapter(tgc owner)
  {
    this.owner = owner;
  }

  /**
   * Chooses flow 4 from page 0 without checking getSelection.
   */
  public void widgetSelected(SelectionEvent event)
  {
    tgc.selectedWizardContentCode = 4;

    tgc.currentWizardPage = 0;

    tgc.wzBtnNext.setEnabled(true);
  }
}
