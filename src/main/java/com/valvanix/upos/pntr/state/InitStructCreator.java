package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.XML.XMLParser;

/**
 * <B> Description of class InitStructCreator </B>
 * 
 * <p>
 * The class creates class name and device information for StateMain from a device tree XML file or a UPOS entry.  
 * </p>
 */

public class InitStructCreator {

	/**
	 * <B> Description of method createClassNameStruct </B>
	 *  
	 *  <p>
	 *  Get class name from a XML file.
	 *  </p>
	 *  
	 * @param strDeviceTreePath Path of XML file
	 *
	 * @return Class name, or null on error
	 */
	public static PrinterStateClassNameStruct createClassNameStruct(
			String strDeviceTreePath) { 

		PrinterStateClassNameStruct objReturnStruct = new PrinterStateClassNameStruct();

		// load XML parser
		XMLParser objXMLParser = new XMLParser();

		// Any exception while loading the file or reading a key discards the whole struct. Callers
		// get null, never a partly filled result.
		try {
			// load XML file
			objXMLParser.loadDeviceTree(strDeviceTreePath);
			
			// set class name
			String strMainClassName;
			// Every class name is read from the PrinterState section; each key names the class for
			// one station or unit.
			strMainClassName = objXMLParser.getValue("PrinterState", "StateMain");
			objReturnStruct.setMainClassName(strMainClassName);
			
			String strReceiptClassName;
			strReceiptClassName = objXMLParser.getValue("PrinterState", "StateReceipt");
			objReturnStruct.setReceiptClassName(strReceiptClassName);
			
			String strJournalClassName;
			strJournalClassName = objXMLParser.getValue("PrinterState", "StateJournal");
			objReturnStruct.setJournalClassName(strJournalClassName);
			
			String strSlipClassName;
			strSlipClassName = objXMLParser.getValue("PrinterState", "StateSlip");
			objReturnStruct.setSlipClassName(strSlipClassName);
			
			String strSlipReverseClassName;
			strSlipReverseClassName = objXMLParser.getValue("PrinterState", "StateSlipReverse");
			objReturnStruct.setSlipReverseClassName(strSlipReverseClassName);
			
			String strValidationClassName;
			strValidationClassName = objXMLParser.getValue("PrinterState", "StateValidation");
			objReturnStruct.setValidationClassName(strValidationClassName);
			
            String strInkClassName;
            strInkClassName = objXMLParser.getValue("PrinterState", "StateInk");
            objReturnStruct.setInkClassName(strInkClassName);
		}
		catch(Exception e) {
			return null;
		}

		return objReturnStruct;
	} 
	
	/**
	 * <B> Description of method createDeviceInfoStruct </B>
	 *  
	 *  <p>
	 *  Get physical device name, port name and port type.
	 *  </p>
	 *  
	 * @param objXMLParser UPOS entry
	 * @return Device information, or null on error
	 */
	public static DeviceInfoStruct createDeviceInfoStruct(UPOSEntry objXMLParser) {
		// structure to returns 
		DeviceInfoStruct objReturnStruct = new DeviceInfoStruct();

		// Integer.parseInt throws NumberFormatException on a null or non-numeric PortType. That
		// makes the whole result null, even though both names were already set.
		try {
			// get physical device name
			objReturnStruct.setPhysicalDeviceName(objXMLParser.getStringValue("PhysicalPrinterName"));

			// get port name
			objReturnStruct.setPortName(objXMLParser.getStringValue("PortName"));

			// get port type
			objReturnStruct.setPortType(Integer.parseInt(objXMLParser.getStringValue("PortType")));
		}
		catch(Exception e) {
			return null;
		}

		return objReturnStruct;
	}
}
