package com.valvanix.upos.msr.io;

/**
 * An event is a class with the instance possessing the information
 * of the card read in KeyboardHook mode.
 *
 */
public class CardDataEvent {

    /** Holds track data of tracks 1 to 4. */
    private String m_astrTrackData[]  = null;

    /** Holds track status of tracks 1 to 4. */
    private int    m_aiTrackStatus[]  = null;

    /** A device status is held. */
    private int    m_iDeviceStatus    = 0;


    /**
     * Creates the class for the constructor. 
     *
     * @param	astrTrackData	    A track data is stored;
     *                                  and TRACK_LENGTH long(4 tracks).
     * @param aiTrackStatus         Setting value where track status is held.
     * @param iDeviceStatus         Setting value where device status is held.
     */
    public CardDataEvent(String[] astrTrackData, int[] aiTrackStatus,
                         int iDeviceStatus) {
        // The arrays are kept by reference, and index 0 is track 1. The driver passes arrays of
        // TRACK_LENGTH (4) entries.
        m_astrTrackData    = astrTrackData;
        m_aiTrackStatus    = aiTrackStatus;
        m_iDeviceStatus    = iDeviceStatus;
    }


    /**
     * Track data of tracks 1 to 4 is returned.
     *
     * @return Track data array
     */
    public String[] getData() {
        // Returns the held array itself, so a change made by one listener is seen by everyone
        // holding this event.
        return m_astrTrackData;
    }


    /**
     * A track status array is returned.
     *
     * @return Track status array
     */
    public int[] getTrackStatus() {
        // Holds values from MSRIOConst: 0 for success, -1 for unprocessed, 1 and 2 for sentinel
        // errors.
        return m_aiTrackStatus;
    }


    /**
     * A device status is returned.
     *
     * @return  A device status
     */
    public int getDeviceStatus() {
        return m_iDeviceStatus;
    }
}
