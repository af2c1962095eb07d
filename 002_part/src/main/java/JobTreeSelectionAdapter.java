/*
 * Selection handler for tgc.jobsJobTree that, once owner.checkJobConfigration accepts the form,
 * first writes the editor fields of the job at tgc.EditJobIndex into
 * tgc.tmpParamJobs[TgServerIndex][job][field] and then opens the newly selected job. Job slots
 * start at 1, and an EditJobIndex of 0 means no job is being edited, so the save step is skipped.
 * Choosing the root item "Jobs" hides the editor; choosing a job name looks it up by name and
 * draws its editor with owner.drawJobsWindow.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class JobTreeSelectionAdapter extends SelectionAdapter {
	private final tgc owner;
	JobTreeSelectionAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  // When the check returns false, the handler neither saves the form nor switches to another job.
  if (owner.checkJobConfigration() == false) {
  } else {
  int t=0;
  int p=0;
  // store the values of the job being edited in the tmp buffer
  if (tgc.EditJobIndex != 0) {
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobName]        = tgc.jobsJobname.getText();                                  
    // The job type is stored as the combo index in text form; for example, the third entry is
    // stored as "2".
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobType]        = Integer.toString(tgc.jobsJobType.getSelectionIndex());
    // Each trigger checkbox is stored as "1" when checked and "0" otherwise, and the same pattern
    // holds for the agent-parameter flag below.
    if (tgc.jobsTrgPGST.getSelection() == false) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgAgConn] = "0";
    } else {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgAgConn] = "1";
    }  
    if (tgc.jobsTrgPGED.getSelection() == false) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgAgDisc] = "0";
    } else {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgAgDisc] = "1";
    }  
    if (tgc.jobsTrgMTST.getSelection() == false) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgMnStrt] = "0";
    } else {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgMnStrt] = "1";
    }  
    if (tgc.jobsTrgMTED.getSelection() == false) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgMnFnsh] = "0";
    } else {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTrgMnFnsh] = "1";
    }  
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobHostName]          = tgc.jobsHostName.getText();
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobPortNumber]        = tgc.jobsPortNumber.getText();
    // Type index 1 takes its credentials from jobsUserName and jobsPassword; every other type uses
    // the SQL variants.
    if (tgc.jobsJobType.getSelectionIndex() == 1) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobUserName]        = tgc.jobsUserName.getText();
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobPassword]        = tgc.jobsPassword.getText();
    } else {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobUserName]        = tgc.jobsUserNameSQL.getText();
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobPassword]        = tgc.jobsPasswordSQL.getText();
    }    
    // The script text comes from a different widget for each type: index 0 uses the command path,
    // 1 uses jobsScriptText, and any other index uses the SQL text.
    if (tgc.jobsJobType.getSelectionIndex() == 0) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobScriptText]        = tgc.jobsCommandPath.getText();
    } else if (tgc.jobsJobType.getSelectionIndex() == 1) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobScriptText]        = tgc.jobsScriptText.getText();
    } else {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobScriptText]        = tgc.jobsScriptTextSQL.getText();
    }
    // With agent parameters off, the job's driver class and URL fields are first overwritten from
    // the agent fields, so the driver class and URL stored below are the agent's values.
    if (tgc.jobsUseAgentParam.getSelection() == false) {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobUseAgParam]        = "0";
      tgc.jobstxDriverClass.setText(tgc.agentsDriverClass.getText());
      tgc.jobstxJDBCURL.setText(tgc.agentsConURL.getText());
    } else {
      tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobUseAgParam]        = "1";
    }
    
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobDriverType]        = Integer.toString(tgc.jobsDrvType.getSelectionIndex());
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobTNSNames]        = tgc.jobsTNSNames.getText();
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobSIDName]        = tgc.jobsSIDName.getText();
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobDriverClass]        = tgc.jobstxDriverClass.getText();
    tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobJDBCURL]        = tgc.jobstxJDBCURL.getText();
    // Relabels the saved job's tree item with its stored name, so a name edited in the form shows
    // up in the tree.
    tgc.jobsTreeItemBuffer[tgc.EditJobIndex].setText(tgc.tmpParamJobs[tgc.TgServerIndex][tgc.EditJobIndex][tgc.PointJobName]);
  }
  // open the selected job for editing
  TreeItem[] selectedItems = tgc.jobsJobTree.getSelection();
  if (selectedItems.length == 0) {
    // no selection
  } else {
    String selectedItemName = selectedItems[0].getText();
    if (selectedItemName.equals("Jobs")) {
      // root item selected: hide the job editor
      owner.hideJobsWindow(tgc.TgServerIndex); 
      // Resetting to 0 makes the next selection skip the save step.
      tgc.EditJobIndex = 0;
    } else {
      // look up the selected job by name in the tmp buffer
      for (p = 1; tgc.tmpParamJobs[tgc.TgServerIndex][p][tgc.PointJobName] != null; p++) {
        if (tgc.tmpParamJobs[tgc.TgServerIndex][p][tgc.PointJobName].equals(selectedItemName)) {
          t = 1;
          break;
        } 
      }
      // If no name matched, p is the first empty slot; EditJobIndex takes that value and no editor
      // is drawn.
      tgc.EditJobIndex = p;
      if (t == 1) {
        owner.drawJobsWindow(tgc.TgServerIndex, p);
      } else {
        // no job with this name
      }
    }
  }
  }
}
}
