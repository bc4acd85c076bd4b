/*
 * Holds the DIS.xml configuration in memory as m_strXML, inherited from XMLParse, and reads and
 * edits the cabinet and domain entries in it. A static block sets up log4j from the properties
 * path named in DIS.xml before any instance exists, and the constructor loads the xml and caches
 * the cabinet count. Lookup methods scan numbered CabinetName or DomainName nodes by 1-based index
 * and build DomainInfo objects, decoding the stored passwords as they go. setCabProperty encodes
 * passwords, sends the cabinet xml to a JTS server through Synchronize and caches it in
 * SingletonCabinetInfo. Edits to m_strXML stay in memory until store writes the file.
 */
import com.newgen.eworkstyle.utilbeans.EncodeImage;
import com.newgen.repl.security.JTSSecurity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

//To store The DIS Related Information

class DISInfo extends XMLParse
{
	/**
	 * Cached cabinet count, set by the constructor and loadProperty. setCabProperty and
	 * removeDomainMapping compute the new NoOfCabinets value from it and keep it in step with that
	 * node.
	 */
	int		m_NoOfCabinets;
	Properties m_CabProp ;
	
	/**
	 * Static lock shared by all instances, so only one store call writes the file at a time.
	 */
	static Object	m_critsect		=	new Object();

	
	/**
	 * Starts as the root logger. The static block replaces it with the "SynchLog" logger only if
	 * configuration gets that far.
	 */
	static Logger SynchLogger	= Logger.getRootLogger();	
	static
	{
		try{
			XMLParse xmlParse = new XMLParse("DIS.xml");
			xmlParse.load();		
			String SynchLogprop="";
			SynchLogprop = xmlParse.getValueFromXml("Log4jPropPath");
			// The configured path is taken relative to the working directory. For example,
			// "log.properties" run from /app becomes /app/log.properties on Unix.
			SynchLogprop = System.getProperty("user.dir")+ File.separator+ SynchLogprop ;
    		System.out.println("prop file path for Synch: "+SynchLogprop);
			PropertyConfigurator.configure(SynchLogprop);
			SynchLogger =  Logger.getLogger("SynchLog");
			System.out.println(" configured synchlogger");
		}
		catch ( Exception  e)
		{
				// Any failure, including a missing DIS.xml, is only printed. SynchLogger then
				// stays the root logger, so later logging calls still have a target.
				System.out.println(" exception while reading ini : " + e + " : " + e.getMessage() );
		}			
			
	}

	// Constructor

	public DISInfo()
	{
		super();
		
		// The xml must be loaded before NoOfCabinets can be read from it.
		load();
	    String strNO	=	getValueFromXml("NoOfCabinets");
		SynchLogger.trace("no of cabinets received from dis.xml in disinfo constructor "+strNO);
	    // A missing NoOfCabinets node leaves the count at zero. A non-numeric value throws
	    // NumberFormatException out of the constructor.
	    if(strNO != null )
		{
			m_NoOfCabinets	=	Integer.parseInt(strNO);
		}	
	}
	public void loadProperty()
	{
		super.load();
	    // Unlike the constructor, there is no null check here, so a missing NoOfCabinets node
	    // makes parseInt throw NumberFormatException.
	    m_NoOfCabinets	=	Integer.parseInt(getValueFromXml("NoOfCabinets"));
	}
	public int getNumberOfCabinets()
	{
		return m_NoOfCabinets;
	}
	
	// To get the Cabinet Information
	
