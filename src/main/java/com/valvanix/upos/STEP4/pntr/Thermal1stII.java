/*
 * Printer service on Thermal1st that adjusts character sets, paper width and string encoding, and
 * adds a timed check tied to statistics. updateProperties passes device setting 2 to
 * setCharacterSetProperties and device setting 3 to the station 0 width settings, then clones the
 * printer setting into the device setting. initializeStatistics and notifyInitComplete build the
 * statistics instance and may call InitSoftware, which puts m_iCheckError into state 0 or 2.
 * checkOpenClaimEnable reads that state on each call, moving state 2 to 3 once m_lDelayTime has
 * passed and throwing in state 3.
 */
package com.valvanix.upos.STEP4.pntr;

import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.Thermal1st;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.UPOSPOSPrinterConst;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.awt.Dimension;

import jpos.JposException;

public class Thermal1stII extends Thermal1st implements UPOSPOSPrinterConst {

	public Thermal1stII(){
		m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Example Devices Ltd. 2001-2004";
		m_strPhysicalDeviceDescription = "THERMAL TM-T88III Printer";
	}
	
	/**
	 * Maps the device flag (1, 2, 4, 8 or 0x10) to a code page, supported list and capability; any
	 * other flag changes no property and leaves charSet at 437 for the step below.
	 */
	protected void setCharacterSetProperties(int characterSet) {
		int charSet       = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;

		switch ( characterSet ) {
		case 1:			// 8bit Single byte characters
			charSet = 437;
			objProperties.setCharacterSetList(new int[]{ 255, 437, 850, 852, 858, 860, 863, 865, 866, 999, 1252 });
			objProperties.setCharacterSet(437);
			objProperties.setCapCharacterSet(998);
			m_objPrinterSetting.setCharacterSet(437);
			break;
		case 2:			// Japanese(Shift_JIS)
			charSet = 932;
			objProperties.setCharacterSetList(new int[]{ 255, 437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252 });
			objProperties.setCharacterSet(932);
			objProperties.setCapCharacterSet(UPOSPOSPrinterConst.PTR_CCS_KANJI);
			m_objPrinterSetting.setCharacterSet(932);
			break;
		case 4:			// Traditional Chinese(Big5)
			charSet = 950;
			objProperties.setCharacterSetList(new int[]{ 255, 437, 850, 852, 858, 860, 863, 865, 866, 950, 999, 1252 });
			objProperties.setCharacterSet(950);
			objProperties.setCapCharacterSet(UPOSPOSPrinterConst.PTR_CCS_KANJI);
			m_objPrinterSetting.setCharacterSet(950);
			break;
		case 8:			// Simplified Chinese(GB2312)
			charSet = 936;
			objProperties.setCharacterSetList(new int[]{ 255, 437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252 });
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(UPOSPOSPrinterConst.PTR_CCS_KANJI);
			m_objPrinterSetting.setCharacterSet(936);
			break;
		case 0x10:		// Simplified Chinese(GB18030)
			charSet = 936;
			objProperties.setCharacterSetList(new int[]{ 255, 437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252 });
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(UPOSPOSPrinterConst.PTR_CCS_KANJI);
			// GB18030 reports 936 in the properties but stores 18030 in the printer setting and
			// sets bit 0x10 of m_iSupportFunction.
			m_objPrinterSetting.setCharacterSet(18030);
			m_iSupportFunction |= 0x10;
			break;
		}

		// Only when the XML settings did not fix it is the international character derived from
		// charSet, e.g. flag 2 passes 932 to getInternalCharConst.
		if ( m_bXmlUsedInterCharacterSet == false ) {
			int internalCharConst = getInternalCharConst(charSet);
			m_objPrinterSetting.setInternationalCharacter(internalCharConst);
		}
	}

