/*
 * Lets the user choose a font for the preferences sample. It opens a FontDialog seeded with the
 * pending tmpStateFont values, and on a pick stores the new name, height and style back into those
 * tmp fields. PreferencesOkListener or PreferencesApplyListener later commit them.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class PreferencesFontListener
	extends SelectionAdapter {

	private final Shell cfg4m;
	private final Text sampleArea;
	private final tgc owner;
	
	PreferencesFontListener(tgc owner, Shell cfg4m, Text sampleArea) {
		this.owner = owner;
		this.cfg4m = cfg4m;
		this.sampleArea = sampleArea;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		// Seeding from the tmp fields rather than the committed ones makes an earlier unsaved pick
		// the dialog's starting point.
		FontData cmntrfontData = new FontData(tgc.tmpStateFontName, tgc.tmpStateFontHeight, tgc.tmpStateFontStyle);
		FontDialog fontDialog = new FontDialog(cfg4m);
		fontDialog.setFontData(cmntrfontData); 
		cmntrfontData = fontDialog.open();
		// Null means cancelled and the pending values stay. Each pick creates a new Font shown
		// only on the sample, and disposes the sample's previous one.
		if(cmntrfontData != null) {
			tgc.tmpStateFontName = cmntrfontData.getName();
			tgc.tmpStateFontHeight = cmntrfontData.getHeight();
			tgc.tmpStateFontStyle = cmntrfontData.getStyle();
			Font font1 = new Font(tgc.shell.getDisplay(), cmntrfontData);
			Font font0 = sampleArea.getFont();
			sampleArea.setFont(font1);
			font0.dispose();
		}
	}

}
