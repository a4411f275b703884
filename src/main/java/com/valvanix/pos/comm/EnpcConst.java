package com.valvanix.pos.comm;

/* The constants for ENPC protocol helper class. */
public interface EnpcConst {
	/* The length of ENPC header itself. */
	static final int	ENPC_HEADER_LENGTH = 14;

	/*****************************
	*** The following ID code should be able to set together  ***
	*****************************/
	/* Printer setting. */
	static final int	ENPC_ID_PRINTER_BASIC_INFO = 0x0001;
	/* Printer status. */
	static final int	ENPC_ID_PRINTER_STATUS = 0x0002;
	/* Forced send. */
	static final int	ENPC_ID_FORCED_SEND = 0x0004;
	/* Printer reset. */
	static final int	ENPC_ID_PRINTER_RESET = 0x0008;
	/* Flush buffer. */
	static final int	ENPC_ID_FLUSH_BUFFER = 0x0010;
	
	/* Buffer size */
	static final int	ENPC_ID_BUFFER_DATA_SIZE = 0x0020;
	/* Flow type */
	static final int	ENPC_ID_FLOW_TYPE_SETTING = 0x0040;
	/* Connection timer clear */
	static final int	ENPC_ID_CONNECTION_TIMER_CLEAR = 0x0080;

	/**
	 * Each ID is a single bit, so several can be ORed into one request. For example, status with
	 * reset gives 0x000A.
	 */
	static final int	ENPC_ID_CONNECTION_IP = 0x0100;
}
