package com.valvanix.upos.disp.glyph;

import com.valvanix.uposcommon.IllegalParameterException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * グリフィックデータを登録するクラスです。
 *
 */
public class DisplayGlyph {
	/**
	 * Only one glyph is pending at a time. getGlyphCommand stores its code and converted data
	 * here, and saveGlyphData or clearGlyphData consumes them. m_objGlyphRegistry is null until
	 * initializeInstance, and every public command method checks it first.
	 */
	protected GlyphRegistryInfo m_objGlyphRegistry = null;
	protected int m_iCode = 0;
	protected byte[] m_abyData = null;
	protected int m_iWidth = 0;
	protected int m_iHeight = 0;
	
	/**
	 * インスタンスを初期化します。
	 * 
	 * @param	iWidth	グリフィックの幅です。
	 * @param	iHeight	グリフィックの高さです。
	 * @param	iMaxGlyphCount	登録できるグリフィック数の最大です。
	 */
	public synchronized void initializeInstance(int iWidth, int iHeight, int iMaxGlyphCount) {
		this.m_iWidth	= iWidth;
		this.m_iHeight	= iHeight;

		// This replaces any earlier registry, so glyphs saved before a second initialization no
		// longer appear in getAllGlyphDataCommand.
		this.m_objGlyphRegistry = new GlyphRegistryInfo();
		this.m_objGlyphRegistry.initializeInstance(iMaxGlyphCount);
	}

	/**
	 * インスタンスを破棄します。
	 * 
	 */
	public synchronized void deleteInstance() {
		if (this.m_objGlyphRegistry != null) {
			this.m_objGlyphRegistry.deleteInstance();
			this.m_objGlyphRegistry = null;
		}
	}

	/**
	 * グリフィックの高さを返します。
	 * 
	 * @return	グリフィックの高さです。
	 */
	public int getGlyphHeight() {
		return this.m_iHeight;
	}

	/**
	 * グリフィックの幅を返します。
	 * 
	 * @return	グリフィックの幅です。
	 */
	public int getGlyphWidth() {
		return this.m_iWidth;
	}

	/**
	 * 現在登録されているすべてのグリフィックを<BR>
	 * 印刷イメージ形式に変換して返します。
	 * 
	 * @return	すべてグリフィックデータです。
	 * @exception DisplayGlyphException	このインスタンスが初期化されていない場合
	 */
	public synchronized byte[] getAllGlyphDataCommand() throws DisplayGlyphException {
		// 1) Check process
		this.checkInitialized();
		// 2) end process
		return this.createGlyphCommand();
	}

	/**
	 * 引数で示すグリフィックのビット列を、プリンタが受け付けられるビットパターンの<BR>
	 * イメージに変換して返します。指定したグリフィックを保存することはありません。
	 * 
	 * @param iCode	文字コードです。
	 * @param abyGlyph	文字イメージです。
	 * @return	グリフィック登録コマンドです。
	 * @exception IllegalParameterException	文字イメージが不正な場合
	 * @exception DisplayGlyphException	このインスタンスが初期化されていない場合
	 */
	public synchronized byte[] getGlyphCommand(int iCode, byte[] abyGlyph) throws IllegalParameterException, DisplayGlyphException {
		int i		= 0;
		int j		= 0;
		int iRowByte	= 0;
		byte[] abyCommand	= null;
		byte[] abyPrintingData	= null;

		// 1) Check process
		// 1-1) Check instance
		this.checkInitialized();
		// 2) Check parameter
		// 2-1) abyGlyph is null
		if (abyGlyph == null) {
			throw new IllegalParameterException(
					1004,
					"abyGlyph");
		}
		// 3) Check imagetoo many
		this.checkMaxGlyphCount(iCode);
		// 4) data conversion
		iRowByte	= (this.m_iWidth + 7) / 8;
		// The image must be row-major, with each row padded to whole bytes. For example, width 12
		// and height 10 give 2 bytes per row and exactly 20 bytes.
		if (this.m_iHeight * iRowByte != abyGlyph.length) {
			throw new IllegalParameterException(
					1004,
					"abyGlyph");
		}

		// Convert image data to printing format
		abyPrintingData	= this.convertGlyphData(abyGlyph, this.m_iWidth, this.m_iHeight);


		// 5) add the command to buffer
		abyCommand	= this.createGlyphCommand(iCode, abyPrintingData);

		// 6) keep the registration information
		this.m_iCode	= iCode;
		// A later call overwrites the pending glyph, so the previous one is lost unless
		// saveGlyphData ran in between.
		this.m_abyData	= abyPrintingData;

		// 7) end process
		return abyCommand;
	}

