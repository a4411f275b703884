/*
 * Parses one line of MICR text into transit, EPC, bank, serial, account and amount fields, plus a
 * check type. decodeData clears the previous result, normalizes the text and splits it at the last
 * 't'. It then runs transit analysis, account analysis, serial-number reconciliation, separator
 * removal and an optional check-digit test, in that order. All steps share the protected fields.
 * Transit analysis must run first because it sets m_iCheckType and m_bMoneyOrder, which the
 * account steps read. The getters return whatever the most recent decode left behind.
 */
package com.valvanix.upos.micr.decode;

import java.util.StringTokenizer;

/**
 * Public methods are synchronized. The protected helpers mutate shared fields and are reached here
 * only from decodeData, while its lock is held.
 */
public class MICRDecoder_11116 implements BaseMICRDataDecoder {
	protected String m_strRawData = "";
	protected String m_strAccountNumber = "";
	protected String m_strAmount = "";
	protected String m_strBankNumber = "";
	protected String m_strEPC = "";
	protected String m_strSerialNumber = "";
	protected String m_strTransitNumber = "";
	/**
	 * Holds 99 until transit analysis sets it. It becomes 1 when the transit part yields no serial
	 * of three or more digits, and 2 when it does.
	 */
	protected int m_iCheckType = 99;
	/**
	 * Only the initializer and reset assign this, both with 99.
	 */
	protected int m_iCountryCode = 99;
	/**
	 * Not cleared by reset, so a value set through setDigitEnable carries over to every later
	 * decode.
	 */
	protected int m_iDigitSetting = 0;
	protected boolean m_bMoneyOrder = false;
	/**
	 * Set when the serial came from the text right of the last 'o'. It tells checkSerialNumber to
	 * keep only the first space-separated token of at least three characters.
	 */
	protected boolean m_bSerialParse = false;
	protected String m_strAccountLeft = "";
	protected String m_strAccountRight = "";
	/**
	 * The whole text after the last 't'. checkSerialNumber falls back to it as the account when
	 * the check type is 2 and no account was found.
	 */
	protected String m_strAccountField = "";
	/**
	 * When true, findSerialNumberSpecial has already settled serial and account, so
	 * checkSerialNumber is skipped.
	 */
	protected boolean m_bSpecial = false;

	public synchronized void decodeData(String mICRData)
			throws MICRDecoderException {
		int iIndex;
		String strLastT;
		String strT1;

		// Runs before validation, so a rejected input still leaves every result field empty.
		reset();
		if ((mICRData == null) || mICRData.equals("")) { // null or blank
			throw new MICRDecoderException(2);
		}

		strT1 = "";
		strLastT = "";
		// Lowercasing lets uppercase markers match the 't', 'o' and 'a' searches below. Every 'd'
		// becomes '-' and is later stripped like any dash.
		mICRData = mICRData.toLowerCase().replace('d', '-');
		m_strRawData = mICRData.toString();
		iIndex = mICRData.indexOf('?');
		if (iIndex != -1) {
			throw new MICRDecoderException(3);
		}

		iIndex = -1;
		// Splitting at the last 't' puts every transit marker in strT1. For example, "t123456780t
		// 1234567o" gives "t123456780t" and " 1234567o".
		iIndex = mICRData.lastIndexOf("t");
		if (iIndex != -1) {
			strT1 = mICRData.substring(0, iIndex + 1);
			strLastT = mICRData.substring(iIndex + 1);
		} else {
			strLastT = mICRData.toString();
		}
		analyzeTransitField(strT1);
		analyzeAccountField(strLastT);
		// Trimming comes before checkSerialNumber. Inner spaces and dashes survive until after it,
		// because its token splitting depends on them.
		m_strAccountNumber = m_strAccountNumber.trim();
		m_strAmount = m_strAmount.trim();
		m_strBankNumber = m_strBankNumber.trim();
		m_strEPC = m_strEPC.trim();
		m_strSerialNumber = m_strSerialNumber.trim();
		m_strTransitNumber = m_strTransitNumber.trim();
		if (!m_bSpecial) {
			checkSerialNumber();
		}
		m_strAccountNumber = deleteChar(m_strAccountNumber, ' ');
		m_strAmount = deleteChar(m_strAmount, ' ');
		m_strBankNumber = deleteChar(m_strBankNumber, ' ');
		m_strEPC = deleteChar(m_strEPC, ' ');
		m_strSerialNumber = deleteChar(m_strSerialNumber, ' ');
		m_strTransitNumber = deleteChar(m_strTransitNumber, ' ');
		m_strAccountNumber = deleteChar(m_strAccountNumber, '-');
		m_strAmount = deleteChar(m_strAmount, '-');
		m_strBankNumber = deleteChar(m_strBankNumber, '-');
		m_strEPC = deleteChar(m_strEPC, '-');
		m_strSerialNumber = deleteChar(m_strSerialNumber, '-');
		m_strTransitNumber = deleteChar(m_strTransitNumber, '-');
		// Runs after every field is assigned, so a check-digit exception still leaves the decoded
		// fields readable.
		checkDigit();
	}

