/*
 * Queued command whose run loads the binary file and, if it is not loaded yet, the marker
 * contents. Either failure is reported as an output error event and run returns without starting
 * the writer. Otherwise it positions BinaryIO at its last transaction and starts the
 * BinaryFileWriteImplementor thread. initializeInstance must supply the implementor and both IO
 * objects first.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.BinaryIO;
import com.valvanix.upos.ej.io.MarkerIO;

public class BinaryFileWriteRunner extends OutputRunner
{
	protected BinaryIO m_objBinaryIO;
	protected MarkerIO m_objMarkerIO;

	
	public BinaryFileWriteRunner()
	{
		// Async, so CommonRunner's control methods act on the implementor thread instead of
		// throwing.
		m_bAsync = true;
	}


	public void initializeInstance(
			BinaryFileWriteImplementor binaryFileWriteImplementor
			, BinaryIO binaryIO
			, MarkerIO markerIO
	)
	{
		m_RunnerImplementor = binaryFileWriteImplementor;
		m_objBinaryIO = binaryIO;
		m_objMarkerIO = markerIO;
	}


	public void setRunnerSpecifics()
	{
		//設定する必要はない
	}


	public void run() throws EJException
	{
		//BinaryFileの読込
		try {
			m_objBinaryIO.loadFile();
		} catch (Exception e) {
			((BinaryFileWriteImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(e);
			return;
		}
		//Markerファイルの読込
		try
		{
			if(!m_objMarkerIO.getIsLoaded())
				m_objMarkerIO.loadMarkerContents();
		}
		catch(EJException e)
		{
			((BinaryFileWriteImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(e);
			return;
		}
		//BinaryIOの現在のトランザクションを最後のトランザクションに設定する
		//このアクションはライトスレッド起動前(つまりは今)にやること！
		m_objBinaryIO.setCurrentTransaction(m_objBinaryIO.getLastTransaction());
		m_RunnerImplementor.start();
	}
}
