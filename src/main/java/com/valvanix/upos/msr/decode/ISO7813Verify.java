/*
 * Cross-checks account number, expiration date and service code across verified tracks. It copies
 * the name and card fields from track 1, and only the discretionary data from track 2.
 */
package com.valvanix.upos.msr.decode;

public class ISO7813Verify extends AbstractCheckMSRData
{
	/**
	 * Resets the status, then runs the three checks in order. The first failure stores its error
	 * code as the card status before rethrowing, and success stores 0.
	 */
	public void checkData() throws MSRDecoderException{
		m_iCardStatus = -1;

		try{
			accountNumberCheck();
			
			expirationDateCheck();

			serviceCodeCheck();
			
		}
		catch (MSRDecoderException objMSRDecoderException){
			m_iCardStatus = objMSRDecoderException.getErrorCode();
			throw objMSRDecoderException;
		}
		m_iCardStatus = 0;
	}

	protected void editCardStructTrack1(MSRDecodeStruct objMSRDecodeStruct){
		m_objMSRCardStruct.setAccountNumber(objMSRDecodeStruct.getAccountNumber());
		m_objMSRCardStruct.setExpirationDate(objMSRDecodeStruct.getExpirationDate());
		m_objMSRCardStruct.setFirstName(objMSRDecodeStruct.getFirstName());
		m_objMSRCardStruct.setMiddleInitial(objMSRDecodeStruct.getMiddleInitial());
		m_objMSRCardStruct.setServiceCode(objMSRDecodeStruct.getServiceCode());
		m_objMSRCardStruct.setSuffix(objMSRDecodeStruct.getSuffix());
		m_objMSRCardStruct.setSurname(objMSRDecodeStruct.getSurname());
		m_objMSRCardStruct.setTitle(objMSRDecodeStruct.getTitle());		
		m_objMSRCardStruct.setTrack1DiscretionaryData(objMSRDecodeStruct.getDiscretionaryData());
	}
	
	protected void editCardStructTrack2(MSRDecodeStruct objMSRDecodeStruct){
		m_objMSRCardStruct.setTrack2DiscretionaryData(objMSRDecodeStruct.getDiscretionaryData());
	}	

}
