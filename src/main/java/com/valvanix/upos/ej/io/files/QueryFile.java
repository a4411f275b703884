package com.valvanix.upos.ej.io.files;

import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.DiskInformationNativeAccess;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.BinaryContentStruct;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.ContentParser;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.HeaderParser;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.QueryHeaderStruct;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Query journal file: a fixed-size header padded to m_iHeaderSize bytes, followed by binary
 * packets that each start with a four-byte length field.
 */
public class QueryFile extends CommonFile
{
    // attributes
    protected final long m_MaxFileSize;
    protected QueryHeaderStruct m_HeaderStruct;
    protected ContentParser m_ContentParser;
    protected HeaderParser m_HeaderParser;

    // constructor
    /**
     * Constructs Instance of QueryFile, initalizes the header size, maximumFileSize,
     * ContentParser instnance, Header Parser instance, Logical Name,
     * DeviceName, PortName, Disk Access instance
     * @param LogicalName Name of the electronic journal
     * @param DeviceName The Device name (eg, JournalPrinter)
     * @param PortName The name of the serial port attached to the device
     * @param Directory The directory where the Electronic Journal is being
     *                   written
     * @param MaxFileSize The size in bytes of the maximum size for the Electronic Journal
     * @param Access The object providing disk space information
     */
    public QueryFile(String LogicalName,
            String DeviceName,
            String PortName,
            String Directory,
            long MaxFileSize,
            DiskInformationNativeAccess Access)
            throws EJException
    {
        // Class Variables
        this.m_iHeaderSize = 1024;

        // default maximum size when none is configured
        if (MaxFileSize == 0)
        {
            // A zero limit is replaced by this default, so writeContent always compares against a
            // non-zero limit.
            MaxFileSize = Long.MAX_VALUE;
        }
        this.m_ContentParser           =  ContentParser.getInstance();
        this.m_HeaderParser            =  HeaderParser.getInstance();
        this.m_strLogicalName          =  LogicalName;
        this.m_strDeviceName           =  DeviceName;
        this.m_strPortName             =  PortName;
        this.m_MaxFileSize             =  MaxFileSize;
        this.m_objDiskAccess           =  Access;
        //check if directory actually exits
        File dir                       =  new File(Directory);
        // The directory check runs after the fields are set, but a failure still throws out of the
        // constructor.
        if ((!dir.exists()) || (!dir.isDirectory()))
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Specified directory does not exist");
        }
        //get the file.separator property. To avoid using the backslash directly
        String FileSeparator           = System.getProperty("file.separator");
        this.m_strDirectory            =  Directory + ((Directory.endsWith(FileSeparator))?"":FileSeparator);
    }

    /**
     * Initializes the sepcified instance of the QueryFile
     * @param FileName the name of the File to be opened.
     * @return true if the file exists, false otherwise
     */
    public boolean      initializeInstance( String FileName )
    {
        File myFile;

        // Any os.name containing "windows" in any case takes the drive-letter rules; everything
        // else is treated as a Unix-style path.
        if ((System.getProperty("os.name").toLowerCase().indexOf("windows")) != -1)
        {
            // a name without a drive letter is relative to the directory
            if (FileName.split(":").length < 2)
            {
                this.m_strFileName = FileName;
                this.m_strFullPath = this.m_strDirectory + "\\" + this.m_strFileName;
            }
            else
            {
                myFile = new File(FileName);
                this.m_strDirectory = myFile.getParent();
                this.m_strFileName = myFile.getName();
                this.m_strFullPath = FileName;
            }
        }
        else //linux
        {
            // For example, "/data/ej/q1" sets the directory to "/data/ej", the name to "q1" and
            // the full path to the name as given. A relative name is joined to the configured
            // directory.
            if (FileName.startsWith("/") == true)
            {
                myFile = new File(FileName);
                this.m_strDirectory = myFile.getParent();
                this.m_strFileName = myFile.getName();
                this.m_strFullPath = FileName;
            }
            else
            {
                // update file name & path
                this.m_strFileName  =  FileName;
                this.m_strFullPath  =  this.m_strDirectory + this.m_strFileName;
            }
        }

        // update initialized flag
        this.IsInitialized      =  true;

        // return whether the file exists or not
        return ((new File(this.m_strFullPath)).exists());
    }

    /***************************************************************************/
    /**
     * Creates the file with the specified filename. Asserts the IsOpened
     * attribute to true. Writes out a header and pads it to the configured
     * header size. <BR> Note: The header format is implementation specific.
     *
     * @param FileName Name of the file to be created
     * @throws EJException
     */
    public void create(String FileName) throws EJException
    {
        File FilePtr;

        // Any stream from an earlier file is released before the new one is created.
        this.close();
        // Check if the isInitialized flag is true
        this.checkIsInitialized();

        // try to create file from the name
        try
        {
            // create File object
            FilePtr = new File(FileName);
            // if parent directories do not exist
            File parentDir = new File(FileName.substring(0, FileName.lastIndexOf(System.getProperty("file.separator")) + 1));
            if (!parentDir.exists())
            {
                // A failed mkdirs is only reported when free space is exactly zero; otherwise the
                // failure surfaces at createNewFile.
                if (!parentDir.mkdirs())
                {
                    if (m_objDiskAccess.nativeGetMediumFreeSpace() == 0)
                    {
                        throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
                    }
                }
            }

            FilePtr.createNewFile();

            // Create access to the file
            this.m_objFileStream = new RandomAccessFile(FileName, "rws");
        }
        catch (SecurityException SecEx)
        {
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        }
        catch (IOException IoEx)
        {
            // check if file creation failed due to medium full
            if (this.m_objDiskAccess.nativeGetMediumFreeSpace() == 0)
            {
                throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
            }
            throw new EJException(EJConst.ERROR_FILE_CREATE_ERROR, "Error creating a file");
        }

        // populate the header of the file with the appropriate meta-data
        this.m_HeaderStruct = new QueryHeaderStruct();
        this.m_HeaderStruct.setPortName(this.m_strPortName);
        this.m_HeaderStruct.setDeviceName(this.m_strDeviceName);
        this.m_HeaderStruct.setFileName(this.m_strFileName);

        // write the assembled header content to the file
        String Header[] = HeaderParser.assembleQueryHeader(this.m_HeaderStruct);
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
        size = System.getProperty("line.separator").length();
        // The separator length is kept back for the terminator after the padding line. For
        // example, with the header ending at byte 300 and a "\r\n" separator, 1024 - 300 - 2 = 722
        // spaces.
        npads = (int) (this.m_iHeaderSize - this.getCurrentPosition() - size);
        if (npads < 0)
        {
            this.close();
            FilePtr.delete();
            throw new EJException(EJConst.ERROR_INTERNAL, "Header Size Exceeds limit");
        }

        String HeaderPadding[] = new String[1];
        HeaderPadding[0] = "";
        String OnePad = " ";
        for (int i = 0; i < npads; i++)
        {
            HeaderPadding[0] = HeaderPadding[0] + OnePad;
        }

        try
        {
            this.writelines(HeaderPadding);
        }
        catch (EJException EjEx)
        {
            // Unlike the header write, a failed padding write maps code 24 to code 18 after
            // removing the file.
            this.close();
            FilePtr.delete();
            //check if err due to medium full
            if ((EjEx instanceof EJException) && (EjEx.getErrorCode() == EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE))
            {
                throw new EJException(EJConst.ERROR_MEDIUM_FULL, "The medium is full");
            }
            throw EjEx;
        }

        // assert the IsOpened flag
        this.IsOpened = true;

    }

    /***************************************************************************/
    /**
     * Reads the given filename. Checks if the file has the specified pathname
     * @param FileName Name of the file to be read
     * @throws EJException Will be thrown if:
     * <UL>
     * <LI> instance was NOT initialized
     * <LI> The file name is not found
     * <LI> There was an error opening the file or the file is empty
     * <LI> If access to the file is denied to the service (Unable to verify header)
     * </UL>
     */
    public void open(String FileName) throws EJException
    {
        super.open(FileName);
        // this sequence is REQUIRED to validate the file header
        this.checkIsInitialized();
        try
        {
            this.m_objFileStream = new RandomAccessFile(FileName, "rws");
        }
        catch (FileNotFoundException FnfEx)
        {
            // A missing file is reported as code 1 here.
            throw new EJException(EJConst.ERROR_FILE_NAME_NOT_FOUND, "File name not found");
        }
        catch (SecurityException SecEx)
        {
            throw new EJException(EJConst.ERROR_FILE_AUTHORIZATION_ERROR, "File access error");
        }
        catch (Exception e)
        {
            throw new EJException(EJConst.ERROR_FILE_OPEN_ERROR, "Error opening a file");
        }

        // an empty file has no header to verify
        try
        {
            // Without this check, an empty file would reach the header parser with nothing to
            // read.
            if (this.m_objFileStream.length() == 0)
            {
                this.close();
                throw new EJException(EJConst.ERROR_FILE_OPEN_ERROR, "Error opening a file");
            }
        }
        catch (IOException IoEx)
        {
            this.close();
            throw new EJException(EJConst.ERROR_FILE_OPEN_ERROR, "Error opening a file");
        }

        // read and parse the header
        this.setAbsolutePosition(0 /* start from the begining*/);
        // The header is parsed from exactly five lines; the sixth line is the padding read further
        // down.
        this.m_HeaderStruct = HeaderParser.parseQueryHeader(this.readlines(5));

        /* validate if the file name in the header matches the file name called
        in the file name's field.
         */
        if (!this.m_HeaderStruct.getFileName().equals(this.m_strFileName))
        {
            // The file name, device name and port name stored in the header must all equal this
            // instance's values, or the file is rejected with code 3.
            this.close();
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }

        /* validate if the device name in the header matches the device name
        in the file's field.
         */
        if (!this.m_HeaderStruct.getDeviceName().equals(this.m_strDeviceName))
        {
            this.close();
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }

        /* validate if the port name in the header matches the port name in
        in the file's field.
         */
        if (!this.m_HeaderStruct.getPortName().equals(this.m_strPortName))
        {
            this.close();
            throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR, "Error verifying marker file header");
        }

        // read the padding characters
        this.readlines(1);


        // assert the file as opened
        this.IsOpened = true;

    }

    /***************************************************************************/
    //* Writes an entire packet into the query file
    /**
     * Writes a binary packet at the end of the open file
     * @param Content Bytes to be written into the file
     * @throws EJException Will be thrown if:
     * <UL>
     * <LI> instance was NOT initialized
     * <LI> The file was NOT opened
     * <LI> The packet exceeds the file size limit
     * <LI> The device runs out of space in the medium
     * <LI> There was an error writing to the file or seek to the
     *      correct position
     * </UL>
     */
    public void writeContent            (   byte[] Content
                                        )
                                        throws EJException
    {
        // check if the file is Opened and Initialized
        this.checkIsOpenedAndInitialized();

        // check if the number of bytes to be written is less than max size
        if (this.getFileSize() + Content.length > this.m_MaxFileSize)
        {
            throw new EJException(EJConst.ERROR_FILE_SIZE_EXCEEDED, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
        }
        
        // Check for Disk space available before writing
        long DiskSpaceAvailable =  this.m_objDiskAccess.getDiskFreeSpace(this.m_strFullPath);
        if(DiskSpaceAvailable != -1 && DiskSpaceAvailable < Content.length)
        {
            throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE, "There is not enough space in the medium to continue this operation");
        }
        
        try
        {
            // Locking the stream keeps the seek-to-end and the write together, so a concurrent
            // readContent cannot move the position in between.
            synchronized (this.m_objFileStream)
            {
                // Remember, you always go to the end of the file to write
                if (this.getFileSize() != this.getCurrentPosition())
                {
                    this.setAbsolutePosition(this.getFileSize());
                }
                this.writeBytes(Content);
            }
        }
        catch (EJException ElEx)
        {
            /* check if the exception error code is that of exceeds memory size
            and close the file all other codes status the same
             */
            if (ElEx.getErrorCode() == EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE)
            {
                // Only a medium-full failure closes the file; for other errors the file stays open
                // and can be written again.
                this.close();
            }
            throw ElEx;
        }
    }


    /**
     * Reads one binary packet and returns it parsed
     * @return The packet read from the medium
     * @throws EJException Will be thrown if:
     * <UL>
     * <LI> instance was NOT initialized
     * <LI> The file was NOT opened
     * <LI> There was an error reading from the file
     * </UL>
     */
    public BinaryContentStruct readContent                    (
                                                              )
                                                              throws EJException
    {
        // check if the file is Opened and Initialized
        this.checkIsOpenedAndInitialized();

        // allocate a variable to store the readings from the file stream system
        byte[] Buffer;
        byte[] RecordSizeBuffer = null;
        int ContentLength = 0;

        synchronized (this.m_objFileStream)
        {
        // the first 4 bytes hold the total packet length
        RecordSizeBuffer = this.readBytes(4);

        //Reading the whole packet from the file
        ContentLength = ContentParser.toInt(RecordSizeBuffer);
        // the packet length must cover its own size field and fit in the file
        if (ContentLength < 4
                || (ContentLength - 4) > (this.getFileSize() - this.getCurrentPosition()))
        {
            throw new EJException(EJConst.ERROR_INTERNAL, "Invalid record length");
        }
        Buffer = new byte[ContentLength];
        // The parser receives the whole packet, length field included.
        System.arraycopy(RecordSizeBuffer, 0, Buffer, 0, 4);

            // Header Size bytes, Rest are Payload 
            RecordSizeBuffer = this.readBytes(ContentLength - 4);

        }
        System.arraycopy(RecordSizeBuffer, 0, Buffer, 4, ContentLength - 4);

        return ContentParser.parseBinaryContent(Buffer);
    }
}
