import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class JobUseAgentParam2Listener extends SelectionAdapter {
	private final tgc owner;

	JobUseAgentParam2Listener(tgc owner) {
		this.owner = owner;
	}

	/**
	 * Paired with JobUseAgentParamListener, so either checkbox sets the job option and mirrors the other.
	 */
	public void widgetSelected(SelectionEvent e) {

		// チェック状態に応じてデータベースパラメータの使用を切り替え
		owner.switchJobUseDatabaseParam(tgc.jobsUseAgentParam2.getSelection());

		// もう一方のチェックボックスを同じ状態に合わせる
		tgc.jobsUseAgentParam.setSelection(tgc.jobsUseAgentParam2.getSelection());
	}
}
