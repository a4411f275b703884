/*
 * Counts the regular files whose names end in ".exe" inside the directory named by the installer
 * variable $PREVIOUS_UNINSTALLER$, for subclasses that supply evaluateRule. Any failure, such as
 * an unset variable or a path that is not a directory, is printed and yields zero.
 */
import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.File;

public abstract class AbstractExecutablesCount extends CustomCodeRule
{
	public abstract boolean evaluateRule();

	public int numberOfExecutables()
	{
		String prevUninstaller;
		File chkDir;
		File fList[];
		int count = 0;
		String extn = ".exe";

		try
		{
			prevUninstaller = (String) ruleProxy.getVariable("$PREVIOUS_UNINSTALLER$");

			chkDir = new File(prevUninstaller);
			fList = chkDir.listFiles();
			for (int i = 0; i < fList.length; i++)
			{
				// Matching is case-sensitive, so "SETUP.EXE" is not counted.
				if (fList[i].isFile() == true && fList[i].getName().endsWith(extn))
				{
					System.out.println("found: " + fList[i].getName());
					++count;
				}
			}

			System.out.println("# of executables: " + count);
		} catch (Exception e)
		{
			System.out.println(e);
			count = 0;
		}
		return count;
	}
}
