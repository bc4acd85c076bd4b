// Stand-in for the vendor client library: where a cabinet server request goes.
package NG_LDAPBeans;

public class NG_LDAPJTSConnection
{
	public String m_strJTSIPAddress;
	public String m_strJTSPortNo;
	public String m_strCabinetName;
	public String m_strBESessionId;
}
