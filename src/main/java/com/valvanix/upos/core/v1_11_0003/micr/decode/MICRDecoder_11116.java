/*
 * Splits a MICR text line into transit, EPC, bank, serial, account and amount fields, using the
 * letters t, o and a as delimiters after the input is lowercased and each 'd' becomes '-'.
 * decodeData drives the work: reset clears the previous result, analyzeTransitField reads the part
 * up to the last 't', and analyzeAccountField reads the rest. checkSerialNumber, or
 * findSerialNumberSpecial called earlier, then separates a serial number from the account text,
 * spaces and dashes are stripped, and checkDigit can validate a nine-digit transit number. The
 * steps pass results only through the protected m_ fields, so their order in decodeData matters.
 * Every public method except the constructor is synchronized, and the getters return what the last
 * decodeData left.
 */
package com.valvanix.upos.core.v1_11_0003.micr.decode;

import java.util.StringTokenizer;
import com.valvanix.upos.micr.decode.BaseMICRDataDecoder;
import com.valvanix.upos.micr.decode.MICRDecoderException;

public class MICRDecoder_11116 implements BaseMICRDataDecoder {
	// Data Members
	protected String m_strRawData = "";
	protected String m_strAccountNumber = "";
	protected String m_strAmount = "";
	protected String m_strBankNumber = "";
	protected String m_strEPC = "";
	protected String m_strSerialNumber = "";
	protected String m_strTransitNumber = "";
	/**
	 * 1 when the transit part yields no serial of three or more digits, 2 when it does; it stays
	 * 99 when there is no transit part or the money-order branch returns early.
	 */
	protected int m_iCheckType = 99;
	/**
	 * Reset to 99 on each decode; no method in this class assigns another value.
	 */
	protected int m_iCountryCode = 99;
	/**
	 * Only 0 or 1 (see setDigitEnable); reset does not clear it, so it persists across decodes,
	 * and 1 turns on checkDigit.
	 */
	protected int m_iDigitSetting = 0;
	/**
	 * Set when the fifth to eighth characters of the stripped transit number are "0800"; the
	 * account part then only supplies a serial number, and checkSerialNumber returns at once.
	 */
	protected boolean m_bMoneyOrder = false;
	/**
	 * Tells checkSerialNumber that the serial text may hold several space-separated tokens, of
	 * which only the first one of three or more characters is kept.
	 */
	protected boolean m_bSerialParse = false;
	protected String m_strAccountLeft = "";
	protected String m_strAccountRight = "";
	/**
	 * Unmodified account part, amount included; checkSerialNumber uses it as the account number
	 * when a type-2 check leaves that empty.
	 */
	protected String m_strAccountField = "";
	/**
	 * Set by findSerialNumberSpecial when it has already fixed the serial/account split, so
	 * decodeData skips checkSerialNumber.
	 */
	protected boolean m_bSpecial = false;

	/**
	 * MICRDecoder_11116 default constructor
	 */
	public MICRDecoder_11116() {

	}

