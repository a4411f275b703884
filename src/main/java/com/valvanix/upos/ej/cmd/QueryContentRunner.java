/*
 * Prepares and launches a query copy: it loads the requested log range into the binary source,
 * opens the query file, and hands control to a QueryContentImplementor. initializeInstance and
 * setRunnerSpecifics must be called before run. An asynchronous call starts the implementor's
 * thread and returns at once; a synchronous one runs it on the caller's thread.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.BinaryIO;
import com.valvanix.upos.ej.io.QueryIO;

import java.io.File;

public class QueryContentRunner extends InputRunner{
	
    
	protected QueryIO m_QueryIO;
	protected BinaryIO m_BinaryIO;
	protected int m_iOutputID;
	protected int m_iStartLog;
	protected int m_iEndLog;
	protected long m_iStartPos;
	protected long m_iEndPos;
    protected String m_fileNameFullPath;

    public void initializeInstance (QueryContentImplementor runnerImplementor,
									QueryIO queryIO,
									BinaryIO dataIO) {
      m_RunnerImplementor = runnerImplementor;
      m_QueryIO = queryIO;
	  m_BinaryIO = dataIO;
    }    
    
    public void setRunnerSpecifics(String fileName, int startLog, int endLog, long startPos, long endPos, boolean bAsync, int iOutputID) {
    	m_bAsync = bAsync; 
    	m_iOutputID = iOutputID;
        m_fileNameFullPath = fileName;
        m_iStartLog = startLog;
        m_iEndLog = endLog;
        m_iStartPos = startPos;
        m_iEndPos = endPos;
    }
    
    public void run() throws EJException {
		try {
			m_BinaryIO.loadFiles(m_iStartLog,m_iEndLog,m_iStartPos,m_iEndPos);
			m_QueryIO.loadFile(m_fileNameFullPath, false);
		} catch (EJException ept) {
            m_QueryIO.closeCurrentFile();
            undo();
            if (m_bAsync) {
                ((QueryContentImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ept);
            } else {
                throw ept;
            }
			return;
		}

        ((QueryContentImplementor)m_RunnerImplementor).setAsync (m_bAsync, m_iOutputID);

		if (m_bAsync)
			m_RunnerImplementor.start(); 
		else
		    m_RunnerImplementor.run();
    }
    
	public void undo() {
		File tempFile;
		tempFile = new File(m_fileNameFullPath);
		if (tempFile.exists()) {
			tempFile.delete();
		}
     }
}