	/**
	 * Accepts only 3 and stores nothing. Any other value raises error code 2.
	 */
	public synchronized void setSetting(int iSetting)
			throws MICRDecoderException {
		if (iSetting != 3) {
			throw new MICRDecoderException(2);
		} else {
			return;
		}
	}

	public synchronized void setDigitEnable(int iTransit)
			throws MICRDecoderException {
		// Masking with -2 keeps every bit except the lowest, so only 0 and 1 pass.
		if ((iTransit & -2) != 0) {
			throw new MICRDecoderException(2);
		} else {
			m_iDigitSetting = iTransit;
			return;
		}
	}

	public synchronized String getRawData() {
		return m_strRawData;
	}

	public synchronized String getAccountNumber() {
		return m_strAccountNumber;
	}

	public synchronized String getAmount() {
		return m_strAmount;
	}

	public synchronized String getBankNumber() {
		return m_strBankNumber;
	}

	public synchronized String getEPC() {
		return m_strEPC;
	}

	public synchronized String getSerialNumber() {
		return m_strSerialNumber;
	}

	public synchronized String getTransitNumber() {
		return m_strTransitNumber;
	}

	public synchronized int getCheckType() {
		return m_iCheckType;
	}

	public synchronized int getCountryCode() {
		return m_iCountryCode;
	}

	protected void reset() {
		m_strRawData = "";
		m_strAccountNumber = "";
		m_strAmount = "";
		m_strBankNumber = "";
		m_strEPC = "";
		m_strSerialNumber = "";
		m_strTransitNumber = "";
		m_iCheckType = 99;
		m_iCountryCode = 99;
		m_bMoneyOrder = false;
		m_bSerialParse = false;
		m_strAccountLeft = "";
		m_strAccountRight = "";
		m_strAccountField = "";
		m_bSpecial = false;
	}

	protected void analyzeTransitField(String strTransitField) {
		int iIndex;
		String strLeft;
		String strFormatTransit;

		if ((strTransitField == null) || strTransitField.equals("")) { // null
			return;
		} else {
			int iEPC;
			iIndex = 0;

			// Get transit number
			m_strTransitNumber = getControlCodeMid(strTransitField, "t");
			iIndex = 0;
			strLeft = null;
			// Get EPC
			strLeft = getControlCodeLeft(strTransitField, "t");
			// A single digit before the first 't' is taken as the EPC. Several digits stand in for
			// a transit number that was missing between markers.
			iEPC = getNumLength(strLeft);
			if (iEPC == 1) {
				m_strEPC = strLeft;
			} else if ((iEPC > 1) && m_strTransitNumber.equals("")) {
				m_strTransitNumber = strLeft;
			}
			strFormatTransit = m_strTransitNumber.toString();
			String strValue = "0800";

			strFormatTransit.trim();
			strFormatTransit = deleteChar(strFormatTransit, ' ');
			strFormatTransit = deleteChar(strFormatTransit, '-');
			// money order checking
			if (strFormatTransit.length() >= 8) {
				m_strBankNumber = strFormatTransit.substring(4, 8);
				if (strValue.equals(m_strBankNumber)) {
					m_strTransitNumber = strFormatTransit;
					m_bMoneyOrder = true;
					return;
				}
			}
			// Get serial number
			m_strSerialNumber = getControlCodeMid(strTransitField, "o");
			if (m_strSerialNumber.equals("")) {
				m_strSerialNumber = getControlCodeLeft(strTransitField, "o");
			}
			// A serial needs at least three digits here. Its presence decides the check type,
			// which later stops the account analysis from picking a second serial.
			if (getNumLength(m_strSerialNumber) < 3) {
				m_strSerialNumber = new String("");
				m_iCheckType = 1;
			} else {
				m_iCheckType = 2;
			}
			return;
		}
	}

