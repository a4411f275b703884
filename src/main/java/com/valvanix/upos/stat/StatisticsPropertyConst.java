/*
 * Names of the attributes used in the statistics XML files. StatisticsProperty.setConvertList maps
 * most of them to numeric attribute slots, so a definition file must spell them exactly as given
 * here.
 */
package com.valvanix.upos.stat;

/**
 * プロパティー用定数
 */

public interface StatisticsPropertyConst
{
    /**
     * プロパティー用属性
     */
    public static final String DVS_STR_ATTR_SYSTEM_NAME                = "SystemName";
    /**
     * SystemName and UserName are not registered in setConvertList, so they cannot be used as item
     * attribute names in the definition files.
     */
    public static final String DVS_STR_ATTR_USER_NAME                  = "UserName";
    public static final String DVS_STR_ATTR_ID                         = "ID";
    public static final String DVS_STR_ATTR_GROUP                      = "Group";
    public static final String DVS_STR_ATTR_TYPE                       = "Type";
    public static final String DVS_STR_ATTR_DEFINE                     = "Define";
    public static final String DVS_STR_ATTR_SURELY                     = "Surely";
    public static final String DVS_STR_ATTR_COUNT_MODE                 = "Count";
    public static final String DVS_STR_ATTR_RETRIEVE                   = "Retrieve";
    public static final String DVS_STR_ATTR_UPDATE                     = "Update";
    /**
     * "Reset" and "Save" also serve as the Data element names that readSaveData matches in the
     * save file.
     */
    public static final String DVS_STR_ATTR_RESET                      = "Reset";
    public static final String DVS_STR_ATTR_SAVE                       = "Save";
    public static final String DVS_STR_ATTR_DEFAULT_VALUE              = "Default";
    public static final String DVS_STR_ATTR_FAILED_VALUE               = "Failed";
    public static final String DVS_STR_ATTR_READ_COMMAND               = "ReadCommand";
    public static final String DVS_STR_ATTR_UPDATE_COMMAND             = "UpdateCommand";
    public static final String DVS_STR_ATTR_RESET_COMMAND              = "ResetCommand";
}
