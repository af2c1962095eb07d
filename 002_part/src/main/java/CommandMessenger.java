import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs an external command line (tg.bat, the desktop's opener) off the UI thread; its output
 * goes to the controller's console.
 */
class CommandMessenger {
	tgc owner;
	boolean busy = false;

	CommandMessenger(tgc owner) {
		this.owner = owner;
	}

	/** True from setCommandLine until the command has been started. */
	public boolean checkBusy() {
		return busy;
	}

	public void setCommandLine(String[] command) {
		busy = true;
		Thread thread = new Thread(() -> run(command));
		thread.setDaemon(true);
		thread.start();
	}

	void run(String[] command) {
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			busy = false;
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) out(tgc.MsgTypeInf, line);
		} catch (Exception e) {
			busy = false;
			out(tgc.MsgTypeErr, "Failed to run " + command[0] + " : " + e);
		}
	}

	void out(String type, String line) {
		if (!tgc.display.isDisposed()) tgc.display.asyncExec(() -> owner.tgcout(type, "CMD", line));
	}
}
