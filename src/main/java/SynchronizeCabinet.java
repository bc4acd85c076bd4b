/*
 * Brings a cabinet's users, groups and group memberships into line with the members of domain
 * directory groups configured for it. main connects and calls doSynchronization, which adds or
 * updates users for each configured normal group and then each super group, optionally adds or
 * updates groups, reconciles memberships, optionally inactivates users, and appends progress lines
 * to a daily CSV report. doSynchronization fills the fields disSuperGroupList, disSynchGroupList,
 * groupSynch and isInactivateDeleteUser, which IsSuperGroup, IsSynchGroup and
 * synchronizeGroupMembers read, so it must run before them. userDeleteList and
 * deleteUsersFromCabinet form a separate pass, joined by a "$"-separated name string.
 */
import NG_LDAPBeans.NG_LDAPXmlList;
import NG_LDAPBeans.NG_LDAPXmlResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Cabinet calls build an &-joined Option string, pass it to m_JTSClient.executeXML over
 * m_JTSConnection, and parse the reply from m_JTSClient.strXMLOutput; these members and m_strDS
 * come from Synchronize. The code treats Status "0" as success and logs the reply's Error text for
 * any other value. Most calls only log a negative return code; addNonDomainUsers is the one place
 * that throws on it.
 */
public class SynchronizeCabinet extends Synchronize
{
	/**
	 * The connection settings are static, so every instance shares them. main, both constructors
	 * and set each overwrite the host, port and cabinet values that all instances see.
	 */
	private static String m_strJTSIP;
	private static String m_strJTSPort;
	private static String m_strJTSUserName;
	private static String m_strJTSUserPassword;
	private String m_strDISIP;
	private String m_strDISPort;
	/**
	 * The cabinet name is static like the connection settings, and every directory member lookup
	 * in this class passes it.
	 */
	private static String m_strCabinetName;
	/**
	 * Taken from the first element of getCabinetProperty's result. doSynchronization,
	 * userDeleteList and InactivateDeleteUser each set it before they query group members.
	 */
	private String m_strDomainName;
	/**
	 * These hold the configured super and normal group lists wrapped in a root element, so that
	 * NG_LDAPXmlResponse can parse them; doSynchronization builds them.
	 */
	String strAdminGroupDN;
	String strNormalGroupDN;
	private String m_strGroupConstraint;
	/**
	 * Holds the GroupSynch setting read in doSynchronization. It is compared, ignoring case, with
	 * "true" and "false". An empty or other value matches neither, so synchronizeGroupMembers then
	 * visits every group but only adds to and removes from index 2.
	 */
	String groupSynch="";
	/**
	 * Only the value "off" (trimmed, any case) makes doSynchronization write the cycle-start
	 * report line. Both constructors used by main and the no-argument path set other values.
	 */
	String strDeleteUsers="";
	/**
	 * Used as a cursor, like every NG_LDAPXmlList here: reInitialize rewinds, hasMoreElements
	 * tests, getValue reads a field of the current entry and skip advances. IsSuperGroup and
	 * IsUserInSuperDISGroupList rewind and move this shared cursor.
	 */
	NG_LDAPXmlList disSuperGroupList;
	/**
	 * Holds the super and normal DNs together in one list, and IsSynchGroup matches against it.
	 */
	NG_LDAPXmlList disSynchGroupList;
	/**
	 * Holds the InactivateDeleteUser setting, which defaults to "false" when missing or empty.
	 * When it is "true", user update requests carry a UserAlive value and doSynchronization ends
	 * with the inactivation pass.
	 */
	String isInactivateDeleteUser="";		

	/**
	 * Expects args[0] to give how many values follow it: cabinet, host, port and user, plus a
	 * password only when the count is 5. For example "4 Cab host 1000 admin" leaves the password
	 * empty. A non-numeric or missing args[0] throws before the check below and is not caught.
	 */
	public static void main(String[] args)
	{
		SynchLogger.info("*****************SYNCHRONIZE CABINET***************");
		
		int paramCount = Integer.parseInt(args[0]);
		// A count outside 4 to 5 ends the process with exit status 0 before any further argument
		// is read.
		if (paramCount > 5||paramCount<4)
		{
			SynchLogger.error("Error in parameters...........");
			System.exit(0);
		}
		
		String strCabinetName=args[1];
		String strJTS=args[2];	
		String strJTSPort=args[3];
		String strUser=args[4];
		String strPassword="";
		if(paramCount==5)
			strPassword=args[5];
		
		
		// The values go into the static fields, so the instance built below and makeConnection see
		// the same settings.
		m_strCabinetName=strCabinetName;
		m_strJTSIP=strJTS;
		m_strJTSPort=strJTSPort;
		m_strJTSUserName=strUser;
		m_strJTSUserPassword=strPassword;
		
		try
		{
			// The "false" argument becomes strDeleteUsers, so the cycle-start report line at the
			// top of doSynchronization is not written on this path.
			SynchronizeCabinet objSynch=new SynchronizeCabinet(m_strJTSIP,m_strJTSPort,m_strCabinetName,"false");
			// doSynchronization sends every request over the connection that makeConnection opens,
			// so it runs second. An exception from either call is only logged.
			objSynch.makeConnection(m_strJTSIP, m_strJTSPort, m_strCabinetName, m_strJTSUserName, m_strJTSUserPassword);
			objSynch.doSynchronization();
		}
			catch(Exception e)
			{
				SynchLogger.error("Exception Occured:"+e.getMessage());
			}
		}

	/**
	 * This sets the shared static connection fields as well as this instance's delete-users flag,
	 * so creating another instance changes host, port and cabinet for all of them.
	 */
	public SynchronizeCabinet(String strJTS,String strJTSPort,String strCabinetName,String strDeleteUsers)
	{
	
		m_strCabinetName = strCabinetName;
		m_strJTSIP = strJTS;
		m_strJTSPort = strJTSPort;
		this.strDeleteUsers=strDeleteUsers;
	}

	/**
	 * Clears the shared host, port and cabinet to empty strings. set or the other constructor
	 * supplies real values before any synchronizing method runs.
	 */
	public SynchronizeCabinet()
	{
		
		m_strJTSIP = "";
		m_strJTSPort = "";
		m_strCabinetName = "";
		strDeleteUsers="false";
	}


		/**
		 * Updates only the static host, port and cabinet. The user name and password fields are
		 * set only by main.
		 */
		public void set(
		String strJTS,
		String strJTSPort,
		String strCabinetName) 
		
		{
			m_strCabinetName = strCabinetName;
			m_strJTSIP = strJTS;
			m_strJTSPort = strJTSPort;
		}
		
		
		
		/**
		 * Runs one full cycle in a fixed order. It reads the settings and loads the configured
		 * groups, then adds or updates users for each normal group and then each super group. Next
		 * it optionally adds or updates groups, checks that both group kinds are configured,
		 * reconciles memberships, optionally inactivates users, and finally disconnects. Any
		 * exception stops the remaining steps and is only logged; the disconnect at the end runs
		 * in every case.
		 */
		public void doSynchronization()
		{
				try
				{
					// The date and time are captured once and reused for the start and completion
					// report lines, so both lines show the moment the cycle began.
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
					SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
					String sysdate= format.format(date);
					String systime= timeFormat.format(date);
					
					
			            SynchLogger.info("Synchronizing cabinet with the domain in dosynchronization");
						SynchLogger.info(" delete users option obtained in synchronizeusers function : "+strDeleteUsers);
					if(strDeleteUsers != null && strDeleteUsers.trim().equalsIgnoreCase("off"))
						addSynchReport(" Synchronization process cycle started at : "+sysdate +" : "+systime);
					SynchLogger.info("getting cabinet property for cabinet"+m_strCabinetName);
				DomainInfo domCabInfo;
				DISInfo objConfig = new DISInfo();
			
				// XMLParse supplies the ExistingUserAsNonDomain and InactivateDeleteUser values. A
				// missing or empty value is treated as "false" below.
				XMLParse parse = new XMLParse();	
				parse.load();
				String nonDomainUserStatus=parse.getValueFromXml("ExistingUserAsNonDomain");
				isInactivateDeleteUser=parse.getValueFromXml("InactivateDeleteUser");
				
				       SynchLogger.info(" ExistingUserStatus : "+nonDomainUserStatus+" InactivateDeleteUser is : "+isInactivateDeleteUser); 
					   if(nonDomainUserStatus==null || nonDomainUserStatus.equalsIgnoreCase(""))
					   	nonDomainUserStatus="false";
					   
					   if(isInactivateDeleteUser==null || isInactivateDeleteUser.equalsIgnoreCase(""))
					   	isInactivateDeleteUser="false";
					   
					   SynchLogger.info(" ExistingUserStatus : "+nonDomainUserStatus+" InactivateDeleteUser is : "+isInactivateDeleteUser);  
				
		// Reads the cabinet's configured groups. m_strSuperGroup and m_strNormalGroup are
		// sequences of Group elements, each holding one group DN, as the createList calls below
		// read them.
		domCabInfo=objConfig.getDomainCabInfo(m_strCabinetName);  
	    strAdminGroupDN="<SuperGroups>"+domCabInfo.m_strSuperGroup+"</SuperGroups>";
		strNormalGroupDN="<NormalGroups>"+domCabInfo.m_strNormalGroup+"</NormalGroups>";
		String strFirstTime=domCabInfo.m_strFirstTimeSynch;
		// props[0] becomes the domain name used in every directory member lookup.
		String[] props = getCabinetProperty(m_strCabinetName);
		// The super list goes into a field because IsSuperGroup reads it later. The normal list is
		// needed only in this method.
		disSuperGroupList=(new NG_LDAPXmlResponse(strAdminGroupDN)).createList("SuperGroups","Group");
		NG_LDAPXmlList disNormalGroupList=(new NG_LDAPXmlResponse(strNormalGroupDN)).createList("NormalGroups","Group");
		SynchLogger.info("disNormalGroupList : "+disNormalGroupList);
		
		m_strDomainName = props[0];
		SynchLogger.info("FirstTimeSynch : "+strFirstTime);
		// Existing cabinet users are recorded as non-domain users only on a first-time
		// synchronization with ExistingUserAsNonDomain set to true. This runs before any directory
		// users are added, so only users already present are recorded. A failure there throws and
		// skips the rest of the cycle.
		if(strFirstTime.equalsIgnoreCase("True") && nonDomainUserStatus.equalsIgnoreCase("True"))
		addNonDomainUsers();
		changeDISXml(m_strCabinetName);
		// A fresh DISInfo is created to read GroupSynch after changeDISXml has run.
		objConfig=new DISInfo();
		groupSynch=objConfig.getValueFromXml("GroupSynch");
		SynchLogger.info(" group synch tag :"+groupSynch);
		SynchLogger.info("m_strDomainName in dosynchronization "+m_strDomainName);
		// The report header lines are written before the loop. Each member handled later writes
		// one comma-separated row under them.
		addSynchReport(" Users added to the Normal group are : \n");
		addSynchReport("User Name , User Group  , Date , Time , Status");
		
		// Each normal group is handled in turn: its directory members are fetched and then added
		// to or updated in the cabinet. synchronizeNormalUsers also requests a cabinet group named
		// after the DN's CN.
		disNormalGroupList.reInitialize();
        while(disNormalGroupList.hasMoreElements())
        {	
        	String normalGroupDN=disNormalGroupList.getValue("Group");
        	SynchLogger.info("Getting normalUserList for :"+normalGroupDN);
        	NG_LDAPXmlList normalUserList=getGroupUserListFromDIS(normalGroupDN,m_strDomainName,m_strCabinetName);
			SynchLogger.info("Userlist is : "+normalUserList);
			synchronizeNormalUsers( normalUserList,normalGroupDN);
			disNormalGroupList.skip();
        }
        
         addSynchReport(" Users added to the Supervisor group are : \n");
		addSynchReport("User Name , User Group  , Date , Time , Status");
		
        // Super groups are processed after the normal groups. A user already found in the cabinet
        // here is only updated, and it joins group index 2 later, in synchronizeGroupMembers.
        disSuperGroupList.reInitialize();
        while(disSuperGroupList.hasMoreElements())
        {
        	String superUserGroup=disSuperGroupList.getValue("Group");
        	SynchLogger.info("Getting SuperUserList for :"+superUserGroup);
        	NG_LDAPXmlList SuperUserList=getGroupUserListFromDIS(superUserGroup,m_strDomainName,m_strCabinetName);
			SynchLogger.info("Userlist is : "+SuperUserList);
			synchronizeAdminUsers( SuperUserList,superUserGroup);
			disSuperGroupList.skip();
        }
       

	    // Super DNs come before normal DNs in the combined list. That order decides which super
	    // members are already collected when synchronizeGroupMembers reaches a later group.
	    String synchGroupDNs=domCabInfo.m_strSuperGroup+domCabInfo.m_strNormalGroup;
	    String synchGroupXml="<Groups>"+synchGroupDNs+"</Groups>";
	    SynchLogger.info("synchGroupList for group synch :"+synchGroupXml);
	    NG_LDAPXmlList synchGroupList=(new NG_LDAPXmlResponse(synchGroupXml)).createList("Groups","Group");
	    SynchLogger.info("synchGroupList1 for group synch :"+synchGroupList);
	    // synchGroupListXml turns each DN into a Group element with DistinguishedName and Name.
	    // Wrapping the result in Groups again lets it be parsed as a list whose entries have those
	    // two fields.
	    String strSynchGroupXml=synchGroupListXml(synchGroupList);
	    strSynchGroupXml="<Groups>"+strSynchGroupXml+"</Groups>";
	    NG_LDAPXmlList superAndNormalGrouplist = (new NG_LDAPXmlResponse(strSynchGroupXml)).createList("Groups","Group");
	   
	    NG_LDAPXmlList disGroupList=getGroupListFromDIS(m_strDomainName,m_strCabinetName);
	    
	    // Holds the same configured DNs as the combined list, kept in the field that IsSynchGroup
	    // matches against.
	    String synchGroup="<GroupList>"+domCabInfo.m_strSuperGroup+domCabInfo.m_strNormalGroup+"</GroupList>";
	    disSynchGroupList=(new NG_LDAPXmlResponse(synchGroup)).createList("GroupList","Group");
	    
		SynchLogger.info("disGroup List :"+disGroupList);
	    
	    // The cabinet group list is fetched here for group synchronization and fetched again after
	    // it. That way, groups added by synchronizeGroups have indices when memberships are
	    // reconciled.
	    NG_LDAPXmlList jtsGroupList=getGroupListFromJTS("0");
	    
        if(groupSynch.equalsIgnoreCase("true"))
        {
        	SynchLogger.info("Synchronizing Groups");
        	synchronizeGroups(superAndNormalGrouplist, jtsGroupList);
        }
        SynchLogger.info("supervisor group set in domain "+strAdminGroupDN);
        // These checks come after users and groups have been processed, so a missing group setting
        // stops only membership reconciliation and inactivation. The catch below logs the thrown
        // message.
        if(domCabInfo.m_strSuperGroup.equals("")) throw new Exception("No supervisor group set for the cabinet ...; aborting synchronization process ");
        	SynchLogger.info("NORMAL group set in domain "+strNormalGroupDN);
        if(domCabInfo.m_strNormalGroup.equals("")) throw new Exception("No users group set for the cabinet ...; aborting synchronization process ");
        
        SynchLogger.info("Synchronizing Group Members.................");
        jtsGroupList=getGroupListFromJTS("0");

        // This list, fetched with "1", supplies the cabinet user indices that
        // synchronizeGroupMembers needs when it adds members to groups.
        NG_LDAPXmlList jtsUserList=getUserListFromJTS("1",null);
        SynchLogger.info("got the user list of jts");
        		
        SynchLogger.info("calling function synchronize group members");
		synchronizeGroupMembers(superAndNormalGrouplist,jtsGroupList,jtsUserList);
		// InactivateDeleteUser disconnects when it finishes; only report writing and the
		// disconnect below follow it.
		if(isInactivateDeleteUser.equalsIgnoreCase("true")){
			 addSynchReport(" Users Inactivated are : \n");
	    		addSynchReport("User Name , Date , Time , Status");
			InactivateDeleteUser();	
		}
        addSynchReport(" Synchronization process cycle completed at : "+sysdate +" : "+systime);

		SynchLogger.info("Synchronization is successfully completed.");
	}
	catch(Exception e)
	{
	
		SynchLogger.info("Exception in function dosynchronization of synchronizecabinet: "+e+"message "+e.getMessage());
	}
// The disconnect is attempted even after a failure above, and its own exceptions are only logged.
try
{
		disConnectCabinet();
}catch(Exception e)
{
	
	SynchLogger.info("Exception in function dosynchronization of synchronizecabinet in disconnecting connection: "+e+"message "+e.getMessage());
}

		}
	
