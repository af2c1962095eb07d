/*
 * On each tab switch, records the tab just left and the new one, then runs checkEachConfigration
 * on the tab that was left.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureAgentsTabListener extends SelectionAdapter {
	private final tgc owner;

	ConfigureAgentsTabListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// This shift must come before reading the new index, or the previous tab would be lost.
		tgc.configTGPastTabIndex = tgc.configTGCurrentTabIndex;
		tgc.configTGCurrentTabIndex = tgc.tabFolder1.getSelectionIndex();
		owner.checkEachConfigration(tgc.configTGPastTabIndex);

	}
}
