package com.valvanix.upos.msr;

import com.valvanix.upos.CommonService;
import com.valvanix.upos.DataEventEx;
import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.msr.decode.BaseCheckMSRData;
import com.valvanix.upos.msr.decode.BaseMSRDataDecoder;
import com.valvanix.upos.msr.decode.MSRCardStruct;
import com.valvanix.upos.msr.decode.MSRDecodeStruct;
import com.valvanix.upos.msr.decode.MSRDecoderConst;
import com.valvanix.upos.msr.decode.MSRDecoderException;
import com.valvanix.upos.msr.io.BaseMSRHookDriver;
import com.valvanix.upos.msr.io.CardDataEvent;
import com.valvanix.upos.msr.io.CardDataListener;
import com.valvanix.upos.msr.io.MSRIOConst;
import com.valvanix.upos.msr.io.MSRIOControlInfo;
import com.valvanix.upos.msr.io.MSRIOException;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ThermalMSRConst;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import java.util.Arrays;
import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.services.EventCallbacks;
import jpos.services.MSRService111;

/**
 * Base MSR service. The hook driver reports each swipe through cardDataOccurred. Each selected
 * track is decoded and checked, and a data or error event is queued with its raw card data kept by
 * event id until delivery. Subclasses supply model settings, properties, sentinels and default
 * timeouts.
 */
public abstract class CommonMSRService extends CommonService implements CardDataListener, MSRService111 {

	// Objects & Variables

	protected MSRSettingsStruct m_objMSRSettings = null;

	protected BaseMSRHookDriver m_objMSRHook = null;

	protected BaseMSRDataDecoder[] m_aobjDataDecoder = null;

	protected BaseCheckMSRData m_objCheckMSRData = null;

	protected String m_strHookDriverName = "";

	protected String m_strHookDriverNameAssem = "";

	protected String[] m_astrDecodeTrackName = null;

	protected String[] m_astrDecodeNameAssem = null;

	protected String m_strCheckerName = null;

	protected String m_strCheckerNameAssem = null;

	protected XMLParser m_objXmlParser = null;

	protected boolean m_bSupportStatistics = false;

	protected String m_strStatisticsClassName = null;

	protected String m_strStatisticsAssemblyName = null;

	// Track numbers

	protected int[] m_aiTrackNumber = { 1, 2, 3, 4 };

	// Variables

	protected int m_iClaimErrorCount = 0;

	protected boolean m_bHookDriverOpenFlag = false;

	/**
	 * Maps a queued event id to its raw card data. It is null while the service is closed, and it
	 * also serves as the lock for event bookkeeping.
	 */
	protected Hashtable m_hMSREventHash = null;

	// Bit of each track in TracksToRead
	protected int[] m_aiTrackToRead = { 1, 2, 4, 8 };

	/**
	 * Data events queued but not yet delivered, mirrored into the DataCount property.
	 */
	protected int m_iInternalDataCount = 0;

	public CommonMSRService() {

		// Create a property object.

		m_objProperties = new MSRProperties();

	}

	public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		checkOpenClaim();

		if (m_objProperties.getDeviceEnabled() == deviceEnabled) {
			// Set all the same values.
			return;
		}

