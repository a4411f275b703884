package com.valvanix.uposcommon.core.v1_11_0003.util;

import com.valvanix.uposcommon.IllegalParameterException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Unicode文字列をESC/POSコマンドのバイト列に変換して保持するクラスです。
 */
@SuppressWarnings("serial")
public class UnicodeByteArray extends ByteArray {

	private static final int CODE_UNICODE = -1;

    public final static int KANJI_MODE_UNKNOWN      = -1;	///< 漢字モード不明

    public final static int KANJI_MODE_UNNECESSARY  =  0;	///< 漢字モード切替不要
	public final static int KANJI_MODE_OFF          =  1;	///< 漢字モード解除
	public final static int KANJI_MODE_ON           =  2;	///< 漢字モード設定

	private String m_strDeviceInfoName = "";				///< デバイス情報を持つ変数名

	private int m_iISetInfo = 0xFFFF;						///< 国際文字セット情報
	private int m_iTableInfo= 0xFFFF;						///< キャラクタテーブル情報
	private int m_iKanjiMode = KANJI_MODE_UNKNOWN;			///< 漢字モード
	private int m_iTwoByteCharacter = 0;					///< 二バイトコード文字設定

	/**
	 * インスタンス生成
	 */
	public UnicodeByteArray(){
		super();
	}

	/**
	 * Byte配列で作成
	 * @param bytes Byte配列
	 */
	public UnicodeByteArray(final byte[] bytes){
		super();
		this.append(bytes);
	}

	/**
	 * 1Byteで作成
	 * @param b	Byte
	 */
	public UnicodeByteArray(final byte b){
		super();
		this.append(b);
	}

	/**
	 * int値で作成
	 * @param i int値
	 */
	public UnicodeByteArray(final int i){
		super();
		this.append(i);
	}

	/**
	 * char文字で作成
	 * @param c char文字
	 */
	public UnicodeByteArray(final char c){
		super();
		this.append(c);
	}

	/**
	 * String文字列で作成
	 * @param s String文字
	 */
	public UnicodeByteArray(final String s) {
		super();
		this.append(s);
	}

	/**
	 * 国際文字セット設定取得
	 * @return int国際文字セット設定
	 */
	public int getISetInfo() {
		return this.m_iISetInfo;
	}

	/**
	 * キャラクタテーブル情報取得
	 * @return intキャラクタテーブルセット設定
	 */
	public int getTableInfo() {
		return this.m_iTableInfo;
	}

	/**
	 * デバイス情報を持つ変数名設定
	 * @param strCode デバイス情報を持つ変数名
	 */
	public void setDeviceInfoName(final String strCode) {
		this.m_strDeviceInfoName = strCode;
	}

	/**
	 * CodePageのページ番号取得
	 * @param iCodePage CodePage
	 * @return int ページ番号
	 */
	public static int getCodePageIndex(final int iCodePage) {
        int iRet = -1;
		switch (iCodePage) {
			case 0xfe:	// 設定無視対応
			    iRet = 13;
			    break;
			case 0xff:	// 設定無視対応
			    iRet = 12;
			    break;
			case 437:
			    iRet = 0;
			    break;
			case 850:
			    iRet = 1;
			    break;
			case 858:
			    iRet = 2;
			    break;
			case 860:
			    iRet = 3;
			    break;
			case 863:
			    iRet = 4;
			    break;
			case 865:
			    iRet = 5;
			    break;
			case 932:
			    iRet = 6;
			    break;
			case 936:	// GBK
			    iRet = 7;
			    break;
			case 950:
			    iRet = 8;
			    break;
			case 18030:	// GB18030
			    iRet = 14;
			    break;
			case 852:
			    iRet = 9;
			    break;
			case 866:
			    iRet = 10;
				break;
			case 1252:
			    iRet = 11;
				break;
			case 999:
			    iRet = 11;
			    break;
			case 997:
			    iRet = -1;
			    break;
			default:
                iRet = iCodePage;
                break;
		}
		return iRet;
	}

