package com.valvanix.upos.stat;

/**
 * Statistic item ids, grouped by device category in blocks of 1000. The leading digits pick the
 * category and the last three digits number the item from 1. For example, 2008 is item 8 of the
 * printer block.
 */
public interface StatisticsConst {

    /**
     * Common items, 1001 to 1012, apply to every device category.
     */
    public static final int UPOS_DVS_COMMON_UPOS_VERSION = 1001;  // The UPOS version that is implemented by this device control.
    public static final int UPOS_DVS_COMMON_DEVICE_CATEGORY = 1002;  // The category of device that is implemented by this control. The possible values are ï¿½ the POSPrinter, CashDrawer, etc.
    public static final int UPOS_DVS_COMMON_MANUFACTURER_NAME = 1003;  // The name of the device manufacturer.
    public static final int UPOS_DVS_COMMON_MODEL_NAME = 1004;  // The device model name and/or model number.
    public static final int UPOS_DVS_COMMON_SERIAL_NUMBER = 1005;  // The device serial number.
    public static final int UPOS_DVS_COMMON_MANUFACTURE_DATE = 1006;  // The device manufacture date.
    public static final int UPOS_DVS_COMMON_MECHANICAL_REVISION = 1007;  // The device mechanical revision level, if the device has electronic hardware.
    public static final int UPOS_DVS_COMMON_FIRMWARE_REVISION = 1008;  // The device firmware revision level, if the device has electronic hardware.
    public static final int UPOS_DVS_COMMON_INTERFACE = 1009;  // The type of physical interface via which this device is connected. The possible values are ï¿½ serial port, network interface, etc.
    public static final int UPOS_DVS_COMMON_INSTALLATION_DATE = 1010;  // The date/time of the device installation. For exanple, under Windows, this could be a string that can be parsed into date/time format by the GetDateFormat and GetTimeFormat. 
    public static final int UPOS_DVS_COMMON_HOURS_POWERED_COUNT = 1011;  // The hours powered counter.
    public static final int UPOS_DVS_COMMON_COMMUNICATION_ERROR_COUNT = 1012;  // The communication error counter.

    /**
     * Printer items run 2001 to 2021 with no gaps. A new item needs an id that no other item uses.
     */
    public static final int UPOS_DVS_PTR_BARCODE_PRINTED_COUNT = 2001;  // The barcode printed counter.
    public static final int UPOS_DVS_PTR_FORM_INSERTION_COUNT = 2002;  // The form insertion counter.
    public static final int UPOS_DVS_PTR_HOME_ERROR_COUNT = 2003;  // The home error counter.
    public static final int UPOS_DVS_PTR_JNL_CHARACTER_PRINTED_COUNT = 2004;  // The journal character printed counter.
    public static final int UPOS_DVS_PTR_JNL_LINE_PRINTED_COUNT = 2005;  // The journal line printed counter.
    public static final int UPOS_DVS_PTR_MAXIMUM_TEMP_REACHED_COUNT = 2006;  // The thermal printer maximum temperature reached counter.
    public static final int UPOS_DVS_PTR_NVRAM_WRITE_COUNT = 2007;  // The NVRAM write counter.
    public static final int UPOS_DVS_PTR_PAPER_CUT_COUNT = 2008;  // The paper cut counter.
    public static final int UPOS_DVS_PTR_FAILED_PAPERCUT_COUNT = 2009;  // The failed paper cut counter.
    public static final int UPOS_DVS_PTR_PRINTER_FAULT_COUNT = 2010;  // The printer fault counter.
    public static final int UPOS_DVS_PTR_PRINT_SIDE_CHANGE_COUNT = 2011;  // The print side change counter.
    public static final int UPOS_DVS_PTR_FAILED_PRINT_SIDE_CHANGE_COUNT = 2012;  // The failed print side change counter.
    public static final int UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT = 2013;  // The receipt character printed counter.
    public static final int UPOS_DVS_PTR_REC_LINE_PRINTED_COUNT = 2014;  // The receipt line printed counter.
    public static final int UPOS_DVS_PTR_REC_LINE_FEED_COUNT = 2015;  // The receipt line feed counter.
    public static final int UPOS_DVS_PTR_REC_COVER_OPEN_COUNT = 2016;  // The receipt station cover open counter.
    public static final int UPOS_DVS_PTR_SLIP_CHARACTER_PRINTED_COUNT = 2017;  // The slip character printed counter.
    public static final int UPOS_DVS_PTR_SLIP_LINE_PRINTED_COUNT = 2018;  // The slip line printed counter.
    public static final int UPOS_DVS_PTR_SLIP_LINE_FEED_COUNT = 2019;  // The slip line feed counter.
    public static final int UPOS_DVS_PTR_SLIP_COVER_OPEN_COUNT = 2020;  // The slip station cover open counter.
    public static final int UPOS_DVS_PTR_STAMP_FIRE_COUNT = 2021;  // The stamp fire counter.

