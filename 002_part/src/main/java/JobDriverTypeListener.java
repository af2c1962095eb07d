/*
 * Applies the same enabling rules as the agents driver type listener to the job window's
 * connection fields whenever its driver type changes.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class JobDriverTypeListener extends SelectionAdapter {
	private final tgc owner;

	JobDriverTypeListener(tgc owner) {
		this.owner = owner;
	}

	/**
	 * With no selection (-1) or an index past 2, no branch runs and the fields keep their current
	 * enabled states.
	 */
	public void widgetSelected(SelectionEvent e) {
		// Index 0 uses host, port and SID with TNS names off; indexes 1 and 2 use TNS names only.
		if (tgc.jobsDrvType.getSelectionIndex() == 0) {
			tgc.jobsTNSNames.setEnabled(false);
			tgc.jobsHostName.setEnabled(true);
			tgc.jobsPortNumber.setEnabled(true);
			tgc.jobsSIDName.setEnabled(true);
		} else if (tgc.jobsDrvType.getSelectionIndex() == 1) {
			tgc.jobsTNSNames.setEnabled(true);
			tgc.jobsHostName.setEnabled(false);
			tgc.jobsPortNumber.setEnabled(false);
			tgc.jobsSIDName.setEnabled(false);
		} else if (tgc.jobsDrvType.getSelectionIndex() == 2) {
			tgc.jobsTNSNames.setEnabled(true);
			tgc.jobsHostName.setEnabled(false);
			tgc.jobsPortNumber.setEnabled(false);
			tgc.jobsSIDName.setEnabled(false);
		}
	}
}
