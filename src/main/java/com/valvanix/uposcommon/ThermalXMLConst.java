/*
 * Declares shared String constants with no methods, state or call order; as interface fields they
 * are implicitly public, static and final. Most entries come in pairs in which the second value is
 * the first with "Assem" appended, grouped by area: common version data, printer, journal, MICR,
 * check scanning, line display, scanner, keylock, MSR and port settings. Every value is a
 * compile-time constant, so Java copies it into each class that reads it, and changing a value
 * takes effect only after those classes are recompiled. Several constants share a value, such as
 * both "Common" entries and both "DisplayGlyph" entries; equal literals are interned, so these are
 * the same String.
 */
package com.valvanix.uposcommon;

//
// XML 定数定義クラス
//
public interface ThermalXMLConst
{

    //////////////////////////////////////////////////////
    // 変数定義
    //////////////////////////////////////////////////////
    //--functionレベルの共通タグ--//
    String XML_FUNC_COMMON                          = "Common";


    //--タグ--//
    //サービスのバージョン情報//
    String XML_COMMON_DVS                           = "Statistics";
    /**
     * "StatisticsAssem" is "Statistics" plus the suffix "Assem", the pairing used through the rest
     * of the interface; when one half of a pair is renamed, the other should be changed to match
     * so the pair stays consistent.
     */
    String XML_COMMON_DVS_ASSEM                     = "StatisticsAssem";

    //ファームウェアのバージョン情報//
    String XML_COMMON_FIRM                          = "Firmware";
    /**
     * Follows the same pairing: "Firmware" becomes "FirmwareAssem".
     */
    String XML_COMMON_FIRM_ASSEM                    = "FirmwareAssem";


    //各デバイスのバージョン情報//
    String XML_SERVICE_PTR_VERSION                  = "POSPrinterVersion";
    /**
     * Each per-device value below is the device name followed by "Version", from
     * "POSPrinterVersion" through "ElectronicJournalVersion", and none of them has an "Assem"
     * partner.
     */
    String XML_SERVICE_MICR_VERSION                 = "MICRVersion";
    /**
     * Names the check scanner, so it stays separate from the MICR value just above even though
     * both may serve one physical unit.
     */
    String XML_SERVICE_CHECK_VERSION                = "CheckScannerVersion";
    /**
     * Cash drawer entry of the version group; same "...Version" form.
     */
    String XML_SERVICE_DRW_VERSION                  = "CashDrawerVersion";
    /**
     * Line display entry of the version group.
     */
    String XML_SERVICE_DISP_VERSION                 = "LineDisplayVersion";
    /**
     * Scanner entry of the version group.
     */
    String XML_SERVICE_SCAN_VERSION                 = "ScannerVersion";
    /**
     * MSR entry; the value keeps the acronym in upper case, as "MSRVersion".
     */
    String XML_SERVICE_MSR_VERSION                  = "MSRVersion";
    /**
     * Keylock entry of the version group.
     */
    String XML_SERVICE_KEYLOCK_VERSION              = "KeylockVersion";
    /**
     * Electronic journal entry; its value spells the device name out in full.
     */
    String XML_SERVICE_EJ_VERSION                   = "ElectronicJournalVersion";
    /**
     * Unlike its neighbours, this value names no device, so it is the one version key here not
     * tied to a single device type.
     */
    String XML_SERVICE_VERSION                      = "ServiceObjectVersion";
    /**
     * Breaks the "...Version" pattern of the group; the value is "UpdatedYear".
     */
    String XML_SERVICE_UPDATED_YEAR                 = "UpdatedYear";

    //--function共通//
    //POSプリンタ共通function//
    String XML_PTR_FUNC_COMMON                      = "PrinterCommon";

    //gif,png等の画像とコマンドとの変換に関するタグ一覧//
    String XML_PTR_FUNC_IMG                         = "Image";
    //BarCodeCommandFactory専用
    String XML_PTR_FUNC_BC                          = "BarCode";

    //プリンタコマンド処理のfunction//
    String XML_PTR_FUNC_CMD                         = "PrinterCommand";

    //プリンタ初期化//
    String XML_PTR_FUNC_INIT                        = "PrinterInitialize";

    //プリンタステータス//
    String XML_PTR_FUNC_STATE                       = "PrinterState";

    //プリンタIOの処理//
    String XML_PTR_FUNC_IO                          = "PrinterIO";

    //ジャーナルIOの処理//
    String XML_EJ_FUNC_IO                           = "ElectronicJournalIO";

    //MICR機能のfunction//
    String XML_PTR_FUNC_MICR                        = "MICRDecode";

