/*
 * Holds everything kept for one registered bitmap: setting and printing command bytes, four sets
 * of two-dimensional color data, image size, alignment, paper width, checksum, file name, and the
 * normal and sideways command structs plus a sideways print result. Construction and reset() put
 * every field back to the same defaults: null arrays and structs, zero sizes, checksum -1 and an
 * empty file name. Getters return the stored references, except that the two command getters
 * handle empty and null differently. clone() builds new byte arrays and hands the nested structs
 * to their own clone methods.
 */
package com.valvanix.upos.pntr.image;

public class SetBitmapStruct
{
    /**
     * Null until set; getSettingCommand turns null into an empty array, so callers of that getter
     * never see null.
     */
    private byte m_abySettingCommand[];
    /**
     * Unlike the setting command, an empty array here is read back as null by getPrintingCommand.
     */
    private byte m_abyPrintingCommand[];
    /**
     * clone copies this row by row only when it is non-null with at least one row; otherwise the
     * copy holds null.
     */
    private byte m_abyPrimaryColorData[][];
    private byte m_abyCostomColorData[][];
    /**
     * The 90 variants are stored, reset and cloned the same way as the two arrays above.
     */
    private byte m_abyPrimaryColorData90[][];
    private byte m_abyCostomColorData90[][];
    private int m_iMaxPaperWidth;
    private boolean m_bAdjustingWithDMA;
    private int m_iAlignment;
    private int m_iImageWidth;
    private int m_iImageHeight;
    /**
     * -1 after construction and after reset; it changes only through setCheckSum.
     */
    private int m_iCheckSum;
    private ImageCommandStruct m_ImageCommandStruct;
    /**
     * SetBitmapEx2 may pick this struct instead of m_ImageCommandStruct when it builds a page-mode
     * image.
     */
    private ImageCommandStruct m_SidewayImageCommandStruct;
    private SidewayPrintImageStruct m_SidewayPrintImageStruct;
    /**
     * Never null when set through setFileName or reset, because both store an empty string in
     * place of null.
     */
    private String m_strFileName;
    /**
     * Restores the constructor's defaults and drops every reference, so no data from an earlier
     * bitmap stays in this holder.
     */
    public void reset()
    {
        m_abySettingCommand = null;
        m_abyPrintingCommand = null;
        m_abyPrimaryColorData = (byte[][])null;
        m_abyCostomColorData = (byte[][])null;
        m_abyPrimaryColorData90 = (byte[][])null;
        m_abyCostomColorData90 = (byte[][])null;
        m_iMaxPaperWidth = 0;
        m_bAdjustingWithDMA = false;
        m_iAlignment = 0;
        m_iImageWidth = 0;
        m_iImageHeight = 0;
        m_iCheckSum = -1;
        m_ImageCommandStruct = null;
        m_SidewayImageCommandStruct = null;
        m_SidewayPrintImageStruct = null;
        m_strFileName = "";
    }

    public byte[] getSettingCommand()
    {
        // Replaces null with a zero-length array and stores it, so later calls return that same
        // array.
        if(m_abySettingCommand == null)
            m_abySettingCommand = new byte[0];
        return m_abySettingCommand;
    }

    public byte[] getPrintingCommand()
    {
        // Turns a zero-length array into null and stores the null, so the result is either null or
        // a non-empty array.
        if(m_abyPrintingCommand != null && m_abyPrintingCommand.length == 0)
            m_abyPrintingCommand = null;
        return m_abyPrintingCommand;
    }

    public byte[][] getPrimaryColorData()
    {
        return m_abyPrimaryColorData;
    }

    public byte[][] getCostomColorData()
    {
        return m_abyCostomColorData;
    }

    public byte[][] getPrimaryColorData90()
    {
        return m_abyPrimaryColorData90;
    }

    public byte[][] getCostomColorData90()
    {
        return m_abyCostomColorData90;
    }

    public int getMaxPaperWidth()
    {
        return m_iMaxPaperWidth;
    }

