/*
 * Carries fourteen strings as seven pairs, a class name and an assem name for each of the main,
 * journal, receipt, slip, validation, slip reverse and ink entries. Every field starts as the
 * empty string, and each setter turns null into the empty string, so no getter in this class ever
 * returns null. The fields are private and only the setters write them, so callers may compare or
 * concatenate a returned value without a null check. Setters and getters are independent and no
 * pair is checked for consistency, so setting a class name leaves its assem name as it was.
 */
package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.util.CommonStruct;

public class PrinterStateClassNameStruct extends CommonStruct {
	
	/**
	 * Starts as the empty string rather than null, so a getter called before any setter returns an
	 * empty string; the same holds for the other thirteen fields.
	 */
	private String	m_strMainClassName 				= "";
	private String	m_strMainClassAssemName 		= "";
	private String	m_strJournalClassName 			= "";
	private String	m_strJournalClassAssemName 		= "";
	private String	m_strReceiptClassName 			= "";
	private String	m_strReceiptClassAssemName 		= "";
	private String	m_strSlipClassName 				= "";
	private String	m_strSlipClassAssemName 		= "";
	private String	m_strValidationClassName 		= "";
	private String	m_strValidationClassAssemName 	= "";
	private String	m_strSlipReverseClassName 		= "";
	private String	m_strSlipReverseClassAssemName 	= "";
	private String	m_strInkClassName 				= "";
	private String	m_strInkClassAssemName 			= "";
    
    /**
     * Stores an empty string for null, so setMainClassName(null) followed by getMainClassName()
     * returns an empty string; any other value, including an empty or blank string, is kept as
     * given with no trimming.
     */
    public void setMainClassName( String strMainClassName ) {
		
		if( strMainClassName == null ) {
			m_strMainClassName = "";
		} else {
			m_strMainClassName = strMainClassName;
		}
	}
	public String getMainClassName() {
		return m_strMainClassName;
	}
    
	/**
	 * Uses the same null-to-empty rule as the class name setter; the assem name is stored
	 * separately, so the two values of a pair can be set in any order.
	 */
	public void setMainClassAssemName( String strMainClassAssemName ) {
		
		if( strMainClassAssemName == null ) {
			m_strMainClassAssemName = "";
		} else {
			m_strMainClassAssemName = strMainClassAssemName;
		}
	}
	public String getMainClassAssemName() {
		return m_strMainClassAssemName;
	}
    
	public void setJournalClassName( String strJournalClassName ) {
		
		if( strJournalClassName == null ) {
			m_strJournalClassName = "";
		} else {
			m_strJournalClassName = strJournalClassName;
		}
	}
	public String getJournalClassName() {
		return m_strJournalClassName;
	}
    
	public void setJournalClassAssemName( String strJournalClassAssemName ) {
		
		if( strJournalClassAssemName == null ) {
			m_strJournalClassAssemName = "";
		} else {
			m_strJournalClassAssemName = strJournalClassAssemName;
		}
	}
	public String getJournalClassAssemName() {
		return m_strJournalClassAssemName;
	}
    
	public void setReceiptClassName( String strReceiptClassName ) {
		
		if( strReceiptClassName == null ) {
			m_strReceiptClassName = "";
		} else {
			m_strReceiptClassName = strReceiptClassName;
		}
	}
	public String getReceiptClassName() {
		return m_strReceiptClassName;
	}
    
	public void setReceiptClassAssemName( String strReceiptClassAssemName ) {
		
		if( strReceiptClassAssemName == null ) {
			m_strReceiptClassAssemName = "";
		} else {
			m_strReceiptClassAssemName = strReceiptClassAssemName;
		}
	}
	public String getReceiptClassAssemName() {
		return m_strReceiptClassAssemName;
	}
    
	public void setSlipClassName( String strSlipClassName ) {
		
		if( strSlipClassName == null ) {
			m_strSlipClassName = "";
		} else {
			m_strSlipClassName = strSlipClassName;
		}
	}
	public String getSlipClassName() {
		return m_strSlipClassName;
	}
    
	public void setSlipClassAssemName( String strSlipClassAssemName ) {
		
		if( strSlipClassAssemName == null ) {
			m_strSlipClassAssemName = "";
		} else {
			m_strSlipClassAssemName = strSlipClassAssemName;
		}
	}
	public String getSlipClassAssemName() {
		return m_strSlipClassAssemName;
	}
    
	public void setValidationClassName( String strValidationClassName ) {
		
		if( strValidationClassName == null ) {
			m_strValidationClassName = "";
		} else {
			m_strValidationClassName = strValidationClassName;
		}
	}
	public String getValidationClassName() {
		return m_strValidationClassName;
	}
    
	public void setValidationClassAssemName( String strValidationClassAssemName ) {
		
		if( strValidationClassAssemName == null ) {
			m_strValidationClassAssemName = "";
		} else {
			m_strValidationClassAssemName = strValidationClassAssemName;
		}
	}
	public String getValidationClassAssemName() {
		return m_strValidationClassAssemName;
	}
	
	/**
	 * The slip reverse pair is kept apart from the slip pair above, so the two can hold different
	 * values.
	 */
	public void setSlipReverseClassName( String strSlipReverseClassName ) {
		
		if( strSlipReverseClassName == null ) {
			m_strSlipReverseClassName = "";
		} else {
			m_strSlipReverseClassName = strSlipReverseClassName;
		}
	}
	public String getSlipReverseClassName() {
		return m_strSlipReverseClassName;
	}
    
	public void setSlipReverseClassAssemName( String strSlipReverseClassAssemName ) {
		
		if( strSlipReverseClassAssemName == null ) {
			m_strSlipReverseClassAssemName = "";
		} else {
			m_strSlipReverseClassAssemName = strSlipReverseClassAssemName;
		}
	}
	public String getSlipReverseClassAssemName() {
		return m_strSlipReverseClassAssemName;
	}
	
	/**
	 * As with the other pairs, any non-null text is kept unchanged and null becomes an empty
	 * string.
	 */
	public void setInkClassName( String strInkClassName ) {
		
		if( strInkClassName == null ) {
			m_strInkClassName = "";
		} else {
			m_strInkClassName = strInkClassName;
		}
	}
	public String getInkClassName() {
		return m_strInkClassName;
	}
    
	public void setInkClassAssemName( String strInkClassAssemName ) {
		
		if( strInkClassAssemName == null ) {
			m_strInkClassAssemName = "";
		} else {
			m_strInkClassAssemName = strInkClassAssemName;
		}
	}
	public String getInkClassAssemName() {
		return m_strInkClassAssemName;
	}
	
}
