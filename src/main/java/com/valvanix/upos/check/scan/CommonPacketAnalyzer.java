/*
 * Turns a sequence of scanner response packets into one ScanImageDataStruct, with subclasses
 * supplying the packet layout. initializeAnalyzer must run first: it clears the state and builds
 * the image data from the scan settings. Each analyzePacketData call then sorts the packet by its
 * status bits and block code into file information, size or image data. File information records a
 * result code, size fills width and height, and image data accumulates in a shared byte stream.
 * When a data block reports END, the stream's bytes become the image data. The public methods are
 * synchronized on the instance, so analysis, reset and result reads do not interleave.
 */
package com.valvanix.upos.check.scan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 受け取ったスキャナのレスポンスを解析する共通クラス
 */
public abstract class CommonPacketAnalyzer
{
	//-------------------------------------------------------------------------
	// Public Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Public Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Protected Field
	//-------------------------------------------------------------------------
	protected int                   m_iResult = 0;
	/**
	 * Created by initializeAnalyzer and cleared by reset. Size and final data blocks write into
	 * it, so packets analysed without a fresh initializeAnalyzer fail.
	 */
	protected ScanImageDataStruct   m_objImageData = null;
	protected ByteArrayOutputStream m_objByteStream = null;
	/**
	 * Copied from the settings; when true, a file information block without the error bit yields
	 * STORAGE_SUCCESS instead of continuing.
	 */
	protected boolean               m_bStorage = false;

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public CommonPacketAnalyzer()
	{
		// 65536 is only the starting capacity; ByteArrayOutputStream grows as image data is
		// appended.
		m_objByteStream = new ByteArrayOutputStream(65536);
	}

	public void deleteInstance()
	{
		try
		{
			// Closing a ByteArrayOutputStream has no effect, and its declared IOException is
			// ignored. After this method the stream is null, so reset or any further analysis
			// would fail; the analyzer must not be reused.
			m_objByteStream.close();
		}
		catch (IOException e)
		{
			// 無視する
		}

		m_objByteStream = null;
		m_objImageData = null;
	}

	public synchronized void initializeAnalyzer(ScanSettingStruct objSettings)
	{
		// Reset first so bytes and a result code left from an earlier scan cannot leak into this
		// one.
		reset();
		m_objImageData = new ScanImageDataStruct();
		m_objImageData.setColor(objSettings.getColor());
		m_objImageData.setFormat(objSettings.getFormat());
		m_objImageData.setComment(objSettings.getComment());
		m_objImageData.setType(objSettings.getType());
		m_objImageData.setXResolution(objSettings.getXResolution());
		m_objImageData.setYResolution(objSettings.getYResolution());
		m_bStorage = objSettings.getStorage();
	}

	public synchronized int analyzePacketData(byte[] abyPacketData)
	{
		int iResultType = ScanConst.CHECK_ANALYZE_INVALID;
		int iDataType = ScanConst.CHECK_PACKET_TYPE_UNKNOWN;
		// An unrecognised or malformed packet maps to UNKNOWN and falls to the default case, so
		// the caller gets INVALID and nothing is changed.
		iDataType = checkDataType(abyPacketData);

		switch (iDataType)
		{
			case ScanConst.CHECK_PACKET_TYPE_FILE:
				iResultType = checkFileInfoBlock(abyPacketData);
				break;

			case ScanConst.CHECK_PACKET_TYPE_SIZE:
				iResultType = checkSizeInfoBlock(abyPacketData);
				break;

			case ScanConst.CHECK_PACKET_TYPE_DATA:
				iResultType = checkImageDataBlock(abyPacketData);

				if (iResultType == ScanConst.CHECK_ANALYZE_END)
				{
					// Only the last data block, the one whose read-state bit is clear, publishes
					// the collected bytes. Until then getImageData returns an image with no data
					// set.
					m_objImageData.setData(m_objByteStream.toByteArray());
				}

				break;

			default:
				// none
				break;
		}

		return iResultType;
	}

	public synchronized int getResult()
	{
		return m_iResult;
	}

	public synchronized ScanImageDataStruct getImageData()
	{
		return m_objImageData;
	}

	/**
	 * Clears accumulated bytes, the result code and the image data, but not m_bStorage, which only
	 * initializeAnalyzer updates.
	 */
	public synchronized void reset()
	{
		m_objByteStream.reset();
		m_iResult = 0;
		m_objImageData = null;
	}

	//-------------------------------------------------------------------------
	// Protected Method
	//-------------------------------------------------------------------------
	protected abstract int checkFileInfoBlock(byte[] abyPacketData);

	protected abstract int checkSizeInfoBlock(byte[] abyPacketData);

