/*
 * Forwards each selection of its widget to the owning tgc's menuAddVariable, ignoring the event
 * itself.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddVariableListener extends SelectionAdapter {
	private final tgc owner;

	AddVariableListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.menuAddVariable();
	}
}
