/*
 * Accumulates print usage counters for one printer station. Receipt, slip and journal counters are
 * kept separately, but each instance reads and adds only the counters of the station given to its
 * constructor: 0 receipt, 1 slip, 2 journal. Paper-cut, stamp and bar-code counts do not depend on
 * the station. Every setter adds to the current value instead of replacing it, and resetCountData
 * zeroes all counters. Two overloads derive character, line and feed counts from dot measurements.
 */
package com.valvanix.upos.stat;

public class StatisticsPrintStruct
{
    //--------------------------------------------------------------------
    // Internal Data
    //--------------------------------------------------------------------
    protected int   m_iStationIndex;

    /**
     * Receipt is the only station with a paper-cut counter.
     */
    protected int   m_iRecCharPrintedCount;
    protected int   m_iRecLinePrintedCount;
    protected int   m_iRecLineFeedCount;
    protected int   m_iRecPaperCutCount;

    /**
     * The slip has no paper-cut counter.
     */
    protected int   m_iSlpCharPrintedCount;
    protected int   m_iSlpLinePrintedCount;
    protected int   m_iSlpLineFeedCount;

    /**
     * The journal keeps no line-feed counter, so the feed methods ignore station 2.
     */
    protected int   m_iJnlCharPrintedCount;
    protected int   m_iJnlLinePrintedCount;

    /**
     * These counters are shared across stations and apply whatever the station index is.
     */
    protected int   m_iStampFireCount;
    protected int   m_iBarCodePrintedCount;

    //--------------------------------------------------------------------
    // Public Method
    //--------------------------------------------------------------------
    /***********************************************************************
     * Constructor
     * [Properties]
     *   iStationIndex - 0: receipt, 1: slip, 2: journal
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     ***********************************************************************/
    public StatisticsPrintStruct(int iStationIndex)
    {
        m_iStationIndex = -1;
        this.m_iStationIndex = iStationIndex;
        // All counters start at zero, so the adding setters build totals from nothing.
        resetCountData();
    }

    /***********************************************************************
     * Get the value
     * [Properties]
     *   none
     * [Return value]
     *   int - The value
     * [throws type value]
     *   none
     * [Remarks]
     ***********************************************************************/
    public int getStationIndex()
    { return m_iStationIndex; }

    public int getCharPrintedCount()
    {
        int iRetCharPrintedCount = 0;
        // The counter returned depends on the station index; any index outside 0 to 2 returns 0.
        switch (this.m_iStationIndex) {
            case 0:
                iRetCharPrintedCount = m_iRecCharPrintedCount;
                break;
            case 1:
                iRetCharPrintedCount = m_iSlpCharPrintedCount;
                break;
            case 2:
                iRetCharPrintedCount = m_iJnlCharPrintedCount;
                break;
        }
        return iRetCharPrintedCount;
    }
    public int getLinePrintedCount()
    {
        int iRetLinePrintedCount = 0;
        switch (this.m_iStationIndex) {
            case 0:
                iRetLinePrintedCount = m_iRecLinePrintedCount;
                break;
            case 1:
                iRetLinePrintedCount = m_iSlpLinePrintedCount;
                break;
            case 2:
                iRetLinePrintedCount = m_iJnlLinePrintedCount;
                break;
        }
        return iRetLinePrintedCount;
    }
    public int getLineFeedCount()
    {
        int iRetLinePrintedCount = 0;
        // Only the receipt and the slip keep line feeds, so the journal or any other index returns
        // 0.
        switch (this.m_iStationIndex) {
            case 0:
                iRetLinePrintedCount = m_iRecLineFeedCount;
                break;
            case 1:
                iRetLinePrintedCount = m_iSlpLineFeedCount;
                break;
            default:
                break;
        }
        return iRetLinePrintedCount;
    }
    public int getRecPaperCutCount()        { return m_iRecPaperCutCount; }
    public int getStampFireCount()          { return m_iStampFireCount; }
    public int getBarCodePrintedCount()     { return m_iBarCodePrintedCount; }


    /***********************************************************************
     * Add to the value
     * [Properties]
     *   The amount to add
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     ***********************************************************************/
    public void setCharPrintedCount(int iCharPrintedCount)
    {
        // The amount is added rather than assigned, with normal int wrap-around on overflow; a
        // station outside 0 to 2 changes nothing.
        switch (this.m_iStationIndex) {
            case 0:
                m_iRecCharPrintedCount += iCharPrintedCount;
                break;
            case 1:
                m_iSlpCharPrintedCount += iCharPrintedCount;
                break;
            case 2:
                m_iJnlCharPrintedCount += iCharPrintedCount;
                break;
        }
    }
    
