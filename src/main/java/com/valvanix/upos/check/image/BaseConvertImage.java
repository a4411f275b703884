package com.valvanix.upos.check.image;

/**
 * It is the interface to help you implement the convert image. 
 */
public interface BaseConvertImage 
{
	/**	Sets the ImageConfigStruct to a ConvertImage. 
	 *
	 * @param objConfig The ImageConfigStruct to set. 
	 */
	public void setImageConfig(ImageConfigStruct objConfig);

	/** Executes imaging.
	 *
	 * @param objImage The ImageData. 
	 * @param iMode The applied image color
	 * @return The converted ImageData,or null 
	 */
	public ImageData executeConvert(ImageData objImage, int iMode);
}
