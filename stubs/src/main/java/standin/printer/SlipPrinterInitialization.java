package standin.printer;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.STEP4.pntr.init.STEP4_Initialization;

/**
 * Stand-in printer initialization for the slip station of {@link PrinterStandIn} (a device; no
 * slip printer's initialization is held in the project). It is the ST-EP4 initialization, which
 * the stand-in answers, with the slip sensor bits of the stand-in's automatic status added, so
 * that the slip state (CommonSlipState) follows the check the run inserts: third byte bit 5 (top
 * of form) and bit 6 (bottom of form), no paper when set; fourth byte bit 0 (slip not selected)
 * and bit 1 (slip not printable); extended status bit 0 (the check is not in the check scanner's
 * paper path). The MICR and CheckScanner device files name it.
 */
public class SlipPrinterInitialization extends STEP4_Initialization {

	protected void initializeASBInformation() {
		super.initializeASBInformation();
		try {
			m_PrinterStateCapStruct.setASB_TOF(0x2000);
			m_PrinterStateCapStruct.setASB_BOF(0x4000);
			m_PrinterStateCapStruct.setASB_SelectSlip(0x01);
			m_PrinterStateCapStruct.setASB_PrintableSlip(0x02);
			m_PrinterStateCapStruct.setExtASB_SelectMICR(0x01000000);
		} catch (IllegalParameterException e) {
		}
	}
}
