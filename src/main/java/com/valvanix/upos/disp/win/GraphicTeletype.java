package com.valvanix.upos.disp.win;

/**
 * ウィンドウモデルライブラリ<br>
 * テレタイプ処理クラス
 *
 */
public class GraphicTeletype extends TextTeletype implements BaseDisplayTeletype {

	/**
	 * テレタイプで出力するコマンドを取得する。
	 * @return 出力コマンド
	 */
	public byte[] getOutputCommand() {
		// Returns a copy, so changes made by the caller do not reach the stored command.
		return m_abyOutputCommand.clone();
	}

	/**
	 * 表示文字の幅(ドット数)を取得する。
	 * @param objCharacterData
	 *			表示文字データクラス
	 * @return 文字幅(ドット数)
	 */
	protected int getDisplayCharacterWidth(CharacterDataStruct objCharacterData) {
		// Width in dots is char width times length times width rate, e.g. 12 x 2 x 2 = 48.
		return objCharacterData.getCharWidth() *
				objCharacterData.getCharLength() *
				objCharacterData.getWidthRate();
	}

	/**
	 * 表示文字を現在の行に表示するかの判定を行う。
	 * @param iCharDataPos
	 *			表示文字の表示開始位置(ドット数)
	 * @param iLineWidth
	 *			当該行の幅(ドット数)
	 * @param objCharacterData
	 *			表示文字データクラス
	 * @return true:表示できる  false:表示できない
	 */
	protected boolean checkDisplayCharacter(
			int iCharDataPos, int iLineWidth, CharacterDataStruct objCharacterData
			) {
		// A character that ends exactly at the line width still fits, e.g. 80 + 48 <= 128.
		if ((iCharDataPos + getDisplayCharacterWidth(objCharacterData)) <= iLineWidth) {
			return true;
		}
		return false;
	}
}
