/*
 * Connects to a JTS cabinet server and to a DIS directory service, then reads and writes users,
 * groups, domain settings and stored cabinet XML on both sides. Each operation builds an option
 * string, passes it to the matching client's executeXML with the matching connection object, and
 * parses the reply with NG_LDAPXmlResponse into a status check and, for list calls, an
 * NG_LDAPXmlList. The four client and connection fields are the shared state. They stay null until
 * initialiseJTSConnection (or makeConnection) creates them, so that call must come before any
 * other request. initialiseDISConnection must then give the DIS connection its host, port and
 * session id. The cabinet XML methods and checkDCStatusFromDIS replace some of these fields
 * themselves, which changes the connection that later calls use.
 */
import NG_LDAPBeans.NG_LDAPDISConnection;
import NG_LDAPBeans.NG_LDAPJTSConnection;
import NG_LDAPBeans.NG_LDAPUrlDISXmlWrap;
import NG_LDAPBeans.NG_LDAPUrlJtsXmlWrap;
import NG_LDAPBeans.NG_LDAPXmlList;
import NG_LDAPBeans.NG_LDAPXmlResponse;

import java.net.InetAddress;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

/**
 * Holds one JTS client and connection and one DIS client and connection. Every request sends an
 * &-separated option string, its values URL-encoded, through executeXML and parses the client's strXMLOutput. A negative
 * return throws "JTS:" or "DIS:" followed by the code, and a Status other than "0" throws the
 * server's error text, except where noted.
 */
class Synchronize
{
	/**
	 * Stays null until initialiseJTSConnection, GetDSCabinetInfo, AddDSCabinetInfo or AddDCInfo
	 * creates it. Its strXMLOutput holds the reply to the latest JTS request, so each method
	 * parses it straight after its own executeXML call.
	 */
	NG_LDAPUrlJtsXmlWrap m_JTSClient = null;
	/**
	 * Holds the address, port, cabinet name and, after a successful connect, the session id
	 * (m_strBESessionId, taken from UserDBId) that JTS requests pass to executeXML.
	 */
	NG_LDAPJTSConnection m_JTSConnection = null;
	/**
	 * First made by initialiseJTSConnection, then replaced by initialiseDISConnection, which is
	 * the only place the DIS host, port and session id are set.
	 */
	NG_LDAPUrlDISXmlWrap m_DISClient = null;
	/**
	 * Holds the local host name, port 1999 and the ConnectionID session id set by
	 * initialiseDISConnection.
	 */
	NG_LDAPDISConnection m_DISConnection = null;
	/**
	 * Directory service name from the last DIS connect, or "Default" when the reply's
	 * DirectoryService value is empty.
	 */
	protected String m_strDS;
	/**
	 * When false, which is the default, ConnectCabinet is sent with Hook=No; setHook(true) leaves
	 * that option out. The forceful reconnect and the group and member requests send Hook=No
	 * regardless.
	 */
	boolean m_Hook = false;
	/**
	 * Shared by all instances; a log4j logger named SynchLog.
	 */
	static final Logger SynchLogger = Logger.getLogger("SynchLog");

	public Synchronize()
	{
	}

