/*
 * Keeps one BasePrinterInitialization per port, shared and reference counted. createInstance looks
 * the port up in a static map. It either creates the named class by reflection, or returns the
 * stored object if the class name matches. deleteInstance decrements the count, and at zero it
 * closes the object and drops it from the map, so opens and deletes must be paired per port.
 */
package com.valvanix.upos.pntr.init;

import com.valvanix.pos.comm.BasePortControl;

import java.util.HashMap;

public class PrinterInitializeFactory {

	private static HashMap g_MapTable = new HashMap(0);

	private PrinterInitializeFactory() {

	}

	public static BasePrinterInitialization createInstance(BasePortControl pRefPort, String strClassName, String strPhysicalName) {

		BasePrinterInitialization pProjectObj = null;
		PrinterInitializeStruct pResponseStruct = null;

		if (pRefPort == null) {
			return null;
		}

		//// Is the responsive class and has been opened?
		try {
			pResponseStruct = (PrinterInitializeStruct) g_MapTable.get(pRefPort);
		} catch (Exception e) {
		}

		if (pResponseStruct == null) {
			// Not found, create new Object
			try {
				// Any failure here, such as an unknown class or one that does not implement the
				// interface, returns null and stores nothing.
				pProjectObj = (BasePrinterInitialization) Class.forName(strClassName).newInstance();

				pResponseStruct = new PrinterInitializeFactory().getResponseStruct();
				pResponseStruct.setObject(pProjectObj);
				pResponseStruct.incrementOpenCounter();
				pProjectObj.setPortControl(pRefPort);
			} catch (Exception e) {
				return null;
			}

			g_MapTable.put(pRefPort, pResponseStruct);
		} else {
			// find associated Object
			pProjectObj = pResponseStruct.getObject();
			// Opening the same port again with a different class name returns null and leaves the
			// count unchanged.
			if (pProjectObj.getClass().getName().equals(strClassName)) {
				pResponseStruct.incrementOpenCounter();
			} else {
				return null;
			}
		}

		return pProjectObj;
	}

	public static void deleteInstance(BasePortControl pRefPort) {

		PrinterInitializeStruct pResponseStruct = null;

		if (pRefPort == null) {
			return;
		}

		//// Is the responsive class and has been opened?
		try {
			pResponseStruct = (PrinterInitializeStruct) g_MapTable.get(pRefPort);
		} catch (Exception e) {
		}

		if (pResponseStruct != null) {
			pResponseStruct.decrementOpenCounter();
			// Example: two opens give a count of 2; the first delete leaves 1 and keeps the
			// object, and the second reaches 0 and closes it.
			if (pResponseStruct.isOpenCounterEmpty() == true) {
				pResponseStruct.getObject().close();
				pResponseStruct.setObject(null);
				g_MapTable.remove(pRefPort);
			}
		}

	}

	/**
	 * PrinterInitializeStruct is a non-static inner class and needs an enclosing instance, so the
	 * static methods create one through the private constructor.
	 */
	private PrinterInitializeStruct getResponseStruct() {
		return new PrinterInitializeStruct();
	}

	private class PrinterInitializeStruct {

		private int m_iOpenCounter = 0;

		protected boolean isOpenCounterEmpty() {
			return (m_iOpenCounter == 0) ? true : false;
		}

		protected void incrementOpenCounter() {
			m_iOpenCounter++;
		}

		protected void decrementOpenCounter() {
			m_iOpenCounter--;
		}

		private BasePrinterInitialization m_Object = null;

		protected BasePrinterInitialization getObject() {
			return m_Object;
		}

		protected void setObject(BasePrinterInitialization pObject) {
			m_Object = pObject;
		}
	}
}