    //チェックスキャナ画像処理のfunction//
    String XML_PTR_FUNC_CS_IMAGE                    = "CheckScannerImage";

    //チェックスキャナスキャン処理のfunction
    String XML_PTR_FUNC_CS_SCAN                     = "CheckScannerScan";

    //POSプリンタ例外・ステータスの変換タグ情報//
    //名前空間//
    //UposException//
    String XML_PTR_IO_UPOS_EX                       = "UposException";
    /**
     * Adds "Option" to the base name, so "UposException" becomes "UposExceptionOption", and its
     * assembly partner below stacks both suffixes in that order to give
     * "UposExceptionOptionAssem".
     */
    String XML_PTR_IO_UPOS_EX_OP                    = "UposExceptionOption";
    //JposException//
    String XML_PTR_IO_JPOS_EX                       = "JposException";
    /**
     * Mirrors the Upos option entry with a "Jpos" prefix, so the two families differ only in their
     * first letter.
     */
    String XML_PTR_IO_JPOS_EX_OP                    = "JposExceptionOption";

    //アセンブリ名//
    //UposException//
    String XML_PTR_IO_UPOS_EX_ASSEM                 = "UposExceptionAssem";
    /**
     * Base exception value plus "Assem".
     */
    String XML_PTR_IO_UPOS_EX_OP_ASSEM              = "UposExceptionOptionAssem";
    //JposException//
    String XML_PTR_IO_JPOS_EX_ASSEM                 = "JposExceptionAssem";
    /**
     * Option then Assem, as in the Upos case: "JposExceptionOptionAssem"; reversing the suffix
     * order would give a different string.
     */
    String XML_PTR_IO_JPOS_EX_OP_ASSEM              = "JposExceptionOptionAssem";

    //プリンタ・ステータスの変換タグ情報//
    //各種ステータス名//
    //ネームスペース//
    String XML_PTR_STATE_MAIN                       = "StateMain";
    /**
     * Each state value starts with "State" and then names a station or part, here "Receipt"
     * spelled out rather than abbreviated.
     */
    String XML_PTR_STATE_REC                        = "StateReceipt";
    /**
     * Journal state; "Journal" is spelled out in full.
     */
    String XML_PTR_STATE_JRN                        = "StateJournal";
    /**
     * Slip state.
     */
    String XML_PTR_STATE_SLIP                       = "StateSlip";
    /**
     * Validation state.
     */
    String XML_PTR_STATE_VALI                       = "StateValidation";

    /**
     * Builds on the slip entry by adding "Reverse", so it differs from "StateSlip" only by that
     * suffix.
     */
    String XML_PTR_STATE_SLIP_REV                   = "StateSlipReverse";
    /**
     * Ink state; same "State" prefix.
     */
    String XML_PTR_STATE_INK                        = "StateInk";

    //アセンブリ名//
    String XML_PTR_STATE_MAIN_ASSEM                 = "StateMainAssem";
    /**
     * Each assembly value below equals the matching state value plus "Assem", e.g. "StateReceipt"
     * becomes "StateReceiptAssem".
     */
    String XML_PTR_STATE_REC_ASSEM                  = "StateReceiptAssem";
    /**
     * Pairs with the journal state value.
     */
    String XML_PTR_STATE_JRN_ASSEM                  = "StateJournalAssem";
    /**
     * Pairs with the slip state value.
     */
    String XML_PTR_STATE_SLIP_ASSEM                 = "StateSlipAssem";
    /**
     * Pairs with the validation state value.
     */
    String XML_PTR_STATE_VALI_ASSEM                 = "StateValidationAssem";

    /**
     * Pairs with "StateSlipReverse".
     */
    String XML_PTR_STATE_SLIP_REV_ASSEM             = "StateSlipReverseAssem";
    /**
     * Pairs with "StateInk".
     */
    String XML_PTR_STATE_INK_ASSEM                  = "StateInkAssem";


    //Imageコマンド用統一tag//
    //タグ//

    //printbitmapの特性をもつメソッドタグ//
    String XML_PTR_IMAGE_PRINTBITMAP                = "PrintBitmap";

    //whbitmapとhebitmapの特性をもつ//
    String XML_PTR_IMAGE_SETBITMAP                  = "SetBitmap";

    //画像コマンドを生成するクラスxmlが持つコマンド生成「クラス」//
    //タグ//
    String XML_PTR_IMAGE_CMD_FACTORY                = "ImageCommandFactory";

    //画像ファイルのパスをチェックするクラス//
    //タグ//
    String XML_PTR_IMAGE_CHK_IMG_FILE               = "CheckImageFile";

