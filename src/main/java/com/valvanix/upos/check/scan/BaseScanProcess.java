/*
 * Declares what one scan run implements: starting with settings, taking received data and error
 * packets, cancelling, being told of a cancel, ending, and being told of a receive timeout.
 */
package com.valvanix.upos.check.scan;

/**
 * スキャン処理実行クラスのインターフェース
 */
public interface BaseScanProcess
{
	public abstract void startScanProcess(ScanSettingStruct objSettings)
			throws ScanException;

	public abstract int receiveDataPacket(byte[] abyBuffer);

	public abstract int receiveErrorPacket();

	public abstract void cancelScanProcess();

	public abstract void notifyCanceled();

	public abstract void endScanProcess()
			throws ScanException;

	public abstract void notifyReceiveTimeout();
}
