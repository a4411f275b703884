/*
 * Holds the sharpness settings with their defaults. ScanImageConverter passes an instance to the
 * factory's createSharpness and to the sharpness component when setSharpnessConfig is called, or
 * when a sharpness pass first runs without one. Setters store values without checks, so any range
 * rule is up to the component that reads them.
 */
package com.valvanix.upos.check.image;

import com.valvanix.uposcommon.util.CommonStruct;

public class SharpnessConfigStruct extends CommonStruct {

    /**
     * These defaults hold until a setter replaces them; a new converter starts with these values.
     */
    private int m_iBiTonalThreshold = 15;
    private int m_iBlackThreshold = 30;
    private int m_iWhiteThreshold = 180;
    private int m_iMatrixSize = 3;
    private float m_fCenterWeight = 3.00f;
    private float m_fBorderWeight = -0.50f;


    public void setBiTonalThreshold(int iBiTonalThreshold) {
        m_iBiTonalThreshold = iBiTonalThreshold;
    }

    public int getBiTonalThreshold() {
        return (m_iBiTonalThreshold);
    }


    public void setBlackThreshold(int iBlackThreshold) {
        m_iBlackThreshold = iBlackThreshold;
    }

    public int getBlackThreshold() {
        return (m_iBlackThreshold);
    }


    public void setWhiteThreshold(int iWhiteThreshold) {
        m_iWhiteThreshold = iWhiteThreshold;
    }

    public int getWhiteThreshold() {
        return (m_iWhiteThreshold);
    }


    /**
     * Zero, negative or even sizes are stored exactly as given.
     */
    public void setMatrixSize(int iMatrixSize) {
        m_iMatrixSize = iMatrixSize;
    }

    public int getMatrixSize() {
        return (m_iMatrixSize);
    }


    public void setCenterWeight(float fCenterWeight) {
        m_fCenterWeight = fCenterWeight;
    }

    public float getCenterWeight() {
        return (m_fCenterWeight);
    }


    public void setBorderWeight(float fBorderWeight) {
        m_fBorderWeight = fBorderWeight;
    }

    public float getBorderWeight() {
        return (m_fBorderWeight);
    }
}
