/*
 * Maps a format code to a new codec instance: 0 raw binary, 1 BMP, 2 TIFF, 3 JPEG. Any other code
 * returns null.
 */
package com.valvanix.upos.check.image;

/**
 * The class is to help you create encoder and decoder.
 */
public class ImageCodec extends CommonComponent
{
	public ImageCodec(ImageComponentFactory objFactory)
	{
		super(objFactory);
	}

	/**
	 * A new codec is made on every call, so encodes never share a codec's per-call fields.
	 */
	public BaseImageEncoder createImageEncoder(int iFormat)
	{
		CommonCodec objImageCodec = null;

		switch(iFormat)
		{
		case 2:
			objImageCodec = new TiffCodec();
			break;
		case 3:
			objImageCodec = new JpegCodec();
			break;
		case 0:
			objImageCodec = new BinaryCodec();
			break;
		case 1:
			objImageCodec = new BmpCodec();
			break;
		}

		return objImageCodec;
	}

	/**
	 * Uses the same mapping as createImageEncoder. The codec implements both interfaces.
	 */
	public BaseImageDecoder createImageDecoder(int iFormat)
	{
		CommonCodec objImageCodec = null;

		switch(iFormat)
		{
		case 2:
			objImageCodec = new TiffCodec();
			break;
		case 3:
			objImageCodec = new JpegCodec();
			break;
		case 0:
			objImageCodec = new BinaryCodec();
			break;
		case 1:
			objImageCodec = new BmpCodec();
			break;
		}

		return objImageCodec;
	}
}
