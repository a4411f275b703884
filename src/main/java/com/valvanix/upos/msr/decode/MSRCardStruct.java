package com.valvanix.upos.msr.decode;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * This class preserves the card information.
 *
 */
public class MSRCardStruct extends CommonStruct {

    /**
     * Every string starts empty and every track array starts with zero length, so a getter returns
     * null only after a setter was given null.
     */
    private String  m_strAccountNumber           = "";
    private String  m_strExpirationDate          = "";
    private String  m_strFirstName               = "";
    private String  m_strMiddleInitial           = "";
    private String  m_strServiceCode             = "";
    private String  m_strSuffix                  = "";
    private String  m_strSurname                 = "";
    private String  m_strTitle                   = "";
    /**
     * Byte arrays are stored and returned by reference, so a caller that edits a returned array
     * changes the data held here.
     */
    private byte[]  m_abyTrack1Data              = new byte[0];
    private byte[]  m_abyTrack1DiscretionaryData = new byte[0];
    private byte[]  m_abyTrack2Data              = new byte[0];
    private byte[]  m_abyTrack2DiscretionaryData = new byte[0];
    private byte[]  m_abyTrack3Data              = new byte[0];
    private byte[]  m_abyTrack4Data              = new byte[0];
    /**
     * Statuses start at the not-checked value -1 (CARD_NOCHECK / TRACK_NOCHECK). This differs from
     * the success value 0, so an untouched struct never reads as decoded.
     */
    private int     m_iCardStatus                = MSRDecoderConst.CARD_NOCHECK;
    private int     m_iTrack1Status              = MSRDecoderConst.TRACK_NOCHECK;
    private int     m_iTrack2Status              = MSRDecoderConst.TRACK_NOCHECK;
    private int     m_iTrack3Status              = MSRDecoderConst.TRACK_NOCHECK;
    private int     m_iTrack4Status              = MSRDecoderConst.TRACK_NOCHECK;
    /**
     * 0 equals MSR_ERT_CARD, so errors are reported per card by default. MSR_ERT_TRACK (1) reports
     * them per track.
     */
    private int     m_iErrorReportingType        = 0;


    /**
     * Creates the MSRCardStruct class.
     */
    public MSRCardStruct() {
    }


    public String getAccountNumber() {
        return m_strAccountNumber;
    }


    /**
     * Set the Primary Account Number.
     *
     * @param strNumber number information
     */
    public void setAccountNumber(String strNumber) {
        m_strAccountNumber = strNumber;
    }


    public String getExpirationDate() {
        return m_strExpirationDate;
    }


    /**
     * Set the expiration date.
     *
     * @param strDate date information
     */
    public void setExpirationDate(String strDate) {
        m_strExpirationDate = strDate;
    }


    public String getFirstName() {
        return m_strFirstName;
    }


    /**
     * Set first name.
     *
     * @param strName first name
     */
    public void setFirstName(String strName) {
        m_strFirstName = strName;
    }


    public String getMiddleInitial() {
        return m_strMiddleInitial;
    }


    /**
     * Set Initial name.
     *
     * @param strName Initial name
     */
    public void setMiddleInitial(String strName) {
        m_strMiddleInitial = strName;
    }


    public String getServiceCode() {
        return m_strServiceCode;
    }


    /**
     * Set service code.
     *
     * @param strCode service code
     */
    public void setServiceCode(String strCode) {
        m_strServiceCode = strCode;
    }


    public String getSuffix() {
        return m_strSuffix;
    }


    /**
     * Set Suffix.
     *
     * @param strName Suffix
     */
    public void setSuffix(String strName) {
        m_strSuffix = strName;
    }


    public String getSurname() {
        return m_strSurname;
    }


    /**
     * Set surname.
     *
     * @param strName surname
     */
    public void setSurname(String strName) {
        m_strSurname = strName;
    }


    public String getTitle() {
        return m_strTitle;
    }


