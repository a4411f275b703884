/*
 * Tracks when data sent to the printer has actually been printed by asking it for a status
 * response after output. The analyzer passed to open reports back through notifyID and
 * notifyStateResponse, which move the printed and error markers and wake any thread blocked in
 * waitEndOfPrint on m_objLockPrinted. close unregisters from the analyzer before the base class
 * closes, so no callbacks arrive after that.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import jpos.JposException;
import com.valvanix.upos.pntr.io.CommonOutputToPrinter;

public class OutputToPrinterForGSR extends CommonOutputToPrinter implements BaseOutputResponse {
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
	 * The same bytes are returned for every id, so a response cannot tell which job it answers;
	 * notifyID therefore credits everything transmitted so far.
	 */
	protected byte[] getResponseCommand(int id) {
		return new byte[] { 0x1d, 0x72, (byte) 0x01 };
	}

	/**
	 * Returns true only when the printed marker reaches last_id; reaching it through the error
	 * marker or running out of time both give false. For example, with a timeout of 1000 ms and a
	 * wake-up after 300 ms, the next wait is 700 ms.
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
			// The id argument is ignored, for the reason given at getResponseCommand.
			m_iLastPrintedID = m_iLastTransmitID;

			m_objLockPrinted.notify();
		}
	}

	public void notifyStateResponse(int state) {
		synchronized (m_objLockPrinted) {
			synchronized (m_objLockTransmitted) {

				// State 1 marks everything transmitted as both failed and power-on, releasing
				// waiters on both locks at once.
				if (state == 1) {
					m_iLastErrorID = m_iLastTransmitID;
					m_iLastPowerONID = m_iLastTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
					return;
				}

				// For any other state, the error check on the current stations decides whether
				// waiters are released as failed.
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
