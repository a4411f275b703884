/*
 * Copies raw journal data, chunk by chunk, from a data source into an open query file, either on
 * the caller's thread or as a separate thread. run loops, waiting while suspended and otherwise
 * calling threadProcess, which reads one chunk and writes it, or at end of data closes the file
 * and stops the loop. A failure is turned into an error event; an asynchronous copy is then
 * suspended so resumeThread can continue it, while a synchronous one stops. setInstance must come
 * before setAsync, which throws otherwise. The querying state is 1 while copying, 0 when finished
 * or stopped and 3 after an error.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.DataEventEx;
import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.DataSourceProvider;
import com.valvanix.upos.ej.io.QueryIO;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;
import com.valvanix.uposcommon.ThermalElectronicJournalConst;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;

public class QueryContentImplementor extends CommonThread
{
	protected QueryIO m_QueryIO;
	protected DataSourceProvider m_BinaryIO;
	protected com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService m_EJService;
	protected int m_OutputID;
	protected boolean m_bAsync        = false;
	protected boolean m_IsInit 			 = false;
    protected String m_fileNameFullPath;
    /**
     * Source position recorded before the latest read, so that a failed chunk can be read again.
     */
    protected long   m_CurrentTrans;
    
    protected ElectronicJournal m_EventSource = null;

    public void setInstance (QueryIO queryIO, DataSourceProvider binaryIO, com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService miscService)
    {
       m_QueryIO   = queryIO;
       m_BinaryIO = binaryIO;
       m_EJService       = miscService;
       m_IsInit           = true;

       // Used as the source of every data and error event this class fires.
       m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();	
    }

	public void setAsync (boolean async, int OutputID) throws EJException
    {
    	if (! m_IsInit){
    		throw new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized");
    	}
        m_bAsync = async;
        // The output ID is kept only for asynchronous calls; a synchronous call clears the
        // inherited sleep timeout instead.
        if (async)
        	m_OutputID=OutputID;
        else
        	m_lSleepTimeout = 0;
    }


    public void start() {
    	super.start();
    }

    public void resumeThread() {
    	super.resumeThread();
    	// Resuming after an error marks the copy as querying again, and an asynchronous one also
    	// sets the common state from the journal properties.
    	m_EJService.getEJProperties().getStateStruct().setQueryingState(1);
    	
		if (m_bAsync)
		{
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}    	
    }

    public void suspendThread() {
    	// Nothing to do
    }

    /**
     * If synchronous method call, run method runs on the thread of the caller.
     * If asynchronous method call, start() method runs in the run method on the separate thread.
     */
    public void run() {
    	m_EJService.getEJProperties().getStateStruct().setQueryingState(1);
    	m_bStop = false;
    	m_bSuspend = false;

		if (m_bAsync)
		{
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
    	
        // The loop ends once threadProcess sets m_bStop at end of data or after a synchronous
        // error, or once stopThread is called.
        while (!m_bStop) {
			if (m_bSuspend) {
				// A suspended thread waits on this object's monitor until it is notified or
				// interrupted, then the loop checks the flags again.
				synchronized (this) {
					try {
						m_bSuspendedThread = true;
						wait();
					} catch (InterruptedException e) {
					}
				}
			} else {
				m_bSuspendedThread = false;
				threadProcess();
			}
        }
    }	
    
    /**
     * Closes the query file, stops the thread and resets the querying state.
     */
    public void stopThread()
    {
        // A failure to close is ignored so that super.stopThread in the finally block and the
        // state reset below still run.
        try {
            m_QueryIO.closeCurrentFile();
        }
        catch(Exception e) {
            // Ignored; the querying state is reset below.
        }
        finally {
            super.stopThread();
        }

        m_EJService.getEJProperties().getStateStruct().setQueryingState(0);
        // Don't change Common state! It should be IDLE or that of service non-specific.
    }

	/**
	 * This method is run when this thread is visited. This method accesses input data
	 * and copies it to the designated query file.
	 */
    protected void threadProcess() {
		if(!m_IsInit){
			analyzeandFireErrorEvent(new EJException(EJConst.ERROR_INTERNAL, "Thread is run before initialized"));
		}
									  
		// A suspended thread does no processing
		if(m_bSuspend) {
			interrupt();
			return ;
		}
		    
		// Get data
		try {
			byte[] Data;
			// Reading the position and the chunk under the source's lock keeps the recorded
			// position matched to the chunk that was read.
			synchronized(m_BinaryIO) {
				m_CurrentTrans = m_BinaryIO.getCurrentTransaction();
				Data = m_BinaryIO.readDataAsIsSimple();
			}
		
			// If end of file
			if (Data == null)
			{
				// A null chunk means the source is exhausted: the query file is closed and the
				// querying state returns to 0.
				m_QueryIO.closeCurrentFile();
				m_EJService.getEJProperties().getStateStruct().setQueryingState(0);
				
				if (m_bAsync)
				{
					// Asynchronous callers learn that the copy finished through a data event with
					// status 0.
					DataEventEx de = new DataEventEx(m_EventSource, 0);
					m_EJService.fireJposEvent(de, this);
				}
				m_bStop = true;
				return; 
			} 
		
			synchronized(m_QueryIO) {
				m_QueryIO.writeQuery(Data);
			}
		} catch (EJException e) {
			m_EJService.getEJProperties().getStateStruct().setQueryingState(3);
			analyzeandFireErrorEvent(e);
            // Rewinding to the position recorded before the failed read lets a resumed copy read
            // that chunk again.
            try { m_BinaryIO.setCurrentTransaction(m_CurrentTrans); }
            catch( EJException ex ) { /* already error generated */ }
			
			// Asynchronous copies are suspended for a later resumeThread; synchronous ones end the
			// run loop.
			if (m_bAsync)
				m_bSuspend = true;
			else
				m_bStop = true;
			return;
		}
    }


    public void analyzeandFireErrorEvent(Exception e) {

		int errorCode;
		int errorCodeEx;

		if(e instanceof EJException) {
			// Each journal error code maps to a UPOS code pair; for example ERROR_MEDIUM_FULL
			// gives JPOS_E_EXTENDED with JPOS_EEJ_MEDIUM_FULL, and any unlisted code gives
			// JPOS_E_FAILURE with 0.
			switch(((EJException)e).getErrorCode()) { 
				case EJConst.ERROR_FILE_NAME_NOT_FOUND: 
					errorCode = JposConst.JPOS_E_NOEXIST;
					errorCodeEx = 0;
					break; 

				case EJConst.ERROR_FILE_CONTENT_ERROR: 
				case EJConst.ERROR_FILE_HEADER_ERROR: 
					errorCode = JposConst.JPOS_E_ILLEGAL;
					errorCodeEx = ThermalElectronicJournalConst.UPOS_EEJ_BADFILE;
					break; 

				case EJConst.ERROR_FILE_AUTHORIZATION_ERROR: 
					errorCode = JposConst.JPOS_E_FAILURE;
					errorCodeEx = 1011;
					break; 

				case EJConst.ERROR_FILE_SIZE_EXCEEDED: 
					errorCode = JposConst.JPOS_E_EXTENDED;
					errorCodeEx = 1012;
					break;

				case EJConst.ERROR_MEDIUM_FULL: 
					errorCode = JposConst.JPOS_E_EXTENDED;
					errorCodeEx = ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL;
					break; 

				case EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE: 
					errorCode = JposConst.JPOS_E_EXTENDED;
					errorCodeEx = ElectronicJournalConst.JPOS_EEJ_NOT_ENOUGH_SPACE;
					break; 

				default:
					errorCode = JposConst.JPOS_E_FAILURE;
					errorCodeEx = 0;
					break;
				}
			} else {
				// Default error
				errorCode = JposConst.JPOS_E_FAILURE;
				errorCodeEx = 0;
			}

           // Query
		   m_EJService.getEJProperties().getStateStruct().setQueryingState(3);

        // The event reports an input error whose default response is to clear.
        ErrorEventEx errorEvent = new ErrorEventEx( m_EventSource, errorCode, errorCodeEx, JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR )  ;
        m_EJService.fireJposEvent(errorEvent, this);
    }  
}