	/**
	 * ページ番号からCodePage取得
	 * @param iCodePage ページ番号
	 * @return int CodePage
	 */
	public static int getIndexCodePage(final int iCodePage) {
        int iRet = 997;
		switch (iCodePage) {
			case 0:
			    iRet = 437;
				break;
			case 1:
			    iRet = 850;
				break;
			case 2:
			    iRet = 858;
				break;
			case 3:
			    iRet = 860;
				break;
			case 4:
			    iRet = 863;
				break;
			case 5:
			    iRet = 865;
				break;
			case 6:
			    iRet = 932;
				break;
			case 7:
			    iRet = 936;
				break;
			case 8:
                iRet = 950;
                break;
			case 9:
			    iRet = 852;
				break;
			case 10:
			    iRet = 866;
				break;
			case 11:
			    iRet = 999;
				break;
			case 12:
			    iRet = 0xFF;	// 設定無視対応
				break;
			case 13:
			    iRet = 0xFE;	// 設定無視対応
				break;
			case 14:	// 中国語（GB18030）
                iRet = 18030;
			    break;
		}
		return iRet;
	}

	/**
	 * Unicode文字列を変換して追加
	 * @param strString 変換対象のString文字
	 * @throws IllegalParameterException
	 */
	public void append_Unicode(final String strString) throws IllegalParameterException {

		if (getCodePage() == 255 || getCodePage() == 254) {
			//　初期化
			this.m_iTableInfo = 0xFFFF;		///< キャラクタテーブル情報
			this.m_iISetInfo = 0xFFFF;		///< 国際文字セット情報
			this.m_iKanjiMode = KANJI_MODE_UNKNOWN;	///< 漢字モード不明状態

			//　Unicode変換なし
            append(strString);
			return;
		}

		// 文字列設定時に漢字OFFCommand送信
		if (this.m_iKanjiMode == KANJI_MODE_UNKNOWN
            || this.m_iKanjiMode == KANJI_MODE_ON) {

			super.append(createKANJIResetCommand());

		}

		// 空文字列は何もしない
        if (strString.length() == 0) {
            return;
        }

		// どのコードページで変換するのか指定する
        int iTmpCodePage = -1;
		if ((this.m_iCodePage != 0xFF) && (this.m_iCodePage != 0xFE)) {
			// コンバータの変換対象コードページでない場合はコードページを指定する
		    boolean bCodeConv = UnicodeConvManager.getConverter(
					this.m_strDeviceInfoName).isConvertTargetCodePage(this.m_iCodePage);
            if (!bCodeConv) {
                iTmpCodePage = this.m_iCodePage;
            }
		}

		// コード変換
        final UnicodeConvStruct conv =
            UnicodeConvManager.getConverter(this.m_strDeviceInfoName).ComvertData(strString, iTmpCodePage);
        byte[] tExtCommand;
        // 先頭の国際文字セットが現在の設定と同じ場合は先頭の情報を除く
        if (conv.getFirstIcharInfo() == m_iISetInfo) {
            tExtCommand = conv.getICharInfo();
            if (tExtCommand.length > 0) {
                final byte[] tTmp = new byte[tExtCommand.length - 5];
                m_iISetInfo = conv.getLastICharInfo();
                for (int i = 0; i < tTmp.length; i++) {
                    tTmp[i] = tExtCommand[i + 5];
                }
                conv.setICharInfo(tTmp);
            }
        }

		// 先頭のテーブルが現在の設定と同じ場合は先頭の情報を除く
		if (conv.getFirstTableInfo() == m_iTableInfo) {
			tExtCommand = conv.getTableInfo();
			m_iTableInfo = conv.getLastTableInfo();
            if (tExtCommand.length > 0) {
                final byte[] tTmp = new byte[tExtCommand.length - 5];
                for (int i = 0; i < tTmp.length; i++) {
                    tTmp[i] = tExtCommand[i + 5];
                }
                conv.setTableInfo(tTmp);
            }
		}

		appendUnicodeConvertInfo(conv);

		if (m_iKanjiMode != KANJI_MODE_UNNECESSARY) {
			this.m_iKanjiMode = KANJI_MODE_OFF;							// 漢字モード無効
        }

		// 最終のテーブル・国際文字セット情報を保持
        if (conv.getTableInfoCount() > 0) {
            this.m_iTableInfo = conv.getLastTableInfo();
        }
        if (conv.getICharInfoCount() > 0) {
            this.m_iISetInfo = conv.getLastICharInfo();
        }
	}

