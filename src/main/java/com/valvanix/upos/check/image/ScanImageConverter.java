package com.valvanix.upos.check.image;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;

import javax.media.jai.JAI;

/**
 * This class is implementation class of image conversion in this service.
 *
 */
public class ScanImageConverter {

    /** Image Conversion Adjustment Parameters */
    protected ImageConfigStruct m_objImageConfig = null;
    protected TrimConfigStruct m_objTrimConfig = null;
    protected ContrastConfigStruct m_objContrastConfig = null;
    protected SharpnessConfigStruct m_objSharpnessConfig = null;

    protected ImageComponentFactory m_objFactory = null;
    protected ImageCodec m_objCodec = null;

    protected BaseSharpnessImage m_objSharpnessComponent = null;
    protected BaseTrimImage m_objTrimComponent = null;
    protected BaseContrastImage m_objContrastComponent = null;
    protected BaseConvertImage m_objConvertComponent = null;

    protected ImageDataStruct m_objConvertImageData = null;

    /**
     * Create object
     */
    public ScanImageConverter() {
        // The codec comes from the factory, so the factory has to be created first. Components are
        // not built here; each is made by its config setter or on first use in convertImage.
        m_objFactory = new ImageComponentFactory();
        m_objImageConfig = new ImageConfigStruct();
        m_objTrimConfig = new TrimConfigStruct();
        m_objSharpnessConfig = new SharpnessConfigStruct();
        m_objContrastConfig = new ContrastConfigStruct();
        m_objCodec = m_objFactory.createImageCodec();
        m_objConvertImageData = new ImageDataStruct();
    }

    /**
     * Initialize a JAI instance.
     *
     * @throws ImageException
     */
    public void initializeInstance() throws ImageException {
        // Only NoClassDefFoundError becomes ImageException 1003; the JAI instance itself is
        // discarded.
        try {
            // creating an instance checks that the JAI library can be loaded
            @SuppressWarnings("unused")
            JAI dummyJAI = null;
            dummyJAI = new JAI();
        }
        catch (NoClassDefFoundError e) {
            throw new ImageException(1003, "Failed to load the JAI.");
        }
    }

    /**
     * close object
     */
    public void clean() {

        // release image configulation parameter
        m_objConvertImageData = null;
        m_objImageConfig = null;
        m_objTrimConfig = null;
        m_objSharpnessConfig = null;
        m_objContrastConfig = null;

        // release image component
        m_objCodec = null;
        m_objSharpnessComponent = null;
        m_objTrimComponent = null;
        m_objContrastComponent = null;
        m_objConvertComponent = null;
        m_objImageData = null;

        // release factory
        m_objFactory.reset();
        // After this every field is null, so this object cannot be used again. Setters that use
        // the factory or held data, convertImage and updateImageDataBytes all need these fields.
        m_objFactory = null;

    }

    /**
     * The field for the current image object.
     * The conversion data is saved here.
     */
    protected int m_iFormat = 1;
    protected int m_iColor = 1;
    protected ImageData m_objImageData = null;

    /**
     * To set the conversion format.
     * 1: BMP, 2: TIFF, 3: JPEG
     *
     * @param m_iFormat conversion format
     */
    public synchronized void setFormat(int m_iFormat) throws IllegalParameterException {

        // The value is only stored. It reaches the held image data at the next convertImage or
        // updateImageDataBytes, so calling this afterwards does not change what getImageDataBytes
        // encodes until then.
        switch (m_iFormat) {
        case 1:
        case 2:
        case 3:
            this.m_iFormat = m_iFormat;
            break;
        default:
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iFormat");
        }
    }

    /**
     * To set the conversion color.
     * 1: monochrome, 2: color
     *
     * @param m_iColor conversion color
     */
    public synchronized void setColor(int m_iColor) throws IllegalParameterException {

        // Stored for the next convert or update; it is also passed to the sharpness and convert
        // components.
        switch (m_iColor) {
        case 1:
        case 2:
            this.m_iColor = m_iColor;
            break;
        default:
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iColor");
        }
    }

