package com.valvanix.upos.msr;

/** Represents Credit Card services settings. */
public class MSRSettingsStruct {
	/** Track1 start sentinel */
	private char m_cStartSentinel1 = 0;
	/** Track-2 start sentinel */
	private char m_cStartSentinel2 = 0;
	/** Track-3 start sentinel */
	private char m_cStartSentinel3 = 0;
	/** Track-4 start sentinel */
	private char m_cStartSentinel4 = 0;
	/** Track-1 end sentinel */
	private char m_cEndSentinel1 = 0;
	/** Track-2 end sentinel */
	private char m_cEndSentinel2 = 0;
	/** Track-3 end sentinel */
	private char m_cEndSentinel3 = 0;
	/** Track-4 end sentinel */
	private char m_cEndSentinel4 = 0;
	/** JIS-II capability */
	private boolean m_bCapJIS2 = false;
	/** General footer */
	private char m_cGeneralFooter = 0;
	/** Character interval timeout */
	private short m_sCharIntervalTimeout = 100;
	/** Thread stop timeout */
	private long m_lThreadStopTimeout = 5000;
	/** Shift support */
	private boolean m_bUseShift = true;
	/** Keyboard type */
	private int m_iKeyboardType = MSRServiceConst.KBTYPE_101;
	/**
	 * Sets Start Sentinel1 .
	 * 
	 * @param cSentinel Start Sentinel1.
	 */
	public void setStartSentinel1(char cSentinel) {
		// Every sentinel starts as char 0 until its setter is called.
		m_cStartSentinel1 = cSentinel;
	}
	/**
	 * Sets Start Sentinel2 .
	 * 
	 * @param cSentinel Start Sentinel2.
	 */
	public void setStartSentinel2(char cSentinel) {
		m_cStartSentinel2 = cSentinel;
	}
	
	/**
	 * Sets Start Sentinel3.
	 * 
	 * @param cSentinel Start Sentinel3.
	 */
	public void setStartSentinel3(char cSentinel) {
		m_cStartSentinel3 = cSentinel;
	}
	
	/**
	 * Sets Start Sentinel4.
	 * 
	 * @param cSentinel Start Sentinel4.
	 */
	public void setStartSentinel4(char cSentinel) {
		m_cStartSentinel4 = cSentinel;
	}
	
	/**
	 * Sets End Sentinel1 .
	 * 
	 * @param cSentinel End Sentinel1.
	 */
	public void setEndSentinel1(char cSentinel) {
		m_cEndSentinel1 = cSentinel;
	}
	/**
	 * Sets End Sentinel2 .
	 * 
	 * @param cSentinel End Sentinel2.
	 */
	public void setEndSentinel2(char cSentinel) {
		m_cEndSentinel2 = cSentinel;
	}
	
	/**
	 * Sets End Sentinel3.
	 * 
	 * @param cSentinel End Sentinel3.
	 */
	public void setEndSentinel3(char cSentinel) {
		m_cEndSentinel3 = cSentinel;
	}
	
	/**
	 * Sets End Sentinel4.
	 * 
	 * @param cSentinel End Sentinel4.
	 */
	public void setEndSentinel4(char cSentinel) {
		m_cEndSentinel4 = cSentinel;
	}
	
	/**
	 * Get Start Sentinel.
	 * 
	 * @param iIndex Track number.
	 * @return Sentinel character.
	 */
	public char getStartSentinel(int iIndex) {
		// Track numbers run from 1 to 4. Any other index returns char 0, the same as a sentinel
		// that was never set, so a caller cannot tell the two cases apart.
		char cSentinel = 0;
		
		switch (iIndex) {
		case 1:
			cSentinel = m_cStartSentinel1;
			break;
			
		case 2:
			cSentinel = m_cStartSentinel2;
			break;
			
		case 3:
			cSentinel = m_cStartSentinel3;
			break;
			
		case 4:
			cSentinel = m_cStartSentinel4;
			break;
		}
		
		return cSentinel;
	}

	/**
	 * Get End Sentinel.
	 * 
	 * @param iIndex Track number.
	 * @return Sentinel character.
	 */
	public char getEndSentinel(int iIndex) {
		// As with start sentinels, an index outside 1 to 4 returns char 0, which cannot be told
		// apart from an unset end sentinel.
		char cSentinel = 0;
		
		switch (iIndex) {
		case 1:
			cSentinel = m_cEndSentinel1;
			break;
			
		case 2:
			cSentinel = m_cEndSentinel2;
			break;
			
		case 3:
			cSentinel = m_cEndSentinel3;
			break;
			
		case 4:
			cSentinel = m_cEndSentinel4;
			break;
		}
		
		return cSentinel;
	}

	/**
	 * Sets general end sentinel.
	 * 
	 * @param cSentinel End sentinel value.
	 */
	public void setGeneralFooter(char cSentinel) {
		// Kept apart from the per-track end sentinels; it starts as char 0 until set.
		m_cGeneralFooter = cSentinel;
	}
	
	/**
	 * Gets general end sentinel.
	 * 
	 * @return End sentinel value.
	 */
	public char getGeneralFooter() {
		return m_cGeneralFooter;
	}
	
	/**
	 * Sets character interval timeout in milisecond.
	 * 
	 * @param sInterval Interval timeout in milisecond.
	 */
	public void setCharIntervalTimeout(short sInterval) {
		// Stored as a short, so the longest interval is 32767 ms. The default is 100 ms, and no
		// range check is made.
		m_sCharIntervalTimeout = sInterval;
	}
	
	/**
	 * Gets character interval timeout.
	 * 
	 * @return Interval timeout.
	 */
	public short getCharIntervalTimeout() {
		return m_sCharIntervalTimeout;
	}
	
	/**
	 * Sets thread stop timeout in milisecond.
	 * 
	 * @param lTimeout Timeout value.
	 */
	public void setThreadStopTimeout(long lTimeout) {
		// The default is 5000 ms. Any long is accepted, including zero or negative values.
		m_lThreadStopTimeout = lTimeout;
	}
	
	/**
	 * Gets thread stop timeout.
	 * 
	 * @return Timeout value.
	 */
	public long getThreadStopTimeout() {
		return m_lThreadStopTimeout;
	}

	/**
	 * Sets shift supported. 
	 * 
	 * @param bSet TRUE for setting shift supported.
	 */
	public void setUseShift(boolean bSet) {
		// Shift support is on by default.
		m_bUseShift = bSet;
	}
	
	/**
	 * Gets shift supported settings.
	 * 
	 * @return True for shift supported.
	 */
	public boolean getUseShift() {
		return m_bUseShift;
	}
	/**
	 * Sets keyboard type.
	 * 
	 * @param iKBType Keyboard type.
	 */
	public void setKeyboardType(int iKBType) {
		// Any int is accepted; nothing here checks it against the KBTYPE constants. The default is
		// KBTYPE_101.
		m_iKeyboardType = iKBType;
	}
	/**
	 * Gets keyboard type.
	 * 
	 * @return Keyboard type.
	 */
	public int getKeyboardType() {
		return m_iKeyboardType;
	}

}
