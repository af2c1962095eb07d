/*
 * Applies validated server settings like the full apply action, but keeps shell0 open and skips
 * menu re-enabling and synchronizing. Only the sync icon, the committed values and the updated
 * flags change.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyRServersQuietListener extends SelectionAdapter {

	private final tgc owner;

	ApplyRServersQuietListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected (SelectionEvent event){

		if(owner.checkRServersConfigration()) {

			tgc.tiSyncConfig.setImage(tgc.imgTGSyncRedEnabled);
			tgc.tiSyncConfig.setDisabledImage(tgc.imgTGSyncRedDisabled);

			owner.copyTmp2Real4RServers();
			tgc.configUpdatedFlag = true;
			owner.setTitleUpdated(true);

		}

		return;
	}

}
