package com.valvanix.upos;

/**
 * イベントキューの終了が要求されたときに送出される例外です。
 */
public class QuitException extends Exception {
}
