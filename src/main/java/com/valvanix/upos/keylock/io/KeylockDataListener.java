package com.valvanix.upos.keylock.io;

/**
 * キーロックのイベントリスナに関するインターフェイスクラスです。<p>
 * このインターフェイスを継承して、イベントの処理を行います。
 * データを受信する側（つまり、ドライバはここから呼出し元を呼び出す形をとります。）
 * から受けとる通知イベントを処理するためのメソッドを提供します。<p>
 * このクラスを使用する可能性のあるメソッドとしては、以下のようなものが挙げられます。<br>
 *  ・キーロックのデータ受信待ちを行う<br>
 *  ・キーポジションのセット<br>
 */
public interface KeylockDataListener {
    /**
     * キーロックデータを受け取った時に、受信したイベントを処理します。<br>
     * @param objEvent キーロックのイベントクラス
     */
    void keylockDataOccurred(KeylockDataEvent objEvent);
}