		// Call the processing according to each model.
		doDeviceEnabled(deviceEnabled);
	}

	protected void doDeviceEnabled(boolean enabled) throws JposException {

		if (enabled) {

			try {
				m_objMSRHook.enableDevice();
			} catch (MSRIOException objError) {
				// An enable failure is reported as E_FAILURE 8022 and DeviceEnabled stays
				// unchanged. Disable errors are ignored, so disabling always sets DeviceEnabled
				// false.
				throw new JposException(JposConst.JPOS_E_FAILURE, ThermalMSRConst.UPOS_EMSR_KBHOOKSTART, objError.getMessage(), objError);
			}
		} else {

			try {
				m_objMSRHook.disableDevice();
			} catch (MSRIOException objError) {
				/* 異常処理なし */
			}
		}

		m_objProperties.setDeviceEnabled(enabled);

		return;

	}

	public synchronized void setDataEventEnabled(boolean deviceEnabled) throws JposException {
		checkOpen();

		if (m_objProperties.getDataEventEnabled() == deviceEnabled) {
			return;
		}

		m_objProperties.setDataEventEnabled(deviceEnabled);
		// notifyEvent runs after the new value is stored, so it sees the updated DataEventEnabled.
		notifyEvent();
		return;
	}

	public synchronized void open(String logicalDeviceName, EventCallbacks ec) throws JposException {

		// Initialize the instance for common properties.

		serviceOpen(logicalDeviceName, ec, 3);

		// Initialize the instance for proper properties.

		m_objProperties.reset();

		// Set the initial values related to Health
		setSupportCheckHealth(4);
		configCheckHealthDialog("MSR Service", "Swipe Card", false, "");

		// Initialize common objects.

		try {

			// Initialize the variables read from XML.

			initializeConfig();

			// Initialize properties.

			initializeProperties();

			// Create a parser object of the card data.

			initializeDecoder();

			// Create an object for the Hook driver.

			initializeHookDriver();

			// Create a hash table for events.

			m_hMSREventHash = new Hashtable();
		} catch (JposException objException) {
			// A failed open tears down whatever was created and closes the service before
			// rethrowing, so the service stays closed. The event thread is started only after
			// every step succeeded.
			m_hMSREventHash = null;
			deleteDecoder();
			deleteHookDriver();
			serviceClose();
			throw objException;
		}

		// Start the event thread.

		startEventThread();

		// Set the state to "S_IDLE".

		m_objProperties.setState(JposConst.JPOS_S_IDLE);
		// The hook driver device is not opened by open. claim opens it.
		m_bHookDriverOpenFlag = false;

		return;
	}

	public synchronized void close() throws JposException {

		// Check whether it is in the open state.

		checkOpen();

		// A claimed service is released first, so the hook driver is closed and exclusive access
		// is returned before the objects are deleted.
		if (m_objProperties.getClaimed() == true) {
			setDataEventEnabled(false);
			release();
		}

		// Finish waiting for the event processing.

		m_hMSREventHash = null;

		// Delete the Hook driver.

		deleteHookDriver();

		// Delete the parser object.

		deleteDecoder();

		// Finish the event thread.

		stopEventThread();

		// Set the state to "S_CLOSED".

		m_objProperties.setState(JposConst.JPOS_S_CLOSED);

		// Perform the end processing as a service.

		serviceClose();

		// Normal complete

		return;
	}

	public synchronized void claim(int timeout) throws JposException {

		// Check whether it is in the open state.

		checkOpen();

		// Check the parameter

		if (timeout != JposConst.JPOS_FOREVER && timeout < 0) {
			// Only JPOS_FOREVER or a timeout of 0 or more is accepted. Claiming again while
			// already claimed does nothing.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}

		// If it has already been exclusively owned, do nothing.

		if (m_objProperties.getClaimed()) {
			return;
		}

		// Get the exclusive access right.

		claimExclusivePretension(timeout);

		// Open the hook driver.

		try {
			openHookDriver();
		} catch (JposException objError) {
			releaseExclusiveAccess();
			// Failed hook driver opens are only counted here. They are reported as statistic 1012
			// on the next successful claim.
			m_iClaimErrorCount++;
			throw objError;
		}

		// Start the data totalization.

		initializeStatistics();
		// When statistics are supported, initializeStatistics has already reported and zeroed the
		// count. This branch only runs when it returned early.
		if (m_iClaimErrorCount != 0) {
			countData(1012, m_iClaimErrorCount);
			m_iClaimErrorCount = 0;
		}

		// Completely claimed

		m_iInternalDataCount = 0;
		// DataCount starts at 0 on every claim.
		m_objProperties.setDataCount(m_iInternalDataCount);
		m_objProperties.setClaimed(true);

		return;
	}

	public synchronized void release() throws JposException {

		// Check whether it is in the open state.

		checkOpen();

		// Check whether it is exclusively owned.

		if (m_objProperties.getClaimed() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}

		// Set false for DeviceEnabled.

		setDeviceEnabled(false);

		// Close the Hook driver.

		closeHookDriver();

		// Clear the old data. Do not care with success and failure.

		try {
			// clearInput requires Claimed, so it must run before Claimed is set false below. Its
			// failure is ignored so the release always completes.
			clearInput();
		} catch (JposException objError) {
			/* 異常処理なし */
		}

		// Releasing from the exclusive access right

		releaseExclusiveAccess();

		// Complete the data statistical processing.

		deleteStatistics();

		// Completely released

		m_objProperties.setClaimed(false);

		return;
	}

	public boolean getCapISO() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getCapISO();
	}

	public boolean getCapJISOne() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getCapJISOne();
	}

	public boolean getCapJISTwo() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getCapJISTwo();
	}

	public boolean getCapTransmitSentinels() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getCapTransmitSentinels();
	}

	public int getCapWritableTracks() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getCapWritableTracks();
	}

	public int getEncodingMaxLength() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getEncodingMaxLength();
	}

	public String getAccountNumber() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getAccountNumber();
	}

	public synchronized void setDecodeData(boolean bDecodeData) throws JposException {
		checkOpen();

		// DecodeData cannot be set directly. It becomes true only through
		// setParseDecodeData(true).
		throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "The setting is not supported.");

	}

	public boolean getDecodeData() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getDecodeData();
	}

	public synchronized void setErrorReportingType(int iErrorReportingType) throws JposException {
		checkOpen();

		// 0 reports one error for the whole card. 1 reports errors track by track, one byte per
		// track.
		if (iErrorReportingType != 0 && iErrorReportingType != 1) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}

		((MSRProperties) m_objProperties).setErrorReportingType(iErrorReportingType);

		return;
	}

	public int getErrorReportingType() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getErrorReportingType();
	}

	public String getExpirationDate() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getExpirationDate();
	}

	public String getFirstName() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getFirstName();
	}

	public String getMiddleInitial() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getMiddleInitial();
	}

	public synchronized void setParseDecodeData(boolean bParseDecodeData) throws JposException {
		checkOpen();

		((MSRProperties) m_objProperties).setParseDecodeData(bParseDecodeData);
		// Turning ParseDecodeData off leaves DecodeData unchanged.
		if (bParseDecodeData) {
			((MSRProperties) m_objProperties).setDecodeData(true);
		}

		return;
	}

	public boolean getParseDecodeData() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getParseDecodeData();
	}

	public String getServiceCode() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getServiceCode();
	}

	public String getSuffix() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getSuffix();
	}

	public String getSurname() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getSurname();
	}

	public String getTitle() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTitle();
	}

	public byte[] getTrack1Data() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTrack1Data();
	}

	public byte[] getTrack1DiscretionaryData() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTrack1DiscretionaryData();
	}

	public byte[] getTrack2Data() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTrack2Data();
	}

	public byte[] getTrack2DiscretionaryData() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTrack2DiscretionaryData();
	}

	public byte[] getTrack3Data() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTrack3Data();
	}

	public byte[] getTrack4Data() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTrack4Data();
	}

	public synchronized void setTransmitSentinels(boolean bSetTransmitSentinels) throws JposException {
		checkOpen();

		// Setting false is always accepted. Setting true requires CapTransmitSentinels.
		if (((MSRProperties) m_objProperties).getCapTransmitSentinels() == false && bSetTransmitSentinels == true) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
		}

		((MSRProperties) m_objProperties).setTransmitSentinels(bSetTransmitSentinels);

		return;
	}

	public boolean getTransmitSentinels() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTransmitSentinels();
	}

	public synchronized void clearInput() throws JposException {
		checkOpenClaim();

		doClearInput();

		return;
	}

	public void doClearInput() {
		// The table lock is held so no fire method can add an entry between cancelling queued
		// events and clearing the table. DataCount becomes 0 and the state IDLE. There is no claim
		// check, so internal callers can use it.
		Hashtable hEventHash = m_hMSREventHash;
		if (hEventHash == null) {
			return;
		}
		synchronized (hEventHash) {
			// Data Event canceling
			clearInputEvents();

			hEventHash.clear();
			m_iInternalDataCount = 0;
			m_objProperties.setDataCount(m_iInternalDataCount);

		}
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	public void clearInputProperties() throws JposException {
		checkOpenClaim();

		((MSRProperties) m_objProperties).setAccountNumber("");
		((MSRProperties) m_objProperties).resetTracks();
		((MSRProperties) m_objProperties).setExpirationDate("");
		((MSRProperties) m_objProperties).setFirstName("");
		((MSRProperties) m_objProperties).setMiddleInitial("");
		((MSRProperties) m_objProperties).setServiceCode("");
		((MSRProperties) m_objProperties).setSuffix("");
		((MSRProperties) m_objProperties).setSurname("");
		((MSRProperties) m_objProperties).setTitle("");

		return;
	}

	public synchronized void setTracksToRead(int iTracksToRead) throws JposException {
		checkOpen();

		// Any combination of tracks 1 to 4 (bits 1, 2, 4 and 8) is accepted.
		if (iTracksToRead != 1 && iTracksToRead != 2 && iTracksToRead != 4 && iTracksToRead != 8 && iTracksToRead != 3 && iTracksToRead != 5 && iTracksToRead != 9
				&& iTracksToRead != 6 && iTracksToRead != 10 && iTracksToRead != 12 && iTracksToRead != 7 && iTracksToRead != 11 && iTracksToRead != 13
				&& iTracksToRead != 14 && iTracksToRead != 15) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}

		((MSRProperties) m_objProperties).setTracksToRead(iTracksToRead);

		return;
	}

	public int getTracksToRead() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTracksToRead();
	}

	public int getTracksToWrite() throws JposException {
		checkOpen();

		return ((MSRProperties) m_objProperties).getTracksToWrite();
	}

	public void setTracksToWrite(final int iTracksToWrite) throws JposException {
		synchronized (this) {
			int iTracks = iTracksToWrite;

			checkOpen();

			// Writing is rejected when no track is writable. Otherwise the value is stored without
			// a range check.
			if (((MSRProperties) m_objProperties).getCapWritableTracks() == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
			}

			((MSRProperties) m_objProperties).setTracksToWrite(iTracks);

			return;
		}
	}

	public void writeTracks(byte[][] dataToWrite, int timeout) throws JposException {

		// Check whether it is in the open state.

		checkOpenClaimEnable();

		// Check the parameter

		if (timeout != JposConst.JPOS_FOREVER && timeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 5th parameter is illegal.");
		}

		// Check whether it is possible to perform writing.

		if (getCapWritableTracks() == 0 || getEncodingMaxLength() == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Function is not supported.");
		}

		if (getTracksToWrite() == 0) {
			// A TracksToWrite of 0 is reported as E_FAILURE rather than E_ILLEGAL.
			throw new JposException(JposConst.JPOS_E_FAILURE, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 5th parameter is illegal.");
		}
		return;
	}

	protected void initializeConfig() throws JposException {
		String strConfigFile = "";
		BaseXMLDeviceInfo objDeviceInfo = null;

		// Get the variable.

		m_objMSRSettings = new MSRSettingsStruct();

		/*
		 * Get the configuration file name from the entry and analyze the device tree file
		 */

		// Get the configuration file name.

		try {
			strConfigFile = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception objError) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", objError);
		}
		// An empty file name is treated the same as a missing entry.
		if (strConfigFile.length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		try {
			m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
		} catch (Exception objException) {
			// Keep the current setting.
		}

		// Analyze the device information file.

		try {
			// The parser must run on the file before the device tree for this physical device can
			// be loaded.
			XMLParser.executeParser(strConfigFile);
			m_objXmlParser = new XMLParser();
			m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);
			objDeviceInfo = m_objXmlParser.getDeviceInfo(m_strPhysicalDeviceName);
		} catch (XMLParserException objException) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", objException);
		}

		// Get the statistics class names.

		try {
			m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
			m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");

		} catch (XMLParserException objException) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", objException);
		}

		// Initialize the array

		m_astrDecodeTrackName = new String[m_aiTrackNumber.length];
		m_astrDecodeNameAssem = new String[m_aiTrackNumber.length];
		Arrays.fill(m_astrDecodeTrackName, "");
		Arrays.fill(m_astrDecodeNameAssem, "");

		try {
			m_strHookDriverName = m_objXmlParser.getValue("MSRHookDriver", "MSRHookDriver");
			m_strHookDriverNameAssem = m_objXmlParser.getValue("MSRHookDriver", "MSRHookDriverAssem");

			m_astrDecodeTrackName[0] = m_objXmlParser.getValue("MSRDecode", "Track1Decode");
			m_astrDecodeNameAssem[0] = m_objXmlParser.getValue("MSRDecode", "Track1DecodeAssem");

			m_astrDecodeTrackName[1] = m_objXmlParser.getValue("MSRDecode", "Track2Decode");
			m_astrDecodeNameAssem[1] = m_objXmlParser.getValue("MSRDecode", "Track2DecodeAssem");

			m_astrDecodeTrackName[2] = m_objXmlParser.getValue("MSRDecode", "Track3Decode");
			m_astrDecodeNameAssem[2] = m_objXmlParser.getValue("MSRDecode", "Track3DecodeAssem");

			m_astrDecodeTrackName[3] = m_objXmlParser.getValue("MSRDecode", "Track4Decode");
			m_astrDecodeNameAssem[3] = m_objXmlParser.getValue("MSRDecode", "Track4DecodeAssem");

			m_strCheckerName = m_objXmlParser.getValue("MSRDecode", "Checker");
			m_strCheckerNameAssem = m_objXmlParser.getValue("MSRDecode", "CheckerAssem");

		} catch (Exception objException) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", objException);
		}

		/*
		 * Get the setting values from the entry
		 */

		// Each track sentinel

		char cSentinel = '\0';

		try {
			cSentinel = m_objEntry.getCharValue("Track1StartSentinel");
			m_objMSRSettings.setStartSentinel1(cSentinel);

			cSentinel = m_objEntry.getCharValue("Track2StartSentinel");
			m_objMSRSettings.setStartSentinel2(cSentinel);

			cSentinel = m_objEntry.getCharValue("Track3StartSentinel");
			m_objMSRSettings.setStartSentinel3(cSentinel);

			cSentinel = m_objEntry.getCharValue("Track4StartSentinel");
			m_objMSRSettings.setStartSentinel4(cSentinel);

			cSentinel = m_objEntry.getCharValue("Track1EndSentinel");
			m_objMSRSettings.setEndSentinel1(cSentinel);

			cSentinel = m_objEntry.getCharValue("Track2EndSentinel");
			m_objMSRSettings.setEndSentinel2(cSentinel);

			cSentinel = m_objEntry.getCharValue("Track3EndSentinel");
			m_objMSRSettings.setEndSentinel3(cSentinel);

			cSentinel = m_objEntry.getCharValue("Track4EndSentinel");
			m_objMSRSettings.setEndSentinel4(cSentinel);

			cSentinel = m_objEntry.getCharValue("GeneralFooter");
			m_objMSRSettings.setGeneralFooter(cSentinel);

		} catch (Exception objException) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", objException);
		}

		// Get the thread stop timeout.

		long lTimeout = 0L;
		try {
			lTimeout = m_objEntry.getLongValue("HookThreadStopTimeout");
			m_objMSRSettings.setThreadStopTimeout(lTimeout);
		} catch (Exception objException) {
			// Assume the default value.
			m_objMSRSettings.setThreadStopTimeout(getThreadStopTimeout());
		}

		// Get the data input interval timeout.

		short sTimeout = 0;
		try {
			sTimeout = m_objEntry.getShortValue("CharIntervalTimeout");
			m_objMSRSettings.setCharIntervalTimeout(sTimeout);
		} catch (Exception objException) {
			// Assume the default value.
			m_objMSRSettings.setCharIntervalTimeout(getCharIntervalTimeout());
		}

		// Keyboard type (101 or 106)

		int iValue = 0;
		try {
			iValue = m_objEntry.getIntValue("KeyboardType");
			m_objMSRSettings.setKeyboardType(iValue);
		} catch (Exception objException) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", objException);
		}

		// Only 101 and 106 are accepted. openHookDriver maps 106 to hook keyboard type 32 and
		// everything else to 0.
		if (iValue != 101 && iValue != 106) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", null);
		}

		// Get the thread stop timeout.

		try {
			lTimeout = m_objEntry.getLongValue("HookThreadStopTimeout");
			m_objMSRSettings.setThreadStopTimeout(lTimeout);
		} catch (Exception objException) {
			// Assume the default value.
			m_objMSRSettings.setThreadStopTimeout(getThreadStopTimeout());
		}

		// The range check of 100 to 10000 uses the value read from the entry, not the default
		// stored when the read fails.
		if (lTimeout < 100 || lTimeout > 10000) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", null);
		}

		// Get the data input interval timeout.

		try {
			// This second read has no default, so a missing CharIntervalTimeout fails the open.
			sTimeout = m_objEntry.getShortValue("CharIntervalTimeout");
			m_objMSRSettings.setCharIntervalTimeout(sTimeout);
		} catch (Exception objException) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", objException);
		}

		// Get the service object version.

		try {
			m_iDeviceServiceVersion = Integer.parseInt(objDeviceInfo.getValue("MSRVersion", "ServiceObjectVersion"));

			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");

			String strUpdatedYear = objDeviceInfo.getValue("MSRVersion", "UpdatedYear");

			createDeviceDescription(strDeviceDesc, strUpdatedYear);
		} catch (Exception objException) {
			// Any failure here, including a non-numeric ServiceObjectVersion, is reported with
			// error code -1 and the cause's message.
			throw new JposException(-1, objException.getMessage(), objException);
		}

		// Read a particular value of the models.

		initializeDeviceConfig();

		return;
	}

	protected abstract void initializeDeviceConfig() throws JposException;

	protected void initializeProperties() throws JposException {

		// Reset all the properties.

		m_objProperties.reset();

		// Set the capability related to the statistics report.

		m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
		m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);

		// Initialize the model-specific properties.

		initializeDeviceProperties();

		return;
	}

	protected abstract void initializeDeviceProperties() throws JposException;

	protected abstract char[] getTransmitStartSentinels();

	protected abstract char[] getTransmitEndSentinels();

	protected abstract long getThreadStopTimeout();

	protected abstract short getCharIntervalTimeout();

	protected void initializeStatistics() {
		// Exits without doing anything in case the data statistics are not supported.

		if (m_objProperties.getCapStatisticsReporting() == false && m_objProperties.getCapUpdateStatistics() == false && m_bSupportStatistics == false) {
			// Skip the processing for not supporting data statistics.
			return;
		}

		int iInterfaceType = 0;
		try {
			iInterfaceType = m_objEntry.getIntValue("PortType");
		} catch (Exception objException) {
			// A missing PortType is treated as interface type 4.
			iInterfaceType = 4;
		}

		createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName, "", "", iInterfaceType);

		createStatisticsInstance(null);
		countData(1012, m_iClaimErrorCount);
		m_iClaimErrorCount = 0;
	}

	protected void deleteStatistics() {

		// Exits without doing anything in case the data statistics are not supported.

		if (m_objProperties.getCapStatisticsReporting() == false && m_objProperties.getCapUpdateStatistics() == false && m_bSupportStatistics == false) {
			// Skip the processing for not supporting data statistics.
			return;
		}

		// Statistics are saved before the instance is deleted, so the counts of this claim are
		// kept.
		saveStatisticsData(true);

		deleteStatisticsInstance();
	}

	// Hook Driver related methods
	protected void initializeHookDriver() throws JposException {
		// Create an instance for the driver.

		m_objMSRHook = (BaseMSRHookDriver) createInstance(m_strHookDriverName, m_strHookDriverNameAssem);

		// Throw the JposException in case it failed to create the instance.

		if (m_objMSRHook == null) {
			// createInstance returns null instead of throwing when the class cannot be loaded or
			// created. That case is reported as missing configuration.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", null);
		}

		// Add the listener.

		m_objMSRHook.addCardDataListener(this);

		return;
	}

	protected void deleteHookDriver() {
		// The device is closed before the listener is removed. Calling this again after the driver
		// is gone does nothing.
		if (m_objMSRHook != null) {

			// Close the driver.

			closeHookDriver();

			// Remove the listener.

			m_objMSRHook.removeCardDataListener();

			// Remove the object itself.

			m_objMSRHook = null;
		}
	}

	protected void openHookDriver() throws JposException {

		// Throw the Exception in case the driver does not exist.

		if (m_objMSRHook == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", null);
		}

		// Do not do anything in case it is already open.

		if (m_bHookDriverOpenFlag) {
			// The open flag makes repeated claims reuse an already opened driver.
			return;
		}

		// Create an structure for controlling the Hook driver.

		MSRIOControlInfo objInfo = new MSRIOControlInfo();

		// Create an array of sentinels.

		char[] cStartSentinels = new char[m_aiTrackNumber.length];
		char[] cEndSentinels = new char[m_aiTrackNumber.length];

		// Create an array.

		for (int i = 0, iLength = m_aiTrackNumber.length; i < iLength; i++) {
			// Settings use track numbers 1 to 4, while the arrays are indexed 0 to 3.
			cStartSentinels[i] = m_objMSRSettings.getStartSentinel(i + 1);
			cEndSentinels[i] = m_objMSRSettings.getEndSentinel(i + 1);
		}

		// Set the information for the Hook Driver.

		try {
			objInfo.setCapJIS2(((MSRProperties) m_objProperties).getCapJISTwo());
			objInfo.setCharIntervalTimeout(m_objMSRSettings.getCharIntervalTimeout());
			objInfo.setGeneralFooter(m_objMSRSettings.getGeneralFooter());
			if (m_objMSRSettings.getKeyboardType() == 106) {
				objInfo.setKeyboardType(32);
			} else {
				objInfo.setKeyboardType(0);
			}
			objInfo.setSentinels(cStartSentinels, cEndSentinels);
			objInfo.setTreeadStopTimeout(m_objMSRSettings.getThreadStopTimeout());
			objInfo.setUseShift(m_objMSRSettings.getUseShift());

		} catch (MSRIOException objError) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", null);
		}

		// Configuration

		try {
			m_objMSRHook.setMSRIOControlInfo(objInfo);
		} catch (MSRIOException ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, ThermalMSRConst.UPOS_EMSR_KBHOOKOPEN, ex.getMessage(), ex);
		}

		// Open the device.

		try {
			m_objMSRHook.openDevice();
		} catch (MSRIOException ex) {
			// Extended code -3 (device already open) becomes E_ILLEGAL 8021. Every other hook
			// error becomes E_FAILURE 8022.
			switch (ex.getErrorCodeExtended()) {
			/*----- Conversion of the Hook driver Exception to the JposException -----*/

			// -3 = Attempted to open the device that is already open.
			case -3:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ThermalMSRConst.UPOS_EMSR_KBHOOKOPEN, ex.getMessage(), ex);
				// Other
			default:
				throw new JposException(JposConst.JPOS_E_FAILURE, ThermalMSRConst.UPOS_EMSR_KBHOOKSTART, ex.getMessage(), ex);
			}
		}

		// The flag is set only after openDevice succeeds, so a failed open can be retried by the
		// next claim.
		m_bHookDriverOpenFlag = true;

		return;
	}

	protected void closeHookDriver() {
		if (!m_bHookDriverOpenFlag) {
			// Do not do anything in case it is already closed.
			return;
		}

		if (m_objMSRHook != null) {
			try {
				m_objMSRHook.closeDevice();
			} catch (MSRIOException objError) {
				/* 異常処理なし */
			}
		}

		// The flag is always cleared, even if closeDevice failed, so the next claim opens the
		// device again.
		m_bHookDriverOpenFlag = false;

		return;
	}

	// Decoder related methods
	protected void initializeDecoder() throws JposException {
		// Create an array of decoder objects.

		m_aobjDataDecoder = new BaseMSRDataDecoder[m_aiTrackNumber.length];
		Arrays.fill(m_aobjDataDecoder, null);

		// Create a parser object.

		for (int i = 0, iLength = m_aiTrackNumber.length; i < iLength; i++) {
			// A track with no configured decoder keeps a null slot, and its data is passed on raw.
			// createInstance does not throw, so a class that fails to load also leaves the slot
			// null.
			if (m_astrDecodeTrackName[i].length() != 0) {
				try {
					m_aobjDataDecoder[i] = (BaseMSRDataDecoder) createInstance(m_astrDecodeTrackName[i], m_astrDecodeNameAssem[i]);
				} catch (Exception objError) {
					throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", objError);
				}
			}
		}

		// Create a checker object.

		try {
			m_objCheckMSRData = (BaseCheckMSRData) createInstance(m_strCheckerName, m_strCheckerNameAssem);
		} catch (Exception objError) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", objError);
		}
		if (m_objCheckMSRData == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", null);
		}

		return;
	}

	protected void deleteDecoder() throws JposException {

		m_aobjDataDecoder = null;
		m_objCheckMSRData = null;

		return;
	}

	protected void checkHealthProc(int iDeviceStatus, int[] iaTrackStatus, String[] strData) {
		String strMessage = "";
		String strText = "";

		int[] iaError = convertHookDriverError(iDeviceStatus);

		if (iaError[0] != 0) {
			// Example: device status 2 maps to JPOS_E_EXTENDED, giving "MSR Data Error:
			// Status=114".
			strMessage = new StringBuffer().append("MSR Data Error: Status=").append(iaError[0]).toString();
			strText = "MSR Data Error";
		} else {
			// Show the data of all the tracks.
			for (int i = 0; i < strData.length; i++) {
				// On success the health text is all track strings joined in track order, with no
				// separator.
				strText = strText.concat(strData[i]);
			}
		}

		m_objHealth.setMessage(strMessage);
		m_objHealth.setTextField(strText);

		if (iaError[0] != 0) {
			countData(8002, 1);
			m_objHealth.setError(new JposException(iaError[0], iaError[1], strMessage));
		} else {
			countData(8001, 1);
			m_objHealth.setComplete();
		}
	}

	protected Object createInstance(String strClassName, String strAssemblyName) {
		Object obj = null;

		try {
			// The class is created with its public no-argument constructor, and any exception
			// yields null.
			obj = Class.forName(strClassName).newInstance();
		} catch (Exception objException) {
			// Return "null" in case an exception is thrown.
		}

		return obj;
	}

	public void cardDataOccurred(CardDataEvent objECardDataEvent) {

		int iDeviceStatus = 0;
		int[] iaTrackStatus = null;
		String[] strData = null;

		// Exit in case DeviceEnabled is already "false".

		if (m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		// Disregard the input during a failure and do not process them.

		if (m_objProperties.getState() == JposConst.JPOS_S_ERROR) {
			return;
		}

		iDeviceStatus = objECardDataEvent.getDeviceStatus();
		iaTrackStatus = objECardDataEvent.getTrackStatus();
		strData = objECardDataEvent.getData();

		// Get the number of tracks.

		int iTrackLength = iaTrackStatus.length;

		/*
		 * If it is in the health mode, perform the health check.
		 */

		if (isHealthMode()) {
			checkHealthProc(iDeviceStatus, iaTrackStatus, strData);
			return;
		}

		// Keep the track data for the event.

		CardData cardData = new CardData(strData, iaTrackStatus, iDeviceStatus);

		// Error check

		int[] iArr = new int[2];
		iArr[0] = iArr[1] = 0;

		// Convert the hook driver error.

		iArr = getHookDriverErrorStatus(cardData);

		MSRCardStruct cardStruct = new MSRCardStruct();

		// Parsing and decoder checks run only when the hook driver reported no error on the
		// selected tracks. A hook driver error therefore takes precedence over decode errors.
		if (iArr[0] == 0) {
			// Parse the card data.
			synchronized (m_hMSREventHash) {
				cardStruct = parseCardData(cardData);
			}

			// Perform the error processing.

			iArr = getCardErrorStatus(cardStruct);
		}

		// Execute in case of processing the dobble state duplicated with an error.

		if (isDobbleQueue(cardData)) {
			return;
		}

		if ((iDeviceStatus != 0) || !(iArr[0] == 0)) {

			// Fire the error event.

			if (iArr[0] == 0) {
				iArr = convertHookDriverError(iDeviceStatus);
			}
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			fireMSRErrorEvent(iArr[0], iArr[1], cardData);
		} else {
			// Fire the data event.

			m_objProperties.setState(JposConst.JPOS_S_IDLE);
			fireMSRDataEvent(cardData);
		}

	}

	/**
	 * Any entry still in the table means an earlier card's event has not been delivered. All
	 * queued input is then dropped, the state becomes ERROR, and one E_FAILURE error with extended
	 * code 0 is fired carrying the new card's data. The caller then fires nothing else for this
	 * card.
	 */
	protected boolean isDobbleQueue(CardData cardData) {
		boolean bReturn = false;
		// Process in case of being in the dobble state.

		if (m_hMSREventHash.size() >= 1) {
			// Data Event canceling
			doClearInput();

			m_objProperties.setState(JposConst.JPOS_S_ERROR);

			fireMSRErrorEvent(JposConst.JPOS_E_FAILURE, 0, cardData);
			bReturn = true;
		}

		return bReturn;
	}

	/**
	 * Tracks 1 to 4 map to bits 1, 2, 4 and 8. Example: TracksToRead 6 selects tracks 2 and 3. A
	 * track number outside 1 to 4 is never selected.
	 */
	protected boolean isCheckTrack(int iTrackNumber, int iTrackToRead) {
		int iTrackToReadBit = 0;
		boolean isTrackCheck = false;

		if (iTrackNumber < 1 || iTrackNumber > m_aiTrackNumber.length) {
			return false;
		}

		iTrackToReadBit = m_aiTrackToRead[iTrackNumber - 1];
		isTrackCheck = (iTrackToRead & iTrackToReadBit) != 0;

		return ((iTrackToRead & iTrackToReadBit) != 0);
	}

	protected int[] getHookDriverErrorStatus(CardData cardData) {
		// Analysis target: 1. Statistical data assembly from Hook drive status
		// 2. Error storage for the event
		int iDeviceStatus = cardData.getDeviceStatus();
		int iTrackStatus[] = cardData.getTrackStatus();
		int iTrackToRead = 0;
		int iErrorReportingType = 0;

		// These statistics are counted for all four tracks regardless of TracksToRead. The track
		// status array must hold at least four entries.
		if (iTrackStatus[0] == 1) {
			countData(8006, 1);
		} else if (iTrackStatus[0] == 3 || iTrackStatus[0] == 4) {
			countData(8007, 1);
		}

		if (iTrackStatus[1] == 1) {
			countData(8008, 1);
		} else if (iTrackStatus[1] == 3 || iTrackStatus[1] == 4) {
			countData(8009, 1);
		}

		if (iTrackStatus[2] == 1) {
			countData(8010, 1);
		} else if (iTrackStatus[2] == 3 || iTrackStatus[2] == 4) {
			countData(8011, 1);
		}

		if (iTrackStatus[3] == 1) {
			countData(8012, 1);
		} else if (iTrackStatus[3] == 3 || iTrackStatus[3] == 4) {
			countData(8013, 1);
		}

		String strDatas[] = cardData.getData();

		// Get the reporting settings.

		iErrorReportingType = ((MSRProperties) m_objProperties).getErrorReportingType();
		iTrackToRead = ((MSRProperties) m_objProperties).getTracksToRead();

		// Perform the error check of the JavaPOS MSR.

		int[] iaConvertcode = new int[2];
		int[] iaReturn = new int[2];
		iaReturn[0] = iaReturn[1] = 0;

		// Perform the error processing.

		for (int i = 0, iLength = iTrackStatus.length; i < iLength; i++) {
			// Track to be read
			if (!isCheckTrack(i + 1, iTrackToRead)) {
				// The track to be read is not included.
				continue;
			}

			// No error
			if (iTrackStatus[i] == 0) {
				continue;
			}

			iaConvertcode = convertHookDriverError(iTrackStatus[i]);

			// In case of reporting one error for the whole card
			if (iErrorReportingType == 0) {
				iaReturn[0] = iaConvertcode[0];
				iaReturn[1] = iaConvertcode[1];
				break;
			}

			// In case of reporting the errors track by track
			else {
				iaReturn[0] = JposConst.JPOS_E_EXTENDED;

				// Shift 8 bits for each track.
				iaReturn[1] += (iaConvertcode[1] << (i * 8));
			}
		}

		return iaReturn;
	}

	protected int[] getCardErrorStatus(MSRCardStruct cardStruct) {
		int iErrorReportingType = 0;
		int iTrackToRead = 0;
		int[] iaProperties = new int[2];
		int[] iaReturn = new int[2];
		iaReturn[0] = iaReturn[1] = 0;

		iErrorReportingType = ((MSRProperties) m_objProperties).getErrorReportingType();
		iTrackToRead = ((MSRProperties) m_objProperties).getTracksToRead();

		// Find the presence or absence of an error.

		int iCardStatus = 0;
		int iTrackStatus = 0;
		int iErrorCode = 0;
		int iErrorExtended = 0;
		int iLength = 0;

		iLength = m_aiTrackNumber.length;
		if (iCardStatus == 1000) {
			// Perform the error processing.

			for (int i = 0; i < iLength; i++) {
				// Track to be read
				if (!isCheckTrack(i + 1, iTrackToRead)) {
					continue;
				}
				iTrackStatus = getCardStructTrackStatus(cardStruct, m_aiTrackNumber[i]);

				// No error
				if (iTrackStatus == 0) {
					continue;
				}

				iaProperties = convertDecoderError(iTrackStatus);

				// In case of reporting one error for the whole card
				if (iErrorReportingType == 0) {

					iaProperties = convertDecoderError(iTrackStatus);
					iErrorCode = iaProperties[0];
					iErrorExtended = iaProperties[1];
					break;
				}

				// In case of reporting the errors track by track
				else {
					iErrorCode = JposConst.JPOS_E_EXTENDED;

					iErrorExtended += (iaProperties[1] << (8 * i));
				}
			}

		} else {
			// Only this branch is reached, because iCardStatus is still 0 at the test above. In
			// card mode the checker's card status selects the error. In track mode each selected
			// track with a nonzero status contributes 111 in its byte. Example: tracks 1 and 3
			// failing give 111 + (111 << 16) = 7274607.
			iCardStatus = cardStruct.getCardStatus();

			// In case of reporting one error for the whole card
			if (iErrorReportingType == 0) {

				if (iCardStatus != 0) {
					iaProperties = convertDecoderVerifyError(iCardStatus);
					iErrorCode = iaProperties[0];
					iErrorExtended = iaProperties[1];
				}
			} else { // In case of reporting the errors track by track
				iErrorCode = iErrorExtended = 0;
				for (int i = 0; i < m_aiTrackNumber.length; i++) {

					iErrorExtended += (0 << (8 * i));
					// Track to be read
					if (!isCheckTrack(i + 1, iTrackToRead)) {
						continue;
					}
					iTrackStatus = getCardStructTrackStatus(cardStruct, m_aiTrackNumber[i]);
					if (iTrackStatus != 0) {
						iErrorCode = JposConst.JPOS_E_EXTENDED;

						iErrorExtended += (111 << (8 * i));
					}
				}

			}
		}
		iaReturn[0] = iErrorCode;
		iaReturn[1] = iErrorExtended;

		return iaReturn;
	}

	protected MSRCardStruct parseCardData(CardData cardData) {
		MSRCardStruct cardStruct = new MSRCardStruct();
		int iDeviceStatus = 0;

		int[] iaTrackStatus = null;
		String[] strData = null;

		if (cardData == null) {
			return cardStruct;
		}

		iDeviceStatus = cardData.getDeviceStatus();
		iaTrackStatus = cardData.getTrackStatus();
		strData = cardData.getData();

		MSRDecodeStruct[] bucket = new MSRDecodeStruct[m_aiTrackNumber.length];
		Arrays.fill(bucket, new MSRDecodeStruct());

		boolean isDecode = false;
		int iTrackToRead = 0;
		int iErrorReportingType = 0;

		iErrorReportingType = ((MSRProperties) m_objProperties).getErrorReportingType();
		iTrackToRead = ((MSRProperties) m_objProperties).getTracksToRead();
		isDecode = ((MSRProperties) m_objProperties).getParseDecodeData();

		for (int i = 0, iLength = m_aiTrackNumber.length; i < iLength; i++) {
			boolean isParseOK = false;

			// Decode only a track to be read that has no error.
			if (isCheckTrack(i + 1, iTrackToRead) && iDeviceStatus == 0 && iaTrackStatus[i] == 0 && isDecode && m_aobjDataDecoder[i] != null) {
				// Parse and make JavaPOS data.

				try {

					m_aobjDataDecoder[i].decodeData(strData[i]);

					isParseOK = true;
				} catch (MSRDecoderException ex) { // NOTHING
				} catch (IllegalParameterException ex) {
				}

			}

			// Obtain the structure of the MSR data decoding.

			if (isParseOK) {

				bucket[i] = m_aobjDataDecoder[i].getMSRDecodeStruct();
			} else {

				// Store the raw data in case it is skipped and the structure is used alone.
				bucket[i] = new MSRDecodeStruct();
				bucket[i].setTrackNumber(i + 1);

				// Raw data is stored only for error-free, selected tracks. Other tracks keep an
				// empty structure with just the track number set.
				if (iaTrackStatus[i] == 0) {
					bucket[i].setTrackStatus(0);
					if (isCheckTrack(i + 1, iTrackToRead)) {
						// getBytes uses the platform default charset.
						bucket[i].setTrackData(strData[i].getBytes());
					}
				}
			}
		}

		// Add the sentinels for checking.

		try {

			m_objCheckMSRData.setStartSentinels(getTransmitStartSentinels());
			m_objCheckMSRData.setEndSentinels(getTransmitEndSentinels());
			m_objCheckMSRData.setCapTransmitSentinels(((MSRProperties) m_objProperties).getTransmitSentinels());
		} catch (IllegalParameterException objError) {
		}

		// Perform data checking for the JPOS.

		for (int i = 0, iLength = m_aiTrackNumber.length; i < iLength; i++) {
			try {
				m_objCheckMSRData.addTrackData(bucket[i]);
			} catch (IllegalParameterException ex) {
			}
		}

		try {
			m_objCheckMSRData.checkData();
		} catch (MSRDecoderException ex) {
		}

		// The checker object is reused for every card, so its collected tracks are cleared after
		// the result is taken. Otherwise the next card would mix in this card's tracks.
		cardStruct = m_objCheckMSRData.getMSRCardStruct();

		// Clear the data held by the checker.

		m_objCheckMSRData.clearDatas();

		return cardStruct;
	}

	/**
	 * <p>
	 * Converts the error returned from the Hook Driver into the JPOS error.
	 * </p>
	 *
	 * @param iTrackStatus
	 *            The status defined by the Hook Driver
	 * @return [0] The JPOS error code, [1] The extended error code
	 */
	protected int[] convertHookDriverError(int iTrackStatus) {
		int[] iArr = new int[2];

		// Set the track status.

		switch (iTrackStatus) {
		case 0:
			// Normal end
			iArr[0] = 0;
			iArr[1] = 0;
			break;
		case MSRIOConst.ERROR_TRACK_START_SENTINEL:
			iArr[0] = JposConst.JPOS_E_EXTENDED;
			iArr[1] = MSRConst.JPOS_EMSR_START;
			break;
		case MSRIOConst.ERROR_TRACK_END_SENTINEL:
			iArr[0] = JposConst.JPOS_E_EXTENDED;
			iArr[1] = MSRConst.JPOS_EMSR_END;
			break;
		case MSRIOConst.ERROR_TRACK_PARITY:
			iArr[0] = JposConst.JPOS_E_EXTENDED;
			iArr[1] = MSRConst.JPOS_EMSR_PARITY;
			break;
		case MSRIOConst.ERROR_TRACK_LRC:
			iArr[0] = JposConst.JPOS_E_EXTENDED;
			iArr[1] = MSRConst.JPOS_EMSR_LRC;
			break;
		default:
			iArr[0] = JposConst.JPOS_E_EXTENDED;
			iArr[1] = 111;
			break;
		}

		return iArr;
	}

	/**
	 * <p>
	 * Converts the error returned from the parser or checker into the JPOS error.
	 * </p>
	 *
	 * <p>
	 * The decoder error codes are 100 to 109 and 1000.
	 * </p>
	 *
	 * @param iTrackStatus
	 *            The error code
	 * @return [0] The JPOS error code, [1] The extended error code
	 */
	protected int[] convertDecoderError(int iTrackStatus) {
		int[] iArr = new int[2];

		// Set the track status.

		switch (iTrackStatus) {
		case 0:
			// Normal end
			iArr[0] = 0;
			iArr[1] = 0;
			break;
		case MSRDecoderConst.ERROR_ACCOUNTNUMBER:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_ACCOUNTNUMBER;
			break;
		case MSRDecoderConst.ERROR_ACCOUNTNUMBER_LENGTH:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_ACCOUNTNUMBER;
			break;
		case MSRDecoderConst.ERROR_SECONDFIELD:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_SECONDFIELD;
			break;
		case MSRDecoderConst.ERROR_SECONDFIELD_LENGTH:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_SECONDFIELD;
			break;
		case MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_EXPIRATIONDATE;
			break;
		case MSRDecoderConst.ERROR_EXPIRATION_DATE_DIGIT:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_EXPIRATIONDATE;
			break;
		case MSRDecoderConst.ERROR_SERVICE_CODE_LENGTH:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_SERVICECODE;
			break;
		case MSRDecoderConst.ERROR_SERVICE_CODE_DIGIT:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_SERVICECODE;
			break;
		case MSRDecoderConst.ERROR_SERNAME:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_SURNAME;
			break;
		case MSRDecoderConst.ERROR_TRACK_INVALID_LENGTH:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = 109;
			break;

		case MSRDecoderConst.ERROR_WRONG_TRACK:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = 1000;
			break;

		default:
			iArr[0] = JposConst.JPOS_E_EXTENDED;
			iArr[1] = 111;
			break;
		}

		return iArr;
	}

	/*
	 * 動作: データチェックのエラーを JavaPOSのエラーに変換し、セットします。
	 *
	 */
	protected int[] convertDecoderVerifyError(int iTrackStatus) {
		int[] iArr = new int[2];

		// Set the track status.

		switch (iTrackStatus) {
		case 0:
			// Normal end
			iArr[0] = 0;
			iArr[1] = 0;
			break;

		case MSRDecoderConst.ERROR_NOT_EQUAL_ACCOUNTNUMBER:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_DISAGREE_ACCOUNTNUMBER;
			break;

		// 1002 maps to 8013 and 1003 to 8012, not in ascending order.
		case MSRDecoderConst.ERROR_NOT_EQUAL_EXPIRATION_DATE:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_DISAGREE_EXPIRATIONDATE;
			break;

		case MSRDecoderConst.ERROR_NOT_EQUAL_SERVICE_CODE:
			iArr[0] = JposConst.JPOS_E_ILLEGAL;
			iArr[1] = ThermalMSRConst.UPOS_EMSR_DISAGREE_SERVICECODE;
			break;

		default:
			iArr[0] = JposConst.JPOS_E_EXTENDED;
			iArr[1] = 111;
			break;
		}

		return iArr;
	}

	/*
	 * 動作: MSRCardStructからカードステータスを取得します。
	 */
	protected int getCardStructTrackStatus(MSRCardStruct cardStruct, int iTrackNumber) {
		int iTrackStatus = 0;

		switch (iTrackNumber) {

		case 1:
			iTrackStatus = cardStruct.getTrack1Status();
			break;
		case 2:
			iTrackStatus = cardStruct.getTrack2Status();
			break;
		case 3:
			iTrackStatus = cardStruct.getTrack3Status();
			break;
		case 4:
			iTrackStatus = cardStruct.getTrack4Status();
			break;
		default:
			break;
		}

		return iTrackStatus;
	}

	/*
	 * 動作: MSRCardStructからトラックデータを取得します。
	 */
	protected byte[] getCardStructTrackData(MSRCardStruct cardStruct, int iTrackNumber) {
		byte[] bData = new byte[0];

		switch (iTrackNumber) {

		case 1:
			bData = cardStruct.getTrack1Data();
			break;
		case 2:
			bData = cardStruct.getTrack2Data();
			break;
		case 3:
			bData = cardStruct.getTrack3Data();
			break;
		case 4:
			bData = cardStruct.getTrack4Data();
			break;
		default:
			break;
		}

		return bData;
	}

	/*
	 * 動作： MSRCardStructからイベントで取り出すデータバイト数を計算します。
	 */
	protected int getCardStructTrackDataLength(MSRCardStruct cardStruct) {
		int iLength = 0;
		int iLengthShift = 0;
		byte[] bData;

		for (int i = 0, iTrackLen = m_aiTrackNumber.length; i < iTrackLen; i++) {
			bData = new byte[0];

			bData = getCardStructTrackData(cardStruct, m_aiTrackNumber[i]);

			// Lengths are packed one byte per track, track 1 lowest. Example: lengths 76 and 37 on
			// tracks 1 and 2 give 76 + (37 << 8) = 9548. A track longer than 255 bytes spills into
			// the next track's byte.
			iLength += (bData.length << iLengthShift);
			iLengthShift += 8; // 1バイトシフト
		}
		return iLength;
	}

	/*
	 * 動作: データイベントの発行を行います。
	 *
	 */
	protected void fireMSRDataEvent(CardData cardData) {
		int iLength = 0;

		synchronized (m_hMSREventHash) {

			// Create the event.

			Object source = getEventSource();
			// The data event is queued with length 0. The real packed length is computed only at
			// delivery in fireDataEvent, from the stored card data.
			DataEventEx objEvent = new DataEventEx(source, iLength);
			countData(8001, 1);
			// Queuing

			queueEvent(101, objEvent);

			Integer iEventId = new Integer(objEvent.getEventId());

			// Store the event to the event hash table.

			m_hMSREventHash.put(iEventId, cardData);

			// The value for "DataCount" is also checked and reset with the "close/open"
			m_iInternalDataCount++;

			m_objProperties.setDataCount(m_iInternalDataCount);
		}

		// Disable the device in case "AutoDisable" is set as "true".

		if (m_objProperties.getAutoDisable()) {
			// AutoDisable runs after the lock is released. A disable failure is ignored, and the
			// data event stays queued.
			try {
				doDeviceEnabled(false);
			} catch (JposException objError) {
				/* 異常処理なし */
			}
		}

		return;
	}

	/*
	 * 動作： エラーイベントの発行を行います。
	 *
	 */
	protected void fireMSRErrorEvent(int iErrorCode, int iErrorExtended, CardData cardData) {

		synchronized (m_hMSREventHash) {

			Object source = getEventSource();
			// An error event does not change DataCount. Only data events are counted there.
			ErrorEventEx objEvent = new ErrorEventEx(source, iErrorCode, iErrorExtended, JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR);

			countData(8002, 1);
			// Queuing

			queueEvent(102, objEvent);

			Integer iEventId = new Integer(objEvent.getEventId());

			// Store the event to the event hash table.

			m_hMSREventHash.put(iEventId, cardData);

		}
		return;
	}

	public void fireDataEvent(DataEvent objEvent) {
		// Check whether fireDataEvent is enabled.

		if (m_hMSREventHash == null) {
			return;
		}

		MSRCardStruct cardStruct = new MSRCardStruct();
		CardData cardData = null;

		synchronized (m_hMSREventHash) {

			// Get the corresponding event.

			Integer iEventId = new Integer(((DataEventEx) objEvent).getEventId());

			cardData = (CardData) m_hMSREventHash.get(iEventId);

			// Store the data event.

			if (cardData != null) {
				// The stored raw card data is parsed again here, at delivery, so the track and
				// name properties reflect this event's card and the current TracksToRead,
				// ParseDecodeData and TransmitSentinels settings.
				cardStruct = parseCardData(cardData);
				((MSRProperties) m_objProperties).setCardStruct(cardStruct);

				// Clear the event information from the event hash table.
				m_hMSREventHash.remove(iEventId);
			}

			// "-1" for the value for "DataCount"

			m_iInternalDataCount--;

			// The count never goes below 0, even when an event arrives after clearInput already
			// reset it.
			if (m_iInternalDataCount < 0) {
				m_iInternalDataCount = 0;
			}

			m_objProperties.setDataCount(m_iInternalDataCount);
		}

		// Change the data send to JavaPOS.

		int iLength = 0;
		if (cardData != null) {
			iLength = getCardStructTrackDataLength(cardStruct);
		}
		// Fire the event.
		DataEvent objNewEvent = new DataEvent(objEvent.getSource(), iLength);

		// DataEventEnabled is cleared before the listener runs. Another data event is then held
		// back until the application enables events again.
		m_objProperties.setDataEventEnabled(false);
		invokeDataEvent(objNewEvent);

		return;
	}

	public void fireErrorEvent(ErrorEvent objEvent) {

		// Check whether fireErrorEvent is enabled.

		if (m_hMSREventHash == null) {
			return;
		}
		MSRCardStruct cardStruct = new MSRCardStruct();
		synchronized (m_hMSREventHash) {
			// Get the corresponding event.
			Integer iEventId = new Integer(((ErrorEventEx) objEvent).getEventId());
			CardData cardData = (CardData) m_hMSREventHash.get(iEventId);
			boolean isExist = false;
			if (cardData != null) {
				cardStruct = parseCardData(cardData);
				isExist = true;
			}

			// Set the card data for the input error.

			if (objEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
				if (isExist) {
					((MSRProperties) m_objProperties).setCardStruct(cardStruct);
				}

				// Check the "DataCount".
				if (m_iInternalDataCount > 0) {
					// Set the event as the "outstanding event".

					countData(8002, 1);
					// Queuing

					queueEvent(102, objEvent);
					// Returning here skips the removal below, so the card data stays in the table
					// for the requeued event and is applied again when it is finally delivered.
					// Each requeue also counts 8002 again.
					return;
				} else {
					ErrorEvent objNewEvent = new ErrorEvent(objEvent.getSource(), objEvent.getErrorCode(), objEvent.getErrorCodeExtended(), objEvent.getErrorLocus(), objEvent.getErrorResponse());

					// Fire the event.

					invokeErrorEvent(objEvent);
				}
			}
			// Clear the event information from the event hash table.
			if (isExist) {
				m_hMSREventHash.remove(iEventId);
			}
		}
		// Any input error, or any error answered with CLEAR, drops all remaining queued input and
		// returns the state to IDLE. This is what lets card input be accepted again after an
		// error.
		if (objEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT || objEvent.getErrorResponse() == JposConst.JPOS_ER_CLEAR) {
			doClearInput();
		}
		return;
	}

}
