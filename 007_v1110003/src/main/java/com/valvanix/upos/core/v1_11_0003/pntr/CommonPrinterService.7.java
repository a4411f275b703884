package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BasePrintBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageControlFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PageModeImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.NVImageControl;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.NVImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import java.awt.Rectangle;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService111;

public abstract class CommonPrinterService extends CommonService
	implements BaseAccessToService,
					PrinterResponseListener,
					PrinterInitializeListener,
					StateListener,
					POSPrinterService111,
					BaseNotifyFirmProcess,
					BaseFirmEventListener,
					BaseGetConfirmState

{
	///////////////////////////////////////////////////////////////////////////////
	// Member Variable
	///////////////////////////////////////////////////////////////////////////////
	/** This object has all parameter of XML device information. */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/** Print parameter */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/** Command Setter */
	protected BaseCommandSetter[] m_aobjCommandSetter =
	{ null, null, null };
	
	/** Device capability information */
	protected DeviceCapabilityStruct m_objCapStruct = null;

	/** Rotate Print Object */
	protected BaseRotatePrint[] m_aobjRotatePrint =
	{ null, null, null };

	/** Page Mode Object */
	protected BasePageMode[] m_aobjPageMode =
	{ null, null, null };

	/** NV Image Control Object */
	protected NVImageControl m_objNVControl = null;

	/** Image Data Analysis Object */
	protected ImageDataStruct[] m_aobjImageDataStruct =
	{ null, null, null };

	/** Object that maintains the image command */
	protected ImageCommandControl m_objImageCommandControl =
		new ImageCommandControl();
	
	/** SetBitmap Object */
	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };
	
	/** Object that maintains number of print */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	
	public static int imageDataType = 0;
	
	public static boolean m_setBitmap = false;
	
	public static int m_bitmapNumber = 0;

	/** Endorsement uses the front print properties. */
	protected boolean m_bEndorseFont = false;
	///////////////////////////////////////////////////////////////////////////////
	// Method of Device.PrinterImages
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the image print command data，OPOS ActiveXstandard function
	 * "printBitmap".
	 * @param stationIndex Index of the station
	 * @param station Print station (not used here)
	 * @param zfileName image file name
	 * @param abBuffer Output matter of BMP file format
	 * @param width Width of print
	 * @param alignment Alignment
	 * @return Image print command data
	 * @throws JposException Exception occurs
	 */
	protected byte[] getPrintBitmapCommand(int stationIndex,
		int station,
		String zfileName,
		byte[] abBuffer,
		int width,
		int alignment,
		BasePrintBitmap objPrintBitmap,
		int rotation) throws JposException
	{
		byte[] abCommand = null;
		try
		{
			// Set default value into object maintain the command data
			m_objImageCommandControl.setStationIndex(stationIndex);
			m_objImageCommandControl.setSetBitmap(false);
			m_objImageCommandControl.setLetterQuality(getLetterQuality(stationIndex));
			
			ImageCommandStruct objCmdStruct =
				getImageCommandStruct(stationIndex, rotation, -1);
			ImageDataStruct objImageDataStruct =
				getImageDataStruct(stationIndex, rotation);
			adjustImageStruct(stationIndex, rotation, objCmdStruct, objImageDataStruct);
			
			// A buffer wins over a file name when both are given. An empty or null name with no
			// buffer is rejected.
			if (zfileName != null && !zfileName.equals("")
				&& abBuffer == null)
			{
				abCommand =
				objPrintBitmap.getImageCommand(zfileName,
					width,
					alignment,
					rotation,
					objImageDataStruct,
					objCmdStruct);
			} else if (abBuffer != null)
			{
				abCommand =
					objPrintBitmap.getMemoryBitmapImageCommand(abBuffer,
						width,
						alignment,
						rotation,
						objImageDataStruct,
						objCmdStruct);
			} else
			{
				// Neither a file name nor image data was given
				throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"The file was not found.");
			}
			// printSidewayBitmap reads and then clears this struct, so this method must run first
			// for each sideways image.
			m_objPrintStruct = new StatisticsPrintStruct(stationIndex);
			int nPrintWidth = width;
			// Width -11 takes the statistics width from the image itself, e.g. a 384-dot-wide
			// image counts as 384.
			if(width==-11)
				nPrintWidth=objImageDataStruct.getOrgImageWidth();
			m_objPrintStruct.setCharPrintedCount(nPrintWidth, objImageDataStruct.getOrgImageWidth(), objImageDataStruct.getOrgImageHeight(), m_objCapStruct.getDefaultCharHeight(stationIndex), m_objCapStruct.getDefaultCharWidth(stationIndex), m_objPrinterSetting.getLineSpacing());
		} catch (PrinterImageException e)
		{
			throw new JposException(
				e.getErrorCode(),
				e.getErrorCodeExtended(),
				e.getMessage(),
				e);
		} catch (IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} catch (JposException e)
		{
			// Rethrown as is, so the generic catch below cannot rewrap it with code -1.
			throw e;
		} catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} finally
		{
			// Image data is dropped on success and on every failure path alike.
			objPrintBitmap.clearImageData();
		}
		return abCommand;
	}

	/**
	 * Prints a normal image。
	 * @param nStation Print Setting
	 * @param abImageCommand Image command
	 * @param alignment Alignment
	 * @param bOnTransaction Does it execute in scope of transaction?
	 * @throws JposException OPOS standard exception, method internal exception
	 */
	protected void printNormalBitmap(int nStation,
		byte[] abImageCommand,
		int alignment,
		boolean bOnTransaction)
		throws JposException
	{
		BasePrinterSetting objPrinterSetting =
		m_objPrinterSetting.getPrinterSetting(nStation);
		objPrinterSetting.setRotationMode(1);
		objPrinterSetting.setBuffer(true);
		
		// The device-side flags are set on the clone, so objPrinterSetting keeps buffering on. The
		// transmit size is exactly this command's length.
		BasePrinterSetting objDevicePrinterSetting =
				(BasePrinterSetting) objPrinterSetting.clone();
		objDevicePrinterSetting.setBuffer(false);
		objDevicePrinterSetting.clearTransmitImageSize();
		objDevicePrinterSetting.incrementTransmitImageSize(abImageCommand.length);
		// Send Command
		if (!bOnTransaction)
		{
			OutputDataStruct objData = new OutputDataStruct();
			objData.setDataInformation(
				abImageCommand,
				objPrinterSetting,
				objDevicePrinterSetting,
				true);
			sendOutputData(objData, getAsyncMode(), true, false);
		} else
		{
			// add into Transaction Buffer
			addTransactionData(
				nStation,
				abImageCommand,
				objPrinterSetting,
				objDevicePrinterSetting);
		}
		return;
	}

	/**
	 * Prints a sideways image。
	 * @param nStation Print Setting
	 * @param nRotationMode Rotation mode
	 * @param objPrintBitmap Image accounting class
	 * @throws JposException OPOS standard exception, method internal exception
	 */
	protected void printSidewayBitmap(int nStation,
		BasePrintBitmap objPrintBitmap,
		int nRotationMode) throws JposException
	{
		// Chk parameter
		try
		{
			// Slip station: check the print side and the slip selection
			if (nStation == 1)
			{
				// Print side 2 is rejected for sideways printing on the slip.
				if(((PrinterCommonProperties) m_objProperties).getSlpPrintSide()==2)
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003,
						"Function is not supported.");

				// The slip selected when rotate print started must still be the current selection.
				if(m_aobjRotatePrint[nStation].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1005,
						"The printer state is illegal.");

			}
			// Parameter
			BasePrinterSetting objPrinterSetting =
				m_objPrinterSetting.getPrinterSetting(nStation);
			objPrinterSetting.setRotationMode(nRotationMode);
			// Add the command data
			SidewayPrintImageStruct objSidewayPrint =
				objPrintBitmap.getSidewayPrintImageStruct();
			m_aobjRotatePrint[nStation].appendBitmapData(
				objSidewayPrint,
				objPrinterSetting,
				(PrinterCommonProperties) m_objProperties);
			m_aobjRotatePrint[nStation].incrementPrintData(m_objPrintStruct);
		} catch (PrinterCommandException ex)
		{
			throw new JposException(
				ex.getErrorCode(),
				ex.getErrorCodeExtended(),
				ex.getMessage());
		} catch (IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} finally
		{
			objPrintBitmap.clearImageData();
			// The statistics struct is used for one image only.
			m_objPrintStruct = null;
		}
	}

	/**
	 * Check whether or not print a image in page mode
	 * @param station Print Setting
	 * @return Check result
	 */
	protected boolean checkPageModePrintBitmap(int station)
	{
		int nPageDirection;
		boolean bExecute = false;

		nPageDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
		// Descriptor bit required for the print direction
		int nLinePosition=0;
		// Direction 1 or 3 needs descriptor bit 1, and 2 or 4 needs bit 4. Any other direction
		// gives 0, so the result is false. Example: direction 2 with descriptor 5 gives 5 & 4 = 4,
		// so the image is printed.
		switch(nPageDirection)
		{
			case 1:
			case 3:
				nLinePosition =1;
				break;
			case 2:
			case 4:
				nLinePosition =4;		
				break;
			default :
				nLinePosition =0;		
		}
		
		int nDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(station);
		if((nDescriptor & nLinePosition)!=0)
			bExecute = true;
		
		return bExecute;
	}


	/**
	 * Carry out print in the page mode
	 * @param station Print Setting
	 * @param imageType  Type of image (file, memory)
	 * @param zfileName file name (for an image from a file)
	 * @param abImage Image data (for an image from memory)
	 * @param width Width（dot）
	 * @param nHorizontalPosistion Position of output position
	 * @throws JposException Print function error
	 */
	protected void executePageModePrintBitmap(int station,
												int imageType,
												String zfileName,
												byte[] abImage,
												int width,
												int nHorizontalPosistion)
	throws JposException
	{
		PrinterCommonProperties properties = (PrinterCommonProperties) m_objProperties;
		int nDirection =((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(station);
		int nRotate = getRotateModeFromPageModeDirection(station);

		// Get a image command data
		// Set default value into object maintain the command data
		m_objImageCommandControl.setStationIndex(station);
		m_objImageCommandControl.setSetBitmap(false);
		m_objImageCommandControl.setLetterQuality(getLetterQuality(station));
		
		// The command struct uses 258, while the data struct uses the rotation derived from the
		// page direction.
		ImageCommandStruct objCmdStruct = getImageCommandStruct(station, 258, -1);
		ImageDataStruct objImageDataStruct = getImageDataStruct(station, nRotate);
		adjustImageStruct(station, nRotate, objCmdStruct, objImageDataStruct);

		BasePrintBitmap objPrintBitmap =
			new ImageControlFactory().createPrintBitmap(
				m_objXMLDeviceInfo);

		int nHorizon = nHorizontalPosistion;
		 // A position of -1 uses the current page-mode horizontal position.
		 if ( nHorizon == -1 )
		 {
		 	nHorizon = properties.getPageModeHorizontalPosition(station);
		 }

		Rectangle obj = properties.getPageModePrintArea(station);
		PageModeImageStruct objPageImage = null;
		try
		{
			objPrintBitmap.checkPageModeImage(
				imageType,
				zfileName,
				abImage,
				width,
				nHorizon,
				nDirection,
				obj.getSize(),
				objImageDataStruct,
				objCmdStruct);
			objPageImage = objPrintBitmap.getPageModeImageStruct();
		} catch (PrinterImageException e)
		{
			// This one error is ignored; nothing is printed in that case.
			if (  e.getErrorCodeExtended()!=206
			   || e.getErrorCode()!=114 )
				throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(),e.getMessage(), e);
		} catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} finally
		{
			objPrintBitmap.clearImageData();
		}
		// Also returns when the check passes but no page-mode struct is produced.
		if ( objPageImage == null )
			return;

		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(station);
		try
		{
			m_aobjPageMode[station].appendBitmapData(
				objPageImage,
				objPrinterSetting,
				properties);
		} catch (PrinterCommandException ex)
		{
			throw new JposException(ex.getErrorCode(),ex.getErrorCodeExtended(),ex.getMessage());
		} catch (IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(),e);
		}
		return;
	}

	/**
	 * set Bitmap to printer。
	 * @param bitmapNumber bitmaptNumber
	 * @param station printer station
	 * @param zfileName Image Source File Name
	 * @param width print width
	 * @param alignment print align
	 * @throws JposException OPOS standard exception, method internal exception
	 */
	public synchronized void setBitmap(int bitmapNumber,
		int station,
		String zfileName,
		int width,
		int alignment) throws JposException
	{
		// These static fields are set before any check, so they keep these values even when a
		// later check throws.
		m_setBitmap = true;
		m_bitmapNumber = bitmapNumber;
		
		checkOpenClaimEnable();
		int nStationIndex = getStationIndex(station);
		// Specification does not support journal
		if ( station == 1 )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,1004,"\"station\" parameter is illegal.");
		
		// Chk function
		if(!getCapBitmap(nStationIndex))
			throw new JposException( JposConst.JPOS_E_ILLEGAL,1003,"There is no function.");

		// Chk bitmap number
		if(  bitmapNumber < 1
		  || bitmapNumber > 20 )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,1004,"\"bitmapNumber\" parameter is illegal.");

		
		if( zfileName == null )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,1004,"The file type is different.");

		// An empty file name deletes the registered bitmap
		if ( zfileName.length() == 0 )
		{
			deleteBitmap(nStationIndex, bitmapNumber,true);
			return;
		}

		// Chk parameter
		int nWidth = width;
		int nAlignment = alignment;
		checkBitmapParameter(nStationIndex, nWidth, nAlignment, true);
		// Convert parameters of the mapping mode
		int nMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		// Only positive values are converted to dots with the X DPI. The negative values -11, -1,
		// -2 and -3 pass unchanged.
		if(((PrinterCommonProperties) m_objProperties).getMapMode()!=1)
		{
			if( nWidth > 0 )
				nWidth = UnitConversion.convertMapToDot(width,nMapMode,m_objCapStruct.getPrintDpiX(nStationIndex));
			if( nAlignment > 0 )
				nAlignment = UnitConversion.convertMapToDot(alignment,nMapMode,m_objCapStruct.getPrintDpiX(nStationIndex));
		}
		// Set default value into object maintain the command data
		m_objImageCommandControl.setStationIndex(nStationIndex);
		m_objImageCommandControl.setSetBitmap(true);
		m_objImageCommandControl.setLetterQuality(getLetterQuality(nStationIndex));

		boolean bExecute = false;
		try
		{
			// Try the available image commands until one succeeds
			do
			{
				// Get Command
				ImageCommandStruct objStruct =
				getImageCommandStruct(
					nStationIndex,
					1,
					0);
				if( objStruct == null )
					throw new JposException( -1,"setBitmap");

				// Determine file downloading type
				int nType = objStruct.getCommandType();
				// Test 0x300 before 0x100, because a type with both bits would also match the
				// 0x100 test. Both bits mean an NV download, only 0x100 a VRAM download, and
				// neither a memory image. If no NV control exists, bExecute stays false and the
				// loop asks for the next command.
				if( (nType & 0x300)
					== 0x300 )
			   { // NV image download
					if ( m_objNVControl != null )
					{
						bExecute = setNVRAMDownloadImage(
							bitmapNumber,
							nStationIndex,
							zfileName,
							nWidth,
							nAlignment,
							objStruct);
					}
				} else if ( (nType & 0x100)
					== 0x100 )
				{ // VRAM download
					bExecute = setVRAMDownloadImage(
						bitmapNumber,
						nStationIndex,
						zfileName,
						nWidth,
						nAlignment,
						objStruct);
				} else
				{ // Memory image
					bExecute = setMemoryImage(
						bitmapNumber,
						nStationIndex,
						zfileName,
						nWidth,
						nAlignment,
						objStruct);
				}// Determine file downloading type
			} while (!bExecute);
		} catch (JposException e)
		{
			throw e;
		} finally
		{
			// Cleared on every exit, including after a failed registration.
			m_aobjSetBitmap[nStationIndex].clearImageData();
		}
		return;
	}

	/**
	 * Carry out image printing in page mode from an image file.
	 * @param station Print Setting
	 * @param zFile file name
	 * @param width Print width. Page mode specification take place
	 * @param nAlignment Position of output position. Page mode specification take place
	 * @throws JposException Print function error
	 */
	protected void executePageModePrintFileBitmap(int station, String zFile, int width, int nAlignment)
	throws JposException
	{
		executePageModePrintBitmap(station, imageDataType, zFile, null, width, nAlignment);
	}

	/**
	 * Carry out image printing in page mode from image data in memory.
	 * @param station Print Setting
	 * @param aData Image data
	 * @param width Print width. Page mode specification take place
	 * @param nAlignment Position of output position. Page mode specification take place
	 * @throws JposException Print function error
	 */
	protected void executePageModePrintMemoryBitmap(int station, byte aData[], int width, int nAlignment)
	throws JposException
	{
		executePageModePrintBitmap(station, imageDataType, null, aData, width, nAlignment);
	}

	/**
	 * Chk parameter of image print。
	 * @param station printer station
	 * @param width print width
	 * @param alignment print align
	 * @param dummy true to skip the width check for rotated printing
	 * @throws JposException Print function error
	 */
	protected void checkBitmapParameter(int station, int width, int alignment,
			boolean dummy) throws JposException
	{
		// Chk Width
		if (width <= 0 && width != -11)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		
		// Negative alignment is allowed only for -1, -2 and -3. Zero and positive dot positions
		// pass here.
		if (alignment<0 && alignment!=-1 && alignment!=-2 && alignment!=-3)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
		
		// On the slip with print side 2 and no endorsement font, only alignment 0 or -1 is
		// accepted.
		if(    station == 1
			&& ((PrinterCommonProperties)m_objProperties).getSlpPrintSide()==2
			&& m_bEndorseFont == false
			&& (   alignment == -2
				|| alignment == -3
				|| alignment > 0 ) )
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
		
		// Chk Rotate
		boolean bRotate90 = false;
		if(  m_aobjRotatePrint[station] != null
		  && m_aobjRotatePrint[station].isRotateBitmap()
		  && m_aobjRotatePrint[station].isRotate90() )
		   bRotate90 = true;
		if( m_aobjPageMode[station]!=null && m_aobjPageMode[station].isPageMode())
		{
			int nPageModeDirectrion = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
			// Directions 2 and 4 count as a 90-degree rotation, like a rotated bitmap in rotate
			// print mode.
			if(  (  (nPageModeDirectrion==4)
				   || (nPageModeDirectrion==2) )
				   )
				bRotate90 = true;
		}

		// Limit of Print Width
		int nLineWidth =  getLineWidth(station, true);
		int nLineWidthOriginal = nLineWidth;

		// When rotated, the limit becomes the maximum page height. The width must still fit the
		// unrotated line width, e.g. line 512 and page 1000 reject width 600 but pass 500.
		if( bRotate90 != false && dummy == false )
		{
			nLineWidth = getMaxPageHeight(station, true);
			if (width>nLineWidthOriginal)
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		if( width > nLineWidth )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,1004,"\"width\" parameter is illegal.");

		// Chk alignment
		int station2=station;
		// The slip station looks up commands by the current slip selection, not by index 1.
		if( station2 ==1 )
		{
			station2 = m_objPrinterSetting.getSlipSelection();
		}
		if( alignment > 0 )
		{
			if( alignment > nLineWidth )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,1004,"\"alignment\" parameter is illegal.");
			// Example: limit 512, width 400, alignment 200 gives 600 and is rejected.
			if( width+alignment > nLineWidth )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,1004,"\"width\" parameter is illegal.");

			// An empty command means the printer has no such margin or alignment, which is
			// reported as extended code 1003.
			if( m_aobjCommandSetter[station].getCommandLeftMargin(alignment,station2).length == 0 )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,1003,"\"alignment\" parameter is illegal.");
		}
		// Chk,  If there is  this function
		else if(  alignment == -2
			   || alignment == -3 )
		{
			if( m_aobjCommandSetter[station].getCommandAlignment(alignment,station2).length == 0 )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,1003,"\"alignment\" parameter is illegal.");
		}
		return;
	}

	/**
	 * Gets an object corresponding to a print mode
	 * @param nStation Print Setting
	 * @param resolutionType Resolution
	 * @param nSubUsage Sub usage
	 * @return Contained parameter value
	 */
	protected ImageCommandStruct getImageCommandStruct(int nStation,
		int resolutionType,
		int nSubUsage)
	{
		// nStation is not used. The station comes from setStationIndex, so callers must set it
		// before this call.
		return m_objImageCommandControl
			.nextImageCommandStruct(resolutionType, nSubUsage);
	}

	/**
	 * Gets a copy of the image data settings of the station. For rotated
	 * modes the paper size and the DPI ratio are adjusted.
	 * @param nStation Print Setting
	 * @param resolutionType Resolution
	 * @return Contained parameter value
	 */
	protected ImageDataStruct getImageDataStruct(
		int nStation,
		int resolutionType) throws JposException
	{
		// The initialization check runs only when the version string equals "false".
		if( CommonProperties.getUposVersion().equals("false"))
		{
			checkInitialized();
		}
		// The per-station template is cloned so that the adjustments below do not alter it.
		ImageDataStruct objImageDataStruct =
			(ImageDataStruct) m_aobjImageDataStruct[nStation].clone();
		// For 257 and 258 the media is treated as turned: max paper width takes the page height
		// and max height takes the line width.
		boolean bSetMediaInfo =
			resolutionType == 257
				|| resolutionType == 258;

		int nDPIX = m_objCapStruct.getPrintDpiX(nStation);
		int nDPIY = m_objCapStruct.getPrintDpiY(nStation);
		if (bSetMediaInfo)
		{
			objImageDataStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(nStation));
			objImageDataStruct.setMaxPaperHeight(getLineWidth(nStation, false));
		
			// The ratio is set only for unequal DPI, e.g. 180 by 360 gives 0.5.
			if (nDPIX != nDPIY)
				objImageDataStruct.setDPIRatio((float) nDPIX / nDPIY);
		}
		return objImageDataStruct;
	}

	/**
	 * adjusts the information in the ImageDataStruct .  Not used. In a case
	 * that there are changes in these, override here.
	 * @param nStation Print Setting
	 * @param resolutionType Resolution
	 * @param objCmdStruct Image command settings
	 * @param objImageDataStruct Contained parameter value
	 */
	protected void adjustImageStruct(
		int nStation,
		int resolutionType,
		ImageCommandStruct objCmdStruct,
		ImageDataStruct objImageDataStruct)
	{
	}

	/**
	 * Registers the image as an NV image for "SetBitmap", downloading it to
	 * the printer if it is not registered yet.
	 * @param zfileName image file name
	 * @param nAlignment Alignment
	 * @return false if the image could not be registered
	 * @throws JposException Exception occurs
	 */
	protected boolean setNVRAMDownloadImage(
		int nBitmapNumber,
		int nStationIndex,
		String zfileName,
		int nWidth,
		int nAlignment,
		ImageCommandStruct objCmdStruct)
		throws JposException
	{
		int nKeyCode = 0;
		boolean bNewBitmap = false;

		//=== NV Images
		NVImageStruct objNVImageStruct = new NVImageStruct();
		// Backslashes become slashes so the same file given with either separator matches one
		// registry entry.
		objNVImageStruct.setFileName(zfileName.replace('\\','/'));
		// The key code stays 0 when the registry cannot take another file. A new image then cannot
		// be stored.
		if (m_objNVControl.canRegistoryFile())
			nKeyCode = m_objNVControl.getNextKeyCode();
		objCmdStruct.setKeyCode(nKeyCode);

		//=== File Download
		byte[] abCommand = null;
		// Make command
		ImageDataStruct objImageDataStruct =
			getImageDataStruct(nStationIndex, 1);
		adjustImageStruct(
			nStationIndex,
			1,
			objCmdStruct,
			objImageDataStruct);
		try
		{
			abCommand =
				m_aobjSetBitmap[nStationIndex].checkImage(
					nBitmapNumber,
					zfileName,
					nWidth,
					nAlignment,
					objImageDataStruct,
					objCmdStruct);

			// Chk exist
			objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
			objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
			objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(nStationIndex));
			objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
			objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
			objNVImageStruct.setKeyCode(nKeyCode);
			objNVImageStruct.setCheckSum(m_aobjSetBitmap[nStationIndex].getCheckSum());
			objNVImageStruct.setAlignment(nAlignment);

			// Returns the key code of a matching registered image, or -1. An unknown image with no
			// free key code (0) returns false, so the caller moves on to the next command type.
			int nExist = m_objNVControl.checkRegistoryFile(objNVImageStruct);
			if (nExist != -1)
				nKeyCode = nExist;
			else if (nKeyCode != 0)
				bNewBitmap = true;
			else
				return false;
		} catch (PrinterImageException ex)
		{
			throw new JposException(ex.getErrorCode(),ex.getErrorCodeExtended(),ex.getMessage(), ex);
		} 
		catch (IllegalParameterException ex)
		{
			throw new JposException(-1,0,ex.getMessage(), ex);
		}

		if (bNewBitmap != false)
		{
			// Check Download Size
			if(!checkNVRAMDownloadSize(
						nStationIndex,
						objCmdStruct.getImageWidth(),
						objCmdStruct.getImageHeight(),
						objImageDataStruct.getColor().length,
						true))
				return false;
			// The image is registered only after the command was sent, so a send that throws
			// leaves the registry unchanged.
			sendOutputCommand(abCommand, true, true, 10000);
			m_objNVControl.registoryFile(objNVImageStruct);
			m_objNVControl.setRegistorCommand(abCommand);
		}
		//=== Link the NV image to the bitmap number
		if (nKeyCode != 0)
		{
			try
			{
				objCmdStruct.setKeyCode(nKeyCode);
				m_aobjSetBitmap[nStationIndex].setBitmap(
					nBitmapNumber, objCmdStruct);
				// The DirectIO event carries the key code for both reused and new images. Only a
				// new download is counted.
				queueEvent(5, new DirectIOEvent(getEventSource(),
					110, 3, new Integer(nKeyCode)));
				if(bNewBitmap)
					countData(2007, 1);
			} 
			catch (PrinterImageException ex)
			{
				throw new JposException(ex.getErrorCode(), ex.getMessage());
			}
			catch (IllegalParameterException ex)
			{
				throw new JposException(-1,0,ex.getMessage(), ex);
			}
		}
		return true;
	}

	/**
	 * Check Download size in the case of NVRAM.
	 * @param nStation Print setting
	 * @param width Width
	 * @param height Height
	 * @param colors number of using colors
	 * @param doMatching match the NV images first
	 * @return Judgment results
	 */
	protected boolean checkNVRAMDownloadSize(
			int nStation, int width, int height, int colors,
			boolean doMatching)
			throws JposException
	{
		// The NV images are matched with the printer before the size is checked.
		if( doMatching ) matchingNVImage( nStation );
		return checkNVRAMDownloadSize(width, height, colors);
	}

}
