/*
 * Manages bitmaps registered for a display device and builds the byte commands that download and
 * show them. setBitmap loads an image through the inherited createRegistrationImage, checks that
 * it fits the device buffer and makes it the pending work image. updateNumber then assigns device
 * numbers, getDownloadCommand packs the stored images and the work image into one download
 * command, and getDisplayCommand builds a show command from a stored image's device number. The
 * public methods synchronize on the instance because they share the inherited image list, work
 * image and command builder.
 */
package com.valvanix.upos.disp.image;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetImage extends CommonImage implements BaseSetImage
{

    public SetImage()
    {
        // Default limit of 4096 bytes of column data in total; setMaxBufferSize replaces it
        // without validation.
        m_iMaxBufferSize = 4096;
    }

    public synchronized void setMaxBufferSize(int iMaxBufferSize)
    {
        m_iMaxBufferSize = iMaxBufferSize;
    }

    public synchronized byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
        throws IllegalParameterException
    {
        // The cast relies on createRegistrationInstance producing DownloadImageStruct for every
        // image created through the inherited helpers.
        DownloadImageStruct objWorkImage = (DownloadImageStruct) searchImage(iImageNumber);
        if (objWorkImage == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iImageNumber");
        }
        if (iX < 0)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iX");
        }
        if (iY < 0)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iY");
        }
        // The bound allows iX + iWidth up to the image width plus one: with a width of 100 and iX
        // of 10, iWidth may be at most 91, since 10 + 91 = 101.
        if (iWidth <= 0 || iX + iWidth > objWorkImage.getImageWidth() + 1)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iWidth");
        }
        if (iHeight <= 0 || iY + iHeight > objWorkImage.getImageHeight() + 1)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iHeight");
        }
        else
        {
            // Stays 0 until updateNumber has run for this image, so the show command depends on
            // that call having come first.
            int iDeviceNumber = objWorkImage.getDeviceNumber();
            return m_objCommand.createShowImageCommand(iDeviceNumber, iX, iY, iWidth, iHeight);
        }
    }

    /**
     * Writes the stored images in list order and then the work image last, the same order
     * updateNumber numbers them in, so device numbers match positions in the download data.
     */
    public synchronized byte[] getDownloadCommand()
    {
        int iImageCount = 0;
        if (m_vImage != null)
        {
            iImageCount = m_vImage.size();
        }
        int iWorkImageNumber = 0;
        if (m_objWorkImage != null)
        {
            iWorkImageNumber = m_objWorkImage.getImageNumber();
        }
        int iImageDataCount = 0;
        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        Object objImage = null;
        for (int i = 0; i < iImageCount; i++)
        {
            RegistrationImageStruct objImage1 = (RegistrationImageStruct) m_vImage.elementAt(i);
            // Skips a stored entry that has the work image's number, so a replacement is not sent
            // twice; the work image is appended after the loop.
            if (objImage1.getImageNumber() != iWorkImageNumber)
            {
                createCommandDataAndAddStream(objImage1, objStream);
                iImageDataCount++;
            }
        }

        if (m_objWorkImage != null)
        {
            createCommandDataAndAddStream(m_objWorkImage, objStream);
            iImageDataCount++;
        }
        // With no images the result is an empty array and no download command is built.
        byte abyData[] = new byte[0];
        if (iImageDataCount != 0)
        {
            abyData = m_objCommand.createDownloadImageCommand(iImageDataCount, objStream.toByteArray());
        }
        try
        {
            objStream.close();
        }
        catch (IOException ioexception) { }
        objStream = null;
        return abyData;
    }

    public synchronized void updateNumber()
    {
        // Numbering starts at 1. With stored images 3 and 7 and work image 7, image 3 gets 1 and
        // the work image gets 2.
        int iDeviceNumber = 1;
        int iWorkImageNumber = 0;
        if (m_objWorkImage != null)
        {
            iWorkImageNumber = m_objWorkImage.getImageNumber();
        }
        Object objImage = null;
        if (m_vImage != null)
        {
            int iVectorSize = m_vImage.size();
            for (int i = 0; i < iVectorSize; i++)
            {
                DownloadImageStruct objImage1 = (DownloadImageStruct) m_vImage.elementAt(i);
                if (iWorkImageNumber != objImage1.getImageNumber())
                {
                    objImage1.setDeviceNumber(iDeviceNumber);
                    iDeviceNumber++;
                }
            }

        }
        if (m_objWorkImage != null)
        {
            ((DownloadImageStruct) m_objWorkImage).setDeviceNumber(iDeviceNumber);
        }
    }

    /**
     * Numbers from 1 to 100 are accepted. An empty file name deletes that bitmap instead of
     * registering one.
     */
    public synchronized void setBitmap(int iBitmapNumber, String strFileName, int iAlignmentX, int iAlignmentY, int iImageWidth)
        throws IllegalParameterException, DisplayImageException
    {
        if (iBitmapNumber <= 0 || 100 < iBitmapNumber)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iBitmapNumber");
        }
        if (strFileName == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strFileName");
        }
        if (strFileName.equals(""))
        {
            deleteBitmap(iBitmapNumber);
            return;
        }
        Object objImage = null;
        DownloadImageStruct objImageStruct = (DownloadImageStruct) createRegistrationImage(strFileName, iAlignmentX, iAlignmentY, iImageWidth);
        objImageStruct.setImageNumber(iBitmapNumber);
        // The check runs before the assignment, so a DisplayImageException leaves the previous
        // work image in place.
        checkDownloadBuffer(objImageStruct);
        m_objWorkImage = objImageStruct;
    }

    /**
     * Override that makes the inherited image creation return DownloadImageStruct, which the casts
     * in this class need.
     */
    protected RegistrationImageStruct createRegistrationInstance()
    {
        return new DownloadImageStruct();
    }

    /**
     * Each image record is four header bytes, in the order width low byte, width high byte, height
     * low byte, height high byte, followed by the column data. A width of 300 (0x012C) is written
     * as 0x2C, 0x01.
     */
    protected void createCommandDataAndAddStream(RegistrationImageStruct objImageStruct, ByteArrayOutputStream objStream)
    {
        int iWidth = 0;
        int iHeight = 0;
        byte abyImageSize[] = new byte[4];
        int iWidth1 = objImageStruct.getImageWidth();
        int iHeight1 = objImageStruct.getImageHeight();
        abyImageSize[0] = (byte) (iWidth1 & 0xff);
        abyImageSize[1] = (byte) (iWidth1 >> 8 & 0xff);
        abyImageSize[2] = (byte) (iHeight1 & 0xff);
        abyImageSize[3] = (byte) (iHeight1 >> 8 & 0xff);
        try
        {
            objStream.write(abyImageSize);
            objStream.write(objImageStruct.getColumnImageData());
        }
        catch (IOException ioexception) { }
    }

    /**
     * Sums the data of stored images other than the one with the same number, since that one would
     * be replaced. With stored image 1 at 3000 bytes and image 2 at 1000 bytes, a new image 2 of
     * 1500 bytes gives 4500 > 4096 and throws.
     */
    protected void checkDownloadBuffer(RegistrationImageStruct objImageStruct)
        throws DisplayImageException
    {
        int iBufferSize = 0;
        if (m_vImage != null)
        {
            Object objImage = null;
            int iVectorSize = m_vImage.size();
            for (int i = 0; i < iVectorSize; i++)
            {
                RegistrationImageStruct objImage1 = (RegistrationImageStruct) m_vImage.elementAt(i);
                if (objImage1.getImageNumber() != objImageStruct.getImageNumber())
                {
                    iBufferSize += objImage1.getColumnImageData().length;
                }
            }

        }
        if (iBufferSize + objImageStruct.getColumnImageData().length > m_iMaxBufferSize)
        {
            throw new DisplayImageException(DisplayImageConst.IMAGE_E_BUFFER_FULL, "The registration area of the device became full.");
        }
        else
        {
            return;
        }
    }

    protected int m_iMaxBufferSize;
}
