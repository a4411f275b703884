package com.valvanix.upos.msr.io;

import com.valvanix.uposcommon.hook.AbstractKeyboardHookDriver;
import com.valvanix.uposcommon.hook.HookDataReadThread;

import java.util.Arrays;

/**
 * Using Hook dll. 
 *
 */
public abstract class AbstractMSRHookDriver extends AbstractKeyboardHookDriver implements BaseMSRHookDriver {

    /** The "read information" buffer is held.*/
    protected String                m_strMSRData = null;

    /** main control Information.*/
    protected MSRIOControlInfo      m_objMSRIOControlInfo = null;

    /** thread object.*/
    protected HookDataReadThread    m_objMSRThread = null;

    /** Eventlistener.*/
    protected static CardDataListener m_objEventListener = null;

    /** Open flag. This value is true if the process is open normally. */
    protected boolean   m_bOpenFlag            = false;

    /** Enable the process flag.
        This value is true if the process is enable normally. */
    protected boolean   m_bEnableFlag          = false;

    /** The flag states whether operating system is Windows or not. */
    protected boolean   m_bWindows             = false;



    /**
     * Reads the hooked card data and notifies the listener.
     */
    public void readData() {

        //"Read information" is obtained
        m_strMSRData = getMSRData();

        // Data read while no listener is set or while the device is disabled is dropped and
        // overwritten by the next read.
        if (m_strMSRData != null) {
            //If there is event listener, The event is occurred.
            if (m_objEventListener != null && m_bEnableFlag) {
                CardDataEvent objCardDataEvent = createCardDataEvent();
                m_objEventListener.cardDataOccurred(objCardDataEvent);
            }
        } else {
            // On systems other than Windows an empty read sleeps 25 ms so repeated reads do not
            // spin. On Windows it returns at once.
            if (m_bWindows == false) {
                try {
                    //Idle time is provided.
                    Thread.sleep(25);
                } catch (Exception e) {
                }
            }
        }

    }


    /**
     * The communication settings are made it.
     * This is called from the MainClass if the 'probeDevice' process was
     * normal in it.
     *
     * @param	objDeviceControlInfo 	MSRIOControlInfo
     * @exception MSRIOException Has not finished Probe.
     *                               Communication is done already.
     */
    public void setMSRIOControlInfo(MSRIOControlInfo objDeviceControlInfo)
            throws MSRIOException {

        // Control information cannot be replaced while the hook is open; close it first.
        if (m_bOpenFlag == true) {
            throw new MSRIOException(MSRIOConst.ERROR_MSR_ILLEGAL,
                                      0,
                                      "Hook Driver is already open");
        }

        m_objMSRIOControlInfo = objDeviceControlInfo;

    }


    /**
     * The card read event listener is registered.
     * Overwrite the existing listener.
     *
     * @param objListener CardDataListener
     */
    public void addCardDataListener(CardDataListener objListener) {

        // The listener field is static, so this replaces the listener for every driver instance,
        // not only this one.
        m_objEventListener = objListener;

    }


    /**
     * The card read event listener is unregistered.
     */
    public void removeCardDataListener() {

        m_objEventListener = null;

    }


    /**
     * The device is opened.
     *
     * @exception MSRIOException Has not set Control Information.
     *                           An incompatible device exists.
     */
    public void openDevice()
            throws MSRIOException {

        //The operating system name is acquired and A flag judges it
        //whether Windows or not
        if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS")
        		!= -1) {
            // This flag is only ever set to true, never cleared.
            m_bWindows = true;
        }

        if (m_objMSRIOControlInfo == null) {
            throw new MSRIOException(MSRIOConst.ERROR_MSR_OPEN_DEVICE,
                                      0,
                                      "Information is not set");
        }

        if (m_bOpenFlag == true) {
            throw new MSRIOException(MSRIOConst.ERROR_MSR_OPEN_DEVICE,
                                      0,
                                      "Hook Driver is already open");
        }

        // Only a result of 0 marks the device open. Every other code throws and leaves the open
        // flag false.
        int iResult = startHook(0, m_objMSRIOControlInfo.createMSRSentinelStruct());

