package com.valvanix.upos.disp;

/**
 * Generic customer display service: a 2-line, 20-column character display behind the printer
 * (selected with ESC = 2 by DisplayPortControl), with whole-display blink at a set rate, four
 * brightness levels and up to four text windows that can run a marquee or teletype output. It
 * shows code page 437; it has no reverse attribute, descriptors, custom glyphs, bitmaps or screen
 * modes. The settings file, port and classes come from the entry (PhysicalDevice,
 * ConfigurationFile) as in CommonDisplayService.
 */
public class StandardService extends CommonDisplayService {

	public StandardService() {
		// device version
		m_strDeviceServiceDescription = "Standard LineDisplay Service Driver, Copyright(c) EXAMPLECORP 2003-2011";
		m_strPhysicalDeviceDescription = "Standard LineDisplay";
		m_strPhysicalDeviceName = "StandardDisplay";
	}

	// --- device specific settings ---
	protected void initializePropertyValue() {

		super.initializePropertyValue();

		LineDisplayProperties objProp = (LineDisplayProperties) m_objProperties;

		objProp.setDeviceRows(2);
		objProp.setDeviceColumns(20);
		objProp.setDeviceWindows(4);

		// 1 is DISP_CB_BLINKALL: the blink command of DisplayIOCommand blinks the whole display.
		objProp.setCapBlink(1);
		objProp.setCapBlinkRate(true);
		objProp.setBlinkRate(m_objDisplayPortControl.getBlinkRate());
		objProp.setCapBrightness(true);

		objProp.setCapHMarquee(true);
		objProp.setCapVMarquee(true);
		objProp.setCapICharWait(true);

		objProp.setCharacterSetList(new int[] { 437 });
		objProp.setCharacterSet(437);

		objProp.setCustomGlyphList(new RangeOfCharacters[0]);
		objProp.setScreenModeList(new DisplayScreenMode[0]);
	}
}
