/*
 * Holds fourteen strings, a class name and an assembly name for each of seven state parts: main,
 * journal, receipt, slip, validation, slip reverse and ink. Every field starts as "" and every
 * setter turns null into "", so no getter returns null and an unset entry shows as an empty
 * string. The class and assembly name of a part are stored separately; setting one never changes
 * the other. InitStructCreator fills only the seven class names, so the assembly names read back
 * as "" unless other code sets them.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * UPOSPrinterのPrinterState用ClassNameStructです。
 * 
 *
 */
public class PrinterStateClassNameStruct extends CommonStruct
{
	/** Class名格納用変数 */
	private String m_strMainClassName = "";
	
	/** Assembly名格納用変数 */
	private String m_strMainClassAssemName = "";
	
	/** Class名格納用変数 */
	private String m_strJournalClassName = "";
	
	/** Assembly名格納用変数 */
	private String m_strJournalClassAssemName = "";
	
	/** Class名格納用変数 */
	private String m_strReceiptClassName = "";
	
	/** Assembly名格納用変数 */
	private String m_strReceiptClassAssemName = "";
	
	/** Class名格納用変数 */
	private String m_strSlipClassName = "";
	
	/** Assembly名格納用変数 */
	private String m_strSlipClassAssemName = "";
	
	/** VALIDATION用Class名格納変数 */
	private String m_strValidationClassName = "";
	
	/** VALIDATION用Class名格納変数(dll名) */
	private String m_strValidationClassAssemName = "";
	
	/** SlipReverse用Class名格納変数 */
	private String m_strSlipReverseClassName = "";
	
	/** SlipReverse用Class名格納変数(dll名) */
	private String m_strSlipReverseClassAssemName = "";

	/** Ink用Class名格納変数 */
	private String m_strInkClassName = "";
	
	/** Ink用Class名格納変数(dll名) */
	private String m_strInkClassAssemName = "";

	/**
	 * コンストラクタ
	 */
	public PrinterStateClassNameStruct()
	{
		// ここでの初期化は特になし
	}
	
	/* MainState */
	/**
	 * MainClassNameをセットします。<br>
	 * 
	 * @param strMainClassName ClassName
	 */
	public void setMainClassName(String strMainClassName)
	{
		// InitStructCreator passes XMLParser.getValue's result here directly, so whatever it
		// returns for the "StateMain" entry, null included, is normalised at this point.
		if(strMainClassName == null)
		{
			m_strMainClassName = "";
		}
		else
		{
			// The reference is kept as given; String is immutable, so the stored name cannot
			// change afterwards.
			m_strMainClassName = strMainClassName;
		}
		
		return;
	}

	/**
	 * MainClassNameを取得します。<br>
	 * 
	 * @return ClassName
	 */
	public String getMainClassName()
	{
		// Never null, because of the "" initial value and the setter's null check.
		return m_strMainClassName;
	}
	
	/**
	 * MainClassAssemNameをセットします。<br>
	 * 
	 * @param strMainClassAssemName Main AssemblyName
	 */
	public void setMainClassAssemName(String strMainClassAssemName)
	{
		// Same null rule as the class name; no setter in this struct checks content, so blank or
		// malformed names are stored as they are.
		if(strMainClassAssemName == null)
		{
			m_strMainClassAssemName = "";
		}
		else
		{
			m_strMainClassAssemName = strMainClassAssemName;
		}
		
		return;
	}

	/**
	 * MainClassAssemNameを取得します。<br>
	 * 
	 * @return Main AssemblyName
	 */
	public String getMainClassAssemName()
	{
		return m_strMainClassAssemName;
	}
	
	/* Journal */
	/**
	 * JournalClassNameをセットします。<br>
	 * 
	 * @param strJournalClassName ClassName
	 */
	public void setJournalClassName(String strJournalClassName)
	{
		// Journal entry, filled from the "StateJournal" value of the device tree.
		if(strJournalClassName == null)
		{
			m_strJournalClassName = "";
		}
		else
		{
			m_strJournalClassName = strJournalClassName;
		}
		
		return;
	}

