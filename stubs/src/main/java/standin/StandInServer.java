// Part of the stand-ins for the cabinet server and the directory service, which can't be had here:
// an HTTP server that takes the &-separated option strings the client library sends, answers
// each from the state that a subclass keeps, and prints one line for each request.
package standin;

import NG_LDAPBeans.NG_LDAPXmlList;
import NG_LDAPBeans.NG_LDAPXmlResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

abstract class StandInServer implements HttpHandler
{
	/** An error reply: a negative status and its text. */
	static class Failure extends RuntimeException
	{
		final int m_nStatus;

		Failure(int status, String text)
		{
			super(text);
			m_nStatus = status;
		}
	}

	private final String m_strName;
	private HttpServer m_server;

	StandInServer(String name)
	{
		m_strName = name;
	}

	/** The reply's elements after Status 0 for one option, or a Failure. */
	abstract String answer(String option, Map<String, String> params, HttpExchange exchange);

	/** Replaces the whole state with the content of a data file. */
	abstract void load(String xml);

	public synchronized void loadFile(String path) throws Exception
	{
		load(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
	}

	public void start(InetAddress address, int port) throws Exception
	{
		// Replies go out at once, not held back for the next packet.
		System.setProperty("sun.net.httpserver.nodelay", "true");
		m_server = HttpServer.create(new InetSocketAddress(address, port), 0);
		m_server.createContext("/", this);
		m_server.start();
		System.out.println(m_strName + " listening on " + address.getHostAddress() + ":" + port);
	}

	public void handle(HttpExchange exchange)
	{
		try
		{
			String body = read(exchange.getRequestBody());
			Map<String, String> params = parse(body);
			String option = params.containsKey("Option") ? params.get("Option") : "";
			String reply;
			String status = "0";
			try
			{
				synchronized (this)
				{
					reply = "<Status>0</Status>" + answer(option, params, exchange);
				}
			}
			catch (Failure f)
			{
				status = String.valueOf(f.m_nStatus);
				reply = "<Status>" + status + "</Status><Error>" + f.getMessage() + "</Error><ErrorDescription>"
						+ f.getMessage() + "</ErrorDescription>";
			}
			System.out.println(m_strName + " " + option + " " + label(params, exchange) + " status " + status);
			byte[] bytes = ("<Response><Option>" + option + "</Option>" + reply + "</Response>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
		catch (Exception e)
		{
			System.out.println(m_strName + " failed to answer: " + e);
			exchange.close();
		}
	}

	/** What the printed line names beside the option: the cabinet, when there is one. */
	String label(Map<String, String> params, HttpExchange exchange)
	{
		String cabinet = params.get("CabinetName");
		if (cabinet == null)
			cabinet = exchange.getRequestHeaders().getFirst("CabinetName");
		return cabinet == null ? "-" : cabinet;
	}

	private static String read(InputStream in) throws Exception
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; )
			body.write(buffer, 0, n);
		return new String(body.toByteArray(), "UTF-8");
	}

	/** key=value pairs split at '&'; the first '=' splits, values are URL-decoded, keys are matched ignoring case. */
	static Map<String, String> parse(String body) throws Exception
	{
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0 && !params.containsKey(pair.substring(0, eq)))
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	static String param(Map<String, String> params, String key)
	{
		String value = params.get(key);
		return value == null ? "" : value;
	}

	static String required(Map<String, String> params, String key)
	{
		String value = param(params, key);
		if (value.length() == 0)
			throw new Failure(-50010, key + " is missing");
		return value;
	}

	static int number(Map<String, String> params, String key)
	{
		try
		{
			return Integer.parseInt(required(params, key).trim());
		}
		catch (NumberFormatException e)
		{
			throw new Failure(-50011, key + " is not a number");
		}
	}

	/** The entries of a data file section, each as its own xml. */
	static List<String> entries(String xml, String root, String entry)
	{
		List<String> result = new ArrayList<String>();
		NG_LDAPXmlList list = new NG_LDAPXmlResponse(xml).createList(root, entry);
		for (list.reInitialize(); list.hasMoreElements(); list.skip())
			result.add("<" + entry + ">" + list.getValue(entry) + "</" + entry + ">");
		return result;
	}

	static String value(String xml, String tag)
	{
		return new NG_LDAPXmlResponse(xml).getValue(tag).trim();
	}

	static String element(String tag, String value)
	{
		return "<" + tag + ">" + value + "</" + tag + ">";
	}

	static List<String> names(String commaSeparated)
	{
		List<String> result = new ArrayList<String>();
		for (String name : commaSeparated.split(","))
			if (name.trim().length() > 0)
				result.add(name.trim());
		return result;
	}
}
