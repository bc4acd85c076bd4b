// Stand-in for the vendor client library's entry list: a cursor over the entries of a reply,
// which starts on the first entry.
package NG_LDAPBeans;

import java.util.ArrayList;
import java.util.List;

public class NG_LDAPXmlList
{
	private final List<String> m_entries = new ArrayList<String>();
	private int m_nCursor = 0;

	void add(String entryXml)
	{
		m_entries.add(entryXml);
	}

	public void reInitialize()
	{
		m_nCursor = 0;
	}

	public boolean hasMoreElements()
	{
		return m_nCursor < m_entries.size();
	}

	public void skip()
	{
		m_nCursor++;
	}

	/** Reads the current entry, its own tag included; "" past the end. */
	public String getValue(String tag)
	{
		if (!hasMoreElements())
			return "";
		return NG_LDAPXmlResponse.valueOf(m_entries.get(m_nCursor), tag);
	}

	public String toString()
	{
		StringBuilder xml = new StringBuilder();
		for (String entry : m_entries)
			xml.append(entry);
		return xml.toString();
	}
}
