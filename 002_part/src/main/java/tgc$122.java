import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$122 extends SelectionAdapter {
	private final tgc owner;

	tgc$122(tgc owner) {
		this.owner = owner;
	}

	/**
	 * Paired with tgc$121, so either checkbox sets the job option and mirrors the other.
	 */
	public void widgetSelected(SelectionEvent e) {

		// チェック状態に応じてデータベースパラメータの使用を切り替え
		owner.switchJobUseDatabaseParam(tgc.jobsUseAgentParam2.getSelection());

		// もう一方のチェックボックスを同じ状態に合わせる
		tgc.jobsUseAgentParam.setSelection(tgc.jobsUseAgentParam2.getSelection());
	}
}
