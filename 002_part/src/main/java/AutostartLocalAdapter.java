/*
 * Selection handler that copies the checked state of tgc.mbAutostartLocalTGServer into the static
 * boolean tgc.autostartLocalTGServer on every selection event.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AutostartLocalAdapter extends SelectionAdapter {
	private final tgc owner;
	AutostartLocalAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  if (tgc.mbAutostartLocalTGServer.getSelection()) {
    tgc.autostartLocalTGServer = true;
  } else {
    tgc.autostartLocalTGServer = false;
  }
}
}
