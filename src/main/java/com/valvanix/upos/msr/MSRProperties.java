package com.valvanix.upos.msr;

import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.msr.decode.MSRCardStruct;

/** Represents properties of Credit Card JavaPOS program. */
public class MSRProperties extends CommonProperties {
	/** Object stands for card data */
	private MSRCardStruct m_objCardStruct = null;
	/** ISO capability */
	private boolean m_bCapISO = false;
	/** JIS-I capability */
	private boolean m_bCapJISOne = false;
	/** JIS-II capability */
	private boolean m_bCapJISTwo = false;
	/** Sending Start/End sentinel to JavaPOS capability */
	private boolean m_bCapTransmitSentinels = false;
	/** Writable track */
	private int m_icapWritableTracks = 0;
	/** Encoding string's maximum length */
	private int m_iEncodingMaxLength = 0;
	/** Tracks to write */
	private int m_iTracksToWrite = 0;
	
	/** Decode data flag */
	private boolean m_bDecodeData = false;
	/** Error reporting type */
	private int m_iErrorReportingType = 0;
	/** Parse data */
	private boolean m_bParseDecodeData = false;
	/** Track to read */
	private int m_iTracksToRead = 7;
	/** Sending Start/End sentinel to JavaPOS flag */
	private boolean m_bTransmitSentinels = false;
	/**
	 * Sets card structure object.
	 */
	public void setCardStruct(MSRCardStruct cardData) {
		// Null clears the structure. After that the text getters return an empty string, the track
		// getters return an empty array, and the card setters do nothing.
		if (cardData == null) {
			m_objCardStruct = null;
		} else {
			// A clone is stored, so this object does not hold the caller's reference. Later
			// changes to the caller's structure are not read through here.
			m_objCardStruct = (MSRCardStruct) cardData.clone();
		}
	}
	/**
	 * Sets properties default values.
	 */
	public void reset() {
		// Base defaults are applied first. The explicit setDataEventEnabled(false) below is then
		// the last value set for that property.
		super.reset();
		
		setDataEventEnabled(false);
		// With the structure dropped, every card field getter returns an empty value until
		// setCardStruct is called again.
		m_objCardStruct = null;
		m_bCapISO		= false;
		m_bCapJISOne	= false;
		m_bCapJISTwo	= false;
		m_bCapTransmitSentinels = false;
		
		m_bDecodeData = false;
		m_iErrorReportingType 		 = 0;
		m_bParseDecodeData = false;
		// This matches the field initializer, so a reset instance reads the same as a newly built
		// one.
		m_iTracksToRead				 = 7;
		m_bTransmitSentinels = false;
		 
		// Zero means no track is writable, and encoding length and tracks to write fall back to
		// zero with it.
		m_icapWritableTracks = 0;
		m_iEncodingMaxLength = 0;
		m_iTracksToWrite = 0;
	}
	/**
	 * Returns if ISO capability is supported.
	 * @return true if ISO capability is supported, otherwise false.
	 */
	public boolean getCapISO() {
		return m_bCapISO;
	}
	
	/**
	 * Sets ISO capability.
	 * @param rovalue true if ISO capability is supported, otherwise false.
	 */
	public void setCapISO(boolean rovalue) {
		 m_bCapISO = rovalue;
		 return ;
	}
	
	/**
	 * Returns if JIS-I capability is supported.
	 * @return true if JIS-I capability is supported, otherwise false.
	 */
	public boolean getCapJISOne() {
		return m_bCapJISOne;
	}
	
	/**
	 * Sets JIS-I capability.
	 * @param rovalue true if JIS-I capability is supported, otherwise false.
	 */
	public void setCapJISOne(boolean rovalue) {
		 m_bCapJISOne = rovalue;			 
		 return ;
	}
	
	/**
	 * Returns if JIS-II capability is supported.
	 * @return true if JIS-II capability is supported, otherwise false.
	 */
	public boolean getCapJISTwo() {
		return m_bCapJISTwo;
	}
	
	/**
	 * Sets JIS-II capability.
	 * @param rovalue true if JIS-II capability is supported, otherwise false.
	 */
	public void setCapJISTwo(boolean rovalue) {
		 m_bCapJISTwo = rovalue;		 
		 return ;
	}
	
	/**
	 * Returns if Start/End sentinel send to JavaPOS is supported.
	 * @return true if Start/End sentinel send to JavaPOS is supported, otherwise false.
	 */
	public boolean getCapTransmitSentinels() {
		return m_bCapTransmitSentinels;
	}
	
	/**
	 * Sets Start/End sentinel send to JavaPOS capability.
	 * @param rovalue true if Start/End sentinel send to JavaPOS is supported, otherwise false.
	 */
	public void setCapTransmitSentinels(boolean rovalue) {
		 m_bCapTransmitSentinels = rovalue;		 
		 return ;
	}
	