        switch (iResult) {
        case -40:
            throw new MSRIOException(MSRIOConst.ERROR_MSR_OPEN_DEVICE,
                                      iResult,
                                      "Start Hook Failed");
        case -3:
            throw new MSRIOException(MSRIOConst.ERROR_MSR_OPEN_DEVICE,
                                      iResult,
                                      "MSR already in use");
        case -1:
            throw new MSRIOException(MSRIOConst.ERROR_MSR_OPEN_DEVICE,
                                      iResult,
                                      "Start Hook Failed");
        case 0:
            // An existing reader thread is kept rather than started a second time.
            if (m_objMSRThread == null) {
                m_objMSRThread = new HookDataReadThread();
                m_objMSRThread.setNativeAccess(this);
                // A timeout of -1 leaves the thread's own stop timeout in place.
                if(m_objMSRIOControlInfo.getThreadStopTimeout() != -1){
                    m_objMSRThread.setStopTimeout(m_objMSRIOControlInfo.getThreadStopTimeout());
                }
                m_objMSRThread.start();
            }
            m_bOpenFlag = true;
            break;
        default:
            throw new MSRIOException(MSRIOConst.ERROR_MSR_OPEN_DEVICE,
                                      iResult,
                                      "Start Hook Failed");
        }

    }


    /**
     * The device is closed.
     *
     * @exception MSRIOException Has not set the Control Informaiton.
     *                           It does not open it after it sets it.
     */
    public void closeDevice()
            throws MSRIOException {

        if (m_objMSRIOControlInfo == null) {
            throw new MSRIOException(MSRIOConst.ERROR_MSR_CLOSE_DEVICE,
                                      0,
                                      "Information is not set");
        }

        if (m_bOpenFlag == false) {
            throw new MSRIOException(MSRIOConst.ERROR_MSR_CLOSE_DEVICE,
                                     0,
                                     "Hook driver is not open");
        }

        // The open flag is cleared before the hook is stopped, so the driver counts as closed even
        // if stopHook then reports an error.
        m_bOpenFlag = false;
        m_bEnableFlag = false;

        stopThread(0);

        int iResult = stopHook(0);

        switch (iResult) {
        case -50:
            throw new MSRIOException(MSRIOConst.ERROR_MSR_CLOSE_DEVICE,
                                      iResult,
                                      "Stop Hook Failed");
        case -13:
            throw new MSRIOException(MSRIOConst.ERROR_MSR_CLOSE_DEVICE,
                                      iResult,
                                      "Stop Hook Failed");
        case 0:
            // The reader thread is stopped and released only when stopHook returns 0.
            if (m_objMSRThread != null) {
                m_objMSRThread.stopThread();
                m_objMSRThread = null;
            }
            break;
        default:
            throw new MSRIOException(MSRIOConst.ERROR_MSR_CLOSE_DEVICE,
                                      iResult,
                                      "Stop Hook Failed");
        }

    }


    /**
     * After an 'open' method,Setting method of an 'enable' a device. 
     *
     * @exception MSRIOException It does not open it after it sets it.
     */
    public void enableDevice()
            throws MSRIOException {

        if (m_bOpenFlag == false) {
            throw new MSRIOException(MSRIOConst.ERROR_MSR_ENABLE_DEVICE,
                                     0,
                                     "Hook driver is not open");
        }

        // Enabling only gates event delivery in readData. The hook keeps capturing data while the
        // device is disabled.
        m_bEnableFlag = true;

    }


    /**
     * After an 'open' method,Setting method of an 'disable' a device. 
     *
     * @exception MSRIOException It does not open it after it sets it.
     */
    public void disableDevice()
            throws MSRIOException {

        if (m_bOpenFlag == false) {
            throw new MSRIOException(MSRIOConst.ERROR_MSR_DISABLE_DEVICE,
                                     0,
                                     "Hook driver is not open");
        }

        m_bEnableFlag = false;

    }


    /**
     * Event instance is developed based on "reading information".
     *
     * @return Event instance
     */
    protected CardDataEvent createCardDataEvent() {

        int i = 0;

        //it is copied to the temporary variable
        String strWorkData                      = m_strMSRData;

        char achHeader[]                      = m_objMSRIOControlInfo.getHeaderSentinelArray();
        char achFooter[]                      = m_objMSRIOControlInfo.getFooterSentinelArray();
        String astrTrackData[]                  = new String[MSRIOConst.TRACK_LENGTH];
        int    aiTrackStatus[]                 = new int[MSRIOConst.TRACK_LENGTH];   

        // Every slot starts empty and unprocessed, so each track is either filled below or
        // reported with an empty string.
        Arrays.fill(astrTrackData, "");
        Arrays.fill(aiTrackStatus, MSRIOConst.TRACK_UNPROCESSING);

        int iHeaderIndex                        = 0;
        int iFooterIndex                        = 0;
        int iLastIndex                          = strWorkData.length() - 1;
        int iSentinelCondition                  = 0;

        // Tracks are taken in order. Each processed track cuts everything up to its footer from
        // strWorkData, so later tracks search only what follows.
        for (i = 0; i < MSRIOConst.TRACK_LENGTH; i++) {
            //If the track has no header and no footer, or nothing is left to read
            if (achHeader[i] == MSRIOConst.NO_SENTINEL &&
                 achFooter[i] == MSRIOConst.NO_SENTINEL
                 || strWorkData.length() == 0) {
                // A track with no sentinels configured, or any track reached after the data is
                // used up, is reported as success with empty data.
                aiTrackStatus[i] = MSRIOConst.TRACK_STATUS_SUCCESS;
            } else {
                //SentinelIndex acquires it.
                iHeaderIndex = strWorkData.indexOf(achHeader[i]);
                
                char cFooter;
                // For tracks 3 and 4 (index 2 and up) with the JIS type 2 setting, a space end
                // sentinel is replaced by the general footer before the search.
                if(m_objMSRIOControlInfo.getCapJIS2() && i >= 2 && achFooter[i] == MSRIOConst.JIS2_REST_TRACK3_END_SENTINEL){
                	cFooter = m_objMSRIOControlInfo.getGeneralFooter();
                }else{
                	cFooter = achFooter[i];
                }
                iFooterIndex = strWorkData.indexOf(cFooter);

                //For MSRIOConst.SUPPORT_SHIFT_IN_OUT
                if (MSRIOConst.SUPPORT_SHIFT_IN_OUT
                    && iHeaderIndex == MSRIOConst.NOT_FOUND) {
                    // The header is missing but the footer is present. If a later track using the
                    // same footer has its header in the data, the footer belongs to that track.
                    // This track is then marked success with empty data, and continue leaves
                    // strWorkData uncut.
                    if (iFooterIndex != MSRIOConst.NOT_FOUND
                    		&& i != MSRIOConst.TRACK_LENGTH - 1) {
                        int iStartIndex = i;
                        int iCheckHeaderFlag = 0;

                        //Header check of the following tracks sharing this footer
                        for (iStartIndex = i + 1;
                             iStartIndex < 4 && achFooter[iStartIndex] == cFooter;
                             iStartIndex++) {
                            if (strWorkData.indexOf(achHeader[iStartIndex])
                                    != MSRIOConst.NOT_FOUND) {
                                iCheckHeaderFlag = 1;
                                break;
                            }
                        }
                        if (iCheckHeaderFlag == 1) {
                            aiTrackStatus[i]
                                    = MSRIOConst.TRACK_STATUS_SUCCESS;
                            continue;
                        }
                    }
                }

                iSentinelCondition = getSentinelCondition(iHeaderIndex, iFooterIndex);

                switch (iSentinelCondition) {
                case MSRIOConst.SENTINEL_CONDITION_SUCCESS:
                    try {
                        // getSentinelCondition ensures the footer follows the header here. For
                        // example, a header at 0 and footer at 4 give characters 1 to 3. If
                        // substring throws, the track keeps TRACK_UNPROCESSING.
                        astrTrackData[i]
                                = strWorkData.substring(
                                        iHeaderIndex + 1, iFooterIndex);
                        aiTrackStatus[i] = MSRIOConst.TRACK_STATUS_SUCCESS;
                    } catch (StringIndexOutOfBoundsException siobe) {
                    }
                    break;
                case MSRIOConst.SENTINEL_CONDITION_START_ERROR:
                    aiTrackStatus[i] = MSRIOConst.ERROR_TRACK_START_SENTINEL;
                    break;
                case MSRIOConst.SENTINEL_CONDITION_END_ERROR:
                    aiTrackStatus[i] = MSRIOConst.ERROR_TRACK_END_SENTINEL;
                    break;
                // Neither sentinel was found, so the track counts as absent: success with empty
                // data.
                default:
                    aiTrackStatus[i] = MSRIOConst.TRACK_STATUS_SUCCESS;
                    break;
                }

                //I cut the read information.
                if (iFooterIndex < iLastIndex) {
                    strWorkData = strWorkData.substring(iFooterIndex + 1);
                } else {
                    strWorkData = "";
                }

                iLastIndex = strWorkData.length() - 1;
            }
        }

        //The necessary information is provided for the event construction.
        //I generate it.
        CardDataEvent objCardDataEvent = new CardDataEvent(
                astrTrackData, aiTrackStatus,
                MSRIOConst.CARD_READ_SUCCESS);

        // The device status is always CARD_READ_SUCCESS; problems with single tracks appear only
        // in the status array.
        return objCardDataEvent;

    }


    /**
     * The positions of the header and the footer are examined.
     * @param iFirstIndex header index
     * @param iSecondIndex footer index
     * @return Result of sentinel condition between header and footer.
     */
    protected int getSentinelCondition(int iFirstIndex, int iSecondIndex) {

        int iResult = MSRIOConst.SENTINEL_CONDITION_SUCCESS;

        if (iFirstIndex != MSRIOConst.NOT_FOUND
             && iSecondIndex != MSRIOConst.NOT_FOUND) {

            // A footer at or before the header is reported as a start-sentinel error, the same as
            // a missing header.
            if (iSecondIndex <= iFirstIndex) {
                iResult = MSRIOConst.SENTINEL_CONDITION_START_ERROR;
            }
        } else if (iFirstIndex == MSRIOConst.NOT_FOUND
                   && iSecondIndex != MSRIOConst.NOT_FOUND) {
            iResult = MSRIOConst.SENTINEL_CONDITION_START_ERROR;
        } else if (iFirstIndex != MSRIOConst.NOT_FOUND
                   && iSecondIndex == MSRIOConst.NOT_FOUND) {
            iResult = MSRIOConst.SENTINEL_CONDITION_END_ERROR;
        } else {
            // Both sentinels missing gives NOT_FOUND, which createCardDataEvent treats as an
            // absent track, not an error.
            iResult = MSRIOConst.SENTINEL_CONDITION_NOT_FOUND;
        }

        return iResult;
    }

}
