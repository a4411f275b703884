/*
 * Gives installer rules a base class where subclasses supply evaluateRule, plus a helper that
 * reads a text file line by line, looking for a given line.
 */
import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public abstract class AbstractWriteFileRule extends CustomCodeRule
{
	public abstract boolean evaluateRule();

	/**
	 * Returns true if any line equals strLine once surrounding whitespace is trimmed from both, so
	 * "  a=b " matches "a=b". A missing or unreadable file gives false.
	 */
	public boolean doesLineExistInFile(String strFileName, String strLine)
	{
		boolean bIsLineExists = false;

		BufferedReader objBufferedReader = null;

		String strReadLine = "";

		try
		{
			objBufferedReader = new BufferedReader(new FileReader(strFileName));

			while ((strReadLine = objBufferedReader.readLine()) != null)
			{
				if (strReadLine.trim().equals(strLine.trim()))
				{
					bIsLineExists = true;
					// Stops at the first match, so later lines are never read.
					break;
				}
			}

		} catch (FileNotFoundException e)
		{
			System.out.println("doesLineExistInFile FileNotFound " + e);
			bIsLineExists = false;
		} catch (IOException e)
		{
			System.out.println("doesLineExistInFile IOException " + e);
			bIsLineExists = false;
		} finally
		{
			// The reader stays null when opening the file failed, so only a reader that was opened
			// gets closed.
			if (objBufferedReader != null)
			{
				try
				{
					objBufferedReader.close();
				} catch (IOException e)
				{
					// A failure while closing is only printed and leaves the result that was
					// already found unchanged.
					System.out.println("doesLineExistInFile IOException " + e);
				}
			}
		}
		return bIsLineExists;
	}
}
