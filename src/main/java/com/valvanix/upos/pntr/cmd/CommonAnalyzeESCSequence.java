/*
 * Turns a print string with embedded ESC '|' sequences into the byte stream for one printer
 * station, and can also check such a string without producing output. createPrintCommand walks the
 * text, copying printable runs, converting LF and CR, and passing each sequence to checkESC, which
 * parses an optional decimal number and a command code and then calls the matching create method.
 * validateData runs the same parser with isValidate true, so unsupported or malformed sequences
 * throw PrinterCommandException instead of being skipped. The loop and the create methods share
 * mutable state: the cursor position, the feed-request flag, the statistics struct, and the
 * last-sent character attributes that createNormalCommand uses to undo only what is switched on.
 * setDeviceCapability and setCommandCreator must come before either entry point, and the printer
 * service and image instance before barcodes or bitmaps, because the create methods use these
 * objects without null checks.
 */
package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;

import java.util.Arrays;
import com.valvanix.uposcommon.ErrorExtendedConst;
import jpos.JposConst;

/*
 * ESCシーケンス解析Concrete class
 */
public class CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence
{
	/**
	 * Cancel codes are the text that follows ESC '|'; checkESC matches them against the rest of
	 * the string and adds their full length (3 or 4 characters) to the consumed count.
	 */
	protected final String ESC_BOLD_CANCEL = "!bC";								// 太字OFF
	protected final String ESC_ITALIC_CANCEL = "!iC";							// イタリックOFF
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";					// 反転OFF
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";						// 下付き文字OFF
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";						// 上付き文字OFF
	/**
	 * Set by setDeviceCapability and read per station for cutter type, alignment, reverse video,
	 * underline, font size, shading and feed limits, so it has to be present before any of those
	 * sequences is parsed.
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct;				// デバイスケーパビリティ構造体
	protected BasePrinterSetting m_objPrinterSetting;							// プリンタ設定クラス
	protected BaseSetBitmap m_objSetBitmap;										// 画像イメージ設定クラス
	/**
	 * Used only by createBarCodeCommand, which asks it for a barcode instance and for the
	 * converted barcode data; a barcode sequence parsed before setPrinterService has been called
	 * has no service to call.
	 */
	protected CommonPrinterService m_objCommonPrinterService;					// プリンタ共通クラス
	/**
	 * Read only by createStampCommand to decide the station; while it is null that method treats
	 * the station as 0.
	 */
	protected BasePrinterSetting objPrinterSettingTemp;							// サービスから設定されるプリンタ設定クラス
	/**
	 * Every create method builds its bytes through this object; createPrintCommand returns an
	 * empty array while it is null, but validateData has no such guard.
	 */
	protected BaseCommandCreator m_objCommandCreator;							// プリンタコマンド生成オブジェクト
	protected PrinterCommonProperties m_objPrinterCommonProperties;				// プリンタ共通プロパティクラス
	/**
	 * Recreated by each createPrintCommand and validateData call; the create methods add line,
	 * character, cut, stamp and barcode counts to it, and getStatisticsPrintStruct hands out a
	 * copy and clears the counts.
	 */
	protected StatisticsPrintStruct m_objPrintStruct;							// プリント構造体
	/**
	 * Reset to -1 at the start of createPrintCommand; the first event that touches it wins,
	 * because every writer checks for -1 first. Text, LF, CR and plain feeds set 0, while a cut,
	 * bitmap, barcode or font change that produces bytes at line start sets 1.
	 */
	protected int m_iNeedFeed;													// フィード要求フラグ
																				// (-1:未定、0:不要、1:必要)
	protected int m_iCursorPosition;											// 用紙カーソル位置
																				// (先頭が0)
	protected boolean[] m_abKanji;												// 漢字コマンドサポートフラグ
	/**
	 * Indexed by the raw station number 0..2, even in methods that switch to the slip selection
	 * for everything else; true means a bare CR can return to line start, otherwise an LF is sent
	 * in its place.
	 */
	protected boolean[] m_abCanCR;												// CRコマンドサポートフラグ

	// 前回出力コマンド
	protected boolean m_bBold;													// 太字コマンド実行状態
																				// (true:ON、false:OFF)
	protected int m_iUnderLineThickness;										// 下線コマンド実行状態
																				// (線の太さ)
	protected boolean m_bItalic;												// イタリックコマンド実行状態
																				// (true:ON、false:OFF)
	protected int m_iColor;														// 色付けコマンド実行状態
																				// (色の値)
	protected boolean m_bReverseVideo;											// 反転コマンド実行状態
																				// (true:ON、false:OFF)
	protected int[] m_aiFontSize;												// 文字拡大縮小コマンド実行状態
																				// (横幅、文字の高さ)
	protected int m_iAlignment;													// 配置コマンド実行状態
																				// (-1:通常
																				//  -2:センタリング
																				//  -3:右寄せ)

	protected boolean m_bESCCommandIncluded;									// ESCコマンド含有フラグ(true:含有)
	/**
	 * checkESC resets this to 0 on every call and sets 1 for tL or 2 for bL; the caller then
	 * splices the matching logo text into the string right after the sequence.
	 */
	protected int     m_iLogoType;												// ロゴ種別
	/**
	 * Stays false until the first printable character of the current createPrintCommand call, and
	 * while false createAlignmentCommand sends a CR even when the cursor is at 0.
	 */
	protected	boolean	m_bFirstData;                                           // 印字文字データを処理したことを示す
	/**
	 * True once a centre or right alignment sequence has been parsed; the LF handler clears it
	 * after flushing a text run, and while it is false the LF handler puts a left-alignment
	 * command in front of the run.
	 */
	protected boolean m_balignmentcheck;                                        // 配置コマンドを記録しているかどうかの判別子
	// デフォルトコンストラクタ
	public CommonAnalyzeESCSequence()
	{
		// Initial values match resetCharacterAttribute (colour 1, size 1 by 1, alignment -1), so
		// createNormalCommand sees nothing to undo on a new instance.
		super();
		m_objDeviceCapabilityStruct = null;
		m_objPrinterSetting = null;
		m_objSetBitmap = null;
		m_objCommonPrinterService = null;
		objPrinterSettingTemp = null;
		m_objCommandCreator = null;
		m_objPrinterCommonProperties = null;
		m_objPrintStruct = null;
		m_iNeedFeed = -1;
		m_iCursorPosition = 0;
		// Three entries, one for each station index 0..2 that setDeviceCapability fills; a station
		// number outside that range would fail the array access in the loop.
		m_abKanji = new boolean[3];
		Arrays.fill(m_abKanji, false);
		m_abCanCR = new boolean[3];
		Arrays.fill(m_abCanCR, false);

		m_bBold = false;
		m_balignmentcheck = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		// Colour 1 is the state createNormalCommand treats as no colour change; any other stored
		// value makes it send colour 1 again.
		m_iColor = 1; // BLACK
		m_bReverseVideo = false;
		m_aiFontSize = new int[2];
		m_aiFontSize[0] = 1;
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;

		m_bESCCommandIncluded = false;
		m_iLogoType = 0;
		m_bFirstData = false;

	}

