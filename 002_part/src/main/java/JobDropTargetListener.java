/*
 * Moves the dragged job, named by the drop data, to the tree item it was dropped on through
 * moveSpecifiedJob.
 */
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.TreeItem;

class JobDropTargetListener extends DropTargetAdapter {
	private final tgc owner;

	JobDropTargetListener(tgc owner) {
		this.owner = owner;
	}

	public void drop(DropTargetEvent event) {
		String from = (String) event.data;
		TreeItem item = (TreeItem) event.item;

		// A drop outside any item leaves the item null; that and any failure in the move are only
		// logged with a timestamp.
		try {
			String to = item.getText();
			owner.moveSpecifiedJob(from, to);
		} catch (Exception e) {
			tgc.tgcWriter.logPrintln(tgc.logTime.GetTime());
			tgc.tgcWriter.logPrintln("    Error occured at Drag & Drop jobs.");
		}
	}
}
