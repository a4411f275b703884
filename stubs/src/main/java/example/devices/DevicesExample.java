package example.devices;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.CheckScanner;
import jpos.CheckScannerConst;
import jpos.JposException;
import jpos.Keylock;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import jpos.MICR;
import jpos.MSR;
import jpos.Scanner;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.loader.JposServiceLoader;
import example.services.ServicesExample;
import standin.printer.PrinterStandIn;
import standin.scanner.ScannerStandIn;

/**
 * Example start of the generic LineDisplay, Keylock, MSR, Scanner, MICR and CheckScanner services
 * of 005: does the application's part through the JavaPOS controls jpos.LineDisplay, jpos.Keylock,
 * jpos.MSR, jpos.Scanner, jpos.MICR and jpos.CheckScanner, whose services the JavaPOS loader creates
 * from the entries of devices/jpos.xml (jpos.config.populatorFile). The devices are stand-ins: the
 * line display, the MICR and the check scanner sit behind the printer stand-in (started on the
 * entry's PortName/TcpPort/UdpPort; the check is put into its slip station here), key switch and card reader
 * get their input through the keyboard hook stand-in (native JposKbdInterface, lines appended to
 * the file named by -Dstandin.kbdhook.input), the scanner is the serial scanner stand-in (socat).
 * <p>
 * Run: {@code java -cp <classes and dependencies> -Djava.library.path=<native stand-ins>
 * example.devices.DevicesExample [jpos.xml]}
 */
public class DevicesExample {

	public static void main(String[] astrArgs) throws Exception {
		String strJposXml = astrArgs.length > 0 ? astrArgs[0] : ServicesExample.resourceFile("devices/jpos.xml");
		System.setProperty("jpos.config.regPopulatorClass", "jpos.config.simple.xml.SimpleXmlRegPopulator");
		System.setProperty("jpos.config.populatorFile", strJposXml);
		if (System.getProperty("standin.kbdhook.input") == null) {
			Path objFile = Files.createTempFile("kbdhook", ".txt");
			objFile.toFile().deleteOnExit();
			System.setProperty("standin.kbdhook.input", objFile.toString());
		}
		lineDisplay();
		keylock();
		msr();
		if (new File("/usr/bin/socat").exists() || new File("/bin/socat").exists()) {
			scanner();
		} else {
			System.out.println("scanner: socat is not installed, skipped");
		}
		micr();
		checkScanner();
		System.exit(0);
	}

	/** LineDisplay: text, text at a place, clear, a window, brightness, blink, text past the columns. */
	static void lineDisplay() throws Exception {
		try (PrinterStandIn objPrinter = printer("Standard_LineDisplay")) {
			LineDisplay objDisplay = new LineDisplay();
			objDisplay.open("Standard_LineDisplay");
			try {
				objDisplay.claim(1000);
				objDisplay.setDeviceEnabled(true);
				show(objPrinter, "enable");
				objDisplay.displayText("HELLO", LineDisplayConst.DISP_DT_NORMAL);
				show(objPrinter, "displayText HELLO");
				objDisplay.displayTextAt(1, 5, "WORLD", LineDisplayConst.DISP_DT_NORMAL);
				show(objPrinter, "displayTextAt 1,5 WORLD");
				objDisplay.clearText();
				show(objPrinter, "clearText");
				objDisplay.createWindow(1, 0, 1, 10, 1, 10);
				objDisplay.displayText("WINDOW 1", LineDisplayConst.DISP_DT_NORMAL);
				show(objPrinter, "createWindow + displayText");
				objDisplay.destroyWindow();
				objDisplay.setDeviceBrightness(40);
				show(objPrinter, "setDeviceBrightness 40");
				objDisplay.setBlinkRate(500);
				objDisplay.displayText("BLINK", LineDisplayConst.DISP_DT_BLINK);
				show(objPrinter, "setBlinkRate 500 + blinking text");
				try {
					objDisplay.displayTextAt(0, 21, "PAST THE COLUMNS", LineDisplayConst.DISP_DT_NORMAL);
				} catch (JposException e) {
					System.out.println("displayTextAt column 21: JposException " + e.getErrorCode() + "/"
							+ e.getErrorCodeExtended() + " " + e.getMessage());
				}
			} finally {
				objDisplay.close();
			}
		}
	}

