/*
 * Starts a local server. It saves the dialog's listen address, port and default choice, builds the
 * tg.bat command line, hands it to commandMessenger and closes shell0.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StartLocalTgListener extends SelectionAdapter {

	private final tgc owner;

	StartLocalTgListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

		tgc.startupAddress = tgc.startupTGListenAddress.getText();
		tgc.startupPort = tgc.startupTGListenPort.getText();
		if(tgc.startupTGuseDefaultSetting.getSelection()) {
			tgc.flagStartupTGuseDefaultSetting = true;		
		} else {
			tgc.flagStartupTGuseDefaultSetting = false;
		}

		// The script path is execDir joined directly to tg.bat, so execDir must end with a
		// separator. The address and port are passed exactly as typed.
		String[] command = {tgc.execDir + "tg.bat",
				            "-listener",
				            "-slave",
		                    "-address", tgc.startupAddress,
							"-port",    tgc.startupPort};


		owner.tgcout(tgc.MsgTypeInf, "TGC", "Now starting up local TG server...");

		tgc.commandMessenger.setCommandLine(command);
				
		tgc.shell0.close();

		return;
	}

}
