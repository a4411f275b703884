/*
 * Shared integer constants for the printer state code: standard states, device and station states,
 * codes carried by PrinterStateException, event types, notification flags and small index sets. As
 * interface fields they are implicitly public, static and final; CommonRollState names them
 * through the interface. Values are unique only inside a group: 0, 1, 2 and -1 each appear in
 * several groups, so compare a value only with constants of the group it came from. Many
 * PTR_STATE_ names have an EPSON_EX_ twin with the same value, making the two names
 * interchangeable in comparisons. The PTR_STATE_NOTIFY_ flags are distinct single bits from 0x0001
 * to 0x0100 and can be OR-ed.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

/**
 * PrinterState用の定数群です。<BR>
 * ステータスやエラー値、イベント値などが定義されています。<BR>
 *
 */
public interface PrinterStateConst
{
    //----- ------ ------ ------ ------ ------ ------ ------
    //　UPOSControl標準値
    //----- ------ ------ ------ ------ ------ ------ ------

    /** UPOSControl標準型 値なし*/
    public static final int PTR_STATE_UNKNOWN = -1;

    /** UPOSControl標準型 OKから始まる、真っ当なデータ*/
    public static final int PTR_STATE_OK = 0;

    /** UPOSControl標準型 false*/
    public static final int PTR_STATE_FALSE = 0;
    /** UPOSControl標準型 true*/
    public static final int PTR_STATE_TRUE = 1;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　各種State定数
    //----- ------ ------ ------ ------ ------ ------ ------

    //電源系状態
    /** Power状態：電源レディ*/
    public static final int PTR_STATE_POWER_READY = 0x0000;
    /** Power状態：デバイス電源はすでに入れられている（だから命令正当）*/
    public static final int PTR_STATE_POWER_ONLINE = 2001;
    /** Power状態：デバイス電源切断状態*/
    public static final int PTR_STATE_POWER_OFF = 2002;
    /**
     * Same value as PTR_STATE_POWER_OFF, so either name matches a power-off code; changing one
     * without the other breaks that equality.
     */
    public static final int EPSON_EX_POWER_OFF = 2002;
    /**
     * Lies outside the 2001 to 2004 power run and has no PTR_STATE_ twin.
     */
    public static final int EPSON_EX_FAILURE = 111;
    /** Power状態：電源状態はよく分からない*/
    public static final int PTR_STATE_POWER_OFFLINE = 2003;
    /**
     * Twin of PTR_STATE_POWER_OFFLINE.
     */
    public static final int EPSON_EX_POWER_OFFLINE = 2003;
    /** Power状態：電源状態はよく分からない、そして電源切断状態*/
    public static final int PTR_STATE_POWER_OFF_OFFLINE = 2004;
    /**
     * Twin of PTR_STATE_POWER_OFF_OFFLINE, the last of the 2001 to 2004 run.
     */
    public static final int EPSON_EX_POWER_OFF_OFFLINE = 2004;
    /**
     * Not part of the 2001 to 2004 run; its value equals PTR_STATE_TRUE and
     * PTR_STATE_NOTIFY_POWER, while PTR_STATE_POWER_READY is 0.
     */
    public static final int PTR_STATE_POWER_ON = 0X00000001;

    //エラー状態
    //
    /** No Error*/
    public static final int PTR_STATE_ERROR_NONE = 0x0000;
    /**
     * Error codes 5001 to 5004 each have a PTR_STATE_ name and a twin with the same value;
     * PTR_STATE_ERROR_NONE is 0, so any nonzero value in this group is an error.
     */
    public static final int PTR_STATE_ERROR_CUTTER = 5002;
    public static final int EPSON_EX_ERROR_CUTTER = 5002;
    //Epsonのエラーコードに対応する
    public static final int PTR_STATE_ERROR_MECHANICAL = 5003;
    public static final int EPSON_EX_ERROR_MECHANICAL = 5003;
    public static final int PTR_STATE_ERROR_AUTO_RECOVERABLE = 5004;
    public static final int EPSON_EX_ERROR_AUTO_RECOVERABLE = 5004;
    /**
     * Declared last but lowest of the error run.
     */
    public static final int PTR_STATE_ERROR_UNRECOVERABLE = 5001;
    public static final int EPSON_EX_ERROR_UNRECOVERABLE = 5001;

