package com.valvanix.upos.ej;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Static helpers that pick a Linux or Windows branch from os.name and shell out to df or cmd.exe
 * for free space.
 */
public class DriveInfo
{

	/** Creates a new instance of DriveInfo */
	public DriveInfo()
	{}

	/**
	 * Get the drive volume label.
	 * 
	 * @param path
	 *            path of the electronic journal directory.
	 * @return String Drive volume label: on Linux the part of the path before
	 *         "/ElectronicJournal/", otherwise the first 3 characters.
	 */
	public static String getVolumeLabel( String path )
	{

		String strOSName = null; // OS Name
		try
		{
			strOSName = System.getProperty( "os.name" ); // Get OS Name
		}
		catch ( Exception e )
		{}

		// Only an exact "Linux" takes this branch; any other OS name is handled as a drive-letter
		// path.
		if ( strOSName.equals( "Linux" ) )
		{
			// On Linux the path must contain "/ElectronicJournal/"; otherwise indexOf gives -1 and
			// substring throws.
			path = path.substring( 0, path.indexOf( "/ElectronicJournal/" ) );
			return path;
		}
		else
		{
			// Keeps a drive root such as "C:\" from "C:\ElectronicJournal\x"; a path under 3
			// characters throws.
			path = path.substring( 0, 3 ); // Remove remaining for Drive
			// Letter
		}

		return path;
	}

	/**
	 * Get available free space on the drive.
	 * 
	 * @param path
	 *            path of the electronic journal directory.
	 * @return long available free space, 0 if it cannot be determined.
	 */
	public static long getAvailableFreeSpace( String path )
	{

		// Any failure here, including a null or non-numeric figure from the helpers, ends in the 0
		// return.
		try
		{
			String strOSName = null; // OS Name
			try
			{
				strOSName = System.getProperty( "os.name" ); // Get OS Name
			}
			catch ( Exception e )
			{}

			if ( strOSName.equals( "Linux" ) )
			{
				path = path.substring( 0, path.indexOf( "/ElectronicJournal/" ) );
				path = getSpaceU( path );
				return Long.parseLong( path );
			}
			else
			{
				// Win Drive
				path = path.substring( 0, 1 ); // Remove remaining for Drive
				// Letter
			}

			path = getSpaceW( path );

			return Long.parseLong( path );
		}
		catch ( Exception e )
		{}

		return 0;
	}

	/**
	 * Get Size of the File.
	 * 
	 * @param path
	 *            path of the file.
	 * @return long Size of the file, 0 if unable to get size.
	 */
	public static long getFileSize( String path )
	{
		File file = new File( path );
		return file.length();
	}

	/**
	 * Return whether or not the medium is available.
	 * 
	 * @param path 
	 * 
	 * @return true if the path is an existing directory, false otherwise
	 * 
	 */
	public static boolean isReady( String path )
	{
		File file = new File( path );
		// isDirectory is already false for a missing path, so exists adds nothing.
		if ( file.isDirectory() && file.exists() )
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	// ////////////////////////////////////////////////////////////////////
	// PRIVATE SECTION
	// ////////////////////////////////////////////////////////////////////

	private static String getSpaceU( String path ) throws IOException
	{
		String space = null;
		Process proces = null;

		String[] args = new String[] { "df", path, "-B1" };

		proces = Runtime.getRuntime().exec( args );

		String strWindowsDir_;
		try
		{
			InputStream inputstream = null;
			inputstream = proces.getInputStream();
			BufferedReader bufferedreader = new BufferedReader( new InputStreamReader( inputstream ) );
			String strline = null;
			// the second line of the df output holds the values
			for ( int n = 0; n < 2; n++ )
			{
				strline = bufferedreader.readLine();
			}
			// If df prints fewer than two lines, strline is null, the catch runs and null is
			// returned.
			strline = strline.trim();
			strWindowsDir_ = strline;
			StringTokenizer strtoken = new StringTokenizer( strWindowsDir_, " " );

			// With fewer than 4 fields, space stays null.
			if ( strtoken.countTokens() >= 4 )
			{

				// countTokens shrinks as tokens are consumed, so with 6 fields 3 are skipped and
				// the 4th is returned.
				for ( int i = 0; i < strtoken.countTokens() - 1; i++ )
				{
					strtoken.nextToken();
				}
				space = strtoken.nextToken();
				space = space.trim();
			}
		}
		catch ( Exception execeptionexception )
		{}
		finally
		{
			release( proces );
		}

		return space;
	}

	private static String getSpaceW( String drive ) throws IOException
	{
		Object obj = null;
		// "/-c" prints byte counts without thousands separators, so the figure can go to
		// Long.parseLong.
		String as[] = { "cmd.exe", "/C", "dir /-c", drive + ":" };

		Runtime runtime = Runtime.getRuntime();
		Process process = runtime.exec( as );

		String space = null;

		try
		{
			InputStream inputstream = null;
			inputstream = process.getInputStream();
			BufferedReader bufferedreader = new BufferedReader( new InputStreamReader( inputstream ) );

			for ( String strline = bufferedreader.readLine(); strline != null; strline = bufferedreader.readLine() )
			{
				// Lowercased so "bytes free" matches whatever case dir prints.
				strline = strline.toLowerCase();
				if ( strline.lastIndexOf( "bytes free" ) == -1 )
				{
					continue;
				}
				strline = strline.trim();
				// E.g. "2 dir(s)  123456 bytes free" leaves "2 dir(s)  123456 ", which splits to
				// "2", "dir(s)", "", "123456".
				strline = strline.substring( 0, strline.indexOf( "bytes free" ) );

				// collect the tokens following "dir(s)"
				String[] subString = strline.split( " " );
				boolean dirFlag = false;
				// Every token after "dir(s)" is appended; empty ones from double spaces add
				// nothing, so the example gives "123456". Without "dir(s)" the trim yields "".
				space = " ";
				for ( int i = 0; i < subString.length; i++ )
				{
					if ( subString[i].equals( "dir(s)" ) )
					{
						dirFlag = true;
					}

					if ( dirFlag == true )
					{
						if ( i + 1 < subString.length )
						{
							space = space.concat( subString[i + 1] );
						}
					}

				}

				space = space.trim();
				// Only the first line containing "bytes free" is used.
				break;
			}

		}
		catch ( Exception execeptionexception )
		{}
		finally
		{
			release( process );
		}

		return space;
	}

	private static void release( Process process )
	{
		try
		{
			process.getInputStream().close();
			process.getOutputStream().close();
			process.getErrorStream().close();
		}
		catch ( IOException e )
		{}
		process.destroy();
	}

} // public class DriveInfo
