package devices;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jpos.JposException;
import jpos.MICR;
import jpos.config.JposEntry;
import standin.printer.PrinterStandIn;

class MICRTest {

    private PrinterStandIn printer;
    private MICR micr;

    @BeforeEach
    void open() throws Exception {
        printer = new PrinterStandIn(0, 0);
        JposEntry entry = DeviceEntries.entry("Standard_MICR");
        entry.modifyPropertyValue("TcpPort", String.valueOf(printer.getTcpPort()));
        entry.modifyPropertyValue("UdpPort", String.valueOf(printer.getUdpPort()));
        micr = new MICR();
        micr.open("Standard_MICR");
        micr.claim(1000);
        micr.setDeviceEnabled(true);
    }

    @AfterEach
    void close() throws Exception {
        micr.close();
        printer.close();
    }

    @Test
    void probe() throws Exception {
        System.out.println("enabled " + micr.getDeviceEnabled());
        for (String step : new String[] {"bi", "ei"}) {
            try {
                if (step.equals("bi")) micr.beginInsertion(500); else micr.endInsertion();
                System.out.println(step + " ok");
            } catch (JposException e) {
                System.out.println(step + " " + e.getErrorCode() + "/" + e.getErrorCodeExtended() + " " + e.getMessage());
            }
        }
    }
}