	/**
	 * Unicodeの1文字を変換して追加
	 * @param cChr Unicodeの1文字
	 * @throws IllegalParameterException
	 */
	public void append_Unicode(final char cChr) throws IllegalParameterException {

		if (getCodePage() == 255 || getCodePage() == 254) {
			//　初期化
			this.m_iTableInfo = 0xFFFF;		///< キャラクタテーブル情報
			this.m_iISetInfo = 0xFFFF;		///< 国際文字セット情報
			this.m_iKanjiMode = KANJI_MODE_UNKNOWN;	///< 漢字モード不明状態

			//　Unicode変換なし
			append(cChr);
			return;
		}

		// 文字列設定時に漢字OFFCommand送信
		if (this.m_iKanjiMode == KANJI_MODE_UNKNOWN
			|| this.m_iKanjiMode == KANJI_MODE_ON) {
			super.append( this.createKANJIResetCommand() );
		}

		char[] targetChar = new char[1];
		targetChar[0] = cChr;
		final String strString = new String(targetChar);

		// どのコードページで変換するのか指定する
        int iTmpCodePage = -1;
		if ((this.m_iCodePage != 0xFF) && (this.m_iCodePage != 0xFE)) {
			// コンバータの変換対象コードページでない場合はコードページを指定する
            boolean bCodeConv = UnicodeConvManager.getConverter(this.m_strDeviceInfoName).isConvertTargetCodePage(m_iCodePage);
            if (!bCodeConv) {
                iTmpCodePage = this.m_iCodePage;
            }
		}

        final UnicodeConvStruct conv =
            UnicodeConvManager.getConverter(this.m_strDeviceInfoName).ComvertData(strString, iTmpCodePage);

        byte[] tExtCommand;

        // 先頭の国際文字セットが現在の設定と同じ場合は先頭の情報を除く
		if(conv.getFirstIcharInfo() == m_iISetInfo) {
            tExtCommand = conv.getICharInfo();
            if (tExtCommand.length > 0) {
				m_iISetInfo = conv.getLastICharInfo();
                final byte[] tTmp = new byte[tExtCommand.length - 5];
                for (int i = 0; i < tTmp.length; i++) {
                    tTmp[i] = tExtCommand[i + 5];
                }
                conv.setICharInfo(tTmp);
			}
		}

		// 先頭のテーブルが現在の設定と同じ場合は先頭の情報を除く
		if (conv.getFirstTableInfo() == m_iTableInfo) {
			tExtCommand = conv.getTableInfo();
            if (tExtCommand.length > 0) {
				m_iTableInfo = conv.getLastTableInfo();
                final byte[] tTmp = new byte[tExtCommand.length - 5];
                for (int i = 0; i < tTmp.length; i++) {
                    tTmp[i] = tExtCommand[i + 5];
                }
                conv.setTableInfo(tTmp);
			}
		}

		appendUnicodeConvertInfo(conv);

		if (this.m_iKanjiMode != UnicodeByteArray.KANJI_MODE_UNNECESSARY) {
			this.m_iKanjiMode = KANJI_MODE_OFF;							// 漢字モード無効
        }

		// 最終のテーブル・国際文字セット情報を保持
        if (conv.getTableInfoCount() > 0) {
            this.m_iTableInfo = conv.getLastTableInfo();
        }
        if (conv.getICharInfoCount() > 0) {
            this.m_iISetInfo = conv.getLastICharInfo();
        }
	}


