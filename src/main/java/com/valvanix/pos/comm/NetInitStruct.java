package com.valvanix.pos.comm;

/**
 * ネットワーク接続時の初期化情報の構造体です。<BR>
 * <BR>
 * 機種依存プログラマが直接使用する必要は有りません。<BR>
 */
public class NetInitStruct
	extends PortInitStruct
{
	/** TCP接続時のポート番号を示します。 */
	protected int m_iTcpPort = 9100;
	/** UDP接続時のポート番号を示します。 */
	protected int m_iUdpPort = 3289;
	/** UDP送信時、データ送信のタイムアウト時間を示します。 */
	protected int m_iUdpTransmitTimeout = 1000;
	/** UDP送信時、データ応答のタイムアウト時間を示します。 */
	protected int m_iUdpReceiveTimeout = 1000;
	/** UDP送信時、再送回数を示します。 */
	protected int m_iUdpRetryCount = 3;
	/** UDP送信時、再送間隔時間を示します。 */
	protected int m_iUdpRetryIntervalTime = 50;

	/**
	 * TCP接続時のポート番号を取得します。<BR>
	 * 
	 * @return ポート番号
	 */
	public int getTcpPort()
	{
		return m_iTcpPort;
	}

	/**
	 * TCP接続時のポート番号を設定します。<BR>
	 * 
	 * @param TcpPort ポート番号
	 */
	public void setTcpPort(int TcpPort)
	{
		// Every value set here is stored as given and takes part in equals, so changing one makes
		// otherwise equal structs unequal.
		m_iTcpPort = TcpPort;
	}

	/**
	 * UDP接続時のポート番号を取得します。<BR>
	 * 
	 * @return ポート番号
	 */
	public int getUdpPort()
	{
		return m_iUdpPort;
	}

	/**
	 * UDP接続時のポート番号を設定します。<BR>
	 * 
	 * @param UdpPort ポート番号
	 */
	public void setUdpPort(int UdpPort)
	{
		m_iUdpPort = UdpPort;
	}

	/**
	 * UDP送信時、データ送信のタイムアウト時間を取得します。<BR>
	 * 
	 * @return タイムアウト時間
	 */
	public int getUdpTransmitTimeout()
	{
		return m_iUdpTransmitTimeout;
	}

	/**
	 * UDP送信時、データ送信のタイムアウト時間を設定します。<BR>
	 * 
	 * @param UdpTransmitTimeout タイムアウト時間
	 */
	public void setUdpTransmitTimeout(int UdpTransmitTimeout)
	{
		m_iUdpTransmitTimeout = UdpTransmitTimeout;
	}


	/**
	 * UDP送信時、データ応答のタイムアウト時間を取得します。<BR>
	 * 
	 * @return タイムアウト時間
	 */
	public int getUdpReceiveTimeout()
	{
		return m_iUdpReceiveTimeout;
	}

	/**
	 * UDP送信時、データ応答のタイムアウト時間を設定します。<BR>
	 * 
	 * @param UdpReceiveTimeout タイムアウト時間
	 */
	public void setUdpReceiveTimeout(int UdpReceiveTimeout)
	{
		m_iUdpReceiveTimeout = UdpReceiveTimeout;
	}

	/**
	 * UDP送信時、再送回数を取得します。<BR>
	 * 
	 * @return 再送回数
	 */
	public int getUdpRetryCount()
	{
		return m_iUdpRetryCount;
	}

	/**
	 * UDP送信時、再送回数を設定します。<BR>
	 * 
	 * @param UdpRetryCount 再送回数
	 */
	public void setUdpRetryCount(int UdpRetryCount)
	{
		m_iUdpRetryCount = UdpRetryCount;
	}

	/**
	 * UDP送信時、再送間隔時間を取得します。<BR>
	 * 
	 * @return 再送間隔時間
	 */
	public int getUdpRetryIntervalTime()
	{
		return m_iUdpRetryIntervalTime;
	}

	/**
	 * UDP送信時、再送間隔時間を設定します。<BR>
	 * 
	 * @param UdpRetryIntervalTime 再送間隔時間
	 */
	public void setUdpRetryIntervalTime(int UdpRetryIntervalTime)
	{
		m_iUdpRetryIntervalTime = UdpRetryIntervalTime;
	}

	/**
	 * ポート構造体の比較を行います。<BR>
	 * <BR>
	 * 比較するオブジェクトが自身と同一の値を持っている場合は true を返します。<BR>
	 * 
	 * @param Other 比較オブジェクト
	 * 
	 * @return true : 同一 / false : 非同一
	 */
	public boolean equals(Object Other)
	{
		// Starts false, so a mismatch or a different type falls through to return false.
		boolean blnReturn = false;
		NetInitStruct host_init; 

		// 比較先がネットワーク初期化構造体の場合
		if (Other instanceof NetInitStruct) {

			host_init = (NetInitStruct)Other;
			
			// 内容が完全一致するかチェックする
			if ((m_iTcpPort == host_init.m_iTcpPort) &&
				(m_iUdpPort == host_init.m_iUdpPort) &&
				(m_iUdpTransmitTimeout == host_init.m_iUdpTransmitTimeout) &&
				(m_iUdpReceiveTimeout == host_init.m_iUdpReceiveTimeout) &&
				(m_iUdpRetryCount == host_init.m_iUdpRetryCount) &&
				(m_iUdpRetryIntervalTime == host_init.m_iUdpRetryIntervalTime)) {
				
				// This runs only when all six network fields match. The base class comparison then
				// decides, so the PortInitStruct fields must match as well.
				blnReturn = super.equals(Other);
			}
		}
		
		return blnReturn;
	}
}
