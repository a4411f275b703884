package com.valvanix.upos.pntr.image;

/**
 * The common interface for the NV download image command.<br>
 * <br>
 */
public interface BaseNVDownloadImageCommand10 extends
		BaseDownloadImageCommand10 {
	/**
	 * Return the printing command.
	 * @param objImageCommandStruct Image data.
	 * @return Command text.
	 */
	byte[] getPrintingCommand(
			ImageCommandStruct objImageCommandStruct);
}
