/*
 * Static logger shared by the whole program. start() reads the level, the screen flag and an
 * optional log file from SetupPOSProps once. Every level method then goes through the synchronized
 * write(), which stamps the message with the time and level name and prints it to the file and/or
 * standard output. stop() closes the file and turns logging off until start() is called again.
 */
package com.valvanix.pos.SetupPOS.util;

import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The SetupPOS log. start() reads the Log.* keys of SetupPOS.properties: the file name, the level
 * (1 fatal, 2 error, 3 warning, 4 info, 5 trace/debug/out), the size in KB at which the file is
 * started over, and whether to print to the file and/or the screen. Calls before start() or after
 * stop() do nothing.
 */
public class Log
{
	public static final int FATAL = 1;
	public static final int ERROR = 2;
	public static final int WARN = 3;
	public static final int INFO = 4;
	public static final int TRACE = 5;

	/**
	 * Indexed directly by the level constants 1..5, so slot 0 is only a placeholder.
	 */
	private static final String[] LEVEL_NAMES = { "", "FATAL", "ERROR", "WARN", "INFO", "TRACE" };

	private static boolean m_bStarted = false;
	private static int m_iLevel = WARN;
	private static boolean m_bScreen = false;
	private static PrintStream m_objFile = null;

	public static synchronized void start()
	{
		if (m_bStarted)
		{
			return;
		}
		SetupPOSProps objProps = SetupPOSProps.getInstance();
		try
		{
			m_iLevel = objProps.getInt(SetupPOSProps.LOGLEVEL);
			m_bScreen = objProps.getBoolean(SetupPOSProps.LOGPRINTTOSCREEN);
			if (objProps.getBoolean(SetupPOSProps.LOGPRINTTOFILE))
			{
				File objLogFile = new File(objProps.getString(SetupPOSProps.LOGNAME));
				// The file is appended to while it is smaller than LOGSIZE KB and truncated
				// otherwise. With LOGSIZE 512 the limit is 524288 bytes, so a 600000-byte file
				// gives bAppend false and the log starts empty.
				boolean bAppend = objLogFile.length() < objProps.getLong(SetupPOSProps.LOGSIZE) * 1024;
				try
				{
					m_objFile = new PrintStream(new FileOutputStream(objLogFile, bAppend), true, "UTF-8");
				}
				catch (IOException e)
				{
					// m_objFile stays null, so logging continues with screen output only.
					System.err.println("SetupPOS: cannot open log " + objLogFile + ": " + e.getMessage());
				}
			}
		}
		catch (SetupPOSException e)
		{
			System.err.println("SetupPOS: log settings: " + e.getMessage());
		}
		finally
		{
			objProps.release();
		}
		// Set even when reading the settings failed. Values read before the failure are kept, the
		// rest keep their defaults (WARN, no screen, no file), and further start() calls return at
		// once until stop().
		m_bStarted = true;
	}

	public static synchronized void stop()
	{
		m_bStarted = false;
		if (m_objFile != null)
		{
			m_objFile.close();
			m_objFile = null;
		}
	}

	public static void fatal(Object objMessage) { write(FATAL, objMessage); }
	public static void error(Object objMessage) { write(ERROR, objMessage); }
	public static void err(Object objMessage) { write(ERROR, objMessage); }
	public static void warn(Object objMessage) { write(WARN, objMessage); }
	public static void info(Object objMessage) { write(INFO, objMessage); }
	public static void trace(Object objMessage) { write(TRACE, objMessage); }
	public static void debug(Object objMessage) { write(TRACE, objMessage); }
	public static void out(Object objMessage) { write(TRACE, objMessage); }
	/** An exception that is deliberately not handled. */
	public static void ignore(Object objMessage) { write(TRACE, "ignored: " + objMessage); }

	/** Writes the Java system properties, sorted, at info level. */
	public static void printJavaProperties()
	{
		TreeMap objSorted = new TreeMap(System.getProperties());
		for (Iterator it = objSorted.keySet().iterator(); it.hasNext();)
		{
			Object objKey = it.next();
			write(INFO, objKey + "=" + objSorted.get(objKey));
		}
	}

	private static synchronized void write(int iLevel, Object objMessage)
	{
		// Lower numbers are more severe. With m_iLevel 3, WARN (3) and ERROR (2) are written,
		// while INFO (4) and TRACE (5) are dropped.
		if (!m_bStarted || iLevel > m_iLevel)
		{
			return;
		}
		String strLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " "
				+ LEVEL_NAMES[iLevel] + " " + objMessage;
		if (m_objFile != null)
		{
			m_objFile.println(strLine);
			// Stack traces go only to the file and only at FATAL or ERROR; the screen always gets
			// the single line.
			if (objMessage instanceof Throwable && iLevel <= ERROR)
			{
				((Throwable)objMessage).printStackTrace(m_objFile);
			}
		}
		if (m_bScreen)
		{
			System.out.println(strLine);
		}
	}
}
