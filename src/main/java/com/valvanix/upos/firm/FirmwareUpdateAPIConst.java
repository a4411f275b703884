/*
 * Integer codes for the firmware update interface, grouped into bands by value. The four success
 * codes sit at multiples of 0x10000, while every error and negotiation code stays below 0x10000,
 * the largest being ERR_HISTORY at 1003, so the two groups never overlap. The other codes fall
 * into bands of hundreds: 1 to 4 for the information check, the 100s for port and communication,
 * the 200s for files, the 300s for printer information, the 400s for data sending, the 500s for
 * negotiation outcomes, the 600s for the header summary, and the 1000s for cancel, port close and
 * memory.
 */
package com.valvanix.upos.firm;

public class FirmwareUpdateAPIConst {

	// ----------------------------------------------------------------
	// Definition - download completion
	// ----------------------------------------------------------------
	final static public int DOWNLOAD_SUCCESS		= 0x00000;

	// ----------------------------------------------------------------
	// Definition - port detection complete
	// ----------------------------------------------------------------
	final static public int PORTFIND_SUCCESS		= 0x10000;
	
	// ----------------------------------------------------------------
	// Definition - Definition for the complete comunication test
	// ----------------------------------------------------------------
	final static public int COMMTEST_SUCCESS		= 0x20000;
	
	// ----------------------------------------------------------------
	// Definition - upload completion
	// ----------------------------------------------------------------
	final static public int UPLOAD_SUCCESS		= 0x30000;

	// ========================================================================
	// Definition - Definition for error
	// ========================================================================
	// Information check
	final static public int ERR_CHECK_VERSION_1		= 0x0001;
	/**
	 * The version-check codes run consecutively from 1 to 4, below every other error band.
	 */
	final static public int ERR_CHECK_VERSION_2		= 0x0002;
	final static public int ERR_CHECK_VERSION_3		= 0x0003;
	final static public int ERR_CHECK_VERSION_4		= 0x0004;
	
	// Port open processing error
	final static public int ERR_PORT_OPEN			= 0x0064;		// 100

	// Comunication error
	final static public int ERR_COMM_TEST			= 0x0065;		// 101

	// mode shift error
	final static public int ERR_MODEIN				= 0x0066;		// 102

	// negotiation error
	final static public int ERR_NEGOTIATION			= 0x0067;		// 103

	// ----------------------------------------------------------------
	// Definition - error file
	// ----------------------------------------------------------------
	// Open error
	final static public int ERR_FILE_OPEN			= 0x00C8;		// 200

	// file format error
	final static public int ERR_FILE_FORMAT_0		= 0x00C9;		// 201
	/**
	 * The format errors 201 to 203 carry the name suffixes 0 to 2, in name order.
	 */
	final static public int ERR_FILE_FORMAT_1		= 0x00CA;		// 202
	final static public int ERR_FILE_FORMAT_2		= 0x00CB;		// 203

	// remote file error
	final static public int ERR_FILE_REMOTE			= 0x00CC;		// 204

	// PTRID error
	final static public int ERR_FILE_PTRID			= 0x00CD;		// 205

	// ----------------------------------------------------------------
	// Definition -  printer information error
	// ----------------------------------------------------------------
	final static public int ERR_INFO				= 0x012C;		// 300
	/**
	 * The suffixed information errors run from 301 to 309 in declaration order, not in the order
	 * of their name suffixes; for example, ERR_INFO_09 is 305, after ERR_INFO_21 at 304.
	 */
	final static public int ERR_INFO_00				= 0x012D;		// 301
	final static public int ERR_INFO_10				= 0x012E;		// 302
	final static public int ERR_INFO_20				= 0x012F;		// 303
	final static public int ERR_INFO_21				= 0x0130;		// 304
	final static public int ERR_INFO_09				= 0x0131;		// 305
	final static public int ERR_INFO_19				= 0x0132;		// 306
	final static public int ERR_INFO_29				= 0x0133;		// 307
	final static public int ERR_INFO_39				= 0x0134;		// 308
	final static public int ERR_INFO_49				= 0x0135;		// 309

