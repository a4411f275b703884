/*
 * Runs UnicodeAnalyzeESCSequence with a command creator that shares its capability struct, and
 * checks where the ESC t character table select lands in the output. The table in use is kept in
 * the UnicodePrinterSetting between calls, so each call's output depends on the text printed
 * before it. indexOf is a plain byte search used to find commands and text in the output.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.UnicodePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import org.junit.jupiter.api.Test;

/** Text of one print call becomes printer bytes; the character table it ends in carries over. */
class UnicodeAnalyzeESCSequenceTest {

	/**
	 * Returns the first start index where part occurs in data, or -1 if it does not occur.
	 */
	private static int indexOf(byte[] data, byte... part) {
		outer:
		for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j]) continue outer;
			return i;
		}
		return -1;
	}

	@Test
	void characterTableIsSelectedOnlyWhenItChanges() throws Exception {
		UnicodeAnalyzeESCSequence esc = new UnicodeAnalyzeESCSequence();
		UnicodeCommandCreator creator = new UnicodeCommandCreator();
		DeviceCapabilityStruct cap = new DeviceCapabilityStruct();
		// The creator and the analyzer are given the same capability struct.
		creator.setDeviceCapability(cap);
		esc.setDeviceCapability(cap);
		esc.setCommandCreator(creator);
		PrinterCommonProperties props = new PrinterCommonProperties();
		props.setCharacterSetList(new int[] {437, 858});
		props.setCharacterSet(437);
		UnicodePrinterSetting setting = new UnicodePrinterSetting(2);   // receipt
		setting.setStation(0);

		byte[] cafe = esc.createPrintCommand("Caf\u00e9\n", props, setting);
		// The e with acute accent needs table 16 here, and the select comes before the text that
		// uses it.
		int select = indexOf(cafe, (byte) 0x1B, (byte) 0x74, (byte) 16);        // ESC t 16
		assertTrue(select >= 0);
		assertTrue(select < indexOf(cafe, (byte) 'C', (byte) 'a', (byte) 'f', (byte) 0xE9));
		// The table chosen is stored in the setting, and the next call depends on it.
		assertEquals(16, setting.getCharacterTableForUnicode());

		byte[] ete = esc.createPrintCommand("\u00e9t\u00e9\n", props, setting);   // same table: no switch
		assertEquals(-1, indexOf(ete, (byte) 0x1B, (byte) 0x74));
		assertTrue(indexOf(ete, (byte) 0xE9, (byte) 't', (byte) 0xE9) >= 0);

		// Plain ASCII switches back to table 0, which the setting then records.
		byte[] hi = esc.createPrintCommand("Hi\n", props, setting);
		assertTrue(indexOf(hi, (byte) 0x1B, (byte) 0x74, (byte) 0) >= 0);
		assertEquals(0, setting.getCharacterTableForUnicode());
		// Empty text gives an empty command, with no table select.
		assertEquals(0, esc.createPrintCommand("", props, setting).length);
	}
}
