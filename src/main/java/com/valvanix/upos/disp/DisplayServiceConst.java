/*
 * Integer codes for the display service: window start points, font types, scroll directions and an
 * unregistered-window marker.
 */
package com.valvanix.upos.disp;

public interface DisplayServiceConst {
	
	// STARTポイント
	public static final int PARAM_SINGLE = 0;
	/**
	 * With -1, getSetCurrentWindowCommand takes its default branch and sends it like PARAM_SINGLE.
	 */
	public static final int PARAM_UNKWOUN = -1;
	public static final int PARAM_FIRST = 1;
	public static final int PARAM_SECOND = 2;
	public static final int PARAM_THIRD = 3;
	public static final int PARAM_FOURTH = 4;
	public static final int PARAM_FIFTH = 5;
	public static final int PARAM_SIXTH = 6;

	// フォントタイプ
	public static final int FONT_TYPE_A = 0;
	public static final int FONT_TYPE_B = 1;
	
	// スクロールの方向
	public static final int DIRECTION_HORIZONTAL = 1;
	public static final int DIRECTION_VERTICAL = 2;
	public static final int DIRECTION_ALL = 3;

	// 未登録ウィンドウ番号
	public static final int NOT_CREATE_WINDOW = -1;

}
