/*
 * Wizard top-page radio for the JDBC driver flow; it writes the flow code and page number that the
 * Next handler switches on, then enables Next.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardSetupJDBCRadioAdapter extends SelectionAdapter
{
  private final tgc owner;

  WizardSetupJDBCRadioAdapter(tgc owner)
  {
    this.owner = owner;
  }

  /**
   * Chooses flow 2 from page 0 without checking getSelection.
   */
  public void widgetSelected(SelectionEvent event)
  {
    tgc.selectedWizardContentCode = 2;

    tgc.currentWizardPage = 0;

    tgc.wzBtnNext.setEnabled(true);
  }
}
