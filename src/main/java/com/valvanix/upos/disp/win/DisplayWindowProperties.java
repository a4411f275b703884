package com.valvanix.upos.disp.win;

/**
 * DisplayWindow, ChangeableDisplayWindowクラスで使用するプロパティ値格納クラス<br>
 */
public class DisplayWindowProperties {
	//--------------------------------------------------------------//
	//																//
	//  ＜UPOS SCAL プロパティ＞ 									//
	//																//
	//--------------------------------------------------------------//
	/** GetColumns プロパティ */
	private int		m_iColumns = 0;
	/** GetRows プロパティ */
	private int		m_iRows = 0;
	/** CursorColumn プロパティ */
	private int		m_iCursorColumn = 0;
	/** CursorRow プロパティ */
	private int		m_iCursorRow = 0;
	/** CursorType プロパティ */
	private int		m_iCursorType = 0;
	/** CursorUpdate プロパティ */
	private boolean m_bCursorUpdate = true;
	/** InterCharacterWait プロパティ */
	private int		m_iInterCharacterWait = 0;
	/** MarqueeFormat プロパティ */
	private int		m_iMarqueeFormat = 0;
	/** MarqueeRepeatWait プロパティ */
	private int		m_iMarqueeRepeatWait = 0;
	/** MarqueeType プロパティ */
	private int		m_iMarqueeType = 0;
	/** MarqueeUnitWait プロパティ */
	private int		m_iMarqueeUnitWait = 0;

	//****************************************
	// getter / setter
	//****************************************
	/**
	 * GetColumns プロパティを返却する。
	 * @return GetColumnsプロパティ値
	 */
	public int getColumns() {
		return m_iColumns;
	}

	/**
	 * GetColumns プロパティをセットする。
	 * @param iColumn GetColumnsプロパティ値
	 */
	public void setColumns(int iColumn) {
		// Stored as given with no range check; every setter in this class behaves the same and
		// none is synchronized.
		m_iColumns = iColumn;
	}

	/**
	 * GetRows プロパティを返却する。
	 * @return GetRowsプロパティ値
	 */
	public int getRows() {
		return m_iRows;
	}

	/**
	 * GetRows プロパティをセットする。
	 * @param iRow GetRowsプロパティ値
	 */
	public void setRows(int iRow) {
		m_iRows = iRow;
	}

	/**
	 * CursorColumn プロパティを返却する。
	 * @return CursorColumnプロパティ値
	 */
	public int getCursorColumn() {
		return m_iCursorColumn;
	}

	/**
	 * CursorColumn プロパティをセットする。
	 * @param iColumn CursorColumnプロパティ値
	 */
	public void setCursorColumn(int iColumn) {
		// GraphicWindow.displayBitmap reads this and the cursor row as the start position of an
		// image before drawing it.
		m_iCursorColumn = iColumn;
	}

	/**
	 * CursorRow プロパティを返却する。
	 * @return CursorRowプロパティ値
	 */
	public int getCursorRow() {
		return m_iCursorRow;
	}

	/**
	 * CursorRow プロパティをセットする。
	 * @param iRow CursorRowプロパティ値
	 */
	public void setCursorRow(int iRow) {
		m_iCursorRow = iRow;
	}

	/**
	 * CursorType プロパティを返却する。<br>
	 * 	0:DISP_CT_NONE　非表示<br>
	 * 	1:DISP_CT_BLOCK　ブロック<br>
	 * 	2:DISP_CT_HALFBLOCK　ハーフブロック<br>
	 * 	3:DISP_CT_UNDERLINE　アンダーライン<br>
	 * 	4:DISP_CT_REVERSE　反転<br>
	 * 	5:DISP_CT_OTHER　その他<br>
	 * @return CursorTypeプロパティ値
	 */
	public int getCursorType() {
		return m_iCursorType;
	}

	/**
	 * CursorType プロパティをセットする。
	 * @param iType CursorTypeプロパティ値
	 */
	public void setCursorType(int iType) {
		// The codes listed on getCursorType are not enforced here; any int is kept.
		m_iCursorType = iType;
	}

	/**
	 * CursorUpdate プロパティを返却する。
	 * @return CursorUpdateプロパティ値
	 */
	public boolean getCursorUpdate() {
		// Defaults to true. While true, displayBitmap copies the logical window's cursor row and
		// column back into these properties after drawing.
		return m_bCursorUpdate;
	}

	/**
	 * CursorUpdate プロパティをセットする。
	 * @param bUpdate CursorUpdateプロパティ値
	 */
	public void setCursorUpdate(boolean bUpdate) {
		m_bCursorUpdate = bUpdate;
	}

	/**
	 * InterCharacterWait プロパティを返却する。
	 * @return InterCharacterWaitプロパティ値
	 */
	public int getInterCharacterWait() {
		return m_iInterCharacterWait;
	}

	/**
	 * InterCharacterWait プロパティをセットする。
	 * @param iTime InterCharacterWaitプロパティ値
	 */
	public void setInterCharacterWait(int iTime) {
		// Wait values are kept as given, so negative times are accepted here as well.
		m_iInterCharacterWait = iTime;
	}

	/**
	 * MarqueeFormat プロパティを返却する。
	 * @return MarqueeFormatプロパティ値
	 */
	public int getMarqueeFormat() {
		return m_iMarqueeFormat;
	}

	/**
	 * MarqueeFormat プロパティをセットする。
	 * @param iFormat MarqueeFormatプロパティ値
	 */
	public void setMarqueeFormat(int iFormat) {
		m_iMarqueeFormat = iFormat;
	}

	/**
	 * MarqueeRepeatWait プロパティを返却する。
	 * @return MarqueeRepeatWaitプロパティ値
	 */
	public int getMarqueeRepeatWait() {
		return m_iMarqueeRepeatWait;
	}

	/**
	 * MarqueeRepeatWait プロパティをセットする。
	 * @param iTime MarqueeRepeatWaitプロパティ値
	 */
	public void setMarqueeRepeatWait(int iTime) {
		m_iMarqueeRepeatWait = iTime;
	}

	/**
	 * MarqueeType プロパティを返却する。
	 * @return MarqueeTypeプロパティ値
	 */
	public int getMarqueeType() {
		return m_iMarqueeType;
	}

	/**
	 * MarqueeType プロパティをセットする。
	 * @param iType MarqueeTypeプロパティ値
	 */
	public void setMarqueeType(int iType) {
		// GraphicWindow.clearData reads this value: with MarqueeType 5 registered bitmaps are kept
		// on clear, and with any other value all of them are deleted.
		m_iMarqueeType = iType;
	}

	/**
	 * MarqueeUnitWait プロパティを返却する。
	 * @return MarqueeUnitWaitプロパティ値
	 */
	public int getMarqueeUnitWait() {
		return m_iMarqueeUnitWait;
	}

	/**
	 * MarqueeUnitWait プロパティをセットする。
	 * @param iTime MarqueeUnitWaitプロパティ値
	 */
	public void setMarqueeUnitWait(int iTime) {
		m_iMarqueeUnitWait = iTime;
	}
}
