/*
 * Defines the strings the statistics code shares: tag and attribute names for the statistics,
 * device and save-data XML, data-type and table labels, port names, the class-path locations of
 * the four schemas, and the name of the UTF-8 code page.
 */
package com.valvanix.upos.stat;

public interface StatisticsParserConst
{
    //--------------------------------------------------------------------
    // Constant
    //--------------------------------------------------------------------
    // Setting
    public static final String  DVS_STR_SETTING_PATH                    = "/thermalprinter/xml/stat";

    // Tag Name Common
    public static final String  DVS_STR_COMMON_PROPERTIES_FILENAME      = "statistics.xml";
    /**
     * These are candidate top-tag names; readRootNode takes the first element carrying the given
     * tag as the root of the walk.
     */
    public static final String  DVS_STR_NODE_NAME                       = "Statistics";
    /**
     * This holds the same text as DVS_STR_COUNT_DEVICE, so either constant yields "Device".
     */
    public static final String  DVS_STR_DEVICE_NODE_NAME                = "Device";
    public static final String  DVS_STR_NODE_NAME_COMMON                = "Common";

    // Tag Name Common Statistics (1)
    public static final String  DVS_STR_GROUP_EQUIPMENT                 = "Equipment";
    public static final String  DVS_STR_GROUP_EVENT                     = "Event";

    // Tag Name Common Statistics (2)
    public static final String  DVS_STR_COUNT_DEVICE                    = "Device";
    public static final String  DVS_STR_COUNT_SERVICE                   = "Service";
    public static final String  DVS_STR_COUNT_NOT_COUNTED               = "NotCounted";


    // Data Type
    public static final String  DVS_STR_TYPE_STRING                     = "String";
    /**
     * These are data-type labels, stored as plain strings.
     */
    public static final String  DVS_STR_TYPE_NUMERIC                    = "Numeric";
    public static final String  DVS_STR_TYPE_DATE                       = "Date";
    public static final String  DVS_STR_TYPE_BOOLEAN                    = "Boolean";
    public static final String  DVS_STR_TYPE_FLOAT                      = "Float";

    // Define Table
    public static final String  DVS_STR_DEFINE_VENDOR_ITEM              = "Vendor";
    public static final String  DVS_STR_DEFINE_UPOS_ITEM                = "UPOS";

    // Attribute
    public static final String  DVS_STR_ATR_STD_KEY                     = "Name";
    /**
     * This pairs with the key attribute "Name", the attribute that moveChildNode compares against
     * the requested node name.
     */
    public static final String  DVS_STR_ATR_STD_VALUE                   = "Value";

    // Create Method
    public static final String  DVS_STR_CREATE_NODE                     = "Node";
    public static final String  DVS_STR_CREATE_TEXT                     = "Text";

    // Tag Name Save
    public static final String  DVS_STR_SAVE_NODE_NAME                  = "SaveData";
    /**
     * These are tag names for the save-data document, the form that parseFile validates before
     * parsing.
     */
    public static final String  DVS_STR_SAVE_TAG_CATEGORY               = "Category";
    public static final String  DVS_STR_SAVE_TAG_ITEM                   = "Item";
    public static final String  DVS_STR_SAVE_TAG_DATA                   = "Data";

    // Attribute Key Name Save
    public static final String  DVS_STR_SAVE_KEY_RESET                  = "Reset";
    public static final String  DVS_STR_SAVE_KEY_SAVE                   = "Save";
    /**
     * These hold the same strings as DVS_STR_ATR_STD_KEY and DVS_STR_ATR_STD_VALUE.
     */
    public static final String  DVS_STR_SAVE_ATTRIBUTE_NAME             = "Name";
    public static final String  DVS_STR_SAVE_ATTRIBUTE_VALUE            = "Value";

    // Port Name
    public static final String  DVS_STR_PORT_NAME[] =
       { "RS232", "Parallel", "USB", "Network", "Other",  "Network"};

    // Schema
    public static final String  DVS_STR_SCHEMA_UPOSSTAT                 = "/thermalprinter/xml/stat/uposstat.xsd";
    /**
     * StatisticsParser.resolveEntity loads these paths from the class path, one per parse mode,
     * and uses uposstat.xsd for any other mode.
     */
    public static final String  DVS_STR_SCHEMA_SAVEDATA                 = "/thermalprinter/xml/stat/savedata.xsd";
    public static final String  DVS_STR_SCHEMA_DEVICE                   = "/thermalprinter/xml/stat/device.xsd";
    public static final String  DVS_STR_SCHEMA_STATISTICS               = "/thermalprinter/xml/stat/statistics.xsd";

    // Code Page
    public static final String  DVS_STR_CODE_TYPE                       = "UTF-8";
}
