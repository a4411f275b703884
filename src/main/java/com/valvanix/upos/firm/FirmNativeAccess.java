/*
 * Static entry points into a native firmware library, which is loaded when the class is
 * initialized. File names are passed as byte arrays, and UpdateFirmwareThread ends each one with a
 * zero byte.
 */
package com.valvanix.upos.firm;

public class FirmNativeAccess {

	static {
		System.loadLibrary( "jp_co_epson_upos_firm_FirmNativeAccess" );
	}

	public static native int nativeGetTMFlashWriterVersion();
	public static native boolean nativeInitialize();
	public static native void nativeFinalize();
	public static native int nativeFirmwareCompare( byte[] filename, FirmPortInfoStruct portinfo );
	public static native int nativeFirmwareUpdate( byte[] firmfile, FirmPortInfoStruct portinfo );
	
	public static native int nativeGetProgress();
	public static native void nativeUpdateInitialize();
}
