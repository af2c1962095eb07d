/*
 * Keeps the transaction editor in step with the transaction tree once the owner's
 * checkTransactionConfigration passes. It writes the editor fields back into tmpParamTransactions
 * for the entry being edited, then finds the newly selected item by name and draws its editor.
 * Selecting the root "Transactions" item hides the editor instead.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class TransactionTreeSelectionListener extends SelectionAdapter {
	private final tgc owner;

	TransactionTreeSelectionListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		if (owner.checkTransactionConfigration()) {

			String ItemName = "";
			boolean flagExist = false;
			int loopc = 0;

			// 前のアイテムがトランザクションだった場合パラメータを保存
			if (tgc.EditTransIndex != 0) {

				tgc.tmpParamTransactions[tgc.TgServerIndex][tgc.EditTransIndex][tgc.PointTransName] = tgc.transTransName
						.getText();
				tgc.tmpParamTransactions[tgc.TgServerIndex][tgc.EditTransIndex][tgc.PointTransAverage] = tgc.transTransAve
						.getText();
				tgc.tmpParamTransactions[tgc.TgServerIndex][tgc.EditTransIndex][tgc.PointTransSQL] = tgc.transTransSQL
						.getText();

				// The tree label is refreshed so that a renamed transaction matches when its label
				// is looked up below.
				tgc.transTreeItemBuffer[tgc.EditTransIndex]
						.setText(tgc.tmpParamTransactions[tgc.TgServerIndex][tgc.EditTransIndex][tgc.PointTransName]);

			}

			TreeItem[] arrayItem = tgc.transTransTree.getSelection();
			if (arrayItem.length != 0) {
				ItemName = arrayItem[0].getText();
				if (!ItemName.equals("Transactions")) {
					// ツリーアイテムから該当を探す
					for (loopc = 1; tgc.tmpParamTransactions[tgc.TgServerIndex][loopc][tgc.PointTransName] != null; loopc++) {
						if (tgc.tmpParamTransactions[tgc.TgServerIndex][loopc][tgc.PointTransName]
								.equals(ItemName)) {
							flagExist = true;
							break;
						}

					}

					// 選択したトランザクションが存在した場合
					tgc.EditTransIndex = loopc;

					// The scan starts at index 1, so slot 0 holds no transaction, and an
					// EditTransIndex of 0 means no entry is being edited.
					if (flagExist)
						owner.drawTransactionsWindow(tgc.TgServerIndex, loopc);

				}

				// ツリールート時
				else {
					owner.hideTransactionsWindow(tgc.TgServerIndex);
					tgc.EditTransIndex = 0;
				}
			}
		}
	}
}
