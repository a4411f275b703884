/*
 * Turns rows of column image data into printer command bytes by splitting the rows into blocks of
 * at most the struct's maximum command height. Each block gets an optional position command, an
 * 8-byte header with the function type, width and block height, and the data from getData. When a
 * SidewayPrintImageStruct is supplied, feed commands go between blocks, and the sizes and finished
 * bytes are recorded in it.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;

import java.io.ByteArrayOutputStream;

public class VerticalColumnImage extends ColumnImage
    implements BaseImageCommand10
{

    public VerticalColumnImage()
    {
    }

    public byte[] getImageCommand(byte abyData[][], byte abyColorData[][], ImageCommandStruct imagecommandnstruct, SidewayPrintImageStruct sidewayimagestruct)
    {
        int scale = 0;
        if(abyData == null || abyData.length == 0 || abyData[0].length == 0)
            return null;
        if(imagecommandnstruct == null)
            return null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        
        // Bytes 3 to 7 are filled on each call: function type, then width and block height, each
        // written as low byte followed by high byte.
        byte[] byImageCommand = {0x1D, 0x51, (byte) 0x30, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte aCmdFeedLine[] = {27, 74, 0};
        int functionType = imagecommandnstruct.getFunctionType();
        int maxHeight = imagecommandnstruct.getMaxCommandHeight();
        int lineCount = abyData.length;
        // Function types 0 and 48 print at scale 1, and 3 and 51 at scale 2; any other type yields
        // null.
        switch(functionType)
        {
        case 0:
        case 48:
            scale = 1;
            break;

        case 3:
        case 51:
            scale = 2;
            break;

        case 1:
        case 2:
        default:
            return null;
        }
        // The width has to fit the two header bytes, so it can be at most 65535.
        if(abyData[0].length > 65535)
            return null;
        boolean bSwayMode = false;
        if(sidewayimagestruct != null)
            bSwayMode = true;
        int feedDots = 0;
        int lastFeedDots = 0;
        boolean bLastLine = false;
        if(bSwayMode)
        {
            // Example: maxHeight 4, scale 2 and 10 lines give feedDots 64, remainder 2 and
            // lastFeedDots 32; bLastLine is set only when all rows fit in one block.
            feedDots = 8 * maxHeight * scale;
            int remainder = lineCount % maxHeight;
            if(remainder != 0)
                lastFeedDots = 8 * remainder * scale;
            else
                lastFeedDots = feedDots;
            if(lineCount / maxHeight == 0)
                bLastLine = true;
            else
            if(lineCount / maxHeight == 1 && remainder == 0)
                bLastLine = true;
            aCmdFeedLine[2] = (byte)feedDots;
        }
        int totalSize = abyData[0].length * maxHeight;
        byImageCommand[3] = (byte)functionType;
        byImageCommand[4] = (byte)(abyData[0].length & 0xff);
        byImageCommand[5] = (byte)((abyData[0].length & 0xff00) >> 8);
        byImageCommand[6] = (byte)(maxHeight & 0xff);
        byImageCommand[7] = (byte)((maxHeight & 0xff00) >> 8);
        try
        {
	        int offsetLine = 0;
            // Block count rounded up, so 10 lines with maxHeight 4 give 3 blocks.
            int loop = (lineCount + (maxHeight - 1)) / maxHeight;
            int currentLoop = 0;
            
	        for(int startLine = 0; startLine < lineCount; startLine += maxHeight)
	        {
	            offsetLine += maxHeight;
	            currentLoop++;
	            // the last block only covers the remaining lines
	            if(offsetLine > lineCount)
	            {
	                maxHeight = lineCount % maxHeight;
	                byImageCommand[6] = (byte)(maxHeight & 0xff);
	                byImageCommand[7] = (byte)((maxHeight & 0xff00) >> 8);
	            }
	            if(m_bAlignment)
	                bytearrayoutputstream.write(getPositionCommand(m_iHorizontalPosition));
	            bytearrayoutputstream.write(byImageCommand);
	            bytearrayoutputstream.write(getData(abyData, startLine, maxHeight));
	            // With 3 blocks, block 1 is followed by feedDots, block 2 by lastFeedDots and
	            // block 3 by no feed at all; a single block gets no feed.
	            if(bSwayMode)
	                if(currentLoop == loop - 1)
	                {
	                    aCmdFeedLine[2] = (byte)lastFeedDots;
	                    bytearrayoutputstream.write(aCmdFeedLine);
	                } else
	                if(currentLoop < loop)
	                    bytearrayoutputstream.write(aCmdFeedLine);
	        }
        } catch(Exception ex)
        {
            // Any exception while writing the blocks makes the whole result null.
            return null;
        }
        if(bSwayMode)
        {
            sidewayimagestruct.setCommandType(33);
            // Dot width is columns times scale and dot height is rows times 8 times scale, so 10
            // rows at scale 2 give 160.
            int dotSize = abyData[0].length * scale;
            sidewayimagestruct.setDotWidth(dotSize);
            dotSize = abyData.length * 8 * scale;
            sidewayimagestruct.setDotHeight(dotSize);
            if(bLastLine)
                sidewayimagestruct.setLineFeedDots(lastFeedDots);
            else
                sidewayimagestruct.setLineFeedDots(feedDots);
            sidewayimagestruct.setPrintingCommand(bytearrayoutputstream.toByteArray());
        }
        return bytearrayoutputstream.toByteArray();
    }

}
