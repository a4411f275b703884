/*
 * Adapts ColumnImage to BaseImageCommand10 by returning getData over the whole of abyData, from
 * index 0 to its length. The append data and both parameter structs are ignored.
 */
package com.valvanix.upos.disp.image;

import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;
import com.valvanix.upos.pntr.image.ColumnImage;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;

public class RawColumnImage extends ColumnImage implements BaseImageCommand10
{

    public RawColumnImage()
    {
    }

    public byte[] getImageCommand(byte abyData[][], byte abyImageAppend[][], ImageCommandStruct objImageCommandPrm, SidewayPrintImageStruct objSidewayPrintImagePrm)
    {
        return getData(abyData, 0, abyData.length);
    }
}
