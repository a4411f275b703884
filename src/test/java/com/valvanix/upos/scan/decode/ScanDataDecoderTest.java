/*
 * Decodes scanned strings by matching their leading symbology id against SymbologyInfo and checks
 * the type, the label and the raw data, including the check digit the decoder appends.
 */
package com.valvanix.upos.scan.decode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ScanDataDecoderTest {

    /**
     * ]E is a prefix of ]E0, so these two entries show which match is taken.
     */
    private ScanDataDecoder decoder() throws Exception {
        SymbologyInfo info = new SymbologyInfo();
        info.add("]E", 103);
        info.add("]E0", 104);
        info.add("A", 101);
        ScanDataDecoder decoder = new ScanDataDecoder();
        decoder.setSymbologyInfo(info);
        return decoder;
    }

    @Test
    void longestSymbologyIdWinsAndTheCheckDigitIsAppended() throws Exception {
        ScanDataDecoder decoder = decoder();
        decoder.decodeData("]E0490123456789");
        assertEquals(104, decoder.getScanDataType());
        // The 12 digits 490123456789, weighted 1 and 3 in turn from the left, sum to 126, so the
        // check digit is 4; the raw data keeps the prefix.
        assertArrayEquals("4901234567894".getBytes(), decoder.getScanDataLabel());
        assertArrayEquals("]E0490123456789".getBytes(), decoder.getScanData());

        decoder.decodeData("A12345678901");
        assertEquals(101, decoder.getScanDataType());
        // The 11 digits 12345678901, weighted 3 and 1 from the left, sum to 98, giving check digit
        // 2.
        assertArrayEquals("123456789012".getBytes(), decoder.getScanDataLabel());
    }

    @Test
    void labelWithItsCheckDigitOrUnknownPrefixStaysAsScanned() throws Exception {
        ScanDataDecoder decoder = decoder();
        decoder.decodeData("]E04901234567894");
        assertArrayEquals("4901234567894".getBytes(), decoder.getScanDataLabel());

        decoder.decodeData("X123");
        // An unknown prefix gives type 0 and the whole input, X included, as the label.
        assertEquals(0, decoder.getScanDataType());
        assertArrayEquals("X123".getBytes(), decoder.getScanDataLabel());
    }

    @Test
    void sixDigitCompressedLabelGetsTheCheckDigitOfItsExpandedForm() throws Exception {
        SymbologyInfo info = new SymbologyInfo();
        info.add("E", 102);
        ScanDataDecoder decoder = new ScanDataDecoder();
        decoder.setSymbologyInfo(info);
        // 654321 expands to 06510000432, whose check digit is 7
        decoder.decodeData("E654321");
        assertEquals(102, decoder.getScanDataType());
        assertArrayEquals("6543217".getBytes(), decoder.getScanDataLabel());
    }
}
