package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.BinaryIO;
import com.valvanix.upos.ej.io.MarkerIO;

import java.io.File;

import jpos.ElectronicJournal;

/**
 *  Implementation of synchronous version of the function of erasing all EJ contents
 */

public class EraseMediumSync
{
	/** Directory where medium files are stored */
	protected String m_Directory;
	/** Internal identifier for output request. */
	protected int m_OutputID;
	/** Reference to interface to the main class EJService */
	protected AccessToEJService m_EJService;
	/** The logical name of the device */
	protected String m_LogicalName;
	/** The name of the device */
	protected String m_DeviceName;
	/** Reference to main class for binary file contents */
	protected BinaryIO m_BinaryIO;
	/** Reference to main class for  marker file contents */
	protected MarkerIO m_MarkerIO;
	/** To internally store the value to check if setInstance() has been already called */ 
	protected boolean m_IsInit = false;
	/** To store if output is asynchronous */
	protected boolean m_bAsync = false;
	/** The source of jpos events */
	protected ElectronicJournal m_EventSource = null;


	/**
	 * Stores the IO references and reads logical name, device name and directory from the service.
	 * It must be called before run().
	 */
	public void setInstance( BinaryIO i_BinaryIO, MarkerIO i_MarkerIO, AccessToEJService i_EJService)
	{

	  	m_MarkerIO = i_MarkerIO;
		m_BinaryIO = i_BinaryIO;
		m_EJService = i_EJService;
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
	  	if ( m_EJService != null )
	  	{
			String[] arrLogicalName = new String[1];
			String[] arrDeviceName =  new String[1];
			String[] arrManufacurerName =  new String[1];
			String[] arrPath =  new String[1];
			arrManufacurerName[0] = "";
	  		m_EJService.getHeaderVeriSpecifics(arrLogicalName, arrDeviceName, arrManufacurerName, arrPath);
	  		m_LogicalName = arrLogicalName[0];
		  	m_DeviceName = arrDeviceName[0];
		  	m_Directory = arrPath[0];
	  	}
		m_IsInit = true;
	}

	
	/**
	 * Only checks that setInstance() has been called; the erase always runs synchronously.
	 * @param i_bAsync Unused.
	 * @param i_OutputID Unused.
	 * @throws EJException
	 */
	public void setAsync( boolean i_bAsync, int i_OutputID ) throws EJException
	{
		if (!m_IsInit)
			throw new EJException( EJConst.ERROR_INTERNAL, "Thread not initialized");
		

	}

	
	/**
	 * Performs the erase on the caller's thread. Errors are thrown as EJException rather than
	 * fired as events.
	 */
	public void run() throws EJException
	{
		char cSeperator = System.getProperty("file.separator").charAt(0);

		if(!m_IsInit)
			throw new EJException(EJConst.ERROR_INTERNAL, "Thread is run before initialized");
			
		// Files are closed and marker contents unloaded before any deletion. Failures here
		// propagate unchanged.
		m_BinaryIO.closeCurrentFile();
		m_MarkerIO.closeCurrentFile();
		m_MarkerIO.unLoadMarkerContents();
		File FullPath =  new File (m_Directory);
		if( !FullPath.exists() || !FullPath.isDirectory())
			throw new EJException(EJConst.ERROR_INTERNAL, "Directory does not exist");
		
		// File names are matched as in EraseMediumImplementor. Markers start with prefix plus ".",
		// logs with prefix plus "_".
		String sPrefix = new String(m_DeviceName+"_"+m_LogicalName);
		String[] arrFileList = FullPath.list();
		if( arrFileList == null )
			throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");

		// Writability is checked for all matching files before any is deleted.
		for( int i = 0; i < arrFileList.length; i++ )
		{
			String sTmpPrefix = new String(sPrefix+".");
			if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejm" ) >= 0) )
			{
				File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
				if (!FileToDelete.canWrite())
					throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
			}
		}
		for( int i = 0; i < arrFileList.length; i++ )
		{
			String sTmpPrefix = new String(sPrefix+"_");
			if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejl" ) >= 0) )
			{
				File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
				if (!FileToDelete.canWrite())
					throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
			}
		}

		// Every failure inside this block, including the code 4 thrown for a failed delete, is
		// rethrown as code 17. Marker files go first and there is no stop check, so a failure can
		// leave some files already deleted.
		try
		{
			for( int i = 0; i < arrFileList.length; i++ )
			{
				String sTmpPrefix = new String(sPrefix+".");
				if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejm" ) >= 0) )
				{
					File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
					if (!FileToDelete.delete())
						throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
				}
			}
			for( int i = 0; i < arrFileList.length; i++ )
			{
				String sTmpPrefix = new String(sPrefix+"_");
				if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejl" ) >= 0) )
				{
					File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
					if (!FileToDelete.delete())
						throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
				}
			}
		}
		catch( Exception ex )
		{
			throw new EJException(EJConst.ERROR_MEDIUM_ERASE_FAIL, "Fail to erase medium");
		}

	}
}
