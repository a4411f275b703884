/*
 * Fixed English messages for firmware failures: an illegal file, another firmware process already
 * running, a rewrite failure, a communication failure, an error during recovery, and a general
 * firmware error.
 */
package com.valvanix.upos.firm;

public interface FirmwareErrorStringConst {
	String ERROR_STR_FIRM_BAD_FILE				= "The file of firmware is illegal.";
	String ERROR_STR_FIRM_ANOTHER_FIRM_ACTION	= "In addition the firmware processing is during execution with the process.";
	String ERROR_STR_FIRM_FAILED_WRITE_FIRMWARE	= "It failed to the rewriting of firmware.";
	String ERROR_STR_FIRM_PORT_ERROR			= "It failed to the communication of firmware processing.";
	String ERROR_STR_FIRM_RECOVERY_ERROR		= "The error occurred during recovery of firmware processing.";
	String ERROR_STR_FIRM_ERROR					= "The error occurred during firmware processing.";
}
