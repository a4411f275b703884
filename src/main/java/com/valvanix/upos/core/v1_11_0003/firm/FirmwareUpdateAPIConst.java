/*
 * Result codes for the firmware update API. UpdateFirmwareThread treats a native update result of
 * 0, the value of DOWNLOAD_SUCCESS, as success: it reports progress 1000 before passing the code
 * to notifyProcessEnd. Success codes sit in the upper 16 bits. The other codes stay in the lower
 * 16 and are grouped by hundreds in decimal.
 */
package com.valvanix.upos.core.v1_11_0003.firm;

public class FirmwareUpdateAPIConst
{
	/**
	 * Success codes differ only in the upper 16 bits: 0x00010000 is 65536 and 0x00030000 is
	 * 196608, so none of them collides with the codes below, which all stay under 0x10000.
	 */
	public static final int DOWNLOAD_SUCCESS          = 0x00000000;
	public static final int PORTFIND_SUCCESS          = 0x00010000;
	public static final int COMMTEST_SUCCESS          = 0x00020000;
	public static final int UPLOAD_SUCCESS            = 0x00030000;

	/**
	 * Version check failures take the values 1 through 4.
	 */
	public static final int ERR_CHECK_VERSION_1       = 0x0001;
	public static final int ERR_CHECK_VERSION_2       = 0x0002;
	public static final int ERR_CHECK_VERSION_3       = 0x0003;
	public static final int ERR_CHECK_VERSION_4       = 0x0004;
	/**
	 * Port and communication codes start at 0x0064, which is 100 in decimal, and each later group
	 * starts at the next hundred; for example, file codes begin at 0x00C8 = 200 and info codes at
	 * 0x012C = 300.
	 */
	public static final int ERR_PORT_OPEN             = 0x0064;
	public static final int ERR_COMM_TEST             = 0x0065;
	public static final int ERR_MODEIN                = 0x0066;
	public static final int ERR_NEGOTIATION           = 0x0067;
	public static final int ERR_FILE_OPEN             = 0x00C8;
	public static final int ERR_FILE_FORMAT_0         = 0x00C9;
	public static final int ERR_FILE_FORMAT_1         = 0x00CA;
	public static final int ERR_FILE_FORMAT_2         = 0x00CB;
	public static final int ERR_FILE_REMOTE           = 0x00CC;
	public static final int ERR_FILE_PTRID            = 0x00CD;
	public static final int ERR_INFO                  = 0x012C;
	public static final int ERR_INFO_00               = 0x012D;
	public static final int ERR_INFO_10               = 0x012E;
	public static final int ERR_INFO_20               = 0x012F;
	public static final int ERR_INFO_21               = 0x0130;
	public static final int ERR_INFO_09               = 0x0131;
	public static final int ERR_INFO_19               = 0x0132;
	public static final int ERR_INFO_29               = 0x0133;
	public static final int ERR_INFO_39               = 0x0134;
	public static final int ERR_INFO_49               = 0x0135;
	/**
	 * Codes from 0x0190, which is 400, cover sending data, timeouts and device status replies.
	 */
	public static final int ERR_SEND_DATA             = 0x0190;
	public static final int ERR_TIMEOUT               = 0x0191;
	public static final int ERR_STATUS                = 0x0192;
	public static final int ERR_STATUS_CHECKSUM       = 0x0193;
	public static final int ERR_STATUS_COMM_ERROR     = 0x0194;
	public static final int ERR_STATUS_FLASH_ERASE    = 0x0195;
	public static final int ERR_STATUS_BUFFER_FULL    = 0x0196;
	public static final int ERR_STATUS_CRC            = 0x0197;
	public static final int ERR_STATUS_BLOCKSIZE      = 0x0198;
	public static final int ERR_STATUS_NO_FLASH       = 0x0199;
	public static final int ERR_STATUS_FLASH_WRITE    = 0x019A;
	public static final int ERR_STATUS_S23_ACK        = 0x019B;
	public static final int ERR_STATUS_SA_H_ACK       = 0x019C;
	public static final int ERR_STATUS_SA_D_ACK       = 0x019D;
	public static final int ERR_STATUS_S87Z_ACK       = 0x019E;
	public static final int ERR_MODEOUT               = 0x019F;
	public static final int ERR_HARD_RESET            = 0x01A0;
	/**
	 * Version comparison outcomes occupy 0x01F4 to 0x01F7, which is 500 to 503.
	 */
	public static final int FIRMWARE_OLDER            = 0x01F4;
	public static final int FIRMWARE_NEWER            = 0x01F5;
	public static final int FIRMWARE_SAME             = 0x01F6;
	public static final int FIRMWARE_UNKNOWN          = 0x01F7;
	/**
	 * The HS group begins at 0x0258, which is 600.
	 */
	public static final int ERR_HS_VERSION            = 0x0258;
	public static final int ERR_HS_BLOCKSIZE          = 0x0259;
	public static final int ERR_HS_BOOTCHECK          = 0x025A;
	/**
	 * The last group jumps to 0x03E8, which is 1000, so no code here uses 700 to 999.
	 */
	public static final int ERR_STOP                  = 0x03E8;
	public static final int ERR_PORT_CLOSE            = 0x03E9;
	public static final int ERR_MEMORY                = 0x03EA;
	public static final int ERR_HISTORY               = 0x03EB;
}