	protected void analyzeAccountField(String strAccountField) {
		if ((strAccountField == null) || strAccountField.equals("")) { // null
																		// or
																		// blank
			return;
		}

		String strField = strAccountField.toString();
		if (m_bMoneyOrder) {
			// For a money order, the serial is the last a/o/t-delimited piece left of the first
			// 'o'. The amount and account stay empty.
			m_strSerialNumber = getControlCodeLeft(strField, "o");
			return;
		}

		// get amount
		m_strAmount = getControlCodeMid(strField, "a");
		// Cuts out the amount together with both 'a' markers. For "a00001250a 1234o" the amount is
		// "00001250" and strField becomes " 1234o". The +2 counts the two markers.
		if (!m_strAmount.equals("")) {
			String strTemp = strField.substring(0, strField.indexOf('a'));
			strField = strTemp
					+ strField.substring(strTemp.length()
							+ m_strAmount.length() + 2);
		}

		String strLeft = "";
		String strMid = "";
		String strRight = "";

		// left one
		strLeft = getControlCodeLeft(strField, "o");
		// mid one
		strMid = getControlCodeMid(strField, "o");
		// most right one
		strRight = getControlCodeRight(strField, "o");

		m_strAccountLeft = strLeft;
		m_strAccountRight = strRight;
		m_strAccountField = strAccountField;
		// The choice goes by digit presence. Text between two 'o' markers wins as the account.
		// Otherwise the text left of the first 'o' is used, and otherwise the text right of the
		// last 'o'. A field with no 'o' at all leaves the account empty.
		if (getNumLength(strMid) != 0) {
			m_strAccountNumber = strMid;
			if (m_iCheckType != 2) {
				if (getNumLength(strLeft) != 0) {
					m_strSerialNumber = strLeft;
				} else {
					m_strSerialNumber = strRight;
					m_bSerialParse = true;
				}
			}
		} else if (getNumLength(strLeft) != 0) {
			m_strAccountNumber = strLeft;
			if (m_iCheckType != 2) {
				m_strSerialNumber = strRight;
				// With the account left of 'o' and the serial right of it, the special rules
				// decide whether the pieces must be split or swapped.
				findSerialNumberSpecial();
			}
		} else {
			m_strAccountNumber = strRight;
		}
		return;
	}

	protected void checkSerialNumber() {
		int iSerialAccount;
		int iAccount;

		if (m_bMoneyOrder) {
			return;
		}

		iSerialAccount = 0;
		iAccount = 0;

		// if serial number is short
		if (getNumLength(m_strSerialNumber) < 3) {
			m_strSerialNumber = "";
		}

		if (!m_strAccountNumber.equals("") || (m_iCheckType == 2)) { // not null

			// if space
			if (m_bSerialParse) {
				StringTokenizer st = null;
				st = new StringTokenizer(m_strSerialNumber, " ");
				while (st.hasMoreTokens()) {
					m_strSerialNumber = st.nextToken();
					if (m_strSerialNumber.length() >= 3) {
						break;
					}
					m_strSerialNumber = "";
				}
			}

			// serial number is null
			if (m_strSerialNumber.equals("")) {
				if (!m_strAccountNumber.equals("")) {
					findSerialNumber();
				}
			} else {
				if (m_iCheckType != 2) {
					iSerialAccount = m_strSerialNumber.length();
					iAccount = m_strAccountNumber.length();
					// Only removes the serial when at least six characters of account would
					// remain. For example, account "0123456789" and serial "0123" become "456789".
					if ((iAccount - iSerialAccount) >= 6) {
						if (m_strAccountNumber.startsWith(m_strSerialNumber))
							m_strAccountNumber = m_strAccountNumber
									.substring(iSerialAccount);
						else if (m_strAccountNumber.endsWith(m_strSerialNumber))
							m_strAccountNumber = m_strAccountNumber.substring(
									0, iAccount - iSerialAccount);
					}
				}
			}
		}
		if ((m_iCheckType == 2) && m_strAccountNumber.equals("")) {
			m_strAccountNumber = m_strAccountField;
		}
	}

