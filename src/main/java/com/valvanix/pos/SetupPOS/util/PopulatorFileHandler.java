package com.valvanix.pos.SetupPOS.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Reads and sets the jpos.config.populatorFile that JavaPOS uses. JavaPOS reads it from
 * jpos/res/jpos.properties on the class path; that file lives inside a jar (the JavaPOS jar the
 * installer places) or as a plain file in a class path folder.
 * A path handed in names the jar, the folder that holds jpos/res/jpos.properties, or the
 * jpos.properties file itself. get(String) returns the value as written in the file;
 * decode(String) turns it into the plain path.
 */
public class PopulatorFileHandler
{
	public static final String PROPERTIES = "jpos/res/jpos.properties";
	public static final String KEY = "jpos.config.populatorFile";

	/** The populator file JavaPOS reads now (decoded), "" when none is set or it can't be read
	    (set() then reports why). */
	public static String get()
	{
		try
		{
			String strPath = findPropertiesLocation();
			return strPath == null ? "" : decode(get(strPath));
		}
		catch (SetupPOSException e)
		{
			return "";
		}
	}

	/** Registers strXMLFile as the populator file JavaPOS reads. */
	public static void set(String strXMLFile) throws SetupPOSException
	{
		String strPath = findPropertiesLocation();
		if (strPath == null)
		{
			throw new SetupPOSException(PROPERTIES + " is not on the class path.");
		}
		set(strXMLFile, strPath);
	}

	/** The raw (encoded) populator file value of the jpos.properties at strPath, "" when not set. */
	public static String get(String strPath) throws SetupPOSException
	{
		String strText = read(strPath);
		if (strText == null)
		{
			return "";
		}
		String[] lines = strText.split("\r\n|\r|\n", -1);
		for (int i = 0; i < lines.length; i++)
		{
			String strValue = valueOf(lines[i]);
			if (strValue != null)
			{
				return strValue;
			}
		}
		return "";
	}

