package com.valvanix.upos.pntr.nv;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * Image Information Structure
 */
public class NVImageStruct extends CommonStruct {
    /** Temporary image file name */
    private String m_strFileName = "";
    /** Temporary image file size */
    private int m_iFileSize = 0;
    /** Temporary image file time stamp */
    private long m_lTimeStamp = 0;
    /** Image file width */
    private int m_iImageWidth = 0;
    /** Image file height */
    private int m_iImageHeight = 0;
    /** DPI during print */
    private int m_iPrintingDPI = 0;
    /** The number of used gray scale */
    private int m_iUsedColor = 1;
    /** Convert color type */
    private int m_iReducingColorType = 0;
    /** Aligning system */
    private int m_iAlignment = 0;
    /** Check Sum value */
    private int m_iCheckSum = 0;
    /** The registered key code */
    private int m_iKeyCode = 0;
    
    /**
     * Setters store values unchecked. NVImageControl.checkNVImageStructs is where empty file
     * names, negative sizes, dimensions, DPI and colour counts, and key codes outside 1..0x2341
     * are rejected.
     */
    public void setFileName(String fileName) {
        m_strFileName = fileName;
    }

    public String getFileName() {
        return m_strFileName;
    }

    public void setFileSize(int size) {
        m_iFileSize = size;
    }

    public int getFileSize() {
        return m_iFileSize;
    }

    public void setTimeStamp(long timeStamp) {
        m_lTimeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return m_lTimeStamp;
    }

    public void setImageWidth(int width) {
        m_iImageWidth = width;
    }

    public int getImageWidth() {
        return m_iImageWidth;
    }

    public void setImageHeight(int height) {
        m_iImageHeight = height;
    }

    public int getImageHeight() {
        return m_iImageHeight;
    }

    public void setPrintingDPI(int printingDPI) {
        m_iPrintingDPI = printingDPI;
    }

    public int getPrintingDPI() {
        return m_iPrintingDPI;
    }

    public void setUsedColor(int usedColor) {
        m_iUsedColor = usedColor;
    }

    public int getUsedColor() {
        return m_iUsedColor;
    }

    public void setReducingColorType(int reducingColorType) {
        m_iReducingColorType = reducingColorType;
    }

    public int getReducingColorType() {
        return m_iReducingColorType;
    }

    public void setAlignment(int alignment) {
        m_iAlignment = alignment;
    }

    public int getAlignment() {
        return m_iAlignment;
    }

    public void setCheckSum(int checkSum) {
        m_iCheckSum = checkSum;
    }

    public int getCheckSum() {
        return m_iCheckSum;
    }

    public void setKeyCode(int keyCode) {
        m_iKeyCode = keyCode;
    }

    public int getKeyCode() {
        return m_iKeyCode;
    }

    /**
     * Compare the specified object. If they match each other, return true
     * @param obj       Object for comparision
     * @param iLevel   Level: 1 to 3
     * @return The comparision result
     */
    public boolean equals(Object obj, int iLevel) {
        String[] strTmp = null;

        // The names are left out of the comparison, so higher levels compare more fields. Level 1
        // leaves out key code, file size and time stamp, level 2 compares the file size too, and
        // level 3 also the time stamp. Any other level never matches. This overloads rather than
        // overrides equals(Object), so collections and hashing do not use it.
        switch(iLevel) {
            case 1:
                strTmp = new String[]{"KeyCode", "FileSize", "TimeStamp"};
                break;
            case 2:
                strTmp = new String[]{"KeyCode", "TimeStamp"};
                break;
            case 3:
                strTmp = new String[]{"KeyCode"};
                break;
            default:
                return false;
        }
        return super.equals(obj, strTmp);
    }

}
