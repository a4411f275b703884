package com.valvanix.upos.micr.decode;

import java.util.StringTokenizer;

/**
 * This class is used to decode and parse the North-American standard MICR Data.
 */
public class MICRDecoder implements BaseMICRDataDecoder {
    /**
     * After construction no decoded field is null: reset() sets every string to "" and both int
     * codes to 99. Each decodeData starts from that state.
     */
    protected String m_strRawData;             // The original MICR Data from the Reader
    protected String m_strAccountNumber;    // The Account Number
    protected String m_strAmount;            // The Amount of Check
    protected String m_strBankNumber;        // The Bank Number
    protected String m_strEPC;                // The EPC
    protected String m_strSerialNumber;        // The Check Serial Number
    protected String m_strTransitNumber;    // The Transit Number
    protected int m_iCheckType;                // Check Type
    protected int m_iCountryCode;            // Country-Code
    /**
     * reset() does not clear this, so the digit check choice lasts across decodes. It starts at 0,
     * which equals DIGIT_CHECK_DISABLE.
     */
    protected int m_iDigitSetting;            // Digit check setting


    protected boolean m_bMoneyOrder;        // If this is a MoneyOrder, set TRUE
    protected boolean m_bSerialParse;        // The serial number is parsed by separator?

    /**
     * Default Constructor.
     */
    public MICRDecoder() {
        reset();
    }

    /**
     * Decodes the MICR Data from the Check Reader
     *
     * @param strData String data obtained from the Check Reader
     * @exception MICRDecoderException if data checking error occurs
     */
    public synchronized void decodeData(String strData)
            throws MICRDecoderException {

        // Reset runs before validation, so a rejected call still clears the results of the
        // previous decode.
        reset();

        if (strData == null || strData.equals("")) {
            throw new MICRDecoderException(MICRDecoderConst.ERROR_PARAM);
        }

        StringBuffer strTransitField = new StringBuffer("");   // Transit Field
        StringBuffer strAccountField = new StringBuffer("");   // Account Field

        // Exchanges 'd' to '-'
        strData = strData.toLowerCase().replace('d', '-');

        // Saves the MICR Data including any untranslatable symbols ('?')
        m_strRawData = strData.toString();

        // Raw data is stored before this check, so getRawData still returns the symbols, '?'
        // included, when the data is rejected.
        if (strData.indexOf('?') != -1) {
            throw new MICRDecoderException(MICRDecoderConst.ERROR_DATA);
        }

        // Separates the data into the Transit Field and the Account Field
        int iTWordPosition = strData.lastIndexOf("t");
        // Symbols are lowercased first, so 't', 'o' and 'a' match either case. The transit field
        // runs up to and including the last 't', e.g. "t123456780t 1234o" splits into
        // "t123456780t" and " 1234o". Without any 't' the whole line is the account field.
        if (iTWordPosition != -1) {
            strTransitField.append(strData.substring(0, iTWordPosition + 1));
            strAccountField.append(strData.substring(iTWordPosition + 1));
        } else {
            strAccountField.append(strData.toString());
        }

        // The transit field goes first because the money-order flag and check type it sets steer
        // analyzeAccountField and checkSerialNumber.
        analyzeTransitField(strTransitField.toString());

        analyzeAccountField(strAccountField.toString());

        // Forces spaces to be removed from the MICR Data
        m_strAccountNumber = m_strAccountNumber.trim();
        m_strAmount = m_strAmount.trim();
        m_strBankNumber = m_strBankNumber.trim();
        m_strEPC = m_strEPC.trim();
        m_strSerialNumber = m_strSerialNumber.trim();
        m_strTransitNumber = m_strTransitNumber.trim();


        // This runs after trimming but before spaces and '-' are removed, because serial parsing
        // splits groups on those separators.
        checkSerialNumber();

        // Removes spaces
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

        // This runs last, on the stripped transit number; if it throws, every decoded field is
        // already set and stays readable.
        checkDigit();

    }

    /**
     * Accepts only the combined delete-space and delete-bar setting.
     *
     * @param iSetting the represent setting
     * @exception MICRDecoderException if parameter not supported
     */
    public synchronized void setSetting(int iSetting)
            throws MICRDecoderException {

        // Only 3 (DELETE_SPACE | DELETE_BAR) is accepted, and nothing is stored, since decodeData
        // always removes both spaces and '-'.
        switch (iSetting) {
            case MICRDecoderConst.SETTING_DELETE_SPACE | MICRDecoderConst.SETTING_DELETE_BAR:
                break;
            default:
                throw new MICRDecoderException(MICRDecoderConst.ERROR_PARAM);
        }
    }