	/**
	 * Builds one Group element per entry, holding the full DN and a Name taken between the first
	 * "CN=" and the first comma; for CN=Sales,OU=Groups the Name is Sales. A DN without "CN="
	 * makes the name start at its third character. A DN without a comma makes substring throw, and
	 * the catch then returns the elements built so far, which drops that entry and any after it.
	 */
	public String synchGroupListXml(NG_LDAPXmlList disSynchGroupList) {
		String strSynchGroupName="";
		String strSynchGroupXml="";
		try {
			disSynchGroupList.reInitialize();
			while (disSynchGroupList.hasMoreElements())
			{
				String strGroupDistinguishName=disSynchGroupList.getValue("Group");
				strSynchGroupName = strGroupDistinguishName.substring(strGroupDistinguishName.indexOf("CN=")+3, strGroupDistinguishName.indexOf(","));
				SynchLogger.info("strGroupDistinguishName = "+strGroupDistinguishName+" strGroupName = "+strSynchGroupName);
				strSynchGroupXml = strSynchGroupXml+"<Group>"+ "<DistinguishedName>"+strGroupDistinguishName +"</DistinguishedName>"+ "<Name>"+strSynchGroupName+"</Name>" + "</Group>";
				disSynchGroupList.skip();
			}
			SynchLogger.info("strSynchGroupXml = "+strSynchGroupXml);
			return strSynchGroupXml;
		} catch (Exception e) {
			SynchLogger.error("exception occured in synchGroupListXml " +e);
			return strSynchGroupXml;
		}
	}
	
	
	    /**
	     * Records each user in the list fetched with "1", except supervisor and supervisor2,
	     * through the addNonDomainUser option, sending the cabinet name and the user's index. A
	     * negative return code throws; that ends this loop and, through doSynchronization's catch,
	     * the rest of the cycle.
	     */
	    public void addNonDomainUsers() throws Exception
	    {
	    	String strURL="";
	    	SynchLogger.info("In function addnonDomainUsers, adding Non Domain Users in table PDBLDAPNonDomainUser ");
	    	NG_LDAPXmlList jtsUserList=getUserListFromJTS("1",null);
	    	jtsUserList.reInitialize();
	    	while(jtsUserList.hasMoreElements())
	    	{
	    		String userName=jtsUserList.getValue("UserName");
	    		if(!userName.equalsIgnoreCase("supervisor") && !userName.equalsIgnoreCase("supervisor2"))
	    		{
	    		String userIndex=jtsUserList.getValue("UserIndex");
	    		strURL = "Option=addNonDomainUser"+"&"+"CabinetName="+encode(m_strCabinetName);				
				strURL = strURL + "&"+"UserName="+encode(userName);
				strURL = strURL + "&"+"UserIndex="+userIndex;
				SynchLogger.debug("url used to add User "+strURL);
				int nRetCode=m_JTSClient.executeXML(strURL,m_JTSConnection);
				
				if(nRetCode<0)
				{	
					SynchLogger.info(" Generating exception while tryning to fetch Domain Contoller Information "+nRetCode);
					throw new Exception("JTS:"+String.valueOf(nRetCode));
				}
				SynchLogger.info("Existing user added as Non-Domain User : "+userName);
                NG_LDAPXmlResponse outputXml = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
 	    		}
	    	  jtsUserList.skip();
	    	}
	    }
	    
	    
	   /**
	    * First requests a cabinet group named after the CN of normalGroupDN on every call; a
	    * failure there is logged but not acted on. Then it searches the cabinet by name for each
	    * directory member: exactly one record leads to a compare-and-update, and any other count
	    * leads to an add. After the cabinet returns -50177, which is logged as the user limit,
	    * adding stops for the rest of this group. Other add failures are reported and the loop
	    * continues.
	    */
	   private void synchronizeNormalUsers(NG_LDAPXmlList disnormalUserList,String normalGroupDN)throws Exception
	    {
	    	String strURL="";
	    	String strNormalGroupName="";
			// Report rows use the date and time captured when this group's pass starts.
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
			SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
			String sysdate= format.format(date);
			String systime= timeFormat.format(date);
	   	    SynchLogger.info("Synchronizing Normal users ");

			if(normalGroupDN!=null)
			{
				int normalGroupCnIndex=normalGroupDN.indexOf("CN=");
				SynchLogger.info(" cn normal index : "+Integer.toString(normalGroupCnIndex));	   		
				// The group name is the text between "CN=" and the first comma. A DN with no comma
				// leaves it empty.
				if(normalGroupDN.indexOf(",")>0)
				{
			    	strNormalGroupName=normalGroupDN.substring((normalGroupCnIndex + 3), normalGroupDN.indexOf(","));
				}
				SynchLogger.info(" Normal group : "+strNormalGroupName);
				SynchLogger.info("Group found to  be Added : "+ strNormalGroupName);
				String strURLForGroup = "Option=AddGroup&" + "Hook=No&";
				strURLForGroup = strURLForGroup + "MainGroupIndex=0&";
				strURLForGroup = strURLForGroup + "GroupName="	+ encode(strNormalGroupName) + "&";
				strURLForGroup = strURLForGroup + "Comment=domain group";
				int nRetCode=m_JTSClient.executeXML(strURLForGroup,m_JTSConnection);
				if(nRetCode<0)
					SynchLogger.info("exception while adding group to cabinet "+String.valueOf(nRetCode));
				// The reply is parsed even after a negative return code; a non-zero Status is only
				// logged, so processing of the members goes on either way.
				NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				if(!(outputXml.getValue("Status")).equals("0"))
				{	
					SynchLogger.info("error status while adding group to cabinet "+outputXml.getValue("Error"));
				}
				SynchLogger.info("Group Added with Name=" + strNormalGroupName);
				
			}
	   	    
	   	 disnormalUserList.reInitialize();
		    
			while(disnormalUserList.hasMoreElements())
			{
				String strUserName=disnormalUserList.getValue("UserName");
				SynchLogger.info("Checking Normal User = " + strUserName);
				int nRetCode = 0;
				strURL = "Option=SearchUser&"+"UserName="+encode(strUserName);
				SynchLogger.info("searching user in cabinet : " + strUserName);
				nRetCode 		= m_JTSClient.executeXML(strURL,m_JTSConnection);
			   	
				
				// A negative return is only logged. The reply is still parsed, and
				// NoOfRecordsFetched alone decides between update and add.
				if(nRetCode<0)
				{
					SynchLogger.info(" user does not exist in cabinet : " + strUserName);
				}	
				else
				{
					SynchLogger.info(" user exists in cabinet :" + strUserName);
				}
				
				NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				String strStatus = outputXml.getValue("Status");
				SynchLogger.info("Status of the call SearchUser: " + strStatus);
				if(!strStatus.equals("0"))
				{
					String strError = outputXml.getValue("Error");
					SynchLogger.info("error in searching user : "+strError);
				}
				
				String strNoOfRecordsFetched=outputXml.getValue("NoOfRecordsFetched");
				SynchLogger.info("no of users fetched "+strNoOfRecordsFetched);
				// Exactly "1" selects the update path; any other value leads to an add attempt.
				if(strNoOfRecordsFetched.equalsIgnoreCase("1"))
				{
					SynchLogger.trace("Check whether there is any Change in property");		
					// createList gives a cursor on the single returned user. Its fields are
					// compared with the directory entry still under disnormalUserList's cursor.
					NG_LDAPXmlList jtsUserList = outputXml.createList("Users","User");
					boolean bUserPropStatus=false;
					// Names are compared ignoring case, so a change only in letter case does not
					// trigger an update.
					if(jtsUserList.getValue("PersonalName").equalsIgnoreCase(disnormalUserList.getValue("PersonalName")))
					{}
					else
					{
						bUserPropStatus=true;
						SynchLogger.info("change found in user's personal name");
					}
					if(jtsUserList.getValue("FamilyName").equalsIgnoreCase(disnormalUserList.getValue("FamilyName")))
					{}
					else
					{
						bUserPropStatus=true;
						SynchLogger.info("change found in user's Family name");
					}
					// A non-empty directory comment must match the cabinet's. An empty one counts
					// as unchanged only when the cabinet comment reads "Not Defined", which the
					// check a few lines below tests.
					if(!disnormalUserList.getValue("Comment").equalsIgnoreCase(""))
					{
						if(!disnormalUserList.getValue("Comment").equalsIgnoreCase(jtsUserList.getValue("Comment")))
						{
							bUserPropStatus=true;
							SynchLogger.info("change found in user's comment");							
						}
					}
					String strUserAlive="";
					// A cabinet user marked inactive ("N") is flagged for update and strUserAlive
					// becomes "Y". The value is sent only when isInactivateDeleteUser is "true".
					if(!jtsUserList.getValue("UserAlive").equalsIgnoreCase("")){
						
						if(jtsUserList.getValue("UserAlive").equalsIgnoreCase("N")){
							bUserPropStatus=true;
							strUserAlive="Y";
							SynchLogger.info("Changing User Activation status to  Y ");
						}
						
					}
					if(disnormalUserList.getValue("Comment").equalsIgnoreCase(""))
					{
						if(!jtsUserList.getValue("Comment").equalsIgnoreCase("Not Defined"))
						{
							bUserPropStatus=true;
						}
					}
					
					// formatDate gives year-month-day text, or empty when the directory value is
					// not usable. The update is flagged only when the cabinet's expiry text does
					// not contain that string.
					String strExpiryDateTime=formatDate(disnormalUserList.getValue("ExpiryDateTime"));
					if(!strExpiryDateTime.equalsIgnoreCase(""))
					{
						
						SynchLogger.info("change found in expiry date time");
						SynchLogger.debug("expiry date from DIS = " + strExpiryDateTime);
						SynchLogger.debug("Exipry date from JTS = " + jtsUserList.getValue("ExpiryDateTime"));
						if(jtsUserList.getValue("ExpiryDateTime").indexOf(strExpiryDateTime)==-1)
						bUserPropStatus=true;
						
					}
					// Mail ids take part in the comparison unless m_strDS is "WinNT".
					if(!m_strDS.equalsIgnoreCase("WinNT"))
					{
						if(jtsUserList.getValue("MailId").equalsIgnoreCase(disnormalUserList.getValue("MailId")))
						{
							
						}
						else
						{
							bUserPropStatus=true;
							SynchLogger.info("change found in user's emailid");
						}
					}
					
					
					// The update sends the directory's personal name, family name, comment and
					// mail id, plus UserAlive when inactivation is enabled. Expiry differences
					// only decide whether the request is sent.
					if(bUserPropStatus)
					{
						String strURLChange="Option=ChangeNgoUserProp&";
						strURLChange=strURLChange+"Hook=No&";
						// UserIndex identifies the cabinet account to change and comes straight
						// from the search reply; the other values pass through encode before
						// joining.
						strURLChange=strURLChange+"UserIndex="+jtsUserList.getValue("UserIndex")+"&";					
						strURLChange=strURLChange+"PersonalName="+encode(disnormalUserList.getValue("PersonalName"))+"&";
						strURLChange=strURLChange+"FamilyName="+encode(disnormalUserList.getValue("FamilyName"))+"&";
						strURLChange=strURLChange+"Comment="+encode(disnormalUserList.getValue("Comment"))+"&";						
						strURLChange=strURLChange+"MailId="+encode(disnormalUserList.getValue("MailId"))+"&";		
						if(isInactivateDeleteUser.equalsIgnoreCase("true")){
							strURLChange=strURLChange+"UserAlive="+strUserAlive;	
						}
						SynchLogger.info("User whose Property is being changed ="+strUserName);
						nRetCode=m_JTSClient.executeXML(strURLChange,m_JTSConnection);
					
						if(nRetCode<0)
							SynchLogger.info("exception while changing user property "+String.valueOf(nRetCode));
						outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
						if(!(outputXml.getValue("Status")).equals("0"))
						{	
							SynchLogger.info("error while adding user "+outputXml.getValue("Error"));
						}
						SynchLogger.info("User Property Changed for : "+strUserName);
					}
				
				}
				else
				{
					SynchLogger.info("Trying to add a normal user: " + strUserName);
					// The expiry and password-expiry values are converted only for the log lines
					// below. The AddUser request carries just the name, personal name, comment,
					// mail id and family name.
					String expiryDateTime = disnormalUserList.getValue("ExpiryDateTime");
					SynchLogger.info("Trying to add a normal user with expiry date : " + strUserName + expiryDateTime);
						if(expiryDateTime!=null)
						expiryDateTime.trim();
					if(!expiryDateTime.equalsIgnoreCase(""))
					expiryDateTime=formatDate(expiryDateTime);
					SynchLogger.info(" expiry date of user before formatting "+ expiryDateTime);
					String passwordExpiryTime = disnormalUserList.getValue("PasswordExpiryTime");
						if(passwordExpiryTime!=null)
							passwordExpiryTime.trim();
					if(!passwordExpiryTime.equalsIgnoreCase(""))
					passwordExpiryTime=formatDate(passwordExpiryTime);
					String mailId = disnormalUserList.getValue("MailId");
					
					SynchLogger.info("Trying to add a normal user with expiry date : " + strUserName + expiryDateTime);
					
					strURL = "Option=AddUser&" + "Hook=No&"	+ "Name=" + encode(strUserName) + "&";
					strURL =strURL +"PersonalName="+encode(disnormalUserList.getValue("PersonalName"))+"&";
					strURL =strURL +"Comment="+encode(disnormalUserList.getValue("Comment"))+"&";
					strURL =strURL +"MailId="+encode(mailId)+"&";
					strURL =strURL +"FamilyName="+encode(disnormalUserList.getValue("FamilyName"));
					SynchLogger.info(" Add User URL : "+strURL);
					SynchLogger.info("Normal User Adding To Cabinet with " + " Name= " +strUserName + " expirydate " +expiryDateTime+ " psswdExpiryTime " +passwordExpiryTime + " mailid " +mailId);
			          // A negative return is only logged. The reply's Status decides which report
			          // row is written.
			          nRetCode=m_JTSClient.executeXML(strURL,m_JTSConnection);
					SynchLogger.trace("Aftre Execute XML: " + strUserName);
					if(nRetCode<0)
						SynchLogger.info("exception in adding user "+String.valueOf(nRetCode));
					outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
					SynchLogger.info(" outputXml in AddUser : "+outputXml.toString());
					
					strStatus = outputXml.getValue("Status");
					SynchLogger.info("The Status of the call ADDUser: " + strStatus);
				
					if(!(strStatus).equals("0"))
					{	
						// -50177 is the status this code reports as the user limit. The break ends
						// the loop over this group's members, but doSynchronization still calls
						// this method for the remaining normal groups.
						if(strStatus.equals("-50177"))
						{
							addSynchReport("Number of users exceeded the Limit. ");
							addSynchReport(strUserName+" , "+ strNormalGroupName +" , "+sysdate +" , "+systime +" , Failure");
							SynchLogger.info("Number of users exceeded the Limit. ");
							break;
						}
						else
						{
							// Other failures are written as Failure rows, and the next member is
							// tried.
							SynchLogger.info("error while adding user "+outputXml.getValue("Error"));
							addSynchReport("error while adding user");
							addSynchReport(strUserName+" , "+ strNormalGroupName +" , "+sysdate +" , "+systime +" , Failure");
						}
					}
					else
					{
						SynchLogger.info("New user added to cabinet : " + strUserName);
						addSynchReport(strUserName+", "+ strNormalGroupName +" , "+sysdate +" , "+systime +" , Success");
					}
				}
				// skip advances the directory cursor to the next member; the break above leaves
				// this step out.
				disnormalUserList.skip();
			} 
	    }
	    
	  
	    /**
	     * Follows the same search, compare and add flow as synchronizeNormalUsers for one super
	     * group, with three differences. No cabinet group is requested for the DN. The update also
	     * sends ExpiryDateTime and PasswordExpiryTime. A new user is added with GroupIndex=2, the
	     * index this code later treats as the Supervisors group.
	     */
	    private void synchronizeAdminUsers(NG_LDAPXmlList disSuperUserList,String superUserGroupDN)throws Exception
	    {
	    	Date date = new Date();
	    	SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
			SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
			String sysdate= format.format(date);
			String systime= timeFormat.format(date);
	    	
	    	String strURL="";
	 	    String strSuperUserGroupName="";
	   	    
			SynchLogger.info("synchronizing Admin users ");
			
			// The group name is used only in report rows. Without a comma in the DN it stays
			// empty.
			if(superUserGroupDN != null)
			{
				int superuserindex=superUserGroupDN.indexOf("CN=");
				System.out.println("cn admin index : "+superuserindex);
				SynchLogger.info("cn admin index : "+Integer.toString(superuserindex));
				if(superUserGroupDN.indexOf(",")>0)
				{		
				 strSuperUserGroupName=superUserGroupDN.substring((superuserindex+3),superUserGroupDN.indexOf(","));
				}
				SynchLogger.info(" Admin group : "+strSuperUserGroupName);
			}
			
				disSuperUserList.reInitialize();
				while(disSuperUserList.hasMoreElements())
				{
					String strSuperUserName=disSuperUserList.getValue("UserName");
					SynchLogger.info("Checking Admin User = " + strSuperUserName);
					int nRetCode = 0;
					// This is the same name-only search as for normal users; the trailing & adds
					// no parameter.
					strURL = "Option=SearchUser&"+"UserName="+encode(strSuperUserName)+"&";
					SynchLogger.info("Searching for superuser "+strSuperUserName);
					nRetCode 		= m_JTSClient.executeXML(strURL,m_JTSConnection);
					SynchLogger.info("User found after searching"+strSuperUserName);
					if(nRetCode<0)
						SynchLogger.info("exception in searching user "+String.valueOf(nRetCode));
					NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
					String strStatus = outputXml.getValue("Status");
					SynchLogger.info("Status of the call SearchUser: " + strStatus);
					if(!strStatus.equals("0"))
					{
						SynchLogger.info("error while searching user "+outputXml.getValue("Error"));
					}
					String strNoOfRecordsFetched=outputXml.getValue("NoOfRecordsFetched");
					
					
					// Exactly one record selects the update path; any other count leads to an add
					// into group index 2.
					if(strNoOfRecordsFetched.equalsIgnoreCase("1"))
					{
					SynchLogger.trace("Checking user property: ");		
						NG_LDAPXmlList jtsUserList = outputXml.createList("Users","User");
						boolean bSupervisorPropStatus=false;
						
						if(jtsUserList.getValue("PersonalName").equalsIgnoreCase(disSuperUserList.getValue("PersonalName")))
							{}
						else
							bSupervisorPropStatus=true;
						
						if(jtsUserList.getValue("FamilyName").equalsIgnoreCase(disSuperUserList.getValue("FamilyName")))
							{}
						else{
							bSupervisorPropStatus=true;
							SynchLogger.info("change found in user's Family name");
							}
					// The comment rule matches the normal-user path: a non-empty directory comment
					// must equal the cabinet's, and an empty one expects "Not Defined" in the
					// cabinet.
					if(!disSuperUserList.getValue("Comment").equalsIgnoreCase(""))
							{
								if(!disSuperUserList.getValue("Comment").equalsIgnoreCase(jtsUserList.getValue("Comment")))
								bSupervisorPropStatus=true;
							}
					
					String strUserAlive="";
					if(!jtsUserList.getValue("UserAlive").equalsIgnoreCase("")){
						
						if(jtsUserList.getValue("UserAlive").equalsIgnoreCase("N")){
							bSupervisorPropStatus=true;
							strUserAlive="Y";
							SynchLogger.info("Changing User Activation status to  Y ");
						}
					}
					if(disSuperUserList.getValue("Comment").equalsIgnoreCase(""))
					{
						if(!jtsUserList.getValue("Comment").equalsIgnoreCase("Not Defined"))
						{
							bSupervisorPropStatus=true;
						}
						
					}
					// The formatDate result is both the comparison text and the ExpiryDateTime
					// value sent when an update goes out. An empty result skips the comparison.
					String strExpiryDateTime=formatDate(disSuperUserList.getValue("ExpiryDateTime"));
						if(!strExpiryDateTime.equalsIgnoreCase(""))
							if(jtsUserList.getValue("ExpiryDateTime").indexOf(strExpiryDateTime)== -1)
							bSupervisorPropStatus=true;
						if(!m_strDS.equalsIgnoreCase("WinNT"))
							{
							if(jtsUserList.getValue("MailId").equalsIgnoreCase(disSuperUserList.getValue("MailId")))
								{}
							else
								bSupervisorPropStatus=true;
							}
						if(bSupervisorPropStatus)
						{
								String strURLChange="Option=ChangeNgoUserProp&";
								strURLChange=strURLChange+"Hook=No&";
								strURLChange=strURLChange+"UserIndex="+jtsUserList.getValue("UserIndex")+"&";	
							
								strURLChange=strURLChange+"PersonalName="+encode(disSuperUserList.getValue("PersonalName"))+"&";
								strURLChange=strURLChange+"FamilyName="+encode(disSuperUserList.getValue("FamilyName"))+"&";
								strURLChange=strURLChange+"Comment="+encode(disSuperUserList.getValue("Comment"))+"&";
								strURLChange=strURLChange+"ExpiryDateTime="+encode(strExpiryDateTime)+"&";
								// PasswordExpiryTime goes out as the raw directory value, unlike
								// ExpiryDateTime, which formatDate has already converted.
								strURLChange=strURLChange+"PasswordExpiryTime="+encode(disSuperUserList.getValue("PasswordExpiryTime"))+"&";
								strURLChange=strURLChange+"MailId="+encode(disSuperUserList.getValue("MailId"))+"&";
								if(isInactivateDeleteUser.equalsIgnoreCase("true")){
									strURLChange=strURLChange+"UserAlive="+strUserAlive;	
								}
								SynchLogger.info("User whose Property's being changed ="+strSuperUserName);
								nRetCode=m_JTSClient.executeXML(strURLChange,m_JTSConnection);
								
								if(nRetCode<0)
									SynchLogger.info("exception while changing user property "+String.valueOf(nRetCode));
								outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
								if(!(outputXml.getValue("Status")).equals("0"))
								{
									SynchLogger.info("error while changing user property"+outputXml.getValue("Error"));
								}
								SynchLogger.info("User Property changed for the user "+strSuperUserName);
							}
						
					}
					else
					{
						String expiryDateTime = disSuperUserList.getValue("ExpiryDateTime");

							if(expiryDateTime!="")
								expiryDateTime=formatDate(expiryDateTime);
						
						SynchLogger.info("Trying to add a Admin user with expiry date"+expiryDateTime);
						// GroupIndex=2 puts the new user directly into the group this code treats
						// as Supervisors.
						strURL = "Option=AddUser&" + "Hook=No&"	+ "Name=" + encode(strSuperUserName) + "&"+"PersonalName="+encode(disSuperUserList.getValue("PersonalName"))+"&"
						+"Comment="+encode(disSuperUserList.getValue("Comment"))+"&"+"MailId="+encode(disSuperUserList.getValue("MailId"))+"&"
						+"FamilyName="+encode(disSuperUserList.getValue("FamilyName"))+"&"+"GroupIndex="+2;
						
						SynchLogger.info(" Add User URL : "+ strURL);
						SynchLogger.info("Admin User Adding To Cabinet with " + " Name= " +strSuperUserName + " expirydate " +expiryDateTime+ " psswdExpiryTime " +disSuperUserList.getValue("PasswordExpiryTime") + " mailid " +disSuperUserList.getValue("MailId"));
						SynchLogger.info("User added to Cabinet Name = "+strSuperUserName);
						
						nRetCode=m_JTSClient.executeXML(strURL,m_JTSConnection);
						SynchLogger.debug("XML to add user executed");
						if(nRetCode<0)
							SynchLogger.error("exception in adding user "+String.valueOf(nRetCode));
						NG_LDAPXmlResponse addUserXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
						String strAddStatus = addUserXml.getValue("Status");
						
						SynchLogger.info("The status of the call ADDUSer: " + strAddStatus);
					
						if(!(strAddStatus).equals("0"))
						{
							// On -50177, which is logged as the user limit, the break ends this
							// super group's list. Other failures are reported, and the next member
							// is tried.
							if(strAddStatus.equals("-50177"))
							{
								addSynchReport("Number of users exceeded the Limit. ");
								addSynchReport(strSuperUserName+" , "+ strSuperUserGroupName +" , "+sysdate +" , "+systime +" , "+"  Failure");
								SynchLogger.info(" -50177 :- limit to max no of users");
								break;
							}
							else
							{
								SynchLogger.info("error while adding user "+addUserXml.getValue("Error"));
								addSynchReport("error while adding user");
								addSynchReport(strSuperUserName+" , "+ strSuperUserGroupName +" , "+sysdate +" , "+systime +" , "+"  Failure");
							}
						}
						else
						{
							SynchLogger.info("New user added to cabinet : " + strSuperUserName);
							addSynchReport(strSuperUserName+" , "+ strSuperUserGroupName +" , "+sysdate +" , "+systime +" , Success");
						}
					}
					disSuperUserList.skip();
			    }
			SynchLogger.info("synchronization of users completed");
	    }
	    
