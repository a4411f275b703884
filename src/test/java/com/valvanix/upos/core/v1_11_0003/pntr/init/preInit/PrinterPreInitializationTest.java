/*
 * Checks that PrinterPreInitialization takes a device setting from the entry values of a UPOSEntry
 * stub backed by a map, and that the Kanji two-way print setting follows its own key whatever
 * TwoColor holds.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init.preInit;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeConst;
import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.UPOSEntryException;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Device settings taken from the entry values instead of from the printer. */
class PrinterPreInitializationTest {

	/**
	 * The stub throws UPOSEntryException for any key missing from the map, and returns the stored
	 * value otherwise.
	 */
	private static UPOSEntry entry(Map<String, Object> values) {
		return new UPOSEntry() {
			@Override
			protected Object getValue(String strKey) throws UPOSEntryException {
				if (!values.containsKey(strKey)) {
					throw new UPOSEntryException("No entry value: " + strKey);
				}
				return values.get(strKey);
			}
		};
	}

	@Test
	void kanjiTwoWaysPrintIsReadFromItsOwnKey() {
		// TwoColor and KanjiTwoWaysPrint hold opposite values, so the result shows which key was
		// read.
		PrinterPreInitialization init = new PrinterPreInitialization(
				entry(Map.of("TwoColor", "true", "KanjiTwoWaysPrint", "false")));
		assertEquals(PrinterInitializeConst.PTR_SET_FALSE,
				init.getDeviceSetting(PrinterInitializeConst.PTR_SET_ID_KANJI_TWOWAYS_PRINT));
		// The reversed pair rules out a constant answer.
		init = new PrinterPreInitialization(entry(Map.of("TwoColor", "false", "KanjiTwoWaysPrint", "true")));
		assertEquals(PrinterInitializeConst.PTR_SET_TRUE,
				init.getDeviceSetting(PrinterInitializeConst.PTR_SET_ID_KANJI_TWOWAYS_PRINT));
	}
}
