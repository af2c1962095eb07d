/*
 * Confirms the agent configuration dialog. It validates the current tab, commits the temporary
 * settings, records the window bounds, closes shell0, optionally synchronizes, and restores the
 * menu items.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureAgentsOkListener extends SelectionAdapter {

	private final tgc owner;

	ConfigureAgentsOkListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

		// Only the tab at configTGCurrentTabIndex is checked. On failure nothing is committed and
		// the dialog stays open.
		if(owner.checkEachConfigration(tgc.configTGCurrentTabIndex)) {
			owner.copyTmp2Real();
	        // This runs after copyTmp2Real, so the URL label shows the value just committed for
	        // the current server index.
	        tgc.agentsConURL.setText(tgc.paramDatabase[tgc.TgServerIndex][tgc.PointConnectURL]);

	        // The bounds are read before close, because a disposed shell can no longer report
	        // them.
	        tgc.rectConfigureAgent = tgc.shell0.getBounds();
	        tgc.shell0.close();
	        if (tgc.TGConnectionStatus) {
	        	owner.W_SynchronizeConfigTG();
	        }

	        tgc.tiSyncConfig.setImage(tgc.imgTGSyncRedEnabled);
	        tgc.tiSyncConfig.setDisabledImage(tgc.imgTGSyncRedDisabled);

	        tgc.statusOpenConfigureAgents = false;

	        tgc.mbConfigureTGServ.setEnabled(true);
	        tgc.tiConfigureTGServ.setEnabled(true);
	        tgc.tiConfigureTG.setEnabled(true);
	        tgc.mbConfigureTG.setEnabled(true);
	        tgc.mbConfigureJobs.setEnabled(true);
		    tgc.configUpdatedFlag = true;
		    owner.setTitleUpdated(true);
		}
				
		return;
	}

}
