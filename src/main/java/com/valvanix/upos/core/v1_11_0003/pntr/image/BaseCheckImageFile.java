package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * Validates an image file or bitmap data and turns it into pixel data split by color.
 */
public interface BaseCheckImageFile
{
    
    /**
     * All the cleanup.
     */
    public void clear();

    /**
     * Processing to check whether the image information for the properties and 
     * operation restrictions in this instance is correct.
     */
    public void resetImageInfo() throws PrinterImageException;

    /**
     * Processing to check whether the specified image file.
     */
    public void checkFile(String strFileName) throws IllegalParameterException, PrinterImageException;

    /**
     * Convert specified image file to the monochrome pixel image data.
     */
    public void convImageToPixels(int iOperation, float fThreshold) throws IllegalParameterException, PrinterImageException;

    /**
     * Having color setting data, and image data, and reduce the number of colors 
     * in the image data.
     */
    public void reduceColor(int[] aiColor, int iColorCount) throws PrinterImageException;

    /**
     * Having color setting data, and configuration data of the dividing method 
     * of the image data, and reduce the number of colors in the image data.
     */
    public void reduceColor(int[] aiColor, int iColorCount, int iOperation) throws PrinterImageException;
    
    /**
     * Pixel data for the primary and Costom1 colors, as arrays of byte rows.
     */
    public byte[][] getPrimaryColorData();
    public byte[][] getCostom1ColorData();

    public int getHeight();
    public int getWidth();

    /**
     * Supplies the image from in-memory bytes instead of a file.
     */
    public void setBitmapData(byte[] abyImage) throws PrinterImageException;

}
