/*
 * Integer codes used inside the statistics package, grouped by range: data kinds 0–2, resource
 * kinds 1–3, value types 11–13, item attribute identifiers 101–115, document parse modes 1–4 and
 * device command types 1–2. Codes in different groups overlap, so a value has meaning only
 * together with the group it is used for.
 */
package com.valvanix.upos.stat;

public interface StatisticsInternalConst {
    // 定数値
    int DVS_DATA_KIND_COUNT = 0;
    int DVS_DATA_KIND_RESET = 1;
    int DVS_DATA_KIND_SAVE = 2;

    int DVS_RESOURCE_JAR = 1;
    int DVS_RESOURCE_SAVE = 2;
    int DVS_RESOURCE_TEXT = 3;

    int DVS_TYPE_STRING = 11;
    int DVS_TYPE_NUMERIC = 12;
    int DVS_TYPE_HOURS = 13;

    // 取得項目属性名
    int DVS_ATTR_ID = 101;
    int DVS_ATTR_GROUP = 102;
    int DVS_ATTR_TYPE = 103;
    int DVS_ATTR_DEFINE = 104;
    int DVS_ATTR_COUNT_MODE = 105;
    int DVS_ATTR_RETRIEVE = 106;
    int DVS_ATTR_UPDATE = 107;
    int DVS_ATTR_RESET = 108;
    int DVS_ATTR_SAVE = 109;
    int DVS_ATTR_DEFAULT_VALUE = 110;
    int DVS_ATTR_FAILED_VALUE = 111;

    int DVS_ATTR_READ_COMMAND = 112;
    int DVS_ATTR_UPDATE_COMMAND = 113;
    int DVS_ATTR_RESET_COMMAND = 114;

    int DVS_ATTR_SURELY = 115;

    // Docに対するParseMode
    int PARSEMODE_UPOSSTAT = 1;
    int PARSEMODE_SAVEDATA = 2;
    int PARSEMODE_DEVICE = 3;
    int PARSEMODE_STATISTICS = 4;

    // デバイスコマンドタイプ
    int DVS_CMD_TYPE_GSI = 1;
    int DVS_CMD_TYPE_GSG = 2;
}
