package com.valvanix.upos.check.image;

import java.awt.image.RenderedImage;

/**
 * It is the interface to help you implement the decoder.
 */
public interface BaseImageDecoder
{
	/**
	 * Rebuilds a RenderedImage from the bytes, size and color held in the struct.
	 */
	public RenderedImage decode(ImageDataStruct objData);
}