    //アセンブリ名//
    String XML_PTR_IMAGE_PRINTBITMAP_ASSEM          = "PrintBitmapAssem";
    /**
     * "SetBitmap" plus "Assem", matching the set-bitmap tag above.
     */
    String XML_PTR_IMAGE_SETBITMAP_ASSEM            = "SetBitmapAssem";
    /**
     * "ImageCommandFactory" plus "Assem".
     */
    String XML_PTR_IMAGE_CMD_FACTORY_ASSEM          = "ImageCommandFactoryAssem";
    /**
     * "CheckImageFile" plus "Assem".
     */
    String XML_PTR_IMAGE_CHK_IMG_FILE_ASSEM         = "CheckImageFileAssem";


    //Barcodeコマンド用タグ//
    //タグ//
    //コマンドを生成するクラスxmlが持つコマンド生成「クラス」//
    //タグ//
    String XML_PTR_BC_CMD_FACTORY                   = "BarCodeCommandFactory";

    //Barcodeコマンドを生成するクラス//
    //クラス//
    // タグ//
    String XML_PTR_BC_CREATE_CMD                    ="BarCodeCommandCreator";

    //アセンブリ名//
    String XML_PTR_BC_CMD_FACTORY_ASSEM             = "BarCodeCommandFactoryAssem";
    /**
     * Same suffix rule for the bar code creator; the factory and creator pairs sit side by side,
     * so each of the two names has its own assembly value.
     */
    String XML_PTR_BC_CREATE_CMD_ASSEM              = "BarCodeCommandCreatorAssem";

    //レシートBarcodeコマンド用タグ//
    //タグ//
    //コマンドを生成するクラスxmlが持つコマンド生成「クラス」//
    //タグ//
    String XML_PTR_BC_REC_CMD_FACTORY               = "RecBarCodeCommandFactory";

    //Barcodeコマンドを生成するクラス//
    //クラス//
    // タグ//
    String XML_PTR_BC_REC_CREATE_CMD                ="RecBarCodeCommandCreator";

    //アセンブリ名//
    String    XML_PTR_BC_REC_CMD_FACTORY_ASSEM      = "RecBarCodeCommandFactoryAssem";
    /**
     * The receipt set repeats the common bar code pair with a "Rec" prefix: "Rec" +
     * "BarCodeCommandCreator" + "Assem".
     */
    String    XML_PTR_BC_REC_CREATE_CMD_ASSEM       = "RecBarCodeCommandCreatorAssem";


    //スリップBarcodeコマンド用タグ//
    //タグ//
    //コマンドを生成するクラスxmlが持つコマンド生成「クラス」//
    //タグ//
    String XML_PTR_BC_SLP_CMD_FACTORY               = "SlpBarCodeCommandFactory";

    //Barcodeコマンドを生成するクラス//
    //クラス//
    // タグ//
    String XML_PTR_BC_SLP_CREATE_CMD                ="SlpBarCodeCommandCreator";

    //アセンブリ名//
    String XML_PTR_BC_SLP_CMD_FACTORY_ASSEM         = "SlpBarCodeCommandFactoryAssem";
    /**
     * Slip set with the "Slp" prefix; together with the common and "Rec" sets there are three
     * parallel bar code families.
     */
    String XML_PTR_BC_SLP_CREATE_CMD_ASSEM          = "SlpBarCodeCommandCreatorAssem";


    //PosPrinter コマンド生成用タグ//
    //PosPrinterコマンドを指定するクラス//
    //タグ//
    String XML_PTR_CMD_CMD_SETTER                  = "CommandSetter";
    //XMLを使って共通して使う面の「通常」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_NORMAL                      = "NormalCommandCreator";

    //XMLを使って共通して使う面の「トランザクション」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_TRANSACTION                 = "TransactionCommandCreator";

    //XMLを使って共通して使う面の「回転用」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_ROTATE                      = "RotateCommandCreator";

    //XMLを使って共通して使う面の「ページモード」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_PAGE_MODE                   = "PageModeCommandCreator";

    //ジャーナル用//
    //POSPrinterコマンドを指定するクラス//
    //タグ//
    String XML_PTR_CMD_JRN_CMD_SETTER              = "JrnCommandSetter";

    //XMLを使ってジャーナル専用の「通常」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_JRN_NORMAL                 = "JrnNormalCommandCreator";

    //XMLを使ってジャーナル専用の「トランザクション」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_JRN_TRANSACTION            = "JrnTransactionCommandCreator";

    //XMLを使ってジャーナル専用の「回転用」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_JRN_ROTATE                 = "JrnRotateCommandCreator";