	   /**
	    * Takes each entry of disGroupList, the Name and DistinguishedName list built in
	    * doSynchronization, that isValidDomainGroup accepts and IsSynchGroup matches. It looks for
	    * a cabinet group with the same name, ignoring case. A found group whose comment differs
	    * gets a ChangeGroupProperty request, and a missing group gets an AddGroup request under
	    * MainGroupIndex 0.
	    */
	   private void synchronizeGroups(NG_LDAPXmlList disGroupList,NG_LDAPXmlList jtsGroupList) throws Exception
	    {
	    	   String strDomainGroupName="";
		       boolean groupFound=false;
		       boolean updateFlag=false;
		       SynchLogger.info("synchronizing groups ");
	  disGroupList.reInitialize();
		while(disGroupList.hasMoreElements())
		{
			strDomainGroupName=disGroupList.getValue("Name");
			String strGroupDN = disGroupList.getValue("DistinguishedName");
			// Both flags are reset for each directory group and decide which single request, if
			// any, is sent below.
			groupFound=false;
			updateFlag=false;
			SynchLogger.info("considering group "+strDomainGroupName);
			if(!isValidDomainGroup(strDomainGroupName))
			{
				SynchLogger.info(strDomainGroupName +  "is not a valid domain group");
				disGroupList.skip();
				continue;
			}
			SynchLogger.info("Checking AD Group : "+ strDomainGroupName);
			
			if(IsSynchGroup(strGroupDN)){
				SynchLogger.info(strDomainGroupName + " : Is a Synch Group");

			jtsGroupList.reInitialize();
			while(jtsGroupList.hasMoreElements())
			{
				// The break leaves jtsGroupList on the matching group; the change request below
				// relies on that position to read GroupIndex.
				if(strDomainGroupName.equalsIgnoreCase(jtsGroupList.getValue("GroupName")))
				{
					groupFound=true;
	                
					// The directory comment is trimmed before comparing and the cabinet comment is
					// not. A difference only in letter case does not count as a change.
					if(!disGroupList.getValue("Comment").trim().equalsIgnoreCase(jtsGroupList.getValue("Comment")))
						updateFlag=true;
					break;
				}
	 			jtsGroupList.skip();
			}
			String strURLChangeGroup="";
			if(updateFlag)
			{
				SynchLogger.info("Group found for change in property : " + strDomainGroupName);
				strURLChangeGroup="Option=ChangeGroupProperty&"+"Hook=No&";
				strURLChangeGroup=strURLChangeGroup+"GroupIndex="+jtsGroupList.getValue("GroupIndex")+"&";	
				strURLChangeGroup=strURLChangeGroup+"GroupName="+encode(disGroupList.getValue("Name"))+"&";
				
				strURLChangeGroup=strURLChangeGroup+"Comment="+encode(disGroupList.getValue("Comment"));
				SynchLogger.info("Group's Property Changed : Comment="+disGroupList.getValue("Comment"));
			}
			
			// For a missing group, the add request replaces the string. updateFlag is false in
			// that case, because it is set only for a found group.
			if(!groupFound)
			{
				SynchLogger.info("Group found to  be Added : " + strDomainGroupName);
				strURLChangeGroup = "Option=AddGroup&" + "Hook=No&";
				strURLChangeGroup = strURLChangeGroup + "MainGroupIndex=0&";
				strURLChangeGroup = strURLChangeGroup + "GroupName="+encode(strDomainGroupName)+ "&"; 
				strURLChangeGroup = strURLChangeGroup + "Comment="+encode(disGroupList.getValue("Comment"));
					SynchLogger.info("Group Added with Name=" + strDomainGroupName+", Comment="+disGroupList.getValue("Comment"));
				
			}
			// At most one request is sent for each group, and failures are only logged.
			if(!groupFound || updateFlag)
			{
				int nRetCode=m_JTSClient.executeXML(strURLChangeGroup,m_JTSConnection);
				if(nRetCode<0)
					SynchLogger.info("exception while adding group to cabinet "+String.valueOf(nRetCode));
				NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				if(!(outputXml.getValue("Status")).equals("0"))
				{
					SynchLogger.info("error status while adding group to cabinet "+outputXml.getValue("Error"));
				}
			}
				
			}
	 		disGroupList.skip();
			}

			String strJTSGroupName="";
			
		jtsGroupList.reInitialize();
			while(jtsGroupList.hasMoreElements())
			{
				strJTSGroupName=jtsGroupList.getValue("GroupName");
				if(strJTSGroupName.equalsIgnoreCase("Supervisors")||strJTSGroupName.equalsIgnoreCase("Public")||strJTSGroupName.equalsIgnoreCase("EveryOne"))
				{
					jtsGroupList.skip();
					continue;
				}
				disGroupList.reInitialize();
				groupFound=false;
				while(disGroupList.hasMoreElements())
				{
					String strGroupName=disGroupList.getValue("Name");
					if(strJTSGroupName.equalsIgnoreCase(strGroupName))
					{
						groupFound=true;
						break;
					}
					disGroupList.skip();
				}
	 			jtsGroupList.skip();
			}
			
	   }	
	   

