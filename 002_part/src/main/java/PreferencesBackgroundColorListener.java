import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class PreferencesBackgroundColorListener
	extends SelectionAdapter {

	private final Shell cfg4m;
	private final Text sampleArea;
	private final tgc owner;
		
	PreferencesBackgroundColorListener(tgc owner, Shell cfg4m, Text sampleArea) {
		this.owner = owner;
		this.cfg4m = cfg4m;
		this.sampleArea = sampleArea;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		ColorDialog cd2 = new ColorDialog(cfg4m);
		cd2.setText("Select background color"); 
		RGB rgb2 = cd2.open();
		// open() returns null on cancel, and the pending color is then kept.
		if (rgb2 != null) {
			// Only the pending color changes; PreferencesOkListener or PreferencesApplyListener copy it into the active background.
			// The previous pick is disposed unless it is the active color.
			if (tgc.tmpColorConsoleBackground != tgc.colorConsoleBackground) tgc.tmpColorConsoleBackground.dispose();
			tgc.tmpColorConsoleBackground = new Color(tgc.display, rgb2);
			sampleArea.setBackground(tgc.tmpColorConsoleBackground);
		}
	}

}