	/** A value for an option string, URL-encoded so that '&', '=', '+' and '%' stay inside it. */
	static String encode(String value) throws Exception
	{
		// String.valueOf turns a null argument into the text "null", so a null value is sent as
		// that word instead of failing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public void setHook(boolean hook)
	{
		m_Hook = hook;
	}

	/**
	 * Logs in to the JTS cabinet as user type S and stores the returned UserDBId as the session
	 * id. It also creates fresh DIS client and connection objects, which initialiseDISConnection
	 * later replaces. If the server answers -50167, the login is retried with
	 * ConnectCabinetforcefully. Any other non-zero status, or a negative executeXML result,
	 * throws.
	 */
	public void initialiseJTSConnection(String ipAddress,String portNo,String cabinetName,String userName,String password) throws Exception
	{
		SynchLogger.info("in function initialise JTS connection " );
		m_JTSClient = new NG_LDAPUrlJtsXmlWrap();
		m_JTSConnection = new NG_LDAPJTSConnection();
		m_DISClient = new  NG_LDAPUrlDISXmlWrap();
		m_DISConnection = new NG_LDAPDISConnection();
		m_JTSConnection.m_strJTSIPAddress = ipAddress;
		m_JTSConnection.m_strJTSPortNo = portNo;
		m_JTSConnection.m_strCabinetName = cabinetName;
		SynchLogger.info("JTS IP Address " + ipAddress + portNo + cabinetName);
		String strURL = "Option=ConnectCabinet&";
		int iStatus = 0;
		if (!m_Hook)
			strURL += "Hook=No&";

		strURL += "UserName="+encode(userName)+"&";
		strURL += "Password="+encode(password)+"&";
		strURL += "UserType=S";
		iStatus = m_JTSClient.executeXML(strURL,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		String strStatus = xmlResponse.getValue("Status");
		SynchLogger.info("Connected to JTS: "+strStatus);
		// -50167 is let through here so the block below can retry the login. For example, status
		// "-50167" passes this test and enters that block, while "-1" throws with the reply's
		// Error text.
		if (!(strStatus.equals("0") || (strStatus.equals("-50167"))))
			throw new Exception(xmlResponse.getValue("Error"));
		if(strStatus.equals("-50167"))
		{
			SynchLogger.trace("Connect Cabinet");
			// The forceful request carries no UserType and always sends HOOK=No, whatever setHook
			// chose.
			strURL = "Option=ConnectCabinetforcefully&";
			strURL += "HOOK=No&";
			strURL += "UserName="+encode(userName)+"&";
			strURL += "Password="+encode(password);
			iStatus = m_JTSClient.executeXML(strURL,m_JTSConnection);
			if(iStatus < 0)
				throw new Exception("JTS:"+iStatus);
			xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
			if(!xmlResponse.getValue("Status").equals("0"))
				throw new Exception(xmlResponse.getValue("Error"));
		}
		// After a forceful connect, xmlResponse holds the second reply, so the session id comes
		// from that reply and not from the first.
		m_JTSConnection.m_strBESessionId = xmlResponse.getValue("UserDBId");
	}


	/**
	 * Returns the field itself, so changes made through it affect later JTS requests of this
	 * object.
	 */
	public NG_LDAPJTSConnection getJTSConnection()
	{
		return m_JTSConnection;
	}

	public NG_LDAPDISConnection getDISConnection()
	{
		return m_DISConnection;
	}

	/**
	 * Opens a session with the DIS service on this machine's host name at port 1999 and stores the
	 * ConnectionID as the DIS session id. Both DIS fields are replaced first, so any earlier DIS
	 * session object is dropped.
	 */
	public void initialiseDISConnection() throws Exception
	{
		SynchLogger.debug("in function initialise DIS connection " );
		m_DISClient = new  NG_LDAPUrlDISXmlWrap();
		m_DISConnection = new NG_LDAPDISConnection();
		m_DISConnection.m_strDISIPAddress = InetAddress.getLocalHost().getHostName();

		m_DISConnection.m_strDISPortNo = "1999";
		SynchLogger.info("DIS IP Address & port  " + m_DISConnection.m_strDISIPAddress + " : " +m_DISConnection.m_strDISPortNo);
		String strURL = "Option=ConnectDIS";
		int inputStrLen = m_DISClient.executeXML(strURL,m_DISConnection);
		SynchLogger.trace("Length : "+inputStrLen);
		if(inputStrLen < 0)
			throw new Exception("DIS:"+inputStrLen);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		String strStatus = xmlResponse.getValue("Status");
		// m_strDS is set before the status test, so it is updated even when the connect then
		// throws.
		m_strDS = xmlResponse.getValue("DirectoryService");
		if(m_strDS.length() <= 0)
			m_strDS = "Default";
		SynchLogger.trace("Length : "+inputStrLen);
		if (!strStatus.equals("0"))
			throw new Exception(xmlResponse.getValue("ErrorDescription"));
		String strConnectionID = xmlResponse.getValue("ConnectionID");
		m_DISConnection.m_strBESessionId = strConnectionID;
		SynchLogger.info("strConnectionID : "+strConnectionID);
	}

	/**
	 * Ends the JTS cabinet session. The status is only logged: a non-zero Status does not throw;
	 * only a negative executeXML result does.
	 */
	public void disConnectCabinet() throws Exception
	{
		String strURL = "Option=DisConnectCabinet&";
		SynchLogger.debug("JTS DisConnection URL " + strURL);
		int iStatus = m_JTSClient.executeXML(strURL,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		String strStatus = xmlResponse.getValue("Status");
		SynchLogger.debug("Connected to JTS: "+strStatus);
	}

	/**
	 * Connects to JTS first and DIS second. The order matters because the JTS step recreates the
	 * DIS objects, so reversing it would drop the DIS session just made.
	 */
	public void makeConnection(String ipAddress,String portNo,String cabinetName,String userName,String password)throws Exception
	{
		SynchLogger.info("calling initialise jts connection from makeconnection in synchronize.java");
		initialiseJTSConnection(ipAddress, portNo, cabinetName, userName, password);
		SynchLogger.info("calling initialise DIS connection from makeconnection in synchronize.java");
		initialiseDISConnection();
	}

	/**
	 * Lists the JTS groups under the given main group, as Group elements inside Groups.
	 */
	protected NG_LDAPXmlList getGroupListFromJTS(String mainGroupIndex) throws Exception
	{
		String strURL = "Option=GetGroupList&MainGroupIndex="+mainGroupIndex;
		int iStatus = 0;
		iStatus = m_JTSClient.executeXML(strURL,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		String strStatus = xmlResponse.getValue("Status");
		if (!strStatus.equals("0"))
			throw new Exception(xmlResponse.getValue("Error"));
		return xmlResponse.createList("Groups","Group");
	}

	/**
	 * Pages through the members of one JTS group 500 at a time and merges every page into a single
	 * Users list.
	 */
	protected NG_LDAPXmlList getUserListFromJTS(String groupIndex,String cabinetName) throws Exception
	{
		String strOutputXml = "";

		int iNoOfRecordsFetched=0;
		int iTotalNoOfRecords=0;
		int iNoOfRecordsToFetch=500;
		int iStartFrom=1;
		int inputStrLen = 0;
		int inumofRecordsCount = 0;

		DISInfo objDIS = new DISInfo();
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse();
		do
		{
			// StartFrom advances by the count fetched last time. With 1200 users the requests use
			// StartFrom 1, 501 and 1001, and the third fetches 200, which brings the running count
			// to 1200.
			iStartFrom+=iNoOfRecordsFetched;
			SynchLogger.info("in function getting user list from jts");
			String strURL = "Option=SearchUser&NoOfRecordsToFetch="+iNoOfRecordsToFetch+"&GroupIndex="+groupIndex+"&StartFrom="+Integer.toString(iStartFrom);
			inputStrLen = m_JTSClient.executeXML(strURL,m_JTSConnection);
			if(inputStrLen < 0)
				throw new Exception("JTS:"+inputStrLen);
			SynchLogger.debug("Input Xml sent for fetching Users List : "+strURL);
			xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
			SynchLogger.debug("Output XML for GetUSerlist of JTS : "+m_JTSClient.strXMLOutput);
			if(!xmlResponse.getValue("Status").equals("0"))
				throw new Exception(xmlResponse.getValue("Error"));
			String strNoOfRecordsFetched = xmlResponse.getValue("NoOfRecordsFetched");
			String strTotalNoOfRecords = xmlResponse.getValue("TotalNoOfRecords");
			iNoOfRecordsFetched = (Integer.parseInt(strNoOfRecordsFetched));
			iTotalNoOfRecords = (Integer.parseInt(strTotalNoOfRecords));
			SynchLogger.debug("iNoOfRecordsFetched : "+iNoOfRecordsFetched);
			SynchLogger.debug("iTotalNoOfRecords : "+iTotalNoOfRecords);
			// Each page's Users value is appended as text. After the loop the pieces are wrapped
			// in one Users element, so the result parses as a single list.
			strOutputXml += xmlResponse.getValue("Users");
			SynchLogger.debug("strOutputXml : "+strOutputXml);
			inumofRecordsCount +=  iNoOfRecordsFetched;
			SynchLogger.debug("numofRecordsCount  : "+inumofRecordsCount);
		}while(inumofRecordsCount < iTotalNoOfRecords);
		SynchLogger.debug("Final strOutputXml : "+strOutputXml);
		strOutputXml = "<Users>"+strOutputXml+"</Users>";
		xmlResponse = new NG_LDAPXmlResponse(strOutputXml);
		SynchLogger.info("got the user list from jts in function");
		return xmlResponse.createList("Users","User");
	}

	/**
	 * Sends the domain settings stored for the cabinet, read through DISInfo.getDomainCabInfo, to
	 * DIS with SetDomainInfo, always with FirstTimeSynch=False. A negative executeXML result
	 * throws "DIS:" without the code, and a failing status throws the ErrorDescription text.
	 */
	protected void changeDISXml(String cabinetName) throws Exception
	{
		String strURL = "";
		DomainInfo objDomainInfo = new DomainInfo();
		DISInfo discabinfo = new DISInfo();
		objDomainInfo = discabinfo.getDomainCabInfo(cabinetName);
		strURL = "Option=SetDomainInfo&";
		strURL += "DomainUserName="+encode(objDomainInfo.m_strDomainUserName)+"&";
		strURL += "DomainPassword="+encode(objDomainInfo.m_strDomainPassword)+"&";
		strURL += "CabinetName="+encode(cabinetName)+"&";
		strURL += "DomainName="+encode(objDomainInfo.m_strDomainName)+"&";
		strURL += "DistinguishedName="+encode(objDomainInfo.m_strDistinguishedName)+"&";
		strURL += "NormalGroup="+encode(objDomainInfo.m_strNormalGroup);
		strURL += "&SuperGroup="+encode(objDomainInfo.m_strSuperGroup);
		strURL += "&ScheduledTime="+encode(objDomainInfo.m_strScheduledTime)+"&";
		strURL += "JTSUserName="+encode(objDomainInfo.m_strJTSUserName)+"&";
		strURL += "JTSPassword="+encode(objDomainInfo.m_strJTSPassword)+"&";
		strURL += "FirstTimeSynch=False";
		int iStatus = m_DISClient.executeXML(strURL,m_DISConnection);
		if(iStatus < 0)
		{
			SynchLogger.error("error while setting domain info");
			throw new Exception("DIS:");
		}
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		if(!xmlResponse.getValue("status").equals("0"))
		{
			SynchLogger.error("error while setting domain info "+xmlResponse.getValue("ErrorDescription"));
			throw new Exception(xmlResponse.getValue("ErrorDescription"));
		}
	}

	/**
	 * Fetches the directory users under the given distinguished name, as User elements inside
	 * Users.
	 */
	protected NG_LDAPXmlList getUserListFromDIS(String strDistinguishedName) throws Exception
	{
		int iStatus =0;
		String strURL = "Option=GetUserList&DistinguishedName="+encode(strDistinguishedName);
		SynchLogger.info("In getUserListFromDIS strURL "+strURL);
		iStatus = m_DISClient.executeXML(strURL,m_DISConnection);
		if(iStatus < 0)
			throw new Exception("DIS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		SynchLogger.info("In getUserListFromDIS strXML  "+m_DISClient.strXMLOutput);
		if (!xmlResponse.getValue("Status").equals("0"))
			throw new Exception(xmlResponse.getValue("ErrorDescription"));
		SynchLogger.debug("In getUserListFromDIS  NO EXCEPTION");
		return xmlResponse.createList("Users","User");
	}

	/**
	 * Asks DIS for the domain's groups within the cabinet, sending an empty DistinguishedName.
	 */
	protected NG_LDAPXmlList getGroupListFromDIS(String strDomainName,String strCabinetName)throws Exception
	{
		int iStatus =0;
		String strDistinguishedName = "";
		String strURL = "Option=GetGroupList&";
		strURL += "CabinetName="+encode(strCabinetName)+"&";
		strURL += "DomainName="+encode(strDomainName)+"&";
		strURL += "DistinguishedName="+encode(strDistinguishedName);
		SynchLogger.debug("get group list xml in getgrouplistfromdis function " + strURL);
		iStatus = m_DISClient.executeXML(strURL,m_DISConnection);
		if(iStatus < 0)
			throw new Exception("DIS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		if(!xmlResponse.getValue("Status").equals("0"))
		{
			SynchLogger.debug(xmlResponse.getValue("ErrorDescription"));
			throw new Exception(xmlResponse.getValue("ErrorDescription"));
		}
		return xmlResponse.createList("Groups","Group");
	}

	/**
	 * Asks DIS to check the domain controller with the given credentials, with CabLogin=false. It
	 * first reconnects through initialiseDISConnection, so it needs no earlier DIS connect but
	 * replaces any DIS session already held. The raw reply is also printed to standard output.
	 */
	protected void checkDCStatusFromDIS(String strDomainName,String strDomainUserName,
			String strDomainPassword,String strCabinetName,String strDistinguishedName)throws Exception
	{
		int iStatus =0;
		String strURL = "Option=checkDCStatus&DomainUserName="+encode(strDomainUserName);
		strURL += "&DomainPassword="+encode(strDomainPassword);
		strURL += "&CabinetName="+encode(strCabinetName);
		strURL += "&DomainName="+encode(strDomainName);
		strURL += "&DomainUserName="+encode(strDomainUserName);
		strURL += "&strDomainPassword="+encode(strDomainPassword);
		strURL += "&DistinguishedName="+encode(strDistinguishedName);
		strURL += "&CabLogin="+"false";
		initialiseDISConnection();
		iStatus = m_DISClient.executeXML(strURL,m_DISConnection);
		if(iStatus  < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		System.out.println(m_DISClient.strXMLOutput);
		if(!xmlResponse.getValue("Status").equals("0"))
			throw new Exception(xmlResponse.getValue("Error"));
		return;
	}

	/**
	 * Reads the stored DIS.xml from the cabinet and returns its Cabinet entries under XmlContent.
	 * It replaces the JTS client and connection with new ones that hold only address, port and
	 * cabinet name. No session id from initialiseJTSConnection goes with this request or with
	 * later JTS calls on this object.
	 */
	protected NG_LDAPXmlList GetDSCabinetInfo(String strJTSIPAddress,String strJTSPortNo,String strCabinetName) throws Exception
	{
		int iStatus =0;
		m_JTSClient = new NG_LDAPUrlJtsXmlWrap();
		m_JTSConnection = new NG_LDAPJTSConnection();
		m_JTSConnection.m_strJTSIPAddress = strJTSIPAddress;
		m_JTSConnection.m_strJTSPortNo = strJTSPortNo;
		m_JTSConnection.m_strCabinetName = strCabinetName;
		String strURL = "Option=GetXml&";
		strURL += "CabinetName="+encode(strCabinetName);
		strURL += "&XmlName=DIS.xml";
		SynchLogger.info("In GetDSCabinetInfo function "+strURL);
		iStatus = m_JTSClient.executeXML(strURL,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		System.out.println(m_JTSClient.strXMLOutput);
		if(!xmlResponse.getValue("Status").equals("0"))
			throw new Exception(xmlResponse.getValue("Error"));
		return xmlResponse.createList("XmlContent","Cabinet");
	}

	/**
	 * Writes DIS.xml to the cabinet, wrapping the content in a Cabinet element. For example,
	 * content "<A/>" is sent URL-encoded as "<Cabinet><A/></Cabinet>". Like GetDSCabinetInfo, it
	 * swaps in a fresh JTS client and connection before sending and prints the reply.
	 */
	protected void AddDSCabinetInfo(String strJTSIPAddress,String strJTSPortNo,String strCabinetName,String strXmlContent) throws Exception
	{
		int iStatus =0;
		String strXML = "";
		strXmlContent="<Cabinet>"+strXmlContent+"</Cabinet>";
		strXML = "Option=AddXml&";
		strXML += "CabinetName="+encode(strCabinetName);
		strXML += "&XmlName=DIS.xml";
		strXML += "&XmlContent="+encode(strXmlContent);
		m_JTSClient = new NG_LDAPUrlJtsXmlWrap();
		m_JTSConnection = new NG_LDAPJTSConnection();
		m_JTSConnection.m_strJTSIPAddress = strJTSIPAddress;
		m_JTSConnection.m_strJTSPortNo = strJTSPortNo;
		m_JTSConnection.m_strCabinetName = strCabinetName;
		SynchLogger.info("In AddDSCabinetInfo function " + strXML);
		iStatus = m_JTSClient.executeXML(strXML,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		System.out.println(m_JTSClient.strXMLOutput);
		if(!xmlResponse.getValue("Status").equals("0"))
			throw new Exception(xmlResponse.getValue("Error"));
		return;
	}

	/**
	 * Writes DCInfo.xml to the cabinet with the AddDCXml option; unlike AddDSCabinetInfo, it sends
	 * the content without a Cabinet wrapper. It too replaces the JTS client and connection, and
	 * prints both the request and the reply to standard output.
	 */
	protected void AddDCInfo(String strJTSIPAddress,String strJTSPortNo,String strCabinetName,String strXmlContent) throws Exception
	{
		int iStatus =0;
		String strXML = "";
		strXML = "Option=AddDCXml&";
		strXML += "CabinetName="+encode(strCabinetName);
		strXML += "&XmlName=DCInfo.xml";
		strXML += "&XmlContent="+encode(strXmlContent);
		m_JTSClient = new NG_LDAPUrlJtsXmlWrap();
		m_JTSConnection = new NG_LDAPJTSConnection();
		m_JTSConnection.m_strJTSIPAddress = strJTSIPAddress;
		m_JTSConnection.m_strJTSPortNo = strJTSPortNo;
		m_JTSConnection.m_strCabinetName = strCabinetName;
		System.out.println("In AddDCInfo function " + strXML);
		iStatus = m_JTSClient.executeXML(strXML,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		System.out.println(m_JTSClient.strXMLOutput);
		if(!xmlResponse.getValue("Status").equals("0"))
			throw new Exception(xmlResponse.getValue("Error"));
		return;
	}

	/**
	 * Lists the members of the group named by the distinguished name, within the given domain and
	 * cabinet, as User elements.
	 */
	protected NG_LDAPXmlList getGroupUserListFromDIS(String strDistinguishedName,String strDomainName, String strCabinetName) throws Exception
	{

		int iStatus =0;
		String strURL = "Option=GetGroupMembers&DistinguishedName="+encode(strDistinguishedName)+"&";
		strURL +="CabinetName="+encode(strCabinetName);
		strURL +="&DomainName="+encode(strDomainName);
		SynchLogger.debug("input xml while getting group members " + strURL);
		iStatus = m_DISClient.executeXML(strURL,m_DISConnection);
		if(iStatus < 0)
		{
			SynchLogger.error("exception in getting group members " + iStatus);
			throw new Exception("DIS:"+iStatus);
		}
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		SynchLogger.debug("output xml while getting group members " + m_DISClient.strXMLOutput);
		if (!xmlResponse.getValue("Status").equals("0"))
		{
			SynchLogger.error("output xml error in getting group member list "  + xmlResponse.getValue("Error"));
			throw new Exception(xmlResponse.getValue("Error"));
		}
		return xmlResponse.createList("Users","User");
	}

	/**
	 * Lists the domains DIS reports, as Domain elements inside Domains.
	 */
	protected NG_LDAPXmlList getDomainListFromDIS() throws Exception
	{

		int iStatus =0;
		String strURL = "Option=DSGetDomainList";
		iStatus = m_DISClient.executeXML(strURL,m_DISConnection);
		if(iStatus < 0)
			throw new Exception("DIS:"+iStatus);
		SynchLogger.debug("Out XML "+ m_DISClient.strXMLOutput);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		if (!xmlResponse.getValue("Status").equals("0"))
			throw new Exception(xmlResponse.getValue("Error"));
		return xmlResponse.createList("Domains","Domain");
	}

	/**
	 * Adds users to a JTS group and hands the reply's Status back for the caller to judge. No
	 * status value makes it throw; only a negative executeXML result does, and statuses outside
	 * the accepted pair are logged as errors.
	 */
	protected String addMemberToJTSGroup(String groupIndex,String users) throws Exception
	{
		String strURL = "";
		strURL = "Option=AddMemberToGroup&";
		strURL += "Hook=No&";
		strURL += "GroupIndex="+groupIndex+"&";
		strURL += "UserIndex="+users;

		int iStatus = m_JTSClient.executeXML(strURL,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		//No Exception if Status = 0 Or Error SubCode = -50114
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		String strStatus = xmlResponse.getValue("Status");
		if(!(strStatus.equals("0") || strStatus.equals("-50114")))
		{
			SynchLogger.error("From addMemberToJTSGroup"+ strStatus);
		}
		return strStatus;
	}

	/**
	 * Adds a directory user to a DIS group by name in the given domain. It returns "0" on success,
	 * since any other status throws.
	 */
	protected String addMemberToDISGroup(String groupName,String userName,String domainName) throws Exception
	{
		String strURL = "Option=AddMemberToGroup&";
		strURL += "DomainName="+encode(domainName)+"&";
		strURL += "GroupName="+encode(groupName)+"&";
		strURL += "UserName="+encode(userName);
		int iStatus = m_DISClient.executeXML(strURL,m_DISConnection);
		if(iStatus < 0)
			throw new Exception("DIS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
		String strStatus = xmlResponse.getValue("status");
		if(!strStatus.equals("0"))
			throw new Exception(xmlResponse.getValue("ErrorDescription"));
		return strStatus;
	}

	/**
	 * Creates in DIS each JTS group of the list. Failures are logged and the loop moves on to the
	 * next group, so one bad group never stops the rest, and status -50014 counts as success.
	 */
	public void addJTSGroupsToDS(NG_LDAPXmlList groupList, String domainName) throws Exception
	{
		int iStatus = 0;
		groupList.reInitialize();
		while(groupList.hasMoreElements())
		{
			String strGroupIndex = groupList.getValue("GroupIndex");
			// A group named "Sys_System_Users" is skipped because its upper-cased name contains
			// SYSTEM_. A group named "Sales" with index 2 is skipped by its index.
			if (groupList.getValue("GroupName").toUpperCase().indexOf("SYSTEM_") >= 0 || strGroupIndex.equals("3") ||
				strGroupIndex.equals("2") || strGroupIndex.equals("1"))
			{
				// skip is called on every path before the next pass, including this one, because
				// nothing else in the loop moves the list on.
				groupList.skip();
				continue;
			}
			String strInputXml = "Option=AddGroupToDS&";
			strInputXml +=  "GroupName="+encode(groupList.getValue("GroupName"))+"&";
			strInputXml += "DomainName="+encode(domainName)+"&";
			strInputXml += "Comment="+encode(groupList.getValue("Comment"));
			SynchLogger.info("Adding groups from JTS to DS -- " + groupList.getValue("GroupName"));
			iStatus = m_DISClient.executeXML(strInputXml,m_DISConnection);
			if(iStatus < 0)
				SynchLogger.error("Error in adding groups from JTS to DS -- " + groupList.getValue("GroupName"));
			else
			{
				NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_DISClient.strXMLOutput);
				String strStatus = xmlResponse.getValue("status");
				if(!(strStatus.equals("0") || strStatus.equals("-50014")))
				{
					SynchLogger.error("Error in adding group from JTS to DS" + groupList.getValue("GroupName"));
				}
			}
			groupList.skip();
		}
	}

	/**
	 * Creates in JTS, under main group 0, each DIS group that isValidDomainGroup accepts, passing
	 * its comment and creation time. As in addJTSGroupsToDS, failures are logged, iteration goes
	 * on, and -50014 counts as success.
	 */
	protected void addDISGroupToJTS(NG_LDAPXmlList groupList) throws Exception
	{
		int iStatus = 0;
		groupList.reInitialize();
		while(groupList.hasMoreElements())
		{
			if(!isValidDomainGroup(groupList.getValue("Name")))
			{
				groupList.skip();
				continue;
			}
			String strInputXml = "Option=AddGroup&";
			strInputXml +=  "MainGroupIndex=0&";
			strInputXml += "Hook=No&";
			strInputXml += "GroupName="+encode(groupList.getValue("Name"))+"&";
			strInputXml += "Comment="+encode(groupList.getValue("Comment"))+"&";
			strInputXml += "CreationDateTime="+encode(groupList.getValue("CreationDateTime"));
			iStatus = m_JTSClient.executeXML(strInputXml,m_JTSConnection);
			if(iStatus < 0)
			{
				SynchLogger.error("Error in adding group from DIS to JTS -- " + groupList.getValue("Name"));
			}
			else
			{
				NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
				String strStatus = xmlResponse.getValue("Status");
				if(!(strStatus.equals("0") || strStatus.equals("-50014")))
				{
					SynchLogger.error("Error in adding user from DIS to JTS -- "+groupList.getValue("Name"));
				}
			}
			groupList.skip();
		}
	}

	/**
	 * Returns cabinet properties in fixed slots: [0] DomainName, [1] DomainExtraInfo, [2]
	 * GroupSynch.
	 */
	public String[] getCabinetProperty(String cabName) throws Exception
	{
		String[] outArray = new String[3];
		String strInputString = "Option=GetCabinetProperty&";
		strInputString += "CabinetName="+encode(cabName);
		int iStatus = m_JTSClient.executeXML(strInputString,m_JTSConnection);
		if(iStatus < 0)
			throw new Exception("JTS:"+iStatus);
		NG_LDAPXmlResponse xmlResponse = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
		if(!xmlResponse.getValue("Status").equals("0"))
			throw new Exception(xmlResponse.getValue("Error"));
		outArray[0] = xmlResponse.getValue("DomainName");
		outArray[1] = xmlResponse.getValue("DomainExtraInfo");
		
		outArray[2] = xmlResponse.getValue("GroupSynch");
		SynchLogger.debug("domain info obtained in getcabinetproperty " + outArray[0] + " : " + outArray[1] + " : " + outArray[2]);
		return outArray;
	}

	/**
	 * Rejects names that contain SYSTEM_ in any case, and four built-in names compared ignoring
	 * case. For example, "sales" passes, while "DOMAIN USERS" and "my_system_group" fail.
	 */
	public boolean isValidDomainGroup(String groupName)
	{
		if(groupName.toUpperCase().indexOf("SYSTEM_") >= 0)
			return false;
		if(groupName.equalsIgnoreCase("Domain Users") || groupName.equalsIgnoreCase("Domain Controllers") ||
			groupName.equalsIgnoreCase("Domain Computers") || groupName.equalsIgnoreCase("Supervisors"))
			return false;
		return true;
	}

	/**
	 * Scans segments left to right and returns the value of the first one whose key matches, as
	 * written and not URL-decoded. For key "b" in "a=1&B=2&c=3", it skips "a=1", matches "B=2" and
	 * returns "2". For key "d", it reaches the last segment "c=3", which fails, and returns "".
	 */
	public String getValue(String key , String inputStr)
	{
		/*returns the value of key from an &-separated key=value string, keys matched case-insensitively*/

		String strVal = "";
		// A string with no '=' anywhere can hold no pair, so it returns "" at once.
		if (inputStr.indexOf("=") == -1)
			return "";
		while (!inputStr.equalsIgnoreCase("")) {
			int i = inputStr.indexOf("&");
			if (i != -1) {
				strVal = inputStr.substring(0, i);
				int j = strVal.indexOf("=");
				// Segments without '=' are passed over, so "flag&b=2" still finds b.
				if (j != -1 && strVal.substring(0, j).equalsIgnoreCase(key))
				{
					strVal= strVal.substring(j+1,strVal.length());
					return strVal ;
				}
				else
				{
					// The remainder after '&' becomes the new input. A trailing '&' leaves "",
					// which ends the loop and returns "".
					inputStr = inputStr.substring(i+1, inputStr.length());
				}
			} else {
				// With no '&' left this is the last segment, so a match returns its value and
				// anything else returns "".
				strVal = inputStr.substring(0, inputStr.length());
				int j = strVal.indexOf("=");
				if (j != -1 && strVal.substring(0, j).equalsIgnoreCase(key)) {
					strVal= strVal.substring(j+1,strVal.length());
					return strVal ;
				} else {
					return "";
				}
			}
		}
		return "";
	}
}
