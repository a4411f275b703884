/*
 * Checks the rules of TraceService: one shared service per file name with a reference count, a
 * size cap that moves a full file to old_<name>, writes dropped after the last end, and a
 * DirectIOEvent with a null object traced through CommonTraceServiceHelper. Each test first points
 * thermalprinter.upos.temp.path at its own temporary folder through traceDir. savePath and
 * restorePath put the property back as it was, so no test passes its folder on to the next.
 */
package com.valvanix.upos.trace;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jpos.events.DirectIOEvent;

/** The rules TraceService rests on. The trace folder is <thermalprinter.upos.temp.path>/trace. */
public class TraceServiceTest {
    @TempDir
    Path dir;
    /**
     * Value of the property before the test, or null when it was unset.
     */
    private String savedPath;

    @BeforeEach
    void savePath() {
        savedPath = System.getProperty("thermalprinter.upos.temp.path");
    }

    @AfterEach
    void restorePath() {
        // System.setProperty throws on a null value, so an unset property is cleared instead.
        if (savedPath == null) System.clearProperty("thermalprinter.upos.temp.path");
        else System.setProperty("thermalprinter.upos.temp.path", savedPath);
    }

    /**
     * Sets the property and returns the path of the trace subfolder; it does not create the
     * folder.
     */
    private Path traceDir() {
        System.setProperty("thermalprinter.upos.temp.path", dir.toString());
        return dir.resolve("trace");
    }

    private static String read(Path p) throws Exception {
        return new String(Files.readAllBytes(p), "UTF-8");
    }

    @Test
    void oneServicePerFileNameWithReferenceCounts() throws Exception {
        Path trace = traceDir();
        TraceService first = TraceService.createTraceService("ref.log", 1000);
        TraceService second = TraceService.createTraceService("ref.log", 5);
        assertSame(first, second);

        // Ending first drops the count from two to one, so the shared object still writes.
        first.endTrace();
        second.writeTraceFile("still open\r\n");   // one reference left: written, first size kept
        second.writeTraceFile("second\r\n");
        assertEquals("still open\r\nsecond\r\n", read(trace.resolve("ref.log")));

        second.endTrace();
        // Both references have ended, so the count is zero and a new call builds a fresh object.
        TraceService third = TraceService.createTraceService("ref.log", 1000);
        assertNotSame(first, third);
        third.endTrace();
    }

    @Test
    void sizeCapMovesTheFileToOldAndStartsAFreshOne() throws Exception {
        Path trace = traceDir();
        TraceService service = TraceService.createTraceService("cap.log", 100);
        String a = "A".repeat(60), b = "B".repeat(60), c = "C".repeat(40);
        service.writeTraceFile(a);
        service.writeTraceFile(b);   // 120 > 100: cap.log -> old_cap.log before writing
        service.writeTraceFile(c);   // 100 <= 100: appended
        assertEquals(a, read(trace.resolve("old_cap.log")));
        assertEquals(b + c, read(trace.resolve("cap.log")));

        // cap.log holds 100 bytes, and 100 + 1 = 101 exceeds the cap.
        service.writeTraceFile("D"); // second cut: the older backup is replaced
        assertEquals(b + c, read(trace.resolve("old_cap.log")));
        assertEquals("D", read(trace.resolve("cap.log")));
        service.endTrace();
    }

    @Test
    void aWriteOrEndAfterTheLastEndIsDropped() throws Exception {
        Path trace = traceDir();
        TraceService service = TraceService.createTraceService("late.log", 1000);
        service.endTrace();
        service.writeTraceFile("late\r\n");
        service.endTrace();
        // The file exists, so reading does not throw, yet the late write never reached it.
        assertEquals("", read(trace.resolve("late.log")));
    }

    @Test
    void aDirectIOEventWithoutObjectIsTraced() throws Exception {
        Path trace = traceDir();
        CommonTraceServiceHelper helper = new CommonTraceServiceHelper();
        helper.startTrace(true, "dio.log", 1000);
        helper.fireEvent(1, "DirectIOEvent", new DirectIOEvent(this, 110, 2, null));
        helper.endTrace();
        // Only the end of the line is checked, so whatever the trace puts before the event text is
        // left open.
        assertTrue(read(trace.resolve("dio.log")).endsWith("DirectIOEvent(Data = 2,Object = null)\r\n"));
    }
}