	public String getCabProperty( int nCabinetIndex	)
	{
		// Returns the xml of the Cabinet node at the 1-based index that checkForCabinet produces.
		// When DoSynch is "false" and the node has a DomainUserName element, everything after the
		// closing LDAPPort tag is dropped. For example,
		// "<LDAPPort>389</LDAPPort><DomainUserName>u</DomainUserName>" is cut to end at
		// "</LDAPPort>".
		String	strResult	=	null;

		
		String  strDoSynch	=	getValueFromXml(m_strXML,"DoSynch");	
		
		String strNodeName	=	Integer.toString(nCabinetIndex);
		
		 SynchLogger.info("cabinet level in getcabproperty "+strNodeName);
	
		
		strResult	=	getValueFromXml("Cabinet",nCabinetIndex);
		
		SynchLogger.info("getdoSynch in getcaproperty"+strDoSynch);
	

		 SynchLogger.info("cabxml"+strResult);
		// A missing DoSynch node makes this throw NullPointerException. Any value other than
		// "false" returns the node unchanged.
		if(strDoSynch.equalsIgnoreCase("false"))
		{
			// The tag search ignores case because both the text and the tag are compared in upper
			// case.
			if (strResult.toUpperCase().indexOf("<DOMAINUSERNAME>")<0)
				return strResult;
				
			// without synchronization the cabinet xml is cut off after the LDAP port
			strResult = strResult.substring(0, strResult.toUpperCase().indexOf("</LDAPPORT>") +"</LDAPPORT>".length() );
			SynchLogger.trace("cabxml"+strResult);
			return strResult;
		}
		
		else
		{
			return strResult;
		}
	}

	
	// To get The Domain Information for a particular domain
		
	public DomainInfo getDomainInfo( String strDomainName)
	{
		SynchLogger.debug(" in function getdomaininfo domainname received  " +strDomainName);
	
		// Scans the 1-based DomainName nodes for a match that ignores case and fills the result
		// from that same index. The first match returns at once. If nothing matches, an empty
		// DomainInfo comes back rather than null.
		String	strNoOfCabinets	=	getValueFromXml("NoOfCabinets");
		SynchLogger.debug("in getdomaininfo no of cabinets "+strNoOfCabinets);
		int nNoOfCabinets	=	Integer.parseInt(strNoOfCabinets);
		

		DomainInfo	objDomainInfo = new DomainInfo();

		
		String	strDoSynch	=	getValueFromXml(m_strXML, "DoSynch");

SynchLogger.debug("doSynch"+strDoSynch);

			
			for( int h = 0;h < nNoOfCabinets; h++)
			{

SynchLogger.debug("in get domainInfo function with strdomain & cabinet count "+strDomainName+" "+strNoOfCabinets);
				for( int i = 0; i < nNoOfCabinets; i++)
				{
					String strDomain=getValueFromXml("DomainName",i+1);
SynchLogger.debug("comparing strdomain & domain in getdomaininfo "+strDomainName+" "+strDomain);
					if( strDomainName.compareToIgnoreCase(strDomain) ==0)
					{
							SynchLogger.debug("domain name compared with loop domain name successful");
						objDomainInfo.m_strDCName	=	getValueFromXml("DCName",i+1);
						SynchLogger.debug("dc name "+objDomainInfo.m_strDCName);

						objDomainInfo.m_strDomainName	=	getValueFromXml("DomainName",i+1);
						SynchLogger.debug("domain name "+objDomainInfo.m_strDomainName);


						objDomainInfo.m_strLDAPPort		 =	getValueFromXml("LDAPPort",i+1);
						SynchLogger.debug("ldap port "+objDomainInfo.m_strLDAPPort);


						objDomainInfo.m_strCabinetName	= getValueFromXml("CabinetName",i+1);
						SynchLogger.debug("cabinet name "+objDomainInfo.m_strCabinetName);


						objDomainInfo.m_strJTSUserName 	=	 getValueFromXml("JTSUserName",i+1);
						SynchLogger.debug("jts user name "+objDomainInfo.m_strJTSUserName);      

						

						String 	strJTSPwd	=	getValueFromXml("JTSPassword",i+1);

						// Stored passwords are unwrapped in the reverse order from setCabProperty:
						// EncodeImage.decodeImageData first, then JTSSecurity.decode. The bytes
						// become a String in the platform charset.
						objDomainInfo.m_strJTSPassword	=	new String( JTSSecurity.decode( EncodeImage.decodeImageData(strJTSPwd) ));
						String		strDomainUserName	=	getValueFromXml("DomainUserName",i+1);

						// Domain credentials, distinguished name and scheduled time are filled
						// only when DoSynch is "true" and a DomainUserName node exists. Otherwise
						// those fields keep their DomainInfo defaults.
						if( strDoSynch.equalsIgnoreCase("true") && strDomainUserName != null )
						{
							objDomainInfo.m_strDomainUserName	=		getValueFromXml("DomainUserName",i+1);
							SynchLogger.debug("domain user name "+objDomainInfo.m_strDomainUserName);


							String strDomainPassword =	getValueFromXml("DomainPassword",i+1);

							objDomainInfo.m_strDomainPassword	=	new String( JTSSecurity.decode( EncodeImage.decodeImageData(strDomainPassword) ) );
							objDomainInfo.m_strDistinguishedName	=  getValueFromXml("DistinguishedName",i+1);
							SynchLogger.debug("distinguished name "+objDomainInfo.m_strDistinguishedName);


						objDomainInfo.m_strScheduledTime	=	getValueFromXml("ScheduledTime",i+1);
						SynchLogger.debug("scheduled time "+objDomainInfo.m_strScheduledTime);
						
						}	
					
						return objDomainInfo;
					}
					
				}
			}
	
		return objDomainInfo;
	}
	
	
	
