/*
 * Defines the shared int and long constants of the comm package: status and error codes grouped by
 * one high bit each, event codes built on those same group bits, and small enumerations for event
 * selectors, devices, timeouts, send behavior, driver commands and properties, and port and log
 * settings. Nothing here runs; values matter only as callers compare or combine them. Because it
 * is an interface, any class that implements it reads these names unqualified. Many blocks reuse
 * the same small integers, so a value carries meaning only together with the block it came from.
 */
package com.valvanix.pos.comm;

/**
 * Portableコンポーネントで使用する定数群を提供します。<BR>
 * <BR>
 * 機種依存プログラマが直接使用する必要は有りません。<BR>
 */
public interface PCSConst {
    /*==========================================================================================*/
    /* 通信ポート共通エラーコード																*/
    /*==========================================================================================*/
    public static final int PCS_ERR_COMMON = 0x80000000;    // 共通エラーコード部

    /* 汎用エラーコード																		*/
    public static final int PCS_ERR_PORT = 0x40000000;   // 通信ポート汎用エラーコード部
    /**
     * Each group base is one distinct high bit (0x80000000, 0x40000000, 0x20000000, 0x10000000)
     * and every offset below stays small, so masking a code with 0xF0000000 gives its group; for
     * example 0x20000005 & 0xF0000000 = 0x20000000, the config group.
     */
    public static final int PCS_ERR_CONFIG = 0x20000000;   // 設定エラーコード部
    /**
     * The event type bases further down reuse these four values, so a raw int alone does not tell
     * an error code from an event code; the block it was read against decides.
     */
    public static final int PCS_ERR_LOG = 0x10000000;   // ログエラーコード部

    /* 共通汎用エラーコード 																	*/
    public static final int PCS_SUCCESS = 0; // 成功
    /**
     * PCS_ERR_COMMON is 0x80000000, which as a Java int is Integer.MIN_VALUE, so every code in
     * this block is negative: this one is -2147483648 + 1 = -2147483647. A check such as code > 0
     * does not detect these errors, while PCS_SUCCESS, 0, carries no group bit at all.
     */
    public static final int PCS_ERR_FAILURE = PCS_ERR_COMMON + 1; // 一般のエラー
    public static final int PCS_ERR_NO_INITIALIZE = PCS_ERR_COMMON + 2; // 未初期化状態にあります
    public static final int PCS_ERR_PARAM = PCS_ERR_COMMON + 3; // 引数が不正です。
    public static final int PCS_ERR_INVALID_REQUEST = PCS_ERR_COMMON + 4; // 実行できません。
    public static final int PCS_ERR_LOCK_REQUIRED = PCS_ERR_COMMON + 5; // OpenSession-CloseSession内で実行してください。
    public static final int PCS_ERR_TIMEOUT = PCS_ERR_COMMON + 6; // タイムアウトです。
    public static final int PCS_ERR_CANCEL = PCS_ERR_COMMON + 7; // 送信をキャンセルしました。
    public static final int PCS_ERR_NOT_SUPPORT = PCS_ERR_COMMON + 8; // サポートしていません。
    public static final int PCS_ERR_MEM_MORE = PCS_ERR_COMMON + 9; // 予期せぬ膨大なメモリが確保されました。
    public static final int PCS_ERR_SERVICE_NOT_FOUND = PCS_ERR_COMMON + 10; // アプレットが検出できません。
    public static final int PCS_ERR_NO_CONNECTION = PCS_ERR_COMMON + 11; // 接続が確立していません。
    public static final int PCS_ERR_SENT_YET = PCS_ERR_COMMON + 12; // すでに送信済みです。
    public static final int PCS_ERR_SERVICE_NO_RESPONSE = PCS_ERR_COMMON + 13;  // アプレットからの応答がありません。
    public static final int PCS_ERR_INVALID_HANDLE = PCS_ERR_COMMON + 14;  // 無効なハンドルが見つかりました
    public static final int PCS_ERR_OTHER_CONNECTOR_ALREADY_OPEN = PCS_ERR_COMMON + 15; // 同一Service番号で違う種類のコネクタが既に使用されています。
    /**
     * Common offsets run 1 to 16 with no gaps, so a new common code takes offset 17 to keep every
     * name on its own value.
     */
    public static final int PCS_ERR_RESUME_SENDING_REQUIRED = PCS_ERR_COMMON + 16; // このAPIをコールできる状態でありません。ResumeSendingをコールして下さい。

