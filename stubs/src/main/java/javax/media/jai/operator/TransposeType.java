/*
 * Stand-in for the transpose kind of Java Advanced Imaging (javax.media.jai.operator), which no
 * registry serves: a clockwise quarter-turn count, read by the "transpose" operation of
 * JAI.create.
 */
package javax.media.jai.operator;

public final class TransposeType
{
	private final int m_iQuarterTurns;

	TransposeType(int iQuarterTurns)
	{
		m_iQuarterTurns = iQuarterTurns;
	}

	/** @return 1, 2 or 3 clockwise quarter turns */
	public int getQuarterTurns()
	{
		return m_iQuarterTurns;
	}
}
