package com.valvanix.upos.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Control component for NV images
 */
public class NVImageControl {
    /** Registered image information */
    protected NVImageStruct[] m_NVImageStructs = null;
    /** Level of NV Image information */
    protected int m_iLevel = 2;
    /** The number of registered files (including files which are not saved yet) */
    protected int m_iRegistoryCounter = 0;
    /** New key code that has been generated */
    protected int m_iNewKeyCode = -1;
    /** Key code table that has been decided */
    protected int[] m_aiKeyCodeTable = new int[]{};
    /** Logical device name */
    protected String m_strLogicalName = "";
    /** Failure key codes */
    protected int[] m_aiFailureKeyCode = new int[]{};
    /** Directory for saving temporary files */
    protected String m_strSaveDirectory = "";

    /**
     * Converts the string of key code which device accepts to int array<br>
     * @param str Key code string that device accepts
     * @param commaSeparation Presence of comma separation
     * @return Key code expressed by int array
     */
    public static synchronized int[] convertKeyCodeStringToIntArray(String str, boolean commaSeparation) {
        // A null or empty string, an odd-length pair string, or any comma-separated token that is
        // not a decimal integer gives an empty array.
        int[] aiResult = new int[]{};
        String strTmp = null;
        
        if((str == null) || (str.equals(""))) {
            // When str is null or text is not set
            return aiResult;
        }

        // Comma mode takes decimal numbers such as "96,300". StringTokenizer skips empty fields,
        // so "96,,300" still sizes the array to two.
        if(commaSeparation) {
            // The case comma separation is available
            StringTokenizer st = new StringTokenizer(str, ",");

            aiResult = new int[st.countTokens()];
            
            int counter = 0;
            int iKeyCodeTmp = 0;
            while(st.hasMoreTokens()) {
                strTmp = st.nextToken().trim();
                try {
                    iKeyCodeTmp = Integer.parseInt(strTmp);
                }catch(NumberFormatException nfe) {
                    return new int[]{};
                }
                aiResult[counter] = iKeyCodeTmp;
                counter++;
            }
        }else {
            // The case comma separation is not available
            int length = (str.length() / 2);
            if((str.length() % 2) == 1) {
                // Return because lengh is odd number
                return new int[]{};
            }
            
            // Each two-character pair is one device key code. A pair that is out of range becomes
            // 0 instead of emptying the whole result. Example: "!!" gives {96}.
            aiResult = new int[length];
            for(int counter = 0; counter < aiResult.length; counter++) {
            	aiResult[counter] = convertDeviceKeyCodeToInt(str.substring((2 * counter), (2 * counter) + 2));
            }
        }
        
        return aiResult;
    }

    /**
     * Converts the key code which device accepts to int<br>
     * @param deviceKeyCode Key code that device accepts
     * @return Int key code
     */
    public static synchronized int convertDeviceKeyCodeToInt(String deviceKeyCode) {
        // Device key codes are two characters, each offset from 0x20 and read as base 95 (0x5F),
        // first character high. Example: "!!" is (0x21-0x20)*95 + (0x21-0x20) = 96. A string that
        // is not exactly two characters, or a result above 0x2341 (9025), maps to 0.
        int iResult = 0;
        char[] acTmp = new char[2];
        
        if(deviceKeyCode.length() != 2) {
            return 0;
        }

        for(int counter = 0; counter < deviceKeyCode.toCharArray().length; counter++) {
            acTmp[counter] = deviceKeyCode.toCharArray()[counter];
        }
        
        if((acTmp[1] - 0x20) > 0x5F) {
            return 0;
        }
        
        iResult = ((acTmp[0] - 0x20) * 0x5F + (acTmp[1] - 0x20));
        if(iResult > 0x2341) {
            return 0;
        }else {
            return iResult;
        }
    }

