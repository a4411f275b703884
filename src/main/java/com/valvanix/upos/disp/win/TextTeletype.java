package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Turns teletype text into display commands one step at a time, and switches to scrollup mode to
 * redraw the bottom rows when a step would pass the last logical row.
 */
public class TextTeletype implements BaseDisplayTeletype {
    /** Teletype position information. */
    protected TeletypePositionInfo m_objPositionInfo = new TeletypePositionInfo();
    /** Text display data management object. */
    protected TextDisplayData m_objTextData = null;
    /** Capability of display setting object. */
    protected CapWindowStruct m_objCapWindowStruct = null;

    /** Data array to output graphic. */
    protected Vector m_vTeletypeData = null;
    /** Current cursor row position. */
    protected int m_iCurrentRowPosition = 0;
    /** Current cursor column position. */
    protected int m_iCurrentColumnPosition = 0;
    /** Cursor row position. */
    protected int m_iCursorRow = 0;
    /** Cursor column position. */
    protected int m_iCursorColumn = 0;
    /** Line spacing (it is appointed and is the line spacing at the time of text data ) */
    protected int m_iLineSpacing = 0;
    /** Scroll cursor row position. */
    protected int m_iScrollCursorRow = 0;
    /** Scroll cursor column position. */
    protected int m_iScrollCursorColumn = 0;
    /** Character string displayed at present. */
    protected Vector m_vCurrentOutputData = null;
    /** Command of output display. */
    protected byte[] m_abyOutputCommand = null;
    /** Character data of scrolling. */
    protected Vector m_vScrollupData = null;
    /** End flag. */
    protected boolean m_bEndFlag = false;
    /** Scrollup data output flag. */
    protected boolean m_bScrollupOutput = false;
    /** Notice callback which operates when creating data. */
    protected TeletypeNotifyCallback m_objNotifyCallback = null;
    /** Event data object to return when display data has update. */
    protected TeletypeNotifyEvent m_objEvent = null;
    /** Teletype event object during scrollup. */
    protected TeletypeNotifyEvent m_objScrollEvent = null;
    /** Attribute of display. */
    protected volatile int m_iAttribute = -1;
    /** Attribute of display at time of text data's display. */
    protected volatile int m_iTeletypeAttribute = -1;
    /** Display data object previous time. */
    protected CharacterDataStruct m_objPrevCharacter = null;

    /** Create output data (command and character string) while processing.
        */
    public synchronized void createNextOutputData() {
        // Cleared first so a step that emits no complete character leaves no stale command for
        // getOutputCommand.
        m_abyOutputCommand = new byte[0];
        if (m_bScrollupOutput) {
            createScrollNextOutputData();
        }else {
            createNormalNextOutputData();
        }
    }