		/**
		 * Combines the normal and admin passes over two given lists. Group names are derived from
		 * the DNs only when both DNs are non-null, and they appear only in report rows. Most
		 * checks compare trimmed values ignoring case, and no UserAlive value is handled. An add
		 * that returns -50177 writes a Failure row and moves to the next user instead of ending
		 * the list.
		 */
		private void synchronizeUsers(NG_LDAPXmlList disNormalUserList,NG_LDAPXmlList disSuperUserList,String superGroupDN, String normalGroupDN) throws Exception
		{
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
			SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
			String sysdate= format.format(date);
			String systime= timeFormat.format(date);
			SynchLogger.info("synchronizing users ");
			addSynchReport(" Users added to the Normal group are : \n");
			addSynchReport("User Name , User Group  , Date , Time , Status");
			String strNormalGroupName="";
			String strSuperGroupName="";
			if((superGroupDN != null) && (normalGroupDN != null))
			{
				int superGroupCnIndex=superGroupDN.indexOf("CN=");
				System.out.println("cn admin index : "+superGroupCnIndex);
				SynchLogger.info("cn admin index : "+Integer.toString(superGroupCnIndex));
				if(superGroupDN.indexOf(",")>0)
				{					
					strSuperGroupName=superGroupDN.substring((superGroupCnIndex + 3), superGroupDN.indexOf(","));
				}	
				SynchLogger.info(" Admin group : "+strSuperGroupName);
				int normalGroupCnIndex=normalGroupDN.indexOf("CN=");
				SynchLogger.info(" cn normal index : "+Integer.toString(normalGroupCnIndex));		
				if(normalGroupDN.indexOf(",")>0)
				{								
					strNormalGroupName=normalGroupDN.substring((normalGroupCnIndex + 3), normalGroupDN.indexOf(","));
				}
				SynchLogger.info(" Normal group : "+strNormalGroupName);
			}

			disNormalUserList.reInitialize();
			while(disNormalUserList.hasMoreElements())
			{
				String strUserName=disNormalUserList.getValue("UserName");
				SynchLogger.info("Checking Normal User = " + strUserName);
				int nRetCode = 0;
			   	String strURL = "Option=SearchUser&"+"UserName="+encode(strUserName);
				SynchLogger.info("searching user in cabinet : " + strUserName);
			   	nRetCode 		= m_JTSClient.executeXML(strURL,m_JTSConnection);
				
				
				if(nRetCode<0)
				{
					SynchLogger.info(" user does not exist in cabinet : " + strUserName);
				}	
				else
				{
					SynchLogger.info(" user exists in cabinet :" + strUserName);
				}
				NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				String strStatus = outputXml.getValue("Status");
				SynchLogger.info("Status of the call SearchUser: " + strStatus);
				if(!strStatus.equals("0"))
				{
					String strError = outputXml.getValue("Error");
					SynchLogger.info("error in searching user : "+strError);
				}
				
				
				String strNoOfRecordsFetched=outputXml.getValue("NoOfRecordsFetched");
				SynchLogger.info("no of users fetched "+strNoOfRecordsFetched);
				if(strNoOfRecordsFetched.equalsIgnoreCase("1"))
				{
					{	
						SynchLogger.trace("Check whether there is any Change in property");		
						NG_LDAPXmlList jtsUserList = outputXml.createList("Users","User");
						boolean bUserPropStatus=false;

						// Trimming both sides means that surrounding spaces alone never trigger an
						// update.
						if(jtsUserList.getValue("PersonalName").trim().equalsIgnoreCase(disNormalUserList.getValue("PersonalName").trim()))
						{}
						else
						{
							bUserPropStatus=true;
							SynchLogger.info("change found in user's personal name");
						}
						if(jtsUserList.getValue("FamilyName").trim().equalsIgnoreCase(disNormalUserList.getValue("FamilyName").trim()))
						{}
						else
						{
							bUserPropStatus=true;
							SynchLogger.info("change found in user's Family name");
						}
						if(!disNormalUserList.getValue("Comment").trim().equalsIgnoreCase(""))
						{
							if(!disNormalUserList.getValue("Comment").trim().equalsIgnoreCase(jtsUserList.getValue("Comment").trim()))
							{
								bUserPropStatus=true;
								SynchLogger.info("change found in user's comment");							
							}
						}
						if(disNormalUserList.getValue("Comment").trim().equalsIgnoreCase(""))
						{
							if(!jtsUserList.getValue("Comment").trim().equalsIgnoreCase("Not Defined"))
							{
								bUserPropStatus=true;
							}
						}
						String strExpiryDateTime=formatDate(disNormalUserList.getValue("ExpiryDateTime"));
						if(!strExpiryDateTime.equalsIgnoreCase(""))
						{
							
							SynchLogger.info("change found in expiry date time");
							SynchLogger.debug("expiry date from DIS = " + strExpiryDateTime);
							SynchLogger.debug("Exipry date from JTS = " + jtsUserList.getValue("ExpiryDateTime"));
							if(jtsUserList.getValue("ExpiryDateTime").indexOf(strExpiryDateTime)==-1)
							bUserPropStatus=true;
						}
						if(!m_strDS.equalsIgnoreCase("WinNT"))
						{
							if(jtsUserList.getValue("MailId").trim().equalsIgnoreCase(disNormalUserList.getValue("MailId").trim()))
							{}
							else
							{
								bUserPropStatus=true;
									SynchLogger.info("change found in user's emailid");
							}
						}
						if(bUserPropStatus)
						{
						String strURLChange="Option=ChangeNgoUserProp&";
						strURLChange=strURLChange+"Hook=No&";
						strURLChange=strURLChange+"UserIndex="+jtsUserList.getValue("UserIndex")+"&";					
						strURLChange=strURLChange+"PersonalName="+encode(disNormalUserList.getValue("PersonalName"))+"&";
						strURLChange=strURLChange+"FamilyName="+encode(disNormalUserList.getValue("FamilyName"))+"&";
						strURLChange=strURLChange+"Comment="+encode(disNormalUserList.getValue("Comment"))+"&";						
						strURLChange=strURLChange+"MailId="+encode(disNormalUserList.getValue("MailId"));		
						SynchLogger.info("User whose Property is being changed ="+strUserName);
						nRetCode=m_JTSClient.executeXML(strURLChange,m_JTSConnection);
						
						if(nRetCode<0)
							SynchLogger.info("exception while changing user property "+String.valueOf(nRetCode));
						outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
						if(!(outputXml.getValue("Status")).equals("0"))
						{	
							SynchLogger.info("error while adding user "+outputXml.getValue("Error"));
						}
						
						SynchLogger.info("User Property Changed for : "+strUserName);
						}
					}
				}
				else
				{
					SynchLogger.info("Trying to add a normal user: " + strUserName);
					String expiryDateTime = disNormalUserList.getValue("ExpiryDateTime");
					SynchLogger.info("Trying to add a normal user with expiry date : " + strUserName + expiryDateTime);
						if(expiryDateTime!=null)
						expiryDateTime.trim();
					if(!expiryDateTime.equalsIgnoreCase(""))
					expiryDateTime=formatDate(expiryDateTime);
					SynchLogger.info(" expiry date of user before formatting "+ expiryDateTime);
					String passwordExpiryTime = disNormalUserList.getValue("PasswordExpiryTime");
						if(passwordExpiryTime!=null)
							passwordExpiryTime.trim();
					if(!passwordExpiryTime.equalsIgnoreCase(""))
					passwordExpiryTime=formatDate(passwordExpiryTime);
					String mailId = disNormalUserList.getValue("MailId");
					
					SynchLogger.info("Trying to add a normal user with expiry date : " + strUserName + expiryDateTime);
					
					
					String strURLAddUser = "Option=AddUser&" + "Hook=No&"	+ "Name=" + encode(strUserName) + "&"+"PersonalName="+encode(disNormalUserList.getValue("PersonalName"))+"&"
					+"Comment="+encode(disNormalUserList.getValue("Comment"))+"&"+"MailId="+encode(mailId)+"&"
					+"FamilyName="+encode(disNormalUserList.getValue("FamilyName"));
					
					SynchLogger.info(" Add User URL : "+strURLAddUser);
					SynchLogger.info("Normal User Adding To Cabinet with " + " Name= " +strUserName + " expirydate " +expiryDateTime+ " psswdExpiryTime " +passwordExpiryTime + " mailid " +mailId);
			          nRetCode=m_JTSClient.executeXML(strURLAddUser,m_JTSConnection);
					SynchLogger.trace("Aftre Execute XML: " + strUserName);
					if(nRetCode<0)
						SynchLogger.info("exception in adding user "+String.valueOf(nRetCode));
					outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
					strStatus = outputXml.getValue("Status");
					SynchLogger.info("The Status of the call ADDUser: " + strStatus);
				
					if(!(strStatus).equals("0"))
					{	
						if(strStatus.equals("-50177"))
						{
							addSynchReport("Number of users exceeded the Limit. ");
							addSynchReport(strUserName+" , "+ strNormalGroupName +" , "+sysdate +" , "+systime +" , Failure");
							SynchLogger.info("Number of users exceeded the Limit. ");
							// skip must run before continue because continue bypasses the skip at
							// the end of the loop. Without it the cursor would stay on the same
							// user.
							disNormalUserList.skip();
							continue;
						}
						else
						{
							SynchLogger.info("error while adding user "+outputXml.getValue("Error"));
						}
					}
					SynchLogger.info("New user added to cabinet : " + strUserName);
					addSynchReport(strUserName+", "+ strNormalGroupName +" , "+sysdate +" , "+systime +" , Success");
				}
				disNormalUserList.skip();
			} 
			
			// The Supervisors section of the report follows the normal one in the same daily file.
			addSynchReport("Users added to the Supervisors Group are : \n");
			addSynchReport("User Name , User Group  , Date , Time , Status");
			disSuperUserList.reInitialize();
			
			while(disSuperUserList.hasMoreElements())
			{
				String strUserName=disSuperUserList.getValue("UserName");
				SynchLogger.info("Checking Admin User = " + strUserName);
				int nRetCode = 0;
				String strURL = "Option=SearchUser&"+"UserName="+encode(strUserName)+"&";
				SynchLogger.info("Searching for superuser "+strUserName);
				nRetCode 		= m_JTSClient.executeXML(strURL,m_JTSConnection);
				SynchLogger.info("User found after searching"+strUserName);
				if(nRetCode<0)
					SynchLogger.info("exception in searching user "+String.valueOf(nRetCode));
				NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				String strStatus = outputXml.getValue("Status");
				SynchLogger.info("Status of the call SearchUser: " + strStatus);
				if(!strStatus.equals("0"))
				{
					SynchLogger.info("error while searching user "+outputXml.getValue("Error"));
				}
				
				String strNoOfRecordsFetched=outputXml.getValue("NoOfRecordsFetched");
				// Admin entries are compared as in synchronizeAdminUsers, but with trimmed values
				// in most checks, and the update again sends the converted expiry and the raw
				// password expiry.
				if(strNoOfRecordsFetched.equalsIgnoreCase("1"))
				{
					SynchLogger.trace("Checking user property: ");	
					NG_LDAPXmlList jtsUserList = outputXml.createList("Users","User");
					boolean bSupervisorPropStatus=false;
					
					if(jtsUserList.getValue("PersonalName").trim().equalsIgnoreCase(disSuperUserList.getValue("PersonalName").trim()))
						{}
					else
						bSupervisorPropStatus=true;
					
					if(jtsUserList.getValue("FamilyName").trim().equalsIgnoreCase(disSuperUserList.getValue("FamilyName").trim()))
						{}
					else{
						bSupervisorPropStatus=true;
						SynchLogger.info("change found in user's Family name");
					}					
					if(!disSuperUserList.getValue("Comment").trim().equalsIgnoreCase(""))
					{
						if(!disSuperUserList.getValue("Comment").trim().equalsIgnoreCase(jtsUserList.getValue("Comment").trim()))
							bSupervisorPropStatus=true;
					}
					if(disSuperUserList.getValue("Comment").trim().equalsIgnoreCase(""))
					{
						if(!jtsUserList.getValue("Comment").equalsIgnoreCase("Not Defined"))
							bSupervisorPropStatus=true;
					}
					String strExpiryDateTime=formatDate(disSuperUserList.getValue("ExpiryDateTime"));
					if(!strExpiryDateTime.equalsIgnoreCase(""))

						if(jtsUserList.getValue("ExpiryDateTime").indexOf(strExpiryDateTime)== -1)
						bSupervisorPropStatus=true;
					if(!m_strDS.equalsIgnoreCase("WinNT"))
					{
						if(jtsUserList.getValue("MailId").trim().equalsIgnoreCase(disSuperUserList.getValue("MailId").trim()))
							{}
						else
							bSupervisorPropStatus=true;
					}
					if(bSupervisorPropStatus)
					{
						
						String strURLChange="Option=ChangeNgoUserProp&";
						strURLChange=strURLChange+"Hook=No&";
						strURLChange=strURLChange+"UserIndex="+jtsUserList.getValue("UserIndex")+"&";	
					
						strURLChange=strURLChange+"PersonalName="+encode(disSuperUserList.getValue("PersonalName"))+"&";
						strURLChange=strURLChange+"FamilyName="+encode(disSuperUserList.getValue("FamilyName"))+"&";
						strURLChange=strURLChange+"Comment="+encode(disSuperUserList.getValue("Comment"))+"&";
						strURLChange=strURLChange+"ExpiryDateTime="+encode(strExpiryDateTime)+"&";
						strURLChange=strURLChange+"PasswordExpiryTime="+encode(disSuperUserList.getValue("PasswordExpiryTime"))+"&";
						strURLChange=strURLChange+"MailId="+encode(disSuperUserList.getValue("MailId"));
					
						SynchLogger.info("User whose Property's being changed ="+strUserName);
						nRetCode=m_JTSClient.executeXML(strURLChange,m_JTSConnection);
						
						if(nRetCode<0)
							SynchLogger.info("exception while changing user property "+String.valueOf(nRetCode));
						outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
						if(!(outputXml.getValue("Status")).equals("0"))
						{
							SynchLogger.info("error while changing user property"+outputXml.getValue("Error"));
						}
						SynchLogger.info("User Property changed for the user "+strUserName);	
								
					}
				}
				else
				{
					
					String expiryDateTime = disSuperUserList.getValue("ExpiryDateTime");
						if(expiryDateTime!="")
							expiryDateTime=formatDate(expiryDateTime);
					
					SynchLogger.info("Trying to add a Admin user with expiry date"+expiryDateTime);
				
					String strURLAddUser = "Option=AddUser&" + "Hook=No&"	+ "Name=" + encode(strUserName) + "&"+"PersonalName="+encode(disSuperUserList.getValue("PersonalName"))+"&"
					+"Comment="+encode(disSuperUserList.getValue("Comment"))+"&"+"MailId="+encode(disSuperUserList.getValue("MailId"))+"&"
					+"FamilyName="+encode(disSuperUserList.getValue("FamilyName"))+"&"+"GroupIndex="+2;
					
					SynchLogger.info(" Add User URL : "+strURLAddUser);
					SynchLogger.info("Admin User Adding To Cabinet with " + " Name= " +strUserName + " expirydate " +expiryDateTime+ " psswdExpiryTime " +disNormalUserList.getValue("PasswordExpiryTime") + " mailid " +disSuperUserList.getValue("MailId"));
					SynchLogger.info("User added to Cabinet Name = "+strUserName);
					
					nRetCode=m_JTSClient.executeXML(strURLAddUser,m_JTSConnection);
					SynchLogger.debug("XML to add user executed");
					if(nRetCode<0)
						SynchLogger.error("exception in adding user "+String.valueOf(nRetCode));
					NG_LDAPXmlResponse addUserXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
					String strAddStatus = addUserXml.getValue("Status");
					
					SynchLogger.info("The status of the call ADDUSer: " + strAddStatus);
				
					if(!(strAddStatus).equals("0"))
					{
						if(strAddStatus.equals("-50177"))
						{
							
							addSynchReport("Number of users exceeded the Limit. ");
							addSynchReport(strUserName+" , "+ strSuperGroupName +" , "+sysdate +" , "+systime +" , "+"  Failure");
							SynchLogger.info(" -50177 :- limit to max no of users");
							// As in the normal loop, skip before continue keeps the cursor moving
							// past the user that hit the limit.
							disSuperUserList.skip();
							continue;
						}
						else
						{
							SynchLogger.info("error while adding user "+addUserXml.getValue("Error"));
						}
					}
					SynchLogger.info("New user added to cabinet : " + strUserName);
					addSynchReport(strUserName+" , "+ strSuperGroupName +" , "+sysdate +" , "+systime +" , Success");
				}
				disSuperUserList.skip();
			} 
			
			SynchLogger.info("synchronization of users completed");
	    }
	  