    /**
     * Converts the int key code to key code which device accepts<br>
     * @param intKeyCode Int key code
     * @return Key code that device accepts
     */
    public static synchronized String convertIntToDeviceKeyCode(int intKeyCode) {
        // This is the inverse of convertDeviceKeyCodeToInt for 1..0x2341, and anything else gives
        // an empty string. Example: 96 gives (char)(0x20+1) twice, "!!". 300 gives (char)0x23 then
        // (char)0x2F, since 300 = 3*95 + 15.
        String strResult = "";
        
        if((intKeyCode > 0x2341) || (intKeyCode <= 0)) {
            return "";
        }

        strResult += (char) (0x20 + (intKeyCode / 0x5F));
        strResult += (char) (0x20 + (intKeyCode % 0x5F));
        
        return strResult;
    }

    /**
     * Revise the key code table<br>
     * Remove 0 or negative(<0) values from the table<br>
     * But multiple key codes are specified, please set required numbers in order
     * @param iKeyCodeTable Specified key codes
     * @return Revised key code
     */
    protected static int[] reviceKeyCodeTable(int[] iKeyCodeTable) {
        // Revise specified key code table
        // 1. The key code 0 or negative(<0) in the key code list is not valid (Process to remove the value from key code list)
        // 2. Valid key code list is 9 keys (Process to remove the key code more than 9 keys in revised key code list)
        int[] iKeyCodeTableTmp = new int[]{};
        // Keeps positive codes in their original order and truncates at nine. Example: {0, 500,
        // -3, 200} gives {500, 200}. An empty input also gives an empty array, because the invalid
        // count then equals the length.
        int iCounter = 0;
        int iTableCounter = 0;
        
        for(int i = 0; i < iKeyCodeTable.length; i++) {
            if(iKeyCodeTable[i] <= 0) {
                iCounter++;
            }
        }
        
        if(iCounter == iKeyCodeTable.length) {
            // In the case the all values of key code table is 0 or negative(<0), then set element 0
            return new int[]{};
        }
        
        if((iKeyCodeTable.length - iCounter) > 9) {
            iKeyCodeTableTmp = new int[9];
        }else {
            iKeyCodeTableTmp = new int[iKeyCodeTable.length - iCounter];
        }
        
        for(int i = 0; i < iKeyCodeTable.length; i++) {
            if(iKeyCodeTable[i] > 0) {
                iKeyCodeTableTmp[iTableCounter] = iKeyCodeTable[i];
                iTableCounter++;
                
                if(iTableCounter >= 9) {// Not support more than 9 keys
                    break;
                }
            }
        }
        
        return iKeyCodeTableTmp;
    }

    /**
     * The constructor<br>
     * @param strLogicalName Logical device name
     * @param NVImageStructs NV Image information
     * @param iLevel Level of NV Image information
     * @param strSaveDirectory Directory to save temporary files
     */
    protected NVImageControl(String strLogicalName, NVImageStruct[] NVImageStructs, int iLevel, String strSaveDirectory) {
        // Set table
        m_NVImageStructs = NVImageStructs;
        m_iLevel = iLevel;
        m_strLogicalName = strLogicalName;
        m_strSaveDirectory = strSaveDirectory;
        m_iRegistoryCounter = 0;
        
        // Set null if number of NVImage is more than 9 keys
        if((m_NVImageStructs != null) && (m_NVImageStructs.length > 9)) {
            // At most nine registered images are kept. A longer table is dropped entirely, not
            // truncated.
            m_NVImageStructs = null;
        }
        
        // Check validation of level
        if((m_iLevel < 1) || (m_iLevel > 3)) {
            // Level selects how many fields are validated here and compared in
            // NVImageStruct.equals. Values outside 1..3 fall back to 2.
            m_iLevel = 2;
        }
        
        // Check validation of NVImageStructs
        if((m_NVImageStructs != null) && (!checkNVImageStructs(m_NVImageStructs, m_iLevel))) {
            // Set null because incorrect structure is specified
            m_NVImageStructs = null;
        }
        
        // Initialize directory
        if((m_strSaveDirectory == null) || (m_strSaveDirectory.equals(""))) {
            String strDir = System.getProperty("java.home");
            String strSeparator = System.getProperty("file.separator");

            // The default ends with a separator because file names are appended to
            // m_strSaveDirectory directly. A caller-supplied directory needs the trailing
            // separator too.
            m_strSaveDirectory = strDir + strSeparator + "lib" + strSeparator + "epson" + strSeparator;
        }
        
        // Restore key codes from the registered structures
        if(m_NVImageStructs != null) {
            boolean bSet = false;
            NVImageStruct structTmp = null;
            
            // Entries are packed from slot 0 and the first null ends them. m_iRegistoryCounter
            // becomes that index, or 9 when every slot is filled.
            for(int i = 0; i < 9; i++) { // 点画単位登録数は最大9
                structTmp = m_NVImageStructs[i];
                if(structTmp == null) {
                    m_iRegistoryCounter = i;
                    bSet = true;
                    break;
                }else {
                    // m_iRegistoryCounter is still 0 while restoring, so setKeyCode applies the
                    // duplicate check and the 95 minimum but not the adjacency rules. A rejected
                    // code is not added to m_aiKeyCodeTable.
                    setKeyCode(structTmp.getKeyCode());
                }
            }
            
            if(!bSet) {
                m_iRegistoryCounter = 9;
            }
        }else { // When no NVImage is registered
            // Delete the NV Image data which is not in key code table
            deleteCommandFile();
        }
    }

