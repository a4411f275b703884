/*
 * Matches print completion to individual jobs by embedding a job id in each status request and
 * waiting until the printer's reply carries that id. Output calls set m_bAsyncOutput, which
 * decides whether the two-argument waitEndOfPrint blocks. A wait publishes the stations to check
 * in m_aiCheckErrorStationIndex so that notifyStateResponse, called by the analyzer, can turn a
 * device error into a released waiter. notifyID advances the printed marker and forwards the id to
 * an optional chained response object; getError then builds the exception a caller reports after a
 * failed wait.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import jpos.JposConst;
import jpos.JposException;
import com.valvanix.upos.pntr.io.CommonOutputToPrinter;

public class OutputToPrinterForProcessID extends CommonOutputToPrinter implements BaseOutputToPrinterForID, BaseOutputResponse {
	protected BaseOutputResponse m_OutputResponse = null;
	/**
	 * Non-null only while a thread is inside waitEndOfPrint; notifyStateResponse uses it to decide
	 * whether to check for errors on the waited stations.
	 */
	protected int m_aiCheckErrorStationIndex[] = null;
	boolean m_bAsyncOutput = false;

	public BaseOutputResponse getOutputResponse() {
		return m_OutputResponse;
	}

	public void open(BasePortControl p_PortControl, BaseAccessToService p_AccessToService,
			BasePrinterResponseAnalyzer p_ResponseAnalyzer) {
		super.open(p_PortControl, p_AccessToService);
		// An analyzer already attached is kept, so a second open does not redirect its callbacks.
		if ((m_ResponseAnalyzer == null) && (p_ResponseAnalyzer != null)) {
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
	 * Sets the flag and sends under the same object lock, so a concurrent synchronous call cannot
	 * switch the mode midway; while the flag is set, the two-argument waitEndOfPrint returns at
	 * once.
	 */
	public synchronized void asyncOutputToPrinter(OutputDataStruct p_OutputData) throws JposException {
		m_bAsyncOutput = true;
		super.outputToPrinter(p_OutputData);
	}

	public synchronized void outputToPrinter(OutputDataStruct p_OutputData) throws JposException {
		m_bAsyncOutput = false;
		super.outputToPrinter(p_OutputData);
	}

	public void setOutputResponse(BaseOutputResponse p_OutputResponse) {
		m_OutputResponse = p_OutputResponse;
	}

	protected byte[] getResponseCommand(int id) {
		byte[] bytes = { 0x1D, 0x28, 0x48, 0x06, 0x00, 0x30, 0x30, 0x20, 0x20, 0x20, 0x20 };

		// Writes the id in base 95 as four digits on top of 0x20, for example id 100 gives 5 and
		// 1, so bytes 10 and 9 become 0x25 and 0x21 and bytes 7 and 8 stay 0x20. Ids repeat after
		// 95^4 = 81450625.
		int id1 = id % 95;
		int id2 = (id / 95) % 95;
		int id3 = (id / 9025) % 95;
		int id4 = (id / 857375) % 95;

		bytes[10] += id1;
		bytes[9] += id2;
		bytes[8] += id3;
		bytes[7] += id4;
		return bytes;
	}

	public boolean waitPrinted(int aiStationIndex[], int last_id, long timeout) {
		return waitEndOfPrint(aiStationIndex, last_id, timeout);
	}

	/**
	 * A pending device error is recovered and returned. With no such error, failure code 5009 is
	 * chosen when the last power-on marker equals the current transmit id, and otherwise the
	 * timeout failure 1007.
	 */
	public JposException getError(int aiStationIndex[]) {
		JposException objError = null;

		try {
			checkError(aiStationIndex);
		} catch (JposException error) {
			recoverError(error);
			objError = error;
		}
		if (objError == null) {
			if (m_iLastPowerONID == m_iTransmitID) {
				objError = m_UPOSExceptionCreator.createJposException(JposConst.JPOS_E_FAILURE, 5009, "", null);
			} else {
				objError = m_UPOSExceptionCreator.createJposException(JposConst.JPOS_E_FAILURE, 1007,
						"It could not complete output within the specified period.", null);
			}
		}
		return objError;
	}

	protected boolean waitEndOfPrint(int last_id, long timeout) {
		if (m_bAsyncOutput == true) {
			return true;
		}
		return waitEndOfPrint(m_aiStationIndex, last_id, timeout);
	}

	/**
	 * With a timeout of zero or less, the loop skips the wait and then breaks, giving a single
	 * check of the markers.
	 */
	protected boolean waitEndOfPrint(int[] aiCheckStationIndex, int last_id, long timeout) {
		long wait_time = timeout;
		long start_time = System.currentTimeMillis();
		synchronized (m_objLockPrinted) {
			m_aiCheckErrorStationIndex = aiCheckStationIndex;
			while ((m_iLastPrintedID < last_id) && (m_iLastErrorID < last_id)) {
				try {
					if (wait_time > 0) {
						m_objLockPrinted.wait(wait_time);
					}
				} catch (InterruptedException e) {
				}
				wait_time = timeout - (System.currentTimeMillis() - start_time);
				if (wait_time <= 0) {
					break;
				}
			}
			// Cleared before returning so that later state responses stop checking stations nobody
			// is waiting on.
			m_aiCheckErrorStationIndex = null;
			if (m_iLastPrintedID >= last_id) {
				return true;
			}
			return false;
		}
	}

	public void notifyID(int id) {
		synchronized (m_objLockPrinted) {
			m_iLastPrintedID = id;
			m_objLockPrinted.notify();
		}
		// Forwarded outside the lock, so a chained response that blocks cannot hold up waiters on
		// m_objLockPrinted.
		if (m_OutputResponse != null) {
			m_OutputResponse.notifyID(id);
		}
	}

	public void notifyStateResponse(int state) {
		synchronized (m_objLockPrinted) {
			synchronized (m_objLockTransmitted) {

				// Taken before any change; both checks below compare against the error marker as
				// it was on entry.
				int id = m_iLastErrorID;

				if (state == 1) {
					m_iLastErrorID = m_iTransmitID;
					m_iLastPowerONID = m_iTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
					return;
				}
				// Checks the current output stations only if the error marker is behind the last
				// transmitted id, and on error wakes the transmit waiter.
				if (id < m_iLastTransmitID) {
					try {
						if (m_aiStationIndex != null) {
							checkError(m_aiStationIndex);
						}
					} catch (JposException e) {
						m_iLastErrorID = m_iLastTransmitID;
						m_objLockTransmitted.notify();
						recoverError(e);
					}
				}

				if (m_aiCheckErrorStationIndex == null) {
					return;
				}

				// The error marker is raised to at least m_iTransmitID, never lowered, before the
				// print waiter is woken.
				if (id < m_iTransmitID) {
					try {
						checkError(m_aiCheckErrorStationIndex);
					} catch (JposException e) {
						if (m_iLastErrorID < m_iTransmitID)
							m_iLastErrorID = m_iTransmitID;
						m_objLockPrinted.notify();
						recoverError(e);
					}
				}
			}
		}
	}
}