	// ----------------------------------------------------------------
	// Definition - sending data error
	// ----------------------------------------------------------------
	final static public int ERR_SEND_DATA			= 0x0190;		// 400

	/**
	 * The timeout and status codes follow ERR_SEND_DATA directly, at 401 and 402.
	 */
	final static public int ERR_TIMEOUT				= 0x0191;		// 401
	final static public int ERR_STATUS				= 0x0192;		// 402

	/**
	 * With ERR_STATUS at 402, the ERR_STATUS_* detail codes fill 403 through 414 without gaps, so
	 * every value from 402 to 414 is a status code.
	 */
	final static public int ERR_STATUS_CHECKSUM		= 0x0193;		// 403
	final static public int ERR_STATUS_COMM_ERROR	= 0x0194;		// 404
	final static public int ERR_STATUS_FLASH_ERASE	= 0x0195;		// 405

	final static public int ERR_STATUS_BUFFER_FULL	= 0x0196;		// 406
	final static public int ERR_STATUS_CRC			= 0x0197;		// 407
	final static public int ERR_STATUS_BLOCKSIZE	= 0x0198;		// 408

	final static public int ERR_STATUS_NO_FLASH		= 0x0199;		// 409
	final static public int ERR_STATUS_FLASH_WRITE	= 0x019A;		// 410

	/**
	 * The four acknowledgement codes are 411 to 414, the last of the status span before
	 * ERR_MODEOUT at 415.
	 */
	final static public int ERR_STATUS_S23_ACK		= 0x019B;		// 411
	final static public int ERR_STATUS_SA_H_ACK		= 0x019C;		// 412
	final static public int ERR_STATUS_SA_D_ACK		= 0x019D;		// 413
	final static public int ERR_STATUS_S87Z_ACK		= 0x019E;		// 414

	// mode shift error
	final static public int ERR_MODEOUT				= 0x019F;		// 415

	// hard reset error
	final static public int ERR_HARD_RESET			= 0x01A0;		// 416

	// ----------------------------------------------------------------
	// Definition -   Negotiation completed
	// ----------------------------------------------------------------
	final static public int FIRMWARE_OLDER			= 0x01F4;		// 500
	/**
	 * The negotiation outcomes take 500 to 502, with 503 for a failed negotiation. These values
	 * differ from the FIRM_RESULT_COMPARE_* values 11 to 14 in FirmwareConst.
	 */
	final static public int FIRMWARE_NEWER			= 0x01F5;		// 501
	final static public int FIRMWARE_SAME			= 0x01F6;		// 502

	// failed to negotiation
	final static public int FIRMWARE_UNKNOWN		= 0X01F7;		// 503

	// ----------------------------------------------------------------
	// Definition - header summary error
	// ----------------------------------------------------------------
	final static public int ERR_HS_VERSION			= 0x0258;		// 600
	/**
	 * The header summary errors occupy 600 to 602, one band above the negotiation codes.
	 */
	final static public int ERR_HS_BLOCKSIZE		= 0x0259;		// 601
	final static public int ERR_HS_BOOTCHECK			= 0x025A;		// 602

	// ----------------------------------------------------------------
	// Definition - stopped by the cancel
	// ----------------------------------------------------------------
	final static public int ERR_STOP				= 0x03E8;		// 1000

	// ----------------------------------------------------------------
	// Definition - port close processing error
	// ----------------------------------------------------------------
	final static public int ERR_PORT_CLOSE			= 0x03E9;		// 1001

	// ----------------------------------------------------------------
	// Definition - memory error
	// ----------------------------------------------------------------
	final static public int ERR_MEMORY				= 0x03EA;		// 1002

	// ----------------------------------------------------------------
	// Definition - history memory error
	// ----------------------------------------------------------------
	final static public int	 ERR_HISTORY			= 0x03EB;		// 1003
}
