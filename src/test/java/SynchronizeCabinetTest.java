/*
 * Runs SynchronizeCabinet through the fixture's synchronize() after loading directory and cabinet
 * data, often a variant with one text changed, then reads the cabinet back as the supervisor
 * through members, groups and user. Most tests first switch off, in the settings file, the options
 * they don't cover (group synchronization, recording existing users as non-domain, inactivating
 * users in no group), so each result comes from one behaviour. Group indices 1 to 3 are Everyone,
 * Supervisors and Public, and groups added by synchronization follow them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class SynchronizeCabinetTest extends StandInFixture
{
	/**
	 * The Staff group's member list in the directory data; tests replace it to take a member out
	 * of Staff.
	 */
	static final String STAFF = "<Members>jdoe,asmith</Members>";

	@Test
	public void synchronizationCreatesUsersAndUpdatesChangedOnes() throws Exception
	{
		settings("GroupSynch", "false", "ExistingUserAsNonDomain", "false", "InactivateDeleteUser", "false");
		// Today's report is named by its dd-MMM-yy date; it is deleted first so the check below
		// sees only this run's lines.
		File report = new File("SynchReports/SynchReport-" + new SimpleDateFormat("dd-MMM-yy").format(new Date()) + ".csv");
		report.delete();
		// An ampersand in a directory value must reach the cabinet intact, even though option
		// strings separate their pairs with &.
		standIns.m_directoryServer.loadFile(variant(DIRECTORY_DATA, "<Comment>Accounts</Comment>", "<Comment>Accounts & Payroll</Comment>"));
		synchronize();
		assertEquals("Accounts & Payroll", user("jdoe", "Comment"));
		assertEquals("supervisor,archivist,jdoe,asmith,mchen", members(1));
		// archivist is a domain user of no super group, so it leaves Supervisors
		assertEquals("supervisor,mchen", members(2));
		assertEquals("Everyone,Supervisors,Public,Staff", groups());
		assertTrue(read(report.getPath()).contains("jdoe, Staff"));

		standIns.m_directoryServer.loadFile(variant(DIRECTORY_DATA, "jdoe@example.local", "john.doe@example.local"));
		synchronize();
		assertEquals("john.doe@example.local", user("jdoe", "MailId"));
	}

	@Test
	public void groupSynchAddsGroupsAndRemovesMembersWhoLeft() throws Exception
	{
		settings("ExistingUserAsNonDomain", "false", "InactivateDeleteUser", "false");
		synchronize();
		// Group synchronization adds the directory groups after the three system groups, so Staff
		// gets index 4 and DocAdmins 5.
		assertEquals("Everyone,Supervisors,Public,Staff,DocAdmins", groups());
		assertEquals("jdoe,asmith", members(4));
		assertEquals("mchen", members(5));

		standIns.m_directoryServer.loadFile(variant(DIRECTORY_DATA, STAFF, "<Members>jdoe</Members>"));
		synchronize();
		assertEquals("jdoe", members(4));
	}

	@Test
	public void leavingOneSuperGroupKeepsSupervisorsOfAnother() throws Exception
	{
		settings("ExistingUserAsNonDomain", "false", "InactivateDeleteUser", "false");
		// Makes Sales a second super group of the cabinet, and in the directory adds a second
		// member to Sales.
		standIns.m_cabinetServer.loadFile(variant(CABINET_DATA, "</Group></SuperGroups>", "</Group><Group>CN=Sales,OU=Groups,DC=example,DC=local</Group></SuperGroups>"));
		standIns.m_directoryServer.loadFile(variant(DIRECTORY_DATA, "<Members>tbrown</Members>", "<Members>tbrown,mchen</Members>"));
		synchronize();
		assertEquals("supervisor,mchen,tbrown", members(2));

		// mchen leaves Sales but is still in DocAdmins, handled before Sales
		standIns.m_directoryServer.loadFile(DIRECTORY_DATA);
		synchronize();
		assertEquals("supervisor,mchen,tbrown", members(2));
	}

	@Test
	public void usersInNoGroupAreInactivatedAndActivatedWhenBack() throws Exception
	{
		settings("ExistingUserAsNonDomain", "false");
		synchronize();
		// InactivateDeleteUser is left on, so archivist, who is in no directory group, is set
		// inactive while Staff members stay active.
		assertEquals("N", user("archivist", "UserAlive"));
		assertEquals("Y", user("asmith", "UserAlive"));

		standIns.m_directoryServer.loadFile(variant(DIRECTORY_DATA, STAFF, "<Members>jdoe</Members>"));
		synchronize();
		assertEquals("N", user("asmith", "UserAlive"));

		standIns.m_directoryServer.loadFile(DIRECTORY_DATA);
		synchronize();
		assertEquals("Y", user("asmith", "UserAlive"));
	}

	@Test
	public void firstSynchronizationRecordsExistingUsersAsNonDomain() throws Exception
	{
		synchronize();
		// With the shipped settings the first run marks users already in the cabinet as non-domain
		// and leaves them active and in their groups; afterwards the cabinet's FirstTimeSynch
		// setting reads False.
		assertEquals("No", user("archivist", "DomainUser"));
		assertEquals("Y", user("archivist", "UserAlive"));
		assertEquals("supervisor,archivist,mchen", members(2));
		assertEquals("archivist", members(3));
		SingletonCabinetInfo.CabHashMap.clear();
		assertEquals("False", new DISInfo().getDomainCabInfo(CABINET).m_strFirstTimeSynch);
	}

	@Test
	public void unknownDirectoryGroupAbortsTheRun() throws Exception
	{
		// The cabinet's normal group now names a directory group that doesn't exist, and the run
		// must stop before any user is added to Everyone.
		standIns.m_cabinetServer.loadFile(variant(CABINET_DATA, "CN=Staff,OU", "CN=Ghost,OU"));
		synchronize();
		assertEquals("supervisor,archivist", members(1));
	}

	@Test
	public void cabinetWithoutNormalGroupsAbortsBeforeGroupMembers() throws Exception
	{
		settings("ExistingUserAsNonDomain", "false", "InactivateDeleteUser", "false");
		standIns.m_cabinetServer.loadFile(variant(CABINET_DATA, "<Group>CN=Staff,OU=Groups,DC=example,DC=local</Group>", ""));
		synchronize();
		// archivist would leave Supervisors in the group member step
		assertEquals("supervisor,archivist,mchen", members(2));
	}

	@Test
	public void usersWhoLeftTheDirectoryAreListedAndDeleted() throws Exception
	{
		settings("ExistingUserAsNonDomain", "false", "InactivateDeleteUser", "false");
		synchronize();
		// the directory now writes jdoe's name in other letter case
		standIns.m_directoryServer.loadFile(variant(variant(DIRECTORY_DATA, STAFF, "<Members>jdoe</Members>"), "<UserName>jdoe<", "<UserName>JDoe<"));
		SynchronizeCabinet cabinet = new SynchronizeCabinet(HOST, PORT, CABINET, "false");
		cabinet.makeConnection(HOST, PORT, CABINET, "supervisor", "supervisor351");
		String list = cabinet.userDeleteList();
		// Each name ends with $; the user the directory now writes in other case is matched
		// without regard to case and is not listed.
		assertEquals("archivist$asmith$", list);
		cabinet.makeConnection(HOST, PORT, CABINET, "supervisor", "supervisor351");
		cabinet.deleteUsersFromCabinet(list);
		assertEquals("supervisor,jdoe,mchen", members(1));
	}

	@Test
	public void formatDateReadsDirectoryTimestamps()
	{
		SynchronizeCabinet cabinet = new SynchronizeCabinet();
		// 31 December 2027, 12:00 UTC, written with the calendar month
		assertEquals("2027-12-31", cabinet.formatDate(" 134747280000000000 "));
		assertEquals("", cabinet.formatDate("9223372036854775807"));
		assertEquals("", cabinet.formatDate(""));
		assertEquals("", cabinet.formatDate(null));
		assertEquals("", cabinet.formatDate("never"));
		assertEquals("", cabinet.formatDate("9999"));
	}
}
