/*
 * Shared firmware constants: two method names, update stage flags and result codes for callers and
 * listeners to compare against.
 */
package com.valvanix.upos.core.v1_11_0003.firm;

/**
 * Constant definition of firmware
 */
public interface FirmwareConst
{
	public static final String FIRM_METHOD_COMPARE = "compareFirmwareVersion";
	public static final String FIRM_METHOD_UPDATE = "updateFirmware";
	
	/**
	 * Each stage flag is its own bit (1, 2, 4, 8), so stages combine with OR; for example, file
	 * check plus updating gives 0x03.
	 */
	public static final int FIRM_UPDATE_PROCESS_FILE_CHECK = 0x01;
	public static final int FIRM_UPDATE_PROCESS_UPDATING = 0x02;
	public static final int FIRM_UPDATE_PROCESS_RESET = 0x04;
	public static final int FIRM_UPDATE_PROCESS_COMPLETE = 0x08;
	public static final int FIRM_UNKNOWN_VALUE = -1;
	
	public static final int FIRM_RESULT_UNKNOWN = -1;
	public static final int FIRM_RESULT_SUCCESS = 0;
	/**
	 * Error results start at 100, while version comparison results use 11 through 14, so the two
	 * ranges never overlap.
	 */
	public static final int FIRM_RESULT_ERROR = 100;
	public static final int FIRM_RESULT_ERROR_BAD_PORT = 101;
	public static final int FIRM_RESULT_ERROR_WRITE_FIRM = 102;
	public static final int FIRM_RESULT_ERROR_BAD_FILE = 103;
	public static final int FIRM_RESULT_ERROR_NO_FILE = 104;
	public static final int FIRM_RESULT_ERROR_INFO_03_CHECK = 105;
	public static final int FIRM_RESULT_COMPARE_OLDER_FIRM = 11;
	public static final int FIRM_RESULT_COMPARE_NEWER_FIRM = 12;
	public static final int FIRM_RESULT_COMPARE_SAME_FIRM = 13;
	public static final int FIRM_RESULT_COMPARE_CANNOT_COMPARE = 14;

}
