/*
 * Integer codes shared across the port layer: port kinds, power and flow states, clear targets,
 * event kinds, serial and USB settings, network control requests, log levels and the PORT_ERROR
 * codes that CommonPortIO puts into CommControlException. Being interface fields, each is
 * implicitly public, static and final, and is inlined where it is used.
 */
package com.valvanix.pos.comm;

public interface CommControlConst 
{
	//common
	public static final int PORT_SERIAL = 0x00;		//serial	
	public static final int PORT_PARALLEL = 0x01;	//parallel	
	public static final int PORT_USB = 0x02;		//usb	
	public static final int PORT_ETHERNET = 0x03;	//ethernet
	public static final int PORT_WIRELESS = 0x05;	//wireless
	/**
	 * Capability levels; CommonNetIO starts with PORT_CAP_POWER_ADVANCED, and its
	 * getCapPowerStatus reports that value.
	 */
	public static final int PORT_CAP_POWER_NONE = 0x00;		//none
	public static final int PORT_CAP_POWER_STANDARD = 0x01;	//standard
	public static final int PORT_CAP_POWER_ADVANCED = 0x02;	//advanced
	/**
	 * CommonNetIO.checkPowerStatus accepts only these three values as its iSequent argument, and
	 * its setFlowType turns PORT_FLOW_CONTROL_FREE into PORT_FLOW_CONTROL_FIXED_ON.
	 */
	public static final int PORT_FLOW_CONTROL_FIXED_OFF = 0x00;
	public static final int PORT_FLOW_CONTROL_FIXED_ON = 0x01;
	public static final int PORT_FLOW_CONTROL_FREE =0x02;
	/**
	 * CommonNetIO's m_iPowerStatus starts at PORT_POWER_UNKNOWN (-1), and CommPowerEvent's field
	 * starts at 0x03, the PORT_POWER_OFFLINE value.
	 */
	public static final int PORT_POWER_ONLINE = 0x00;          //online
	public static final int PORT_POWER_DSR_OFFLINE = 0x01;		//DSR status OFF	
	public static final int PORT_POWER_CTS_OFFLINE = 0x02;		//CTS status OFF	
	public static final int PORT_POWER_OFFLINE = 0x03;			//offline
	public static final int PORT_POWER_POWEROFF = 0x04;			//power OFF(serial)
	public static final int PORT_POWER_UNKNOWN = -1;           //unknown
	
	//serial I/F
	public static final int PORT_FLOW_OFF = 0x00;		//OFF
	/**
	 * PORT_FLOW_ON and PORT_FLOW_DTR_DSR share the value 0x01, so a comparison against one also
	 * matches the other; PORT_FLOW_ON is CommonNetIO's starting flow type.
	 */
	public static final int PORT_FLOW_ON  = 0x01;		//ON
	public static final int PORT_FLOW_DTR_DSR = 0x01;
	public static final int PORT_FLOW_RTS_CTS = 0x02;
	public static final int PORT_FLOW_OFF_SPECIAL = 0x64; // 100
	
	//constants for portClear function
	public static final int PORT_REMOVE_TYPE_FROM_QUEUE = 0x01;		//clear queue
	public static final int PORT_REMOVE_TYPE_WRITING_DATA = 0x02;	//clear writing data
	/**
	 * The removal ID -1 selects data of every ID, rather than data of a single command ID.
	 */
	public static final int PORT_REMOVE_ID_ALL_DATA = -1;			//clear all ID data
		
	public static final int PORT_EVENT_TYPE_DATA = 0x01;
	public static final int PORT_EVENT_TYPE_SEND = 0x02;
	public static final int PORT_EVENT_TYPE_PORT = 0x03;
	public static final int PORT_EVENT_TYPE_POWER = 0x04;
	public static final int PORT_EVENT_SEND_END = 0x01;
	public static final int PORT_EVENT_SEND_TIMEOUT = 0x02;
	public static final int PORT_EVENT_SEND_POWEROFF = 0x03;
	
