/*
 * Stand-in for the encode parameter type of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. JPEGEncodeParam and TIFFEncodeParam
 * implement it; ImageEncoder reads them.
 */
package com.sun.media.jai.codec;

public interface ImageEncodeParam
{
}
