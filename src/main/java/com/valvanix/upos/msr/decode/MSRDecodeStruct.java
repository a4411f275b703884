package com.valvanix.upos.msr.decode;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * This class preserves the track data information.
 *
 */
public class MSRDecodeStruct extends CommonStruct {

    /**
     * 0 matches none of TRACK1_NUMBER to TRACK4_NUMBER (1 to 4), so an unset struct names no
     * track. The setter does no range check.
     */
    private int     m_iTrackNumber         = 0;
    /**
     * Starts at TRACK_NOCHECK (-1) rather than TRACK_SUCCESS (0), so a track that was never
     * decoded is not taken as decoded.
     */
    private int     m_iTrackStatus         = MSRDecoderConst.TRACK_NOCHECK;
    private boolean m_bVerifyFlag          = false;
    private String  m_strAccountNumber     = "";
    private String  m_strExpirationDate    = "";
    private String  m_strFirstName         = "";
    private String  m_strMiddleInitial     = "";
    private String  m_strServiceCode       = "";
    private String  m_strSuffix            = "";
    private String  m_strSurname           = "";
    private String  m_strTitle             = "";
    /**
     * Both arrays start with zero length, never null. The setters keep the caller's array without
     * copying it.
     */
    private byte[]  m_abyTrackData         = new byte[0];
    private byte[]  m_abyDiscretionaryData = new byte[0];


    /**
     * Creates the MSRDecodeStruct class.
     */
    public MSRDecodeStruct() {
    }


    public int getTrackNumber() {
        return m_iTrackNumber;
    }


    /**
     * Set Track Number.
     * @param iNumber track number
     */
    public void setTrackNumber(int iNumber) {
        m_iTrackNumber = iNumber;
    }


    public int getTrackStatus() {
        return m_iTrackStatus;
    }


    /**
     * set Track Status.
     * @param iStatus Track status
     */
    public void setTrackStatus(int iStatus) {
        m_iTrackStatus = iStatus;
    }


    public boolean getVerifyFlag() {
        return m_bVerifyFlag;
    }


    /**
     * Set verification flag.
     * @param bFlag flag information
     */
    public void setVerifyFlag(boolean bFlag) {
        // The flag starts false and is changed only through this setter.
        m_bVerifyFlag = bFlag;
    }


    public String getAccountNumber() {
        return m_strAccountNumber;
    }


    /**
     * set Primary Account Number.
     * @param strNumber account number
     */
    public void setAccountNumber(String strNumber) {
        m_strAccountNumber = strNumber;
    }


    public String getExpirationDate() {
        return m_strExpirationDate;
    }


    /**
     * set Expiration date.
     * @param strDate expiration date
     */
    public void setExpirationDate(String strDate) {
        m_strExpirationDate = strDate;
    }


    public String getFirstName() {
        return m_strFirstName;
    }


    /**
     * Set first name.
     * @param strName first name
     */
    public void setFirstName(String strName) {
        m_strFirstName = strName;
    }


    public String getMiddleInitial() {
        return m_strMiddleInitial;
    }


    /**
     * Set middle initial.
     * @param strName middle initial
     */
    public void setMiddleInitial(String strName) {
        m_strMiddleInitial = strName;
    }


    public String getServiceCode() {
        return m_strServiceCode;
    }


    /**
     * Set service code.
     * @param strCode Service Code
     */
    public void setServiceCode(String strCode) {
        m_strServiceCode = strCode;
    }


    public String getSuffix() {
        return m_strSuffix;
    }


    /**
     * Set Suffix.
     * @param strName suffix
     */
    public void setSuffix(String strName) {
        m_strSuffix = strName;
    }


    public String getSurname() {
        return m_strSurname;
    }


    /**
     * Set surname.
     * @param strName surname
     */
    public void setSurname(String strName) {
        m_strSurname = strName;
    }


    public String getTitle() {
        return m_strTitle;
    }


    /**
     * Set Title.
     * @param strTitle Title
     */
    public void setTitle(String strTitle) {
        m_strTitle = strTitle;
    }


    public byte[] getTrackData() {
        return m_abyTrackData;
    }


    /**
     * Set Track Data.
     * @param abyData Track Data
     */
    public void setTrackData(byte[] abyData) {
        m_abyTrackData = abyData;
    }


    public byte[] getDiscretionaryData() {
        return m_abyDiscretionaryData;
    }


    /**
     * set Discretionary data.
     * @param abyData discretionary data
     */
    public void setDiscretionaryData(byte[] abyData) {
        m_abyDiscretionaryData = abyData;
    }
}
