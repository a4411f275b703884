/*
 * Turns an image file or an in-memory bitmap into one byte array of printer commands.
 * setClassNameStruct must run first: it loads, by reflection, an image checker and a command
 * factory. getImageCommandExtended then validates width and alignment, has the checker load, scale
 * and colour-reduce the image, and stores sizes and layout in fields. createCommand reads those
 * fields to resolve alignment, rotation and byte margins, and wraps the factory-built image
 * command in alignment set and reset commands. Any sideways or page-mode result is kept in a field
 * and handed out once by its getter, which clears it.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseCheckImageFile;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BasePrintBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageErrorStringConst;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import com.valvanix.uposcommon.ErrorExtendedConst;
import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Holds per-call state in fields, so each request must finish getImageCommandExtended and
 * createCommand before the next one starts.
 */
public class PrintBitmap implements BasePrintBitmap
{
	protected BaseCheckImageFile		m_CheckImageFile = null;
	protected ImageCommandFactory		m_ImageCommandFactory = null;

	/**
	 * Image size in pixels after conversion; createCommand may widen it by scale factors and
	 * margin padding.
	 */
	protected int						m_iPixelWidth = 0;
	protected int						m_iPixelHeight = 0;
	/**
	 * Either a dot offset above zero or one of -1, -2, -3, which setAlignmentCommand turns into
	 * the ESC a justification values 0, 1, 2.
	 */
	protected int						m_iAlignment = 0;
	protected int						m_iRotateMode = 0;
	protected int						m_iMaxPaperSize = 0;
	protected boolean					m_bAdjustingWithDMA  = false;
	/**
	 * Pixel size multiplied by the width and height scales, checked against the paper limits.
	 */
	protected int						m_iDotWidth = 0;
	protected int						m_iDotHeight = 0;
	protected int						m_iCommandType = 0;
	protected int						m_iLFDot = 0;

	protected SidewayPrintImageStruct	m_SidewayImageStruct = null;
	protected PageModeImageStruct		m_PageModeImageStruct = null;
	protected boolean					m_bPageMode = false;
	protected int						m_iPageWidth = 0;
	protected int						m_iPageHeight = 0;


	/**
	 * Both collaborators are created with Class.newInstance, so each named class needs a public
	 * no-argument constructor. On any failure both fields are reset to null before rethrowing, so
	 * getImageCommandExtended then fails with "Was not initialized." rather than running half set
	 * up.
	 */
	public void setClassNameStruct(ImageClassNameStruct classNameStruct) throws Exception
	{
		try 
		{
			m_CheckImageFile = (BaseCheckImageFile)Class.forName(classNameStruct.getCheckImageFileClassName()).newInstance();
			m_ImageCommandFactory = (ImageCommandFactory)Class.forName(classNameStruct.getCommandFactoryClassName()).newInstance();
		}
		catch (Exception e)
		{
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;

			throw e;
		}
	}

	/**
	 * Does nothing before setClassNameStruct has loaded a checker.
	 */
	public void clearImageData() 
	{
		if (m_CheckImageFile != null) 
		{
			m_CheckImageFile.clear();
		}
	}

