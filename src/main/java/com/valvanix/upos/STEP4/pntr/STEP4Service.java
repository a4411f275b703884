/*
 * Implements a JavaPOS printer service for a thermal receipt printer on top of a base thermal
 * service, and configures only the receipt station at index 0. Three values from m_objPrinterInit
 * drive the capability properties: device setting 2 picks the character set, setting 3 picks line
 * width and characters per line, and bit 0x02 of setting 1 selects two-colour mode, which halves
 * page height. When the extension-font helper reports a flexible font replacing the built-in ones,
 * parallel "ByExtentionFont" methods take widths and line lists from the helper instead of fixed
 * tables. The print entry points convert binary-mode text and then route it to page-mode, sideways
 * or normal output. They share m_objProperties, m_objCapStruct, m_objPrinterSetting and
 * m_objExFontHelper, and the helper must be built by initializeCommonPropertiesByExtentionFont
 * before any method that dereferences it without a null check.
 */
package com.valvanix.upos.STEP4.pntr;

import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandCreator_GS1;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.ExtentionCharacterStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.ExtentionFontHelper;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.UnicodeAnalyzeESCSequence;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.UnicodePageModeManager;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.UnicodeRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToServiceEJ;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.CommonStationSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.UnicodePrinterSetting;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.upos.pntr.UPOSPOSPrinterConst;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnicodeByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;

import java.awt.Dimension;

import jpos.JposConst;
import jpos.JposException;

/**
 * The constructor fills only slot 0 of the station-setting array, so most overrides below
 * hard-code station index 0 rather than looking the station up.
 */
