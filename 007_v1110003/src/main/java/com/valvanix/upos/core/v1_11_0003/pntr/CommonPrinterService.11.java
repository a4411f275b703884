package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.v3_0001.BasePortControl;
import com.valvanix.pos.comm.v3_0001.CommControlException;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * UPOS定義のPOSプリンタサービスUPOS Version 1.11 準拠の共通機能の基本クラス。
 *
 */
public abstract class CommonPrinterService extends CommonService
		implements BaseAccessToService, PrinterResponseListener,
		PrinterInitializeListener, StateListener, POSPrinterService111,
		BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

	protected BasePortControl m_objPort = null;
	protected BasePrinterSetting m_objDeviceSetting = null;
	protected BasePrinterSetting m_objPrinterSetting = null;
	protected BasePrinterState m_objConfirmState = null;
	protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };
	protected DeviceCapabilityStruct m_objCapStruct = null;
	protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
	protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };
	protected BasePageMode[] m_aobjPageMode = { null, null, null };
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };
	protected StatisticsPrintStruct m_objPrintStruct = null;
	protected int m_iBinaryConversion = 0;
	protected long m_lDirectIOOutputTime = 0L;
	protected int m_iXmlPortType = 0;
	protected String m_astrXmlNormalClass[] = { null, null, null };

	public synchronized void validateData(int station, String data) throws JposException {
		checkOpenClaimEnable();
		int stationIndex = getStationIndex(station);
		if (data == null) {
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		}
		String converted = data;
		// For character sets 254 and 255, the string is first converted to bytes according to
		// m_iBinaryConversion. Each byte then becomes the char of the same unsigned value, 0 to
		// 255, so byte -1 maps to char 255 rather than a sign-extended char.
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte bytes[] = null;
			try {
				bytes = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException exception) {
				throw new JposException(106, 1004,
						"The 2nd parameter is illegal.");
			}
			char chars[] = new char[bytes.length];
			for (int index = 0; index < chars.length; index++)
				chars[index] = (char) (bytes[index] & 0xff);

			converted = new String(chars);
		}
		converted = replaceCRLF(converted);
		try {
			String className = null;
			className = m_astrXmlNormalClass[stationIndex];
			// The "_thermal" suffix is stripped from the configured class name unless the original
			// data holds "\033|cA" or "\033|rA". Only data with those sequences gets the suffixed
			// analyzer. The check uses data, not the converted text.
			if (data.indexOf("\033|cA") == -1 && data.indexOf("\033|rA") == -1
					&& className.indexOf("_thermal") != -1)
				className = className.substring(0, className.indexOf("_thermal"));
			// The analyzer is instantiated by name on every call. A null or unknown class name
			// surfaces as a JposException with code -1 through the generic catch.
			BaseAnalyzeESCSequence sequence = (BaseAnalyzeESCSequence) Class
					.forName(className).newInstance();
			sequence.setCommandCreator(m_aobjCommandSetter[stationIndex]);
			sequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[stationIndex] != null)
				sequence.setImageInstance(m_aobjSetBitmap[stationIndex]);
			sequence.setPrinterService(this);
			BasePrinterSetting printerSetting = m_objPrinterSetting
					.getPrinterSetting(stationIndex);
			sequence.setDevicePrintersetting(printerSetting);
			sequence.validateData(converted,
					(PrinterCommonProperties) m_objProperties,
					printerSetting);
			sequence.setDevicePrintersetting(null);
		} catch (PrinterCommandException exception) {
			throw new JposException(exception.getErrorCode(),
					exception.getErrorCodeExtended(),
					exception.getMessage());
		} catch (Exception exception) {
			throw new JposException(-1, exception.getMessage(), exception);
		}
	}

	protected String replaceCRLF(String text) {
		String result = null;
		String current = text;
		String crlf = "\r\n";
		String lf = "\n";
		int position = 0;
		// Replaces CR LF with LF, repeated at most three times.
		for (int count = 0; count < 3; count++) {
			// Each pass removes one CR from a run of CRs before LF. For example, "\r\r\n" needs
			// two passes, and "\r\r\r\r\n" still ends as "\r\n" after the third. Text without CR
			// LF comes back unchanged, and null text throws NullPointerException.
			position = current.indexOf(crlf);
			if (position == -1) {
				result = current;
				break;
			}
			current = current.replaceAll(crlf, lf);
			result = current;
		}

		return result;
	}

	public synchronized void setLogo(int location, String data) throws JposException {
		checkOpenClaimEnable();
		if (location < 1 || location > 2)
			throw new JposException(106, 1004,
					"The 1st parameter is illegal.");
		// Location must be 1 or 2. Logo data may not contain the "\033|tL" or "\033|bL" sequences.
		if (data == null || data.indexOf("\033|tL") != -1
				|| data.indexOf("\033|bL") != -1)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		String converted = data;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte bytes[] = null;
			try {
				bytes = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException exception) {
				throw new JposException(106, 1004,
						"The 2nd parameter is illegal.");
			}
			char chars[] = new char[bytes.length];
			for (int index = 0; index < chars.length; index++)
				chars[index] = (char) (bytes[index] & 0xff);

			converted = new String(chars);
		}
		converted = replaceCRLF(converted);
		// The same logo goes to every station that has a command setter. If one throws, stations
		// earlier in the array keep the new logo.
		int count = m_aobjCommandSetter.length;
		for (int index = 0; index < count; index++)
			if (m_aobjCommandSetter[index] != null)
				try {
					m_aobjCommandSetter[index].setLogo(location, converted);
				} catch (IllegalParameterException exception) {
					throw new JposException(-1, exception
							.getMessage(), exception);
				}

	}

	public void clearPrintArea() throws JposException {
		checkOpenClaimEnable();
		int pageModeStation = 0;
		pageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if (pageModeStation == 0)
			throw new JposException(106, 1005,
					"Invalid value is set to the PageModeStation property.");
		int stationIndex = getStationIndex(pageModeStation);
		// With no page mode instance there is nothing to clear, so the call returns without error.
		if (m_aobjPageMode[stationIndex] == null)
			return;
		try {
			m_aobjPageMode[stationIndex]
					.clearPrintArea((PrinterCommonProperties) m_objProperties);
		} catch (PrinterCommandException exception) {
			throw new JposException(-1,
					"clearPrintArea: Throw PrinterCommandException.",
					exception);
		} catch (IllegalParameterException exception) {
			throw new JposException(-1,
					"clearPrintArea: Throw IllegalParameterException.",
					exception);
		}
	}

	public void pageModePrint(int control) throws JposException {
		checkOpenClaimEnable();
		// The initialization check runs only when getUposVersion returns the string "false".
		if (CommonProperties.getUposVersion().equals("false"))
			checkInitialized();
		int pageModeStation = 0;
		pageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if (pageModeStation == 0)
			throw new JposException(106, 1005,
					"Invalid value is set to the PageModeStation property.");
		int stationIndex = getStationIndex(pageModeStation);
		if (!((PrinterCommonProperties) m_objProperties)
				.getCapStnPageMode(stationIndex))
			throw new JposException(
					106,
					1003,
					"Station that was specified with the PageModeStation property is not supporting this function.");
		boolean asyncMode = ((PrinterCommonProperties) m_objProperties)
				.getAsyncMode();
		switch (control) {
		case 1:
			// Entering page mode when already in it does nothing. Entry is refused while rotation
			// printing is active on the station.
			if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode())
				return;
			if (m_aobjRotatePrint[stationIndex] != null)
				throw new JposException(106, 1005,
						"Under rotation printing.");
			break;

		case 3:
			if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode())
				printPageMode(stationIndex, asyncMode);
			else
				throw new JposException(106, 1005,
						"Not pagemode printing.");
			break;

		case 2:
			if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode())
				printPageMode(stationIndex, asyncMode);
			else
				throw new JposException(106, 1005,
						"Not pagemode printing.");
			break;

		case 4:
			if (m_aobjPageMode[stationIndex] == null || !m_aobjPageMode[stationIndex].isPageMode())
				throw new JposException(106, 1005,
						"Not pagemode printing.");
			break;

		default:
			throw new JposException(106, 1004,
					"Parameter is illegal.");
		}
		// The page mode instance is created lazily on the first accepted control. Its start
		// setting records the station setting at that moment.
		if (m_aobjPageMode[stationIndex] == null) {
			initializePageModeStation(stationIndex);
			m_aobjPageMode[stationIndex].setStartSetting(m_objPrinterSetting
					.getPrinterSetting(stationIndex));
		}
		try {
			m_aobjPageMode[stationIndex].setMode(control,
					(PrinterCommonProperties) m_objProperties);
		} catch (Exception exception) {
			throw new JposException(-1, "pageModePrint: setMode.",
					exception);
		}
		// Once setMode leaves page mode the instance is dropped, so the next entry starts from a
		// fresh one.
		if (!m_aobjPageMode[stationIndex].isPageMode())
			deletePageModeInstance(stationIndex);
	}

	protected void printPageMode(int stationIndex, boolean asyncMode) throws JposException {
		ByteArray array = new ByteArray();
		array
				.append(m_aobjPageMode[stationIndex]
						.getPageModeData((PrinterCommonProperties) m_objProperties));
		BasePrinterSetting startSetting = m_aobjPageMode[stationIndex]
				.getStartSetting();
		BasePrinterSetting printerSetting = m_objPrinterSetting
				.getPrinterSetting(stationIndex);
		// The start setting is marked buffered and the current setting unbuffered before both are
		// handed to the transaction or output path.
		startSetting.setBuffer(true);
		printerSetting.setBuffer(false);
		// Restore commands cover every property that differs between the page mode end setting and
		// the current station setting, plus the independent properties, which are always OR'd in.
		// When the mask is 0, nothing is appended.
		long changedProperties = m_objPrinterSetting.getIndependentProperties()
				| m_aobjPageMode[stationIndex].getEndSetting().compareProperties(
						printerSetting);
		if (changedProperties != 0L)
			array.append(m_aobjCommandSetter[stationIndex].getAppendedCommand(changedProperties,
					printerSetting));
		m_objPrintStruct = m_aobjPageMode[stationIndex].getStatisticsPrintStruct();
		// Inside a transaction the page data is queued rather than sent, and m_objPrintStruct
		// keeps its value. On direct output it is cleared in finally, even when sending fails.
		if (m_aobjTransactionPrint[stationIndex] != null) {
			addTransactionData(stationIndex, array.getBytes(), startSetting,
					printerSetting);
		} else {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(array.getBytes(),
					startSetting, printerSetting, true);
			try {
				sendOutputData(outputData, asyncMode, true, false);
				setPrintedData(m_objPrintStruct);
			} finally {
				m_objPrintStruct = null;
			}
		}
	}

	public synchronized void directIO(int command, int data[], Object object)
			throws JposException {
		checkOpenClaimEnable();
		// Both data and object must be non-null for every command, including commands that ignore
		// them.
		if (data == null)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		if (object == null)
			throw new JposException(106, 1004,
					"The 3rd parameter is illegal.");
		switch (command) {
		default:
			throw new JposException(106, 1003,
					"Function is not supported.");

		case 1:
			getSupportFunction(data);
			break;

		case 2:
			setBinaryConversionType(data);
			break;

		case 3:
			setCode128Type(data);
			break;

		case 100:
			if (!(object instanceof byte[]))
				throw new JposException(106, 1004,
						"The 3rd parameter is illegal.");
			// Raw output is refused with code 113 while getEJAsyncOutputStatus reports true. The
			// send time is recorded before sending.
			if (m_objConfirmState.getEJAsyncOutputStatus())
				throw new JposException(113, 0,
						"Printer is being used by another process.");
			m_lDirectIOOutputTime = System.currentTimeMillis();
			sendOutputCommand(m_objPrinterSetting.getStation(),
					(byte[]) object, 1, true, false);
			break;

		case 101:
			if (!(object instanceof byte[]))
				throw new JposException(106, 1004,
						"The 3rd parameter is illegal.");
			if (m_objConfirmState.getEJAsyncOutputStatus())
				throw new JposException(113, 0,
						"Printer is being used by another process.");
			m_lDirectIOOutputTime = System.currentTimeMillis();
			sendOutputCommand((byte[]) object, 1, false, false);
			// Unlike command 100, this path sends without a station and then calls
			// updateProperties(null) on the device setting.
			m_objDeviceSetting.updateProperties(null);
			break;

		case 500:
		case 501:
			throw new JposException(106, 1003,
					"Function is not supported.");

		case 110:
			setPanelSwitch(data);
			break;

		case 120:
			recoverError();
			break;

		case 121:
			executeHardwareReset();
			break;

		case 200:
			executeFlashBitmap(data, object);
			break;

		case 201:
			executeFlashBitmapColor(data, object);
			break;

		case 210:
			deleteNVImage(data);
			break;

		case 300:
			setSlipStation(data);
			break;

		case 400:
		case 401:
		case 402:
		case 403:
			executeLabelCommand(command, data, object);
			break;

		case 600:
		case 610:
			throw new JposException(106, 1003,
					"Function is not supported.");

		case 310:
			throw new JposException(106, 1003,
					"Function is not supported.");

		case 800:
			ringBuzzerWithTime(data);
			break;

		case 2000:
			selectSlipPaperType(data[0]);
			break;

		case 1900:
			getOfflineCondition(data);
			break;
		case -92196:
			// Waits while the service state is busy.
			Object lock = new Object();
			synchronized (lock) {
				for (; getState() == 3;)
					try {
						lock.wait(10L);
					} catch (Exception exception) {
					}
			}
			break;
		}
	}

	protected void executeHardwareReset() throws JposException {
		checkOpenClaimEnable();
		// Hardware reset applies only to port types 2, 3 and 5. After the port reset, a failure to
		// clear the slip selection is ignored, and the device setting is refreshed before the
		// power event fires.
		if (m_iXmlPortType == 3 || m_iXmlPortType == 5
				|| m_iXmlPortType == 2) {
			try {
				m_objPort.resetPort();
			} catch (CommControlException exception) {
				throw m_objUPOSExceptionCreator.createJposException(exception);
			}
			try {
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception exception) {
			}
			m_objDeviceSetting.updateProperties(null);
			m_objResponseAnalyzer.firePowerEvent(this);
		} else {
			throw new JposException(106, 1003,
					"Function is not supported.");
		}
	}

	/**
	 * data must hold exactly one element: 0 to disable or 1 to enable. An empty command from the
	 * station 0 setter is rejected with code 106.
	 */
	protected void setPanelSwitch(int data[]) throws JposException {
		if (data == null || data.length != 1)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		if (data[0] != 0 && data[0] != 1)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		if (m_objConfirmState.getEJAsyncOutputStatus())
			throw new JposException(113, 0,
					"Printer is being used by another process.");
		boolean enable = true;
		Object unused = null;
		enable = data[0] != 0;
		byte command[] = m_aobjCommandSetter[0].getCommandPanelSwitch(enable);
		if (command.length != 0)
			sendOutputCommand(m_objPrinterSetting.getStation(), command,
					true, true);
		else
			throw new JposException(106, "The 1st parameter is illegal.");
	}

	protected void executeFlashBitmap(int data[], Object object)
			throws JposException {
		if (data == null)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		if (object == null)
			throw new JposException(106, 1004,
					"The 3rd parameter is illegal.");
		int station = m_objPrinterSetting.getStation();
		if (!getCapBitmap(station))
			throw new JposException(106, 1003,
					"Function is not supported.");
		if (data.length != 1)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		// The flash image number must be 1 to 255. The command is built here only to test support
		// and is built again when appended.
		if (data[0] < 1 || data[0] > 255)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		boolean letterQuality = false;
		letterQuality = getLetterQuality(station);
		byte bitmapCommand[] = m_aobjCommandSetter[station]
				.getCommandPrintFlashBitmap(station, data[0], letterQuality);
		if (bitmapCommand.length == 0)
			throw new JposException(106, 1003,
					"Function is not supported.");
		if (!(object instanceof String))
			throw new JposException(106, 1004,
					"The 3rd parameter is illegal.");
		// A non-numeric position string becomes code 106, 1004. The catch spans the whole output
		// block.
		try {
			int position = Integer.parseInt((String) object);
			ByteArray array = new ByteArray();
			byte alignmentCommand[] = null;
			byte marginCommand[] = null;
			byte resetCommand[] = null;
			// Positions -1, -2 and -3 select an alignment with a zero left margin. Any other
			// value, 0 included, becomes a left margin with alignment -1.
			switch (position) {
			default:
				alignmentCommand = m_aobjCommandSetter[station]
						.getCommandAlignment(-1, station);
				marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(position,
						station);
				break;

			case -3:
			case -2:
			case -1:
				alignmentCommand = m_aobjCommandSetter[station].getCommandAlignment(position, station);
				marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0, station);
				break;
			}
			array.append(alignmentCommand);
			array.append(marginCommand);
			array.append(m_aobjCommandSetter[station]
					.getCommandPrintFlashBitmap(station, data[0], letterQuality));
			// Afterwards a nonzero margin is reset to 0 and an alignment of -2 or -3 is reset to
			// -1. Positions -1 and 0 need no reset.
			switch (position) {
			default:
				resetCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0,
						station);
				break;

			case -1:
			case 0:
				break;

			case -3:
			case -2:
				resetCommand = m_aobjCommandSetter[station].getCommandAlignment(-1, station);
				break;
			}
			if (resetCommand != null)
				array.append(resetCommand);
			sendOutputCommand(station, array.getBytes(), true, true);
		} catch (NumberFormatException exception) {
			throw new JposException(106, 1004,
					"The 3rd parameter is illegal.");
		}
	}

	protected void executeFlashBitmapColor(int data[], Object object)
			throws JposException {
		int station = 0;
		int position = 0;
		long unusedValue = 0L;
		int unusedIndex = 0;
		if (data == null)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		if (object == null)
			throw new JposException(106, 1004,
					"The 3rd parameter is illegal.");
		station = m_objPrinterSetting.getStation();
		if (!getCapBitmap(station))
			throw new JposException(106, 1003,
					"Function is not supported.");
		if (data.length != 1)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		// Flash color bitmaps are refused on station 1 when slip selection is 4.
		if (station == 1
				&& ((PrinterCommonProperties) m_objProperties)
						.getSlipSelection() == 4)
			throw new JposException(106, 1003,
					"Function is not supported.");
		// Two key codes packed into the upper and lower 16 bits.
		byte keyCode1 = (byte) (int) ((data[0] >> 16) & 0xffff);
		byte keyCode2 = (byte) (data[0] & 0xffff);
		// Each key code has been narrowed to its low 8 bits, so data[0] = 0x00410042 gives key
		// codes 0x41 and 0x42, and 0x01410142 gives the same pair. Both must fall in 32 to 126.
		if (keyCode1 < 32 || keyCode1 > 126)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		if (keyCode2 < 32 || keyCode2 > 126)
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		if (!(object instanceof String))
			throw new JposException(106, 1004,
					"The 3rd parameter is illegal.");
		try {
			position = Integer.parseInt((String) object);
		} catch (NumberFormatException exception) {
			throw new JposException(106, 1004,
					"The 3rd parameter is illegal.");
		}
		boolean letterQuality = false;
		letterQuality = getLetterQuality(station);
		byte bitmapCommand[] = m_aobjCommandSetter[station]
				.getCommandPrintFlashBitmapColor(station, keyCode1, keyCode2, letterQuality);
		if (bitmapCommand.length == 0)
			throw new JposException(106, 1003,
					"Function is not supported.");
		ByteArray array = new ByteArray();
		byte alignmentCommand[] = null;
		byte marginCommand[] = null;
		byte resetCommand[] = null;
		// Position rules match executeFlashBitmap: -1 to -3 set alignment, other values set the
		// left margin, and the matching reset follows the bitmap.
		switch (position) {
		default:
			alignmentCommand = m_aobjCommandSetter[station].getCommandAlignment(-1, station);
			marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(position, station);
			break;

		case -3:
		case -2:
		case -1:
			alignmentCommand = m_aobjCommandSetter[station].getCommandAlignment(position, station);
			marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0, station);
			break;
		}
		array.append(alignmentCommand);
		array.append(marginCommand);
		array.append(m_aobjCommandSetter[station]
				.getCommandPrintFlashBitmapColor(station, keyCode1, keyCode2, letterQuality));
		switch (position) {
		default:
			resetCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0, station);
			break;

		case -1:
		case 0:
			break;

		case -3:
		case -2:
			resetCommand = m_aobjCommandSetter[station].getCommandAlignment(-1, station);
			break;
		}
		if (resetCommand != null)
			array.append(resetCommand);
		sendOutputCommand(station, array.getBytes(), true, true);
	}
}
