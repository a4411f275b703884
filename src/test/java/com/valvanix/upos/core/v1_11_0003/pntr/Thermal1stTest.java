package com.valvanix.upos.core.v1_11_0003.pntr;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import org.junit.jupiter.api.Test;

/** Character set type reported by the device (or chosen by TwoByteCharacter) to code page. */
class Thermal1stTest {

	private static class Service extends Thermal1st {
		PrinterCommonProperties properties() {
			return (PrinterCommonProperties) m_objProperties;
		}
	}

	@Test
	void typeSixteenSelectsGb18030() {
		Service s = new Service();
		s.setCharacterSetProperties(16);
		assertEquals(936, s.properties().getCharacterSet());
		assertEquals(11, s.properties().getCapCharacterSet());
		assertEquals(18030, s.m_objPrinterSetting.getCharacterSet());
	}
}