    /* ポート汎用エラーコード																	*/
    public static final int PCS_ERR_POWER_OFF = PCS_ERR_PORT + 1; // 通信ポートの電源がOFFです。
    /**
     * Port group codes are positive, from 0x40000001 here up to 0x40000008 for
     * PCS_ERR_CONTROL_DENY.
     */
    public static final int PCS_ERR_PORT_NOT_FOUND = PCS_ERR_PORT + 2; // 指定した通信ポートがありません。
    public static final int PCS_ERR_BUSY = PCS_ERR_PORT + 3; // 他のアプリケーションがコネクタを使用しています。
    public static final int PCS_ERR_PORT_USED = PCS_ERR_PORT + 4; // 通信ポートが別のアプリケーションで使用されています。
    public static final int PCS_ERR_TMUSB_NOT_SUPPORT = PCS_ERR_PORT + 5; // USBポートではTM プリンタをサポートしません。RP接続に変更してください。
    public static final int PCS_ERR_PCSLPT_NOT_FOUND = PCS_ERR_PORT + 6; // PCSLPTがインストールされていません。
    public static final int PCS_ERR_INVALID_SOFTWARE = PCS_ERR_PORT + 7; // このソフトウェアの使用が許可されていないため、使用することが出来ません。
    public static final int PCS_ERR_CONTROL_DENY = PCS_ERR_PORT + 8; // 他アプリケーションによって制御が拒否されました。

    /* 設定汎用エラーコード																	*/
    public static final int PCS_ERR_ADD_PORT = PCS_ERR_CONFIG + 1; // ポートの追加ができません。
    public static final int PCS_ERR_READ_ONLY = PCS_ERR_CONFIG + 2; // 読み取り専用です。
    public static final int PCS_ERR_ACCESS_DENY = PCS_ERR_CONFIG + 3; // アクセスが拒否されました。
    public static final int PCS_ERR_FILE_USED = PCS_ERR_CONFIG + 4; // ファイルが使用されています。
    public static final int PCS_ERR_FILE_NOT_FOUND = PCS_ERR_CONFIG + 5; // ファイルが存在しません。
    public static final int PCS_ERR_PATH_NOT_FOUND = PCS_ERR_CONFIG + 6; // パスが存在しません。
    public static final int PCS_ERR_INVALID_PORTTYPE = PCS_ERR_CONFIG + 7; // ポートタイプに未定義の値が設定されました。
    public static final int PCS_ERR_INVALID_CONTROLID = PCS_ERR_CONFIG + 8; // コントロールIDに未定義の値が設定されました。
    public static final int PCS_ERR_INVALID_CUSTOMID = PCS_ERR_CONFIG + 9; // カスタムIDに未定義の値が設定されました。
    public static final int PCS_ERR_PORT_CONFIG_INVALID = PCS_ERR_CONFIG + 10; // ポート設定のインスタンスが無効です。
    public static final int PCS_ERR_PORT_CONFIG_NOT_FOUND = PCS_ERR_CONFIG + 11; // ポート設定のインスタンスが存在しません。
    /**
     * Config offsets run 1 to 12, so this code is 0x2000000C.
     */
    public static final int PCS_ERR_CREATE_FOLDER = PCS_ERR_CONFIG + 12; // フォルダの作成に失敗しました。

    /* ログ汎用エラーコード																	*/
    public static final int PCS_ERR_LOG_SERVICE_NOT_FOUND = PCS_ERR_LOG + 1; // ネット環境でログサービスを検出できません。
    public static final int PCS_ERR_LOG_SERVICE_NO_RESPONSE = PCS_ERR_LOG + 2; // ログサービスの応答がありません。
    /**
     * Log offsets run 1 to 3, so this code is 0x10000003.
     */
    public static final int PCS_ERR_INVALID_DATA = PCS_ERR_LOG + 3; // 受信データが期待parameterと異なります。
    /*==========================================================================================*/
    /* PCS用パラメータ群 																										*/
    /*==========================================================================================*/
    public static final int PCS_PARAM_DATA_EVENT = 0;  //データイベント 
    /**
     * These four event selectors, 0 to 3, are their own number space; the same small numbers mean
     * device kinds in the next block.
     */
    public static final int PCS_PARAM_PCS_EVENT = 1;  //ステータスイベント
    public static final int PCS_PARAM_PORTSTATUS_EVENT = 2;  //ポートステータスイベント
    public static final int PCS_PARAM_PORTCONFIG_EVENT = 3;  //ポートコンフィグイベント

