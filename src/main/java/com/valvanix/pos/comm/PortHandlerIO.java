/*
 * Wraps the native port-handler library for one port: init copies the open information, portOpen
 * opens a native handle and prepares the port, and the read, write, clear, reset, I/O-control and
 * property calls then run against that handle until portClose. Every native call is wrapped so
 * that a thrown exception becomes PORT_ERROR_NATIVE, and a non-zero result code goes through
 * throwJNIErrorException to become a CommControlException. The order is fixed: init exactly once,
 * then portOpen, then the other calls. Apart from getCapPowerStatus and getFlowControl, which need
 * only init, each operation first checks that the port is open.
 */
package com.valvanix.pos.comm;

//-----------------------------------------------------------------------------
// I/O クラス(PortHandler)
//-----------------------------------------------------------------------------
public class PortHandlerIO extends CommonPortIO implements BasePortIOForPH {
	//-----------------------------------------------------------------------------
	//Native部エラーコード定義
	//-----------------------------------------------------------------------------
	//Define power status values
	protected static final int JNI_PORT_POWER_UNKNOWN = -1;
	/**
	 * The numbers checkPowerStatus returns match these constants, so callers can compare its
	 * result against them directly.
	 */
	protected static final int JNI_PORT_POWER_ONLINE = 0;
	protected static final int JNI_PORT_POWER_DSR_OFFLINE = 1;
	protected static final int JNI_PORT_POWER_CTS_OFFLINE = 2;
	protected static final int JNI_PORT_POWER_OFFLINE = 3;
	protected static final int JNI_PORT_POWER_POWEROFF = 4;

	/**
	 * Result codes returned by the native methods; throwJNIErrorException maps each one to a
	 * CommControlConst error.
	 */
	protected static final int PHJNI_SUCCESS = 0;
	protected static final int PHJNI_INVALID_HANDLE = -1;
	protected static final int PHJNI_INVALID_CONFIGURATION = -2;
	protected static final int PHJNI_INVALID_PARAMETER = -3;
	protected static final int PHJNI_NOT_SUPPORTED = -4;
	protected static final int PHJNI_UNEXPECTED_WIN32_ERROR = -5;
	protected static final int PHJNI_ALLOCATION_ERROR = -6;
	protected static final int PHJNI_INSUFFICIENT_MEMORY = -7;
	protected static final int PHJNI_NO_DATA = -8;
	protected static final int PHJNI_LOCK_REQUIRED = -9;
	protected static final int PHJNI_NO_CONNECTION = -10;
	protected static final int PHJNI_TIMEOUT = -11;
	protected static final int PHJNI_PENDING = -12;
	protected static final int PHJNI_PERMISSION_ERROR = -13;
	protected static final int PHJNI_NOT_EPSON = -14;
	//-----------------------------------------------------------------------------
	// Additional Error Codes - used by PortHandlerJNI
	//-----------------------------------------------------------------------------
	protected static final int PHJNI_PORT_OPEN_FAILURE = -15;
	/**
	 * portOpen reuses PHJNI_PORT_IO_ERROR to report a native PHJNI_INVALID_PARAMETER as
	 * PORT_ERROR_BADPORT.
	 */
	protected static final int PHJNI_PORT_IO_ERROR = -16;
	protected static final int PHJNI_PORT_POWER_OFF = -17;
	protected static final int PHJNI_PORT_BUSY = -18;
	protected static final int PHJNI_ILLEGAL_ERROR = -100;

