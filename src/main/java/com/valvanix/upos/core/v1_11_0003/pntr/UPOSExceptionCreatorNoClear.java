/*
 * Turns printer state errors into JposException. Outside a transaction it defers to the base
 * creator, and inside one it does so only for codes 2002, 5001, 5002 and 5003; every other code
 * becomes a failure with extended code 1007.
 */
package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;

import jpos.JposConst;
import jpos.JposException;
import com.valvanix.upos.pntr.CommonUPOSExceptionCreator;

public class UPOSExceptionCreatorNoClear
  extends CommonUPOSExceptionCreator
{
  public JposException createJposException(PrinterStateException objExp, boolean bTransaction)
  {
    if (!bTransaction) {
      return super.createJposException(objExp, bTransaction);
    }
    switch (objExp.getErrorCode())
    {
    case 2002: 
    case 5001: 
    case 5002: 
    case 5003: 
      return super.createJposException(objExp, bTransaction);
    }
    return createJposException(JposConst.JPOS_E_FAILURE, 1007, "It could not complete output within the specified period.", objExp);
  }
}
