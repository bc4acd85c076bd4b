/*
 * Runs DeleteCabinet connected as the archivist user and checks that only the three system groups
 * remain, and only the supervisor and the connecting user, also when the cabinet's users fill more
 * than one page.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeleteCabinetTest extends StandInFixture
{
	@Test
	public void deleteCabinetKeepsSystemGroupsSupervisorAndConnectingUser() throws Exception
	{
		settings("ExistingUserAsNonDomain", "false", "InactivateDeleteUser", "false");
		synchronize();
		DeleteCabinet.main(new String[] { "5", HOST, PORT, CABINET, "archivist", "archive22" });
		assertEquals("Everyone,Supervisors,Public", groups());
		assertEquals("supervisor,archivist", members(1));
	}

	@Test(timeout = 20000)
	public void cabinetOfMoreThanOnePageOfUsersIsEmptied() throws Exception
	{
		// 600 more users: the user list comes in pages of 500
		StringBuilder users = new StringBuilder();
		for (int i = 3; i < 603; i++)
			users.append("<User><UserIndex>" + i + "</UserIndex><UserName>user" + i + "</UserName><DomainUser>Yes</DomainUser></User>");
		// Only the cabinet data is reloaded; the directory data stays as the fixture's reset
		// loaded it.
		standIns.m_cabinetServer.loadFile(variant(CABINET_DATA, "</Users>", users + "</Users>"));
		DeleteCabinet.main(new String[] { "5", HOST, PORT, CABINET, "archivist", "archive22" });
		assertEquals("supervisor,archivist", members(1));
	}
}