    /**
     * Set the digit check setting
     *
     * @param iDigit the setting of digit check enable/disable
     * @exception MICRDecoderException if parameter is not supported
     */
    public synchronized void setDigitEnable(int iDigit)
            throws MICRDecoderException {

        // Any bit other than bit 0 is rejected, so only 0 (disable) and 1 (enable) can be stored.
        if ((iDigit & (~(MICRDecoderConst.DIGIT_CHECK_DISABLE | MICRDecoderConst.DIGIT_CHECK_ENABLE))) != 0) {
            throw new MICRDecoderException(MICRDecoderConst.ERROR_PARAM);
        }
        m_iDigitSetting = iDigit;
    }

    /**
     * Returns the checks's original MICR symbol,
     * even if error occurred.
     */
    public synchronized String getRawData() {
        return m_strRawData;
    }

    /**
     * Returns the decoded data related to the customer.
     */
    public synchronized String getAccountNumber() {
        return m_strAccountNumber;
    }

    /**
     * Returns the decoded data related to the check.
     */
    public synchronized String getAmount() {
        return m_strAmount;
    }

    /**
     * Returns the decoded data related to the check.
     */
    public synchronized String getBankNumber() {
        return m_strBankNumber;
    }

    /**
     * Returns the decoded data related to the check.
     */
    public synchronized String getEPC() {
        return m_strEPC;
    }

    /**
     * Returns the decoded data related to the check.
     */
    public synchronized String getSerialNumber() {
        return m_strSerialNumber;
    }

    /**
     * Returns the decoded data related to the check.
     */
    public synchronized String getTransitNumber() {
        return m_strTransitNumber;
    }

    /**
     * Returns the CheckType of the decoded data.
     */
    public synchronized int getCheckType() {
        // This is 99 when there is no transit field or for a money order. Otherwise it is
        // SETTING_DELETE_BAR if the serial came from the transit field, else SETTING_DELETE_SPACE.
        return m_iCheckType;
    }

    /**
     * Returns the CountryCode of the decoded data.
     * The country is not decoded, so this is always 99.
     */
    public synchronized int getCountryCode() {
        return m_iCountryCode;
    }


    /****************************** Protected Methods ***********************************/

    /**
     * Resets all representing constants to the default value.
     */
    protected void reset() {
        // The digit check setting is left untouched.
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
    }

    /**
     * Analyses the Transit Field.
     *
     * @param strTransitField MICR Data up to and including the last Transit Delimiter (t)
     */
    protected void analyzeTransitField(String strTransitField) {

        if (strTransitField == null || strTransitField.equals("")) {
            return;
        }

        String strTransitNumber = "";
        String strMoneyOrder = "00800";


        // The text between the first two 't' symbols, e.g. "t123456780t" gives "123456780".
        m_strTransitNumber = getControlCodeMid(strTransitField, "t");
        String strLeft = getControlCodeLeft(strTransitField, "t");

        // A lone digit before the first 't' is the EPC. Several digits there become the transit
        // number when none lies between 't' symbols.
        int iValueNum = getNumLength(strLeft);
        if (iValueNum == 1) {
            m_strEPC = strLeft;
        } else if (iValueNum > 1 && m_strTransitNumber.equals("")) {
            m_strTransitNumber = strLeft;
        }


        strTransitNumber = m_strTransitNumber.toString();
        strTransitNumber.trim();

        // Separators are removed only from this local copy; the stored transit number keeps them
        // until decodeData strips them.
        strTransitNumber = deleteChar(strTransitNumber, ' ');
        strTransitNumber = deleteChar(strTransitNumber, '-');

        // Characters 3 to 7 form the bank number, e.g. "123008004" gives "00800". That value marks
        // a money order and ends transit parsing with check type left at 99.
        if (strTransitNumber.length() >= 8) {
            m_strBankNumber = strTransitNumber.substring(3, 8);
            if (strMoneyOrder.equals(m_strBankNumber)) {
                m_strTransitNumber = strTransitNumber;
                m_bMoneyOrder = true;
                return;
            }
        }

        // The serial is the text between the first two 'o' symbols, else the last segment before
        // the first 'o'.
        m_strSerialNumber = getControlCodeMid(strTransitField, "o");
        if (m_strSerialNumber.equals("")) {
            m_strSerialNumber = getControlCodeLeft(strTransitField, "o");
        }

        // Fewer than 3 digits do not count as a serial.
        if (getNumLength(m_strSerialNumber) < 3) {
            m_strSerialNumber = new String("");
            m_iCheckType = MICRDecoderConst.SETTING_DELETE_SPACE;
        } else {
            // Serial number found in the transit field
            m_iCheckType = MICRDecoderConst.SETTING_DELETE_BAR;
        }
    }


