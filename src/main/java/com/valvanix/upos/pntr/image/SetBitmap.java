package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseCheckImageFile;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseDownloadImageCommand10;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseNVDownloadImageCommand10;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;

import com.valvanix.uposcommon.IllegalParameterException;

import java.io.ByteArrayOutputStream;
import com.valvanix.uposcommon.ErrorExtendedConst;
import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 Set image data management and command creating Classes
 */
public class SetBitmap implements BaseSetBitmap {


	/**
	 * Image file manipulation Class
	 */
	protected BaseCheckImageFile m_CheckImageFile;

    /**
     * Image command creating factory Class
     */
	protected ImageCommandFactory m_ImageCommandFactory;

	/**
	 * Set bitmap structure(Array of list)
	 */
	protected SetBitmapStruct[] m_SetBitmapStruct;

	/**
	 * Set bitmap structure(Temp)
	 */
	protected SetBitmapStruct m_TempSetBitmapStruct;

	/**
	 * Image structure that is used sideway printing
	 */
	protected SidewayPrintImageStruct m_SidewayImageStruct;

	/**
	 * Flag of using sideway printing command
	 */
	protected boolean m_bUseSidewayCommand;

    /**
     * Page mode flag
     */
    protected boolean m_bPageModeCommandCreate;

    /**
     * Page mode horizontal position
     */
    protected int m_iPageModeAlignment;

    /**
     * Page mode area width
     */
    protected int m_iPageModeWidth;

	/**
	 * Constructor<br>
	 * Create the registration slots.
	 * 
	 */
	public SetBitmap() {
		
		m_CheckImageFile = null;
		m_ImageCommandFactory = null;
		// There are twenty slots, one for each registration number from 1 to 20, stored at number
		// - 1.
		m_SetBitmapStruct = new SetBitmapStruct[20];
		m_TempSetBitmapStruct = new SetBitmapStruct();
		m_SidewayImageStruct = null;
		m_bUseSidewayCommand = false;
        m_bPageModeCommandCreate = false;
        
        m_iPageModeAlignment = 0;
        m_iPageModeWidth = 0;
		
		for (int i = 0; i < m_SetBitmapStruct.length; i++) {
			m_SetBitmapStruct[i] = new SetBitmapStruct();
			m_SetBitmapStruct[i].reset();
		}
        
  }
	
	/**
	 * Create instance of class.
	 * 
	 *  (This method needs to execute after this class instance is created)
	 * 
	 * @param ClassNameStruct Create instance of class.
	 * @throws Exception
	 *             <b>this.m_CheckImageFile</b> or <b>this.m_ImageCommandFactory</b> are null or NullPointerException
	 * 
	 * <br>More information about structure refer to
	 * @see com.valvanix.upos.pntr.image.ImageClassNameStruct
	 *  
	 */	
	public void setClassNameStruct(ImageClassNameStruct ClassNameStruct) throws Exception {
	
		try {
			
			// Create check image file instance
			m_CheckImageFile = (BaseCheckImageFile)
                Class.forName(ClassNameStruct.getCheckImageFileClassName()).newInstance();
			
			// Create image command factory instance
			m_ImageCommandFactory = (ImageCommandFactory)
                Class.forName(ClassNameStruct.getCommandFactoryClassName()).newInstance();
			
		} catch (Exception ex) {
			// Both are cleared on any failure, including a class of the wrong type, so checkImage
			// reports it was not initialized instead of using half a setup.
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw ex;
		}
		
	}

    /**
     * Get command for getting remaining printer NV memory
     * 
     * @param iCommandType Command type
     * @return Commands byte[]
     * 
     */
    public byte[] getCheckFreeSizeCommand(int iCommandType) {
        
        byte[] bFreeSizeCommand = new byte[0];
        BaseDownloadImageCommand10 DownloadImageCommand10 = null;
        
        // A missing factory, a failed creation or a wrong command class all give an empty command
        // instead of an exception.
        try {
            DownloadImageCommand10 = (BaseDownloadImageCommand10) m_ImageCommandFactory.create(iCommandType);
        } catch (Exception ex) {            
        }
        if (DownloadImageCommand10 != null) {
            bFreeSizeCommand = DownloadImageCommand10.getCheckFreeSizeCommand(iCommandType);
        }
        return bFreeSizeCommand; 
    
    }

	/**
	 * Reset image file
	 */
	public void clearImageData() {

		// checkAndGetImage reads the file again when the checker reports a width of 0.
		if (m_CheckImageFile != null) {
			m_CheckImageFile.clear();
		}
		
	}
	
	/**
	 * Check image file and create image data to second argument instance
	 * 
	 * @param iRegistNum Registration number(1-20) 
	 * @param sFileName Full path of image file name
	 * @param iWidth Number of width dot of printing<br>
	 * -11:Width of image file
	 * @param iAlignment Position of image<br>-1:Flash left, -2:Center, -3:Flash right<br>
	 * Position distance from paper left edge by dot (Specifying this argument, image width is used as image width of image file expanded)
	 * @param DataStruct Structure variable of image data when created image file is printed
	 * <BR>Return value of this method
	 * @param CommandStruct Structure of image command information used for image data creation
	 * @return 印字指令
	 * @throws IllegalParameterException Illegal value in parameter
	 * @throws PrinterImageException The specified file can not find printer support / Unable to download data of file
	 */
	public byte[] checkImage(int iRegistNum,
			String sFileName,
			int iWidth,
            int iAlignment,
            ImageDataStruct DataStruct, 
			ImageCommandStruct CommandStruct)
	throws IllegalParameterException, PrinterImageException {
		
	    return checkImage(iRegistNum, sFileName, iWidth, iAlignment, DataStruct, CommandStruct, null);
    }
	
	/**
	 * Check image file and create image data to second argument instance
	 * 
	 * @param iRegistNum Registration number(1-20) 
	 * @param sFileName Full path of image file name
	 * @param iWidth Number of width dot of printing<br>
	 * -11:Width of image file
	 * @param iAlignment Position of image<br>-1:Flash left, -2:Center, -3:Flash right<br>
	 * Position distance from paper left edge by dot (Specifying this argument, image width is used as image width of image file expanded)
	 * @param DataStruct Structure variable of image data when created image file is printed
	 * <BR>Return value of this method
	 * @param CommandStruct Structure of image command information used for image data creation
	 * @param SidewayCommandStruct Sideway printing command
     * @return Printing commands
	 * @throws IllegalParameterException Illegal value in parameter
	 * @throws PrinterImageException The specified file can not find printer support / Unable to download data of file
	 */
	public byte[] checkImage(int iRegistNum,
			String sFileName,
			int iWidth,
            int iAlignment,
            ImageDataStruct DataStruct, 
			ImageCommandStruct CommandStruct, ImageCommandStruct SidewayCommandStruct)
	throws IllegalParameterException, PrinterImageException {
		
		// DataStruct Check
		if (DataStruct == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "imageDataStruct");
		}
		