	//Cabinet to Domain Mapping Function

	public DomainInfo getDomainCabInfo( String strCabinet )throws Exception
	{

		// Unlike the index-based lookups, this reads one cabinet's xml from the
		// SingletonCabinetInfo cache. On a miss it falls back to the JTS server at JTSIP and
		// JTSPort from DIS.xml. Every field is then read from that cabinet xml, not from m_strXML.
		Synchronize objSync	=	 new Synchronize();

		System.out.println(" in function getDomainCabInfo cabinet name received  " +strCabinet);
	
		DomainInfo	objDomainInfo = new DomainInfo();
		
	
		
		SynchLogger.debug("in get domainInfo function with cabinetname & cabinet count "+strCabinet);


				String strJTSIP          =      getValueFromXml("JTSIP");
				String strJTSPORT        =      getValueFromXml("JTSPort");

					SynchLogger.debug("Intiailizing values in getDomainCabInfo");

				SingletonCabinetInfo objCabinetInfo = SingletonCabinetInfo.getCabinetInfoObject();

				String strCabXml = objCabinetInfo.getCabinetInfo(strCabinet);

SynchLogger.debug(" strCabXml : " + strCabXml);


				// On a cache miss the server copy is cached, so later calls for the same cabinet
				// skip the round trip to the server.
				if( strCabXml == null )
				{
SynchLogger.debug("null here , so calling the values from the database ");
					
					strCabXml = objSync.GetDSCabinetInfo(strJTSIP,strJTSPORT,strCabinet).toString();
					objCabinetInfo.setCabinetInfo(strCabinet,strCabXml);
				}

					SynchLogger.debug("cabinet name compared with loop cabinet name successful");

					objDomainInfo.m_strDomainName = getValueFromXml(strCabXml,"DomainName");
SynchLogger.debug("domain name "+objDomainInfo.m_strDomainName); 

					objDomainInfo.m_strDomainUserName	=		getValueFromXml(strCabXml,"DomainUserName");
SynchLogger.debug("domain user name "+objDomainInfo.m_strDomainUserName);


						String strDomainPassword =	getValueFromXml(strCabXml,"DomainPassword");

					// The cabinet xml holds passwords in the layered form written by
					// setCabProperty, so they are decoded in reverse order, as in getDomainInfo.
					objDomainInfo.m_strDomainPassword	=	new String( JTSSecurity.decode( EncodeImage.decodeImageData(strDomainPassword) ) );

					objDomainInfo.m_strDistinguishedName	=  getValueFromXml(strCabXml,"DistinguishedName");
SynchLogger.debug("distinguished name "+objDomainInfo.m_strDistinguishedName);	 


					objDomainInfo.m_strJTSUserName 	=	 getValueFromXml(strCabXml,"JTSUserName");
SynchLogger.debug("jts user name "+objDomainInfo.m_strJTSUserName);      

					String 	strJTSPwd	=	getValueFromXml(strCabXml,"JTSPassword");

 					objDomainInfo.m_strJTSPassword	=	new String( JTSSecurity.decode( EncodeImage.decodeImageData(strJTSPwd) ));


					objDomainInfo.m_strScheduledTime	=	getValueFromXml(strCabXml,"ScheduledTime");
SynchLogger.debug("scheduled time "+objDomainInfo.m_strScheduledTime);


					objDomainInfo.m_strSuperGroup	=	getValueFromXml(strCabXml,"SuperGroups");
SynchLogger.debug("Super Group : " + objDomainInfo.m_strSuperGroup );

					objDomainInfo.m_strNormalGroup	=	getValueFromXml(strCabXml,"NormalGroups");
SynchLogger.debug("Normal Group : " + objDomainInfo.m_strNormalGroup);

					objDomainInfo.m_strFirstTimeSynch	=getValueFromXml(strCabXml,"FirstTimeSynch");
SynchLogger.debug("FirstTimeSynch : "+objDomainInfo.m_strFirstTimeSynch);	
				
		
		return objDomainInfo;
	}

	



// To get the Root Domain Information

