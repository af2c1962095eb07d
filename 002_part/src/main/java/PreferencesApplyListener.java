/*
 * Applies the preferences window's pending choices without closing it. It copies the tmp color and
 * font fields into the active tgc settings, parses both scroll-buffer limits, and moves the three
 * monitor panes to a font built from the committed values. It then sets the region code and saves
 * the configuration through the owner.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

class PreferencesApplyListener
	extends SelectionAdapter {

	private final Text scrollBufferSysEve;
	private final Text scrollBufferConsole;
	private final Combo tgcLanguage;
	private final tgc owner;
	
	PreferencesApplyListener(tgc owner, Text scrollBufferSysEve, Text scrollBufferConsole, Combo tgcLanguage) {
		this.owner = owner;
		this.scrollBufferSysEve = scrollBufferSysEve;
		this.scrollBufferConsole = scrollBufferConsole;
		this.tgcLanguage = tgcLanguage;
	}

	/**
	 * Commits and saves like PreferencesOkListener but leaves the window open and its open flag set.
	 */
	public void widgetSelected(SelectionEvent selectionEvent) {
		tgc.colorConsoleForeground = tgc.tmpColorConsoleForeground;
		tgc.colorConsoleBackground = tgc.tmpColorConsoleBackground;
		tgc.stateFontName = tgc.tmpStateFontName;
		tgc.stateFontHeight = tgc.tmpStateFontHeight;
		tgc.stateFontStyle = tgc.tmpStateFontStyle;
		
		try {
			// Text that fails to parse, or parses to zero or less, falls back to 20 lines; "0" and
			// "abc" both give 20.
			tgc.messageWindowMaxLines = Integer.parseInt(scrollBufferSysEve.getText());
			if ( tgc.messageWindowMaxLines <= 0 ) {
				tgc.messageWindowMaxLines = 20;
			}
		} catch (Exception e0) {
			tgc.messageWindowMaxLines = 20;
		}
		
		try {
			// The console buffer follows the same rule, with a fallback of 1000 lines.
			tgc.consoleMaxLines = Integer.parseInt(scrollBufferConsole.getText());
			if ( tgc.consoleMaxLines <= 0 ) {
				tgc.consoleMaxLines = 1000;
			}
		} catch (Exception e0) {
			tgc.consoleMaxLines = 1000;
		}
		
		FontData cmntrfontData = new FontData(tgc.stateFontName, tgc.stateFontHeight, tgc.stateFontStyle);
		Font font1 = new Font(tgc.shell.getDisplay(), cmntrfontData);
		// This is read before the panes switch fonts, so the font being replaced can still be
		// disposed afterwards.
		Font font0 = tgc.mntrConsole.getFont();
		
		if (tgc.TGConnectionStatus) {
			owner.setConsoleColor(true);
		}
		tgc.mntrConsole.setFont(font1);
		tgc.mntrTPS.setFont(font1);
		tgc.mntrAgent.setFont(font1);
		font0.dispose();	// the three panes' previous font

		// Index 0 gives EN; any other index, including -1 when nothing is selected, gives JP.
		if (tgcLanguage.getSelectionIndex() == 0) {
			tgc.RegionID = "EN";
		} else {
			tgc.RegionID = "JP";
		}
		
		owner.P_saveTgcConfiguration();
	}

}
