package com.valvanix.upos;

/**
 * This interface defines constants shared by all UnifiedPOS interfaces.
 *
 */
public interface UPOSConst
{

    /****************************************************************** Constant Groups ******************************************************************/

    //------------------------------------------------- State Constants -------------------------------------------------

    /**
    * The device is closed (neither enabled nor claimed).
    */
    static final int UPOS_S_CLOSED = 1;

    /**
    * The device is opened or claimed but not enabled.
    */
    static final int UPOS_S_IDLE = 2;

    /**
    * A method is currently executing.
    */
    static final int UPOS_S_BUSY = 3;

    /**
    * The device is in the error state.
    */
    static final int UPOS_S_ERROR = 4;

    /****************************************************************** Error and Exception Constants ******************************************************************/

    //------------------------------------------------- Error Code Ranges -------------------------------------------------

    /**
    * Base value of the standard error codes.
    */
    static final int UPOSERR = 100;

    /**
    * Base value of the extended result codes. The extended result codes are specific
    * to each control and listed as constants in the control.
    */
    static final int UPOSERREXT = 200;

    //------------------------------------------------------------- Errors -------------------------------------------------------------

    /** Error - method successfully completed. */
    static final int UPOS_SUCCESS = 0;

    /** Error - device not open. */
    static final int UPOS_E_CLOSED = 101;

    /** Error - device claimed by another application. */
    static final int UPOS_E_CLAIMED = 102;

    /** Error - device must be claimed to perform operation. */
    static final int UPOS_E_NOTCLAIMED = 103;

    /** Error - named device is not in Configuration. */
    static final int UPOS_E_NOSERVICE = 104;

    /** Error - specific device is not enabled. */
    static final int UPOS_E_DISABLED = 105;

    /** Error - invalid parameter value. */
    static final int UPOS_E_ILLEGAL = 106;

    /** Error - device not installed/connected. */
    static final int UPOS_E_NOHARDWARE = 107;

    /** Error - device is not online. */
    static final int UPOS_E_OFFLINE = 108;

    /** Error - item does not exist for info request. */
    static final int UPOS_E_NOEXIST = 109;

    /** Error - item already exists for creation. */
    static final int UPOS_E_EXISTS = 110;

    /** Error - hardware failure during operation. */
    static final int UPOS_E_FAILURE = 111;

    /** Error - hardware timeout requested operation. */
    static final int UPOS_E_TIMEOUT = 112;

    /** Error - device or service is busy and cannot carry out the call on the method. */
    static final int UPOS_E_BUSY = 113;

    /** Error - service-specific */
    static final int UPOS_E_EXTENDED = 114;

    /** Error - Something wrong with elements, attributes, etc. */
    static final int UPOS_ESTATS_ERROR = (200 + 80);

    /** Error - There is something wrong with the firmware file. */
    static final int UPOS_EFIRMWARE_BAD_FILE = (200 + 81);

    //------------------------------------------------------------- BinaryConversion Properties -------------------------------------------------------------

    /** BinaryConversion - no conversion */
    static final int UPOS_BC_NONE = 0;

    /** BinaryConversion - nibble conversion */
    static final int UPOS_BC_NIBBLE = 1;

    /** BinaryConversion - decimal conversion */
    static final int UPOS_BC_DECIMAL = 2;

    //------------------------------------------------------------- CheckFirmwareVersion -------------------------------------------------------------

    /** CheckFirmwareVersion result - The firmware in the file is older than that in the device */
    static final int UPOS_CFV_FIRMWARE_OLDER = 1;

    /** CheckFirmwareVersion result - The firmware versions in the file and the device are the same */
    static final int UPOS_CFV_FIRMWARE_SAME = 2;

    /** CheckFirmwareVersion result - The firmware in the file is newer than that in the device */
    static final int UPOS_CFV_FIRMWARE_NEWER = 3;

    /** CheckFirmwareVersion result - The firmware versions in the file and the device is different. Compatibility should be checked by the application, if apposite. */
    static final int UPOS_CFV_FIRMWARE_DIFFERENT = 4;

    /** CheckFirmwareVersion result - UPOS_CFV_FIRMWARE_UNKNOWN */
    static final int UPOS_CFV_FIRMWARE_UNKNOWN = 5;

    //------------------------------------------------------------- CapHasSource Properties -------------------------------------------------------------

    /** CapHasSource - internal */
    static final int UPOS_CH_INTERNAL = 1;

