/*
 * Validates the period typed in the monitoring-period window, stores it in the shared static
 * tgc.monitoringPeriod, reports rejected input through the owner's tgcout, and then closes the
 * window.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class MonitoringPeriodOkListener
	extends SelectionAdapter {

	private final Text period;
	private final Shell cfg4m;
	private final tgc owner;
	
	MonitoringPeriodOkListener(tgc owner, Text period, Shell cfg4m) {
		this.owner = owner;
		this.period = period;
		this.cfg4m = cfg4m;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		// Text that is not a positive whole number keeps the previous period.
		try {
			// The throw sends zero and negative values, such as "-5", to the same catch and error
			// message as text that does not parse, such as "abc".
			if (Integer.parseInt(period.getText()) <= 0) throw new NumberFormatException();
			tgc.monitoringPeriod = Integer.parseInt(period.getText());
		} catch (Exception e) {
			owner.tgcout(tgc.MsgTypeErr, "TGC", "Specify Integral number as \"Monitoring Period\".");
		}
		cfg4m.close();
	}

}
