/*
 * Selection handler that calls owner.W_ConfigureTG with the fixed argument 0 on each selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfigureTG0Adapter extends SelectionAdapter {
	private final tgc owner;
	ConfigureTG0Adapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_ConfigureTG(0);
}
}
