/*
 * Electronic journal service on the common EJ base; its constructor sets the service and device
 * descriptions, development year 2007 and a confirm-state station list holding only 9.
 */
package com.valvanix.upos.STEP4.ej;

import com.valvanix.upos.ej.CommonEJService;
import com.valvanix.upos.ej.UPOSElectronicJournalConst;

public class Thermal1stIII extends CommonEJService implements UPOSElectronicJournalConst {

	public Thermal1stIII(){
		m_strDeviceServiceDescription = "TM-T88IV ElectronicJournal Service Driver, Copyright(c) Example Devices Ltd. 2007-2008";
		m_strPhysicalDeviceDescription = "THERMAL TM-T88IV ElectronicJournal";
		m_iDevelopmentStart = 2007;
		m_aiConfirmStateStations = new int[] { 9 };
	}
}
