/*
 * Drives one serial port through the javax.comm API behind the CommonPortIO interface. init
 * validates and stores the line settings once, portOpen opens the named port and applies them, and
 * every read, write, status and flow call afterwards first passes checkOpenPort. portClose undoes
 * the open in reverse. The flow-control flags are set by setFlowTypeImpl and read by the write
 * path and getFlowTypeImpl. Line-error bits are set by serialEvent on the driver's event thread
 * and read-and-cleared by checkPortStatus, both under m_objEventValueLock.
 */
package com.valvanix.pos.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Registers itself as the port's event listener in initializePortSetting, so serialEvent runs on
 * the driver's thread while the other methods run on the caller's thread.
 */
public class LinSerialIO
extends CommonPortIO
implements SerialPortEventListener
{
	/** ボーレート。 */
	protected int m_iBaudRate = 9600;
	/** ビット長。 */
	protected int m_iBitLength = 8;
	/** パリティ。 */
	protected int m_iParity = SerialPort.PARITY_NONE;
	/** ストップビット。 */
	protected int m_iStopBits = SerialPort.STOPBITS_1;
	/** 通信のフロー制御タイプ。 */
	protected int m_iFlowType = 1;
	
	/** シリアルポート。 */
	protected SerialPort m_objPort = null;
	/** シリアルポートの入力ストリーム。 */
	protected InputStream m_objInStream = null;
	/** シリアルポートの出力ストリーム。 */
	protected OutputStream m_objOutStream = null;
	
	/**
	 * ＤＴＲ／ＤＳＲを使用するフラグ。
	 * <br>
	 * true:使用する。<br>
	 * false:使用しない。
	 */
	protected boolean m_bDtrDsrFlow = true;
	/**
	 * ＲＴＳ／ＣＴＳを使用するフラグ。
	 * <br>
	 * true:使用する。<br>
	 * false:使用しない。
	 */
	protected boolean m_bRtsCtsFlow = true;
	
	/**
	 * イベントの発生状況。
	 */
	protected int m_iPortEventValue = 0;
	
	/**
	 * イベントの発生状況を保護するロックオブジェクトです.
	 * <br>
	 */
	protected Object m_objEventValueLock = new Object();
	
	/**
	 * 初期化メソッド。
	 * @param objInitStruct 初期化クラス
	 * @throws CommControlException 指定された初期化クラスが SerialInitStruct 以外の場合、<br/>以上の設定ができない場合
	 */
	public void init( PortInitStruct objInitStruct )
		throws CommControlException
	{
		// 初期化済みの場合は例外
		if( m_bInitialize ){
			// Initialization is one-shot: a second init call fails here before any stored setting
			// is touched.
			throwCommException( CommControlConst.PORT_ERROR_INITIALIZED );
		}
		
		// 初期化構造体の種類判定
		if( ! ( objInitStruct instanceof SerialInitStruct ) ){
			// 種類が異なる場合は例外
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
		
		// 共通設定処理
		initializeCommonSettings( objInitStruct );
		// 設定チェック
		validateSetting( (SerialInitStruct)objInitStruct );
		
		// 初期化完了
		m_bInitialize = true;
	}
	
	/**
	 * 設定値を確認します。
	 * @param objSettings 初期化クラス
	 * @throws CommControlException 以上の設定ができない場合
	 */
	protected void validateSetting( SerialInitStruct objSettings )
		throws CommControlException
	{
		// Baudrate
		validateBaudrateSetting( objSettings );
		
		// Bitlength
		switch( objSettings.getBitLength() ){
		// Maps the layer's own constant to the matching SerialPort constant; any other value is
		// rejected as bad init info.
		case CommControlConst.SERIAL_BL_7BITS:
			m_iBitLength = SerialPort.DATABITS_7;
			break;
		case CommControlConst.SERIAL_BL_8BITS:
			m_iBitLength = SerialPort.DATABITS_8;
			break;
		default:
			throwCommException( CommControlConst.PORT_ERROR_INIT_INFO );
		}
		
		// Stopbits
		switch( objSettings.getStopBits() ){
		// The same mapping is used for stop bits, with three accepted values.
		case CommControlConst.SERIAL_STOP_1BIT:
			m_iStopBits = SerialPort.STOPBITS_1;
			break;
		case CommControlConst.SERIAL_STOP_1_5BITS:
			m_iStopBits = SerialPort.STOPBITS_1_5;
			break;
		case CommControlConst.SERIAL_STOP_2BITS:
			m_iStopBits = SerialPort.STOPBITS_2;
			break;
		default:
			throwCommException( CommControlConst.PORT_ERROR_INIT_INFO );
		}
		
		//Parity
		switch( objSettings.getParity() ){
		// The same mapping is used for parity, with all five SerialPort parity modes accepted.
		case CommControlConst.SERIAL_PARITY_NONE:
			m_iParity = SerialPort.PARITY_NONE;
			break;
		case CommControlConst.SERIAL_PARITY_ODD:
			m_iParity = SerialPort.PARITY_ODD;
			break;
		case CommControlConst.SERIAL_PARITY_EVEN:
			m_iParity = SerialPort.PARITY_EVEN;
			break;
		case CommControlConst.SERIAL_PARITY_MARK:
			m_iParity = SerialPort.PARITY_MARK;
			break;
		case CommControlConst.SERIAL_PARITY_SPACE:
			m_iParity = SerialPort.PARITY_SPACE;
			break;
		default:
			throwCommException( CommControlConst.PORT_ERROR_INIT_INFO );
		}
		
		// フロー制御はなし、DTR/DSR、RTS/CTSのみ受け付ける
		switch( objSettings.getFlowType() ){
		// These cases fall through on purpose, so the three accepted types share one break. Any
		// other value, XON/XOFF included, is rejected at init time.
		case CommControlConst.SERIAL_FT_NONE:
		case CommControlConst.SERIAL_FT_DTR_DSR:
		case CommControlConst.SERIAL_FT_RTS_CTS:
			break;
		default:
			throwCommException( CommControlConst.PORT_ERROR_INIT_INFO );
		}
		// Only the raw type is kept here; it becomes the DSR/CTS wait flags when portOpen calls
		// setFlowTypeImpl.
		m_iFlowType = objSettings.getFlowType();
	}
	
	/**
	 * 設定値のうち、ボーレートを確認します。
	 * @param objSettings 初期化クラス
	 */
	protected void validateBaudrateSetting( SerialInitStruct objSettings )
	{
		// No range check is made here. An unsupported rate only surfaces at open, when
		// setSerialPortParams throws and portOpen reports PORT_ERROR_INIT_INFO.
		m_iBaudRate = objSettings.getBaudRate();
	}
	
	// Communication
	
	/**
	 * 通信ポートを開きます。
	 * @throws CommControlException ポートを開けない場合。
	 */
	public void portOpen()
		throws CommControlException
	{
		// The order of calls is init first, then a single open; a second open without a close is
		// refused.
		checkInitialize();
		if( m_bOpen ){
			throwCommException( CommControlConst.PORT_ERROR_ALREADYOPEN );
		}
		
		// ポートをOpenする
		openSerialPort();
		
		// ポートの初期化
		try{
			// If applying settings fails, the port is closed again and m_bOpen stays false, so a
			// later portOpen can retry from scratch.
			initializePortSetting();
		}catch( CommControlException objException ){
			// 初期化設定で異常が有った場合、ポートを閉じて例外をそのまま投げる
			closeSerialPort();
			throw objException;
		}
		
		// Open完了
		m_bOpen = true;
	}
	
	/**
	 * シリアルポートを開きます。
	 * @throws CommControlException ポートが見つからない、使用中、または開けない場合。
	 */
	protected void openSerialPort()
		throws CommControlException
	{
		CommPortIdentifier objPortId;
		CommPort objPort = null;
		
		// ポートIDの取得
		try{
			// m_strPortName comes from the common settings applied in init. open waits up to 25 ms
			// for the port to become free before PortInUseException.
			objPortId = CommPortIdentifier.getPortIdentifier( m_strPortName );
			objPort = objPortId.open( "EPSON SerialIO Control", 25 );
			// The cast throws ClassCastException when the name refers to a non-serial port; that
			// port is then closed in the handler below.
			m_objPort = (SerialPort)objPort;
		}catch( NoSuchPortException objExcept ){
			m_objPort = null;
			throwCommException( CommControlConst.PORT_ERROR_BADPORT );
		}catch( PortInUseException objExcept ){
			m_objPort = null;
			throwCommException( CommControlConst.PORT_ERROR_PORTUSED );
		}
		catch( ClassCastException objExcept ){
			// シリアルポート以外が開かれた場合は閉じる
			if( null != objPort ){
				objPort.close();
				objPort = null;
			}
			throwCommException( CommControlConst.PORT_ERROR_BADPORT );
		}
		
		// 入出力ストリームを取得
		try{
			// If either stream cannot be obtained, the port and both references are cleared here,
			// so closeSerialPort is never needed after a failed open.
			m_objInStream = m_objPort.getInputStream();
			m_objOutStream = m_objPort.getOutputStream();
		}catch( IOException objExcept ){
			m_objInStream = null;
			m_objOutStream = null;
			
			m_objPort.close();
			m_objPort = null;
			throwCommException( CommControlConst.PORT_ERROR_STREAM );
		}
	}
	
	/**
	 * ポートの設定を初期化する。
	 * @throws CommControlException ポートを初期化できない場合。
	 */
	protected void initializePortSetting()
		throws CommControlException
	{
		// 通信ポート設定
		try{
			// The values are the SerialPort constants chosen in validateSetting. The receive
			// timeout set here is the default that portReadImpl temporarily overrides and then
			// restores.
			m_objPort.setSerialPortParams( m_iBaudRate, m_iBitLength, m_iStopBits, m_iParity );
			// 入力タイムアウト時間の設定
			m_objPort.enableReceiveTimeout( m_iInputTimeout );
		}catch( UnsupportedCommOperationException objExcept ){
			throwCommException( CommControlConst.PORT_ERROR_INIT_INFO );
		}
		
		// 初期の状態設定(DTR,RTS:有効)
		m_objPort.setDTR( true );
		m_objPort.setRTS( true );
		
		// m_iFlowType was limited in init to none, DTR/DSR or RTS/CTS, so this call only sets the
		// two wait flags used by portWriteImpl.
		setFlowTypeImpl( m_iFlowType );
		
        // イベントリスナー登録

		try {
			// Any failure to register is ignored; in that case no error bits ever reach
			// m_iPortEventValue.
			m_objPort.addEventListener(this);
		}catch (Exception e) {
		}
		
		// Only framing, overrun and parity events are enabled, and serialEvent maps them to bits
		// 1, 2 and 4.
		m_objPort.notifyOnFramingError( true );
		m_objPort.notifyOnOverrunError( true );
		m_objPort.notifyOnParityError( true );
	}
	
	// Close
	/**
	 * 通信ポートを閉じます。
	 * @throws CommControlException ポートを閉じられない場合。
	 */
	public void portClose()
		throws CommControlException
	{
		// The open flag is cleared before the port is released, so calls that check it fail from
		// this point on.
		checkOpenPort();
		
		m_bOpen = false;
		
		// 終了処理
		closeSerialPort();
	}
	
	/**
	 * シリアルポートを閉じます。
	 */
	protected void closeSerialPort()
	{
		// イベント削除
		m_objPort.notifyOnFramingError( false );
		// Notifications are turned off and the listener is removed before close, so serialEvent is
		// not called for a closed port.
		m_objPort.notifyOnOverrunError( false );
		m_objPort.notifyOnParityError( false );
		m_objPort.removeEventListener();
		
		// Close
		m_objPort.close();
		
		// 参照無効化
		m_objInStream = null;
		m_objOutStream = null;
		// All three references are nulled; the port object is only reachable again after a new
		// portOpen.
		m_objPort = null;
	}
	
	// メンテナンス
	/**
	 * 通信ポートが有効かどうかを確認します。<br>
	 * この機能は何も処理を行いません。
	 * @throws CommControlException 通信ポートと接続が無い場合。
	 */
	public void portReconnect()
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
	}
	
	/**
	 * 通信ポートをリセットします。<br>
	 * この機能は何も処理を行いません。
	 * @throws CommControlException 通信ポートと接続が無い場合。
	 */
	public void portReset()
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
	}
	
	// Write 系メソッド
	/**
	 * 指定したポートにデータを送信します。
	 * @param bytBuff 送信データの配列。
	 * @param iOffset 送信データの開始位置。
	 * @param iSize 送信したいデータのバイト数。
	 * @return 送信した実際のバイト数を返します。
	 * @throws CommControlException 引数が不正な場合、ポートがオープンされていない場合。
	 */
	public int portWrite( byte[] bytBuff, int iOffset, int iSize )
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		
		// Uses the output buffer size and write timeout from the common settings.
		return portWriteImpl( bytBuff, iOffset, iSize,
			m_iOutputBufferSize, m_iOutputTimeout );
	}
	
	/**
	 * Uses a caller-supplied wait for the flow-control signals and the default buffer size.
	 */
	public int portWrite( byte[] bytBuff, int iOffset, int iSize, int iTimeout )
		throws CommControlException
	{
		checkOpenPort();
		
		return portWriteImpl( bytBuff, iOffset, iSize,
			m_iOutputBufferSize, iTimeout );
	}
	
	public int portWrite( byte[] bytBuff, int iOffset, int iSize, int iOutBufSize, int iTimeout )
		throws CommControlException
	{
		checkOpenPort();
		
		// The write thread passes -1 here, so the port's output timeout applies, as in WinSerialIO.
		return portWriteImpl( bytBuff, iOffset, iSize,
			iOutBufSize, m_iOutputTimeout );
	}
	
	/**
	 * データの送信を行います。
	 * @param bytBuff 送信データの配列。
	 * @param iSize 送信したいデータのバイト数。
	 * @param iOutBufSize アプリケーションの出力バッファのサイズ。
	 * @param iTimeout プロトコルタイムアウト。
	 * @return 送信した実際のバイト数を返します。
	 * @throws CommControlException 引数の不正。
	 */
	protected int portWriteImpl( byte[] bytBuff, int iOffset, int iSize,
								 int iOutBufSize, int iTimeout )
		throws CommControlException
	{
		// Remains 0 unless the stream write completes, so any failure reports zero bytes sent.
		int iWrite = 0;		// 実際の送信バイト数
		
		// 引数チェック
		if( null == bytBuff ||
			iOffset < 0 ||
			iSize <= 0 ||
			iTimeout < 0 ){
			// A zero timeout is allowed. It sets the deadline to now, so a blocked signal returns
			// 0 at once.
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
		if( bytBuff.length < iOffset + iSize ){
			// The offset and size must fit the array. For example, a length of 10, offset 4 and
			// size 8 gives 12 > 10, which is rejected.
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
		
		// ドライバーバッファのサイズを超える場合、バッファサイズに合わせる。
		if( iOutBufSize < iSize ){
			// Sends are truncated rather than split. With a buffer of 256 and a size of 1000, only
			// 256 bytes are written and 256 is returned, so the caller must send the rest.
			iSize = iOutBufSize;
		}
		
		// Absolute deadline in milliseconds for the signal wait below.
		long lSleepTime = System.currentTimeMillis() + iTimeout;
		
		// フロー制御の信号線が有効になるまでタイムアウト時間まで待つ
		while( ( m_bDtrDsrFlow && !m_objPort.isDSR() )
		    || ( m_bRtsCtsFlow && !m_objPort.isCTS() ) ){
		    // A timeout while waiting for DSR or CTS is reported as 0 bytes written, not as an
		    // exception.
		    if( lSleepTime <= System.currentTimeMillis() ){
		    	return 0;
		    }
		    
		    try{
		    	// Polls the handshake lines every 50 ms; interruptions are ignored and polling
		    	// continues until the deadline.
		    	Thread.sleep( 50 );
		    }catch( Exception objExcept ){}
		}
		
		// 実際にWrite
		try{
			m_objOutStream.write( bytBuff, iOffset, iSize );
			// The count is all or nothing: either the whole truncated size or 0.
			iWrite = iSize;
		}catch( IOException objExcept ){
			// 送信できなかった場合は0バイトのまま
		}
		
		// フラッシュを行う（失敗した場合は繰り返さない）
		// A flush failure is not retried and never changes the returned count.
		try{
			m_objOutStream.flush();
		}catch( IOException objExcept ){
		}
		return iWrite;
	}
	
	// Read 系メソッド
	/**
	 * 指定したポートから１バイトずつデータを受信します。<br>
	 * 指定サイズに達するか、読み込めるデータが無くなるまで受信処理を行います。
	 * @param bytBuff 受信データの格納先。
	 * @param iSize 受信したいデータのバイト数。
	 * @return 受信した実際のバイト数を返します。
	 * @throws CommControlException 引数が不正な場合、ポートがオープンされていない場合。
	 */
	public int portRead( byte[] bytBuff, int iSize )
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		
		// Uses the input timeout already set on the port, so no temporary change is needed.
		return portReadImpl( bytBuff, iSize, m_iInputTimeout );
	}
	
	public int portRead( byte[] bytBuff, int iSize, int iTimeout )
		throws CommControlException
	{
		checkOpenPort();
		
		return portReadImpl( bytBuff, iSize, iTimeout );
	}

	protected int portReadImpl( byte[] bytBuff, int iSize, int iTimeout )
		throws CommControlException
	{
		int iBufLimit = 0;
		int iBytesRead = 0;
		boolean bResetTimeout = false;
		int iValue = 0;

		// 引数チェック
		if( null == bytBuff || iSize <= 0 || iTimeout < 0 ){
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
		if( bytBuff.length < iSize ){
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
		
		// 設定値確認。ドライバーバッファのサイズを超える場合、バッファサイズに合わせる。
		if( iSize > m_iInputBufferSize ){
			// Reads are capped at the input buffer size. For example, a size of 500 with a buffer
			// of 128 reads at most 128.
			iBufLimit = m_iInputBufferSize;
		}else{
			iBufLimit = iSize;
		}
		
		// タイムアウト時間が異なる場合、一時的に設定値を変更する
		if( m_iInputTimeout != iTimeout ){
			try{
				// bResetTimeout is only set when the change succeeded, so a failed change is not
				// undone later.
				m_objPort.enableReceiveTimeout( iTimeout );
				bResetTimeout = true;
			}catch( Exception objExcept ){
				// 特に処理無し、unsupportedCommoperation,
				// 継続できなくはないのでそのまま
			}
		}

		// The first byte blocks up to the receive timeout; later bytes are read only while
		// available() reports data. The call therefore returns what has already arrived. For
		// example, with a limit of 10 and 3 buffered bytes, it returns 3. A -1 from read (timeout)
		// ends the loop.
		try{
			// 読み込む結果がバッファサイズに達するか、
			// 読み込むべきデータが無くなるまで(最初の1バイトは待つ)
			for (iBytesRead = 0;
				iBytesRead < iBufLimit &&(m_objInStream.available() > 0 || iBytesRead <= 0) &&
				(iValue = m_objInStream.read()) != -1; iBytesRead++)
			{
				// Stores the low 8 bits of each value; because the reads go one byte at a time,
				// the bytes always start at index 0.
				bytBuff[iBytesRead] = (byte)(iValue & 0xff);
			}
		}catch( IOException objExcept ){
			// 読み込めた分までを返す
		}

		// タイムアウト時間を戻す
		if( bResetTimeout ){
			try{
				// タイムアウト時間設定
				m_objPort.enableReceiveTimeout( m_iInputTimeout );
			}catch( Exception objExcept ){
				// 特に処理無し、unsupportedCommoperation,
				// 継続動作は可能なので放置
			}
		}
		
		// 何も読めなかった場合は少し待つ
		if( 0 == iBytesRead && m_bSleepRead ){
			try{
				Thread.sleep( 25 );
			}catch( InterruptedException objExcept ){
			}
		}
		return iBytesRead;
	}
	
	// Clear
	/**
	 * 通信ポートをクリアします。<br>
	 * この機能は何も処理を行いません。
	 * @param iMode リセットモード
	 * @throws CommControlException ポートが開いていない場合。
	 */
	public void portClear( int iMode )
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
	}

	// Control
	/**
	 * 制御コードを通信ポートに送信します。<br>
	 * この機能は何も処理を行いません。
	 * @param objControl IO制御クラス。
	 * @throws CommControlException 引数が誤っている場合、ポートが開いていない場合
	 */
	public void portIoControl( CommonIOStruct objControl )
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		
		// 引数チェック
		if( null == objControl ){
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
	}
	
	// CheckPowerState

	/**
	 * 通信ポートの電源状態を確認します。<br>
	 * 電源が入っていない場合は100ミリ秒まで再確認します。
	 * @return 電源状態
	 * @throws CommControlException ポートが開いていない場合。
	 */
	public int checkPowerStatus()
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		// 0 means both DSR and CTS are high; otherwise bit 1 means DSR is low and bit 2 means CTS
		// is low.
		int iReturn = subCheckPowerStatus();
		
		// Rechecks for up to 100 ms, spaced by m_iOfflineRetryIntervalTime, and returns the last
		// result.
		long lSleepTime = System.currentTimeMillis() + 100;
		
		Object o = new Object();
		// 電源が入るか100ミリ秒経過するまで再確認する。
		while( 0 != iReturn ){
			// 時間切れなので帰還
			if( lSleepTime <= System.currentTimeMillis() ){
				break;
			}
			
			try{
				synchronized( o ){
					// Nothing notifies this local object, so the wait acts as a timed pause of the
					// retry interval.
					o.wait( m_iOfflineRetryIntervalTime );
				}
			}catch( InterruptedException objExcept ){
			}
			
			iReturn = subCheckPowerStatus();
		}
		return iReturn;
	}
	
	/**
	 * 信号線から電源状態を求めます。<br>
	 * @throws CommControlException
	 * @return DSR無効なら1、CTS無効なら2のビットを立てた値。どちらも有効なら0。
	 */
	protected int subCheckPowerStatus()
		throws CommControlException
	{
		int iReturn = 0;
		// Both lines are always checked, so a result of 3 means DSR and CTS are both low.
		if( !m_objPort.isDSR() ){
			iReturn |= 1;
		}
		if( !m_objPort.isCTS() ){
			iReturn |= 2;
		}
		
		// フラグが立っていない場合は電源ON
		if( 0 == iReturn ){
			iReturn = 0;
		}
		return iReturn;
	}
	
	/**
	 * ステータスタイプを指定して通信ポートの電源状態を確認します。
	 * @param iCheckType ステータスタイプ
	 * <ul><li> 0 (通信ライン確認)</li><br>
	 * <li> 1 (信号線DSR確認)</li><br>
	 * <li> 2 (信号線CTS確認) </li>
	 * </ul>
	 * @throws CommControlException ステータスタイプが誤っている場合。
	 * @return 電源状態
	 * </br>
	 */
	public int checkPowerStatus( int iCheckType )
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		
		int iReturn = 0;
		
		switch( iCheckType ){
		// Type 0 returns the retried bit mask (0 to 3). Types 1 and 2 check one line once and
		// return 3 if it is low, otherwise 0.
		case 0:
			iReturn = checkPowerStatus();
			break;
		case 1:
			if( !m_objPort.isDSR() ){
				iReturn |= 3;
			}
			break;
		case 2:
			if( !m_objPort.isCTS() ){
				iReturn |= 3;
			}
			break;
		default:
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
		return iReturn;
	}
	
	// CheckPortStatus
	/**
	 * 通信ポートの状態を確認します。
	 */
	public int checkPortStatus()
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		return checkPortStatusImpl();
	}
	
	/**
	 * 具体的な通信ポートの状態を確認します。
	 */
	protected int checkPortStatusImpl()
		throws CommControlException
	{
		int iReturn = 0;
		
		// Reading and resetting under the lock that serialEvent uses means no event bit set in
		// between is lost or reported twice.
		synchronized (m_objEventValueLock) {
			iReturn = m_iPortEventValue;
			// 初期化する
			m_iPortEventValue = 0;
		}
		return iReturn;
	}
	
	// FlowControl
	/**
	 * 通信ポートのフロー制御を指定します。<br>
	 * @param iFlowType フロー制御の種類<br>
	 * 0:なし, 1:DTR/DSR, 2:RTS/CTS<br>
	 * @throws CommControlException 引数が正しくない、<br>または
	 * 					サポートされていないフロー制御の指定、<br>ポートが開いていない場合。
	 */
	public void setFlowType( int iFlowType )
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		setFlowTypeImpl( iFlowType );
	}
	
	/**
	 * 通信ポートのフロー制御の設定を取得します。
	 * @return SetFlowType で設定した値を返します。
	 * @throws CommControlException ポートが開いていない場合。
	 */
	public int getFlowType()
		throws CommControlException
	{
		// ポートのオープンチェック
		checkOpenPort();
		
		return getFlowTypeImpl();
	}
	
	/**
	 * 具体的に通信ポートのフロー制御の設定を取得します。
	 */
	protected int getFlowTypeImpl()
		throws CommControlException
	{
		// フラグ抜けの場合はnoneのみ
		int iFlowType = 0;
		// RTS/CTS takes precedence when checked first, but setFlowTypeImpl never sets both flags,
		// so the mapping back to 0, 1 or 2 is exact.
		if( m_bRtsCtsFlow )
			// Rts/Ctsフラグが立っていたらRts
			iFlowType = 2;
		else if( m_bDtrDsrFlow )
			// 同じくDtr/Dsrフラグが立っていたらDtr
			iFlowType = 1;
		return iFlowType;
	}

	/**
	 * 具体的に通信ポートのフロー制御の設定をします。
	 */
	protected void setFlowTypeImpl( int iFlowControl )
		throws CommControlException
	{
		// Each accepted type sets both flags, so none, DTR/DSR or RTS/CTS leaves the other
		// handshake line ignored by portWriteImpl.
		switch( iFlowControl ){
		case CommControlConst.SERIAL_FT_NONE:
			m_bRtsCtsFlow = false;
			m_bDtrDsrFlow = false;
			break;
		case CommControlConst.SERIAL_FT_DTR_DSR:
			m_bRtsCtsFlow = false;
			m_bDtrDsrFlow = true;
			break;
		case CommControlConst.SERIAL_FT_RTS_CTS:
			m_bRtsCtsFlow = true;
			m_bDtrDsrFlow = false;
			break;
		case CommControlConst.SERIAL_FT_XON_XOFF:
			// XON/XOFF はサポートしない
			throwCommException( CommControlConst.PORT_ERROR_NOTSUPPORT );
		default:
			throwCommException( CommControlConst.PORT_ERROR_PARAM );
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// CapGetMethod
	
	public int getCapPowerStatus()
		throws CommControlException
	{
		checkInitialize();
		
		// Reports a fixed capability value regardless of the port; it only requires init to have
		// run.
		return 1;
	}
	
	public int getFlowControl()
		throws CommControlException
	{
		checkInitialize();
		
		// Reports a fixed flow-control capability that is valid as soon as init has run.
		return CommControlConst.PORT_FLOW_CONTROL_FREE;
	}

	/**
	 * シリアルポートのイベントを受け取るメソッドです.<br>
	 */
	public void serialEvent(SerialPortEvent e) {
		// Error bits accumulate with OR until checkPortStatus clears them. For example, an overrun
		// followed by a parity error reads as 6. Data-available events leave the value unchanged.
		synchronized (m_objEventValueLock) {
			switch( e.getEventType() ){
	        case SerialPortEvent.DATA_AVAILABLE: // データ受信
				// 使い道ないので無視。
	        	break;
	        case SerialPortEvent.FE:             // フレーミングエラー
	            m_iPortEventValue |= 1;
	            break;
	        case SerialPortEvent.OE:             // オーバーランエラー
	            m_iPortEventValue |= 2;
	            break;
	        case SerialPortEvent.PE:             // パリティエラー
	            m_iPortEventValue |= 4;
	            break;
			}
		}
	}
	
}
