package com.valvanix.uposcommon.util.XML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * This class is a handler used when XML is verified.
 */
public class XMLValidationCallback implements ErrorHandler, EntityResolver
{
    /**
     * The callback which is called as over SAXParseException Warning.
     * @param exc Details of an exception
     */
    public void warning(SAXParseException exc) throws SAXParseException
    {
        // Warnings are rethrown too, so anything the validating parser reports aborts the parse.
        throw exc;
    }
    
    /**
     * The callback which is called as over SAXParseException Error.
     * @param exc Details of an exception
     */
    public void error(SAXParseException exc) throws SAXParseException
    {
        throw exc;
    }
    
    /**
     * The callback which is called as over SAXParseException FatalError.
     * @param exc Details of an exception
     */
    public void fatalError(SAXParseException exc) throws SAXParseException
    {
        throw exc;
    }
    
    /**
     *  Resolve an external entity.
     *  @param  publicId The publice identifer, or null if none was supplied.
     *  @param  systemId The system identifier
     *  @return An InputSource object describing the schema file.
     */
    public InputSource resolveEntity(String publicId, String systemId)
    {
        //First, get the XSD file from the file system.
        File file = new File(XMLParserConst.XSD_FILE_NAME);
        // publicId and systemId are ignored, so every external entity, the schema included,
        // resolves to the same XSD. The path is tried on the file system first.
        if(file.exists())
        {
            //Set the file as the input stream and return.
            InputStream streamSchema = null;
            try
            {
                streamSchema = new FileInputStream(file);
                return new InputSource(streamSchema);
            }
            catch(FileNotFoundException e)
            {
                //Falls back to the schema in the library.
            }
        }
        //Next, get the XSD file from the library.
        Reader resinfo = new InputStreamReader(getClass().
                    getResourceAsStream(XMLParserConst.XSD_FILE_NAME));
        // Otherwise the same path is read as a resource from the class-path root, because it
        // starts with '/'.
        return new InputSource(resinfo);
    }
}