    //XMLを使ってジャーナル専用のページモードコマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_JRN_PAGE_MODE              = "JrnPageModeCommandCreator";

    //レシート用//
    //POSPrinterコマンドを指定するクラス//
    //タグ//
    String XML_PTR_CMD_REC_CMD_SETTER             = "RecCommandSetter";

    //XMLを使ってレシート専用の「通常」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_REC_NORMAL                 = "RecNormalCommandCreator";

    //XMLを使ってレシート専用の「トランザクション」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_REC_TRANSACTION            = "RecTransactionCommandCreator";

    //XMLを使ってレシート専用の「回転用」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_REC_ROTATE                 = "RecRotateCommandCreator";

    //XMLを使ってレシート専用のページモードコマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_REC_PAGE_MODE              = "RecPageModeCommandCreator";

    //スリップ用//
    //POSPrinterコマンドを指定するクラス//
    //タグ//
    String XML_PTR_CMD_SLP_CMD_SETTER             = "SlpCommandSetter";

    //XMLを使ってスリップ専用の「通常」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_SLP_NORMAL                 = "SlpNormalCommandCreator";

    //XMLを使ってスリップ専用の「トランザクション」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_SLP_TRANSACTION            = "SlpTransactionCommandCreator";

    //XMLを使ってスリップ専用の「回転用」コマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_SLP_ROTATE                 = "SlpRotateCommandCreator";

    //XMLを使ってスリップ専用のページモードコマンドを生成するクラス//
    //タグ//
    String XML_PTR_CMD_SLP_PAGE_MODE              = "SlpPageModeCommandCreator";

    //アセンブリ名//
    //通常共通タグ//
    String XML_PTR_CMD_CMD_SETTER_ASSEM           = "CommandSetterAssem";

    /**
     * Assembly values for the unprefixed command classes follow base name plus "Assem", e.g.
     * "NormalCommandCreator" becomes "NormalCommandCreatorAssem".
     */
    String XML_PTR_CMD_NORMAL_ASSEM               = "NormalCommandCreatorAssem";

    /**
     * Transaction creator plus "Assem".
     */
    String XML_PTR_CMD_TRANSACTION_ASSEM          = "TransactionCommandCreatorAssem";

    /**
     * Rotate creator plus "Assem".
     */
    String XML_PTR_CMD_ROTATE_ASSEM               = "RotateCommandCreatorAssem";

    /**
     * Page mode creator plus "Assem".
     */
    String XML_PTR_CMD_PAGE_MODE_ASSEM            = "PageModeCommandCreatorAssem";

    //ジャーナルコマンドタグ//
    String XML_PTR_CMD_JRN_CMD_SETTER_ASSEM       = "JrnCommandSetterAssem";

    /**
     * Journal variants add the prefix "Jrn" before the common base and "Assem" after it: "Jrn" +
     * "NormalCommandCreator" + "Assem".
     */
    String XML_PTR_CMD_JRN_NORMAL_ASSEM           = "JrnNormalCommandCreatorAssem";

    /**
     * Same rule for the journal transaction creator.
     */
    String XML_PTR_CMD_JRN_TRANSACTION_ASSEM      = "JrnTransactionCommandCreatorAssem";

    /**
     * Same rule for the journal rotate creator.
     */
    String XML_PTR_CMD_JRN_ROTATE_ASSEM           = "JrnRotateCommandCreatorAssem";

    /**
     * Same rule for the journal page mode creator.
     */
    String XML_PTR_CMD_JRN_PAGE_MODE_ASSEM        = "JrnPageModeCommandCreatorAssem";

    //レシートコマンドタグ//
    String XML_PTR_CMD_REC_CMD_SETTER_ASSEM       = "RecCommandSetterAssem";

    /**
     * Receipt variants use the prefix "Rec", so this value differs from the journal one only in
     * its first three letters.
     */
    String XML_PTR_CMD_REC_NORMAL_ASSEM           = "RecNormalCommandCreatorAssem";

    /**
     * Receipt transaction creator, prefix "Rec".
     */
    String XML_PTR_CMD_REC_TRANSACTION_ASSEM      = "RecTransactionCommandCreatorAssem";

    /**
     * Receipt rotate creator, prefix "Rec".
     */
    String XML_PTR_CMD_REC_ROTATE_ASSEM           = "RecRotateCommandCreatorAssem";

    /**
     * Receipt page mode creator, prefix "Rec".
     */
    String XML_PTR_CMD_REC_PAGE_MODE_ASSEM        = "RecPageModeCommandCreatorAssem";

