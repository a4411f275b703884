/*
 * Callback interface that receives a CommPortEvent with its integer type code.
 */
package com.valvanix.pos.comm;

import java.util.EventListener;

public interface CommPortListener extends EventListener 
{
	public void commPortOccurred(CommPortEvent event);
}
