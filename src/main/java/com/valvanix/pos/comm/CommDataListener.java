/*
 * Callback interface that receives a CommDataEvent carrying a copied block of bytes.
 */
package com.valvanix.pos.comm;

import java.util.EventListener;

public interface CommDataListener extends EventListener 
{
	public void commDataOccurred(CommDataEvent event);
}