    /** Create complete output data. 
        * @return Command character string to create the surface from start to end.
    */
    public synchronized byte[] createAllOutputData() {
    
        // Order: any pending command, then queued scrollup rows from the scroll cursor, then
        // teletype data from the cursor. Each event is built before createOutputCommand moves the
        // current position, so it carries the start position.
        ByteArrayOutputStream baoOut = new ByteArrayOutputStream();
    
        TeletypeNotifyEvent objEvent = null;
    
        byte[] abyData;
    
        // Only a pending command from a previous step is written again, with its own event.
        if ((m_abyOutputCommand != null) && (m_abyOutputCommand.length != 0)) {
            
            try {
                // ByteArrayOutputStream does not throw here; the catch is only required by the
                // declared signature.
                baoOut.write(m_abyOutputCommand);
            }catch (IOException e) 
                {}
                    // Notice callback exists? 
            if (m_objNotifyCallback != null) {
                m_objNotifyCallback.notifyTeletypeData(m_objEvent);
            }
        }
    
        // Under scrollup data output during? 
        if ((m_vScrollupData != null) && (m_vScrollupData.size() != 0)) {
            m_iCurrentRowPosition    = m_iScrollCursorRow;
            m_iCurrentColumnPosition = m_iScrollCursorColumn;
        
            // Create an event object. 
            objEvent = new TeletypeNotifyEvent(this,
                                               m_iCurrentRowPosition,
                                               m_iCurrentColumnPosition,
                                               m_vScrollupData);
    
            try {
            // Create output command. 
                        baoOut.write(createOutputCommand(m_vScrollupData, false));
                    }catch (IOException e) 
                        {}
    
            // Notice callback exists? 
            if (m_objNotifyCallback != null) {
                m_objNotifyCallback.notifyTeletypeData(objEvent);
            }
        }
    
        // Outputting of teletypeData. 
        m_iCurrentRowPosition    = m_iCursorRow;
        m_iCurrentColumnPosition = m_iCursorColumn;
    
        // Create an event object. 
        objEvent = new TeletypeNotifyEvent(this,
                                           m_iCurrentRowPosition,
                                           m_iCurrentColumnPosition,
                                           m_vTeletypeData);
    
            try{
            // Create output command. 
                        baoOut.write(createOutputCommand(m_vTeletypeData, false));
                    }catch (IOException e) 
                        {}
    
        // Notice callback exists? 
        if (m_objNotifyCallback != null) {
            m_objNotifyCallback.notifyTeletypeData(objEvent);
            
        }
    
        // Outputting of Teletype. 
        abyData = baoOut.toByteArray();
        
            try{
                // Ensure that Stream is closed. 
                        baoOut.close();
                    }catch (IOException e) 
                        {}
        baoOut = null;
    
        return abyData;
    }

    /** Acquire display data object of text. 
        * @return clone for display data object of text..
        */
    public synchronized TextDisplayData getTextDisplayData() {
        // Requires setTextDisplayData to have been called; callers get a clone, not the held
        // object.
        return (TextDisplayData)m_objTextData.clone();
    }

    /** Acquire Teletype Data of text. 
        * @return Teletype Data of text..
        */
    public synchronized Vector getTeletypeData() {
        // Returns the held vector; its elements are removed as output proceeds.
        return m_vTeletypeData;
    }

    /** Acquire end flag.. 
        * @return end flag.
    */
    public synchronized boolean isEndFlag() {
        return m_bEndFlag;
    }

    /** Complete output and notify end event. 
    */
    public synchronized void completeOutput() {
    
        m_abyOutputCommand = new byte[0];
    
        // Both events are sent only after a step has run; the scroll event is sent once and then
        // dropped, otherwise it waits for a later call.
        if ((m_objNotifyCallback != null) && (m_objEvent != null)) {
            m_objNotifyCallback.notifyTeletypeData(m_objEvent);
            // Under scrollup data output during? 
            if (m_objScrollEvent != null) {
                m_objNotifyCallback.notifyTeletypeData(m_objScrollEvent);
                m_objScrollEvent = null;
            }
        }
    }

    /** Set text display data management object 
        * @param objTextData Text display data
        * management object.
    */
    public synchronized void setTextDisplayData(TextDisplayData objTextData) {
            // The previous object is finalized before being replaced.
            if(m_objTextData != null){
                m_objTextData.finalizeTextDisplayData();
            }
        m_objTextData = objTextData;
    }

    /** Set display data to output teletype. 
        * @param vData Teletype Data of text.
    */
    public synchronized void setTeletypeData(Vector vData) {
    
        m_vTeletypeData = vData;
        // Line spacing comes from the first element only; an empty vector keeps the previous
        // spacing. The vector is held by reference and emptied as it is output.
        if (!vData.isEmpty()) {
        
            CharacterDataStruct objStruct = null;
            objStruct = (CharacterDataStruct)vData.firstElement();
            m_iLineSpacing = objStruct.getLineSpacing();
        }
    }

    /** Set capability of display structure which manage processing information on display. 
        * @param objCapWindowStruct Capability of display setting.
    */
    public synchronized void setCapWindowStruct(CapWindowStruct objCapWindowStruct) {
            m_objCapWindowStruct = objCapWindowStruct;
    }

