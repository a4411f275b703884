/*
 * Base type for journal files. It keeps the names, paths, header size and a single
 * RandomAccessFile, and gives subclasses position, size, line and byte I/O on that stream. Most
 * stream operations lock on the stream object, so a subclass can group several calls, such as a
 * size check, a seek and a write, in its own synchronized block on the same stream. Access methods
 * start with checkIsInitialized or checkIsOpenedAndInitialized, which close the stream and throw
 * when the flags are not set. Write failures query free space on the disk holding m_strFullPath
 * and choose between a not-enough-space error and a write error.
 */
package com.valvanix.upos.ej.io.files;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.DiskInformationNativeAccess;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class CommonFile 
{
    protected String m_strFileName = "";
    protected String m_strDirectory = "";
    protected String m_strLogicalName = "";
    protected String m_strDeviceName = "";
    /**
     * Unlike the other names, the port name has no default and stays null until a subclass sets
     * it.
     */
    protected String m_strPortName;
    
    /**
     * The single stream shared by all operations; it also serves as their lock object.
     */
    protected RandomAccessFile m_objFileStream;   
    
    /**
     * IsInitialized is set by a subclass once names and paths are chosen; IsOpened once a file has
     * been created or opened.
     */
    protected boolean IsInitialized = false;
    protected boolean IsOpened = false;
    
    protected String m_strFullPath = "";   
    protected int m_iHeaderSize;

    protected DiskInformationNativeAccess m_objDiskAccess = null;
    protected AccessToEJService m_EJService;
    
    /**
     * Here open only releases the current stream through delete; a subclass opens the new file
     * afterwards.
     */
    public void open(String in_strFilePath) throws EJException
    {
        delete();
    }
    
    public void delete() throws EJException
    {
        if(m_objFileStream!=null)
        {
            close();
        }
        m_objFileStream = null;
        
        // Only a request to the JVM to collect garbage; the stream was already closed above.
        System.gc();
    }
        
    public void create(String in_objFilePath) throws EJException
    {
        close();
    }
    
    /**
     * Locks on this instance rather than on the stream. An IOException while closing is reported
     * as a not-enough-space error.
     */
    public synchronized void close() throws EJException
    {
        try 
        {
            if(m_objFileStream!=null)
            {
            	m_objFileStream.close();
            }
        } 
        catch (IOException ex) 
        {
        	throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
        }
    }

    public long getCurrentPosition() throws EJException
    {
        checkIsInitialized();
        try {
            return m_objFileStream.getFilePointer();
        } catch (IOException ex) {
            throw new EJException(EJConst.ERROR_FILE_ACCESS, "The file cannot be accessed");
        }
    }
    
    public long getFileSize() throws EJException
    {
        checkIsInitialized();
        try 
        {
        	long fileSize;
        	synchronized(m_objFileStream)
        	{
        		// The pointer is saved and restored around length, so asking for the size leaves
        		// the read/write position where it was.
        		long currentPointerPos = m_objFileStream.getFilePointer();
        		fileSize = m_objFileStream.length();
        		m_objFileStream.seek(currentPointerPos);
        	}
            return fileSize;
        } 
        catch (IOException ex) 
        {
            throw new EJException(EJConst.ERROR_FILE_ACCESS, "The file cannot be accessed");
        }
    }

    public void setAbsolutePosition(long offset) throws EJException
    {
        checkIsInitialized();
        synchronized(m_objFileStream)
        {
            try 
            {
                    // RandomAccessFile allows seeking past the end; the length changes only when
                    // something is written there.
                    m_objFileStream.seek(offset);
            } 
            catch (IOException ex) 
            {
                    throw new EJException(EJConst.ERROR_FILE_ACCESS, "The file cannot be accessed");
            }
      }
    }

    public void setRelativePosition(long offset) throws EJException
    {
        checkIsInitialized();
        
        synchronized(m_objFileStream)
        {
            try 
            {
            	// A target past the end is rejected, but landing exactly on the end is allowed:
            	// with the pointer at 1000 and size 1100, an offset of 100 is accepted and 101 is
            	// not. A target below zero makes seek throw, which is reported as an access error.
            	if(m_objFileStream.getFilePointer()+offset>getFileSize())
            	{
            		throw new EJException(EJConst.ERROR_FILE_ILLEGAL_POSITION);
            	}
            	
                m_objFileStream.seek(m_objFileStream.getFilePointer()+offset);
            } 
            catch (IOException ex) 
            {
                throw new EJException(EJConst.ERROR_FILE_ACCESS, "The file cannot be accessed");
            }
        }
    }
    
    public int getHeaderSize() throws EJException
    {
        checkIsInitialized();
        return m_iHeaderSize;
    }

    public String getFullPath() throws EJException
    {
        checkIsInitialized();
        return m_strFullPath;
    }
    
    protected void checkIsInitialized() throws EJException
    {
        if(!IsInitialized)
        {
            // The stream is closed before the exception, so a failed use does not leave a handle
            // open.
            close();
            throw new EJException(EJConst.ERROR_INTERNAL, "File not initialized");
        }
    }
    
    protected void checkIsOpenedAndInitialized() throws EJException
    {
        // All three conditions must hold: initialized, marked opened, and a live stream.
        if((!IsOpened)||(!IsInitialized)||m_objFileStream==null)
        {
            close();
            throw new EJException(EJConst.ERROR_INTERNAL, "File not created or opened");
        }
    }

    protected String[] readlines(int in_iLines) throws EJException
    {
    	String[] aLines = new String[in_iLines];
        try
        {
            synchronized(m_objFileStream)
            {
                String tmp_line;
                for(int i=0;i<in_iLines;i++)
                {
                    // readLine turns each byte into one char without charset decoding and returns
                    // null at end of file, which is stored as is.
                    tmp_line = m_objFileStream.readLine();
                    aLines[i] = tmp_line;
                }
            }

            return aLines; 
        }
        catch(Exception ex)
        {
            throw new EJException(EJConst.ERROR_FILE_READ_ERROR, "Error reading from a file");
        }
    }

    protected byte[] readBytes(int in_iLines) throws EJException
    {
    	byte[] aLines = new byte[in_iLines];
        try
        {
            synchronized(m_objFileStream)
            {
                // A single read call is made; fewer bytes than requested (e.g. at end of file) is
                // a read error, and the inner exception is caught below and rethrown with the same
                // code.
                int nrRead = m_objFileStream.read(aLines);
                if (nrRead<in_iLines)
                {
                    throw new EJException(EJConst.ERROR_FILE_READ_ERROR, "Error reading from a file");
                }
            }
            return aLines; 
        }
        catch(Exception ex)
        {
            throw new EJException(EJConst.ERROR_FILE_READ_ERROR, "Error reading from a file");
        }
    }
    
    protected void writelines(String[] in_objLines) throws EJException
    {
    	int nrLines = in_objLines.length;
    	// Each line gets the platform separator, so its on-disk length varies between platforms;
    	// BinaryFile pads its header using the same property.
    	String newlineSeparator = System.getProperty("line.separator");
    	int currentLine=0;
        try
        {
            synchronized(m_objFileStream)
            {
    	
                for(int i=0;i<nrLines;i++)
                {
                    // The index of the line being written is kept so a failure can compare free
                    // space with that line's length.
                    currentLine = i;
                    m_objFileStream.write(in_objLines[i].getBytes());
                    m_objFileStream.write(newlineSeparator.getBytes());
                }
            }
        }
        catch(IOException ex)
        {
        	long currentMediumFreeSpace = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
        	
        	// Files whose runtime class name contains "QueryFile" skip the medium status event;
        	// free space is still used to choose the error.
        	if (getClass().getName().indexOf("QueryFile") == -1)
        	{
        		m_EJService.fireMediumStatusUpDateEvent(currentMediumFreeSpace);
        	}
        	
        	// Free space below the failing line's character count means out of space; -1 means
        	// unknown and falls through to the message test.
        	if ((currentMediumFreeSpace != -1) && (currentMediumFreeSpace < in_objLines[currentLine].length()))
        	{
        		throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
        	}
        	else 
        	{		
        		// An IOException with an empty message is also treated as out of space; any other
        		// message gives a write error.
        		if ("".equals(ex.getMessage()))
        		{
        			throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
        		}
        		else 
        		{
            		throw new EJException(EJConst.ERROR_FILE_WRITE_ERROR, "Error writing to file");
        		}
        	}
        }
    }    
    
    protected void writeBytes(byte[] in_aBytes) throws EJException
    {
        synchronized(m_objFileStream)
        {
            try
            {
                m_objFileStream.write(in_aBytes);
            }
            catch(IOException ex)
            {
            	// Same failure handling as writelines, comparing free space with the number of
            	// bytes that failed to write.
            	long currentMediumFreeSpace = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
            	
            	
                if (getClass().getName().indexOf("QueryFile") == -1)
                {
            		m_EJService.fireMediumStatusUpDateEvent(currentMediumFreeSpace);
            	}

            	if ((currentMediumFreeSpace != -1) && (currentMediumFreeSpace < in_aBytes.length))
            	{
            		throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
            	}
            	else
            	{
        			if ("".equals(ex.getMessage()))
        			{
            			throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
        			}
            		else 
            		{
            			throw new EJException(EJConst.ERROR_FILE_WRITE_ERROR, "Error writing to file");
                	}
            	}
            }
        }
    }
    
}
