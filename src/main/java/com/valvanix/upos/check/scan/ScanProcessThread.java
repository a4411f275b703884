/*
 * Runs a worker thread that builds a scanned document from packets handed over by another thread
 * through setPacketData. The two threads share m_objWaitData as their monitor and use the
 * received, canceled and error flags as their handshake. Callers must run initializeThread, then
 * startThread, then startScan for each scan, and stopThread cancels the scan and releases the
 * process. The BaseScanProcess handles each packet, and its return value decides whether reading
 * goes on. When the loop ends, the thread finishes the scan by retrying endScanProcess and reports
 * any cancellation.
 */
package com.valvanix.upos.check.scan;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

public class ScanProcessThread extends CommonThread {
	
	// 内部プロセス接続オブジェクト
	protected BaseScanProcess m_objProcess = null; 
	// 原稿読取中フラグ
	protected volatile boolean m_bScanning = false;
	// パケットタイムアウト時間[ms]
	protected int m_iPacketTimeout = 5000;
	// 原稿読取コマンド送信後の最初のデータの受信タイムアウト時間[ms]
	protected int m_iFirstTimeout = 80000;
	// データの受信タイムアウト時間[ms]
	protected int m_iReadTimeout = 80000;

	/**
	 * Monitor shared by setPacketData, cancelScan and waitAndGetPacketData; it is null until
	 * initializeThread runs, and synchronizing on null throws NullPointerException.
	 */
	protected Object m_objWaitData = null;
	// 受信完了データ
	protected byte[] m_abyReceivedData = null;
	// データを受信したフラグ
	protected volatile boolean m_bReceived = false;
	// 原稿読取中止フラグ
	protected volatile boolean m_bCanceled = false;
	// 原稿読取エラーフラグ
	protected volatile boolean m_bError = false;
	// スレッド多重起動防止フラグ
	protected boolean m_bStartThread = false;

	public ScanProcessThread() {
		super();
	}

	public void initializeThread(BaseScanProcess objProcess) {
		m_objProcess = objProcess;
		m_objWaitData  = new Object();
	}

	public void startThread() {
		start();
		// suspend状態スレッド実行
		suspendThread();
		// 多重起動阻止フラグセット
		m_bStartThread = true;
	}

	/**
	 * The first timeout takes effect at the next startScan, which copies it into m_iReadTimeout.
	 */
	public void setTimeout(int iFirstTimeout, int iPacketTimeout) {
		m_iFirstTimeout = iFirstTimeout;
		m_iPacketTimeout = iPacketTimeout;
	}

	public void stopThread() {
		cancelScan();
		super.stopThread();
		m_objWaitData = null;
		m_objProcess = null;
	}

	// ACKによるデータ受信通知
	public void setPacketData(byte[] abyData, boolean bError) {
		// 原稿読取中でない場合、即リターン
		if (m_bScanning == false) return;

		// All three fields are set and notify is called under the monitor, so the waiting worker
		// wakes and sees the data and the error flag together; packets that arrive while no scan
		// runs are dropped by the check above.
		synchronized (m_objWaitData) {
			m_abyReceivedData = abyData;
			m_bError = bError;
			m_bReceived = true;
			m_objWaitData.notify();
		}
	}

	/**
	 * Returns quietly if a scan is already running. If startScanProcess fails, cancelScan wakes
	 * the resumed worker, which then ends its loop through the cancel path before the exception is
	 * rethrown.
	 */
	public void startScan(ScanSettingStruct objSettings) throws ScanException {
		if (m_bScanning == true) return;
		m_bScanning = true;
		m_bCanceled = false;
		m_bError = false;
		m_bReceived = false;
		m_iReadTimeout = m_iFirstTimeout;
		resumeThread();
		try {
			m_objProcess.startScanProcess(objSettings);
		} catch (ScanException e) {
			cancelScan();
			throw e;
		}
	}

	public void cancelScan() {
		synchronized (m_objWaitData) {
			m_bCanceled = true;
			m_objWaitData.notify();
		}
	}