    //Paper状態、用紙状態
    /** RecPaperState PJ正常状態*/
    public static final int PTR_STATE_PAPER_OK = 0;
    /** RecPaperState PJ用紙ニア状態*/
    public static final int PTR_STATE_PAPER_NEAR_END = 1;
    /** RecPaperState PJ用紙エンド状態*/
    public static final int PTR_STATE_PAPER_EMPTY = 2;
    /**
     * The paper states just above, 0 to 2, index CommonRollState.m_aiSUEPaper, so renumbering them
     * changes which event value is sent. The paper-empty codes for journal, receipt and slip are
     * consecutive.
     */
    public static final int EPSON_EX_JRN_EMPTY = 202;
    /**
     * Thrown by CommonRollState for station 0; the journal code above is used for station 2.
     */
    public static final int EPSON_EX_REC_EMPTY = 203;
    public static final int EPSON_EX_SLP_EMPTY = 204;

    //Ink Cartridge
    public static final int PTR_STATE_INK_CARTRIDGE_OK = 0;
    /**
     * Ink states run 1011 to 1014 with OK as 0; the values 1011 to 1027 across ink, power supply,
     * battery, label and peeler never overlap, so one int carries any of them without ambiguity
     * apart from the zero-valued OK and FULL states.
     */
    public static final int PTR_STATE_INK_CARTRIDGE_NEAR_END = 1011;

//Epsonに対応
    public static final int PTR_STATE_INK_CARTRIDGE_CLEANING = 1012;
    /**
     * For each station the three cartridge codes are consecutive in the order removed, empty,
     * cleaning: journal 208 to 210, receipt 211 to 213, slip 214 to 216.
     */
    public static final int EPSON_EX_JRN_HEAD_CLEANING = 210;
    public static final int EPSON_EX_REC_HEAD_CLEANING = 213;
    public static final int EPSON_EX_SLP_HEAD_CLEANING = 216;
    /**
     * Matches the middle code of each station triple below.
     */
    public static final int PTR_STATE_INK_CARTRIDGE_EMPTY = 1013;
    public static final int EPSON_EX_JRN_CARTRIDGE_EMPTY = 209;
    public static final int EPSON_EX_REC_CARTRIDGE_EMPTY = 212;
    public static final int EPSON_EX_SLP_CARTRIDGE_EMPTY = 215;
    /**
     * Matches the first code of each station triple.
     */
    public static final int PTR_STATE_INK_CARTRIDGE_REMOVE = 1014;
    public static final int EPSON_EX_JRN_CARTRIDGE_REMOVED = 208;
    public static final int EPSON_EX_REC_CARTRIDGE_REMOVED = 211;
    public static final int EPSON_EX_SLP_CARTRIDGE_REMOVED = 214;

    //電源供給状態
    public static final int PTR_STATE_POWER_SUPPLY_AC = 1015;
    /**
     * Power supply values follow the ink run without a gap.
     */
    public static final int PTR_STATE_POWER_SUPPLY_BATTERY = 1016;

    //Battery状態
    public static final int PTR_STATE_BATTERY_FULL = 0;
    /**
     * Battery values run 1017 to 1021; full is 0 and so stands outside that run.
     */
    public static final int PTR_STATE_BATTERY_MIDDLE = 1017;
    public static final int PTR_STATE_BATTERY_NEAR_EMPTY = 1018;
    public static final int PTR_STATE_BATTERY_CLOSE_EMPTY = 1019;
    public static final int PTR_STATE_BATTERY_REMOVED = 1020;
    public static final int PTR_STATE_BATTERY_MOUNTED = 1021;

    //EPSON拡張ステータス Peeler関連
    public static final int PTR_STATE_LABEL_JAM = 1022;
    /**
     * Label and button states each have a twin of the same value, like the power and error codes.
     */
    public static final int EPSON_EX_STATE_LABEL_JAM = 1022;
    public static final int PTR_STATE_LABEL_REMOVAL = 1023;
    public static final int EPSON_EX_STATE_LABEL_REMOVAL = 1023;
    public static final int PTR_STATE_BUTTON_OPERATION = 1024;
    public static final int EPSON_EX_STATE_BUTTON_OPERATION = 1024;

