package com.valvanix.pos.comm;

import com.valvanix.upos.CommonProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * <B>NetIO maps the port functions onto TCP/IP (data transfer) and
 * UDP/IP ENPC commands (device control and status).</B>
 */
public class NetIO extends CommonNetIO{
	
	/** Time of the last connection timer clear (ms) */
	protected long m_lLastClearTime = 0;
	
	/** 接続タイマークリアの間隔(ms) */
	protected static final int CLEAR_INTERVAL_TIME = 30000;
	
	/** 印刷バッファの空き容量から差し引く予備量(Byte) */
	protected static final int MINIMUM_FREE_BUFFER_SIZE = 1024;

	/*
	 * <p>True if the device responds to UDP packets, otherwise-false.</p>
	 */
	protected boolean m_bUdpResponse = false;
	
	/**
	 * True if the socket provides a connection, otherwise-false.
	 */
	protected boolean m_bConnect = false;

	/**
	 * The local IP address is 4bytes.
	 */
	protected byte[] m_abyLocalAddress = null;


	/**********************************************************************/
	/***                              Initialize                        ***/
	/**********************************************************************/
	/**
	 * <p>Initialize the port settings.</p>
	 *
	 * @param initStruct An initialization structure.
	 */
	protected void initImpl(PortInitStruct initStruct)	throws CommControlException{
		// エラーチェック
		if(initStruct instanceof NetInitStruct == false)
	    	throwCommException(CommControlConst.PORT_ERROR_PARAM);
		initializeCommonSettings(initStruct);
		validateSetting((NetInitStruct)initStruct);
	}
	