    /**
     * Analyses the Account Field.
     *
     * @param strAccountField MICR Data following the last Transit Delimiter (t)
     */

    protected void analyzeAccountField(String strAccountField) {
        String strLeft = "";
        String strMid = "";
        String strRight = "";

        if (strAccountField == null || strAccountField.equals("")) {
            return;
        }

        String strAccount = strAccountField.toString();

        // if Money order then serial number is always left.
        if (m_bMoneyOrder) {
            // For a money order only the serial is read here; account number and amount stay "".
            m_strSerialNumber = getControlCodeLeft(strAccount, "o");
            return;
        }

        // Takes the Amount out of the Account Field
        m_strAmount = getControlCodeMid(strAccount, "a");
        if (!m_strAmount.equals("")) {
            String strTemp = strAccount.substring(0, strAccount.indexOf('a'));
            strAccount = strTemp + strAccount.substring(strTemp.length() + m_strAmount.length() + 2);
        }

        // Left is the last segment before the first 'o', mid is the text between the first two
        // 'o', right is the first segment after the last 'o'.
        strLeft = getControlCodeLeft(strAccount, "o");
        strMid = getControlCodeMid(strAccount, "o");
        strRight = getControlCodeRight(strAccount, "o");

        // Determines m_strAccountNumber and m_strSerialNumber

        if (getNumLength(strMid) != 0) {        // if mid is filled
            // set mid to acctno
            m_strAccountNumber = strMid;
            // if there is no serial number yet
            if (m_iCheckType != MICRDecoderConst.SETTING_DELETE_BAR) {
                // This is reached only when the transit field gave no serial; left is preferred
                // over right.
                if (getNumLength(strLeft) != 0) {
                    m_strSerialNumber = strLeft;
                } else {
                    // Right may hold several space-separated groups; the flag makes
                    // checkSerialNumber keep the first group of 3 or more characters.
                    m_strSerialNumber = strRight;
                    m_bSerialParse = true;
                }
            }
        } else if (getNumLength(strLeft) != 0) {    // if mid is not filled and left is filled
            // set left to acctno
            m_strAccountNumber = strLeft;
            if (m_iCheckType != MICRDecoderConst.SETTING_DELETE_BAR) {
                if (getNumLength(strRight) != 0) {
                    m_strSerialNumber = strRight;
                    findSerialNumberSpecial();

                }
            }
        } else {    // set right to acctno
            // Any serial is then searched for inside this account number by checkSerialNumber.
            m_strAccountNumber = strRight;
        }
    }


    /**
     * Settles the serial and strips it from the account number when both came from the account
     * field; money orders keep what was parsed.
     */
    protected void checkSerialNumber() {

        if (m_bMoneyOrder) {
            return;
        }

        // A serial with fewer than 3 digits is dropped.
        if (getNumLength(m_strSerialNumber) < 3) {
            m_strSerialNumber = "";
        }

        if (m_strAccountNumber.equals("")) {
            return;
        }

        // Determine Serial Number
        if (m_bSerialParse) {
            // Keeps the first token of at least 3 characters; if there is none, the serial ends up
            // "" and is searched for in the account number.
            StringTokenizer tokenize = new StringTokenizer(m_strSerialNumber, " ");
            while (tokenize.hasMoreTokens()) {
                m_strSerialNumber = tokenize.nextToken();
                if (m_strSerialNumber.length() >= 3) {
                    break;
                }
                m_strSerialNumber = "";
            }
        }

        if (m_strSerialNumber.equals("")) {
            findSerialNumber();
        } else {
            // Skipped when the serial number came from the transit field
            if (m_iCheckType != MICRDecoderConst.SETTING_DELETE_BAR) {

                int iSerialLength = m_strSerialNumber.length();
                int iAcctNumLength = m_strAccountNumber.length();
                // The serial is removed only if at least 6 characters of account number remain,
                // e.g. "123456789012" with serial "1234" becomes "56789012".
                if (iAcctNumLength - iSerialLength >= 6) {
                    if (m_strAccountNumber.startsWith(m_strSerialNumber)) {
                        m_strAccountNumber = m_strAccountNumber.substring(iSerialLength);
                    } else if (m_strAccountNumber.endsWith(m_strSerialNumber)) {
                        m_strAccountNumber = m_strAccountNumber.substring(0, iAcctNumLength - iSerialLength);
                    }
                }
            }
        }
    }

