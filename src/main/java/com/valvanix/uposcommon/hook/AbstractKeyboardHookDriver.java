/*
 * Declares the native keyboard-hook calls and loads JposKbdInterface once at class initialization;
 * subclasses must still supply readData.
 */
package com.valvanix.uposcommon.hook;

public abstract class AbstractKeyboardHookDriver implements BaseNativeAccess
{
	// load key worker library
	static
	{
		// Throws UnsatisfiedLinkError if the library is not on java.library.path, so the class
		// then fails to initialize.
		System.loadLibrary("JposKbdInterface");
	}
	
	//////////////////////////////////////////////
	// key work method
	//////////////////////////////////////////////
	protected native int startHook(int connectDeviceType, Object objConnectDeviceList);
	protected native String getMSRData();
	protected native int getKeylockData();
	protected native int getKeylockPosition();
	protected native int stopHook(int disconnectDeviceType);
	protected native void stopThread(int nExitThreadTimeout);

}
