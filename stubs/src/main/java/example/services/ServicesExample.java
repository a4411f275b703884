package example.services;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import jpos.CashDrawer;
import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceLoader;
import standin.printer.PrinterStandIn;

/**
 * Example start of the ST-EP4 services: does the application's part through the JavaPOS controls
 * jpos.CashDrawer, jpos.POSPrinter and jpos.ElectronicJournal, whose services the JavaPOS loader
 * creates from the entries of STEP4/jpos.xml (jpos.config.populatorFile). The printer is the
 * printer stand-in (standin.printer.PrinterStandIn), started here on the address and ports the
 * POSPrinter entry names (PortName, TcpPort, UdpPort).
 * <p>
 * Run: {@code java -cp <classes and dependencies> -Djava.library.path=<native stand-ins>
 * example.services.ServicesExample [jpos.xml] [file for the bytes the printer receives]}
 */
public class ServicesExample {

	static final String PRINTER = "STEP4_POSPrinter";
	static final String JOURNAL = "STEP4_ElectronicJournal";
	static final String DRAWER = "STEP4_CashDrawer";

	public static void main(String[] astrArgs) throws Exception {
		String strJposXml = astrArgs.length > 0 ? astrArgs[0] : resourceFile("STEP4/jpos.xml");
		String strReceived = astrArgs.length > 1 ? astrArgs[1] : null;
		System.setProperty("jpos.config.regPopulatorClass", "jpos.config.simple.xml.SimpleXmlRegPopulator");
		System.setProperty("jpos.config.populatorFile", strJposXml);
		if (System.getProperty("thermalprinter.upos.temp.path") == null) {
			// statistics files of the services
			System.setProperty("thermalprinter.upos.temp.path", new File("target/upos").getAbsolutePath());
		}
		JposEntry objEntry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(PRINTER);
		String strHost = (String) objEntry.getPropertyValue("PortName");
		int iTcp = Integer.parseInt(objEntry.getPropertyValue("TcpPort").toString());
		int iUdp = Integer.parseInt(objEntry.getPropertyValue("UdpPort").toString());
		JposEntry objJournal = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(JOURNAL);
		if (objJournal != null && objJournal.hasPropertyWithName("EJDirectory")) {
			new File(objJournal.getPropertyValue("EJDirectory").toString()).mkdirs();
		}
		try (PrinterStandIn objPrinter = new PrinterStandIn(strHost, iTcp, iUdp, strReceived)) {
			System.out.println("printer stand-in on " + strHost + " tcp " + iTcp + " udp " + iUdp);
			cashDrawer(objPrinter);
			posPrinter(objPrinter);
			electronicJournal(objPrinter);
		}
		System.exit(0);
	}

	/** CashDrawer: open, claim, enable, openDrawer, getDrawerOpened, waitForDrawerClose. */
	static void cashDrawer(final PrinterStandIn objPrinter) throws Exception {
		CashDrawer objDrawer = new CashDrawer();
		objDrawer.open(DRAWER);
		try {
			objDrawer.claim(1000);
			objDrawer.setDeviceEnabled(true);
			objPrinter.clearReceived();
			// the drawer springs open when the pulse reaches the printer
			Thread objDrawerOpens = onPulse(objPrinter);
			objDrawer.openDrawer();
			objDrawerOpens.join();
			System.out.println("drawer pulse sent: " + hex(objPrinter.getReceived()));
			System.out.println("drawer opened: " + objDrawer.getDrawerOpened());
			// someone closes it a moment later
			new Thread(() -> {
				sleep(300);
				objPrinter.setDrawerOpen(false);
			}).start();
			objDrawer.waitForDrawerClose(100, 500, 100, 100);
			System.out.println("drawer closed: " + !objDrawer.getDrawerOpened());
			objDrawer.setDeviceEnabled(false);
			objDrawer.release();
		} finally {
			objDrawer.close();
		}
	}

