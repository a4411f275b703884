package com.valvanix.uposcommon;

/**
 *Check scanner constants
 */
public interface ThermalCheckScannerConst {
	
	/**
	 *Additional DeviceControlDescription specification for CheckScanner
	 */
	public static final int CHK_DI_PRESCAN              = 0X01; 
	/**
	 *DeviceControlDescription Set read area for CheckScanner memory storage
	 */
	public static final int CHK_DI_READ_AREA			= 0X02;
	/**
	 *DeviceControlDescription Set image filter for CheckScanner
	 */
	public static final int CHK_DI_IMAGE_FILTER			= 0X03;
	/**
	 *DeviceControlDescription Set border color for Image Processing
	 */
	public static final int CHK_DI_BORDER_COLOR			= 0X04;
	/**
	 *DeviceControlDescription Set memory store index
	 */
	public static final int CHK_DI_TMSTORE_SET_INDEX	= 0X05;
	/**
	 *DeviceControlDescription Get memory store free size
	 */
	public static final int CHK_DI_TMSTORE_GET_FREEMEM  = 0X06;
	/**
	 *DeviceControlDescription Change mode of check scanner or card scanner
	 */
	public static final int CHK_DI_CHANGE_MODE  		= 0X07;
	/**
	 *DeviceControlDescription Set Sharpness Function for CheckScanner
	 */
	public static final int CHK_DI_SHARPNESS_IMAGE 		= 0X08;
	/**
	 *DeviceControlDescription Gets scanner supported functions
	 */
	public static final int CHK_DI_GET_SUPPORT_FUNCTION	= 0X09;

	/**
	 * DeviceControlData Set checkscanner mode for changeMode() 		
	 */	
	public static final int CHK_DI_MODE_CHECKSCANNER	= 0X0;
	/**
	 * DeviceControlData Set cardscanner mode for changeMode() 		
	 */	
	public static final int CHK_DI_MODE_CARDSCANNER		= 0X1;
	
	/**
	 * DeviceControlData Set Sharpness mode for CHK_DI_SHARPNESS_IMAGE 		
	 */	
	public static final int CHK_DI_SHARPNESS_ON   = 0X1;
	/**
	 * DeviceControlData Set Sharpness mode for CHK_DI_SHARPNESS_IMAGE 		
	 */	
	public static final int CHK_DI_SHARPNESS_OFF	= 0x0;
	
	/**
	 * DeviceControlData checkscanner supported for CHK_DI_GET_SUPPORT_FUNCTION		
	 */	
	public static final int CHK_DI_CHECKSCANNER  = 0X1;
	/**
	 * DeviceControlData cardscanner supported for CHK_DI_GET_SUPPORT_FUNCTION 		
	 */	
	public static final int CHK_DI_CARDSCANNER	= 0X2;
	/**
	 * DeviceControlData memory storage supported for CHK_DI_GET_SUPPORT_FUNCTION 		
	 */	
	public static final int CHK_DI_TMSTORAGE	= 0X4;

	/**
	 *CHK_UPOS_EXT_ERROR
	 */
	public static final int UPOS_ECHK_DATAERROR			= 9001;
	/**
	 * Check scanner extended errors use the 9001-9011 range, with 9003 unassigned. This range is
	 * separate from display (3001), MICR (4001), MSR (8001), keylock (11002) and journal (12001)
	 * codes, so codes stay unique across these devices.
	 */
	public static final int UPOS_ECHK_CANCEL			= 9002;
	/**
	 * DATAEND has the same value as CANCEL (9002), so the two cannot be told apart by code. A
	 * switch also cannot list both as case labels.
	 */
	public static final int UPOS_ECHK_DATAEND			= UPOS_ECHK_CANCEL; 
	public static final int UPOS_ECHK_TIMEOUT			= 9004;
	public static final int UPOS_ECHK_NODATA			= 9005;
	public static final int UPOS_ECHK_RESPONSE			= 9006;
	public static final int UPOS_ECHK_PTRERROR			= 9007;
	public static final int UPOS_ECHK_BADSIZE			= 9008;
	public static final int UPOS_ECHK_ENCODE			= 9009;
	public static final int UPOS_ECHK_TMSTORE_NOROOM 	= 9010;
	public static final int UPOS_ECHK_TMSTORE_WRITE  	= 9011;
	
}