    /** Set cursor position. 
        * @param iRow       Row position.
        * @param iColumn    Column position.
    */
    public synchronized void setCursorPosition(int iRow, int iColumn) {
            m_iCursorRow    = iRow;
            m_iCursorColumn = iColumn;
        // The current position is set too, so both step output and createAllOutputData start here.
        m_iCurrentRowPosition    = iRow;
            m_iCurrentColumnPosition = iColumn;
    }

    public synchronized void setAttribute(int iAttribute){
        m_iAttribute = iAttribute;
    }
    
        /** Acquire attribute of display. 
        * @return attribute of display.
    */
    public int getAttribute() {
        return m_iAttribute;
    }
    
        /** Acquire attribute of display during display of text. 
        * @return attribute of display.
    */
    public int getTeletypeAttribute() {
        return m_iTeletypeAttribute;
    }
    /** Get Output data for window. 
        * @return Command Byte Array for output window.
    */
    public synchronized byte[] getOutputCommand() {

        ByteArrayOutputStream baoOut = new ByteArrayOutputStream();
        DisplayWindowCommand objCommand = new DisplayWindowCommand();

        byte[] abyData;

        try {
            baoOut.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
            // Expects createNextOutputData to have set the pending command, which is wrapped in
            // window create and delete commands.
            baoOut.write(m_abyOutputCommand);
            baoOut.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
        }catch (IOException e) 
            {}

        abyData =baoOut.toByteArray();

        objCommand = null;
        
            try {
                // Ensure that the Stream is closed. 
                        baoOut.close();
                    }catch (IOException e) 
                        {}
        baoOut = null;

        return abyData;
    }


    /** Set notice callback which operates when creating data. 
        * @param objNotifyCallback Callback to set.
    */
    public synchronized void addNotifyCallback(TeletypeNotifyCallback objNotifyCallback) {
        // One callback slot; adding replaces any earlier one.
        m_objNotifyCallback = objNotifyCallback;
    }

    /** Remove notice callback. 
        * @param objNotifyCallback Callback to remove.
    */
    public synchronized void removeNotifyCallback(
                        TeletypeNotifyCallback objNotifyCallback) {
        // Compared by identity; a different callback leaves the current one set.
        if (m_objNotifyCallback == objNotifyCallback) {
            m_objNotifyCallback = null;
        }
    }

    /** Client is deleted. 
    */
    public synchronized void deleteInstance() {
        // Delete areas where various objects hold.
        if (m_vTeletypeData != null) {
            // Clears in place, so the vector passed to setTeletypeData is emptied for its owner
            // too.
            m_vTeletypeData.removeAllElements();
        }
        if (m_vCurrentOutputData != null) {
            m_vCurrentOutputData.removeAllElements();
        }
        if (m_vScrollupData != null) {
            m_vScrollupData.removeAllElements();
        }
        if(m_objTextData != null){
            m_objTextData.finalizeTextDisplayData();
        }
    }

    /** Create next normal output data. 
    */
    protected void createNormalNextOutputData() {

        m_iCurrentRowPosition    = m_iCursorRow;
        m_iCurrentColumnPosition = m_iCursorColumn;
        m_vCurrentOutputData = getNextOutputData(m_vTeletypeData);

        // Create an event object. 
        m_objEvent = new TeletypeNotifyEvent(this,
                                             m_iCursorRow,
                                             m_iCursorColumn,
                                             m_vCurrentOutputData);

        // Copy back the position createOutputCommand advanced to; this must come after the event,
        // which carries the start of the step.
        m_iCursorRow    = m_iCurrentRowPosition;
        m_iCursorColumn = m_iCurrentColumnPosition;

        // Is it end? 
        if (m_vCurrentOutputData.size() == m_vTeletypeData.size()) {
            // End when this step took every remaining element.
            m_bEndFlag = true;
        }
        else {
            m_bEndFlag = false;
        }

        // Consumed elements are removed only after the end check above, and while
        // m_bScrollupOutput is still false, so no position entries are popped for normal data.
        removeCurrentOutputData(m_vTeletypeData);

        // Scrollup data exists? (Is it under scrollup data output during?)
        if ((m_vScrollupData != null) && (m_vScrollupData.size() != 0)) {
            // initializeScrollupData ran inside getNextOutputData when this step would scroll.
            // Switching mode makes the following steps redraw the saved rows, and clearing the end
            // flag keeps the caller going even if all teletype data went out.
            m_bScrollupOutput = true;
            m_bEndFlag = false;
        }
    }

