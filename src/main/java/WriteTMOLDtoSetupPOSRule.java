public class WriteTMOLDtoSetupPOSRule extends AbstractWriteFileRule{
    /**
	 * Returns true when the TM-OLD line is not yet in SetupPOS.properties.
	 */
	public boolean evaluateRule(){

		// Same SetupPOS.properties path that SetUnitPackageInfoAction reads the device list from.
		String strInstallDir = ruleProxy.substitute("$USER_INSTALL_DIR$");
		String strDivider = ruleProxy.substitute("$/$");
		String strInstallFilename = strInstallDir + strDivider + "SetupPOS" + strDivider + "SetupPOS.properties";

		String strTokenToWrite = "Supported.device.TM-OLD = TM-OLD";

		// True means the TM-OLD line still has to be written.
		return !doesLineExistInFile(strInstallFilename, strTokenToWrite);
	}
}
