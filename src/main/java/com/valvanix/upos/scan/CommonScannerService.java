/*
 * Implements the shared part of a JavaPOS scanner service that reads barcodes from a communication
 * port. open loads the XML configuration, builds the port control and the scan data decoder, and
 * starts the event thread; claim opens the port and registers this object as its data, port, power
 * and send listener; setDeviceEnabled lets incoming bytes be processed. commDataOccurred gathers
 * bytes in a receive buffer and cuts out each barcode between the configured prefix and suffix. It
 * queues a data event and stores the bytes in a map keyed by that event's id. fireDataEvent later
 * takes the bytes from the map, optionally decodes them into the ScanData properties, and delivers
 * the event. Subclasses provide device-specific configuration and properties through two abstract
 * hooks, and may override performDeviceEnabled.
 */
package com.valvanix.upos.scan;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.CommDataEvent;
import com.valvanix.pos.comm.CommDataListener;
import com.valvanix.pos.comm.CommPortEvent;
import com.valvanix.pos.comm.CommPortListener;
import com.valvanix.pos.comm.CommPowerEvent;
import com.valvanix.pos.comm.CommPowerListener;
import com.valvanix.pos.comm.CommSendEvent;
import com.valvanix.pos.comm.CommSendListener;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.DataEventEx;
import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.scan.decode.BaseScanDataDecoder;
import com.valvanix.upos.scan.decode.BaseSymbologyInfo;
import com.valvanix.upos.scan.decode.ScanDataDecoderException;
import com.valvanix.upos.scan.decode.SymbologyInfo;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import java.util.HashMap;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.ScannerService111;

/**
 * Calls must follow the order open, claim, setDeviceEnabled(true); close undoes all of them,
 * releasing first if still claimed.
 */
