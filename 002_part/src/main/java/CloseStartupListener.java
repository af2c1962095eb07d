/*
 * Closes the shared shell0 window on selection and leaves menus and configuration state untouched.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseStartupListener extends SelectionAdapter {

	private final tgc owner;

	CloseStartupListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

			tgc.shell0.close();

		return;
	}

}
