/*
 * Graphic marquee that returns a copy of its output command, read under the instance lock.
 */
package com.valvanix.upos.disp.win;

/**
 * ウィンドウモデルライブラリ<br>
 * マーキー処理クラス<br>
 *
 */
public class GraphicMarquee extends TextMarquee {

	/**
	 * マーキーで出力するコマンドを取得する。
	 * @return 出力コマンド
	 */
	public synchronized byte[] getOutputCommand() {
		return m_abyOutputCommand.clone();
	}

}
