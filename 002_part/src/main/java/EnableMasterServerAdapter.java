/*
 * On each toggle, passes the master-server checkbox's state to the owner's P_EnableMasterServer,
 * which does the work.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnableMasterServerAdapter extends SelectionAdapter {
	private final tgc owner;

	EnableMasterServerAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// Passes the checkbox's current checked state to P_EnableMasterServer.
		if (tgc.mbEnableMasterServer.getSelection()) {
			owner.P_EnableMasterServer(true);
		} else {
			owner.P_EnableMasterServer(false);
		}
	}
}
