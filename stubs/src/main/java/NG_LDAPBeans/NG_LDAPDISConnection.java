// Stand-in for the vendor client library: where a directory service request goes.
package NG_LDAPBeans;

public class NG_LDAPDISConnection
{
	public String m_strDISIPAddress;
	public String m_strDISPortNo;
	public String m_strBESessionId;
}