	//serial I/F	
	public static final int SERIAL_BR_1200 = 1200;	//1200
	public static final int SERIAL_BR_2400 = 2400;	//2400
	public static final int SERIAL_BR_4800 = 4800;	//4800
	public static final int SERIAL_BR_9600 = 9600;	//9600
	public static final int SERIAL_BR_19200 = 19200;//19200
	public static final int SERIAL_BR_38400 = 38400;//38400
	public static final int SERIAL_BL_7BITS = 7;	//7 bit
	public static final int SERIAL_BL_8BITS = 8;	//8 bit
	public static final int SERIAL_PARITY_NONE = 0;	//none
	public static final int SERIAL_PARITY_ODD = 1;	//odd
	public static final int SERIAL_PARITY_EVEN = 2;	//even
	public static final int SERIAL_PARITY_MARK = 3;	//mark
	public static final int SERIAL_PARITY_SPACE = 4;//space
	/**
	 * Stop-bit values are codes, not counts: SERIAL_STOP_1_5BITS is 1 and SERIAL_STOP_2BITS is 2,
	 * so a value of 1 does not mean one stop bit.
	 */
	public static final int SERIAL_STOP_1BIT = 0;	//1 bit
	public static final int SERIAL_STOP_1_5BITS = 1;//1.5 bits
	public static final int SERIAL_STOP_2BITS = 2;	//2 bits
	/**
	 * Here DTR/DSR is 1 and RTS/CTS is 2, the same values as PORT_FLOW_DTR_DSR and
	 * PORT_FLOW_RTS_CTS.
	 */
	public static final int SERIAL_FT_NONE = 0;		//none
	public static final int SERIAL_FT_DTR_DSR = 1;	//DTR/DSR
	public static final int SERIAL_FT_RTS_CTS = 2;	//RTS/CTS
	public static final int SERIAL_FT_XON_XOFF = 3;	//XON/XOFF
	
	//usb I/F	
	public static final int USB_OUT_TM = 0x00;		//output transfer mode
	public static final int USB_OUT_DM = 0x50;		//output direct mode
	public static final int USB_IN_TM = 0x01;		//input transfer mode
	public static final int USB_IN_DM = 0x51;		//input direct mode
	public static final int USB_PORT_TYPE_DEVICE = 0;
	public static final int USB_PORT_TYPE_PORTNAME = 1;
	public static final int USB_PORT_TYPE_SERIALNUMBER = 2;
	public static final int USB_PORT_TYPE_LOGICAL = 3;
	public static final int USB_PORT_TYPE_FIRST_PORT = 4;
	
	public static final int USB_PIPE_TM = 0x01;
	public static final int USB_PIPE_DM = 0x02;
	
	public static final int PORT_LOG_LEVEL_1 = 0x01; 
	public static final int PORT_LOG_LEVEL_2 = 0x02;
	public static final int PORT_LOG_LEVEL_3 = 0x03;
    
	/**
	 * The serial state flags are distinct powers of two, so several errors can be combined with
	 * bitwise OR in one int and tested with AND.
	 */
	public static final int PORT_SERIAL_STATE_FRAMING_ERROR = 0x01;
	public static final int PORT_SERIAL_STATE_OVERRUN_ERROR = 0x02;
	public static final int PORT_SERIAL_STATE_PARITY_ERROR = 0x04;
	
	//ioControl
	public static final int USB_CTL_GET_UB_CONFIG = 0x01;
	public static final int USB_CTL_GET_UB_STATUS = 0x02;
	public static final int USB_CTL_SET_UB_STATUS = 0x03;
	public static final int USB_CTL_SET_TIMEOUT = 0x04;
    public static final int USB_CTL_HARD_RESET = 0x05;	

	public static final int USB_UBSTATE_FLOW_DISABLE = 0x02;
	public static final int USB_UBSTATE_OFFLINE = 0x01;

	public static final int USB_CONFIG_FLOW_CONTROL = 0x02;
	public static final int USB_CONFIG_DM_CONNECTION = 0x01;
	
	//ethernet I/F
	public static final int NET_BASIC_INFO = 0x01;
	public static final int NET_PRINTER_STATUS = 0x02;
	public static final int NET_FORCED_SEND = 0x03;
	public static final int NET_PRINTER_RESET = 0x04;
	public static final int NET_BUFFER_FLUSH = 0x05;
	public static final int NET_BUFFER_DATASIZE = 0x06;
	public static final int NET_FLOW_CONTROL = 0x07;
	public static final int NET_TIMER_CLEAR = 0x08;
	public static final int NET_CONNECT_IP = 0x09;
	
	//exceptions
	
	public static final int PORT_ERROR_INITIALIZED = 0x01;
	public static final int PORT_ERROR_NOT_INITIALIZED = 0x02;
	public static final int PORT_ERROR_BADPORT = 0x03;
	public static final int PORT_ERROR_NOT_OPEN = 0x04;
	public static final int PORT_ERROR_PORTUSED = 0x05;
	public static final int PORT_ERROR_STREAM = 0x06;
	public static final int PORT_ERROR_INIT_INFO = 0x07;
	public static final int PORT_ERROR_PARAM = 0x08;
	public static final int PORT_ERROR_NOTSUPPORT = 0x09;
	
	public static final int PORT_ERROR_NATIVE = 10;//native error
    public static final int PORT_ERROR_ALREADYOPEN = 11;//port is already open
	
	/**
	 * For example, PORT_ERROR_POWEROFF (0x0C) produces the message "12".
	 */
	public static final int PORT_ERROR_POWEROFF = 0x0C;//printer power is off
	public static final int PORT_ERROR_BUSY = 0x0D;//now sending
	
	public static final int PORT_ERROR_ILLEGAL = 20;
	public static final int PORT_ERROR_FAILURE = 21;
}