    //スリップコマンドタグ//
    String XML_PTR_CMD_SLP_CMD_SETTER_ASSEM       = "SlpCommandSetterAssem";

    /**
     * Slip variants use the prefix "Slp"; with the common, "Jrn" and "Rec" sets this makes four
     * parallel groups of five names.
     */
    String XML_PTR_CMD_SLP_NORMAL_ASSEM           = "SlpNormalCommandCreatorAssem";

    /**
     * Slip transaction creator, prefix "Slp".
     */
    String XML_PTR_CMD_SLP_TRANSACTION_ASSEM      = "SlpTransactionCommandCreatorAssem";

    /**
     * Slip rotate creator, prefix "Slp".
     */
    String XML_PTR_CMD_SLP_ROTATE_ASSEM           = "SlpRotateCommandCreatorAssem";

    /**
     * Slip page mode creator, prefix "Slp".
     */
    String XML_PTR_CMD_SLP_PAGE_MODE_ASSEM        = "SlpPageModeCommandCreatorAssem";


    //プリンタ//
    //レスポンス解析方式定義のタグ//
    String XML_PTR_IO_RES_ANALYZE                  = "ResponseAnalyzer";

    //アセンブリ//
    String XML_PTR_IO_RES_ANALYZE_ASSEM            = "ResponseAnalyzerAssem";


    //汎用(ESC/POS以外)用//
    //プリンタIO答留めの送信タグ、クラスタグ//
    String XML_PTR_IO_ENDPRINT_OUTPUT               = "EndPrintOutput";

    //アセンブリ名//
    String XML_PTR_IO_ENDPRINT_OUTPUT_ASSEM         = "EndPrintOutputAssem";

    //プリンタIO答留めの送信スレッドを実行するクラスのタグ//
    String XML_PTR_IO_ENDPRINT_ASYNC_THREAD         = "EndPrintAsyncThread";

    //アセンブリ名//
    String     XML_PTR_IO_ENDPRINT_ASYNC_THREAD_ASSEM = "EndPrintAsyncThreadAssem";

    //汎用(ESC/POS)用//
    //ESC/POS用の送信メソッド//
    String XML_PTR_IO_TRANSMIT_OUTPUT               = "TransmitOutput";

    //ESC/POS用の送信Asyncメソッド//
    String XML_PTR_IO_TRANSMIT_ASYNC_THREAD         = "TransmitAsyncThread";

    //アセンブリ名//
    String     XML_PTR_IO_TRANSMIT_OUTPUT_ASSEM       = "TransmitOutputAssem";
    /**
     * "TransmitAsyncThread" plus "Assem"; the output and async-thread pairs for transmit are
     * defined separately from the end-print pairs above.
     */
    String     XML_PTR_IO_TRANSMIT_ASYNC_THREAD_ASSEM = "TransmitAsyncThreadAssem";

    //ジャーナル用//
    String XML_EJ_IO_ENDPRINT_OUTPUT                = "EndPrintPrintThread";

    /**
     * The value is "EndPrintPrintThread", which differs from the printer end-print value
     * "EndPrintOutput", so the journal and printer keys never share a string.
     */
    String XML_EJ_IO_ENDPRINT_OUTPUT_ASSEM          = "EndPrintPrintThreadAssem";

    /**
     * The journal transmit value is "TransmitPrintThread", distinct from the printer's
     * "TransmitOutput".
     */
    String XML_EJ_IO_ENDTRANSMIT_OUTPUT             = "TransmitPrintThread";

    /**
     * Value above plus "Assem".
     */
    String XML_EJ_IO_ENDTRANSMIT_OUTPUT_ASSEM       = "TransmitPrintThreadAssem";

    //プリンタ初期化//
    String XML_PTR_INIT                             = "PrinterInitialization";

    /**
     * "PrinterInitialization" plus "Assem"; the function-level printer init value is
     * "PrinterInitialize", a different string.
     */
    String XML_PTR_INIT_ASSEM                       = "PrinterInitializationAssem";

    //MICR//
    //汎用MICR用のMICRDcode//
    String XML_MICR_DECODE                          = "MICRDecode";

    /**
     * Its base "MICRDecode" equals the value of the MICR function constant near the top, so both
     * constants produce one identical string; the CMC7 variant adds "_CMC7" and has no assembly
     * partner.
     */
    String XML_MICR_DECODE_ASSEM                    = "MICRDecodeAssem";

    //CMC7用のMICRDecode//
    String XML_MICR_DECODE_CMC7                      = "MICRDecode_CMC7";

    //チェックイメージ変換クラス//
    String XML_CHECK_IMAGE_CONVERT                  = "CheckImageConverter";

