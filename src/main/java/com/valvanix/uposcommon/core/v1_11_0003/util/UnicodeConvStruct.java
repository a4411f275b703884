/*
 * Holds the result of one native Unicode conversion: the command bytes plus two flat byte arrays,
 * table info and ISet info, each read as consecutive 5-byte records. The converter fills it once
 * through the setters. Callers then count records, copy single records or read the last byte of
 * the first or final record.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

public class UnicodeConvStruct
{

	/**
	 * Slot indexes into the three-element array the native converter fills; the converter copies
	 * each slot into the matching field here.
	 */
	public final static int INDEX_CHAR_CODE = 0;
	public final static int INDEX_TABLE_INFO = 1;
	public final static int INDEX_ISET_INFO = 2;

	private byte[] m_baCommand = null;
	/**
	 * Both info arrays start empty rather than null, so the count and first/last getters work
	 * before any setter runs.
	 */
	private byte[] m_baISetInfos = new byte[0];
	private byte[] m_baTableInfos = new byte[0];

	public void setCommand(byte[] baCommand)
	{
		m_baCommand = baCommand;
	}

	public byte[] getCommand()
	{
		return m_baCommand;
	}

	/**
	 * Returns the final byte of the whole array, which is the fifth byte of the last record, or -1
	 * when the array is empty.
	 */
	public int getLastTableInfo()
	{
		if (m_baTableInfos.length == 0)
		{
			return -1;
		}
		return (int) m_baTableInfos[m_baTableInfos.length - 1];
	}

	public int getFirstTableInfo()
	{
		if (m_baTableInfos.length == 0)
		{
			return -1;
		}
		// Byte 4 is the last byte of the first 5-byte record.
		return (int) m_baTableInfos[4];
	}

	public void setTableInfo(byte[] baTableInfos)
	{
		m_baTableInfos = baTableInfos;
	}

	public int getTableInfoCount()
	{
		if (m_baTableInfos.length > 0)
		{
			// A trailing partial record is dropped by integer division, so 12 bytes count as 2
			// records.
			return (m_baTableInfos.length / 5);
		}
		return 0;
	}

	public byte[] getTableInfo()
	{
		return m_baTableInfos;
	}

	public byte[] getTableInfo(int index)
	{
		// Index 1 needs bytes 5 to 9, so it requires at least 10 bytes; otherwise null is
		// returned.
		if (((index + 1) * 5) > m_baTableInfos.length)
		{
			return null;
		}
		byte[] baTmp = new byte[5];
		System.arraycopy(m_baTableInfos, (index * 5), baTmp, 0, 5);
		return baTmp;
	}

	public void setICharInfo(byte[] baISetInfos)
	{
		m_baISetInfos = baISetInfos;
	}

	public int getICharInfoCount()
	{
		if (m_baISetInfos.length > 0)
		{
			return (m_baISetInfos.length / 5);
		}
		return 0;
	}

	public byte[] getICharInfo()
	{
		return m_baISetInfos;
	}

	public int getLastICharInfo()
	{
		if (m_baISetInfos.length == 0)
		{
			return -1;
		}
		return (int) m_baISetInfos[m_baISetInfos.length - 1];
	}

	public int getFirstIcharInfo()
	{
		if (m_baISetInfos.length == 0)
		{
			return -1;
		}
		return (int) m_baISetInfos[4];
	}

	public byte[] getICharInfo(int index)
	{
		if (((index + 1) * 5) > m_baISetInfos.length)
		{
			return null;
		}
		byte[] baTmp = new byte[5];
		System.arraycopy(m_baISetInfos, (index * 5), baTmp, 0, 5);
		return baTmp;
	}

}
