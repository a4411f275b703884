package com.valvanix.upos.disp.glyph;

/**
 *  グリフィック処理で使用する<BR>
 *  定数定義用のインターフェースです。
 * 
 */
public interface DispGlyphConst {
	
	/* ============================================
	 * プロパティ定義 (c = Constant)
	 * ============================================ */
	
	static final int GLYPH_E_INITIALIZE = 1;
	
	// Define
	static final int GLYPH_E_TOOMANY = 2;
	
}
