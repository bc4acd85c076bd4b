// Stand-in for the vendor client library: the cabinet server client.
package NG_LDAPBeans;

public class NG_LDAPUrlJtsXmlWrap
{
	public String strXMLOutput = "";

	/** The reply's length, or -1 when the server can't be reached. */
	public int executeXML(String option, NG_LDAPJTSConnection connection)
	{
		String reply = XmlPost.post(connection.m_strJTSIPAddress, connection.m_strJTSPortNo,
				connection.m_strCabinetName, connection.m_strBESessionId, option);
		if (reply == null)
			return -1;
		strXMLOutput = reply;
		return reply.length();
	}
}
