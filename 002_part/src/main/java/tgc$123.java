import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$123 extends SelectionAdapter {
	private final tgc owner;

	tgc$123(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Passes the job type index, or -1 when none, to switchJobType.
		owner.switchJobType(tgc.jobsJobType.getSelectionIndex());

	}
}
