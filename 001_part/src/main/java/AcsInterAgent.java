/*
 * Keeps a fixed table of InterAgent objects numbered 1 to MaxInterAgents, each with its own thread
 * slot, and passes every per-agent call to the agent at that number. initialize must run first,
 * because it creates the Tgout and LogTime helpers and every agent. setProperties then points the
 * log at a file. connect gives one agent its server, writer and log settings and starts it on a
 * new thread. After that, the status and monitor getters read what that agent's thread has parsed.
 */
import java.io.BufferedWriter;

/****************************************************************************
* AcsInterAgent.java
* Holds the InterAgent instances and their threads, and forwards calls
* to the agent selected by number.
*
* imported classes : In the same directory.
* InterAgent, Tgout, LogTime
*
*****************************************************************************/

class AcsInterAgent {

	Tgout tgout;
	LogTime logTime;

	String logFile = "";

	/**
	 * Both arrays hold MaxInterAgents + 1 slots so that agents can be indexed from 1. Slot 0 stays
	 * null, so agentNo must lie in 1..MaxInterAgents.
	 */
	static int MaxInterAgents	= 8;
	static Thread threadBuffers[]	= new Thread[MaxInterAgents + 1];
	static InterAgent interAgents[] = new InterAgent[MaxInterAgents + 1];

	public void initialize() {
		tgout = new Tgout();
		logTime = new LogTime();
		for (int i = 1; i <= MaxInterAgents; i ++) {
			interAgents[i] = new InterAgent(i);
			threadBuffers[i] = new Thread(interAgents[i]);
			interAgents[i].initialize();
		}
	}

	public void setProperties(String logFile) {
		this.logFile = logFile;
		tgout.setLogfileStream(this.logFile);
	}

	public int connect(int agentNo, String serverAddress, String serverPort, BufferedWriter bufWriter, String sysReturnStr) {
		interAgents[agentNo].setProperties(serverAddress, serverPort, bufWriter, sysReturnStr, logFile);
		// A Thread can be started only once, so each connect builds a fresh thread over the same
		// agent rather than reusing the one made in initialize.
		threadBuffers[agentNo] = new Thread(interAgents[agentNo]);
		threadBuffers[agentNo].start();
		return 0;
	}

	public int disconnect(int agentNo) {
		interAgents[agentNo].disconnect();
		return 0;
	}

	public int sendMessage(int agentNo, String tmpMessage) {
		return interAgents[agentNo].sendMessage(tmpMessage);
	}

	/**
	 * Before the first connect, the slot holds the unstarted thread from initialize, so this
	 * returns false.
	 */
	public boolean showTGThreadStatus(int agentNo) {
		return threadBuffers[agentNo].isAlive();
	}

	public int showTGStatus(int agentNo) {
		return interAgents[agentNo].checkTGStatus();
	}

	public int showAgentStatus(int agentNo) {
		return interAgents[agentNo].showAgentStatus();
	}

	public int getActiveAgents(int agentNo) {
		return interAgents[agentNo].getActiveAgents();
	}

	public int getSessions(int agentNo) {
		return interAgents[agentNo].getSessions();
	}

	public int getErrDisc(int agentNo) {
		return interAgents[agentNo].getErrDisc();
	}

	public int getErrors(int agentNo) {
		return interAgents[agentNo].getErrors();
	}

	public int getTPS(int agentNo) {
		return interAgents[agentNo].getTPS();
	}

	public boolean getMonitorUpdated(int agentNo) {
		return interAgents[agentNo].getMonitorUpdated();
	}

	public void resetMonitorUpdated(int agentNo) {
		interAgents[agentNo].resetMonitorUpdated();
	}

	public void clearThroughputStrings(int agentNo) {
		interAgents[agentNo].clearThroughputStrings();
	}

	public String getThroughputStrings(int agentNo) {
		return interAgents[agentNo].getThroughputStrings();
	}
}
