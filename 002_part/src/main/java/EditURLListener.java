/*
 * Switches the agents connect URL between typed by hand and built from driver fields: checking
 * agentsEditConURL makes the URL editable and disables the driver type and its fields, while
 * unchecking locks the URL and re-enables the type.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditURLListener extends SelectionAdapter {
	private final tgc owner;

	EditURLListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// Unchecked: the URL is read-only and the driver fields follow the selected type, using
		// the same rules as AgentsDriverTypeListener.
		if (!tgc.agentsEditConURL.getSelection()) {
			tgc.agentsConURL.setEditable(false);
			tgc.agentsDrvType.setEnabled(true);
			// Index 0 enables host, port and SID and disables TNS names; indexes 1 and 2 do the
			// reverse; any other index leaves the four fields as they were.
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
		} else {
			// Typing by hand: every driver field is disabled, including the driver type combo
			// itself.
			tgc.agentsConURL.setEditable(true);
			tgc.agentsDrvType.setEnabled(false);
			tgc.agentsTNSNames.setEnabled(false);
			tgc.agentsHostName.setEnabled(false);
			tgc.agentsPortNum.setEnabled(false);
			tgc.agentsSIDName.setEnabled(false);
		}

	}
}
