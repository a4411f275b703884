package com.valvanix.upos.msr.io;

/**
 * <P>感嘆符定義に関するクラスです。</P>
 * <P>主に、MSR Hook ドライバを使用する際に使用します。</P>
 */
public class MSRSentinelStruct {
	// 開始感嘆符1
	private char m_cStartSentinel1 = 0;
	// 開始感嘆符2
	private char m_cStartSentinel2 = 0;
	// 開始感嘆符3
	private char m_cStartSentinel3 = 0;
	// 開始感嘆符4
	private char m_cStartSentinel4 = 0;
	// 終了感嘆符1
	private char m_cEndSentinel1 = 0;
	// 終了感嘆符2
	private char m_cEndSentinel2 = 0;
	// 終了感嘆符3
	private char m_cEndSentinel3 = 0;
	// 終了感嘆符4
	private char m_cEndSentinel4 = 0;
	// Generalフッターコード
	private char m_cGeneralFooter = 0;
	// タイムアウト
	private short m_sTimeout = 0;
	/*
	 bit0 感嘆符定義1設定区分
	 bit1 感嘆符定義2設定区分
	 bit2 感嘆符定義3設定区分
	 bit3 JIS ⅡType指定
	 bit4 Generalフッターコード設定区分
	 bit5 日本語キーボード指定
	 bit6 KEY_LEFT_SHIFT使用
	 */
	// 感嘆符使用区分
	private short m_sTrackInfo = 0;

	/**
	 * 開始感嘆符1を設定します。
	 * 
	 * @param cStartSentinel1 開始感嘆符1
	 */
	public void setStartSentinel1(char cStartSentinel1) {
		m_cStartSentinel1 = cStartSentinel1;
	}

	/**
	 * 開始感嘆符2を設定します。
	 * 
	 * @param cStartSentinel2 開始感嘆符2
	 */
	public void setStartSentinel2(char cStartSentinel2) {
		m_cStartSentinel2 = cStartSentinel2;
	}

	/**
	 * 開始感嘆符3を設定します。
	 * 
	 * @param cStartSentinel3 開始感嘆符3
	 */
	public void setStartSentinel3(char cStartSentinel3) {
		m_cStartSentinel3 = cStartSentinel3;
	}

	/**
	 * 開始感嘆符4を設定します。
	 * 
	 * @param cStartSentinel4 開始感嘆符4
	 */
	public void setStartSentinel4(char cStartSentinel4) {
		m_cStartSentinel4 = cStartSentinel4;
	}

	/**
	 * 終了感嘆符1を設定します。
	 * 
	 * @param cEndSentinel1 終了感嘆符1
	 */
	public void setEndSentinel1(char cEndSentinel1) {
		m_cEndSentinel1 = cEndSentinel1;
	}

	/**
	 * 終了感嘆符2を設定します。
	 * 
	 * @param cEndSentinel2 終了感嘆符2
	 */
	public void setEndSentinel2(char cEndSentinel2) {
		m_cEndSentinel2 = cEndSentinel2;
	}

	/**
	 * 終了感嘆符3を設定します。
	 * 
	 * @param cEndSentinel3 終了感嘆符3
	 */
	public void setEndSentinel3(char cEndSentinel3) {
		m_cEndSentinel3 = cEndSentinel3;
	}

	/**
	 * 終了感嘆符4を設定します。
	 * 
	 * @param cEndSentinel4 終了感嘆符4
	 */
	public void setEndSentinel4(char cEndSentinel4) {
		m_cEndSentinel4 = cEndSentinel4;
	}

	/**
	 * 開始感嘆符1を取得します。
	 * 
	 * @return 開始感嘆符1
	 */
	public char getStartSentinel1() {
		return m_cStartSentinel1;
	}

	/**
	 * 開始感嘆符2を取得します。
	 * 
	 * @return 開始感嘆符2
	 */
	public char getStartSentinel2() {
		return m_cStartSentinel2;
	}

	/**
	 * 開始感嘆符3を取得します。
	 * 
	 * @return 開始感嘆符3
	 */
	public char getStartSentinel3() {
		return m_cStartSentinel3;
	}

	/**
	 * 開始感嘆符4を取得します。
	 * 
	 * @return 開始感嘆符4
	 */
	public char getStartSentinel4() {
		return m_cStartSentinel4;
	}

	/**
	 * 終了感嘆符1を取得します。
	 * 
	 * @return 終了感嘆符1
	 */
	public char getEndSentinel1() {
		return m_cEndSentinel1;
	}

	/**
	 * 終了感嘆符2を取得します。
	 * 
	 * @return 終了感嘆符2
	 */
	public char getEndSentinel2() {
		return m_cEndSentinel2;
	}

	/**
	 * 終了感嘆符3を取得します。
	 * 
	 * @return 終了感嘆符3
	 */
	public char getEndSentinel3() {
		return m_cEndSentinel3;
	}

	/**
	 * 終了感嘆符4を取得します。
	 * 
	 * @return 終了感嘆符4
	 */
	public char getEndSentinel4() {
		return m_cEndSentinel4;
	}

	/**
	 * Generalフッターコードを設定します。
	 * @param cGeneralFooter Generalフッターコード
	 */
	public void setGeneralFooter(char cGeneralFooter) {
		m_cGeneralFooter = cGeneralFooter;
	}

	/**
	 * Generalフッターコードを取得します。
	 * @return Generalフッターコード
	 */
	public char getGeneralFooter() {
		return m_cGeneralFooter;
	}

	/**
	 * タイムアウトを設定します。
	 * @param sTimeout タイムアウト
	 */
	public void setTimeout(short sTimeout) {
		m_sTimeout = sTimeout;
	}

	/**
	 * タイムアウトを取得します。
	 * @return タイムアウト
	 */
	public short getTimeout() {
		return m_sTimeout;
	}

	/**
	 * 感嘆符使用区分を設定します。
	 * @param sTrackInfo 感嘆符使用区分
	 */
	public void setTrackInfo(short sTrackInfo) {
		m_sTrackInfo = sTrackInfo;
	}

	/**
	 * 感嘆符使用区分を取得します。
	 * @return 感嘆符使用区分
	 */
	public short getTrackInfo() {
		return m_sTrackInfo;
	}

}
