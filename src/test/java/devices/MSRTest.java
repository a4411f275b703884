/*
 * Swipes card text into the MSR through the keyboard hook input and checks the events and
 * properties that result. A full swipe with ParseDecodeData on yields a DataEvent with the
 * account, name, expiry and service code split out. A track cut off before its end sentinel yields
 * an extended ErrorEvent. A second swipe while the first is still undelivered discards the held
 * data and yields one failure event. TracksToRead and TransmitSentinels shape the returned track
 * bytes, and events are taken from a blocking queue filled on another thread.
 */
package devices;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jpos.JposConst;
import jpos.MSR;
import jpos.MSRConst;

/**
 * The MSR (msr.StandardService) through jpos.MSR: card swipes given to the keyboard hook stand-in
 * are split by the entry's sentinels (% ? track 1, ; ? track 2), decoded and checked by the ISO
 * 7813 classes.
 */
class MSRTest {

    /**
     * DataEvents and ErrorEvents share this queue, so each polled object's type is checked.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private MSR msr;

    @BeforeEach
    void open() throws Exception {
        DeviceEntries.entry("Standard_MSR");
        DeviceEntries.hookInputFile();
        msr = new MSR();
        msr.addDataListener(events::add);
        msr.addErrorListener(events::add);
        msr.open("Standard_MSR");
        msr.claim(1000);
        msr.setDeviceEnabled(true);
    }

    @AfterEach
    void close() throws Exception {
        msr.close();
    }

    @Test
    void msrJob() throws Exception {
        // Must be set before the swipe for the account and name properties to be filled from it.
        msr.setParseDecodeData(true);
        msr.setDataEventEnabled(true);

        // Track 1 runs from % to ? and track 2 from ; to ?. After the second ^, the first four
        // digits, 2512, are the expiration date and the next three, 101, the service code. The
        // surname and first name split at /.
        DeviceEntries.hookInput("M %B4111111111111111^DOE/JOHN^2512101123456?;4111111111111111=2512101123456?");
        Object event = events.poll(3, TimeUnit.SECONDS);
        assertInstanceOf(jpos.events.DataEvent.class, event);
        assertEquals("4111111111111111", msr.getAccountNumber());
        assertEquals("DOE", msr.getSurname());
        assertEquals("JOHN", msr.getFirstName());
        assertEquals("2512", msr.getExpirationDate());
        assertEquals("101", msr.getServiceCode());
        // Sentinels are left out by default, so neither track holds % ; or ?.
        assertArrayEquals("B4111111111111111^DOE/JOHN^2512101123456".getBytes(), msr.getTrack1Data());
        assertArrayEquals("4111111111111111=2512101123456".getBytes(), msr.getTrack2Data());

        // track 1 without its end sentinel
        msr.setDataEventEnabled(true);
        DeviceEntries.hookInput("M %B4111111111111111^DOE/JOHN^2512101");
        event = events.poll(3, TimeUnit.SECONDS);
        assertInstanceOf(jpos.events.ErrorEvent.class, event);
        assertEquals(JposConst.JPOS_E_EXTENDED, ((jpos.events.ErrorEvent) event).getErrorCode());
        assertEquals(MSRConst.JPOS_EMSR_END, ((jpos.events.ErrorEvent) event).getErrorCodeExtended());
    }

    @Test
    void secondSwipeBeforeDeliveryAndTrackSelection() throws Exception {
        String card = "M %B4111111111111111^DOE/JOHN^2512101?;4111111111111111=2512101?";
        // a second card while the first one's event waits: input cleared, one E_FAILURE
        DeviceEntries.hookInput(card);
        // DataEventEnabled is still off, so the first swipe is held; the loop waits up to 2 s (100
        // × 20 ms) for DataCount to reach 1.
        for (int i = 0; i < 100 && msr.getDataCount() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, msr.getDataCount());
        DeviceEntries.hookInput(card);
        // The second swipe clears the held data; this loop waits, again up to 2 s, for DataCount
        // to fall back to 0 before events are enabled.
        for (int i = 0; i < 100 && msr.getDataCount() != 0; i++) {
            Thread.sleep(20);
        }
        msr.setDataEventEnabled(true);
        Object event = events.poll(3, TimeUnit.SECONDS);
        assertInstanceOf(jpos.events.ErrorEvent.class, event);
        assertEquals(JposConst.JPOS_E_FAILURE, ((jpos.events.ErrorEvent) event).getErrorCode());
        // Just one event: the first card's data is not delivered after the failure.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));

        // track 2 only, with its sentinels
        msr.clearInput();
        msr.setTracksToRead(MSRConst.MSR_TR_2);
        msr.setTransmitSentinels(true);
        msr.setDataEventEnabled(true);
        DeviceEntries.hookInput(card);
        assertInstanceOf(jpos.events.DataEvent.class, events.poll(3, TimeUnit.SECONDS));
        // Track 1 was not requested, so its data is an empty array rather than null.
        assertEquals(0, msr.getTrack1Data().length);
        assertArrayEquals(";4111111111111111=2512101?".getBytes(), msr.getTrack2Data());
    }
}
