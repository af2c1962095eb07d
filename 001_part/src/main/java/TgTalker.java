/*
 * Keeps one client socket to a TG server and exchanges raw text over it: connectTg() opens it,
 * sendMessage() writes one line and receiveMessage() returns whatever a single read delivered.
 * initialize() must come first, since it creates the 65536-byte receive buffer and the line
 * separator. Each call records its result in errorFlag (0 success, -1 connect, -2 send, -3
 * receive), which checkStatus() returns.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class TgTalker {
	//以下の変数は共通
	BufferedReader inStream;
	BufferedWriter outStream;
	int receivedSize;
	// 受信文字列とバッファ
	String rcvdString;
	byte[] rcvdBuffer;
	//ソケット用宣言
	InputStream input;
	OutputStream output;
	//戻り値
	int returnCode = 0;

	String connectAddress;
	int connectPort;

	int debugMode = 0;
	
	String sysReturnStr;

	int errorFlag = 0;

	public void initialize() {
		// 変数と配列の初期化
		rcvdBuffer = new byte[65536];
		sysReturnStr = System.getProperty("line.separator");
	}
	
	public void setDebugMode(){
		debugMode = 1 ;
	}

	public int checkStatus(){
		return errorFlag;
	}
	
	//■■■メッセージ送受信の初期設定■■■
	public int connectTg(String newConnectAddress, int newConnectPort) {

		try {
			connectAddress = newConnectAddress;
			connectPort = newConnectPort;
			// The Socket itself is not kept; only its two streams are stored.
			Socket sock = new Socket(connectAddress, connectPort);
			// インプット設定
			input = sock.getInputStream();
			// アウトプット設定
			output = sock.getOutputStream();
			errorFlag = 0;
			returnCode = 0;
		} catch (Exception ex) {
			errorFlag = -1;
			returnCode = 1;
		}
		return returnCode;
	}


	//■■■メッセージ送信■■■
	public int sendMessage(String strSend) {
		int returnCode = 0;
		try {
			// The separator ends each message as one line; bytes use the platform default charset.
			strSend = strSend + sysReturnStr;
			output.write(strSend.getBytes());
			errorFlag = 0;
		} catch (Exception ex) {
			errorFlag = -2;
			returnCode = 1;
		}
		return returnCode;
	}
	
	//■■■メッセージ受信■■■
	public String receiveMessage() {
		String returnStr="";
		try {
			returnStr = "";
			// One read returns whatever has arrived, up to 65536 bytes, so a message may be split
			// or several joined; at end of stream it gives -1, the String constructor then throws,
			// and the result is "" with errorFlag -3.
			receivedSize = input.read(rcvdBuffer);
			if (debugMode == 1){
				System.out.println("TgTK:received bytes : " + receivedSize);
			}
			returnStr = new String(rcvdBuffer, 0, receivedSize);
			errorFlag = 0;
			if (debugMode == 1){
				System.out.println("TgTK AFTER SUBST BGN:" + returnStr + ":END");
			}

			if (debugMode == 1) {
				String pp;
				for (int i = 0; i < receivedSize; i++){
					if (rcvdBuffer[i] == 0) {
						pp = "00";
					} else {
						// A negative byte prints in sign-extended form, -1 as ffffffff, while zero
						// prints as 00.
						pp = Integer.toHexString(rcvdBuffer[i]);
					}
					System.out.print(pp + ":");
				}
				System.out.println();
			}

		} catch (Exception ex) {
			errorFlag = -3;
		}
		return returnStr;
	}




}
