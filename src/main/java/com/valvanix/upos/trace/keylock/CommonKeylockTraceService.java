/*
 * Wraps a device-specific Keylock service so that JavaPOS properties, methods and events pass
 * through a trace layer kept by CommonTraceServiceHelper. Each wrapped call takes a call index,
 * records the call and its arguments with the helper, delegates to m_objInnerService, then records
 * the return value or the exception under that same index. open reads trace settings for the
 * logical name, starts the trace, and registers this object as the inner service's event
 * callbacks. Device events then come back through the fire methods, are traced, and are forwarded
 * to the callbacks the caller gave to open. close ends the trace once the inner close has
 * succeeded.
 */
package com.valvanix.upos.trace.keylock;

import com.valvanix.upos.trace.CommonTraceServiceHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.KeylockService111;

/**
 * Acts as both the service seen by the caller and the event sink seen by the inner service, which
 * is why it implements KeylockService111 and EventCallbacks together.
 */
public class CommonKeylockTraceService implements KeylockService111,
EventCallbacks{
    //デバイス個別のインタフェース
    protected KeylockService111 m_objInnerService = null;
	/**
	 * Created in the constructor and used by almost every method. It both builds the inner service
	 * and writes the trace, so it must exist before m_objInnerService is created.
	 */
	protected CommonTraceServiceHelper m_objHelper = null;

	/**
	 * Fixed to "Keylock" in the constructor and handed to initializeDeviceInformation in open,
	 * together with m_strDeviceName and the logical name.
	 */
	protected String m_strDeviceCategory = null;
	/**
	 * The constructor sets this to "", not to its strDeviceName argument. That argument is used
	 * only to create the inner service, so open passes "" as the device name unless a subclass
	 * assigns this field first.
	 */
	protected String m_strDeviceName = null;
	/**
	 * One counter for all instances in the JVM, so call indexes are unique across every open
	 * Keylock wrapper. It is read and written only inside getCallIndexCount while holding
	 * g_objCountLock.
	 */
	protected static long g_lCallIndex = 0;
	/**
	 * Assigned in the static initializer below, so it already exists before any instance can call
	 * getCallIndexCount.
	 */
	protected static Object g_objCountLock = null;
	static{

		g_objCountLock = new Object();
	}
	/**
	 * The caller's callbacks, stored by open. The fire methods forward to them, and getEventSource
	 * reads them.
	 */
	protected EventCallbacks m_event = null;

	//コンストラクタ
	public CommonKeylockTraceService(String strDeviceName){
		// The helper is created first because the next statements need it to produce the inner
		// service.
		m_objHelper = new CommonTraceServiceHelper();
		m_strDeviceCategory = "Keylock";
    	// createServiceInstance returns an Object that is cast here. If the created object does
    	// not implement KeylockService111, the cast throws ClassCastException and the wrapper is
    	// never constructed.
    	m_objInnerService = (KeylockService111)(m_objHelper.createServiceInstance(strDeviceName));
		m_strDeviceName = "";
	}
	//ファイナライザ
	public void finalize(){
	    //デバイス個別のインタフェース
	    this.m_objInnerService = null;
		// Only drops the two references. It neither closes the device nor calls deleteInstance on
		// the inner service.
		m_objHelper = null;
	}

	//コール一意Index取得
	protected long getCallIndex() {
		long lCallIndex = 0;
		// When tracing is off, the shared counter is not advanced and every call gets index 0, so
		// the counter counts only traced calls. For example, with tracing on, three traced calls
		// in a row get 1, 2 and 3.
		if(m_objHelper.isTraceMode() == true){
			lCallIndex = getCallIndexCount();
		}
		return lCallIndex;
	}

	//コール一意Indexカウント取得
	protected static long getCallIndexCount(){
		long lCallIndex = 0;
		// The increment and the read happen under one lock, so two threads calling at the same
		// time get distinct values such as 5 and 6, never 6 twice.
		synchronized(g_objCountLock){
			g_lCallIndex++;
			lCallIndex = g_lCallIndex;
		}
		return lCallIndex;
	}
    //
    // プロパティ取得
    //

    /*
     * CompareFirmwareVersionメソッドの実行可能性を示します。
     */
    public boolean getCapCompareFirmwareVersion() throws JposException {
    	boolean bRet;
		// The index is taken before the try block, so the catch blocks below log the exception
		// under the same index as the call that raised it. Every wrapped member follows this
		// pattern.
		long lCallIndex = this.getCallIndex();
	    try{
	    	// The trace order is callGetProperty, then the inner getter, then returnFunction with
	    	// true and the value as a String. If the inner getter throws, returnFunction is
	    	// skipped and only throwException records the outcome.
	    	m_objHelper.callGetProperty(lCallIndex,"CapCompareFirmwareVersion");
			bRet = m_objInnerService.getCapCompareFirmwareVersion();
		    m_objHelper.returnFunction(lCallIndex, "CapCompareFirmwareVersion", true,String.valueOf(bRet));
	    	return bRet;
	    }catch(JposException e1){
		    // A JposException is logged and rethrown unchanged, so the caller still sees the
		    // device's own error code.
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	// Any other exception, including a RuntimeException from the inner service or the
	    	// helper, is logged and then wrapped as JPOS_E_FAILURE with extended code 0 and an
	    	// empty message. The original is kept as the cause.
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * UpdateFirmwareメソッドの実行可能性を示します。
     */
    public boolean getCapUpdateFirmware() throws JposException {
    	boolean bRet;
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"CapUpdateFirmware");
			// Same trace pattern as getCapCompareFirmwareVersion, with only the property name
			// changed.
			bRet = m_objInnerService.getCapUpdateFirmware();
		    m_objHelper.returnFunction(lCallIndex, "CapUpdateFirmware", true,String.valueOf(bRet));
	    	return bRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }                     

    //
    // KeylockService111 Method
    //
    /*
     * ファーム版数で現行のデバイスを上書きして良いかどうか判定します。
     */
    public void compareFirmwareVersion( String firmwareFileName, int[] result ) throws JposException {
		long lCallIndex = this.getCallIndex();
	    try{
	    	// The result array is logged both before and after the inner call. JavaPOS fills
	    	// result[0] as an output, so the end record can show the value the inner service
	    	// wrote.
	    	m_objHelper.callMethod(lCallIndex,"CompareFirmwareVersion",new Object[]{firmwareFileName,result});
	        m_objInnerService.compareFirmwareVersion(firmwareFileName,result);
	        m_objHelper.callEndMethod(lCallIndex,"CompareFirmwareVersion",new Object[]{firmwareFileName,result});
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * デバイスのファームウェアを更新します
     */
    public void updateFirmware( String firmwareFileName ) throws JposException {
		long lCallIndex = this.getCallIndex();
	    try{
	    	// The file name is logged in both the start record and the end record. Nothing is
	    	// returned, so there is no return value to record.
	    	m_objHelper.callMethod(lCallIndex,"UpdateFirmware",new Object[]{firmwareFileName});
	        m_objInnerService.updateFirmware(firmwareFileName);
	        m_objHelper.callEndMethod(lCallIndex,"UpdateFirmware",new Object[]{firmwareFileName});
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    //
    // BaseService Method
    //
   /*
    * サービスインスタンスを削除します（Finalization）
    */
   public void deleteInstance() throws JposException {
	   // Not traced and takes no call index. It is skipped entirely when the inner service
	   // reference is null, for example after finalize has cleared it.
	   if(this.m_objInnerService != null){
		   this.m_objInnerService.deleteInstance();
	   }
   }

	/*
	 * 装置の稼働状態を示す文字列を返します。
	 */
	public String getCheckHealthText() throws JposException {
		String strRet;
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callGetProperty(lCallIndex,"CheckHealthText");
			strRet = m_objInnerService.getCheckHealthText();
			// The string is passed to returnFunction unconverted, so a null from the inner service
			// reaches the helper as null.
			m_objHelper.returnFunction(lCallIndex, "CheckHealthText", true,strRet);
			return strRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * オープンされているインスタンスが利用権を所有しているかを示します。
	 */
	public boolean getClaimed() throws JposException {
		boolean bRet;
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callGetProperty(lCallIndex,"Claimed");
			// Claimed is read straight from the inner service. This wrapper keeps no claim state
			// of its own.
			bRet = m_objInnerService.getClaimed();
			m_objHelper.returnFunction(lCallIndex, "Claimed", true,String.valueOf(bRet));
			return bRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * デバイスが使用可能状態かどうか示します。
	 */
	public boolean getDeviceEnabled() throws JposException {
		boolean bRet;
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callGetProperty(lCallIndex,"DeviceEnabled");
			bRet = m_objInnerService.getDeviceEnabled();
			m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", true,String.valueOf(bRet));
			return bRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * デバイスが使用可能状態かどうか示します。
	 */
	public void setDeviceEnabled(boolean deviceEnable) throws JposException {
		long lCallIndex = this.getCallIndex();
		try {
			// Setters log the new value as a String through callSetProperty before the inner call.
			m_objHelper.callSetProperty(lCallIndex,"DeviceEnabled",String.valueOf(deviceEnable));
			m_objInnerService.setDeviceEnabled(deviceEnable);
			// Setters call returnFunction with false and null, because there is no value to
			// return.
			m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", false,null);
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * コントロールオブジェクト及びデバイスの説明用の文字列を返します。
	 */
	public String getDeviceServiceDescription() throws JposException {
		String strRet;
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callGetProperty(lCallIndex,"DeviceServiceDescription");
			strRet = m_objInnerService.getDeviceServiceDescription();
			m_objHelper.returnFunction(lCallIndex, "DeviceServiceDescription", true,strRet);
			return strRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * DeviceService(コントロールオブジェクト)のバージョンを返します。
	 */
	public int getDeviceServiceVersion() throws JposException {
		int nRet;
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callGetProperty(lCallIndex,"DeviceServiceVersion");
			nRet = m_objInnerService.getDeviceServiceVersion();
			m_objHelper.returnFunction(lCallIndex, "DeviceServiceVersion", true,String.valueOf(nRet));
			return nRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * サービスインスタンスがイベントをフリーズするかどうかを示します。
	 */
	public boolean getFreezeEvents() throws JposException {
		boolean bRet;
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callGetProperty(lCallIndex,"FreezeEvents");
			bRet = m_objInnerService.getFreezeEvents();
			m_objHelper.returnFunction(lCallIndex, "FreezeEvents", true,String.valueOf(bRet));
			return bRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * サービスインスタンスがイベントをフリーズするかどうかを示します。
	 */
	public void setFreezeEvents(boolean bFreezeEvent) throws JposException {
		long lCallIndex = this.getCallIndex();
		try {
			// The frozen state lives in the inner service. This wrapper still forwards each event
			// as it arrives, whatever the inner service decides to hold back.
			m_objHelper.callSetProperty(lCallIndex,"FreezeEvents",String.valueOf(bFreezeEvent));
			m_objInnerService.setFreezeEvents(bFreezeEvent);
			m_objHelper.returnFunction(lCallIndex, "FreezeEvents", false,null);
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/**
	 *
	 * 物理デバイスの詳細を示す文字列を返します。
	 */
	public String getPhysicalDeviceDescription() throws JposException {
		String strRet;
		long lCallIndex = this.getCallIndex();
		try {
			// This getter is traced under the label "DeviceDescription", not
			// "PhysicalDeviceDescription", so trace searches must use the shorter name.
			m_objHelper.callGetProperty(lCallIndex,"DeviceDescription");
			strRet = m_objInnerService.getPhysicalDeviceDescription();
			m_objHelper.returnFunction(lCallIndex, "DeviceDescription", true,strRet);
			return strRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * デバイスの物理名を返します。
	 */
	public String getPhysicalDeviceName() throws JposException {
		String strRet;
		long lCallIndex = this.getCallIndex();
		try {
			// This getter is traced under the label "DeviceName", not "PhysicalDeviceName".
			m_objHelper.callGetProperty(lCallIndex,"DeviceName");
			strRet = m_objInnerService.getPhysicalDeviceName();
			m_objHelper.returnFunction(lCallIndex, "DeviceName", true,strRet);
			return strRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * オブジェクトの状態を示します。
	 */
	public int getState() throws JposException {
		int nRet;
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callGetProperty(lCallIndex,"State");
			// The int state is converted with String.valueOf for the trace, so it appears there as
			// a number rather than a constant name.
			nRet = m_objInnerService.getState();
			m_objHelper.returnFunction(lCallIndex, "State", true,String.valueOf(nRet));
			return nRet;
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

    //
    // メソッド
    //
	/*
	 * デバイスの利用権の要求を行います。
	 */
	public void claim(int timeout) throws JposException {
		long lCallIndex = this.getCallIndex();
		try {
			// The timeout is logged as a String. The end record passes null because claim has no
			// outputs.
			m_objHelper.callMethod(lCallIndex,"Claim",new Object[]{String.valueOf(timeout)});
			m_objInnerService.claim(timeout);
			m_objHelper.callEndMethod(lCallIndex,"Claim",null);
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * デバイスをクローズします。
	 */
	public void close() throws JposException {
		long lCallIndex = this.getCallIndex();
		try {
			// The start record is written before the inner close, so the trace shows the attempt
			// even if close throws.
			m_objHelper.callMethod(lCallIndex,"Close",null);
			m_objInnerService.close();
			m_objHelper.callEndMethod(lCallIndex,"Close",null);
			// endTrace runs only after the inner close and its end record have succeeded. If close
			// throws, the catch blocks log the exception and the trace stays active.
			m_objHelper.endTrace();
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * デバイスの状態を一定レベルでチェックします。
	 */
	public void checkHealth(int level) throws JposException {
		long lCallIndex = this.getCallIndex();
		try {
			// The level is logged as a String. The end record carries no arguments.
			m_objHelper.callMethod(lCallIndex,"CheckHealth",new Object[]{String.valueOf(level)});
			m_objInnerService.checkHealth(level);
			m_objHelper.callEndMethod(lCallIndex,"CheckHealth",null);
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * サービスインスタンスに対して特定の制御命令を直接、送信します。
	 */
	public void directIO(int command, int[] data, Object object) throws JposException {
		long lCallIndex = this.getCallIndex();
		try {
			// data and object are logged both before and after the inner call, because directIO
			// may change their contents. The command is logged both times as a String.
			m_objHelper.callMethod(lCallIndex,"DirectIO",new Object[]{String.valueOf(command),data,object});
			m_objInnerService.directIO(command, data, object);
			m_objHelper.callEndMethod(lCallIndex,"DirectIO",new Object[]{String.valueOf(command),data,object});
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * デバイスをオープンします。
	 */
	public void open(String logicalName, EventCallbacks eventcallbacks)throws JposException {
		// These locals hold the trace settings. They start as "" or 0 with tracing off, so any
		// failure below leaves tracing disabled.
		UPOSEntry objUposEntry = null;
		String strTraceFile = "";
		String strFileSize = "";
		String strTraceMode = "";
		int nFileSize = 0;
		boolean bTraceMode = false;
		//登録情報を保存
    	this.m_event = eventcallbacks;
		// A fresh UPOSEntry is built on each open to read the settings for this logical name.
		objUposEntry = new UPOSEntry();
		// Exceptions from the lookup are swallowed. If createEntry throws, all three strings stay
		// "": the null check below passes, Integer.parseInt("") throws, and tracing ends up off
		// with a size of 0.
		try{
			objUposEntry.createEntry(logicalName);
			strTraceFile = objUposEntry.getStringValue("Upos.trace.file");
			strFileSize = objUposEntry.getStringValue("Upos.trace.max.size");
			strTraceMode = objUposEntry.getStringValue("Upos.tracing");
		}catch (Exception eEx){
		}
		// If any of the three values is null, parsing is skipped entirely, leaving bTraceMode
		// false and nFileSize 0.
		if ((strTraceFile != null)&&(strFileSize != null)&&(strTraceMode != null)){
			try{
				// The size is parsed before the mode is read, so an unparsable size turns tracing
				// off even when Upos.tracing is "true". The size entry is in KB: "1024" becomes
				// 1048576 bytes. A product above Integer.MAX_VALUE is limited to
				// Integer.MAX_VALUE. matches("true") must match the whole string,
				// so "TRUE" or "true " leave tracing off.
				nFileSize = Integer.parseInt(strFileSize);
				//KBからバイトに変換
				nFileSize = (int)Math.min(nFileSize*1024L, Integer.MAX_VALUE);
				//トレースモードを取得
				bTraceMode = strTraceMode.matches("true");
			}catch(Exception eEx){
				// A failed parse leaves nFileSize at 0, because the assignment never completed.
				bTraceMode = false;
			}
		}

		// Device information is given to the helper before startTrace, so the trace can identify
		// the device from its first record.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory,m_strDeviceName,logicalName);
		// startTrace is called even when bTraceMode is false, with the file name and the size
		// computed above.
		m_objHelper.startTrace(bTraceMode, strTraceFile, nFileSize);
		// getCallIndex checks m_objHelper.isTraceMode(), so it is called only after startTrace has
		// been given bTraceMode.
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callMethod(lCallIndex,"Open",new Object[]{logicalName});
			// this, not the caller's callbacks, is handed to the inner service. That routes every
			// device event through the fire methods below, which trace the event and then forward
			// it to m_event.
			m_objInnerService.open(logicalName, this);
			m_objHelper.callEndMethod(lCallIndex,"Open",null);
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			// On either failure path, endTrace follows the exception record, pairing the
			// startTrace call above.
			m_objHelper.endTrace();
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

	/*
	 * デバイスの利用権を解放します。
	 */
	public void release() throws JposException {
		long lCallIndex = this.getCallIndex();
		try {
			m_objHelper.callMethod(lCallIndex,"Release",null);
			// Release is traced like claim: a start record with no arguments, the inner call, then
			// an end record with null.
			m_objInnerService.release();
			m_objHelper.callEndMethod(lCallIndex,"Release",null);
		} catch (JposException e1) {
			m_objHelper.throwException(lCallIndex, e1);
			throw e1;
		} catch (Exception e2) {
			m_objHelper.throwException(lCallIndex, e2);
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
		}
	}

    //
    // StatisticsService Method
    //

    /*
     * Serviceインスタンスが統計量の報告をサポートするか示します。
     */
    public boolean getCapStatisticsReporting() throws JposException {

    	boolean bRet = false;
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"CapStatisticsReporting");
			// Statistics capabilities come directly from the inner service. This wrapper adds only
			// the trace records around the call.
			bRet = m_objInnerService.getCapStatisticsReporting();
		    m_objHelper.returnFunction(lCallIndex, "CapStatisticsReporting", true,String.valueOf(bRet));
	    	return bRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * デバイスのサービスインスタンスがUpdateStatisticsをサポートするか示します。
     */
    public boolean getCapUpdateStatistics() throws JposException {

    	boolean bRet = false;
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"CapUpdateStatistics");
			// Same pattern as getCapStatisticsReporting, with only the property name changed.
			bRet = m_objInnerService.getCapUpdateStatistics();
		    m_objHelper.returnFunction(lCallIndex, "CapUpdateStatistics", true,String.valueOf(bRet));
	    	return bRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }                     

    //
    // StatisticsService Method
    //

    /*
     * 指定された統計量、または、全ての統計量のリセットを行います。
     */
    public void resetStatistics( String statisticsBuffer ) throws JposException {
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callMethod(lCallIndex,"ResetStatistics",new Object[]{statisticsBuffer});
	        m_objInnerService.resetStatistics(statisticsBuffer);
	        // The end record passes null because resetStatistics returns nothing through its
	        // argument.
	        m_objHelper.callEndMethod(lCallIndex,"ResetStatistics",null);
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * 指定された統計量、または、全ての統計量の取得を行います。
     */
    public void retrieveStatistics( String[] statisticsBuffer ) throws JposException {
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callMethod(lCallIndex,"RetrieveStatistics",new Object[]{statisticsBuffer});
	        m_objInnerService.retrieveStatistics(statisticsBuffer);
	        // statisticsBuffer is logged again after the inner call. JavaPOS returns the retrieved
	        // statistics in statisticsBuffer[0], so this record can show them.
	        m_objHelper.callEndMethod(lCallIndex,"RetrieveStatistics",new Object[]{statisticsBuffer});
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * 指定された統計量、または、全ての統計量の更新を行います。
     */
    public void updateStatistics( String statisticsBuffer ) throws JposException {
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callMethod(lCallIndex,"UpdateStatistics",new Object[]{statisticsBuffer});
	        m_objInnerService.updateStatistics(statisticsBuffer);
	        // Like resetStatistics, only the input is logged, and the end record is null.
	        m_objHelper.callEndMethod(lCallIndex,"UpdateStatistics",null);
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }                  

    //
    // PowerService or PowerManagerService Method
    //

    /*
     *
     * 報告可能なパワー機能を示します。
     */
    public int getCapPowerReporting() throws JposException {

    	int nRet = 0;
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"CapPowerReporting");
	        // The int capability is logged as its decimal string.
	        nRet = m_objInnerService.getCapPowerReporting();
		    m_objHelper.returnFunction(lCallIndex, "CapPowerReporting", true,String.valueOf(nRet));
	        return nRet;

	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * デバイスのパワーイベント通知が有効かどうかを示します。
     */
    public int getPowerNotify() throws JposException {

    	int nRet = 0;
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"PowerNotify");
	        // Read from the inner service on every call. Nothing is cached here, so a value set
	        // through setPowerNotify is visible only if the inner service keeps it.
	        nRet = m_objInnerService.getPowerNotify();
		    m_objHelper.returnFunction(lCallIndex, "PowerNotify", true,String.valueOf(nRet));
	        return nRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * パワーイベント通知が有効かどうかを示します。
     */
    public void setPowerNotify( int powerNotify ) throws JposException {

    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callSetProperty(lCallIndex,"PowerNotify",String.valueOf(powerNotify));
	        // The new value is logged before it is forwarded, so a rejected value still appears in
	        // the trace, followed by its exception.
	        m_objInnerService.setPowerNotify(powerNotify);
	        m_objHelper.returnFunction(lCallIndex, "PowerNotify", false,null);
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * デバイスのパワー状態を取得します。
     */
    public int getPowerState() throws JposException {

    	int nRet = 0;
    	//デバイス個別の処理の前にトレースレイヤの処理を実行する
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"PowerState");
	        // Logged as a decimal string, like the other int properties.
	        nRet = m_objInnerService.getPowerState();
		    m_objHelper.returnFunction(lCallIndex, "PowerState", true,String.valueOf(nRet));
	        return nRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    //
    // KeylockService Method
    //

    /*
     *
     * キーの現位置を取得します。
     */
    public int getKeyPosition() throws JposException {

    	int nRet;
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"KeyPosition");
			// The position comes from the inner service each time. Key changes reach the caller as
			// StatusUpdateEvents through fireStatusUpdateEvent.
			nRet = m_objInnerService.getKeyPosition();
		    m_objHelper.returnFunction(lCallIndex, "KeyPosition", true,String.valueOf(nRet));
		    return nRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * キーの種類を返します。
     */
    public int getCapKeylockType() throws JposException {

    	int nRet = 0;
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"CapKeylockType");
	        // Same pattern as the other int getters, with only the property name changed.
	        nRet = m_objInnerService.getCapKeylockType();
		    m_objHelper.returnFunction(lCallIndex, "CapKeylockType", true,String.valueOf(nRet));
	        return nRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * キーの値を取得します。
     */
    public byte[] getElectronicKeyValue() throws JposException {

    	byte[] arrayRet = null;
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"ElectronicKeyValue");
	        arrayRet = m_objInnerService.getElectronicKeyValue();
		    // Unlike the other getters, the byte array is passed to returnFunction as it is,
		    // without String conversion, and the same array is returned to the caller.
		    m_objHelper.returnFunction(lCallIndex, "ElectronicKeyValue", true,arrayRet);
	        return arrayRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     * キーの位置数を取得します。
     */
    public int getPositionCount() throws JposException {

    	int nRet;
		long lCallIndex = this.getCallIndex();
	    try{
	    	m_objHelper.callGetProperty(lCallIndex,"PositionCount");
			// The count is read from the inner service and logged as a decimal string.
			nRet = m_objInnerService.getPositionCount();
		    m_objHelper.returnFunction(lCallIndex, "PositionCount", true,String.valueOf(nRet));
		    return nRet;
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }

    /*
     *キーの変化を待ちます。（Programable）
     * 
     * @param keyPosition 待ち受けるキーの位置です。
     * @param timeout 待ち受けタイムアウトです。
     */
    public void waitForKeylockChange( int keyPosition, int timeout ) throws JposException {
		long lCallIndex = this.getCallIndex();
	    try{
	    	// Both arguments are logged as Strings before the inner call, which may block until
	    	// the key reaches keyPosition or the timeout expires. The end record is written only
	    	// when the call returns normally.
	    	m_objHelper.callMethod(lCallIndex,"WaitForKeylockChange",new Object[]{String.valueOf(keyPosition),String.valueOf(timeout)});
	        m_objInnerService.waitForKeylockChange(keyPosition,timeout);
	        m_objHelper.callEndMethod(lCallIndex,"WaitForKeylockChange",null);
	    }catch(JposException e1){
		    m_objHelper.throwException(lCallIndex, e1);
	    	throw e1;
	    }catch(Exception e2){
		    m_objHelper.throwException(lCallIndex, e2);
	    	throw new JposException(JposConst.JPOS_E_FAILURE,0,"",e2);
	    }
    }                             

    //
    // イベントコールバック
    //

    /**
     * イベント通知用インタフェース
     * 
     * @param e データイベントクラス
     */
	public void fireDataEvent(DataEvent e) {
		// Events take their own call index from the same shared counter, so event records
		// interleave with method records in a single numbered sequence.
		long lCallIndex = this.getCallIndex();
		m_objHelper.fireEvent(lCallIndex,"DataEvent",e);
		// Before open has stored callbacks, or if open was given null, the event is traced but not
		// forwarded.
		if(m_event != null){
			m_event.fireDataEvent(e);
		}
		// endEvent runs after the caller's handler returns, so the trace brackets the handler's
		// time. If the handler throws, endEvent is skipped and the exception propagates to the
		// inner service.
		m_objHelper.endEvent(lCallIndex,"DataEvent",e);
	}

	/**
	 * イベント通知用インタフェース
	 * 
	 * @param e ダイレクトIOイベントクラス
	 */
	public void fireDirectIOEvent(DirectIOEvent e) {
		long lCallIndex = this.getCallIndex();
		// Same trace, forward and end sequence as fireDataEvent.
		m_objHelper.fireEvent(lCallIndex,"DirectIOEvent",e);
		if(m_event != null){
			m_event.fireDirectIOEvent(e);
		}
		m_objHelper.endEvent(lCallIndex,"DirectIOEvent",e);
	}

	/**
	 * イベント通知用インタフェース
	 * 
	 * @param e エラーイベントクラス
	 */
	public void fireErrorEvent(ErrorEvent e) {
		long lCallIndex = this.getCallIndex();
		// Same sequence. Any change the handler makes to the ErrorEvent is visible to endEvent,
		// since the same object is passed.
		m_objHelper.fireEvent(lCallIndex,"ErrorEvent",e);
		if(m_event != null){
			m_event.fireErrorEvent(e);
		}
		m_objHelper.endEvent(lCallIndex,"ErrorEvent",e);
	}

	/**
	 * イベント通知用インタフェース
	 * 
	 * @param e 出力完了イベントクラス
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e) {
		long lCallIndex = this.getCallIndex();
		// Same sequence as fireDataEvent.
		m_objHelper.fireEvent(lCallIndex,"OutputCompleteEvent",e);
		if(m_event != null){
			m_event.fireOutputCompleteEvent(e);
		}
		m_objHelper.endEvent(lCallIndex,"OutputCompleteEvent",e);
	}

	/**
	 * イベント通知用インタフェース
	 * 
	 * @param e ステータスアップデートイベントクラス
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		long lCallIndex = this.getCallIndex();
		// Keylock position changes arrive here. They are traced and forwarded in the same way as
		// the other events.
		m_objHelper.fireEvent(lCallIndex,"StatusUpdateEvent",e);
		if(m_event != null){
			m_event.fireStatusUpdateEvent(e);
		}
		m_objHelper.endEvent(lCallIndex,"StatusUpdateEvent",e);
	}

	/**
	 * イベントのソースを返します。
	 */
	public BaseControl getEventSource() {
		// Answers from the callbacks stored by open, so it relies on open having been called
		// first. It is not traced.
		return m_event.getEventSource();
	}
}
