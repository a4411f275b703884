/*
 * Parses image packets whose payload is hexadecimal text, supplying the layout rules that
 * CommonPacketAnalyzer calls. A two-byte signature opens each packet, the identification status
 * sits at offset 2, and for information blocks the block code sits at offset 3. Information fields
 * and image text both start at offset 3. Image blocks are turned from two characters into one byte
 * in a reused buffer and appended to the shared byte stream. For every block kind, checkReadState
 * on the status byte decides whether more packets follow.
 */
package com.valvanix.upos.check.scan;

/**
 * アスキーモードでの画像パケット解析クラス
 */
public class AsciiPacketAnalyzer extends CommonPacketAnalyzer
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
	protected byte[] m_abyBinary = null;

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public AsciiPacketAnalyzer()
	{
		// Scratch buffer for decoded image bytes, kept across packets; 128 bytes is only the
		// starting size.
		m_abyBinary = new byte[128];
	}

	//-------------------------------------------------------------------------
	// Protected Method
	//-------------------------------------------------------------------------
	protected int checkFileInfoBlock(byte[] abyPacketData)
	{
		int	iResultType = ScanConst.CHECK_ANALYZE_INVALID;
		iResultType = analyzeFileInformationData(abyPacketData, 3);

		// ERROR and STORAGE_SUCCESS from the file information pass through unchanged; only a NEXT
		// result is refined, by the status byte's read-state bit, into END or NEXT.
		if (iResultType == ScanConst.CHECK_ANALYZE_NEXT)
		{
			iResultType = checkReadState(abyPacketData[2]);
		}

		return iResultType;
	}

	protected int checkSizeInfoBlock(byte[] abyPacketData)
	{
		int iResultType = ScanConst.CHECK_ANALYZE_INVALID;
		analyzeSizeInformationData(abyPacketData, 3);
		// The size parse only fills width and height on the image data, so the block's result
		// comes solely from the read-state bit.
		iResultType = checkReadState(abyPacketData[2]);

		return iResultType;
	}

	// 2文字の16進文字を1バイトに変換して蓄積する
	protected int checkImageDataBlock(byte[] abyPacketData)
	{
		int iResultType = ScanConst.CHECK_ANALYZE_INVALID;
		int iStart = 3;
		int iSize = abyPacketData.length;

		// The buffer grows to the packet length when needed and never shrinks. Half the packet
		// length is always enough, so one resize covers every smaller packet later.
		if (m_abyBinary.length < abyPacketData.length)
		{
			m_abyBinary = new byte[iSize];
		}

		byte[] abyDigit = new byte[2];
		abyDigit[0] = 0;
		abyDigit[1] = 0;
		int i = 0;
		int j = 0;

		j = 0;
		// Reads character pairs from offset 3; the bound iSize-1 drops a final unpaired character.
		// For example, the text "4A" gives digits 4 and 10 and the byte 0x4A.
		for (i=iStart; i<iSize-1; i+=2)
		{
			for (int k=0; k<2; k++)
			{
				abyDigit[k] = abyPacketData[i + k];

				// A byte whose high nibble is 0x30 is a decimal digit and keeps its low nibble.
				// Any other byte is taken as a letter and gets 9 added to its low nibble, so 'A'
				// (0x41) becomes 1+9=10.
				if ((abyDigit[k] & 0xF0) == 0x30)
				{
					abyDigit[k] = (byte) (abyDigit[k] & 0x0F);
				}
				else
				{
					abyDigit[k] = (byte)((abyDigit[k] & 0x0F) + 0x09);
				}
			}

			m_abyBinary[j] = (byte)(((abyDigit[0] << 4) & 0xF0) | ((abyDigit[1]) & 0x0F));
			j++;
		}

		// Only the j bytes decoded from this packet are appended; bytes beyond j are left over
		// from earlier, larger packets.
		m_objByteStream.write(m_abyBinary, 0, j);
		iResultType = checkReadState(abyPacketData[2]);

		return iResultType;
	}

	protected boolean checkPacket(byte[] abyPacketData)
	{
		if (abyPacketData == null) return false;
		if (abyPacketData.length < 2) return false;
		if (abyPacketData[0] != 0x37) return false;
		if (abyPacketData[1] != 0x74) return false;

		return true;
	}

	protected int getIdentificationStatus(byte[] abyPacketData)
	{
		return (abyPacketData[2] & 0x00FF);
	}

	protected int getBlockCode(byte[] abyPacketData)
	{
		return (abyPacketData[3] & 0x00FF);
	}

	//-------------------------------------------------------------------------
	// Private Method
	//-------------------------------------------------------------------------
	// none
}
