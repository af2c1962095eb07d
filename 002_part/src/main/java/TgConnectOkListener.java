/*
 * Connects to a server using the dialog's address and port. It parses the port, calls connectTg,
 * reports a failure in a message box, and on success records the address and sends an opening
 * command sequence. The dialog shell closes in both cases.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class TgConnectOkListener extends SelectionAdapter {

	private final tgc owner;

	private final Combo addressCombo;
	private final Text portText;
	private final Shell shell;
	
	TgConnectOkListener(final tgc owner,
			            Combo addressCombo,
			            Text  portText,
			            Shell shell) {

		this.owner = owner;

		this.addressCombo = addressCombo;
		this.portText     = portText;
		this.shell        = shell;
		
		return;
	}

	public void widgetSelected(SelectionEvent event) {

        tgc.connectAddress = addressCombo.getText();
        try {
            tgc.connectPort = Integer.parseInt(portText.getText());
        } catch (NumberFormatException e) {
            tgc.connectPort = -1;	// no port: the connection below fails and is reported
        }

        if(tgc.debugFlag > 0) System.out.println("ADDRESS : " + tgc.connectAddress);
        if(tgc.debugFlag > 0) System.out.println("PORT    : " + tgc.connectPort);
                                                                
        // Both flags are set before connecting: the logged-in flag is cleared and the target is
        // marked true, whereas the test-connection listener sets it false.
        tgc.flagLoggedInTG = false;
        tgc.TGCConnectionTarget = true;
        // A result of 0 means success; any other value is handled as a failure.
        int result = tgc.tgTalker.connectTg(tgc.connectAddress, tgc.connectPort);
        
        if (result != 0) {
		    MessageBox failedReport = new MessageBox(tgc.shell, SWT.ICON_ERROR);
		    failedReport.setText("TG Controller.");
		    failedReport.setMessage("Failed to connect TG Server " + "\n"
                                    + "using following parameters." + "\n\n"
                                    + "Address : " + tgc.connectAddress + "\n" 
                                    + "Port Number : " + tgc.connectPort);
			failedReport.open();
        }

        if(result == 0) {
        	
            // The address reaches manageConnectAddress only after a successful connect, so failed
            // attempts are not recorded.
            tgc.manageConnectAddress.set(tgc.connectAddress,Integer.toString(tgc.connectPort));
        	
            // These commands are sent in this fixed order, only when result is 0.
            tgc.tgTalker.sendMessage("net initialize 0d0a:2");
            tgc.tgTalker.sendMessage("net hello");
            tgc.tgTalker.sendMessage("net tpsmonitor true");
            tgc.tgTalker.sendMessage("net getstatus");
            
        }

		shell.close();
		
		return;
	}

}
