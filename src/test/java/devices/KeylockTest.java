/*
 * Drives the keylock service through jpos.Keylock. It feeds scan codes into the keyboard hook's
 * input file with DeviceEntries.hookInput and reads the results as key positions and
 * StatusUpdateEvents. Each test loads the entry and names the input file before the keylock opens.
 * The second test remaps the third position to 0x83 and afterwards restores the entry's ScanCode,
 * since every test in the JVM shares that registry entry.
 */
package devices;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jpos.JposException;
import jpos.Keylock;
import jpos.KeylockConst;
import jpos.config.JposEntry;

/**
 * The keylock (keylock.StandardService) through jpos.Keylock: key-switch scan codes given to the
 * keyboard hook stand-in become KeyPosition and StatusUpdateEvents (ScanCode 0x01,0x02,0x03 ->
 * positions 1,2,3 in the entry).
 */
class KeylockTest {

    @Test
    void keylockJob() throws Exception {
        DeviceEntries.entry("Standard_Keylock");
        DeviceEntries.hookInputFile();
        // A blocking queue lets the test wait, with a timeout, for events sent from another
        // thread.
        LinkedBlockingQueue<Integer> status = new LinkedBlockingQueue<>();
        Keylock keylock = new Keylock();
        keylock.addStatusUpdateListener(e -> status.add(e.getStatus()));
        keylock.open("Standard_Keylock");
        try {
            assertEquals(3, keylock.getPositionCount());
            // shared device: no claim
            assertEquals(106, assertThrows(JposException.class, () -> keylock.claim(0)).getErrorCode());
            keylock.setDeviceEnabled(true);
            // the first event reports the position known when enabled: none yet
            assertEquals(-1, status.poll(2, TimeUnit.SECONDS));

            DeviceEntries.hookInput("K 0x02");
            assertEquals(KeylockConst.LOCK_KP_NORM, status.poll(2, TimeUnit.SECONDS));
            assertEquals(KeylockConst.LOCK_KP_NORM, keylock.getKeyPosition());
            // a scan code the entry does not map changes nothing
            DeviceEntries.hookInput("K 0x09");

            // The code is written 200 ms later, while waitForKeylockChange is already blocking.
            new Thread(() -> {
                try {
                    Thread.sleep(200);
                    DeviceEntries.hookInput("K 0x03");
                } catch (Exception e) {
                }
            }).start();
            keylock.waitForKeylockChange(KeylockConst.LOCK_KP_SUPR, 3000);
            assertEquals(KeylockConst.LOCK_KP_SUPR, keylock.getKeyPosition());
            assertEquals(KeylockConst.LOCK_KP_SUPR, status.poll(2, TimeUnit.SECONDS));
            // Exactly one event came for 0x03, and none for 0x09.
            assertNull(status.poll(100, TimeUnit.MILLISECONDS));

            // The key stays at SUPR, so the wait for LOCK times out.
            assertEquals(112, assertThrows(JposException.class,
                    () -> keylock.waitForKeylockChange(KeylockConst.LOCK_KP_LOCK, 100)).getErrorCode());
            // a position not in the map
            assertEquals(106, assertThrows(JposException.class,
                    () -> keylock.waitForKeylockChange(7, 100)).getErrorCode());
        } finally {
            // Closing happens even when an assertion fails, so the next test can open the device.
            keylock.close();
        }
    }

    @Test
    void scanCodesFrom0x80On() throws Exception {
        JposEntry entry = DeviceEntries.entry("Standard_Keylock");
        DeviceEntries.hookInputFile();
        // Saved so the finally block can put the shared entry back.
        Object scanCode = entry.getPropertyValue("ScanCode");
        entry.modifyPropertyValue("ScanCode", "0x01,0x02,0x83");
        try {
            Keylock keylock = new Keylock();
            keylock.open("Standard_Keylock");
            try {
                keylock.setDeviceEnabled(true);
                DeviceEntries.hookInput("K 0x83");
                // 0x83 is the third code in the map, so it yields position 3, SUPR.
                keylock.waitForKeylockChange(KeylockConst.LOCK_KP_SUPR, 3000);
                assertEquals(KeylockConst.LOCK_KP_SUPR, keylock.getKeyPosition());
            } finally {
                keylock.close();
            }
        } finally {
            entry.modifyPropertyValue("ScanCode", scanCode);
        }
    }
}
