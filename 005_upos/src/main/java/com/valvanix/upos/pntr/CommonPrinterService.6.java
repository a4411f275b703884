package com.valvanix.upos.pntr;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.pntr.image.BasePrintBitmap;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.pntr.image.PrinterImageException;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.AsyncThread;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.nv.CheckNVImage;
import com.valvanix.upos.pntr.nv.NVImageControl;
import com.valvanix.upos.pntr.nv.NVImageStruct;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.ByteArray;
import com.valvanix.uposcommon.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService111;

/**
 * UnifiedPOS POSPrinterサービスインスタンスの基本クラスです。 <P>
 * POSPrinterServiceインターフェースで定義されたプロパティ、メソッドの機能の実装を行います。
 * <P>
 */
public abstract class CommonPrinterService extends CommonService implements
		BaseAccessToService, PrinterResponseListener,
		PrinterInitializeListener, StateListener,
		POSPrinterService111, BaseNotifyFirmProcess,
		BaseFirmEventListener, BaseGetConfirmState {
	// --------------------------------------------
	// インスタンス変数
	// --------------------------------------------

    //XML定義情報
    protected BaseXMLDeviceInfo 	m_objXMLDeviceInfo = null;

    //プリンタ設定のインスタンス
    protected BasePrinterSetting 	m_objPrinterSetting = null;

    //プリンタステートの確認を行う為のインスタンス
    protected BasePrinterState 	m_objConfirmState = null;

    //ステーションごとのコマンドインスタンスを保持する。
    protected BaseCommandSetter m_aobjCommandSetter[] = {
    		null,
    		null,
    		null
    };

    //Sキャパのインスタンス（プロパティ値の保持） 
    protected DeviceCapabilityStruct	m_objCapStruct = null;

    //90度回転印字コントロールのインスタンス
    protected BaseRotatePrint m_aobjRotatePrint[] = {
    	null,
    	null,
    	null
    };
    
    //PageMode印字コントロールのインスタンス
    protected BasePageMode m_aobjPageMode[] = {
    		null,
    		null,
    		null
    };

    //非同期印字のインスタンス
    protected AsyncThread	m_objAsyncThread = null;

    //UnifiedPOS仕様に準拠した形でJposExceptionを返す為に作成するインスタンス
    protected BaseUPOSExceptionCreator	m_objUPOSExceptionCreator = null;

    //NV印字コントロール用の制御
    protected NVImageControl m_objNVControl = null;


	//前処理で画像データの情報（画像サイズ等）を保持する為の構造体
	protected ImageDataStruct m_aobjImageDataStruct[] = {
		null,
		null,
		null
	};

	//画像コマンド構造体を生成するクラス
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

	//setBitmap()内処理にて使用
	protected BaseSetBitmap m_aobjSetBitmap[] = {
		null,
		null,
		null
	};

	//プリンタからのダウンロード可能サイズを格納する変数
	protected int m_iDownloadFreeSize = 0;

	//プリンタからの情報を格納する変数
	protected byte[] m_abyResponseData = null;

	//画像の重複チェックレベル
	protected int m_iXmlNVRAMLevel = 1;

	//XML定義の送信待ちタイムアウト時間
	protected long m_lXmlTransmitTimeout = 30000;

	//ドライバ内部にて利用する画像データの種類
	public static int imageDataType = 0;
	
	public static boolean m_setBitmap = false;
	
	public static int m_bitmapNumber = 0;

	//---------------------------------------------------
    //ページモードでのビットマップ印字
    //---------------------------------------------------
    /**
     * executePageModePrintBitmap <pre>
     * ページモードの印字データとしてビットマップを登録します。
     * ファイル名、もしくはイメージデータのバイト配列を指定します。
     * </pre>
     *
     * @param station ステーションインデックス
     * @param dataType 画像の種類です。
     * @param fileName 画像ファイル名です。
     * @param data イメージデータへのバイト配列です。
     * @param width ビットマップの幅です。
     * @param alignment ビットマップの位置です。-1の場合はページモードの水平位置を使用します。
     * @throws JposException
     */
    protected void executePageModePrintBitmap(int station, int dataType, String fileName, byte []data, int width, int alignment)
    	throws JposException{
    	
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//ページモードでの印字方向を保持
		int iPageModePrintDirection = objProperties.getPageModePrintDirection(station);

		// ページモードの回転印字状態の保持している値を取得
		int iRotate = getRotateModeFromPageModeDirection(station);

    	//画像コマンド制御の設定
		m_objImageCommandControl.setStationIndex(station);
		m_objImageCommandControl.setSetBitmap(false);

		m_objImageCommandControl.setLetterQuality(getLetterQuality(station));

    	//コマンド格納のインスタンス構造体の取得
		ImageCommandStruct structCommand = getImageCommandStruct(
				station, 258, -1);
		//画像データの前処理に必要なデータを格納した構造体の取得。
		ImageDataStruct structImageData = getImageDataStruct(station, iRotate);
		//インスタンスのステータスを設定する
		adjustImageStruct(station, iRotate, structCommand, structImageData);
		BasePrintBitmap objImage = new ImageControlFactory().createPrintBitmap(
				m_objXMLDeviceInfo);

		//alignmentの引数にて-1が設定されているかの確認
		int iAlignment;
		// -1 means the current page-mode horizontal position; any other value is passed through as
		// given.
		if(alignment == -1 ){
			iAlignment = objProperties.getPageModeHorizontalPosition(station);
		}else{
			iAlignment = alignment;
		}

		Rectangle	rect = objProperties.getPageModePrintArea(station);    	
		PageModeImageStruct structPageImage = null;
		try{
	    	//画像データ（width,alignment)を内部のダウンロード、画像出力コマンドに変換し、
	    	//構造体に格納するための準備をする
			objImage.checkPageModeImage(dataType, fileName, data, width, iAlignment,
					iPageModePrintDirection, rect.getSize(), structImageData, structCommand);

			//前処理にて出力バッファの情報を取得
			structPageImage = objImage.getPageModeImageStruct();

    	}catch (PrinterImageException e) {
			// This one error pair is swallowed; structPageImage then stays null and the method
			// returns without buffering anything.
			if((e.getErrorCodeExtended()==206) && (e.getErrorCode() == 114)) 
			{
				// 該当するエラーの場合は読み飛ばします。
			}else {
				// その他のエラーの場合、例外処理をスローします。
				throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
			}
		}catch(Exception e){
			throw new JposException(-1,e.getMessage(),e);
		}finally {
			// Image data is released on every exit, including the swallowed and rethrown errors
			// above.
			objImage.clearImageData();
		}

		 // 画像データがない場合は終了します。
		if (null == structPageImage)
		{
			return;	
		}

		BasePrinterSetting objPrinterSetting = null;
		//ステーションのプリンタ設定を取得
		objPrinterSetting = m_objPrinterSetting.getPrinterSetting(station);

		//ページモードでの画像編集のデータをバッファリング
		try {
			// The station's page-mode control must exist here.
			m_aobjPageMode[station].appendBitmapData(structPageImage, objPrinterSetting, objProperties );
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(),
					e.getMessage());
		} catch (IllegalParameterException e) {
			throw new JposException(-1 ,e.getMessage(),e);
		}

    }



    //---------------------------------------------------
    // POSPrinterService111　setBitmap()
    //---------------------------------------------------
    /**
     * setBitmap <pre>
     * ビットマップをダウンロードします。
     * ＜引数 bitmapNumber の値について＞
     * 有効な値は1から20です。
     * ＜引数 fileName の値について＞
     * 空文字の場合はビットマップの削除を行います。
     * </pre>
     *
     * @param bitmapNumber ビットマップ番号を設定します。
     * @param station ステーションを設定します。
     * @param fileName 画像ファイル名を設定します。
     * @param width ビットマップの幅を設定します。
     * @param alignment ビットマップの印字位置を設定します。
     * @exception JposException
     * パラメータ不正やダウンロードに失敗した場合にスローします。
     */


    public synchronized void setBitmap(int bitmapNumber, int station, String	fileName, int width, int alignment)		throws JposException{

    	// These static fields are set before any validation, so they hold the last requested
    	// number even when the call throws, and they are shared by every service instance.
    	m_setBitmap = true;
    	m_bitmapNumber = bitmapNumber;
    	
		checkOpenClaimEnable();

        //有効なパラメータか
		int iStationIndex = getStationIndex(station);

		//station が 1 の場合は処理を行わない。
        if(station == 1 ){
            throw new JposException(106, 1004,
                                    "\"station\" parameter is illegal.");
        }
		//BitmapのCapability対応状況の確認
		if(getCapBitmap(iStationIndex) != true  ){
	    	throw new JposException(106, 1003,
	    			"There is no function.");
		}
        //ビットマップ番号の範囲チェック
        if( (bitmapNumber < 1) || (bitmapNumber > 20) ){
        	throw new JposException(106, 1004,
                                    "\"bitmapNumber\" parameter is illegal.");
        }

        //fileNameチェック
        if(fileName == null){
        	throw new JposException(106, 1004,
                                    "The file type is different.");
        }
        // An empty name deletes the bitmap and returns before the download loop, so the cleanup in
        // its finally block does not run.
        if(fileName.length()==0){
            //ファイル名の文字数が0の場合はビットマップの削除を行う
        	deleteBitmap(iStationIndex, bitmapNumber, true);
            return;
        }

        //width、alignmentの範囲チェック
        int iSetWidth = width;
        int iSetAlignment = alignment;
        // This check runs on the caller's map-mode values, before dot conversion, and with
        // checkSize true, so the rotated page-height limit is not applied for setBitmap.
        checkBitmapParameter(iStationIndex, iSetWidth, iSetAlignment, true);

        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        //ドット単位の場合は変換不要
        if(((PrinterCommonProperties)m_objProperties).getMapMode() != 1){
            //setBitmapメソッドのwidthと印字位置の引数はドットに変換
            if(iSetWidth > 0){
                iSetWidth = UnitConversion.convertMapToDot(width, iMapMode,
                                   m_objCapStruct.getPrintDpiX(iStationIndex));
            }

            if( iSetAlignment > 0 ){
                iSetAlignment = UnitConversion.convertMapToDot(alignment, iMapMode,
                                   m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap(true);

		m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));


        // ループ用カウンタ
        int 	iLoop = 0;

        try{
            //コマンド構造体を順に取得し、ダウンロードが完了するまで繰り返す
        	while(true){

        		//コマンド格納のインスタンスや構造体の取得
        		ImageCommandStruct structCommand = getImageCommandStruct(iStationIndex, 1, 0);
                if(structCommand == null){
                	throw new JposException(-1, "setBitmap");
                }

                int iImageCommandType = structCommand.getCommandType();
                boolean bLoopFinish = false;
                // The combined mask is tested before the single bit because a type with both bits
                // set also passes the 0x100 test; swapping the branches would send NVRAM types
                // down the VRAM path.
                if( (iImageCommandType & 0x300) == 0x300){
                	// NVRAM
                	if(m_objNVControl == null){
                		// Without an NV control the NVRAM structure is skipped and the next
                		// command structure is requested instead.
                		continue;
                	}
                	bLoopFinish = setNVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, iSetWidth, iSetAlignment, structCommand);
                }else if( (iImageCommandType & 0x100) == 0x100){
                	// VRAM
                	bLoopFinish = setVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, iSetWidth, iSetAlignment, structCommand);
                }else{
                	// Memory
                	bLoopFinish = setMemoryImage(bitmapNumber, iStationIndex, fileName, iSetWidth, iSetAlignment, structCommand);
                }
                // A setter returns false when its storage cannot take the image (no free key code,
                // NVRAM too full, another number already in VRAM, or empty image data); the loop
                // then requests the next command structure. Only a null structure ends it without
                // success, by throwing.
                if( bLoopFinish){
                	break;
                }
            }
        }catch(JposException e){
            throw e;
        }finally {
    		// Runs on success and on every exception from the loop, releasing the station's image
    		// data.
    		m_aobjSetBitmap[iStationIndex].clearImageData();
        }

    }

    /**
     * ファイル名を指定してページモードのビットマップ印字を行います。
     * @param station ステーションインデックス
     * @param fileName 画像ファイル名
     * @param width ビットマップの幅
     * @param alignment ビットマップの位置
     * @throws JposException
     */
    protected void executePageModePrintFileBitmap(int station, String fileName, int width, int alignment)
    	throws JposException{
    	executePageModePrintBitmap(station, imageDataType, fileName, null, width, alignment);
    }

    /**
     * イメージデータを指定してページモードのビットマップ印字を行います。
     * @param station ステーションインデックス
     * @param data イメージデータへのバイト配列
     * @param width ビットマップの幅
     * @param alignment ビットマップの位置
     * @throws JposException
     */
    protected void executePageModePrintMemoryBitmap(int station, byte []data, int width, int alignment)
    	throws JposException{
    	executePageModePrintBitmap(station, imageDataType, null, data, width, alignment);
    }

	//---------------------------------------------------
    //ビットマップのパラメータチェック
    //---------------------------------------------------
    /**
     * ビットマップの幅と印字位置のパラメータをチェックします。
     * @param station ステーションインデックス
     * @param iWidth ビットマップの幅
     * @param iAlignment ビットマップの印字位置
     * @param checkSize trueの場合は回転印字時の高さによるチェックを行わない
     * @throws JposException
     */
    protected void checkBitmapParameter(int station, int iWidth, int iAlignment, boolean checkSize) throws JposException {

        // -11 is the only width that is not positive yet still accepted.
        if(iWidth <= 0 && iWidth != -11){
			throw new JposException(106, 1004,
            "\"width\" parameter is illegal.");
        }
        // -1, -2 and -3 are the only negative alignments accepted.
        if(iAlignment < 0 && iAlignment != -1 && iAlignment != -2 && iAlignment != -3){
			throw new JposException(106, 1004,
			"\"alignment\" parameter is illegal.");
        }
        // On station index 1 with print side 2, only alignment -1 and 0 remain allowed.
        if(station == 1 && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2
        		&& (iAlignment == -2 || iAlignment == -3 || iAlignment > 0)){
			throw new JposException(106, 1004,
			"\"alignment\" parameter is illegal.");
        }

        boolean bRotatePrint = false;
        // Rotation applies when the bitmap is rotated by 90 degrees, or when page mode is on with
        // print direction 2 or 4.
        if(m_aobjRotatePrint[station] != null){
	       	if(m_aobjRotatePrint[station].isRotateBitmap()){
	       		if(m_aobjRotatePrint[station].isRotate90()){
	       			bRotatePrint = true;
	       		}
	       	}
        }
        if( (m_aobjPageMode[station] != null)){
        	if(m_aobjPageMode[station].isPageMode()){
				PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        		int iPageModePrintDirection =
        			objProperties.getPageModePrintDirection(station);
        		if(	(iPageModePrintDirection == 4) ||
        				(iPageModePrintDirection == 2 )){
        			bRotatePrint = true;
        		}
        	}
        }

        int iLineWidth = getLineWidth(station, true);
        int iMaxPageHeight = iLineWidth;
        // When rotated and checkSize is false, the limit becomes the maximum page height, but the
        // width must still fit the line width. With line width 512 and page height 1000, width 600
        // fails here.
        if(bRotatePrint && (checkSize != true)){
        	iMaxPageHeight = getMaxPageHeight(station, true);
        	if(iWidth > iLineWidth ){
    			//width error
    			throw new JposException(106, 1004,
                "\"width\" parameter is illegal.");
        	}
        }

        // Unrotated, the limit stays the line width.
        if(iWidth > iMaxPageHeight){
        	//width error
			throw new JposException(106, 1004,
            "\"width\" parameter is illegal.");
        }

    	if(iAlignment > 0){
    		if(iAlignment > iMaxPageHeight){
				throw new JposException(106, 1004,
    			"\"alignment\" parameter is illegal.");
    		}

    		// Width plus alignment must fit the limit. With a limit of 1000, width 400 at
    		// alignment 700 fails because 1100 > 1000.
    		if((iWidth + iAlignment) > iMaxPageHeight){
				throw new JposException(106, 1004,
    			"\"width\" parameter is illegal.");
    		}
    		//Alignment値（左マージン）からのコマンドの作成
    		if(m_aobjCommandSetter[station].getCommandLeftMargin(iAlignment, station).length == 0){
				throw new JposException(106, 1003,
    			"\"alignment\" parameter is illegal.");
    		}
    	}else {
    		// -1 needs no command; only -2 and -3 must map to an alignment command.
    		if((iAlignment == -2) || (iAlignment == -3)){
        		//Alignment値のコマンドに置き換え
        		if(m_aobjCommandSetter[station].getCommandAlignment(iAlignment, station).length == 0){
    				throw new JposException(106, 1003,
        			"\"alignment\" parameter is illegal.");
        		}
    		}
    	}
    }

    /**
     * 画像に対するコマンドの為の構造体を取得します。
     * @param station 印字出力エリアを設定します。
     * @param imageMode 画像モードを設定します。
     * @param dotLine ドットライン数を設定します。
     * @return ImageCommandStruct コマンド格納のインスタンス構造体
     */
    protected ImageCommandStruct getImageCommandStruct(int station, int imageMode, int dotLine){
    	return m_objImageCommandControl.nextImageCommandStruct(imageMode, dotLine);
    }

    /**
     * 画像データの処理の際に利用する構造体の取得
     * 回転印字の場合は用紙幅、高さ、DPI比率を設定します。
     * @param station 印字出力エリアを設定します。
     * @param imageMode 回転印字の有無を設定します。
     * @return ImageDataStruct 画像データの際に利用する構造体
     * @throws JposException 初期化されていないとき
     */
    protected ImageDataStruct getImageDataStruct(int station, int imageMode)
    	throws JposException{

    	// Initialization is only checked when the version string equals "false".
    	if (CommonProperties.getUposVersion().equals("false")) {
    		checkInitialized();
    	}

    	//ステーションごとの構造体を複製にて利用
    	ImageDataStruct objImageStruct = (ImageDataStruct)m_aobjImageDataStruct[station].clone();

    	//回転印字時は幅等が変わります。
    	boolean bRotatePrint = false;
        // Only modes 257 and 258 swap the paper limits; setBitmap always passes 1 and so never
        // rotates.
        if(imageMode == 257 || imageMode == 258	){

        	bRotatePrint = true;
        }
        int iDpiX = m_objCapStruct.getPrintDpiX(station);
        
        int iDpiY = m_objCapStruct.getPrintDpiY(station);
		if (bRotatePrint) {
			//回転印字の場合有効になる
			objImageStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(station));
			objImageStruct.setMaxPaperHeight(getLineWidth(station, false));

			//DPIが異なる場合は比率を設定
			if(iDpiX != iDpiY){
				// Set only when the two resolutions differ; for example, 180 dpi in X and 360 dpi
				// in Y give a ratio of 0.5.
				objImageStruct.setDPIRatio((float)iDpiX / (float)iDpiY);
			}
            
		}

        return objImageStruct;
    }

    /**
     * サブクラスで構造体の内容を調整します。
     * @param station 印字出力エリアを設定します。
     * @param imageMode 画像モードを設定します。
     * @param structCommand 印字コマンドの為の情報を格納した構造体
     * @param structImageData 印字データの際に使用する構造体
     */
    protected void adjustImageStruct(int station, int imageMode, ImageCommandStruct structCommand, ImageDataStruct  structImageData){
    }

    /**
     * 画像をNVRAMにセットします。 
     * @param bitmapNumber ビットマップ番号を設定します。 
     * @param station 印字出力エリアを設定します。 
     * @param fileName 画像ファイル名を設定します。
     * @param width ビットマップの幅を設定します。
     * @param alignment 印字位置を設定します。
     * @param structCommand 印字コマンドの為の情報を格納した構造体
     * @return 画像のダウンロード完了の場合はtrue、失敗の場合はfalseを返す
     * @throws JposException
     */
    protected boolean setNVRAMDownloadImage(int bitmapNumber, 
    										int station,
											String fileName,  
											int width, 
											int alignment, 
											ImageCommandStruct structCommand
	)throws JposException {

    	int iRegisterSuccess = 0;
    	int iKeyCode = 0;
    	
    	NVImageStruct structNV = new NVImageStruct();
    	// Backslashes become forward slashes so a file name written with either separator is
    	// stored the same way.
    	structNV.setFileName(fileName.replace('\\', '/'));

    	// Key code 0 stands for "no new key available"; it is only replaced when the NV control
    	// can register another file.
    	if(m_objNVControl.canRegistoryFile() == true){
    		//新規のKeyCodeを取得
    		iKeyCode = m_objNVControl.getNextKeyCode();
    	}
    	structCommand.setKeyCode(iKeyCode);

    	byte []abyData = null;

        ImageDataStruct structImageData = getImageDataStruct(station, 1);
        adjustImageStruct(station, 1, structCommand, structImageData);
		try{
			abyData = m_aobjSetBitmap[station].checkImage(bitmapNumber, fileName, width, alignment, structImageData, structCommand);

			structNV.setImageHeight(structImageData.getOrgImageHeight());
			structNV.setImageWidth(structImageData.getOrgImageWidth());
			structNV.setPrintingDPI(m_objCapStruct.getPrintDpiX(station));
			structNV.setUsedColor(structImageData.getColor().length);
			structNV.setReducingColorType(structImageData.getReduceMode());
			structNV.setKeyCode(iKeyCode);
			structNV.setCheckSum(m_aobjSetBitmap[station].getCheckSum());
			structNV.setAlignment(alignment);

    		int iRegisterKeyCode = m_objNVControl.checkRegistoryFile(structNV);

    		// An already registered image reuses its key code and is not sent again. A new image
    		// needs a free key code; otherwise false moves setBitmap on to the next command
    		// structure.
    		if(iRegisterKeyCode != -1){
    			//登録済みの画像の場合はそのKeyCodeを使用
    			iKeyCode = iRegisterKeyCode;
    		}else{
    			//キーコードが取得できていない場合
    			if(iKeyCode == 0){
    				return false;
    			}else {
    				//新規登録のフラグ
    				iRegisterSuccess = 1;
    			}
    		}
		}catch (PrinterImageException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,0,e.getMessage(),e);
		}

    	// Only a new registration is size-checked, sent and recorded; the size check first reads
    	// and matches the printer's NV images.
    	if(iRegisterSuccess == 1){

    		// A false result here makes setBitmap try the next command structure.
    		if(!checkNVRAMDownloadSize(station, structCommand.getImageWidth(), structCommand.getImageHeight(), structImageData.getColor().length, true )){
    			//NVRAMの転送サイズオーバーの場合は処理を行わない
    			return false;
    		}
    	    // The command is sent before the registry is updated, so a send that throws leaves the
    	    // registry unchanged.
    	    sendOutputCommand(abyData, true, true, 10000);

    	    //NVRegistoryに登録
    	    m_objNVControl.registoryFile(structNV);

    	    //登録コマンドを保持
    	    m_objNVControl.setRegistorCommand(abyData);
    	}

        if(iKeyCode != 0){
		    try {
				structCommand.setKeyCode(iKeyCode);

				m_aobjSetBitmap[station].setBitmap(bitmapNumber, structCommand);

				//ビットマップデータ収納完了通知
	            queueEvent(5,
	                           new DirectIOEvent( getEventSource(),
	                                              110,
	                                              3,
	                                              new Integer(iKeyCode)));
	            
	            // Only images actually transferred are counted; reused key codes are not.
	            if(iRegisterSuccess == 1){
	    			//画像転送数のカウント
	    			countData(2007, 1);
	            }

			} catch (PrinterImageException e) {
				throw new JposException(e.getErrorCode(), e.getMessage());

			} catch (IllegalParameterException e) {
				throw new JposException(-1,0,e.getMessage(),e);
			}
		}
        return true;
    }

    /**
     * NVRAMにダウンロード可能なサイズか確認します。
     * @param station 印字出力エリアを設定します。
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @param bMatching NV画像の照合を行う場合はtrue
     * @return ダウンロード可能な場合はtrue、それ以外の場合はfalseを返す
     * @throws JposException
     */
    protected boolean checkNVRAMDownloadSize(int station, int iWidth, int iHeight, int iColorCount, boolean bMatching) 
    	throws JposException{
    	boolean bDownloadEnable = false;

	    if(bMatching){
			//NV画像の照合
			matchingNVImage(station);
	    }
    	//ダウンロード可能なサイズか確認
    	bDownloadEnable = checkNVRAMDownloadSize(iWidth, iHeight, iColorCount);
    	
    	return bDownloadEnable;
    }

    /**
     * プリンタに登録されたNV画像の情報を取得し、照合します。
     * @param station 印字出力エリアを設定します。
     */
    protected void matchingNVImage(int station) throws JposException{
    	//GS ( L コマンド
    	byte[] abyNVRequestCommand = new byte[]{
    			(byte) 0x1d, (byte) 0x28, (byte) 0x4c, (byte) 0x04, (byte) 0x00, (byte) 0x30, (byte) 0x40, (byte) 0x4b, (byte) 0x43
    			};

    	byte[] abyReceiveSuccess = new byte[] {(byte)0x06};

    	int iDataPosition = 3;

    	//最後の応答を受信するまでループし続ける
    	boolean bResponseFull = false;

    	//応答用ストリーム   	
    	ByteArrayOutputStream objInputBuf = new ByteArrayOutputStream();

    	// Cleared before the request is sent so the loop below waits for a fresh response and not
    	// one left from an earlier exchange.
    	m_abyResponseData = null;


		try {
	    	// Station index 1 switches the form control mode before its state is confirmed.
	    	if(station == 1){
				m_objConfirmState.setFormControlMode(6);
			}
			m_objConfirmState.confirmCondition(station);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,0,e.getMessage(),e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}

		//非同期印字の終了を待つ
		m_objAsyncThread.waitImmediateRequest(true,m_lXmlTransmitTimeout);

		// The lock object is local and never handed out, so nothing can notify it; wait(50) just
		// makes the loop poll every 50 ms.
		Object objKey = new Object();

		// 要求コマンドの送信
        sendOutputCommand(abyNVRequestCommand, 1, true, true);
        m_objAsyncThread.waitImmediateRequest(false,m_lXmlTransmitTimeout);

    	do{
    		//応答が来るまで待ち続ける
    		synchronized (objKey) {
    			while(m_abyResponseData == null){
    				try {
						// Checking for offline on every poll turns a printer that never answers
						// into an exception instead of an endless wait.
						m_objConfirmState.confirmOffline();
					} catch (PrinterStateException e) {
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}

    				try {
						objKey.wait(50);
					} catch (InterruptedException e) {
					}
				}
    		}

    		//データチェック
    		if((m_abyResponseData!=null) && (m_abyResponseData.length >= 4) && ((m_abyResponseData.length-4)%2 == 0)){
    			objInputBuf.write(m_abyResponseData, iDataPosition, m_abyResponseData.length-4);

    			//最後の応答かどうかの判定
    			bResponseFull = (m_abyResponseData[2] == 0x40);

    			m_abyResponseData = null;
    		}else{
    			throw new JposException(111, "\u30ec\u30b9\u30dd\u30f3\u30b9\u304c\u4e0d\u6b63");
    		}

    		// 受信完了の応答を送信
    		sendOutputCommand(abyReceiveSuccess, 1, true, false);
    	}while(bResponseFull == false);

    	// The collected payload is compared at m_iXmlNVRAMLevel, which is 1 unless changed, and
    	// may yield a command to send.
    	byte[] abyCommand = new CheckNVImage().getNVImageSetting(m_strLogicalName, objInputBuf.toByteArray(), m_iXmlNVRAMLevel);

    	//送信するコマンドがない場合は終了
        if((abyCommand == null) || (abyCommand.length == 0)){
            return;
        }else{
	        sendOutputCommand(abyCommand, true, true, 10000);
        }
    }

    /**
     * プリンタからダウンロード可能なサイズを取得し、判定します。
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @return ダウンロード可能な場合は true を返す
     */
    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColorCount)
    	throws JposException{
		byte[] abyNVReceiveImageGetMaxHeightCommand = new byte[]{
				(byte) 0x1d, (byte) 0x28, (byte) 0x4c, (byte) 0x02, (byte) 0x00, (byte) 0x30, (byte) 0x03
				};
		
		// -1 marks "no answer yet"; the response side must overwrite it, or the loop below keeps
		// polling until confirmOffline throws.
		m_iDownloadFreeSize = -1;

    	Object objKey = new Object();

		// 空き容量の要求コマンドの送信
		sendOutputCommand(abyNVReceiveImageGetMaxHeightCommand, 1, true, true);
		
   		synchronized (objKey) {
   			while(m_iDownloadFreeSize == -1){
   				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				}

   				try {
					objKey.wait(50);
				} catch (InterruptedException e) {
				}
			}
   		}

		return checkGraphDownloadSize(iWidth, iHeight, iColorCount, m_iDownloadFreeSize);
    }

    /**
     * ダウンロード可能なサイズかを判定します。
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @param iDownloadFreeSpace ダウンロード可能な空き容量を設定します。
     * @return ダウンロード可能な場合は true を返す
     */
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColorCount, int iDownloadFreeSpace) {
    	// This base version always reports no room, so a new NVRAM registration only goes ahead in
    	// a subclass that overrides it.
    	return false;
    }


    /**
     * VRAM画像のセットを行います。
     * @param bitmapNumber ビットマップ番号を設定します。
     * @param station 印字出力エリアを設定します。
     * @param fileName 画像ファイル名を設定します。
     * @param width ビットマップの幅を設定します。
     * @param alignment 印字位置を設定します。
     * @param structCommand 画像に対するコマンドの情報を格納
     * @return 画像のダウンロード完了の場合はtrue、失敗の場合はfalseを返す
     * @throws JposException
     */
    protected boolean setVRAMDownloadImage(int bitmapNumber, 
								    		int station,
											String fileName,  
											int width, 
											int alignment, 
											ImageCommandStruct structCommand
	)throws JposException {

    	boolean bSucceed = false;

        //別のビットマップ番号がダウンロード済みの場合は何もせずに終了
        if(m_objImageCommandControl.getDownloadBitmapNo() != -1){

        	if(bitmapNumber != m_objImageCommandControl.getDownloadBitmapNo()){
        		return bSucceed;
        	}
        }

        int iPreBitmapNo = m_objImageCommandControl.getDownloadBitmapNo();

        // The stored number is cleared during the download; it is put back at the failure exits
        // below so a failed size check or send leaves the earlier bitmap recorded.
        m_objImageCommandControl.setDownloadBitmapNo(-1);


    	byte []abyData = null;

    	//データ格納のバッファクラス
        ByteArray objBitmap = new ByteArray();

        ImageDataStruct structImageData =
        	getImageDataStruct(station, 1);
        adjustImageStruct(station, 1, structCommand, structImageData);

        byte[]abySettingSheet = null;
        byte[]abyData2 = null;
		try{
			abySettingSheet = m_aobjCommandSetter[station].getCommandSelectSettingSheet(station);
			abyData = m_aobjSetBitmap[station].checkImage(bitmapNumber, fileName, width, alignment, structImageData, structCommand);
			if((abyData == null)||(abyData.length == 0)){
				return bSucceed;
			}

			objBitmap.append( abySettingSheet );
			objBitmap.append( abyData );

			abyData2 = objBitmap.getBytes();
				
		}catch (PrinterImageException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(e.getErrorCode(), e.getMessage());
		}

    	try {
    		//転送前にプリンタの状態を確認する
    		if(station == 1){
				m_objConfirmState.setFormControlMode(6);
			}
			m_objConfirmState.confirmCondition(station);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,0,e.getMessage(),e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}

        boolean bDownloadEnable = false;
        // The VRAM limit comes from the command control, not from a printer query.
        bDownloadEnable =checkVRAMDownloadSize(structCommand.getImageWidth(), structCommand.getImageHeight(), structImageData.getColor().length, m_objImageCommandControl.getDownloadMemorySize());

        if(bDownloadEnable == false){
        	if(iPreBitmapNo != -1){
        		//bitmapNoを戻す。
        		m_objImageCommandControl.setDownloadBitmapNo(iPreBitmapNo);
        	}
        	return bSucceed;
        }

        try{
            //非同期印字の終了を待つ
            m_objAsyncThread.waitImmediateRequest(true,m_lXmlTransmitTimeout);

                // 画像データ出力
    			sendOutputCommand(abyData2, true, true);
                m_objAsyncThread.waitImmediateRequest(false,m_lXmlTransmitTimeout);
        }catch(JposException e){
        	if(iPreBitmapNo != -1){
        		//bitmapNoを戻す。
        		m_objImageCommandControl.setDownloadBitmapNo(iPreBitmapNo);
        	}
        	throw e;
        }
        //ビットマップ番号を保持しておく
        try {
			// Errors from recording the bitmap are ignored; the download number is still stored
			// and the completion event still queued.
			m_aobjSetBitmap[station].setBitmap(bitmapNumber, structCommand);
		} catch (PrinterImageException e) {

		} catch (IllegalParameterException e) {

		}
		// ダウンロードしたビットマップ番号の保持
        m_objImageCommandControl.setDownloadBitmapNo(bitmapNumber);
		//ビットマップデータ収納完了通知
        queueEvent(5,
                       new DirectIOEvent( getEventSource(),
                                          110,
                                          2,
                                          new Integer(0)));

        return true;
    }

    /**
     * VRAMに格納可能か
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @param iVRAMMemorySize VRAMのメモリサイズを設定します。
     * @return 格納可能な場合は true を返す
     */
    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColorCount, int iVRAMMemorySize)
    	throws JposException{
    	//8ドット単位のブロック数で判定
    	if(((iWidth + 7) / 8 * ((iHeight + 7) / 8)) > iVRAMMemorySize){
    		return false;
    	}else{
    		return true;
    	}
    }

}
