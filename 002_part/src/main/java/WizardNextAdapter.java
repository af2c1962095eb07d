/*
 * Advances the wizard by one page on a click of Next. The outer switch picks the wizard by the
 * static tgc.selectedWizardContentCode (1 to 4) and the inner one acts on tgc.currentWizardPage.
 * Each step disposes the composite now shown, sets the title, has the owner build the next page,
 * makes that page's composite visible and stores the new page number. WizardTopAdapter reads the
 * same two fields to dispose the current page and then resets both to 0.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardNextAdapter extends SelectionAdapter
{
  /**
   * The owner only supplies the methods that build each page; the page composites, buttons and the
   * two position fields are static on tgc.
   */
  private final tgc owner;

  WizardNextAdapter(tgc owner)
  {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event)
  {
    // Code 0 and any code above 4 match no case, so such a click only re-lays out the wizard
    // shell.
    switch (tgc.selectedWizardContentCode)
    {
    // Code 1 has a single page; a click while on page 1 or later matches no inner case and changes
    // nothing.
    case 1:
      switch (tgc.currentWizardPage)
      {
      case 0:
        // Next is disabled because page 1 is also the last page; Back and Top are enabled on every
        // page after the top one.
        tgc.wzBtnNext.setEnabled(false);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        // The old composite is disposed before the new one is built, so only one page occupies the
        // wizard at a time.
        tgc.wizardSCompositeTop.dispose();

        tgc.wizardTitle.setText("Customize TGC window layout. (page:1/1)");

        // wizardSCompositeSetupTGC_1 is read only after this call, so the owner call must come
        // before setVisible.
        this.owner.wizardContentSetupTGC_1();

        tgc.wizardSCompositeSetupTGC_1.setVisible(true);

        // The page number is stored last so the field always names the page whose composite the
        // next click disposes.
        tgc.currentWizardPage = 1;

        break;
      }

      break;
    // Code 2 is a five-page sequence: from page n (0 to 4) it disposes page n (the top composite
    // for 0) and builds page n+1. Example: on page 2 it disposes SetupJDBC_2, titles page 3/5,
    // builds SetupJDBC_3 and stores 3.
    case 2:
      switch (tgc.currentWizardPage)
      {
      case 0:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeTop.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:1/5)");

        this.owner.wizardContentSetupJDBC_1();

        tgc.wizardSCompositeSetupJDBC_1.setVisible(true);

        tgc.currentWizardPage = 1;

        break;
      case 1:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_1.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:2/5)");

        this.owner.wizardContentSetupJDBC_2();

        tgc.wizardSCompositeSetupJDBC_2.setVisible(true);

        tgc.currentWizardPage = 2;

        break;
      case 2:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_2.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:3/5)");

        this.owner.wizardContentSetupJDBC_3();

        tgc.wizardSCompositeSetupJDBC_3.setVisible(true);

        tgc.currentWizardPage = 3;

        break;
      case 3:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_3.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:4/5)");

        this.owner.wizardContentSetupJDBC_4();

        tgc.wizardSCompositeSetupJDBC_4.setVisible(true);

        tgc.currentWizardPage = 4;

        break;
      case 4:
        // Leaving page 4 disables Next, since page 5 is the last; there is no case for page 5, so
        // a click there would only lay out the shell.
        tgc.wzBtnNext.setEnabled(false);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_4.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:5/5)");

        this.owner.wizardContentSetupJDBC_5();

        tgc.wizardSCompositeSetupJDBC_5.setVisible(true);

        tgc.currentWizardPage = 5;
      }

      break;
    // Code 3 follows the same pattern over ten pages, from the top composite through HowToTrans_1
    // to HowToTrans_10, with the title counting page n+1 of 10.
    case 3:
      switch (tgc.currentWizardPage)
      {
      case 0:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeTop.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:1/10)");

        this.owner.wizardContentHowToTrans_1();

        tgc.wizardSCompositeHowToTrans_1.setVisible(true);

        tgc.currentWizardPage = 1;

        break;
      case 1:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_1.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:2/10)");

        this.owner.wizardContentHowToTrans_2();

        tgc.wizardSCompositeHowToTrans_2.setVisible(true);

        tgc.currentWizardPage = 2;

        break;
      case 2:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_2.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:3/10)");

        this.owner.wizardContentHowToTrans_3();

        tgc.wizardSCompositeHowToTrans_3.setVisible(true);

        tgc.currentWizardPage = 3;

        break;
      case 3:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_3.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:4/10)");

        this.owner.wizardContentHowToTrans_4();

        tgc.wizardSCompositeHowToTrans_4.setVisible(true);

        tgc.currentWizardPage = 4;

        break;
      case 4:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_4.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:5/10)");

        this.owner.wizardContentHowToTrans_5();

        tgc.wizardSCompositeHowToTrans_5.setVisible(true);

        tgc.currentWizardPage = 5;

        break;
      case 5:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_5.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:6/10)");

        this.owner.wizardContentHowToTrans_6();

        tgc.wizardSCompositeHowToTrans_6.setVisible(true);

        tgc.currentWizardPage = 6;

        break;
      case 6:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_6.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:7/10)");

        this.owner.wizardContentHowToTrans_7();

        tgc.wizardSCompositeHowToTrans_7.setVisible(true);

        tgc.currentWizardPage = 7;

        break;
      case 7:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_7.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:8/10)");

        this.owner.wizardContentHowToTrans_8();

        tgc.wizardSCompositeHowToTrans_8.setVisible(true);

        tgc.currentWizardPage = 8;

        break;
      case 8:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_8.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:9/10)");

        this.owner.wizardContentHowToTrans_9();

        tgc.wizardSCompositeHowToTrans_9.setVisible(true);

        tgc.currentWizardPage = 9;

        break;
      case 9:
        // Moving to page 10 disables Next because no case follows page 10.
        tgc.wzBtnNext.setEnabled(false);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_9.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:10/10)");

        this.owner.wizardContentHowToTrans_10();

        tgc.wizardSCompositeHowToTrans_10.setVisible(true);

        tgc.currentWizardPage = 10;
      }

      break;
    // Code 4, like code 1, has only one page, so Next is disabled as soon as it is shown.
    case 4:
      switch (tgc.currentWizardPage)
      {
      case 0:
        tgc.wzBtnNext.setEnabled(false);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeTop.dispose();

        tgc.wizardTitle.setText("Use sample configurations. (page:1/1)");

        this.owner.wizardContentLoadSample_1();

        tgc.wizardSCompositeLoadSample_1.setVisible(true);

        tgc.currentWizardPage = 1;
      }

      break;
    }

    // Every click ends with a layout of the wizard shell so the newly visible composite is sized
    // and placed, including clicks that matched no case.
    tgc.shWizard.layout(true);

    return;
  }
}
