/*
 * Decodes a CMC-7 line whose fields are bounded by the symbols /, #, =, > and ^. decodeData
 * chooses one of two layouts from the final symbol and walks backwards from the end:
 * analizePattern1 for lines ending in '/' or '#', analizePattern2 for lines ending in '='. Each
 * field is cut between two separators and passed to checkValue, which refuses it if it still
 * contains a separator or exceeds a length cap and otherwise stores it. The first refusal ends the
 * walk, so earlier fields stay set and later ones empty.
 */
package com.valvanix.upos.core.v1_11_0003.micr.decode;

import com.valvanix.upos.micr.decode.BaseMICRDataDecoder;
import com.valvanix.upos.micr.decode.MICRDecoderException;

public class MICRDecoder_CMC7 implements BaseMICRDataDecoder {

    /**
     * Property codes telling checkValue which field to fill; it accepts only 1 through 5.
     */
    protected final int MICR_PROPERTY_AMOUNT = 0x01;
    protected final int MICR_PROPERTY_ACCOUNT_NUMBER = 0x02;
    protected final int MICR_PROPERTY_BACK_NUMBER = 0x03;
    protected final int MICR_PROPERTY_SERIAL_NUMBER = 0x04;
    protected final int MICR_PROPERTY_TRANSIT_NUMBER = 0x05;
	
	/**
	 * Input with the separator symbols replaced by letters, while parsing works on the symbol
	 * form.
	 */
	protected String m_strRawData = "";
    protected String m_strAccountNumber = "";
    protected String m_strAmount = "";
    protected String m_strBankNumber = "";
    protected String m_strSerialNumber = "";
    protected String m_strTransitNumber = "";

	public synchronized void decodeData(String strData) throws MICRDecoderException {
        reset();
	    
		if (strData == null || strData.equals(""))
        {
            throw new MICRDecoderException (2);
        }
        
        // Trimmed so that a trailing separator is the last character tested below.
        String data = strData.toLowerCase().trim();
        
        m_strRawData = data
                            .replace('/', 'i')
                            .replace('#', 't')
                            .replace('=', 'a')
                            .replace('>', 'u')
                            .replace('^', 'r');

        // Any exception from the analysis is discarded, keeping the fields filled before it; a
        // line ending in another character leaves all fields empty.
        try
        {
            if (data.endsWith("/") || data.endsWith("#"))
            {
                analizePattern1(data);
            } 
            else if (data.endsWith("="))
            {
                analizePattern2(data);
            }
        }
        catch (Exception ex) {}
	}
    
    public synchronized int getCheckType()
    {
        return 0;
    }

    public synchronized int getCountryCode()
    {
        return 0;
    }
    
    public synchronized String getEPC()
    {
        // Returns null, whereas the string getters give "" after a reset.
        return null;
    }
 	
    //-----------------------------------------------------------------------------------------------
    // Public methods
    //-----------------------------------------------------------------------------------------------
	public synchronized String getAccountNumber() {
		return m_strAccountNumber;
	}
	
	public synchronized String getAmount() {
		return m_strAmount;
	}
	
	public synchronized String getBankNumber() {
		return m_strBankNumber;
	}
	
	public synchronized String getRawData() {
		return m_strRawData;
	}
	
	public synchronized String getSerialNumber() {
		return m_strSerialNumber;
	}
	
	public synchronized String getTransitNumber() {
		return m_strTransitNumber;
	}

    public synchronized void setDigitEnable(int iDigitSetting) throws MICRDecoderException {
    // no check digit handling for CMC-7
    
    }

    public synchronized void setSetting(int iSetting) throws MICRDecoderException {
    // no settings for CMC-7
    
    }
    
	//-----------------------------------------------------------------------------------------------
	//--- Work functions ------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	protected void reset() 
	{
	    m_strRawData = "";
	    m_strAccountNumber = "";
	    m_strAmount = "";
	    m_strBankNumber = "";
	    m_strSerialNumber = "";
	    m_strTransitNumber = "";
	}
	
