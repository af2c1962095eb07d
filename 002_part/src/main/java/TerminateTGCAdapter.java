import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TerminateTGCAdapter extends SelectionAdapter
{
  private final tgc this$0;

  TerminateTGCAdapter(tgc owner)
  {
    this.this$0 = owner;
  }

  /**
   * Delegates all shutdown to W_terminateTGC; this handler does nothing else.
   */
  public void widgetSelected(SelectionEvent event)
  {
    this.this$0.W_terminateTGC();
  }
}
