/*
 * Adds to ScanningControl a pre-scan step and a wait for the printer's information reply that can
 * be canceled. preScanImage sends a fixed command, waits up to 10000 ms and accepts only a reply
 * with '@' at index 5. The two-argument waitInformationResponse waits on m_objWaitInfo and, while
 * it waits, checks the pre-scan cancel flag and, when a check state is given, the printer
 * condition. setPreScanCancel sets the flag under that same monitor and wakes the waiter.
 */
package com.valvanix.upos.check.scan;

import com.valvanix.upos.pntr.state.BaseCheckState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;

public class ScanningControl_191 extends ScanningControl implements BaseScanningControl_191 {

	protected volatile boolean m_bPreScanCancel = false;

	public ScanningControl_191() {
		super();
	}

	protected void preScanImage() throws ScanException {
		// TS-4200 0x1D, 0x28, 0x47, 0x02, 0x00, 0x43, 0x30	
		byte[] abyCommand = {0x1D, 0x28, 0x47, 0x02, 0x00, 0x43, 0x30};

		initializeWaitInformation(1);

		outputData(abyCommand, true, true);
		// TS-4200 0x1D, 0x28, 0x47, 0x02, 0x00, 0x43, 0x40
		byte[] abyResponse = waitInformationResponse(10000L);

		// No reply means the wait ended empty. If the cancel flag is set, it is reset and the
		// result is reported as not inserted; otherwise it is a timeout.
		if (abyResponse == null) {
			// pre-scan is canceled
			if (m_bPreScanCancel == true) {
				m_bPreScanCancel = false;
				throw new ScanException(ScanConst.CHECK_EXCEPTION_NOT_INSERT);
			}
			throw new ScanException(ScanConst.CHECK_EXCEPTION_TIMEOUT);
		}
		// The length is checked first so that index 5 is never read out of bounds; a reply of six
		// or more bytes with 0x40 at index 5 passes.
		if (abyResponse.length < 6 || abyResponse[5] != (byte)'@') {
			throw new ScanException(ScanConst.CHECK_EXCEPTION_RESPONSE_ERROR, "Failed prescanning.");
		}
	}

	/**
	 * Waits until m_abyInfoData is set, stopping once fewer than 50 ms remain. When a check state
	 * is given, the wait is set to 100 ms so that cancel and printer state are polled about every
	 * 100 ms, and each poll can wait the full 100 ms even when less time remains.
	 */
	protected byte[] waitInformationResponse(long lTimeout, BaseCheckState objCheckState) throws ScanException {
		byte[] abyData = null;
		long lTime = System.currentTimeMillis();
		long lRemain = lTimeout;

		synchronized (m_objWaitInfo) {
			while (m_abyInfoData == null) {
				// 残り時間を計算
				lRemain = lTimeout - (System.currentTimeMillis() - lTime);
				if (lRemain < 50) {
					// 50ms未満ならループを抜ける
					break;
				}
				// 原稿読取中止をチェック
				if (m_bPreScanCancel == true) {
					// In check mode 1 a cancel is reported as not inserted; in any other mode, or
					// with no state, it becomes code 2.
					if (objCheckState != null 
							&& objCheckState.getCheckMode() == 1) {
						throw new ScanException(ScanConst.CHECK_EXCEPTION_NOT_INSERT);
					} else {
						throw new ScanException(2, "Canceled by Pullout");
					}
				}
				// プリンター状態をチェック
				if (objCheckState != null) {
					try {
						// An IllegalParameterException is ignored and polling goes on; a
						// PrinterStateException ends the wait as an inner-state ScanException.
						objCheckState.confirmCondition(5);
					} catch (IllegalParameterException e) {
					} catch (PrinterStateException e) {
						throw new ScanException(ScanConst.CHECK_EXCEPTION_INNER_STATE, e);
					}
					lRemain = 100;
				}
				try {
					m_objWaitInfo.wait(lRemain);
				} catch (InterruptedException e) {
					// Restores the interrupt status and returns whatever info data is present,
					// which may be null.
					Thread.currentThread().interrupt();
					break;
				}
			}
			abyData = m_abyInfoData;
		}
		
		return abyData;
	}

	/**
	 * The notify makes the waiter see the new flag at once instead of after its current wait ends.
	 */
	public void setPreScanCancel(boolean bCanceled) {
		synchronized (m_objWaitInfo) {
			m_bPreScanCancel = bCanceled;
			m_objWaitInfo.notify();
		}
	}

}
