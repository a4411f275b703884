/*
 * Turns an image file into a printer command using the gradation encoder when the gradation type
 * is 1, and hands every other type to the inherited PrintBitmap path. On the gradation path it
 * checks the arguments, rejects non-24-bit BMP files, and loads and scales the image through the
 * inherited m_CheckImageFile. It then reduces the image to 16 colour levels, rebuilds it as an
 * in-memory 24-bit BMP, encodes that natively through PrintBitmapGradationInfo.EncodeBitmap, and
 * wraps the result in alignment commands. The call changes its inputs: the caller's command struct
 * gets scale 1x1, imageDataStruct gets the original image size, and the inherited pixel and dot
 * size fields are overwritten.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.PrintBitmap;
import jpos.JposConst;
import jpos.POSPrinterConst;

public class PrintBitmapGradation extends PrintBitmap
                                  implements BaseBitmapGradation {
    
    /**
     * Selects the path in getImageCommand: 1 means gradation printing, and any other value (0 by
     * default) uses the superclass behaviour.
     */
    protected long m_lGradationType = 0;

    public PrintBitmapGradation() {}
    
    
    public long getGradationType() {
        return m_lGradationType;
    }
    
    public void setGradationType( long lGradationType ) {
        m_lGradationType = lGradationType;
    }
    
    
    public byte[] getImageCommand( String fileName,
    							   int width,
                                   int alignment,
                                   int iPageModeImageMode,
                                   ImageDataStruct imageDataStruct,
                                   ImageCommandStruct imageCommandStruct )
                                   	throws IllegalParameterException,
                                   		   PrinterImageException {
        
        if ( m_lGradationType != 1 ) {
            return super.getImageCommand(
                    fileName,
                    width,
                    alignment,
                    iPageModeImageMode,
                    imageDataStruct,
                    imageCommandStruct );
        }

        
        if ( imageDataStruct == null ) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "imageDataStruct" );
        }
        if ( imageCommandStruct == null ) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "imageCommandStruct" );
        }

        // Both scales are set on the caller's struct before it is cloned below, so the caller sees
        // 1x1 after the call whether it succeeds or fails later.
        imageCommandStruct.setWidthScale(1);
        imageCommandStruct.setHeightScale(1);

        if ( fileName == null || fileName.equals( "") ) {
            throw new IllegalParameterException(
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "strFileName" );
        }
        
        
        
        try {
            // A BMP file must be 24-bit to be printed with gradation
            if ( fileName.toLowerCase().endsWith(".bmp") ) {
                // In the BMP layout, bytes 0-1 hold the "BM" signature and byte 28 is the low byte
                // of the bits-per-pixel field, so 30 bytes are enough for the check below.
                byte[] bHeader = new byte[30];
                
                InputStream in = null;
                FileInputStream fileIn = null;
                
                // Names starting with http:, ftp: or file: are opened as URLs; anything else is
                // treated as a local path.
                if ( fileName.startsWith("http:") ||
                        fileName.startsWith("ftp:") ||
                        fileName.startsWith("file:") ) {
                    URL url = new URL(fileName);
                    if ( url != null ) {
                        URLConnection urlConnection = url.openConnection();
                        urlConnection.getContent();
                        in = urlConnection.getInputStream();
                        try {
                            // A single read may fill fewer than 30 bytes, and the unread bytes
                            // stay zero.
                            in.read(bHeader);
                        }
                        finally {
                            in.close();
                        }
                        in = null;
                    }
                }
                else {
                    fileIn = new FileInputStream(fileName);
                    try {
                        fileIn.read(bHeader);
                    }
                    finally {
                        fileIn.close();
                    }
                    fileIn = null;
                }
                
                // Only content that starts with "BM" is checked; a .bmp name with other content
                // passes on to checkFile unchanged.
                if ( bHeader[0] == 0x42 && bHeader[1] == 0x4d ) {
                    if ( bHeader[28] != 0x18 ) {
                        throw new PrinterImageException(
                                JposConst.JPOS_E_EXTENDED,
                                POSPrinterConst.JPOS_EPTR_BADFORMAT,
                                PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_FILE_TYPE );
                    }
                }
            }
        }
        catch( FileNotFoundException e ) {
            throw new PrinterImageException(
                    JposConst.JPOS_E_NOEXIST,
                    PrinterImageErrorStringConst.ERROR_STR_IMG_NOEXISTS_FILE );
        }
        catch( IOException e ) {
			throw new PrinterImageException(
			        JposConst.JPOS_E_NOEXIST,
		            PrinterImageErrorStringConst.ERROR_STR_IMG_NOT_ACCESS_URL );
        }
        
        
        
        
        ImageCommandStruct localImageCommandStruct
                = (ImageCommandStruct)imageCommandStruct.clone();

        
        // Both helpers are inherited and must be set before the call; otherwise the method falls
        // through to the "Was not initialized." exception at the end.
        if ( m_CheckImageFile != null && m_ImageCommandFactory != null ) {
            
            
            
            int iWidth = width;
            
            
			// -11 means "use the image's own width"; every other value must be positive.
			if ( iWidth != -11 &&
									iWidth <= 0 ) {
				throw new PrinterImageException(
	                        JposConst.JPOS_E_ILLEGAL,
	                        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
	                        PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH );
			}
            
            // -11 is negative, so it always passes this limit; its real width is checked after the
            // file is loaded.
            if ( iWidth > imageDataStruct.getMaxPaperWidth() ) {
                throw new PrinterImageException(
                        JposConst.JPOS_E_ILLEGAL,
                        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH );
            }
            
            // Non-negative alignments pass unchecked, and among negative values only -1, -2 and -3
            // are accepted.
            if (   (   alignment < 0 )
                && ( ( alignment != -1 ) 
                  && ( alignment != -2 ) 
                  && ( alignment != -3 ) ) ) {
                throw new PrinterImageException(
                        JposConst.JPOS_E_ILLEGAL,
                        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_ALIGNMENT );
            }
            
            
            // checkFile loads the image, and getWidth/getHeight report its original size until
            // convImageToPixels runs.
            m_CheckImageFile.clear();
            m_CheckImageFile.checkFile(fileName);
            
            
            // -11: print the image at its own width
            if ( iWidth == -11 ) {
                iWidth = m_CheckImageFile.getWidth();
                // With -11, alignment is added as an offset: with an image 500 wide, alignment 100
                // and a paper width of 576, the sum is 600 > 576, so the result is TOOBIG.
                if (   iWidth > imageDataStruct.getMaxPaperWidth()       ||
                     ( iWidth+alignment ) > imageDataStruct.getMaxPaperWidth() ) {
                    throw new PrinterImageException(
                            JposConst.JPOS_E_EXTENDED,
                            POSPrinterConst.JPOS_EPTR_TOOBIG,
                            PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG );
                }
            }
            
            imageDataStruct.setOrgImageHeight( m_CheckImageFile.getHeight() );
            imageDataStruct.setOrgImageWidth( m_CheckImageFile.getWidth() );
            
            
            // The width is divided by the scale only when it is larger than the scale, so a width
            // never drops to 0 through this step.
            if ( iWidth > localImageCommandStruct.getWidthScale() ) {
                iWidth /= localImageCommandStruct.getWidthScale();
            }
            
            // Double-width flag on a 0x21 command type
            if ( ( ( localImageCommandStruct.getCommandType() & 0x21 )
								== 0x21 ) &&
                ( ( localImageCommandStruct.getFunctionType() & 0x80000000 )
                		!= 0 ) ) {
                	iWidth *= 2;
			}            

            
            
            float fWidthRatio = imageDataStruct.getDPIRatio();
            // Height ratio = DPI ratio × widthScale / heightScale; for example, a ratio of 1.5
            // with scales 2 and 1 gives 3.0.
            float fHeightRatio = fWidthRatio * 
                    ( (float)localImageCommandStruct.getWidthScale()/localImageCommandStruct.getHeightScale() );
            
            // Mode 257 is always rejected, and mode 258 is rejected unless the DPI ratio is
            // exactly 1.0.
            if ( ( fWidthRatio != 1.0 && iPageModeImageMode == 258 ) ||
                 iPageModeImageMode == 257 ) {
                throw new PrinterImageException(
						JposConst.JPOS_E_ILLEGAL,
						ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
						"There is no function." );
            }


            // After conversion, m_CheckImageFile reports the scaled pixel size, which the lines
            // below read.
            m_CheckImageFile.convImageToPixels(iWidth, fHeightRatio);
            
	
			m_iPixelWidth  = m_CheckImageFile.getWidth();
			m_iPixelHeight = m_CheckImageFile.getHeight();
	
			m_iDotWidth  = m_iPixelWidth *localImageCommandStruct.getWidthScale();
			m_iDotHeight = m_iPixelHeight*localImageCommandStruct.getHeightScale();

			if ( ( ( localImageCommandStruct.getCommandType() & 0x21 )
								== 0x21 ) &&
			( ( localImageCommandStruct.getFunctionType() & 0x80000000 )
							!= 0) ) {
                m_iDotWidth  /= 2;
				m_iDotHeight /= 2;
			}

			// A maximum paper height of -1 means no height limit. The original width argument
			// picks the error: TOOBIG for -11, an invalid width otherwise.
			if (   ( m_iDotWidth > imageDataStruct.getMaxPaperWidth() )
				|| (   ( imageDataStruct.getMaxPaperHeight() != -1 ) 
				  && ( m_iDotHeight > imageDataStruct.getMaxPaperHeight() ) ) ) {
				if ( width == -11 ) {
					throw new PrinterImageException(
		                        JposConst.JPOS_E_EXTENDED,
		                        POSPrinterConst.JPOS_EPTR_TOOBIG,
		                        PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG );
				}
				throw new PrinterImageException(
	                        JposConst.JPOS_E_ILLEGAL,
	                        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
	                        PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH );
			}
            
                        
            
			// 16 here matches the pixel limit of 16 given to the encoder below.
			m_CheckImageFile.reduceColor( imageDataStruct.getColor(), 16 );
			byte [][] bColorData = m_CheckImageFile.getPrimaryColorData();
            
            
            localImageCommandStruct.setImageWidth( m_iPixelWidth );
            localImageCommandStruct.setImageHeight( m_iPixelHeight );
            
            
            // Build a 24-bit BMP from the reduced color data
            int iLineBytes	 = 0;
            int iBmpBytes	 = 0;
			byte[] bBmp = null;
            
            // Each BMP row holds 3 bytes per pixel plus padding up to a multiple of 4; for a width
            // of 10 that is 30 + (4 - 2) = 32 bytes.
            iLineBytes = ( m_iPixelWidth*3 ) + ( 4 - ( m_iPixelWidth*3 ) % 4 );
            // 54 bytes cover the 14-byte file header and the 40-byte info header; a 10 × 5 image
            // gives 54 + 32 × 5 = 214 bytes.
            iBmpBytes = 54+ (iLineBytes *m_iPixelHeight);
            bBmp = new byte[iBmpBytes];

			// Little-endian header fields: "BM", total size at 2-5, pixel offset 54 at 10, info
			// header size 40 at 14, width at 18-21, height at 22-25, 1 plane at 26 and 24 bits per
			// pixel at 28; the compression and remaining fields stay zero.
			bBmp[0] = 0x42;
			bBmp[1] = 0x4d;
			bBmp[2] = (byte)( iBmpBytes &  0xff);
			bBmp[3] = (byte)((iBmpBytes & 0xff00) >> 8);
			bBmp[4] = (byte)((iBmpBytes &0xff0000) >> 16);
			bBmp[5] = (byte)((iBmpBytes &0xff000000) >> 24);
			bBmp[10] = 0x36;
			bBmp[14] = 0x28;
			bBmp[18] = (byte)(m_iPixelWidth & 0xff);
			bBmp[19] = (byte)((m_iPixelWidth & 0xff00) >> 8);
			bBmp[20] = (byte)((m_iPixelWidth &0xff0000) >> 16);
			bBmp[21] = (byte)((m_iPixelWidth &0xff000000) >> 24);
			bBmp[22] = (byte)(m_iPixelHeight & 0xff);
			bBmp[23] = (byte)((m_iPixelHeight & 0xff00) >> 8);
			bBmp[24] = (byte)((m_iPixelHeight &0xff0000) >> 16);
			bBmp[25] = (byte)((m_iPixelHeight &0xff000000) >> 24);
			bBmp[26] = 0x01;
			bBmp[28] = 0x18;

			int iHeaderCount = 54;

			// In mode 1 the rows are copied last-first with their bytes unchanged. In the other
			// modes the rows keep their order, the 3-byte pixels in each row are written in
			// reverse, and any leftover bytes are written as zeros. Both branches rely on the
			// colour rows fitting in the stride computed above.
			if (iPageModeImageMode  == 1 ) {
				 for (int i=bColorData.length-1;i>=0;i--) {
					 for (int j=0;j<bColorData[i].length; j++) {
						 bBmp[iHeaderCount++] = bColorData[i][j];
					 }
				 }
			}
			else {
			    for (int i=0;i<bColorData.length;i++) {
				    int iLen = bColorData[i].length/3;
				    int iPadding = bColorData[i].length -(iLen*3);
				    for (int j=(iLen*3)-3;j>=0; j=j-3) {
						bBmp[iHeaderCount++] = bColorData[i][j];
						bBmp[iHeaderCount++] = bColorData[i][j+1];
						bBmp[iHeaderCount++] = bColorData[i][j+2];
					 }
					 for( int j = 0; j < iPadding ; j++ ) {
						bBmp[iHeaderCount++] = 0x00;
					}
				 }
			}

			
			// These values are passed to the native encoder unchanged as its raster-info array.
			int[] iParam = new int[4];
			iParam[0] = 112;
			iParam[1] = 1;
			iParam[2] = 1;
			iParam[3] = 0;
			int iPixLimit = 16;

			// By EncodeBitmap's parameter order, 16 fills the data-pattern slot and 0 fills the
			// pixel-limit slot. A nonzero native result surfaces as IllegalParameterException.
			byte [] bReturnData = PrintBitmapGradationInfo.EncodeBitmap(
									bBmp,
									iPixLimit,
									iParam,
									0 );

			ByteArrayOutputStream byteOS 
			    = new ByteArrayOutputStream();

			// If building the alignment commands or writing fails, the buffer is cleared and an
			// empty array is returned, never a partial command.
			try {
				byteOS.write( setAlignmentCommand( alignment ) );
				byteOS.write( bReturnData );
				byteOS.write( resetAlignmentCommand( alignment ) );
			}
			catch( Exception e ) {
				byteOS.reset();
			}
			
			return byteOS.toByteArray();
        }
        throw new PrinterImageException( -1, "Was not initialized." );
    }
}
