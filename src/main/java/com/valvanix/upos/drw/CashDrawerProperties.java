/*
 * Adds the cash drawer's capability and drawer-state properties on top of the common ones, and
 * restores their defaults on reset after the common reset.
 */
package com.valvanix.upos.drw;

import com.valvanix.upos.CommonProperties;



public class CashDrawerProperties  extends CommonProperties
{

	private boolean	m_bCapStatus;
	private boolean	m_bCapStatusMultiDrawerDetect;
	private boolean	m_bDrawerOpened;


	public void reset()
	{
		super.reset();

		// Defaults after reset: status reporting on, multi-drawer detection off, drawer closed.
		m_bCapStatus                         = true;
		m_bCapStatusMultiDrawerDetect        = false;
		m_bDrawerOpened     = false;

		return;
	}

	public boolean getCapStatus() { return m_bCapStatus; }
	public void setCapStatus( boolean bCapStatus ) { m_bCapStatus = bCapStatus; }

	/**
	 * Read by the port control to choose drawer 2's ASB bit when pin 5 is set.
	 */
	public boolean getCapStatusMultiDrawerDetect() { return m_bCapStatusMultiDrawerDetect; }
	public void setCapStatusMultiDrawerDetect( boolean bCapStatusMultiDrawerDetect ) { m_bCapStatusMultiDrawerDetect = bCapStatusMultiDrawerDetect; }

	public boolean getDrawerOpened() { return m_bDrawerOpened; }
	public void setDrawerOpened( boolean bDrawerOpened ) { m_bDrawerOpened = bDrawerOpened; }

}
