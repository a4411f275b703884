package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.BinaryIO;
import com.valvanix.upos.ej.io.MarkerIO;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import java.io.File;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.events.OutputCompleteEvent;

/**
 *  Implementor class for EraseMedium thread. It derives from the class
 *  CommonThread. It implements the EJ erase medium thread.
 */

public class EraseMediumImplementor extends CommonThread
{
	/** Directory where medium files are stored */
	protected String m_Directory;
	/**
	 * Internal identifier for output request. Passed to the output complete event in case of
	 * asynchronous output.
	 */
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
	/** To store if erase output is asynchronous */
	protected boolean m_bAsync = false;
	/** The source of jpos events */
	protected ElectronicJournal m_EventSource = null;
	/**
	 * Set only after every matching file is deleted. Together with m_bStop it ends the attempt
	 * loop in run().
	 */
	protected boolean m_bOutputFinished = false;
	/**Used for error handling */
	protected int m_iOutputErrorResponse = -1;

	
	/**
	 * Initializes class.
	 * @param i_BinaryIO Reference to binary files class instance.
	 * @param i_MarkerIO Reference to marker files class instance.
	 * @param i_EJService Reference to main class instance.
	 */
	public void setInstance( BinaryIO i_BinaryIO, MarkerIO i_MarkerIO, AccessToEJService i_EJService)
	{
		
	  	m_MarkerIO = i_MarkerIO;
		m_BinaryIO = i_BinaryIO;
		m_EJService = i_EJService;
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
	  	if ( m_EJService != null )
	  	{
			// One-element arrays act as out-parameters. getHeaderVeriSpecifics fills them, and
			// index 0 of each is read back.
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
		// setAsync() and threadProcess() check this flag before doing any work.
		m_IsInit = true;
	}

	
	/**
	 * Defines if erase medium should be executed asynchronously or not and on this case sets the output identifier.
	 * @param i_bAsync States if the erase should be executed asynchronous or not.
	 * @param i_OutputID The internal counter for the output request. Passed to jpos event.
	 * @throws EJException
	 */
	public void setAsync( boolean i_bAsync, int i_OutputID ) throws EJException
	{
		// Error 19 is raised if setInstance() has not been called yet.
		if (!m_IsInit)
			throw new EJException( EJConst.ERROR_INTERNAL, "Thread not initialized");
		
		m_bAsync = i_bAsync;
		// The output ID is kept only for the asynchronous OutputCompleteEvent. The synchronous
		// path clears the sleep timeout instead.
		if (i_bAsync)
			m_OutputID = i_OutputID;
		else
			m_lSleepTimeout = 0;
	}

	
	/** Resumes the running of the thread */
	public void resumeThread()
	{
		super.resumeThread();
	// Erasing state 1 is the same value run() sets at start. In asynchronous mode the resulting
	// state is also published through setCommonState.
	m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
		if (m_bAsync)
	  	{
			int iReportedState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iReportedState);
		}
	}

	
	/** Suspends the running of the thread */
	public void suspendThread()
	{
		super.suspendThread();
	// Erasing state 2 marks a suspended erase.
	m_EJService.getEJProperties().getStateStruct().setErasingContentState(2);
	}

	
	/** Terminates the  running of the thread*/
	public void stopThread()
	{
	  	// The erasing state goes back to 0 before the thread is stopped.
	  	m_EJService.getEJProperties().getStateStruct().setErasingContentState(0);
		super.stopThread();
	}

	
	/** Runs the thread. */
	public void start()
	{
	  	super.start();
	
	}
	/** Runs the erase process until it is stopped or finished. Retries while the error response asks to. */

	public void run()
	{
	  	m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
	  	if (m_bAsync)
	  	{
			int iReportedState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iReportedState);
		}

  		// Both flags are reset so that a stop or suspend left over from an earlier run does not
  		// end this one at once.
  		m_bStop = false;
		m_bSuspend = false;
		
