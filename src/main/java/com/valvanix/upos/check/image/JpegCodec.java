package com.valvanix.upos.check.image;

import com.sun.media.jai.codec.JPEGEncodeParam;

public class JpegCodec extends CommonCodec {

	/**
	 * This is the constructor of <code>JpegCodec</code> class.
	 * <p>
	 * Initialize the format of the codec.
	 */
	public JpegCodec() {
		super();

		m_strFormatString = "jpeg";
		m_iFormat = 3;
	}

	protected Object createEncodeParam(ImageData objImageData) {
		JPEGEncodeParam encodeParams = new JPEGEncodeParam();
		// Quality is a percentage; dividing by 100f maps e.g. 75 to 0.75 for JPEGEncodeParam.
		encodeParams.setQuality((objImageData.getCompressQuality() / 100f));
		return encodeParams;
	}

}