    /**
     * "CheckImageConverter" plus "Assem".
     */
    String XML_CHECK_IMAGE_CONVERT_ASSEM            = "CheckImageConverterAssem";

    //チェックイメージコンポーネントを生成するクラスxmlが持つコンポーネント生成「クラス」//
    //タグ//
    String XML_CHECK_IMAGE_COMPONENT_FACTORY        = "CheckImageComponentFactory";

    //アセンブリ名//
    String XML_CHECK_IMAGE_COMPONENT_FACTORY_ASSEM  = "CheckImageComponentFactoryAssem";

    //スキャンコントロールクラス//
    String XML_CHECK_SCAN_CONTROL                   = "CheckScanningControl";

    /**
     * "CheckScanningControl" plus "Assem", while the scan function value defined earlier is
     * "CheckScannerScan".
     */
    String XML_CHECK_SCAN_CONTROL_ASSEM             = "CheckScanningControlAssem";


    //ライン表示//
    //タグ//
    //Glyphデータ送信//
    String XML_DISP_FUNC_GLYPH                     = "DisplayGlyph";

    //イメージ表示//
    String XML_DISP_FUNC_IMG                       = "DisplayImage";

    //デバイス制御//
    String XML_DISP_FUNC_IO                        = "DisplayIO";

    //キャプション機能//
    String XML_DISP_FUNC_WINDOW                    = "DisplayWindow";


    //Glyph//
    //送信構文及びクラス//
    String XML_DISP_GLYPH                         = "DisplayGlyph";

    //アセンブリ名//
    String XML_DISP_GLYPH_ASSEM                   = "DisplayGlyphAssem";

    //イメージ//
    //送信構文及びクラス//
    String XML_DISP_DISPLAY_IMAGE                 = "DisplayImage";

    //アセンブリ名//
    String XML_DISP_DISPLAY_IMAGE_ASSEM           = "DisplayImageAssem";

    //キャプション設定タグ//
    String XML_DISP_SET_IMAGE                     = "SetImage";

    //アセンブリ名//
    String XML_DISP_SET_IMAGE_ASSEM               = "SetImageAssem";

    //ポート制御タグ//
    String XML_DISP_PORT_CONTROL                   ="DisplayPortControl";

    //アセンブリ名//
    String XML_DISP_PORT_CONTROL_ASSEM             = "DisplayPortControlAssem";

    //データ解析//
    //タグ//
    String XML_DISP_ANALYZE_DATA                  = "AnalyzeTextData";

    //アセンブリ名//
    String XML_DISP_ANALYZE_DATA_ASSEM            = "AnalyzeTextDataAssem";

    //テキストウィンドウ抽象クラス//
    //タグ//
    String XML_DISP_TEXT_DISPLAY_DATA             ="TextDisplayData";

    //アセンブリ名//
    String XML_DISP_TEXT_DISPLAY_DATA_ASSEM       = "TextDisplayDataAssem";

    //テキストウィンドウ//
    //タグ//
    String XML_DISP_TEXT_WINDOW                   ="TextWindow";

    //アセンブリ名//
    String XML_DISP_TEXT_WINDOW_ASSEM             = "TextWindowAssem";

    //tagTextMarquee
    String XML_DISP_TEXT_MARQUEE                   ="TextMarquee";

    //アセンブリ名//
    String XML_DISP_TEXT_MARQUEE_ASSEM             = "TextMarqueeAssem";

    //tagTextTeletype
    String XML_DISP_TEXT_TELETYPE                  ="TextTeletype";

    //アセンブリ名//
    String XML_DISP_TEXT_TELETYPE_ASSEM            = "TextTeletypeeAssem";

    //グラフィック//
    //グラフィック用抽象クラス//
    //タグ//
    String XML_DISP_GRAPHIC_DISPLAY_DATA         = "GraphicDisplayData";

    //アセンブリ名//
    String XML_DISP_GRAPHIC_DISPLAY_DATA_ASSEM   = "GraphicDisplayDataAssem";

    //グラフィックウィンドウ//
    //タグ//
    String XML_DISP_GRAPHIC_WINDOW               = "GraphicWindow";

    //アセンブリ名//
    String XML_DISP_GRAPHIC_WINDOW_ASSEM         = "GraphicWindowAssem";

    //tagGraphicMarquee
    String XML_DISP_GRAPHIC_MARQUEE                 ="GraphicMarquee";

    //アセンブリ名//
    String XML_DISP_GRAPHIC_MARQUEE_ASSEM           = "GraphicMarqueeAssem";

