/*
 * Stand-in for the interpolation choice of Java Advanced Imaging (javax.media.jai), which no
 * registry serves. Only nearest neighbour is used by the project, and only it is offered: the
 * "scale" operation of JAI.create takes each target pixel from the nearest source pixel.
 */
package javax.media.jai;

public class Interpolation
{
	public static final int INTERP_NEAREST = 0;

	private Interpolation()
	{
	}

	public static Interpolation getInstance(int iType)
	{
		if (iType != INTERP_NEAREST)
		{
			throw new IllegalArgumentException("Unsupported interpolation: " + iType);
		}
		return new Interpolation();
	}
}
