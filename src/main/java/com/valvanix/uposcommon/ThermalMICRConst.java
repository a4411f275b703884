package com.valvanix.uposcommon;

/**
 *MICR reader constants
 */
public interface ThermalMICRConst {
	
	/*
	 * Additional DeviceControlDescription specification for MICR reader 
	 */
	public final static int MICR_DI_CLEANING		  = 0;
	/**
	 * Description codes here are not contiguous: 0 and 6. Values 1 and 2 are taken by the E13B and
	 * CMC7 constants.
	 */
	public static final int MICR_DI_SELECT_CHECK_FONT = 6;
	public static final int MICR_DI_MICR_CHECK_E13B	  = 1;
	public static final int MICR_DI_MICR_CHECK_CMC7	  = 2;
	
	/*
	 * UPOS Extended Error Code 
	 */
	public final static int UPOS_EMICR_DATAEND = 4001;
}
