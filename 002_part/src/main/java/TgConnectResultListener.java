/*
 * Tests an address and port without keeping the connection. It parses the port, sends exit, tries
 * connectTg, sends exit again and shows a success or failure box. The dialog stays open, so the
 * values can be changed and tested again.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

class TgConnectResultListener extends SelectionAdapter {

	private final tgc owner;
	private final Combo addressCombo;
	private final Text portText;
	
	TgConnectResultListener(final tgc owner, Combo addressCombo,
			                Text portText) {

		this.owner = owner;
		
		this.addressCombo = addressCombo;
		this.portText     = portText;

		return;
	}
	
	public void widgetSelected (SelectionEvent event) {

		int result = -1;

        tgc.connectAddress = addressCombo.getText();
        // Empty or non-numeric port text gives port -1, which fails to connect.
        try {
            tgc.connectPort = Integer.parseInt(portText.getText());
        } catch (NumberFormatException e) {
            tgc.connectPort = -1;
        }

        // Marks this as a test connection (false), unlike the OK listener, which sets true.
        tgc.TGCConnectionTarget = false;
        // exit is sent both before and after the attempt, so the test ends with the same command
        // whatever the result.
        tgc.tgTalker.sendMessage("exit");
        
        result = tgc.tgTalker.connectTg(tgc.connectAddress, tgc.connectPort);
        tgc.tgTalker.sendMessage("exit");
        
        // Only result 0 counts as success. For example, a port field of "abc" gives port -1, which
        // the error box reports as Port Number : -1.
        if (result == 0) {
		    MessageBox successReport = new MessageBox(tgc.shell, SWT.ICON_INFORMATION);
		    successReport.setText("try to connect to TG Server.");
			successReport.setMessage("Succeeded to connect TG Server " + "\n"
                                     + "using following parameters." + "\n\n"
                                     + "Address : " + tgc.connectAddress + "\n" 
                                     + "Port Number : " + tgc.connectPort);
			successReport.open();
        } else {
		    MessageBox failedReport = new MessageBox(tgc.shell, SWT.ICON_ERROR);
		    failedReport.setText("try to connect to TG Server.");
			failedReport.setMessage("Failed to connect TG Server " + "\n"
                                    + "using following parameters." + "\n\n"
                                    + "Address : " + tgc.connectAddress + "\n" 
                                    + "Port Number : " + tgc.connectPort);
			failedReport.open();
        }

		return;
	}

}
