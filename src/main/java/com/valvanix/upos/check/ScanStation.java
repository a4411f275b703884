package com.valvanix.upos.check;

import com.valvanix.upos.check.image.ContrastConfigStruct;
import com.valvanix.upos.check.image.TrimConfigStruct;

/**
 * Rack container.
 * <P>The figure scanning classification information to rack and a machine type are held. Station properties can be put in.
 */
public class ScanStation {
	/**
	 * The kind of rack.
	 */
	protected int m_iStationType = 0;

	/**
	 * The kind of state flag.
	 */
	protected int m_iStateFlag = 0;

	/**
	 * The classification of rack.
	 */
	protected int m_iScanStationType = 0;

	/**
	 * Station property
	 */
	protected StationProperties m_objProperties = null;

	/**
	 * The TrimConfig of rack.
	 */
	protected TrimConfigStruct m_objTrimConfig = null;

	/**
	 * The contrast config of rack.
	 */
	protected ContrastConfigStruct m_objContrastConfig = null;


	/**
	 * Create the station properties and the trim config.
	 */
	public ScanStation() {
		// The contrast config is not created here. getContrastConfig returns null until
		// setContrastConfig is called.
		m_objProperties = new StationProperties();
		m_objTrimConfig = new TrimConfigStruct();
	}

	/**
	 * The type of rack is acquired.
	 */
	public int getStationType() {
		return m_iStationType;
	}


	/**
	 * The type of rack is set up.
	 */
	public void setStationType(int iNewType) {
		m_iStationType = iNewType;
	}


	/**
	 * The state flag of rack is acquired.
	 */
	public int getStateFlag() {
		return m_iStateFlag;
	}


	/**
	 * The state flag of rack is set up.
	 */
	public void setStateFlag(int iNewFlag) {
		m_iStateFlag = iNewFlag;
	}


	/**
	 * The classification of rack is acquired.
	 */
	public int getScanStationFlag() {
		// This reads m_iScanStationType, a field separate from m_iStationType, which
		// getStationType returns.
		return m_iScanStationType;
	}


	/**
	 * The classification of rack is set up.
	 */
	public void setScanStationFlag(int iNewType) {
		m_iScanStationType = iNewType;
	}


	/**
	 * The property of rack is acquired.
	 */
	public StationProperties getStationProperties() {
		return m_objProperties;
	}


	/**
	 * The property of rack is set up.
	 */
	public void setStationProperties(StationProperties objProperties) {
		// Setters keep the object they are given by reference. A null is accepted and later
		// returned by the getter.
		m_objProperties = objProperties;
	}


	/**
	 * The TrimConfig of rack is acquired.
	 */
	public TrimConfigStruct getTrimConfig() {
		return m_objTrimConfig;
	}


	/**
	 * The TrimConfig of rack is set up.
	 */
	public void setTrimConfig(TrimConfigStruct objTrimConfig) {
		m_objTrimConfig = objTrimConfig;
	}

	/** 设置对比度等 */
	public void setContrastConfig(ContrastConfigStruct objContrastConfig)
	{
		m_objContrastConfig = objContrastConfig;
	}
	
	public ContrastConfigStruct getContrastConfig()
	{
		return m_objContrastConfig;
	}
}
