/*
 * Manages editing of server entries through the tree. On each selection change it validates the
 * form, saves the form into tmpParamRServers for the entry being left, finds the newly selected
 * entry and draws its details. EditRServIndex links these steps, and zero means no entry is being
 * edited.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class RservTreeSelectionListener extends SelectionAdapter {

	private final tgc owner;

	RservTreeSelectionListener(final tgc owner) {

		this.owner = owner;
		
		return;
	}
	
	public void widgetSelected (SelectionEvent event){

		// A failed check skips everything, so the form is not saved and the edit index stays the
		// same.
		if(owner.checkRServersConfigration()) {

			boolean detailID = false;
			int index = 0;

			// The previous entry is saved before the new selection is read, so form edits are
			// kept. Its tree label is also refreshed to the new address:port.
			if(tgc.EditRServIndex != 0){

				tgc.tmpParamRServers[tgc.TgServerIndex][tgc.EditRServIndex][tgc.PointRservTGServerAddress] = tgc.rservHostName.getText();
				tgc.tmpParamRServers[tgc.TgServerIndex][tgc.EditRServIndex][tgc.PointRservTGServerPort]    = tgc.rservPortNumber.getText();

				if (tgc.rservEnableServer.getSelection()) {
					tgc.tmpParamRServers[tgc.TgServerIndex][tgc.EditRServIndex][tgc.PointRservEnable] = "1";
				} else {
					tgc.tmpParamRServers[tgc.TgServerIndex][tgc.EditRServIndex][tgc.PointRservEnable] = "0";
				}

				tgc.rservTreeItemBuffer[tgc.EditRServIndex].setText(tgc.tmpParamRServers[tgc.TgServerIndex][tgc.EditRServIndex][tgc.PointRservTGServerAddress] + ":" +
				                                                     tgc.tmpParamRServers[tgc.TgServerIndex][tgc.EditRServIndex][tgc.PointRservTGServerPort]);

			}

			TreeItem[] itemSelected = tgc.rservRservTree.getSelection();

			if(itemSelected.length == 0){

				return;

			}

			String  itemSelectedName = itemSelected[0].getText();
			String  itemSelectedIndex;

			// Selecting the root item hides the detail view and resets the edit index to zero.
			if(itemSelectedName.equals("TG Servers")){
				owner.hideRServersWindow(tgc.TgServerIndex);
				tgc.EditRServIndex = 0;
			} else {

				index = 1;
				itemSelectedIndex = "";

				// Entries start at index 1 and end at the first null address. Each entry is
				// matched by its label, for example address alpha and port 8080 give "alpha:8080".
				while(tgc.tmpParamRServers[tgc.TgServerIndex][index][tgc.PointRservTGServerAddress] != null) {

					itemSelectedIndex = tgc.tmpParamRServers[tgc.TgServerIndex][index][tgc.PointRservTGServerAddress]
					             + ":" + tgc.tmpParamRServers[tgc.TgServerIndex][index][tgc.PointRservTGServerPort];

					if(itemSelectedIndex.equals(itemSelectedName)){
						detailID = true;
						break;
					}

					index = index + 1;

				}

				// With no match, index ends on the first empty slot and the detail view is not
				// drawn.
				tgc.EditRServIndex = index;
				if(detailID) {

					owner.drawRServersWindow(tgc.TgServerIndex, index);

				}

			}
		}

		return;
	}

}
