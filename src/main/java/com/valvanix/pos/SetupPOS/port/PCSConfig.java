package com.valvanix.pos.SetupPOS.port;

/**
 * Java side of the native port configuration library. Each method calls one native function with
 * the service URL. A non-zero return becomes a PCSConfigException carrying that code, and output
 * values come back through one-element arrays.
 */
public class PCSConfig {
    static {
        // Runs once, when the class is first initialized. If the library cannot be loaded, the
        // first use fails with ExceptionInInitializerError, an Error that catch (Exception) blocks
        // do not catch.
        System.loadLibrary("SetupPOS_PCSConfig"); //$NON-NLS-1$
    }

    /**
     * Specific error codes carry their group bit. For example, 0x2000000B has the
     * CONFIG_ERR_CONFIG bit 0x20000000 set. 0x80000000 is Integer.MIN_VALUE, so codes in the
     * common group are negative ints.
     */
    public static final int CONFIG_ERR_COMMON = 0x80000000;

    // Error group where PCS port error occurred
    public static final int CONFIG_ERR_PORT = 0x40000000;

    // Error group where the PCS configuration error occurred
    public static final int CONFIG_ERR_CONFIG = 0x20000000;


    // Error group where PCS Log error caused
    public static final int CONFIG_ERR_LOG = 0x10000000;

    // Error group to indicate success
    public static final int CONFIG_SUCCESS = 0;

    // Parameter Error
    public static final int CONFIG_ERR_PARAM = 0x80000003;

    // Memory Shortage
    public static final int CONFIG_ERR_MEM_MORE = 0x80000009;

    // Service Not Found
    public static final int CONFIG_ERR_SERVICE_NOT_FOUND = 0x8000000A;

    // Service Cannot Be Accessed
    public static final int CONFIG_ERR_SERVICE_NO_RESPONSE = 0x8000000D;


    // File Not Found
    public static final int CONFIG_ERR_FILE_NOT_FOUND = 0x20000005;

    // Access Denied
    public static final int CONFIG_ERR_ACCESS_DENY = 0x20000003;

    // Target File Is on Use
    public static final int CONFIG_ERR_FILE_USED = 0x20000004;

    // Port Addition Error
    public static final int CONFIG_ERR_ADD_PORT = 0x20000001;


    // Control ID Cannot Be Found
    public static final int CONFIG_ERR_INVALID_CONTROLID = 0x20000008;

    // No Configuration That Corresponds to the Port
    public static final int CONFIG_ERR_PORT_CONFIG_NOT_FOUND = 0x2000000B;

    // Invalid Configuration That Corresponds to the Port
    public static final int CONFIG_ERR_PORT_CONFIG_INVALID = 0x2000000A;


    // Port type
    public static final int CONFIG_PARAM_PORT_SERIAL = 1; // SERIAL
    /**
     * These PCS port type codes differ from the EPurasPort codes used in JposPortConfig.
     */
    public static final int CONFIG_PARAM_PORT_PARALLEL = 2; // PARALLEL
    public static final int CONFIG_PARAM_PORT_USB = 3; // USB
    public static final int CONFIG_PARAM_PORT_ETHERNET = 4; // ETHERNET

    // LPT driver
    public static final int CONFIG_PARAM_LPTDRIVER_PCSLPT = 0; // PCS LPT
    public static final int CONFIG_PARAM_LPTDRIVER_API = 1; // API

    // Parity
    public static final int CONFIG_PARAM_PARITY_NONE = 0; // None
    public static final int CONFIG_PARAM_PARITY_ODD = 1; // ODD
    public static final int CONFIG_PARAM_PARITY_EVEN = 2; // EVEN

    // Handshake
    public static final int CONFIG_PARAM_HANDSHAKE_DTR = 0; // DTR
    public static final int CONFIG_PARAM_HANDSHAKE_RTS = 1; // RTS
    public static final int CONFIG_PARAM_HANDSHAKE_XONXOFF = 2; // XON/XOFF

    // Connected device type
    public static final int CONFIG_PARAM_DEVICE_TYPE_TM = 0; // TM PRINTER
    public static final int CONFIG_PARAM_DEVICE_TYPE_RP = 1; // RP PRINTER
    public static final int CONFIG_PARAM_DEVICE_TYPE_IJP = 2; // IJP PRINTER

    // Port configuration
    public static final int CONFIG_PARAM_PORT_TYPE = 0; // Port Type
    public static final int CONFIG_PARAM_NAME = 1; // Port Name
    public static final int CONFIG_PARAM_DEVICE_TYPE = 2; // Connected Device Type
    public static final int CONFIG_PARAM_DEVICE_ID = 3; // Device ID
    public static final int CONFIG_PARAM_MODEL_NAME = 4; // Model name (USB only)
    public static final int CONFIG_PARAM_BAUDRATE = 5; // Baudrate (Serial only)
    public static final int CONFIG_PARAM_BAUDRATE_RP = 6; // Baudrate (Serial only) for RP Printer
    public static final int CONFIG_PARAM_DATABIT = 7; // Databit (Serial only)
    public static final int CONFIG_PARAM_PARITY = 8; // Parity (Serial only)
    public static final int CONFIG_PARAM_STOPBITS = 9; // StopBits (Serial only)
    public static final int CONFIG_PARAM_HANDSHAKE = 10; // Handshake (Serial only)

