/*
 * Keeps a logical grid of character cells for a text window, together with a viewport origin, a
 * cursor and the attributes last sent, and turns writes and redraws into device command bytes
 * built by DisplayWindowCommand. A write through createCommandAndData passes the characters to
 * insertScrollUpPosition, which adds line breaks where a character would overflow the logical
 * width; convertCharacterData then splits them into lines. Each line is emitted if its row is
 * visible, merged into the grid, and the grid scrolls once the cursor passes the last logical row.
 * getOutputCommand redraws a rectangle of the viewport from the grid. setCapWindowStruct must come
 * before setNoCharacter and createCharacterDataStruct, since both read its logical size.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.util.Vector;

/**
 * Subclasses reach all state directly through protected fields; the grid, blank template and space
 * line must all be in place before writes, clears or scrolls.
 */
public class TextDisplayData {
    /**
     * Logical row shown on the top viewport line; every logical-to-display conversion subtracts
     * it.
     */
    protected int m_iViewRow = DEFAULTED_VALUE;
    protected int m_iViewColumn = DEFAULTED_VALUE;
    /**
     * Cursor position in logical grid coordinates; createCommandAndData starts it at the caller's
     * position and leaves it just after the last character written.
     */
    protected int m_iCursorRow = DEFAULTED_VALUE;
    protected int m_iCursorColumn = DEFAULTED_VALUE;
    /**
     * Number of logical rows the cursor advances per line, taken from the first character of each
     * write by checkLineSpacing.
     */
    protected int m_iLineSpacing = 1;
    /**
     * True only while createCommandAndData runs; it makes createCommand stop after the first
     * complete character it outputs.
     */
    protected boolean m_bOneCharacter = DEFAULTED_FALSE;
    /**
     * Passed to every character set command so the builder can choose a multi-byte form.
     */
    protected boolean m_bSupportMultibyteCommand = DEFAULTED_FALSE;

    /**
     * Grid indexed [row][column]; null until created or set.
     */
    protected CharacterDataStruct[][] m_aobjCharacterData = null;

    protected CapWindowStruct m_objCapWindowStruct = null;
    protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;

    /**
     * Stored as a copy by setInternalAttribute.
     */
    protected CharacterDataStruct m_objInternalAttribute = null;
    /**
     * Attributes last sent to the device; attributeChangeCommand compares each cell against it and
     * updates it as changes are sent.
     */
    protected CharacterDataStruct m_objCurrentAttribute = new CharacterDataStruct();
    /**
     * Taken from the current attribute at the start of each write and sent at the front of its
     * output by getInitializeCommand(false).
     */
    protected CharacterDataStruct m_objInitializeAttribute = new CharacterDataStruct();
    protected CharacterDataStruct m_objBlankCharacter = new CharacterDataStruct();

    /**
     * Template for an empty cell; may be null, in which case cleared or cut cells become null and
     * produce no output.
     */
    protected CharacterDataStruct m_objNoChar = null;
    /**
     * One row of copies of the blank template, sized to the logical column count, used for rows
     * revealed by scrolling and for rows drawn outside the grid.
     */
    protected CharacterDataStruct[] m_aobjSpaceLine = null;

    protected DisplayWindowCommand m_objDisplayWindowCommand = new DisplayWindowCommand();

    protected final static int DEFAULTED_VALUE = 0x0;
    protected final static boolean DEFAULTED_FALSE = false;

    /**
     * Area being drawn, in logical coordinates; createCommand and the border checks measure cut
     * characters against it.
     */
    protected int m_iCurrentStartRow=0;
    protected int m_iCurrentStartColumn=0;
    protected int m_iCurrentEndRow=0;
    protected int m_iCurrentEndColumn=0;
    /**
     * Area and view position of the last getOutputCommand; setCapWindowStruct seeds the end to the
     * viewport size.
     */
    protected int m_iOldStartRow=0;
    protected int m_iOldStartColumn=0;
    protected int m_iOldEndRow=0;
    protected int m_iOldEndColumn=0;
    protected int m_iOldViewRow=0;
    protected int m_iOldViewColumn=0;

    public TextDisplayData() {
    }

    /**
     * Returns every field to zero or null, including the line spacing, which starts at 1 on
     * construction, and the attribute objects and command builder created by the field
     * initializers. The command-building methods shown dereference these, so the instance cannot
     * produce output afterwards.
     */
    public void finalizeTextDisplayData() {
        m_iOldStartRow=DEFAULTED_VALUE;
        m_iOldEndRow=DEFAULTED_VALUE;
        m_iOldStartColumn=DEFAULTED_VALUE;
        m_iOldEndColumn=DEFAULTED_VALUE;
        m_iOldViewRow=DEFAULTED_VALUE;
        m_iOldViewColumn=DEFAULTED_VALUE;
        m_iCurrentStartRow=DEFAULTED_VALUE;
        m_iCurrentEndRow=DEFAULTED_VALUE;
        m_iCurrentStartColumn=DEFAULTED_VALUE;
        m_iCurrentEndColumn=DEFAULTED_VALUE;
        m_iViewRow=DEFAULTED_VALUE;
        m_iViewColumn=DEFAULTED_VALUE;
        m_iCursorRow=DEFAULTED_VALUE;
        m_iCursorColumn=DEFAULTED_VALUE;
        m_iLineSpacing=DEFAULTED_VALUE;
        m_objNoChar=null;
        m_aobjSpaceLine=null;
        m_aobjCharacterData = null;
        m_objCapWindowStruct=null;
        m_objCapEscapeSequenceStruct=null;
        m_objInitializeAttribute=null;
        m_objCurrentAttribute=null;
        m_objInternalAttribute=null;
        m_objDisplayWindowCommand=null;
    }

    /**
     * With a deep clone each cell is copied through cloneCharacterField; otherwise the live array
     * is returned, and changes by the caller alter this grid.
     */
    public CharacterDataStruct[][] getCharacterDataStruct(boolean bIsDeepClone) {
        if (bIsDeepClone) {
            return cloneCharacterField(m_aobjCharacterData);
        }
        return m_aobjCharacterData;
    }

