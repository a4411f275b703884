/*
 * A plain mutable holder for one scanned image: the raw bytes, width, height, format, color, X and
 * Y resolution, side, type and comment bytes, each read and written through a getter and setter
 * pair. Ints start at 0 and arrays at null until set, and no setter validates or converts its
 * value.
 */
package com.valvanix.upos.check.scan;

import com.valvanix.uposcommon.util.CommonStruct;

public class ScanImageDataStruct  extends CommonStruct {

	private int m_iType = 0;
	private int m_iSide = 0;
	/**
	 * setData keeps the caller's array reference and getData returns that same array, so changes
	 * made through either one show up in this struct.
	 */
	private byte[] m_abyData = null;
	private int m_iWidth = 0;
	private int m_iHeight = 0;
	private int m_iFormat = 0;
	private int m_iColor = 0;
	private int m_iXResolution = 0;
	private int m_iYResolution = 0;
	/**
	 * Stored by reference like the image data, and null until setComment is called.
	 */
	private byte[] m_abyComment = null;

	public ScanImageDataStruct() {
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

	public byte[] getData() {
		return m_abyData;
	}

	public void setData(byte[] abyData) {
		m_abyData = abyData;
	}

	public int getWidth() {
		return m_iWidth;
	}

	public void setWidth(int iValue) {
		m_iWidth = iValue;
	}

	public int getHeight() {
		return m_iHeight;
	}

	public void setHeight(int iValue) {
		m_iHeight = iValue;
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

	public byte[] getComment() {
		return m_abyComment;
	}

	public void setComment(byte[] abyComment) {
		m_abyComment = abyComment;
	}

}
