/*
 * A contract for objects that store and report a long gradation type.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

public interface BaseBitmapGradation
{
	public void setGradationType(long lGradationType);
	
	public long getGradationType();
}
