/*
 * Cancels the server configuration dialog. It re-enables the configure menu and toolbar items,
 * then closes shell0 without committing any edited values.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigTgServerCancelListener extends SelectionAdapter {

	private final tgc owner;

	ConfigTgServerCancelListener(final tgc owner) {
		
		this.owner = owner;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

		tgc.mbConfigureTGServ.setEnabled(true);
		tgc.tiConfigureTGServ.setEnabled(true);
		tgc.tiConfigureTG.setEnabled(true);
		tgc.mbConfigureTG.setEnabled(true);
		tgc.mbConfigureJobs.setEnabled(true);
		
		tgc.shell0.close();

		return;
	}

}
