/*
 * Declares the operations a scanner controller offers. It is set up with a port control, a check
 * state and capability data, and deleteInstance tears it down. Scan, store, retrieve and prescan
 * commands can throw ScanException. Cancel and reset, free-memory and storage-list queries with
 * paired update and get methods, timeout, clamp time and settings configuration, scan listener
 * registration, and access to a printer response listener complete it.
 */
package com.valvanix.upos.check.scan;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.state.BaseCheckState;

/**
 * スキャナ操作を行うクラスが実装すべきインターフェース
 */

public interface BaseScanningControl
{
	public abstract void initializeInstance(BasePortControl objCommPortControl,
			BaseCheckState objBaseCheckState, ScanCapStruct objCapData);

	public abstract void deleteInstance();

	public abstract ScanCapStruct getCapStruct();

	public abstract void output(byte[] abyOutData, boolean isCompression, boolean isNoControl)
			throws ScanException;

	public abstract void scan() throws ScanException;

	public abstract void store(int iMode) throws ScanException;

	public abstract void retrieve(int iMode) throws ScanException;

	public abstract void preScan(int iMode) throws ScanException;

	public abstract void cancel();

	public abstract void resetScanProcess();

	public abstract void updateFreeMemorySize() throws ScanException;

	public abstract void updateStorageList() throws ScanException;

	public abstract int getFreeMemorySize();

	public abstract String getStorageList();

	public abstract void setReadTimeout(int iTimeout, int iRetryCount);

	public abstract void setClampTime(int iClampTime);

	public abstract void setScanSetting(ScanSettingStruct objSettings);

	public abstract void addScanListener(ScanListener objListener);

	public abstract void removeScanListener(ScanListener objListener);

	public abstract PrinterResponseListener getPrinterResponseListener();
}
