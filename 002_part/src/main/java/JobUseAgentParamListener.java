import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class JobUseAgentParamListener extends SelectionAdapter {
	private final tgc owner;

	JobUseAgentParamListener(tgc owner) {
		this.owner = owner;
	}

	/**
	 * Paired with JobUseAgentParam2Listener, so either checkbox sets the job option and mirrors the other.
	 */
	public void widgetSelected(SelectionEvent e) {

		// チェック状態に応じてデータベースパラメータの使用を切り替え
		owner.switchJobUseDatabaseParam(tgc.jobsUseAgentParam.getSelection());

		// もう一方のチェックボックスを同じ状態に合わせる
		tgc.jobsUseAgentParam2.setSelection(tgc.jobsUseAgentParam.getSelection());
	}
}
