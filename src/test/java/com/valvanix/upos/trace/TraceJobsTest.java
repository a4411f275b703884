/*
 * Drives a cash drawer, a POS printer and an electronic journal through the JavaPOS controls under
 * their Trace_ entries, checking both the device work and the trace log each service writes. The
 * setup registers the entries against a shared printer object that records the bytes it receives
 * and points the temp path property at a new folder whose upos/trace subfolder gets the logs;
 * journal files are looked for in its ej folder. Each test reads its log back and checks with
 * assertInOrder that the expected call, property and event lines appear in order.
 */
package com.valvanix.upos.trace;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jpos.CashDrawer;
import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;
import services.ServicesFixture;
import standin.printer.PrinterStandIn;

/**
 * The STEP4 services traced through the JavaPOS controls: the Trace_* entries (Upos.tracing=true)
 * are added to the JavaPOS registry, pointing at a printer stand-in of this test.
 */
public class TraceJobsTest {
    /**
     * Shared by every test; it collects the bytes the services send and lets a test mark its
     * drawer open.
     */
    static PrinterStandIn printer;
    static Path dir;
    /**
     * The temp path value from before the setup, put back in stop; null if it was unset.
     */
    static String oldTempPath;

    @BeforeAll
    static void start() throws Exception {
        printer = new PrinterStandIn(0, 0);
        dir = Files.createTempDirectory("trace");
        // The loader reads its configuration once per JVM, so the entries join whatever it holds.
        ServicesFixture.addEntries(ServicesFixture.writeJposXml(TraceJobsTest.class.getResourceAsStream("jpos.xml"), printer, dir));
        oldTempPath = System.getProperty("thermalprinter.upos.temp.path");
        // Trace logs go under the upos folder inside the test folder, where trace() reads them.
        System.setProperty("thermalprinter.upos.temp.path", dir.resolve("upos").toString());
    }

    @AfterAll
    static void stop() throws Exception {
        // A null old value means the property was unset, so it is cleared rather than set.
        if (oldTempPath != null) {
            System.setProperty("thermalprinter.upos.temp.path", oldTempPath);
        } else {
            System.clearProperty("thermalprinter.upos.temp.path");
        }
        printer.close();
    }

