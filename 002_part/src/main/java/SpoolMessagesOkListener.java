/*
 * Starts message spooling from the spool dialog's OK button. It sets stateSpooling, enables the
 * spool menu and tool items, sends "spool <name>" through tgTalker, and closes the dialog.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class SpoolMessagesOkListener
	extends SelectionAdapter {

	private final Text textInput;
	private final Shell cfg4m;
	private final tgc owner;
	
	SpoolMessagesOkListener(tgc owner, Text textInput, Shell cfg4m) {
		this.owner = owner;
		this.textInput = textInput;
		this.cfg4m = cfg4m;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		String filename = textInput.getText();
		// An empty name becomes "on", giving the same message SpoolMessagesDefaultListener sends.
		if (filename.length() == 0) {
			filename = "on";
		}
		tgc.stateSpooling = true;
		tgc.mbSpoolMessages.setEnabled(true);
		tgc.tiSpoolMessages.setEnabled(true);
		// A typed name such as log.txt sends "spool log.txt"; the text is passed on unchanged.
		tgc.tgTalker.sendMessage("spool " + filename);
		cfg4m.close();
	}

}