    /**
     * hold X-resolusion
     * @param iXResolution
     * @throws IllegalParameterException
     */
    public synchronized void setXResolution(int iXResolution) throws IllegalParameterException {
        // Stored in the held convert data, which getImageData passes to the encoder.
        // getImageXResolution reads the held ImageData instead, so the two can differ.
        if(iXResolution > 0) {
            m_objConvertImageData.setXResolution(iXResolution);
        }
        else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iXResolution");
        }
    }

    /**
     * hold y-resolution
     * @param iYResolution
     * @throws IllegalParameterException
     */
    public synchronized void setYResolution(int iYResolution) throws IllegalParameterException {
        if(iYResolution > 0) {
            m_objConvertImageData.setYResolution(iYResolution);
        }
        else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iYResolution");
        }
    }

    /**
     * To set the struct data of image configulation.
     *
     * @param m_objImageConfig The struct data of image configulation.
     * @throws IllegalParameterException
     */
    public synchronized void setImageConfig(ImageConfigStruct m_objImageConfig) throws IllegalParameterException {
        // A new convert component is built from this config and replaces any earlier one.
        if (m_objImageConfig == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objConfig");
        }

        // hold image config data
        this.m_objImageConfig = m_objImageConfig;

        // recreate convert image component
        m_objConvertComponent = m_objFactory.createConvert(this.m_objImageConfig);
        m_objConvertComponent.setImageConfig(this.m_objImageConfig);
    }

    /**
     * To set the struct data of shapness configulation.
     *
     * @param m_objSharpnessConfig The struct data of shapness configulation.
     * @throws IllegalParameterException
     */
    public synchronized void setSharpnessConfig(SharpnessConfigStruct m_objSharpnessConfig)
            throws IllegalParameterException
    {
        if (m_objSharpnessConfig == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objConfig");
        }

        // hold sharpness config data
        this.m_objSharpnessConfig = m_objSharpnessConfig;

        // recreate shapness image component
        m_objSharpnessComponent = m_objFactory.createSharpness(this.m_objSharpnessConfig);
        m_objSharpnessComponent.setSharpnessConfig(this.m_objSharpnessConfig);
    }

    /**
     * To set the struct data of trim configulation.
     *
     * @param m_objTrimConfig The struct data of trim configulation.
     * @throws IllegalParameterException
     */
    public synchronized void setTrimConfig(TrimConfigStruct m_objTrimConfig) throws IllegalParameterException {
        if (m_objTrimConfig == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objConfig");
        }

        this.m_objTrimConfig = m_objTrimConfig;

        // recreate trim component
        m_objTrimComponent = m_objFactory.createTrim(this.m_objTrimConfig);
        m_objTrimComponent.setTrimConfig(this.m_objTrimConfig);

    }

    /**
     * To set the struct data of contrast configulation.
     *
     * @param m_objContrastConfig The struct data of contrast configulation.
     * @throws IllegalParameterException
     */
    public synchronized void setContrastConfig(ContrastConfigStruct m_objContrastConfig)
            throws IllegalParameterException
    {
        if (m_objContrastConfig == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objConfig");
        }

        // hold contrast config data
        this.m_objContrastConfig = m_objContrastConfig;

        // recreate contrast image component
        m_objContrastComponent = m_objFactory.createContrast(this.m_objContrastConfig);
        m_objContrastComponent.setContrastConfig(this.m_objContrastConfig);
    }

    /**
     * Applies trim, sharpness, contrast and conversion to an image and holds the result.
     *
     * @param objImageData The image data to convert.
     * @throws IllegalParameterException
     */
    public synchronized void convertImage(ImageDataStruct objImageData) throws IllegalParameterException
    {
        if (objImageData == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objConfig");
        }

        // A new struct is filled field by field, so the caller's struct object is not the one
        // wrapped by ImageData.
        ImageDataStruct objConvertImageData = new ImageDataStruct();
        objConvertImageData.setColor(objImageData.getColor());
        objConvertImageData.setFormat(objImageData.getFormat());
        objConvertImageData.setHeight(objImageData.getHeight());
        objConvertImageData.setWidth(objImageData.getWidth());
        objConvertImageData.setXResolution(objImageData.getXResolution());
        objConvertImageData.setYResolution(objImageData.getYResolution());
        objConvertImageData.setData(objImageData.getData());
        ImageData imageData  = new ImageData(m_objCodec, objConvertImageData);

        // execute trim
        if (m_objImageConfig.getTrim()) {
            // A component whose setter was never called is created here from the current config,
            // which may still be the constructor's default.
            if (m_objTrimComponent == null) {
                m_objTrimComponent = m_objFactory.createTrim(m_objTrimConfig);
                m_objTrimComponent.setTrimConfig(m_objTrimConfig);
            }
            // Steps run in the order trim, sharpness, contrast, convert. Unlike the later steps,
            // trim is given the image and no result is taken back.
            m_objTrimComponent.executeTrim(imageData);
        }

        // execute sharpness
        if (m_objImageConfig.getSharpness()) {
            if (m_objSharpnessComponent == null) {
                m_objSharpnessComponent = m_objFactory.createSharpness(m_objSharpnessConfig);
                m_objSharpnessComponent.setSharpnessConfig(m_objSharpnessConfig);
            }
            imageData = m_objSharpnessComponent.executeShapness(imageData, m_iColor);
        }

        // execute contrast (50 means no adjustment)
        int iContrastValue = m_objImageConfig.getContrast();
        // Any value other than 50 is passed on unchecked.
        if (iContrastValue != 50) {
            if (m_objContrastComponent == null) {
                m_objContrastComponent = m_objFactory.createContrast(m_objContrastConfig);
                m_objContrastComponent.setContrastConfig(m_objContrastConfig);
            }
            imageData = m_objContrastComponent.executeContrast(imageData, iContrastValue);
        }

        // execute convert
        if (m_objConvertComponent == null) {
            m_objConvertComponent = m_objFactory.createConvert(m_objImageConfig);
            m_objConvertComponent.setImageConfig(m_objImageConfig);
        }
        imageData = m_objConvertComponent.executeConvert(imageData, m_iColor);
        // Quality is set after convert, on the image the encoder later reads.
        imageData.setCompressQuality(m_objImageConfig.getQuality());

        // set hold image data
        m_objConvertImageData.setFormat(m_iFormat);
        // Format and color come from the setters, not from the input. Width and height come from
        // the converted image. Resolution stays as set by setXResolution and setYResolution.
        m_objConvertImageData.setColor(m_iColor);
        m_objConvertImageData.setWidth(imageData.getWidth());
        m_objConvertImageData.setHeight(imageData.getHeight());
        m_objImageData = imageData;
    }

    /**
     * To set converted the byte data of image.
     *
     * @param abyImageData The byte data of converted image.
     * @throws IllegalParameterException
     */
    public synchronized void updateImageDataBytes(byte[] abyImageData) throws IllegalParameterException {
        // At least two bytes are required because the type is read from the first two.
        if (abyImageData == null || abyImageData.length < 2) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "abyImageData");
        }

        // set the type of image codec.
        int iType = -1;
        // 'BM' selects type 1 (BMP); 'MM' or 'II', the TIFF byte-order marks, select type 2; a
        // leading 0xFF selects type 3 (JPEG). Other headers are rejected with 1003.
        if (abyImageData[0] == 'B' && abyImageData[1] == 'M') {
            iType = 1;
        }
        else if ((abyImageData[0] == 'M' && abyImageData[1] == 'M') ||
                 (abyImageData[0] == 'I' && abyImageData[1] == 'I')){
            iType = 2;
        }
        else if (abyImageData[0] == (byte) 0xFF) {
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
        // Decoding happens before any held state changes, so a decode failure leaves the previous
        // image in place.
        RenderedImage image = objDecoder.decode(objNewImageData);
        objNewImageData.setHeight(image.getHeight());
        objNewImageData.setWidth(image.getWidth());

        // hold resolution from member data(convert image data, not image data decoded at this time)
        objNewImageData.setXResolution(m_objConvertImageData.getXResolution());
        objNewImageData.setYResolution(m_objConvertImageData.getYResolution());

        // determine the type of image: 1 bit per pixel is monochrome.
        int pixelSize = image.getColorModel().getPixelSize();
        // Any depth above 1 bit counts as color.
        if (pixelSize == 1) {
            objNewImageData.setColor(1);
        }
        else {
            objNewImageData.setColor(2);
        }

        // set hold image data
        m_objConvertImageData.setFormat(m_iFormat);
        // The held format is the requested output format, not the detected type. For example, TIFF
        // input with format 3 is re-encoded as JPEG by getImageDataBytes.
        m_objConvertImageData.setColor(m_iColor);
        m_objConvertImageData.setWidth(image.getWidth());
        m_objConvertImageData.setHeight(image.getHeight());
        m_objImageData = new ImageData(m_objCodec, objNewImageData, image);
    }

    /**
     * get image width
     *
     * @return iValue width
     */
    public int getImageWidth() {
        // All getters return -1 until an image has been converted or updated. Width and height
        // come from the held convert data.
        if (m_objImageData == null) {
            return -1;
        }
        return m_objConvertImageData.getWidth();
    }

    /**
     * get image height
     *
     * @return iValue height
     */
    public int getImageHeight() {
        if (m_objImageData == null) {
            return -1;
        }
        return m_objConvertImageData.getHeight();
    }

    /**
     * get image type
     * 1: BMP, 2: TIFF, 3: JPEG
     *
     * @return iValue image type
     */
    public int getImgeFormat() {
        if (m_objImageData == null) {
            return -1;
        }
        return m_objConvertImageData.getFormat();
    }

    /**
     * get image color
     * 1: monochrome, 2: color
     *
     * @return iValue color
     */
    public int getImageColor() {
        if (m_objImageData == null) {
            return -1;
        }
        return m_objConvertImageData.getColor();
    }

    /**
     * get x resolution of image data.
     *
     * @return iValue The x resolution of image data.
     */
    public int getImageXResolution() {
        if (m_objImageData == null) {
            return -1;
        }
        // Unlike width and height, resolution is read from the held ImageData.
        return m_objImageData.getXResolution();
    }

    /**
     * get y resolution of image data.
     *
     * @return iValue The y resolution of image data.
     */
    public int getImageYResolution() {
        if (m_objImageData == null) {
            return -1;
        }
        return m_objImageData.getYResolution();
    }

    /**
     * get byte data of image.
     *
     * @return abyValue The byte data of image data.
     */
    public byte[] getImageDataBytes() {

        // An empty array, not null, is returned when no image is held.
        if (m_objImageData == null) {
            return new byte[0];
        }

        // A null area asks the encoder for the whole image.
        return getImageData(null);
    }

    /**
     * get trimed byte data of image.
     *
     * @param rect The rectangle of Image.
     * @return abyValue The trimed byte data of image.
     */
    public byte[] getImageDataBytes(Rectangle rect) {

        if (m_objImageData == null) {
            return new byte[0];
        }

        return getImageData(rect);
    }

    /**
     * image encode
     *
     * @param rect The rectangle of Image.
     * @return image data
     */
    protected byte[] getImageData(Rectangle rect) {
        // The encoder format is the one stored at the last convert or update, not the current
        // m_iFormat.
        BaseImageEncoder objEncoder = m_objImageData.getImageCodec()
                .createImageEncoder(m_objConvertImageData.getFormat());

        // The area stays set on the held image, so every call overwrites it and an earlier
        // rectangle does not carry over.
        m_objImageData.setImageArea(rect);
        ImageDataStruct objNewImageData = objEncoder.encode(m_objImageData,
                m_objConvertImageData.getXResolution(), m_objConvertImageData.getYResolution());

        byte[] abyRet = objNewImageData.getData();

        objEncoder = null;
        objNewImageData = null;

        return abyRet;
    }
}
