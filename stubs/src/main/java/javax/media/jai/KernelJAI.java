/*
 * Stand-in for the convolution kernel of Java Advanced Imaging (javax.media.jai), which no
 * registry serves. Width, height, the origin (the kernel entry over the target pixel) and the
 * weights row by row; read by the "convolve" operation of JAI.create.
 */
package javax.media.jai;

public class KernelJAI
{
	final int m_iWidth;
	final int m_iHeight;
	final int m_iXOrigin;
	final int m_iYOrigin;
	final float[] m_afData;

	public KernelJAI(int iWidth, int iHeight, int iXOrigin, int iYOrigin, float[] afData)
	{
		if (afData.length < iWidth * iHeight)
		{
			throw new IllegalArgumentException("The kernel data is smaller than width * height.");
		}
		m_iWidth = iWidth;
		m_iHeight = iHeight;
		m_iXOrigin = iXOrigin;
		m_iYOrigin = iYOrigin;
		m_afData = afData.clone();
	}
}
