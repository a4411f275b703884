/*
 * Static entry points into a native library: UpdateFirmwareThread passes a null-terminated file
 * name and port settings to nativeFirmwareUpdate, while ProgressThread polls nativeGetProgress.
 */
package com.valvanix.upos.core.v1_11_0003.firm;

/**
 * This is the access class of linked library.
 */
public class FirmNativeAccess
{
	static
	{
		// Runs once at class initialization, so the library is loaded before any native call.
		System.loadLibrary("ThermalFirmNativeAccess_1_11_0003");
	}

	public static native int nativeGetTMFlashWriterVersion();
	public static native boolean nativeInitialize();
	public static native void nativeFinalize();
	public static native int nativeFirmwareCompare(final byte[] abytFileName, FirmPortInfoStruct objFirmPortInfoStruct);
	public static native int nativeFirmwareUpdate(final byte[] abytFileName, FirmPortInfoStruct objFirmPortInfoStruct);
	public static native void nativeUpdateInitialize();
	public static native int nativeGetProgress();
}
