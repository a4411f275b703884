package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.BinaryIO;

/**
 *  Runner class for PrintContent thread. It derives from the abstract class
 *  OutputRunner.
 */
public class PrintContentRunner extends OutputRunner
{
	/** Reference to binary file reader class */
	protected BinaryIO m_objBinaryIO;
	/** Start log number */
	protected int m_iStartLog;
	/** End log number */
	protected int m_iEndLog;
	/** Starting file position */
	protected long m_iStartPos;
	/** Ending file position */
	protected long m_iEndPos;
	/**
	 * Internal sequential number used as identifier for output request. It is
	 * passed to the implementor in case of asynchronous output.
	 */
	protected int m_OutputID;

	
	/**
	 * Initializes the corresponding class instance. It must be called before setRunnerSpecifics.
	 * @param i_RunnerImplementor Reference to the implementor class instance.
	 * @param i_objBinaryIO Reference to the binary file reader class instances.
	 */
		public void initializeInstance( PrintLogImplementor i_RunnerImplementor, BinaryIO i_objBinaryIO)
	{
		m_RunnerImplementor = i_RunnerImplementor;
		m_objBinaryIO = i_objBinaryIO;
	}
	
	
	/**
	 * Defines the parameters of the print content function.
	 * @param i_iStartLog Start log number
	 * @param i_iEndLog End log number
	 * @param i_iStartPos Starting file position
	 * @param i_iEndPos Ending file position
	 * @param i_bAsync States if the content should be printed asynchronous or not.
	 * @param i_OutputID The sequential number of the output request.
	 */
	public void setRunnerSpecifics( int i_iStartLog, int i_iEndLog, long i_iStartPos, long i_iEndPos
	, boolean i_bAsync, int i_OutputID )
	{
		// These values are passed to loadFiles() unchanged when run() is called.
		m_iStartLog = i_iStartLog;
		m_iEndLog = i_iEndLog;
		m_iStartPos = i_iStartPos;
		m_iEndPos = i_iEndPos;
		m_bAsync = i_bAsync;
		m_OutputID = i_OutputID;
	}

	
	/**
	 * Runs the print log thread. First sets the common and specific parameters to the implementor class.
	 * @throws EJException
	 */
	public void run( ) throws EJException
	{
		try
		{
			// The requested log range is loaded first. A failure is handled as in
			// PrintContentFileRunner, except that no file is closed here. Asynchronous callers get
			// an error event and return without starting the thread.
			m_objBinaryIO.loadFiles(m_iStartLog, m_iEndLog, m_iStartPos, m_iEndPos);
		}
		catch(EJException ex)
		{
			if (m_bAsync)
			{
				((PrintLogImplementor) m_RunnerImplementor).analyzeandFireErrorEvent(ex);
				return ;
			}
			else
				throw ex;
		}
		((PrintLogImplementor) m_RunnerImplementor).setAsync( m_bAsync, m_OutputID );
		if( m_bAsync )
			m_RunnerImplementor.start();		
		else 
		{
			// A synchronous print holds the implementor's monitor for its whole run. Other code
			// synchronizing on the same implementor waits until it ends.
			synchronized ( m_RunnerImplementor )
			{
				m_RunnerImplementor.run();		
			}
		}
	}
}