	/**
	 * decodeData()
	 * 
	 * @@param strData : Check String
	 * @exception MICRDecoderException
	 */
	// DecodeData method
	public synchronized void decodeData(String strData) throws MICRDecoderException {
		// Cleared before validation, so a call that throws also leaves no fields from the previous
		// decode.
		reset();
		if (strData == null || strData.equals(""))
			throw new MICRDecoderException(2);
		String strLeft = "";
		String strRight = "";
		// Lowercasing makes the delimiters case-insensitive; a 'd' becomes '-', which later code
		// treats as a separator and deleteChar finally removes.
		StringBuffer buffTmp = new StringBuffer(strData.toLowerCase().replace('d', '-'));
		m_strRawData = buffTmp.toString();
		// unreadable characters in the data
		if (buffTmp.indexOf("?") != -1) {
			// Raw data is already stored when decoding stops here with code 3.
			throw new MICRDecoderException(3);
		}
		// The split falls after the last 't': "t123456780t 1234o" gives left "t123456780t",
		// delimiter kept, and right " 1234o". Without any 't' the whole line is the account part
		// and the transit analysis returns at once.
		int iIndex = buffTmp.toString().lastIndexOf("t");
		if (iIndex != -1) {
			strLeft = buffTmp.toString().substring(0, iIndex + 1);
			strRight = buffTmp.toString().substring(iIndex + 1);
		} else {
			strRight = buffTmp.toString();
		}
		// Must run before analyzeAccountField, which reads m_bMoneyOrder and m_iCheckType set
		// here.
		analyzeTransitField(strLeft);
		analyzeAccountField(strRight);
		// Trimmed before the serial check, because findSerialNumber and checkSerialNumber split on
		// inner spaces and compare lengths.
		m_strAccountNumber = m_strAccountNumber.trim();
		m_strAmount = m_strAmount.trim();
		m_strBankNumber = m_strBankNumber.trim();
		m_strEPC = m_strEPC.trim();
		m_strSerialNumber = m_strSerialNumber.trim();
		m_strTransitNumber = m_strTransitNumber.trim();
		// Check Serial No.
		if (m_bSpecial == false) {
			checkSerialNumber();
		}
		// Spaces and dashes are removed only after the serial is separated, because they mark the
		// boundaries that step relies on.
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

		// Runs last, on the stripped transit number, and may throw code 1.
		checkDigit();

	}// DecodeData()

	/**
	 * setSetting()
	 * 
	 * <pre>
	 *              only iSetting = 3 is accepted
	 * </pre>
	 * 
	 * @@param iSetting
	 * @throws MICRDecoderException
	 */
	public synchronized void setSetting(int iSetting) throws MICRDecoderException {
		// Nothing is stored; the call only checks for setting 3 and otherwise throws code 2.
		if (iSetting != 3) {
			throw new MICRDecoderException(2);
		}
	}

	/**
	 * setDigitEnable()
	 * 
	 * <pre>
	 *              default:INVALID
	 *              iDigitSetting ->
	 *                      CHECKDIGIT_0=0
	 *                      CHECKDIGIT_1=1
	 * </pre>
	 * 
	 * @@param iDigitSetting
	 * @throws MICRDecoderException
	 */
	public synchronized void setDigitEnable(int iDigitSetting) throws MICRDecoderException {
		// Masking off bit 0 leaves zero only for 0 and 1, so 2 or -1 is rejected with code 2.
		if (((iDigitSetting & 0xfffffffe) != 0)) {
			throw new MICRDecoderException(2);
		}
		m_iDigitSetting = iDigitSetting;
	}

	/***************************************************************************************
	 * get methods
	 ***************************************************************************************
	 */

	/**
	 *
	 * @@return m_strRawData
	 */
	public synchronized String getRawData() {
		return m_strRawData;
	}

	/**
	 *
	 * @@return m_strAccountNumber
	 */
	public synchronized String getAccountNumber() {
		return m_strAccountNumber;
	}

	/**
	 *
	 * @@return m_strAmount
	 */
	public synchronized String getAmount() {
		return m_strAmount;
	}

	/**
	 *
	 * @@return m_strBankNumber
	 */
	public synchronized String getBankNumber() {
		return m_strBankNumber;
	}

	public synchronized String getEPC() {
		return m_strEPC;
	}

	/**
	 *
	 * @@return m_strSerialNumber
	 */
	public synchronized String getSerialNumber() {
		return m_strSerialNumber;
	}

	/**
	 *
	 * @@return m_strTransitNumber
	 */
	public synchronized String getTransitNumber() {
		return m_strTransitNumber;
	}

	/**
	 *
	 * @@return m_iCheckType
	 */
	public synchronized int getCheckType() {
		return m_iCheckType;
	}

	/**
	 *
	 * @@return m_iCountryCode
	 */
	public synchronized int getCountryCode() {
		return m_iCountryCode;
	}

