/*
 * Collects the fixed English messages for printer states as String constants, one per condition
 * such as power off, paper out, a busy mode, a pending insertion or removal, or firmware work.
 * Many names parallel codes in PrinterStateConst, for example ERROR_STR_POWER_OFF_OFFLINE and
 * PTR_STATE_POWER_OFF_OFFLINE, but nothing here links a code to its message, so that pairing is
 * left to whatever code reads both. Being interface fields, the strings are implicitly public,
 * static and final, and as compile-time constants they are inlined into the classes that use them,
 * so changed text takes effect there only after those classes are recompiled.
 */
package com.valvanix.upos.pntr.state;

//	Error messages for printer state
public interface PrinterStateErrorStringConst {
	
	String ERROR_STR_POWER_OFF = "The power supply of the device is off.";
 	String ERROR_STR_OFFLINE = "The device is offline.";
 	String ERROR_STR_COVER_OPEN = "The cover is open.";
 	String ERROR_STR_PAPER_FEED = "Under paper feeding.";
    String ERROR_STR_AUTO_RECOVERABLE = "Auto-recoverable error.";
    String ERROR_STR_CUTTER = "Cutter error.";
    String ERROR_STR_MECHANICAL = "Mechanical error.";
    String ERROR_STR_UNRECOVERABLE = "Unrecoverble error.";
    String ERROR_STR_INK_CARTRIDGE_CLEANING = "Ink head is under cleaning.";
    String ERROR_STR_INK_CARTRIDGE_EMPTY = "Replace Ink cartridge";
    String ERROR_STR_INK_CARTRIDGE_REMOVE = "Ink cartridge is not mounted.";
    String ERROR_STR_JRN_EMPTY = "Out of journal form.";
    String ERROR_STR_REC_EMPTY = "Out of receipt form.";
    String ERROR_STR_SLP_EMPTY = "Out of slip form";
    String ERROR_STR_ROLL_MODE = "Roll paper is selected.";
    String ERROR_STR_SLIP_MODE = "Slip mode is selected.";
    String ERROR_STR_VALIDATION_MODE = "Validation mode is selected.";
    String ERROR_STR_UNSLIP_MODE = "Slip mode is not selected.";
    String ERROR_STR_MICR_MODE = "Under MICR mode operation.";
    String ERROR_STR_CHECK_MODE = "Under CheckScanner mode operation.";
    String ERROR_STR_CHANGE_MODE = "Switching the print side.";
    String ERROR_STR_TRANSMIT_ERROR = "An Error occured while transmitting data";
    String ERROR_STR_NOT_INSERT_FORM = "Slip form is not inserted.";
    String ERROR_STR_NOT_INSERT_CHECK = "Check paper is not inserted.";
    String ERROR_STR_NOT_INSERT_CARD = "Card is not inserted.";
    /**
     * The generic insert and remove messages are followed by per-form variants for slip, MICR,
     * check and card, so a caller that knows the form can report it specifically.
     */
    String ERROR_STR_INSERT_MODE = "Waiting for the completion of a form insertion.";
    String ERROR_STR_REMOVE_MODE = "Waiting for the completion of a form removal.";
    String ERROR_STR_INSERT_SLIP_MODE = "Waiting for the completion of a slip form insertion.";
    String ERROR_STR_INSERT_MICR_MODE = "Waiting for the completion of a form insertion for MICR operation.";
    String ERROR_STR_INSERT_CHECK_MODE = "Waiting for the completion of a check paper insertion.";
    String ERROR_STR_INSERT_CARD_MODE = "Waiting for the completion of a card insertion.";
    String ERROR_STR_REMOVE_SLIP_MODE = "Waiting for the completion of a slip form removal.";
	String ERROR_STR_REMOVE_MICR_MODE = "Waiting for the completion of a form removal for MICR operation.";
	String ERROR_STR_REMOVE_CHECK_MODE = "Waiting for the completion of a check paper removal.";
	String ERROR_STR_REMOVE_CARD_MODE = "Waiting for the completion of a card removal.";
	String ERROR_STR_ASYNC_MODE = "Under asynchronous output.";
	
	String ERROR_STR_STATE_CLEAR = "Deleting the data within the printer.";
	String ERROR_STR_NO_ASB = "ASB had not been acquired.";
	String ERROR_STR_INIT_PRINTER = "The printer is currently being initialized.";
	String ERROR_STR_LABEL_REMOVAL = "Waiting for the label form removal.";
	String ERROR_STR_LABEL_JAM = "The printer is jammed with a label form";
	/**
	 * The escaped quotes put the word Feed in double quotes within the message itself.
	 */
	String ERROR_STR_BUTTON_OPERATION = "Waiting for the \"Feed\" button to be pressed.";
	String ERROR_STR_REMOVE_BUTTON = "Waiting for the label form removal and \"Feed\" button to be pressed.";
	String ERROR_STR_POWER_OFF_OFFLINE = "The power supply of the printer is off or the printer is offline.";

    /**
     * Firmware updating and firmware process get separate messages, mirroring the two separate
     * codes EPSON_EX_FIRMWARE_UPDATING and EPSON_EX_FIRMWARE_PROCESS.
     */
    String ERROR_STR_FIRMWARE_UPDATING = "Rewriting the firmware.";
	String ERROR_STR_FIRMWARE_PROCESS = "The printer is executing firmware process.";

 	
}
