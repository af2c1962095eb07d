/*
 * Turns the agent list selection into verbose flags for the current server, reapplies verbose mode
 * if it is active, then re-enables the specify-agents items and closes the window.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

class SpecifyAgentsOkListener extends SelectionAdapter {

	private final tgc owner;

	private final int tmpSessions;
	private final List agentList;
	private final Shell shell;

	SpecifyAgentsOkListener(final tgc owner,
			                int tmpSessions,
			                List agentList,
			                Shell shell) {

		this.owner = owner;

		this.tmpSessions = tmpSessions;
		this.agentList   = agentList;
		this.shell       = shell;

		return;
	}

	public void widgetSelected (SelectionEvent event) {


		int selArray[];

		// Every agent is reset to NORMAL first, so agents not chosen in the list lose VERBOSE.
		for(int assignAgent=0; assignAgent<tgc.agentStatus[tgc.TgServerIndex].length; assignAgent++) {
 			tgc.agentStatus[tgc.TgServerIndex][assignAgent][tgc.agStatVerbose] = "NORMAL";
		}

		// List indices are used directly as agentStatus rows, so the list must follow that order.
		// For example, selecting rows 0 and 2 of three marks agents 0 and 2 VERBOSE and leaves
		// agent 1 NORMAL.
		selArray = agentList.getSelectionIndices();

        for(int assignArray=0; assignArray<selArray.length; assignArray++) {
 			tgc.agentStatus[tgc.TgServerIndex][selArray[assignArray]][tgc.agStatVerbose] = "VERBOSE";
        }

		// The off-then-on sequence runs only while verbose mode is active. Otherwise the new flags
		// are just stored.
		if(tgc.stateVerboseAgent) {
			owner.tgcout(tgc.MsgTypeInf, "TGC", "Now reconfiguring verbose mode.");
			owner.P_verboseAgent(false);
		    owner.P_verboseAgent(true);
		}

		tgc.mbSpecifyAgents.setEnabled(true);
		tgc.tiSpecifyAgents.setEnabled(true);
		shell.close();
		
		return;
	}

}