    /**
     * Validate NV Image data<br>
     * @param NVImageStructs NV Image information
     * @param iLevel Level<br>
     * @return true : valid<br>
     *          false: invalid<br>
     */
    protected boolean checkNVImageStructs(NVImageStruct[] NVImageStructs, int iLevel) {
        boolean bResult = true;
        boolean bNull = false;
        
        if(NVImageStructs == null) {
            return false;
        }

        if((iLevel < 1) || (iLevel > 3)) {
            iLevel = 2;
        }
        
        NVImageStruct structTmp = null;
        
        // Nulls may only trail the entries; a non-null entry after a null makes the whole table
        // invalid. Level 2 also requires a non-negative file size, and level 3 additionally a
        // non-negative time stamp.
        for(int i = 0; i < NVImageStructs.length; i++) {
            structTmp = NVImageStructs[i];
            
            if(structTmp == null) {
                bNull = true;
                continue;
            }else {
                if(bNull) {// Incorrect structure is specified
                    return false;
                }
            }
                        
            int iKeyCode = structTmp.getKeyCode();
            // This is the same range that convertIntToDeviceKeyCode can encode.
            if((iKeyCode <= 0) || (iKeyCode > 0x2341)) {
                return false;
            }
            if(structTmp.getFileName().equals("")) {
                return false;
            }
            if(structTmp.getImageWidth() < 0) {
                return false;
            }
            if(structTmp.getImageHeight() < 0) {
                return false;
            }
            if(structTmp.getPrintingDPI() < 0) {
                return false;
            }
            if(structTmp.getUsedColor() < 0) {
                return false;
            }

            if((iLevel == 2) || (iLevel == 3)) {
                if(structTmp.getFileSize() < 0) {
                    return false;
                }
            }
            if(iLevel == 3) {
                if(structTmp.getTimeStamp() < 0) {
                    return false;
                }
            }
        }
        
        return bResult;
    }

    /**
     * Retrieve the logical device neme<br>
     * @return Logical device name
     */
    protected String getLogicalName() {
        return m_strLogicalName;
    }

    /**
     * Retrieve level<br>
     * @return Level
     */
    public int getLevel() {
        return m_iLevel;
    }

    /**
     * Return whether nv initialization is required<br>
     * @param iKeyCodeTable Specified key code
     * @return true : Required nv initialization<br>
     *          false: Not need nv initialization<br>
     */
    public boolean needReset(int[] iKeyCodeTable) {
        // iKeyCodeTable is revised because of the constraint about specified number of key codes
        // 1. The key code 0 or negative(<0) in key code list is not valid
        //    (Process to remove the values from key code list)
        // 2. Valid key code is 9 keys 
        //    (Process to remove the key code more than 9 keys in the revised key code list)
        int[] iKeyCodeTab = reviceKeyCodeTable(iKeyCodeTable);

        // A reset is needed when nothing usable is registered. It is also needed when the recorded
        // table differs from the revised request in content or order, since Arrays.equals compares
        // element by element.
        boolean bResult = false;
        
        // Check is there no command
        if(m_NVImageStructs != null) {
            // NVImage is registered
            if(m_iRegistoryCounter == 0) {
                // Required initialization because nv image is not registered
                bResult = true;
            }else if(compareKeyCode(iKeyCodeTab, false) != 0) {
                // Required initialization because key code is not matched
                bResult = true;
            }
        }else {
            // Process the case when there is no valid nv image
            bResult = true;
        }
        
        return bResult;
    }

