/*
 * Mutable settings record describing how the display is reached. It holds the port type,
 * connection type, flow type, POS printer name, port initialisation struct, statistics flag, and
 * the printer initialisation settings: memory switch, response timeout, thread interval, and class
 * and assembly names for initialisation and analysis. No setter validates or copies its argument.
 */
package com.valvanix.upos.disp.io;

import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.uposcommon.util.CommonStruct;

public class DisplayPortStruct extends CommonStruct
{

    /**
     * Every string field starts as an empty string rather than null, and the port struct starts as
     * null; callers reading it must handle null until setPortInitStruct is called.
     */
    public DisplayPortStruct()
    {
        m_iPortType = 0;
        m_iConnectType = 0;
        // Flow type is the only numeric field whose default is not 0.
        m_iFlowType = 1;
        m_strPOSPrinterName = "";
        m_objPortInitStruct = null;
        m_bSupportStatistics = false;
        m_iPrinterMemorySwitch = 0;
        m_iPrinterInitResponseTimeout = 0;
        m_iPrinterInitThreadInterval = 0;
        m_strPrinterInitClassName = "";
        m_strPrinterInitAssemName = "";
        m_strPrinterAnalyzerClassName = "";
        m_strPrinterAnalyzerAssemName = "";
    }

    public int getPortType()
    {
        return m_iPortType;
    }

    public void setPortType(int iPortType)
    {
        m_iPortType = iPortType;
    }

    public int getConnectType()
    {
        return m_iConnectType;
    }

    public void setConnectType(int iConnectType)
    {
        m_iConnectType = iConnectType;
    }

    public int getFlowType()
    {
        return m_iFlowType;
    }

    public void setFlowType(int iFlowType)
    {
        m_iFlowType = iFlowType;
    }

    public String getPOSPrinterName()
    {
        return m_strPOSPrinterName;
    }

    /**
     * Accepts null, which replaces the empty-string default, so readers cannot assume a non-null
     * name after this call.
     */
    public void setPOSPrinterName(String strPOSPrinterName)
    {
        m_strPOSPrinterName = strPOSPrinterName;
    }

    public PortInitStruct getPortInitStruct()
    {
        return m_objPortInitStruct;
    }

    /**
     * Stores the reference as given, so later changes to the passed struct are seen through
     * getPortInitStruct.
     */
    public void setPortInitStruct(PortInitStruct objPortInitStruct)
    {
        m_objPortInitStruct = objPortInitStruct;
    }

    public boolean getSupportStatistics()
    {
        return m_bSupportStatistics;
    }

    public void setSupportStatistics(boolean bSupport)
    {
        m_bSupportStatistics = bSupport;
    }

    public int getPrinterMemorySwitch()
    {
        return m_iPrinterMemorySwitch;
    }

    public void setPrinterMemorySwitch(int iMemorySwitch)
    {
        m_iPrinterMemorySwitch = iMemorySwitch;
    }

    public int getPrinterInitResponseTimeout()
    {
        return m_iPrinterInitResponseTimeout;
    }

    /**
     * The timeout and interval values are stored as plain ints with no range check; zero is the
     * default for both.
     */
    public void setPrinterInitResponseTimeout(int iPrinterInitResponseTimeout)
    {
        m_iPrinterInitResponseTimeout = iPrinterInitResponseTimeout;
    }

    public int getPrinterInitThreadInterval()
    {
        return m_iPrinterInitThreadInterval;
    }

    public void setPrinterInitThreadInterval(int iPrinterInitThreadInterval)
    {
        m_iPrinterInitThreadInterval = iPrinterInitThreadInterval;
    }

    public String getPrinterInitClassName()
    {
        return m_strPrinterInitClassName;
    }

    /**
     * The class and assembly name pairs are independent fields; setting one does not clear or
     * check the other.
     */
    public void setPrinterInitClassName(String strThreadInitClassName)
    {
        m_strPrinterInitClassName = strThreadInitClassName;
    }

    public String getPrinterInitAssemName()
    {
        return m_strPrinterInitAssemName;
    }

    public void setPrinterInitAssemName(String strPrinterInitAssemName)
    {
        m_strPrinterInitAssemName = strPrinterInitAssemName;
    }

    public String getPrinterAnalyzerClassName()
    {
        return m_strPrinterAnalyzerClassName;
    }

    public void setPrinterAnalyzerClassName(String strPrinterAnalyzerClassName)
    {
        m_strPrinterAnalyzerClassName = strPrinterAnalyzerClassName;
    }

    public String getPrinterAnalyzerAssemName()
    {
        return m_strPrinterAnalyzerAssemName;
    }

    public void setPrinterAnalyzerAssemName(String strPrinterAnalyzerAssemName)
    {
        m_strPrinterAnalyzerAssemName = strPrinterAnalyzerAssemName;
    }

    private int m_iPortType;
    private int m_iConnectType;
    private int m_iFlowType;
    private String m_strPOSPrinterName;
    private PortInitStruct m_objPortInitStruct;
    private boolean m_bSupportStatistics;
    private int m_iPrinterMemorySwitch;
    private int m_iPrinterInitResponseTimeout;
    private int m_iPrinterInitThreadInterval;
    private String m_strPrinterInitClassName;
    private String m_strPrinterInitAssemName;
    private String m_strPrinterAnalyzerClassName;
    private String m_strPrinterAnalyzerAssemName;
}
