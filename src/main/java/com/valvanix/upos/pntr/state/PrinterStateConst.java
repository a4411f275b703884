/*
 * Defines the integer codes that describe printer state: power, error, paper, ink cartridge,
 * battery, label and mode values, along with notification bit flags, event kinds, cartridge
 * indices and power reporting settings. Values are unique only inside their own group, and many
 * groups reuse 0 for their normal case, so a raw int can be read correctly only when its group is
 * known. Names beginning with EPSON_EX form a parallel set: some equal a PTR_STATE code, while
 * others, such as the per-station paper and cartridge codes, have values of their own. Being
 * interface fields, every constant is implicitly public, static and final.
 */
package com.valvanix.upos.pntr.state;

public interface PrinterStateConst {
	int PTR_STATE_UNKNOWN							= -1;

	/**
	 * PTR_STATE_OK and PTR_STATE_FALSE share the value 0, so a test against one also matches the
	 * other.
	 */
	int PTR_STATE_OK								= 0;
	int PTR_STATE_FALSE								= 0;
	int PTR_STATE_TRUE								= 1;

	//	Power state
	int PTR_STATE_POWER_READY						= 0;		//	Power ready (initial state)
	int PTR_STATE_POWER_ONLINE						= 2001;		//	Power on-line
	int PTR_STATE_POWER_OFF							= 2002;		//	Power OFF
	/**
	 * Aliases such as this one take the value of the PTR_STATE code itself, 2002 here, so either
	 * name compares equal; EPSON_EX_FAILURE on the next line has its own value, 111.
	 */
	int EPSON_EX_POWER_OFF                          = PTR_STATE_POWER_OFF;
	int EPSON_EX_FAILURE                            = 111;
	int PTR_STATE_POWER_OFFLINE						= 2003;		//	Power off-line
	int EPSON_EX_POWER_OFFLINE                      = PTR_STATE_POWER_OFFLINE;
	int PTR_STATE_POWER_OFF_OFFLINE					= 2004;		//	Power off and off-line
	int EPSON_EX_POWER_OFF_OFFLINE                  = PTR_STATE_POWER_OFF_OFFLINE;
	/**
	 * Unlike the 2001 to 2004 range above, power on is 1, and power ready shares 0 with the other
	 * zero-valued codes.
	 */
	int PTR_STATE_POWER_ON							= 1;		//	Power on
	
	//	Error state
	int PTR_STATE_ERROR_NONE						= 0;
	int PTR_STATE_ERROR_CUTTER						= 5002;		//	Cutter error
	int EPSON_EX_ERROR_CUTTER                       = PTR_STATE_ERROR_CUTTER;
	int PTR_STATE_ERROR_MECHANICAL					= 5003;		//	Mechanical error
	int EPSON_EX_ERROR_MECHANICAL                   = PTR_STATE_ERROR_MECHANICAL;
    int PTR_STATE_ERROR_AUTO_RECOVERABLE            = 5004;     //  Auto-recoverable
    int EPSON_EX_ERROR_AUTO_RECOVERABLE             = PTR_STATE_ERROR_AUTO_RECOVERABLE;
	int PTR_STATE_ERROR_UNRECOVERABLE				= 5001;		//	Unrecoverable error
	int EPSON_EX_ERROR_UNRECOVERABLE                = PTR_STATE_ERROR_UNRECOVERABLE;
	
	//	Paper state
	int PTR_STATE_PAPER_OK							= 0;
	int PTR_STATE_PAPER_NEAR_END					= 1;		//	Near end
	int PTR_STATE_PAPER_EMPTY						= 2;		//	Empty
	/**
	 * Paper empty is split by station here, journal 202, receipt 203 and slip 204, unlike
	 * PTR_STATE_PAPER_EMPTY, which is 2 for any station.
	 */
	int EPSON_EX_JRN_EMPTY                          = 202;
	int EPSON_EX_REC_EMPTY                          = 203;
	int EPSON_EX_SLP_EMPTY                          = 204;
	
