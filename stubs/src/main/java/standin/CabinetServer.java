// Stand-in for the cabinet server ("JTS"), which can't be had here: keeps cabinets, their users,
// groups, memberships, sessions and stored xml documents in memory, loaded from a data file
// (stubs/data/cabinet.xml), and answers the options the project sends from that state.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

public class CabinetServer extends StandInServer
{
	/** The user fields that ChangeNgoUserProp may set, in reply order. */
	static final String[] USER_FIELDS = { "PersonalName", "FamilyName", "Comment", "MailId", "ExpiryDateTime",
			"PasswordExpiryTime", "DomainUser", "UserAlive" };

	static class User
	{
		int m_nIndex;
		String m_strName;
		String m_strPassword;
		Map<String, String> m_fields = new LinkedHashMap<String, String>();

		String xml()
		{
			StringBuilder xml = new StringBuilder(element("UserIndex", String.valueOf(m_nIndex))
					+ element("Name", m_strName) + element("UserName", m_strName));
			for (String field : USER_FIELDS)
				xml.append(element(field, m_fields.get(field)));
			return xml.toString();
		}
	}

	static class Group
	{
		int m_nIndex;
		String m_strName;
		String m_strComment;
		TreeSet<Integer> m_members = new TreeSet<Integer>();
	}

	static class Cabinet
	{
		String m_strName;
		Map<String, String> m_properties = new LinkedHashMap<String, String>();
		int m_nUserLimit;
		TreeMap<Integer, User> m_users = new TreeMap<Integer, User>();
		TreeMap<Integer, Group> m_groups = new TreeMap<Integer, Group>();
		Map<String, String> m_xmls = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		User user(String name)
		{
			for (User user : m_users.values())
				if (user.m_strName.equalsIgnoreCase(name))
					return user;
			return null;
		}

		User user(int index)
		{
			User user = m_users.get(index);
			if (user == null)
				throw new Failure(-50062, "No user with index " + index);
			return user;
		}

		Group group(int index)
		{
			Group group = m_groups.get(index);
			if (group == null)
				throw new Failure(-50063, "No group with index " + index);
			return group;
		}

		int nextIndex(TreeMap<Integer, ?> map)
		{
			return map.isEmpty() ? 1 : map.lastKey() + 1;
		}
	}

	static class Session
	{
		Cabinet m_cabinet;
		int m_nUserIndex;
	}

	private final Map<String, Cabinet> m_cabinets = new TreeMap<String, Cabinet>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Session> m_sessions = new LinkedHashMap<String, Session>();
	private int m_nLastSession = 1000;

	public CabinetServer()
	{
		super("JTS");
	}

	void load(String xml)
	{
		m_cabinets.clear();
		m_sessions.clear();
		for (String data : entries(xml, "Cabinets", "CabinetData"))
		{
			Cabinet cabinet = new Cabinet();
			cabinet.m_strName = value(data, "Name");
			for (String property : new String[] { "DomainName", "DomainExtraInfo", "GroupSynch" })
				cabinet.m_properties.put(property, value(data, property));
			String limit = value(data, "UserLimit");
			cabinet.m_nUserLimit = limit.length() == 0 ? 0 : Integer.parseInt(limit);
			for (String entry : entries(data, "Users", "User"))
			{
				User user = new User();
				user.m_nIndex = Integer.parseInt(value(entry, "UserIndex"));
				user.m_strName = value(entry, "UserName");
				user.m_strPassword = value(entry, "Password");
				for (String field : USER_FIELDS)
					user.m_fields.put(field, value(entry, field));
				cabinet.m_users.put(user.m_nIndex, user);
			}
			for (String entry : entries(data, "Groups", "Group"))
			{
				Group group = new Group();
				group.m_nIndex = Integer.parseInt(value(entry, "GroupIndex"));
				group.m_strName = value(entry, "GroupName");
				group.m_strComment = value(entry, "Comment");
				for (String name : names(value(entry, "Members")))
					group.m_members.add(cabinet.user(name).m_nIndex);
				cabinet.m_groups.put(group.m_nIndex, group);
			}
			// Everyone (index 1) holds every user.
			cabinet.group(1).m_members.addAll(cabinet.m_users.keySet());
			for (String entry : entries(data, "Xmls", "Xml"))
				cabinet.m_xmls.put(value(entry, "XmlName"), new NG_LDAPBeans.NG_LDAPXmlResponse(entry).getValue("XmlContent"));
			m_cabinets.put(cabinet.m_strName, cabinet);
		}
	}

	/** A stored document of a cabinet, or null; the directory service stand-in reads and changes them. */
	synchronized String getXml(String cabinetName, String xmlName)
	{
		Cabinet cabinet = m_cabinets.get(cabinetName);
		return cabinet == null ? null : cabinet.m_xmls.get(xmlName);
	}

