/*
 * When selected, closes the shell passed at construction rather than the shared shell0, so each
 * dialog can be dismissed on its own.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class CloseShellListener extends SelectionAdapter {

	private final tgc owner;

	private final Shell shell;
	
	CloseShellListener(final tgc owner,
			           Shell shell) {

		this.owner = owner;

		this.shell = shell;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

		shell.close();
		
		return;
	}

}
