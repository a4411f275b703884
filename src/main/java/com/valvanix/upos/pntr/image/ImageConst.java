/*
 * Shared integer codes for image types, reduction modes and filters, command types and their flag
 * bits, alignment, size, rotation, print direction, the column high-resolution flag, and error
 * numbers.
 */
package com.valvanix.upos.pntr.image;

public interface ImageConst
{
	int IMG_TYPE_UNKNOWN = 0;
	int IMG_TYPE_BITMAP = 1;
	int IMG_TYPE_JPEG = 2;
	int IMG_TYPE_GIF = 3;

	int REDUCE_TYPE_MONO = 0;
	int REDUCE_TYPE_NOT_USED = 1;
	int REDUCE_TYPE_DITHER = 2;
	int REDUCE_TYPE_ERROR_DIFFUSION = 3;
	int REDUCE_TYPE_OLD_JAVAPOS = 4;

	int REDUCE_FILTER1 = 0x100;
	int REDUCE_FILTER2 = 0x200;
	int REDUCE_FILTER3 = 0x400;

	/**
	 * These are flag bits that the combined command codes below are built from.
	 */
	int IMG_CMD_VERT = 0x10;
	int IMG_CMD_GRAPH = 0x20;
	int IMG_CMD_DL = 0x100;
	int IMG_CMD_NV_DL = 0x300;

	/**
	 * Each combined code is a base type OR-ed with flags; for example, 0x322 is 0x300 | 0x20 |
	 * 0x2.
	 */
	int IMG_CMD_CLM = 0x1;
	int IMG_CMD_RST = 0x2;
	int IMG_CMD_VERT_CLM = 0x11;
	int IMG_CMD_GRAPH_CLM = 0x21;
	int IMG_CMD_GRAPH_RST = 0x22;
	int IMG_CMD_DL_CLM = 0x101;
	int IMG_CMD_DL_GRAPH_CLM = 0x121;
	int IMG_CMD_DL_GRAPH_RST = 0x122;
	int IMG_CMD_NV_DL_GRAPH_CLM = 0x321;
	int IMG_CMD_NV_DL_GRAPH_RST = 0x322;

	int IMG_ALIGNMENT_LEFT = -1;
	int IMG_ALIGNMENT_CENTER = -2;
	int IMG_ALIGNMENT_RIGHT = -3;

	int IMG_SIZE_ASIS = -11;

	int IMG_ROTATE_NORMAL = 1;
	int IMG_ROTATE_RIGHT90 = 257;
	int IMG_ROTATE_LEFT90 = 258;
	int IMG_ROTATE_ROTATE180 = 259;

	int IMG_DIRECTION_LEFT_TO_RIGHT = 1;
	int IMG_DIRECTION_BOTTOM_TO_TOP = 2;
	int IMG_DIRECTION_RIGHT_TO_LEFT = 3;
	int IMG_DIRECTION_TOP_TO_BOTTOM = 4;

	/**
	 * Bit 31 of the function type, tested by GraphColumnImage.
	 */
	int GRAPH_CLM_HIRESOLUTION = 0x80000000;
	
	int POS_E_ILLEGAL    = 106;
	int POS_E_NOEXIST =	109;
	int POS_E_EXTENDED         =114;
	int POS_EPTR_BADFORMAT     =207;
	int POS_EPTR_TOOBIG        =206;

}
