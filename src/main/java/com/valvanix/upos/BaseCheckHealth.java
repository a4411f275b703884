package com.valvanix.upos;

/**
 * 対話型CheckHealthのUIを操作するインターフェースです。
 */
public interface BaseCheckHealth {
	/**
	 * UIを表示します。
	 */
	void showDialog();

	/**
	 * UIに確保した資源を解放します。
	 */
	void destroyDialog();

	/**
	 * タイトルを設定します。
	 * @param strArg 　タイトル文字列
	 */
	void setTitle(String strArg);

	/**
	 * 「実行」ボタンに表示する文字列を設定します。
	 * @param strArg 　「実行」ボタンに表示する文字列
	 */
	void setActionButtonText(String strArg);

	/**
	 * メッセージ表示領域に表示する文字列を設定します。
	 * @param strArg 　メッセージ表示領域に表示する文字列
	 */
	void setMessage(String strArg);

	/**
	 * 入出力テキストフィールドに表示する文字列を設定します。
	 * @param strArg 　入出力テキストフィールドに表示する文字列
	 */
	void setTextField(String strArg);

	/**
	 * 「実行」ボタンの表示/非表示を設定します。
	 * @param blnArg 　trueの場合「実行」ボタンが表示状態となり、操作を受け付けるようになります。falseの場合はその逆となります。
	 */
	void setActionButtonVisible(boolean blnArg);

	/**
	 * ダイアログの実行結果を取得します。
	 * @return "Complete" ... 結果が正常の場合 / "Canceled" ... ウィンドウが閉じられた場合(結果が正常以外の場合も含む)
	 */
	String getResultString();

	/**
	 * 例外オブジェクトが設定されている場合は例外を返します。
	 * @return 例外オブジェクト
	 */
	Exception getException();

	/**
	 * 処理結果が正常の場合の結果文字列を設定します。
	 */
	void setComplete();

	/**
	 * 処理結果が異常の場合の結果文字列を設定します。<br>
	 * @param objErr 例外オブジェクト
	 */
	void setError(Exception objErr);

	/**
	 * アクションインターフェース実装オブジェクトを設定します。
	 * @param objCb アクションインターフェースオブジェクト
	 */
	void addActionCallback(CheckHealthCallback objCb);

	/**
	 * アクションインターフェース実装オブジェクトをクリアします。
	 */
	void removeActionCallback();

}
