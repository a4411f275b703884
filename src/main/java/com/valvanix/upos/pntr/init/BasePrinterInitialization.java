/*
 * Contract for a printer initialization object that is shared by all users of one port.
 * PrinterInitializeFactory creates an implementation by class name and calls setPortControl right
 * away. It calls close only when the last user of that port releases it. In
 * PrinterPreInitialization the getters return capability masks built from the PTR_FUNC_ and
 * PTR_FONT_ constants in PrinterInitializeConst, and getDeviceSetting answers PTR_SET_ID_ keys.
 * Listener registration takes a PrinterInitializeListener, whose callback receives a
 * PrinterInitializeEvent carrying a reset count.
 */
package com.valvanix.upos.pntr.init;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

public interface BasePrinterInitialization {

	public abstract void setPortControl(BasePortControl pPortControl);

	/**
	 * The factory calls this from deleteInstance only once the port's open count reaches zero, so
	 * other users keep the object until then.
	 */
	public abstract void close();

	public abstract void initializeDevice() throws JposException;

	public abstract void initializeDevice(int iTimeout);

	public abstract void initializeDevice(int iDeviceType, boolean bNewDevice) throws JposException;


	public abstract int getResetCounter();

	public abstract void setInitializeTimeout(long lTimeout);

	public abstract void setInitializeThreadTime(long lTimeout);

	public abstract int getSlipFunction();

	public abstract int getLanguageType();

	public abstract void setLanguageType(int iLanguageType);

	public abstract int getReceiptPaperSize();

	public abstract void setReceiptPaperSize(int iReceiptPaperSize);

	public abstract void setColorSetting(int iColorSetting);

	public abstract void setAutoPowerOff(int iAutoPowerOff);

	public abstract void set_service(BaseGetConfirmState pService);

	public abstract void setDeviceSetting(int iDeviceSetting, Object objSetting);

	/**
	 * PrinterPreInitialization answers the U375 and Kanji ids itself with a boxed PTR_SET_TRUE or
	 * PTR_SET_FALSE.
	 */
	public abstract Object getDeviceSetting(int iDeviceSetting);

	public abstract int getFirmID();

	public abstract String getFirmVersion();

	public abstract String getSerialNo();

	public abstract int getOtherFunction();

	public abstract void setMemorySwitch(int iMask, byte[] abySetting);

	public abstract void setMemorySwitch(int iMask, int iOffset, boolean bResault);

	public abstract void setPrinterSetting(byte[] abyResCmd);

	public abstract void setNVImageSetting(String strNVName, int iNVSize);

	public abstract int checkInitializeProgress(int iResetCounter);

	public abstract int getLastASB();

	public abstract int getLastExtASB();

	public abstract int getLastInkASB();

	public abstract PrinterStateCapStruct getPrinterStateCapStruct();

	public abstract void checkDetailInformation(boolean bPrinterIf);

	public abstract void addPrinterInitializeListener(PrinterInitializeListener listener);

	public abstract void removePrinterInitializeListener(PrinterInitializeListener listener);

	public abstract void setNullDataSize(int iASBMask, boolean bEnable);

	public abstract int getNullDataSize();

}
