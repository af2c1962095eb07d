/*
 * Selection handler that calls owner.W_ConfigureTG with the fixed argument 4 on each selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureTG4Adapter extends SelectionAdapter {
	private final tgc owner;
	ConfigureTG4Adapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
 owner.W_ConfigureTG(4);
}
}
