/*
 * Calls Synchronize's cabinet and directory operations one by one, on a connection opened as the
 * supervisor, and checks the results through the same calls. Groups are copied from cabinet to
 * directory and back, and members are added on each side. The connection's password and session
 * rules are exercised, and the two string helpers, getValue and isValidDomainGroup, are checked
 * without a connection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import NG_LDAPBeans.NG_DomainInfo;
import NG_LDAPBeans.NG_LDAPXmlResponse;

import org.junit.Test;

public class SynchronizeTest extends StandInFixture
{
	@Test
	public void groupsAndMembersMoveBetweenCabinetAndDirectory() throws Exception
	{
		standIns.m_cabinetServer.loadFile(variant(CABINET_DATA, "</Groups>",
				"<Group><GroupIndex>4</GroupIndex><GroupName>Contracts</GroupName><Comment>Contract files</Comment><Members></Members></Group></Groups>"));
		Synchronize synchronize = new Synchronize();
		synchronize.makeConnection(HOST, PORT, CABINET, "supervisor", "supervisor351");
		synchronize.addJTSGroupsToDS(synchronize.getGroupListFromJTS("0"), "example.local");
		// Only Contracts is copied: the system groups Everyone, Supervisors and Public stay out of
		// the directory.
		assertEquals("Staff,DocAdmins,Sales,Domain Users,Contracts", join(synchronize.getGroupListFromDIS("example.local", CABINET), "Name"));
		assertEquals("0", synchronize.addMemberToDISGroup("Contracts", "jdoe", "example.local"));
		assertEquals("jdoe", join(synchronize.getGroupUserListFromDIS("CN=Contracts,DC=example,DC=local", "example.local", CABINET), "UserName"));

		synchronize.addDISGroupToJTS(synchronize.getGroupListFromDIS("example.local", CABINET));
		// Directory groups are appended after Contracts, and Domain Users, which
		// isValidDomainGroup rejects, is not copied.
		assertEquals("Everyone,Supervisors,Public,Contracts,Staff,DocAdmins,Sales", join(synchronize.getGroupListFromJTS("0"), "GroupName"));
		// The arguments are group index, then user index; adding a user already in the group
		// returns the server's status code as text instead of throwing.
		assertEquals("0", synchronize.addMemberToJTSGroup("5", "2"));
		assertEquals("-50114", synchronize.addMemberToJTSGroup("5", "2"));
		assertEquals("archivist", join(synchronize.getUserListFromJTS("5", null), "UserName"));
		// The cabinet's domain name, domain DN and group synchronization flag, in that order.
		assertArrayEquals(new String[] { "example.local", "DC=example,DC=local", "true" }, synchronize.getCabinetProperty(CABINET));
		synchronize.disConnectCabinet();

		synchronize.AddDCInfo(HOST, PORT, CABINET, "<DCInfo><DCName>dc1.example.local</DCName></DCInfo>");
		// This works after disConnectCabinet because the cabinet server answers GetXml from the
		// cabinet name without checking the session.
		synchronize.m_JTSClient.executeXML("Option=GetXml&CabinetName=" + CABINET + "&XmlName=DCInfo.xml", synchronize.m_JTSConnection);
		assertEquals("dc1.example.local", new NG_LDAPXmlResponse(synchronize.m_JTSClient.strXMLOutput).getValue("DCName"));
	}

	@Test
	public void directoryLookupsAndControllerCheck() throws Exception
	{
		Synchronize synchronize = new Synchronize();
		synchronize.initialiseDISConnection();
		assertEquals("example.local", join(synchronize.getDomainListFromDIS(), "DomainName"));
		assertEquals("jdoe,asmith", join(synchronize.getUserListFromDIS("OU=Staff,DC=example,DC=local"), "UserName"));
		// The correct domain password passes without an exception; the wrong one below must throw.
		synchronize.checkDCStatusFromDIS("example.local", "administrator", "Dc#Admin1", CABINET, "DC=example,DC=local");
		try
		{
			synchronize.checkDCStatusFromDIS("example.local", "administrator", "wrong", CABINET, "DC=example,DC=local");
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().contains("refused"));
		}
		NG_DomainInfo info = new ScheduledSynchronization().GetJTSUserandPassword(CABINET);
		assertEquals("supervisor", info.m_strJTSUserName);
		assertEquals("supervisor351", info.m_strJTSPassword);
	}

	@Test
	public void connectRejectsWrongPasswordAndForcesOutAnEarlierSession() throws Exception
	{
		try
		{
			new Synchronize().initialiseJTSConnection(HOST, PORT, CABINET, "supervisor", "wrong");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("Invalid user name or password", e.getMessage());
		}
		try
		{
			// Port 1 has no server to reach; the expected message carries -1, the value the
			// client's executeXML returns when the server can't be reached.
			new Synchronize().initialiseJTSConnection(HOST, "1", CABINET, "supervisor", "supervisor351");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("JTS:-1", e.getMessage());
		}
		Synchronize first = connect();
		// the same user again: -50167, then ConnectCabinetforcefully ends the first session
		Synchronize second = connect();
		assertEquals("example.local", second.getCabinetProperty(CABINET)[0]);
		try
		{
			first.getCabinetProperty(CABINET);
			fail();
		}
		catch (Exception e)
		{
			assertEquals("Not connected", e.getMessage());
		}
	}

	@Test
	public void getValueReadsOptionStrings()
	{
		Synchronize synchronize = new Synchronize();
		// Keys match without regard to case and only as whole keys, so user does not match
		// UserName; the value runs to the next & and may hold =, and a missing key gives an empty
		// string.
		assertEquals("a=b", synchronize.getValue("key", "Key=a=b&x=1"));
		assertEquals("y", synchronize.getValue("user", "UserName=x&user=y"));
		assertEquals("", synchronize.getValue("b", "a=1&"));
		assertEquals("", synchronize.getValue("b", "plain"));
	}

	@Test
	public void systemAndBuiltInGroupsAreNotDomainGroups()
	{
		Synchronize synchronize = new Synchronize();
		assertFalse(synchronize.isValidDomainGroup("my_system_grp"));
		assertFalse(synchronize.isValidDomainGroup("domain users"));
		assertFalse(synchronize.isValidDomainGroup("Supervisors"));
		assertTrue(synchronize.isValidDomainGroup("Staff"));
	}
}