    /***********************************************************************
     * Add the counts calculated from the printed dots
     ***********************************************************************/
    public void setCharPrintedCount(int iVerticalDots, int iXPixel,
            int iEnlargeRate, int iDotWidth, int iHorizontalChars) {
        int iAddCharPrintedCount = 0;
        int iAddLinePrintedCount = 0;
        int iAddLineFeedCount = 0;

        // The multiplication happens before the division. For example, 240 vertical dots × 576
        // pixels / (1 × 12) adds 11520 characters. A zero enlarge rate or zero dot width throws
        // ArithmeticException.
        iAddCharPrintedCount
            = iVerticalDots * iXPixel / (iEnlargeRate * iDotWidth);
        // Lines and feeds are both the vertical dots divided by the enlarge rate, so 240 dots at
        // rate 1 add 240 of each.
        iAddLinePrintedCount = iVerticalDots / iEnlargeRate;
        iAddLineFeedCount = iVerticalDots / iEnlargeRate;
        switch (this.m_iStationIndex) {
            case 0:
                m_iRecCharPrintedCount  += iAddCharPrintedCount;
                m_iRecLinePrintedCount  += iAddLinePrintedCount;
                m_iRecLineFeedCount += iAddLineFeedCount;
                break;
            case 1:
                m_iSlpCharPrintedCount  += iAddCharPrintedCount;
                m_iSlpLinePrintedCount  += iAddLinePrintedCount;
                m_iSlpLineFeedCount += iAddLineFeedCount;
                break;
            case 2:
                m_iJnlCharPrintedCount  += iAddCharPrintedCount;
                m_iJnlLinePrintedCount  += iAddLinePrintedCount;
                // The journal receives characters and lines but no feeds.
                break;
        }
    }
    
    /***********************************************************************
     * Add the counts calculated from the printed dots
     ***********************************************************************/
    public void setCharPrintedCount(int prm_iLineChars,
                                    int prm_iCharWidth, int prm_iHorizontalDots,
                                    int prm_iVerticalDots,int prm_iXPixel,int prm_iEnlargeRate)
    {
        int i_iGreatestCommonMeasure    = 0;
        int i_iCharWidthTimes           = 0;
        int iAddCharPrintedCount        = 0;
        int iAddLinePrintedCount        = 0;
        int iAddLineFeedCount           = 0;

        // A line-chars value of -11 is replaced by the char width, which makes the ratio below
        // 1:1.
        if (prm_iLineChars == -11) {
            prm_iLineChars = prm_iCharWidth;
        }

        i_iGreatestCommonMeasure = getGCD(prm_iLineChars,prm_iCharWidth);
        // The dots are scaled by lineChars/charWidth in reduced form: dividing first and
        // multiplying second keeps the intermediate values small but drops any remainder. For
        // example, 42 and 12 have GCD 6, so 576 / 2 = 288 and 288 × 7 = 2016. A zero char width
        // throws ArithmeticException.
        i_iCharWidthTimes = prm_iHorizontalDots/(prm_iCharWidth/i_iGreatestCommonMeasure);
        i_iCharWidthTimes = i_iCharWidthTimes*(prm_iLineChars/i_iGreatestCommonMeasure);

        // Continuing the example with 24 vertical dots and an x-pixel of 12: 2016 × 42 / 288 = 294
        // characters.
        iAddCharPrintedCount
            = i_iCharWidthTimes * prm_iLineChars / (prm_iVerticalDots * prm_iXPixel);

        // Continuing the example: 2016 / 24 = 84 lines and 84 feeds.
        iAddLinePrintedCount = i_iCharWidthTimes / prm_iVerticalDots;
        iAddLineFeedCount = i_iCharWidthTimes / prm_iVerticalDots;

        switch (this.m_iStationIndex) {
            case 0:
                m_iRecCharPrintedCount  += iAddCharPrintedCount;
                m_iRecLinePrintedCount  += iAddLinePrintedCount;
                m_iRecLineFeedCount += iAddLineFeedCount;
                break;
            case 1:
                m_iSlpCharPrintedCount  += iAddCharPrintedCount;
                m_iSlpLinePrintedCount  += iAddLinePrintedCount;
                m_iSlpLineFeedCount += iAddLineFeedCount;
                break;
            case 2:
                m_iJnlCharPrintedCount  += iAddCharPrintedCount;
                m_iJnlLinePrintedCount  += iAddLinePrintedCount;
                break;
        }
    }

