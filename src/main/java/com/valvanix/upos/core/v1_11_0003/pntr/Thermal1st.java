/*
 * Configures a printer service on top of CommonPrinterService that only ever addresses station 0.
 * The initialize methods fill the shared properties object, the station settings array and the
 * printer setting with fixed defaults. updateProperties then adjusts them from values read back
 * through m_objPrinterInit. The character set choice, taken from an XML option or a device
 * setting, flows into setCharacterSetProperties, which keeps the reported property, the capability
 * and the printer setting in step. createCommandInstance loads the command setter class named in
 * XML and must run before initializeRecUsingCommand, which hands that setter the capability struct
 * and its command strings.
 */
package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.CommonPrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.CommonStationSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.UPOSPOSPrinterConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Dimension;
import java.awt.Rectangle;

import jpos.JposConst;
import jpos.JposException;
import com.valvanix.upos.pntr.ImageCommandInfo;

public class Thermal1st extends CommonPrinterService
		implements UPOSPOSPrinterConst
{


	/**
	 * Only index 0 of m_aobjStationSetting is filled, matching the station 0 that the initialize
	 * and update methods below use.
	 */
	public Thermal1st()
	{
		this.m_objProperties = new PrinterCommonProperties();
		this.m_objPrinterSetting = new CommonPrinterSetting(0);
		this.m_aobjStationSetting[0] = new CommonStationSetting();
		this.m_strDeviceServiceDescription = "TM-T88II Printer JavaPOS Service Driver, Copyright(c) EXAMPLE PRINTWORKS 1999-2004";
		this.m_strPhysicalDeviceDescription = "EXAMPLE PRINTWORKS TM-T88II Printer";
	}

	protected void initializeCommonProperties()
	{
		PrinterCommonProperties prop = (PrinterCommonProperties)this.m_objProperties;

		// Power reporting starts at 1, and the XML port type may replace it: type 1 gives 0, types
		// 2, 3 and 5 give 2, and any other type keeps 1.
		this.m_objProperties.setCapPowerReporting(1);
		this.m_objProperties.setCapStatisticsReporting(true);
		this.m_objProperties.setCapUpdateStatistics(true);
		switch (m_iXmlPortType) {
			case 1:
				this.m_objProperties.setCapPowerReporting(0);
				break;
			case 2:
			case 3:
			case 5:
				this.m_objProperties.setCapPowerReporting(2);
			break;
			default:
				break;
		}
		prop.setCapCharacterSet(998);
		prop.setCapConcurrentJrnRec(false);
		prop.setCapConcurrentJrnSlp(false);
		prop.setCapConcurrentRecSlp(false);
		prop.setCapCoverSensor(true);
		prop.setCapMapCharacterSet(false);
		prop.setCapTransaction(true);

		this.m_objProperties.setCheckHealthText("");
		this.m_objProperties.setClaimed(false);
		this.m_objProperties.setDeviceEnabled(false);
		this.m_objProperties.setFreezeEvents(false);
		this.m_objProperties.setOutputID(0);
		this.m_objProperties.setPowerNotify(0);
		this.m_objProperties.setState(JposConst.JPOS_S_IDLE);

		prop.setAsyncMode(false);
		prop.setCartridgeNotify(0);
		prop.setCharacterSet(437);
		prop.setCharacterSetList(new int[]{});
		prop.setCoverOpen(false);
		prop.setErrorLevel(1);
		prop.setErrorStation(0);
		prop.setErrorString("");
		prop.setFlagWhenIdle(false);
		prop.setFontTypefaceList(new String[]{""});
		prop.setMapCharacterSet(false);
		prop.setMapMode(1);
		prop.setRotateSpecial(1);
		prop.setPageModeStation(0);
		int iDefaultCharacterSetType;
		// Maps the XML two-byte option to a type value that setCharacterSetProperties switches on;
		// for example, option 3 becomes type 4, which selects 950, and an unset or unknown option
		// falls back to type 1, which selects 437.
		switch (m_iXmlTwoByteCharacter) {
			case 1:
				iDefaultCharacterSetType = 2;
				break;
			case 2:
				iDefaultCharacterSetType = 8;
				break;
			case 3:
				iDefaultCharacterSetType = 4;
				break;
			case 4:
				iDefaultCharacterSetType = 16;
				break;
			default:
				iDefaultCharacterSetType = 1;
				break;
		}
		// Runs after the CharacterSet and CapCharacterSet defaults above, so for a two-byte type
		// it replaces them.
		setCharacterSetProperties(iDefaultCharacterSetType);
	}

	protected void initializeJournalProperties()
	{
 	}

	protected void initializeReceiptProperties()
	{
		PrinterCommonProperties prop = (PrinterCommonProperties)this.m_objProperties;
		int iStation = 0;

		prop.setCapStn2Color(false, iStation);
		prop.setCapStnBarCode(true, iStation);
		prop.setCapStnBitmap(true, iStation);
		prop.setCapStnBold(true, iStation);
		prop.setCapStnCartridgeSensor(0, iStation);
		prop.setCapStnColor(1, iStation);
		prop.setCapStnDhigh(true, iStation);
		prop.setCapStnDwide(true, iStation);
		prop.setCapStnDwideDhigh(true, iStation);
		prop.setCapStnEmptySensor(true, iStation);
		prop.setCapStnItalic(false, iStation);
		prop.setCapStnLeft90(true, iStation);
		prop.setCapRecMarkFeed(0);
		prop.setCapStnNearEndSensor(true, iStation);
		prop.setCapRecPapercut(true);
		prop.setCapStnPresent(true, iStation);
		prop.setCapStnRight90(true, iStation);
		prop.setCapStnRotate180(true, iStation);
		prop.setCapRecStamp(false);
		prop.setCapStnUnderline(true, iStation);
		prop.setCapStnPageMode(true, iStation);

		prop.setStnBarCodeRotationList(new int[]{
				1, 257, 258, 259}, iStation);
		prop.setStnBitmapRotationList(new int[]{
				1, 257, 258, 259}, iStation);
		prop.setStnCartridgeState(268435456, iStation);
		prop.setStnCurrentCartridge(1, iStation);
		prop.setStnEmpty(false, iStation);
		prop.setStnLetterQuality(false, iStation);
		// These values describe the wider layout; the switch below narrows them for paper size 58.
		prop.setStnLineChars(42, iStation);
		prop.setStnLineCharsList("42,56", iStation);
		prop.setStnLineHeight(24, iStation);
		prop.setStnLineSpacing(30, iStation);
		prop.setStnLineWidth(512, iStation);
		prop.setStnNearEnd(false, iStation);
		prop.setStnSidewaysMaxChars(69, iStation);
		prop.setStnSidewaysMaxLines(17, iStation);
		prop.setPageModeArea(new Dimension(512, 831), iStation);
		prop.setPageModeDescriptor(0xF, iStation);
		prop.setPageModePrintDirection(1, iStation);
		prop.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStation);
		prop.setPageModeHorizontalPosition(0, iStation);
		prop.setPageModeVerticalPosition(0, iStation);

		// Only size 58 is handled; any other size keeps 42 characters, 512 dots and 17 sideways
		// lines, and the page mode height stays 831 in both cases.
		switch (m_iXmlRecPaperSize) {
			case 58:
				prop.setStnLineChars(30, iStation);
				prop.setStnLineCharsList("30,40", iStation);
				prop.setStnLineWidth(360, iStation);
				prop.setStnSidewaysMaxLines(12, iStation);
				prop.setPageModeArea(new Dimension(360, 831), iStation);
				break;
		}
		prop.setRecLinesToPaperCut(5);

		m_aobjStationSetting[iStation].setFontIndex(0);
		m_aobjStationSetting[iStation].setAlignment(-1);

		// Two-byte glyphs are square, 24 by 24, with 3 dots below the baseline, so 21 sit above
		// it.
		int iDefaultCharHeight = 24;
		m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(iDefaultCharHeight);
		m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(iDefaultCharHeight);
		m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(iDefaultCharHeight - 3);
		iDefaultCharHeight = 24;
		// Single-byte glyphs are 24 high and half as wide, 12; line spacing adds 6 dots, giving
		// 30, the same as StnLineSpacing above.
		m_aobjStationSetting[iStation].setCurrentCharHeight(iDefaultCharHeight);
		m_aobjStationSetting[iStation].setCurrentCharWidth(iDefaultCharHeight / 2);
		m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(iDefaultCharHeight - 3);
		m_aobjStationSetting[iStation].setLeftMargin(0);
		m_aobjStationSetting[iStation].setLetterQuality(0);
		m_aobjStationSetting[iStation].setLineHeight(iDefaultCharHeight);
		m_aobjStationSetting[iStation].setLineSpacing(iDefaultCharHeight + 6);
		m_aobjStationSetting[iStation].setRotationMode(1);

		// Called only after every station value above has been set.
		this.setPrinterSetting(iStation);
 	}

	protected void initializeSlipProperties()
	{
 	}

	protected void updateProperties()
	{
		PrinterCommonProperties prop = (PrinterCommonProperties)this.m_objProperties;
		int iStation = 0;

		// Re-applies the character set type read from device setting 2, replacing the choice made
		// from the XML option in initializeCommonProperties.
		setCharacterSetProperties(((Integer)this.m_objPrinterInit.getDeviceSetting(2)).intValue());

		int iWidth = ((Integer)this.m_objPrinterInit.getDeviceSetting(3)).intValue() & 0xFFFF;
		iWidth /= 100;
		updateSidewaysMaxLines(iStation);

		this.m_objPrinterSetting.setIndependentProperties(1280L);

		// Firmware IDs below 48 have 858 removed from the character set list when it is present.
		if (this.m_objPrinterInit.getFirmID() < 48)
		{
			boolean bFound = false;
			int[] iCurCharSetList = ((PrinterCommonProperties)this.m_objProperties).getCharacterSetList();

			int iIndex = 0;

			for (iIndex = 0; iIndex < iCurCharSetList.length; iIndex++)
			{
				if (iCurCharSetList[iIndex] == 858)
				{
					bFound = true;
					break;
				}
			}

			if (bFound)
			{
				// Removes the one matching entry by copying the parts before and after it; for
				// example, {10, 858, 20, 30} with iIndex 1 copies 10, then the two entries 20 and
				// 30 into index 1, giving {10, 20, 30}.
				int[] iUpCharSetList = new int[iCurCharSetList.length - 1];

				System.arraycopy(iCurCharSetList, 0, iUpCharSetList, 0, iIndex);
				System.arraycopy(iCurCharSetList, iIndex + 1, iUpCharSetList, iIndex, iUpCharSetList.length - iIndex);

				((PrinterCommonProperties)this.m_objProperties).setCharacterSetList(iUpCharSetList);
			}
		}

		// Firmware IDs below 43 get the wide layout values forced back, replacing any narrower
		// ones chosen at initialization.
		if (this.m_objPrinterInit.getFirmID() < 43)
		{
			((PrinterCommonProperties)this.m_objProperties).setStnLineChars(42, iStation);
			((PrinterCommonProperties)this.m_objProperties).setStnLineCharsList("42,56", iStation);
			((PrinterCommonProperties)this.m_objProperties).setStnLineWidth(512, iStation);
			((PrinterCommonProperties)this.m_objProperties).setStnSidewaysMaxLines(17, iStation);
		}

		this.m_objPrinterSetting.setBuffer(false);
		this.m_objPrinterSetting.setFontTypeface(0);
		this.m_objPrinterSetting.setFontTypefaceName("");
		this.m_objPrinterSetting.setIncludeEscSequence(0);
		this.m_objPrinterSetting.setStation(0);

		// The clone is taken after the printer setting resets above, so m_objDeviceSetting is
		// built from a printer setting that already holds them.
		this.m_objDeviceSetting = ((BasePrinterSetting)this.m_objPrinterSetting.clone());
		this.m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * For type values 1, 2, 4, 8 and 16 it sets CharacterSetList, CharacterSet and CapCharacterSet
	 * together with the printer setting's own character set; any other value changes none of them.
	 */
	protected void setCharacterSetProperties(int iCharacterSetType)
	{
		int iCharSet = 437;
		PrinterCommonProperties prop = (PrinterCommonProperties)this.m_objProperties;
		switch (iCharacterSetType) {
			case 1:
				iCharSet = 437;
				prop.setCharacterSetList(new int[]{});
				prop.setCharacterSet(437);
				prop.setCapCharacterSet(998);
				this.m_objPrinterSetting.setCharacterSet(437);
				break;
			case 2:
				iCharSet = 932;
				prop.setCharacterSetList(new int[]{});
				prop.setCharacterSet(932);
				prop.setCapCharacterSet(11);
				this.m_objPrinterSetting.setCharacterSet(932);
				break;
			case 8:
				iCharSet = 936;
				prop.setCharacterSetList(new int[]{});
				prop.setCharacterSet(936);
				prop.setCapCharacterSet(11);
				this.m_objPrinterSetting.setCharacterSet(936);
				break;
			case 4:
				iCharSet = 950;
				prop.setCharacterSetList(new int[]{});
				prop.setCharacterSet(950);
				prop.setCapCharacterSet(11);
				this.m_objPrinterSetting.setCharacterSet(950);
				break;
			// Type 16 reports 936 in the property but passes 18030 to the printer setting, and it
			// alone sets bit 0x10 of m_iSupportFunction.
			case 16:
				iCharSet = 936;
				prop.setCharacterSetList(new int[]{});
				prop.setCharacterSet(936);
				prop.setCapCharacterSet(11);
				this.m_objPrinterSetting.setCharacterSet(18030);
				this.m_iSupportFunction |= 0x10;
				break;
			default:
				break;
		}

		// When XML does not choose the international character set, it is derived from iCharSet,
		// which stays 437 for an unknown type.
		if (!m_bXmlUsedInterCharacterSet) {
			int iInternationalChar = getInternalCharConst(iCharSet);
			this.m_objPrinterSetting.setInternationalCharacter(iInternationalChar);
		}
	}

	/**
	 * Instantiates by reflection the command setter class named in XML; the null check must come
	 * first so that length is never called on null, and any reflection failure is reported as
	 * JPOS_E_NOSERVICE.
	 */
	protected void createCommandInstance()
			throws JposException
	{
		if (this.m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (this.m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		try {
			this.m_aobjCommandSetter[0] = ((BaseCommandSetter)Class.forName(this.m_astrXmlCmdSetClass[0])
					.newInstance());
		}
		catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// Created here so that initializeRecUsingCommand can fill it; that method dereferences
		// both this struct and m_aobjCommandSetter[0].
		this.m_objCapStruct = new DeviceCapabilityStruct();
	}

	protected void initializeUsingCommand()
			throws JposException
	{
		initializeRecUsingCommand();
	}

	protected void initializeRecUsingCommand()
			throws JposException
	{
		int iStation = 0;

		this.m_objCapStruct.setDefaultCharHeight(24, iStation);
		this.m_objCapStruct.setDefaultCharWidth(12, iStation);
		this.m_objCapStruct.setCapAlignment(true, iStation);
		this.m_objCapStruct.setBaseLineDots(21, iStation);
		this.m_objCapStruct.setCapLeftMargin(true, iStation);
		this.m_objCapStruct.setCapReverseVideo(true, iStation);
		this.m_objCapStruct.setCapShading(false, iStation);
		this.m_objCapStruct.setCutterType(32, iStation);
		this.m_objCapStruct.setDistanceHeadToCutter(145, iStation);
		this.m_objCapStruct.setDistanceStampToCutter(0, iStation);
		this.m_objCapStruct.setFixedKanjiFont(0, iStation);
		this.m_objCapStruct.setHeadType(3, iStation);
		this.m_objCapStruct.setKanjiFontNumber(1, iStation);
		this.m_objCapStruct.setLineSpacingMax(255, iStation);
		this.m_objCapStruct.setLineSpacingMin(1, iStation);
		this.m_objCapStruct.setMaxTimesFontHeight(8, iStation);
		this.m_objCapStruct.setMaxTimesFontWidth(8, iStation);
		this.m_objCapStruct.setPrintDpiX(180, iStation);
		this.m_objCapStruct.setPrintDpiY(180, iStation);
		this.m_objCapStruct.setReverseFeedMax(0, iStation);
		this.m_objCapStruct.setStationPresent(true, iStation);
		this.m_objCapStruct.setUnderLineThicknessMax(2, iStation);
		this.m_objCapStruct.setMaxPageHeight(831, iStation);

		CharacterInformationStruct infoStruct = new CharacterInformationStruct();
		infoStruct.setFontType(0);
		infoStruct.setWidth(12);
		infoStruct.setHeight(24);
		infoStruct.setUnit(0);
		infoStruct.setKanjiWidth(24);
		infoStruct.setKanjiHeight(24);
		infoStruct.setKanjiUnit(0);

		// Font 1 starts as a clone of font 0 and changes only the single-byte size, to 9 by 17, so
		// it keeps the 24 by 24 kanji size.
		CharacterInformationStruct infoStructA = (CharacterInformationStruct)infoStruct.clone();
		infoStructA.setFontType(1);
		infoStructA.setWidth(9);
		infoStructA.setHeight(17);
		infoStructA.setUnit(0);

		this.m_objCapStruct.setFontInfo(infoStruct, 0, iStation);
		this.m_objCapStruct.setFontInfo(infoStructA, 1, iStation);

		this.m_aobjCommandSetter[0].setDeviceCapability(this.m_objCapStruct);
		try
		{
			this.m_aobjCommandSetter[0].setCommandAlignment("");
			this.m_aobjCommandSetter[0].setCommandBold("");
			this.m_aobjCommandSetter[0].setCommandClearData("");
			this.m_aobjCommandSetter[0].setCommandClearError("");
			this.m_aobjCommandSetter[0].setCommandCodepage("");
			this.m_aobjCommandSetter[0].setCommandCutter("");
			this.m_aobjCommandSetter[0].setCommandFont("");
			this.m_aobjCommandSetter[0].setCommandFontSize("");
			this.m_aobjCommandSetter[0].setCommandFontType("");
			this.m_aobjCommandSetter[0].setCommandGetMaintenance("");
			this.m_aobjCommandSetter[0].setCommandGetStatusRealTime("");
			this.m_aobjCommandSetter[0].setCommandInternationalChar("");
			this.m_aobjCommandSetter[0].setCommandKanjiUnderline("");
			this.m_aobjCommandSetter[0].setCommandLeftMargin("");
			this.m_aobjCommandSetter[0].setCommandLineHead("");
			this.m_aobjCommandSetter[0].setCommandPageBegin("");
			this.m_aobjCommandSetter[0].setCommandPageCancel("");
			// Page print is the one command given text here, a form feed character; every other
			// command receives an empty string.
			this.m_aobjCommandSetter[0].setCommandPagePrint("\f");
			this.m_aobjCommandSetter[0].setCommandPanelSwitch("");
			this.m_aobjCommandSetter[0].setCommandPosition(0, "");
			this.m_aobjCommandSetter[0].setCommandPosition(1, "");
			this.m_aobjCommandSetter[0].setCommandPrintFlashBitmap("");
			this.m_aobjCommandSetter[0].setCommandPrintLF("");
			this.m_aobjCommandSetter[0].setCommandQuality("");
			this.m_aobjCommandSetter[0].setCommandResetMaintenance("");
			this.m_aobjCommandSetter[0].setCommandReverseVideo("");
			this.m_aobjCommandSetter[0].setCommandSelectPrinter("");
			this.m_aobjCommandSetter[0].setCommandSetLF("");
			this.m_aobjCommandSetter[0].setCommandUnderline("");
			this.m_aobjCommandSetter[0].setCommandUnitFeed("");
			this.m_aobjCommandSetter[0].setCommandUpsideDown("");
			this.m_aobjCommandSetter[0].setCommandPageModeBegin(0, "");
			this.m_aobjCommandSetter[0].setCommandPageModeClear("");
			this.m_aobjCommandSetter[0].setCommandPageModePrintDirection("");
			this.m_aobjCommandSetter[0].setCommandPageModePrintArea("");
		}
		catch (IllegalParameterException e)
		{
			// A rejected command string is rethrown as a JposException that carries the original
			// message and keeps the original as its cause.
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	protected void updateUsingCommand()
			throws JposException
	{
	}

	protected void createImageCommandStruct()
	{
		int iCount = 0;
		// The array is sized for exactly the three entries filled below, indexed through iCount.
		ImageCommandInfo[] aobjInfos = new ImageCommandInfo[3];

		// Entry 0 is command type 257 for normal and sideways use, able to set a bitmap but not to
		// print one.
		ImageCommandInfo objInfo = new ImageCommandInfo();
		ImageCommandStruct objImage = new ImageCommandStruct();
		objImage.setCommandType(257);
		objImage.setHeightScale(1);
		objImage.setWidthScale(1);
		objImage.setFunctionType(0);
		objInfo.setNormal(true);
		objInfo.setSideway(true);
		objInfo.setPrintBitmap(false);
		objInfo.setSetBitmap(true);
		objInfo.setImageCommandStruct(objImage);
		aobjInfos[(iCount++)] = objInfo;

		// Entry 1 is type 2 for normal orientation only, used both to print and to set bitmaps.
		objInfo = new ImageCommandInfo();
		objImage = new ImageCommandStruct();
		objImage.setCommandType(2);
		objImage.setHeightScale(1);
		objImage.setWidthScale(1);
		objImage.setFunctionType(0);
		objInfo.setNormal(true);
		objInfo.setSideway(false);
		objInfo.setPrintBitmap(true);
		objInfo.setSetBitmap(true);
		objInfo.setImageCommandStruct(objImage);
		aobjInfos[(iCount++)] = objInfo;

		// Entry 2 is type 1 for sideways use only, with function type 33 and 24 dots per line
		// feed; getImageCommandStruct below rescales structs of this type.
		objInfo = new ImageCommandInfo();
		objImage = new ImageCommandStruct();
		objImage.setCommandType(1);
		objImage.setHeightScale(1);
		objImage.setWidthScale(1);
		objImage.setFunctionType(33);
		objImage.setLineFeedDots(24);
		objInfo.setNormal(false);
		objInfo.setSideway(true);
		objInfo.setPrintBitmap(true);
		objInfo.setSetBitmap(true);
		objInfo.setImageCommandStruct(objImage);
		aobjInfos[(iCount++)] = objInfo;

		this.m_objImageCommandControl.setIndependedStation(true);
		this.m_objImageCommandControl.setStationIndex(0);
		this.m_objImageCommandControl.setImageCommandInfo(aobjInfos);
		this.m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * Copies the selected font's height, width and above-baseline dots to station 0: font 0 gives
	 * 24, 12 and 21, font 1 gives 17, 9 and 16, and any other index leaves them unchanged but
	 * still calls setPrinterSetting.
	 */
	protected void setRecCharcterFontInfo()
	{
		PrinterCommonProperties prop = (PrinterCommonProperties)this.m_objProperties;
		int iStation = 0;

		switch (this.m_aobjStationSetting[iStation].getFontIndex())
		{
			case 0:
				prop.setStnLineHeight(24, iStation);
				this.m_aobjStationSetting[iStation].setCurrentCharHeight(24);
				this.m_aobjStationSetting[iStation].setCurrentCharWidth(12);
				this.m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);

				break;
			case 1:
				prop.setStnLineHeight(17, iStation);
				this.m_aobjStationSetting[iStation].setCurrentCharHeight(17);
				this.m_aobjStationSetting[iStation].setCurrentCharWidth(9);
				this.m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
		}
 		this.setPrinterSetting(iStation);
	}

	/**
	 * Registers with addBarCodeList the barcode type values offered on station 0.
	 */
	protected void setBarCodeList()
	{
		int iStation = 0;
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
	}

	/**
	 * Takes the base struct and, for command type 1 when letter quality is off for the station,
	 * sets height scale 3 and width scale 2; a null result or any other type is returned
	 * unchanged.
	 */
	protected ImageCommandStruct getImageCommandStruct(int iStation, int iAlignment, int iRotation)
	{
		ImageCommandStruct objImage = super.getImageCommandStruct(iStation, iAlignment, iRotation);

		if ((objImage != null) && (objImage.getCommandType() == 1) && (!getLetterQuality(iStation)))
		{
			objImage.setHeightScale(3);
			objImage.setWidthScale(2);
		}

		return objImage;
	}

	protected void adjustImageStruct(int iStation, int iRotation, ImageCommandStruct objImage, ImageDataStruct objData)
	{
		// Only rotation values 257 and 258 count as rotated here; 1 and 259 do not.
		boolean bRotation = (iRotation == 257) || (iRotation == 258) ? true : false;

		if ((objImage.getCommandType() == 2) && (!bRotation))
		{
			if (m_iXmlPortType != 0)
			{
			}
		}
	}
}
