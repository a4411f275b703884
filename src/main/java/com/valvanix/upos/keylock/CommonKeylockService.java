package com.valvanix.upos.keylock;

import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.keylock.io.BaseKeylockHookDriver;
import com.valvanix.upos.keylock.io.KeylockDataEvent;
import com.valvanix.upos.keylock.io.KeylockDataListener;
import com.valvanix.upos.keylock.io.KeylockHookDriverFactory;
import com.valvanix.upos.keylock.io.KeylockIOConst;
import com.valvanix.upos.keylock.io.KeylockIOControlInfo;
import com.valvanix.upos.keylock.io.KeylockIOException;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.ThermalKeylockConst;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.KeylockService111;

/**
 * This class is the base class of the keylock service.<br>
 */
public abstract class CommonKeylockService extends CommonService implements
        KeylockDataListener, KeylockService111  {

	/**
	 * This value is the keylock hook driver class's instance
	 */
    protected BaseKeylockHookDriver m_objKeylockHook = null;
    
    /**
     * This value is the keylock hook driver class name.
     */
    protected String m_strHookDriverName = "";
    
    /**
     * This value is the keylock hook driver class assembly name.
     */
    protected String m_strHookDriverNameAssem = "";

    /**
     * This value is the Xml parser object.
     */
    protected XMLParser m_objXmlParser = null;
    
    /**
     * This value indicate that this service support statistics.
     */
    protected boolean m_bSupportStatistics = false;
    
    /**
     * This value is the statistics class name.
     */
    protected String m_strStatisticsClassName = null;
    
    /**
     * This value is the statistics class assembly name.
     */
    protected String m_strStatisticsAssemblyName = null;
    
    /**
     * This value indicate If it is the first status event.
     */
    protected boolean m_bFirstStatusEvent = true;

    /**
     * This value is the keylock buffer.<br>
     * In the hook driver, it is the scan code which received from the key switch
     */
    protected byte[] m_abyScanCode = new byte[0];    
        
    /**
     * This value is the KeyPositionMap buffer.<br>
     * In the hook driver, It is converted from the scan code
     */
    protected int[] m_aiKeyPositionMap = new int[0];
    
    /**
     * This value is the device key position buffer.<br>
     * In the user settings dialog, It is index of key position in the hook driver
     */
    protected int[] m_aiDeviceKeyPosition = new int[0];
    
    /**
     * This value is the device key position map buffer.<br>
     * In the user settings dialog, It is jpos key position
     */
    protected int[] m_aiDeviceKeyPositionMap = new int[0];    
    
    /**
     * This value is communication error count.
     */
    protected int m_iCommErrorCount = 0;
    
    /**
     * Constructor. Initialize Device properties object.<br>
     */
    public CommonKeylockService() {
        // Every cast to KeylockProperties in this class depends on this assignment, so a subclass
        // that replaces m_objProperties must keep that type.
        m_objProperties = new KeylockProperties();
    }  
    
	/**
	 * This method initializes the hook driver and statistics, and then notifies the initial status.<br>
	 * In the KeylockProperties, value of key position is set.<br>
	 * After this method is called, an application can get key position.<br>
	 * @param bDeviceEnabled An indication to enable or disable the device:<br>
	 * true - to enable and configure the service to the device during the time this property is true<br>
	 * false - to disable the device<br>
	 * @throws JposException
	 * This exception is thrown if there is no Error processing.<br>
	 */
    public synchronized void setDeviceEnabled(boolean bDeviceEnabled)
            throws JposException {
        // Determine if the device is connected
        checkOpen();

        // Does nothing when DeviceEnabled value already set to the given value
        if (m_objProperties.getDeviceEnabled() == bDeviceEnabled) {
            // A repeated enable or disable returns here, so it neither refires the initial
            // StatusUpdate nor creates or deletes statistics again.
            return;
        }
        // On enable, the first-event flag is reset so that the next driver event is taken as the
        // starting position. On disable, DeviceEnabled is cleared before the hook driver is
        // disabled, so a late driver event can still update KeyPosition but queues no
        // StatusUpdate.
        if (bDeviceEnabled == true) {
            // Initialize first key position
            m_bFirstStatusEvent = true; 
            // Get the device current key position
            try {
    	        // Runs before the hook driver is enabled; the default does nothing, so an override
    	        // can set the position that the first StatusUpdate reports.
    	        getDeviceCurrentKeyPosition();        	
                // The port opens and connects with IO hook driver
                enableHookDriver();
            } catch (JposException je) {
                // The count is kept across failed attempts and is recorded only after a later
                // enable succeeds and statistics exist.
                m_iCommErrorCount++;
                throw je;
            }
            // Generate statistics instance
            initializeStatistics();  
            // The counter can only be recorded after initializeStatistics, so it is written here
            // and reset to zero. Two failed enables followed by a success record a count of 2.
            if (m_iCommErrorCount != 0) {
                countData(1012, m_iCommErrorCount);
                m_iCommErrorCount = 0;
            }
            // Set DeviceEnabled property enable
            m_objProperties.setDeviceEnabled(true);
            // Generate an StatusUpdate event when the first time
            fireKeylockEvent();
        } else {
            // Set DeviceEnabled property disable
            m_objProperties.setDeviceEnabled(false);
            // Disable IO Event
            disableHookDriver();
            // Delete statistics instance
            deleteStatistics();
        }
    }

    /**
     * This method executes an interactive HealthCheck.<br>
     * It does nothing in this class.
     * @param objHealth 	Object handling the checking result messages
     * @throws JposException 
     * This exception is thrown if there is no Error processing.<br>
     */    
    protected void doCheckHealthInteractive(BaseCheckHealth objHealth)
    		throws JposException {
    }

    /**
	 * This method opens the device name passed as an argument and makes the device ready to be enabled or used.<br>
	 * It sets and initializes the Properties and the configuration information, and opens the keylock hook driver.<br>
	 * In this method, in the case of failure, the hook driver is closed and serviceClose is called to maintain the consistency of internal data. <br>
	 * @param strLDName A name uniquely identifying each service to be opened on the host during the software installation of the device.<br>
	 * @param objEventCb A specified delegate for firing events back to the applications.<br>
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    public synchronized void open(String strLDName, EventCallbacks objEventCb)
            throws JposException {
        // Send the open request
        serviceOpen(strLDName, objEventCb, 2);

        // Initialize The Properties Object
        m_objProperties.reset();

        // Set CheckHealth Text
        setSupportCheckHealth(4);
        configCheckHealthDialog("Keylock Service", "Keyposition", false, "");
        
        // The configuration must be read before the properties, because PositionCount comes from
        // KeyPositionMap. If any step fails, the hook driver and the service are closed so that
        // open leaves nothing half set up; closeHookDriver does nothing when no driver was
        // created.
        try {
            // Initialize Configure information
            initializeConfig();
            // Initialize Device Properties corresponding to configure information
            initializeProperties();
            
            // Open the Keylock Hook Driver
            openHookDriver();
        } catch (JposException je) {
            closeHookDriver();
            serviceClose();
            throw je;
        }

        // Start OS Event Thread
        startEventThread();

        // Send the open end request
        m_objProperties.setState(2);
    }  

	/**
	 * This method releases the device and its resources, which were established or allocated in the open method,
	 * and then closes the device.<br>
	 * If the device is enabled, it is disabled first.<br>
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    public synchronized void close() throws JposException {
        // Determine if the device is connected
        checkOpen();

        // Disabling first saves and deletes statistics and stops hook events before the event
        // thread and the driver are shut down.
        if (m_objProperties.getDeviceEnabled() == true) {
            setDeviceEnabled(false);
        }

        // Terminates the OS event thread
        stopEventThread();

        // Close the Keylock Hook Driver
        closeHookDriver();

        // Send the close end request
        serviceClose();
    }

	/**
	 * This method obtains exclusive-use rights for the opened device. <br>
	 * This service is shared, so it always throws JposException.
	 * @param nTimeout 	This int value is a specified timeout value in the case of not immediately acquirable.<br>
	 * In millisecond, zero means no time limitation and 
	 * -1 means an unlimited wait.
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    public synchronized void claim(int nTimeout) throws JposException {
        // Determine if the device is connected
        checkOpen();

        // The keylock is shared, so claim always fails once the open check passes; a closed
        // service reports the open check's error instead.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, 0,
                KeylockErrorStringConst.ERROR_STR_SHARE_DEVICE);
    } 
    
	/**
	 * This method releases exclusive-use rights for the device.<br>
	 * This service is shared, so it always throws JposException.
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    public synchronized void release() throws JposException {
        // Determine if the device is connected
        checkOpen();

        // Like claim, release always fails with error 106 after the open check.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, 0,
                KeylockErrorStringConst.ERROR_STR_SHARE_DEVICE);
    }

    // ///////////////////////////////////////////////////////////////////////
    // KeylockService Interface Methods
    // ///////////////////////////////////////////////////////////////////////

    /**
	 * This method returns the position that the system cabinet keylock is set to.<br>
	 * @return int The current value of the key position
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    public int getKeyPosition() throws JposException {
    	// Only an open service is required. After open the value stays -1 until a driver event, or
    	// an override of getDeviceCurrentKeyPosition, sets it.
    	checkOpen();
        return ((KeylockProperties) m_objProperties).getKeyPosition();
    }

	/**
	 * This method returns the type of the keylock device.<br>
	 * @return int The keylock type.
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */	
    public int getCapKeylockType() throws JposException {
    	// Determine if the device is connected
        checkOpen();
        return ((KeylockProperties) m_objProperties).getCapkeylockType();
    }

	/**
	 * This method returns the electronic key code that was last 
	 * detected by the keylock.<br>
	 * @return byte[] Electronic key value
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */	
    public byte[] getElectronicKeyValue() throws JposException {
    	// Determine if the device is open and enabled
        checkOpenEnable();
        // Unlike the other getters, this one also requires the device to be enabled.
        return ((KeylockProperties)m_objProperties).getElectronicKeyValue();
    }

	/**
	 * This method returns the number of different key positions,  
	 * the keylock can be set to.<br>
	 * @return int The number of key positions that the keylock may be set to.<br>  
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    public int getPositionCount() throws JposException {
        // Determine if the device is connected
        checkOpen();
        // Equals the number of KeyPositionMap entries, set in initializeProperties.
        return ((KeylockProperties) m_objProperties).getPositionCount();
    } 

	/**
	 * This  method waits for a change of the key position within the passed "timeout" value.
	 * The method returns once it detects the awaited position.
	 * If the method fails by exceeding the timeout, an exception is thrown.
	 * If passing 0 as position, the method waits for a change to any position other than the current position.<br>
	 * @param nPosition reference position:<br>
	 * 0 - wait for location different from current position<br>
	 * otherwise - a position contained in the key position map<br>  
	 * @param nTimeout timeout value for get key position:<br>
	 * n - timeout value in milliseconds<br>
	 * -1 - no timeout specified<br>  
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */		
    public synchronized void waitForKeylockChange(int nPosition, int nTimeout)
            throws JposException {
    	//Checking that the device is open and the DeviceEnabled property set to true.
        checkOpenEnable();
        //Fails if an invalid position is specified.
        if ((nPosition != 0) && (searchKeypositionMap(nPosition) == -1)) {
            // Position 0 means any change; any other value must appear in KeyPositionMap,
            // otherwise the call fails before waiting.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 1st parameter is illegal.");
        }
        //Fails if an invalid timeout value is specified.
        if ((nTimeout != -1) && (nTimeout < 0)) {
            // Of the negative values, only -1, meaning wait forever, is accepted. A timeout of 0
            // still polls once and sleeps 25 ms before timing out.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        // This method holds the service's monitor while polling, so close, setDeviceEnabled and
        // other synchronized calls block until it returns. keylockDataOccurred is not synchronized
        // and keeps updating KeyPosition meanwhile.
        boolean bComplete = true;
        long lStartTime = System.currentTimeMillis();
        //Save current key position.
        int iNoWaitPosition = ((KeylockProperties)m_objProperties).getKeyPosition();
        // Both values start from the same snapshot. With position 0, the wait ends only when a
        // poll sees a value different from the position at entry, so a key turned away and back
        // between two polls is not detected.
        int iCurrentPosition = ((KeylockProperties)m_objProperties).getKeyPosition();
        Object objLock = new Object();

        //The case of not specifying a key position
        //Wait for a change to a different key position
        //If the passed key position is the same as the value of the current key position property,  Exit the loop anyway.
        //Must always return from one of three points (the three break points)
        while (true) {
            //Get the current key position.iCurrentPosition
            iCurrentPosition = ((KeylockProperties)m_objProperties).getKeyPosition();
            //In the case of not specifying a key position
            if (nPosition == 0) {
                //When exiting with changing a key position.
                if (iNoWaitPosition != iCurrentPosition) {
                    break;
                }
            } else {
                //When exiting with changing a key position for specified key position.
                if (iCurrentPosition == nPosition) {
                    break;
                }
            }
            // wait 25 msec
            synchronized (objLock) {
                try {
                    // Polls every 25 ms. An interrupt is swallowed and does not end the wait, so
                    // with -1 only the awaited position can end the loop.
                    Thread.sleep(25);
                } catch (InterruptedException ie) {
                }
            } 

            //In the case of time out (Exit cycle.)
            if ((System.currentTimeMillis() - lStartTime >= nTimeout)
                    && (nTimeout != -1)) {
                // The timeout is checked only after each sleep, so it is honoured in 25 ms steps;
                // a 100 ms timeout gives about four polls.
                bComplete = false;
                break;
            }
        } 

        if (!bComplete) {
            // Error 112 is thrown only for the timeout exit; the other two exits return normally.
            throw new JposException(JposConst.JPOS_E_TIMEOUT,
                    "Could not complete processing within " + "the given amount of time.");
        }
    } 

    // ///////////////////////////////////////////////////////////////////////
    // KeylockDataListener Interface Methods
    // ///////////////////////////////////////////////////////////////////////

	/**
	 * This method is the event handler for key position data notified by the IO hook driver.<br>
	 * @param objEvent IO hook driver event information
	 */   
    public void keylockDataOccurred(KeylockDataEvent objEvent) {
        // After the first event, a -1 from the driver never overwrites KeyPosition, and an
        // unchanged position fires nothing.
        int iCurrentPosition = objEvent.getCurrentKeyPosition();
        
        // Comparing toward the event of the driver until the first status change
        // occurrence
        // Handle as initial value, regardless of actual key position
        if (m_bFirstStatusEvent) {
            // The first event after an enable is adopted as the starting position whatever its
            // value. This return skips both the StatusUpdate and the statistics count.
            m_bFirstStatusEvent = false;
            ((KeylockProperties) m_objProperties)
                    .setKeyPosition(iCurrentPosition);
            return;
        } 

        //Key position in driver was -1, but don't change JPOS key position
        if ((iCurrentPosition != -1)
                && (iCurrentPosition != ((KeylockProperties) m_objProperties)
                        .getKeyPosition())) {
            ((KeylockProperties) m_objProperties)
                    .setKeyPosition(iCurrentPosition);
            // In the case of a health mode
            if (isHealthMode()) {
                // In health mode, the change goes to the health dialog instead of a StatusUpdate;
                // outside health mode, events fire only while enabled.
                setHealthMessage("Complete", "KeyPosition="
                        + iCurrentPosition, false, 0);
            } else if (((KeylockProperties) m_objProperties).getDeviceEnabled()) {
                // Generate an StatusUpdate event
                fireKeylockEvent();
            }
        }

        // Reached for every event after the first, including -1 and unchanged positions, so the
        // statistics see each driver report rather than only changes.
        countLockPositionChange(iCurrentPosition);
    } 
    
	/**
	 * This method gets the device current key position.<br>
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    protected void getDeviceCurrentKeyPosition()
    		throws JposException {
    }

	/**
	 * This method is abstract. <br>
	 * Initialize the configuration information which is specific to each device.
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    protected abstract void initializeDeviceConfig() throws JposException;
    
	/**
	 * This method is abstract. <br>
	 * Initialize the Device specific properties.<br>
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */
    protected abstract void initializeDeviceProperties() throws JposException;

	/**
	 * This method gets the configuration information from the Entry information, XML, and so on.<br>
	 * This method is implemented as follows.<br>  
	 * 1.Get the configuration file from the Entry information.<br>
	 * 2.If SupportStatistics exists, get a value.<br>
	 * 3.Parse the configuration file and get the device information.<br>
	 * 4.Get the statistics class name and the keylock hook driver name from the XML information.<br>
	 * 5.Get the scan codes and key position maps from the entry information.<br>
	 * 6.If the information in step 5 is illegal, or if it is not written, throw a JposException.<br>
	 * 7.From XML, get the version of the class library (ServiceObject Version), and create the DeviceDescription.<br>
	 * 8.Execute initializeDeviceConfig, which is abstract.<br>
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */ 
    protected void initializeConfig() throws JposException {
        Object objEntry = null;
        String strValue = null;
        String strConfigurationFile = "";

        try {
            // ConfigurationFile is required; a missing or empty entry fails open with error 104.
            strConfigurationFile = m_objEntry
                    .getStringValue("ConfigurationFile");
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        } 

        if (strConfigurationFile.length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.");
        }
        
        try {
            // Optional: if the entry is absent or unreadable, the current value, false by default,
            // is kept.
            m_bSupportStatistics = m_objEntry
                    .getBooleanValue("SupportStatistics");
    	} catch (Exception e) {
    	}

        BaseXMLDeviceInfo objDeviceInfo = null;
        try {
            // The file is parsed before any lookup. Device information is looked up by the
            // physical device name, which must match an entry in the file.
            XMLParser.executeParser(strConfigurationFile);
            m_objXmlParser = new XMLParser();
            m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);
			objDeviceInfo = m_objXmlParser.getDeviceInfo(m_strPhysicalDeviceName);
        } catch (XMLParserException e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        }
        
       	// Get StatisticsInfo
        try {
            m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
            m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");
        } catch (XMLParserException e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        }
        
        // Get KeylockHookDriver Name
        try {
            m_strHookDriverName = m_objXmlParser.getValue("KeylockHookDriver",
                    "KeylockHookDriver");
            m_strHookDriverNameAssem = m_objXmlParser.getValue(
                    "KeylockHookDriver", "KeylockHookDriverAssem");
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        }

        // Get Scancode
        try {
            // The check throws inside the try, so the catch below rewraps it. Every problem with
            // these four entries ends as error 104 with the same message.
            strValue = m_objEntry.getStringValue("ScanCode");
            if ((strValue == null) || (strValue.length() <= 0)) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE,
                        "The information is not described in XML.", null);
            } 
            // The expected form is comma-separated "0x" pairs, for example "0x1C,0x2A", which
            // gives two bytes.
            m_abyScanCode = parseBytes(strValue);
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        }

        // Get KeyPositionMap
        try {
            strValue = m_objEntry.getStringValue("KeyPositionMap");
            if ((strValue == null) || (strValue.length() <= 0)) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE,
                        "The information is not described in XML.", null);
            } 
            // The expected form is comma-separated decimal integers, for example "1,2,3".
            m_aiKeyPositionMap = parseIntegers(strValue);
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        }

        // Get DeviceKeyPosition
        try {
            strValue = m_objEntry.getStringValue("DeviceKeyPosition");
            if ((strValue == null) || (strValue.length() <= 0)) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE,
                        "The information is not described in XML.", null);
            } 
            m_aiDeviceKeyPosition = parseIntegers(strValue);
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        }

        // Get DeviceKeyPositionMap
        try {
            strValue = m_objEntry.getStringValue("DeviceKeyPositionMap");
            if ((strValue == null) || (strValue.length() <= 0)) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE,
                        "The information is not described in XML.", null);
            } 
            m_aiDeviceKeyPositionMap = parseIntegers(strValue);
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", e);
        }

        // Check Data
        if (m_abyScanCode.length != m_aiKeyPositionMap.length) {
            // ScanCode and KeyPositionMap are parallel: the scan code at index i belongs to the
            // position at index i, so their lengths must match.
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", null);
        }

        // Check Data
        if (m_aiDeviceKeyPosition.length != m_aiDeviceKeyPositionMap.length) {
            // DeviceKeyPosition and DeviceKeyPositionMap are parallel in the same way;
            // convertDeviceKeyPosition reads both with one index.
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", null);
        }

        // Get ServiceObjectVersion
        try {
            // Failures here, including a non-numeric ServiceObjectVersion, are reported with error
            // code -1 rather than 104. initializeDeviceConfig runs after this block, so an
            // override sees every value read above.
            m_iDeviceServiceVersion = Integer.parseInt(objDeviceInfo.getValue(
                    "KeylockVersion", "ServiceObjectVersion"));
            // Create DeviceDescription
            strValue = m_objEntry.getStringValue("DeviceDesc");
            createDeviceDescription(strValue, objDeviceInfo.getValue("KeylockVersion", "UpdatedYear"));
        } catch (Exception e) {
            throw new JposException(-1, e.getMessage(), e);
        }

        // Initialize configuration information specific to the device 
        initializeDeviceConfig();
    } 

	/**
	 * This method initializes the Device specific properties.<br>
	 * It sets the CapStatisticsReporting and CapUpdateStatistics properties from the SupportStatistics setting,
	 * sets the number of key positions, and initializes the properties which are specific to each device.<br>
	 * @throws JposException 
	 * This exception is thrown if there is no Error processing.<br>
	 */ 
    protected void initializeProperties() throws JposException {
        // CapStatisticsReportingProperty and CapUpdateStatisticsProperty
        m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
        // Both capabilities follow the single SupportStatistics setting.
        m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);

        ((KeylockProperties) m_objProperties).setPositionCount(
                m_aiKeyPositionMap.length);

        // Initialize Device Specific Properties
        initializeDeviceProperties();        
    } 

    /**
     * This method opens the Keylock Hook Driver.<br>
     * @throws JposException
     * This exception is thrown if there is no Error processing.<br>     
     */
    protected void openHookDriver() throws JposException {
        Object objIOInfo = null;

        KeylockIOControlInfo objKeylockIOControlInfo;
        try {
            // A scan code or position map rejected here is reported as a configuration error, not
            // as a driver error.
            objKeylockIOControlInfo = new KeylockIOControlInfo(m_abyScanCode, m_aiKeyPositionMap);
        } catch (KeylockIOException kioE) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", null);
        }

        // Create Keylock Hook Driver
        try {
            m_objKeylockHook = KeylockHookDriverFactory.createInstance(
                    objKeylockIOControlInfo, m_strHookDriverName, m_strHookDriverNameAssem);
        } catch (KeylockIOException kioE) {
            // Driver error codes are translated by createJposException.
            throw createJposException(kioE);
        }

        if (m_objKeylockHook == null) {
            // A factory that returns no instance fails open like a configuration error. On
            // success, this service is registered as the listener that receives
            // keylockDataOccurred.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", null);
        }

        // Regist Keylock Data Listener
        m_objKeylockHook.addKeylockDataListener(this);
    }
    
    /**
     * This method instantiates the usage statistics Object according to the device class.<br>
     */
    protected void initializeStatistics() {
        // If the property values in the device are not using the statistics  
        if (!(m_objProperties.getCapStatisticsReporting())    
                && !(m_objProperties.getCapUpdateStatistics()) 
                && !m_bSupportStatistics) {     
            // Statistics are skipped only when all three flags are false.
            return;
        }

        // Use the configured port type, or port type 4 if it is not configured
        int iPortType;
        try {
            iPortType = m_objEntry.getIntValue("PortType");
        } catch (Exception e) {
            // A missing or unreadable PortType falls back to 4.
            iPortType = 4;
        }

        // Create data structure
        createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName, "", "", iPortType);
        // Create the statistics instance
        createStatisticsInstance(null);
    }

    /**
     * This method closes the Keylock Hook Driver.<br>
     */
    protected void closeHookDriver() {
        // Only when the hook driver has been created
        if (m_objKeylockHook != null) {
            // Delete Keylock Data Listener
            m_objKeylockHook.removeKeylockDataListener(this); 
            // Delete keylock Hook Driver
            KeylockHookDriverFactory.deleteInstance();
            // The field is cleared after deletion, so a repeated call does nothing.
            m_objKeylockHook = null;
        }
    } 
    
    /**
     * This method deletes the usage statistics Object according to the device class.<br>
     */
    protected void deleteStatistics() {
        // If the property values in the device are not using the statistics
        if (!(m_objProperties.getCapStatisticsReporting()   )
                && !(m_objProperties.getCapUpdateStatistics()) 
                && !m_bSupportStatistics) {         
            // Uses the same condition as initializeStatistics, so statistics are saved and deleted
            // only when they could have been created. Data is saved before the object is deleted.
            return;
        }

        // Save the statistics files
        saveStatisticsData(true);
        // Delete the statistics object
        deleteStatisticsInstance();
    }

    /**
	 * This method writes the status of the HealthCheck.<br>
	 * It does nothing if the service is not in health mode.<br>
	 * Otherwise it sets the message and the text field, and then sets either an error or the completion.<br> 
	 * @param strMessage 	Message from the HealthCheck
	 * @param strTextField 	String produced by the HealthCheck for 
	 	display in the CheckHealth user dialog
	 * @param bError 		Error attribute reported by the execution of the HealthCheck<br>
	 * true - error<br>
	 * false - no errors<br>
	 * @param nErrorCode 	Extended error code associated with the HealthCheck error
	 */	
    protected void setHealthMessage(String strMessage, String strTextField,
            boolean bError, int nErrorCode) {
        // If not in health mode
        if (!isHealthMode()) {
            return;
        }

        m_objHealth.setMessage(strMessage);
        m_objHealth.setTextField(strTextField);
        if (bError) {
            // Errors are reported with code 111 and the caller's extended code.
            m_objHealth.setError(new JposException(JposConst.JPOS_E_FAILURE, nErrorCode, strMessage));
        } else {
            m_objHealth.setComplete();
        }
    } 
    
    /**
     * This method enables a receipt event to IO Hook Driver.<br>
     * @throws JposException
     *  This exception is thrown if there is no Error processing.<br>
     */
    protected void enableHookDriver() throws JposException {
        try {
            // Uses the driver created by openHookDriver, so this must follow a successful open.
            m_objKeylockHook.enableDevice(this);
        } catch (KeylockIOException kioE) {
            // The failure is recorded in the statistics before the driver error is translated and
            // rethrown.
            countData(1012, 1);
            throw createJposException(kioE);
        }
    } 

    /**
     * This method disables a receipt event to IO Hook Driver.<br>
     * @throws JposException
     *  This exception is thrown if there is no Error processing.<br>
     */    
    protected void disableHookDriver() throws JposException {
        try {
            // Driver errors are ignored, so disabling always goes on to save and delete
            // statistics.
            m_objKeylockHook.disableDevice(this);
        } catch (KeylockIOException kioE) {
        }
    }
    
    /**
     * This method generates a StatusUpdate event.<br>
     */
    protected void fireKeylockEvent() {
        Object objSource = getEventSource();
        // The StatusUpdate status is the key position read when the event is queued.
        queueEvent(3, new StatusUpdateEvent(
                objSource, ((KeylockProperties) m_objProperties)
                        .getKeyPosition()));
    }

    /**
     * This method gets the index of the specified PositionValue in the key position map.<br>
     * @param iKeyPositionID key position ID(jpos)
     * @return The index if found; otherwise -1.
     */
    protected int searchKeypositionMap(int iKeyPositionID) {
        
        int iPosition = 0;

        // Search Keyposition Map
        int iLength = m_aiKeyPositionMap.length;
        // Returns the index of the first match, not the mapped value; with duplicate entries,
        // later ones are never found.
        for (int i = 0; i < iLength; i++) {
            if (m_aiKeyPositionMap[i] == iKeyPositionID) {
                iPosition = i;
                return iPosition;
            } 
        }

        // waitForKeylockChange treats this -1 as an invalid position.
        return KeylockServiceConst.KEYPOSITION_NOT_FOUND;
    }

    /**
     * This method separates a XML parameter (String type) by comma delimiter and convert to byte array.<br>
     * Each value must be written as "0x" followed by two hexadecimal digits.<br>
     * @param strValue Target value
     * @return byte array
     * @exception JposException
     * This exception is thrown if there is no Error processing.<br>
     */
    protected byte[] parseBytes(String strValue) throws JposException {
        byte[] abyValue;
        if ((strValue == null) || (strValue.length() == 0)) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "configuration.Value is illegal.");
        }
        // split drops trailing empty strings, so "0x01,0x02," yields two bytes, while a leading or
        // doubled comma gives an empty token that fails the length check.
        String[] astrValue = strValue.split(",");
        abyValue = new byte[astrValue.length];
        boolean bError = false;
        int iLength = astrValue.length;

        for (int i = 0; i < iLength; i++) {
            // Each token must be exactly four characters with a lowercase "0x" prefix; surrounding
            // spaces make it fail.
            if (astrValue[i].length() != 4) {
                bError = true;
                break;
            }
            if (!astrValue[i].startsWith("0x")) {
                bError = true;
                break;
            }
            try {
                // Parsed as an int and narrowed to a byte, so 00 to FF are accepted.
                abyValue[i] = (byte) Integer.parseInt(
                        astrValue[i].substring(2, astrValue[i].length()), 16);
            } catch (Exception e) {
                bError = true;
                break;
            } 
        } 

        if (bError) {
            // One bad token rejects the whole value, so no partial array is returned.
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "configuration.Value is illegal.");
        } 

        return abyValue;
    }

    /**
     * This method separates a XML parameter (String type) by comma delimiter and convert to integer array.
     * @param strValue Target value
     * @return integer array
     * @exception JposException
     * This exception is thrown if there is no Error processing.<br>
     */
    protected int[] parseIntegers(String strValue) throws JposException {
        int[] aiValue;
        if ((strValue == null) || (strValue.length() == 0)) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "configuration.Value is illegal.");
        } 

        String[] astrValue = strValue.split(",");
        aiValue = new int[astrValue.length];
        boolean bError = false;
        int iLength = astrValue.length;

        for (int i = 0; i < iLength; i++) {
            try {
                // Tokens are not trimmed, so "1, 2" fails; a trailing comma is ignored by split.
                aiValue[i] = Integer.parseInt(astrValue[i]);
            } catch (Exception e) {
                bError = true;
                break;
            } 
        }

        if (bError) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    "configuration.Value is illegal.");
        } 

        return aiValue;
    }

	/**
	 * This method converts internal Key Position ID to JPOS Key Position.<br>
	 * @param iInternalID Key position ID
	 * @return Key position ID(JPOS), or -1 if not found
	 */
    protected int convertDeviceKeyPosition(
    		int iInternalID) {
        // Search Keyposition Map
        int iPosition = -1;
        int iLength = m_aiDeviceKeyPosition.length;
        // Matches against DeviceKeyPosition and returns the value at the same index of
        // DeviceKeyPositionMap. With positions "0,1" and map "2,3", internal ID 1 gives 3; the
        // first match wins.
        for (int i = 0; i < iLength; i++) {
            if (m_aiDeviceKeyPosition[i] == iInternalID) {
                iPosition = m_aiDeviceKeyPositionMap[i];
                break;
            } 
        }

        return iPosition;
    }
    
	/**
	 * This method converts KeylockIOException to JposException.<br>
	 * @param objException KeylockIOException
	 * @return JposException
	 */
    protected JposException createJposException(KeylockIOException objException) {
        int iJposException;
        int iExtJposException;
        String strMessage;

        iExtJposException = 0;

        // Map the hook driver error code to a JavaPOS error code and extended error code
        switch (objException.getErrorCode()) {
        // Codes 3 and 4 map to the same result, code 6 replaces the driver message with a fixed
        // text, and unknown codes become error 111 with extended code 0. The driver exception is
        // always kept as the cause.
        case KeylockIOConst.ERROR_KEYLOCK_OPEN_DEVICE:
            iJposException = JposConst.JPOS_E_FAILURE;
            iExtJposException = ThermalKeylockConst.UPOS_ELOCK_KBHOOKSTART;
            strMessage = objException.getMessage();
            break;
        case KeylockIOConst.ERROR_KEYLOCK_CLOSE_DEVICE:
            iJposException = JposConst.JPOS_E_FAILURE;
            iExtJposException = ThermalKeylockConst.UPOS_ELOCK_KBHOOKSTOP;
            strMessage = objException.getMessage();
            break;
        case KeylockIOConst.ERROR_KEYLOCK_ENABLE_DEVICE:
            iJposException = JposConst.JPOS_E_FAILURE;
            iExtJposException = ThermalKeylockConst.UPOS_ELOCK_FAILURE;
            strMessage = objException.getMessage();
            break;
        case KeylockIOConst.ERROR_KEYLOCK_DISABLE_DEVICE:
            iJposException = JposConst.JPOS_E_FAILURE;
            iExtJposException = ThermalKeylockConst.UPOS_ELOCK_FAILURE;
            strMessage = objException.getMessage();
            break;
        case KeylockIOConst.ERROR_KEYPOSITION_ALREADY_WAS_SET:
            iJposException = 0;
            iExtJposException = 0;
            strMessage = objException.getMessage();
            break;
        case KeylockIOConst.ERROR_KEYLOCK_BADPARAM:
            strMessage = "Parameter is illegal.";
            iJposException = JposConst.JPOS_E_FAILURE;
            iExtJposException = ErrorExtendedConst.THERMAL_EX_INVALID_VALUE;
            break;
        case KeylockIOConst.ERROR_KEYLOCK_OPEN:
            iJposException = JposConst.JPOS_E_ILLEGAL;
            iExtJposException = ThermalKeylockConst.UPOS_ELOCK_KBHOOKOPEN;
            strMessage = objException.getMessage();
            break;
        default:
            iJposException = JposConst.JPOS_E_FAILURE;
            iExtJposException = 0;
            strMessage = objException.getMessage();
        } 
        return new JposException(iJposException, iExtJposException, strMessage,
                objException);
    }

    /**
     * This method add the key position change count to the statistics.<br>
     * @param iPostion Key position
     */
    protected void countLockPositionChange(int iPostion) {
        // In the case of an uninitialized device
        if (m_objStatistics == null) {
            // Counting is skipped while no statistics object exists, for example when statistics
            // are not configured.
            return;
        } 
        m_objStatistics.countLockPositionChange(m_strCategoryName, iPostion);
    }
}
