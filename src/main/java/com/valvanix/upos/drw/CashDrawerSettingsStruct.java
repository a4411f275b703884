package com.valvanix.upos.drw;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * Holds the cash drawer settings. On and off times are stored as raw values and only turned into
 * pulse-step counts when read through getOnTime and getOffTime.
 */
public class CashDrawerSettingsStruct extends CommonStruct {
    /**
     * 1 pin or 2 pin, value 0 specifies pin 2 , value 1 specifies pin 5. <p>
     */
    private int m_iPinNumber = 0;

    /**
     * specify time interval that signal is logical '1' after a pulse has been sent to OEM printer. <p>
     * <P ref="hottab"> States that on time sending to OEM printer is <code>(value) ms * PulsStep</code>,range 1 <= (value) <=255 </p>
     * <P ref="xds9000">States that on time sending to OEM printer is <code>(value) ms * PulsStep</code>,it is fixed as 1~8ms. That is value = 1, 10*1ms; value=2, 10*2ms; value = 3, 10*3ms; value = 4, 10*4ms; value = 5, 10*5ms; value = 6, 10*6ms; value = 7, 10*7ms; value = 8, 10*8ms</p>
     * <p ref="pos245">States that on time sending to OEM printer is fixed as 100ms</p>
     * <p ref="pos203">States that on time sending to OEM printer is fixed as 100ms</p>
     */
    private int m_iOnTime = 100;

    /**
     * specify time interval that signal is logical '0' after a pulse has been sent to OEM printer. <p>
     * <P ref="hottab">States that off time sending to OEM printer is <code>(value) ms * PulsStep</code>,range 1 <= (value) <=255 </p>
     * <P ref="xds9000">States that off time sending to OEM printer is defined use upos xsd file only and 0 means no drawer </p>
     * <p ref="pos245">States that off time sending to OEM printer is fixed as 400ms</p>
     * <p ref="pos203">States that off time sending to OEM printer is fixed as 400ms</p>
     */
    private int m_iOffTime = 400;


    /**
     * M2 mean high level open the cash draw
     * <p>for generic driver or hot plug printer this property can be set 1 or 2
     * <li>1 means the cash draw port high level can open the cash draw, for example in pos154
     * <li>2 means the cash draw port low level can open the cash draw, for example in pos245
     */
    private int m_iOpenPulseLevel = 1;

    /**
     * time in milliseconds for the Cash Drawer Open operation to execute.<br>
     */
    private int m_iWaitOpenTimeout = 5000;


    /**
     * if not support check cmd for pulse, must send pulse on some special case, as user force send.
     */
    private boolean m_bForceSendSupport = false;


    /**
     * time step for the Cash Drawer Open operation to execute.<br>
     * get round(on time/m_iPulsStep) and round(off time/m_iPulsStep)
     */
    private int m_iPulsStep = 100;


    /**
     * detect busy return multi drawer or not
     */
    protected boolean m_bStatusMultiDrawerDetect = false;


    /**
     * printer internal name
     */
    private String m_strPrinterName = "";
    /**
     * printer init class name
     */
    private String m_strPrinterInitClassName = "";
    /**
     * printer init class assemble name
     */
    private String m_strPrinterInitAssemName = "";


    /**
     * printer response analyzer class name
     */
    private String m_strPrinterAnalyzerClassName = "";

    /**
     * printer response analyzer class assemble name
     */
    private String m_strPrinterAnalyzerAssemName = "";

    /**
     * define printer init thread sleep time.
     */
    private int m_iXmlInitThreadTime = 1000;

    /**
     * define printer init response timeout
     */
    private int m_iXmlInitializeResponseTimeout = 1000;

    /**
     * define printer memory switch
     */
    private int m_iMemorySwitch = 0;


    /**
     * support real count active time & real count active counts
     */
    protected boolean m_bSupportStatistics = false;

    /**
     * Unlike the other string settings, this starts as null, so getExceptionClassName returns null
     * until it is set.
     */
    protected String m_strExceptionClassName = null;

