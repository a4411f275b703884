/*
 * Defines the numeric codes shared by the printer and station setting classes. These are
 * single-bit long property masks that compareProperties and resetProperty exchange, int station
 * bits, the PTR_PROP_UNKNOWN marker for unset fields, and the accepted letter-quality, alignment,
 * escape-sequence and error values. Members of an interface are implicitly public static final, so
 * any implementing class can use them unqualified.
 */
package com.valvanix.upos.pntr.prop;

/**
 * Constants of the printer properties.
 * <p>
 * Constants of the properties that does not support the
 * per station.
 */
public interface PrinterPropertyConst
{
	//--------------------------------------------------------------------------
	// Property constants
	//--------------------------------------------------------------------------
	public static final long	PTR_PROP_ALL										=-1L;
	/**
	 * Each property mask is one distinct bit from 0x1 to 0x800, so masks combine with | and test
	 * with &. PTR_PROP_ALL (-1L) has every bit set and covers all of them.
	 */
	public static final long	PTR_PROP_STATION									=0x00000001l;
	public static final long	PTR_PROP_CHARACTER_SET								=0x00000002l;
	public static final long	PTR_PROP_INTERNATIONAL_CHAR							=0x00000004l;
	public static final long	PTR_PROP_FONT_TYPE_FACE								=0x00000008l;
	/**
	 * CommonStationSetting compares and resets only the seven bits from this one up to
	 * PTR_PROP_LEFT_MARGIN (0x10 to 0x400).
	 */
	public static final long	PTR_PROP_ROTATION_MODE								=0x00000010l;
	public static final long	PTR_PROP_FONT_INDEX									=0x00000020l;
	public static final long	PTR_PROP_LINE_HEIGHT								=0x00000040l;
	public static final long	PTR_PROP_LETTER_QUALITY								=0x00000080l;
	public static final long	PTR_PROP_LINE_SPACING								=0x00000100l;
	public static final long	PTR_PROP_ALIGNMENT									=0x00000200l;
	public static final long	PTR_PROP_LEFT_MARGIN								=0x00000400l;
	public static final long	PTR_PROP_ESC_SEQUENCE								=0x00000800l; // extended implementation

	//--------------------------------------------------------------------------
	// Station bit field values
	//--------------------------------------------------------------------------
	public static final int		PTR_PROP_ENABLE_STATION_JOURNAL						=0x00000001;
	/**
	 * Station values are one bit each, so several stations can be combined into one int with |.
	 */
	public static final int		PTR_PROP_ENABLE_STATION_RECEIPT						=0x00000002;
	public static final int		PTR_PROP_ENABLE_STATION_SLIP						=0x00000004;
	public static final int		PTR_PROP_ENABLE_STATION_VALIDATION					=0x00000008;
	public static final int		PTR_PROP_ENABLE_STATION_SLIP_REVERSE				=0x00000010; // extended implementation

	//--------------------------------------------------------------------------
	// Character set values
	//--------------------------------------------------------------------------
	// PTR_CS_ASCII
	// PTR_CS_WANSUNG
	// PTR_CS_UNICODE
	// PTR_CS_KANJI
	// PTR_CS_KANA
	public static final int		PTR_PROP_UNKNOWN									=0xffffffff;

	//--------------------------------------------------------------------------
	// Escape Sequence values(No public values)
	//--------------------------------------------------------------------------
	public static final int		PTR_PROP_NO_ESC_SEQUENCE							=0;
	/**
	 * Paired with PTR_PROP_NO_ESC_SEQUENCE (0) as a two-value int setting.
	 */
	public static final int		PTR_PROP_INCLUDE_ESC_SEQUENCE						=1;

	//--------------------------------------------------------------------------
	// Rotation and Alignment values
	//--------------------------------------------------------------------------
	// PTR_RM_NORMAL
	// PTR_RM_ROTATE
	// PTR_AL_LEFT
	// PTR_AL_RIGHT
	// PTR_AL_CENTER

	//--------------------------------------------------------------------------
	// PTR_S_LETTER_QUALITY values
	//--------------------------------------------------------------------------
	public static final int		PTR_PROP_HIGH_SPEED									=0;
	/**
	 * CommonStationSetting.setLetterQuality stores only these two values and ignores all others.
	 */
	public static final int		PTR_PROP_HIGH_QUALITY								=1;

	//--------------------------------------------------------------------------
	// PTR_S_ALIGNMENT values
	//--------------------------------------------------------------------------
	public static final int		PTR_PROP_LEFT										=-1;
	/**
	 * The alignment codes are negative, while the numeric station setters reject every negative
	 * value. Left (-1) equals the int value of PTR_PROP_UNKNOWN.
	 */
	public static final int		PTR_PROP_CENTER										=-2;
	public static final int		PTR_PROP_RIGHT										=-3;

	//--------------------------------------------------------------------------
	// PTR_S_ERROR_STATION and PTR_S_ERROR_LEVEL values
	//--------------------------------------------------------------------------
	public static final int		PTR_PROP_ERROR_NONE									=0x00000000;
	/**
	 * Error values are single bits, so several error conditions can be held in one int.
	 */
	public static final int		PTR_PROP_ERROR_AUTO_RECOVERABLE						=0x00000001;
	public static final int		PTR_PROP_ERROR_CUTTER								=0x00000002;
	public static final int		PTR_PROP_ERROR_MECHANICAL							=0x00000004;
	public static final int		PTR_PROP_ERROR_UNRECOVERABLE						=0x00000008;
}
