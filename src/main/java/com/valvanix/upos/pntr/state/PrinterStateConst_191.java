/*
 * Adds four notification priority levels, numbered 1 to 4, to the core package's
 * PrinterStateConst, which the import selects over this package's interface of the same name.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;

public interface PrinterStateConst_191 extends PrinterStateConst {
	int PTR_STATE_NOTIFY_PRIORITY_CHECKSCANNER				= 1;
	int PTR_STATE_NOTIFY_PRIORITY_PRINTER					= 2;
	int PTR_STATE_NOTIFY_PRIORITY_MICR						= 3;
	int PTR_STATE_NOTIFY_PRIORITY_OTHER						= 4;
}