    //PeelerおよびLabel状態
    public static final int PTR_STATE_PEELER_OK = 1025;
    /**
     * Peeler and label-button states, 1025 to 1027, close the run that began at 1011.
     */
    public static final int PTR_STATE_PEELER_EMPTY = 1026;
    public static final int PTR_STATE_LABEL_REMOVE_BUTTON = 1027;

    //状態その他
    /** PeripheralMode：ステート未知数 */
    public static final int PTR_STATE_UNKNOWN_MODE = -1;
    /** PeripheralMode：未選択状態*/
    public static final int PTR_STATE_UNSELECTED_MODE = 1100;
    /** PeripheralMode：他CRS*/
    public static final int PTR_STATE_ANOTHER_MODE = 1101;

    //Slipモード
    /** SlipMode：挿入待ち*/
    public static final int PTR_STATE_SLIP_WAIT_INSERTION_MODE = 1110;
    /** SlipMode：挿入完了*/
    public static final int PTR_STATE_SLIP_INSERTED_MODE = 1111;
    /** SlipMode：往復・ロード・ハンドル動作中*/
    public static final int PTR_STATE_SLIP_LOADING_MODE = 1112;
    /** SlipMode：ハンドルトリガ待機*/
    public static final int PTR_STATE_SLIP_SELECTED_MODE = 1113;
    /** SlipMode：イジェクト動作中*/
    public static final int PTR_STATE_SLIP_EJECT_MODE = 1114;
    /** SlipMode：抜き待ち*/
    public static final int PTR_STATE_SLIP_WAITING_REMOVAL_MODE = 1115;
    /** SlipMode：印刷面切り替え中*/
    public static final int PTR_STATE_SLIP_CHANGING_SIDE_MODE = 1116;

    //MicrMode
    /** MicrMode：挿入待ち*/
    public static final int PTR_STATE_MICR_WAIT_INSERTION_MODE = 1120;
    /** MicrMode：挿入完了*/
    public static final int PTR_STATE_MICR_INSERTED_MODE = 1121;
    /** MicrMode：初期化モーション（昔のポケットモード）*/
    public static final int PTR_STATE_MICR_INITIALIZE_MODE = 1122;
    /** MicrMode：選択モード（スプレッドモード）*/
    public static final int PTR_STATE_MICR_SELECTED_MODE = 1123;
    /** MicrMode：印字実行中（バリデーションプリント）*/
    public static final int PTR_STATE_MICR_VALIDATE_PRINT_MODE = 1124;
    /** MicrMode：イジェクト動作中*/
    public static final int PTR_STATE_MICR_EJECT_MODE = 1125;
    /** MicrMode：抜き取り待ち*/
    public static final int PTR_STATE_MICR_WAITING_REMOVAL_MODE = 1126;

    //CheckMode
    /** CheckMode：挿入待ち*/
    public static final int PTR_STATE_CHECK_WAIT_INSERTION_MODE = 1130;
    /** CheckMode：挿入完了*/
    public static final int PTR_STATE_CHECK_INSERTED_MODE = 1131;
    /** CheckMode：選択モード（スプレッドモード）*/
    public static final int PTR_STATE_CHECK_SELECTED_MODE = 1132;
    /** CheckMode：プレスキャン実行中*/
    public static final int PTR_STATE_CHECK_PRESCAN_MODE = 1133;
    /** CheckMode：イジェクト実行中*/
    public static final int PTR_STATE_CHECK_EJECT_MODE = 1134;
    /** CheckMode：抜き取り待ち*/
    public static final int PTR_STATE_CHECK_WAITING_REMOVAL_MODE = 1135;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　下位バーティカル（Epson関係） 用独自定数群
    //----- ------ ------ ------ ------ ------ ------ ------

