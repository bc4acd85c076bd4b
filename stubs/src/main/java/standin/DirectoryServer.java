// Stand-in for the directory service ("DIS"), which can't be had here: keeps domains, users and
// groups in memory, loaded from a data file (stubs/data/directory.xml), answers the options the
// project sends from that state, and reads and changes the cabinets' stored settings ("DIS.xml")
// on the cabinet server stand-in.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers each request through answer, which matches the option name ignoring case; each lookup of
 * a domain, user or group by name also ignores case. A user or group counts as inside a base
 * distinguished name when its own name equals the base or ends with a comma and the base. load
 * clears and refills all three lists, so groups and members added by AddGroupToDS or
 * AddMemberToGroup last only until the next load. SetDomainInfo replaces the FirstTimeSynch
 * element of the cabinet's stored settings, or inserts one before the last closing Cabinet tag.
 */
public class DirectoryServer extends StandInServer
{
	static final String[] USER_FIELDS = { "UserName", "DistinguishedName", "PersonalName", "FamilyName", "Comment",
			"MailId", "ExpiryDateTime", "PasswordExpiryTime" };

	static class Group
	{
		String m_strDN;
		String m_strName;
		String m_strComment;
		String m_strCreated;
		Set<String> m_members = new LinkedHashSet<String>();
	}

	private final CabinetServer m_cabinets;
	private String m_strDirectoryService;
	private final List<String> m_domains = new ArrayList<String>();
	private final List<String> m_users = new ArrayList<String>();
	private final List<Group> m_groups = new ArrayList<Group>();
	private int m_nLastConnection = 0;

	public DirectoryServer(CabinetServer cabinets)
	{
		super("DIS");
		m_cabinets = cabinets;
	}

	void load(String xml)
	{
		m_strDirectoryService = value(xml, "DirectoryService");
		m_domains.clear();
		m_domains.addAll(entries(xml, "Domains", "Domain"));
		m_users.clear();
		m_users.addAll(entries(xml, "Users", "User"));
		m_groups.clear();
		for (String entry : entries(xml, "Groups", "Group"))
		{
			Group group = new Group();
			group.m_strDN = value(entry, "DistinguishedName");
			group.m_strName = value(entry, "Name");
			group.m_strComment = value(entry, "Comment");
			group.m_strCreated = value(entry, "CreationDateTime");
			group.m_members.addAll(names(value(entry, "Members")));
			m_groups.add(group);
		}
	}

	private static boolean under(String dn, String base)
	{
		return dn.toUpperCase().endsWith("," + base.toUpperCase()) || dn.equalsIgnoreCase(base);
	}

	private String domain(String name)
	{
		for (String domain : m_domains)
			if (value(domain, "DomainName").equalsIgnoreCase(name))
				return domain;
		throw new Failure(-50201, "No domain named " + name);
	}

	private String domainDN(Map<String, String> params)
	{
		return value(domain(required(params, "DomainName")), "DistinguishedName");
	}

	/** The group of that name in the domain under domainDN, or null. */
	private Group group(String name, String domainDN)
	{
		for (Group group : m_groups)
			if (group.m_strName.equalsIgnoreCase(name) && under(group.m_strDN, domainDN))
				return group;
		return null;
	}

	private String user(String name)
	{
		for (String user : m_users)
			if (value(user, "UserName").equalsIgnoreCase(name))
				return user;
		throw new Failure(-50202, "No user named " + name);
	}

	private static String userXml(String user)
	{
		StringBuilder xml = new StringBuilder();
		for (String field : USER_FIELDS)
			xml.append(element(field, value(user, field)));
		return element("User", xml.toString());
	}

	private String storedSettings(String cabinetName)
	{
		String settings = m_cabinets.getXml(cabinetName, "DIS.xml");
		if (settings == null)
			throw new Failure(-50203, "No settings stored for cabinet " + cabinetName);
		return settings;
	}

