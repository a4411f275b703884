package devices;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jpos.CheckScanner;
import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.Keylock;
import jpos.KeylockConst;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import jpos.MICR;
import jpos.MSR;
import jpos.Scanner;
import jpos.events.DataEvent;
import standin.printer.PrinterStandIn;
import standin.scanner.ScannerStandIn;

/**
 * LineDisplay, Keylock, MSR, Scanner, CheckScanner and MICR traced: the Trace_* entries of
 * trace-jpos.xml (the devices entries with Upos.tracing=true) make the host's factory build 008's
 * trace service around each StandardService. The calls reach the stand-ins as untraced and the trace file
 * (thermalprinter.upos.temp.path/trace/Trace_&lt;category&gt;.log) holds each call and event in order.
 */
class TracedDevicesTest {

    static final String TRACE_XML = "src/test/resources/devices/trace-jpos.xml";
    static Path dir;
    static String oldTempPath;

    @BeforeAll
    static void tracePath() throws IOException {
        dir = Files.createTempDirectory("tracedev");
        oldTempPath = System.setProperty("thermalprinter.upos.temp.path", dir.toString());
    }

    @AfterAll
    static void restoreTracePath() {
        if (oldTempPath != null) {
            System.setProperty("thermalprinter.upos.temp.path", oldTempPath);
        } else {
            System.clearProperty("thermalprinter.upos.temp.path");
        }
    }

