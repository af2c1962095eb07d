/*
 * Runs one client session against a server. run, started on its own thread, opens the connection
 * through TgTalker and starts a TgMessenger thread that collects incoming text. It then polls that
 * messenger every 100 ms and splits each batch into framed messages. Monitor frames update row 0
 * of mntrMessages and raise monitorUpdated, command frames go to executeTGServerCommand, and the
 * getters read those fields from the caller's thread. setProperties must come before the thread
 * starts; disconnect only clears a flag the loop checks, after which run sends "exit" and stops
 * the messenger.
 */
import java.io.BufferedWriter;
import java.util.StringTokenizer;

/****************************************************************************
* InterAgent.java
* Connects to one slave server, parses its messages and keeps
* the latest monitor values and throughput statistics.
*
* imported classes : In the same directory.
* TgTalker, TgMessenger, Tgout, LogTime
*
*****************************************************************************/

class InterAgent implements Runnable {

	TgMessenger tgMessenger;

	Thread threadBuffer;
	TgTalker tgTalker;
	String logFile = "";

	static String NetSvHead	= ":TGSrvMsgBgn";
	static String NetSvFoot	= ":TGSrvMsgEnd";
	static String NetClHead	= ":TGCltMsgBgn";
	static String NetClFoot	= ":TGCltMsgEnd";
	static String NetSvID	= ":N";
	static String MsgDestCon	= ":CONS";
	static String MsgDestEvt	= ":EVNT";
	static String MsgDestCmd	= ":CMND";
	static String MsgDestMlt	= ":MLTI";
	static String MsgTypeInf	= ":INFO";
	static String MsgTypeVbs	= ":VERB";
	static String MsgTypeMnt	= ":MNTR";
	static String MsgTypeWrn	= ":WARN";
	static String MsgTypeErr	= ":EROR";
	static String MsgTypeAEr	= ":AERR";

	static String MsgTypeSysRetCodeNum	= ":SRCN";
	static String MsgTypeSysRetCodeStr	= ":SRCS";
	static String MsgTypeTGStartupStat	= ":TGSS";
	static String MsgTypeTargetDBInfo		= ":TDBI";

	static String MsgTypeMonitorStart		= ":MNTS";
	static String MsgTypeMonitorEND		= ":MNTE";
	static String MsgTypeMonitorResult	= ":MNTR";
	static String MsgTypeCheckConfStart	= ":CFGS";
	static String MsgTypeCheckConfEnd		= ":CFGE";
	static String MsgTypeTPSMntrDisable	= ":TPSD";
	static String MsgTypeTGShutdown		= ":TGSD";
	static String MsgTypeTGConnect		= ":TGCN";
	static String MsgTypeTGDisconnect		= ":TGDC";
	static String MsgTypeTGJobStart		= ":TGJS";
	static String MsgTypeTGJobEnd		= ":TGJE";
	static String MsgTypeSyncComplete		= ":SYNC";
	static String MsgTypeReloadConfig		= ":RLCF";
	static String MsgTypeSearchDriver		= ":SRDR";
	static String MsgTypeThroughputSource	= ":TRPT";

	/**
	 * Number of digits in the size field of each frame header.
	 */
	int LengthMsgSize = 8;
	String currentMessage = "";
	/**
	 * Holds an incomplete trailing frame from one batch; the next batch is appended to it before
	 * parsing.
	 */
	String remainMessage = "";

	int currentMessageLength, messagePointer, currentMessagePointer, messageSizeInt;
	int msgPointStart, msgPointEnd, parseCount;

	String messageHeader = "";
	String messageDest = "";
	String messageID = "";
	String messageType = "";
	String messageSize = "";
	String messageContent = "";
	String[][] mntrMessages;

	int id;
	/**
	 * Status codes: -4 set before a connection attempt, -2 while connecting, -1 connected and
	 * sending setup, 0 ready, -3 when connect or disconnect failed, and 1 once "exit" was sent.
	 */
	int interAgentStatus = -4;
	boolean interAgentAlive;
	boolean monitorUpdated = false;

	String connectAddress;
	int connectPort;
	String sysReturnStr;
	int sysDelimiterCnt;

	/**
	 * End offsets of each header field, measured from the start of a frame; run derives them from
	 * the lengths of the marker strings.
	 */
	int EndptHeaderNet;
	int EndptTGServerID;
	int EndptDest;
	int EndptHeaderTyp;
	int EndptMsgSize;

	Tgout tgout;
	LogTime logTime;

	InterAgent(int id) {
		this.id = id;		// ID Assign
	}

