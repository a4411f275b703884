package com.valvanix.upos.pntr.barcode;

public class NoRotateBarCodeCommandCreator extends BarCodeCommandCreator {

    public NoRotateBarCodeCommandCreator(BarCodeNameStruct struct) {
        super(struct);
        // Replaces the rotate value set by the superclass constructor with 4.
        m_iCapRotateMode = 4;
    }
}