	/**
	 * Sets tracks that can be written. 
	 * @param rotracks bitwise-OR'd track number constants, or zero.
	 */
	public void setCapWritableTracks(int rotracks) {
		 // No range check is made; zero means no writable track.
		 m_icapWritableTracks = rotracks;		 
		 return ;
	}
	
	/**
	 * Gets tracks that can be written. 
	 * @return bitwise-OR'd track number constants, or zero.
	 */
	public int getCapWritableTracks() {
		return m_icapWritableTracks;
	}
	
	/**
	 * Sets the number of characters in the largest string to be encoded.
	 * @param rolength the number of characters in the largest string to be encoded.
	 */
	public void setEncodingMaxLength(int rolength) {
		m_iEncodingMaxLength = rolength;			 
		 return ;
	}
	
	/**
	 * Returns the number of characters in the largest string to be encoded.
	 * @return the number of characters in the largest string to be encoded.
	 */
	public int getEncodingMaxLength() {
		return m_iEncodingMaxLength;
	}
	
	/**
	 * Set all tracks data to empty.
	 */
	public void resetTracks() {
		// Without a card structure this does nothing. Tracks are set to empty arrays, not null.
		// Tracks 3 and 4 have no discretionary field here, so only their data is cleared.
		if (m_objCardStruct != null) {
			m_objCardStruct.setTrack1Data(new byte[0]);
			m_objCardStruct.setTrack1DiscretionaryData(new byte[0]);
			
			m_objCardStruct.setTrack2Data(new byte[0]);
			m_objCardStruct.setTrack2DiscretionaryData(new byte[0]);

			m_objCardStruct.setTrack3Data(new byte[0]);

			m_objCardStruct.setTrack4Data(new byte[0]);
		}
	}
	
	/**
	 * Sets account number in card structure object.
	 * @param rovalue account number.
	 */
	public void setAccountNumber(String rovalue) {
		// This is ignored when no card structure is held. The value is not kept anywhere else, so
		// it is lost if a structure is set later. The other card field setters below follow the
		// same rule.
		if (m_objCardStruct != null) {
			m_objCardStruct.setAccountNumber(rovalue); 
		}
	}
	
	/**
	 * Sets expiration date in card structure object.
	 * @param rovalue expiration date.
	 */
	public void setExpirationDate(String rovalue) {
		if (m_objCardStruct != null) {
			m_objCardStruct.setExpirationDate(rovalue); 
		}
	}
	
	/**
	 * Sets first name in card structure object.
	 * @param rovalue first name.
	 */
	public void setFirstName(String rovalue) {
		if (m_objCardStruct != null) {
			m_objCardStruct.setFirstName(rovalue); 
		}
	}
	
	/** Sets middle initial in card structure object.
	 * 
	 * @param rovalue Middle initial.
	 */
	public void setMiddleInitial(String rovalue) {
		if (m_objCardStruct != null) {
			m_objCardStruct.setMiddleInitial(rovalue); 
		}	
	}
	
	/** Sets service code in card structure object.
	 * 
	 * @param rovalue Service code.
	 */
	public void setServiceCode(String rovalue) {
		if (m_objCardStruct != null) {
			m_objCardStruct.setServiceCode(rovalue); 
		}
	}
	
	/** Sets suffix in card structure object.
	 * 
	 * @param rovalue Suffix.
	 */
	public void setSuffix(String rovalue) {
		if (m_objCardStruct != null) {
			m_objCardStruct.setSuffix(rovalue); 
		}
	}
	
	/** Sets surname in card structure object.
	 * 
	 * @param rovalue Surname.
	 */
	public void setSurname(String rovalue) {
		if (m_objCardStruct != null) {
			m_objCardStruct.setSurname(rovalue); 
		}
	}
	
	/** Sets title in card structure object.
	 * 
	 * @param rovalue Title.
	 */
	public void setTitle(String rovalue) {
		if (m_objCardStruct != null) {
			m_objCardStruct.setTitle(rovalue); 
		}
	}
	
