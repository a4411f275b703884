package com.valvanix.upos.pntr;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.firm.FirmProcessEndEvent;
import com.valvanix.upos.firm.FirmProcessErrorEvent;
import com.valvanix.upos.firm.FirmProgressEvent;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.BaseStationSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.UnitConversion;
import java.util.HashMap;

import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService111;

/**
 * 汎用プリンタサービスクラスです。
 * このクラスを継承して、RECやSLP、JRNにおける印刷処理、
 * および各ステーションへのアクセスに対して独自の処理を実装します。
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess,
        BaseFirmEventListener, BaseGetConfirmState {

    /**
     * プリンタデバイスを操作するためのポートクラスです。
     */
    protected BasePortControl m_objPort = null;

    /**
     * プリンタ固有の設定クラスです。
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /** ステーションを設定します。 */
    protected BaseStationSetting[] m_aobjStationSetting = new BaseStationSetting[] {
            null, null, null, null, null
    };

    /** 確実な状態のみを保管するための状態クラスです。 */
    protected BasePrinterState m_objConfirmState = null;

    /** プリンタの機能情報を取得するためのクラス、機能情報を設定します。 */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /** プリンタサービスのレスポンスを解析するクラスです。 */
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;

    /** プリンタサービスの初期化シーケンスを担当するクラスです。 */
    protected BasePrinterInitialization m_objPrinterInit = null;

    /** UPOS例外を生成するクラスです。 */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    /** コードページと内部定数の対応を格納しているコレクションクラスです。 */
    protected HashMap m_objInternalCharList = null;

    /** 
     * ファーム処理復帰時に初回の初期化を行うためのフラグです。 */
    protected boolean m_bFirstInitializeFirmwareRecovery = true;

    /**
     * ブザ―をコントロールできるかチェックするためのフラグです。
     */
    protected boolean m_bSupportBuzzer = false;

    /**
     * 最後に選択されたステーションの情報です。
     */
    protected int m_iLastSelectStation = -1;

    /**
     * ファームウェアの更新に関するプロパティの設定値です。
     * 進捗通知の間隔です。
     */
    protected int m_iXmlFirmProgressRange = 0;

    /**
     * ファームウェアの更新に関するプロパティの設定値です。
     * ログを保存するかどうかです。
     */
    protected boolean m_bXmlFirmRecordLog = false;

    /**
     * ファームウェアの更新に関するプロパティの設定値です。
     * すべての進捗イベントを通知するかどうかです。
     */
    protected boolean m_bXmlFirmNotifyAllProgressEvents = false;

    /**
     * ファームウェアの更新に関するプロパティの設定値です。
     * ログファイル名です。
     */
    protected String m_strXmlFirmLogFileName = null;

    /**
     * ファームウェアの更新に関するプロパティの設定値です。
     * ログファイルサイズです。
     */
    protected int m_iXmlFirmLogFileSize = 0;

    /**
     * ファームウェアの更新に関するプロパティの設定値です。<br>
     * クラス名です。
     */
    protected String m_strXmlFirmwareClass = null;

    /**
     * ファームウェアの更新に関するプロパティの設定値です。<br>
     * アセンブリです。
     */
    protected String m_strXmlFirmwareClassAssem = null;

    /**
     * 初期化完了の状態を保持する変数です。
     */
    protected boolean m_bInitialized = false;

    /** 現在選択されているカートリッジをセットします。 */
    protected void setCurrentCartridge(int station, int cartridge) throws JposException {
        boolean bIsError = false;
        int iSelectableCartridge = getCapColor(station);
        // When the top bit of the capability is set, only 0x01, 0x100, 0x200 and 0x400 are
        // accepted, and they are not checked against the mask. Otherwise the cartridge must be one
        // of the single bits 0x01 to 0x40 and also be set in the capability. For example, a
        // capability of 0x05 accepts 0x01 and 0x04 but rejects 0x02.
        if ((iSelectableCartridge & 0x80000000) == 0x80000000) {
            // この場合は、任意のインクカートリッジかどうか
            switch (cartridge) {
                case 0x01:
                case 0x100:
                case 0x200:
                case 0x400:
                    break;
                default:
                    bIsError = true;
            }
        } else {
            // カラーにおけるインク・カートリッジか
            switch (cartridge) {
                case 0x01:
                case 0x02:
                case 0x04:
                case 0x08:
                case 0x10:
                case 0x20:
                case 0x40:
                    // 存在しない場合のエラーを渡します。
                    if ((iSelectableCartridge & cartridge) == 0) {
                        bIsError = true;
                    }
                    break;
                default:
                    bIsError = true;
            }
        }
        if (bIsError == true) {
            throw new JposException(106, 1004,
                    "Parameter is illegal.");
        }
        PrinterStateInkStruct objInkStruct = null;
        // Cartridge state is refreshed only when CartridgeNotify is 1. Cartridge 2 reads ink slot
        // 1, and every other cartridge reads slot 0.
        if (((PrinterCommonProperties) m_objProperties).getCartridgeNotify() == 1) {
            objInkStruct = m_objConfirmState.getPrinterInkStruct();
            int iInkColor = 0;
            if (cartridge == 2) {
                iInkColor = 1;
            }

            try {
                // Device ink states are mapped to property values, and an unlisted state becomes
                // 268435456. If the state cannot be read, the stored state is kept, but the
                // current cartridge below is still updated.
                switch (objInkStruct.getInkCartridgeState(iInkColor)) {
                    case 0:
                        iInkColor = 0;
                        break;
                    case 1011:
                        iInkColor = 4;
                        break;
                    case 1012:
                        iInkColor = 8;
                        break;
                    case 1013:
                        iInkColor = 2;
                        break;
                    case 1014:
                        iInkColor = 1;
                        break;
                    default:
                        iInkColor = 268435456;
                        break;
                }
                ((PrinterCommonProperties) m_objProperties).setStnCartridgeState(iInkColor, station);
            } catch (IllegalParameterException objException) {
                // 状態を取得できない場合は更新しません
            }
        }
        ((PrinterCommonProperties) m_objProperties).setStnCurrentCartridge(cartridge, station);
    }

    /** ステーションの用紙量判定を取得します。 */
    protected boolean getEmpty(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnEmpty(station);
    }

    /** ステーションの印刷品質を取得します。 */
    protected boolean getLetterQuality(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLetterQuality(station);
    }

    /** ステーションごと文字印刷の品質を設定します。 */
    protected void setLetterQuality(int station, boolean flag) throws JposException {
        ((PrinterCommonProperties) m_objProperties).setStnLetterQuality(flag, station);
        // The station is selected on the setting object before the quality is passed, with true
        // sent as 1 and false as 0.
        m_objPrinterSetting.setStation(station);
        int iLetterQuality = 0;
        if (flag == true) iLetterQuality = 1;
        m_objPrinterSetting.setLetterQuality(iLetterQuality);
    }

    /** 
     * ステーションの軸回転印刷時の最大行数を取得します。
     * 値を返す前に、軸回転用の動作を行えるかどうか、フラグを確認します。
     */
    protected int getSidewaysMaxLines(int station) {
        // Returns 0 without Left90 regardless of the stored value. getSidewaysMaxChars has no such
        // check and relies on the 0 stored by updateSidewaysMaxChars.
        if (getCapLeft90(station) == false) {
            return 0;
        }
        return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxLines(station);
    }

    /**
     * ステーションの軸回転印刷時の最大文字数を取得します。
     */
    protected int getSidewaysMaxChars(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxChars(station);
    }

    /** ステーションごと文字数を取得します。 */
    protected int getLineChars(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineChars(station);
    }

    /** ステーションごと1行文字数を設定します。 */

    protected void setLineChars(int station, int lineChars) throws JposException {
        // The list is comma separated, and its last entry is taken as the maximum. The request is
        // rounded up to the first entry not below it, and that entry's position becomes the font
        // index. With "42,56", 50 becomes 56 with font index 1, while 0 and 57 are rejected.
        String lineCharsList = getLineCharsList(station);
        String[] saLineList = lineCharsList.split(",");
        boolean flag = false;
        if (lineChars <= 0 || lineChars > Integer.parseInt(saLineList[saLineList.length - 1])) {
            throw new JposException(106, 1004,
                    "Parameter is illegal.");
        }
        int iFontTableIndex = 0;
        for (iFontTableIndex = 0; iFontTableIndex < saLineList.length; iFontTableIndex++) {
            if (lineChars <= Integer.parseInt(saLineList[iFontTableIndex].trim())) {
                lineChars = Integer.parseInt(saLineList[iFontTableIndex].trim());
                break;
            }
        }
        m_objPrinterSetting.getStationSettingObject(station).setFontIndex(iFontTableIndex);
        ((PrinterCommonProperties) m_objProperties).setStnLineChars(lineChars, station);
        // Runs after the new line chars are stored, so the font information is rebuilt from them.
        setCharcterFontInfo(station);
    }

    /** ステーションごとの１行文字数のリスト */
    protected String getLineCharsList(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineCharsList(station);
    }

    /** ステーションごと行高さ(ドット)を返します。 */
    protected int getLineHeight(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineHeight(station);
    }

    /** ステーションごと行高さ(ドット)を設定します。 */
    protected void setLineHeight(int station, int lineHeight)
            throws JposException {
        // 値の検査のみ行い、行高さは変更しません
        if (lineHeight <= 0) {
            throw new JposException(106, 1004,
                    "Parameter is illegal.");
        }
    }

    /**
     * ステーションごとの改行ピッチを取得します。
     */
    protected int getLineSpacing(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(station);
    }

    /**
     * ステーションごとの改行ピッチを設定します。
     */
    protected void setLineSpacing(int station, int lineSpacing)
            throws JposException {
        setLineSpacing(station, lineSpacing, true);
    }

    protected void setLineSpacing(int station, int lineSpacing, boolean flag)
            throws JposException {
        // The range check runs only when flag is true, and false stores the value unchecked. A
        // value below the minimum throws, and one above the maximum is clamped.
        if (flag == true) {
            // 範囲チェック
            boolean bIsError = false;
            if (lineSpacing < m_objCapStruct.getLineSpacingMin(station)) {
                throw new JposException(106, 1004,
                        "Parameter is illegal.");
            }
            // 最大値を超えた場合、最大値を設定
            int iLineSpacingMax = m_objCapStruct.getLineSpacingMax(station);
            if (lineSpacing > iLineSpacingMax) {
                lineSpacing = iLineSpacingMax;
            }
        }
        ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(lineSpacing, station);
        // The value is stored in the property, then in the station setting, then pushed to the
        // printer setting. The station slot must already be filled.
        m_aobjStationSetting[station].setLineSpacing(lineSpacing);
        // プリンタ設定に反映する
        setPrinterSetting(station);
    }

    /** ステーションごと行幅(ドット)を返します。 */
    protected int getLineWidth(int station, boolean flag) {
        int iLineWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(station);
        // フラグが真の場合のみマップモードの単位に変換します
        if (flag == true) {
            // Map mode 1 is returned in dots unchanged. Width converts with the horizontal DPI,
            // while page height converts with the vertical DPI.
            int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            if (iMapMode != 1) {
                // DPIは横方向に設定
                iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, m_objCapStruct
                        .getPrintDpiX(station));
            }
        }
        return iLineWidth;
    }

    /**
     * 最大用紙長（DOT）を取得します。
     */
    protected int getMaxPageHeight(int station, boolean flag) {
        int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(station);
        // フラグが真の場合のみマップモードの単位に変換します
        if (flag == true) {
            int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            if (iMapMode != 1) {
                // DPIは縦方向に設定
                iMaxPageHeight = UnitConversion.convertDotToMap(iMaxPageHeight, iMapMode, m_objCapStruct
                        .getPrintDpiY(station));
            }
        }
        return iMaxPageHeight;
    }
    /**
     * ステーションごとのニアエンドセンサ状態を取得します。
     */
    protected boolean getNearEnd(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnNearEnd(station);
    }

    /**
     * 指定したステーションが有効かどうかを判断します。<br>
     * エラーが出る場合では、JposExceptionをスローします。
     * @param station ステーションが設定されます。
     * @throws JposException 
     */
    protected void confirmStation(int station) throws JposException {
        if (getCapPresent(station) == false) {
            throw new JposException(106, 1003,
                    "The specified station is not mounted.");
        }
    }
    /*----------------------------------------------------------------------------------------------*/
    /* 内部メソッド                                                                                 */
    /*----------------------------------------------------------------------------------------------*/

    /**
     * ステーションごとのCharcterSet(UINT)によって決定された出力文字コード、フォント、出力文字数のリストと
     * キャラクタマトリックスの情報を設定します。
     */
    protected void setCharcterFontInfo(int station) {
        // Stations 0, 1 and 2 go to the receipt, slip and journal hooks, and other values do
        // nothing. The hooks are empty here.
        switch (station) {
            case 0:
                setRecCharcterFontInfo();
                break;
            case 1:
                setSlpCharcterFontInfo();
                break;
            case 2:
                setJrnCharcterFontInfo();
                break;
            default:
        }
    }

    protected void setJrnCharcterFontInfo() {
    }

    protected void setRecCharcterFontInfo() {
    }

    protected void setSlpCharcterFontInfo() {
    }

    /**
     * ステーションの設定をプリンタ設定に反映します。
     * @param station
     */
    protected void setPrinterSetting(int station) {
        m_objPrinterSetting.setStationSettingObject(station, m_aobjStationSetting[station]);
    }
    /**
     * レシートの印字位置から用紙カット位置までの行数を更新します。<br>
     * 行数 = ヘッドからカッターまでの距離(DOT) / 改行ピッチ(DOT) (余りがあれば切り上げ)
     */
    protected void updateRecLinesToPaperCut() {
        int iLinesToPaperCut = -1; // 算出できない場合の値
        int station = 0;
        int iLineSpacing = m_aobjStationSetting[station].getLineSpacing();
        // Receipt only (station 0). This is a ceiling division: a head-to-cutter distance of 100
        // dots with 30 dot spacing gives 4 lines. Zero spacing leaves -1.
        if (iLineSpacing != 0) {
            int iDistance = m_objCapStruct.getDistanceHeadToCutter(station);
            iLinesToPaperCut = iDistance / iLineSpacing;
            if (iDistance % iLineSpacing != 0) {
                //                続き・あまりありの場合、1行足す
                iLinesToPaperCut++;
            }
        }
        ((PrinterCommonProperties) m_objProperties).setRecLinesToPaperCut(iLinesToPaperCut);
    }

    /**
     * 軸回転時の文字列の横方向印刷数をステーション別に計算します。(SideWays MaxChar)<br>
     * 
     * 
     * @param iStation
     */
    protected void updateSidewaysMaxChars(int iStation) {
        int iLinesOriginal = 0;
        int iFontWidth = m_aobjStationSetting[iStation].getCurrentCharWidth();
        int iMaxPage = getMaxPageHeight(iStation, false);
        // The font width must be non-zero, and the division runs even when Left90 is unsupported.
        // For example, 2000 dots of page height and 12 dot wide characters give 166.
        iLinesOriginal = iMaxPage / iFontWidth;
        int iSidewaysMaxChars = iLinesOriginal;
        if (getCapLeft90(iStation) == false) {
            //            設定不可な場合
            iSidewaysMaxChars = 0;
        }
        ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStation);
    }

    /**
     * 軸回転時の文字列の縦方向印刷数をステーション別に計算します。(SideWays MaxLine)<br>
     * 縦数 = (行幅(DOT) - ベースライン(DOT)) / 改行ピッチ(DOT) + 1<br>
     * @param iStation
     */
    protected void updateSidewaysMaxLines(int iStation) {
        int iLinesOriginal = 0;

        // 算出式 => {行幅(DOT)- ベースライン(DOT)} / 改行ピッチ(DOT) + 1
        int iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStation);
        int iLineWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStation);
        int iFontHeight = m_aobjStationSetting[iStation].getCurrentCharHeight();
        int iBaseLine = m_objCapStruct.getBaseLineDots(iStation);

        // Spacing narrower than the font is raised to the font height. For example, line width
        // 576, base line 24 and spacing 30 give 552 / 30 + 1 = 19 lines.
        if (iLineSpacing < iFontHeight) {
            iLineSpacing = iFontHeight;
        }
        iLinesOriginal = (iLineWidth - iBaseLine) / iLineSpacing + 1;
        int iMaxLines = iLinesOriginal;
        if (getCapLeft90(iStation) == false) {
            //            設定不可な場合
            iMaxLines = 0;
        }
        ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxLines(iMaxLines, iStation);
    }

    /**
     * コードページに対応する内部定数を取得します。
     * @param iCharSet
     * @return int
     */
    protected int getInternalCharConst(int iCharSet) {
        int iConst = -1;
        // Returns -1 when the list has not been built, was cleared, or lacks the code page.
        if (m_objInternalCharList != null && m_objInternalCharList.containsKey(new Integer(iCharSet))) {
            iConst = ((Integer) m_objInternalCharList.get(new Integer(iCharSet))).intValue();
        }
        return iConst;
    }

    protected void addInternalCharList(int iCharSet, int iConst) {
        if (m_objInternalCharList == null) m_objInternalCharList = new HashMap(0);
        // The first mapping for a code page wins, so entries added before setInternalCharList take
        // precedence over its defaults.
        if (m_objInternalCharList.containsKey(new Integer(iCharSet)) == false) {
            //            プロパティ内に未設定である場合のみ追加を行う
            m_objInternalCharList.put(new Integer(iCharSet), new Integer(iConst));
        }
    }

    /**
     * コードページと内部定数の対応を設定します。
     */
    protected void setInternalCharList() {
        addInternalCharList(863, 1); // フランス(カナダ)
        addInternalCharList(865, 9); // 北欧
        addInternalCharList(932, 8); // 日本
        addInternalCharList(936, 15); // 簡体字中国語
        addInternalCharList(949, 13); // 韓国
    }

    /**
     * 設定されたリストを解放します。
     */
    protected void clearInternalCharList() {
        if (m_objInternalCharList != null) {
            // Nulled after clearing, so lookups return -1 until entries are added again.
            m_objInternalCharList.clear();
            m_objInternalCharList = null;
        }
    }

    /*----------------------------------------------------------------------------------------------*/
    /* サブクラスで実装するメソッド                                                                 */
    /*----------------------------------------------------------------------------------------------*/
    /**
     * プロパティの初期化を行います。
     */
    protected abstract void initializeCommonProperties();

    /**
     * 汎用プリンタ機のプロパティの初期化を行います。<br>
     * 共通機能で出来ないものを実現する際に使用します。
     */
    protected abstract void initializeJournalProperties();

    protected abstract void initializeReceiptProperties();

    protected abstract void initializeSlipProperties();

    protected abstract void updateProperties();

    /*----------------------------------------------------------------------------------------------*/
    /* プロパティ更新(CapState連動)処理                                                             */
    /*----------------------------------------------------------------------------------------------*/
    /**
     * デバイスとの通信を使ってプロパティを初期化します。
     */
    protected abstract void initializeUsingCommand() throws JposException;

    /**
     * デバイスとの通信を使ってプロパティを更新します。
     * @throws JposException
     */
    protected abstract void updateUsingCommand() throws JposException;

    /**
     * ファームの更新状態を確認してから、処理します。
     * @throws JposException
     */
    protected void initializeFirmware() throws JposException {
        // ファーム機能の有無を確認
        boolean bFirmCompare = m_objProperties.getCapCompareFirmwareVersion();
        boolean bFirmUpdate = m_objProperties.getCapUpdateFirmware();
        // Firmware support is prepared only when either capability is present. The log structure
        // is created before the port structure, and both before the instance.
        if (bFirmCompare == true || bFirmUpdate == true) {
            // ログ情報を設定
            if (m_bXmlFirmRecordLog == true) {
                // ログファイルの自動保存を行う場合
                createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
            }
            // ポート構造体を設定
            createFirmwareInitStruct(m_objPort.getPortInitStruct(), this,
                    this, m_bXmlFirmNotifyAllProgressEvents, m_iXmlFirmProgressRange);
            // インスタンス生成
            initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
        }
    }

    /**
     * ファームウェアの終了処理
     */
    protected void deleteFirmware() {
        finalizeFirmwareInstance();
    }

    public void processStartOfFirm() throws JposException {
        // Firmware work needs the port to itself. More than one opener means another service
        // shares it, so the call fails before anything is stopped. Asynchronous receive is stopped
        // before the close, and a failed close is ignored.
        synchronized (m_objPort) {
            if (m_objPort.getOpenCounter() > 1) {
                throw new JposException(106, 1005,
                        "The same communication port is using another.");
            }
            //　非同期の受信を停止
            setGetDeviceDataFlag(false);
            // ポートをクローズします
            try {
                m_objPort.closePort(this);
            } catch (CommControlException objException) {
                // クローズの失敗は無視します
            }
        }
        // ファーム処理復帰時の初期化フラグを設定
        m_bFirstInitializeFirmwareRecovery = true;
        // ファーム処理開始
        m_objConfirmState.startFirmwareProcess();
        m_objConfirmState.startFirmwareUpdate();
    }

    /**
     * Reopens the port only when nobody holds it, restarts asynchronous receive, then runs the
     * open-time initialization once per firmware session. Every failure path calls
     * initializeErrorFromFirmwareRecover before throwing, so a power event is raised and recovery
     * is not attempted again.
     */
    public void processEndOfFirm() throws JposException {
        // ファーム更新終了
        m_objConfirmState.endFirmwareUpdate();
        synchronized (m_objPort) {
            // ポートオープンのみ行う
            if (m_objPort.getOpenCounter() == 0) {
                // 0の場合のみポートをオープン
                try {
                    m_objPort.openPort(this);
                } catch (CommControlException objException) {
                    throw new JposException(111, 0,
                            "The error occurred during recovery of firmware processing.", objException);
                }
            }
        }
        // 非同期の受信を開始
        setGetDeviceDataFlag(true);
        // 復帰時処理(デバイスOpen時と同じ初期化を行う)
        if (m_bFirstInitializeFirmwareRecovery == true) {
            try {
                m_objConfirmState.endFirmwareProcess();
                m_objPrinterInit.initializeDevice();
                // Cleared only after initializeDevice succeeds, so a later end notification does
                // not initialize twice.
                m_bFirstInitializeFirmwareRecovery = false;
                return;
            } catch (JposException objException) {
                // デバイス状態を確認します
                try {
                    m_objConfirmState.confirmCondition(-1);
                } catch (IllegalParameterException objEx) {
                    initializeErrorFromFirmwareRecover();
                    throw new JposException(-1, objEx.getMessage(), objEx);
                } catch (PrinterStateException objCException) {
                    // Error codes -2 and 2004 are tolerated here; they fall through to the status
                    // detail check instead of ending recovery at once.
                    if (objCException.getErrorCode() != -2
                            && objCException.getErrorCode() != 2004) {
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(objCException, false);
                    }
                }
                int iStatus = m_objPrinterInit.getLastASB();
                int iInkStatus = m_objPrinterInit.getLastInkASB();
                // A status of Integer.MIN_VALUE skips the detail check. If the detail check
                // passes, the original initialization exception is still thrown at the end.
                if (iStatus != Integer.MIN_VALUE) {
                    try {
                        m_objConfirmState.checkDetailsOfASB(iStatus, iInkStatus);
                    } catch (PrinterStateException objParseException) {
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(objParseException, false);
                    }
                }
                initializeErrorFromFirmwareRecover();
                throw objException;
            }
        }
    }

    /**
     * ファームウェア処理後にエラーが生じた場合に、POWERイベントを通知します。
     */
    protected void initializeErrorFromFirmwareRecover() {
        // The power event is fired between startFirmwareProcess and endFirmwareProcess. The
        // recovery flag is cleared so processEndOfFirm will not initialize again.
        m_objConfirmState.startFirmwareProcess();

        // 復帰時の初期化を再度行わないようにフラグを落とします
        m_bFirstInitializeFirmwareRecovery = false;
        m_objResponseAnalyzer.firePowerEvent(this);
        m_objConfirmState.endFirmwareProcess();
    }

    public void firmProgressEventOccurred(FirmProgressEvent objEvent) {
        // ステータスイベントを発生させる
        int iUBaseStatus = 0;
        int iUExtendedStatus = 0;
        Object objdata = null;
        // The progress value itself becomes the status of the queued StatusUpdateEvent.
        int iFirmProgress = objEvent.getProgress();
        // ステータス通知イベントの追加
        queueEvent(3, new StatusUpdateEvent(getEventSource(),
                iFirmProgress));
    }

    public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {
        // ステータスイベントを発生させる
        int iUBaseStatus = 0;
        int iUExtendedStatus = 0;
        Object objdata = null;
        // The end result itself becomes the status of the queued StatusUpdateEvent.
        int iResult = objEvent.getResult();
        // ステータス通知イベントの追加
        queueEvent(3, new StatusUpdateEvent(getEventSource(),
                iResult));
    }

    /**
     * Firmware errors are not turned into events; only progress and end results reach the
     * application.
     */
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
        // エラーイベントは通知しません
    }

    /**
     * デバイスチェック ＞ 発行コマンドのチェック
     */
    public void checkDeviceCondition() throws JposException {
        try {
            // The device condition is checked before the busy state, so a device error is reported
            // in preference to the asynchronous-output error.
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException objException) {
            throw new JposException(-1, "checkDeviceCondition", objException);
        } catch (PrinterStateException objCException) {
            throw m_objUPOSExceptionCreator.createJposException(objCException, false);
        }
        // 非同期メソッドの実行チェック
        if (m_objProperties.getState() == 3) {
            throw new JposException(113,
                    "Under asynchronous output.");
        }
    }

    protected void checkInitialized() throws JposException {
        // Fails only when initialization did not complete and a status was nonzero, and a detailed
        // status error takes precedence over the generic one. With both statuses zero, it returns
        // without error even if not initialized.
        if (m_bInitialized == false) {
            // 初期化時のステータスが正常でない場合は詳細を確認します
            int iStatus = m_objPrinterInit.getLastASB();
            int iInkStatus = m_objPrinterInit.getLastInkASB();
            if (iStatus != 0
                    || iInkStatus != 0) {
                try {
                    m_objConfirmState.checkDetailsOfASB(iStatus, iInkStatus);
                } catch (PrinterStateException objParseException) {
                    throw m_objUPOSExceptionCreator.createJposException(objParseException, false);
                }
                throw new JposException(111,
                        "It is not initialized.");
            }
        }
    }

    /**
     * 接続されたポート名を取得します。
     * @return
     * @throws JposException 
     */
    public String getConnectedPortName() throws JposException {
        String strPortName = null;
        try {
            strPortName = m_objPort.getConnectedPortName();
        } catch (CommControlException objException) {
            throw m_objUPOSExceptionCreator.createJposException(objException);
        }
        return strPortName;
    }

    /**
     * 音を鳴らします。鳴動時間は最大510までで、2で割った値をコマンドに設定します。
     * @param iArgs
     * @throws JposException
     */
    protected void ringBuzzerWithTime(int[] iArgs) throws JposException {
        // Buzzer support is checked before the arguments; exactly one non-negative value is
        // required.
        if (m_bSupportBuzzer == false) {
            throw new JposException(106, 1003,
                    "Function is not supported.");
        }

        if (iArgs == null || iArgs.length != 1) {
            throw new JposException(106, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (iArgs[0] < 0) {
            throw new JposException(106, 1004,
                    "The 2nd parameter is illegal.");
        }
        // 一単位255(0xFF)を1回に送れる。
        int iCurrentValue = (iArgs[0] > 510) ? 510 : iArgs[0];

        // The time is capped at 510 so that half of it fits one command byte. For example, 301
        // gives 150 in both bytes and a 300 ms wait, since an odd value loses its last unit.
        byte bCommand[] = new byte[] {
                0X1B, 0X70, 0X01, (byte) (iCurrentValue / 2), (byte) (iCurrentValue / 2)
        };
        try {

            m_objConfirmState.setBuzzer(true);
            sendOutputCommand(m_objPrinterSetting.getStation(), bCommand, 2, true, false);

            Thread.sleep((long) (iCurrentValue / 2 * 2)); // 鳴動時間待ち

        } catch (JposException objException) {
            throw objException;
        } catch (InterruptedException objEx) {
        } finally {
            // Always cleared, including when sending fails or the wait is interrupted. An
            // interrupt only ends the wait early.
            m_objConfirmState.setBuzzer(false);
        }
    }

    /**
     * トランザクションに使用できるステーションを設定します。
     */
    protected void resetDefaultStation() {
        // 各ステーションの搭載状況を確認し、既定のステーションを選択します。
        if (getCapPresent(0)) {
            // The preference order is station 0, then 2, then 1. With none present, 0 is still
            // chosen.
            m_iLastSelectStation = 0;
        } else {
            if (getCapPresent(2)) {
                m_iLastSelectStation = 2;
            } else {
                if (getCapPresent(1)) {
                    m_iLastSelectStation = 1;
                } else {
                    m_iLastSelectStation = 0;
                }
            }
        }
    }

    /**
     * デバイスからすべてのLockを落とします。<br>
     * 必要に応じてサブクラスで実装します。
     */
    protected void clearAllPrinterLocks() {
    }
    
    /**
     * バーコードシンボルを設定します。
     */
    protected int m_iBarCodeSymbology = 1;

    public void setBarCodeSymbology(int m_iBarCodeSymbology) {
        this.m_iBarCodeSymbology = m_iBarCodeSymbology;
    }

    /**
     * 印刷処理に渡されるバーコードタイプをもとに、<br>
     * 内部で使用するバーコードタイプを取得します。<br>
     * 
     * @param iSymbology 印刷処理に渡されるバーコードタイプが設定されます。
     * @return 内部で使用されるバーコードタイプが設定されます。
     */
    protected int getBarCodeType(int iSymbology) {
        int iCBarCodeSymbology;
        // The upper 16 bits are checked first: any value whose high half is 201 maps to 4,
        // whatever its low half. Remaining listed codes map to 1 or 2, and anything else maps to
        // 99.
        switch (iSymbology >> 16) {
            case 201: {
                iCBarCodeSymbology = 4;
                return iCBarCodeSymbology;
            }
            default:
        }

        switch (iSymbology) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
                iCBarCodeSymbology = 1;
                break;
            case 123:
                iCBarCodeSymbology = 1;
                break;
            case 131:
            case 132:
            case 506:
            case 507:
                iCBarCodeSymbology = 1;
                break;
            case 201:
                iCBarCodeSymbology = 2;
                break;
            case 202:
            case 501:
            case 502:
            case 503:
                iCBarCodeSymbology = 2;
                break;
            case 504:
            case 505:
                iCBarCodeSymbology = 2;
                break;
            case 508:
            case 509:
            case 510:
                iCBarCodeSymbology = 2;
                break;
            default:
                iCBarCodeSymbology = 99;
                break;
        }
        return iCBarCodeSymbology;
    }
}
