// Launcher of the stand-ins for the cabinet server and the directory service, which can't be had
// here: both in one process, the cabinet server at the given address and port, the directory
// service at this machine's address and port 1999, where the project looks for it.
package standin;

import java.net.InetAddress;

public class StandIns
{
	public final CabinetServer m_cabinetServer = new CabinetServer();
	public final DirectoryServer m_directoryServer = new DirectoryServer(m_cabinetServer);

	/** Usage: StandIns <jts-address> <jts-port> <cabinet-data.xml> <directory-data.xml> */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 4)
		{
			System.out.println("Usage: StandIns <jts-address> <jts-port> <cabinet-data.xml> <directory-data.xml>");
			System.exit(1);
		}
		StandIns standIns = new StandIns();
		standIns.load(args[2], args[3]);
		standIns.start(args[0], Integer.parseInt(args[1]));
	}

	public void load(String cabinetData, String directoryData) throws Exception
	{
		m_cabinetServer.loadFile(cabinetData);
		m_directoryServer.loadFile(directoryData);
	}

	public void start(String jtsAddress, int jtsPort) throws Exception
	{
		m_cabinetServer.start(InetAddress.getByName(jtsAddress), jtsPort);
		m_directoryServer.start(InetAddress.getLocalHost(), 1999);
	}
}
