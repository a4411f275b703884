/*
 * Declares a marquee window's contract: type, format and attribute settings, its text data and
 * window capability, and stepwise output through createNextOutputData, getOutputCommand and an end
 * flag; only the type and format setters declare IllegalParameterException.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseDisplayMarquee {
    byte[] getOutputCommand();

    void createNextOutputData();

    void setMarqueeType(int iMarqueeType) throws IllegalParameterException;

    void setMarqueeFormat(int iMarqueeFormat) throws IllegalParameterException;

    boolean isEndFlag();

    TextDisplayData getTextDisplayData();

    void setTextDisplayData(TextDisplayData textDisplayData);

    void setCapWindowStruct(CapWindowStruct capWindowStruct);

    void setAttribute(int iAttribute);

    int getAttribute();

    void createRefreshCommand();
}
