/*
 * Only when the current tab passes checkEachConfigration does this turn the sync icon red, copy
 * the edited values into the real settings and mark configuration and title as updated.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureAgentsApplyListener extends SelectionAdapter {
	private final tgc owner;

	ConfigureAgentsApplyListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		if (owner.checkEachConfigration(tgc.configTGCurrentTabIndex)) {

			// 同期アイコンの更新
			tgc.tiSyncConfig.setImage(tgc.imgTGSyncRedEnabled);
			tgc.tiSyncConfig.setDisabledImage(tgc.imgTGSyncRedDisabled);

			// 設定情報の更新
			owner.copyTmp2Real();
			// Runs after copyTmp2Real so the URL field shows the newly applied connect URL.
			tgc.agentsConURL.setText(tgc.paramDatabase[tgc.TgServerIndex][tgc.PointConnectURL]);

			tgc.configUpdatedFlag = true;
			owner.setTitleUpdated(true);
		}
	}
}