	/**
	 * Counts ASCII digits only. Spaces, dashes and markers are ignored, so " 12-3" gives 3.
	 */
	protected int getNumLength(String strValue) {
		int iNumber = 0;
		int iCount = 0;
		char cTemp;

		iNumber = 0;
		iCount = 0;
		iCount = strValue.length();
		for (int i = 0; i < iCount; i++) {
			cTemp = strValue.charAt(i);
			if ((cTemp >= '0') && (cTemp <= '9')) {
				iNumber++;
			}
		}
		return iNumber;
	}

	/**
	 * Takes the text before the first match of strMid and returns its last piece split on 'a', 'o'
	 * and 't'. If that prefix holds nothing but those letters, it comes back unchanged.
	 */
	protected String getControlCodeLeft(String strInput, String strMid) {
		int iStart;
		String strResult;

		iStart = 0;
		strResult = "";
		iStart = strInput.indexOf(strMid);

		// Get string that located in the left side of first symbol
		if (iStart != -1) {
			strResult = strInput.substring(0, iStart);
			StringTokenizer st = null;
			st = new StringTokenizer(strResult, "aot"); // allocate tokenizer
			while (st.hasMoreTokens()) {
				strResult = st.nextToken();
			}
			return strResult;
		} else {
			return strResult;
		}
	}

	/**
	 * Mirror of getControlCodeLeft. It returns the first a/o/t-separated piece after the last
	 * match, or empty when there is no match.
	 */
	protected String getControlCodeRight(String strInput, String strMid) {
		int iStart;
		String strResult;

		iStart = 0;
		strResult = "";
		iStart = strInput.lastIndexOf(strMid);

		// Get string that located in the right side of last symbol
		if (iStart != -1) {
			strResult = strInput.substring(iStart + 1);
			StringTokenizer st = null;
			st = new StringTokenizer(strResult, "aot"); // allocate tokenizer
			if (st.hasMoreTokens()) {
				strResult = st.nextToken();
			}
			return strResult;
		} else {
			return strResult;
		}
	}

	/**
	 * The +1 offsets assume a one-character marker, as every caller passes. With only one
	 * occurrence the result is empty.
	 */
	protected String getControlCodeMid(String strInput, String strMid) {
		int iFirstStart;
		int iLastStart;
		String strResult;

		iFirstStart = -1;
		iLastStart = -1;
		strResult = "";
		iFirstStart = strInput.indexOf(strMid);

		// Get string that is in the middle of two same symbes
		if (iFirstStart != -1) {
			iLastStart = strInput.indexOf(strMid, iFirstStart + 1);
			if (iLastStart != -1) {
				strResult = strInput.substring(iFirstStart + 1, iLastStart);
			}
		}
		return strResult;
	}

	// Delete specific char in string
	protected String deleteChar(String strInput, char strDelete) {

		StringBuffer strBuffer = null;
		StringTokenizer st = null;

		strBuffer = new StringBuffer();
		// Each occurrence of the character acts as a tokenizer delimiter and is dropped, so
		// "12-34-5" with '-' gives "12345".
		st = new StringTokenizer(strInput, String.valueOf(strDelete));
		while (st.hasMoreTokens()) {
			strBuffer.append(st.nextToken());
		}
		return strBuffer.toString();
	}

