// Stand-in for the vendor library's storage encoding: base64 of the text's UTF-8 bytes.
package com.newgen.eworkstyle.utilbeans;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncodeImage
{
	public static String encodeImageData(String text)
	{
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decodeImageData(String data)
	{
		return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
	}
}
