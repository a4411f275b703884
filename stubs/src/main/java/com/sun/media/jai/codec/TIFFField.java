/*
 * Stand-in for the TIFF tag field of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. A tag number, a TIFF data type, a count
 * and the values (char[] for SHORT, long[][] of numerator/denominator pairs for RATIONAL), as
 * ImageEncoder turns them into javax.imageio.plugins.tiff fields.
 */
package com.sun.media.jai.codec;

public class TIFFField
{
	/** TIFF field type codes, as in the TIFF 6.0 specification. */
	public static final int TIFF_SHORT = 3;
	public static final int TIFF_RATIONAL = 5;

	private final int m_iTag;
	private final int m_iType;
	private final int m_iCount;
	private final Object m_objData;

	public TIFFField(int iTag, int iType, int iCount, Object objData)
	{
		m_iTag = iTag;
		m_iType = iType;
		m_iCount = iCount;
		m_objData = objData;
	}

	/** The same field as javax.imageio's TIFF plug-in takes it. */
	javax.imageio.plugins.tiff.TIFFField toImageIOField()
	{
		javax.imageio.plugins.tiff.TIFFTag objTag
			= javax.imageio.plugins.tiff.BaselineTIFFTagSet.getInstance().getTag(m_iTag);
		if (objTag == null)
		{
			objTag = new javax.imageio.plugins.tiff.TIFFTag("Tag" + m_iTag, m_iTag, 1 << m_iType);
		}
		return new javax.imageio.plugins.tiff.TIFFField(objTag, m_iType, m_iCount, m_objData);
	}
}