	/**
	 * Builds the complete byte stream for strData: text runs are appended as whole substrings, LF
	 * and CR are normalised, and each ESC '|' sequence is expanded by checkESC. At the end a reset
	 * sequence restores default attributes, and the setting's buffer flag records whether the last
	 * line was left open.
	 */
	public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting)
	throws IllegalParameterException, PrinterCommandException
	{
		// 戻り値用変数
		byte[] retData = new byte[0];					// 作成ESCシーケンス

		// nullの場合は異常を返す
		if(strData == null) {
			// A null string is rejected before anything else, but an empty string returns an empty
			// array after creating a fresh statistics struct from objPrinterSetting, so that
			// argument is dereferenced before its own null check.
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strData");
		}

		// ブランク(strData=="")の時は処理なし
		if (strData.equals("")) {
			// プリントストラクチャの生成
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			// コマンドデータはブランク
			return retData;
		}

		// プリンタ共通プロパティクラスnull検査
		if(objPrinterProperties == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterProperties");
		}
		// プリント設定クラスnull検査
		if(objPrinterSetting == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
		}
		// コマンド生成クラスnull検査
		if(m_objCommandCreator == null) {
			// Without a command creator nothing is produced and no field is touched, so the caller
			// gets an empty array rather than an error.
			return retData;	// ブランクを返却
		}

		// The caller's setting object itself is kept, not a copy, so setters used while parsing
		// (for example fT changing the typeface) change the caller's object.
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterProperties;

		// 配置データ開始位置を初期化
		int intStart = -1;
		// These two flags split text into runs that are all double-byte or all single-byte when
		// the station supports kanji. For example, "AB" then two double-byte characters then "C"
		// is flushed as "AB", then the double-byte pair, then "C". The first character only resets
		// the flag, because no run is pending yet.
		boolean isKanji1st = true;
		boolean isKanji2nd = false;
		// フィード要求フラグの初期化
		m_iNeedFeed = -1;
		// ステーションの取得
		int station = objPrinterSetting.getStation();
		// プリントストラクチャの生成
		m_objPrintStruct = new StatisticsPrintStruct(station);
		// プリントストラクチャカウントデータの初期化
		m_objPrintStruct.resetCountData();
		// 前回出力状態の初期化
		resetCharacterAttribute();
		// 変数の初期化
		String printData = strData;

		// ロゴがあるとstrDataと長さが異なるため一時変数に格納
		int length = printData.length();

		// 戻り値データの生成
		ByteArray retByteData = new ByteArray();
		// The output buffer uses the code page index of the setting's character set, the same
		// index that check2ByteChar uses to classify characters.
		retByteData.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
		// Cleared for every call, so alignment CR handling treats each call as starting before any
		// text.
		m_bFirstData=false;
		// 解析、エンコードループ
		for (int i = 0; i < length; i++) {
			// Each branch below either extends the pending text run (intStart) or flushes it
			// first, so sequences, line breaks and control bytes are always emitted after the text
			// that precedes them.
			char cc = printData.charAt(i);
			if (cc == '\n') {
				// 配置データが格納されている場合
				if (intStart != -1) {
					// 配置コマンドが記録されていない場合は 左寄せ を先頭に追加
					if (!m_balignmentcheck) {
						// ESC a 0 (left justification) goes in directly before this text run. This
						// happens each time LF closes a text run without a centre or right command
						// having been seen.
						retByteData.append(new byte[]{0x1B,0x61,0x00});
					}
					// 配置データ格納
					retByteData.append(extractStringData(printData, intStart, i));
					// 配置データ構築
					intStart = -1;
					// Only this LF path clears the alignment mark; runs flushed by CR, an escape
					// sequence or the end of the string leave it set for the next LF.
					m_balignmentcheck = false;
				}
				// 改行コード格納
				retByteData.append("\n");
				// 用紙カーソル位置を先頭にセット
				m_iCursorPosition = 0;
				// フィード要求フラグを設定
				if (m_iNeedFeed == -1) {
					// フィード不要
					m_iNeedFeed = 0;
				}
				// 次の文字がCRの場合はスキップ
				if (i < length - 1) { // 次の文字が存在する場合
					// An LF followed by CR counts as one line break: the CR is skipped, so
					// "A\n\rB" becomes "A", LF, "B".
					if (printData.charAt(i+1) == '\r') {
						// 次の文字を読み飛ばし
						i++;
					}
				}
				// 印刷行数を＋1する
				m_objPrintStruct.setLineFeedCount(1);
			}
			// CRの場合
			else if (cc == '\r') {
				// 配置データが格納されている場合
				if (intStart != -1) {
					// 配置データ格納
					retByteData.append(extractStringData(printData, intStart, i));
					// 配置データ構築
					intStart = -1;
				}
				// 印字位置が先頭以外で、次の文字がLFでない場合
				if (m_iCursorPosition != 0 && (i >= length - 1 || printData.charAt(i + 1) != '\n')) {
					// CRが有効な機種かそうでないか判断
					if(m_abCanCR[station]) {
						// A CR is only emitted when the cursor is mid-line and the next character
						// is not LF, because an LF right after already starts a new line. For
						// "AB\rCD" a CR-capable station gets AB CR CD, while any other station
						// gets AB LF CD and one more counted line.
						retByteData.append("\r");
						// フィード要求フラグを設定
						if (m_iNeedFeed == -1) {
							// フィード不要
							m_iNeedFeed = 0;
						}
					} else {
						// LF stands in for CR here, so it is counted as a printed line, unlike the
						// CR branch above.
						retByteData.append("\n");
						m_objPrintStruct.setLineFeedCount(1);
						// フィード要求フラグを設定
						if (m_iNeedFeed == -1) {
							// フィード不要
							m_iNeedFeed = 0;
						}
					}
					// 用紙カーソル位置を先頭にセット
					m_iCursorPosition = 0;
				}
			} else {
				// ESCシーケンスの開始文字の場合
				if (printData.startsWith("\33|",i)) {
					// 配置データが格納されている場合
					if (intStart != -1) {
						// 配置データ格納
						retByteData.append((extractStringData(printData, intStart, i)));
						// 配置データ構築
						intStart = -1;
					}
					// checkESC stores in intLen[0] how many characters it consumed from the '|'
					// onward; the ESC itself is covered by the loop's own i++. For "\33|bC" it
					// stores 3, so i moves to 'C' and the next iteration reads the following
					// character. If checkESC throws before storing, the value stays 0 and the '|'
					// is then printed as text.
					int[] intLen = new int[1];//参照渡し用
					// ESCシーケンス解析
					try {
						byte[] abyteTemp = checkESC(printData, i + 2, intLen, false);
						retByteData.append(abyteTemp);
					} catch (PrinterCommandException eCOE) {
					}
					// A length of 1 means only the '|' was consumed because no command matched;
					// anything longer means digits or a command code were read, and the setting
					// records that an escape sequence was present.
					if(intLen[0] > 1) {
						// ESC命令シーケンス実行有りの設定
						m_objPrinterSetting.setIncludeEscSequence( 1 );
					}
					// ESCシーケンス分カウントを進める
					i += intLen[0];
					// The logo text is inserted at i + 1, the next position the loop will read,
					// and length is refreshed so the loop walks the inserted text and parses any
					// sequences it contains.
					if (m_iLogoType != 0) {
						printData = insertLogo(printData, i + 1, m_iLogoType);
						length = printData.length();
					}
				} else if (cc > 0x1f) { // 文字列の処理
					// 印字文字データあり
					m_bFirstData = true;
					// フィード要求フラグを設定
					if (m_iNeedFeed == -1) {
						// フィード不要
						m_iNeedFeed = 0;
					}
					// 用紙カーソル位置を印字ありにセット
					m_iCursorPosition++;

					// 可視文字のカウント
					if ((cc >= 0x21) && (cc <= 0x7E)) {
						// Only characters 0x21 to 0x7E are counted here; spaces and other
						// characters above 0x7E are not, except double-byte characters, which the
						// branch below counts.
						m_objPrintStruct.setCharPrintedCount(1);
					}

					// check2ByteChar returns false for every character unless the setting's code
					// page index is 6, 7, 8 or 14, so for other character sets all text takes the
					// single-byte path.
					if (check2ByteChar(cc)) { // 2バイト文字の場合

						// 1文字目、または直前が2バイト文字でない場合
						if ((isKanji2nd == false) || (isKanji1st == true)) {
							// 漢字を使用できるか
							if (m_abKanji[station]) {
								// 配置データが格納されている場合
								if (intStart != -1) {
									// 配置データ格納
									retByteData.append((extractStringData(printData, intStart, i)));
									// 配置データ構築
									intStart = -1;
								}
								// 2バイト文字処理中の設定
								isKanji2nd = true;
							}
						}
						// 可視文字のカウント
						m_objPrintStruct.setCharPrintedCount(1);

					} else { // 1バイト文字の場合
						// 1文字目、または直前が2バイト文字の場合
						if ((isKanji2nd == true) || (isKanji1st == true)) {
							if (m_abKanji[station]) {
								// 配置データが格納されている場合
								if (intStart != -1) {
									// 配置データ格納
									retByteData.append((extractStringData(printData, intStart, i)));
									// 配置データ構築
									intStart = -1;
								}
								// 2バイト文字処理中でない設定
								isKanji2nd = false;
							}
						}
					}
					// 1文字目フラグを未設定に
					isKanji1st = false;
					// 配置データが格納されていない場合
					if (intStart == -1) {
						// intStart marks where the current text run began; the run is copied in
						// one substring when something else must be emitted, not character by
						// character.
						intStart = i;
					}
				} else {
					// 配置データが格納されている場合
					if (intStart != -1) {
						// 配置データ格納
						retByteData.append((extractStringData(printData, intStart, i)));
						// 配置データ構築
						intStart = -1;
					}
					// Control characters other than LF and CR, including an ESC not followed by
					// '|', end the pending run and are appended as they are, without moving the
					// cursor.
					retByteData.append(cc);
				}
			}
		}
		// 配置データが格納されている場合
		if (intStart != -1) {
			// printData may be longer than strData here because of inserted logos, so its own
			// length is the end of the final run.
			retByteData.append(extractStringData(printData, intStart, printData.length()));
			// 配置データ構築
			intStart = -1;
		}

		// 文字属性初期化コマンド
		retByteData.append(createNormalCommand());


		// 前回出力状態の初期化
		resetCharacterAttribute();

		// 用紙カーソル位置
		if(m_iCursorPosition != 0) {
			// A nonzero cursor means the data ended mid-line, and the setting records that printed
			// data is still held in the line buffer.
			objPrinterSetting.setBuffer(true);	// 印刷データバッファ設定
		} else {
			objPrinterSetting.setBuffer(false);	// 印刷データバッファ設定
		}

		return retByteData.getBytes();
	}

	/* (非 Javadoc)
	 * @see com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence#setImageInstance(com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap)
	 */
	@Override
	public void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {
		// All five setters are independent, but each must run before the parsing paths that use
		// its object.
		if(objSetBitmap == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objSetBitmapImage");
		}
		m_objSetBitmap = objSetBitmap;
	}

	@Override
	public void setPrinterService(CommonPrinterService commonPrinterService)
			throws IllegalParameterException {
		if(commonPrinterService == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCommonPrinterService");
		}
		m_objCommonPrinterService = commonPrinterService;
	}

	/**
	 * No null check: a null here makes createStampCommand fall back to station 0.
	 */
	public void setDevicePrintersetting(BasePrinterSetting objPrinterSettingTemp)
	{
		this.objPrinterSettingTemp = objPrinterSettingTemp;
	}

	@Override
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException
	{
		if(objDeviceCapability == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objDeviceCapability");
		}
		// For each station 0..2, kanji handling is enabled when the capability reports at least
		// one kanji font, and a bare CR is allowed when the minimum line spacing is 0, for example
		// a station with line spacing minimum 0 gets m_abCanCR true.
		m_objDeviceCapabilityStruct = objDeviceCapability;
		// ステーション毎の漢字コマンドサポートフラグの設定
		for(int i=0; i<=2; i++) {
			// DeviceCapabilityStructから漢字コマンドサポートフラグを取得
			if(m_objDeviceCapabilityStruct.getKanjiFontNumber(i) > 0) {
				m_abKanji[i] = true;
			} else {
				m_abKanji[i] = false;
			}

			// DeviceCapabilityStructからCRコマンドサポートフラグを取得
			// (最小行間が0の場合はCRコマンドをサポート)
			if(m_objDeviceCapabilityStruct.getLineSpacingMin(i) == 0) {
				m_abCanCR[i] = true;
			} else {
				m_abCanCR[i] = false;
			}
		}
	}

	/* (非 Javadoc)
	 * @see com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence#validateData(java.lang.String,
	 * 		com.valvanix.upos.pntr.prop.PrinterCommonProperties, com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting)
	 */
	@Override
	public void validateData(String strData,
			PrinterCommonProperties objPrinterProperties,
			BasePrinterSetting objPrinterSetting)
	throws IllegalParameterException, PrinterCommandException
	{
		// Runs the same scan as createPrintCommand without building output, and throws on the
		// first character or sequence the station cannot handle. Text does not move the cursor
		// here, so CR handling in the create methods sees whatever cursor value the last print
		// left.
		byte[] retData = new byte[0];					// 作成ESCシーケンス

		// プリンタ共通プロパティクラスnull検査
		if (objPrinterProperties == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterProperties");
		}
		// プリント設定クラスnull検査
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
		}

		// 引数のプリント設定クラスをクローンし、ローカルに保持
		m_objPrinterSetting = (BasePrinterSetting)objPrinterSetting.clone();
		m_objPrinterCommonProperties = objPrinterProperties;
		String printData = strData;

		boolean isLineFeed = false;
		int station = objPrinterSetting.getStation();
		m_objPrintStruct = new StatisticsPrintStruct(station);
		m_objPrintStruct.resetCountData();
		for (int i=0; i<printData.length(); i++){
			char cc = printData.charAt(i);
			// A CR is accepted if the station supports CR or it comes right after an LF; any other
			// character clears that allowance. For example "A\n\r" passes on a station without CR,
			// but "A\r" and "\n\r\r" throw.
			if (cc == '\n'){
				isLineFeed = true;
			} else if(cc == '\r'){
				// CRコマンドサポート判定 (LF直後のCRは許可)
				if (m_abCanCR[station] || isLineFeed) {
					isLineFeed = false;
				} else { 
					// 例外を投げる
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "CR is not supported.");
				}
			} else {
				isLineFeed = false;
				// ESCシーケンスの開始文字の場合
				if (printData.startsWith("\33|",i)) {
					// ESCシーケンス解析
					int[] intLen = new int[1];//参照渡し用
					intLen[0] = 0;
					try {
						// With isValidate true, checkESC throws for unknown sequences and for
						// unsupported or out-of-range values; the exception goes to the caller
						// unchanged.
						retData = checkESC(printData, i + 2, intLen, true);
					} catch (PrinterCommandException eCOE) {
						throw eCOE;
					}
					// ESCシーケンス分カウントを進める
					i += intLen[0];
					// Logo text is spliced in here as well, so its contents are validated too; the
					// loop bound reads printData.length() on every pass, so no length variable
					// needs updating.
					if (m_iLogoType != 0) {
						printData = insertLogo(printData, i + 1, m_iLogoType);
					}
				}
			}
		}
	}

	@Override
	public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException {
		if (objCommandCreator == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objCommandCreator");
		}
		m_objCommandCreator = objCommandCreator;
	}
	/* (非 Javadoc)
	 * @see com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence#getPrintSetting()
	 */
	@Override
	public BasePrinterSetting getPrintSetting() {
		// Returns the caller's object after createPrintCommand, or the clone after validateData,
		// whichever ran last.
		return m_objPrinterSetting;
	}
	@Override
	public boolean getNeedFeed() {
		// Both 0 and the undecided value -1 report false.
		if (m_iNeedFeed == 1) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public StatisticsPrintStruct getStatisticsPrintStruct() {
		// Hands back a copy and then zeroes the live counts, so a second call with no parsing in
		// between returns zero counts; the struct exists only after createPrintCommand or
		// validateData has run.
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		m_objPrintStruct.resetCountData();
		return objPrintStruct;
	}
	@Override
	public boolean getESCCommandIncluded() {
		// Set true only by an embedded-data sequence that carries data, and nothing in this class
		// sets it back to false.
		return m_bESCCommandIncluded;
	}
	// 前回出力状態の初期化
	protected void resetCharacterAttribute() {
		// Resets only the tracked state and sends no bytes; createNormalCommand must run first
		// whenever the printer itself must also be reset. The alignment mark m_balignmentcheck is
		// not part of this reset.
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1; // BLACK
		m_bReverseVideo = false;
		m_aiFontSize[0] = 1;
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;
		return;
	}
	
	// ロゴの置換
	protected String checkLogo(String strTemp) {
		// Replaces every "\33|tL" and then every "\33|bL" with logo texts 1 and 2 from the command
		// creator, searching again from the start after each replacement.
		String strStart = "\33|tL";
		String strEnd = "\33|bL";
		int nstart = 0;
		StringBuffer sbtemp = new StringBuffer(strTemp);
		while((nstart = sbtemp.indexOf(strStart)) != -1) {
			sbtemp.replace(nstart, nstart+strStart.length(), this.m_objCommandCreator.getLogo(1));
		} // while
		nstart = 0;
		while((nstart = sbtemp.indexOf(strEnd)) != -1) {
			sbtemp.replace(nstart, nstart+strEnd.length(), this.m_objCommandCreator.getLogo(2));
		}
		return sbtemp.toString();
	}

	// ロゴの挿入
	protected String insertLogo(String printData, int Position, int iLogotype) {
		String cTmp = "";
		// Only types 1 and 2 insert anything; any other value returns the string unchanged.
		switch(iLogotype) {
		case 1:
			cTmp = this.insertString(printData, Position, m_objCommandCreator.getLogo(1));
			break;
		case 2:
			cTmp = this.insertString(printData, Position, m_objCommandCreator.getLogo(2));
			break;
		default:
			cTmp = printData;
			break;
		}
		return cTmp;
	}

	// 文字列挿入
	protected String insertString(String soruce, int pos, String inserttext) {
		// pos must lie between 0 and the source length, or System.arraycopy throws. For example,
		// inserting "xy" at 1 into "AB" gives "AxyB".
		char[] sori = soruce.toCharArray();
		char[] insi = inserttext.toCharArray();
		char[] dest = new char[sori.length + insi.length];
		System.arraycopy(sori, 0, dest, 0, pos);
		System.arraycopy(insi, 0, dest, pos, insi.length);
		System.arraycopy(sori, pos, dest, pos+insi.length, sori.length-pos);
		return new String(dest);
	}

	/**
	 * Any exception from substring, such as bad indices, gives an empty string instead. For
	 * example, 1 to 3 of "HELLO" gives "EL".
	 */
	protected String extractStringData(String aStringData, int aIntStartPosition, int aIntEndPosition) {
		String tResult = "";
		try {
			tResult = aStringData.substring(aIntStartPosition, aIntEndPosition);
		} catch (Exception e) {
		}
		return tResult;
	}

	/**
	 * Classifies a character by encoding it in the setting's code page; only code page indices 6,
	 * 7, 8 and 14 are examined, every other index returns false, and an encoding failure also
	 * returns false.
	 */
	protected boolean check2ByteChar(char aChar) {
		// キャラクターセット番号
		int charSetNo = -1;
		// 文字セットから文字コードを取得
		charSetNo = ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet());

		boolean tResult;
		tResult = false;
		switch(charSetNo) {
		case 6:
		case 7:
		case 8:
			try {
				char[] chars=new char[1];
				chars[0]=aChar;
				byte[] data=new String(chars).getBytes(ByteArray.getCodePageString(charSetNo));
				// Indices 6 to 8 need exactly two encoded bytes, while index 14 below accepts two
				// or more.
				if (data.length == 2){
					tResult = true;
				}
			} catch (Exception tException) {
			}
			break;
		case 14:
			try {
				char[] chars=new char[1];
				chars[0]=aChar;
				byte[] data=new String(chars).getBytes(ByteArray.getCodePageString(charSetNo));
				if (data.length >= 2){
					tResult = true;
				}
			} catch (Exception tException) {
			}
			break;
		default:
			break;
		}

		return(tResult);
	}

	// ＥＳＣシーケンスの解析
	protected byte[] checkESC(String printstring, int startIndex, int[] lengthOfESC, boolean isValidate)
			throws PrinterCommandException {
		// Parses one sequence whose text starts at startIndex, just after "\33|": an optional
		// decimal number, then a command code. The result holds the bytes for that command, and
		// lengthOfESC[0] receives the characters consumed, counted from the '|' (escLength starts
		// at 1 for it). When isValidate is false, unsupported commands yield empty bytes; when it
		// is true they throw.
		int digitCount = 0;							// 数値の桁数
		ByteArray returnArray = new ByteArray();	// 戻り値配列

		// ロゴ種別の初期化
		m_iLogoType = 0;

		if (printstring == null) {
			return returnArray.getBytes();
		}
		// 開始位置が文字列の範囲外の場合
		if (startIndex > printstring.length() - 1) {
			// A "\33|" at the very end, or a null string or out-array, returns no bytes and leaves
			// lengthOfESC untouched, so the caller's initial 0 stands and no exception is raised
			// even in validation.
			return returnArray.getBytes();
		}
		if(lengthOfESC == null) {
			return returnArray.getBytes();
		}
		boolean rVal = false;			// ESCコマンド実行可否フラグ
		int tValue = 0;					// 指定された数値
		boolean isValue = false;		// 数値指定の有無
		int escLength = 1;				// ESCコマンド文字数
		boolean checkCommand = true;	// 数値に続くコマンドの判定を行うか

		// 数値(現在文字が数値)の場合
		if (Character.isDigit(printstring.charAt(startIndex))) {
			// Digits up to the first non-digit become tValue. If the digits run to the end of the
			// string, charAt throws, the Throwable is caught and a length of 1 is returned, so
			// "\33|123" at the end prints "123" as text.
			int index = startIndex;
			long longValue = 0;
			try {
				// 数値以外の文字が来るまで繰り返し
				for (; Character.isDigit(printstring.charAt(index)); index++) {
					// 桁数の加算
					digitCount++;

					// tValue keeps the last value that fitted in an int; once the long exceeds
					// Integer.MAX_VALUE, checkCommand is cleared so no numeric command runs.
					longValue = longValue * 10 + Character.digit(printstring.charAt(index),10);
					// 最大値を超えた場合
					if (longValue > Integer.MAX_VALUE) {
						checkCommand = false;
						// A value above Integer.MAX_VALUE always passes this test, so the loop
						// stops right after the first overflowing digit. For "\33|2147483648P",
						// ten digits give escLength 11 and the 'P' is printed as text.
						if(longValue >= Integer.MAX_VALUE/10) {
							index++;
							break;
						}
					} else {
						tValue = (int) longValue;
					}
				}
			} catch (Throwable thro) {
				// 文字列の終わりまで数値の場合
				lengthOfESC[0] = 1;
				return returnArray.getBytes();
			}
			// ESCコマンド文字数の更新
			escLength += index - startIndex;
			// 現在文字を数値の次の位置で更新
			startIndex = index;
			// 数値の取得を行った為、フラグを設定
			isValue = true;
			// = 数値の場合の処理ここまで =
		} else {
			// *** 数値以外の場合の命令実行 ***

			//ロゴ　：　\33|tL
			if (printstring.startsWith("tL", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// Non-numeric commands clear checkCommand so the numeric command table below is
				// skipped.
				checkCommand = false;
				rVal = true;	// 命令設定フラグON
				// Logos produce no bytes here; m_iLogoType tells the caller which logo text to
				// splice in after the sequence.
				m_iLogoType = 1;
			}
			//ロゴ　：　\33|bL
			else if (printstring.startsWith("bL", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				checkCommand = false;
				rVal = true;	// 命令設定フラグON
				m_iLogoType = 2;
			}
			// スタンプ設定 : \33|sL 命令の実行
			else if (printstring.startsWith("sL", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// The stamp builder also counts the stamp and may return no bytes when the station
				// cannot stamp.
				byte[] tarray = createStampCommand(isValidate);
				returnArray.append(tarray);
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// 太字ON : \33|bC 命令の実行
			else if (printstring.startsWith("bC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// コマンドセット
				returnArray.append(createBoldCommand(true,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// イタリックON : \33|iC 命令の実行
			else if (printstring.startsWith("iC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// コマンドセット
				returnArray.append(createItalicCommand(true,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// 反転ON : \33|rvC 命令の実行
			else if (printstring.startsWith("rvC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 3;
				// コマンドセット
				returnArray.append(createReverseVideoCommand(true,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// サブスクリプト(下付き文字)の設定 : \33|tbC　命令の実行
			else if (printstring.startsWith("tbC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 3;
				// コマンドセット
				returnArray.append(createSubScriptCommand(true,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			//スーパースクリプト(上付き文字)の設定 : \33|tpC　命令の実行
			else if (printstring.startsWith("tpC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 3;
				// コマンドセット
				returnArray.append(createSuperScriptCommand(true,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			//中央寄せ : \33|cA　命令の実行
			else if (printstring.startsWith("cA", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// コマンドセット
				returnArray.append(createAlignmentCommand(-2,isValidate));
				// Only centre and right alignment set the mark; left alignment below does not, so
				// text after "\33|lA" still gets the left-alignment command on its LF.
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
				// 配置コマンドを記録した印
				m_balignmentcheck = true;
			}
			//右寄せ : \33|rA　命令の実行
			else if (printstring.startsWith("rA", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// コマンドセット
				returnArray.append(createAlignmentCommand(-3,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
				// 配置コマンドを記録した印
				m_balignmentcheck = true;
			}
			//左寄せ : \33|lA　命令の実行
			else if (printstring.startsWith("lA", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// コマンドセット
				returnArray.append(createAlignmentCommand(-1,isValidate));
				// Left alignment goes through createAlignmentCommand like the others, which may
				// send a CR first if a non-left alignment was active.
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}	
			//通常状態に戻す : \33|N
			else if (printstring.startsWith("N",startIndex)) {
				// ESCコマンド文字数の更新
				escLength++;
				// The reset bytes are built from the current tracked attributes first, and only
				// then is the tracked state cleared; in the reverse order createNormalCommand
				// would see nothing to undo.
				returnArray.append(createNormalCommand());
				// 前回出力状態の初期化
				resetCharacterAttribute();
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// 太字OFF : \33|!bC 命令の実行
			else if (printstring.substring(startIndex).startsWith(ESC_BOLD_CANCEL)) {
				// ESCコマンド文字数の更新
				escLength += ESC_BOLD_CANCEL.length();
				 // コマンドセット
				returnArray.append(createBoldCommand(false,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// イタリックOFF : \33|!iC 命令の実行
			else if (printstring.substring(startIndex).startsWith(ESC_ITALIC_CANCEL)) {
				// ESCコマンド文字数の更新
				escLength += ESC_ITALIC_CANCEL.length();
				// コマンドセット
				returnArray.append(createItalicCommand(false,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			//反転OFF : \33|!rvC 命令の実行
			else if (printstring.substring(startIndex).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
				// ESCコマンド文字数の更新
				escLength += ESC_REVERSE_VIDEO_CANCEL.length();
				// コマンドセット
				returnArray.append(createReverseVideoCommand(false,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// サブスクリプト(下付き文字)の解除 : \33|!tbC　命令の実行
			else if (printstring.substring(startIndex).startsWith(ESC_SUBSCRIPT_CANCEL)) {
				// ESCコマンド文字数の更新
				escLength += ESC_SUBSCRIPT_CANCEL.length();
				// コマンドセット
				returnArray.append(createSubScriptCommand(false,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			//スーパースクリプト(上付き文字)の解除 : \33|!tpC　命令の実行
			else if (printstring.substring(startIndex).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
				// ESCコマンド文字数の更新
				escLength += ESC_SUPERSCRIPT_CANCEL.length();
				// コマンドセット
				returnArray.append(createSuperScriptCommand(false,isValidate));
				checkCommand = false;
				// 命令設定フラグON
				rVal = true;
			}
			// 検査時、数値の無いバーコード指定の場合
			else if (isValidate) {
				// In validation only, a barcode sequence without a length is accepted when 'R'
				// appears after startIndex and less than ten characters away, followed in order by
				// 's', 'h', 'w', 'a' and 't'.
				int rind = -1;
				int sind = -1;
				int hind = -1;
				int wind = -1;
				int aind = -1;
				int tind = -1;
				int dind = -1;
				int eind = -1;
				try {
					rind = printstring.indexOf('R', startIndex+1);
					sind = printstring.indexOf('s', rind);
					hind = printstring.indexOf('h', sind);
					wind = printstring.indexOf('w', hind);
					aind = printstring.indexOf('a', wind);
					tind = printstring.indexOf('t', aind);
					dind = printstring.indexOf('d', tind);
					eind = printstring.indexOf('e', dind);
				} catch (Exception e) {
				}
				// The search indexes start at -1, so any tag that is missing makes the order test
				// fail and the sequence falls through as unrecognised.
				if (((rind-startIndex) < 10) && (0 <= rind) && (rind < sind) && (sind < hind) && (hind < wind)
						&& (wind < aind) && (aind < tind)) {
					// BARコード文字列長自動設定
					String preString = printstring.substring(0, startIndex);
					String paString = printstring.substring(rind, printstring.length());
					tValue = paString.length() - 1;
					// Only the local copy is rebuilt: the characters between startIndex and 'R'
					// are dropped and the count of characters after 'R' is inserted. For
					// "\33|?Rs1h2w3a0t0d5e" the count is 13, escLength becomes 3, and startIndex
					// moves to the 'R' at 4.
					printstring = preString + tValue + paString;
					// ESCコマンド文字数の更新
					escLength += new Integer(tValue).toString().length();
					// 現在文字を"R"の位置で更新
					startIndex = preString.length() + escLength - 1;
					checkCommand = true;
				} 
			}
		} // **** 数値以外の場合の命令実行(else) ここまで ****


		// 数値に続くコマンドの判定
		if (checkCommand) {
			// 用紙カット : \33|＋数値＋P
			if (printstring.startsWith("P", startIndex)) {
				// ESCコマンド文字数の更新
				escLength++;
				// The cut builder may already have set the flag to 0 when it prepended CR or LF
				// for a mid-line cut, so a cut at line start marks a feed as needed and a mid-line
				// cut does not.
				byte[] tarray = createPaperCutCommand(isValue, tValue, isValidate);
				if(m_iNeedFeed == -1){
					if(tarray.length != 0)
					{
						// フィード必要
						m_iNeedFeed = 1;
					}
				}
				returnArray.append(tarray);
				// A cut is counted even when the station has no cutter and no bytes were produced.
				m_objPrintStruct.setRecPaperCutCount( 1 );	// カット回数をカウント
				// 命令設定フラグON
				rVal = true;
			}
			// フィードしてカット : \33|＋数値＋fP
			else if (printstring.startsWith("fP", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// The feed-then-cut builder sets the feed flag itself, so no feed decision is made
				// here.
				returnArray.append(createFeedCutCommand(isValue, tValue, isValidate));
				m_objPrintStruct.setRecPaperCutCount( 1 );	// カット回数をカウント
				// 命令設定フラグON
				rVal = true;
			}
			// スタンプを押してカット : \33|＋数値＋sP
			else if (printstring.startsWith("sP", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// The stamp-and-cut builder returns no bytes when either stamp or cut is missing,
				// but the cut is still counted.
				returnArray.append(createStampCutCommand(isValue, tValue, isValidate));
				m_objPrintStruct.setRecPaperCutCount( 1 );	// カット回数をカウント
				// 命令設定フラグON
				rVal = true;
			}
			//BMPプリント : \33|＋数値＋B
			else if (printstring.startsWith("B", startIndex)) {
				// ESCコマンド文字数の更新
				escLength++;
				// With no digits tValue is 0, which the bitmap builder rejects as outside 1 to 20.
				// Only non-empty output marks a feed as needed.
				byte[] tarray = createBitmapCommand(tValue, isValidate);
				if(m_iNeedFeed == -1){
					if(tarray.length != 0)
					{
						// フィード必要
						m_iNeedFeed = 1;
					}
				}
				returnArray.append(tarray);
				// The size of the image bytes, including any LF or alignment bytes around them, is
				// added to the setting's transmitted image size.
				m_objPrinterSetting.incrementTransmitImageSize(tarray.length);
				// 命令設定フラグON
				rVal = true;
			}
			// 行単位の紙送り : \33|＋数値＋lF
			else if (printstring.startsWith("lF", startIndex)) {
				// Leaves the cursor at line start; with no digits one line is fed.
				escLength += 2;
				returnArray.append(createFeedLinesCommand(isValue, tValue, isValidate));
				rVal = true;
				// Counts the lines the command actually feeds: 1 when omitted, at most 9999.
				m_objPrintStruct.setLineFeedCount(isValue ? Math.min(tValue, 9999) : 1);
			}
			// 単位指定の紙送り : \33|＋数値＋uF
			else if (printstring.startsWith("uF", startIndex)) {
				// The value is in the map mode's units and is converted to dots inside the
				// builder.
				escLength += 2;
				returnArray.append(createFeedUnitsCommand(isValue, tValue, isValidate));
				rVal = true;
			}
			// 逆方向の紙送り : \33|＋数値＋rF
			else if (printstring.startsWith("rF", startIndex)) {
				escLength += 2;
				returnArray.append(createFeedReverseCommand(isValue, tValue, isValidate));
				rVal = true;
			}
			//埋め込みデータ : \33|＋数値＋E＋ﾃﾞｰﾀ
			else if (printstring.startsWith("E", startIndex)) {
				// The data length defaults to 1 and is capped at 999; the data begins right after
				// 'E' and is copied without interpreting any sequences inside it.
				if (isValue == false) {
					// 数値省略時は1
					tValue = 1;
				} else if (tValue > 999) {
					tValue = 999;
				}
				// Too little data left fails validation; in print mode the length shrinks to what
				// remains. For "\33|3Eab", startIndex is 3 and the string length is 6, so only
				// "ab" is taken and escLength becomes 5.
				if (printstring.length() <= (startIndex + tValue)) { // データが指定長に満たない場合
					if (isValidate) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
					}
					tValue = printstring.length()-1 - startIndex;
				}
				// ESCコマンド文字数の更新
				escLength += (tValue + 1);
				// 付随データが存在する場合
				if (tValue > 0) {
					int startIndex2 = startIndex+1; // "E"の次からデータの開始
					int endIndex = startIndex2 + tValue;
					// The data is encoded with the common properties' character set, not the
					// setting's; if that fails, the platform default charset is used instead.
					int characterSet = m_objPrinterCommonProperties.getCharacterSet();
					byte[] data;
					try {
						data = printstring.substring(startIndex2, endIndex)
								.getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(characterSet)));
					}catch(Exception e) {
						data = printstring.substring(startIndex2, endIndex).getBytes();
					}
					returnArray.append(data);
					m_bESCCommandIncluded = true;
				}
				// 命令設定フラグON
				rVal = true;
			}
			// フォント設定 : \33|＋数値＋fT
			else if (printstring.startsWith("fT", startIndex)) {
				// 数値が含まれていない場合
				if (!isValue) {
					// エラーチェックの場合
					if (isValidate) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
					}
					// デフォルトのフォントに戻す
					tValue = 0;
				}
				// ESCコマンド文字数の更新
				escLength += 2;
				// 前回設定したフォント番号と、今回設定しようとしているフォント番号が異なるか確認
				boolean fontChangeFlag = false;
				// The comparison must happen before createFontTypefaceCommand, which updates the
				// setting's typeface, or a change could never be detected.
				if(tValue != m_objPrinterSetting.getFontTypeface()) {
					fontChangeFlag = true;
				}

				// Without digits, validation has already thrown above and print mode asks for font
				// 0.
				byte[] tarray = createFontTypefaceCommand(tValue, isValidate);

				// フォントが切り替わる場合のみフィード要求を設定
				if(fontChangeFlag == true) {
					if(m_iNeedFeed == -1){
						if(tarray.length != 0){
							// フィード必要
							m_iNeedFeed = 1;
						}
					}
				}

				returnArray.append(tarray);
				// 命令設定フラグON
				rVal = true;
			}
			//下線設定 : \33|＋数値＋uC
			else if (printstring.startsWith("uC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// The underline builder clamps or rejects the thickness, and defaults it to 1 when
				// no digits were given.
				returnArray.append(createUnderlineCommand(isValue, tValue, isValidate));
				// 命令設定フラグON
				rVal = true;
			} 
			//色設定 : \33|＋数値＋rC
			else if (printstring.startsWith("rC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				returnArray.append(createColorCommand(isValue, tValue, isValidate));
				// 命令設定フラグON
				rVal = true;
			}
			//網掛け設定 : \33|＋数値＋sC
			else if (printstring.startsWith("sC", startIndex)) {
				// ESCコマンド文字数の更新
				escLength += 2;
				// Shading never yields bytes; only validation checks that the station supports it.
				returnArray.append(createShadingCommand(isValue, tValue, isValidate));
				// 命令設定フラグON
				rVal = true;
			}
			//文字拡大縮小の設定 : \33|＋数値＋C
			else if (printstring.startsWith("C", startIndex)) {
				// ESCコマンド文字数の更新
				escLength++;
				// Values 1 to 4 select width and height factors: 2 doubles the width, 3 the
				// height, 4 both.
				int iHeightNum = 1;
				int iWidthNum = 1;
				switch (tValue) {
				case 1:
					break;
				case 2:
					iWidthNum = 2;
					break;
				case 3:
					iHeightNum = 2;
					break;
				case 4:
					iWidthNum = 2;
					iHeightNum = 2;
					break;
				default:
					// Any other value, including 0 when no digits were given, consumes only the
					// '|' in print mode, so "\33|5C" prints "5C" as text.
					lengthOfESC[0] = 1;
					if (isValidate) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"It is not escape sequence.");
					} else {
						return returnArray.getBytes();
					}
				}
				byte[] tarray;
				try {
					// A size outside the device limits is reported as JPOS_E_FAILURE here instead
					// of JPOS_E_ILLEGAL; other error codes pass through unchanged.
					tarray = createFontSizeCommand(iHeightNum, iWidthNum, isValidate);
				} catch (PrinterCommandException eCOE) {
					if (eCOE.getErrorCode() == JposConst.JPOS_E_ILLEGAL)
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,eCOE.getMessage());
					else
						throw eCOE;
				}
				returnArray.append(tarray);
				// 命令設定フラグON
				rVal = true;
			}
			//横幅拡大縮小の設定 : \33|＋数値＋hC
			else if (printstring.startsWith("hC", startIndex)) {
				// Changes only the width and keeps the current height from m_aiFontSize[1]; no
				// digits means width 1.
				escLength += 2;
				if( isValue == false ) {
					tValue = 1;
				}
				byte[] tarray = createFontSizeCommand(m_aiFontSize[1], tValue, isValidate);
				returnArray.append(tarray);
				rVal = true;
			}
			//文字高拡大縮小の設定 : \33|＋数値＋vC
			else if (printstring.startsWith("vC", startIndex)) {
				// Changes only the height and keeps the current width from m_aiFontSize[0]; no
				// digits means height 1.
				escLength += 2;
				if( isValue == false ) {
					tValue = 1;
				}
				byte[] tarray = createFontSizeCommand(tValue, m_aiFontSize[0], isValidate);
				returnArray.append(tarray);
				rVal = true;
			}
			// RGB色設定 : \33|＋数値＋fC
			else if (printstring.startsWith("fC", startIndex)) {
				escLength += 2;
				// Only validation can fail here, and it fails when the station lacks full colour;
				// no bytes are produced either way.
				returnArray.append(createRGBColorCommand(isValue, tValue, isValidate));
				rVal = true;
			}
			// バーコード : \33|＋数値＋R＋ﾃﾞｰﾀ
			else if (printstring.substring(startIndex).startsWith("R")) {
				// ESCコマンド文字数の更新
				escLength++;
				// The digit count includes leading zeros, so ten digits fail even for a small
				// value; a failed check consumes only the '|'.
				int limit = 999999999;
				if ((tValue <= limit) && (digitCount <= 9)) {
					String dData = printstring.substring(startIndex+1);
					// 付随データが無いか、指定長に満たない場合
					if (dData.equals("") || tValue == 0 || dData.length() < tValue) {
						if (isValidate) {
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
						}
						// In print mode a zero length consumes the sequence and returns nothing,
						// while a length longer than the remaining data is cut to what remains,
						// for example 20 with 15 characters left becomes 15.
						if (tValue == 0) {
							lengthOfESC[0] = escLength;
							return new byte[0];
						}
						tValue = dData.length();
					}
					if (dData.length() > tValue) {
						dData = dData.substring(0, tValue);
					}
					byte[] tarray = createBarCodeCommand(tValue, dData, isValidate);
					// フィード要求フラグを設定
					if (m_iNeedFeed == -1) {
						// The test is for null, not for length, so an empty barcode result still
						// marks a feed as needed while the flag is undecided.
						if ((tarray != null)) {
							// フィード必要
							m_iNeedFeed = 1;
						}
					}
					returnArray.append(tarray);
					rVal = true;
					escLength += tValue;
				} else {
					escLength = 1;
				}
			}
		} else if (printstring.substring(startIndex).startsWith("R")) {
			// A number that overflowed before 'R' consumes only the '|', so the digits and the
			// barcode text are printed as ordinary text.
			escLength = 1;
		}

		lengthOfESC[0] = escLength;
		// In validation any sequence that matched no command throws, including one whose number
		// was read but whose code was unknown.
		if (rVal == false && isValidate) {
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
		}
		return returnArray.getBytes();
	}

	// スタンプ設定
	protected byte[] createStampCommand(boolean isValidate) throws PrinterCommandException {
		// 戻り値
		byte[] tarray = new byte[0];	// スタンプ設定

		// The station comes from the setting passed to setDevicePrintersetting, not from the
		// current print setting; stations 1 and 2 never stamp, and the stamp is counted only when
		// its bytes are requested.
		int station = 0;
		// ステーションの設定
		if ( this.objPrinterSettingTemp != null ) {
			station = this.objPrinterSettingTemp.getStation();
		}
		// プリンタプロパティのスタンプサポート情報とステーションの判定
		if ( m_objPrinterCommonProperties.getCapRecStamp() != true ||
				station == 1 || station == 2) {
			// スタンプをサポートしていない
			if(isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			} else {
				return tarray;
			}
		}
		// スタンプコマンドの生成
		m_objPrintStruct.setStampFireCount(1);	// スタンプカウント+1
		tarray = m_objCommandCreator.getCommandStamp();

		return tarray;
	}

	// 太字設定
	protected byte[] createBoldCommand(boolean bBold, boolean isValidate) throws PrinterCommandException {
		// Like the other attribute builders, station 1 is replaced by the current slip selection
		// before capabilities are read.
		byte[] returnArray = new byte[0];	// 戻り値配列
		int station = m_objPrinterSetting.getStation();

		// スリップステーションの検査
		if ( station == 1 ) {
			// 現在選択中のステーションの取得
			station = m_objPrinterSetting.getSlipSelection();
		}

		// 太字サポート判定
		if (m_objPrinterCommonProperties.getCapStnBold(station) == false) {	// 太字非サポートの場合
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bold is not supported.");
			} else {
				return returnArray;
			}
		}

		int iFontIndex = m_objPrinterSetting.getFontIndex();		// フォントインデックスの取得
		// Bold on is silently ignored under an OCR-B typeface, and the tracked state is left
		// unchanged; bold off still passes.
		if ((m_objPrinterSetting.getFontTypeface() != 0) && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")
				&& (bBold == true)) {
			return returnArray;
		}

		m_bBold = bBold;

		// The current underline and size are passed along so the bold command does not cancel
		// them.
		returnArray = m_objCommandCreator.getCommandBold(iFontIndex, m_bBold,
				m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], station);

		return returnArray;
	}

	// イタリック設定
	protected byte[] createItalicCommand(boolean bItalic, boolean isValidate) throws PrinterCommandException {
		// 戻り値
		byte[] tarray = new byte[0];	// イタリック設定
		// Italic is tracked only so createNormalCommand knows to clear it; no bytes are ever
		// produced.
		int station = m_objPrinterSetting.getStation();

		// スリップステーションの検査
		if ( station == 1 ) {
			// 現在選択中のステーションの取得
			station = m_objPrinterSetting.getSlipSelection();
		}

		// イタリックのサポート判定
		if (m_objPrinterCommonProperties.getCapStnItalic(station) != true) {
			// イタリック非サポート
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Italic is not supported.");
			} else {
				return tarray;
			}
		}

		// The state changes only after the support check succeeds, so an unsupported italic never
		// appears as on.
		m_bItalic = bItalic;

		// イタリックのコマンドは出力しない
		return tarray;
	}

	// 反転設定
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean isValidate) throws PrinterCommandException {
		// Support comes from the device capability struct, unlike bold and italic, which use the
		// common properties.
		byte[] tarray = new byte[0];	// 反転設定
		int station = m_objPrinterSetting.getStation();

		// スリップステーションの検査
		if ( station == 1 ) {
			// 現在選択中のステーションの取得
			station = m_objPrinterSetting.getSlipSelection();
		}

		// 反転サポート判定
		if (m_objDeviceCapabilityStruct.getCapReverseVideo(station) != true) {	// 反転非サポートの場合
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Reverse video is not supported.");
			} else {
				return tarray;
			}
		}

		if ((m_objPrinterSetting.getFontTypeface() != 0) && (m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")) && (bReverseVideo == true)) {
			return tarray;
		}

		m_bReverseVideo = bReverseVideo;

		// As with bold, an OCR-B typeface blocks only switching reverse video on.
		tarray = m_objCommandCreator.getCommandReverseVideo(m_bReverseVideo, station);
		return tarray;
	}

	// サブスクリプト設定処理
	protected byte[] createSubScriptCommand(boolean bBold, boolean isValidnumber) throws PrinterCommandException {
		// Subscript and superscript are accepted in print mode and rejected in validation, and no
		// bytes are ever produced for them.
		byte[] returnArray = new byte[0];	// 戻り値配列

		if(isValidnumber) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Subscript is not supported.");
		} else {
			return returnArray;
		}
	}

	// スーパスクリプト設定処理
	protected byte[] createSuperScriptCommand(boolean bBold, boolean isValidnumber) throws PrinterCommandException {
		byte[] returnArray = new byte[0];	// 戻り値配列

		if(isValidnumber) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Superscript is not supported.");
		} else {
			return returnArray;
		}
	}

	// 配置処理
	protected byte[] createAlignmentCommand(int iAlignment, boolean isValidate) throws PrinterCommandException {
		// In validation the message depends on the requested value; any value other than -1, -2 or
		// -3 throws with an empty message.
		int station = m_objPrinterSetting.getStation();
		// スリップステーションの検査
		if ( station == 1 ) {
			// 現在選択中のステーションの取得
			station = m_objPrinterSetting.getSlipSelection();
		}

		// 文字寄せ機能サポート判定
		if (m_objDeviceCapabilityStruct.getCapAlignment(station) != true) {	// 不可の場合
			if (isValidate) {
				String strError = "";
				switch (iAlignment) {
				case -3:
					// 右寄せ
					strError = "Right is not supported.";
					break;
				case -2:
					// 中央寄せ
					strError = "Center is not supported.";
					break;
				case -1:
					// 配置コマンド解除
					strError = "Alignment Command is not supported.";
					break;
				}
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, strError);
			} else {
				return new byte[0];
			}
		}

		// A CR precedes the alignment command when centre or right is set, or a non-left alignment
		// is being left, provided the cursor is mid-line or no text has been seen yet and the raw
		// station supports CR. For example, "AB\33|cA" gives AB, CR, then the centre command.
		ByteArray returnArray = new ByteArray();	// 戻り値配列

		// 配置の設定・解除時は行頭に戻す
		if ((iAlignment == -2 || iAlignment == -3 || m_iAlignment != -1)
				&& ((m_iCursorPosition != 0) || (m_bFirstData == false))
				&& m_abCanCR[m_objPrinterSetting.getStation()]) {
			returnArray.append("\r");
		}

		returnArray.append(m_objCommandCreator.getCommandAlignment(iAlignment, station));
		// m_iAlignment is updated only on this path, after the command bytes are fetched.
		m_iAlignment = iAlignment;

		return returnArray.getBytes();
	}

	// 文字属性初期化処理
	protected byte[] createNormalCommand() {
		// Builds the reset sequence from the tracked state: a CR if an alignment is active
		// mid-line, a plain font command for typeface 0, then commands that turn off only the
		// attributes still on. Full colour, left alignment and a zero left margin are always sent.
		ByteArray retArray = new ByteArray();	// 戻り値配列
		int station = m_objPrinterSetting.getStation();
		// スリップステーションの検査
		if (station == 1) {
			// 現在選択中のステーションの取得
			station = m_objPrinterSetting.getSlipSelection();
		}

		// 配置コマンド設定時は行頭に戻す
		if ((m_iAlignment != -1) && (m_iCursorPosition != 0)){
			// When the station cannot do a bare CR, no line break is sent and the cursor keeps its
			// value.
			if(m_abCanCR[m_objPrinterSetting.getStation()]) {
				retArray.append("\r");
				// 実カーソル位置の更新
				m_iCursorPosition = 0;
			} 
		}

		int iFontIndex = m_objPrinterSetting.getFontIndex();		// フォントインデックスの取得
		byte[] cArray;
		// フォントの初期化
		if (m_objPrinterSetting.getFontTypeface() == 0) {
			// This single font command resets bold, underline and size together; the separate
			// steps below still run for attributes recorded as on.
			cArray = m_objCommandCreator.getCommandFont(iFontIndex, false,0,1,1, station);
			retArray.append(cArray);
		}
		try {
			// 太字解除
			if (m_bBold) {
				cArray = createBoldCommand(false, false);
				retArray.append(cArray);
			}

			// 下線解除
			if (m_iUnderLineThickness != 0) {
				cArray = createUnderlineCommand(true, 0, false);
				retArray.append(cArray);
			}

			// 文字拡大縮小解除
			if ((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)) {
				cArray = createFontSizeCommand(1, 1, false);
				retArray.append(cArray);
			}

			// イタリック解除
			if (m_bItalic == true) {
				cArray = createItalicCommand(false, false);
				retArray.append(cArray);
			}

			// フルカラーの解除
			cArray = createRGBColorCommand(true, 0, false);
			retArray.append(cArray);

			// 文字色初期化
			if (m_iColor != 1) {
				cArray = createColorCommand(true, 1, false);
				retArray.append(cArray);
			}

			// 反転解除
			if (m_bReverseVideo == true) {
				cArray = createReverseVideoCommand(false, false);
				retArray.append(cArray);
			}

			// 文字寄せ無し：左寄せ
			cArray = createAlignmentCommand(-1, false);
			retArray.append(cArray);

			// 左マージンの初期化
			cArray = m_objCommandCreator.getCommandLeftMargin(0, station);
			// The left margin reset uses the resolved station, so a slip station uses its current
			// selection.
			retArray.append(cArray);
		} catch (PrinterCommandException e) {
		}

		return retArray.getBytes();
	}

	// 用紙カット設定処理
	protected byte[] createPaperCutCommand(boolean isNumber, int KarCutPer, boolean isValidate)
	throws PrinterCommandException {
		// 戻り値
		ByteArray returnArray = new ByteArray();	// 戻り値配列

		// ステーションの設定
		int station = m_objPrinterSetting.getStation();
		// A cutter type of 0 means no cutter, which is rejected in validation and yields no bytes
		// otherwise; the other bits of the type select which percentages validation accepts.
		if ( station == 1 ) {
			// 現状選択中のステーションを取得
			station =m_objPrinterSetting.getSlipSelection();
		}

		// プリンタケーパビリティ構造体のカッターサポートの検査
		int nCutterType = m_objDeviceCapabilityStruct.getCutterType(station);	// カッター種類コードのフィールド値

		if ( nCutterType == 0 ) {
			// カット非サポート
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			} else {
				return new byte[0];					// 何も返さず終了
			}
		}

		// With no digits the cut defaults to 100 percent, and isNumber is then treated as given.
		if (isNumber == false) {
			KarCutPer = 100; // 省略時のデフォルトは100%
			isNumber = true;
		}
		// Validation accepts 100, 90 and 70 only when bit 0x10, 0x20 or 0x40 is set, respectively,
		// and always accepts 0; any other value fails.
		if(isNumber == true && isValidate == true) {
			boolean bNonSupport = false;	// 切断種類対応状態(false:対応、true:非対応)

			switch ( KarCutPer ) {
			case 100:
				// 100%カット
				if ( (nCutterType & 0x10) == 0 ) {
					bNonSupport = true;
				}
				break;
			case 90:
				// 90%カット
				if ( (nCutterType & 0x20) == 0 ) {
					bNonSupport = true;
				}
				break;
			case 70:
				// 70%カット
				if ( (nCutterType & 0x40) == 0 ) {
					bNonSupport = true;
				}
				break;
			case 0:
				// 0%カットは何もしない
				break;
			default:
				// カットは指定した種類に対応していない
				bNonSupport = true;
			}
			if ( bNonSupport ) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}
		// 100%を超える場合は100%として制御する
		if ((isNumber == false) || (KarCutPer > 100)) {
			KarCutPer = 100;
		}

		// コマンドの生成
		returnArray = new ByteArray(m_objCommandCreator.getCommandCutter(KarCutPer));
		// 用紙カーソル位置が０以外かつコマンドが有効か
		if ( (m_iCursorPosition != 0) && (returnArray.length() != 0) ) {
			// 行頭に戻すコマンドを先頭に付加
			if(m_abCanCR[m_objPrinterSetting.getStation()]) {
				// A mid-line cut first returns the carriage, with CR where the raw station
				// supports it and LF otherwise, and that settles the feed flag as not needed.
				returnArray.insert(0, "\r");
				// 実カーソル位置の更新
				m_iCursorPosition = 0;
			} else {
				returnArray.insert(0, "\n");
				// 実カーソル位置の更新
				m_iCursorPosition = 0;
			}
			// フィード要求フラグを設定
			if (m_iNeedFeed == -1) {
				// フィード不要
				m_iNeedFeed = 0;
			}
		}

		return returnArray.getBytes();
	}

	// フィードしてカット（エスケープシーケンス\33|fP + 数字）
	protected byte[] createFeedCutCommand(boolean isNumber, int KarCutPer, boolean isValidate) throws PrinterCommandException {
		// The cut bytes are built first, because that may insert a line break and reset the
		// cursor, and then a feed by the head-to-cutter distance is placed in front of them.
		ByteArray _retAry = new ByteArray();	// カットコマンド

		// 用紙カット設定処理
		_retAry.append(createPaperCutCommand(isNumber, KarCutPer,isValidate));

		// ヘッドからカッターまでの距離の取得
		int station = m_objPrinterSetting.getStation();
		// The distance is looked up for the raw station, not the slip selection used inside the
		// cut builder.
		int iDavFp = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(station);

		// The resulting order is feed, then any CR or LF, then the cut command.
		ByteArray retArray = new ByteArray();
		// カッター位置までの紙送り
		retArray.append(m_objCommandCreator.getCommandUnitFeed(iDavFp));
		// カットコマンドの追加
		retArray.append(_retAry.getBytes());

		// 実カーソル位置の更新
		m_iCursorPosition = 0;

		// フィード要求フラグを設定
		if(retArray.length() != 0){
			if (m_iNeedFeed == -1) {
				// フィード不要
				m_iNeedFeed = 0;
			}
		}

		return retArray.getBytes();
	}

	// スタンプを押してカット（エスケープシーケンス\33|sP + 数字）
	protected byte[] createStampCutCommand(boolean isNumber, int KarCutPer, boolean isValidate) throws PrinterCommandException {

		// 戻り値
		ByteArray returnArray = new ByteArray();	// 戻り値配列
		// Checks cutter and stamp support up front, then builds the cut and stamp commands
		// separately and sends them in the order stamp, feed from stamp to cutter, cut.
		ByteArray m_abyteData = new ByteArray();	// 作業用配列

		// ステーションの設定
		int station = m_objPrinterSetting.getStation();
		if ( station == 1 ) {
			// 現在選択中のステーションの取得
			station = m_objPrinterSetting.getSlipSelection();
		}
		// プリンタケーパビリティ構造体のカッターサポートの検査
		int nCutterType = m_objDeviceCapabilityStruct.getCutterType(station);	// カッター種類コードのフィールド値
		boolean bCapRecStamp = m_objPrinterCommonProperties.getCapRecStamp();	// スタンプサポートの判定

		if ( nCutterType == 0 ) {
			// カット非サポート
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			} else {
				return returnArray.getBytes();					// 何も返さず終了
			}
		}
		if ( bCapRecStamp != true ) {
			// スタンプ非サポート
			if (isValidate) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			} else {
				return returnArray.getBytes();					// 何も返さず終了
			}
		}

		// スタンプからカッターまでの距離の取得
		int iDavFp = 0;
		// The stamp-to-cutter distance is read before the stamp and cut are built; either builder
		// may still return no bytes.
		iDavFp = m_objDeviceCapabilityStruct.getDistanceStampToCutter(station);

		// 用紙カットコマンドの生成
		byte[] m_abyteDataCutter = createPaperCutCommand(isNumber, KarCutPer, isValidate);

		// スタンプコマンドの生成
		byte[] m_abyteDataStamp = createStampCommand(isValidate);

		// A 0 percent cut may legitimately give no bytes, so an empty cut only counts as a failure
		// for a nonzero percentage, while an empty stamp always does.
		if (((KarCutPer != 0 && (isNumber == true)) && m_abyteDataCutter.length == 0) ||
				m_abyteDataStamp.length == 0)
		{
			// コマンド生成エラー
			if (isValidate) {
				throw new PrinterCommandException(-1, "createStampCutCommand");
			} else {
				return returnArray.getBytes();	// 何も返さず終了
			}
		}

		// スタンプコマンドの設定
		m_abyteData.append(m_abyteDataStamp);
		// カッター位置までの紙送り
		m_abyteData.append( m_objCommandCreator.getCommandUnitFeed(iDavFp));
		// 用紙カットコマンドの設定
		m_abyteData.append(m_abyteDataCutter);

		// The cursor is zeroed because the feed and cut end the current line.
		returnArray.append(m_abyteData.getBytes());
		// 実カーソル位置の更新
		m_iCursorPosition = 0;

		return returnArray.getBytes();
	}

	// バーコード情報抽出処理
	protected int parseBarCodeAttribute(String aStringData, String aStartTag, String aEndTag, int[] aBarCodePosition) {
		// タグの検索
		if ( aBarCodePosition[0] < 0 ) {
			// Reads the integer between a start tag at the current position and the next end tag,
			// then moves the position to that end tag. For "s3h40w2a0t1d123e", successive calls
			// give 3, 40, 2, 0 and 1, leaving the position at 'd' (index 11).
			return -1;
		}
		int tStartPosition = aStringData.indexOf(aStartTag,aBarCodePosition[0]);		// スタートタグの文字列位置
		int tEndPosition = aStringData.indexOf(aEndTag,aBarCodePosition[0]);			// エンドタグの文字列位置

		// The start tag must sit exactly at the current position; otherwise the position becomes
		// -1, and every later call then returns -1 at once.
		if (aStringData.indexOf(aStartTag,aBarCodePosition[0]) != aBarCodePosition[0]) {
			// スタートタグがデータ位置に存在しない
			aBarCodePosition[0] = -1;			// エラーを設定
			return -1;
		}

		tStartPosition = aStringData.indexOf(aStartTag,aBarCodePosition[0]);

		// 属性値の直前のインデックス
		tStartPosition += aStartTag.length() - 1;

		// タグの位置が不正
		if ( (tStartPosition < 0) || (tEndPosition < tStartPosition) ) {
			// エラーを設定
			aBarCodePosition[0] = -1;					// エラー
			return -1;
		}
		// 属性値のデータ取り出し
		String tString = aStringData.substring(tStartPosition+1,tEndPosition);

		// 文字列の数値変換
		int tResult = 0;
		try {
			// Text that is not an integer gives -1 and marks the position invalid, which the
			// caller detects through the position or the value checks.
			tResult = Integer.parseInt(tString);
			aBarCodePosition[0] = tEndPosition;	// データ位置を更新
		} catch (Exception tException) {
			tResult = -1;
			aBarCodePosition[0] = -1;			// エラー
		}

		return(tResult);

	}

	// バーコードコマンド生成
	protected byte[] createBarCodeCommand(int dataLength, String barCodeData, boolean isValidate)
	throws PrinterCommandException {
		// プロパティ取得
		int tPrinterID = m_objPrinterSetting.getStation();

		// Builds a barcode from data shaped like "s<symbology>h<height>w<width>a<alignment>t<text
		// position>d<data>e"; the attributes are read in that fixed order, and each failure gives
		// an exception in validation or an empty result in print mode.
		if (tPrinterID == 1) {
			tPrinterID = m_objPrinterSetting.getSlipSelection();
		}

		if (m_objPrinterCommonProperties.getCapStnBarCode(tPrinterID) == false) {
			// バーコードサポートなし
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			} else {
				return new byte[0];
			}
		}

		// 属性変数定義
		int tSymbology = 0;			// シンボロジ
		int tHeight = 0;			// 高さ
		int tWidth = 0;				// 幅
		int tAlignment = 0;			// アラインメント
		int tTextPosition = 0;		// テキスト出力位置

		// 属性値のチェック
		int bc[] = new int[1];//参照渡し用
		// bc[0] is the shared position that each parseBarCodeAttribute call advances to its end
		// tag, so the five calls must stay in this order.
		bc[0] = 0;

		//属性値の検査
		if ((barCodeData.startsWith("s") == false) || (barCodeData.endsWith("e") == false)){
			// 開始タグ・終了タグが無い
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			} else {
				return new byte[0];
			}
		}
		// バーコードシンボロジの抽出
		tSymbology = parseBarCodeAttribute(barCodeData, "s", "h", bc);
		// バーコード高さの抽出
		tHeight = parseBarCodeAttribute(barCodeData, "h", "w", bc);
		// バーコード幅の抽出
		tWidth = parseBarCodeAttribute(barCodeData, "w", "a", bc);
		// バーコードアラインメントの抽出
		tAlignment = parseBarCodeAttribute(barCodeData, "a", "t", bc);
		// バーコードテキスト出力位置の抽出
		tTextPosition = parseBarCodeAttribute(barCodeData, "t", "d", bc);
		// バーコードデータの位置取得
		int dStart = bc[0];
		int dEnd = barCodeData.length() - 1;
		// Symbology must not be negative and height and width must be positive; alignment and text
		// position are not range-checked here. The barcode data lies between 'd' and the final
		// 'e', so "d123e" gives "123".
		if ((tSymbology < 0) || (tHeight <= 0) || (tWidth <= 0) || (dStart < 0) ||
				(dEnd < 0) || (dStart > dEnd)) {
			// 属性定義値がエラー
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			} else {
				return new byte[0];
			}
		}
		// バーコードデータの取り出し
		String tBarCodeData = barCodeData.substring(dStart + 1, dEnd);

		// 回転モードの取得
		int dir = m_objPrinterSetting.getRotationMode();
		// 対応回転リストの取得
		int[] dirList = m_objPrinterCommonProperties.getStnBarCodeRotationList(tPrinterID);
		// 90度回転の検査
		if ((dir == 258) || (dir == 257)) {
			// Rotation values 257 and 258 must be listed for the station, and 259 is checked
			// separately below; any other rotation value is not checked here.
			boolean flag = false;
			for(int i=0; i < dirList.length; i++) {
				if(dirList[i] == dir) {
					flag = true;
					break;
				}
			}
			if (flag == false) {
				if (isValidate) {
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
				} else {
					return new byte[0];
				}
			}
		}
		// 180度回転の検査
		if (dir == 259) {
			boolean flag = false;
			for(int i=0; i < dirList.length; i++) {
				if(dirList[i] == dir) {
					flag = true;
					break;
				}
			}
			if (flag == false) {
				if (isValidate) {
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
				} else {
					return new byte[0];
				}
			}
		}

		// Station id 4 never gets a barcode, whichever mode is active.
		if(tPrinterID == 4){
			if (isValidate){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"BC is not supported.");
			} else {
				return new byte[0];
			}
		}

		ByteArray returnArray = new ByteArray();	// 戻り値配列
		// 印字中の行があれば改行
		if (m_iCursorPosition != 0) {
			// A pending line is ended with LF before the barcode, and this LF is not counted as a
			// printed line.
			returnArray.append("\n");
		}
		// 回転指定の有無
		boolean bRotated = false;
		// Any rotation mode other than 1 asks the barcode builder for rotated output.
		if (dir != 1) {
			bRotated = true;
		}

		//バーコードコマンドの生成
		BarCodeCommandStruct objBCS;
		byte[] tData;
		try {
			// The printer service converts the data for the symbology and builds the command; any
			// exception from either step is turned into the same error handling instead of
			// escaping.
			objBCS = m_objCommonPrinterService
							.createBarCodeInstance(tPrinterID,tHeight,tWidth,tAlignment,tTextPosition,dir)
							.createBarCodeCommand(tSymbology,
									m_objCommonPrinterService.convertBarCodeData(tBarCodeData,tSymbology), bRotated);
			tData = objBCS.getCommand();
		} catch (IllegalParameterException eBC) {
			if(isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			} else {
				return new byte[0];	// 何も返さず終了
			}
		} catch (PrintBarCodeException eBC) {
			if(isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			} else {
				return new byte[0];	// 何も返さず終了
			}
		} catch (Exception e) {
			if (isValidate) {
				throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
			} else {
				return new byte[0];
			}
		}
		// Statistics are counted from the barcode's height and width before the empty-result
		// check, so an empty command is still counted as one barcode.
		m_objPrintStruct.setCharPrintedCount(objBCS.getHeight(), objBCS.getWidth(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(tPrinterID), m_objDeviceCapabilityStruct.getDefaultCharWidth(tPrinterID),
				m_objPrinterSetting.getLineSpacing());	// カウント
		m_objPrintStruct.setBarCodePrintedCount( 1 );		// カウント

		if (tData.length == 0) {
			return new byte[0];
		}
		// 180度回転時は倒立印字
		if (dir == 259) {
			// Rotation 259 wraps the barcode in upside-down on and off commands.
			returnArray.append(m_objCommandCreator.getCommandUpsideDown(false));
		}
		// アラインメント解除
		if(m_iAlignment != -1) {
			// An active alignment is switched back to left before the barcode without changing
			// m_iAlignment.
			if (m_objDeviceCapabilityStruct.getCapAlignment(tPrinterID) == true) { // 文字寄せ機能有効の場合
				returnArray.append(m_objCommandCreator.getCommandAlignment(-1, tPrinterID));
			}
		}
		//バーコードデータ印字
		returnArray.append(tData);
		// 倒立印字の解除
		if (dir == 259) {
			returnArray.append(m_objCommandCreator.getCommandUpsideDown(true));
		}
		if (m_objPrinterSetting.getStation() == 1) {
			tPrinterID = m_objPrinterSetting.getSlipSelection();
		}
		if (tPrinterID == 4){
			return new byte[0];
		}

		// A barcode always leaves the cursor at line start.
		m_iCursorPosition = 0; 																	// 現状カーソル位置 初期化
		return returnArray.getBytes();

	}

	// ＢＭＰプリント処理
	protected byte[] createBitmapCommand(int barMapNum, boolean isValidate) throws PrinterCommandException {

		// プロパティ取得
		int tPrinterID = m_objPrinterSetting.getStation();
		// Bitmap numbers 1 to 20 are accepted, and the printable bytes come from the image
		// instance; with no digits the number is 0 and is rejected.
		if (tPrinterID == 1) {
			tPrinterID =m_objPrinterSetting.getSlipSelection();
		}

		if (m_objPrinterCommonProperties.getCapStnBitmap(tPrinterID) == false) {
			// ビットマップサポートなし
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			} else {
				return new byte[0];
			}
		}
		// ビットマップ番号は1～20
		if ((barMapNum < 1) || (barMapNum > 20)){
			// Out-of-range numbers fail validation and produce nothing in print mode.
			if (isValidate) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
			} else {
				return new byte[0];
			}
		}

		// 回転モードの取得
		int dir = m_objPrinterSetting.getRotationMode();
		// 対応回転リストの取得
		int[] dirList = m_objPrinterCommonProperties.getStnBitmapRotationList(tPrinterID);
		//・90度回転の検査（コマンドは生成しない）
		if ((dir == 258) || (dir == 257)) {
			// Rotation 257 or 258 never produces bitmap bytes; validation fails only when that
			// rotation is missing from the station's list.
			boolean flag = false;
			for(int i=0; i < dirList.length; i++) {
				if(dirList[i] == dir) {
					flag = true;
					break;
				}
			}
			if (flag == false && isValidate) {
				throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
			}
			return new byte[0];
		}
		// dtype tells the image instance which form to build: 1 normally, 259 when rotation 259 is
		// supported.
		int dtype = 1;
		//・180度回転の検査
		if (dir == 259) {
			boolean flag = false;
			for(int i=0; i < dirList.length; i++) {
				if(dirList[i] == dir) {
					flag = true;
					break;
				}
			}
			if (flag == false) {
				if (isValidate) {
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				} else {
					return new byte[0];
				}
			}
			dtype = 259;
		}
		// Station id 4 is rejected only in validation; in print mode the bitmap is still built.
		if (tPrinterID == 4 && isValidate) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Bitmap print is not supported.");
		}

		// 戻り値
		ByteArray returnArray = new ByteArray();								// 戻り値配列
		// 印字中の行があれば改行
		if (m_iCursorPosition != 0) {
			returnArray.append("\n");
		}
		// 印字データの作成
		byte[] tData = new byte[0];
		try {
			// A failure to build the image is treated like an empty image, so nothing is sent;
			// validation reports it.
			tData = m_objSetBitmap.getPrintingCommand(barMapNum,dtype);
		} catch (Exception e) {
			if (isValidate) {
				throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.createBitmapCommand.getPrintingCommand");
			}
		}

		// An empty image ends the command with no bytes at all, not even the LF queued above.
		if (tData.length == 0) {
			return new byte[0];
		}

		// 倒立印字コマンドを使用するか
		boolean drot = true;
		// For rotation 259 the image's command type decides whether upside-down printing is
		// needed: bit 0x100 means the image is already turned. The 0x300 test implies bit 0x100,
		// so only that bit matters, and any exception keeps the upside-down commands.
		if(dir == 259) {
			try {
				SidewayPrintImageStruct ps = m_objSetBitmap.getSidewayPrintImageStruct(barMapNum, 258);
				if(ps != null) {
					int dtp = ps.getCommandType();
					// 画像側で回転済みの場合は倒立印字しない
					if(((dtp & 0x100) == 0x100) || ((dtp & 0x300) == 0x300)) {
						// The upside-down wrapper is dropped because the image data already
						// carries the rotation.
						drot = false;
					}
				}
			} catch (Exception ex) { }
		}
		if (dir == 259 && drot) {
			returnArray.append(m_objCommandCreator.getCommandUpsideDown(false));
		}
		// アラインメント解除
		if(m_iAlignment != -1) {
			if (m_objDeviceCapabilityStruct.getCapAlignment(tPrinterID) == true) { // 文字寄せ機能有効の場合
				returnArray.append(m_objCommandCreator.getCommandAlignment(-1, tPrinterID));
			}
		}
		returnArray.append(tData);

		// 倒立印字の解除
		if (dir == 259 && drot) {
			returnArray.append(m_objCommandCreator.getCommandUpsideDown(true));
		}
		// アラインメント戻し
		returnArray.append(createAlignmentCommand(m_iAlignment,false));

		// After the image, the previous alignment is sent again through createAlignmentCommand,
		// which may add a CR; the cursor then counts as being at line start.
		m_iCursorPosition = 0; // 現状カーソル位置 初期化
		// 印字カウント
		SidewayPrintImageStruct psd = null;
		try {
			// Statistics use the image's dot size from the 258 form; if that lookup fails the
			// counts are skipped and the bytes are still returned.
			psd = m_objSetBitmap.getSidewayPrintImageStruct(barMapNum,258);
			m_objPrintStruct.setCharPrintedCount(psd.getDotHeight(), psd.getDotHeight(),
					psd.getDotWidth(),
					m_objDeviceCapabilityStruct.getDefaultCharHeight(tPrinterID), m_objDeviceCapabilityStruct.getDefaultCharWidth(tPrinterID),
					m_objPrinterSetting.getLineSpacing());	// カウント
		} catch (PrinterImageException eBI) {
			//何もしない
		} catch (IllegalParameterException eIL) {
			//何もしない
		}

		return returnArray.getBytes();
	}


	// 紙送り処理
	protected byte[] createFeedLinesCommand(boolean isNumber, int fedownum, boolean isValidate) throws PrinterCommandException {

		// 戻り値
		ByteArray retArray = new ByteArray();	// 戻り値配列
		// No digits means one line, and 10000 or more is cut to 9999. Validation reports an empty
		// command before a clamped value, and in print mode the clamped value is used silently.
		int er = 0;
		int FedownumCopy = fedownum;
		if(isNumber == false) {
			// 数値無し 省略値を設定
			FedownumCopy = 1;
		}
		// 上限値を超える場合は9999とする
		if (FedownumCopy >= 10000) {
			FedownumCopy = 9999;
			er = JposConst.JPOS_E_ILLEGAL;
		}

		retArray.append(m_objCommandCreator.getCommandPrintLF(FedownumCopy));

		// Validation runs after the bytes are built, so an unsupported feed is detected from the
		// command creator returning nothing.
		if (isValidate) {
			if(retArray.length() == 0) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}else  if(er != 0) {
				throw new PrinterCommandException(er,"Feed value is not supported.");
			}
		}

		m_iCursorPosition = 0;
		// フィード要求フラグを設定
		if(retArray.length() != 0){
			if (m_iNeedFeed == -1) {
				// フィード不要
				m_iNeedFeed = 0;
			}
		}

		return retArray.getBytes();
	}
	// 単位指定の紙送り処理
	protected byte[] createFeedUnitsCommand(boolean isNumber, int fedownumUnit, boolean isValidate) throws PrinterCommandException {

		// 戻り値
		ByteArray retArray = new ByteArray();	// 戻り値配列
		// Same defaulting and clamping as the line feed, but the value is converted from the map
		// mode's units to dots before the command is built.
		int er = 0;
		int fedownum = fedownumUnit;
		if(isNumber == false) {
			// 数値無し 省略値を設定
			fedownum = 1;
		}
		// 上限値を超える場合は9999とする
		if (fedownum >= 10000) {
			fedownum = 9999;
			er = JposConst.JPOS_E_ILLEGAL;
		}

		// 紙送り量の単位変換
		int devPrtResoluWidth = m_objDeviceCapabilityStruct.getPrintDpiY(m_objPrinterSetting.getStation());
		int devPrtMapUnit = m_objPrinterCommonProperties.getMapMode();
		// The vertical resolution of the raw station is used, even for a slip station.
		fedownum = UnitConversion.convertMapToDot(fedownum, devPrtMapUnit, devPrtResoluWidth);

		retArray.append(m_objCommandCreator.getCommandUnitFeed(fedownum));

		if (isValidate) {
			if(retArray.length() == 0) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}else  if(er != 0) {
				throw new PrinterCommandException(er,"Feed value is not supported.");
			}
		}

		m_iCursorPosition = 0;

		// フィード要求フラグを設定
		if(retArray.length() != 0){
			if (m_iNeedFeed == -1) {
				m_iNeedFeed = 0;
			}
		}
		return retArray.getBytes();
	}

	// 逆方向紙送りコマンド
	protected byte[] createFeedReverseCommand( boolean isNumber, int feedReverseNum, boolean isValidate ) throws PrinterCommandException {

		// 戻り値
		ByteArray retArray = new ByteArray();	// 戻り値配列

		// ステーションの取り出し
		int mStaion = m_objPrinterSetting.getStation();
		if (mStaion == 1) {
			 mStaion = m_objPrinterSetting.getSlipSelection();
		}

		// 逆方向紙送りをサポートしない場合抜ける。
		int reverseFeedMax = m_objDeviceCapabilityStruct.getReverseFeedMax(mStaion);
		// A maximum of 0 means no reverse feed; values above the maximum fail validation and are
		// reduced to the maximum in print mode.
		boolean ifRevFeedSuport = (reverseFeedMax > 0);

		if( !ifRevFeedSuport )
		{
			if( isValidate ) {
				throw new PrinterCommandException( JposConst.JPOS_E_FAILURE , "Feed reverse is not supported." ) ;
			}
			else {
				return new byte[0] ;
			}
		}

		if( !isNumber ) {
			feedReverseNum = 1 ;
		}
		// 最大値を超える場合
		if ( feedReverseNum > reverseFeedMax ) {
			// With no digits the count is 1, and that default is still checked against the
			// maximum.
			if( isValidate ) {
				throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL , "Feed value is not supported." ) ;
			}
			else {
				feedReverseNum = reverseFeedMax ;
			}
		}

		// Any reverse feed leaves the cursor at line start.
		retArray.append( m_objCommandCreator.getCommandReverseFeed( feedReverseNum ) );

		// 実カーソル位置の更新
		m_iCursorPosition = 0;

		// フィード要求フラグを設定
		if(retArray.length() != 0){
			if (m_iNeedFeed == -1) {
				m_iNeedFeed = 0;
			}
		}
		return retArray.getBytes();
	}

	// フォントタイプ
	protected byte[] createFontTypefaceCommand(int cFontEff, boolean isValidState)
	throws PrinterCommandException {

		// ステーションの取り出し
		int station = m_objPrinterSetting.getStation();
		// Font 0 means the default font and n means entry n - 1 of the typeface list; a list that
		// is missing or holds only one empty name means fonts cannot be chosen at all.
		if (station == 1) {
			// 現状選択中のステーションを取得
			station =m_objPrinterSetting.getSlipSelection();
		}
		// フォント種別リスト
		String[] tFontList = m_objPrinterCommonProperties.getFontTypefaceList();
		String ocrstring = "OCR-B";
		// フォント種別未サポート
		if (tFontList == null || (tFontList.length == 1 && tFontList[0].equals(""))) {
			// In print mode an unusable list sends nothing and leaves the typeface unchanged.
			if (isValidState) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
			} else {
				return new byte[0];					// 何も返さず終了
			}
		}

		// フォントタイプの設定
		if ((cFontEff >= 0)&&(cFontEff <= tFontList.length)) {  // 範囲内の場合
			// Values from 0 to the list length are accepted. For the list {"A", "OCR-B"}, 2
			// selects OCR-B and 3 is out of range.
			ByteArray ary = new ByteArray();
			// Bytes are produced only when OCR-B is the current or the requested typeface; other
			// changes just record the number and name below.
			if ((m_objPrinterSetting.getFontTypefaceName().equals(ocrstring) ||
					((cFontEff >= 1)&&(tFontList[cFontEff-1].equals(ocrstring))))) {
				int x = 0;
				String name = "";
				// LQモードの取得
				if (m_objPrinterCommonProperties.getStnLetterQuality(station) == true) {
					x = 1;
				}
				m_objPrinterSetting.setFontTypeface(cFontEff);
				if (cFontEff == 0) {
					// デフォルトフォント
					int iFontIn = m_objPrinterSetting.getFontIndex();
					// Returning to the default font sends the font and quality commands and then
					// replays bold, underline, size and reverse video from the tracked state,
					// because the typeface is already 0 and the OCR-B guards no longer block them.
					m_objPrinterSetting.setFontTypefaceName(name);
					// デフォルトフォントの設定
					ary.append(m_objCommandCreator.getCommandFont(iFontIn,m_bBold,m_iUnderLineThickness,m_aiFontSize[1],m_aiFontSize[0],station));
					// QualityModeの設定
					ary.append(m_objCommandCreator.getCommandQuality(x,station));
					// 太字
					ary.append(createBoldCommand(m_bBold, false));
					// 下線
					ary.append(createUnderlineCommand(true, m_iUnderLineThickness, false));
					// 文字拡大縮小
					ary.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0],false));
					// 反転
					ary.append(createReverseVideoCommand(m_bReverseVideo, false));

				} else {
					//フォントの取り出し
					name =  tFontList[cFontEff -1];
					// For any nonzero font in this branch the OCR font-type command and quality 1
					// are sent, whichever list entry was chosen.
					m_objPrinterSetting.setFontTypefaceName(name);
					// OCRコマンドのセット
					ary.append(m_objCommandCreator.getCommandFontType(1,  station));
					// QualityModeの設定
					ary.append(m_objCommandCreator.getCommandQuality(1,station));
				}
				return ary.getBytes();
			} else {
				// ＯＣＲが関係しない場合
				// フォントの文字列を設定
				String name = "";
				// Outside the OCR-B case the name and number are updated with no command, so the
				// printer's font is unchanged.
				if (cFontEff >= 1) {
					name = tFontList[cFontEff-1];
				}
				m_objPrinterSetting.setFontTypefaceName(name);
				m_objPrinterSetting.setFontTypeface(cFontEff);
				return new byte[0];
			}
		} else {  // 不正設定値
			// フォント設定値範囲異常（範囲外の数値）
			if (isValidState) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font set is not supported.");
			} else {
				return new byte[0];					// 何も返さず終了
			}
		}

	}
	// アンダーライン設定処理
	protected byte[] createUnderlineCommand(boolean isNumbered, int uLine, boolean isValidState)
	throws PrinterCommandException {
		// プリンタステーションの取得
		int station = m_objPrinterSetting.getStation();

		// The device's maximum underline thickness decides support: 0 means none. No digits means
		// thickness 1, and in print mode values above the maximum are cut, so 5 becomes 2 on a
		// device whose maximum is 2.
		if (station == 1) {
			// 現状選択してるステーションを取得しセットする
			station =m_objPrinterSetting.getSlipSelection();
		}

		// アンダーラインの最大太さの取得
		int undLval = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(station);
		// アンダーラインサポート判定
		if ((undLval > 0) == false) {
			//アンダーライン非サポート
			if (isValidState) {
				throw new  PrinterCommandException(JposConst.JPOS_E_FAILURE,"Underline is not supported.");
			} else {
				// 何もしない
				return new byte[0];
			}
		}
		// 変数初期化
		byte[] cUnderLineCommand; // アンダーライン実行コマンド
		// The defaulting happens after the support check, so an unsupported underline fails even
		// without digits.
		if (isNumbered == false){ uLine = 1; }
		int undLspec = uLine;
		// 最大値を超える場合
		if (uLine > undLval) {
			if (isValidState == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Underline thickness value is not supported.");
			} else {
				//範囲外の場合、 uLine の値を対応可能なMAXにする
				uLine = undLval ;
				undLspec = uLine;
			}
		}

		// OCR-Bフォントでは下線を設定しない
		if ((m_objPrinterSetting.getFontTypeface() != 0) && (m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")) && (undLspec != 0)) {
			// Under an OCR-B typeface only thickness 0, which removes the underline, is sent.
			return new byte[0];
		}
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// アンダーラインコマンドの生成
		ByteArray cardate = new ByteArray();
		// The current bold and size are passed along so the underline command keeps them; the
		// tracked thickness is updated afterwards.
		cUnderLineCommand = m_objCommandCreator.getCommandUnderline( iFontIndex, m_bBold, uLine, m_aiFontSize[1], m_aiFontSize[0], station );
		cardate.append(cUnderLineCommand);
		// 前回の下線ステータス更新
		m_iUnderLineThickness = uLine;
		return cardate.getBytes();
	}

	// 色設定
	protected byte[] createColorCommand(boolean isNumber, int nColorData, boolean chackNum) throws PrinterCommandException {
		// No digits means colour 2. Validation counts the set bits among the low eight bits: zero
		// or more than one fails, and so does a bit that the station's colour mask lacks. For
		// example, 3 fails, and 4 fails against a mask of 0x3.
		if (isNumber == false) {
			nColorData = 2; // 省略値の設定
		}

		// ステーションの取り出し
		int station = m_objPrinterSetting.getStation();

		if (station == 1)
		{
			// カレントステーションを取り出し
			station = m_objPrinterSetting.getSlipSelection();
		}

		// Only bits 0 to 7 are counted, so higher bits do not affect the one-colour check.
		int nCapColor = 0;
		int bit = 8;
		int iSetDTOne = nColorData;

		// カラー設定サポート判定
		if (chackNum == true) {
			nCapColor = m_objPrinterCommonProperties.getCapStnColor(station);
			// 指定された色の数を数える
			int nu = 0;
			for(int i = 0; i < bit; i++) {
				if(((iSetDTOne >> i) & 0x01) == 1) {
					nu++;
				}
			}
			//色の指定が無い又は複数指定されている場合
			if ((nColorData == 0)||(nu > 1)) {
				// Both failures use the same message and error code.
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"This color is not supported.");
			}
			// 色サポートの有無
			if ( (nCapColor & nColorData) == 0) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"This color is not supported.");
			}

		}

		// Under an OCR-B typeface only colour 1 is sent.
		if ((m_objPrinterSetting.getFontTypeface() != 0) && (m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")) && (nColorData != 1)) {
			return new byte[0];
		}
		ByteArray cardate = new ByteArray();
		cardate.append( m_objCommandCreator.getCommandColor(nColorData, station ) );
		// 前回の色ステータス更新
		m_iColor = nColorData;
		return cardate.getBytes();
	}
	// 網掛け設定処理
	protected byte[] createShadingCommand(boolean isNumber, int sNumber, boolean chackNum) throws PrinterCommandException {

		// Shading is only checked, and only in validation; no bytes are ever produced.
		int station = m_objPrinterSetting.getStation();		// プリンタステーションの取得
		if (station == 1) {
			// 現状選択してるステーションを取得しセットする
			station =m_objPrinterSetting.getSlipSelection();
		}

		// 網掛けサポート判定
		if (chackNum == true) {
			boolean bCapShading = m_objDeviceCapabilityStruct.getCapShading(station);

			if (bCapShading != true) {	// 不可の場合
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Shading is not supported.");
			}
		}

		return new byte[0];
	}
	// 文字の拡大縮小
	protected byte[] createFontSizeCommand(int isNumber, int sStation, boolean cExchange)
	throws PrinterCommandException {
		// The first parameter is the height factor and the second the width factor, and the last
		// one selects validation. Out-of-range factors throw in validation and are clamped in
		// print mode, so height 6 becomes 4 when the device maximum is 4.
		int station = m_objPrinterSetting.getStation();			// プリンタステーションの取得

		if (station == 1) {
			// 現状選択してるステーションを取得しセットする
			station =m_objPrinterSetting.getSlipSelection();
		}

		// 高さ・横幅の範囲検査
		if ((isNumber < 1) || (isNumber > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station)) ||
				(sStation < 1) || (sStation > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station))) {
			if (cExchange) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Font size is not supported.");
			} else {
				// Clamping reads the device maxima again after the combined range test has already
				// failed.
				if (isNumber < 1) {
					isNumber = 1;
				} else if (isNumber > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station)) {
					isNumber = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station);
				}
				if (sStation < 1) {
					sStation = 1;
				} else if (sStation > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station)) {
					sStation = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station);
				}
			}
		}
		// Under an OCR-B typeface only the 1 by 1 size is sent.
		if ((m_objPrinterSetting.getFontTypeface() != 0) && (m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")) &&
				((isNumber != 1) || (sStation != 1))) {
			return new byte[0];
		}

		// フォントのインデックスを取得
		int iLoadingFont = m_objPrinterSetting.getFontIndex();	// フォントインデックス

		ByteArray cardate = new ByteArray();
		cardate.append( m_objCommandCreator.getCommandFontSize(iLoadingFont, m_bBold, m_iUnderLineThickness, isNumber, sStation, station ) );
		// m_aiFontSize[0] holds the width and [1] the height, which is why other builders pass [1]
		// then [0] as height and width.
		m_aiFontSize[0] = sStation;
		m_aiFontSize[1] = isNumber;

		return cardate.getBytes();
	}
	// RGB値による色設定
	protected byte[] createRGBColorCommand(boolean fSetRGB, int cNumber, boolean cExchange)
	throws PrinterCommandException {

		// Full colour support is the 0x80000000 bit of the station's colour capability.
		int iPrinerId = m_objPrinterSetting.getStation();			// プリンタステーションの取得
		if (iPrinerId == 1) {
			// 現状選択してるステーションを取得しセットする
			iPrinerId =m_objPrinterSetting.getSlipSelection();
		}

		// フルカラーサポート判定
		if( (m_objPrinterCommonProperties.getCapStnColor(iPrinerId) &  0x80000000) == 0 ) {
			// フルカラー非サポート
			if (cExchange) {
				// Validation throws when that bit is missing; print mode returns an empty array.
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Full color is not supported.");
			}
			return new byte[0];
		}

		// With full colour supported, no RGB bytes are produced either.
		return new byte[0];
	}

}
