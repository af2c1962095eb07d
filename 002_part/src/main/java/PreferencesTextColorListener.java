import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class PreferencesTextColorListener
	extends SelectionAdapter {

	private final Shell cfg4m;
	private final Text sampleArea;
	private final tgc owner;
	
	PreferencesTextColorListener(tgc owner, Shell cfg4m, Text sampleArea) {
		this.owner = owner;
		this.cfg4m = cfg4m;
		this.sampleArea = sampleArea;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		ColorDialog cd1 = new ColorDialog(cfg4m);
		cd1.setText("Select text color"); 
		RGB rgb1 = cd1.open();
		// open() returns null on cancel, and the pending color is then kept.
		if(rgb1 != null) {
			// Only the pending color changes; PreferencesOkListener or PreferencesApplyListener copy it into the active foreground.
			// The previous pick is disposed unless it is the active color.
			if (tgc.tmpColorConsoleForeground != tgc.colorConsoleForeground) tgc.tmpColorConsoleForeground.dispose();
			tgc.tmpColorConsoleForeground = new Color(tgc.display, rgb1);
			sampleArea.setForeground(tgc.tmpColorConsoleForeground);
		}
	}

}
