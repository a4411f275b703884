/*
 * Callback interface that receives a CommSendEvent with its send codes and sender.
 */
package com.valvanix.pos.comm;

import java.util.EventListener;

public interface CommSendListener extends EventListener 
{
	public void commSendOccurred(CommSendEvent event);
}
