/*
 * Track 2 limits: maximum length, the account separator and fixed field widths.
 */
package com.valvanix.upos.msr.decode;

public interface ISO7813Track2Const
{
	int	   MAX_LENGTH 						= 40;

	String ACCOUNTNUMBER_TOKEN				= "=";
	int 	EXPIRATION_DATE_LENGTH 			= 4;	
	int 	SERVICE_CODE_LENGTH = 3;
}