    /**
     * MICR items, 3001 to 3003.
     */
    public static final int UPOS_DVS_MICR_GOOD_READ_COUNT = 3001;  // The check print successful counter.
    public static final int UPOS_DVS_MICR_FAILE_READ_COUNT = 3002;  // The check print failure counter.
    public static final int UPOS_DVS_MICR_FAILED_DATA_PARSE_COUNT = 3003;  // The failed micr data parse counter.

    /**
     * Check scanner items, 4001 to 4002.
     */
    public static final int UPOS_DVS_CHECK_GOOD_READ_COUNT = 4001;  // The successful cheque read counter.
    public static final int UPOS_DVS_CHECK_FAILED_READ_COUNT = 4002;  // The failed cheque read counter.

    /**
     * Line display items, 5001.
     */
    public static final int UPOS_DVS_DISP_ONLINE_TRANSITION_COUNT = 5001;  // The number of times the display has gone online.

    /**
     * Cash drawer items, 6001 to 6002.
     */
    public static final int UPOS_DVS_DRAWER_GOOD_OPEN_COUNT = 6001;  // The successful drawer open counter.
    public static final int UPOS_DVS_DRAWER_FAILED_OPEN_COUNT = 6002;  // The failed drawer open counter.

    /**
     * Scanner items, 7001.
     */
    public static final int UPOS_DVS_SCAN_GOOD_SCAN_COUNT = 7001;  // The good scan counter.

    /**
     * MSR items, 8001 to 8013. Tracks 1 to 4 each take one pair of ids: the missing sentinel
     * count, then the parity/LRC count.
     */
    public static final int UPOS_DVS_MSR_GOOD_READ_COUNT = 8001;  // The successful magnetic stripe read counter.
    public static final int UPOS_DVS_MSR_FAILED_READ_COUNT = 8002;  // The failed magnetic stripe read counter.
    public static final int UPOS_DVS_MSR_UNREADBLE_CARD_COUNT = 8003;  // The unreadable magnetic stripe card counter.
    public static final int UPOS_DVS_MSR_GOOD_WRITE_COUNT = 8004;  // The successful magnetic stripe write counter.
    public static final int UPOS_DVS_MSR_FAILED_WRITE_COUNT = 8005;  // The failed magnetic stripe write counter.
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK1_COUNT = 8006;  // The total number of times the message missing starting sentinel/garbage at beginning error has been detected on Track 1 of the magnetic stripe card.
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK1_COUNT = 8007;  // The total number of times the parity errors has been detected on Track 1 of the magnetic stripe card.
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK2_COUNT = 8008;  // The total number of times the message missing starting sentinel/garbage at beginning error has been detected on Track 2 of the magnetic stripe card.
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK2_COUNT = 8009;  // The total number of times the parity errors has been detected on Track 2 of the magnetic stripe card.
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK3_COUNT = 8010;  // The total number of times the message missing starting sentinel/garbage at beginning error has been detected on Track 3 of the magnetic stripe card.
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK3_COUNT = 8011;  // The total number of times the parity errors has been detected on Track 3 of the magnetic stripe card.
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK4_COUNT = 8012;  // The total number of times the message missing starting sentinel/garbage at beginning error has been detected on Track 4 of the magnetic stripe card.
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK4_COUNT = 8013;  // The total number of times the parity errors has been detected on Track 4 of the magnetic stripe card.

    /**
     * Keylock items, 9001.
     */
    public static final int UPOS_DVS_LOCK_POSITION_CHANGE_COUNT = 9001;  // The key position has been changed counter.

    /**
     * The two prefixes differ, so a standard item name and a vendor item name built from the same
     * base text never clash.
     */
    public static final String DVS_STR_ITEM_NAME_UPOS = "U_";  // The prefix to be attached to the item name of the Device
    public static final String DVS_STR_ITEM_NAME_VENDOR = "M_";  //    The prefix to be attached to the item name of the Device

    /**
     * EJ items start at 10001 and still follow the block rule: 10001 / 1000 = 10.
     */
    public static final int UPOS_DVS_EJ_WRITE_COUNT = 10001;  // The number of times data has been written to the EJ.
    public static final int UPOS_DVS_EJ_FAILED_WRITE_COUNT = 10002;  // The number of times an unrecoverable error has occurred while writing to the EJ.
    public static final int UPOS_DVS_EJ_ERASE_COUNT = 10003;  // The number of times the EJ has been erased.
    public static final int UPOS_DVS_EJ_MEDIUM_REMOVED_COUNT = 10004;  // The number of times the EJ has been removed.
    /**
     * Medium size and free space are amounts rather than event counters.
     */
    public static final int UPOS_DVS_EJ_MEDIUM_SIZE = 10005;  // The size of the medium used by the EJ. If there are multiple media, the size of the current medium.
    public static final int UPOS_DVS_EJ_MEDIUM_FREE_SPACE = 10006;  // The amount of free space on the EJ media. If there are multiple media, the free space on the current medium. Note that some media do not decrease this value as data is written.
}