    /**
     * Null is rejected; its size is not checked against the capability struct. A deep clone keeps
     * later changes to the caller's array from reaching this grid.
     */
    public void setCharacterDataStruct(
            CharacterDataStruct[][] aobjCharacterData, boolean bIsDeepClone)
            throws IllegalParameterException {
        if (aobjCharacterData == null) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "aobjCharacterDataStruct");
        }
        if (bIsDeepClone) {
            this.m_aobjCharacterData = cloneCharacterField(aobjCharacterData);
        } else {
            this.m_aobjCharacterData = aobjCharacterData;
        }
    }

    public int getViewColumn() {
        return m_iViewColumn;
    }

    public void setViewColumn(int m_iViewColumn) {
        this.m_iViewColumn = m_iViewColumn;
    }

    public int getViewRow() {
        return m_iViewRow;
    }

    public void setViewRow(int m_iViewRow) {
        this.m_iViewRow = m_iViewRow;
    }

    public int getCursorColumn() {
        return m_iCursorColumn;
    }

    public void setCursorColumn(int m_iCursorColumn) {
        this.m_iCursorColumn = m_iCursorColumn;
    }

    public int getCursorRow() {
        return m_iCursorRow;
    }

    public void setCursorRow(int m_iCursorRow) {
        this.m_iCursorRow = m_iCursorRow;
    }

    /**
     * Null is accepted and leaves cleared cells null; a non-null template must be a single-byte
     * character, so its length and multi-byte position must both be 1. The space line is rebuilt
     * from it, so the capability struct must already be set.
     */
    public void setNoCharacter(CharacterDataStruct objNoCharacter)
            throws IllegalParameterException {
        if (objNoCharacter != null) {
            if (objNoCharacter.getCharLength() != 1) {
                throw new IllegalParameterException(
                        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objNoCharacter");
            }
            if (objNoCharacter.getMultiBytePosition() != 1) {
                throw new IllegalParameterException(
                        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objNoCharacter");
            }
        }
        // A copy is kept, so later changes to the argument do not alter blank cells.
        m_objNoChar = cloneCharacter(objNoCharacter);
        m_aobjSpaceLine = createAllBlankCharacter();
    }

    public void setInternalAttribute(CharacterDataStruct objAttribute)
            throws IllegalParameterException {
        if (objAttribute == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objAttribute");
        }
        m_objInternalAttribute = cloneCharacter(objAttribute);
    }

    /**
     * The reference is kept, not copied. The old area end is set to the viewport size minus one;
     * for example a 2-row, 20-column viewport gives old end row 1 and column 19.
     */
    public void setCapWindowStruct(CapWindowStruct objCapWindowStruct) throws IllegalParameterException {
        if (objCapWindowStruct == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapWindowStruct");
        }
        this.m_objCapWindowStruct = objCapWindowStruct;
        this.m_iOldEndRow=this.m_objCapWindowStruct.getViewportRows()-1;
        this.m_iOldEndColumn=this.m_objCapWindowStruct.getViewportColumns()-1;
    }

    public void setCapEscapeSequenceStruct(CapEscapeSequenceStruct objCapEscapeSequenceStruct) throws IllegalParameterException {
        if (objCapEscapeSequenceStruct == null) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "objCapEscapeSequenceStruct");
        }
        this.m_objCapEscapeSequenceStruct = objCapEscapeSequenceStruct;
    }

    public void setSupportMultibyteCommand(boolean bMultibyteSupport) {
        this.m_bSupportMultibyteCommand = bMultibyteSupport;
    }

    /**
     * Always fills each cell with a new default CharacterDataStruct.
     */
    public void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns)
            throws IllegalParameterException {
        createCharacterDataStruct(iLogicalRows, iLogicalColumns, true);
    }

    /**
     * Replaces any existing grid. Rows and columns must each lie between 1 and the capability
     * struct's logical size; with bDefault false every cell stays null.
     */
    protected void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns, boolean bDefault)
            throws IllegalParameterException {
        if ((iLogicalRows < 1) || (iLogicalRows > m_objCapWindowStruct.getLogicalRows())) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iLogicalRows");
        }
        if ((iLogicalColumns < 1) || (iLogicalColumns > m_objCapWindowStruct.getLogicalColumns())) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iLogicalColumns");
        }
        m_aobjCharacterData = new CharacterDataStruct[iLogicalRows][iLogicalColumns];

        if (bDefault) {
            int iSubRow = 0;
            int iTopRow = 0;
            for (int iRow = 0; iRow < iLogicalRows; iRow++) {
                for (int iColumn = 0; iColumn < iLogicalColumns; iColumn++) {
                    m_aobjCharacterData[iRow][iColumn] = new CharacterDataStruct();
                }
            }
        }
    }

    /**
     * Null in gives null out, so null cells stay null through every clone helper.
     */
    protected CharacterDataStruct cloneCharacter(CharacterDataStruct objCurrentdata) {
        CharacterDataStruct objReturnData = null;
        if (objCurrentdata != null) {
            objReturnData = (CharacterDataStruct) objCurrentdata.clone();
        }
        return objReturnData;
    }

    /**
     * Copies element by element through cloneCharacter, so every cell is a separate copy; a null
     * array throws NullPointerException.
     */
    protected CharacterDataStruct[] cloneCharacterArray(CharacterDataStruct[] aobjCurrentData) {
        int iDataLength = aobjCurrentData.length;

        CharacterDataStruct[] aobjClonedData = new CharacterDataStruct[iDataLength];
        for (int iColumn = 0; iColumn < iDataLength; iColumn++) {
            aobjClonedData[iColumn] = cloneCharacter(aobjCurrentData[iColumn]);
        }
        return aobjClonedData;
    }

    /**
     * Each row is replaced by cloneCharacterArray, so rows keep their own lengths even though the
     * first allocation uses row 0's length. An empty outer array makes the [0] lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    protected CharacterDataStruct[][] cloneCharacterField(CharacterDataStruct[][] aobjCurrentData) {
        int iDataLength = aobjCurrentData.length;
        CharacterDataStruct[][] aobjClonedData = new CharacterDataStruct[iDataLength][aobjCurrentData[0].length];
        for (int iRow = 0; iRow < iDataLength; iRow++) {
            aobjClonedData[iRow] = cloneCharacterArray(aobjCurrentData[iRow]);
        }
        return aobjClonedData;
    }

    /**
     * Bounds are inclusive and cells outside the grid are skipped without error; every cleared
     * cell receives its own copy of the blank template.
     */
    protected void clearCharacterData(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
        int iSubRow = DEFAULTED_VALUE;
        int iCount = DEFAULTED_VALUE;

        for (int iRow = iStartRow; iRow <= iEndRow; iRow++) {
            for (int iColumn = iStartColumn; iColumn <= iEndColumn; iColumn++) {
                if (iRow < m_aobjCharacterData.length) {
                    if (iColumn < m_aobjCharacterData[iRow].length) {
                        m_aobjCharacterData[iRow][iColumn] = cloneCharacter(m_objNoChar);
                    }
                }
            }
        }
    }

    /**
     * Builds a row as wide as the logical column count; when no template is set every entry stays
     * null. It stores a copy as the space line and also returns the row, which setNoCharacter then
     * stores as the space line in turn.
     */
    protected CharacterDataStruct[] createAllBlankCharacter() {
        byte[] blankChar = null;

        CharacterDataStruct[] returnData = new CharacterDataStruct[m_objCapWindowStruct
                .getLogicalColumns()];

        if (m_objNoChar != null) {
            for (int iIndex = 0; iIndex < returnData.length; iIndex++) {
                returnData[iIndex] = cloneCharacter(m_objNoChar);
            }
        }

        m_aobjSpaceLine = cloneCharacterArray(returnData);

        return returnData;
    }

    protected CharacterDataStruct[] getNextRowData() {
        return getNextRowData(m_iLineSpacing);
    }

    /**
     * Returns the row that will move onto the bottom viewport line after a scroll by iLineSpacing:
     * viewRow + viewportRows + spacing - 1. For view row 0, a 2-row viewport and spacing 1 that is
     * row 2. The live row is returned, not a copy; a row past the grid gives an empty array.
     */
    protected CharacterDataStruct[] getNextRowData(int iLineSpacing) {
        CharacterDataStruct[] aobjReturnData = new CharacterDataStruct[DEFAULTED_VALUE];

        int iRow = m_iViewRow + m_objCapWindowStruct.getViewportRows() + iLineSpacing - 1;
        if (iRow < m_aobjCharacterData.length) {
            aobjReturnData = m_aobjCharacterData[iRow];
        }
        return aobjReturnData;
    }

    /**
     * Merges the added characters into the cursor row starting at column iX and writes the result
     * back cell by cell, so the row array itself stays the same object. getMergeLogicalRowData
     * also moves the cursor column.
     */
    protected void updateLogicalRowData(int iX, CharacterDataStruct[] aobjAddedData, boolean bZeroDataAlter) {
        CharacterDataStruct[] aobjMergerData = getMergeLogicalRowData(
                this.m_iCursorRow, iX, aobjAddedData);

        int iLength = aobjMergerData.length;
        for (int iIndex = 0; iIndex < iLength; iIndex++) {
            m_aobjCharacterData[this.m_iCursorRow][iIndex] = aobjMergerData[iIndex];
        }
    }

    /**
     * Works on a copy of the row. Each character goes at the running column and the rest of its
     * width is padded with blank copies; for example a character of width 2 written at column 3
     * fills 3, puts a blank in 4 and leaves the cursor at 5. Characters cut by the write are then
     * blanked on both sides.
     */
    protected CharacterDataStruct[] getMergeLogicalRowData(int iRow, int iColumn,
                                                                 CharacterDataStruct[] aobjAddedData) {
        CharacterDataStruct[] aobjReturnData;
        int iIndex = DEFAULTED_VALUE;

        aobjReturnData = cloneCharacterArray(m_aobjCharacterData[iRow]);

        iIndex = iIndex + iColumn;
        int iLength = iColumn;
        int iCount = iIndex;

        for (iIndex = 0; iIndex < aobjAddedData.length; iIndex++) {
            // A carriage return takes no cell; it only sends the next character back to column 0.
            if (aobjAddedData[iIndex].getCharData() == '\r') {
                iCount = DEFAULTED_VALUE;
            } else {
                // The added element is stored itself, not a copy, so the grid shares it with the
                // caller's data.
                aobjReturnData[iCount] = aobjAddedData[iIndex];
                iLength = iCount + getCharacterWidth(aobjAddedData[iIndex]);

                for (int iClone = iCount + 1; iClone < iLength; iClone++) {
                    aobjReturnData[iClone] = cloneCharacter(m_objNoChar);
                }
                iCount = iLength;
            }
        }

        this.m_iCursorColumn = iCount;

        // When the write ends before the row end, the range from the cursor to the last column is
        // checked, so trailing bytes of a multi-byte character whose lead byte was overwritten are
        // blanked. An invalid range skips only this cleanup.
        if (iCount != aobjReturnData.length) {
            try {
                aobjReturnData = checkHorizontalBorder(iCount, aobjReturnData.length - 1, aobjReturnData);
            } catch (IllegalParameterException iFe) {
            }
        }
        // When the write started past column 0, columns 0 to iColumn-1 are checked, so a character
        // to the left whose later bytes were overwritten fails the right-border test and is
        // blanked.
        if (iColumn != DEFAULTED_VALUE) {
            try {
                aobjReturnData = checkHorizontalBorder(0, iColumn - 1, aobjReturnData);
            } catch (IllegalParameterException iFe) {
            }
        }

        return aobjReturnData;
    }

    protected void scrollUpAllCharacterData() {
        scrollUpAllCharacterData(m_iLineSpacing);
    }

    /**
     * Shifts every row up by iLineSpacing and fills the bottom rows with new copies of the space
     * line. For 4 rows and spacing 1, rows 1 to 3 move to 0 to 2 and row 3 becomes blank. A
     * spacing of at least the row count blanks every row. The moved rows come from a full copy of
     * the grid.
     */
    protected void scrollUpAllCharacterData(int iLineSpacing) {
        CharacterDataStruct[][] aobjOldData = cloneCharacterField(m_aobjCharacterData);
        int iRow = m_aobjCharacterData.length;

        for (int iIndex = 0; iIndex < iRow; iIndex++) {
            if (iIndex < iRow - iLineSpacing) {
                m_aobjCharacterData[iIndex] = aobjOldData[iIndex + iLineSpacing];
            } else {
                m_aobjCharacterData[iIndex] = cloneCharacterArray(m_aobjSpaceLine);
            }
        }
    }

    protected int checkLineSpacing(Vector objCurrentData) {
        return checkLineSpacing(objCurrentData, 0);
    }

    /**
     * Reads the line spacing of the element at iIndex; when the vector has no such element, as
     * with an empty write, the current spacing is kept.
     */
    protected int checkLineSpacing(Vector objCurrentData, int iIndex) {
        int iLineSpacing = m_iLineSpacing;

        if (objCurrentData.size() > iIndex) {
            iLineSpacing = ((CharacterDataStruct) objCurrentData.elementAt(iIndex)).getLineSpacing();
        }

        return iLineSpacing;
    }

    /**
     * Width in columns is char width times width rate, for example 1 x 2 = 2; null gives 0, so a
     * null cell does not advance a column.
     */
    protected int getCharacterWidth(CharacterDataStruct objCurrentData) {
        int iResult = DEFAULTED_VALUE;

        if (objCurrentData != null) {
            iResult = objCurrentData.getCharWidth() * objCurrentData.getWidthRate();
        }
        return iResult;
    }

    /**
     * Height is char height times height rate; null gives 0.
     */
    protected int getCharacterHeight(CharacterDataStruct objCurrentData) {
        int iResult = DEFAULTED_VALUE;

        if (objCurrentData != null) {
            iResult = objCurrentData.getCharHeight() * objCurrentData.getHeightRate();
        }
        return iResult;
    }

    /**
     * A null cell reports a line spacing of 0.
     */
    protected int getCharacterLineSpace(CharacterDataStruct objCurrentData) {
        int iResult = DEFAULTED_VALUE;

        if (objCurrentData != null) {
            iResult = objCurrentData.getLineSpacing();
        }
        return iResult;
    }

    /**
     * Writes characters at the given logical position and returns the device bytes for the visible
     * parts. The grid and cursor are updated even for lines that are off screen. The result is
     * empty when nothing visible was produced; otherwise it starts with the initialize command and
     * ends with overwrite mode. Scrolling past the last logical row shifts the grid in place.
     */
    public byte[] createCommandAndData(int iCurrentRow, int iCurrentColumn, Vector objCharacterData, boolean bOneCharacter) throws IllegalParameterException {
        ByteArray objByteArray = new ByteArray(new byte[0]);
        byte[] aobjCommand = null;
        int iCurrentX = DEFAULTED_VALUE;
        int iStartY = DEFAULTED_VALUE;

        boolean bIsFirstCommand = true;
        boolean bIsScrollCommand = false;

        // Taken before any character output, so the initialize command added at the end reflects
        // the attributes in force before this write, while attributeChangeCommand updates
        // m_objCurrentAttribute during it.
        this.m_objInitializeAttribute = CharacterDataStructHelper
                .clone(m_objInitializeAttribute, m_objCurrentAttribute);

        // Makes the whole viewport the current area, which the right-border test in
        // createAllCommand measures against.
        setDisplayCurrentField();

        // The first character's spacing governs line advances for the whole write.
        m_iLineSpacing = checkLineSpacing(objCharacterData);

        m_bOneCharacter = bOneCharacter;

        Vector objSpaceCharacterData = null;

        // Wrapping is inserted before splitting, so each resulting line fits the logical width.
        Vector vLines = convertCharacterData(insertScrollUpPosition(iCurrentRow, iCurrentColumn, objCharacterData));

        int iLength = vLines.size();
        CharacterDataStruct[] aobjData = null;
        int iPrivateX = iStartY;
        int iPrivateY = DEFAULTED_VALUE;
        int iViewportX = DEFAULTED_VALUE;
        int iViewportY = DEFAULTED_VALUE;
        boolean bIsScroll = false;
        boolean bIsFirst = true;
        boolean bIsLastData = false;

        this.m_iCursorRow = iCurrentRow;
        this.m_iCursorColumn = iCurrentColumn;

        for (int iIndex = 0; iIndex < iLength; iIndex++) {
            bIsScroll = false;

            // Only the final line sets overwrite mode before its characters and keeps the cursor
            // where it ends instead of moving it to the next row.
            if (iIndex >= iLength - 1) {
                bIsLastData = true;
            }
            // Within the last two lines of a write of at least two lines, a next row that is not
            // visible yields MIN_VALUE and turns on the extra scroll commands; once set the flag
            // stays on.
            if (iIndex >= iLength - 2) {
                if (iLength >= 2) {
                    if (getDisplayRowPosition(this.m_iCursorRow + m_iLineSpacing) < 0) {
                        bIsScrollCommand = true;
                    }
                }
            }

            aobjData = (CharacterDataStruct[]) vLines.elementAt(iIndex);
            // MIN_VALUE marks a row or column outside the viewport; a column left of the view maps
            // to the capability struct's start column.
            iViewportY = getDisplayRowPosition(this.m_iCursorRow);
            iViewportX = getDisplayColumnPosition(this.m_iCursorColumn);

            // Rows outside the viewport produce no bytes, but their data is still merged into the
            // grid below.
            if (iViewportY >= 0) {
                aobjCommand = createAllCommand(this.m_iCursorColumn, aobjData);
                // A line whose element count differs from the logical column count makes the next
                // visible line start with a new position command, and is passed to
                // getScrollUpCommand as not last.
                if (aobjData.length != m_objCapWindowStruct.getLogicalColumns()) {
                    bIsScroll = true;
                }

                if (aobjCommand.length != 0) {
                    // One position command precedes the first visible output, and another follows
                    // any line flagged above.
                    if (bIsFirst) {
                        objByteArray.append(getPositionCommand(iViewportY, iViewportX));
                        bIsFirst = false;
                    }

                    if (bIsLastData) {
                        objByteArray.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
                    }

                    objByteArray.append(aobjCommand);
                }
            }

            // Merges at the current cursor column and moves the cursor column to the end of the
            // merged data.
            updateLogicalRowData(this.m_iCursorColumn, aobjData, bIsLastData);

            // If the next row exists the cursor moves down; otherwise the content scrolls and the
            // cursor stays on the same row. In both cases the column returns to 0, which iStartY
            // always holds.
            if (this.m_iCursorRow + m_iLineSpacing < m_objCapWindowStruct.getLogicalRows()) {
                if (!bIsLastData) {
                    this.m_iCursorRow = this.m_iCursorRow + m_iLineSpacing;
                    this.m_iCursorColumn = iStartY;
                }
            } else {
                if (!bIsLastData) {
                    // The first scroll of a write also redraws the viewport; a full-width line is
                    // passed as last data, which lowers the number of scroll commands by one.
                    objByteArray.append(getScrollUpCommand(bIsFirstCommand, bIsScrollCommand, !bIsScroll, m_iLineSpacing));
                    if (bIsFirstCommand) {
                        bIsFirstCommand = false;
                    }
                    this.m_iCursorColumn = iStartY;
                }
            }

            if (bIsScroll) {
                bIsFirst = true;
            }

        }
        // Inserting at index 0 puts the attribute state from before the write ahead of every
        // position and character byte.
        if (objByteArray.length() != 0) {
            objByteArray.insert(iStartY, getInitializeCommand(false));
            objByteArray.append(m_objDisplayWindowCommand.getOverWriteModeCommand());

        }

        // Clearing the flag lets later redraws outside a write output whole rows.
        m_bOneCharacter = false;

        return objByteArray.getBytes();
    }

    /**
     * The two pairs are the start and end of a logical rectangle; each must satisfy 0 <= start <=
     * end < logical size or an exception is thrown before any state changes. The rectangle and the
     * view position are then recorded as the old area.
     */
    public byte[] getOutputCommand(int iViewportY, int iViewportX, int iLogicalY, int iLogicalX,
                                         boolean bIsAllClearCommand) throws IllegalParameterException {
        checkIllegalArea(iViewportY, iViewportX, iLogicalY, iLogicalX,
                m_objCapWindowStruct.getLogicalRows(), m_objCapWindowStruct.getLogicalColumns());

        byte[] aobjCommandAndData = null;

        setDisplayCurrentField(iViewportY, iViewportX, iLogicalY, iLogicalX);

        aobjCommandAndData = createOutputFieldCommand(iViewportY, iViewportX, iLogicalY, iLogicalX, bIsAllClearCommand);

        setDisplayOldField(iViewportY, iViewportX, iLogicalY, iLogicalX);

        this.m_iOldViewRow=this.m_iViewRow;
        this.m_iOldViewColumn=this.m_iViewColumn;

        return aobjCommandAndData;
    }

    /**
     * Starts with the present attributes and overwrite mode, then emits each viewport row. A grid
     * row is used only when it lies within the logical rows and the rectangle's rows; other rows
     * use the space line. Columns are limited to iViewportX through iLogicalX. Only the first row
     * that yields bytes gets an initial position command; later rows get one only after a gap
     * inside the row.
     */
    protected byte[] createOutputFieldCommand(int iViewportY, int iViewportX, int iLogicalY, int iLogicalX,
                                                    boolean bIsAllClearCommand) {
        ByteArray objReturnData = new ByteArray(new byte[0]);
        byte[] aobjCommandAndData = null;
        int iLength = m_objCapWindowStruct.getViewportRows();
        int iRow = m_iViewRow;
        CharacterDataStruct[] aobjData = null;

        objReturnData.append(getInitializeCommand(true));

        boolean bIsFirstData = true;

        for (int iIndex = 0; iIndex < iLength; iIndex++) {
            aobjData = cloneCharacterArray(m_aobjSpaceLine);
            iRow = this.m_iViewRow + iIndex;

            if ((iRow >= 0) && (iRow < m_objCapWindowStruct.getLogicalRows())) {
                if (iRow >= iViewportY){
                    if (iRow <= iLogicalY){
                        aobjData = m_aobjCharacterData[iRow];
                    }
                }
            }

            // Attribute 0 skips the back-search for a character that starts left of the start
            // column.
            aobjCommandAndData = createCommand(iViewportX, iLogicalX, iRow, DEFAULTED_VALUE, bIsFirstData, aobjData);

            if (aobjCommandAndData.length != 0) {
                objReturnData.append(aobjCommandAndData);
                aobjCommandAndData = null;
                bIsFirstData = false;
            }
        }

        return objReturnData.getBytes();
    }

    protected byte[] createCommand(int iStartColumn, int iEndColumn, int iRow,
                                         int iAttribute, CharacterDataStruct[] aobjData) {
        return createCommand(iStartColumn, iEndColumn, iRow, iAttribute, true, aobjData);
    }

    /**
     * Walks the viewport's columns. Columns outside the current area output the blank template;
     * columns inside it but outside iX to iEndColumn are skipped; characters cut by the area edges
     * are replaced by the blank template. A position command is sent after any gap in output, or
     * before the first output when bAttr is set.
     */
    protected byte[] createCommand(int iStartColumn,int iEndColumn, int iRow,
                                         int iAttribute, boolean bAttr,
                                         CharacterDataStruct[] aobjData) {
        ByteArray objReturnData=new ByteArray(new byte[0]);
        CharacterDataStruct objCurrentData;
        int iX=iStartColumn;
        int iY=DEFAULTED_VALUE;
        int iColumnEnd=m_iViewColumn+m_objCapWindowStruct.getViewportColumns();
        int iOldOutputYPosition=DEFAULTED_VALUE;
        int iOldOutputXPosition=Integer.MIN_VALUE;
        boolean bDataCutFlag=false;
        boolean bHorizontalFlag=true;
        boolean bVerticalFlag=true;

        // Area size and the row's place in it, both 1-based: for area rows 2 to 5 (height 4), row
        // 3 is position 2 with 3 rows remaining including itself.
        int iCurrentWidth = m_iCurrentEndColumn - m_iCurrentStartColumn + 1;
        int iCurrentHeight= m_iCurrentEndRow- m_iCurrentStartRow+1;
        int iRowEndWidthPosition=iRow -m_iCurrentStartRow+1;
        int iRowEndHeightPosition=iCurrentHeight -iRowEndWidthPosition+1;
        int iColumnEndWidthPosition=iCurrentWidth -iY+1;

        // Attribute 1 moves the start left to the lead byte of a multi-byte character that spans
        // iStartColumn, so the whole character is redrawn.
        if (iAttribute==1){
            int iSearchedXPosition=checkBackSearchLeftPosition(iStartColumn,aobjData);
            if (iX!=iSearchedXPosition){
                iX=iSearchedXPosition;
            }
        }

        // iY is the 1-based column within the area and rises for skipped columns too, so the
        // remaining-width count stays aligned with the column.
        for (int iClone=m_iViewColumn;iClone<iColumnEnd;iClone++){
            bDataCutFlag=false;
            if (iClone>=m_iCurrentStartColumn && iClone<=m_iCurrentEndColumn){
                iY++;
                iColumnEndWidthPosition=iCurrentWidth -iY+1;
                if (iClone<iX || iClone>iEndColumn){
                    continue;
                }
                objCurrentData=aobjData[iClone];
                bHorizontalFlag=checkHorizontalChar(objCurrentData,iY,iColumnEndWidthPosition);
                bVerticalFlag=checkVerticalChar(objCurrentData,iRowEndWidthPosition,iRowEndHeightPosition);
                if (!bHorizontalFlag || !bVerticalFlag){
                    bDataCutFlag=true;
                    objCurrentData=m_objNoChar;
                }
            }else{
                bDataCutFlag=true;
                objCurrentData=m_objNoChar;
            }

            if (objCurrentData !=null){
                // reposition after a gap, or before the first output when requested
                if ((iClone !=iOldOutputXPosition && iOldOutputXPosition !=Integer.MIN_VALUE)
                        || (bAttr && iOldOutputXPosition==Integer.MIN_VALUE)){
                    objReturnData.append(getPositionCommand(getDisplayRowPosition(iRow), getDisplayColumnPosition(iClone)));
                }
                objReturnData.append(attributeChangeCommand(objCurrentData));
                objReturnData.append(objCurrentData.getCharData());
                iOldOutputXPosition=iClone+getCharacterWidth(objCurrentData);

                // In one-character mode output stops after the first character whose last byte was
                // emitted, unless that cell had been replaced by the blank template.
                if (m_bOneCharacter && !bDataCutFlag
                        && objCurrentData.getCharLength()==objCurrentData.getMultiBytePosition()){
                    break;
                }
            }
        }

        return objReturnData.getBytes();
    }

    /**
     * Looks up the same column in rows above iRow for a lead byte whose line spacing exceeds its
     * distance from iRow, meaning it reaches down into iRow. Distance starts at 1 for row iRow-1.
     * For iRow 5, a character at row 3 with spacing 3 has distance 2 and qualifies. If it fits the
     * bottom and right borders it is redrawn at its own row and the position returns to iRow. The
     * search stops at the first lead byte that does not reach iRow.
     */
    protected byte[] createBackSearchUpCommand(int iRow, int iColumn) {
        ByteArray objReturnData = new ByteArray(new byte[0]);
        CharacterDataStruct objCurrentData;
        int iX = iColumn;
        int iY = DEFAULTED_VALUE;
        int iLineSpacing = 1;
        int iCurrentWidth = m_iCurrentEndColumn - m_iCurrentStartColumn + 1;
        int iCurrentHeight = m_iCurrentEndRow - m_iCurrentStartRow + 1;
        int iColumnEndWidthPosition = iCurrentWidth - (iX + 1) + 1;
        int iRowEndWidthPosition = iRow - m_iCurrentStartRow + 1;
        int iRowEndHeightPosition = iCurrentHeight - iRowEndWidthPosition + 1;

        objCurrentData = null;
        int iColumnIndex = iColumn;
        int iRowIndex = 1;
        int iIndex = 1;
        objCurrentData = null;

        for (iX = iRow - 1; 0 <= iX; iX--) {
            iRowEndWidthPosition = iRowEndWidthPosition - 1;
            iRowEndHeightPosition = iCurrentHeight - iRowEndWidthPosition + 1;
            objCurrentData = m_aobjCharacterData[iX][iColumn];
            if (objCurrentData != null){
                if (objCurrentData.getMultiBytePosition()==1){
                    if (objCurrentData.getLineSpacing() <= iLineSpacing) {
                        break;
                    }
                    if (checkBottomBorder(objCurrentData, iRowEndHeightPosition)){
                        if (checkRightBorder(objCurrentData, iColumnEndWidthPosition)){
                            objReturnData.append(getPositionCommand(getDisplayRowPosition(iX), getDisplayColumnPosition(iColumn)));
                            objReturnData.append(attributeChangeCommand(objCurrentData));
                            iColumnIndex = iColumn;
                            iRowIndex = objCurrentData.getCharLength();
                            // Each byte of the character sits in its own cell, so columns advance
                            // by the character width per byte.
                            for (iIndex = 1; iIndex <= iRowIndex; iIndex++) {
                                objReturnData.append(m_aobjCharacterData[iX][iColumnIndex].getCharData());
                                iColumnIndex = iColumnIndex + getCharacterWidth(objCurrentData);
                            }
                            objReturnData.append(getPositionCommand(getDisplayRowPosition(iRow), getDisplayColumnPosition(iColumn)));
                            break;
                        }
                    }
                }
            }
            iLineSpacing++;
        }

        return objReturnData.getBytes();
    }

    /**
     * Walks left from iColumn inside the current area, counting null and non-lead cells. At the
     * first lead byte, if its total width (width times char length) exceeds that count it spans
     * iColumn, and its column is returned when it fits the right border. Example: a 2-byte,
     * width-1 character with its lead at 4, with iColumn 5: cell 5 counts 1, then 2 > 1 returns 4.
     * Otherwise iColumn is returned.
     */
    protected int checkBackSearchLeftPosition(int iColumn,CharacterDataStruct[] aobjCharacterData){
        CharacterDataStruct objCurrentData=null;
        int iWidthCount=DEFAULTED_VALUE;
        int iXCount=DEFAULTED_VALUE;
        int iChar=DEFAULTED_VALUE;
        int iX=DEFAULTED_VALUE;
        objCurrentData=null;
        iX=iColumn;

        int iCurrentWidth=m_iCurrentEndColumn-m_iCurrentStartColumn+1;
        // Starts one past the 1-based position so the pre-decrement below yields iColumn's own
        // position on the first pass.
        iXCount=iColumn-m_iCurrentStartColumn+1+1;
        int iColumnEndWidthPosition=iCurrentWidth-iXCount+1;

        for(int iClone=iColumn;iClone>=0;iClone--){
            if (iClone<m_iCurrentStartColumn) {
                break;
            }
            iColumnEndWidthPosition=iCurrentWidth-(--iXCount)+1;
            objCurrentData=aobjCharacterData[iClone];
            if (objCurrentData==null){
                iWidthCount++;
                continue;
            }
            if (objCurrentData.getMultiBytePosition()!=1){
                iWidthCount++;
                continue;
            }
            int iNumOfwidthBytes=getCharacterWidth(objCurrentData)*objCurrentData.getCharLength();
            if (iNumOfwidthBytes>iWidthCount){
                if(checkRightBorder(objCurrentData, iColumnEndWidthPosition)){
                    iX=iClone;
                }
            }
            break;
        }

        return iX;
    }

    /**
     * Emits attribute changes and bytes for one line from iStartColumn, with no position commands;
     * the caller sends one first. Characters left of the view advance the column without output.
     * Output stops at the view's right edge or at the first character that would not fit in the
     * current area.
     */
    protected byte[] createAllCommand(int iStartColumn, CharacterDataStruct[] aobjData) {
        ByteArray objReturnData = new ByteArray(new byte[0]);
        CharacterDataStruct objCurrentData = null;
        int iX = iStartColumn;
        int iCurrentWidth = m_iCurrentEndColumn - m_iCurrentStartColumn + 1;
        int iColumnEndWidthPosition = DEFAULTED_VALUE;
        int iY = DEFAULTED_VALUE;

        int iIndex = 0;

        for (iIndex = 0; iIndex < aobjData.length; iIndex++) {
            objCurrentData = aobjData[iIndex];
            // A carriage return sets the column to 0 before its own tests, so it is sent like any
            // other character when column 0 is visible.
            if (objCurrentData.getCharData() == '\r') {
                iX = DEFAULTED_VALUE;
            }

            if (iX >= m_iViewColumn + m_objCapWindowStruct.getViewportColumns()) {
                break;
            }

            if (iX < m_iViewColumn) {
                iX = iX + getCharacterWidth(objCurrentData);
            } else {
                iColumnEndWidthPosition = iCurrentWidth - (iX - m_iCurrentStartColumn + 1) + 1;

                if (!checkRightBorder(objCurrentData, iColumnEndWidthPosition)) {
                    break;
                }

                objReturnData.append(attributeChangeCommand(objCurrentData));
                objReturnData.append(objCurrentData.getCharData());
                iX = iX + getCharacterWidth(objCurrentData);
            }
        }
        return objReturnData.getBytes();
    }

    /**
     * On the first scroll of a write, redraws the whole viewport from the grid, then sends the
     * first-scroll command. It then repeats the plain scroll command once per line of spacing, one
     * fewer when this is the first scroll or the last data. Next it draws the incoming row on the
     * bottom viewport line and shifts the grid. With the position flag and spacing 2 or more, one
     * further scroll group and overwrite mode are appended.
     */
    protected byte[] getScrollUpCommand(boolean bIsFirstScrollUp,
                                              boolean bIsScrollUpPositionCommand, boolean bIsLastData, int iLineSpacing) {
        ByteArray objScrollUpCommand = new ByteArray(new byte[0]);
        int iCount = DEFAULTED_VALUE;
        if (bIsFirstScrollUp) {
            // A viewport that runs past the logical grid makes getOutputCommand throw; the redraw
            // is then dropped and only the scroll commands are sent.
            try {
                // createCommand honours one-character mode, so it is switched off for the full
                // redraw and restored afterwards.
                if (m_bOneCharacter) {
                    m_bOneCharacter = false;
                    objScrollUpCommand.append(getOutputCommand(m_iViewRow,
                            m_iViewColumn,
                            m_iViewRow
                                    + (m_objCapWindowStruct
                                    .getViewportRows() - 1),
                            m_iViewColumn
                                    + (m_objCapWindowStruct
                                    .getViewportColumns() - 1),
                            true));
                    m_bOneCharacter = true;
                } else {
                    objScrollUpCommand.append(getOutputCommand(m_iViewRow,
                            m_iViewColumn,
                            m_iViewRow
                                    + (m_objCapWindowStruct
                                    .getViewportRows() - 1),
                            m_iViewColumn
                                    + (m_objCapWindowStruct
                                    .getViewportColumns() - 1),
                            true));
                }
            } catch (IllegalParameterException iFe) {
            }

            objScrollUpCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));
        }

        if (bIsFirstScrollUp == false && bIsLastData == false) {
            iCount = iLineSpacing;
        } else {
            iCount = iLineSpacing - 1;
        }

        int iIndex = DEFAULTED_VALUE;
        for (iIndex = 0; iIndex < iCount; iIndex++) {
            objScrollUpCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
        }

        if (bIsScrollUpPositionCommand) {
            objScrollUpCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
        }

        int iRow = DEFAULTED_VALUE;
        // The incoming row is read before scrollUpAllCharacterData shifts the grid; reversing the
        // order would draw the row below it. Its display row works out to viewRow + viewportRows -
        // 1, the bottom viewport line.
        CharacterDataStruct[] aobjNewAddedData = getNextRowData(iLineSpacing);
        if (aobjNewAddedData.length != 0) {
            iRow = m_iViewRow + m_objCapWindowStruct.getViewportRows() + iLineSpacing - 1 - iLineSpacing;
            objScrollUpCommand.append(createCommand(m_iViewColumn, m_iViewColumn + m_objCapWindowStruct.getViewportColumns(), iRow, DEFAULTED_VALUE, false, aobjNewAddedData));
        }

        scrollUpAllCharacterData(iLineSpacing);

        if (bIsScrollUpPositionCommand && iLineSpacing - 1 >= 1) {
            objScrollUpCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));
            for (iIndex = 0; iIndex < iLineSpacing - 2; iIndex++) {
                objScrollUpCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
            }

            objScrollUpCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
        }

        return objScrollUpCommand.getBytes();
    }

    protected byte[] getPositionCommand(int iRow, int iColumn) {
        return m_objDisplayWindowCommand.getPositionCommand(iRow, iColumn);
    }

    /**
     * Sends the present attributes (true) or those from the start of the write (false), then
     * overwrite mode; a null attribute object yields an empty array with no overwrite command.
     */
    protected byte[] getInitializeCommand(boolean bIsPresentAttribute) {
        ByteArray objInitializeCommand = new ByteArray(new byte[0]);
        CharacterDataStruct objAcquiredData = null;

        try {
            objAcquiredData = (bIsPresentAttribute) ? m_objCurrentAttribute
                    : m_objInitializeAttribute;
            objInitializeCommand.append(getAttributeCommand(objAcquiredData));
        } catch (IllegalParameterException iFe) {
            return new byte[0];
        }

        objInitializeCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());

        return objInitializeCommand.getBytes();
    }

    /**
     * Sends a full attribute state: blink, reverse and bold only where the escape capabilities
     * allow them, and the character set always.
     */
    public byte[] getAttributeCommand(CharacterDataStruct objAcquiredData)
            throws IllegalParameterException {
        if (objAcquiredData == null) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "objChrrentCharacterData");
        }

        ByteArray objTransmitData = new ByteArray(new byte[0]);

        if (m_objCapEscapeSequenceStruct.getESCBlink()) {
            objTransmitData.append(m_objDisplayWindowCommand
                    .getBlinkAttributeCommand(objAcquiredData
                            .getBlinkAttribute()));
        }

        if (m_objCapEscapeSequenceStruct.getESCReverse()) {
            objTransmitData.append(m_objDisplayWindowCommand
                    .getReverseAttributeCommand(objAcquiredData
                            .getReverseAttribute()));
        }

        if (m_objCapEscapeSequenceStruct.getESCBold()) {
            objTransmitData.append(m_objDisplayWindowCommand
                    .getBoldAttributeCommand(objAcquiredData
                            .getBoldAttribute()));
        }

        objTransmitData.append(m_objDisplayWindowCommand
                .getCharacterSetCommand(objAcquiredData.getCharacterSet(),
                        m_bSupportMultibyteCommand));

        return objTransmitData.getBytes();
    }

    /**
     * Sends only attributes that differ from m_objCurrentAttribute and records them there. When a
     * capability is off its value is never recorded, so that attribute is compared again for every
     * cell. The character set is always tracked.
     */
    protected byte[] attributeChangeCommand(CharacterDataStruct objCurrentData) {
        ByteArray objTransmitData = new ByteArray(new byte[0]);

        if (objCurrentData.getBlinkAttribute() != m_objCurrentAttribute
                .getBlinkAttribute()) {
            if (m_objCapEscapeSequenceStruct.getESCBlink()) {
                objTransmitData.append(m_objDisplayWindowCommand
                        .getBlinkAttributeCommand(objCurrentData
                                .getBlinkAttribute()));
                m_objCurrentAttribute.setBlinkAttribute(objCurrentData
                        .getBlinkAttribute());
            }
        }

        if (objCurrentData.getReverseAttribute() != m_objCurrentAttribute
                .getReverseAttribute()) {
            if (m_objCapEscapeSequenceStruct.getESCReverse()) {
                objTransmitData.append(m_objDisplayWindowCommand
                        .getReverseAttributeCommand(objCurrentData
                                .getReverseAttribute()));
                m_objCurrentAttribute.setReverseAttribute(objCurrentData
                        .getReverseAttribute());
            }
        }

        if (objCurrentData.getBoldAttribute() != m_objCurrentAttribute
                .getBoldAttribute()) {
            if (m_objCapEscapeSequenceStruct.getESCBold()) {
                objTransmitData.append(m_objDisplayWindowCommand
                        .getBoldAttributeCommand(objCurrentData
                                .getBoldAttribute()));
                m_objCurrentAttribute.setBoldAttribute(objCurrentData
                        .getBoldAttribute());
            }
        }

        if (objCurrentData.getCharacterSet() != m_objCurrentAttribute
                .getCharacterSet()) {
            objTransmitData.append(m_objDisplayWindowCommand
                    .getCharacterSetCommand(objCurrentData.getCharacterSet(),
                            m_bSupportMultibyteCommand));
            m_objCurrentAttribute.setCharacterSet(objCurrentData
                    .getCharacterSet());
        }

        return objTransmitData.getBytes();
    }

    /**
     * Tracks the column across the logical width and, before a lead byte that does not fit in the
     * remaining width, inserts a line break element of data type 1 so convertCharacterData splits
     * there. For 20 columns with the column at 19, a width-2 character leaves 1 column, fails the
     * right border, and gets a break inserted, so it lands at column 0. The same break element is
     * inserted each time.
     */
    protected Vector insertScrollUpPosition(int iRow, int iColumn, Vector objCharacterData) {
        Vector objReturnData = new Vector(0);

        int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
        int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
        CharacterDataStruct objCurrentData = null;

        CharacterDataStruct objScrollUpPositionCommandAdded = null;
        int iCurrentX = iColumn;
        int iCurrentY = iRow;
        int iLineSpacing = DEFAULTED_VALUE;
        objScrollUpPositionCommandAdded = new CharacterDataStruct();
        objScrollUpPositionCommandAdded.setDataType(1);
        objScrollUpPositionCommandAdded.setCharData((byte)'\n');

        int iRestOfLineWidth = iLogicalColumns - iCurrentX;

        int iLength = objCharacterData.size();

        for (int iIndex = 0; iIndex < iLength; iIndex++) {
            if (iCurrentY >= iLogicalRows) {
                iCurrentY = iLogicalRows - m_iLineSpacing;
            }
            objCurrentData = (CharacterDataStruct) objCharacterData.elementAt(iIndex);

            // A line feed (10) moves down a row and returns to column 0; a carriage return (13)
            // only returns to column 0. Both are passed through unchanged.
            if(objCurrentData.getCharData()==10 || objCurrentData.getCharData()==13){
                iCurrentX=DEFAULTED_VALUE;
                if(objCurrentData.getCharData()==10){
                    iCurrentY=iCurrentY+m_iLineSpacing;
                }
            }else{
                if (objCurrentData.getMultiBytePosition() == 1 && !checkRightBorder(objCurrentData, iRestOfLineWidth)) {
                    iCurrentX = DEFAULTED_VALUE;
                    iCurrentY = iCurrentY + m_iLineSpacing;
                    objReturnData.add(objScrollUpPositionCommandAdded);
                }
                iCurrentX = iCurrentX + getCharacterWidth(objCurrentData);
            }

            objReturnData.add(objCurrentData);
            iRestOfLineWidth = iLogicalColumns - iCurrentX;
        }

        return objReturnData;
    }

    /**
     * Splits the sequence at each line feed and drops the line feeds. The tail after the last one
     * becomes the final line, and input ending in a line feed adds an empty final line: [a, LF, b]
     * gives [a] and [b], while [a, LF] gives [a] and []. Empty input yields no lines.
     */
    protected Vector convertCharacterData(Vector objCharacterData) {
        Vector objReturnData = new Vector(0);
        CharacterDataStruct[] aobjLine = null;
        int iLength = objCharacterData.size();
        CharacterDataStruct objCurrentData = null;
        int iPrivateY = DEFAULTED_VALUE;
        int iPrivateX = -1;
        int iIndex = DEFAULTED_VALUE;
        int iCount = DEFAULTED_VALUE;
        boolean bIsLastCharacterCRF = false;

        if (iLength != 0) {
            for (iIndex = 0; iIndex < iLength; iIndex++) {
                objCurrentData = (CharacterDataStruct) objCharacterData.elementAt(iIndex);

                if (objCurrentData.getCharData() == '\n') {
                    iCount = iIndex - iPrivateY;
                    aobjLine = new CharacterDataStruct[iCount];

                    for (int iClone = 0; iClone < iCount; iClone++) {
                        aobjLine[iClone] = (CharacterDataStruct) objCharacterData.elementAt(iPrivateY + iClone);
                    }
                    objReturnData.add(aobjLine);
                    iPrivateY = iIndex + 1;
                    iPrivateX = -1;
                }
            }

            // objCurrentData here is the last element, so a trailing line feed still adds the
            // empty final line.
            if (iPrivateY != iLength || objCurrentData.getCharData() == '\n') {

                iCount = iLength - iPrivateY;
                aobjLine = new CharacterDataStruct[iCount];

                for (int iClone = 0; iClone < iCount; iClone++) {
                    aobjLine[iClone] = (CharacterDataStruct) objCharacterData.elementAt(iPrivateY + iClone);
                }

                objReturnData.add(aobjLine);
            }
        }

        return objReturnData;
    }

    protected void checkIllegalArea(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn, int iLogicalRows, int iLogicalColumns) throws IllegalParameterException{
        checkIllegalRow(iStartRow, iEndRow, iLogicalRows);
        checkIllegalColumn(iStartColumn, iEndColumn, iLogicalColumns);
    }

    /**
     * Checks run in this order: negative start, end past the limit, start after end; the first
     * failure is reported.
     */
    protected void checkIllegalRow(int iStartRow, int iEndRow, int iLogicalRows) throws IllegalParameterException {
        if (iStartRow < 0){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iStartRow");
        } else if (iEndRow >= iLogicalRows){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iEndRow");
        } else if (iStartRow > iEndRow){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iStartRow \u307e\u305f\u306f iEndRow");
        }
    }

    protected void checkIllegalColumn(int iStartColumn, int iEndColumn, int iLogicalColumns) throws IllegalParameterException {
        if (iStartColumn < 0){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iStartColumn");
        } else if (iEndColumn >= iLogicalColumns){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iEndColumn");
        } else if (iStartColumn > iEndColumn){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iStartColumn \u307e\u305f\u306f iEndColumn");
        }
    }

    protected int getDisplayRowPosition(int iRow) {
        return getDisplayRowPosition(iRow, m_iViewRow, m_objCapWindowStruct.getStartRow());
    }

    /**
     * Maps a logical row to a display row, or MIN_VALUE outside the viewport. With view row 3, 2
     * viewport rows and start row 0, row 4 gives 1 and row 5 gives MIN_VALUE.
     */
    protected int getDisplayRowPosition(int iRow, int iViewRow, int iStartRow) {
        int iPosition = Integer.MIN_VALUE;

        if (iRow >= iViewRow) {
            if (iRow < iViewRow + m_objCapWindowStruct.getViewportRows()) {
                iPosition = iRow - iViewRow + iStartRow;
            }
        }

        return iPosition;
    }

    protected int getDisplayColumnPosition(int iColumn) {
        return getDisplayColumnPosition(iColumn, m_iViewColumn, m_objCapWindowStruct.getStartColumn());
    }

    /**
     * Columns left of the view are clamped to the capability struct's start column instead of
     * MIN_VALUE; columns past the right edge give MIN_VALUE.
     */
    protected int getDisplayColumnPosition(int iColumn, int iViewColumn, int iStartColumn) {
        int iPosition = Integer.MIN_VALUE;

        if (iColumn < iViewColumn) {
            iPosition = m_objCapWindowStruct.getStartColumn();
        } else {
            if (iColumn < iViewColumn + m_objCapWindowStruct.getViewportColumns()) {
                iPosition = iColumn - iViewColumn + iStartColumn;
            }
        }

        return iPosition;
    }

    /**
     * Rounds down to a multiple of the denominator, for example 13 and 4 give 12; a zero
     * denominator throws ArithmeticException.
     */
    protected int getAjustStartPosition(int iNumerator, int iDenominator) {
        int iPosition;

        iPosition = (iNumerator / iDenominator) * iDenominator;

        return iPosition;
    }

    /**
     * Gives the last index of the block of size iDenominator that holds iNumerator items: 12 and 4
     * give 11, while 13 and 4 give 15.
     */
    protected int getAjustEndPosition(int iNumerator, int iDenominator) {
        int iPosition;

        if (iNumerator % iDenominator == 0) {
            iPosition = (iNumerator / iDenominator) * iDenominator - 1;
        } else {
            iPosition = (iNumerator / iDenominator + 1) * iDenominator - 1;
        }

        return iPosition;
    }

    /**
     * Sets the old area to the viewport's size, anchored at row and column 0.
     */
    public void resetOldArea() {
        setDisplayOldField(0, 0, m_objCapWindowStruct.getViewportRows() - 1, m_objCapWindowStruct.getViewportColumns() - 1);
    }

    protected void setDisplayCurrentField() {
        // The current area becomes exactly the logical cells visible in the viewport.
        setDisplayCurrentField(m_iViewRow, m_iViewColumn, m_iViewRow + m_objCapWindowStruct.getViewportRows() - 1, m_iViewColumn + m_objCapWindowStruct.getViewportColumns() - 1);
    }

    protected void setDisplayCurrentField(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
        this.m_iCurrentStartRow=iStartRow;
        this.m_iCurrentStartColumn=iStartColumn;
        this.m_iCurrentEndRow=iEndRow;
        this.m_iCurrentEndColumn=iEndColumn;
    }

    protected void setDisplayOldField(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
        this.m_iOldStartRow=iStartRow;
        this.m_iOldStartColumn=iStartColumn;
        this.m_iOldEndRow=iEndRow;
        this.m_iOldEndColumn=iEndColumn;
    }

    public CharacterDataStruct[] checkHorizontalBorder(CharacterDataStruct[] aobjCurrentData) throws IllegalParameterException {
        if (aobjCurrentData == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "aobjCharacterData");
        }
        return checkHorizontalBorder(0, aobjCurrentData.length - 1, aobjCurrentData);
    }

    /**
     * Changes the given array in place and returns it. The range must be valid for the array's
     * length or the exception propagates. Cells whose character crosses either end of the range
     * become blank copies. For a range of width 4, the lead byte of a 2-byte, width-1 character at
     * the last column needs 2 columns but only 1 remains, so it is blanked.
     */
    public CharacterDataStruct[] checkHorizontalBorder(int iXStart, int iXEnd, CharacterDataStruct[] aobjCurrentData) throws IllegalParameterException {
        if (aobjCurrentData==null){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "aobjCharacterData");
        }

        int iCurrentLog=aobjCurrentData.length;
        int iCurrentWidth=iXEnd-iXStart+1;

        checkIllegalColumn(iXStart, iXEnd, iCurrentLog);

        CharacterDataStruct objCurrentData =null;
        int iX = iXStart;
        int iY = DEFAULTED_VALUE;
        int iColumnEndWidthPosition = DEFAULTED_VALUE;

        for (int iColumn=iXStart;iColumn<=iXEnd;iColumn++){
            // iY is the 1-based position in the range, and the second value is the number of
            // columns remaining including this one.
            iColumnEndWidthPosition=iCurrentWidth-(++iY)+1;
            objCurrentData=aobjCurrentData[iColumn];
            if (objCurrentData != null) {
                if (!checkHorizontalChar(objCurrentData, iY, iColumnEndWidthPosition)) {
                    aobjCurrentData[iColumn]=cloneCharacter(m_objNoChar);
                }
            }
        }

        return aobjCurrentData;
    }

    protected boolean checkHorizontalChar(CharacterDataStruct objCurrentData,int iColumnStartWidthPosition,int iColumnEndWidthPosition) {
        return checkLeftBorder(objCurrentData,iColumnStartWidthPosition)&&checkRightBorder(objCurrentData,iColumnEndWidthPosition);
    }

    /**
     * The columns taken by earlier bytes of the same character, width times (position - 1), must
     * be fewer than the cell's 1-based position. A width-1 second byte at position 1 gives 1 < 1,
     * false, so the character started outside the range.
     */
    protected boolean checkLeftBorder(CharacterDataStruct objCurrentData,int iColumnStartWidthPosition){
        boolean bResult=false;
        if (objCurrentData !=null){
            int iStartPosition=DEFAULTED_VALUE;
            iStartPosition=getCharacterWidth(objCurrentData)*(objCurrentData.getMultiBytePosition()-1);
            if (iStartPosition<iColumnStartWidthPosition){
                bResult=true;
            }
        }
        return bResult;
    }

    /**
     * The columns from this byte to the end of its character, width times (length - position + 1),
     * must not exceed the columns remaining; a null cell fails.
     */
    protected boolean checkRightBorder(CharacterDataStruct objCurrentData,int iColumnStartWidthPosition){
        boolean bResult=false;
        if (objCurrentData !=null){
            int iStartPosition=DEFAULTED_VALUE;
            iStartPosition=getCharacterWidth(objCurrentData)*(objCurrentData.getCharLength()-objCurrentData.getMultiBytePosition()+1);
            if (iStartPosition<=iColumnStartWidthPosition){
                bResult=true;
            }
        }
        return bResult;
    }

    protected boolean checkVerticalChar(CharacterDataStruct objCurrentData,int iRowStartHeightPosition,int iRowEndHeightPosition){
        return checkTopBorder(objCurrentData,iRowStartHeightPosition)&&checkBottomBorder(objCurrentData,iRowEndHeightPosition);
    }

    /**
     * Any non-null cell passes.
     */
    protected boolean checkTopBorder(CharacterDataStruct objCurrentData,int iRowStartHeightPosition){
        boolean bResult=false;
        if (objCurrentData !=null){
            bResult=true;
        }
        return bResult;
    }

    /**
     * The character's line spacing must not exceed the rows remaining in the area.
     */
    protected boolean checkBottomBorder(CharacterDataStruct objCurrentData,int iRowEnedHeightPosition){
        boolean bResult=false;
        if (objCurrentData !=null){
            int iStartPosition=DEFAULTED_VALUE;
            iStartPosition=getCharacterLineSpace(objCurrentData);
            if (iStartPosition<=iRowEnedHeightPosition){
                bResult=true;
            }
        }
        return bResult;
    }

    /**
     * Builds a new instance of the runtime class through its no-argument constructor and returns
     * null if that fails. The grid, both capability structs, the attributes, the template and the
     * space line are all copied, so each must be set. One-character mode is not copied, and the
     * clone keeps the command builder created by its own field initializer.
     */
    public Object clone(){
        TextDisplayData objClone = null;
        try {
            objClone = (TextDisplayData) getClass().newInstance();
        } catch (Exception iEx) {
            return null;
        }

        objClone.m_iViewRow = m_iViewRow;
        objClone.m_iViewColumn = m_iViewColumn;
        objClone.m_iCursorRow = m_iCursorRow;
        objClone.m_iCursorColumn = m_iCursorColumn;
        objClone.m_iLineSpacing = m_iLineSpacing;
        objClone.m_bSupportMultibyteCommand = m_bSupportMultibyteCommand;

        objClone.m_aobjCharacterData = cloneCharacterField(m_aobjCharacterData);

        objClone.m_objCapWindowStruct = (CapWindowStruct) m_objCapWindowStruct.clone();
        objClone.m_objCapEscapeSequenceStruct = (CapEscapeSequenceStruct) m_objCapEscapeSequenceStruct.clone();

        objClone.m_objCurrentAttribute = cloneCharacter(m_objCurrentAttribute);
        objClone.m_objInitializeAttribute = cloneCharacter(m_objInitializeAttribute);
        objClone.m_objInternalAttribute = cloneCharacter(m_objInternalAttribute);

        objClone.m_objNoChar = cloneCharacter(m_objNoChar);
        objClone.m_aobjSpaceLine = cloneCharacterArray(m_aobjSpaceLine);

        objClone.m_iOldViewRow=m_iOldViewRow;
        objClone.m_iOldViewColumn=m_iOldViewColumn;

        objClone.m_iOldStartRow=m_iOldStartRow;
        objClone.m_iOldEndRow=m_iOldEndRow;
        objClone.m_iOldStartColumn=m_iOldStartColumn;
        objClone.m_iOldEndColumn=m_iOldEndColumn;

        objClone.m_iCurrentStartRow=m_iCurrentStartRow;
        objClone.m_iCurrentEndRow=m_iCurrentEndRow;
        objClone.m_iCurrentStartColumn=m_iCurrentStartColumn;
        objClone.m_iCurrentEndColumn=m_iCurrentEndColumn;

        return objClone;
    }


}
