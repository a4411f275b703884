package com.zerog.ia.api.pub;

/** Stand-in for the installer builder's InstallException: an action failed; the install stops. */
public class InstallException extends Exception
{
	public InstallException()
	{
	}

	public InstallException(String strMessage)
	{
		super(strMessage);
	}
}
