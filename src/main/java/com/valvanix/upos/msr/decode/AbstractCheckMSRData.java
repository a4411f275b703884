/*
 * Collects the decoded track structures of one card swipe, cross-checks fields that appear on more
 * than one track, and builds the card-level result. Callers clear the list, add each track's
 * MSRDecodeStruct, run the subclass's checkData, then call getMSRCardStruct, which reads the card
 * status that checkData left in m_iCardStatus. The configuration setters store flags and sentinel
 * characters that shape that result. The error reporting type decides which tracks have their
 * fields copied, and the transmit-sentinels flag decides whether raw track bytes are wrapped in
 * sentinels. Subclasses decide which decoded fields each track contributes.
 */
package com.valvanix.upos.msr.decode;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.util.Vector;

public abstract class AbstractCheckMSRData implements BaseCheckMSRData
{
	/**
	 * Card status shared by checkData and getMSRCardStruct; -1 means not yet determined, and
	 * getMSRCardStruct turns a remaining -1 into 0.
	 */
	protected int m_iCardStatus = -1;	
	protected boolean	m_bCapISO = false;						/* Whether MSR support ISO.*/           
	protected boolean	m_bCapJISOne = false;					/* Whether MSR support JISOne.*/           
	protected boolean	m_bCapJISTwo = false;					/* Whether MSR support JISTwo.*/           
	protected boolean	m_bCapTransmitSentinels = false;			/* Whether MSR support transmits sentinels. */
	protected boolean	m_bDecodeData = false;						/* Whether GetTrackData returns decoded data. */			
	/**
	 * In getMSRCardStruct, 0 copies every track's fields and data, 1 copies only tracks whose
	 * status is 0, and any other value copies none.
	 */
	protected int	m_iErrorReportingType = 0;		/* How erroneous tracks are reported */
	protected boolean	m_bParseDecodeData = false;					/* True, if MSR possible to parse decoded data into logical fields */
	protected int	m_iTracksToRead = 7;			/* Whether GetTrackData returns data from all tracks together or data from the next track each time. */		
	/**
	 * One sentinel character per track, index 0 for track 1 through index 3 for track 4; both
	 * arrays are empty until the setters store one.
	 */
	protected char[] m_acStartSentinel = {};
	protected char[] m_acEndSentinel = {};
	/**
	 * Decoded tracks in insertion order, held as a raw Vector of MSRDecodeStruct and cast on each
	 * read.
	 */
	protected Vector m_vMSRTrackData = new Vector();		
	/**
	 * Replaced by a new instance on every getMSRCardStruct call.
	 */
	protected MSRCardStruct m_objMSRCardStruct = new MSRCardStruct();

	/**
	 * Empties only the track list; flags, sentinels and the card status keep their values.
	 */
	public void clearDatas(){
	    m_vMSRTrackData.removeAllElements(); 
	}

	public void setCapISO(boolean bCapISO)
	{
		m_bCapISO = bCapISO;
	}

	public void setCapJISOne(boolean bCapJISOne)
	{
		m_bCapJISOne = bCapJISOne;
	}

	public void setCapJISTwo(boolean bCapJISTwo)
	{
		m_bCapJISTwo = bCapJISTwo;
	}

	public void setCapTransmitSentinels(boolean bCapTransmitSentinels)
	{
		m_bCapTransmitSentinels = bCapTransmitSentinels;
	}

	public void setDecodeData(boolean bDecodeData)
	{
		m_bDecodeData = bDecodeData;
	}

	public void setErrorReportingType(int iErrorReportingType)
	{
		m_iErrorReportingType = iErrorReportingType;
	}

	public void setParseDecodeData(boolean bParseDecodeData)
	{
		m_bParseDecodeData = bParseDecodeData;
	}

	public void setTracksToRead(int iTracksToRead)
	{
		m_iTracksToRead = iTracksToRead;
	}
	
