/*
 * Holds sixteen string settings as plain fields with get/set pairs and no other logic. They form
 * eight named entries, and each entry has a second field with the same name plus "Assem". The
 * constructor gives every field an empty string, so a fresh instance never returns null. Only
 * passing null to a setter can make a getter return null. Nothing checks the strings or ties one
 * field to another, so their content is left to the code that fills and reads the struct.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.util.CommonStruct;

public class ClassNameStruct extends CommonStruct {

	/**
	 * The first eight fields are the plain entries: text and graphic display data, analyze text
	 * data, text and graphic marquee, text and graphic teletype, and display image.
	 */
	private String	m_strTextDisplayData;
    private String	m_strGraphicDisplayData;
    private String	m_strAnalyzeTextData;
    private String	m_strTextMarquee;
    private String	m_strGraphicMarquee;
    private String	m_strTextTeletype;
    private String	m_strGraphicTeletype;
    private String	m_strDisplayImage;
    /**
     * These eight "Assem" fields follow the same order as the first eight, one for each. Each has
     * its own setter, so setting one field of a pair leaves the other unchanged.
     */
    private String	m_strTextDisplayDataAssem;
    private String	m_strGraphicDisplayDataAssem;
    private String	m_strAnalyzeTextDataAssem;
    private String	m_strTextMarqueeAssem;
    private String	m_strGraphicMarqueeAssem;
    private String	m_strTextTeletypeAssem;
    private String	m_strGraphicTeletypeAssem;
    private String	m_strDisplayImageAssem;
	
    /**
     * Starting every field at an empty string lets callers call string methods on a getter's
     * result without a null check, unless a setter has since stored null.
     */
    public ClassNameStruct()
    {
    	super();
        m_strTextDisplayData = "";
        m_strGraphicDisplayData = "";
        m_strAnalyzeTextData = "";
        m_strTextMarquee = "";
        m_strGraphicMarquee = "";
        m_strTextTeletype = "";
        m_strGraphicTeletype = "";
        m_strDisplayImage = "";
        m_strTextDisplayDataAssem = "";
        m_strGraphicDisplayDataAssem = "";
        m_strAnalyzeTextDataAssem = "";
        m_strTextMarqueeAssem = "";
        m_strGraphicMarqueeAssem = "";
        m_strTextTeletypeAssem = "";
        m_strGraphicTeletypeAssem = "";
        m_strDisplayImageAssem = "";
    }

    public String getTextDisplayData()
    {
        return m_strTextDisplayData;
    }

    /**
     * Like every setter here, it stores the reference as given, so null or an empty string is kept
     * unchanged.
     */
    public void setTextDisplayData(String TextDisplayData)
    {
        m_strTextDisplayData = TextDisplayData;
    }

    public String getGraphicDisplayData()
    {
        return m_strGraphicDisplayData;
    }

    public void setGraphicDisplayData(String GraphicDisplayData)
    {
        m_strGraphicDisplayData = GraphicDisplayData;
    }

    public String getAnalyzeTextData()
    {
        return m_strAnalyzeTextData;
    }

    public void setAnalyzeTextData(String AnalyzeTextData)
    {
        m_strAnalyzeTextData = AnalyzeTextData;
    }

    public String getTextMarquee()
    {
        return m_strTextMarquee;
    }

    public void setTextMarquee(String TextMarquee)
    {
        m_strTextMarquee = TextMarquee;
    }

    public String getGraphicMarquee()
    {
        return m_strGraphicMarquee;
    }

    public void setGraphicMarquee(String GraphicMarquee)
    {
        m_strGraphicMarquee = GraphicMarquee;
    }

    public String getTextTeletype()
    {
        return m_strTextTeletype;
    }

    public void setTextTeletype(String TextTeletype)
    {
        m_strTextTeletype = TextTeletype;
    }

    public String getGraphicTeletype()
    {
        return m_strGraphicTeletype;
    }

    public void setGraphicTeletype(String GraphicTeletype)
    {
        m_strGraphicTeletype = GraphicTeletype;
    }

    public String getDisplayImage()
    {
        return m_strDisplayImage;
    }

    public void setDisplayImage(String DisplayImage)
    {
        m_strDisplayImage = DisplayImage;
    }

    public String getTextDisplayDataAssem()
    {
        return m_strTextDisplayDataAssem;
    }

    /**
     * The "Assem" setters work like the plain ones. Neither kind of setter reads or updates the
     * other field of its pair.
     */
    public void setTextDisplayDataAssem(String TextDisplayDataAssem)
    {
        m_strTextDisplayDataAssem = TextDisplayDataAssem;
    }

    public String getGraphicDisplayDataAssem()
    {
        return m_strGraphicDisplayDataAssem;
    }

    public void setGraphicDisplayDataAssem(String GraphicDisplayDataAssem)
    {
        m_strGraphicDisplayDataAssem = GraphicDisplayDataAssem;
    }

    public String getAnalyzeTextDataAssem()
    {
        return m_strAnalyzeTextDataAssem;
    }

    public void setAnalyzeTextDataAssem(String AnalyzeTextDataAssem)
    {
        m_strAnalyzeTextDataAssem = AnalyzeTextDataAssem;
    }

    public String getTextMarqueeAssem()
    {
        return m_strTextMarqueeAssem;
    }

    public void setTextMarqueeAssem(String TextMarqueeAssem)
    {
        m_strTextMarqueeAssem = TextMarqueeAssem;
    }

    public String getGraphicMarqueeAssem()
    {
        return m_strGraphicMarqueeAssem;
    }

    public void setGraphicMarqueeAssem(String GraphicMarqueeAssem)
    {
        m_strGraphicMarqueeAssem = GraphicMarqueeAssem;
    }

    public String getTextTeletypeAssem()
    {
        return m_strTextTeletypeAssem;
    }

    public void setTextTeletypeAssem(String TextTeletypeAssem)
    {
        m_strTextTeletypeAssem = TextTeletypeAssem;
    }

    public String getGraphicTeletypeAssem()
    {
        return m_strGraphicTeletypeAssem;
    }

    public void setGraphicTeletypeAssem(String GraphicTeletypeAssem)
    {
        m_strGraphicTeletypeAssem = GraphicTeletypeAssem;
    }

    public String getDisplayImageAssem()
    {
        return m_strDisplayImageAssem;
    }

    /**
     * This is the last of the sixteen setters, and like the rest it stores its argument without
     * any check.
     */
    public void setDisplayImageAssem(String DisplayImageAssem)
    {
        m_strDisplayImageAssem = DisplayImageAssem;
    }
}
