/*
 * Collects text, embedded escape sequences, barcodes and bitmaps for 90-degree rotated printing,
 * then turns them into one page-mode command stream. appendPrintData walks the string one
 * character at a time. It tracks a width cursor along the rotated line, bounded by the device's
 * maximum page height, and a height cursor across lines, bounded by the station line width. Each
 * CRLF call pushes the pending bytes and a RotateLineFeedInfo record into m_listRotateData, which
 * getRotateData later turns into unit feeds framed by page-area, page-begin and page-print
 * commands. The device capability, command creator, start setting and, for embedded barcodes and
 * images, the printer service and image source must be set before appending. saveRotateData and
 * undoRotateData snapshot the state so that a failed append leaves the earlier data as it was.
 */
package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;

import java.util.ArrayList;
import com.valvanix.uposcommon.ErrorExtendedConst;
import jpos.JposConst;

/** 
 * 回転印字文字列エンティティ(雛形)
 */
public class CommonRotatePrint implements BaseRotatePrint {
    /** 埋め込みエスケープシーケンスの解除指定 */
    protected final String ESC_BOLD_CANCEL = "!bC";                 // 太字
    
    /**
     * Like the other cancel markers, this is matched in checkESC against the text that follows ESC
     * and '|', so the full sequence is ESC | ! i C.
     */
    protected final String ESC_ITALIC_CANCEL = "!iC";               // イタリック 
    
    /**
     * Three characters after the '|'; checkESC adds its length to the read count.
     */
    protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";       // 反転印字 
    
    /**
     * Matched only after the non-cancel forms have been tried; "tbC" cannot match here because of
     * the leading '!'.
     */
    protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";           // 下付き文字
    
    /**
     * Its cancel command, like the superscript command itself, produces no bytes in rotated
     * printing.
     */
    protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";         // 上付き文字
    
    /** デバイス固有性情報 */
    protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;
    
    /** データ項目値管理情報 */
    protected PrinterCommonProperties m_objPrinterCommonProperties = null;
    
    /** コマンド生成クラス */
    protected BaseCommandCreator m_objCommandCreator = null;
    
    /** 印字開始時設定情報 */
    protected BasePrinterSetting m_objStartPrinterSetting = null;
    
    /** 現在の保持設定値 */
    protected BasePrinterSetting m_objCurrentPrinterSetting = null;
    
    /** イメージインスタンス */
    protected BaseSetBitmap m_objSetBitmap = null;
    
    /** common printer service */
    protected CommonPrinterService m_objCommonPrinterService = null;
    
    /** 印字実績管理構造体 */
    protected StatisticsPrintStruct m_objPrintStruct = null;
    
    /** 上ロゴダミー文字列変換データ */
    protected String m_strTopLogo = "";
    
    /** 下ロゴダミー文字列変換データ */
    protected String m_strBottomLogo = "";
    
    /** 回転印字データ保持用ﾊﾞｯﾌｧ */
    protected ByteArray m_objBufferData = new ByteArray();
    
    /** 回転印字機能で発行する印字ｺﾏﾝﾄﾞ列保持ﾘｽﾄ */
    protected ArrayList m_listRotateData = new ArrayList(); 
    
    /** ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な縦方向最大幅[dot] */
    protected int m_iPageModeMaxWidth = 0;
    
    /** ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な横方向最大幅[dot] */
    protected int m_iPageModeMaxHeight = 0;
    
    /** ﾍﾟｰｼﾞﾓｰﾄﾞ内印字ﾃﾞｰﾀの領域幅[dot] */
    protected int m_iPageModeWidth = 0;
    
    /** ﾍﾟｰｼﾞﾓｰﾄﾞ内縦方向ｶｰｿﾙ位置[dot] */
    protected int m_iWidthCursor = 0;
    
    /** ﾍﾟｰｼﾞﾓｰﾄﾞ内現在印字文字数 */
    protected int m_iWidthCharCursor = 0;
    
    /** ﾍﾟｰｼﾞﾓｰﾄﾞ内横方向ｶｰｿﾙ位置[dot] */
    protected int m_iHeightCursor = 0;
    
    /** ﾌﾟﾛｸﾞﾗﾑ選択されている回転方向 */
    protected int m_iRotateMode = 1;
    
    /** ﾍﾞｰｽﾗｲﾝ基点からﾄﾞｯﾄ行上部までのﾄﾞｯﾄ数[dot] */
    protected int m_iAboveBaseLineDots = 21;
    
    /** 最大文字高さ[dot] */
    protected int m_iMaxCharHeightDots = 0;
    
    /** 送紙量[dot] */
    protected int m_iFeedValue = 0;
    
    /** ﾀﾞﾐｰで出力したｱﾝﾀﾞｰﾗｲﾝの高さ[dot] */
    protected int m_iUnderLineDots = 0;
    
    /** 太字指定状態 */
    protected boolean m_bBold = false;
    
    /** 下線指定状態[dot] */
    protected int m_iUnderLineThickness = 0;
    
    /** イタリック指定状態 */
    protected boolean m_bItalic = false;
    
    /** 色指定状態 */
    protected int m_iColor = 1;
    
    /** 反転印字状態 */
    protected boolean m_bReverseVideo = false;
    
    /** 指定ﾌｫﾝﾄｻｲｽﾞ設定ﾃｰﾌﾞﾙ(0:横方向 1:縦方向) */
    protected int[] m_aiFontSize = {1, 1};
    
    /** 文字揃え指定状態 */
    protected int m_iAlignment = -1;
    
    /** BC左マージン幅 */
    protected int m_iBarCodeLeftMarginDots = 0;
    
    /**  BC右マージン幅 */
    protected int m_iBarCodeRightMarginDots = 0;
    
    /** 回転印字時データのﾊﾞｯｸｱｯﾌﾟ用ﾊﾞｯﾌｧ(ｴﾗｰ復帰用に使用) */
    protected ByteArray m_objCopyBufferData = new ByteArray();
    
    /** 回転印字時ｺﾏﾝﾄﾞ列のﾊﾞｯｸｱｯﾌﾟ用ﾘｽﾄ(ｴﾗｰ復帰用に使用) */
    protected ArrayList m_ListCopyRotateData = new ArrayList(); 
    
    /** ページモード内印字領域幅のバックアップ値[dot] */
    protected int m_iCopyPageModeWidth = 0;
    
    /** ページモード内印字領域高さのバックアップ値[dot] */
    protected int m_iCopyPageModeHeight = 0;
    
    /** 回転印字時送り量のバックアップ値[dot] */    
    protected int m_iCopyFeedValue = 0;
    
    /** 回転印字時縦方向カーソル位置のバックアップ値[dot] */
    protected int m_iCopyWidthCursor = 0;
    
    /** 回転印字時字数カーソル位置のバックアップ値 */
    protected int m_iCopyCursorPosition = 0;
    
    /** 回転印字時横方向カーソル位置のバックアップ値[dot] */
    protected int m_iCopyHeightCursor = 0;
    
    /** 現在行ベースライン上ドット行数バックアップ値[dot] */
    protected int m_iCopyAboveBaseLineDots = 0;
    
    /** 現在行最大文字高さバックアップ値[dot] */
    protected int m_iCopyMaxCharHeightDots = 0;
    
    /** ダミーで出力したアンダーラインの高さバックアップ値[dot] */
    protected int m_iCopyUnderLineDots = 0;
    
    /** 回転モード時 伝票紙濃度調整モード設定状態 */
    protected boolean m_bSlipEmphasis = false;
    
    /** エスケープシーケンスコマンド発行状態保持 */
    protected boolean m_bESCCommandIncluded = false;
    
    /** ロゴ情報 */
    protected int m_iLogoType = 0;
    
    /** Slip rotate font in use */
    protected boolean m_bSlipRotateFont = false;
    
    /** Slip rotate font type */
    protected int m_iSlipRotateFontType = 0;
    
    /**
     * Supplies the source that createBitmapCommand asks for sideways image data when an embedded
     * image sequence is parsed; null is rejected and leaves the previous instance in place.
     */
    public void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {
        if (objSetBitmap == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objSetBitmap");
        }
        m_objSetBitmap = objSetBitmap;
    }
    
    /**
     * The service stored here builds barcode instances and converts barcode data for embedded
     * barcode sequences in createBarCodeCommand.
     */
    public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException {
        if (objCommonPrinterService == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCommonPrinterService");
        }
        m_objCommonPrinterService = objCommonPrinterService;
    }
    
    /**
     * setStartSetting also initializes the baseline from the station, so whichever of the two is
     * called second performs that initialization; a null capability is rejected before any state
     * changes.
     */
    public void setDeviceCapability(
        DeviceCapabilityStruct objDeviceCapabilityStruct) throws IllegalParameterException {
        
        if (objDeviceCapabilityStruct == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objDeviceCapability");
        }
        m_objDeviceCapabilityStruct = objDeviceCapabilityStruct;
        //開始印字時の設定情報を元に初期値を設定
        if (m_objStartPrinterSetting != null) {
            // Baseline dots for the start station become the above-baseline value of the first
            // rotated line.
            m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
        }
    }
    
    /**
     * Every printer command built in this class comes from this creator, so it must be set before
     * any append or getRotateData call.
     */
    public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException {
        if (objCommandCreator == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCommandCreator");
        }
        m_objCommandCreator = objCommandCreator;
    }
    
    /**
     * Appends one string to the rotated page: printable runs are buffered as text, escape
     * sequences become commands, and line ends or overflow produce CRLF records. Any
     * PrinterCommandException rolls the whole call back to the state held before the loop.
     */
    public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
        throws IllegalParameterException, PrinterCommandException {
        if (strData == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strData");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
        }
        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        }
        // The mode must be 257 or 258 once the barcode and bitmap flag bits are removed; in the
        // default mode 1 nothing is accepted.
        if (!isRotate90()) {
            throw new PrinterCommandException(-1, "AppendPrintData not in Rotate 90 mode");
        }
        // An empty string returns before setPrintSetting, so any setting change that comes with it
        // is not queued until the next non-empty append.
        if (strData.equals("")) {
            return;
        }
        //印字設定値の更新
        setPrintSetting(objPrinterSetting);
        // Station 1 is replaced by its slip selection for the area, baseline and font lookups
        // below.
        int iStation = m_objCurrentPrinterSetting.getStation();
        
