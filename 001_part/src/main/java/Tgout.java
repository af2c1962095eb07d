import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * A Class to Manage System Standard output.  All standard outputs go through this class, so the framing of
 * messages sent to the server is done in this part only.
 */
class Tgout
{
	static String	sysReturnStr;
	/**
	 * Terminator for lines written to output, overridable through setReturnStr. Log and spool
	 * writes always use sysReturnStr instead.
	 */
	static String	sysReturnStrTGC;
	static int		sysReturnStrLength;
	static int		sysReturnStrLengthTGC;
	/**
	 * All fields except tgServerID, strServID and suppressOutput are static, so every Tgout
	 * instance shares one output, log, spool and execution mode. Any setter changes them for all
	 * instances.
	 */
	static FileOutputStream	stLogfile;
	static BufferedWriter	output =null;
	static BufferedWriter	buffer =null;
	static BufferedWriter	spoolBuffer =null;
	static boolean	spool=false;
	int			tgServerID=0;
	String		strServID=":0";
	static int		executionMode=0;
	boolean suppressOutput = false;
	// initialize vars used for Output String
	static byte codeEOF = 0;		
	static String NetSvHead 	= ":TGSrvMsgBgn";
	static String NetSvFoot 	= ":TGSrvMsgEnd";
	static String NetClHead 	= ":TGCltMsgBgn";
	static String NetClFoot 	= ":TGCltMsgEnd";
	static String NetSvID   	= ":N";
	static String MsgDestCon 	= ":CONS";
	static String MsgDestEvt     =":EVNT";
	static String MsgDestCmd		=":CMND";
	static String MsgDestMlt		=":MLTI";
	static String MsgTypeInf     =":INFO";
	static String MsgTypeVbs     =":VERB";
	static String MsgTypeMnt     =":MNTR";
	static String MsgTypeWrn     =":WARN";
	static String MsgTypeErr     =":EROR";
	static String MsgTypeAEr     =":AERR";
	/**
	 * Digits in the length field. Shorter lengths are zero-padded, so 12 becomes ":00000012". A
	 * length with more than eight digits is written unpadded.
	 */
	static int    LengthMsgSize  =8;
	
	/**
	 * Must run before any output call, since the terminators are unset until then. Calling it
	 * after setReturnStr resets the server-side terminator to the platform line separator.
	 */
	public void initialize()
	{
		sysReturnStr       =System.getProperty("line.separator");
		sysReturnStrLength =sysReturnStr.length();
		sysReturnStrTGC    =sysReturnStr;
		sysReturnStrLengthTGC=sysReturnStrLength;
	}
		
	public void DisableStandardOutput()
	{
		suppressOutput=true;
	}
	public void EnableStandardOutput()
	{
		suppressOutput=false;
	}
	
	public void setLogfileStream(String fname)
	{
		try
		{
			// Opened in append mode, so earlier log contents are kept. If opening fails, buffer
			// keeps its previous value and the error is discarded.
			stLogfile = new FileOutputStream(fname,true);
			OutputStreamWriter writer=new OutputStreamWriter(stLogfile);
			    buffer = new BufferedWriter(writer);
		}
		catch(Exception e){}
	}
	public FileOutputStream getLogfileStream()
	{
		return stLogfile;
	}
	public void setSpoolfileStream(String fname)
	{
	
		try
		{
			FileOutputStream stfile = new FileOutputStream(fname,true);
			OutputStreamWriter writer=new OutputStreamWriter(stfile);
			    spoolBuffer = new BufferedWriter(writer);
		}
		catch(Exception e){}
	}
	
	public void setTGServerID(int ID)
	{
	  tgServerID=ID;
	  // The leading colon makes the ID one more colon-separated header field.
	  strServID=":" + Integer.toString(ID);
	}
	
	public int getTGServerID()
	{
		return tgServerID;
	}

