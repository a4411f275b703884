package devices;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import standin.printer.PrinterStandIn;

/**
 * The line display (disp.StandardService) through jpos.LineDisplay, on the printer stand-in's
 * network port: what reaches the device for each call.
 */
class LineDisplayTest {

    private PrinterStandIn printer;
    private LineDisplay display;

    @BeforeEach
    void open() throws Exception {
        printer = new PrinterStandIn(0, 0);
        DeviceEntries.printerEntry(DeviceEntries.JPOS_XML, "Standard_LineDisplay", printer);
        display = new LineDisplay();
        display.open("Standard_LineDisplay");
        display.claim(1000);
        display.setDeviceEnabled(true);
    }

    @AfterEach
    void close() throws Exception {
        display.close();
        printer.close();
    }

    /** Waits until the bytes the display got since the last call hold the expected ones; returns them. */
    private String sent(String expected) throws InterruptedException {
        String s = "";
        for (long end = System.currentTimeMillis() + 10000; !s.contains(expected) && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            s = new String(printer.getReceived(), StandardCharsets.ISO_8859_1);
        }
        printer.clearReceived();
        assertTrue(s.contains(expected), "sent: " + s);
        return s;
    }

    private static String bytes(int... b) {
        StringBuilder s = new StringBuilder();
        for (int x : b) s.append((char) x);
        return s.toString();
    }

    @Test
    void displayJob() throws Exception {
        // enable: select the display behind the printer, initialize it
        sent(bytes(0x1b, 0x3d, 0x02, 0x1b, 0x40));

        display.displayText("HELLO", LineDisplayConst.DISP_DT_NORMAL);
        sent(bytes(0x1f, 0x24, 1, 1, 0x1f, 0x01) + "HELLO");
        display.displayTextAt(1, 5, "WORLD", LineDisplayConst.DISP_DT_NORMAL);
        sent(bytes(0x1f, 0x24, 6, 2, 0x1f, 0x01) + "WORLD");
        display.clearText();
        sent(bytes(0x1f, 0x24, 1, 1) + "\u007f".repeat(40));

        display.createWindow(1, 0, 1, 10, 1, 10);
        assertEquals(1, display.getCurrentWindow());
        display.displayText("WIN", LineDisplayConst.DISP_DT_NORMAL);
        // window 1 is defined as row 2, columns 1-10 before its text
        sent(bytes(0x1b, 0x57, 1, 1, 1, 2, 10, 2) + bytes(0x1f, 0x72, 0, 0x1b, 0x74, 0, 0x1b, 0x52, 0, 0x1f, 0x01, 0x1f, 0x24, 1, 2, 0x1f, 0x01) + "WIN");
        display.destroyWindow();
        assertEquals(0, display.getCurrentWindow());

        display.setDeviceBrightness(40);
        sent(bytes(0x1b, 0x3d, 0x02, 0x1f, 0x58, 2));
        display.setBlinkRate(500);
        display.displayText("B", LineDisplayConst.DISP_DT_BLINK);
        sent(bytes(0x1f, 0x45, 5));

        JposException e = assertThrows(JposException.class, () -> display.displayTextAt(0, 21, "X", 0));
        assertEquals(106, e.getErrorCode());
        assertEquals(1004, e.getErrorCodeExtended());
    }

    @Test
    void windowAndBrightnessRules() throws Exception {
        // viewport past the 2 device rows
        assertEquals(106, assertThrows(JposException.class, () -> display.createWindow(1, 0, 2, 10, 2, 10)).getErrorCode());
        // a logical window larger than its viewport in both directions
        assertEquals(106, assertThrows(JposException.class, () -> display.createWindow(0, 0, 1, 10, 2, 20)).getErrorCode());
        // window 0 cannot be destroyed
        assertEquals(106, assertThrows(JposException.class, () -> display.destroyWindow()).getErrorCode());
        for (int i = 0; i < 4; i++) {
            display.createWindow(0, 0, 1, 5, 1, 5);
        }
        JposException full = assertThrows(JposException.class, () -> display.createWindow(0, 0, 1, 5, 1, 5));
        assertEquals(3002, full.getErrorCodeExtended());
        assertEquals(106, assertThrows(JposException.class, () -> display.setDeviceBrightness(101)).getErrorCode());
        // 0..19 is level 0 (off), read back as set
        display.setDeviceBrightness(10);
        sent(bytes(0x1b, 0x3d, 0x02, 0x1f, 0x45, 0xff));
        assertEquals(10, display.getDeviceBrightness());
    }
}
