package com.valvanix.pos.comm;

/**
 * Adds two printer-initialization queries; only isPHInitializeFinished may throw.
 */
public interface BasePortIOForPH extends BasePortIO
{
	//interface for the confirmation of the finished printer
	public boolean isPHInitializeFinished() throws CommControlException;
	
	//interface for the confirmation of the printer initialization
	public boolean isPHInitialized();
}