    public boolean getAdjustingWithDMA()
    {
        return m_bAdjustingWithDMA;
    }

    public int getAlignment()
    {
        return m_iAlignment;
    }

    public int getImageWidth()
    {
        return m_iImageWidth;
    }

    public int getImageHeight()
    {
        return m_iImageHeight;
    }

    public int getCheckSum()
    {
        return m_iCheckSum;
    }

    public ImageCommandStruct getImageCommandStruct()
    {
        return m_ImageCommandStruct;
    }

    public ImageCommandStruct getSidewayImageCommandStruct()
    {
        return m_SidewayImageCommandStruct;
    }

    public SidewayPrintImageStruct getSidewayPrintImageStruct()
    {
        return m_SidewayPrintImageStruct;
    }

    public String getFileName()
    {
        return m_strFileName;
    }

    public void setSettingCommand(byte abyCommand[])
    {
        m_abySettingCommand = abyCommand;
    }

    public void setPrintingCommand(byte abyCommand[])
    {
        m_abyPrintingCommand = abyCommand;
    }

    public void setPrimaryColorData(byte abyData[][])
    {
        m_abyPrimaryColorData = abyData;
    }

    public void setCostomColorData(byte abyData[][])
    {
        m_abyCostomColorData = abyData;
    }

    public void setPrimaryColorData90(byte abyData[][])
    {
        m_abyPrimaryColorData90 = abyData;
    }

    public void setCostomColorData90(byte abyData[][])
    {
        m_abyCostomColorData90 = abyData;
    }

    public void setMaxPaperWidth(int iMaxPaperWidth)
    {
        m_iMaxPaperWidth = iMaxPaperWidth;
    }

    public void setAdjustingWithDMA(boolean bAdjustingWithDMA)
    {
        m_bAdjustingWithDMA = bAdjustingWithDMA;
    }

    public void setAlignment(int iAlignment)
    {
        m_iAlignment = iAlignment;
    }

    public void setImageWidth(int iImageWidth)
    {
        m_iImageWidth = iImageWidth;
    }

    public void setImageHeight(int iImageHeight)
    {
        m_iImageHeight = iImageHeight;
    }

    public void setCheckSum(int iCheckSum)
    {
        m_iCheckSum = iCheckSum;
    }

    public void setImageCommandStruct(ImageCommandStruct imagecommandnstruct)
    {
        m_ImageCommandStruct = imagecommandnstruct;
    }

    public void setSidewayImageCommandStruct(ImageCommandStruct imagecommandnstruct)
    {
        m_SidewayImageCommandStruct = imagecommandnstruct;
    }

    public void setSidewayPrintImageStruct(SidewayPrintImageStruct sidewayimagestruct)
    {
        m_SidewayPrintImageStruct = sidewayimagestruct;
    }

    public void setFileName(String strFileName)
    {
        if(strFileName == null)
            m_strFileName = "";
        else
            m_strFileName = strFileName;
    }

