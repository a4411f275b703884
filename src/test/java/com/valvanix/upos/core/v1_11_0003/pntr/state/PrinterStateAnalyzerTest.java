/*
 * Feeds automatic status back (ASB) words to printer state objects and checks the properties and
 * reported states that follow. The capability struct maps bits to meanings: cover open,
 * mechanical, autocutter, unrecoverable and automatically recoverable errors, and two-bit masks
 * for receipt near end and receipt end. CommonPrinterState gets its receipt station as a
 * CommonRollState named by class, while the roll state is also tested on its own through a
 * callback. Extended ASB bits give the receipt and slip offline flags.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Printer state from the automatic status back (ASB) bytes, as the capability struct maps them. */
class PrinterStateAnalyzerTest {

	/**
	 * Records every state reported, so the tests check membership rather than order.
	 */
	static class Listener implements StateListener {
		final List<Integer> states = new ArrayList<>();
		public void updateState(StateEvent event) {
			states.add(event.getState());
		}
	}

	private static PrinterStateCapStruct cap() throws Exception {
		PrinterStateCapStruct cap = new PrinterStateCapStruct();
		cap.setASB_Cover(0x20);
		cap.setASB_Mechanical(0x0400);
		cap.setASB_Autocutter(0x0800);
		cap.setASB_UnRecoverable(0x2000);
		cap.setASB_Automatically(0x4000);
		// Near end and end are each two bits wide.
		cap.setASB_RecNearEnd(0x030000);
		cap.setASB_RecEnd(0x0C0000);
		return cap;
	}

	private static CommonPrinterState printer(Listener l) throws Exception {
		CommonPrinterState state = new CommonPrinterState();
		PrinterStateClassNameStruct names = new PrinterStateClassNameStruct();
		names.setReceiptClassName(CommonRollState.class.getName());
		// The station classes are named and initialize is called before the capability struct is
		// set.
		state.initialize(names);
		state.setPrinterCapStruct(cap());
		state.addStateListener(l, -1, true);
		return state;
	}

	@Test
	void coverErrorsAndReceiptPaperFollowTheStatusBits() throws Exception {
		Listener l = new Listener();
		CommonPrinterState state = printer(l);

		// Only the cover bit is set; the listener gets state 11.
		state.analyzeASB(0x20);                                 // cover open
		assertTrue(state.getPrinterPropStruct().getCoverOpen());
		assertTrue(l.states.contains(11));

		// 0x2800 is the autocutter bit 0x0800 plus the unrecoverable bit 0x2000, and without the
		// cover bit the cover reads closed.
		state.analyzeASB(0x2800);                               // cutter and unrecoverable: unrecoverable wins
		assertFalse(state.getPrinterPropStruct().getCoverOpen());
		assertTrue(l.states.contains(12));
		// The unrecoverable error is stored as error state 5001.
		assertEquals(5001, state.getPrinterPropStruct().getErrorState());

		state.analyzeASB(0x030000);                             // receipt near end
		// Both near-end bits set give paper state 1 for station 0.
		assertEquals(1, state.getPrinterPropStruct().getPaperState(0));
		state.analyzeASB(0x0F0000);                             // near-end and end bits: end wins
		// All four paper bits give paper state 2 (end), not 1.
		assertEquals(2, state.getPrinterPropStruct().getPaperState(0));
		// No error bit is set in this word, so the error state goes back to 0.
		assertEquals(0, state.getPrinterPropStruct().getErrorState());
	}

	@Test
	void rollStateReportsOnlyChangesAndRefusesToPrintWhenEmpty() throws Exception {
		List<Integer> events = new ArrayList<>();
		CommonRollState rec = new CommonRollState(0);
		rec.setPrinterCapStruct(cap());
		rec.addStateCallback(new StateCallback() {
			public void updateState(StateEvent e) { events.add(e.getState()); }
			public void updateState(StateEvent e, int type) { events.add(e.getState()); }
		});
		rec.analyzeASB(0x010000);                               // one of the two near-end bits: still OK
		rec.analyzeASB(0x030000);
		// The same word again is no change, so no second event is reported.
		rec.analyzeASB(0x030000);
		rec.analyzeASB(0x0C0000);
		assertEquals(List.of(25, 24), events);                  // receipt near end, receipt empty
		// While the receipt is empty, confirmCondition throws with the receipt-empty code.
		PrinterStateException e = assertThrows(PrinterStateException.class, rec::confirmCondition);
		assertEquals(PrinterStateConst.EPSON_EX_REC_EMPTY, e.getErrorCode());
		rec.analyzeASB(0);
		// A zero status clears the empty state, so the check passes.
		rec.confirmCondition();
	}

	@Test
	void stationOfflineFollowsItsExtendedStatusBit() throws Exception {
		CommonPrinterState state = new CommonPrinterState();
		PrinterStateClassNameStruct names = new PrinterStateClassNameStruct();
		names.setReceiptClassName(CommonRollState.class.getName());
		names.setSlipClassName(com.valvanix.upos.pntr.state.CommonSlipState.class.getName());
		state.initialize(names);
		PrinterStateCapStruct cap = cap();
		// The offline flags come from separate extended status masks, one per station.
		cap.setExtASB_RecOffline(0x04000000);
		cap.setExtASB_SlpOffline(0x08000000);
		state.setPrinterCapStruct(cap);

		// Only the slip bit is set, so the receipt stays online.
		state.analyzeExtASB(0x08000000);                        // slip offline only
		assertTrue(state.getPrinterPropStruct().getSlpOffline());
		assertFalse(state.getPrinterPropStruct().getRecOffline());
		// Each flag is read from the whole word, so the slip flag clears once its bit is gone.
		state.analyzeExtASB(0x04000000);                        // receipt offline, slip back
		assertFalse(state.getPrinterPropStruct().getSlpOffline());
		assertTrue(state.getPrinterPropStruct().getRecOffline());
	}
}
