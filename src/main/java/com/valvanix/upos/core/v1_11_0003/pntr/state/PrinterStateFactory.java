/*
 * Creates printer-state checker objects by reflection and shares them among callers through a
 * static registry with reference counts. The UPOSEntry overload loads the printer configuration
 * for line displays, builds the device-info and class-name structures, may switch the main class
 * to a USB-serial variant, and then calls the struct overload. That overload is synchronized on
 * the class. It returns an existing instance whose device info and class names both equal the
 * request, incrementing its counter, or else instantiates, initializes and records a new one.
 * deleteInstance decrements the matching entry and drops it at zero, so each create should be
 * paired with one delete.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.XML.XMLParser;

import java.util.Vector;
import com.valvanix.upos.pntr.state.BaseConfirmState;

/**
 * インスタンス生成クラス
 * 
 */
public class PrinterStateFactory {

	/**
	 * Registry of InstanceStruct entries; it is read and changed only inside the synchronized
	 * static methods.
	 */
	private static Vector g_vInstance = new Vector(0);
	private InstanceStruct m_instance = null;

	public static BaseConfirmState createInstance(UPOSEntry deviceInfo, String confirmClassName) {
		UPOSEntry upos = deviceInfo;
		// LineDisplayの場合はプリンタの設定ファイルを読み込む
		try
        {
            String deviceCategory = upos.getStringValue("deviceCategory");
            // A line display reads its printer settings from the file named in
            // PrinterConfigurationFile. A parse failure, or any exception while reading
            // deviceCategory, returns null.
            if (deviceCategory.equals("LineDisplay"))
            {
            	try {
					XMLParser.executeParser(deviceInfo.getStringValue("PrinterConfigurationFile"));
				} catch (Exception e) {
					return null;
				}
            }
        }
        catch (Exception e2)
        {
			return null;
        }
		// DeviceInfoStructの生成
		DeviceInfoStruct devInfo = InitStructCreator.createDeviceInfoStruct(upos);
		// ClassNameStructの生成
		PrinterStateClassNameStruct classes = InitStructCreator.createClassNameStruct(confirmClassName);
		// パラメータのチェック
		if ((devInfo == null) || (classes == null)) {
			return null;
		}

		// USB-Serial-Compliantなクラスの呼び分け
		try {
			int iPortType = upos.getIntValue("PortType");
			boolean bPortUSBSerial = upos.getBooleanValue("Upos.USB_Serial");
			// Only port type 2 with Upos.USB_Serial true and a main class ending in
			// .CommonPrinterState is redirected. For example, a.b.CommonPrinterState becomes
			// a.b.PrinterState_USBSerialCompatible in the same package. Any exception here keeps
			// the original name.
			if ((iPortType == 2) && (bPortUSBSerial == true) && (classes.getMainClassName().endsWith(".CommonPrinterState"))) {
				String sName = classes.getMainClassName();
				int iIndex = sName.lastIndexOf('.');
				sName = sName.substring(0, iIndex);
				sName += ".PrinterState_USBSerialCompatible";
				classes.setMainClassName(sName);
			}
		} catch (Exception ep) {
			// use default class name
		}

		// インスタンスの生成
		return createInstance(devInfo, classes);
	}

	public static synchronized BaseConfirmState createInstance(DeviceInfoStruct devInfo, PrinterStateClassNameStruct classes) {
		// 引数チェック
		if ((devInfo == null) || (classes == null)) {
			return null;
		}

		InstanceStruct res = null;
		BaseConfirmState instance = null;

		// 既にインスタンスを生成済みかどうかをチェック
		int iSize = g_vInstance.size();
		for (int iLoop = 0; iLoop < iSize; ++iLoop) {
			res = (InstanceStruct) g_vInstance.elementAt(iLoop);
			// Reuse needs both equal device info and equal class names, so the same device with a
			// different checker class gets its own instance.
			if (res.getDeviceInfo().equals(devInfo) == true) {
				if (res.getClassNames().equals(classes) == true) {
					// 既にインスタンスが生成済みの場合は，そのインスタンスを使う
					res.incrementCounter();
					return res.getPrinterState();
				}
			}
		}

		// 新規生成
		instance = null;
		String sTmp = "";
		Object obj = null;
		sTmp = classes.getMainClassName();
		try {
			// Any Throwable from loading, constructing, casting or initialize returns null and
			// registers nothing.
			obj = Class.forName(sTmp).newInstance();
			instance = (BaseConfirmState) obj;
			instance.initialize(classes);
		} catch (Throwable t) {
			return null;
		}

		// インスタンスをフィールドで保存
		PrinterStateFactory factory = new PrinterStateFactory();
		res = factory.getInstanceStruct();
		res.setConfirmState(instance);
		res.setDeviceInfo(devInfo);
		res.setClassNames(classes);
		res.incrementCounter();
		g_vInstance.addElement(res);
		return instance;
	}

	public static synchronized void deleteInstance(BaseConfirmState obj) {
		InstanceStruct res = null;

		// 引数のチェック
		if (obj == null) {
			return;
		}

		int iSize = g_vInstance.size();
		for (int iLoop = 0; iLoop < iSize; ++iLoop) {
			res = (InstanceStruct) g_vInstance.elementAt(iLoop);
			// Entries are matched by identity, not equals, and the loop stops at the first match.
			if (res.getPrinterState() == obj) {
				res.decrementCounter();
				// 必要なければ削除
				if (res.isExist() == false) {
					res.setClassNames(null);
					res.setDeviceInfo(null);
					res.setConfirmState(null);
					g_vInstance.removeElementAt(iLoop);
					g_vInstance.trimToSize();
				}
				break;
			}
		}
	}

	private PrinterStateFactory() {
		m_instance = new InstanceStruct();
	}

	InstanceStruct getInstanceStruct() {
		return m_instance;
	}

	class InstanceStruct {
		private BaseConfirmState m_ConfirmState = null;
		private DeviceInfoStruct m_DeviceInfo = null;
		private PrinterStateClassNameStruct m_ClassNames = null;
		private int m_iCreateCounter = 0;

		protected void setConfirmState(BaseConfirmState obj) {
			m_ConfirmState = obj;
		}

		protected BaseConfirmState getPrinterState() {
			return m_ConfirmState;
		}

		protected void setDeviceInfo(DeviceInfoStruct stc) {
			m_DeviceInfo = stc;
		}

		protected DeviceInfoStruct getDeviceInfo() {
			return m_DeviceInfo;
		}

		protected void setClassNames(PrinterStateClassNameStruct stc) {
			m_ClassNames = stc;
		}

		protected PrinterStateClassNameStruct getClassNames() {
			return m_ClassNames;
		}

		protected void incrementCounter() {
			++m_iCreateCounter;
		}

		protected void decrementCounter() {
			--m_iCreateCounter;
			// The count is clamped at zero, so extra deletes cannot push it negative.
			if (m_iCreateCounter < 0) {
				m_iCreateCounter = 0;
			}
		}

		protected boolean isExist() {
			if (m_iCreateCounter == 0) {
				return false;
			}
			return true;
		}
	}
}
