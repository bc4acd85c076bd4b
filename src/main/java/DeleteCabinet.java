/*
 * Deletes a cabinet's groups and users from the command line. main reads the connection arguments,
 * stores the running user in m_JTSUser and calls deleteALL. deleteALL opens the connection,
 * fetches the group list and deletes each group, then fetches the user list and deletes each user,
 * then disconnects. Each delete is one request string sent through m_JTSClient over
 * m_JTSConnection. A failure, whether a negative return code or a reply Status other than 0, is
 * only logged.
 */
import NG_LDAPBeans.NG_LDAPXmlList;
import NG_LDAPBeans.NG_LDAPXmlResponse;

class DeleteCabinet extends Synchronize
{   
	/**
	 * The user running the deletion, set in main, is never deleted by deleteUsers. If deleteALL
	 * runs without main setting it, the value is null, equalsIgnoreCase(null) is false, and only
	 * supervisor is spared.
	 */
	static String m_JTSUser;

	public static void main(String arg[])
	{
		SynchLogger.info("*****************DELETING CABINET***************");
		// arg[0] gives how many arguments follow. With 4, the host, port, cabinet and user are
		// read and the password is empty; with 5, the password is read from arg[5]. Any other
		// count ends the program.
		int argslength  = Integer.parseInt(arg[0]); 

		if (argslength > 5 || argslength < 4 )
		{
			SynchLogger.error("Error in parameters...........");
			System.exit(0);
		}
		String host = arg[1];
		String port = arg[2];
		String cabinetName = arg[3];
		String user = arg[4];
		String passwd = "";
		if(argslength == 5)	
			passwd = arg[5];

		try
		{
			m_JTSUser = user;
			DeleteCabinet objDelete = new DeleteCabinet();
			objDelete.deleteALL(port, cabinetName, host, user, passwd);
			SynchLogger.info("Deleting...........");
		}
		catch(Exception e)
		{
			SynchLogger.error ("Exception Occured:"+e.getMessage());
		}
	} 

	public DeleteCabinet() 
	{
	}

	public void deleteALL(String JTSPort, String CabinetName, String JTSIP, String JTSUser, String JTSPwd) throws Exception
	{
		SynchLogger.info("Deleting Users from the cabinet....");
		initialiseJTSConnection(JTSIP, JTSPort, CabinetName, JTSUser, JTSPwd);  
		SynchLogger.info("Intialised connections...........");
		// Groups go before users, and the connection must already be open because both list calls
		// and both delete loops use it. disConnectCabinet is reached only when no exception
		// escapes, since the delete loops catch their own.
		NG_LDAPXmlList groupList = getGroupListFromJTS("0");
		deleteGroups(groupList);
		NG_LDAPXmlList userList = getUserListFromJTS("0",null);
		deleteUsers(userList);
		disConnectCabinet(); 
		SynchLogger.info("  Deleting Users completed successfully ");
	}   

	private void deleteGroups(NG_LDAPXmlList groupList)
	{
		try{
			groupList.reInitialize();
			String deleteGroup = "";
			while(groupList.hasMoreElements())
			{
				// The three built-in groups are kept, matched in any case.
				if (!(groupList.getValue("GroupName").equalsIgnoreCase("everyone")) && !(groupList.getValue("GroupName").equalsIgnoreCase("supervisors")) && !(groupList.getValue("GroupName").equalsIgnoreCase("public"))) // System Defined groups
				{
					// For example, GroupIndex 12 gives Option=DeleteGroup&Hook=No&GroupIndex=12.
					deleteGroup = "Option=DeleteGroup&" + "Hook=No&";
					deleteGroup = deleteGroup + "GroupIndex="  + groupList.getValue("GroupIndex");			
					SynchLogger.info("Deleting group..........."+ groupList.getValue("GroupName")+ " StrURL " + deleteGroup);
					if(m_JTSClient.executeXML(deleteGroup, m_JTSConnection)< 0)
					{
						SynchLogger.info("Error in deleting group -"+ "-"+groupList.getValue("GroupName")+"in JTS");
					}
					else
					{
						NG_LDAPXmlResponse result = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
						String JTSError = result.getValue("Status");
						if(!JTSError.equals("0"))
						{
							SynchLogger.info("Error in deleting group -"+ "-"+groupList.getValue("GroupName")+"in JTS");
						}
					}
				}
				// skip moves to the next entry whether or not a delete ran. An exception anywhere
				// leaves the whole loop and ends the remaining deletions.
				groupList.skip();
			}
		}catch(Exception e)
		{
			SynchLogger.error("Error in deleting groups in JTS" );
		}
	}




	private void deleteUsers(NG_LDAPXmlList UserList)
	{
		try{
			UserList.reInitialize();
			String deleteUser = "";
			while(UserList.hasMoreElements())
			{
				if (!(UserList.getValue("Name").equalsIgnoreCase("supervisor")) && !(UserList.getValue("Name").equalsIgnoreCase(m_JTSUser)))
				{
					deleteUser = "Option=DeleteUser&" + "Hook=No&";
					deleteUser = deleteUser + "UserIndex="  + UserList.getValue("UserIndex");			
					SynchLogger.info("Deleting user..........."+ UserList.getValue("Name")+ " StrURL " + deleteUser);
					if(m_JTSClient.executeXML(deleteUser, m_JTSConnection)< 0)
					{
						SynchLogger.info("Error in deleting user -"+ "-"+UserList.getValue("Name")+"in JTS");
					}
					NG_LDAPXmlResponse result = new NG_LDAPXmlResponse(m_JTSClient.strXMLOutput);
					String JTSError = result.getValue("Status");
					if(!JTSError.equals("0")|| JTSError.equals("-50062"))
					{
						SynchLogger.info("Error in deleting user -"+ "-"+UserList.getValue("Name")+"in JTS");
					}
				}
				UserList.skip();
			}
		}catch(Exception e)
		{
			SynchLogger.error("Error in deleting users in JTS" );
		}
	}

}