	protected abstract int checkImageDataBlock(byte[] abyPacketData);

	protected abstract boolean checkPacket(byte[] abyPacketData);

	protected int checkDataType(byte[] abyPacketData)
	{
		int iResultType = ScanConst.CHECK_PACKET_TYPE_UNKNOWN;

		if (checkPacket(abyPacketData) == false)
		{
			return iResultType;
		}

		int iInfo = getIdentificationStatus(abyPacketData);

		// Bit 0x40 of the status must be set for any recognised packet. Then bit 0x02 clear means
		// image data, and bit 0x02 set means an information block named by its code. For example,
		// status 0x41 is a data block and 0x43 an information block.
		if ((iInfo & 0x40) == 0x00)
		{
			return iResultType;
		}

		if ((iInfo & 0x02) == 0x00)
		{
			iResultType = ScanConst.CHECK_PACKET_TYPE_DATA;
		}
		else
		{
			int iCode = getBlockCode(abyPacketData);

			// Any information block code other than these two leaves the type UNKNOWN.
			if (iCode == 0x46)
			{
				iResultType = ScanConst.CHECK_PACKET_TYPE_FILE;
			}
			else if (iCode == 0x53)
			{
				iResultType = ScanConst.CHECK_PACKET_TYPE_SIZE;
			}
		}

		return iResultType;
	}

	protected abstract int getIdentificationStatus(byte[] abyPacketData);

	protected abstract int getBlockCode(byte[] abyPacketData);

	// 見つかった位置を iStart からの相対位置で返す（見つからない場合は -1）
	protected int findByte(byte byteValue, byte[] abyPacketData, int iStart)
	{
		int iResultReadPos = -1;
		int iLength = abyPacketData.length;

		for (int i=iStart; i<iLength; i++)
		{
			if (abyPacketData[i] == byteValue)
			{
				iResultReadPos = i - iStart;
				break;
			}
		}

		return iResultReadPos;
	}

	// 数字文字列を10進数として整数に変換する
	protected int convertBytesToInteger(byte[] abyPacketData, int iStart, int iCount)
	{
		int iResultValue = 0x0000;
		int iEnd = iStart + iCount;

		for (int i=iStart; i<iEnd; i++)
		{
			// Each byte adds its low nibble as the next decimal digit. For example, "123" gives
			// ((0*10+1)*10+2)*10+3 = 123. Non-digit bytes still add their low nibble.
			iResultValue = (iResultValue * 10) + (abyPacketData[i] & 0x0F);
		}

		return iResultValue;
	}

	protected int checkReadState(byte byState)
	{
		int	 iResultType = ScanConst.CHECK_ANALYZE_NEXT;

		// Bit 0x01 set means more packets follow. For example, status 0x41 gives NEXT and 0x40
		// gives END.
		if ((byState & 0x01) == 0x00)
		{
			iResultType = ScanConst.CHECK_ANALYZE_END;
		}

		return iResultType;
	}

	protected int analyzeFileInformationData(byte[] abyPacketData, int iStart)
	{
		int	iResultType = ScanConst.CHECK_ANALYZE_NEXT;
		int iBlockSize = 0;
		int iAdfStatePos = 0;
		int iReadStatePos = 0;
		int iRet = 0;

		// The field before the first separator starts one byte after iStart. The separator's
		// relative offset is also the field's length, so it feeds convertBytesToInteger directly.
		iAdfStatePos = iStart + 1;
		iRet = findByte((byte) 0x1F, abyPacketData, iAdfStatePos);

		if (iRet != -1)
		{
			iBlockSize = convertBytesToInteger(abyPacketData, iAdfStatePos, iRet);
		}

		// Steps past the field and the separator. The byte there carries the error flag, and the
		// byte after it carries the read result code.
		iAdfStatePos += iRet + 1;
		byte byADF = abyPacketData[iAdfStatePos];
		iReadStatePos = iAdfStatePos + 1;
		byte byReadState = abyPacketData[iReadStatePos];

		// An error flag takes priority over storage mode; otherwise, outside storage mode, the
		// result stays NEXT.
		if ((byADF & 0x20) != 0x00)
		{
			iResultType = ScanConst.CHECK_ANALYZE_ERROR;
		}
		else if (m_bStorage)
		{
			iResultType = ScanConst.CHECK_ANALYZE_STORAGE_SUCCESS;
		}

		// The result code is recorded whatever the return value, so getResult shows the read
		// outcome even when the error flag was set.
		m_iResult = analyzeResult(byReadState);

		return iResultType;
	}

