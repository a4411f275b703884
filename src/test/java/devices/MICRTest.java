/*
 * Drives the MICR through open, claim and enable, then gives the printer a MICR line and an
 * inserted slip and reads what the service reports. A parsed line comes back as a DataEvent and
 * fills the transit, account, bank, serial and amount properties. An unreadable line comes back as
 * an ErrorEvent. With no check, the insertion calls throw and no event fires. Listeners are added
 * before open, and events are read by polling a shared list.
 */
package devices;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jpos.JposException;
import jpos.MICR;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import standin.printer.PrinterStandIn;

/**
 * The MICR (micr.StandardService) through jpos.MICR, on the slip station of the printer stand-in:
 * the test puts the check in and gives the line the reader reads.
 */
class MICRTest {

    private PrinterStandIn printer;
    private MICR micr;
    /**
     * The service's delivery thread writes this list while the test thread reads it, hence the
     * copy-on-write list; each test instance gets a fresh one.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @BeforeEach
    void open() throws Exception {
        printer = new PrinterStandIn(0, 0);
        // The entry must exist before open, which looks Standard_MICR up by name; this call ties
        // that entry to this printer object.
        DeviceEntries.printerEntry(DeviceEntries.JPOS_XML, "Standard_MICR", printer);
        micr = new MICR();
        micr.addDataListener(events::add);
        micr.addErrorListener(events::add);
        micr.open("Standard_MICR");
        micr.claim(1000);
        micr.setDeviceEnabled(true);
        // Without DataEventEnabled the parsed line would be held and no DataEvent fired, so
        // waitEvent would run out its time.
        micr.setDataEventEnabled(true);
    }

    @AfterEach
    void close() throws Exception {
        micr.close();
        printer.close();
    }

    @Test
    void checkReadParsedAndRemoved() throws Exception {
        // The t symbols bracket the transit number and o ends the account number. The serial
        // follows, and the a symbols bracket the amount.
        printer.setMicrLine("t021000021t 1234567890o 0101a0000001000a");
        printer.insertSlip();
        micr.beginInsertion(2000);
        micr.endInsertion();
        Object event = waitEvent();
        assertTrue(event instanceof DataEvent, String.valueOf(event));
        assertEquals("021000021", micr.getTransitNumber());
        assertEquals("1234567890", micr.getAccountNumber());
        // The bank number comes from inside the transit number: characters 5 to 8 of 021000021
        // give 0002.
        assertEquals("0002", micr.getBankNumber());
        assertEquals("0101", micr.getSerialNumber());
        assertEquals("0000001000", micr.getAmount());
        micr.beginRemoval(2000);
        micr.endRemoval();
    }

    @Test
    void noCheckInserted() throws Exception {
        // With no slip inserted, beginInsertion fails once its 200 ms pass, and endInsertion then
        // fails with the extended pair 114/201.
        assertEquals(112, assertThrows(JposException.class, () -> micr.beginInsertion(200)).getErrorCode());
        JposException e = assertThrows(JposException.class, () -> micr.endInsertion());
        assertEquals(114, e.getErrorCode());
        assertEquals(201, e.getErrorCodeExtended());
        // Gives a late event time to arrive before asserting that none did.
        Thread.sleep(200);
        assertTrue(events.isEmpty());
    }

    @Test
    void unreadableLineGivesErrorEvent() throws Exception {
        // The ? inside the transit field makes the line unreadable, so the service answers with an
        // ErrorEvent (114/203) instead of a DataEvent.
        printer.setMicrLine("t0210?0021t 1234567890o");
        printer.insertSlip();
        micr.beginInsertion(2000);
        micr.endInsertion();
        Object event = waitEvent();
        assertTrue(event instanceof ErrorEvent, String.valueOf(event));
        assertEquals(114, ((ErrorEvent) event).getErrorCode());
        assertEquals(203, ((ErrorEvent) event).getErrorCodeExtended());
    }

    private Object waitEvent() throws InterruptedException {
        // Polls every 50 ms for at most 100 rounds, about 5 s, and returns the first event or
        // null; callers' instanceof checks then reject a null.
        for (int i = 0; i < 100 && events.isEmpty(); i++) Thread.sleep(50);
        return events.isEmpty() ? null : events.get(0);
    }
}
