/*
 * Dismisses the agent selection window. It re-enables the specify-agents menu and toolbar items
 * and closes the given shell, leaving the agent verbose flags unchanged.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class SpecifyAgentsCancelListener extends SelectionAdapter {

	private final tgc owner;
	private final Shell shell;

	SpecifyAgentsCancelListener(final tgc owner,
			                    Shell shell) {

		this.owner = owner;
		this.shell = shell;
		
		return;
	}

	public void widgetSelected (SelectionEvent event) {

		tgc.mbSpecifyAgents.setEnabled(true);
		tgc.tiSpecifyAgents.setEnabled(true);
		shell.close();

		return;
	}

}
