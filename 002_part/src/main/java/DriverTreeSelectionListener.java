/*
 * Rebuilds the database configuration tab for the JDBC driver picked in the driver tree.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class DriverTreeSelectionListener extends SelectionAdapter {
	private final tgc owner;

	DriverTreeSelectionListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {

		String ItemName = "";

		TreeItem[] arrayItem = tgc.dbJDBCdrvTree.getSelection();

		// An empty selection leaves the tab unchanged; with several items selected only the first
		// counts.
		if (arrayItem.length != 0) {
			ItemName = arrayItem[0].getText();
			owner.createTabConfDatabase(ItemName);
		}
	}
}
