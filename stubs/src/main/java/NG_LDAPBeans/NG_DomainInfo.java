// Stand-in for the vendor client library: a cabinet's settings as the directory service reports them.
package NG_LDAPBeans;

import com.newgen.eworkstyle.utilbeans.EncodeImage;
import com.newgen.repl.security.JTSSecurity;

public class NG_DomainInfo
{
	public String m_strCabinetName = "";
	public String m_strDomainName = "";
	public String m_strJTSUserName = "";
	public String m_strJTSPassword = "";

	/** Fills the fields from a GetCabinetInformation reply, its stored password decoded. */
	public void getValues(String xml)
	{
		NG_LDAPXmlResponse reply = new NG_LDAPXmlResponse(xml);
		m_strCabinetName = reply.getValue("CabinetName");
		m_strDomainName = reply.getValue("DomainName");
		m_strJTSUserName = reply.getValue("JTSUserName");
		m_strJTSPassword = new String(JTSSecurity.decode(EncodeImage.decodeImageData(reply.getValue("JTSPassword"))));
	}
}
