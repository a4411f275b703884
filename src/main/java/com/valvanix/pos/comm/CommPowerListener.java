/*
 * Callback interface that receives a CommPowerEvent holding a power status code.
 */
package com.valvanix.pos.comm;

import java.util.EventListener;

public interface CommPowerListener extends EventListener 
{
	public void commPowerOccurred(CommPowerEvent event);
}
