/*
 * Keeps the agents window's connection fields in step with the chosen driver type. It enables
 * either host, port and SID, or only the TNS names field.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AgentsDriverTypeListener extends SelectionAdapter {
	private final tgc owner;

	AgentsDriverTypeListener(tgc owner) {
		this.owner = owner;
	}

	/**
	 * An index outside 0 to 2, such as -1 when nothing is selected, matches no branch. Every field
	 * then keeps its enabled state.
	 */
	public void widgetSelected(SelectionEvent event) {

		// Index 0 uses host, port and SID with TNS names off; indexes 1 and 2 use TNS names only.
		if (tgc.agentsDrvType.getSelectionIndex() == 0) {
			tgc.agentsTNSNames.setEnabled(false);
			tgc.agentsHostName.setEnabled(true);
			tgc.agentsPortNum.setEnabled(true);
			tgc.agentsSIDName.setEnabled(true);
		} else if (tgc.agentsDrvType.getSelectionIndex() == 1) {
			tgc.agentsTNSNames.setEnabled(true);
			tgc.agentsHostName.setEnabled(false);
			tgc.agentsPortNum.setEnabled(false);
			tgc.agentsSIDName.setEnabled(false);

		} else if (tgc.agentsDrvType.getSelectionIndex() == 2) {
			tgc.agentsTNSNames.setEnabled(true);
			tgc.agentsHostName.setEnabled(false);
			tgc.agentsPortNum.setEnabled(false);
			tgc.agentsSIDName.setEnabled(false);

		}

	}
}