	/**
	 * <CODE>getGlyphCommand(int,byte[])</CODE>を使用してグリフィックデータを<BR>
	 * カラム形式に変換して作成した場合、グリフィックデータをインスタンスに保存します。<BR>
	 * 作業中のグリフィックデータは保存後に破棄されます。
	 *
	 */
	public synchronized void saveGlyphData() {
		// not initialized or no data
		if (this.m_abyData == null) {
			return;
		}

		try {
			// A full registry refuses a new code here. The pending glyph is then dropped without
			// any error reaching the caller.
			this.m_objGlyphRegistry.add(this.m_iCode, this.m_abyData);
		} catch (DisplayGlyphException e) {
			// 8) clear data
			this.clearGlyphData();
			// 9) end process
			return;
		}

		// 8) clear data
		this.clearGlyphData();

		// 9) end process
		return;
	}

	/**
	 * <CODE>getGlyphCommand(int iCode, byte[] abyGlyph)</CODE>で作成した<BR>
	 * グリフイックデータを破棄します。
	 *
	 */
	public synchronized void clearGlyphData() {
		this.m_iCode	= 0;
		this.m_abyData	= null;
	}

	/**
	 * インスタンスが初期化されているかをチェックします
	 * @exception DisplayGlyphException レジストリが未初期化の場合
	 */
	protected void checkInitialized() throws DisplayGlyphException {
		if (this.m_objGlyphRegistry == null) {
			throw new DisplayGlyphException(
					DispGlyphConst.GLYPH_E_INITIALIZE,
					DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_INITIALIZE);
		}
	}

	/**
	 * 引数のイメージデータをカラム形式イメージに変換して返します。
	 * 
	 * @param	abyGlyph	全カラムデータです。
	 * @param	iWidth	イメージ幅です。
	 * @param	iHeight	イメージ高さです。
	 * @return	カラムデータです。
	 */
	protected byte[] convertGlyphData(byte[] abyGlyph, int iWidth, int iHeight) {
		int iRowByte		= 0;
		int iColumnByte		= 0;
		int i				= 0;
		int x				= 0;
		int y				= 0;
		int iAdjustWidth	= 0;
		int iAdjustHeight	= 0;
		int iX				= 0;
		int iY				= 0;
		int iIndex			= 0;
		
		byte[] abyData		= null;
		byte[] abyMask		= null;

		// 1) initializing
		iRowByte		= (iWidth + 7) / 8;
		// Output is column-major: each of the iWidth columns takes (iHeight+7)/8 bytes, with the
		// top pixel in the most significant bit. Width 12 and height 10 give 1 + 12*2 = 25 bytes.
		iColumnByte		= (iHeight + 7) / 8;
				// 0x80,0x40,0x20,0x10,0x08,0x04,0x02,0x01
		abyMask			= new byte[] { (byte)-128, (byte)64, (byte)32, (byte)16, (byte)8, (byte)4, (byte)2, (byte)1};

		// first byte holds the width, followed by the column data
		abyData			= new byte[1 + (iWidth * iColumnByte)];
		Arrays.fill(abyData, (byte)0);
		// Only the low 8 bits of the width are kept in the leading byte.
		abyData[0]		= (byte)(iWidth & 0xff);

		iAdjustWidth	= 0;

		if (iWidth % 8 != 0) {
			// Pixel x is read from bit x + iAdjustWidth, so the source bits are taken as
			// right-aligned in each row. Width 5 reads pixel 0 from mask 0x10.
			iAdjustWidth	= 8 - (iWidth % 8);
		}

		iAdjustHeight	= 0;

		if (iHeight % 8 != 0) {
			// The same shift pushes the image down inside the column bytes. Height 10 leaves the
			// top 6 bits of each column empty.
			iAdjustHeight	= 8 - (iHeight % 8);
		}

		i	= 0;
		x	= 0;
		y	= 0;
		iX	= 0;
		iY	= 0;
		iIndex	= 0;

		// 2) data conversion
		//   2-1) Column Data
		for (y = 0; y < iHeight; y++) {
			i	= y * iRowByte;	// i.e. Width = 16,Height = 16,y = 3; 2 * 3 = 6

			for (x = 0; x < iWidth; x++) {
				iX	= x + iAdjustWidth;
				iY	= y + iAdjustHeight;

				// Check pixel, pixel <- (x + adjust) %
				if ((abyGlyph[i + (iX / 8)] & abyMask[iX % 8]) != 0x00) {
					// The +1 below skips the leading width byte.
					iIndex	= (x * iColumnByte) + (iY / 8);	// make index.
					abyData[iIndex + 1]	|= abyMask[iY % 8];	// add Glyphs
				}
			}
		}

		// 3) return data
		return abyData;
	}

	/**
	 * 引数の文字コードを登録した場合、文字コード上限値を超過するかをチェックします。
	 * @param	iCode	登録する文字コードです。
	 * @exception DisplayGlyphException	登録できないグリフイックを追加しようとした場合
	 */
	protected void checkMaxGlyphCount(int iCode) throws DisplayGlyphException {
		// An already registered code is accepted even when the registry is full, because it only
		// replaces the old data.
		if (!this.m_objGlyphRegistry.checkRegistrationCode(iCode)) {
			throw new DisplayGlyphException(
					DispGlyphConst.GLYPH_E_TOOMANY,
					DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_TOOMANY);
		}
	}

