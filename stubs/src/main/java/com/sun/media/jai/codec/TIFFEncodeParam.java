/*
 * Stand-in for the TIFF encode parameters of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. Holds the compression and the extra
 * tag fields the check-image code sets; ImageEncoder hands them to the javax.imageio TIFF writer.
 */
package com.sun.media.jai.codec;

public class TIFFEncodeParam implements ImageEncodeParam
{
	/** Uncompressed (TIFF Compression tag value 1). */
	static final int COMPRESSION_NONE = 1;
	/** CCITT T.6 bilevel compression (TIFF Compression tag value 4). */
	public static final int COMPRESSION_GROUP4 = 4;

	private int m_iCompression = COMPRESSION_NONE;
	private TIFFField[] m_aobjExtraFields = null;

	public void setCompression(int iCompression)
	{
		if (iCompression != COMPRESSION_NONE && iCompression != COMPRESSION_GROUP4)
		{
			throw new IllegalArgumentException("Unsupported TIFF compression: " + iCompression);
		}
		m_iCompression = iCompression;
	}

	int getCompression()
	{
		return m_iCompression;
	}

	public void setExtraFields(TIFFField[] aobjFields)
	{
		m_aobjExtraFields = aobjFields;
	}

	TIFFField[] getExtraFields()
	{
		return m_aobjExtraFields;
	}
}
