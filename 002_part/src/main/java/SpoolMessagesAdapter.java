/*
 * Selection handler that reads the checked state of tgc.mbSpoolMessages and passes it as true or
 * false to owner.P_SpoolMessages.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SpoolMessagesAdapter extends SelectionAdapter {
	private final tgc owner;
	SpoolMessagesAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  if (tgc.mbSpoolMessages.getSelection()) {
      owner.P_SpoolMessages(true);
  } else {
      owner.P_SpoolMessages(false);
  }
}
}
