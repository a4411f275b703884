package com.valvanix.uposcommon;

/**
 *Keylock constants
 */
public interface ThermalKeylockConst {
    
	/**
	 * Unknown value for getPosKeyPosition() 		
	 */	
	public static final int LOCK_KP_UNKNOWN      = -1;

	/**
	 * UPOS_ELOCK_KBHOOKOPEN							
	 */	
	public static final int UPOS_ELOCK_KBHOOKOPEN      = 11002;
	/**
	 * UPOS_ELOCK_KBHOOKSTART							
	 */	
	public static final int UPOS_ELOCK_KBHOOKSTART     = 11003;
	/**
	 * UPOS_ELOCK_KBHOOKSTOP							
	 */	
	public static final int UPOS_ELOCK_KBHOOKSTOP      = 11004;
	/**
	 * UPOS_ELOCK_KBHOOKCLOSE							
	 */	
	public static final int UPOS_ELOCK_KBHOOKCLOSE		= 11005;
	/**
	 * UPOS_ELOCK_FAILURE 							
	 */	
	public static final int UPOS_ELOCK_FAILURE			= 11006;
}
