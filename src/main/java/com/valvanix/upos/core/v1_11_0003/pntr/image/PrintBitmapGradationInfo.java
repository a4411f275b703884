/*
 * Loads the native bitmap library once, when the class is initialised, and exposes its
 * BMP-to-raster conversion. EncodeBitmap calls the native BmpToRaster twice: first with a null
 * buffer to learn the output length, then with a buffer of that size to receive the data. The
 * method is static and synchronized, so only one encode runs at a time across threads.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

public class PrintBitmapGradationInfo {

	PrintBitmapGradationInfo() {
	}

	static {
		// If the library cannot be loaded, the error is thrown from class initialisation and the
		// class cannot be used.
		System.loadLibrary( "ThermalBitmapNativeAccessBridge_1_11_0003" );
		Initialized();
	}

	public static native void Initialized();

	public native int BmpToRaster( byte[] bBmpData,
								   int iBmpDataLen,
								   int iDataPattern,
								   byte[] bRetBytesData,
								   int[] iRetBytesDataLen,
								   int[] iBmpInfo,
								   int iPixLimit );

	public static synchronized byte[] EncodeBitmap( 
									byte[] bBmpData,
									int iDataPattern,
									int[] iRasterInfo,
									int iPixLimit
									)
		throws IllegalParameterException {
		int iReturnValue = 0;
	    PrintBitmapGradationInfo printBitmapGradationInfo = new PrintBitmapGradationInfo();
	
	    // First call only reports the required output length
	    int[] iRetBytesDataLen = new int[1];
	    iRetBytesDataLen[0] = 0;
		// This pass's return code is ignored; only the length written to iRetBytesDataLen[0]
		// matters.
		iReturnValue = printBitmapGradationInfo.BmpToRaster( bBmpData,
												bBmpData.length,
												iDataPattern,
												null,
												iRetBytesDataLen,
												iRasterInfo,
												iPixLimit );
		
		byte [] bRetBytesData = new byte[iRetBytesDataLen[0]];
		iReturnValue = printBitmapGradationInfo.BmpToRaster( bBmpData,
												bBmpData.length,
												iDataPattern,
												bRetBytesData,
												iRetBytesDataLen,
												iRasterInfo,
												iPixLimit );

		// Only the second pass's result is checked; any nonzero code becomes an exception whose
		// text ends with that code.
		if ( iReturnValue != 0 ) {
			throw new IllegalParameterException( 
					    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
					    "BmpToRasterDLL:"+iReturnValue );
		}
		
		return bRetBytesData;
	}

	public native long GetDllVersion();
}