    /**
     * 0 names no device; the device kinds themselves run 1 to 6.
     */
    public static final int PCS_PARAM_NONE = 0;  //指定なし
    public static final int PCS_PARAM_POSPRINTER = 1;  //POSプリンタ
    public static final int PCS_PARAM_LINEDISPLAY = 2;  //カスタマディスプレイ
    public static final int PCS_PARAM_CASHDRAWER = 3;  //キャッシュドロア
    public static final int PCS_PARAM_ELECTRONICJOURNAL = 4;  //電子ジャーナル
    public static final int PCS_PARAM_MICR = 5;  //磁気リーダ(ファイナンシャル用)
    public static final int PCS_PARAM_CHECKSCANNER = 6;  //小切手スキャナ

    /**
     * Both timeout sentinels are negative, so neither equals a duration in milliseconds: -1 asks
     * for the default and -2 for no limit.
     */
    public static final int PCS_PARAM_TIMEOUT_DEFAULT = -1;  // タイムアウト時間(デフォルト値) (ms)
    public static final int PCS_PARAM_TIMEOUT_INFINITE = -2;  // タイムアウト時間(無限) (ms)

    /**
     * The five behavior values are consecutive, not bit flags, so ORing them does not combine
     * them; for example ASYNC | IMMEDIATELY = 1 | 2 = 3, which is NORMAL.
     */
    public static final int PCS_PARAM_BEHAVIOR_SYNC = 0;  // Sync
    public static final int PCS_PARAM_BEHAVIOR_ASYNC = 1;  // Async
    public static final int PCS_PARAM_BEHAVIOR_IMMEDIATELY = 2;  // Immediately
    public static final int PCS_PARAM_BEHAVIOR_NORMAL = 3;  // normal
    public static final int PCS_PARAM_BEHAVIOR_SAFETY = 4;  // 安全に送信
    /*==========================================================================================*/
    /* PcsDriverEx用パラメータ群																								*/
    /*==========================================================================================*/
    /**
     * PcsDriverExのコマンドID群
     */
    public static final int PCS_EXFUNC_IOCONTROL = 0;  //	IOdirectの設定
    /**
     * Command IDs run 0 to 4 and are a separate space from the property IDs below, which also
     * start at 0.
     */
    public static final int PCS_EXFUNC_UDP = 1;  //	UDPのOn/Off
    public static final int PCS_EXFUNC_DENY_CONTROL = 2;  //	ネットワーク時、制御の拒否をサーバに依頼する
    public static final int PCS_EXFUNC_RESUME_CONTROL = 3;  //	ネットワーク時、制御の拒否を解除する
    public static final int PCS_EXFUNC_REOPEN_PORT = 4;  //	リモートコントロールにおいて、デバイスを開きなおす

    /**
     * PcsDriverExのプロパティID群
     */
    public static final int PCS_PROP_PORT_LOCK = 0;  //	ポートのロック
    /**
     * Property IDs are int while the property values below are long, so the two are not
     * interchangeable without a cast.
     */
    public static final int PCS_PROP_FLOW_CONTROL = 1;  //	フローコントロールの可否設定
    public static final int PCS_PROP_MON_STATUS = 2;  //	ステータスモニタリングの可否設定
    public static final int PCS_PROP_MON_POWER = 3;  //	電源モニタリングの可否設定
    public static final int PCS_PROP_POWER = 4;  //	電源状態の取得
    public static final int PCS_PROP_RECOVER_SIZE = 5;  //	自動回復のサイズ(byte)取得・設定
    public static final int PCS_PROP_IS_EPSON = 6;  //	純正プリンタの確認

    /**
     * プロパティの値群
     */
    public static final long PCS_PROP_VALUE_PORT_UNLOCK = 0;  // ポートのロックを解除
    /**
     * Lock property values 0 and 1 equal PCS_EVENT_VALUE_UNLOCK and PCS_EVENT_VALUE_LOCK, and
     * PORT_USED below equals PCS_EVENT_VALUE_USED, 2.
     */
    public static final long PCS_PROP_VALUE_PORT_LOCK = 1;	// 		  ロックする
    public static final long PCS_PROP_VALUE_PORT_USED = 2;  // ポートが使用されている

