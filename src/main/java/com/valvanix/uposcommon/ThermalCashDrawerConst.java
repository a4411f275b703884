package com.valvanix.uposcommon;

/**
 *CashDrawer constants
 */
public interface ThermalCashDrawerConst {
	
	/**
	 * DeviceControlDescription Output string for openDrawer() 		
	 */	
	public static final int DRW_DI_OPEN_DRAWER			= 0X0;
}
