/*
 * Messages that DisplayGlyph and GlyphRegistryInfo pass to DisplayGlyphException, one for an
 * uninitialized instance and one for a full glyph registry.
 */
package com.valvanix.upos.disp.glyph;

/**
 *  グリフィック処理で使用する<BR>
 *  エラー文字列定義用のインターフェースです。
 * 
 */
public interface DisplayGlyphErrorStringConst {
	
	/* ============================================
	 * プロパティ定義 (c = Constant)
	 * ============================================ */
	
	// Define Error String
	static final String ERROR_STR_GLYPH_INITIALIZE = "The instance is not initialized.";
	static final String ERROR_STR_GLYPH_TOOMANY = "Cannot register Glyphs any more.";

}
