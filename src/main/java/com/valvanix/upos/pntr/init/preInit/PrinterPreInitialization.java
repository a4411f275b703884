/*
 * Most getters read keys from a UPOSEntry, fold them into the flag or value fields inherited from
 * AbstractPrinterInitialization, and then return the superclass getter's result. Every key read is
 * wrapped in catch(Exception), so a missing key, an unreadable value or a null entry leaves the
 * default in place. initializeClassSetting separately loads the XML device description for the
 * configured file and device name.
 */
package com.valvanix.upos.pntr.init.preInit;

import com.valvanix.upos.pntr.init.AbstractPrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;

public class PrinterPreInitialization extends AbstractPrinterInitialization {

	/**
	 * Entry key names that getSlipFunction reads.
	 */
	public final  String PREINIT_FUNC_ENDORSE		= "preEndorseFunction";
	public final  String PREINIT_FUNC_VALIDATION	= "preValidationFunction";
	public final  String PREINIT_FUNC_MICR			= "preMICRFunction";

	protected UPOSEntry				 m_objEntry = null;
	protected XMLParser				 m_objXMLParser = null;
	protected BaseXMLDeviceInfo		 m_objXMLDeviceInfo  = null;
	protected int					 m_iXmlPortType = 0;
	protected String 				 m_strXmlConfigFile = "";
	protected String 				 m_strPhysicalDeviceName = "";
	protected Object				 m_objService;

	public PrinterPreInitialization(UPOSEntry entry) {
		m_objEntry = entry;
	}


	protected void createUPOSEntry(String strDeviceType) {
		m_objEntry = new UPOSEntry();
		try {
			m_objEntry.createEntry(strDeviceType);
		} catch (IllegalParameterException ep) {
			// A null entry is tolerated: the getters' catch blocks absorb the resulting
			// NullPointerException and keep their defaults.
			m_objEntry = null;
		}
	}

	protected void initializeClassSetting() throws JposException {
		try {
			// The parser is built only once; executeParser runs on m_strXmlConfigFile before the
			// tree for m_strPhysicalDeviceName is loaded, so both fields must be set first.
			if (null == m_objXMLParser) {
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}

			if (null== m_objXMLDeviceInfo ) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
		}
		catch(Exception ex) {
			// Any exception from parsing or lookup is rethrown as JPOS_E_NOEXIST with the cause
			// attached.
			throw new JposException(JposConst.JPOS_E_NOEXIST,
									JposConst.JPOS_SUCCESS,
									"The information is not described in XML.",
									ex);
		}
	}

	protected void initializeObject(int timeout) {
	}

	public int getSlipFunction() {

		// This clears bit 31 only, and the code below only ORs bits in, so a flag set by an
		// earlier call stays even if its key now reads false.
		m_iSlipFunction &= 0x7FFFFFFF;

		boolean bValidation = false;
		boolean bEndorse	= false;
		boolean bMICR		= false;

		try {
			bValidation = m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);
		} catch (Exception e) {
		}

