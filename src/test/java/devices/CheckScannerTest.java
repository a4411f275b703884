/*
 * Drives the check scanner service through jpos.CheckScanner against a PrinterStandIn on network
 * ports. The tests cover images already in the store, a full scan with cropping, format conversion
 * and storing, a scan the printer refuses, and the limits on crop areas and settings. Before each
 * test, open files two images with StorageMemory and points the entry's ports and StorageDirectory
 * at this test's printer and folder. It then opens, claims and enables the scanner, and close
 * undoes all of it. The error codes are JavaPOS ones: 106 illegal, 109 no such item, 112 timeout.
 */
package devices;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.valvanix.upos.check.StorageMemory;

import jpos.CheckScanner;
import jpos.CheckScannerConst;
import jpos.JposException;
import standin.printer.PrinterStandIn;

/**
 * The check scanner (check.StandardService) through jpos.CheckScanner, on the printer stand-in's
 * network port. The test plays the printer's scan answers through the stand-in (scan feasibility,
 * the image as one binary data block). The image store starts with two images filed by the
 * project's StorageMemory in the entry's StorageDirectory, as an earlier session leaves them.
 * The check is put into the stand-in's slip station by the test; the eject (beginRemoval) takes it out.
 */
class CheckScannerTest {

    private PrinterStandIn printer;
    private CheckScanner scanner;
    private Path store;

    @BeforeEach
    void open() throws Exception {
        // Both ports are passed as 0; the entry later takes whatever getTcpPort and getUdpPort
        // report.
        printer = new PrinterStandIn(0, 0);
        store = Files.createTempDirectory("csstore");
        StorageMemory memory = new StorageMemory();
        memory.initializeInstance(store.toString(), 1024 * 1024);
        memory.store(new byte[] { 'B', 'M', 1, 2, 3 }, "check-1", "tag-1");
        memory.store(new byte[] { 'B', 'M', 4, 5, 6 }, "check-2", "tag-2");
        // The store is closed before the scanner opens, so the service finds the two images as
        // files already on disk.
        memory.deleteInstance();

        DeviceEntries.printerEntry(DeviceEntries.JPOS_XML, "Standard_CheckScanner", printer).modifyPropertyValue("StorageDirectory", store.toString());
        scanner = new CheckScanner();
        scanner.open("Standard_CheckScanner");
        // Claim comes before enable, since JavaPOS requires an exclusive device to be claimed
        // first.
        scanner.claim(1000);
        scanner.setDeviceEnabled(true);
    }

    @AfterEach
    void close() throws Exception {
        scanner.close();
        printer.close();
        // Files.delete fails on a folder that still has entries, so the stored files are removed
        // first.
        for (File f : store.toFile().listFiles()) f.delete();
        Files.delete(store);
    }

    @Test
    void imagesInMemoryLocatedAndCleared() throws Exception {
        assertEquals(CheckScannerConst.CHK_IMS_OK, scanner.getImageMemoryStatus());

        scanner.setFileID("check-2");
        scanner.retrieveMemory(CheckScannerConst.CHK_LOCATE_BY_FILEID);
        assertArrayEquals(new byte[] { 'B', 'M', 4, 5, 6 }, scanner.getImageData());
        // check-2 was stored second and sits at index 2.
        assertEquals(2, scanner.getFileIndex());
        assertEquals("tag-2", scanner.getImageTagData());

        scanner.setImageTagData("tag-1");
        scanner.retrieveMemory(CheckScannerConst.CHK_LOCATE_BY_IMAGETAGDATA);
        assertEquals("check-1", scanner.getFileID());

        // The tag lookup set FileID to check-1, so that is the image cleared.
        scanner.clearImage(CheckScannerConst.CHK_CLR_BY_FILEID);
        JposException e = assertThrows(JposException.class,
                () -> scanner.retrieveMemory(CheckScannerConst.CHK_LOCATE_BY_FILEID));
        assertEquals(109, e.getErrorCode());
    }

    @Test
    void imageFromMemoryIsNotStoredAgain() throws Exception {
        scanner.setFileID("check-1");
        scanner.retrieveMemory(CheckScannerConst.CHK_LOCATE_BY_FILEID);
        scanner.setFileID("check-3");
        JposException e = assertThrows(JposException.class, () -> scanner.storeImage(CheckScannerConst.CHK_CROP_AREA_ENTIRE_IMAGE));
        assertEquals(106, e.getErrorCode());
        // Only the two .csd files from open remain, so nothing was written.
        assertEquals(2, store.toFile().list((d, n) -> n.endsWith(".csd")).length);
    }

