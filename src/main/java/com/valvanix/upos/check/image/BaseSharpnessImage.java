package com.valvanix.upos.check.image;

/**
 * It is the interface to help you implement the sharpness. 
 */
public interface BaseSharpnessImage
{
	/**	Sets the SharpnessConfigStruct to a SharpnessImage. 
	 *
	 * @param objConfig The SharpnessConfigStruct to set. 
	 */
	public void setSharpnessConfig(SharpnessConfigStruct objConfig);

	/** Executes sharpness.
	 *
	 * @param objImage The ImageData. 
	 * @param iStrength The applied image strength
	 * @return The sharpened ImageData, or null 
	 */
	public ImageData executeShapness(ImageData objImage, int iStrength);
}