    //tagGraphicTeletype
    String XML_DISP_GRAPHIC_TELETYPE                ="GraphicTeletype";

    //アセンブリ名//
    String XML_DISP_GRAPHIC_TELETYPE_ASSEM          = "GraphicTeletypeeAssem";

    //スキャナ//
    //送信構文及びクラス//
    //タグ//
    //送信クラス//
    String XML_SCAN_FUNC_DECODE                  = "ScannerDecode";

    //送信ノード//
    String XML_SCAN_DECODE                        = "ScanDecode";

    //アセンブリ名//
    String XML_SCAN_DECODE_ASSEM                  = "ScanDecodeAssem";

    /**
     * Shares the value "KeylockHookDriver" with the constant that follows, so both give the same
     * interned string.
     */
    String XML_LOCK_FUNC_HOOK_DRIVER                  = "KeylockHookDriver";

    /**
     * Same value as the keylock function constant above.
     */
    String XML_LOCK_HOOK_DRIVER                     = "KeylockHookDriver";

    /**
     * Hook driver value plus "Assem".
     */
    String XML_LOCK_HOOK_DRIVER_ASSEM               = "KeylockHookDriverAssem";

    /**
     * MSR decode function value; it has no "Assem" partner.
     */
    String XML_MSR_FUNC_DECODE                      = "MSRDecode";

    /**
     * Same value, "MSRHookDriver", as the MSR hook driver constant further down.
     */
    String XML_MSR_FUNC_HOOK_DRIVER                 = "MSRHookDriver";

    /**
     * The four track entries differ only in their digit, 1 to 4, each followed by "Decode".
     */
    String XML_MSR_TRACK1                             = "Track1Decode";

    /**
     * "Track1Decode" plus "Assem".
     */
    String XML_MSR_TRACK1_ASSEM                       = "Track1DecodeAssem";

    /**
     * Second track entry.
     */
    String XML_MSR_TRACK2                             = "Track2Decode";

    /**
     * "Track2Decode" plus "Assem".
     */
    String XML_MSR_TRACK2_ASSEM                       = "Track2DecodeAssem";

    /**
     * Third track entry.
     */
    String XML_MSR_TRACK3                             = "Track3Decode";

    /**
     * "Track3Decode" plus "Assem".
     */
    String XML_MSR_TRACK3_ASSEM                       = "Track3DecodeAssem";

    /**
     * Fourth and last track entry.
     */
    String XML_MSR_TRACK4                             = "Track4Decode";

    /**
     * "Track4Decode" plus "Assem".
     */
    String XML_MSR_TRACK4_ASSEM                       = "Track4DecodeAssem";

    /**
     * A single word with no device prefix, "Checker".
     */
    String XML_MSR_CHECKER                            = "Checker";

    /**
     * "Checker" plus "Assem".
     */
    String XML_MSR_CHECKER_ASSEM                      = "CheckerAssem";

    /**
     * Same string as the MSR hook driver function constant above.
     */
    String XML_MSR_HOOK_DRIVER                         = "MSRHookDriver";

    /**
     * "MSRHookDriver" plus "Assem".
     */
    String XML_MSR_HOOK_DRIVER_ASSEM                   = "MSRHookDriverAssem";

    /**
     * Port-type values are bare words, such as "Serial", with no "Assem" partners.
     */
    String XML_COMM_FUNC_SERIAL                  = "Serial";

    /**
     * The value is the full word "Parallel".
     */
    String XML_COMM_FUNC_PARALLE                   = "Parallel";

    /**
     * USB port-type value.
     */
    String XML_COMM_FUNC_USB                     = "USB";

    /**
     * Network port-type value, "Ether".
     */
    String XML_COMM_FUNC_ETHER                   = "Ether";

    /**
     * Keyboard port-type value.
     */
    String XML_COMM_FUNC_KB                      = "Keyboard";

    /**
     * Log value of this group; unlike the others it is not a port type.
     */
    String XML_COMM_FUNC_LOG                      = "CommunicationLog";


    //共通XMLタグ//
    String XML_COMM_PORT_NAME                     = "PortName";

    /**
     * Does not follow the "Assem" suffix pattern: the class value is "IoClassName" and its partner
     * below is "AssemblyName".
     */
    String XML_COMM_IO_CLASS                      = "IoClassName";

    /**
     * Partner of the IO class value, spelled "AssemblyName" rather than with the "Assem" suffix.
     */
    String XML_COMM_IO_CLASS_ASSEM                = "AssemblyName";

    /**
     * Init-struct value, "InitStructName".
     */
    String XML_COMM_INIT_STRUCT                   = "InitStructName";

