/*
 * Provides three unrelated string helpers that share no state: hex encoding of a string's
 * characters, an MD5 digest rendered as lowercase hex, and a right-aligned text table built from a
 * two-dimensional array.
 */
import java.security.MessageDigest;

/**
 * General helper functions: hex conversion, MD5 digests and table formatting.
 * This should be instantiated by other classes and then used.
 */
class Toolkit
{
	public String string2HexString(String s)
	{
		String hexStr="";
		char txtCh[]=s.toCharArray();
		for(int i=0;i<txtCh.length;i++)
		{
			// A single hex digit gets a leading zero, so a tab (9) becomes "09" and 'A' (65)
			// becomes "41"; characters above 0xFF yield three or four digits with no separator.
			String ss=Integer.toHexString(txtCh[i]);
			if(ss.length()<2)
			{
				ss="0" +ss;
			}
			hexStr+=ss;
		}
		return hexStr;
	}
	
	public String genMD5string(String orgstr)
	{
		// Uses the platform default charset, so non-ASCII input can digest differently across
		// systems.
		byte[] buffer = orgstr.getBytes();
		StringBuffer passString = new StringBuffer();
		try
		{
			MessageDigest md =MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(buffer);
			String hexstr= null;
			for (int i=0; i <digest.length;i++ )
			{
				// negative bytes are sign-extended, so only the last two hex digits are kept
				hexstr = Integer.toHexString( digest[i]);
				if( hexstr.length() == 1)
				{
					 passString.append('0');
					 passString.append( hexstr.charAt( hexstr.length()-1));
				}
				else
				{
					 // For example, byte -1 gives "ffffffff", trimmed to "ff".
					 passString.append( hexstr.substring( hexstr.length() - 2));
				}
			}
		}
		catch(Exception e)
		{
			// On failure the exception is printed and an empty string is returned.
			System.out.println(e);

		}
		
		return passString.toString();
	}
	
	/**
	 * Row 0 is the header and rows run 0 to mxRow inclusive; columns run 1 to mxCol inclusive, so
	 * column 0 of txt is never read and every cell must be non-null.
	 */
	public String tableFormatter(int mxRow,int mxCol,String[][] txt,String headStart,String colSpace,String linBreak)
	{
			String data="";
			int[] mxColLen;
			int i,j,k;
			int mxVal=0;
			String stx="";
			int aNo=0;
			mxColLen=new int[mxCol+1];
			for(i=1;i<=mxCol;i++)
			{
				mxVal=0;
				aNo=0;
				for(j=0;j<=mxRow;j++)
				{
					aNo=txt[j][i].length();
					if(mxVal<aNo) mxVal=aNo;
				}
				mxColLen[i]=mxVal;
			}	
			for(i=0;i<=mxRow;i++)
			{
				mxVal=0;
				aNo=0;
				for(j=1;j<=mxCol;j++)
				{
					aNo=txt[i][j].length();
					// Cells are padded on the left: width 5 and "ab" give three spaces, then "ab".
					int addSpc=mxColLen[j]-aNo;
					stx="";
					for(k=1;k<=addSpc;k++)
					{
						stx+=" ";
					}
					if(j==1)
					{
						data=data+headStart;
					}
					data=data+stx+txt[i][j]+colSpace;
				}
				if(i==0)
				{
					aNo=0;
					data+=linBreak;
					for(k=1;k<=mxCol;k++)
					{
						aNo=mxColLen[k];
						stx="";
						for(int l=1;l<=aNo;l++)
						{
							stx+="=";
						}
						if(k==1)
						{
						data+=headStart;
						}
						data+=stx+colSpace;
					}
				}
				data+=linBreak;
			}
			return(data);
	}
}
