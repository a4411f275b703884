/*
 * Wraps a native library that turns a Java string into printer command bytes. The constructor must
 * run first: it initializes the native module from an option file and keeps the returned handle,
 * which ComvertData passes on every call, and finalize uninitializes the module. Each conversion
 * returns a UnicodeConvStruct built from the three byte arrays the native call writes back.
 * isConvertTargetCodePage checks a code page against the excluded list given at construction.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

public class UnicodeToEscPosConverter
{
	static
	{
		// Runs once when the class is loaded, so the native methods below are bound before any
		// instance exists.
		System.loadLibrary("ThermalUnicodeNativeAccessBridge_1_11_0003");
	}

	private native int InitializeModule(String in_szOptionFilePath);

	private native short UninitializeModule();

	private native short UnicodeComvertData(int in_iHandle, String in_strDatastring, int in_iAlignment,
			byte[][] out_strData);

	protected int m_iUnicodeHandle = -1;
	private int[] m_iaUnicodeSupportBlankPage = null;
	private int[] m_iaOutOfTargetPage = null;

	public UnicodeToEscPosConverter(String strOptionFilePath, int[] iaSupportBlankPage, int[] iaOutOfTargetPage)
	{
		m_iUnicodeHandle = InitializeModule(strOptionFilePath);
		m_iaUnicodeSupportBlankPage = iaSupportBlankPage;
		m_iaOutOfTargetPage = iaOutOfTargetPage;
	}

	@Override
	public void finalize()
	{
		UninitializeModule();
	}

	public int getHandle()
	{
		return m_iUnicodeHandle;
	}

	/**
	 * 対象コードページか否か判断するメソッド 
	 * @param targetCodePage
	 * @return 対象 ：true　、対象外　：false
	 */
	public boolean isConvertTargetCodePage(int targetCodePage)
	{

		// A code page of -1, or the absence of an excluded list, counts as a target.
		if (targetCodePage == -1 || m_iaOutOfTargetPage == null)
		{
			return true;
		}
		for (int index = 0; index < m_iaOutOfTargetPage.length; index++)
		{
			if (m_iaOutOfTargetPage[index] == targetCodePage)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * ネイティブモジュールで文字列をコマンドへ変換するメソッド
	 */
	public UnicodeConvStruct ComvertData(String strData, int iAlignment) throws IllegalParameterException
	{
		// Outer array of three slots for the native call to fill, indexed by the UnicodeConvStruct
		// INDEX constants.
		byte[][] baDataCommand = new byte[3][];

		short iRet = UnicodeComvertData(m_iUnicodeHandle, strData, iAlignment, baDataCommand);

		UnicodeConvStruct uconvData = new UnicodeConvStruct();
		// A negative native status is reported as an invalid-value error whose message carries
		// that status.
		if (iRet < 0)
		{
			uconvData.setCommand(null);
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "UnicodeDLL:"+iRet);
		}
		uconvData.setCommand(baDataCommand[UnicodeConvStruct.INDEX_CHAR_CODE]);
		// Null or empty slots are skipped, so the struct keeps its empty default arrays.
		if (baDataCommand[UnicodeConvStruct.INDEX_TABLE_INFO] != null
				&& baDataCommand[UnicodeConvStruct.INDEX_TABLE_INFO].length > 0)
		{
			uconvData.setTableInfo(baDataCommand[UnicodeConvStruct.INDEX_TABLE_INFO]);
		}
		if (baDataCommand[UnicodeConvStruct.INDEX_ISET_INFO] != null
				&& baDataCommand[UnicodeConvStruct.INDEX_ISET_INFO].length > 0)
		{
			uconvData.setICharInfo(baDataCommand[UnicodeConvStruct.INDEX_ISET_INFO]);
		}

		return uconvData;

	}

}
