/*
 * Electronic journal service built on Thermal1stIII; its constructor replaces the inherited
 * descriptions and development year and keeps station 9 as the only confirm-state station.
 */
package com.valvanix.upos.STEP4.ej;

import com.valvanix.upos.ej.UPOSElectronicJournalConst;

public class STEP4Service extends Thermal1stIII implements UPOSElectronicJournalConst {

	protected String m_strCompatibleDeviceName = "";

	public STEP4Service(){
		m_strDeviceServiceDescription = "ST-EP4 ElectronicJournal Service Driver, Copyright(c) Example Devices Ltd. 2009";
		m_strPhysicalDeviceDescription = "THERMAL ST-EP4 ElectronicJournal";
		m_iDevelopmentStart = 2011;
		m_aiConfirmStateStations = new int[] { 9 };
	}
}
