package com.valvanix.upos.check.image;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.image.RenderedImage;

/**
 * Image converter variant that recognises JPEG data by its 0xFF lead byte.
 *
 */
public class ScanImageConverter_191 extends ScanImageConverter
{
    /**
     * To set converted the byte data of image.
     *
     * @param abyImageData The byte data of converted image.
     * @throws IllegalParameterException
     */
    public synchronized void updateImageDataBytes(byte[] abyImageData) throws IllegalParameterException {
        // Same steps and checks as the base class; only the test on the first byte differs.
        if (abyImageData == null || abyImageData.length < 2) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "abyImageData");
        }

        // set the type of image codec.
        int iType = -1;
        if (abyImageData[0] == 'B' && abyImageData[1] == 'M') {
            iType = 1;
        }
        else if ((abyImageData[0] == 'M' && abyImageData[1] == 'M') ||
                 (abyImageData[0] == 'I' && abyImageData[1] == 'I')){
            iType = 2;
        }
        else if (abyImageData[0] == (byte)0xFF) {
            // Java bytes are signed, so a 0xFF byte reads as -1. The literal is cast to byte so
            // the comparison matches it.
            iType = 3;
        }
        else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "abyImageData");
        }

        // create image data struct
        ImageDataStruct objNewImageData = new ImageDataStruct();
        objNewImageData.setFormat(iType);
        objNewImageData.setData(abyImageData);

        // image decode
        BaseImageDecoder objDecoder = m_objCodec.createImageDecoder(iType);
        RenderedImage image = objDecoder.decode(objNewImageData);
        objNewImageData.setHeight(image.getHeight());
        objNewImageData.setWidth(image.getWidth());

        // hold resolution from member data(convert image data, not image data decoded at this time)
        objNewImageData.setXResolution(m_objConvertImageData.getXResolution());
        objNewImageData.setYResolution(m_objConvertImageData.getYResolution());

        // determine the type of image: 1 bit per pixel is monochrome.
        int pixelSize = image.getColorModel().getPixelSize();
        if (pixelSize == 1) {
            objNewImageData.setColor(1);
        }
        else {
            objNewImageData.setColor(2);
        }

        // set hold image data
        m_objConvertImageData.setFormat(m_iFormat);
        // The held format is the requested output format, not iType. The encoder later uses this
        // value, so the output may differ from the input type.
        m_objConvertImageData.setColor(m_iColor);
        m_objConvertImageData.setWidth(image.getWidth());
        m_objConvertImageData.setHeight(image.getHeight());
        m_objImageData = new ImageData(m_objCodec, objNewImageData, image);
    }

}
