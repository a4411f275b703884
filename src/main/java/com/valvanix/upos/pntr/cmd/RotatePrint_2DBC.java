/*
 * Builds the bar code command for rotated printing by overriding the base class hook. It first
 * picks the station and checks that it supports bar codes. It then reads type, height, width,
 * alignment and text-position attributes from a string bounded by marker letters. These values and
 * the current rotation mode go to the service's bar code creator, and the result is passed to
 * appendBarcodeData. On any failure, blnOperationException decides between throwing a
 * PrinterCommandException and returning an empty array.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.uposcommon.IllegalParameterException;
import jpos.JposConst;

public class RotatePrint_2DBC extends CommonRotatePrint {

	@Override
	protected byte[] createBarCodeCommand(
			int iStation,
			String sData,
			boolean blnOperationException)
	throws PrinterCommandException {
		byte[][]                      abytData = new byte[1][0];
		int                           iStn = m_objCurrentPrinterSetting.getStation();
		if (iStn == 1){
			// Slip station: use the selected slip
			iStn = m_objCurrentPrinterSetting.getSlipSelection();
		}
		
		// Capability is checked on the resolved station, so a slip request is judged by the
		// selected slip rather than by station 1.
		if(!m_objPrinterCommonProperties.getCapStnBarCode(iStn)) {
			if(blnOperationException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
			} else {
				return new byte[0];
			}
		}
		
		int[] iReadBarCodeAttributeEndIndex = new int[1];
		iReadBarCodeAttributeEndIndex[0] = 0;
		// The string must open with s and close with e, for example s…d123e; anything else is
		// rejected before any attribute is parsed.
		if (!sData.startsWith("s") || !sData.endsWith("e")) {
			if(blnOperationException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, PrinterCommandErrorStringConst.ERROR_STR_CMD_INVALID_ATTRIBUTE);
			} else {
				return new byte[0];
			}
		} else{
			String sEp = "s";
			String sSp = "h";
			// Each call reads the value between a pair of marker letters, in the chained order
			// s-h, h-w, w-a, a-t, t-d. The shared one-element array carries the read position from
			// one call to the next, so these calls cannot be reordered.
			int iReadedAttribute = parseBarCodeAttribute(sData, sEp, sSp, iReadBarCodeAttributeEndIndex);
			int iBCType = iReadedAttribute;
			
			sEp = sSp;
			sSp = "w";
			iReadedAttribute = parseBarCodeAttribute(sData, sEp, sSp, iReadBarCodeAttributeEndIndex);
			int iBCHeight = iReadedAttribute;
			
			sEp = sSp;
			sSp = "a";
			iReadedAttribute = parseBarCodeAttribute(sData, sEp, sSp, iReadBarCodeAttributeEndIndex);
			int iBCWidth = iReadedAttribute;
			
			sEp = sSp;
			sSp = "t";
			iReadedAttribute = parseBarCodeAttribute(sData, sEp, sSp, iReadBarCodeAttributeEndIndex);
			int iAlignment = iReadedAttribute;
			
			sEp = sSp;
			sSp = "d";
			iReadedAttribute = parseBarCodeAttribute(sData, sEp, sSp, iReadBarCodeAttributeEndIndex);
			int iTextPositionAndFont = iReadedAttribute;
			
			int iBarCodeHeaderStartIndex = iReadBarCodeAttributeEndIndex[0];
			int iEndIndex = sData.length() - 1;
			// Type may be 0, but height and width must be positive. Alignment and text position
			// are not range-checked here and are left to the creator.
			if (iBCType >= 0 && iBCHeight > 0 && iBCWidth > 0 && iBarCodeHeaderStartIndex >= 0 && iEndIndex >= 0 && iBarCodeHeaderStartIndex <= iEndIndex) {
				// If the stored index sits on d in …d123e, skipping that character and dropping
				// the final e gives the data 123.
				String sBarCodeData = sData.substring(iBarCodeHeaderStartIndex + 1, iEndIndex);
				
				int rotationMode = m_objCurrentPrinterSetting.getRotationMode();
				BarCodeCommandStruct barCodeCommand = null;
				
				try{
					
			    	m_objCommonPrinterService.setBarCodeSymbology(iBCType);
			    	BaseBarCodeCommandCreator objBarCodeCreator = m_objCommonPrinterService.createBarCodeInstance(iStn, iBCHeight, iBCWidth, iAlignment, iTextPositionAndFont, rotationMode);
					barCodeCommand = objBarCodeCreator.createBarCodeCommand(iBCType, m_objCommonPrinterService.convertBarCodeData(sBarCodeData, iBCType), false);
					
					appendBarcodeData(barCodeCommand, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
				}catch (IllegalParameterException ex){
					if(blnOperationException) {
						throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								PrinterCommandErrorStringConst.ERROR_STR_CMD_INVALID_ATTRIBUTE);
					} else {
						return new byte[0];
					}
				} catch (PrintBarCodeException ex){
					if(blnOperationException) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, PrinterCommandErrorStringConst.ERROR_STR_CMD_INVALID_ATTRIBUTE);
		            } else {
		                return new byte[0];
		            }
				}catch (Exception e) {
					if(blnOperationException) {
						throw new PrinterCommandException(-1, "CommonRotatePrint.CreateBarCodeCommand.getCommand");
					} else {
						return new byte[0];
					}
				}
			}else {
				// Invalid attribute specification
				if(blnOperationException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, PrinterCommandErrorStringConst.ERROR_STR_CMD_INVALID_ATTRIBUTE);
				} else {
					return new byte[0];
				}
			}
		}
		return abytData[0];
	}
}
