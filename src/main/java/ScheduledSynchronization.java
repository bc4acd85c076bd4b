/*
 * Runs cabinet synchronization on a schedule from a background thread. Each pass, about a minute
 * apart, reloads the property XML through DISInfo. For each cabinet, it checks the domain
 * controller once an hour and reads the scheduled-time string to decide whether SynchronizeCabinet
 * should connect and synchronize now. hash keeps each Regular cabinet's next due time and onceHash
 * the window end that blocks a repeated Once run, so both outlive a pass. GetJTSUserandPassword
 * asks a DIS service on the local host for a cabinet's details.
 */
import NG_LDAPBeans.NG_DomainInfo;
import NG_LDAPBeans.NG_LDAPDISConnection;
import NG_LDAPBeans.NG_LDAPUrlDISXmlWrap;
import NG_LDAPBeans.NG_LDAPXmlResponse;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ScheduledSynchronization extends Thread
{
	/**
	 * One SynchronizeCabinet, created in run, serves every cabinet in turn; set and makeConnection
	 * point it at the current cabinet before each run.
	 */
	SynchronizeCabinet synchCab;
	/**
	 * Maps a cabinet name to the Calendar of its next Regular run. A cabinet with no entry is
	 * first due one interval after it is first seen.
	 */
	HashMap hash;
	/**
	 * Cabinet name to the end of the five minutes of the pass that started its "Once" run.
	 */
	HashMap onceHash = new HashMap();
	static final Logger SynchLogger = Logger.getLogger("SynchLog");
	
		public static void main(String[] args) 
		{ 
			try
			{
				ScheduledSynchronization scheduledSynchronization = new ScheduledSynchronization();
				scheduledSynchronization.start();
			}
			catch(Exception e)
			{
				SynchLogger.error("Exception occured in main scheduled synchronization:"+e.getMessage());
			}
		} 

		public ScheduledSynchronization()
		{
			hash = new HashMap();
			m_strDays = new String[7];
			m_strDays[0] = "Sunday";
			m_strDays[1] = "Monday";
			m_strDays[2] = "Tuesday";
			m_strDays[3] = "Wednesday";
			m_strDays[4] = "Thursday";
			m_strDays[5] = "Friday";
			m_strDays[6] = "Saturday";
			
		}

		public void run()
		{
			
			int checkHour;
			synchCab = new SynchronizeCabinet();
		
			Calendar calendar = Calendar.getInstance();
			Calendar nextFiveMin = Calendar.getInstance();
			Calendar scheduledCal = Calendar.getInstance();
			SynchLogger.info("Inside Schedule Synchroniztion run thread");

			SynchLogger.debug("creating disinfo object");	
			DISInfo disInfo = new DISInfo();
			SynchLogger.debug("created disinfo object");
			String schTime;
			String scheduledTimeArr[] = new String[4];
			boolean doSynch = false;
			int present_Hour = 0;
		
			// Domain Controller status is checked once an hour, starting from the next hour
			checkHour =(calendar.get(Calendar.HOUR_OF_DAY)+1)%24;
			SynchLogger.info("in scheduleSynch checkHour  "+checkHour);

			while(true)
			{
				try
				{    
					disInfo.loadProperty();//load property xml 

			//Obtain each Cabinet information and if the scheduled time for cabintet(s) is "X" then the corresponding cabinet need to be skipped.
					int noOfCabinet = disInfo.getNumberOfCabinets();
					nextFiveMin = Calendar.getInstance();
					calendar = Calendar.getInstance();
					scheduledCal = Calendar.getInstance();
					nextFiveMin.add(Calendar.MINUTE,5);

			for(int index = 0; index < noOfCabinet;index++) 
			{
				try
				{
				String cabinetXml = disInfo.getCabProperty(index+1); //loop to obtain the cabinet information till the number of cabinet 
				SynchLogger.info("In schedule synch : "+cabinetXml);

				String cabinetName = disInfo.getValueFromXml(cabinetXml,"CabinetName");
				SynchLogger.info("Checking Scheduling Time for Cabinet:"+cabinetName);
				DomainInfo cabinetInfo = new DomainInfo();//gets the  all information of a cabinet,receives the DomainInfo object
				cabinetInfo = disInfo.getDomainCabInfo(cabinetName);
				String scheduledTime = cabinetInfo.m_strScheduledTime; 
							
				SynchLogger.info(" Scheduling Time for Cabinet : "+cabinetName + " is : " + scheduledTime);
				int pos=0;
				int schTmArrayIndex=0;
				// A null schedule string throws here and, like other failures for this cabinet,
				// lands in the per-cabinet catch.
				int strlen = scheduledTime.length();
				
				int present_date;
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the index minus one
				// into m_strDays below.
				present_date = calendar.get(Calendar.DAY_OF_WEEK);
				present_Hour = calendar.get(Calendar.HOUR_OF_DAY);
				
				SynchLogger.info("present_Hour is : " + present_Hour);
				SynchLogger.info("checkHour is : " + checkHour);

				// Once the last cabinet of the first matching pass moves checkHour on, later
				// passes in the same hour skip the check, so it runs once per hour.
				if(checkHour == present_Hour)
				{
					SynchLogger.debug("checkHour == present_Hour");
					System.out.println("checkHour == present_Hour");
					// checkHour advances, from 23 back to 0, only after the last cabinet has
					// been checked, so every cabinet gets its check in this pass.
					if(index == noOfCabinet - 1)
						checkHour = (checkHour+1)%24;
					
					SynchLogger.info("chechHour is : " + checkHour);
					
				String domainName;
				domainName = cabinetInfo.m_strDomainName;	
				SynchLogger.info("chechHour is : " + checkHour);
				String domainUserName;
				domainUserName = cabinetInfo.m_strDomainUserName;
				String domainPassword;
				domainPassword = cabinetInfo.m_strDomainPassword;
				String distinguishName;
				distinguishName = cabinetInfo.m_strDistinguishedName;
				

				SynchLogger.info("values are : DomainUserName : " + domainUserName + "DistinguishName : " + distinguishName);
				try
				{
				  synchCab.checkDCStatusFromDIS(domainName, domainUserName, domainPassword, cabinetName, distinguishName);
				}
				catch(Exception e)
				{
					SynchLogger.error("Exception while checking Domain Controller status : ");
				}
			}

					// The string is split at each colon into at most four parts.
					// EveryDay:Once:09:05 gives EveryDay, Once, 09 and 05, and
					// Monday:Regular:30Min gives Monday, Regular and 30Min. A fifth part overflows
					// the array and is caught per cabinet.
					if(!scheduledTime.equalsIgnoreCase("X") && !scheduledTime.equalsIgnoreCase(null) && strlen > 0)
					{
						while(pos < strlen)
						{
						  int colonPos = scheduledTime.indexOf(":",pos);
						  if(colonPos <= 0)
							  colonPos = strlen;
						  schTime = scheduledTime.substring(pos,colonPos);
						  scheduledTimeArr[schTmArrayIndex++] = schTime;
							pos = colonPos + 1;
						}
					}
					else
					{
						// An X or empty schedule skips the cabinet, but only after its hourly
						// controller check has run.
						continue;
					}					

		//Scheduled Time value store in an Array with each element containing Day,Once/Regular,hour and min respectively//
				if(scheduledTime != null && scheduledTime != "")
				{						
				if(scheduledTimeArr[0].equalsIgnoreCase("EveryDay") || m_strDays[present_date-1].equalsIgnoreCase(scheduledTimeArr[0]))
				{
					if(scheduledTimeArr[1].equalsIgnoreCase("Once"))
					{
						// "Once" means today at the given hour and minute. Seconds are kept from
						// the current time. A fresh Calendar leaves the one cached for a "Regular"
						// cabinet untouched.
						scheduledCal = Calendar.getInstance();
						scheduledCal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(scheduledTimeArr[2]));
						scheduledCal.set(Calendar.MINUTE,Integer.parseInt(scheduledTimeArr[3]));
					}
					if(scheduledTimeArr[1].equalsIgnoreCase("Regular"))
					{
						// The same cached Calendar is compared each minute until the run happens.
						scheduledCal = (Calendar)hash.get(cabinetName);
						if(scheduledCal == null)
						{
							SynchLogger.debug("Synch Time obtan is null");	
							scheduledCal = getNextSynchTime(scheduledTimeArr[2]);
							hash.put(cabinetName,scheduledCal);
						}
				
					}
						// Calendar.before returns false for anything that is not a Calendar, so a
						// cabinet without an onceHash entry passes the repeat test below. At
						// 09:01:20, a Once time of 09:05 gets seconds 20, falls inside the window
						// ending 09:06:20 and runs, and onceHash then holds 09:06:20. The next
						// pass finds 09:05:20 before that and skips it, while the next day's 09:05
						// is after it.
						SynchLogger.debug("From Scheule Synch current time - " +calendar.toString());
						SynchLogger.debug("From Scheule Synch scheduled time - " +scheduledCal.toString());
						SynchLogger.debug("From Scheule Synch next interval- " +nextFiveMin.toString());

						
						SynchLogger.debug("From Scheule Synch - sched time < calendar time " + scheduledCal.before(calendar));
						
						SynchLogger.debug("From Scheule Synch - scheduled time < next interval " + scheduledCal.before(nextFiveMin));
						
						SynchLogger.debug("From Scheule Synch - sched time > calendar time" + scheduledCal.after(calendar));
						
					// "Once" fires only when the time is strictly after now and before now plus
					// five minutes, and only in the first pass whose five minutes hold it.
					if(scheduledTimeArr[1].equalsIgnoreCase("Once") && scheduledCal.after(calendar) && scheduledCal.before(nextFiveMin)
							&& !scheduledCal.before((Calendar)onceHash.get(cabinetName)))
						doSynch = true;
					// A Regular cabinet runs on the first pass after its due time, so a run can
					// start over a minute late when earlier passes were busy.
					if(scheduledTimeArr[1].equalsIgnoreCase("Regular") && scheduledCal.before(calendar))
						doSynch = true;
					

							SynchLogger.debug("doSynch for the cabinet : " + cabinetName + " : " + doSynch);
							if(doSynch != false)
							{
								// JTSIP and JTSPort come from the shared property XML, so every
								// cabinet uses the same server and only the JTS login is per
								// cabinet.
								String JTSIPAddress = disInfo.getValueFromXml("JTSIP");
								String JTSPort = disInfo.getValueFromXml("JTSPort");
								SynchLogger.info("From Scheule Synch - Synchronization is going to start.");
								synchCab.set(JTSIPAddress, JTSPort, cabinetName);
								SynchLogger.info("using domain info function to get jts user & password from cabinet with ip & port "+ JTSIPAddress +"  "+JTSPort + " "+ cabinetName );
								String userName;
								userName = cabinetInfo.m_strJTSUserName;
								String password;
								password = cabinetInfo.m_strJTSPassword;
								SynchLogger.info("used domain info function to obtain jts user & password "+ userName );
								try{
										synchCab.makeConnection(JTSIPAddress,JTSPort,cabinetName,userName,password);
										synchCab.doSynchronization();
										SynchLogger.info("scheduled synchronization completed ");
									}
								catch(Exception e)
								{
									SynchLogger.info("Exception occured while doing synchronization.");
								}
								// The schedule advances even when the synchronization threw, so a
								// failed run waits for the next interval or day instead of
								// retrying each minute.
								if(scheduledTimeArr[1].equalsIgnoreCase("Once"))
									onceHash.put(cabinetName,nextFiveMin);
								if(scheduledTimeArr[1].equalsIgnoreCase("Regular"))
								{
									// The next Regular time is counted from the end of this run.
									scheduledCal = getNextSynchTime(scheduledTimeArr[2]);
									hash.put(cabinetName,scheduledCal);
								}
							}
									// doSynch is shared across cabinets and reset after each one,
									// so one cabinet's decision cannot carry into the next.
									doSynch = false;
								}
						
					}
					
				}
				catch(Exception e)
				{
					// A failure on one cabinet is logged, and the pass goes on with the next one.
					SynchLogger.error("Exception occured while checking cabinet "+(index+1)+" : "+e.getMessage());
					doSynch = false;
				}
				}	

				// The minute's sleep starts after the whole pass, so passes that synchronize come
				// less often than once a minute.
				Thread.sleep(60*1000);
				continue;

				}
				catch( Exception exe)
				{
					SynchLogger.error("Exception occured in running synchronization thread."+exe.getMessage());
					exe.printStackTrace();
					// A failed pass waits for the next minute like a finished one.
					try
					{
						Thread.sleep(60*1000);
					}
					catch(InterruptedException ie)
					{
					}
				}
			}
		}
		/**
		 * Returns now moved forward by an interval such as 30Min or 02Hour, keeping the seconds.
		 * The first two characters are the count and the rest the unit, matched in any case; any
		 * other unit returns the current time. 30Min at 10:45 gives minute 75, which becomes
		 * 11:15. 02Hour at 23:10 gives hour 25, which becomes 01:10 the next day. A non-numeric
		 * count throws.
		 */
		public Calendar getNextSynchTime(String strTime)
		{
			Calendar calendar = Calendar.getInstance();
			String subTimeInterval = strTime.substring(2,strTime.length());

			String strMinute = strTime.substring(0,2);
			int timeHour;
			int timeMin;
			timeMin = calendar.get(Calendar.MINUTE);
			timeHour = calendar.get(Calendar.HOUR_OF_DAY);
			int addtion = Integer.parseInt(strMinute);

			SynchLogger.debug("In getNextSynchTime  interval : " + strTime + " addtion : " + addtion + " strSubTimeInterval : " + subTimeInterval);
			
			if(subTimeInterval.equalsIgnoreCase("Min"))
				timeMin = timeMin + addtion;
			if(subTimeInterval.equalsIgnoreCase("Hour"))
				timeHour = timeHour + addtion;
			
			if(timeMin >= 60)
			{
				calendar.set(Calendar.MINUTE,timeMin -60);
				timeHour = timeHour + 1;
			}
			else
			{
				
				calendar.set(Calendar.MINUTE,timeMin);
			}
			
			if(timeHour >= 24)
			{
				calendar.set(Calendar.HOUR_OF_DAY,timeHour - 24);
				// the next synchronization falls on the following day
				calendar.add(Calendar.DATE,1);
			}
			else
			{
				calendar.set(Calendar.HOUR_OF_DAY,timeHour);
			}
			return calendar;
		}

		/**
		 * Sends Option=GetCabinetInformation with the encoded cabinet name to a DIS service at
		 * this machine's host name on port 1999. When the reply's Status is 0, it fills an
		 * NG_DomainInfo from the reply. A failed send, any other status or any exception gives
		 * null.
		 */
		NG_DomainInfo GetJTSUserandPassword(String strCabinetName)
		{
			NG_LDAPUrlDISXmlWrap NG_LDAPWrap = new NG_LDAPUrlDISXmlWrap();
			NG_LDAPDISConnection NG_DISConnection = new NG_LDAPDISConnection();
			String strStatus = "";
			try
			{    
				InetAddress addr = InetAddress.getLocalHost();
				String host = addr.getHostName();
				NG_DISConnection.m_strDISIPAddress = host;
				NG_DISConnection.m_strDISPortNo = "1999";
					
				String strInput = "Option=GetCabinetInformation&" + "CabinetName="+Synchronize.encode(strCabinetName);
				
				int iStatus = -1;
				
				iStatus = NG_LDAPWrap.executeXML(strInput,NG_DISConnection);
				
				if ( iStatus < 0)
				{
					return null;
				}
				
				NG_LDAPXmlResponse XmlRef = new NG_LDAPXmlResponse( NG_LDAPWrap.strXMLOutput );
				strStatus = XmlRef.getValue("Status");
				SynchLogger.trace("DIS " + strStatus);
				if ( strStatus.equals( "0" ) )
				{
					NG_DomainInfo	objDomainInfo = new NG_DomainInfo();
					
					objDomainInfo.getValues( NG_LDAPWrap.strXMLOutput ); 
					
					return objDomainInfo;
				}
				else
				{
					return null;
				}
			}
			catch( Exception ex)
			{
				SynchLogger.info("couldn't get jts user name & password ");
				return null;
			}
		}
		/**
		 * Weekday names indexed from 0 for Sunday, matching DAY_OF_WEEK minus one.
		 */
		String[] m_strDays;
}