    /** Create next scrollup output data. 
    */
    protected void createScrollNextOutputData() {

        // Row and column being processed. 
        m_iCurrentRowPosition    = m_iScrollCursorRow;
        m_iCurrentColumnPosition = m_iScrollCursorColumn;

        // Processing row and column. 
        int iRow    = m_iCurrentRowPosition;
        int iColumn = m_iCurrentColumnPosition;

        
                        // In scroll mode getNextOutputData takes positions from m_objPositionInfo.
                        m_vCurrentOutputData = getNextOutputData(m_vScrollupData);

        // Is there row column change? (Is not it 1 same character?) 
        if (m_objPositionInfo.getPositionChange()) {
            // The event carries the recorded position of the first character of this step; the
            // flag is reset so the next step does not reuse it.
            iColumn = m_objPositionInfo.getNextColumn();
            iRow    = m_objPositionInfo.getNextRow();
            m_objPositionInfo.setPositionChange(false);
        }

        // Create an event object. 
        m_objEvent = new TeletypeNotifyEvent(this,
                                             iRow,
                                             iColumn,
                                             m_vCurrentOutputData);

        // Keep the advanced position for the next scroll step.
        m_iScrollCursorRow    = m_iCurrentRowPosition;
        m_iScrollCursorColumn = m_iCurrentColumnPosition;

        removeCurrentOutputData(m_vScrollupData);
        // Once all saved rows are redrawn, leave scroll mode and drop the positions; the next step
        // continues with teletype data.
        if (m_vScrollupData.isEmpty()) {
            m_vScrollupData   = null;
            m_bScrollupOutput = false;
            m_objPositionInfo.removeAllPosition();
        }
    }

