package com.valvanix.upos.disp.win;

/**
 * ウィンドウモデルライブラリ<br>
 * イメージデータ格納コレクション用クラス<br>
 *
 */
public class ImageDataStruct extends DisplayDataStruct {
	/** 列位置 */
	private int m_iColumnPosition = 0;
	/** 行位置 */
	private int m_iRowPosition = 0;
	/** イメージ番号 */
	private int m_iImageNumber = 0;

	/**
	 * 列位置を返却する。
	 * @return 列位置
	 */
	public int getColumnPosition() {
		return m_iColumnPosition;
	}

	/**
	 * 列位置をセットする。
	 * @param iColumnPosition 列位置
	 */
	public void setColumnPosition(int iColumnPosition) {
		// May be negative after a shift left or up, while part of the image is still inside the
		// window.
		m_iColumnPosition = iColumnPosition;
	}

	/**
	 * 行位置を返却する。
	 * @return 行位置
	 */
	public int getRowPosition() {
		return m_iRowPosition;
	}

	/**
	 * 行位置をセットする。
	 * @param iRowPosition 行位置
	 */
	public void setRowPosition(int iRowPosition) {
		m_iRowPosition = iRowPosition;
	}

	/**
	 * イメージ番号を返却する。
	 * @return イメージ番号
	 */
	public int getImageNumber() {
		return m_iImageNumber;
	}

	/**
	 * イメージ番号をセットする。
	 * @param iImageNumber イメージ番号
	 */
	public void setImageNumber(int iImageNumber) {
		// GraphicWindow.getRegistrationImage looks up numbers of 256 and above in the display
		// image instance and lower numbers in the set image instance.
		m_iImageNumber = iImageNumber;
	}

}