	/**
	 * VMSコマンドを生成します
	 * @param	iCode	文字コードです。
	 * @param	abyData	カラムデータです。
	 * @return	VMSコマンドです。
	 */
	protected byte[] createGlyphCommand(int iCode, byte[] abyData) {
		byte[] abyYChar		= null;
		// A single glyph becomes one command whose start and end codes are both iCode.
		int iColumnByte = (this.m_iHeight + 7) / 8;

		// 1) Initial data.
		abyYChar	= this.createCommandBytes(iCode, iCode, iColumnByte, abyData);
		return abyYChar;
	}

	/**
	 * VMSコマンドを生成します
	 * @return	VMSコマンドです。
	 */
	protected byte[] createGlyphCommand() {
		int[] aiCode	= null;
		int i			= 0;
		int iCount		= 0;
		int iStart		= 0;
		int iEnd		= 0;
		int iColumnByte	= 0;
		byte[] abyData	= null;
		ByteArrayOutputStream objStream	= null;
		ByteArrayOutputStream objWork	= null;
		byte[] abyCommand		= null;

		// 1) initializing
		objStream		= null;
		objWork			= null;

		// 2) Get all code
		aiCode	= this.m_objGlyphRegistry.getAllRegistryCode();
		iCount	= aiCode.length;

		// With nothing registered the result is an empty array, not null.
		if (iCount == 0) {
			return new byte[]{};	// return zero length byte
		}

		// 3) make command
		objStream		= new ByteArrayOutputStream();
		objWork			= new ByteArrayOutputStream();
		// -1 means no run is open; the next code that has data starts one.
		iStart			= -1;
		iColumnByte		= (this.m_iHeight + 7) / 8;

		for (i = 0; i < iCount; i++) {
			
			try {
				abyData	= this.m_objGlyphRegistry.getGlyphData(aiCode[i]);
			} catch (IllegalParameterException e) {
				continue;	// There are no data in the code
			}

			// If there are no register number, serttle regisration number
			if (iStart == -1) {
				iStart	= aiCode[i];
			}

			// make a line data
			try {
				objWork.write(abyData);
			} catch (IOException e) {
				// NOP
			}

			// There are data in the next code, or no last code data
			if (i + 1 < iCount) {
				// a gap in the codes ends the current run
				if (aiCode[i] + 1 != aiCode[i + 1]) {
					// Consecutive codes share one command. Codes 1, 2, 3 and 7 produce two
					// commands, one for 1..3 and one for 7..7.
					try {
						objStream.write(this.createCommandBytes(iStart, aiCode[i], iColumnByte, objWork.toByteArray()));
					} catch (IOException e) {
						// NOP
					}

					iStart	= -1;
					objWork.reset();
				}
			} else {
				try {
					// The last code always closes the open run.
					objStream.write(this.createCommandBytes(iStart, aiCode[i], iColumnByte, objWork.toByteArray()));
				} catch (IOException e) {
					// NOP
				}
			}

		}

		abyCommand	= objStream.toByteArray();
		try {
			objStream.close();
			objWork.close();
		} catch (IOException e) {
			// NOP
		}
		objStream	= null;
		objWork		= null;

		// 4) end process
		return abyCommand;
	}

	/**
	 * VMSコマンドを作成します
	 * @param	iStart	開始文字コードです
	 * @param	iEnd	終了文字コードです
	 * @param	iColumnByte	カラムバイトです
	 * @param	abyData	カラムデータです
	 * @return	VMSコマンドです
	 */
	protected byte[] createCommandBytes(int iStart, int iEnd, int iColumnByte, byte[] abyData) {
		ByteArrayOutputStream objStream	= null;
		byte[] abyHeader	= null;
		byte[] abyCommand	= null;

		// 1) initializing
		objStream		= null;
		objStream		= new ByteArrayOutputStream();

		// 2) make command
		abyHeader	= this.createCommandHeader(iStart, iEnd, iColumnByte);

		try {
			objStream.write(abyHeader);
			objStream.write(abyData);

			abyCommand	= objStream.toByteArray();
			objStream.close();
			objStream	= null;
		} catch (IOException e) {
			abyCommand	= new byte[]{};
		}

		// 3) end process
		return abyCommand;
	}

	/**
	 * VMSコマンドのヘッダを生成します
	 * @param	iStart	開始文字コード
	 * @param	iEnd	終了文字コード
	 * @param	iColumnByte	カラムバイト
	 * @return	VMSコマンドのヘッダ
	 */
	protected byte[] createCommandHeader(int iStart, int iEnd, int iColumnByte) {
		// The header is five bytes: a fixed two-byte prefix, then the column bytes per glyph, the
		// start code and the end code, each cut to its low 8 bits. Height 16 gives 2 column bytes.
		byte[] abyCommand	= new byte[] {(byte)27, (byte)38, (byte)0, (byte)0, (byte)0};
		abyCommand[2]	= (byte)(iColumnByte & 0xff);	// VSC (Nibble)
		abyCommand[3]	= (byte)(iStart & 0xff);	// Cs
		abyCommand[4]	= (byte)(iEnd & 0xff);	// Ce

		return abyCommand;
	}
}
