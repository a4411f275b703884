package com.valvanix.upos.pntr.image;

/**
 * The common interface for the download command.<br>
 * <br>
 */
public interface BaseDownloadImageCommand10 extends BaseImageCommand10 {

	/**
	 * Return the printing command.
	 * @return The printing command.
	 */
	byte[] getPrintingCommand();

	/**
	 * Return the command to free check.
	 * @return The free check command.
	 */
	byte[] getCheckFreeSizeCommand(int iSwFixedImageMode);

}
