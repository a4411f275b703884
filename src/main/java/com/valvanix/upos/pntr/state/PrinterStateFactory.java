/*
 * Keeps one process-wide, reference-counted registry so that callers asking for equal device info
 * and class names share a single BaseConfirmState object. The UPOSEntry overload builds a
 * DeviceInfoStruct and a class-name struct from the entry and config path, then hands them to the
 * synchronized overload. That overload either reuses a matching registry entry or loads,
 * initializes and records a new state object. deleteInstance lowers the count for one state object
 * and drops the entry at zero, so each successful createInstance should be matched by one
 * deleteInstance.
 */
package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.XML.XMLParser;

import java.util.Vector;

public class PrinterStateFactory{
	/**
	 * Shared registry of InstanceStruct entries; it is read and changed only inside the two
	 * synchronized static methods.
	 */
	private static Vector g_vInstance = new Vector(0);


	/**
	 * Non-static inner class, so every instance needs an enclosing PrinterStateFactory; that is
	 * why createInstance builds a factory object just to obtain one.
	 */
	class InstanceStruct{
		private BaseConfirmState m_ConfirmState = null;
		private DeviceInfoStruct m_DeviceInfo = null;
		private PrinterStateClassNameStruct m_ClassNames = null;
		/**
		 * Number of createInstance results handed out for this entry and not yet deleted; isExist
		 * treats 0 as "entry can be removed".
		 */
		private int m_iCreateCounter = 0;

		protected void setConfirmState(BaseConfirmState state){
			m_ConfirmState = state;
		}

		protected BaseConfirmState getPrinterState(){
			return m_ConfirmState;
		}

		protected void setDeviceInfo(DeviceInfoStruct deviceinfo){
			m_DeviceInfo = deviceinfo;
		}

		protected DeviceInfoStruct getDeviceInfo(){
			return m_DeviceInfo;
		}

		protected void setClassNames(PrinterStateClassNameStruct classname){
			m_ClassNames = classname;
		}

		protected PrinterStateClassNameStruct getClassNames(){
			return m_ClassNames;
		}

		protected void incrementCounter(){
			m_iCreateCounter++;
		}

		protected void decrementCounter(){
			m_iCreateCounter--;
			// Clamps the count so surplus deleteInstance calls cannot push it negative; a count of
			// 0 decremented stays 0.
			if(m_iCreateCounter < 0){
				m_iCreateCounter = 0;
			}
		}

		protected boolean isExist(){
			if(m_iCreateCounter == 0){
				return false;
			}else{
				return true;
			}
		}
	}


	private InstanceStruct m_instance = null;

	public static BaseConfirmState createInstance(UPOSEntry uposEntryObject, String configFilePath){
		BaseConfirmState objConfirm = null;
		try{
			// The configuration file is parsed first only for the "LineDisplay" category. Any
			// exception, including one from a null category value hitting equals, or a parse
			// failure, returns null before any structs are built.
			if(uposEntryObject.getStringValue("deviceCategory").equals("LineDisplay")){
				try{
					String fileName = uposEntryObject.getStringValue("PrinterConfigurationFile");
					XMLParser.executeParser(fileName);
				}catch (Exception e1){
					return null;
				}
			}
		}catch (Exception e2){
			return null;
		}

		DeviceInfoStruct devinfo = InitStructCreator.createDeviceInfoStruct(uposEntryObject);
		PrinterStateClassNameStruct clsinfo = InitStructCreator.createClassNameStruct(configFilePath);

		if((devinfo == null)||(clsinfo == null)){
			return null;
		}
		objConfirm = createInstance(devinfo,clsinfo);
		return objConfirm;

	}

	public static synchronized BaseConfirmState createInstance(DeviceInfoStruct deviceinfo, PrinterStateClassNameStruct classnames){
		if((deviceinfo == null) || (classnames == null)){
			return null;
		}

		InstanceStruct instance = null;
		int iSize = g_vInstance.size();
		// Linear search. A match needs equals on both structs; it bumps the count and returns the
		// existing shared object instead of building a new one.
		for(int i=0; i<iSize; i++){
			instance = (InstanceStruct)(g_vInstance.elementAt(i));
			if((instance.getDeviceInfo().equals(deviceinfo)) && (instance.getClassNames().equals(classnames))){
				instance.incrementCounter();
				return instance.getPrinterState();
			}
		}

		String strClassName = classnames.getMainClassName();
		Class c1 = null;
		BaseConfirmState key = null;
		try{
			// The main class name must name a BaseConfirmState with a no-argument constructor. Any
			// Throwable, whether from an unknown class, a failed cast or a failure inside
			// initialize, returns null and registers nothing.
			c1 = Class.forName(strClassName);
			key = (BaseConfirmState)(c1.newInstance());
			key.initialize(classnames);
		}catch(Throwable b){
			return null;
		}


		PrinterStateFactory keyFatctory = new PrinterStateFactory();
		instance = keyFatctory.getInstanceStruct();
		instance.setConfirmState(key);
		instance.setDeviceInfo(deviceinfo);
		instance.setClassNames(classnames);
		// A new entry starts with a count of 1 for the caller that created it.
		instance.incrementCounter();
		g_vInstance.addElement(instance);
		return key;
	}


	public static synchronized void deleteInstance(BaseConfirmState key){
		if(key == null) return;

		InstanceStruct instance = null;
		int iSize = g_vInstance.size();
		for(int i=0; i<iSize; i++){
			instance = (InstanceStruct)(g_vInstance.elementAt(i));
			// Identity comparison, so only the exact object returned by createInstance matches; an
			// unknown key leaves the registry unchanged.
			if(instance.getPrinterState() == key){
				instance.decrementCounter();
				if(!(instance.isExist())){
					instance.setClassNames(null);
					instance.setDeviceInfo(null);
					instance.setConfirmState(null);
					g_vInstance.removeElementAt(i);
					g_vInstance.trimToSize();
				}
				// Stopping right after a possible removeElementAt means the shifted indexes of
				// later entries are never used.
				break;
			}
		}
	}


	private PrinterStateFactory(){
		m_instance = new InstanceStruct();
	}


	InstanceStruct getInstanceStruct(){
		return m_instance;
	}


}