	public void checkPageModeImage (
		int						iImageDataType,
		String					sImageFileName,
		byte[]					baBitmap,
		int						iWidth,
		int						iAlignment,
		int						iRotateMode,
		Dimension				dimSize,
		ImageDataStruct			imageDataStruct,
		ImageCommandStruct		imageCommandStruct)
		throws IllegalParameterException, PrinterImageException
	{
		int		iRotate10;
		PageModeImageStruct		imageStruct = null;
		// Any pending sideways result is saved here and restored in the finally block, so a
		// page-mode call leaves it unchanged.
		SidewayPrintImageStruct	saveStruct = m_SidewayImageStruct;

		m_bPageMode = true;

		// Map the page mode rotation to the image rotation and swap the page size for sideways directions
		switch(iRotateMode) 
		{
		    case 1:
		    	iRotate10 = 1;
				m_iPageWidth = (int)dimSize.getWidth();
				m_iPageHeight = (int)dimSize.getHeight();
		        break;
		    case 2:
		    	// Modes 2 and 4 swap the page's width and height; modes 1 and 3 keep them as
		    	// given.
		    	iRotate10 = 258;
				m_iPageWidth = (int)dimSize.getHeight();
				m_iPageHeight = (int)dimSize.getWidth();
		        break;
		    case 3:
		    	iRotate10 = 1;
				m_iPageWidth = (int)dimSize.getWidth();
				m_iPageHeight = (int)dimSize.getHeight();
		        break;
		    case 4:
		    	iRotate10 = 257;
				m_iPageWidth = (int)dimSize.getHeight();
				m_iPageHeight = (int)dimSize.getWidth();
		        break;
		    default:
		    	m_bPageMode = false;
		    	throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRotateMode");
		}

		try
		{
			// A non-empty file name with no bitmap selects the file path; any other combination
			// goes down the memory-bitmap path, even when the bitmap is null.
			if ((sImageFileName != null && !sImageFileName.equals("")) && baBitmap == null)
			{
				getImageCommand(
					sImageFileName,
					iWidth,
					iAlignment,
					iRotate10,
					imageDataStruct,
					imageCommandStruct);
			}
			else
			{
				getMemoryBitmapImageCommand (
					baBitmap,
					iWidth,
					iAlignment,
					iRotate10,
					imageDataStruct,
					imageCommandStruct);
			}

			// createCommand creates the sideways struct in page mode, and the image command fills
			// it. It stays null when the image is wider than the page or when writing the command
			// failed. In those cases the page-mode result is null.
			if (m_SidewayImageStruct != null)
			{
				imageStruct = new PageModeImageStruct();
				imageStruct.setCommandType(m_SidewayImageStruct.getCommandType());
				imageStruct.setDotHeight(m_SidewayImageStruct.getDotHeight());
				imageStruct.setDotWidth(m_SidewayImageStruct.getDotWidth());
				imageStruct.setLineFeedDots(m_SidewayImageStruct.getLineFeedDots());
				imageStruct.setPrintingCommand(m_SidewayImageStruct.getPrintingCommand());
			}
		}
		finally
		{
			m_bPageMode = false;
			m_SidewayImageStruct = saveStruct;
		}

		// Reached only without an exception; after a throw, any earlier page-mode result stays in
		// place.
		m_PageModeImageStruct = imageStruct;
	}

	/**
	 * Same as getImageCommandExtended with the service's default data type and no bitmap.
	 */
	public byte[] getImageCommand(
		String					sImageFileName,
		int						iWidth,
		int						iAlignment,
		int						iRotateMode,
		ImageDataStruct			imageDataStruct,
		ImageCommandStruct		imageCommandStruct)
		throws IllegalParameterException, PrinterImageException
	{
		return getImageCommandExtended (
			CommonPrinterService.imageDataType,
			sImageFileName,
			null,
			iWidth,
			iAlignment,
			iRotateMode,
			imageDataStruct,
			imageCommandStruct);
	}

	/**
	 * Same as getImageCommandExtended with the service's default data type and no file name.
	 */
	public byte[] getMemoryBitmapImageCommand (
		byte[]					baBitmap,
		int						iWidth,
		int						iAlignment,
		int						iRotateMode,
		ImageDataStruct			imageDataStruct,
		ImageCommandStruct		imageCommandStruct)
		throws IllegalParameterException, PrinterImageException
	{
		return getImageCommandExtended (
			CommonPrinterService.imageDataType,
			null,
			baBitmap,
			iWidth,
			iAlignment,
			iRotateMode,
			imageDataStruct,
			imageCommandStruct);
	}