	// JNI ネイティブメソッド
	protected native int Open(String strRemoteServiceURL, String LogicalPortName, int nDeviceType, long[] JNIHandle);
	/**
	 * Handle-based natives take m_JNIHandle and report counts or values through one-element arrays
	 * that they fill in.
	 */
	protected native int Close(long JNIhandle);
	protected native int Write(long JNIhandle, byte[] sSendData, int iSendByte, int iTimeOut, int[] iWriteByte);
	protected native int Read(long JNIhandle, byte[] sRecBuffer, int iBufferLen, int[] iReceiveByte);
	protected native int Clear(long JNIhandle);
	protected native int IOCtl(long JNIhandle, int iCommandID, byte[] sSendData, int iSendByte, byte[] sRecData, int iRecBufferLen, int[] iReceiveByte);
	protected native int GetProperty(long JNIhandle, int iPropertyType, long[] lResult);
	protected native int SetProperty(long JNIhandle, int iPropertyType, int iPropertyValueType, long lPropertyValue);
	protected native int GetCapability(long JNIhandle, int iCapabilityType, long[] lResult);
	/**
	 * GetPortCapability takes the URL and logical name rather than a handle, which lets
	 * getCapPowerStatus run before the port is open.
	 */
	protected native int GetPortCapability(String strRemoteServiceURL, String LogicalPortName, int iCapabilityType, int iDeviceType, int[] iValues);
	protected native int ResetDevice(long JNIhandle, int resetType);
	protected native int checkEPurasPowerStatus(long JNIhandle);

	//LogicalPortName保持
	protected String m_PortHandlerPortName = null;
	protected String m_strRemoteServiceURL = null;
	protected int m_nDeviceType = 1;
	/**
	 * Holds the native handle only between a successful portOpen and portClose; before the first
	 * open it is 0.
	 */
	protected long m_JNIHandle = 0;

	//自身のモード保持
	protected int m_iFlowType = 1;
	//CapPowerStatus保持
	protected int m_iCapPowerStatus = 0;
	//USBSerialCompatibleとして動作フラグ
	protected boolean m_bUSBSerialCompatible = false;
	//InitSuspendフラグ
	protected boolean m_bInitSuspend = false;

	protected int m_iPortType = 0;

	//ロード
	static {
		//JNIライブラリ読込み
		System.loadLibrary("EpsonPHJNI");
	}

