/*
 * An image command builder that also gives printing and per-station free-size check commands.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

public interface BaseDownloadImageCommand10 extends BaseImageCommand10
{
	
	public byte[] getPrintingCommand();
	
	public byte[] getCheckFreeSizeCommand(int iTargetStation);
}
