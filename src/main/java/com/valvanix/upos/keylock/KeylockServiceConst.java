package com.valvanix.upos.keylock;

/**
 * This interface defines the constants of the keylock service.<br>
 */
public interface KeylockServiceConst {
	/**
	 * This value indicate that Key position is not found.
	 */
    int KEYPOSITION_NOT_FOUND = -1;
}