	protected void findSerialNumber() {
		StringTokenizer st;
		int iOutLength; // length of whole field
		String strTemp = null;
		int iTempLength;
		int iNumToalLength = 0;

		iOutLength = 0;
		iTempLength = 0;
		iNumToalLength = 0;
		iOutLength = m_strAccountNumber.length();
		iNumToalLength = getNumLength(m_strAccountNumber);

		st = null;
		// Splits the account on spaces and dashes. A leading or trailing token becomes the serial
		// only if it has at least three characters and at least six digits stay in the account.
		// For example, "0456 12345678" gives serial "0456" and account "12345678".
		st = new StringTokenizer(m_strAccountNumber, " -");
		if (st.countTokens() == 1) {
			// the field only contains a number
		} else {
			strTemp = st.nextToken();
			iTempLength = strTemp.length();
			if ((iTempLength >= 3) && ((iNumToalLength - iTempLength) >= 6)) { // get
																				// serial
																				// number
				m_strAccountNumber = m_strAccountNumber
						.substring(iTempLength + 1);
				m_strSerialNumber = strTemp;
			} else {
				while (st.hasMoreTokens()) { // check the last token
					strTemp = st.nextToken();
				}
				iTempLength = strTemp.length();
				if ((iTempLength >= 3)
						&& ((iNumToalLength - iTempLength) >= 6)) { // get serial
																	// number
					m_strAccountNumber = m_strAccountNumber.substring(0,
							iOutLength - iTempLength);
					m_strSerialNumber = strTemp;
				}
			}
		}
		if (m_strSerialNumber.equals("")) {
			if ((m_strAccountNumber.indexOf(" ") == -1)
					&& (m_strAccountNumber.indexOf("-") == -1)) { // if no other
																	// symbes
				if (iOutLength - 4 >= 6) {
					m_strSerialNumber = m_strAccountNumber.substring(0, 4);
					m_strAccountNumber = m_strAccountNumber.substring(4);
				}
			}
		}
		return;
	}

	protected void findSerialNumberSpecial() {
		boolean bSerial;
		StringTokenizer st;
		String strOrigSerial;
		String strOrigAccount;
		int iRightLength;
		String strRight = "";
		String strLeftLeft = "";

		strOrigSerial = "";
		strOrigAccount = "";
		iRightLength = 0;

		bSerial = false;

		m_bSpecial = false;
		strOrigSerial = m_strSerialNumber;
		strOrigAccount = m_strAccountNumber;

		st = null;
		// Keeps the first space-separated token of at least three characters as the candidate
		// serial, or empty if none qualifies.
		st = new StringTokenizer(m_strSerialNumber, " ");
		while (st.hasMoreTokens()) {
			m_strSerialNumber = st.nextToken();
			if (m_strSerialNumber.length() >= 3) {
				break;
			}
			m_strSerialNumber = "";
		}

		// Deal with account number which only contains serial number
		if (isSerialNumber(m_strSerialNumber)) { // serial number is adequate
			// If the candidate also appears inside the account, the originals are restored and the
			// rules below try to split the account itself.
			if (strOrigAccount.indexOf(m_strSerialNumber) != -1) {
				m_strAccountNumber = strOrigAccount;
				m_strSerialNumber = strOrigSerial;
				if (m_strAccountNumber.length() >= 6) { // deal with special
														// account number
					strRight = getControlCodeLeft(m_strAccountNumber, "-");
					iRightLength = strRight.length();
					strLeftLeft = m_strAccountNumber.substring(iRightLength + 1);
					// Handles the form "dddd-digits". For example, "1234-567890" gives serial
					// "1234" and account "567890".
					if ((iRightLength == 4) && (getNumLength(strRight) == 4)
							&& (getNumLength(strLeftLeft) == strLeftLeft
									.length())) {
						m_strSerialNumber = strRight;
						m_strAccountNumber = strLeftLeft;
						bSerial = true;
					}
				}
				if ((m_strAccountNumber.length() >= 5)
						&& (m_strSerialNumber.length() >= 3)
						&& !bSerial) {
					if ((getNumLength(m_strSerialNumber.substring(0, 3)) == 3)
							&& (getNumLength(m_strAccountNumber.substring(0, 4)) == 4)) {
						String strLeft = getControlCodeLeft(m_strAccountNumber,
								" ");
						String strSecond = getControlCodeLeft(m_strSerialNumber,
								" ");
						if (strLeft.length() == 4
								&& (getNumLength(m_strSerialNumber) == 3 || getNumLength(strSecond) == 3)) {
							int iNumber = -1;
							try {
								iNumber = Integer.parseInt(m_strSerialNumber
										.substring(0, 3));
							} catch (NumberFormatException nfex) {
							}
							// A three-digit serial value from 0 to 9, such as "007", is rejected.
							// The first four account characters become the serial instead, and the
							// account resumes after the separator at index 4. Otherwise the serial
							// is cut to its first three characters.
							if ((0 <= iNumber) && (iNumber <= 9)) {
								m_strSerialNumber = m_strAccountNumber
										.substring(0, 4);
								m_strAccountNumber = m_strAccountNumber
										.substring(5);
							} else {
								m_strSerialNumber = m_strSerialNumber
										.substring(0, 3);
							}
							bSerial = true;
						}
					}
				}
				// If no rule split the fields, checkSerialNumber must re-tokenize the serial.
				// m_bSpecial stays false so that it runs.
				m_bSerialParse = !bSerial;
				return;
			}
			// serial number is not a part of the account number
			m_strAccountNumber = strOrigAccount;
			// The candidate is independent of the account, so it is kept as the serial and
			// checkSerialNumber is skipped.
			m_bSpecial = true;
			return;
		}

		// Directly parse the account and serial number
		m_strAccountNumber = strOrigAccount;
		m_strSerialNumber = strOrigSerial;

		int iMatch = -1;
		String strAccountN = m_strAccountNumber.trim();
		// Not a usable serial: the account is split at its first dash, or else its first space.
		// The part before becomes the serial and the part after becomes the account.
		iMatch = strAccountN.indexOf("-");
		if (iMatch == -1) {
			iMatch = strAccountN.indexOf(" ");
		}

		if (iMatch != -1) {
			m_strSerialNumber = strAccountN.substring(0, iMatch);
			if (iMatch < strAccountN.length()) {
				m_strAccountNumber = strAccountN.substring(iMatch + 1);
			}
		} else {
			m_strAccountNumber = strAccountN;
			m_strSerialNumber = "";
		}

		m_bSpecial = true;
		return;
	}

