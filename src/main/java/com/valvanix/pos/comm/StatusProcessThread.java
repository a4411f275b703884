package com.valvanix.pos.comm;

/**
 * Status processing thread.
 * <br>
 * <br>
 * This class executes thread processing to return the status held by the port.
 * 
 *
 * @see PortProcessThread
 */
public class StatusProcessThread 
extends PortProcessThread
{
  // Current power status
  protected int m_iCurrentPowerStatus = CommControlConst.PORT_POWER_UNKNOWN;
  

  /**
   * Initializes the object.
   */
  protected void initializeThread() {
    // Sets the interval
    m_iThreadInterval = m_objPortInitStruct.getStatusThreadInterval();
  }

  /**
   * Executes thread processing to return the status held by the port.
   */
  protected void threadProcess() {
    // A failed check other than the recognized reply mismatch leaves the status at 0.
    int iPowerStatus = 0;
    int iPortStatus = 0;

    try {
      // Power event
      iPowerStatus = m_objBasePortIO.checkPowerStatus();

    } catch (CommControlException e) {
      // The match is on the exact message text, so this mapping depends on that text staying
      // unchanged where it is thrown.
      if(e.getErrorCode() == CommControlConst.PORT_ERROR_ILLEGAL 
          && e.getMessage().equals("Enpc response was incorrect.")){
        //Identify as power OFF because response data is mismatch on the processing of ENPC response.
        iPowerStatus = CommControlConst.PORT_POWER_POWEROFF;
      }
    }
    
    // If previous status and current status are different,
    // notify the event and reset the previous status.
    if (m_iCurrentPowerStatus != iPowerStatus) {
      // m_iCurrentPowerStatus starts at -1, so the first pass fires an event for any non-negative
      // status.
      fireEventsForCallback(CommControlConst.PORT_EVENT_TYPE_POWER, 
            new CommPowerEvent(iPowerStatus, m_objBasePortControl));
      m_iCurrentPowerStatus = iPowerStatus;
    }
    
    // While the power is off, retry reconnecting until it succeeds
    // or the thread is stopped or suspended.
    if(m_iCurrentPowerStatus == CommControlConst.PORT_POWER_POWEROFF){
      // Reconnect is retried every 50 ms. A stop or suspend request ends the loop without
      // reconnecting, and the next pass checks power again.
      while (m_bStopThread == false && m_bSuspend == false) {
        try {
          m_objBasePortIO.portReconnect();
          break;
        } catch (CommControlException e){
          try {
            this.sleep(50L);
          } catch (InterruptedException ie) {
            // Do nothing.
          }
        } 
      }
    }
    
    // An exception counts as no event, so nothing is fired.
    try {
      // Port event
      iPortStatus = m_objBasePortIO.checkPortStatus();
    } catch (CommControlException ceEx) {
      // If event check resulted in an exception, regard that status as 0
      // by ignoring since it is impossible to deal with the error.
    }
    
    // If any event occurred, notify events for callback.
    if (iPortStatus != 0) {
      fireEventsForCallback(CommControlConst.PORT_EVENT_TYPE_PORT, 
                            new CommPortEvent(iPortStatus, 
                                              m_objBasePortControl));
    }
  }
}
