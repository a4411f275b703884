/*
 * Stand-in for the JPEG encode parameters of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. Only the quality the check-image
 * code sets is held; ImageEncoder hands it to the javax.imageio JPEG writer.
 */
package com.sun.media.jai.codec;

public class JPEGEncodeParam implements ImageEncodeParam
{
	private float m_fQuality = 0.75f;

	/** @param fQuality 0.0 (smallest) to 1.0 (best) */
	public void setQuality(float fQuality)
	{
		m_fQuality = fQuality;
	}

	float getQuality()
	{
		return m_fQuality;
	}
}