	/**
	 * Device settings 2 and 3 are cast to Integer, so m_objPrinterInit must be non-null and hold
	 * both.
	 */
	protected void updateProperties(){
		PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;
		int iValue;
		String strValue;
		int station = 0;

		// Character Set
		iValue   = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
		setCharacterSetProperties(iValue);

		// Paper Width
		iValue = ((Integer)m_objPrinterInit.getDeviceSetting(3)).intValue();
		// Only the low 16 bits are kept and divided by 100, e.g. 5800 gives 58 and picks the 58mm
		// branch; any other quotient uses the 80mm values.
		iValue &= 0x0000FFFF;
		switch (iValue / 100) {
		case 58: // 58mm
			{
				strValue = "30,40";
				iValue   = 360;

				int lines = objProperties.getStnLineChars(station);
				// A current value outside the allowed pair is reset to the first entry, e.g. 35
				// becomes 30 while 40 is kept.
				if (lines != 30 && lines != 40) objProperties.setStnLineChars(30, station);
				objProperties.setStnLineCharsList(strValue, station);
				objProperties.setStnLineWidth(iValue, station);
				objProperties.setStnSidewaysMaxLines(12, station);
				objProperties.setPageModeArea(new Dimension(iValue, 831), station);
				break;
			}
		default: // 80mm
			{
				strValue = "42,56";
				iValue   = 512;

				int lines = objProperties.getStnLineChars(station);
				if (lines != 42 && lines != 56) objProperties.setStnLineChars(42, station);
				objProperties.setStnLineCharsList(strValue, station);
				objProperties.setStnLineWidth(iValue, station);
				objProperties.setStnSidewaysMaxLines(17, station);
				objProperties.setPageModeArea(new Dimension(iValue, 831), station);
				break;
			}
		}

		updateSidewaysMaxLines(station);

		// Printer Setting
		//////////////////
		m_objPrinterSetting.setIndependentProperties(0x0000000000000500L);
		m_objPrinterSetting.setBuffer(false);

		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);

