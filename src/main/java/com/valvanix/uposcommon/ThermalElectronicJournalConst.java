package com.valvanix.uposcommon;

/**
 *Electronic Journal constants
 */
public interface ThermalElectronicJournalConst {
	/**
	 * UPOS_EEJ_PRINTING							
	 */	
	public static final int UPOS_EEJ_PRINTING     		= 12001;
	/**
	 * UPOS_EEJ_PTR_PRINTING							
	 */	
	public static final int UPOS_EEJ_PTR_PRINTING     	= 12002;
	/**
	 * UPOS_EEJ_MEDIUM_USED							
	 */	
	public static final int UPOS_EEJ_MEDIUM_USED     	= 12003;
	/**
	 * UPOS_EEJ_MARKER_ORDER 							
	 */	
	public static final int UPOS_EEJ_MARKER_ORDER		= 12004;
	/**
	 * UPOS_EEJ_BADFILE 							
	 */	
	public static final int UPOS_EEJ_BADFILE			= 12005;
	/**
	 *DeviceControlDescription Recover Error
	 */
	public static final int EJ_DI_RECOVER_ERROR			= 0X0;	
}
