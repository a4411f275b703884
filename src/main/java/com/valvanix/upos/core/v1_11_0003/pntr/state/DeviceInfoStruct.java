package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * PrinterState用のDeviceInfoStructです<br>
 * 
 */
public class DeviceInfoStruct extends CommonStruct
{
	/** PhysicalPrinterName(UPOSEntryから) */
	private String m_strPhysicalDeviceName = "";
	
	/** PortName(UPOSEntryから) */
	private String m_strPortName = "";
	
	/** PortType(UPOSEntryから) */
	private int m_iPortType = -1;
	
	/**
	 * コンストラクタ
	 */
	public DeviceInfoStruct()
	{
		// 今のところなにもなし
		return;
	}
	
	/**
	 * PhysicalPrinterNameをセットします
	 * @param strName  物理プリンタ名
	 */
	public void setPhysicalDeviceName(String strName)
	{
		// Null is stored as "", so the getters of this class never return null.
		if(strName == null)
		{
			m_strPhysicalDeviceName = "";
		}
		else
		{
			m_strPhysicalDeviceName = strName;
		}
		return;
	}

	/**
	 * PhysicalPrinterNameを取得します
	 * @return 物理プリンタ名
	 */
	public String getPhysicalDeviceName()
	{
		return m_strPhysicalDeviceName;
	}
	
	/**
	 * PortNameをセットします
	 * @param strName  ポート名（物理）
	 */
	public void setPortName(String strName)
	{
		if(strName == null)
		{
			m_strPortName = "";
		}
		else
		{
			m_strPortName = strName;
		}
		return;
	}

	/**
	 * PortNameを取得します
	 * @return ポート名（物理）
	 */
	public String getPortName()
	{
		return m_strPortName;
	}

	/**
	 * PortTypeをセットします
	 * @param iType  ポート種類
	 */
	public void setPortType(int iType) 
	{
		// There is no range check. Until this is set, getPortType returns the initial -1.
		m_iPortType = iType;
	}
	
	/**
	 * PortTypeを取得します
	 * @return ポート種別
	 */
	public int getPortType() 
	{
		return m_iPortType;
	}
}
