package com.valvanix.upos.ej.io.files;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.DiskInformationNativeAccess;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.ContentParser;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.HeaderParser;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.MarkerContentStruct;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.MarkerHeaderStruct;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Marker journal file: a fixed-size header padded to m_iHeaderSize bytes, followed by one text
 * line per marker record, each appended at the end of the file.
 */
public class MarkerFile extends CommonFile
{
    // attributes
    protected final long m_MaxFileSize;
    protected MarkerHeaderStruct m_HeaderStruct;
    protected ContentParser m_ContentParser;
    protected HeaderParser m_HeaderParser;

    // constructor
    /**
     * Constructs Instance of MarkerFile
     * @param LogicalName Name of the electronic journal
     * @param DeviceName The Device name (eg, Pole Display)
     * @param PortName The name of the serial port attached to the device
     * @param Directory The directory where the Electronic Journal is being
     *                   written 
     * @param MaxFileSize The size in bytes of the maximum size for the Electronic Journal
     * @param Access The object providing disk space information
     * @param EJService The service notified about the medium status
     */
    public MarkerFile                      (   String LogicalName, 
                                               String DeviceName, 
                                               String PortName, 
                                               String Directory, 
                                               long    MaxFileSize, 
                                               DiskInformationNativeAccess Access,
                                               AccessToEJService EJService
                                          )
                                          throws EJException
    {

        // Class Variables
        this.m_iHeaderSize             =  1024;

        // default maximum size when none is configured
        if (MaxFileSize == 0)
        {
          // A zero limit is replaced by this default, so writeContent always compares against a
          // non-zero limit.
          MaxFileSize = Long.MAX_VALUE;
        }

        this.m_MaxFileSize             =  MaxFileSize;
        this.m_ContentParser           =  ContentParser.getInstance();
        this.m_HeaderParser            =  HeaderParser.getInstance();
        this.m_strLogicalName          =  LogicalName;
        this.m_strDeviceName           =  DeviceName;
        this.m_strPortName             =  PortName;
        //check if directory actually exits
        File dir                       =  new File(Directory);
        if ((!dir.exists()) || (!dir.isDirectory()))
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Specified Directory does not exist");
        }

