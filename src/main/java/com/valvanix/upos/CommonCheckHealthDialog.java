/*
 * Provides a modal Swing dialog for an interactive health check. The caller registers a
 * CheckHealthCallback, calls showDialog, and after the dialog closes reads getResultString and
 * getException. Pressing the action button runs the callback on the event thread with this dialog
 * as its UI, then records the outcome through setComplete, or through setError for a
 * JposException. Close and the window close box both dispose the dialog, which ends the blocking
 * showDialog call. After destroyDialog every setter does nothing, because each one first checks
 * its component for null.
 */
package com.valvanix.upos;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jpos.JposException;

/**
 * 製品依存共通の入力ＵＩクラスです。
 */
public class CommonCheckHealthDialog extends JDialog implements BaseCheckHealth, WindowListener, ActionListener {
	/** 実行ボタン */
	protected JButton m_buttonCommand = null;
	/** 閉じるボタン */
	protected JButton m_buttonClose = null;

	/** ダイアログの実行結果 */
	protected String m_strResultString = "Canceled";

	/** 入出力テキストフィールド */
	protected JTextField m_textField = null;

	/** メッセージフィールド */
	protected JLabel m_labelMessage = null;

	/** アクションインターフェース */
	protected CheckHealthCallback m_callbackAction = null;

	/** 例外オブジェクト */
	protected Exception m_objException = null;

	/**
	 * コンストラクタです。
	 */
	public CommonCheckHealthDialog() {
		// Has no owner frame, but the dialog is still modal.
		this(null);
	}

