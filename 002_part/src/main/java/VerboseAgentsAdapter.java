/*
 * Selection handler that calls owner.W_verboseAgents on each selection and does not read the
 * event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VerboseAgentsAdapter extends SelectionAdapter {
	private final tgc owner;
	VerboseAgentsAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.W_verboseAgents();
}
}
