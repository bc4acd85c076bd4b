/*
 * Builds and edits XML held as plain strings by cutting and joining text around tag positions
 * found by XMLParse. The constructor loads the settings XML once, and generateCabPropXml reads the
 * DoSynch setting from it to shape an empty cabinet property template.
 */
import org.apache.log4j.Logger;

class XMLGenerator
{
	XMLParse m_XMLParse;
	XMLGenerator()
	{
		m_XMLParse = new XMLParse();
		m_XMLParse.load();
	}
	
	public String AppendOutputXml(String input,String sTagSearch,String strTag,String strTagValue,int start)
	{
		String strOutputXml;
		String strTagSet;
		String strTagReset;
		int insertPos;
		insertPos = m_XMLParse.getTagPosition(input,sTagSearch,start);
		// The new element goes at the point reached by stepping back sTagSearch.length() plus one
		// from the reported position. For example, tag Port with value 389 inserts
		// <Port>389</Port> there.
		insertPos = insertPos - (sTagSearch.length() + 1);// To go to < sign
		strTagSet = "<"+strTag+">";
		strTagReset = "</"+strTag+">";
		strTagSet = strTagSet+strTagValue+strTagReset;
				
		strOutputXml = input.substring(0,insertPos);
		strOutputXml = strOutputXml+strTagSet+input.substring(insertPos,input.length());
		return strOutputXml;
	}
	
	/**
	 * Replaces the text between <sTagName> and </sTagName>, found from start. On an exception,
	 * such as an absent tag, the input comes back unchanged.
	 */
	public String changeValueInXml(String input,String sTagName,String value,int start)
	{
		String strOutputXml;
		String search;
		int posStart = 0,posEnd = 0;
		String strTag;
		strTag = "</"+sTagName+">";
		search = "<"+sTagName+">";
		try
		{
			posStart = m_XMLParse.getTagPosition(input,search,start);
			posEnd = m_XMLParse.getTagPosition(input,strTag,start);
			// The opening tag's reported position is used as is for the start of the old value,
			// while the closing tag's position is stepped back by the tag's own length.
			posEnd = posEnd - strTag.length();// To go to < sign
					
			strOutputXml = input.substring(0,posStart);
			strOutputXml = strOutputXml + value + input.substring(posEnd,input.length());
      	}
		catch(Exception e)
		{
			SynchLogger.error("exception in changevalueinxml "+e+" "+e.getMessage());
			strOutputXml = input;
     }
		return strOutputXml;
	}
	
    public void generateXML(StringBuffer buffer,String sTagName,String Value)
	{
        // For example, tag Port and value 389 append <Port>389</Port>.
        buffer.append("<"+sTagName+">"+Value+"</"+sTagName+">");
    }
	
    public String generateCabPropXml(int index)
	{
        StringBuffer buffer = new StringBuffer("\t\t<CabinetName></CabinetName>");
       String doSynch = m_XMLParse.getValueFromXml(m_XMLParse.m_strXML,"DoSynch");
	   SynchLogger.info("doSynch"+doSynch);
        buffer.append("\t\t<JTSIPAddress></JTSIPAddress>");
        buffer.append("\t\t<JTSPort></JTSPort>");
		buffer.append("\t\t<JTSUserName></JTSUserName>");
		buffer.append("\t\t<JTSPassword></JTSPassword>");
        buffer.append("\t\t<DomainName></DomainName>");
        buffer.append("\t\t<DCName></DCName>");
        buffer.append("\t\t<LDAPPort></LDAPPort>");
			// The four domain login and schedule tags are added only when DoSynch is true in any
			// case. Each tag follows two tabs, with no line breaks.
			if(doSynch.equalsIgnoreCase("true"))
			{
				buffer.append("\t\t<DomainUserName></DomainUserName>");
				buffer.append("\t\t<DomainPassword></DomainPassword>");
				buffer.append("\t\t<DistinguishedName></DistinguishedName>");
				buffer.append("\t\t<ScheduledTime></ScheduledTime>");
			}
       
        return buffer.toString();
        }

	static final Logger SynchLogger = Logger.getLogger("SynchLog");
}
