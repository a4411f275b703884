/*
 * Feeds MICR lines to a MICRDecoder and checks the transit, bank, account and serial fields it
 * splits out, the check type it reports and the error codes it throws; t or T surrounds the
 * transit field and o marks the on-us field.
 */
package com.valvanix.upos.micr.decode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MICRDecoderTest {

    @Test
    void personalCheckLineSplitsIntoTransitBankAccountAndSerial() throws Exception {
        MICRDecoder decoder = new MICRDecoder();
        decoder.setDigitEnable(MICRDecoderConst.DIGIT_CHECK_ENABLE);
        decoder.decodeData("T021000021T1234567890o1001");
        assertEquals("021000021", decoder.getTransitNumber());
        // The expected bank number 00002 equals the fourth to eighth digits of the transit number
        // 021000021.
        assertEquals("00002", decoder.getBankNumber());
        assertEquals("1234567890", decoder.getAccountNumber());
        assertEquals("1001", decoder.getSerialNumber());
        assertEquals(MICRDecoderConst.SETTING_DELETE_SPACE, decoder.getCheckType());
    }

    @Test
    void moneyOrderTakesTheSerialLeftOfTheOnUsSymbol() throws Exception {
        MICRDecoder decoder = new MICRDecoder();
        // Here the o comes last and the serial 98765 sits between the transit field and it, so the
        // account is expected to stay empty and the check type to be 99.
        decoder.decodeData("t123008004t 98765o");
        assertEquals("123008004", decoder.getTransitNumber());
        assertEquals("98765", decoder.getSerialNumber());
        assertEquals("", decoder.getAccountNumber());
        assertEquals(99, decoder.getCheckType());
    }

    @Test
    void wrongTransitCheckDigitAndUnreadSymbolsAreRejected() throws Exception {
        MICRDecoder decoder = new MICRDecoder();
        decoder.setDigitEnable(MICRDecoderConst.DIGIT_CHECK_ENABLE);
        // 021000022 differs from the accepted 021000021 only in its last digit, so with digit
        // checking on only the check digit fails.
        MICRDecoderException e = assertThrows(MICRDecoderException.class,
                () -> decoder.decodeData("t021000022t1234567890o1001"));
        assertEquals(MICRDecoderConst.ERROR_DIGIT, e.getErrorCode());

        // The same decoder is given a ? inside the transit field; it must fail with ERROR_DATA yet
        // keep the raw line readable.
        e = assertThrows(MICRDecoderException.class, () -> decoder.decodeData("t0210?0021t1234567890o1001"));
        assertEquals(MICRDecoderConst.ERROR_DATA, e.getErrorCode());
        assertTrue(decoder.getRawData().contains("?"));
    }
}