	public void initialize() {
		// Only row 0 is used. Columns 1 to 3 are never set by the monitor parser. Columns 5 to 7
		// hold "n/m" pairs, and the getters return n.
		mntrMessages = new String[9][10];

		mntrMessages[0][0] = " ";
		mntrMessages[0][1] = " ";
		mntrMessages[0][2] = " ";
		mntrMessages[0][3] = " ";
		mntrMessages[0][4] = " ";		/* State      */
		mntrMessages[0][5] = "0/0";		/* Agents     */
		mntrMessages[0][6] = "0/0";		/* Sessions   */
		mntrMessages[0][7] = "0/0";		/* ErrDisc    */
		mntrMessages[0][8] = "0";		/* Errors     */
		mntrMessages[0][9] = "0";		/* TPS        */

		tgout = new Tgout();
		logTime = new LogTime();
	}

	public void setProperties(String address, String port, BufferedWriter bufWriter, String sysReturnStr, String logFile) {
		interAgentAlive = true;
		interAgentStatus = -4;
		connectAddress = address;
		// The port arrives as text, so a non-numeric value throws NumberFormatException here,
		// before the return string, writer and log file are stored.
		connectPort = Integer.parseInt(port);
		this.sysReturnStr = sysReturnStr;
		sysDelimiterCnt = sysReturnStr.length();
		tgout.setOutputStream(bufWriter);
		this.logFile = logFile;
		tgout.setLogfileStream(this.logFile);
	}

	public int checkTGStatus() {
		return interAgentStatus;
	}

	public void disconnect() {
		// Only clears the flag. run sees it on its next pass, after finishing the current batch
		// and its 100 ms sleep, and then does the exit exchange.
		interAgentAlive = false;
	}

	public int sendMessage(String tmpMessage) {
		// tgTalker is created at the start of run, so this depends on connect having started the
		// thread.
		return tgTalker.sendMessage(tmpMessage);
	}

	public int showAgentStatus() {
		// Returns -2 unless the session is ready (status 0). When ready, it maps the state column:
		// DISC gives -1, WAIT gives 0, ACTV gives 1, and any other text leaves -2.
		int returnVal = -2;
		if (interAgentStatus == 0) {
			try {
				if (mntrMessages[0][4].equals("DISC"))
					returnVal = -1;
				if (mntrMessages[0][4].equals("WAIT"))
					returnVal = 0;
				if (mntrMessages[0][4].equals("ACTV"))
					returnVal = 1;
			} catch (Exception e) {
			returnVal = -2;
			}
		} else {
			returnVal = -2;
		}

		return returnVal;
	}

	public int getActiveAgents() {
		// Returns the text before the slash as an int: "3/4" gives 3, and the initial "0/0" gives
		// 0.
		StringTokenizer st = new StringTokenizer(mntrMessages[0][5], "/");
		return Integer.parseInt(st.nextToken());
	}

	public int getSessions() {
		StringTokenizer st = new StringTokenizer(mntrMessages[0][6], "/");
		return Integer.parseInt(st.nextToken());
	}

	public int getErrDisc() {
		StringTokenizer st = new StringTokenizer(mntrMessages[0][7], "/");
		return Integer.parseInt(st.nextToken());
	}

	public int getErrors() {
		StringTokenizer st = new StringTokenizer(mntrMessages[0][8], "/");
		return Integer.parseInt(st.nextToken());
	}

	public int getTPS() {
		// Unlike the other getters, this splits on every character of sysReturnStr, so line-ending
		// characters the server appended to the TPS value are dropped.
		StringTokenizer st = new StringTokenizer(mntrMessages[0][9], sysReturnStr);
		return Integer.parseInt(st.nextToken());
	}

	public boolean getMonitorUpdated() {
		return monitorUpdated;
	}

	public void resetMonitorUpdated() {
		monitorUpdated = false;
	}

	String throughputStrings = "";
	public String clearThroughputStrings() {
		// Assigns the empty string and returns it, so the caller gets the cleared value.
		return throughputStrings = "";
	}

	public String getThroughputStrings() {
		return throughputStrings;
	}

