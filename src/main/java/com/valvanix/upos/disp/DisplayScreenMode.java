/*
 * Holds a row and column count fixed at construction, with rows passed first; toString gives rows
 * first, so 2 rows and 20 columns prints "2x20".
 */
package com.valvanix.upos.disp;

public class DisplayScreenMode {

	protected int m_iColumns = 0;

	protected int m_iRows = 0;

	public DisplayScreenMode(int iRows, int iColumns) {
		super();
		m_iRows = iRows;
		m_iColumns = iColumns;
	}

	public int getRows() {
		return m_iRows;
	}
	public int getColumns() {
		return m_iColumns;
	}

	public String toString() {
		StringBuffer objBuf = new StringBuffer();
		objBuf.append(m_iRows);
		objBuf.append("x");
		objBuf.append(m_iColumns);
		return objBuf.toString();
	}

}