	/** Keylock: positions given to the keyboard hook become KeyPosition and StatusUpdateEvents. */
	static void keylock() throws Exception {
		Keylock objKeylock = new Keylock();
		objKeylock.addStatusUpdateListener(e -> System.out.println("keylock StatusUpdateEvent " + e.getStatus()));
		objKeylock.open("Standard_Keylock");
		try {
			objKeylock.setDeviceEnabled(true);
			hookInput("K 0x02");
			objKeylock.waitForKeylockChange(2, 3000);
			System.out.println("keylock KeyPosition " + objKeylock.getKeyPosition());
			new Thread(() -> {
				try {
					Thread.sleep(300);
					hookInput("K 0x03");
				} catch (Exception e) {
				}
			}).start();
			objKeylock.waitForKeylockChange(0, 3000);
			System.out.println("keylock waitForKeylockChange: KeyPosition " + objKeylock.getKeyPosition());
		} finally {
			objKeylock.close();
		}
	}

	/** MSR: a card swipe becomes a DataEvent with the parsed fields; a bad track an ErrorEvent. */
	static void msr() throws Exception {
		LinkedBlockingQueue<Object> objEvents = new LinkedBlockingQueue<>();
		MSR objMSR = new MSR();
		objMSR.addDataListener(objEvents::add);
		objMSR.addErrorListener(objEvents::add);
		objMSR.open("Standard_MSR");
		try {
			objMSR.claim(1000);
			objMSR.setDeviceEnabled(true);
			objMSR.setParseDecodeData(true);
			objMSR.setDataEventEnabled(true);
			hookInput("M %B4111111111111111^DOE/JOHN^2512101123456?;4111111111111111=2512101123456?");
			if (objEvents.poll(3, TimeUnit.SECONDS) instanceof DataEvent) {
				System.out.println("MSR DataEvent: account " + objMSR.getAccountNumber() + ", name "
						+ objMSR.getFirstName() + " " + objMSR.getSurname() + ", expires "
						+ objMSR.getExpirationDate() + ", track 1 " + new String(objMSR.getTrack1Data()));
			}
			objMSR.setDataEventEnabled(true);
			hookInput("M %B4111111111111111^DOE/JOHN^2512101");
			Object objEvent = objEvents.poll(3, TimeUnit.SECONDS);
			if (objEvent instanceof ErrorEvent) {
				System.out.println("MSR ErrorEvent " + ((ErrorEvent) objEvent).getErrorCode() + "/"
						+ ((ErrorEvent) objEvent).getErrorCodeExtended() + " (track 1 without end sentinel)");
			}
		} finally {
			objMSR.close();
		}
	}

	/** Scanner: a label sent by the scanner becomes a DataEvent with ScanData, label and type. */
	static void scanner() throws Exception {
		try (ScannerStandIn objDevice = new ScannerStandIn()) {
			JposServiceLoader.getManager().getEntryRegistry().getJposEntry("Standard_Scanner")
					.modifyPropertyValue("PortName", objDevice.getPortName());
			LinkedBlockingQueue<Object> objEvents = new LinkedBlockingQueue<>();
			Scanner objScanner = new Scanner();
			objScanner.addDataListener(objEvents::add);
			objScanner.open("Standard_Scanner");
			try {
				objScanner.claim(1000);
				objScanner.setDeviceEnabled(true);
				objScanner.setDecodeData(true);
				objScanner.setDataEventEnabled(true);
				objDevice.send("]E0490123456789\r".getBytes(StandardCharsets.ISO_8859_1));
				if (objEvents.poll(3, TimeUnit.SECONDS) instanceof DataEvent) {
					System.out.println("Scanner DataEvent: ScanData " + new String(objScanner.getScanData())
							+ ", ScanDataLabel " + new String(objScanner.getScanDataLabel()) + ", ScanDataType "
							+ objScanner.getScanDataType());
				}
			} finally {
				objScanner.close();
			}
		}
	}

	/** MICR: a check put in and read; the DataEvent's fields; a line that cannot be parsed. */
	static void micr() throws Exception {
		try (PrinterStandIn objPrinter = printer("Standard_MICR")) {
			LinkedBlockingQueue<Object> objEvents = new LinkedBlockingQueue<>();
			MICR objMICR = new MICR();
			objMICR.addDataListener(objEvents::add);
			objMICR.addErrorListener(objEvents::add);
			objMICR.open("Standard_MICR");
			try {
				objMICR.claim(1000);
				objMICR.setDeviceEnabled(true);
				String[] astrLines = { "t021000021t 1234567890o 0101a0000001000a", "t0210?0021t 1234567890o" };
				for (String strLine : astrLines) {
					objMICR.setDataEventEnabled(true);
					objPrinter.setMicrLine(strLine);
					objPrinter.insertSlip();
					objMICR.beginInsertion(3000);
					objMICR.endInsertion();
					Object objEvent = objEvents.poll(3, TimeUnit.SECONDS);
					if (objEvent instanceof DataEvent) {
						System.out.println("MICR DataEvent: transit " + objMICR.getTransitNumber() + ", bank "
								+ objMICR.getBankNumber() + ", account " + objMICR.getAccountNumber() + ", serial "
								+ objMICR.getSerialNumber() + ", amount " + objMICR.getAmount());
					} else if (objEvent instanceof ErrorEvent) {
						System.out.println("MICR ErrorEvent " + ((ErrorEvent) objEvent).getErrorCode() + "/"
								+ ((ErrorEvent) objEvent).getErrorCodeExtended() + " (line " + strLine + ")");
						objMICR.clearInput();
					} else {
						System.out.println("MICR: no event within 3 s (line " + strLine + ")");
					}
					objMICR.beginRemoval(3000);
					objMICR.endRemoval();
				}
			} finally {
				objMICR.close();
			}
		}
	}

