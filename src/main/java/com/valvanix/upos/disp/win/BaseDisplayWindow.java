/*
 * Declares the full window contract a display device uses: creating and destroying a window from a
 * capability struct, device info and a display port, drawing text and bitmaps, clearing,
 * refreshing and scrolling, and reading the resulting command bytes. It also carries cursor,
 * marquee, inter-character wait, font, line-spacing and escape-capability settings, plus window
 * properties, save and undo of data, and an attribute value. Setters taking numeric values declare
 * IllegalParameterException, and calls acting on the window itself declare DisplayWindowException.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.upos.disp.io.DisplayPortControl;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

public interface BaseDisplayWindow {
    void createWindow(CapWindowStruct capWindowStruct, BaseXMLDeviceInfo baseXMLDeviceInfo, DisplayPortControl displayPortControl) throws DisplayWindowException, IllegalParameterException;

    void destroyWindow() throws DisplayWindowException;

    void deleteBaseDisplayWindow() throws DisplayWindowException;

    /**
     * Declares both exception types, so callers handle bad arguments apart from window-state
     * errors.
     */
    void displayTextAt(int iRow, int iColumn, String strData, int iAttribute, int iLength) throws DisplayWindowException, IllegalParameterException;

    void displayBitmap(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY) throws DisplayWindowException, IllegalParameterException;

    void clearText() throws DisplayWindowException;

    void clearTeletypeData();

    void refreshWindow() throws DisplayWindowException;

    void scrollText(int iDirection, int iUnits) throws DisplayWindowException, IllegalParameterException;

    byte[] getOutputCommand();

    byte[] getCreateWindowCommand();

    boolean isMarqueeMode();

    boolean isTeletypeMode();

    int getCursorCharacter();

    void setCursorColumn(int iCursorColumn) throws IllegalParameterException;

    void setCursorRow(int iCursorRow) throws IllegalParameterException;

    void setCursorType(int iCursorType) throws IllegalParameterException;

    void setCursorUpdate(boolean bCursorUpdate);

    void setInterCharacterWait(int iInterCharacterWait) throws IllegalParameterException;

    void setMarqueeFormat(int iMarqueeFormat) throws IllegalParameterException;

    void setMarqueeRepeatWait(int iMarqueeRepeatWait) throws IllegalParameterException;

    /**
     * Unlike the other marquee setters, this one may also throw DisplayWindowException.
     */
    void setMarqueeType(int iMarqueeType) throws IllegalParameterException, DisplayWindowException;

    void setMarqueeUnitWait(int iMarqueeUnitWait) throws IllegalParameterException;

    void setDisplayThreadSuspend(boolean bSuspend) throws DisplayWindowException;

    void setFontType(int iFontType, int iFontWidth, int iFontHeight) throws IllegalParameterException, DisplayWindowException;

    void setLineSpacing(int iLineSpacing) throws IllegalParameterException, DisplayWindowException;

    /**
     * Takes the same capability type as AnalyzeTextData.setCapEscapeSequence and, like it,
     * declares only IllegalParameterException.
     */
    void setCapEscapeSequence(CapEscapeSequenceStruct capEscapeSequenceStruct) throws IllegalParameterException;

    DisplayWindowProperties getWindowProperties();

    void setWindowProperties(DisplayWindowProperties displayWindowProperties) throws IllegalParameterException;

    CapWindowStruct getCapWindowStruct();

    int getCurrentWindowType();

    void setSupportMultibyteCommand(boolean bSupport);

    void setMinimumThreadWait(int iMarqueeWait, int iTeletypeWait) throws IllegalParameterException;

    void setInstanceClassName(ClassNameStruct classNameStruct) throws IllegalParameterException;

    void saveData();

    void undoData();

    int getAttribute();

    void setAttribute(int iAttribute);
}