    public CashDrawerSettingsStruct() {
    }

    /**
     * 1 pin or 2 pin, value 0 specifies pin 2 , value 1 specifies pin 5. <p>
     */
    public int getPinNumber() {
        return m_iPinNumber;
    }

    public void setPinNumber(int iPinNumber) {
        this.m_iPinNumber = iPinNumber;
    }

    /**
     * specify time interval that signal is logical '1' after a pulse has been sent to OEM printer. <p>
     * on time divided by pulse step and rounded, limited to 1..8 in hot mode and 1..255 otherwise.
     */
    public int getOnTime(boolean isHotMode) {
        // The result is a step count, not milliseconds. The float input makes the division keep
        // its fraction, so Math.round rounds it instead of integer division truncating it. With
        // the defaults, 100 / 100 gives 1. With 250 and a step of 100, 2.5 rounds up to 3.
        int iRetValue = 0;
        float fInputValue = m_iOnTime;
        if (isHotMode) {
            // Hot mode clamps the count to 1..8. An on time of 1000 with step 100 gives 10, which
            // is returned as 8.
            iRetValue = Math.round(fInputValue / m_iPulsStep);
            if (iRetValue < 1) {
                iRetValue = 1;
            } else if (iRetValue > 8) {
                iRetValue = 8;
            }
        } else {
            // Outside hot mode the count is clamped to 1..255. Results that round to 0 or below,
            // such as an on time of 40 with step 100, are raised to 1.
            iRetValue = Math.round(fInputValue / m_iPulsStep);
            if (iRetValue < 1) {
                iRetValue = 1;
            } else if (iRetValue > 255) {
                iRetValue = 255;
            }
        }
        return iRetValue;
    }

    /**
     * Stores the raw value unchecked. Range limits apply only when the value is read back as a
     * step count.
     */
    public void setOnTime(int iOnTime) {
        this.m_iOnTime = iOnTime;
    }


    /**
     * specify time interval that signal is logical '0' after a pulse has been sent to OEM printer. <p>
     * off time divided by pulse step and rounded, limited to 1..255; always 0 in hot mode.
     */
    public int getOffTime(boolean isHotMode) {
        // The value stays 0 in hot mode, so no off time is sent there, whatever m_iOffTime holds.
        int iRetValue = 0;
        float fInputValue = m_iOffTime;
        if (!isHotMode) {
            // With the defaults, 400 / 100 gives 4. Rounding is half up, so 450 gives 5 and 440
            // gives 4.
            iRetValue = Math.round(fInputValue / m_iPulsStep);
            if (iRetValue < 1) {
                iRetValue = 1;
            } else if (iRetValue > 255) {
                iRetValue = 255;
            }
        }

        return iRetValue;
    }

    public void setOffTime(int iOffTime) {
        this.m_iOffTime = iOffTime;
    }

    /**
     * M2 mean high level open the cash draw
     * <p>for generic driver or hot plug printer this property can be set 1 or 2
     * <li>1 means the cash draw port high level can open the cash draw, for example in pos154
     * <li>2 means the cash draw port low level can open the cash draw, for example in pos245
     */
    public int getOpenPulseLevel() {
        return m_iOpenPulseLevel;
    }

    /**
     * M2 mean high level open the cash draw
     * <p>for generic driver or hot plug printer this property can be set 1 or 2
     * <li>1 means the cash draw port high level can open the cash draw, for example in pos154
     * <li>2 means the cash draw port low level can open the cash draw, for example in pos245
     */

    public void setOpenPulseLevel(int iOpenPulseLevel) {
        this.m_iOpenPulseLevel = iOpenPulseLevel;
    }

    /**
     * time in milliseconds for the Cash Drawer Open operation to execute.<br>
     */

    public int getWaitOpenTimeout() {
        return m_iWaitOpenTimeout;
    }

    /**
     * time in milliseconds for the Cash Drawer Open operation to execute.<br>
     */

