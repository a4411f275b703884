/*
 * A download image command builder whose printing command can also be built from an
 * ImageCommandStruct.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.upos.pntr.image.ImageCommandStruct;

public interface BaseNVDownloadImageCommand10 extends BaseDownloadImageCommand10
{
	public byte[] getPrintingCommand(ImageCommandStruct objCommandStruct);
}