	   /**
	    * Reconciles memberships for each group in disGroupList; when groupSynch is "false", only
	    * super groups are visited. For a visited group that IsSynchGroup and isValidDomainGroup
	    * accept, it looks up the cabinet group index by name and compares the cabinet members at
	    * that index with the directory members. It then adds missing users and removes surplus
	    * domain users. The super-group member names gathered along the way decide, in a final pass
	    * over index 2, which domain users leave the Supervisors group.
	    */
	   private void synchronizeGroupMembers(NG_LDAPXmlList disGroupList,NG_LDAPXmlList jtsGroupList,NG_LDAPXmlList jtsUserList)throws Exception
	    {
	   		
	   		String strGroupName = "";
	   		String strMemberName = "";
	   		
	   		SynchLogger.info("in function synchronize group members ");
	   		SynchLogger.info("Super Group Name : "+disSuperGroupList.toString());
	   		SynchLogger.info("disGroupList"+disGroupList.toString());
	   		// Collects the directory members of super groups as those groups are visited. The
	   		// later contains() checks use String equals, so they match exactly, with case.
	   		ArrayList superUserListInDIS = new ArrayList();
	   		String strGroupIndex="";
			disGroupList.reInitialize();
			while(disGroupList.hasMoreElements())
			{	
				strGroupName = disGroupList.getValue("Name");
				String strGroupDN = disGroupList.getValue("DistinguishedName");
				SynchLogger.info("Group Name :"+strGroupName);
				SynchLogger.info("groupSynch : "+groupSynch);
				// With group synchronization off, only super groups are reconciled. Other groups
				// would see no change, since their own adds and removals require groupSynch
				// "true".
				if(groupSynch.equalsIgnoreCase("false"))
				{
				  		if(!IsSuperGroup(strGroupDN)) 
				  		{
				  			disGroupList.skip();
				  			continue;
				  		}
				  	
				  	SynchLogger.info("Super Group" + strGroupName);
				}
				
				SynchLogger.info("Checking AD Group : "+ strGroupName);
				
				if(IsSynchGroup(strGroupDN)){
					SynchLogger.info(strGroupName + " : Is a Synch Group");	
					
					// Computed once per group; IsSuperGroup is asked again for the same DN at the
					// Supervisors removal step below.
					boolean isSuperUser = IsSuperGroup(strGroupDN);
						
						if(isValidDomainGroup(strGroupName))
						{
							SynchLogger.info("Analysing group  for checking group members "+ strGroupName);
							 // This is a linear search by name, ignoring case. strGroupIndex is
							 // cleared first so that the previous group's index cannot carry over.
							 jtsGroupList.reInitialize();
							 strGroupIndex="";
							 while(jtsGroupList.hasMoreElements())
							 {
								String jtsGroupName=jtsGroupList.getValue("GroupName");
								if(strGroupName.equalsIgnoreCase(jtsGroupName))
								{
									strGroupIndex=jtsGroupList.getValue("GroupIndex");
									
									SynchLogger.info("group name and its index in jts "+jtsGroupName+"   "+strGroupIndex+" synchronizing its group members with domain group : "+strGroupName);
									break;
								}
								
								jtsGroupList.skip();
							}

							
							SynchLogger.info(" group index and groupsynch : "+strGroupIndex+" : "+groupSynch);
							// With synchronization on, a group that has no cabinet match is
							// skipped. With it off, a missing super group falls back to index 2.
							if(strGroupIndex.equalsIgnoreCase("") && groupSynch.equalsIgnoreCase("true")){
								SynchLogger.info("group in domain not found in jts "+strGroupName);
								    disGroupList.skip();
								    continue;
								}
							else
							{
								if(strGroupIndex.equalsIgnoreCase("")	&& groupSynch.equalsIgnoreCase("false"))
								if(IsSuperGroup(strGroupDN)){
									strGroupIndex="2";
								}	
							
							SynchLogger.info(" group in jts with group index "+strGroupName+" "+strGroupIndex);
							// Cabinet members are read by group index, and directory members by
							// the DN of the current entry.
							NG_LDAPXmlList jtsGroupUserList=getUserListFromJTS(strGroupIndex,null);
							SynchLogger.info("Getting user list from DS"+disGroupList.getValue("DistinguishedName"));
							NG_LDAPXmlList domGroupUserList=getGroupUserListFromDIS(disGroupList.getValue("DistinguishedName"),m_strDomainName,m_strCabinetName);
							
							
							// Only super groups feed superUserListInDIS, and the names are stored
							// as the directory returns them.
							if(isSuperUser)
							{
								domGroupUserList.reInitialize();
								while(domGroupUserList.hasMoreElements())
								{
								   superUserListInDIS.add(domGroupUserList.getValue("UserName"));
								   domGroupUserList.skip();
								}
							}	
							
							
							domGroupUserList.reInitialize();
							while(domGroupUserList.hasMoreElements())
							{
								strMemberName=domGroupUserList.getValue("UserName");
								SynchLogger.info("Checking DOMAIN group User  "+strMemberName);
								String domainMemberIndex = "";
								
								// Each directory member is looked up in the user list passed in,
								// which doSynchronization fetched with "1". A member without a
								// cabinet account is only logged, because the group requests below
								// need its user index.
								jtsUserList.reInitialize();
								
								while(jtsUserList.hasMoreElements())
								{
										if(strMemberName.equalsIgnoreCase(jtsUserList.getValue("UserName")))
									{
										domainMemberIndex = jtsUserList.getValue("UserIndex");
										SynchLogger.info("user in domain exists in jts with user index "+strMemberName+"  "+domainMemberIndex);
										break;
									}
									jtsUserList.skip();
								}
				
								if(domainMemberIndex!="")
								{
									boolean memberExist=false;
									jtsGroupUserList.reInitialize();
									// memberExist records whether the user already belongs to this
									// cabinet group.
									while(jtsGroupUserList.hasMoreElements())
									{
										if(strMemberName.equalsIgnoreCase(jtsGroupUserList.getValue("UserName")))
							    		{
											memberExist = true;
											SynchLogger.info("user "+strMemberName +" of domain exists in same group in jts"+strGroupName);
											break;
							    		}
										jtsGroupUserList.skip();
									}
				              		int nRetCode=0;
									// For a super group, the user is searched within GroupIndex=2.
									// Anything other than exactly one record leads to an
									// AddMemberToGroup into index 2, whatever groupSynch holds.
									if(isSuperUser)
									{
										  		String strURL = "Option=SearchUser&"+"UserName="+encode(strMemberName)+"&";
										  		strURL = strURL+"GroupIndex=2";
												SynchLogger.info("Searching for superuser in Supervisor Group "+strMemberName);
												nRetCode 		= m_JTSClient.executeXML(strURL,m_JTSConnection);
												if(nRetCode<0)
													SynchLogger.info("exception in searching user "+String.valueOf(nRetCode));
												NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
												String strStatus = outputXml.getValue("Status");
												SynchLogger.info("Status of the call SearchUser: " + strStatus);
												String strNoOfRecordsFetched=outputXml.getValue("NoOfRecordsFetched");
												if(!strStatus.equals("0"))
												{
													SynchLogger.info("error while searching user "+outputXml.getValue("Error"));
												}
												
												if(!strNoOfRecordsFetched.equalsIgnoreCase("1"))
												{	
														SynchLogger.info(" Adding user to supervisors group : "+domainMemberIndex);
														// The add uses the user index found in the cabinet
														// user list, not one from the search reply.
														String strURLAddMember = "Option=AddMemberToGroup&" + "Hook=No&"	+ "GroupIndex=" + 2 + "&"+"UserIndex="+domainMemberIndex;
												        nRetCode=m_JTSClient.executeXML(strURLAddMember,m_JTSConnection);
														if(nRetCode<0)
															SynchLogger.error("exception while adding user to group "+String.valueOf(nRetCode) +strMemberName+" "+strGroupName);
														NG_LDAPXmlResponse addMemberXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
														if(!(addMemberXml.getValue("Status")).equals("0"))
														{	
															SynchLogger.error("error while adding user to group "+addMemberXml.getValue("Error")+strMemberName+strGroupName);
														}
														SynchLogger.info("Member :" + strMemberName + ", added to  group " + "Supervisors"+ " with group index " + " : 2");
												}
									}
									// Adding the user to the group's own index happens only when
									// groupSynch is "true".
									if(!memberExist)
									{
										{
											SynchLogger.info(strMemberName+" User not there in  JTS group , adding user to group id "+strGroupIndex+" ie group "+strGroupName);
											if(groupSynch.equalsIgnoreCase("true")){
											String strURLAddMember = "Option=AddMemberToGroup&" + "Hook=No&"	+ "GroupIndex=" + strGroupIndex + "&"+"UserIndex="+domainMemberIndex;
									        nRetCode=m_JTSClient.executeXML(strURLAddMember,m_JTSConnection);
											if(nRetCode<0)
												SynchLogger.error("exception while adding user to group "+String.valueOf(nRetCode) +strMemberName+" "+strGroupName);
											NG_LDAPXmlResponse addMemberXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
											if(!(addMemberXml.getValue("Status")).equals("0"))
											{	
												SynchLogger.error("error while adding user to group "+addMemberXml.getValue("Error")+strMemberName+strGroupName);
											}
											SynchLogger.info("Member :" + strMemberName + ", added to  group with group index :" +strGroupName+" "+strGroupIndex);
											}
										}
									}
								}
								else
								{
									SynchLogger.debug("user "+strMemberName+" not existing in jts");
									}
							
								domGroupUserList.skip();
							
							}
							
							SynchLogger.info("Checking JTS Users List");
							jtsGroupUserList.reInitialize();
							// This is the second direction: each cabinet member of the group is
							// checked, ignoring case, against the directory members.
							while(jtsGroupUserList.hasMoreElements())
								{

									strMemberName=jtsGroupUserList.getValue("UserName");
									SynchLogger.info("Checking JTS group user "+strMemberName);
									boolean userExist=false;
									domGroupUserList.reInitialize();
									while(domGroupUserList.hasMoreElements())
									{
										if(strMemberName.equalsIgnoreCase(domGroupUserList.getValue("UserName")))
										{
												userExist= true;
												break;
										 }
										domGroupUserList.skip();
									}
						
									if(userExist)
									{
										SynchLogger.info(strMemberName+" User exists in  Domain group : "+strGroupName);
									}
									else
									{
										
										String domainMemberIndex=jtsGroupUserList.getValue("UserIndex");
									
										SynchLogger.info("Getting User property");
										// GetUserProperty tells whether the surplus member is a
										// domain user. Removal happens only when DomainUser reads
										// "Yes", so users the cabinet does not mark as domain
										// users keep their memberships.
										String strURL = "Option=GetUserProperty&"+"UserName="+encode(strMemberName)+ "&";
										strURL=strURL+"UserIndex="+domainMemberIndex;
										SynchLogger.info("strURL is : "+strURL);
										SynchLogger.info("Getting User Property "+strMemberName);
									    int nRetCode 		= m_JTSClient.executeXML(strURL,m_JTSConnection);
										if(nRetCode<0)
											SynchLogger.info("exception in searching user "+String.valueOf(nRetCode));
										NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
										String strStatus = outputXml.getValue("Status");
										SynchLogger.info("Status of the call GetUserProperty: " + strStatus);
										
										if(!strStatus.equals("0"))
										{
											SynchLogger.info("error while Getting User property "+outputXml.getValue("Error"));
										}
										String strDomainUser = outputXml.getValue("DomainUser");
										SynchLogger.info("Domain User Status : "+strDomainUser);
										if((strDomainUser!=null)&&(strDomainUser.equalsIgnoreCase("Yes")))
										{
												SynchLogger.info(" group name and domain supervisors group name :  "+strGroupName);
												// A member of a super group seen earlier in this pass stays in Supervisors.
												if(IsSuperGroup(strGroupDN) && !superUserListInDIS.contains(strMemberName))
												{
													// built-in supervisor accounts are left untouched in every group
													if(jtsGroupUserList.getValue("Name").equalsIgnoreCase("supervisor") || jtsGroupUserList.getValue("Name").equalsIgnoreCase("supervisor2"))
													{
														// skip must run before continue because continue
														// bypasses the skip at the end of the loop. Without
														// it the cursor would stay on this member and the
														// loop would not end.
														jtsGroupUserList.skip();
														continue;
													}

															String strURLRemoveMember = "Option=RemoveMemberFromGroup&" + "Hook=No&"	+ "GroupIndex="+2+"&"+"UserIndex="+jtsGroupUserList.getValue("UserIndex");
													        nRetCode=m_JTSClient.executeXML(strURLRemoveMember,m_JTSConnection);
													        SynchLogger.info(" removing membership of user : "+jtsGroupUserList.getValue("UserIndex")+" from Supervisors group ");
													        if(nRetCode<0)
																SynchLogger.error("exception while removing user from group "+String.valueOf(nRetCode) +strMemberName+" "+strGroupName);
													        NG_LDAPXmlResponse removeMemberXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
													        if(!(removeMemberXml.getValue("Status")).equals("0"))
													        {	
													        	SynchLogger.error("error while removing user from group "+removeMemberXml.getValue("Error")+strMemberName+" "+strGroupName);
													        }
													        SynchLogger.info("Member :" +strMemberName + ", Removed from group supervisors ");
												}

												// Removal from the group's own index requires
												// groupSynch "true". For a super group, it can
												// follow the Supervisors removal above.
												if(groupSynch.equalsIgnoreCase("true")){
													String strURLRemoveMember = "Option=RemoveMemberFromGroup&" + "Hook=No&"	+ "GroupIndex="+strGroupIndex+"&"+"UserIndex="+jtsGroupUserList.getValue("UserIndex");
											        nRetCode=m_JTSClient.executeXML(strURLRemoveMember,m_JTSConnection);
											        
											        if(nRetCode<0)
														SynchLogger.error("exception while removing user from group "+String.valueOf(nRetCode) +strMemberName+" "+strGroupName);
											        NG_LDAPXmlResponse removeMemberXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
											        if(!(removeMemberXml.getValue("Status")).equals("0"))
											        {	
											        	SynchLogger.error("error while removing user from group "+removeMemberXml.getValue("Error")+strMemberName+" "+strGroupName);
											        }
											        SynchLogger.info("Member :" +strMemberName + ", Removed from group:"+strGroupName);
												
												}
											}
										}
								
									jtsGroupUserList.skip();
								}
							}
						}
				}
						disGroupList.skip();
			}
							
		   // In the final pass over the Supervisors index, each domain member whose name was not
		   // collected from any super group is removed. The name falls back to the Name field when
		   // UserName is empty.
		   SynchLogger.info(" group in jts with group index Supervisors 2");
		   NG_LDAPXmlList jtsGroupUserList=getUserListFromJTS("2",null);
		   
		   jtsGroupUserList.reInitialize();
		   while(jtsGroupUserList.hasMoreElements())
		   {	
			   strMemberName = jtsGroupUserList.getValue("UserName");
			   if((strMemberName==null)||(strMemberName.trim().equalsIgnoreCase("")))
			   	strMemberName=jtsGroupUserList.getValue("Name");
			   	SynchLogger.info("Checking JTS group user "+strMemberName);
	   
			   // This is an exact, case-sensitive match against the names as the directory
			   // returned them.
			   if(superUserListInDIS.contains(strMemberName))
			   {
				   SynchLogger.info(strMemberName+" User exists in  Supervisor group : ");
			   }
			   else
			   {
				   String strUserIndex = jtsGroupUserList.getValue("UserIndex");
				   SynchLogger.info("Getting User property");
				   String strURL = "Option=GetUserProperty&"+"UserName="+encode(strMemberName)+ "&";
				   strURL=strURL+"UserIndex="+strUserIndex;
				   SynchLogger.info("strURL is : "+strURL);
				   SynchLogger.info("Getting User Property "+strMemberName);
				   int nRetCode 		= m_JTSClient.executeXML(strURL,m_JTSConnection);
				   if(nRetCode<0)
					   SynchLogger.info("exception in searching user "+String.valueOf(nRetCode));
				   NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				   String strStatus = outputXml.getValue("Status");
				   SynchLogger.info("Status of the call GetUserProperty: " + strStatus);
				   
				   if(!strStatus.equals("0"))
				   {
					   SynchLogger.info("error while Getting User property "+outputXml.getValue("Error"));
				   }
				   String strDomainUser = outputXml.getValue("DomainUser");
				   SynchLogger.info("Domain User Status : "+strDomainUser);
				   // Removal requires DomainUser "Yes" and a UserName other than supervisor and
				   // supervisor2.
				   if((strDomainUser!=null)&&(strDomainUser.equalsIgnoreCase("Yes"))
						   && !jtsGroupUserList.getValue("UserName").equalsIgnoreCase("supervisor")
						   && !jtsGroupUserList.getValue("UserName").equalsIgnoreCase("supervisor2"))
				   {
					   String strURLRemoveMember = "Option=RemoveMemberFromGroup&" + "Hook=No&"	+ "GroupIndex="+2+"&"+"UserIndex="+jtsGroupUserList.getValue("UserIndex");
					   nRetCode=m_JTSClient.executeXML(strURLRemoveMember,m_JTSConnection);
					   SynchLogger.info(" removing membership of user : "+jtsGroupUserList.getValue("Name")+" : and Index :"+jtsGroupUserList.getValue("UserIndex")+" : from Supervisors group ");
					   if(nRetCode<0)
						   SynchLogger.error("exception while removing user from Supervisor group "+String.valueOf(nRetCode) +strMemberName);
					   NG_LDAPXmlResponse removeMemberXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
					   if(!(removeMemberXml.getValue("Status")).equals("0"))
					   {	
						   SynchLogger.error("error while removing user from group "+removeMemberXml.getValue("Error")+strMemberName);
					   }
					   SynchLogger.info("Member :" +strMemberName + ", Removed from group supervisors ");
				   }
			   }
		   jtsGroupUserList.skip();
		   
		   }
		   
		   SynchLogger.info("group membership  is successfully synchronized from domain to cabinet");
		
	}

