/*
 * Extends the text window with bitmap display: an image helper is created and initialised before
 * the base window is built, and each image placed in the current logical window is tracked as an
 * ImageDataStruct holding a number and a row/column position. Image commands are built by the
 * graphic display data while its lock is held, then stored as the pending output command, which
 * callers fetch as a copy. Horizontal and vertical moves shift characters through the base class
 * and then shift or drop the tracked images. Image numbers of 256 and above are looked up in the
 * display-image helper, lower ones in the set-image helper supplied through setBaseSetImage. Save
 * and undo extend the base versions to keep or discard the helper's working images.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.upos.disp.image.BaseDisplayImage;
import com.valvanix.upos.disp.image.BaseSetImage;
import com.valvanix.upos.disp.image.DisplayImageException;
import com.valvanix.upos.disp.image.RegistrationImageStruct;
import com.valvanix.upos.disp.io.DisplayPortControl;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

import java.util.Vector;

/**
 * ウィンドウモデルライブラリ<br>
 * GRAPHIC表示ウィンドウクラス<br>
 *
 */
public class GraphicWindow extends TextWindow implements BaseGraphicWindow {

	/** 画像表示系インスタンス */
	protected BaseDisplayImage	m_objDisplayImage	= null;
	/** Setコマンド系インスタンス */
	protected BaseSetImage		m_objSetImage		= null;