	public void run() {
		tgTalker = new TgTalker();
		tgTalker.initialize();

		tgMessenger = new TgMessenger();
		tgMessenger.initialize(sysReturnStr);
		tgMessenger.setProperty(tgTalker, logFile);

		threadBuffer = new Thread(tgMessenger);
		threadBuffer.start();

		// The status becomes -2 only after the messenger thread is running. It becomes 0 only
		// after the socket connects and all three setup commands are sent.
		interAgentStatus = -2;

		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    Now connecting to slave server [" + connectAddress + ":" + connectPort + "]... (InterAgent No[" + id + "])");
		if (tgTalker.connectTg(connectAddress, connectPort) == 0) {
			interAgentStatus = -1;

			tgTalker.sendMessage("net initialize 0d0a:3");

			tgTalker.sendMessage("set tpsmonitor true");
			tgTalker.sendMessage("set id " + id);
			interAgentStatus = 0;
			tgout.logwriteln(logTime.GetTime());
			tgout.logwriteln("    Connectted to slave server [" + connectAddress + ":" + connectPort + "] successfully. (InterAgent No[" + id +"])");
		} else {
			interAgentStatus = -3;
			tgout.logwriteln(logTime.GetTime());
			tgout.logwriteln("    Failed to connect to slave server [" + connectAddress + ":" + connectPort + "]. (InterAgent No[" + id + "])");
		}

		// Worked from the marker lengths: a 12-character header, then ':' and a one-character ID
		// ending at 14, then a 5-character destination ending at 19 and a 5-character type ending
		// at 24. After that come one skipped character and an 8-digit size ending at 33, then one
		// separator, and the content starts at offset 34. For example, a size of 00000010 puts the
		// content at 34..44 and the next frame at 44.
		EndptHeaderNet		= NetSvHead.length();
		EndptTGServerID		= EndptHeaderNet + NetSvID.length();
		EndptDest		= EndptTGServerID + MsgDestCon.length();
		EndptHeaderTyp		= EndptDest + MsgTypeVbs.length();
		EndptMsgSize		= EndptHeaderTyp + LengthMsgSize + 1;

		// Exits when disconnect clears interAgentAlive or TgTalker reports a negative status. Each
		// pass handles at most one batch from the messenger and then sleeps 100 ms.
		while (true) {
			if (!interAgentAlive)
				break;

			if (tgTalker.checkStatus() < 0)
				break;

			if (tgMessenger.checkMessage()) {
				currentMessage = "";
				currentMessage += tgMessenger.getMessage();
				// The saved fragment goes in front so that a frame split across two batches is
				// parsed whole.
				if (!(remainMessage.length() == 0)) {
					tgout.logwriteln(logTime.GetTime());
					tgout.logwriteln("    Message has been re-builded.");
					currentMessage = remainMessage + currentMessage;
					remainMessage = "";
				}

				currentMessageLength = currentMessage.length();
				messagePointer = 0;
				parseCount = 0;

				// Walks the batch frame by frame; messagePointer always marks the start of the
				// next unparsed frame.
				while (true) {
					if (messagePointer >= currentMessageLength) break;
					try {
						// If fewer than 12 characters are left, the header itself is cut off, and
						// the tail is kept for the next batch.
						messageHeader = currentMessage.substring(messagePointer, messagePointer + EndptHeaderNet);
					} catch (Exception e) {
						tgout.logwriteln(logTime.GetTime());
						tgout.logwriteln("    Maybe received too short message. less than " + EndptHeaderNet + "Characters.");
						messageHeader = "";
						remainMessage = currentMessage.substring(messagePointer);
						break;
					}
					// Text that does not begin with the server header ends the batch without being
					// saved, so the rest of this batch is discarded.
					if (!messageHeader.equals(NetSvHead)) break;
					try {
						messageID	= currentMessage.substring(messagePointer + EndptHeaderNet + 1, messagePointer + EndptTGServerID);
						messageDest	= currentMessage.substring(messagePointer + EndptTGServerID, messagePointer + EndptDest);
						messageType	= currentMessage.substring(messagePointer + EndptDest, messagePointer + EndptHeaderTyp);
						messageSize	= currentMessage.substring(messagePointer + EndptHeaderTyp + 1, messagePointer + EndptMsgSize);
						// A cut-off header or a non-numeric size also saves the tail and stops
						// parsing this batch.
						messageSizeInt	= Integer.parseInt(messageSize);
					} catch (Exception e) {
						tgout.logwriteln(logTime.GetTime());
						tgout.logwriteln("    Illigal header message. message was broken?");
						messageSizeInt = 0;
					 	remainMessage = currentMessage.substring(messagePointer);
						break;
					}

					// Full frame length is the content size plus 34 header characters; for
					// example, 10 + 33 + 1 = 44.
					currentMessagePointer = messageSizeInt + EndptMsgSize + 1;
					try {
						msgPointStart = messagePointer + EndptMsgSize + 1;
						msgPointEnd = currentMessagePointer + messagePointer;
						// If the content runs past the end of the batch, substring throws. The
						// frame is logged and saved whole in remainMessage so the next batch can
						// complete it.
						messageContent = currentMessage.substring(msgPointStart, msgPointEnd);
					} catch (Exception e1) {
						tgout.logwriteln("==== INFORMATION MESSAGE START HERE ============================");
						tgout.logwriteln(logTime.GetTime());
						tgout.logwriteln("INFORMATION : Exception occured in substring one message from message buffer.");
						tgout.logwriteln("Header size basis  : " + EndptMsgSize + "+1 (:) characters.");
						tgout.logwriteln("Message length     : " + currentMessageLength + " characters.");
						tgout.logwriteln("recieved message   : \"" + currentMessage + "\"");
						tgout.logwriteln("Net message header : " + messageHeader);
						tgout.logwriteln("Net message dest   : " + messageDest);
						tgout.logwriteln("Net message type   : " + messageType);
						tgout.logwriteln("Net message size   : " + messageSize);
						tgout.logwriteln("Parse count        : " + parseCount);
						tgout.logwriteln("Start of substring : " + msgPointStart);
						tgout.logwriteln("End of substring   : " + msgPointEnd);
						tgout.logwriteln("Message to save    : \"" + currentMessage.substring(messagePointer) + "\"");
						tgout.logwriteln("================================================================");

						remainMessage = currentMessage.substring(messagePointer);
						break;
					}
					// The pointer advances only after the content has been cut out, so a failed
					// frame is retried from its header.
					messagePointer += currentMessagePointer;

					// Within the console destination, only the monitor type changes state; the
					// other types are matched and ignored.
					if (messageDest.equals(MsgDestCon)) {
						if (messageType.equals(MsgTypeInf))
							;
						if (messageType.equals(MsgTypeErr))
							;
						if (messageType.equals(MsgTypeVbs))
							;
						if (messageType.equals(MsgTypeAEr))
							;
						if (messageType.equals(MsgTypeMnt)) {
							// The first seven space-separated tokens are read as name:value. Each
							// value, taken after the first colon, lands in a fixed column: the
							// first token in column 0, then columns 4 to 9. A token with no colon
							// is stored whole, since indexOf gives -1 and substring starts at 0.
							StringTokenizer st = new StringTokenizer(messageContent, " ");
							String token = st.nextToken();
							mntrMessages[0][0] = token.substring(token.indexOf(":") + 1);

							token = st.nextToken();
							mntrMessages[0][4] = token.substring(token.indexOf(":") + 1);

							token = st.nextToken();
							mntrMessages[0][5] = token.substring(token.indexOf(":") + 1);

							token = st.nextToken();
							mntrMessages[0][6] = token.substring(token.indexOf(":") + 1);

							token = st.nextToken();
							mntrMessages[0][7] = token.substring(token.indexOf(":") + 1);

							token = st.nextToken();
							mntrMessages[0][8] = token.substring(token.indexOf(":") + 1);

							token = st.nextToken();
							mntrMessages[0][9] = token.substring(token.indexOf(":") + 1);

							// Raised only after all seven columns are stored; it stays set until
							// resetMonitorUpdated clears it.
							monitorUpdated = true;
						}
					}

					if (messageDest.equals(MsgDestEvt)) {
						;
					}

					if (messageDest.equals(MsgDestCmd)) {
						executeTGServerCommand(messageType, messageContent);
					}

					if (messageDest.equals(MsgDestMlt)) {
						;
					}

					parseCount ++;
				}
			}
			try { Thread.sleep(100); } catch (Exception ie) {}
		}
		// "exit" is sent only if the session reached the ready state. On success the status
		// becomes 1; otherwise it becomes -3.
		if (interAgentStatus == 0) {
			tgout.logwriteln(logTime.GetTime());
			tgout.logwriteln("    Now disconnecting from slave server [" + connectAddress + ":" + connectPort + "]... (InterAgent No[" + id +"])");
			if (tgTalker.sendMessage("exit") == 0) {
				interAgentStatus = 1;
				tgout.logwriteln(logTime.GetTime());
				tgout.logwriteln("    Disconnectted from slave server [" + connectAddress + ":" + connectPort + "] successfully. (InterAgent No[" + id +"])");
			} else {
				interAgentStatus = -3;
				tgout.logwriteln(logTime.GetTime());
				tgout.logwriteln("    Failed to disconnect from slave server [" + connectAddress + ":" + connectPort + "] successfully. (InterAgent No[" + id +"])");
			}
		}
		// Reached after the loop ends for either reason, including after a failed connection.
		tgMessenger.terminateMessenger();
	}

	public void executeTGServerCommand(String commandType, String commandText) {
		// Only the throughput-source type is handled. Its whole text replaces the previous
		// throughputStrings until clearThroughputStrings empties it.
		if (commandType.equals(MsgTypeThroughputSource)) {
			throughputStrings = commandText;
			tgout.logwriteln(logTime.GetTime());
			tgout.logwriteln("    Recieved throughput statistics from slave server [" + connectAddress + ":" + connectPort + "] successfully. (InterAgent No[" + id +"])");
		}
	}
}
