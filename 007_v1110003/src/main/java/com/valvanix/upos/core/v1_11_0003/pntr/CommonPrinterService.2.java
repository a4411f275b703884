package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import java.util.Arrays;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Abstract base for the printer services. It holds the settings read from the registry entry and
 * the device XML, plus the class names resolved from that XML, which later setup steps use.
 */
public abstract class CommonPrinterService
	extends CommonService
	implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState
{

    protected XMLParser m_objXMLParser = null;
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
    protected long m_iXMLDirectIOEventTimeout = 5000;
    
    protected boolean m_bCapFirmwareSupport = false;
    
    protected boolean m_bSupportBuzzer = false;
    protected int m_iXmlPortType = 0;
    protected boolean m_bXmlSupportStats = false;
    protected int m_iXmlInitThreadTime = 1000;
    protected int m_iXmlJposCompatible = 0;
    protected String m_strXmlConfigFile = "";
    protected int  m_iXmlInitializeResponseTimeout       = 1000;
    protected int m_iXmlMemorySwitch = 0;
    protected int m_iXmlOutputErrorOption = 0;
    protected int m_iXmlOutputCompleteType = 2;
    protected int m_iXmlAsyncProcessingSize = 2;
    protected int m_iXmlTwoByteCharacter = 0;
    protected int m_iXmlRecPaperSize = 80;
    protected boolean m_bXmlTwoColor = false;
    protected int m_rgbXmlCustom1Color = 0;
    protected int m_iXmlHalftone = 0;
    protected boolean m_bXmlUsedNVRAM = false;
    protected int m_iXmlNVRAMLevel = 1;
    protected boolean m_bXmlSlpReverseEject = false;
    protected boolean m_bXmlUsedInterCharacterSet = false;
    protected long m_lXmlTransmitTimeout = 30000;

	protected int m_iXmlSlipClampTime					= 0;
	protected boolean m_bXmlSupportFirmware				= false;
	protected int m_iXmlFirmProgressRange				= 0;
	protected boolean m_bXmlFirmRecordLog				= false;
	protected boolean m_bXmlFirmNotifyAllProgressEvents	= false;
	protected String  m_strXmlFirmLogFileName			= null;
	protected int m_iXmlFirmLogFileSize					= 0;

