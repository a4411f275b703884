/*
 * Contract for decoding one raw track string, then reading its decoded fields and status.
 */
package com.valvanix.upos.msr.decode;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseMSRDataDecoder 
{
	void decodeData(String strMSRTrackData) throws IllegalParameterException, MSRDecoderException;
	MSRDecodeStruct getMSRDecodeStruct();
}