public abstract class CommonScannerService extends CommonService implements
		ScannerService111, CommSendListener, CommDataListener,
		CommPortListener, CommPowerListener {

	protected BasePortControl m_objPort = null;
	protected PortInitStruct m_objPortInitStruct = null;
	protected BaseScanDataDecoder m_objScanDataDecoder = null;
	/**
	 * Maps a data event id (Integer) to the raw barcode bytes waiting for delivery; the map is
	 * also the lock shared by setDataEvent, fireDataEvent and the clearing methods.
	 */
	protected volatile HashMap m_vReceiveData = new HashMap();
	/**
	 * Bytes received but not yet ended by a suffix; set to an empty array by initializeProperties
	 * and removeAllReceiveData, and to null by finalizeDevice.
	 */
	protected byte[] m_abyReceiveBuff = null;
	/**
	 * An empty prefix means every barcode is found by its suffix alone.
	 */
	protected byte[] m_abyPrefix = new byte[0];
	protected byte[] m_abySuffix = new byte[0];
	/**
	 * Index 0 holds symbology names (String) and index 1 their values (Integer), paired by
	 * position; both are recreated empty before initializeDeviceConfig fills them.
	 */
	protected Vector[] m_avSymbologyInfo = new Vector[2];
	protected XMLParser m_objXmlParser = null;
	protected boolean m_bSupportStatistics = false;
	protected String m_strStatisticsClassName = null;
	protected String m_strStatisticsAssemblyName = null;

	/**
	 * Default constructor.
	 */
	public CommonScannerService() {
		// Every scanner getter and setter below casts m_objProperties to ScannerProperties, so a
		// subclass must keep this type.
		m_objProperties = new ScannerProperties();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// ScannerService methods

	public synchronized boolean getDecodeData() throws JposException {
		checkOpen();
		return ((ScannerProperties) m_objProperties).getDecodeData();
	}

	public synchronized void setDecodeData(boolean decodeData)
			throws JposException {
		checkOpen();
		((ScannerProperties) m_objProperties).setDecodeData(decodeData);
	}

	public synchronized byte[] getScanData() throws JposException {
		checkOpen();
		return ((ScannerProperties) m_objProperties).getScanData();
	}

	public synchronized byte[] getScanDataLabel() throws JposException {
		checkOpen();
		return ((ScannerProperties) m_objProperties).getScanDataLabel();
	}

	public synchronized int getScanDataType() throws JposException {
		checkOpen();
		return ((ScannerProperties) m_objProperties).getScanDataType();
	}

	public synchronized void setDeviceEnabled(boolean deviceEnabled)
			throws JposException {
		checkOpenClaim();
		if (!m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
					"The exclusive access right had not been acquired.");
		}
		// Setting the current state again is a no-op, so no power event or notification is
		// repeated.
		if (deviceEnabled == m_objProperties.getDeviceEnabled()) {
			return;
		}
		m_objProperties.setDeviceEnabled(deviceEnabled);
		if (deviceEnabled) {
			// Set status change event if the power notify property is
			// ON.
			if (m_objProperties.getCapPowerReporting() != JposConst.JPOS_PR_NONE
					&& m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {
				// -1 stands for a power status the port could not report; setStatusUpdateEvent
				// records it but queues no event for it.
				int power = -1;
				try {
					power = m_objPort.getPowerStatus();
				} catch (CommControlException e) {
				}
				setStatusUpdateEvent(power);
			}
			// The subclass hook runs only after the enabled flag and power state are set.
			performDeviceEnabled();
		} else {
			// Disabling forgets the power state, so the next enable reports the power status again
			// even if it did not change.
			m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
		}
		notifyEvent();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// CommonService methods

	public void fireDataEvent(final DataEvent event) {
		// An empty map means clearInput already discarded this event's bytes, so the event is
		// dropped without touching any property.
		synchronized (m_vReceiveData) {
			if (m_vReceiveData.size() == 0) {
				return;
			}
		}
		byte[] abyDecodeData = null;
		byte[] abyDecodeLabel = new byte[0];
		int iDecodeType = 0;
		synchronized (m_vReceiveData) {
			// The entry is removed as it is read, so each barcode is delivered once; an unknown id
			// gives an empty array.
			abyDecodeData = getReceiveDataAt(((DataEventEx) event).getEventId());
		}
		// Auto Decode processing is executed if the decode processing property
		// is ON
		if (((ScannerProperties) m_objProperties).getDecodeData()) {
			try {
				// The raw bytes are turned into a String with the platform default charset before
				// decoding.
				String strBcrTmp = new String(abyDecodeData);
				// If decoding throws, the exception is ignored and the decoder's current scan
				// data, label and type are still copied into the properties.
				m_objScanDataDecoder.decodeData(strBcrTmp);
			} catch (ScanDataDecoderException e) {
			}
			abyDecodeData = m_objScanDataDecoder.getScanData();
			abyDecodeLabel = m_objScanDataDecoder.getScanDataLabel();
			iDecodeType = m_objScanDataDecoder.getScanDataType();
		}
		((ScannerProperties) m_objProperties).setScanData(abyDecodeData);
		((ScannerProperties) m_objProperties).setScanDataLabel(abyDecodeLabel);
		((ScannerProperties) m_objProperties).setScanDataType(iDecodeType);
		// DataEventEnabled is cleared before delivery, so the application must enable it again to
		// receive the next barcode.
		m_objProperties.setDataEventEnabled(false);
		invokeDataEvent(event);
	}

	public void fireErrorEvent(final ErrorEvent event) {
		// An input error empties the scan properties so that they do not keep the last barcode.
		if (event.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
			((ScannerProperties) m_objProperties).setScanData(new byte[0]);
			((ScannerProperties) m_objProperties).setScanDataLabel(new byte[0]);
			((ScannerProperties) m_objProperties).setScanDataType(0);
		}
		invokeErrorEvent(event);

		// After delivery, buffered input is flushed for input errors and for the clear response;
		// clearInput failing, for example when the device is not claimed, is ignored.
		if (event.getErrorLocus() == JposConst.JPOS_EL_INPUT
				|| event.getErrorResponse() == JposConst.JPOS_ER_CLEAR) {
			try {
				clearInput();
			} catch (JposException e) {
			}
		}
	}

	public synchronized void directIO(int command, int[] pData, Object pString)
			throws JposException {
		checkOpenClaimEnable();
		if (pData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "The 2nd parameter is illegal.");
		}
		if (pString == null || !(pString instanceof byte[])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "The 3rd parameter is illegal.");
		}
		byte abyData[] = (byte[]) pString;
		if (abyData.length == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "The 3rd parameter is illegal.");
		}
		// Only command 0 is handled here, as a raw write of the byte array to the port; other
		// commands go to the base service.
		if (command != 0) {
			super.directIO(command, pData, pString);
			return;
		}
		if (m_objPort == null) {
			throw new JposException(-1);
		}
		try {
			int iFlowType = CommHelper.getFlowType(m_objPortInitStruct);
			int iStatus = m_objPort.getPowerStatus();
			// The raw port status is converted with the power reporting capability and the flow
			// type, and the write goes ahead only when the converted value is 2000 or 2001.
			iStatus = CommHelper.getPowerStatus(iStatus,
					m_objProperties.getCapPowerReporting(), iFlowType);
			if (iStatus != 2001
					&& iStatus != 2000) {
				throw new JposException(JposConst.JPOS_E_OFFLINE, 0,
						"The device is offline.");
			}
			// The port is put in synchronous mode only for this write and put back to asynchronous
			// mode afterwards, so normal data callbacks resume.
			m_objPort.setAsyncMode(false);
			m_objPort.writePortSync(abyData, 0, abyData.length,
					iFlowType, 10000, this);
			m_objPort.setAsyncMode(true);
		} catch (CommControlException e) {
			try {
				// Asynchronous mode is restored before the comm error is translated, even when the
				// write failed.
				m_objPort.setAsyncMode(true);
			} catch (CommControlException e2) {

			}
			throw createJposException(e);
		}
	}

	public synchronized void claim(int timeout) throws JposException {
		checkOpen();
		// JPOS_FOREVER is the only negative timeout accepted.
		if (timeout != JposConst.JPOS_FOREVER && timeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "Parameter is illegal.");
		}
		if (m_objProperties.getClaimed()) {
			return;
		}
		// Exclusive access is taken before the port is opened and given back if opening fails, so
		// a failed claim leaves nothing held.
		claimExclusivePretension(timeout);
		try {
			openPort();
		} catch (JposException e) {
			releaseExclusiveAccess();
			throw e;
		}
		// The claimed flag is set only after the port opened and the listeners were registered.
		m_objProperties.setClaimed(true);
	}

	public synchronized void close() throws JposException {
		checkOpen();
		if (m_objProperties.getClaimed()) {
			setDataEventEnabled(false);
			release();
		}
		// The port instance is deleted through the factory using the init struct, so both fields
		// are nulled only after that call.
		PortControlFactory.deleteInstance(m_objPortInitStruct);
		m_objPort = null;
		m_objPortInitStruct = null;
		stopEventThread();
		deleteStatistics();
		finalizeDevice();
		serviceClose();
	}

	public synchronized void open(String logicalDeviceName,
			EventCallbacks callbacks) throws JposException {
		serviceOpen(logicalDeviceName, callbacks, 3);
		setSupportCheckHealth(4);
		configCheckHealthDialog("Scanner Service", "Scan Barcode", false, "");
		// Configuration, properties, statistics and the port init struct are set up in this order,
		// because each step reads values the step before it set.
		try {
			// Initialize device configuration from XML file
			initializeConfig();
			// Initialize device properties
			initializeProperties();
			// Initialize device statistics
			initializeStatistics();
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
		} catch (Exception e) {
			// On any setup failure, statistics, device state and the base service are torn down in
			// the same order that close uses.
			deleteStatistics();
			finalizeDevice();
			serviceClose();
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.", e);
		}
		m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		if (m_objPort == null) {
			deleteStatistics();
			finalizeDevice();
			serviceClose();
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.");
		}
		// The event thread starts only once a port instance exists, and the state then becomes
		// idle.
		startEventThread();
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	public synchronized void release() throws JposException {
		checkOpen();
		if (!m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
					"The exclusive access right had not been acquired.");
		}
		// Disabling first makes any data, port or power callback still in progress return early,
		// before the listeners are removed and the port is closed.
		m_objProperties.setDeviceEnabled(false);
		closePort();
		try {
			// Queued events and buffered bytes are discarded so a later claim starts clean;
			// failures are ignored so exclusive access is always released.
			clearInput();
		} catch (JposException e) {
		}
		releaseExclusiveAccess();
		m_objProperties.setClaimed(false);
	}

	public synchronized void setDataEventEnabled(boolean enable)
			throws JposException {
		checkOpen();
		// Calling again with the current value does nothing and sends no notification.
		if (m_objProperties.getDataEventEnabled() == enable) {
			return;
		}
		m_objProperties.setDataEventEnabled(enable);
		notifyEvent();
	}

	public synchronized void clearInput() throws JposException {
		checkOpenClaim();
		if (m_vReceiveData == null) {
			return;
		}
		// Queued events are cleared before the stored bytes, and the state returns to idle, which
		// also lets commDataOccurred accept data again after an error.
		clearInputEvents();
		removeAllReceiveData();
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	public void clearInputProperties() throws JposException {
		checkOpenClaim();
		((ScannerProperties) m_objProperties).setScanData(new byte[0]);
		((ScannerProperties) m_objProperties).setScanDataLabel(new byte[0]);
		((ScannerProperties) m_objProperties).setScanDataType(0);
	}

	// ///////////////////////////////////////////////////////////////////////
	// Comm listener methods

	public void commPortOccurred(final CommPortEvent event) {
		if (!m_objProperties.getDeviceEnabled()) {
			return;
		}
		// During a health check the failure is written to the health dialog instead of being
		// queued as an error event.
		if (isHealthMode()) {
			setHealthMessage("Scanner Read Error", "Input Error", true,
					6001);
		} else {
			setErrorEvent(6001);
		}
	}

	public void commSendOccurred(final CommSendEvent event) {

	}

	public void commPowerOccurred(CommPowerEvent e) {
		if (!m_objProperties.getDeviceEnabled()) {
			return;
		}
		// Power changes are reported only while the device is enabled and PowerNotify is on.
		if (m_objProperties.getPowerNotify() == JposConst.JPOS_PN_DISABLED) {
			return;
		}
		setStatusUpdateEvent(e.getPower());
	}

	public void commDataOccurred(final CommDataEvent event) {
		// While an error is pending, incoming data is dropped until clearInput sets the state back
		// to idle.
		if (m_objProperties.getState() == JposConst.JPOS_S_ERROR) {
			return;
		}
		if (!m_objProperties.getDeviceEnabled()) {
			return;
		}
		byte[] abyData = event.getData();
		// Bytes left over from earlier callbacks come first, so a barcode split across two reads
		// is joined.
		if (m_abyReceiveBuff.length > 0) {
			byte[] abyTmp = new byte[abyData.length + m_abyReceiveBuff.length];
			System.arraycopy(m_abyReceiveBuff, 0, abyTmp, 0,
					m_abyReceiveBuff.length);
			System.arraycopy(event.getData(), 0, abyTmp,
					m_abyReceiveBuff.length, event.getLength());
			abyData = abyTmp;
		}
		m_abyReceiveBuff = abyData;
		byte[] abyBcrData = null;
		int iTopOffset = 0;
		int iBcrLength = 0;
		int iRemovePos = 0;
		boolean bHeaderCheck = false;
		boolean bFooterCheck = false;
		boolean bContinue = false;
		if (m_abyPrefix.length == 0) {
			bHeaderCheck = true;
		}
		bContinue = (m_abyReceiveBuff.length != 0);
		// Each pass cuts out one barcode. Example with no prefix and suffix {0x0D}: buffer
		// "12\r34" finds the suffix at i=2, so iBcrLength=3-1=2 and "12" is queued. The 2 bytes
		// "34" stay buffered and the next pass, which finds no suffix, ends the loop.
		while (bContinue) {
			byte[] abyTmp = m_abyReceiveBuff;
			iTopOffset = 0;
			iBcrLength = 0;
			iRemovePos = 0;
			bHeaderCheck = false;
			if (m_abyPrefix.length == 0) {
				bHeaderCheck = true;
			}
			bFooterCheck = false;
			// Example with prefix {0x02} and suffix {0x03}: buffer 02 41 03 sets iTopOffset=0 and
			// finds the suffix at i=2. iBcrLength=3-2=1 and iRemovePos=1 give data {41}, and the
			// new buffer has 3-1-1-1=0 bytes.
			for (int i = 0; i < abyTmp.length; i++) {
				if (isByteArrayEquals(m_abyPrefix, abyTmp, i)
						&& m_abyPrefix.length > 0) {
					iTopOffset = i;
					i += m_abyPrefix.length - 1;
					bHeaderCheck = true;
				}
				// The suffix is searched for only once a header has been seen; with an empty
				// prefix the header counts as found from the start.
				if (isByteArrayEquals(m_abySuffix, abyTmp, i) && bHeaderCheck) {
					i += m_abySuffix.length;
					iBcrLength = i - iTopOffset;
					bFooterCheck = true;
					break;
				}
			}
			// No prefix anywhere in the buffer is an input error; the buffer is kept until
			// clearInput empties it.
			if (!bHeaderCheck) {
				// Error.No prefix exists
				if (isHealthMode()) {
					setHealthMessage("Scanner Read Error",
							"Scanner Read Error", true,
							6002);
				} else {
					setErrorEvent(6002);
				}
				return;
			}
			if (!bFooterCheck) {
				// Waiting for the receipt of remaining data
				bContinue = false;
				continue;
			}
			iBcrLength -= m_abyPrefix.length + m_abySuffix.length;
			iRemovePos = iTopOffset + m_abyPrefix.length;
			abyBcrData = new byte[iBcrLength];
			System.arraycopy(abyTmp, iRemovePos, abyBcrData, 0, iBcrLength);
			// Keep everything after the suffix for the next barcode
			m_abyReceiveBuff = new byte[abyTmp.length - iRemovePos
					- iBcrLength - m_abySuffix.length];
			System.arraycopy(abyTmp, iRemovePos + iBcrLength
					+ m_abySuffix.length,
					m_abyReceiveBuff, 0, m_abyReceiveBuff.length);
			setDataEvent(0, abyBcrData);
			if (m_abyReceiveBuff.length == 0) {
				bContinue = false;
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// Device processing methods

	protected abstract void initializeDeviceConfig() throws JposException;

	protected abstract void initializeDeviceProperties() throws JposException;

	protected void initializeConfig() throws JposException {
		boolean bUsePrefix = false;
		try {
			// A missing or unreadable UsePrefix entry means no prefix.
			bUsePrefix = m_objEntry.getBooleanValue("UsePrefix");
		} catch (Exception e) {
		}
		m_abyPrefix = new byte[0];
		try {
			if (bUsePrefix) {
				String strHeadStr = m_objEntry.getStringValue("Head");
				m_abyPrefix = parseBytes(strHeadStr);
			}
		} catch (Exception e) {
		}
		try {
			// A missing or malformed Term entry falls back to a single carriage return (0x0D) as
			// the suffix.
			String strTermStr = m_objEntry.getStringValue("Term");
			m_abySuffix = parseBytes(strTermStr);
		} catch (Exception e) {
			m_abySuffix = new byte[1];
			m_abySuffix[0] = 0x0D;
		}
		try {
			m_bSupportStatistics = m_objEntry
					.getBooleanValue("SupportStatistics");
		} catch (Exception e) {
		}
		String strDeiceFileName = "";
		try {
			// ConfigurationFile is required; a missing or empty value fails open with
			// JPOS_E_NOSERVICE.
			strDeiceFileName = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.", e);
		}
		if (strDeiceFileName.length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		try {
			// The configuration file is parsed first, then the tree for the physical device name
			// is loaded, and the device info is read from that tree.
			XMLParser.executeParser(strDeiceFileName);
			m_objXmlParser = new XMLParser();
			m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);
			BaseXMLDeviceInfo deviceInfo = m_objXmlParser
					.getDeviceInfo(m_strPhysicalDeviceName);
			m_strStatisticsClassName = deviceInfo.getValue("Common",
					"Statistics");
			m_strStatisticsAssemblyName = deviceInfo.getValue("Common",
					"StatisticsAssem");
			// ServiceObjectVersion must parse as an int; a NumberFormatException lands in the
			// general catch and becomes error -1.
			m_iDeviceServiceVersion = Integer.parseInt(deviceInfo.getValue(
					"ScannerVersion", "ServiceObjectVersion"));
			createDeviceDescription(
					m_objEntry.getStringValue("DeviceDesc"),
					deviceInfo.getValue("ScannerVersion", "UpdatedYear"));
		} catch (XMLParserException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.", e);
		} catch (Exception e) {
			throw new JposException(-1, e.getMessage(), e);
		}
		// The symbology vectors are recreated empty just before the subclass hook, which is
		// expected to fill them.
		m_avSymbologyInfo[0] = new Vector(0);
		m_avSymbologyInfo[1] = new Vector(0);
		initializeDeviceConfig();
	}

	protected void initializeProperties() throws JposException {
		// Properties are reset first, so the statistics capabilities and the subclass values set
		// after it are not overwritten.
		m_objProperties.reset();
		m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
		m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);
		initializeDeviceProperties();
		m_abyReceiveBuff = new byte[0];
		try {
			// The decoder class name is read from the XML parser built in initializeConfig, so
			// this method must run after it; the class needs a public no-argument constructor.
			m_objScanDataDecoder = (BaseScanDataDecoder) Class.forName(
					m_objXmlParser.getValue("ScannerDecode", "ScanDecode"))
					.getConstructor().newInstance();
			BaseSymbologyInfo info = getSymbologyInfo();
			m_objScanDataDecoder.setSymbologyInfo(info);
		} catch (ScanDataDecoderException e) {
			throw new JposException(-1, e.getMessage(), e);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.", e);
		}
	}

	protected void initializeStatistics() {
		// Statistics are set up when either capability or the SupportStatistics entry is true.
		if (!m_objProperties.getCapStatisticsReporting()
				&& !m_objProperties.getCapUpdateStatistics()
				&& !m_bSupportStatistics) {
			return;
		}
		createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName,
				"", "", 0);
		createStatisticsInstance(null);
	}

	protected void finalizeDevice() {
		m_objScanDataDecoder = null;
		m_abyReceiveBuff = null;
		if (m_avSymbologyInfo[0] != null) {
			m_avSymbologyInfo[0].removeAllElements();
			m_avSymbologyInfo[0] = null;
		}
		if (m_avSymbologyInfo[1] != null) {
			m_avSymbologyInfo[1].removeAllElements();
			m_avSymbologyInfo[1] = null;
		}
	}

	protected void deleteStatistics() {
		if (!m_objProperties.getCapStatisticsReporting()
				&& !m_objProperties.getCapUpdateStatistics()
				&& !m_bSupportStatistics) {
			return;
		}
		// Statistics data is saved before the instance is deleted.
		saveStatisticsData(true);
		deleteStatisticsInstance();
	}

	protected void openPort() throws JposException {
		try {
			m_objPort.openPort();
			// Listeners are added only after the port opened; a failure is counted under 1012 and
			// translated into a JposException.
			m_objPort.addCommDataListener(this);
			m_objPort.addCommPortListener(this);
			m_objPort.addCommPowerListener(this);
			m_objPort.addCommSendListener(this);
		} catch (CommControlException e) {
			countData(1012, 1);
			throw createJposException(e);
		}
	}

	protected void closePort() {
		try {
			// Listeners are removed before the port is closed so no callback arrives for a closed
			// port; comm errors are ignored.
			m_objPort.removeCommDataListener(this);
			m_objPort.removeCommPortListener(this);
			m_objPort.removeCommPowerListener(this);
			m_objPort.removeCommSendListener(this);
			m_objPort.closePort();
		} catch (CommControlException e) {
		}
	}

	protected void setDataEvent(int iDataLength, byte[] abyData) {
		// During a health check the barcode text is shown in the health dialog instead of being
		// queued.
		if (isHealthMode()) {
			setHealthMessage("Complete", new String(abyData), false, 0);
		} else {
			DataEventEx objEvent = new DataEventEx(getEventSource(), 0);
			// The event is queued and its bytes stored under the same lock that fireDataEvent
			// uses, so the entry is always present when the event is delivered.
			synchronized (m_vReceiveData) {
				queueEvent(101, objEvent);
				m_vReceiveData.put(new Integer(objEvent.getEventId()), abyData);
				// With AutoDisable on, the device disables itself after each barcode, and
				// commDataOccurred then ignores further input.
				if (m_objProperties.getAutoDisable()) {
					m_objProperties.setDeviceEnabled(false);
				}
				m_objProperties.setDataCount(m_vReceiveData.size());
				countData(7001, 1);
			}
		}
	}

	protected void setErrorEvent(int errorCode) {
		// The error state blocks commDataOccurred until input is cleared.
		m_objProperties.setState(JposConst.JPOS_S_ERROR);
		int iError = errorCode;
		// While barcodes are still waiting for delivery, the extended code is replaced by 6003.
		if (m_vReceiveData.size() > 0) {
			iError = 6003;
		}
		ErrorEventEx objEvent = new ErrorEventEx(getEventSource(),
				JposConst.JPOS_E_FAILURE, iError, JposConst.JPOS_EL_INPUT,
				JposConst.JPOS_ER_CLEAR);
		queueEvent(102, objEvent);
	}

	protected synchronized void setStatusUpdateEvent(int s) {
		int iCurrentStatus = CommHelper.getPowerStatus(s,
				m_objProperties.getCapPowerReporting(), m_objPortInitStruct);
		// An event is queued only when the converted power state differs from the stored one.
		if (m_objProperties.getPowerState() == iCurrentStatus) {
			return;
		}
		m_objProperties.setPowerState(iCurrentStatus);
		// A raw value of -1 updates the stored state but queues no status event.
		if (s != -1) {
			int iEventCode = CommHelper.getEventPowerStatus(s,
					m_objProperties.getCapPowerReporting(), m_objPortInitStruct);
			queueEvent(3, new StatusUpdateEvent(
					getEventSource(), iEventCode));
		}
	}

	protected void setHealthMessage(String message, String logMessage,
			boolean bError, int errorCode) {
		// Outside a health check this does nothing.
		if (!isHealthMode()) {
			return;
		}
		m_objHealth.setMessage(message);
		m_objHealth.setTextField(logMessage);
		if (bError) {
			m_objHealth.setError(new JposException(
					JposConst.JPOS_E_FAILURE, errorCode, message));
		} else {
			m_objHealth.setComplete();
		}
	}

	/**
	 * Called by setDeviceEnabled after each enable; empty by default.
	 */
	protected void performDeviceEnabled() {

	}

	protected void removeAllReceiveData() {
		synchronized (m_vReceiveData) {
			if (m_vReceiveData != null) {
				synchronized (m_vReceiveData) {
					// The barcode map and the partial receive buffer are cleared together, and
					// DataCount drops to 0.
					m_vReceiveData.clear();
				}
			}
			m_abyReceiveBuff = new byte[0];
		}
		if (m_objProperties != null) {
			m_objProperties.setDataCount(0);
		}
	}

	protected byte[] getReceiveDataAt(int iIndex) {
		byte[] abyReceive = null;
		Integer key = new Integer(iIndex);
		synchronized (m_vReceiveData) {
			if (m_vReceiveData.containsKey(key)) {
				abyReceive = (byte[]) m_vReceiveData.get(key);
				m_vReceiveData.remove(key);
			} else {
				abyReceive = new byte[0];
			}
		}
		// DataCount follows the number of barcodes still waiting in the map.
		m_objProperties.setDataCount(m_vReceiveData.size());
		return abyReceive;
	}

	protected BaseSymbologyInfo getSymbologyInfo() {
		SymbologyInfo objSymbologyInfo = new SymbologyInfo();
		String strKey;
		int iValue = 0;
		// Names and values are paired up to the shorter vector. For example, names {A, B, C} with
		// values {1, 2} give two entries.
		int iCount = m_avSymbologyInfo[0].size();
		for (int i = 0; i < iCount; i++) {
			if (i >= m_avSymbologyInfo[1].size()) {
				break;
			}
			strKey = (String) m_avSymbologyInfo[0].elementAt(i);
			iValue = ((Integer) m_avSymbologyInfo[1].elementAt(i)).intValue();
			try {
				objSymbologyInfo.add(strKey, iValue);
			} catch (ScanDataDecoderException e) {
				// The first pair the decoder rejects ends the table, and the pairs added before it
				// are kept.
				break;
			}
		}
		return objSymbologyInfo;
	}

	protected byte[] parseBytes(String strBytes) throws JposException {
		// An empty setting means no bytes, which for the prefix means no header.
		if (strBytes.length() == 0) {
			return new byte[0];
		}
		// The format is comma-separated "0xHH" tokens, for example "0x02,0x03" gives {2, 3};
		// spaces, "0X" or other lengths are rejected.
		String[] asByte = strBytes.split(",");
		byte[] abyByte = new byte[asByte.length];
		boolean bFormatError = false;
		for (int i = 0; i < asByte.length; i++) {
			if (asByte[i].length() != 4) {
				bFormatError = true;
				break;
			}
			if (!asByte[i].startsWith("0x")) {
				bFormatError = true;
				break;
			}
			// Byte.parseByte with radix 16 accepts only 00 to 7F; a larger value throws
			// NumberFormatException instead of JposException.
			abyByte[i] = Byte.parseByte(
					asByte[i].substring(2, asByte[i].length()), 16);
		}
		if (bFormatError) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"configuration.Value is illegal.");
		}
		return abyByte;
	}

	protected boolean isByteArrayEquals(byte[] src, byte[] dest, int start) {
		// Returns false when src would run past the end of dest or start is outside dest; an empty
		// src matches at any start inside dest.
		if (dest.length - start < src.length || start >= dest.length) {
			return false;
		}
		boolean bReturn = true;
		for (int i = 0; i < src.length; i++) {
			if (src[i] == dest[i + start]) {
				continue;
			}
			bReturn = false;
			break;
		}
		return bReturn;
	}

	protected JposException createJposException(CommControlException e) {
		int iErrorCode = e.getErrorCode();
		String strMessage = e.getMessage();
		int iMayorCode = 0;
		int iMinorCode = 0;
		// Comm error codes are mapped to a JavaPOS error code, an extended code and a message;
		// codes 20 and 21 keep the port's own message.
		switch (iErrorCode) {
		case 2:
			iMayorCode = JposConst.JPOS_E_CLOSED;
			iMinorCode = 0;
			strMessage = "It is not initialized.";
			break;
		case 3:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 1001;
			strMessage = "The port name is illegal. or couldn't be connected to the device.";
			break;
		case 4:
			iMayorCode = JposConst.JPOS_E_NOTCLAIMED;
			iMinorCode = 0;
			strMessage = "The port is not open.";
			break;
		case 5:
			iMayorCode = JposConst.JPOS_E_OFFLINE;
			iMinorCode = 1001;
			strMessage = "The port is being used by the other system.";
			break;
		case 6:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 0;
			strMessage = "Failed in the acquisition of the input/output stream.";
			break;
		case 7:
			iMayorCode = JposConst.JPOS_E_NOSERVICE;
			iMinorCode = 0;
			strMessage = "The contents of the initialization information class are illegal.";
			break;
		case 8:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 1004;
			strMessage = "Parameter is illegal.";
			break;
		case 9:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 1003;
			strMessage = "The setting is not supported.";
			break;
		case 10:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 0;
			strMessage = "Failed the native method processing.";
			break;
		case 11:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 1005;
			strMessage = "The port is already open.";
			break;
		case 12:
			iMayorCode = JposConst.JPOS_E_NOHARDWARE;
			iMinorCode = 0;
			strMessage = "The power supply of the device is off.";
			break;
		case 13:
			iMayorCode = JposConst.JPOS_E_OFFLINE;
			iMinorCode = 0;
			strMessage = "The device is busy.";
			break;
		case 20:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 1005;
			strMessage = e.getMessage();
			break;
		case 21:
			iMayorCode = JposConst.JPOS_E_ILLEGAL;
			iMinorCode = 0;
			strMessage = e.getMessage();
			break;
		default:
			// Unlisted codes become error -1 and keep the original message.
			iMayorCode = -1;
			iMinorCode = 0;
			break;
		}
		return new JposException(iMayorCode, iMinorCode, strMessage, e);
	}

}
