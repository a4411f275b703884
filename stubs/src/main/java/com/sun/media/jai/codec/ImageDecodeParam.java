/*
 * Stand-in for the decode parameter type of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. The project only ever passes null;
 * the type exists so ImageCodec.createImageDecoder has the signature its callers look up.
 */
package com.sun.media.jai.codec;

public interface ImageDecodeParam
{
}
