/*
 * Picks, for a registered bitmap, the image command struct that can be used in page mode for the
 * requested rotation, and passes it to the inherited createPageModeImageStruct. Rotate modes 2 and
 * 4 prefer the sideways struct, while modes 1 and 3, or an unusable sideways struct, fall back to
 * the normal one. Alignment and width are left in inherited fields for the build, and a flag is
 * held true only while the build runs.
 */
package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.IllegalParameterException;

public class SetBitmapEx2 extends SetBitmap implements BaseSetBitmap
{
    public SetBitmapEx2()
    {
    }

    public PageModeImageStruct getPageModeImageStruct(int iRegistNum, int iRotateMode, int iAlignment, int iPageModeWidth)
        throws IllegalParameterException, PrinterImageException
    {
        PageModeImageStruct pageModeStruct = null;
        ImageCommandStruct commandStruct = null;
        int iRotation;
        int iSideway;
        // Register numbers run from 1 to 20 and index m_SetBitmapStruct at iRegistNum - 1.
        if(iRegistNum < 1 || iRegistNum > 20)
            throw new IllegalParameterException(1004, "iRegistNum");
        switch(iRotateMode)
        {
        case 1:
        case 3:
            iRotation = 1;
            iSideway = 0;
            break;

        case 2:
            iRotation = 0x102;
            iSideway = 1;
            break;

        case 4:
            iRotation = 0x101;
            iSideway = 1;
            break;

        default:
            throw new IllegalParameterException(1004, "iRotateMode");
        }
        SetBitmapStruct bitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
        if(iSideway != 0)
        {
            ImageCommandStruct sidewayStruct = bitmapStruct.getSidewayImageCommandStruct();
            // A sideways struct is usable if bit 0x100 of its command type is set or it is marked
            // page mode; otherwise iSideway drops to 0 and the normal path below is tried.
            if(sidewayStruct == null)
                iSideway = 0;
            else
            if((sidewayStruct.getCommandType() & 0x100) == 256)
                commandStruct = sidewayStruct;
            else
            if(sidewayStruct.getPageMode())
                commandStruct = sidewayStruct;
            else
                iSideway = 0;
        }
        if(iSideway == 0)
        {
            commandStruct = bitmapStruct.getImageCommandStruct();
            if(commandStruct == null)
                return null;
            // When the normal struct fails the same test, the sideways struct is taken only if its
            // height and width scales are equal and it passes the test; otherwise null is
            // returned.
            if((commandStruct.getCommandType() & 0x100) != 256 && !commandStruct.getPageMode())
            {
                commandStruct = bitmapStruct.getSidewayImageCommandStruct();
                if(commandStruct == null)
                    return null;
                if(commandStruct.getHeightScale() != commandStruct.getWidthScale())
                    return null;
                if((commandStruct.getCommandType() & 0x100) != 256 && !commandStruct.getPageMode())
                    return null;
            }
        }
        m_iPageModeAlignment = iAlignment;
        m_iPageModeWidth = iPageModeWidth;
        try
        {
            // The finally block clears the flag even when creation throws, so later calls start
            // with it false.
            m_bPageModeCommandCreate = true;
            pageModeStruct = createPageModeImageStruct(bitmapStruct, commandStruct, iRotation);
        }
        finally
        {
            m_bPageModeCommandCreate = false;
        }
        return pageModeStruct;
    }
}
