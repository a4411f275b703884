package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CommonPrinterState implements BasePrinterState, BaseStateAnalyzer,
 * BaseMICRState, BaseCheckState and StateCallback.
 * <p>
 * The printer state is built from ASB, extended ASB and status headers,
 * and is distributed to the status classes of each station.
 * <p>
 * @see com.valvanix.upos.pntr.state.BasePrinterState
 * @see com.valvanix.upos.pntr.state.BaseStateAnalyzer
 * @see com.valvanix.upos.pntr.state.BaseMICRState
 * @see com.valvanix.upos.pntr.state.BaseCheckState
 * @see com.valvanix.upos.pntr.state.StateCallback
 */
public class CommonPrinterState
		implements BasePrinterState, BaseStateAnalyzer, 
		           BaseMICRState, BaseCheckState, StateCallback {

	/** ASB */
	protected int m_iAsb = -1;

	/** Extended ASB */
	protected int m_iExtAsb = -1;

	/** Notification type */
	protected int m_iNotifyType = 0;

	/** Notify type used when a listener is added without one */
	protected int m_iDefaultNotifyType = 1;

	/** Notify type of each registered listener */
	protected Hashtable m_hListenerNotifyType = null;

	/** This is a member of PrinterStatePropStruct */
	protected PrinterStatePropStruct m_PrinterStatePropStruct = null;

	/** This is a member of PrinterStateCapStruct */
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;

	/** This is a member of PrinterStateInkStruct */
	protected PrinterStateInkStruct m_PrinterStateInkStruct = null;

	/** A vector of a StateListener */
	protected Vector m_vStateListener = null;

	/** Journal status class */
	protected BaseRollState m_JournalState = null;

	/** Receipt status class */
	protected BaseRollState m_ReceiptState = null;

	/** Currently selected slip status class */
	protected BaseSlipState m_CurrentSlipState = null;

	/** Slip(T2) status class */
	protected BaseSlipState m_SlipState = null;

	/** Validation status class */
	protected BaseSlipState m_ValidationState = null;

	/** SlipReverse status class */
	protected BaseSlipState m_SlipReverseState = null;

	/** Ink status class */
	protected BaseInkState m_InkState = null;

	/** Whether the property structure is being requested by the service */
	protected boolean m_bCalledService = false;

	/** Whether it succeeded in acquiring ASB */
	protected boolean m_bGotASB = false;

	/** Asynchronous output flag */
	protected volatile boolean m_bAsyncMode = false;

	/** Asynchronous output flag for EJ */
	protected volatile boolean m_bEJAsyncMode = false;

	/** Time when a clear was requested */
	protected long m_lExecuteClearTime = 0;

	/** Counter for printer initialization */
	protected int m_iResetCounter = 0;

	/** Whether the printer is currently being initialized */
	protected boolean m_bInitializing = false;

	/** Firmware process flag */
	protected volatile boolean m_bFirmwareProcess = false;

	/** Firmware update flag */
	protected volatile boolean m_bFirmwareUpdate = false;

	/** Buzzer flag */
	protected boolean m_bBuzzer = false;

	/** The last power state value */
	protected int m_iLastPowerState = 0;

	/** Temporary power state */
	protected int m_iTempPowerState = 0;

	/**
	 *	Initializes the instance
	 * <p>
	 * Initialize a substance and identify the kind of state class.<br>
	 * <p>
	 * @param objClassStruct A PrinterStateClassNameStruct containing state class information
	 * @exception PrinterStateException A sub class instance could not be created.
	 * @exception IllegalParameterException Parameter error. One or more arguments specifies illegal values.
	 * @see com.valvanix.upos.pntr.state.PrinterStateClassNameStruct
	 **/
	public synchronized void initialize(PrinterStateClassNameStruct objClassStruct)
		throws PrinterStateException, IllegalParameterException {

		// Null check
		if (objClassStruct == null) {
			throw new IllegalParameterException(1004, "objClassStruct");
		}

		// New and assign a substance
		String value;
		boolean emp;

		// New and assign a Journal
		value = objClassStruct.getJournalClassName();
		emp = false;
		// An empty class name means the station is absent and stays null.
		if (!value.equals("")) {
			try {
				Constructor[] constructors = Class.forName(value).getConstructors();
				Class[] cls = null;
				Constructor constructor = null;
				for (int i = 0; i < constructors.length ; i++) {
					constructor = constructors[i];
					cls = constructors[i].getParameterTypes();
					// Only a public constructor with exactly one int parameter is used. The
					// journal gets 2 and the receipt gets 0, the numbers this class uses for those
					// stations in setPaperState and confirmCondition.
					if (cls.length == 1 && cls[0].toString().equals("int")) {
						Integer arg = new Integer(2);
						m_JournalState = (BaseRollState)constructor.newInstance(arg);
						m_JournalState.addStateCallback(this);
						break;
					}
				}
			}
			catch (Exception e) {
				emp = true;
			}
		}

		// New and assign a Receipt
		value = objClassStruct.getReceiptClassName();
		if (!value.equals("")) {
			try {
				Constructor[] constructors = Class.forName(value).getConstructors();
				Class[] cls = null;
				Constructor constructor = null;
				for (int i = 0; i < constructors.length ; i++) {
					constructor = constructors[i];
					cls = constructors[i].getParameterTypes();
					if (cls.length == 1 && cls[0].toString().equals("int")) {
						Integer arg = new Integer(0);
						m_ReceiptState = (BaseRollState)constructor.newInstance(arg);
						m_ReceiptState.addStateCallback(this);
						break;
					}
				}
			}
			catch (Exception e) {
				emp = true;
			}
		}

		// New and assign a slip(T2)
		value = objClassStruct.getSlipClassName();
		if (!value.equals("")) {
			try {
				// Slip, validation, slip reverse and ink are created through a public no-argument
				// constructor.
				m_SlipState = (BaseSlipState)Class.forName(value).newInstance();
				m_SlipState.addStateCallback(this);
			}
			catch (Exception e) {
				emp = true;
			}
		}

		// New and assign Validation
		value = objClassStruct.getValidationClassName();
		if (!value.equals("")) {
			// A validation class named like the slip shares the slip instance, which registers the
			// callback only once. setPrinterCapStruct then reaches that object twice.
			if (value.equals(objClassStruct.getSlipClassName())) {
				// Same as Slip(T2)
				m_ValidationState = m_SlipState;
			}
			else {
				// Not the same as Slip(T2)
				try {
					m_ValidationState = (BaseSlipState)Class.forName(value).newInstance();
					m_ValidationState.addStateCallback(this);
				}
				catch (Exception e) {
					emp = true;
				}
			}
		}

		// New and assign SlipReverse
		value = objClassStruct.getSlipReverseClassName();
		if (!value.equals("")) {
			if (value.equals(objClassStruct.getSlipClassName())) {
				// Same as Slip(T2)
				m_SlipReverseState = m_SlipState;
			}
			else {
				// Not the same as Slip(T2)
				try {
					m_SlipReverseState = (BaseSlipState)Class.forName(value).newInstance();
					m_SlipReverseState.addStateCallback(this);
				}
				catch (Exception e) {
					emp = true;
				}
			}
		}

		// New and assign the Ink status class
		value = objClassStruct.getInkClassName();
		if (!value.equals("")) {
			try {
				m_InkState = (BaseInkState)Class.forName(value).newInstance();
				m_InkState.addStateCallback(this);
			}
			catch (Exception e) {
				emp = true;
			}
		}

		// Any failed station discards all of them, so a partial set never survives. The property
		// and ink structures are not created in that case.
		if (emp) {
			m_JournalState = null;
			m_ReceiptState = null;
			m_SlipState = null;
			m_ValidationState = null;
			m_SlipReverseState = null;
			m_InkState = null;
			throw new PrinterStateException(-1,
					"Sub class instance is not created.");
		}

		m_PrinterStatePropStruct = new PrinterStatePropStruct();
		m_PrinterStateInkStruct = new PrinterStateInkStruct();

		// m_CurrentSlipState
		if (m_SlipState != null) {
			m_CurrentSlipState = m_SlipState;
		}
		else if (m_ValidationState != null) {
			m_CurrentSlipState = m_ValidationState;
		}
		else if (m_SlipReverseState != null) {
			m_CurrentSlipState = m_SlipReverseState;
		}
		else {
			m_CurrentSlipState = null;
		}

		// A capability structure set earlier through setPrinterCapStruct is kept.
		if (m_PrinterStateCapStruct == null) {
			m_PrinterStateCapStruct = new PrinterStateCapStruct();
		}
	}

	/**
	 *	Performs notification for about the current device state.
	 * <p>
	 * This function performs notification for some kind of current
	 * information regarding the device state. This is not a latest state,
	 * can be information in the process of the sequence,
	 * and can be wrong-also. This is necessary and useful only for using
	 * for the purpose of initialization of the management system, and is
	 * normally unnecessary.
	 * <p>
	 * @param objListener The target listener<br>
	 *                    null:All StateListeners are targeted.
	 * @see com.valvanix.upos.pntr.state.StateEvent
	 **/
	public synchronized void notifyStatusUpdate(StateListener objListener) {

		// A property power state of 0 means none was stored, either not yet or because power
		// reporting is off. In that case the converted value kept by analyzePowerState is used.
		if (m_PrinterStatePropStruct.getPowerState() != 0) {
			notifyPowerState(m_PrinterStatePropStruct.getPowerState(), objListener);
		}
		else {
			notifyPowerState(m_iTempPowerState, objListener);
		}
		notifyCoverState(objListener);
		notifyPaperState(objListener);
		notifyInkState(objListener);
		notifyBatteryState(true, true, objListener);
	}

	/**
	 * Give notification of cover state.
	 * <p>
	 */
	protected void notifyCoverState(StateListener objListener) {
		if (isNeedNotifyState(8) == false) {
			return;
		}

		int iState = 0;
		if (m_PrinterStatePropStruct.getCoverOpen()) {
			iState = 11;
		}
		else {
			iState = 12;
		}

		// notify the state
		notifyState(iState, objListener, 8);
	}

	/**
	 * Give notification of paper state.
	 * <p>
	 */
	protected void notifyPaperState(StateListener objListener) {
		if (isNeedNotifyState(16) == false) {
			return;
		}

		// Journal
		if (m_JournalState != null) {
			// Convert into a state of OPOS
			int iState[] = {23, 22, 21};
			try {
				notifyState(iState[m_PrinterStatePropStruct.getPaperState(2)], objListener, 16);
			}
			catch (IllegalParameterException e) {
			}
		}

		// Receipt
		if (m_ReceiptState != null) {
			// Convert into a state of OPOS
			int iState[] = {26, 25, 24};
			try {
				notifyState(iState[m_PrinterStatePropStruct.getPaperState(0)], objListener, 16);
			}
			catch (IllegalParameterException e) {
			}
		}

		// Slip
		if (m_CurrentSlipState != null ) {
			// Convert into a state of OPOS
			int iState[] = {29, 28, 27};
			try {
				notifyState(iState[m_PrinterStatePropStruct.getPaperState(1)], objListener, 16);
			}
			catch (IllegalParameterException e) {
			}
		}
	}

	/**
	 * Give notification of power state.
	 * <p>
	 */
	protected void notifyPowerState(int iPowerState, StateListener objListener) {
		int iState = 0;

		// If this printer does not support power reporting, it does not notify.
		if (m_PrinterStateCapStruct.getCapPowerReporting() == 0) {
			return;
		}

		if (isNeedNotifyState(1) == false) {
			return;
		}

		// Convert the state to what the power reporting capability supports.
		switch (iPowerState) {
			case 0:
				iState = 2001;
				break;

			case 2001:
				iState = 2001;
				break;

			case 2002:
				if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
					iState = 2004;
				}
				else {
					iState = 2002;
				}
				break;

			case 2003:
				if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
					iState = 2004;
				}
				else {
					iState = 2003;
				}
				break;

			case 2004:
				if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
					iState = 2003;
				}
				else {
					iState = 2004;
				}
				break;

			default:
				break;
		}

		// Notify the state
		notifyState(iState, objListener, 1);
	}

	/**
	 * Give notification of ink state.
	 * <p>
	 */
	protected void notifyInkState(StateListener objListener) {
		if (isNeedNotifyState(2) == false) {
			return;
		}

		// There are nine slots. Slots past the cartridge count stay 0, which the conversion treats
		// as no known state.
		int iState[] = new int[9];
		Arrays.fill(iState, 0);

		try {
			int iCatridge = m_PrinterStateCapStruct.getCartridgeNumber();
			if (iCatridge >= 1) {
				for (int i = 0; i < iCatridge; i++) {
					// A failed read stops filling, so cartridges not yet read keep 0.
					iState[i] = m_PrinterStateInkStruct.getInkCartridgeState(i);
				}
			}
		}
		catch (IllegalParameterException e) {
		}

		// Convert into a state of OPOS
		notifyInkStateOPOS(iState, objListener);
	}

	/**
	 * Sends out the ink status of JavaPOS type.
	 *
	 * @param[in] aiState The array of cartridge ink states
	 * @param[in] objListener The target listener<br>
	 *		    null:All StateListeners are targeted.
	 */
	protected void notifyInkStateJavaPOS(int aiState[],
		StateListener objListener) {

		int iJrnState = 44;
		int iRecState = 48;
		int iSlpState = 52;

		// It is totally checked from the priority.
		boolean find = false;
		// Priority runs over all cartridges: any 1014 or 1013 wins, then 1012, then 1011. For
		// example, states {1011, 1012} notify 43, 47 and 51.
		int iCatridge = m_PrinterStateCapStruct.getCartridgeNumber();
		for (int i = 0; i < iCatridge; i++) {
			if (aiState[i] == 1014 || aiState[i] == 1013) {
				iJrnState = 41;
				iRecState = 45;
				iSlpState = 49;
				find = true;
			}
		}

		if (find == false) {
			for (int i = 0; i < iCatridge; i++) {
				if (aiState[i] == 1012) {
					iJrnState = 43;
					iRecState = 47;
					iSlpState = 51;
					find = true;
				}
			}
		}

		if (find == false) {
			for (int i = 0; i < iCatridge; i++) {
				if (aiState[i] == 1011) {
					iJrnState = 42;
					iRecState = 46;
					iSlpState = 50;
					find = true;
				}
			}
		}

		// The default state is notified only when no cartridge state is known.
		if (find == false) {
			// The default 44/48/52 is sent only if every cartridge is 0, including when there are
			// none. An unknown nonzero state sends nothing.
			find = true;
			for (int i = 0; i < iCatridge; i++) {
				if (aiState[i] != 0) {
					find = false;
				}
			}
		}

		// It notifies now when the state of ink is decided.
		if (find == true) {
			if (m_JournalState != null) {
				notifyState(iJrnState, objListener, 2);
			}
			if (m_ReceiptState != null) {
				notifyState(iRecState, objListener, 2);
			}
			if (m_CurrentSlipState != null ) {
				notifyState(iSlpState, objListener, 2);
			}
		}

	}

	/**
	 * Sends out the ink state of OPOS type.
	 *
	 * @param[in] aiState The array of cartridge ink states
	 * @param[in] objListener The target listener<br>
	 *		    null:All StateListeners are targeted.
	 */
	protected void notifyInkStateOPOS(int aiState[],
		StateListener objListener) {

		int iJrnState = 44;
		int iRecState = 48;
		int iSlpState = 52;
		boolean bFind = true;
		int iNum = 0;

		// Each cartridge with a decided state is notified.
		int iCatridge = m_PrinterStateCapStruct.getCartridgeNumber();
		// Each cartridge with a state from 1011 to 1014 is notified on its own. So {1012, 1011}
		// sends 43/47/51 and then 42/46/50 to each present station.
		for (int i = 0; i < iCatridge; i++) {

			if (aiState[i] == 1014 || aiState[i] == 1013) {
				iJrnState = 41;
				iRecState = 45;
				iSlpState = 49;
				bFind = false;
			}
			else if (aiState[i] == 1012) {
				iJrnState = 43;
				iRecState = 47;
				iSlpState = 51;
				bFind = false;
			}
			else if (aiState[i] == 1011) {
				iJrnState = 42;
				iRecState = 46;
				iSlpState = 50;
				bFind = false;
			}

			// It notifies now when the state of ink is decided.
			if (bFind == false) {

				if (m_JournalState != null) {
					notifyState(iJrnState, objListener, 2);
				}
				if (m_ReceiptState != null) {
					notifyState(iRecState, objListener, 2);
				}
				if (m_CurrentSlipState != null ) {
					notifyState(iSlpState, objListener, 2);
				}

				bFind = true;
				iNum++;
			}
		}

		// Nothing was notified, so the default state is notified.
		if (bFind && iNum == 0) {

			// Unlike the JavaPOS form, the default is sent whenever no cartridge had a decided
			// state, even if some hold other nonzero values.
			if (m_JournalState != null) {
				notifyState(44, objListener, 2);
			}
			if (m_ReceiptState != null) {
				notifyState(48, objListener, 2);
			}
			if (m_CurrentSlipState != null ) {
				notifyState(52, objListener, 2);
			}
		}
	}

	/**
	 * Give notification of battery state.
	 * <p>
	 * @param bSupply power supply state is changed when it is true.
	 * @param bBattery battery state is changed when it is true.
	 * @param objListener The target listener
	 */
	protected void notifyBatteryState(boolean bSupply, boolean bBattery, StateListener objListener) {
		if (isNeedNotifyState(4) == false) {
			return;
		}

		int iSupply = m_PrinterStatePropStruct.getPowerSupplyState();
		int iBattery = m_PrinterStatePropStruct.getBatteryState();

		// Type of power source
		if (bSupply == true) {
			// Supply 1015 sends 100001 and supply 1016 sends 100002. An unknown supply sends no
			// supply event.
			switch (iSupply) {
				case 1015:
					notifyState(100001, objListener, 4);
					break;
				case 1016:
					notifyState(100002, objListener, 4);
					break;
				default:
					break;
			}
		}

		// Battery state
		if (bBattery == true) {
			// Battery states 0, 1017, 1018 and 1019 are reported only with supply 1016, and 1021
			// only with supply 1015. 1020 is reported with any supply; anything else is silent.
			switch (iBattery) {
				case 0:
					if (iSupply == 1016) {
						notifyState(100003, objListener, 4);
					}
					break;
				case 1017:
					if (iSupply == 1016) {
						notifyState(100004, objListener, 4);
					}
					break;
				case 1018:
					if (iSupply == 1016) {
						notifyState(100005, objListener, 4);
					}
					break;
				case 1019:
					if (iSupply == 1016) {
						notifyState(100006, objListener, 4);
					}
					break;
				case 1020:
					notifyState(100008, objListener, 4);
					break;
				case 1021:
					if (iSupply == 1015) {
						notifyState(100007, objListener, 4);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Give notification of error state.
	 * <p>
	 */
	protected void notifyErrorState(int iState, StateListener objListener) {
		if (isNeedNotifyState(128) == false) {
			return;
		}
		notifyState(iState, objListener, 128);
	}

	/**
	 * It notifies a state change.
	 * <p>
	 * @param[in] iState State event
	 * @param[in] objListener The target listener<br>
	 *		    null:All StateListeners are targeted.
	 */
	protected void notifyState(int iState, StateListener objListener) {
		// This form always builds a type 1 event and does no notify-type filtering.
		int iType = 1;
		StateEvent evt = new StateEvent(iType, iState);
		notifyEvent(evt, objListener);
	}

	/**
	 * It notifies a state change.
	 * <p>
	 * @param[in] iState State event
	 * @param[in] objListener The target listener<br>
	 *		    null:All StateListeners are targeted.
	 * @param[in] iNotifyType Notify type
	 */
	protected void notifyState(int iState, StateListener objListener, int iNotifyType) {
		int iType = 1;
		// Notify type bits map to event types: 32 or 64 give 2, 128 gives 3, 256 gives 4, and
		// anything else gives 1.
		switch (iNotifyType) {
			case 32:
			case 64:
				iType = 2;
				break;
			case 128:
				iType = 3;
				break;
			case 256:
				iType = 4;
				break;
			default:
				iType = 1;
				break;
		}

		StateEvent evt = new StateEvent(iType, iState);
		// A null listener means every registered listener whose mask shares a bit with
		// iNotifyType.
		if (objListener != null) {
			notifyEvent( evt, objListener, iNotifyType);
		}
		else {
			notifyEvent( evt, iNotifyType);
		}
	}

	/**
	 * A state change event is hooked and you notify it.
	 * <p>
	 * @param[in] evt Status update event
	 * @param[in] objListener The target listener<br>
	 *		    null:All StateListeners are targeted.
	 */
	protected void notifyEvent(StateEvent evt, StateListener objListener) {

		// No mask check is made here. A listener that throws is skipped, and the others still
		// receive the event.
		try {
			if (objListener != null) {
				objListener.updateState(evt);
			}
			else {
				if (m_vStateListener == null) {
					return;
				}

				// Synchronized so that registering and deleting do not conflict.
				synchronized (m_vStateListener) {
					if (!m_vStateListener.isEmpty()) {
						Enumeration enm = m_vStateListener.elements();
						while (enm.hasMoreElements()) {
							try {
								StateListener oneStateListener = (StateListener)enm.nextElement();
								oneStateListener.updateState(evt);
							}
							catch (Exception e) {
								// Ignore an output part.
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Ignore an output part.
		}

	}

	/**
	 * A state change event is hooked and you notify it.
	 * <p>
	 * @param[in] evt Status update event
	 * @param[in] objListener The target listener<br>
	 *		    null:All StateListeners are targeted.
	 * @param[in] iNotifyType Notify type
	 */
	protected void notifyEvent(StateEvent evt, StateListener objListener, int iNotifyType) {

		try {
			if (objListener != null) {
				if (m_hListenerNotifyType == null) {
					return;
				}

				// Synchronized so that registering and deleting do not conflict.
				synchronized (m_hListenerNotifyType) {
					Integer notifyType = (Integer)m_hListenerNotifyType.get(objListener);
					// Delivery needs only one shared bit, so a listener registered with 3 receives
					// events of type 1 and of type 2. A listener without an entry makes the lookup
					// yield null, and the resulting exception is swallowed, so it receives
					// nothing.
					if ((iNotifyType & notifyType.intValue()) != 0) {
						objListener.updateState(evt);
					}
				}
			}
			else {
				notifyEvent(evt, iNotifyType);
			}
		}
		catch (Exception e) {
			// Ignore an output part.
		}

	}

	/**
	 * A state change event is hooked and all listeners of the notify type
	 * are notified.
	 * <p>
	 * @param[in] evt Status update event
	 * @param[in] iNotifyType Notify type
	 */
	protected void notifyEvent(StateEvent evt, int iNotifyType) {

		if (m_vStateListener == null) {
			return;
		}

		// m_hListenerNotifyType is created together with m_vStateListener in addStateListener, so
		// it exists whenever this Vector does.
		if (!m_vStateListener.isEmpty()) {
			// Synchronized so that registering and deleting do not conflict.
			synchronized (m_vStateListener) {
				Enumeration enm = m_vStateListener.elements();
				StateListener oneStateListener = null;
				while (enm.hasMoreElements()) {
					try {
						oneStateListener = (StateListener)enm.nextElement();

						// Only listeners registered for this notify type are notified.
						Integer notifyType = (Integer)m_hListenerNotifyType.get(oneStateListener);
						if ((iNotifyType & notifyType.intValue()) != 0) {
							oneStateListener.updateState(evt);
						}
					}
					catch (Exception e) {
						// Ignore an output part.
					}
				}
			}
		}
	}

	/**
	 * Sets the PrinterStateCapStruct class.
	 * <p>
	 * @param[in] objCapStruct - the PrinterStateCapStruct class
	 * @exception IllegalParameterException Parameter error. One or more arguments specifies illegal values.
	 * @see com.valvanix.upos.pntr.state.PrinterStateCapStruct
	 */
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
		throws IllegalParameterException {

		// Null check
		if (objCapStruct == null) {
			throw new IllegalParameterException(1004, "objCapStruct");
		}

		// The same instance is shared with every station class; getPrinterCapStruct hands out a
		// clone instead.
		m_PrinterStateCapStruct = objCapStruct;

		try {
			if (m_JournalState != null) {
				m_JournalState.setPrinterCapStruct(m_PrinterStateCapStruct);
			}
			if (m_ReceiptState != null) {
				m_ReceiptState.setPrinterCapStruct(m_PrinterStateCapStruct);
			}
			if (m_SlipState != null) {
				m_SlipState.setPrinterCapStruct(m_PrinterStateCapStruct);
			}
			if (m_ValidationState != null) {
				m_ValidationState.setPrinterCapStruct(m_PrinterStateCapStruct);
			}
			if (m_SlipReverseState != null) {
				m_SlipReverseState.setPrinterCapStruct(m_PrinterStateCapStruct);
			}
			if (m_InkState != null) {
				m_InkState.setPrinterCapStruct(m_PrinterStateCapStruct);
			}
		}
		catch (IllegalParameterException e) {
			throw e;
		}
	}

	/**
	 * Gets the PrinterStateCapStruct class.
	 * <p>
	 * @return PrinterStateCapStruct class
	 * @see com.valvanix.upos.pntr.state.PrinterStateCapStruct
	 */
	public PrinterStateCapStruct getPrinterCapStruct() {

		return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();

	}

	/**
	 * It gets a PrinterStateInkStruct structure.
	 * <p>
	 * @return PrinterStateInkStruct structure, or null without an ink status class
	 * @see com.valvanix.upos.pntr.state.PrinterStateInkStruct
	 */
	public PrinterStateInkStruct getPrinterInkStruct() {

		if (m_InkState != null) {
			// The cached ink structure is refreshed from the ink class on every call.
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			return (PrinterStateInkStruct)m_PrinterStateInkStruct.clone();
		}

		return null;
	}

	/**
	 * It gets a PrinterStatePropStruct structure.
	 * <p>
	 * @return PrinterStatePropStruct structure
	 * @see com.valvanix.upos.pntr.state.PrinterStatePropStruct
	 */
	public synchronized PrinterStatePropStruct getPrinterPropStruct() {

		// m_bCalledService is true only during this update, so getSelect can tell a service
		// request from an internal update.
		m_bCalledService = true;
		updatePropStruct();
		m_bCalledService = false;
		return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();

	}

	/**
	 * The current slip changes.
	 * <p>
	 * @param[in] iInstance Instance of the slip station
	 * @exception PrinterStateException The selected station does not exist.
	 * @exception IllegalParameterException Parameter error.
	 *	       One or more arguments specifies illegal values.
	 * @see com.valvanix.upos.pntr.state.BaseSlipState
	 */
	public synchronized void selectSlipInstance(int iInstance)
	throws PrinterStateException, IllegalParameterException {

		// Instance Check
		switch (iInstance) {

			// Instance 1 is the slip, 3 is validation and 4 is slip reverse. The newly selected
			// class is told which one was current before the switch.
			case 1:
				if (m_SlipState == null) {
					throw new PrinterStateException(-1, "Does not exist a selected station.");
				}
				// A present Instance and the same.
				if (m_CurrentSlipState == m_SlipState) {
					return;  // It does not process.
				}
				m_SlipState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipState;
				break;
			case 3:
				if (m_ValidationState == null) {
					throw new PrinterStateException(-1, "Does not exist a selected station.");
				}
				// A present Instance and the same.
				if (m_CurrentSlipState == m_ValidationState) {
					// When validation shares the slip instance, selecting it while the slip is
					// current returns here.
					return;  // It does not process.
				}
				m_ValidationState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_ValidationState;
				break;
			case 4:
				if (m_SlipReverseState == null) {
					throw new PrinterStateException(-1, "Does not exist a selected station.");
				}
				// A present Instance and the same.
				if (m_CurrentSlipState == m_SlipReverseState) {
					return;  // It does not process.
				}
				m_SlipReverseState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipReverseState;
				break;
			default:
				throw new IllegalParameterException(1004, "iInstance(" + iInstance + ")");
		}

	}

	/**
	 * This notification type is set.
	 * <p>
	 * @param[in] obj Notification type
	 * @see com.valvanix.upos.pntr.state.PrinterStateUtility
	 */
	public synchronized void setNotifyType(int obj) {

	}

	/**
	 * Marks the start of a printer initialization.
	 * <p>
	 * The state is only changed when the counter is newer than the last one.
	 * @param[in] iResetCounter - Counter of the initialization
	 * @see com.valvanix.upos.pntr.state.BaseRollState
	 */
	public void startInitialize(int iResetCounter) {

		// Only a strictly larger counter starts a new initialization; a repeated or older start is
		// ignored.
		if( m_iResetCounter < iResetCounter ) {
			m_iResetCounter = iResetCounter;
			m_bInitializing = true;
		}

	}

	/**
	 * Marks the end of a printer initialization.
	 * <p>
	 * The state is only changed when the counter is not older than the last one.
	 * @param[in] iResetCounter - Counter of the initialization
	 * @see com.valvanix.upos.pntr.state.BaseRollState
	 */
	public void endInitialize(int iResetCounter) {

		// An end whose counter is at least the newest start clears the flag. For example, start(3)
		// then end(2) keeps initializing, and end(3) clears it.
		if( m_iResetCounter <= iResetCounter ) {
			m_bInitializing = false;
		}

	}

	//--------------------------------------------------------------------------
	// Public Method
	//--------------------------------------------------------------------------
	/**
	 * Check whether the removal of the slip succeeded.
	 * <p>
	 * @return Is it a successful pass?
	 * @see com.valvanix.upos.pntr.state.BaseCheckState
	 */
	public boolean isRemovalSuccess() {

		// Without a slip station, removal never counts as successful.
		if (m_CurrentSlipState == null) {
			return false;
		}

		return m_CurrentSlipState.isRemovalSuccess();

	}

	/**
	 * Check a condition.
	 * <p>
	 * Is the printer's present state usable for the target station?
	 * @param[in] iPrinterStatePrinterStation - Target station
	 * @exception PrinterStateException The printer cannot be used.
	 * @exception IllegalParameterException Parameter error.
	 *	       One or more arguments specifies illegal values.
	 * @see com.valvanix.upos.pntr.state.BaseCheckState
	 */
	public void confirmCondition(int iPrinterStatePrinterStation)
		throws PrinterStateException, IllegalParameterException {

		boolean bStationTest = false;
		PrinterStateException printerSuccess = null;
		PrinterStateException printerFail = null;
		int savePrinterStation = iPrinterStatePrinterStation;

		// Station 9 is checked against the receipt, but savePrinterStation keeps 9, so the
		// asynchronous-output rule below still treats it separately.
		if (iPrinterStatePrinterStation == 9) {
			// Station 9 is confirmed as the receipt station.
			iPrinterStatePrinterStation = 0;
		}

		// Station check
		switch (iPrinterStatePrinterStation) {
			// These stations have no station class of their own to test; only the printer-wide and
			// other-station checks apply.
			case -1:
			case 7:
			case 8:
				break;
			case 0:
				if (m_ReceiptState == null) {
					// Specified station does not exist.
					throw new IllegalParameterException(1004);
				}
				bStationTest = true;
				break;
			case 1:
			case 5:
			case 6:
				if (m_CurrentSlipState == null) {
					// Specified station does not exist.
					throw new IllegalParameterException(1004);
				}
				bStationTest = true;
				break;
			case 2:
				if (m_JournalState == null) {
					// Specified station does not exist.
					throw new IllegalParameterException(1004);
				}
				bStationTest = true;
				break;
			default:
				// Illegal station
				throw new IllegalParameterException(1004);
		}

		// The station is confirmed in an independent status.
		try {
			confirmOfflineIndependentStation(iPrinterStatePrinterStation);
		}
		catch (PrinterStateException sSuccess) {
			// Codes 0 and 5004 are held back. If the ASB offline bit is set they are rethrown
			// later; otherwise they are dropped and the printer counts as usable. Every other code
			// is thrown at once.
			if (sSuccess.getErrorCode() == 0 ||
			    sSuccess.getErrorCode() == 5004) {
				// Kept until the Offline bit of ASB is checked.
				printerSuccess = sSuccess;
			}
			else {
				// UPOS error
				throw sSuccess;
			}
		}

		if (bStationTest == true) {
			try {
				confirmConditionSt(iPrinterStatePrinterStation);
			}
			catch (IllegalParameterException eStation) {
				throw eStation;
			}
			catch (PrinterStateException sFailure) {
				// A station failure with code 1 is thrown only if the offline bit is clear, and
				// only after the all-station check. Any other code is thrown at once.
				if (sFailure.getErrorCode() == 1) {
					printerFail = sFailure;
				}
				else {
					// UPOS error
					throw sFailure;
				}
			}
		}

		// It checks the Offline bit of ASB.
		boolean presence = checkASB( m_iAsb, m_PrinterStateCapStruct.getASB_Offline());
		// When offline, a held independent error takes precedence over the all-station check.
		if ( presence == true && printerSuccess != null ) {
			throw printerSuccess;
		}

		// The confirmation of all stations is executed.
		try {
			confirmConditionAllStation(iPrinterStatePrinterStation);
		}
		catch (PrinterStateException eFailure) {
			throw eFailure;
		}

		// Offline with no held error is reported as 2004 when capability 1 reports power off,
		// otherwise as a plain offline with code 0.
		if (presence == true) {
			// The power supply state of the printer is confirmed.
			if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
			    m_PrinterStatePropStruct.getPowerState() == 2004) {
				throw new PrinterStateException(
					2004,
					"The power supply of the printer is off or the printer " +
					 "is offline.");
			}
			throw new PrinterStateException(0, "The device is offline.");
		}
		else if (printerFail != null) {
			throw printerFail;
		}
		else if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
			     m_PrinterStatePropStruct.getPowerState() == 2004) {

			// The power supply state of the printer is confirmed.
			throw new PrinterStateException(
				2004,
				"The power supply of the printer is off or the printer is " +
				"offline.");
		}

		// The confirmation of synchronous output and asynchronous output
		// is executed here.
		switch (savePrinterStation) {
			// Stations 0, 1 and 2 are blocked only by EJ asynchronous output, stations 5 and 6 by
			// either mode, and station 9 only by the normal mode. All other stations pass.
			case 0:
			case 1:
			case 2:
				if (m_bEJAsyncMode) {
					throw new PrinterStateException(3,
						"Under asynchronous output.");
				}
				break;
			case 5:
			case 6:
				if (m_bAsyncMode || m_bEJAsyncMode) {
					throw new PrinterStateException(3,
						"Under asynchronous output.");
				}
				break;
			case 9:
				if (m_bAsyncMode) {
					throw new PrinterStateException(3,
						"Under asynchronous output.");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Confirm the state for every station.
	 * <p>
	 *		  Specified station is confirmed.
	 * @param[in] iPrinterStatePrinterStation Target station
	 * @exception PrinterStateException It is thrown when a printer cannot be
	 *						 used.
	 */
	protected void confirmConditionSt(int iPrinterStatePrinterStation)
		throws PrinterStateException, IllegalParameterException {

		switch (iPrinterStatePrinterStation) {

			case 0:
				if (m_ReceiptState == null) {
					throw new IllegalParameterException(1004);
				}
				try {
					m_ReceiptState.confirmCondition();
				}
				catch (PrinterStateException e) {
					throw e;
				}
				break;

			case 1:
			case 5:
			case 6:
				if (m_CurrentSlipState == null) {
					throw new IllegalParameterException(1004);
				}
				try {
					m_CurrentSlipState.confirmCondition(
						iPrinterStatePrinterStation);
				}
				catch (PrinterStateException e) {
					throw e;
				}
				break;

			case 2:
				if (m_JournalState == null) {
					throw new IllegalParameterException(1004);
				}
				try {
					m_JournalState.confirmCondition();
				}
				catch (PrinterStateException e) {
					throw e;
				}
				break;

			default:
				break;

		}

		return;

	}

	/**
	 * Confirms the other stations.
	 * <p>
	 *		  Exception is thrown if any station cannot be printed.
	 * @param[in] iPrinterStatePrinterStation Target station
	 * @exception PrinterStateException It is thrown when a printer cannot be
	 *						 used.
	 */
	protected void confirmConditionAllStation(int iPrinterStatePrinterStation)
		throws PrinterStateException {

		// It checks the Offline bit of ASB.
		boolean presence = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

		// When offline, the roll stations are checked.
		if (presence == true) {
			// The roll stations are consulted only while the offline bit is set. The target
			// station itself is skipped because confirmConditionSt already checked it.
			if (m_ReceiptState != null && 
				iPrinterStatePrinterStation != 0) {
				try {
					m_ReceiptState.confirmCondition();
				}
				catch (PrinterStateException e) {
					throw e;
				}

			}
			if (m_JournalState != null && 
				iPrinterStatePrinterStation != 2) {
				try {
					m_JournalState.confirmCondition();
				}
				catch (PrinterStateException e) {
					throw e;
				}
			}
		}
		// The slip is checked unless it is the target (1, 5 or 6). It receives the target station
		// number, not its own.
		if (m_CurrentSlipState != null &&
			iPrinterStatePrinterStation != 1 &&
			iPrinterStatePrinterStation != 6 &&
			iPrinterStatePrinterStation != 5){
			try {
				m_CurrentSlipState.confirmCondition(
					iPrinterStatePrinterStation);
			}
			catch (PrinterStateException e) {
				throw e;
			}

		}

	}

	/**
	 * When it is simply confirmed whether it is Offline, it is used.
	 * <p>
	 * @exception PrinterStateException The printer cannot be used.
	 * @see com.valvanix.upos.pntr.state.BaseCheckState
	 */
	public void confirmOffline() throws PrinterStateException {

		PrinterStateException printerSuccess = null;
		int iStationTmp = 0;

		// The station with the highest priority is used.
		if (m_SlipState != null) {
			iStationTmp = 1;
		}
		if (m_JournalState != null) {
			iStationTmp = 2;
		}
		if (m_ReceiptState != null) {
			iStationTmp = 0;
		}

		// The station is confirmed in an independent status.
		try {
			confirmOfflineIndependentStation(iStationTmp);
		}
		catch (PrinterStateException sSuccess) {
			if (sSuccess.getErrorCode() == 0 ||
			    sSuccess.getErrorCode() == 5004) {
				// Kept until the Offline bit of ASB is checked.
				printerSuccess = sSuccess;
			}
			else {
				// UPOS error
				throw sSuccess;
			}
		}

		// It checks the Offline bit of ASB.
		if (checkASB( m_iAsb, m_PrinterStateCapStruct.getASB_Offline())) {

			// The confirmation of Offline state of all stations is executed.
			if (m_ReceiptState != null) {
				try {
					m_ReceiptState.confirmCondition();
				}
				catch (PrinterStateException e) {
					throw e;
				}
			}
			if (m_JournalState != null) {
				try {
					m_JournalState.confirmCondition();
				}
				catch (PrinterStateException e) {
					throw e;
				}
			}
			// When offline, roll station errors come first, then a held independent error, then
			// power, then a plain offline. When online, a held 0 or 5004 is dropped.
			if (printerSuccess != null) {
				throw printerSuccess;
			}
			// The power supply state of the printer is confirmed.
			if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
			    m_PrinterStatePropStruct.getPowerState() == 2004) {
				throw new PrinterStateException(
					2004,
					"The power supply of the printer is off or the printer " +
					"is offline.");
			}
			throw new PrinterStateException(0, "The device is offline.");
		}

		// The power supply state of the printer is confirmed.
		if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
		    m_PrinterStatePropStruct.getPowerState() == 2004) {
			throw new PrinterStateException(
				2004,
				"The power supply of the printer is off or the printer is " +
				"offline.");
		}

	}

	/**
	 * Checks the details state of ASB.
	 * <p>
	 * @param iAsb ASB value
	 * @param iInkAsb Ink ASB value
	 * @exception PrinterStateException An error is set in the ASB.
	 * @see com.valvanix.upos.pntr.state.BaseCheckState
	 */
	public void checkDetailsOfASB(int iAsb, int iInkAsb) throws PrinterStateException {

		int iAsb_Offline = m_PrinterStateCapStruct.getASB_Offline();
		int iAsb_Cover = m_PrinterStateCapStruct.getASB_Cover();
		int iAsb_PaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iAsb_MechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
		int iAsb_CutterError = m_PrinterStateCapStruct.getASB_Autocutter();
		int iAsb_UnrecoverableError = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAsb_AutoRecoverableError = m_PrinterStateCapStruct.getASB_Automatically();
		m_PrinterStateCapStruct.getASB_JrnEnd();
		m_PrinterStateCapStruct.getASB_RecEnd();

		boolean bOffline = checkASB(iAsb, iAsb_Offline);
		boolean bCover = checkASB(iAsb, iAsb_Cover);
		boolean bPaperFeed = checkASB(iAsb, iAsb_PaperFeed);
		boolean bMechanical = checkASB(iAsb, iAsb_MechanicalError);
		boolean bCutter = checkASB(iAsb, iAsb_CutterError);
		boolean bUnrecoverable = checkASB(iAsb, iAsb_UnrecoverableError);
		boolean bAutoRecoverable = checkASB(iAsb, iAsb_AutoRecoverableError);

		// The cover flag, ink class and roll stations are updated before any exception, so they
		// reflect this ASB even when the method throws.
		if (m_PrinterStatePropStruct != null) {
			m_PrinterStatePropStruct.setCoverOpen(bCover);
		}

		if (m_InkState != null) {
			m_InkState.checkDetailsOfInkASB(iInkAsb, 0);
		}

		if (m_ReceiptState != null) {
			m_ReceiptState.checkDetailsOfASB(iAsb);
		}
		if (m_JournalState != null) {
			m_JournalState.checkDetailsOfASB(iAsb);
		}

		// The errors are reported in order of priority.
		if (bUnrecoverable) {
			throw new PrinterStateException(5001,
					"Unrecoverble error.");
		}

		if (bCutter) {
			throw new PrinterStateException(5002,
					"Cutter error.");
		}

		if (bMechanical) {
			throw new PrinterStateException(5003,
					"Mechanical error.");
		}

		if (bCover) {
			throw new PrinterStateException(201, "The cover is open.");
		}
		if (bPaperFeed) {
			throw new PrinterStateException(0, "Under paper feeding.");
		}

		if (bAutoRecoverable == true) {
			throw new PrinterStateException(5004,
					"Auto-recoverable error.");
		}
		if (bOffline) {
			throw new PrinterStateException(0, "The device is offline.");
		}
	}

	/**
	 * Check an independent state.
	 * <p>
	 *		  A station is confirmed in an independent status.
	 * @param[in] iStation Target station
	 * @exception PrinterStateException It is thrown when a printer cannot be
	 *						 used.
	 */
	protected void confirmOfflineIndependentStation(int iStation)
		throws PrinterStateException {

		// The checks run in a fixed order: power off (capability 2), firmware update, firmware
		// process, initialization, missing ASB, pending clear, stored error, cover, ink, paper
		// feed, auto-recoverable.
		if ((m_PrinterStateCapStruct.getCapPowerReporting() == 2) &&
		    m_PrinterStatePropStruct.getPowerState() == 2002) {
			throw new PrinterStateException(2002,
				"The power supply of the device is off.");
		}

		if (m_bFirmwareUpdate) {
			throw new PrinterStateException(5013,
					"Rewriting the firmware.");
		}
		else if (m_bFirmwareProcess) {
			throw new PrinterStateException(5014,
					"The printer is executing firmware process.");
		}
		else if (m_bInitializing) {
			throw new PrinterStateException(5010,
					"The printer is currently being initialized.");
		}
		else if ((!m_bGotASB) && (m_iAsb == -1)) {
			// This is reached only before the first ASB or after a 2002 power event. Event 1
			// clears m_bGotASB but keeps m_iAsb, so this block is skipped then.
			if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
				// The power supply state of the printer is confirmed.
				throw new PrinterStateException(
					2004,
					"The power supply of the printer is off or the printer " +
					"is offline.");
			}
			else if ((m_PrinterStateCapStruct.getCapPowerReporting() == 2) && 
				  	 (m_PrinterStatePropStruct.getPowerState() == 2003)) {
				// The power supply state of the printer is confirmed.
				throw new PrinterStateException(
					2004,
					"The power supply of the printer is off or the printer " +
					"is offline.");
			}
			else {
				throw new PrinterStateException(-2,
						"ASB had not been acquired.");
			}

		}

		// The marker is set by setClear(true) and dropped by setClear(false) or by a 0x25 status
		// message.
		if (m_lExecuteClearTime != 0) {
			if (m_lExecuteClearTime + 5000 > System.currentTimeMillis()) {
				throw new PrinterStateException(5011,
						"Deleting the data within the printer.");
			}
			m_lExecuteClearTime = 0;
		}

		int iError = m_PrinterStatePropStruct.getErrorState();
		if (iError == 5001) {
			throw new PrinterStateException(5001,
					"Unrecoverble error.");
		}
		else if (iError == 5002) {
			throw new PrinterStateException(5002,
					"Cutter error.");
		}
		// A mechanical error with the cover open is reported as cover open.
		else if (iError == 5003) {
			String msg = "Mechanical error.";
			if (m_ReceiptState != null) {
				// A receipt jam state of 1022 keeps code 5003 but changes the message.
				if (m_ReceiptState.getPaperJamState() == 1022) {
					msg = "The printer is jammed with a label form";
				}
			}
			if (m_PrinterStatePropStruct.getCoverOpen() == false) {
				throw new PrinterStateException(5003, msg);
			}
		}

		//The Cover State is confirmed.
		if (m_PrinterStatePropStruct.getCoverOpen()) {
			throw new PrinterStateException(201, "The cover is open.");
		}

		//Ink status is checked.
		if (m_InkState != null) {
			try {
				m_InkState.confirmCondition(iStation);
			}
			catch (PrinterStateException eInk) {
				throw eInk;
			}
		}

		//It is confirmed whether paperfeed is doing.
		if (m_PrinterStatePropStruct.getPaperFeed()) {
			int iErrorClass = 0;
			throw new PrinterStateException(iErrorClass, "Under paper feeding.");
		}

		// Auto-recoverable is checked last, so cover, ink and paper feed take precedence over it.
		if (iError == 5004) {
			throw new PrinterStateException(5004,
					"Auto-recoverable error.");
		}
	}

	/**
	 *	Add status update listener
	 * <p>
	 * Register a client with the default notify type.<br>
	 * <br>
	 * @param objListener Status update listener
	 * @exception IllegalParameterException Parameter error. One or more arguments specifies illegal values.
	 * @see com.valvanix.upos.pntr.state.StateListener
	 **/
	public synchronized void addStateListener(StateListener objListener)
	throws IllegalParameterException {

		addStateListener(objListener, m_iDefaultNotifyType, false);

	}

	/**
	 *	Add status update listener
	 * <p>
	 * Register a client when outputting a status update event.<br>
	 * <br>
	 * @param objListener Status update listener
	 * @param iNotifyType Notice type
	 * @param isFirstListener First listener flag
	 * @exception IllegalParameterException Parameter error. One or more arguments specifies illegal values.
	 * @see com.valvanix.upos.pntr.state.StateListener
	 **/
	public synchronized void addStateListener(StateListener objListener, int iNotifyType, boolean isFirstListener)
	throws IllegalParameterException {

		// Null check
		if (objListener == null) {
			throw new IllegalParameterException(1004, "objListener");
		}

		// The Vector and the Hashtable are created together and are never set back to null.
		if (m_vStateListener == null) {
			m_vStateListener = new Vector();
			m_hListenerNotifyType = new Hashtable();
		}

		// Synchronized so that registering and deleting do not conflict.
		synchronized (m_vStateListener) {
			// It is not registered
			if (m_vStateListener.contains(objListener) == false) {
				// An already registered listener keeps its first notify type; a second call with
				// another type changes nothing.
				Integer notifyType = new Integer(iNotifyType);
				// Front insertion matters because broadcasts run in Vector order, and the type-64
				// event in updateState goes only to the first matching listener.
				if (isFirstListener) {
					m_vStateListener.insertElementAt(objListener, 0);
				}
				else {
					// Keep the listener on the bottom.
					m_vStateListener.addElement(objListener);
				}
				m_hListenerNotifyType.put(objListener, notifyType);
			}
		}
	}

	/**
	 *	Delete status update listener
	 * <p>
	 * Delete a registered client.<br>
	 * <br>
	 * @param objListener Status update listener
	 * @exception IllegalParameterException Parameter error. One or more arguments specifies illegal values.
	 * @see com.valvanix.upos.pntr.state.StateListener
	 **/
	public synchronized void removeStateListener(StateListener objListener)
		throws IllegalParameterException {

		// Null check
		if (objListener == null) {
			throw new IllegalParameterException(1004, "objListener");
		}

		if (m_vStateListener == null) {
			return;
		}

		// Synchronized so that registering and deleting do not conflict.
		synchronized (m_vStateListener) {
			if ((m_vStateListener != null) &&
				m_vStateListener.contains(objListener)) {

				// The listener is removed from both collections, so neither delivery nor
				// isNeedNotifyState sees it afterward.
				m_vStateListener.removeElement(objListener);

				m_vStateListener.trimToSize();		// Shorten a vector if possible

				m_hListenerNotifyType.remove(objListener);

			}
		}

	}

	/**
	 * Analyzes a status message with a 0x37 header.
	 * @param data Notify information
	 * @exception IllegalParameterException Input parameter is illegal.
	 */
	public synchronized void analyze37Header(byte data[]) throws IllegalParameterException {

		// Length check (at least 3 bytes) and header check
		if (data.length < 3 || data[0] != 55) {
			// data[0] must be 55 (0x37). data[1] selects the handler, and each handler receives
			// the whole array.
			throw new IllegalParameterException(1004, "abyData");
		}

		switch (data[1]) {
		case 35:			// 0x23
			if (m_ReceiptState != null) {
				m_ReceiptState.analyze37Header(data);
			}
			break;

		case 37:			// 0x25
			// A 0x25 message ends a pending clear started by setClear(true).
			m_lExecuteClearTime = 0;
			break;

		case 69:			// 0x45
			{
				boolean currentPowerState = false;
				boolean batteryState = false;
				int iPowerState = 0;
				int iBatteryState = 0;

				// Retrieve power supply information.
				switch (data[2]) {
					// data[2] of 48 gives supply 1015 and 49 gives 1016. Any other value leaves
					// both supply and battery at 0.
					case 48:
						iPowerState = 1015;

						// Battery state
						if (data[3] == 52) {
							// With supply 1015, only data[3] of 52 (1020) or 48 to 51 (1021) are
							// told apart; other values leave the battery at 0.
							iBatteryState = 1020;
						}
						else if ((data[3] >= 48) && (data[3] <= 51)) {
							iBatteryState = 1021;
						}
						break;

					case 49:
						iPowerState = 1016;

						// Battery state
						switch (data[3]) {
							case 48:
								iBatteryState = 0;
								break;
							case 49:
								iBatteryState = 1017;
								break;
							case 50:
								iBatteryState = 1018;
								break;
							case 51:
								iBatteryState = 1019;
								break;
							default:
								break;
						}
						break;

					default:
						break;
				}

				// Each flag is raised only when its value changed, so notifyBatteryState reports
				// just the changed part.
				if (m_PrinterStatePropStruct.getPowerSupplyState() != iPowerState) {
					currentPowerState = true;
				}
				if (m_PrinterStatePropStruct.getBatteryState() != iBatteryState) {
					batteryState = true;
				}
				try {
					m_PrinterStatePropStruct.setPowerSupplyState(iPowerState);
					m_PrinterStatePropStruct.setBatteryState(iBatteryState);
				}
				catch (IllegalParameterException e) {
					throw e;
				}

				// Do a state notification.
				notifyBatteryState(currentPowerState, batteryState, null);

				break;
			}

		case 78:			// 0x4E
			if (m_CurrentSlipState != null) {
				m_CurrentSlipState.analyze37Header(data);
			}
			break;

		default:
			break;

		}
	}

	/**
	 * Set the ASB value in it.
	 * @param iAsb Notify information
	 */
	public synchronized void analyzeASB(int iAsb) {

		// This is set first, so later checks no longer report a missing ASB.
		m_bGotASB = true;

		int iAsb_Cover = m_PrinterStateCapStruct.getASB_Cover();
		int iAsb_PaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iAsb_MechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
		int iAsb_CutterError = m_PrinterStateCapStruct.getASB_Autocutter();
		int iAsb_UnrecoverableError = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAsb_AutoRecoverableError = m_PrinterStateCapStruct.getASB_Automatically();

		boolean bCover = checkASB(iAsb, iAsb_Cover);
		boolean bPaperFeed = checkASB(iAsb, iAsb_PaperFeed);
		boolean bMechanical = checkASB(iAsb, iAsb_MechanicalError);
		boolean bCutter = checkASB(iAsb, iAsb_CutterError);
		boolean bUnrecoverable = checkASB(iAsb, iAsb_UnrecoverableError);
		boolean bAutoRecoverable = checkASB(iAsb, iAsb_AutoRecoverableError);

		boolean bPrevCover = m_PrinterStatePropStruct.getCoverOpen();
		int iPrevErrorState = m_PrinterStatePropStruct.getErrorState();

		m_PrinterStatePropStruct.setCoverOpen(bCover);
		m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);

		// Unlike checkDetailsOfASB, cover and paper feed are not error states here. The stored
		// error is 5001, 5002, 5003 or 5004 by that priority, or 0 when none applies.
		int iError = 0;
		if (bUnrecoverable) {
			iError = 5001;
		}
		else if (bCutter) {
			iError = 5002;
		}
		else if (bMechanical) {
			iError = 5003;
		}
		else if (bAutoRecoverable) {
			iError = 5004;
		}

		try {
			m_PrinterStatePropStruct.setErrorState(iError);
		}
		catch (IllegalParameterException e) {
		}

		// At state, it is changed it and notified.
		if (bCover != bPrevCover) {
			// Notify the cover state to the ink state class.
			if (m_InkState != null) {
				m_InkState.setCoverStatus(bCover);
			}
			notifyCoverState(null);
		}

		// Cover and error are notified only on a change, compared against the values read before
		// this ASB was applied.
		if (iError != iPrevErrorState) {
			notifyErrorState(iError, null);
		}

		// It updates state of the class of classes of each station.
		if (m_JournalState != null) {
			// Stations are updated before m_iAsb is stored and before updatePropStruct, so the
			// property structure reads their new paper state. Only the current slip receives the
			// ASB.
			m_JournalState.analyzeASB(iAsb);
		}
		if (m_ReceiptState != null) {
			m_ReceiptState.analyzeASB(iAsb);
		}
		if (m_CurrentSlipState != null ) {
			m_CurrentSlipState.analyzeASB(iAsb);
		}

		m_iAsb = iAsb;

		updatePropStruct();

	}

	/**
	 * Checks whether the specified ASB bits are set.
	 * @param iAsb ASB value
	 * @param iPosition Bit position of ASB
	 * @return Is it a specified bit?
	 */
	protected boolean checkASB(int iAsb, int iPosition) {
		// A mask of 0 means the capability defines no such bit, so the condition is never
		// reported. All bits of the mask must be set: with mask 0x0C, an ASB of 0x04 gives false
		// and 0x0C gives true.
		if (iPosition == 0) {
			return false;
		}
		return ((iAsb & iPosition) == iPosition);
	}

	/**
	 * Set the Ink ASB value in it.
	 * @param iAsb Notify information
	 */
	public synchronized void analyzeInkASB(int iAsb) {
		if (m_InkState != null) {
			m_InkState.analyzeInkASB(iAsb);
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
		}

	}

	/**
	 *	Set the extended ASB value in the printer state class.
	 * <p>
	 * The printer information that cannot be acquired by standard
	 * ASB is transmitted to the class of each station.
	 * <p>
	 * @param iExtAsb Extended ASB
	 */
	public synchronized void analyzeExtASB(int iExtAsb) {

		m_iExtAsb = iExtAsb;

		// It gives information to all stations.
		if (m_JournalState != null) {
			m_JournalState.analyzeExtASB(iExtAsb);
		}
		if (m_ReceiptState != null) {
			m_ReceiptState.analyzeExtASB(iExtAsb);
		}
		if (m_CurrentSlipState != null) {
			m_CurrentSlipState.analyzeExtASB(iExtAsb);
		}

		updatePropStruct();

	}

	/**
	 * Power state notification is prohibited / permitted with this method.
	 * <p>
	 * Not used by this class.
	 * @param bPowerNotify power state notification
	 */
	public synchronized void setPowerNotify(boolean bPowerNotify) {

	}

	/**
	 * It takes note of power state in this class.
	 * <p>
	 * @param iPowerState power state
	 */
	public synchronized void analyzePowerState(int iPowerState) {

		int iPrinterEvent = iPowerState;

		m_iLastPowerState = iPowerState;

		if ((iPrinterEvent == 2002) || (iPrinterEvent == 1)) {

			// Reset the selection of the current slip instance
			if (m_CurrentSlipState != null) {

			try {
				m_CurrentSlipState.setSelect(-1);
			}
			catch (Exception e) {
			}
			}

			m_bGotASB = false;

			// Event 1 only resets the slip selection, m_bGotASB and the ink cover flag, then
			// returns. m_iAsb keeps its last value, and no power state is stored or notified.
			if (iPrinterEvent == 1) {
				if (m_InkState != null) {
					m_InkState.setCoverStatus(false);
				}
				return;
			}

			// Only event 2002 forgets the ASB value. Until analyzeASB runs again,
			// confirmOfflineIndependentStation reports a missing ASB or a power error.
			m_iAsb = -1;
		}

		// Convert the state to what the power reporting capability supports.
		if ((iPrinterEvent == 2002) || (iPrinterEvent == 2003)) {
			if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
				iPrinterEvent = 2004;
			}
		}
		else if (iPrinterEvent == 2004 &&
			m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
			iPrinterEvent = 2003;
		}

		// The converted value is stored even when power reporting is unsupported, so
		// notifyStatusUpdate can fall back to it while the property structure holds 0.
		m_iTempPowerState = iPrinterEvent;	// Notified at notifyStatusUpdate

		// With no power reporting, the value compared and stored below is always 0, so a real
		// power change is never recorded.
		if (m_PrinterStateCapStruct.getCapPowerReporting() == 0) {
			iPrinterEvent = 0;
		}

		// Is the change of power supply?
		if (m_PrinterStatePropStruct.getPowerState() != iPrinterEvent) {
			boolean bTransBatteryTrap = false;
			if (m_PrinterStatePropStruct.getPowerState() == 0) {
				bTransBatteryTrap = true;
			}

			// While the buzzer is active, offline states are not taken over.
			if (!m_bBuzzer || (iPrinterEvent != 2003 && iPrinterEvent != 2004)) {
				try {
					m_PrinterStatePropStruct.setPowerState(iPrinterEvent);
				}
				catch (IllegalParameterException e) {
				}

				// A change from the unknown state to online is not notified.
				if (!bTransBatteryTrap ||
				   ((iPrinterEvent != 2001) && (iPrinterEvent != 0))) {
					notifyPowerState(iPrinterEvent, null);
				}
			}
		}
	}

	/**
	 * Based on ASB and the state of the extended ASB, value of PrinterStatePropStruct is updated.
	 * <p>
	 *		  State of each station is confirmed.
	 */
	protected void updatePropStruct() {

		// It gets the state of each station.
		if (m_JournalState != null) {
			// A failed store ends the update and leaves later stations unchanged. Journal fills
			// index 2, receipt 0 and slip 1, matching notifyPaperState.
			try {
				m_PrinterStatePropStruct.setPaperState(
					2,
					m_JournalState.getPaperState());
			}
			catch (IllegalParameterException e) {
				return;
			}
		}
		if (m_ReceiptState != null) {
			try {
				m_PrinterStatePropStruct.setPaperState(
					0,
					m_ReceiptState.getPaperState());
			}
			catch (IllegalParameterException e) {
				return;
			}
		}
		if (m_CurrentSlipState != null) {
			try {
				m_PrinterStatePropStruct.setPaperState(
					1,
					m_CurrentSlipState.getPaperState());
			}
			catch (IllegalParameterException e) {
				return;
			}

			// Update the slip station.
			int iRet = m_CurrentSlipState.getSelect(1, m_bCalledService);
			try {
				m_PrinterStatePropStruct.setSlipSelect(iRet);
			}
			catch (IllegalParameterException e) {
				return;
			}
		}
	}

	/**
	 * Selects the station of the current slip.
	 * <p>
	 * @param[in] iSlipLineInstance Station of the slip
	 * @exception PrinterStateException Slip is not supported.
	 * @exception IllegalParameterException Input parameter is illegal.
	 * @see com.valvanix.upos.pntr.state.BaseSlipState
	 */
	public synchronized void setSlipSelect(int iSlipLineInstance)
		throws PrinterStateException, IllegalParameterException {

		// Interference check
		if (m_CurrentSlipState == null) {
			throw new PrinterStateException(-1, "Slip is not supported.");
		}

		try {
			m_CurrentSlipState.setSelect(iSlipLineInstance);
		}
		catch (PrinterStateException et) {
			throw et;
		}
		catch (IllegalParameterException ei) {
			throw ei;
		}

		updatePropStruct();
	}

	/**
	 * Selects the MICR station.
	 * <p>
	 * @param[in] iSlipLineInstance Station of the slip
	 */
	public synchronized void setMICRSelect(int iSlipLineInstance)
		throws PrinterStateException, IllegalParameterException {
		setSlipSelect(iSlipLineInstance);
	}

	/**
	 * Returns slip station.
	 * <p>
	 * @return Slip station, or -1 without a slip
	 */
	public int getMICRSelect() {
		int iResult = -1;

		// The latest state is being confirmed.
		if (m_CurrentSlipState != null) {
			// Station 6 is asked for MICR and station 5 for the check, the same numbers
			// confirmCondition treats as slip stations. Passing true requests the latest state.
			iResult = m_CurrentSlipState.getSelect(6, true);
		}
		return iResult;
	}

	/**
	 * It is specified at what station CD checks.
	 * <p>
	 * @param[in] iLineInstance Target station
	 * @exception PrinterStateException UPOS error
	 * @exception IllegalParameterException Input parameter is illegal.
	 */
	public synchronized void setCheckSelect(int iLineInstance)
		throws PrinterStateException, IllegalParameterException {
		setSlipSelect(iLineInstance);
	}

	/**
	 *  It is returned by which station CD does an operation.
	 * @return Instance of the slip station, or -1 without a slip
	 */
	public int getCheckSelect() {
		int iResult = -1;

		// The latest state is being confirmed.
		if (m_CurrentSlipState != null) {
			iResult = m_CurrentSlipState.getSelect(5, true);
		}
		return iResult;
	}

	/**
	 * Sets the CD check mode.
	 * <p>
	 * @param[in] iMode Check mode
	 * @exception PrinterStateException Slip is not supported.
	 * @exception IllegalParameterException Input parameter is illegal.
	 * @see com.valvanix.upos.pntr.state.BaseRollState
	 */
	public synchronized void setCheckMode(int iMode)
		throws PrinterStateException, IllegalParameterException {

		if (m_CurrentSlipState == null) {
			throw new PrinterStateException(-1, "Slip is not supported.");
		}

		try {
			m_CurrentSlipState.setCheckMode(iMode);
		}
		catch (PrinterStateException et) {
			throw et;
		}
		catch (IllegalParameterException ei) {
			throw ei;
		}
	}

	/**
	 * Get the present check mode.
	 * @return present check mode, or -1 without a slip
	 */
	public int getCheckMode() {
		int iType = -1;

		// The latest state is being confirmed.
		if (m_CurrentSlipState != null) {
			iType = m_CurrentSlipState.getCheckMode();
		}
		return iType;
	}

	/**
	 * It notifies what it is notified in event.
	 * <p>
	 * @param evt Notice initial
	 * @param iNotifyType Notify type
	 * @exception IllegalParameterException Input parameter is illegal.
	 * @see com.valvanix.upos.pntr.state.StateEvent
	 */
	public void updateState(StateEvent evt, int iNotifyType)
		throws IllegalParameterException {

		// Parameter check
		if (evt == null) {
			throw new IllegalParameterException(1004, "objEvent");
		}

		// Ink states are converted before they are notified.
		int iAllInk = evt.getState();

		// States 45 to 48 are printer-wide ink events. updateInkState turns each into one event
		// per present station.
		if (iAllInk == 45 ||
		    iAllInk == 47 ||
		    iAllInk == 46 ||
		    iAllInk == 48) {
			updateInkState(evt);
		}
		else if (evt.getEventType() == 2 && iAllInk == 5) {
			// An event of type 2 with state 5 goes to a single listener: the first one in Vector
			// order whose mask has bit 64.
			if (isNeedNotifyState(64)) {

				// Synchronized so that registering and deleting do not conflict.
				synchronized (m_vStateListener) {
					StateListener oneStateListener = null;
					int iNum = m_vStateListener.size();
					// Only the first listener registered for this type is notified.
					for (int i = 0; i < iNum; i++) {
						oneStateListener = (StateListener)m_vStateListener.get(i);
						Integer notifyType = (Integer)m_hListenerNotifyType.get(oneStateListener);
						if ((notifyType.intValue() & 64) == 64) {
							break;
						}
						oneStateListener = null;
					}
					if (oneStateListener != null) {
						notifyEvent(evt, oneStateListener, 64);
					}
				}
			}
		}
		else {
			notifyEvent(evt, iNotifyType);
		}

		// Update the ink and property structures.
		if (evt.getEventType() == 1) {

			// After a type 1 event, the cached ink structure and the property structure are
			// refreshed, even when the event was an ink event.
			if (m_InkState != null) {
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}

			updatePropStruct();
		}
	}

	/**
	 * It notifies what it is notified in event.
	 * <p>
	 * @param evt Notice initial
	 * @exception IllegalParameterException Input parameter is illegal.
	 * @see com.valvanix.upos.pntr.state.StateEvent
	 */
	public void updateState(StateEvent evt)
		throws IllegalParameterException {

		// Parameter check
		if (evt == null) {
			throw new IllegalParameterException(1004, "objEvent");
		}

		// Ink states are converted before they are notified.
		int iAllInk = evt.getState();

		if (iAllInk == 45 ||
		    iAllInk == 47 ||
		    iAllInk == 46 ||
		    iAllInk == 48) {
			updateInkState(evt);
		}
		else {
			// This form passes no notify type, so every listener receives the event without mask
			// filtering.
			notifyEvent(evt, null);
		}

		// Update the ink and property structures.
		if (evt.getEventType() == 1) {

			if (m_InkState != null) {
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}

			updatePropStruct();
		}
	}

	/**
	 * Converts an ink event into the state of each station and notifies it.
	 * <p>
	 * @param evt Notice initial
	 * @exception IllegalParameterException Input parameter is illegal.
	 * @see com.valvanix.upos.pntr.state.StateEvent
	 */
	protected void updateInkState(StateEvent evt)
		throws IllegalParameterException {

		// Parameter check
		if (evt == null) {
			throw new IllegalParameterException(1004, "objEvent");
		}

		// Without a listener holding bit 2, nothing is sent and the event keeps its original
		// state.
		if (isNeedNotifyState(2) == false) {
			return;
		}

		int iJrn = 44;
		int iRec = 48;
		int iSlp = 52;

		// Determine an output status.
		int iAllInk = evt.getState();

		switch (iAllInk) {

			case 45:
				iJrn = 41;
				iRec = 45;
				iSlp = 49;
				break;

			case 46:
				iJrn = 42;
				iRec = 46;
				iSlp = 50;
				break;

			case 47:
				iJrn = 43;
				iRec = 47;
				iSlp = 51;
				break;

			case 48:
				iJrn = 44;
				iRec = 48;
				iSlp = 52;
				break;

			default:
				throw new IllegalParameterException(1004,
					"iState(" + iAllInk + ")");
		}

		// Output a state.
		if (m_JournalState != null) {
			// The same event object is changed and sent once per station. A listener keeping it
			// sees the last state set, and the caller's event ends with the last station's value.
			evt.setState(iJrn);
			notifyEvent(evt, 2);
		}
		if (m_ReceiptState != null) {
			evt.setState(iRec);
			notifyEvent(evt, 2);
		}
		if (m_CurrentSlipState != null ) {
			evt.setState(iSlp);
			notifyEvent(evt, 2);
		}

	}

	/**
	 *	The asynchronous output designation attribute is set.
	 * <p>
	 * @param bAsyncMode Asynchronous mode
	 */
	public void setAsyncOutput(boolean bAsyncMode) {

		// The current async attribute is replaced.
		m_bAsyncMode = bAsyncMode;

	}

	/**
	 *	The asynchronous output designation attribute for EJ is set.
	 * <p>
	 * @param bAsyncMode Asynchronous mode
	 */
	public void setEJAsyncOutput(boolean bAsyncMode) {

		// The current async attribute is replaced.
		m_bEJAsyncMode = bAsyncMode;

	}

	/**
	 *	The asynchronous output state is acquired.
	 * <p>
	 * @return Asynchronous mode
	 */
	public boolean getAsyncOutputStatus() {

		return m_bAsyncMode;
	}

	/**
	 *	The asynchronous output state for EJ is acquired.
	 * <p>
	 * @return Asynchronous mode
	 */
	public boolean getEJAsyncOutputStatus() {

		return m_bEJAsyncMode;
	}

	/**
	 * Set Clear ASB in it.
	 * @param bClear Notify information
	 */
	public void setClear(boolean bClear) {
		if (bClear) {
			// The time is read by confirmOfflineIndependentStation; 0 means no clear is pending.
			m_lExecuteClearTime = System.currentTimeMillis();
		}
		else {
			m_lExecuteClearTime = 0;
		}
	}

	/**
	 * Sets the form control mode of the current slip.
	 * @param iMode Form control mode
	 */
	public void setFormControlMode(int iMode) {

		if (m_CurrentSlipState != null) {
			m_CurrentSlipState.setFormControlMode(iMode);
		}

	}

	//------------------------------------------------------------------------
	// Method
	//------------------------------------------------------------------------

	/**
	 * It sets FirmwareProcess to true.
	 */
	public void startFirmwareProcess(){
		m_bFirmwareProcess = true;
	}

	/**
	 * It sets FirmwareProcess to false.
	 */
	public void endFirmwareProcess(){
		m_bFirmwareProcess = false;
	}

	/**
	 * It sets FirmwareUpdate to true.
	 */
	public void startFirmwareUpdate(){
		m_bFirmwareUpdate = true;
	}

	/**
	 * It sets FirmwareUpdate to false.
	 */
	public void endFirmwareUpdate(){
		m_bFirmwareUpdate = false;
	}

	/**
	 * Checks whether any listener is registered for the notify type.
	 * <p>
	 */
	protected boolean isNeedNotifyState(int iType) {
		if (m_hListenerNotifyType == null || m_hListenerNotifyType.isEmpty()) {
			return false;
		}

		// Synchronized so that registering and deleting do not conflict.
		synchronized (m_hListenerNotifyType) {
			Enumeration enm = m_hListenerNotifyType.elements();
			boolean bNotify = false;
			int iNum = 0;
			while (enm.hasMoreElements()) {
				try {
					iNum = ((Integer)enm.nextElement()).intValue();
				}
				catch (Exception e) {
					// A value that is not an Integer makes the whole check report false.
					return false;
				}
				// Unlike delivery, this test needs every bit of iType in a single mask. iType 2
				// matches masks 2 or 3, while a combined iType 6 matches only a mask holding both
				// 2 and 4.
				if ((iType & iNum) == iType) {
					bNotify = true;
					break;
				}
			}
			return bNotify;
		}
	}

	/**
	 * Sets the buzzer flag. When it is turned off, a held offline power state is notified.
	 */
	public void setBuzzer(boolean bSet) {
		// Only the change from on to off releases a held 2003 or 2004 and clears
		// m_iLastPowerState. notifyPowerState converts the value for the capability, and the
		// property structure keeps its earlier power state.
		if (m_bBuzzer != bSet && bSet == false) {
			// Notify the held power state.
			if (m_iLastPowerState == 2003 ||
				m_iLastPowerState == 2004) {
				notifyPowerState(m_iLastPowerState, null);
			}
			m_iLastPowerState = 0;
		}
		m_bBuzzer = bSet;
	}
}
