package services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.config.simple.SimpleEntry;
import jpos.loader.JposServiceLoader;
import standin.printer.PrinterStandIn;

/**
 * ElectronicJournal job (STEP4.ej.STEP4Service) through jpos.ElectronicJournal, with the receipt
 * printed through jpos.POSPrinter on the same printer stand-in.
 */
class ElectronicJournalTest {

	@Test
	void printedDataIsStoredBetweenMarkersQueriedPrintedAndErased() throws Exception {
		PrinterStandIn objPrinter = ServicesFixture.printer();
		ElectronicJournal objEj = new ElectronicJournal();
		POSPrinter objPtr = new POSPrinter();
		objEj.open(ServicesFixture.JOURNAL);
		objPtr.open(ServicesFixture.PRINTER);
		try {
			objEj.claim(1000);
			objEj.setDeviceEnabled(true);
			objEj.setStation(ElectronicJournalConst.EJ_S_RECEIPT);
			objEj.setStorageEnabled(true);
			objEj.addMarker("ej-start");
			objPtr.claim(1000);
			objPtr.setDeviceEnabled(true);
			objPtr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Journal line 1\nJournal line 2\n");
			// the journal is written by the service's own thread after the data went out
			assertTrue(journalHolds(ServicesFixture.s_objDir.resolve("ej"), "Journal line 2\n"));
			ServicesFixture.addMarkerWhenSaved(objEj, "ej-end");
			objPtr.setDeviceEnabled(false);
			objPtr.release();

			File objQuery = new File(ServicesFixture.s_objDir.toFile(), "query.ejq");
			objEj.queryContent(objQuery.getAbsolutePath(), "ej-start", "ej-end");
			String strQuery = new String(Files.readAllBytes(objQuery.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(strQuery.contains("Journal line 1\n"));
			assertTrue(strQuery.indexOf("Journal line 2\n") > strQuery.indexOf("Journal line 1\n"));

			// markers are kept by name; the position-based lookup is not offered
			JposException e = assertThrows(JposException.class,
					() -> objEj.retrieveMarker(ElectronicJournalConst.EJ_MT_DOCUMENT, 0, 1, new String[] { "" }));
			assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());

			objPrinter.clearReceived();
			objEj.printContent("ej-start", "ej-end");
			assertTrue(ServicesFixture.waitReceived(objPrinter, "Journal line 2\n".getBytes(StandardCharsets.ISO_8859_1), 5000));

			objEj.eraseMedium();
			// the markers went with the erased data
			e = assertThrows(JposException.class, () -> objEj.printContent("ej-start", "ej-end"));
			assertEquals(JposConst.JPOS_E_NOEXIST, e.getErrorCode());
		} finally {
			objPtr.close();
			objEj.close();
		}
	}

	@Test
	void journalFolderWithoutTrailingSlashHoldsTheLogThatQueryContentReads() throws Exception {
		ServicesFixture.printer();
		Path objDir = Files.createDirectories(ServicesFixture.s_objDir.resolve("ej-folder"));
		JposEntryRegistry objRegistry = JposServiceLoader.getManager().getEntryRegistry();
		JposEntry objEntry = ((SimpleEntry) objRegistry.getJposEntry(ServicesFixture.JOURNAL)).copy();
		objEntry.modifyPropertyValue(JposEntry.LOGICAL_NAME_PROP_NAME, "EJ_Folder");
		// the folder as a Path names it, without a trailing "/"
		objEntry.modifyPropertyValue("EJDirectory", objDir.toString());
		objRegistry.addJposEntry(objEntry);
		ElectronicJournal objEj = new ElectronicJournal();
		objEj.open("EJ_Folder");
		try {
			objEj.claim(1000);
			objEj.setDeviceEnabled(true);
			// the log is kept in the folder itself, where queryContent from the first log finds it
			assertTrue(Files.exists(objDir.resolve("STEP4_EJ_Folder_1.ejl")));
			objEj.queryContent(objDir.resolveSibling("folder.ejq").toString(), "", "");
		} finally {
			objEj.close();
			objRegistry.removeJposEntry("EJ_Folder");
		}
	}

	/** Waits until a file of the journal folder holds the text. */
	static boolean journalHolds(Path objDir, String strText) throws Exception {
		for (long lEnd = System.currentTimeMillis() + 10000; System.currentTimeMillis() < lEnd; Thread.sleep(50)) {
			for (File objFile : java.util.Objects.requireNonNullElse(objDir.toFile().listFiles(), new File[0])) {
				if (new String(Files.readAllBytes(objFile.toPath()), StandardCharsets.ISO_8859_1).contains(strText)) {
					return true;
				}
			}
		}
		return false;
	}
}
