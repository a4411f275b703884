/*
 * Writes to the printer and electronic journal and follows each job by a numeric ID that is
 * encoded into the response request. The analyzer calls notifyID with the printed ID and
 * notifyStateResponse with printer state. Both move the printed or error ID under m_objLockPrinted
 * and notify waitEndOfPrint, and printed IDs are relayed to an optional second listener.
 * Asynchronous output returns without waiting; waitPrinted waits afterwards, and getError builds
 * the JposException for a wait that did not end in a print.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import jpos.JposException;

public class OutputToPrinterForProcessID_EJ extends CommonOutputToPrinterAndEJ implements BaseOutputToPrinterForID_EJ,
        BaseOutputResponse {

  protected BaseOutputResponse m_OutputResponse = null;
  /**
   * Non-null only during a wait with station indexes, which lets notifyStateResponse run its
   * second error check for that waiter alone.
   */
  protected int[] m_aiCheckErrorStationIndex = null;
  /**
   * Set by the two synchronized output methods just before they delegate, so the plain
   * waitEndOfPrint can see which kind of call is running.
   */
  boolean m_bAsyncOutput = false;

  public BaseOutputResponse getOutputResponse() {
    return m_OutputResponse;
  }

  public void open(BasePortControl p_Control, BaseAccessToService p_Derived,
          BasePrinterResponseAnalyzer p_ResponseAnalyzer) {
    super.open(p_Control, p_Derived);
    // Any non-null analyzer replaces the current one and is pointed back at this object.
    if (p_ResponseAnalyzer != null) {
      m_ResponseAnalyzer = p_ResponseAnalyzer;
      m_ResponseAnalyzer.setOutputResponse(this);
    }
  }

  public void close() {
    if (m_ResponseAnalyzer != null) {
      m_ResponseAnalyzer.setOutputResponse(null);
      m_ResponseAnalyzer = null;
    }
    super.close();
  }

  public synchronized void asyncOutputToPrinter(OutputDataStruct p_Output) throws JposException {
    m_bAsyncOutput = true;
    super.outputToPrinter(p_Output);
  }

  public synchronized void outputToPrinter(OutputDataStruct p_Output) throws JposException {
    m_bAsyncOutput = false;
    super.outputToPrinter(p_Output);
  }

  public void setOutputResponse(BaseOutputResponse p_Response) {
    m_OutputResponse = p_Response;
  }

  protected byte[] getResponseCommand(int p_iResponseID) {
    byte[] DLEeotcmd = { 29, 40, 72, 6, 0, 48, 48, 32, 32, 32, 32 };
    // Encode the response ID as four base-95 digits on top of the space character
    int iTemp = 1;
    iTemp = p_iResponseID;
    // For ID 9500: 9500 % 95 = 0 leaves the last byte at 32, 9500 / 95 = 100 gives 100 % 95 = 5 so
    // the next byte becomes 37, then 1 makes the third byte 33.
    for (int i = 0; i < 4; i++) {
      if (iTemp != 0) {
        DLEeotcmd[10 - i] += (iTemp % 95);
      }
      iTemp /= 95;
    }
    return DLEeotcmd;
  }

  public boolean waitPrinted(int[] p_aiCheckErrorStationIndex, int p_iResponseID, long p_lTimeoutTime) {
    return waitEndOfPrint(p_aiCheckErrorStationIndex, p_iResponseID, p_lTimeoutTime);
  }

  public JposException getError(int[] p_aiCheckErrorStationIndex) {
    JposException Exception = null;
    try {
      checkError(p_aiCheckErrorStationIndex);
    } catch (JposException e) {
      Exception = e;
    }
    if (Exception == null) {
      // If checkError raised nothing, the code depends on whether the last power-on matches the
      // current transmit ID: a match gives 5009, otherwise 1007 with its message.
      if (m_iLastPowerONID == m_iTransmitID) {
        Exception = m_UPOSExceptionCreator.createJposException(111, 5009, "", null);
      } else {
        Exception = m_UPOSExceptionCreator.createJposException(111,
                1007, "It could not complete output within the specified period.", null);
      }
    }
    return Exception;
  }

  protected boolean waitEndOfPrint(int p_iResponseID, long p_lTimeoutTime) {
    // Async output must not block the caller, so it counts as done here.
    if (m_bAsyncOutput == true) {
      return true;
    }
    return waitEndOfPrint(m_aiStationIndex, p_iResponseID, p_lTimeoutTime);
  }

  protected boolean waitEndOfPrint(int[] p_aiCheckErrorStationIndex, int p_iResponseID, long p_lTimeoutTime) {
    long RemindTime = p_lTimeoutTime;
    long IntialTime = System.currentTimeMillis();
    synchronized (m_objLockPrinted) {
      m_aiCheckErrorStationIndex = p_aiCheckErrorStationIndex;
      while (true) {
        if ((m_iLastPrintedID >= p_iResponseID) || (m_iLastErrorID >= p_iResponseID)) {
          break;
        }
        try {
          // With no time left the wait is skipped, so the loop re-checks the IDs and then exits.
          if (RemindTime > 0L) {
            m_objLockPrinted.wait(RemindTime);
          }
        } catch (InterruptedException e) {
        }
        RemindTime = p_lTimeoutTime - (System.currentTimeMillis() - IntialTime);
        if (RemindTime <= 0L) {
          break;
        }
      }
      // Cleared on every exit path of the loop, so later state reports skip the waiter's check.
      m_aiCheckErrorStationIndex = null;
      if (m_iLastPrintedID >= p_iResponseID) {
        return true;
      }
    }
    return false;
  }

  public void notifyID(int p_iPrintedID) {
    synchronized (m_objLockPrinted) {
      m_iLastPrintedID = p_iPrintedID;
      m_objLockPrinted.notify();
    }
    // Called outside the lock, so the relayed listener cannot hold up other threads waiting on
    // m_objLockPrinted.
    if (m_OutputResponse != null) {
      m_OutputResponse.notifyID(p_iPrintedID);
    }
  }

  public void notifyStateResponse(int p_iStateResponse) {
    synchronized (m_objLockPrinted) {
      synchronized (m_objLockTransmitted) {
        int LastErrorID = m_iLastErrorID;
        if (p_iStateResponse == 1) {
          m_iLastErrorID = m_iTransmitID;
          m_iLastPowerONID = m_iTransmitID;
          m_objLockTransmitted.notify();
          m_objLockPrinted.notify();
        } else {
          // Checks the current stations only if no error is yet recorded up to the last
          // transmitted ID; a failure wakes only the transmit waiter.
          if (LastErrorID < m_iLastTransmitID) {
            try {
              if (m_aiStationIndex != null) {
                checkError(m_aiStationIndex);
              }
            } catch (JposException e) {
              m_iLastErrorID = m_iLastTransmitID;
              m_objLockTransmitted.notify();
            }
          }
          if (m_aiCheckErrorStationIndex == null) {
            return;
          }
          if (LastErrorID < m_iTransmitID) {
            try {
              checkError(m_aiCheckErrorStationIndex);
            } catch (JposException e) {
              // The error ID moves only upward.
              if (m_iLastErrorID < m_iTransmitID) {
                m_iLastErrorID = m_iTransmitID;
              }
              m_objLockPrinted.notify();
            }
          }
        }
      }
    }
  }

}
