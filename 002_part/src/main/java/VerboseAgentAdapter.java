/*
 * Selection handler that reads the checked state of tgc.mbVerboseAgent and passes it as true or
 * false to owner.P_verboseAgent.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VerboseAgentAdapter extends SelectionAdapter {
	private final tgc owner;
	VerboseAgentAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  if (tgc.mbVerboseAgent.getSelection()) {
      owner.P_verboseAgent(true);
  } else {
      owner.P_verboseAgent(false);
  }
}
}
