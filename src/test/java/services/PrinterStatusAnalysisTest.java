package services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.valvanix.upos.STEP4.pntr.init.STEP4_Initialization;

/**
 * The rule the status paths of the three services rest on: how the ST-EP4 initialization sorts the
 * bytes the printer sends (automatic status back, real-time status, printer information).
 */
class PrinterStatusAnalysisTest {

	/** STEP4_Initialization with its byte analysis opened up to the test. */
	static class Analysis extends STEP4_Initialization {
		void receive(int... ai) {
			byte[] aby = new byte[ai.length];
			for (int i = 0; i < ai.length; i++) {
				aby[i] = (byte) ai[i];
			}
			analyzeResponseData(aby);
		}
	}

	@Test
	void onlyWholeAutomaticStatusFramesChangeTheLastStatus() {
		Analysis objAnalysis = new Analysis();
		// ASB: cover open (0x20) and offline (0x08) in byte 1, paper end (0x0c) in byte 3
		objAnalysis.receive(0x38, 0x00, 0x0c, 0x00);
		assertEquals(0x38000c00, objAnalysis.getLastASB());
		// a real-time status byte (DLE EOT answer) and a printer information answer are not ASB
		objAnalysis.receive(0x16, 0x5f, 'S', 'T', 0x00, 0x20);
		assertEquals(0x38000c00, objAnalysis.getLastASB());
		// a frame cut short by another answer is dropped; the next whole frame counts
		objAnalysis.receive(0x14, 0x00, 0x5f, 0x00, 0x10, 0x00, 0x00, 0x00);
		assertEquals(0x10000000, objAnalysis.getLastASB());
	}
}
