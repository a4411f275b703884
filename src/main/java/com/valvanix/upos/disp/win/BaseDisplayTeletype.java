/*
 * Declares a teletype window's contract: text and teletype data, cursor position, attribute and
 * window capability settings, stepwise or all-at-once output commands, completion and deletion
 * calls, and notify callbacks that can be added and removed. No method declares a checked
 * exception.
 */
package com.valvanix.upos.disp.win;

import java.util.Vector;

public interface BaseDisplayTeletype {
    byte[] getOutputCommand();

    void createNextOutputData();

    TextDisplayData getTextDisplayData();

    Vector getTeletypeData();

    boolean isEndFlag();

    void setTextDisplayData(TextDisplayData textDisplayData);

    void setCursorPosition(int iRow, int iColumn);

    void setCapWindowStruct(CapWindowStruct capWindowStruct);

    void setTeletypeData(Vector vector);

    void completeOutput();

    byte[] createAllOutputData();

    void addNotifyCallback(TeletypeNotifyCallback teletypeNotifyCallback);

    void removeNotifyCallback(TeletypeNotifyCallback teletypeNotifyCallback);

    void setAttribute(int iAttribute);

    int getAttribute();

    int getTeletypeAttribute();

    void deleteInstance();
}