	/**
	 * 変換結果のコマンドに、テーブル・国際文字セットの切り替えコマンドを
	 * 各情報のオフセット位置で挿入しながら追加
	 * @param conv 変換結果
	 */
	protected void appendUnicodeConvertInfo(final UnicodeConvStruct conv) {
        boolean bFin = false;

		byte[] tExtCommand = new byte[0];
		int iAppendTo = 0;							// 切り出し開始オフセット
		int iAppendLastTo = 0;						// 切り出し終了オフセット
		int iTableOffset = 0;						// 次のテーブル設定位置
		int iIcharsetOffset = 0;					// 次の国際文字セット設定位置

		int iTableCount = conv.getTableInfoCount();
		int iIcharsetCount = conv.getICharInfoCount();

		int iTableSetSearch = -1;					// 出力済みのテーブル情報インデックス
		int iIcharsetSearch = -1;					// 出力済みの国際文字セット情報インデックス

        iTableCount = (iTableCount < iIcharsetCount) ? iIcharsetCount : iTableCount;

		int iTableIndex = 0;
		int iIcharsetIndex = 0;

        while (!bFin) {
            byte[] tableCommand = conv.getTableInfo(iTableIndex);
            byte[] iCharsetCommand = conv.getICharInfo(iIcharsetIndex);
			tExtCommand = null;

			// テーブルセット
            if (tableCommand != null) {
                if ((iTableIndex == 0) && (iAppendTo == 0) // 先頭から登場をチェック
				&&  (tableCommand[0] != 0 || tableCommand[1] != 0 || tableCommand[2] != 0 || tableCommand[3] != 0)) {
					//　先頭のテーブル情報が文字列の途中から始まる場合は後で出力
                    iTableIndex--;
                }
                else if ((iTableSetSearch == -1) || (iTableIndex != iTableSetSearch)) {
                    final byte[] tTmpCommand = new byte[3];	// テーブルセット(ESC t n)
					tTmpCommand[0] = 0x1B;
					tTmpCommand[1] = 0x74;
					tTmpCommand[2] = tableCommand[4];
                    super.append(tTmpCommand);
                    iTableSetSearch = iTableIndex;
				}
			}

			// Icharセット
            if (iCharsetCommand != null) {
                if ((iIcharsetSearch == -1) || (iIcharsetIndex != iIcharsetSearch)) {
                    final byte[] tTmpCommand = new byte[3];	// 国際文字セット(ESC R n)
					tTmpCommand[0] = 0x1B;
					tTmpCommand[1] = 0x52;
					tTmpCommand[2] = iCharsetCommand[4];
                    super.append(tTmpCommand);
                    iIcharsetSearch = iIcharsetIndex;
				}
            }

			// 次の情報のオフセット取得
            byte[] tableCommandNext = conv.getTableInfo(iTableIndex + 1);
            byte[] iCharsetCommandNext = conv.getICharInfo(iIcharsetIndex + 1);

            if (tableCommandNext != null) {
				try {
					// バイトオーダー変換（リトルエンディアン）
                    final byte[] tmpData = new byte[4];
					System.arraycopy(tableCommandNext, 0, tmpData, 0, 4);

                    final ByteBuffer bb = ByteBuffer.allocate(tmpData.length);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					bb.put(tmpData);
					iTableOffset = bb.getInt(0);
					iAppendLastTo = iTableOffset;

					iTableIndex++;

				} catch (Exception e) {
					iTableOffset = 0;
				}
			}

            if (iCharsetCommandNext != null) {
				try {
					// バイトオーダー変換（リトルエンディアン）
                    final byte[] tmpData = new byte[4];
					System.arraycopy(iCharsetCommandNext, 0, tmpData, 0, 4);

                    final ByteBuffer bb = ByteBuffer.allocate(tmpData.length);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					bb.put(tmpData);

					iIcharsetOffset = bb.getInt(0);
					iAppendLastTo = iIcharsetOffset;

					iIcharsetIndex++;

				} catch (Exception e) {
					iIcharsetOffset = 0;
				}
			}

			// 取り出し終了OffSet取得
            if ((iCharsetCommandNext != null) && (tableCommandNext != null)) {
				//　表/Icharセット登場
                if (iTableOffset == iIcharsetOffset) {
					// 同一位置：両方を次回に出力
                } else if (iTableOffset > iIcharsetOffset) {
					//　国際文字セットの位置まで（テーブルは後で処理）
                    iAppendLastTo = iIcharsetOffset;
                    iTableIndex--;
                }
				else {
					//　テーブルの位置まで（国際文字セットは後で処理）
                    iAppendLastTo = iTableOffset;
                    iIcharsetIndex--;
				}
            }
            else if (iCharsetCommandNext != null) {
				//　Icharセット
                iAppendLastTo = iIcharsetOffset;
            }
            else if (tableCommandNext != null) {
				//　テーブルセット
                iAppendLastTo = iTableOffset;
            }

			// 最終処理
            if ((iCharsetCommandNext == null) && (tableCommandNext == null)) {
				// 残り全て
                tExtCommand = new byte[conv.getCommand().length - iAppendTo];
                bFin = true;
            } else {
				//　通常処理
                tExtCommand = new byte[iAppendLastTo - iAppendTo];
			}

            System.arraycopy(conv.getCommand(), iAppendTo, tExtCommand, 0, tExtCommand.length);

			// 取り出し開始OffSet再設定
			iAppendTo = iAppendLastTo;
			iAppendLastTo = 0;

			super.append(tExtCommand);
		}

	}