	synchronized void putXml(String cabinetName, String xmlName, String content)
	{
		cabinet(cabinetName).m_xmls.put(xmlName, content);
	}

	private Cabinet cabinet(String name)
	{
		Cabinet cabinet = name == null ? null : m_cabinets.get(name);
		if (cabinet == null)
			throw new Failure(-50001, "No cabinet named " + name);
		return cabinet;
	}

	private String newSession(Cabinet cabinet, User user)
	{
		Session session = new Session();
		session.m_cabinet = cabinet;
		session.m_nUserIndex = user.m_nIndex;
		String id = String.valueOf(++m_nLastSession);
		m_sessions.put(id, session);
		return element("UserDBId", id);
	}

	private User login(Cabinet cabinet, Map<String, String> params)
	{
		User user = cabinet.user(param(params, "UserName"));
		if (user == null || !user.m_strPassword.equals(param(params, "Password")))
			throw new Failure(-50003, "Invalid user name or password");
		return user;
	}

	String answer(String option, Map<String, String> params, HttpExchange exchange)
	{
		String header = exchange.getRequestHeaders().getFirst("CabinetName");
		if (option.equalsIgnoreCase("ConnectCabinet") || option.equalsIgnoreCase("ConnectCabinetforcefully"))
		{
			Cabinet cabinet = cabinet(header);
			User user = login(cabinet, params);
			Predicate<Session> held = session -> session.m_cabinet == cabinet && session.m_nUserIndex == user.m_nIndex;
			if (option.equalsIgnoreCase("ConnectCabinet") && m_sessions.values().stream().anyMatch(held))
				throw new Failure(-50167, "User is already connected");
			m_sessions.values().removeIf(held);
			return newSession(cabinet, user);
		}
		if (option.equalsIgnoreCase("GetXml"))
		{
			Cabinet cabinet = cabinet(required(params, "CabinetName"));
			String content = cabinet.m_xmls.get(required(params, "XmlName"));
			if (content == null)
				throw new Failure(-50020, "No xml named " + params.get("XmlName"));
			return element("XmlContent", content);
		}
		if (option.equalsIgnoreCase("AddXml") || option.equalsIgnoreCase("AddDCXml"))
		{
			putXml(required(params, "CabinetName"), required(params, "XmlName"), param(params, "XmlContent"));
			return "";
		}
		String id = exchange.getRequestHeaders().getFirst("SessionId");
		Session session = id == null ? null : m_sessions.get(id);
		if (session == null || (header != null && !header.equalsIgnoreCase(session.m_cabinet.m_strName)))
			throw new Failure(-50146, "Not connected");
		Cabinet cabinet = session.m_cabinet;
		if (option.equalsIgnoreCase("DisConnectCabinet"))
		{
			m_sessions.remove(id);
			return "";
		}
		if (option.equalsIgnoreCase("GetCabinetProperty"))
		{
			StringBuilder reply = new StringBuilder();
			for (Map.Entry<String, String> property : cabinet.m_properties.entrySet())
				reply.append(element(property.getKey(), property.getValue()));
			return reply.toString();
		}
		if (option.equalsIgnoreCase("GetGroupList"))
		{
			StringBuilder reply = new StringBuilder();
			for (Group group : cabinet.m_groups.values())
				reply.append(element("Group", element("GroupIndex", String.valueOf(group.m_nIndex))
						+ element("GroupName", group.m_strName) + element("Comment", group.m_strComment)));
			return element("Groups", reply.toString());
		}
		if (option.equalsIgnoreCase("SearchUser"))
			return searchUser(cabinet, params);
		if (option.equalsIgnoreCase("GetUserProperty"))
			return cabinet.user(number(params, "UserIndex")).xml();
		if (option.equalsIgnoreCase("AddUser"))
			return addUser(cabinet, params);
		if (option.equalsIgnoreCase("ChangeNgoUserProp"))
		{
			User user = cabinet.user(number(params, "UserIndex"));
			for (String field : USER_FIELDS)
			{
				String value = params.get(field);
				if (value == null || field.equals("DomainUser") || (field.equals("UserAlive") && value.length() == 0))
					continue;
				user.m_fields.put(field, stored(field, value));
			}
			return "";
		}
		if (option.equalsIgnoreCase("DeleteUser"))
		{
			User user = cabinet.user(number(params, "UserIndex"));
			cabinet.m_users.remove(user.m_nIndex);
			for (Group group : cabinet.m_groups.values())
				group.m_members.remove(user.m_nIndex);
			return "";
		}
		if (option.equalsIgnoreCase("DeleteGroup"))
		{
			cabinet.m_groups.remove(cabinet.group(number(params, "GroupIndex")).m_nIndex);
			return "";
		}
		if (option.equalsIgnoreCase("AddGroup"))
		{
			String name = required(params, "GroupName");
			for (Group group : cabinet.m_groups.values())
				if (group.m_strName.equalsIgnoreCase(name))
					throw new Failure(-50014, "Group " + name + " already exists");
			Group group = new Group();
			group.m_nIndex = cabinet.nextIndex(cabinet.m_groups);
			group.m_strName = name;
			group.m_strComment = param(params, "Comment");
			cabinet.m_groups.put(group.m_nIndex, group);
			return element("GroupIndex", String.valueOf(group.m_nIndex));
		}
		if (option.equalsIgnoreCase("ChangeGroupProperty"))
		{
			Group group = cabinet.group(number(params, "GroupIndex"));
			if (params.containsKey("GroupName"))
				group.m_strName = params.get("GroupName");
			if (params.containsKey("Comment"))
				group.m_strComment = params.get("Comment");
			return "";
		}
		if (option.equalsIgnoreCase("AddMemberToGroup"))
		{
			Group group = cabinet.group(number(params, "GroupIndex"));
			if (!group.m_members.add(cabinet.user(number(params, "UserIndex")).m_nIndex))
				throw new Failure(-50114, "User is already a member of " + group.m_strName);
			return "";
		}
		if (option.equalsIgnoreCase("RemoveMemberFromGroup"))
		{
			Group group = cabinet.group(number(params, "GroupIndex"));
			if (!group.m_members.remove(cabinet.user(number(params, "UserIndex")).m_nIndex))
				throw new Failure(-50115, "User is not a member of " + group.m_strName);
			return "";
		}
		if (option.equalsIgnoreCase("addNonDomainUser"))
		{
			cabinet.user(number(params, "UserIndex")).m_fields.put("DomainUser", "No");
			return "";
		}
		throw new Failure(-50000, "Unknown option " + option);
	}