    /**
     * Retrieve already registered key code<br>
     * @param nvImageFile temporary file object<br>
     * @return If nvImageFile is already registered : return the key code<br>
     *         If nvImageFile is not registered yet : return -1<br>
     */
    public int checkRegistoryFile(NVImageStruct nvImageFile) {
        // Scans only up to the first empty slot, and an entry with an empty file name ends the
        // search with -1. Matching uses NVImageStruct.equals at the current level, so which fields
        // must agree depends on m_iLevel.
        NVImageStruct registedNVImageFile = null;
        int iResult = -1;
        
        if(m_NVImageStructs != null) {
            for(int i = 0; i < 9; i++) {
                registedNVImageFile = m_NVImageStructs[i];
                
                if(registedNVImageFile == null) { // Not registered yet
                    break;
                }
                
                if(registedNVImageFile.getFileName().equals("")) {
                    return -1;
                }
                
                if(nvImageFile.equals(registedNVImageFile, m_iLevel)) {
                    // Already registered
                    iResult = registedNVImageFile.getKeyCode();
                    break;
                }
            }
        }
        
        return iResult;
    }

    /**
     * Retrieve the valid number<br>
     * @return The valid number of key code
     */
    public int getNextKeyCode() {
        // Set maximum number
        //   AB A:0x20+(1ケタ目/95) B:0x20+(2ケタ目%95)
        // 0x2341 The total is 9025
        
        int iKeyCode = 0;
        int iKeyCodeTab = 0;
        boolean bKeyCodeDecided = false;
        
        Random random = new Random();
        // Generating seed by time stamp
        random.setSeed(System.currentTimeMillis());
        
        while(!bKeyCodeDecided) {
            // Adjust value in the range from 0 to 0x2341
            iKeyCodeTab = random.nextInt() % 0x2341;
            if(iKeyCodeTab < 0) {
                iKeyCodeTab *= -1;
            }
            iKeyCode = iKeyCodeTab;
            if(checkKeyCode(iKeyCode)) {
                bKeyCodeDecided = true;
                break;
            }
        }
        
        // The chosen code becomes the pending key code used by registoryFile and
        // setRegistorCommand.
        m_iNewKeyCode = iKeyCode;
    
        return iKeyCode;
    }

    /**
     * Create the command for registering image and return the key code<br>
     * @param nvImageFile temporary file object<br>
     * @return If nvImageFile is already registered : return the key code<br>
     *  If excessive 9 files is tried to register : return -1<br>
     *   If nvImageFie is not registered yet : return the key code<br>
     */
    public int registoryFile(NVImageStruct nvImageFile) {
        // If the file is already registered, return the key code
        int iKeyCodeTmp = checkRegistoryFile(nvImageFile);
        // If the file is not registered yet, return -1
        // If the file is already registred, return the key code
        if(iKeyCodeTmp != -1) {
            return iKeyCodeTmp;
        }
        
        // When NVImage structure is not decided, all table can be set
        if(m_NVImageStructs == null) {
            // The first registration starts a fresh nine-slot table and clears the recorded key
            // codes. A pending key code is kept if one was already generated.
            m_NVImageStructs = new NVImageStruct[9];
            Arrays.fill(m_NVImageStructs, null);
            m_iRegistoryCounter = 0;
            m_aiKeyCodeTable = new int[]{};
            
            if(m_iNewKeyCode == -1) {
                // Generate new key code
                m_iNewKeyCode = getNextKeyCode();
            }
        }
        
        if(m_iRegistoryCounter == 9) {
            // Registered maximum number (9) already
            return -1;
        }else { 
            // The pending m_iNewKeyCode is used as is. It is generated here only on the first
            // registration, so later registrations use whatever getNextKeyCode last produced. The
            // caller's object receives the key code and a clone of it is stored.
            nvImageFile.setKeyCode(m_iNewKeyCode);
            m_NVImageStructs[m_iRegistoryCounter] = (NVImageStruct)nvImageFile.clone();
            // Update temporary file
            NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
            // setKeyCode skips a code that checkKeyCode rejects, while the slot and counter
            // advance regardless.
            setKeyCode(m_iNewKeyCode);
            m_iRegistoryCounter++;
        }
        return m_iNewKeyCode;
    }

