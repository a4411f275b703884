/*
 * Keeps one shared printer-output object per port control and counts how many callers hold it.
 * createInstance looks the port up in a static map; on first use it builds the named class by
 * reflection and stores it with a count of one, and later calls reuse it and add one.
 * deleteInstance subtracts one, and when the count reaches zero it closes the object and removes
 * the entry, so every successful create must be matched by one delete.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;

import java.util.HashMap;

public class OutputToPrinterFactory {
	/**
	 * Keyed by the BasePortControl instance itself; each value is an OutputToPrinterStruct holding
	 * the shared object and its open count.
	 */
	private static HashMap g_MapTable = new HashMap(0);

	/**
	 * Declared as a non-static inner class, so each instance needs an enclosing factory; this is
	 * why createInstance builds a throwaway factory to get one.
	 */
	private class OutputToPrinterStruct {
		private int m_iOpenCounter = 0;
		private BaseOutputToPrinter m_Object = null;

		public boolean isOpenCounterEmpty() {
			return (m_iOpenCounter == 0 ? true : false);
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

	private OutputToPrinterFactory() {
	}

	private OutputToPrinterStruct getOutputStruct() {
		return new OutputToPrinterStruct();
	}

	public static BaseOutputToPrinter createInstance(BasePortControl p_PortControl, String PrinterIOName,
			String PortClassName) {
		OutputToPrinterStruct TableStruct = null;
		Object FindTable = null;
		BaseOutputToPrinter RetIO = null;

		if (p_PortControl == null) {
			return null;
		}

		try {
			FindTable = g_MapTable.get(p_PortControl);
			TableStruct = (OutputToPrinterStruct) FindTable;
		} catch (Exception e) {
		}

		if (TableStruct == null) {
			OutputToPrinterStruct p_Struct = null;
			try {
				// Any failure here returns null before the map is touched, so a class that cannot
				// be loaded or cast leaves no entry behind.
				RetIO = (BaseOutputToPrinter) Class.forName(PrinterIOName).newInstance();
				p_Struct = new OutputToPrinterFactory().getOutputStruct();
				p_Struct.setObject(RetIO);
				p_Struct.incrementOpenCounter();
			} catch (Exception e) {
				return null;
			}
			g_MapTable.put(p_PortControl, p_Struct);
		} else {
			RetIO = TableStruct.getObject();
			// The object is only reused when the requested class name matches: if the port already
			// holds class A and B is requested, null is returned and the count stays unchanged.
			if (!RetIO.getClass().getName().equals(PrinterIOName)) {
				return null;
			}
			TableStruct.incrementOpenCounter();
		}
		return RetIO;
	}

	public static void deleteInstance(BasePortControl p_PortControl) {
		OutputToPrinterStruct TableStruct = null;
		Object FindTable = null;

		if (p_PortControl == null) {
			return;
		}

		try {
			FindTable = g_MapTable.get(p_PortControl);
			TableStruct = (OutputToPrinterStruct) FindTable;
		} catch (Exception e) {
		}

		if (TableStruct != null) {
			TableStruct.decrementOpenCounter();
			// Only the last release closes the object; for example, two creates followed by one
			// delete leave the count at one and the object open.
			if (TableStruct.isOpenCounterEmpty() == true) {
				TableStruct.getObject().close();
				TableStruct.setObject(null);
				g_MapTable.remove(p_PortControl);
			}
		}
	}
}
