import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardSetupTGCRadioAdapter extends SelectionAdapter
{
  private final tgc this$0;

  WizardSetupTGCRadioAdapter(tgc owner)
  {
    this.this$0 = owner;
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
