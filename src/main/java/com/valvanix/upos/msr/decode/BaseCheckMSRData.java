/*
 * Contract for a checker that gathers decoded tracks, cross-checks them and produces one
 * MSRCardStruct, plus setters for the reader capabilities and reporting options that shape that
 * result.
 */
package com.valvanix.upos.msr.decode;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseCheckMSRData
{
	void clearDatas();	
	void addTrackData(MSRDecodeStruct objMSRDecodeStruct) throws IllegalParameterException;
	void checkData() throws MSRDecoderException;
	MSRCardStruct getMSRCardStruct();	
	/**
	 * Sentinel arrays are expected to hold one character per track.
	 */
	void setStartSentinels(char[] acStartSentinel) throws IllegalParameterException;
	void setEndSentinels(char[] acEndSentinel) throws IllegalParameterException;
	void setCapISO(boolean bCapISO);		
	void setCapJISOne(boolean bCapJISOne);
	void setCapJISTwo(boolean bCapJISTwo);
	void setCapTransmitSentinels(boolean bCapTransmitSentinels);
	void setDecodeData(boolean bDecodeData);
	void setErrorReportingType(int iErrorReportingType);
	void setParseDecodeData(boolean bParseDecodeData);
	void setTracksToRead(int iTracksToRead);

}
