package com.valvanix.upos.pntr;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.pntr.image.BasePrintBitmap;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.PrinterImageException;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.AsyncThread;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.nv.NVImageControl;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import java.io.ByteArrayInputStream;

import javax.media.jai.PlanarImage;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService111;

public abstract class CommonPrinterService extends CommonService 
		implements POSPrinterService111 , BaseAccessToService, BaseNotifyFirmProcess,
		PrinterResponseListener, PrinterInitializeListener,
		StateListener, BaseFirmEventListener,
		BaseGetConfirmState
{

	/*----- xml -----*/
	protected BaseXMLDeviceInfo 	m_objXMLDeviceInfo	= null;

	/*----- property setting-----*/
	protected BasePrinterSetting		m_objPrinterSetting		= null;
	/**
	 * Each array holds one entry per station index 0 to 2, as returned by getStationIndex.
	 */
	protected BaseCommandSetter[]	m_aobjCommandSetter		= { null, null, null };

	/*----- capability -----*/
	protected DeviceCapabilityStruct m_objCapStruct = null;

	/*----- print control -----*/
	protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
	protected BaseRotatePrint[] m_aobjRotatePrint			= { null, null, null };
	protected BasePageMode[] m_aobjPageMode					= { null, null, null };

	/*----- common control -----*/
	protected AsyncThread m_objAsyncThread = null;

	/*----- NVRAM & DL -----*/
	protected NVImageControl m_objNVControl = null;
	protected ImageCommandControl m_objImageCommandControl	= new ImageCommandControl();
	protected BaseSetBitmap[] m_aobjSetBitmap				= { null, null, null };

	/*----- statistics -----*/
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/*-----　setting of convertion ----*/
	protected int m_iBinaryConversion = 0;

	// 印字データにESCコマンドが含まれていた場合にtrueとなる
	protected boolean m_bCreateResponseCommand = false;

	// トランザクション印字データの末尾がLFでない場合にtrueとなる
	protected boolean m_bAppendLF = false;

	// 即時印字時のタイムアウト待ち時間
	protected long m_lXmlTransmitTimeout = 30000L;

	// XMLに記述されている印刷データ出力処理のクラス名
	protected String[] m_astrXmlNormalClass	= {
		null,null,null,
	};


	/**
	*<p>Sets a bitmap image in memory for the given station.
	*
	*<p>On success a DirectIOEvent with event number 110 is queued.
	*</p>
	*/

	protected boolean setMemoryImage(int nBitmapNumber, int iStationIndex,
			String strFileName, int nWidth, int nHeight,
			ImageCommandStruct objImageStruct) throws JposException
	{
		// Get the image command structure for command type 258, if any
		ImageCommandStruct objCommandStruct = this.getImageCommandStruct(iStationIndex, 258, 0);

		// Get the image data structure
		ImageDataStruct objDataStruct = this.getImageDataStruct(iStationIndex, 1);

		//  The image shall be adjusted
		this.adjustImageStruct(iStationIndex, 1, objImageStruct, objDataStruct);

		try {
			// Check if a command structure was found or not
			if( objCommandStruct == null ) {
				m_aobjSetBitmap[iStationIndex].checkImage(nBitmapNumber, strFileName, nWidth, nHeight, objDataStruct, objImageStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(nBitmapNumber, objImageStruct);
			} else {
				m_aobjSetBitmap[iStationIndex].checkImage(nBitmapNumber, strFileName, nWidth, nHeight, objDataStruct, objImageStruct, objCommandStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(nBitmapNumber, objImageStruct, objCommandStruct);
			}
		} catch (PrinterImageException e) {
			// Image errors keep their own codes; parameter errors become -1 with extended code 0.
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}

		// A DirectIOEvent shall be generated.
		this.queueEvent(5,
				new DirectIOEvent(this.getEventSource(),
						110,
						1,
						new Integer(0)));
		return true;
	}
	
	/**
	 * <p>
	 * Deletes the specified bitmap from the POS Printer.
	 * </p>
	 * 
	 * @param iStationIndex the printer station index
	 * @param nBitmapNumber number identifying the bitmap to delete
	 * @param blnDelNVRAM whether the image in NVRAM shall be erased too
	 * @throws JposException
	 */
	protected void deleteBitmap(int iStationIndex, int nBitmapNumber,
			boolean blnDelNVRAM) throws JposException
	{
		int i = 0, iKeyCode;
		try {
			// Case that an image in NVRAM shall be erased
			if ( (blnDelNVRAM) && (m_objNVControl != null) && (m_aobjSetBitmap[iStationIndex].getKeyCode(nBitmapNumber) != -1) ) {
				iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(nBitmapNumber);
				m_objNVControl.deleteKeyCode(iKeyCode);
				this.sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeyCode), true, true);
				// Increment the NVRAM processing statistics
				this.countData(2007, 1);
			}

			// Remember the image command type before deleting
			i = m_aobjSetBitmap[iStationIndex].getImageCommandType(nBitmapNumber);
			// Delete a bitmap
			m_aobjSetBitmap[iStationIndex].deleteBitmap(nBitmapNumber);
			// Reset the download bitmap number for command type 257
			if (i == 257) { // DL
				// A deleted type 257 bitmap also clears the download number for this station.
				m_objImageCommandControl.setStationIndex(iStationIndex);
				m_objImageCommandControl.setDownloadBitmapNo(-1);
			}
		} catch (IllegalParameterException e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	/**
	 * <p>
	 * Prints a normal line of data on the POS Printer.
	 * </p>
	 * 
	 * @param iStation the station code
	 * @param strData the data to be printed
	 * @throws JposException
	 */
	public synchronized void printNormal(int iStation, String strData)
			throws JposException
	{
		boolean blnRotatePrint = false; // If the printer is rotated 90
		boolean blnPageModePrint = false; // If it is printed in page mode
		boolean blnTransPrint = false; // If it is printed in transaction mode
		int iStationIndex;
		String strChangedData = null;

		// Check if it is open in the Claimed state
		this.checkOpenClaimEnable();

		// Check the station argument to be valid or not.
		iStationIndex = this.getStationIndex(iStation);

		// Check the invalid null parameter or not
		if (strData == null) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		// Check the character set to be binary or not
		strChangedData = strData;
		if (this.getCharacterSet() == 254 || this.getCharacterSet() == 255) {
			byte[] abytCommand = null;
			try {
				// Change the parameter data to byte form
				abytCommand = this.convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException objJposErr) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}

			// Change from byte to string
			char[] acData = new char[abytCommand.length];
			for (int i = 0; i < acData.length; i++) {
				// The mask keeps each byte in 0..255, so byte -1 becomes char 255 rather than
				// 0xFFFF. The string then carries exactly one byte per char.
				acData[i] = (char) (abytCommand[i] & 0x00FF);
			}
			strChangedData = new String(acData);
		}

		// Replace all CRLFs to LFs
		strChangedData = this.replaceCRLF(strChangedData);

		// Check the print mode
		if (m_aobjRotatePrint[iStationIndex] != null	&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
			// 回転印字中
			blnRotatePrint = true;
		}
		// Rotation takes priority: while rotated 90, page mode and transaction buffering are both
		// ignored.
		if (!blnRotatePrint && m_aobjPageMode[iStationIndex] != null	&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// ページモード印字中
			blnPageModePrint = true;
		}
		if (!blnRotatePrint && m_aobjTransactionPrint[iStationIndex] != null) {
			// トランザクションモード
			blnTransPrint = true;
		}

		// プリントモードに応じた印字処理の実行
		if (blnPageModePrint) {
			// ページ印字モード
			this.executePageModePrint(iStationIndex, strChangedData);
		} else if (!blnRotatePrint) {
			// 通常印字モード
			this.executeNormalPrint(iStationIndex, strChangedData,blnTransPrint, true, false);
		} else {
			// 回転印字モード
			this.executeSidewayPrint(iStationIndex, strChangedData);
		}
	}

	/**
	* <P>
	* 指定されたステーションにデータを即時印字します。
	*/
	public synchronized void printImmediate(int iStation, String strData)
			throws JposException
	{
		this.checkOpenClaimEnable();

		int iStationIndex;
		String strChangedData = null;

		// Check the station to be valid or not
		iStationIndex = getStationIndex(iStation);

		// Check the parameter to be null or not
		if (strData == null) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		// Check the character set to be binary or not
		strChangedData = strData;
		if (this.getCharacterSet() == 254 || this.getCharacterSet() == 255) {
			byte[] abytCommand = null;
			try {
				// Change the parameter data to byte form
				abytCommand = this.convertStringToBytes(strData,m_iBinaryConversion);
			} catch (JposException objJposErr) {
				throw new JposException(106,1004, "The 2nd parameter is illegal.");
			}

			// Change from byte to string
			char[] acData = new char[abytCommand.length];
			for (int i = 0; i < acData.length; i++) {
				acData[i] = (char) (abytCommand[i] & 0x00FF);
			}
			strChangedData = new String(acData);
		}

		// Replace all CRLFs to LFs
		strChangedData = replaceCRLF(strChangedData);

		// 即時印字要求の開始を待つ
		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

		// 通常印字処理を実行
		this.executeNormalPrint(iStationIndex, strChangedData, false, true, true);

		// 即時印字要求の終了を待つ
		m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
	}

	/**
	 *<p>Prints a bitmap stored in memory on the POS Printer.
	 *</p>
	 */
	public synchronized void printMemoryBitmap(int iStation, byte[] abytData, int iType, int nWidth, int nHeight) throws JposException
	{
		int iStationIndex;		// The station index number
		int iPageModePrintDirection = 1;

		// Checks that it is open in "Claimed" state
		this.checkOpenClaimEnable();

		// Checks for the ImageType outside the range of values
		if (iType < 0 || iType > 3) {
			throw new JposException(106,1004, "The file format is illegal.");
		}
		// Checks for the image type being correct
		if (!checkImageType(abytData, iType)) {
			throw new JposException(106, 1004, "The file format is illegal.");
		}

		// Checks for the station being valid
		iStationIndex = getStationIndex(iStation);
		// getStationIndex runs first, so an invalid station fails there. Station code 1 is then
		// rejected explicitly.
		if (iStation == 1) {
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
		// Checks for the method to be enabled or not
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(106, 1003, "There is no function.");
		}
		// In page mode a bitmap is allowed only if checkPageModePrintBitmap accepts it.
		if (m_aobjPageMode[iStationIndex] != null && 
				m_aobjPageMode[iStationIndex].isPageMode() && (!checkPageModePrintBitmap(iStationIndex))) {
			throw new JposException(106, 1003, "There is no function.");
		}

		int nResultWidth = nWidth;
		int nResultHeight = nHeight;
		// Checks for the width and height to be greater than the maximum value
		checkBitmapParameter(iStationIndex, nResultWidth, nResultHeight, false);

		// Gets the map mode
		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		// Sets the DPI according to the print direction
		int nXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
		// The Y DPI is used only when the station is rotated 90 with the bitmap flag set.
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()
				&& m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			nXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
		}

		// In case of pagemode
		boolean blnPageModePrint = false; // If it is printed in the page mode
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			blnPageModePrint = true;

			// Check the page mode printing direction
			iPageModePrintDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

			// Use the Y DPI for page mode printing directions 4 and 2
			if ((iPageModePrintDirection == 4) || (iPageModePrintDirection == 2)) {
				nXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
			}
		}

		// In case that the map mode is not dots, it is changed to dots
		if (iMapMode != 1) {
			// Widths and heights of zero or less skip conversion and pass through unchanged.
			if (nResultWidth > 0) {
				nResultWidth = UnitConversion.convertMapToDot(nWidth, iMapMode, nXDPI);
			}
			if (nResultHeight > 0) {
				nResultHeight = UnitConversion.convertMapToDot(nHeight, iMapMode, nXDPI);
			}
		}

		// Converts the width according to the X DPI of the station
		if (iMapMode != 1 && nResultWidth > 0) {
			// This overwrites the width from the block above, so the width is always converted
			// with the station X DPI. The Y DPI chosen for rotation or page direction 2 or 4 only
			// reaches the height.
			nResultWidth = UnitConversion.convertMapToDot(nWidth, iMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
		}

		// Checks for the print mode
		if (blnPageModePrint) {
			// Executes the print process in page mode
			this.executePageModePrintMemoryBitmap(iStationIndex, abytData, nResultWidth, nResultHeight);
			return;
		}
		// Checks the state of the printer
		int iRotation = 1, iCurrentMode = 0;
		boolean blnRotatePrint = false;	// If the printer is rotated 90 or not
		boolean blnTransPrint = false;	// If it is printed in the transaction mode
		BasePrintBitmap objPrintBitmap;
		if (m_aobjRotatePrint[iStationIndex] != null	&& m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			iRotation = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				blnRotatePrint = true;
			}
		}
		// Checks the current rotation mode for getting the printing image
		iCurrentMode = this.checkRotatePrint(iStationIndex, iRotation, false,true, false);

		// Prints normally if not in the rotation print mode
		if (!blnRotatePrint && m_aobjTransactionPrint[iStationIndex] != null) {
			blnTransPrint = true;
		}

		// Acquires the command according to the bitmap type
		objPrintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);
		byte[] abytCommand = this.getPrintBitmapCommand(iStationIndex,iType, null, abytData, nResultWidth, nResultHeight,
				objPrintBitmap, iCurrentMode);

		// Executes the print for the bitmap
		if (blnRotatePrint) {
			// In case of rotation print
			this.printSidewayBitmap(iStationIndex, objPrintBitmap, iCurrentMode);
		} else {
			try {
				// In normal print
				this.printNormalBitmap(iStationIndex, abytCommand, iCurrentMode, blnTransPrint);

				// Adds the statistics data for the image print
				if (!blnTransPrint) {
					// Outside a transaction the statistics are recorded at once; inside one they
					// build up on the transaction object.
					this.setPrintedData(m_objPrintStruct);
				} else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			} catch (JposException objJposErr) {
				// An exception is re-thrown
				throw objJposErr;
			} finally {
				// The statistics are cleared even on failure, so a later call never reports this
				// bitmap.
				m_objPrintStruct = null;
			}
		}
	}

	/**
	 * Checks whether the data can be decoded as an image of the given type
	 * (1: BMP, 2: JPEG, 3: GIF).
	 * 
	 * @param data the data as byte array
	 * @param imageType the file type
	 * @return <code>true</code> if <code>data</code> can be decoded as the given type
	 */
	public boolean checkImageType(byte[] data, int imageType)
	{
		boolean result = true;
		try {
			ByteArrayInputStream	stream = new ByteArrayInputStream(data);
			ImageDecoder			decoder = null;
			if (imageType == 1) {
				decoder = ImageCodec.createImageDecoder("bmp", stream, null);
			} else if (imageType == 2) {
				decoder = ImageCodec.createImageDecoder("jpeg", stream, null);
			} else if (imageType == 3) {
				decoder = ImageCodec.createImageDecoder("gif", stream, null);
			}
			// Any failure lands in the catch and gives false. This covers a null decoder for an
			// unknown type, null data and corrupt data. The whole image is decoded just to test
			// it.
			PlanarImage.wrapRenderedImage(decoder.decodeAsRenderedImage());
		} catch (Exception e) {
			result = false;
		}
		return (result);
	}

	/**
	*<p>Checks the station for printing two lines of normal data on the POS Printer.
	*</p>
	*/
	public synchronized void printTwoNormal(int iStation,
			 	String strData1, String strData2) throws JposException
	{
		// Checks that it is open in "Claimed" state
		this.checkOpenClaimEnable();

		// Checks for the station being valid
		switch (iStation) {
		// Each pair accepts both the combined station code and 0x8000 plus that code, for example
		// 3 and 32771.
		case 3:
		case 32771:
			if (!getCapConcurrentJrnRec()) {
				throw new JposException(106,1003, "The specified station is not mounted.");
			}
			break;
		case 5:
		case 32773:
			if (!getCapConcurrentJrnSlp()) {
				throw new JposException(106,1003, "The specified station is not mounted.");
			}
			break;
		case 6:
		case 32774:
			if (!getCapConcurrentRecSlp()) {
				throw new JposException(106,1003, "The specified station is not mounted.");
			}
			break;
		default:
			// Any other code, including a single station, is rejected.
			throw new JposException(106,1004, "\"station\" parameter is illegal.");
		}

	}

	// =========================================================
	// 　内部処理メソッド
	// =========================================================

	/**
	 * <P>
	 * 通常印刷処理を実行します。<BR>
	 * 
	 */
	protected void executeNormalPrint(int iStationIndex, String strData,
										boolean blnTransPrint, boolean blnAppendJet, boolean blnPrintOut) throws JposException
	{
		OutputDataStruct 	objDataStruct = null;
		BasePrinterSetting 		objOldPrinterSetting = null;
		BasePrinterSetting 		objNewPrinterSetting = null;

		// 印字処理に関する初期設定を行う
		objOldPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The clone lets createNormalData record the state after the data in the new setting,
		// while the old one keeps the starting state. Both go to the output together.
		objNewPrinterSetting = (BasePrinterSetting) objOldPrinterSetting.clone();

		// データ送信
		byte[] abytData = this.createNormalData(iStationIndex, strData, objOldPrinterSetting, objNewPrinterSetting);
		if ( blnTransPrint == false ) {
			// 非トランザクション印字時
			objDataStruct = new OutputDataStruct();
			objDataStruct.setDataInformation(abytData, objOldPrinterSetting, objNewPrinterSetting, true);
			try {
				this.sendOutputData(objDataStruct, getAsyncMode(), blnAppendJet, blnPrintOut);

				// 実際の印字成功時の統計処理を行う
				this.setPrintedData(m_objPrintStruct);
				
			} catch (JposException objJposErr) {
				// 例外再スロー
				throw objJposErr;
				
			} finally {
				// The statistics are cleared even on failure, so a later call never reports this
				// call's data.
				m_objPrintStruct = null;
			}
		} else {
			// トランザクション印字時
			this.addTransactionData(iStationIndex, abytData, objOldPrinterSetting, objNewPrinterSetting);
			// データ末尾にLFがあるかないかのチェック
			if (!strData.endsWith("\n")) {
				// Each transactional call overwrites this flag, so only the most recent data
				// decides whether an LF is appended.
				m_bAppendLF = true;
			} else {
				m_bAppendLF = false;
			}
		}
		// TypeFaceの更新
		if (objNewPrinterSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objNewPrinterSetting	.getFontTypeface());
		}
		if (!objNewPrinterSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objNewPrinterSetting.getFontTypefaceName());
		}

	}

	/**
	 * <P>
	 * 通常印刷処理を実行します。<BR>
	 * この場合は、非同期モードを使わずに送信します。
	 * 
	 */
	protected void executeNormalPrint(int iStationIndex, String strData) throws JposException
	{
		OutputDataStruct 	objDataStruct = null;
		BasePrinterSetting 		objOldPrinterSetting = null;
		BasePrinterSetting 		objNewPrinterSetting = null;

		// 印字処理に関する初期設定を行う
		objOldPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objNewPrinterSetting = (BasePrinterSetting) objOldPrinterSetting.clone();

		// データ送信
		byte[] abytData = this.createNormalData(iStationIndex, strData,
				objOldPrinterSetting, objNewPrinterSetting);
		
			// 非トランザクション印字時
			objDataStruct = new OutputDataStruct();
			objDataStruct.setDataInformation(abytData, objOldPrinterSetting, objNewPrinterSetting, true);
			try {
				// This call always sends synchronously, whatever getAsyncMode returns.
				this.sendOutputData(objDataStruct, false, true, false);

				// 実際の印字成功時の統計処理を行う
				this.setPrintedData(m_objPrintStruct);
				
			} catch (JposException objJposErr) {
				// 例外再スロー
				throw objJposErr;
				
			} finally {
				m_objPrintStruct = null;
			}
		
		// TypeFaceの更新
		if (objNewPrinterSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objNewPrinterSetting.getFontTypeface());
		}
		if (!objNewPrinterSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objNewPrinterSetting.getFontTypefaceName());
		}

	}

	/**
	 * <P>
	 * 回転印字データを追加します。
	 */
	protected void executeSidewayPrint(int iStationIndex, String strData) throws JposException
	{
		BasePrinterSetting objPrintSetting = null;

		// For station index 1 the slip print side and the slip selection are checked before data
		// is appended.
		if (iStationIndex == 1) {
			// 印字面の設定値が2の場合はエラーとする
			if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2) {
				throw new JposException(106,1003, "Function is not supported.");
			}

			// 回転印字開始時から挿入紙選択が変わっていないか確認する
			if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
				throw new JposException(106, 1005, "The printer state is illegal.");
			}
		}

		// 現状印字設定を取得
		objPrintSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		// 回転印字処理を実行
		try {
			m_aobjRotatePrint[iStationIndex].appendPrintData(strData,objPrintSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,e.getMessage(), e);
		}
	}

	/**
	 * <P>
	 * ページモード印字データを追加します。
	 */
	protected void executePageModePrint(int iStationIndex, String strData) throws JposException
	{
		BasePrinterSetting objPrintSetting = null;

		// 現状印字設定を取得
		objPrintSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		// ページ印字処理を実行
		try {
			m_aobjPageMode[iStationIndex].appendPrintData(strData,objPrintSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,e.getMessage(), e);
		}
	}

	/**
	 * <P>
	 * 通常印字の印字データを生成します。<BR>
	 * 
	 */
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objOldPrinterSetting, BasePrinterSetting objNewPrinterSetting) throws JposException
	{
		byte[] 		abytResult = new byte[0];
		
		try {
			// データに ESC|cA / ESC|rA が含まれない場合は、"_thermal" を除いたクラス名を使用する
			String strEscAnalyzeClass =  m_astrXmlNormalClass[iStationIndex];
			// When the data has neither ESC|cA nor ESC|rA, everything from the first "_thermal"
			// onward is cut from the class name, so "X_thermal" becomes "X". A name without
			// "_thermal" is used as it is.
			if( (strData.indexOf("\u001B|cA")==-1) && (strData.indexOf("\u001B|rA")==-1) && (strEscAnalyzeClass.indexOf("_thermal")!=-1) ) {
				strEscAnalyzeClass = strEscAnalyzeClass.substring(0,strEscAnalyzeClass.indexOf("_thermal"));
			}
			
			// ESC解析クラスをインスタンス化
			BaseAnalyzeESCSequence objAnalyzeESC = (BaseAnalyzeESCSequence) Class.forName(strEscAnalyzeClass).newInstance();
			
			//  印字データ生成のためクラス群に対する初期設定
			objAnalyzeESC.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objAnalyzeESC.setDeviceCapability(m_objCapStruct);
			if( m_aobjSetBitmap[iStationIndex] != null ) {
				objAnalyzeESC.setImageInstance(m_aobjSetBitmap[iStationIndex]);				
			}
			objAnalyzeESC.setPrinterService(this);
			
			// 印字データ生成処理を委譲
			abytResult = objAnalyzeESC.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objNewPrinterSetting);
			
			// ESCコマンドを含むかどうかの判定
			if( objAnalyzeESC.getESCCommandIncluded() ) {
				// This method only ever sets the flag; it never clears it.
				m_bCreateResponseCommand = true;
			}
			// The feed requirement from the analysis is stored on the starting setting, not the
			// new one.
			objOldPrinterSetting.setBuffer(objAnalyzeESC.getNeedFeed());
			
			// 印字データ生成後、必要な統計情報の取得
			m_objPrintStruct = objAnalyzeESC.getStatisticsPrintStruct();
			// The count is fixed at 1 per call, however many LFs the data holds.
			m_objPrintStruct.setLinePrintedCount(1);	// 呼び出し一回につき1行

		} catch(PrinterCommandException e) {
			throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(), e.getMessage(), e);
		} catch(IllegalParameterException e) {
			throw new JposException(-1,e.getMessage(), e);
		} catch(Exception e) {
			throw new JposException(-1,e.getMessage(), e);
		}
		
		// 生成した印字データを返す
		return (abytResult);
	}

	/**
	* <P>
	* 指定された回転印字モードを設定します。
	*/
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException
	{
		this.checkOpenClaimEnable();

		int iStationIndex, iCurrentMode = 1;
		iStationIndex = getStationIndex(iStation);
		if (iStation == 1) {
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
		// Check for invalid parameters
		boolean blnRotateBitmap = ((iRotation & 0x2000) != 0) ? true : false;
		boolean blnRotateBarcode = ((iRotation & 0x1000) != 0) ? true : false;
		iCurrentMode = checkRotatePrint(iStationIndex, iRotation, true,	blnRotateBitmap, blnRotateBarcode);
		// The bitmap or barcode flags are an error when the resolved mode is 1.
		if (iCurrentMode == 1	&& (blnRotateBitmap || blnRotateBarcode)) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		// In case of pagemode
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			throw new JposException(106,1005, "Under pagemode printing.");
		}

		// A case with no change
		if (m_aobjRotatePrint[iStationIndex] != null&& m_aobjRotatePrint[iStationIndex].getMode() == iRotation) {
			return;
		}

		// Set previous mode to default
		int iPreviousMode = 1;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// The bitmap and barcode flags shall be ignored
			iPreviousMode = m_aobjRotatePrint[iStationIndex].getMode()
					& ~0x3000;
		}
		// Execute a rotation execution when differing
		if (iPreviousMode != iCurrentMode) {
			executeRotatePrint(iStationIndex, iCurrentMode, getAsyncMode());
		}

		// 設定を更新
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}
	}

}