    /**
     * Return if the temporary file can be written<br>
     * @return true : nvImageFile can be written<br>
     *          false : nvImageFile cannot be written<br>
     */
    public boolean canRegistoryFile() {
        if(m_iRegistoryCounter == 9) {
            // Registered maximum number (9) already
            return false;
        }else {
            return true;
        }
    }

    /**
     * Compare specified key code with recorded key code<br>
     * @param iKeyCodeTable  Specified key code
     * @param bAddNewKeyCode If including new key code which has not recorded but generated yet<br>
     * @return: 1:More uncorded key code than record number<br>
     *             (If key code is not decided, the specified key code may be excessive one)<br>
     *        0:Same key code as record<br>
     *       -1:Less recorded key code than specified number<br>
     *          (If key code is not decided, the recorded number may exceed)<br>
     */
    public int compareKeyCode(int[] iKeyCodeTable, boolean bAddNewKeyCode) {
    	// Order matters here. The revised request is compared element by element with the recorded
    	// table, optionally with the pending code appended while fewer than nine are recorded.
    	// Example with recorded {100, 300}: {100, 300} gives 0 and {300, 100} gives 1. {100} gives
    	// 1, with failure codes {300} only at level 1. {100, 300, 500} gives -1 with failure codes
    	// {500}.
    	int iKeyCodeTab[] = reviceKeyCodeTable(iKeyCodeTable);
    	
    	int[] iKeyCodeTableTmp = new int[]{};
    	
    	// When the key code is decided, including the key code for compare with the key code set in iKeyCodeTable
        if((m_iNewKeyCode != -1) && bAddNewKeyCode && (m_aiKeyCodeTable.length < 9)) {
            // Add one
            iKeyCodeTableTmp = new int[m_aiKeyCodeTable.length + 1];
            System.arraycopy(m_aiKeyCodeTable, 0, iKeyCodeTableTmp, 0, m_aiKeyCodeTable.length);
            iKeyCodeTableTmp[m_aiKeyCodeTable.length] = m_iNewKeyCode;
        }else { // Based on original one
            iKeyCodeTableTmp = m_aiKeyCodeTable;
        }
        
        // In case the key code is different from recorded one (Decide final keycode list for registration)
        // iKeyCodeTable is shorter... Return 1
        // iKeyCodeTable is longer ... Return -1
        int iResult = 0;
        // Failure codes are cleared on every call, so getFailureKeyCode reflects only the latest
        // comparison.
        m_aiFailureKeyCode = new int[]{};
        if(Arrays.equals(iKeyCodeTab, iKeyCodeTableTmp)) {
        	iResult = 0;
        }else if(iKeyCodeTab.length == iKeyCodeTableTmp.length) { // When array sequence is not matched 
        	iResult = 1;
        }else if(iKeyCodeTab.length < iKeyCodeTableTmp.length) {
        	iResult = 1;
        	// Depending on level, add no-registered key code
        	if(m_iLevel == 1) {
        		m_aiFailureKeyCode = checkFailureKeyCode(iKeyCodeTab, iKeyCodeTableTmp);
        	}
        }else { // Driver set too many key code
        	iResult = -1;
        	m_aiFailureKeyCode = checkFailureKeyCode(iKeyCodeTableTmp, iKeyCodeTab);
        }
        
        return iResult;
    }

