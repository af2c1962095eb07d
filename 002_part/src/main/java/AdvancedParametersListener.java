/*
 * Keeps nine agent settings widgets usable only while the agentsUseAdvPrm checkbox is checked, by
 * setting each widget's enabled state on every toggle of that box.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AdvancedParametersListener extends SelectionAdapter {
	private final tgc owner;

	AdvancedParametersListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// The checkbox already holds its new state when this runs, so unchecked means advanced
		// parameters were just turned off.
		if (!tgc.agentsUseAdvPrm.getSelection()) {
			tgc.agentsExecCount.setEnabled(false);
			tgc.agentsRecnWait.setEnabled(false);
			tgc.agentsDelaySt.setEnabled(false);
			tgc.agentsErrRetCnt.setEnabled(false);
			tgc.agentsErrRetWait.setEnabled(false);
			tgc.agentsErrRecCnt.setEnabled(false);
			tgc.agentsErrRecWait.setEnabled(false);
			tgc.agentsCommitMode.setEnabled(false);
			tgc.agentsIsoLevel.setEnabled(false);

		} else {
			// Checked: the same nine widgets are enabled again; both branches list the same
			// widgets, so adding one means adding it to each.
			tgc.agentsExecCount.setEnabled(true);
			tgc.agentsRecnWait.setEnabled(true);
			tgc.agentsDelaySt.setEnabled(true);
			tgc.agentsErrRetCnt.setEnabled(true);
			tgc.agentsErrRetWait.setEnabled(true);
			tgc.agentsErrRecCnt.setEnabled(true);
			tgc.agentsErrRecWait.setEnabled(true);
			tgc.agentsCommitMode.setEnabled(true);
			tgc.agentsIsoLevel.setEnabled(true);
		}

	}
}