	public synchronized boolean isScanning() {
		return m_bScanning;
	}

	/**
	 * Returns data only when it was received and not canceled, and null on timeout or cancel. For
	 * example, with a 5000 ms timeout, a wake-up at 4960 ms leaves a remainder of 40, below 50, so
	 * the loop stops. An interrupt is ignored, and the wait resumes with the remainder recomputed.
	 */
	protected byte[] waitAndGetPacketData() {
		byte[] abyData = null;
		long lTime = System.currentTimeMillis();
		long lTimeout = m_iReadTimeout;
		long lRemain = lTimeout;

		synchronized (m_objWaitData) {
			while (m_bReceived == false && m_bCanceled == false) {
				// 残り時間を計算
				lRemain = lTimeout - (System.currentTimeMillis() - lTime);
				if (lRemain < 50) {
					// 50ms未満ならループを抜ける
					break;
				}
				try {
					m_objWaitData.wait(lRemain);
				} catch (InterruptedException e) {
				}
			}
			if (m_bReceived == true && m_bCanceled == false) {
				// データ受信したので受信データを戻り値にセット
				abyData = m_abyReceivedData;
			}
		}

		return abyData;
	}

	/**
	 * 原稿データ受信スレッド処理<br>
	 *<br>
	 * 処理概要:<br>
	 * ・スレッドがsuspend状態であることが必要<br>
	 * ・ACK受信ハンドラからACK単位のデータとエラーフラグがセットされる<br>
	 * ・メインメソッドはそれらを受け取り、原稿データの組み立てを行っていく<br>
	 * ・メインメソッドはデータ受信タイムアウトの監視も行う<br>
	 */
	protected void threadProcess() {
		// 多重起動阻止チェック
		if (m_bStartThread == false) return;

		int iLength = 0;
		byte[] abyData = null;

		while (m_bScanning == true) {
			abyData = waitAndGetPacketData();
			if (m_bScanning == true) {
				// Null data without an error flag means a timeout or a cancel; a timeout is also
				// marked canceled, so notifyCanceled fires after notifyReceiveTimeout.
				if (abyData == null && m_bError == false) {
					// タイムアウトまたはキャンセルした
					if (m_bCanceled == false) {
						m_bCanceled = true;
						m_objProcess.notifyReceiveTimeout();
					}
					m_objProcess.cancelScanProcess();
					break;
				}

				// Cleared before the packet is processed, so the next wait blocks until a new
				// packet arrives.
				m_bReceived = false;

				if (m_bError == true) {
					m_bError = false;
					iLength = m_objProcess.receiveErrorPacket();
				} else {
					iLength = m_objProcess.receiveDataPacket(abyData);
				}
				// A return of 2 aborts the scan, 0 ends it, and any other value continues. After
				// the first packet, later waits use the packet timeout (defaults 80000 ms, then
				// 5000 ms).
				if (iLength == 2) {
					// プロセスで原稿読取中断を検出
					m_bCanceled = true;
					m_objProcess.cancelScanProcess();
					break;
				} else if (iLength == 0) {
					// プロセスで原稿読取終了を検出
					break;
				}

				// タイムアウト時間を通常にセット
				m_iReadTimeout = m_iPacketTimeout;
			}
		}
	
		// 原稿読取終了処理が成功するまで繰り返す
		while (m_bStop == false) {
			// endScanProcess is retried every 50 ms until it succeeds or m_bStop is set.
			try {
				m_objProcess.endScanProcess();
				break;
			} catch(ScanException e){
				try {
					Thread.sleep(50L);
				} catch(InterruptedException ex1){
				}
			}
		}
		// Reached after a user cancel, a receive timeout or an abort detected by the process.
		if (m_bCanceled == true) {
			m_objProcess.notifyCanceled();
		}
		// Clearing the scanning flag lets the next startScan through; the inherited suspend flag
		// is set as well.
		m_bScanning = false;
		m_bSuspend = true;
	}

}
