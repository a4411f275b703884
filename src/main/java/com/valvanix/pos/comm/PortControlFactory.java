/*
 * Keeps one shared, reference-counted port controller for each distinct set of open information.
 * createInstance searches the static list for an entry whose stored init struct equals the given
 * one; on a match it raises that entry's count and returns the existing controller. Otherwise it
 * builds a USB-serial compatible controller for PortHandlerInitStruct input, or a plain
 * PortControl for any other input, initializes it and records it with a count of 1. deleteInstance
 * lowers the count and, at zero, terminates the port and drops the entry. Both methods hold the
 * same static lock, so each successful create needs exactly one matching delete.
 */
package com.valvanix.pos.comm;

import java.util.Vector;

//-----------------------------------------------------------------------------
// 目的   ：通信制御クラス生成ファクトリクラス
//-----------------------------------------------------------------------------
public final class PortControlFactory {

	//PortControlリスト
	private static Vector g_vPortControl = new Vector(0);
	//自身のインスタンス
	private PortControlItem m_objInstance = null;

	// Lock object for synchronized
	private static Object g_objPortLockObject = new Object();

	/**
	 * コンストラクタ
	 */
	private PortControlFactory() {
		// PortControlItem is an inner, non-static class, so it needs an enclosing factory object
		// to exist; the private constructor supplies that object, and createInstance discards the
		// factory once it has the item.
		m_objInstance = new PortControlItem();
	}

