/*
 * Holds the fixed English messages that printer-state code sets as its error string when an
 * operation cannot run in the current device state. Fields declared in an interface are implicitly
 * public, static and final, so each entry is a compile-time constant that implementing or
 * importing classes read directly, with no instances or methods involved. The messages fall into
 * groups: device conditions (power, cover, feeding, faults), ink and paper conditions, the
 * selected print side or mode, pending insertion or removal of forms, and work in progress such as
 * asynchronous output, data clearing, initialization or firmware rewriting.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

/**
 * 実行中にエラーが発生した場合に，ErrorStringに設定する文字列の定義
 * 
 */
public interface PrinterStateErrorStringConst {
	public String ERROR_STR_POWER_OFF				= "The power supply of the device is off.";
	public String ERROR_STR_OFFLINE					= "The device is offline.";
	public String ERROR_STR_COVER_OPEN				= "The cover is open.";
	/**
	 * Reported while paper is being fed, which is a different condition from the paper-empty
	 * messages further down.
	 */
	public String ERROR_STR_PAPER_FEED				= "Under paper feeding.";
	public String ERROR_STR_AUTO_RECOVERABLE		= "Auto-recoverable error.";
	public String ERROR_STR_CUTTER					= "Cutter error.";
	public String ERROR_STR_MECHANICAL				= "Mechanical error.";
	public String ERROR_STR_UNRECOVERABLE			= "Unrecoverble error.";
	public String ERROR_STR_INK_CARTRIDGE_CLEANING	= "Ink head is under cleaning.";
	public String ERROR_STR_INK_CARTRIDGE_EMPTY		= "Replace Ink cartridge";
	public String ERROR_STR_INK_CARTRIDGE_REMOVE	= "Ink cartridge is not mounted.";
	/**
	 * Journal, receipt and slip stations each have their own empty message, so callers pick the
	 * one matching the station that ran out.
	 */
	public String ERROR_STR_JRN_EMPTY				= "Out of journal form.";
	public String ERROR_STR_REC_EMPTY				= "Out of receipt form.";
	public String ERROR_STR_SLP_EMPTY				= "Out of slip form";
	public String ERROR_STR_ROLL_MODE				= "Roll paper is selected.";
	public String ERROR_STR_SLIP_MODE				= "Slip mode is selected.";
	public String ERROR_STR_VALIDATION_MODE			= "Validation mode is selected.";
	public String ERROR_STR_UNSLIP_MODE				= "Slip mode is not selected.";
	public String ERROR_STR_MICR_MODE				= "Under MICR mode operation.";
	public String ERROR_STR_CHECK_MODE				= "Under CheckScanner mode operation.";
	public String ERROR_STR_CHANGE_MODE				= "Switching the print side.";
	public String ERROR_STR_TRANSMIT_ERROR			= "An Error occured while transmitting data";
	public String ERROR_STR_NOT_INSERT_FORM			= "Slip form is not inserted.";
	public String ERROR_STR_NOT_INSERT_CHECK		= "Check paper is not inserted.";
	public String ERROR_STR_NOT_INSERT_CARD			= "Card is not inserted.";
	/**
	 * These two are the generic insertion and removal waits; the per-form variants below name
	 * slip, MICR, check or card explicitly.
	 */
	public String ERROR_STR_INSERT_MODE				= "Waiting for the completion of a form insertion.";
	public String ERROR_STR_REMOVE_MODE				= "Waiting for the completion of a form removal.";
	public String ERROR_STR_INSERT_SLIP_MODE		= "Waiting for the completion of a slip form insertion.";
	public String ERROR_STR_INSERT_MICR_MODE		= "Waiting for the completion of a form insertion for MICR operation.";
	public String ERROR_STR_INSERT_CHECK_MODE		= "Waiting for the completion of a check paper insertion.";
	public String ERROR_STR_INSERT_CARD_MODE		= "Waiting for the completion of a card insertion.";
	public String ERROR_STR_REMOVE_SLIP_MODE		= "Waiting for the completion of a slip form removal.";
	public String ERROR_STR_REMOVE_MICR_MODE		= "Waiting for the completion of a form removal for MICR operation.";
	public String ERROR_STR_REMOVE_CHECK_MODE		= "Waiting for the completion of a check paper removal.";
	public String ERROR_STR_REMOVE_CARD_MODE		= "Waiting for the completion of a card removal.";
	public String ERROR_STR_ASYNC_MODE				= "Under asynchronous output.";
	public String ERROR_STR_STATE_CLEAR				= "Deleting the data within the printer.";
	public String ERROR_STR_NO_ASB					= "ASB had not been acquired.";
	public String ERROR_STR_INIT_PRINTER			= "The printer is currently being initialized.";
	public String ERROR_STR_LABEL_REMOVAL			= "Waiting for the label form removal.";
	public String ERROR_STR_LABEL_JAM				= "The printer is jammed with a label form";
	/**
	 * The escaped quotes place the word Feed inside double quotes in the resulting message.
	 */
	public String ERROR_STR_BUTTON_OPERATION		= "Waiting for the \"Feed\" button to be pressed.";
	public String ERROR_STR_REMOVE_BUTTON			= "Waiting for the label form removal and \"Feed\" button to be pressed.";
	/**
	 * One message that covers both the power-off and offline conditions, which have separate
	 * entries at the top.
	 */
	public String ERROR_STR_POWER_OFF_OFFLINE		= "The power supply of the printer is off or the printer is offline.";
	public String ERROR_STR_FIRMWARE_UPDATING		= "Rewriting the firmware.";
	public String ERROR_STR_FIRMWARE_PROCESS		= "The printer is executing firmware process.";
}