    /** ステーションオフライン*/
    public static final int EPSON_STATE_STATION_OFFLINE = 1201;
    /**
     * Twin of EPSON_STATE_STATION_OFFLINE; CommonRollState.confirmCondition throws it when an
     * offline station must refuse commands.
     */
    public static final int EPSON_EX_STATION_OFFLINE = 1201;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　EpsonMode定数
    //----- ------ ------ ------ ------ ------ ------ ------
    /** Modeチェック：IllegalArgParameter*/
    public static final int EPSON_EX_INVALID_MODE         = 1;
    /** Modeチェック：SlipUnPrintable*/
    public static final int EPSON_EX_SLIP_UNPRINTABLE   = 2;
    /** Modeチェック：Slip使用中*/
    public static final int EPSON_EX_SLIP_BUSY          = 3;
    /** Modeチェック：Offline*/
    public static final int EPSON_EX_ASB_OFFLINE            = 0;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　Epson形式下位定数
    //----- ------ ------ ------ ------ ------ ------ ------
    /**
     * StatusUpdate下位種別：クリア状態
     * Selectまたは、Deselect状態のときする、ステータスフラグのクリア１回
     */
    public static final int EPSON_EX_CLEAR = 5011;
    /**
     * StatusUpdate下位種別：初期化中(Selectだけど、ASB異常もクリア後のIdle状態)
     * SelectまたはDeselect状態のときにする、ステータスフラグのクリア複数回
     */
    public static final int EPSON_EX_INIT = 5010;
    /** StatusUpdate下位種別：ファームウェアアップデート中 */
    public static final int EPSON_EX_FIRMWARE_UPDATING = 5013;
    /** StatusUpdate下位種別：ファームウェアアップデートプロセス */
    public static final int EPSON_EX_FIRMWARE_PROCESS = 5014;
    //コマンド実行後のASBがValidなモードから変化していて（依存度高い）、定義値にはない
    //奇妙な値だった場合の、ステートバーティカルでの変数。
    /** Peculiar状態 内部使用値 */
    public static final int EPSON_EX_PECULIAR = -1;
    /** ASB未定義モードからUNKNOWN状態 内部使用値 */
    public static final int EPSON_EX_UNKNOWN = -2;

    // イベントタイプ定数
    /** CHECK定数：State変化*/
    public static final int PTR_STATE_EVENT_STATUSUPDATE = 1;
    /** CHECK定数：State差し込み情報*/
    public static final int PTR_STATE_EVENT_SPECIFICS = 2;
    /**
     * CHECK定数：エラーイベントを認識し，
     * デバイスからのHealthCheckにより復帰したか調べる。
     * Flagは，ErrorLevelを格納する。
     * */
    public static final int PTR_STATE_EVENT_ERROR = 3;

    /** CHECK定数：ラベルイベント　EXT14プリンタ用*/
    public static final int PTR_STATE_EVENT_LABEL = 4;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　InkCartridgeNumber
    //----- ------ ------ ------ ------ ------ ------ ------
    //上位定数定義値
    public static final int PTR_STATE_INK_CARTRIDGE_1ST = 0;
    /**
     * Cartridge numbers are zero-based: the first is 0 and the ninth is 8.
     */
    public static final int PTR_STATE_INK_CARTRIDGE_2ND = 1;
    public static final int PTR_STATE_INK_CARTRIDGE_3RD = 2;
    public static final int PTR_STATE_INK_CARTRIDGE_4TH = 3;
    public static final int PTR_STATE_INK_CARTRIDGE_5TH = 4;
    public static final int PTR_STATE_INK_CARTRIDGE_6TH = 5;
    public static final int PTR_STATE_INK_CARTRIDGE_7TH = 6;
    public static final int PTR_STATE_INK_CARTRIDGE_8TH = 7;
    public static final int PTR_STATE_INK_CARTRIDGE_9TH = 8;
    /**
     * Equals the count of numbered cartridges, so it serves as an array size or exclusive loop
     * bound, with 0 to 8 valid.
     */
    public static final int PTR_STATE_INK_CARTRIDGE_MAX = 9;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　PowerReporting形式
    //----- ------ ------ ------ ------ ------ ------ ------
    /** パワーレポーティング：何もしない*/
    public static final int PTR_STATE_POWER_REPORTING_NONE = 0;
    /** パワーレポーティング：スタンダード*/
    public static final int PTR_STATE_POWER_REPORTING_STANDARD = 1;
    /** パワーレポーティング：アドバンスド*/
    public static final int PTR_STATE_POWER_REPORTING_ADVANCED = 2;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　Slip/Check状態
    //----- ------ ------ ------ ------ ------ ------ ------
    /** Slip ステートinfoデータ格納IDx: 挿入面*/
    public static final int PTR_STATE_SLIP_SIDE1 = 1;
    /**
     * Slip info ids start at 1; the check ids below reuse 1 and 2, so an id means something only
     * together with the slip or check info it came from.
     */
    public static final int PTR_STATE_SLIP_SIDE2 = 2;
    public static final int PTR_STATE_SLIP_PAPER_EMPTY = 3;
    public static final int PTR_STATE_SLIP_NO_SENSOR = 4;
    /** Slip ステートinfoデータ格納IDx: Slip引抜状態*/
    public static final int PTR_STATE_SLIP_PAPER_PULLOUT = 5;

