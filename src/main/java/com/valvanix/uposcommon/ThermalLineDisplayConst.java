/*
 * Groups the line display constants: the DeviceControlDescription command codes, the
 * DeviceControlData values that go with them, and the device-specific extended error codes.
 */
package com.valvanix.uposcommon;

/**
 *LineDisplay constants
 */
public interface ThermalLineDisplayConst {
	
	/*
	 * Additional DeviceControlDescription specification for LineDisplay 
	 */
	public final static int DISP_DI_OUTPUT			= 100;	
	public final static int DISP_DI_GRAPHIC			= 101;	
	public final static int DISP_DI_SETLINESPACE	= 102;
	public final static int DISP_DI_SETFONT			= 103;
	public final static int DISP_DI_GETMODE			= 104;
	public final static int DISP_DI_GW_STYLE		= 105;
	/**
	 * DISP_DI_DUMMY is 0, outside the 100–105 range used by every other command code in this
	 * block.
	 */
	public final static int DISP_DI_DUMMY			= 0x0;
	
	/*
	 * DeviceControlData values 
	 */
	public final static int DISP_DI_MODE_CHARACTER	= 0;
	/**
	 * Mode, font and glyph-window style values all reuse 0 and 1, so a data value only has meaning
	 * next to the command code it is sent with.
	 */
	public final static int DISP_DI_MODE_GRAPHICS	= 1;
	public final static int DISP_DI_FONT_A			= 0;
	public final static int DISP_DI_FONT_B			= 1;
	public final static int DISP_DI_GW_NORMAL		= 0;
	public final static int DISP_DI_GW_TRANSPARENT	= 1;
	
	/*
	 * UPOS Extended Error Code 
	 */
	public static final int UPOS_EDISP_TOOMANYDEFGLYPH  = 3001;
	public static final int UPOS_EDISP_TOOMANYWINDOW    = 3002;
}
