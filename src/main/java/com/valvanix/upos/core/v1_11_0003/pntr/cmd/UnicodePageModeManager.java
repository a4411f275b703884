/*
 * A page mode manager that creates Unicode page mode areas and hands each one a device info file
 * name stored here.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Rectangle;
import com.valvanix.upos.pntr.cmd.BasePageModeArea;
import com.valvanix.upos.pntr.cmd.CommonPageModeManager;

public class UnicodePageModeManager extends CommonPageModeManager
{
	/**
	 * Starts empty. Each area created after setDeviceInfoFileName gets the current value, so set
	 * it before areas are made.
	 */
	private String m_strDeviceInfoFileName = "";
	
	public UnicodePageModeManager()
	{
		super();
	}
	public void setDeviceInfoFileName(String strDeviceInfoFileName)
	{
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	}
	
	//	Implemented processing ///////
	protected BasePageModeArea createPageModeAreaInstance(Rectangle rectArea)
	{
		BasePageModeArea				objPageModeArea = null;
		
		objPageModeArea = new UnicodePageModeArea();
		objPageModeArea.initializePageMode(m_iTargetStationIndex, m_objMaxPageModeSize, m_iPageModeDensity);
		// If any setter throws IllegalParameterException, the later steps are skipped, including
		// the device info file name, and the partly configured area is still returned.
		try
		{
			objPageModeArea.setCommandCreator(m_objCommandCreator);
			objPageModeArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			objPageModeArea.setImageInstance(m_objSetBitmap);
			objPageModeArea.setStartSetting((BasePrinterSetting)m_objStartPrinterSetting.clone());
			objPageModeArea.setPageModeArea(rectArea);
			// Unicode-specific setting
			((UnicodePageModeArea)objPageModeArea).setDeviceInfoFileName(m_strDeviceInfoFileName);
		}
		catch (IllegalParameterException e)
		{
		}
		
		return objPageModeArea;
	}


}