	/** POSPrinter: the receipt jobs, statuses, errors and statistics. */
	static void posPrinter(PrinterStandIn objPrinter) throws Exception {
		POSPrinter objPtr = new POSPrinter();
		final BlockingQueue<Object> queEvents = new ArrayBlockingQueue<Object>(100);
		objPtr.addOutputCompleteListener(e -> queEvents.offer(e));
		objPtr.addStatusUpdateListener(e -> queEvents.offer(e));
		objPtr.addErrorListener(e -> {
			queEvents.offer(e);
			e.setErrorResponse(JposConst.JPOS_ER_CLEAR);
		});
		objPtr.open(PRINTER);
		try {
			// a harmless mistake: printing before claim/enable
			try {
				objPtr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "too early\n");
			} catch (JposException e) {
				System.out.println("print before enable: JposException " + e.getErrorCode());
			}
			objPtr.claim(1000);
			objPtr.setDeviceEnabled(true);
			int iRec = POSPrinterConst.PTR_S_RECEIPT;
			objPtr.printNormal(iRec, "\u001b|bCBold\n\u001b|cACentered\n\u001b|4CDouble size\n\u001b|N\u001b|rARight\n");
			objPtr.printBarCode(iRec, "4901234567894", POSPrinterConst.PTR_BCS_EAN13, 80, 300,
					POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
			objPtr.printBarCode(iRec, "RECEIPT 0001 TOTAL 3.00", POSPrinterConst.PTR_BCS_PDF417, 60, 300,
					POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE);
			objPtr.printBitmap(iRec, makeBitmap().getAbsolutePath(), POSPrinterConst.PTR_BM_ASIS,
					POSPrinterConst.PTR_BM_CENTER);
			objPtr.cutPaper(90);

			objPtr.transactionPrint(iRec, POSPrinterConst.PTR_TP_TRANSACTION);
			objPtr.printNormal(iRec, "Item 1        1.00\nItem 2        2.00\n");
			objPtr.transactionPrint(iRec, POSPrinterConst.PTR_TP_NORMAL);

			objPtr.setAsyncMode(true);
			objPtr.printNormal(iRec, "Asynchronous line\n");
			System.out.println("async: " + waitFor(queEvents, OutputCompleteEvent.class));
			objPtr.setAsyncMode(false);

			objPtr.setPageModeStation(iRec);
			objPtr.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
			objPtr.setPageModePrintArea("0,0,400,200");
			objPtr.printNormal(iRec, "Page mode text\n");
			objPtr.pageModePrint(POSPrinterConst.PTR_PM_NORMAL);

			objPtr.rotatePrint(iRec, POSPrinterConst.PTR_RP_LEFT90);
			objPtr.printNormal(iRec, "Rotated\n");
			objPtr.rotatePrint(iRec, POSPrinterConst.PTR_RP_NORMAL);

			objPtr.checkHealth(JposConst.JPOS_CH_INTERNAL);
			System.out.println("checkHealth: " + objPtr.getCheckHealthText());

			queEvents.clear();
			objPrinter.setCoverOpen(true);
			System.out.println("cover open: " + waitForStatus(queEvents, POSPrinterConst.PTR_SUE_COVER_OPEN));
			objPrinter.setCoverOpen(false);
			objPrinter.setPaperEmpty(true);
			System.out.println("paper empty: " + waitForStatus(queEvents, POSPrinterConst.PTR_SUE_REC_EMPTY));
			objPrinter.setPaperEmpty(false);
			System.out.println("paper back: " + waitForStatus(queEvents, POSPrinterConst.PTR_SUE_REC_PAPEROK));

			queEvents.clear();
			objPrinter.setOffline(true);
			objPtr.setAsyncMode(true);
			objPtr.printNormal(iRec, "While offline\n");
			System.out.println("offline: " + waitFor(queEvents, ErrorEvent.class));
			objPrinter.setOffline(false);
			objPtr.setAsyncMode(false);

			String[] astrStats = new String[] { "SerialNumber,ReceiptLinePrintedCount,ReceiptCoverOpenCount" };
			objPtr.retrieveStatistics(astrStats);
			System.out.println("statistics: " + astrStats[0].substring(astrStats[0].indexOf("<Equipment>")).replaceAll("\\s+", " "));

			try {
				objPtr.printNormal(POSPrinterConst.PTR_S_SLIP, "no slip station\n");
			} catch (JposException e) {
				System.out.println("unknown station: JposException " + e.getErrorCode());
			}
			objPtr.setDeviceEnabled(false);
			objPtr.release();
		} finally {
			objPtr.close();
		}
		System.out.println("printer received " + objPrinter.getReceived().length + " bytes");
	}