        //伝票紙選択を考慮
        if (iStation == 1) {
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
        }
        //スナップショット
        m_objPrinterCommonProperties = objPrinterCommonProperties;
        //ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な縦方向最大幅[dot]
        m_iPageModeMaxWidth  = m_objDeviceCapabilityStruct.getMaxPageHeight(iStation);
        //ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な横方向最大幅[dot]
        m_iPageModeMaxHeight = m_objPrinterCommonProperties.getStnLineWidth(iStation);
        // -1 means no printable run is pending; otherwise it holds the index where the current run
        // of plain characters began, which appendActualStringData later copies as one substring.
        int iActualPrintDataStartIndex = -1;
        // Read once for the overflow and padding checks; CRLF calls below read the current setting
        // again.
        int iLineSpacing = m_objCurrentPrinterSetting.getLineSpacing();
        //印字実績カウント
        int  iPrintCharCount = 0;
        // Counts line feeds caused by '\n' and by CR on devices whose minimum line spacing is not
        // 0; they are written to the statistics only if the call produces data.
        int  iPrintFeedCount = 0;
        // The backup is taken after setPrintSetting, so a rollback keeps any setting command that
        // setPrintSetting has just queued.
        try {
            //バックアップ更新
            saveRotateData();
            //キャラクターセット情報をバッファに設定
            m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
            //●文字属性の初期化
            resetCharacterAttributes();
            // A separate variable is used because logo expansion can replace the string during the
            // loop, and the length is then read again.
            String strActualPrintData = strData;
            int iActualPrintDataLength = strActualPrintData.length();
            // Each control branch first flushes the pending printable run, so text and commands
            // reach the buffer in their original order.
            for (int i = 0; i < iActualPrintDataLength; i++) {
                char c = strActualPrintData.charAt(i);
                // For '\n', the height cursor moves here only on an empty line; on a line with
                // characters the feed value already moved it as the characters were added.
                if (c == '\n') {
                    //改行
                    //通常印字文字列として一旦確定させる
                    iActualPrintDataStartIndex = appendActualStringData(strActualPrintData, iActualPrintDataStartIndex, i);
                    // An empty line has received no feed from characters, so it takes a full line
                    // spacing, and that feed must fit in the page height.
                    if (m_iWidthCursor == 0) {
                        // Example: height cursor 380, spacing 30, max 400 gives 410, so the call
                        // fails and rolls back.
                        if (m_iHeightCursor + iLineSpacing > m_iPageModeMaxHeight) {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                                    "The print data is sticking out of the valid print area.");
                        }
                        // This feed is recorded in the cursor only; the CRLF record itself carries
                        // the line spacing.
                        m_iHeightCursor += iLineSpacing;
                    }
                    //CRLF
                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                    // A "\n\r" pair counts as one line end; the '\r' is skipped so that the CR
                    // branch cannot feed a second time.
                    if (i < iActualPrintDataLength - 1) {
                        if (strActualPrintData.charAt(i + 1) == '\r') {
                            i++;
                        }
                    }
                    // Each '\n' counts as one feed, including a line break inside a "\n\r" pair.
                    iPrintFeedCount++;
                } else if (c == '\r') {
                    //通常印字文字列として一旦確定させる
                    iActualPrintDataStartIndex = appendActualStringData(strActualPrintData, iActualPrintDataStartIndex, i);
                    //直後に\nが続く場合は\n側で改行する
                    if (!(m_iWidthCursor == 0 || (i < iActualPrintDataLength -1 && strActualPrintData.charAt(i + 1) == '\n'))) {
                        // A CR acts only when the line has characters and the next character is
                        // not '\n'. Devices whose minimum line spacing is 0 get a zero-dot CRLF,
                        // which closes the line without moving down.
                        if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0) {
                            //LineSpacing0を考慮し改行幅0でCR
                            CRLF(0);
                        } else {
                            // On other devices a lone CR feeds like a newline, so it needs the
                            // same check against the page height.
                            if (m_iHeightCursor + iLineSpacing > m_iPageModeMaxHeight) {
                                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                                        "The print data is sticking out of the valid print area.");
                            }
                            // Unlike a '\n', this adds spacing even though characters on the line
                            // may already have advanced the cursor through the feed value.
                            m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
                            CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                            // Only CRs that feed are counted; the zero-dot CR above is not.
                            iPrintFeedCount++;
                        }
                    }
                } else if (strActualPrintData.startsWith("\u001B|", i)) {
                    //エスケープシーケンス
                    //通常印字文字列として一旦確定させる
                    iActualPrintDataStartIndex = appendActualStringData(strActualPrintData, iActualPrintDataStartIndex, i);
                    // checkESC writes the number of characters it consumed into this one-element
                    // array, counting from the '|'.
                    int[] aiReadCount = {0};
                    //エスケープシーケンス解析
                    m_objBufferData.append(checkESC(strActualPrintData, i + 2, aiReadCount));
                    // Example: for ESC|bC with ESC at i, the read count is 3, so i lands on 'C'
                    // and the loop increment moves past the sequence. An unrecognized sequence
                    // returns 1, which skips only the '|', so the text after it prints as plain
                    // characters.
                    i += aiReadCount[0];
                    //ロゴ展開
                    if (m_iLogoType != 0) {
                        // The logo text goes in directly after the sequence, so the loop then
                        // processes its characters and escapes as if they had been in the input.
                        strActualPrintData = insertLogo(strActualPrintData, i + 1, m_iLogoType);
                        // The loop bound must follow the longer string, or the inserted logo would
                        // be cut off.
                        iActualPrintDataLength = strActualPrintData.length();
                    }
                    // A count above 1 means real sequence text was consumed, not just the bare
                    // '|'.
                    if (aiReadCount[0] > 1) {
                        m_objCurrentPrinterSetting.setIncludeEscSequence(1);
                    }
                } else if (c > 0x1F) {
                    // Only visible ASCII is counted; a space takes width but adds nothing to the
                    // character count.
                    if (c >= 0x21 && c <= 0x7E) {
                        iPrintCharCount++;
                    }
                    //使用ﾌｫﾝﾄ倍率の取得
                    int iWidthMagnification = m_aiFontSize[0];
                    // Index 1 of m_aiFontSize holds the vertical multiplier and index 0 the
                    // horizontal one, as set by createFontSizeCommand.
                    int iHeightMagnification = m_aiFontSize[1];
                    // The current setting supplies the single-byte metrics; two-byte characters
                    // replace them below.
                    int iCurrentCharAboveBaseLine = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine(); //現在行ベースライン上ドット行数[dot]
                    // Non-zero only for the first character on the page, when the height cursor is
                    // pre-shifted so that its baseline lines up with the device baseline.
                    int iAddedAboveBaseLines = 0; //先頭文字のベースラインをデバイスのベースラインに揃えるための調整量
                    // Example: device baseline 21 and character above-baseline 17 start the height
                    // cursor at 4.
                    if (m_iHeightCursor == 0 && m_iWidthCursor == 0 && m_objDeviceCapabilityStruct.getBaseLineDots(iStation) > iCurrentCharAboveBaseLine) {
                        iAddedAboveBaseLines = m_objDeviceCapabilityStruct.getBaseLineDots(iStation) - iCurrentCharAboveBaseLine;
                        m_iHeightCursor = iAddedAboveBaseLines;
                    }
                    // The width advances the width cursor along the rotated line; the height feeds
                    // the line's feed value.
                    int iCurrentCharWidth = m_objCurrentPrinterSetting.getCurrentCharWidth(); //現在使用中文字幅[dot]
                    int iCurrentCharHeight = m_objCurrentPrinterSetting.getCurrentCharHeight(); //現在使用中文字高さ[dot]
                    // A character counts as two-byte only for certain code pages, as decided by
                    // isTwoByteChar from the current character set.
                    if (isTwoByteChar(c)) {
                        //2バイト文字
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStation) <= 0) {
                            // Without a kanji font the character is skipped without moving any
                            // cursor or being counted.
                            continue;
                        }
                        iCurrentCharAboveBaseLine = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                        iCurrentCharWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                        iCurrentCharHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
                        if (iCurrentCharAboveBaseLine == 0 || iCurrentCharWidth == 0 || iCurrentCharHeight == 0) {
                            // A zero in any two-byte metric also skips the character, which
                            // prevents a zero-width advance.
                            continue;
                        }
                        // Two-byte characters lie above 0x7E, so this is their only count.
                        iPrintCharCount++;
                    }
                    // Automatic wrap: the pending run is closed and a new line begins. Example:
                    // max 500, cursor 490, character width 12 makes 502, so the character starts
                    // the next line.
                    if (m_iWidthCursor + iCurrentCharWidth * iWidthMagnification > m_iPageModeMaxWidth) {
                        iActualPrintDataStartIndex = appendActualStringData(strActualPrintData, iActualPrintDataStartIndex, i);
                        //自動改行を生成
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        // CRLF has already cleared the width cursor; it is set here too so that
                        // the following checks see a fresh line.
                        m_iWidthCursor = 0;
                    }
                    // Counts characters on the line; createNormalCommand and
                    // createAlignmentCommand use a non-zero value to decide whether a CR is
                    // needed.
                    m_iWidthCharCursor++;
                    // The first character of every line after the first resets the above-baseline
                    // value, so a tall character on the previous line does not carry over.
                    if (m_iWidthCursor == 0 && m_iHeightCursor != 0) {
                        m_iAboveBaseLineDots = iCurrentCharAboveBaseLine;
                    }
                    // The width cursor moves by the character width times the horizontal
                    // multiplier; CRLF keeps the widest value as the page-mode width.
                    m_iWidthCursor += iCurrentCharWidth * iWidthMagnification;
                    int iCharHeight = iCurrentCharHeight * iHeightMagnification;
                    //ベースライン上ドット数と最大文字高さの更新
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iCurrentCharAboveBaseLine * iHeightMagnification);
                    // The tallest character on the line decides how far below the baseline
                    // getRotateData feeds for this line.
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);
                    //回転モードでの印字文字保存
                    if (iActualPrintDataStartIndex == -1) {
                        // The run starts at the first printable character after a flush and ends
                        // when the next flush gives the end index.
                        iActualPrintDataStartIndex = i;
                    }
                    //送り量を更新する
                    int iTempFeedValue = iCharHeight;
                    // Holds the dots added to reach the line spacing; CRLF and getRotateData read
                    // related values through the record.
                    int iAddedBelowBaseLine = 0;
                    // An underline adds its thickness plus one dot below the text, and the largest
                    // underline on the line is kept until CRLF resets it.
                    if (m_iUnderLineThickness > 0) {
                        m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
                        // Example: character height 24 with underline thickness 2 gives a feed of
                        // 27.
                        iTempFeedValue += m_iUnderLineDots;
                    }
                    //送り量が行間より小さい場合は行間まで補う
                    if (iTempFeedValue < iLineSpacing) {
                        // Example: character height 24 and spacing 30 pad the feed by 6 dots to
                        // 30.
                        iAddedBelowBaseLine = iLineSpacing - iTempFeedValue;
                        iTempFeedValue = iLineSpacing;
                    }
                    //現在の送り量と比較して送り量を更新
                    if (m_iFeedValue < iTempFeedValue) {
                        // The feed value only grows during a line, and the height cursor moves by
                        // the growth, so a taller character adds only its extra height.
                        boolean bCheckFlg = false;
                        int iSavedFeedValue = 0;
                        // On overflow the code first tries dropping the padding added to reach the
                        // line spacing, because only real character height must fit.
                        if (m_iHeightCursor + iTempFeedValue > m_iPageModeMaxHeight) {
                            if (iAddedBelowBaseLine != 0) {
                                iSavedFeedValue = iTempFeedValue;
                                bCheckFlg = true;
                                //補った分を除けば収まる場合は補いを外す
                                if (m_iHeightCursor + (iTempFeedValue - iAddedBelowBaseLine - m_iFeedValue) <= m_iPageModeMaxHeight) {
                                    iTempFeedValue -= iAddedBelowBaseLine;
                                }
                            }
                            // If the feed still does not fit without its padding, the append fails
                            // and appendPrintData rolls back.
                            if (m_iHeightCursor + (iTempFeedValue - m_iFeedValue) > m_iPageModeMaxHeight) {
                                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                                        "The print data is sticking out of the valid print area.");
                            }
                        }
                        if (!bCheckFlg) {
                            // The normal path stores the new feed and moves the cursor by the
                            // difference from the old feed.
                            m_iHeightCursor += (iTempFeedValue - m_iFeedValue);
                            m_iFeedValue = iTempFeedValue;
                        } else {
                            if (iAddedAboveBaseLines != 0) {
                                // When the first character has already shifted the cursor to the
                                // device baseline, only its above-baseline height is added here.
                                m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                            } else {
                                m_iHeightCursor += (iTempFeedValue - m_iFeedValue);
                            }
                            // The recorded feed keeps the padded value even though the cursor
                            // moved by the reduced amount, so later characters on this line
                            // compare against the full line spacing.
                            m_iFeedValue = iSavedFeedValue;
                        }
                    }
                } else {
                    //CR,LF,ESC以外の制御文字は通常の印字文字として扱う
                    iActualPrintDataStartIndex = appendActualStringData(strActualPrintData, iActualPrintDataStartIndex, i);
                    // Other control characters are appended as raw bytes without moving any
                    // cursor.
                    m_objBufferData.append(c);
                }
            }
            //最後の文字列がﾌﾟﾘﾝﾄﾃﾞｰﾀ文字列の場合は、保持文字列に加える
            iActualPrintDataStartIndex = appendActualStringData(strActualPrintData, iActualPrintDataStartIndex, iActualPrintDataLength);
            //●回転印字バッファへ保存し、ﾊﾞｯﾌｧｸﾘｱ
            m_objBufferData.append(createNormalCommand());
            //●文字属性の初期化
            resetCharacterAttributes();
            //空のﾃﾞｰﾀは保存しない
            if (m_objBufferData.getBytes().length != 0) {
                // The buffer enters the list without a line-feed record, so text after the last
                // line break stays on the current line until the next CRLF or getRotateData closes
                // it.
                m_listRotateData.add(m_objBufferData);
                m_objBufferData = new ByteArray();
                // The new buffer keeps the current character set, so later appends and the backup
                // copy encode with the same code page.
                m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
    
                //印字実績保存（回転時は、まだ印字されていないので、バッファにためておく）            
                m_objPrintStruct.setCharPrintedCount(iPrintCharCount);
                m_objPrintStruct.setLineFeedCount(iPrintFeedCount);
                // Each non-empty call is counted as one printed line, however many line breaks it
                // contains.
                m_objPrintStruct.setLinePrintedCount(1);
            }
        } catch (PrinterCommandException e) {
            //バックアップ復帰
            undoRotateData();
            //例外を上位に返す
            throw e;
        } finally {
            //バックアップデータの解放
            flushSavedRotateData();
        }

    }
    
    /**
     * Places a prepared barcode command on its own rotated line. It checks that the barcode width
     * fits the rotated line and that its height fits the remaining page height. Unlike
     * appendPrintData it takes no backup, so when it is called from an embedded sequence,
     * appendPrintData's backup covers it.
     */
    public void appendBarcodeData(BarCodeCommandStruct objBarcodeCommandStruct,
        BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
        throws IllegalParameterException, PrinterCommandException {
        
        if (objBarcodeCommandStruct == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objBarcodeStruct");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
        }
        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        }
        // Embedded barcodes reach this method through createBarCodeCommand, so rotated mode is
        // already set on that path.
        if (!isRotate90()) {
            throw new PrinterCommandException(-1, "AppendBarcode not in Rotate 90 mode");
        }
        //印字設定値の更新
        setPrintSetting(objPrinterSetting);        
        // The station is used as given here, without the slip-selection substitution that
        // appendPrintData makes.
        int iStation = m_objCurrentPrinterSetting.getStation();
        //スナップショット
        m_objPrinterCommonProperties = (PrinterCommonProperties) objPrinterCommonProperties.clone();
        //ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な縦方向最大幅[dot](90度回転印字なので、物理的縦幅を超えるとエラー)
        m_iPageModeMaxWidth  = m_objDeviceCapabilityStruct.getMaxPageHeight(iStation);
        //ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な横方向最大幅[dot]
        m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStation);
        // In 90-degree printing the barcode width runs along the rotated line, so it is bounded by
        // the device's maximum page height.
        if (objBarcodeCommandStruct.getWidth() > m_iPageModeMaxWidth) {
            //印字領域外にはみ出す場合はエラー
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The bar code width is sticking out from the valid print area.");
        }
    
        int iHeight = objBarcodeCommandStruct.getHeight();
        // Checked before any state changes, so an overflow leaves the current line intact.
        if (m_iHeightCursor + iHeight > m_iPageModeMaxHeight) {
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "The bar code height is sticking out from the valid print area.");
        }
        // A barcode never shares a line with text, so any pending characters are closed first.
        if (m_iWidthCursor != 0) {
            //同一行で印字されている文字列を一旦CRLF出力する.
            CRLF(m_objCurrentPrinterSetting.getLineSpacing());
        }
        // The margins are stored for getRotateData, which emits them as unit feeds around the
        // whole page.
        m_iBarCodeRightMarginDots = objBarcodeCommandStruct.getRightMargin();
        m_iBarCodeLeftMarginDots  = objBarcodeCommandStruct.getLeftMargin();
        m_iWidthCursor = objBarcodeCommandStruct.getWidth();
        // Example: width 300, right margin 20, max 400 gives 320, which fits, so the margin joins
        // the line width and no separate right-margin feed is emitted.
        if (m_iWidthCursor + m_iBarCodeRightMarginDots <= m_iPageModeMaxWidth) {
            m_iWidthCursor += m_iBarCodeRightMarginDots;
            m_iBarCodeRightMarginDots = 0;
        }
        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        // The barcode bytes join the current buffer, which the next CRLF pushes into the list with
        // a record whose width cursor is the barcode width.
        m_objBufferData.append(objBarcodeCommandStruct.getCommand());
        //●ベースライン上・ベースライン下ドット数を設定し、文字なし改行コマンドとして出力
        m_iAboveBaseLineDots  = objBarcodeCommandStruct.getAboveLine();
        //文字なし改行コマンド
        CRLF(m_iAboveBaseLineDots);
        //残りのbelowの設定
        CRLF(objBarcodeCommandStruct.getBelowLine());
        // The height cursor moves by the full barcode height, independent of the two feed values
        // above.
        m_iHeightCursor += iHeight;
        //印字実績カウント
        m_objPrintStruct.setCharPrintedCount(iHeight, objBarcodeCommandStruct.getWidth(), 
            m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
            m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
            m_objCurrentPrinterSetting.getLineSpacing());
        // One barcode is counted per call.
        m_objPrintStruct.setBarCodePrintedCount(1);
    }
    
    
    /**
     * 印字データ追加
     * @param objSidewayPrintImageStruct 印字ｲﾒｰｼﾞ用データ格納構造体
     * @param objPrinterSetting          印字設定
     * @param objPrinterCommonProperties 印字設定ｽﾅｯﾌﾟｼｮｯﾄ
     * @throws IllegalParameterException 指定値におかしなものがある場合
     * @throws PrinterCommandException 命令処理コマンド処理にて例外発生時
     */
    public void appendBitmapData(SidewayPrintImageStruct objSidewayPrintImageStruct,
        BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
        throws IllegalParameterException, PrinterCommandException {
        // The rotated-bitmap path follows the same order as appendBarcodeData: checks, a closed
        // text line, then the image bytes with their own CRLF records.
        if (objSidewayPrintImageStruct == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objSidewayPrintImageStruct");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
        }
        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        }
        if (!isRotate90()) {
            throw new PrinterCommandException(-1, "AppendBitmap not in Rotate 90 mode");
        }
        //印字設定値の更新
        setPrintSetting(objPrinterSetting);        
        int iStation = m_objCurrentPrinterSetting.getStation();
        //スナップショット
        m_objPrinterCommonProperties = (PrinterCommonProperties) objPrinterCommonProperties.clone();
        //ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な縦方向最大幅[dot](90度回転印字なので、物理的縦幅を超えるとエラー)
        m_iPageModeMaxWidth  = m_objDeviceCapabilityStruct.getMaxPageHeight(iStation);
        //ﾍﾟｰｼﾞﾓｰﾄﾞ内で印字可能な横方向最大幅[dot]
        m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStation);
        //イメージ構造体メンバ取得
        int iCommandType = objSidewayPrintImageStruct.getCommandType();
        // The height bounds the rotated page and the width bounds the line.
        int iHeight      = objSidewayPrintImageStruct.getDotHeight();
        int iWidth       = objSidewayPrintImageStruct.getDotWidth();
        if (iWidth > m_iPageModeMaxWidth) {
            //印字領域外にはみ出す場合はエラー
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The bitmap width is sticking out from the valid print area.");
        }
        //印字範囲チェック
        if (m_iHeightCursor + iHeight > m_iPageModeMaxHeight) {
            // No state has changed yet when this check fails.
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The bitmap height is sticking out from the valid print area.");
        }
        // Pending characters on the line are closed so that the image starts on its own line.
        if (m_iWidthCursor != 0) {
            //同一行で印字されている文字列を一旦CRLF出力する.
            CRLF(m_objCurrentPrinterSetting.getLineSpacing());
        }
        // The image width becomes the width cursor, so CRLF records it as the line width and can
        // grow the page-mode width.
        m_iWidthCursor = iWidth;
        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        // Each command type decides how much is fed after the image and how high its line sits
        // above the baseline; an unlisted type appends nothing but still moves the height cursor.
        switch (iCommandType) {
        // Type 1 feeds by the struct's line-feed dots and uses the device baseline as the
        // above-baseline height.
        case 1:
            {
                byte[] printingCommand = objSidewayPrintImageStruct.getPrintingCommand();
                //コマンド本体を含む場合のみ出力
                if (printingCommand.length > 3) {
                    m_objBufferData.append(printingCommand);
                }
                m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStation);
                //文字なし改行コマンド
                CRLF(objSidewayPrintImageStruct.getLineFeedDots());
                break;
            }
        // For these types the image height is both the above-baseline height and the feed.
        case 2:
        case 257:
        case 289:
        case 290:
        case 801:
        case 802:
            m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());
            m_iAboveBaseLineDots = iHeight;
            //文字なし改行コマンド
            CRLF(m_iAboveBaseLineDots);
            break;
        // These types feed by the device baseline, while the above-baseline height is the larger
        // of the line feed and the baseline.
        case 17:
        case 33:
        case 34:
            {
                m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());
                //行送り
                int iLineFeedHeight = objSidewayPrintImageStruct.getLineFeedDots();
                //縦方向ベースライン値
                int iBaseLineValue = m_objDeviceCapabilityStruct.getBaseLineDots(iStation);
                if (iLineFeedHeight > iBaseLineValue) {
                    m_iAboveBaseLineDots = iLineFeedHeight;
                } else {
                    m_iAboveBaseLineDots = iBaseLineValue;
                }
                //文字なし改行コマンド
                CRLF(iBaseLineValue);
                break;
            }
        default:
            break;
        }
        // The full image height is added whatever the command type, and the width cursor is
        // cleared for the next line.
        m_iHeightCursor += iHeight;
        m_iWidthCursor = 0;
    }
    
    /**
     * Builds the final byte stream from the collected list. A CRLF closes the last line, and each
     * record with characters becomes a unit feed down to its baseline followed by its bytes, with
     * the below-baseline remainder carried into the next feed.
     */
    public byte[] getRotateData() {
        // With nothing collected no page-mode commands are produced and the list stays as it was.
        if (m_listRotateData.isEmpty()) {
            //各ﾗｲﾝのﾃﾞｰﾀを保持している配列が空の場合は何もせずに抜ける
            return new byte[0];
        }
    
        ByteArray objCommands = new ByteArray();
        ByteArray objActualString = new ByteArray();
        int iFeedDot = 0;
        boolean bFirstLine = true;
    
        // The station is used as given for the baseline and bold commands, without the slip
        // substitution.
        int iStation = m_objCurrentPrinterSetting.getStation();
    
        //バックアップ更新
        saveRotateData();
        
        //最後に改行を行う
        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
    
        int iLeftMargin = m_iBarCodeLeftMarginDots;
        int iRightMargin = m_iBarCodeRightMarginDots;
        // For direction 258 the left and right barcode margins swap, since the page runs the other
        // way.
        if (getModeDirection() == 258) {
            iLeftMargin = m_iBarCodeRightMarginDots;
            iRightMargin = m_iBarCodeLeftMarginDots;
        }
        //BC左マージン分の送りを発行
        if (iLeftMargin != 0) {
            // The margin feed comes before page mode starts, so it moves the paper outside the
            // page area.
            objCommands.append(m_objCommandCreator.getCommandUnitFeed(iLeftMargin));
        }
    
        //ページモードの印字領域設定
        objCommands.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));
        //ページモード開始
        objCommands.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));
    
        // Buffers accumulate in objActualString until a record with content arrives, and
        // empty-line records add their feed to iFeedDot.
        for (int i = 0; i < m_listRotateData.size(); i++) {
            Object objItem = m_listRotateData.get(i);
            if (objItem instanceof ByteArray) {
                objActualString.append(((ByteArray) objItem).getBytes());
            } else if (objItem instanceof RotateLineFeedInfo) {
                RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo) objItem;
                // A record with no width is a blank line or a pure feed, such as a barcode's
                // below-line CRLF, so its feed is added to the next printed line's offset.
                if (objRotateLineFeedInfo.getWidthCursor() == 0) {
                    iFeedDot += objRotateLineFeedInfo.getLineFeedDots();
                } else {
                    // On the first content line only the part of its above-baseline height beyond
                    // the device baseline is fed; otherwise any feed from earlier blank lines is
                    // kept.
                    if (bFirstLine) {
                        if (objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStation)) {
                            // Example: above-baseline 30 and device baseline 21 feed 9 dots before
                            // the first line.
                            iFeedDot = objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStation);
                        }
                    } else {
                        // Later lines feed their full above-baseline height on top of the previous
                        // line's below-baseline remainder.
                        iFeedDot += objRotateLineFeedInfo.getAboveBaseLineDots();
                    }
                    objCommands.append(m_objCommandCreator.getCommandUnitFeed(iFeedDot));
                    objCommands.append(objActualString.getBytes());
                    objActualString = new ByteArray(); 
                    //ベースライン基点から行下部までのドット数[dot]の計算
                    int iBelowDots = 0;
                    // When a character is taller than the line feed, the below-baseline part comes
                    // from the character height.
                    if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
                        if (objRotateLineFeedInfo.getMaxCharHeightDots() !=  objRotateLineFeedInfo.getAboveBaseLineDots()) {
                            // Example: max height 48 and above-baseline 42 leave 6 dots below.
                            iBelowDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                        } else {
                            // When the tallest character equals the above-baseline height, the
                            // remainder comes from the line feed minus the current character
                            // height.
                            iBelowDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    } else {
                        // Example: feed 30 and above-baseline 21 leave 9 dots below the baseline.
                        iBelowDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                    }
                    if (iBelowDots < 0) {
                        // A negative remainder is clamped to zero so that the next feed never
                        // moves backwards.
                        iBelowDots = 0;
                    }
                    // The underline extra computed in CRLF is added, and the sum starts the next
                    // line's feed.
                    iFeedDot = iBelowDots + objRotateLineFeedInfo.getAddedBelowBaseLineDots();
                    bFirstLine = false;
                }
            }
        }
    
        //バッファにデータが残っている場合の処理 
        if (objActualString.getBytes().length != 0) {
            objCommands.append(objActualString.getBytes());
        }
    
        //伝票紙濃度調整モードが設定されている場合は、ボールド発行する
        if (getSlipEmphasis()) {
            int iFontType = m_objCurrentPrinterSetting.getFontIndex();
            objCommands.append(m_objCommandCreator.getCommandBold(iFontType, true, 0, 0, 0, iStation));
        }
    
        //回転印字ﾃﾞｰﾀ印字ﾄﾘｶﾞｺﾏﾝﾄﾞ(ﾍﾟｰｼﾞﾓｰﾄﾞ印字&解除)
        objCommands.append(m_objCommandCreator.getCommandPagePrint());
    
        //伝票紙濃度調整モードが設定されている場合は、発行したボールドをキャンセルする
        if (getSlipEmphasis()) {
            int iFontType = m_objCurrentPrinterSetting.getFontIndex();
            objCommands.append(m_objCommandCreator.getCommandBold(iFontType, false, 0, 0, 0, iStation));
        }
        
        //BC右マージン幅分の送りを発行
        if (iRightMargin != 0) {
            // The trailing margin feed follows the page print, outside page mode.
            objCommands.append(m_objCommandCreator.getCommandUnitFeed(iRightMargin));
        }
    
        return objCommands.getBytes();
    }
    
    /**
     * Returns the rotated state to an empty page and discards the statistics struct. The page-mode
     * width, feed value, current setting and rotate mode are left as they are.
     */
    public void flushRotateData() {
        //印字位置を先頭行へセットし、既存の回転印字ﾃﾞｰﾀ文字列を格納している領域を初期化させる
        m_iWidthCursor = 0;
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;
        m_objBufferData = null;
        m_objBufferData = new ByteArray();
        //各ﾗｲﾝのﾃﾞｰﾀを保持している配列を初期化
        m_listRotateData.clear();
        m_listRotateData = new ArrayList();
        
        // With the struct null, incrementPrintData or setStartSetting must create a new one before
        // the next text append.
        m_objPrintStruct = null;
        
        //BC左マージン幅
        m_iBarCodeLeftMarginDots = 0;
        //BC右マージン幅
        m_iBarCodeRightMarginDots = 0;
    
        //バックアップの解放
        flushSavedRotateData();
    }
    
    /**
    * 退避しているバックアップデータの解放
    */
    protected void flushSavedRotateData() {
        // Each field gets a fresh value, so nothing from an earlier backup survives into the next
        // save or undo.
        m_ListCopyRotateData.clear();
        m_ListCopyRotateData = null;
        m_ListCopyRotateData = new ArrayList();
        m_objCopyBufferData = null;
        m_objCopyBufferData = new ByteArray(0);
        //回転印字時送り量のバックアップ値[dot]
        m_iCopyFeedValue = 0;  
        //ページモード内印字領域高さのバックアップ値[dot]
        m_iCopyPageModeHeight = 0;  
        //ページモード内印字領域幅のバックアップ値[dot]
        m_iCopyPageModeWidth = 0;  
        //回転印字時縦方向カーソル位置のバックアップ値[dot]
        m_iCopyWidthCursor = 0;
        //回転印字時字数カーソル位置のバックアップ値
        m_iCopyCursorPosition = 0;
        //回転印字時横方向カーソル位置のバックアップ値[dot]
        m_iCopyHeightCursor = 0;
        //現在行ベースライン上ドット行数バックアップ値[dot]
        m_iCopyAboveBaseLineDots = 0;
        //現在行最大文字高さバックアップ値[dot]
        m_iCopyMaxCharHeightDots = 0;
        //ダミーで出力したアンダーラインの高さバックアップ値[dot]
        m_iCopyUnderLineDots = 0;
    }

    /**
     * Setting the start values also creates a new statistics struct for the start station, which
     * discards earlier counts.
     */
    public void setStartSetting(BasePrinterSetting objBasePrinterSetting) {
        m_objStartPrinterSetting = objBasePrinterSetting;
        if (m_objDeviceCapabilityStruct != null) {
            //開始印字時の設定情報を元に初期値を設定
            m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
        }
        // A null setting is stored, but no statistics struct is created for it.
        if (m_objStartPrinterSetting != null) {
            int iStation = m_objStartPrinterSetting.getStation();
            m_objPrintStruct = new StatisticsPrintStruct(iStation);
        }
    }
    
    /**
     * Returns the value stored by setStartSetting, which setPrintSetting compares against on its
     * first call.
     */
    public BasePrinterSetting getStartSetting() {
        return m_objStartPrinterSetting;
    }
    
    /**
     * This is null until the first append, and afterwards it is the object most recently passed to
     * setPrintSetting.
     */
    public BasePrinterSetting getPrintSetting() {
        return m_objCurrentPrinterSetting;
    }
    
    /**
     * The value is stored unchecked; isRotate90, getModeDirection and the flag tests read it
     * later.
     */
    public void setMode(int iRotateMode) {
        m_iRotateMode = iRotateMode;
    }
    
    public int getMode() {
        return m_iRotateMode;
    }
    
    /**
     * Example: 0x1000 | 257 masks back to 257, so a mode with the barcode flag still counts as
     * 90-degree rotation.
     */
    public boolean isRotate90() {
        
        if (m_iRotateMode == 1) {
            return false;
        }
        //バーコード・イメージの回転指定ビットを除いた方向
        int iRotate = m_iRotateMode & ~0x3000;
        if (iRotate == 257 || iRotate == 258) {
            return true;
        }
        return false;    
    }
    
    /**
     * Tests only the 0x1000 flag bit, independent of the direction bits.
     */
    public boolean isRotateBarcode() {
        if ((m_iRotateMode & 0x1000) == 0x1000) {
            return true;
        }
        return false;
    }
    
    /**
     * Tests only the 0x2000 flag bit.
     */
    public boolean isRotateBitmap() {
        if ((m_iRotateMode & 0x2000) == 0x2000) {
            return true;
        }
        return false;
    }
    
    /**
     * Each call returns a copy of the counts gathered since the previous call and then clears
     * them, so the caller receives each count once.
     */
    public StatisticsPrintStruct getStatisticsPrintStruct() {
        if (m_objPrintStruct == null) {
            return null;
        }
        //ｺﾋﾟｰﾃﾞｰﾀの生成
        StatisticsPrintStruct objActualStstisticsPrintStruct = (StatisticsPrintStruct) m_objPrintStruct.clone();
        //ｶｳﾝﾄﾃﾞｰﾀの初期化
        m_objPrintStruct.resetCountData();
        return objActualStstisticsPrintStruct;
    }

    /**
     * A null argument is ignored; without a struct the argument is cloned, and otherwise each of
     * its six counts is passed to the matching setter on the current struct.
     */
    public void incrementPrintData(StatisticsPrintStruct objStatisticsPrintStruct) {
        if (objStatisticsPrintStruct == null) {
            return;
        }
        if (m_objPrintStruct == null) {
            m_objPrintStruct = (StatisticsPrintStruct) objStatisticsPrintStruct.clone();
        } else {
            m_objPrintStruct.setCharPrintedCount(objStatisticsPrintStruct.getCharPrintedCount());
            m_objPrintStruct.setLinePrintedCount(objStatisticsPrintStruct.getLinePrintedCount());
            m_objPrintStruct.setLineFeedCount(objStatisticsPrintStruct.getLineFeedCount());
            m_objPrintStruct.setRecPaperCutCount(objStatisticsPrintStruct.getRecPaperCutCount());
            m_objPrintStruct.setBarCodePrintedCount(objStatisticsPrintStruct.getBarCodePrintedCount());
            m_objPrintStruct.setStampFireCount(objStatisticsPrintStruct.getStampFireCount());
        }
    }
    
    /**
    * ＣＲＬＦ処理
    * @param iFeedDots 改行時のLF幅
    */
    protected void CRLF(int iFeedDots) {
        // Closes the current line by pushing the buffer and a record of its metrics, then resets
        // the per-line state. The underline extra is the part of the underline that does not fit
        // within the line spacing.
        int iSpaceDots = 0;
        //ダミーで出力してあるアンダーラインの高さ[dot]
        if (m_iUnderLineDots != 0) {
            int iLineSpacing = m_objCurrentPrinterSetting.getLineSpacing();
            //最大文字高さとLineSpacingの設定値の差分
            int iRemainder = iLineSpacing - m_iMaxCharHeightDots;
            // Example: spacing 30 and max height 30 give a remainder of 0, so the whole underline
            // height, say 3, is added.
            if (iRemainder <= 0) {
                //現在使用している文字の最大高さがLineSpacingの設定以上の場合
                iSpaceDots = m_iUnderLineDots;
            } else {
                //LineSpacingの設定値から最大文字サイズを引いたものが
                //ダミーで出力してあるアンダーラインの高さよりも小さい場合
                if (iRemainder < m_iUnderLineDots) {
                    // Example: spacing 30, max height 28 and underline 3 give a remainder of 2, so
                    // 1 extra dot is added.
                    iSpaceDots = m_iUnderLineDots - iRemainder;
                } else {
                    iSpaceDots = 0;
                }
            }
        }
        RotateLineFeedInfo objRotateLineFeedInfo = new RotateLineFeedInfo();
        objRotateLineFeedInfo.setLineFeedDots(iFeedDots);
        objRotateLineFeedInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);
        objRotateLineFeedInfo.setAddedBelowBaseLineDots(iSpaceDots);
        objRotateLineFeedInfo.setWidthCursor(m_iWidthCursor);
        objRotateLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);
        // The page-mode width is the widest line so far, and getRotateData uses it for the page
        // size.
        if (m_iWidthCursor > m_iPageModeWidth) {
            m_iPageModeWidth = m_iWidthCursor;
        }
        // The buffer goes first, so getRotateData sees the line's bytes before the record that
        // triggers their output.
        m_listRotateData.add(m_objBufferData);
        m_listRotateData.add(objRotateLineFeedInfo);
        //初期化.
        m_objBufferData = new ByteArray();
        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        m_iWidthCursor = 0;
        m_iMaxCharHeightDots = 0;
        m_iUnderLineDots = 0;
        // The next line starts from the current character's above-baseline height, which the first
        // character on that line replaces.
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iFeedValue = 0;
    }
    
    /**
     * 上下ロゴダミー文字列変換メソッド
     * @param strData 文字列
     * @return ロゴ変換後文字列
     */
    protected String appendLogo(String strData) {
        // Every occurrence of the top and bottom logo markers is replaced with the command
        // creator's logo text, searching again after each replacement.
        int iPos = -1;
        String strTopLogo = "\u001b|tL";
        String strBottomLogo = "\u001b|bL";
        StringBuffer strBuffDst = new StringBuffer(strData);
        
        // 上ロゴ文字変換
        while((iPos = strBuffDst.indexOf(strTopLogo)) != -1) {
            strBuffDst.replace(iPos, iPos + strTopLogo.length(), m_objCommandCreator.getLogo(1));
        }
        
        // 下ロゴ文字変換
        while ((iPos = strBuffDst.indexOf(strBottomLogo)) != -1) {
            strBuffDst.replace(iPos, iPos + strBottomLogo.length(), m_objCommandCreator.getLogo(2));
        }
        return strBuffDst.toString();
    }
    
    /**
     * ロゴ文字列挿入メソッド
     * @param strData        文字列
     * @param iIndex         ロゴ挿入位置
     * @param iLogoType      ロゴタイプ(1:上ロゴ 2:下ロゴ)
     * @return String        ロゴ挿入文字列
     */
    protected String insertLogo(String strData, int iIndex, int iLogoType) {
        // Only types 1 and 2 insert anything; other types return the input unchanged.
        String strLogoAppendData = strData;
        switch (iLogoType) {
        case 1:
            strLogoAppendData = insertString(strData, iIndex, m_objCommandCreator.getLogo(1));
            break;
        case 2:
            strLogoAppendData = insertString(strData, iIndex, m_objCommandCreator.getLogo(2));
            break;
        default:
            break;
        }
        return strLogoAppendData;
    }

    
    /**
     * 文字列挿入メソッド
     * @param strData        文字列
     * @param iIndex         挿入位置
     * @param strInsert      挿入文字列
     * @return String        文字列挿入後文字列
     */
    protected String insertString(String strData, int iIndex, String strInsert) {
        // iIndex must lie between 0 and the string length, or arraycopy throws. Example: "ABCD"
        // with "xy" at 2 gives "ABxyCD".
        char[] acData = strData.toCharArray();
        char[] acInsert = strInsert.toCharArray();
        char[] acInsertedData = new char[acData.length + acInsert.length];
        System.arraycopy(acData, 0, acInsertedData, 0, iIndex);
        System.arraycopy(acInsert, 0, acInsertedData, iIndex, acInsert.length);
        System.arraycopy(acData, iIndex, acInsertedData, iIndex + acInsert.length, acData.length - iIndex);
        return new String(acInsertedData);
    }
    
    /**
     * ２バイト文字判定
     * @param chkChar        判定文字
     * @return boolean
     */    
    protected boolean isTwoByteChar(char chkChar) {
        // A character counts as two-byte only for code page indexes 6, 7, 8 (exactly two bytes)
        // and 14 (two or more); all others return false.
        boolean bResult = false;
        Character ch = new Character(chkChar); 
        int iCodePage = ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()); 
        
        switch(iCodePage) {
        case 6:
        case 7:
        case 8:
            try {
                // An encoding failure leaves the result false, so such characters are measured as
                // single-byte.
                if (ch.toString().getBytes(ByteArray.getCodePageString(iCodePage)).length == 2) {
                    bResult = true;
                }
            } catch (Exception e) {
                //変換できない場合は1バイト文字として扱う
            }
            break;
        case 14: 
            try {
                if (ch.toString().getBytes(ByteArray.getCodePageString(iCodePage)).length >= 2) {
                    bResult = true;
                }
            } catch (Exception e) {
                //変換できない場合は1バイト文字として扱う
            }
            break;
        default:
            break;
        }
        return bResult;
    }

    /**
     * 文字属性の初期化
     */
    protected void resetCharacterAttributes() {
        // These are the defaults that createNormalCommand compares against to decide which reset
        // commands to emit.
        m_bBold = false;
        m_iUnderLineThickness = 0;
        m_bItalic = false;
        m_iColor = 1;
        m_bReverseVideo = false;
        m_aiFontSize[0] = 1;
        m_aiFontSize[1] = 1;
        m_iAlignment = -1;                
    }
    
    /**
     * 現在の回転用モードから物理的印字方向を取得
     * @return int  物理印字方向(257 または 258)
     */
    protected int getModeDirection() {
        // Any direction other than 258 after masking, including mode 1, yields 257.
        int iRotateMode = 257;
        int iRotate     = m_iRotateMode & ~0x3000;
        if (iRotate == 257) {
            iRotateMode = 257;
        }
        if (iRotate == 258) {
            iRotateMode = 258;
        }
        return iRotateMode;
    }
    
    /**
     * 印字設定値の設定
     * 現在の設定値と比較し、違いがある項目のコマンドをバッファに追加する。
     * @param objPrinterSetting 印字設定
     */
    protected void setPrintSetting(BasePrinterSetting objPrinterSetting) {
        // Queues commands for every property that differs from the setting in effect before this
        // call. On the first call the comparison is with the start setting, and the independent
        // properties are always included.
        long lSetFlag = 0;
        if (m_objCurrentPrinterSetting == null) {
            //初回アクセスは印字開始時設定と比較する
            lSetFlag = m_objStartPrinterSetting.compareProperties(objPrinterSetting) | objPrinterSetting.getIndependentProperties();
            m_objCurrentPrinterSetting = objPrinterSetting;
        } else {
            lSetFlag = m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);
            int iEsc = m_objCurrentPrinterSetting.getIncludeEscSequence();
            //送信データ量の現在値を、新しい設定へ引き継ぐ
            if (objPrinterSetting != m_objCurrentPrinterSetting) {
                objPrinterSetting.incrementTransmitImageSize(m_objCurrentPrinterSetting.getTransmitImageSize());
            }
            m_objCurrentPrinterSetting = objPrinterSetting;
            //エスケープシーケンス同梱状態を維持
            m_objCurrentPrinterSetting.setIncludeEscSequence(iEsc);
        }
        if (lSetFlag != 0) {
            m_objBufferData.append(
                m_objCommandCreator.getAppendedCommand(lSetFlag, objPrinterSetting));
        }
    }
    
    /**
     * 通常印字文字列として一旦確定させる
     * @param strActualPrintData 印字文字列
     * @param iActualPrintDataStartIndex 確定する文字列の開始位置(-1:なし)
     * @param iIndex 確定する文字列の終了位置
     * @return 常に-1
     */
    protected int appendActualStringData(String strActualPrintData, int iActualPrintDataStartIndex, int iIndex) {
        // Copies the run [start, iIndex) into the buffer. Example: start 3 and index 7 append the
        // characters at 3 to 6.
        if (iActualPrintDataStartIndex != -1) {
            try {
                // An invalid range is ignored, so nothing is appended and the caller's index is
                // still reset.
                m_objBufferData.append(strActualPrintData.substring(iActualPrintDataStartIndex, iIndex));
            } catch(Exception e)  {
                //例外を無視し、続行
            }
        }
        return -1;
    }
    
    /**
     * 回転印字関連ﾃﾞｰﾀをバックアップする
     */
    protected void saveRotateData() {
        // The list is cloned shallowly; this works because items already in the list are not
        // appended to later in this class, while the live buffer, which is appended to in place,
        // is copied byte by byte.
        m_ListCopyRotateData.clear();
        m_ListCopyRotateData = null;
        m_ListCopyRotateData = (ArrayList) m_listRotateData.clone();
        m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
        m_objCopyBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        m_iCopyFeedValue = m_iFeedValue;
        m_iCopyPageModeHeight = m_iPageModeMaxHeight;
        m_iCopyPageModeWidth = m_iPageModeWidth;
        m_iCopyWidthCursor = m_iWidthCursor;
        m_iCopyCursorPosition = m_iWidthCharCursor;
        m_iCopyHeightCursor = m_iHeightCursor;
        m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
        m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
        m_iCopyUnderLineDots = m_iUnderLineDots;
    
    }
    
    
    /**
     * 回転印字関連ﾃﾞｰﾀ復帰
     */
    public void undoRotateData() {
        // Restores the list, buffer and cursors from the last saveRotateData. The statistics
        // counts are also cleared, which drops any counts not yet collected by
        // getStatisticsPrintStruct.
        m_listRotateData.clear();
        m_listRotateData = null;
        m_listRotateData = (ArrayList) m_ListCopyRotateData.clone();
        m_objBufferData = new ByteArray(m_objCopyBufferData.getBytes());
        // The restored buffer keeps the code page from the backup rather than the current
        // setting's.
        m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
        m_objPrintStruct.resetCountData();
        //他の値も退避した値から復帰.
        m_iFeedValue = m_iCopyFeedValue;
        m_iPageModeMaxHeight = m_iCopyPageModeHeight;  
        m_iPageModeWidth = m_iCopyPageModeWidth;  
        m_iWidthCursor = m_iCopyWidthCursor;
        m_iWidthCharCursor = m_iCopyCursorPosition;
        m_iHeightCursor = m_iCopyHeightCursor;
        m_iUnderLineDots = m_iCopyUnderLineDots;
        m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
        m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;
        //バックアップデータは解放する.
        flushSavedRotateData();
    }
    
    /**
     * 伝票濃度調整モード設定用メソッド
     * @param iSlipEmphasis         伝票紙濃度調整モード指定(1:ON)
     */
    public void setSlipRotateFont(boolean bSlipRotateFont) {
        // Only stores the flag; no method of this class reads it back.
        m_bSlipRotateFont = bSlipRotateFont;
    }
    
    public void setSlipRotateFontType(int iSlipRotateFontType) {
        m_iSlipRotateFontType = iSlipRotateFontType;
    }
    
    /**
     * Only the value 1 turns emphasis on; any other value turns it off.
     */
    public void setSlipEmphasis(int iSlipEmphasis) {
        if (iSlipEmphasis == 1) {
            m_bSlipEmphasis = true;
        } else {
            m_bSlipEmphasis = false;
        }
    }
    
    /**
     * 伝票濃度調整モード取得用メソッド
     * @return boolean  true:伝票紙濃度調整モードON、false:伝票紙濃度調整モードOFF
     */    
    protected boolean getSlipEmphasis() {
        // getRotateData reads this value when it decides whether to bracket the page print with
        // bold.
        return m_bSlipEmphasis;
    }
    
    /**
    * 埋め込みエスケープシーケンスコマンド解析処理
    * @param strCommand 印字用文字列
    * @param iStartPos 印字用文字列の解析開始位置
    * @param aiReadCount 解析済みデータの文字数
    * @return 読み込んだコマンド列
    */
    protected byte[] checkESC(String strCommand, int iStartPos, int[] aiReadCount)
        throws PrinterCommandException{
        // Parses one embedded sequence starting just after ESC and '|'. It returns the command
        // bytes and stores the consumed count in aiReadCount[0], where the initial 1 covers the
        // '|'. An optional decimal number comes first and is stored in iSearchPos for the
        // attribute letters that use it.
        int iDigitCount = 0;
        //ロゴタイプクリア.
        m_iLogoType = 0; 
        if (strCommand == null || aiReadCount == null) {
            return new byte[0];
        }
        // If ESC and '|' end the string, aiReadCount keeps the caller's 0, so the loop moves on to
        // the '|' and prints it as text.
        if (iStartPos > strCommand.length() - 1) {
            return new byte[0];
        }
        ByteArray objDataStream = new ByteArray();
        int iSearchPos = 0;
        boolean bIncludeNumeric = false;
        int iReadCount = 1;
        boolean bDoSetAttribute = true;
        boolean bAllowOverflow = false;
        try {
            // A leading digit sends parsing to the numeric path; the letter branches below are
            // then skipped, and the letters after the number are read only in the attribute block.
            if (Character.isDigit(strCommand.charAt(iStartPos))) {
                //エスケープシーケンスの中に数値パラメータが存在すれば
                //その値を保存
                int iLimit = iStartPos;
                long lTmp = 0;
    
                try {
                    while (Character.isDigit(strCommand.charAt(iLimit))) {
                        iDigitCount++;
                        lTmp = lTmp * 10 + Character.digit(strCommand.charAt(iLimit), 10);
                        // Once the value passes Integer.MAX_VALUE, the attribute is suppressed and
                        // parsing stops after that digit, and iSearchPos keeps the last value that
                        // fitted.
                        if (lTmp > Integer.MAX_VALUE) {
                            bDoSetAttribute = false;
                            if (lTmp >= Integer.MAX_VALUE / 10) {
                                iLimit++;
                                break;
                            }
                        } else {
                            iSearchPos = (int) lTmp;
                        }
                        iLimit++;
                    }
                } catch (Throwable e) {
                    //例外は無視し処理を打ち切る
                    aiReadCount[0] = 1;
                    return objDataStream.getBytes();
                }
                // Example: for ESC|2lF, one digit makes the count 2, and lF adds 2 for a total of
                // 4, which moves the caller from ESC to 'F'.
                iReadCount += iLimit - iStartPos;
                iStartPos = iLimit;
                bIncludeNumeric = true;
            } else if (strCommand.startsWith("tL", iStartPos)) {
                //上ﾛｺﾞ記号
                iReadCount += 2;
                bDoSetAttribute = false;
                // appendPrintData sees this type after the call and inserts the top logo text
                // after the sequence.
                m_iLogoType = 1;
            } else if (strCommand.startsWith("bL", iStartPos)) {
                //下ﾛｺﾞ記号
                iReadCount += 2;
                bDoSetAttribute = false;
                m_iLogoType = 2;
            } else if (strCommand.startsWith("sL", iStartPos)) {
                // Consumed with no output.
                iReadCount += 2;
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("bC", iStartPos)) {
                //太字記号
                iReadCount += 2;
                // bAllowOverflow is always false in this method, so the builders drop invalid
                // requests silently instead of throwing.
                objDataStream.append(createBoldCommand(true, bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("iC", iStartPos)) {
                //イタリック記号
                iReadCount += 2;
                objDataStream.append(createItalicCommand(true, bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("rvC", iStartPos)) {
                //反転印字記号
                iReadCount += 3;
                objDataStream.append(createReverseVideoCommand(true, bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("tbC", iStartPos)) {
                // 下付き文字記号
                iReadCount += 3;
                objDataStream.append(createSubScriptCommand(true, bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("tpC", iStartPos)) {
                // 上付き文字記号
                iReadCount += 3;
                objDataStream.append(createSuperScriptCommand(true, bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("cA", iStartPos)) {
                // 中央寄せアライメント記号
                iReadCount += 2;
                // Alignment sequences are consumed without producing a command in rotated
                // printing.
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("rA", iStartPos)) {
                // 右寄せアライメント記号
                iReadCount += 2;
                bDoSetAttribute = false;
            } else if (strCommand.startsWith("N", iStartPos)) {
                // すべて標準記号
                iReadCount++;
                objDataStream.append(createNormalCommand());
                // The reset commands are built first, because createNormalCommand decides what to
                // cancel from the attributes that are still set.
                resetCharacterAttributes();    //属性初期化
                bDoSetAttribute = false;
            } else if (strCommand.substring(iStartPos).startsWith("lA")) {
                // 左寄せアライメント記号
                iReadCount += 2;
                bDoSetAttribute = false;
            } else if (strCommand.substring(iStartPos).startsWith(ESC_BOLD_CANCEL)) {
                //太字解除
                iReadCount += ESC_BOLD_CANCEL.length();
                objDataStream.append(createBoldCommand(false, bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.substring(iStartPos).startsWith(ESC_ITALIC_CANCEL)) {
                //イタリック解除
                iReadCount += ESC_ITALIC_CANCEL.length();
                objDataStream.append(createItalicCommand(false, bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.substring(iStartPos).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
                // 反転印字解除
                iReadCount += ESC_REVERSE_VIDEO_CANCEL.length();
                objDataStream.append(createReverseVideoCommand(false,bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.substring(iStartPos).startsWith(ESC_SUBSCRIPT_CANCEL)) {
                // 下付き文字解除
                iReadCount += ESC_SUBSCRIPT_CANCEL.length();
                objDataStream.append(createSubScriptCommand(false,bAllowOverflow));
                bDoSetAttribute = false;
            } else if (strCommand.substring(iStartPos).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
                // 上付き文字解除
                iReadCount += ESC_SUPERSCRIPT_CANCEL.length();
                objDataStream.append(createSuperScriptCommand(false,bAllowOverflow));
                bDoSetAttribute = false;
            }
            // Letter commands that may take the number run only when no earlier branch has handled
            // the sequence; an unknown letter leaves the count at the digits plus one.
            if (bDoSetAttribute) {
                if (strCommand.startsWith("P", iStartPos)) {
                    // P, fP and sP are consumed without output in rotated printing.
                    iReadCount ++;
                } else if (strCommand.startsWith("fP", iStartPos)) {
                    iReadCount += 2;
                } else if (strCommand.startsWith("sP", iStartPos)) {
                    iReadCount += 2;
                } else if (strCommand.startsWith("B", iStartPos)) {
                    // イメージデータ印字
                    iReadCount += 1;
                    // The image goes straight into the rotated data through appendBitmapData, so
                    // nothing is added to this sequence's bytes.
                    createBitmapCommand(iSearchPos, bAllowOverflow);
                } else if (strCommand.startsWith("lF", iStartPos)) {
                    //任意行改行
                    iReadCount += 2;
                    objDataStream.append(createFeedLinesCommand(bIncludeNumeric, iSearchPos, bAllowOverflow));
                    // Counts the requested lines, capped at 9999 as in createFeedLinesCommand, or
                    // 1 without a number.
                    m_objPrintStruct.setLineFeedCount(bIncludeNumeric ? Math.min(iSearchPos, 9999) : 1);
                } else if (strCommand.startsWith("uF", iStartPos)) {
                    //任意幅単位改行
                    iReadCount += 2;
                    // The unit feed is checked against the page height and converted from map-mode
                    // units inside the builder.
                    objDataStream.append(createFeedUnitsCommand(bIncludeNumeric, iSearchPos, bAllowOverflow));
                } else if (strCommand.startsWith("rF", iStartPos)) {
                    //逆方向送り
                    iReadCount += 2;
                } else if (strCommand.startsWith("E", iStartPos)) {
                    //そのまま出力する文字列
                    //パラメータ省略時は1文字
                    if (!bIncludeNumeric) {
                        // The character count defaults to 1 and is capped at 999.
                        iSearchPos = 1;
                    } else if (iSearchPos > 999) {
                        iSearchPos = 999;
                    }
                    //文字列の長さよりも取得しようとしたデータの方が長い場合は
                    //残りの全文字列を送る
                    if (strCommand.length() <= iStartPos + iSearchPos) {
                        // Example: for ESC|5E followed by only "AB", the count drops to 2 and just
                        // "AB" is sent.
                        iSearchPos = strCommand.length() - 1 - iStartPos;
                    }
                    // The extra 1 covers the 'E' itself.
                    iReadCount += iSearchPos + 1;
                    //文字列の送出は含まれる数値が0でない場合のみ行う
                    if (iSearchPos > 0) {
                        int iStart = iStartPos + 1;             //開始位置
                        int iEnd = iStart + iSearchPos;         //終端位置
                        byte[] abSjisData = null;
                        //キャラクタセットからｺｰﾄﾞﾍﾟｰｼﾞを取得し、文字列に適用 
                        int iCodePageIndex = m_objPrinterCommonProperties.getCharacterSet();
                        try {
                            // Encoding uses the properties' character set; if that code page has
                            // no usable name, the platform default encoding is used.
                            abSjisData = strCommand.substring(iStart, iEnd).getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePageIndex)));
                        } catch (Exception e) {
                            abSjisData = strCommand.substring(iStart, iEnd).getBytes();
                        }
                        objDataStream.append(abSjisData);
                        //エスケープシーケンスコマンド発行フラグ保存
                        m_bESCCommandIncluded = true;
                    } 
                } else if (strCommand.startsWith("fT", iStartPos)) {
                    //フォント指定
                    if (!bIncludeNumeric) {
                        // Without a number the font index is 0, which createFontTypefaceCommand
                        // treats as the default font.
                        iSearchPos = 0;
                    }
                    iReadCount += 2;
                    objDataStream.append(createFontTypefaceCommand(iSearchPos, bAllowOverflow));
                } else if (strCommand.startsWith("uC", iStartPos)) {
                    //アンダーライン
                    iReadCount += 2;
                    objDataStream.append(createUnderlineCommand(bIncludeNumeric, iSearchPos, bAllowOverflow));
                } else if (strCommand.startsWith("rC", iStartPos)) {
                    //色指定記号
                    iReadCount += 2;
                    objDataStream.append(createColorCommand(bIncludeNumeric, iSearchPos, bAllowOverflow));
                } else if (strCommand.startsWith("sC", iStartPos)) {
                    //網掛け記号
                    iReadCount += 2;
                    objDataStream.append(createShadingCommand(bIncludeNumeric, iSearchPos, bAllowOverflow));
                } else if (strCommand.startsWith("C", iStartPos)) {
                    //文字ｻｲｽﾞ指定
                    iReadCount += 1;
                    int iFontWidth = 1;
                    int iFontHeight = 1;
                    // 1 means normal size, 2 double width, 3 double height and 4 both; any other
                    // number ends parsing with a count of 1, so the letters print as text.
                    switch (iSearchPos) {
                    case 1:                        //標準サイズ
                        break;
                    case 2:                        //横倍角
                        iFontWidth = 2;
                        break;
                    case 3:                        //縦倍角
                        iFontHeight = 2;
                        break;
                    case 4:                        //横・縦倍角
                        iFontWidth = 2;
                        iFontHeight = 2;
                        break;
                    default:    
                        //範囲外は処理を打ち切る
                        aiReadCount[0] = 1;
                        return objDataStream.getBytes();
                    }
                    objDataStream.append(createFontSizeCommand(iFontHeight, iFontWidth, bAllowOverflow));
                } else if (strCommand.startsWith("hC", iStartPos))  {
                    //横方向倍率指定
                    iReadCount += 2;
                    if (!bIncludeNumeric) {
                        iSearchPos = 1;
                    }
                    // Only the width changes; the current vertical multiplier is passed back
                    // unchanged.
                    objDataStream.append(createFontSizeCommand(m_aiFontSize[1], iSearchPos, bAllowOverflow));
                } else if (strCommand.startsWith("vC", iStartPos)) {
                    //縦方向倍率指定
                    iReadCount += 2;
                    if (!bIncludeNumeric) {
                        iSearchPos = 1;
                    }
                    // Only the height changes, and the current horizontal multiplier is kept.
                    objDataStream.append(createFontSizeCommand(iSearchPos, m_aiFontSize[0],bAllowOverflow));
                } else if (strCommand.startsWith("fC", iStartPos)) {
                    //文字RGB色指定
                    iReadCount += 2;
                    objDataStream.append(createRGBColorCommand(bIncludeNumeric, iSearchPos, bAllowOverflow));
                } else if  (strCommand.substring(iStartPos).startsWith("R")) {
                    //バーコード
                    iReadCount++;
                    // The length may have at most 9 digits; longer numbers give a count of 1, so
                    // the sequence text prints as is.
                    if (iSearchPos <= 999999999 && iDigitCount <= 9) {
                        //R の次の文字からをバーコードデータとする
                        String strBarCodeData = strCommand.substring(iStartPos + 1);
                        // Data shorter than the stated length is used whole; a length of 0
                        // consumes the sequence and produces no barcode.
                        if (strBarCodeData.equals("") || iSearchPos == 0 || strBarCodeData.length() < iSearchPos) {
                            if (bAllowOverflow) {
                                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                    "Embedded data length is shorter than specified length.");
                            }
                            //データ長が 0 ならば何もしない
                            if (iSearchPos == 0) {
                                aiReadCount[0] = iReadCount;
                                return new byte[0];
                            }
                            iSearchPos = strBarCodeData.length();
                        }
                        //指定の長さで切り出す
                        if (strBarCodeData.length() > iSearchPos) {
                             // Only the stated number of characters becomes barcode data, and the
                             // rest of the string stays for the caller to print.
                             strBarCodeData = strBarCodeData.substring(0, iSearchPos);
                        }
                        objDataStream.append(createBarCodeCommand(iSearchPos, strBarCodeData, bAllowOverflow));
                        iReadCount += iSearchPos;
                    } else {
                        iReadCount = 1;
                    }
                }
                
            } else if (strCommand.substring(iStartPos).startsWith("R")) {
                iReadCount = 1;
            }
        } catch(PrinterCommandException e) {
            throw e;
        }
    
        //読み込んだコマンド列を返す
        aiReadCount[0] = iReadCount;
        return objDataStream.getBytes();
    }
    
    
    /**
    * [ESC|bC]太字
    * @param bEnable true：設定/false：解除
    * @param bAllowOverflow 指定エラー時例外フラグ
    * @return 作成したコマンド列
    */
    protected byte[] createBoldCommand(boolean bEnable, boolean bAllowOverflow) throws PrinterCommandException {
        // Without bold support the state is unchanged and nothing is emitted.
        int iStation = m_objCurrentPrinterSetting.getStation();
        if (!m_objPrinterCommonProperties.getCapStnBold(iStation)) {
            return new byte[0];
        }
        int iFontType = m_objCurrentPrinterSetting.getFontIndex();
        //OCR-Bフォントの時は太字にしない
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0
            && m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
            && bEnable) {
            // An OCR-B typeface refuses bold, but a cancel still passes so that the state can be
            // cleared.
            return new byte[0];
        }
        
        //現在の太字指定状態
        m_bBold = bEnable;
        // The underline and size state are passed along, so the command creator can build a font
        // command that keeps them.
        return m_objCommandCreator.getCommandBold(iFontType, m_bBold, m_iUnderLineThickness,
            m_aiFontSize[1], m_aiFontSize[0], iStation);
    }
    
    /**
    * [ESC|iC]イタリック
    * @param bEnable true：設定/false：解除
    * @param bAllowOverflow 指定エラー時例外フラグ
    * @return 作成したコマンド列
    */
    protected byte[] createItalicCommand(boolean bEnable, boolean bAllowOverflow) throws PrinterCommandException {
        //イタリックは回転印字では使わないので、フラグだけ持つ
        int iStation = m_objCurrentPrinterSetting.getStation();
        // Records the flag only when the station supports italic; createNormalCommand uses it to
        // decide whether a cancel is needed.
        if (!m_objPrinterCommonProperties.getCapStnItalic(iStation)) {
            return new byte[0];
        }
        this.m_bItalic = bEnable;
        return new byte[0];
    }
    
    /**
    * [ESC|rvC]反転印字
    * @param bEnable true：設定/false：解除
    * @param bAllowOverflow 指定エラー時例外フラグ
    * @return 作成したコマンド列
    */
    protected byte[] createReverseVideoCommand(boolean bEnable, boolean bAllowOverflow)
        throws PrinterCommandException {
        int iStation = m_objCurrentPrinterSetting.getStation();
        // The capability is checked in the device capability data, unlike bold, which uses the
        // properties.
        if (!m_objDeviceCapabilityStruct.getCapReverseVideo(iStation)) {
            return new byte[0];
        }
        //OCR-Bフォントの時は反転はさせない
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0
            && m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") && bEnable) {
            return new byte[0];
        }
        this.m_bReverseVideo = bEnable;
        // The flag is updated before the command is built, so createNormalCommand knows to cancel
        // it later.
        return m_objCommandCreator.getCommandReverseVideo(bEnable, iStation);
    }

    /**
     * [ESC|tbC]下付き文字
     * @param bEnable true：設定/false：解除
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @return 作成したコマンド列
     */    
    protected byte[] createSubScriptCommand(boolean bEnable, boolean bAllowOverflow)
        throws PrinterCommandException {
        // 回転印字では使用しない
        return new byte[0];
    }
    
    /**
     * [ESC|tpC]上付き文字
     * @param bEnable true：設定/false：解除
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @return 作成したコマンド列
     */    
    protected byte[] createSuperScriptCommand(boolean bEnable, boolean bAllowOverflow) 
        throws PrinterCommandException {
        // 回転印字では使用しない
        return new byte[0];
    }

    /**
     * 文字揃え
     * @param iJustification       揃え方指定
     * @param bAllowOverflow       指定エラー時例外フラグ
     * @throws PrinterCommandException コマンド処理例外
     * @return   作成したコマンド列
     */
    protected byte[] createAlignmentCommand(int iJustification, boolean bAllowOverflow)
        throws PrinterCommandException {
        // Emits the alignment command for a justification value; -1 is the value that
        // createNormalCommand and createBitmapCommand send.
        int iStation = m_objCurrentPrinterSetting.getStation();
        if (!m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
            return new byte[0];
        }
        ByteArray objDataStream = new ByteArray();
        boolean bWorking = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0);
        //アライメント変更時の復帰
        if ((iJustification == -2 || iJustification == -3) && m_iWidthCharCursor != 0 && bWorking) {
            objDataStream.append("\r");
        }
        objDataStream.append(m_objCommandCreator.getCommandAlignment(iJustification, iStation));
        this.m_iAlignment = iJustification;
        return objDataStream.getBytes();
    }

    /**
    * [ESC|N]すべて標準記号
    * @return   作成したコマンド列
    */
    protected byte[] createNormalCommand() {
        // Builds a reset to default attributes. Each attribute is cancelled only if it is set,
        // while the RGB color, the alignment and the left margin are always sent.
        ByteArray objDataStream = new ByteArray();
        try {
            int iStation = m_objCurrentPrinterSetting.getStation();
            boolean bAllowOverflow = false;
            boolean bWorking = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0); 
                
            //アライメント指定中に印字文字があれば復帰させる
            if (m_iAlignment != -1 && m_iWidthCharCursor != 0 && bWorking) {
                objDataStream.append("\r");
                m_iWidthCharCursor = 0;
            }
            //デフォルトフォント
            int iFontType = m_objCurrentPrinterSetting.getFontIndex();
            // The default font command is sent only when no typeface is selected; an OCR-B or
            // other typeface keeps its font.
            if (m_objCurrentPrinterSetting.getFontTypeface() == 0) {
                objDataStream.append(m_objCommandCreator.getCommandFont(iFontType, false, 0, 1, 1, iStation));
            }
            //Bold
            if (m_bBold) {
                objDataStream.append(createBoldCommand(false, bAllowOverflow));
            }
            //UnderLineThickness
            if (m_iUnderLineThickness != 0) {
                objDataStream.append(createUnderlineCommand(true, 0, bAllowOverflow));
            }
            //Font Size
            if (m_aiFontSize[0] != 1 || m_aiFontSize[1] != 1) {
                objDataStream.append(createFontSizeCommand(1, 1, bAllowOverflow));
            }
            //Italic and RGB and Color and Reverse
            if (m_bItalic) {
                objDataStream.append(createItalicCommand(false, bAllowOverflow));
            }
            objDataStream.append(createRGBColorCommand(true, 0, bAllowOverflow));
            if (m_iColor != 1) {
                objDataStream.append(createColorCommand(true, 1, bAllowOverflow));
            }
            if (m_bReverseVideo) {
                objDataStream.append(createReverseVideoCommand(false, bAllowOverflow));
            }
            // Sent as -1, which never adds a CR in createAlignmentCommand.
            objDataStream.append(createAlignmentCommand(-1, bAllowOverflow)); // アライメントも更新
            //LeftMargin
            objDataStream.append(m_objCommandCreator.getCommandLeftMargin(0, iStation));
        } catch(PrinterCommandException e) {
            //エラーは無視し通過させる
        }
        // If a builder throws, the bytes gathered so far are still returned.
        return objDataStream.getBytes();
    }

    /**
     * BCパラメータのパース
     * 
     * @param strData  データ列
     * @param strBefore 属性の開始キー
     * @param strAfter  属性の終端キー
     * @param piStartAt 検索開始位置 (0オリジン) 成功時は終端キーの位置、失敗時は-1が設定される。
     *
     * @return 成功時は値、失敗時は-1
     */
    protected int parseBarCodeAttribute(
        String strData,
        String strBefore,
        String strAfter,
        int[] piStartAt) {

        // Once a parse has failed, the -1 start makes every later call fail at once, so one bad
        // field invalidates the rest.
        if (piStartAt[0] < 0) {
            // the start position is broken
            return -1;
        }
        // The key must sit exactly at the start position, which forces the fields into the fixed
        // order used by the caller.
        if (strData.indexOf(strBefore, piStartAt[0]) != piStartAt[0]) {
            // the key is in different position
            piStartAt[0] = -1;
            return -1;
        }

        // Example: in "s2h100w3a0t0d1234e", parsing "h" from 2 finds "w" at 6, reads "100" and
        // leaves the start at 6.
        int iFrom = strData.indexOf(strBefore, piStartAt[0])+ strBefore.length() - 1;
        int iTo = strData.indexOf(strAfter, piStartAt[0]);
        // The end key must follow the start key; otherwise the field fails.
        if (iFrom < 0 || iTo < iFrom) {
            piStartAt[0] = -1;
            return -1;
        }

        // get number;
        int iValue = 0;
        String item = strData.substring(iFrom + 1, iTo);

        try {
            iValue = Integer.parseInt(item);
            // Returning the end key's position makes it the start position for the next field.
            piStartAt[0] = iTo; // 終端キーの位置で返す
        } catch (Exception e) {
            iValue = -1;
            piStartAt[0] = -1;
        }
        return iValue;
    }
    
    /**
     * [R]バーコード印字データ
     * @param iLength       データの長さ
     * @param strDatastr    印字データ文字列
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @throws PrinterCommandException 印字関連例外
     * @return 常に空のコマンド列(バーコードは回転印字データに追加される)
     */
    protected byte[] createBarCodeCommand(int iLength, String strDatastr, boolean bAllowOverflow)
        throws PrinterCommandException {
        // Parses an embedded barcode of the form s h w a t d e and hands the finished command to
        // appendBarcodeData. Failures give an empty result unless bAllowOverflow is true, and
        // checkESC always passes false.
        int iStation = m_objCurrentPrinterSetting.getStation();
        //伝票紙選択を考慮
        if (iStation == 1) {
            iStation =  m_objCurrentPrinterSetting.getSlipSelection();
        }
        if (!m_objPrinterCommonProperties.getCapStnBarCode(iStation)) {
            if (bAllowOverflow) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
            }
            return new byte[0];
        }
        
        // "s<シンボル>h<高さ>w<幅>a<HRI位置>t<HRIフォント>d<データ>e" 形式をパースする
        String strBuffer = strDatastr;
        int[] aiIndex = new int[1];
        aiIndex[0] = 0;
        // Data must begin with 's' and end with 'e', or nothing is printed.
        if (!(strBuffer.startsWith("s") && strBuffer.endsWith("e"))) {
            if (bAllowOverflow) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }
        int iSymbology = parseBarCodeAttribute(strBuffer, "s", "h", aiIndex);
        int iHeight = parseBarCodeAttribute(strBuffer, "h", "w", aiIndex);
        int iWidth = parseBarCodeAttribute(strBuffer, "w", "a", aiIndex);
        int iHriPosition = parseBarCodeAttribute(strBuffer, "a", "t", aiIndex);
        int iHriFont = parseBarCodeAttribute(strBuffer, "t", "d", aiIndex);
        // After the last field the index points at 'd', so the symbol data lies between 'd' and
        // the final 'e'.
        int iBCStart = aiIndex[0];
        int iBCEnd = strBuffer.length() - 1;
        
        // Only the symbology, height and width are checked here; the HRI values pass through
        // unchecked, even as -1.
        if (!(iSymbology >= 0 && iHeight > 0 && iWidth > 0
            && iBCStart >= 0 && iBCEnd >= 0 && iBCStart <= iBCEnd)) {
            if (bAllowOverflow) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }
        
        //シンボルデータを抽出
        strBuffer = strBuffer.substring(iBCStart + 1, iBCEnd);
    
        int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
        try {
            // Building and appending happen in one step, so the barcode's width and height checks
            // run against the current rotated page.
            appendBarcodeData(m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iHriPosition,
                    iHriFont, iRotationMode).createBarCodeCommand(iSymbology,
                    m_objCommonPrinterService.convertBarCodeData(strBuffer, iSymbology), false),
                    m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
        } catch (IllegalParameterException e) {
            if (bAllowOverflow) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        } catch (PrintBarCodeException e) {
            if (bAllowOverflow) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        } catch (Exception e){
            if (bAllowOverflow) {
                throw new PrinterCommandException(-1, "CommonRotatePrint.CreateBarCodeCommand.getCommand");
            }
            return new byte[0];
        }
        return new byte[0];
    }
    
    /**
     * [B]イメージデータ印字
     * @param iImageNum     イメージデータ指定
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @return 常に空のコマンド列(イメージは回転印字データに追加される)
     */
    protected byte[] createBitmapCommand(int iImageNum, boolean bAllowOverflow)
        throws PrinterCommandException {
        //伝票設定を考慮
        int iStation = m_objCurrentPrinterSetting.getStation();
        // Station 1 is replaced by its slip selection before the bitmap capability is checked.
        if (iStation == 1) {
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
        }
        if (!m_objPrinterCommonProperties.getCapStnBitmap(iStation)) {
            // ビットイメージ印刷機能の無い機種
            return new byte[0];
        }
        // Only image numbers 1 to 20 are accepted; anything else is silently ignored.
        if (iImageNum < 1 || iImageNum > 20) {
            // パラメータ範囲外
            return new byte[0];
        }
    
        int iDirection = getModeDirection();
        if (iDirection != 258 && iDirection != 257) {
            return new byte[0];
        }
    
        // Station 4 produces no image.
        if (iStation == 4) {
            return new byte[0];
        }
    
        ByteArray objDataStream = new ByteArray();
        //改行の発行.
        if (m_iWidthCharCursor != 0) {
            objDataStream.append("\n");
        }
        //アライメントのキャンセル
        objDataStream.append(createAlignmentCommand(-1, bAllowOverflow));
        try {
            // The image is fetched for the current rotation direction and appended to the rotated
            // data immediately.
            SidewayPrintImageStruct objImage = m_objSetBitmap.getSidewayPrintImageStruct(iImageNum, iDirection);
            appendBitmapData(objImage, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
            // The image area is converted into character-equivalent counts using the device's
            // default character size.
            m_objPrintStruct.setCharPrintedCount(
                objImage.getDotHeight(), objImage.getDotWidth(), objImage.getDotHeight(),
                m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                m_objCurrentPrinterSetting.getLineSpacing());
        } catch (PrinterCommandException e) {
            // Area overflow from appendBitmapData is passed up, so appendPrintData rolls back the
            // whole call.
            throw e;
        } catch (Exception e) {
            //ビットイメージがないので、何もせずに返る
        }
        return new byte[0];
    }
    
    /**
     * [ESC|#lF]任意行空送り
     * @param bIncludeNumeric     数値パラメータ有無
     * @param eSearchPos          行数
     * @param bAllowOverflow      指定エラー時例外フラグ
     * @return 作成したコマンド列
     */
    protected byte[] createFeedLinesCommand(boolean bIncludeNumeric, int eSearchPos, boolean bAllowOverflow)
        throws PrinterCommandException {    
        // Feeds whole lines inside the rotated page and moves the height cursor by lines times
        // spacing.
        ByteArray objData = new ByteArray();
        //数値がパースされていなかった場合は1行
        if (!bIncludeNumeric) {
            eSearchPos = 1;
        }
        //行数を9999行に制限する
        if (eSearchPos > 9999) {  
            eSearchPos = 9999;
        }
        // Example: 3 lines with spacing 30 move the height cursor 90 dots.
        int iMoveHeight = eSearchPos * m_objCurrentPrinterSetting.getLineSpacing();
        // An overflow is raised before anything is emitted, and appendPrintData then rolls back.
        if (m_iHeightCursor + iMoveHeight > m_iPageModeMaxHeight) {     
            //領域外では行送りは行わず、例外を発生させるだけ.
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "The print data is sticking out of the valid print area.");
        }
        m_iHeightCursor += iMoveHeight;
        objData.append(m_objCommandCreator.getCommandPrintLF(eSearchPos));
        // The line's character count is cleared, so a later alignment change does not add a CR.
        m_iWidthCharCursor = 0;
        return objData.getBytes();
    }
    
    /**
     * [ESC|#uF]任意幅単位改行
     * @param bIncludeNumeric     数値パラメータの有無
     * @param eSearchPos          移動量
     * @param bAllowOverflow      指定エラー時例外フラグ
     * @throws PrinterCommandException 印字関連例外
     * @return 作成したコマンド列
     */
    protected byte[] createFeedUnitsCommand(boolean bIncludeNumeric, int eSearchPos, boolean bAllowOverflow)
        throws PrinterCommandException {
        // Like the line feed, but the amount comes in map-mode units and is converted to dots
        // using the vertical DPI.
        int iStation = m_objCurrentPrinterSetting.getStation();
        ByteArray objData = new ByteArray();
        //移動量パラメータの有無
        if (!bIncludeNumeric) {
            eSearchPos = 1;
        } else if (eSearchPos > 9999) {
            eSearchPos = 9999;
        }
        //マップモード単位からドット数に変換
        int iRawDot = UnitConversion.convertMapToDot(eSearchPos, 
                                                     m_objPrinterCommonProperties.getMapMode(), 
                                                     m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
        // The converted dot value is checked against the page height before the cursor moves.
        if (m_iHeightCursor + iRawDot > m_iPageModeMaxHeight) {     
            //領域外では行送りは行わず、例外を発生させるだけ.
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "The print data is sticking out of the valid print area.");
        }
        m_iHeightCursor += iRawDot;
        objData.append(m_objCommandCreator.getCommandUnitFeed(iRawDot));
        m_iWidthCharCursor = 0;
        return objData.getBytes();
    }

    /**
     * [ESC|#fT]フォント指定
     * @param iFontNumber            フォント番号(0:デフォルト)
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @return   作成したコマンド列
     */
    protected byte[] createFontTypefaceCommand(int iFontNumber, boolean bAllowOverflow)
        throws PrinterCommandException {
        // Station 1 is replaced by its slip selection for the letter-quality lookup.
        int eStation = m_objCurrentPrinterSetting.getStation();
        if (eStation == 1) {
            eStation = m_objCurrentPrinterSetting.getSlipSelection(); 
        }        
        String[] astrTypefaceList = m_objPrinterCommonProperties.getFontTypefaceList();
        // An empty or missing typeface list makes every font request a no-op.
        if (astrTypefaceList == null || (astrTypefaceList.length == 1 && astrTypefaceList[0].equals(""))) {
            return new byte[0];
        }
        //パラメータ範囲内の設定値が指定されているか判定
        if (iFontNumber < 0 || iFontNumber > astrTypefaceList.length) {
            return new byte[0];
        }
    
        ByteArray objDataStream = new ByteArray();
        //OCR-Bへの切り替えでもOCR-Bからの切り替えでもない場合は、設定値のみ変更
        if (!m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
            && (iFontNumber < 1 || !astrTypefaceList[iFontNumber - 1].equals("OCR-B"))) {
            m_objCurrentPrinterSetting.setFontTypeface(iFontNumber);
            if (iFontNumber >= 1) {
                m_objCurrentPrinterSetting.setFontTypefaceName(astrTypefaceList[iFontNumber - 1]);
            } else {
                m_objCurrentPrinterSetting.setFontTypefaceName("");
            }
            return new byte[0];
        }
        
        int iQuality = 0;
        // Letter quality applies only when leaving OCR-B for the default font.
        if (m_objPrinterCommonProperties.getStnLetterQuality(eStation)) {
            iQuality = 1;
        }
        m_objCurrentPrinterSetting.setFontTypeface(iFontNumber);
        if (iFontNumber == 0) {
            //デフォルトフォントの場合、印字設定値を戻す
            int iFontType = m_objCurrentPrinterSetting.getFontIndex();
            m_objCurrentPrinterSetting.setFontTypefaceName("");
            // Returning to the default font sends the font again and then reapplies bold,
            // underline, size and reverse, because OCR-B suppressed them.
            objDataStream.append(m_objCommandCreator.getCommandFont(iFontType, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], eStation));
            objDataStream.append(m_objCommandCreator.getCommandQuality(iQuality, eStation));
            objDataStream.append(createBoldCommand(m_bBold, bAllowOverflow));
            objDataStream.append(createUnderlineCommand(true, m_iUnderLineThickness, bAllowOverflow));
            objDataStream.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0], bAllowOverflow));
            objDataStream.append(createReverseVideoCommand(m_bReverseVideo, bAllowOverflow));
        } else {
            m_objCurrentPrinterSetting.setFontTypefaceName(astrTypefaceList[iFontNumber - 1]);
            // Entering OCR-B selects font type 1 with quality 1.
            objDataStream.append(m_objCommandCreator.getCommandFontType(1, eStation));
            objDataStream.append(m_objCommandCreator.getCommandQuality(1, eStation));
        }
        return objDataStream.getBytes();
    }
    
    
    /**
     * [ESC|#uC]アンダーライン
     * @param bIncludeNumeric  アンダーライン太さ指定有りの場合はtrue
     * @param iNumeric              アンダーライン太さのドット数
     * @param bAllowOverflow    指定エラー時例外フラグ
     * @return 作成したコマンド列
     */
    protected byte[] createUnderlineCommand(boolean bIncludeNumeric, int iNumeric, boolean bAllowOverflow)
        throws PrinterCommandException {
        int iStation = m_objCurrentPrinterSetting.getStation();
    
        // A maximum thickness of 0 means the station has no underline, and the request is ignored.
        int iUnderLineStyle = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStation);
        boolean bCapUnderLine = (iUnderLineStyle > 0 ? true : false);
        if (!bCapUnderLine) {
            return new byte[0];
        }
    
        // Without a number the thickness is 1; larger values are clamped to the device maximum.
        if (!bIncludeNumeric) {
            iNumeric = 1;
        }
        //最大値の制限
        if (iNumeric > iUnderLineStyle) {
            iNumeric = iUnderLineStyle;
        }
        //OCR-Bフォントの時はアンダーラインなし
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0
            && m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
            && iNumeric != 0) {
            return new byte[0];
        }
        int iFontType = m_objCurrentPrinterSetting.getFontIndex();
        ByteArray objDataStream = new ByteArray();
        objDataStream.append(m_objCommandCreator.getCommandUnderline(iFontType, m_bBold, iNumeric, m_aiFontSize[1], m_aiFontSize[0], iStation));
        // The stored thickness is what appendPrintData adds below characters and what CRLF uses
        // for the underline extra.
        m_iUnderLineThickness = iNumeric;
        return objDataStream.getBytes();
    }
    
    /**
     * [ESC|#rC]色指定記号
     * @param bIncludeNumeric 色指定有りの場合はtrue
     * @param iColor           指定色
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @return 作成したコマンド列
     */ 
    protected byte[] createColorCommand(boolean bIncludeNumeric, int iColor, boolean bAllowOverflow)
        throws PrinterCommandException {
        // Without a number the color is 2, and 1 is the standard color that createNormalCommand
        // restores.
        if (!bIncludeNumeric) {
            iColor = 2;
        }
        int iStationDir = m_objCurrentPrinterSetting.getStation();
        //OCR-Bフォントの時は標準色以外にしない
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0
            && m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
            && iColor != 1) {
            // OCR-B allows only color 1.
            return new byte[0];
        }
        ByteArray objDataStream = new ByteArray();
        objDataStream.append(m_objCommandCreator.getCommandColor(iColor, iStationDir));
        //保持する
        this.m_iColor = iColor;
        return objDataStream.getBytes();
    }

    /**
     * [ESC|#sC]網掛け記号
     * @param bIncludeNumeric 濃度指定有りの場合はtrue
     * @param iShading         濃度
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @return 作成したコマンド列
     */ 
    protected byte[] createShadingCommand(boolean bIncludeNumeric, int iShading, boolean bAllowOverflow)
        throws PrinterCommandException {
        int iStation = m_objCurrentPrinterSetting.getStation();
        // Returns empty whether or not shading is supported.
        if (!m_objDeviceCapabilityStruct.getCapShading(iStation)) {
            return new byte[0];
        }   
        
        return new byte[0];
    }

    /**
     * 文字ｻｲｽﾞ指定
     * @param iVertical             縦方向倍率
     * @param iHorizontal           横方向倍率
     * @param bAllowOverflow        指定エラー時例外フラグ
     * @return 作成したコマンド列
     */
    protected byte[] createFontSizeCommand(int iVertical, int iHorizontal, boolean bAllowOverflow)
        throws PrinterCommandException {
        // Index 1 of m_aiFontSize stores the vertical multiplier and index 0 the horizontal one.
        int iStation = m_objCurrentPrinterSetting.getStation();
        //範囲外の場合は0を1に、最大値超えを最大値に補正し、それ以外は何もしない
        if (iVertical < 1 || iVertical > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation)
            || iHorizontal < 1 || iHorizontal > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation)) {
            // Example: with a height maximum of 4, vertical 0 becomes 1 and 6 becomes 4, while a
            // negative value returns empty with the size unchanged.
            if (iVertical == 0) {
                iVertical = 1;
            } else if (iVertical > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation)) {
                iVertical = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation);
            } else if (iVertical < 1) {
                return new byte[0];
            }
            if (iHorizontal == 0) {
                iHorizontal = 1;
            } else if (iHorizontal > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation)) {
                iHorizontal = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation);
            } else if (iHorizontal < 1) {
                return new byte[0];
            }
        }
        
        //OCR-Bフォントの時は標準サイズ以外にしない
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0
            && m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
            && (iVertical != 1 || iHorizontal != 1)) {
            // OCR-B allows only size 1 by 1.
            return new byte[0];
        }
        ByteArray objDataStream = new ByteArray();
        objDataStream.append(m_objCommandCreator.getCommandFontSize(m_objCurrentPrinterSetting.getFontIndex(),
                m_bBold, m_iUnderLineThickness, iVertical, iHorizontal, iStation));
    
        // appendPrintData multiplies character metrics by these values from the next character on.
        m_aiFontSize[1] = iVertical;
        m_aiFontSize[0] = iHorizontal;
    
        return objDataStream.getBytes();
    }

    /**
     * [ESC|#fC]文字RGB色指定
     * @param bIncludeNumeric 色指定有りの場合はtrue
     * @param iInputValue        RGB色値
     * @param bAllowOverflow 指定エラー時例外フラグ
     * @return 作成したコマンド列
     */
    protected byte[] createRGBColorCommand(boolean bIncludeNumeric, int iInputValue, boolean bAllowOverflow)
        throws PrinterCommandException {
        //回転印字では使用しない
        return new byte[0];
    }
    
    /**
     * ｴｽｹｰﾌﾟｼｰｹﾝｽ発行有無の認識
     * @return  trueの場合はｴｽｹｰﾌﾟｼｰｹﾝｽ発行有り
     */
    public boolean getESCCommandIncluded() {
        // Set only by an E sequence that sends at least one character; nothing in this class
        // clears it.
        return m_bESCCommandIncluded;
    }
}