	/**
	 * Both structs must be non-null. The returned bytes come from createCommand, and the caller's
	 * imageDataStruct receives the original and final dot sizes.
	 */
	public byte[] getImageCommandExtended (
		int						iImageDataType,
		String					sImageFileName,
		byte[]					baBitmap,
		int						iWidth,
		int						iAlignment,
		int						iRotateMode,
		ImageDataStruct			imageDataStruct,
		ImageCommandStruct		imageCommandStruct)
		throws IllegalParameterException, PrinterImageException
	{
		byte[][]	baPrimaryColor;
		byte[][]	bPackColor1 = null;

		if (imageDataStruct == null)
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "imageDataStruct");
		}

		if (imageCommandStruct == null)
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "imageCommandStruct");
		}

		// Later setters act on the object returned by clone, not on the caller's struct.
		imageCommandStruct = (ImageCommandStruct)imageCommandStruct.clone();
		if (m_CheckImageFile != null && m_ImageCommandFactory != null) 
		{
			int		iNewWidth = iWidth;

			// -11 means "use the image's own width"
			if (iNewWidth != -11)
			{
			    if (iNewWidth <= 0)
			    {
			        throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
			    }
			}
			// A width of -11 passes this check whenever the paper width is non-negative; it is
			// measured against the image after loading.
			if ((iNewWidth > imageDataStruct.getMaxPaperWidth()))
			{
			    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
			}

			// Alignment must be zero or more, or one of -1, -2, -3.
			if (iAlignment < 0 && iAlignment != -1
								&& iAlignment != -2
								&& iAlignment != -3)
			{
			    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_ALIGNMENT);
			}

			m_CheckImageFile.clear();
	
			if ((sImageFileName != null && !sImageFileName.equals("")) && (baBitmap == null))
			{
				m_CheckImageFile.checkFile(sImageFileName);
			}
			else
			{
				m_CheckImageFile.setBitmapData(baBitmap);
			}
	
			if (iNewWidth == -11)
			{
			    iNewWidth = m_CheckImageFile.getWidth();
		    
			    // The alignment is added to the natural width. Example: width 400, alignment 200,
			    // paper 576 gives 600, so this throws "too big".
			    if (iNewWidth > imageDataStruct.getMaxPaperWidth() || 
			        iNewWidth + iAlignment > imageDataStruct.getMaxPaperWidth())
			    {
			        throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
			    }
			}
	
			imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
			imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());
		    
			if (iNewWidth > imageCommandStruct.getWidthScale())
			{
			    iNewWidth /= imageCommandStruct.getWidthScale();
			}
				
			if ((imageCommandStruct.getCommandType() & 0x21) == 0x21)
			{
			    if ((imageCommandStruct.getFunctionType() & 0x80000000) != 0)
			    {
			        iNewWidth *= 2;
			    }
			}
	
			float	fDPIRatio = imageDataStruct.getDPIRatio();
			// For rotate modes 258 and 257 only, the width is divided by the DPI ratio. Example:
			// 300 with a ratio of 1.5 becomes 200.
			if ((fDPIRatio != 1) && (iRotateMode == 258))
			{
			    iNewWidth = (int) (iNewWidth / fDPIRatio);
			}
			if ((fDPIRatio != 1) && (iRotateMode == 257))
			{
			    iNewWidth = (int) (iNewWidth / fDPIRatio);
			}
		    
			// The float cast keeps the scale quotient fractional. Example: DPI ratio 1.0, width
			// scale 2, height scale 1 gives 2.0.
			float fRatio = fDPIRatio * ((float)imageCommandStruct.getWidthScale() /imageCommandStruct.getHeightScale());
		    
			m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);
		    
			// Reads the size back from the checker after conversion, because it can differ from
			// the width that was requested.
			m_iPixelWidth = m_CheckImageFile.getWidth();
			m_iPixelHeight = m_CheckImageFile.getHeight();
	
			m_iDotWidth  = m_iPixelWidth  * imageCommandStruct.getWidthScale();
			m_iDotHeight = m_iPixelHeight * imageCommandStruct.getHeightScale();
	
			if ((imageCommandStruct.getCommandType() & 0x21) == 0x21)
			{
				if ((imageCommandStruct.getFunctionType() & 0x80000000) != 0)
				{
					m_iDotWidth /= 2;
					m_iDotHeight /= 2;
				}
			}
	
			// A maximum paper height of -1 disables the height limit. The error reported depends
			// on the caller's request: a natural-width request (-11) gets "too big", and an
			// explicit width gets "invalid width".
			if ( (m_iDotWidth <= imageDataStruct.getMaxPaperWidth())
			 && ( (imageDataStruct.getMaxPaperHeight() == -1)
				|| (m_iDotHeight <= imageDataStruct.getMaxPaperHeight())) )
			{
			}
			else
			{
				if (iWidth == -11) 
				{
					throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
				}
				else
				{
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
				}
			}
			
		    m_CheckImageFile.reduceColor(imageDataStruct.getColor(), imageDataStruct.getReduceMode());
	
		    baPrimaryColor = m_CheckImageFile.getPrimaryColorData();
		    // The second colour plane can be null; every later use checks for that.
		    bPackColor1 = m_CheckImageFile.getCostom1ColorData();
	
			imageCommandStruct.setImageWidth(m_iPixelWidth);
			imageCommandStruct.setImageHeight(m_iPixelHeight);
		    
			// createCommand reads these fields rather than parameters.
			m_iAlignment = iAlignment;
			m_iRotateMode = iRotateMode;
			m_iMaxPaperSize = imageDataStruct.getMaxPaperWidth();
			m_bAdjustingWithDMA = imageDataStruct.getAdjustingWithDMA();
			m_iCommandType = imageCommandStruct.getCommandType();
		    
			// Final dot size goes to the caller's own imageDataStruct.
			imageDataStruct.setImageHeight(m_iDotHeight);
			imageDataStruct.setImageWidth(m_iDotWidth);
		}
		else
		{
			throw new PrinterImageException(-1, "Was not initialized.");
		}

		return createCommand(baPrimaryColor, bPackColor1, imageCommandStruct);
	}

	/**
	 * Turns the stored alignment into either a printer justification or a dot offset that the
	 * image data is padded for. The padding happens when the paper-adjust flag is set, or when bit
	 * 0x02 of the command type is set and the pixel width is not a multiple of 8. Returns an empty
	 * array when the image does not fit the page or when building the command fails.
	 */
	protected byte[] createCommand(
		byte[][]				baPrimaryColor,
		byte[][]				bPackColor1,
		ImageCommandStruct		imageCommandStruct)
		throws PrinterImageException
	{
		int							iMargin = 0;
		// Local copy that the branches below may set to true without changing the field.
		boolean 					bIsAdjustingWithDMA = m_bAdjustingWithDMA;
		
		// Cleared first, so a sideways result only remains when this call builds one.
		m_SidewayImageStruct = null;
		if (m_bPageMode)
		{
			// Uses the raw alignment, so for -1, -2 or -3 it compares about the dot width alone.
			if ((m_iAlignment + m_iDotWidth) > m_iPageWidth)
			{
				return new byte[0];
			}
			if (m_iAlignment == -1)
			{
				m_iAlignment = 0;
			}
			else if (m_iAlignment == -2)
			{
				// Example: page 512, dot width 400 gives 56 for -2 and 112 for -3.
				m_iAlignment = (m_iPageWidth - m_iDotWidth)/2;
			}
			else if (m_iAlignment == -3)
			{
				m_iAlignment = m_iPageWidth - m_iDotWidth;
			}
			m_SidewayImageStruct = new SidewayPrintImageStruct();
		}
		else if (m_iRotateMode == 258 || m_iRotateMode == 257)
		{
			// These rotate modes always print from offset 0, and the sideways struct is filled by
			// the image command.
			m_iAlignment = 0;
			m_SidewayImageStruct = new SidewayPrintImageStruct();
		}
		else if (m_iRotateMode == 259)
		{
			// Upside down: the alignment is mirrored across the paper width
			if (m_iAlignment == -1 || m_iAlignment == 0) 
			{
			    if (bIsAdjustingWithDMA) 
				{
					// Example: paper 576, dot width 200 gives offset 376.
					m_iAlignment = m_iMaxPaperSize - m_iDotWidth;
				}
				else 
				{
					m_iAlignment = -3;
	
					if ((m_iPixelWidth % 8 != 0) && (imageCommandStruct.getCommandType() & 0x02) == 0x02)
					{
					    bIsAdjustingWithDMA = true;
					}
				}
			}
			else if (m_iAlignment > 0) 
			{
			    // Example: paper 576, dot width 200, alignment 100 gives 276.
			    m_iAlignment = (m_iMaxPaperSize - (m_iDotWidth + m_iAlignment));
			}
			else if (m_iAlignment == -2) 
			{
			    if (bIsAdjustingWithDMA) 
				{
					m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
				}
				else 
				{
					if ((m_iPixelWidth % 8 != 0) && (imageCommandStruct.getCommandType() & 0x02) == 0x02) 
					{
					    bIsAdjustingWithDMA = true;
					}
				}
			}
			else if (m_iAlignment == -3) 
			{
				// Offset 0 emits no alignment command, since setAlignmentCommand returns nothing
				// for 0.
				m_iAlignment = 0;
			}

			int iTimes = 1;
			int iVerticalTimes = 1;

			if (bIsAdjustingWithDMA) 
			{
				// With the paper-adjust flag set, the scales move into the data: the rows are
				// enlarged by these factors and the printer is told scale 1.
				if (m_bAdjustingWithDMA) 
				{
				    iTimes = imageCommandStruct.getWidthScale();
					iVerticalTimes = imageCommandStruct.getHeightScale();
					
					imageCommandStruct.setWidthScale(1);
					imageCommandStruct.setHeightScale(1);
				}
			    if (m_iAlignment > 0) 
				{
					// Rounds the offset down to a byte boundary and pads the image by the
					// remainder. Example: 276 gives margin 4 and offset 272.
					iMargin = m_iAlignment % 8;
					m_iAlignment -= iMargin;
				}
			    else if (m_iAlignment == -2) 
				{
					if (m_bAdjustingWithDMA) 
					{
						iMargin = (4-m_iDotWidth % 4);
					}
					else 
					{
						// Example: pixel width 203 gives (8 - 3) / 2 = 2.
						iMargin = (8 - m_iPixelWidth % 8) /2;
					}
			    }
			    else if (m_iAlignment == -3) 
				{
			        if (m_bAdjustingWithDMA) 
					{
						iMargin = (8 - m_iDotWidth % 8);
			        }
					else 
					{
					    iMargin = (8 - m_iPixelWidth % 8);
					}
			    }
			}

			// In this mode the data is always rotated, even when margin and scales are both 1.
			baPrimaryColor = ConvertImageArray.convRotate180WithinMargin(baPrimaryColor, m_iPixelWidth, iMargin, iTimes, iVerticalTimes);
			
			if (bPackColor1 != null)
			{
			    bPackColor1 = ConvertImageArray.convRotate180WithinMargin(bPackColor1, m_iPixelWidth, iMargin, iTimes, iVerticalTimes);
			}
			
			// Example: 203 pixels, factor 1, margin 2 gives 205.
			m_iPixelWidth = (m_iPixelWidth * iTimes);
			m_iPixelWidth += iMargin;
			m_iPixelHeight = (m_iPixelHeight * iVerticalTimes);

			imageCommandStruct.setImageWidth(m_iPixelWidth);
			imageCommandStruct.setImageHeight(m_iPixelHeight);
		}
		else
		{
			if (m_iAlignment == -1) 
			{
			    m_iAlignment = -1;
			}
			else if (m_iAlignment == -2) 
			{
				if (bIsAdjustingWithDMA)
				{
					m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
				}
				else
				{
					m_iAlignment = -2;

					if ((m_iPixelWidth % 8 != 0) && ((imageCommandStruct.getCommandType() & 0x02) == 0x02))
					{
						bIsAdjustingWithDMA = true;
					}
				}
			}
			else if (m_iAlignment == -3) 
			{
				if (bIsAdjustingWithDMA)
				{
					m_iAlignment = (m_iMaxPaperSize - m_iDotWidth);
				}
				else
				{
					m_iAlignment = -3;

					if ((m_iPixelWidth % 8 != 0) && ((imageCommandStruct.getCommandType() & 0x02) == 0x02))
					{
						bIsAdjustingWithDMA = true;
					}
				}
			}

			if (bIsAdjustingWithDMA)
			{
				int iTimes = 1;
				int iVerticalTimes = 1;

				// Only the paper-adjust flag moves scaling into the data and byte-aligns a
				// positive offset. Example: 188 gives margin 4 and offset 184. Without that flag a
				// positive offset gets no margin.
				if (m_bAdjustingWithDMA)
				{
					iTimes = imageCommandStruct.getWidthScale();
					iVerticalTimes = imageCommandStruct.getHeightScale();

					imageCommandStruct.setWidthScale(1);
					imageCommandStruct.setHeightScale(1);
				
					if (m_iAlignment > 0)
					{
						iMargin = m_iAlignment % 8;
						m_iAlignment -= iMargin;
					}
				}
				else if (m_iAlignment == -2)
				{
					iMargin = (8 - m_iPixelWidth % 8) /2;
				}
				else if (m_iAlignment == -3)
				{
					// Example: pixel width 203 gives a margin of 5.
					iMargin = (8 - m_iPixelWidth % 8) ;
				}

				// The data is rebuilt only when padding or enlargement actually changes it.
				if ((iMargin != 0) || (iTimes != 1) || (iVerticalTimes != 1))
				{
					baPrimaryColor = ConvertImageArray.convRasterWithinMargin(baPrimaryColor, m_iPixelWidth, iMargin, iTimes, iVerticalTimes);
					if (bPackColor1 != null)
					{
						bPackColor1 = ConvertImageArray.convRasterWithinMargin(bPackColor1, m_iPixelWidth, iMargin, iTimes, iVerticalTimes);
					}
				}

				m_iPixelWidth = (m_iPixelWidth * iTimes);
				m_iPixelWidth += iMargin;
				m_iPixelHeight = (m_iPixelHeight * iVerticalTimes);
	
				imageCommandStruct.setImageWidth(m_iPixelWidth);
				imageCommandStruct.setImageHeight(m_iPixelHeight);
			}
		}

		BaseImageCommand10	imageCommand10;
		
		imageCommand10 = m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
		if (imageCommand10 == null) 
		{
			throw new PrinterImageException (-1, "Can not create instance.");
		}
		
		// Command types with bit 0x01 take column-ordered data, so the rows are converted using
		// the final pixel size.
		if ((imageCommandStruct.getCommandType() & 0x01) == 0x01)
		{
			baPrimaryColor = ConvertImageArray.convRasterToColumn(baPrimaryColor, m_iPixelWidth, m_iPixelHeight);
		
			if (bPackColor1 != null && bPackColor1.length != 0)
			{
				bPackColor1 = ConvertImageArray.convRasterToColumn(bPackColor1, m_iPixelWidth, m_iPixelHeight);
			}
		}

		ByteArrayOutputStream	out = new ByteArrayOutputStream();
	
		// In page mode the offset goes to the command as a horizontal position and is then zeroed,
		// so no alignment set or reset bytes are written around it.
		if (m_bPageMode)
		{
			imageCommand10.setHorizontalPosition(m_iAlignment);
			m_iAlignment = 0;
		}
		imageCommand10.setAlignmentEnable(m_bPageMode);
	
		try
		{
			// Order matters: set alignment, image data, then reset. If the image command returns
			// null, the write throws and the catch leaves an empty result and no sideways struct.
			out.write(setAlignmentCommand(m_iAlignment));
			out.write(imageCommand10.getImageCommand(baPrimaryColor, bPackColor1, imageCommandStruct, m_SidewayImageStruct));
	
			out.write(resetAlignmentCommand(m_iAlignment));
		}
		catch(Exception e)
		{
			out.reset();
			m_SidewayImageStruct = null;
		}
	
		return out.toByteArray();
	}

	/**
	 * Bytes that select the alignment before the image. Positive offsets are sent little-endian
	 * with only their low 16 bits; example 184 gives 1D 4C B8 00. An offset of 0, or a negative
	 * value other than -1, -2 or -3, yields an empty array.
	 */
	protected byte[] setAlignmentCommand(int iAlignment)
	{
		byte[]	baResult = new byte[0];

		if (iAlignment > 0) 
		{
			// GS L: set left margin
			baResult = new byte[4];
			baResult[0] = (byte)0x1d;
			baResult[1] = (byte)0x4c;
			baResult[2] = (byte)(iAlignment & 0x00ff);
			baResult[3] = (byte)((iAlignment & 0xff00) >> 8);
		}
		else if (iAlignment == -1) 
		{
			// ESC a: select justification
			baResult = new byte[3];
			baResult[0] = (byte)0x1b;
			baResult[1] = (byte)0x61;
			baResult[2] = (byte)0x00;
		}
		else if (iAlignment == -2) 
		{
			baResult = new byte[3];
			baResult[0] = (byte)0x1b;
			baResult[1] = (byte)0x61;
			baResult[2] = (byte)0x01;
		}
		else if (iAlignment == -3) 
		{
			baResult = new byte[3];
			baResult[0] = (byte)0x1b;
			baResult[1] = (byte)0x61;
			baResult[2] = (byte)0x02;
		}

		return baResult;
	}

	/**
	 * Undoes setAlignmentCommand: a positive offset resets the left margin to 0, and -1, -2 or -3
	 * each reset justification to value 0.
	 */
	protected byte[] resetAlignmentCommand(int iAlignment)
	{
		byte[]	baResult = new byte[0];

		if (iAlignment > 0) 
		{

			baResult = new byte[4];
			baResult[0] = (byte)0x1d;
			baResult[1] = (byte)0x4c;
			baResult[2] = (byte)0x00;
			baResult[3] = (byte)0x00;
		}
		else if (iAlignment == -1) 
		{
			baResult = new byte[3];
			baResult[0] = (byte)0x1b;
			baResult[1] = (byte)0x61;
			baResult[2] = (byte)0x00;
		}
		else if (iAlignment == -2) 
		{
			baResult = new byte[3];
			baResult[0] = (byte)0x1b;
			baResult[1] = (byte)0x61;
			baResult[2] = (byte)0x00;
		}
		else if (iAlignment == -3) 
		{
			baResult = new byte[3];
			baResult[0] = (byte)0x1b;
			baResult[1] = (byte)0x61;
			baResult[2] = (byte)0x00;
		}

		return baResult;
	}

	/**
	 * Hands out a clone and clears the field, so each result is returned once and a second call
	 * gets null.
	 */
	public SidewayPrintImageStruct getSidewayPrintImageStruct()
	{
		SidewayPrintImageStruct	struct;

		if (m_SidewayImageStruct == null) 
		{
			return null;
		}
		
		struct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
		m_SidewayImageStruct = null;
	
		return struct;
	}

	/**
	 * Same one-shot hand-out as the sideways getter, for the struct built by checkPageModeImage.
	 */
	public PageModeImageStruct getPageModeImageStruct() throws PrinterImageException
	{
		PageModeImageStruct	struct;

		if (m_PageModeImageStruct == null) 
		{
			return null;
		}
		
		struct = (PageModeImageStruct)m_PageModeImageStruct.clone();
		m_PageModeImageStruct = null;
	
		return struct;
	}
}
