package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.QueryIO;

/**
 *  Runner class for PrintContentFile thread. It derives from the abstract
 *  class OutputRunner.
 */
public class PrintContentFileRunner extends OutputRunner
{
	/** Reference to query class */
	protected QueryIO m_objQueryIO;
	/** Full name of the file that should be printed */
	protected String m_fileNameFullPath;
	/**
	 * Internal sequential number used as identifier for output request. It is
	 * passed to the implementor in case of asynchronous output.
	 */
	protected int m_OutputID;

	
	/**
	 * Initializes the corresponding class instance. It must be called before setRunnerSpecifics.
	 * @param i_RunnerImplementor Reference to the implementor class instance.
	 * @param i_objQueryIO Reference to the query class instance.
	 */
		public void initializeInstance( PrintLogImplementor i_RunnerImplementor, QueryIO i_objQueryIO)
	{
		m_RunnerImplementor = i_RunnerImplementor;
		m_objQueryIO = i_objQueryIO;
	}
	
	

	/**
	 * Runs the print log thread. First sets the common and specific parameters to the implementor class.
	 * @throws EJException
	 */
	public void run( ) throws EJException
	{
		try
		{
			// The file is loaded before the implementor is configured. On failure the current file
			// is closed. Asynchronous callers get an error event instead of an exception, and no
			// thread is started.
			m_objQueryIO.loadFile(m_fileNameFullPath, true);
		}
		catch(EJException ex)
		{
			m_objQueryIO.closeCurrentFile();
			if (m_bAsync)
			{
				((PrintLogImplementor) m_RunnerImplementor).analyzeandFireErrorEvent(ex);
				return ;
			}
			else
				throw ex;
		}
		((PrintLogImplementor) m_RunnerImplementor).setAsync( m_bAsync, m_OutputID );
		// Asynchronous prints use the implementor's own thread. Synchronous prints run on the
		// caller's thread.
		if( m_bAsync )
			m_RunnerImplementor.start();		
		else 
			m_RunnerImplementor.run();
	}

	
	/**
	 * Defines if printing should be executed asynchronously or not and on this case sets the output identifier.
	 * @param i_fileNameFullPath    Name of the file which is to be printed.
	 * @param i_bAsync States if the content should be printed asynchronous or not.
	 * @param i_OutputID The sequential number of the output request.
	 */
	public void setRunnerSpecifics( String i_fileNameFullPath, boolean i_bAsync, int i_OutputID )
	{
		m_bAsync = i_bAsync;
		m_OutputID = i_OutputID;
		m_fileNameFullPath = i_fileNameFullPath;
	}
}
