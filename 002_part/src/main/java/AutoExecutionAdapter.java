/*
 * Selection handler that reads the checked state of tgc.mbAutoExecution and passes it as true or
 * false to owner.P_AutoExecution.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AutoExecutionAdapter extends SelectionAdapter {
	private final tgc owner;
	AutoExecutionAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
    if (tgc.mbAutoExecution.getSelection()) {
        owner.P_AutoExecution(true);
    } else {
        owner.P_AutoExecution(false);
    }
}
}
