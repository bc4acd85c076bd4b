/*
 * Holds one cabinet's settings: directory and domain controller login, LDAP port, JTS login,
 * cabinet name and schedule string, plus a directory context set later through setContext.
 * addToLog appends text to a log file when the settings allow it.
 */
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.naming.directory.DirContext;

class DomainInfo 
{
    public String m_strDirectoryService;
    public String m_strCabinetName;
    public String m_strDomainDN;
    public String m_strDomainName;
    public String m_strJTSUserName;
    public String m_strJTSPassword;
    public String m_strDCName;
    public String m_strLDAPPort;
    public String m_strDomainUserName;
    public String m_strDomainPassword;
    public String m_strDistinguishedName;
    public String m_strScheduledTime;
    public String m_strSuperGroup;
    public String m_strNormalGroup;
    public String m_strFirstTimeSynch;

    public DirContext m_Cxt;

 	/**
 	 * Parameters arrive in a different order from the fields, with strDomainDN last.
 	 * m_strFirstTimeSynch is left null and both group fields start empty.
 	 */
 	public DomainInfo ( String strDirectoryService,String strDCName,String strDomainName,String strLDAPPort,
        String strDomainUserName,String strDomainPassword,String strDistinguishedName,
        String strCabinetName,String strJTSUserName,String strJTSPassword,
		String strScheduledTime, String strDomainDN)
	{
	m_strDirectoryService	=	strDirectoryService ;
  	m_strCabinetName	=	strCabinetName ; 
	m_strDomainDN		=	strDomainDN ;
 	m_strDomainName	=	strDomainName; 
 	m_strJTSUserName	=	strJTSUserName ; 
    m_strJTSPassword			    = strJTSPassword; 
    m_strDCName		            = strDCName; 
    m_strLDAPPort 	            = strLDAPPort; 
   	m_strDomainUserName 	    = strDomainUserName; 
  	m_strDomainPassword 	    = strDomainPassword; 
 	m_strDistinguishedName      = strDistinguishedName;
	m_strScheduledTime   = strScheduledTime;
	 m_strSuperGroup="";
	 m_strNormalGroup="";
}
	/**
	 * Every string starts empty except m_strSuperGroup and m_strNormalGroup, which stay null.
	 */
	public DomainInfo ( )
	{
	m_strDirectoryService	=	"";
    m_strCabinetName	    =	"";
	m_strDomainDN		    =	"";
 	m_strDomainName			=	"";
 	m_strJTSUserName		=	"";
    m_strJTSPassword		= 	"";
    m_strDCName  			=	"";
    m_strLDAPPort 			=  	"";
   	m_strDomainUserName 	=  	"";
  	m_strDomainPassword 	= "";
 	m_strDistinguishedName  = "";
	m_strScheduledTime   	= "";
	m_strFirstTimeSynch    =  "";
}	

	public void setContext(DirContext Context)
	{ 		
		m_Cxt = Context;

	}
	public void addToLog(String logEntry)
	{
		try
		{
			XMLParse xmlParse = new XMLParse();
			xmlParse.load();
			// Logging stays on unless the SynchLog setting is false in any case. Opening
			// SynchLog.txt with append set to true keeps earlier entries. Any exception, including
			// one from reading the setting, drops the entry without a trace.
			String isLog = xmlParse.getValueFromXml("SynchLog");
			if(isLog.equalsIgnoreCase("false"))
				return;
			
			FileOutputStream log = new FileOutputStream("SynchLog.txt",true);
			PrintWriter out = new PrintWriter(log,true);
			
			// println adds a third line break after the two written, which separates entries.
			out.println(logEntry+"\n\n");
			out.close();	
		}
		catch(Exception e)
		{
	
		}
	}
}
