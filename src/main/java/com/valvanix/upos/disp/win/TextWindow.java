/*
 * Keeps a text-mode display window: a logical grid of character cells held in a TextDisplayData
 * object, a viewport onto that grid, cursor and marquee/teletype settings, and a DisplayThread
 * that drives timed output. displayTextAt passes strings through AnalyzeTextData to get character
 * vectors. It then writes them into the grid and builds a byte command at once, or hands them to a
 * teletype job for the thread, or, under marquee type 5, writes them into the marquee's own copy
 * of the data. Most operations leave their result in m_abyOutputCommand, which getOutputCommand
 * wraps between create-window and delete-window commands. setInstanceClassName has to be called
 * before createWindow, because createWindow builds the helper objects by reflection from the class
 * names it holds. saveData and undoData keep and restore a backup copy of the grid and cursor.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.upos.disp.io.DisplayPortControl;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TextWindow implements BaseDisplayWindow, TeletypeNotifyCallback {
    /**
     * The window's own clone of the capabilities given to createWindow; the logical grid size,
     * viewport size and blink/reverse capabilities are all read from it.
     */
    protected CapWindowStruct m_objCapWindowStruct = null;
    /**
     * Marquee helper. Under types 1 to 4 it shares the current grid, and under type 5 it holds a
     * separate copy of the grid that displayTextAt and clearText write into.
     */
    protected BaseDisplayMarquee m_objMarquee = null;
    /**
     * Cursor, marquee and wait settings. setWindowProperties replaces it with the caller's object,
     * and getWindowProperties returns this same reference.
     */
    protected DisplayWindowProperties m_objDisplayWindowProperties = null;
    protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;
    /**
     * Shared attribute template. getNewAttribute changes its character set in place, which is why
     * displayTextAt clones it before passing it to the analyzer.
     */
    protected CharacterDataStruct m_objCharacterData = new CharacterDataStruct();
    /**
     * Cursor position recorded by saveData and put back by undoData, together with the backup
     * grid.
     */
    protected int m_iBackupCursorRow = 0;
    protected int m_iBackupCursorColumn = 0;
    /**
     * Bytes waiting for the next getOutputCommand; an empty array means nothing is sent.
     */
    protected byte[] m_abyOutputCommand = null;
    /**
     * Last attribute applied by displayTextAt, or taken from the marquee when leaving type 5; it
     * is -1 until one of those sets it.
     */
    protected int m_iAttribute = -1;
    protected boolean m_bSupportMultibyteCommand = false;
    protected TextDisplayData m_objCurrentLogicalWindowData = null;
    /**
     * Snapshot restored by undoData. createDisplayDataInstance seeds it so that an undo is
     * possible before any saveData call.
     */
    protected TextDisplayData m_objBackupLogicalWindowData = null;
    protected AnalyzeTextData m_objAnalyze = null;
    protected DisplayThread m_objThread = null;
    /**
     * Internal marquee capabilities that setMarqueeType checks; createWindow turns the horizontal
     * one on and the vertical one off.
     */
    protected boolean m_bCapInternalVMarquee = false;
    protected boolean m_bCapInternalHMarquee = false;
    /**
     * Blank-cell template. Cleared and scrolled-out cells get clones of it, so no two cells share
     * one object.
     */
    protected CharacterDataStruct m_objNoChar = new CharacterDataStruct();
    /**
     * One logical row of blank cells, used to fill rows that vertical data scrolling empties.
     */
    protected CharacterDataStruct[] m_aobjSpaceLine = null;
    /**
     * Value getCursorCharacter returns when the cursor is outside the grid or its cell holds no
     * character.
     */
    protected int m_iDefaultCharacterCode = 127;
    protected ClassNameStruct m_objClassName = null;
    /**
     * Width passed to the analyzer for multibyte characters.
     */
    protected int m_iMultibyteCharWidth = 2;


    /**
     * Checks the arguments, then builds the window in dependency order: the capability clone comes
     * first because the properties and the space line both read it, and the analyzer is created
     * after the grid. The display thread is started and then suspended at once, so it does nothing
     * until marquee or teletype output asks for it. This needs setInstanceClassName to have been
     * called, and it picks up any escape-sequence capabilities already set through
     * setCapEscapeSequence.
     */
    @Override
    public void createWindow(CapWindowStruct objCapWindowStruct, BaseXMLDeviceInfo baseXMLDeviceInfo, DisplayPortControl objDisplayPortControl) throws IllegalParameterException, DisplayWindowException {
        if (objCapWindowStruct == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapWindowStruct");
        } else if (objDisplayPortControl == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objDisplayPortControl");
        } else {
            // The window keeps its own clone, so later changes to the caller's object do not
            // change how the window is sized.
            this.m_objCapWindowStruct = (CapWindowStruct)objCapWindowStruct.clone();
            this.createWindowProperties();
            this.m_aobjSpaceLine = this.createSpaceLine();
            // Creating the grid also sets the backup grid, so undoData has something to restore
            // straight after creation.
            this.m_objCurrentLogicalWindowData = this.createDisplayDataInstance(objCapWindowStruct);
            // With these values, setMarqueeType accepts types 3 and 4 and rejects types 1 and 2 as
            // not supported.
            this.m_bCapInternalHMarquee = true;
            this.m_bCapInternalVMarquee = false;
            this.m_objCurrentLogicalWindowData.setViewRow(0);
            this.m_objCurrentLogicalWindowData.setViewColumn(0);
            this.m_objAnalyze = this.createAnalyzeInstance();

            // Failures while initialising the analyzer are ignored, and the window is still
            // created.
            try {
                this.m_objAnalyze.initializeInstance(objCapWindowStruct.getViewportColumns(), this.m_objCapEscapeSequence);
                this.m_objAnalyze.setMultibyteCharWidth(this.m_iMultibyteCharWidth);
            } catch (DisplayWindowException e) {
            } catch (IllegalParameterException e) {
            }

            this.m_abyOutputCommand = new byte[0];
            this.m_objThread = this.createThreadInstance();
            this.m_objThread.setBaseDisplayWindow(this);
            this.m_objThread.setDisplayPortControl(objDisplayPortControl);
            this.m_objThread.setOutputID(objCapWindowStruct.getWindowNumber());
            // setDisplayThreadSuspend blocks, polling, until the newly started thread reports that
            // it is suspended or it stops.
            this.m_objThread.start();
            this.setDisplayThreadSuspend(true);
        }
    }

    /**
     * Rejects the call while a running marquee (types 1 to 4) is active. Otherwise it analyses the
     * text and takes one of three paths. In teletype mode a job is queued for the display thread.
     * Under marquee type 5 the marquee's data is updated with no output. Otherwise the current
     * grid is written and its command bytes are stored for getOutputCommand. When cursor update is
     * on, the cursor properties then follow the cursor position left in the data that was written.
     */
    @Override
    public void displayTextAt(int iColumn, int iRow, String strData, int attribute, int iCharacterSet) throws DisplayWindowException {
        if (this.isMarqueeMode()) {
            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_MARQUEE_MODE, "Marquee is in execution.");
        } else {
            // Only type 5 keeps the marquee between writes, because there it holds the text being
            // composed.
            if (this.m_objDisplayWindowProperties.getMarqueeType() != 5) {
                this.m_objMarquee = null;
            }

            Vector objVector = null;
            CharacterDataStruct objCharacterData = this.getNewAttribute(iCharacterSet);
            // An empty string only records the attribute and sends nothing. A null string is not
            // caught here and goes on to the analyzer.
            if (strData != null && strData.length() == 0) {
                this.m_iAttribute = attribute;
                this.m_abyOutputCommand = new byte[0];
            } else {
                // An IllegalParameterException from the analyzer is ignored and leaves objVector
                // null, which leads to the attribute-only path below.
                try {
                    objVector = this.m_objAnalyze.analyzeData(strData, attribute, (CharacterDataStruct)objCharacterData.clone());
                } catch (IllegalParameterException e) {
                } catch (DisplayWindowException e) {
                    throw e;
                }

                // The all-blink and all-reverse flags describe the string just analysed, so they
                // have to be read after analyzeData.
                boolean bAllBlink = this.m_objAnalyze.getMustAllBlink();
                boolean bAllReverse = this.m_objAnalyze.getMustAllReverse();
                if (objVector == null) {
                    this.m_iAttribute = attribute | this.getAnalyzedAttribute(bAllBlink, bAllReverse);
                    this.m_abyOutputCommand = new byte[0];
                } else {
                    // Under type 5 this returns the marquee's data rather than the current grid.
                    TextDisplayData objData = this.getCurrentDisplayData();
                    this.m_abyOutputCommand = new byte[0];
                    // Teletype mode needs marquee type 0, so objData here is always the current
                    // grid.
                    if (this.isTeletypeMode()) {
                        this.m_iAttribute = attribute;
                        // Bitmaps given by escape sequence cannot be shown character by character,
                        // so they are rejected in this mode.
                        if (this.m_objAnalyze.getDisplayBitmapFlag()) {
                            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_ESC_BITMAP, "The image by escape sequence cannot be indicated in this operation mode.");
                        }

                        // A clone is written only to work out where the cursor ends up. The real
                        // cells are filled later, as the teletype job reports back through
                        // notifyTeletypeData.
                        if (this.m_objDisplayWindowProperties.getCursorUpdate()) {
                            synchronized(this.m_objCurrentLogicalWindowData) {
                                objData = (TextDisplayData)this.m_objCurrentLogicalWindowData.clone();
                            }

                            try {
                                objData.createCommandAndData(iColumn, iRow, objVector, false);
                            } catch (IllegalParameterException e) {
                            }
                        }

                        this.m_abyOutputCommand = new byte[0];
                        // Each call creates a fresh teletype job with its own clone of the grid,
                        // starting at the requested position. The job is handed to the display
                        // thread, which emits it at the inter-character wait.
                        BaseDisplayTeletype objTeletype = this.createTeletypeInstance();
                        objTeletype.setCapWindowStruct(this.m_objCapWindowStruct);
                        objTeletype.setCursorPosition(iColumn, iRow);
                        synchronized(this.m_objCurrentLogicalWindowData) {
                            objTeletype.setTextDisplayData((TextDisplayData)this.m_objCurrentLogicalWindowData.clone());
                        }

                        objTeletype.setTeletypeData(objVector);
                        objTeletype.setAttribute(attribute);
                        // Registering this window lets the job's data be written back into the
                        // current grid through notifyTeletypeData.
                        objTeletype.addNotifyCallback(this);
                        this.m_objThread.setBaseDisplayTeletype(objTeletype);
                    } else {
                        // Locks on the data object itself, the same monitor that the other grid
                        // operations use for the current grid.
                        synchronized(objData) {
                            try {
                                // If the position is rejected, nothing is sent, but the attribute
                                // handling below still runs.
                                this.m_abyOutputCommand = objData.createCommandAndData(iColumn, iRow, objVector, false);
                            } catch (IllegalParameterException e) {
                                this.m_abyOutputCommand = new byte[0];
                            }
                        }

                        // Under type 5 the text only goes into the marquee's data; the attribute
                        // is kept on the marquee so that switching back to type 0 can restore it.
                        if (this.m_objDisplayWindowProperties.getMarqueeType() == 5) {
                            this.m_abyOutputCommand = new byte[0];
                            this.m_objMarquee.setAttribute(attribute | this.getAnalyzedAttribute(bAllBlink, bAllReverse));
                        } else {
                            this.m_iAttribute = attribute | this.getAnalyzedAttribute(bAllBlink, bAllReverse);
                        }
                    }

                    // Example: writing "ABC" at column 2 of row 0 leaves the data's cursor
                    // wherever createCommandAndData moved it, and that position is copied into the
                    // properties.
                    if (this.m_objDisplayWindowProperties.getCursorUpdate()) {
                        this.m_objDisplayWindowProperties.setCursorRow(objData.getCursorRow());
                        this.m_objDisplayWindowProperties.setCursorColumn(objData.getCursorColumn());
                    }

                }
            }
        }
    }

    /**
     * A text window never shows bitmaps; this call always fails.
     */
    @Override
    public void displayBitmap(String strBitmapFileName, int iX, int iAlignment, int iUpdateMap) throws DisplayWindowException, IllegalParameterException {
        throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_WINDOW, "This operation cannot be performed in the current window mode.");
    }

    /**
     * Rejected while a marquee is running. Otherwise any teletype output still pending is flushed
     * first; the flushed bytes are discarded and the queued jobs are kept. Then every cell is
     * blanked and the view and cursor go back to 0,0. Outside type 5 a full viewport redraw is
     * queued; under type 5 nothing is sent, because only the marquee's data was cleared.
     */
    @Override
    public void clearText() throws DisplayWindowException {
        if (this.isMarqueeMode()) {
            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_MARQUEE_MODE, "Marquee is in execution.");
        } else {
            if (this.isTeletypeMode()) {
                this.finishTeletype(false);
            }

            this.clearData();
            if (this.m_objDisplayWindowProperties.getMarqueeType() != 5) {
                this.m_objMarquee = null;
                this.createRefreshCommand();
            } else {
                this.m_abyOutputCommand = new byte[0];
            }

        }
    }

    /**
     * Drops the teletype jobs held by the display thread.
     */
    @Override
    public void clearTeletypeData() {
        this.m_objThread.clearTeletypeData();
    }

    /**
     * Records the cursor and replaces the backup with a clone of the current grid, releasing the
     * previous backup first. The clone is taken under the current grid's lock so that a teletype
     * callback cannot change it halfway through.
     */
    @Override
    public void saveData() {
        this.m_iBackupCursorRow = this.m_objDisplayWindowProperties.getCursorRow();
        this.m_iBackupCursorColumn = this.m_objDisplayWindowProperties.getCursorColumn();
        synchronized(this.m_objCurrentLogicalWindowData) {
            if (this.m_objBackupLogicalWindowData != null) {
                this.m_objBackupLogicalWindowData.finalizeTextDisplayData();
            }

            this.m_objBackupLogicalWindowData = (TextDisplayData)this.m_objCurrentLogicalWindowData.clone();
        }
    }

    /**
     * Restores the cursor and a clone of the backup, so the backup stays and can be restored
     * again. The grid being replaced is released afterwards. No output command is built; a refresh
     * is needed to show the restored content.
     */
    @Override
    public void undoData() {
        this.m_objDisplayWindowProperties.setCursorRow(this.m_iBackupCursorRow);
        this.m_objDisplayWindowProperties.setCursorColumn(this.m_iBackupCursorColumn);
        TextDisplayData objData = this.m_objCurrentLogicalWindowData;
        synchronized(this.m_objCurrentLogicalWindowData) {
            this.m_objCurrentLogicalWindowData = (TextDisplayData)this.m_objBackupLogicalWindowData.clone();
        }

        objData.finalizeTextDisplayData();
        objData = null;
    }

    /**
     * Allowed only while the display thread is suspended, so that the thread and this call do not
     * both produce output. In marquee mode the marquee builds its own refresh and moves on to its
     * next output; otherwise the whole viewport of the current grid is redrawn.
     */
    @Override
    public void refreshWindow() throws DisplayWindowException {
        if (!this.m_objThread.isSuspend()) {
            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_MODE, "The operation mode of the window is illegal.");
        } else {
            if (this.isMarqueeMode()) {
                this.m_objMarquee.createRefreshCommand();
                this.m_abyOutputCommand = this.m_objMarquee.getOutputCommand();
                this.m_objMarquee.createNextOutputData();
            } else {
                if (this.m_objDisplayWindowProperties.getMarqueeType() != 5) {
                    this.m_objMarquee = null;
                }

                this.createRefreshCommand();
            }

        }
    }

    /**
     * Directions 1 and 2 scroll vertically and 3 and 4 horizontally; any other value is rejected,
     * as is a negative unit count. When the logical size equals the viewport size along that axis,
     * the cell data itself is moved; otherwise only the view origin moves, clamped to the grid. A
     * unit count of 0 still queues a refresh outside type 5.
     */
    @Override
    public void scrollText(int iDirection, int iUnits) throws IllegalParameterException, DisplayWindowException {
        if (this.isMarqueeMode()) {
            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_MARQUEE_MODE, "Marquee is in execution.");
        } else {
            boolean bVertical = false;
            boolean bHorizontal = false;
            switch(iDirection) {
                case 1:
                    bVertical = true;
                    break;
                case 2:
                    bVertical = true;
                    break;
                case 3:
                    bHorizontal = true;
                    break;
                case 4:
                    bHorizontal = true;
                    break;
                default:
                    throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iDirection");
            }

            if (iUnits < 0) {
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iUnits");
            } else {
                this.m_objMarquee = null;
                if (iUnits != 0) {
                    if (bVertical) {
                        // Example: logical rows 4 and viewport rows 4 moves the cells; logical
                        // rows 8 and viewport rows 4 moves the view instead.
                        if (this.m_objCapWindowStruct.getLogicalRows() == this.m_objCapWindowStruct.getViewportRows()) {
                            this.moveVerticalWindowData(iDirection, iUnits);
                        } else {
                            this.moveVerticalViewPosition(iDirection, iUnits);
                        }
                    } else if (bHorizontal) {
                        if (this.m_objCapWindowStruct.getLogicalColumns() == this.m_objCapWindowStruct.getViewportColumns()) {
                            this.moveHorizontalWindowData(iDirection, iUnits);
                        } else {
                            this.moveHorizontalViewPosition(iDirection, iUnits);
                        }
                    }
                }

                if (this.m_objDisplayWindowProperties.getMarqueeType() != 5) {
                    this.createRefreshCommand();
                } else {
                    this.m_abyOutputCommand = new byte[0];
                }

            }
        }
    }

    /**
     * Wraps the pending bytes in a create-text-window and a delete-text-window command for the
     * window's capabilities, and returns an empty array when nothing is pending. The pending bytes
     * are not cleared, so a second call returns the same output. ByteArrayOutputStream does not
     * fail on write; the catch blocks only satisfy the declared IOException.
     */
    @Override
    public byte[] getOutputCommand() {
        byte[] abyCommand;
        if (this.m_abyOutputCommand != null && this.m_abyOutputCommand.length != 0) {
            ByteArrayOutputStream objBAO = new ByteArrayOutputStream();
            DisplayWindowCommand objCommand = new DisplayWindowCommand();

            try {
                objBAO.write(objCommand.getCreateTextWindowCommand(this.m_objCapWindowStruct));
                objBAO.write(this.m_abyOutputCommand);
                objBAO.write(objCommand.getDeleteTextWindowCommand(this.m_objCapWindowStruct));
            } catch (IOException e) {
            }

            abyCommand = objBAO.toByteArray();

            try {
                objBAO.close();
            } catch (IOException e) {
            }

            objBAO = null;
            objCommand = null;
            return abyCommand;
        } else {
            abyCommand = new byte[0];
            return abyCommand;
        }
    }

    /**
     * Returns nothing, because each getOutputCommand result already carries its own create-window
     * command.
     */
    @Override
    public byte[] getCreateWindowCommand() {
        return new byte[0];
    }

    /**
     * Returns the low byte of the character under the cursor, reading the marquee's data under
     * type 5. Example: with 20 columns and the cursor at column 20, which setCursorColumn allows,
     * the bounds test fails and 127 is returned; an empty cell also gives 127.
     */
    @Override
    public int getCursorCharacter() {
        CharacterDataStruct[][] objCharacterDataStruct = null;
        TextDisplayData objData = this.getCurrentDisplayData();
        int iCharacterCode = this.m_iDefaultCharacterCode;
        int iCursorColumn = this.m_objDisplayWindowProperties.getCursorColumn();
        int iCursorRow = this.m_objDisplayWindowProperties.getCursorRow();
        if (iCursorColumn < this.m_objDisplayWindowProperties.getColumns() && iCursorRow < this.m_objDisplayWindowProperties.getRows()) {
            synchronized(objData) {
                objCharacterDataStruct = objData.getCharacterDataStruct(false);
                if (objCharacterDataStruct[iCursorRow][iCursorColumn] != null) {
                    iCharacterCode = objCharacterDataStruct[iCursorRow][iCursorColumn].getCharData() & 255;
                }
            }

            objCharacterDataStruct = (CharacterDataStruct[][])null;
            return iCharacterCode;
        } else {
            return iCharacterCode;
        }
    }

    /**
     * A marquee counts as running for every type except 0 (none) and 5. Type 5 only collects text
     * for a later marquee, so text operations stay allowed under it.
     */
    @Override
    public boolean isMarqueeMode() {
        boolean bRes = false;
        int iMarqueeType = 0;
        int iCurrentMarqueeType = this.m_objDisplayWindowProperties.getMarqueeType();
        bRes = iCurrentMarqueeType == 0 || iCurrentMarqueeType == 5 ? false : true;
        return bRes;
    }

    /**
     * Teletype mode means no marquee type and a positive inter-character wait; a wait of 0 gives
     * immediate output.
     */
    @Override
    public boolean isTeletypeMode() {
        boolean bRes = false;
        int iMarqueeType = this.m_objDisplayWindowProperties.getMarqueeType();
        int iInterCharacterWait = this.m_objDisplayWindowProperties.getInterCharacterWait();
        if (iMarqueeType == 0 && iInterCharacterWait > 0) {
            bRes = true;
        }

        return bRes;
    }

    /**
     * Accepts values from 0 to the column count inclusive, so the cursor may sit one past the last
     * column. Example: with 20 columns, 20 is accepted and 21 throws.
     */
    @Override
    public void setCursorColumn(int iColumn) throws IllegalParameterException {
        if (iColumn >= 0 && this.m_objDisplayWindowProperties.getColumns() >= iColumn) {
            this.m_objDisplayWindowProperties.setCursorColumn(iColumn);
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iCursorColumn");
        }
    }

    /**
     * Unlike the column check, the row check excludes the row count itself; with 4 rows only 0 to
     * 3 are accepted.
     */
    @Override
    public void setCursorRow(int iRow) throws IllegalParameterException {
        if (iRow >= 0 && this.m_objDisplayWindowProperties.getRows() > iRow) {
            this.m_objDisplayWindowProperties.setCursorRow(iRow);
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iCursorRow");
        }
    }

    /**
     * Only type 0 is stored. It clears bCheck and falls through to the shared branch. Types 2 to 6
     * reach the same branch with bCheck still true and throw error 1003, and any other value, 1
     * included, throws 1004.
     */
    @Override
    public void setCursorType(int iCursorType) throws IllegalParameterException {
        boolean bCheck = true;
        short iErrorNo = 1004;
        switch(iCursorType) {
            case 0:
                bCheck = false;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (bCheck) {
                    iErrorNo = 1003;
                    throw new IllegalParameterException(iErrorNo, "iCursorType");
                }

                this.m_objDisplayWindowProperties.setCursorType(iCursorType);
                break;
            default:
                iErrorNo = 1004;
                throw new IllegalParameterException(iErrorNo, "iCursorType");
        }

    }

    @Override
    public void setCursorUpdate(boolean bCursorUpdate) {
        this.m_objDisplayWindowProperties.setCursorUpdate(bCursorUpdate);
    }

    /**
     * Setting the wait to 0 during teletype output flushes the pending jobs into the output
     * command. The check runs before the new wait is stored, because isTeletypeMode reads the
     * current wait. The flushed jobs are not cleared from the thread.
     */
    @Override
    public void setInterCharacterWait(int iInterCharacterWait) throws IllegalParameterException {
        if (iInterCharacterWait < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iInterCharacterWait");
        } else {
            if (this.isTeletypeMode() && iInterCharacterWait == 0) {
                this.m_abyOutputCommand = this.finishTeletype(false);
            }

            this.m_objDisplayWindowProperties.setInterCharacterWait(iInterCharacterWait);
            this.m_objThread.setInterCharacterWait(iInterCharacterWait);
        }
    }

    /**
     * Setting the current format again does nothing; formats 0 and 1 are accepted and passed on to
     * any live marquee.
     */
    @Override
    public void setMarqueeFormat(int iMarqueeFormat) throws IllegalParameterException {
        if (iMarqueeFormat == this.m_objDisplayWindowProperties.getMarqueeFormat()) {
        } else {
            switch(iMarqueeFormat) {
                case 0:
                case 1:
                    if (this.m_objMarquee != null) {
                        this.m_objMarquee.setMarqueeFormat(iMarqueeFormat);
                    }

                    this.m_objDisplayWindowProperties.setMarqueeFormat(iMarqueeFormat);
                    break;
                default:
                    throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMarqueeFormat");
            }

        }
    }

    /**
     * Switches the marquee type. Choosing the current type is a no-op, and pending output is
     * dropped. Type 0 ends marquee output, and when leaving type 5 it takes the marquee's data and
     * attribute as the current grid and redraws. Types 1 to 4 need the matching capability, end
     * any teletype output, and start a marquee over the current grid. Type 5 starts collecting
     * text into a separate copy of the grid. The new type is stored only near the end, so
     * isTeletypeMode and getMarqueeType inside still see the previous type.
     */
    @Override
    public void setMarqueeType(int iMarqueeType) throws IllegalParameterException, DisplayWindowException {
        if (iMarqueeType == this.m_objDisplayWindowProperties.getMarqueeType()) {
        } else {
            boolean bSetMarquee = false;
            boolean bFinishTeletype = false;
            this.m_abyOutputCommand = new byte[0];
            switch(iMarqueeType) {
                case 0:
                    // During teletype output the thread keeps running, because it still has
                    // characters to emit.
                    if (!this.isTeletypeMode()) {
                        this.setDisplayThreadSuspend(true);
                    }

                    // Example: after composing text under type 5 and then setting 0, the text the
                    // marquee collected replaces the current grid and is redrawn.
                    if (this.m_objDisplayWindowProperties.getMarqueeType() == 5) {
                        this.m_objCurrentLogicalWindowData = (TextDisplayData)this.m_objMarquee.getTextDisplayData().clone();
                        this.m_iAttribute = this.m_objMarquee.getAttribute();
                        this.createRefreshCommand();
                        this.m_objMarquee = null;
                    }
                    break;
                case 1:
                    if (!this.m_bCapInternalVMarquee) {
                        throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "iMarqueeType");
                    }

                    bSetMarquee = true;
                    bFinishTeletype = true;
                    break;
                case 2:
                    if (!this.m_bCapInternalVMarquee) {
                        throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "iMarqueeType");
                    }

                    bSetMarquee = true;
                    bFinishTeletype = true;
                    break;
                case 3:
                    if (!this.m_bCapInternalHMarquee) {
                        throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "iMarqueeType");
                    }

                    bSetMarquee = true;
                    bFinishTeletype = true;
                    break;
                case 4:
                    if (!this.m_bCapInternalHMarquee) {
                        throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "iMarqueeType");
                    }

                    bSetMarquee = true;
                    bFinishTeletype = true;
                    break;
                // The thread is suspended, and any marquee is discarded so that a fresh one
                // receives a clone of the current grid.
                case 5:
                    this.setDisplayThreadSuspend(true);
                    if (this.isTeletypeMode()) {
                        this.finishTeletype(true);
                    }

                    this.m_objMarquee = null;
                    bSetMarquee = true;
                    break;
                default:
                    throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMarqueeType");
            }

            // Pending teletype jobs are ended and cleared before the marquee is built, so the
            // marquee does not start while the thread still holds teletype work.
            if (bFinishTeletype && this.isTeletypeMode()) {
                this.finishTeletype(true);
            }

            // For types 1 to 4 the marquee shares the current grid and prepares its first frame.
            // For type 5 it gets a clone, so text written later stays out of the current grid
            // until the type changes.
            if (bSetMarquee && this.m_objMarquee == null) {
                this.m_objMarquee = this.createMarqueeInstance();
                this.m_objMarquee.setAttribute(this.m_iAttribute);
                this.m_objMarquee.setCapWindowStruct(this.m_objCapWindowStruct);
                this.m_objMarquee.setMarqueeFormat(this.m_objDisplayWindowProperties.getMarqueeFormat());
                this.m_objMarquee.setMarqueeType(iMarqueeType);
                if (bFinishTeletype) {
                    this.m_objMarquee.setTextDisplayData(this.m_objCurrentLogicalWindowData);
                    this.m_objMarquee.createNextOutputData();
                } else {
                    this.m_objMarquee.setTextDisplayData((TextDisplayData)this.m_objCurrentLogicalWindowData.clone());
                }
            } else if (this.m_objMarquee != null) {
                this.m_objMarquee.setMarqueeType(iMarqueeType);
                // Going from type 5 straight to a running type reuses the collected text: the
                // marquee prepares its first frame and its data becomes the current grid.
                if (this.m_objDisplayWindowProperties.getMarqueeType() == 5 && bFinishTeletype) {
                    this.m_objMarquee.setMarqueeFormat(this.m_objDisplayWindowProperties.getMarqueeFormat());
                    this.m_objMarquee.setMarqueeType(iMarqueeType);
                    this.m_objMarquee.createNextOutputData();
                    this.m_objCurrentLogicalWindowData = (TextDisplayData)this.m_objMarquee.getTextDisplayData().clone();
                }
            }

            this.m_objDisplayWindowProperties.setMarqueeType(iMarqueeType);
            // Under type 5 the thread gets no marquee, so collected text is never animated until a
            // running type is chosen.
            if (iMarqueeType == 5) {
                this.m_objThread.setBaseDisplayMarquee((BaseDisplayMarquee)null);
            } else {
                this.m_objThread.setBaseDisplayMarquee(this.m_objMarquee);
            }

        }
    }

    /**
     * Negative waits are rejected; the value is stored and also passed to the thread, which times
     * repeats with it.
     */
    @Override
    public void setMarqueeRepeatWait(int iMarqueeRepeatWait) throws IllegalParameterException {
        if (iMarqueeRepeatWait < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMarqueeRepeatWait");
        } else {
            this.m_objDisplayWindowProperties.setMarqueeRepeatWait(iMarqueeRepeatWait);
            this.m_objThread.setMarqueeRepeatWait(iMarqueeRepeatWait);
        }
    }

    /**
     * Negative waits are rejected; the value is stored and also passed to the thread, which times
     * scroll steps with it.
     */
    @Override
    public void setMarqueeUnitWait(int iMarqueeUnitWait) throws IllegalParameterException {
        if (iMarqueeUnitWait < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMarqueeUnitWait");
        } else {
            this.m_objDisplayWindowProperties.setMarqueeUnitWait(iMarqueeUnitWait);
            this.m_objThread.setMarqueeUnitWait(iMarqueeUnitWait);
        }
    }

    /**
     * Keeps a clone. Before createWindow it is used later for the analyzer and the grid; after
     * createWindow only the analyzer is updated.
     */
    @Override
    public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence) throws IllegalParameterException {
        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapEscapeSequence");
        } else {
            this.m_objCapEscapeSequence = (CapEscapeSequenceStruct)objCapEscapeSequence.clone();
            if (this.m_objAnalyze != null) {
                this.m_objAnalyze.setCapEscapeSequence(this.m_objCapEscapeSequence);
            }

        }
    }

    /**
     * Line spacing cannot be set in a text window; this always fails.
     */
    @Override
    public void setLineSpacing(int iLineSpacing) throws IllegalParameterException, DisplayWindowException {
        throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_WINDOW, "This operation cannot be performed in the current window mode.");
    }

    /**
     * Fonts cannot be chosen in a text window; this always fails.
     */
    @Override
    public void setFontType(int iFontType, int iFontWidth, int iFontHeight) throws IllegalParameterException, DisplayWindowException {
        throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_WINDOW, "This operation cannot be performed in the current window mode.");
    }

    @Override
    public DisplayWindowProperties getWindowProperties() {
        return this.m_objDisplayWindowProperties;
    }

    /**
     * Stores the caller's object itself, so the caller's later changes affect this window
     * directly.
     */
    @Override
    public void setWindowProperties(DisplayWindowProperties objWindowProperties) throws IllegalParameterException {
        if (objWindowProperties == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objWindowProperties");
        } else {
            this.m_objDisplayWindowProperties = objWindowProperties;
        }
    }

    /**
     * Suspends output and drops pending bytes while keeping the thread and data;
     * deleteBaseDisplayWindow is what stops the thread.
     */
    @Override
    public void destroyWindow() {
        this.setDisplayThreadSuspend(true);
        this.m_abyOutputCommand = new byte[0];
    }

    @Override
    public CapWindowStruct getCapWindowStruct() {
        return this.m_objCapWindowStruct;
    }

    @Override
    public int getCurrentWindowType() {
        return 1;
    }

    /**
     * The flag is read only when createWindow builds the grid, so it has to be set before
     * createWindow to take effect.
     */
    @Override
    public void setSupportMultibyteCommand(boolean bSupport) {
        this.m_bSupportMultibyteCommand = bSupport;
    }

    /**
     * After the new minimums are stored, the current unit, repeat and inter-character waits are
     * sent to the thread again, so it receives them with the new minimums in place.
     */
    public void setMinimumThreadWait(int iMinMarqueeWait, int iMinInterCharacterWait) throws IllegalParameterException {
        if (iMinMarqueeWait < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMinMarqueeWait");
        } else if (iMinInterCharacterWait < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMinInterCharacterWait");
        } else {
            this.m_objThread.setMinMarqueeWait(iMinMarqueeWait);
            this.m_objThread.setMinInterCharacterWait(iMinInterCharacterWait);
            this.m_objThread.setMarqueeUnitWait(this.m_objDisplayWindowProperties.getMarqueeUnitWait());
            this.m_objThread.setMarqueeRepeatWait(this.m_objDisplayWindowProperties.getMarqueeRepeatWait());
            this.m_objThread.setInterCharacterWait(this.m_objDisplayWindowProperties.getInterCharacterWait());
        }
    }

    /**
     * Must be called before createWindow, which creates the grid, analyzer, teletype and marquee
     * objects from these names.
     */
    public void setInstanceClassName(ClassNameStruct objClassName) throws IllegalParameterException {
        if (objClassName == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objClassName");
        } else {
            this.m_objClassName = objClassName;
        }
    }

    /**
     * Suspending polls every 50 ms until the thread reports suspended or is no longer alive, so
     * the caller can rely on no further thread output. Interrupts during the wait are ignored and
     * polling goes on. Resuming sends a single request, and without a thread both cases do
     * nothing.
     */
    public void setDisplayThreadSuspend(boolean bSuspend) {
        if (this.m_objThread == null) {
        } else if (bSuspend) {
            Object objLock = new Object();

            // Request suspension repeatedly until the thread reports it is suspended or has ended
            while(!this.m_objThread.isSuspend() && this.m_objThread.isAlive()) {
                this.m_objThread.suspendThread();

                try {
                    synchronized(objLock) {
                        objLock.wait(50L);
                    }
                } catch (InterruptedException e) {
                }
            }
        } else {
            this.m_objThread.resumeThread();
        }

    }

    public int getAttribute() {
        return this.m_iAttribute;
    }

    /**
     * Synchronized on the window, unlike getAttribute.
     */
    public synchronized void setAttribute(int iAttribute) {
        this.m_iAttribute = iAttribute;
    }

    /**
     * Stops the thread and releases both grids; the window cannot be used after this call.
     */
    public void deleteBaseDisplayWindow() {
        if (this.m_objThread != null) {
            this.m_objThread.stopThread();
            this.m_objThread = null;
        }

        this.m_objCapWindowStruct = null;
        this.m_objMarquee = null;
        this.m_objDisplayWindowProperties = null;
        this.m_objCapEscapeSequence = null;
        this.m_objAnalyze = null;
        this.m_objNoChar = null;
        this.m_aobjSpaceLine = null;
        this.m_objCharacterData = null;
        this.m_objClassName = null;
        if (this.m_objCurrentLogicalWindowData != null) {
            this.m_objCurrentLogicalWindowData.finalizeTextDisplayData();
        }

        this.m_objCurrentLogicalWindowData = null;
        if (this.m_objBackupLogicalWindowData != null) {
            this.m_objBackupLogicalWindowData.finalizeTextDisplayData();
        }

        this.m_objBackupLogicalWindowData = null;
    }

    /**
     * Called back by a teletype job. Its data is written into the current grid under the grid's
     * lock. The command bytes returned are not kept, and rejected positions are ignored.
     */
    @Override
    public void notifyTeletypeData(TeletypeNotifyEvent objEvent) {
        synchronized(this.m_objCurrentLogicalWindowData) {
            try {
                this.m_objCurrentLogicalWindowData.createCommandAndData(objEvent.getCursorRow(), objEvent.getCursorColumn(), objEvent.getData(), false);
            } catch (IllegalParameterException e) {
            }
        }
    }

    /**
     * Hook through which a subclass can supply its own thread type.
     */
    protected DisplayThread createThreadInstance() {
        return new DisplayThread();
    }

    /**
     * Creates an object of the named class through its public no-argument constructor. Any
     * reflection failure is wrapped in a DisplayWindowException with the cause attached.
     */
    protected Object createInstcance(String strType, String strAssemblyName) throws DisplayWindowException {
        Object obj = null;

        try {
            obj = Class.forName(strType).getConstructor().newInstance();
            return obj;
        } catch (Exception e) {
            throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_CREATE_INSTANCE, e, "Could not create an instance.");
        }
    }

    /**
     * Creates the grid at the logical rows and columns and gives it the blank and attribute
     * templates, the escape-sequence capabilities and the multibyte flag. It also sets the backup
     * to a clone, so undoData has a baseline.
     */
    protected TextDisplayData createDisplayDataInstance(CapWindowStruct objCapWindowStruct) throws IllegalParameterException, DisplayWindowException {
        Object obj = null;
        obj = (TextDisplayData)this.createInstcance(this.m_objClassName.getTextDisplayData(), this.m_objClassName.getTextDisplayDataAssem());
        ((TextDisplayData)obj).setCapWindowStruct(objCapWindowStruct);
        ((TextDisplayData)obj).createCharacterDataStruct(objCapWindowStruct.getLogicalRows(), objCapWindowStruct.getLogicalColumns());
        ((TextDisplayData)obj).setNoCharacter(this.m_objNoChar);
        ((TextDisplayData)obj).setInternalAttribute(this.m_objCharacterData);
        ((TextDisplayData)obj).setCapEscapeSequenceStruct(this.m_objCapEscapeSequence);
        ((TextDisplayData)obj).setSupportMultibyteCommand(this.m_bSupportMultibyteCommand);
        this.m_objBackupLogicalWindowData = (TextDisplayData)((TextDisplayData)obj).clone();
        return (TextDisplayData)obj;
    }

    protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException {
        return (BaseDisplayTeletype)this.createInstcance(this.m_objClassName.getTextTeletype(), this.m_objClassName.getTextTeletypeAssem());
    }

    protected BaseDisplayMarquee createMarqueeInstance() throws DisplayWindowException {
        return (BaseDisplayMarquee)this.createInstcance(this.m_objClassName.getTextMarquee(), this.m_objClassName.getTextMarqueeAssem());
    }

    protected AnalyzeTextData createAnalyzeInstance() throws DisplayWindowException {
        return (AnalyzeTextData)this.createInstcance(this.m_objClassName.getAnalyzeTextData(), this.m_objClassName.getAnalyzeTextDataAssem());
    }

    /**
     * Defaults: cursor at 0,0 with type 0 and cursor update on, all waits 0, and marquee type 0,
     * so the window starts with neither a marquee nor teletype output.
     */
    protected void createWindowProperties() {
        this.m_objDisplayWindowProperties = new DisplayWindowProperties();
        this.m_objDisplayWindowProperties.setColumns(this.m_objCapWindowStruct.getLogicalColumns());
        this.m_objDisplayWindowProperties.setRows(this.m_objCapWindowStruct.getLogicalRows());
        this.m_objDisplayWindowProperties.setCursorColumn(0);
        this.m_objDisplayWindowProperties.setCursorRow(0);
        this.m_objDisplayWindowProperties.setCursorType(0);
        this.m_objDisplayWindowProperties.setCursorUpdate(true);
        this.m_objDisplayWindowProperties.setInterCharacterWait(0);
        this.m_objDisplayWindowProperties.setMarqueeFormat(0);
        this.m_objDisplayWindowProperties.setMarqueeType(0);
        this.m_objDisplayWindowProperties.setMarqueeRepeatWait(0);
        this.m_objDisplayWindowProperties.setMarqueeUnitWait(0);
    }

    /**
     * Returns the shared template itself after changing its character set; callers must clone it
     * before keeping it.
     */
    protected CharacterDataStruct getNewAttribute(int iCharacterSet) {
        CharacterDataStruct objCharacterData = null;
        objCharacterData = this.m_objCharacterData;
        objCharacterData.setCharacterSet(iCharacterSet);
        return objCharacterData;
    }

    /**
     * Under type 5 text operations use the marquee's copy; under every other type they use the
     * current grid.
     */
    protected TextDisplayData getCurrentDisplayData() {
        Object obj = null;
        if (this.m_objDisplayWindowProperties.getMarqueeType() == 5) {
            obj = this.m_objMarquee.getTextDisplayData();
        } else {
            obj = this.m_objCurrentLogicalWindowData;
        }

        return (TextDisplayData)obj;
    }

    protected void clearData() {
        this.clearData(this.getCurrentDisplayData());
    }

    /**
     * Each cell gets its own blank clone, and the view origin and cursor are reset while the grid
     * is locked.
     */
    protected void clearData(TextDisplayData objData) {
        CharacterDataStruct[][] objCharacterDataStruct = null;
        synchronized(objData) {
            objCharacterDataStruct = objData.getCharacterDataStruct(false);

            for(int i = 0; i < objCharacterDataStruct.length; ++i) {
                for(int j = 0; j < objCharacterDataStruct[i].length; ++j) {
                    objCharacterDataStruct[i][j] = this.cloneCharacter(this.m_objNoChar);
                }
            }

            objData.setViewRow(0);
            objData.setViewColumn(0);
            this.m_objDisplayWindowProperties.setCursorRow(0);
            this.m_objDisplayWindowProperties.setCursorColumn(0);
        }

        objCharacterDataStruct = (CharacterDataStruct[][])null;
    }

    /**
     * Returns null for a null source, so a missing blank template leaves cells null instead of
     * failing.
     */
    protected CharacterDataStruct cloneCharacter(CharacterDataStruct objSource) {
        CharacterDataStruct objResult = null;
        if (objSource != null) {
            objResult = (CharacterDataStruct)objSource.clone();
        }

        return objResult;
    }

    /**
     * Redraws the viewport rectangle of the current grid, even under type 5. Example: view row 2
     * and column 5 with a 2x20 viewport covers rows 2 to 3 and columns 5 to 24. If the rectangle
     * is rejected, the previous pending bytes stay.
     */
    protected void createRefreshCommand() {
        synchronized(this.m_objCurrentLogicalWindowData) {
            try {
                int iStartY = this.m_objCurrentLogicalWindowData.getViewRow();
                int iStartX = this.m_objCurrentLogicalWindowData.getViewColumn();
                this.m_abyOutputCommand = this.m_objCurrentLogicalWindowData.getOutputCommand(iStartY, iStartX, iStartY + (this.m_objCapWindowStruct.getViewportRows() - 1), iStartX + (this.m_objCapWindowStruct.getViewportColumns() - 1), true);
            } catch (IllegalParameterException e) {
            }

        }
    }

    /**
     * Does nothing outside teletype mode. Otherwise it suspends the thread so the jobs stay still,
     * saves a backup, and builds the full output of every pending job in order. Each job after the
     * first starts from the data left by the one before it, and the last job's data is released.
     * The jobs are cleared from the thread only when asked.
     */
    protected byte[] finishTeletype(boolean bClearTeletype) {
        if (!this.isTeletypeMode()) {
            return new byte[0];
        } else {
            this.setDisplayThreadSuspend(true);
            this.saveData();
            Object obj = null;
            Vector objArray = this.m_objThread.getTeletypeDataSet();
            byte[] abyRes;
            if (objArray == null) {
                abyRes = new byte[0];
                return abyRes;
            } else {
                TextDisplayData objData = null;
                ByteArrayOutputStream objBAO = new ByteArrayOutputStream();
                int iCount = objArray.size();

                // Chain the pending teletype jobs so each continues from the previous one's display data
                for(int i = 0; i < iCount; ++i) {
                    BaseDisplayTeletype objTeletype = (BaseDisplayTeletype)objArray.elementAt(i);
                    if (objData != null) {
                        objTeletype.setTextDisplayData(objData);
                        objData = null;
                    }

                    try {
                        objBAO.write(objTeletype.createAllOutputData());
                    } catch (IOException e) {
                    }

                    objData = objTeletype.getTextDisplayData();
                }

                if (objData != null) {
                    objData.finalizeTextDisplayData();
                    objData = null;
                }

                objArray = null;
                if (bClearTeletype) {
                    this.m_objThread.clearTeletypeData();
                }

                abyRes = objBAO.toByteArray();

                try {
                    objBAO.close();
                } catch (IOException e) {
                }

                objBAO = null;
                return abyRes;
            }
        }
    }

    /**
     * Bit 1 (blink) and bit 2 (reverse) are set only when the window supports them and the whole
     * string asked for them, and the analyzer then converts the result. Example: with both
     * supported and both requested, 3 is converted.
     */
    protected int getAnalyzedAttribute(boolean bAllBlink, boolean bAllReverse) {
        int iAttribute = 0;
        if (this.m_objCapWindowStruct.getCapBlinkAttribute() == 1 && bAllBlink) {
            iAttribute |= 1;
        }

        if (this.m_objCapWindowStruct.getCapReverseAttribute() == 1 && bAllReverse) {
            iAttribute |= 2;
        }

        return this.m_objAnalyze.convertAttributes(iAttribute, false);
    }

    /**
     * Moves cells sideways in every row of the current grid. Direction 3 shifts left and blanks
     * the tail; direction 4 shifts right and blanks the head. Each row then goes through
     * checkHorizontalBorder over the part that still holds moved cells.
     */
    protected void moveHorizontalWindowData(int iDirection, int iUnits) {
        CharacterDataStruct[][] objCharacterDataStruct = null;
        synchronized(this.m_objCurrentLogicalWindowData) {
            objCharacterDataStruct = this.m_objCurrentLogicalWindowData.getCharacterDataStruct(false);
            int iCount = objCharacterDataStruct.length;
            int iLength = 0;
            int iPaddingLength = 0;
            int iCurrentPosition = 0;
            if (iDirection == 3) {
                // Ascending order reads each source cell before it is overwritten. Example: length
                // 10 and 3 units puts cells 3 to 9 into 0 to 6 and blanks 7 to 9.
                for(int i = 0; i < iCount; ++i) {
                    iLength = objCharacterDataStruct[i].length;

                    int iStartPosition;
                    for(iStartPosition = 0; iStartPosition < iLength; ++iStartPosition) {
                        if (iStartPosition + iUnits < iLength) {
                            objCharacterDataStruct[i][iStartPosition] = objCharacterDataStruct[i][iStartPosition + iUnits];
                        } else {
                            objCharacterDataStruct[i][iStartPosition] = this.cloneCharacter(this.m_objNoChar);
                        }
                    }

                    try {
                        iStartPosition = 0;
                        // Example: length 10 and 3 units checks from 0 over length 6. When the
                        // units reach the row length the value drops below 1 and the check is
                        // skipped.
                        iPaddingLength = iLength - iUnits - 1;
                        if (iPaddingLength >= 1 && this.getCapWindowStruct().getLogicalColumns() - 1 >= iPaddingLength) {
                            objCharacterDataStruct[i] = this.m_objCurrentLogicalWindowData.checkHorizontalBorder(iStartPosition, iPaddingLength, objCharacterDataStruct[i]);
                        }
                    } catch (IllegalParameterException e) {
                    }
                }
            } else if (iDirection == 4) {
                for(int i = 0; i < iCount; ++i) {
                    iLength = objCharacterDataStruct[i].length;

                    int iStartPosition;
                    // Descending order keeps sources intact for a right shift. Example: length 10
                    // and 3 units puts cells 0 to 6 into 3 to 9 and blanks 0 to 2.
                    for(iStartPosition = iLength - 1; 0 <= iStartPosition; --iStartPosition) {
                        if (iStartPosition - iUnits >= 0) {
                            objCharacterDataStruct[i][iStartPosition] = objCharacterDataStruct[i][iStartPosition - iUnits];
                        } else {
                            objCharacterDataStruct[i][iStartPosition] = this.cloneCharacter(this.m_objNoChar);
                        }
                    }

                    try {
                        // The check starts where the moved cells begin and is skipped when that
                        // start lies past the second-to-last logical column.
                        iStartPosition = iUnits;
                        iPaddingLength = iLength - 1;
                        if (iStartPosition >= 0 && this.getCapWindowStruct().getLogicalColumns() - 2 >= iStartPosition) {
                            objCharacterDataStruct[i] = this.m_objCurrentLogicalWindowData.checkHorizontalBorder(iStartPosition, iPaddingLength, objCharacterDataStruct[i]);
                        }
                    } catch (IllegalParameterException e) {
                    }


                }
            }
        }

        objCharacterDataStruct = (CharacterDataStruct[][])null;
    }

    /**
     * Moves whole rows of the current grid. Direction 1 pulls the rows below upward and fills the
     * bottom with blank lines; direction 2 pushes rows down from the bottom upward and fills the
     * top.
     */
    protected void moveVerticalWindowData(int iDirection, int iUnits) {
        CharacterDataStruct[][] objCharacterDataStruct = null;
        synchronized(this.m_objCurrentLogicalWindowData) {
            objCharacterDataStruct = this.m_objCurrentLogicalWindowData.getCharacterDataStruct(false);
            int iCount = objCharacterDataStruct.length;
            if (iDirection == 1) {
                for(int i = 0; i < iCount; ++i) {
                    if (i + iUnits < iCount) {
                        objCharacterDataStruct[i] = CharacterDataStructHelper.cloneArray(objCharacterDataStruct[i], objCharacterDataStruct[i + iUnits]);
                    } else {
                        objCharacterDataStruct[i] = CharacterDataStructHelper.cloneArray(objCharacterDataStruct[i], this.m_aobjSpaceLine);
                    }
                }
            } else if (iDirection == 2) {
                for(int i = iCount - 1; 0 <= i; --i) {
                    if (i - iUnits >= 0) {
                        // Each row moved down is first passed through checkBottomBorder for the
                        // row it will occupy.
                        objCharacterDataStruct[i] = CharacterDataStructHelper.cloneArray(objCharacterDataStruct[i], this.checkBottomBorder(i, objCharacterDataStruct[i - iUnits]));
                    } else {
                        objCharacterDataStruct[i] = CharacterDataStructHelper.cloneArray(objCharacterDataStruct[i], this.m_aobjSpaceLine);
                    }
                }
            }
        }

        objCharacterDataStruct = (CharacterDataStruct[][])null;
    }

    /**
     * Blanks, in the array it was given, every character whose line spacing needs more rows than
     * remain from iRow down. Example: with 4 logical rows and iRow 3, one row remains, so a
     * character with line spacing 2 is blanked.
     */
    protected CharacterDataStruct[] checkBottomBorder(int iRow, CharacterDataStruct[] objCharacterDataStruct) {
        CharacterDataStruct[] objResult = objCharacterDataStruct;
        int iLength = objCharacterDataStruct.length;
        int iCurrentPosition = this.m_objCapWindowStruct.getLogicalRows() - iRow;

        // Characters whose line spacing would extend past the bottom row are blanked
        for(int i = 0; i < iLength; ++i) {
            if (objCharacterDataStruct[i] != null && iCurrentPosition < objCharacterDataStruct[i].getLineSpacing()) {
                objResult[i] = this.cloneCharacter(this.m_objNoChar);
            }
        }

        return objResult;
    }

    /**
     * Builds one blank per logical column; if the blank template is null, the entries stay null.
     */
    protected CharacterDataStruct[] createSpaceLine() {
        CharacterDataStruct[] objArray = null;
        int iColumns = this.m_objCapWindowStruct.getLogicalColumns();
        objArray = new CharacterDataStruct[iColumns];
        if (this.m_objNoChar != null) {
            for(int i = 0; i < iColumns; ++i) {
                objArray[i] = (CharacterDataStruct)this.m_objNoChar.clone();
            }
        }

        return objArray;
    }

    /**
     * Direction 3 moves the view right across the logical grid and direction 4 moves it left; the
     * result is then clamped.
     */
    protected void moveHorizontalViewPosition(int iDirection, int iUnits) {
        int iCurrentViewColumn = this.m_objCurrentLogicalWindowData.getViewColumn();
        if (iDirection == 3) {
            iCurrentViewColumn += iUnits;
        } else if (iDirection == 4) {
            iCurrentViewColumn -= iUnits;
        }

        this.adjustAndSetViewPosition(this.m_objCurrentLogicalWindowData.getViewRow(), iCurrentViewColumn);
    }

    /**
     * Direction 1 moves the view down the logical grid and direction 2 moves it up; the result is
     * then clamped.
     */
    protected void moveVerticalViewPosition(int iDirection, int iUnits) {
        int iCurrentViewRow = this.m_objCurrentLogicalWindowData.getViewRow();
        if (iDirection == 1) {
            iCurrentViewRow += iUnits;
        } else if (iDirection == 2) {
            iCurrentViewRow -= iUnits;
        }

        this.adjustAndSetViewPosition(iCurrentViewRow, this.m_objCurrentLogicalWindowData.getViewColumn());
    }

    /**
     * Clamps the origin to at least 0 and then so that the viewport stays inside the logical grid.
     * The upper clamp runs last. Example: 40 logical columns, a 20-column viewport and a requested
     * column of 25 give 40 - 20 = 20.
     */
    protected void adjustAndSetViewPosition(int iViewRow, int iViewColumn) {
        int iAdjustViewRow = iViewRow;
        int iAdjustViewColumn = iViewColumn;
        int iViewportRows = this.m_objCapWindowStruct.getViewportRows();
        int iViewportColumns = this.m_objCapWindowStruct.getViewportColumns();
        int iLogicalRows = this.m_objCapWindowStruct.getLogicalRows();
        int iLogicalColumns = this.m_objCapWindowStruct.getLogicalColumns();
        if (iAdjustViewRow < 0) {
            iAdjustViewRow = 0;
        }

        if (iAdjustViewColumn < 0) {
            iAdjustViewColumn = 0;
        }

        if (iAdjustViewRow + iViewportRows > iLogicalRows) {
            iAdjustViewRow = iLogicalRows - iViewportRows;
        }

        if (iAdjustViewColumn + iViewportColumns > iLogicalColumns) {
            iAdjustViewColumn = iLogicalColumns - iViewportColumns;
        }

        this.m_objCurrentLogicalWindowData.setViewRow(iAdjustViewRow);
        this.m_objCurrentLogicalWindowData.setViewColumn(iAdjustViewColumn);
    }


}