    /**
     * Here and for status monitoring, 0 names the enabled state and 1 the disabled one, the
     * reverse of a false-is-off reading.
     */
    public static final long PCS_PROP_VALUE_FLOW_ENABLE = 0;  // フローコントロールを有効にする
    public static final long PCS_PROP_VALUE_FLOW_DISABLE = 1;  //			   を無効にする

    public static final long PCS_PROP_VALUE_MON_ENABLE = 0;  // ステータスモニタリングを有効にする
    public static final long PCS_PROP_VALUE_MON_DISABLE = 1;  //				   を無効にする

    /**
     * Power values 0 to 3 match PCS_EVENT_VALUE_POWER_* further down one for one, so a power event
     * value and this property value compare directly.
     */
    public static final long PCS_PROP_VALUE_POWER_ON = 0;  // 電源が入っている
    public static final long PCS_PROP_VALUE_POWER_OFFLINE = 1;  // 電源が入っているけれどオフライン
    public static final long PCS_PROP_VALUE_POWER_OFF = 2;  // 電源を切っている
    public static final long PCS_PROP_VALUE_POWER_OFF_OFFLINE = 3;  // 電源を切っているし、オフライン

    /**
     * 0 is the confirmed answer of the genuine printer check, 1 the denied answer, 2 a check not
     * yet run and 3 an undecided result.
     */
    public static final long PCS_PROP_VALUE_IS_EPSON = 0;  // 純正プリンタと確定
    public static final long PCS_PROP_VALUE_NOT_EPSON = 1;  // 純正プリンタと否定
    public static final long PCS_PROP_VALUE_NOT_CHECKED = 2;  // まだチェックしていない
    public static final long PCS_PROP_VALUE_UNKNOWN = 3;  // 純正か否か不明

    /**
     * ケーパビリティの内容群
     */
    public static final int PCS_CAP_SUPPORT_POWER = 0;  // 電源のサポート確認

    /**
     * Capability power values are single bits, 1 << n where n is the matching
     * PCS_PROP_VALUE_POWER_* value: OFF is 1 << 2 = 4. Being bits they can be ORed, so ON | OFF =
     * 5 covers both states.
     */
    public static final long PCS_CAP_VALUE_POWER_ON = 1;  // 電源が入っている
    public static final long PCS_CAP_VALUE_POWER_OFFLINE = 2;  // 電源が入っているけれどオフライン
    public static final long PCS_CAP_VALUE_POWER_OFF = 4;  // 電源を切っている
    public static final long PCS_CAP_VALUE_POWER_OFF_OFFLINE = 8;  // 電源を切っているし、オフライン

    /*==========================================================================================*/
    /* イベント群 																										*/
    /*==========================================================================================*/
    /* イベントタイプ群 																					*/
    public static final int PCS_EVENT_DATA = PCS_ERR_LOG;        // データイベント
    /**
     * Event type bases take the error group bits in reverse order: data takes 0x10000000, the log
     * error bit, and port config takes 0x80000000, the common error bit, which makes
     * PCS_EVENT_PC_ADD_PORT negative.
     */
    public static final int PCS_EVENT_EPLUS = PCS_ERR_CONFIG;     // 拡張イベント
    public static final int PCS_EVENT_PORTSTATUS = PCS_ERR_PORT;       // ポートステータスイベント
    public static final int PCS_EVENT_PORTCONFIG = PCS_ERR_COMMON;     // ポートコンフィグレーションイベント

    /* データイベント																						*/
    public static final int PCS_EVENT_DE_DATA = PCS_EVENT_DATA + 0; // データ受信

    /* 拡張イベント																							*/
    public static final int PCS_EVENT_EE_LOCK = PCS_EVENT_EPLUS + 0; // ポートがロックされた
    /**
     * Extended event codes are 0x20000000 plus 0 to 3; PCS_EVENT_EE_NOTIFY, 0x20000003, has the
     * same value as PCS_ERR_ACCESS_DENY.
     */
    public static final int PCS_EVENT_EE_CONNECTION = PCS_EVENT_EPLUS + 1; // コネクタの切断/再接続
    public static final int PCS_EVENT_EE_MUST_RECOVERY = PCS_EVENT_EPLUS + 2; // 強制リカバリ：IJPの変化を通知する
    public static final int PCS_EVENT_EE_NOTIFY = PCS_EVENT_EPLUS + 3; // 通知を行う(Field値はプリンタ固有)