	int PTR_STATE_INK_CARTRIDGE_OK					= 0;
	int PTR_STATE_INK_CARTRIDGE_NEAR_END			= 1011;
	int PTR_STATE_INK_CARTRIDGE_CLEANING            = 1012;
	/**
	 * Each cartridge condition has one PTR_STATE code and three station codes; for example, the
	 * empty condition is 1013, with 209, 212 and 215 for journal, receipt and slip.
	 */
	int EPSON_EX_JRN_HEAD_CLEANING                  = 210;
	int EPSON_EX_REC_HEAD_CLEANING                  = 213;
	int EPSON_EX_SLP_HEAD_CLEANING                  = 216;
	int PTR_STATE_INK_CARTRIDGE_EMPTY				= 1013;		//	Ink Empty
	int EPSON_EX_JRN_CARTRIDGE_EMPTY                = 209;
	int EPSON_EX_REC_CARTRIDGE_EMPTY                = 212;
	int EPSON_EX_SLP_CARTRIDGE_EMPTY                = 215;
	int PTR_STATE_INK_CARTRIDGE_REMOVE				= 1014;
	int EPSON_EX_JRN_CARTRIDGE_REMOVED              = 208;
	int EPSON_EX_REC_CARTRIDGE_REMOVED              = 211;
	int EPSON_EX_SLP_CARTRIDGE_REMOVED              = 214;
	
	int PTR_STATE_POWER_SUPPLY_AC					= 1015;
	int PTR_STATE_POWER_SUPPLY_BATTERY				= 1016;
	int PTR_STATE_BATTERY_FULL						= 0;
	int PTR_STATE_BATTERY_MIDDLE					= 1017;
	int PTR_STATE_BATTERY_NEAR_EMPTY				= 1018;
	int PTR_STATE_BATTERY_CLOSE_EMPTY				= 1019;
	int PTR_STATE_BATTERY_REMOVED					= 1020;
	int PTR_STATE_BATTERY_MOUNTED					= 1021;
	
	int PTR_STATE_LABEL_JAM                         = 1022;
	int EPSON_EX_STATE_LABEL_JAM                    = PTR_STATE_LABEL_JAM;
	int PTR_STATE_LABEL_REMOVAL                     = 1023;
	int EPSON_EX_STATE_LABEL_REMOVAL                = PTR_STATE_LABEL_REMOVAL;
	int PTR_STATE_BUTTON_OPERATION                  = 1024;
	int EPSON_EX_STATE_BUTTON_OPERATION             = PTR_STATE_BUTTON_OPERATION;
	int PTR_STATE_PEELER_OK                         = 1025;
	int PTR_STATE_PEELER_EMPTY                      = 1026;
    int PTR_STATE_LABEL_REMOVE_BUTTON               = 1027;
	
	//	Printer mode
    int PTR_STATE_UNKNOWN_MODE                      = -1;
	/**
	 * Mode codes are grouped by tens: 1100 and 1101 general, 1110 to 1116 slip, 1120 to 1126 MICR
	 * and 1130 to 1135 check.
	 */
	int PTR_STATE_UNSELECTED_MODE					= 1100;
    int PTR_STATE_ANOTHER_MODE                      = 1101;
	int PTR_STATE_SLIP_WAIT_INSERTION_MODE			= 1110;
	int PTR_STATE_SLIP_INSERTED_MODE				= 1111;
	int PTR_STATE_SLIP_LOADING_MODE					= 1112;
	int PTR_STATE_SLIP_SELECTED_MODE				= 1113;
	int PTR_STATE_SLIP_EJECT_MODE					= 1114;
	int PTR_STATE_SLIP_WAITING_REMOVAL_MODE			= 1115;
	int PTR_STATE_SLIP_CHANGING_SIDE_MODE			= 1116;
	
	int PTR_STATE_MICR_WAIT_INSERTION_MODE			= 1120;
	int PTR_STATE_MICR_INSERTED_MODE				= 1121;
	int PTR_STATE_MICR_INITIALIZE_MODE				= 1122;
	int PTR_STATE_MICR_SELECTED_MODE				= 1123;
	int PTR_STATE_MICR_VALIDATE_PRINT_MODE			= 1124;
	int PTR_STATE_MICR_EJECT_MODE					= 1125;
	int PTR_STATE_MICR_WAITING_REMOVAL_MODE			= 1126;
	
	int PTR_STATE_CHECK_WAIT_INSERTION_MODE			= 1130;
	int PTR_STATE_CHECK_INSERTED_MODE				= 1131;
	int PTR_STATE_CHECK_SELECTED_MODE				= 1132;
	int PTR_STATE_CHECK_PRESCAN_MODE				= 1133;
	int PTR_STATE_CHECK_EJECT_MODE					= 1134;
	int PTR_STATE_CHECK_WAITING_REMOVAL_MODE		= 1135;
	