	/** ElectronicJournal: stores what the printer prints, markers, queries, prints and erases. */
	static void electronicJournal(PrinterStandIn objPrinter) throws Exception {
		ElectronicJournal objEj = new ElectronicJournal();
		POSPrinter objPtr = new POSPrinter();
		objEj.open(JOURNAL);
		objPtr.open(PRINTER);
		try {
			objEj.claim(1000);
			objEj.setDeviceEnabled(true);
			objEj.setStation(ElectronicJournalConst.EJ_S_RECEIPT);
			objEj.setStorageEnabled(true);
			String strRun = Long.toString(System.currentTimeMillis());
			objEj.addMarker("start-" + strRun);
			objPtr.claim(1000);
			objPtr.setDeviceEnabled(true);
			objPtr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Journal line 1\nJournal line 2\n");
			sleep(500); // the service writes the journal on its own thread after the data went out
			objEj.addMarker("end-" + strRun);
			try {
				objEj.retrieveMarker(ElectronicJournalConst.EJ_MT_DOCUMENT, 0, 1, new String[] { "" });
			} catch (JposException e) {
				// this service keeps markers by name only
				System.out.println("retrieveMarker: JposException " + e.getErrorCode() + " " + e.getMessage());
			}
			File objQuery = File.createTempFile("ej-query", ".dat");
			objQuery.delete(); // queryContent writes a new file
			objEj.queryContent(objQuery.getAbsolutePath(), "start-" + strRun, "end-" + strRun);
			System.out.println("query: " + objQuery.length() + " bytes");
			objPtr.setDeviceEnabled(false);
			objPtr.release();
			objPrinter.clearReceived();
			objEj.printContent("start-" + strRun, "end-" + strRun);
			System.out.println("printContent sent " + objPrinter.getReceived().length + " bytes");
			objEj.eraseMedium();
			System.out.println("erased, remaining " + objEj.getMediumFreeSpace() + " free");
			objEj.setDeviceEnabled(false);
			objEj.release();
		} finally {
			objPtr.close();
			objEj.close();
		}
	}


	/** A 200 x 60 black-and-white BMP with a frame and a bar. */
	static File makeBitmap() throws Exception {
		BufferedImage objImage = new BufferedImage(200, 60, BufferedImage.TYPE_BYTE_BINARY);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 60; y++) {
				boolean bBlack = x < 2 || x > 197 || y < 2 || y > 57 || (y > 25 && y < 35 && x > 20 && x < 180);
				objImage.setRGB(x, y, bBlack ? 0x000000 : 0xffffff);
			}
		}
		File objFile = File.createTempFile("logo", ".bmp");
		ImageIO.write(objImage, "bmp", objFile);
		return objFile;
	}

	/** Opens the drawer of the stand-in once a drawer pulse (ESC p or DLE DC4 1) reached it. */
	static Thread onPulse(final PrinterStandIn objPrinter) {
		Thread objThread = new Thread(() -> {
			long lEnd = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < lEnd) {
				String strReceived = new String(objPrinter.getReceived(), java.nio.charset.StandardCharsets.ISO_8859_1);
				if (strReceived.contains("\u001bp") || strReceived.contains("\u0010\u0014\u0001")) {
					objPrinter.setDrawerOpen(true);
					return;
				}
				sleep(20);
			}
		});
		objThread.start();
		return objThread;
	}

	static Object waitFor(BlockingQueue<Object> queEvents, Class<?> objType) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 5000;
		Object objEvent;
		while ((objEvent = queEvents.poll(lEnd - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (objType.isInstance(objEvent)) {
				return describe(objEvent);
			}
		}
		return "no " + objType.getSimpleName();
	}

	static String waitForStatus(BlockingQueue<Object> queEvents, int iStatus) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 5000;
		Object objEvent;
		while ((objEvent = queEvents.poll(lEnd - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (objEvent instanceof StatusUpdateEvent && ((StatusUpdateEvent) objEvent).getStatus() == iStatus) {
				return describe(objEvent);
			}
		}
		return "no StatusUpdateEvent " + iStatus;
	}

	static String describe(Object objEvent) {
		if (objEvent instanceof OutputCompleteEvent) {
			return "OutputCompleteEvent id " + ((OutputCompleteEvent) objEvent).getOutputID();
		}
		if (objEvent instanceof ErrorEvent) {
			return "ErrorEvent " + ((ErrorEvent) objEvent).getErrorCode() + "/" + ((ErrorEvent) objEvent).getErrorCodeExtended();
		}
		if (objEvent instanceof StatusUpdateEvent) {
			return "StatusUpdateEvent " + ((StatusUpdateEvent) objEvent).getStatus();
		}
		return String.valueOf(objEvent);
	}

	/** The file of a class path resource (the jpos.xml shipped with the services or the devices). */
	public static String resourceFile(String strName) throws Exception {
		URL objUrl = ServicesExample.class.getClassLoader().getResource(strName);
		if (objUrl == null) {
			throw new IllegalStateException(strName + " not on the class path");
		}
		return new File(objUrl.toURI()).getAbsolutePath();
	}

	public static String hex(byte[] aby) {
		StringBuilder objText = new StringBuilder();
		for (byte by : aby) {
			objText.append(String.format("%02x ", by & 0xff));
		}
		return objText.toString().trim();
	}

	static void sleep(long lMillis) {
		try {
			Thread.sleep(lMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
