/*
 * Mirrors the enable checkbox onto the selected tree item's icon: the online icon when checked,
 * the plain icon when unchecked.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RServerEnableListener extends SelectionAdapter {

	private final tgc owner;

	RServerEnableListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void widgetSelected (SelectionEvent event) {

		// Only the first selected item changes. The enable value itself is stored when the tree
		// selection moves.
		if (tgc.rservEnableServer.getSelection()) {

			tgc.rservRservTree.getSelection()[0].setImage(tgc.iconRServerOnline);
		} else {
			tgc.rservRservTree.getSelection()[0].setImage(tgc.iconRServer);
		}

		return;
	}

}
