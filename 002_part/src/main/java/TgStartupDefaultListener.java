import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TgStartupDefaultListener extends SelectionAdapter {

	private final tgc owner;

	TgStartupDefaultListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

		if(!tgc.startupTGuseDefaultSetting.getSelection()) {

			tgc.startupTGListenAddress.setEnabled(true);
			tgc.startupTGListenPort.setEnabled(true);
		
		} else {

			tgc.startupTGListenAddress.setEnabled(false);
			tgc.startupTGListenPort.setEnabled(false);
			// StartLocalTgListener reads these restored values into the command line when the
			// default box stays checked.
			tgc.startupTGListenAddress.setText("0.0.0.0");
			tgc.startupTGListenPort.setText("11111");
		
		}

		return;
	}

}