	protected int analyzeResult(int byErrorCode)
	{
		int iResult = 0;

		// Byte values from 0x40 to 0x48 and from 0x60 to 0x63 map to ScanConst codes, with 0x40 as
		// 0. Any other value, including a negative byte, also yields 0.
		switch(byErrorCode)
		{
		case 0x40:
			iResult = 0;
			break;

		case 0x41:
			iResult = ScanConst.CHECK_ERROR_NODATA;
			break;

		case 0x42:
			iResult = ScanConst.CHECK_ERROR_CANCEL;
			break;

		case 0x43:
			iResult = ScanConst.CHECK_ERROR_INSERTION;
			break;

		case 0x44:
			iResult = ScanConst.CHECK_ERROR_COVEROPEN;
			break;

		case 0x45:
			iResult = ScanConst.CHECK_ERROR_PTRERROR;
			break;

		case 0x46:
			iResult = ScanConst.CHECK_ERROR_BADSIZE;
			break;

		case 0x47:
			iResult = ScanConst.CHECK_ERROR_COMPRESS;
			break;

		case 0x48:
			iResult = ScanConst.CHECK_ERROR_FEED;
			break;

		case 0x60:
			iResult = ScanConst.CHECK_ERROR_MEMORY_SPACE;
			break;

		case 0x61:
			iResult = ScanConst.CHECK_ERROR_MEMORY_WRITE;
			break;

		case 0x62:
			iResult = ScanConst.CHECK_ERROR_MEMORY_DELETE;
			break;

		case 0x63:
			iResult = ScanConst.CHECK_ERROR_MEMORY_READ;
			break;

		default:
			// Otherwise がないのでこの処理は無くても可
			break;
		}

		return iResult;
	}

	protected void analyzeSizeInformationData(byte[] abyPacketData, int iStart)
	{
		int iAdfStatePos = 0;
		int iVertolPos = 0;
		int iRet = 0;

		// ブロック情報を読み飛ばす
		iAdfStatePos = iStart;
		iRet = findByte((byte) 0x1F, abyPacketData, iAdfStatePos);

		// 次の項目が始まるポジションを算出
		iVertolPos = iAdfStatePos + iRet + 1;

		// 使用しない項目を読み飛ばす
		iAdfStatePos = iVertolPos;
		iRet = findByte((byte) 0x1F, abyPacketData, iAdfStatePos);

		if (iRet != -1)
		{
			convertBytesToInteger(abyPacketData, iAdfStatePos, iRet);
		}

		iAdfStatePos += iRet + 1;

		// 使用しない項目を読み飛ばす
		iRet = findByte((byte) 0x1F, abyPacketData, iAdfStatePos);

		if (iRet != -1)
		{
			convertBytesToInteger(abyPacketData, iAdfStatePos, iRet);
		}

		iAdfStatePos += iRet + 1;

		// 使用しない項目を読み飛ばす
		iRet = findByte((byte) 0x1F, abyPacketData, iAdfStatePos);

		if (iRet != -1)
		{
			convertBytesToInteger(abyPacketData, iAdfStatePos, iRet);
		}

		iAdfStatePos += iRet + 1;

		// 使用しない項目を読み飛ばす
		iRet = findByte((byte) 0x1F, abyPacketData, iAdfStatePos);

		if (iRet != -1)
		{
			convertBytesToInteger(abyPacketData, iAdfStatePos, iRet);
		}

		// 横ドットが始まるポジションを算出
		iAdfStatePos += iRet + 1;

		// 横ドットの終わりを算出
		iRet = findByte((byte) 0x1F, abyPacketData, iAdfStatePos);
		int iHolizol = 0;

		if (iRet != -1)
		{
			iHolizol = convertBytesToInteger(abyPacketData, iAdfStatePos, iRet);
		}

		// 縦ドットが始まるポジションを算出
		iAdfStatePos += iRet + 1;

		// 縦ドットの終わりを算出
		iRet = 0;

		// A trailing zero byte ends the last field when present; otherwise the field runs to the
		// end of the packet. For example, "1200" followed by 0x00 gives a height of 1200.
		if (abyPacketData[abyPacketData.length - 1] == 0x00)
		{
			iRet = findByte((byte) 0x00, abyPacketData, iAdfStatePos);
		}
		else
		{
			iRet = abyPacketData.length - iAdfStatePos;
		}

		// 縦ドットを算出
		int iVertical = convertBytesToInteger(abyPacketData, iAdfStatePos, iRet);

		// For monochrome the horizontal count is multiplied by 8, so a value of 100 gives a width
		// of 800; any other color uses the count as is.
		if (m_objImageData.getColor() == ScanConst.CHECK_COLOR_MONO)
		{
			m_objImageData.setWidth(iHolizol * 8);
		}
		else
		{
			m_objImageData.setWidth(iHolizol);
		}

		m_objImageData.setHeight(iVertical);
	}
}