        // The directory gets the platform's trailing separator unless one is present, for the
        // name joins in initializeInstance.
        this.m_strDirectory = Directory + ((Directory.endsWith(File.separator))?"":File.separator);
        this.m_objDiskAccess           =  Access;
        this.m_EJService               =  EJService;
    }

    // methods
    /**
     * Initializes the name for this instance of MakerFile
     * @param FileName The name of the File to be used
     * @return true if the file exists, false otherwise
     */
    public boolean      initializeInstance( String FileName )
                                            throws EJException
    {        
        String tmp;
        String name;
        
        // unpdate file name & path
        name      =  ((FileName.endsWith(".ejm"))?FileName:(FileName + (".ejm")));
        
        // The only accepted name is DeviceName_LogicalName.ejm. For example, device "JP" and
        // logical name "EJ1" accept "JP_EJ1" or "JP_EJ1.ejm"; any other name throws even if that
        // file exists.
        tmp = this.m_strDeviceName + "_"
                + this.m_strLogicalName + ".ejm";
        //verify with file name with naming convention
        if (! name.equals(tmp))
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Specified file does not exist");
        }
        
        this.m_strFileName      =  name;
        this.m_strFullPath      =  this.m_strDirectory
                                   + this.m_strFileName;

        // The instance counts as initialized even when the file is absent; callers use the return
        // value to choose between create and open.
        this.IsInitialized      =  true;

        // Only the existence of the file is tested here; its header is checked in open.
        return ((new File(this.m_strFullPath)).exists());
    }

    /**
     * Initializes the MarkerFile with the default filename. Checks if the file
     * actually exists
     * @return true if the file exists, false otherwise
     */
    public boolean      initializeInstance()
    {
        // update file name & path
        this.m_strFileName      =  this.m_strDeviceName + "_"
                                   + this.m_strLogicalName + ".ejm";
        this.m_strFullPath      =  this.m_strDirectory
                                   + this.m_strFileName;

        this.IsInitialized      =  true;

        return ((new File(this.m_strFullPath)).exists());
    }

    /**
     * Destroys the MarkerFile Object
     * @throws EJException 
     */
    public void delete() throws EJException
    {
        // The parsers and header are released before the base class tears down the stream.
        this.m_ContentParser = null;
        this.m_HeaderParser = null;
        this.m_HeaderStruct = null;
        super.delete();
    }

    /***************************************************************************/
    /**
     * Creates the file with the specified filename. Asserts the IsOpened
     * attribute to true. Writes out a header and pads it to the configured
     * header size. <BR> Note: The header format is implementation specific.
     *
     * @param location Name of the file to be created
     * @throws EJException Will be thrown if:
     * <UL>
     * <LI> If the instance is not initialized
     * <LI> If the file access is denied to the service or the service does not
     *      have the necessary permission to create the file
     * <LI> There was an error creating the file
     * <LI> Error writing the file header
     * </UL>
     */
    public void create                  (   String  location
                                        )
                                        throws EJException
    {
        // Close any open files
		    this.close();
        // This runs after close, so a stream left over from an earlier file is released even when
        // initialization is missing.
        this.checkIsInitialized();

        File FilePtr = null;

        // try to create file from the name
        try
        {
          // create File object
          FilePtr =  new File(location);
          // An existing file is not an error here; createNewFile only reports it through its
          // unchecked return value.
          FilePtr.createNewFile();

          // Create access to the file
          this.m_objFileStream = new RandomAccessFile(location, "rws");
  
        }
        catch (SecurityException SecEx)
        {
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        }
        catch (IOException IoEx)
        {
            // check if file creation failed due to medium full
            long freeSpace = this.m_objDiskAccess.nativeGetMediumFreeSpace();
            // The service is told the free space on every creation failure, before the cause is
            // chosen.
            this.m_EJService.fireMediumStatusUpDateEvent(freeSpace);
            // Exactly zero free space is reported as the medium-full code 24; any other I/O
            // failure becomes code 6.
            if(freeSpace == 0){
                throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
            }
            throw new EJException(EJConst.ERROR_FILE_CREATE_ERROR, "Error creating a file");
        }

        // populate the header of the file with the appropriate meta-data
        this.m_HeaderStruct = new MarkerHeaderStruct();
        this.m_HeaderStruct.setPortName         (this.m_strPortName         );
        this.m_HeaderStruct.setDeviceName       (this.m_strDeviceName       );
        this.m_HeaderStruct.setFileName         (this.m_strFileName         );

        // write the assembled header content to the file
        String Header[] = HeaderParser.assembleMarkerHeader(this.m_HeaderStruct);
        int size, npads;

        try
        {
          this.writelines(Header);
        }
        catch (EJException EjEx)
        {
          // A partly written header would fail validation in open, so the file is closed and
          // removed before the error is passed on.
          this.close();
          FilePtr.delete();
          throw EjEx;
        }

        /* since the header is of fixed size, pad the rest of the header with
           space characters
        */
        size  =  System.getProperty("line.separator").length();
        // The separator length is kept back for the terminator after the padding line, so the
        // header ends at m_iHeaderSize. For example, with the header ending at byte 300 and a
        // one-character separator, 1024 - 300 - 1 = 723 spaces.
        npads =  (int) (this.m_iHeaderSize - this.getCurrentPosition() - size);
        // Header fields too long for the fixed block leave no room for padding, and the header
        // size cannot be kept.
        if (npads < 0)
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Header Size Exceeds limit");
        }

        String HeaderPadding[] = {""};
        String OnePad = " ";
        for (int i = 0; i < npads; i++)
        {
            HeaderPadding[0]    =  HeaderPadding[0] + OnePad;
        }
        this.writelines(HeaderPadding);

        // assert the IsOpened flag
        this.IsOpened  =  true;

    }

    /***************************************************************************/
    /**
     * Reads the given filename. Checks if the file has the specified pathname
     * @param location Name of the file to be read
     * @throws EJException Will be thrown if:
     * <UL>
     * <LI> instance was NOT initialized
     * <LI> The file name is not found
     * <LI> There was an error opening the file
     * <LI> If access to the file is denied to the service (Unable to verify header)
     * </UL>
     */
    public void open                    (   String  location
                                        )
                                        throws EJException
    {
        super.open(location);

        // this sequence is REQUIRED to validate the file header
        this.checkIsInitialized();

        try
        {
          this.m_objFileStream = new RandomAccessFile(location, "rws");
        }
        catch (FileNotFoundException FnfEx)
        {
          throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        }
        catch (SecurityException SecEx)
        {
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        }
        catch (Exception e)
        {
            throw new EJException(EJConst.ERROR_FILE_OPEN_ERROR, "Error opening a file");
        }

        // read and parse the header
        this.setAbsolutePosition(0 /* start from the begining*/);
        // The header is parsed from exactly five lines; the sixth line is the padding read further
        // down.
        this.m_HeaderStruct    =  HeaderParser.parseMarkerHeader(this.readlines(5));

        /* validate if the file name in the header matches the file name called
           in the file name's field.
        */
        if (! this.m_HeaderStruct.getFileName().equals(this.m_strFileName))
        {
            // The file name, device name and port name stored in the header must all equal this
            // instance's values, or the file is rejected with code 3.
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }

        /* validate if the device name in the header matches the device name
           in the file's field.
        */
        if (! this.m_HeaderStruct.getDeviceName().equals(this.m_strDeviceName))
        {
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }

        /* validate if the port name in the header matches the port name in
           in the file's field.
        */
        if (! this.m_HeaderStruct.getPortName().equals(this.m_strPortName))
        {
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }

        // read the padding characters
        this.readlines(1);
        

        // assert the file as opened
        this.IsOpened = true;

    }

    /***************************************************************************/
    //* This method takes the argument, STRUCTURE and writes the values into
    //* a Row in the File.
    //* The row is assembled by the ContentParser from the Marker Content Struct
    //* The File pointing to the markerFile(.ejm)
    /**
     * Writes a marker record at the end of the open file
     * @param Content Marker record to be written into the file
     * @throws EJException Will be thrown if:
     * <UL>
     * <LI> instance was NOT initialized
     * <LI> The file was NOT opened
     * <LI> The record exceeds the file size limit
     * <LI> The device runs out of space in the medium
     * <LI> There was an error writing the line to the file or seek to the
     *      correct position
     * </UL>
     */
    public void writeContent            (   MarkerContentStruct Content
                                        )
                                        throws EJException
    {
        // check if the file is Opened and Initialized
        this.checkIsOpenedAndInitialized();

        // populate the strings form the struct
        String msg[] = new String[1];
        // Each marker record is a single text line.
        msg[0] = ContentParser.assembleMarkerContent(Content);

        // check if the number of lines to be written is less than max size
        if (this.getFileSize() + msg[0].length() > this.m_MaxFileSize)
        {
            throw new EJException(EJConst.ERROR_FILE_SIZE_EXCEEDED, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
        }
        
        long freeMemory =  this.m_objDiskAccess.nativeGetMediumFreeSpace();
        m_EJService.fireMediumStatusUpDateEvent(freeMemory); 
        // A result of -1 skips the space check. A record is refused when free space is not larger
        // than its length; for example, 40 bytes free and a 40-character record throws code 18.
        if(freeMemory != -1 && freeMemory <= msg[0].length()){
            throw new EJException(EJConst.ERROR_MEDIUM_FULL, "The medium is full");
        }

        try
        {
            // Locking the stream keeps the seek-to-end and the write together, so a concurrent
            // readContent cannot move the position in between.
            synchronized (this.m_objFileStream)
            {
              // Remember, you always go to the end of the file to write
              if (this.getFileSize() != this.getCurrentPosition())
                  this.setAbsolutePosition(this.getFileSize());
              this.writelines(msg);
            }
        }
        catch (EJException ElEx)
        {
          /* check if the exception error code is that of exceeds memory size 
          and close the file all other codes status the same
          */
          if (ElEx.getErrorCode() == EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE)
          {
            // Only a medium-full failure closes the file; for other errors the file stays open and
            // can be written again.
            this.close();
          }
          throw ElEx;
        }
    }


    /**
     * Reads Content into MakerContentStruct
     * @return MakerContentStruct from the line read, or null if no line was read
     * @throws EJException Will be thrown if:
     * <UL>
     * <LI> instance was NOT initialized
     * <LI> The file was NOT opened
     * <LI> There was an error reading the line from the file
     * </UL>
     */
    public MarkerContentStruct readContent                    ( 
                                                              )
                                                              throws EJException
    {
        // check if the file is Opened and Initialized
        this.checkIsOpenedAndInitialized();

        /* allocate string for the line read from the file */
        String Record[] = new String[1];

        synchronized (this.m_objFileStream)
        {
            Record  =  this.readlines(1);
        }
        // A null line means no further record could be read, which is reported to the caller as
        // null rather than as an exception.
        if (Record[0] == null)
        {
          // no record could be read
          return null;
        }
        // return a added content
        return ContentParser.parseMarkerContent(Record[0]);
    }

    
}
