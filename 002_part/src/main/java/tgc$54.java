import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$54
	extends SelectionAdapter {

	private final tgc owner;
	
	tgc$54(tgc owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent selectionEvent) {
		if (!tgc.statusOpenConfigureTGC) {
			owner.W_ConfigureTGC();
		}
	}

}
