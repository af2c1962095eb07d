/*
 * Selection handler that calls owner.goToWebsite only while tgc.commandMessenger.checkBusy returns
 * false; otherwise the click does nothing.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WebsiteAdapter extends SelectionAdapter {
	private final tgc owner;
	WebsiteAdapter(tgc owner) {
		this.owner = owner;
	}
public void widgetSelected(SelectionEvent e) {
   if (!tgc.commandMessenger.checkBusy()) {
      owner.goToWebsite();
   }
}
}