	/**
	 * reset()
	 */
	protected void reset() {
		// m_iDigitSetting is left alone, so the check-digit setting survives every decode.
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

	/**
	 * analyzeTransitField()
	 * 
	 * @@param strData:String( here its 't' to 't' )
	 */
	protected void analyzeTransitField(String strData) {
		String strTmp = "";
		String strEpc = null;
		int iEpcLen = 0;
		if (strData == null || strData.equals("")) {
			return;
		}
		// Text between the first two 't's: "t123456780t" gives "123456780". It is empty when the
		// part holds only its closing 't'.
		m_strTransitNumber = getControlCodeMid(strData, "t");

		// The last token (split on a, o, t) before the first 't' is kept as the EPC when it has
		// exactly one digit; a longer number becomes the transit number if none was found between
		// 't's.
		strEpc = getControlCodeLeft(strData, "t");
		if ((iEpcLen = getNumLength(strEpc)) == 1) {
			m_strEPC = strEpc;
		} else if (iEpcLen > 1 && m_strTransitNumber.equals("")) {
			m_strTransitNumber = strEpc;
		}

		strTmp = m_strTransitNumber.toString();
		String strMoneyOrder = new String("0800");

		strTmp.trim();
		// Spaces and dashes are dropped before the length test, so "1234 0800 5" becomes
		// "123408005".
		strTmp = deleteChar(strTmp, ' ');
		strTmp = deleteChar(strTmp, '-');

		// Characters 4 to 7 of the stripped transit become the bank number ("123408005" gives
		// "0800"); "0800" marks a money order, which keeps the stripped transit and skips the
		// serial search below.
		if (strTmp.length() >= 8) {
			m_strBankNumber = strTmp.substring(4, 8);
			if (strMoneyOrder.equals(m_strBankNumber)) {
				m_strTransitNumber = strTmp;
				m_bMoneyOrder = true;
				return;
			}
		}

		// A serial is sought between the first two 'o's of the transit part, else as the token
		// before the first 'o'; fewer than three digits discard it and set check type 1, otherwise
		// type 2.
		m_strSerialNumber = getControlCodeMid(strData, "o");
		if (m_strSerialNumber.equals("")) {
			m_strSerialNumber = getControlCodeLeft(strData, "o");
		}
		if (getNumLength(m_strSerialNumber) < 3) {
			m_strSerialNumber = new String("");
			m_iCheckType = 1;
		} else {
			m_iCheckType = 2;
		}
		return;
	}

	/**
	 * analyzeAccountField()
	 * 
	 * @@param strData: String( here its the part after the last 't' )
	 */
	protected void analyzeAccountField(String strData) {
		// An empty account part leaves every account field, m_strAccountField included, empty.
		if (strData == null || strData.equals("")) {
			return;
		}
		String strTmp = new String("");
		String strLeft = "";
		String strRight = "";
		String strMid = "";

		strTmp = strData.toString();

		// For a money order the token before the first 'o' is the serial; amount and account stay
		// empty.
		if (m_bMoneyOrder == true) {
			m_strSerialNumber = getControlCodeLeft(strTmp, "o");
			return;
		}

		// The amount lies between the first two 'a's and is cut out together with both delimiters:
		// "123o456789oa0000001500a" leaves "123o456789o" and amount "0000001500".
		m_strAmount = getControlCodeMid(strTmp, "a");
		if (!m_strAmount.equals("")) {
			int x = strTmp.indexOf('a');
			String strHead = strTmp.substring(0, x);
			int y = m_strAmount.length();
			String strTail = strTmp.substring(strHead.length() + y + 2);
			strTmp = strHead + strTail;
		}

		// Left is the last token before the first 'o', mid the text between the first two 'o's,
		// and right the first token after the last 'o'.
		strLeft = getControlCodeLeft(strTmp, "o");
		strMid = getControlCodeMid(strTmp, "o");
		strRight = getControlCodeRight(strTmp, "o");

		m_strAccountLeft = strLeft;
		m_strAccountRight = strRight;
		m_strAccountField = strData;

		// Text between two 'o's wins as account, then a numeric token before an 'o', then the one
		// after. With check type 2 the transit-part serial is kept and none is taken here, so
		// "123o456789o" gives account "456789" and serial "123" only for type 1.
		if (getNumLength(strMid) != 0) {
			m_strAccountNumber = strMid;
			if (m_iCheckType != 2) {
				if (getNumLength(strLeft) != 0) {
					m_strSerialNumber = strLeft;
				} else {
					// The left side has no digits, so the serial comes from the right, and
					// checkSerialNumber is told to keep its first long token.
					m_strSerialNumber = strRight;
					m_bSerialParse = true;
				}
			}
		} else if (getNumLength(strLeft) != 0) {
			m_strAccountNumber = strLeft;
			if (m_iCheckType != 2) {
				m_strSerialNumber = strRight;
				// The right-hand text is the serial candidate; findSerialNumberSpecial may
				// rearrange both values and may set m_bSpecial.
				findSerialNumberSpecial();
			}
		} else {
			m_strAccountNumber = strRight;
		}
		return;
	}

	/**
	 * checkSerialNumber()
	 */
	protected void checkSerialNumber() {
		if (m_bMoneyOrder == true) {
			return;
		}
		int iAcInt = 0;
		int iSlnInt = 0;

		// Serials with fewer than three digits are dropped.
		if (getNumLength(m_strSerialNumber) < 3) {
			m_strSerialNumber = new String("");
		}
		// Without an account there is nothing to split, except when type 2 needs the fallback at
		// the end.
		if (m_strAccountNumber.equals("") && (m_iCheckType != 2)) {
			return;
		}
		// Keeps the first space-separated token of at least three characters, so "12 3456 7" gives
		// "3456"; if no token qualifies, the serial becomes empty.
		if (m_bSerialParse == true) {
			String str;
			StringTokenizer st = new StringTokenizer(m_strSerialNumber, " ");
			while (st.hasMoreTokens()) {
				str = st.nextToken();
				if (str.length() >= 3) {
					m_strSerialNumber = str;
					break;
				}
				m_strSerialNumber = new String("");
			}
		}

		if (m_strSerialNumber.equals("")) {
			if (!m_strAccountNumber.equals("")) {
				findSerialNumber();
			}

		} else {
			if (m_iCheckType != 2) {
				iSlnInt = m_strSerialNumber.length();
				iAcInt = m_strAccountNumber.length();

				// A serial repeated at the start or end of the account is cut off only if at least
				// six characters remain: account "1234567890" with serial "1234" gives "567890".
				if (iAcInt - iSlnInt >= 6) {
					if (m_strAccountNumber.startsWith(m_strSerialNumber)) {
						m_strAccountNumber = m_strAccountNumber.substring(iSlnInt);
					} else if (m_strAccountNumber.endsWith(m_strSerialNumber)) {
						m_strAccountNumber = m_strAccountNumber.substring(0, iAcInt - iSlnInt);
					}
				}

			}
		}

		// A type-2 check with no account falls back to the whole original account part.
		if (m_iCheckType == 2) {
			if (m_strAccountNumber.equals("")) {
				m_strAccountNumber = m_strAccountField;
			}
		}

		return;
	}

	/**
	 * getNumLength()
	 * 
	 * @@param strTmp
	 * @@return iCnt
	 */
	protected int getNumLength(String strTmp) {
		// Counts ASCII digits only, ignoring spaces, dashes and letters; an empty string gives 0.
		int iCnt = 0;
		char ch;
		int iIndex = 0;
		int iLen = strTmp.length();

		while (iIndex < iLen) {
			ch = strTmp.charAt(iIndex);
			if ((ch >= '0') && (ch <= '9')) {
				iCnt++;
			}
			iIndex++;
		}
		return iCnt;
	}

	/**
	 * getControlCodeLeft()
	 * 
	 * @@param strData
	 * @@param ctrl-code type
	 * @@return String
	 */
	protected String getControlCodeLeft(String strData, String strCode) {
		String strTmp = "";
		int iIndexLeft = 0;

		// Returns the last a/o/t token of the text before the first strCode, or "" if strCode is
		// absent. The a/o/t split applies even when strCode is '-' or ' ', and text with no token,
		// such as a lone "a", is returned as is.
		iIndexLeft = strData.indexOf(strCode);
		if (iIndexLeft != -1) {
			strTmp = strData.substring(0, iIndexLeft);
			StringTokenizer st = new StringTokenizer(strTmp, "aot");
			while (st.hasMoreTokens()) {
				strTmp = st.nextToken();
			}
		}
		return strTmp;
	}

	/**
	 * getControlCodeRight()
	 * 
	 * @@param strData
	 * @@param ctrl-code type
	 * @@return String
	 */

	protected String getControlCodeRight(String strData, String strCode) {
		String strTmp = "";
		String str = null;
		int iIndexRight = 0;

		// Mirrors getControlCodeLeft: the first a/o/t token after the last strCode, "" when
		// strCode is absent, and the raw remainder when it holds no token.
		iIndexRight = strData.lastIndexOf(strCode);
		if (iIndexRight != -1) {
			strTmp = strData.substring(iIndexRight + 1);
			StringTokenizer st = new StringTokenizer(strTmp, "aot");
			while (st.hasMoreTokens()) {
				str = st.nextToken();
				strTmp = str;
				break;
			}
		}
		return strTmp;
	}

	/**
	 * getControlCodeMid()
	 * 
	 * @@param strData
	 * @@param ctrl-code type
	 * @@return String
	 */

	protected String getControlCodeMid(String strData, String strCode) {
		String strTmp = "";

		int iStart = -1;
		int iEnd = -1;

		// Text strictly between the first and second strCode, or "" if there are fewer than two;
		// the +1 offsets skip one character, so strCode is expected to be one character long.
		iStart = strData.indexOf(strCode);
		if (iStart != -1) {
			iEnd = strData.indexOf(strCode, iStart + 1);
			if (iEnd != -1) {
				strTmp = strData.substring(iStart + 1, iEnd);
			}
		}
		return strTmp;
	}

	/**
	 * deleteChar()
	 * 
	 * @@param strTmp : String that needs to be deleted
	 * @@param cTmp :Character to be removed of String
	 * @@return String
	 */

	protected String deleteChar(String strTmp, char cTmp) {
		String str = null;
		StringBuffer buffer = new StringBuffer();

		// Joining the tokens removes every occurrence of the character: "12 34 5" with ' ' gives
		// "12345".
		StringTokenizer st = new StringTokenizer(strTmp, String.valueOf(cTmp));
		while (st.hasMoreTokens()) {
			str = st.nextToken();
			buffer.append(str);
		}
		str = buffer.toString();
		return str;
	}

	/**
	 * findSerialNumber()
	 * 
	 */
	protected void findSerialNumber() {
		int iLen = 0;
		int iCnt = 0;
		String str = "";
		int iStr = 0;

		iLen = m_strAccountNumber.length();
		iCnt = getNumLength(m_strAccountNumber);

		// With two or more space/dash tokens, the first becomes the serial if it has three or more
		// characters and at least six digits remain: "123 4567890" gives serial "123" and account
		// "4567890". Otherwise the last token is tested the same way.
		StringTokenizer st = new StringTokenizer(m_strAccountNumber, " -");
		if (st.countTokens() != 1) {
			str = st.nextToken();
			iStr = str.length();
			if (iStr >= 3 && (iCnt - iStr) >= 6) {
				m_strAccountNumber = m_strAccountNumber.substring(iStr + 1);
				m_strSerialNumber = str;
			} else {
				while (st.hasMoreTokens()) {
					str = st.nextToken();
				}
				iStr = str.length();
				if (iStr >= 3 && (iCnt - iStr) >= 6) {
					// The separator before the last token stays in the account until decodeData
					// strips spaces and dashes.
					m_strAccountNumber = m_strAccountNumber.substring(0, iLen - iStr);
					m_strSerialNumber = str;
				}
			}
		}

		// Fallback for an unbroken account of at least ten characters: its first four become the
		// serial, so "1234567890" gives "1234" and "567890".
		if (m_strSerialNumber.equals("")) {
			if (m_strAccountNumber.indexOf(" ") == -1 && m_strAccountNumber.indexOf("-") == -1 && iLen - 4 >= 6) {
				m_strSerialNumber = m_strAccountNumber.substring(0, 4);
				m_strAccountNumber = m_strAccountNumber.substring(4);
			}
		}
	}

	/**
	 * findSerialNumberSpecial()
	 * 
	 */
	protected void findSerialNumberSpecial() {
		// Entered from analyzeAccountField with the token before 'o' as account and the token
		// after the last 'o' as serial candidate; it settles the final split between them.
		m_bSpecial = false;
		boolean flag = false;
		String strSln = m_strSerialNumber;
		String strAcNum = m_strAccountNumber;

		String strTmp = "";
		StringTokenizer st = new StringTokenizer(m_strSerialNumber, " ");
		while (st.hasMoreTokens()) {
			strTmp = st.nextToken();
			if (strTmp.length() >= 3) {
				m_strSerialNumber = strTmp;
				break;
			}
			m_strSerialNumber = new String("");
		}
		// A candidate counts as a serial per isSerialNumber; if the account does not contain it,
		// the split is final and checkSerialNumber is skipped.
		if (isSerialNumber(m_strSerialNumber)) {
			if (strAcNum.indexOf(m_strSerialNumber) == -1) {
				m_strAccountNumber = strAcNum;
				m_bSpecial = true;
				return;
			}
			// Otherwise the serial may be embedded in the account, so both originals are restored
			// and examined again.
			m_strAccountNumber = strAcNum;
			m_strSerialNumber = strSln;

			// Four digits, a dash (from a 'd' in the input), then only digits: "1234-567890"
			// becomes serial "1234" and account "567890".
			if (m_strAccountNumber.length() >= 6) {
				String str1 = getControlCodeLeft(m_strAccountNumber, "-");
				int iStr1 = str1.length();
				String str2 = m_strAccountNumber.substring(iStr1 + 1);
				int iStr2 = str2.length();

				if (iStr1 == 4 && getNumLength(str1) == 4 && getNumLength(str2) == iStr2) {
					m_strSerialNumber = str1;
					m_strAccountNumber = str2;
					flag = true;
				}
			}

			// Otherwise, with an account of four digits, a space and more (e.g. "1234 56789"), a
			// three-digit serial "005" (value below 10) gives serial "1234" and account "56789",
			// while "123" stays as serial and the account is kept.
			if (m_strAccountNumber.length() >= 5 && m_strSerialNumber.length() >= 3 && flag == false) {
				if (getNumLength(m_strSerialNumber.substring(0, 3)) == 3
						&& getNumLength(m_strAccountNumber.substring(0, 4)) == 4) {
					String str3 = getControlCodeLeft(m_strAccountNumber, " ");
					String str4 = getControlCodeLeft(m_strSerialNumber, " ");
					if (str3.length() == 4
							&& (getNumLength(m_strSerialNumber) == 3 || getNumLength(str4) == 3)) {
						int iStr = -1;
						try {
							iStr = Integer.parseInt(m_strSerialNumber.substring(0, 3));
						} catch (NumberFormatException e) {
						}
						if (0 <= iStr && iStr <= 9) {
							m_strSerialNumber = m_strAccountNumber.substring(0, 4);
							m_strAccountNumber = m_strAccountNumber.substring(5);
						} else {
							m_strSerialNumber = m_strSerialNumber.substring(0, 3);
						}
						flag = true;
					}
				}

			}

			// If neither pattern matched, checkSerialNumber must pick the first long token of the
			// serial.
			if (flag == false) {
				m_bSerialParse = true;
			} else {
				m_bSerialParse = false;
			}
			return;
		}

		// The candidate is not a serial: the account's prefix up to its first dash, or else its
		// first space, becomes the serial ("12 3456789" gives "12" and "3456789"). With neither
		// separator the serial is empty, and m_bSpecial keeps checkSerialNumber from changing the
		// result.
		m_strAccountNumber = strAcNum;
		m_strSerialNumber = strSln;

		String str8 = m_strAccountNumber.trim();
		String strAcSln = "";
		int iNum = -1;
		iNum = str8.indexOf("-");
		if (iNum == -1) {
			iNum = str8.indexOf(" ");
		}
		if (iNum != -1) {
			strAcSln = str8.substring(0, iNum);
			if (iNum < str8.length()) {
				m_strAccountNumber = str8.substring(iNum + 1);
			}
			m_strSerialNumber = strAcSln;
		} else {
			m_strAccountNumber = str8;
			m_strSerialNumber = "";
		}
		m_bSpecial = true;
	}

	/**
	 * checkDigit()
	 * 
	 */

	protected void checkDigit() throws MICRDecoderException {
		// Runs only after setDigitEnable(1); a transit number without exactly nine digits passes
		// unchecked.
		if (m_iDigitSetting != 1) {
			return;
		}

		String str = "";
		int iLen = 0;
		int iCheck = 0;
		int iSum = 0;
		int iMod = 0;

		iLen = getNumLength(m_strTransitNumber);

		str = deleteChar(m_strTransitNumber, ' ');
		str = deleteChar(str, '-');

		if (iLen == 9) {
			char[] arrayC = str.toCharArray();

			// weights 3, 7, 1; the ninth digit is the check digit
			for (int j = 0; j < 8;) {
				iSum = iSum + (arrayC[j] - '0') * 3 + (arrayC[j + 1] - '0') * 7;
				if (j + 2 == 8) {
					iCheck = arrayC[j + 2] - '0';
				} else {
					iSum = iSum + (arrayC[j + 2] - '0') * 1;
				}
				j = j + 3;
			}

			// The ninth digit must raise the weighted sum to a multiple of 10: for "123456780",
			// 1*3+2*7+3+4*3+5*7+6+7*3+8*7 = 150, and 150 % 10 = 0, so check digit 0 passes.
			iMod = iSum % 10;
			if (((10 - iMod) % 10) != iCheck) {
				throw new MICRDecoderException(1, "CheckDigit Error!");
			}
		}
	}

	/**
	 * isSerialNumber()
	 * 
	 */
	protected boolean isSerialNumber(String strTmp) {
		boolean flag = false;

		// Four or more digits always qualify; exactly three qualify only if the first three
		// characters parse to 10 or more, so "123" passes and "005" fails, and a parse failure
		// leaves 0 and fails.
		if (getNumLength(strTmp) >= 4) {
			flag = true;
		}
		if (getNumLength(strTmp) == 3) {
			int i = 0;
			try {
				i = Integer.parseInt(strTmp.substring(0, 3));
			} catch (NumberFormatException e) {
			}
			if (i >= 10) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * getSerialGlobal()
	 * 
	 * @@return String
	 */
	protected String getSerialGlobal() {
		String strTmp = "";
		int iSln = 4;

		// If the text after the last 'o' had digits and the account has no space or dash, an
		// account of ten or more digits gives up its first four characters as the returned serial;
		// otherwise "" is returned and the account is unchanged.
		int iF = m_strAccountNumber.indexOf(" ");
		int iS = m_strAccountNumber.indexOf("-");
		int iLen = getNumLength(m_strAccountNumber);

		if (getNumLength(m_strAccountRight) > 0) {
			if (iF == -1 && iS == -1) {
				if (iLen - iSln >= 6) {
					strTmp = m_strAccountNumber.substring(0, iSln);
					m_strAccountNumber = m_strAccountNumber.substring(iSln);
				}
			}
		}
		return strTmp;
	}

}// MICRDecoder_11116