    /**
     * Return no-registerd key cocde which will be failed by command<br>
     * (Based on key code table recorded in the control(New key code can be included))
     *
     * @param iKeyCodeTableShorter Shorter table
     * @param iKeyCodeTableLonger Longer table
     * @return No-manufactured key code
     */
    protected int[] checkFailureKeyCode(int[] iKeyCodeTableShorter, int[] iKeyCodeTableLonger) {
    	// Returns the tail of the longer table only when the shorter one is its exact prefix, and
    	// an empty array otherwise. Example: {100} against {100, 300} gives {300}, and {200}
    	// against {100, 300} gives {}.
    	int[] iKeyCodeTableTmp = new int[]{};
    	
    	if(iKeyCodeTableShorter.length >= iKeyCodeTableLonger.length) {
    		// aiKeyCodeTableShorter is not shorter than aiKeyCodeTableLonger. Return null data
    		return iKeyCodeTableTmp;
    	}
    	
    	iKeyCodeTableTmp = new int[iKeyCodeTableShorter.length];
    	System.arraycopy(iKeyCodeTableLonger, 0, iKeyCodeTableTmp, 0, iKeyCodeTableTmp.length);
    	if(!Arrays.equals(iKeyCodeTableShorter, iKeyCodeTableTmp)) {
    		// Both tables are not matched. Return null data
    		return new int[]{};
    	}
    	
    	iKeyCodeTableTmp = new int[iKeyCodeTableLonger.length - iKeyCodeTableShorter.length];
    	System.arraycopy(iKeyCodeTableLonger, iKeyCodeTableShorter.length, iKeyCodeTableTmp, 0, iKeyCodeTableTmp.length);
    	
    	return iKeyCodeTableTmp;
    }

    /**
     * Record the key code
     * @param keyCode specified key code
     */
    protected synchronized void setKeyCode(int keyCode) {
        // Appends in call order, so m_aiKeyCodeTable keeps registration order. Codes that fail
        // checkKeyCode are dropped without notice.
        if(checkKeyCode(keyCode)) {
            int[] iKeyCodeTableNew = new int[m_aiKeyCodeTable.length + 1];
            System.arraycopy(m_aiKeyCodeTable, 0, iKeyCodeTableNew, 0, m_aiKeyCodeTable.length);
            iKeyCodeTableNew[m_aiKeyCodeTable.length] = keyCode;
            
            // Change field value of key code
            m_aiKeyCodeTable = iKeyCodeTableNew;
        }
    }

