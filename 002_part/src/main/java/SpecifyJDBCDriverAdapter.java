/*
 * On each selection, passes the two buttons captured at construction to the owner's
 * specifyJDBCDriver. That method gets the same two widgets every time, whichever widget fired the
 * event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class SpecifyJDBCDriverAdapter
	extends SelectionAdapter {

	private final Button button1;
	private final Button button2;
	private final tgc owner;
	
	SpecifyJDBCDriverAdapter(tgc owner, Button button1, Button button2) {
		this.owner = owner;
		this.button1 = button1;
		this.button2 = button2;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		owner.specifyJDBCDriver(button1, button2);
	}

}
