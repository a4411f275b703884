package com.valvanix.upos.check;

import com.valvanix.upos.check.scan.ScanCapStruct;

/**
 * Generic check scanner service of a printer that scans checks on its slip station: monochrome
 * and gray scale scans at 200 dpi, images handed out as TIFF, BMP or JPEG, stored as files in the
 * service's storage directory. The settings file, port and classes come from the entry
 * (ConfigurationFile, PortName, ...) under the physical device name set here.
 */
public class StandardService extends CommonCheckScannerService {

	public StandardService() {
		// device version
		m_strDeviceServiceDescription = "Standard CheckScanner Service Driver, Copyright(c) EXAMPLECORP 2003-2011";
		m_strPhysicalDeviceDescription = "Standard CheckScanner";
		m_strPhysicalDeviceName = "StandardCheckScanner";
	}

	protected void initializeDeviceCapability(CheckScannerProperties objProp, ScanCapStruct objCap) {
		// CHK_CCL_MONO | CHK_CCL_GRAYSCALE; CHK_CIF_TIFF | CHK_CIF_BMP | CHK_CIF_JPEG
		objProp.setCapColor(1 | 2);
		objProp.setCapImageFormat(2 | 4 | 8);
	}
}
