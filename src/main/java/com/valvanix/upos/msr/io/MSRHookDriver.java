package com.valvanix.upos.msr.io;

/**
 * The MSR hook driver that CommonMSRService creates by the class name of the configuration file
 * (MSRHookDriver / MSRHookDriver). AbstractMSRHookDriver does the whole work on the native
 * keyboard hook; this class adds nothing.
 */
public class MSRHookDriver extends AbstractMSRHookDriver {
}
