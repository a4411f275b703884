package com.valvanix.upos.msr.io;

/**
 * <P> The class defining MSR information to transmit exchanges between setting class and MSRIOProcessor class.</P>
 * <P> It includes parameters of driver setting related to MSR.</P>
 */
public class MSRIOControlInfo {
	/** Capable of reading JIS Type II. */
	protected boolean m_bCapJIS2 = false;
	/** Header sentinel code. */
	protected char[] m_acHeaderSentinels = new char[4];
	/** Tail sentinel code. */
	protected char[] m_acFooterSentinels = new char[4];
	/** MSR General Footer Code. */
	protected char m_cGeneralFooter = 0;
	/** Time-out value. */
	protected short m_sCharIntervalTimeout = 100;
	/** Timeout value when stopping the MSR thread. */
	protected long m_lThreadStopTimeout = -1;
	/** KEY_LEFT_SHIFT flag. */
	protected boolean m_bUseShift = true;
	/** Keyboard type. */
	protected int m_iKeyboardType = 101;

	/**
	 * Sets whether it is capable to read JIS Type II.
	 * @param bCapJIS2 True if it is capable to read JIS Type II, false if not.
	 */
	public void setCapJIS2(boolean bCapJIS2) {
		m_bCapJIS2 = bCapJIS2;
	}

	/**
	 * Returns whether it is capable to read JIS Type II.
	 * @return True if it is capable to read JIS Type II, false if not.
	 */
	public boolean getCapJIS2() {
		return m_bCapJIS2;
	}

	/**
	 * Sets header sentinel and tail sentinel.
	 * @param acSentinel header sentinel.
	 * @param acFooterSentinel tail sentinel.
	 * @throws MSRIOException Problem with the arguments.
	 */
	public void setSentinels(char[] acSentinel, char[] acFooterSentinel)
		throws MSRIOException {
		// Arguments test.
		if ((acSentinel == null) || (acFooterSentinel == null)
			|| (acSentinel.length != 4) || (acFooterSentinel.length != 4)) {
			// acSentinel or acFooterSentinel in not correct.
			// - acSentinel or acFooterSentinel is null.
			// - Length of acSentinel or acFooterSentinel is not 4.
			throw new MSRIOException(
				5,
				0,
				MSRIOErrorStringConst.ERROR_STR_BADPARAM);
		}

		// Make room for the four sentinels if the arrays are missing or short.
		if ((m_acHeaderSentinels == null) || (m_acHeaderSentinels.length < 4)) {
			m_acHeaderSentinels = new char[4];
		}
		if ((m_acFooterSentinels == null) || (m_acFooterSentinels.length < 4)) {
			m_acFooterSentinels = new char[4];
		}

		// Parameters test.
		for (int iCount = 0; iCount < 4; iCount++) {
			if ((acSentinel[iCount] == 0) || (acFooterSentinel[iCount] == 0)) {
				// Potentially there are a certain parameter that is 0.
				if ((acSentinel[iCount] != 0) || (acFooterSentinel[iCount] != 0)) {
					// Only one argument is 0 in the head sentinel parameter, and the tail sentinel parameters.
					throw new MSRIOException(
						5,
						0,
						MSRIOErrorStringConst.ERROR_STR_BADPARAM);
				}
			} else {
				m_acHeaderSentinels[iCount] = acSentinel[iCount];
				m_acFooterSentinels[iCount] = acFooterSentinel[iCount];
			}
		}

	}

	/**
	 * Returns header sentinel.
	 * @return char array of header sentinel codes. Returns an array of four 0 codes if header sentinel code is not spcified.
	 */
	public char[] getHeaderSentinelArray() {
		return m_acHeaderSentinels;
	}

	/**
	 * Returns tail sentinel.
	 * @return char array of tail sentinel codes. Returns an array of four 0 codes if header sentinel code is not spcified.
	 */
	public char[] getFooterSentinelArray() {
		return m_acFooterSentinels;
	}

	/**
	 * Sets MSR General Footer code.
	 * @param cGeneralFooter MSR General Footer code.
	 */
	public void setGeneralFooter(char cGeneralFooter) {
		m_cGeneralFooter = cGeneralFooter;
	}

	/**
	 * Returns MSR General Footer code.
	 * @return MSR General Footer code.
	 */
	public char getGeneralFooter() {
		return m_cGeneralFooter;
	}

	/**
	 * Sets the character interval timeout value.
	 * @param sTimeout timeout value.
	 */
	public void setCharIntervalTimeout(short sTimeout) {
		m_sCharIntervalTimeout = sTimeout;
	}

	/**
	 * Sets the timeout value when stopping the Hook driver thread.
	 * @param lTimeout Timeout value.
	 */
	public void setTreeadStopTimeout(long lTimeout) {
		m_lThreadStopTimeout = lTimeout;
	}

	/**
	 * Returns the timeout value when stopping the Hook driver thread.
	 * @return Timeout value.
	 */
	public long getThreadStopTimeout() {
		return m_lThreadStopTimeout;
	}

	/**
	 * Sets whether to use KEY_LEFT_SHIFT.
	 * @param b True if use KEY_LEFT_SHIFT, false if not.
	 */
	public void setUseShift(boolean b) {
		m_bUseShift = b;
	}

	/**
	 * Sets the keyboard type.
	 * @param i keyboard type.
	 */
	public void setKeyboardType(int i) {
		m_iKeyboardType = i;
	}

	/**
	 * Creates a MSRSentinelStruct class instance.
	 * @return A MSRSentinelStruct class instance.
	 */
	public MSRSentinelStruct createMSRSentinelStruct() {
		MSRSentinelStruct msrss = new MSRSentinelStruct();
		short sTrackInfo = 0;

		// Headder Sentinel 1
		msrss.setStartSentinel1(m_acHeaderSentinels[0]);
		msrss.setEndSentinel1(m_acFooterSentinels[0]);
		if (m_acHeaderSentinels[0] != 0) {
			sTrackInfo |= 0x01;
		}

		// Headder Sentinel 2
		msrss.setStartSentinel2(m_acHeaderSentinels[1]);
		msrss.setEndSentinel2(m_acFooterSentinels[1]);
		if (m_acHeaderSentinels[1] != 0) {
			sTrackInfo |= 0x02;
		}

		// Headder Sentinel 3
		msrss.setStartSentinel3(m_acHeaderSentinels[2]);
		msrss.setEndSentinel3(m_acFooterSentinels[2]);
		if (m_acHeaderSentinels[2] != 0) {
			sTrackInfo |= 0x04;
		}

		// Headder Sentinel 4
		msrss.setStartSentinel4(m_acHeaderSentinels[3]);
		msrss.setEndSentinel4(m_acFooterSentinels[3]);

		// JIS Tyep II
		if (m_bCapJIS2) {
			sTrackInfo |= 0x08;
		}

		// Timeout
		msrss.setTimeout(m_sCharIntervalTimeout);

		// GeneralFooter Sentinel
		msrss.setGeneralFooter(m_cGeneralFooter);
		if (m_cGeneralFooter != 0) {
			// general footter sentinel
			sTrackInfo |= 0x10;
		}

		// Japanese keyboard
		if (m_iKeyboardType == 106) {
			sTrackInfo |= 0x20;
		}

		// KEY_LEFT_SHIFT
		if (m_bUseShift) {
			sTrackInfo |= 0x40;
		}

		// TrackInfo
		msrss.setTrackInfo(sTrackInfo);

		return msrss;
	}
}