	String answer(String option, Map<String, String> params, HttpExchange exchange)
	{
		if (option.equalsIgnoreCase("ConnectDIS"))
			return element("DirectoryService", m_strDirectoryService) + element("ConnectionID", String.valueOf(++m_nLastConnection));
		if (option.equalsIgnoreCase("GetGroupMembers"))
		{
			String dn = required(params, "DistinguishedName");
			for (Group group : m_groups)
				if (group.m_strDN.equalsIgnoreCase(dn))
				{
					StringBuilder users = new StringBuilder();
					for (String member : group.m_members)
						users.append(userXml(user(member)));
					return element("Users", users.toString());
				}
			throw new Failure(-50101, "No group " + dn);
		}
		if (option.equalsIgnoreCase("GetUserList"))
		{
			String base = required(params, "DistinguishedName");
			StringBuilder users = new StringBuilder();
			for (String user : m_users)
				if (under(value(user, "DistinguishedName"), base))
					users.append(userXml(user));
			return element("Users", users.toString());
		}
		if (option.equalsIgnoreCase("GetGroupList"))
		{
			String domainDN = domainDN(params);
			String base = param(params, "DistinguishedName");
			StringBuilder groups = new StringBuilder();
			for (Group group : m_groups)
				if (under(group.m_strDN, domainDN) && (base.length() == 0 || under(group.m_strDN, base)))
					groups.append(element("Group", element("Name", group.m_strName) + element("DistinguishedName", group.m_strDN)
							+ element("Comment", group.m_strComment) + element("CreationDateTime", group.m_strCreated)));
			return element("Groups", groups.toString());
		}
		if (option.equalsIgnoreCase("DSGetDomainList"))
		{
			StringBuilder domains = new StringBuilder();
			for (String domain : m_domains)
				domains.append(element("Domain", element("DomainName", value(domain, "DomainName"))
						+ element("DistinguishedName", value(domain, "DistinguishedName"))));
			return element("Domains", domains.toString());
		}
		if (option.equalsIgnoreCase("checkDCStatus"))
		{
			String domain = domain(required(params, "DomainName"));
			if (!value(domain, "DomainUserName").equalsIgnoreCase(param(params, "DomainUserName"))
					|| !value(domain, "DomainPassword").equals(param(params, "DomainPassword")))
				throw new Failure(-50204, "The domain controller refused the account " + param(params, "DomainUserName"));
			return "";
		}
		if (option.equalsIgnoreCase("SetDomainInfo"))
		{
			String cabinet = required(params, "CabinetName");
			String settings = storedSettings(cabinet);
			String upper = settings.toUpperCase();
			String first = element("FirstTimeSynch", required(params, "FirstTimeSynch"));
			int begin = upper.indexOf("<FIRSTTIMESYNCH>");
			int end = upper.indexOf("</FIRSTTIMESYNCH>");
			if (begin >= 0 && end > begin)
				settings = settings.substring(0, begin) + first + settings.substring(end + "</FirstTimeSynch>".length());
			else
				settings = settings.substring(0, upper.lastIndexOf("</CABINET>")) + first + settings.substring(upper.lastIndexOf("</CABINET>"));
			m_cabinets.putXml(cabinet, "DIS.xml", settings);
			return "";
		}
		if (option.equalsIgnoreCase("GetCabinetInformation"))
			return storedSettings(required(params, "CabinetName"));
		if (option.equalsIgnoreCase("AddGroupToDS"))
		{
			String name = required(params, "GroupName");
			String domainDN = domainDN(params);
			if (group(name, domainDN) != null)
				throw new Failure(-50014, "Group " + name + " already exists");
			Group group = new Group();
			group.m_strName = name;
			group.m_strDN = "CN=" + name + "," + domainDN;
			group.m_strComment = param(params, "Comment");
			// directory timestamps count 100-nanosecond units since 1 January 1601
			group.m_strCreated = String.valueOf((System.currentTimeMillis() + 11644473600000L) * 10000);
			m_groups.add(group);
			return element("DistinguishedName", group.m_strDN);
		}
		if (option.equalsIgnoreCase("AddMemberToGroup"))
		{
			String domainDN = domainDN(params);
			String name = required(params, "GroupName");
			String user = value(user(required(params, "UserName")), "UserName");
			Group group = group(name, domainDN);
			if (group == null)
				throw new Failure(-50101, "No group " + name);
			if (!group.m_members.add(user))
				throw new Failure(-50114, user + " is already a member of " + name);
			return "";
		}
		throw new Failure(-50000, "Unknown option " + option);
	}
}
