/*
 * Adds nothing to CommonUPOSExceptionCreator and inherits all its behaviour unchanged.
 */
package com.valvanix.upos.pntr;

public class JposExceptionCreator extends CommonUPOSExceptionCreator
{

}