	//-------------------------------------------------------------------------
	// 目的   ：　初期化
	// 引数   ：　PortInitStruct
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void init(PortInitStruct objPortInitStruct) throws CommControlException {
		//PortHandlerは初期化１回のみ可能
		if (true == m_bInitialize) {
			// A second init is rejected even with different open information, so these fields
			// cannot be changed on an existing object.
			throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		//PortHandlerの場合
		if (false == (objPortInitStruct instanceof PortHandlerInitStruct)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		//共通項目を抜きとり保持
		initializeCommonSettings(objPortInitStruct);

		//PHならではの項目を保持
		//PortHandlerInitStructにキャスト
		PortHandlerInitStruct objPHinitStruct = (PortHandlerInitStruct)objPortInitStruct;

		//LogicalPortName保持
		m_PortHandlerPortName = objPHinitStruct.getLogicalPortName();
		//RemoteServiceURL保持
		m_strRemoteServiceURL = objPHinitStruct.getRemoteServiceURL();
		//DeviceType保持
		m_nDeviceType = objPHinitStruct.getDeviceType();
		//PortType保持
		m_iPortType = objPHinitStruct.getPortType();

		//初期化済み
		m_bInitialize = true;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　オープン
	// 引数   ：　なし
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void portOpen() throws CommControlException {
		// The open runs in stages: native open, power-capability query, a power poll lasting up to
		// 3 seconds, flow-control setup, and a drain read. A failure after the native open closes
		// the handle again through closeOnOpenFailure.
		int iJNIResult = 0;
		long[] lJNIHandleSet = new long[1];

		//ランタイム状態チェック
		checkInitialize();
		//オープン済みチェック
		if (true == m_bOpen) {
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		}

		//open
		try {
			// The native call writes the handle into lJNIHandleSet[0], which is copied to
			// m_JNIHandle only after the result has been checked.
			iJNIResult = this.Open(m_strRemoteServiceURL, m_PortHandlerPortName, m_nDeviceType, lJNIHandleSet);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_PORT_POWER_OFF == iJNIResult) {
			//電源OFFの場合
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		} else if (PHJNI_INVALID_PARAMETER == iJNIResult) {
			//パラメータ不正はポートI/Oエラーとして扱う
		    throwJNIErrorException(PHJNI_PORT_IO_ERROR);
		} else if (PHJNI_SUCCESS != iJNIResult) {
		    //PH状態と紐付くエラーをPJでも返す
		    throwJNIErrorException(iJNIResult);
		}

		//まずはオープンフラグON
		m_JNIHandle = lJNIHandleSet[0];
		// The open flag is set before the remaining steps because checkPowerStatus, setFlowType
		// and portRead all call checkOpenPort and would otherwise fail.
		m_bOpen = true;
		try {
			m_iCapPowerStatus = getCapPowerStatus();
		} catch (CommControlException e) {
			closeOnOpenFailure();
			throw e;
		}

		//電源ONチェック(最大3秒リトライ)
		int iPropertye = JNI_PORT_POWER_UNKNOWN;
		// The deadline is 3000 ms, and each attempt sleeps 50 ms first, so roughly 60 polls fit
		// before the timeout.
		long endTime = System.currentTimeMillis() + 3000L;
		while (iPropertye == JNI_PORT_POWER_UNKNOWN) {
			//リトライ
			try {
				Thread.sleep(50);
			} catch (Exception ex) {
				//sleepを飛ばして進める
			}
			try {
				// A failing poll counts as an unknown status, so transient errors keep the loop
				// retrying until the deadline.
				iPropertye = checkPowerStatus();
			} catch (Exception e3) {
				iPropertye = JNI_PORT_POWER_UNKNOWN;
			}
			// Only a status still unknown after the deadline becomes POWEROFF; any known status
			// ends the loop at once.
			if (iPropertye == JNI_PORT_POWER_UNKNOWN
				&& endTime < System.currentTimeMillis()) {
				//タイムアウト時は電源OFFとみなす
				iPropertye = JNI_PORT_POWER_POWEROFF;
				break;
			}
		}
		//USBSerialCompatible時は電源OFFをオフラインとして扱う
		if (m_bUSBSerialCompatible && iPropertye == JNI_PORT_POWER_POWEROFF) {
			// In USB-serial compatible mode, a power-off result is downgraded to offline, so the
			// open goes on instead of failing with BADPORT.
			iPropertye = JNI_PORT_POWER_OFFLINE;
		}
		if (iPropertye == JNI_PORT_POWER_POWEROFF) {
			//Openの処理を終わらせる
			closeOnOpenFailure();
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		//流量制御を設定
		try {
			// The port is always opened with flow type 1, whatever value m_iFlowType held before.
			setFlowType(1);
		} catch (CommControlException e) {
			closeOnOpenFailure();
			throw e;
		}

		//不要データを読み捨てる
		int iBufferValue = 4096;
		byte[] bTempData = new byte[iBufferValue];
		try {
			// A single read of up to 4096 bytes discards stale input; any data beyond that stays
			// buffered for the caller.
			portRead(bTempData, iBufferValue);
		} catch (CommControlException e) {
			closeOnOpenFailure();
			throw e;
		}
		bTempData = null;
		return;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　クローズ
	// 引数   ：　なし
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void portClose() throws CommControlException {
		int iJNIResult = 0;

		//クローズ前チェック
		checkOpenPort();

		try {
			// If the native close fails, an exception is thrown before m_bOpen is cleared, so the
			// port still counts as open and the close can be retried.
			iJNIResult = this.Close(m_JNIHandle);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}

		//オープンフラグをFALSE
		m_bOpen = false;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　再接続（オープン状態の確認のみ）
	// 引数   ：　なし
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void portReconnect() throws CommControlException {
		//オープンチェック
		checkOpenPort();
	}

	//-------------------------------------------------------------------------
	// 目的   ：　リセット
	// 引数   ：　なし
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void portReset() throws CommControlException {
		int iJNIResult = 0;

		//オープンチェック
		checkOpenPort();

		try {
			// The reset type is passed as a fixed value; a failing result is mapped like any other
			// native error.
			iJNIResult = ResetDevice(m_JNIHandle, 3);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != iJNIResult) {
			throwJNIErrorException(iJNIResult);
		}
	}

	//-------------------------------------------------------------------------
	// 目的   ：　ライト
	// 引数   ：　書き込みデータ、開始、長さ
	// 戻り値 ：　書き込み済みバイト数
	// 注意事項：　書き込みバイト数が0以外ならエラーでも例外にしない
	//-------------------------------------------------------------------------
	public int portWrite(byte[] bData, int iOffset, int iLen) throws CommControlException {
		// Uses the output timeout held by the class.
		return portWrite(bData, iOffset, iLen, m_iOutputTimeout);
	}

	public int portWrite(byte[] bData, int iOffset, int iLen, int iTimeout) throws CommControlException {
		int iJNIResult = 0;
		//書き込み済みバイト数
		int[] iWriteByte = {0};
		//byte配列序数
		int iCounter = 0;

		//オープンチェック
		checkOpenPort();

		//値のチェック
		if (null == bData) {
			// Range checks, for example: with a 10-byte array, offset 4 and length 6 are accepted,
			// but length 7 is rejected because 10 - 4 < 7.
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if (0 > iOffset) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if (0 > iLen) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		// The offset must fall inside the array even when iLen is 0, so an empty array is always
		// rejected.
		if (bData.length <= iOffset) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if (bData.length - iOffset < iLen) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		//送信範囲をコピーしたbyte配列の作成
		byte[] bSendData = new byte[iLen];
		// The slice is copied into a new array because the native Write sends from index 0 of
		// whatever array it receives.
		for (iCounter = 0; iCounter < iLen; iCounter++) {
			bSendData[iCounter] = bData[iOffset + iCounter];
		}

		try {
			// A failing result still counts as success if any bytes went out; the caller then gets
			// the partial count and must resend the rest itself.
			iJNIResult = this.Write(m_JNIHandle, bSendData, iLen, iTimeout, iWriteByte);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		//失敗かつ書き込みバイト数が0の場合のみ例外
		if (PHJNI_SUCCESS != iJNIResult && 0 == iWriteByte[0]) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}

		//リターンは「iLen」ではなく「iWriteByte[0]」
		return iWriteByte[0];
	}

	//-------------------------------------------------------------------------
	// 目的   ：　リード
	// 引数   ：　読み込み対象データ、長さ
	// 戻り値 ：　読み込み済みバイト数
	//-------------------------------------------------------------------------
	public int portRead(byte[] bData, int iLen) throws CommControlException {
		// Data is read into the start of bData; there is no offset parameter.
		int iJNIResult = 0;
		//読み込み済みバイト数
		int[] iReadByte = {0};

		//オープンチェック
		checkOpenPort();

		//値のチェック
		if (null == bData) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		// iLen must be at least 1 and no larger than the array, so a zero-length read is rejected
		// instead of returning 0.
		if (0 >= iLen) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if (bData.length < iLen) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		try {
			iJNIResult = this.Read(m_JNIHandle, bData, iLen, iReadByte);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}
		//データがない場合は少し待つ
		if (0 == iReadByte[0] && true == m_bSleepRead) {
			// When nothing arrives and m_bSleepRead is set, a 25 ms pause keeps callers that poll
			// in a loop from spinning.
			try {
				Thread.sleep(25);
			} catch (Exception e) {
			}
		}
		return iReadByte[0];
	}

	/**
	 * iTimeout is not used; this behaves exactly like the two-argument read.
	 */
	public int portRead(byte[] bData, int iLen, int iTimeout) throws CommControlException {
		//タイムアウトは不要
		return portRead(bData, iLen);
	}

	//-------------------------------------------------------------------------
	// 目的   ：　クリア
	// 引数   ：　消去の種別
	// 戻り値 ：　なし
	// 注意事項：　Clear()を呼び出す
	//-------------------------------------------------------------------------
	public void portClear(int iType) throws CommControlException {
		// iType is not passed on, so every clear type performs the same native Clear.
		int iJNIResult = 0;

		//オープンチェック
		checkOpenPort();

		try {
			iJNIResult = this.Clear(m_JNIHandle);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}
	}

	//-------------------------------------------------------------------------
	// 目的   ：　I/O 制御
	// 引数   ：　CommonIOStruct
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void portIoControl(CommonIOStruct objIOStruct) throws CommControlException {
		int iJNIResult = 0;
		int iInLength = 0;
		int iOutLength = 0;

		//存在チェック
		checkOpenPort();

		// Only PortHandlerIOStruct carries the send and receive buffers this call needs.
		if (false == (objIOStruct instanceof PortHandlerIOStruct)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		PortHandlerIOStruct objPHIOStruct = (PortHandlerIOStruct)objIOStruct;

		int iCommandID = objIOStruct.getCommandID();

		byte[] bInData = objPHIOStruct.getSendData();
		// The send length comes from the struct and is not compared with the send array's length
		// here.
		iInLength = objPHIOStruct.getSendByte();

		byte[] bOutData = objPHIOStruct.getRecvBuffer();
		// The receive capacity is the whole receive array; with no array, the native call is told
		// 0 bytes.
		if (null == bOutData) {
			iOutLength = 0;
		} else {
			iOutLength = bOutData.length;
		}

		//受信バイト数
		int[] iOutRet = {0};

		try {
			iJNIResult = this.IOCtl(
					m_JNIHandle, iCommandID, bInData, iInLength, bOutData, iOutLength, iOutRet
					);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}

		//受信バッファと受信バイト数を設定
		objPHIOStruct.setRecvData(bOutData);

		// The receive array is the same one passed in and filled by the native call; only the
		// first iOutRet[0] bytes hold reply data.
		objPHIOStruct.setRecvByte(iOutRet[0]);

		return;
	}
	/**
	 * Checks only that the port is open; when it is, the status is always 0.
	 */
	public int checkPortStatus() throws CommControlException {
		//ポートステータス
		//オープンチェック後、常に0を返す
		int iCode = 0;
		checkOpenPort();
		return iCode;
	}


	//-------------------------------------------------------------------------
	// 目的   ：　PowerStatusを取得
	// 引数   ：　なし
	// 戻り値 ：　int powerStatus
	//-------------------------------------------------------------------------
	public int checkPowerStatus() throws CommControlException {
		// Queries the native power status and passes through any value from 0 to 4 unchanged.
		int returnStatus = JNI_PORT_POWER_UNKNOWN;
		checkOpenPort();

		try {
			returnStatus = this.checkEPurasPowerStatus(m_JNIHandle);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		int powerStatus;
		switch (returnStatus) {
		case JNI_PORT_POWER_ONLINE:
			//ONLINE
			powerStatus = 0;
			break;
		case JNI_PORT_POWER_POWEROFF:
			//POWEROFF
			powerStatus = 4;
			break;
		case JNI_PORT_POWER_OFFLINE:
			//OFFLINE
			powerStatus = 3;
			break;
		case JNI_PORT_POWER_CTS_OFFLINE:
			//CTS_OFFLINE
			powerStatus = 2;
			break;
		case JNI_PORT_POWER_DSR_OFFLINE:
			//DSR_OFFLINE
			powerStatus = 1;
			break;
		// Any other native value, for example 7, is reported as -1.
		default:
			//UNKNOWN
			powerStatus = -1;
			break;
		}

		return powerStatus;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　流量制御をセットする
	// 引数   ：　設定
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void setFlowType(int iFlowType) throws CommControlException {
		// Changes the flow type on the open port and stores it only after the native call
		// succeeds.
		int iJNIResult = 0;
		//オープンチェック
		checkOpenPort();

		int iSetLength = 1;
		long lPropertyValue = 0;

		// Caller values map inversely to the property value: 0 sends 1, and anything else, such as
		// 5, sends 0 and is stored as 1.
		if (iFlowType == 0) {
			iFlowType = 0;
			lPropertyValue = 0x00000001;
		} else {
			iFlowType = 1;
			lPropertyValue = 0x00000000;
		}
		try {
			// The property id and value type are fixed numbers passed straight to the native
			// library.
			iJNIResult = this.SetProperty(
					m_JNIHandle, 3, iSetLength, lPropertyValue
					);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}

		//結果保持
		m_iFlowType = iFlowType;
		return;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　流量制御の設定を取得
	// 引数   ：　なし
	// 戻り値 ：　保持している流量制御の設定
	//-------------------------------------------------------------------------
	public int getFlowType() throws CommControlException {
		//自身のモードを返す
		// Open中の時だけ返す
		//オープンチェック
		checkOpenPort();
		// Returns the value cached by the last successful setFlowType, not a fresh native query.
		return m_iFlowType;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　PH特有の機能サポート情報を確認
	// 引数   ：　なし
	// 戻り値 ：　2 固定
	//-------------------------------------------------------------------------
	public int getFlowControl() throws CommControlException {
		// Needs only init, not an open port, and always returns the same constant.
		checkInitialize();
		//型はこれに決め打ち
		return CommControlConst.PORT_FLOW_CONTROL_FREE;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　CapPowerStatusを取得
	// 引数   ：　なし
	// 戻り値 ：　Capバリューリターン
	//-------------------------------------------------------------------------
	public int getCapPowerStatus() throws CommControlException {
		//ステータス初期値
		int iJNIResult = 0;
		// Reads a capability bitmask for the port by name and reduces it to 0, 1 or 2. Because it
		// works by name, portOpen can call it right after the native open.
		int iJNIReturn = 0;
		//Capability取得結果の格納用配列
		int[] iCapabilityValues = {0};
		boolean bResult = true;
		checkInitialize();
		try {
			iJNIResult = this.GetPortCapability(m_strRemoteServiceURL, m_PortHandlerPortName, 21, m_nDeviceType, iCapabilityValues);
		} catch (Exception e) {
			bResult = false;
		}
		if (true == bResult) {
			//正常
		} else {
			//Exceptionキャッチ
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}

		//それぞれのビットで判定
		if ((iCapabilityValues[0] & 0x00000001L) != 0x00000001L) {
			//0x01が立っていない
			iJNIReturn = 0;
		} else if ((iCapabilityValues[0] & 0x00000008) == 0x00000008) {
			//0x08が立っている
			iJNIReturn = 1;
		} else if ((iCapabilityValues[0] & 0x00000006) == 0x00000006) {
			//0x02と0x04が立っている
			iJNIReturn = 2;
		} else {
			iJNIReturn = 0;
		}

		// Bit 0x01 must be set for a non-zero result, and 0x08 is checked before 0x02 and 0x04. So
		// 0x03 gives 0, 0x07 gives 2, 0x09 gives 1, and 0x0F gives 1.
		return iJNIReturn;
	}

	//-------------------------------------------------------------------------
	// 一時的なOpen/Close
	//-------------------------------------------------------------------------
	private void temporaryOpen(long[] lHandle) throws CommControlException {
		// Opens into the caller's array; it touches neither m_JNIHandle nor m_bOpen, so it does
		// not disturb a port that is already open.
		int iJNIResult = 0;
		try {
			iJNIResult = this.Open(
					m_strRemoteServiceURL,
					m_PortHandlerPortName,
					m_nDeviceType,
					lHandle
					);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}
	}

	private void temporaryClose(long lHandle) throws CommControlException {
		int iJNIResult = 0;
		try {
			iJNIResult = this.Close(lHandle);
		} catch (Exception e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if (PHJNI_SUCCESS != iJNIResult) {
			//PH状態と紐付くエラーをPJでも返す
			throwJNIErrorException(iJNIResult);
		}
	}

	/**
	 * Cleanup for a failed open: both a failing result and an exception from Close are ignored,
	 * and the open flag is always cleared, so portOpen can be tried again.
	 */
	private void closeOnOpenFailure() {
		try {
			this.Close(m_JNIHandle);
		} catch (Exception e1) {
			//例外は無視する
		}
		//閉じた後にオープンフラグをFALSE
		m_bOpen = false;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　PortHandler独自のエラーコードをPJ上位に返す
	// 引数   ：　JNIの戻り値
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	private void throwJNIErrorException(int iJNIResult) throws CommControlException {
		// Translates a native result code into a CommControlException. For example, -16
		// (PHJNI_PORT_IO_ERROR) becomes PORT_ERROR_BADPORT, and -18 becomes PORT_ERROR_BUSY.
		switch (iJNIResult) {
		case PHJNI_INVALID_HANDLE:
			//JNIHandleがおかしい場合
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		case PHJNI_INVALID_CONFIGURATION:
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
			break;
		case PHJNI_INVALID_PARAMETER:
			//ネイティブメソッドにかかるパラメータがおかしかった場合
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		case PHJNI_NOT_SUPPORTED:
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			break;
		case PHJNI_UNEXPECTED_WIN32_ERROR:
			throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandler Win32 error.");
			break;
		case PHJNI_ALLOCATION_ERROR:
			throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandler allocation error.");
			break;
		case PHJNI_INSUFFICIENT_MEMORY:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		case PHJNI_NO_DATA:
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL);
			break;
		case PHJNI_LOCK_REQUIRED:
			throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
			break;
		case PHJNI_NO_CONNECTION:
			throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
			break;
		case PHJNI_TIMEOUT:
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
			break;
		case PHJNI_PENDING:
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PENDING");
			break;
		case PHJNI_PERMISSION_ERROR:
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PERMISSION_ERROR");
			break;
		case PHJNI_NOT_EPSON:
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler NOT_EPSON");
			break;
		case PHJNI_PORT_OPEN_FAILURE:
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
			break;
		case PHJNI_PORT_IO_ERROR:
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
			break;
		case PHJNI_PORT_POWER_OFF:
			throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
			break;
		case PHJNI_PORT_BUSY:
			throwCommException(CommControlConst.PORT_ERROR_BUSY);
			break;
		case PHJNI_ILLEGAL_ERROR:
			throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandlerIO JNI illegal error.");
			break;
		// Success is the only code that returns without throwing.
		case PHJNI_SUCCESS:
			//成功時は、何も処理せず終了する。
			break;
		// Codes not listed above, for example -50, become PORT_ERROR_FAILURE with a generic
		// message.
		default:
			//不明なエラーチェック
			throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandler unexpected error.");
			break;
		}
	}

	//-------------------------------------------------------------------------
	// 目的   ：　UsbSerial動作切り替えフラグ設定関数
	// 引数   ：　フラグ
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void setUSBSerialMode(boolean bCompatible) {
		// The flag is read only inside portOpen, so it must be set before the open to take effect.
		m_bUSBSerialCompatible = bCompatible;
	}

	/**
	 * Both initialization queries always return true, whatever the object's state.
	 */
	public boolean isPHInitialized() {
		return true;
	}

	public boolean isPHInitializeFinished() throws CommControlException {
		return true;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　PowerStatusを取得
	// 引数   ：　CheckMode
	// 戻り値 ：　int powerStatus
	//-------------------------------------------------------------------------
	public int checkPowerStatus(int iCheckMode) throws CommControlException {
		//オープンチェック
		checkOpenPort();
		//チェック項目の判断
		if (iCheckMode != 1 && iCheckMode != 2 && iCheckMode != 1 && iCheckMode != 0) {
			// Only modes 0, 1 and 2 are accepted; mode 0 returns the power status unchanged.
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		int iResult = checkPowerStatus();
		switch (iCheckMode) {
		// Mode 1 reports CTS-offline (2) as online (0), and mode 2 reports DSR-offline (1) as
		// online. Any other status passes through, so mode 1 with status 1 still returns 1.
		case 1:
			//CTS_OFFLINEは正常ステータスとして扱う
			if (iResult == 2) {
				iResult = 0;
			}
			break;
		case 2:
			//DSR_OFFLINEは正常ステータスとして扱う
			if (iResult == 1) {
				iResult = 0;
			}
			break;
		default:
			break;
		}
		return iResult;
	}

}