	/**
	 * ウィンドウを生成する。
	 * @param objCapWindowStruct
	 *			ウィンドウ生成情報構造体
	 * @param objDeviceInfo
	 *			XMLデバイス識別情報オブジェクト
	 * @param objControl
	 *            ポート制御オブジェクト
	 * @throws IllegalParameterException
	 *			objDeviceInfoがnullの場合
	 * @throws DisplayWindowException
	 *			ウィンドウの生成に失敗した場合
	 */
	public void createWindow(
			CapWindowStruct objCapWindowStruct,
			BaseXMLDeviceInfo objDeviceInfo,
			DisplayPortControl objControl
			) throws IllegalParameterException, DisplayWindowException {

		// Checked before any other work, so a missing device info leaves no half-built image
		// helper behind.
		if (objDeviceInfo == null) {
			throw new IllegalParameterException(
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objDeviceInfo");
		}

		//画像表示系インスタンス生成
		m_objDisplayImage = createDisplayImage();
		//初期化
		m_objDisplayImage.initInstance(objDeviceInfo);

		// Reset before the base window is built; createDisplayDataInstance later hands m_objNoChar
		// to the graphic display data as its no-character value.
		m_objNoChar = null;
		//TEXT側のキャラクターデータにて文字データとスペースコードが同じになってしまう為
		//あえて、GRAPHIC側は０をデフォルト文字コードとして指定。
		m_iDefaultCharacterCode = 0x00;

		// The image helper already exists at this point, so createDisplayDataInstance has a helper
		// to attach whenever the base class calls it.
		super.createWindow(objCapWindowStruct, objDeviceInfo, objControl);

		//マーキー外部実行モードを強制的にOFFする。
		m_bCapInternalVMarquee = true;

		// Replaces whatever output the base creation left with the graphic window creation
		// command, built from the same capability struct.
		m_abyOutputCommand = (new DisplayWindowCommand()).getCreateGraphicWindowCommand(objCapWindowStruct);
	}

	/**
	 * 表示画像を表示する。
	 * @param objImageFile
	 *			イメージファイル(画像ファイル)
	 * @param iWidth
	 * 			表示画像の幅
	 * @param iAlignment
	 * 			表示位置
	 * @param iImageNum
	 * 			登録済イメージの番号
	 * @throws DisplayWindowException イメージの解析や変換で失敗した場合
	 * @throws IllegalParameterException パラメータ不正時に発生
	 */
	public void displayBitmap(String objImageFile, int iWidth, int iAlignment, int iImageNum)
			throws DisplayWindowException, IllegalParameterException
	{
		// マーキー実行中チェック
		if (isMarqueeMode() == true) {
			// この処理を受け付けない
			throw (new DisplayWindowException(
					DisplayWindowConst.DISPLAY_WINDOW_ERROR_MARQUEE_MODE,
					DisplayWindowErrorStringConst.ERROR_STR_WIN_MARQUEE_MODE
					));
		} else {
			// マーキークラスを利用しない為、nullをセット
			m_objMarquee = null;
		}

		// テレタイプ実行中チェック
		if (isTeletypeMode() == true) {
			// この処理を受け付けない
			throw (new DisplayWindowException(
					DisplayWindowConst.DISPLAY_WINDOW_ERROR_TELETYPE_MODE,
					DisplayWindowErrorStringConst.ERROR_STR_WIN_TELETYPE_MODE
					));
		}

		// The cursor is read before the image helper runs, so the image command is placed at the
		// position the cursor held when the call began.
		int iStartRow = m_objDisplayWindowProperties.getCursorRow();
		int iStartColumn = m_objDisplayWindowProperties.getCursorColumn();
		int iDataWidth = 0;

		try {
			// The width returned here is passed on as the data width when the image command is
			// built below.
			iDataWidth = m_objDisplayImage.displayBitmap(objImageFile, iWidth, iAlignment, iImageNum);
		} catch (DisplayImageException e) {
			// Image helper failures are re-thrown with the illegal-image code and wrap the
			// original exception, whose stack trace the DisplayWindowException constructor adopts.
			throw (new DisplayWindowException(
					DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_IMAGE,
					e
					));
		} catch (IllegalParameterException e) {
			// Parameter errors pass through unchanged.
			throw e;
		}

		// Cleared first, so a failure while building leaves no stale command from an earlier call.
		m_abyOutputCommand = new byte[0];

		// Building holds the logical window's lock, the same object moveImageData locks while it
		// shifts or removes images.
		synchronized (m_objCurrentLogicalWindowData) {
			try {
				// The command is built from the starting cell, the helper's width and the current
				// character attributes held in m_objCharacterData.
				m_abyOutputCommand =
					((GraphicDisplayData)m_objCurrentLogicalWindowData).createImageCommandAndData(
							iStartRow, iStartColumn,
							iDataWidth,
							m_objCharacterData
							);
			} catch (DisplayWindowException e) {
				throw e;
			} catch (IllegalParameterException e) {
				// A parameter error while building is passed on: the output stays empty and the
				// cursor update below does not run.
				m_abyOutputCommand = new byte[0];
				throw e;
			}
		}

		// カーソル位置の自動更新
		if (m_objDisplayWindowProperties.getCursorUpdate() == true) {
			//論理ウィンドウのカーソル位置をプロパティへ反映する。
			m_objDisplayWindowProperties.setCursorRow(m_objCurrentLogicalWindowData.getCursorRow());
			// Row and column are copied together, so the properties never pair a new row with an
			// old column; with CursorUpdate off both keep their earlier values.
			m_objDisplayWindowProperties.setCursorColumn(m_objCurrentLogicalWindowData.getCursorColumn());
		}
	}

	/**
	 * 作業用イメージデータリストを保存する。<br>
	 * (テレタイプクラス・マーキークラス内の処理で使用)
	 */
	public void saveData() {
		// Base text data is saved first, then the helper's working image list, so text and image
		// state are kept in step.
		super.saveData();
		m_objDisplayImage.saveWorkImage();
	}

	/**
	 * 作業用イメージデータリストをクリアする。<br>
	 * (テレタイプクラス・マーキークラス内の処理で使用)
	 */
	public void undoData() {
		// Undo restores text data through the base class and drops the helper's working images
		// rather than restoring them.
		super.undoData();
		m_objDisplayImage.clearWorkImage();
	}

	/**
	 * 出力コマンドを取得する。
	 * @return 出力コマンド
	 */
	public byte[] getOutputCommand() {
		// Null and empty output both yield a fresh empty array, so callers never receive null.
		if (m_abyOutputCommand == null || m_abyOutputCommand.length == 0) {
			return (new byte[0]);
		}
		// A copy is returned, so callers cannot alter the stored command.
		return m_abyOutputCommand.clone();
	}

	/**
	 * ウィンドウ生成コマンドを取得する。
	 * @return ウィンドウ生成コマンド
	 */
	public byte[] getCreateWindowCommand() {
		// Built anew from the stored capability struct on every call, without touching
		// m_abyOutputCommand.
		return (new DisplayWindowCommand()).
				getCreateGraphicWindowCommand(m_objCapWindowStruct);
	}

	/**
	 * 行間隔(nドット)を設定する。
	 * @param iScrollRows
	 *			行間隔
	 * @throws IllegalParameterException
	 *			1). ドット数が不正な場合
	 * @throws DisplayWindowException
	 */
	public void setLineSpacing(int iScrollRows)
						throws IllegalParameterException, DisplayWindowException {
		// ----------------------------------------
		// 1). ドット数チェック
		// ----------------------------------------
		if (iScrollRows < 0) {
			// Zero dots is accepted; only negative spacing is rejected, and the value goes only to
			// m_objCharacterData.
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iScrollRows"));
		}
		//行間を設定する。
		m_objCharacterData.setLineSpacing(iScrollRows);
	}

	/**
	 * フォントタイプを設定する。
	 * @param iFontType
	 *			フォントタイプ。
	 * <ul>
	 * <li>FONT_TYPE_A: フォントタイプA</li>
	 * <li>FONT_TYPE_B: フォントタイプB</li>
	 * </ul>
	 * @param iCharacterWidth
	 *			フォントの文字幅指定[ドット]
	 * @param iCharacterHeight
	 *			フォントの文字高さ指定[ドット]
	 * @throws IllegalParameterException
	 *			1). フォントタイプが不正な場合
	 *			2). ドット数が不正な場合
	 * @throws DisplayWindowException
	 */
	public void setFontType(int iFontType, int iCharacterWidth, int iCharacterHeight)
			throws IllegalParameterException, DisplayWindowException
	{
		// ----------------------------------------
		// 1). フォントタイプチェック
		// ----------------------------------------
		if (iFontType != DisplayWindowConst.FONT_TYPE_A &&
			iFontType != DisplayWindowConst.FONT_TYPE_B) {
			// Only the two font constants pass; for example 3 is rejected here before any
			// attribute changes.
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iFontType"));
		}
		// ----------------------------------------
		// 2). フォントサイズチェック
		// ----------------------------------------
		if (iCharacterWidth <= 0) {
			// Width and height must each be at least one dot; every check runs before any setter,
			// so invalid input leaves the attributes unchanged.
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iCharWidth"));
		}
		if (iCharacterHeight <= 0) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iCharHeight"));
		}

		//フォントタイプを設定する。
		m_objCharacterData.setFontType(iFontType);
		m_objCharacterData.setCharWidth(iCharacterWidth);
		m_objCharacterData.setCharHeight(iCharacterHeight);

		// Without a current logical window the new font is only stored in m_objCharacterData;
		// otherwise it is also pushed into the display data as its internal attribute.
		if (m_objCurrentLogicalWindowData != null) {
			((GraphicDisplayData)m_objCurrentLogicalWindowData).setInternalAttribute(m_objCharacterData);
		}
	}

