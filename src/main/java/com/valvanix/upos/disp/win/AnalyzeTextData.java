/*
 * Turns a display string into a flat list of per-byte character entries and bitmap entries for a
 * display window, applying inline escape sequences of the form ESC '|' code as it goes.
 * initializeInstance must run once before analyzeData, fixing the viewport column count and the
 * escape capability set, and finalizeInstance undoes it so the instance can be initialized again.
 * analyzeData walks the text, routing ESC to the escape parsers, LF/CR to analyzeReturn and
 * everything else to getEncodedData. The escape parsers change the shared current attribute and
 * every later character is cloned from it, so an attribute applies from its escape to the end of
 * the text. Results gather in m_vAnalyzedData, which resetAllValue empties at the start of each
 * call.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class AnalyzeTextData {
    /**
     * Guards analyzeData through checkInitialized and stops initializeInstance from running twice
     * without finalizeInstance in between.
     */
    protected boolean m_bInitializedInstance = false;
    /**
     * The caller's attribute object from the last analyzeData call; escape sequences change it in
     * place, and each character entry is a clone of its state at that moment.
     */
    protected CharacterDataStruct m_objCharacterAttribute = null;
    protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;
    protected boolean m_bDisplayBitmapFlag = false;
    /**
     * Raised with the blink attribute, either from the attribute bits or from an ESC|kC sequence,
     * and cleared by ESC|N only when bit 1 of the call's attribute bits is off.
     */
    protected boolean m_bMustAllBlink = false;
    protected boolean m_bMustAllReverse = false;
    /**
     * Widest single character seen in the current analyzeData call, in columns; checkViewportLimit
     * compares it with m_iViewColumns.
     */
    protected int m_iMaxCharacterWidth = 0;
    protected int m_iViewColumns = 0;
    protected Vector m_vAnalyzedData = null;
    /**
     * Half of this becomes the char width of a character that encodes to more than one byte, and
     * checkViewportLimit multiplies that by the byte count, so with the default 2 a two-byte
     * character counts as 2 columns at width rate 1.
     */
    protected int m_iMultibyteCharWidth = 2;

    /**
     * Rejects a non-positive column count, a null capability set, or a second call before
     * finalizeInstance; on success it clears earlier results before marking the instance ready.
     */
    public void initializeInstance(int iViewColumns, CapEscapeSequenceStruct objCapEscapeSequence) throws IllegalParameterException, DisplayWindowException {
        if (iViewColumns <= 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iViewColumns");
        } else if (objCapEscapeSequence == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapEscapeSequence");
        } else if (this.m_bInitializedInstance) {
            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_INITIALIZED, "The instance is already initialized.");
        } else {
            this.m_iViewColumns = iViewColumns;
            this.m_objCapEscapeSequence = objCapEscapeSequence;
            resetAllValue();
            this.m_bInitializedInstance = true;
        }
    }

    /**
     * Clears everything initializeInstance set plus the current attribute, so initializeInstance
     * is needed again before analyzeData; nothing is checked, so it can also run on an
     * uninitialized instance.
     */
    public void finalizeInstance() {
        resetAllValue();
        this.m_vAnalyzedData = null;
        this.m_iViewColumns = 0;
        this.m_objCapEscapeSequence = null;
        this.m_objCharacterAttribute = null;
        this.m_bInitializedInstance = false;
    }

    public CharacterDataStruct getCharacterAttribute() {
        return this.m_objCharacterAttribute;
    }

    public boolean getDisplayBitmapFlag() {
        return this.m_bDisplayBitmapFlag;
    }

    public boolean getMustAllBlink() {
        return this.m_bMustAllBlink;
    }

    public boolean getMustAllReverse() {
        return this.m_bMustAllReverse;
    }

    /**
     * Replaces the capability set read by the escape parsers without re-initializing; null is
     * rejected.
     */
    public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence) throws IllegalParameterException {
        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapEscapeSequence");
        }
        this.m_objCapEscapeSequence = objCapEscapeSequence;
    }

    /**
     * Only non-negative even widths are accepted, e.g. 4 passes while 3 or -2 throw; 0 is allowed.
     */
    public void setMultibyteCharWidth(int iWidth) throws IllegalParameterException {
        if (iWidth < 0 || iWidth % 2 != 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iWidth");
        }
        this.m_iMultibyteCharWidth = iWidth;
    }

    /**
     * Analyzes the whole string by passing offset 0 and the full length.
     */
    public Vector analyzeData(String strData, int iAttribute, CharacterDataStruct objCharacterAttribute) throws IllegalParameterException, DisplayWindowException {
        return analyzeData(strData, iAttribute, 0, strData.length(), objCharacterAttribute);
    }

    /**
     * Arguments are validated before the initialized check, so bad arguments are reported first;
     * the caller's attribute object then becomes the live current attribute that escape sequences
     * change. The result is a shallow copy of the internal list, so the reset in a later call does
     * not empty what earlier calls returned.
     */
    public Vector analyzeData(String strData, int iAttribute, int iOffset, int iLength, CharacterDataStruct objCharacterAttribute) throws IllegalParameterException, DisplayWindowException {
        int iSrcPos = 0;
        int iSrcDataLength = iLength;
        checkAnalyzeDataParam(strData, iAttribute, iOffset, iLength, objCharacterAttribute);
        checkInitialized();
        this.m_objCharacterAttribute = objCharacterAttribute;
        int iAttributeBit = 0;
        String strTmp = strData;
        resetAllValue();
        // Only the blink (1) and reverse (2) bits survive, and checkAttributeParam applies them to
        // the current attribute and to the must-all flags.
        iAttributeBit = convertAttributes(iAttribute, true);
        checkAttributeParam(iAttributeBit);
        // The range check allows a full-length slice only with offset 0, so the copy is skipped in
        // exactly that case; e.g. "ABCDE" with offset 1 and length 3 becomes "BCD".
        if (iLength != strData.length()) {
            strTmp = new String(strData.toCharArray(), iOffset, iLength);
            iSrcDataLength = strTmp.length();
        }
        int iReturnPosition = 0;
        int iEscapeSequencePosition = iSrcPos;
        String strEscapeSequence = null;
        String strESCRange = null;
        int iSrcPos2 = 0;
        while (iSrcPos < iSrcDataLength) {
            int iOut = 0;
            iEscapeSequencePosition = iSrcPos;
            // Cloned on every pass so the entry picks up attributes set by earlier escape
            // sequences, while setting this entry's width and byte fields leaves the current
            // attribute untouched.
            CharacterDataStruct objCharacterDataStructTmp = (CharacterDataStruct) this.m_objCharacterAttribute.clone();
            if (strTmp.charAt(iSrcPos) == 27) {
                // The parser returns the index after the sequence, and even an unknown sequence
                // skips at least the ESC, so the loop always moves forward.
                iSrcPos = analyzeEscapeSequence(strTmp, iAttributeBit, iSrcPos);
            } else if ((strTmp.charAt(iSrcPos) == 10 || strTmp.charAt(iSrcPos) == 13) && (iReturnPosition = analyzeReturn(strTmp, iSrcPos)) != iSrcPos) {
                objCharacterDataStructTmp.setCharData((byte) 10);
                addCharacterDataStruct(objCharacterDataStructTmp);
                iSrcPos = iReturnPosition;
            } else {
                // One char is encoded at a time in the attribute's character set; a result of two
                // or more bytes gives the entry a width of half m_iMultibyteCharWidth.
                byte[] aryBuf = getEncodedData(strTmp, iSrcPos, this.m_objCharacterAttribute.getCharacterSet());
                int iCount = aryBuf.length;
                if (iCount > 1) {
                    objCharacterDataStructTmp.setCharWidth(this.m_iMultibyteCharWidth / 2);
                }
                int iCount2 = 0;
                while (true) {
                    if (iCount2 >= iCount) {
                        break;
                    }
                    // Every byte becomes its own entry carrying the total byte count and its
                    // 1-based position in the character; the add stores a clone, so reusing this
                    // object for the next byte does not alter stored entries.
                    objCharacterDataStructTmp.setCharLength(iCount);
                    objCharacterDataStructTmp.setMultiBytePosition(iCount2 + 1);
                    objCharacterDataStructTmp.setCharData(aryBuf[iCount2]);
                    // Only the first byte of a character is measured, so a character that does not
                    // fit throws before any of its bytes is added.
                    if (checkViewportLimit(objCharacterDataStructTmp)) {
                        addCharacterDataStruct(objCharacterDataStructTmp);
                        iCount2++;
                    } else {
                        throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_VIEW_OVER, "The width of the view port is too narrow to indicate the specified character.");
                    }
                }
                // iOut stays 0, so the source position advances by exactly one char here.
                iSrcPos += iOut + 1;
            }
        }
        return (Vector) this.m_vAnalyzedData.clone();
    }

    /**
     * Keeps only bits 1 and 2 of the attribute value and drops the rest, e.g. 7 gives 3 and 4
     * gives 0.
     */
    public int convertAttributes(int iAttribute, boolean bSpecifyAll) {
        int iAttributeBit = 0;
        if (bSpecifyAll) {
            if ((iAttribute & 1) != 0) {
                iAttributeBit = 0 | 1;
            }
            if ((iAttribute & 2) != 0) {
                return iAttributeBit | 2;
            }
            return iAttributeBit;
        }
        if ((iAttribute & 1) != 0) {
            iAttributeBit = 0 | 1;
        }
        if ((iAttribute & 2) != 0) {
            return iAttributeBit | 2;
        }
        return iAttributeBit;
    }

    /**
     * Marks the passed object itself as type 1, then stores a clone; the list is recreated if
     * finalizeInstance had set it to null.
     */
    protected void addCharacterDataStruct(CharacterDataStruct objCharacterDataStruct) {
        if (this.m_vAnalyzedData == null) {
            this.m_vAnalyzedData = new Vector(0);
        }
        objCharacterDataStruct.setDataType(1);
        this.m_vAnalyzedData.add(objCharacterDataStruct.clone());
    }

    /**
     * Works like addCharacterDataStruct with type 2, so image entries sit in the list in text
     * order among the character entries.
     */
    protected void addImageDataStruct(ImageDataStruct objImageDataStruct) {
        if (this.m_vAnalyzedData == null) {
            this.m_vAnalyzedData = new Vector(0);
        }
        objImageDataStruct.setDataType(2);
        this.m_vAnalyzedData.add(objImageDataStruct.clone());
    }

    /**
     * Sets blink and reverse both on and off, so the base attributes of each analyzeData call
     * replace whatever the current attribute carried from earlier calls.
     */
    protected void checkAttributeParam(int iAttributeBit) {
        if ((iAttributeBit & 1) != 0) {
            setBlinkAttribute(true);
        } else {
            setBlinkAttribute(false);
        }
        if ((iAttributeBit & 2) != 0) {
            setReverseAttribute(true);
        } else {
            setReverseAttribute(false);
        }
    }

    /**
     * Changes the current attribute and the whole-text flag together, so an ESC|kC anywhere in the
     * text also raises m_bMustAllBlink.
     */
    protected void setBlinkAttribute(boolean bBlinkAttribute) {
        this.m_objCharacterAttribute.setBlinkAttribute(bBlinkAttribute);
        this.m_bMustAllBlink = bBlinkAttribute;
    }

    protected void setReverseAttribute(boolean bReverseAttribute) {
        this.m_objCharacterAttribute.setReverseAttribute(bReverseAttribute);
        this.m_bMustAllReverse = bReverseAttribute;
    }

    protected void setBoldAttribute(boolean bBoldAttribute) {
        this.m_objCharacterAttribute.setBoldAttribute(bBoldAttribute);
    }

    /**
     * Used by ESC|N: blink and reverse are kept only if the call's attribute bits asked for them,
     * while bold and the 1x1 size rate are always restored.
     */
    protected void setNormalAttribute(int iAttribute) {
        if ((iAttribute & 1) == 0) {
            setBlinkAttribute(false);
        }
        if ((iAttribute & 2) == 0) {
            setReverseAttribute(false);
        }
        setBoldAttribute(false);
        setCharacterRate(1, 1);
    }

    /**
     * A rate of -1 leaves that direction unchanged; others are clamped to 1 up to the capability
     * maximum. With a vertical maximum of 2, a request of 5 becomes 2 and 0 becomes 1; with a
     * maximum of 0, any request above 0 first becomes 0 and then 1 in the checks below.
     */
    protected void setCharacterRate(int iHorizontalRate, int iVercicalRate) {
        int iVercicalRate2 = iVercicalRate;
        int iHorizontalRate2 = iHorizontalRate;
        if (iVercicalRate != -1 && (iVercicalRate < 1 || iVercicalRate > this.m_objCapEscapeSequence.getESCVerticalRate())) {
            if (iVercicalRate < 1) {
                iVercicalRate2 = 1;
            } else if (iVercicalRate > this.m_objCapEscapeSequence.getESCVerticalRate()) {
                iVercicalRate2 = this.m_objCapEscapeSequence.getESCVerticalRate();
            }
        }
        if (iHorizontalRate != -1 && (iHorizontalRate < 1 || iHorizontalRate > this.m_objCapEscapeSequence.getESCHorizontalRate())) {
            if (iHorizontalRate < 1) {
                iHorizontalRate2 = 1;
            } else if (iHorizontalRate > this.m_objCapEscapeSequence.getESCHorizontalRate()) {
                iHorizontalRate2 = this.m_objCapEscapeSequence.getESCHorizontalRate();
            }
        }
        if (iVercicalRate2 != -1) {
            if (iVercicalRate2 == 0) {
                iVercicalRate2 = 1;
            }
            this.m_objCharacterAttribute.setHeightRate(iVercicalRate2);
        }
        if (iHorizontalRate2 != -1) {
            if (iHorizontalRate2 == 0) {
                iHorizontalRate2 = 1;
            }
            this.m_objCharacterAttribute.setWidthRate(iHorizontalRate2);
        }
    }

    /**
     * Maps the ESC|nC value, clamped to 1..4, to width-by-height rates: 1 is 1x1, 2 doubles width,
     * 3 doubles height, 4 doubles both, each still limited by setCharacterRate.
     */
    protected void convertESCC(int iESCValue) {
        int iESCValue2 = iESCValue;
        if (iESCValue2 < 1) {
            iESCValue2 = 1;
        } else if (iESCValue2 > 4) {
            iESCValue2 = 4;
        }
        switch (iESCValue2) {
            case 1:
                setCharacterRate(1, 1);
                return;
            case 2:
                setCharacterRate(2, 1);
                return;
            case 3:
                setCharacterRate(1, 2);
                return;
            case 4:
                setCharacterRate(2, 2);
                return;
            default:
                return;
        }
    }

    /**
     * Clamps the image number to 1..100, e.g. 0 becomes 1 and 250 becomes 100, and records it as
     * an image entry at the current place in the result list.
     */
    protected void setDisplayBitmap(int iESCValue) {
        int iESCValue2 = iESCValue;
        if (iESCValue2 < 1) {
            iESCValue2 = 1;
        } else if (iESCValue2 > 100) {
            iESCValue2 = 100;
        }
        this.m_bDisplayBitmapFlag = true;
        ImageDataStruct imageDataStruct = new ImageDataStruct();
        imageDataStruct.setImageNumber(iESCValue2);
        addImageDataStruct(imageDataStruct);
    }

    /**
     * Returns the index after a line break, taking LF CR and CR LF as one two-char break and a
     * lone LF as one char; any character other than LF or CR returns iSrcPos unchanged, which the
     * caller reads as no break.
     */
    protected int analyzeReturn(String strData, int iSrcPos) {
        int iPos = iSrcPos;
        int iPos2 = iSrcPos;
        int iSrcDataLength = strData.length();
        if (strData.charAt(iPos) == 10) {
            if (iSrcPos + 1 < iSrcDataLength && strData.charAt(iPos + 1) == 13) {
                iPos += 2;
            } else {
                iPos++;
            }
            return iPos;
        } else if (strData.charAt(iPos) != 13) {
            return iPos2;
        } else {
            // A CR not followed by LF is not treated as a line break
            if (iSrcPos + 1 < iSrcDataLength && strData.charAt(iPos + 1) == 10) {
                iPos += 2;
            }
            return iPos;
        }
    }

    /**
     * iSrcPos points at the ESC. Without a following '|' only the ESC is skipped, and "ESC|" at
     * the very end is skipped as a whole. Otherwise the fixed codes are tried first, then the
     * numeric ones, and if neither matches only ESC and '|' are skipped, leaving the rest to be
     * shown as text.
     */
    protected int analyzeEscapeSequence(String strData, int iAttributeBit, int iSrcPos) {
        int iPos = iSrcPos + 1;
        int iPos2 = iSrcPos + 1;
        int iSrcDataLength = strData.length();
        if (iPos < iSrcDataLength && strData.charAt(iPos) == '|') {
            iPos++;
            if (iPos < iSrcDataLength) {
                iPos2 = checkESCWithoutRange(strData, iAttributeBit, iPos);
                if (iPos2 == iPos) {
                    iPos2 = checkESCWithRange(strData, iAttributeBit, iPos);
                    if (iPos2 == iPos) {
                        iPos2 = iSrcPos + 2;
                    }
                }
            } else if (iPos == iSrcDataLength) {
                iPos2 = iSrcPos + 2;
            }
        }
        // A result past the end of the text is capped at two past the ESC.
        if (iPos2 > iSrcDataLength) {
            return iSrcPos + 2;
        }
        return iPos2;
    }

    /**
     * Tries rvC, bC, kC and N in that order and returns the index after the match, or iSrcPos
     * itself when none match. A matched code is consumed even when the capability set disallows
     * it; the attribute is then left alone.
     */
    protected int checkESCWithoutRange(String strData, int iAttributeBit, int iSrcPos) {
        int iPos = iSrcPos;
        int iPos2 = iSrcPos;
        int iSrcDataLength = strData.length();
        if (iPos + "rvC".length() > iSrcDataLength || !strData.startsWith("rvC", iPos)) {
            if (iPos + "bC".length() > iSrcDataLength || !strData.startsWith("bC", iPos)) {
                if (iPos + "kC".length() > iSrcDataLength || !strData.startsWith("kC", iPos)) {
                    if (iPos + "N".length() <= iSrcDataLength && strData.startsWith("N", iPos)) {
                        setNormalAttribute(iAttributeBit);
                        iPos2 = iPos + "N".length();
                    }
                } else {
                    if (this.m_objCapEscapeSequence.getESCBlink()) {
                        setBlinkAttribute(true);
                    }
                    iPos2 = iPos + "kC".length();
                }
            } else {
                if (this.m_objCapEscapeSequence.getESCBold()) {
                    setBoldAttribute(true);
                }
                iPos2 = iPos + "bC".length();
            }
        } else {
            if (this.m_objCapEscapeSequence.getESCReverse()) {
                setReverseAttribute(true);
            }
            iPos2 = iPos + "rvC".length();
        }
        return iPos2;
    }

    /**
     * Reads a decimal number followed by hC, vC, C or B, e.g. "2hC" sets horizontal rate 2 and
     * returns the index after the C. Returning iSrcPos means no match, which happens when no digit
     * is present or no known suffix follows the digits.
     */
    protected int checkESCWithRange(String strData, int iAttributeBit, int iSrcPos) {
        int iStartPos = iSrcPos;
        int iPos = iSrcPos;
        int iSrcDataLength = strData.length();
        int iRetValuePos = iSrcPos;
        int iESCValue = iSrcPos;
        int iESCValuePos = 0;
        int iESCValue2 = -1;
        // Each pass reparses all digits read so far; the loop stops at a non-digit, at the end of
        // the text, or when toIntValue gives -1, e.g. on int overflow.
        while (Character.isDigit(strData.charAt(iESCValue))) {
            iESCValue2 = toIntValue(strData.substring(iStartPos, iESCValue + 1));
            if (iESCValue2 < 0 || (iESCValue = iESCValue + 1) >= iSrcDataLength) {
                break;
            }
        }
        if (iESCValue2 < 0) {
            return iESCValue;
        }
        // iPos equals iStartPos, so this is the index of the first char after the digits.
        int iPos2 = iPos + (iESCValue - iStartPos);
        if (iPos2 + "hC".length() <= iSrcDataLength && strData.startsWith("hC", iPos2)) {
            setCharacterRate(iESCValue2, -1);
            iRetValuePos = iPos2 + "hC".length();
        } else if (iPos2 + "vC".length() <= iSrcDataLength && strData.startsWith("vC", iPos2)) {
            setCharacterRate(-1, iESCValue2);
            iRetValuePos = iPos2 + "vC".length();
        } else if (iPos2 + "C".length() <= iSrcDataLength && strData.startsWith("C", iPos2)) {
            convertESCC(iESCValue2);
            iRetValuePos = iPos2 + "C".length();
        } else if (iPos2 + "B".length() <= iSrcDataLength && strData.startsWith("B", iPos2)) {
            // The B is consumed even when the capability set disallows bitmaps; no image entry is
            // added then.
            if (this.m_objCapEscapeSequence.getESCBitmap()) {
                setDisplayBitmap(iESCValue2);
            }
            iRetValuePos = iPos2 + "B".length();
        }
        return iRetValuePos;
    }

    /**
     * Looks up the code page name for the character set through ByteArray and falls back to the
     * platform default charset when Java does not support that name.
     */
    protected byte[] getEncodedData(String srcData, int iSrcPos, int iCharacterSet) {
        byte[] aryEncode = new byte[0];
        int iCodeIndex = ByteArray.getCodePageIndex(iCharacterSet);
        try {
            return srcData.substring(iSrcPos, iSrcPos + 1).getBytes(ByteArray.getCodePageString(iCodeIndex));
        } catch (UnsupportedEncodingException e) {
            return srcData.substring(iSrcPos, iSrcPos + 1).getBytes();
        }
    }

    /**
     * Returns -1 for an empty string or any text Integer cannot parse, such as a value past int
     * range, so callers treat a negative result as failure.
     */
    protected int toIntValue(String strVal) {
        if (strVal.length() == 0) {
            return -1;
        }
        int iRet = -1;
        try {
            iRet = new Integer(strVal).intValue();
        } catch (Exception e) {
        }
        return iRet;
    }

    protected void checkInitialized() throws DisplayWindowException {
        if (!this.m_bInitializedInstance) {
            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_NOT_INITIALIZE, "The instance is not initialized.");
        }
    }

    /**
     * Rejects null text, a bad offset/length range and a null attribute, in that order.
     */
    protected void checkAnalyzeDataParam(String strData, int iAttribute, int iOffset, int iLength, CharacterDataStruct objCharacterAttribute) throws IllegalParameterException {
        if (strData == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strData");
        }
        checkIllegalArea(iOffset, iLength, strData.length());
        if (objCharacterAttribute == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCharacterAttribute");
        }
    }

    /**
     * Accepts only offset >= 0, length >= 1 and offset + length within the string; e.g. for a
     * 5-char string, offset 2 with length 3 passes and length 4 fails.
     */
    protected void checkIllegalArea(int iOffset, int iLength, int iStrLength) throws IllegalParameterException {
        if (iOffset < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iOffset");
        } else if (iOffset + iLength > iStrLength) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iOffset or iLength");
        } else if (iLength <= 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iLength");
        }
    }

    /**
     * Empties the old list before replacing it; the current attribute, view columns and capability
     * set are left as they are.
     */
    protected void resetAllValue() {
        if (this.m_vAnalyzedData != null) {
            this.m_vAnalyzedData.removeAllElements();
        }
        this.m_vAnalyzedData = new Vector(0);
        this.m_bDisplayBitmapFlag = false;
        this.m_iMaxCharacterWidth = 0;
        this.m_bMustAllBlink = false;
        this.m_bMustAllReverse = false;
    }

    /**
     * Fails only on the first byte of a character, and only when that character is wider than any
     * seen before in this call and wider than the viewport. E.g. a two-byte character with char
     * width 1 and width rate 2 measures 1*2*2 = 4, so a 3-column viewport throws.
     */
    protected boolean checkViewportLimit(CharacterDataStruct objCharacterDataStructTmp) {
        boolean bRet = true;
        int iMaxCharacterWidth = 0;
        if (objCharacterDataStructTmp.getMultiBytePosition() == 1 && updateMaxCharacterWidth(getMaxCharacterWidth(objCharacterDataStructTmp)) && this.m_iMaxCharacterWidth > this.m_iViewColumns) {
            bRet = false;
        }
        return bRet;
    }

    protected boolean updateMaxCharacterWidth(int iCharacterWidth) {
        boolean isUpdated = false;
        if (this.m_iMaxCharacterWidth < iCharacterWidth) {
            this.m_iMaxCharacterWidth = iCharacterWidth;
            isUpdated = true;
        }
        return isUpdated;
    }

    /**
     * Width in columns: char width times horizontal rate times byte count.
     */
    protected int getMaxCharacterWidth(CharacterDataStruct objCharacterDataStruct) {
        return objCharacterDataStruct.getCharWidth() * objCharacterDataStruct.getWidthRate() * objCharacterDataStruct.getCharLength();
    }
}