	public void setExecutionMode(int mode)
	{
	  executionMode=mode;
	}
	public void setReturnStr(String rs)
	{
		sysReturnStrTGC = rs;
		sysReturnStrLengthTGC = rs.length();
	}
	
	public void setOutputStream(BufferedWriter out)
	{
		this.output=out;
	}
	
	public BufferedWriter getBuffer()
	{
		return buffer;
	}

	/**
	 * Spooling only takes effect while spoolBuffer is open. Writes after spoolOff or spoolClose
	 * fail and are silently dropped.
	 */
	public void spoolOn()
	{
		spool=true;
	}
	public void spoolOff()
	{
		spool=false;
		try
		{
			spoolBuffer.close();
		}
		catch(Exception e){}
	}
	public void logClose()
	{
		try
		{
			buffer.close();
		}
		catch(Exception e){}
	}
	public void spoolLineFeed()
	{
		try
		{
			spoolBuffer.write(sysReturnStr);
			spoolBuffer.flush();	
		}
		catch(Exception e){}
	}		
	public void spoolClose()
	{
		try
		{
			spoolBuffer.close();
		}
		catch(Exception e){}
	}
	/**
	 * Standard <code>println</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void println(String s)
	{
		// Suppression applies to output and spool only. The logwrite, logwriteln and spool*
		// methods always write.
		if(!suppressOutput)
		{

			try
			{
				output.write(s+this.sysReturnStrTGC);
				output.flush();
			}
			catch(Exception e){}
		
			if(spool)
				{
					try
					{
						spoolBuffer.write(s+this.sysReturnStr);
						spoolBuffer.flush();
					}
					catch(Exception e){}
				}
		}
	}
	/**
	 * Overloaded Version of the Standard <code>println</code>. In network execution mode the message is prefixed
	 * with the server message header.
	 */
	public void println(String s,String typ,String x)
	{			
	if(!suppressOutput)
		{
			String msgHeader="";
		    String msgLength="";
			String msgOutputFormatted="";
			String numberPart=":";
			
			try
			{
				int dlen;
				// The length counts the payload plus the terminator appended to it. For x="OK" and
				// a terminator of "\r\n", dlen is 4 and the header ends ":00000004:".
				dlen=x.length()+this.sysReturnStrLengthTGC;
				msgLength=Integer.toString(dlen);
				for(int i=this.LengthMsgSize-msgLength.length();i>0;i--)
				{ 
					numberPart=numberPart+"0";
				}
				// The header is built only in network mode (2 or higher). Otherwise the plain text
				// goes out, although the length was still computed.
				if(executionMode>=2)
				{
					// Field order is head, server ID, destination, type, length, then payload. No
					// footer is written.
					msgHeader=this.NetSvHead+this.strServID+s+typ+numberPart+msgLength+":";
				}
				msgOutputFormatted=msgHeader+x+this.sysReturnStrTGC;

				output.write(msgOutputFormatted);
				output.flush();
			}
			catch(Exception e){}

			if(spool)
			{
				// Only console-destined messages are spooled, without the header and with the
				// platform line separator.
				if (s.equals(this.MsgDestCon)) 
				{
					try
					{
						spoolBuffer.write(x+this.sysReturnStr);
						spoolBuffer.flush();
					}
					catch(Exception e){}
				}
			}
		}	
	} // println

