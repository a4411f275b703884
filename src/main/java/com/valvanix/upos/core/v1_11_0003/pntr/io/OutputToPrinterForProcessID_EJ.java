/*
 * Matches print completion to individual jobs over CommonOutputToPrinterAndEJ by placing a base-95
 * job id in each status request and comparing replies against it. Synchronous output waits in
 * waitEndOfPrint on m_objLockPrinted, while asynchronous output sets m_bAsyncOutput so that the
 * two-argument wait returns at once. The analyzer calls notifyID and notifyStateResponse, which
 * move the printed and error markers, check the stations a waiter registered, and forward ids to
 * an optional chained response.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import jpos.JposConst;
import jpos.JposException;

public class OutputToPrinterForProcessID_EJ extends CommonOutputToPrinterAndEJ implements BaseOutputToPrinterForID_EJ, BaseOutputResponse {
	protected BaseOutputResponse m_OutputResponse = null;
	protected int m_aiCheckErrorStationIndex[] = null;
	boolean m_bAsyncOutput = false;

	public BaseOutputResponse getOutputResponse() {
		return m_OutputResponse;
	}

	public void open(BasePortControl p_PortControl, BaseAccessToService p_AccessToService,
			BasePrinterResponseAnalyzer p_ResponseAnalyzer) {
		super.open(p_PortControl, p_AccessToService);
		// Unlike OutputToPrinterForProcessID, any non-null analyzer replaces the one already
		// attached.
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
	 * The flag and the send happen under one object lock, so a synchronous call on the same object
	 * cannot switch the mode between them.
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

	/**
	 * Four base-95 digits of the id are added to 0x20 in bytes 7 to 10, most significant first.
	 * For example, id 9025 gives digits 0,1,0,0, so byte 8 becomes 0x21.
	 */
	protected byte[] getResponseCommand(int id) {
		byte[] bytes = { 0x1D, 0x28, 0x48, 0x06, 0x00, 0x30, 0x30, 0x20, 0x20, 0x20, 0x20 };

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
	 * A current device error is recovered and returned as is. Otherwise the result is code 5009
	 * when the power-on marker matches m_iTransmitID, or else the timeout failure 1007.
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
	 * The stations are registered for error checks only for the length of the wait. Both an error
	 * reaching last_id and the deadline end the loop, but only the printed marker gives true.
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
			m_aiCheckErrorStationIndex = null;
			if (m_iLastPrintedID >= last_id) {
				return true;
			}
			return false;
		}
	}

	public void notifyID(int id) {
		synchronized (m_objLockPrinted) {
			// Stores the reported id directly, so replies must arrive with rising ids for waits to
			// be released in order.
			m_iLastPrintedID = id;
			m_objLockPrinted.notify();
		}
		if (m_OutputResponse != null) {
			m_OutputResponse.notifyID(id);
		}
	}

	public void notifyStateResponse(int state) {
		synchronized (m_objLockPrinted) {
			synchronized (m_objLockTransmitted) {

				// A snapshot of the error marker, so both checks below compare against its value
				// on entry.
				int id = m_iLastErrorID;

				if (state == 1) {
					m_iLastErrorID = m_iTransmitID;
					m_iLastPowerONID = m_iTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
					return;
				}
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

				// With no waiter registered, only the transmit-side check above is done.
				if (m_aiCheckErrorStationIndex == null) {
					return;
				}

				if (id < m_iTransmitID) {
					try {
						checkError(m_aiCheckErrorStationIndex);
					} catch (JposException e) {
						// The error marker is only ever raised here, so an error already recorded
						// further ahead is kept.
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