    /** Acquire command to next output. 
        * @param aobData Scene to search for display data of output.
        * @return Data of output data.
    */
    protected Vector getNextOutputData(Vector aobData) {

        ByteArray objOutputData = new ByteArray(new byte[0]);
        int iSize;

        Vector objOutputVector = new Vector();
        Vector objOneData = new Vector();

        // Starting of current row and column. 
        int iTargetRow    = m_iCurrentRowPosition;
        int iTargetColumn = m_iCurrentColumnPosition;

        // Look for a character to output. 
        iSize = aobData.size();
        for(int i=0; i<iSize; i++) {

            CharacterDataStruct objData = (CharacterDataStruct)aobData.elementAt(i);

            objOneData.addElement(objData);
            objOutputVector.addElement(objData);
            // Elements are grouped until one whose multibyte position equals its char length, the
            // last byte of a character; only then is a command built. Every scanned element goes
            // into the returned vector, which the caller removes from the front of the data.
            if (objData.getCharLength() == objData.getMultiBytePosition()) {

                // First display character? 
                if (m_objPrevCharacter == null) {
                    // With no previous character, attributes are compared against a default
                    // CharacterDataStruct; if nothing differs, the window attribute is used for
                    // the text.
                    m_objPrevCharacter =new CharacterDataStruct();
                    changeAttributes(objData);
                    if (m_iTeletypeAttribute == -1) {
                        m_iTeletypeAttribute = m_iAttribute;
                    }
                }
                else {
                    changeAttributes(objData);
                }
                // A clone keeps the comparison baseline fixed even if the element changes later.
                m_objPrevCharacter =(CharacterDataStruct)objData.clone();


                
                // Position before this character's command moves the cursor; checkScrollup judges
                // from where the character starts.
                int iCurrentRow = m_iCurrentRowPosition;
                int iCurrentColumn = m_iCurrentColumnPosition;

                // Is it scrollup data? 
                if (m_bScrollupOutput) {
                    // Scrollup characters are redrawn at their recorded screen positions, not at
                    // the running cursor; the flag tells createScrollNextOutputData to use that
                    // position for its event.
                    m_iCurrentRowPosition = m_objPositionInfo.getNextRow();
                    m_iCurrentColumnPosition = m_objPositionInfo.getNextColumn();
                    m_objPositionInfo.setPositionChange(true);
                }

                // Create command to output according to an attribute. 
                objOutputData.append(createOutputCommand(objOneData, true));

                
                // Is it an last character? 
                if (objOutputData != null) {
                    // A complete character ends the step unless it is a newline with more data
                    // after it; its bytes then stay in objOutputData and go out with the next
                    // complete character. Example: for 'A','\n','B' one step emits 'A' and the
                    // next emits '\n' and 'B'.
                    if ((objOutputData.length() > 0)
                            && ((objData.getCharData() != '\n') || (i + 1 == iSize))) {
                        m_abyOutputCommand = objOutputData.getBytes();

                        objOutputData      = new ByteArray(new byte[0]);

                        // Does this output cause scrollup? 
                        if (checkScrollup(iCurrentRow, iCurrentColumn, objOneData)) {
                            initializeScrollupData();
                        }
                        break;
                    }
                }
                objOneData.removeAllElements();
            }
        }
        objOneData.removeAllElements();

        objOneData = null;
        return objOutputVector;
    }


        /** Change attribute. 
        * @param  objData Display data.
    */
    protected void changeAttributes(CharacterDataStruct objData){

        boolean bReverse = false;
        int iAttribute = 0;
        // -1 means no attribute changed for this character.
        m_iTeletypeAttribute = -1;

        // Blink attribute is displayed, and is the attribute changed? 
        if ((m_objCapWindowStruct.getCapBlinkAttribute() == 1)
                && ((m_iAttribute & 1) != 1)) {
            // Only considered when the display supports blink (1) and bit 1 is not already set in
            // m_iAttribute.
            if (objData.getBlinkAttribute() != m_objPrevCharacter.getBlinkAttribute()) {
                if (objData.getBlinkAttribute()) {
                    iAttribute |= 1;
                }
                else {
                    iAttribute &= ~1;
                }
                bReverse = true;
            }
        }
        // Reverse display attribute is displayed, and is the attribute changed? 
        if ((m_objCapWindowStruct.getCapReverseAttribute() == 1)
                && ((m_iAttribute & 2) != 2)) {
            if (objData.getReverseAttribute() != m_objPrevCharacter.getReverseAttribute()) {
                if (objData.getReverseAttribute()) {
                    iAttribute |= 2;
                }
                else {
                    iAttribute &= ~2;
                }
                bReverse = true;
            }
        }
        // A bit is set only for an attribute that changed to on; one that is on but unchanged adds
        // nothing. Example: reverse switching on while blink stays on gives 2; reverse switching
        // off alone gives 0, which differs from the -1 of no change.
        if (bReverse) {
            m_iTeletypeAttribute = iAttribute;
        }
    }

        
    


    /** Delete output object from buffer of character string displayed at present. 
        * @param aobData Scene to search for display data of output.
    */
    protected void removeCurrentOutputData(Vector aobData) {
        if ((aobData == null) || (m_vCurrentOutputData == null)) {
            return;
        }
        int iSize = m_vCurrentOutputData.size();
        while(iSize > 0) {
            // getNextOutputData always scans from index 0, so what was output is a prefix of
            // aobData. In scroll mode each removal also drops the matching position entry, keeping
            // data and positions aligned.
            aobData.removeElementAt(0);
            if (m_bScrollupOutput) {
                m_objPositionInfo.removeFirstPosition();
            }
            --iSize;
        }
        m_vCurrentOutputData.removeAllElements();
        m_vCurrentOutputData = null;
    }


