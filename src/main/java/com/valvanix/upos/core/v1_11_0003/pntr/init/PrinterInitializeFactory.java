/*
 * Shares one BasePrinterInitialization per port through a static map, counting how many callers
 * hold it. createInstance makes the object by reflection on first use and later returns the same
 * object if the class name matches. deleteInstance lowers the count and closes and drops the
 * object at zero. Each non-null createInstance result should be paired with one deleteInstance.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init;

import com.valvanix.pos.comm.BasePortControl;

import java.util.HashMap;

public class PrinterInitializeFactory {

	private class PrinterInitializeStruct {
		private int m_iOpenCounter = 0;
		private BasePrinterInitialization m_Object = null;

		protected boolean isOpenCounterEmpty() {
			return (m_iOpenCounter == 0);
		}
		protected void incrementOpenCounter() {
			m_iOpenCounter++;
		}
		protected void decrementOpenCounter() {
			m_iOpenCounter--;
		}
		protected BasePrinterInitialization getObject() {
			return m_Object;
		}
		protected void setObject(BasePrinterInitialization aObject) {
			m_Object = aObject;
		}
	}


	/**
	 * Keyed by the BasePortControl instance; values are PrinterInitializeStruct entries.
	 */
	private static HashMap g_MapTable = new HashMap(0);


	private PrinterInitializeFactory() {
	}

	public static BasePrinterInitialization createInstance(BasePortControl aPort, String aClassName, String aVersion) {
		BasePrinterInitialization obj = null;
		PrinterInitializeStruct res = null;
		Class dev = null;
		if (aPort == null) {
			return null;
		}

		try {
			res = (PrinterInitializeStruct)g_MapTable.get(aPort);
		}
		catch(Exception e) {
		}
		if (res == null) {
			// Does not exist
			try {
				obj = (BasePrinterInitialization)Class.forName(aClassName).newInstance();
				// The entry class is an inner, non-static class, so a factory instance is needed
				// to construct it.
				res = new PrinterInitializeFactory().getResponseStruct();
				res.setObject(obj);
				res.incrementOpenCounter();
				obj.setPortControl(aPort);
			}
			catch(Exception e) {
				// A failure to load, build, cast or attach the class returns null and leaves the
				// map without an entry.
				return null;
			}

			g_MapTable.put(aPort, res);
		}
		else {
			// Already exists
			obj = res.getObject();
			// Example: a port first opened with class A and then asked for class B returns null,
			// and the open count stays unchanged.
			if (obj.getClass().getName().equals(aClassName) == false) {
				// It is a class given by a different class name
				return null;
			}

			res.incrementOpenCounter();
		}
		return obj;
	}

	public static void deleteInstance(BasePortControl aPort) {
		BasePrinterInitialization obj = null;
		PrinterInitializeStruct res = null;
		Class dev = null;
		if (aPort == null) {
			return;
		}

		try {
			res = (PrinterInitializeStruct)g_MapTable.get(aPort);
		}
		catch(Exception e) {
		}

		if (res != null) {
			res.decrementOpenCounter();
			// Example: with a count of 2, the first delete leaves 1 and keeps the object, and the
			// second reaches 0 and closes it.
			if (res.isOpenCounterEmpty() == true) {
				obj = res.getObject();

				obj.close();

				res.setObject(null);
				g_MapTable.remove(aPort);
			}
		}
	}

	private PrinterInitializeStruct getResponseStruct() {
		return new PrinterInitializeStruct();
	}
}