	/**
	 * Standard <code>println</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void printlnNs(String s)
	{
	if(!suppressOutput)
		{

			try
			{
				output.write(s+this.sysReturnStr);
				output.flush();
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * Standard <code>println</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void println(Exception e)
	{
	if(!suppressOutput)
		{

			try
			{
				output.write(e+this.sysReturnStrTGC);
				output.flush();
			}
			catch(Exception ex){}
		
			if(spool)
				{
					try
					{
						spoolBuffer.write(e+this.sysReturnStr);
						spoolBuffer.flush();
					}
					catch(Exception ex){}
				}
		}
	}
	/**
	 * Overloaded Version of the Standard <code>println</code>. In network execution mode the message is prefixed
	 * with the server message header.
	 */
	public void println(String s,String typ,Exception e)
	{			
	if(!suppressOutput)
		{
			String msgHeader="";
		    String msgLength="";
			String msgOutputFormatted="";
			String numberPart=":";
			String x="";
			try
			{
				x=e.toString();
				int dlen;
				dlen=x.length()+this.sysReturnStrLengthTGC;
				msgLength=Integer.toString(dlen);
				for(int i=this.LengthMsgSize-msgLength.length();i>0;i--)
				{ 
					numberPart=numberPart+"0";
				}
				if(executionMode>=2)
				{
					msgHeader=this.NetSvHead+this.strServID+s+typ+numberPart+msgLength+":";
				}
				msgOutputFormatted=msgHeader+x+this.sysReturnStrTGC;

				output.write(msgOutputFormatted);
				output.flush();
			}
			catch(Exception ex){}
		
			if(spool)
			{
				if (s.equals(this.MsgDestCon)) 
				{
					try
					{
						spoolBuffer.write(e+this.sysReturnStr);
						spoolBuffer.flush();
					}
					catch(Exception ex){}
				}
			}
		}	
	} // println
	
	/**
	 * Overloaded Version of the Standard <code>print</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void print(String s)
	{
	    if(!suppressOutput)
		{
			try
			{
				output.write(s);
				output.flush();
			}
			catch(Exception e){}
			if(spool)
			{
				try
				{
					spoolBuffer.write(s);
					spoolBuffer.flush();
				}
				catch(Exception e){}
			}
		}
	} // print	
	/**
	 * Overloaded Version of the Standard <code>print</code>. In network execution mode the message is prefixed
	 * with the server message header.
	 */
	public void print(String s,String typ,String x)
	{
	    if(!suppressOutput)
		{
			String msgHeader="";
		    String msgLength="";
			String msgOutputFormatted="";
			String numberPart=":";
		
			try
			{
				// No terminator is appended here, so the length covers x alone.
				msgLength=Integer.toString(x.length());
				for(int i=this.LengthMsgSize-msgLength.length();i>0;i--)
				{ 
					numberPart=numberPart+"0";
				}
				if(executionMode>=2)
				{
					msgHeader=this.NetSvHead+this.strServID+s+typ+numberPart+msgLength+":";
				}
				msgOutputFormatted=msgHeader+x;

				output.write(msgOutputFormatted);
				output.flush();
			}
			catch(Exception e){}

			if(spool)
			{
				if (s.equals(this.MsgDestCon)) 
				{
					try
					{
						spoolBuffer.write(x);
						spoolBuffer.flush();
					}
					catch(Exception e){}
				}
			}
		}
	} // print
	
	/**
	 * Overloaded Version of the Standard <code>print</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void print(char c)
	{
	    if(!suppressOutput)
		{
			try
			{
				output.write(c);
				output.flush();
			}
			catch(Exception e){}
			if(spool)
			{
				try
				{
					spoolBuffer.write(c);
					spoolBuffer.flush();
				}
				catch(Exception e){}
			}
		}
	} // print()

	/**
	 * Overloaded Version of the Standard <code>print</code>. In network execution mode the message is prefixed
	 * with the server message header; nothing is spooled.
	 */
	public void printNs(String s,String typ,String x)
	{
	    if(!suppressOutput)
		{
			String msgHeader="";
		    String msgLength="";
			String msgOutputFormatted="";
			String numberPart=":";
		
			try
			{
				msgLength=Integer.toString(x.length());
				for(int i=this.LengthMsgSize-msgLength.length();i>0;i--)
				{ 
					numberPart=numberPart+"0";
				}
				if(executionMode>=2)
				{
					msgHeader=this.NetSvHead+this.strServID+s+typ+numberPart+msgLength+":";
				}
				msgOutputFormatted=msgHeader+x;

				output.write(msgOutputFormatted);
				output.flush();
			}
			catch(Exception e){}
		
		}

	} // printNs
	
