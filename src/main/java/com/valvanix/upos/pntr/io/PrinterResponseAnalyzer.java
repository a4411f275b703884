/*
 * Parses the byte stream arriving from a printer port into typed responses and passes them to
 * registered listeners. commDataOccurred feeds each byte through a state machine held in
 * m_iDataType. In the idle state a byte may start a four-byte status, an extended status, an ink
 * status, a NUL-terminated header frame or an 'S' length-prefixed frame, or it may stand alone as
 * a byte with no control bits. The analyzers share m_iDataCount and m_abyTempData, and each
 * reports a finished frame to the state analyzer, the output class and the listeners through
 * notifyResponseEvent. Power changes, whether signalled by the port or carried in ';' frames, go
 * through analyzePowerState, which reports a state only when it differs from the last one.
 */
package com.valvanix.upos.pntr.io;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputResponse;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommDataEvent;
import com.valvanix.pos.comm.CommDataListener;
import com.valvanix.pos.comm.CommPortEvent;
import com.valvanix.pos.comm.CommPortListener;
import com.valvanix.pos.comm.CommPowerEvent;
import com.valvanix.pos.comm.CommPowerListener;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;

import java.util.Hashtable;
import java.util.Vector;

public class PrinterResponseAnalyzer
implements BasePrinterResponseAnalyzer, CommDataListener, CommPowerListener, CommPortListener
{
	/**
	 * Listeners in notification order; inserting at index 0 makes a listener be notified before
	 * those already registered.
	 */
	protected Vector m_vResponseListener = new Vector(0);
	/**
	 * Maps each listener to its Integer bit mask of wanted response types; notifyResponseEvent
	 * needs an entry for every listener in m_vResponseListener, and add and remove keep the two in
	 * step.
	 */
	protected Hashtable m_hResponseListenerFlag = new Hashtable(0);
	/**
	 * Parallel to m_aiResponseConstant: the header byte at index i maps to the constant at index i
	 * in getDataType, e.g. '=' gives 0x0200 (512), so both arrays must keep the same length and
	 * order.
	 */
	protected byte m_abyResponseHeader[] = { ';', '7', '=', '_', '[', '{' };
	protected int m_aiResponseConstant[] = {
		0x08, 0x0100, 0x0080, 0x0200, 0x1000, 0x4000
	};

	protected BaseOutputResponse m_OutputClass = null;
	protected BaseStateAnalyzer m_StateAnalyze = null;
	protected BasePortControl m_PortControl = null;

	protected boolean m_bDataFlag = false;
	protected boolean m_bReAnalyze = false;
	/**
	 * Current parse state; the byte loop returns to 65536 between frames, and in that state it
	 * tries every frame type on the next byte.
	 */
	protected int m_iDataType = 65536;
	protected int m_iPowerCounter = 0;
	/**
	 * Last power state reported, compared against m_iTempPowerState, which records the newest
	 * state even while no state analyzer is set.
	 */
	protected volatile int m_iPowerState = -1;
	protected volatile int m_iTempPowerState = -1;
	protected int m_iASB = 0;
	protected int m_iExtASB = 0;
	protected int m_iInkASB = 0;
	/**
	 * Bytes consumed in the current frame; one counter is shared by all analyzers, so each one
	 * resets it to 0 when it finishes or rejects a frame.
	 */
	protected int m_iDataCount = 0;
	protected byte m_abyTempData[] = {};
	protected byte m_abyScanData[] = {};
	protected int m_iDataLength = 0;
	/**
	 * Millisecond deadline after which a partly received 'S' or '=' frame is dropped.
	 */
	protected long m_lScanDataIntervalTime = 0;
	/**
	 * Set by any port error and consumed by the next '_', '7' or 'S' frame, which carries it as
	 * input error 1.
	 */
	protected volatile boolean m_bPortErrorFlag = false;
	protected volatile boolean m_bInputWait = false;
	protected int m_iPortType = -1;

	protected Object m_objPowerState = new Object();

	/**
	 * このクラスにレスポンスを通知するリスナを追加します。
	 */
	public void addPrinterResponseListener(PrinterResponseListener listener, boolean blnInsertFlag)
	{
		// An include code of -1 has every bit set, so this listener receives every response type.
		addPrinterResponseListener(listener, -1, blnInsertFlag);
	}

	/**
	 * このクラスにレスポンスを通知するリスナを追加します。
	 */
	public void addPrinterResponseListener(PrinterResponseListener listener, int iIncludeCode, boolean blnInsertFlag)
	{
		synchronized(m_vResponseListener) {
			// A listener that is already registered is ignored, and its first position and mask
			// are kept.
			if (!m_vResponseListener.contains(listener)) {
				Integer objInteger = new Integer(iIncludeCode);
				if (blnInsertFlag) {
					m_vResponseListener.insertElementAt(listener, 0);
				} else {
					m_vResponseListener.addElement(listener);
				}
				m_hResponseListenerFlag.put(listener, objInteger);
			}
		}
	}

	/**
	 * このクラスにレスポンスを通知するリスナを削除します。
	 */
	public void removePrinterResponseListener(PrinterResponseListener listener)
	{
		synchronized(m_vResponseListener) {
			if (m_vResponseListener.contains(listener)) {
				m_vResponseListener.removeElement(listener);
				m_vResponseListener.trimToSize();
				m_hResponseListenerFlag.remove(listener);
			}
		}
	}

	/**
	 * 状態解析クラスを設定します。
	 */
	public void setStateAnalyze(BaseStateAnalyzer Analyze)
	{
		// Replays the last power state only when the first state analyzer is set, so that power
		// events received earlier are not lost.
		if (m_StateAnalyze == null) {
			if (m_iTempPowerState != -1) Analyze.analyzePowerState(m_iTempPowerState);
		}
		m_StateAnalyze = Analyze;
	}

	/**
	 * 状態通知クラスを設定します。
	 */
	public void setOutputResponse(BaseOutputResponse OutputClass)
	{
		m_OutputClass = OutputClass;
	}

	/**
	 * ポート制御クラスを設定します。
	 */
	public void setBasePortControl(BasePortControl PortControl)
	{
		// Registers this object for data, error and power callbacks and caches the port type that
		// analyzePower and analyzePowerState test.
		if (PortControl != null) {
			PortControl.addCommDataListener(this);
			PortControl.addCommPortListener(this);
			PortControl.addCommPowerListener(this);
			m_iPortType = PortControl.getPortInitStruct().getPortType();
		} else {
			// A null argument detaches this object from the port set before.
			m_PortControl.removeCommDataListener(this);
			m_PortControl.removeCommPortListener(this);
			m_PortControl.removeCommPowerListener(this);
		}
		m_PortControl = PortControl;
	}

	/**
	 * 一括返信データを取得した場合に実行されます。
	 */
	public void commDataOccurred(CommDataEvent Event)
	{
		// While an 'S' or '=' frame is pending, data that arrives after the 1500 ms deadline
		// discards the partial frame, so the new bytes start from the idle state.
		if (m_iDataType == 2048 ||
				m_iDataType == 512) {
			m_bInputWait = false;
			if (m_lScanDataIntervalTime < System.currentTimeMillis()) {
				m_iDataType = 65536;
				m_lScanDataIntervalTime = 0;
				clearTempData();
				m_iDataCount = 0;
				m_bDataFlag = false;
			}
		}

		byte abyData[] = Event.getData();
		for (int i = 0; i < abyData.length; i++) {
			// Cleared for each byte so that an analyzer rejecting this byte can ask for it to be
			// dispatched again.
			m_bReAnalyze = false;

			switch (m_iDataType) {
			case 65536:
				m_iDataCount = 0;
				// The tests run in this order, and the first one that accepts the byte picks the
				// frame type; a rejecting test resets m_iDataCount to 0 for the next one.
				if (analyzeASB(abyData[i])) {
					m_iDataType = 1;
				} else if (analyzeExtASB(abyData[i])) {
					m_iDataType = 2;
				} else if (analyzeInkASB(abyData[i])) {
					m_iDataType = 4;
				} else if (analyzeDefineHeader(abyData[i])) {
					// Maps the header byte to its constant, e.g. '_' gives 0x1000, which falls
					// into the default case on later bytes.
					m_iDataType = getDataType(abyData[i]);
				} else if (analyze53Header(abyData[i])) {
					m_iDataType = 2048;
				} else if (analyzeGSR(abyData[i])) {
					m_iDataType = 65536;
				} else {
					// A byte that matches no test is passed to listeners as a single byte with
					// type 65536.
					notifyResponseEvent(
						new PrinterResponseEvent(m_iDataType, abyData[i]));
				}
				break;
			case 1:
				if (!analyzeASB(abyData[i])) {
					m_iDataType = 65536;
					// Stepping i back feeds the byte that broke the frame to the idle state, so
					// that it can start a new frame; a completed frame leaves m_bReAnalyze false
					// and is not re-fed.
					if (m_bReAnalyze) i--;
				}
				break;
			case 2:
				if (!analyzeExtASB(abyData[i])) {
					m_iDataType = 65536;
					if (m_bReAnalyze) i--;
				}
				break;
			case 4:
				if (!analyzeInkASB(abyData[i])) {
					m_iDataType = 65536;
					if (m_bReAnalyze) i--;
				}
				break;
			case 2048:
				if (!analyze53Header(abyData[i])) {
					m_iDataType = 65536;
				}
				break;
			default:
				if (!analyzeDefineHeader(abyData[i])) {
					m_iDataType = 65536;
				}
			}
		}

		// Each chunk that ends with an 'S' or '=' frame still open pushes the deadline 1500 ms
		// ahead and marks that more input is awaited.
		if (m_iDataType == 2048 ||
				m_iDataType == 512) {
			m_lScanDataIntervalTime = System.currentTimeMillis() + 1500;
			m_bInputWait = true;
		}
	}

	/**
	 * 通信ポートエラーを取得した場合に実行されます。
	 */
	public void commPortOccurred(CommPortEvent Event)
	{
		m_bPortErrorFlag = true;
	}

	/**
	 * 接続 I/F で状態変化が発生した場合に実行されます。
	 */
	public void commPowerOccurred(CommPowerEvent Event)
	{
		// Port power codes 0 and 2 become 2001, 1 and 3 become 2003 and 4 becomes 2002; any other
		// code passes 0.
		int iState = 0;
		switch (Event.getPower()) {
		case 0 :
		case 2 :
			iState = 2001;
			break;
		case 1 :
		case 3 :
			iState = 2003;
			break;
		case 4 :
			iState = 2002;
			break;
		}
		analyzePowerState(iState);
	}

	/**
	 * 合図返信のタイムアウトをチェックします。
	 */
	public boolean isTimeout()
	{
		// Returns true at most once per wait: after the deadline it clears both the wait flag and
		// the port error flag.
		boolean blnReturn = false;
		if (m_iDataType == 2048 ||
				m_iDataType == 512) {
			if (m_bInputWait) {
				if (m_lScanDataIntervalTime < System.currentTimeMillis()) {
					blnReturn = true;
					m_bInputWait = false;
					m_bPortErrorFlag = false;
				}
			}
		}
		return blnReturn;
	}

	/**
	 * バーコードのタイムアウトエラーを解除します。
	 */
	public void clearInputError()
	{
		m_bPortErrorFlag = false;
	}

	/**
	 * 汎用ステータスを解析します。
	 */
	protected boolean analyzeASB(byte abyByte)
	{
		boolean blnReturn = false;

		switch (m_iDataCount) {
		case 0 :
			// The first byte must have bit 4 set and bits 7, 1 and 0 clear, and the next three
			// bytes must have bits 7 and 4 clear; because bit 7 is clear, OR-ing the byte adds no
			// sign bits.
			blnReturn = ((abyByte & 0x93) == 0x10);
			m_iASB = 0;
			break;
		case 1 :
		case 2 :
		case 3 :
			blnReturn = ((abyByte & 0x90) == 0);
			break;
		}

		if (blnReturn) {
			m_iASB <<= 8;
			m_iASB |= abyByte;
			m_iDataCount++;
		} else {
			m_bReAnalyze = true;
			m_iDataCount = 0;
		}

		// The four bytes are packed big-endian, e.g. 0x14, 0x00, 0x00, 0x0F gives 0x1400000F;
		// returning false here leaves m_bReAnalyze unset, so the caller goes idle without
		// re-feeding the byte.
		if (m_iDataCount == 4) {
			int iASB = m_iASB;
			if (m_StateAnalyze != null) m_StateAnalyze.analyzeASB(iASB);
			if (m_OutputClass != null) m_OutputClass.notifyStateResponse(-1);
			notifyResponseEvent(
				new PrinterResponseEvent(m_iDataType, iASB));
			m_iASB = 0;
			m_iDataCount = 0;
			clearTempData();
			blnReturn = false;
		}

		return blnReturn;
	}

	/**
	 * 拡張用ステータスを解析します。
	 */
	protected boolean analyzeExtASB(byte abyByte)
	{
		// The frame is '9', a byte with bit 6 set, '@' and NUL; the value reported is that second
		// byte moved to the top, e.g. 0x41 gives 0x41000000.
		if (m_iDataCount == 0 && abyByte == '9') {
			m_iExtASB = 0;
			m_iDataCount++;
		} else if (m_iDataCount == 1 && ((abyByte & 0x40) == 0x40)) {
			m_iExtASB = abyByte;
			m_iDataCount++;
		} else if (m_iDataCount == 2 && abyByte == '@') {
			m_iDataCount++;
		} else if (m_iDataCount == 3 && abyByte == 0) {
			int iExtASB = m_iExtASB << 24;
			if (m_StateAnalyze != null) m_StateAnalyze.analyzeExtASB(iExtASB);
			notifyResponseEvent(
				new PrinterResponseEvent(m_iDataType, iExtASB));
			m_iExtASB = 0;
			m_iDataCount = 0;
			clearTempData();
			return false;
		} else {
			m_bReAnalyze = true;
			m_iDataCount = 0;
			return false;
		}
		return true;
	}

	/**
	 * 付加ステータスを解析します。
	 */
	protected boolean analyzeInkASB(byte abyByte)
	{
		// The frame is '5', two bytes with bit 6 set and NUL; the two bytes form a 16-bit value,
		// e.g. 0x41, 0x42 gives 0x4142.
		if (m_iDataCount == 0 && abyByte == '5') {
			m_iInkASB = 0;
			m_iDataCount++;
		} else if (m_iDataCount == 1 && ((abyByte & 0x40) == 0x40)) {
			m_iInkASB = abyByte & 0xFF;
			m_iDataCount++;
		} else if (m_iDataCount == 2 && ((abyByte & 0x40) == 0x40)) {
			m_iInkASB <<= 8;
			m_iInkASB |= abyByte & 0xFF;
			m_iDataCount++;
		} else if (m_iDataCount == 3 && abyByte == 0) {
			int iInkASB = m_iInkASB;
			if (m_StateAnalyze != null) m_StateAnalyze.analyzeInkASB(iInkASB);
			notifyResponseEvent(
				new PrinterResponseEvent(m_iDataType, iInkASB));
			m_iInkASB = 0;
			m_iDataCount = 0;
			clearTempData();
			return false;
		} else {
			m_bReAnalyze = true;
			m_iDataCount = 0;
			return false;
		}
		return true;
	}

	/**
	 * Define ヘッダーを解析します。
	 */
	protected boolean analyzeDefineHeader(byte abyByte)
	{
		// The first byte must be one of the header bytes; bytes are then collected until NUL, and
		// the completed frame is dispatched on its first byte.
		if (!m_bDataFlag) {
			if (!confirmHeaderType(abyByte)) return false;
			clearTempData();
			addTempData(abyByte);
			m_bDataFlag = true;
			return true;
		} else if (m_bDataFlag && abyByte == 0) {
			addTempData(abyByte);
			byte abyData[] = getTempData();
			switch (abyData[0]) {
			case ';' :
				analyzePower(abyData);
				break;
			case '7' :
				analyze37Header(abyData);
				break;
			case '_' :
				analyze5FHeader(abyData);
				break;
			default :
				notifyResponseEvent(
					new PrinterResponseEvent(m_iDataType, abyData));
			}
			m_bDataFlag = false;
			clearTempData();
			return false;
		} else if (m_bDataFlag) {
			// For types 256 and 512, a byte with bit 7 set directly after the header aborts the
			// frame; as the third byte it aborts only if decodeData on the two collected bytes
			// gives 512 or 64.
			if (m_iDataType == 256 ||
					m_iDataType == 512) {
				int iDataSize = getTempDataSize();
				if (abyByte < 0 && iDataSize == 1) {
					m_bDataFlag = false;
					clearTempData();
					return false;
				} else if (abyByte < 0 && iDataSize == 2) {
					int iDataType = decodeData(getTempData());
					if (iDataType == 512 ||
							iDataType == 64) {
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
			}
			addTempData(abyByte);
			return true;
		}
		return false;
	}

	/**
	 * 電源切断・接続データを解析します。
	 */
	protected void analyzePower(byte abyData[])
	{
		// Only three-byte frames are handled: the header, '0' or '1', and NUL; '0' maps to 2002
		// and '1' maps to 1.
		if (abyData.length != 3) return;

		if (m_iPortType == 2 ||
				m_iPortType == 3 ||
				m_iPortType == 5) {
			// これらのポート種別では電源データを扱わない
			return;
		}

		int iState = -1;
		if (abyData[1] == '0') {
			iState = 2002;
		} else if (abyData[1] == '1') {
			iState = 1;
		} else {
			return;
		}

		analyzePowerState(iState);
	}

	/**
	 * 状態確認をする。
	 */
	protected void analyzePowerState(int state)
	{
		// The lock makes comparing and reporting one step, so repeating a state produces no second
		// report; with no state analyzer, only m_iTempPowerState changes.
		synchronized(m_objPowerState) {
			m_iTempPowerState = state;
			if (m_iPowerState != m_iTempPowerState && m_StateAnalyze != null) {
				if (m_iPortType == 2 ||
						m_iPortType == 3 ||
						m_iPortType == 5) {
					if (m_iPowerState == 2002 &&
							m_iTempPowerState != 2002) {
						// 状態 2002 から抜ける場合は先に 1 を通知
						m_StateAnalyze.analyzePowerState(1);
						// Listeners thus receive a state-1 event, which increments the reset
						// counter, before the event for the new state.
						notifyPowerState(1);
					}
				}
				m_StateAnalyze.analyzePowerState(state);
				m_iPowerState = m_iTempPowerState;
				notifyPowerState(state);
			}
		}
	}

	/**
	 * 電源状態を通知します。
	 */
	protected void notifyPowerState(int iState)
	{
		// Every power event has response type 8; states 2002 and 1 also go to the output class and
		// increment the counter, e.g. a counter of 3 with state 1 reports 4, while any other state
		// reports the count unchanged.
		int iReturnState = 8;
		int iCounter = 0;
		if (iState == 2002 ||
			iState == 1) {
			if (m_OutputClass != null) m_OutputClass.notifyStateResponse(iState);
			iCounter = getResetCounter(true);
		} else {
			iCounter = getResetCounter(false);
		}
		notifyResponseEvent(
			new PrinterResponseEvent(iReturnState, iState, iCounter));
	}

	/**
	 * 7 データを解析します。
	 */
	protected void analyze37Header(byte abyData[])
	{
		// A '"' second byte marks a process ID frame; any other frame goes to the state analyzer,
		// and an exception from it ends the method before listeners are told.
		if (abyData[1] == '"') {
			int iID = convertProcessID(abyData);
			if (m_OutputClass != null) {
				m_OutputClass.notifyID(iID);
			}
		} else {
			if (m_StateAnalyze != null) {
				try {
					m_StateAnalyze.analyze37Header(abyData);
				} catch (Exception e) {
					return;
				}
			}
			if (abyData[1] == 'N') {
				if (m_OutputClass != null) {
					m_OutputClass.notifyStateResponse(-1);
				}
			}
			analyze5FHeader(abyData);
		}
	}

	/**
	 * _ データを解析します。
	 */
	protected void analyze5FHeader(byte abyData[])
	{
		// A frame starting with '_' always decodes as 512; a '7' frame takes its type from its
		// second byte.
		int iDataType = decodeData(abyData);
		int iInputError = 0;
		if (m_bPortErrorFlag) {
			iInputError = 1;
			m_bPortErrorFlag = false;
		}
		notifyResponseEvent(
			new PrinterResponseEvent(iDataType, abyData, iInputError));
	}

	/**
	 * S データを解析します。
	 */
	protected boolean analyze53Header(byte abyByte)
	{
		// An 'S' frame is 'S', four more header bytes whose last two hold the payload length low
		// byte first, then the payload; e.g. 0x05, 0x00 gives length 5, and the frame completes
		// when the count reaches 10.
		boolean blnReturn = false;

		// 'S' starts a frame only when no header frame is being collected.
		if (!m_bDataFlag && abyByte == 'S') {
			addTempData(abyByte);
			m_bDataFlag = true;
			m_iDataCount = 1;
			m_abyScanData = new byte[0];
			return true;
		}

		if (m_bDataFlag) {
			m_iDataCount++;

			if (m_iDataCount < 6) {
				addTempData(abyByte);
			} else {
				m_abyScanData[m_iDataCount - 6] = abyByte;
			}

			if (m_iDataCount == 5) {
				m_iDataLength =
					(getTempData()[3] & 0xFF) |
					(getTempData()[4] & 0xFF) << 8;
				m_abyScanData = new byte[m_iDataLength];
			}

			// On completion, header and payload are joined in the temp buffer and sent as type
			// 2048 with the pending input error flag.
			if (m_iDataCount - 5 == m_iDataLength) {
				addTempData(m_abyScanData);
				int iInputError = 0;
				if (m_bPortErrorFlag) {
					iInputError = 1;
					m_bPortErrorFlag = false;
				}
				notifyResponseEvent(
					new PrinterResponseEvent(
						2048,
						getTempData(), iInputError));
				m_bDataFlag = false;
				m_iDataCount = 0;
				clearTempData();
				m_abyScanData = new byte[0];
			} else {
				blnReturn = true;
			}
		}

		return blnReturn;
	}

	/**
	 * 制御ビットが立っていないデータを解析します。
	 */
	protected boolean analyzeGSR(byte abyByte)
	{
		boolean blnReturn = false;

		// Requires bits 7 and 4 clear; an ASB start byte has bit 4 set, so the two tests never
		// accept the same byte.
		if ((abyByte & 0x90) == 0) {
			if (m_OutputClass != null) {
				m_OutputClass.notifyID(0);
			}
			notifyResponseEvent(new PrinterResponseEvent(32, abyByte));
			blnReturn = true;
		}

		return blnReturn;
	}

	/**
	 * データタイプをデコードします。
	 */
	protected int decodeData(byte abyData[])
	{
		// With two or more bytes and no '_' header, the second byte picks the type, e.g. '7' then
		// 't' gives 2048 and '7' then '?' gives 8192; unlisted bytes give 64.
		if (abyData.length < 2) return 512;
		if (abyData[0] == '_') return 512;

		switch (abyData[1]) {
		case '"' :
		case '#' :
		case '$' :
		case '%' :
			return 64;
		case '*' :
		case '?' :
			return 8192;
		case 't' :
			return 2048;
		case ':' :
		case ';' :
		case '<' :
		case '=' :
		case '>' :
		case '@' :
		case 'A' :
		case 'u' :
		case 'v' :
			return 1024;
		default :
			return 64;
		}
	}

	/**
	 * ヘッダーを判定します。
	 */
	protected boolean confirmHeaderType(byte abyData)
	{
		boolean blnReturn = false;
		int iSize = m_abyResponseHeader.length;
		for (int i = 0; i < iSize; i++) {
			if (m_abyResponseHeader[i] == abyData) {
				blnReturn = true;
				break;
			}
		}
		return blnReturn;
	}

	/**
	 * データタイプを取得します。
	 */
	protected int getDataType(byte abyData)
	{
		// Returns -1 for a byte outside the table; commDataOccurred calls this only after
		// confirmHeaderType has accepted the byte.
		int iReturn = -1;
		int iSize = m_abyResponseHeader.length;
		for (int i = 0; i < iSize; i++) {
			if (m_abyResponseHeader[i] == abyData) {
				iReturn = m_aiResponseConstant[i];
				break;
			}
		}
		return iReturn;
	}

	/**
	 * レスポンスをリスナに通知します。
	 */
	protected void notifyResponseEvent(PrinterResponseEvent Event)
	{
		synchronized(m_vResponseListener) {
			// A listener is called only if its mask contains every bit of the type, e.g. a mask of
			// 0x0300 receives 256 and 512 but not 2048; the callbacks run while the listener lock
			// is held.
			int iResponseType = Event.getResponseType();

			Object objListener = null;
			int iIncludeType = 0;

			int iSize = m_vResponseListener.size();
			for (int i = 0; i < iSize; i++) {
				objListener = m_vResponseListener.elementAt(i);
				iIncludeType = ((Integer)
					m_hResponseListenerFlag.get(objListener)).intValue();
				if ((iIncludeType & iResponseType) == iResponseType) {
					((PrinterResponseListener)objListener).notifyPrinterResponse(Event);
				}
			}
		}
	}

	/**
	 * 電源ON送信時に電源ONイベントを通知する。
	 */
	public void firePowerEvent(PrinterResponseListener objListener)
	{
		// Sends a power-on event to one listener directly, bypassing the masks, and increments the
		// shared reset counter.
		objListener.notifyPrinterResponse(
			new PrinterResponseEvent(8,
					1,
					getResetCounter(true)));
	}

	/**
	 * リセット回数を取得する。
	 */
	protected int getResetCounter(boolean blnUpdate)
	{
		if (blnUpdate) m_iPowerCounter++;
		return m_iPowerCounter;
	}

	/**
	 * リセット回数を設定する。
	 */
	public void setPowerCounter(int iCounter)
	{
		m_iPowerCounter = iCounter;
	}

	/**
	 * プロセスＩＤを変換します。
	 */
	protected int convertProcessID(byte abyData[])
	{
		int iReturn = 0;

		// Reads bytes 2 to 5 as base-95 digits offset by 32, most significant first, e.g. '!', '
		// ', ' ', ' ' gives 95^3 = 857375; the frame must hold at least six bytes.
		for (int i = 2; i < 6; i++) {
			iReturn *= 95;
			iReturn += (abyData[i] - 32);
		}

		return iReturn;
	}

	/**
	 * 一時記憶へデータ追加します。
	 */
	protected void addTempData(byte abyData)
	{
		// Each append copies the whole buffer into a new array one byte longer.
		int iSize = m_abyTempData.length;
		byte abyBuffer[] = new byte[iSize + 1];
		System.arraycopy(m_abyTempData, 0, abyBuffer, 0, iSize);
		abyBuffer[iSize] = abyData;
		m_abyTempData = abyBuffer;
	}

	/**
	 * 一時記憶へデータ追加します。
	 */
	protected void addTempData(byte abyData[])
	{
		int iSize = m_abyTempData.length;
		int iNewSize = abyData.length;
		byte abyBuffer[] = new byte[iSize + iNewSize];
		System.arraycopy(m_abyTempData, 0, abyBuffer, 0, iSize);
		System.arraycopy(abyData, 0, abyBuffer, iSize, iNewSize);
		m_abyTempData = abyBuffer;
	}

	/**
	 * 一時記憶データを取得します。
	 */
	protected byte[] getTempData()
	{
		return m_abyTempData;
	}

	/**
	 * 一時記憶データ容量を取得します。
	 */
	protected int getTempDataSize()
	{
		return m_abyTempData.length;
	}

	/**
	 * 一時記憶をクリアします。
	 */
	protected void clearTempData()
	{
		m_abyTempData = null;
		m_abyTempData = new byte[0];
	}
}