	PortControlItem getPortControlItem() {
		return m_objInstance;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　通信制御クラスのインスタンスの作成
	// 引数	 ：　オープン情報
	// 戻り値 ：　BasePortControl
	//-------------------------------------------------------------------------
	public static BasePortControl createInstance(PortInitStruct objPortInitStruct) {
		// The index is declared outside the loop so a later step can use it; the search is linear
		// over every registered item.
		int iPortControlIndex = 0;
		int iSameInitStruct = 0;
		PortControl objNewPortControl = null;
		PortControlItem objPortControlItem = null;
		CommControlException objCommException = null;

		if (objPortInitStruct == null) {
			return null;
		}

		//synchronized
		synchronized (g_objPortLockObject) {
			//新規に作成される場合
			//PortControlListがnullの時は、
			//　・PortControlListを0で作成する
			if (g_vPortControl == null) {
				g_vPortControl = new Vector(0);
			}

			//PortControlListがnullでなくなった時点でインスタンスリスト数を取得する。
			iSameInitStruct = g_vPortControl.size();

			//インスタンスリスト数の数だけ繰り返す
			for (; iPortControlIndex < iSameInitStruct; iPortControlIndex++) {
				//存在チェック用に
				PortControlItem objTempPortControlItem = (PortControlItem)g_vPortControl.elementAt(iPortControlIndex);

				//同じポートの場合
				//既に作成されているので、インスタンスカウンタ＋１し、PortControlを返す
				if (objTempPortControlItem.getPortInitStruct().equals(objPortInitStruct)) {
					// The match calls the stored struct's equals with the new argument, so the
					// stored struct's class decides what counts as the same port.
					objPortControlItem = objTempPortControlItem;
					objPortControlItem.setInstanceCounter(
							objPortControlItem.getInstanceCounter() + 1);
					// Every caller with equal open information gets the same shared controller
					// object, not a copy.
					return objPortControlItem.getPortControl();
				}
			}

			//同じインスタンスはない
			//新規にPortControlを作成
			// A port handler port may belong to a USB-serial compatible device.
			if (objPortInitStruct instanceof PortHandlerInitStruct) {
				// Whether the controller is USB-serial compatible depends only on the class of the
				// init struct.
				objNewPortControl = new PortControl_USBSerialCompatible();
			} else {
				objNewPortControl = new PortControl();
			}
			// A new item starts with a count of 0, so the increment below leaves it at 1.
			objPortControlItem = (new PortControlFactory()).getPortControlItem();
			//ポート初期化
			try {
				objNewPortControl.initPort(objPortInitStruct);
			} catch (CommControlException e) {
				// If initialization fails, nothing is added to the list, so a later call with the
				// same information tries again from scratch.
				return null;
			}
			//PortControlItemにPortControlを設定する
			objPortControlItem.setPortControl(objNewPortControl);
			objPortControlItem.setPortInitStruct(objPortInitStruct);
			objPortControlItem.setInstanceCounter(
					objPortControlItem.getInstanceCounter() + 1);

			//それらをPortControlListに追加し、PortControlを返す
			g_vPortControl.add(objPortControlItem);
			// trimToSize keeps the list's capacity equal to its entry count after each add.
			g_vPortControl.trimToSize();
			return objNewPortControl;
		}
	}

	//-------------------------------------------------------------------------
	// 目的   ：　通信制御クラスのインスタンスの削除
	// 引数	 ：　オープン情報
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public static void deleteInstance(PortInitStruct objPortInitStruct) {
		int iPortControlIndex = 0;
		int iSameInitStruct = 0;
		PortControlItem objPortControlItem = null;
		CommControlException commException = null;

		if (objPortInitStruct == null) {
			return;
		}

		//synchronized
		synchronized (g_objPortLockObject) {
			//PortControlListがnullの時は、何もしない
			if (g_vPortControl == null) {
				return;
			}

			//インスタンスリスト数を取得する。
			iSameInitStruct = g_vPortControl.size();

			//インスタンスリスト数の数だけ繰り返す
			for (; iPortControlIndex < iSameInitStruct; iPortControlIndex++) {
				//存在チェック用に
				PortControlItem objTempPortControlItem = (PortControlItem)g_vPortControl.elementAt(iPortControlIndex);
				//同じポートの場合
				if (objTempPortControlItem.getPortInitStruct().equals(objPortInitStruct)) {
					objPortControlItem = objTempPortControlItem;
					// The break leaves iPortControlIndex on the matching entry, and
					// removeElementAt below relies on that position.
					break;
				}
			}
			if (objPortControlItem == null) {
				// An unknown struct is ignored, so an extra delete leaves the counts of other
				// ports untouched.
				return;
			}

			//インスタンスカウンタ−１し
			objPortControlItem.setInstanceCounter(
					objPortControlItem.getInstanceCounter() - 1);
			//インスタンスカウンタが(0)の時
			if (objPortControlItem.getInstanceCounter() == 0) {
				try {
					// A failure in termPort is swallowed; the entry is still cleared and removed,
					// so the port cannot be looked up again after its last delete.
					objPortControlItem.getPortControl().termPort();
				} catch (CommControlException e) {
				}
				objPortControlItem.setPortControl(null);
				objPortControlItem.setPortInitStruct(null);
				g_vPortControl.removeElementAt(iPortControlIndex);
				g_vPortControl.trimToSize();
			}
		}
	}

	//-------------------------------------------------------------------------
	// 目的   ：　通信制御リスト格納クラス
	//-------------------------------------------------------------------------
	private class PortControlItem {
		//オープン情報を保持
		private PortInitStruct m_objPortInitStruct = null;
		//PortControlを保持
		private PortControl m_objPortControl = null;
		//インスタンスカウンタ
		private int m_iInstanceCounter = 0;

		protected PortInitStruct getPortInitStruct() {
			return m_objPortInitStruct;
		}

		protected void setPortInitStruct(PortInitStruct objPortInitStruct) {
			this.m_objPortInitStruct = objPortInitStruct;
		}

		protected PortControl getPortControl() {
			return m_objPortControl;
		}

		protected void setPortControl(PortControl objPortControl) {
			this.m_objPortControl = objPortControl;
		}

		protected int getInstanceCounter() {
			return m_iInstanceCounter;
		}

		protected void setInstanceCounter(int iInstanceCounter) {
			this.m_iInstanceCounter = iInstanceCounter;
		}
	}
}
