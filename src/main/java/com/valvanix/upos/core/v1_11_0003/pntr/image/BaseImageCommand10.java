/*
 * A contract for building image command bytes from primary and Costom1 color planes, plus command
 * and sideways-print structures. Its horizontal position and alignment switch can be set.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;

public interface BaseImageCommand10
{
	
	public byte[] getImageCommand(byte[][] abyPrimaryColorData,
			byte[][] abyCostom1ColorData,
			ImageCommandStruct objImageCommandStruct,
			SidewayPrintImageStruct objSidewayPrintImageStruct);
	
	public void setHorizontalPosition(int iHorizontalPosition);

	public void setAlignmentEnable(boolean bIsAlignmentEnable);
}
