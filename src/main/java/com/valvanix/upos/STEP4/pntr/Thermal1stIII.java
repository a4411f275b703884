/*
 * JavaPOS printer service for one receipt station, built on Thermal1stII and adding
 * electronic-journal routing. The initialize and update methods fill PrinterCommonProperties, the
 * capability struct and the station settings with fixed head values, shaped by XML settings (paper
 * size, two-color, characters per line) or by device settings read back. The public print methods
 * set m_IsWriteToEJ for station 2 around their superclass call. sendOutputData passes that flag
 * and the current statistics on with each OutputDataStruct, and refuses output while an EJ
 * asynchronous output is running. createOutputInstance and deleteOutputInstance build and tear
 * down the writer, the data queue and the async thread.
 */
package com.valvanix.upos.STEP4.pntr;

import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.ej.cmd.PrinterLock;
import com.valvanix.upos.pntr.ImageCommandInfo;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncThread;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToServiceEJ;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputToPrinterFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.upos.pntr.UPOSPOSPrinterConst;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;

import java.awt.Dimension;
import java.awt.Rectangle;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

public class Thermal1stIII extends Thermal1stII implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/**
	 * Read by sendOutputData to tag outgoing data for the electronic journal. The print and
	 * directIO entry points set it before their superclass call and clear it once that call
	 * returns.
	 */
	protected	boolean	m_IsWriteToEJ = false;
	protected	PrinterLock	m_PrinterLock = null;
	

	public Thermal1stIII() {
		super();
		m_strDeviceServiceDescription	= "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) EXAMPLE CORPORATION 2005";
		m_strPhysicalDeviceDescription	= "EXAMPLE TM-T88IV Printer";

		m_iDevelopmentStart = 2005;

	}
	
	/**
	 * Maps the device character-set code (1, 2, 4, 8, 16) to a code page and writes it to both the
	 * UPOS properties and the printer setting. Code 16 reports 936 through the properties but
	 * gives the printer setting 18030, and it also sets bit 0x10 of m_iSupportFunction. Any other
	 * code changes no property and leaves iCodePage at 437. The code page then picks the default
	 * international character, unless the XML set one.
	 */
	protected void setCharacterSetProperties(int iCharacterSet) {
		int		iCodePage = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		switch (iCharacterSet) {
		case 1:
			iCodePage = 437;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(437);
			objProperties.setCapCharacterSet(998);
			m_objPrinterSetting.setCharacterSet(437);
			break;
		case 2:		// KANJI
			iCodePage = 932;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(932);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(932);
			break;
		case 4:		// BIG5
			iCodePage = 950;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(950);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(950);
			break;
		case 8:		// GB10
			iCodePage = 936;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(936);
			break;
		case 16:		// GBK
			iCodePage = 936;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(18030);
			
			m_iSupportFunction |= 0x10;
			break;

		}

		if (!m_bXmlUsedInterCharacterSet) {
			//Set the default characterset for each country.
			int	iIntCharConst = getInternalCharConst(iCodePage);
			m_objPrinterSetting.setInternationalCharacter(iIntCharConst);
		}
	}

	/**
	 * Rebuilds the receipt properties from the values the device reported. Device setting 2 gives
	 * the character set, 1 the utility flags (bit 0x0002 means two-color) and 3 the paper. The
	 * results go into the properties and m_objCapStruct, and a clone of the printer setting
	 * becomes m_objDeviceSetting. The method ends by updating the lines to the paper cut.
	 */
	protected void updateProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		final int	iStation = 0;
		int	iPrintWidthDots = 0;
		// 1662 dots for single-color paper; the two-color branch halves it to 831.
		int	iPrintHeightDots = 1662;	/* dots	*/

		//Get	the	character set
		setCharacterSetProperties((Integer)m_objPrinterInit.getDeviceSetting(2));

		// The low 16 bits divided by 100 choose the paper case. 5800 gives 58 and takes the 58 mm
		// branch; 8000, or anything unmatched such as 7600 (76), takes the 80 mm branch through
		// default.
		Integer	iHardwarePaper = (Integer)m_objPrinterInit.getDeviceSetting(3); 
		//Get	the	initialize setting.
		Integer	 iUtilityInfo = (Integer)m_objPrinterInit.getDeviceSetting(1);

		//Two-color printing?
		if ((iUtilityInfo.intValue() & 0x0002) == 0x0002) {
			iPrintHeightDots	= 831;		/* dots	*/
			objProperties.setCapStn2Color(true, iStation);
			objProperties.setCapStnColor(3, iStation);
		} else {
			objProperties.setCapStn2Color(false, iStation);
			objProperties.setCapStnColor(1, iStation);
		}
		
		m_objCapStruct.setMaxPageHeight(iPrintHeightDots, iStation);

		//Get	the	paper width.
		switch ((iHardwarePaper.intValue() & 0xffff)/100) {
		case 58:	// 58 mm
			// Font index 1 is Font B, 9 dots wide, against 12 dots for Font A, so more characters
			// fit on a line. 360 dots gives 360/12 = 30 or 360/9 = 40 characters, and 512 dots
			// gives 42 or 56.
			if (m_aobjStationSetting[iStation].getFontIndex()	== 1) {
				objProperties.setStnLineChars(40, iStation);	/* characters */
			} else {
				objProperties.setStnLineChars(30, iStation);	/* characters */
			}
			//Update the list of characters per line of ReceiptPrinter.
			objProperties.setStnLineCharsList("30,40", iStation); /*characters*/
			iPrintWidthDots	= 360;		/* dots	*/

			objProperties.setStnLineWidth(360, iStation);
			objProperties.setStnSidewaysMaxLines(12, iStation);	/* lines */
			break;
			
		case 80:	// 80 mm
		default:
			if (m_aobjStationSetting[iStation].getFontIndex()	== 1) {
				objProperties.setStnLineChars(56, iStation);	/* characters */
			} else {
				objProperties.setStnLineChars(42, iStation);	/* characters */
			}
			//Update the list of characters per line of ReceiptPrinter.
			objProperties.setStnLineCharsList("42,56", iStation); /*characters*/
			iPrintWidthDots	= 512;		/* dots	*/

			objProperties.setStnLineWidth(512, iStation);
			objProperties.setStnSidewaysMaxLines(17, iStation);	/* lines */
			break;
		}

		//Set the base position of	the	printing area to the current mode.
		objProperties.setPageModeArea(new Dimension(iPrintWidthDots, iPrintHeightDots), iStation);

		//Set the	area of	max	char on the	sideway	mode.
		updateSidewaysMaxLines(iStation);
		updateSidewaysMaxChars(iStation);

		// These values are set on m_objPrinterSetting before the clone below, so the
		// device-setting snapshot also has buffering off, typeface 0 and station 0.
		m_objPrinterSetting.setIndependentProperties(1280L);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStation);
		// The clone keeps m_objDeviceSetting separate from m_objPrinterSetting, so later changes
		// to the printer setting do not alter it.
		m_objDeviceSetting	= (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		//Set the	characters per line	to the paper cutting	setting.
		updateRecLinesToPaperCut();
		
	}
	
	/**
	 * Sets the receipt capabilities and defaults from the XML configuration alone. The defaults
	 * assume 80 mm single-color paper: 42 characters, 512 dots wide, 1662 dots high, 138 sideways
	 * characters. A 58 mm paper size narrows this to 30 characters and 360 dots; two-color halves
	 * the height to 831 and the sideways characters to 69. Last, the XML characters-per-line and
	 * line-spacing values override what was set. For example, 58 mm two-color paper gives a
	 * page-mode area of 360 x 831.
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int	iStation = 0;
		objProperties.setCapStn2Color(false, iStation);
		objProperties.setCapStnBarCode(true, iStation);
		objProperties.setCapStnBitmap(true, iStation);
		objProperties.setCapStnBold(true, iStation);
		objProperties.setCapStnCartridgeSensor(0, iStation);
		objProperties.setCapStnColor(1, iStation);
		objProperties.setCapStnDhigh(true, iStation);
		objProperties.setCapStnDwide(true, iStation);
		objProperties.setCapStnDwideDhigh(true, iStation);
		objProperties.setCapStnEmptySensor(true, iStation);
		objProperties.setCapStnItalic(false, iStation);
		objProperties.setCapStnLeft90(true, iStation);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStation);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStation);
		objProperties.setCapStnRight90(true, iStation);
		objProperties.setCapStnRotate180(true, iStation);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStation);
		objProperties.setCapStnPageMode(true, iStation);

		objProperties.setStnBarCodeRotationList(new int[]{1, 257, 258, 259}, iStation);
		objProperties.setStnBitmapRotationList(new int[]{1, 257, 258, 259}, iStation);
		objProperties.setStnCartridgeState(268435456, iStation);
		objProperties.setStnCurrentCartridge(1, iStation);
		objProperties.setStnEmpty(false, iStation);
		objProperties.setStnLetterQuality(false, iStation);
		objProperties.setStnLineChars(42, iStation);	/* characters */

		//Update the list of characters per line of ReceiptPrinter.
		objProperties.setStnLineCharsList("42,56", iStation); /* characters */

		objProperties.setStnLineHeight(24, iStation);
		objProperties.setStnLineSpacing(30, iStation);
		objProperties.setStnLineWidth(512, iStation);
		objProperties.setStnNearEnd(false, iStation);
		objProperties.setStnSidewaysMaxChars(138, iStation);
		objProperties.setStnSidewaysMaxLines(17, iStation);	/* lines */
		// Page mode initialize for UnifiedPOS.
		objProperties.setPageModeDescriptor(15,
											iStation);
		objProperties.setPageModePrintDirection(1,
												iStation);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0),iStation);
		objProperties.setPageModeHorizontalPosition(0, iStation);
		objProperties.setPageModeVerticalPosition(0, iStation);
		objProperties.setRecLinesToPaperCut(5);
		
		int iPrintWidthDots = 512;		/* dots	*/
		int iPrintHeightDots = 1662;	/* dots	*/
		// Only 58 changes anything; 80 and every other size keep the 80 mm values set above.
		switch (m_iXmlRecPaperSize) {
		case 58:	//58 mm.
			objProperties.setStnLineChars(30, iStation);	/* characters */
			//Update the list of characters per line of ReceiptPrinter.
			objProperties.setStnLineCharsList("30,40", iStation); /* characters */

			objProperties.setStnLineWidth(360, iStation);
			iPrintWidthDots = 360;		/* dots	*/
			objProperties.setStnSidewaysMaxLines(12, iStation);	/* lines */
			break;
			
		case 80:	//80 mm.
		default:	//80 mm
			
			break;
		}
		
		if (m_bXmlTwoColor) {
			objProperties.setStnSidewaysMaxChars(69, iStation);
			objProperties.setCapStn2Color(true, iStation);
			objProperties.setCapStnColor(3, iStation);
			iPrintHeightDots = 831;		/* dots	*/
		} else {
			objProperties.setStnSidewaysMaxChars(138, iStation);
		}
		objProperties.setPageModeArea(new Dimension(iPrintWidthDots, iPrintHeightDots), 
									  iStation);
		
		objProperties.setRecLinesToPaperCut(5);

		m_aobjStationSetting[iStation].setFontIndex(0);
		m_aobjStationSetting[iStation].setAlignment(-1);
		m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setCurrentCharHeight(24);
		m_aobjStationSetting[iStation].setCurrentCharWidth(12);
		m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setLeftMargin(0);
		m_aobjStationSetting[iStation].setLetterQuality(0);
		m_aobjStationSetting[iStation].setLineHeight(24);
		m_aobjStationSetting[iStation].setLineSpacing(30);
		m_aobjStationSetting[iStation].setRotationMode(1);
		
		// Called once the station setting fields above are filled, and before the XML overrides
		// below adjust the line characters and spacing.
		setPrinterSetting(iStation);
		
		//Update the characters per line by the setting.
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// An empty string means no XML value. Any other string must be a decimal integer,
			// since Integer.parseInt throws NumberFormatException otherwise and this method does
			// not catch it.
			final int iLineChars = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iLineChars, iStation);
			try {
				// A JposException from setLineChars is ignored, so the property keeps iLineChars
				// even if that call rejected it.
				setLineChars(iStation, iLineChars);
			} catch(JposException objBaseError) {
			}
			
			// Only exactly 56 moves the station to font index 1; any other value, 40 included,
			// leaves font 0.
			if (iLineChars == 56) {
				m_aobjStationSetting[iStation].setFontIndex(1);
			}
		}

		
		//Update the line spacing by the setting.
		if (m_iXmlRecLineSpacing != -1) {
			// -1 means no line spacing was configured in the XML.
			final int iLineSpacing = m_iXmlRecLineSpacing;
			
			objProperties.setStnLineSpacing(iLineSpacing, iStation);
			try {
				setLineSpacing(iStation, iLineSpacing, false);
			} catch(JposException objBaseError) {
			}
		}
	}

	/**
	 * Fills m_objCapStruct for station 0 with fixed head metrics: 180 dpi on both axes, Font A
	 * 12x24, Font B 9x17, kanji 24x24, baseline 21 and a 145-dot head-to-cutter distance. It hands
	 * the struct to the station's command setter and then clears every command string, except page
	 * print, which is set to the single character 0x0c. getCommandCreator repeats these values for
	 * a simulated setter.
	 */
	protected void initializeRecUsingCommand () throws JposException {
		final int iStation = 0;
		//Initialize each item of properties.
		m_objCapStruct.setDefaultCharHeight(24, iStation);
		m_objCapStruct.setDefaultCharWidth(12, iStation);
		m_objCapStruct.setCapAlignment(true, iStation);
		m_objCapStruct.setBaseLineDots(21, iStation);
		m_objCapStruct.setCapLeftMargin(true, iStation);
		m_objCapStruct.setCapReverseVideo(true, iStation);
		m_objCapStruct.setCapShading(false, iStation);
		m_objCapStruct.setCutterType(32, iStation);	/* half cutter	*/
		m_objCapStruct.setDistanceHeadToCutter(145, iStation);	/* dots	*/ //TM-T88IV
		m_objCapStruct.setDistanceStampToCutter(0, iStation);	/* dots	*/ //Not available.
		m_objCapStruct.setFixedKanjiFont(0, iStation);			/* fixed kanji font */
		m_objCapStruct.setHeadType(3, iStation);				/* 12*24 head */
		m_objCapStruct.setKanjiFontNumber(1, iStation);			/* kanji font	number */
		m_objCapStruct.setLineSpacingMax(255, iStation);
		m_objCapStruct.setLineSpacingMin(1, iStation);
		m_objCapStruct.setMaxTimesFontHeight(8, iStation);
		m_objCapStruct.setMaxTimesFontWidth(8, iStation);
		m_objCapStruct.setPrintDpiX(180, iStation); //DPI of	x axis
		m_objCapStruct.setPrintDpiY(180, iStation); //DPI of	y axis
		m_objCapStruct.setReverseFeedMax(0, iStation);
		m_objCapStruct.setStationPresent(true, iStation);
		m_objCapStruct.setUnderLineThicknessMax(2, iStation); //	1 or 2 dots.
		int	iPrintWidthDots = 0;
		int	iPrintHeightDots = 1662;	// dots
		
		//Set the page height of the "Receipt" printing parameters.
		if (m_bXmlTwoColor) {
			// Two-color halves the page height, as in updateProperties and
			// initializeReceiptProperties.
			iPrintHeightDots = 831; //	dots
		} else {
			iPrintHeightDots = 1662; // dots
		}
		m_objCapStruct.setMaxPageHeight(iPrintHeightDots, iStation);
		
		CharacterInformationStruct objCharInfo	= new	CharacterInformationStruct();
		objCharInfo.setFontType(0);
		objCharInfo.setWidth(12); //	dots
		objCharInfo.setHeight(24); //	dots
		objCharInfo.setUnit(0); //	dots
		objCharInfo.setKanjiWidth(24); //	dots
		objCharInfo.setKanjiHeight(24); //	dots
		objCharInfo.setKanjiUnit(0); //	dots
		
		CharacterInformationStruct objCharInfo2	= (CharacterInformationStruct)objCharInfo.clone();
		objCharInfo2.setFontType(1);
		objCharInfo2.setWidth(9); //	dots
		objCharInfo2.setHeight(17); //	dots
		objCharInfo2.setUnit(0); //	dots
		
		m_objCapStruct.setFontInfo(objCharInfo, 0, iStation); //	Font A
		m_objCapStruct.setFontInfo(objCharInfo2, 1, iStation); //	Font B

		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

		//Initialize each setting of	the	ESC	command	for	RecReceiptPrinter instance.
		try {
			m_aobjCommandSetter[iStation].setCommandAlignment("");
			m_aobjCommandSetter[iStation].setCommandBold("");
			m_aobjCommandSetter[iStation].setCommandClearData("");
			m_aobjCommandSetter[iStation].setCommandClearError("");
			m_aobjCommandSetter[iStation].setCommandCodepage("");
			m_aobjCommandSetter[iStation].setCommandColor("");
			m_aobjCommandSetter[iStation].setCommandCutter("");
			m_aobjCommandSetter[iStation].setCommandFont("");
			m_aobjCommandSetter[iStation].setCommandFontSize("");
			m_aobjCommandSetter[iStation].setCommandFontType("");
			m_aobjCommandSetter[iStation].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStation].setCommandInternationalChar("");
			m_aobjCommandSetter[iStation].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStation].setCommandLeftMargin("");
			m_aobjCommandSetter[iStation].setCommandLineHead("");
			m_aobjCommandSetter[iStation].setCommandPageBegin("");
			m_aobjCommandSetter[iStation].setCommandPageCancel("");
			m_aobjCommandSetter[iStation].setCommandPagePrint("" +(char)0x0c);
			m_aobjCommandSetter[iStation].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStation].setCommandPosition(0, "");	// Not used.
			m_aobjCommandSetter[iStation].setCommandPosition(1, "");
			m_aobjCommandSetter[iStation].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStation].setCommandPrintLF("");
			m_aobjCommandSetter[iStation].setCommandQuality("");
			m_aobjCommandSetter[iStation].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandReverseVideo("");
			m_aobjCommandSetter[iStation].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStation].setCommandSetLF("");
			m_aobjCommandSetter[iStation].setCommandUnderline("");
			m_aobjCommandSetter[iStation].setCommandUnitFeed("");
			m_aobjCommandSetter[iStation].setCommandUpsideDown("");
			m_aobjCommandSetter[iStation].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStation].setCommandPageModeClear("");
			m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStation].setCommandPageModePrintArea("");
		} catch (IllegalParameterException objError) {
			// Any setter rejection aborts initialization as a JposException with code -1.
			// getCommandCreator instead ignores the same errors.
			throw new JposException(-1, 0, objError.getMessage(), objError);
		}
	}
	
	protected void setInitInformation() {
		// Bit 0x0001 is always set, and 0x0002 is added for two-color, so two-color gives 0x0003.
		// updateProperties later tests this same 0x0002 bit of device setting 1.
		int	iUtilityInfo = 0x0001;
		if (m_bXmlTwoColor) {
			iUtilityInfo = iUtilityInfo | 0x0002;
		}

		//Set the initialize setting.
		m_objPrinterInit.setDeviceSetting(1, new Integer(iUtilityInfo));
		
		super.setInitInformation();
	}
	

	/**
	* Set the supported bar codes of the receipt station.
	*/
	protected void setBarCodeList() {
		final int iStation = 0;	//Receipt printer.

		addBarCodeList(iStation, 101);
		addBarCodeList(iStation, 102);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 108);
		addBarCodeList(iStation, 106);
		addBarCodeList(iStation, 107);
		addBarCodeList(iStation, 109);
		addBarCodeList(iStation, 110);
		addBarCodeList(iStation, 123);
		addBarCodeList(iStation, 201);
		addBarCodeList(iStation, 504);
		addBarCodeList(iStation, 505);
	}

	/**
	 * Builds the table of image commands. With m_objNVControl present it has three entries, types
	 * 802, 257 and 34; without it, two entries, 257 and 34. iIndex fills the array exactly in
	 * either case. Only the type-34 entry has printing bitmaps enabled; every entry supports
	 * setting bitmaps, normal and sideways.
	 */
	protected void createImageCommandStruct() {
		ImageCommandInfo[] aobjImageInfo = null;
		int iIndex = 0;
		if(m_objNVControl != null) {
			aobjImageInfo = new ImageCommandInfo[3];
		}else {
			aobjImageInfo = new ImageCommandInfo[2];
		}
		ImageCommandInfo objImageInfo = null;
		ImageCommandStruct objImageCommandStruct = null;
		
		if(m_objNVControl != null) {
			objImageInfo = new ImageCommandInfo();
			objImageCommandStruct = new ImageCommandStruct();
			
			objImageCommandStruct.setCommandType(802);
			objImageCommandStruct.setHeightScale(1);
			objImageCommandStruct.setWidthScale(1);

			//Set the setting of printing bitmap.
			objImageInfo.setNormal(true);
			objImageInfo.setSideway(true);
			objImageInfo.setPrintBitmap(false);
			objImageInfo.setSetBitmap(true);
			objImageInfo.setImageCommandStruct(objImageCommandStruct);

			//Set to the all control information of cmd.
			aobjImageInfo[iIndex++] = objImageInfo;
		}
		objImageInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		

		objImageCommandStruct.setCommandType(257);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		objImageCommandStruct.setFunctionType(0);

		//Set the setting of printing bitmap.
		objImageInfo.setNormal(true);
		objImageInfo.setSideway(true);
		objImageInfo.setPrintBitmap(false);
		objImageInfo.setSetBitmap(true);
		objImageInfo.setImageCommandStruct(objImageCommandStruct);
		
		//Set to the all control information of cmd.
		aobjImageInfo[iIndex++] = objImageInfo;
		
		objImageInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		
		// adjustImageStruct later replaces this 128-dot maximum height for each image, because
		// type 34 has bit 0x20 set and bit 0x100 clear.
		objImageCommandStruct.setCommandType(34);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		objImageCommandStruct.setMaxCommandHeight(128);
		
		//Set the setting of printing bitmap.
		objImageInfo.setNormal(true);
		objImageInfo.setSideway(true);
		objImageInfo.setPrintBitmap(true);
		objImageInfo.setSetBitmap(true);
		objImageInfo.setImageCommandStruct(objImageCommandStruct);
		
		
		//Set to the all control information of cmd.
		aobjImageInfo[iIndex++] = objImageInfo;
		
		// The table is tied to station index 0 and is not kept separately per station.
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjImageInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
		
	}
	
	/**
	 * Returns whether a bit image fits in iMemSize bytes. Each row takes (iWidth+7)/8 bytes, times
	 * iHeight and iScale, plus a 24-byte header that grows by one byte per scale step above 1. For
	 * example, a 100x64 image gives 13 bytes per row: at scale 2 it needs 64*13*2 + 25 = 1689
	 * bytes and fails against 1536, while at scale 1 it needs 856 bytes and fits.
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iScale, 
											 int iMemSize) {
		
		int iHeaderSize = 24;	//the initialize size of GS.
		//Height scaling other than 1?
		if (iScale !=	1) {
			iHeaderSize = iHeaderSize + (iScale - 1);	//	One byte is inserted by each height scaling.
		}
		
		if ((iHeight * ((iWidth + 7) / 8) * iScale + iHeaderSize) > iMemSize) {
			return false;
		}
		
		return true;
		
	}
	/**
	 * Acts only on command types with bit 0x20 set and bit 0x100 clear: 34 qualifies, while 257
	 * (0x20 clear) and 802 (0x100 set) do not. The height limit is 512 dots, or 256 when the image
	 * type is neither 257 nor 258 and m_iXmlPortType is nonzero; that case also turns on DMA
	 * adjusting. The limit is then divided by the number of colors, so two colors at 512 give a
	 * 256-dot maximum command height.
	 */
	protected void adjustImageStruct(int iStation, int iType,
									 ImageCommandStruct objImageCommand, ImageDataStruct objImageData) {

		//Get the height of cmd to divide the bit image.
		boolean bIsSetGS = (iType == 257 || iType == 258);
		int iCmdType = objImageCommand.getCommandType();

		if ((iCmdType & 0x20) == 32 &&
			(iCmdType & 0x100) != 256) {
			int iHeightLimit = 512;	

			if (!bIsSetGS &&
				m_iXmlPortType != 0) {
				iHeightLimit = 256;
				objImageData.setAdjustingWithDMA(true);
			}

			//	dots
			objImageCommand.setMaxCommandHeight(iHeightLimit/					
												objImageData.getColor().length);	
			
		}
	}

	protected void claimDevice() throws JposException {
		super.claimDevice();
	}
	
	protected void releaseDevice() {
		super.releaseDevice();
	}
	
	/**
	 * Builds the output pipeline only while m_objAsyncThread is null. It first creates the writer
	 * for m_objPort from the XML-named class, then the AsyncDataQueue, then the XML-named
	 * AsyncThread, which is wired to the writer, this service, the event source and the queue. Any
	 * exception from these steps, reflection failures included, is rethrown as a JposException
	 * with code -1.
	 */
	protected void createOutputInstance() throws JposException	{

		try	{
			if (m_objAsyncThread == null) {

				//Create an instance of writing.
				m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass,
																			 m_strXmlOutputClassAssem);
				if (m_objOutputToPrinter == null) {
					throw new JposException(-1, "Could not create an instance.");
				}

				//Is Buffer Clear available by the setting?
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				//Create an instance of the synchronized data queue.
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
				
				//Create an instance of the single thread.
				m_objAsyncThread = (AsyncThread)
					Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);

				//Run the thread.
				m_objAsyncThread.start();
				// The thread is suspended right after it is started, so it exists but idles until
				// it is resumed.
				m_objAsyncThread.suspendThread();
			}
		}
		catch(Exception objError) {
			throw new JposException(-1, objError.getMessage(), objError);
		}
	}
	
	//Delete an instance of thread.
	protected void deleteOutputInstance() {

		//Clear waiting data.
		if (m_objDataQueue != null) {
			// Tears the pipeline down in reverse. It drops the queued data, waits for the state to
			// reach 2 (JPOS_S_IDLE) or for twice m_lXmlTransmitTimeout to pass, stops the thread,
			// deletes the writer and its factory entry, then clears the writing data.
			m_objDataQueue.removeAll(true);
			m_objDataQueue = null;
		}

		if (m_objAsyncThread != null) {

			// A private monitor that nothing else notifies, so wait() acts as a 25 ms timed sleep.
			Object objLock = new Object();
			//Time-out 2 times.
			final long lSleepTime		= System.currentTimeMillis();
			final long lDefaultSleepTime = 25; /* ms */
			
			synchronized (objLock) {
				while (true) {
					// For example, a 3000 ms transmit timeout gives a 6000 ms ceiling, checked
					// about every 25 ms. Reaching the idle state ends the wait sooner.
					if ((lSleepTime +  m_lXmlTransmitTimeout * 2)	< System.currentTimeMillis()) {
						break;
					}
					if (m_objProperties.getState() == 2) { break; }
					
					try	{
						objLock.wait(lDefaultSleepTime);
					}
					catch	(InterruptedException objError)	{;}
					
				}
			}
			
			//Stop the asynchronized thread.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}
		
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}
		
		//Clear a buffer of the writing data.
		clearWritingData(true);
	}

	/**
	 * Control 11 starts a transaction. It is refused with extended code 1005 while 90-degree
	 * rotation is active; otherwise a new BaseTransactionPrint of the XML-configured class is
	 * created, with the station's current setting as both its start and print setting. Control 12
	 * sends what was collected and discards the instance. Any other control does nothing.
	 */
	protected void executeTransactionPrint(final int iStation, final int iControl,boolean bAsync) throws JposException {
		//Set the mode.
		switch (iControl) {
		case 	11:
			//Rotate printing is valid? (Check the previous rotation printing.)
			if (m_aobjRotatePrint[iStation] != null &&
				m_aobjRotatePrint[iStation].isRotate90()) {
				throw	new JposException(JposConst.JPOS_E_ILLEGAL, 
										  1005,
										  "Under rotation printing.");
			}
			//Initialize the previous transaction instance.
			m_aobjTransactionPrint[iStation] = null;
			try	{
				//Create a new instance.
				m_aobjTransactionPrint[iStation] = (BaseTransactionPrint)
					Class.forName(m_astrXmlTransClass[iStation]).newInstance();
				m_aobjTransactionPrint[iStation].setMode(11);

				//Set the initialization data and the setting of the station to the instance.
				m_aobjTransactionPrint[iStation].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStation));
				m_aobjTransactionPrint[iStation].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStation));
			}
			catch (PrinterCommandException objError) {
				throw new JposException(objError.getErrorCode(),
										objError.getErrorCodeExtended(),
										objError.getMessage(), objError);
			}
			catch(IllegalParameterException objError) {
				throw new JposException(-1, objError.getMessage(), objError);
			}
			catch(Exception objError) {
				throw new JposException(-1, objError.getMessage(), objError);
			}
			break;
		case 	12:
			if (m_aobjTransactionPrint[iStation] != null) {

				//Rotate printing is valid? Perform recursive calling for correcting the base position of printing.
				if (m_aobjRotatePrint[iStation] != null && m_aobjRotatePrint[iStation].isRotate90()) {							
					final int	iMode = m_aobjRotatePrint[iStation].getMode();
					executeRotatePrint(iStation, 1,bAsync);
					executeRotatePrint(iStation, iMode,bAsync);
				}

				//Contains last LF?
				if (m_bAppendLF) {
					//Append LF.
					m_aobjTransactionPrint[iStation].appendData(new byte[]{ 0x0a });
					// Cleared once the line feed is appended, so it is added to the collected data
					// only once.
					m_bAppendLF = false;
				}
				
				//Get the printing data.
				final byte[] abData = m_aobjTransactionPrint[iStation].getData();
				// Null or empty data skips output, but the instance is still flushed and dropped
				// below.
				if (abData != null &&	abData.length !=	0) {
					final BasePrinterSetting objStart = m_aobjTransactionPrint[iStation].getStartSetting();
					final BasePrinterSetting objPrint = m_aobjTransactionPrint[iStation].getPrintSetting();

					OutputDataStruct objOutputStruct = new OutputDataStruct();
					objOutputStruct.setDataInformation(abData, objStart, objPrint, true);
					
					try {
						//Calculate the characters/lines.
						m_objPrintStruct = m_aobjTransactionPrint[iStation].getStatisticsPrintStruct();
						//Output the data.
						sendOutputData(objOutputStruct, bAsync, true, false);
						setPrintedData(m_objPrintStruct);
						
					}
					catch (JposException objExc) {
						throw objExc;
					}
					finally {
						// m_objPrintStruct is read by sendOutputData for EJ statistics. It holds a
						// value only during this send and is reset here even when the send throws.
						m_objPrintStruct = null;
					}
				}

				//Initialize the data.
				m_aobjTransactionPrint[iStation].flushData();
				m_aobjTransactionPrint[iStation] = null;
			}
			break;
		}
	}

	protected void initializeUsingCommand() throws JposException {
		initializeRecUsingCommand();
	}

	/**
	 * When the station already has a real command setter, its creator is returned and
	 * objSimulateSetter is not touched. Otherwise the simulated setter gets the same capabilities
	 * and empty command strings as initializeRecUsingCommand builds. Setter rejections are ignored
	 * here, so the simulated setter is returned even if some command strings were refused.
	 */
	public BaseCommandCreator getCommandCreator(final int iStation, BaseCommandSetter objSimulateSetter) {
		//If the setter exists, return to the actual setter.
		if (m_aobjCommandSetter[iStation] != null) {
			return getCommandCreator(iStation);
		}

		DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();

		objCapStruct.setDefaultCharHeight(24, iStation);
		objCapStruct.setDefaultCharWidth(12, iStation);
		objCapStruct.setCapAlignment(true, iStation);
		objCapStruct.setBaseLineDots(21, iStation);
		objCapStruct.setCapLeftMargin(true, iStation);
		objCapStruct.setCapReverseVideo(true, iStation);
		objCapStruct.setCapShading(false, iStation);
		objCapStruct.setCutterType(32, iStation);	/* half cutter*/
		
		objCapStruct.setDistanceHeadToCutter(145, iStation);	//dots
		objCapStruct.setDistanceStampToCutter(0, iStation);	//dots --> not use
		objCapStruct.setFixedKanjiFont(0, iStation);			/* fixed kanji font */
		
		objCapStruct.setHeadType(3, iStation);				//12*24 head
		objCapStruct.setKanjiFontNumber(1, iStation);			/* kanji font	number */
		
		objCapStruct.setLineSpacingMax(255, iStation);
		objCapStruct.setLineSpacingMin(1, iStation);
		objCapStruct.setMaxTimesFontHeight(8, iStation);
		objCapStruct.setMaxTimesFontWidth(8, iStation);
		
		objCapStruct.setPrintDpiX(180, iStation);	// dpi on x
		objCapStruct.setPrintDpiY(180, iStation);	// dpi on y
		
		objCapStruct.setReverseFeedMax(0, iStation);
		objCapStruct.setStationPresent(true, iStation);
		objCapStruct.setUnderLineThicknessMax(2, iStation); //1 or 2dot
		
		//Set the page height of the "Receipt" printing parameter.
		int iPrintWidthDots = 0;
		int iPrintHeightDots = 1662;
		if (m_bXmlTwoColor) {
			iPrintHeightDots = 831; //dots
		} else {
			iPrintHeightDots = 1662; //dots
		}
		objCapStruct.setMaxPageHeight(iPrintHeightDots, iStation);
		
		CharacterInformationStruct objCharInfo = new CharacterInformationStruct();
		objCharInfo.setFontType(0);
		objCharInfo.setWidth(12); //dots
		objCharInfo.setHeight(24); //dots
		objCharInfo.setUnit(0); //dots
		objCharInfo.setKanjiWidth(24); //dots
		objCharInfo.setKanjiHeight(24); //dots
		objCharInfo.setKanjiUnit(0); //dots
		
		CharacterInformationStruct objCharInfo2 = (CharacterInformationStruct)objCharInfo.clone();
		objCharInfo2.setFontType(1);
		objCharInfo2.setWidth(9); //dots
		objCharInfo2.setHeight(17); //dots
		objCharInfo2.setUnit(0); //dots
		
		objCapStruct.setFontInfo(objCharInfo, 0, iStation); //Font A
		objCapStruct.setFontInfo(objCharInfo2, 1, iStation); //Font B

		objSimulateSetter.setDeviceCapability(objCapStruct);
		try {
			objSimulateSetter.setCommandAlignment("");
			objSimulateSetter.setCommandBold("");
			objSimulateSetter.setCommandClearData("");
			objSimulateSetter.setCommandClearError("");
			objSimulateSetter.setCommandCodepage("");
			objSimulateSetter.setCommandColor("");
			objSimulateSetter.setCommandCutter("");
			objSimulateSetter.setCommandFont("");
			objSimulateSetter.setCommandFontSize("");
			objSimulateSetter.setCommandFontType("");
			objSimulateSetter.setCommandGetMaintenance("");
			objSimulateSetter.setCommandGetStatusRealTime("");
			objSimulateSetter.setCommandInternationalChar("");
			objSimulateSetter.setCommandKanjiUnderline("");
			objSimulateSetter.setCommandLeftMargin("");
			objSimulateSetter.setCommandLineHead("");
			objSimulateSetter.setCommandPageBegin("");
			objSimulateSetter.setCommandPageCancel("");
			objSimulateSetter.setCommandPagePrint("" +(char)0x0c);
			objSimulateSetter.setCommandPanelSwitch("");
			objSimulateSetter.setCommandPosition(0, "");	// not use
			objSimulateSetter.setCommandPosition(1, "");
			objSimulateSetter.setCommandPrintFlashBitmap("");
			objSimulateSetter.setCommandPrintLF("");
			objSimulateSetter.setCommandQuality("");
			objSimulateSetter.setCommandResetMaintenance("");
			objSimulateSetter.setCommandReverseVideo("");
			objSimulateSetter.setCommandSelectPrinter("");
			objSimulateSetter.setCommandSetLF("");
			objSimulateSetter.setCommandUnderline("");
			objSimulateSetter.setCommandUnitFeed("");
			objSimulateSetter.setCommandUpsideDown("");
			objSimulateSetter.setCommandPageModeBegin(0, "");
			objSimulateSetter.setCommandPageModeClear("");
			objSimulateSetter.setCommandPageModePrintDirection("");
			objSimulateSetter.setCommandPageModePrintArea("");
		}
		catch (IllegalParameterException objError) {
			//continue
		}
		
		return objSimulateSetter;
	}

    protected void sendOutputData(OutputDataStruct objDataStruct, 
							      int	iAsyncMode,
								  boolean	bPrintEnable, 
								  boolean   bAddLF,
								  boolean   bIsDefaultDevice) throws JposException {


		// This overload refuses output with JPOS_E_BUSY while the EJ asynchronous output status is
		// set. The statistics methods below apply the same rule.
		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY,
									0,
									"Printer is being used by another process.");
		}

		// The statistics attached are whatever m_objPrintStruct holds at this moment; it is null
		// unless a caller such as printBarCode or executeTransactionPrint has set it.
		if (m_IsWriteToEJ) {
			objDataStruct.setWriteToEJ(m_IsWriteToEJ);
			objDataStruct.setStatisticsPrintStruct(m_objPrintStruct);
		}

		super.sendOutputData(objDataStruct, iAsyncMode, bPrintEnable, 
								bAddLF, bIsDefaultDevice);
	}

	public synchronized void directIO(int command,
			  						  int[] pData,
			  						  Object pString) throws JposException {

		
    	// Commands 100 and 200 turn on EJ writing for the superclass call. The flag is cleared
    	// after that call returns, for every command.
    	if(command == 100) {
			m_IsWriteToEJ = true;
		}
		if (command == 200) {
			m_IsWriteToEJ = true;
		}
		super.directIO(command, pData, pString);
    	m_IsWriteToEJ = false;

	}

	/**
	 * Validates and prints a barcode directly instead of calling the superclass. Station 1 is
	 * refused, then the barcode capability, page-mode support and the parameters are checked.
	 * Outside map mode 1 (dots), height is converted with the Y dpi and width and alignment with
	 * the X dpi; values of 0 or less pass unchanged. In page mode the barcode goes to
	 * executePageModePrintBarcode. Otherwise it is printed sideways, or normally, inside a
	 * transaction when one is open.
	 */
	public synchronized void printBarCode(int iStation, String strData, int iSymbology,
										  int iHeight, int iWidth, int iAlignment,
										  int iTextPosition) throws JposException {

		//**** Write barCode.
		if(iStation == 2) {
			m_IsWriteToEJ = true;
		}
		checkOpenClaimEnable(); //Not check the state.
		// checkInitialized runs only when CommonProperties.getUposVersion() returns the string
		// "false".
		if(CommonProperties.getUposVersion().equals("false")) {
			checkInitialized();
		}
		
		//Get the index of the station.
		final int	iStationIndex = getStationIndex(iStation);
		// The raw station argument is tested, before any capability check, and refused with
		// THERMAL_EX_INVALID_VALUE.
		if (iStation == 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"station\" parameter is illegal."); 
		}

		if (getCapBarCode(iStationIndex) == false) { //Available bar code?
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function."); 
		}

		//Available character on the current printing mode?
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) { //Page Mode?
			if (!checkPageModePrintBarcode(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function."); 
			}
		}
		
		//Check the parameters.
		int		iCheckHeight = iHeight;
		int		iCheckWidth = iWidth;
		int		iCheckPosition = iAlignment;
		checkPrintBarCodeParameter(iStationIndex, strData,
								   iSymbology, iCheckHeight,
								   iCheckWidth, iCheckPosition,
								   iTextPosition);

		//Correct the height and the width.
		final int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if (iMapMode != 1) {
			if (iCheckHeight > 0) { //Default(0) setting?
				iCheckHeight = UnitConversion.convertMapToDot(iHeight, iMapMode,
															  m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (iCheckWidth > 0) { //Default(0) setting?
				iCheckWidth = UnitConversion.convertMapToDot(iWidth, iMapMode,
															 m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if (iCheckPosition > 0) { //Default(0) setting?
				iCheckPosition = UnitConversion.convertMapToDot(iAlignment, iMapMode,
																m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		//Convert the character string.
		byte[]	abBarCode = null;
		try {
			//Convert the input data to the code page of the barcode.
			abBarCode = convertBarCodeData(strData, iSymbology);
		}
		catch	(JposException objError) {
			// The conversion error's own codes are replaced by a plain "data parameter" error.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal."); 
		}

		//Print the page mode.
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			try {
				executePageModePrintBarcode(iStationIndex,
											iSymbology,
											iCheckPosition,
											abBarCode,
											createBarCodeInstance(iStationIndex,
																  iCheckHeight,
																  iCheckWidth, 0,
																  iTextPosition,
																  getRotateModeFromPageModeDirection(iStationIndex)));
			}
			catch	(IllegalParameterException objError) {
				throw new JposException(-1, objError.getMessage(), objError);
			}

			return;
		}
		
		//Normal printing.

		int	iMode = 1;
		boolean	bIsSideways = false;
		boolean	bRotateInCommand = false;
		boolean bAsync = false;
		boolean bTransaction = false;
		// The rotation starts from RotateSpecial. An active rotatePrint that covers barcodes
		// replaces it with its own mode, and marks the print as sideways when that mode is a
		// 90-degree rotation.
		int		iRotate = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		//Update the mode.
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
			iRotate = m_aobjRotatePrint[iStationIndex].getMode();
            if (m_aobjRotatePrint[iStationIndex].isRotate90()) { 
				bIsSideways = true;
			}
		}

		//Correct the mode.
		iMode = checkRotatePrint(iStationIndex, iRotate, bAsync, false, true);

		//Rotated by the barcode command itself?
		if (!bIsSideways && iMode != 1) {
			// A mode other than 1 on a non-sideways print means the barcode command itself
			// rotates. Once that command is built, iMode is reset to 1, so no further rotation is
			// applied.
			bRotateInCommand = true;
		}

		//Transaction printing?
		if (!bIsSideways && m_aobjTransactionPrint[iStationIndex] != null) {
			// Only non-sideways barcodes join an open transaction; sideways ones always go to
			// printSidewayBarCode.
			bTransaction = true;
		}


		//Create an instance of the barcode.
		BarCodeCommandStruct	objBarCodeCommand = null;

		try {
			objBarCodeCommand = 
				createBarCodeInstance(iStationIndex, iCheckHeight, iCheckWidth, iCheckPosition,
									  iTextPosition, iMode).createBarCodeCommand(iSymbology, abBarCode, bRotateInCommand);

			//The rotation is contained in the command.
			if (bRotateInCommand) {
				iMode = 1;
			}
			
			// With SlipSelection 3, a barcode taller than the printable height from
			// getMaxPageHeight(3, true) is refused as an illegal height.
			if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
				//Does the paper length contain the barcode height?
				final int iPrintableHeight = getMaxPageHeight(3, true);
				if (iPrintableHeight < objBarCodeCommand.getHeight()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
											ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"height\" parameter is illegal."); 
				} 
			} 
		}
		catch (PrintBarCodeException objError) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, objError.getErrorCode(), objError.getMessage(), objError);
		}
		catch (IllegalParameterException objError) {
			throw new JposException(-1, objError.getMessage(), objError);
		}
		

        if (bIsSideways)
		{
			printSidewayBarCode(iStationIndex, objBarCodeCommand, iMode);
		} else {
			// The barcode is counted as characters from its size, measured against the default
			// character size and line spacing, plus one barcode. Inside a transaction the count is
			// added to the transaction's totals; otherwise it is recorded at once.
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			m_objPrintStruct.setCharPrintedCount(objBarCodeCommand.getHeight(),
												 objBarCodeCommand.getWidth(),
												 m_objCapStruct.getDefaultCharHeight(iStationIndex),
												 m_objCapStruct.getDefaultCharWidth(iStationIndex),
												 m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1); // 1 barcode is printed.

			try {
				printNormalBarCode(iStationIndex, objBarCodeCommand.getCommand(), iMode, bTransaction);

				if(!bTransaction) {
					setPrintedData(m_objPrintStruct);			
				}else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			}
			catch (JposException objError) {
				throw objError;
			}
			finally {
				m_objPrintStruct = null;
			}
		}
		m_IsWriteToEJ = false;

	}


	/**
	 * Like the print wrappers that follow, it turns on EJ writing for station 2 during the
	 * superclass call and clears the flag once that call returns. The catch rethrows the error
	 * unchanged.
	 */
	public synchronized void setBitmap (int iBitmapNumber, int iStation,
										String strFileName, int iWidth, int iAlignment)
	throws JposException
	{
		//**** Save the bit patterns.
		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}

		try {
			super.setBitmap (iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		}
		catch (Throwable objError) {
			throw objError;
		}
		
		m_IsWriteToEJ = false;
	}

	public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment)
		throws JposException
	{
		//**** Print the bit pattern.
		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.printBitmap(iStation, strFileName, iWidth, iAlignment);

		m_IsWriteToEJ = false;
		
	}

	public void printMemoryBitmap(int iStation, byte[] abData, int iType, 
								int iWidth, int iAlignment) throws JposException {

		//**** Print the bit pattern on the memory.
		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.printMemoryBitmap(iStation, abData, iType, iWidth, iAlignment);

		m_IsWriteToEJ = false;
	}

	public synchronized void printNormal(int iStation, String strData) 
		throws JposException
	{
		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.printNormal(iStation, strData);

		m_IsWriteToEJ = false;
	}

    public synchronized void printImmediate(int iStation, String strData)
	throws JposException
	{
		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.printImmediate(iStation, strData);

		m_IsWriteToEJ = false;
	}

	public synchronized void printTwoNormal(
									int	  	iStation, 
									String 	strPrimaryData, 
									String 	strSecondaryData) 
									throws	JposException
	{

		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.printTwoNormal(iStation, strPrimaryData, strSecondaryData);

		m_IsWriteToEJ = false;
	}
	
    public synchronized void rotatePrint(int iStation, int iRotate) throws JposException {

		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.rotatePrint(iStation, iRotate);

		m_IsWriteToEJ = false;
	}

	public synchronized void	transactionPrint(int iStation, int iControl) throws JposException {

		if (iStation == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.transactionPrint(iStation, iControl);

		m_IsWriteToEJ = false;
	}


	/**
	 * Control 3 always turns on EJ writing. Control 2 does so only when the page-mode station is
	 * 2.
	 */
	public void pageModePrint(int Control) throws JposException {
		//**** Print the page mode and clear it
		if (Control == 3)
		{
			m_IsWriteToEJ = true;
		}else if(Control == 2 && 
				((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)
		{
			m_IsWriteToEJ = true;
		}
		
		super.pageModePrint(Control);

		m_IsWriteToEJ = false;
	}

	/**
	 * The statistics calls check open, claim and enable only, not the device state, and then apply
	 * the same EJ busy rule as sendOutputData before calling the superclass.
	 */
	public synchronized void retrieveStatistics(String[] pStatistics) 
		throws JposException
	{

		checkOpenClaimEnable(); //no need checking the state

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY,
									0,
									"Printer is being used by another process.");
		}

		super.retrieveStatistics(pStatistics);
	}

	public synchronized void resetStatistics (String Statistics) 
		throws JposException	
	{

		checkOpenClaimEnable(); //no need checking the state

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY,
									0,
									"Printer is being used by another process.");
		}

		super.resetStatistics(Statistics);
	}

	public synchronized void updateStatistics (String Statistics) 
		throws JposException
	{

		checkOpenClaimEnable(); //no need checking the state

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY,
									0,
									"Printer is being used by another process.");
		}

		super.updateStatistics(Statistics);
	}

	/**
	 * The start setting is the station's printer setting with the given rotation mode and
	 * buffering on, and the end setting is a clone with buffering off. Outside a transaction both
	 * go straight to sendOutputData, with the current statistics when present. Inside a
	 * transaction the data and settings are handed to addTransactionData instead.
	 */
	protected void printNormalBarCode(int iStation, byte[] aData, int iMode, boolean isTransaction) throws JposException {
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStation);
		objStartSetting.setRotationMode(iMode);
		objStartSetting.setBuffer(true);

		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		if (!isTransaction) {
			OutputDataStruct objOutputStruct = new OutputDataStruct();
			objOutputStruct.setDataInformation(aData, objStartSetting, objEndSetting, true);
			if (m_objPrintStruct != null) {
				objOutputStruct.setStatisticsPrintStruct(m_objPrintStruct);
			}

			sendOutputData(objOutputStruct, getAsyncMode(), true, false);
		} else { //Transaction printing.
			addTransactionData(iStation, aData, objStartSetting, objEndSetting);
		}
	}
}
