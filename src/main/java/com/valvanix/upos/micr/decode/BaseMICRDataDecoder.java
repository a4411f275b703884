package com.valvanix.upos.micr.decode;

/**
 * Each decodeData call replaces the result of the previous one, and the getters report that latest
 * result. An implementation accepts only the settings it supports. It signals a rejected setting
 * or rejected data with a MICRDecoderException that carries a MICRDecoderConst error code.
 */
public interface BaseMICRDataDecoder {
    /**
     * This method decodes the MICR data for the current {@link #setSetting(int) setting}
     *
     * @param data the MICR data to be decoded
     * @throws MICRDecoderException if data cannot be decoded
     */
    void decodeData(String data) throws MICRDecoderException;

    /**
     * Setting specified method for the {@link #decodeData(String) decodeData}.
     *
     * @param setting the represent setting
     * @throws MICRDecoderException if parameter not supported
     */
    void setSetting(int setting) throws MICRDecoderException;

    /**
     * Set the digit check setting
     *
     * @param enable the setting of digit check enable/disable
     * @throws MICRDecoderException if parameter is not supported
     */
    void setDigitEnable(int enable) throws MICRDecoderException;

    /******************* getters ***********************************/
    /**
     * Returns the checks's original MICR symbol,
     * even if error occurred.
     *
     * @return MICR String
     */
    String getRawData();

    /**
     * @return the personal account number
     */
    String getAccountNumber();

    /**
     * @return the string expression of the amount
     */
    String getAmount();

    /**
     * @return the bank number
     */
    String getBankNumber();

    /**
     * @return the EPC
     */
    String getEPC();

    /**
     * @return the check serial number
     */
    String getSerialNumber();

    /**
     * @return the bank transit number
     */
    String getTransitNumber();

    /**
     * @return the check type
     */
    int getCheckType();

    /**
     * @return the customer's country code
     */
    int getCountryCode();

}
