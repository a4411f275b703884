/*
 * Runs the scanner against a pseudo-terminal port and checks how the bytes sent become labels. The
 * ScannerStandIn's port name is written into the Standard_Scanner entry before open, so the
 * service reads from that port. Each label ends at a carriage return and may share a write with
 * the next label or be split across writes. With DecodeData on, the ]xn prefix picks the symbology
 * and is stripped from the label; with it off, ScanData keeps the prefix and the type stays
 * unknown. DataEventEnabled is set again before each expected event.
 */
package devices;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jpos.JposConst;
import jpos.Scanner;
import jpos.ScannerConst;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import standin.scanner.ScannerStandIn;

/**
 * The scanner (scan.StandardService) through jpos.Scanner, on the serial scanner stand-in (a
 * socat pseudo-terminal pair; skipped without socat).
 */
class ScannerTest {

    @Test
    void scannerJob() throws Exception {
        // The test is skipped, not failed, when socat is at neither path.
        assumeTrue(new File("/usr/bin/socat").exists() || new File("/bin/socat").exists(), "socat is not installed");
        // The device is closed after the inner finally has closed the scanner.
        try (ScannerStandIn device = new ScannerStandIn()) {
            JposEntry entry = DeviceEntries.entry("Standard_Scanner");
            // The entry is edited before open so that the scanner opens this port.
            entry.modifyPropertyValue("PortName", device.getPortName());
            LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
            Scanner scanner = new Scanner();
            scanner.addDataListener(events::add);
            scanner.addErrorListener(events::add);
            scanner.open("Standard_Scanner");
            try {
                scanner.claim(1000);
                scanner.setDeviceEnabled(true);
                scanner.setDecodeData(true);
                scanner.setDataEventEnabled(true);

                // EAN-13 without its check digit: the decoder appends it
                device.send("]E0490123456789\r".getBytes());
                assertInstanceOf(DataEvent.class, events.poll(3, TimeUnit.SECONDS));
                assertArrayEquals("]E0490123456789".getBytes(), scanner.getScanData());
                // Check digit for 490123456789: digits weigh 1 and 3 in turn from the left and sum
                // to 126, and 10 − 6 gives 4.
                assertArrayEquals("4901234567894".getBytes(), scanner.getScanDataLabel());
                assertEquals(ScannerConst.SCAN_SDT_EAN13, scanner.getScanDataType());

                // two labels in one read, the second split across reads
                scanner.setDataEventEnabled(true);
                // The first write ends ABC-1 at its carriage return and starts a Code 39 label
                // that the next write completes.
                device.send("]C0ABC-1\r]A0".getBytes());
                device.send("CODE39\r".getBytes());
                assertInstanceOf(DataEvent.class, events.poll(3, TimeUnit.SECONDS));
                assertArrayEquals("ABC-1".getBytes(), scanner.getScanDataLabel());
                // ]C0 maps to Code 128 and, below, ]A0 to Code 39.
                assertEquals(ScannerConst.SCAN_SDT_Code128, scanner.getScanDataType());
                assertNull(events.poll(300, TimeUnit.MILLISECONDS), "DataEventEnabled goes off after each event");
                // Re-enabling releases the CODE39 label already buffered, with no new send.
                scanner.setDataEventEnabled(true);
                assertInstanceOf(DataEvent.class, events.poll(3, TimeUnit.SECONDS));
                assertArrayEquals("CODE39".getBytes(), scanner.getScanDataLabel());
                assertEquals(ScannerConst.SCAN_SDT_Code39, scanner.getScanDataType());

                // undecoded: the data as sent, no label or type
                scanner.setDecodeData(false);
                scanner.setDataEventEnabled(true);
                // Same ]E prefix as before, but with decoding off it is neither stripped nor
                // mapped.
                device.send("]E4\r".getBytes());
                assertInstanceOf(DataEvent.class, events.poll(3, TimeUnit.SECONDS));
                assertArrayEquals("]E4".getBytes(), scanner.getScanData());
                assertEquals(ScannerConst.SCAN_SDT_UNKNOWN, scanner.getScanDataType());
            } finally {
                scanner.close();
            }
        }
    }
}
