/*
 * Parses a track 1 string into fields. The string holds a 'B' format code, an account number up to
 * '^', a name field up to the next '^', a four-digit expiration, a three-digit service code, then
 * discretionary data. Each failed rule records its error code as the track status and throws
 * MSRDecoderException, leaving any fields already stored. Only a full parse sets the verify flag,
 * which the checker uses to pick tracks for cross-checks. Example: "B1234^DOE/JOHN^2512101XYZ"
 * yields account 1234, surname DOE, first name JOHN, expiration 2512, service code 101 and
 * discretionary XYZ.
 */
package com.valvanix.upos.msr.decode;

public class ISO7813Track1 extends AbstractMSRDecoder
{
	protected void decodeDataProcess(String strMSRTrackData) throws MSRDecoderException
	{
		String strTemp = null;
		int iStartPos = 0;
		int iEndPos = 0;
		int iTemp = 0;

		// Raw data and status 0 are stored first, so an empty or non-'B' string still reports as
		// an error-free track holding only its raw bytes.
		m_objMSRDecodeStruct.setTrackData(strMSRTrackData.getBytes());
		m_objMSRDecodeStruct.setTrackStatus(0);
		m_objMSRDecodeStruct.setTrackNumber(1);

		if (strMSRTrackData.length() == 0)
		{
			return;
		}
		else if (strMSRTrackData.length() > ISO7813Track1Const.MAX_LENGTH)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_TRACK_INVALID_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_TRACK_INVALID_LENGTH, "track length error");
		}

		// Data not starting with 'B' is left unparsed and the verify flag is not set, so the
		// checker's comparisons skip it.
		if (strMSRTrackData.charAt(iStartPos) != 'B')
		{
			return;
		}

		iStartPos++;

		//get AccountNumber:
		if ((iEndPos = strMSRTrackData.indexOf(ISO7813Track1Const.ACCOUNTNUMBER_TOKEN)) == -1)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_ACCOUNTNUMBER);
			throw new MSRDecoderException(
					MSRDecoderConst.ERROR_ACCOUNTNUMBER, "account number error");
		}

		// The '^' search ran from index 0, so the account is the text between the 'B' and the
		// first '^'; 1 to 19 characters are accepted.
		strTemp = strMSRTrackData.substring(iStartPos, iEndPos);
		iTemp = strTemp.length();

		if ((iTemp < 1) || (iTemp > 19))
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_ACCOUNTNUMBER_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_ACCOUNTNUMBER_LENGTH,"account number length error");
		}
		
		m_objMSRDecodeStruct.setAccountNumber(strTemp);
		
		// Moves past the account and its separator; example: account "1234" read from index 1
		// gives 1 + 4 + 1 = 6.
		iStartPos = iStartPos + (iTemp + ISO7813Track1Const.ACCOUNTNUMBER_TOKEN.length());
		// account numbers starting with "59" are followed by 3 extra characters
		if (strTemp.startsWith("59"))
			iStartPos += 3;

		//get Second Field:
		if ((iEndPos = strMSRTrackData.indexOf(ISO7813Track1Const.SECONDFIELD_TOKEN, iStartPos)) == -1)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_SECONDFIELD);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_SECONDFIELD, "second field error");
		}

		// The name field runs from the current position to the next '^' and must be 2 to 26
		// characters.
		strTemp = strMSRTrackData.substring(iStartPos, iEndPos);

		iTemp = strTemp.length();
		if ((iTemp < 2) || (iTemp > 26))
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_SECONDFIELD_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_SECONDFIELD_LENGTH, "second field length error");
		}

		decodeSecondField(strTemp);
		iStartPos = iStartPos + (iTemp + ISO7813Track1Const.SECONDFIELD_TOKEN.length());

		//get Expiration Data:
		strTemp = new String();
		// The expiration is a fixed four characters right after the name separator; substring
		// throws when the string is too short, and that is reported as a length error.
		iEndPos = iStartPos + ISO7813Track1Const.EXPIRATION_DATE_LENGTH;
		try
		{
			strTemp = strMSRTrackData.substring(iStartPos, iEndPos);
		}
		catch (Exception e)
		{			
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH, "expiration date error");
		}
		
		if (strTemp.length() != ISO7813Track1Const.EXPIRATION_DATE_LENGTH)
		{	
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_EXPIRATION_DATE_LENGTH, "expiration date error");
		}
		
		try
		{
			// Parsed only to prove the four characters form an integer; the value is not kept.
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
		// The service code is the next three characters, checked the same way as the expiration
		// date.
		iEndPos = iStartPos + ISO7813Track1Const.SERVICE_CODE_LENGTH;
		try
		{
			strTemp = strMSRTrackData.substring(iStartPos, iEndPos);
		}
		catch (Exception e)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_SERVICE_CODE_LENGTH);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_SERVICE_CODE_LENGTH, "service code error");
		}
				
		if (strTemp.length() != ISO7813Track1Const.SERVICE_CODE_LENGTH)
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
		// All mandatory fields passed, so the track is marked for cross-checking before the
		// optional discretionary data is read.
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
		
		// An empty remainder leaves the discretionary data as the fresh struct holds it.
		if (strTemp.length() > 0)
		{
			m_objMSRDecodeStruct.setDiscretionaryData(strTemp.getBytes());
		}
		
	}

	/**
	 * Splits the name field on '/', ' ' and '.' in that order. Each is searched from where the
	 * last one found ended, and any that is absent is skipped. An empty surname throws. Example:
	 * "DOE/JOHN A.MR" gives DOE, JOHN, A and title MR, while "DOE/JOHN" puts JOHN in the first
	 * name.
	 */
	protected void decodeSecondField(String strSecondField) throws MSRDecoderException
	{
		final int iLength = 4;
		String[] astrField = { null, null, null, null };
		int iStartPos = 0;
		int iPos = -1;
		String[] astrToken = { ISO7813Track1Const.SURNAME_TOKEN,
				ISO7813Track1Const.FIRSTNAME_TOKEN,
				ISO7813Track1Const.MIDDLE_INITIAL_TOKEN };
		int iTemp = 0;
		String strRest = null;

		for (int i = 0; i < iLength - 1; i++)
		{
			if ((iPos = strSecondField.indexOf(astrToken[i], iStartPos)) == -1)
			{
				continue;
			}
			astrField[i] = strSecondField.substring(iStartPos, iPos);
			iStartPos = iStartPos + (astrField[i].length() + astrToken[i].length());
		}

		if (iStartPos < strSecondField.length())
		{
			strRest = strSecondField.substring(iStartPos);
		}

		// the remainder goes after the last field found, or into the title if none was
		iTemp = astrField.length - 2;
		for (int i = iTemp; i >= 0; i--)
		{
			if (astrField[i] != null)
			{
				astrField[i + 1] = strRest;
				break;
			}
			else
			{
				iTemp = i - 1;
			}
		}
		if (iTemp < 0)
		{
			astrField[astrField.length - 1] = strRest;
		}

		for (int i = 0; i < iLength; i++)
		{
			if (astrField[i] == null)
			{
				astrField[i] = "";
			}
		}

		// A name field with no '/' or other token puts all its text in the title, so the surname
		// stays empty and this fails; "DOE" throws.
		if (astrField[0].length() == 0)
		{
			m_objMSRDecodeStruct.setTrackStatus(MSRDecoderConst.ERROR_SERNAME);
			throw new MSRDecoderException(MSRDecoderConst.ERROR_SERNAME, "sername error");
		}

		m_objMSRDecodeStruct.setSurname(astrField[0].trim());
		m_objMSRDecodeStruct.setFirstName(astrField[1].trim());
		m_objMSRDecodeStruct.setMiddleInitial(astrField[2].trim());
		m_objMSRDecodeStruct.setTitle(astrField[3].trim());
	}
}
