/*
 * Handles drops on the server tree by passing the dragged item's text and the target item's text
 * to moveSpecifiedRServer.
 */
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.TreeItem;

class RservDropTargetListener extends DropTargetAdapter {

	private final tgc owner;

	RservDropTargetListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void drop(DropTargetEvent event) {

		String sourceItem;
		String targetItem;

		sourceItem = (String) event.data;
		// The cast expects the drop to land on a tree item. Its text is an address:port label or
		// the root label.
		targetItem = ((TreeItem) event.item).getText();

		owner.moveSpecifiedRServer(sourceItem, targetItem);

		return;

	}

}