		try {
			bEndorse= m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);
		} catch (Exception e) {
		}

		try {
			bMICR= m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);
		} catch (Exception e) {
		}

		if (true == bValidation) {
			m_iSlipFunction |= PrinterInitializeConst.PTR_FUNC_VALIDATION;
		}

		if (true == bEndorse) {
			m_iSlipFunction |= PrinterInitializeConst.PTR_FUNC_REVERSEPRINT;
		}

		if (true == bMICR) {
			m_iSlipFunction |= PrinterInitializeConst.PTR_FUNC_MICR;
		}

		return super.getSlipFunction();

	}

	protected void setMemorySwitchSetting(int iDeviceSetting) {

	}



	protected int getColorSetting() {
		// Reset to primary on every call; TwoColor 1 makes it PTR_COLOR_PRIMARY |
		// PTR_COLOR_CUSTOM1 = 3.
		m_iDeviceColorSetting = PrinterInitializeConst.PTR_COLOR_PRIMARY;
		int iColor = 0;

		try {
			iColor = m_objEntry.getIntValue("TwoColor");
		} catch (Exception e) {
		}

		if(1 == iColor){
			m_iDeviceColorSetting |= PrinterInitializeConst.PTR_COLOR_CUSTOM1;
		}
		return super.getColorSetting();
	}

	public int getLanguageType() {
		int iLang = 0;

		try {
			iLang = m_objEntry.getIntValue("TwoByteCharacter");
		} catch (Exception e) {
		}

		// Any value other than exactly 1, including a failed read, selects PTR_FONT_ANK.
		if(1 == iLang ) {
			m_iDeviceLanguageType = PrinterInitializeConst.PTR_FONT_JAPANESE;
		} else {
			m_iDeviceLanguageType = PrinterInitializeConst.PTR_FONT_ANK;
		}

		return super.getLanguageType();
	}

	public int getReceiptPaperSize() {
		int iPaperSize = 0;

		try {
			iPaperSize = m_objEntry.getIntValue("RecPaperSize");
			// Stored times 100, so RecPaperSize 80 gives 8000; if the read fails, the field keeps
			// its previous value.
			m_iDeviceRecPaperSize = iPaperSize * 100;
		} catch (Exception e) {
		}

		return super.getReceiptPaperSize();
	}

	public int getFirmID() {
		// The parsed float is discarded; a version string that is not a number makes this method
		// throw NumberFormatException.
		Float.parseFloat(getFirmVersion());
		return m_iFirmID;
	}

	public String getFirmVersion() {
		m_strFirmVersion = null;
		try {
			// An integer jposVersion such as 114 becomes "114"; a failed read leaves null, which
			// is replaced by "0.00".
			int iVers = m_objEntry.getIntValue("jposVersion");
			m_strFirmVersion = new Integer(iVers).toString();
		} catch (Exception e) {
		}

		if (null == m_strFirmVersion) {
			m_strFirmVersion = "0.00";
		}
		return super.getFirmVersion();
	}

	public int getOtherFunction() {
		m_iOtherFunction &= 0x7FFFFFFF;

		int iRec = 0;
		boolean bCutter = false;
		boolean bPeeler = false;
		boolean	bOCRB = false;

		try {
			bOCRB = m_objEntry.getBooleanValue("OCRB");
		} catch (Exception e) {
		}

		try {
			iRec = m_objEntry.getIntValue("RecPaperType");
		} catch (Exception e) {
		}

		try {
			bCutter = m_objEntry.getBooleanValue("Cutter");
		} catch (Exception e) {
		}

		try {
			bPeeler = m_objEntry.getBooleanValue("Peeler");
		} catch (Exception e) {
		}

		if (true == bOCRB) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_OCRB;
		} 

		// RecPaperType adds label (1) or black mark (2), and any other value adds neither.
		// Example: type 2 with cutter and peeler adds 0x200 | 0x1000 | 0x400 = 0x1600.
		if (1 == iRec) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_LABEL;
		} else if (2 == iRec) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_BLACKMARK;
		}

		if (true == bCutter) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_CUTTER;
		}

		if (true == bPeeler) {
			m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_PEELER;
		}

		return super.getOtherFunction();
	}

	public Object getDeviceSetting(int iDeviceSetting) {
		Object result = null;

		switch (iDeviceSetting) {
		case PrinterInitializeConst.PTR_SET_ID_U375_COMPATIBLE:
			{
				int iU375Compatible = 0;
				try {
					iU375Compatible = m_objEntry.getIntValue("U375Compatible");
				} catch (Exception e) {
				}

				// Only exactly 1 yields PTR_SET_TRUE; 0, any other value or a failed read yields
				// PTR_SET_FALSE.
				if (1 == iU375Compatible) {
					result = new Integer(PrinterInitializeConst.PTR_SET_TRUE);
				}
				else
				{
					result = new Integer(PrinterInitializeConst.PTR_SET_FALSE);
				}
			}
			break;
			case PrinterInitializeConst.PTR_SET_ID_KANJI_TWOWAYS_PRINT:
			{
				boolean bKanjiTwoWaysPrint = false;
				try {
					bKanjiTwoWaysPrint = m_objEntry.getBooleanValue("KanjiTwoWaysPrint");
				} catch (Exception e) {
				}

				// A missing or unreadable KanjiTwoWaysPrint key gives PTR_SET_FALSE.
				if (true == bKanjiTwoWaysPrint) {
					result = new Integer(PrinterInitializeConst.PTR_SET_TRUE);
				}
				else
				{
					result = new Integer(PrinterInitializeConst.PTR_SET_FALSE);
				}
			}
			break;
		default:
			// All other ids, including PTR_SET_ID_COLOR and PTR_SET_ID_LANGUAGE, go to the
			// superclass unchanged.
			result = super.getDeviceSetting(iDeviceSetting);
			break;
		}
		return result;
	}
}
