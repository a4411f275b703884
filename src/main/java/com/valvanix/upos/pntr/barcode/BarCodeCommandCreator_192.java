/*
 * Same bar code command building as BarCodeCommandCreator; only height validation differs,
 * accepting any height from 1 up to the maximum height instead of also capping it at 255.
 */
package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeNameStruct;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

public class BarCodeCommandCreator_192 extends BarCodeCommandCreator {
  public BarCodeCommandCreator_192(BarCodeNameStruct nameStruct) {
    super(nameStruct);
  }

  /**
   * @param iHeight the height of barcode
   * @throws IllegalParameterException height is invalid.
   */
  public void setHeight(int iHeight) throws IllegalParameterException {
    // 1<=height<=maximum height
    if ( iHeight<1 || m_iMaxHeight<iHeight ) {
      // While m_iMaxHeight is still 0, every height is rejected, so setMaxHeight must be called
      // first; with a maximum of 400, a height of 300 passes here but fails the base check.
      throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
    }
    m_iHeight = iHeight;
  }
}