		// Set property for Current Printer Setting
		////////////////////////////////////////////////////////////////
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	public void setCharacterSet(int characterSet) throws JposException {

		super.setCharacterSet(characterSet);

		// After the base setter, 936 is stored as 18030 when the two-byte XML option is 4 (no init
		// object yet) or device setting 2 is 16; otherwise it stays 936.
		if(characterSet == 936){
			int charSet = characterSet;
			if ( m_objPrinterInit == null ) {
				if ( m_iXmlTwoByteCharacter == 4 ){
					charSet = 18030;
				}
			}
			else {
				if(((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue() == 16){
					charSet = 18030;
				}
			}
			m_objPrinterSetting.setCharacterSet(charSet);
		}
	}

	protected byte[] convertStringToBytes(String str, int index) throws JposException {

		// Only with character set 936 and an index other than 1 or 2 is encoding done here, using
		// the code page of the stored setting, which may be 18030.
		if(getCharacterSet() != 936){
			return super.convertStringToBytes(str, index);
		}

		byte btData[] = null;
		switch(index){
		case 1:
		case 2:
			btData = super.convertStringToBytes(str, index);
			break;
		default:
			String codePage = ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
			try {
				btData = str.getBytes(codePage);
			}
			catch (Exception e) {
				// If the code page name is rejected, the platform default charset is used.
				btData = str.getBytes();
			}
			break;
		}
		return btData;
	}

	//------------ Statistics Handling

	/** 
	 * <p>Initialize the "Statistics"</p>
	 */
	protected void initializeStatistics () {
		// Without statistics support only m_iClaimErrorCount is cleared; otherwise it is first
		// recorded under item 1012.
		if (m_bXmlSupportStats) {
			createDataStruct(m_strXmlStatisticsClass, 
					m_strXmlStatisticsClassAssem, 
					m_objPrinterInit.getSerialNo(), 
					m_objPrinterInit.getFirmVersion(), 
					m_objPortInitStruct.getPortType());
			createStatisticsInstance(m_objPort);
			countData(1012,m_iClaimErrorCount);
			// Only this description takes the check path: a null or empty serial becomes a fixed
			// string and InitSoftware runs from state 0 or 1; other descriptions go to state 1.
			if("THERMAL TM-T88III Printer".equals(m_strPhysicalDeviceDescription)){
				m_strSerialNumber = m_objPrinterInit.getSerialNo();
				if(m_strSerialNumber == null || m_strSerialNumber.equals("")){
					m_strSerialNumber = "1234567890";
				}
				
				if(m_iCheckError == 0 || m_iCheckError == 1){
					InitSoftware();
				}
			}else{
				m_iCheckError = 1;
			}
		}
		m_iClaimErrorCount = 0;
	}

	/**
	 * <p>Derives the check delay from the serial number and sets the check state</p>
	 */
	protected void InitSoftware(){
		int delay = 0;

		// Setting -2 naming the listed model with setting -1 true ends in state 0; otherwise T
		// turns the serial bytes into a delay, rounded down to a multiple of 10 for that model.
		if(m_objPrinterInit.getDeviceSetting(-2) != null &&
		   ((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV")){
			if((Boolean)m_objPrinterInit.getDeviceSetting(-1)){
				m_iCheckError = 0;
				return;
			}
			delay = T(m_strSerialNumber.getBytes(), 1, 480);
			delay = (delay / 10) * 10;
		}else{
			delay = T(m_strSerialNumber.getBytes(), 10, 480);
		}
		// A delay divisible by 10 starts a timer in state 2, e.g. 120 gives 120000 ms; any other
		// value sets state 0 with no timer.
		if(delay % 10 == 0){
			m_lDelayTime = delay * 1000L;
			m_iCheckError = 2;
			m_lStartTimeForCheck = System.currentTimeMillis();
		}else{
			m_lDelayTime = -1;
			m_iCheckError = 0;
			m_lStartTimeForCheck = 0;
		}
	}

	public void checkOpenClaimEnable() throws JposException {
		super.checkOpenClaimEnable();

		// In state 2 the first call at or after m_lDelayTime ms moves to state 3, counts item
		// -2001 and throws; each later call in state 3 throws.
		if(m_iCheckError == 2){
			if(System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime){
				m_iCheckError = 3;
				countData(-2001,1);
				throw new JposException(114, 0, "");
			}
		}else if(m_iCheckError == 3){
			throw new JposException(114, 0, "");
		}

		// In state 0 or 2 a negative BarcodePrintedCount forces state 3, while a non-negative one
		// moves state 0 to 1.
		if(m_iCheckError == 0 || m_iCheckError == 2){
			try{
				int count = Integer.parseInt(getStatisticsData("BarcodePrintedCount"));
				if(count < 0){
					m_lDelayTime = 0;
					m_iCheckError = 3;
					m_lStartTimeForCheck = System.currentTimeMillis();
					throw new JposException(114, 0, "");
				}else if(m_iCheckError == 0){
					m_iCheckError = 1;
				}
			}catch(Exception e){
			}
		}
	}

	public void notifyInitComplete(PrinterInitializeEvent event) {

		// When the UPOS version setting reads "false", a pending enable is retried with errors
		// ignored and the service is marked initialized.
		if (CommonProperties.getUposVersion().equals("false")) {
			if (m_bDuringDeviceEnabled) {
				try {
					enableDevice();
				}
				catch(JposException e) {
				}
				m_bDuringDeviceEnabled = false;
			}
			m_bInitialized = true;
		}

		if ( m_bXmlSupportStats ) {
			notifyInitialization(false, event.getResetCount());
			saveStatisticsData(false);
			// A reported serial that differs from the stored one rebuilds statistics and reruns
			// InitSoftware, here without the state 0 or 1 guard.
			if(m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0 &&
			   getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0 &&
			   !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())){
				deleteStatisticsInstance();
				createDataStruct(m_strXmlStatisticsClass, 
						m_strXmlStatisticsClassAssem, 
						m_objPrinterInit.getSerialNo(), 
						m_objPrinterInit.getFirmVersion(), 
						m_objPortInitStruct.getPortType());
				createStatisticsInstance(m_objPort);
				if("THERMAL TM-T88III Printer".equals(m_strPhysicalDeviceDescription)){
					m_strSerialNumber = m_objPrinterInit.getSerialNo();
					if(m_strSerialNumber == null || m_strSerialNumber.equals("")){
						m_strSerialNumber = "1234567890";
					}
					InitSoftware();
				}else{
					m_iCheckError = 1;
				}
			}
		}
		m_objConfirmState.endInitialize(event.getResetCount());
	}
}
