import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

class XMLParse {

	String m_strFilename;
	String m_strXML = ""; // stays empty when the file cannot be read
	static int CHUNK_SIZE = 500;
	static final Logger SynchLogger = Logger.getLogger("SynchLog");

	XMLParse() {
		m_strFilename = "DIS.xml"; // Provided the filename is not mentioned
		// then Default filename is mentioned here
	}

	XMLParse(String strFilename) {
		m_strFilename = strFilename;
	}

	public void load() { // load the XML file into m_strXML
	    
		try {
			File file = new File(m_strFilename);
			long length = file.length();
	
			ByteArrayOutputStream XMLBuffer = new ByteArrayOutputStream();
			FileInputStream inStream = new FileInputStream(m_strFilename);
	
			byte readBuffer[] = new byte[CHUNK_SIZE];
			int readLen = 0, iBytesRead = 0;
	
			// Reading stops once the byte count reaches the length reported for the file, or at
			// end of stream. An empty file skips the loop and leaves m_strXML as "".
			while (iBytesRead < length && ((readLen = inStream.read(readBuffer,
					0, CHUNK_SIZE)) != -1)) {
				iBytesRead = iBytesRead + readLen;
				XMLBuffer.write(readBuffer, 0, readLen);
			}
	
			// Decoded once, so a character split across two chunks stays whole.
			m_strXML = XMLBuffer.toString("UTF-8");
			inStream.close();
		} 
		catch (FileNotFoundException  fnfe) {
		    SynchLogger.info("Exception............" + fnfe.getMessage());
		} 
		catch (IOException  ioe) {
            SynchLogger.info("Exception............" + ioe.getMessage());
        } 
		catch (Exception e) 
		{
		    SynchLogger.info("Exception............" + e.getMessage());
		}
        
	}

	protected String getValueFromXml(String Descriptor) // calls the real
	// getValueFromXml to
	// get the Tag value
	{
		return getValueFromXml(m_strXML, Descriptor);
	}

	protected String getValueFromXml(String Descriptor, int ith) {
		return getValueFromXml(m_strXML, Descriptor, ith);
	}

	/**
	 * Find contents b/w tags
	 * 
	 * @param xmlString
	 *            XML string in which to search
	 * @param tag
	 *            Tag value to look for
	 * @return The contents b/w the tags
	 */
	public String getValueFromXml(String xmlString, String tag) {
		int ibeg = 0, iend = 0;

		// Both sides are uppercased, so tags match regardless of case. For "<a>x</a>" and tag "a",
		// ibeg becomes 0+3=3 and iend 4, giving "x".
		ibeg = xmlString.toUpperCase().indexOf(
				"<" + tag.toUpperCase() + ">");
		if (ibeg < 0) {
			return "";
		}
		ibeg = ibeg
				+ ("<" + tag + ">").length();

		iend = xmlString.toUpperCase().indexOf(
				"</" + tag.toUpperCase() + ">");
		if (iend < 0) {
			return "";
		}
		// A closing tag placed before the first opening tag yields "" rather than a reversed
		// substring.
		if (ibeg > iend) {
			return "";
		}
		return (xmlString.substring(ibeg, iend));
	}

	/**
	 * Find the nth set of contents b/w tags
	 * 
	 * @param xmlString
	 *            XML string in which to search
	 * @param tag
	 *            Tag value to look for
	 * @param ith
	 *            'ith' occurence of the tag to be found
	 * @return The contents b/w the specific occurence of the given tags
	 */
	public String getValueFromXml(String xmlString, String tag, int ith) {
		int ix = 0, ibeg = 0, iend = 0;

		// Each search resumes after the previous opening tag. When ith is 0 or less the loop is
		// skipped, and the text runs from index 0 up to the first closing tag.
		for (ix = 0; ix < ith; ix++) {
			ibeg = xmlString.toUpperCase().indexOf(
					"<" + tag.toUpperCase() + ">", ibeg);
			if (ibeg < 0) {
				// This overload signals a missing tag with null, not "".
				return null;
			}
			ibeg = ibeg
					+ ("<" + tag + ">").length();
		}
		iend = xmlString.toUpperCase().indexOf(
				"</" + tag.toUpperCase() + ">", ibeg);
		if (iend < 0) {
			return null;
		}
		return (xmlString.substring(ibeg, iend));
	}

	/**
	 * Find the position of the 'nth' occurance of the given tag inside the
	 * given XML
	 * 
	 * @param xmlString
	 *            XML string in which to search
	 * @param tag
	 *            Tag value to look for
	 * @param ith
	 *            'ith' occurance of the tag to be found
	 * @return The position just after the 'ith' occurrence of the tag, or -1
	 *         if it is not found
	 */
	public int getTagPosition(String xmlString, String tag, int ith) {

		int ix = 0, ibeg = 0;

		String tmpstr = xmlString.toUpperCase();
		String tagstr = tag.toUpperCase();

		for (ix = 0; ix < ith; ix++) {
			// The tag is searched exactly as given, with no angle brackets added. For "<A><A>",
			// tag "<a>" and ith 2, the result is 6.
			ibeg = tmpstr.indexOf(tagstr, ibeg);
			if (ibeg < 0) {
				break;
			}
			ibeg = ibeg + tagstr.length();
		}

		return ibeg;
	}

	/**
	 * Write an XML string to the file
	 * 
	 * @param xmlString
	 *            XML string to be written to file
	 */
	public void store(String xmlString) {
		// Write failures are only logged, so the caller cannot tell whether the file was written.
		try {
			FileOutputStream Outputstream = new FileOutputStream(m_strFilename);
			Outputstream.write(xmlString.getBytes("UTF-8"));
			Outputstream.close();
		} catch (FileNotFoundException e) {
		    SynchLogger.error("xml file is not found");
		} catch (Exception e) {
		    SynchLogger.error("xml Entry not found");
		}
	}
}
