/*
 * Empties the three monitor text areas on selection; only the shown text is cleared, nothing else
 * is reset.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearWindowsAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	ClearWindowsAdapter(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		tgc.mntrConsole.setText("");
		tgc.mntrTPS.setText("");
		tgc.mntrAgent.setText("");
	}

}
