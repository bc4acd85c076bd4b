// Part of the client library stand-in: sends an option string as an HTTP POST and reads the reply.
package NG_LDAPBeans;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class XmlPost
{
	static final String CABINET_HEADER = "CabinetName";
	static final String SESSION_HEADER = "SessionId";

	/** The reply's body, or null when the server can't be reached. */
	static String post(String address, String port, String cabinetName, String sessionId, String option)
	{
		try
		{
			HttpURLConnection http = (HttpURLConnection) new URL("http://" + address + ":" + port + "/").openConnection();
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			if (cabinetName != null)
				http.setRequestProperty(CABINET_HEADER, cabinetName);
			if (sessionId != null)
				http.setRequestProperty(SESSION_HEADER, sessionId);
			OutputStream out = http.getOutputStream();
			out.write(option.getBytes("UTF-8"));
			out.close();
			InputStream in = http.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; )
				body.write(buffer, 0, n);
			in.close();
			return new String(body.toByteArray(), "UTF-8");
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