    public void setWaitOpenTimeout(int iWaitOpenTimeout) {
        this.m_iWaitOpenTimeout = iWaitOpenTimeout;
    }

    /**
     * if not support check cmd for pulse, must send pulse on some special case, as user force send.
     */
    public boolean getForceSendSupport() {
        return m_bForceSendSupport;
    }

    /**
     * if not support check cmd for pulse, must send pulse on some special case, as user force send.
     */
    public void setForceSendSupport(boolean bForceSendSupport) {
        this.m_bForceSendSupport = bForceSendSupport;
    }

    /**
     * detect busy return multi drawer or not
     */
    public boolean getStatusMultiDrawerDetect() {
        return m_bStatusMultiDrawerDetect;
    }

    /**
     * detect busy return multi drawer or not
     */
    public void setStatusMultiDrawerDetect(boolean bStatusMultiDrawerDetect) {
        this.m_bStatusMultiDrawerDetect = bStatusMultiDrawerDetect;
    }


    /**
     * printer internal name
     */
    public String getPrinterName() {
        return m_strPrinterName;
    }

    /**
     * printer internal name
     */
    public void setPrinterName(String strPrinterName) {
        this.m_strPrinterName = strPrinterName;
    }


    /**
     * printer init class name
     */
    public String getPrinterInitClassName() {
        return m_strPrinterInitClassName;
    }

    /**
     * printer init class name
     */
    public void setPrinterInitClassName(String strPrinterInitName) {
        this.m_strPrinterInitClassName = strPrinterInitName;
    }


    /**
     * printer init assemble name
     */
    public String getPrinterInitAssemName() {
        return m_strPrinterInitAssemName;
    }


    /**
     * printer init assemble name
     */
    public void setPrinterInitAssemName(String strPrinterInitAssemName) {
        this.m_strPrinterInitAssemName = strPrinterInitAssemName;
    }


    /**
     * printer response analyzer class name
     */
    public String getPrinterAnalyzerClassName() {
        return m_strPrinterAnalyzerClassName;
    }

    /**
     * printer response analyzer class name
     */
    public void setPrinterAnalyzerClassName(String strPrinterAnalyzerClassName) {
        this.m_strPrinterAnalyzerClassName = strPrinterAnalyzerClassName;
    }

    /**
     * printer response analyzer class assemble name
     */
    public String getPrinterAnalyzerAssemName() {
        return m_strPrinterAnalyzerAssemName;
    }

    /**
     * printer response analyzer class assemble name
     */
    public void setPrinterAnalyzerAssemName(String strPrinterAnalyzerNameAssemName) {
        this.m_strPrinterAnalyzerAssemName = strPrinterAnalyzerNameAssemName;
    }


    /**
     * time step for the Cash Drawer Open operation to execute.<br>
     * get round(on time/m_iPulsStep) and round(off time/m_iPulsStep)
     */
    public int getPulseStep() {
        return m_iPulsStep;
    }

    /**
     * time step for the Cash Drawer Open operation to execute.<br>
     * get round(on time/m_iPulsStep) and round(off time/m_iPulsStep)
     */
    public void setPulseStep(int iPulseStep) {
        // This is the divisor for both on and off time. A step of 0 makes the float division give
        // Infinity for a positive time, so the result clamps to the maximum. For a time of 0 it
        // gives NaN, which rounds to 0 and is raised to 1. A negative step yields 1.
        this.m_iPulsStep = iPulseStep;
    }

    /**
     * printer init thread sleep time
     */
    public int getInitThreadTime() {
        return m_iXmlInitThreadTime;
    }

    /**
     * printer init thread sleep time
     */
    public void setInitThreadTime(int iXmlInitThreadTime) {
        this.m_iXmlInitThreadTime = iXmlInitThreadTime;
    }

    /**
     * printer init response timeout, if can't receive reply in this time, open printer is failed. ms
     */
    public int getInitResponseTimeout() {
        return m_iXmlInitializeResponseTimeout;
    }

