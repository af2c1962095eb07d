/*
 * On drop, passes the dragged name and the target item's text to the owner's
 * moveSpecifiedTransaction. Any exception inside the try is only logged with a timestamp,
 * including the one raised when event.item is null because the drop missed a tree item.
 */
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.TreeItem;

class TransactionDropTargetListener extends DropTargetAdapter {
	private final tgc owner;

	TransactionDropTargetListener(tgc owner) {
		this.owner = owner;
	}

	public void drop(DropTargetEvent event) {
		String from = (String) event.data;
		TreeItem item = (TreeItem) event.item;

		try {
			String to = item.getText();
			owner.moveSpecifiedTransaction(from, to);
		} catch (Exception e) {
			tgc.tgcWriter.logPrintln(tgc.logTime.GetTime());
			tgc.tgcWriter.logPrintln("    Error occured at Drag & Drop transactions.");
		}
	}
}
