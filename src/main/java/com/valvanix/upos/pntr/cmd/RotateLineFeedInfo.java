package com.valvanix.upos.pntr.cmd;

/**
* The data class of the sideway print information.<br><br>
*/
public class RotateLineFeedInfo {

	/**
	 * The mmember property of the cursor position specified by the DOT unit when SideWay printed.
	 */
	private int m_iWidthCursor          = 0;

	/**
	 * The mmember property of the reference point of the number of the line feed DOT specified line feed - top right / before the line feed right and left bottom / after the line feed.
	 */
	private int m_iLineFeedDots         = 0;

	/**
	 * The mmember property of the DOT unit specified character height per row.
	 */
	private int m_iMaxCharHeightDots    = 0;

	/**
	 * The mmember property of the maximum number that descends from the base line to line feed for DOT units.
	 */
	private int m_iAddedBelowBaseLineDots = 0;

	/**
	 * The mmember property of the maximum number from the baseline to the top to line feed for DOT unit.
	 */
	private int m_iAboveBaseLineDots    = 21;

	/**
	 * The member property of the base line dots of the line the rotated print starts with.
	 */
	private int m_iInitialBaseLineDots  = 0;

	/**
	 * Defines the width cursor position property.<br><br>
	 * @param  iWidthCursor   DOT units.
	 */
	public void setWidthCursor(int iWidthCursor)
	{
		// No range check is made. Any int, including a negative one, is stored as given, and all
		// values of this class are in dots.
		m_iWidthCursor = iWidthCursor;
	}

	/**
	 * Returns the width cursor position property.<br><br>
	 * @return DOT units.
	 */
	public int getWidthCursor()
	{
		return(m_iWidthCursor);
	}

	/**
	 * Defines the number of line feed DOT property..<br><br>
	 * @param  iLineFeedDot   The number of the DOT unit.
	 */
	public void setLineFeedDots(int iLineFeedDot)
	{
		m_iLineFeedDots = iLineFeedDot;
	}

	/**
	 * Returns the number of line feed DOT property.<br><br>
	 * @return The number of the DOT unit.
	 */
	public int getLineFeedDots()
	{
		return(m_iLineFeedDots);
	}

	/**
	 * Defines the number of the character height property per a row.<br><br>
	 * @param  iMaxCharHeightDots The number of the DOT unit.
	 */
	public void setMaxCharHeightDots(int iMaxCharHeightDots)
	{
		m_iMaxCharHeightDots = iMaxCharHeightDots;
	}

	/**
	 * Returns the number of the character height property per a row.<br><br>
	 * @return The number of the DOT unit.
	 */
	public int getMaxCharHeightDots()
	{
		return(m_iMaxCharHeightDots);
	}

	/**
	 * Defines the maximum number that descends from the baseline to a line feed property.<br><br>
	 * @param  iAddedBelowBaseLineDots The number of the DOT unit.
	 */
	public void setAddedBelowBaseLineDots(int iAddedBelowBaseLineDots)
	{
		m_iAddedBelowBaseLineDots = iAddedBelowBaseLineDots;
	}

	/**
	 * Returns the maximum number that descends from the baseline to a line feed property.<br><br>
	 * @return The number of the DOT unit.
	 */
	public int getAddedBelowBaseLineDots()
	{
		return(m_iAddedBelowBaseLineDots);
	}

	/**
	 * Defines the maximum number from the baseline to a line feed top property.<br><br>
	 * @param  iAboveBaseLineDots The number of the DOT unit.
	 */
	public void setAboveBaseLineDots(int iAboveBaseLineDots)
	{
		// Callers that never set this value get the field's starting value of 21, not 0. The other
		// four values start at 0.
		m_iAboveBaseLineDots = iAboveBaseLineDots;
	}

	/**
	 * Returns the maximum number from the baseline to a line feed top property.<br><br>
	 * @return The number of the DOT unit.
	 */
	public int getAboveBaseLineDots()
	{
		// Returns 21 until setAboveBaseLineDots() is called, so a new instance does not report
		// zero above the baseline.
		return(m_iAboveBaseLineDots);
	}

	/**
	 * Defines the base line dots of the first line property.<br><br>
	 * @param  iInitialBaseLineDots The number of the DOT unit.
	 */
	public void setInitialBaseLineDots(int iInitialBaseLineDots)
	{
		m_iInitialBaseLineDots = iInitialBaseLineDots;
	}

	/**
	 * Returns the base line dots of the first line property.<br><br>
	 * @return The number of the DOT unit.
	 */
	public int getInitialBaseLineDots()
	{
		return(m_iInitialBaseLineDots);
	}

}
