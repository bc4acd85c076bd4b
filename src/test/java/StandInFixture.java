import static org.junit.Assert.assertNotEquals;

import NG_LDAPBeans.NG_LDAPXmlList;
import NG_LDAPBeans.NG_LDAPXmlResponse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;

import standin.StandIns;

/**
 * Starts the stand-ins once for the test run (surefire's working directory is target/test-work),
 * puts the shipped DIS.xml and log4j file there before DISInfo is first loaded, and gives every
 * test fresh stand-in data, settings and cache. Cabinet state is read through the project's own
 * Synchronize calls.
 */
public abstract class StandInFixture
{
	static final String HOST = "127.0.0.1", PORT = "3333", CABINET = "records";
	static final String ROOT = System.getProperty("basedir", "../..") + File.separator;
	static final String CABINET_DATA = ROOT + "stubs/data/cabinet.xml", DIRECTORY_DATA = ROOT + "stubs/data/directory.xml";
	static StandIns standIns;

	@Before
	public void reset() throws Exception
	{
		settings();
		if (standIns == null)
		{
			Files.copy(Paths.get(ROOT + "log4j.properties"), Paths.get("log4j.properties"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			standIns = new StandIns();
			standIns.start(HOST, Integer.parseInt(PORT));
		}
		standIns.load(CABINET_DATA, DIRECTORY_DATA);
		SingletonCabinetInfo.CabHashMap.clear();
	}

	static String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/** Writes the shipped DIS.xml with the given settings (tag, value pairs) changed. */
	static void settings(String... tagsAndValues) throws Exception
	{
		String xml = read(ROOT + "DIS.xml");
		for (int i = 0; i < tagsAndValues.length; i += 2)
			xml = xml.replaceFirst("<" + tagsAndValues[i] + ">[^<]*<", "<" + tagsAndValues[i] + ">" + tagsAndValues[i + 1] + "<");
		Files.write(Paths.get("DIS.xml"), xml.getBytes("UTF-8"));
	}

	/** Rewrites the working DIS.xml with each match of the pattern replaced. */
	static void replaceInSettings(String regex, String replacement) throws Exception
	{
		Files.write(Paths.get("DIS.xml"), read("DIS.xml").replaceAll(regex, replacement).getBytes("UTF-8"));
	}

	/** Writes a copy of a shipped data file with one text replaced, and returns its path. */
	static String variant(String dataFile, String from, String to) throws Exception
	{
		String xml = read(dataFile);
		assertNotEquals(xml, xml.replace(from, to));
		String path = "variant-" + new File(dataFile).getName();
		Files.write(Paths.get(path), xml.replace(from, to).getBytes("UTF-8"));
		return path;
	}

	static void synchronize()
	{
		SynchronizeCabinet.main(new String[] { "5", CABINET, HOST, PORT, "supervisor", "supervisor351" });
	}

	static Synchronize connect() throws Exception
	{
		Synchronize synchronize = new Synchronize();
		synchronize.initialiseJTSConnection(HOST, PORT, CABINET, "supervisor", "supervisor351");
		return synchronize;
	}

	static String join(NG_LDAPXmlList list, String tag)
	{
		StringBuilder values = new StringBuilder();
		for (list.reInitialize(); list.hasMoreElements(); list.skip())
			values.append(values.length() > 0 ? "," : "").append(list.getValue(tag));
		return values.toString();
	}

	/** The login names of a cabinet group's members, in index order. */
	static String members(int groupIndex) throws Exception
	{
		Synchronize synchronize = connect();
		String names = join(synchronize.getUserListFromJTS(String.valueOf(groupIndex), null), "UserName");
		synchronize.disConnectCabinet();
		return names;
	}

	static String groups() throws Exception
	{
		Synchronize synchronize = connect();
		String names = join(synchronize.getGroupListFromJTS("0"), "GroupName");
		synchronize.disConnectCabinet();
		return names;
	}

	/** A field of a cabinet user, as the cabinet server reports it. */
	static String user(String name, String field) throws Exception
	{
		Synchronize synchronize = connect();
		synchronize.m_JTSClient.executeXML("Option=SearchUser&UserName=" + name, synchronize.m_JTSConnection);
		String value = new NG_LDAPXmlResponse(synchronize.m_JTSClient.strXMLOutput).getValue(field);
		synchronize.disConnectCabinet();
		return value;
	}
}