    /**
     * Partner that keeps the longer form: "InitStruct" + "AssemblyName".
     */
    String XML_COMM_INIT_STRUCT_ASSEM             = "InitStructAssemblyName";

    /**
     * Output buffer size; the matching input value below is "InputBufferSize".
     */
    String XML_COMM_OUT_BUFF_SIZE                 = "OutputBufferSize";

    //送信時のタイムアウト//
    String XML_COMM_OUT_TIMEOUT                  = "OutputTimeout";

    //送信ダーミータイムアウト//
    String XML_COMM_TRANSMIT_TIMEOUT             = "TransmitTimeout";

    //送信リトライ回数//
    String XML_COMM_TRANSMIT_RETRY_TIME           = "TransmitRetryTime";

    //書き込みスレッドのインターバル時間//
    String XML_COMM_WRITE_THREAD_INTERVAL          = "WriteThreadInterval";

    //受信バッファサイズ（バイト単位）//
    String XML_COMM_IN_BUFF_SIZE                  = "InputBufferSize";

    //受信タイムアウト//
    String XML_COMM_IN_TIMEOUT                   = "InputTimeout";

    //受信ダーミータイムアウトタイムアウト//
    String XML_COMM_RECEIVE_TIMEOUT              = "ReceiveTimeout";

    //通信PCでのオ－バーフローによる受信のリトライ回数//
    String XML_COMM_RECEIVE_RETRY_TIME           = "ReceiveRetryTime";


    //リードスレッドのインターバル時間//
    String XML_COMM_READ_THREAD_INTERVAL         = "ReadThreadInterval";


    //ステータスなどの送信タイムアウト//
    String XML_COMM_OFFLINE_RETRY_TIME           = "OfflineRetryIntervalTime";


    //オ－バーフロー、通信エラー等でどれだけオフラインするか//
    String XML_COMM_OFFLINE_COUNT                = "OfflineCount";


    //ステータス取得スレッドのインターバル時間//
    String XML_COMM_STATE_THREAD_INTERVAL         = "StatusThreadInterval";


    //ログオブジェクトの取得タグ//
    String XML_COMM_LOG_OBJECT                    = "LogObject";


    //シリアル通信用//
    //各種ポートのXMLタグ//
    String XML_SERIAL_BAUD_RATE                   = "BaudRate";

    //ビット数//
    String XML_SERIAL_BIT_LENGTH                  = "BitLength";

    //パリティ//
    String XML_SERIAL_PARITY                      = "Parity";

    //ストップビット//
    String XML_SERIAL_STOP_BITS                   = "StopBits";

    //フロ－コントロール//
    String XML_SERIAL_FLOW_TYPE                   = "FlowType";


    //USB用タグ//
    String XML_USB_OUT_PIPE                    = "OutPipe";

    /**
     * Input counterpart of "OutPipe", the two differing only in the "In"/"Out" prefix.
     */
    String XML_USB_IN_PIPE                        = "InPipe";


    //ネットワーク用タグ//
    //ＴＣＰ接続ポート//
    String XML_ETHER_TCP_PORT                    ="TcpPort";

    //ＵＤＰ因接続ポート//
    String XML_ETHER_UDP_PORT                    ="UdpPort";


    //UDPリトライインターバル//
    String XML_ETHER_UDP_RETRY_INTERVAL          = "UdpRetryIntervalTime";

    //UDPリトライ回数//
    String XML_ETHER_UDP_RETRY_COUNT             = "UdpRetryCount";

    //UDP用送信タイムアウトタイムアウト//
    String XML_ETHER_UDP_TRANSMIT_TIMEOUT        = "UdpTransmitTimeout";

    //UDP用受信タイムアウトタイムアウト//
    String XML_ETHER_UDP_RETRY_TIMEOUT           = "UdpReceiveTimeout";

    //通信ログ//
    //ログファイル名//
    String XML_COMM_LOG_FILE_NAME                  = "LogFileName";

    //ログファイルの最大値のtag//
    String XML_COMM_LOG_FILE_SIZE                 = "LogMaxSize";

    //LOGクラスのXMLタグ//
    String XML_COMM_LOG_LEVEL                     = "LogLevel";

    //LOGクラスのXMLタグ//
    String XML_COMM_LOG_CLASS_NAME                = "LogClassName";

    //LOGクラスのXMLタグ//
    String XML_COMM_LOG_ASSEM_NAME                = "LogAssemblyName";

    //XML名//
    String XML_COMM_FUNCTION_COMMOM              = "Common";


    //SetPortInterFaceName//
    String XML_COMM_PORT_TYPE_NAME                = "PortInterfaceName";


}
