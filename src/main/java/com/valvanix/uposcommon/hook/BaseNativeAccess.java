/*
 * HookDataReadThread calls readData once per unsuspended pass of its loop.
 */
package com.valvanix.uposcommon.hook;

public interface BaseNativeAccess
{
	public void readData();
}
