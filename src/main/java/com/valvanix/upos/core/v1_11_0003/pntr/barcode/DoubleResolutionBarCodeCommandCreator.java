/*
 * Builds barcode commands through the inherited BarCodeCommandCreator, then sets m_iResolution to
 * 2 after the base constructor has run.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.upos.pntr.barcode.BarCodeCommandCreator;

public class DoubleResolutionBarCodeCommandCreator extends BarCodeCommandCreator {


    public DoubleResolutionBarCodeCommandCreator(BarCodeNameStruct cBarCodeName) {
        super(cBarCodeName);
        m_iResolution = 2;
    }


}