    /* ポートステータスイベント																				*/
    public static final int PCS_EVENT_PE_POWER = PCS_EVENT_PORTSTATUS + 0; // 電源のON/OFF
    /**
     * Port status events run 0x40000000 to 0x40000005; PCS_EVENT_PE_POWER has offset 0, so it
     * equals PCS_ERR_PORT itself.
     */
    public static final int PCS_EVENT_PE_POWER_DM = PCS_EVENT_PORTSTATUS + 1; // 電源状態の変化を監視する(On/OffLine/C/E/C-ed)
    public static final int PCS_EVENT_PE_ERROR = PCS_EVENT_PORTSTATUS + 2; // 出力エラー
    public static final int PCS_EVENT_PE_LOCK = PCS_EVENT_PORTSTATUS + 3; // 他アプリによるポートのロック状態の変化
    public static final int PCS_EVENT_PE_PORT_CLOSE = PCS_EVENT_PORTSTATUS + 4; // ポートがCLOSEした
    public static final int PCS_EVENT_PE_PORT_OPEN = PCS_EVENT_PORTSTATUS + 5; // ポートがOPENした

    /* ポートコンフィグレーションイベント																	*/
    public static final int PCS_EVENT_PC_ADD_PORT = PCS_EVENT_PORTCONFIG + 0; // add port activated

    /* 値のバリューコード群																					*/
    public static final int PCS_EVENT_VALUE_POWER_ON = 0;  // 電源ON
    public static final int PCS_EVENT_VALUE_POWER_OFFLINE = 1;  // 電源を入れたけれどオフライン
    public static final int PCS_EVENT_VALUE_POWER_OFF = 2;  // 電源OFF
    public static final int PCS_EVENT_VALUE_POWER_OFF_OFFLINE = 3;  // 電源OFFでまだオフライン

    /**
     * 2 sits between LOCK, 1, and DEPRIVATION_LOCK, 3, so one lock state field can hold 0 to 3
     * without two states sharing a number.
     */
    public static final int PCS_EVENT_VALUE_USED = 2; // ポートがバッティング中(他アプリに使用されている)

    public static final int PCS_EVENT_VALUE_UNLOCK = 0; // ロック解除された
    public static final int PCS_EVENT_VALUE_LOCK = 1; // ロックされた
    /**
     * 3 skips 2, which PCS_EVENT_VALUE_USED already holds.
     */
    public static final int PCS_EVENT_VALUE_DEPRIVATION_LOCK = 3; // 剥奪ロックされた

    /**
     * These connector type values do not line up with PCS_PARAM_DEVICE_TYPE_*: IJP is 1 here but 2
     * there, so map between them by name, not by number.
     */
    public static final int PCS_EVENT_VALUE_TYPE_TM = 0; // コネクタオープン(TM)
    public static final int PCS_EVENT_VALUE_TYPE_IJP = 1; // コネクタオープン(IJP)
    public static final int PCS_EVENT_VALUE_TYPE_OTHER = 2; // コネクタオープン(その他)

    /**
     * LOCK_CANCEL and DISCONNECT are both 0, so such a value is read only together with the event
     * type that carries it.
     */
    public static final int PCS_EVENT_VALUE_LOCK_CANCEL = 0; // キャンセルボタンを押された

    public static final int PCS_EVENT_VALUE_DISCONNECT = 0; // コネクタ切断
    public static final int PCS_EVENT_VALUE_RECONNECT = 1; // コネクタ再接続

    /*==========================================================================================*/
    /* ポート設定用パラメータ群																								*/
    /*==========================================================================================*/
    /* ポートタイプ群 																										*/
    public static final int PCS_PARAM_PORT_SERIAL = 1;               // シリアルポート
    /**
     * Port types start at 1, leaving 0 outside the set.
     */
    public static final int PCS_PARAM_PORT_PARALLEL = 2;               // パラレルポート
    public static final int PCS_PARAM_PORT_USB = 3;               // USBポート
    public static final int PCS_PARAM_PORT_ETHERNET = 4;               // イーサネットポート

    /* LPTドライバ群			 																								*/
    public static final int PCS_PARAM_LPTDRIVER_PCSLPT = 0;               // PCSLPTドライバ
    public static final int PCS_PARAM_LPTDRIVER_API = 1;               // APIドライバ

