package com.valvanix.uposcommon.creator;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;

/**
 * Builds the JavaPOS service named by the entry's "serviceClass" property. When "Upos.tracing" is
 * "true", it builds the category's trace service instead and passes it the configured class name.
 */
public class JposServiceInstanceFactory implements jpos.loader.JposServiceInstanceFactory
{
	private static final int SERVICE_NORMAL				=	0x00;		// normal
	private static final int SERVICE_TRACE				=	0x01;		// tracing mode
	private static final int SERVICE_ERROR				=	0x02;		// error
	
	/**
	 * Per factory instance, guarded by the instance lock. It is reset to SERVICE_NORMAL at the start of
	 * each call.
	 */
	private int m_iResult = 0;

	public synchronized JposServiceInstance createInstance(String strLogicalName,
											   JposEntry jpeLogicalEntry)
											   throws JposException
	{
		String strClassName = "";
		Object oService = null;
		
		m_iResult = SERVICE_NORMAL;

		// must hold this property
		if(true != jpeLogicalEntry.hasPropertyWithName("serviceClass"))
		{
			// An entry without "serviceClass" cannot be built, so it is rejected before any class
			// loading.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
		}

		strClassName = (String)jpeLogicalEntry.getPropertyValue("serviceClass");

		Class[] constructorArguments = {};
		Object[] constructorParameters = {};

		try
		{
			String strTracing = null;
			// Only the exact lowercase "true" enables tracing. A non-String value throws
			// ClassCastException, which ends in SERVICE_ERROR.
			strTracing = (String)jpeLogicalEntry.getPropertyValue("Upos.tracing");
			if((strTracing != null) && (strTracing.equals("true")))
			{
				m_iResult = SERVICE_TRACE;
			}
			else
			{
				m_iResult = SERVICE_NORMAL;
			}
		}
		catch(Exception ex)
		{
			// if Exception occured
			m_iResult = SERVICE_ERROR;
		}

		switch(m_iResult)
		{
			case SERVICE_TRACE:
			{
				// trace services are constructed with the real service class name
				constructorArguments = new Class[1];
				// A trace service is looked up by a public constructor taking one String, the
				// configured class name.
				constructorArguments[0] = ((stringClass == null) ?(stringClass = classForName("java.lang.String")) : stringClass);
				constructorParameters = new Object[1];
				constructorParameters[0] = strClassName;
				
				try
				{
					//It is Acquisition of the device category.
					String strDeviceCategoryName = null;
					// If deviceCategory is missing or unmatched, the configured class is kept but
					// still built with the String argument. That class then needs a (String)
					// constructor.
					strDeviceCategoryName = (String)jpeLogicalEntry.getPropertyValue("deviceCategory");
	
					// if category
					if(true == strDeviceCategoryName.equals("POSPrinter"))
					{
						strClassName = "com.valvanix.upos.trace.pntr.CommonPosPrinterTraceService";
					}
	
					// if device category = "LineDisplay",
					else if(true == strDeviceCategoryName.equals("LineDisplay"))
					{
						strClassName = "com.valvanix.upos.trace.disp.CommonLineDisplayTraceService";
					}
	
					// if device category = "CashDrawer",
					else if(true == strDeviceCategoryName.equals("CashDrawer"))
					{
						strClassName = "com.valvanix.upos.trace.drw.CommonCashDrawerTraceService";
					}
	
					// if device category = "MICR",
					else if(true == strDeviceCategoryName.equals("MICR"))
					{
						strClassName = "com.valvanix.upos.trace.micr.CommonMicrTraceService";
					}
	
					// if device category = "Scanner",
					else if(true == strDeviceCategoryName.equals("Scanner"))
					{
						strClassName = "com.valvanix.upos.trace.scan.CommonScannerTraceService";
					}
	
					// if device category = "MSR",
					else if(true == strDeviceCategoryName.equals("MSR"))
					{
						strClassName = "com.valvanix.upos.trace.msr.CommonMsrTraceService";
					}
	
					// if device category = "Keylock",
					else if(true == strDeviceCategoryName.equals("Keylock"))
					{
						strClassName = "com.valvanix.upos.trace.keylock.CommonKeylockTraceService";
					}
	
					// if device category = "HardTotals",
					else if(true == strDeviceCategoryName.equals("HardTotals"))
					{
						// no trace service; the configured service class is kept
					}
	
					// if device category = "CheckScanner",
					else if(true == strDeviceCategoryName.equals("CheckScanner"))
					{
						strClassName = "com.valvanix.upos.trace.check.CommonCheckScannerTraceService";
					}
	
					// if device category = "ElectronicJournal",
					else if(true == strDeviceCategoryName.equals("ElectronicJournal"))
					{
						strClassName = "com.valvanix.upos.trace.ej.CommonElectronicJournalTraceService";
					}
	
					// if device category = "CAT",
					else if(true == strDeviceCategoryName.equals("CAT"))
					{
						// no trace service; the configured service class is kept
					}
				}
				catch(Exception ex)
				{
					// if Exception occured
				}

				break;
			}
			case SERVICE_ERROR:
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "Property or stream open error.");
			}
			case SERVICE_NORMAL:
			default:
			{
				break;
			}
		}

		try 
		{
			// A failure to load the class, find the constructor, construct it or cast it is
			// reported as JPOS_E_NOSERVICE with the cause attached.
			Class theClass = Class.forName(strClassName);
			Constructor classConstructor = theClass.getConstructor(constructorArguments);
		
			oService = (JposServiceInstance)classConstructor.newInstance(constructorParameters);
		} 
		catch(Exception e) 
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create service instance.", e);
		}

		return (JposServiceInstance)oService;
	}

	// cached java.lang.String class
	static Class stringClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
	 */
	static Class classForName(String cn) 
	{
		try 
		{
			return Class.forName(cn);
		} 
		catch(ClassNotFoundException e) 
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
}
