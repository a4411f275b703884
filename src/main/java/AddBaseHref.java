/*
 * Edits two installed HTML start pages so each gains a base element pointing at its own file
 * location, by generating a bash script of sed commands and running it. install first stores
 * $USER_INSTALL_DIR$ in a static field that getShellScript reads, so that value must be set before
 * any script text is built. The script is written as chghtml.sh in the $prop.user.dir$ directory,
 * made executable with chmod and run, waiting for each process to finish. For the zh_CN locale a
 * second script, chghtml2.sh, does the same for the Chinese pages. Failures are printed, not
 * rethrown.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class AddBaseHref extends CustomCodeAction
{
	/**
	 * Static, so it is shared by all instances; install assigns it before getShellScript uses it.
	 */
	private static String m_strOthersDefaultFolder = null;

	private final String strFileSeparator = System.getProperty("file.separator");

	public AddBaseHref()
	{
		super();
	}

	public void install(InstallerProxy ip)
	{
		m_strOthersDefaultFolder = ip.substitute("$USER_INSTALL_DIR$");
		// If this variable is unset, the zh_CN test below throws and the outer catch prints it,
		// after the first script has already run.
		String installerLocale = (String) ip.getVariable("$INSTALLER_LOCALE$");

		try
		{
			String strChgHtmlFilePath = ip.substitute("$prop.user.dir$") + this.strFileSeparator + "chghtml.sh";
			BufferedWriter chgHtmlWriter = new BufferedWriter(new FileWriter(strChgHtmlFilePath));
			chgHtmlWriter.write("#!/bin/bash\n");
			chgHtmlWriter.write(this.getShellScript("Documentation", "index.htm"));
			chgHtmlWriter.write(this.getShellScript("Samples", "INDEX.HTM"));
			chgHtmlWriter.close();

			// The file made by FileWriter is not executable, and running the script by its path
			// needs that permission.
			Process chgHtmlChmodProcess = Runtime.getRuntime().exec(new String[]{"chmod", "a+x", strChgHtmlFilePath});
			// Waiting makes sure the permission is in place before the script is started.
			chgHtmlChmodProcess.waitFor();

			Process chgHtmlScriptProcess = Runtime.getRuntime().exec(new String[]{strChgHtmlFilePath});
			chgHtmlScriptProcess.waitFor();

			// Create chghtml2.sh as well as chghtml.sh for display Chinese language homepage.
			if (installerLocale.equals("zh_CN"))
			{
				try
				{
					String strChgHtmlSC_FilePath = ip.substitute("$prop.user.dir$") + this.strFileSeparator
							+ "chghtml2.sh";
					BufferedWriter chgHtmlSC_Writer = new BufferedWriter(new FileWriter(strChgHtmlSC_FilePath));
					chgHtmlSC_Writer.write("#!/bin/bash\n");
					chgHtmlSC_Writer.write(this.getShellScript("Documentation", "index_SC.htm"));
					chgHtmlSC_Writer.write(this.getShellScript("Samples", "INDEX_SC.HTM"));
					chgHtmlSC_Writer.close();

					Process chgHtmlSC_ChmodProcess = Runtime.getRuntime().exec(
							new String[]{"chmod", "a+x", strChgHtmlSC_FilePath});
					chgHtmlSC_ChmodProcess.waitFor();

					Process chgHtmlSC_ScriptProcess = Runtime.getRuntime().exec(new String[]{strChgHtmlSC_FilePath});
					chgHtmlSC_ScriptProcess.waitFor();
				} catch (Exception e2)
				{
					System.out.println(e2);
				}
			}
		} catch (Exception e)
		{
			System.out.println(e);
		}
	}

	private String getShellScript(String strTopHTMLFolder, String strTopHTMLFile)
	{
		String strShellCommand = "";

		String strSedOption = shellQuote("/<title>/a\\<base href=\\\"file:" + this.strFileSeparator + this.strFileSeparator
				+ AddBaseHref.m_strOthersDefaultFolder + this.strFileSeparator + strTopHTMLFolder
				+ this.strFileSeparator + strTopHTMLFile + "\\\">");

		String strHTMLFileName = AddBaseHref.m_strOthersDefaultFolder + this.strFileSeparator + strTopHTMLFolder
				+ this.strFileSeparator + strTopHTMLFile;

		String strTempFileName = AddBaseHref.m_strOthersDefaultFolder + this.strFileSeparator + strTopHTMLFolder
				+ this.strFileSeparator + "temp.html";

		strShellCommand += "\nsed " + strSedOption + " " + shellQuote(strHTMLFileName) + " > "
				+ shellQuote(strTempFileName);
		// Output goes through a temp file because the shell truncates a redirect target before sed
		// reads it, which would empty the page.
		strShellCommand += "\nmv -f " + shellQuote(strTempFileName) + " " + shellQuote(strHTMLFileName);

		return strShellCommand;
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell takes
	 * it literally; it's becomes 'it'\''s'.
	 */
	private static String shellQuote(String strValue)
	{
		return "'" + strValue.replace("'", "'\\''") + "'";
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @param installerProxy
	 */
	public void uninstall(UninstallerProxy installerProxy) throws InstallException
	{
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @return null
	 */
	public String getInstallStatusMessage()
	{
		return null;
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @return null
	 */
	public String getUninstallStatusMessage()
	{
		return null;
	}
}
