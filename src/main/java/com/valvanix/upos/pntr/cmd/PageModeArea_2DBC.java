/*
 * Builds a barcode for page mode from an embedded attribute string and adds the resulting printer
 * command to the page mode data rather than returning it. It first resolves the station, using the
 * selected slip station when the current station is 1. It then checks that the station supports
 * both barcodes and page-mode barcodes and parses symbology, height, width, alignment and text
 * position from the string. Those values go to the shared printer service, which builds the
 * command. Errors raise an exception only when i_bIsBarCodeData is true; otherwise the same
 * failures end quietly, and every path that returns gives an empty array.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import jpos.JposConst;

/**
 * The current setting, common properties, print area size, character cursor and the
 * parseBarCodeAttribute and appendBarcodeData helpers used here all come from the parent class,
 * since none is declared in this class.
 */
public class PageModeArea_2DBC extends CommonPageModeArea
{
    /**
     * バーコードの出力コマンドを作成し、ページモードデータに追加する。
     * 生成したコマンドは内部に追加されるため、戻り値は常に空配列となる。
     *
     * @param  i_iAlignment      配置
     * @param  i_strBarCodeInfo  埋め込みバーコード属性文字列
     * @param  i_bIsBarCodeData  BarCodeData向け処理の場合はtrue
     * @exception  PrinterCommandException
     */
    @Override
    protected byte[] createBarCodeCommand( int i_iAlignment, String i_strBarCodeInfo, boolean i_bIsBarCodeData ) throws PrinterCommandException
    {
        int     iStation    = 0;

        // Station 1 is replaced by the slip station chosen in the current setting, so the
        // capability lookups below use that concrete slip index.
        iStation = m_objCurrentPrinterSetting.getStation();

        // スリップの場合は選択中のスリップステーションを使用する
        if( iStation == 1 )
        {
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // Uses the non-short-circuit & on two booleans, so both capability getters are always
        // called; the barcode goes ahead only when both are true.
        boolean bExpectBarCode = ( m_objPrinterCommonProperties.getCapStnBarCode( iStation ) &
                                   m_objPrinterCommonProperties.getCapStnPageModeBarCode( iStation ) );

        if( !bExpectBarCode )
        {
            // An unsupported station ends with an empty array even when i_bIsBarCodeData is true;
            // this case raises no exception.
            return new byte[0];
        }

        int iDirection        = getPrintDirection();
        int iPrintAreaWidth   = 0;
        int iPrintAreaHeight  = 0;

        // Directions 2 and 4 swap the page mode area's width and height, while directions 1 and 3
        // keep them; any other direction returns an empty array before parsing.
        if( ( iDirection == 2 ) ||
            ( iDirection == 4 ) )
        {
            iPrintAreaWidth  = m_iPageModePrintAreaHeight;
            iPrintAreaHeight = m_iPageModePrintAreaWidth;
        }
        else if( ( iDirection == 1 ) ||
                 ( iDirection == 3 ) )
        {
            iPrintAreaWidth  = m_iPageModePrintAreaWidth;
            iPrintAreaHeight = m_iPageModePrintAreaHeight;
        }
        else
        {
            return new byte[0];
        }

        // Station 4 produces no barcode and no error.
        if( iStation == 4 )
        {
            return new byte[0];
        }

        ByteArray objResult = new ByteArray();

        if( m_iWidthCharCursor != 0 )
        {
            objResult.append( "\n" );
        }

        // パラメータの設定

        int     iSymbology = 0;
        int     iHeight = 0;
        int     iWidth = 0;
        int     iAlignment = 0;
        int     iTextPosition = 0;
        String  strData = "";

        // A one-element array lets each parseBarCodeAttribute call read and update the same scan
        // position. The calls run in marker order s, h, w, a, t, each taking the following marker
        // as its end.
        int[] aiTempIndex = new int[1];
        aiTempIndex[0] = 0;
        int     iTempStrCount = aiTempIndex[0];
        int     iTempCursor = 0;

        // 属性文字列は "s" で始まり "e" で終わる必要がある
        if( i_strBarCodeInfo.startsWith( "s" ) && i_strBarCodeInfo.endsWith( "e" ) )
        {

            iSymbology = parseBarCodeAttribute( i_strBarCodeInfo , "s" , "h" , aiTempIndex );
            iHeight    = parseBarCodeAttribute( i_strBarCodeInfo , "h" , "w" , aiTempIndex );
            iWidth     = parseBarCodeAttribute( i_strBarCodeInfo , "w" , "a" , aiTempIndex );
            iAlignment = parseBarCodeAttribute( i_strBarCodeInfo , "a" , "t" , aiTempIndex );

            iTextPosition = parseBarCodeAttribute( i_strBarCodeInfo , "t" , "d" , aiTempIndex );

            // After parsing, the data starts just after aiTempIndex[0], and iTempCursor is the
            // index of the closing 'e'.
            iTempStrCount = aiTempIndex[0];
            iTempCursor = i_strBarCodeInfo.length()-1;

            // Rejects a negative symbology, a height or width of 0 or less, or a scan position
            // that is negative or beyond the closing 'e'. Alignment and text position are passed
            // on unchecked.
            if( iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iTempStrCount < 0
             || iTempCursor < 0 || iTempStrCount > iTempCursor )
            {
                if( i_bIsBarCodeData )
                {
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                                       "Barcode print is not supported." );
                }
                else
                {
                    return new byte[0];
                }
            }

            // The data is the text between the scan position and the closing 'e'; for example,
            // scan position 10 in a 15-character string gives substring(11, 14), characters 11 to
            // 13.
            strData = i_strBarCodeInfo.substring( iTempStrCount + 1, iTempCursor );
            int     iRotation = m_objCurrentPrinterSetting.getRotationMode();
            BarCodeCommandStruct aBarcodePrintCommand = null;

            // The symbology is set on the service before the barcode instance is created, and the
            // raw data is converted for that symbology before the command is built;
            // appendBarcodeData then stores the command, which is why nothing is returned.
            try
            {
                // バーコードシンボロジを設定
                m_objCommonPrinterService.setBarCodeSymbology( iSymbology );
                // パラメータ(属性)を設定したバーコードインスタンスでバーコードコマンドを生成
                aBarcodePrintCommand = m_objCommonPrinterService.createBarCodeInstance( iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotation )
                                       .createBarCodeCommand( iSymbology,
                                                              m_objCommonPrinterService.convertBarCodeData( strData, iSymbology ),
                                                              false );
                // バーコードコマンドをページモードデータに追加
                appendBarcodeData( aBarcodePrintCommand, m_objCurrentPrinterSetting, m_objPrinterCommonProperties );
            }
            catch( IllegalParameterException ipe )
            {
                // Invalid parameters and barcode print errors are handled alike: JPOS_E_ILLEGAL is
                // thrown for BarCodeData, and an empty array is returned otherwise.
                if( i_bIsBarCodeData )
                {
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                                       "Embedded attribute is invalid. It does not match the attribute specification." );
                }
                else
                {
                    return new byte[0];
                }
            }
            catch( PrintBarCodeException pbe )
            {
                if( i_bIsBarCodeData )
                {
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                                       "Embedded attribute is invalid. It does not match the attribute specification." );
                }
                else
                {
                    return new byte[0];
                }
            }
            catch( PrinterCommandException pce )
            {
                // Rethrown here so the catch-all below cannot swallow a PrinterCommandException
                // raised inside the try.
                throw pce;
            }
            catch( Exception e )
            {
                // 上記以外の例外は、何もしない。バーコードは印刷されない
            }
        }
        else
        {
            // A string not bracketed by 's' and 'e' is handled like a failed parse.
            if( i_bIsBarCodeData )
            {
                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                                   "Embedded attribute is invalid. It does not match the attribute specification." );
            }
            else
            {
                return new byte[0];
            }
        }

        // Reached after success, or after an exception was swallowed by the catch-all; any command
        // built is already in the page mode data.
        return new byte[0];
    }
}