	/**
	 * Matches the full DN, ignoring case, against the configured super groups. The search rewinds
	 * and moves the shared disSuperGroupList cursor, so calling it from inside a loop over that
	 * list would lose the loop's position. The field is null until doSynchronization sets it, so
	 * an earlier call throws NullPointerException.
	 */
	public boolean IsSuperGroup(String disGroupName)
	{
		boolean issuper=false;
		disSuperGroupList.reInitialize();
		while(disSuperGroupList.hasMoreElements())
		{
			if(disSuperGroupList.getValue("Group").equalsIgnoreCase(disGroupName))
			{
					issuper= true;
					break;
			}
			disSuperGroupList.skip();
		}
		return issuper;
	}
	/**
	 * Does the same full-DN match, ignoring case, against disSynchGroupList, which holds both
	 * super and normal DNs. Like IsSuperGroup, it needs doSynchronization to have set the field
	 * and rewinds the shared cursor.
	 */
	public boolean IsSynchGroup(String disGroupName)
	{
		boolean isSynch=false;
		SynchLogger.info("In function ISSynchGroup");
		disSynchGroupList.reInitialize();
		while(disSynchGroupList.hasMoreElements())
		{
			String strSynchGroupName = disSynchGroupList.getValue("Group");
			SynchLogger.info("disGroupName : "+disGroupName+"strSynchGroupName : "+strSynchGroupName);
			if(strSynchGroupName.equalsIgnoreCase(disGroupName))
			{
				isSynch= true;
				break;
			}
			disSynchGroupList.skip();
		}
		return isSynch;
	}
	
