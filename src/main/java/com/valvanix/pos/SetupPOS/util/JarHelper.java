package com.valvanix.pos.SetupPOS.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * Opens a jar (SetupXML.jar, SetupRES.jar, ...), reads its entries as streams, adds entries and
 * closes it. Further jars (device jars beside the main one) are searched after the main jar.
 * A jar that does not exist yet but has a folder of the same name on the class path (SetupXML.jar/,
 * SetupRES.jar/, holding the jar's entries) is first built from that folder; where the folder can't
 * be written to, it is built as a temporary file.
 */
public class JarHelper
{
	private final File m_objFile;
	private JarFile m_objJarFile;
	private final List m_objExtraJars = new ArrayList();

	public JarHelper(String strPath) throws SetupPOSException
	{
		m_objFile = new File(strPath);
		m_objJarFile = open(m_objFile);
	}

	/** Opens strPath and the jars named by astrExtraNames in the same folder. */
	public JarHelper(String strPath, String[] astrExtraNames) throws SetupPOSException
	{
		this(strPath);
		File objDir = m_objFile.getAbsoluteFile().getParentFile();
		try
		{
			for (int i = 0; i < astrExtraNames.length; i++)
			{
				File objExtra = new File(objDir, astrExtraNames[i]);
				if (!objExtra.getAbsoluteFile().equals(m_objFile.getAbsoluteFile()))
				{
					m_objExtraJars.add(open(objExtra));
				}
			}
		}
		catch (SetupPOSException e)
		{
			closeJarFile();
			throw e;
		}
	}

	/** The entry as a stream; the caller closes it. */
	public InputStream getEntryInputStream(String strEntry) throws SetupPOSException
	{
		if (m_objJarFile == null)
		{
			throw new SetupPOSException("jar " + m_objFile + " is closed");
		}
		List objJars = new ArrayList();
		objJars.add(m_objJarFile);
		objJars.addAll(m_objExtraJars);
		for (Iterator it = objJars.iterator(); it.hasNext();)
		{
			JarFile objJar = (JarFile)it.next();
			JarEntry objEntry = objJar.getJarEntry(strEntry);
			if (objEntry != null)
			{
				try
				{
					return objJar.getInputStream(objEntry);
				}
				catch (IOException e)
				{
					throw new SetupPOSException(strEntry + ": " + e.getMessage());
				}
			}
		}
		throw new SetupPOSException("entry " + strEntry + " not found in " + m_objFile);
	}

	/** The names of the main jar's entries that start with strPrefix. */
	public String[] getEntryNames(String strPrefix)
	{
		List objNames = new ArrayList();
		if (m_objJarFile != null)
		{
			for (Enumeration e = m_objJarFile.entries(); e.hasMoreElements();)
			{
				String strName = ((JarEntry)e.nextElement()).getName();
				if (strName.startsWith(strPrefix))
				{
					objNames.add(strName);
				}
			}
		}
		return (String[])objNames.toArray(new String[0]);
	}

	/** Puts the files into the main jar under the given entry names, replacing entries of the same name. */
	public void addEntries(File[] aobjFiles, String[] astrEntries) throws SetupPOSException
	{
		Set objNames = new HashSet();
		for (int i = 0; i < astrEntries.length; i++)
		{
			objNames.add(astrEntries[i]);
		}
		File objTemp = new File(m_objFile.getAbsolutePath() + ".tmp");
		try
		{
			Manifest objManifest = m_objJarFile.getManifest();
			try (JarOutputStream out = objManifest == null ? new JarOutputStream(new FileOutputStream(objTemp))
					: new JarOutputStream(new FileOutputStream(objTemp), objManifest))
			{
				for (Enumeration e = m_objJarFile.entries(); e.hasMoreElements();)
				{
					JarEntry objEntry = (JarEntry)e.nextElement();
					String strName = objEntry.getName();
					if (objNames.contains(strName) || strName.equalsIgnoreCase(JarFile.MANIFEST_NAME))
					{
						continue;
					}
					out.putNextEntry(new JarEntry(strName));
					try (InputStream in = m_objJarFile.getInputStream(objEntry))
					{
						in.transferTo(out);
					}
					out.closeEntry();
				}
				for (int i = 0; i < aobjFiles.length; i++)
				{
					out.putNextEntry(new JarEntry(astrEntries[i]));
					try (InputStream in = new FileInputStream(aobjFiles[i]))
					{
						in.transferTo(out);
					}
					out.closeEntry();
				}
			}
			m_objJarFile.close();
			m_objJarFile = null;
			Files.move(objTemp.toPath(), m_objFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			m_objJarFile = new JarFile(m_objFile);
		}
		catch (IOException e)
		{
			objTemp.delete();
			if (m_objJarFile == null)
			{
				try
				{
					m_objJarFile = new JarFile(m_objFile);
				}
				catch (IOException e2)
				{
					Log.warn("could not reopen " + m_objFile + ": " + e2.getMessage());
				}
			}
			throw new SetupPOSException("could not add entries to " + m_objFile + ": " + e.getMessage());
		}
	}

	public void closeJarFile()
	{
		try
		{
			if (m_objJarFile != null)
			{
				m_objJarFile.close();
			}
			for (Iterator it = m_objExtraJars.iterator(); it.hasNext();)
			{
				((JarFile)it.next()).close();
			}
		}
		catch (IOException e)
		{
			Log.warn("could not close " + m_objFile + ": " + e.getMessage());
		}
		m_objJarFile = null;
		m_objExtraJars.clear();
	}

	/** The Implementation-Version of the jar's manifest, "" when the jar or the version is missing. */
	public static String getJarVersion(String strPath)
	{
		try
		{
			JarHelper objJar = new JarHelper(strPath);
			try
			{
				Manifest objManifest = objJar.m_objJarFile.getManifest();
				String strVersion = objManifest == null ? null
						: objManifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				return strVersion == null ? "" : strVersion;
			}
			finally
			{
				objJar.closeJarFile();
			}
		}
		catch (Exception e)
		{
			Log.warn(e.getMessage());
			return "";
		}
	}

	private static JarFile open(File objFile) throws SetupPOSException
	{
		try
		{
			if (!objFile.exists())
			{
				try
				{
					build(objFile.getName(), objFile);
				}
				catch (IOException e)
				{
					// A folder SetupPOS may not write to gets the jar as a temporary file.
					File objTemp = File.createTempFile(objFile.getName(), ".jar");
					objTemp.deleteOnExit();
					build(objFile.getName(), objTemp);
					return new JarFile(objTemp);
				}
			}
			return new JarFile(objFile);
		}
		catch (IOException e)
		{
			throw new SetupPOSException("could not open jar " + objFile + ": " + e.getMessage());
		}
	}

	/**
	 * Builds the missing jar from the class path folder of the same name (SetupXML.jar/), which
	 * holds the jar's entries, its manifest as META-INF/MANIFEST.MF.
	 */
	private static void build(String strName, File objFile) throws IOException, SetupPOSException
	{
		String strManifest = strName + "/" + JarFile.MANIFEST_NAME;
		URL objURL = JarHelper.class.getClassLoader().getResource(strManifest);
		if (objURL == null)
		{
			throw new SetupPOSException(strName + " does not exist");
		}
		Manifest objManifest;
		try (InputStream in = objURL.openStream())
		{
			objManifest = new Manifest(in);
		}
		File objTemp = new File(objFile.getAbsolutePath() + ".tmp");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(objTemp), objManifest))
		{
			if ("file".equals(objURL.getProtocol()))
			{
				Path objRoot = Paths.get(objURL.toURI()).getParent().getParent();
				List objFiles = new ArrayList();
				try (Stream<Path> s = Files.walk(objRoot))
				{
					s.filter(Files::isRegularFile).sorted().forEach(objFiles::add);
				}
				for (Iterator it = objFiles.iterator(); it.hasNext();)
				{
					Path objPath = (Path)it.next();
					String strEntry = objRoot.relativize(objPath).toString().replace(File.separatorChar, '/');
					if (!strEntry.equals(JarFile.MANIFEST_NAME))
					{
						add(out, strEntry, Files.newInputStream(objPath));
					}
				}
			}
			else
			{
				// The folder sits inside a jar on the class path: copy its entries.
				String strOuter = objURL.getPath();
				strOuter = strOuter.substring(0, strOuter.indexOf("!/"));
				try (JarFile objOuter = new JarFile(new File(new URL(strOuter).toURI())))
				{
					for (Enumeration e = objOuter.entries(); e.hasMoreElements();)
					{
						JarEntry objEntry = (JarEntry)e.nextElement();
						String strEntry = objEntry.getName();
						if (strEntry.startsWith(strName + "/") && !objEntry.isDirectory() && !strEntry.equals(strManifest))
						{
							add(out, strEntry.substring(strName.length() + 1), objOuter.getInputStream(objEntry));
						}
					}
				}
			}
		}
		catch (URISyntaxException e)
		{
			objTemp.delete();
			throw new SetupPOSException(e.getMessage());
		}
		Files.move(objTemp.toPath(), objFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Log.info("built " + objFile + " from " + objURL);
	}

	private static void add(JarOutputStream out, String strEntry, InputStream in) throws IOException
	{
		try (InputStream objIn = in)
		{
			out.putNextEntry(new JarEntry(strEntry));
			objIn.transferTo(out);
			out.closeEntry();
		}
	}
}
