package com.valvanix.upos.pntr.image;

/**
 * The common interface for imaging.<br>
 * <br>
 */
public interface BaseImageCommand10 {
	/**
	 * Create the command for printing an image.
	 * @param baBasePointColor Primary color data.
	 * @param baArbitraryColor1 Arbitrary color data 1.
	 * @param objImageCommandStruct Command structure of the image.
	 * @param objSidewayPrintImageStruct Image data for side-way printing.
	 * @return Command text.
	 */
	byte[] getImageCommand(
			byte[][] baBasePointColor,
			byte[][] baArbitraryColor1,
			ImageCommandStruct objImageCommandStruct,
			SidewayPrintImageStruct objSidewayPrintImageStruct);

	/**
	 * Set the cursor move position.
	 * @param iMovePosition Move position.
	 */
	void setHorizontalPosition(int iMovePosition);

	/**
	 * Enable or disable the alignment.
	 */
	void setAlignmentEnable(boolean booIsEnable);
}