		// CommandStruct Check
		if (CommandStruct == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "imageCommandStruct");
		}
		
		// Work on a copy of the command structure
		ImageCommandStruct NewCommandStruct = (ImageCommandStruct)CommandStruct.clone();
		ImageCommandStruct NewSidewayCommandStruct = null;
		
		// Sideway image is created if a sideway command is given or the DPI ratio differs
        if ((SidewayCommandStruct != null)) {
            NewSidewayCommandStruct =
                (ImageCommandStruct)SidewayCommandStruct.clone();
        } else if (DataStruct.getDPIRatio() != 1) {
            NewSidewayCommandStruct =
                (ImageCommandStruct) CommandStruct.clone(); 
        }
		
		// Is initialization completed
		if ((m_CheckImageFile == null) || (m_ImageCommandFactory == null)) {
			throw (new PrinterImageException(-1, "Was not initialized."));
		}
		
		// Check iRegistNum
		if ((iRegistNum < 1) || (iRegistNum > 20)) {
			// The pending structure is discarded, so a later setBitmap fails until checkImage
			// succeeds.
			m_TempSetBitmapStruct.reset();
			throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
												ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
												"\"bitmapNumber\" parameter is illegal."));
		}
		
		// Empty file name clears the registration
		if ((sFileName == null) || (sFileName.length() == 0)) {
			// An empty file name deletes the registration in that slot instead of checking a file.
			m_TempSetBitmapStruct.reset();
			m_SetBitmapStruct[iRegistNum - 1].reset();
			return new byte[0];
		}

		// Clear the image if a different file is specified
		if (!m_TempSetBitmapStruct.getFileName().equals(sFileName)) {
			clearImageData();
	    }
		
		m_TempSetBitmapStruct.reset();
		
		byte[] bCommand = checkAndGetImage(iRegistNum, sFileName, iWidth, iAlignment, DataStruct, NewCommandStruct, false);
		
		CommandStruct.setImageWidth(NewCommandStruct.getImageWidth());
		CommandStruct.setImageHeight(NewCommandStruct.getImageHeight());
		
        if (NewSidewayCommandStruct == null) {
            return bCommand;
        }
        
        // Image and image command generation processing by sideways printing
        checkAndGetImage(iRegistNum, sFileName, iWidth, iAlignment, DataStruct, NewSidewayCommandStruct, true);
                
		return bCommand;
		
	}				
	
	/**
	 * Check image file and create image data to second argument instance
	 * 
	 * @param iRegistNum Registration number(1-20)
	 * @param sFileName Full path of image file name
	 * @param iWidth Number of width dot of printing<br>
	 * -11:Width of image file
	 * @param iAlignment Position of image<br>-1:Flash left, -2:Center, -3:Flash right<br>
	 * Position distance from paper left edge by dot (Specifying this argument, image width is used as image width of image file expanded)
	 * @param DataStruct Structure variable of image data when created image file is printed
	 * <BR>Return value of this method
	 * @param CommandStruct Structure variable of image command information used for image data creation
     * @param bSideway sideway
	 * @throws IllegalParameterException Illegal value in parameter
	 * @throws PrinterImageException The specified file can not find printer support / Unable to download data of file
	 */
	protected byte[] checkAndGetImage(int iRegistNum,
			String sFileName,
			int iWidth,
            int iAlignment,
            ImageDataStruct DataStruct, 
			ImageCommandStruct CommandStruct,
			boolean bSideway)
	throws IllegalParameterException, PrinterImageException {
		
		int iFileResizeImageHeight = 0;
		int iFileResizeImageWidth = 0;
		int iImageHeight = 0;
		int iImageWidth = 0;
		int iFileWidth = iWidth;
		
		// Check the parameter when it is executed on the first time generating image data
		if (!bSideway) {

			// Check the iWidth
			if ((iFileWidth != -11) && (iFileWidth <= 0)) {
				throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
						ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"\"width\" parameter is illegal."));
			}
			
			if (iFileWidth > DataStruct.getMaxPaperWidth()) {
				throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
						ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"\"width\" parameter is illegal."));
			}
			
			// Check the iAlignment
			if (iAlignment < 0) {
				if ((iAlignment != -1) &&
					(iAlignment != -2) &&
					(iAlignment != -3)) {
					throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
							ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
							"\"alignment\" parameter is illegal."));
				}
			} else if (iAlignment > DataStruct.getMaxPaperWidth()) {
					throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
							ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
							"\"alignment\" parameter is illegal."));
			}
			
		}
		
		// If it has not been instanced, file check
		if (m_CheckImageFile.getWidth() == 0) {
			
			m_CheckImageFile.clear();
			m_CheckImageFile.checkFile(sFileName);
			
		// If checking file has been done, delete the previous image processing information
		} else {
			m_CheckImageFile.resetImageInfo();
		}
		
		// Actual width: use the width of the image file
        if (iFileWidth == -11) {
            // The file's own width must fit the paper and, together with the alignment, must stay
            // inside the paper width.
            iFileWidth = m_CheckImageFile.getWidth();
            if ((iFileWidth > DataStruct.getMaxPaperWidth()) ||
                (iFileWidth + iAlignment > DataStruct.getMaxPaperWidth())) {
                
                throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
            }
        }
		
		DataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
		DataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());
		
		// Dot Processing
		if (iFileWidth > CommandStruct.getWidthScale()) {
			iFileWidth = iFileWidth / CommandStruct.getWidthScale();
		}
		
		// For this command type and function bit, twice the width is converted here, and both
		// dimensions are halved after conversion. Example: 200 becomes 400 pixels, which gives 400
		// * scale / 2 dots.
		if (((CommandStruct.getCommandType() & 0x21) == 0x21) &&
				((CommandStruct.getFunctionType() & 0x80000000) != 0)) {
			iFileWidth = iFileWidth * 2;
		}
		
		float fDPIRatio = DataStruct.getDPIRatio();

		// Sideway image uses the inverted DPI ratio
		if ((fDPIRatio != 1) && bSideway) {
		
			// The sideway pass uses the inverse ratio, so the width is multiplied by the original
			// ratio. Example: ratio 2 becomes 0.5, and width 200 becomes 400.
			fDPIRatio = 1 / fDPIRatio;
			if (iFileWidth > CommandStruct.getWidthScale()) {
				iFileWidth = (int)(iFileWidth / fDPIRatio); 
			}
		}
		
		// Combine the DPI ratio with the scale ratio
		fDPIRatio = fDPIRatio * ((float)CommandStruct.getWidthScale() /
					CommandStruct.getHeightScale());
		
		// Convert image data to array
		m_CheckImageFile.convImageToPixels(iFileWidth, fDPIRatio);
		
		// Get resized image size
		iFileResizeImageWidth = m_CheckImageFile.getWidth();
		iFileResizeImageHeight = m_CheckImageFile.getHeight();

		iImageWidth = iFileResizeImageWidth * CommandStruct.getWidthScale();
		iImageHeight = iFileResizeImageHeight * CommandStruct.getHeightScale();
		
		// Adjust actual image size 
		if (((CommandStruct.getCommandType() & 0x21) == 0x21) &&
				((CommandStruct.getFunctionType() & 0x80000000) != 0)) {
			iImageWidth = iImageWidth / 2;
			iImageHeight = iImageHeight / 2;
		}
		
		// オーバーサイズ判定
		if (iImageWidth > DataStruct.getMaxPaperWidth()) {
			// A width of -11 means the image's own size was too big, which is reported as error
			// 114/206. An explicit width is reported as an illegal width parameter instead.
			if (iWidth == -11) {
				throw (new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big."));
			} else {
				throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
						ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"\"width\" parameter is illegal."));
			}
		}
		
		// A maximum height of -1 means no height limit.
		if (DataStruct.getMaxPaperHeight() != -1) {
			if (iImageHeight > DataStruct.getMaxPaperHeight()) {
				if (iWidth == -11) {
					throw (new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big."));
				} else {
					throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
							ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
							"\"width\" parameter is illegal."));
				}
			}
		}
		
		// end of paper 
		if (iAlignment > 0) {
			if ((iAlignment + iImageWidth) > DataStruct.getMaxPaperWidth()) {
				throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
						ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"\"width\" parameter is illegal."));
			}
		}
		
		// Redefine
		if (iAlignment == -1) {
			iAlignment = 0;
		} else if (iAlignment == -2) {
            // Centre and right are turned into dots here only with DMA adjustment. Otherwise the
            // negative code is kept for the printer's justify command. Example: paper 576, image
            // 400 gives centre 88 and right 176.
            if (DataStruct.getAdjustingWithDMA()) {
                iAlignment = (DataStruct.getMaxPaperWidth() - iImageWidth) / 2;
            }
		} else if (iAlignment == -3) {
            if (DataStruct.getAdjustingWithDMA()) {
                iAlignment = (DataStruct.getMaxPaperWidth() - iImageWidth);
            }
		}
		
		// Adjust color
		m_CheckImageFile.reduceColor(DataStruct.getColor(), DataStruct.getReduceMode());
		
		// Create set bitmap information
		if (!bSideway) {
	
			// This is the first pass. It keeps the pixel data, sizes and alignment in the pending
			// structure that setBitmap will register.
			m_TempSetBitmapStruct.setPrimaryColorData(m_CheckImageFile.getPrimaryColorData());
			m_TempSetBitmapStruct.setCostomColorData(m_CheckImageFile.getCostom1ColorData());
			
			CommandStruct.setImageWidth(iFileResizeImageWidth);
			CommandStruct.setImageHeight(iFileResizeImageHeight);
			m_TempSetBitmapStruct.setImageCommandStruct(CommandStruct);
			m_TempSetBitmapStruct.setAdjustingWithDMA(DataStruct.getAdjustingWithDMA());
			m_TempSetBitmapStruct.setAlignment(iAlignment);
			m_TempSetBitmapStruct.setMaxPaperWidth(DataStruct.getMaxPaperWidth());		
			m_TempSetBitmapStruct.setImageWidth(iFileResizeImageWidth);
			m_TempSetBitmapStruct.setImageHeight(iFileResizeImageHeight);
			DataStruct.setImageHeight(iImageHeight);
			DataStruct.setImageWidth(iImageWidth);
			
			// Create set bitmap command
			if ((CommandStruct.getCommandType() & 0x100) == 0x100) {
			
				// Restriction of color for separate
				if ((CommandStruct.getCommandType() == 0x101) &&
						(DataStruct.getColor().length != 1)) {
					return new byte[0];
				}
				
				SidewayPrintImageStruct t_SidewayImageStruct = new SidewayPrintImageStruct();

				BaseDownloadImageCommand10 DownloadImageCommand10;
				DownloadImageCommand10 = (BaseDownloadImageCommand10) m_ImageCommandFactory.create(CommandStruct.getCommandType());
				// error handling;
				if (DownloadImageCommand10 == null) {
				    throw new PrinterImageException(-1, "Can not create instance.");
				}
				
				byte[][] bPrimaryColorData = m_CheckImageFile.getPrimaryColorData();
				byte[][] bCostomColorData = m_CheckImageFile.getCostom1ColorData();
				
				// Command types with bit 1 set need column-ordered data. The checksum below is
				// taken from this converted data.
				if ((CommandStruct.getCommandType() & 1) == 1) {
					bPrimaryColorData = ConvertImageArray.convRasterToColumn(bPrimaryColorData,
							iFileResizeImageWidth, iFileResizeImageHeight);
					
					if ((bCostomColorData != null) && (bCostomColorData.length != 0)) {
						bCostomColorData = ConvertImageArray.convRasterToColumn(bCostomColorData,
								iFileResizeImageWidth, iFileResizeImageHeight);
					}
				}
				
				byte[] bSetCommand = DownloadImageCommand10.getImageCommand(
					bPrimaryColorData,
					bCostomColorData,
					CommandStruct, 
					t_SidewayImageStruct);
				
				m_TempSetBitmapStruct.setSettingCommand(bSetCommand);
				
				byte[] bPrintingCommand = DownloadImageCommand10.getPrintingCommand();
				m_TempSetBitmapStruct.setPrintingCommand(bPrintingCommand);
				
				m_TempSetBitmapStruct.setSidewayPrintImageStruct(t_SidewayImageStruct);
				
				// Create a checksum of command
				m_TempSetBitmapStruct.setCheckSum(createCheckSum(bPrimaryColorData));
				
				return m_TempSetBitmapStruct.getSettingCommand();
			} else {
				
				return new byte[0];
			
			}
		
		} else {
		
			// The sideway pass stores only the rotated data and its command struct, and returns no
			// command.
			m_TempSetBitmapStruct.setPrimaryColorData90(m_CheckImageFile.getPrimaryColorData());
			m_TempSetBitmapStruct.setCostomColorData90(m_CheckImageFile.getCostom1ColorData());
			
			CommandStruct.setImageWidth(iFileResizeImageWidth);
			CommandStruct.setImageHeight(iFileResizeImageHeight);
			m_TempSetBitmapStruct.setSidewayImageCommandStruct(CommandStruct);
			
			return new byte[0];
		
		}
		
	}
	
	/**
     * Register the checked image
	 * 
	 * @param iRegistNum Registration number(1-20)
	 * @param CommandStruct Structure variable of image command information used for image data creation
	 * @throws IllegalParameterException Illegal value in parameter
	 * @throws PrinterImageException There is not image data
	 */
	public void setBitmap(int iRegistNum, ImageCommandStruct CommandStruct)
		throws IllegalParameterException, PrinterImageException {
		
		setBitmap(iRegistNum, CommandStruct, CommandStruct);
		
	}

	/**
     * Register the checked image
	 *
	 * @param iRegistNum Registration number(1-20) 
	 * @param CommandStruct Structure variable of image command information used for image data creation
	 * @param SidewayCommandStruct Structure variable of image command information for sideway printing
	 * @throws IllegalParameterException Illegal value in parameter
	 * @throws PrinterImageException There is not image data
	 */
	public void setBitmap(int iRegistNum, ImageCommandStruct CommandStruct, ImageCommandStruct SidewayCommandStruct)
		throws IllegalParameterException, PrinterImageException {
		
		// Check parameter
		if ((iRegistNum < 1) || (iRegistNum > 20)) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
		}
        
        if (CommandStruct == null) {
            throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "imageCommandStruct"));
        }
		
		if (SidewayCommandStruct == null) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "sidewayImageCommandStruct"));
		}
		
		// Check defined data 
		if (m_TempSetBitmapStruct.getImageCommandStruct() == null) {
			throw (new PrinterImageException(-1));
		}
		
		// Scale matching
		if ((m_TempSetBitmapStruct.getImageCommandStruct().getWidthScale() != 
				CommandStruct.getWidthScale()) ||
			(m_TempSetBitmapStruct.getImageCommandStruct().getHeightScale() !=
				CommandStruct.getHeightScale())) {
			throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL));
		}
		
		// Conducted setting the command of image download
		if ((m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) == 0x100) {
			
			// Valid on and after download command setting
			if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() !=
				CommandStruct.getCommandType()) {
			
				// Download command setting is valid only
				if ((CommandStruct.getCommandType() & 0x100) == 0x100) {
					throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL));
				}
			
				m_TempSetBitmapStruct.setSettingCommand(null);
				m_TempSetBitmapStruct.setPrintingCommand(null);
				m_TempSetBitmapStruct.setSidewayPrintImageStruct(null);
				
			} else {
				
				// If it is NV download image, recreate the printing command
				if ((CommandStruct.getCommandType() & 0x300) == 0x300) {
					
					BaseNVDownloadImageCommand10 NVDownloadImageCommand10 = null;
					NVDownloadImageCommand10 = (BaseNVDownloadImageCommand10)
							m_ImageCommandFactory.create(CommandStruct.getCommandType());
					// error handling
					if (NVDownloadImageCommand10 == null) {
					    throw new PrinterImageException(-1, "Can not create instance.");
					}
													
					m_TempSetBitmapStruct.setPrintingCommand(
							NVDownloadImageCommand10.getPrintingCommand(CommandStruct));
					
					m_TempSetBitmapStruct.getSidewayPrintImageStruct().setPrintingCommand(
						m_TempSetBitmapStruct.getPrintingCommand());
					
					m_TempSetBitmapStruct.setSettingCommand(null);
					
				}
				
				// Download types print from the stored command, so the pixel data is no longer
				// kept.
				m_TempSetBitmapStruct.setPrimaryColorData((byte[][])null);
				m_TempSetBitmapStruct.setCostomColorData((byte[][])null);
			}
			
		// printing command is same as image command
		} else {
		
			// Command type matching
			if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() !=
				CommandStruct.getCommandType()) {
				throw (new PrinterImageException(JposConst.JPOS_E_ILLEGAL));
			}
			
		}
		
		// Set the parameter
		SetBitmapStruct NewSetBitmapStruct = (SetBitmapStruct)m_TempSetBitmapStruct.clone();
		// The slot gets copies, so later changes to the caller's struct or to the pending
		// structure do not affect it.
		NewSetBitmapStruct.setImageCommandStruct((ImageCommandStruct)CommandStruct.clone());
		NewSetBitmapStruct.getImageCommandStruct().setImageHeight(NewSetBitmapStruct.getImageHeight());
		NewSetBitmapStruct.getImageCommandStruct().setImageWidth(NewSetBitmapStruct.getImageWidth());
		
		// Sideway command structure was not prepared by checkImage
		if (m_TempSetBitmapStruct.getSidewayImageCommandStruct() == null) {
		
			NewSetBitmapStruct.setSidewayImageCommandStruct((ImageCommandStruct)SidewayCommandStruct.clone());
			NewSetBitmapStruct.getSidewayImageCommandStruct().setImageHeight(NewSetBitmapStruct.getImageHeight());
			NewSetBitmapStruct.getSidewayImageCommandStruct().setImageWidth(NewSetBitmapStruct.getImageWidth());
		}
		
		// The slot always holds a non-null structure, and lookups by number - 1 rely on this.
		m_SetBitmapStruct[iRegistNum - 1] = NewSetBitmapStruct;
			
		// Reset the info 
		m_TempSetBitmapStruct.reset();
		
	}
	
	/**
	 * Get a registering command of NV download image<BR>
	 * For multiple regist
	 * 
	 * @param iRegistNum Registration number(1-20) 
	 * @throws IllegalParameterException Incorrect information in parameter
	 * @return Registering command of NV download image
	 */
	public byte[] getSettingCommand(int iRegistNum) throws IllegalParameterException {

		// Check the parameter
		if ((iRegistNum < 1) || (iRegistNum > 20)) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
		}		

		if (m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct() == null) {
			return new byte[0];
		}
		
		if ((m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct().getCommandType() & 0x100) != 0x100) {

			return new byte[0];
		
		}
		
		return m_SetBitmapStruct[iRegistNum - 1].getSettingCommand();
		
	}
	
	/**
	 * Get printing command<BR>
	 * 
	 * @param iRegistNum Registration number(1-20) 
     * @param iRotateMode 印字の回転属性
	 * @throws IllegalParameterException Incorrect information in parameter
	 * @throws PrinterImageException There is not image data<BR>
	 * @return Printing command
	 */
	public byte[] getPrintingCommand(int iRegistNum, int iRotateMode)
        throws IllegalParameterException, PrinterImageException {
        
		// Check the parameter
		if ((iRegistNum < 1) || (iRegistNum > 20)) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
		}		
		
		// Sideway modes 257 and 258 are served by getSidewayPrintImageStruct instead.
		if ((iRotateMode == 257) ||
			(iRotateMode == 258)) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRotateMode");
		}
		
		SetBitmapStruct t_SetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
		
		if (t_SetBitmapStruct.getImageCommandStruct() == null) {
			return new byte[0];
		}
		
		ByteArrayOutputStream ByteArrayOutputStream = new ByteArrayOutputStream();
		
		// for register of NV download command setting
		if ((t_SetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) == 0x100) {

			// The stored printing command is wrapped by the alignment command and its reset, so
			// later output is not shifted. Any write failure gives an empty array.
			try {
				int iAlignment = m_SetBitmapStruct[iRegistNum - 1].getAlignment();
				
				ByteArrayOutputStream.write(setAlignmentCommand(iAlignment));
				ByteArrayOutputStream.write(t_SetBitmapStruct.getPrintingCommand());
				ByteArrayOutputStream.write(resetAlignmentCommand(iAlignment));
				
			} catch (Exception ex) {
				ByteArrayOutputStream.reset();
			}

			return ByteArrayOutputStream.toByteArray();
		}
		
		// createCommand may set scales to 1 and change the sizes, so it works on a copy of the
		// registered struct.
		return createCommand(t_SetBitmapStruct, 
				(ImageCommandStruct)t_SetBitmapStruct.getImageCommandStruct().clone(), iRotateMode);
		
	}
	
	/**
     * Get sideway printing image property
	 * 
	 * @param iRegistNum Registration number(1-20) 
     * @param iRotateMode Rotate mode
	 * @throws IllegalParameterException Incorrect information in parameter
	 * @throws PrinterImageException There is not image data<BR>
	 * @return Printing command image structure
	 */
	public SidewayPrintImageStruct getSidewayPrintImageStruct(int iRegistNum, int iRotateMode)
		throws IllegalParameterException, PrinterImageException {
		
		// Check the parameter
		if ((iRegistNum < 1) || (iRegistNum > 20)) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
		}		
		
		// Only sideway rotating modes are accepted
        if ((iRotateMode != 257) && (iRotateMode != 258)) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRotateMode");
		}
		
		SetBitmapStruct t_SetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
		
		// Sideway printing command structure is not defined
		if (t_SetBitmapStruct.getSidewayImageCommandStruct() == null) {
			return null;
		}
		
		// Get a sideway printing command structure that is defined before
		m_SidewayImageStruct = t_SetBitmapStruct.getSidewayPrintImageStruct();
		
		if (m_SidewayImageStruct != null) {
			// A copy is returned, with the registration's printing command attached.
			m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
			m_SidewayImageStruct.setPrintingCommand(t_SetBitmapStruct.getPrintingCommand());
		
		// Get a sideway printing command structure when the setting command is not valid
		} else {
		
			// Element is created
			createCommand(t_SetBitmapStruct, 
					(ImageCommandStruct)t_SetBitmapStruct.getSidewayImageCommandStruct().clone(),
					iRotateMode);
			
		}
		
		return m_SidewayImageStruct;
		
	}
	
    /**
     * Get page image property
     * @param iRegistNum: Registration number(1-20)
     * @param iRotateMode: Rotate mode
     * @param iPageModeAlignment: Page mode horizontal position
     * @param iPageModeWidth: Page mode area width 
     * @return 印字指令イメージ構造体  ※areasizeを考慮して、alignment打って返す
     * @throws IllegalParameterException 引数の指定が異常
     * @throws PrinterImageException イメージデータの情報NG、指令NG
     */
    public PageModeImageStruct getPageModeImageStruct(
            int iRegistNum,
            int iRotateMode,
            int iPageModeAlignment,
            int iPageModeWidth) throws IllegalParameterException, PrinterImageException {
        
        // Check the parameter
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
        }       

        // Switch for the rotate mode 
        int iPrintCommandRotateMode = 0;
        int iRotateModeFlag = 0;
        // Modes 1 and 3 print unrotated, mode 2 maps to 258, and mode 4 maps to 257.
        switch (iRotateMode) {
            case 1:
                iPrintCommandRotateMode = 1;
                iRotateModeFlag = 0;
                break;
                
            case 2:
                iPrintCommandRotateMode = 258;
                iRotateModeFlag = 1;
                break;
                
            case 3:
                iPrintCommandRotateMode = 1;
                iRotateModeFlag = 0;
                break;
                
            case 4:
                iPrintCommandRotateMode = 257;
                iRotateModeFlag = 1;
                break;
                
            default:
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRotateMode");
        }
        
        SetBitmapStruct t_SetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
        
        ImageCommandStruct CurrentImageCommandStruct = null;
        
        if (iRotateModeFlag != 0) {
            
            CurrentImageCommandStruct = t_SetBitmapStruct.getSidewayImageCommandStruct();

            // The code falls back to the unrotated struct when no sideway struct exists, or when
            // it is neither a download type nor page-mode capable.
            if (CurrentImageCommandStruct == null) {
                
                iRotateModeFlag = 0;
                
            } else {
                
                if (((CurrentImageCommandStruct.getCommandType() & 0x100) != 0x100) &&
                    (CurrentImageCommandStruct.getPageMode() != true)) {                    
                    
                    iRotateModeFlag = 0;
                    
                }
            }
        }
        
        if (iRotateModeFlag == 0) {
            
            CurrentImageCommandStruct = t_SetBitmapStruct.getImageCommandStruct();
            
            if (CurrentImageCommandStruct == null) {
                
                // Null means there is no registration or no struct usable in page mode.
                return null;
                
            } else {
                
                if (((CurrentImageCommandStruct.getCommandType() & 0x100) != 0x100) &&
                        (CurrentImageCommandStruct.getPageMode() != true)) {                    
                    
                    return null;
                    
                }
            }
        }
        
        // Used by adjustPageModeAlignment() while the command is created.
        this.m_iPageModeAlignment = iPageModeAlignment;
        this.m_iPageModeWidth = iPageModeWidth;
        
        PageModeImageStruct PageModeImageStruct = null;
        
        try {
        
            // The flag changes how createCommand positions the image. finally clears it even if
            // creation throws.
            this.m_bPageModeCommandCreate = true;
        
            PageModeImageStruct = createPageModeImageStruct(t_SetBitmapStruct,
                CurrentImageCommandStruct, iPrintCommandRotateMode);
        
        } finally {

            this.m_bPageModeCommandCreate = false;
        
        }
        
        return PageModeImageStruct;
            
    }
    
    /**
     * Alignment from started position of drawing area
     * 
     * @param iAlignment Initial position 
     * @param iImageWidth Image width
     * @return Position after correcting
     */
    protected int adjustPageModeAlignment(int iAlignment, int iImageWidth) {
        
        int iAlign = iAlignment;
        
        // -1 starts at the page area position. -3 and -2 are measured from 0 within the area
        // width. Example: area 500, image 300 gives right 200 and centre 100. Positive values are
        // kept.
        if (iAlign == -1) {
            iAlign = this.m_iPageModeAlignment;
            
        } else if (iAlign == -3) {
            iAlign = (this.m_iPageModeWidth - iImageWidth);
            
        } else if (iAlign == -2) {
            
            iAlign = (this.m_iPageModeWidth - iImageWidth) / 2;
            
        }
        
        return iAlign;
        
    }
    
    /**
     * Create page image/non-page image
     * 
     * @param t_SetBitmapStruct Command structure that id data file set
     * @param CurrentImageCommandStruct Horizontal or sideway printing command structure
     * @param iPrintCommandRotateMode Rotate mode
     * @return Page image property
     * @throws PrinterImageException Fail the creating/download image
     */
    protected PageModeImageStruct createPageModeImageStruct(SetBitmapStruct t_SetBitmapStruct,
                ImageCommandStruct CurrentImageCommandStruct,
                int iPrintCommandRotateMode)
            throws PrinterImageException {
        
        ByteArrayOutputStream ByteArrayOutputStream = new ByteArrayOutputStream();
        
        byte[] bRet = null;
        
        // Non-download types build the image command. Download types prepend a horizontal position
        // to the stored printing command.
        if ((CurrentImageCommandStruct.getCommandType() & 0x100) != 0x100) {
            
            bRet = createCommand(t_SetBitmapStruct,
                    (ImageCommandStruct)CurrentImageCommandStruct.clone(),
                    iPrintCommandRotateMode);
        
        } else {
            
            m_SidewayImageStruct = t_SetBitmapStruct.getSidewayPrintImageStruct();

            try {
                ByteArrayOutputStream.write(setHorizontalPositionCommand(
                        adjustPageModeAlignment(t_SetBitmapStruct.getAlignment(),
                        t_SetBitmapStruct.getImageWidth() * CurrentImageCommandStruct.getWidthScale())));
                ByteArrayOutputStream.write(t_SetBitmapStruct.getPrintingCommand());
            } catch (Exception ex) {
                ByteArrayOutputStream.reset();
            }
            
            bRet = ByteArrayOutputStream.toByteArray();
            
            if (m_SidewayImageStruct != null) {
                
                m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
                m_SidewayImageStruct.setPrintingCommand(bRet);
            }
        }
        
        PageModeImageStruct PageModeImageStruct = null;
        
        // Sideway properties are preferred when they exist. Otherwise the size and feed come from
        // the command struct.
        if (m_SidewayImageStruct != null) {
            
            PageModeImageStruct = new PageModeImageStruct();
            
            PageModeImageStruct.setCommandType(m_SidewayImageStruct.getCommandType());
            PageModeImageStruct.setDotHeight(m_SidewayImageStruct.getDotHeight());
            PageModeImageStruct.setDotWidth(m_SidewayImageStruct.getDotWidth());
            PageModeImageStruct.setLineFeedDots(m_SidewayImageStruct.getLineFeedDots());
            PageModeImageStruct.setPrintingCommand(m_SidewayImageStruct.getPrintingCommand());
            
        } else if (bRet != null) {
            
            PageModeImageStruct = new PageModeImageStruct();
            
            PageModeImageStruct.setCommandType(CurrentImageCommandStruct.getCommandType());
            PageModeImageStruct.setDotHeight(CurrentImageCommandStruct.getImageHeight());
            PageModeImageStruct.setDotWidth(CurrentImageCommandStruct.getImageWidth());
            PageModeImageStruct.setLineFeedDots(CurrentImageCommandStruct.getLineFeedDots());
            PageModeImageStruct.setPrintingCommand(bRet);
        }
        
        return PageModeImageStruct;
    
    }
    
    /**
     * Create command for move horizontal position
     * @param iPosition Default horizontal position
     * @return Horizontal position command
     */
    protected byte[] setHorizontalPositionCommand(int iPosition) {
        
        // Position 0 needs no command.
        if (iPosition == 0) {
            return new byte[0];
        }
        
        // The position is written low byte first, then high byte. Example: 300 gives 0x2C, 0x01.
        // Bits above 16 are dropped.
        return new byte[] {0x1B, 0x24, (byte)(iPosition & 0x00FF),
                (byte)((iPosition & 0xFF00) >> 8)};
        
    }
    
	/**
	 * Create command of printing<BR>
	 * 
	 * @param t_SetBitmapStruct Command structure that id data file set
	 * @param CurrentImageCommandStruct Image command structure used for printing
	 * @param iPrintCommandRotateMode Setting property<br>Rotate mode
	 * @throws PrinterImageException Fail the creating/download image 
	 * @return Printing command
	 */
	protected byte[] createCommand(SetBitmapStruct t_SetBitmapStruct,
			ImageCommandStruct CurrentImageCommandStruct, int iPrintCommandRotateMode)
		throws PrinterImageException {

		// Margin columns added to the image data
		int iAddColumn = 0;

		// Variables for command are declared
		boolean bAdjustingWithDMA = t_SetBitmapStruct.getAdjustingWithDMA();
		int iMaxPaperWidth = t_SetBitmapStruct.getMaxPaperWidth();
		int iAlignment = t_SetBitmapStruct.getAlignment();
		int iImageHeight = t_SetBitmapStruct.getImageHeight();
		int iImageWidth = t_SetBitmapStruct.getImageWidth();
		byte[][] bPrimaryColorData = t_SetBitmapStruct.getPrimaryColorData();
		byte[][] bCostomColorData = t_SetBitmapStruct.getCostomColorData();
		
		m_SidewayImageStruct = null;	
				
		// rotate the image
		if ((iPrintCommandRotateMode == 257) ||
			(iPrintCommandRotateMode == 258) ||
			(m_bUseSidewayCommand)) {
			
			// rotate the image data if it exists
			if (t_SetBitmapStruct.getPrimaryColorData90() != null) {
			
				bPrimaryColorData = t_SetBitmapStruct.getPrimaryColorData90();
				bCostomColorData = t_SetBitmapStruct.getCostomColorData90();
				
				iImageHeight = CurrentImageCommandStruct.getImageHeight();
				iImageWidth = CurrentImageCommandStruct.getImageWidth();
			
			}
			
			// can not matching adjust image with DMA
			bAdjustingWithDMA = false;
			
		}
		
		// This is the printed width in dots, which is pixels times the width scale.
		int i_ImageWidth = iImageWidth * CurrentImageCommandStruct.getWidthScale();
		
		// adjust actual image size
		if (((CurrentImageCommandStruct.getCommandType() & 0x21) == 0x21) &&
				((CurrentImageCommandStruct.getFunctionType() & 0x80000000) != 0)) {
			// Mirrors the halving in checkAndGetImage for this command type and function bit.
			i_ImageWidth = i_ImageWidth / 2;
		}
        
        // Page mode
        if (m_bPageModeCommandCreate) {
            
            // Create sideway printing image structure
            m_SidewayImageStruct = new SidewayPrintImageStruct();
            
            // Page mode resolves alignment codes against the page area instead of the paper.
            iAlignment = adjustPageModeAlignment(iAlignment, i_ImageWidth);

        } else if ((iPrintCommandRotateMode != 258) &&
        		(iPrintCommandRotateMode != 257) &&
        		(m_bUseSidewayCommand == false)) {

            // Upside-down printing
            if (iPrintCommandRotateMode == 259) {
                
                // Mirror the alignment
                if ((iAlignment != -1) && (iAlignment != 0)) {
                	
                	if (iAlignment > 0) {
                		// Mirrors a left offset to the other side of the paper. Example: paper
                		// 576, image 200 dots, offset 50 gives 576 - (200 + 50) = 326.
                		iAlignment = iMaxPaperWidth - (i_ImageWidth + iAlignment);
                	} else if (iAlignment == -2) {
                		if (bAdjustingWithDMA) {
                			iAlignment = (iMaxPaperWidth - i_ImageWidth) / 2;
                		} else {
                			// for single color separate command
                			if (((iImageWidth % 8) != 0) &&
                					((CurrentImageCommandStruct.getCommandType() & 2) == 2)) {
                				bAdjustingWithDMA = true;
                			}
                		}
                	} else if (iAlignment == -3) {
                		// When the image is turned upside down, a right-flush image becomes
                		// left-flush, so the alignment becomes 0.
                		iAlignment = 0;
                	}
                    
                } else if (bAdjustingWithDMA) {
                    // A left-aligned image lands on the right edge after the 180-degree turn.
                    iAlignment = iMaxPaperWidth - i_ImageWidth;
                } else {
                	
                	// in case of can not executed with DMA, to the end of paper
                    iAlignment = -3;
                    
                    // for single color separate command
                    if (((iImageWidth % 8) != 0) &&
                            ((CurrentImageCommandStruct.getCommandType() & 2) == 2)) {
                        bAdjustingWithDMA = true;
                    }
                }
                
                int iWidthMultiple = 1;
                int iHeightMultiple = 1;
                
                if (bAdjustingWithDMA) {
                	
                	// if adjustment is executed with DMA
                	if (t_SetBitmapStruct.getAdjustingWithDMA()) {
                		
                		// in this case, cancel the multiple execution of image data
                		iWidthMultiple = CurrentImageCommandStruct.getWidthScale();
                		iHeightMultiple = CurrentImageCommandStruct.getHeightScale();
                		
                		// reset the scale
                		CurrentImageCommandStruct.setWidthScale(1);
                		CurrentImageCommandStruct.setHeightScale(1);
                	}
                	
                	if (iAlignment > 0) {
                		
                		// adjust the position for each of 8 dots
                		iAddColumn = iAlignment % 8;
                		iAlignment = iAlignment - iAddColumn;
                		
                	} else if (iAlignment == -2) {
                		
                		if (t_SetBitmapStruct.getAdjustingWithDMA()) {
                			// Example: a 203-dot image gives 4 - (203 % 4) = 1 margin column.
                			iAddColumn = 4 - (i_ImageWidth % 4);
                		} else {
                			iAddColumn = (8 - (iImageWidth % 8)) / 2;
                		}
                	} else if (iAlignment == -3) {
                		
                		if (t_SetBitmapStruct.getAdjustingWithDMA()) {
                			// Example: a 203-dot image gives 8 - (203 % 8) = 5 columns, so the
                			// padded image is 208 dots wide.
                			iAddColumn = 8 - (i_ImageWidth % 8);
                		} else {
                			iAddColumn = 8 - (iImageWidth % 8);
                		}
                	}
                }
                
                // rotate itself 
                bPrimaryColorData = ConvertImageArray.convRotate180WithinMargin(
                	bPrimaryColorData, iImageWidth, iAddColumn,
                	iWidthMultiple, iHeightMultiple);
                
                if (bCostomColorData != null) {
                	bCostomColorData = ConvertImageArray.convRotate180WithinMargin(
                		bCostomColorData, iImageWidth, iAddColumn,
                		iWidthMultiple, iHeightMultiple);
                }
                
                // set the image size
                iImageWidth = iImageWidth * iWidthMultiple + iAddColumn;
                iImageHeight = iImageHeight * iHeightMultiple;
                
                CurrentImageCommandStruct.setImageWidth(iImageWidth);
                CurrentImageCommandStruct.setImageHeight(iImageHeight);
                
            } else {
                
                if (iAlignment == -1) {
                    iAlignment = 0;
                } else if (iAlignment == -2) {
                    if (bAdjustingWithDMA) {
                        iAlignment = (iMaxPaperWidth - i_ImageWidth) / 2;
                    } else {
                        // for single color separate command
                        if (((iImageWidth % 8) != 0) &&
                                ((CurrentImageCommandStruct.getCommandType() & 2) == 2)) {
                            bAdjustingWithDMA = true;
                        }
                    }
                } else if (iAlignment == -3) {
                    if (bAdjustingWithDMA) {
                        iAlignment = (iMaxPaperWidth - i_ImageWidth);
                    } else {
                        // for single color separate command
                        if (((iImageWidth % 8) != 0) &&
                                ((CurrentImageCommandStruct.getCommandType() & 2) == 2)) {
                            bAdjustingWithDMA = true;
                        }
                    }
                }
                
                int iWidthMultiple = 1;
                int iHeightMultiple = 1;
                
                if (bAdjustingWithDMA) {

                	// if adjustment is executed with DMA
                	if (t_SetBitmapStruct.getAdjustingWithDMA()) {
                		
                		// in this case, cancel the multiple execution of image data
                		iWidthMultiple = CurrentImageCommandStruct.getWidthScale();
                		iHeightMultiple = CurrentImageCommandStruct.getHeightScale();
                		
                		// reset the scale
                		CurrentImageCommandStruct.setWidthScale(1);
                		CurrentImageCommandStruct.setHeightScale(1);
                		
                		// adjust the position for each of 8 dots
                		iAddColumn = iAlignment % 8;
                		iAlignment = iAlignment - iAddColumn;
                		
                		// if the position is "center", adjust the right edge of image
                	} else if (iAlignment == -2) {
                		
                		iAddColumn = (8 - (iImageWidth % 8)) / 2;
                		
                	} else if (iAlignment == -3) {
                		
                		iAddColumn = 8 - (iImageWidth % 8);
                		
                	}
                	
                	// adjust the image with margin
                	bPrimaryColorData = ConvertImageArray.convRasterWithinMargin(
                		bPrimaryColorData, iImageWidth, iAddColumn,
                		iWidthMultiple, iHeightMultiple);
                	
                	if (bCostomColorData != null) {
                		bCostomColorData = ConvertImageArray.convRasterWithinMargin(
                			bCostomColorData, iImageWidth, iAddColumn,
                			iWidthMultiple, iHeightMultiple);
                	}
                	
                	// set the image size
                	iImageWidth = iImageWidth * iWidthMultiple + iAddColumn;
                	iImageHeight = iImageHeight * iHeightMultiple;
                	
                	CurrentImageCommandStruct.setImageWidth(iImageWidth);
                	CurrentImageCommandStruct.setImageHeight(iImageHeight);
                	
                }
            }
        } else {
        	
        	// Sideway printing does not use the alignment
        	iAlignment = 0;
        	// The command object fills this structure with the sideway image properties while it
        	// builds the command.
        	m_SidewayImageStruct = new SidewayPrintImageStruct();
        }
		
		// create image command class
		BaseImageCommand10 ImageCommand10 = m_ImageCommandFactory.create(CurrentImageCommandStruct.getCommandType());
		// error handling
		if (ImageCommand10 == null) {
		    throw new PrinterImageException(-1, "Can not create instance.");
		}
		
		// change the image if it required by the command type
		if ((CurrentImageCommandStruct.getCommandType() & 1) == 1) {
			
			bPrimaryColorData = ConvertImageArray.convRasterToColumn(
				bPrimaryColorData, iImageWidth, iImageHeight);
			
			if ((bCostomColorData != null) && (bCostomColorData.length != 0)) {
	
				bCostomColorData = ConvertImageArray.convRasterToColumn(
					bCostomColorData, iImageWidth, iImageHeight);
			
			}
			
		}
	    
        ByteArrayOutputStream ByteArrayOutputStream = new ByteArrayOutputStream();
        
        // In page mode the position goes to the command object and the alignment is zeroed, so no
        // alignment or reset command is written around the image.
        if (m_bPageModeCommandCreate) {
            ImageCommand10.setHorizontalPosition(iAlignment);
            iAlignment = 0;
        }
        ImageCommand10.setAlignmentEnable(m_bPageModeCommandCreate);
        
        try {
            
            // set the *ALL* alignment command
            ByteArrayOutputStream.write(setAlignmentCommand(iAlignment));
            
            // get image command
            ByteArrayOutputStream.write(ImageCommand10.getImageCommand(
                    bPrimaryColorData, bCostomColorData, CurrentImageCommandStruct, m_SidewayImageStruct));
            
            // reset and set default alignment command
            ByteArrayOutputStream.write(resetAlignmentCommand(iAlignment));
            
        } catch (Exception ex) {
            
            // On any failure the result is an empty array, and the sideway structure is dropped so
            // callers do not see a half-filled one.
            ByteArrayOutputStream.reset();
            m_SidewayImageStruct = null;
        }
        
		return ByteArrayOutputStream.toByteArray();
		
    }
    
	/**
	 * Create alignment command which is a printer command
	 * 
	 * @param iAlignment Alignment
	 * @return Alignment printer command
	 */
	protected byte[] setAlignmentCommand(int iAlignment) {
		
		byte[] bRet = new byte[0];
		
		// A positive alignment is a dot offset written low byte first. -1, -2 and -3 select left,
		// centre and right. 0 and other values give no command.
		if (iAlignment > 0) {
			bRet = new byte[] {0x1D, 0x4C, (byte)(iAlignment & 0x00FF),
					(byte)((iAlignment & 0xFF00) >> 8)};
		} else if (iAlignment == -1) {
			bRet = new byte[] {0x1B, 0x61, 0x00};
		} else if (iAlignment == -2) {
			bRet = new byte[] {0x1B, 0x61, 0x01};
		} else if (iAlignment == -3) {
			bRet = new byte[] {0x1B, 0x61, 0x02};
		}
		
		return bRet;
		
	}
	
	/**
	 * Create alignment reset command which is a printer command
	 * 
	 * @param iAlignment Alignment
	 * @return Alignment reset printer command
	 */
	protected byte[] resetAlignmentCommand(int iAlignment) {
		
		byte[] bRet = new byte[0];
		
		// Each reset returns the state set by setAlignmentCommand to the left-justified default.
		if (iAlignment > 0) {
			bRet = new byte[] {0x1D, 0x4C, 0x00, 0x00};
		} else if (iAlignment == -1) {
			bRet = new byte[] {0x1B, 0x61, 0x00};
		} else if (iAlignment == -2) {
			bRet = new byte[] {0x1B, 0x61, 0x00};
		} else if (iAlignment == -3) {
			bRet = new byte[] {0x1B, 0x61, 0x00};
		}
		
		return bRet;
		
	}
	
	/**
	 * Get checksum of the printing command<BR>
	 * For NV download command
	 * 
	 * @return checksum
	 * @see #createCheckSum
	 */		
	public int getCheckSum() {
		
		int iRet = -1;
		
		if (m_TempSetBitmapStruct != null) {
			// This reads the pending structure, so it only reflects the last checkImage until
			// setBitmap resets it.
			iRet = m_TempSetBitmapStruct.getCheckSum();
		}
		
		return iRet;
		
	}
	
	/**
	 * Get keycode<br>
	 * For NV download command
	 * 
	 * @param iRegistNum Registration number(1-20)
	 * @throws IllegalParameterException 引数が枠外
	 * @return keycode
	 */		
	public int getKeyCode(int iRegistNum) throws IllegalParameterException {
				
		int iRet = -1;
		
		// Check argument - Number list
		if ((iRegistNum < 1) || (iRegistNum > 20)) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
		}
		
		if (m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct() == null) {
			return iRet;
		}
			
		// Key codes exist only for NV download types (0x300). Other types and empty slots give -1.
		if ((m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct().getCommandType() & 0x300) == 0x300) {
			
			iRet = m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct().getKeyCode();
	
		} else {
		
			iRet = -1;
		
		}
		
		return iRet;
		
	}

	/**
	 * Create check sum from bit array
	 * 
	 * @param bPrimaryColor Primary flag
	 * @return Data which executed check sum
	 */
	protected int createCheckSum(byte[][] bPrimaryColor) {

	    // Reduced before reaching the int limit
	    int iSum = 0;

	    for (int i = 0; i < bPrimaryColor.length; i++) {
	        for (int j = 0;j < bPrimaryColor[i].length; j++){

	        	// Each byte is weighted by its column index, so the first byte of each row adds
	        	// nothing. Reducing modulo 253 early keeps the sum below the int limit without
	        	// changing the final remainder.
	        	iSum = iSum + (((int)bPrimaryColor[i][j] & 0xFF) * j);
		        if (iSum > 1879048191) {
		            iSum = iSum % 253;
		        }

	        }
	    }

	    // The result is in 0..252. Example: a row {0x10, 0x20} gives 16*0 + 32*1 = 32.
	    return iSum % 253;
	}
	
	/**
	 * Get command type
	 * 
	 * @param iRegistNum Registration number(1-20)
	 * @throws IllegalParameterException 引数が枠外
	 * @return Command type
	 */
	public int getImageCommandType(int iRegistNum)
	    throws IllegalParameterException {
	    
	    // Check argument - Number list
	    if ((iRegistNum < 1) || (iRegistNum > 20)) {
	        throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
	    }

		int iRet = 0;
		
        SetBitmapStruct t_SetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
        
		if (t_SetBitmapStruct.getImageCommandStruct() != null) {
			// An empty slot gives 0.
			iRet = t_SetBitmapStruct.getImageCommandStruct().getCommandType();
		}
		
		return iRet;
	}

	/**
	 * Delete bitmap
	 * 
	 * @param iRegistNum Registration number(1-20)
	 * @throws IllegalParameterException 引数が枠外
	 */		
	public void deleteBitmap(int iRegistNum) throws IllegalParameterException {

		if ((iRegistNum < 1) || (iRegistNum > 20)) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iRegistNum"));
		}
		
		// The slot is reset rather than nulled, so lookups stay safe.
		m_SetBitmapStruct[iRegistNum - 1].reset();
			
	}
}
