/*
 * Builds the two setup structs for the printer state code: one from the device tree stored for a
 * product name, one from a UPOSEntry of control properties. Each reads its values in turn into a
 * fresh struct and returns null instead of a partly filled struct when any step throws. Only class
 * names are read here, so the assembly-name fields of PrinterStateClassNameStruct stay "".
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.XML.XMLParser;

/**
 * PrinterState用InitStructを生成するクラスです
 * 
 *
 */
public class InitStructCreator
{
	/**
	 * デバイスツリー格納ファイルを読み込んで、
	 * PrinterStateClassNameStructを生成します
	 * 
	 * @param strProductName プロダクト名
	 * @return 生成したPrinterStateClassNameStruct
	 */
	public static PrinterStateClassNameStruct 
		createClassNameStruct(String strProductName)
	{
		PrinterStateClassNameStruct state = 
			new PrinterStateClassNameStruct();
		
		// デバイスツリー格納ファイルを読み込んで、パラメータを取得
		XMLParser parser = new XMLParser();

		// One try covers the load and all seven reads, so a failure at any of them discards the
		// values already set.
		try
		{
			parser.loadDeviceTree(strProductName);
			String strFunction = "";
			String strParameter = "";
			
			// main CRS class
			strFunction = "PrinterState";
			strParameter = "StateMain";
			// Every entry is read under the function name "PrinterState"; only the parameter name
			// changes between reads.
			String strValue = parser.getValue(strFunction, strParameter);
			state.setMainClassName(strValue);

			// Receipt CRS class
			strParameter = "StateReceipt";
			strValue = parser.getValue(strFunction, strParameter);
			state.setReceiptClassName(strValue);
			
			// Journal CRS class
			strParameter = "StateJournal";
			strValue = parser.getValue(strFunction, strParameter);
			state.setJournalClassName(strValue);
			
			// Slip CRS class
			strParameter = "StateSlip";
			strValue = parser.getValue(strFunction, strParameter);
			state.setSlipClassName(strValue);

			//SlipReverse CRS class
			strParameter = "StateSlipReverse";
			strValue = parser.getValue(strFunction, strParameter);
			state.setSlipReverseClassName(strValue);
			
			// Validation CRS class
			strParameter = "StateValidation";
			strValue = parser.getValue(strFunction, strParameter);
			state.setValidationClassName(strValue);
			
			// Ink CRS class
			strParameter = "StateInk";
			strValue = parser.getValue(strFunction, strParameter);
			state.setInkClassName(strValue);
		}
		catch (Exception e)
		{
			// Callers must test for null; no partial result is returned.
			state = null;
		}
		
		return state;		
	}
	
	/**
	 * コントロールプロパティを参照して、DeviceInfoStructを
	 * 生成します
	 * 
	 * @param prop コントロールプロパティ（UPOSEntry）
	 * @return 生成したDeviceInfoStruct
	 */
	public static DeviceInfoStruct 
		createDeviceInfoStruct(UPOSEntry prop)
	{
		DeviceInfoStruct Device = new DeviceInfoStruct();

		try
		{
			// 物理デバイス名
			String strTmp = 
				prop.getStringValue("PhysicalPrinterName");
			Device.setPhysicalDeviceName(strTmp);
			
			// ポート名
			strTmp = prop.getStringValue("PortName");
			Device.setPortName(strTmp);
			
			// ポート種別
			strTmp = prop.getStringValue("PortType");
			// Integer.parseInt throws NumberFormatException for a null or non-numeric PortType,
			// which lands in the catch and returns null even though both names were already set.
			Device.setPortType(Integer.parseInt(strTmp));
		}
		catch (Exception e)
		{
			Device = null;
		}
		
		return Device;
	}
}
