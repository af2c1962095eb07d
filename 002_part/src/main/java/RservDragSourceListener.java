/*
 * Supplies drag data for the server tree: the text of the first selected item, which the drop
 * listener reads back as a String.
 */
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

class RservDragSourceListener extends DragSourceAdapter {

	private final tgc owner;

	RservDragSourceListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}

	public void dragSetData (DragSourceEvent event) {

		event.data = tgc.rservRservTree.getSelection()[0].getText();

		return;
	}

}
