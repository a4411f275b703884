/*
 * Builds a barcode command creator by reflection, from class names read from device XML settings
 * or passed in directly. Both XML overloads fill a BarCodeNameStruct and hand it to the third
 * overload, which does the loading. An exception during lookup or construction ends in a null
 * return rather than being thrown.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParserException;

public class BarCodeControlFactory
{
	public static BaseBarCodeCommandCreator create(
		BaseXMLDeviceInfo baseXMLDeviceInfo )
	{
		if(baseXMLDeviceInfo == null)
			return null;

		BarCodeNameStruct barCodeNameStruct = new BarCodeNameStruct( );
		
		// If reading a key throws, the error is swallowed and later keys are not read, so their
		// names stay at the empty defaults of BarCodeNameStruct.
		try
		{
			barCodeNameStruct.setCreateBarCodeClassName(baseXMLDeviceInfo.getValue("BarCodeCommandCreator"));
			barCodeNameStruct.setCommandFactoryClassName(baseXMLDeviceInfo.getValue("BarCodeCommandFactory"));
		}
		catch(XMLParserException e)
		{
		}

		return create(barCodeNameStruct);
	}

	public static BaseBarCodeCommandCreator create(int iDeviceGroup,
		BaseXMLDeviceInfo baseXMLDeviceInfo )
	{
		if(baseXMLDeviceInfo == null)
			return null;

		BarCodeNameStruct barCodeNameStruct = new BarCodeNameStruct( );
		
		try
		{
			// Device group 0 reads the Rec keys; every other value, including negatives, reads the
			// Slp keys.
			if( iDeviceGroup == 0 ) // receipt
			{
				barCodeNameStruct.setCreateBarCodeClassName( 
					baseXMLDeviceInfo.getValue( "RecBarCodeCommandCreator" ) );
				barCodeNameStruct.setCommandFactoryClassName( 
					baseXMLDeviceInfo.getValue( "RecBarCodeCommandFactory" ) );
			}
			else
			{
				barCodeNameStruct.setCreateBarCodeClassName( 
					baseXMLDeviceInfo.getValue( "SlpBarCodeCommandCreator" ) );
				barCodeNameStruct.setCommandFactoryClassName( 
					baseXMLDeviceInfo.getValue( "SlpBarCodeCommandFactory" ) );			
			}
		}
		catch(XMLParserException e)
		{
		}

		return create(barCodeNameStruct);
	}

	public static BaseBarCodeCommandCreator create(
		BarCodeNameStruct barCodeNameStruct )
	{
		if(barCodeNameStruct == null)
			return null;
		
		BaseBarCodeCommandCreator baseBarCodeCommandCreator = null;

		try
		{
			// The factory class is only loaded to confirm that it exists and the Class object is
			// discarded; if loading fails, null is returned before the creator is tried.
			Class.forName( barCodeNameStruct.getCommandFactoryClassName( ) );
			try
			{
				Class[] aClass = {
				barCodeNameStruct.getClass( )
				};
				// The creator class needs a public constructor whose parameter type is exactly the
				// runtime class of the struct passed in, and it must implement
				// BaseBarCodeCommandCreator. Any exception from lookup, construction or the cast
				// returns null.
				baseBarCodeCommandCreator = (BaseBarCodeCommandCreator)Class.forName( barCodeNameStruct.getCreateBarCodeClassName( ) ).getConstructor( aClass ).newInstance( barCodeNameStruct );
			}
			catch( Exception ex2 )
			{
				return null;
			}
		}
		catch( Exception ex1 )
		{
			return null;
		}
		

		return baseBarCodeCommandCreator;
	}
}
