/*
 * Appends lines to a file, reopening it in append mode on each call.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * The controller's log file writer (tgc.log).
 */
class TgcWriter {
	String logFile;

	TgcWriter(String logFile) {
		this.logFile = logFile;
	}

	public synchronized void logPrintln(String line) {
		try (BufferedWriter out = new BufferedWriter(new FileWriter(logFile, true))) {
			out.write(line + System.getProperty("line.separator"));
		} catch (Exception e) {
			// On any write failure, the line goes to standard error instead.
			System.err.println(line);
		}
	}
}