public class STEP4Service extends Thermal1stIII implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
	public STEP4Service()
	{
		// The superclass constructor runs first, so the assignments below replace whatever it left
		// in these shared fields.
		super();

		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		
		m_aobjStationSetting[0] = new CommonStationSetting();			//Rec		
		
		m_strPhysicalDeviceDescription	= "Thermal ST-EP4 Printer";
		
		//Development start year
		m_iDevelopmentStart = 2011;
	}

	/**
	 * Recomputes every capability property after the base status refresh, so changes in paper
	 * width, colour mode or character set take effect on each status update.
	 */
	protected void deviceStatusUpdate()
	{
		super.deviceStatusUpdate();
		updateProperties();
	}

	protected void initializeServiceSetting() throws JposException
	{
		// Set before the superclass call, so base initialization already runs with the flag true;
		// notifyInitComplete later reads this same flag to choose the international character
		// value.
		m_bXMLDefalutICSMatchingUnicodeModule = true;

		super.initializeServiceSetting();

		//印字イニシャライズコマンドの作成
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			//国際文字セット指定コマンド(ESC R 0)を追加する。
			ByteArray initializeCommand = null;
			// Builds on any initialize command the base already prepared, so the three bytes are
			// appended after it and run last; a null command starts from an empty buffer.
			if (m_abyInitializeCommand == null) {
				initializeCommand = new ByteArray();
			} else {
				initializeCommand = new ByteArray(m_abyInitializeCommand);
			}
			initializeCommand.append(0x1B);
			initializeCommand.append(0x52);
			initializeCommand.append(0x00);
			// Writes the extended command back, replacing the field with the longer byte array.
			m_abyInitializeCommand = initializeCommand.getBytes();
		}

		//ブザー
		m_bSupportBuzzer = true;

		// Must run after the superclass call so the configuration entry m_objEntry is available to
		// read.
		initializeSettingExtentionFont();
	}

	/**
	 * Reads each extension-font key in its own try block, so a missing or unreadable key leaves
	 * that field unchanged without stopping the others. The values stay raw strings here and are
	 * handed unparsed to ExtentionFontHelper.initInstance.
	 */
	protected void initializeSettingExtentionFont() throws JposException
	{
		//ExCodePage
		try
		{
			m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
		}
		catch (Exception e)
		{
		}
		
		//ExFontBaseLine
		try
		{
			m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
		}
		catch (Exception e)
		{
		}

		//ExFontCount
		try
		{
			m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
		}
		catch (Exception e)
		{
		}
		
		//ExFontHeight
		try
		{
			m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
		}
		catch (Exception e)
		{
		}

		//ExFontWidth
		try
		{
			m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
		}
		catch (Exception e)
		{
		}

		//ExLineFeed
		try
		{
			m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
		}
		catch (Exception e)
		{
		}

		//ExRegistered
		try
		{
			m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
		}
		catch (Exception e)
		{
		}
		
		//ExStation
		try
		{
			m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Maps device setting 2 to a default code page: 1 to 437, 2 to 932, 4 to 950 and 16 to 936.
	 * For 2, 4 and 16 that page is also stored as the kanji code page, and 16 additionally sets
	 * bit 0x10 of m_iSupportFunction. Any other value matches no case, so neither the list nor the
	 * kanji page is touched. Example: setting 4 empties the character set list and sets kanji code
	 * page 950.
	 */
	protected void setCharacterSetProperties(int setting)
	{
		int defaultCodeSet = 437;
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
		switch(setting)
		{
		case 1:
			defaultCodeSet = 437;
			prop.setCharacterSetList(new int[]{});
			break;
		case 2:
			defaultCodeSet = 932;
			prop.setCharacterSetList(new int[]{});
			m_objCapStruct.setKanjiCodePage(defaultCodeSet);
			break;
		case 4:
			defaultCodeSet = 950;
			prop.setCharacterSetList(new int[]{});
			m_objCapStruct.setKanjiCodePage(defaultCodeSet);
			break;
		case 16:
			defaultCodeSet = 936;
			prop.setCharacterSetList(new int[]{});
			// OR keeps the other bits of m_iSupportFunction; only bit 0x10 is added.
			m_iSupportFunction |= 0x10;
			m_objCapStruct.setKanjiCodePage(defaultCodeSet);
			break;
		}
		// -1 means no configured default; any other value is applied as is, without checking it
		// against the character set list (the extension-font variant does check).
		if (m_iXmlDefaultCodePage != -1)
		{
			prop.setCharacterSet(m_iXmlDefaultCodePage);
		}
	}
	
	/**
	 * Works like setCharacterSetProperties, but each matched case forces both the current and the
	 * capability character set to 997, and setting 1 also stores 997 as the kanji page. Afterwards
	 * the helper may supply the list, and the configured default replaces 997 only if it appears
	 * in the final list.
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int setting)
	{
		int defaultCodeSet = 997;
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
		// Set before the switch so that even an unmatched setting value reports capability 997,
		// although then the current character set is left unchanged.
		prop.setCapCharacterSet(997);
		switch (setting)
		{
		case 1:
			defaultCodeSet = 997;
			prop.setCharacterSetList(new int[]{});
			prop.setCharacterSet(997);
			prop.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(defaultCodeSet);
			break;
		case 2:
			defaultCodeSet = 932;
			prop.setCharacterSetList(new int[]{});
			prop.setCharacterSet(997);
			prop.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(defaultCodeSet);
			break;
		case 4:
			defaultCodeSet = 950;
			prop.setCharacterSetList(new int[]{});
			prop.setCharacterSet(997);
			prop.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(defaultCodeSet);
			break;
		case 16:
			defaultCodeSet = 936;
			prop.setCharacterSetList(new int[]{});
			prop.setCharacterSet(997);
			prop.setCapCharacterSet(997);
			m_iSupportFunction |= 0x10;
			m_objCapStruct.setKanjiCodePage(defaultCodeSet);
			break;
		}
		
		// Read back after the switch; after any matched case this is the empty array set above.
		int[] availableCharSet = prop.getCharacterSetList(); 

		// If any extension feature is available, the helper receives the current list and its
		// printable set replaces it. Otherwise the list stays as set above, and the membership
		// loop below finds nothing for the default.
		if (m_objExFontHelper.isExtendCodepageAvailable() || m_objExFontHelper.isFlexibleFontAvailableExtended(0) || m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			m_objExFontHelper.setCharacterSetList(availableCharSet);
			availableCharSet = m_objExFontHelper.getPrintableCharacterSet();
			prop.setCharacterSetList(availableCharSet);
		}
		
		if (m_iXmlDefaultCodePage != -1)
		{
			boolean defaultEnable = false;
			
			// Linear search; the default is applied only on an exact match. Example: list {997,
			// 932} with default 932 selects 932, while default 950 leaves the current value.
			for (int i = 0; i < availableCharSet.length; i++)
			{
				if (availableCharSet[i] == m_iXmlDefaultCodePage)
				{
					defaultEnable = true;
					break;
				}
			}
			if (defaultEnable)
			{
				prop.setCharacterSet(m_iXmlDefaultCodePage);
			}
		}
	}
	
	/**
	 * Computes the receipt-station properties from the device settings. A flexible font that
	 * replaces station 0 hands the whole job to updatePropertiesByExtentionFont. Otherwise the
	 * fixed tables below set line chars, line width, sideways limits and page area. The method
	 * then resets the printer setting, snapshots it into m_objDeviceSetting and re-applies line
	 * chars.
	 */
	protected void updateProperties()
	{
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
        	updatePropertiesByExtentionFont();
            return;
    	}
		
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
		Integer intValue;
		int stn = 0;

		intValue = (Integer) m_objPrinterInit.getDeviceSetting(2);
		// Because of the early return above, the first condition is false at this point, so only
		// isExtendCodepageAvailable chooses between the two character-set methods.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable())
		{
			setCharacterSetPropertiesByExtentionFont(intValue.intValue());
		}
		else
		{
			setCharacterSetProperties(intValue.intValue());
		}

		intValue = (Integer) m_objPrinterInit.getDeviceSetting(3);
		// Takes the low 16 bits and divides by 100 using integer division. Example: 5800 and 5899
		// both give 58, and any result other than 58 falls to the default branch below.
		int paperWidth = (intValue.intValue() & 0xFFFF) / 100;
		
		Integer sidesetting = (Integer) m_objPrinterInit.getDeviceSetting(1);
		boolean use2Color = false;
		// Only bit 0x02 of device setting 1 matters; other bits are ignored.
		if ((sidesetting.intValue() & 0x02) == 0x02)
			use2Color = true;
		
		//ページモードエリアを設定
		int maxHeight = 1662;
		int maxWidth = 512;
	
		// Two-colour mode halves the maximum page height from 1662 to 831 and reports colour
		// capability 3 instead of 1.
		if (use2Color)
		{
			maxHeight = 831;
			prop.setCapStn2Color(true, stn);
			prop.setCapStnColor(3, stn);	
		}
		else
		{
			prop.setCapStn2Color(false, stn);
			prop.setCapStnColor(1, stn);	
		}
		
		// The capability struct gets the same height that the page-mode area uses below, so the
		// two stay in step.
		m_objCapStruct.setMaxPageHeight(maxHeight, stn);

		switch(paperWidth)
		{
		case 58:
			// Font index 1 selects the larger count of each pair: 40 rather than 30 here, and 56
			// rather than 42 in the default branch.
			if (m_aobjStationSetting[stn].getFontIndex() == 1)
				prop.setStnLineChars(40, stn);
			else
				prop.setStnLineChars(30, stn);
			maxWidth = 360;
			// The list must be ascending, because setLineChars reads its last entry as the upper
			// bound and snaps to the first entry that fits.
			prop.setStnLineCharsList("30,40", stn);
			prop.setStnLineWidth(maxWidth, stn);
			prop.setStnSidewaysMaxLines(12, stn);
			break;
		default:
			if (m_aobjStationSetting[stn].getFontIndex() == 1)
				prop.setStnLineChars(56, stn);
			else
				prop.setStnLineChars(42, stn);
			maxWidth = 512;
			prop.setStnLineCharsList("42,56", stn);
			prop.setStnLineWidth(maxWidth, stn);
			prop.setStnSidewaysMaxLines(17, stn);
			break;
		}

		// The page-mode area combines the chosen line width with the colour-dependent height;
		// example: value 58 in two-colour mode gives 360 by 831.
		prop.setPageModeArea(new Dimension(maxWidth, maxHeight), stn);

		//サイドモードの時用に最大行数をパラメータで設定
		updateSidewaysMaxLines(stn);
		updateSidewaysMaxChars(stn);

		// Resets the service-side printer setting to fixed defaults for station 0 before it is
		// cloned into m_objDeviceSetting, so the snapshot starts from the same values.
		m_objPrinterSetting.setIndependentProperties(1280L);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(stn);
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		try
		{
			// Passes the count through setLineChars so that font index, spacing and character set
			// match the count; any failure is ignored and leaves the line chars set above.
			setLineChars(0, prop.getStnLineChars(stn));
		}
		catch (Exception e)
		{
		}
		
		// Runs last, once line chars and spacing have their final values.
		updateRecLinesToPaperCut();
	}

	/**
	 * Extension-font counterpart of updateProperties: line width still comes from the value-58
	 * test, but line chars, the chars list and line height come from the helper's default font for
	 * station 0. Unlike updateProperties it does not update the sideways maximum characters or the
	 * sideways max-lines property.
	 */
	protected void updatePropertiesByExtentionFont()
	{
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
		Integer intValue;
		int stn = 0;

		intValue = (Integer) m_objPrinterInit.getDeviceSetting(2);
		// When this method is reached from updateProperties the first condition holds, so the
		// extension-font character-set method runs.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable())
		{
			setCharacterSetPropertiesByExtentionFont(intValue.intValue());
		}
		else
		{
			setCharacterSetProperties(intValue.intValue());
		}

		intValue = (Integer) m_objPrinterInit.getDeviceSetting(3);
		int paperType = (intValue.intValue() & 0xFFFF) / 100;
		
		Integer sidesetting = (Integer) m_objPrinterInit.getDeviceSetting(1);
		boolean use2Color = false;
		if ((sidesetting.intValue() & 0x02) == 0x02)
			use2Color = true;
		
		//ページモードエリアを設定
		int maxHeight = 1662;
		int maxWidth = 512;

		if (use2Color)
		{
			maxHeight = 831;
			prop.setCapStn2Color(true, stn);
			prop.setCapStnColor(3, stn);	
		}
		else
		{
			prop.setCapStn2Color(false, stn);
			prop.setCapStnColor(1, stn);	
		}
		
		m_objCapStruct.setMaxPageHeight(maxHeight, stn);

		String lineCharList = null;
		switch(paperType)
		{
		case 58:
			maxWidth = 360;
			prop.setStnLineWidth(maxWidth, stn);
			break;
		default:
			maxWidth = 512;
			prop.setStnLineWidth(maxWidth, stn);
			break;
		}

		// Selector 1 is used below as the divisor of line width and selector 2 as the line height.
		int defaultFontWidth = m_objExFontHelper.getDefaultFontValue(stn, 1);
		int defaultFontHeit = m_objExFontHelper.getDefaultFontValue(stn, 2);

		// Integer division; example: 512 / 12 = 42 and 360 / 12 = 30. A default width of 0 would
		// throw ArithmeticException here.
		prop.setStnLineChars(maxWidth / defaultFontWidth, stn);
		// The helper builds the comma list for this width; setLineChars later reads this list as
		// its range.
		lineCharList = m_objExFontHelper.getLineCharsList(stn, maxWidth);
		prop.setStnLineCharsList(lineCharList, stn);
		prop.setStnLineHeight(defaultFontHeit,stn);


		//サイドモードの時用に最大行数をパラメータで設定
		updateSidewaysMaxLines(stn);

		prop.setPageModeArea(new Dimension(maxWidth, maxHeight), stn);

		m_objPrinterSetting.setIndependentProperties(1280L);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(stn);
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		try
		{
			// Recomputes the same quotient rather than reading the property back; setLineChars may
			// still change it to a font's exact count.
			setLineChars(0, maxWidth / defaultFontWidth);
		}
		catch (Exception e)
		{
		}
		
		updateRecLinesToPaperCut();
	}

	/**
	 * Registers the symbology codes that station 0 offers, one addBarCodeList call per code.
	 */
	protected void setBarCodeList()
	{
		int stn = 0;
		addBarCodeList(stn, 101);
		addBarCodeList(stn, 102);
		addBarCodeList(stn, 103);
		addBarCodeList(stn, 103);
		addBarCodeList(stn, 104);
		addBarCodeList(stn, 104);
		addBarCodeList(stn, 108);
		addBarCodeList(stn, 106);
		addBarCodeList(stn, 107);
		addBarCodeList(stn, 109);
		addBarCodeList(stn, 110);
		addBarCodeList(stn, 123);
		addBarCodeList(stn, 201);
		addBarCodeList(stn, 504);
		addBarCodeList(stn, 505);
	}

	/***
	 * ExtentionFontParameter関連初期化処理
	**/
	public void initializeCommonPropertiesByExtentionFont()
	{
		PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;

		// Creates a new helper each time, replacing any earlier one. It is built from the raw
		// strings read by initializeSettingExtentionFont and the current character set list, so
		// both must be ready first.
		m_objExFontHelper = new ExtentionFontHelper();

		m_objExFontHelper.initInstance(m_strXMLExFontCount,
				m_strXMLExFontHeight, m_strXMLExFontWidht,
				m_strXMLExFontBaseLine, m_strXMLExFontLineFeed,
				m_strXMLExFontCodePage, m_strXMLExFontRegistered,
				m_strXMLExFontStation, prop.getCharacterSetList());

		// The list is replaced only if some extension feature is available; otherwise the existing
		// list stays.
		if ( m_objExFontHelper.isExtendCodepageAvailable() || m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isFlexibleFontAvailableExtended(0))
		{
			prop.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/***
	 * FontParameterの取得
	**/
	protected void initializePropertiesByExtentionFont()
	{
		// Station 0 is the only station configured in this class.
		int station = 0;
		initializePropertiesByExtentionFont(station);
	}
	protected void initializePropertiesByExtentionFont(int station)
	{
		// The call always passes station 0, so the station argument has no effect on which station
		// is initialised.
		initializeStPropertiesByExtentionFont(0);
		if (m_objExFontHelper.isExtendCodepageAvailable())
		{
			PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;
			prop.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**
	 * Acts only when a flexible font replaces this station's fonts. Line chars become the current
	 * line width divided by the helper's default font width, the line height comes from the
	 * capability struct, and the spacing comes from helper selector 4, or from the configured
	 * receipt spacing when that returns 0.
	 */
	protected void initializeStPropertiesByExtentionFont(int station)
	{
		PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;
		int stationIndex = station;
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(stationIndex))
		{
			int width = prop.getStnLineWidth(stationIndex);
			int maxWidth = 512;

			// The 512 initial value is always overwritten: two-colour gives 831, otherwise 1662,
			// and these match the page heights used elsewhere.
			if (m_bXmlTwoColor)
			{
				maxWidth = 831;
			}
			else
			{
				maxWidth = 1662;
			}

			int defaultFontWidth = m_objExFontHelper.getDefaultFontValue(stationIndex, 1);

			prop.setStnLineChars(width / defaultFontWidth, stationIndex);
			prop.setStnLineCharsList(m_objExFontHelper.getLineCharsList(stationIndex, width), stationIndex);
			prop.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(stationIndex), stationIndex);
			int value = m_objExFontHelper.getDefaultFontValue(stationIndex, 4);
			if (value == 0)
			{
				value = m_iXmlRecLineSpacing;
			}
			prop.setStnLineSpacing(value, stationIndex);

			// Sideways characters are measured along page height; example: 1662 / 12 = 138 and 831
			// / 12 = 69.
			prop.setStnSidewaysMaxChars(maxWidth / m_objExFontHelper.getDefaultFontValue(stationIndex, 1), stationIndex);
    			updateSidewaysMaxLines(stationIndex);
		}
	}

	/**
	 * UnicodeByteArrayの制御コマンド設定（全角空白・外字領域）を初期化する。
	**/
	protected void initializeUsingCommand() throws JposException
	{
		// Builds the code-page list for UnicodeByteArray: the flexible-only pages first, then 255
		// and 254 in the last two slots. Example: {a, b} becomes {a, b, 255, 254}, and null
		// becomes {255, 254}. A false result from EnabledModule is reported as JPOS_E_FAILURE
		// before any receipt capabilities are set.
		int[] flexibleCodePageList = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] codePageList;
		if (flexibleCodePageList != null)
		{
			codePageList = new int[flexibleCodePageList.length + 2];
			for (int i = 0; i < flexibleCodePageList.length; i++)
			{
				codePageList[i] = flexibleCodePageList[i];
			}
		}
		else
		{
			codePageList = new int[2];
		}
		
		//コードページ255,254だけ特別異なる処理をさしている。
		codePageList[codePageList.length - 2] = 255;
		codePageList[codePageList.length - 1] = 254;
		
		if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), codePageList))
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "Failed to load the JNI.");
		}
	
		// Runs only after the module loaded successfully.
		initializeRecUsingCommand();
	}
	
	
	/**
	 * レシートステーションの能力値とコマンドを初期化する。
	**/
	protected void initializeRecUsingCommand() throws JposException
	{
		// Fills station 0's capability struct, its two font descriptions and its command strings.
		// It then chooses the character set from the configured two-byte setting and fills the
		// melody table. The capability struct is handed to the command setter only after the
		// helper has had a chance to replace it.
		int stn = 0;
		m_objCapStruct.setDefaultCharHeight(24, stn);
		m_objCapStruct.setDefaultCharWidth(12, stn);
		m_objCapStruct.setCapAlignment(true, stn);
		m_objCapStruct.setBaseLineDots(21, stn);
		m_objCapStruct.setCapLeftMargin(true, stn);
		m_objCapStruct.setCapReverseVideo(true, stn);
		m_objCapStruct.setCapShading(false, stn);
		m_objCapStruct.setCutterType(32, stn);
		m_objCapStruct.setDistanceHeadToCutter(89, stn);
		m_objCapStruct.setDistanceStampToCutter(0, stn);
		m_objCapStruct.setFixedKanjiFont(0, stn);
		m_objCapStruct.setHeadType(3, stn);
		m_objCapStruct.setKanjiFontNumber(1, stn);
		m_objCapStruct.setLineSpacingMax(255, stn);
		m_objCapStruct.setLineSpacingMin(1, stn);
		m_objCapStruct.setMaxTimesFontHeight(8, stn);
		m_objCapStruct.setMaxTimesFontWidth(8, stn);
		m_objCapStruct.setPrintDpiX(180, stn);
		m_objCapStruct.setPrintDpiY(180, stn);
		m_objCapStruct.setReverseFeedMax(0, stn);
		m_objCapStruct.setStationPresent(true, stn);
		m_objCapStruct.setUnderLineThicknessMax(2, stn);
		m_objCapStruct.setARPInstall(1, stn);
		
		// Page height follows the configured two-colour flag, 831 or 1662, because the device
		// settings may not be read yet at this point.
		int maxHeight = 0;
		if (m_bXmlTwoColor)
		{
			maxHeight = 831;
		}
		else
		{
			maxHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(maxHeight, stn);
	
		//フォント情報を作る(フォントA/B)
		CharacterInformationStruct charInfo1 = new CharacterInformationStruct();
		
		charInfo1.setFontType(0);
		charInfo1.setWidth(12);
		charInfo1.setHeight(24);
		charInfo1.setUnit(0);
		charInfo1.setKanjiWidth(24);
		charInfo1.setKanjiHeight(24);
		charInfo1.setKanjiUnit(0);
		
		// Cloned so font 1 keeps font 0's kanji size (24 by 24) and units, and only its type,
		// width and height are overridden to 9 by 17.
		CharacterInformationStruct charInfo2 = (CharacterInformationStruct) charInfo1.clone();
		charInfo2.setFontType(1);
		charInfo2.setWidth(9);
		charInfo2.setHeight(17);
		charInfo2.setUnit(0);
		m_objCapStruct.setFontInfo(charInfo1, 0, stn);
		m_objCapStruct.setFontInfo(charInfo2, 1, stn);

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(stn))
		{
       		// The helper's result replaces the field itself, so the command setter and every later
       		// reader of m_objCapStruct see the extended font entries.
       		m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
	    }

	    m_aobjCommandSetter[stn].setDeviceCapability(m_objCapStruct);
	    
		try
		{
			// Clears each command string; only the page-print command gets a value, a form feed.
			// An IllegalParameterException from any setter is rethrown as JposException with code
			// -1.
			m_aobjCommandSetter[stn].setCommandAlignment("");
			m_aobjCommandSetter[stn].setCommandBold("");
			m_aobjCommandSetter[stn].setCommandClearData("");
			m_aobjCommandSetter[stn].setCommandClearError("");
			m_aobjCommandSetter[stn].setCommandCodepage("");
			m_aobjCommandSetter[stn].setCommandCutter("");
			m_aobjCommandSetter[stn].setCommandCutterFuncB("");
			m_aobjCommandSetter[stn].setCommandFont("");
			m_aobjCommandSetter[stn].setCommandFontSize("");
			m_aobjCommandSetter[stn].setCommandFontType("");
			m_aobjCommandSetter[stn].setCommandGetMaintenance("");
			m_aobjCommandSetter[stn].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[stn].setCommandInternationalChar("");
			m_aobjCommandSetter[stn].setCommandKanjiUnderline("");
			m_aobjCommandSetter[stn].setCommandLeftMargin("");
			m_aobjCommandSetter[stn].setCommandLineHead("");
			m_aobjCommandSetter[stn].setCommandPageBegin("");
			m_aobjCommandSetter[stn].setCommandPageCancel("");
			m_aobjCommandSetter[stn].setCommandPagePrint("\f");
			m_aobjCommandSetter[stn].setCommandPanelSwitch("");
			m_aobjCommandSetter[stn].setCommandPosition(0, "");
			m_aobjCommandSetter[stn].setCommandPosition(1, "");
			m_aobjCommandSetter[stn].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[stn].setCommandPrintFlashBitmapColor("");
			m_aobjCommandSetter[stn].setCommandPrintLF("");
			m_aobjCommandSetter[stn].setCommandQuality("");
			m_aobjCommandSetter[stn].setCommandResetMaintenance("");
			m_aobjCommandSetter[stn].setCommandReverseVideo("");
			m_aobjCommandSetter[stn].setCommandSelectPrinter("");
			m_aobjCommandSetter[stn].setCommandSetLF("");
			m_aobjCommandSetter[stn].setCommandUnderline("");
			m_aobjCommandSetter[stn].setCommandUnitFeed("");
			m_aobjCommandSetter[stn].setCommandUpsideDown("");
			m_aobjCommandSetter[stn].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[stn].setCommandPageModeClear("");
			m_aobjCommandSetter[stn].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[stn].setCommandPageModePrintArea("");
			m_aobjCommandSetter[stn].setSoundMelodyCommand("");
		}
		catch (IllegalParameterException e)
		{
			throw new JposException(-1, 0, e.getMessage(), e);
		}

		int characterSet = 1;

		// Maps the configured two-byte setting to a device-style value: 1 to 2, 2 to 8, 3 to 4, 4
		// to 16, and anything else to 1. Value 8 matches no case in
		// setCharacterSetPropertiesByExtentionFont, so there only capability 997 is set.
		switch(m_iXmlTwoByteCharacter)
		{
		case 1:
			characterSet = 2;
			break;
		case 2:
			characterSet = 8;
			break;
		case 3:
			characterSet = 4;
			break;
		case 4:
			characterSet = 16;
			break;
		default:
			characterSet = 1;
			break;
		}
	
		setCharacterSetPropertiesByExtentionFont(characterSet);

		//メロディパラメータ設定
		m_iMelodyParameter = new int[7][];
		// Seven rows of three ints each; the table is rebuilt on every call.
		m_iMelodyParameter[0] = new int[] {1,1,1200};
		m_iMelodyParameter[1] = new int[] {2,2,1200};
		m_iMelodyParameter[2] = new int[] {3,3,1500};
		m_iMelodyParameter[3] = new int[] {4,4,800};
		m_iMelodyParameter[4] = new int[] {5,5,1200};
		m_iMelodyParameter[5] = new int[] {100,6,600};
		m_iMelodyParameter[6] = new int[] {101,7,600};
	}
	
	
	/**
	 * 1行あたりの文字数をセットする。
	 * 
	 * @param station	Station
	 * @param chars		1行あたりの文字数
	 * @exception JposException JPOS_E_ILLEGAL（1行あたりの文字数に誤り有り）
	 */
	protected void setLineChars(int station, int chars) throws JposException
	{
		String fontCharsList = getLineCharsList(station);
		String[] array = fontCharsList.split(",");
		int find = 0;
		int index = 0;
		int newChars = chars;
		int newSpacing = 0;
		if (chars > 0 && chars <= Integer.parseInt(array[array.length - 1]))
		{
			//chars(flexible font)
			if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(station))
			{
				int maxChars = 0;
				int lineFeed = 0;
				find = 0;
				// Scans the font entries until getFontInfo returns null. When a larger character
				// count is found the index is reset to 0, so the scan resumes at entry 1, and
				// because maxChars only grows the number of resets is bounded. Example: line width
				// 512 with font widths 12 and 9 gives 42 and 56.
				for (int i = 0;; i++)
				{
					CharacterInformationStruct charInfo = m_objCapStruct.getFontInfo(i, station);
					
					if (charInfo == null)
					{
						break;
					}
					
					if (charInfo instanceof ExtentionCharacterStruct)
					{
						int defaultFontChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(station) / ((ExtentionCharacterStruct)charInfo).getWidth();
						
						if (defaultFontChars > maxChars)
						{
							//最大文字数が更新されたら探索位置を先頭に戻す
							i = 0;
							maxChars = defaultFontChars;
							lineFeed = ((ExtentionCharacterStruct)charInfo).getLineFeed();
						}
						
						// An exact match takes the font's print command as the index and its line
						// feed as the spacing. Example: chars 56 with a 9-dot font width selects
						// that font.
						if (chars == defaultFontChars)
						{
							index = ((ExtentionCharacterStruct)charInfo).getPrintCommand();
							newSpacing = ((ExtentionCharacterStruct)charInfo).getLineFeed();
							find = 1;
							break;
						}
					}
				}
				// With no exact match, the largest count found wins with index 0 and that font's
				// line feed. Example: chars 50 becomes 56.
				if (find == 0)
				{
					index = 0;
					newChars = maxChars;
					newSpacing = lineFeed;
				}
				// A line feed of 0 means none was given, so the configured receipt spacing is
				// used.
				if (newSpacing == 0)
				{
					newSpacing = m_iXmlRecLineSpacing;
				}
			}
			else
			{
				// Non-flexible path: the spacing keeps its current value, and the first list entry
				// not smaller than chars decides both the count and the index.
				newSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(station);
				for (index = 0; index < array.length; index++)
				{
					if (chars <= Integer.parseInt(array[index].trim()))
					{
						newChars = Integer.parseInt(array[index].trim());
						break;
					}
				}
			}
			// The font index is written to the printer setting's station object. The code-page
			// lookup further down reads m_aobjStationSetting instead.
			m_objPrinterSetting.getStationSettingObject(station).setFontIndex(index);
			((PrinterCommonProperties) m_objProperties).setStnLineChars(newChars, station);
			((PrinterCommonProperties) m_objProperties).setStnLineSpacing(newSpacing, station);
			m_objPrinterSetting.getStationSettingObject(station).setLineSpacing(newSpacing);
		}
		else
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}

		// Runs after the index is stored, so the font metrics refresh sees the new font.
		setCharcterFontInfo(station);

		if (m_objExFontHelper != null)
		{
			//set character codepage by exfontparam
			int codePage = m_objExFontHelper.getPrintableCharacterSet(station, m_aobjStationSetting[station].getFontIndex());
			m_objPrinterSetting.setCharacterSet(codePage);
		}
		
		updateRecLinesToPaperCut();
	}

	/**
	 * A flexible font on station 0 hands the work to the extension variant. Otherwise the base
	 * runs first and then the line height and character size are overwritten from the current
	 * font's entry. Only heights 17 and 24 set an above-baseline value (16 and 21); any other
	 * height leaves the previous value.
	 */
	protected void setRecCharcterFontInfo()
	{
		if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			setRecCharcterFontInfoByExtentionFont();
    		return;
		}
		
		super.setRecCharcterFontInfo();

		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
	
		int stationIndex = 0;
		
		int fontIndex1x = m_aobjStationSetting[stationIndex].getFontIndex();
		CharacterInformationStruct charInfo1x = m_objCapStruct.getFontInfo(fontIndex1x, stationIndex);
		
		if (charInfo1x != null)
		{
			prop.setStnLineHeight(charInfo1x.getHeight(), stationIndex);
			m_aobjStationSetting[stationIndex].setCurrentCharHeight(charInfo1x.getHeight());
			m_aobjStationSetting[stationIndex].setCurrentCharWidth(charInfo1x.getWidth());
			
			switch(charInfo1x.getHeight())
			{
			case 17:
				m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(16);
				break;
			case 24:
				m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(21);
				break;
			}				
		}
	}
	
	/**
	 * The cast throws ClassCastException if the entry is a plain CharacterInformationStruct; this
	 * method is only reached when a flexible font replaces station 0. A non-zero baseline from the
	 * font wins over the 17/24 table, and a zero line feed falls back to the configured receipt
	 * spacing.
	 */
	protected void setRecCharcterFontInfoByExtentionFont()
	{
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
	
		int stationIndex = 0;
		
		int fontIndex1x = m_aobjStationSetting[stationIndex].getFontIndex();
		ExtentionCharacterStruct charInfo1x = (ExtentionCharacterStruct) m_objCapStruct.getFontInfo(fontIndex1x, stationIndex);

		if (charInfo1x != null)
		{
			prop.setStnLineHeight(charInfo1x.getHeight(), stationIndex);
			m_aobjStationSetting[stationIndex].setCurrentCharHeight(charInfo1x.getHeight());
			m_aobjStationSetting[stationIndex].setCurrentCharWidth(charInfo1x.getWidth());
			if (charInfo1x.getBaseLine() != 0)
			{
				m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(charInfo1x.getBaseLine());
			}
			else
			{
				switch(charInfo1x.getHeight())
				{
					case 17:
						m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(16);
						break;
					case 24:
						m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(21);
						break;
				}
			}
			if (charInfo1x.getLineFeed() == 0)
			{
				m_aobjStationSetting[stationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}
			else
			{
				m_aobjStationSetting[stationIndex].setLineSpacing(charInfo1x.getLineFeed());
			}
		}
		// Runs even when no font entry exists for the index, so the printer setting is refreshed
		// with whatever station values are current.
		setPrinterSetting(stationIndex);
	}

	
	/**
	 * 内部文字セットリストを設定する。
	 */
	protected void setInternalCharList()
	{
		// Each call pairs a code page with a second value for addInternalCharList.
		addInternalCharList(932, 8);
		addInternalCharList(130, 16);
		addInternalCharList(131, 16);
		addInternalCharList(864, 17);
		addInternalCharList(1098, 17);
	}
	
	
	/**
	 * バーコードの種類を判定する。
	 * 
	 * @param station	Station（具体値）
	 * @param symbology	バーコードのシンボル(具体値)
	 * @exception JposException JPOS_E_ILLEGAL（対象外の種類が指定されている。）
	 */
	protected void checkBarCodeType(int station, int symbology) throws JposException
	{
		if (m_aMapBarCodeType[station] == null)
		{
			throw new JposException(-1, "There is no function.");
		}
		
		switch(symbology)
		{
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
		case 121:
		case 122:
		case 123:
		case 201:
		case 504:
		case 505:
			break;

		default:
			if (symbology < 501)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 
						ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
						"\"symbology\" parameter is illegal.");
			}
		}

		if ((Integer) m_aMapBarCodeType[station].get(new Integer(symbology)) == null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
				"\"symbology\" parameter is illegal.");
		}
	}
    
	/**
     * キャラクタセットを設定する。
     * 
     * @param characterSet	設定するキャラクタセット
	 * @exception JposException JPOS_E_ILLEGAL（選択不能な文字セットが指定された。）
	 */
	public void setCharacterSet(int characterSet) throws JposException
    {
		checkOpenClaimEnable();
		boolean binaryModeFlag = false;
		// The previous value is captured before it is overwritten, so the switch below can tell
		// that binary mode is being left.
		if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet() || 254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet())
		{
			binaryModeFlag = true;
		}
		
		//characterSet
		String[] array = getCharacterSetList().split(",");
		
		boolean find = false;
		
		for (int i = 0; i < array.length; i++)
		{
			if (Integer.parseInt(array[i].trim()) == characterSet)
			{
				find = true;
				break;
			}
		}
		if (!find)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					 ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					 "Parameter is illegal.");
		}
		
	    
		((PrinterCommonProperties) m_objProperties).setCharacterSet(characterSet);
		
		//Unicode Table
		switch(characterSet)
		{
		//255,254
		case 254:
		case 255:
			m_objPrinterSetting.setCharacterTableForUnicode(characterSet);
			m_objPrinterSetting.setKanjiModeForUnicode(-1);
			break;
		default:
			if (binaryModeFlag)
			{
				m_objPrinterSetting.setCharacterTableForUnicode(65535);
			}
			break;
		}
    }

	/**
	 * バーコードを印字する。
	 * 
	 * @param station		Station
	 * @param data			バーコードデータ（文字列）
	 * @param symbology		バーコードのシンボル
	 * @param height		バーコードの高さ
	 * @param width			バーコードの幅
	 * @param alignment		バーコードの位置
	 * @param textPosition	バーコードのHRIを表す文字列を出力する位置
	 * @exception JposException 以下の通り
	 * 							・JPOS_E_CLOSED（オープンされていない。）
	 * 							・JPOS_E_CLAIMED (占有されていない。）
	 * 							・JPOS_E_DISABLED（イネーブルになっていない。）
	 * 							・JPOS_E_ILLEGAL（各引数でエラーが発生した。）
	 */
	public synchronized void printBarCode(int station, 
											String data, 
											int symbology, 
											int height, 
											int width, 
											int alignment, 
											int textPosition) throws JposException
	{
		
		// Station 2 marks this call for the electronic journal; the flag is cleared at the end of
		// the method.
		if (station == 2)
		{
			m_IsWriteToEJ = true;
		}
		checkOpenClaimEnable();
		// The initialization check is applied only when the reported UPOS version string is
		// "false".
		if (CommonProperties.getUposVersion().equals("false"))
		{
			checkInitialized();
		}
		
		int stationIndex = getStationIndex(station);
		// The station index is computed first, so an invalid station fails there before station 1
		// is rejected here.
		if (station == 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"station\" parameter is illegal.");

		if (!getCapBarCode(stationIndex))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
		}

		if (m_aobjPageMode[stationIndex] != null)
		{
			if (m_aobjPageMode[stationIndex].isPageMode())
			{
				if (!checkPageModePrintBarcode(stationIndex))
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
				}
			}
		}
		
		int newHeight = height;
		int newWidth = width;
		int newAlignment = alignment;
		// Parameters are validated in the caller's map-mode units, before the dot conversion
		// below.
		checkPrintBarCodeParameter(stationIndex, data, symbology, newHeight, newWidth, newAlignment, textPosition);

		//Map Mode
		int mapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		// Map mode 1 needs no conversion. Otherwise height uses the Y resolution and width and
		// alignment use the X resolution. Only positive values are converted, so alignment
		// constants -1 to -3 pass through unchanged.
		if (mapMode != 1)
		{
			if (newHeight > 0)
			{
				newHeight = UnitConversion.convertMapToDot(height, mapMode, m_objCapStruct.getPrintDpiY(stationIndex));
			}
			if (newWidth > 0)
			{
				newWidth = UnitConversion.convertMapToDot(width, mapMode, m_objCapStruct.getPrintDpiX(stationIndex));
			}
			if (newAlignment > 0)
			{
				newAlignment = UnitConversion.convertMapToDot(alignment, mapMode, m_objCapStruct.getPrintDpiX(stationIndex));
			}
		}
	
		BaseBarCodeCommandCreator newInstance = null;
		byte[] newData = null;
		//Data
		try
		{
			// Any conversion failure is reported as an illegal data parameter, whatever the
			// original error code was.
			newData = convertBarCodeData(data, symbology);
		}
		catch (JposException e)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
					"\"data\" parameter is illegal.");
		}

		//PageMode
		if (m_aobjPageMode[stationIndex] != null)
		{
			if (m_aobjPageMode[stationIndex].isPageMode()) 
			{
				try
				{
					//Instance
					newInstance = createBarCodeInstance(stationIndex, newHeight, newWidth, 0, textPosition, getRotateModeFromPageModeDirection(stationIndex));
					if (newInstance instanceof BarCodeCommandCreator_GS1)
					{
						PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
						((BarCodeCommandCreator_GS1) newInstance).setPrintDpiX(m_objCapStruct.getPrintDpiX(stationIndex));
						((BarCodeCommandCreator_GS1) newInstance).setPrintDpiY(m_objCapStruct.getPrintDpiY(stationIndex));
						((BarCodeCommandCreator_GS1) newInstance).setPrintAreaX(prop.getStnLineWidth(stationIndex));
						((BarCodeCommandCreator_GS1) newInstance).setPrintAreaY(m_objCapStruct.getMaxPageHeight(stationIndex));
						if (textPosition != -11)
						{
							// Unless textPosition is -11, the HRI width is the default character
							// width times the data length; example: 12 × 14 characters = 168.
							int fontSize = m_objCapStruct.getDefaultCharWidth(stationIndex) * data.length();
							((BarCodeCommandCreator_GS1) newInstance).setHRIFontSizeX(fontSize);
							((BarCodeCommandCreator_GS1) newInstance).setHRIFontSizeY(prop.getStnLineHeight(stationIndex));
						}
						else
						{
							((BarCodeCommandCreator_GS1) newInstance).setHRIFontSizeX(0);
							((BarCodeCommandCreator_GS1) newInstance).setHRIFontSizeY(0);
						}
					}
					executePageModePrintBarcode(stationIndex, symbology, newAlignment, newData, newInstance);
				}
				catch (IllegalParameterException e)
				{
					throw new JposException(-1, e.getMessage(), e);
				}
				return;
			}
		}
		
		boolean bitmap = true;
		boolean normal = false;
		boolean changeBufferFlag = false;
		// The rotation normally comes from the RotateSpecial property. A pending barcode rotation
		// uses the rotate print's mode instead, and 90-degree rotation switches to the sideways
		// path (bitmap false).
		int rotateSpecial = ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[stationIndex] != null)
		{
			if (m_aobjRotatePrint[stationIndex].isRotateBarcode())
			{
				rotateSpecial = m_aobjRotatePrint[stationIndex].getMode();
				if (m_aobjRotatePrint[stationIndex].isRotate90())
				{
				    bitmap = false;
				}
			}
		}

		int rotateMode = checkRotatePrint(stationIndex, rotateSpecial, false, false, true);

		// The command is built as normal output only when not sideways and the rotate mode is not
		// 1. A transaction in progress redirects output to the transaction buffer.
		if (bitmap && rotateMode != 1)
		{
			normal = true;
		}
		if (bitmap && m_aobjTransactionPrint[stationIndex] != null)
		{
			changeBufferFlag = true;
		}
		BaseBarCodeCommandCreator objCreator = null;
		BarCodeCommandStruct resultCmd = null;
		
		try
		{
			//Instance
			objCreator = createBarCodeInstance(stationIndex, newHeight, newWidth, newAlignment, textPosition, rotateMode);
			if (objCreator instanceof BarCodeCommandCreator_GS1)
			{
				PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
				((BarCodeCommandCreator_GS1) objCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(stationIndex));
				((BarCodeCommandCreator_GS1) objCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(stationIndex));
				// For sideways output the print area is swapped, with page height as X and line
				// width as Y, to match the rotated orientation.
				if (!bitmap)
				{
					((BarCodeCommandCreator_GS1) objCreator).setPrintAreaX(m_objCapStruct.getMaxPageHeight(stationIndex));
					((BarCodeCommandCreator_GS1) objCreator).setPrintAreaY(prop.getStnLineWidth(stationIndex));
				}
				else
				{
					((BarCodeCommandCreator_GS1) objCreator).setPrintAreaX(prop.getStnLineWidth(stationIndex));
					((BarCodeCommandCreator_GS1) objCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(stationIndex));
				}
				if (textPosition != -11)
				{
					int fontSize = m_objCapStruct.getDefaultCharWidth(stationIndex) * data.length();
					((BarCodeCommandCreator_GS1) objCreator).setHRIFontSizeX(fontSize);
					((BarCodeCommandCreator_GS1) objCreator).setHRIFontSizeY(prop.getStnLineHeight(stationIndex));
				}
				else
				{
					((BarCodeCommandCreator_GS1) objCreator).setHRIFontSizeX(0);
					((BarCodeCommandCreator_GS1) objCreator).setHRIFontSizeY(0);
				}
			}
			
			// After a normal build the rotate mode passed on for printing is forced to 1.
			resultCmd = objCreator.createBarCodeCommand(symbology, newData, normal);

			if (normal)
			{
				rotateMode = 1;
			}

			if (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 3)
			{
				// With slip selection 3 the built barcode height must fit getMaxPageHeight(3,
				// true), or the height parameter is rejected.
				if (getMaxPageHeight(3, true) < resultCmd.getHeight())
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"height\" parameter is illegal.");
				}
			}
		}
		catch (PrintBarCodeException e)
		{
			// PrintBarCodeException keeps its own extended error code; IllegalParameterException
			// becomes code -1.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getErrorCode(), e.getMessage(), e);
		}
		catch (IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(), e);
		}

		if (!bitmap)
		{
			printSidewayBarCode(stationIndex, resultCmd, rotateMode);
		}
		else
		{
			//Initialize
			m_objPrintStruct = new StatisticsPrintStruct(stationIndex);

			//Height,Width
			m_objPrintStruct.setCharPrintedCount(resultCmd.getHeight(), resultCmd.getWidth(), m_objCapStruct.getDefaultCharHeight(stationIndex), m_objCapStruct.getDefaultCharWidth(stationIndex), m_objPrinterSetting.getLineSpacing());
			//BarCode
			m_objPrintStruct.setBarCodePrintedCount(1);
			
			try
			{
				printNormalBarCode(stationIndex, resultCmd.getCommand(), rotateMode, changeBufferFlag);
				// Without a transaction the statistics are recorded at once; with one they are
				// added to the transaction, to be counted when it prints. The shared print struct
				// is cleared either way.
				if (!changeBufferFlag)
				{
					setPrintedData(m_objPrintStruct);
				}
				else
				{
					m_aobjTransactionPrint[stationIndex].incrementPrintData(m_objPrintStruct);
				}
			}
			finally
			{
				m_objPrintStruct = null;
			}
		}
		m_IsWriteToEJ = false;
    }

	/**
	 * バーコードの大きさ関連のパラメータ範囲を検査する。
	 * 
	 * @param symbology		Stationのインデックス（バーコードのシンボルはm_iBarCodeSymbologyに設定済み）
	 * @param height		バーコードの高さ
	 * @param width			バーコードの幅
	 * @param alignment		バーコードの位置
	 * @param flags			回転モード
	 * @exception JposException バーコードの大きさ関連のパラメータ範囲に誤り有り
	 */
	protected void checkBarCodeSize(int symbology, int height, int width, int alignment, int flags) throws JposException
	{
		if (height <= 0)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"height\" parameter is illegal.");
		}
		if (width <= 0)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"width\" parameter is illegal.");
		}

		if (alignment < 0)
		{
			if (alignment != -1 && 
					alignment != -2 && 
					alignment != -3)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"alignment\" parameter is illegal.");
			}
		}

		int specialWidth = getLineWidth(symbology, true);
		int specialHeight = getMaxPageHeight(symbology, true);
		
		//回転
		if (flags == 257 || flags == 258)
		{
			int temp = specialWidth;
			specialWidth = specialHeight;
			specialHeight = temp;
		}
		
		//max
		int maxValue = 0xFF;
		switch(m_iBarCodeSymbology)
		{
		case 133:
		case 134:
		case 201:
		case 202:
		case 501:
		case 502:
		case 503:
		case 504:
		case 505:
		case 508:
		case 509:
		case 510:
		case 13172837:
		case 13172838:
		case 13172839:
		case 13172840:
		case 13172856:
		case 13172867:
		case 13172868:
		case 13172869:
		case 13172870:
		case 13173242:
		case 13173243:
		case 13173244:
		case 13173245:
		case 13173246:
			maxValue = m_objCapStruct.getMaxPageHeight(symbology);
		}
		
		int mapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		if (mapMode != 1)
		{
			// The dot limit is converted into the caller's map units, because height was not
			// converted before this check.
			maxValue = UnitConversion.convertDotToMap(maxValue, mapMode, m_objCapStruct.getPrintDpiY(symbology));
		}
		
		//height
		if (height > maxValue)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"height\" parameter is illegal.");
		}

		//width
		if (width > specialWidth)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"width\" parameter is illegal.");
		}
		
		//alignment
		if (alignment > 0)
		{
			if (alignment > specialWidth)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"alignment\" parameter is illegal.");
			}
			if (width + alignment > specialWidth)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"width\" parameter is illegal.");
			}
			if (m_aobjCommandSetter[symbology].getCommandLeftMargin(alignment, symbology).length == 0)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "\"alignment\" parameter is illegal.");
			}
		}
		else if (alignment == -2 || alignment == -3)
		{
			if (m_aobjCommandSetter[symbology].getCommandAlignment(alignment, symbology).length == 0)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "\"alignment\" parameter is illegal.");
			}
		}
	}
	
	/**
	 * 通常データの作成を行う。
	 * 
	 * @param station			印字を行うStation :（具体値）
     * @param data				印字する文字列
     * @param normalSetting		バッファ要否をセットされるPrinterSetting
     * @param beforeSetting		印字前のPrinterSetting
     * @return 通常データ
     * @exception JposException	以下の例外が発生する。
     * 							・JPOS_E_ILLEGAL（印字データが不正）
     */
	protected byte[] createNormalData(int station, String data, BasePrinterSetting normalSetting, BasePrinterSetting beforeSetting) throws JposException
	{
		byte[] bytes = new byte[0];
		try
		{
			String xmlClass = m_astrXmlNormalClass[station];
			
			// Depending on the two indexOf checks on data, a class name containing "_thermal" is
			// cut just before that suffix; example: "a.b.X_thermal" becomes "a.b.X".
			if (data.indexOf("") == -1 && data.indexOf("") == -1 && xmlClass.indexOf("_thermal") != -1)
			{
				xmlClass = xmlClass.substring(0, xmlClass.indexOf("_thermal"));
			}
			
			// The analyzer class is created by reflection for every call, so each print uses a
			// fresh instance.
			BaseAnalyzeESCSequence escClass =  (BaseAnalyzeESCSequence) Class.forName(xmlClass).newInstance();
			escClass.setCommandCreator(m_aobjCommandSetter[station]);
			escClass.setDeviceCapability(m_objCapStruct);

			if (m_aobjSetBitmap[station] != null)
			{
				escClass.setImageInstance(m_aobjSetBitmap[station]);
			}
			escClass.setPrinterService(this);
			if (escClass instanceof UnicodeAnalyzeESCSequence)
			{
				((UnicodeAnalyzeESCSequence) escClass).setDeviceInfoFileName(getDeviceInfoFileName());
			}
			
			if (escClass instanceof UnicodeAnalyzeESCSequence_thermal)
			{
				((UnicodeAnalyzeESCSequence_thermal) escClass).setDeviceInfoFileName(getDeviceInfoFileName());
			}
			
			//Data create
			bytes = escClass.createPrintCommand(data, (PrinterCommonProperties)m_objProperties, beforeSetting);
			if (escClass.getESCCommandIncluded())
			{
				m_bCreateResponseCommand = true;
			}
			normalSetting.setBuffer(escClass.getNeedFeed());
			m_objPrintStruct = escClass.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);
		}
		catch (PrinterCommandException e)
		{
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
		}
		catch(IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(), e);
		}
		catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(), e);
		}
		return bytes;
	}

	/**
	 * Chooses the character-set value from device setting 2 once the initializer exists, or else
	 * from the configured two-byte setting using the same mapping as initializeRecUsingCommand. It
	 * then appends that value's suffix and ".txt" to the physical device name.
	 */
	protected String getDeviceInfoFileName()
	{
		int characterSet = 1;
		if (m_objPrinterInit != null)
		{
			characterSet = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
		}
		else
		{
			switch(m_iXmlTwoByteCharacter)
			{
			case 1:
				characterSet = 2;
				break;
			case 2:
				characterSet = 8;
				break;
			case 3:
				characterSet = 4;
				break;
			case 4:
				characterSet = 16;
				break;
			default:
				characterSet = 1;
				break;
			}
		}
		String postFix = m_strPhysicalDeviceName;
		switch(characterSet)
		{
		case 1:
			postFix += "";
			break;
		case 2:
			postFix += "";
			break;
		case 4:
			postFix += "";
			break;
		case 16:
			postFix += "";
			break;
		default:
			postFix += "";
			break;
		}
			
		return postFix + ".txt";
		
	}

	/**
	 * Does nothing if the station lacks page-mode capability. The new instance is stored only
	 * after all setup calls succeed, so a failure leaves the previous slot value in place.
	 */
	protected void initializePageModeStation(int station) throws JposException
	{
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;
		if (prop.getCapStnPageMode(station))
		{
			BasePageMode newInstance = null;
			newInstance = createPageModeInstance(m_astrXmlPageModeClass[station], m_astrXmlPageModeClassAssem[station]);

			try
			{
				newInstance.initializePageModeInstance(station, prop);
				newInstance.setCommandCreator(m_aobjCommandSetter[station]);
				newInstance.setDeviceCapability(m_objCapStruct);
				newInstance.setImageInstance(m_aobjSetBitmap[station]);
				if (newInstance instanceof UnicodePageModeManager)
				{
					((UnicodePageModeManager) newInstance).setDeviceInfoFileName(getDeviceInfoFileName());
				}
				try
				{
					// A failure in setPrinterService is ignored, and the instance is still stored.
					newInstance.setPrinterService(this);
				}
				catch (IllegalParameterException e)
				{

				}
				if (station == 1)
				{
					newInstance.setEmphasis(m_iSlipEmphasis);
				}
			}
			catch (IllegalParameterException e)
			{
				throw new JposException(-1, e.getMessage(), e);
			}
			m_aobjPageMode[station] = newInstance;
		}
	}

	/**
	 * Rotate関連の設定を行う。
	 * RotatePrint自体に印字イメージが残っていればフラッシュする。
	 * @param station
	 * @param newVertical				設定するRotateMode
	 */
	protected void executeRotatePrint(int station, int newVertical, boolean SPEED_FINAL_PRINT) throws JposException
	{
		int newVertical2 = newVertical;
		newVertical2 &= ~0x3000;

		//初期化関連
		if (m_aobjRotatePrint[station] != null)
		{
			//Print Data 印字
			if (m_aobjRotatePrint[station].isRotate90())
			{
				if (station == 1 && ((PrinterCommonProperties) m_objProperties).getSlpPrintSide() == 2)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
				}
				
				// Buffered 90-degree data is printed before the mode changes. It is followed by
				// commands for every property that differs from the current setting, ORed with the
				// independent properties.
				if (m_aobjRotatePrint[station].getRotateData().length != 0)
				{
					ByteArray prepareCmd = new ByteArray();
	
					prepareCmd.append(m_aobjRotatePrint[station].getRotateData());
					
					BasePrinterSetting startSetting = m_aobjRotatePrint[station].getStartSetting();
					BasePrinterSetting endSetting = m_objPrinterSetting.getPrinterSetting(station);
					startSetting.setBuffer(true);
					endSetting.setBuffer(false);
					long newProperties = m_objPrinterSetting.getIndependentProperties() | m_aobjRotatePrint[station].getPrintSetting().compareProperties(endSetting);
					if (newProperties != 0)
					{
						prepareCmd.append(m_aobjCommandSetter[station].getAppendedCommand(newProperties, endSetting));
					}
					m_objPrintStruct = m_aobjRotatePrint[station].getStatisticsPrintStruct();
					
					//transaction対応
					if (m_aobjTransactionPrint[station] != null)
					{
						addTransactionData(station, prepareCmd.getBytes(), startSetting, endSetting);
					}
					else
					{
						OutputDataStruct outData = new OutputDataStruct();
						outData.setDataInformation(prepareCmd.getBytes(), startSetting, endSetting, true);
						if (m_aobjRotatePrint[station].getESCCommandIncluded())
						{
							m_bCreateResponseCommand = true;
						}
						try
						{
							// If sending fails the buffered rotate data is undone before the error
							// is rethrown; the shared print struct is cleared either way.
							sendOutputData(outData,SPEED_FINAL_PRINT, true, false);
							setPrintedData(m_objPrintStruct);
						}
						catch (JposException e)
						{
							//エラー時に印字データをUndo
							m_aobjRotatePrint[station].undoRotateData();
							throw e;
						}
						finally
						{
							m_objPrintStruct = null;
						}
					}
				}
			}
			m_aobjRotatePrint[station].flushRotateData();
			m_aobjRotatePrint[station] = null;
		}
		// Mode 1 leaves no rotate print. Any other mode gets a new instance by reflection that
		// starts from the station's current printer setting.
		if (newVertical2 != 1)
		{
			try
			{
				m_aobjRotatePrint[station] = (BaseRotatePrint) Class.forName(m_astrXmlRotateClass[station]).newInstance();
			}
			catch (Exception e)
			{
				throw new JposException(-1, e.getMessage(), e);
			}
			
			if (m_aobjRotatePrint[station] instanceof UnicodeRotatePrint)
			{
				((UnicodeRotatePrint) m_aobjRotatePrint[station]).setDeviceInfoFileName(getDeviceInfoFileName());
			}
			
			try
			{
				m_aobjRotatePrint[station].setCommandCreator(m_aobjCommandSetter[station]);
				m_aobjRotatePrint[station].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[station].setImageInstance(m_aobjSetBitmap[station]);
				m_aobjRotatePrint[station].setPrinterService(this);
			}
			catch (IllegalParameterException e)
			{
				throw new JposException(-1, e.getMessage(), e);
			}

			//Start printer setting
			m_aobjRotatePrint[station].setStartSetting(m_objPrinterSetting.getPrinterSetting(station));
			if (station == 1)
			{
				m_aobjRotatePrint[station].setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		if (m_aobjRotatePrint[station] != null)
		{
			m_aobjRotatePrint[station].setMode(newVertical);
		}
		m_objPrinterSetting.setRotationMode(newVertical2);
	}
	
	
	/**
	 * 通常印字を行う。
	 * 
	 * @param station	Station
	 * @param data		印字データ（文字列）
	 * @exception JposException 以下の通り
	 * 							・JPOS_E_CLOSED（オープンされていない。）
	 * 							・JPOS_E_CLAIMED (占有されていない。）
	 * 							・JPOS_E_DISABLED（イネーブルになっていない。）
	 * 							・JPOS_E_ILLEGAL（各引数でエラーが発生した。）
	 */
	public synchronized void printNormal(int station, String data) throws JposException
	{
		if (station == 2)
		{
			m_IsWriteToEJ = true;
		}
		checkOpenClaimEnable();
		
		int stationIndex = getStationIndex(station);
    	
    	if (data == null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		}
    	
		String newData = data;
		if (getCharacterSet() == 254 || getCharacterSet() == 255)
		{
			byte[] beforeData = null;
		
			try
			{
				beforeData = convertStringToBytes(data, m_iBinaryConversion);
			}
			catch (JposException e)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}

			char[] escCharData = new char[beforeData.length];
			for (int i = 0; i < escCharData.length; i++)
			{
				escCharData[i]= (char) (beforeData[i] & 0x00FF);
			}

			newData = new String(escCharData);			
		}
    	
		String executeData = replaceCRLF(newData);
		
		boolean sideMode = false;
		boolean bufferFlag = false;
		boolean pageFlag = false;
		if (m_aobjRotatePrint[stationIndex] != null)
		{
			if (m_aobjRotatePrint[stationIndex].isRotate90())
			{
				sideMode = true;
			}
		}
		
		if (!sideMode)
		{
			if (m_aobjPageMode[stationIndex] != null)
			{
				if (m_aobjPageMode[stationIndex].isPageMode())
				{
					pageFlag = true;
				}
			}
		}
		if (!sideMode && m_aobjTransactionPrint[stationIndex] != null)
		{
			bufferFlag = true;
		}
		
		//print
		if (pageFlag)
		{
			executePageModePrint(stationIndex, executeData);
		}
		else if (!sideMode)
		{
			executeNormalPrint(stationIndex, executeData, bufferFlag, true, false);
		}
		else
		{
			executeSidewayPrint(stationIndex, executeData);
		}
		m_IsWriteToEJ = false;
	}

	/**
	 * 即時印字を行う。
	 * 
	 * @param station	Station
	 * @param data		印字データ（文字列）
	 * @exception JposException 以下の通り
	 * 							・JPOS_E_CLOSED（オープンされていない。）
	 * 							・JPOS_E_CLAIMED (占有されていない。）
	 * 							・JPOS_E_DISABLED（イネーブルになっていない。）
	 * 							・JPOS_E_ILLEGAL（各引数でエラーが発生した。）
	 */
	public synchronized void printImmediate(int station, String data) throws JposException
	{
		if (station == 2)
		{
			m_IsWriteToEJ = true;
		}
		checkOpenClaimEnable();
		int stationIndex = getStationIndex(station);
    	
    	if (data == null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		}
		
		String newData = data;
		if (getCharacterSet() == 254 || getCharacterSet() == 255)
		{
			
			byte[] beforeData = null;
		
			try {
				beforeData = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}

			char[] escCharData = new char[beforeData.length];
			for (int i = 0; i < escCharData.length; i++)
			{
				escCharData[i]= (char) (beforeData[i] & 0x00FF);
			}

			newData = new String(escCharData);			
		}
    	
		String executeData = replaceCRLF(newData);

		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
		
		try
		{
			//print
			executeNormalPrint(stationIndex, executeData, false, true, true);
		}
		finally
		{
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}
		
		m_IsWriteToEJ = false;
	}

	/**
	 * データ妥当性検査を行う。
	 * 
	 * @param station	Station
	 * @param data		検査データ（文字列）
	 * @exception JposException 以下の通り
	 * 							・JPOS_E_CLOSED（オープンされていない。）
	 * 							・JPOS_E_DISABLED（イネーブルになっていない。）
	 * 							・JPOS_E_ILLEGAL（各引数でエラーが発生した。）
	 */
	public synchronized void validateData(int station, String data) throws JposException
	{
		checkOpenClaimEnable();
		
		int stationIndex = getStationIndex(station);
    	
    	if (data == null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		}

		String newData = data;
		if (getCharacterSet() == 254 || getCharacterSet() == 255)
		{
			byte[] beforeData = null;
		
			try
			{
				beforeData = convertStringToBytes(data, m_iBinaryConversion);
			}
			catch (JposException e)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}

			char[] escCharData = new char[beforeData.length];
			for (int i = 0; i < escCharData.length; i++)
			{
				escCharData[i]= (char) (beforeData[i] & 0x00FF);
			}

			newData = new String(escCharData);			
		}

    	String executeData = replaceCRLF(newData);

		try
		{
			String xmlClass = m_astrXmlNormalClass[stationIndex];
			
			if (data.indexOf("") == -1 && data.indexOf("") == -1 && xmlClass.indexOf("_thermal") != -1)
			{
				xmlClass = xmlClass.substring(0, xmlClass.indexOf("_thermal"));
			}

			BaseAnalyzeESCSequence escClass = (BaseAnalyzeESCSequence) Class.forName(xmlClass).newInstance();
			escClass.setCommandCreator(m_aobjCommandSetter[stationIndex]);
			escClass.setDeviceCapability(m_objCapStruct);

			if (m_aobjSetBitmap[stationIndex] != null)
			{
				escClass.setImageInstance(m_aobjSetBitmap[stationIndex]);
			}

			escClass.setPrinterService(this);

			BasePrinterSetting printerSetting = m_objPrinterSetting.getPrinterSetting(stationIndex);
			escClass.setDevicePrintersetting(printerSetting);

			escClass.validateData(executeData, (PrinterCommonProperties) m_objProperties, printerSetting);
		
			escClass.setDevicePrintersetting(null);
		}
		catch (PrinterCommandException e)
		{
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
		}
		catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(), e);
		}
		
	}

	/**
	 * ロゴの登録を行う。
	 * 
	 * @param logoID 	登録するロゴID
	 * @param logoData	登録するロゴ文字列
	 * @exception JposException　以下の通り	
	 * 							・JPOS_E_CLOSED（オープンされていない。）
	 * 							・JPOS_E_ILLEGAL（引数が不正）
	 */
	public synchronized void setLogo(int logoID, String logoData) throws JposException
	{
		checkOpenClaimEnable();
			
		if (logoID < 1 || logoID > 2)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 1st parameter is illegal.");
		}
		
		if (logoData == null 
				 || logoData.indexOf("") != -1 
				 || logoData.indexOf("") != -1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		}

		String newData = logoData;
		if (getCharacterSet() == 254 || getCharacterSet() == 255)
		{
			byte[] beforeData = null;
		
			try
			{
				beforeData = convertStringToBytes(logoData, m_iBinaryConversion);
			}
			catch (JposException e)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}

			char[] escCharData = new char[beforeData.length];
			for (int i = 0; i < escCharData.length; i++)
			{
				escCharData[i]= (char) (beforeData[i] & 0x00FF);
			}

			newData = new String(escCharData);			
		}

		String executeData = replaceCRLF(newData);
		
		int count = m_aobjCommandSetter.length;
		 
		for (int i = 0; i < count; i++)
		{
			if (m_aobjCommandSetter[i] != null)
			{
				try
				{
					m_aobjCommandSetter[i].setLogo(logoID, executeData);
				}
				catch (IllegalParameterException e)
				{
					throw new JposException(-1, e.getMessage(), e);
				}
			}
		}
	}

	
	/**
	 * DirectIOメソッド
	 * 
	 * @param command DirectIOコマンド
	 * @param data 数値データ
	 * @param object オブジェクトデータ
	 * @exception JposException
	 *                     以下の場合に、例外が発生する。
	 *                       - <code>JPOS_E_ILLEGAL</code>      引数が不正、または指定されたコマンドが対応していない
	 */
	public synchronized void directIO(int command, int[] data, Object object) throws JposException
	{
		checkOpenClaimEnable();
		
		if(command == 201)
		{
			m_IsWriteToEJ = true;
		}

		try
		{
			if (data == null)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}

			if (object == null)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
			}

			switch(command)
			{
				case 1:
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
				case 800:
					super.directIO(command, data, object);
					break;
				case 10000:
				{
					int[] newData = new int[1];
					newData[0] = 500;
					super.directIO(10000, newData, object);
					break;
				}
				default:
					super.directIO(command, data, object);
					break;
			}
				
		}
		finally
		{
			m_IsWriteToEJ = false;
		}
		
	}

	/**
	 * UnicodeByteArrayの制御コマンド設定（全角空白・外字領域）を更新する。
	**/
	protected void updateUsingCommand() throws JposException
	{
		int[] flexibleCodePageList = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] codePageList;
		if (flexibleCodePageList != null)
		{
			codePageList = new int[flexibleCodePageList.length + 2];
			for (int i = 0; i < flexibleCodePageList.length; i++)
			{
				codePageList[i] = flexibleCodePageList[i];
			}
		}
		else
		{
			codePageList = new int[2];
		}
		
		//コードページ255,254だけ特別異なる処理をさしている。
		codePageList[codePageList.length - 2] = 255;
		codePageList[codePageList.length - 1] = 254;
		
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), codePageList);
	}


	/** 
	 * 初期化完了通知を行う。
	 * @param e
	 */
	public void notifyInitComplete(PrinterInitializeEvent e)
	{
		if (com.valvanix.upos.CommonProperties.getUposVersion().equals("false")) {
			if (m_bDuringDeviceEnabled)
			{
				try
				{
					enableDevice();
				}
				catch (JposException e1)
				{
				}
				m_bDuringDeviceEnabled = false;
			}
			m_bInitialized = true;
		}
		
		//statistics
		if (m_bXmlSupportStats)
		{
			notifyInitialization(false, e.getResetCount());
			saveStatisticsData(false);

			// The statistics instance is recreated only when both serial numbers are non-empty and
			// different.
			if (m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0 && getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0 && !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()))
			{
				//統計情報インスタンスの削除・統計情報インスタンスの生成・統計情報の読み込み
				deleteStatisticsInstance();
				createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
				createStatisticsInstance(m_objPort);
			}
		}
		
		if (e.getResetCount() > m_iResetCounter)
		{
			if (m_objDeviceSetting != null)
			{
				m_objDeviceSetting.updateProperties(null);
				if (m_objPrinterSetting != null)
				{
					// Maps device setting 2 to the Unicode international character: 2 gives 8, 4
					// and 16 give 0 when the flag set in initializeServiceSetting is true (15
					// otherwise), and any other value gives 0. Kanji mode is -1 in every case.
					switch(((Integer) m_objPrinterInit.getDeviceSetting(2)).intValue())
					{
						case 2:
							m_objPrinterSetting.setInternationalCharForUnicode(8);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						case 4:
						case 16:
							if (m_bXMLDefalutICSMatchingUnicodeModule)
							{
								m_objPrinterSetting.setInternationalCharForUnicode(0);
							}
							else
							{
								m_objPrinterSetting.setInternationalCharForUnicode(15);
							}
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						default:
							m_objPrinterSetting.setInternationalCharForUnicode(0);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						
					}
				}
			}
		}
		else
		{
			if (m_objPrinterSetting != null)
			{
				switch(((Integer) m_objPrinterInit.getDeviceSetting(2)).intValue())
				{
					case 2:
						m_objPrinterSetting.setInternationalCharForUnicode(8);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					case 4:
					case 16:
						if (m_bXMLDefalutICSMatchingUnicodeModule)
						{
							m_objPrinterSetting.setInternationalCharForUnicode(0);
						}
						else
						{
							m_objPrinterSetting.setInternationalCharForUnicode(15);
						}
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					default:
						m_objPrinterSetting.setInternationalCharForUnicode(0);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					
				}
			}
		}
		

		//Init Flag Change
		m_objConfirmState.endInitialize(e.getResetCount());
	}

	
	
	/**
	 * ブザーを鳴らす。
	 * 
	 * @exception JposException	以下の例外が発生する。<br>
	 * 							・JPOS_E_ILLEGAL（非同期印字中に実行された。）
     */
	protected void thermalBuzzer() throws JposException
	{
		checkOpenClaimEnable();
		if (((PrinterCommonProperties) m_objProperties).getAsyncMode())
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under asynchronous output.");
		}
		int stn = getStationIndex(2);
		//コマンド生成
		byte[] writeData = new byte[]{0x1E};
		
		//コマンド送信処理
		BasePrinterSetting beforeSetting = m_objPrinterSetting.getPrinterSetting(stn);
		BasePrinterSetting afterSetting = (BasePrinterSetting) beforeSetting.clone();
		beforeSetting.setBuffer(true);

		OutputDataStruct outData = new OutputDataStruct();
		outData.setDataInformation(writeData, beforeSetting, afterSetting, true);
		sendOutputData(outData,getAsyncMode(), true, false);
	}
}