    /**
     * printer init response timeout, if can't receive reply in this time, open printer is failed. ms
     */
    public void setInitResponseTimeout(int iXmlInitResponseTimeout) {
        this.m_iXmlInitializeResponseTimeout = iXmlInitResponseTimeout;
    }

    /**
     * define printer memory switch
     */
    public int getMemorySwitch() {
        return m_iMemorySwitch;
    }

    /**
     * define printer memory switch
     */
    public void setMemorySwitch(int iMemorySwitch) {
        this.m_iMemorySwitch = iMemorySwitch;
    }

    /**
     * support real count active time & real count active counts
     */
    public boolean getSupportStatistics() {
        return m_bSupportStatistics;
    }

    /**
     * support real count active time & real count active counts
     */
    public void setSupportStatistics(boolean bSupportStatistics) {
        this.m_bSupportStatistics = bSupportStatistics;
    }

    /**
     * exception class name
     */
    public String getExceptionClassName() {
        return m_strExceptionClassName;
    }

    /**
     * exception class name
     */
    public void setExceptionClassName(String strExceptionClassName) {
        this.m_strExceptionClassName = strExceptionClassName;
    }

    /**
     * The obj argument must be a CashDrawerSettingsStruct, because the cast below has no type
     * check. Only a null argument returns false before the cast.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        boolean bEqual = true;
        // The two time getters take a hot-mode argument, so they are excluded from the generic
        // comparison. They are compared separately below.
        String[] arrayIgnoreFuncStr = {"getOnTime","getOffTime"};
        bEqual = equals(obj, arrayIgnoreFuncStr);
        CashDrawerSettingsStruct cmpObj = (CashDrawerSettingsStruct)obj;
        // On and off times are compared as non-hot-mode step counts, not as raw values. With step
        // 100, on times of 100 and 120 both give 1 and count as equal. The base result can only be
        // turned to false here, never back to true.
        if(cmpObj.getOnTime(false) != getOnTime(false))
            bEqual = false;
        if(cmpObj.getOffTime(false) != getOffTime(false) )
            bEqual = false;

        return bEqual;
    }

    /**
     * Builds a new instance through the setters rather than copying the object as a whole. Any
     * field added to the class has to be added to this list, or the copy keeps that field's
     * default.
     */
    public Object clone()
    {
        CashDrawerSettingsStruct retObj = new CashDrawerSettingsStruct();
        // Copies the raw fields, not the getOnTime and getOffTime results. This lets the copy
        // rescale them the same way, and it must be done alongside the pulse step, or the copy's
        // counts differ.
        retObj.setOffTime(this.m_iOffTime);
        retObj.setOnTime(this.m_iOnTime);
        retObj.setOpenPulseLevel(this.m_iOpenPulseLevel);
        retObj.setPulseStep(this.m_iPulsStep);
        retObj.setPinNumber(this.m_iPinNumber);
        retObj.setForceSendSupport(this.m_bForceSendSupport);
        retObj.setWaitOpenTimeout(this.m_iWaitOpenTimeout);
        retObj.setStatusMultiDrawerDetect(this.m_bStatusMultiDrawerDetect);
        retObj.setPrinterAnalyzerAssemName(this.m_strPrinterAnalyzerAssemName);
        retObj.setPrinterAnalyzerClassName(this.m_strPrinterAnalyzerClassName);
        retObj.setPrinterInitAssemName(this.m_strPrinterInitAssemName);
        retObj.setPrinterInitClassName(this.m_strPrinterInitClassName);
        retObj.setPrinterName(this.m_strPrinterName);
        retObj.setInitResponseTimeout(this.m_iXmlInitializeResponseTimeout);
        retObj.setInitThreadTime(this.m_iXmlInitThreadTime);
        retObj.setMemorySwitch(this.m_iMemorySwitch);
        retObj.setSupportStatistics(this.m_bSupportStatistics);
        retObj.setExceptionClassName(this.m_strExceptionClassName);
        return retObj;
    }
}
