package com.valvanix.upos.disp.win;

import java.util.Vector;

/**
 * ウィンドウモデルライブラリ<br>
 * テレタイプ処理コントロールクラス<br>
 *
 */
public class TeletypePositionInfo {

	/** 列位置 */
	protected Vector m_vColumns = null;
	/** 行位置 */
	protected Vector m_vRows = null;

	/** カーソル位置変化フラグ */
	protected boolean m_bPositionChange = false;

	  // ===============================
      // class accessor and mutator method
      // ===============================

	/**
	 * 処理終了時の位置情報を登録する。
	 * @param iRow 行位置
	 * @param iColumn 列位置
	 */
	public void setPosition(int iRow, int iColumn){
		// Both lists are created on first use and always grow together, so index i of each forms
		// one position pair.
		if(m_vRows == null ){
			m_vRows = new Vector(0);
		}
		if(m_vColumns == null ){
			m_vColumns = new Vector(0);
		}

		m_vRows.add(new Integer(iRow));
		m_vColumns.add(new Integer(iColumn));
	}

	/**
	 * 次に登録されている行位置を取得する。
	 * @return iRow 行位置
	 */
	public int getNextRow(){
		// -1 means no entry, so a stored row of -1 cannot be told apart from an empty list.
		if(m_vRows == null || m_vRows.size() == 0){
			//データなし
			return -1;
		}else{
			//先頭データを取得する
			return ((Integer)m_vRows.firstElement()).intValue();
		}
	}

	/**
	 * 次に登録されている列位置を取得する。
	 * @return iColumn 列位置
	 */
	public int getNextColumn(){
		if(m_vColumns == null || m_vColumns.size() == 0){
			//データなし
			return -1;
		}else{
			//先頭データを取得する
			return ((Integer)m_vColumns.firstElement()).intValue();
		}
	}
	/**
	 * 先頭データを削除する。
	 */
	public void removeFirstPosition() {
		// Drops the oldest pair, giving first-in first-out order; does nothing when empty.
		if (m_vRows != null && m_vRows.size() > 0) {
			m_vRows.removeElementAt(0);
		}
		if (m_vColumns != null && m_vColumns.size() > 0) {
			m_vColumns.removeElementAt(0);
		}
	}
	/**
	 * リストデータをクリアする。
	 */
	public void removeAllPosition() {
		// Empties the lists but keeps the vectors, and leaves the position change flag as it is.
		if (m_vRows != null && m_vRows.size() > 0) {
			m_vRows.removeAllElements();
		}
		if (m_vColumns != null && m_vColumns.size() > 0) {
			m_vColumns.removeAllElements();
		}
	}

	/**
	 * カーソル位置変化フラグを取得する。
	 * @return true:カーソル位置の変化あり false:カーソル位置の変化なし
	 */
	public boolean getPositionChange() {
		return m_bPositionChange;
	}

	/**
	 * カーソル位置変化フラグを設定する。
	 * @param bPositionChange true:カーソル位置の変化あり false:カーソル位置の変化なし
	 */
	public void setPositionChange(boolean bPositionChange) {
		this.m_bPositionChange = bPositionChange;
	}
}