    /** Check ステートinfoデータ格納IDx: Check*/
    public static final int PTR_STATE_CHECK_CHECK_MODE = 1;
    /** Check ステートinfoデータ格納IDx: Card*/
    public static final int PTR_STATE_CHECK_CARD_MODE = 2;


    //----- ------ ------ ------ ------ ------ ------ ------
    //　OtherSpecific定数
    //----- ------ ------ ------ ------ ------ ------ ------
    /** フォーム操作状態*/
    public static final int PTR_STATE_FORM_BEGIN_INSERTION = 1;
    /**
     * Form operation values 1 to 6 make their own sequence and overlap the slip and check ids
     * numerically.
     */
    public static final int PTR_STATE_FORM_END_INSERTION = 2;
    public static final int PTR_STATE_FORM_BEGIN_REMOVAL = 3;
    public static final int PTR_STATE_FORM_END_REMOVAL = 4;
    public static final int PTR_STATE_FORM_CHANGE_PRINT_SIDE = 5;
    public static final int PTR_STATE_FORM_SET_BITMAP = 6;

    //----- ------ ------ ------ ------ ------ ------ ------
    //　ステータス通知フラグ定数
    //----- ------ ------ ------ ------ ------ ------ ------
    /** ステータス通知フラグ1：NoNotify*/
    public static final int PTR_STATE_NOTIFY_NONE = 0x0000;
    /** ステータス通知フラグ1：PowerNotify*/
    public static final int PTR_STATE_NOTIFY_POWER = 0x0001;
    /** ステータス通知フラグ1：インクカートリッジInfo通知*/
    public static final int PTR_STATE_NOTIFY_CARTRIDGE = 0x0002;
    /** ステータス通知フラグ1：バッテリーInfo通知 → EX14 BatteryInfoにもつかう*/
    public static final int PTR_STATE_NOTIFY_BATTERY = 0x0004;
    /** ステータス通知フラグ1：CoverInfoNotify*/
    public static final int PTR_STATE_NOTIFY_COVER = 0x0008;
    /** ステータス通知フラグ1：Slip以外PaperInfoNotify*/
    public static final int PTR_STATE_NOTIFY_PAPER = 0x0010;
    /** ステータス通知フラグ1：SlipSideinsertionInfoNotify*/
    public static final int PTR_STATE_NOTIFY_SLIP_SIDE = 0x0020;
    /** ステータス通知フラグ1：Slip抜き取りInfoNotify*/
    public static final int PTR_STATE_NOTIFY_SLIP_PULLOUT = 0x0040;
    /** ステータス通知フラグ2：ErrorInfoNotify
     *  イベントが解決（復帰した）用eNotification
     */
    public static final int PTR_STATE_NOTIFY_ERROR = 0x0080;
    /** ステータス通知フラグ2：ラベルInfoNotify EXT 14用*/
    public static final int PTR_STATE_NOTIFY_LABEL = 0x0100;


    //----- ------ ------ ------ ------ ------ ------ ------
    //　StateNotifyPriority
    //----- ------ ------ ------ ------ ------ ------ ------
    public static final int PTR_STATE_NOTIFY_PRIORITY_CHECKSCANNER = 1;
    /**
     * Priorities run 1 to 4 without gaps, with the check scanner at 1.
     */
    public static final int PTR_STATE_NOTIFY_PRIORITY_PRINTER = 2;
    public static final int PTR_STATE_NOTIFY_PRIORITY_MICR = 3;
    public static final int PTR_STATE_NOTIFY_PRIORITY_OTHER = 4;


}
