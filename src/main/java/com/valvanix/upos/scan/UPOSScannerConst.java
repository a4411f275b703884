package com.valvanix.upos.scan;

/**
 * EAN8 and EAN13 are aliases with the same values as JAN8 and JAN13, so a switch cannot list both
 * names of a pair. Codes are not contiguous: 123-130 are unassigned, RSS14 (131) sits below
 * RSS_EXPANDED (132), PDF417 and MaxiCode start a 201 range, Other is 501 and Unknown is 0.
 */
public interface UPOSScannerConst {
    /** UPC-A */
    public static final int SCAN_SDT_UPCA = 101;
    /** UPC-E */
    public static final int SCAN_SDT_UPCE = 102;
    /** JAN/EAN-8 */
    public static final int SCAN_SDT_JAN8 = 103;
    /** JAN/EAN-8 */
    public static final int SCAN_SDT_EAN8 = SCAN_SDT_JAN8;
    /** JAN/EAN-13 */
    public static final int SCAN_SDT_JAN13 = 104;
    /** JAN/EAN-13 */
    public static final int SCAN_SDT_EAN13 = SCAN_SDT_JAN13;
    /** TF */
    public static final int SCAN_SDT_TF = 105;
    /** ITF */
    public static final int SCAN_SDT_ITF = 106;
    /** Codabar (NW-7) */
    public static final int SCAN_SDT_Codabar = 107;
    /** Code 39 */
    public static final int SCAN_SDT_Code39 = 108;
    /** Code 93 */
    public static final int SCAN_SDT_Code93 = 109;
    /** Code 128 */
    public static final int SCAN_SDT_Code128 = 110;
    /** UPC-A + any supplemental barcode */
    public static final int SCAN_SDT_UPCA_S = 111;
    /** UPC-E + any supplemental barcode */
    public static final int SCAN_SDT_UPCE_S = 112;
    /** UPC-D1 */
    public static final int SCAN_SDT_UPCD1 = 113;
    /** UPC-D2 */
    public static final int SCAN_SDT_UPCD2 = 114;
    /** UPC-D3 */
    public static final int SCAN_SDT_UPCD3 = 115;
    /** UPC-D4 */
    public static final int SCAN_SDT_UPCD4 = 116;
    /** UPC-D5 */
    public static final int SCAN_SDT_UPCD5 = 117;
    /** EAN 8 + any supplemental barcode */
    public static final int SCAN_SDT_EAN8_S = 118;
    /** EAN-13 + any supplemental barcode */
    public static final int SCAN_SDT_EAN13_S = 119;
    /** EAN 128 */
    public static final int SCAN_SDT_EAN128 = 120;
    /** OCRA */
    public static final int SCAN_SDT_OCRA = 121;
    /** OCRB */
    public static final int SCAN_SDT_OCRB = 122;
    /** GS1 Databar Expanded */
    public static final int SCAN_SDT_RSS_EXPANDED = 132;
    /** GS1 Databar (RSS-14) */
    public static final int SCAN_SDT_RSS14 = 131;
    /** PDF 417 */
    public static final int SCAN_SDT_PDF417 = 201;
    /** Maxi Code */
    public static final int SCAN_SDT_MAXICODE = 202;
    /** Other */
    public static final int SCAN_SDT_OTHER = 501;
    /** Unknown */
    public static final int SCAN_SDT_UNKNOWN = 0;
}
