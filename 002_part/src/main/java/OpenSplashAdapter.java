/*
 * Selection handler that calls owner.openSplash with the fixed argument true on each selection.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenSplashAdapter extends SelectionAdapter {
	private final tgc owner;
	OpenSplashAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
  owner.openSplash(true);
}
}
