/*
 * Values accepted by the decoder's setters, and the error codes carried by
 * ScanDataDecoderException.
 */
package com.valvanix.upos.scan.decode;

public interface ScanDataDecoderConst
{
    /** デコードオブジェクトの設定値（アプリケーションでの設定値を示す） */
    public static final int SETTING_NONE           = 0;
    public static final int DIGIT_CHECK_DISABLE    = 0;
    public static final int DIGIT_CHECK_ENABLE     = 1;
    
	/**
	 * ScanDataDecoderオブジェクトに定義される例外コード
	 */
	public final static int ERROR_DIGIT    = 1;
	/**
	 * The decoder, the table and the value classes all use this code for rejected arguments.
	 */
	public final static int ERROR_PARAM    = 2;
}