    /**
     * Scalars are copied directly and byte arrays go into new arrays, so writing to the clone's
     * bytes does not touch this object. Null or zero-length arrays become null in the copy, which
     * means getSettingCommand on the clone returns a new empty array for them.
     */
    public Object clone()
    {
        SetBitmapStruct setbitmapstruct = new SetBitmapStruct();
        setbitmapstruct.setImageHeight(m_iImageHeight);
        setbitmapstruct.setImageWidth(m_iImageWidth);
        setbitmapstruct.setAdjustingWithDMA(m_bAdjustingWithDMA);
        setbitmapstruct.setAlignment(m_iAlignment);
        setbitmapstruct.setMaxPaperWidth(m_iMaxPaperWidth);
        setbitmapstruct.setCheckSum(m_iCheckSum);
        setbitmapstruct.setFileName(m_strFileName);
        if(m_abyPrintingCommand == null || m_abyPrintingCommand.length == 0)
        {
            setbitmapstruct.setPrintingCommand(null);
        } else
        {
            byte abyPrintingCommand[] = new byte[m_abyPrintingCommand.length];
            System.arraycopy(m_abyPrintingCommand, 0, abyPrintingCommand, 0, m_abyPrintingCommand.length);
            setbitmapstruct.setPrintingCommand(abyPrintingCommand);
        }
        if(m_abySettingCommand == null || m_abySettingCommand.length == 0)
        {
            setbitmapstruct.setSettingCommand(null);
        } else
        {
            byte abySettingCommand[] = new byte[m_abySettingCommand.length];
            System.arraycopy(m_abySettingCommand, 0, abySettingCommand, 0, m_abySettingCommand.length);
            setbitmapstruct.setSettingCommand(abySettingCommand);
        }
        if(m_abyPrimaryColorData == null || m_abyPrimaryColorData.length == 0)
            setbitmapstruct.setPrimaryColorData(null);
        else
            setbitmapstruct.setPrimaryColorData(createByteArrayClone(m_abyPrimaryColorData));
        if(m_abyCostomColorData == null || m_abyCostomColorData.length == 0)
            setbitmapstruct.setCostomColorData(null);
        else
            setbitmapstruct.setCostomColorData(createByteArrayClone(m_abyCostomColorData));
        if(m_abyPrimaryColorData90 == null || m_abyPrimaryColorData90.length == 0)
            setbitmapstruct.setPrimaryColorData90(null);
        else
            setbitmapstruct.setPrimaryColorData90(createByteArrayClone(m_abyPrimaryColorData90));
        if(m_abyCostomColorData90 == null || m_abyCostomColorData90.length == 0)
            setbitmapstruct.setCostomColorData90(null);
        else
            setbitmapstruct.setCostomColorData90(createByteArrayClone(m_abyCostomColorData90));
        // The nested structs are duplicated through their own clone methods and cast back; how
        // deep those copies go depends on those classes.
        if(m_ImageCommandStruct == null)
            setbitmapstruct.setImageCommandStruct(null);
        else
            setbitmapstruct.setImageCommandStruct((ImageCommandStruct)m_ImageCommandStruct.clone());
        if(m_SidewayImageCommandStruct == null)
            setbitmapstruct.setSidewayImageCommandStruct(null);
        else
            setbitmapstruct.setSidewayImageCommandStruct((ImageCommandStruct)m_SidewayImageCommandStruct.clone());
        if(m_SidewayPrintImageStruct == null)
            setbitmapstruct.setSidewayPrintImageStruct(null);
        else
            setbitmapstruct.setSidewayPrintImageStruct((SidewayPrintImageStruct)m_SidewayPrintImageStruct.clone());
        return setbitmapstruct;
    }

    protected byte[][] createByteArrayClone(byte abyData[][])
    {
        // Every row is allocated with the length of row 0 and then filled from the source row by
        // that row's own length, so the rows are expected to be equally long. The array must be
        // non-null and hold at least one row, which clone checks before calling.
        byte abyRet[][] = new byte[abyData.length][abyData[0].length];
        for(int i = 0; i < abyData.length; i++)
            System.arraycopy(abyData[i], 0, abyRet[i], 0, abyData[i].length);

        return abyRet;
    }

    public SetBitmapStruct()
    {
        m_abySettingCommand = null;
        m_abyPrintingCommand = null;
        m_abyPrimaryColorData = (byte[][])null;
        m_abyCostomColorData = (byte[][])null;
        m_abyPrimaryColorData90 = (byte[][])null;
        m_abyCostomColorData90 = (byte[][])null;
        m_iMaxPaperWidth = 0;
        m_bAdjustingWithDMA = false;
        m_iAlignment = 0;
        m_iImageWidth = 0;
        m_iImageHeight = 0;
        m_iCheckSum = -1;
        m_ImageCommandStruct = null;
        m_SidewayImageCommandStruct = null;
        m_SidewayPrintImageStruct = null;
        m_strFileName = "";
        // The defaults are assigned directly and then reset() assigns the same values again, so
        // both paths leave the same state.
        reset();
    }
}
