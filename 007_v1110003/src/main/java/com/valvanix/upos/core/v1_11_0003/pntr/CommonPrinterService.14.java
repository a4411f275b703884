package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService111;

/**
 * Base POS printer service that queues JavaPOS events, makes error handling wait for the
 * application's response, and maps receipt (0), journal (2) and slip capabilities to per-station
 * properties. Locks are always taken in the order m_objWaitErrorResponse, then m_objDataQueue,
 * then m_objProperties; keep that order in new code so no two threads wait on each other.
 */
public abstract class CommonPrinterService extends CommonService
	implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener,
	POSPrinterService111, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState
{

	/**
	 * deviceセッティングクラスオブジェクト
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;

	/**
	 * printerセッティングクラスオブジェクト
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/**
	 * Confirmに使用するプリンターの状態を更新するクラス
	 */
	protected BasePrinterState m_objConfirmState = null;

	/**
	 * StationQueueコレクションクラスオブジェクト
	 */
	protected AsyncDataQueue m_objDataQueue = null;

	/**
	 * printer deviceの初期化を行うクラス
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;

	/**
	 * ErrorEventに対してのResponse待ち用 lock object
	 */
	protected Object m_objWaitErrorResponse = new Object();
	/**
	 * ErrorEventに対してのResponse
	 */
	protected int m_iErrorResponse = -1;

	/**
	 * 初期化+ハードリセット回数
	 */
	protected int m_iResetCounter = 0;

	/**
	 * Start of the window in which a printer response may be reported as a DirectIOEvent; see
	 * fireResponseEvent.
	 */
	protected long m_lDirectIOOutputTime = 0L;

	/**
	 * Length of that window in milliseconds.
	 */
	protected long m_iXMLDirectIOEventTimeout = 5000;

	protected int m_iLastSelectStation = -1;

	/**
	 * The value 2 suppresses response events unless the other-function bit is set.
	 */
	protected int m_iXmlOutputCompleteType = 2;

	/**
	 * ステータス変化を通知するイベント
	 * @param objEvent
	 */
	public void fireJposEvent(JposEvent objEvent) {

		// Queue type: 4 is output complete, 2 is error, and any other event is queued as 0.
		int iEventType = 0;
		if (objEvent instanceof OutputCompleteEvent) {

			//complete通知の後の処理
			iEventType = 4;
			if (m_objDataQueue != null) {

				synchronized (m_objDataQueue) {

					// State returns to idle only after the last queued job completes; earlier
					// completions leave it busy.
					if (m_objDataQueue.isEmpty()) {

						setErrorEventProperties(JposConst.JPOS_S_IDLE, 1, "");
						if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);
					}
				}
			}
			else {

				setErrorEventProperties(JposConst.JPOS_S_IDLE, 1, "");
				if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);
			}
		}
		else if (objEvent instanceof ErrorEvent) {

			synchronized (m_objWaitErrorResponse) {

				//有効状態ならResponseを待つためにキューイングする
				if (m_objProperties.getDeviceEnabled()) {

					// While enabled, the pending response is reset to -1 so waitErrorEventResponse
					// blocks until the application answers through fireErrorEvent.
					m_iErrorResponse = -1;
					iEventType = 2;
				}
				else {

					// While disabled, the event is not queued, and 11 is stored so any waiter is
					// released right away.
					m_iErrorResponse = 11;
					synchronized (m_objProperties) {

						m_objProperties.setState(JposConst.JPOS_S_IDLE);
					}
					if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);

					return;
				}
			}
		}

		//イベントキューイング
		this.queueEvent(iEventType, (JposEvent) objEvent);

		//正常復帰イベントの通知
		fireFlagWhenIdleEvent(((PrinterCommonProperties) this.m_objProperties).getFlagWhenIdle());
	}

	public void waitErrorEventResponse() {

		synchronized (m_objWaitErrorResponse) {

			// Interrupts are swallowed and the loop waits again, so this returns only after
			// fireErrorEvent or a disabled-state ErrorEvent stores a value other than -1.
			while (m_iErrorResponse == -1) {

				try {

					m_objWaitErrorResponse.wait();
				}
				catch (InterruptedException e) {}
			}

			// A response of 12 discards all queued output and clears the processing count. State
			// goes back to idle only if the queue is left empty after that.
			if (m_iErrorResponse == 12) {

				synchronized (m_objDataQueue) {

					m_objDataQueue.removeAll(true);
					m_objDataQueue.resetProcessingCount();
					if (m_objDataQueue.isEmpty()) {

						setErrorEventProperties(JposConst.JPOS_S_IDLE, 1, "");
						if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);

						//正常復帰イベントの通知
						fireFlagWhenIdleEvent(((PrinterCommonProperties) this.m_objProperties).getFlagWhenIdle());
					}
				}
			}
			else {

				if (m_objDataQueue != null) m_objDataQueue.resetProcessingCount();
			}
		}
	}

	public void updateDeviceSetting(int iStation, BasePrinterSetting objDeviceSetting) {

		m_objDeviceSetting.updateStationProperty(objDeviceSetting, iStation);

		this.m_iLastSelectStation = iStation;

		// A null setting means normal printing, and the printer setting is reset to defaults
		// before the station is set.
		if (objDeviceSetting == null) {

			m_objPrinterSetting.updateProperties(null);
		}
		m_objPrinterSetting.setStation(iStation);

		//通常印字用のPrinterSettingを更新する場合
		if (objDeviceSetting == null) {

			try {

				int iInputLineChars = ((PrinterCommonProperties) this.m_objProperties).getStnLineChars(iStation);//入力された文字数

				String str = this.getLineCharsList(iStation);

				String[] lineChars = str.split(",");
				// The requested width must be in the range 1 to the last list entry, so the list
				// is read as ascending. An out-of-range value throws, the catch below swallows it,
				// and line chars and font stay unchanged.
				if (!(iInputLineChars <= 0 || iInputLineChars > Integer.parseInt(lineChars[lineChars.length - 1]))) {

					//入力された文字数より大きい(or 同じ)の文字設定から適切なフォントIndexを求める
					int j = 0;
					// Rounds up to the first listed width that is at least the request; its
					// position becomes the font index. With "42,56" and a request of 48, the
					// result is 56 with font index 1.
					for (j = 0; j < lineChars.length; j++) {

						if (iInputLineChars <= Integer.parseInt(lineChars[j].trim())) {

							iInputLineChars = Integer.parseInt(lineChars[j].trim());
							break;
						}
					}

					//m_objPrinterSettingにとりあえずフォントIndex値だけは反映しておく
					m_objPrinterSetting.getStationSettingObject(iStation).setFontIndex(j);

					//適切な文字数(フォントIndex）を反映する
					((PrinterCommonProperties) this.m_objProperties).setStnLineChars(iInputLineChars, iStation);
					setCharcterFontInfo(iStation);
				}
				else
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
			catch (JposException e) {}
		}
		//指定されたセッティングのフォント設定処理
		else {

			//入力されたフォントIndexのみ設定
			if (iStation == -1) iStation = objDeviceSetting.getStation();

			if (iStation == 1) {

				iStation = m_objPrinterSetting.getSlipSelection();
			}

			m_objPrinterSetting.getStationSettingObject(iStation).setFontIndex(objDeviceSetting.getFontIndex());
		}
	}

	public void fireErrorEvent(ErrorEvent objErrorEvent) {

		// The application's handler runs first, so the response it sets is what gets stored and
		// handed to the waiting thread.
		invokeErrorEvent(objErrorEvent);

		synchronized (m_objWaitErrorResponse) {

			m_iErrorResponse = objErrorEvent.getErrorResponse();
			m_objWaitErrorResponse.notify();
		}
	}

	public void fireStatusUpdateEvent(StatusUpdateEvent sue) {

		// Clearing the flag when status 1001 passes makes the idle notice from
		// fireFlagWhenIdleEvent fire once until the flag is set again.
		if (sue.getStatus() == 1001) {

			((PrinterCommonProperties) this.m_objProperties).setFlagWhenIdle(false);
		}

		super.fireStatusUpdateEvent(sue);
	}

	/**
	 * 正常復帰を通知するメソッド
	 * @param bIsFlagWhenIdle
	 */
	protected void fireFlagWhenIdleEvent(boolean bIsFlagWhenIdle) {

		// Queues status 1001 only when all three hold: the flag is set, the state is idle and the
		// device is enabled.
		if (bIsFlagWhenIdle && getState() == JposConst.JPOS_S_IDLE && this.m_objProperties.getDeviceEnabled()) {

			queueEvent(3, new StatusUpdateEvent(getEventSource(), 1001));//正常状態へ復帰したことを通知
		}
	}

	protected void fireResponseEvent(byte bResponse) {

		//Device初期化が完了しない限りはUseDeviceに通知しない
		if (this.m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2) return;

		long lCurrentTime = System.currentTimeMillis();

		// Only responses inside the timeout window after m_lDirectIOOutputTime are reported.
		if (m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < lCurrentTime) return;
		if (this.m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120
			) return;
		// Moving the start time back by one timeout closes the window. For example, with output at
		// 10000 and a timeout of 5000, a response at 12000 fires. The start then becomes 5000, so
		// later responses are dropped until the next DirectIO output.
		m_lDirectIOOutputTime -= m_iXMLDirectIOEventTimeout;

		boolean bIsFireEvent = false;

		// An event fires if bit 0x00080000 of the other-function value is set, or if
		// m_iXmlOutputCompleteType is anything but 2.
		if ((m_objPrinterInit.getOtherFunction() & 0x00080000) != 0) bIsFireEvent = true;
		else { if (m_iXmlOutputCompleteType != 2) bIsFireEvent = true; }

		if (bIsFireEvent) queueEvent(5, new DirectIOEvent(getEventSource(), 0, 0, new Byte(bResponse)));
	}

	/**
	 * State・ErrorLevel・ErrorStringのプロパティを更新する
	 * @param iState
	 * @param iErrorLevel
	 * @param iErrorString
	 */
	protected void setErrorEventProperties(int iState, int iErrorLevel, String iErrorString) {

		// All three values are written under one lock, so readers never see a new state with an
		// old error level or string.
		synchronized (m_objProperties) {

			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setState(iState);
			objProperties.setErrorLevel(iErrorLevel);
			objProperties.setErrorString(iErrorString);
		}
	}

	/**********************************************************************************************************************/
	/**********************************************************************************************************************/
	/********************************************************* Property *************************************************/
	/**********************************************************************************************************************/
	/**********************************************************************************************************************/
	public int getCapCharacterSet() throws JposException {

		checkOpen();
		return((PrinterCommonProperties) m_objProperties).getCapCharacterSet();
	}

	public boolean getCapConcurrentJrnRec() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentJrnRec();
	}

	public boolean getCapConcurrentJrnSlp() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentJrnSlp();
	}

	public boolean getCapConcurrentRecSlp() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentRecSlp();
	}

	public boolean getCapCoverSensor() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapCoverSensor();
	}

	public boolean getCapJrn2Color() throws JposException {

		checkOpen();
		return getCap2Color(2);
	}

	public boolean getCapJrnBold() throws JposException {

		checkOpen();
		return getCapBold(2);
	}

	public int getCapJrnCartridgeSensor() throws JposException {

		checkOpen();
		return getCapCartridgeSensor(2);
	}

	public int getCapJrnColor() throws JposException {

		checkOpen();
		return getCapColor(2);
	}

	public boolean getCapJrnDhigh() throws JposException {

		checkOpen();
		return getCapDhigh(2);
	}

	public boolean getCapJrnDwide() throws JposException {

		checkOpen();
		return getCapDwide(2);
	}

	public boolean getCapJrnDwideDhigh() throws JposException {

		checkOpen();
		return getCapDwideDhigh(2);
	}

	public boolean getCapJrnEmptySensor() throws JposException {

		checkOpen();
		return getCapEmptySensor(2);
	}

	public boolean getCapJrnItalic() throws JposException {

		checkOpen();
		return getCapItalic(2);
	}

	public boolean getCapJrnNearEndSensor() throws JposException {

		checkOpen();
		return getCapNearEndSensor(2);
	}

	public boolean getCapJrnPresent() throws JposException {

		checkOpen();
		return getCapPresent(2);
	}

	public boolean getCapJrnUnderline() throws JposException {

		checkOpen();
		return getCapUnderline(2);
	}

	public boolean getCapMapCharacterSet() throws JposException {

		checkOpen();
		return((PrinterCommonProperties) m_objProperties).getCapMapCharacterSet();
	}

	public boolean getCapRec2Color() throws JposException {

		checkOpen();
		return getCap2Color(0);
	}

	public boolean getCapRecBarCode() throws JposException {

		checkOpen();
		return getCapBarCode(0);
	}

	public boolean getCapRecBitmap() throws JposException {

		checkOpen();
		return getCapBitmap(0);
	}

	public boolean getCapRecBold() throws JposException {

		checkOpen();
		return getCapBold(0);
	}

	public int getCapRecCartridgeSensor() throws JposException {

		checkOpen();
		return getCapCartridgeSensor(0);
	}

	public int getCapRecColor() throws JposException {

		checkOpen();
		return getCapColor(0);
	}

	public boolean getCapRecDhigh() throws JposException {

		checkOpen();
		return getCapDhigh(0);
	}

	public boolean getCapRecDwide() throws JposException {

		checkOpen();
		return getCapDwide(0);
	}

	public boolean getCapRecDwideDhigh() throws JposException {

		checkOpen();
		return getCapDwideDhigh(0);
	}

	public boolean getCapRecEmptySensor() throws JposException {

		checkOpen();
		return getCapEmptySensor(0);
	}

	public boolean getCapRecItalic() throws JposException {

		checkOpen();
		return getCapItalic(0);
	}

	public boolean getCapRecLeft90() throws JposException {

		checkOpen();
		return getCapLeft90(0);
	}

	public int getCapRecMarkFeed() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapRecMarkFeed();
	}

	public boolean getCapRecNearEndSensor() throws JposException {

		checkOpen();
		return getCapNearEndSensor(0);
	}

	public boolean getCapRecPapercut() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapRecPapercut();
	}

	public boolean getCapRecPresent() throws JposException {

		checkOpen();
		return getCapPresent(0);
	}

	public boolean getCapRecRight90() throws JposException {

		checkOpen();
		return getCapRight90(0);
	}

	public boolean getCapRecRotate180() throws JposException {

		checkOpen();
		return getCapRotate180(0);
	}

	public boolean getCapRecStamp() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapRecStamp();
	}

	public boolean getCapRecUnderline() throws JposException {

		checkOpen();
		return getCapUnderline(0);
	}

	public boolean getCapSlp2Color() throws JposException {

		checkOpen();
		return getCap2Color(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBarCode() throws JposException {

		checkOpen();
		return getCapBarCode(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBitmap() throws JposException {

		checkOpen();
		return getCapBitmap(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBold() throws JposException {

		checkOpen();
		return getCapBold(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBothSidesPrint() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapSlpBothSidesPrint();
	}

	public int getCapSlpCartridgeSensor() throws JposException {

		checkOpen();
		return getCapCartridgeSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public int getCapSlpColor() throws JposException {

		checkOpen();
		return getCapColor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpDhigh() throws JposException {

		checkOpen();
		return getCapDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpDwide() throws JposException {

		checkOpen();
		return getCapDwide(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpDwideDhigh() throws JposException {

		checkOpen();
		return getCapDwideDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpEmptySensor() throws JposException {

		checkOpen();
		return getCapEmptySensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpFullslip() throws JposException {

		checkOpen();
		boolean bFullSlip = ((PrinterCommonProperties) m_objProperties).getCapSlpFullslip();
		// Reported as false when the slip selection is 3, whatever the stored capability says.
		if (3 == ((PrinterCommonProperties) this.m_objProperties).getSlipSelection()) {

			bFullSlip = false;
		}
		return bFullSlip;
	}

	public boolean getCapSlpItalic() throws JposException {

		checkOpen();
		return getCapItalic(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpLeft90() throws JposException {

		checkOpen();
        return getCapLeft90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpNearEndSensor() throws JposException {

		checkOpen();
		return getCapNearEndSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpPresent() throws JposException {

		checkOpen();
		// Unlike the other slip capabilities, presence is read for station 1 rather than the
		// current slip selection.
		return getCapPresent(1);
	}

	public boolean getCapSlpRight90() throws JposException {

		checkOpen();
		return getCapRight90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpRotate180() throws JposException {

		checkOpen();
		return getCapRotate180(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpUnderline() throws JposException {

		checkOpen();
		return getCapUnderline(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapTransaction() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapTransaction();
	}

	protected boolean getCap2Color(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStn2Color(iStation);
	}

	protected boolean getCapBold(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnBold(iStation);
	}

	protected int getCapCartridgeSensor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnCartridgeSensor(iStation);
	}

	protected int getCapColor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnColor(iStation);
	}

	protected boolean getCapDhigh(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnDhigh(iStation);
	}

	protected boolean getCapDwide(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnDwide(iStation);
	}

	protected boolean getCapDwideDhigh(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnDwideDhigh(iStation);
	}

	protected boolean getCapEmptySensor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnEmptySensor(iStation);
	}

	protected boolean getCapItalic(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(iStation);
	}

	protected boolean getCapNearEndSensor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(iStation);
	}

	protected boolean getCapPresent(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(iStation);
	}

	protected boolean getCapUnderline(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(iStation);
	}

	protected boolean getCapBarCode(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(iStation);
	}

	protected boolean getCapBitmap(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(iStation);
	}

	protected boolean getCapLeft90(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(iStation);
	}

	protected boolean getCapRight90(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(iStation);
	}

	protected boolean getCapRotate180(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(iStation);
	}

	public boolean getAsyncMode() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
	}

	public void setAsyncMode(boolean asyncMode) throws JposException {

		checkOpen();
		((PrinterCommonProperties) m_objProperties).setAsyncMode(asyncMode);
	}

	public int getCartridgeNotify() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
	}

	public void setCartridgeNotify(int cartridgeNotify) throws JposException {

		checkOpen();
		// Can only be changed while the device is disabled.
		if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
		}

		switch (cartridgeNotify) {

			// Value 1 is accepted only if at least one station has a cartridge sensor; 0 is always
			// accepted; anything else is rejected.
			case 1:

				//いずれのステーションにもカートリッジセンサーが無い場合はエラー
				if (!((getCapJrnCartridgeSensor() != 0)
						|| (getCapRecCartridgeSensor() != 0)
						|| (getCapSlpCartridgeSensor() != 0))) {

					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
				}
				break;

			case 0:

				break;
			default:

				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((PrinterCommonProperties) m_objProperties).setCartridgeNotify(cartridgeNotify);
	}

	public int getCharacterSet() throws JposException {

		// Reading requires open, claimed and enabled, while getCharacterSetList needs only open.
		checkOpenClaimEnable();
		return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
	}

	public void setCharacterSet(int characterSet) throws JposException {

		checkOpenClaimEnable();
		boolean bIsUnicode = false;

		// The old set must be checked before it is overwritten below, to tell whether this call
		// leaves Unicode (254 or 255).
		if ((255 == ((PrinterCommonProperties) this.m_objProperties).getCharacterSet())
				|| (254 == ((PrinterCommonProperties) this.m_objProperties).getCharacterSet())) bIsUnicode = true;

		String str = getCharacterSetList();

		String[] characterSetList = str.split(",");
		boolean bIsSuccess = false;
		for (int i = 0; i < characterSetList.length; i++) {

			// The new set must appear in the comma-separated list; entries are trimmed, and a
			// non-numeric entry throws NumberFormatException.
			if (Integer.parseInt(characterSetList[i].trim()) == characterSet) {

				bIsSuccess = true;
				break;
			}
		}
		if (!bIsSuccess) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		((PrinterCommonProperties)m_objProperties).setCharacterSet(characterSet);

		switch (characterSet) {

			case 254:
			case 255:

				// Both Unicode sets select their table and set kanji mode to -1.
				m_objPrinterSetting.setCharacterTableForUnicode(characterSet);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			default:

				//Unicodeから他の文字セットへ切り替える場合
				if (bIsUnicode) {

					// The table is reset to 0xffff only when leaving Unicode. A switch between two
					// non-Unicode sets leaves the printer setting untouched.
					m_objPrinterSetting.setCharacterTableForUnicode(0xffff);
				}
				break;
		}
	}

	public String getCharacterSetList() throws JposException {

		checkOpen();
		return convertListProperty(((PrinterCommonProperties) this.m_objProperties).getCharacterSetList(), false);
	}
}
