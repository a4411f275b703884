package services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

/**
 * Statistics of the ST-EP4 POSPrinter service (CommonStatistics and the statistics files under
 * thermalprinter/xml/stat) through jpos.POSPrinter against the printer stand-in of the services
 * tests (ServicesFixture).
 */
class StatisticsTest {

	@Test
	void statisticsAreRetrievedUpdatedResetAndKept() throws Exception {
		// This must come before open(): on its first call in the JVM it writes jpos.xml and
		// registers the STEP4_POSPrinter entry the device is opened by.
		ServicesFixture.printer();
		POSPrinter objPtr = open();
		try {
			int iBefore = count(objPtr, "ReceiptLinePrintedCount");
			objPtr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Statistics\n");
			// retrieveStatistics reads its names from element 0 and replaces it with the result;
			// an empty string asks for all statistics, unlike count(), which asks for one name.
			String[] astrAll = new String[] { "" };
			objPtr.retrieveStatistics(astrAll);
			assertTrue(astrAll[0].contains("<DeviceCategory UPOS=\"POSPrinter\"/>"), astrAll[0]);
			assertTrue(astrAll[0].contains("<ModelName>STEP4</ModelName>"), astrAll[0]);
			assertTrue(astrAll[0].contains("<Interface>Network</Interface>"), astrAll[0]);
			assertTrue(astrAll[0].contains("<SerialNumber>0000001</SerialNumber>"), astrAll[0]);
			assertEquals(iBefore + 1, count(objPtr, "ReceiptLinePrintedCount"));

			// Both counters are set in one call; the 7 given to PaperCutCount is what the reopened
			// device must report below.
			objPtr.updateStatistics("ReceiptLinePrintedCount=100,PaperCutCount=7");
			assertEquals(100, count(objPtr, "ReceiptLinePrintedCount"));
			// Only the named counter goes back to zero; PaperCutCount keeps its 7.
			objPtr.resetStatistics("ReceiptLinePrintedCount");
			assertEquals(0, count(objPtr, "ReceiptLinePrintedCount"));
			JposException e = assertThrows(JposException.class, () -> objPtr.updateStatistics("NoSuchCount=1"));
			assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
		} finally {
			// Closing in finally releases the device even when an assertion fails, so the second
			// open can still claim it.
			objPtr.close();
		}
		// the counts are saved (thermalprinter.upos.temp.path) and read again by the next open
		POSPrinter objAgain = open();
		try {
			assertEquals(7, count(objAgain, "PaperCutCount"));
		} finally {
			objAgain.close();
		}
	}

	@Test
	void eachPrintedCharacterIsCountedOnce() throws Exception {
		ServicesFixture.printer();
		POSPrinter objPtr = open();
		try {
			int iBefore = count(objPtr, "ReceiptCharacterPrintedCount");
			objPtr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Statistics\n");
			// "Statistics" has 10 characters and the newline is not counted, so one print raises
			// the counter by exactly 10.
			assertEquals(iBefore + 10, count(objPtr, "ReceiptCharacterPrintedCount"));
		} finally {
			objPtr.close();
		}
	}

	/**
	 * The caller owns the returned device and must close it; claim waits up to 1000 ms.
	 */
	static POSPrinter open() throws JposException {
		POSPrinter objPtr = new POSPrinter();
		objPtr.open(ServicesFixture.PRINTER);
		objPtr.claim(1000);
		objPtr.setDeviceEnabled(true);
		return objPtr;
	}

	/** The value of counter strName in the UPOSStat document retrieveStatistics gives. */
	static int count(POSPrinter objPtr, String strName) throws JposException {
		String[] astrStats = new String[] { strName };
		objPtr.retrieveStatistics(astrStats);
		// Name and Value must be separated only by whitespace; for example
		// "<Name>PaperCutCount</Name> <Value>7</Value>" gives 7, and a missing counter fails the
		// test instead of returning a number.
		Matcher objMatch = Pattern.compile("<Name>" + strName + "</Name>\\s*<Value>(\\d+)</Value>").matcher(astrStats[0]);
		assertTrue(objMatch.find(), astrStats[0]);
		return Integer.parseInt(objMatch.group(1));
	}
}