    protected int m_iXmlOutputBufferSize = 62;
    protected boolean m_bXmlSupportBuzzer;
    protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};
    
    protected String  m_strXmlResAnalyzeClass			= null;
    protected String  m_strXmlOutputClass				= null;
    protected String  m_strXmlAsyncThreadClass			= null;
    protected String  m_strXmlExceptionClass			= null;
    protected String  m_strXmlInitClass					= null;
    protected String  m_strXmlResAnalyzeClassAssem		= null;
    protected String  m_strXmlOutputClassAssem			= null;
    protected String  m_strXmlAsyncThreadClassAssem		= null;
    protected String  m_strXmlExceptionClassAssem		= null;
    protected String  m_strXmlInitClassAssem				= null;
    
    protected String m_strXmlRecCharactersPerLine		= "";
    protected String m_strXmlSlipCharactersPerLine		= "";
    protected int  m_iXmlRecLineSpacing					= -1;
    protected int  m_iXmlSlipLineSpacing					= -1;
    protected int  m_iXmlDefaultCodePage					= -1;
    
    protected int m_iGradationType = 0;
    
    protected boolean m_bEndorseFont = false;
    protected String m_strXmlEndorseCharactersPerLine = "";
    protected int  m_iXmlEndorseLineSpacing = -1;
    
    /** USBｼﾘｱﾙｺﾝﾊﾟﾁﾌﾞﾙ有効設定を取得したか */
    protected boolean m_bUSBSerialCompatible = false;
    /** function1右移行のUSBｼﾘｱﾙｺﾝﾊﾟﾁﾌﾞﾙ有効設定を取得したか */
    protected boolean m_bIsFunction_USBSerialCompatible = false;
    
    /** オフライン印刷要求コマンド実行 */
    protected boolean m_bOfflineCommandExecuteSetting = false;
    
    /** オフライン印刷要求コマンド実行（初回Initialize前のみ） */
    protected boolean m_bOfflineCommandExecute = false;

    /** スリップ紙種別 */
    protected int m_iSlipPaperType = 2;
    protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;
    

    /**
     * ｻｰﾋﾞｽ毎ﾃﾞﾌｫﾙﾄ設定値を読み込みXMLから値を設定する。
     * 
     * @throws JposException
     *             AppInfoからのサービス毎ﾃﾞﾌｫﾙﾄ設定値の読み出しに失敗した場合。
     */
    protected void initializeServiceSetting()
    	throws JposException
    {
    	// 変数の初期化
		m_iXmlPortType                  = 0;
		// Every read below falls back to whatever value the field already has, so these resets
		// keep a second call from inheriting values from an earlier configuration. Fields left out
		// of this block, such as DirectIOEventTimeout, OutputBufferSize, the line spacings,
		// DefaultCodePage and the slip clamp time, keep their field initializer or their last
		// value when the key is missing.
		m_iXmlInitializeResponseTimeout = 1000;
		m_iXmlMemorySwitch              = 0;
		m_iXmlOutputErrorOption         = 0;
		m_iXmlOutputCompleteType        = 2;
		m_iXmlAsyncProcessingSize       = 2;
		m_iXmlTwoByteCharacter          = 0;
		m_iXmlRecPaperSize              = 80;
		m_bXmlTwoColor                  = false;
		m_rgbXmlCustom1Color            = 0;
		m_iXmlHalftone                  = 0;
		m_strXmlRecCharactersPerLine    = "";
		m_strXmlSlipCharactersPerLine   = "";
		m_bXmlUsedNVRAM                 = false;
		m_iXmlNVRAMLevel                = 1;
		m_bXmlSlpReverseEject           = false;
		m_bXmlUsedInterCharacterSet     = false;
		m_lXmlTransmitTimeout           = 30000;
		m_bXmlSupportStats              = false;
		m_iXmlInitThreadTime            = 1000;
		m_bXmlSupportFirmware		= false;
		m_iXmlFirmProgressRange		= 10;
		m_bXmlFirmRecordLog			= true;
		m_bXmlFirmNotifyAllProgressEvents = true;
		m_strXmlFirmLogFileName			= "Firmware.log";
		m_iXmlFirmLogFileSize			= 1000;
		m_bXmlSupportBuzzer             = false;
		m_strXmlEndorseCharactersPerLine= "";
		Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);

        // Only ConfigurationFile, PhysicalPrinterName and PortType are required, and a missing one
        // fails with error code 104. Any other key that is missing or unreadable is skipped
        // silently.
        try {
            m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
        }
        catch (Exception p) {
        }
    	// 文字列チェック
        try {
            m_strXmlConfigFile              = m_objEntry.getStringValue("ConfigurationFile");
        }
        catch (Exception e) {
            throw new JposException(104, "The information is not described in XML.");
        }
        try {
        	m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalPrinterName");
        }
        catch (Exception e) {
            throw new JposException(104, "The information is not described in XML.");
        }

    	try {
    		m_iXmlPortType = m_objEntry.getIntValue("PortType");
    	}
    	catch (Exception e) {
            throw new JposException(104, "The information is not described in XML.");
    	}
    	
    	// Port types 3 and 5 turn buzzer support on, as does SupportBuzzer further down. Nothing
    	// in this method turns it off again.
    	if (m_iXmlPortType == 3 ||
    		m_iXmlPortType == 5)
    	{
    		m_bSupportBuzzer = true;
    	}

    	try {
    		m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
    	}
    	catch (Exception e) {
    	}
    	try {
    		m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
    	}
    	catch (Exception e) {
    	}
    	try {
    		m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
    	}
			catch (Exception e) {
			}
    	
    	// AsyncProcessingSize is read only after OutputCompleteType, because it is used only for
    	// type 2, where it falls back to 2. Any other type forces 1.
    	if (m_iXmlOutputCompleteType == 2) {
    		try {
    			m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
    		}
	    	catch (Exception e) {
	    		m_iXmlAsyncProcessingSize = 2;
	    	}
    	}
    	else {
    		m_iXmlAsyncProcessingSize = 1;
    	}
    	try {
    		m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
    	}
			catch (Exception e) {
			}
    	try {
    		m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
    	}
			catch (Exception e) {
			}
    	if (m_bXmlTwoColor) {
    	    try {
    	    	// Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so
    	    	// "0xFF0000", "#FF0000" and "16711680" all give the same value. A missing or
    	    	// malformed value falls back to 16711680, which is 0xFF0000.
    	    	m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color"));
    	    }
				catch (Exception e) {
					m_rgbXmlCustom1Color = 16711680;
				}
    	}
    	else {
    		m_rgbXmlCustom1Color = 0;
    	}
		    	

    	try {
    		m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
    	}
			catch (Exception e) {
			}
    	try {
    		m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
    	}
			catch (Exception e) {
			}
    	try {
    		m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
    	}
			catch (Exception e) {
			}

		try {
            m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
    	}
		catch (Exception e) {
		}

    	try {
    		m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
    	}
		catch (Exception e) {
		}
		// NVRAMControlLevel only matters when UsedNVRAM is true. Otherwise the level is pinned to
		// 1, whatever the entry says.
		if (m_bXmlUsedNVRAM) {
			try {
				m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
			}
			catch (Exception e) {
				m_iXmlNVRAMLevel = 1;
			}
		}
		else {
			m_iXmlNVRAMLevel = 1;
		}


    	try {
    		m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
    	}
			catch (Exception e) {
			}
    	try {
    		m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
    	}
			catch (Exception e) {
			}
    	try {
    		m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
    	}
			catch (Exception e) {
			}
    	try {
    		m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
    	}
			catch (Exception e) {
			}
    	try {
    		// POSPrinterSlpClampTime takes precedence, and DefaultSlpClampTime is tried only when
    		// it is absent. If neither is present, the previous value remains.
    		m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
    	}
			catch (Exception e) {
				try {
					m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
				}
				catch (Exception ee) {
				}
			}
    	try {
    		m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
    	}
			catch (Exception e) {
    			m_bXmlSupportFirmware = false;
			}
        // The capability flag mirrors the XML setting and must be assigned after SupportFirmware
        // has been read.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;
    	try {
    		m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
    	}
			catch (Exception e) {
    			m_iXmlFirmProgressRange = 10;
			}
    	try {
    		m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
    	}
			catch (Exception e) {
    			m_bXmlFirmRecordLog = true;
			}
    	try {
    		m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
    	}
			catch (Exception e) {
    			m_bXmlFirmNotifyAllProgressEvents = true;
			}

		try {
    		m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
    	}
			catch (Exception e) {
    			m_strXmlFirmLogFileName = "Firmware.log";
			}

		try {
    		m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
    	}
			catch (Exception e) {
    			m_iXmlFirmLogFileSize = 1000;
			}

        try {
            m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
        }
    	catch (Exception e) {
        }

        //Buzzer有効設定
        try {
            m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
        }
            catch (Exception e) {
        }
        if (m_bXmlSupportBuzzer) {
            m_bSupportBuzzer = true;
        }


        // 要素0:レシート、1:スリップ、2:ジャーナル
        try {
            // Array index 0 is receipt, 1 is slip and 2 is journal. Each missing entry resets its
            // own slot to 0.
            m_aiBarcodeMinimumModuleElement[2] = m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        }
        catch (Exception e) {
            m_aiBarcodeMinimumModuleElement[2] = 0;
        }
        
        try {
            m_aiBarcodeMinimumModuleElement[0] = m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        }
        catch (Exception e) {
            m_aiBarcodeMinimumModuleElement[0] = 0;
        }
        
        try {
            m_aiBarcodeMinimumModuleElement[1] = m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        }
        catch (Exception e) {
            m_aiBarcodeMinimumModuleElement[1] = 0;
        }
        try {
            //グラデーション方式設定
            m_iGradationType = m_objEntry.getIntValue("GradationMethod");
        }
        catch (Exception e) {

        }
        try {
            // Only modes 1 and 2 change the endorse font flag. Any other value leaves it as it
            // was.
            switch (m_objEntry.getIntValue("EndorseFontMode"))
            {
				case 1:
    				m_bEndorseFont = false;
    				break;
				case 2:
    				m_bEndorseFont = true;
    				break;			
    		}
    	}
    	catch (Exception e) {
        }
        try {
            m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
    	}
		catch (Exception e) {
		}

        try {
            m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
    	}
		catch (Exception e) {
		}
        
        // データ受信タイプがUSBシリアルコンパチブル有効に設定されている場合はどちらでも有効
        // 通信はPOS機能のUSBシリアルコンパチブル有効の設定に従う
        try {
            // All three conditions must hold: the entry flag, port type 2, and
            // m_bIsFunction_USBSerialCompatible. That last field has to be set before this method
            // runs. If the key is missing, the flag keeps its previous value instead of being
            // cleared.
            if (m_objEntry.getBooleanValue("Upos.USB_Serial") &&
            		m_iXmlPortType == 2 && 
            		m_bIsFunction_USBSerialCompatible)
            	m_bUSBSerialCompatible = true;
            else
            	m_bUSBSerialCompatible = false;
        }
        catch (Exception e) {
        }

        // オフライン印刷要求コマンド実行設定
        try {
        	m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
        }
        catch (Exception e) {
        }
        // オフライン印刷要求コマンド実行設定(初回Initialize前)
        try {
            m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
        }
        catch (Exception e) {
        }
    	
        // スリップ紙種別
        try {
            // Only 1 and 2 are accepted. Any other value keeps the current slip paper type, which
            // starts at 2.
            switch (m_objEntry.getIntValue("SlipPaperType"))
            {
				case 1:
					m_iSlipPaperType = 1;
    				break;
				case 2:
					m_iSlipPaperType = 2;
    				break;			
    		}
    	}
    	catch (Exception e) {
        }
        
        // 拡張デフォルトICSダウンロード機能
        try {
            m_bXMLDefalutICSMatchingUnicodeModule = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
        }
        catch (Exception e) {
    	}
        
    }

	/**
	 * コマンドエミュレーション、外部出力設定値の初期設定。
	 * @throws JposException
	 *             XMLのﾊﾟｰｻｰﾛｰﾄﾞに失敗した場合。
	 */
	protected void initializeClassSetting()
		throws JposException
	{
	// XMLﾊﾟｰｻｰﾛｰﾄﾞ
		try {
			// The parser and device info are built only once. Later calls reuse them even if
			// m_strXmlConfigFile or m_strPhysicalDeviceName has changed since then. executeParser
			// runs before the parser object is created and its tree is loaded.
			if (m_objXMLParser == null) {
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}
			if (m_objXMLDeviceInfo == null) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
		// IOクラス名の取得
			getIOClassName();
		// 初期化クラス名の取得
			getInitClassName();
		// ステータスクラス名の取得
			getStateClassName();
		// コマンドエミュレーションクラス名の取得
			getCommandClassName();
		// 画像クラス名の取得
			getImageClassName();
		// バーコードクラス名の取得
			getBarCodeClassName();
		// 統計クラス名の取得
			getStatisticsClassName();
        // ファームウェアクラス名の取得
        	getFirmwareClassName();					
		}
		catch (JposException p) {
		//
        //JPOS例外はそのまま
        //
			throw p;
		}
		catch (Exception e) {
			// Any non-JposException failure, including a missing device node, is reported as error
			// code 104 with the cause attached.
			throw new JposException(104, 0, "The information is not described in XML.", e);
		}
	}
	
	/**
	 * XML設定値を元にIO、例外クラス名を取得し、例外生成クラスを生成。
	 * 
	 * @throws JposException
	 *             XMLに異常があった場合。
	 */
	protected void getIOClassName()
	    throws JposException
	{
	// レスポンス解析、応答監視スレッド
        try {
            m_strXmlResAnalyzeClass   = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
	        // Must agree with the branch in initializeServiceSetting: type 2 selects the EndPrint*
	        // classes, and every other type selects the Transmit* classes.
	        if (m_iXmlOutputCompleteType == 2) {
	            m_strXmlOutputClass        = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
	            m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");
	            m_strXmlAsyncThreadClass   = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
	            m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");
	        }
	        else
	        {
	            m_strXmlOutputClass        = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
	            m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");
	            m_strXmlAsyncThreadClass   = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
	            m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
	        }
            // Cleared here so that the emptiness check further down can only see a name chosen on
            // this call.
            m_strXmlExceptionClass = null;

            // The exception class comes from a two-by-two choice. JposCompatible 0 selects the
            // Upos* entries and any other value the Jpos* entries. OutputErrorOption 0 selects the
            // plain entry and any other value the *Option entry.
            if (m_iXmlJposCompatible == 0) { // UPOS規格固有
                if (m_iXmlOutputErrorOption == 0) {
                    // 規格準拠
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
                }
                else {
                    // 再送考慮
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");
                }
            }
            else
            {
                // Jpos例外
                if (m_iXmlOutputErrorOption == 0) {
                    // 規格準拠
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");
                }
                else {
                    // 再送考慮
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
                }
            }
    	// 文字列チェック
            if (m_strXmlResAnalyzeClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (m_strXmlOutputClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (m_strXmlAsyncThreadClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (m_strXmlExceptionClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }

            // 例外ｸﾗｽの生成
            try {
            	// If the class cannot be loaded or instantiated, the failure is swallowed. Should
            	// a creator already exist from an earlier call, that creator is kept; otherwise
            	// the common creator below is used. Opening therefore does not fail because of
            	// this name.
            	m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator) Class.forName(m_strXmlExceptionClass).newInstance();
            } catch (Exception e) {}
            if (m_objUPOSExceptionCreator == null) {
            	m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
            }
        }
        catch (JposException e) {
            throw e;
        }
        catch (Exception e) {
            // Unexpected failures use error code -1 and carry the method name, unlike the 104 used
            // for missing settings.
            throw new JposException(-1, "getIOClassName", e);
        }
    }

	/**
	 * XML設定値を元に初期化クラス名を取得。
	 * 
	 * @throws JposException
	 *             XMLに異常があった場合。
	 */
	protected void getInitClassName()
	    throws JposException
	{
	// 初期化
        try {
        	// Only the init class name is required to be non-empty. The Assem value is stored
        	// without any check.
        	m_strXmlInitClass             = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
        	m_strXmlInitClassAssem        = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");

            // 文字列ﾁｪｯｸ
            if (m_strXmlInitClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
        }
        catch (JposException e) {
            throw e;
        }
    	catch (Exception e) {
            throw new JposException(-1, "getInitClassName", e);
        }
    }

	/**
	 * デバイスの状態管理クラス名の取得。このクラスでは何もしない。
	 * 
	 * @throws JposException
	 *             XMLに異常があった場合。
	 */
	protected void getStateClassName()
	    throws JposException
	{

	}
}