	 public DomainInfo getRootDomainInfo()
	 {
		 // Only DirectoryService is set; every other field keeps its default.
		 DomainInfo	objDomainInfo	=	new DomainInfo();

		  objDomainInfo.m_strDirectoryService		=  getValueFromXml("DirectoryService");
SynchLogger.debug("directory service from dis.xml "+objDomainInfo.m_strDirectoryService);
		  
		  return objDomainInfo;
	 }

	 public void SetRootCabProperty(  String RootDomainDN , String Username )
	 {
		
		 // Replaces the first RootDomainDN and Username nodes in memory only. store must follow
		 // for the change to reach the file.
		 XMLGenerator objXMLGenerator	=	new XMLGenerator();

		 m_strXML		=  objXMLGenerator.changeValueInXml(m_strXML,"RootDomainDN",RootDomainDN,1);
		 m_strXML		=  objXMLGenerator.changeValueInXml(m_strXML,"Username",Username,1);
	 }


	   public void setCabProperty(  String strCabinet, String strCabXml ) throws Exception
	 { 	
	
		 SynchLogger.info("in function setcabproperty strcabinet "+strCabinet);
		 
		 // An index of -1 means the cabinet is not listed yet. It is taken before any edit, so it
		 // reflects the list as it was on entry.
		 int	nindex	=	checkForCabinet(strCabinet);

		 Synchronize objSync	=	 new Synchronize();
	
	 int nAdd=1;
	 XMLGenerator objXMLGenerator = new XMLGenerator();
	
  StringBuffer sbCabinetName = null;

	 
	String strValue	=	Integer.toString(nindex);

	// JTS server holding the cabinet information

	String strJTSIP          =      getValueFromXml("JTSIP");
	String strJTSPORT        =      getValueFromXml("JTSPort");

	// The caller's cabinet xml carries plain passwords. Each is JTSSecurity-encoded and then
	// wrapped by EncodeImage, the reverse of the getters' decoding, before the xml leaves this
	// method.
	String strJTSPwdEncoded	= JTSSecurity.encode( getValueFromXml(strCabXml,"JTSPassword").getBytes() );

	String strjtspwdbase64 = EncodeImage.encodeImageData(strJTSPwdEncoded).toString();

	strCabXml		        =   objXMLGenerator.changeValueInXml(strCabXml,"JTSPassword",strjtspwdbase64,1);


	String strDomainPwdEncoded	= JTSSecurity.encode( getValueFromXml(strCabXml,"DomainPassword").getBytes() );

	String strdomainpwdbase64 = EncodeImage.encodeImageData(strDomainPwdEncoded).toString();

	
	strCabXml = objXMLGenerator.changeValueInXml(strCabXml,"DomainPassword",strdomainpwdbase64,1);

SynchLogger.info("CabProperty"+strCabXml);

	// The server copy and the SingletonCabinetInfo cache both get the encoded xml, so
	// getDomainCabInfo decodes correctly from either source.
	objSync.AddDSCabinetInfo(strJTSIP,strJTSPORT,strCabinet,strCabXml);
	

	 SynchLogger.debug("set cab property index : "+strValue);
		 
	 // a cabinet not yet listed gets added to the cabinet list
	 if(nindex == -1)
		 nAdd=0;

	 
	SingletonCabinetInfo objCabinetInfo = SingletonCabinetInfo.getCabinetInfoObject();

	 objCabinetInfo.setCabinetInfo(strCabinet,strCabXml);
	
	
	sbCabinetName = new StringBuffer("");
	sbCabinetName.append("<CabinetName>").append(strCabinet) .append("</CabinetName>");
	
	// For a new cabinet, NoOfCabinets is raised from the cached count (for example 2 becomes 3). A
	// Cabinet node holding only a CabinetName element is then appended under CabinetList. The
	// local entry of an existing cabinet is not touched.
	if ( nAdd==0 )
	{	
		
		m_strXML			=   objXMLGenerator.changeValueInXml(m_strXML,"NoOfCabinets",String.valueOf(m_NoOfCabinets+1),1);
		
		m_NoOfCabinets=m_NoOfCabinets+1;
		
		m_strXML			    =   objXMLGenerator.AppendOutputXml(m_strXML,"/CabinetList","Cabinet",sbCabinetName.toString(),1);
		
	}

SynchLogger.debug("From setCabProperty XML"+m_strXML);
	
		
	 }
	// To Store the XML
	