    /** CapHasSource - external settings */
    static final int UPOS_CH_EXTERNAL = 2;

    /** CapHasSource - internal / external settings */
    static final int UPOS_CH_INTERACTIVE = 3;

    //------------------------------------------------------------- PowerReporting Properties -------------------------------------------------------------

    /** PowerReporting - No power notification available */
    static final int UPOS_PR_NONE = 0;

    /** PowerReporting - The device only has on/off power reporting */
    static final int UPOS_PR_STANDARD = 1;

    /** PowerReporting - The device has more detailed power notification than just on/off. */
    static final int UPOS_PR_ADVANCED = 2;

    //------------------------------------------------------------- PowerNotify Properties -------------------------------------------------------------

    /** PowerNotify - Power state change reporting is supported but is disabled. */
    static final int UPOS_PN_DISABLED = 0;

    /** PowerNotify - Power state changes are enabled. */
    static final int UPOS_PN_ENABLED = 1;

    //------------------------------------------------------------- PowerState Properties -------------------------------------------------------------

    /** PowerState - Unknown power state */
    static final int UPOS_PS_UNKNOWN = 2000;

    /** PowerState - System powered up and ready to receive requests. */
    static final int UPOS_PS_ONLINE = 2001;

    /** PowerState - System is powered down (i.e. primary power is off). */
    static final int UPOS_PS_OFF = 2002;

    /** PowerState - System is offline but power is still being supplied. */
    static final int UPOS_PS_OFFLINE = 2003;

    /** PowerState - System is powered down or offline. */
    static final int UPOS_PS_OFF_OFFLINE = 2004;

    //------------------------------------------------------------- ErrorLocus Constants -------------------------------------------------------------

    /** ErrorLocus - Error occurred during output. */
    static final int UPOS_EL_OUTPUT = 1;

    /** ErrorLocus - Error occurred during input, no data available. */
    static final int UPOS_EL_INPUT = 2;

    /** ErrorLocus - Error occurred during input, data available. */
    static final int UPOS_EL_INPUT_DATA = 3;

    //------------------------------------------------------------- Error Response Constants -------------------------------------------------------------

    /** Error Response - repeat input */
    static final int UPOS_ER_RETRY = 11;

    /** Error Response - clear input */
    static final int UPOS_ER_CLEAR = 12;

    /** Error Response - continue with input */
    static final int UPOS_ER_CONTINUEINPUT = 13;

    //------------------------------------------------------------- StatusUpdateEvent Power Constants -------------------------------------------------------------

    /** StatusUpdateEvent data - System powered up and ready to receive requests. */
    static final int UPOS_SUE_POWER_ONLINE = 2001;

    /** StatusUpdateEvent data - System is powered down (i.e. primary power is off). */
    static final int UPOS_SUE_POWER_OFF = 2002;

    /** StatusUpdateEvent data - System is offline but power is still being supplied. */
    static final int UPOS_SUE_POWER_OFFLINE = 2003;

    /** StatusUpdateEvent data - System is powered down or offline. */
    static final int UPOS_SUE_POWER_OFF_OFFLINE = 2004;

    //------------------------------------------------------------- StatusUpdateEvent signals of "StatusUpdate" -------------------------------------------------------------

    /** The firmware update procedure is continuing, the device is not restored yet. */
    static final int UPOS_SUE_UF_PROGRESS = 2100;

    /** The firmware update completed successfully, the device is enabled and ready to use. */
    static final int UPOS_SUE_UF_COMPLETE = 2200;

    /** The firmware update failed, but the device should operate with the prior firmware. */
    static final int UPOS_SUE_UF_FAILED_DEV_OK = 2201;

    /** The firmware update failed, and failed to restore the device with the prior firmware. */
    static final int UPOS_SUE_UF_FAILED_DEV_UNRECOVERABLE = 2202;

    /** The firmware update failed and the device is waiting for firmware download retry. */
    static final int UPOS_SUE_UF_FAILED_DEV_NEEDS_FIRMWARE = 2203;

    /** The firmware update failed with unknown device state. */
    static final int UPOS_SUE_UF_FAILED_DEV_UNKNOWN = 2204;

    /** Firmware update completed successfully, but failed to restore the device. */
    static final int UPOS_SUE_UF_COMPLETE_DEV_NOT_RESTORED = 2205;

    //----------------------------------------------------------------------------------------

    /** Forever Waiting */
    static final int UPOS_FOREVER = -1;

}
