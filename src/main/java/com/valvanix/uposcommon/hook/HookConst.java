/*
 * Integer codes shared by the keyboard hook: 0 for success, negative values for start, stop,
 * already-open, connect and disconnect failures, plus device-type selectors for MSR and keylock,
 * keyboard type numbers 101 and 106, and a -1 timeout sentinel.
 */
package com.valvanix.uposcommon.hook;

public interface HookConst
{
	public static final int KBDHOOK_SUCCESS								= 0;
	
	//	-10 ~ -1
	public static final int ERROR_START_KBDHOOK_FAILED					= -1;

	public static final int ERROR_KBDHOOK_MSR_ALREADY_OPENED			= -3;
	public static final int ERROR_KBDHOOK_LOCK_ALREADY_OPENED			= -4;

	public static final int ERROR_STOP_KBDHOOK_FAILED					= -13;

	//	-40 ~ -31
	public static final int ERROR_CONNECT_WRONG_DEVICE_TYPE				= -40;
	
	//	-50 ~ -41
	public static final int ERROR_DISCONNECT_WRONG_DEVICE_TYPE			= -50;

	
	/////////////////////////////////////////////////////
	//	DEVICE TYPE
	/////////////////////////////////////////////////////
	public static final int DEV_TYPE_MSR								= 0;
	public static final int DEV_TYPE_KEYLOCK							= 1;
	
	/////////////////////////////////////////////////////
	//	KEYBOARD TYPE
	/////////////////////////////////////////////////////
	public static final int KEYBOARD_101								= 101;
	public static final int KEYBOARD_106								= 106;

	/**
	 * Declared long, unlike the other int constants.
	 */
	public static final long THREAD_STOP_TIMEOUT_TIME_NONE				= -1;

}
