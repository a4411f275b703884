/*
 * Holds the MSR extended error codes in three blocks: field errors (8001–8005), disagreement
 * errors (8011–8013), and keyboard-hook and failure codes (8021–8025).
 */
package com.valvanix.uposcommon;

/**
 *MSR constants
 */
public interface ThermalMSRConst {

	/*
	 * UPOS Extended Error Code 
	 */
	public final static int UPOS_EMSR_ACCOUNTNUMBER  = 8001;
	public final static int UPOS_EMSR_SECONDFIELD    = 8002;
	public final static int UPOS_EMSR_EXPIRATIONDATE = 8003;
	public final static int UPOS_EMSR_SERVICECODE    = 8004;
	public final static int UPOS_EMSR_SURNAME        = 8005;
	/**
	 * The disagreement block starts at 8011 and mirrors three of the five field errors above it.
	 */
	public final static int UPOS_EMSR_DISAGREE_ACCOUNTNUMBER  = 8011;
	public final static int UPOS_EMSR_DISAGREE_SERVICECODE    = 8012;
	public final static int UPOS_EMSR_DISAGREE_EXPIRATIONDATE = 8013;
	/**
	 * These hook codes follow the same open, start, stop, close, failure order as the keylock
	 * codes 11002–11006.
	 */
	public final static int UPOS_EMSR_KBHOOKOPEN	 = 8021;
	public final static int UPOS_EMSR_KBHOOKSTART	 = 8022;
	public final static int UPOS_EMSR_KBHOOKSTOP	 = 8023;
	public final static int UPOS_EMSR_KBHOOKCLOSE	 = 8024;
	public final static int UPOS_EMSR_FAILURE	 = 8025;	

}
