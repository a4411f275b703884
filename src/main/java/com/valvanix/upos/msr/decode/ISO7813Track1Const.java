/*
 * Track 1 parsing constants: format codes, maximum length, separators for the account, the name
 * field and the name parts, and fixed field widths.
 */
package com.valvanix.upos.msr.decode;

public interface ISO7813Track1Const
{
	char   FORMAT_TYPE_A	  				= 'A';
	char   FORMAT_TYPE_B	  				= 'B';
	
	int    MAX_LENGTH 						= 79;

	/**
	 * Both field separators are the same '^' and are found by successive searches.
	 */
	String ACCOUNTNUMBER_TOKEN				= "^";
	String SECONDFIELD_TOKEN				= "^";
	String SURNAME_TOKEN					= "/";
	String FIRSTNAME_TOKEN	  				= " ";
	String MIDDLE_INITIAL_TOKEN				= ".";
	
	int 	EXPIRATION_DATE_LENGTH			= 4;	
	int		SERVICE_CODE_LENGTH = 3;
}