	public void store()
	{
		// Holding the shared lock keeps two instances from interleaving writes to the same file.
		synchronized(m_critsect)															 
		{
			try{
					// The file is overwritten with the whole of m_strXML in UTF-8, the charset load
					// reads. Failures are only printed, and the in-memory xml is kept.
					FileOutputStream fp=new FileOutputStream(m_strFilename);

					fp.write(m_strXML.getBytes("UTF-8"));

					fp.close();
			}
			catch(FileNotFoundException FE){
				System.out.println("xml file is not found");
		
			}				
			
			catch(Exception e){
				System.out.println("xml Entry not found");
			}
		}
	}
	
	// To check for whether Cabinet exists
	
	public int checkForCabinet(String strCabinet)
	{
		// Returns the 1-based position of the first CabinetName that matches ignoring case, or -1.
		// With a count of 0 the loop never runs and -1 results. A missing NoOfCabinets node throws
		// NumberFormatException.
		SynchLogger.debug("in function check for cabinet of disinfo cabinet name "+strCabinet);

	String strNodeName="";
	
	String strValue	=	null;

	int nNoOfCabinets	=	0;

	String	strNoOfCabinets	=	getValueFromXml("NoOfCabinets");
	
	SynchLogger.debug("in function check for cabinet no of cabinets "+strNoOfCabinets);

	nNoOfCabinets		=	Integer.parseInt(strNoOfCabinets);

	for( int i = 0; i < nNoOfCabinets; i++)
	{
		strValue	=	getValueFromXml("CabinetName",i+1);
SynchLogger.debug("in function check for cabinet cabinetname "+strValue+" : "+strCabinet);

		// With a count of 1 and no CabinetName node, -1 is returned early. With more cabinets, a
		// missing name only fails the comparison below, because equalsIgnoreCase(null) is false.
		if( nNoOfCabinets <=1 && strValue == null )
		{
			strValue = Integer.toString(-1);

SynchLogger.debug("value returned from checkforcabinet where strvalue = null"+strValue);


			return -1;
		}
		
		if( strCabinet.equalsIgnoreCase(strValue) )
		{
			strNodeName=Integer.toString(i+1);

SynchLogger.debug("value returned from checkforcabinet where cabinetname equals value "+strNodeName);

			
			return i+1;
		}
	}

	strValue = Integer.toString(-1);

SynchLogger.info("value returned from checkforcabinet in default case"+strValue);

	
	return -1;

	}

