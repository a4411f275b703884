package com.valvanix.upos.check.image;

/**
 * It is the interface to help you implement the trim image.
 */
public interface BaseTrimImage
{
	/**	Sets the TrimConfigStruct to a TrimImage.
	 *
	 * @param objConfig The TrimConfigStruct to set.
	 */
	public void setTrimConfig(TrimConfigStruct objConfig);

	/**	Executes trim image.
	 *
	 * @param objImage The ImageData.
	 */
	public void executeTrim(ImageData objImage);

}
