package com.valvanix.upos.check.image;

/**
 * It is the interface to help you implement the encoder.
 */
public interface BaseImageEncoder
{
	/** Encoder to ImageCode format.
	 *
	 * @param objImage ImageData
	 * @return The ImageDataStruct that is encoded.
	 */
	public ImageDataStruct encode(ImageData objImage);

	/** Encoder to ImageCode format.
	 *
	 * @param objImage ImageData
	 * @param iXResolution Horizontal resolution
	 * @param iYResolution Vertical resolution
	 * @return The ImageDataStruct that is encoded.
	 */
	public ImageDataStruct encode(ImageData objImage,
	                              int iXResolution,
	                              int iYResolution);
}
