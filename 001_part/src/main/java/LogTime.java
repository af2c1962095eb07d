/*
 * Builds strings for the current local date and time, taking a new GregorianCalendar reading on
 * every call. GenerateTime splits the reading into nowTimeD, and each formatted getter calls it
 * first and then joins the parts in its own order. The fields are reused, so each instance holds
 * only its latest reading.
 */
import java.util.GregorianCalendar;

//**********************************************************************/
//                            CLASS LOGTIME                             /
//**********************************************************************/
//

	class LogTime {       

		/**
		 * Each LogTime instance has its own calendar, and each call replaces it.
		 */
		GregorianCalendar gc;
		
		String nowTime = null;
		String[] nowTimeD = new String[6];
		long timeInMillis;

		public String GetTime(){
			this.nowTime = null;
			this.gc = new GregorianCalendar();
			this.nowTime = gc.getTime().toString();
			return nowTime;
		}

		public void GenerateTime(){
			this.gc = new GregorianCalendar();
			// nowTimeD holds hour on the 24-hour clock, minute, second, month, day and year at
			// indexes 0 to 5.
			this.nowTimeD[0] = Integer.toString(gc.get(gc.HOUR_OF_DAY));
			this.nowTimeD[1] = Integer.toString(gc.get(gc.MINUTE));
			this.nowTimeD[2] = Integer.toString(gc.get(gc.SECOND));

			// Calendar months count from 0, hence the +1.
			int month = gc.get(gc.MONTH) +1;
			this.nowTimeD[3] = Integer.toString(month);
			this.nowTimeD[4] = Integer.toString(gc.get(gc.DAY_OF_MONTH));
			this.nowTimeD[5] = Integer.toString(gc.get(gc.YEAR));

			// Indexes 0 to 4 are padded to two digits, so minute 5 becomes 05; the year at index 5
			// is left unpadded.
			for (int i =0;i<=4;i++){
				if ((this.nowTimeD[i].length()) <= 1) {
					this.nowTimeD[i] = "0"+this.nowTimeD[i];
				}
			}
		}

		public void GenerateTimeInMillis(){
			this.gc = new GregorianCalendar();
			this.timeInMillis = gc.getTimeInMillis();
		}

		public String GetFormattedTime(){
			String SortTime = "";
			GenerateTime();
			// Example: 7 hours, 5 minutes and 30 seconds give 07:05:30.
			SortTime = "" +this.nowTimeD[0]+":"+this.nowTimeD[1]+":"+this.nowTimeD[2];
			return SortTime;
		}

		public String GetTimeHHMISS(){
			String SortTime = "";
			GenerateTime();
			SortTime = "" +this.nowTimeD[0]+this.nowTimeD[1]+this.nowTimeD[2];
			return SortTime;
		}

		public String GetTimeYYYYMMDDHHMISS(){
			String SortTime = "";
			GenerateTime();
			SortTime = "" +this.nowTimeD[5]+this.nowTimeD[3]+this.nowTimeD[4]+this.nowTimeD[0]+this.nowTimeD[1]+this.nowTimeD[2];
			return SortTime;
		}

		public String GetTimeMMDDHHMISS_TGC(){
			String SortTime = "";
			GenerateTime();
			SortTime = "" +this.nowTimeD[3]+"/"+this.nowTimeD[4]+" "+this.nowTimeD[0]+":"+this.nowTimeD[1]+":"+this.nowTimeD[2];
			return SortTime;
		}

		public long GetTimeInMillis(){
			GenerateTimeInMillis();
			return timeInMillis;
		}

	}
