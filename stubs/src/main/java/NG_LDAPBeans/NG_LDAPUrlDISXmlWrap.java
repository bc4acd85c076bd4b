// Stand-in for the vendor client library: the directory service client.
package NG_LDAPBeans;

public class NG_LDAPUrlDISXmlWrap
{
	public String strXMLOutput = "";

	/** The reply's length, or -1 when the service can't be reached. */
	public int executeXML(String option, NG_LDAPDISConnection connection)
	{
		String reply = XmlPost.post(connection.m_strDISIPAddress, connection.m_strDISPortNo,
				null, connection.m_strBESessionId, option);
		if (reply == null)
			return -1;
		strXMLOutput = reply;
		return reply.length();
	}
}
