package com.valvanix.upos.msr.io;

/**
 * This class is a listener class to receive notices information
 * passes from MainClass to a layer.
 *
 */
public interface CardDataListener {

    /**
     * The card data processing execution method is notices information
     * of the card read to the layer above  A Value Object is used as
     *  A curry parameter.
     *
     * @param objCardDataEvent Card data passed continuously from the
     *                         lower layer.
     */
    public void cardDataOccurred(CardDataEvent objCardDataEvent);
}
