/*
 * Forwards any selection to the owner's W_terminateTGC; the event is not inspected.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TerminateTGCAdapter extends SelectionAdapter
{
  private final tgc owner;

  TerminateTGCAdapter(tgc owner)
  {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event)
  {
    this.owner.W_terminateTGC();
  }
}
