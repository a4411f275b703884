/*
 * Shares one response analyzer per port control and counts how many times each has been opened.
 * createInstance builds the named class by reflection on the first open, attaches it to the port
 * and stores it with a count of 1. A later open returns the same analyzer if the class name
 * matches and increments the count. deleteInstance decrements the count and, at zero, detaches the
 * analyzer from the port and forgets it.
 */
package com.valvanix.upos.pntr.io;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;

import com.valvanix.pos.comm.BasePortControl;

import java.util.HashMap;

public class ResponseAnalyzerFactory
{
	/** オブジェクトマップテーブル */
	private static HashMap g_MapTable = new HashMap(0);

	/**
	 * オブジェクトを生成します。
	 */
	public static BasePrinterResponseAnalyzer createInstance(BasePortControl PortControl, String strClassName, String strFirmVersion)
	{
		BasePrinterResponseAnalyzer ObjectFactory = null;
		PrinterResponseStruct Struct = null;

		if (PortControl == null) return null;

		try {
			Struct = (PrinterResponseStruct)g_MapTable.get(PortControl);
		} catch (Exception e) {
			Struct = null;
		}
		if (Struct == null) {
			try {
				// The class needs a public no-argument constructor; if any step fails, null is
				// returned and nothing is stored.
				ObjectFactory = (BasePrinterResponseAnalyzer)Class.forName(strClassName).newInstance();
				ObjectFactory.setBasePortControl(PortControl);
				Struct = new ResponseAnalyzerFactory().getResponseStruct();
				Struct.setObject(ObjectFactory);
				Struct.incrementOpenCounter();
			} catch (Exception e) {
				return null;
			}
			g_MapTable.put(PortControl, Struct);
		} else {
			ObjectFactory = Struct.getObject();
			// A request naming a different class gets null, and the open count is left unchanged.
			if (!ObjectFactory.getClass().getName().equals(strClassName)) return null;
			Struct.incrementOpenCounter();
		}

		return ObjectFactory;
	}

	/**
	 * 生成オブジェクトを破棄します。
	 */
	public static void deleteInstance(BasePortControl PortControl)
	{
		PrinterResponseStruct Struct = null;

		if (PortControl == null) return;

		try {
			Struct = (PrinterResponseStruct)g_MapTable.get(PortControl);
		} catch (Exception e) {
			Struct = null;
		}
		if (Struct != null) {
			Struct.decrementOpenCounter();
			// The analyzer is detached only when the last open has been deleted.
			if (Struct.isOpenCounterEmpty()) {
				Struct.getObject().setBasePortControl(null);
				Struct.setObject(null);
				g_MapTable.remove(PortControl);
			}
		}
	}

	private ResponseAnalyzerFactory() {}

	private PrinterResponseStruct getResponseStruct() {
		return new PrinterResponseStruct();
	}

	/**
	 * Being an inner class, each struct needs an enclosing factory instance, which is why
	 * createInstance builds one through the private constructor.
	 */
	private class PrinterResponseStruct
	{
		private int m_iOpenCounter = 0;
		private BasePrinterResponseAnalyzer m_Object = null;

		protected boolean isOpenCounterEmpty()
		{
			return (m_iOpenCounter == 0);
		}

		protected void incrementOpenCounter()
		{
			m_iOpenCounter++;
		}

		protected void decrementOpenCounter()
		{
			m_iOpenCounter--;
			// Clamped at 0, so extra deletes cannot make later opens start from a negative count.
			if (m_iOpenCounter < 0) m_iOpenCounter = 0;
		}

		protected BasePrinterResponseAnalyzer getObject()
		{
			return m_Object;
		}

		protected void setObject(BasePrinterResponseAnalyzer Object)
		{
			m_Object = Object;
		}
	}
}