	protected void analizePattern1(String strData) {
		int iStart = 0;
		int iEnd = 0;
		
		// A trailing '#' means an amount lies between the last '/' and it.
		if ( strData.endsWith("#") )
		{
		    iEnd = strData.lastIndexOf("#");
		    iStart = strData.lastIndexOf("/", iEnd - 1) + 1;
		    if (!checkValue(strData, iStart, iEnd, MICR_PROPERTY_AMOUNT))
		    {
		        return;
		    }
		}
		
		// For "=123=45678^901234/", the account is "901234" (after the last '^' before the last
		// '/'), the transit "45678" and the serial "123". A missing separator makes lastIndexOf
		// return -1 and the start 0, so the value then holds other separators and is refused.
		iEnd = strData.lastIndexOf("/");
		iStart = strData.lastIndexOf("^", iEnd - 1) + 1;
		if (!checkValue(strData, iStart, iEnd, MICR_PROPERTY_ACCOUNT_NUMBER))
		{
			return;
		}
		
		iEnd = strData.lastIndexOf("^");
		iStart = strData.lastIndexOf("=", iEnd - 1) + 1;
		if (!checkValue(strData, iStart, iEnd, MICR_PROPERTY_TRANSIT_NUMBER))
		{
			return;
		}
		
		iEnd = strData.lastIndexOf("=");
		iStart = strData.lastIndexOf("=", iEnd-1) + 1;
		if (!checkValue(strData, iStart, iEnd, MICR_PROPERTY_SERIAL_NUMBER))
		{
			return;
		}
		
	}
	
	protected void analizePattern2(String strData) {
		int iStart = 0;
		int iEnd = 0;
		
		// For ">12345>678=", the serial (and bank) is "678", and the transit "12345" lies between
		// the last two '>'.
		iEnd = strData.lastIndexOf("=");
		iStart = strData.lastIndexOf(">", iEnd-1) + 1;
		if (!checkValue(strData, iStart, iEnd, MICR_PROPERTY_SERIAL_NUMBER))
		{
			return;
		}

		iEnd = strData.lastIndexOf(">");
		iStart = strData.lastIndexOf(">", iEnd-1) + 1;
		if (!checkValue(strData, iStart, iEnd, MICR_PROPERTY_TRANSIT_NUMBER))
		{
			return;
		}
	}	


	protected boolean checkValue(String strData, int iStart, int iEnd, int iProperty) {
		// Indices must form a forward range and iProperty must be 1 to 5; an empty value still
		// passes the caps and is stored as "".
		if (strData == null || 0 == strData.length())
		{
			return false;
		}
	
		if (iStart<0 || iEnd<0 || iEnd<iStart || iProperty<MICR_PROPERTY_AMOUNT || iProperty>MICR_PROPERTY_TRANSIT_NUMBER)
		{
			return false;
		}

		boolean bReturn = false;
	
		String strValue = strData.substring(iStart, iEnd).trim();
	
		// A separator inside the value means the expected delimiter was missing, so the field is
		// refused.
		String[] arrBreak = new String[] {"/", "#", "=", ">", "^"};
			
		for (int k = 0; k < arrBreak.length; k++)
		{
			if (strValue.indexOf(arrBreak[k]) >= 0)
			{
				return false;
			}
		}
		
		switch (iProperty)
		{
		case MICR_PROPERTY_AMOUNT:
			if (strValue.length() <= 16)
			{
				m_strAmount = strValue;
				bReturn = true;
			}
			break;
		
		case MICR_PROPERTY_ACCOUNT_NUMBER:
			if (strValue.length() <= 19)
			{
				m_strAccountNumber = strValue;
				bReturn = true;
			}
			break;
		
		case MICR_PROPERTY_BACK_NUMBER:
			// not decoded
			break;
		
		case MICR_PROPERTY_SERIAL_NUMBER:
			if (strValue.length() <= 20)
			{
				m_strSerialNumber = strValue;
				bReturn = true;
		
				int x = m_strSerialNumber.length();
				if (x > 3)
				{
					x = 3;
				}
				// The bank number is the first three characters of the serial, or all of it when
				// shorter.
				m_strBankNumber = m_strSerialNumber.substring(0, x);
			}
			break;
		
		case MICR_PROPERTY_TRANSIT_NUMBER:
			if (strValue.length() <= 12)
			{
				m_strTransitNumber = strValue;
				bReturn = true;
			}
			break;
		}
		
		return bReturn;
	}
}