	/**
	 * Fetches the directory members of each configured super group and reports whether any member
	 * has the given name, ignoring case. The break leaves only the inner loop, so each remaining
	 * super group is still fetched after a match; the result is unchanged.
	 */
	public boolean IsUserInSuperDISGroupList(String strCabinetUser) throws Exception
	{
		boolean userFound=false;
		NG_LDAPXmlList disGroupUserList;
		disSuperGroupList.reInitialize();
		while(disSuperGroupList.hasMoreElements())
		{
			disGroupUserList=getGroupUserListFromDIS(disSuperGroupList.getValue("Group"),m_strDomainName,m_strCabinetName);
			disGroupUserList.reInitialize();
			while(disGroupUserList.hasMoreElements())
			{
				if(strCabinetUser.equalsIgnoreCase(disGroupUserList.getValue("UserName")))
				{userFound=true;break;}
				disGroupUserList.skip();
			}
			disSuperGroupList.skip();
		}
		return userFound;
	}

/**
 * Returns the cabinet users that belong to none of the configured normal or super directory
 * groups, each followed by "$", for example "ann$bob$", in cabinet-list order. supervisor and
 * supervisor2 are never included. It reloads the group settings itself rather than using the
 * fields, so it does not need doSynchronization to have run, and it disconnects before returning.
 * On an exception, the names collected so far are returned.
 */
public String userDeleteList()
	{	String userToBeDeleted="";
		SynchLogger.info("in function userDeleteList ");
		ArrayList disSuperAndNormalGroupUserNames          = new ArrayList();
		String JTSUserName="";
		try
		{
			m_strDomainName = this.getCabinetProperty(m_strCabinetName)[0];
		    DomainInfo domCabInfo;
		    DISInfo objConfig = new DISInfo();

			SynchLogger.info(" in userDeleteList m_strCabinetName :"+m_strCabinetName);
			domCabInfo = objConfig.getDomainCabInfo(m_strCabinetName);
	    
			String SuperGXml="<SuperGroups>"+domCabInfo.m_strSuperGroup+"</SuperGroups>";
			String NGXml="<NormalGroups>"+domCabInfo.m_strNormalGroup+"</NormalGroups>";
	  	    
			// These locals shadow the field of the same name, so the shared super-group cursor is
			// left untouched.
			NG_LDAPXmlList disSuperGroupList=(new NG_LDAPXmlResponse(SuperGXml)).createList("SuperGroups","Group");
			NG_LDAPXmlList disNormalGroupList=(new NG_LDAPXmlResponse(NGXml)).createList("NormalGroups","Group");
			
			SynchLogger.info("disNormalGroupList : "+disNormalGroupList);
	
			SynchLogger.debug("m_strDomainName in userDeleteList  "+m_strDomainName);
			
			NG_LDAPXmlList jtsUserList=getUserListFromJTS("1",null);
			
			disNormalGroupList.reInitialize();
		    while(disNormalGroupList.hasMoreElements())
		    {	
		    	String normalGroupDN=disNormalGroupList.getValue("Group");
		    	SynchLogger.info("Getting normalUserList for :"+normalGroupDN);
		    	NG_LDAPXmlList normalUserList=getGroupUserListFromDIS(normalGroupDN,m_strDomainName,m_strCabinetName);
				SynchLogger.debug("Userlist is : "+normalUserList);
				normalUserList.reInitialize();
			
				while(normalUserList.hasMoreElements())
				{
					// Members of normal and super groups go into one list, since membership of
					// either kind keeps a user off the result.
					disSuperAndNormalGroupUserNames.add(normalUserList.getValue("UserName").toLowerCase());
					normalUserList.skip();
				}
						    
		      disNormalGroupList.skip();
		    }
		   
		   	
		    disSuperGroupList.reInitialize();
	        while(disSuperGroupList.hasMoreElements())
	        {	
	        	String superGroupDN=disSuperGroupList.getValue("Group");
	        	SynchLogger.debug("Getting SuperUserList for :"+superGroupDN);
	        	NG_LDAPXmlList SuperUserList=getGroupUserListFromDIS(superGroupDN,m_strDomainName,m_strCabinetName);
				SynchLogger.debug("Userlist is : "+SuperUserList);
				SuperUserList.reInitialize();
			
				while(SuperUserList.hasMoreElements())
				{
					disSuperAndNormalGroupUserNames.add(SuperUserList.getValue("UserName").toLowerCase());
					SuperUserList.skip();
				}
						    
				disSuperGroupList.skip();
	        }
		    	
			jtsUserList.reInitialize();
			while(jtsUserList.hasMoreElements())
			{   JTSUserName=jtsUserList.getValue("UserName");
				// The cabinet entry's Name is used when its UserName is missing or blank.
				if(JTSUserName==null || JTSUserName.trim().equalsIgnoreCase(""))
					JTSUserName=jtsUserList.getValue("Name");
				if(JTSUserName.equalsIgnoreCase("supervisor")||JTSUserName.equalsIgnoreCase("supervisor2")){
					jtsUserList.skip();
					continue;
				}
				// Names are held in lower case, so a cabinet name that differs from DIS only in
				// letter case is found.
				if(!JTSUserName.equalsIgnoreCase("supervisor") && !JTSUserName.equalsIgnoreCase("supervisor2") && !disSuperAndNormalGroupUserNames.contains(JTSUserName.toLowerCase())){
					SynchLogger.info("user to be added in the list user delete list "+JTSUserName);
					// Each name is followed by "$", the separator that deleteUsersFromCabinet
					// splits on.
					userToBeDeleted+=JTSUserName+"$";
				}
				
				jtsUserList.skip();
			}
		}
		catch(Exception e)
		{
			
			SynchLogger.info("Exception in function userDeleteList of synchronizecabinet: "+e+"message "+e.getMessage());
		}
	try
	{
			disConnectCabinet();
	}catch(Exception e)
	{	
		SynchLogger.info("Exception in function userDeleteList of synchronizecabinet in disconnecting connection: "+e+"message "+e.getMessage());
	}
		
		return userToBeDeleted;
	}

/**
 * Builds the same lowercased list of normal and super group member names as userDeleteList. For
 * each other cabinet user except supervisor and supervisor2, it reads the user's properties. Only
 * a domain user that is still active (UserAlive "Y") is switched to UserAlive "N", and a report
 * row is written for it. Non-domain users and users already inactive are left as they are, and the
 * method disconnects when done.
 */
public void InactivateDeleteUser()
{
	SynchLogger.info("in function InactivateDeleteUser ");
	ArrayList disSuperAndNormalGroupUserNames          = new ArrayList();
	String JTSUserName="";
	Date date = new Date();
	SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
	SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
	String sysdate= format.format(date);
	String systime= timeFormat.format(date);
	try
	{
		// The domain name and group settings are reloaded here, so this method does not depend on
		// the group fields set by doSynchronization.
		m_strDomainName = this.getCabinetProperty(m_strCabinetName)[0];
	    DomainInfo domCabInfo;
	    DISInfo objConfig = new DISInfo();

		domCabInfo = objConfig.getDomainCabInfo(m_strCabinetName);
    
		String SuperGXml="<SuperGroups>"+domCabInfo.m_strSuperGroup+"</SuperGroups>";
		String NGXml="<NormalGroups>"+domCabInfo.m_strNormalGroup+"</NormalGroups>";
  	    
		// As in userDeleteList, these locals shadow the field, so the shared super-group cursor is
		// not moved.
		NG_LDAPXmlList disSuperGroupList=(new NG_LDAPXmlResponse(SuperGXml)).createList("SuperGroups","Group");
		NG_LDAPXmlList disNormalGroupList=(new NG_LDAPXmlResponse(NGXml)).createList("NormalGroups","Group");
		
		SynchLogger.info("disNormalGroupList : "+disNormalGroupList);

		SynchLogger.debug("m_strDomainName in userDeleteList  "+m_strDomainName);
		
		NG_LDAPXmlList jtsUserList=getUserListFromJTS("1",null);
		
		disNormalGroupList.reInitialize();
	    while(disNormalGroupList.hasMoreElements())
	    {	
	    	String normalGroupDN=disNormalGroupList.getValue("Group");
	    	SynchLogger.info("Getting normalUserList for :"+normalGroupDN);
	    	NG_LDAPXmlList normalUserList=getGroupUserListFromDIS(normalGroupDN,m_strDomainName,m_strCabinetName);
			SynchLogger.debug("Userlist is : "+normalUserList);
			normalUserList.reInitialize();
		
			while(normalUserList.hasMoreElements())
			{
				disSuperAndNormalGroupUserNames.add(normalUserList.getValue("UserName").toLowerCase());
				normalUserList.skip();
			}
					    
	      disNormalGroupList.skip();
	    }
	   
	   	
	    disSuperGroupList.reInitialize();
        while(disSuperGroupList.hasMoreElements())
        {	
        	String superGroupDN=disSuperGroupList.getValue("Group");
        	SynchLogger.debug("Getting SuperUserList for :"+superGroupDN);
        	NG_LDAPXmlList SuperUserList=getGroupUserListFromDIS(superGroupDN,m_strDomainName,m_strCabinetName);
			SynchLogger.debug("Userlist is : "+SuperUserList);
			SuperUserList.reInitialize();
		
			while(SuperUserList.hasMoreElements())
			{
				disSuperAndNormalGroupUserNames.add(SuperUserList.getValue("UserName").toLowerCase());
				SuperUserList.skip();
			}
					    
			disSuperGroupList.skip();
        }
	    	
		jtsUserList.reInitialize();
		while(jtsUserList.hasMoreElements())
		{   JTSUserName=jtsUserList.getValue("UserName");
			SynchLogger.info("Checking User : "+JTSUserName);
			if(JTSUserName==null || JTSUserName.trim().equalsIgnoreCase(""))
				JTSUserName=jtsUserList.getValue("Name");
			if(JTSUserName.equalsIgnoreCase("supervisor")||JTSUserName.equalsIgnoreCase("supervisor2")){
				jtsUserList.skip();
				continue;
			}
			// The supervisor names were already skipped above, so only the membership test decides
			// here.
			if(!JTSUserName.equalsIgnoreCase("supervisor") && !JTSUserName.equalsIgnoreCase("supervisor2") && !disSuperAndNormalGroupUserNames.contains(JTSUserName.toLowerCase())){
				int nRetCode;
				String usrIndex = jtsUserList.getValue("UserIndex");
				SynchLogger.info("Getting User property");
				 String strURLGetProperty = "Option=GetUserProperty&"+"UserName="+encode(JTSUserName)+ "&";
				 strURLGetProperty=strURLGetProperty+"UserIndex="+usrIndex;
				 SynchLogger.info("strURL is : "+strURLGetProperty);
				 // The property reply supplies DomainUser and UserAlive, which together decide
				 // whether the user is inactivated.
				 nRetCode 		= m_JTSClient.executeXML(strURLGetProperty,m_JTSConnection);
				if(nRetCode<0)
		             SynchLogger.info("exception in searching user "+String.valueOf(nRetCode));
				NG_LDAPXmlResponse outputXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				String strStatus =outputXml.getValue("Status");
				SynchLogger.info("Status of the call GetUserProperty: " + strStatus);
				if(!strStatus.equals("0"))
				{
					SynchLogger.info("error while Getting User property "+outputXml.getValue("Error"));
				}
				String strDomainUser = outputXml.getValue("DomainUser");
				String strUserAlive =outputXml.getValue("UserAlive");
				SynchLogger.info("Domain User Status : "+strDomainUser+" isActive : "+strUserAlive);
				if((strDomainUser!=null)&&(strDomainUser.equalsIgnoreCase("Yes"))&&(strUserAlive.equalsIgnoreCase("Y")))
				{
					SynchLogger.info("user to be inactivated "+JTSUserName);
					String strURLChange="Option=ChangeNgoUserProp&";
					strURLChange=strURLChange+"Hook=No&";
					strURLChange=strURLChange+"UserIndex="+usrIndex+"&";
					strURLChange=strURLChange+"UserAlive=N";
					SynchLogger.info("strURL: "+strURLChange);
					nRetCode=m_JTSClient.executeXML(strURLChange,m_JTSConnection);
					if(nRetCode<0)
						SynchLogger.info("exception while changing user property "+String.valueOf(nRetCode));
					NG_LDAPXmlResponse changeUserXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
					if(!(changeUserXml.getValue("Status")).equals("0"))
					{
						SynchLogger.info("error while changing user property"+changeUserXml.getValue("Error"));
					}
					addSynchReport(JTSUserName+" , "+sysdate +" , "+systime +" , "+"  Success");
					SynchLogger.info("User Property changed for the user "+JTSUserName);
				}
			}
			
			jtsUserList.skip();
		}
	}
	catch(Exception e)
	{
		SynchLogger.info("Exception in function InactivateDeleteUser of synchronizecabinet: "+e+"message "+e.getMessage());
	}
	try
	{
			disConnectCabinet();
	}catch(Exception e)
	{	
		SynchLogger.info("Exception in function userDeleteList of synchronizecabinet in disconnecting connection: "+e+"message "+e.getMessage());
	}
}

/**
 * Deletes each cabinet user whose name equals, ignoring case, one of the "$"-separated names in
 * userToBeDeleted, as produced by userDeleteList. supervisor and supervisor2 are never deleted,
 * even when listed. Each deletion writes one Success or Failure row under this method's own report
 * header, and the method disconnects at the end.
 */
public void deleteUsersFromCabinet(String userToBeDeleted)
{	Date date = new Date();
	SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
	SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
	String sysdate= format.format(date);
	String systime= timeFormat.format(date);
	
	SynchLogger.info("Deleting Users");
	SynchLogger.info("in deleteUsersFromcabinet function ");
	String strTokenValue="";
	
	SynchLogger.debug("UserList is :"+userToBeDeleted);
	addSynchReport(" Synchronization process cycle started at : "+sysdate +" : "+systime);
	addSynchReport("Users deleted from the Cabinet are : \n");
	addSynchReport("User Name , Date , Time , Status");

	try
	{
	 // Names are matched against a freshly fetched cabinet user list, so a listed user who no
	 // longer exists is simply not found.
	 NG_LDAPXmlList jtsUserList=getUserListFromJTS("1",null);
	jtsUserList.reInitialize();
	
	while(jtsUserList.hasMoreElements())
	{	
		String strUserName=jtsUserList.getValue("UserName");
		if(strUserName==null || strUserName.trim().equalsIgnoreCase(""))
			strUserName=jtsUserList.getValue("Name");
		boolean userExists=false;
		
		if(strUserName.equalsIgnoreCase("supervisor")||strUserName.equalsIgnoreCase("supervisor2")){
			jtsUserList.skip();
			continue;
		}
		// StringTokenizer drops empty tokens, so the trailing "$" and doubled separators add no
		// entries. The list is split again for each cabinet user.
		StringTokenizer strTokens = new StringTokenizer(userToBeDeleted, "$");
		while(strTokens.hasMoreTokens()) 
		{
					strTokenValue = strTokens.nextToken();
					if(strUserName.equalsIgnoreCase(strTokenValue)){
						userExists=true;
						SynchLogger.info("User to be deleted is"+strUserName);
						break;
			
					}
	
		} 
	
		if (userExists)
		{ 
			// Deletion uses the cabinet user index of the current list entry, not the name.
			String strURLDelete = "Option=DeleteUser&" + "Hook=No&"	+ "UserIndex="+jtsUserList.getValue("UserIndex");
			int nRetCode=m_JTSClient.executeXML(strURLDelete,m_JTSConnection);
			if(nRetCode<0)
			{
				addSynchReport(strUserName+" , "+sysdate +" , "+systime +" , "+"  Failure");
				SynchLogger.info("exception while deleting user from the cabinet "+strUserName+String.valueOf(nRetCode)); }
			NG_LDAPXmlResponse deleteUserXml=new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
			// The nRetCode>=0 guards stop a failed call from writing a second row. A negative code
			// has already written Failure, so Status is judged only for calls that returned
			// normally.
			if(nRetCode>=0 && !(deleteUserXml.getValue("Status")).equals("0"))
			{	
				addSynchReport(strUserName+" , "+sysdate +" , "+systime +" , "+"  Failure");
				SynchLogger.info("error while deleting  user from the cabinet "+deleteUserXml.getValue("Error"));
			}
			else if(nRetCode>=0)
			{
			addSynchReport(strUserName+" , "+sysdate +" , "+systime +" , "+"  Success");
			SynchLogger.info("User deleted from the cabinet : "+strUserName);
			}
		}
		
		jtsUserList.skip();
	}
	}
	catch(Exception e)
	{
		// An exception ends the loop. Rows already written stay in the report, and the disconnect
		// below still runs.
		SynchLogger.info("Exception in function getdeleteuserList of synchronizecabinet: "+e+"message "+e.getMessage());
	}
	try
	{
			disConnectCabinet();
	}catch(Exception e)
	{	
		SynchLogger.info("Exception in function deleteUsersFromCabinet of synchronizecabinet in disconnecting connection: "+e+"message "+e.getMessage());
	}
	SynchLogger.info(" Users  deletion completed");
	
	
}

/**
 * Converts a directory time value to year-month-day text in the default time zone. Null, blank,
 * non-numeric, non-positive or sub-millisecond input returns an empty string, which callers treat
 * as no expiry.
 */
public String formatDate(String timeInMS)
	{
		if(timeInMS!=null)
		timeInMS=timeInMS.trim();
		else
		return "";
		if(timeInMS.equalsIgnoreCase(""))
			return "";
		String day,month,year;
	try
	{		
			// Long.MAX_VALUE marks a value that never expires
			if(timeInMS.equalsIgnoreCase("9223372036854775807"))
				return "";

			// the value counts 100-nanosecond intervals since 1 January 1601
			long timeInMSLong = Long.parseLong(timeInMS);
			Calendar cal = Calendar.getInstance();
			// clear() zeroes the seconds and milliseconds, which set(year, month, day, hour,
			// minute) leaves untouched, so the base instant is exact.
			cal.clear();
			cal.set(1601, 0, 1, 0, 0);

			if (timeInMSLong <= 0)
			return "";		
			// Dividing by 10000 turns 100-nanosecond units into milliseconds and drops the
			// remainder; for example, 25000 becomes 2. Any value below 10000 becomes 0 and is
			// rejected next.
			timeInMSLong = timeInMSLong / 10000;
			if(timeInMSLong<=0)
				return "";
			// The base instant lies before 1970, so its millisecond value is negative. Adding it
			// turns the count into an epoch-based instant that Date accepts.
			timeInMSLong = timeInMSLong + cal.getTime().getTime();
			cal.setTime(new Date(timeInMSLong));

			// Calendar.MONTH counts from 0, so 1 is added to write the calendar month (1 to 12).
			// Day and month are not zero-padded.
			day = Integer.toString(cal.get(Calendar.DATE));
			month = Integer.toString(cal.get(Calendar.MONTH)+1);
			year = Integer.toString(cal.get(Calendar.YEAR));

			// The parts are joined with "-", so the result sorts as text only when the month and
			// day widths match.
			return  year+"-"+month+"-"+day ;

	}
	catch(Exception e)
	{	SynchLogger.error("exception in date formatting "+e+e.getMessage());
		// Any exception, such as NumberFormatException from a non-numeric value, yields an empty
		// string.
		return "";
	}
	}

	
	
