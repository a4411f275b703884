package com.valvanix.pos.SetupPOS.util;

/**
 * The checked exception SetupPOS throws for its own failures; it carries a message only.
 */
public class SetupPOSException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SetupPOSException(String strMessage)
	{
		super(strMessage);
	}
}
