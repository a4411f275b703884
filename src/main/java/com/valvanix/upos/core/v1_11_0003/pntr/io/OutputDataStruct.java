/*
 * Holds one print request for the output path: data buffers, start and end settings, station
 * indexes, transmit options, statistics and the EJ flag. The setDataInformation overloads copy the
 * byte data and take station indexes from the start settings. setTransmitInformation sets the ID,
 * flow type, transmit type and timeout. The sender writes the transmit ID back, and may write the
 * sent bytes back through setOutputData.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.stat.StatisticsPrintStruct;

public class OutputDataStruct
{
	/**
	 * Outer index is one buffer; when createOutputData is not used, only buffer 0 is sent.
	 */
	private byte[][]					m_abyOutputData;

	private int							m_iOutputID;

	private int							m_iFlowType;

	private int							m_iTransmitType;

	private long						m_lTimeoutTime;

	/**
	 * Negative means no port timeout; the sender then passes -1 to the port and stores the sent
	 * stream back here.
	 */
	private int							m_iPortTimeout;

	private int							m_iTransmitID;

	private BasePrinterSetting[]		m_aStartPrinterSetting;

	private BasePrinterSetting[]		m_aEndPrinterSetting;

	private boolean						m_bAppendDeviceSelect;

	/**
	 * One entry per start setting, or a single -1 when there are none; checkError treats -1 as an
	 * offline check.
	 */
	private int[]						m_aiStationIndex;

	private boolean						m_bAppendLF;

	/**
	 * Set only by the five-argument setTransmitInformation; otherwise it stays 0.
	 */
	private int							m_iMaxOutputSize;

	private StatisticsPrintStruct		m_statPrintStruct;
	
	private boolean						m_IsWriteToEJ;


	public OutputDataStruct()
	{
		m_abyOutputData = null;
		m_iOutputID = 0;
		m_iFlowType = 0; 

		// Defaults: transmit type 2, which the sender treats as waiting for both transmit and
		// print end, a 30000 timeout and port timeout -1.
		m_iTransmitType = 2;
		m_lTimeoutTime = 30000;
		m_iPortTimeout = -1;
		m_iTransmitID = 0;
		m_aStartPrinterSetting = null;
		m_aEndPrinterSetting = null;
		m_bAppendDeviceSelect = true;
		m_aiStationIndex = null;
		m_bAppendLF = false;
		m_iMaxOutputSize = 0;

		// outputToPrinter clones this struct when queuing an EJ copy, so the default object is not
		// shared.
		m_statPrintStruct = new StatisticsPrintStruct(2);
		
		m_IsWriteToEJ = false;
	}


	public void setDataInformation(byte[] abData, BasePrinterSetting startSetting,
			BasePrinterSetting endSetting, boolean bAppendDeviceSelect)
	{
		setDataInformation(abData, startSetting, endSetting, bAppendDeviceSelect, false);
	}

	public void setDataInformation(byte[] abData, BasePrinterSetting startSetting,
			BasePrinterSetting endSetting, boolean bAppendDeviceSelect, boolean bAppendLF)
	{
		// The data is copied, so later changes to the caller's array do not reach this struct;
		// setOutputData, by contrast, keeps the reference.
		if (abData != null)
		{
			m_abyOutputData = new byte[1][];
			m_abyOutputData[0] = new byte[abData.length];
			System.arraycopy(abData, 0, m_abyOutputData[0], 0, abData.length);
		}
		else
		{
			m_abyOutputData = null;
		}

		m_bAppendDeviceSelect = bAppendDeviceSelect;

		// An end setting is kept only when a start setting is given, and the station index comes
		// from the start setting.
		if (startSetting != null)
		{
			m_aStartPrinterSetting = new BasePrinterSetting[] { startSetting };

			if (endSetting != null)
			{
				m_aEndPrinterSetting = new BasePrinterSetting[] { endSetting };
			}
			else
			{
				m_aEndPrinterSetting = null;
			}

			m_aiStationIndex = new int[] { startSetting.getStation() };
		}
		else
		{
			m_aStartPrinterSetting = null;
			m_aEndPrinterSetting = null;
			m_aiStationIndex = new int[] { -1 };
		}

		m_bAppendLF = bAppendLF;
	}

	public void setDataInformation(byte[][] aabyData, BasePrinterSetting[] startSetting,
			BasePrinterSetting[] endSetting, boolean bAppendDeviceSelect)
	{
		setDataInformation(aabyData, startSetting, endSetting, bAppendDeviceSelect, false);
	}

	public void setDataInformation(byte[][] aabyData, BasePrinterSetting[] startSetting,
			BasePrinterSetting[] endSetting, boolean bAppendDeviceSelect, boolean bAppendLF)
	{
		if (aabyData != null)
		{
			m_abyOutputData = new byte[aabyData.length][];
			for (int i = 0; i < aabyData.length; i++)
			{
				if (aabyData[i] != null)
				{
					m_abyOutputData[i] = new byte[aabyData[i].length];
					System.arraycopy(aabyData[i], 0, m_abyOutputData[i], 0, aabyData[i].length);
				}
				else
				{
					m_abyOutputData[i] = null;
				}
			}
		}
		else
		{
			m_abyOutputData = null;
		}

		// The setting arrays are kept by reference, unlike the data, and every start setting must
		// be non-null because getStation is called on each.
		m_aStartPrinterSetting = startSetting;
		m_aEndPrinterSetting = endSetting;
		m_bAppendDeviceSelect = bAppendDeviceSelect;

		if (startSetting != null)
		{
			m_aiStationIndex = new int[startSetting.length];
			for (int i = 0; i < m_aiStationIndex.length; i++)
			{
				m_aiStationIndex[i] = startSetting[i].getStation();
			}
		}
		else
		{
			m_aiStationIndex = new int[] { -1 };
		}

		m_bAppendLF = bAppendLF;
	}

	public void setTransmitInformation(int iOutputID, int iFlowType, int iTransmitType, long lTimeoutTime)
	{
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
	}

	public void setTransmitInformation(int iOutputID, int iFlowType, int iTransmitType,
			long lTimeoutTime, int iMaxPrintableDotCount)
	{
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
		m_iMaxOutputSize = iMaxPrintableDotCount;
	}

	public byte[][] getOutputData()
	{
		return m_abyOutputData;
	}

	public int getOutputID()
	{
		return m_iOutputID;
	}

	public int getFlowType()
	{
		return m_iFlowType;
	}

	public int getTransmitType()
	{
		return m_iTransmitType;
	}

	public void setTransmitType(int iType)
	{
		m_iTransmitType = iType;
	}

	public void setTransmitID(int iTransmitID)
	{
		m_iTransmitID = iTransmitID;
	}

	public int getTransmitID()
	{
		return m_iTransmitID;
	}

	public long getTimeoutTime()
	{
		// A negative timeout is replaced by 30000 and stored, so -5 becomes 30000 while 0 is kept.
		if (m_lTimeoutTime < 0)
		{
			m_lTimeoutTime = 30000;
		}

		return m_lTimeoutTime;
	}

	public void setPortTimeout(int iTimeout)
	{
		m_iPortTimeout = iTimeout;
	}

	public int getPortTimeout()
	{
		return m_iPortTimeout;
	}

	public boolean getAppendDeviceSelect()
	{
		return m_bAppendDeviceSelect;
	}

	public BasePrinterSetting[] getStartSetting()
	{
		return m_aStartPrinterSetting;
	}
	
	public BasePrinterSetting[] getEndSetting()
	{
		return m_aEndPrinterSetting;
	}
	
	public int[] getStationIndex()
	{
		return m_aiStationIndex;
	}
	
	public boolean getAppendLF()
	{
		// The LF flag is reported only when a start or end setting is missing; with both present
		// the result is false whatever was set.
		if (m_aStartPrinterSetting == null || m_aEndPrinterSetting == null)
		{
			return m_bAppendLF;
		}
		else
		{
			return false;
		}
	}
	
	public int getMaxOutputSize()
	{
		return m_iMaxOutputSize;
	}
	
	public StatisticsPrintStruct getStatisticsPrintStruct()
	{
		return m_statPrintStruct;
	}
	
	public void setStatisticsPrintStruct(StatisticsPrintStruct printStruct)
	{
		m_statPrintStruct = printStruct;
	}
	
	public void setWriteToEJ(boolean bWriteEj)
	{
		m_IsWriteToEJ = bWriteEj;
	}
	
	public boolean getWriteToEJ()
	{
		return m_IsWriteToEJ;
	}
	
	public void setOutputData(byte[][] data)
	{
		// Stores the reference without copying; both output methods use this to replace the data
		// after sending or filtering.
		m_abyOutputData = data;
	}
}
