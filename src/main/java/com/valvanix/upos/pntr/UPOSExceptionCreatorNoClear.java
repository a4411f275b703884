/*
 * Builds a JposException from a printer state exception and changes the result only when a clear
 * is requested. In that case, error codes 2002, 5001, 5002 and 5003 pass through unchanged. Every
 * other code is reported as a failure with extended code 1007 and the transmit-timeout message,
 * with the original exception attached.
 */
package com.valvanix.upos.pntr;

import com.valvanix.upos.pntr.state.PrinterStateException;

import jpos.JposConst;
import jpos.JposException;

/**
 * UPOSのPOSPrinterサービスインスタンスで使用する例外生成クラス。
 */
public class UPOSExceptionCreatorNoClear extends CommonUPOSExceptionCreator
{
	public JposException createJposException( PrinterStateException objException, boolean  bClearRequest )
	{
		if( !bClearRequest ){
			return super.createJposException( objException, bClearRequest );
		}
	
		switch( objException.getErrorCode() )
		{
			case 2002 :
			case 5001 :
			case 5002 :
			case 5003 :
				return super.createJposException( objException, bClearRequest );
		}
		// 上記以外は送信タイムアウトとして扱う
		return createJposException( JposConst.JPOS_E_FAILURE, 1007, POSPrinterErrorStringConst.ERROR_STR_TRANSMIT_TIMEOUT, objException );

	}
}
