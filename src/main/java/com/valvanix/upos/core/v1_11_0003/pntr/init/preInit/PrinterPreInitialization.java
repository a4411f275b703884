/*
 * Fills the capability fields of AbstractPrinterInitialization from named values in a UPOSEntry,
 * then returns whatever the superclass getter reports. Each getter reads its keys again on every
 * call. Any read failure is swallowed and counts as false or 0, including the NullPointerException
 * thrown when m_objEntry is null. The XML parser and device info are built lazily by
 * initializeClassSetting from m_strXmlConfigFile and m_strPhysicalDeviceName, which must be set
 * before it runs.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init.preInit;

import com.valvanix.upos.core.v1_11_0003.pntr.init.AbstractPrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;

import jpos.JposException;

public class PrinterPreInitialization extends AbstractPrinterInitialization {
	protected Object m_objService = null;

	/**
	 * The three slip keys are read by getSlipFunction.
	 */
	public final String PREINIT_FUNC_ENDORSE = "preEndorseFunction";
	public final String PREINIT_FUNC_VALIDATION = "preValidationFunction";
	public final String PREINIT_FUNC_MICR = "preMICRFunction";

	/** UPOS interface objects */
	protected UPOSEntry m_objEntry = null;
	protected XMLParser m_objXMLParser = null;
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/** When using an XML file, this variable has a list of port types allowed to connect. */
	protected int m_iXmlPortType = 0;

	/** The setting file used (XML) */
	protected String m_strXmlConfigFile = "";

	/** Device name to be used for initialization */
	protected String m_strPhysicalDeviceName = "";

	/**
	 * Constructor
	 */
	public PrinterPreInitialization(UPOSEntry aEntry) {
		super();
		m_objEntry = aEntry;
	}

	/**
	 * Create UPOSEntry
	 * @param aPhysicalDeviceName
	 */
	protected void createUPOSEntry(String aPhysicalDeviceName) {
		m_objEntry = new UPOSEntry();
		try {
			m_objEntry.createEntry(aPhysicalDeviceName);
		} catch (IllegalParameterException e) {
			// A null entry makes every getter fall back to its default.
			m_objEntry = null;
		}
	}

	/**
	 * Interface settings
	 *
	 * @throws JposException	When the device information cannot be read from the XML file
	 */
	protected void initializeClassSetting() throws JposException {
		try {
			// Create the XML parser and device information when they are not yet created.
			if (m_objXMLParser == null) {
				// Runs only on the first call; later calls reuse the parser even if the file or
				// device name fields have changed.
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}
			// Checked apart from the parser, so an existing parser without device info retries
			// only the lookup.
			if (m_objXMLDeviceInfo == null) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
		}
		catch(Exception e) {
			// Any failure, including a missing device, is reported as JPOS_E_NOSERVICE with the
			// original exception kept as the cause.
			throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE, 0, "The information is not described in XML.", e);
		}
	}

	/**
	 * Get value from UPOSEntry
	 * @return Single status information representing all functions available
	 */
	@Override
	public int getSlipFunction() {
		boolean bValidationFunction = false;
		boolean bEndorseFunction = false;
		boolean bMICRFunction = false;

		// Clears only the sign bit (PTR_INIT_NO_INFORMATION); bits are then only added, so a bit
		// set earlier stays even if its entry now reads false. Example: 0x80000001 becomes 0x1,
		// and a true validation entry makes it 0x3.
		m_iSlipFunction = m_iSlipFunction & 0x7FFFFFFF;
		try {
			bValidationFunction = m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);
		} catch (Exception e) {
		}
		try {
			bEndorseFunction = m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);
		} catch (Exception e) {
		}
		try {
			bMICRFunction = m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);
		} catch (Exception e) {
		}
		if (bValidationFunction) {
			m_iSlipFunction |= PrinterInitializeConst.PTR_FUNC_VALIDATION;
		}
		if (bEndorseFunction) {
			m_iSlipFunction |= PrinterInitializeConst.PTR_FUNC_REVERSEPRINT;
		}
		if (bMICRFunction) {
			m_iSlipFunction |= PrinterInitializeConst.PTR_FUNC_MICR;
		}
		return super.getSlipFunction();
	}

	/**
	 * Get value from UPOSEntry
	 * getColorSetting
	 *
	 * @return 色数
	 */
	@Override
	protected int getColorSetting() {
		int iTwoColor = 0;
		// Reset on each call, so the colour is recomputed: TwoColor 1 gives 0x3, any other value
		// or a failed read gives 0x1.
		m_iDeviceColorSetting = PrinterInitializeConst.PTR_COLOR_PRIMARY;
		try {
			iTwoColor = m_objEntry.getIntValue("TwoColor");
		} catch (Exception e) {
		}
		if (iTwoColor == 1) {
			m_iDeviceColorSetting |= PrinterInitializeConst.PTR_COLOR_CUSTOM1;
		}
		return super.getColorSetting();
	}

	/**
	 * Get value from UPOSEntry
	 * getLanguangeType
	 *
	 * @return Value
	 */
	@Override
	public int getLanguageType() {
		int iCharacterType = 0;
		try {
			iCharacterType = m_objEntry.getIntValue("TwoByteCharacter");
		} catch (Exception e) {
		}
		// 1 through 4 map to Japanese, simplified, traditional and GB18030; 0, a failed read or
		// any other value gives ANK.
		switch(iCharacterType) {
		case 1:
			m_iDeviceLanguageType = PrinterInitializeConst.PTR_FONT_JAPANESE;
			break;
		case 2:
			m_iDeviceLanguageType = PrinterInitializeConst.PTR_FONT_SIMPLIFIED;
			break;
		case 3:
			m_iDeviceLanguageType = PrinterInitializeConst.PTR_FONT_TRADITIONAL;
			break;
		case 4:
			m_iDeviceLanguageType = PrinterInitializeConst.PTR_FONT_GB18030;
			break;
		default:
			m_iDeviceLanguageType = PrinterInitializeConst.PTR_FONT_ANK;
		}
		return super.getLanguageType();
	}

	/**
	 * Get value from UPOSEntry
	 * getReceiptPaperSize
	 *
	 * @return Value
	 */
	@Override
	public int getReceiptPaperSize() {
		int iPaperSize = 0;
		try {
			iPaperSize = m_objEntry.getIntValue("RecPaperSize");
			// Stored times 100, so 58 becomes 5800; a failed read skips this and keeps the earlier
			// size.
			m_iDeviceRecPaperSize = iPaperSize * 100;

		} catch (Exception e) {
		}

		return super.getReceiptPaperSize();
	}

	/**
	 * getFirmId
	 * @return Firm ID
	 */
	@Override
	public int getFirmID() {
		// Calling getFirmVersion refreshes m_strFirmVersion; the value returned is the m_iFirmID
		// field as it stands.
		float fVersion = Float.parseFloat(getFirmVersion());

		return m_iFirmID;
	}
	/**
	 * getFirmVersion
	 * @return Firm
	 */
	@Override
	public String getFirmVersion() {
		// Cleared first so a failed read yields "0.00" rather than an earlier string; a
		// jposVersion of 113 gives "113".
		m_strFirmVersion = null;

		try {
			m_strFirmVersion = new Integer(m_objEntry.getIntValue("jposVersion")).toString();
		} catch (Exception e) {
		}
		if (m_strFirmVersion == null) {
			m_strFirmVersion = "0.00";
		}
		return super.getFirmVersion();
	}

	/**
	 * getOtherFunction
	 * @return Other function
	 */
	@Override
	public int getOtherFunction() {
		boolean isOcrB = false;
		int iRecPaperType = 0;
		boolean isCutter = false;
		boolean isPeeler = false;

		// Same sign-bit masking and add-only rule as getSlipFunction.
		m_iOtherFunction = m_iOtherFunction & 0x7FFFFFFF;
		try {
			isOcrB = m_objEntry.getBooleanValue("OCRB");
		} catch (Exception e) {
		}
		try {
			iRecPaperType = m_objEntry.getIntValue("RecPaperType");
		} catch (Exception e) {
		}
		try {
			isCutter = m_objEntry.getBooleanValue("Cutter");
		} catch (Exception e) {
		}
		try {
			isPeeler = m_objEntry.getBooleanValue("Peeler");
		} catch (Exception e) {
		}
		if (isOcrB) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_OCRB;
		}
		// RecPaperType 1 sets LABEL, 2 sets BLACKMARK, and any other value sets neither.
		if (iRecPaperType == 1) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_LABEL;
		}
		else if (iRecPaperType == 2) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_BLACKMARK;
		}
		if (isCutter) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_CUTTER;
		}
		if (isPeeler) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_PEELER;
		}
		return super.getOtherFunction();
	}

	/**
	 * getDeviceSetting
	 * @param aId ID
	 * @return Device setting
	 */
	@Override
	public Object getDeviceSetting(int aId) {
		Object obj = null;
		boolean bRet = false;
		// Starting at -1 means a failed U375Compatible read gives PTR_SET_FALSE; only exactly 1
		// gives PTR_SET_TRUE.
		int iRet = PrinterInitializeConst.PTR_SET_NOT_SETTING;
		switch (aId) {
		case PrinterInitializeConst.PTR_SET_ID_U375_COMPATIBLE:
			try {
				iRet = m_objEntry.getIntValue("U375Compatible");
			} catch (Exception e) {
			}
			if (iRet == 1) {
				obj = new Integer(PrinterInitializeConst.PTR_SET_TRUE);
			}
			else {
				obj = new Integer(PrinterInitializeConst.PTR_SET_FALSE);
			}
			break;

		case PrinterInitializeConst.PTR_SET_ID_KANJI_TWOWAYS_PRINT:
			try {
				bRet = m_objEntry.getBooleanValue("KanjiTwoWaysPrint");
			} catch (Exception e) {
			}
			if (bRet) {
				obj = new Integer(PrinterInitializeConst.PTR_SET_TRUE);
			}
			else {
				obj = new Integer(PrinterInitializeConst.PTR_SET_FALSE);
			}
			break;


		default:
			obj = super.getDeviceSetting(aId);
		}
		return obj;
	}

	protected void initializeObject(int aCounter) {

	}

	protected void setMemorySwitchSetting(int aStatus) {

	}

	/**
	 * setEndorseFontMode
	 * @param abPortraitEndorse Portrait Endorse
	 */
	public void setEndorseFontMode(boolean abPortraitEndorse) {

	}
}
