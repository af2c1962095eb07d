import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class tgc$121 extends SelectionAdapter {
	private final tgc owner;

	tgc$121(tgc owner) {
		this.owner = owner;
	}

	/**
	 * Paired with tgc$122, so either checkbox sets the job option and mirrors the other.
	 */
	public void widgetSelected(SelectionEvent e) {

		// チェック状態に応じてデータベースパラメータの使用を切り替え
		owner.switchJobUseDatabaseParam(tgc.jobsUseAgentParam.getSelection());

		// もう一方のチェックボックスを同じ状態に合わせる
		tgc.jobsUseAgentParam2.setSelection(tgc.jobsUseAgentParam.getSelection());
	}
}
