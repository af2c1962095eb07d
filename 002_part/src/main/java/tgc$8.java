import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$8
	extends SelectionAdapter {

	private final tgc owner;
	
	tgc$8(tgc owner) {
		this.owner = owner;
	}
	
	/**
	 * Unlike tgc$54, opens the window without checking whether one is already open.
	 */
	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.W_ConfigureTGC();
	}

}
