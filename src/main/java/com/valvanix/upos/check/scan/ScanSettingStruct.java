/*
 * Mutable request settings that ScanProcessThread.startScan passes to the process. The defaults
 * are type 1, side 1, format 2, color 1, ID 1, threshold 0 and 200 by 200 resolution, with
 * prescan, storage and sharpness off. The comment, read area and filter areas start as null. No
 * setter checks ranges or copies its argument.
 */
package com.valvanix.upos.check.scan;

import com.valvanix.uposcommon.util.CommonStruct;

import java.awt.Rectangle;

public class ScanSettingStruct extends CommonStruct {
	
	private int m_iType = 1;
	private int m_iSide = 1;
	private int m_iFormat = 2;
	private int m_iColor = 1;
	private int m_iID = 1;
	private int m_iThreshold = 0;
	/**
	 * Kept by reference; null unless setComment is called.
	 */
	private byte[] m_abyComment = null;
	private boolean m_bPreScan = false;
	private boolean m_bStorage = false;
	private boolean m_bSharpness = false;
	private int m_iXResolution = 200;
	private int m_iYResolution = 200;
	/**
	 * java.awt.Rectangle is mutable and both the area and the filter array are kept by reference,
	 * so changing them after they are set changes these settings.
	 */
	private Rectangle m_objReadArea = null;
	private Rectangle[] m_aobjFilterAreas = null;

	public ScanSettingStruct() {
		super();
	}

	public int getType() {
		return m_iType;
	}
	
	public void setType(int iValue) {
		m_iType = iValue;
	}

	public int getSide() {
		return m_iSide;
	}

	public void setSide(int iValue) {
		m_iSide = iValue;
	}

	public int getFormat() {
		return m_iFormat;
	}
	
	public void setFormat(int iValue) {
		m_iFormat = iValue;
	}

	public int getColor() {
		return m_iColor;
	}
	
	public void setColor(int iValue) {
		m_iColor = iValue;
	}

	public int getID() {
		return m_iID;
	}

	public void setID(int iValue) {
		m_iID = iValue;
	}

	public int getThreshold() {
		return m_iThreshold;
	}

	public void setThreshold(int iValue) {
		m_iThreshold = iValue;
	}

	public byte[] getComment() {
		return m_abyComment;
	}

	public void setComment(byte[] abyValue) {
		m_abyComment = abyValue;
	}

	public boolean getPreScan() {
		return m_bPreScan;
	}
	
	public void setPreScan(boolean bValue) {
		m_bPreScan = bValue;
	}

	public boolean getStorage() {
		return m_bStorage;
	}
	
	public void setStorage(boolean bValue) {
		m_bStorage = bValue;
	}

	public boolean getSharpness() {
		return m_bSharpness;
	}

	public void setSharpness(boolean bValue) {
		m_bSharpness = bValue;
	}

	public int getXResolution() {
		return m_iXResolution;
	}

	public void setXResolution(int iValue) {
		m_iXResolution = iValue;
	}

	public int getYResolution() {
		return m_iYResolution;
	}

	public void setYResolution(int iValue) {
		m_iYResolution = iValue;
	}

	public Rectangle getReadArea() {
		return m_objReadArea;
	}

	public void setReadArea(Rectangle objValue) {
		m_objReadArea = objValue;
	}

	public Rectangle[] getFilterAreas() {
		return m_aobjFilterAreas;
	}

	public void setFilterAreas(Rectangle[] aobjValue) {
		m_aobjFilterAreas = aobjValue;
	}

}
