package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BasePrintBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageControlFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncThread;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.CheckNVImage;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.NVImageControl;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService111;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
		PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111,
		BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	protected BasePrinterState m_objConfirmState = null;

	/**
	 * These arrays are indexed by station index 0 to 2. A null entry means the feature is off for
	 * that station.
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };

	protected DeviceCapabilityStruct m_objCapStruct = null;

	protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };

	protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };

	protected BasePageMode[] m_aobjPageMode = { null, null, null };

	protected AsyncThread m_objAsyncThread = null;

	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	protected NVImageControl m_objNVControl = null;

	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };

	protected StatisticsPrintStruct m_objPrintStruct = null;

	protected int m_iDownloadFreeSize = 0;

	/**
	 * Null means no response block is pending. matchingNVImage polls until it is set.
	 */
	protected byte[] m_abyResponseData = null;

	protected int m_iBinaryConversion = 0;

	protected int m_iXmlNVRAMLevel = 1;

	/**
	 * Passed as the timeout to every waitImmediateRequest call in this class.
	 */
	protected long m_lXmlTransmitTimeout = 30000L;

	/**
	 * When true, state checks pass -1 instead of the station to confirmCondition.
	 */
	protected boolean m_bOfflineCommandExecute = false;

	protected void matchingNVImage(int iStation) throws JposException {
		byte[] byCommand = { 29, 40, 76, 4, 0, 48, 64, 75, 67 };
		byte[] byAckNak = { 6 };
		ByteArrayOutputStream objOutputStream = new ByteArrayOutputStream();
		boolean bFinishPoll = false;
		// Reset before the request so an older block is not taken as the reply.
		this.m_abyResponseData = null;
		try {
			// Station 1 switches form control mode to 6 before its condition is checked.
			if (iStation == 1) {
				this.m_objConfirmState.setFormControlMode(6);
			}
			// With m_bOfflineCommandExecute set, confirmCondition gets -1 instead of the station.
			if (!this.m_bOfflineCommandExecute) {
				this.m_objConfirmState.confirmCondition(iStation);
			} else {
				this.m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		} catch (PrinterStateException objEx) {
			throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
		}
		this.m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
		Object objLockImage = new Object();
		sendOutputCommand(byCommand, 1, true, true);
		this.m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
		// Collect the response blocks, acknowledging each one, until the final block arrives
		do {
			synchronized (objLockImage) {
				// objLockImage is local and never notified, so wait(50) acts as a 50 ms sleep.
				// Only a block arriving or confirmOffline throwing ends the wait. An interrupt is
				// swallowed and polling goes on.
				while (this.m_abyResponseData == null) {
					try {
						this.m_objConfirmState.confirmOffline();
					} catch (PrinterStateException objEx) {
						throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
					}
					try {
						objLockImage.wait(50L);
					} catch (InterruptedException interruptedException) {}
				}
			}
			// Each block needs at least 4 bytes and an even count beyond those 4. A 4-byte block
			// is accepted and adds nothing to the output.
			if (this.m_abyResponseData == null || this.m_abyResponseData.length < 4
					|| (this.m_abyResponseData.length - 4) % 2 != 0)
				throw new JposException(111, "レスポンスが不正");
			// Skips the first 3 bytes and the last byte of each block. A 12-byte block adds bytes
			// 3 to 10, which is 8 bytes.
			objOutputStream.write(this.m_abyResponseData, 3, this.m_abyResponseData.length - 4);
			// A value of 64 at index 2 marks the final block. Any other value keeps the loop
			// asking for more.
			if (this.m_abyResponseData[2] == 64)
				bFinishPoll = true;
			// Cleared before the byAckNak send, so a block that arrives after that send is not
			// wiped, and the loop waits for a new block instead of reusing this one.
			this.m_abyResponseData = null;
			sendOutputCommand(byAckNak, 1, true, false);
		} while (!bFinishPoll);
		byte[] byCommand2 = (new CheckNVImage()).getNVImageSetting(this.m_strLogicalName, objOutputStream
				.toByteArray(), this.m_iXmlNVRAMLevel);
		// A null or empty result from CheckNVImage means no command is sent.
		if (byCommand2 != null && byCommand2.length != 0)
			sendOutputCommand(byCommand2, true, true, 10000);
	}

	protected boolean checkNVRAMDownloadSize(int iBrightness, int iContrast, int iColor) throws JposException {
		byte[] byCommand = { 29, 40, 76, 2, 0, 48, 3 };
		this.m_iDownloadFreeSize = -1;
		Object objLockFreeSize = new Object();
		sendOutputCommand(byCommand, 1, true, true);
		synchronized (objLockFreeSize) {
			// -1 means no free size has been received yet. This loop polls every 50 ms until the
			// value changes or confirmOffline throws.
			while (this.m_iDownloadFreeSize == -1) {
				try {
					this.m_objConfirmState.confirmOffline();
				} catch (PrinterStateException objEx) {
					throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
				}
				try {
					objLockFreeSize.wait(50L);
				} catch (InterruptedException interruptedException) {}
			}
		}
		return checkGraphDownloadSize(iBrightness, iContrast, iColor, this.m_iDownloadFreeSize);
	}

	/**
	 * In this class the check always fails, so checkNVRAMDownloadSize returns false unless a
	 * subclass overrides this.
	 */
	protected boolean checkGraphDownloadSize(int iBrightness, int iContrast, int iColor, int iFreeMemorySize) {
		return false;
	}

	protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iPrinterWidth,
			int iGammaValue, ImageCommandStruct objImageCommandStruct) throws JposException {
		boolean bClearMode = false;
		// Only one download bitmap number is held at a time. A different number than the one
		// already held is refused before anything changes.
		if (this.m_objImageCommandControl.getDownloadBitmapNo() != -1 &&
				iBitmapNumber != this.m_objImageCommandControl.getDownloadBitmapNo())
			return false;
		int iCurrentBitmapNo = this.m_objImageCommandControl.getDownloadBitmapNo();
		// The slot is cleared while the new image is built and sent. It is restored to the
		// previous number when the size check fails or the send throws.
		this.m_objImageCommandControl.setDownloadBitmapNo(-1);
		byte[] byGSPCmd = null;
		ByteArray objByteArray = new ByteArray();
		ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);
		try {
			byte[] byCommand = this.m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);
			byGSPCmd = this.m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iPrinterWidth,
					iGammaValue, objImageDataStruct, objImageCommandStruct);
			if (byGSPCmd == null || byGSPCmd.length == 0)
				return false;
			objByteArray.append(byCommand);
			objByteArray.append(byGSPCmd);
			byGSPCmd = objByteArray.getBytes();
		} catch (PrinterImageException objEx) {
			throw new JposException(objEx.getErrorCode(), objEx.getErrorCodeExtended(), objEx.getMessage(), objEx);
		} catch (IllegalParameterException objEx) {
			throw new JposException(objEx.getErrorCode(), objEx.getMessage());
		}
		try {
			if (iStationIndex == 1)
				this.m_objConfirmState.setFormControlMode(6);
			if (!this.m_bOfflineCommandExecute) {
				this.m_objConfirmState.confirmCondition(iStationIndex);
			} else {
				this.m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		} catch (PrinterStateException objEx) {
			throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
		}
		if (!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(), objImageCommandStruct.getImageHeight(),
				objImageDataStruct.getColor().length, this.m_objImageCommandControl.getDownloadMemorySize())) {
			if (iCurrentBitmapNo != -1)
				this.m_objImageCommandControl.setDownloadBitmapNo(iCurrentBitmapNo);
			return false;
		}
		try {
			this.m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
			sendOutputCommand(byGSPCmd, true, true);
			this.m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
		} catch (JposException objEx) {
			if (iCurrentBitmapNo != -1)
				this.m_objImageCommandControl.setDownloadBitmapNo(iCurrentBitmapNo);
			throw objEx;
		}
		// Errors from setBitmap are ignored. Once the send succeeded, the slot is recorded as
		// iBitmapNumber.
		try {
			this.m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
		} catch (PrinterImageException printerImageException) {

		} catch (IllegalParameterException illegalParameterException) {}
		this.m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);
		// The third argument is 2 here and 1 in setMemoryImage. That is the only difference
		// between the two notifications.
		queueEvent(5, new DirectIOEvent(getEventSource(), 110, 2, new Integer(0)));
		return true;
	}

	protected boolean checkVRAMDownloadSize(int iImageWidth, int iImageHeight, int iColors, int iMemorySize)
			throws JposException {
		// Counts 8x8-dot blocks, rounding each side up. A 100 x 50 image needs 13 * 7 = 91, and is
		// refused only when 91 exceeds iMemorySize.
		if ((iImageWidth + 7) / 8 * ((iImageHeight + 7) / 8) > iMemorySize)
			return false;
		return true;
	}

	protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex, String strFileName, int iPrinterWidth,
			int iGammaValue, ImageCommandStruct objImageCommandStruct) throws JposException {
		// A null second struct means the single-struct checkImage and setBitmap forms are used.
		ImageCommandStruct objImageCommandStruct2 = getImageCommandStruct(iStationIndex, 258, 0);
		ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);
		try {
			if (objImageCommandStruct2 == null) {
				this.m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iPrinterWidth, iGammaValue,
						objImageDataStruct, objImageCommandStruct);
				this.m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
			} else {
				this.m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iPrinterWidth, iGammaValue,
						objImageDataStruct, objImageCommandStruct, objImageCommandStruct2);
				this.m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct,
						objImageCommandStruct2);
			}
		} catch (PrinterImageException objEx) {
			throw new JposException(objEx.getErrorCode(), objEx.getErrorCodeExtended(), objEx.getMessage(), objEx);
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		}
		queueEvent(5, new DirectIOEvent(getEventSource(), 110, 1, new Integer(0)));
		return true;
	}

	protected void deleteBitmap(int iBitmap, int iBitmapNumber, boolean iErrorCont) throws JposException {
		boolean bClearMode = false;
		try {
			// The non-volatile copy is removed only when iErrorCont is true, m_objNVControl exists
			// and the bitmap has a key code other than -1. The key is dropped from m_objNVControl
			// before the delete command is sent.
			if (iErrorCont && this.m_objNVControl != null &&
					this.m_aobjSetBitmap[iBitmap].getKeyCode(iBitmapNumber) != -1) {
				int iKekKey = this.m_aobjSetBitmap[iBitmap].getKeyCode(iBitmapNumber);
				this.m_objNVControl.deleteKeyCode(iKekKey);
				byte byCommand[] = this.m_objNVControl.getDeleteNVImageCommand(iKekKey);
				sendOutputCommand(byCommand, true, true);
				countData(2007, 1);
			}
			// The type is read before deleteBitmap, while the entry still exists. Type 257 also
			// clears the single download slot used by setVRAMDownloadImage.
			int iCommandType = this.m_aobjSetBitmap[iBitmap].getImageCommandType(iBitmapNumber);
			this.m_aobjSetBitmap[iBitmap].deleteBitmap(iBitmapNumber);
			if (iCommandType == 257) {
				this.m_objImageCommandControl.setStationIndex(iBitmap);
				this.m_objImageCommandControl.setDownloadBitmapNo(-1);
			}
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		}
	}

	public synchronized void printNormal(int iStation, String strData) throws JposException {
		checkOpenClaimEnable();
		int iStationIndex = getStationIndex(iStation);
		if (strData == null)
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		String strConvertData = strData;
		// For character sets 254 and 255, strData is text that m_iBinaryConversion turns into
		// bytes. Any conversion failure is reported as an illegal 2nd parameter.
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, this.m_iBinaryConversion);
			} catch (JposException objEx) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			char[] chData = new char[abyData.length];
			for (int iCh = 0; iCh < chData.length; iCh++)
				chData[iCh] = (char)(abyData[iCh] & 0xFF);
			strConvertData = new String(chData);
		}
		strConvertData = replaceCRLF(strConvertData);
		boolean bRotateSideways = false;
		boolean bTransaction = false;
		boolean bPageModePrint = false;
		// Sideways rotation takes precedence. Page mode and transaction buffering apply only when
		// the station is not rotated 90 degrees.
		if (this.m_aobjRotatePrint[iStationIndex] != null && this.m_aobjRotatePrint[iStationIndex].isRotate90())
			bRotateSideways = true;
		if (!bRotateSideways && this.m_aobjPageMode[iStationIndex] != null &&
				this.m_aobjPageMode[iStationIndex].isPageMode())
			bPageModePrint = true;
		if (!bRotateSideways && this.m_aobjTransactionPrint[iStationIndex] != null)
			bTransaction = true;
		if (bPageModePrint) {
			executePageModePrint(iStationIndex, strConvertData);
		} else if (!bRotateSideways) {
			executeNormalPrint(iStationIndex, strConvertData, bTransaction, true, false);
		} else {
			executeSidewayPrint(iStationIndex, strConvertData);
		}
	}

	public synchronized void printImmediate(int iStation, String strData) throws JposException {
		checkOpenClaimEnable();
		int iStationIndex = getStationIndex(iStation);
		if (strData == null)
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		String strConvertData = strData;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, this.m_iBinaryConversion);
			} catch (JposException objEx) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			char[] chData = new char[abyData.length];
			for (int iCh = 0; iCh < chData.length; iCh++)
				chData[iCh] = (char)(abyData[iCh] & 0xFF);
			strConvertData = new String(chData);
		}
		strConvertData = replaceCRLF(strConvertData);
		this.m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
		executeNormalPrint(iStationIndex, strConvertData, false, true, true);
		this.m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
	}

	public synchronized void printMemoryBitmap(int iStation, byte[] abyData, int iType, int iWidth, int iAlignment)
			throws JposException {
		checkOpenClaimEnable();
		// Type 0 passes this range check, but checkImageType has no decoder for it and returns
		// false.
		if (iType < 0 || iType > 3)
			throw new JposException(106, 1004, "The file format is illegal.");
		if (!checkImageType(abyData, iType))
			throw new JposException(106, 1004, "The file format is illegal.");
		int iStationIndex = getStationIndex(iStation);
		// getStationIndex runs first, so an unknown station fails there before this station-1
		// rejection.
		if (iStation == 1)
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		if (!getCapBitmap(iStationIndex))
			throw new JposException(106, 1003, "There is no function.");
		if (this.m_aobjPageMode[iStationIndex] != null && this.m_aobjPageMode[iStationIndex].isPageMode()
				&& !checkPageModePrintBitmap(iStationIndex))
			throw new JposException(106, 1003, "There is no function.");
		int iRealWidth = iWidth;
		int iRealAlignment = iAlignment;
		checkBitmapParameter(iStationIndex, iRealWidth, iRealAlignment, false);
		int iMapMode = ((PrinterCommonProperties)this.m_objProperties).getMapMode();
		int iDpiX = this.m_objCapStruct.getPrintDpiX(iStationIndex);
		// When the page is turned, the vertical resolution is the one that runs along the bitmap
		// width. Page-mode directions 2 and 4 likewise switch to the vertical resolution.
		if (this.m_aobjRotatePrint[iStationIndex] != null && this.m_aobjRotatePrint[iStationIndex].isRotate90()
				&& this.m_aobjRotatePrint[iStationIndex].isRotateBitmap())
			iDpiX = this.m_objCapStruct.getPrintDpiY(iStationIndex);
		boolean bPageModePrint = false;
		if (this.m_aobjPageMode[iStationIndex] != null && this.m_aobjPageMode[iStationIndex].isPageMode()) {
			bPageModePrint = true;
			int iPageModeDirection = ((PrinterCommonProperties)this.m_objProperties)
					.getPageModePrintDirection(iStationIndex);
			if (iPageModeDirection == 4 || iPageModeDirection == 2)
				iDpiX = this.m_objCapStruct.getPrintDpiY(iStationIndex);
		}
		if (iMapMode != 1) {
			// Only positive values are converted from map units to dots. Zero and negative values
			// are passed on as given.
			if (iRealWidth > 0)
				iRealWidth = UnitConversion.convertMapToDot(iWidth, iMapMode, iDpiX);
			if (iRealAlignment > 0)
				iRealAlignment = UnitConversion.convertMapToDot(iAlignment, iMapMode, iDpiX);
		}
		if (iMapMode != 1 && iRealWidth > 0)
			iRealWidth = UnitConversion.convertMapToDot(iWidth, iMapMode, this.m_objCapStruct.getPrintDpiX(iStationIndex));
		if (bPageModePrint) {
			executePageModePrintMemoryBitmap(iStationIndex, abyData, iRealWidth, iRealAlignment);
			return;
		}
		int iRotateMode = 1;
		boolean bRotateSideways = false;
		boolean bTransaction = false;
		if (this.m_aobjRotatePrint[iStationIndex] != null && this.m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();
			if (this.m_aobjRotatePrint[iStationIndex].isRotate90())
				bRotateSideways = true;
		}
		int iTurnMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);
		if (!bRotateSideways && this.m_aobjTransactionPrint[iStationIndex] != null)
			bTransaction = true;
		BasePrintBitmap objPrintBitmap = (new ImageControlFactory()).createPrintBitmap(this.m_objXMLDeviceInfo);
		byte[] byCommand = getPrintBitmapCommand(iStationIndex, iType, null, abyData, iRealWidth, iRealAlignment,
				objPrintBitmap, iTurnMode);
		if (bRotateSideways) {
			printSidewayBitmap(iStationIndex, objPrintBitmap, iTurnMode);
		} else {
			try {
				printNormalBitmap(iStationIndex, byCommand, iTurnMode, bTransaction);
				if (!bTransaction) {
					setPrintedData(this.m_objPrintStruct);
				} else {
					this.m_aobjTransactionPrint[iStationIndex].incrementPrintData(this.m_objPrintStruct);
				}
			} catch (JposException objJEx) {
				throw objJEx;
			} finally {
				// Cleared even when printing throws, so the next call does not reuse this
				// statistics record.
				this.m_objPrintStruct = null;
			}
		}
	}

	/**
	 * JAI is reached by reflection, so missing classes also give false. Catching Throwable covers
	 * class-loading errors.
	 */
	public boolean checkImageType(byte[] abyData, int iType) {
		boolean bCheckImage = true;
		try {
			ByteArrayInputStream objImageData = new ByteArrayInputStream(abyData);
			Class<?> planarImage = Class.forName("javax.media.jai.PlanarImage");
			Class<?> imageCodec = Class.forName("com.sun.media.jai.codec.ImageCodec");
			// Only checks that the decoder class is available
			Class.forName("com.sun.media.jai.codec.ImageDecoder");
			Class<?> imageDecodeParam = Class.forName("com.sun.media.jai.codec.ImageDecodeParam");
			Object objImage = null;
			Object objDecode = null;
			try {
				// A failure here is ignored because wrapRenderedImage is static and tolerates a
				// null receiver.
				objImage = planarImage.newInstance();
			} catch (Exception exception) {}
			Method objCreateImageDecoder = imageCodec.getMethod("createImageDecoder", new Class[] { String.class,
					InputStream.class, imageDecodeParam });
			if (iType == 1) {
				objDecode = objCreateImageDecoder.invoke(imageCodec, new Object[] { "bmp", objImageData, null });
			} else if (iType == 2) {
				objDecode = objCreateImageDecoder.invoke(imageCodec, new Object[] { "jpeg", objImageData, null });
			} else if (iType == 3) {
				objDecode = objCreateImageDecoder.invoke(imageCodec, new Object[] { "gif", objImageData, null });
			}
			// For a type outside 1 to 3, objDecode is still null. The exception that follows is
			// caught below and yields false.
			Method objDecodeAsRenderedImage = objDecode.getClass().getMethod("decodeAsRenderedImage");
			// Fully decoding the image is the format check itself. Any decode error makes the
			// result false.
			RenderedImage objRenderedImage = (RenderedImage)objDecodeAsRenderedImage.invoke(objDecode, (Object[])null);
			Object[] aobjParameter = { objRenderedImage };
			Method objWrapRenderedImage = planarImage.getMethod("wrapRenderedImage",
					new Class[] { RenderedImage.class });
			objWrapRenderedImage.invoke(objImage, aobjParameter);
		} catch (Exception objEx) {
			bCheckImage = false;
		} catch (Throwable objthr) {
			bCheckImage = false;
		}
		return bCheckImage;
	}

	public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
		checkOpenClaimEnable();
		// Each station pair is accepted both as its plain value and as that value plus 32768, for
		// example 5 and 32773.
		switch (iStations) {
			case 5:
			case 32773:
				if (!getCapConcurrentJrnSlp())
					throw new JposException(106, 1003, "The specified station is not mounted.");
				break;
			case 6:
			case 32774:
				if (!getCapConcurrentRecSlp())
					throw new JposException(106, 1003, "The specified station is not mounted.");
				break;
			case 3:
			case 32771:
				if (!getCapConcurrentJrnRec())
					throw new JposException(106, 1003, "The specified station is not mounted.");
				break;
			default:
				throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
	}
}