	// To get the list of Cabinets
	public void getCabinetList(String[] strCabinetArray, String[] strDomainNameArray, String[] strDomainDNArray)
	{
		// The caller must supply arrays at least m_NoOfCabinets long. Slot n receives the values
		// of node n+1, and a missing node leaves null in its slot.
		for(int nIndex=0;nIndex<m_NoOfCabinets;nIndex++ )
		{
				strCabinetArray[nIndex]=getValueFromXml("CabinetName",nIndex+1);				
				strDomainNameArray[nIndex]=getValueFromXml("DomainName",nIndex+1);
				strDomainDNArray[nIndex]=getValueFromXml("DomainDN",nIndex+1);
				SynchLogger.debug("****"+strCabinetArray[nIndex]+" "+strDomainDNArray[nIndex]);
				
		}
	}


	// To get the list of mapped domain to a particular cabinet

	public DomainInfo getListOfMappedSearchBase(String strCabinet)
	{
		// Returns null when no cabinet name matches. For a match, getDomainInfo supplies a base
		// object and each field is then overwritten from the cabinet's own index. The loop does
		// not stop, so a later matching cabinet replaces an earlier one.
		String strNodeName=null;
		String strNoOfCabinets	=	getValueFromXml("NoOfCabinets");
		int nNoOfCabinets=Integer.parseInt(strNoOfCabinets);

		DomainInfo 	objDomainInfo	=	null;

		SynchLogger.debug("no of cabinets in getListOfMappedSearchBase "+strNoOfCabinets);


		for (int nIndex=0;nIndex<nNoOfCabinets;nIndex++)
		{
			strNodeName		=	getValueFromXml("CabinetName",nIndex+1);

	SynchLogger.debug("cabinet name from xml compared with strcabinet "+strNodeName+" : "+strCabinet); 
			
			if( strNodeName.equalsIgnoreCase(strCabinet) )
			{
				String strDomainName	=	getValueFromXml("DomainName",nIndex+1);

		SynchLogger.debug("domain name obtained from xml "+strDomainName); 

				objDomainInfo	=	getDomainInfo(strDomainName);
				
					objDomainInfo.m_strDCName	=  getValueFromXml("DCName",nIndex+1);
					objDomainInfo.m_strDomainName	=  getValueFromXml("DomainName",nIndex+1);
					objDomainInfo.m_strLDAPPort	=  getValueFromXml("LDAPPort",nIndex+1);
					
					objDomainInfo.m_strDomainUserName	=  getValueFromXml("DomainUserName",nIndex+1);
					objDomainInfo.m_strDomainPassword	=  new String( JTSSecurity.decode( EncodeImage.decodeImageData(getValueFromXml("DomainPassword",nIndex+1)) ) );
					objDomainInfo.m_strDistinguishedName	=  getValueFromXml("DistinguishedName",nIndex+1);
					
					objDomainInfo.m_strCabinetName	=  getValueFromXml("CabinetName",nIndex+1);
					objDomainInfo.m_strJTSUserName	=  getValueFromXml("JTSUserName",nIndex+1);
					
					objDomainInfo.m_strJTSPassword	=  new String( JTSSecurity.decode( EncodeImage.decodeImageData(getValueFromXml("JTSPassword",nIndex+1)) ) );
					
					objDomainInfo.m_strScheduledTime	=  getValueFromXml("ScheduledTime",nIndex+1);
				
		}
	    
	    }
		
		return objDomainInfo;
	}
 
 
// remove mapping of a search base
 public void  removeDomainMapping( String strCabinet,String strDomainName)
 {
	 // Rebuilds the cabinet's DomainList without the entries whose SearchBase equals
	 // strDomainName, ignoring case. The change stays in m_strXML until store is called.
	 int nIndex	=	checkForCabinet(strCabinet);
	 String strCabProperty	=	"";

	 SynchLogger.debug("From setCabProperty Index"+nIndex);

	 if(nIndex==-1)
		return;
	
	 	strCabProperty = getCabProperty(nIndex);
	
		String xmldomainlist = getValueFromXml(strCabProperty,"DomainList");
		
		String strNewProperty	=	"";
		String Domain			=	"";
		
		// MappingCount inside the cabinet xml bounds the loop. SearchBase and Domain are read by
		// the same 1-based index j+1, so they must stay paired.
		int mappings	=	Integer.parseInt(getValueFromXml(strCabProperty,"MappingCount"));
		
		boolean bRemove = false;
		for( int j=0;j<mappings;j++)
		{
			String strSearchBase=getValueFromXml(xmldomainlist,"SearchBase",j+1);
	
			if(!strSearchBase.equalsIgnoreCase(strDomainName))
			{
				Domain = getValueFromXml(xmldomainlist,"Domain",j+1);

				strNewProperty	=	strNewProperty + "<Domain>"+ Domain+ "</Domain>";
			}
			else
				bRemove = true;
		}
		
		SynchLogger.debug("From strNewMapping"+strNewProperty);
		
		XMLGenerator objXMLGenerator	=	new XMLGenerator();
		
		if(bRemove)
		{
			// If the removed mapping was the cabinet's only one, the whole cabinet is dropped.
			// CabinetList is rebuilt from the other cabinets and the count falls, for example from
			// 3 to 2.
			if(mappings<=1)
			{
				String strCabinetList	=	"";
				int nNoOfCabinets	=	Integer.parseInt(getValueFromXml("NoOfCabinets"));
				SynchLogger.debug("**** nNoOfCabinets"+nNoOfCabinets);


				for(int n=0;n<nNoOfCabinets;n++)
				{
					if(!getValueFromXml("CabinetName",n+1).equalsIgnoreCase(strCabinet))
					{
							String strCabinetname = getValueFromXml("cabinet",n+1);
							strCabinetList	=	strCabinetList+"<cabinet>"+strCabinetname+"</cabinet>";
					}
				}

				// the last mapping was removed, so the cabinet itself is dropped from the list
			
				m_strXML	=	objXMLGenerator.changeValueInXml(m_strXML,"NoOfCabinets",String.valueOf(m_NoOfCabinets-1),1);
				m_NoOfCabinets=m_NoOfCabinets-1;


				m_strXML	=	objXMLGenerator.changeValueInXml(m_strXML,"CabinetList",strCabinetList,1);

				return;
			}

 		    // Otherwise the DomainList becomes the reduced count plus the kept Domain elements.
 		    // For example, 3 mappings with one removed gives MappingCount 2. When no search base
 		    // matched, bRemove stays false and nothing changes.
 		    String strDomainProperty	=	"<MappingCount>"+(mappings-1)+"</MappingCount>" +strNewProperty;

					 
			strCabProperty	=	objXMLGenerator.changeValueInXml(strCabProperty,"DomainList",strDomainProperty,1);

			m_strXML		=	objXMLGenerator.changeValueInXml(m_strXML,"Cabinet",strCabProperty,nIndex);
		} 
		
 }	

	//To set Cust Info Parameters in DIS

	public void setDISInfo(String []strDISParam, String[] strDISParamVal, int nParamCnt)
	{
		// Applies parallel name and value arrays, each pair to the first node with that name. Null
		// or empty values are skipped, so the existing value stays. nParamCnt must not exceed
		// either array's length. Changes stay in memory until store.
		XMLGenerator objXMLGenerator	=	new XMLGenerator();

		for(int i = 0; i < nParamCnt; i++)
		{
			if(strDISParamVal[i] != null && strDISParamVal[i].length() > 0)
			{
SynchLogger.debug("strxml before changing this property "+m_strXML);	


SynchLogger.debug("going to change xml "+ m_strXML);

SynchLogger.debug("changing values in xml "+strDISParam[i]+" : "+strDISParamVal[i]);

				m_strXML	=	objXMLGenerator.changeValueInXml( m_strXML,strDISParam[i],strDISParamVal[i],1);


SynchLogger.debug("strxml after changing this property "+m_strXML);
				
			}	
		}

	}


}
