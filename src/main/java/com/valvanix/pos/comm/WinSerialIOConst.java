/*
 * Mirrors Win32 values used for serial ports: CreateFile access, share and creation flags, error
 * codes, comm event masks, EscapeCommFunction codes, modem status and comm error bits, DCB flag
 * masks, and parity, stop-bit and baud-rate codes. Several of them match literals in WinSerialIO,
 * such as parity 0 to 4, stop bits 0 to 2 and the 0x10 and 0x20 modem bits.
 */
package com.valvanix.pos.comm;

public interface WinSerialIOConst
{

    /**
     * GetLastError codes, numbered as in Win32; they are not bit flags.
     */
    public static final int ERROR_FILE_NOT_FOUND = 2;
    public static final int ERROR_INVALID_NAME = 123;
    public static final int ERROR_ACCESS_DENIED = 5;
    public static final int ERROR_IO_PENDING = 997;
    /**
     * Shares its value with GENERIC_WRITE but goes in the CreateFile flags argument, not the
     * access argument, so the two never meet in one field.
     */
    public static final int FILE_FLAG_OVERLAPPED = 0x40000000;
    public static final int CREATE_NEW = 1;
    public static final int CREATE_ALWAYS = 2;
    public static final int OPEN_EXISTING = 3;
    public static final int OPEN_ALWAYS = 4;
    /**
     * 0x80000000 is negative as a Java int, so test it with bitwise operations, not comparisons.
     */
    public static final int GENERIC_READ = 0x80000000;
    public static final int GENERIC_WRITE = 0x40000000;
    public static final int FILE_SHARE_READ = 1;
    public static final int FILE_SHARE_WRITE = 2;
    public static final int FILE_SHARE_DELETE = 4;
    /**
     * Each EV_ value is a single bit of an event mask, so several can be ORed together.
     */
    public static final int EV_RXCHAR = 1;
    public static final int EV_RXFLAG = 2;
    public static final int EV_TXEMPTY = 4;
    public static final int EV_CTS = 8;
    public static final int EV_DSR = 16;
    public static final int EV_RLSD = 32;
    public static final int EV_BREAK = 64;
    public static final int EV_ERR = 128;
    public static final int EV_RING = 256;
    public static final int EV_PERR = 512;
    public static final int EV_RX80FULL = 1024;
    public static final int EV_EVENT1 = 2048;
    public static final int EV_EVENT2 = 4096;
    /**
     * Sequential function codes passed one per call; they are not bits.
     */
    public static final int SETXOFF = 1;
    public static final int SETXON = 2;
    public static final int SETRTS = 3;
    public static final int CLRRTS = 4;
    public static final int SETDTR = 5;
    public static final int CLRDTR = 6;
    public static final int RESETDEV = 7;
    public static final int SETBREAK = 8;
    public static final int CLRBREAK = 9;
    public static final int MS_CTS_ON = 16;
    public static final int MS_DSR_ON = 32;
    public static final int MS_RING_ON = 64;
    public static final int MS_RLSD_ON = 128;
    /**
     * Each CE_ value is a bit of the error mask; WinSerialIO tests CE_FRAME, CE_OVERRUN and
     * CE_RXPARITY as 8, 2 and 4.
     */
    public static final int CE_RXOVER = 1;
    public static final int CE_OVERRUN = 2;
    public static final int CE_RXPARITY = 4;
    public static final int CE_FRAME = 8;
    public static final int CE_BREAK = 16;
    public static final int CE_TXFULL = 256;
    public static final int CE_PTO = 512;
    public static final int CE_IOE = 1024;
    public static final int CE_DNS = 2048;
    public static final int CE_OOP = 4096;
    public static final int CE_MODE = 0x8000;
    /**
     * Masks within the packed DCB flag word. DCB_DTR_CTRL (0x30) and DCB_RTS_CTRL (0x3000) each
     * cover a two-bit field that holds, after shifting, the DTR_CONTROL_ and RTS_CONTROL_ values
     * below.
     */
    public static final int DCB_FBINALY = 1;
    public static final int DCB_FPARITY = 2;
    public static final int DCB_CTS_FROW = 4;
    public static final int DCB_DSR_FROW = 8;
    public static final int DCB_DTR_CTRL = 48;
    public static final int DCB_DSR_SENSITIVITY = 64;
    public static final int DCB_TXCONTINUEONXOFF = 128;
    public static final int DCB_OUTX = 256;
    public static final int DCB_INX = 512;
    public static final int DCB_ERRORCHAR = 1024;
    public static final int DCB_NULL = 2048;
    public static final int DCB_RTS_CTRL = 12288;
    public static final int DCB_ABORTONERROR = 16384;
    public static final int DTR_CONTROL_DISABLE = 0;
    public static final int DTR_CONTROL_ENABLE = 1;
    public static final int DTR_CONTROL_HANDSHAKE = 2;
    public static final int RTS_CONTROL_DISABLE = 0;
    public static final int RTS_CONTROL_ENABLE = 1;
    public static final int RTS_CONTROL_HANDSHAKE = 2;
    public static final int RTS_CONTROL_TOGGLE = 3;
    public static final int NOPARITY = 0;
    public static final int ODDPARITY = 1;
    public static final int EVENPARITY = 2;
    public static final int MARKPARITY = 3;
    public static final int SPACEPARITY = 4;
    public static final int ONESTOPBIT = 0;
    public static final int ONE5STOPBITS = 1;
    public static final int TWOSTOPBITS = 2;
    public static final int CBR_110 = 110;
    public static final int CBR_300 = 300;
    public static final int CBR_600 = 600;
    public static final int CBR_1200 = 1200;
    public static final int CBR_2400 = 2400;
    public static final int CBR_4800 = 4800;
    public static final int CBR_9600 = 9600;
    public static final int CBR_14400 = 14400;
    public static final int CBR_19200 = 19200;
    public static final int CBR_38400 = 38400;
    public static final int CBR_56000 = 56000;
    public static final int CBR_57600 = 57600;
    public static final int CBR_115200 = 115200;
    public static final int CBR_128000 = 128000;
    public static final int CBR_256000 = 256000;
    /**
     * INVALID_HANDLE_VALUE is the same -1 that WinSerialIO keeps in m_iHandle; MAXDWORD is all
     * ones, which Java shows as -1.
     */
    public static final int INVALID_HANDLE_VALUE = -1;
    public static final int MAXDWORD = -1;
}
