/*
 * Sends printer output through the common output path and waits for a print-completion report from
 * a response analyzer. open registers this object with the analyzer, which then calls notifyID and
 * notifyStateResponse. Those calls update the last printed and error IDs under m_objLockPrinted
 * and wake waitEndOfPrint, which returns once either ID reaches the requested one or the time runs
 * out.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import jpos.JposException;

public class OutputToPrinterForGSR extends CommonOutputToPrinter implements BaseOutputResponse {

  public void open(BasePortControl p_Control, BaseAccessToService p_Derived,
          BasePrinterResponseAnalyzer p_ResponseAnalyzer) {
    super.open(p_Control, p_Derived);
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

  /**
   * The same command is returned for every ID, because the ID is not encoded in it.
   */
  protected byte[] getResponseCommand(int p_iResponseID) {
    byte[] DLEeotcmd = { 29, 114, 1 };
    return DLEeotcmd;
  }

  /**
   * Returns true only once printing reaches the ID; an error reaching it first, or the timeout,
   * gives false. A zero or negative p_lTimeoutTime does not wait.
   */
  protected boolean waitEndOfPrint(int p_iResponseID, long p_lTimeoutTime) {
    long RemindTime = p_lTimeoutTime;
    long IntialTime = System.currentTimeMillis();
    synchronized (m_objLockPrinted) {
      while (true) {
        if ((m_iLastPrintedID >= p_iResponseID) || (m_iLastErrorID >= p_iResponseID) || (RemindTime <= 0L)) {
          break;
        }
        try {
          m_objLockPrinted.wait(RemindTime);
        } catch (InterruptedException e) {
        }
        // Remaining time is measured from the start, so a wake-up meant for another ID does not
        // extend the total wait: with a 3000 ms timeout, a wake-up after 1200 ms leaves at most
        // 1800 ms.
        RemindTime = p_lTimeoutTime - (System.currentTimeMillis() - IntialTime);
        if (RemindTime <= 0L) {
          break;
        }
      }
      if (m_iLastPrintedID >= p_iResponseID) {
        return true;
      }
    }
    return false;
  }

  public void notifyID(int p_iPrintedID) {
    synchronized (m_objLockPrinted) {
      // The argument is not used; any printed report marks everything transmitted so far as
      // printed.
      m_iLastPrintedID = m_iLastTransmitID;
      m_objLockPrinted.notify();
    }
  }

  public void notifyStateResponse(int p_iStateResponse) {
    synchronized (m_objLockPrinted) {
      // Locks are taken printed first, then transmitted; other code that holds both must use this
      // order to avoid deadlock.
      synchronized (m_objLockTransmitted) {
        if (p_iStateResponse == 1) {
          m_iLastErrorID = m_iLastTransmitID;
          m_iLastPowerONID = m_iLastTransmitID;
          m_objLockTransmitted.notify();
          m_objLockPrinted.notify();
        } else {
          try {
            if (m_aiStationIndex != null) {
              checkError(m_aiStationIndex);
            }
          } catch (JposException e) {
            m_iLastErrorID = m_iLastTransmitID;
            m_objLockTransmitted.notify();
            m_objLockPrinted.notify();
          }
        }
      }
    }
  }

}
