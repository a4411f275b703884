/*
 * Message texts used as the detail string of KeylockIOException, paired with the numeric codes of
 * KeylockIOConst.
 */
package com.valvanix.upos.keylock.io;

/**
 * キーロックの例外メッセージ文字列に関する定義クラスです。<p>
 * 使用する可能性のあるクラスを記載します。<br>
 *  ・キーロックデータ待ちリスナ追加処理<br>
 *  ・キーロックデータ待ちリスナ削除処理<br>
 *  ・キーロックデータ待ちリスナイベントイネーブル処理<br>
 *  ・キーロックデータ待ちリスナイベントディスエーブル処理<br>
 *  ・入力読み取りのコンソール実装クラス<br>
 */
public interface KeylockErrorStringConst {
    // 全体的なメッセージ
    public static final String ERROR_STR_KEYLOCK_ALREADY_USE        = "Keylock already in use";                         // キーロック使用中例外
    public static final String ERROR_STR_KEY_POSITION_ALREADY_WAS_SET = "Key Position already was set";                 // キーポジションをセット済み例外

    /**
     * Thrown by KeylockIOControlInfo when the scan-code and key-position arrays differ in length.
     */
    public static final String ERROR_STR_CONTRADICTION            = "There is contradiction in ScanCode of KeyPosition";  // ScanCodeとKeyPositionの矛盾例外
    /**
     * Thrown when the same scan code byte appears twice in the scan-code array.
     */
    public static final String ERROR_STR_SCAN_CODE_DUPLICATE        = "Scan Code Duplicate";                            // ScanCodeの重複設定例外
    public static final String ERROR_STR_LISTENER_NOT_FOUND        = "It doesn't register on the listener";            // リスナー未登録例外
    /**
     * Used by enableDevice and disableDevice when called before open or after close.
     */
    public static final String ERROR_STR_NOT_OPEN                = "Hook driver is not open";                        // 未オープン
    /**
     * Used by the factory for a null control info, a driver class that cannot be created, or a
     * class name that differs from the running instance.
     */
    public static final String ERROR_STR_OPEN_FAILED                 = "It failed in open";                              // オープン失敗
}
