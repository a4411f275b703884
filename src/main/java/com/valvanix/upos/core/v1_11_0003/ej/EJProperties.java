/*
 * Holds the electronic journal's JavaPOS properties on top of CommonProperties. Capability flags,
 * station, async mode, watermark and suspended flags live in plain fields, while State and
 * StorageEnabled come from an EJState object built by the four-argument constructor or
 * initInstance. Medium ID, size and free space are not cached: each getter asks the service
 * object's disk information at call time. The default constructor leaves the service and EJState
 * unset, so initInstance must run before any method that uses them. reset returns the capability
 * flags to their defaults and resets EJState when present.
 */
package com.valvanix.upos.core.v1_11_0003.ej;

import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.ej.cmd.CommandQueue;
import com.valvanix.upos.ej.cmd.PrinterLock;
import com.valvanix.upos.core.v1_11_0003.ej.state.EJState;

import jpos.JposConst;
import com.valvanix.upos.ej.CommonEJService;

// ===========================================================================
/**
 * 電子ジャーナル(EJ)のプロパティを持つクラスです。
 * 電子ジャーナル(EJ)のプロパティは内部的に変数として持っていますが、
 * アクセスする場合はインターフェースを利用して、用意されているメソッドでアクセスします。
 * これにより変数の設定／取得を容易に行う事が出来ます。
 */
// ===========================================================================
public class EJProperties extends CommonProperties
{
	//=======================================================================
	// コンストラクタ
	//=======================================================================
	/**
	 * コンストラクタ。
	 *
	 *	事前条件：
	 * 	無し。
	 *
	 *  事後条件：
	 * 	無し。
	 */
	public EJProperties()
	{
	}

