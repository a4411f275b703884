/*
 * Selects JAI's BMP codec by name, with format code 1.
 */
package com.valvanix.upos.check.image;

public class BmpCodec extends CommonCodec
{
	public BmpCodec()
	{
		m_strFormatString = "bmp";
		m_iFormat = 1;
	}
}