    /** A BMP of a check: white, a black bar at x 8..23, y 4..11. */
    static byte[] checkImage() throws Exception {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 32);
        g.setColor(Color.BLACK);
        g.fillRect(8, 4, 16, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "bmp", out);
        return out.toByteArray();
    }

    @Test
    void scanCropFormatAndStore() throws Exception {
        // Status events arrive on another thread while the test reads the list.
        List<Integer> status = new CopyOnWriteArrayList<>();
        scanner.addStatusUpdateListener(e -> status.add(e.getStatus()));
        printer.setScanAnswers(0x40, checkImage());

        // No slip is in place yet, so insertion times out after 200 ms.
        assertEquals(112, assertThrows(JposException.class, () -> scanner.beginInsertion(200)).getErrorCode());
        printer.insertSlip();
        scanner.beginInsertion(1000);
        scanner.endInsertion();
        // Waits at most 50 times 20 ms, one second in all, for the scan to finish.
        for (int i = 0; i < 50 && !status.contains(CheckScannerConst.CHK_SUE_SCANCOMPLETE); i++) Thread.sleep(20);
        assertTrue(status.contains(CheckScannerConst.CHK_SUE_SCANCOMPLETE), "status " + status);

        scanner.setImageFormat(CheckScannerConst.CHK_IF_BMP);
        scanner.retrieveImage(CheckScannerConst.CHK_CROP_AREA_ENTIRE_IMAGE);
        BufferedImage whole = ImageIO.read(new ByteArrayInputStream(scanner.getImageData()));
        assertEquals(64, whole.getWidth());
        assertEquals(32, whole.getHeight());

        scanner.setMapMode(CheckScannerConst.CHK_MM_DOTS);
        // In dots, area 1 covers exactly the black bar: 16 by 8 starting at (8, 4).
        scanner.defineCropArea(1, 8, 4, 16, 8);
        scanner.retrieveImage(1);
        BufferedImage bar = ImageIO.read(new ByteArrayInputStream(scanner.getImageData()));
        assertEquals(16, bar.getWidth());
        assertEquals(8, bar.getHeight());
        // The crop holds nothing but the bar, so the pixel at (8, 4) is black.
        assertEquals(0, bar.getRGB(8, 4) & 0xffffff);

        scanner.setImageFormat(CheckScannerConst.CHK_IF_TIFF);
        scanner.setFileID("scan-1");
        scanner.setImageTagData("scan-tag");
        scanner.storeImage(1);
        int index = scanner.getFileIndex();
        scanner.retrieveImage(1);
        byte[] tiff = scanner.getImageData();
        // TIFF data begins with a byte order mark, here MM.
        assertEquals("MM", new String(tiff, 0, 2, StandardCharsets.ISO_8859_1));
        assertEquals(16, ImageIO.read(new ByteArrayInputStream(tiff)).getWidth());

        // clearInputProperties resets the input properties, so FileID must be set again to look
        // the image up.
        scanner.clearInputProperties();
        scanner.setFileID("scan-1");
        scanner.retrieveMemory(CheckScannerConst.CHK_LOCATE_BY_FILEID);
        // The stored TIFF comes back byte for byte, with the index and tag it was filed under.
        assertArrayEquals(tiff, scanner.getImageData());
        assertEquals(index, scanner.getFileIndex());
        assertEquals("scan-tag", scanner.getImageTagData());

        scanner.beginRemoval(1000);
        scanner.endRemoval();
    }

    @Test
    void scanRefusedWhenThePrinterCannotScan() throws Exception {
        printer.setScanAnswers(0x44, null);   // bit 2: scanning not possible
        printer.insertSlip();
        scanner.beginInsertion(1000);
        JposException e = assertThrows(JposException.class, () -> scanner.endInsertion());
        assertEquals(106, e.getErrorCode());
        // No image is left to retrieve after the refused scan.
        assertEquals(109, assertThrows(JposException.class,
                () -> scanner.retrieveImage(CheckScannerConst.CHK_CROP_AREA_ENTIRE_IMAGE)).getErrorCode());
    }

    @Test
    void cropAreasAndSettingsWithinCapabilities() throws Exception {
        // RIGHT and BOTTOM stand for the image's edges, so area 1 spans the whole image.
        scanner.defineCropArea(1, 0, 0, CheckScannerConst.CHK_CROP_AREA_RIGHT, CheckScannerConst.CHK_CROP_AREA_BOTTOM);
        scanner.defineCropArea(scanner.getMaxCropAreas(), 10, 10, 100, 50);
        assertEquals(2, scanner.getCropAreaCount());
        assertEquals(106, assertThrows(JposException.class,
                () -> scanner.defineCropArea(scanner.getMaxCropAreas() + 1, 0, 0, 10, 10)).getErrorCode());
        // A crop width of 0 is refused.
        assertEquals(106, assertThrows(JposException.class, () -> scanner.defineCropArea(2, 0, 0, 0, 10)).getErrorCode());
        scanner.defineCropArea(CheckScannerConst.CHK_CROP_AREA_RESET_ALL, 0, 0, 0, 0);
        assertEquals(0, scanner.getCropAreaCount());

        // JPEG passes, GIF and full colour are refused, and 200 is the only quality offered, so
        // 300 fails.
        scanner.setImageFormat(CheckScannerConst.CHK_IF_JPEG);
        assertEquals(106, assertThrows(JposException.class, () -> scanner.setImageFormat(CheckScannerConst.CHK_IF_GIF)).getErrorCode());
        assertEquals(106, assertThrows(JposException.class, () -> scanner.setColor(CheckScannerConst.CHK_CL_FULL)).getErrorCode());
        assertEquals("200", scanner.getQualityList());
        assertEquals(106, assertThrows(JposException.class, () -> scanner.setQuality(300)).getErrorCode());
    }
}
