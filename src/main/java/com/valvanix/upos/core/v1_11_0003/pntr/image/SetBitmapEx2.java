/*
 * Picks which stored command struct of a registered bitmap (slots 1-20) to use for page mode. It
 * maps the rotation argument to an internal mode and builds the result through the inherited
 * createPageModeImageStruct. It returns null when no stored struct fits. The page-mode alignment
 * and width are stored in inherited fields, and m_bPageModeCommandCreate is true only for the
 * duration of the create call.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.pntr.image.SetBitmap;
import com.valvanix.upos.pntr.image.SetBitmapStruct;

public class SetBitmapEx2 extends SetBitmap
						  implements BaseSetBitmap {

	public PageModeImageStruct getPageModeImageStruct( int iRegistNum,  
													   int iRotateMode,
													   int iPageModeAlignment,
													   int iPageModeWidth )
													   	 throws IllegalParameterException,
													   	 		PrinterImageException {
		
		// Slot numbers start at 1, so slot 1 is index 0 of m_SetBitmapStruct.
		if ( iRegistNum < 1 || iRegistNum > 20 ) {
			throw new IllegalParameterException(
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"iRegistNum" );
		}

		boolean bSideway = false;
		int iRotateMode2 = iRotateMode;
		// Rotations 1 and 3 both map to 1, rotation 2 maps to 258 and rotation 4 maps to 257; only
		// 2 and 4 request the sideways struct. These are the same mode numbers that
		// PrintBitmapGradation checks.
		switch( iRotateMode ) {
			case 1: iRotateMode = 1;
					bSideway = false;
					break;
			case 2: iRotateMode = 258;
					bSideway = true;
					break;
			case 3: iRotateMode = 1;
					bSideway = false;
					break;
			case 4: iRotateMode = 257;
					bSideway = true;
					break;
			default:
				throw new IllegalParameterException(
						ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"iRotateMode" );
		}
		
		SetBitmapStruct setBitmapStruct
				= m_SetBitmapStruct[iRegistNum-1];
		ImageCommandStruct imageCommandStruct = null;
        
		// The sideways struct is used only if it exists and has the 0x100 command bit or the
		// page-mode flag; otherwise the code falls back to the normal struct. The rotation code
		// stays 257 or 258 even after this fallback.
		if ( bSideway ) {
			imageCommandStruct
					= setBitmapStruct.getSidewayImageCommandStruct();
			if ( imageCommandStruct == null ) {
				bSideway = false;
			}
			else {
				if ( ( imageCommandStruct.getCommandType()
							  & 0x100 )
								!= 0x100 &&
					 !imageCommandStruct.getPageMode()
					) {
					bSideway = false;
				}
			}
		}

		// If the normal struct does not qualify for page mode, the sideways struct is tried
		// instead, but only if it exists, has equal width and height scales, and qualifies itself;
		// otherwise the result is null.
		if ( bSideway == false ) {
			imageCommandStruct
					= setBitmapStruct.getImageCommandStruct();
			if ( imageCommandStruct == null ) {
				return null;
			}
			else if ( ( imageCommandStruct.getCommandType()
							  & 0x100 )
								!= 0x100 &&
					 !imageCommandStruct.getPageMode()
					) {
				imageCommandStruct
						= setBitmapStruct.getSidewayImageCommandStruct();
				if ( imageCommandStruct == null ) {
					return null;
				}
				if ( imageCommandStruct.getHeightScale() !=
						imageCommandStruct.getWidthScale() ) {
					return null;
				}
				if ( ( imageCommandStruct.getCommandType()
							  & 0x100 )
					!= 0x100 &&
					 !imageCommandStruct.getPageMode()
                    ) {
					return null;
				}
			}
		}
		
		m_iPageModeAlignment = iPageModeAlignment;
        m_iPageModeWidth = iPageModeWidth;
		
		// The finally block clears the flag even when createPageModeImageStruct throws.
		try {
		    m_bPageModeCommandCreate = true;
			return createPageModeImageStruct(
						setBitmapStruct,
						imageCommandStruct,
						iRotateMode );
		}
		finally {
		    m_bPageModeCommandCreate = false;
		}
	}
    

}