	protected void checkDigit() throws MICRDecoderException {
		int iLength;
		int iSum;
		int iCheck;
		String strField;
		char[] cDigit;

		// The test only runs when setDigitEnable(1) was called, and only on a nine-digit transit.
		if (m_iDigitSetting != 1) {
			return;
		}

		iSum = 0;
		iCheck = 0;

		// Get check digit according to the setting and check it if enabled
		iLength = getNumLength(m_strTransitNumber);
		strField = m_strTransitNumber;
		strField = deleteChar(strField, ' ');
		strField = deleteChar(strField, '-');
		if (iLength == 9) {
			cDigit = strField.toCharArray();
			// weights 3, 7, 1; the ninth digit is the check digit
			for (int i = 0; i < 8; i += 3) {
				iSum = iSum + (cDigit[i] - '0') * 3 + (cDigit[i + 1] - '0') * 7;
				if (i + 2 == 8) {
					iCheck = cDigit[i + 2] - '0';
				} else {
					iSum += (cDigit[i + 2] - '0') * 1;
				}
			}
			if ((10 - iSum % 10) % 10 != iCheck) {
				throw new MICRDecoderException(1, "CheckDigit Error!");
			}
		}
	}

	/**
	 * Four or more digits always qualify. Exactly three qualify only if the first three characters
	 * parse to 10 or more, so "007" fails and so does "1-23".
	 */
	protected boolean isSerialNumber(String strCheck) {
		boolean bResult;

		bResult = false;
		if (getNumLength(strCheck) >= 4) {
			bResult = true;
		}
		if (getNumLength(strCheck) == 3) {
			int iNumber = 0;
			try {
				iNumber = Integer.parseInt(strCheck.substring(0, 3));
			} catch (NumberFormatException nfex) {
			}
			if (iNumber >= 10) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * Only splits when the right-hand piece has digits, the account has no space or dash, and at
	 * least ten digits are present. It then moves the first four characters into the returned
	 * serial, for example "1234567890" to "1234" with the account becoming "567890". Otherwise it
	 * returns empty and leaves the account alone.
	 */
	protected String getSerialGlobal() {
		String strSerial = "";
		int iIndex = 4;
		int iLength1 = 0;
		int iLength2 = 0;

		iLength1 = m_strAccountNumber.indexOf(" ");
		iLength2 = m_strAccountNumber.indexOf("-");
		int iTotalLength = 0;
		iTotalLength = getNumLength(m_strAccountNumber);
		if ((getNumLength(m_strAccountRight) > 0) && (iLength1 == -1)
				&& (iLength2 == -1) && (iTotalLength - iIndex >= 6)) {
			strSerial = m_strAccountNumber.substring(0, iIndex);
			m_strAccountNumber = m_strAccountNumber.substring(iIndex);
		}
		return strSerial;
	}
}
