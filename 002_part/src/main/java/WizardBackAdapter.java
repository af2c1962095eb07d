/*
 * Moves the wizard back one page. tgc.selectedWizardContentCode picks the wizard content (1 to 4),
 * and tgc.currentWizardPage gives the page on screen. For each handled pair, the code hides and
 * disposes the current page's composite and sets the title. It then has the owner set up the
 * previous page, shows that page, adjusts the Next, Back and Top buttons, and stores the new page
 * number. Content codes or pages with no case change nothing except the final relayout.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardBackAdapter extends SelectionAdapter
{
  private final tgc owner;

  WizardBackAdapter(tgc owner)
  {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event)
  {
    // Leaving page 1 of content n reselects wzTopRadio n, so the top page shows the content the
    // user came from.
    switch (tgc.selectedWizardContentCode)
    {
    // Content 1 handles Back only from page 1, which returns to the top page.
    case 1:
      switch (tgc.currentWizardPage)
      {
      // The target is the top page, which has no page before it, so Back and Top are disabled and
      // only Next stays enabled.
      case 1:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(false);
        tgc.wzBtnTop.setEnabled(false);

        tgc.wizardSCompositeSetupTGC_1.setVisible(false);
        // The page is hidden and then disposed. The owner's wizardContent call below sets up the
        // page being returned to, and that page's composite is shown only after the call.
        tgc.wizardSCompositeSetupTGC_1.dispose();

        tgc.wizardTitle.setText("Welcome to Transaction Generator.");

        this.owner.wizardContentTop();

        tgc.wizardSCompositeTop.setVisible(true);

        tgc.wzTopRadio1.setSelection(true);

        // 0 stands for the top page, which no case handles, so pressing Back there changes nothing
        // except the relayout.
        tgc.currentWizardPage = 0;
      }

      break;
    // Content 2 has five pages, and going back from page k shows page k-1. For example, from page
    // 3 the title reads "page:2/5" and currentWizardPage becomes 2.
    case 2:
      switch (tgc.currentWizardPage)
      {
      case 1:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(false);
        tgc.wzBtnTop.setEnabled(false);

        tgc.wizardSCompositeSetupJDBC_1.setVisible(false);
        tgc.wizardSCompositeSetupJDBC_1.dispose();

        tgc.wizardTitle.setText("Welcome to Transaction Generator.");

        this.owner.wizardContentTop();

        tgc.wizardSCompositeTop.setVisible(true);

        tgc.wzTopRadio2.setSelection(true);

        tgc.currentWizardPage = 0;

        break;
      // The target page has a page before it, so Back and Top stay enabled along with Next.
      case 2:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_2.setVisible(false);
        tgc.wizardSCompositeSetupJDBC_2.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:1/5)");

        this.owner.wizardContentSetupJDBC_1();

        tgc.wizardSCompositeSetupJDBC_1.setVisible(true);

        tgc.currentWizardPage = 1;

        break;
      case 3:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_3.setVisible(false);
        tgc.wizardSCompositeSetupJDBC_3.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:2/5)");

        this.owner.wizardContentSetupJDBC_2();

        tgc.wizardSCompositeSetupJDBC_2.setVisible(true);

        tgc.currentWizardPage = 2;

        break;
      case 4:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_4.setVisible(false);
        tgc.wizardSCompositeSetupJDBC_4.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:3/5)");

        this.owner.wizardContentSetupJDBC_3();

        tgc.wizardSCompositeSetupJDBC_3.setVisible(true);

        tgc.currentWizardPage = 3;

        break;
      // Page 5 is the highest page handled for this content; larger values match no case and
      // change nothing.
      case 5:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeSetupJDBC_5.setVisible(false);
        tgc.wizardSCompositeSetupJDBC_5.dispose();

        tgc.wizardTitle.setText("Install JDBC driver. (page:4/5)");

        this.owner.wizardContentSetupJDBC_4();

        tgc.wizardSCompositeSetupJDBC_4.setVisible(true);

        tgc.currentWizardPage = 4;

        break;
      }

      break;
    // Content 3 follows the same pattern over ten pages titled out of ten; for example, leaving
    // page 10 shows page 9 as "page:9/10".
    case 3:
      switch (tgc.currentWizardPage)
      {
      // This returns to the top page and reselects wzTopRadio3.
      case 1:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(false);
        tgc.wzBtnTop.setEnabled(false);

        tgc.wizardSCompositeHowToTrans_1.setVisible(false);
        tgc.wizardSCompositeHowToTrans_1.dispose();

        tgc.wizardTitle.setText("Welcome to Transaction Generator.");

        this.owner.wizardContentTop();

        tgc.wizardSCompositeTop.setVisible(true);

        tgc.wzTopRadio3.setSelection(true);

        tgc.currentWizardPage = 0;

        break;
      case 2:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_2.setVisible(false);
        tgc.wizardSCompositeHowToTrans_2.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:1/10)");

        this.owner.wizardContentHowToTrans_1();

        tgc.wizardSCompositeHowToTrans_1.setVisible(true);

        tgc.currentWizardPage = 1;

        break;
      case 3:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_3.setVisible(false);
        tgc.wizardSCompositeHowToTrans_3.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:2/10)");

        this.owner.wizardContentHowToTrans_2();

        tgc.wizardSCompositeHowToTrans_2.setVisible(true);

        tgc.currentWizardPage = 2;

        break;
      case 4:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_4.setVisible(false);
        tgc.wizardSCompositeHowToTrans_4.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:3/10)");

        this.owner.wizardContentHowToTrans_3();

        tgc.wizardSCompositeHowToTrans_3.setVisible(true);

        tgc.currentWizardPage = 3;

        break;
      case 5:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_5.setVisible(false);
        tgc.wizardSCompositeHowToTrans_5.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:4/10)");

        this.owner.wizardContentHowToTrans_4();

        tgc.wizardSCompositeHowToTrans_4.setVisible(true);

        tgc.currentWizardPage = 4;

        break;
      case 6:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_6.setVisible(false);
        tgc.wizardSCompositeHowToTrans_6.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:5/10)");

        this.owner.wizardContentHowToTrans_5();

        tgc.wizardSCompositeHowToTrans_5.setVisible(true);

        tgc.currentWizardPage = 5;

        break;
      case 7:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_7.setVisible(false);
        tgc.wizardSCompositeHowToTrans_7.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:6/10)");

        this.owner.wizardContentHowToTrans_6();

        tgc.wizardSCompositeHowToTrans_6.setVisible(true);

        tgc.currentWizardPage = 6;

        break;
      case 8:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_8.setVisible(false);
        tgc.wizardSCompositeHowToTrans_8.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:7/10)");

        this.owner.wizardContentHowToTrans_7();

        tgc.wizardSCompositeHowToTrans_7.setVisible(true);

        tgc.currentWizardPage = 7;

        break;
      case 9:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_9.setVisible(false);
        tgc.wizardSCompositeHowToTrans_9.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:8/10)");

        this.owner.wizardContentHowToTrans_8();

        tgc.wizardSCompositeHowToTrans_8.setVisible(true);

        tgc.currentWizardPage = 8;

        break;
      case 10:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(true);
        tgc.wzBtnTop.setEnabled(true);

        tgc.wizardSCompositeHowToTrans_10.setVisible(false);
        tgc.wizardSCompositeHowToTrans_10.dispose();

        tgc.wizardTitle.setText("Verify and test performance. (page:9/10)");

        this.owner.wizardContentHowToTrans_9();

        tgc.wizardSCompositeHowToTrans_9.setVisible(true);

        tgc.currentWizardPage = 9;
      }

      break;
    // Content 4 handles Back only from page 1; any other page changes nothing except the relayout.
    case 4:
      switch (tgc.currentWizardPage)
      {
      case 1:
        tgc.wzBtnNext.setEnabled(true);
        tgc.wzBtnBack.setEnabled(false);
        tgc.wzBtnTop.setEnabled(false);

        tgc.wizardSCompositeLoadSample_1.setVisible(false);
        tgc.wizardSCompositeLoadSample_1.dispose();

        tgc.wizardTitle.setText("Welcome to Transaction Generator.");

        this.owner.wizardContentTop();

        tgc.wizardSCompositeTop.setVisible(true);

        tgc.wzTopRadio4.setSelection(true);

        tgc.currentWizardPage = 0;
      }

      break;
    }

    // This runs after every branch, including those with no matching case, so the shell re-lays
    // out whichever composite was made visible.
    tgc.shWizard.layout(true);

    return;
  }
}
