/*
 * Applies the edited server list once it is validated. It commits the temporary values to the live
 * configuration, closes shell0, re-enables the configure menu and toolbar items, and marks the
 * configuration as updated.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyRServersListener extends SelectionAdapter {

	private final tgc owner;

	ApplyRServersListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

		// If the check fails, nothing changes and the window stays open, so the user can correct
		// the input.
		if(owner.checkRServersConfigration()) {

			owner.copyTmp2Real4RServers();
			tgc.shell0.close();
			tgc.tiSyncConfig.setImage(tgc.imgTGSyncRedEnabled);
			tgc.tiSyncConfig.setDisabledImage(tgc.imgTGSyncRedDisabled);
			tgc.mbConfigureTGServ.setEnabled(true);
			tgc.tiConfigureTGServ.setEnabled(true);
			tgc.tiConfigureTG.setEnabled(true);
			tgc.mbConfigureTG.setEnabled(true);
			tgc.mbConfigureJobs.setEnabled(true);

			// Synchronizing runs only while connected. Otherwise the red sync icon set above is
			// what shows the pending change.
			if (tgc.TGConnectionStatus) {
				owner.W_SynchronizeConfigTG();
			}

			tgc.configUpdatedFlag = true;
			owner.setTitleUpdated(true);

		}

		return;
	}

}
