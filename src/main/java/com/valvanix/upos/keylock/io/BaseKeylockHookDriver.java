package com.valvanix.upos.keylock.io;

/**
 * 常駐の動作に関するインターフェイスメソッドを定義したインターフェイスです。<p>
 * 常駐のドライバクラスを作成する場合は、これを継承しなければなりません。<p>
 * このクラスを使用する可能性のあるメソッドとしては、以下のようなものが挙げられます。<br>
 *  ・キーロックデータ待ちリスナ追加処理<br>
 *  ・キーロックデータ待ちリスナ削除処理<br>
 *  ・キーロックデータ待ちリスナイベントイネーブル処理<br>
 *  ・キーロックデータ待ちリスナイベントディスエーブル処理<br>
 *  ・キーポジションセット処理<br>
 *  ・キーポジション取得処理<br>
 */
public interface BaseKeylockHookDriver {
    /**
     * キーロックデータ待ちリスナを登録します。<br>
     * @param objListener 入力読み取りリスナ
     */
    public void addKeylockDataListener(KeylockDataListener objListener);

    /**
     * 入力読み取りリスナを登録を解除します。<br>
     * @param objListener 入力読み取りリスナ
     */
    public void removeKeylockDataListener(KeylockDataListener objListener);

    /**
     * 登録済みのリスナへのイベント通知を許可します。<br>
     * 許可した時点で、現在のキーポジションがリスナへ通知されます。
     * @param objListener 入力読み取りリスナ
     * @throws KeylockIOException
     */
    public void enableDevice(KeylockDataListener objListener) throws KeylockIOException;

    /**
     * 登録済みのリスナへのイベント通知を禁止します。<br>
     * @param objListener 入力読み取りリスナ
     * @throws KeylockIOException
     */
    public void disableDevice(KeylockDataListener objListener) throws KeylockIOException;

    /**
     * キーポジションのセットをします。<br>
     * プログラムキーの場合、呼び出すアプリケーションでその固定のキーポジションをセットするようにします。<br>
     * ただし、この設定は１回のみの可能です。２回呼ばれた場合は、例外をスローします。
     * @param iKeyPosition キーポジション
     * @throws KeylockIOException
     */
    public void setCurrentKeyPosition(int iKeyPosition) throws KeylockIOException;


    /**
     * 現在のキーポジションを通知します。<br>
     * @return キーポジション
     */
    public int getCurrentKeyPosition();
}
