/*
 * Reads Install.ini from the installer's launch folder when install runs and matches each trimmed
 * line by its leading key. A Title line must equal "JavaPOS Driver", and Package and Device values
 * go into installer variables as they are met. A missing or unreadable file is only logged, so the
 * install never fails on it. Uninstall does nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Reads Install.ini from the launch folder and copies its Package and Device values into installer
 * variables.
 */
public class DetermineInstallType extends CustomCodeAction
{
	public boolean bIntegrated = false;
	/**
	 * Holds the last Device value read, because each later Device line overwrites it.
	 */
	public String strSupportDevice = "";
	final String JAVAPOS = "JavaPOS Driver";

	public DetermineInstallType() {
	}


	public void install (com.zerog.ia.api.pub.InstallerProxy ip) throws InstallException {
		System.out.println(">>>Check Install.ini ACTION<<<");
		
		String strLocal = ip.substitute("$INSTALLER_LAUNCH_DIR$");
		String strSeparator = ip.substitute("$/$");
		String strURLFile = strLocal + strSeparator + "Install.ini";
		
		BufferedReader objBufferedReader = null;

		try {
			String strLine = "";
			objBufferedReader = new BufferedReader(new FileReader(strURLFile));
			
			// Keys match by prefix, so a line such as "Devices=A" counts as Device. Lines matching
			// no key are skipped.
			while ((strLine = objBufferedReader.readLine()) != null) {
				// Lines starting with ";" are comments.
				if (strLine.trim().startsWith(";")) {
					continue;
				}
				else if (strLine.trim().startsWith("Title")) {
					// The value is everything after the first "=", trimmed. With no "=", indexOf
					// gives -1 and substring(0) keeps the whole line, so "Title JavaPOS Driver"
					// fails the match.
					int idx = strLine.indexOf("=");
					String strTitle = strLine.substring((idx+1)).trim();
					// A foreign Title stops reading, but variables set from earlier lines stay
					// set; lines after it are never read.
					if (!strTitle.equals(JAVAPOS)) {
						System.out.println("This Install.ini is not for JavaPOS");
						return;
					} else {
						continue;
					}
				}
				else if (strLine.trim().startsWith("Package")) {
					int idx = strLine.indexOf("=");
					String strPackage = strLine.substring((idx+1)).trim();
					// A later Package line overwrites this variable, so the last one wins.
					ip.setVariable("$INSTALLPACKAGE$", strPackage);
					System.out.println("Install package type: "+strPackage);
					continue;
				}
				else if (strLine.trim().startsWith("Device")) {
					int idx = strLine.indexOf("=");
					strSupportDevice = strLine.substring((idx+1)).trim();

					ip.setVariable("$SUPPORTDEVICE$", strSupportDevice);
					System.out.println("Supported devices: "+strSupportDevice);
					continue;
				}
			}
		} catch (FileNotFoundException exp2) {
			System.out.println("DetermineInstallType FileNotFound "+exp2);
		} catch (java.io.IOException exp2) {
			System.out.println("DetermineInstallType IOException "+exp2);
		} finally {
			// Runs after a normal end, the Title return, or an exception.
			if (objBufferedReader != null) {
				try {
					objBufferedReader.close();
				} catch (java.io.IOException exp3) {
					System.out.println("DetermineInstallType IOException "+exp3);
				}
			}
		}

	}

	public void uninstall (com.zerog.ia.api.pub.UninstallerProxy up) throws InstallException {
	
	}

	public java.lang.String getInstallStatusMessage(){
		return null;
	}

	public java.lang.String getUninstallStatusMessage(){
		return null;
	}


}