    /** Polls the condition for up to 5 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** The trace lines of the category, each as "Kind - Name..." without the date/device prefix and call index. */
    static List<String> trace(String category) {
        Path file = dir.resolve("trace/Trace_" + category + ".log");
        try {
            return !Files.exists(file) ? List.of() : Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                    .filter(l -> l.contains("):")).map(l -> l.substring(l.indexOf("):") + 2)
                            .replaceFirst("\\[\\d+\\]", "")).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean inOrder(List<String> lines, String... starts) {
        int i = 0;
        for (String start : starts) {
            while (i < lines.size() && !lines.get(i).startsWith(start)) {
                i++;
            }
            if (i++ >= lines.size()) {
                return false;
            }
        }
        return true;
    }

    /** Waits until the trace of the category holds lines starting with these texts, in this order. */
    static void assertTraced(String category, String... starts) throws InterruptedException {
        assertTrue(await(() -> inOrder(trace(category), starts)),
                "no " + Arrays.toString(starts) + " in " + trace(category));
    }

    @Test
    void lineDisplayTraced() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(0, 0);
        DeviceEntries.printerEntry(TRACE_XML, "Trace_LineDisplay", printer);
        LineDisplay display = new LineDisplay();
        try {
            display.open("Trace_LineDisplay");
            display.claim(1000);
            display.setDeviceEnabled(true);
            display.displayText("HELLO", LineDisplayConst.DISP_DT_NORMAL);
            // cursor to 1,1, overwrite mode, the text
            assertTrue(await(() -> new String(printer.getReceived(), StandardCharsets.ISO_8859_1)
                    .contains("\u001f\u0024\u0001\u0001\u001f\u0001HELLO")));
        } finally {
            display.close();
            printer.close();
        }
        assertTraced("LineDisplay", "CallMethod - Open(\"Trace_LineDisplay\")", "CallEnd - Open",
                "CallMethod - Claim(\"1000\")", "CallEnd - Claim",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "CallMethod - DisplayText(\"HELLO\",\"0\")", "CallEnd - DisplayText",
                "CallMethod - Close()", "CallEnd - Close");
    }

    @Test
    void keylockTraced() throws Exception {
        DeviceEntries.entry(TRACE_XML, "Trace_Keylock");
        DeviceEntries.hookInputFile();
        LinkedBlockingQueue<Integer> status = new LinkedBlockingQueue<>();
        Keylock keylock = new Keylock();
        keylock.addStatusUpdateListener(e -> status.add(e.getStatus()));
        keylock.open("Trace_Keylock");
        try {
            // the service's error codes come through unchanged (not JPOS_E_FAILURE)
            assertEquals(JposConst.JPOS_E_DISABLED, assertThrows(JposException.class, keylock::getElectronicKeyValue).getErrorCode());
            keylock.setDeviceEnabled(true);
            assertEquals(-1, status.poll(2, TimeUnit.SECONDS));   // no position known yet
            DeviceEntries.hookInput("K 0x02");
            assertEquals(KeylockConst.LOCK_KP_NORM, status.poll(2, TimeUnit.SECONDS));
            assertTraced("Keylock", "FireEvent - StatusUpdateEvent(Status = 2)", "EndEvent - StatusUpdateEvent(Status = 2)");
            assertEquals(KeylockConst.LOCK_KP_NORM, keylock.getKeyPosition());
        } finally {
            keylock.close();
        }
        assertTraced("Keylock", "CallMethod - Open(\"Trace_Keylock\")", "CallEnd - Open",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "FireEvent - StatusUpdateEvent(Status = 2)", "EndEvent - StatusUpdateEvent(Status = 2)",
                "GetProperty - KeyPosition", "CallEnd - KeyPosition Return: \"2\"",
                "CallMethod - Close()", "CallEnd - Close");
    }

    @Test
    void msrTraced() throws Exception {
        DeviceEntries.entry(TRACE_XML, "Trace_MSR");
        DeviceEntries.hookInputFile();
        LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
        MSR msr = new MSR();
        msr.addDataListener(events::add);
        msr.open("Trace_MSR");
        try {
            assertEquals(JposConst.JPOS_E_NOTCLAIMED, assertThrows(JposException.class, msr::clearInputProperties).getErrorCode());
            msr.claim(1000);
            msr.setDeviceEnabled(true);
            msr.setParseDecodeData(true);
            msr.setDataEventEnabled(true);
            DeviceEntries.hookInput("M %B4111111111111111^DOE/JOHN^2512101?;4111111111111111=2512101?");
            assertInstanceOf(DataEvent.class, events.poll(3, TimeUnit.SECONDS));
            assertTraced("MSR", "FireEvent - DataEvent(Status = ", "EndEvent - DataEvent(Status = ");
            assertEquals("4111111111111111", msr.getAccountNumber());
        } finally {
            msr.close();
        }
        // the account number is masked in the trace
        assertTraced("MSR", "CallMethod - Open(\"Trace_MSR\")", "CallEnd - Open",
                "CallMethod - Claim(\"1000\")", "CallEnd - Claim",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "SetProperty - ParseDecodeData \"true\"", "CallEnd - ParseDecodeData",
                "SetProperty - DataEventEnabled \"true\"", "CallEnd - DataEventEnabled",
                "FireEvent - DataEvent(Status = ", "EndEvent - DataEvent(Status = ",
                "GetProperty - AccountNumber", "CallEnd - AccountNumber Return: \"****************\"",
                "CallMethod - Close()", "CallEnd - Close");
    }

    @Test
    void scannerTraced() throws Exception {
        assumeTrue(new File("/usr/bin/socat").exists() || new File("/bin/socat").exists(), "socat is not installed");
        try (ScannerStandIn device = new ScannerStandIn()) {
            DeviceEntries.entry(TRACE_XML, "Trace_Scanner").modifyPropertyValue("PortName", device.getPortName());
            LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
            Scanner scanner = new Scanner();
            scanner.addDataListener(events::add);
            scanner.open("Trace_Scanner");
            try {
                assertEquals(JposConst.JPOS_E_NOTCLAIMED, assertThrows(JposException.class, scanner::clearInputProperties).getErrorCode());
                scanner.claim(1000);
                scanner.setDeviceEnabled(true);
                scanner.setDecodeData(true);
                scanner.setDataEventEnabled(true);
                device.send("]C0ABC-1\r".getBytes());
                assertInstanceOf(DataEvent.class, events.poll(3, TimeUnit.SECONDS));
                assertTraced("Scanner", "FireEvent - DataEvent(Status = ", "EndEvent - DataEvent(Status = ");
                assertArrayEquals("ABC-1".getBytes(), scanner.getScanDataLabel());
            } finally {
                scanner.close();
            }
        }
        // byte values as signed decimals: A B C - 1
        assertTraced("Scanner", "CallMethod - Open(\"Trace_Scanner\")", "CallEnd - Open",
                "CallMethod - Claim(\"1000\")", "CallEnd - Claim",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "SetProperty - DecodeData \"true\"", "CallEnd - DecodeData",
                "SetProperty - DataEventEnabled \"true\"", "CallEnd - DataEventEnabled",
                "FireEvent - DataEvent(Status = ", "EndEvent - DataEvent(Status = ",
                "GetProperty - ScanDataLabel", "CallEnd - ScanDataLabel Return: \"6566674549\"",
                "CallMethod - Close()", "CallEnd - Close");
    }

    @Test
    void checkScannerTraced() throws Exception {
        List<Integer> status = new CopyOnWriteArrayList<>();
        CheckScanner scanner = new CheckScanner();
        scanner.addStatusUpdateListener(e -> status.add(e.getStatus()));
        try (PrinterStandIn printer = new PrinterStandIn(0, 0)) {
            DeviceEntries.printerEntry(TRACE_XML, "Trace_CheckScanner", printer).modifyPropertyValue("StorageDirectory",
                    Files.createDirectories(dir.resolve("csstore")).toString());
            printer.setScanAnswers(0x40, CheckScannerTest.checkImage());
            scanner.open("Trace_CheckScanner");
            try {
                assertEquals(JposConst.JPOS_E_NOTCLAIMED, assertThrows(JposException.class, scanner::clearInputProperties).getErrorCode());
                scanner.claim(1000);
                scanner.setDeviceEnabled(true);
                printer.insertSlip();
                scanner.beginInsertion(1000);
                scanner.endInsertion();
                // the scan command (GS ( G fn 0x41) reached the printer and its image came back
                assertTrue(new String(printer.getReceived(), StandardCharsets.ISO_8859_1).contains("\u001d(G\u0005\u0000A"));
                assertTrue(await(() -> status.contains(CheckScannerConst.CHK_SUE_SCANCOMPLETE)), "status " + status);
                scanner.setImageFormat(CheckScannerConst.CHK_IF_BMP);
                scanner.retrieveImage(CheckScannerConst.CHK_CROP_AREA_ENTIRE_IMAGE);
                assertEquals(64, ImageIO.read(new ByteArrayInputStream(scanner.getImageData())).getWidth());
            } finally {
                scanner.close();
            }
        }
        assertTraced("CheckScanner", "CallMethod - Open(\"Trace_CheckScanner\")", "CallEnd - Open",
                "CallMethod - ClearInputProperties()", "Error - The exclusive access right had not been acquired.",
                "CallMethod - Claim(\"1000\")", "CallEnd - Claim",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "CallMethod - BeginInsertion(\"1000\")", "CallEnd - BeginInsertion",
                "CallMethod - EndInsertion()", "FireEvent - StatusUpdateEvent(Status = 11)",
                "EndEvent - StatusUpdateEvent(Status = 11)",
                "SetProperty - ImageFormat \"3\"", "CallEnd - ImageFormat",
                "CallMethod - RetrieveImage(\"-1\")", "CallEnd - RetrieveImage",
                "GetProperty - ImageData", "CallEnd - ImageData",
                "CallMethod - Close()", "CallEnd - Close");
    }

    @Test
    void micrTraced() throws Exception {
        MICR micr = new MICR();
        java.util.concurrent.atomic.AtomicBoolean data = new java.util.concurrent.atomic.AtomicBoolean();
        micr.addDataListener(e -> data.set(true));
        try (PrinterStandIn printer = new PrinterStandIn(0, 0)) {
            DeviceEntries.printerEntry(TRACE_XML, "Trace_MICR", printer);
            micr.open("Trace_MICR");
            try {
                assertEquals(1011003, micr.getDeviceServiceVersion());
                assertEquals(JposConst.JPOS_E_NOTCLAIMED, assertThrows(JposException.class, micr::clearInputProperties).getErrorCode());
                micr.claim(1000);
                micr.setDeviceEnabled(true);
                micr.setDataEventEnabled(true);
                printer.setMicrLine("t021000021t 1234567890o 0101");
                printer.insertSlip();
                micr.beginInsertion(2000);
                micr.endInsertion();
                assertTrue(await(() -> data.get() && inOrder(trace("MICR"), "EndEvent - DataEvent")));
                assertEquals("1234567890", micr.getAccountNumber());
            } finally {
                micr.close();
            }
        }
        assertTraced("MICR", "CallMethod - Open(\"Trace_MICR\")", "CallEnd - Open",
                "CallMethod - ClearInputProperties()", "Error - The exclusive access right had not been acquired.",
                "CallMethod - Claim(\"1000\")", "CallEnd - Claim",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "CallMethod - BeginInsertion(\"2000\")", "CallEnd - BeginInsertion",
                "CallMethod - EndInsertion()", "FireEvent - DataEvent(Status = 0)", "EndEvent - DataEvent",
                "GetProperty - AccountNumber", "CallEnd - AccountNumber Return: \"1234567890\"",
                "CallMethod - Close()", "CallEnd - Close");
    }
}