    /** Create command for output display data, according to specified attribute and conforming to the setting of display.(Not before ..., but after ... is created).
    * @param objBuffer      Data Vector to create the command.
        * @param bAttribute     Is it the command with attributes?
        * @return Command for output display.
    */
    protected byte[] createOutputCommand(Vector objBuffer,boolean bAttribute) {
        byte[] abyCommand = new byte[0];
        try {
                        abyCommand = m_objTextData.createCommandAndData(m_iCurrentRowPosition,
                                                                        m_iCurrentColumnPosition,
                                                                        objBuffer,
                                                                        bAttribute);
                    }catch (IllegalParameterException e) 
                        {}
        // Acquire cursor position after the command execution. 
        m_iCurrentRowPosition    = m_objTextData.getCursorRow();
        // Callers rely on the current position advancing to the text data's cursor; this happens
        // even when the command could not be built and is empty.
        m_iCurrentColumnPosition = m_objTextData.getCursorColumn();

        return abyCommand;
            }

    /** Scroll-up check. 
    * @param iRow              Processed row.
        * @param iColumn           Processed column.
        * @param objBuffer         Data buffer of output.
    * @return Is it check of scrolling possible?
    */
    protected boolean checkScrollup(int iRow, int iColumn, Vector objBuffer) {

        // Is it possibility that scrollup occurs? 
        if (m_objCapWindowStruct.getLogicalRows()
                == m_objCapWindowStruct.getViewportRows()) {
            // When the viewport shows every logical row there is nowhere to scroll.
            return false;
        }

        // For the initial value, scrollup has impossibility. 
        int iLength = objBuffer.size();
        // Line spacing stays 0 until non-empty teletype data sets it; no scrollup is reported
        // then.
        if (m_iLineSpacing == 0) {
            return false;
        }

        int iViewRow = m_objTextData.getViewRow();
        // When the display window's line is expanded, and there is a character on that! 
        if ((iViewRow + m_objCapWindowStruct.getViewportRows())
                == m_objCapWindowStruct.getLogicalRows()) {
            // The view already shows the last logical rows.
            return false;
        }

        // 	Does work possibility that scrollup occurs? 
        if ((iRow + m_iLineSpacing) >= m_objCapWindowStruct.getLogicalRows()) {
            // Has it been, and up to the last column of 1 row already terminal been 
            if (iColumn == m_objCapWindowStruct.getLogicalColumns()) {
                // Reached only when iRow + m_iLineSpacing >= logical rows, e.g. 4 logical rows,
                // spacing 1, iRow 3. A row already filled to the last logical column scrolls.
                return true;
            }

            CharacterDataStruct objTeletypeBuffer = null;

            // The last column is calculated. 
            int iViewEndColumn = m_objCapWindowStruct.getStartColumn()
                    + m_objCapWindowStruct.getViewportColumns();

            // Check upper limit of character display breadth, about rest of the data. 
            for(int i=0; i<iLength; i++) {

                objTeletypeBuffer = (CharacterDataStruct)objBuffer.elementAt(i);

                // New row feeding character? Ignore new row feeding character of 2 character. 
                if ((objTeletypeBuffer.getCharData() == '\n')
                        && (objTeletypeBuffer.getCharLength() == 1)) {
                    // A single-byte newline here forces a scrollup; a two-byte one is ignored.
                    return true;
                }

                if (!checkDisplayCharacter(iColumn,
                                            iViewEndColumn,
                                            objTeletypeBuffer)) {
                    // In this class checkDisplayCharacter always returns true; an override
                    // returning false reports a scrollup.
                    return true;
                }


            }
        }


        return false;
    }

