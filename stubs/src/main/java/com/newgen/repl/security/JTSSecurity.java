// Stand-in for the vendor library's password encoding: a reversible byte transform written as hex.
package com.newgen.repl.security;

public class JTSSecurity
{
	private static final int KEY = 0x5A;

	public static String encode(byte[] data)
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
			hex.append(String.format("%02x", (b ^ KEY) & 0xFF));
		return hex.toString();
	}

	public static byte[] decode(String hex)
	{
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ KEY);
		return data;
	}
}
