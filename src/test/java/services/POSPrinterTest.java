package services;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import standin.printer.PrinterStandIn;

/**
 * POSPrinter jobs (STEP4.pntr.STEP4Service) through jpos.POSPrinter against the printer stand-in:
 * one printer opened, claimed and enabled for the class, one test a job.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class POSPrinterTest {

	static final int REC = POSPrinterConst.PTR_S_RECEIPT;
	static PrinterStandIn s_objPrinter;
	static POSPrinter s_objPtr;
	static final BlockingQueue<Object> s_queEvents = new LinkedBlockingQueue<Object>();

	@BeforeAll
	static void openClaimEnable() throws Exception {
		s_objPrinter = ServicesFixture.printer();
		s_objPtr = new POSPrinter();
		s_objPtr.addOutputCompleteListener(e -> s_queEvents.offer(e));
		s_objPtr.addStatusUpdateListener(e -> s_queEvents.offer(e));
		s_objPtr.addErrorListener(e -> {
			s_queEvents.offer(e);
			e.setErrorResponse(JposConst.JPOS_ER_CLEAR);
		});
		s_objPtr.open(ServicesFixture.PRINTER);
		s_objPtr.claim(1000);
		s_objPtr.setDeviceEnabled(true);
	}

	@AfterAll
	static void close() throws Exception {
		s_objPtr.close();
		assertEquals(JposConst.JPOS_S_CLOSED, s_objPtr.getState());
	}

	@BeforeEach
	void reset() throws Exception {
		ServicesFixture.printer();
		s_objPtr.setAsyncMode(false);
		s_queEvents.clear();
	}

	@Test
	@Order(1)
	void printNormalResolvesTheEscapeSequences() throws Exception {
		s_objPtr.printNormal(REC, "\u001b|cACentered\n\u001b|bCBold\n");
		String strSent = sent(s -> s.contains("Bold\n"));
		assertTrue(strSent.contains("Centered\n"));
		assertTrue(strSent.contains("Bold\n"));
		assertFalse(strSent.contains("|cA"));
		// centring is an absolute position (ESC $ nL nH) just before the text
		int iText = strSent.indexOf("Centered");
		int iPosition = strSent.lastIndexOf("\u001b$", iText);
		assertTrue(iPosition >= 0 && iText - iPosition <= 8);
		assertTrue(strSent.charAt(iPosition + 2) + 256 * strSent.charAt(iPosition + 3) > 0);
	}

	@Test
	@Order(2)
	void printBarCodeSendsA1DAndA2DSymbol() throws Exception {
		s_objPtr.printBarCode(REC, "4901234567894", POSPrinterConst.PTR_BCS_EAN13, 80, 300,
				POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
		// GS k 67 (EAN13) n d1..dn
		assertTrue(received("\u001dkC\r4901234567894"));
		s_objPtr.printBarCode(REC, "RECEIPT 0001", POSPrinterConst.PTR_BCS_PDF417, 60, 300,
				POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE);
		// GS ( k: store the PDF417 data (fn 80), then print it (fn 81)
		assertTrue(received("\u001d(k\u000f\u00000P0RECEIPT 0001"));
		assertTrue(received("\u001d(k\u0003\u00000Q0"));
	}

	@Test
	@Order(3)
	void printBitmapSendsTheImageOfTheBmpFile() throws Exception {
		BufferedImage objImage = new BufferedImage(64, 16, BufferedImage.TYPE_BYTE_BINARY);
		// left half black, right half white
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 16; y++) {
				objImage.setRGB(x, y, x < 32 ? 0x000000 : 0xffffff);
			}
		}
		File objBmp = new File(ServicesFixture.s_objDir.toFile(), "line.bmp");
		ImageIO.write(objImage, "bmp", objBmp);
		s_objPtr.printBitmap(REC, objBmp.getAbsolutePath(), POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
		String strSent = sent(s -> s.contains("\u001d(L\u0002\u000002"));
		// GS 8 L: raster graphics into the print buffer; GS ( L fn 50: print it
		int iStore = strSent.indexOf("\u001d8L");
		assertTrue(iStore >= 0);
		assertTrue(strSent.indexOf("\u001d(L\u0002\u000002", iStore) > iStore);
		// 64 x 16 dots, each row 32 black dots then 32 white: ff ff ff ff 00 00 00 00
		assertTrue(strSent.contains("0p0\u0001\u00011@\u0000\u0010\u0000"));
		assertTrue(strSent.contains("\u00ff\u00ff\u00ff\u00ff\u0000\u0000\u0000\u0000\u00ff\u00ff\u00ff\u00ff"));
	}

	@Test
	@Order(4)
	void transactionPrintHoldsTheDataUntilTheTransactionEnds() throws Exception {
		s_objPtr.transactionPrint(REC, POSPrinterConst.PTR_TP_TRANSACTION);
		s_objPtr.printNormal(REC, "Item 1   1.00\n");
		Thread.sleep(200);
		assertFalse(sent().contains("Item 1"));
		s_objPtr.transactionPrint(REC, POSPrinterConst.PTR_TP_NORMAL);
		assertTrue(received("Item 1   1.00\n"));
	}

	@Test
	@Order(5)
	void asynchronousOutputEndsWithItsOutputCompleteEvent() throws Exception {
		s_objPtr.setAsyncMode(true);
		s_objPtr.printNormal(REC, "Asynchronous\n");
		int iOutputID = s_objPtr.getOutputID();
		OutputCompleteEvent objEvent = next(OutputCompleteEvent.class);
		assertNotNull(objEvent);
		assertEquals(iOutputID, objEvent.getOutputID());
		assertTrue(received("Asynchronous\n"));
	}

	@Test
	@Order(6)
	void pageModePrintsTheAreaAsOnePage() throws Exception {
		s_objPtr.setPageModeStation(REC);
		s_objPtr.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
		s_objPtr.setPageModePrintArea("0,0,400,200");
		s_objPtr.printNormal(REC, "Page text\n");
		assertFalse(sent().contains("Page text"));
		s_objPtr.pageModePrint(POSPrinterConst.PTR_PM_NORMAL);
		String strSent = sent(s -> s.indexOf('\f', s.indexOf("Page text")) > 0);
		// the page is sent when page mode ends, with the page print (FF) after its text
		assertTrue(strSent.indexOf('\f', strSent.indexOf("Page text")) > 0);
	}

	@Test
	@Order(7)
	void rotatePrintPrintsTheTextSideways() throws Exception {
		s_objPtr.rotatePrint(REC, POSPrinterConst.PTR_RP_LEFT90);
		s_objPtr.printNormal(REC, "Rotated\n");
		assertFalse(sent().contains("Rotated"));
		s_objPtr.rotatePrint(REC, POSPrinterConst.PTR_RP_NORMAL);
		String strSent = sent(s -> s.indexOf('\f', s.indexOf("Rotated")) > 0);
		// sideways text is printed as a page: its text, then the page print (FF)
		assertTrue(strSent.indexOf('\f', strSent.indexOf("Rotated")) > 0);
	}

	@Test
	@Order(8)
	void checkHealthReportsTheInternalCheck() throws Exception {
		s_objPtr.checkHealth(JposConst.JPOS_CH_INTERNAL);
		assertEquals("Internal HCheck:Successful", s_objPtr.getCheckHealthText());
	}

	@Test
	@Order(9)
	void statusUpdateEventsFollowCoverAndPaper() throws Exception {
		s_objPrinter.setCoverOpen(true);
		assertTrue(status(POSPrinterConst.PTR_SUE_COVER_OPEN));
		assertTrue(s_objPtr.getCoverOpen());
		s_objPrinter.setCoverOpen(false);
		assertTrue(status(POSPrinterConst.PTR_SUE_COVER_OK));
		s_objPrinter.setPaperEmpty(true);
		assertTrue(status(POSPrinterConst.PTR_SUE_REC_EMPTY));
		assertTrue(s_objPtr.getRecEmpty());
		s_objPrinter.setPaperEmpty(false);
		assertTrue(status(POSPrinterConst.PTR_SUE_REC_PAPEROK));
	}

	@Test
	@Order(10)
	void updateFirmwareWritesTheFileThatCompareThenFindsTheSame() throws Exception {
		Path objDir = ServicesFixture.s_objDir;
		System.setProperty("standin.firmware.dir", objDir.toString());
		Path objFirm = Files.write(objDir.resolve("firm.bin"), new byte[64 * 1024]);
		Path objOther = Files.write(objDir.resolve("other.bin"), new byte[] { 1 });
		s_objPtr.updateFirmware(objFirm.toString());
		List<Integer> lstStatus = new ArrayList<Integer>();
		for (Object objEvent; !lstStatus.contains(JposConst.JPOS_SUE_UF_COMPLETE)
				&& (objEvent = s_queEvents.poll(10, TimeUnit.SECONDS)) != null;) {
			lstStatus.add(((StatusUpdateEvent) objEvent).getStatus());
		}
		// progress 10 % .. 90 % (2100 + n), then the completion
		assertEquals(List.of(2110, 2120, 2130, 2140, 2150, 2160, 2170, 2180, 2190, 2200), lstStatus);
		// the stand-in keeps the device's firmware under the port's name
		assertArrayEquals(Files.readAllBytes(objFirm), Files.readAllBytes(objDir.resolve("127.0.0.1")));
		int[] aiResult = new int[1];
		s_objPtr.compareFirmwareVersion(objFirm.toString(), aiResult);
		assertEquals(JposConst.JPOS_CFV_FIRMWARE_SAME, aiResult[0]);
		s_objPtr.compareFirmwareVersion(objOther.toString(), aiResult);
		assertEquals(JposConst.JPOS_CFV_FIRMWARE_UNKNOWN, aiResult[0]);
		JposException e = assertThrows(JposException.class, () -> s_objPtr.updateFirmware(objDir.resolve("none.bin").toString()));
		assertEquals(JposConst.JPOS_E_NOEXIST, e.getErrorCode());
	}

	@Test
	@Order(11)
	void harmlessMistakesGiveTheirJposException() throws Exception {
		JposException e = assertThrows(JposException.class, () -> s_objPtr.printNormal(POSPrinterConst.PTR_S_SLIP, "x\n"));
		assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
		s_objPtr.setDeviceEnabled(false);
		try {
			e = assertThrows(JposException.class, () -> s_objPtr.printNormal(REC, "x\n"));
			assertEquals(JposConst.JPOS_E_DISABLED, e.getErrorCode());
		} finally {
			s_objPtr.setDeviceEnabled(true);
		}
	}

	@Test
	@Order(12)
	void asynchronousOutputToAnOfflinePrinterGivesAnErrorEvent() throws Exception {
		s_objPrinter.setOffline(true);
		s_objPtr.setAsyncMode(true);
		s_objPtr.printNormal(REC, "While offline\n");
		ErrorEvent objError = next(ErrorEvent.class);
		assertNotNull(objError);
		assertEquals(JposConst.JPOS_EL_OUTPUT, objError.getErrorLocus());
		assertEquals(JposConst.JPOS_E_OFFLINE, objError.getErrorCode());
		s_objPrinter.setOffline(false);
		waitOnline();
	}

	@Test
	@Order(13)
	void aLineFeedSequenceCountsTheLineItFeeds() throws Exception {
		int iBefore = StatisticsTest.count(s_objPtr, "ReceiptLineFeedCount");
		// without a number ESC|lF feeds one line
		s_objPtr.printNormal(REC, "\u001b|lF");
		assertEquals(iBefore + 1, StatisticsTest.count(s_objPtr, "ReceiptLineFeedCount"));
	}

	@Test
	@Order(14)
	void aFailedImmediatePrintLetsTheAsynchronousOutputGoOn() throws Exception {
		s_objPrinter.setCoverOpen(true);
		assertTrue(status(POSPrinterConst.PTR_SUE_COVER_OPEN));
		assertThrows(JposException.class, () -> s_objPtr.printImmediate(REC, "Immediate\n"));
		s_objPrinter.setCoverOpen(false);
		assertTrue(status(POSPrinterConst.PTR_SUE_COVER_OK));
		waitOnline();
		s_objPtr.setAsyncMode(true);
		// the second: a held output thread still takes the entry it waits for
		s_objPtr.printNormal(REC, "First after\n");
		s_objPtr.printNormal(REC, "Second after\n");
		assertTrue(received("Second after\n"));
	}

	@Test
	@Order(15)
	void aTwoDimensionalSymbolMayBeTallerThanALinearOne() throws Exception {
		// a PDF417 symbol is limited by the page height, not by the 255 dots of a linear symbol
		s_objPtr.printBarCode(REC, "RECEIPT 0002", POSPrinterConst.PTR_BCS_PDF417, 300, 300,
				POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE);
		assertTrue(received("\u001d(k\u000f\u00000P0RECEIPT 0002"));
	}

	static String sent() throws InterruptedException {
		Thread.sleep(100);
		return new String(s_objPrinter.getReceived(), StandardCharsets.ISO_8859_1);
	}

	/** What the printer received, once objDone holds for it (waited for up to 10 s). */
	static String sent(Predicate<String> objDone) throws InterruptedException {
		String strSent = sent();
		for (long lEnd = System.currentTimeMillis() + 10000; !objDone.test(strSent) && System.currentTimeMillis() < lEnd;) {
			strSent = sent();
		}
		return strSent;
	}

	/**
	 * Waits (up to 5 s) until the service has seen the stand-in back online and let go of cleared
	 * output: a synchronous print no longer gives JPOS_E_OFFLINE or JPOS_E_BUSY.
	 */
	static void waitOnline() throws Exception {
		s_objPtr.setAsyncMode(false);
		for (long lEnd = System.currentTimeMillis() + 5000;; Thread.sleep(20)) {
			try {
				s_objPtr.printNormal(REC, "\n");
				return;
			} catch (JposException e) {
				if (e.getErrorCode() != JposConst.JPOS_E_OFFLINE && e.getErrorCode() != JposConst.JPOS_E_BUSY
						|| System.currentTimeMillis() > lEnd) {
					throw e;
				}
			}
		}
	}

	/** Whether the printer received strPart (waited for up to 10 s). */
	static boolean received(String strPart) throws InterruptedException {
		return ServicesFixture.waitReceived(s_objPrinter, strPart.getBytes(StandardCharsets.ISO_8859_1), 10000);
	}

	static <T> T next(Class<T> objType) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 5000;
		Object objEvent;
		while ((objEvent = s_queEvents.poll(lEnd - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (objType.isInstance(objEvent)) {
				return objType.cast(objEvent);
			}
		}
		return null;
	}

	static boolean status(int iStatus) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 5000;
		Object objEvent;
		while ((objEvent = s_queEvents.poll(lEnd - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (objEvent instanceof StatusUpdateEvent && ((StatusUpdateEvent) objEvent).getStatus() == iStatus) {
				return true;
			}
		}
		return false;
	}
}