	//	Slip side state
	int PTR_STATE_SLIP_SIDE1                        = 1;
	int PTR_STATE_SLIP_SIDE2                        = 2;
    int PTR_STATE_SLIP_PAPER_EMPTY                  = 3;
    int PTR_STATE_SLIP_NO_SENSOR                    = 4;
    int PTR_STATE_SLIP_PAPER_PULLOUT                = 5;
	
	//	Check scanner mode
	int PTR_STATE_CHECK_CHECK_MODE					= 1;
	int PTR_STATE_CHECK_CARD_MODE					= 2;
	
	//	Form handling state
	int PTR_STATE_FORM_BEGIN_INSERTION              = 1;
	int PTR_STATE_FORM_END_INSERTION                = 2;
	int PTR_STATE_FORM_BEGIN_REMOVAL                = 3;
	int PTR_STATE_FORM_END_REMOVAL                  = 4;
	int PTR_STATE_FORM_CHANGE_PRINT_SIDE            = 5;
	int PTR_STATE_FORM_SET_BITMAP                   = 6;
	
	//	Notification flags (bit mask)
	int PTR_STATE_NOTIFY_NONE                       = 0x00;
	int PTR_STATE_NOTIFY_POWER                      = 0x01;
	int PTR_STATE_NOTIFY_CARTRIDGE                  = 0x02;
    int PTR_STATE_NOTIFY_BATTERY                    = 0x04;
	int PTR_STATE_NOTIFY_COVER                      = 0x08;
	int PTR_STATE_NOTIFY_PAPER                      = 0x10;
	int PTR_STATE_NOTIFY_SLIP_SIDE                  = 0x20;
	int PTR_STATE_NOTIFY_SLIP_PULLOUT               = 0x40;
	int PTR_STATE_NOTIFY_ERROR                      = 0x80;
	int PTR_STATE_NOTIFY_LABEL                      = 0x100;
	
	int EPSON_EX_INVALID_MODE                       = 0x01;
	int EPSON_EX_SLIP_UNPRINTABLE                   = 0x02;
	int EPSON_EX_SLIP_BUSY                          = 0x03;
	int EPSON_EX_ASB_OFFLINE                        = 0;
	int EPSON_EX_CLEAR                              = 5011;
	int EPSON_EX_INIT                               = 5010;
    int EPSON_EX_FIRMWARE_UPDATING                  = 5013;
    int EPSON_EX_FIRMWARE_PROCESS                   = 5014;
	int EPSON_EX_PECULIAR                           = -1;
    int EPSON_EX_UNKNOWN                            = -2;

    /**
     * Event kinds run from 1 to 4 and overlap numerically with the slip side, check mode and form
     * codes, so they are told apart only by context.
     */
    int PTR_STATE_EVENT_STATUSUPDATE                = 1;
    int PTR_STATE_EVENT_SPECIFICS                   = 2;
    int PTR_STATE_EVENT_ERROR                       = 3;
    int PTR_STATE_EVENT_LABEL                       = 4;

	/**
	 * Cartridge indices run from 0 to 8, and PTR_STATE_INK_CARTRIDGE_MAX is 9, the count of those
	 * indices, so a loop bounded by index < MAX visits all nine.
	 */
	int PTR_STATE_INK_CARTRIDGE_1ST					= 0;
	int PTR_STATE_INK_CARTRIDGE_2ND					= 1;
	int PTR_STATE_INK_CARTRIDGE_3RD					= 2;
	int PTR_STATE_INK_CARTRIDGE_4TH					= 3;
	int PTR_STATE_INK_CARTRIDGE_5TH                 = 4;
	int PTR_STATE_INK_CARTRIDGE_6TH					= 5;
	int PTR_STATE_INK_CARTRIDGE_7TH					= 6;
	int PTR_STATE_INK_CARTRIDGE_8TH					= 7;
	int PTR_STATE_INK_CARTRIDGE_9TH					= 8;
	int PTR_STATE_INK_CARTRIDGE_MAX					= 9;

	// Settings for power supply monitoring
	int PTR_STATE_POWER_REPORTING_NONE				= 0;	//	No use
	int PTR_STATE_POWER_REPORTING_STANDARD			= 1;	//	PowerReportingStandard
	int PTR_STATE_POWER_REPORTING_ADVANCED			= 2;	//	PowerReportingAdvanced
}