    /**
     * コンバータのモジュールが有効かどうかを判定
     * @param strDeviceInfoName デバイス名
     * @param iSetTestFlag コンバータ生成パラメータ
     * @param iSetAdd コンバータ生成パラメータ
     * @return ハンドルが有効な場合はtrue
     */
    public static boolean EnabledModule(final String strDeviceInfoName,
                                        final int[] iSetTestFlag,
                                        final int[] iSetAdd) {
        // 生成したコンバータのハンドルを調べる
        final UnicodeToEscPosConverter conv = UnicodeConvManager.getConverter(strDeviceInfoName, iSetTestFlag, iSetAdd);
		if (conv.getHandle() > 0) {
			return true;
        }
        return false;
    }

    /**
     * 1文字を漢字印字で追加
     * @param cChr 対象char文字
     * @param ccp 対象コードページ
     * @throws IllegalParameterException
     */
    public void append_Kanji(final char cChr, final int ccp) throws IllegalParameterException {

        if (getCodePage() == 255 || getCodePage() == 254) {
            //　初期化
            this.m_iTableInfo = 0xFFFF;		///< キャラクタテーブル情報
            this.m_iISetInfo = 0xFFFF;		///< 国際文字セット情報
            this.m_iKanjiMode = KANJI_MODE_UNKNOWN;	///< 漢字モード不明状態

            //　Unicode変換なし
            append(cChr);
            return;
        }

        char[] targetChar = new char[1];
        targetChar[0] = cChr;
        final String strString = new String(targetChar);

        this.append_Kanji(strString, ccp);
    }

    /**
     * 文字列を漢字印字で追加
     *  漢字印字コマンドを前置
     * @param strString 対象String
     * @param iCharSet 対象コードページ
     * @throws IllegalParameterException
     */
    public void append_Kanji(final String strString, final int iCharSet) throws IllegalParameterException {

        if (getCodePage() == 255 || getCodePage() == 254) {
            //　初期化
            this.m_iTableInfo = 0xFFFF;		///< キャラクタテーブル情報
            this.m_iISetInfo = 0xFFFF;		///< 国際文字セット情報
            this.m_iKanjiMode = KANJI_MODE_UNKNOWN;	///< 漢字モード不明状態

            //　Unicode変換なし
            append(strString);
            return;
        }

		// 漢字モードでなければ漢字モード設定コマンドを送信
        if (this.m_iKanjiMode == KANJI_MODE_UNKNOWN
            || this.m_iKanjiMode == KANJI_MODE_OFF) {

            super.append(createKANJICommand(iCharSet));
		}

		// 文字コード
        String strTarget = strString;
        String strCharSet = "MS932";
        switch (iCharSet) {
			case 932:
			    strTarget = strTarget.replace("/", "\\");
			    strCharSet = "MS932";
				break;
			case 936:
                strCharSet = "GB18030";
                if (this.m_iTwoByteCharacter == 8) {
                    strCharSet = "GB2312";
                }
				break;
			case 950:
                strCharSet = "MS950";
				break;
			default:
				break;
		}

        try {
            super.append(strTarget.getBytes(strCharSet));

            if (this.m_iKanjiMode != KANJI_MODE_UNNECESSARY) {
                this.m_iKanjiMode = KANJI_MODE_ON;							// 漢字モード有効
            }

        } catch (final UnsupportedEncodingException e) {
        }
    }

