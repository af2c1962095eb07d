/*
 * Closes the Configure agents window without applying anything, keeping its bounds and re-enabling
 * the configuration menu and toolbar entries.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureAgentsCancelListener extends SelectionAdapter {
	private final tgc owner;

	ConfigureAgentsCancelListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// Read before close, because a closed SWT shell is disposed and its bounds can no longer
		// be queried.
		tgc.rectConfigureAgent = tgc.shell0.getBounds();
		tgc.shell0.close();
		tgc.statusOpenConfigureAgents = false;
		tgc.mbConfigureTGServ.setEnabled(true);
		tgc.tiConfigureTGServ.setEnabled(true);
		tgc.tiConfigureTG.setEnabled(true);
		tgc.mbConfigureTG.setEnabled(true);
		tgc.mbConfigureJobs.setEnabled(true);
	}
}
