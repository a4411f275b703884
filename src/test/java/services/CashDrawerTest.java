/*
 * Opens the cash drawer through jpos.CashDrawer and checks both the bytes sent to the printer and
 * the drawer state read back. A second thread opens the drawer state once the pulse reaches the
 * printer and later closes it, while waitForDrawerClose blocks until the close. Status events are
 * checked from a bounded queue. A second test shows openDrawer is refused while the device is
 * claimed but not enabled.
 */
package services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jpos.CashDrawer;
import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import standin.printer.PrinterStandIn;

/** CashDrawer job (STEP4.drw.StandardService) through jpos.CashDrawer against the printer stand-in. */
class CashDrawerTest {

	/** DLE DC4 1, pin 2 (m = 0): the real-time drawer pulse the service sends. */
	static final byte[] PULSE = new byte[] { 0x10, 0x14, 0x01, 0x00 };

	@Test
	void openDrawerSendsThePulseAndTheDrawerStateFollowsThePrinter() throws Exception {
		final PrinterStandIn objPrinter = ServicesFixture.printer();
		CashDrawer objDrawer = new CashDrawer();
		BlockingQueue<Integer> queStatus = new ArrayBlockingQueue<Integer>(20);
		// offer drops statuses once 20 are queued instead of blocking the thread that delivers
		// events.
		objDrawer.addStatusUpdateListener(e -> queStatus.offer(e.getStatus()));
		objDrawer.open(ServicesFixture.DRAWER);
		try {
			objDrawer.claim(1000);
			objDrawer.setDeviceEnabled(true);
			assertFalse(objDrawer.getDrawerOpened());
			// the drawer springs open when the pulse reaches the printer
			Thread objOpens = new Thread(() -> {
				try {
					// Waits up to 5 s for the pulse bytes; if they never arrive, the drawer stays
					// closed and the asserts below fail.
					if (ServicesFixture.waitReceived(objPrinter, PULSE, 5000)) {
						objPrinter.setDrawerOpen(true);
					}
				} catch (InterruptedException e) {
				}
			});
			objOpens.start();
			objDrawer.openDrawer();
			// Joining ensures the open state is set before getDrawerOpened is read.
			objOpens.join();
			assertTrue(ServicesFixture.received(objPrinter, PULSE));
			assertTrue(objDrawer.getDrawerOpened());
			assertTrue(waitStatus(queStatus, CashDrawerConst.CASH_SUE_DRAWEROPEN));

			new Thread(() -> {
				// sleep swallows interrupts, so the close still happens.
				sleep(300);
				objPrinter.setDrawerOpen(false);
			}).start();
			long lStart = System.currentTimeMillis();
			// Arguments are beep timeout, frequency, duration and delay; the call returns only
			// once the drawer reports closed, about 300 ms in.
			objDrawer.waitForDrawerClose(100, 500, 100, 100);
			// 250 rather than 300 leaves slack for thread timing while still proving the call
			// blocked.
			assertTrue(System.currentTimeMillis() - lStart >= 250);
			assertFalse(objDrawer.getDrawerOpened());
			assertTrue(waitStatus(queStatus, CashDrawerConst.CASH_SUE_DRAWERCLOSED));
		} finally {
			objDrawer.close();
		}
	}

	@Test
	void openDrawerOnADisabledDeviceIsRefused() throws Exception {
		ServicesFixture.printer();
		CashDrawer objDrawer = new CashDrawer();
		objDrawer.open(ServicesFixture.DRAWER);
		try {
			objDrawer.claim(1000);
			// Claimed but never enabled, so the call is refused.
			JposException e = assertThrows(JposException.class, objDrawer::openDrawer);
			assertEquals(JposConst.JPOS_E_DISABLED, e.getErrorCode());
		} finally {
			objDrawer.close();
		}
	}

	/**
	 * Drains statuses for at most 3 s in total, skipping those that do not match. Each poll waits
	 * only the time left, and once none is left the poll returns null and ends the loop.
	 */
	static boolean waitStatus(BlockingQueue<Integer> queStatus, int iStatus) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 3000;
		Integer objStatus;
		while ((objStatus = queStatus.poll(lEnd - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (objStatus.intValue() == iStatus) {
				return true;
			}
		}
		return false;
	}

	static void sleep(long lMillis) {
		try {
			Thread.sleep(lMillis);
		} catch (InterruptedException e) {
		}
	}
}