	/**
	 * char_1文字のみ
	 * @param cChr char文字
	 */
	public void append(final char cChr) {
		final char[] cStr = new char[1];
		cStr[0] = cChr;
		super.append(this.convertStringToByteArray(new String(cStr)));
	}

	/**
	 * 文字列を追加
	 * @param strString 文字列
	 */
	public void append(final String strString) {
		super.append(this.convertStringToByteArray(strString));
	}

    /**
     * 文字列の各文字の下位1バイトをバイト配列に変換
     * @param strString String文字列
     * @return strString > byte[]
     */
	private byte[] convertStringToByteArray(final String strString)
	{
        if (strString.length() == 0) {
            return new byte[0];
        }

        byte[] tmpCommand = new byte[0];

		final char [] cSrc = strString.toCharArray();

        tmpCommand = new byte[cSrc.length];

        for (int i = 0; i < tmpCommand.length; i++) {
            tmpCommand[i] = (byte) cSrc[i];
        }
        return tmpCommand;

	}


	/**
	 * 漢字モード設定コマンドを生成
	 * @param ccp CodePage(932, 936, 950)
	 * @return 漢字モード設定コマンド。対象外のコードページの場合はnull
	 */
    protected byte[] createKANJICommand(final int ccp)
    {

        byte[] bKanjiCode = null;
        final String strJapanEscPosCode = "\u001cC\u0001"; // 日本語
        final String strChineseEscPosCode =  "\u001c&";    // 中国語

        switch (ccp) {
			case 932:
                bKanjiCode = strJapanEscPosCode.getBytes();
                break;
			case 936:
                bKanjiCode = strChineseEscPosCode.getBytes();
                break;
			case 950:
                bKanjiCode = strChineseEscPosCode.getBytes();
                break;
            default:
                break;
		}
        return bKanjiCode;
	}

	/**
	 * 漢字モード解除コマンドを生成し、漢字モードをOFFにする
	 * @return 漢字モード解除コマンド
	 */
	protected byte[] createKANJIResetCommand()
	{

		final String strResetEscPosCode = "\u001cC\u0000\u001c.";
		this.m_iKanjiMode = KANJI_MODE_OFF;


        return strResetEscPosCode.getBytes();
	}


	/**
	 * 漢字モード設定
	 * @param kanjiMode KANJI_MODE_UNKNOWN / KANJI_MODE_UNNECESSARY / KANJI_MODE_OFF / KANJI_MODE_ON
	 */
    public void setKanjiMode(final int kanjiMode) {
        this.m_iKanjiMode = kanjiMode;
    }

	/**
	 * 漢字モード情報取得
	 * @return KANJI_MODE_UNKNOWN / KANJI_MODE_UNNECESSARY / KANJI_MODE_OFF / KANJI_MODE_ON
	 */
	public int getKanjiMode() {
		return this.m_iKanjiMode;
	}

	/**
	 * 国際文字セット設定
	 * @param iSet 国際文字セット設定
	 */
	public void setInternationalCharset(final int iSet) {
		this.m_iISetInfo = (iSet);
	}

	/**
	 * 国際文字セット設定取得
	 * @return 国際文字セット設定
	 */
	public int getInternationalCharset() {
        return this.m_iISetInfo;
    }

	/**
	 * キャラクタテーブルセット設定
	 * @param iSet キャラクタテーブルセット設定
	 */
	public void setCharacterTable(final int iSet) {
		this.m_iTableInfo = iSet;
	}

	/**
	 * キャラクタテーブルセット設定取得
	 * @return int キャラクタテーブルセット設定
	 */
	public int getCharacterTable() {
        return this.m_iTableInfo;
    }

	/**
	 * 二バイトコード文字設定
	 * @param set 二バイトコード文字設定（8の場合、コードページ936ではGB2312を使用）
	 */
    public void setTwoByteCharacter(final int set) {
        this.m_iTwoByteCharacter = set;
    }
}