	/**
	 * ウィンドウを削除する。
	 * CreateWindowにてCreateしたウィンドウを削除し、削除コマンドを出力コマンドにセットする。
	 */
	public void destroyWindow() {
		// Base teardown runs first; the delete command then replaces any output it set, so
		// getOutputCommand yields the graphic delete command.
		super.destroyWindow();

		m_abyOutputCommand = (new DisplayWindowCommand()).
			getDeleteGraphicWindowCommand(m_objCapWindowStruct);
	}

	/**
	 * ウィンドウ種別を取得する。
	 * @return ウィンドウ種別(DisplayWindowConst.WINDOW_TYPE_???)
	 */
	public int getCurrentWindowType() {
		// Fixed value that callers can use to tell this window apart from a text window.
		return DisplayWindowConst.WINDOW_TYPE_GRAPHIC;
	}

	/**
	 * 各種基本クラスのインスタンスの削除<br>
	 */
	public void deleteBaseDisplayWindow() {
		// The set-image reference is only dropped, while the image helper that createWindow
		// created is destroyed, so createWindow must have run before this call.
		super.deleteBaseDisplayWindow();

		m_objSetImage = null;

		m_objDisplayImage.destroyInstance();
		m_objDisplayImage = null;
	}

	/**
	 * BaseSetImageインスタンスのセット<br>
	 * @param objSetImage BaseSetImageインスタンス
	 * @throws IllegalParameterException
	 * 1). objSetImageがnullの場合
	 */
	public void setBaseSetImage(BaseSetImage objSetImage)
		throws IllegalParameterException {

		// Null is refused so that lookups of image numbers below 256 have a set-image helper to
		// search.
		if (objSetImage == null) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objSetIamge"));
		}

