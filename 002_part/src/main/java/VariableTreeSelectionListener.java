/*
 * Keeps the variable editor in step with the variable tree once the owner's
 * checkVariableConfigration passes. It writes the fields of the entry being edited back into
 * tmpParamVariables, then finds the newly selected item by name and draws its editor. Selecting
 * the root "Variables" item hides the editor instead. EditValIndex tracks the entry being edited,
 * and 0 means none.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class VariableTreeSelectionListener extends SelectionAdapter {
	private final tgc owner;

	VariableTreeSelectionListener(tgc owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		if (owner.checkVariableConfigration()) {

			String ItemName = "";
			boolean flagExist = false;
			int loopc = 0;

			// 前のアイテムが変数だった場合パラメータを保存
			if (tgc.EditValIndex != 0) {

				tgc.tmpParamVariables[tgc.TgServerIndex][tgc.EditValIndex][tgc.PointVariableName] = tgc.valsValName
						.getText();

				// The type is stored as the selection index in text form; for example, the third
				// entry is saved as "2".
				tgc.tmpParamVariables[tgc.TgServerIndex][tgc.EditValIndex][tgc.PointVariableType] = Integer
						.toString(tgc.valsValType.getSelectionIndex());

				tgc.tmpParamVariables[tgc.TgServerIndex][tgc.EditValIndex][tgc.PointVariableMax] = tgc.valsValMax
						.getText();
				tgc.tmpParamVariables[tgc.TgServerIndex][tgc.EditValIndex][tgc.PointVariableMin] = tgc.valsValMin
						.getText();

				tgc.tmpParamVariables[tgc.TgServerIndex][tgc.EditValIndex][tgc.PointVariableList] = tgc.valsValList
						.getText();

				// The tree item is relabelled so that a renamed variable matches when its label is
				// looked up below.
				tgc.valsTreeItemBuffer[tgc.EditValIndex]
						.setText(tgc.tmpParamVariables[tgc.TgServerIndex][tgc.EditValIndex][tgc.PointVariableName]);
			}

			TreeItem[] arrayItem = tgc.valsValTree.getSelection();
			if (arrayItem.length != 0) {
				ItemName = arrayItem[0].getText();
				if (!ItemName.equals("Variables")) {
					// ツリーアイテムから該当を探す
					for (loopc = 1; tgc.tmpParamVariables[tgc.TgServerIndex][loopc][tgc.PointVariableName] != null; loopc++) {
						if (tgc.tmpParamVariables[tgc.TgServerIndex][loopc][tgc.PointVariableName]
								.equals(ItemName)) {
							flagExist = true;
							break;
						}

					}

					// 選択した変数が存在した場合
					tgc.EditValIndex = loopc;

					// The scan starts at index 1, so slot 0 holds no variable, and an EditValIndex
					// of 0 stays reserved for no entry being edited.
					if (flagExist)
						owner.drawVariablesWindow(tgc.TgServerIndex, loopc);

				}

				// ツリールート時
				else {
					owner.hideVariablesWindow(tgc.TgServerIndex);
					tgc.EditValIndex = 0;
				}
			}
		}
	}
}
