/*
 * Packs rows of image bytes into one raster image command (GS v 0 in ESC/POS): an optional ESC $
 * position prefix, an 8-byte header, then the rows joined together. The header's mode byte comes
 * from the command struct's function type, and its width in bytes and row count are each stored as
 * two little-endian bytes. Set the position and the alignment flag through their setters before
 * getImageCommand reads them. When a sideways struct is given, it is filled with the same command
 * bytes and the dot sizes.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import java.io.ByteArrayOutputStream;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;

public class RasterImage implements BaseImageCommand10 {
    
    protected int m_iHorizontalPosition = 0;
    protected boolean m_bAlignment = false;
    
    public RasterImage() {
    }
    

    public byte[] getImageCommand( byte[][] data,
                                   byte[][] pageModeData,
                                   ImageCommandStruct commandStruct,
                                   SidewayPrintImageStruct sidewayPrintImageStruct ) {

        // Empty input returns null, not an empty command.
        if (   ( data == null )
            || ( data.length == 0 )
            || ( data[0].length == 0 ) ) {
            return null;
        }

        if ( commandStruct == null ) {
            return null;
        }
        
        ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
        
        // Bytes 3-7 are placeholders for the mode, the width in bytes and the row count, filled in
        // below.
        byte[] headerCommand = {0x1D, 0x76, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00};
        
        int iMag = commandStruct.getFunctionType();
        
        if ( data[0].length > 0xffff ) {
            return null;
        }
        
        if ( data.length > 0xffff ) {
            return null;
        }
        
        // Only modes 0-3 and 0x30-0x33 are accepted; a value such as 0x10 returns null.
        if (   ( iMag >= 0 ) 
            && ( ( iMag <= 0x03 ) || ( iMag >= 0x30 ) )
            && ( iMag <= 0x33 ) ) {
            headerCommand[3] = (byte)iMag;
        }
        else {
            return null;
        }
        
        // The width is taken from the first row only. For example, 72 bytes per row gives 0x48,
        // 0x00, and 300 rows gives 0x2C, 0x01.
        headerCommand[4] = (byte)( data[0].length & 0xFF );
        headerCommand[5] = (byte)(( data[0].length & 0xFF00 ) >> 8 );
        
        headerCommand[6] = (byte)( data.length & 0xFF );
        headerCommand[7] = (byte)(( data.length & 0xFF00 ) >> 8 );
        
        try {
            // When alignment is on but the position is 0, the prefix is empty.
            if ( m_bAlignment ) {
                byteOS.write( getPositionCommand( m_iHorizontalPosition ) );
            }

            byteOS.write( headerCommand );
            byteOS.write( getData( data, 0, data.length ) );
        }
        catch( Exception e ) { return null; }
        
        if ( sidewayPrintImageStruct != null ) {
            sidewayPrintImageStruct.setCommandType(
                    2 );
            sidewayPrintImageStruct.setDotWidth(
                    ( data[0].length*8 )*commandStruct.getWidthScale() );
            sidewayPrintImageStruct.setDotHeight(
                    data.length*commandStruct.getHeightScale() );
            sidewayPrintImageStruct.setLineFeedDots(
                    sidewayPrintImageStruct.getDotHeight() );
            sidewayPrintImageStruct.setPrintingCommand(
                    byteOS.toByteArray() );
        }
        
        return byteOS.toByteArray();
    }
    
    
    public void setHorizontalPosition( int iHorizontalPosition ) {
        m_iHorizontalPosition = iHorizontalPosition;
    }
    
    
    public void setAlignmentEnable( boolean bAlignment ) {
        m_bAlignment = bAlignment;
    }
    
    /**
     * Writes ESC $ followed by the position as two little-endian bytes, so only the low 16 bits
     * are used; for example, 300 becomes 1B 24 2C 01. A position of 0 produces no bytes.
     */
    protected byte[] getPositionCommand( int x ) {
        
        if ( x == 0 ) {
            return new byte[0];
        }
        else {
            byte[] retByte = new byte[4];
            retByte[0] = 0x1b;
            retByte[1] = 0x24;
            retByte[2] = (byte)( x & 0xff);
            retByte[3] = (byte)(( x & 0xff00 ) >> 8 );
            return retByte;
        }
    }
    
    
    /**
     * Joins rows offset to offset+len-1 in order. Any exception, such as an index outside the
     * array, gives an empty array.
     */
    protected byte[] getData( byte[][] data, int offset, int len ) {
        
        try {
            ByteArrayOutputStream byteArrayOS
                    = new ByteArrayOutputStream();
            
            for ( int i=0; i<len; i++ ) {
                byteArrayOS.write( data[i+offset] );
            }
            
            return byteArrayOS.toByteArray();
        }
        catch( Exception e ) {
            return new byte[0];
        }
    }
}
