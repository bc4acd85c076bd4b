/*
 * Keeps cabinet information strings in a static map keyed by cabinet name, reached through one
 * instance created on first request.
 */
import java.util.HashMap;

import org.apache.log4j.Logger;

class SingletonCabinetInfo
{ 
	/**
	 * The map is static, so every caller shares the same entries. put replaces an earlier value
	 * for the same name, and get returns null for an unknown one.
	 */
	public static HashMap CabHashMap = new HashMap();
	private static SingletonCabinetInfo ref;
	private SingletonCabinetInfo(){}
	static final Logger SynchLogger = Logger.getLogger("SynchLog");
	public static SingletonCabinetInfo getCabinetInfoObject()
	{
		if(ref == null)
		{ 
			ref = new SingletonCabinetInfo();
		}
		 
		return ref;
	}
	
	public String getCabinetInfo(String cabName)
	{
		String cabInfo = null;
		try {
			cabInfo = (String)CabHashMap.get(cabName);
		}
		catch(Exception e)
		{
			System.out.println("Exception in getting values through hashmap" + e);
			SynchLogger.info("Exception in getting info" + e);
		}
		return cabInfo;
	}

	public void setCabinetInfo(String name, String cabInfo)
	{
		try
		{
            System.out.println("In setCabinetInfo function, CabName   :" + name + " : " + cabInfo);
			CabHashMap.put(name,cabInfo);
		}
		catch(Exception e)
		{
			System.out.println("Exception in seting info" + e);
		}
	}
}