    /**
     * Gets the number of valid decimal values
     *
     * @param strValue a string to be checked
     * @return an integer number of valid decimal values.
     */
    protected int getNumLength(String strValue) {
        // Counts only the digits '0' to '9', so "" gives 0.
        int iNums = 0;
        int iLen = 0;
        char chChar;

        iLen = strValue.length();

        for (int i = 0; i < iLen; i++) {
            chChar = strValue.charAt(i);
            if (chChar >= '0' && chChar <= '9') {
                iNums++;
            }
        }

        return iNums;
    }


    /**
     * Gets the Control Code Left String
     */
    protected String getControlCodeLeft(String strTarget, String strControlCode) {

        // Returns "" when the code is absent. Otherwise it keeps only the text after the last 'a',
        // 'o' or 't' before the code, e.g. "a99t12o345" with "o" gives "12". A prefix made only of
        // those symbols comes back unchanged.
        String strLeft = "";

        int iPos = -1;

        iPos = strTarget.indexOf(strControlCode);
        if (iPos != -1) {
            strLeft = strTarget.substring(0, iPos);

            // Keeps only the last segment between control codes
            StringTokenizer tkLeft = new StringTokenizer(strLeft, "aot");
            while (tkLeft.hasMoreTokens()) {
                strLeft = tkLeft.nextToken();
            }
        }
        return strLeft;
    }

    /**
     * Gets the Control Code right String
     */
    protected String getControlCodeRight(String strTarget, String strControlCode) {

        String strRight = "";

        int iPos = -1;

        // Returns "" when the code is absent; otherwise the text after its last occurrence, cut at
        // the next 'a', 'o' or 't'.
        iPos = strTarget.lastIndexOf(strControlCode);
        if (iPos != -1) {
            strRight = strTarget.substring(iPos + 1);

            // Keeps only the first segment between control codes
            StringTokenizer tkRight = new StringTokenizer(strRight, "aot");
            if (tkRight.hasMoreTokens()) {
                strRight = tkRight.nextToken();
            }
        }
        return strRight;
    }

    /**
     * Gets the Control Code mid String
     */
    protected String getControlCodeMid(String strTarget, String strControlCode) {
        String strMid = "";
        int iPos = -1;
        int iPos1 = -1;

        // Returns "" when the code occurs fewer than two times. The text between is not split
        // further.
        iPos = strTarget.indexOf(strControlCode);
        if (iPos != -1) {
            iPos1 = strTarget.indexOf(strControlCode, iPos + 1);
            if (iPos1 != -1) {
                strMid = strTarget.substring(iPos + 1, iPos1);
            }
        }

        return strMid;
    }

    /**
     * Deletes every occurrence of chDelete from strTarget
     */
    protected String deleteChar(String strTarget, char chDelete) {

        StringBuffer strTrimmed = new StringBuffer("");

        // Each run of chDelete acts as one delimiter, so all of them vanish; input made only of
        // chDelete yields "".
        StringTokenizer tkStr = new StringTokenizer(strTarget, String.valueOf(chDelete));
        while (tkStr.hasMoreTokens()) {
            strTrimmed.append(tkStr.nextToken());
        }

        return strTrimmed.toString();
    }

    /**
     * Data for the serial number is searched for in the account number data.
     */
    protected void findSerialNumber() {
        int iPos = 0;
        String strSerial = "";
        int iSerialLen = 0;
        int iAccountLen = m_strAccountNumber.length();
        int iDigitNum = getNumLength(m_strAccountNumber);

        StringTokenizer tokAccount = null;
        int iTokenCount = 0;

        tokAccount = new StringTokenizer(m_strAccountNumber, " -");
        iTokenCount = tokAccount.countTokens();

        // With several groups the first one becomes the serial if it has 3 or more characters and
        // at least 6 digits remain. For example, "1234 567890123" gives serial "1234" and account
        // "567890123".
        if (iTokenCount != 1)   // separator included
        {
            strSerial = tokAccount.nextToken();
            iSerialLen = strSerial.length();
            if (iSerialLen >= 3 && iDigitNum - iSerialLen >= 6) {
                // The +1 also drops the separator after the first group.
                m_strAccountNumber = m_strAccountNumber.substring(strSerial.length() + 1);
                m_strSerialNumber = strSerial;
            } else {
                // Otherwise the last group is tried under the same rule.
                while (tokAccount.hasMoreTokens()) {
                    strSerial = tokAccount.nextToken();
                }
                iSerialLen = strSerial.length();
                if (iSerialLen >= 3 && iDigitNum - iSerialLen >= 6) {
                    m_strAccountNumber = m_strAccountNumber.substring(0, iAccountLen - iSerialLen);
                    m_strSerialNumber = strSerial;
                }
            }
        }
        if (m_strSerialNumber.equals("")) {
            // Without separators the first 4 characters become the serial when 6 or more remain,
            // e.g. "1234567890" gives "1234" and "567890".
            if (m_strAccountNumber.indexOf(" ") == -1 && m_strAccountNumber.indexOf("-") == -1) {
                iPos = iAccountLen - 4;
                if (iPos >= 6) {
                    m_strSerialNumber = m_strAccountNumber.substring(0, 4);
                    m_strAccountNumber = m_strAccountNumber.substring(4);
                }
            }
        }
    }

