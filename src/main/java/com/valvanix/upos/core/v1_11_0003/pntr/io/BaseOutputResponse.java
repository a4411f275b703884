/*
 * A callback for the printer output; notifyID receives a confirmed transmit ID.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

public interface BaseOutputResponse{
	public void notifyID(int id);
	public void notifyStateResponse(int state);
}
