package services;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.config.simple.xml.SimpleXmlRegPopulator;
import jpos.loader.JposServiceLoader;
import standin.printer.PrinterStandIn;

/**
 * One printer stand-in for the JVM, on free ports of 127.0.0.1, and the JavaPOS configuration
 * pointing at it: the shipped STEP4/jpos.xml with its TcpPort/UdpPort (and EJDirectory) settings
 * set to this run's values, as jpos.config.populatorFile and in the loader's registry.
 */
public final class ServicesFixture {

	static final String PRINTER = "STEP4_POSPrinter";
	static final String JOURNAL = "STEP4_ElectronicJournal";
	static final String DRAWER = "STEP4_CashDrawer";

	private static PrinterStandIn s_objPrinter;
	static Path s_objDir;

	private ServicesFixture() {
	}

	/** The stand-in, reset to a ready printer with nothing received. */
	static synchronized PrinterStandIn printer() throws IOException {
		if (s_objPrinter == null) {
			s_objPrinter = new PrinterStandIn(0, 0);
			s_objDir = Files.createTempDirectory("services");
			Path objJposXml = writeJposXml(ServicesFixture.class.getClassLoader().getResourceAsStream("STEP4/jpos.xml"),
					s_objPrinter, s_objDir);
			configureLoader(objJposXml.toString());
			addEntries(objJposXml);
			System.setProperty("thermalprinter.upos.temp.path", s_objDir.resolve("upos").toString());
		}
		s_objPrinter.setCoverOpen(false);
		s_objPrinter.setPaperEmpty(false);
		s_objPrinter.setOffline(false);
		s_objPrinter.setDrawerOpen(false);
		s_objPrinter.clearReceived();
		return s_objPrinter;
	}

	/**
	 * Writes objDir/jpos.xml: the given jpos.xml with its TcpPort/UdpPort settings set to the
	 * stand-in's ports and its EJDirectory to objDir/ej/.
	 */
	public static Path writeJposXml(InputStream objXml, PrinterStandIn objPrinter, Path objDir) throws IOException {
		Path objEj = Files.createDirectories(objDir.resolve("ej"));
		String strXml = new String(objXml.readAllBytes(), StandardCharsets.UTF_8)
				.replace("name=\"TcpPort\" value=\"9100\"", "name=\"TcpPort\" value=\"" + objPrinter.getTcpPort() + "\"")
				.replace("name=\"UdpPort\" value=\"3289\"", "name=\"UdpPort\" value=\"" + objPrinter.getUdpPort() + "\"")
				.replace("value=\"target/ej/\"", "value=\"" + objEj + "/\"");
		return Files.write(objDir.resolve("jpos.xml"), strXml.getBytes(StandardCharsets.UTF_8));
	}

	/** Names strJposXml as the loader's configuration, unless a test before has named one. */
	public static void configureLoader(String strJposXml) {
		if (System.getProperty("jpos.config.populatorFile") == null) {
			System.setProperty("jpos.config.regPopulatorClass", "jpos.config.simple.xml.SimpleXmlRegPopulator");
			System.setProperty("jpos.config.populatorFile", strJposXml);
		}
	}

	/**
	 * Puts the entries of a jpos.xml into the loader's registry, in place of any of the same name:
	 * the loader reads its configuration once per JVM (perhaps another test's file).
	 */
	public static void addEntries(Path objJposXml) {
		SimpleXmlRegPopulator objPopulator = new SimpleXmlRegPopulator();
		objPopulator.load(objJposXml.toString());
		JposEntryRegistry objRegistry = JposServiceLoader.getManager().getEntryRegistry();
		for (Enumeration<?> e = objPopulator.getEntries(); e.hasMoreElements();) {
			JposEntry objEntry = (JposEntry) e.nextElement();
			if (objRegistry.hasJposEntry(objEntry.getLogicalName())) {
				objRegistry.removeJposEntry(objEntry.getLogicalName());
			}
			objRegistry.addJposEntry(objEntry);
		}
	}

	/** Whether the bytes received contain abyPart. */
	static boolean received(PrinterStandIn objPrinter, byte[] abyPart) {
		String strAll = new String(objPrinter.getReceived(), StandardCharsets.ISO_8859_1);
		return strAll.contains(new String(abyPart, StandardCharsets.ISO_8859_1));
	}

	/**
	 * Adds the marker once the journal's own thread has saved the printed data: until then the
	 * medium is busy (E_BUSY 12003, "Storage Medium is in use"); waits up to 5 s.
	 */
	public static void addMarkerWhenSaved(jpos.ElectronicJournal objEj, String strMarker) throws Exception {
		for (long lEnd = System.currentTimeMillis() + 5000;; Thread.sleep(20)) {
			try {
				objEj.addMarker(strMarker);
				return;
			} catch (jpos.JposException e) {
				if (e.getErrorCode() != jpos.JposConst.JPOS_E_BUSY || System.currentTimeMillis() > lEnd) {
					throw e;
				}
			}
		}
	}

	/** Waits until the bytes received contain abyPart. */
	public static boolean waitReceived(PrinterStandIn objPrinter, byte[] abyPart, long lMillis) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + lMillis;
		while (!received(objPrinter, abyPart)) {
			if (System.currentTimeMillis() > lEnd) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}
}