   		while (!m_bStop)
   		{
			
			// While suspended, the thread blocks on this object's monitor until it is notified.
			if (m_bSuspend)
			{
				
				synchronized(this)
				{
					try
					{
						m_bSuspendedThread = true;
						this.wait();
					}
					catch( InterruptedException ex) {}
				}
				
			}
			else
			{
				// The response is cleared on each pass so that a stale retry value cannot keep the
				// loop running.
				m_iOutputErrorResponse = -1;
				
				m_bSuspendedThread = false;
				while (!m_bStop && !m_bOutputFinished && !m_bSuspend)
				{
					// There is one erase attempt per pass with a 10 ms sleep after it. The loop
					// repeats only while the stored error response is 11.
					while (!m_bStop && !m_bSuspend)
					{
						threadProcess();
						try
						{
							sleep(10);
						}
						catch( Exception e){ /*Do nothing*/ } 
						
						// 11: the error response asks to try again
						if (m_iOutputErrorResponse != JposConst.JPOS_ER_RETRY )
						{
							if (!m_bSuspend)
								m_bStop = true;
							break;
						}
						
					}
				}
			}
		}
	}

	
	/** Used to perform the desired process by the instantiated class*/
	protected void threadProcess()
	{
		ErrorEventEx errEvent;
		char cSeperator = System.getProperty("file.separator").charAt(0);

		// Every failure below follows the same pattern: set erasing state 3, fire an error event
		// and wait for the application's answer. The answer is kept in m_iOutputErrorResponse for
		// the retry check in run().
		if(!m_IsInit)
		{
	  		m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			errEvent = new ErrorEventEx(m_EventSource, JposConst.JPOS_E_FAILURE, 0, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(errEvent, this);
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			return;
		}
			
		// If a suspend is pending, the thread interrupts itself and returns without touching any
		// file.
		if (m_bSuspend)
		{
			interrupt();
			return;
		}
		try
		{
			// Open files are closed and marker contents unloaded before anything is deleted. A
			// failure here reports its own error code and deletes nothing.
			m_BinaryIO.closeCurrentFile();
			m_MarkerIO.closeCurrentFile();
			m_MarkerIO.unLoadMarkerContents();
		}
		catch(EJException ex1)
		{
	  		m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			errEvent = new ErrorEventEx(m_EventSource, JposConst.JPOS_E_FAILURE, ex1.getErrorCode(), JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(errEvent, this);
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			return;
		}

		File FullPath =  new File (m_Directory);
		if( !FullPath.exists() || !FullPath.isDirectory()) 
		{
	  		m_EJService.getEJProperties().getStateStruct().setErasingContentState( 3 );
			errEvent = new ErrorEventEx( m_EventSource, JposConst.JPOS_E_FAILURE, 0, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(errEvent, this);
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			return;
		}
		
		// Example: device "DEV" and logical name "EJ1" give "DEV_EJ1". Marker files must start
		// with "DEV_EJ1." and log files with "DEV_EJ1_". The extension test matches ".ejm" or
		// ".ejl" anywhere in the name, not only at the end.
		String sPrefix = new String(m_DeviceName+"_"+m_LogicalName);
		// list() returns null on an I/O error, which is reported as error 1011.
		String[] arrFileList = FullPath.list();
		if( arrFileList == null )
		{
			m_EJService.getEJProperties().getStateStruct().setErasingContentState( 3 );
			errEvent = new ErrorEventEx( m_EventSource, JposConst.JPOS_E_FAILURE, 1011, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(errEvent, this);
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			return;
		}

		// The first two passes only check that files are writable. Deletion starts only if every
		// matching file passes, so a permission problem leaves the medium untouched.
		for( int i = 0; i < arrFileList.length; i++ )
		{
			String sTmpPrefix = new String(sPrefix+".");
			if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejm" ) >= 0) )
			{
				File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
				if (!FileToDelete.canWrite())
				{
					m_EJService.getEJProperties().getStateStruct().setErasingContentState( 3 );
					errEvent = new ErrorEventEx( m_EventSource, JposConst.JPOS_E_FAILURE, 1011, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(errEvent, this);
					m_EJService.waitErrorEventResponse();
					m_iOutputErrorResponse = m_EJService.getErrorResponse();
					return;
				}
			}
		}
		for( int i = 0; i < arrFileList.length; i++ )
		{
			String sTmpPrefix = new String(sPrefix+"_");
			if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejl" ) >= 0) )
			{
				File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
				if (!FileToDelete.canWrite())
				{
					m_EJService.getEJProperties().getStateStruct().setErasingContentState( 3 );
					errEvent = new ErrorEventEx( m_EventSource, JposConst.JPOS_E_FAILURE, 1011, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(errEvent, this);
					m_EJService.waitErrorEventResponse();
					m_iOutputErrorResponse = m_EJService.getErrorResponse();
					return;
				}
			}
		}

		// Marker files are deleted before log files. m_bStop is checked after each entry, so a
		// stop can end the erase between files. In that case the remaining files stay and no
		// completion event is fired.
		try
		{
			for( int i = 0; i < arrFileList.length; i++ )
			{
				String sTmpPrefix = new String(sPrefix+".");
				if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejm" ) >= 0) )
				{
					File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
					if (!FileToDelete.delete())
					{
						m_EJService.getEJProperties().getStateStruct().setErasingContentState( 3 );
						errEvent = new ErrorEventEx( m_EventSource, JposConst.JPOS_E_FAILURE, 1011, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(errEvent, this);
						m_EJService.waitErrorEventResponse();
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						return;
					}
				}
				if( m_bStop )
					return;
			}
			for( int i = 0; i < arrFileList.length; i++ )
			{
				String sTmpPrefix = new String(sPrefix+"_");
				if( (arrFileList[i].indexOf( sTmpPrefix ) == 0 ) && (arrFileList[i].indexOf( ".ejl" ) >= 0) )
				{
					File FileToDelete =  new File (m_Directory+cSeperator+arrFileList[i]);
					if (!FileToDelete.delete())
					{
						m_EJService.getEJProperties().getStateStruct().setErasingContentState( 3 );
						errEvent = new ErrorEventEx( m_EventSource, JposConst.JPOS_E_FAILURE, 1011, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(errEvent, this);
						m_EJService.waitErrorEventResponse();
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						return;
					}
				}
				if( m_bStop )
					return;
			}
			// On success the erasing state returns to 0. Only asynchronous runs fire
			// OutputCompleteEvent, carrying m_OutputID.
			m_EJService.getEJProperties().getStateStruct().setErasingContentState( 0 );
			if (m_bAsync)
			{
				OutputCompleteEvent oc = new OutputCompleteEvent(m_EventSource, m_OutputID);
				m_iOutputErrorResponse = -1;
				m_EJService.fireJposEvent(oc, this);
				m_EJService.waitErrorEventResponse();
				m_iOutputErrorResponse = m_EJService.getErrorResponse();
			}
	  		// Setting both flags ends both loops in run().
	  		m_bStop = true;
			m_bOutputFinished = true;
			return;
		}
		catch( Exception ex )
		{
	  		// Any other exception is reported with codes 114/202 instead of 111.
	  		m_EJService.getEJProperties().getStateStruct().setErasingContentState( 3 );
			errEvent = new ErrorEventEx( m_EventSource, JposConst.JPOS_E_EXTENDED, ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(errEvent, this);
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
		}
	}
}
