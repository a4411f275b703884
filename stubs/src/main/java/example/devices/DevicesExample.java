package example.devices;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.JposException;
import jpos.Keylock;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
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
 * Example start of the generic LineDisplay, Keylock, MSR and Scanner services of 005: does the
 * application's part through the JavaPOS controls jpos.LineDisplay, jpos.Keylock, jpos.MSR and
 * jpos.Scanner, whose services the JavaPOS loader creates from the entries of devices/jpos.xml
 * (jpos.config.populatorFile). The devices are stand-ins: the line display sits behind the printer
 * stand-in (started on the display entry's PortName/TcpPort/UdpPort), key switch and card reader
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
		System.exit(0);
	}

	/** LineDisplay: text, text at a place, clear, a window, brightness, blink, text past the columns. */
	static void lineDisplay() throws Exception {
		JposEntry objEntry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("Standard_LineDisplay");
		String strHost = (String) objEntry.getPropertyValue("PortName");
		int iTcp = Integer.parseInt(objEntry.getPropertyValue("TcpPort").toString());
		int iUdp = Integer.parseInt(objEntry.getPropertyValue("UdpPort").toString());
		try (PrinterStandIn objPrinter = new PrinterStandIn(strHost, iTcp, iUdp, null)) {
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
