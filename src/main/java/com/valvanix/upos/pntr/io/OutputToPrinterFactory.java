/*
 * Keeps one shared printer-output object for each port control and counts how many callers hold
 * it. createInstance looks the port up in a static map. On a miss it builds the named class by
 * reflection, wraps it in a struct with a count of one and stores it. On a hit it raises the
 * count, but only if the requested class name matches the stored object's class. deleteInstance
 * lowers the count and, once it reaches zero, closes the object and drops the entry, so each
 * successful create needs one matching delete.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import java.util.HashMap;

public class OutputToPrinterFactory {

  /**
   * Maps each BasePortControl to its OutputToPrinterStruct; an entry is removed as soon as its
   * open count reaches zero, so stored counts stay above zero.
   */
  private static HashMap g_MapTable = new HashMap(0);

  private OutputToPrinterFactory() {
  }

  private OutputToPrinterStruct getOutputStruct() {
    return new OutputToPrinterStruct(this);
  }

  public static BaseOutputToPrinter createInstance(BasePortControl p_Control, String p_sClassName, String p_sRef) {
    OutputToPrinterStruct PrinterStruct = null;
    if (p_Control == null) {
      return null;
    }
    try {
      PrinterStruct = (OutputToPrinterStruct) g_MapTable.get(p_Control);
    } catch (Exception e) {
    }
    BaseOutputToPrinter BaseLocalOutput = null;
    if (PrinterStruct == null) {
      // (0)PrinterStruct == null
      try {
        BaseLocalOutput = (BaseOutputToPrinter) Class.forName(p_sClassName).newInstance();
        // The struct is a non-static inner class, so a factory instance is made here only to serve
        // as its enclosing object.
        PrinterStruct = new OutputToPrinterFactory().getOutputStruct();
        PrinterStruct.setObject(BaseLocalOutput);
        PrinterStruct.incrementOpenCounter();
        // Internal Error
      } catch (Exception e) {
        // A failure to load, instantiate or cast the class returns null and leaves the map
        // unchanged.
        return null;
      }
      // (1)PrinterStruct set New
      g_MapTable.put(p_Control, PrinterStruct);
    } else {
      // (0)PrinterStruct exists
      BaseLocalOutput = PrinterStruct.getObject();
      // (00)Requested Class(p_sClassName) does not match already open object
      if (!BaseLocalOutput.getClass().getName().equals(p_sClassName)) {
        return null;
      }
      // (1)PrinterStruct Check Class(p_sClassName)
      PrinterStruct.incrementOpenCounter();
    }
    return BaseLocalOutput;
  }

  public static void deleteInstance(BasePortControl p_Control) {
    OutputToPrinterStruct PrinterStruct = null;
    if (p_Control == null) {
      return;
    }
    try {
      PrinterStruct = (OutputToPrinterStruct) g_MapTable.get(p_Control);
    } catch (Exception e) {
    }
    if (PrinterStruct != null) {// (0)Exist OutputToPrinterStruct of p_Control
      PrinterStruct.decrementOpenCounter();
      if (PrinterStruct.isOpenCounterEmpty()) {// (1)Finally close OK)
        PrinterStruct.getObject().close();
        PrinterStruct.setObject(null);
        g_MapTable.remove(p_Control);
      }
    }
  }

  private class OutputToPrinterStruct {

    private OutputToPrinterFactory enclosingInstance;
    private int m_iOpenCounter = 0;
    private BaseOutputToPrinter m_Object = null;

    public OutputToPrinterStruct(OutputToPrinterFactory p_EnclosingInstance) {
      enclosingInstance = p_EnclosingInstance;
    }

    public OutputToPrinterFactory getEnclosing_Instance() {
      return enclosingInstance;
    }

    public boolean isOpenCounterEmpty() {
      return m_iOpenCounter == 0;
    }

    public BaseOutputToPrinter getObject() {
      return m_Object;
    }

    public void setObject(BaseOutputToPrinter p_Object) {
      m_Object = p_Object;
    }

    public void incrementOpenCounter() {
      m_iOpenCounter++;
    }

    public void decrementOpenCounter() {
      m_iOpenCounter--;
    }

  }

}
