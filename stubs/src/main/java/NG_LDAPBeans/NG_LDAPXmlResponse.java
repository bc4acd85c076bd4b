// Stand-in for the vendor client library's reply parser (the real library can't be had here).
// Values in replies are not escaped (DNs hold '=' and ','), so tags are matched as strings.
package NG_LDAPBeans;

public class NG_LDAPXmlResponse
{
	private String m_strXml;

	public NG_LDAPXmlResponse()
	{
		this("");
	}

	public NG_LDAPXmlResponse(String xml)
	{
		m_strXml = xml == null ? "" : xml;
	}

	/** The text between the first <tag> and the following </tag>, tag case ignored; "" when absent. */
	public String getValue(String tag)
	{
		return valueOf(m_strXml, tag);
	}

	static String valueOf(String xml, String tag)
	{
		String upper = xml.toUpperCase();
		String open = "<" + tag.toUpperCase() + ">";
		int begin = upper.indexOf(open);
		if (begin < 0)
			return "";
		begin += open.length();
		int end = upper.indexOf("</" + tag.toUpperCase() + ">", begin);
		return end < 0 ? "" : xml.substring(begin, end);
	}

	/** The entry elements, their own tags included, found in order inside the first root element. */
	public NG_LDAPXmlList createList(String root, String entry)
	{
		String inner = getValue(root);
		String upper = inner.toUpperCase();
		String open = "<" + entry.toUpperCase() + ">";
		String close = "</" + entry.toUpperCase() + ">";
		NG_LDAPXmlList list = new NG_LDAPXmlList();
		int begin = upper.indexOf(open);
		while (begin >= 0)
		{
			int end = upper.indexOf(close, begin);
			if (end < 0)
				break;
			end += close.length();
			list.add(inner.substring(begin, end));
			begin = upper.indexOf(open, end);
		}
		return list;
	}

	public String toString()
	{
		return m_strXml;
	}
}
