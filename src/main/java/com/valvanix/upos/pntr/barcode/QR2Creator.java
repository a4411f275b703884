package com.valvanix.upos.pntr.barcode;

/**
 * Builds the printer command sequence for a QR code of model 2 (symbology 505 of the code
 * factories). As QR1Creator, with the model 2 select byte and its 40 versions: the bit budget
 * per version is the data capacity of model 2 at error correction level L (the level
 * generateCommand selects).
 */
public class QR2Creator extends QR1Creator {

    public QR2Creator() {
        m_byQRModel = 0x32;
        m_aiBit = new int[]
            {152, 272, 440, 640, 864, 1088, 1248, 1552, 1856, 2192, 2592, 2960, 3424, 3688, 4184, 4712, 5176, 5768, 6360, 6888,
             7456, 8048, 8752, 9392, 10208, 10960, 11744, 12248, 13048, 13880, 14744, 15640, 16568, 17528, 18448, 19472, 20528, 21616, 22496, 23648};
    }
}
