package com.valvanix.upos.core.v1_11_0003.firm;

import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.uposcommon.util.CommonStruct;

/**
 * This is the storage class of initialize information.
 */
public class FirmwareInitStruct extends CommonStruct
{
	private PortInitStruct m_objPortInitStruct;
	private BaseNotifyFirmProcess m_objNotifyProcess;
	private BaseFirmEventListener m_objFirmEventListener;	
	private FirmwareLogStruct m_objLogStruct;
	private int m_iFirmProgressRange;
	private boolean m_bNotifyAllProgressEvent;

	/**
	 * A constructor
	 */
	public FirmwareInitStruct()
	{
		// All references start null, the progress range at 0 and per-event notify off. The getters
		// return these defaults until set, so users must check for null or set every part first.
		m_objPortInitStruct = null;
		m_objNotifyProcess = null;
		m_objFirmEventListener = null;
		m_objLogStruct = null;
		m_iFirmProgressRange = 0;
		m_bNotifyAllProgressEvent = false;
	}

	/**
	 * Get port information.
	 */
	public PortInitStruct getPortInitStruct()
	{
		return m_objPortInitStruct;
	}
	
	/**
	 * Set port information.
	 */
	public void setPortInitStruct(PortInitStruct objPortInitStruct)
	{
		// The setters store the reference as given. No copy is made and null is accepted.
		m_objPortInitStruct = objPortInitStruct;
	}

	/**
	 * Get interface to do the processing of firmware.
	 */
	public BaseNotifyFirmProcess getNotifyProcess()
	{
		return m_objNotifyProcess;
	}

	/**
	 * Set interface to do the processing of firmware.
	 */
	public void setNotifyProcess(BaseNotifyFirmProcess objNotifyProcess)
	{
		m_objNotifyProcess = objNotifyProcess;
	}

	/**
	 * Get listener of firmware.
	 */
	public BaseFirmEventListener getFirmEventListener()
	{
		return m_objFirmEventListener;
	}

	/**
	 * Set listener of firmware.
	 */
	public void setFirmEventListener(BaseFirmEventListener objFirmEventListener)
	{
		m_objFirmEventListener = objFirmEventListener;
	}

	/**
	 * Get log information.
	 */
	public FirmwareLogStruct getLogStruct()
	{
		return m_objLogStruct;
	}

	/**
	 * Set log information.
	 */
	public void setLogStruct(FirmwareLogStruct objLogStruct)
	{
		m_objLogStruct = objLogStruct;
	}

	/**
	 * Get proceess range of firmware.
	 */
	public int getFirmProgressRange()
	{
		return m_iFirmProgressRange;
	}

	/**
	 * Set proceess range of firmware.
	 */
	public void setFirmProgressRange(int iFirmProgressRange)
	{
		// Any int is stored, including 0 or negative values. Nothing here checks the range.
		m_iFirmProgressRange = iFirmProgressRange;
	}

	/**
	 * Get notify all progress events.
	 */
	public boolean getNotifyAllProgressEvent()
	{
		return m_bNotifyAllProgressEvent;
	}

	/**
	 * Set notify all progress events.
	 */
	public void setNotifyAllProgressEvent(boolean bNotifyAllProgressEvent)
	{
		m_bNotifyAllProgressEvent = bNotifyAllProgressEvent;
	}
 }