	//=======================================================================
	// コンストラクタ
	//=======================================================================
	/**
	 * コンストラクタ。
	 * サービスオブジェクトを初期化します。
	 *
	 *	事前条件：
	 * 	(1) a_ServiceObjectが有効であること。
	 * 	(2) a_strLogicalNameが有効であること。
	 *
	 *  事後条件：
	 * 	(1) 引数の値が各変数に設定される。
	 */
	public EJProperties(CommonEJService a_ServiceObject, String a_strMediumDirectory, String a_strDeviceName, String a_strLogicalName)
	{
		// The service is stored before EJState is built because EJState is constructed with
		// m_ServiceObject. In a new instance m_EJState is always null here, so the check always
		// creates one.
		m_ServiceObject      = a_ServiceObject;
		m_strMediumDirectory = a_strMediumDirectory;
		m_strDeviceName      = a_strDeviceName;
		m_strLogicalName     = a_strLogicalName;
		if(m_EJState == null)
		{
			m_EJState = new EJState(m_ServiceObject, this);
		}
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * インスタンスを初期化します。
	 *
	 *	事前条件：
	 * 	(1) a_ServiceObjectが有効であること。
	 * 	(2) a_strLogicalNameが有効であること。
	 *
	 *  事後条件：
	 * 	(1) 引数の値が各変数に設定される。
	 */
	public void initInstance(CommonEJService a_ServiceObject, String a_strMediumDirectory, String a_strDeviceName, String a_strLogicalName)
	{
		// Same assignments as the four-argument constructor, for instances made with the default
		// one. An EJState that already exists is kept, so it stays built with the service object
		// it was first given even when a different one is passed here.
		m_ServiceObject      = a_ServiceObject;
		m_strMediumDirectory = a_strMediumDirectory;
		m_strDeviceName      = a_strDeviceName;
		m_strLogicalName     = a_strLogicalName;
		if(m_EJState == null)
		{
			m_EJState = new EJState(m_ServiceObject, this);
		}
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * コマンドキューへの参照設定
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)引数として渡されたキューへの参照をプロパティに設定する。
	 */
	public void setCommandQueue(CommandQueue a_objCommandQueue)
	{
		// The queue is kept here and also handed to EJState. m_EJState must already exist, which
		// after the default constructor means initInstance has to run first; otherwise a
		// NullPointerException results.
		m_CommandQueue = a_objCommandQueue;
		m_EJState.setCommandQueue(m_CommandQueue);
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * オペレーションの排他制御用ロックオブジェクトへの参照設定
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)引数として渡されたロックオブジェクトへの参照をEJStateに設定する。
	 */
	public void setPrinterLockObject(PrinterLock a_objLockObject)
	{
		// Not stored in this object; only EJState receives the lock. Like setCommandQueue, this
		// needs m_EJState to exist.
		m_EJState.setPrinterLock(a_objLockObject);
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * State を返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		getState() = 自分自身が持つ State を返す。
	 */
	public int getState() {
		int result = 0;
		try {
			// Error takes priority over idle. If the error flag is set, the result is ERROR. With
			// no error and idle, it is IDLE. With no error, not idle and a previous state other
			// than ERROR, it is BUSY. With no error, not idle and a previous ERROR, ERROR stays
			// until EJState reports idle.
			boolean isIdle = this.m_EJState.getIsIdle();
			if(m_EJState.getIsError()){
				m_iState = JposConst.JPOS_S_ERROR;
			}else if (isIdle){
				m_iState = JposConst.JPOS_S_IDLE;
			}else if((isIdle == false) && (m_iState != JposConst.JPOS_S_ERROR)){
				// isIdle is already known to be false here, so only the m_iState test matters: a
				// state set to ERROR earlier, by setState or an earlier read, is not downgraded to
				// BUSY.
				m_iState = JposConst.JPOS_S_BUSY;
			}

		} catch (EJException exEJ) {
			// An EJException from either EJState query makes State ERROR for this read. Through
			// the cached m_iState it also stays ERROR on later reads while EJState is not idle.
			m_iState = JposConst.JPOS_S_ERROR;
		}
		// If EJState throws, the state is reported as ERROR. Either way it is copied to the parent,
		// so reading State also updates CommonProperties.
		super.setState(m_iState);
		return(m_iState);
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * Stateを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		getState() = 自分自身が持つ State に a_iState を設定・更新する。
	 */
	public void setState(int a_iState)
	{
		// The parent and the cached copy are updated together. The next getState call recomputes
		// m_iState from EJState and can overwrite a value set here; only a stored ERROR survives
		// while EJState is busy.
		super.setState(a_iState);
		m_iState = a_iState;
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	DeviceEnabled を設定する。後は、Storage Enabled をfalseに設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)DeviceEnabledに a_bDeviceEnabled を設定する。
	 *			さらに、a_bDeviceEnabled = false のとき、Storage Enabled を false にする。
	 */
	public void setDeviceEnabled(boolean a_bDeviceEnabled){
		super.setDeviceEnabled(a_bDeviceEnabled);
		// Disabling the device also turns storage off in EJState. Enabling leaves StorageEnabled
		// as it was, so it has to be set again after re-enabling.
		if(a_bDeviceEnabled == false){
			setStorageEnabled(false);
		}
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * EJState構造体の参照を返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自分自身が持つEJState構造体の参照を返す。
	 */
	public EJState getStateStruct()
	{
		// Returns the live EJState held by this object, so changes made through it affect getState
		// and getStorageEnabled.
		return(m_EJState);
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	インスタンスを初期化する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)各パラメータを初期化する。
	 */
	public void reset()
	{
		// The parent is reset first. m_bSuspended, m_iState, the service, directory, names and
		// command queue are not touched by this method.
		super.reset();
		m_bAsyncMode                  = false;
		m_bCapAddMarker               = false;
		m_bCapErasableMedium          = false;
		m_bCapInitializeMedium        = false;
		m_bCapMediumIsAvailable       = false;
		m_bCapPrintContent            = false;
		m_bCapPrintContentFile        = false;
		m_bCapRetrieveCurrentMarker   = false;
		m_bCapRetrieveMarker          = false;
		m_bCapRetrieveMarkerByDateTime= false;
		m_bCapRetrieveMarkersDateTime = false;
		// Both the station capability and Station return to 1, not 0.
		m_bCapStation                 = 1;
		m_bCapStorageEnabled          = false;
		m_bCapSuspendPrintContent     = false;
		m_bCapSuspendQueryContent     = false;
		m_bCapWaterMark               = false;
		m_bFlagWhenIdle               = false;
		m_strMediumID                 = "";
		m_bMediumIsAvailable          = false;
		m_dMediumSize                 = 0;
		m_iStation                    = 1;
		m_bWaterMark                  = false;

		super.setDataEventEnabled(false);
		// Null-checked, unlike the other methods that use EJState, so reset also works on an
		// instance built with the default constructor.
		if(m_EJState != null)
		{
			m_EJState.reset();
		}
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	非同期モードを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)非同期モードを設定する。
	 */
	public void setAsyncMode(boolean a_bAsyncMode)
	{
		// Only stored; reset returns it to false.
		m_bAsyncMode = a_bAsyncMode;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	非同期モードを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		非同期モードを返す。
	 */
	public boolean getAsyncMode()
	{
		return(m_bAsyncMode);
	}


	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイルにマーカーを追加する機能を求められているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapAddMarkerを設定する。
	 */
	public void setCapAddMarker(boolean a_bCapAddMarker)
	{
		m_bCapAddMarker = a_bCapAddMarker;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイルにマーカーを追加する機能を求められているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapAddMarkerを返す。
	 */
	public boolean getCapAddMarker()
	{
		return(m_bCapAddMarker);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアからクリアする機能をもっているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapErasableMediumを設定する。
	 */
	public void setCapErasableMedium(boolean a_bCapErasableMedium)
	{
		m_bCapErasableMedium = a_bCapErasableMedium;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアの消去機能をもっているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapErasableMediumを返す。
	 */
	public boolean getCapErasableMedium()
	{
		return(m_bCapErasableMedium);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアを使えるようにする機能をもっているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapInitializeMediumを設定する。
	 */
	public void setCapInitializeMedium(boolean a_bCapInitializeMedium)
	{
		m_bCapInitializeMedium = a_bCapInitializeMedium;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアを使えるようにする機能をもっているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapInitializeMediumを返す。
	 */
	public boolean getCapInitializeMedium()
	{
		return(m_bCapInitializeMedium);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアの状態を取得する機能を求められているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapMediumIsAvailableを設定する。
	 */
	public void setCapMediumIsAvailable(boolean a_bCapMediumIsAvailable)
	{
		m_bCapMediumIsAvailable = a_bCapMediumIsAvailable;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアの状態を取得する機能を求められているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapMediumIsAvailableを返す。
	 */
	public boolean getCapMediumIsAvailable()
	{
		return(m_bCapMediumIsAvailable);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	出力CMDの出力ログを取得する機能を求められているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapPrintContentを設定する。
	 */
	public void setCapPrintContent(boolean a_bCapPrintContent)
	{
		m_bCapPrintContent = a_bCapPrintContent;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	出力CMDの出力ログを取得する機能を求められているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapPrintContentを返す。
	 */
	public boolean getCapPrintContent()
	{
		return(m_bCapPrintContent);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	テキストファイルに出力を行う機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapPrintContentFileを設定する。
	 */
	public void setCapPrintContentFile(boolean a_bCapPrintContentFile)
	{
		m_bCapPrintContentFile = a_bCapPrintContentFile;
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	テキストファイルに出力を行う機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapPrintContentFileを返す。
	 */
	public boolean getCapPrintContentFile()
	{
		return(m_bCapPrintContentFile);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイル上に存在するMarkerがある場合にCurrentMarkerを取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapRetrieveCurrentMarkerを設定する。
	 */
	public void setCapRetrieveCurrentMarker(boolean a_bCapRetrieveCurrentMarker)
	{
		m_bCapRetrieveCurrentMarker = a_bCapRetrieveCurrentMarker;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイル上に存在するMarkerがある場合にCurrentMarkerを取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapRetrieveCurrentMarkerを返す。
	 */
	public boolean getCapRetrieveCurrentMarker()
	{
		return(m_bCapRetrieveCurrentMarker);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイル上に存在するMarker文字列のアドレスを取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapRetrieveMarkerを設定する。
	 */
	public void setCapRetrieveMarker(boolean a_bCapRetrieveMarker)
	{
		m_bCapRetrieveMarker = a_bCapRetrieveMarker;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイル上に存在するMarker文字列のアドレスを取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)CapRetrieveMarkerを返す。
	 */
	public boolean getCapRetrieveMarker()
	{
		return(m_bCapRetrieveMarker);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	Marker設定日時と現在時間との差分の時間が設定日時より経過している場合、
	 *	ファイル上に存在するMarker文字列のアドレスを取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つRetrieveMarkerByDateTimeを設定する。
	 */
	public void setCapRetrieveMarkerByDateTime(boolean a_bCapRetrieveMarkerByDateTime)
	{
		m_bCapRetrieveMarkerByDateTime = a_bCapRetrieveMarkerByDateTime;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	Marker設定日時と現在時間との差分の時間が設定日時より経過している場合、
	 *	ファイル上に存在するMarker文字列のアドレスを取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)RetrieveMarkerByDateTimeを返す。
	 */
	public boolean getCapRetrieveMarkerByDateTime()
	{
		return(m_bCapRetrieveMarkerByDateTime);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイルに設定されているMarkerの個数、設定日時を取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapRetrieveMarkersDateTimeを設定する。
	 */
	public void setCapRetrieveMarkerDateTime(boolean a_bCapRetrieveMarkersDateTime)
	{
		// Writes the m_bCapRetrieveMarkersDateTime field, whose name has an s that the method name
		// lacks; reset sets it to false.
		m_bCapRetrieveMarkersDateTime = a_bCapRetrieveMarkersDateTime;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	ファイルに設定されているMarkerの個数、設定日時を取得する機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		CapRetrieveMarkersDateTimeを返す。
	 */
	public boolean getCapRetrieveMarkerDateTime()
	{
		return(m_bCapRetrieveMarkersDateTime);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	CapStationを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)CapStationを設定する。
	 *
	 */
	public void setCapStation(int a_bCapStation)
	{
		// Although named like a boolean, CapStation is an int; reset sets it to 1.
		m_bCapStation = a_bCapStation;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	CapStationを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)CapStationを返す。
	 *
	 */
	public int getCapStation()
	{
		return(m_bCapStation);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	CapStorageEnabledを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つCapStorageEnabledを設定する。
	 *
	 */
	public void setCapStorageEnabled(boolean a_bCapStorageEnabled)
	{
		m_bCapStorageEnabled = a_bCapStorageEnabled;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	CapStorageEnabledを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)CapStorageEnabledを返す。
	 *
	 */
	public boolean getCapStorageEnabled()
	{
		return(m_bCapStorageEnabled);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	出力の一時停止機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapSuspendPrintContentを設定する。
	 */
	public void setCapSuspendPrintContent(boolean a_bCapSuspendPrintContent)
	{
	 	m_bCapSuspendPrintContent = a_bCapSuspendPrintContent;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	出力の一時停止機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)CapSuspendPrintContentを返す。
	 */
	public boolean getCapSuspendPrintContent()
	{
	 	return(m_bCapSuspendPrintContent);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	クエリデータの一時停止機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 *		(1)自身が持つCapSuspendQueryContentを設定する。
	 */
	public void setCapSuspendQueryContent(boolean a_bCapSuspendQueryContent)
	{
	 	m_bCapSuspendQueryContent = a_bCapSuspendQueryContent;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	クエリデータの一時停止機能をサポートしているか？
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)CapSuspendQueryContentを返す。
	 */
	public boolean getCapSuspendQueryContent()
	{
	 	return(m_bCapSuspendQueryContent);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	CapWaterMarkを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つCapWaterMarkを設定する。
	 */
	public void setCapWaterMark(boolean a_bCapWaterMark)
	{
	 	m_bCapWaterMark = a_bCapWaterMark;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	CapWaterMarkを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)CapWaterMarkを返す。
	 */
	public boolean getCapWaterMark()
	{
	 	return(m_bCapWaterMark);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	FlagWhenIdleを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つFlagを設定する。
	 */
	public void setFlagWhenIdle(boolean a_bFlagWhenIdle)
	{
		m_bFlagWhenIdle = a_bFlagWhenIdle;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	FlagWhenIdleを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つFlagを返す。
	 */
	public boolean getFlagWhenIdle()
	{
		return(m_bFlagWhenIdle);
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアの使用可能サイズを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)メディアの空き容量を返す。
	 */
	public long getMediumFreeSpace()
	{
		// Read from the service's disk information on every call, so m_ServiceObject must be set
		// and nothing is cached in this object.
		return(m_ServiceObject.getDiskInfo().getMediumFreeSpace());
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアのID(ドライブ文字)を返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)メディアのID(ドライブ文字)を返す。
	 */
	public String getMediumID()
	{
		// Taken from the disk information's drive letter at call time, so it follows the current
		// medium.
		return(m_ServiceObject.getDiskInfo().getDriveLetter());
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メディアの全サイズを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)メディアの全サイズを返す。
	 */
	public long getMediumSize()
	{
		// Also read live from the disk information, like free space and ID.
		return(m_ServiceObject.getDiskInfo().getMediumSize());
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	Stationを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つStationを設定する。
	 */
	public void setStation(int a_iStation)
	{
		// Any int is accepted; nothing here checks it against CapStation.
		m_iStation = a_iStation;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	Stationを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)Stationを返す。
	 */
	public int getStation()
	{
		return(m_iStation);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	StorageEnabledを設定する。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つStorageEnabledを設定する。
	 */
	public void setStorageEnabled(boolean a_bStorageEnabled)
	{
		// StorageEnabled lives only in EJState, separate from the m_bCapStorageEnabled capability
		// flag; setDeviceEnabled(false) also goes through here.
		m_EJState.setIsStorageEnabled(a_bStorageEnabled);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	StorageEnabledを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つStorageEnabledを返す。
	 */
 	public boolean getStorageEnabled()
	{
		// Reads EJState each time, so it reflects changes made through getStateStruct as well.
		return(m_EJState.getIsStorageEnabled());
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	Suspendedを返す。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つSuspendedの値を返す。
	 */
	public boolean getSuspended()
	{
		// A plain flag; reset does not clear it, so a suspension survives reset until setSuspended
		// changes it.
		return(m_bSuspended);
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	TransactionPrintの途中でWriteFileがSuspendされたか否かをSetする。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つSuspendedの値を設定する。
	 */
	public void setSuspended(boolean a_bSuspended)
	{
		m_bSuspended = a_bSuspended;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メタ情報出力にWaterMarkを出力するか否かをSetする。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つWaterMarkの値を設定する。
	 */
	public void setWaterMark(boolean a_bWaterMark)
	{
		// Only stores the request; no check against CapWaterMark is made here.
		m_bWaterMark = a_bWaterMark;
	}
	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 *	メタ情報出力にWaterMarkを出力するか否かをGetする。
	 *
	 *	事前条件：
	 *		無し。
	 *
	 *  事後条件：
	 * 	(1)自身が持つWaterMarkの値を返す。
	 */
	public boolean getWaterMark()
	{
		return(m_bWaterMark);
	}

	//=======================================================================
	// protected メンバ変数
	//=======================================================================
	protected CommonEJService m_ServiceObject;           //!< @brief サービスオブジェクトへの参照。
	protected String          m_strMediumDirectory;      //!< @brief デバイスディレクトリ。
	protected String          m_strDeviceName;           //!< @brief デバイス名。
	protected String          m_strLogicalName;          //!< @brief 論理名。
	/**
	 * Cache for State: written by getState and setState, and copied into CommonProperties each
	 * time.
	 */
	protected int             m_iState;                  //!< @brief Generalプロパティ State に設定する値。
	/**
	 * Also passed to EJState by setCommandQueue; reset keeps it.
	 */
	protected CommandQueue    m_CommandQueue;            //!< @brief 電子ジャーナルプリンタの内部的コマンドキュー。
	protected boolean         m_bAsyncMode;
	protected boolean         m_bCapAddMarker;
	protected boolean         m_bCapErasableMedium;
	protected boolean         m_bCapInitializeMedium;
	protected boolean         m_bCapMediumIsAvailable;
	protected boolean         m_bCapPrintContent;
	protected boolean         m_bCapPrintContentFile;
	protected boolean         m_bCapRetrieveCurrentMarker;
	protected boolean         m_bCapRetrieveMarker;
	protected boolean         m_bCapRetrieveMarkerByDateTime;
	protected boolean         m_bCapRetrieveMarkersDateTime;
	protected int             m_bCapStation;
	protected boolean         m_bCapStorageEnabled;
	protected boolean         m_bCapSuspendPrintContent;
	protected boolean         m_bCapSuspendQueryContent;
	protected boolean         m_bCapWaterMark;
	protected boolean         m_bFlagWhenIdle;
	protected String          m_strMediumID;
	protected boolean         m_bMediumIsAvailable;
	/**
	 * Stored as a float and set to 0 by reset, while getMediumSize returns a long taken from the
	 * disk information.
	 */
	protected float           m_dMediumSize;
	/**
	 * Current station; starts as 1 after reset, matching the CapStation default.
	 */
	protected int             m_iStation;
	/**
	 * Built by the four-argument constructor or by initInstance when still null, and never
	 * replaced afterwards; reset resets it in place.
	 */
	protected EJState         m_EJState;
	protected boolean         m_bSuspended;
	protected boolean         m_bWaterMark;
}