		m_objSetImage = objSetImage;
	}

	/**
	 * 現在表示されているイメージかチェックする。
	 * @param iImageNumber 調べるイメージ番号
	 * @return true:表示されている false:表示されていない
	 * @throws IllegalParameterException
	 */
	public boolean isDisplayImage(int iImageNumber)
		throws IllegalParameterException {

		// A negative number and a missing current logical window are both reported as a bad
		// iImageNumber.
		if (iImageNumber < 0 || m_objCurrentLogicalWindowData == null) {
			throw (new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iImageNumber"));
		}

		Vector objTempList = null;
		ImageDataStruct objTempImageData = null;

		objTempList =
			((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(
					false
					);

		int iListSize = objTempList.size();
		boolean bFlg = false;

		// The list is scanned linearly and stops at the first matching number; for example numbers
		// [300, 5] queried with 5 return true on the second entry, and an empty list returns
		// false.
		for (int i = 0; i < iListSize; i++) {
			objTempImageData = (ImageDataStruct)objTempList.get(i);
			if (objTempImageData.getImageNumber() == iImageNumber) {
				bFlg = true;
				break;
			}
		}

		return bFlg;
	}

	//****************************************************************//
	//  以下　派生クラス実装のための　抽象メソッドの実装					//
	//****************************************************************//
	/**
	 * CapWindowStruct 読み込み設定後のデータ構造化オブジェクトのインスタンス生成を行う。
	 *
	 * @param objCapWindowStruct
	 *				CapWindowStruct
	 * @return データ構造化オブジェクト
	 * @throws IllegalParameterException
	 * @throws DisplayWindowException
	 */
	protected TextDisplayData createDisplayDataInstance(CapWindowStruct objCapWindowStruct)
			throws IllegalParameterException, DisplayWindowException {
		//CapWindowStructを設定する。
		GraphicDisplayData objGraphicDisplayData = null;
		// The concrete class is created by its configured name, so it must be a GraphicDisplayData
		// or this cast fails.
		objGraphicDisplayData = (GraphicDisplayData)createInstcance(
			m_objClassName.getGraphicDisplayData(), m_objClassName.getGraphicDisplayDataAssem());
		// The helpers are attached here, so if setBaseSetImage has not run yet the display data
		// receives a null set-image helper.
		objGraphicDisplayData.setCapWindowStruct(objCapWindowStruct);
		objGraphicDisplayData.setDisplayImage(m_objDisplayImage);
		objGraphicDisplayData.setSetImage(m_objSetImage);
		//リストを初期化する。
		objGraphicDisplayData.initImageList();
		//キャラクター配列データをAlloc
		objGraphicDisplayData.createCharacterDataStruct(
				objCapWindowStruct.getLogicalRows(),
				objCapWindowStruct.getLogicalColumns()
				);
		//文字なしデータを設定する。
		objGraphicDisplayData.setNoCharacter(m_objNoChar);
		// 内包属性を設定する。
		objGraphicDisplayData.setInternalAttribute(m_objCharacterData);
		//エスケープシーケンス情報をセットする
		objGraphicDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);
		//マルチバイトコマンドのサポート状態をセットする。
		objGraphicDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);
		//Undo処理用のインスタンス生成
		m_objBackupLogicalWindowData =
			(GraphicDisplayData)objGraphicDisplayData.clone();

		// The backup clone is taken after every setting above, so an undo starts from a fully
		// configured copy rather than a bare one.
		return objGraphicDisplayData;
	}

	/**
	 * テレタイプクラスのインスタンス生成
	 *
	 * @return テレタイプクラスのインスタンス
	 * @throws DisplayWindowException
	 */
	protected BaseDisplayTeletype createTeletypeInstance()
			throws DisplayWindowException {
		// Teletype, marquee and image classes are each created by name from the configured class
		// table, so each configured class must implement the interface it is cast to.
		return (BaseDisplayTeletype)createInstcance(m_objClassName.getGraphicTeletype(),
				m_objClassName.getGraphicTeletypeAssem());
	}

	/**
	 * マーキークラスのインスタンス生成
	 *
	 * @return マーキークラスのインスタンス
	 * @throws DisplayWindowException
	 */
	protected BaseDisplayMarquee createMarqueeInstance()
			throws DisplayWindowException {
		return (BaseDisplayMarquee)createInstcance(m_objClassName.getGraphicMarquee(),
				m_objClassName.getGraphicMarqueeAssem());
	}

	/**
	 * 設定情報に従い、画像表示クラスのインスタンス生成<br>
	 * @return 画像表示クラスのインスタンス
	 * @throws DisplayWindowException
	 */
	protected BaseDisplayImage createDisplayImage()
			throws DisplayWindowException {
		return (BaseDisplayImage)createInstcance(m_objClassName.getDisplayImage(),
				m_objClassName.getDisplayImageAssem());
	}

	//****************************************************************//
	//　以下、TextWindowクラスのメソッドのオーバーライド					//
	//****************************************************************//
	/**
	 * ウィンドウをクリアする。
	 * @param objDataStruct
	 */
	protected void clearData(TextDisplayData objDataStruct) {
		// MarqueeType 5 の場合は登録済み画像を残す
		if (m_objDisplayWindowProperties.getMarqueeType() != 5) {
			// For marquee type 5 the helper's registered bitmaps survive the clear; any other type
			// deletes them all.
			m_objDisplayImage.deleteAllBitmap();
		}
		// Character data is cleared by the base class, then the image list is reset while the data
		// object's lock is held.
		super.clearData(objDataStruct);

		synchronized (objDataStruct) {
			((GraphicDisplayData)objDataStruct).initImageList();
		}
	}

	/**
	 * RegistrationImageStructのインスタンスを取得する。<br>
	 * 256以上の番号は画像表示系、それ未満はSetコマンド系から検索する。
	 * @param iImageNumber 検索対象のイメージ番号
	 * @return RegistrationImageStruct
	 */
	protected RegistrationImageStruct getRegistrationImage(
		int iImageNumber) {

		RegistrationImageStruct objImageData = null;
		// For example, number 256 is searched in the display-image helper and 255 in the set-image
		// helper, which must not be null at that point.
		if (iImageNumber >= 256) {
			objImageData = m_objDisplayImage.searchImage(iImageNumber);
		} else {
			objImageData = m_objSetImage.searchImage(iImageNumber);
		}
		return objImageData;
	}

	/**
	 * 論理ウィンドウ上で、水平移動させる場合に、実行する。<br>
	 * ・表示文字<br>
	 * ・イメージ<br>
	 * @param iDirection 移動方向
	 * @param iLength 移動文字数
	 */
	protected void moveHorizontalWindowData(int iDirection, int iLength) {
		// Characters are moved first through the base class, then image positions are shifted by
		// the same amount.
		super.moveHorizontalWindowData(iDirection, iLength);

		this.moveImageData(iDirection, iLength);
	}


	/**
	 * 論理ウィンドウ上で、垂直移動させる場合に、実行する。<br>
	 * ・表示文字<br>
	 * ・イメージ<br>
	 * @param iDirection 移動方向
	 * @param iLineLength 移動行数
	 */
	protected void moveVerticalWindowData(int iDirection, int iLineLength) {
		super.moveVerticalWindowData(iDirection, iLineLength);

		this.moveImageData(iDirection, iLineLength);
	}

	/**
	 * 論理ウィンドウ上で、移動させる場合に、実行する。<br>
	 * ・イメージ関連を移動する。
	 * @param iDirection 移動方向(1,3:減算方向 2,4:加算方向)
	 * @param iMoveLength 移動量
	 */
	protected void moveImageData(int iDirection, int iMoveLength) {
		ImageDataStruct objImageData = null;
		Vector objImageList = null;

		// Runs under the logical window lock, the same one displayBitmap holds while building
		// image commands.
		synchronized (m_objCurrentLogicalWindowData) {
			//イメージデータリスト
			objImageList =
				((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(false);
			int iListSize = objImageList.size();

			int iTempNumber = 0;
			int iTempColumnPos = 0;
			int iTempRowPos = 0;
			int iUpdateColumnPos = 0;
			int iUpdateRowPos = 0;
			RegistrationImageStruct objRegisterImageData = null;

			//逆順にチェック
			for (int j = iListSize - 1; j >= 0; j--) {
				// Walking from the end lets removeElementAt(j) drop an entry without shifting the
				// entries still to be visited.
				objImageData = (ImageDataStruct)objImageList.elementAt(j);

				iTempNumber = objImageData.getImageNumber();
				iTempColumnPos = objImageData.getColumnPosition();
				iTempRowPos = objImageData.getRowPosition();
				//各種情報を取得する。
				objRegisterImageData =
					getRegistrationImage(
						iTempNumber
					);
				//更新後の座標を取得する。
				iUpdateColumnPos = iTempColumnPos;
				iUpdateRowPos = iTempRowPos;

				// Directions 1 and 3 move toward zero, 1 by rows and 3 by columns; 2 and 4 move
				// away from zero, 2 by rows and 4 by columns; any other value leaves the position
				// unchanged.
				if (iDirection == 3 ||
					iDirection == 1) {

					if ((iDirection == 1)) {
						iUpdateRowPos -= iMoveLength;
					} else {
						iUpdateColumnPos -= iMoveLength;
					}
					//左端・上端(0)を超えるものがあれば、削除する。
					if (iUpdateColumnPos + objRegisterImageData.getImageWidth() <= 0 ||
						(iUpdateRowPos + objRegisterImageData.getImageHeight()) <= 0
						) {
						// An image is dropped once its far edge reaches zero; for example column 2
						// with width 3, moved left by 5, gives 2 - 5 + 3 = 0, so it is removed.
						objImageList.removeElementAt(j);
						continue;
					}
				} else if (
					iDirection == 4 ||
					iDirection == 2) {

					if (iDirection == 2) {
						iUpdateRowPos += iMoveLength;
					} else {
						iUpdateColumnPos += iMoveLength;
					}

					//右端・下端を超えるものがあれば、削除する。
					if (iUpdateColumnPos > m_objCapWindowStruct.getLogicalColumns() - 1 ||
						iUpdateRowPos > m_objCapWindowStruct.getLogicalRows() - 1) {
						// Only the top-left position is tested here: with 20 logical columns, an
						// image moved from column 15 by 5 lands on 20, past the last index 19, and
						// is dropped, while one landing on 19 stays even if it overhangs.
						objImageList.removeElementAt(j);
						continue;
					}
				}

				//表示座標を更新する。
				objImageData.setColumnPosition(iUpdateColumnPos);
				// Only entries that pass the edge tests reach this update.
				objImageData.setRowPosition(iUpdateRowPos);
			}

			// Releases spare capacity left by any removals.
			objImageList.trimToSize();
		}
	}

	/**
	 *	マルチバイト文字の文字幅を設定する。
	 *	@param iMultibyteCharWidth　文字幅（偶数）
	 *  @throws IllegalParameterException
	 *	指定したiMultibyteCharWidthが負、または奇数の場合にスローする。
	 */
	public void setMultibyteCharWidth(int iMultibyteCharWidth)
												throws IllegalParameterException {
		// Zero and any positive even width pass; for example 16 is stored while 15 or -2 is
		// rejected.
		if(iMultibyteCharWidth < 0 || (iMultibyteCharWidth%2) != 0 ) {
			throw (new IllegalParameterException(
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"iWidth"));
		}

		m_iMultibyteCharWidth = iMultibyteCharWidth;
	}

}
