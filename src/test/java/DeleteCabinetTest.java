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
}