	/**
	 * JournalClassNameを取得します。<br>
	 * 
	 * @return ClassName
	 */
	public String getJournalClassName()
	{
		return m_strJournalClassName;
	}
	
	/**
	 * JournalClassAssemNameをセットします。<br>
	 * 
	 * @param strJournalClassAssemName Journal AssemblyName
	 */
	public void setJournalClassAssemName(String strJournalClassAssemName)
	{
		// Independent of the journal class name; setting it leaves m_strJournalClassName as it
		// was.
		if(strJournalClassAssemName == null)
		{
			m_strJournalClassAssemName = "";
		}
		else
		{
			m_strJournalClassAssemName = strJournalClassAssemName;
		}
		
		return;
	}

	/**
	 * JournalClassAssemNameを取得します。<br>
	 * 
	 * @return Journal AssemblyName
	 */
	public String getJournalClassAssemName()
	{
		return m_strJournalClassAssemName;
	}
	
	/* Receipt */
	/**
	 * ReceiptClassNameをセットします。<br>
	 * 
	 * @param strReceiptClassName ClassName
	 */
	public void setReceiptClassName(String strReceiptClassName)
	{
		// Receipt entry, filled from "StateReceipt"; it is the second read in
		// createClassNameStruct.
		if(strReceiptClassName == null)
		{
			m_strReceiptClassName = "";
		}
		else
		{
			m_strReceiptClassName = strReceiptClassName;
		}
		
		return;
	}

	/**
	 * ReceiptClassNameを取得します。<br>
	 * 
	 * @return ClassName
	 */
	public String getReceiptClassName()
	{
		return m_strReceiptClassName;
	}
	
	/**
	 * ReceiptClassAssemNameをセットします。<br>
	 * 
	 * @param strReceiptClassAssemName Receipt AssemblyName
	 */
	public void setReceiptClassAssemName(String strReceiptClassAssemName)
	{
		// Like the other assembly setters, not reached by createClassNameStruct, so the field
		// reads "" unless another caller sets it.
		if(strReceiptClassAssemName == null)
		{
			m_strReceiptClassAssemName = "";
		}
		else
		{
			m_strReceiptClassAssemName = strReceiptClassAssemName;
		}
		
		return;
	}

	/**
	 * ReceiptClassAssemNameを取得します。<br>
	 * 
	 * @return Receipt AssemblyName
	 */
	public String getReceiptClassAssemName()
	{
		return m_strReceiptClassAssemName;
	}
	
	/* Slip */
	/**
	 * SlipClassNameをセットします。<br>
	 * 
	 * @param strSlipClassName ClassName
	 */
	public void setSlipClassName(String strSlipClassName)
	{
		// Slip entry from "StateSlip"; the slip-reverse part has its own pair of fields, so
		// setting this does not affect it.
		if(strSlipClassName == null)
		{
			m_strSlipClassName = "";
		}
		else
		{
			m_strSlipClassName = strSlipClassName;
		}
		
		return;
	}

	/**
	 * SlipClassNameを取得します。<br>
	 * 
	 * @return ClassName
	 */
	public String getSlipClassName()
	{
		return m_strSlipClassName;
	}
	
	/**
	 * SlipClassAssemNameをセットします。<br>
	 * 
	 * @param strSlipClassAssemName Slip AssemblyName
	 */
	public void setSlipClassAssemName(String strSlipClassAssemName)
	{
		if(strSlipClassAssemName == null)
		{
			m_strSlipClassAssemName = "";
		}
		else
		{
			m_strSlipClassAssemName = strSlipClassAssemName;
		}
		
		return;
	}

	/**
	 * SlipClassAssemNameを取得します。<br>
	 * 
	 * @return Slip AssemblyName
	 */
	public String getSlipClassAssemName()
	{
		return m_strSlipClassAssemName;
	}

