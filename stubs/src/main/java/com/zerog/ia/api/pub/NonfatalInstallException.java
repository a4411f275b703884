package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer builder's NonfatalInstallException: an action failed; the installer
 * logs it and goes on.
 */
public class NonfatalInstallException extends InstallException
{
	public NonfatalInstallException(String strMessage)
	{
		super(strMessage);
	}
}
