/*
 * Constants for drawer pin choice, open-pulse level, ASB drawer-open bits, pulse time limits and
 * forced-event flags used by the drawer service.
 */
package com.valvanix.upos.drw;


public interface CashDrawerServiceConst
{
	public static final int PIN_NUMBER_2  = 0;
	public static final int PIN_NUMBER_5  = 1;
	/**
	 * DRW2 is tested only when multi-drawer detection is on and pin 5 is set.
	 */
	public static final int ASB_OPEN_DRW1 = 0x04000000;
	public static final int ASB_OPEN_DRW2 = 0x00000040;

	/**
	 * With the low level, the ASB is inverted before the drawer bit is tested.
	 */
	public static final int DRAWER_OPEN_PULSE_LOW = 0;
	public static final int DRAWER_OPEN_PULSE_HI  = 1;

	public static final int COMMAND_REAL_PULSE_MAXTIME = 8;
	public static final int COMMAND_REAL_PULSE_MINTIME = 1;

	public static final int COMMAND_NOMAL_PULSE_MAXTIME = 255;
	public static final int COMMAND_NOMAL_PULSE_MINTIME = 1;

	public static final int FORCE_EVENT_DRAWER	= 0x00000001;
	public static final int FORCE_EVENT_POWER	= 0x00000002;

}
