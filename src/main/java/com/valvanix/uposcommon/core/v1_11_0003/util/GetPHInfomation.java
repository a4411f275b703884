package com.valvanix.uposcommon.core.v1_11_0003.util;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.PortHandlerIOStruct;
import com.valvanix.pos.comm.PortHandlerInitStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

/**
 * デバイスから情報を取得するためのクラスです。
 */
@SuppressWarnings("serial")

public class GetPHInfomation {
	protected static String m_OperatingSystem = getOSName();
	protected static String m_CharacterCode = getCharacterCode();
	protected static int m_iNulllength = getNullLength();

	/**
	 * オフライン時コマンドがEnableかどうかをチェックします。
	 * @param objPort 接続時のポートオブジェクト
	 * @return オフライン時コマンドがEnableの場合はtrue、<br>
	 *     オフライン時コマンドが使用できない場合はfalseを返します。
	 * @throws IllegalParameterException objPortがnullだった場合は、例外
	 */
	public static boolean getOfflineCommandExecuteEnable(BasePortControl objPort) throws IllegalParameterException
	{
		PortHandlerIOStruct ioControlStruct;
		boolean bAsync = true;
		String tmpCharSet = null;
		int iNulllength = 1;

		// 引数チェック
        if (objPort == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPort");
        }

		// PortHandler以外は対象外
        if (!(objPort.getPortInitStruct() instanceof PortHandlerInitStruct))
		{
        	return false;
		}

		final String nullStrCB = new String("\0");		// NULL

		// Windows系OS／その他OSの判定
        String OS = System.getProperty("os.name");

		// WindowsOS
        if (OS.startsWith("Windows")) {
            tmpCharSet = "UTF-16LE";
		}
		else {
			// JavaOS設定文字コード
			tmpCharSet = System.getProperty("file.encoding");
		}

        // NULLのLength取得
        try {
            iNulllength = nullStrCB.getBytes(tmpCharSet).length;
        } catch (Exception ex) {
            iNulllength = 1;	// ERROR：デフォルト
        }

		// BeforeIsAsyncMode
		try {
			bAsync = objPort.getAsyncMode();
			objPort.setAsyncMode(false);	// 同期モード
		} catch (Exception ex) {
		}

		boolean getOfflineCommandExecuteEnable = false;
		try{
			// 「TM.CustomValue.12」を取得
			ioControlStruct = com.valvanix.uposcommon.core.v1_11_0003.util.
					GetPHInfomation.getDeviceInformation("TM.CustomValue.12",
														1074200586,
														objPort);

			// 取得できない場合は空文字列のまま
			String charged = "";
			try {
				charged = new String(ioControlStruct.getRecvData(), 0,ioControlStruct.getRecvByte()-iNulllength,
						tmpCharSet);
			} catch (Exception ex) {
			}

			// 先頭文字が0x01の場合はオフライン時コマンド実行可能
			if (charged.length() >= 1 && charged.charAt(0) == '\1') {
				getOfflineCommandExecuteEnable = true;
			}
		}
		finally {
			// AfterIsAsyncMode
			try {
				objPort.setAsyncMode(bAsync);
			} catch (Exception ex) {
			}
		}
        return getOfflineCommandExecuteEnable;
	}

	/**
	 * デバイスから情報を取得
	 *
	 * @param name 取得情報名
	 * @param getID 取得種別
	 * @param objPort 接続時のポートオブジェクト
	 * @return ioControlStruct データ取得構造体オブジェクト
	 */
	public static PortHandlerIOStruct getDeviceInformation(String name, int getID ,BasePortControl objPort )
	{
		PortHandlerIOStruct ioControlStruct = new PortHandlerIOStruct();

		byte bName[] = null;

		// 引数name > byte
		try {
			// 引数：文字列 > byte
			name += "\u0000";
			bName = name.getBytes(m_CharacterCode);
		} catch (Exception ex) {
			// ERROR(使用文字コードの変換中)
			bName = name.getBytes();
		}

		// 取得用
        byte[] recvBuffer = new byte[127];

        // ioControlStruct SetParameter
        ioControlStruct.setCommandID(getID);				// 取得種別
        ioControlStruct.setSendData(bName, bName.length);	// 送信データ(バイト配列)と送信データ長の設定
        ioControlStruct.setRecvBuffer(recvBuffer);			// 受信バッファの設定
        ioControlStruct.setRecvByte(0);				// 受信バイト数の設定

		if (objPort == null) {
			//　リターン：パラメータごと
			return ioControlStruct;
		}

		// BeforeIsAsyncMode
		boolean bAsync = objPort.getAsyncMode();
		try {
			objPort.setAsyncMode(false);	// 同期モード
		} catch (Exception ex) {
		}

		try {
			objPort.ioControl(ioControlStruct);
		}
		catch (Exception objIllegalParameterException)
		{
			return ioControlStruct;
		}
		finally {
			// AfterIsAsyncMode
			try {
				objPort.setAsyncMode(bAsync);
			} catch (Exception ex) {
			}
		}
		//　リターン構造体指定
		return ioControlStruct;
	}