	/** CheckScanner: a check put in and scanned; the image whole and cropped; stored and read back from memory. */
	static void checkScanner() throws Exception {
		Path objStore = Files.createTempDirectory("csstore");
		JposServiceLoader.getManager().getEntryRegistry().getJposEntry("Standard_CheckScanner")
				.modifyPropertyValue("StorageDirectory", objStore.toString());
		try (PrinterStandIn objPrinter = printer("Standard_CheckScanner")) {
			// the printer's answers: scanning possible, then the image (a white check with a black bar) in one data block
			java.awt.image.BufferedImage objImage = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
			java.awt.Graphics2D objGraphics = objImage.createGraphics();
			objGraphics.fillRect(0, 0, 64, 32);
			objGraphics.setColor(java.awt.Color.BLACK);
			objGraphics.fillRect(8, 4, 16, 8);
			java.io.ByteArrayOutputStream objBmp = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(objImage, "bmp", objBmp);
			objPrinter.setScanAnswers(0x40, objBmp.toByteArray());
			CheckScanner objScanner = new CheckScanner();
			objScanner.addStatusUpdateListener(e -> System.out.println("CheckScanner StatusUpdateEvent " + e.getStatus()));
			objScanner.open("Standard_CheckScanner");
			try {
				objScanner.claim(1000);
				objScanner.setDeviceEnabled(true);
				objPrinter.insertSlip();
				objScanner.beginInsertion(3000);
				objScanner.endInsertion();
				objScanner.setImageFormat(CheckScannerConst.CHK_IF_BMP);
				objScanner.retrieveImage(CheckScannerConst.CHK_CROP_AREA_ENTIRE_IMAGE);
				System.out.println("CheckScanner retrieveImage whole: " + size(objScanner.getImageData()));
				objScanner.setMapMode(CheckScannerConst.CHK_MM_DOTS);
				objScanner.defineCropArea(1, 8, 4, 16, 8);
				objScanner.setImageFormat(CheckScannerConst.CHK_IF_TIFF);
				objScanner.retrieveImage(1);
				System.out.println("CheckScanner retrieveImage crop area 1, TIFF: " + size(objScanner.getImageData()));
				objScanner.setFileID("check-1");
				objScanner.setImageTagData("tag-1");
				objScanner.storeImage(1);
				objScanner.beginRemoval(3000);
				objScanner.endRemoval();
				objScanner.clearInputProperties();
				objScanner.setImageTagData("tag-1");
				objScanner.retrieveMemory(CheckScannerConst.CHK_LOCATE_BY_IMAGETAGDATA);
				System.out.println("CheckScanner retrieveMemory by tag-1: FileID " + objScanner.getFileID()
						+ ", FileIndex " + objScanner.getFileIndex() + ", " + size(objScanner.getImageData()));
			} finally {
				objScanner.close();
			}
		}
	}

	static String size(byte[] abyImage) throws Exception {
		java.awt.image.BufferedImage objImage = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(abyImage));
		return abyImage.length + " bytes, " + objImage.getWidth() + "x" + objImage.getHeight();
	}

	/** The printer stand-in on the entry's PortName/TcpPort/UdpPort. */
	static PrinterStandIn printer(String strLogicalName) throws Exception {
		JposEntry objEntry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(strLogicalName);
		return new PrinterStandIn((String) objEntry.getPropertyValue("PortName"),
				Integer.parseInt(objEntry.getPropertyValue("TcpPort").toString()),
				Integer.parseInt(objEntry.getPropertyValue("UdpPort").toString()), null);
	}

	/** One line of keyboard hook input: "K <scan code>" or "M <card data>". */
	static void hookInput(String strLine) throws Exception {
		Files.write(Paths.get(System.getProperty("standin.kbdhook.input")),
				(strLine + "\n").getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
	}

	static void show(PrinterStandIn objPrinter, String strWhat) throws Exception {
		Thread.sleep(200);
		System.out.println("display " + strWhat + ": " + ServicesExample.hex(objPrinter.getReceived()));
		objPrinter.clearReceived();
	}
}