    /**
     * Set title.
     *
     * @param strTitle title
     */
    public void setTitle(String strTitle) {
        m_strTitle = strTitle;
    }


    public byte[] getTrack1Data() {
        return m_abyTrack1Data;
    }


    /**
     * Set track 1 data.
     *
     * @param abyData track1 data
     */
    public void setTrack1Data(byte[] abyData) {
        // Keeps the caller's array itself, not a copy; the same holds for every track setter
        // below.
        m_abyTrack1Data = abyData;
    }


    public byte[] getTrack1DiscretionaryData() {
        return m_abyTrack1DiscretionaryData;
    }


    /**
     * Set track 1 discretionary data.
     *
     * @param abyData track1 discretionary data
     */
    public void setTrack1DiscretionaryData(byte[] abyData) {
        m_abyTrack1DiscretionaryData = abyData;
    }


    public byte[] getTrack2Data() {
        return m_abyTrack2Data;
    }


    /**
     * Set track 2 data.
     *
     * @param abyData track2 data
     */
    public void setTrack2Data(byte[] abyData) {
        m_abyTrack2Data = abyData;
    }


    public byte[] getTrack2DiscretionaryData() {
        return m_abyTrack2DiscretionaryData;
    }


    /**
     * Set track 2 discretionary data.
     *
     * @param abyData track2 discretionary data
     */
    public void setTrack2DiscretionaryData(byte[] abyData) {
        m_abyTrack2DiscretionaryData = abyData;
    }


    public byte[] getTrack3Data() {
        return m_abyTrack3Data;
    }


    /**
     * Set track 3 data.
     *
     * @param abyData track3 data
     */
    public void setTrack3Data(byte[] abyData) {
        m_abyTrack3Data = abyData;
    }


    public byte[] getTrack4Data() {
        return m_abyTrack4Data;
    }


    /**
     * Set track 4 data.
     *
     * @param abyData track4 data
     */
    public void setTrack4Data(byte[] abyData) {
        m_abyTrack4Data = abyData;
    }


    public int getCardStatus() {
        return m_iCardStatus;
    }


    /**
     * set card status.
     *
     * @param iCardStatus card status
     */
    public void setCardStatus(int iCardStatus) {
        // Any int is accepted. MSRDecoderConst gives 0 for success, -1 for not checked, 100 to 200
        // for decode errors and 1000 and up for mismatches between tracks.
        m_iCardStatus = iCardStatus;
    }


    public int getTrack1Status() {
        return m_iTrack1Status;
    }


    /**
     * set track1 status.
     *
     * @param iTrackStatus track status
     */
    public void setTrack1Status(int iTrackStatus) {
        // Takes the same range as the card status: 0 for success, -1 for not checked, otherwise a
        // decode error code.
        m_iTrack1Status = iTrackStatus;
    }


    public int getTrack2Status() {
        return m_iTrack2Status;
    }


    /**
     * set track2 status.
     *
     * @param iTrackStatus track status
     */
    public void setTrack2Status(int iTrackStatus) {
        m_iTrack2Status = iTrackStatus;
    }


    public int getTrack3Status() {
        return m_iTrack3Status;
    }


    /**
     * set track3 status.
     *
     * @param iTrackStatus track status
     */
    public void setTrack3Status(int iTrackStatus) {
        m_iTrack3Status = iTrackStatus;
    }


    public int getTrack4Status() {
        return m_iTrack4Status;
    }


    /**
     * set track4 status.
     *
     * @param iTrackStatus track status
     */
    public void setTrack4Status(int iTrackStatus) {
        m_iTrack4Status = iTrackStatus;
    }


    public int getErrorReportingType() {
        return m_iErrorReportingType;
    }


    /**
     * set error reporting type.
     *
     * @param iType
     *            error reporting type
     */
    public void setErrorReportingType(int iType) {
        // MSR_ERT_CARD or MSR_ERT_TRACK are the expected values, but nothing here rejects any
        // other.
        m_iErrorReportingType = iType;
    }
}
