/*
 * Tracks print completion through a status response on top of CommonOutputToPrinterAndEJ, with the
 * same logic as OutputToPrinterForGSR. Callbacks from the analyzer passed to open update the
 * printed and error markers under m_objLockPrinted and wake the thread in waitEndOfPrint. close
 * detaches from the analyzer before the base close runs.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import jpos.JposException;

public class OutputToPrinterForGSR_EJ extends CommonOutputToPrinterAndEJ implements BaseOutputResponse {
	public void open(BasePortControl p_PortControl, BaseAccessToService p_AccessToService,
			BasePrinterResponseAnalyzer p_ResponseAnalyzer) {
		super.open(p_PortControl, p_AccessToService);
		if (p_ResponseAnalyzer != null) {
			m_ResponseAnalyzer = p_ResponseAnalyzer;
			m_ResponseAnalyzer.setOutputResponse(this);
		}
	}

	public void close() {
		if (m_ResponseAnalyzer != null) {
			m_ResponseAnalyzer.setOutputResponse(null);
			m_ResponseAnalyzer = null;
		}
		super.close();
	}

	/**
	 * This is a fixed request that carries no id, so completion cannot be matched to a particular
	 * job.
	 */
	protected byte[] getResponseCommand(int id) {
		return new byte[] { 0x1d, 0x72, (byte) 0x01 };
	}

	/**
	 * Waits until the printed or error marker reaches last_id or the timeout runs out, recomputing
	 * the remaining time after each wake-up. Only the printed marker makes the result true.
	 */
	protected boolean waitEndOfPrint(int last_id, long timeout) {
		long wait_time = timeout;
		long start_time = System.currentTimeMillis();
		synchronized (m_objLockPrinted) {
			while ((m_iLastPrintedID < last_id) && (m_iLastErrorID < last_id) && (wait_time > 0)) {
				try {
					m_objLockPrinted.wait(wait_time);
				} catch (InterruptedException e) {
				}
				wait_time = timeout - (System.currentTimeMillis() - start_time);
				if (wait_time <= 0) {
					break;
				}
			}
			if (m_iLastPrintedID >= last_id) {
				return true;
			}
			return false;
		}
	}

	public void notifyID(int id) {
		synchronized (m_objLockPrinted) {
			// The id argument is ignored: whatever has been transmitted is treated as printed.
			m_iLastPrintedID = m_iLastTransmitID;

			m_objLockPrinted.notify();
		}
	}

	public void notifyStateResponse(int state) {
		synchronized (m_objLockPrinted) {
			synchronized (m_objLockTransmitted) {

				// State 1 sets the error and power-on markers to the last transmitted id and wakes
				// both waiters.
				if (state == 1) {
					m_iLastErrorID = m_iLastTransmitID;
					m_iLastPowerONID = m_iLastTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
					return;
				}

				// A JposException from checkError marks the transmitted data as failed, so a
				// pending waitEndOfPrint returns false.
				try {
					if (m_aiStationIndex != null) {
						checkError(m_aiStationIndex);
					}
				} catch (JposException e) {
					m_iLastErrorID = m_iLastTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
				}

			}
		}
	}
}
