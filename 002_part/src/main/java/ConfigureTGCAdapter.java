import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureTGCAdapter
	extends SelectionAdapter {

	private final tgc owner;
	
	ConfigureTGCAdapter(tgc owner) {
		this.owner = owner;
	}
	
	/**
	 * Unlike WizardConfigureTGCAdapter, opens the window without checking whether one is already open.
	 */
	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.W_ConfigureTGC();
	}

}
