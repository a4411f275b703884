package com.valvanix.upos.keylock.io;

/**
 * The keylock hook driver that KeylockHookDriverFactory creates by the class name of the
 * configuration file (KeylockHookDriver / KeylockHookDriver). AbstractKeylockHookDriver does the
 * whole work on the native keyboard hook; this class adds nothing.
 */
public class KeylockHookDriver extends AbstractKeylockHookDriver {
}
