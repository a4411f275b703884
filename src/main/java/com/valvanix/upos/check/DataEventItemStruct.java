package com.valvanix.upos.check;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * The class of the DataEvent information.
 * <P>This class is a class that stores property value of DataEvent.
 */
public class DataEventItemStruct extends CommonStruct {
	/**
	 * Image data.
	 */
	private byte[] m_abyData = null;

	/**
	 * Image index.
	 */
	private int m_iFileIndex = 0;

	/**
	 * File ID of an image.
	 */
	private String m_strFileID = "";

	/**
	 * Tag data.
	 */
	private String m_strImageTagData = "";


	/**
	 * 图片数据
	 */
	public void setImageData(byte[] Data) {
		// The array is stored by reference, so later changes by the caller show through
		// getImageData.
		m_abyData = Data;
	}

	public byte[] getImageData() {
		return m_abyData;
	}

	public void setFileIndex(int iFileIndex) {
		m_iFileIndex = iFileIndex;
	}

	public int getFileIndex() {
		return m_iFileIndex;
	}


	/**
	 * 文件名称 ID
	 */
	public void setFileID(String strFileID) {
		// A null passed here replaces the empty-string default and is returned as null.
		m_strFileID = strFileID;
	}

	public String getFileID() {
		return m_strFileID;
	}


	/**
	 * 标签Data
	 */
	public void setImageTagData(String strData) {
		m_strImageTagData = strData;
	}

	public String getImageTagData() {
		return m_strImageTagData;
	}
}
