/*
 * Carries the images from a finished scan to listeners as a standard EventObject: the sender plus
 * an array of ScanImageDataStruct.
 */
package com.valvanix.upos.check.scan;

import java.util.EventObject;

/**
 * 画像スキャンが終了した時に発行される ScanComplete イベントのオブジェクト
 */
public class ScanCompleteEvent extends EventObject
{
	//-------------------------------------------------------------------------
	// Public Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Public Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Field
	//-------------------------------------------------------------------------
	private ScanImageDataStruct[] m_aobjImageData = null;

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public ScanCompleteEvent(Object objSender, ScanImageDataStruct[] aobjImageData)
	{
		// EventObject rejects a null sender with IllegalArgumentException, so a source must always
		// be given.
		super(objSender);
		// Keeps the caller's array reference; getScanDataArray returns that same array, so any
		// holder's changes to its elements are seen by every other holder.
		m_aobjImageData = aobjImageData;
	}

	public ScanImageDataStruct[] getScanDataArray()
	{
		return m_aobjImageData;
	}
}
