/*
 * Delegates a selection event to the owner's W_ConfigureTGServer and holds only the owner
 * reference.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureTgServerListener extends SelectionAdapter {

	private final tgc owner;

	ConfigureTgServerListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected (SelectionEvent event) {

		owner.W_ConfigureTGServer();
		
		return;
	}

}
