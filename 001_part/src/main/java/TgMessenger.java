//TGからのメッセージを受信してバッファに溜めるクラス
class TgMessenger implements Runnable{
	/**
	 * Source of raw text; must be set through setProperty() before run() starts.
	 */
	TgTalker tgTalker;

	String currentMessage="";
	StringBuffer messageBuffer;

	boolean flagRunning = true;
	//メッセージ有無フラグ
	boolean messageCount = false;
	
	String sysReturnStr;

	int suppressAgentTimer = 0;
	int messageBufferLength = 0;

	//Local Object
	Tgout tgout;
	LogTime logTime;
	
	/**
	 * Must precede setProperty(), which uses the tgout created here.
	 */
	public void initialize(String sysReturnStr) {
		this.sysReturnStr = sysReturnStr;
		tgout = new Tgout();
		tgout.initialize();
		logTime = new LogTime();
	}

	
	public void setProperty(TgTalker newTgTalker, String newLogfile){
		tgTalker=newTgTalker;
		tgout.setReturnStr(sysReturnStr);
		tgout.setLogfileStream(newLogfile);
	}

	/**
	 * Read once per loop pass, so a thread blocked in receiveMessage() stops only after that read
	 * returns.
	 */
	public void terminateMessenger(){
		flagRunning=false;
	}

	/**
	 * True from the first append until getMessage() empties the buffer.
	 */
	public boolean checkMessage(){
		return messageCount;
	}
	
	public int getMessageBufferLength(){
		return messageBufferLength;
	}

	/**
	 * Cuts before the third header found after position 0; with headers at 0, 40, 80 and 120 it
	 * returns the first three messages and keeps the rest. With fewer headers it returns the whole
	 * buffer. It needs the buffer that run() creates.
	 */
	public synchronized String getMessage(){
		String returnMessage="";
		
		int indexM = 0;
		for (int i=1;i<=3;i++){
			indexM=messageBuffer.indexOf(":TGSrvMsgBgn", indexM+1);
			if (indexM <0){
				indexM=messageBuffer.length();
				break;
			}
		}
		returnMessage=messageBuffer.substring(0,indexM);
		messageBuffer.delete(0,indexM);
		messageBufferLength = messageBuffer.length();
		if (messageBufferLength==0){
			messageCount=false;
		}
		return returnMessage;
	}

	public void run() {
		//スレッドが生きている限り受信タスクはエンドレス
		//受信したメッセージは随時メッセージバッファに格納
		messageCount = false;
		messageBuffer = new StringBuffer();
		
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    TgMessenger started.");
		while (flagRunning) {
			// An empty result, from a read error or end of stream, appends nothing and the loop
			// keeps going.
			currentMessage=tgTalker.receiveMessage();
			if (currentMessage.length()!=0) {
				synchronized (this) {
					messageBuffer.append(currentMessage);
					messageCount = true;
				}
			}
			try {
				Thread.sleep(1);
			} catch(Exception e) {
			}
		}
		tgout.logwriteln(logTime.GetTime());
		tgout.logwriteln("    TgMessenger stopped.");
	}
}
