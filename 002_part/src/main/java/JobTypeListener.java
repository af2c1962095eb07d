/*
 * Passes the newly selected job type combo index to the owner's switchJobType on every selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class JobTypeListener extends SelectionAdapter {
	private final tgc owner;

	JobTypeListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.switchJobType(tgc.jobsJobType.getSelectionIndex());

	}
}
