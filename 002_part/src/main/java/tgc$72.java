import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class tgc$72
	extends SelectionAdapter {

	private final Text period;
	private final Shell cfg4m;
	private final tgc owner;
	
	tgc$72(tgc owner, Text period, Shell cfg4m) {
		this.owner = owner;
		this.period = period;
		this.cfg4m = cfg4m;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		// Unparsable text keeps the previous period; zero or negative numbers are stored as given.
		try {
			tgc.monitoringPeriod = Integer.parseInt(period.getText());
		} catch (Exception e) {
			owner.tgcout(tgc.MsgTypeErr, "TGC", "Specify Integral number as \"Monitoring Period\".");
		}
		// Closes even after a parse error.
		cfg4m.close();
	}

}
