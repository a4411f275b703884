package com.valvanix.upos.pntr.barcode;

/**
 * Dynamic Library Class information creating a bar code command.
 */

public interface BarCodeCommandConst {
  // ------------------------------
  // Alignment
  // ------------------------------
  /* for printBarCode. */
  static final public int PTR_CBC_LEFT    = 0x01; // Left
  /**
   * Each capability flag is a distinct bit, so flags can be summed into m_iCapAlignment. All four
   * together give 0x0F.
   */
  static final public int PTR_CBC_CENTER  = 0x02; // Center
  static final public int PTR_CBC_RIGHT   = 0x04; // Right
  static final public int PTR_CBC_FREE    = 0x08; // Free

  /* for bar code */
  static final public int PTR_BC_LEFT     = -1;   // Left
  /**
   * Negative so that setAlignment can tell them apart from a free position, which is never
   * negative.
   */
  static final public int PTR_BC_CENTER   = -2;   // Center
  static final public int PTR_BC_RIGHT    = -3;   // Right

  // ------------------------------
  // Print text position
  // ------------------------------
  /* for printBarCode. */
  static final public int PTR_CBC_TEXT_NONE  = 0x00; // No Text
  /**
   * Bit flags for the text capability mask m_iCapText. They are not accepted by setText.
   */
  static final public int PTR_CBC_TEXT_ABOVE = 0x01; // Text Above
  static final public int PTR_CBC_TEXT_BELOW = 0x02; // Text Below

  /* for bar code */
  static final public int PTR_BC_TEXT_NONE   = -11;  // No Text
  /**
   * Negative values accepted by setText and compared against in getNormalCommand_1D.
   */
  static final public int PTR_BC_TEXT_ABOVE  = -12;  // Text Above
  static final public int PTR_BC_TEXT_BELOW  = -13;  // Text Below

  // ------------------------------
  // Font type of bar code text
  // ------------------------------
  static final public int PTR_BC_HRI_FONTA   = 1;
  /**
   * Values accepted by setFont. Any other value is rejected.
   */
  static final public int PTR_BC_HRI_FONTB   = 2;
  static final public int PTR_BC_HRI_FONTC   = 4;

  // ------------------------------
  // Rotation
  // ------------------------------
  /* for printBarCode. */
  static final public int PTR_CRP_NORMAL    = 0x00; // Normal
  /**
   * Capability bits. createBarCodeCommand tests 0x0001 for left 90 and 0x0002 for right 90 against
   * m_iCapRotateMode.
   */
  static final public int PTR_CRP_LEFT90    = 0x01; // Left90
  static final public int PTR_CRP_RIGHT90   = 0x02; // Right90
  static final public int PTR_CRP_ROTATE180 = 0x04; // Rotate 180

  /* for bar code */
  static final public int PTR_RP_NORMAL    =  1;    // Normal
  /**
   * Values accepted by setRotateMode and switched on in getRotateCommand. They are not bit flags
   * and cannot be combined.
   */
  static final public int PTR_RP_LEFT90    =  258;  // Left90
  static final public int PTR_RP_RIGHT90   =  257;  // Right90
  static final public int PTR_RP_ROTATE180 =  259;  // Rotate 180

  // ------------------------------
  // Bar code symbology
  // ------------------------------
  /* One-Dimensional Symbology */
  /* UPC-A */
  static final public int PTR_BCS_UPCA          = 101;
  /* UPC-E */
  static final public int PTR_BCS_UPCE          = 102;
  /* EAN8 */
  static final public int PTR_BCS_EAN8          = 103;
  /* EAN13 */
  static final public int PTR_BCS_EAN13         = 104;
  /* ITF */
  static final public int PTR_BCS_ITF           = 106;
  /* CodeBar */
  static final public int PTR_BCS_Codabar       = 107;
  /* Code39 */
  static final public int PTR_BCS_Code39        = 108;
  /* Code93 */
  static final public int PTR_BCS_Code93        = 109;
  /* Code128 */
  static final public int PTR_BCS_Code128       = 110;
  /* UPC-A Supplement */
  static final public int PTR_BCS_UPCA_S        = 111;
  /* UPC-E Supplement */
  static final public int PTR_BCS_UPCE_S        = 112;
  /* UPC-D1 */
  static final public int PTR_BCS_UPCD1         = 113;
  /* UPC-D2 */
  static final public int PTR_BCS_UPCD2         = 114;
  /* UPC-D3 */
  static final public int PTR_BCS_UPCD3         = 115;
  /* UPC-D4 */
  static final public int PTR_BCS_UPCD4         = 116;
  /* UPC-D5 */
  static final public int PTR_BCS_UPCD5         = 117;
  /* EAN8 Supplement */
  static final public int PTR_BCS_EAN8_S        = 118;
  /* EAN13 Supplement */
  static final public int PTR_BCS_EAN13_S       = 119;
  /* EAN128 */
  static final public int PTR_BCS_EAN128        = 120;
  /* OCRA */
  static final public int PTR_BCS_OCRA          = 121;
  /* OCRB */
  static final public int PTR_BCS_OCRB          = 122;
  /* Code128Parsed */
  static final public int PTR_BCS_Code128_Parsed= 123;
  /* RSS_EXPANDED */
  static final public int PTR_BCS_RSS_EXPANDED  = 132;
  /* RSS14 */
  static final public int PTR_BCS_RSS14         = 131;

  /* Two-Dimensional Symbology */
  /* PDF417 */
  static final public int PTR_BCS_PDF417        = 201;
  /* MAXI */
  static final public int PTR_BCS_MAXICODE      = 202;

  /* Other */
  static final public int PTR_BCS_OTHER         = 501;
}
