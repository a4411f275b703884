package com.valvanix.upos.check.image;

/**
 * It is the interface to help you implement the contrast. 
 */
public interface BaseContrastImage 
{
	/** Sets the ContrastConfigStruct to a ContrastImage.
	 *
	 * @param objConfig The ContrastConfigStruct to set. 
	 */
	public void setContrastConfig(ContrastConfigStruct objConfig);

	/**	Executes contrast.
	 *
	 * @param objImage The ImageData. 
	 * @param iStrength The applied image strength
	 * @return The contrasted ImageData
	 */
	public ImageData executeContrast(ImageData objImage, int iStrength);
}
