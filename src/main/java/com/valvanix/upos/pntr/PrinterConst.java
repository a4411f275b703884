package com.valvanix.upos.pntr;

/***********************************************************************
 *	ThermalPrinter独自定数
 ***********************************************************************/
public interface PrinterConst
{
	// 記録紙
	public static final int PTR_STATION_RECEIPT	= 0;
	// 伝票(表)
	public static final int PTR_STATION_SLIP	= 1;
	// ジャーナル
	public static final int PTR_STATION_JOURNAL	= 2;
	// 打刻ステーション
	public static final int PTR_STATION_VALIDATION = 3;
	// 伝票(裏)
	public static final int PTR_STATION_SLIP_REVERSE = 4;
	// チェックスキャナ
	public static final int PTR_STATION_CHECKSCANNER = 5;
	// MICR
	public static final int PTR_STATION_MICR = 6;
	// ディスプレイ
	public static final int PTR_STATION_DISPLAY = 7;
	// ドロア
	public static final int PTR_STATION_DRAWER = 8;
	// ＥＪ（電子ジャーナル）
	public static final int PTR_STATION_EJ = 9;
	// ステーション選択なし
	public static final int PTR_STATION_NOSELECT = -1;
	
	/*
	 * 国際化対応用文字コード
	 */
	// USA
	public static final int PTR_INTERNATIONAL_CHAR_USA			= 0;
	// France
	public static final int PTR_INTERNATIONAL_CHAR_FRANCE		= 1;
	// Germany
	public static final int PTR_INTERNATIONAL_CHAR_GERMANY		= 2;
	// United Kingdom
	public static final int PTR_INTERNATIONAL_CHAR_UK			= 3;
	// Denmark I
	public static final int PTR_INTERNATIONAL_CHAR_DENMARK1		= 4;
	// Sweden
	public static final int PTR_INTERNATIONAL_CHAR_SWEDEN		= 5;
	// Italy
	public static final int PTR_INTERNATIONAL_CHAR_ITALY		= 6;
	// Spain I
	public static final int PTR_INTERNATIONAL_CHAR_SPAIN1		= 7;
	// Japan
	public static final int PTR_INTERNATIONAL_CHAR_JAPAN		= 8;
	// Norway
	public static final int PTR_INTERNATIONAL_CHAR_NORWAY		= 9;
	// Denmark II
	public static final int PTR_INTERNATIONAL_CHAR_DENMARK2		= 10;
	// Spain II
	public static final int PTR_INTERNATIONAL_CHAR_SPAIN2		= 11;
	// Latin America
	public static final int PTR_INTERNATIONAL_CHAR_LATIN_AMERICA= 12;
	// Korea
	public static final int PTR_INTERNATIONAL_CHAR_KOREA		= 13;
	// Slovenia/Croatia
	public static final int PTR_INTERNATIONAL_CHAR_SLOVENIA		= 14;
	// China
	public static final int PTR_INTERNATIONAL_CHAR_CHINA		= 15;

	/**
	 * POSPrinterServiceから送信されるPOSPrintのState変更イベントの拡張EventTypeの定数
	 * 拡張EventTypeは定数値を1000に定義する。
	 */
	public static final int PTRSTATEEXT = 1000;
}