    /**
     * Data for the serial number is searched for in the account number data.
     * Special Case
     */
    protected void findSerialNumberSpecial() {
        boolean bSerialParse = true;
        String strMid = "";
        String strRight = "";
        int iTemp = 0;

        // This matches exactly 4 digits before the first '-' with only digits after it. For
        // example, "1234-567890" gives serial "1234" and account "567890".
        if (m_strAccountNumber.length() >= 6) {
            strMid = getControlCodeLeft(m_strAccountNumber, "-");
            iTemp = strMid.length();
            strRight = m_strAccountNumber.substring(iTemp + 1);
            if (iTemp == 4 && getNumLength(strMid) == 4 && getNumLength(strRight) == strRight.length()) {
                m_strSerialNumber = strMid;
                m_strAccountNumber = strRight;
                bSerialParse = false;
            }
        }

        // The second layout needs a serial that starts with 3 digits and an account number that
        // starts with 4 digits.
        if (m_strAccountNumber.length() >= 5 && m_strSerialNumber.length() >= 3 && bSerialParse) {
            if (getNumLength(m_strSerialNumber.substring(0, 3)) == 3
                    && getNumLength(m_strAccountNumber.substring(0, 4)) == 4) {

                strMid = getControlCodeLeft(m_strAccountNumber, " ");
                strRight = getControlCodeLeft(m_strSerialNumber, " ");

                // The account's first space group must be 4 characters long. The serial must hold
                // exactly 3 digits, or its first space group must.
                if (strMid.length() == 4 && (getNumLength(m_strSerialNumber) == 3 || getNumLength(strRight) == 3)) {
                    iTemp = -1;
                    try {
                        iTemp = Integer.parseInt(m_strSerialNumber.substring(0, 3));
                    } catch (NumberFormatException nfe) {
                    }
                    // A serial of 000 to 009 is replaced by the account's first 4 characters,
                    // which leave the account along with the next separator. Otherwise the serial
                    // is cut to 3 characters, and -1 from a failed parse takes that path too.
                    if (0 <= iTemp && iTemp <= 9) {
                        m_strSerialNumber = m_strAccountNumber.substring(0, 4);
                        m_strAccountNumber = m_strAccountNumber.substring(5);
                    } else {
                        m_strSerialNumber = m_strSerialNumber.substring(0, 3);
                    }
                    bSerialParse = false;
                }
            }
        }

        // This is true only when neither layout matched, so checkSerialNumber then picks the first
        // usable token.
        m_bSerialParse = bSerialParse;
    }

    protected void checkDigit()
            throws MICRDecoderException {

        // Only a transit number with exactly 9 digits is checked, and only with DIGIT_CHECK_ENABLE
        // set.
        if (m_iDigitSetting != MICRDecoderConst.DIGIT_CHECK_ENABLE) {
            return;
        }
        int iLen = getNumLength(m_strTransitNumber);
        int iCheckDigit = 10;
        int iCheckSum = 0;
        int iRemainder = 0;
        String strData = deleteChar(deleteChar(m_strTransitNumber, ' '), '-');
        char[] chData;

        if (iLen == 9) {
            chData = strData.toCharArray();
            // The weights 3, 7, 1 repeat over the first eight digits, and the ninth digit is the
            // check digit. For example, "123456780" sums to 150, so its check digit must be 0.
            for (int i = 0; i < 8; i += 3) {
                iCheckSum += 3 * (chData[i] - '0') + 7 * (chData[i + 1] - '0');
                if ((i + 2) == 8) {
                    iCheckDigit = (chData[i + 2] - '0');
                } else {
                    iCheckSum += 1 * (chData[i + 2] - '0');
                }
            }
            iRemainder = iCheckSum % 10;
            // The outer % 10 maps a remainder of 0 to a check digit of 0 rather than 10.
            if (((10 - iRemainder) % 10) != iCheckDigit) {
                throw new MICRDecoderException(MICRDecoderConst.ERROR_DIGIT, "CheckDigit Error!");
            }
        }
    }

}
