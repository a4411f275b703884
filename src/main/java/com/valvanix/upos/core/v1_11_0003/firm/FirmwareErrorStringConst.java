/*
 * Fixed English messages for firmware failures, one for each kind of fault: a bad file, another
 * firmware action already running, a failed write, port communication, recovery, and a general
 * error.
 */
package com.valvanix.upos.core.v1_11_0003.firm;

/**
 * Constant definition of firmware error string
 */
public interface FirmwareErrorStringConst
{
	public static final String ERROR_STR_FIRM_BAD_FILE = "The file of firmware is illegal.";
	public static final String ERROR_STR_FIRM_ANOTHER_FIRM_ACTION = "In addition the firmware processing is during execution with the process.";
	public static final String ERROR_STR_FIRM_FAILED_WRITE_FIRMWARE = "It failed to the rewriting of firmware.";
	public static final String ERROR_STR_FIRM_PORT_ERROR = "It failed to the communication of firmware processing.";
	public static final String ERROR_STR_FIRM_RECOVERY_ERROR = "The error occurred during recovery of firmware processing.";
	public static final String ERROR_STR_FIRM_ERROR = "The error occurred during firmware processing.";

}
