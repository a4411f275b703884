/*
 * Parses image packets whose payload is raw binary, supplying the layout rules that
 * CommonPacketAnalyzer calls. Each packet has a five-byte header: a two-byte signature, the
 * identification status at offset 2, and a little-endian payload length at offsets 3 and 4.
 * checkPacket rejects any packet whose total length disagrees with that header. Information fields
 * and image bytes start at offset 5, and image payloads go unchanged into the shared byte stream.
 * In every case the read-state bit of the status byte decides whether more packets follow.
 */
package com.valvanix.upos.check.scan;

/**
 * バイナリモードでの画像パケット解析クラス
 */
public class BinaryPacketAnalyzer extends CommonPacketAnalyzer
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
	// Private Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public BinaryPacketAnalyzer()
	{
	}

	//-------------------------------------------------------------------------
	// Protected Method
	//-------------------------------------------------------------------------
	protected int checkFileInfoBlock(byte[] abyPacketData)
	{
		int	iResultType = ScanConst.CHECK_ANALYZE_INVALID;
		// Offset 5 is the first payload byte; the file information parser begins reading its
		// fields one byte later.
		iResultType = analyzeFileInformationData(abyPacketData, 5);

		if (iResultType == ScanConst.CHECK_ANALYZE_NEXT)
		{
			iResultType = checkReadState(abyPacketData[2]);
		}

		return iResultType;
	}

	protected int checkSizeInfoBlock(byte[] abyPacketData)
	{
		int	iResultType = ScanConst.CHECK_ANALYZE_INVALID;
		analyzeSizeInformationData(abyPacketData, 5);
		iResultType = checkReadState(abyPacketData[2]);

		return iResultType;
	}

	protected int checkImageDataBlock(byte[] abyPacketData)
	{
		int	iResultType = ScanConst.CHECK_ANALYZE_INVALID;
		int iStart = 5;
		int iSize = abyPacketData.length - iStart;

		// The payload is appended exactly as received, with no conversion, unlike the text form,
		// which is two characters per byte.
		m_objByteStream.write(abyPacketData, iStart, iSize);
		iResultType = checkReadState(abyPacketData[2]);

		return iResultType;
	}

	protected boolean checkPacket(byte[] abyPacketData)
	{
		int iPacketSize = 0;

		if (abyPacketData == null) return false;
		if (abyPacketData.length < 5) return false;
		if (abyPacketData[0] != 0x53) return false;
		if (abyPacketData[1] != 0x20) return false;

		// データ長（リトルエンディアン）にヘッダ長を加えてパケット長と比較する
		iPacketSize = (abyPacketData[3] & 0xFF) | ((abyPacketData[4] & 0xFF) << 8);
		// Example: bytes 0x10 at offset 3 and 0x01 at offset 4 give 0x0110 = 272 payload bytes, so
		// the packet must be exactly 277 bytes long to be accepted.
		iPacketSize += 5;

		if (iPacketSize != abyPacketData.length) return false;

		return true;
	}

	protected int getIdentificationStatus(byte[] abyPacketData)
	{
		return (abyPacketData[2] & 0x00FF);
	}

	protected int getBlockCode(byte[] abyPacketData)
	{
		// The block code is the first payload byte, which is why it can share offset 5 with the
		// start of the information fields.
		return (abyPacketData[5] & 0x00FF);
	}

	//-------------------------------------------------------------------------
	// Private Method
	//-------------------------------------------------------------------------
	// none
}
