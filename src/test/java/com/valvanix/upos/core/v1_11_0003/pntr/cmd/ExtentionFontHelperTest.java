package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Font replacement definitions from the device settings: comma lists, one entry per font. */
class ExtentionFontHelperTest {

	private static ExtentionFontHelper define(String height, String lineFeed, String width) {
		ExtentionFontHelper h = new ExtentionFontHelper();
		// font 0: replaced font A (type 1, code page 1252), font 1: extended font (type 0x80, code page 866);
		// both on station bit 0x2, the receipt row 0
		h.initInstance("2", height, width, "20,20", lineFeed, "1252,866", "1,128", "2,2", new int[] {437});
		return h;
	}

	@Test
	void entriesLandInTheirStationRowAndFontColumn() {
		ExtentionFontHelper h = define("24,24", "30,30", "12,12");
		assertTrue(h.isFlexibleFontAvailableReplaced(0));
		assertEquals(1, h.getFlexibleFontAvailableExtended(0));
		assertArrayEquals(new int[] {1252}, h.getFlexibleOnlyCodepage(0));
		assertEquals(1252, h.getPrintableCharacterSet(0, 0));
		assertEquals(866, h.getPrintableCharacterSet(0, 3));          // type 0x80 is column 3
		assertFalse(h.isFlexibleFontAvailableReplaced(2));             // nothing for the journal row
		assertEquals(-1, h.getPrintableCharacterSet(2, 0));
	}

	@Test
	void oneInvalidEntryDropsTheWholeDefinition() {
		assertFalse(define("24,24", "30,23", "12,12").isFlexibleFontAvailableReplaced(0));   // line feed below height
		assertFalse(define("24,24", "30,30", "12,33").isFlexibleFontAvailableReplaced(0));   // width above 32
		assertFalse(define("24", "30,30", "12,12").isFlexibleFontAvailableReplaced(0));      // list shorter than count
		assertEquals(-1, define("24,24", "30,23", "12,12").getPrintableCharacterSet(0, 0));
	}

	@Test
	void extendedAndBlankPageFontsAreStored() {
		ExtentionFontHelper h = new ExtentionFontHelper();
		// font 0: extended font 2 (type 0x81, code page 866), font 1: extended code page A (type 0x40, code page 1250)
		h.initInstance("2", "24,24", "12,12", "20,20", "30,30", "866,1250", "129,64", "2,2", new int[] {437});
		assertEquals(1, h.getFlexibleFontAvailableExtended(0));
		assertEquals(866, h.getPrintableCharacterSet(0, 4));          // type 0x81 is column 4
		assertEquals(1, h.getExtendCodepageAvailable(0));
		assertArrayEquals(new int[] {1250}, h.getExtendedCharacterSetBlank());
	}
}
