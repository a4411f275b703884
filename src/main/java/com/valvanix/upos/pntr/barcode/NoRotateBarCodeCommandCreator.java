/*
 * Builds barcode commands as its parent does, except that the constructor then sets
 * m_iCapRotateMode to 4.
 */
package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeNameStruct;

public class NoRotateBarCodeCommandCreator extends BarCodeCommandCreator {

    public NoRotateBarCodeCommandCreator(BarCodeNameStruct struct) {
        super(struct);
        m_iCapRotateMode = 4;
    }
}