	private String searchUser(Cabinet cabinet, Map<String, String> params)
	{
		String name = param(params, "UserName");
		String groupIndex = param(params, "GroupIndex").trim();
		boolean byGroup = groupIndex.length() > 0 && !groupIndex.equals("0");
		Group group = byGroup ? cabinet.m_groups.get(number(params, "GroupIndex")) : null;
		List<User> matches = new ArrayList<User>();
		for (User user : cabinet.m_users.values())
			if ((name.length() == 0 || user.m_strName.equalsIgnoreCase(name))
					&& (!byGroup || (group != null && group.m_members.contains(user.m_nIndex))))
				matches.add(user);
		int total = matches.size();
		int start = params.containsKey("StartFrom") ? number(params, "StartFrom") : 1;
		matches = matches.subList(Math.min(Math.max(start, 1) - 1, matches.size()), matches.size());
		int count = params.containsKey("NoOfRecordsToFetch") ? Math.min(number(params, "NoOfRecordsToFetch"), matches.size())
				: matches.size();
		StringBuilder users = new StringBuilder();
		for (User user : matches.subList(0, count))
			users.append(element("User", user.xml()));
		return element("NoOfRecordsFetched", String.valueOf(count)) + element("TotalNoOfRecords", String.valueOf(total))
				+ element("Users", users.toString());
	}

	/** A user field as AddUser and ChangeNgoUserProp store it: an empty Comment becomes "Not Defined". */
	private static String stored(String field, String value)
	{
		return field.equals("Comment") && value.length() == 0 ? "Not Defined" : value;
	}

	private String addUser(Cabinet cabinet, Map<String, String> params)
	{
		String name = required(params, "Name");
		if (cabinet.user(name) != null)
			throw new Failure(-50004, "User " + name + " already exists");
		if (cabinet.m_nUserLimit > 0 && cabinet.m_users.size() >= cabinet.m_nUserLimit)
			throw new Failure(-50177, "The cabinet holds its limit of " + cabinet.m_nUserLimit + " users");
		Group group = param(params, "GroupIndex").length() == 0 ? null : cabinet.group(number(params, "GroupIndex"));
		User user = new User();
		user.m_nIndex = cabinet.nextIndex(cabinet.m_users);
		user.m_strName = name;
		user.m_strPassword = "";
		for (String field : USER_FIELDS)
			user.m_fields.put(field, stored(field, param(params, field)));
		user.m_fields.put("DomainUser", "Yes");
		user.m_fields.put("UserAlive", "Y");
		cabinet.m_users.put(user.m_nIndex, user);
		cabinet.group(1).m_members.add(user.m_nIndex);
		if (group != null)
			group.m_members.add(user.m_nIndex);
		return element("UserIndex", String.valueOf(user.m_nIndex));
	}
}