    public void setLinePrintedCount(int iLinePrintedCount)
    {
        // The value is added to the line counter of the current station.
        switch (this.m_iStationIndex) {
            case 0:
                m_iRecLinePrintedCount += iLinePrintedCount;
                break;
            case 1:
                m_iSlpLinePrintedCount += iLinePrintedCount;
                break;
            case 2:
                m_iJnlLinePrintedCount += iLinePrintedCount;
                break;
        }
    }
    
    public void setLineFeedCount(int a_iLineFeedCount)
    {
        // Only the receipt and the slip accumulate feeds; any other station ignores the call.
        switch (this.m_iStationIndex) {
            case 0:
                m_iRecLineFeedCount += a_iLineFeedCount;
                break;
            case 1:
                m_iSlpLineFeedCount += a_iLineFeedCount;
                break;
        }
    }

    public void setRecPaperCutCount(int iRecPaperCutCount)
    { m_iRecPaperCutCount += iRecPaperCutCount; }

    public void setStampFireCount(int iStampFireCount)
    { m_iStampFireCount += iStampFireCount; }

    public void setBarCodePrintedCount(int iBarCodePrintedCount)
    { m_iBarCodePrintedCount += iBarCodePrintedCount; }

    /***********************************************************************
     * Make a copy
     * [Properties]
     *   none
     * [Return value]
     *   Object - The copy
     * [throws type value]
     *   none
     * [Remarks]
     ***********************************************************************/
    public Object clone()
    {
        // The copy starts with zeroed counters, and the adding setters replay this instance's
        // values into it. Only the current station's counters are copied, plus stamp and bar-code
        // counts; the paper-cut count is copied only for station 0.
        StatisticsPrintStruct   objRetStat = new StatisticsPrintStruct(m_iStationIndex);
        switch (this.m_iStationIndex) {
            case 0:
                objRetStat.setCharPrintedCount(m_iRecCharPrintedCount);
                objRetStat.setLinePrintedCount(m_iRecLinePrintedCount);
                objRetStat.setLineFeedCount(m_iRecLineFeedCount);
                objRetStat.setRecPaperCutCount(m_iRecPaperCutCount);
                break;
            case 1:
                objRetStat.setCharPrintedCount(m_iSlpCharPrintedCount);
                objRetStat.setLinePrintedCount(m_iSlpLinePrintedCount);
                objRetStat.setLineFeedCount(m_iSlpLineFeedCount);
                break;
            case 2:
                objRetStat.setCharPrintedCount(m_iJnlCharPrintedCount);
                objRetStat.setLinePrintedCount(m_iJnlLinePrintedCount);
                break;
        }
        objRetStat.setStampFireCount(m_iStampFireCount);
        objRetStat.setBarCodePrintedCount(m_iBarCodePrintedCount);
        return objRetStat;
    }

    /***********************************************************************
     * Reset The Data
     * [Properties]
     *   none
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     ***********************************************************************/
    public void resetCountData()
    {
        // This zeroes every station's counters, not only the current one.
        m_iRecCharPrintedCount = 0;
        m_iRecLinePrintedCount = 0;
        m_iRecLineFeedCount = 0;
        m_iRecPaperCutCount = 0;


        m_iSlpCharPrintedCount = 0;
        m_iSlpLinePrintedCount = 0;
        m_iSlpLineFeedCount = 0;

        m_iJnlCharPrintedCount = 0;
        m_iJnlLinePrintedCount = 0;

        m_iStampFireCount = 0;
        m_iBarCodePrintedCount = 0;
    }

    // Greatest common divisor (Euclid)
    protected int getGCD( int iFirst, int iSecond ) {
        int iLarger;
        int iSmaller;
        int iRemainder;
        // The larger value is put first. For example, getGCD(12, 42) runs 42 % 12 = 6 and then 12
        // % 6 = 0, returning 6.
        if( iFirst > iSecond ) {
            iLarger = iFirst;
            iSmaller = iSecond;
        } else {
            iLarger = iSecond;
            iSmaller = iFirst;
        }
        // A zero argument returns the other value, so getGCD(x, 0) is x and getGCD(0, 0) is 0.
        while( iSmaller != 0 ) {
            iRemainder = iLarger % iSmaller;
            iLarger = iSmaller;
            iSmaller = iRemainder;
        }
        return(iLarger);
    }
}
