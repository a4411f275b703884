/*
 * Holds the placement and size settings of one display window as plain fields with get/set pairs
 * and no logic of its own. Every value starts at zero or false, and each setter stores its
 * argument as given with no range checks. Any meaning the numbers carry, and any rule between
 * them, is left to the code that fills and reads the struct.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.util.CommonStruct;

public class CapWindowStruct extends CommonStruct {
	/**
	 * The start row and column default to zero, and the setters accept negative or out-of-range
	 * values unchanged.
	 */
	private int   m_iStartRow = 0;
    private int   m_iStartColumn = 0;
    /**
     * Viewport and logical sizes are stored apart, so nothing here forces the viewport to fit
     * inside the logical area.
     */
    private int   m_iViewportRows = 0;
    private int   m_iViewportColumns = 0;
    private int   m_iLogicalRows = 0;
    private int   m_iLogicalColumns = 0;
    /**
     * Both capability attributes are kept as int values, not flags, so the caller must set and
     * read the raw numbers itself.
     */
    private int   m_iCapBlinkAttribute = 0;
    private int   m_iCapReverseAttribute = 0;
    /**
     * The window number is stored as given, with no check for duplicates across instances.
     */
    private int   m_iWindowNumber = 0;
    private boolean m_bTransparent = false;
    
    public int getStartRow() {
    	return m_iStartRow;
    }
    
    public void setStartRow(int StartRow) {
    	m_iStartRow = StartRow;
    }
    
    public int getStartColumn() {
    	return m_iStartColumn;
    }
    
    public void setStartColumn(int StartColumn) {
    	m_iStartColumn = StartColumn;
    }
    
    public int getViewportRows() {
    	return m_iViewportRows;
    }
    
    public void setViewportRows(int ViewportRows) {
    	m_iViewportRows = ViewportRows;
    }
    
    public int getViewportColumns() {
    	return m_iViewportColumns;
    }
    
    public void setViewportColumns(int ViewportColumns) {
    	m_iViewportColumns = ViewportColumns;
    }
    
    public int getLogicalRows() {
    	return m_iLogicalRows;
    }
    
    public void setLogicalRows(int LogicalRows) {
    	m_iLogicalRows = LogicalRows;
    }
    
    public int getLogicalColumns() {
    	return m_iLogicalColumns;
    }
    
    public void setLogicalColumns(int LogicalColumns) {
    	m_iLogicalColumns = LogicalColumns;
    }
    
    public int getCapBlinkAttribute() {
    	return m_iCapBlinkAttribute;
    }
    
    public void setCapBlinkAttribute(int CapBlinkAttribute) {
    	m_iCapBlinkAttribute = CapBlinkAttribute;
    }
    
    public int getCapReverseAttribute() {
    	return m_iCapReverseAttribute;
    }
    
    public void setCapReverseAttribute(int CapReverseAttribute) {
    	m_iCapReverseAttribute = CapReverseAttribute;
    }
    
    public int getWindowNumber() {
    	return m_iWindowNumber;
    }
    
    public void setWindowNumber(int WindowNumber) {
    	m_iWindowNumber = WindowNumber;
    }
    
    /**
     * Uses the "get" prefix rather than "is" for this boolean, so callers must look for
     * getTransparent.
     */
    public boolean getTransparent() {
    	return m_bTransparent;
    }
    
    public void setTransparent(boolean Transparent) {
    	m_bTransparent = Transparent;
    }
}