	/**
	 * Appends one line to SynchReports/SynchReport-<dd-MMM-yy>.csv under the working directory, so
	 * each calendar day gets its own file and all cycles run on that day share it. Errors are only
	 * logged, so a reporting problem never stops a synchronization.
	 */
	public void addSynchReport(String statusAppend)
	{
		Date date = new Date();
		// The month abbreviation in the file name follows the default locale.
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
		
		String sysdate= format.format(date);
		SynchLogger.debug(" sysdate obtained : "+sysdate);
		String systime= timeFormat.format(date);
		SynchLogger.debug(" systime obtained : "+systime);
		
		
		try{
			String fileSeparator=System.getProperty("file.separator");
			String filePath = System.getProperty("user.dir")+fileSeparator+"SynchReports";
			
			File folderPath = new File(filePath);
			SynchLogger.debug(" report Folder : "+filePath);
			// mkdirs returns false when the folder already exists, which is the usual case after
			// the first report; the result is only logged.
			boolean isCreated=folderPath.mkdirs();
			SynchLogger.debug(" folder created : "+filePath+" : "+isCreated);
			
			filePath = filePath+fileSeparator+"SynchReport-"+sysdate+".csv";
			SynchLogger.debug(" file path : "+filePath);

			// The true argument opens the file in append mode. The file is opened and closed on
			// every call, so no handle is kept between lines.
			FileOutputStream fileStream = new FileOutputStream(filePath,true);
			PrintWriter fileWriter = new PrintWriter(fileStream,true);
			// println adds a line separator after the explicit "\n", so each entry is followed by
			// an empty line.
			fileWriter.println(statusAppend+ "\n");
			fileWriter.close();
		}
		catch(Exception e)
		{	
			SynchLogger.error(" exception in file handling in addsynchreport : "+e+" : "+e.getMessage());
		}
	}

	
	}