	/**
	 * Overloaded Version of the Standard <code>print</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void printNs(String x)
	{
	    if(!suppressOutput)
		{
			
	
			try
			{
				output.write(x);
				output.flush();
			}
			catch(Exception e){}
		
		}

	} // printNs
	
	/**
	 * Overloaded Version of the Standard <code>print</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void print(Exception s)
	{
	    if(!suppressOutput)
		{
			// Goes straight to System.out, bypassing output and the spool.
			System.out.print(s);
		}
	} // print	

	/**
	 * Standard <code>println</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void println()
	{
		if(!suppressOutput)
		{
			try
			{
				output.write(sysReturnStrTGC);
				output.flush();
			}
			catch(Exception e){}
		
			if(spool)
				{
					try
					{
						spoolBuffer.write(sysReturnStr);
						spoolBuffer.flush();
					}
					catch(Exception e){}
				}
		}
	}
	
	/**
	 * Overloaded Version of the Standard <code>println</code>. In network execution mode the line feed is prefixed
	 * with the server message header.
	 */
	public void println(String s,String typ)
	{			
	if(!suppressOutput)
		{
			String msgHeader="";
			// The payload is the terminator itself, so the header announces its length, for
			// example 2 for "\r\n".
			String x=sysReturnStrTGC;
		    String msgLength="";
			String msgOutputFormatted="";
			String numberPart=":";
			
			try
			{
				msgLength=Integer.toString(x.length());
				for(int i=this.LengthMsgSize-msgLength.length();i>0;i--)
				{ 
					numberPart=numberPart+"0";
				}
				if(executionMode>=2)
				{
					msgHeader=this.NetSvHead+this.strServID+s+typ+numberPart+msgLength+":";
				}
				msgOutputFormatted=msgHeader+x;

				output.write(msgOutputFormatted);
				output.flush();
			}
			catch(Exception e){}

			if(spool)
			{
				if (s.equals(this.MsgDestCon)) 
				{
					try
					{
						spoolBuffer.write(this.sysReturnStr);
						spoolBuffer.flush();
					}
					catch(Exception e){}
				}
			}
		}	
	} // println

	/**
	 * Standard <code>println</code>. Should not be used if the output is intended to be sent to the server.
	 */
	public void printlnNs()
	{
		if(!suppressOutput)
		{
			try
			{
				// Uses the platform separator, not the one set by setReturnStr.
				output.write(sysReturnStr);
				output.flush();
			}
			catch(Exception e){}
		}
	}

	/**
	 * Writes the specified string to spool file.
	 */	
	public void spoolwriteln(String x)
	{
	
		try
		{
			spoolBuffer.write(x+sysReturnStr);
			spoolBuffer.flush();
		}
		catch(Exception e){}
	}
	/**
	 * Writes the specified string to spool file.
	 */	
	public void spoolwrite(String x)
	{
	
		try
		{
			spoolBuffer.write(x);
			spoolBuffer.flush();
		}
		catch(Exception e){}
	}
	
	
	/**
	 * Writes the specified string to log file and add a linefeed acording to the system.
	 */
	public void logwriteln(String x)
	{
			
				try
				{
					buffer.write(x+sysReturnStr);
					buffer.flush();
				}
				catch(Exception e){}
	}
	/**
	 * Writes the specified string to log file and add a linefeed acording to the system.
	 */
	public void logwriteln(Exception x)
	{
			
				try
				{
					buffer.write(x+sysReturnStr);
					buffer.flush();
				}
				catch(Exception e){}
	}
	
	
	/**
	 * Adds a line feed to log file acording to the system.
	 */
	public void logwriteln()
	{
		
				try
				{
					buffer.write(sysReturnStr);
					buffer.flush();
				}
				catch(Exception e){}
	}
	/**
	 * Writes the specified string to log file.
	 */
	public void logwrite(String x)
	{
		
				try
				{
					buffer.write(x);
					buffer.flush();
				}
				catch(Exception e){}
	}
	
}