    /** Initializing of scroll-up data. 
        */
    protected void initializeScrollupData() {

        int iViewRow      = m_objTextData.getViewRow();
        // The rows to redraw are the last m_iLineSpacing rows of the viewport. Example: view row
        // 2, 2 viewport rows, spacing 1 gives start row 3 and, with iMaxRow 4, only row 3 is
        // scanned.
        int iStartRow     = iViewRow + m_objCapWindowStruct.getViewportRows() - m_iLineSpacing;
        int iStartColumn  = m_objTextData.getViewColumn();


        m_vScrollupData = new Vector();

        CharacterDataStruct[][] aaScreenData = null;

        CharacterDataStruct objNullData = new CharacterDataStruct();

        m_objPositionInfo.setPositionChange(false);
        // Indexed [row][column]; rows up to iMaxRow - 1 must exist.
        aaScreenData = m_objTextData.getCharacterDataStruct(false);
        Vector objScrollEventData = new Vector();


        boolean bBeginFlag = false;
        int iColumn;
        int iScreenColumnLength = m_objCapWindowStruct.getLogicalColumns();

        int iColumnWidth = 0;

        // The last row is calculated. 
        int iMaxRow = iViewRow + m_objCapWindowStruct.getViewportRows();

        for(int iRow = iStartRow; iRow < iMaxRow; iRow++) {

            // Column-loop. 
            for(iColumn = 0; iColumn < iScreenColumnLength; iColumn++) {

                // Is there data in processed column? 
                if (aaScreenData[iRow][iColumn] == null) {
                    continue;
                }
                // Scrollup initial character does not start? 
                if (!bBeginFlag) {
                    // Until the first displayable character at or right of the view column is
                    // found, cells go into the scroll event to be drawn at once. A 2-wide
                    // character at column 5 sets the scroll cursor column to 7.
                    objScrollEventData.addElement(aaScreenData[iRow][iColumn]);

                    // Acquire character breadth. 
                    iColumnWidth = getDisplayCharacterWidth(aaScreenData[iRow][iColumn]);

                    // Is it the character displayed? 
                    if ((iColumnWidth != 0) && (iColumn >= iStartColumn)) {

                        // Initial character has been found in scrollup. 
                        bBeginFlag = true;
                        // Set scroll cursor until the last character of initial character. 
                        m_iScrollCursorColumn = iColumn + iColumnWidth;
                    }
                }
                else {
                    // After that the event gets a blank placeholder and the cell is queued with
                    // its position; data and positions are added in pairs, which
                    // removeCurrentOutputData relies on.
                    objScrollEventData.addElement(objNullData);
                    m_vScrollupData.addElement(aaScreenData[iRow][iColumn]);
                    m_objPositionInfo.setPosition(iRow, iColumn);
                }
            }
        }

        // Set the cursor in scroll row. 
        m_objScrollEvent = new TeletypeNotifyEvent(this,
                                                   iStartRow,
                                                   0,
                                                   objScrollEventData);

        // Scroll output starts on the first redrawn row; the column was set by the first character
        // found.
        m_iScrollCursorRow = iStartRow;

        aaScreenData = null;
    }


    /** Acquire the character breadth displayed according to the attributes of the character. 
        * @param  objData Display data.
        * @return the character length, or 0 if the character is not complete yet.
    */
    protected int getDisplayCharacterWidth(CharacterDataStruct objData) {

        // A character is not complete yet. 
        if (objData.getCharLength() != objData.getMultiBytePosition()) {
            // Example: a 2-byte character reads 0 until its multibyte position reaches 2, then 2.
            return 0;
        }
        return objData.getCharLength();
    }

    /** Check upper limit of character breadth data display, figures had better being input single-byte attribute.（ Always it is possible to display in this original class）
        * @param iColumn    Checked column.
        * @param iEndColumn The last column of the screen.
        * @param objData    Display data.
    *
        * @return Is the character checking possible?
    */
    protected boolean checkDisplayCharacter(int iColumn, int iEndColumn, CharacterDataStruct objData) {
        // Always true here, so checkScrollup never reports a scrollup from character width in this
        // class.
        return true;
    }

}