    static boolean journalHolds(String text) throws Exception {
        // listFiles returns null while the ej folder does not exist, which counts as no match.
        for (java.io.File f : java.util.Objects.requireNonNullElse(dir.resolve("ej").toFile().listFiles(), new java.io.File[0])) {
            // ISO-8859-1 maps every byte to one character, so binary journal bytes cannot break
            // the text search.
            if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).contains(text)) return true;
        }
        return false;
    }

    /** The trace lines, each as "Kind - Name..." without the date/device prefix. */
    static List<String> trace(String name) throws Exception {
        // Keeps lines that contain ): and takes the text after it, then removes the first
        // bracketed number such as [12].
        return Files.readAllLines(dir.resolve("upos/trace/Trace_" + name + ".log"), StandardCharsets.UTF_8)
                .stream().filter(l -> l.contains("):")).map(l -> l.substring(l.indexOf("):") + 2)
                        .replaceFirst("\\[\\d+\\]", "")).toList();
    }

    /** Waits up to 5 s for the printer stand-in to have received these bytes (it reads them on its own thread). */
    static boolean received(byte[] part) throws InterruptedException {
        return ServicesFixture.waitReceived(printer, part, 5000);
    }

    /** Asserts that the lines starting with the given texts come in this order. */
    static void assertInOrder(List<String> lines, String... starts) {
        int at = -1;
        for (String start : starts) {
            int i = at + 1;
            while (i < lines.size() && !lines.get(i).startsWith(start)) {
                i++;
            }
            // On failure the message names the index reached, the missing text and all lines.
            assertTrue(i < lines.size(), "after line " + at + " no \"" + start + "\" in " + lines);
            at = i;
        }
    }

    @Test
    void cashDrawerTraced() throws Exception {
        byte[] pulse = {0x10, 0x14, 0x01, 0x00};   // DLE DC4 1, pin 2
        // Bytes left from an earlier test would otherwise make received true at once.
        printer.clearReceived();
        CashDrawer drawer = new CashDrawer();
        drawer.open("Trace_CashDrawer");
        try {
            drawer.claim(1000);
            drawer.setDeviceEnabled(true);
            assertFalse(drawer.getDrawerOpened());
            // Started before openDrawer so it is already waiting when the pulse arrives; an
            // interrupt still falls through to marking the drawer open.
            Thread opens = new Thread(() -> {   // the drawer springs open when the pulse arrives
                try {
                    received(pulse);
                } catch (InterruptedException e) {
                }
                printer.setDrawerOpen(true);
            });
            opens.start();
            drawer.openDrawer();
            // After join the drawer is marked open, so the next read must return true.
            opens.join();
            assertTrue(received(pulse));
            assertTrue(drawer.getDrawerOpened());
            // the status event goes to the application on the service's event thread: close once it has ended
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && trace("CashDrawer").stream().noneMatch(l -> l.startsWith("EndEvent - StatusUpdateEvent(Status = 1)"));) {
                // Polls the log every 20 ms for up to 5 s, so that close comes after the event has
                // ended and its lines precede Close in the log.
                Thread.sleep(20);
            }
        } finally {
            drawer.close();
            // Reset so later tests start with a closed drawer.
            printer.setDrawerOpen(false);
        }
        List<String> lines = trace("CashDrawer");
        assertInOrder(lines, "CallMethod - Open(\"Trace_CashDrawer\")", "CallEnd - Open",
                "CallMethod - Claim(\"1000\")", "CallEnd - Claim",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "GetProperty - DrawerOpened", "CallEnd - DrawerOpened Return: \"false\"",
                "CallMethod - OpenDrawer()", "CallEnd - OpenDrawer",
                "GetProperty - DrawerOpened", "CallEnd - DrawerOpened Return: \"true\"",
                "CallMethod - Close()", "CallEnd - Close");
        // the drawer's status event, fired when the drawer opened after the pulse
        assertInOrder(lines, "CallMethod - OpenDrawer()", "FireEvent - StatusUpdateEvent(Status = 1)",
                "EndEvent - StatusUpdateEvent(Status = 1)", "CallMethod - Close()");
    }

    @Test
    void cashDrawerWorksWhenTheTraceFolderCannotBeMade() throws Exception {
        // Files.createFile fails if blocker already exists, so this test works once per test
        // folder.
        Path blocker = Files.createFile(dir.resolve("blocker"));   // a file where the folder should be
        // With a file at the temp path no trace folder can be created under it, yet every call
        // below must still succeed.
        System.setProperty("thermalprinter.upos.temp.path", blocker.toString());
        CashDrawer drawer = new CashDrawer();
        try {
            drawer.open("Trace_CashDrawer");
            drawer.claim(1000);
            drawer.setDeviceEnabled(true);
            assertFalse(drawer.getDrawerOpened());
            drawer.close();
        } finally {
            // Put back before the assertion and before later tests open trace entries.
            System.setProperty("thermalprinter.upos.temp.path", dir.resolve("upos").toString());
        }
        assertFalse(Files.exists(blocker.resolve("trace")));
    }

    @Test
    void posPrinterTraced() throws Exception {
        printer.clearReceived();
        POSPrinter ptr = new POSPrinter();
        // Five slots; offer drops an output id instead of blocking when the queue is full.
        BlockingQueue<Integer> done = new ArrayBlockingQueue<Integer>(5);
        ptr.addOutputCompleteListener(e -> done.offer(e.getOutputID()));
        ptr.open("Trace_POSPrinter");
        try {
            ptr.claim(1000);
            ptr.setDeviceEnabled(true);
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Traced sync");
            // The first printNormal ran with async mode off and the next runs with it on; poll
            // then waits up to 10 s for an output complete event.
            ptr.setAsyncMode(true);
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Traced async");
            assertNotNull(done.poll(10, TimeUnit.SECONDS));
            // Both texts must reach the printer, each waited for up to 5 s.
            assertTrue(received("Traced sync".getBytes()) && received("Traced async".getBytes()));
        } finally {
            ptr.close();
        }
        // The station PTR_S_RECEIPT shows as 2 in the log, and only the start of the output
        // complete line is matched because the test does not fix its id.
        assertInOrder(trace("POSPrinter"), "CallMethod - Open(\"Trace_POSPrinter\")", "CallEnd - Open",
                "CallMethod - Claim(\"1000\")", "CallEnd - Claim",
                "SetProperty - DeviceEnabled \"true\"", "CallEnd - DeviceEnabled",
                "CallMethod - PrintNormal(\"2\",\"Traced sync\")", "CallEnd - PrintNormal",
                "SetProperty - AsyncMode \"true\"", "CallEnd - AsyncMode",
                "CallMethod - PrintNormal(\"2\",\"Traced async\")", "CallEnd - PrintNormal",
                "FireEvent - OutputCompleteEvent(OutputId = ",
                "CallMethod - Close()", "CallEnd - Close");
    }

    @Test
    void posPrinterErrorCodeComesThrough() throws Exception {
        POSPrinter ptr = new POSPrinter();
        ptr.open("Trace_POSPrinter");
        // printMemoryBitmap on an opened but unclaimed printer must pass JPOS_E_NOTCLAIMED through
        // the Trace_ entry unchanged.
        try {
            // not claimed: the service's own error code, not JPOS_E_FAILURE
            assertEquals(JposConst.JPOS_E_NOTCLAIMED, assertThrows(JposException.class, () -> ptr.printMemoryBitmap(
                    POSPrinterConst.PTR_S_RECEIPT, new byte[0], POSPrinterConst.PTR_BMT_BMP, POSPrinterConst.PTR_BM_ASIS,
                    POSPrinterConst.PTR_BM_CENTER)).getErrorCode());
        } finally {
            ptr.close();
        }
    }

    @Test
    void electronicJournalTraced() throws Exception {
        ElectronicJournal ej = new ElectronicJournal();
        POSPrinter ptr = new POSPrinter();
        // The query writes to this path, which must also appear verbatim in the traced
        // queryContent call.
        String query = dir.resolve("query.ejq").toString();
        // The journal is opened and set up before the printer prints, so the printed text falls
        // after the from marker.
        ej.open("Trace_ElectronicJournal");
        ptr.open("Trace_POSPrinter");
        try {
            ej.claim(1000);
            ej.setDeviceEnabled(true);
            ej.setStation(ElectronicJournalConst.EJ_S_RECEIPT);
            ej.setStorageEnabled(true);
            ej.addMarker("from");
            ptr.claim(1000);
            ptr.setDeviceEnabled(true);
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Journal traced\n");
            // the journal is written on the service's own thread
            for (long end = System.currentTimeMillis() + 10000; !journalHolds("Journal traced") && System.currentTimeMillis() < end;) {
                Thread.sleep(50);
            }
            // The to marker comes only after the text has reached the journal files, so from and
            // to enclose it.
            ServicesFixture.addMarkerWhenSaved(ej, "to");
            ej.queryContent(query, "from", "to");
            assertTrue(Files.readString(dir.resolve("query.ejq"), StandardCharsets.ISO_8859_1).contains("Journal traced"));
        } finally {
            ptr.close();
            ej.close();
        }
        // The journal's log uses its own form: lower-case method names, setters with bracketed
        // values and the addMarker argument repeated in CallEnd; station EJ_S_RECEIPT shows as 1.
        assertInOrder(trace("ElectronicJournal"), "CallMethod - Open(\"Trace_ElectronicJournal\")", "CallEnd - Open",
                "CallMethod - claim(\"1000\")", "CallEnd - claim",
                "SetProperty - setDeviceEnabled [\"true\"]", "CallEnd - setDeviceEnabled",
                "SetProperty - setStation [\"1\"]", "CallEnd - setStation",
                "SetProperty - setStorageEnabled [\"true\"]", "CallEnd - setStorageEnabled",
                "CallMethod - addMarker(\"from\")", "CallEnd - addMarker(\"from\")",
                "CallMethod - addMarker(\"to\")", "CallEnd - addMarker(\"to\")",
                "CallMethod - queryContent(\"" + query + "\",\"from\",\"to\")", "CallEnd - queryContent",
                "CallMethod - close()", "CallEnd - close");
    }

    @Test
    void electronicJournalTraceKeptAtTwoGigabytes() throws Exception {
        // The registry entry is changed in place, so the finally block sets it back to 1024 for
        // later opens.
        JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("Trace_ElectronicJournal");
        // 2097152 KB is 2097152 x 1024 = 2147483648 bytes, one more than the largest int.
        entry.modifyPropertyValue("Upos.trace.max.size", "2097152");   // KB
        ElectronicJournal ej = new ElectronicJournal();
        try {
            ej.open("Trace_ElectronicJournal");
            ej.close();
        } finally {
            entry.modifyPropertyValue("Upos.trace.max.size", "1024");
        }
        // Open and close must still reach the log at this size.
        assertInOrder(trace("ElectronicJournal"), "CallMethod - Open(\"Trace_ElectronicJournal\")", "CallEnd - Open",
                "CallMethod - close()", "CallEnd - close");
    }
}