    /**
     * Check the valid key code<br>
     * true for following conditions<br>
     *  1. Not be 0<br>
     *  2. Is not existed in the field table<br>
     *  3. If m_iRegistoryCounter==0, keycode is not less than 95<br>
     *  4. (m_iNewKeyCode!=-1) and specified key code is neither m_iNewKeyCode+1 nor m_iNewKeyCode-1<br>
     *  5. key code is neither last key code in table +1 nor last key code in table -1.<br>
     * @param keyCode Specified key code
     * @return true : The key code can be set<br>
     *          false: The key code can not be set<br>
     */
    protected boolean checkKeyCode(int keyCode) {
        // 1. Not set the key code of 0
        if(keyCode == 0) {
            return false;
        }
        // 2. Not set the duplicated value.
        for(int i = 0; i < m_aiKeyCodeTable.length; i++){
            if(m_aiKeyCodeTable[i] == keyCode) {
                return false;
            }
        }
        // With nothing registered, the code must be at least 95, so its first device character is
        // above 0x20. Example: 95 encodes as (char)0x21 followed by (char)0x20.
        if(m_iRegistoryCounter == 0) {
            // the case that there is no key code
            // 3. Key code less than 0x5F is invalid
            if(keyCode < 0x5F) {
                return false;
            }
        }else {
            // The case that there is key code
            // 4. When new key code is decided, key codes adjacent to it are invalid
            if(m_iNewKeyCode != -1) {
                // Example: with a pending code of 500, both 499 and 501 are refused. With a last
                // recorded code of 200, 199 and 201 are refused.
                if((keyCode == (m_iNewKeyCode + 1)) || (keyCode == (m_iNewKeyCode - 1))) {
                    return false;
                }
            }
            // 5. key codes adjacent to the last recorded key code are invalid
            if((keyCode == (m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] + 1)) || (keyCode == (m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] -1))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Save Register command temporary in hard disk<br>
     * @param command Command temporarily saved in hard disk
     */
    public synchronized void setRegistorCommand(byte[] command) {
        FileOutputStream fosTemp = null;
        
        try {
            // The file name is the save directory, the logical name, "_" and the pending key code.
            // This must therefore run while m_iNewKeyCode is the code the command belongs to,
            // because getNVCommand and deleteCommandFile look files up by that name. Write errors
            // are swallowed.
            fosTemp = new FileOutputStream(m_strSaveDirectory + m_strLogicalName + "_" + m_iNewKeyCode);
            fosTemp.write(command);
            fosTemp.close();
        }catch(Exception e) {
        }finally {
            if(fosTemp != null) {
                try {
                    fosTemp.close();
                }catch(Exception e) {
                }
            }
        }
    }

    /**
     * Combine the command from temporary file<br>
     * @param iKeyCodeTable specified key code
     * @return Combined commands 
     */
    public synchronized byte[] getNVCommand(int[] iKeyCodeTable) {
        // Register command (m_strLogicalName + "_" + keycode): One command for one file
        
        int[] iKeyCodeTableTmp = reviceKeyCodeTable(iKeyCodeTable);
        
        // An empty or all-invalid request falls back to every recorded key code.
        if((iKeyCodeTableTmp == null) || (iKeyCodeTableTmp.length == 0)) {
            iKeyCodeTableTmp = m_aiKeyCodeTable;
        }
        
        byte[] commandResult = new byte[]{};
        
        ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();
        FileInputStream fisTemp = null;
        byte[] abData = null;
        int iIndex = 0;
        
        // Files are concatenated in table order. A missing or unreadable file is skipped, so the
        // result can hold fewer commands than requested without any error.
        for(int i = 0; i < iKeyCodeTableTmp.length; i++) {
            try {
                fisTemp = new FileInputStream(m_strSaveDirectory + m_strLogicalName + "_" +  iKeyCodeTableTmp[i]);
                abData = new byte[fisTemp.available()];
                fisTemp.read(abData);
                fisTemp.close();
                baosTemp.write(abData, iIndex, abData.length);
            }catch(Exception e) {
            }finally {
                if(fisTemp != null) {
                    try {
                        fisTemp.close();
                    }catch(Exception e) {
                    }
                }
            }
        }

        commandResult = baosTemp.toByteArray();
        
        return commandResult;
    }

    /**
     * Delete stored data in hard disk by key cord<br>
     * @param iKeyCode specified key code (if it is -1, delete all stored data)
     */
    public synchronized void deleteKeyCode(int iKeyCode) {
    	// Delete the key code by type
        if(iKeyCode == -1) { // delete all data
            if(m_NVImageStructs != null) {
                Arrays.fill(m_NVImageStructs, null);
                m_NVImageStructs = null;
            }
            m_aiKeyCodeTable = new int[]{};
            m_iRegistoryCounter = 0;
        }else {// Delete any stored data (support point-pattern unit only)
            // binarySearch needs sorted input, so a sorted copy is searched and m_aiKeyCodeTable
            // keeps registration order.
            int[] iKeyCodeTableTmp = m_aiKeyCodeTable.clone();
            Arrays.sort(iKeyCodeTableTmp);
            int iCounter = 0;
            NVImageStruct structTmp = null;
            
            // Return because specified key code is not recorded
            if(Arrays.binarySearch(iKeyCodeTableTmp, iKeyCode) < 0) {
                // Ignore
                return;
            }
            
            int[] iKeyCodeTableTmp2 = new int[m_aiKeyCodeTable.length - 1];
            
            // Slot i of m_NVImageStructs pairs with entry i of m_aiKeyCodeTable. Survivors move
            // down so both stay packed from index 0 in the same order. Example: removing 300 from
            // {100, 300, 500} leaves {100, 500} in slots 0 and 1.
            for(int i = 0; i < m_aiKeyCodeTable.length; i++) {
                if(iKeyCode == m_aiKeyCodeTable[i]) { // Target point pattern. Delete specified one
                    m_NVImageStructs[i] = null;
                    m_iRegistoryCounter--;
                    continue; // The number located behind specified one is decremented by 1
                }else {
                    // Not specified one
                    iKeyCodeTableTmp2[iCounter] = m_aiKeyCodeTable[i];
                    structTmp = m_NVImageStructs[i];
                    m_NVImageStructs[i] = null;
                    m_NVImageStructs[iCounter] = structTmp;
                    iCounter++;
                }
            }

            // Reset database
            m_aiKeyCodeTable = iKeyCodeTableTmp2;
        }
        
        // Delete command files except valid key code
        deleteCommandFile();
        // Update temporary file
        NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
    }

    /**
     * Make a command for deleting point pattern image from printer<br>
     * @param iKeyCode specified key code (if it is -1, delete all stored data)
     * @return Command for NV data
     */
    public byte[] getDeleteNVImageCommand(int iKeyCode) {
        byte[] abResult = new byte[]{};
        
        // The two bytes after 'L' give the count of bytes that follow, low byte first. That is 5
        // for '0','A','C','L','R' in the clear-all form, and 4 for '0','B' plus the two key code
        // characters.
        if(iKeyCode == -1) {
            // All delete command
            abResult = new byte[]{0x1D, '(', 'L', 0x05, 0x00, '0', 'A', 'C', 'L', 'R'};
        }else {
        	// Delete point-pattern unit + keycode:1byte+1byte
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] temp = new byte[]{0x1D, '(', 'L', 0x04, 0x00, '0', 'B'};
            baos.write(temp, 0, temp.length);
            // The key code must be in 1..0x2341 so that convertIntToDeviceKeyCode yields the two
            // bytes counted in the length.
            temp = convertIntToDeviceKeyCode(iKeyCode).getBytes();
            baos.write(temp, 0, temp.length);
            
            abResult = baos.toByteArray();
        }
        return abResult;
    }