    /* パリティ群 				 																							*/
    public static final int PCS_PARAM_PARITY_NONE = 0;               // パリティなし
    public static final int PCS_PARAM_PARITY_ODD = 1;               // 奇数パリティ
    public static final int PCS_PARAM_PARITY_EVEN = 2;               // 偶数パリティ

    /* ハンドシェイク群			 																						*/
    public static final int PCS_PARAM_HANDSHAKE_DTR = 0;               // DTR
    /**
     * DTR is 0, so this enumeration has no value that means no handshake.
     */
    public static final int PCS_PARAM_HANDSHAKE_RTS = 1;               // RTS/CTS
    public static final int PCS_PARAM_HANDSHAKE_XONXOFF = 2;               // XON/XOFF

    /* デバイスタイプ群 																									*/
    public static final int PCS_PARAM_DEVICE_TYPE_TM = 0;              // TM device
    /**
     * Device types run 0 to 2, with TM at 0.
     */
    public static final int PCS_PARAM_DEVICE_TYPE_RP = 1;              // RP device
    public static final int PCS_PARAM_DEVICE_TYPE_IJP = 2;              // IJP device

    /* 構造体項目群 																										*/
    public static final int PCS_PARAM_PORT_TYPE = 0;            // ポートタイプ
    /**
     * Item indices 0 to 20 run without gaps, one per port setting, so a new item takes 21.
     */
    public static final int PCS_PARAM_NAME = 1;            // 名前
    public static final int PCS_PARAM_DEVICE_TYPE = 2;            // デバイスタイプ
    public static final int PCS_PARAM_DEVICE_ID = 3;            // デバイスID
    public static final int PCS_PARAM_MODEL_NAME = 4;            // モデル名
    public static final int PCS_PARAM_BAUDRATE = 5;            // ボーレート
    public static final int PCS_PARAM_BAUDRATE_RP = 6;            // ボーレートRP
    public static final int PCS_PARAM_DATABIT = 7;            // データビット
    public static final int PCS_PARAM_PARITY = 8;            // パリティ
    public static final int PCS_PARAM_STOPBITS = 9;            // ストップビット
    public static final int PCS_PARAM_HANDSHAKE = 10;           // ハンドシェイク
    public static final int PCS_PARAM_HANDSHAKE_DM = 11;           // ハンドシェイクDM
    public static final int PCS_PARAM_MONITOR_INTERVAL = 12;           // モニターインターバル
    public static final int PCS_PARAM_MONITOR_TIMEOUT = 13;           // モニタータイムアウト
    /**
     * Items 14 to 17 are four counters: wired and wireless, each for power off and for power
     * offline.
     */
    public static final int PCS_PARAM_WIRED_POWEROFF_COUNT = 14;           // 有線のPowerOffMonitorのカウント
    public static final int PCS_PARAM_WIRED_POWEROFFLINE_COUNT = 15;           // 有線のPowerOffLineMonitorのカウント
    public static final int PCS_PARAM_WIRELESS_POWEROFF_COUNT = 16;           // 無線のPowerOffMonitorのカウント
    public static final int PCS_PARAM_WIRELESS_POWEROFFLINE_COUNT = 17;           // 無線のPowerOffLineMonitorのカウント
    public static final int PCS_PARAM_POWEROFF_MONITOR_TIMEOUT = 18;           // PowerOffMonitorのタイムアウト
    public static final int PCS_PARAM_POWEROFF_MONITOR_COUNT = 19;           // PowerOffMonitorの種別毎のチェックカウント
    public static final int PCS_PARAM_POWEROFF_MONITOR_INTERVAL = 20;           // PowerOffMonitorの種別毎のチェックカウント用インターバル


    /*==========================================================================================*/
    /* ポートログ設定用パラメータ群																							*/
    /*==========================================================================================*/
    /* 構造体項目群 																										*/
    public static final int PCS_PARAM_LOG_ENABLE = 0;                // ログの有効・無効
    /**
     * Log item indices 0 to 3 are a separate space from the port items above: 1 is the log size
     * here but the name there.
     */
    public static final int PCS_PARAM_LOG_SIZE = 1;                // ログのサイズ
    public static final int PCS_PARAM_LOG_PATH = 2;                // ログのパス
    /**
     * Index 3 follows the size at 1 and the path at 2 and holds the lower bound for the log size.
     */
    public static final int PCS_PARAM_LOG_SIZE_BOTTOM = 3;                // ログ最小サイズ
}