	/**
	 * <p>Validate setting from InitStruct.</p>
	 *
	 * @param initStruct An initialization structure.
	 */
	protected void validateSetting(NetInitStruct initStruct)throws CommControlException{
		// 必要なパラメーターをInitStructから取得
		m_iTcpPort = initStruct.getTcpPort();
		m_iUdpPort = initStruct.getUdpPort();
		
		m_iUdpTransmitTimeout = initStruct.getUdpTransmitTimeout();
		m_iUdpReceiveTimeout = initStruct.getUdpReceiveTimeout();
		m_iUdpRetryCount = initStruct.getUdpRetryCount();
		m_iUdpRetryIntervalTime = initStruct.getUdpRetryIntervalTime();

		m_iOfflineCount = initStruct.getOfflineCount();

		try{
			// IPアドレスを設定
			m_iaDevice = InetAddress.getByName(m_strPortName);
		}
		catch(UnknownHostException ex){
			// Host resolution may do a name lookup. A failure is reported as code 3.
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
	}

	/**********************************************************************/
	/***                              Open close                        ***/
	/**********************************************************************/
	/**
	 * <p>Open specific port.</p>
	 *
	 * @exception CommControlException If port cannot be opened.
	 */
	protected void portOpenImpl()throws CommControlException{
		// UDP must be open before portSetup, because processEnpc fails with no UDP socket.
		try{
			tcpPortOpen();
			udpPortOpen();
			portSetup();
		}
		catch(CommControlException e){
			// Any failure closes both sockets, so a partial open leaves nothing behind.
			portCloseImpl();
			throw e;
		}
		// Starting the clear timer at open delays the first timer clear by 30000 ms.
		m_lLastClearTime = System.currentTimeMillis();
	}
	
	/**
	 * <p>Reopen specific port.</p>
	 *
	 * @exception CommControlException If port cannot be opened.
	 */
	protected void portReconnectImpl() throws CommControlException{
		// This is cleared first so that reads and writes return 0 while the TCP link is rebuilt.
		m_bConnect = false;
		try{
			checkPowerStatusImpl();
		}
		catch(Exception e){}
		// Only whether any UDP reply arrived decides here; errors from the status check are
		// ignored. m_bUdpResponse is set before the host comparison, so a device reporting a
		// different host still lets the reconnect go ahead.
		if(m_bUdpResponse == false)
			throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
		tcpPortClose();
		tcpPortOpen();
	}

	/**
	 * <p>Tcpオープン処理</p>
	 *
	 * @exception CommControlException If port cannot be opened.
	 */
	protected void tcpPortOpen() throws CommControlException{
		// open socket
		InetSocketAddress socketaddr = null;
		try{
			socketaddr = new InetSocketAddress(m_strPortName, m_iTcpPort);
		}
		// 指定されたIPアドレスが不明の場合。
		catch(IllegalArgumentException e){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		m_sTcp = new Socket();
		// Buffer sizes are set before connect, since the TCP receive window is negotiated when the
		// connection is made.
		try{
			// socketのバッファを設定
			m_sTcp.setReceiveBufferSize(m_iInputBufferSize);
			m_sTcp.setSendBufferSize(m_iOutputBufferSize);
		}
		catch(SocketException se){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "TCP socket error occurred.");
		}

		// connect the socket
		try{
			m_sTcp.connect(socketaddr, m_iConnectTimeout);
		}
		// timeoutの場合
		catch(SocketTimeoutException e){
			// On a connect timeout, the code thrown depends on the UPOS version property.
			if(CommonProperties.getUposVersion().equals("false"))
				throwCommException(CommControlConst.PORT_ERROR_BADPORT);
			else
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
								 , "TCP socket could not connect.");
		}
		// Connect失敗の場合。
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		try{
			// get the data streams
			m_disTcp = new DataInputStream(m_sTcp.getInputStream());
			m_dosTcp = new DataOutputStream(m_sTcp.getOutputStream());
		}
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_STREAM);
		}

		// IPアドレスを4Byte(≠4Octet)に変換&保存
		m_abyLocalAddress = m_sTcp.getLocalAddress().getAddress();

		// This is set last, so read and write proceed only once the streams and the local address
		// exist.
		m_bConnect = true;
	}

	/**
	 * <p>Tcpクローズ処理</p>
	 */
	protected void tcpPortClose(){
		// close the data streams
		if(m_disTcp != null){
			try{ m_disTcp.close(); }catch(IOException e){}
			m_disTcp = null;
		}
		if (m_dosTcp != null){
			try {m_dosTcp.close(); }catch(IOException e){}
			m_dosTcp = null;
		}
 
		// close the socket
		if(m_sTcp != null){
			try{ m_sTcp.close(); }catch(IOException e){}
			m_sTcp = null;
		}

		// 情報をクリア
		m_abyLocalAddress = null;

		// A null local address makes the host check in checkPowerStatusImpl return 4.
		m_bConnect = false;
	}

	/**
	 * <p>Udpオープン処理</p>
	 *
	 * @exception CommControlException If port cannot be opened.
	 */
	protected void udpPortOpen() throws CommControlException{
		try{
 			m_dsUdp = new DatagramSocket();
			// A connected DatagramSocket only accepts datagrams from the device's address and UDP
			// port.
			m_dsUdp.connect(m_iaDevice, m_iUdpPort);
		}
		catch(SocketException se){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
	}

	/**
	 * <p>Port Setup.</p>
	 *
	 * @exception CommControlException If port cannot be setup.
	 */
	protected void portSetup()throws CommControlException{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		
		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_PRINTER_BASIC_INFO, null);
		try{
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		}
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "ENPC send/receive error occurred.");
		}
		// interpretEnpcResponse returns 2 or 1 for this command. With 2, the device is switched to
		// hardware flow at open.
		m_iFlowControl = interpretEnpcResponse(EnpcConst.ENPC_ID_PRINTER_BASIC_INFO, abyEnpcResponse);
		if(m_iFlowControl == CommControlConst.PORT_FLOW_CONTROL_FREE){
			// このデバイスではHardwareフロー制御に設定する。
			setFlowTypeImpl(1);
		}
	}

	/**
	 * <p>Close specific port.</p>
	 */
	protected void portCloseImpl(){
		tcpPortClose();
		if(m_dsUdp != null){
			m_dsUdp.close();
			m_dsUdp = null;
		}
	}
	
	
	/**********************************************************************/
	/***                              Reset                             ***/
	/**********************************************************************/
	/**
	 * <p>Reset the printer through an ENPC command.</p>
	 *
	 * @exception CommControlException If reset error has occurred.
	 */
	protected void portResetImpl()throws CommControlException{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		
		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_PRINTER_RESET, null);
		try{
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		}
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "ENPC send/receive error occurred.");
		}
		interpretEnpcResponse(EnpcConst.ENPC_ID_PRINTER_RESET, abyEnpcResponse);
	}
	
	
	/**********************************************************************/
	/***                              Clear                             ***/
	/**********************************************************************/
	/**
	 * <p>Clear requested buffers; nothing to do for this port.</p>
	 *
	 * @param iDirection  Direction for clear.
	 */
	protected void portClearImpl(int iDirection){
		return;
	}


	/**********************************************************************/
	/***                              Status                            ***/
	/**********************************************************************/
	/**
	 * <p>Returns the port state; always 0 for this port.</p>
	 *
	 * @return The port state.
	 */
	protected int checkPortStatusImpl(){
		return 0;
	}
	
	
	/**********************************************************************/
	/***                              Status Impl                       ***/
	/**********************************************************************/
	/**
	 * <p>Interrogate the device internal power state.</p>
	 *
	 * @param timeout A value of -1 also checks which host the device
	 * is connected to before polling its status.
	 *
	 * @return The port state.
	 */
	protected synchronized int checkPowerStatusImpl(int timeout)throws CommControlException{

		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iResponse = 0;
		byte[] abyIpAddress = new byte[4];
		byte[] abyLocalAddress;
		int r1 = 0;
		int r2 = 0;
		int iOfflineCount = 0;
		Object syncPowerStatus = new Object();
		// Only -1 runs the host check. Any other value skips it and is otherwise unused.
		if(timeout == -1){
			// IPアドレス検索用プリンタ状態取得リクエスト
			m_bUdpResponse = false;

			try{
				// Clearing is rate-limited and its failure is ignored so that the status query
				// still runs.
				clearConnectionTimeoutTimer();
			}catch(CommControlException cce){}
			abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_CONNECTION_IP, null);
			abyEnpcResponse = null;
			for(r2=0; r2<m_iUdpRetryCount;){
 				// ENPCコマンド送信処理
				try{
					abyEnpcResponse = processEnpc(abyEnpcCommand);
				}
				catch(IOException e){
					r2++;

					// 再送信間隔Time分、検索処理休止
					try{
						synchronized(syncPowerStatus){
							syncPowerStatus.wait(m_iUdpRetryIntervalTime);
						}
					}catch(InterruptedException eInterrupted){}

					continue;
				}
				iResponse = interpretEnpcResponse(EnpcConst.ENPC_ID_CONNECTION_IP, abyEnpcResponse);
				m_bUdpResponse = true;

				// レスポンスパケットよりIPアドレスを4Byteに復元
				abyIpAddress[0] = (byte)(iResponse>>24);
				abyIpAddress[1] = (byte)(iResponse>>16);
				abyIpAddress[2] = (byte)(iResponse>>8);
				abyIpAddress[3] = (byte)iResponse;

				abyLocalAddress = m_abyLocalAddress;
				// An all-zero address reported by the device, or a null local address (TCP
				// closed), ends the check with status 4 before any comparison.
				if(((abyIpAddress[0] == 0x00) && (abyIpAddress[1] == 0x00) && (abyIpAddress[2] == 0x00) && (abyIpAddress[3] == 0x00))
					|| (abyLocalAddress == null)){
					// Rx の IPADDRESS=0(DHCP中の場合) 又は ソケットが閉じていた場合。
					m_iPowerStatus = CommControlConst.PORT_POWER_POWEROFF;
					return m_iPowerStatus;
				}
				// The device's reported peer address must equal the local address of our TCP
				// socket byte for byte. A mismatch throws code 20 rather than retrying.
				if((abyIpAddress[0] == abyLocalAddress[0]) && (abyIpAddress[1] == abyLocalAddress[1])
				 && (abyIpAddress[2] == abyLocalAddress[2]) && (abyIpAddress[3] == abyLocalAddress[3])){
					break;
				}
				else{   //別のデバイスとの通信
					throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
									 , "Device is comunicating with a different host.");
				}
			}
		}

		// ポーリング
		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_PRINTER_STATUS, null);

		abyEnpcResponse = null;
		for(r1=0; r1<m_iUdpRetryCount;){
			// ENPCコマンド送信処理
			try{
				abyEnpcResponse = processEnpc(abyEnpcCommand);
			}
			catch(IOException e){
				r1++;

				// 再送信間隔Time分、検索処理休止
				try{
					synchronized(syncPowerStatus){
						syncPowerStatus.wait(m_iUdpRetryIntervalTime);
					}
				}catch(InterruptedException eInterrupted){}

				continue;
			}
			iResponse = interpretEnpcResponse(EnpcConst.ENPC_ID_PRINTER_STATUS, abyEnpcResponse);
			// Each offline reply (3) waits m_iOfflineRetryIntervalTime and asks again, up to
			// m_iOfflineCount + 1 times. With m_iOfflineCount = 2 there are three waits, and the
			// fourth offline reply is returned as 3.
			if((iResponse == 3)
				&& (iOfflineCount <= m_iOfflineCount)){
				iOfflineCount++;

				// ｵﾌﾗｲﾝ状態における次の情報取得までの間隔Time分、データ受信処理休止
				try{
					synchronized(syncPowerStatus){
						syncPowerStatus.wait(m_iOfflineRetryIntervalTime);
					}
				}catch(InterruptedException eInterrupted){}

				// Resetting r1 restarts the UDP failure budget after every offline reply, so the
				// total wait can exceed m_iUdpRetryCount retry intervals.
				r1 = 0;
				continue;
			}
			else{
				m_iPowerStatus = iResponse;
				return m_iPowerStatus;
			}
		}


		// Status 4 is returned when every UDP attempt failed without a usable reply.
		m_iPowerStatus = CommControlConst.PORT_POWER_POWEROFF;
		return m_iPowerStatus;


	}
	
	/**
	 * <p>Interrogate the device internal power state,
	 * checking first which host the device is connected to.</p>
	 *
	 * @return The port state.
	 */
	protected synchronized int checkPowerStatusImpl()
										throws CommControlException{
		// This repeats checkPowerStatusImpl(-1) step for step, so changes to one belong in the
		// other.
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iResponse = 0;
		byte[] abyIpAddress = new byte[4];
		byte[] abyLocalAddress;
		int r2 = 0;
		int iOfflineCount = 0;
		Object syncPowerStatus = new Object();

		// IPアドレス検索用プリンタ状態取得リクエスト
		m_bUdpResponse = false;

		try{
			clearConnectionTimeoutTimer();
		}catch(CommControlException cce){}
		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_CONNECTION_IP, null);
		abyEnpcResponse = null;
		for(r2=0; r2<m_iUdpRetryCount;){
 			// ENPCコマンド送信処理
			try{
				abyEnpcResponse = processEnpc(abyEnpcCommand);
			}
			catch(IOException e){
				r2++;

				// 再送信間隔Time分、検索処理休止
				try{
					synchronized(syncPowerStatus){
						syncPowerStatus.wait(m_iUdpRetryIntervalTime);
					}
				}catch(InterruptedException eInterrupted){}

				continue;
			}

			iResponse = interpretEnpcResponse(EnpcConst.ENPC_ID_CONNECTION_IP, abyEnpcResponse);
			m_bUdpResponse = true;

			// レスポンスパケットよりIPアドレスを4Byteに復元
			abyIpAddress[0] = (byte)(iResponse>>24);
			abyIpAddress[1] = (byte)(iResponse>>16);
			abyIpAddress[2] = (byte)(iResponse>>8);
			abyIpAddress[3] = (byte)iResponse;

			abyLocalAddress = m_abyLocalAddress;
			if(((abyIpAddress[0] == 0x00) && (abyIpAddress[1] == 0x00) && (abyIpAddress[2] == 0x00) && (abyIpAddress[3] == 0x00))
				|| (abyLocalAddress == null)){
				// Rx の IPADDRESS=0(DHCP中の場合) 又は ソケットが閉じていた場合。
				m_iPowerStatus = CommControlConst.PORT_POWER_POWEROFF;
				return m_iPowerStatus;
			}
			if((abyIpAddress[0] == abyLocalAddress[0]) && (abyIpAddress[1] == abyLocalAddress[1])
			 && (abyIpAddress[2] == abyLocalAddress[2]) && (abyIpAddress[3] == abyLocalAddress[3])){
				break;
			}
			else{   //別のデバイスとの通信
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
								 , "Device is comunicating with a different host.");
			}
		}

		// ポーリング
		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_PRINTER_STATUS, null);

		abyEnpcResponse = null;
		for(r2=0; r2<m_iUdpRetryCount;){
			// ENPCコマンド送信処理
			try{
				abyEnpcResponse = processEnpc(abyEnpcCommand);
			}
			catch(IOException e){
				r2++;

				// 再送信間隔Time分、検索処理休止
				try{
					synchronized(syncPowerStatus){
						syncPowerStatus.wait(m_iUdpRetryIntervalTime);
					}
				}catch(InterruptedException eInterrupted){}

				continue;
			}

			iResponse = interpretEnpcResponse(EnpcConst.ENPC_ID_PRINTER_STATUS, abyEnpcResponse);
			// Same offline rule as in checkPowerStatusImpl(int): m_iOfflineCount + 1 waits before
			// 3 is returned.
			if((iResponse == 3)
				&& (iOfflineCount <= m_iOfflineCount)){
				iOfflineCount++;

				// ｵﾌﾗｲﾝ状態における次の情報取得までの間隔Time分、データ受信処理休止
				try{
					synchronized(syncPowerStatus){
						syncPowerStatus.wait(m_iOfflineRetryIntervalTime);
					}
				}catch(InterruptedException eInterrupted){}

				// The failure budget restarts after each offline reply here as well.
				r2 = 0;
				continue;
			}
			else{
				m_iPowerStatus = iResponse;
				return m_iPowerStatus;
			}

		}

		m_iPowerStatus = CommControlConst.PORT_POWER_POWEROFF;
		return m_iPowerStatus;

	}
	
	
	/**********************************************************************/
	/***                         Other Functions                        ***/
	/**********************************************************************/
	/**
	 * <p>Set the flow control of the device through an ENPC command.
	 * The value 100 is only stored and not sent to the device.</p>
	 *
	 * @param iFlowType  The flow control for the port.
	 */
	protected void setFlowTypeImpl(int iFlowType)throws CommControlException{
		byte[] abyEnpcCommand = null;
		byte[] abyData = new byte[1];
		byte[] abyEnpcResponse = null;
		int iResponse = 0;

		// 100はデバイスへ送信せずに内部の設定のみ変更
		if(iFlowType == 100){
			m_iFlowType = iFlowType;
			return;
		}

		switch(iFlowType){
		case 0:
			// Software flow
			abyData[0] = 0x01;
			break;
		case 1:
			// Hardware flow
			abyData[0] = 0x00;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
		
		// The requested type must agree with the m_iFlowControl value read in portSetup. Value 2
		// from portSetup allows either type.
		if((m_iFlowControl == CommControlConst.PORT_FLOW_CONTROL_FIXED_ON) && (iFlowType == 0))
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		if((m_iFlowControl == CommControlConst.PORT_FLOW_CONTROL_FIXED_OFF) && (iFlowType == 1))
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_FLOW_TYPE_SETTING, abyData);

		try{
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		}
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "Enpc send/receive error occurred.");
		}
		
		iResponse = interpretEnpcResponse(EnpcConst.ENPC_ID_FLOW_TYPE_SETTING, abyEnpcResponse);

		// The type the device reports is stored even when it differs from the request, then the
		// mismatch throws.
		m_iFlowType = iResponse;

		if(m_iFlowType != iFlowType){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
								, "Flow setting was failed.");
		}
	}
	
	/**
	 * <p>Connection Time Value(s) Initialization</p>
	 */
	protected void clearConnectionTimeoutTimer() throws CommControlException{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;

		// This call is rate-limited. If the last clear was at t, calls before t + 30000 ms send
		// nothing.
		if(System.currentTimeMillis() < (m_lLastClearTime + CLEAR_INTERVAL_TIME))
			return;
 
		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_CONNECTION_TIMER_CLEAR, null);
		try{
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		}
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "ENPC send/receive error occurred");
		}
		interpretEnpcResponse(EnpcConst.ENPC_ID_CONNECTION_TIMER_CLEAR, abyEnpcResponse);
		// The time is updated only after a successful reply, so a failed clear is retried on the
		// next call.
		m_lLastClearTime = System.currentTimeMillis();
	}

	/**
	 * <p>Buffer free size request.</p>
	 *
	 * @return Full size of the free area in the buffer.
	 */
	protected int checkBufferFreeSize()throws CommControlException{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iResponse = 0;

		abyEnpcCommand = createEnpcCommand(EnpcConst.ENPC_ID_BUFFER_DATA_SIZE, null);
		try{
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		}
		catch(IOException e){
			// A failed query reports 0 free bytes, so portWriteImpl then sends nothing and returns
			// 0.
			return 0;
		}

		iResponse = interpretEnpcResponse(EnpcConst.ENPC_ID_BUFFER_DATA_SIZE, abyEnpcResponse);

		return iResponse;
	}
	
	
	/**********************************************************************/
	/***                              IoControl                         ***/
	/**********************************************************************/
	/**
	 * <p>Perform an altering function on the port operation 
	 * in non-standard way.</p>
	 *
	 * @param commonIOStruct A output buffer structure.
	 */
	protected void portIoControlImpl(CommonIOStruct commonIOStruct)throws CommControlException{
		if(commonIOStruct instanceof NetIOStruct == false)
	    	throwCommException(CommControlConst.PORT_ERROR_PARAM);
		NetIOStruct netIOStruct = (NetIOStruct)commonIOStruct;
		
		int iEnpcCommandID = convertCommandID(netIOStruct.m_iCommandID);
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		abyEnpcCommand = createEnpcCommand(iEnpcCommandID, netIOStruct.m_abyOutput);
		try{
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		}
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "Enpc send/receive error occurred.");
		}
		netIOStruct.setInputData(abyEnpcResponse);
	}
	
	/**
	 * <p>Convert an Command IDs from NetIOStruct to ENPC.</p>
	 *
	 * @param iNetCommandID Command IDs defined in NetIOStruct.
	 * 
	 * @return Command IDs defined in ENPC.
	 */
	protected int convertCommandID(int iNetCommandID)throws CommControlException{
		// Each NetIOStruct ID n from 1 to 9 maps to 1 << (n - 1). For example, 9 becomes 256.
		// Other IDs throw code 8.
		int iEnpcCommandID = 0;
		switch(iNetCommandID){
		case CommControlConst.NET_BASIC_INFO:
			iEnpcCommandID = EnpcConst.ENPC_ID_PRINTER_BASIC_INFO;
			break;
		case CommControlConst.NET_PRINTER_STATUS:
			iEnpcCommandID = EnpcConst.ENPC_ID_PRINTER_STATUS;
			break;
		case CommControlConst.NET_FORCED_SEND:
			iEnpcCommandID = EnpcConst.ENPC_ID_FORCED_SEND;
			break;
		case CommControlConst.NET_PRINTER_RESET:
			iEnpcCommandID = EnpcConst.ENPC_ID_PRINTER_RESET;
			break;
		case CommControlConst.NET_BUFFER_FLUSH:
			iEnpcCommandID = EnpcConst.ENPC_ID_FLUSH_BUFFER;
			break;
		case CommControlConst.NET_BUFFER_DATASIZE:
			iEnpcCommandID = EnpcConst.ENPC_ID_BUFFER_DATA_SIZE;
			break;
		case CommControlConst.NET_FLOW_CONTROL:
			iEnpcCommandID = EnpcConst.ENPC_ID_FLOW_TYPE_SETTING;
			break;
		case CommControlConst.NET_TIMER_CLEAR:
			iEnpcCommandID = EnpcConst.ENPC_ID_CONNECTION_TIMER_CLEAR;
			break;
		case CommControlConst.NET_CONNECT_IP:
			iEnpcCommandID = EnpcConst.ENPC_ID_CONNECTION_IP;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		// return Command IDs defined in ENPC
		return iEnpcCommandID;
	}
	
	
	/**********************************************************************/
	/***                         ENPC command                           ***/
	/**********************************************************************/
	/**
	 * <p>Create ENPC Command Data.</p>
	 *
	 * @param iCommandID Command ID Input.
	 * @param abyInput Command Data Input.
	 * 
	 * @return ENPC Command Data.
	 */
	protected byte[] createEnpcCommand(int iCommandID, byte[] abyInput)throws CommControlException{
		byte[] abyEnpc = null;
		switch(iCommandID){
		case EnpcConst.ENPC_ID_PRINTER_BASIC_INFO:
			abyEnpc = enpcPrinterBasicInfo();
			break;
		case EnpcConst.ENPC_ID_PRINTER_STATUS:
			abyEnpc = enpcPrinterStatus();
			break;
		case EnpcConst.ENPC_ID_FORCED_SEND:
			abyEnpc = enpcForcedSend(abyInput);
			break;
		case EnpcConst.ENPC_ID_PRINTER_RESET:
			abyEnpc = enpcPrinterReset();
			break;
		case EnpcConst.ENPC_ID_FLUSH_BUFFER:
			abyEnpc = enpcFlushBuffer();
			break;
		case EnpcConst.ENPC_ID_BUFFER_DATA_SIZE:
			abyEnpc = enpcBufferDataSize();
			break;
		case EnpcConst.ENPC_ID_FLOW_TYPE_SETTING:
			abyEnpc = enpcFlowTypeSetting(abyInput);
			break;
		case EnpcConst.ENPC_ID_CONNECTION_TIMER_CLEAR:
			abyEnpc = enpcConnectionTimerClear();
			break;
		case EnpcConst.ENPC_ID_CONNECTION_IP:
			abyEnpc = enpcConnectionIP();
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		return abyEnpc;
	}
	
	/**
	 * <p>Printer Basic Information Command</p>
	 */
	protected byte[] enpcPrinterBasicInfo(){
		return new byte[]{
			(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'Q',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x00),	(byte)(0x00),	(byte)0x00,	(byte)0x00,	(byte)0x00};
	}

	/**
	 * <p>Printer Status Information Command</p>
	 */
	protected byte[] enpcPrinterStatus(){
		return new byte[]{
			(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'Q',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x10),	(byte)(0x00),	(byte)0x00,	(byte)0x00,	(byte)0x00};
	}

	/**
	 * <p>Forced Send Command</p>
	 */
	protected byte[] enpcForcedSend(byte[] abyInput)throws CommControlException{
		// The payload is limited to 255 bytes. Bytes 12 and 13 carry payload length + 3 (the 0x01
		// byte plus the two-byte length that follows), and bytes 15 and 16 carry the payload
		// length.
		if((abyInput == null) || (abyInput.length > 255))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		// ENPCヘッダ・データ長・プロトコル処理コマンド
		byte[] abyCmd = {(byte)'E'	,(byte)'P'	,(byte)'S'	,(byte)'O'	,(byte)'N'	,(byte)'C'	,(byte)0x03,(byte)0x00,   
									(byte)0x00	,(byte)(0x11),(byte)(0x00)	,(byte)0x00	,(byte)(abyInput.length+3>>8)	,(byte)(abyInput.length+3)
									,(byte)(0x01),(byte)(abyInput.length>>8),(byte)(abyInput.length)};
		
		// For example, a 10-byte payload gives length fields 00 0D and 00 0A and a 27-byte packet.
		byte[] abyEnpc = new byte[abyCmd.length + abyInput.length];
		System.arraycopy(abyCmd, 0, abyEnpc, 0, abyCmd.length);
		System.arraycopy(abyInput, 0, abyEnpc, abyCmd.length, abyInput.length);
		return abyEnpc;
	}

	/**
	 * <p>Printer Reset Command</p>
	 */
	protected byte[] enpcPrinterReset(){
		return new byte[] {(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'C',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x12),	(byte)(0x00),	(byte)0x00,	(byte)(0x00),	(byte)0x01,	(byte)0x00};
	}

	/**
	 * <p>Flush Buffer Command</p>
	 */
	protected byte[] enpcFlushBuffer(){
		return new byte[] {(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'C',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x13),	(byte)(0x00),	(byte)0x00,	(byte)(0x00),	(byte)0x00};
	}

	/**
	 * <p>Buffer Data Size Command</p>
	 */
	protected byte[] enpcBufferDataSize(){
		return new byte[]{
			(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'Q',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x14),	(byte)(0x00),	(byte)0x00,	(byte)0x00,	(byte)0x00};
	}

	/**
	 * <p>Flow Type Setting Command</p>
	 */
	protected byte[] enpcFlowTypeSetting(byte[] abyInput)throws CommControlException{
		if((abyInput == null) || (abyInput.length != 1))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		return new byte[] {(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'C',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x15),	(byte)(0x00),	(byte)0x00,	(byte)(0x00),	(byte)0x01,	abyInput[0]};
	}

	/**
	 * <p>Connection Time Clear Command</p>
	 */
	protected byte[] enpcConnectionTimerClear(){
		return new byte[] {(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'C',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x16),	(byte)(0x00),	(byte)0x00,	(byte)(0x00),	(byte)0x00};
	}

	/**
	 * <p>Connection IP Acquisition Command</p>
	 */
	protected byte[] enpcConnectionIP(){
		return new byte[]{
			(byte)'E',	(byte)'P',	(byte)'S',	(byte)'O',	(byte)'N',	(byte)'Q',	(byte)0x03,	(byte)0x00,   
			(byte)0x00,	(byte)(0x17),	(byte)(0x00),	(byte)0x00,	(byte)0x00,	(byte)0x00};
	}
	
	
	/**********************************************************************/
	/***                     Communication ENPC packet                  ***/
	/**********************************************************************/
	/**
	 * <p>ENPC Protocol Command Send/Receive</p>
	 */
	protected synchronized byte[] processEnpc(byte[] abyBuffer)throws IOException{
		// ｿｹｯﾄの生存ﾁｪｯｸ
		DatagramSocket udpSocket = m_dsUdp;
		// The field is read once into a local so that a concurrent portCloseImpl setting it to
		// null cannot cause a NullPointerException part way through. A socket closed under us
		// fails with an IOException instead.
		if(udpSocket == null)
			throw new IOException();

		// create the send packet
		DatagramPacket dpUdpSend = new DatagramPacket(abyBuffer, abyBuffer.length, m_iaDevice, m_iUdpPort);

		// setup the socket timeout
		try{ 
			// Sending and receiving use separate timeouts. A failure to set either is ignored, and
			// the previous timeout stays in effect.
			udpSocket.setSoTimeout(m_iUdpTransmitTimeout); 
		}catch(SocketException e){}
		
		// send the data packet
		udpSocket.send(dpUdpSend);

		// ENPC Sequence NO ID
		byte byId = abyBuffer[9];
		
		byte[] abyResponse = new byte[m_iUdpBufferSize];

		DatagramPacket packet = new DatagramPacket(abyResponse
												 , abyResponse.length
												 , m_iaDevice
												 , m_iUdpPort);
		// setup the socket timeout
		try{ 
			udpSocket.setSoTimeout(m_iUdpReceiveTimeout); 
		}catch(SocketException e){}

		/*
		ソケット受信時には、パケットを3回まで再受信をする。
		（10Byte以上で、受信したパケットのbyte 9が送信したものと
		　同じ場合のみ応答とする。）
		*/
		int iLength = 0;
		// At most three datagrams are read per command. A packet shorter than 10 bytes, or one
		// whose byte 9 differs from byte 9 of the command sent, is dropped and the next one is
		// read. This keeps a late reply to an earlier command from being taken as the answer to
		// this one. A receive timeout throws SocketTimeoutException out of this method, and
		// callers count that as one failed attempt.
		for(int r=0; r<3; r++){
			udpSocket.receive(packet);
			iLength = packet.getLength();

			// ﾊﾟｹｯﾄｻｲｽﾞ判定: 10文字以上のPacketのみを処理
			if(iLength < 10){
				iLength = 0;
				continue;
			}

			// Sequence No. 判定
			// 受信したIDの値が送信したものと異なる場合は再受信
			if(abyResponse[9] != byId){
				iLength = 0;
				continue;
			}
			break;
		}

		// If all three packets are rejected, iLength is 0 and an empty array is returned;
		// interpretEnpcResponse then rejects it as shorter than 14 bytes.
		byte[] abyResponseEnpc = new byte[iLength];
		System.arraycopy(abyResponse, 0, abyResponseEnpc, 0, iLength);
		return abyResponseEnpc;
	}

	/**
	 * <p>Interpret a response of ENPC.</p>
	 *
	 * @param iCommandID Command ID defined in ENPC.
	 * @param abyResponse Response data of ENPC.
	 * 
	 * @return Interpretaion result of ENPC response data.
	 */
	protected int interpretEnpcResponse(int iCommandID
									  , byte[] abyResponse)throws CommControlException{
		int iResponse = 0;

		// ENPC SEGMENTの長さチェック(14Byte以上ないと必ずいけない)
		if(abyResponse.length < EnpcConst.ENPC_HEADER_LENGTH)
			throwCommException(CommControlConst.PORT_ERROR_FAILURE
							, "Enpc response was incorrect.");
		
		// ENPC ヘッダチェック
		if((abyResponse[0] != (byte)'E')
		 || (abyResponse[1] != (byte)'P')
		 || (abyResponse[2] != (byte)'S')
		 || (abyResponse[3] != (byte)'O')
		 || (abyResponse[4] != (byte)'N')
		  ){
			throwCommException(CommControlConst.PORT_ERROR_FAILURE
							 , "Enpc response was incorrect.");
		}

		// Bytes 10 and 11 form a big-endian result code. Most commands require 0x0000.
		short sCommand = (short)((abyResponse[10] & 0xff) << 8);
		sCommand |= ((abyResponse[11] & 0xff));
		switch(iCommandID){
		case EnpcConst.ENPC_ID_PRINTER_BASIC_INFO:
			// ENPC SEGMENTのENPC COMMANDがenpcPrinterBasicInfoにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "The basic information of the device could not receive.");

			// byte 15 が 0x04 又は 0x05 の場合は 2、それ以外は 1
			if (abyResponse[15] == (byte)0x04 || abyResponse[15] == (byte)0x05 ){
				iResponse = 2;
			}
			else{
				iResponse = 1;
			}
				
			break;
				
		case EnpcConst.ENPC_ID_PRINTER_STATUS:
			// ENPC SEGMENTのENPC COMMANDがenpcPrinterStatusにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "ASB status was disabled.");

			// ENPC Command の応答を取得
			// byte 14 の bit4 又は byte 15 の bit3 が立っていればオフライン
			if(((abyResponse[14] & 0x10)==0x10)
			 || ((abyResponse[15] & 0x08)==0x08)){
				iResponse = 3;
			}
			else{
				iResponse = 0;
			}
			break;
			
		case EnpcConst.ENPC_ID_FORCED_SEND:
			// ENPC SEGMENTのENPC COMMANDがenpcForcedSendにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "Request was refused");

			// ENPC Command の応答を取得
			if(abyResponse[14] != 0)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "Error occurred by sending data.");

			break;
			
		case EnpcConst.ENPC_ID_PRINTER_RESET:
			// ENPC SEGMENTのENPC COMMANDがenpcPrinterResetにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "Request was refused.");

			// ENPC Command の応答を取得
			if(abyResponse[14] != 0)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "Error occurred by a request.");

			break;
			
		case EnpcConst.ENPC_ID_FLUSH_BUFFER:
			// ENPC SEGMENTのENPC COMMANDがenpcFlushBufferにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								  ,"Request was refused.");

			// ENPC Command の応答を取得
			if(abyResponse[14] != 0)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								  ,"Error occurred by a request.");

			break;
			
		case EnpcConst.ENPC_ID_BUFFER_DATA_SIZE:
			// ENPC SEGMENTのENPC COMMANDがenpcBufferDataSizeにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
					, "Request was refused.");

			// ENPC Command の応答を取得
			int iUsedArea = 0;
			int iTotalArea = 0;
			for(int r=0; r<4; r++){
				iUsedArea <<= 8;
				iUsedArea |= (abyResponse[14 + r] & 0xff);
				iTotalArea <<= 8;
				iTotalArea |= (abyResponse[14 + 4 + r] & 0xff);
			}
			// Used size comes from bytes 14 to 17 and total size from bytes 18 to 21, both
			// big-endian. For example, total 4096 and used 1000 give 3096 - 1024 = 2072. Anything
			// under 1024 free is reported as 0.
			iResponse = iTotalArea - iUsedArea;
			iResponse -= MINIMUM_FREE_BUFFER_SIZE;
			if(iResponse < 0)
				iResponse = 0;

			break;
			
		// Only 0x1000 and 0x2000 are rejected here. Any other result code is accepted and the flow
		// bit is read.
		case EnpcConst.ENPC_ID_FLOW_TYPE_SETTING:
			// ENPC SEGMENTのENPC COMMANDがenpcFlowTypeSettingにあってるかチェック
			if(sCommand == 0x1000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "SetupData was wrong");
			else if(sCommand == 0x2000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								 , "Flow control setting failed.");

			// ENPC Command の応答を取得
			if((abyResponse[14] & 0x01) == 0x01)
				iResponse = 0;	//Software flow
			else
				iResponse = 1;	//Hardware flow

			break;
			
		case EnpcConst.ENPC_ID_CONNECTION_TIMER_CLEAR:
			// ENPC SEGMENTのENPC COMMANDがenpcConnectionTimerClearにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								  ,"Request was refused.");

			// ENPC Command の応答を取得
			if(abyResponse[14] != 0)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
					, "Error occurred by a request.");

			break;
			
		case EnpcConst.ENPC_ID_CONNECTION_IP:
			// ENPC SEGMENTのENPC COMMANDがenpcConnectionIpにあってるかチェック
			if(sCommand != 0x0000)
				throwCommException(CommControlConst.PORT_ERROR_FAILURE
								  ,"Request was refused.");

			// ENPC Command の応答を取得
			for(int r=0; r<4; r++){
				// Bytes 14 to 17 are packed big-endian. For example, 0A 00 00 05 gives 0x0A000005,
				// which the callers split back into 10.0.0.5.
				iResponse <<= 8;
				iResponse |= (abyResponse[14 + r] & 0xff);	// IPPADDRESS
			}

			break;

		}

		return iResponse;
	}


	/**********************************************************************/
	/***                     Communication TCP packet                   ***/
	/**********************************************************************/
	/**
	 * <p>Read up to a specified maximum number of bytes from a device,
	 * or until an error occurs.</p>
	 *
	 * @param abyBuffer  The buffer to read into.
	 * @param iLength The maximum number of bytes to read.
	 * @param iTimeout Time in milliseconds to wait until the operation
	 * completes. A value of 0 waits without limit.
	 *
	 * @return The actual number of bytes read.
	 * @exception CommControlException If read error has occurred.
	 */
	protected int portReadImpl(byte[] abyBuffer, int iLength, int iTimeout)
													throws CommControlException{
		// 引数のチェック : エラー発生時点で停止
		if((abyBuffer == null) || (iLength <= 0) || (iTimeout < 0))
			  throwCommException(CommControlConst.PORT_ERROR_PARAM);
		if((abyBuffer.length < iLength))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		// ｿｹｯﾄの生存ﾁｪｯｸ
		Socket sTcp = m_sTcp;
		DataInputStream disTcp = m_disTcp;
		// While disconnected, reads return 0. The optional 25 ms sleep keeps a polling reader from
		// spinning.
		if((sTcp == null) || (disTcp == null) || (m_bConnect == false)){
			if(m_bSleepRead){
				try{
					Thread.sleep(25);
				}catch(InterruptedException e){}
			}
			return 0;
		}

		// set the read timeout
		try{
			// A timeout of 0 blocks until data arrives.
			sTcp.setSoTimeout(iTimeout);
		}
		catch(SocketException se){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
					, "TCP socket error occurred.");
		}
		
		int iResult = 0;

		// ソケットからの読み込み量を設定
		int iReadLength = iLength;
		// A single read is capped at the configured input buffer size.
		if(iReadLength > m_iInputBufferSize)
			iReadLength = m_iInputBufferSize;

		try{
			// read in available bytes
			iResult = disTcp.read(abyBuffer, 0, iReadLength);
		}
		catch(IOException e){
			// 読み込みエラー時は0を返す
		}

		// A read error or timeout yields 0. End of stream comes back from read as -1.
		return iResult;
	}


	/**********************************************************************/
	/***                              Write                             ***/
	/**********************************************************************/
	/**
	 * <p>Write up to a specified maximum number of bytes to a device,
	 * or until an error occurs.</p>
	 *
	 * @param abyOutput  The output buffer to send.
	 * @param iOffset The offset within the buffer.
	 * @param iLength The maximum number of bytes to send.
	 * @param iTimeout Socket timeout in milliseconds.
	 * A value of 0 means no timeout.
	 *
	 * @return The actual number of bytes written.
	 * @exception CommControlException If write error has occurred.
	 */
	protected int portWriteImpl(byte[] abyOutput, int iOffset
												, int iLength, int iTimeout)
								throws CommControlException{
		int iResult = 0;
		int iResultLength = 0;
		
		// 引数のチェック : エラー発生時点で停止
		if((abyOutput == null) || (iOffset < 0)
		 || (iLength <= 0) || (iTimeout < 0)){
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if(abyOutput.length < (iOffset + iLength)){
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// ｿｹｯﾄの生存ﾁｪｯｸ
		Socket sTcp = m_sTcp;
		DataOutputStream dosTcp = m_dosTcp;
		// While disconnected or reconnecting, writes return 0 instead of failing.
		if((sTcp == null) || (dosTcp == null) || (m_bConnect == false))
			return 0;

		// set the socket timeout
		try{
			sTcp.setSoTimeout(iTimeout);
		}
		catch(SocketException se){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "TCP socket error occurred.");
		}

		// 送信量を取得
		byte[] abyBuffer = abyOutput;
		int iStart = iOffset;
		int iTotalWriteLength = iLength;
		// The length is capped first by the socket send buffer and then by the device's free
		// space. For example, 5000 requested, a 4096 buffer and 2072 free give 2072 bytes. Callers
		// must resend the remainder.
		if(m_iOutputBufferSize < iLength)
			iTotalWriteLength = m_iOutputBufferSize;

		// Flow type 100 skips the device buffer query. Otherwise each write costs one UDP round
		// trip.
		if(m_iFlowType != 100){
			//内部バッファの容量を取得
			int iFreeSize = checkBufferFreeSize();
			if(iFreeSize < iTotalWriteLength)
				iTotalWriteLength = iFreeSize;
		}

		try{
			if(sTcp.isConnected()){
				// send the data
				dosTcp.write(abyBuffer, iStart, iTotalWriteLength);
				// The whole capped length is reported as written once write returns. A socket that
				// is no longer connected gives 0 without an error.
				iResultLength += iTotalWriteLength;
				iResult = iResultLength;
			}

		}
		catch(IOException e){
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL
							 , "TCP send error occurred.");
		}

		return iResult;
	}


}
