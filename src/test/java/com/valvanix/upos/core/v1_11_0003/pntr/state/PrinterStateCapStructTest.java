package com.valvanix.upos.core.v1_11_0003.pntr.state;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.uposcommon.IllegalParameterException;
import org.junit.jupiter.api.Test;

/** Each status bit of the automatic status back means one condition only. */
class PrinterStateCapStructTest {

	@Test
	void statusBitsMayNotBeClaimedTwice() throws Exception {
		PrinterStateCapStruct cap = new PrinterStateCapStruct();
		cap.setASB_Cover(0x20);
		cap.setASB_RecNearEnd(0x030000);
		assertThrows(IllegalParameterException.class, () -> cap.setASB_PaperFeed(0x60));
		assertEquals(0, cap.getASB_PaperFeed());
		assertThrows(IllegalParameterException.class, () -> cap.setASB_RecEnd(0x020000));
		cap.setASB_Cover(0x20);                                 // setting the same bits again is allowed
		cap.setASB_Cover(0x40);                                 // moving a field frees its old bit
		cap.setASB_PaperFeed(0x20);
		assertEquals(0x40, cap.getASB_Cover());
	}
}
