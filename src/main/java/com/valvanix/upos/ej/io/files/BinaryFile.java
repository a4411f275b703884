/*
 * Manages one journal log file named <device>_<logical>_<number>.ejl inside a fixed directory. The
 * file holds a text header padded with spaces to m_iHeaderSize bytes, followed by appended binary
 * records. A caller first picks the file with one of the initializeInstance overloads (by name, by
 * number, or by scanning the directory for the highest number), then calls create for a new file
 * or open for an existing one. writeContent appends records at the end of the file and adds their
 * lengths to m_LastTransaction. close writes that count back into the header at offset 0 before
 * the stream is released.
 */
package com.valvanix.upos.ej.io.files;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.DiskInformationNativeAccess;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.BinaryContentStruct;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.BinaryHeaderStruct;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.ContentParser;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.HeaderParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class BinaryFile extends CommonFile
{
    /**
     * The parsers are set in the constructor and cleared by delete; their calls below are made
     * through the classes, not these fields. The header struct is built by create, parsed by open
     * and rewritten by close.
     */
    protected ContentParser m_ContentParser;
    protected HeaderParser m_HeaderParser;
    protected BinaryHeaderStruct m_HeaderStruct;
    
    /**
     * Stays -1 until an initializeInstance overload sets it; open requires the stored header's log
     * number to equal it.
     */
    protected int m_CurrentLogNumber = -1;
    protected final long m_MaxFileSize;
    /**
     * Counts the content bytes after the header: 0 after create, taken from the header (checked
     * against the real size) by open, and raised by each successful write; close stores it back
     * into the header.
     */
    protected long m_LastTransaction;
    
    public BinaryFile(String in_LogicalName, String in_DeviceName, String in_PortName, String in_Directory, long in_MaxFileSize, DiskInformationNativeAccess in_objDiskAccess, AccessToEJService in_EJService) throws EJException
    {
        // Content always starts at this offset; open derives the content length as file size minus
        // this value.
        m_iHeaderSize = 1024;
        
        // A zero limit means no limit and is replaced by Long.MAX_VALUE. Any other value, negative
        // included, is kept. writeContent compares it in bytes against the whole file size, header
        // included.
        if(in_MaxFileSize==0)
        {
            in_MaxFileSize = Long.MAX_VALUE;
        }
        m_MaxFileSize = in_MaxFileSize;
        
        m_ContentParser = ContentParser.getInstance();
        m_HeaderParser = HeaderParser.getInstance();
        m_strLogicalName = in_LogicalName;
        m_strDeviceName = in_DeviceName;
        m_strPortName = in_PortName;
        m_objDiskAccess = in_objDiskAccess;
        m_EJService = in_EJService;
        
        File objDirectory = new File(in_Directory);
        
        if (objDirectory.exists() && objDirectory.isDirectory()) 
        {
        	// The platform's separator is added when missing, so the path concatenation works, e.g.
        	// "/var/ej" becomes "/var/ej/" and "C:\ej" becomes "C:\ej\".
            m_strDirectory = in_Directory + (in_Directory.endsWith(File.separator)?"":File.separator);
        } 
        else 
        {
            // mkdir creates only the last path element. When it fails, the medium's free space is
            // queried and reported to the service first; exactly zero gives the not-enough-space
            // error, and anything else the authorization error.
            if (!objDirectory.mkdir())
            {
            	long currentMediumFreeSpace = m_objDiskAccess.nativeGetMediumFreeSpace();
            	m_EJService.fireMediumStatusUpDateEvent(currentMediumFreeSpace);
            	
            	if (currentMediumFreeSpace == 0)
            	{
            		throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
            	}
            	else
            	{
            		throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "Specified Directory does not exist");
            	}
            } 
            else 
            {
            	m_strDirectory = in_Directory + (in_Directory.endsWith(File.separator)?"":File.separator);
            }
        }
    }
    
    public boolean initializeInstance(String in_strFileName) throws EJException
    {
        m_strFileName = in_strFileName;

        // The extension is appended only when missing, so "DEV_LOG_3" and "DEV_LOG_3.ejl" both
        // become "DEV_LOG_3.ejl".
        String strFileName = m_strFileName + (m_strFileName.endsWith(".ejl")?"":".ejl");
        
        // Fields are taken by position, e.g. "DEV_LOG_12.ejl" splits into "DEV", "LOG" and
        // "12.ejl".
        String[] aTemp = strFileName.split("_");
        
        // Expected format: <device>_<logical>_<logNumber>.ejl
        if ((!aTemp[0].equals(m_strDeviceName))||(!aTemp[1].equals(m_strLogicalName)))
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Filename not in valid format");
        }
        
        try
        {
            String logNrInFileName = aTemp[2];
            // The extension is cut off before parsing, so "12.ejl" becomes "12" and then 12; a
            // missing third field or non-numeric text ends up in the catch as an invalid log
            // number.
            logNrInFileName = logNrInFileName.substring(0, logNrInFileName.indexOf(".ejl"));
            
            m_CurrentLogNumber = Integer.parseInt(logNrInFileName);
        }
        catch(Exception ex)
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Log Number in file name is invalid");
        }
        
        // The name with its extension replaces the raw name stored at the start; the directory
        // already ends with a separator, so plain concatenation gives the full path.
        m_strFileName = strFileName;
        m_strFullPath = m_strDirectory + m_strFileName;
        IsInitialized = true;
        // The result tells the caller whether the file exists, so it can choose open or create;
        // the instance counts as initialized either way.
        if ((new File(m_strFullPath)).exists())
            return true;
        else
            return false;
    }
    
    public boolean initializeInstance(int in_LogNumber) throws EJException
    {
        // Zero is accepted; only negative numbers are rejected.
        if(in_LogNumber<0)
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Log Number is less than zero");
        }
        // E.g. device "DEV", logical "LOG" and number 5 give "DEV_LOG_5.ejl".
        m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + in_LogNumber + ".ejl";
        m_strFullPath = m_strDirectory + m_strFileName;
        m_CurrentLogNumber = in_LogNumber;
        IsInitialized = true;
        if ((new File(m_strFullPath)).exists())
            return true;
        else
            return false;
    }
    
    public boolean initializeInstance() throws EJException
    {
        ArrayList<String> fileList = new ArrayList<String>();
        // File.list returns null when the path is not a readable directory, which is reported as
        // an access error.
        String[] aFiles = (new File(m_strDirectory)).list();
        if(aFiles==null)
        {
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        }
        
        for(int i=0;i<aFiles.length;i++)
        {
            // The prefix may appear anywhere in the name, not only at its start, and the name must
            // end with ".ejl".
            if ((aFiles[i].indexOf(m_strDeviceName + "_" + m_strLogicalName + "_")>=0)&&(aFiles[i].endsWith(".ejl")))
            {
                fileList.add(aFiles[i]);
            }
        }
        
        String[] queryFiles = new String[fileList.size()];
        
        for(int i=0;i<fileList.size();i++)
        {
            queryFiles[i] = fileList.get(i);
        }
        String[] aTemp;
        
        int maxLogNr = -1;
        for(int i=0;i<queryFiles.length;i++)
        {
            aTemp = queryFiles[i].split("_");
            int currentLogNr = -1;
            // A name whose third field does not parse leaves currentLogNr at -1, so it never wins.
            // The comparison is numeric: "DEV_LOG_3.ejl" and "DEV_LOG_10.ejl" give 10.
            try
            {
                String logNrInFileName = aTemp[2];
                logNrInFileName = logNrInFileName.substring(0, logNrInFileName.indexOf(".ejl"));
                currentLogNr = Integer.parseInt(logNrInFileName);
            }
            catch(Exception ex)
            {
            }
            
            if (maxLogNr<currentLogNr)
            {
                maxLogNr = currentLogNr;
            }
        }
        // Marked initialized even when no file matched; the return value tells the caller whether
        // to open or create.
        IsInitialized = true;
        // No matching log file found, so start with log number 1
        if (maxLogNr>-1) 
        {
            m_CurrentLogNumber = maxLogNr;
            m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + m_CurrentLogNumber + ".ejl";
            m_strFullPath = m_strDirectory + m_strFileName;
            return true;
        }
        else
        {
            m_CurrentLogNumber = 1;
            m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + m_CurrentLogNumber + ".ejl";
            m_strFullPath = m_strDirectory + m_strFileName;
            return false;
        }
    }
    
    public void delete() throws EJException
    {
        // super.delete calls close, which dispatches to this class's close; with the header struct
        // already null, the stream is closed without its header being rewritten.
        m_ContentParser = null;
        m_HeaderParser = null;
        m_HeaderStruct = null;
        
        super.delete();
    }
    
    public void create(String in_objFilePath) throws EJException
    {
        // Any stream this instance already holds is closed first, with its header updated.
        close();
            
        checkIsInitialized();
        
        Object oArgument = null;
        
        File objFile = null;
        
        try 
        {
            objFile = new File(in_objFilePath);
            // The createNewFile result is ignored, so an existing file is opened as well. Mode
            // "rws" makes each write reach storage synchronously, including metadata.
            objFile.createNewFile();
            m_objFileStream = new RandomAccessFile(in_objFilePath,"rws");
        } catch (java.lang.SecurityException ex) 
        {            
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        } 
        catch (IOException ex)
        {
        	// On an I/O failure the free space is queried and reported; exactly zero gives the
        	// not-enough-space error, and anything else a create error.
        	long currentMediumFreeSpace = m_objDiskAccess.nativeGetMediumFreeSpace();
        	m_EJService.fireMediumStatusUpDateEvent(currentMediumFreeSpace);
        	
        	if (currentMediumFreeSpace == 0)
        	{
        		throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
        	}
        	else
        	{
        		throw new EJException(EJConst.ERROR_FILE_CREATE_ERROR, "Error creating a file");
        	}
        }
         
        
        
        m_HeaderStruct = new BinaryHeaderStruct();
        m_HeaderStruct.setPortName(m_strPortName);
        m_HeaderStruct.setDeviceName(m_strDeviceName);
        m_HeaderStruct.setFileName(m_strFileName);
        m_HeaderStruct.setLastTransaction(0);
        m_HeaderStruct.setLogNumber(m_CurrentLogNumber);
        // The new file starts with a last-transaction count of 0 and names a relation file
        // "<device>_<logical>.ejm".
        m_HeaderStruct.setRelationFile(m_strDeviceName + "_" + m_strLogicalName +".ejm");
        
        String[] aHeader = HeaderParser.assembleBinaryHeader(m_HeaderStruct);
        
        try
        {
            writelines(aHeader);
        }
        catch(EJException ex)
        {
            close();
            // The stream is closed and the new file removed, so a failed header write leaves no
            // partial file behind.
            objFile.delete();
            throw ex;
        }
        
        m_LastTransaction = 0;
        
        // Pad the header with spaces up to the header size
        int newlineLen = System.getProperty("line.separator").length();
        
        // The padding line and its separator must end exactly at the header size. E.g. with 300
        // header bytes and a one-byte separator, 1024 - 300 - 1 = 723 spaces are written, and 300
        // + 723 + 1 = 1024.
        int relativePointerPosition = (int) (m_iHeaderSize - getCurrentPosition() - newlineLen);
        
        // A negative value means the assembled header text alone is longer than the header size.
        if (relativePointerPosition<0)
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Header Size Exceeds limit");
        }
        
        String[] aValue = {""};
        
        for(int i=0;i<relativePointerPosition;i++)
        {
            aValue[0] = aValue[0] + " ";
        }
        
        writelines(aValue);
        
        IsOpened = true;
    }
    
    public void open(String strFilePath) throws EJException
    {
        // super.open calls delete, which dispatches to this class's delete: the parser and header
        // fields are cleared and any current stream is closed without a header rewrite.
        super.open(strFilePath);
        
        checkIsInitialized();
        
        try 
        {
            m_objFileStream = new RandomAccessFile(strFilePath,"rws");
        }
        catch (FileNotFoundException ex) 
        {                
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "The file cannot be accessed");
        }
        catch (java.lang.SecurityException ex) 
        {   
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        }
        catch (Exception ex) 
        {   
            throw new EJException(EJConst.ERROR_FILE_OPEN_ERROR, "Error opening a file");
        }
        
        setAbsolutePosition(0);
        // The header is read as eight text lines from offset 0.
        m_HeaderStruct = HeaderParser.parseBinaryHeader(readlines(8));
        
        // File name, device and port must each equal the values set at initialization; the log
        // number is checked further down.
        if (!m_HeaderStruct.getFileName().equals(m_strFileName))
        {
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }
        
        if (!m_HeaderStruct.getDeviceName().equals(m_strDeviceName))
        {
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }
        
        if (!m_HeaderStruct.getPortName().equals(m_strPortName))
        {
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }
        
        long fileSize = getFileSize();
        // The stored count gives way to the real size when they differ, e.g. a 1500-byte file
        // gives 1500 - 1024 = 476 content bytes.
        if((m_HeaderStruct.getLastTransaction() + m_iHeaderSize) != fileSize)
        {
            m_HeaderStruct.setLastTransaction(fileSize - m_iHeaderSize); 
        }
        
        if(m_HeaderStruct.getLogNumber()!=m_CurrentLogNumber)
        {
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }
        // The corrected count becomes the running total; skipping the padding line below leaves
        // the pointer at the first record, so reads can proceed record by record.
        m_LastTransaction = m_HeaderStruct.getLastTransaction();
        IsOpened = true;
        
        // Skip the header padding line
        readlines(1);
    }
    
    public void writeContent(BinaryContentStruct in_ContentStruct) throws EJException
    {
        checkIsOpenedAndInitialized();
        // The record is serialized and passed to the byte overload, which does the size, space and
        // append work.
        writeContent(ContentParser.assembleBinaryContent(in_ContentStruct));
    }
    
    public void writeContent(byte[] in_aContent) throws EJException
    {
        checkIsOpenedAndInitialized();
        
        // The limit covers the whole file including the header. E.g. with a limit of 4096 and a
        // file of 4000 bytes, a 200-byte record gives 4200 and is rejected.
        if(getFileSize()+in_aContent.length>m_MaxFileSize)
        {
            throw new EJException(EJConst.ERROR_FILE_SIZE_EXCEEDED, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
        }
        
    	// Free space is checked and reported before every write; -1 is treated as unknown and
    	// skips the comparison.
    	long currentMediumFreeSpace = m_objDiskAccess.nativeGetMediumFreeSpace();
    	m_EJService.fireMediumStatusUpDateEvent(currentMediumFreeSpace);
    	
    	if ((currentMediumFreeSpace != -1) && (currentMediumFreeSpace < in_aContent.length))
    	{
    		throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
    	}
    	
        try 
        {
            synchronized (m_objFileStream) 
            {
                // Reads may have moved the pointer, so it is sent to the end before each write;
                // holding the stream lock keeps the seek and the write together.
                if (getFileSize() != getCurrentPosition())
                {
                    setAbsolutePosition(getFileSize());
                }
                
                writeBytes(in_aContent);
            }
        } 
        catch (EJException ex)
        {
            // On a not-enough-space error the file is closed, writing a header whose count does
            // not include this record, before the exception is rethrown; other errors leave the
            // file open.
            if (ex.getErrorCode() == EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE)
            {
                close();
                throw ex;
            }
            throw ex;
        }

        // The counter grows only after the bytes were written without an exception.
        m_LastTransaction = m_LastTransaction + in_aContent.length;
    }
    
    public byte[] readContentBytes() throws EJException
    {
        checkIsOpenedAndInitialized();
        
        // The first 4 bytes hold the total content length
        byte[] readBytes = readBytes(4);
        // The length counts its own 4 bytes: a value of 20 means 16 more bytes follow. The prefix
        // is copied into the result so the whole record is returned.
        int contentLen = ContentParser.toInt(readBytes);
        
        byte[] allRead = new byte[contentLen];
        System.arraycopy(readBytes , 0, allRead, 0, 4);
        synchronized(m_objFileStream)
        {
            // readBytes throws when fewer than contentLen - 4 bytes remain before the end of the
            // file.
            readBytes = readBytes(contentLen-4);
            System.arraycopy(readBytes , 0, allRead, 4, contentLen-4);
        }
        
        return allRead;
    }
    
    public BinaryContentStruct readContent() throws EJException
    {
        checkIsOpenedAndInitialized();
        return ContentParser.parseBinaryContent(readContentBytes());
    }
    
    public void close() throws EJException
    {
        if(m_objFileStream==null)
            return;
        
        try
        {
            synchronized (m_objFileStream) 
            {
                // The header is rewritten from offset 0 with the current count, over the start of
                // the padded header area.
                setAbsolutePosition(0);
                
                if(m_HeaderStruct!=null)
                {
                	m_HeaderStruct.setLastTransaction(m_LastTransaction);
                	
                	String[] aHeader = HeaderParser.assembleBinaryHeader(m_HeaderStruct);    
                	
                	if(m_objFileStream!=null)
                	{
                	writelines(aHeader);
                	}
                }
            }
        }
        catch(Exception ex)
        {
            // A failure while rewriting the header ends close without an exception; the finally
            // block still closes the stream.
            return;
        }
        finally
        {
            // The base close releases the stream; an I/O error there surfaces as a
            // not-enough-space error.
            super.close();
        }
    }

    public int getCurrentLogNumber() throws EJException {
        // Both getters require a created or opened file, not just an initialized one.
        checkIsOpenedAndInitialized();
        return m_CurrentLogNumber;
    }
    
    public long getLastTransaction() throws EJException
    {
        checkIsOpenedAndInitialized();
        return m_LastTransaction;
    }
}
