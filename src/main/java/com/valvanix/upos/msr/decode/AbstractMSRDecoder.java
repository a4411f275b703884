/*
 * Base for track decoders. decodeData rejects null and replaces the result struct with a fresh
 * one, so nothing from an earlier swipe survives, then hands the string to the subclass, which
 * fills that struct.
 */
package com.valvanix.upos.msr.decode;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

public abstract class AbstractMSRDecoder implements BaseMSRDataDecoder
{
	protected MSRDecodeStruct m_objMSRDecodeStruct = new MSRDecodeStruct();

	public void decodeData(String strMSRTrackData) throws IllegalParameterException, MSRDecoderException
	{
		if (strMSRTrackData == null)
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strMSRTrackData");
		}
		m_objMSRDecodeStruct = new MSRDecodeStruct();
		decodeDataProcess(strMSRTrackData);
	}
	
	protected abstract void decodeDataProcess(String strMSRTrackData) throws MSRDecoderException;

	/**
	 * Returns the struct from the last decode, including any fields set before a failure and the
	 * error status.
	 */
	public MSRDecodeStruct getMSRDecodeStruct()
	{
		return m_objMSRDecodeStruct;
	}

}
