package com.zerog.ia.api.pub;

/** Stand-in for the installer builder's CannotInstallJREException: the bundled JRE could not be installed. */
public class CannotInstallJREException extends Exception
{
	public CannotInstallJREException(String strMessage)
	{
		super(strMessage);
	}
}
