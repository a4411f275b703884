package devices;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Enumeration;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.config.simple.xml.SimpleXmlRegPopulator;
import jpos.loader.JposServiceLoader;
import services.ServicesFixture;
import standin.printer.PrinterStandIn;

/**
 * The JavaPOS entries of src/main/resources/devices/jpos.xml, as the host reads them. The
 * loader reads its configuration once per JVM: when another test started it with another file,
 * the entries of this file are added to its registry. Also the input file of the keyboard hook
 * stand-in (stubs/native/JposKbdInterface.c), one per JVM.
 */
public final class DeviceEntries {

    static final String JPOS_XML = "src/main/resources/devices/jpos.xml";

    private DeviceEntries() {
    }

    static JposEntry entry(String logicalName) {
        return entry(JPOS_XML, logicalName);
    }

    /** The entry of the given jpos.xml, added with the file's other entries when the registry lacks it. */
    static synchronized JposEntry entry(String jposXml, String logicalName) {
        ServicesFixture.configureLoader(JPOS_XML);
        JposEntryRegistry registry = JposServiceLoader.getManager().getEntryRegistry();
        if (!registry.hasJposEntry(logicalName)) {
            SimpleXmlRegPopulator populator = new SimpleXmlRegPopulator();
            populator.load(jposXml);
            for (Enumeration<?> e = populator.getEntries(); e.hasMoreElements();) {
                JposEntry entry = (JposEntry) e.nextElement();
                if (!registry.hasJposEntry(entry.getLogicalName())) {
                    registry.addJposEntry(entry);
                }
            }
        }
        return registry.getJposEntry(logicalName);
    }

    /** The entry of the given jpos.xml, its ports set to the printer stand-in's. */
    static JposEntry printerEntry(String jposXml, String logicalName, PrinterStandIn printer) {
        JposEntry entry = entry(jposXml, logicalName);
        entry.modifyPropertyValue("TcpPort", String.valueOf(printer.getTcpPort()));
        entry.modifyPropertyValue("UdpPort", String.valueOf(printer.getUdpPort()));
        return entry;
    }

    /** Gives the keyboard hook one line of input: "K <scan code>" or "M <card data>". */
    static synchronized void hookInput(String line) throws IOException {
        Files.write(hookInputFile(), (line + "\n").getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
    }

    /** The file named by standin.kbdhook.input; set before the first hook driver starts. */
    public static synchronized Path hookInputFile() throws IOException {
        String name = System.getProperty("standin.kbdhook.input");
        if (name == null) {
            Path file = Files.createTempFile("kbdhook", ".txt");
            file.toFile().deleteOnExit();
            System.setProperty("standin.kbdhook.input", file.toString());
            return file;
        }
        return Paths.get(name);
    }
}
