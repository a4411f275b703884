/*
 * Shared firmware constants: method-name strings, process-stage flags, and result codes in which 0
 * is success, -1 is unknown, 100 to 105 are errors and 11 to 14 are comparison outcomes.
 */
package com.valvanix.upos.firm;

/**
 * Definition firmware related constants list
 * 
 */
public interface FirmwareConst {

	String FIRM_METHOD_COMPARE = "compareFirmwareVersion";
	String FIRM_METHOD_UPDATE = "updateFirmware";
	/**
	 * Each stage is a distinct bit, so stages can be combined; for example, 0x0001 | 0x0004 gives
	 * 0x0005.
	 */
	int FIRM_UPDATE_PROCESS_FILE_CHECK			= 0x0001;
	int FIRM_UPDATE_PROCESS_UPDATING			= 0x0002;
	int FIRM_UPDATE_PROCESS_RESET				= 0x0004;
	int FIRM_UPDATE_PROCESS_COMPLETE			= 0x0008;
	
	int FIRM_UNKNOWN_VALUE	= -1;

	int FIRM_RESULT_UNKNOWN						= -1;
	int FIRM_RESULT_SUCCESS						= 0;
	int FIRM_RESULT_ERROR						= 100;
	int FIRM_RESULT_ERROR_BAD_PORT				= 101;
	int FIRM_RESULT_ERROR_WRITE_FIRM			= 102;
	int FIRM_RESULT_ERROR_BAD_FILE				= 103;
	int FIRM_RESULT_ERROR_NO_FILE				= 104;
	int FIRM_RESULT_ERROR_INFO_03_CHECK			= 105;
	int FIRM_RESULT_COMPARE_OLDER_FIRM			= 11;
	int FIRM_RESULT_COMPARE_NEWER_FIRM			= 12;
	int FIRM_RESULT_COMPARE_SAME_FIRM			= 13;
	int FIRM_RESULT_COMPARE_CANNOT_COMPARE		= 14;

}
