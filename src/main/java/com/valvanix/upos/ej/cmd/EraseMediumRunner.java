package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;

/**
 *  Runner class for EraseMedium thread. It derives from the abstract class
 *  OutputRunner.
 */

public class EraseMediumRunner extends OutputRunner
{
	/**
	 * Internal sequential number used as identifier for output request. It is
	 * passed to the output complete event in case of asynchronous output.
	 */
	protected int m_iOutputID;
	
	/**
	 * Initializes the corresponding class instance. It must be called before setRunnerSpecifics.
	 * @param i_RunnerImplementor Reference to the implementor class instance.
	 */
	public void initializeInstance( EraseMediumImplementor i_RunnerImplementor )
	{
		m_RunnerImplementor = i_RunnerImplementor;
	}

	
	/**
	 * Defines if erase medium should be executed asynchronously or not and on this case sets the output identifier.
	 * @param i_bAsync States if the erase should be executed asynchronous or not.
	 * @param i_iOutputID The sequential number of the output request. Passed to jpos event.
	 */
	public void setRunnerSpecifics( boolean i_bAsync, int i_iOutputID )
	{
		m_iOutputID = i_iOutputID;
		m_bAsync = i_bAsync;
	}

	
	/**
	 * Runs the erase medium thread. First sets the common and specific parameters to the implementor class.
	 * @throws EJException
	 */
	public void run() throws EJException
	{
	((EraseMediumImplementor) m_RunnerImplementor).setAsync( m_bAsync, m_iOutputID );
		// setAsync() throws if the implementor was never initialized. Asynchronous erases run on
		// the implementor's own thread and this call returns at once. Synchronous erases run on
		// the caller's thread and block until the loops end.
		if( m_bAsync )
			m_RunnerImplementor.start();
		else
			m_RunnerImplementor.run();
  	}
}