	/**
	 * Needs at least four characters, one per track. The caller's array is stored itself, not
	 * copied, so later edits to it change the sentinels used.
	 */
	public void setStartSentinels(char[] acStartSentinel) throws IllegalParameterException{		
		if (acStartSentinel == null || acStartSentinel.length < 4){
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "acStartSentinel");
		}
		else{		
			m_acStartSentinel = acStartSentinel;			
		}
	}
	
	/**
	 * Same rule as setStartSentinels: null or fewer than four characters is rejected with
	 * IllegalParameterException.
	 */
	public void setEndSentinels(char[] acEndSentinel) throws IllegalParameterException{		
		if (acEndSentinel == null || acEndSentinel.length < 4){
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "acEndSentinel");
		}
		else{		
			m_acEndSentinel = acEndSentinel;			
		}
	}	

	public void addTrackData(MSRDecodeStruct objMSRDecodeStruct)
			throws IllegalParameterException
	{
		if (objMSRDecodeStruct == null) {
			throw new IllegalParameterException(
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"objMSRDecodeStruct");
		}

		// Vector.contains compares with equals, so an entry already in the list is not added a
		// second time.
		if (!m_vMSRTrackData.contains(objMSRDecodeStruct)) {
			m_vMSRTrackData.add(objMSRDecodeStruct);
		}
	}

	public abstract void checkData() throws MSRDecoderException;

	/**
	 * Walks tracks 1 to 4 in fixed order. Each track's stored struct, or a blank one carrying only
	 * the track number, updates the card status and supplies its track status. When the reporting
	 * type allows, the subclass hook copies its fields and its raw bytes pass through
	 * editTrackData. Example: with reporting type 1 and a non-zero track 2 status, track 2's
	 * status is recorded but its data and fields are left out, and the card status becomes 1000 if
	 * it was -1 or 0.
	 */
	public MSRCardStruct getMSRCardStruct() {
		m_objMSRCardStruct = new MSRCardStruct();
		MSRDecodeStruct objMSRDecodeStruct = null;;
		int iTrackStatus = 0;

		m_objMSRCardStruct.setErrorReportingType(m_iErrorReportingType);

		objMSRDecodeStruct = getMSRDecodeStruct(1);
		iTrackStatus = objMSRDecodeStruct.getTrackStatus();
		editTrackWrongCardStatus(iTrackStatus);
		m_objMSRCardStruct.setTrack1Status(iTrackStatus);
		if ((m_iErrorReportingType == 0)
				|| ((m_iErrorReportingType == 1) && (iTrackStatus == 0))) {
			editCardStructTrack1(objMSRDecodeStruct);
			m_objMSRCardStruct.setTrack1Data(editTrackData(objMSRDecodeStruct.getTrackData(), 1));
		}

		objMSRDecodeStruct = getMSRDecodeStruct(2);
		iTrackStatus = objMSRDecodeStruct.getTrackStatus();
		editTrackWrongCardStatus(iTrackStatus);
		m_objMSRCardStruct.setTrack2Status(iTrackStatus);
		if ((m_iErrorReportingType == 0)
				|| ((m_iErrorReportingType == 1) && (iTrackStatus == 0))) {
			editCardStructTrack2(objMSRDecodeStruct);
			m_objMSRCardStruct.setTrack2Data(editTrackData(objMSRDecodeStruct.getTrackData(), 2));
		}

		objMSRDecodeStruct = getMSRDecodeStruct(3);
		iTrackStatus = objMSRDecodeStruct.getTrackStatus();
		editTrackWrongCardStatus(iTrackStatus);
		m_objMSRCardStruct.setTrack3Status(iTrackStatus);
		if ((m_iErrorReportingType == 0)
				|| ((m_iErrorReportingType == 1) && (iTrackStatus == 0))) {
			editCardStructTrack3(objMSRDecodeStruct);
			m_objMSRCardStruct.setTrack3Data(editTrackData(objMSRDecodeStruct.getTrackData(), 3));
		}

		objMSRDecodeStruct = getMSRDecodeStruct(4);
		iTrackStatus = objMSRDecodeStruct.getTrackStatus();
		editTrackWrongCardStatus(iTrackStatus);
		m_objMSRCardStruct.setTrack4Status(iTrackStatus);
		if ((m_iErrorReportingType == 0)
				|| ((m_iErrorReportingType == 1) && (iTrackStatus == 0))) {
			editCardStructTrack4(objMSRDecodeStruct);
			m_objMSRCardStruct.setTrack4Data(editTrackData(objMSRDecodeStruct.getTrackData(), 4));
		}

		// No check failed and no track reported an error, so the card is reported as good.
		if (m_iCardStatus == -1) {
			m_iCardStatus = 0;
		}
		m_objMSRCardStruct.setCardStatus(m_iCardStatus);
		return m_objMSRCardStruct;
	}
	
	protected abstract void editCardStructTrack1(MSRDecodeStruct objMSRDecodeStruct);
	
	protected abstract void editCardStructTrack2(MSRDecodeStruct objMSRDecodeStruct);
	
	/**
	 * Tracks 3 and 4 contribute no decoded fields unless a subclass overrides these.
	 */
	protected void editCardStructTrack3(MSRDecodeStruct objMSRDecodeStruct) {}
	
	protected void editCardStructTrack4(MSRDecodeStruct objMSRDecodeStruct) {}	
				
	/**
	 * Compares every pair of verified tracks (verify flag true) after removing spaces from the
	 * account numbers, and throws on the first mismatch. Fewer than two entries means no
	 * comparison. Example: "1234 5678" and "12345678" both become "12345678" and match.
	 */
	protected void accountNumberCheck() throws MSRDecoderException{
		String strCurrAccountNumber = "";
		String strCompareAccountNumber = "";
		MSRDecodeStruct objCurrMSRDecodeStruct = null;
		MSRDecodeStruct objCompareMSRDecodeStruct = null;
		int iSize = m_vMSRTrackData.size();
		
		for (int i = 0; i < (iSize - 1); i++){
			objCurrMSRDecodeStruct = (MSRDecodeStruct)m_vMSRTrackData.elementAt(i);
			if (objCurrMSRDecodeStruct.getVerifyFlag()){
				strCurrAccountNumber = spaceCompless(objCurrMSRDecodeStruct.getAccountNumber());
				for (int j=(i+1); j<iSize; j++){
					objCompareMSRDecodeStruct = (MSRDecodeStruct)m_vMSRTrackData.elementAt(j);
					if (objCompareMSRDecodeStruct.getVerifyFlag()){
						strCompareAccountNumber = spaceCompless(objCompareMSRDecodeStruct.getAccountNumber());
						if (!strCurrAccountNumber.equals(strCompareAccountNumber)){
							throw new MSRDecoderException(MSRDecoderConst.ERROR_NOT_EQUAL_ACCOUNTNUMBER, "AccountNumber is Illegal");
						}						
					}
				}
			}
		}
	}	
	
	/**
	 * Same pairwise rule as accountNumberCheck, but the expiration dates are compared exactly,
	 * with no space removal.
	 */
	protected void expirationDateCheck() throws MSRDecoderException{
		String strCurrExpirationDate = "";
		String strCompareExpirationDate = "";
		MSRDecodeStruct objCurrMSRDecodeStruct = null;
		MSRDecodeStruct objCompareMSRDecodeStruct = null;
		int iSize = m_vMSRTrackData.size();
		
		for (int i = 0; i < (iSize - 1); i++){
			objCurrMSRDecodeStruct = (MSRDecodeStruct)m_vMSRTrackData.elementAt(i);
			if (objCurrMSRDecodeStruct.getVerifyFlag()){
				strCurrExpirationDate = objCurrMSRDecodeStruct.getExpirationDate();
				for (int j=(i+1); j<iSize; j++){
					objCompareMSRDecodeStruct = (MSRDecodeStruct)m_vMSRTrackData.elementAt(j);
					if (objCompareMSRDecodeStruct.getVerifyFlag()){
						strCompareExpirationDate = objCompareMSRDecodeStruct.getExpirationDate();
						if (!strCurrExpirationDate.equals(strCompareExpirationDate)){
							throw new MSRDecoderException(MSRDecoderConst.ERROR_NOT_EQUAL_EXPIRATION_DATE, "ExpirationDate is Illegal");
						}						
					}
				}
			}
		}
	}

	/**
	 * Pairwise comparison of service codes across verified tracks; an exact match is required.
	 */
	protected void serviceCodeCheck() throws MSRDecoderException{
		String strCurrServiceCode = "";
		String strCompareServiceCode = "";
		MSRDecodeStruct objCurrMSRDecodeStruct = null;
		MSRDecodeStruct objCompareMSRDecodeStruct = null;
		int iSize = m_vMSRTrackData.size();
		
		for (int i = 0; i < (iSize - 1); i++){
			objCurrMSRDecodeStruct = (MSRDecodeStruct)m_vMSRTrackData.elementAt(i);
			if (objCurrMSRDecodeStruct.getVerifyFlag()){
				strCurrServiceCode = objCurrMSRDecodeStruct.getServiceCode();
				for (int j=(i+1); j<iSize; j++){
					objCompareMSRDecodeStruct = (MSRDecodeStruct)m_vMSRTrackData.elementAt(j);
					if (objCompareMSRDecodeStruct.getVerifyFlag()){
						strCompareServiceCode = objCompareMSRDecodeStruct.getServiceCode();
						if (!strCurrServiceCode.equals(strCompareServiceCode)){
							throw new MSRDecoderException(MSRDecoderConst.ERROR_NOT_EQUAL_SERVICE_CODE, "ServiceCode is Illegal");
						}						
					}
				}
			}
		}
	}
	
	/**
	 * Splits on single spaces and joins the trimmed pieces, dropping every space. Example: "12 34
	 * 56" splits into "12", "34", "", "56" and returns "123456".
	 */
	protected String spaceCompless(String strAccountNumber){
		String strReturn = new String();
		String[] strArray = strAccountNumber.split(" ");
		for (int i = 0; i < strArray.length; i++){
			strReturn = strReturn.concat(strArray[i].trim());
		}
		return strReturn;
	}								
	
	/**
	 * Returns the first stored struct with the given track number, or a new one with only the
	 * track number set, so callers never receive null.
	 */
	protected MSRDecodeStruct getMSRDecodeStruct(int iTrackNumber){
		int iSize = m_vMSRTrackData.size();
		MSRDecodeStruct objMSRDecodeStruct = null;
		
		for (int i = 0; i < iSize; i++){
			objMSRDecodeStruct = (MSRDecodeStruct)m_vMSRTrackData.elementAt(i);
			if (objMSRDecodeStruct.getTrackNumber() == iTrackNumber){
				return objMSRDecodeStruct;
			}
		}
		objMSRDecodeStruct = new MSRDecodeStruct();
		objMSRDecodeStruct.setTrackNumber(iTrackNumber);
		return objMSRDecodeStruct;
	}
	
	/**
	 * Any track status other than -1 or 0 raises the card status to 1000, but only from -1 or 0,
	 * so an error code already stored by checkData is kept.
	 */
	protected void editTrackWrongCardStatus(int iTrackStatus){
		if ((iTrackStatus != -1) && (iTrackStatus != 0)){
			if ((m_iCardStatus == -1) || (m_iCardStatus == 0)){
				m_iCardStatus = 1000;
			}
		}			
	}
	
	/**
	 * When sentinel transmission is on and the data is not empty, wraps the bytes in the track's
	 * start and end sentinels, taken at index track number minus one. Example: start
	 * {'a','b','c','d'}, end {'w','x','y','z'}, track 2 data "123" gives "b123x". The bytes go
	 * through String with the platform default charset both ways. Track numbers outside 1 to 4 and
	 * empty data are returned unchanged.
	 */
	protected byte[] editTrackData(byte[] objAR, int iTrackNumber){
		if (m_bCapTransmitSentinels){
			if (objAR.length > 0){
				int iPos = -1;
				char[] acTemp = {};
				String strTemp = new String();
				switch (iTrackNumber) {
				case 1:
					iPos = 0;
					break;
				case 2:
					iPos = 1;
					break;
				case 3:
					iPos = 2;
					break;
				case 4:
					iPos = 3;
					break;
				default:
					return objAR;
				}
				strTemp = new String(objAR);			
				acTemp = new char[1];
				// Precondition: setStartSentinels and setEndSentinels must have been called, since
				// the initial arrays are empty.
				acTemp[0] = m_acStartSentinel[iPos];
				String strStartSentinel = new String(acTemp);
				acTemp = new char[1];
				acTemp[0] = m_acEndSentinel[iPos];
				String strEndSentinel = new String(acTemp);
				return strStartSentinel.concat(strTemp).concat(strEndSentinel).getBytes();
			}
			else{
				return objAR;
			}
		}
		else{
			return objAR;
		}				
	}	
	
}
