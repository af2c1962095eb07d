import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class SpoolMessagesDefaultListener
	extends SelectionAdapter {

	private final Shell cfg4m;
	private final tgc owner;
	
	SpoolMessagesDefaultListener(tgc owner, Shell cfg4m) {
		this.owner = owner;
		this.cfg4m = cfg4m;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		// Same steps as SpoolMessagesOkListener with an empty file name, so "spool on" is sent.
		tgc.stateSpooling = true;
		tgc.mbSpoolMessages.setEnabled(true);
		tgc.tiSpoolMessages.setEnabled(true);
		tgc.tgTalker.sendMessage("spool on");
		cfg4m.close();
	}

}