    /**
     * Delete the command(= NVCommand) file in hard disk which was created for registration
     */
    protected synchronized void deleteCommandFile() {
        // List files in the save directory
        File[] deleteFile = new File(m_strSaveDirectory).listFiles();
        // listFiles returns null when the directory does not exist or cannot be read, which leaves
        // nothing to delete.
        if(deleteFile == null) {
            return;
        }
        
        int iInt = -1;
        String strFileName = "";
        int iFindIndex = 0;
        
        for(int i = 0; i < deleteFile.length; i++) {
            boolean bFileChecked = false;
            if(!deleteFile[i].isDirectory()) {
                if(deleteFile[i].getName().indexOf(m_strLogicalName + "_") != -1) {
                    // Specific device file
                    iFindIndex = deleteFile[i].getName().lastIndexOf(m_strSaveDirectory);

                    if(iFindIndex != -1) {
                        strFileName = deleteFile[i].getName().substring(iFindIndex + 1);
                    }else {
                        strFileName = deleteFile[i].getName();
                    }

                    // Extract lower number
                    try {
                        // The text after "<logical name>_" is parsed as a decimal key code. Files
                        // whose suffix is not a number are left alone.
                        iInt = Integer.parseInt(strFileName.substring(m_strLogicalName.length() + 1));
                        bFileChecked = true;
                    }catch(Exception e) {
                    }

                    if(bFileChecked) {
                        boolean bFind = true;
                        for(int j = 0; j < m_aiKeyCodeTable.length; j++) {
                            if(iInt == m_aiKeyCodeTable[j]) {
                                bFind = false;
                                break;
                            }
                        }
                        // Files whose code is still in m_aiKeyCodeTable are kept. With an empty
                        // table, every numbered file of this device is deleted.
                        if (bFind) {
                            // Delete file except valid key code
                            deleteFile[i].delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Retrieve no-registerd key cocde which will be failed by command<br>
     * (Based on key code table recorded internally)
     *
     * @return Not-created key codes
     */
    public int[] getFailureKeyCode() {
    	return m_aiFailureKeyCode;
    }
    
}