	/** Sets the populator file of the jpos.properties at strPath to strXMLFile, keeping its other lines. */
	public static void set(String strXMLFile, String strPath) throws SetupPOSException
	{
		String strText = read(strPath);
		String strLine = KEY + "=" + encode(strXMLFile);
		StringBuilder objText = new StringBuilder();
		boolean bFound = false;
		if (strText != null && strText.length() > 0)
		{
			String[] lines = strText.split("\r\n|\r|\n", -1);
			int iCount = lines.length;
			if (lines[iCount - 1].length() == 0)
			{
				iCount--;
			}
			for (int i = 0; i < iCount; i++)
			{
				if (valueOf(lines[i]) != null)
				{
					objText.append(strLine);
					bFound = true;
				}
				else
				{
					objText.append(lines[i]);
				}
				objText.append('\n');
			}
		}
		if (!bFound)
		{
			objText.append(strLine).append('\n');
		}
		write(strPath, objText.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Undoes the properties-file escaping of a raw value. */
	public static String decode(String strValue)
	{
		if (strValue == null)
		{
			return "";
		}
		Properties objProps = new Properties();
		try
		{
			objProps.load(new StringReader("k=" + strValue));
		}
		catch (IOException e)
		{
			return strValue;
		}
		return objProps.getProperty("k", "");
	}

	static String encode(String strValue)
	{
		StringBuilder objOut = new StringBuilder();
		for (int i = 0; i < strValue.length(); i++)
		{
			char c = strValue.charAt(i);
			if (c == '\\' || c == ':' || c == '=' || c == '#' || c == '!' || (c == ' ' && i == 0))
			{
				objOut.append('\\').append(c);
			}
			else if (c < 0x20 || c > 0x7e)
			{
				objOut.append(String.format("\\u%04X", (int)c));
			}
			else
			{
				objOut.append(c);
			}
		}
		return objOut.toString();
	}

	/** The raw value when the line sets the populator file, else null. */
	private static String valueOf(String strLine)
	{
		String strTrim = strLine.replaceAll("^\\s+", "");
		if (!strTrim.startsWith(KEY))
		{
			return null;
		}
		String strRest = strTrim.substring(KEY.length());
		if (strRest.length() > 0 && "=: \t".indexOf(strRest.charAt(0)) < 0)
		{
			return null;
		}
		strRest = strRest.replaceAll("^[ \\t]*[=:]?[ \\t]*", "");
		return strRest.trim();
	}

	/** Where JavaPOS finds jpos/res/jpos.properties: the jar or the file, null if nowhere. */
	private static String findPropertiesLocation() throws SetupPOSException
	{
		URL objURL = PopulatorFileHandler.class.getClassLoader().getResource(PROPERTIES);
		if (objURL == null)
		{
			return null;
		}
		String strURL = URLDecoder.decode(objURL.toString().replace("+", "%2B"), StandardCharsets.UTF_8);
		if (strURL.startsWith("jar:file:"))
		{
			return strURL.substring("jar:file:".length(), strURL.indexOf("!/"));
		}
		if (strURL.startsWith("file:"))
		{
			return strURL.substring("file:".length());
		}
		throw new SetupPOSException("Cannot write " + strURL);
	}

	/** The jpos.properties file a folder or file path means, null when strPath names a jar. */
	private static File propertiesFile(File objFile)
	{
		if (objFile.isDirectory())
		{
			return new File(objFile, PROPERTIES);
		}
		return isJar(objFile) ? null : objFile;
	}

	private static boolean isJar(File objFile)
	{
		String strName = objFile.getName().toLowerCase();
		return strName.endsWith(".jar") || strName.endsWith(".zip");
	}

	/** The text of the jpos.properties, null when there is none. */
	private static String read(String strPath) throws SetupPOSException
	{
		File objFile = new File(strPath);
		try
		{
			File objProps = propertiesFile(objFile);
			if (objProps != null)
			{
				if (!objProps.exists())
				{
					return null;
				}
				try (InputStream in = new FileInputStream(objProps))
				{
					return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
				}
			}
			try (ZipFile objZip = new ZipFile(objFile))
			{
				ZipEntry objEntry = objZip.getEntry(PROPERTIES);
				if (objEntry == null)
				{
					return null;
				}
				try (InputStream in = objZip.getInputStream(objEntry))
				{
					return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
				}
			}
		}
		catch (IOException e)
		{
			throw new SetupPOSException(strPath + ": " + e.getMessage());
		}
	}

	private static void write(String strPath, byte[] data) throws SetupPOSException
	{
		File objFile = new File(strPath);
		try
		{
			File objProps = propertiesFile(objFile);
			if (objProps != null)
			{
				if (objProps.getParentFile() != null)
				{
					objProps.getParentFile().mkdirs();
				}
				try (OutputStream out = new FileOutputStream(objProps))
				{
					out.write(data);
				}
				return;
			}
			// A jar is rewritten beside itself with the new entry, then put in its place.
			File objTemp = new File(objFile.getAbsolutePath() + ".tmp");
			try (ZipFile objZip = new ZipFile(objFile);
				 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(objTemp)))
			{
				Enumeration<? extends ZipEntry> entries = objZip.entries();
				while (entries.hasMoreElements())
				{
					ZipEntry objEntry = entries.nextElement();
					if (objEntry.getName().equals(PROPERTIES))
					{
						continue;
					}
					out.putNextEntry(new ZipEntry(objEntry.getName()));
					try (InputStream in = objZip.getInputStream(objEntry))
					{
						in.transferTo(out);
					}
					out.closeEntry();
				}
				out.putNextEntry(new ZipEntry(PROPERTIES));
				out.write(data);
				out.closeEntry();
			}
			if (!objFile.delete() || !objTemp.renameTo(objFile))
			{
				throw new IOException("cannot replace " + objFile);
			}
		}
		catch (IOException e)
		{
			throw new SetupPOSException(strPath + ": " + e.getMessage());
		}
	}
}
