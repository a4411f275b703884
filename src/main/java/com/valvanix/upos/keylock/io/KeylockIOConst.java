/*
 * Integer codes shared by the keylock classes: -1 marks an unknown scan code or key position, and
 * 1 to 7 are the error codes returned by KeylockIOException.getErrorCode.
 */
package com.valvanix.upos.keylock.io;

/**
 * キーロックの例外定数値に関する定義クラスです。<p>
 * 使用する可能性のあるクラスを記載します。<br>
 *  ・キーロックデータ待ちリスナ追加処理<br>
 *  ・キーロックデータ待ちリスナ削除処理<br>
 *  ・キーロックデータ待ちリスナイベントイネーブル処理<br>
 *  ・キーロックデータ待ちリスナイベントディスエーブル処理<br>
 *  ・入力読み取りのコンソール実装クラス<br>
 */
public interface KeylockIOConst {
    // キースキャンコード
    public static final int KEY_SCAN_CODE_UNKNOWN                = -1;     // 不明なスキャンコード

    // キーポジション
    public static final int KEY_POSITION_UNKNOWN                 = -1;     // 不明なキーポジションコード


    // デバイスエラーコード
    public static final int ERROR_KEYLOCK_OPEN_DEVICE           = 1;      // デバイスオープンエラー
    public static final int ERROR_KEYLOCK_CLOSE_DEVICE          = 2;      // デバイスクローズエラー
    public static final int ERROR_KEYLOCK_ENABLE_DEVICE         = 3;      // デバイスイネーブルエラー
    public static final int ERROR_KEYLOCK_DISABLE_DEVICE        = 4;      // デバイスディスエーブルエラー
    /**
     * Raised when setCurrentKeyPosition is called after a position is already known.
     */
    public static final int ERROR_KEYPOSITION_ALREADY_WAS_SET   = 5;      // すでにキーポジションがセット済み例外
    /**
     * Used for a null control info and for mismatched or duplicate scan-code tables.
     */
    public static final int ERROR_KEYLOCK_BADPARAM              = 6;      // デバイスOpenエラー（パラメータなど）
    /**
     * Used by the factory when the driver class cannot be created or does not match the running
     * instance.
     */
    public static final int ERROR_KEYLOCK_OPEN                  = 7;      // デバイスOpenエラー
}