	/* Validation */
	/**
	 * ValidationClassNameをセットします。<br>
	 * 
	 * @param strValidationClassName ClassName
	 */
	public void setValidationClassName(String strValidationClassName)
	{
		// Validation entry from "StateValidation".
		if(strValidationClassName == null)
		{
			m_strValidationClassName = "";
		}
		else
		{
			m_strValidationClassName = strValidationClassName;
		}
		
		return;
	}

	/**
	 * ValidationClassNameを取得します。<br>
	 * 
	 * @return ClassName
	 */
	public String getValidationClassName()
	{
		return m_strValidationClassName;
	}
	
	/**
	 * ValidationClassAssemNameをセットします。<br>
	 * 
	 * @param strValidationClassAssemName Validation AssemblyName
	 */
	public void setValidationClassAssemName(String strValidationClassAssemName)
	{
		if(strValidationClassAssemName == null)
		{
			m_strValidationClassAssemName = "";
		}
		else
		{
			m_strValidationClassAssemName = strValidationClassAssemName;
		}
		
		return;
	}

	/**
	 * ValidationClassAssemNameを取得します。<br>
	 * 
	 * @return Validation AssemblyName
	 */
	public String getValidationClassAssemName()
	{
		return m_strValidationClassAssemName;
	}

	/* SlipReverse */
	/**
	 * SlipReverseClassNameをセットします。<br>
	 * 
	 * @param strSlipReverseClassName ClassName
	 */
	public void setSlipReverseClassName(String strSlipReverseClassName)
	{
		// Slip reverse entry from "StateSlipReverse", read between the slip and validation
		// entries.
		if(strSlipReverseClassName == null)
		{
			m_strSlipReverseClassName = "";
		}
		else
		{
			m_strSlipReverseClassName = strSlipReverseClassName;
		}
		
		return;
	}

	/**
	 * SlipReverseClassNameを取得します。<br>
	 * 
	 * @return ClassName
	 */
	public String getSlipReverseClassName()
	{
		return m_strSlipReverseClassName;
	}
	
	/**
	 * SlipReverseClassAssemNameをセットします。<br>
	 * 
	 * @param strSlipReverseClassAssemName SlipReverse AssemblyName
	 */
	public void setSlipReverseClassAssemName(String strSlipReverseClassAssemName)
	{
		if(strSlipReverseClassAssemName == null)
		{
			m_strSlipReverseClassAssemName = "";
		}
		else
		{
			m_strSlipReverseClassAssemName = strSlipReverseClassAssemName;
		}
		
		return;
	}

	/**
	 * SlipReverseClassAssemNameを取得します。<br>
	 * 
	 * @return SlipReverse AssemblyName
	 */
	public String getSlipReverseClassAssemName()
	{
		return m_strSlipReverseClassAssemName;
	}

	/* Ink */
	/**
	 * InkClassNameをセットします。<br>
	 * 
	 * @param strInkClassName ClassName
	 */
	public void setInkClassName(String strInkClassName)
	{
		// Ink entry from "StateInk", the last of the seven reads, so a failure on any earlier read
		// means this is never set and the caller gets null instead of the struct.
		if(strInkClassName == null)
		{
			m_strInkClassName = "";
		}
		else
		{
			m_strInkClassName = strInkClassName;
		}
		
		return;
	}

	/**
	 * InkClassNameを取得します。<br>
	 * 
	 * @return ClassName
	 */
	public String getInkClassName()
	{
		return m_strInkClassName;
	}
	
	/**
	 * InkClassAssemNameをセットします。<br>
	 * 
	 * @param strInkClassAssemName Ink AssemblyName
	 */
	public void setInkClassAssemName(String strInkClassAssemName)
	{
		if(strInkClassAssemName == null)
		{
			m_strInkClassAssemName = "";
		}
		else
		{
			m_strInkClassAssemName = strInkClassAssemName;
		}
		
		return;
	}

	/**
	 * InkClassAssemNameを取得します。<br>
	 * 
	 * @return Ink AssemblyName
	 */
	public String getInkClassAssemName()
	{
		// Returns "" until setInkClassAssemName runs, never null.
		return m_strInkClassAssemName;
	}
}
