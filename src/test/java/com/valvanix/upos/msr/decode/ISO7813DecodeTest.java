/*
 * Decodes ISO 7813 track 1 and track 2 strings into MSRDecodeStruct fields and cross-checks two
 * tracks with ISO7813Verify; a failure is thrown as MSRDecoderException, and the tests expect the
 * same code in the track or card status.
 */
package com.valvanix.upos.msr.decode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ISO7813DecodeTest {

    @Test
    void track1SplitsAccountNameDateServiceAndDiscretionaryData() throws Exception {
        ISO7813Track1 decoder = new ISO7813Track1();
        // Track 1 reads as format code B, the account up to the first ^, the name up to the second
        // ^, then YYMM 2512, service code 101 and the rest, 123456, as discretionary data; the
        // name DOE/JOHN Q.MR splits at the slash, the space and the full stop.
        decoder.decodeData("B4111111111111111^DOE/JOHN Q.MR^2512101123456");
        MSRDecodeStruct track = decoder.getMSRDecodeStruct();
        assertEquals("4111111111111111", track.getAccountNumber());
        assertEquals("DOE", track.getSurname());
        assertEquals("JOHN", track.getFirstName());
        assertEquals("Q", track.getMiddleInitial());
        assertEquals("MR", track.getTitle());
        assertEquals("2512", track.getExpirationDate());
        assertEquals("101", track.getServiceCode());
        assertArrayEquals("123456".getBytes(), track.getDiscretionaryData());
    }

    @Test
    void countryCodeAfterA59AccountIsSkippedOnBothTracks() throws Exception {
        ISO7813Track1 track1 = new ISO7813Track1();
        // With an account starting 59, the three digits 840 right after the separator are expected
        // to be passed over, so the date 2512 is read after them; track 2 then gives service code
        // 101 and leaves 999.
        track1.decodeData("B5912345678901234^840DOE/JOHN^2512101");
        assertEquals("2512", track1.getMSRDecodeStruct().getExpirationDate());

        ISO7813Track2 track2 = new ISO7813Track2();
        track2.decodeData("5912345678901234=8402512101999");
        assertEquals("2512", track2.getMSRDecodeStruct().getExpirationDate());
        assertEquals("101", track2.getMSRDecodeStruct().getServiceCode());
    }

    @Test
    void malformedTracksReportTheirStatus() throws Exception {
        ISO7813Track1 track1 = new ISO7813Track1();
        MSRDecoderException e = assertThrows(MSRDecoderException.class,
                () -> track1.decodeData("B4111111111111111^DOE/JOHN^25X2101"));
        assertEquals(105, e.getErrorCode());
        assertEquals(105, track1.getMSRDecodeStruct().getTrackStatus());

        ISO7813Track2 track2 = new ISO7813Track2();
        // A track 2 without its = separator gives code 100.
        e = assertThrows(MSRDecoderException.class, () -> track2.decodeData("41111111111111112512101"));
        assertEquals(100, e.getErrorCode());
    }

    @Test
    void verifyRejectsTracksOfDifferentAccounts() throws Exception {
        ISO7813Track1 track1 = new ISO7813Track1();
        track1.decodeData("B4111111111111111^DOE/JOHN^2512101");
        ISO7813Track2 track2 = new ISO7813Track2();
        // The two accounts differ only in their last digit, 1 against 2, so checkData fails with
        // 1001.
        track2.decodeData("4111111111111112=2512101");

        ISO7813Verify verify = new ISO7813Verify();
        verify.addTrackData(track1.getMSRDecodeStruct());
        verify.addTrackData(track2.getMSRDecodeStruct());
        MSRDecoderException e = assertThrows(MSRDecoderException.class, verify::checkData);
        assertEquals(1001, e.getErrorCode());
        assertEquals(1001, verify.getMSRCardStruct().getCardStatus());
    }
}
