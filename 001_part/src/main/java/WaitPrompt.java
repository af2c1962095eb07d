/*
 * Animates a wait indicator on the output from its own thread until terminate clears the shared
 * flag. setOutputStream must run before execMode and run, since it creates the Tgout both use;
 * initialize must set flag before the thread starts, or run exits at once. Every field is static,
 * so all instances share one prompt state.
 */
import java.io.BufferedWriter;

/**
 * Shows a wait indicator on the output until it is terminated.
 */

class WaitPrompt implements Runnable
{

	
	static int id;
	static int speed=80;
	static volatile boolean flag,status;
	static BufferedWriter output;
	/**
	 * Each backspace erases the previous frame, making a spinner in place; typeB prints one dot
	 * per nine-frame cycle.
	 */
	static String  typeA[]={"|","\b/","\b-","\b\\","\b|","\b/","\b-","\b\\","\b"};
	static String  typeB[]={".","","","","","","","",""};
	static String characters[]={"","","","","","","","",""};
	static Tgout tgout;
	
	static String NetSvHead 			= ":TGSrvMsgBgn";
	static String NetSvFoot 			= ":TGSrvMsgEnd";
	static String NetClHead 			= ":TGCltMsgBgn";
	static String NetClFoot 			= ":TGCltMsgEnd";
	static String MsgDestCon 		= ":CONS";
	static String MsgDestEvt 		= ":EVNT";
	static String MsgDestCmd 		= ":CMND";
	static String MsgTypeInf 		= ":INFO";
	static String MsgTypeVbs 		= ":VERB";
	static String MsgTypeMnt 		= ":MNTR";
	static String MsgTypeWrn 		= ":WARN";
	static String MsgTypeErr 		= ":EROR";
	static String MsgTypeAEr         = ":AERR";
	static String MsgTypeSysRetCodeNum    =":SRCN";
	static String MsgTypeSysRetCodeStr    =":SRCS";

	
	WaitPrompt(int i)
		{
			id=i;
	    }
	public void setSpeed(int a)
	{
		speed=a;
	}
	
	public void initialize()
	{
		flag=true;
		
	}
	
	public void execMode(int a)
	{
 	 if(a>=2)
	 {
		 this.speed=80;
		 tgout.setExecutionMode(2);
		 characters=typeB;
	 }
	 else
	 {
	 	this.speed=80;
		tgout.setExecutionMode(1);
		characters=typeA;

	}
		
	}

//	Stops the prompt and waits until the running loop has finished.
	public void terminate()
	{
		flag=false;
		// status is set only by run, so if the thread has not yet started this loop ends
		// immediately.
		while(status)
		{
			try
			{
			    Thread.sleep(100);
			}
			catch(Exception e){}
		}
	}
	
	public void setOutputStream(BufferedWriter out)
	{
		this.output=out;	
		tgout=new Tgout();
		tgout.setOutputStream(this.output);
	}

	public void run()
	{
		status=true;
		while(flag)
		{
			// Each cycle sleeps nine times speed ms, empty frames included, so at 80 ms one cycle
			// takes 720 ms.
			for(int i=0;i<=8;i++)
			{
			  if(characters[i].length()!=0)
			  {
				tgout.print(MsgDestCon,MsgTypeInf,characters[i]);
			  }
			  try
			  {
			    Thread.sleep(speed);
			  }
			  catch(Exception e){}
			}
		}
		status=false;
	}
	
}
