/*
 * Callback that receives transmit IDs and state responses.
 */
package com.valvanix.upos.pntr.io;

public interface BaseOutputResponse {
    public void notifyID(int iID);
    public void notifyStateResponse(int iResponse);
}
