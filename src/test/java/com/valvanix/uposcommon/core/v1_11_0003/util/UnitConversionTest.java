/*
 * Checks convertMapToDot and convertDotToMap at 180 dots, in both directions and for negative
 * values.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Rules of the map mode unit to dot conversions. */
class UnitConversionTest {

	@Test
	void unitsToDotsRoundUpKeepingTheSign() {
		assertEquals(180, UnitConversion.convertMapToDot(1000, 3, 180));
		// 100 units come to a little over 7 dots and are raised to 8; -100 gives -8, so rounding
		// goes away from zero.
		assertEquals(8, UnitConversion.convertMapToDot(100, 4, 180));
		assertEquals(-8, UnitConversion.convertMapToDot(-100, 4, 180));
		assertEquals(90, UnitConversion.convertMapToDot(720, 2, 180));
		assertEquals(7, UnitConversion.convertMapToDot(7, 1, 180));
	}

	@Test
	void dotsToUnitsRoundDown() {
		assertEquals(112, UnitConversion.convertDotToMap(8, 4, 180));
		assertEquals(-1000, UnitConversion.convertDotToMap(-180, 3, 180));
	}
}
