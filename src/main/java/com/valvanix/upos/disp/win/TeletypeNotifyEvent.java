package com.valvanix.upos.disp.win;

import java.util.EventObject;
import java.util.Vector;

/**
 * ウィンドウモデルライブラリ<br>
 * テレタイプがデータ表示の為に処理した際に、その処理データを処理実行元に送信する為のデータ構造体。<br>
 *
 */
public class TeletypeNotifyEvent extends EventObject {

	/**********************************************************************
	**  private field
	**********************************************************************/
	/** 当該処理クラスの格納カーソル行 */
	private int				m_iCursorRow		= 0;
	/** 当該処理クラスの格納カーソル桁 */
	private int				m_iCursorColumn		= 0;
	/** 処理文字データ構造体 */
	private Vector			m_vData				= null;

	/**
	 * コンストラクタ。<br>
	 * @param source 当該クラス
	 * @param iCursorRow 表示開始行
	 * @param iCursorColumn 表示開始桁
	 * @param vOutData 処理文字データ
	 */
	public TeletypeNotifyEvent(Object source,
			int iCursorRow,int iCursorColumn,Vector vOutData) {
		super(source);
		//開始位置をセットする
		m_iCursorRow	= iCursorRow;
		m_iCursorColumn	= iCursorColumn;
		// With null the data stays null and getData returns null. Otherwise the list is copied, so
		// later adds or removes on the caller's list do not reach the event, but the elements are
		// shared.
		if (vOutData != null) {
			//オブジェクト生成で浅いコピーを作成する。
			m_vData = new Vector(vOutData);
		}
	}

	/**
	 * カーソル行を取得する。
	 * @return カーソル行
	 */
	public int getCursorRow() {
		return m_iCursorRow;
	}

	/**
	 * カーソル桁を取得する。
	 * @return カーソル桁
	 */
	public int getCursorColumn() {
		return m_iCursorColumn;
	}

	/**
	 * 処理文字データ。<br>
	 * @return 処理文字データ
	 */
	public Vector getData() {
		// Returns the stored vector itself, not a copy.
		return m_vData;
	}

}
