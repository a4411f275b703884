public class WriteT81ToSetupPOSRule extends AbstractWriteFileRule{
    /**
	 * Returns true when the TM-T81 line is not yet in SetupPOS.properties.
	 */
	public boolean evaluateRule(){

		// Same SetupPOS.properties path that SetUnitPackageInfoAction reads the device list from.
		String strInstallDir = ruleProxy.substitute("$USER_INSTALL_DIR$");
		String strDivider = ruleProxy.substitute("$/$");
		String strInstallFilename = strInstallDir + strDivider + "SetupPOS" + strDivider + "SetupPOS.properties";

		String strTokenToWrite = "Supported.device.TM-T81 = TM-T81";

		// True means the T81 line still has to be written.
		return !doesLineExistInFile(strInstallFilename, strTokenToWrite);
	}
}