	/**
	 * コンストラクタです。
	 * @param ownerValue 　自身を所有するフレーム
	 */
	public CommonCheckHealthDialog(Frame ownerValue) {
		// The true flag makes the dialog modal, so showDialog blocks the caller until dispose
		// runs.
		super(ownerValue, true);
		// A failure while building the UI is only printed, so the constructor still returns a
		// dialog, possibly with null components; the null checks in the setters tolerate that.
		try {
			createUI();
			addWindowListener(this);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ＵＩのコンポーネントを生成します。
	 */
	protected void createUI() {
		// Subclasses can override this hook to build a different layout.
		jbInit();
	}

	/**
	 * Builds a fixed 320x160 window with absolute positions: Close at (205,5), the action button
	 * below it at (205,40), the message label at y 65 and the text field at y 95, each 300 wide.
	 */
	private void jbInit() {
		// ウィンドウサイズ
		this.setSize(320, 160);
		// レイアウトマネージャ
		this.getContentPane().setLayout(null);
		this.setResizable(false);
		// 閉じるボタン
		m_buttonClose = new JButton("Close");
		m_buttonClose.setSize(100, 30);
		m_buttonClose.setLocation(205, 5);
		m_buttonClose.addActionListener(this);
		// 実行ボタン
		m_buttonCommand = new JButton("OK");
		m_buttonCommand.setSize(100, 30);
		m_buttonCommand.setLocation(205, 40);
		// Both buttons report to this dialog's actionPerformed, which tells them apart by
		// identity.
		m_buttonCommand.addActionListener(this);
		// 入出力テキストフィールド
		m_textField = new JTextField("");
		m_textField.setSize(300, 30);
		m_textField.setLocation(5, 95);
		// The field is read-only and shows output that callbacks or setError write into it.
		m_textField.setEditable(false);
		// メッセージフィールド
		m_labelMessage = new JLabel("");
		m_labelMessage.setSize(300, 30);
		m_labelMessage.setLocation(5, 65);

		this.getContentPane().add(m_buttonClose);
		this.getContentPane().add(m_buttonCommand);
		this.getContentPane().add(m_textField);
		this.getContentPane().add(m_labelMessage);
	}

	/**
	 * ＵＩに確保した資源を解放します。
	 */
	protected void destroyUI() {
		// Each component is removed and its listener detached, and the field is set to null. A
		// repeated call then does nothing.
		if(m_buttonClose != null) {
			this.getContentPane().remove(m_buttonClose);
			m_buttonClose.removeActionListener(this);
			m_buttonClose = null;
		}
		if(m_buttonCommand != null) {
			this.getContentPane().remove(m_buttonCommand);
			m_buttonCommand.removeActionListener(this);
			m_buttonCommand = null;
		}
		if(m_textField != null) {
			this.getContentPane().remove(m_textField);
			m_textField = null;			
		}
		if(m_labelMessage != null) {
			this.getContentPane().remove(m_labelMessage);
			m_labelMessage = null;			
		}
	}

	/**
	 * UIを表示します。
	 */
	public void showDialog() {
		// Because the dialog is modal, this blocks until dispose is called from Close or the
		// window close box.
		show();
	}

	/**
	 * UIに確保した資源を解放します。<br>
	 * 継承クラスでdestroyDialogの範囲外で資源を確保した物がある場合は、継承クラス側でオーバーライドを行なってください。<br>
	 */
	public void destroyDialog() {
		destroyUI();
		removeWindowListener(this);
	}

	/**
	 * 「実行」ボタンに表示する文字列を設定します。
	 * @param strArg 　「実行」ボタンに表示する文字列
	 */
	public void setActionButtonText(String strArg) {
		if(m_buttonCommand != null) {
			m_buttonCommand.setText(strArg);
		}
	}

	/**
	 * メッセージ表示領域に表示する文字列を設定します。
	 * @param strArg 　メッセージ表示領域に表示する文字列
	 */
	public void setMessage(String strArg) {
		if(m_labelMessage != null) {
			m_labelMessage.setText(strArg);
		}
	}

	/**
	 * 入出力テキストフィールドに表示する文字列を設定します。
	 * @param strArg 　入出力テキストフィールドに表示する文字列
	 */
	public void setTextField(String strArg) {
		if(m_textField != null) {
			m_textField.setText(strArg);
		}
	}

	/**
	 * 「実行」ボタンの表示/非表示を設定します。
	 * @param blnArg 　trueの場合「実行」ボタンが表示状態となり、操作を受け付けるようになります。falseの場合はその逆となります。
	 */
	public void setActionButtonVisible(boolean blnArg) {
		if(m_buttonCommand != null) {
			m_buttonCommand.setVisible(blnArg);
		}
	}

	/**
	 * ダイアログの実行結果を取得します。
	 * @return "Complete" ... 結果が正常の場合 / "Canceled" ... ウィンドウが閉じられた場合(結果が正常以外の場合も含む)
	 */
	public String getResultString() {
		// Stays "Canceled" unless setComplete ran last.
		return m_strResultString;
	}

	/**
	 * 例外オブジェクトが設定されている場合は例外を返します。
	 * @return 例外オブジェクト
	 */
	public Exception getException() {
		return m_objException;
	}

	/**
	 * 処理結果が正常の場合の結果文字列を設定します。
	 */
	public void setComplete() {
		setMessage("Complete");
		// A later setError sets the result back to "Canceled".
		m_strResultString = "Complete";
		m_objException = null;
	}

	/**
	 * 処理結果が異常の場合の結果文字列を設定します。<br>
	 * @param objErr 例外オブジェクト
	 */
	public void setError(Exception objErr) {
		// A null error is ignored, which leaves the previous result and exception in place.
		if(objErr == null) {
			return;
		}

		String strTemp = null;

		// A JposException with error code 106, for example, produces "Interactive HCheck: Error
		// Code -106".
		if(objErr instanceof JposException) {
			strTemp = "Interactive HCheck: Error Code -" + ((JposException)objErr).getErrorCode();
		}
		else {
			strTemp = "Interactive HCheck: Not JposException";
		}
		setMessage(strTemp);
		setTextField(objErr.getMessage());
		m_strResultString = "Canceled";
		m_objException = objErr;
	}

	/**
	 * アクションインターフェース実装オブジェクトを設定します。
	 * @param objCb アクションインターフェースオブジェクト
	 */
	public void addActionCallback(CheckHealthCallback objCb) {
		// Only the first callback is kept, and later calls are ignored until removeActionCallback
		// clears it.
		if(m_callbackAction == null) {
			m_callbackAction = objCb;
		}
	}

	/**
	 * アクションインターフェース実装オブジェクトをクリアします。
	 */
	public void removeActionCallback() {
		m_callbackAction = null;
	}

	/**
	 * ActionListener interfaceのメソッドです。<br>
	 * ＵＩの部品(ボタン)の押下が発生したときに呼び出されます。
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() instanceof JButton) {
			JButton button = (JButton)e.getSource();
			if(button.equals(m_buttonCommand)) {
				// Disabling both buttons stops a second run or a close while the callback
				// executes.
				m_buttonCommand.setEnabled(false);
				m_buttonClose.setEnabled(false);
				try {
					setTextField("");
					m_objException = null;
					// With no callback set, the run still ends through setComplete.
					if(m_callbackAction != null) {
						m_callbackAction.actionCheckHealthInteractive(this);
					}
					else {
						System.err.println("CommonCheckHealthDialog : Callback interface is null.");
					}
					this.setComplete();
				}
				catch(JposException e1) {
					this.setError(e1);
				}
				// The buttons are enabled again after either outcome.
				m_buttonCommand.setEnabled(true);
				m_buttonClose.setEnabled(true);
				m_buttonCommand.requestFocus();
			}
			else if(button.equals(m_buttonClose)) {
				// Disposing ends the modal showDialog call in the caller.
				dispose();
			}
		}
	}

	/**
	 * WindowListener interfaceのメソッドです。<br>
	 * ＵＩのクローズ要求が来たときに呼び出されます。
	 * @param event WindowEvent
	 */
	public void windowClosing(WindowEvent event) {
		dispose();
	}

	/**
	 * The other window events need no handling.
	 */
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
}
