package com.valvanix.upos.check;

/**
 * This class is a container of station property.
 * <P>This class is not synchronized. when you want to synchronize it, synchronize on the side to use.
 */
public class StationProperties {
	/**
	 * "Is the Auto Size Scan available?
	 */
	protected boolean m_bCapAutoSize = false;

	/**
	 * Possible color of source and destination types.
	 */
	protected int m_iCapColor = 0;

	/**
	 * "Is concurrent MICR Scan available?
	 */
	protected boolean m_bCapConcurrentMICR = false;

	/**
	 * Image formats which can be set up.
	 */
	protected int m_iCapImageFormat = 0;

	/**
	 * "Does support the validation device?
	 */
	protected boolean m_bCapValidationDevice = false;

	/**
	 * Current color.
	 */
	protected int m_iColor = 0;

	/**
	 * "Is concurrent MICR Scan in use?
	 */
	protected boolean m_bConcurrentMICR = false;

	/**
	 * Current image format.
	 */
	protected int m_iImageFormat = 0;

	/**
	 * Quality of target eye.
	 */
	protected int m_iQuality = 0;

	/**
	 * List of supported qualities.
	 */
	protected int[] m_aiQualityList = {0};

	/**
	 * Contrast
	 */
	protected boolean m_bCapAutoContrast = false;
	protected boolean m_bCapContrast = false;
	/**
	 * Contrast defaults are set only at construction.
	 */
	protected int m_iContrast = 50;


	/**
	 * The figure reading rack is initiated.
	 */
	public void reset() {
		// reset leaves the contrast fields unchanged. Before the first reset, the capabilities are
		// zero or false and the quality list is {0}.
		m_bCapAutoSize = false;
		m_iCapColor = 1;
		m_bCapConcurrentMICR = false;
		m_iCapImageFormat = 6;
		m_bCapValidationDevice = false;

		m_iColor = 1;
		m_bConcurrentMICR = false;
		m_iImageFormat = 2;
		m_iQuality = 200;
		// A new array replaces the list, so arrays handed out earlier by getQualityList keep their
		// old contents.
		m_aiQualityList = new int[] {200};
	}


	/**
	 * "Is the Auto Size Scan available? property is acquired.
	 */
	public boolean getCapAutoSize() {
		return m_bCapAutoSize;
	}

	/**
	 * "Is the Auto Size Scan available? property is set up.
	 */
	public void setCapAutoSize(boolean bCapAutoSize) {
		m_bCapAutoSize = bCapAutoSize;
	}


	/**
	 * "Color of source and destination types? property is acquired.
	 */
	public int getCapColor() {
		return m_iCapColor;
	}

	/**
	 * "Color of source and destination types? property is set up.
	 */
	public void setCapColor(int iColor) {
		m_iCapColor = iColor;
	}


	/**
	 * "Is concurrent MICR Scan available? property is acquired.
	 */
	public boolean getCapConcurrentMICR() {
		return m_bCapConcurrentMICR;
	}

	/** 
	 * "Is concurrent MICR Scan available? property is set up.
	 */
	public void setCapConcurrentMICR(boolean bCapConcurrentMICR) {
		m_bCapConcurrentMICR = bCapConcurrentMICR;
	}


	/** 
	 * "Image format which can be set up? property is acquired.
	 */
	public int getCapImageFormat() {
		return m_iCapImageFormat;
	}

	/** 
	 * "Image format which can be set up? property is set up.
	 */
	public void setCapImageFormat(int iCapImageFormat) {
		m_iCapImageFormat = iCapImageFormat;
	}


	/** 
	 * "Does support the validation device and do media eject? property is acquired.
	 */
	public boolean getCapValidationDevice() {
		return m_bCapValidationDevice;
	}

	/** 
	 * "Does support the validation device and do media eject? property is set up.
	 */
	public void setCapValidationDevice(boolean bCapValidationDevice) {
		m_bCapValidationDevice = bCapValidationDevice;
	}


	/** 
	 * "source and destination types? property is acquired.
	 */
	public int getColor() {
		return m_iColor;
	}

	/** 
	 * "source and destination types? property is set up.
	 */
	public void setColor(int iColor) {
		m_iColor = iColor;
	}


	/**
	 * "Is concurrent MICR Scan in use? property is acquired.
	 */
	public boolean getConcurrentMICR() {
		return m_bConcurrentMICR;
	}

	/**
	 * "Is concurrent MICR Scan in use? property is set up.
	 */
	public void setConcurrentMICR(boolean bConcurrentMICR) {
		m_bConcurrentMICR = bConcurrentMICR;
	}


	/**
	 * "Current image format property is acquired.
	 */
	public int getImageFormat() {
		return m_iImageFormat;
	}

	/**
	 * "Current image format property is set up.
	 */
	public void setImageFormat(int iImageFormat) {
		m_iImageFormat = iImageFormat;
	}


	/**
	 * "Quality of target property is acquired.
	 */
	public int getQuality() {
		return m_iQuality;
	}

	/** 
	 * "Quality of target property is set up.
	 */
	public void setQuality(int iQuality) {
		m_iQuality = iQuality;
	}


	/**
	 * "Quality list property is acquired.
	 */
	public int[] getQualityList() {
		// This returns the stored array itself, so writes by the caller change the list.
		// setQualityList, by contrast, stores a copy.
		return m_aiQualityList;
	}

	/**
	 * "Quality list property is set up.
	 */
	public void setQualityList(int[] aiQualityList) {
		// A null argument throws NullPointerException before the field changes.
		m_aiQualityList = aiQualityList.clone();
	}

	/**
	 * "Is the Auto Contrast Scan available? property is set up.
	 */
	public void setCapAutoContrast(boolean bCapAutoContrast)
	{
		m_bCapAutoContrast = bCapAutoContrast;
	}
	
	/**
	 * "Is the Contrast setting available? property is set up.
	 */
	public void setCapContrast(boolean bCapContrast)
	{
		m_bCapContrast = bCapContrast;
	}

	public void setContrast(int iContrast)
	{
		m_iContrast = iContrast;
	}
	
	public boolean getCapAutoContrast()
	{
		return m_bCapAutoContrast;
	}
	
	public boolean getCapContrast()
	{
		return m_bCapContrast;
	}
	
	public int getContrast()
	{
		return m_iContrast;
	}
}
