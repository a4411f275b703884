/*
 * Fixed message texts for a failed hook start or stop.
 */
package com.valvanix.uposcommon.hook;

public interface HookErrorStringConst
{
	public static final String	ERROR_STR_START_HOOK_FAILED				=	"Start Hook Failed";
	public static final String	ERROR_STR_STOP_HOOK_FAILED				=	"Stop Hook Failed";
}
