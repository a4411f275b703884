/*
 * Builds printer command bytes for GS1 and composite barcodes on top of BarCodeCommandCreator_192.
 * Callers first push print DPI, print area and HRI font sizes through the setters.
 * getNormalCommand then copies these into the code object according to its type, and either hands
 * GS1 and stacked GS1 codes to the inherited path or lays out composite codes itself through
 * getNormalCommand_2D. getNormalCommand_1D and getNormalCommand_2D scale sizes by the inherited
 * resolution, wrap the code bytes in alignment commands and fill a BarCodeCommandStruct with size,
 * alignment, HRI lines and margins. Several steps write back into inherited fields (width, height,
 * alignment, text position, font height), so these changes carry into later calls on the same
 * instance.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.barcode.BarCodeCommandCreator_192;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;

public class  BarCodeCommandCreator_GS1 extends BarCodeCommandCreator_192
{


	/**
	 * Print DPI and print area values are kept until getNormalCommand hands them to a GS1 or
	 * composite code object; all are 0 until the setters are called.
	 */
	private int m_iPrintDpiX = 0;
	private int m_iPrintDpiY = 0;
	private int m_iPrintAreaX = 0;
	private int m_iPrintAreaY = 0;
	/**
	 * HRI font width; its height partner is the inherited m_iFontHeight, which setHRIFontSizeY
	 * writes.
	 */
	private int m_iHRIFontSizeX = 0;
	
	
	public BarCodeCommandCreator_GS1(BarCodeNameStruct barCodeNameStruct)
	{
		super(barCodeNameStruct);
	}


	/**
	 * Chooses a setup by the code object's type; the instanceof checks are tried in order and only
	 * the first match applies. GS1DataCreator and GS1DataStackedCreator objects go on to the
	 * inherited getNormalCommand, while CompositeCreator objects are laid out here.
	 */
	protected BarCodeCommandStruct getNormalCommand(BaseCode baseCode, int symbologyType, byte[] abyData)throws IllegalParameterException, PrintBarCodeException
	{
		if(baseCode instanceof GS1DataCreator){
			((GS1DataCreator)baseCode).setPrintDpiX(m_iPrintDpiX);
			((GS1DataCreator)baseCode).setPrintDpiY(m_iPrintDpiY);
			((GS1DataCreator)baseCode).setPrintAreaX(m_iPrintAreaX);
			((GS1DataCreator)baseCode).setPrintAreaY(m_iPrintAreaY);
			((GS1DataCreator)baseCode).setHRIFontSizeX(m_iHRIFontSizeX);
			((GS1DataCreator)baseCode).setHRIFontSizeY(m_iFontHeight);
		}
		else if(baseCode instanceof GS1DataStackedCreator) {
			((GS1DataStackedCreator)baseCode).setSymbologyType(symbologyType);
			((GS1DataStackedCreator)baseCode).setPrintDpiX(m_iPrintDpiX);
			((GS1DataStackedCreator)baseCode).setPrintDpiY(m_iPrintDpiY);
			((GS1DataStackedCreator)baseCode).setPrintAreaX(m_iPrintAreaX);
			((GS1DataStackedCreator)baseCode).setPrintAreaY(m_iPrintAreaY);
			((GS1DataStackedCreator)baseCode).setHRIFontSizeX(0);
			((GS1DataStackedCreator)baseCode).setHRIFontSizeY(0);
			// Stacked codes are sent HRI sizes of 0, and this creator's own HRI width and font
			// height are also cleared, so later calls on this instance see 0 until the setters are
			// called again.
			m_iHRIFontSizeX = 0;
			m_iFontHeight = 0;
		}
		else if(baseCode instanceof CompositeCreator){
			
			boolean bTextExSymbology = false;
			// these symbologies are printed without HRI text
			switch(symbologyType){
				// For these five symbology values the HRI sizes are cleared and m_iText is set to
				// -11 before anything is pushed to the code object, so the 2D layout below takes
				// its no-text branch with an HRI height of 0.
				case 13172869:
				case 13172870:
				case 13173244:
				case 13173245:
				case 13173246:
					m_iHRIFontSizeX = 0;
					m_iFontHeight = 0;
					m_iText = -11;
					bTextExSymbology = true;
					break;
			}
			// text above or below is always printed below
			switch (m_iText)
			{
				// -12 (above) is rewritten to -13 (below), and the new value stays in m_iText for
				// later calls on this instance.
				case -13:
				case -12:
				m_iText = -13;
				break;
			}

			((CompositeCreator)baseCode).setPrintDpiX(m_iPrintDpiX);
			((CompositeCreator)baseCode).setPrintDpiY(m_iPrintDpiY);
			((CompositeCreator)baseCode).setPrintAreaX(m_iPrintAreaX);
			((CompositeCreator)baseCode).setPrintAreaY(m_iPrintAreaY);
			((CompositeCreator)baseCode).setHRIFontSizeX(m_iHRIFontSizeX);
			((CompositeCreator)baseCode).setHRIFontSizeY(m_iFontHeight);
			((CompositeCreator)baseCode).setSymbologyType(symbologyType);
			((CompositeCreator)baseCode).setText(m_iText);
			((CompositeCreator)baseCode).setSymbologyType(symbologyType);
			((CompositeCreator)baseCode).setFont(m_iFont);
			
			// The cast needs the composite object to also implement Base2DCode, otherwise a
			// ClassCastException is thrown; composites never reach the inherited path.
			return getNormalCommand_2D((Base2DCode)baseCode, abyData);
		}
		

		// Reached by GS1 codes, stacked GS1 codes and any other code type; for the last group this
		// class pushes nothing extra.
		return super.getNormalCommand(baseCode,symbologyType,abyData);
	}

	public void setPrintDpiX(int dpi) 
	{
		m_iPrintDpiX = dpi;
	}
	
	public void setPrintDpiY(int dpi) 
	{
		m_iPrintDpiY = dpi;
	}
	
	public void setPrintAreaX(int x) 
	{
		m_iPrintAreaX = x;
	}

	public void setPrintAreaY(int y) 
	{
		m_iPrintAreaY = y;
	}
	
	public void setHRIFontSizeX(int x) 
	{
		m_iHRIFontSizeX = x;
	}

	public void setHRIFontSizeY(int y) 
	{
		// Writes the inherited font height, so the HRI height used by the 1D and 2D layouts (font
		// height + 2) follows this value.
		m_iFontHeight = y;
	}



	/**
	 * Lays out a 1D code: widths go to the code object multiplied by m_iResolution and the code
	 * builds its bytes. The resulting width is then brought back to resolution units, rounded up,
	 * and stored with the height in m_iWidth and m_iHeight.
	 */
	protected BarCodeCommandStruct getNormalCommand_1D(Base1DCode b1DCode, int iSymbologyType, byte[] abyData)
			throws IllegalParameterException, PrintBarCodeException {
		b1DCode.setMaxHeight(m_iMaxHeight);
		b1DCode.setMaxWidth(m_iMaxWidth * m_iResolution);

		b1DCode.setHeight(m_iHeight);
		b1DCode.setWidth(m_iWidth * m_iResolution);
		
		b1DCode.setText(m_iText);
		b1DCode.setSymbologyType(iSymbologyType);
		b1DCode.setFont(m_iFont);
		byte[] aby1DCommand = b1DCode.createBarCodeCommand(abyData);

		// round the width up to whole resolution units
		if(b1DCode.getWidth() % m_iResolution == 0){
			m_iWidth = b1DCode.getWidth() / m_iResolution;
		}
		else{
			m_iWidth = b1DCode.getWidth() / m_iResolution + 1;
		}
		m_iHeight = b1DCode.getHeight();
		
		byte[] abyAlignmentLeft = { 0x1B, 0x61, 0x00 };
		byte[] abyAlignmentCenter = { 0x1B, 0x61, 0x01 };
		byte[] abyAlignmentRight = { 0x1B, 0x61, 0x02 };

		byte[] abySetLeftMarginCommand = { 0x1D, 0x4C, 0x00, 0x00 };
		// The margin value is split into a low and a high byte, e.g. alignment 300 gives 44 and 1;
		// these bytes are sent only when m_iAlignment > 0.
		abySetLeftMarginCommand[2] = ( byte )( m_iAlignment % 256 );
		abySetLeftMarginCommand[3] = ( byte )( m_iAlignment / 256 );

		// The same command with both value bytes 0 is appended after the code so the left margin
		// is back at 0 afterwards.
		byte[] abyResetLeftMarginCommand = { 0x1D, 0x4C, 0x00, 0x00 };

		// too wide when rotated: align right
		if(m_iAlignment + m_iWidth > m_iMaxWidth && (m_iRotateMode == 1 || m_iRotateMode == 259))
		{
			m_iAlignment = -3;
		}
		
		switch( m_iAlignment )
		{
			case -1: // default
				break;
			// Every value other than -1, -2 and -3 lands here, including 0 and other negatives.
			// Without capability bit 0x08 it is rejected with error 1005; a position that is not
			// positive, or that would run past m_iMaxWidth, falls back to -1 and the command is
			// left unwrapped.
			default: // position given as left margin
				if( ( m_iCapAlignment & 0x08 ) != 0 )
				{
					if( m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth )
					{
						aby1DCommand = append( append( abySetLeftMarginCommand, aby1DCommand ), 
							   abyResetLeftMarginCommand );
					}
					else
					{
						m_iAlignment = -1;
					}
				}
				else
					throw new PrintBarCodeException( 1005, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_ALIGNMENT );
			break;
			case -2: // center
				// Centre and right alignment need capability bits 0x02 and 0x04. Without them the
				// request falls back to -1 with no exception. With them, the left-alignment bytes
				// appended after the code leave left alignment set afterwards.
				if( ( m_iCapAlignment & 0x02 ) != 0 )
					aby1DCommand = append( append( abyAlignmentCenter, aby1DCommand ), abyAlignmentLeft );
				else
					m_iAlignment = -1;
				break;
				case -3: // right
				if( ( m_iCapAlignment & 0x04 ) != 0 )
					aby1DCommand = append( append( abyAlignmentRight, aby1DCommand ), 
												abyAlignmentLeft );
				else
					m_iAlignment = -1;
				break;
		}
		
		BarCodeCommandStruct barCodeCommandStruct = new BarCodeCommandStruct();
		// Example: font height 24, code height 100 and text below give iHRIHeight 26, iAboveLine
		// 100, iBelowLine 26 and a struct height of 126. With text above, iAboveLine is 126 and
		// iBelowLine is 0. Any other text value drops the HRI height to 0.
		int iHRIHeight = m_iFontHeight + 2;
		int iAboveLine = 0;
		int iBelowLine = 0;

		if( m_iText == -12 ) // text above
		{
			iAboveLine = b1DCode.getHeight() + iHRIHeight;
		}
		else if( m_iText == -13 ) // text below
		{
			iBelowLine = iHRIHeight;
			iAboveLine = b1DCode.getHeight();
		}
		else
		{
			iHRIHeight = 0;
			iAboveLine = b1DCode.getHeight();
		}
		
		// Width is in resolution units while height is the code's own value plus the HRI height;
		// top and bottom margins are always 0 for 1D codes.
		barCodeCommandStruct.setCommand( aby1DCommand );
		barCodeCommandStruct.setWidth( m_iWidth );
		barCodeCommandStruct.setHeight( m_iHeight + iHRIHeight );
		barCodeCommandStruct.setAlignment( m_iAlignment );
		barCodeCommandStruct.setTopMargin( 0 );
		barCodeCommandStruct.setBottomMargin( 0 );
		barCodeCommandStruct.setAboveLine( iAboveLine );
		barCodeCommandStruct.setBelowLine( iBelowLine );
		// Side margins are the code object's values divided by m_iResolution with truncation, e.g.
		// 7 at resolution 2 gives 3; without m_bWithMargin they are 0.
		if( m_bWithMargin )
		{
			barCodeCommandStruct.setLeftMargin( b1DCode.getLeftMargin( ) / m_iResolution );
			barCodeCommandStruct.setRightMargin( b1DCode.getRightMargin( ) / m_iResolution );
		}
		else
		{
			barCodeCommandStruct.setLeftMargin( 0 );
			barCodeCommandStruct.setRightMargin( 0 );
		}
		return barCodeCommandStruct;
	}

	/**
	 * Lays out a 2D code much like the 1D path, but no text, symbology or font is set here. The
	 * width is converted back with truncating division (101 at resolution 2 gives 50), and top and
	 * bottom margins are carried through.
	 */
	protected BarCodeCommandStruct getNormalCommand_2D(Base2DCode b2DCode, byte[] abyData )
			throws IllegalParameterException, PrintBarCodeException
	{
		b2DCode.setMaxHeight( m_iMaxHeight );
		b2DCode.setMaxWidth( m_iMaxWidth * m_iResolution );	
		b2DCode.setHeight( m_iHeight );
		b2DCode.setWidth( m_iWidth * m_iResolution );

		byte[] aby2DCommand = b2DCode.createBarCodeCommand(abyData);
		m_iWidth = b2DCode.getWidth() / m_iResolution;
		m_iHeight = b2DCode.getHeight();
		
		byte[] abyAlignmentLeft = { 0x1B, 0x61, 0x00 };
		byte[] abyAlignmentCenter = { 0x1B, 0x61, 0x01 };
		byte[] abyAlignmentRight = { 0x1B, 0x61, 0x02 };

		byte[] abySetLeftMarginCommand = { 0x1D, 0x4C, 0x00, 0x00 };
		abySetLeftMarginCommand[2] = ( byte )( m_iAlignment % 256 );
		abySetLeftMarginCommand[3] = ( byte )( m_iAlignment / 256 );

		byte[] abyResetLeftMarginCommand = { 0x1D, 0x4C, 0x00, 0x00 };
		
		// This check ignores the rotate mode: any alignment whose sum with the width exceeds
		// m_iMaxWidth, including -1 and -2, becomes right alignment.
		if(m_iAlignment + m_iWidth > m_iMaxWidth)
		{
			m_iAlignment = -3;
		}
		
		switch( m_iAlignment )
		{
			case -1: // default
				break;
			default: // position given as left margin
				if( ( m_iCapAlignment & 0x08 ) != 0 )
				{
					if( m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth )
					{
						aby2DCommand = append( append( abySetLeftMarginCommand, aby2DCommand ), 
							   abyResetLeftMarginCommand );
					}
					else
						m_iAlignment = -1;
				}
				else
					throw new PrintBarCodeException( 1005, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_ALIGNMENT );
			break;
			case -2: // center
				if( ( m_iCapAlignment & 0x02 ) != 0 )
					aby2DCommand = append( append( abyAlignmentCenter, aby2DCommand ), abyAlignmentLeft );
				else
					m_iAlignment = -1;
				break;
				case -3: // right
				if( ( m_iCapAlignment & 0x04 ) != 0 )
					aby2DCommand = append( append( abyAlignmentRight, aby2DCommand ), 
												abyAlignmentLeft );
				else
					m_iAlignment = -1;
				break;
		}

		int iHRIHeight = m_iFontHeight + 2;
		int iAboveLine = 0;
		int iBelowLine = 0;
		
		// Both text positions put the HRI below: iAboveLine is 0 and iBelowLine is the code height
		// plus font height plus 2, e.g. 200 + 24 + 2 = 226. Any other value gives iBelowLine equal
		// to the code height and an HRI height of 0.
		if( m_iText == -12 ) // text above
		{
			iAboveLine = 0;
			iBelowLine = b2DCode.getHeight() + iHRIHeight;
		}
		else if( m_iText == -13 ) // text below
		{
			iAboveLine = 0;
			iBelowLine = b2DCode.getHeight() + iHRIHeight;
		}
		else 
		{
			iHRIHeight = 0;
			iAboveLine = 0;
			iBelowLine = b2DCode.getHeight();
		}
		
		BarCodeCommandStruct barCodeCommandStruct = new BarCodeCommandStruct();
		m_iWidth = b2DCode.getWidth() / m_iResolution; 	
		m_iHeight = b2DCode.getHeight();

		barCodeCommandStruct.setCommand( aby2DCommand );
		barCodeCommandStruct.setWidth( m_iWidth );
		barCodeCommandStruct.setHeight( m_iHeight + iHRIHeight );   
		barCodeCommandStruct.setAlignment( m_iAlignment );
		barCodeCommandStruct.setAboveLine( iAboveLine );
		barCodeCommandStruct.setBelowLine( iBelowLine );
		if( m_bWithMargin )
		{
			barCodeCommandStruct.setLeftMargin( b2DCode.getLeftMargin( ) / m_iResolution );
			barCodeCommandStruct.setRightMargin( b2DCode.getRightMargin( ) / m_iResolution );
			// Top and bottom margins are copied as given, while the side margins are divided by
			// m_iResolution.
			barCodeCommandStruct.setTopMargin( b2DCode.getTopMargin( ) );
			barCodeCommandStruct.setBottomMargin( b2DCode.getBottomMargin( ) );
		}
		else
		{
			barCodeCommandStruct.setLeftMargin( 0 );
			barCodeCommandStruct.setRightMargin( 0 );
			barCodeCommandStruct.setTopMargin( 0 );
			barCodeCommandStruct.setBottomMargin( 0 );
		}
		
		return barCodeCommandStruct;

	}
	

}
