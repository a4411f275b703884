package com.valvanix.upos.core.v1_11_0003.pntr;

/**
 * An interface class which defines a list of constants.
 *
 */
public interface PrinterConst {
    // Printer station type definition
    /**
     * Receipt station
     */
    int PTR_STATION_RECEIPT = 0x0000;
    /**
     * Slip station
     */
    int PTR_STATION_SLIP = 0x0001;
    /**
     * Journal station
     */
    int PTR_STATION_JOURNAL = 0x0002;
    /**
     * Validation station
     */
    int PTR_STATION_VALIDATION = 0x0003;
    /**
     * Slip reverse station
     */
    int PTR_STATION_SLIP_REVERSE = 0x0004;
    /**
     * Check scanner station
     */
    int PTR_STATION_CHECKSCANNER = 0x0005;
    /**
     * Check MICR
     */
    int PTR_STATION_MICR = 0x0006;
    /**
     * Display
     */
    int PTR_STATION_DISPLAY = 0x0007;
    /**
     * Drawer
     */
    int PTR_STATION_DRAWER = 0x0008;
    /**
     * Electronic Journal
     */
    int PTR_STATION_EJ = 0x0009;
    
    /**
     * Non-Select station
     */
    int PTR_STATION_NOSELECT = (-1);

    // International character set definitions
    /** USA */
    int PTR_INTERNATIONAL_CHAR_USA = 0x00;
    /** France */
    int PTR_INTERNATIONAL_CHAR_FRANCE = 0x01;
    /** Germany */
    int PTR_INTERNATIONAL_CHAR_GERMANY = 0x02;
    /** U.K. */
    int PTR_INTERNATIONAL_CHAR_UK = 0x03;
    /** Denmark */
    int PTR_INTERNATIONAL_CHAR_DENMARK1 = 0x04;
    /** Sweden */
    int PTR_INTERNATIONAL_CHAR_SWEDEN = 0x05;
    /** Italy */
    int PTR_INTERNATIONAL_CHAR_ITALY = 0x06;
    /** Spain */
    int PTR_INTERNATIONAL_CHAR_SPAIN1 = 0x07;
    /** Japan */
    int PTR_INTERNATIONAL_CHAR_JAPAN = 0x08;
    /** Norway */
    int PTR_INTERNATIONAL_CHAR_NORWAY = 0x09;
    /** Denmark */
    int PTR_INTERNATIONAL_CHAR_DENMARK2 = 0x0a;
    /** Spain */
    int PTR_INTERNATIONAL_CHAR_SPAIN2 = 0x0b;
    /** Latin America */
    int PTR_INTERNATIONAL_CHAR_LATIN_AMERICA = 0x0c;
    /** Korea */
    int PTR_INTERNATIONAL_CHAR_KOREA = 0x0d;
    /** Slovenia */
    int PTR_INTERNATIONAL_CHAR_SLOVENIA = 0x0e;
    /** China */
    int PTR_INTERNATIONAL_CHAR_CHINA = 0x0f;
    /** Vietnamese */
    int PTR_INTERNATIONAL_CHAR_VIETNAMESE = 0x10;
    /** Farsi */
    int PTR_INTERNATIONAL_CHAR_FARSI = 0x11;
    
    /**
     * Base value for extended state codes
     */
    int PTRSTATEEXT = 1000;
}
