/*
 * Supplies the text of the transaction tree's first selected item as drag data, the String that
 * TransactionDropTargetListener reads as the move source.
 */
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

class TransactionDragSourceListener extends DragSourceAdapter {
	private final tgc owner;

	TransactionDragSourceListener(tgc owner) {
		this.owner = owner;
	}

	public void dragSetData(DragSourceEvent event) {
		// ドラッグの元から移動する文字列を取得
		event.data = tgc.transTransTree.getSelection()[0].getText();
	}
}
