/*
 * On a click, runs owner.W_confFileOpen() while the execute button and the wizard's Back, Top and
 * Close buttons are disabled, then enables all four again.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class WizardConfFileOpenAdapter
	extends SelectionAdapter {

	private final Button execute;
	private final tgc owner;
	
	WizardConfFileOpenAdapter(tgc owner, Button execute) {
		this.owner = owner;
		this.execute = execute;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		// The whole handler is skipped while tgc.statusOpenFileDialog is set, so the buttons keep
		// whatever state they have.
		if (!tgc.statusOpenFileDialog) {
			execute.setEnabled(false);
			tgc.wzBtnBack.setEnabled(false);
			tgc.wzBtnTop.setEnabled(false);
			tgc.wzBtnClose.setEnabled(false);
			owner.W_confFileOpen();
			execute.setEnabled(true);
			tgc.wzBtnBack.setEnabled(true);
			tgc.wzBtnTop.setEnabled(true);
			tgc.wzBtnClose.setEnabled(true);
		}
	}

}