	/**
	 * デバイスに対して情報を設定
	 * @param name 設定情報名
	 * @param setData 設定データ
	 * @param setID 設定種別
	 * @param objPort 接続時のポートオブジェクト
	 */
	public static void setDeviceInformation(String name, Object setData , int setID ,BasePortControl objPort ) {
		// 引数name > byte
		byte[] bName = null;

		// SetSendData
		byte[] Data = null;

		// BeforeIsAsyncMode
		boolean bAsync = objPort.getAsyncMode();

		PortHandlerIOStruct ioControlStruct = new PortHandlerIOStruct();
		try {
			objPort.setAsyncMode(false);	// 同期モード
		} catch (Exception ex) {
		}

		// 引数name > byte
		try {
			// 引数：文字列 > byte
			bName = (name + "\u0000").getBytes(m_CharacterCode);
		} catch (Exception ex) {
			// ERROR(使用文字コードの変換中)
			bName = name.getBytes();
		}

		try {
            switch (setID) {
                case 1610874882:
                    // SetParameter：バイナリデータ
                    if (setData instanceof byte[]) {
                        Data = (byte[]) setData;
                    }
                    // ioControlStruct SetParameter
                    ioControlStruct.setCommandID(setID); // 設定種別
                    ioControlStruct.setSendData(Data, Data.length); // 送信データ(バイト配列)と送信データ長の設定
                    ioControlStruct.setRecvBuffer(null);
                    break;
                case 1611071501: {
                    byte[] bData = null;
                    // ioControlStruct SetParameter
                    if (setData instanceof Integer) {
                        // SetParameter：4byte
                        int tempData = (Integer) setData;
                        Data = new byte[4];
                        Data[0] = (byte) (tempData & 0XFF);
                        Data[1] = (byte) ((tempData >> 8) & 0XFF);
                        Data[2] = (byte) ((tempData >> 16) & 0XFF);
                        Data[3] = (byte) ((tempData >> 24) & 0XFF);
                    } else if (setData instanceof Long) {
                        // SetParameter：8byte
                        long tempData = (Long) setData;
                        Data = new byte[8];
                        Data[0] = (byte) (tempData & 0XFF);
                        Data[1] = (byte) ((tempData >> 8) & 0XFF);
                        Data[2] = (byte) ((tempData >> 16) & 0XFF);
                        Data[3] = (byte) ((tempData >> 24) & 0XFF);
                        Data[4] = (byte) ((tempData >> 32) & 0XFF);
                        Data[5] = (byte) ((tempData >> 40) & 0XFF);
                        Data[6] = (byte) ((tempData >> 48) & 0XFF);
                        Data[7] = (byte) ((tempData >> 56) & 0XFF);
                    } else if (setData instanceof byte[]) {
                        // SetParameter：バイナリデータ
                        bData = (byte[]) setData;
                        if (bData.length == 0) {
                            // IsNotBinary
                            return;
                        }
                        Data = bData;
                    }

                    ioControlStruct.setCommandID(setID); // 設定種別
                    ioControlStruct.setSendData(bName, bName.length); // 送信データ(バイト配列)と送信データ長の設定
                    ioControlStruct.setRecvBuffer(Data);
                    break;
                }
                case 1611071502: {
                    byte[] bData = null;
                    // ioControlStruct SetParameter
                    if (setData instanceof Integer) {
                        // SetParameter：4byte
                        int tempData = (Integer) setData;
                        Data = new byte[4];
                        Data[0] = (byte) (tempData & 0XFF);
                        Data[1] = (byte) ((tempData >> 8) & 0XFF);
                        Data[2] = (byte) ((tempData >> 16) & 0XFF);
                        Data[3] = (byte) ((tempData >> 24) & 0XFF);
                    } else if (setData instanceof Long) {
                        // SetParameter：8byte
                        long tempData = (Long) setData;
                        Data = new byte[8];
                        Data[0] = (byte) (tempData & 0XFF);
                        Data[1] = (byte) ((tempData >> 8) & 0XFF);
                        Data[2] = (byte) ((tempData >> 16) & 0XFF);
                        Data[3] = (byte) ((tempData >> 24) & 0XFF);
                        Data[4] = (byte) ((tempData >> 32) & 0XFF);
                        Data[5] = (byte) ((tempData >> 40) & 0XFF);
                        Data[6] = (byte) ((tempData >> 48) & 0XFF);
                        Data[7] = (byte) ((tempData >> 56) & 0XFF);
                    } else if (setData instanceof byte[]) {
                        // setParameter：バイナリデータ
                        bData = (byte[]) setData;
                        if (bData.length == 0) {
                            // IsNotBinary
                            return;
                        }
                        Data = bData;
                    }

                    ioControlStruct.setCommandID(setID); // 設定種別
                    ioControlStruct.setSendData(bName, bName.length); // 送信データ(バイト配列)と送信データ長の設定
                    ioControlStruct.setRecvBuffer(Data);
                    break;
                }
                case 1611071503: {
                    byte[] bData = null;
                    if (setData instanceof String) {
                        if (((String) setData).length() == 0) {
                            // IsNotName
                            return;
                        }
                        if (((String) setData).endsWith("\u0000") == false) {
                            // SetParameter：文字列
                            try {
                                bData = ((String) setData + "\u0000").getBytes(m_CharacterCode);
                            } catch (Exception ex) {
                                bData = ((String) setData + "\u0000").getBytes();
                            }
                        } else {
                            try {
                                bData = ((String) setData).getBytes(m_CharacterCode);
                            } catch (Exception ex) {
                                bData = ((String) setData).getBytes();
                            }
                        }
                    } else if (setData instanceof byte[]) {
                        // SetParameter：バイナリデータ
                        bData = (byte[]) setData;
                        if (bData.length == 0) {
                            // IsNotBinary
                            return;
                        }
                    }

                    // ioControlStruct SetParameter
                    Data = bData;

                    ioControlStruct.setCommandID(setID); // 設定種別
                    ioControlStruct.setSendData(bName, bName.length); // 送信データ(バイト配列)と送信データ長の設定
                    ioControlStruct.setRecvBuffer(Data);
                    break;
                }
                default: {

                    break;
                }
            }
			objPort.ioControl(ioControlStruct);
			// ResetAsyncMode
			try {
				objPort.setAsyncMode(bAsync);
			} catch (Exception ex) {
			}
		}
		catch (Exception ex)
		{
			return;
		}
		finally {
			// AfterIsAsyncMode
			try {
				objPort.setAsyncMode(bAsync);
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * OS名を取得
	 */
	protected static String getOSName() {
        if (m_OperatingSystem == null) {
            return System.getProperty("os.name");
        }
		return m_OperatingSystem;
	}

	/**
	 * 文字コードを取得
	 */
	protected static String getCharacterCode() {
        if (m_CharacterCode != null) {
            return m_CharacterCode;
        }
        if (m_OperatingSystem == null) {
            m_OperatingSystem = getOSName();
        }
        if (m_OperatingSystem.startsWith("Windows")) {
            return "UTF-16LE";
		}
        else {
			// JavaOS設定文字コード
			return System.getProperty("file.encoding");
		}
	}

	/**
	 * NULL領域長さ
	 */
	protected static int getNullLength() {
        if (m_iNulllength != 0) {
            return m_iNulllength;
        }
        if (m_CharacterCode == null) {
            m_CharacterCode = getCharacterCode();
        }
        int nRet = 0;
		final String nullStrCB = new String("\u0000");		// NULL
		// NULLのLength取得
        try {
            nRet = nullStrCB.getBytes(m_CharacterCode).length;
        } catch (Exception ex) {
            nRet = 0;	// ERROR：デフォルト
        }
		return nRet;
	}
}
