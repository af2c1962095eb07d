/*
 * Wizard top-page radio for the window layout flow; the Next handler reads the flow code and page
 * number it writes, so Next is enabled afterwards.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardSetupTGCRadioAdapter extends SelectionAdapter
{
  private final tgc owner;

  WizardSetupTGCRadioAdapter(tgc owner)
  {
    this.owner = owner;
  }

  /**
   * Chooses flow 1 from page 0 without checking getSelection.
   */
  public void widgetSelected(SelectionEvent event)
  {
    tgc.selectedWizardContentCode = 1;

    tgc.currentWizardPage = 0;

    tgc.wzBtnNext.setEnabled(true);
  }
}