	/**
	 * Returns account number from card structure object.
	 * @return account number.
	 */
	public String getAccountNumber() {
		// Returns an empty string, not null, when no card structure is held; otherwise it returns
		// whatever the structure holds. The other text getters below follow the same rule.
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getAccountNumber();
		}
		return rvalue;
	}
	
	/**
	 * Gets property <i>DecodeData</i>.
	 * @return the <i>DecodeData</i> property value.
	 */
	public boolean getDecodeData() {
		return m_bDecodeData;
	}
	
	/**
	 * Sets property <i>DecodeData</i>.
	 * @param rovalue a new property value.
	 */
	public void setDecodeData(boolean rovalue) {
		 m_bDecodeData = rovalue;	 
		 return ;
	}
	
	/**
	 * Gets property <i>ErrorReportingType</i>.
	 * @return the <i>ErrorReportingType</i> property value.
	 */
	public int getErrorReportingType() {
		return m_iErrorReportingType;
	}
	
	/**
	 * Sets property <i>ErrorReportingType</i>.
	 * @param rovalue a new property value.
	 */
	public void setErrorReportingType(int rovalue) {
		m_iErrorReportingType = rovalue;
		return ;
	}

	/** Returns expiration date from card structure object.
	 * 
	 * @return Expiration date.
	 */
	public String getExpirationDate() {
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getExpirationDate();
		}
		return rvalue;
	}
	
	/** Gets first name from card structure object.
	 * 
	 * @return First name.
	 */
	public String getFirstName() {
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getFirstName();
		}
		return rvalue;
	}
	
	/** Gets middle initial from card structure object.
	 * 
	 * @return Middle initial.
	 */
	public String getMiddleInitial() {
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getMiddleInitial();
		}
		return rvalue;
	}
	
	/**
	 * Gets property <i>ParseDecodeData</i>.
	 * @return the <i>ParseDecodeData</i> property value.
	 */
	public boolean getParseDecodeData() {
		return m_bParseDecodeData;
	}
	
	/**
	 * Sets property <i>ParseDecodeData</i>.
	 * @param rovalue a new property value.
	 */
	public void setParseDecodeData(boolean rovalue) {
		 m_bParseDecodeData = rovalue;		 
		 return ;
	}

	/** Gets service code from card structure object.
	 * 
	 * @return Service code.
	 */
	public String getServiceCode() {
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getServiceCode();
		}
		return rvalue;
	}
	
	/** Gets suffix from card structure object.
	 * 
	 * @return Suffix.
	 */
	public String getSuffix() {
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getSuffix();
		}
		return rvalue;
	}
	
	/** Gets surname from card structure object.
	 * 
	 * @return Surname.
	 */
	public String getSurname() {
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getSurname();
		}
		return rvalue;
	}
	
	/** Gets title from card structure object.
	 * 
	 * @return Title.
	 */
	public String getTitle() {
		String rvalue = "";
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getTitle();
		}
		return rvalue;
	}

	/** Gets track 1 data from card structure object.
	 * 
	 * @return Track 1 data.
	 */
	public byte[] getTrack1Data() {
		// Returns a new empty array when no card structure is held, so callers can read its length
		// without a null check. The other track getters follow the same rule.
		byte[] rvalue = new byte[0];
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getTrack1Data();
		}		
		return rvalue;
	}
	
	/** Gets track 1 discretionary data from card structure object.
	 * 
	 * @return Track 1 discretionary data.
	 */
	public byte[] getTrack1DiscretionaryData() {
		byte[] rvalue = new byte[0];
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getTrack1DiscretionaryData();
		}
		return rvalue;
	}
	
	/** Gets track 2 data from card structure object.
	 * 
	 * @return Track 2 data.
	 */
	public byte[] getTrack2Data() {
		byte[] rvalue = new byte[0];
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getTrack2Data();
		}
		return rvalue;
	}
	
	/** Gets track 2 discretionary data from card structure object.
	 * 
	 * @return Track 2 discretionary data.
	 */
	public byte[] getTrack2DiscretionaryData() {
		byte[] rvalue = new byte[0];
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getTrack2DiscretionaryData();
		}
		return rvalue;
	}
	
	/** Gets track 3 data from card structure object.
	 * 
	 * @return Track 3 data.
	 */
	public byte[] getTrack3Data() {
		byte[] rvalue = new byte[0];
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getTrack3Data();
		}		
		return rvalue;
	}
	
	/** Gets track 4 data from card structure object.
	 * 
	 * @return Track 4 data.
	 */
	public byte[] getTrack4Data() {
		byte[] rvalue = new byte[0];
		
		if (m_objCardStruct != null) {
			rvalue = m_objCardStruct.getTrack4Data();
		}
		return rvalue;
	}
	
	/**
	 * Gets property <i>TracksToRead</i>.
	 * @return the <i>TracksToRead</i> property value.
	 */
	public int getTracksToRead() {
		return m_iTracksToRead;
	}

	/**
	 * Sets property <i>TracksToRead</i>.
	 * @param rovalue a new property value.
	 */
	public void setTracksToRead(int rovalue) {
		// Stored as given, with no range check.
		m_iTracksToRead = rovalue;
		return ;
	}

	/** Gets tracks to write.
	 * 
	 * @return Tracks to write.
	 */
	public int getTracksToWrite() {
		return m_iTracksToWrite;
	}

	/** Sets tracks to write.
	 * 
	 * @param rovalue Tracks to write.
	 */
	public void setTracksToWrite(int rovalue) {
		// Stored as given, with no check against the writable tracks capability.
		m_iTracksToWrite = rovalue;
		return ;
	}
	
	/**
	 * Gets property <i>TransmitSentinels</i>.
	 * @return the property value.
	 */
	public boolean getTransmitSentinels() {
		return m_bTransmitSentinels;
	}
	
	/**
	 * Sets property <i>TransmitSentinels</i>.
	 * @param rovalue a new property value.
	 */
	public void setTransmitSentinels(boolean rovalue) {
		m_bTransmitSentinels = rovalue;
		return ;
	}
}
