/*
 * Copies all raw data from the source into the query file on the caller's thread, stopping at end
 * of data. setInstance must be called first; otherwise run and setAsync throw. A read or write
 * error closes the query file and is rethrown to the caller rather than sent as an event.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.DataSourceProvider;
import com.valvanix.upos.ej.io.QueryIO;

import jpos.ElectronicJournal;

public class QueryContentSync
{
	protected QueryIO m_QueryIO;
	protected DataSourceProvider m_BinaryIO;
	protected com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService m_EJService;
	protected int m_OutputID;
	protected boolean m_bAsync        = false;
	protected boolean m_IsInit 			 = false;
    protected String m_fileNameFullPath;
    protected long   m_CurrentTrans;
    
    protected ElectronicJournal m_EventSource = null;

    public void setInstance (QueryIO queryIO, DataSourceProvider binaryIO, com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService miscService)
    {
       m_QueryIO   = queryIO;
       m_BinaryIO = binaryIO;
       m_EJService       = miscService;
       m_IsInit           = true;

       m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();	
    }

	public void setAsync (boolean async, int OutputID) throws EJException
    {
        if (! m_IsInit)
			 throw new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized");
  		m_bAsync = async;
    }

   /**
	* Runs on the thread of the caller and copies all input data to the query file.
	*/
	public void run()  throws EJException
	{
			if(!m_IsInit) throw new EJException(EJConst.ERROR_INTERNAL, "Thread is run before initialized");
			
			boolean eof = false;
			while(!eof) {
		        try {
					byte[] Data;
					// The position and the chunk are read under the source's lock so that they
					// stay matched.
					synchronized(m_BinaryIO) {
						m_CurrentTrans = m_BinaryIO.getCurrentTransaction();
			            Data = m_BinaryIO.readDataAsIsSimple();
					}
		            // A null chunk marks the end of the data, which ends the copy after the file
		            // is closed.
		            if (Data == null)
		            {
		                m_QueryIO.closeCurrentFile();
		                eof = true;
		                return;
		            }
					synchronized(m_QueryIO) {
			            m_QueryIO.writeQuery(Data);
					}
		        }
		        catch (EJException e) {
		                // The query file is closed before rethrowing so that a failed copy leaves
		                // it closed.
		                m_QueryIO.closeCurrentFile();
		                throw e;
		        }
			}
	}
}
