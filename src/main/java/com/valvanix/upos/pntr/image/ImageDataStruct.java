/*
 * Holds the size and conversion settings for one image: current and original pixel sizes, a DPI
 * ratio, color values, paper limits, a reduce mode and a DMA adjustment flag. The shorter
 * constructors chain to the three-argument one, which sets the defaults. Every field has a plain
 * getter and setter with no range checks. clone builds a copy with its own duplicate of the color
 * array, so the copy and the source do not share it.
 */
package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.util.CommonStruct;

public class ImageDataStruct extends CommonStruct {
	private boolean m_bAdjustingWithDMA;
    private int m_iImageWidth;
    private int m_iImageHeight;
    private int m_iOrgImageWidth;
    private int m_iOrgImageHeight;
    private float m_fDPIRatio;
    private int[] m_aiColor;
    private int m_iMaxPaperWidth;
    private int m_iMaxPaperHeight;
    private int m_iReduceMode;

    public ImageDataStruct(int iMaxPaperWidth) {
        // Passes -1 as the maximum paper height, and the chained constructor adds false for DMA
        // adjustment.
        this(iMaxPaperWidth, -1);
    }

    public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight) {
        this(iMaxPaperWidth, iMaxPaperHeight, false);
    }

    public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight, boolean bAdjustingWithDMA) {
        // Defaults for every field; the paper limits and the DMA flag are then replaced by the
        // arguments below, while the color starts as a one-element array holding 0 and the reduce
        // mode as 0.
        this.m_bAdjustingWithDMA = false;
        this.m_iImageWidth = 0;
        this.m_iImageHeight = 0;
        this.m_iOrgImageWidth = 0;
        this.m_iOrgImageHeight = 0;
        this.m_fDPIRatio = 1.0f;
        this.m_aiColor = new int[]{0};
        this.m_iMaxPaperWidth = 0;
        this.m_iMaxPaperHeight = 0;
        this.m_iReduceMode = 0;

        this.m_iMaxPaperWidth = iMaxPaperWidth;
        this.m_iMaxPaperHeight = iMaxPaperHeight;
        this.m_bAdjustingWithDMA = bAdjustingWithDMA;
        this.m_fDPIRatio = 1.0f;
        this.m_iImageWidth = 0;
        this.m_iImageHeight = 0;
    }

    public boolean getAdjustingWithDMA() {
        return m_bAdjustingWithDMA;
    }

    public int getImageWidth() {
        return m_iImageWidth;
    }

    public int getImageHeight() {
        return m_iImageHeight;
    }

    public int getOrgImageWidth() {
        return m_iOrgImageWidth;
    }

    public int getOrgImageHeight() {
        return m_iOrgImageHeight;
    }

    public float getDPIRatio() {
        return m_fDPIRatio;
    }

    /**
     * Returns the stored array itself, so writes to its elements change this struct.
     */
    public int[] getColor() {
        return m_aiColor;
    }

    public int getMaxPaperWidth() {
        return m_iMaxPaperWidth;
    }

    public int getMaxPaperHeight() {
        return m_iMaxPaperHeight;
    }

    public int getReduceMode() {
        return m_iReduceMode;
    }

    public void setAdjustingWithDMA(boolean bAdjustingWithDMA) {
        this.m_bAdjustingWithDMA = bAdjustingWithDMA;
    }

    public void setImageWidth(int iImageWidth) {
        this.m_iImageWidth = iImageWidth;
    }

    public void setImageHeight(int iImageHeight) {
        this.m_iImageHeight = iImageHeight;
    }

    public void setOrgImageWidth(int iOrgImageWidth) {
        this.m_iOrgImageWidth = iOrgImageWidth;
    }

    public void setOrgImageHeight(int iOrgImageHeight) {
        this.m_iOrgImageHeight = iOrgImageHeight;
    }

    public void setDPIRatio(float fDPIRatio) {
        this.m_fDPIRatio = fDPIRatio;
    }

    /**
     * Keeps the given reference without copying; null is accepted and stored.
     */
    public void setColor(int[] aiColor) {
        this.m_aiColor = aiColor;
    }

    public void setMaxPaperWidth(int iMaxPaperWidth) {
        this.m_iMaxPaperWidth = iMaxPaperWidth;
    }

    public void setMaxPaperHeight(int iMaxPaperHeight) {
        this.m_iMaxPaperHeight = iMaxPaperHeight;
    }

    public void setReduceMode(int iReduceMode) {
        this.m_iReduceMode = iReduceMode;
    }

    public Object clone() {
    	// The constructor carries over the paper limits and the DMA flag; the setters below copy
    	// the remaining scalar fields one by one.
    	ImageDataStruct stImageData = new ImageDataStruct(this.m_iMaxPaperWidth, this.m_iMaxPaperHeight,
                this.m_bAdjustingWithDMA);
        stImageData.setDPIRatio(this.m_fDPIRatio);
        stImageData.setImageHeight(this.m_iImageHeight);
        stImageData.setImageWidth(this.m_iImageWidth);
        stImageData.setOrgImageHeight(this.m_iOrgImageHeight);
        stImageData.setOrgImageWidth(this.m_iOrgImageWidth);
        stImageData.setReduceMode(this.m_iReduceMode);
        int[] aiColor = null;
        // If the color array is null, reading its length throws, the catch swallows it, and the
        // copy gets a null color; otherwise an array such as {0, 1, 2} becomes a new array holding
        // the same three values.
        try {
            aiColor = new int[this.m_aiColor.length];
            System.arraycopy(this.m_aiColor, 0, aiColor, 0, aiColor.length);
        } catch (Exception e) {
        }
        stImageData.setColor(aiColor);
        return stImageData;
    }
}
