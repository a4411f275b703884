/*
 * Parses a track 2 string: an account number up to '=', then a four-digit expiration, a
 * three-digit service code and the remaining discretionary data, with no format code or name
 * field. Failures follow the track 1 pattern: the error code becomes the track status and
 * MSRDecoderException is thrown. Example: "1234=2512101XYZ" yields account 1234, expiration 2512,
 * service code 101 and discretionary XYZ.
 */
package com.valvanix.upos.msr.decode;

public class ISO7813Track2 extends AbstractMSRDecoder
{
	protected void decodeDataProcess(String strMSRTrackData) throws MSRDecoderException
	{
		String strTemp = null;
		int iStartPos = 0;
		int iEndPos = 0;
		int iTemp = 0;
		// Stored before any check, so an empty string returns as a status-0 track with only raw
		// data and no verify flag set.
		m_objMSRDecodeStruct.setTrackData(strMSRTrackData.getBytes());
		m_objMSRDecodeStruct.setTrackStatus(0);
		m_objMSRDecodeStruct.setTrackNumber(2);

		if (strMSRTrackData.length() == 0){
			return;
		}
		else if (strMSRTrackData.length() > ISO7813Track2Const.MAX_LENGTH){
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_TRACK_INVALID_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_TRACK_INVALID_LENGTH, "track length error");
		}

		if ((iEndPos = strMSRTrackData.indexOf(ISO7813Track2Const.ACCOUNTNUMBER_TOKEN)) == -1)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_ACCOUNTNUMBER);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_ACCOUNTNUMBER, "account number error");
		}

		// The account starts at index 0, unlike track 1, and must be 1 to 19 characters.
		strTemp = strMSRTrackData.substring(iStartPos, iEndPos);
		iTemp = strTemp.length();
		if ((iTemp < 1) || (iTemp > 19)){
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_ACCOUNTNUMBER_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_ACCOUNTNUMBER_LENGTH,"account number length error");
		}
		m_objMSRDecodeStruct.setAccountNumber(strTemp);
		
		// Example: account "1234" gives 0 + 4 + 1 = 5, the first expiration character.
		iStartPos = iStartPos + (iTemp + ISO7813Track2Const.ACCOUNTNUMBER_TOKEN.length());
		
		// account numbers starting with "59" are followed by a 3-digit country code
		if (strTemp.startsWith("59"))
			iStartPos += 3;

		//get Expiration Data:
		strTemp = new String();
		// A string that ends before the four characters makes substring throw, which is reported
		// as a length error.
		iEndPos = iStartPos + ISO7813Track2Const.EXPIRATION_DATE_LENGTH;
		try
		{
			strTemp = strMSRTrackData.substring(iStartPos, iEndPos);
		}
		catch (Exception e)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH, "expiration date error");
		}
		
		if (strTemp.length() != ISO7813Track2Const.EXPIRATION_DATE_LENGTH)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH, "expiration date error");
		}
		
		try
		{
			// Only checks that the characters parse as an integer; the number itself is discarded.
			int iEx = Integer.parseInt(strTemp);
		}
		catch (Exception e)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_EXPIRATION_DATE_DIGIT);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_EXPIRATION_DATE_DIGIT, "expiration date error");
		}
		
		m_objMSRDecodeStruct.setExpirationDate(strTemp);

		//get Service Code:
		iStartPos = iEndPos;
		strTemp = new String();
		iEndPos = iStartPos + ISO7813Track2Const.SERVICE_CODE_LENGTH;
		try
		{
			strTemp = strMSRTrackData.substring(iStartPos, iEndPos);
		}
		catch (Exception e)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_SERVICE_CODE_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_SERVICE_CODE_LENGTH, "service code error");
		}
				
		if (strTemp.length() != ISO7813Track2Const.SERVICE_CODE_LENGTH)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_SERVICE_CODE_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_SERVICE_CODE_LENGTH, "service code error");
		}
		
		try
		{
			int iEx = Integer.parseInt(strTemp);
		}
		catch (Exception e)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_SERVICE_CODE_DIGIT);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_SERVICE_CODE_DIGIT, "service code error");
		}
		m_objMSRDecodeStruct.setServiceCode(strTemp);

		//get Discretionary Data:
		iStartPos = iEndPos;		
		// Set only after every mandatory field passed, so the verifier compares this track.
		m_objMSRDecodeStruct.setVerifyFlag(true);

		strTemp = new String();
		iEndPos = strMSRTrackData.length();
		try
		{
			strTemp = strMSRTrackData.substring(iStartPos);
		}
		catch (Exception e)
		{
			return;
		}
		
		// Nothing after the service code leaves the discretionary data unset.
		if (strTemp.length() > 0)
		{
			m_objMSRDecodeStruct.setDiscretionaryData(strTemp.getBytes());
		}
		
	}

}
