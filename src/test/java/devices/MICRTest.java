package devices;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jpos.MICR;
import jpos.config.JposEntry;
import standin.printer.PrinterStandIn;

/**
 * The MICR (micr.StandardService) through jpos.MICR on the printer stand-in's network port: it
 * opens with devices/CheckScanner.xml, claims and enables. The MICR read itself does not run here:
 * the printer initialization held (a receipt printer's) defines no slip sensors, and the slip
 * state then reports the check gone while the MICR line is awaited (ErrorEvent 106/1005).
 */
class MICRTest {

    @Test
    void openClaimEnable() throws Exception {
        try (PrinterStandIn printer = new PrinterStandIn(0, 0)) {
            JposEntry entry = DeviceEntries.entry("Standard_MICR");
            entry.modifyPropertyValue("TcpPort", String.valueOf(printer.getTcpPort()));
            entry.modifyPropertyValue("UdpPort", String.valueOf(printer.getUdpPort()));
            MICR micr = new MICR();
            micr.open("Standard_MICR");
            try {
                assertEquals(1011003, micr.getDeviceServiceVersion());
                micr.claim(1000);
                micr.setDeviceEnabled(true);
                assertTrue(micr.getDeviceEnabled());
                // enabling selects the printer and starts its initialization on the port
                assertTrue(printer.waitForReceived(1, 2000));
            } finally {
                micr.close();
            }
        }
    }
}
