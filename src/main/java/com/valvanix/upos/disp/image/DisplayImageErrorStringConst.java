/*
 * Defines the message string for when the device's image registration area is full.
 */
package com.valvanix.upos.disp.image;

public interface DisplayImageErrorStringConst
{

    public static final String ERROR_STR_IMG_BUFFER_FULL = "The registration area of the device became full.";
}
