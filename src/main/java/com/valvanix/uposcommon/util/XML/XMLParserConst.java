package com.valvanix.uposcommon.util.XML;

/**
 * It defines the constant for XML analysis.<br>
 * (The interface is used inside upos library. 
 * An interface of the library does not exist.)<br>
 */
public interface XMLParserConst
{
    //Errors 
    int ERROR_ANALYZE          = 1;
    int ERROR_PARAM                   = 2;
    int ERROR_DOMTREE_OPERATION = 3;
    
    //Attribute name
    String ATTR_NAME                   = "Name";
    /**
     * Attribute names are matched case-sensitively. Keys carry Name, and the first element child
     * of each key carries Value.
     */
    String ATTR_VALUE                 = "Value";
    
    //The function name when a device is added
    String FUNC_REFERENCE      = "reference";
    
    // XML Schema File to check the setting XML
    String XSD_FILE_NAME        = "/thermalprinter/xml/Setting/XMLSchema.xsd";
    
}
