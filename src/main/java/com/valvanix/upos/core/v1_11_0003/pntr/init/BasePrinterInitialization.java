/*
 * Contract for a printer initialization object that is bound to a port, brings the device up and
 * then reports the capabilities and settings it found. PrinterInitializeFactory builds
 * implementations by class name and shares one per port. It calls setPortControl when it creates
 * one and close when the last user releases it. The getters return masks and codes from
 * PrinterInitializeConst. Listeners added here are told of a finished initialization through
 * notifyInitComplete with a PrinterInitializeEvent.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

public interface BasePrinterInitialization {

	//Life cycle related
	/**
	 * Set the port control instance
	 * @param aPort
	 */
	public void setPortControl(BasePortControl aPort);

	/**
	 * Function for closing
	 */
	public void close();

	public void setInitializeTimeout(long aLong);

	public int getResetCounter();

	public void initializeDevice() throws JposException;
	public void initializeDevice(int aStatus);
	public void initializeDevice(int aStatus, boolean separateThread) throws JposException;
	public void checkDetailInformation(boolean flg);
	public void setInitializeThreadTime(long aLong);

	public void addPrinterInitializeListener(PrinterInitializeListener aPrinterInitializeListener);
	public void removePrinterInitializeListener(PrinterInitializeListener aPrinterInitializeListener);

	public void setNullDataSize(int aSize, boolean abIsSendASB);
	public int getNullDataSize();

	/**
	 * Returns the slip group of PTR_FUNC_* bits; their values overlap the image group, so the two
	 * masks must not be mixed.
	 */
	public int getSlipFunction();

	public int getLanguageType();

	public int getReceiptPaperSize();

	public int getLastASB();
	public int getLastExtASB();
	public int getLastInkASB();

	public void setLanguageType(int aLanguageType);

	public void setReceiptPaperSize(int aReceiptSize);

	public void setAutoPowerOff(int aTimeMin);

	public void set_service(BaseGetConfirmState aObserver);
	public int getFirmID();
	public String getFirmVersion();
	public String getSerialNo();

	/**
	 * Returns the other-function group of PTR_FUNC_* bits, such as cutter, peeler, label or black
	 * mark.
	 */
	public int getOtherFunction();
	public void setMemorySwitch(int aIndex, byte[] aMemorySwitch);
	public void setMemorySwitch(int aDipSw, int aIndex, boolean aMemorySwitch);
	/**
	 * aId is one of the PTR_SET_ID_* constants; values use PTR_SET_TRUE, PTR_SET_FALSE or
	 * PTR_SET_NOT_SETTING.
	 */
	public void setDeviceSetting(int aId, Object aObj);
	public Object getDeviceSetting(int aId);
	public PrinterStateCapStruct getPrinterStateCapStruct();

	public void setColorSetting(int aColor);

	public void setPrinterSetting(byte[] aPrinterSetting);

	public void setNVImageSetting(String aPath, int aRollSize);

	public int checkInitializeProgress(int aCnt);
}
