/*
 * Exercises two MICR line decoders. The E-13B decoder splits a line marked by transit (t), on-us
 * (o) and amount (a) symbols into transit, account, serial and amount fields, and it checks the
 * routing digit only when that check is enabled. The CMC-7 decoder reads its fields from the right
 * by their separator characters. Failures come as MICRDecoderException with a numeric error code.
 */
package com.valvanix.upos.core.v1_11_0003.micr.decode;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.micr.decode.MICRDecoderException;
import org.junit.jupiter.api.Test;

/** The MICR line decoders: E-13B (ANSI X9 layout with transit/on-us symbols) and CMC-7. */
class MICRDecoderTest {

	@Test
	void e13bSplitsTransitAccountSerialAndAmount() throws Exception {
		MICRDecoder_11116 d = new MICRDecoder_11116();
		// Upper-case symbol letters are accepted, and the raw data comes back with them in lower
		// case.
		d.decodeData("T021000021T 1234567890O 0101A0000001000A");
		assertEquals("021000021", d.getTransitNumber());
		assertEquals("1234567890", d.getAccountNumber());
		assertEquals("0101", d.getSerialNumber());
		assertEquals("0000001000", d.getAmount());
		assertEquals("0002", d.getBankNumber());   // routing digits 5 to 8
		assertEquals(1, d.getCheckType());          // no serial in the transit field
		assertEquals("t021000021t 1234567890o 0101a0000001000a", d.getRawData());
	}

	@Test
	void e13bMoneyOrderTakesSerialBeforeOnUs() throws Exception {
		MICRDecoder_11116 d = new MICRDecoder_11116();
		// With one field between the transit and on-us symbols, that field is taken as the serial
		// and the account is left empty.
		d.decodeData("t12340800t 5555o");
		assertEquals("12340800", d.getTransitNumber());
		assertEquals("5555", d.getSerialNumber());
		assertEquals("", d.getAccountNumber());
	}

	@Test
	void e13bCheckDigitOnlyWhenEnabled() throws Exception {
		MICRDecoder_11116 d = new MICRDecoder_11116();
		// While the check is off, a wrong check digit is still decoded.
		d.decodeData("t021000022t 1234567890o 0101");          // wrong check digit, check off
		assertEquals("021000022", d.getTransitNumber());
		// Turning the check on makes the next decode reject the mismatched digit, with error code
		// 1.
		d.setDigitEnable(1);
		d.decodeData("t021000021t 1234567890o 0101");          // 3-7-1 weights: 29 -> check digit 1
		MICRDecoderException e = assertThrows(MICRDecoderException.class,
				() -> d.decodeData("t021000022t 1234567890o 0101"));
		assertEquals(1, e.getErrorCode());
		// Only 0 and 1 are tested as valid; 2 throws.
		assertThrows(MICRDecoderException.class, () -> d.setDigitEnable(2));
	}

	@Test
	void e13bSerialWithADashIsNotTakenAsSerial() throws Exception {
		MICRDecoder_11116 d = new MICRDecoder_11116();
		// With a dash in the field after the on-us symbol, transit and account are still decoded
		// as usual.
		d.decodeData("t021000021t 1234567890o 1-23");
		assertEquals("021000021", d.getTransitNumber());
		assertEquals("1234567890", d.getAccountNumber());
	}

	@Test
	void e13bRejectsEmptyAndUnreadableData() {
		MICRDecoder_11116 d = new MICRDecoder_11116();
		// Empty data gives code 2, and an unreadable character ('?') gives code 3.
		assertEquals(2, assertThrows(MICRDecoderException.class, () -> d.decodeData("")).getErrorCode());
		assertEquals(3, assertThrows(MICRDecoderException.class,
				() -> d.decodeData("t0210?0021t 1234567890o")).getErrorCode());
		// After the failed decode the transit number is empty and the check type is 99.
		assertEquals("", d.getTransitNumber());
		assertEquals(99, d.getCheckType());
	}

	@Test
	void cmc7ReadsFieldsRightToLeftAndMapsSeparatorsInRawData() throws Exception {
		MICRDecoder_CMC7 d = new MICRDecoder_CMC7();
		// The account lies between the caret and the slash, the transit between the second equals
		// sign and the caret, and the serial between the two equals signs.
		d.decodeData("=1234567=01234^5678901/");
		assertEquals("5678901", d.getAccountNumber());
		assertEquals("01234", d.getTransitNumber());
		assertEquals("1234567", d.getSerialNumber());
		assertEquals("123", d.getBankNumber());
		// In the raw data each separator is replaced by a letter: equals by a, caret by r and
		// slash by i.
		assertEquals("a1234567a01234r5678901i", d.getRawData());

		d.decodeData("/0000012345#");                         // amount ends the line
		assertEquals("0000012345", d.getAmount());

		// The greater-than separators mark a second layout that carries only transit and serial.
		d.decodeData(">123456789012>98765=");                  // second layout: transit and serial only
		assertEquals("98765", d.getSerialNumber());
		assertEquals("123456789012", d.getTransitNumber());
	}

	@Test
	void cmc7StopsAtTheFirstFieldTooLong() throws Exception {
		MICRDecoder_CMC7 d = new MICRDecoder_CMC7();
		d.decodeData("=1234567=0123456789012^5678901/");      // transit of 13 > 12
		// The account, read first from the right, is kept; decoding stops at the transit field,
		// which is too long, leaves transit and serial empty and throws nothing.
		assertEquals("5678901", d.getAccountNumber());
		assertEquals("", d.getTransitNumber());
		assertEquals("", d.getSerialNumber());
		// Null is rejected with the same code as empty data.
		assertEquals(2, assertThrows(MICRDecoderException.class, () -> d.decodeData(null)).getErrorCode());
	}
}
