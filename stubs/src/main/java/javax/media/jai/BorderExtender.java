/*
 * Stand-in for the border extender of Java Advanced Imaging (javax.media.jai), which no
 * registry serves. It is only passed as a rendering hint to the nearest-neighbour "scale",
 * which never reads outside the source, so it holds its type and nothing reads it.
 */
package javax.media.jai;

public class BorderExtender
{
	private final int m_iType;

	private BorderExtender(int iType)
	{
		m_iType = iType;
	}

	public static BorderExtender createInstance(int iType)
	{
		return new BorderExtender(iType);
	}
}
