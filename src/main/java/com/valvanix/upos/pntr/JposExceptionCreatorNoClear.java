/*
 * Turns an error code, extended code and message into the code this printer service reports. It
 * stores all three values before adjusting the code. An offline error with extended code 5001 to
 * 5004 becomes a failure. A failure that carries the transmit-timeout message becomes illegal.
 */
package com.valvanix.upos.pntr;
import com.valvanix.upos.core.v1_11_0003.pntr.POSPrinterErrorStringConst;
import com.valvanix.upos.core.v1_11_0003.pntr.UPOSExceptionCreatorNoClear;

import jpos.JposConst;

/**
 * UPOSのPOSPrinterサービスインスタンスで使用する例外生成クラス。
 */
public class JposExceptionCreatorNoClear extends UPOSExceptionCreatorNoClear
{
	protected void convertErrorCode( int iErrorCode, int iExtendedErrorCode, String str )
	{
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iExtendedErrorCode;
		m_strMessage = str;
	
		// The switch runs once, so an offline error turned into a failure here is not checked
		// again against the timeout message.
		switch( m_iErrorCode )
		{
			case JposConst.JPOS_E_OFFLINE :
			{
				// 特定の拡張エラーコードはFAILUREに変換する
				switch( m_iErrorCodeExtended )
				{
					case 5001 :
						m_iErrorCode = JposConst.JPOS_E_FAILURE;
						break;
					case 5002 :
						m_iErrorCode = JposConst.JPOS_E_FAILURE;
						break;
					case 5003 :
						m_iErrorCode = JposConst.JPOS_E_FAILURE;
						break;
					case 5004 :
						m_iErrorCode = JposConst.JPOS_E_FAILURE;
						break;
				}
				break;
			}
			
			case JposConst.JPOS_E_FAILURE :
				if( POSPrinterErrorStringConst.ERROR_STR_TRANSMIT_TIMEOUT.equals( str ) )
				{
					m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				}
				break;
		}
	}
}