    // Monitor related
    public static final int CONFIG_PARAM_HANDSHAKE_DM = 11; // PowerOff Handshake.
    public static final int CONFIG_PARAM_MONITOR_INTERVAL = 12; // Monitor Interval (sec)
    public static final int CONFIG_PARAM_MONITOR_TIMEOUT = 13; // Monitor Timeout (msec)

    //No Response Count
    public static final int CONFIG_PARAM_WIRED_POWEROFF_COUNT = 14;
    public static final int CONFIG_PARAM_WIRED_POWEROFFLINE_COUNT = 15;
    public static final int CONFIG_PARAM_WIRELESS_POWEROFF_COUNT = 16;
    public static final int CONFIG_PARAM_WIRELESS_POWEROFFLINE_COUNT = 17;

    // Power Off Monitor
    public static final int CONFIG_PARAM_POWEROFF_MONITOR_TIMEOUT = 18; // Power Off Monitor Timeout
    public static final int CONFIG_PARAM_POWEROFF_MONITOR_COUNT = 19; // Power Off Monitor Count
    public static final int CONFIG_PARAM_POWEROFF_MONITOR_INTERVAL = 20; //  Power Off Monitor Interval

    /**
     * Passed to every native call. setServiceURL affects only calls made after it.
     */
    private String m_strServiceURL = "";

    protected native int nativeInitializePortConfig();

    protected native int nativeEnumPortName(String strServiceURL, String[] arrPortName);

    protected native int nativeAddPort(String strServiceURL, String[] arrPortName);

    protected native int nativeDeletePort(String strServiceURL, String strPortName);

    protected native int nativeGetPortConfigNumber(String strServiceURL, String strPortName, int iConfigID, int[] arrValue);

    protected native int nativeGetPortConfigString(String strServiceURL, String strPortName, int iConfigID, String[] arrValue);

    protected native int nativeSetPortConfigNumber(String strServiceURL, String strPortName, int iConfigID, int iValue);

    protected native int nativeSetPortConfigString(String strServiceURL, String strPortName, int iConfigID, String strValue);

    protected native int nativeDeletePortConfig(String strServiceURL, String strPortName, int iConfigID);

    /**
     * Initializes the port configuration.
     *
     * @throws PCSConfigException if the native initialization fails.
     */
    public PCSConfig() throws PCSConfigException {
        // Every instance initializes the native side. On failure the constructor throws, so no
        // instance exists without successful initialization.
        int iRet = nativeInitializePortConfig();
        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }
    }

    public void setServiceURL(String serviceURL) {
        m_strServiceURL = serviceURL;
    }

    public String getServiceURL() {
        return m_strServiceURL;
    }

    /**
     * All logical port names come back joined by NUL characters in one string; callers split on
     * "\0".
     */
    public String enumPortName() throws PCSConfigException {
        String[] arrPortName = new String[1];
        int iRet = nativeEnumPortName(m_strServiceURL, arrPortName);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }

        return arrPortName[0];
    }

    /**
     * Returns the name PCS assigned to the new port. Later set calls must use this name.
     */
    public String addPort() throws PCSConfigException {
        String[] arrPortName = new String[1];
        int iRet = nativeAddPort(m_strServiceURL, arrPortName);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }

        return arrPortName[0];
    }

    public void deletePort(String strPortName) throws PCSConfigException {
        int iRet = nativeDeletePort(m_strServiceURL, strPortName);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }
    }

    /**
     * If the native call succeeds without writing a value, 0 is returned.
     */
    public int getPortConfigNumber(String strPortName, int iConfigID) throws PCSConfigException {
        int[] arrValue = new int[1];
        int iRet = nativeGetPortConfigNumber(m_strServiceURL, strPortName, iConfigID, arrValue);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }

        return arrValue[0];
    }

    /**
     * If the native call succeeds without writing a value, null is returned.
     */
    public String getPortConfigString(String strPortName, int iConfigID) throws PCSConfigException {
        String[] arrValue = new String[1];
        int iRet = nativeGetPortConfigString(m_strServiceURL, strPortName, iConfigID, arrValue);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }

        return arrValue[0];
    }

    public void setPortConfigNumber(String strPortName, int iConfigID, int iValue) throws PCSConfigException {
        int iRet = nativeSetPortConfigNumber(m_strServiceURL, strPortName, iConfigID, iValue);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }
    }

    public void setPortConfigString(String strPortName, int iConfigID, String strValue) throws PCSConfigException {
        int iRet = nativeSetPortConfigString(m_strServiceURL, strPortName, iConfigID, strValue);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }
    }

    /**
     * Removes one setting of a port; the port itself stays.
     */
    public void deletePortConfig(String strPortName, int iConfigID) throws PCSConfigException {
        int iRet = nativeDeletePortConfig(m_strServiceURL, strPortName, iConfigID);

        if (iRet != CONFIG_SUCCESS) {
            throw new PCSConfigException(iRet);
        }
    }
}
