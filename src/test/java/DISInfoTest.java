/*
 * Drives DISInfo against the working DIS.xml. Each test starts from the copy the fixture's reset
 * writes, edits it with replaceInSettings or settings, calls DISInfo and store(), then reads the
 * file as text and looks for exact fragments, so the checks rely on elements being written with no
 * whitespace between them. The last tests cover DomainInfo's activity log and the XMLParse and
 * XMLGenerator string helpers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class DISInfoTest extends StandInFixture
{
	static final String STAFF_BASE = "<SearchBase>OU=Staff,DC=example,DC=local</SearchBase>";

	@Test
	public void registeredCabinetIsStoredEncodedAndReadBack() throws Exception
	{
		// Empties the cabinet list so that setCabProperty registers the cabinet as a new one;
		// since .* does not match line breaks, this pattern only matches while the list sits on
		// one line.
		replaceInSettings("<NoOfCabinets>1</NoOfCabinets>\\s*<CabinetList>.*</CabinetList>", "<NoOfCabinets>0</NoOfCabinets><CabinetList></CabinetList>");
		DISInfo dis = new DISInfo();
		dis.setCabProperty(CABINET, "<CabinetName>records</CabinetName><JTSUserName>supervisor</JTSUserName><JTSPassword>supervisor351</JTSPassword>"
				+ "<DomainName>example.local</DomainName><DomainUserName>administrator</DomainUserName><DomainPassword>Dc#Admin1</DomainPassword>"
				+ "<ScheduledTime>X</ScheduledTime><NormalGroups><Group>CN=Staff,OU=Groups,DC=example,DC=local</Group></NormalGroups>");
		dis.store();
		assertTrue(read("DIS.xml").contains("<NoOfCabinets>1</NoOfCabinets><CabinetList><Cabinet><CabinetName>records</CabinetName></Cabinet></CabinetList>"));
		// The lookup ignores case and gives the cabinet's 1-based position in the list.
		assertEquals(1, dis.checkForCabinet("RECORDS"));
		assertEquals("<CabinetName>records</CabinetName>", dis.getCabProperty(1));

		// The directory service's reply must not hold the JTS password in clear text, which shows
		// it is kept encoded.
		assertFalse(new Synchronize().GetDSCabinetInfo(HOST, PORT, CABINET).toString().contains("supervisor351"));
		SingletonCabinetInfo.CabHashMap.clear();
		// With the cache emptied, a new DISInfo must decode both passwords back to what
		// setCabProperty was given.
		DomainInfo info = new DISInfo().getDomainCabInfo(CABINET);
		assertEquals("supervisor351", info.m_strJTSPassword);
		assertEquals("Dc#Admin1", info.m_strDomainPassword);
		assertEquals("X", info.m_strScheduledTime);
	}

	@Test
	public void removingSearchBasesDropsTheCabinetWithTheLast() throws Exception
	{
		replaceInSettings("<MappingCount>1</MappingCount>", "<MappingCount>2</MappingCount><Domain><SearchBase>OU=IT,DC=example,DC=local</SearchBase></Domain>");
		DISInfo dis = new DISInfo();
		// The search base is given in lower case, so removal must match it without regard to case.
		dis.removeDomainMapping(CABINET, "ou=it,dc=example,dc=local");
		dis.store();
		assertTrue(read("DIS.xml").contains("<DomainList><MappingCount>1</MappingCount><Domain>" + STAFF_BASE + "</Domain></DomainList></Cabinet>"));

		// Removing the last search base takes the whole cabinet out of the list, leaving a count
		// of 0 and an empty list.
		dis.removeDomainMapping(CABINET, "OU=Staff,DC=example,DC=local");
		dis.store();
		assertTrue(read("DIS.xml").contains("<NoOfCabinets>0</NoOfCabinets>"));
		assertTrue(read("DIS.xml").contains("<CabinetList></CabinetList>"));

		// registered again, it is the only cabinet
		dis.setCabProperty(CABINET, "<CabinetName>records</CabinetName><JTSPassword>supervisor351</JTSPassword><DomainPassword>Dc#Admin1</DomainPassword>");
		dis.store();
		assertTrue(read("DIS.xml").contains("<NoOfCabinets>1</NoOfCabinets>"));
	}

	@Test
	public void changedSettingsAreStored() throws Exception
	{
		DISInfo dis = new DISInfo();
		// Names and values are parallel arrays, and 3 is how many pairs to apply; the test expects
		// the empty SynchLog value to leave true in the file.
		dis.setDISInfo(new String[] { "GroupSynch", "SynchLog", "DirectoryService" }, new String[] { "false", "", "OpenLDAP" }, 3);
		dis.SetRootCabProperty("DC=corp,DC=local", "ldapadmin");
		dis.store();
		String xml = read("DIS.xml");
		assertTrue(xml.contains("<GroupSynch>false</GroupSynch>"));
		assertTrue(xml.contains("<SynchLog>true</SynchLog>"));
		assertTrue(xml.contains("<DirectoryService>OpenLDAP</DirectoryService>"));
		assertTrue(xml.contains("<RootDomainDN>DC=corp,DC=local</RootDomainDN>"));
		assertTrue(xml.contains("<Username>ldapadmin</Username>"));
	}

	@Test
	public void domainSettingsAreLookedUp() throws Exception
	{
		DISInfo dis = new DISInfo();
		DomainInfo info = dis.getDomainInfo("EXAMPLE.local");
		assertEquals(CABINET, info.m_strCabinetName);
		assertEquals("supervisor351", info.m_strJTSPassword);
		assertEquals("Dc#Admin1", info.m_strDomainPassword);
		assertEquals("EveryDay:Regular:01Min", info.m_strScheduledTime);
		assertEquals("", dis.getDomainInfo("other.local").m_strCabinetName);

		assertEquals("dc1.example.local", dis.getListOfMappedSearchBase(CABINET).m_strDCName);
		assertNull(dis.getListOfMappedSearchBase("unknown"));
		// A second cabinet on the same domain now follows the first, so the mapping lookup below
		// must still give the records cabinet's own settings.
		replaceInSettings("<NoOfCabinets>1</NoOfCabinets>", "<NoOfCabinets>2</NoOfCabinets>");
		replaceInSettings("</Cabinet></CabinetList>", "</Cabinet><Cabinet><CabinetName>archive</CabinetName><DomainName>example.local</DomainName></Cabinet></CabinetList>");
		DomainInfo mapped = new DISInfo().getListOfMappedSearchBase(CABINET);
		assertEquals(CABINET + " supervisor351 Dc#Admin1", mapped.m_strCabinetName + " " + mapped.m_strJTSPassword + " " + mapped.m_strDomainPassword);
		String[] cabinets = new String[1], domains = new String[1], domainDNs = new String[1];
		dis.getCabinetList(cabinets, domains, domainDNs);
		assertEquals("records example.local DC=example,DC=local", cabinets[0] + " " + domains[0] + " " + domainDNs[0]);
		assertEquals("ADS", dis.getRootDomainInfo().m_strDirectoryService);

		assertTrue(new XMLGenerator().generateCabPropXml(1).contains("<DomainUserName></DomainUserName>"));
		settings("DoSynch", "false");
		assertFalse(new XMLGenerator().generateCabPropXml(1).contains("DomainUserName"));
		// without a settings file the template is the one without synchronization
		new File("DIS.xml").delete();
		assertFalse(new XMLGenerator().generateCabPropXml(1).contains("DomainUserName"));
	}

	@Test
	public void activityLogIsWrittenUnlessSwitchedOff() throws Exception
	{
		new File("SynchLog.txt").delete();
		new DomainInfo().addToLog("first entry");
		// The second entry is logged after SynchLog is switched off, so only the first appears,
		// followed by three line breaks.
		settings("SynchLog", "false");
		new DomainInfo().addToLog("second entry");
		assertEquals("first entry\n\n\n", read("SynchLog.txt"));
	}

	@Test
	public void xmlValuesAreFoundAndChanged()
	{
		XMLParse parse = new XMLParse("unused.xml");
		String xml = "<r><a>1</a><A>2</A></r>";
		// Tag names match without regard to case, so the second a is the <A> element; a missing
		// third occurrence gives null, while the two-argument form gives an empty string for an
		// absent tag.
		assertEquals("2", parse.getValueFromXml(xml, "a", 2));
		assertNull(parse.getValueFromXml(xml, "a", 3));
		assertEquals("", parse.getValueFromXml(xml, "b"));
		// The result is the position just past the matched tag: the second <A> begins at 3 and is
		// 3 characters long, giving 6.
		assertEquals(6, parse.getTagPosition("<A><A>", "<a>", 2));

		XMLGenerator generator = new XMLGenerator();
		assertEquals("<r><a>1</a><A>X</A></r>", generator.changeValueInXml(xml, "a", "X", 2));
		// an absent tag leaves the xml as it was
		assertEquals(xml, generator.changeValueInXml(xml, "b", "X", 1));
		assertEquals("<L><C>1</C><C>2</C></L>", generator.AppendOutputXml("<L><C>1</C></L>", "/L", "C", "2", 1));
	}
}
