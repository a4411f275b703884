/*
 * Message strings for display I/O failures: a bad or unreachable port, a port already open or not
 * open, a port already initialized or not initialized, a send timeout, a failure to create the
 * printer instance, power off, offline, and busy.
 */
package com.valvanix.upos.disp.io;

public interface DisplayIOErrorStringConst
{

    public static final String ERROR_STR_BAD_PORT = "The port name is illegal. or couldn't be connected to the device.";
    public static final String ERROR_STR_PORT_OPENED = "The port is already open.";
    public static final String ERROR_STR_PORT_NOT_OPEN = "The port is not open.";
    public static final String ERROR_STR_PORT_INITIALIZED = "The port is already initialized.";
    public static final String ERROR_STR_PORT_NOT_INITIALIZE = "The port is not initialized.";
    public static final String ERROR_STR_SEND_TIMEOUT = "The transmission became timeout.";
    public static final String ERROR_STR_PRN_CREATE_INSTANCE = "Failed to create an instance of the printer.";
    public static final String ERROR_STR_POWER_OFF = "The power supply of the device is off.";
    public static final String ERROR_STR_OFFLINE = "The device is offline.";
    public static final String ERROR_STR_OFF_OFFLINE = "The device is busy.";
}
