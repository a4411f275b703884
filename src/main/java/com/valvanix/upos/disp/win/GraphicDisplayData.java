/*
 * Extends the text window data so a window can hold images as well as characters, and turns mixed
 * character and image streams into device command bytes. Placed images are kept in m_vImageData as
 * entries holding an image number and a logical row and column, beside the inherited character
 * grid. In createCommandAndData, the data first gets its line spacing, wrap breaks and resolved
 * image positions. It is then split into one array per logical line or per image. Each array is
 * emitted as position and content commands while the cursor, the grid and the image list are
 * updated, and the screen scrolls when the bottom is reached. Image numbers from 256 up are looked
 * up in m_objBaseDisplayImage and lower numbers in m_objBaseSetImage, so the matching object must
 * be set before such an image is placed or drawn. Several methods change shared state, such as the
 * cursor fields, m_iLineSpacing, m_objCurrentAttribute and the view rows, so the order of calls
 * matters.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.upos.disp.image.BaseDisplayImage;
import com.valvanix.upos.disp.image.BaseSetImage;
import com.valvanix.upos.disp.image.RegistrationImageStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.util.Vector;

//------------------------------------------------------------------------
//	クラス定義
//------------------------------------------------------------------------
//	画像描画機能を持つウィンドウのデータクラス
//------------------------------------------------------------------------
public class GraphicDisplayData extends TextDisplayData {

	//	フィールド
	protected BaseSetImage m_objBaseSetImage = null;
	/**
	 * Source of size information and draw commands for image numbers 256 and above;
	 * m_objBaseSetImage plays the same role for numbers below 256.
	 */
	protected BaseDisplayImage m_objBaseDisplayImage = null;
	/**
	 * Placed images as ImageDataStruct entries in drawing order, with later entries drawn over
	 * earlier ones on refresh; it stays null until initImageList or setImageDataStruct runs, and
	 * the scroll, merge and refresh code calls size() on it directly.
	 */
	protected Vector m_vImageData = null;

	//------------------------------------------------------------------------
	//	finalize
	//		オブジェクトの無効化
	//------------------------------------------------------------------------
	public void finalizeTextDisplayData() {
		// The superclass is released first, then the image references; the list is emptied before
		// it is dropped, so a caller holding the live Vector from getImageDataStruct(false) also
		// sees it empty.
		super.finalizeTextDisplayData();
		m_objBaseDisplayImage = null;
		m_objBaseSetImage = null;
		if (m_vImageData != null) {
			m_vImageData.removeAllElements();
		}
		m_vImageData = null;
	}

	//------------------------------------------------------------------------
	//	setSetImage
	//		設定済み画像情報オブジェクトの設定
	//		引数
	//			objBaseSetImage	設定済み画像情報(BaseSetImage継承オブジェクト)
	//------------------------------------------------------------------------
	public void setSetImage(BaseSetImage objBaseSetImage)
			throws IllegalParameterException {
		// A null source is rejected with the argument name in the exception, and the field keeps
		// its previous value; a non-null object is stored as given and is shared with the caller.
		if (objBaseSetImage == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objBaseSetImage");
		}
		m_objBaseSetImage = objBaseSetImage;
	}

	//------------------------------------------------------------------------
	//	setDisplayImage
	//		表示画像情報オブジェクトの設定
	//		引数
	//			objBaseDisplayImage	表示画像情報(BaseDisplayImage継承オブジェクト)
	//------------------------------------------------------------------------
	public void setDisplayImage(BaseDisplayImage objBaseDisplayImage)
			throws IllegalParameterException {
		// Same rule as setSetImage: null throws and leaves the old display image source in place.
		if (objBaseDisplayImage == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objBaseDisplayImage");
		}
		m_objBaseDisplayImage = objBaseDisplayImage;
	}

	//------------------------------------------------------------------------
	//	getImageDataStruct
	//		画像データの取得
	//		引数
	//			boolClone	true：クローン、false：これ自身
	//		返値
	//			画像データ
	//------------------------------------------------------------------------
	public Vector getImageDataStruct(boolean boolClone) {
		// With boolClone true the caller gets a new Vector of cloned entries, so editing it cannot
		// move images in this window; with false it gets the live list that scrolling and merging
		// change in place.
		if (boolClone) {
			return createImageClone(m_vImageData);
		}
		return m_vImageData;
	}

	//------------------------------------------------------------------------
	//	setImageDataStruct
	//		画像データの設定
	//		引数
	//			vImageDataStruct	画像データ
	//			boolClone	true：クローン、false：これ自身
	//------------------------------------------------------------------------
	public void setImageDataStruct(Vector vImageDataStruct, boolean boolClone)
			throws IllegalParameterException {
		if (vImageDataStruct == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "vImageDataStruct");
		}
		// Cloning copies each entry through createImageClone; otherwise the caller's Vector
		// becomes the window's list, and later scrolls and merges here change that same object.
		if (boolClone) {
			m_vImageData = createImageClone(vImageDataStruct);
		}
		else {
			m_vImageData = vImageDataStruct;
		}
	}

	//------------------------------------------------------------------------
	//	createCharacterDataStruct
	//		論理位置データ作成
	//		引数
	//			iRows	論理行数
	//			iColumns	論理列数
	//------------------------------------------------------------------------
	public void createCharacterDataStruct(int iRows, int iColumns)
			throws IllegalParameterException {
		createCharacterDataStruct(iRows, iColumns, false);
	}

	//------------------------------------------------------------------------
	//	getDefaultAttribute
	//		特定属性以外をデフォルトに戻す
	//		引数
	//			objCurrent	カレント属性
	//		返値
	//			特定属性以外をデフォルトに戻した属性
	//------------------------------------------------------------------------
	protected CharacterDataStruct getDefaultAttribute(CharacterDataStruct objCurrent) {
		// Starts from a copy of m_objBlankCharacter, so every attribute not copied below returns
		// to the blank default, while font, character size, line spacing and size rates stay as
		// the given cell had them; a cleared cell thus keeps the same geometry and grid spacing.
		CharacterDataStruct objDefault = cloneCharacter(m_objBlankCharacter);
		objDefault.setFontType(objCurrent.getFontType());
		objDefault.setCharHeight(objCurrent.getCharHeight());
		objDefault.setCharWidth(objCurrent.getCharWidth());
		objDefault.setLineSpacing(objCurrent.getLineSpacing());
		objDefault.setHeightRate(objCurrent.getHeightRate());
		objDefault.setWidthRate(objCurrent.getWidthRate());
		return objDefault;
	}

	//------------------------------------------------------------------------
	//	convertArrayDataToChar
	//		DisplayDataStruct配列をCharacterDataStruct配列に変換
	//		引数
	//			objTarget	DisplayDataStruct配列
	//		返値
	//			CharacterDataStruct配列
	//------------------------------------------------------------------------
	protected CharacterDataStruct[] convertArrayDataToChar(DisplayDataStruct[] objTarget) {
		//	要素数に応じて配列を作成
		int iSize = objTarget.length;
		// The new array has the same length as the input, so an empty input gives an empty array.
		CharacterDataStruct[] objChar = new CharacterDataStruct[iSize];
		//	CharacterDataStructに変換
		for (int iIndex = 0; iIndex < iSize; iIndex ++) {
			// Every element must really be a CharacterDataStruct or the cast throws
			// ClassCastException; callers only pass arrays that are empty or start with a type 1
			// entry, and the splitting in convertDisplayData keeps images out of character arrays.
			objChar[iIndex] = (CharacterDataStruct) objTarget[iIndex];
		}
		return objChar;
	}

	//------------------------------------------------------------------------
	//	checkLineSpacing
	//		行間スペースの取得
	//		引数
	//			vData	データリスト
	//		返値
	//			行間スペース
	//------------------------------------------------------------------------
	protected int checkLineSpacing(Vector vData) {
		// Returns the line spacing of the first type 1 entry; for example, a list of an image,
		// then a character with spacing 24, then one with spacing 32 gives 24, while an empty or
		// image-only list keeps the current m_iLineSpacing.
		int iSize = vData.size();
		int iLineSpacing = m_iLineSpacing;
		DisplayDataStruct objData = null;
		for (int iIndex = 0; iIndex < iSize; iIndex ++) {
			objData = (DisplayDataStruct) vData.elementAt(iIndex);
			//	最初の文字データの行間スペースを採用
			if (objData.getDataType() == 1) {
				iLineSpacing = ((CharacterDataStruct) objData).getLineSpacing();
				break;
			}
		}
		return iLineSpacing;
	}

	//------------------------------------------------------------------------
	//	getClearCommand
	//		引数で指定した範囲をクリアするコマンドを作成
	//		引数
	//			iStartRow	開始論理行
	//			iStartColumn	開始論理列
	//			iEndRow	終了論理行
	//			iEndColumn	終了論理列
	//		返値
	//			クリアするコマンド
	//------------------------------------------------------------------------
	protected byte[] getClearCommand(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
		//	初期化
		ByteArray objCommand = new ByteArray(new byte[0]);
		// For every non-null cell inside the inclusive range, emits a position command, an
		// attribute change to the reduced default attribute and one clear byte; row and column
		// values are logical grid indices.
		int iRow = 0;
		int iColumn = 0;
		int iDispRow = 0;
		int iDispColumn = 0;
		CharacterDataStruct objData = null;
		CharacterDataStruct objDefault = null;
		//	指定された領域内のデータに対しコマンドを作成
		for (iRow = iStartRow; iRow <= iEndRow; iRow ++) {
			// Rows past the end of the grid end the scan, because later rows are also out of
			// range.
			if (iRow >= m_aobjCharacterData.length) {
				break;
			}
			for (iColumn = iStartColumn; iColumn <= iEndColumn; iColumn ++) {
				// Rows can have different lengths, so columns past this row's length are skipped
				// rather than indexed; null cells are empty and produce no command.
				if (iColumn < m_aobjCharacterData[iRow].length) {
					objData = m_aobjCharacterData[iRow][iColumn];
					if (objData != null) {
						//	ポジションコマンド作成
						iDispRow = getDisplayRowPosition(iRow);
						iDispColumn = getDisplayColumnPosition(iColumn);
						objCommand.append(getPositionCommand(iDispRow, iDispColumn));
						//	属性コマンド作成
						objDefault = getDefaultAttribute(objData);
						// attributeChangeCommand records what it sends in m_objCurrentAttribute,
						// so along a run of cells with the same size and font the size, font and
						// spacing commands are sent only for the first cell.
						objCommand.append(attributeChangeCommand(objDefault));
						//	クリアデータを追加
						objCommand.append((byte) 127);
					}
				}
			}
		}
		return objCommand.getBytes();
	}

	//------------------------------------------------------------------------
	//	getRegistrationImage
	//		画像情報の取得
	//		引数
	//			objImageData	画像データ
	//		返値
	//			画像情報
	//------------------------------------------------------------------------
	protected RegistrationImageStruct getRegistrationImage(ImageDataStruct objImageData) {
		// Delegates by image number, so the 256 threshold below also applies to images looked up
		// through a data entry.
		return getRegistrationImage(objImageData.getImageNumber());
	}

	//------------------------------------------------------------------------
	//	getRegistrationImage
	//		画像情報の取得
	//		引数
	//			iImageNumber	画像番号
	//		返値
	//			画像情報
	//------------------------------------------------------------------------
	protected RegistrationImageStruct getRegistrationImage(int iImageNumber) {
		//	初期化
		RegistrationImageStruct objImageInfo = null;
		//	設定済みか表示画像かの選択(256以上は表示画像)
		if (iImageNumber >= 256) {
			// For example, image number 300 is looked up in m_objBaseDisplayImage and number 12 in
			// m_objBaseSetImage; callers treat a null result as an unknown image with zero size or
			// no position.
			objImageInfo = m_objBaseDisplayImage.searchImage(iImageNumber);
		}
		else {
			objImageInfo = m_objBaseSetImage.searchImage(iImageNumber);
		}
		return objImageInfo;
	}

	//------------------------------------------------------------------------
	//	setImagePosition
	//		画像の指定された位置に対するアライメントから実際の表示位置を割り出す
	//		引数
	//			iRow	表示位置
	//			iColumn	表示位置
	//			objImageData	描画イメージデータ、ただし表示位置とアライメントのみ指定されているもの
	//		返値
	//			描画イメージデータ、実際の表示位置までセットされたもの
	//------------------------------------------------------------------------
	protected ImageDataStruct setImagePosition(int iRow, int iColumn, ImageDataStruct objImageData) {
		//	初期化
		ImageDataStruct objWorkImage = null;
		// -1 is the invalid marker: if the image is not found, both values stay -1 and the method
		// returns null.
		int iImageX = -1;
		int iImageY = -1;
		int iImageNumber = objImageData.getImageNumber();
		RegistrationImageStruct objImageInfo = getRegistrationImage(iImageNumber);
		//	画像情報のアライメントから位置を算出
		if (objImageInfo != null) {
			// The column uses the logical column count and the character width of
			// m_objInternalAttribute; the row below uses the logical row count and its line space,
			// so m_objInternalAttribute must already be set for the current output.
			iImageX = checkImageAlignment(objImageInfo.getAlignmentX(), iColumn,
				m_objCapWindowStruct.getLogicalColumns(), getCharacterWidth(m_objInternalAttribute),
				objImageInfo.getImageWidth());
			iImageY = checkImageAlignment(objImageInfo.getAlignmentY(), iRow,
				m_objCapWindowStruct.getLogicalRows(), getCharacterLineSpace(m_objInternalAttribute),
				objImageInfo.getImageHeight());
		}
		// Both axes must be valid; if one alignment falls outside the window, the whole placement
		// fails and null is returned.
		if (iImageY >= 0 && iImageX >= 0) {
			//	実際のアライメントが求まったので構造体を新規作成
			objWorkImage = new ImageDataStruct();
			objWorkImage.setDataType(2);
			objWorkImage.setImageNumber(iImageNumber);
			objWorkImage.setColumnPosition(iImageX);
			objWorkImage.setRowPosition(iImageY);
		}
		return objWorkImage;
	}

	//------------------------------------------------------------------------
	//	checkImageAlignment
	//		アライメント情報から画像のアライメントを調べる
	//		引数
	//			iAlignment	アライメント情報
	//			iPosition	現在の表示位置(行、または列)
	//			iMax	論理行数、または論理列数
	//			iCharacter	文字の幅、または高さ
	//			iImage	画像の幅、または高さ
	//		返値
	//			実際のアライメント、無効の場合は-1を返す
	//------------------------------------------------------------------------
	protected int checkImageAlignment(int iAlignment, int iPosition,
			int iMax, int iCharacter, int iImage) {
		//	初期化
		int iResult = -1;
		//	アライメントの指定による位置の算出
		switch (iAlignment) {
			//	右位置
			case -3:
				// Right alignment puts the image's right edge at the last dot of the current
				// character cell. For example, position 10, character width 8 and image width 5
				// give 10 + 8 - 5 = 13.
				iResult = iPosition + iCharacter - iImage;
				break;
			//	中央位置
			case -2:
				// Centres the image on the character cell; for example, position 10, character
				// width 8 and image width 5 give 10 + 4 - 2 = 12, using integer division.
				iResult = iPosition + (iCharacter / 2) - (iImage / 2);
				break;
			//	現在位置
			case -1:
				// -1 places the image at the current position as it is.
				iResult = iPosition;
				break;
			//	数字での指定
			default:
				// Any other value, including 0 and positive numbers, is taken as an absolute
				// position; values below -3 also land here and are then rejected by the negative
				// check below.
				iResult = iAlignment;
				break;
		}
		//	範囲外なら無効
		if (iResult + iImage > iMax || iResult < 0) {
			// The image must fit completely: with 100 logical columns, a result of 98 and an image
			// width of 5 give 103 > 100, so -1 is returned, while a result of 95 ends exactly at
			// 100 and is accepted.
			iResult = -1;
		}
		return iResult;
	}

	//------------------------------------------------------------------------
	//	createMergeImageData
	//		画像データのマージ
	//		引数
	//			objImage	画像データ
	//------------------------------------------------------------------------
	protected void createMergeImageData(ImageDataStruct objImage) {
		//	初期化
		ImageDataStruct objData = null;
		// Only an entry with exactly the same row and column is replaced, and at most one of them;
		// images that overlap but start elsewhere are all kept.
		int iRow = objImage.getRowPosition();
		int iColumn = objImage.getColumnPosition();
		int iSize = m_vImageData.size();
		int iDispRow = 0;
		int iDispColumn = 0;
		// The search runs from the newest entry backwards, so if duplicates exist, the most
		// recently added one is the one removed.
		int iIndex = iSize - 1;
		//	重なりの確認
		for (; iIndex >= 0; iIndex --) {
			objData = (ImageDataStruct) m_vImageData.elementAt(iIndex);
			iDispRow = objData.getRowPosition();
			iDispColumn = objData.getColumnPosition();
			//	同じ個所の画像の場合は削除
			if (iRow == iDispRow && iColumn == iDispColumn) {
				m_vImageData.removeElementAt(iIndex);
				m_vImageData.trimToSize();
				break;
			}
		}
		//	イメージコントロールを追加
		m_vImageData.add(objImage);
	}

	//------------------------------------------------------------------------
	//	createImageClone
	//		画像データのコピー
	//		引数
	//			vImageData	コピー元画像データ
	//		返値
	//			コピーした画像データ
	//------------------------------------------------------------------------
	protected Vector createImageClone(Vector vImageData) {
		//	コピー元のデータ数を調べる
		int iFirst = vImageData.size();
		//	新しい画像データコントロールをリスト領域だけ作成
		Vector vClone = new Vector(0);
		ImageDataStruct objData = null;
		//	イメージデータの数だけコピーを作成
		for (int iIndex = 0; iIndex < iFirst; iIndex ++) {
			objData = (ImageDataStruct) vImageData.elementAt(iIndex);
			vClone.add(objData.clone());
		}
		return vClone;
	}

	//------------------------------------------------------------------------
	//	initImageList
	//		画像データのリセット
	//------------------------------------------------------------------------
	public void initImageList() {
		// After this call the list always exists and is empty, which the scroll, merge and refresh
		// methods need because they read it without a null check.
		if (m_vImageData == null) {
			m_vImageData = new Vector(0);
		}
		else if (m_vImageData.size() != 0) {
			m_vImageData.removeAllElements();
			m_vImageData.trimToSize();
		}
	}

	//------------------------------------------------------------------------
	//	scrollUpAllImageData
	//		画像のスクロール処理
	//------------------------------------------------------------------------
	protected void scrollUpAllImageData() {
		// Uses the spacing last chosen by createCommandAndData through checkLineSpacing.
		scrollUpAllImageData(m_iLineSpacing);
	}

	//------------------------------------------------------------------------
	//	scrollUpAllImageData
	//		画像のスクロール処理
	//		引数
	//			iLineSpacing	行間スペース
	//------------------------------------------------------------------------
	protected void scrollUpAllImageData(int iLineSpacing) {
		//	初期化
		int iSize = m_vImageData.size();
		// The loop walks backwards so that removeElementAt does not shift entries that have not
		// been visited yet.
		int iIndex = 0;
		ImageDataStruct objImageData = null;
		int iRow = 0;
		//	後ろから順にチェック
		for (iIndex = iSize - 1; iIndex >= 0; iIndex --) {
			objImageData = (ImageDataStruct) m_vImageData.elementAt(iIndex);
			//	行間スペース分引く
			iRow = objImageData.getRowPosition() - iLineSpacing;
			//	画像全体が見えなくなったら表から削除
			if (iRow + getImageHeight(objImageData) <= 0) {
				m_vImageData.removeElementAt(iIndex);
			}
			//	そうでないなら位置を変更
			else {
				objImageData.setRowPosition(iRow);
			}
		}
		m_vImageData.trimToSize();
	}

	//------------------------------------------------------------------------
	//	updateRowAfterImage
	//		画像挿入後の論理行位置の取得
	//		引数
	//			objImage	画像情報
	//		返値
	//			論理行位置
	//------------------------------------------------------------------------
	protected int updateRowAfterImage(ImageDataStruct objImage) {
		// The row just below the image; for example, row 8 with height 16 gives row 24. An
		// unregistered image has height 0 and leaves the row unchanged.
		return objImage.getRowPosition() + getImageHeight(objImage);
	}

	//------------------------------------------------------------------------
	//	updateColumnAfterImage
	//		画像挿入後の論理列位置の取得
	//		引数
	//			objImage	画像情報
	//		返値
	//			論理列位置
	//------------------------------------------------------------------------
	protected int updateColumnAfterImage(ImageDataStruct objImage) {
		// The column just right of the image; for example, column 40 with width 32 gives column
		// 72.
		return objImage.getColumnPosition() + getImageWidth(objImage);
	}

	//------------------------------------------------------------------------
	//	checkIncludeData
	//		指定されたデータ型を含んでいるかチェック
	//		引数
	//			vData	データリスト
	//			iType	データ型
	//		返値
	//			true：含んでいる、false：含んでいない
	//------------------------------------------------------------------------
	protected boolean checkIncludeData(Vector vData, int iType) {
		// Stops at the first entry of the type; an empty list returns false, which sends callers
		// to the character-only superclass path.
		int iSize = vData.size();
		boolean boolInclude = false;
		DisplayDataStruct objData = null;
		for (int iIndex = 0; iIndex < iSize; iIndex ++) {
			if (((DisplayDataStruct) vData.elementAt(iIndex)).getDataType() == iType) {
				boolInclude = true;
				break;
			}
		}
		return boolInclude;
	}

	//------------------------------------------------------------------------
	//	scrollUpAllCharacterData
	//		スクロール処理
	//		引数
	//			iLineSpacing	行間スペース
	//------------------------------------------------------------------------
	protected void scrollUpAllCharacterData(int iLineSpacing) {
		//	文字のスクロール
		super.scrollUpAllCharacterData(iLineSpacing);
		//	画像のスクロール
		scrollUpAllImageData(iLineSpacing);
	}

	//------------------------------------------------------------------------
	//	updateLogicalRowData
	//		論理行データの更新
	//		引数
	//			iRow	起点となる論理列
	//			objData	行に対する表示コントロールデータ
	//			boolLastLine	論理行が最後の行か
	//------------------------------------------------------------------------
	protected void updateLogicalRowData(int iRow, DisplayDataStruct[] objData, boolean boolLastLine) {
		//	先頭がイメージかどうかで処理が変わる
		if (objData.length == 0 || objData[0].getDataType() == 1) {
			// Character lines, including empty ones, go to the superclass after the cast; only an
			// array starting with an image takes the branch below, and only its first element is
			// used.
			super.updateLogicalRowData(iRow, convertArrayDataToChar(objData), boolLastLine);
		}
		//	画像のみ
		else {
			ImageDataStruct objImage = (ImageDataStruct) objData[0];
			//	位置情報の更新
			m_iCursorColumn = updateColumnAfterImage(objImage);
			// The cursor ends at the right of and below the image; for example, an image at row 8,
			// column 40, with size 16 by 32 leaves the cursor at row 24, column 72.
			m_iCursorRow = updateRowAfterImage(objImage);
			//	最後の行なら論理行数内に収める
			if (boolLastLine) {
				// Only for the last array: with 64 logical rows, an image at row 56 with height 16
				// would give row 72, so the cursor is held at row 63.
				if (m_iCursorRow >= m_objCapWindowStruct.getLogicalRows()) {
					m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - 1;
				}
			}
			//	画像のマージ
			createMergeImageData(objImage);
		}
	}

	//------------------------------------------------------------------------
	//	getDisplayDataWidth
	//		一つのデータの表示幅を調べる(Dot)
	//		引数
	//			objData	 調べる対象のデータ
	//		返値
	//			データの幅
	//------------------------------------------------------------------------
	protected int getDisplayDataWidth(DisplayDataStruct objData) {
		//	初期化
		int iWidth = 0;
		//	引数空チェック
		if (objData != null) {
			// Type 1 entries report the width of their character, type 2 entries the width of
			// their registered image, and null or any other type report 0.
			switch (objData.getDataType()) {
				case 1:
					iWidth = getCharacterWidth((CharacterDataStruct) objData);
					break;
				case 2:
					iWidth = getImageWidth((ImageDataStruct) objData);
					break;
				default:
					break;
			}
		}
		return iWidth;
	}

	//------------------------------------------------------------------------
	//	getDisplayDataHeight
	//		一つのデータの表示の高さを調べる(Dot)
	//		引数
	//			objData	 調べる対象のデータ
	//		返値
	//			データの高さ
	//------------------------------------------------------------------------
	protected int getDisplayDataHeight(DisplayDataStruct objData) {
		//	初期化
		int iHeight = 0;
		//	引数空チェック
		if (objData != null) {
			// Characters report their line space, not just their glyph height, so stacked text
			// heights include the spacing; images report their registered height and other types
			// 0.
			switch (objData.getDataType()) {
				case 1:
					iHeight = getCharacterLineSpace((CharacterDataStruct) objData);
					break;
				case 2:
					iHeight = getImageHeight((ImageDataStruct) objData);
					break;
			}
		}
		return iHeight;
	}

	//------------------------------------------------------------------------
	//	getImageHeight
	//		指定された画像の高さを調べる(Dot)
	//		引数
	//			objImageData	画像データ
	//		返値
	//			画像の高さ
	//------------------------------------------------------------------------
	protected int getImageHeight(ImageDataStruct objImageData) {
		//	初期化
		int iHeight = 0;
		// Returns 0 for a null entry or an image number with no registration, so callers treat an
		// unknown image as having no size.
		RegistrationImageStruct objImage = null;
		//	引数空チェック
		if (objImageData != null) {
			objImage = getRegistrationImage(objImageData);
			if (objImage != null) {
				iHeight = objImage.getImageHeight();
			}
		}
		return iHeight;
	}

	//------------------------------------------------------------------------
	//	getImageWidth
	//		指定された画像の幅を調べる(Dot)
	//		引数
	//			objImageData	画像データ
	//		返値
	//			画像の幅
	//------------------------------------------------------------------------
	protected int getImageWidth(ImageDataStruct objImageData) {
		//	初期化
		int iWidth = 0;
		// Same lookup as getImageHeight, giving 0 for null or unregistered images.
		RegistrationImageStruct objImage = null;
		//	引数空チェック
		if (objImageData != null) {
			objImage = getRegistrationImage(objImageData);
			if (objImage != null) {
				iWidth = objImage.getImageWidth();
			}
		}
		return iWidth;
	}

	//------------------------------------------------------------------------
	//	createCommandAndData
	//		引数で渡されたデータを出力デバイスに応じたコマンドに変換して返す
	//		引数
	//			iRow	表示開始位置(論理行位置)
	//			iColumn	表示開始位置(論理列位置)
	//			vData	描画データ
	//			boolOneLine	true : 一行分のみ作成 false : 全て作成
	//		返値
	//			解析された表示コマンド
	//------------------------------------------------------------------------
	public byte[] createCommandAndData(int iRow, int iColumn, Vector vData, boolean boolOneLine)
			throws IllegalParameterException {
		//	ローカル変数初期化
		ByteArray objCommand = new ByteArray(new byte[0]);
		// Before the loop, the steps below must run in this order: the current attribute is saved,
		// the line spacing is taken from the first character, images are positioned and wrap
		// breaks inserted, and the data is split into per-line arrays.
		Vector vConvert = null;
		int iIndex = 0;
		int iSize = 0;
		byte aobyteTmp[] = null;
		boolean boolLast = false;
		int iDispRow = 0;
		int iDispColumn = 0;

		//	内部属性を初期化
		m_objInitializeAttribute = CharacterDataStructHelper.clone(m_objInitializeAttribute, m_objCurrentAttribute);

		//	現在ページ情報のセット
		setDisplayCurrentField();

		//	一行のみ処理をする場合のフラグセット
		m_bOneCharacter = boolOneLine;

		//	1行のスペースのチェック
		m_iLineSpacing = checkLineSpacing(vData);

		//	自動スクロールアップの場所を設定
		vData = insertScrollUpPosition(iRow, iColumn, vData);

		//	論理行ごとのDisplayDataStruct[]のリストに変換
		vConvert = convertCharacterData(vData);

		//	各DisplayDataStruct[]要素に対し処理
		iIndex = 0;
		// vConvert now holds one array per logical line or image: character arrays end where a
		// line feed or an image was, and each image is a separate one-element array.
		iSize = vConvert.size();
		DisplayDataStruct[] objWorkCharacter = null;

		//	そのほかの初期化
		boolLast = false;

		//	位置を更新
		m_iCursorRow = iRow;
		// The cursor starts at the caller's position and is then moved only by
		// updateLogicalRowData and by the line-advance and scroll steps in this loop.
		m_iCursorColumn = iColumn;

		for (; iIndex < iSize; iIndex ++) {
			//	初期化
			aobyteTmp = null;
			//	各要素取得
			if (iIndex >= iSize - 1) {
				// Only the final array is marked last; this makes updateLogicalRowData clamp the
				// cursor into the window and stops the look-ahead at the next array.
				boolLast = true;
			}
			objWorkCharacter = (DisplayDataStruct[]) vConvert.elementAt(iIndex);
			//	空のデータ対策
			if (objWorkCharacter.length == 0 || objWorkCharacter[0].getDataType() == 1) {
				//	表示するコマンドを生成
				iDispRow = getDisplayRowPosition(m_iCursorRow);
				// A negative display row skips the commands for this line, but
				// updateLogicalRowData below still records the characters in the grid.
				iDispColumn = getDisplayColumnPosition(m_iCursorColumn);
				//	表示可能な範囲の時のみ作成
				if (iDispRow >= 0) {
					//	論理行途中でのスクロールアップの調整
					if (m_iCursorRow + m_iLineSpacing > m_objCapWindowStruct.getLogicalRows()) {
						//	ただいまのラインまでスクロールアップ
						int iCalcLineSp = m_iCursorRow - (m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing);
						// Scrolls by the overflow inside a line; for example, with 64 logical
						// rows, spacing 16 and the cursor at 56, 56 + 16 = 72 > 64, so the screen
						// scrolls by 56 - 48 = 8 and the cursor moves to row 48.
						objCommand.append(getScrollUpCommand(false, false, false, iCalcLineSp));
						//	カーソル位置の調整
						m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
						//	やりなおし
						iDispRow = getDisplayRowPosition(m_iCursorRow);
					}
					//	コマンド作成
					aobyteTmp = createAllCommand(m_iCursorColumn, objWorkCharacter);
					//	除外処理(0byteのコマンドなど)
					if (aobyteTmp.length != 0) {
						//	実際のオブジェクトにセットするコマンドを追加
						objCommand.append(getPositionCommand(iDispRow, iDispColumn));
						// The position command is added only when the line produced bytes, so
						// empty lines add nothing to the output.
						objCommand.append(aobyteTmp);
					}
				}
				//	論理位置の更新
				updateLogicalRowData(m_iCursorColumn, objWorkCharacter, boolLast);
				//	最後の項目でなければ次のバイト配列をチェックして走査開始位置を調べる
				if (boolLast == false) {
					//	次の要素が空、またはイメージでない時
					DisplayDataStruct[] objNext = (DisplayDataStruct[]) vConvert.elementAt(iIndex + 1);
					// When the next array is an image, the cursor stays on this line so the image
					// follows the text; otherwise the cursor advances to the next line.
					if (objNext.length == 0 || (objNext.length != 0 && objNext[0].getDataType() != 2)) {
						//	次の行に移動
						if (m_iCursorRow + m_iLineSpacing < m_objCapWindowStruct.getLogicalRows()) {
							// Moves down while another full line fits; on the last line the
							// content scrolls up instead, and the cursor row stays where it is.
							m_iCursorRow += m_iLineSpacing;
						}
						else {
							//	ここが表示可能な行の一番最後だった場合は画面をスクロールアップさせる
							objCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
						}
						// The column goes back to 0 whether the cursor moved down or the screen
						// scrolled.
						m_iCursorColumn = 0;
					}
				}
			}
			//	イメージ処理
			else {
				//	コマンド作成
				aobyteTmp = createAllCommand(m_iCursorColumn, objWorkCharacter);
				//	コマンドをコマンド配列に追加
				objCommand.append(aobyteTmp);
				//	論理位置の更新
				updateLogicalRowData(m_iCursorColumn, objWorkCharacter, boolLast);
				//	論理行の最後に達した場合はスクロールアップさせる
				if (!boolLast && m_iCursorRow == m_objCapWindowStruct.getLogicalRows()) {
					// An image that is not last and leaves the cursor exactly on the logical row
					// count puts the cursor one line spacing above the bottom and scrolls the
					// screen and the stored data up by that spacing.
					m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
					objCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
				}
			}
		}

		//	変換後のデータがあったときだけ初期化コマンドを入れる
		if (objCommand.length() != 0) {
			// The initialize command is put in front only when some command was produced, so input
			// that yields nothing returns an empty array.
			objCommand.insert(0, getInitializeCommand(false));
		}

		// m_bOneCharacter is cleared after the bytes are collected, so one-line mode applies only
		// to this call.
		aobyteTmp = objCommand.getBytes();

		//	一文字フラグをオフに
		m_bOneCharacter = false;

		//	コマンドデータを返す
		return aobyteTmp;
	}

	//------------------------------------------------------------------------
	//	createAllCommand
	//		DisplayDataStruct配列からコマンドを作成
	//		引数
	//			iRow	起点となる表示列
	//			objSource	DisplayDataStruct配列
	//		返値
	//			対応するコマンド
	//------------------------------------------------------------------------
	protected byte[] createAllCommand(int iRow, DisplayDataStruct[] objSource) {
		//	初期化
		byte[] aobyteResult = new byte[0];
		//	データのタイプの違いを吸収
		if (objSource.length == 0 || objSource[0].getDataType() == 1) {
			//	基底メソッド呼び出し
			aobyteResult = super.createAllCommand(iRow, convertArrayDataToChar(objSource));
		}
		else {
			//	実際のコンバート処理を行う
			aobyteResult = createDisplayImageCommand((ImageDataStruct) objSource[0]);
		}
		// Character lines are built by the superclass after the cast, while an image array emits
		// only the command for its first entry, which also carries its own position command.
		return aobyteResult;
	}

	//------------------------------------------------------------------------
	//	createImageCommandAndData
	//		画像ファイルの解析処理
	//		引数
	//			iRow	表示位置(行)
	//			iColumn	表示位置(列)
	//			iImageNumber	画像番号
	//			objAttribute	文字属性
	//		返値
	//			表示コマンド
	//------------------------------------------------------------------------
	public byte[] createImageCommandAndData(int iRow, int iColumn, int iImageNumber, CharacterDataStruct objAttribute)
			throws IllegalParameterException, DisplayWindowException {
		//	初期化
		byte[] aobyteCommand = new byte[0];
		// The caller's attribute is copied into m_objInternalAttribute; its character size sets
		// the cell grid used for alignment in setImagePosition and for snapping the cleared area
		// in createDisplayImageCommand.
		m_objInternalAttribute = cloneCharacter(objAttribute);
		//	内部で使用する表示ウィンドウ情報のセット
		setDisplayCurrentField();
		//	新規イメージコントロールを生成し引数で受け取ったデータを埋める
		ImageDataStruct objImage = new ImageDataStruct();
		// The entry starts with only a type and a number; setImagePosition replaces it with a new
		// entry that holds the resolved row and column.
		objImage.setDataType(2);
		objImage.setImageNumber(iImageNumber);
		//	表示位置の割り出し
		objImage = setImagePosition(iRow, iColumn, objImage);
		// Fails when the image is unknown or does not fit from the requested position with its
		// alignment; in that case nothing is drawn and the image list is unchanged.
		if (objImage == null) {
			throw new DisplayWindowException(DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_POSITION, "The image is too big" +
				" to indicate from the specified position.");
		}
		//	コマンドの生成
		aobyteCommand = createDisplayImageCommand(objImage);
		//	論理行データの更新
		DisplayDataStruct[] objParam = new DisplayDataStruct[1];
		objParam[0] = objImage;
		// The image is passed as the last array, so the cursor is clamped into the window and the
		// image replaces any earlier one at the same origin; unlike createCommandAndData, no
		// initialize command is put in front of the result.
		updateLogicalRowData(m_iCursorColumn, objParam, true);
		return aobyteCommand;
	}

	//------------------------------------------------------------------------
	//	getClearSpectrumCommand
	//		引数で指定された範囲をスペースでクリアするコマンドの取得
	//		(ただしアトリビュートはデフォルト）
	//		引数
	//			iStartRow	開始論理行
	//			iStartColumn	開始論理列
	//			iEndRow	終了論理行
	//			iEndColumn	終了論理列
	//		返値
	//			クリアするコマンド
	//------------------------------------------------------------------------
	protected byte[] getClearSpectrumCommand(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
		//	初期化
		ByteArray objCommand = new ByteArray(new byte[0]);
		// Fills the range with blank characters in the default attribute, one per character cell,
		// stepping by the line space and character width of m_objInternalAttribute; each step must
		// be positive for the loops to advance.
		int iDataRow = iStartRow;
		int iDataColumn = iStartColumn;
		int iRow = 0;
		int iColumn = 0;
		int iDispRow = 0;
		int iDispColumn = 0;
		//	各行列の大きさ
		int iHeight = getCharacterLineSpace(m_objInternalAttribute);
		int iWidth = getCharacterWidth(m_objInternalAttribute);
		//	指定された領域内のデータに対しコマンドを作成
		iRow = iDataRow;
		iDispRow = getDisplayRowPosition(iDataRow);
		iDispColumn = getDisplayColumnPosition(iDataColumn);
		for (iRow = iStartRow; iRow <= iEndRow + 1; iRow += iHeight) {
			for (iColumn = iStartColumn; iColumn <= iEndColumn + 1; iColumn += iWidth) {
				// A cell is written only if it fits completely inside the inclusive range; for
				// example, rows 0 to 15 with line space 8 give cells at rows 0 and 8, while a cell
				// at 16 would end past 16 and is skipped.
				if (iRow + iHeight <= iEndRow + 1 && iColumn + iWidth <= iEndColumn + 1) {
					iDispRow = getDisplayRowPosition(iRow);
					iDispColumn = getDisplayColumnPosition(iColumn);
					// Cells whose display position is negative are skipped, so only the visible
					// part of the range gets commands.
					if (iDispRow >= 0 && iDispColumn >= 0) {
						//	ポジションコマンド作成
						objCommand.append(getPositionCommand(iDispRow, iDispColumn));
						//	属性コマンド作成（デフォルト）
						objCommand.append(attributeChangeCommand(
							getDefaultAttribute(m_objInternalAttribute)));
						//	スペース挿入
						objCommand.append(m_objBlankCharacter.getCharData());
					}
				}
			}
		}
		return objCommand.getBytes();
	}

	//------------------------------------------------------------------------
	//	getScrollUpCommand
	//		スクロールコマンド出力
	//		引数
	//			boolBreakBlock	ブロック分割をさせるかどうか
	//			boolUseSpectrum	スペクトラムコマンドを使うかどうか
	//			boolWindowSpectrum	windowいっぱいにスペクトラムコマンドを出すかどうか
	//			iLineSpacing	行間スペース
	//		返値
	//			スクロールアップするコマンド
	//------------------------------------------------------------------------
	protected byte[] getScrollUpCommand(boolean boolBreakBlock, boolean boolUseSpectrum,
			boolean boolWindowSpectrum, int iLineSpacing) {
		//	初期化
		byte[] aobyteCommand = new byte[0];

		//	垂直移動コマンドで一度にスクロールさせるため表示位置をずらす
		m_iViewRow += iLineSpacing;
		m_iCurrentStartRow += iLineSpacing;
		m_iCurrentEndRow += iLineSpacing;

		// The move command is built from the grid as it is before the data scroll below, so any
		// rows it redraws show the content before scrolling.
		aobyteCommand = createVerticalMoveCommand(iLineSpacing);

		//	表示位置を元に戻す
		m_iCurrentStartRow -= iLineSpacing;
		m_iCurrentEndRow -= iLineSpacing;
		m_iViewRow -= iLineSpacing;

		//	終わったのでキャラクターのスクロールを行う
		scrollUpAllCharacterData(iLineSpacing);

		// scrollUpAllCharacterData has already moved both the character grid and every image up by
		// the spacing, so the stored data matches the scrolled screen.
		return aobyteCommand;
	}

	//------------------------------------------------------------------------
	//	getPositionCommand
	//		表示位置へのコマンド取得
	//		引数
	//			iRow	表示行
	//			iColumn	表示列
	//		戻値
	//			表示位置を決定するコマンド
	//------------------------------------------------------------------------
	protected byte[] getPositionCommand(int iRow, int iColumn) {
		// Positions in display coordinates relative to the viewport, as returned by
		// getDisplayRowPosition and getDisplayColumnPosition.
		return m_objDisplayWindowCommand.getGraphicPositionCommand(iRow, iColumn);
	}

	//------------------------------------------------------------------------
	//	createRefreshCommand
	//		引数で指定された範囲のリフレッシュを受け持つコマンドを作成
	//		引数
	//			iStartRow	開始論理行
	//			iStartColumn	開始論理列
	//			iEndRow	終了論理行
	//			iEndColumn	終了論理列
	//			boolClear	画面をクリアするかどうかの判断
	//			iUseBackTab	バックサーチアップ、またはバックサーチダウンの指定
	//		返値
	//			表示コマンド
	//------------------------------------------------------------------------
	protected byte[] createRefreshCommand(int iStartRow, int iStartColumn,
			int iEndRow, int iEndColumn, boolean boolClear, int iUseBackTab) {
		//	初期化
		ByteArray objCommand = new ByteArray(new byte[0]);
		//	クリア
		if (boolClear) {
			// The optional full clear comes first, then the characters, then the images, so images
			// are drawn over any text in the same area.
			objCommand.append(m_objDisplayWindowCommand.getAllClearCommand());
		}
		//	文字情報の表示
		objCommand.append(getCharacterRefreshCommand(iStartRow, iStartColumn, iEndRow, iEndColumn, iUseBackTab));
		//	イメージの表示
		objCommand.append(getImageRefreshCommand(iStartRow, iStartColumn, iEndRow, iEndColumn));
		return objCommand.getBytes();
	}

	//------------------------------------------------------------------------
	//	getImageRefreshCommand
	//		イメージの表示に関するコマンドの作成
	//		引数
	//			iStartRow	開始論理行
	//			iStartColumn	開始論理列
	//			iEndRow	終了論理行
	//			iEndColumn	終了論理列
	//		返値
	//			イメージ表示コマンド
	//------------------------------------------------------------------------
	protected byte[] getImageRefreshCommand(int iStartRow, int iStartColumn,
			int iEndRow, int iEndColumn) {
		//	初期化
		ByteArray objCommand = new ByteArray(new byte[0]);
		ImageDataStruct objImage = null;
		int iRow = 0;
		int iColumn = 0;
		int iWidth = 0;
		int iHeight = 0;
		byte[] aobyteImage = null;
		// The list must exist; images are drawn in list order, so later entries cover earlier ones
		// where they overlap.
		int iSize = m_vImageData.size();
		//	画像情報分まわす
		for (int iIndex = 0; iIndex < iSize; iIndex ++) {
			objImage = (ImageDataStruct) m_vImageData.elementAt(iIndex);
			//	それぞれ必要な情報を引っ張り出す
			iRow = objImage.getRowPosition();
			iColumn = objImage.getColumnPosition();
			// Subtracting one turns height and width into inclusive end offsets; for example, an
			// image at row 10 with height 16 covers rows 10 to 25.
			iHeight = getImageHeight(objImage) - 1;
			iWidth = getImageWidth(objImage) - 1;
			//	指定された範囲内にあるかどうかのチェック
			if (!(iRow > iEndRow || iRow + iHeight < iStartRow)) {
				if (!(iColumn > iEndColumn || iColumn + iWidth < iStartColumn)) {
					// The overlapping image is cropped to the refresh area by the five-argument
					// createDisplayImageCommand, so only that part is redrawn.
					aobyteImage = createDisplayImageCommand(objImage, iStartRow, iStartColumn, iEndRow, iEndColumn);
					//	このイメージをコマンドに追加
					objCommand.append(aobyteImage);
				}
			}
		}
		return objCommand.getBytes();
	}

	//------------------------------------------------------------------------
	//	getCharacterRefreshCommand
	//		文字情報のリフレッシュを受け持つコマンドを作成
	//		引数
	//			iStartRow	開始論理行
	//			iStartColumn	開始論理列
	//			iEndRow	終了論理行
	//			iEndColumn	終了論理列
	//			iUseBackTab	バックサーチアップ、またはバックサーチダウンの指定
	//		返値
	//			文字情報表示コマンド
	//------------------------------------------------------------------------
	protected byte[] getCharacterRefreshCommand(int iStartRow, int iStartColumn,
			int iEndRow, int iEndColumn, int iUseBackTab) {
		//	初期化
		ByteArray objByteArray = new ByteArray(new byte[0]);
		byte[] aobyteTmp = null;
		//	文字情報描画
		for (int iRow = iStartRow; iRow <= iEndRow; iRow ++) {
			// Each row indexes the grid directly, so iStartRow to iEndRow must be valid grid rows.
			aobyteTmp = createCommand(iStartColumn, iEndColumn, iRow, iUseBackTab, m_aobjCharacterData[iRow]);
			objByteArray.append(aobyteTmp);
			// In one-line mode the loop stops after the first row that produced output.
			if (objByteArray.length() != 0 && m_bOneCharacter) {
				break;
			}
		}
		return objByteArray.getBytes();
	}

	//------------------------------------------------------------------------
	//	createOutputFieldCommand
	//		領域情報からコマンドを作成
	//		引数
	//			iStartRow	開始論理行
	//			iStartColumn	開始論理列
	//			iEndRow	終了論理行
	//			iEndColumn	終了論理列
	//			boolSetAttribute	属性を設定するか
	//		返値
	//			領域情報
	//------------------------------------------------------------------------
	protected byte[] createOutputFieldCommand(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn,
			boolean boolSetAttribute) {
		//	初期化
		byte[] aobyteArray = null;
		// The initialize command starts the buffer, but it reaches the result only if some drawing
		// command follows or boolSetAttribute is true.
		ByteArray byteArray = new ByteArray(new byte[0]);
		//	アトリビュートの設定
		byteArray.append(getInitializeCommand(true));

		//	全体をクリアして再描画
		if (boolSetAttribute) {
			// A full clear and redraw of the whole area, returned at once; here the initialize
			// command is returned even when the refresh is empty.
			aobyteArray = createRefreshCommand(iStartRow, iStartColumn, iEndRow, iEndColumn, true, 0);
			//	追加
			if (aobyteArray != null) {
				if (aobyteArray.length != 0) {
					byteArray.append(aobyteArray);
				}
			}
			return byteArray.getBytes();
		}

		//	新旧の領域の大きさ
		int iNewRowSize = iEndRow - iStartRow + 1;
		int iOldRowSize = m_iOldEndRow - m_iOldStartRow + 1;
		int iNewColumnSize = iEndColumn - iStartColumn + 1;
		int iOldColumnSize = m_iOldEndColumn - m_iOldStartColumn + 1;
		//	開始位置など求めるときに使い回す
		int iTmpStartRow = iStartRow;
		int iTmpEndRow = iEndRow;
		int iTmpStartColumn = iStartColumn;
		int iTmpEndColumn = iEndColumn;
		boolean boolClear = true;
		int iUseBackTab = 0;

		//	領域の大きさが変わらない時はViewportの移動のみ
		if (iNewRowSize == iOldRowSize && iNewColumnSize == iOldColumnSize) {
			// With the same area size, only a view change along a single axis becomes a move
			// command; if both axes changed, the later checks decide.
			if (m_iViewColumn != m_iOldViewColumn && m_iViewRow == m_iOldViewRow) {
				aobyteArray = createHorizontalMoveCommand(m_iViewColumn - m_iOldViewColumn);
			}
			else if (m_iViewRow != m_iOldViewRow && m_iViewColumn == m_iOldViewColumn) {
				aobyteArray = createVerticalMoveCommand(m_iViewRow - m_iOldViewRow);
			}
		}

		//	大きさの変化量と表示位置の移動量が一致する時は移動コマンド
		if (aobyteArray == null) {
			//	水平方向
			if ((iNewColumnSize - iOldColumnSize == m_iViewColumn - m_iOldViewColumn ||
					iNewColumnSize - iOldColumnSize == (m_iViewColumn - m_iOldViewColumn) * -1) &&
					iNewColumnSize - iOldColumnSize != 0) {
				// The size change equals the view shift in magnitude; for example, growing from 20
				// to 24 columns while the view column moves by 4 is handled as one horizontal
				// move.
				aobyteArray = createHorizontalMoveCommand(m_iViewColumn - m_iOldViewColumn);
			}
			//	垂直方向
			else if ((iNewRowSize - iOldRowSize == m_iViewRow - m_iOldViewRow ||
					iNewRowSize - iOldRowSize == (m_iViewRow - m_iOldViewRow) * -1) && iNewRowSize - iOldRowSize != 0) {
				aobyteArray = createVerticalMoveCommand(m_iViewRow - m_iOldViewRow);
			}
		}

		//	領域が広がった時は広がった部分のみ再描画
		if (aobyteArray == null) {
			// Growth with an unchanged view redraws only the new part; for example, rows 0 to 29
			// grown from 20 to 30 rows with the view at row 0 redraws rows 20 to 29 without a
			// clear, using back tab value 2.
			if (m_iViewRow == m_iOldViewRow && iNewRowSize > iOldRowSize) {
				//	下に伸びる
				if (m_iViewRow == 0) {
					iTmpStartRow = iEndRow - (iNewRowSize - iOldRowSize) + 1;
					boolClear = false;
					iUseBackTab = 2;	//	1 << 1
				}
				//	上に伸びる
				else {
					// With the view not at row 0 the area grew at the top, so the new rows are the
					// first ones from iStartRow; for example, growing by 10 redraws iStartRow to
					// iStartRow + 9.
					iTmpEndRow = iStartRow + (iNewRowSize - iOldRowSize) - 1;
					boolClear = false;
				}
			}
			else if (m_iViewColumn == m_iOldViewColumn && iNewColumnSize > iOldColumnSize) {
				//	右に伸びる
				if (m_iViewColumn == 0) {
					// Same rule for columns with back tab value 1; for example, columns 0 to 39
					// grown from 30 to 40 redraw columns 30 to 39.
					iTmpStartColumn = iEndColumn - (iNewColumnSize - iOldColumnSize) + 1;
					boolClear = false;
					iUseBackTab = 1;	//	1 << 0
				}
				//	左に伸びる
				else {
					iTmpEndColumn = iStartColumn + (iNewColumnSize - iOldColumnSize) - 1;
					boolClear = false;
				}
			}
		}

		//	移動コマンドがなければ再描画コマンドを作成
		if (aobyteArray == null) {
			// Reached when no move applied: for growth only the new part is redrawn without a
			// clear, and for any other change the whole area is cleared and redrawn.
			ByteArray byteArrayTmp = new ByteArray(0);
			//	バックサーチアップが使用できる場合は先にコマンドを作成
			if (iUseBackTab == 2) {
				// For the downward growth case, one back-search-up command is sent per column from
				// the start column up to, but not including, the end column, before the refresh
				// itself.
				for (int iColumn = iTmpStartColumn; iColumn < iTmpEndColumn; iColumn ++) {
					//	バックサーチアップコマンド発行
					byteArrayTmp.append(createBackSearchUpCommand(iTmpStartRow, iColumn));
				}
			}
			//	表示コマンド作成
			byteArrayTmp.append(createRefreshCommand(iTmpStartRow, iTmpStartColumn, iTmpEndRow, iTmpEndColumn,
				boolClear, iUseBackTab));
			aobyteArray = byteArrayTmp.getBytes();
		}

		//	データがある時だけ初期化コマンドの後に追加
		if (aobyteArray != null) {
			// Non-empty output is placed after the initialize command; an empty result is returned
			// as it is, without that command.
			if (aobyteArray.length != 0) {
				byteArray.append(aobyteArray);
				aobyteArray = byteArray.getBytes();
			}
		}

		if (aobyteArray == null) {
			aobyteArray = new byte[0];
		}

		return aobyteArray;
	}

	//------------------------------------------------------------------------
	//	createHorizontalMoveCommand
	//		水平移動コマンドの生成
	//		引数
	//			iMoveColumns	水平移動位置
	//		返値
	//			水平移動コマンド
	//------------------------------------------------------------------------
	protected byte[] createHorizontalMoveCommand(int iMoveColumns) {
		//	初期化
		int iStartColumn = m_iOldStartColumn;
		int iEndColumn = m_iOldEndColumn;
		int iUseBackTab = 0;
		ByteArray byteArray = new ByteArray(new byte[0]);
		//	水平移動コマンド
		//	オフセットに変動がある時のみ処理
		if (iMoveColumns != 0) {
			//	横移動量がＶｉｅｗｐｏｒｔ相当の移動量に移動していた時は全リフレッシュとする
			if (iMoveColumns >= m_objCapWindowStruct.getViewportColumns() ||
					iMoveColumns * -1 >= m_objCapWindowStruct.getViewportColumns()) {
				// A shift of a full viewport width or more leaves nothing to reuse, so the old
				// area is cleared and redrawn completely.
				return createRefreshCommand(m_iOldStartRow, iStartColumn, m_iOldEndRow, iEndColumn, true, iUseBackTab);
			}
			int iRight = 0;
			int iLeft = 0;
			int iMove = 0;
			//	左方向移動
			if (iMoveColumns < 0) {
				// A left move exposes the columns just before the old start; for example, old
				// start 20 and move -5 expose columns 15 to 19.
				iMove = iMoveColumns * -1;
				iLeft = iMove;
				iStartColumn = m_iOldStartColumn - iMove;
				iEndColumn = m_iOldStartColumn - 1;
			}
			//	右方向移動
			else if (iMoveColumns > 0) {
				iMove = iMoveColumns;
				iRight = iMove;
				// A right move exposes the columns just after the old end; for example, old end 39
				// and move 10 expose columns 40 to 49, and back tab value 1 is used for the
				// redraw.
				iStartColumn = m_iOldEndColumn + 1;
				iEndColumn = iStartColumn + iMove - 1;
				iUseBackTab = 1;	//	1 << 0
			}
			//	移動コマンドを挿入
			int iWidth = m_objCapWindowStruct.getViewportColumns() - iMove;
			int iHeight = m_objCapWindowStruct.getViewportRows();
			byteArray.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(0, iRight, 0, iLeft, iHeight, iWidth));
			//	最初の列が0列目より前にならないような調整
			if (iStartColumn < 0) {
				// The exposed strip is clamped to columns 0 through the last logical column, so
				// redraws at the window edge stay inside the grid.
				iStartColumn = 0;
			}
			//	最後の列が論理列数を超えないような調整
			if (iEndColumn >= m_objCapWindowStruct.getLogicalColumns()) {
				iEndColumn = m_objCapWindowStruct.getLogicalColumns() - 1;
			}
			//	そして50%以上移動量があるならば広域クリアを行う
			if (iMove >= m_objCapWindowStruct.getViewportColumns() / 2) {
				// A shift of half the viewport or more, for example 20 of 40 columns, blanks the
				// exposed strip first so no shifted remains show before the redraw.
				byteArray.append(getClearSpectrumCommand(m_iOldStartRow, iStartColumn, m_iOldEndRow, iEndColumn));
			}
			//	クリアすべき範囲を再描画
			byteArray.append(createRefreshCommand(m_iOldStartRow, iStartColumn, m_iOldEndRow, iEndColumn, false, iUseBackTab));
		}
		return byteArray.getBytes();
	}

	//------------------------------------------------------------------------
	//	createVerticalMoveCommand
	//		垂直移動コマンドの生成
	//		引数
	//			iMoveRows	垂直移動位置
	//		返値
	//			垂直移動コマンド
	//------------------------------------------------------------------------
	protected byte[] createVerticalMoveCommand(int iMoveRows) {
		//	初期化
		int iStartRow = m_iOldStartRow;
		// The vertical version of createHorizontalMoveCommand, with rows in place of columns and
		// back tab value 2 for downward moves.
		int iEndRow = m_iOldEndRow;
		ByteArray byteArray = new ByteArray(new byte[0]);
		//	垂直移動コマンド
		//	オフセットに変動がある時のみ処理
		if (iMoveRows != 0) {
			//	縦移動量がＶｉｅｗｐｏｒｔ相当の移動量に移動していた時は全リフレッシュとする
			if (iMoveRows >= m_objCapWindowStruct.getViewportRows() ||
					iMoveRows * -1 >= m_objCapWindowStruct.getViewportRows()) {
				// A move of a full viewport height or more redraws the whole old area after a
				// clear.
				return createRefreshCommand(iStartRow, m_iOldStartColumn, iEndRow, m_iOldEndColumn, true, 0);
			}
			int iDown = 0;
			int iUp = 0;
			int iMove = 0;
			int iUseBack = 0;
			//	上方向移動
			if (iMoveRows < 0) {
				iMove = iMoveRows * -1;
				iUp = iMove;
				// An upward move exposes rows above the old start; for example, old start 16 and
				// move -8 expose rows 8 to 15.
				iStartRow = m_iOldStartRow - iMove;
				iEndRow = m_iOldStartRow - 1;
			}
			//	下方向移動
			else if (iMoveRows > 0) {
				iMove = iMoveRows;
				iDown = iMove;
				// A downward move exposes rows after the old end; for example, old end 31 and move
				// 8 expose rows 32 to 39.
				iStartRow = m_iOldEndRow + 1;
				iEndRow = iStartRow + iMove - 1;
				iUseBack = 2;	//	1 << 1
			}
			//	移動コマンドを挿入
			int iHeight = m_objCapWindowStruct.getViewportRows() - iMove;
			int iWidth = m_objCapWindowStruct.getViewportColumns();
			byteArray.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(iDown, 0, iUp, 0, iHeight, iWidth));
			//	最初の行が0行目より前にならないような調整
			if (iStartRow < 0) {
				// The exposed rows are clamped into 0 through the last logical row before they are
				// cleared and redrawn.
				iStartRow = 0;
			}
			//	最後の行が論理行数を超えないような調整
			if (iEndRow >= m_objCapWindowStruct.getLogicalRows()) {
				iEndRow = m_objCapWindowStruct.getLogicalRows() - 1;
			}
			//	そして50%以上移動量があるならば広域クリアを行う
			if (iMove >= m_objCapWindowStruct.getViewportRows() / 2) {
				byteArray.append(getClearSpectrumCommand(iStartRow, m_iOldStartColumn, iEndRow, m_iOldEndColumn));
			}
			//	クリアすべき範囲を再描画
			//	バックサーチが使える時はつかう
			if (iUseBack == 2) {
				// For downward moves, one back-search-up command per column of the old area,
				// excluding the end column, comes before the refresh, matching the growth case in
				// createOutputFieldCommand.
				for (int iColumn = m_iOldStartColumn; iColumn < m_iOldEndColumn; iColumn ++) {
					//	バックサーチアップコマンド発行
					byteArray.append(createBackSearchUpCommand(iStartRow, iColumn));
				}
			}
			byteArray.append(createRefreshCommand(iStartRow, m_iOldStartColumn, iEndRow, m_iOldEndColumn, false, iUseBack));
		}
		return byteArray.getBytes();
	}

	//------------------------------------------------------------------------
	//	createDisplayImageCommand
	//		表示用画像コマンド作成
	//		引数
	//			objData	画像情報
	//		返値
	//			画像表示コマンド
	//------------------------------------------------------------------------
	protected byte[] createDisplayImageCommand(ImageDataStruct objData) {
		//	初期化
		ByteArray objByteArray = new ByteArray(new byte[0]);
		// Nothing is emitted when the image's origin is outside the viewport, so an image that
		// starts off-screen produces no command here.
		int iRow = getDisplayRowPosition(objData.getRowPosition());
		int iColumn = getDisplayColumnPosition(objData.getColumnPosition());
		//	表示位置でなければ無視
		if (iRow >= 0 && iColumn >= 0) {
			//	初期化
			int iHeight = 0;
			int iWidth = 0;
			int iEndRow = 0;
			int iEndColumn = 0;
			int iHeightAjust = 0;
			int iWidthAjust = 0;
			int iStartRow = 0;
			int iStartColumn = 0;
			int iEndRowAjust = 0;
			int iEndColumnAjust = 0;
			int iViewEndRow = 0;
			int iViewEndColumn = 0;
			//	画像の高さと幅の調査
			iHeight = getImageHeight(objData);
			iWidth = getImageWidth(objData);
			//	画像の終端
			iEndRow = objData.getRowPosition() + iHeight;
			iEndColumn = objData.getColumnPosition() + iWidth;
			//	画像の幅、高さが文字の大きさの倍数でなければ近い倍数に合わせる
			iHeightAjust = getCharacterHeight(m_objInternalAttribute);
			iWidthAjust = getCharacterWidth(m_objInternalAttribute);
			//	画像の開始行、列位置
			iStartRow = objData.getRowPosition();
			iStartColumn = objData.getColumnPosition();
			//	画像の終了位置
			iEndRowAjust = iEndRow;
			iEndColumnAjust = iEndColumn;
			//	開始位置算出
			iStartRow = getAjustStartPosition(iStartRow, iHeightAjust);
			//	終了位置算出
			iEndRowAjust = getAjustEndPosition(iEndRowAjust, iHeightAjust);
			//	開始位置算出
			iStartColumn = getAjustStartPosition(iStartColumn, iWidthAjust);
			//	終了位置算出
			iEndColumnAjust = getAjustEndPosition(iEndColumnAjust, iWidthAjust);
			//	クリアコマンドの作成
			objByteArray.append(getClearCommand(iStartRow, iStartColumn, iEndRowAjust, iEndColumnAjust));
			//	当たってるところの文字をクリア
			clearCharacterData(iStartRow, iStartColumn, iEndRowAjust, iEndColumnAjust);
			//	位置コマンドの作成
			objByteArray.append(getPositionCommand(iRow, iColumn));
			//	実際に表示できる右端、下端の位置を割り出す
			iViewEndColumn = m_iViewColumn + m_objCapWindowStruct.getViewportColumns();
			// Logical ends of the visible view, used to shorten an image that would run past the
			// right or bottom edge of the viewport.
			iViewEndRow = m_iViewRow + m_objCapWindowStruct.getViewportRows();
			//	ビューポートからはみ出す分を調整
			if (iViewEndColumn < iColumn + iWidth) {
				iWidth = iViewEndColumn - (iColumn + 1);
			}
			if (iViewEndRow < iRow + iHeight) {
				iHeight = iViewEndRow - (iRow + 1);
			}
			//	イメージコマンドの作成
			objByteArray.append(getImageCommand(objData.getImageNumber(), 0, 0, iWidth, iHeight));
		}
		return objByteArray.getBytes();
	}

	//------------------------------------------------------------------------
	//	createDisplayImageCommand
	//		表示用画像コマンド作成
	//		引数
	//			objData	画像情報
	//			iRowStart	リフレッシュするエリア開始行
	//			iColumnStart	リフレッシュするエリア開始列
	//			iRowEnd	リフレッシュするエリア終了行
	//			iColumnEnd	リフレッシュするエリア終了列
	//		返値
	//			画像表示コマンド
	//------------------------------------------------------------------------
	protected byte[] createDisplayImageCommand(ImageDataStruct objData, int iRowStart,
			int iColumnStart, int iRowEnd, int iColumnEnd) {
		//	初期化
		ByteArray objByteArray = new ByteArray(new byte[0]);
		// Draws only the part of the image that lies inside the refresh area; iStart ends up as
		// the drawn row and iEnd as the drawn column.
		int iRow = objData.getRowPosition();
		int iColumn = objData.getColumnPosition();
		int iStartRow = 0;
		int iStartColumn = 0;
		//	画像の幅と高さ
		int iWidth = getImageWidth(objData);
		int iHeight = getImageHeight(objData);
		//	表示開始位置(行、列)
		int iStart = iRow;
		int iEnd = iColumn;
		//	リフレッシュ範囲の開始位置に合わせて画像の切り出し位置を調整
		if (iColumnStart > iColumn) {
			// Crops the left side; for example, an image at column 10 with width 30 and a refresh
			// starting at column 20 skips 10 image columns, leaves width 20 and draws from column
			// 20.
			iStartColumn = iColumnStart - iColumn;
			iWidth -= iStartColumn;
			iEnd = iColumnStart;
		}
		if (iRowStart > iRow) {
			iStartRow = iRowStart - iRow;
			iHeight -= iStartRow;
			iStart = iRowStart;
		}
		//	リフレッシュ範囲の終了位置に合わせて幅と高さを調整
		if (iColumnEnd + 1 < iEnd + iWidth) {
			// Crops to the inclusive end; continuing the example, a refresh ending at column 29
			// gives 30 - 20 = 10, so image columns 10 to 19 are drawn at columns 20 to 29.
			iWidth = (iColumnEnd + 1) - iEnd;
		}
		if (iRowEnd + 1 < iStart + iHeight) {
			iHeight = (iRowEnd + 1) - iStart;
		}
		//	位置を表示位置に変更する
		iEnd = getDisplayColumnPosition(iEnd);
		//	位置コマンドをセット
		objByteArray.append(getPositionCommand(getDisplayRowPosition(iStart), iEnd));
		//	画像表示コマンドを画像表示補助メソッド経由で取得
		objByteArray.append(getImageCommand(objData.getImageNumber(), iStartColumn, iStartRow, iWidth, iHeight));
		return objByteArray.getBytes();
	}

	//------------------------------------------------------------------------
	//	getImageCommand
	//		イメージコマンド生成補助メソッド
	//		引数
	//			iImageNumber	画像番号
	//			iAdjustX	イメージの左端からのオフセット
	//			iAdjustY	イメージの上端からのオフセット
	//			iWidth	表示する幅
	//			iHeight	表示する高さ
	//		返値
	//			画像表示コマンド
	//------------------------------------------------------------------------
	protected byte[] getImageCommand(int iImageNumber, int iAdjustX, int iAdjustY, int iWidth, int iHeight) {
		//	初期化
		byte[] aobyteDisplay = new byte[0];
		//	表示イメージコマンドを取得
		try {
			// The 256 threshold chooses the source as in getRegistrationImage; if that source
			// throws IllegalParameterException, this method returns an empty command.
			if (iImageNumber >= 256) {
				aobyteDisplay = m_objBaseDisplayImage.getDisplayCommand(iImageNumber, iAdjustX, iAdjustY, iWidth, iHeight);
			}
			else {
				aobyteDisplay = m_objBaseSetImage.getDisplayCommand(iImageNumber, iAdjustX, iAdjustY, iWidth, iHeight);
			}
		}
		catch (IllegalParameterException e) {
		}
		return aobyteDisplay;
	}

	//------------------------------------------------------------------------
	//	getAttributeCommand
	//		属性設定コマンドの作成
	//		引数
	//			objParam	設定に使用する属性値
	//		返値
	//			属性値設定コマンド
	//------------------------------------------------------------------------
	public byte[] getAttributeCommand(CharacterDataStruct objParam)
			throws IllegalParameterException {
		// Builds the full attribute set in one go: the superclass commands, the size-rate command
		// only when both escape rates are supported, then the font and the line spacing. Unlike
		// attributeChangeCommand, this method itself does not update m_objCurrentAttribute.
		ByteArray objByteArray = new ByteArray(new byte[0]);
		objByteArray.append(super.getAttributeCommand(objParam));
		if (m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0 &&
					m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0) {
			objByteArray.append(m_objDisplayWindowCommand.getCharacterRateCommand(
				objParam.getWidthRate(), objParam.getHeightRate()));
		}
		objByteArray.append(m_objDisplayWindowCommand.getChangeFontCommand(objParam.getFontType()));
		objByteArray.append(m_objDisplayWindowCommand.getLineSpacingCommand(objParam.getLineSpacing()));
		return objByteArray.getBytes();
	}

	//------------------------------------------------------------------------
	//	attributeChangeCommand
	//		内部データ保持用属性変更文字の処理
	//		引数
	//			objCurrent	カレント属性
	//		返値
	//			バイト配列のコマンド
	//------------------------------------------------------------------------
	protected byte[] attributeChangeCommand(CharacterDataStruct objCurrent) {
		// Emits only the settings that differ from m_objCurrentAttribute and records each sent
		// value there, so the next call compares against what the device now uses.
		ByteArray objByteArray = new ByteArray(new byte[0]);
		//	基底メソッド呼び出し
		objByteArray.append(super.attributeChangeCommand(objCurrent));
		//	変更処理
		//	文字サイズ
		if (objCurrent.getHeightRate() != m_objCurrentAttribute.getHeightRate() ||
				objCurrent.getWidthRate() != m_objCurrentAttribute.getWidthRate()) {
			// Without support for both rates, no command is sent and the current rates stay as
			// they were, so the difference is found again on every later call.
			if (m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0 &&
					m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0) {
				//	字サイズ
				objByteArray.append(m_objDisplayWindowCommand.getCharacterRateCommand(
						objCurrent.getWidthRate(), objCurrent.getHeightRate()));
				//	カレント文字データに入れる
				m_objCurrentAttribute.setHeightRate(objCurrent.getHeightRate());
				m_objCurrentAttribute.setWidthRate(objCurrent.getWidthRate());
			}
		}
		//	フォントタイプ
		//	幅・高さも含めて設定する
		if (objCurrent.getFontType() != m_objCurrentAttribute.getFontType()) {
			objByteArray.append(m_objDisplayWindowCommand.getChangeFontCommand(objCurrent.getFontType()));
			m_objCurrentAttribute.setFontType(objCurrent.getFontType());
			// A font change also copies the character height and width, since these go with the
			// font.
			m_objCurrentAttribute.setCharHeight(objCurrent.getCharHeight());
			m_objCurrentAttribute.setCharWidth(objCurrent.getCharWidth());
		}
		//	行間スペース
		if (objCurrent.getLineSpacing() != m_objCurrentAttribute.getLineSpacing()) {
			objByteArray.append(m_objDisplayWindowCommand.getLineSpacingCommand(objCurrent.getLineSpacing()));
			m_objCurrentAttribute.setLineSpacing(objCurrent.getLineSpacing());
		}
		return objByteArray.getBytes();
	}

	//------------------------------------------------------------------------
	//	getDisplayRowPosition
	//		引き数で指定された論理位置からViewport基準の論理位置に変換する
	//		引数
	//			iPosition	変換対象の位置(実際の論理位置)
	//			iRowView	現在のViewportの垂直方向の配置
	//		返値
	//			表示行位置
	//------------------------------------------------------------------------
	protected int getDisplayRowPosition(int iPosition, int iRowView) {
		// Integer.MIN_VALUE marks a row outside the view; it is negative, so the callers' checks
		// for values of 0 or more reject it. For example, with the view at row 32 and 16 viewport
		// rows, row 40 maps to 8 and row 48 to MIN_VALUE.
		int iResult = Integer.MIN_VALUE;
		if (iPosition >= iRowView && iPosition < iRowView + m_objCapWindowStruct.getViewportRows()) {
			iResult = iPosition - iRowView;
		}
		return iResult;
	}

	//------------------------------------------------------------------------
	//	getDisplayColumnPosition
	//		引き数で指定された論理位置からViewport基準の論理位置に変換する
	//		引数
	//			iPosition	変換対象の位置(実際の論理位置)
	//			iColumnView	現在のViewportの水平方向の配置
	//		返値
	//			表示列位置
	//------------------------------------------------------------------------
	protected int getDisplayColumnPosition(int iPosition, int iColumnView) {
		// Like the row version, positions left of the view column are marked as outside.
		int iResult = Integer.MIN_VALUE;
		if (iPosition < iColumnView) {
			iResult = Integer.MIN_VALUE;
		}
		else if (iPosition < iColumnView + m_objCapWindowStruct.getViewportColumns()) {
			// For example, with the view at column 20 and 40 viewport columns, column 25 maps to
			// 5, and any column of 60 or more keeps MIN_VALUE.
			iResult = iPosition - iColumnView;
		}
		return iResult;
	}

	//------------------------------------------------------------------------
	//	getDisplayRowPosition
	//		引き数で指定された論理位置からViewport基準の論理位置に変換する
	//		引数
	//			iPosition	変換対象の位置(実際の論理位置)
	//		返値
	//			表示行位置
	//------------------------------------------------------------------------
	protected int getDisplayRowPosition(int iPosition) {
		// Passes the current m_iViewRow as the view origin, which getScrollUpCommand shifts for a
		// short time while it builds its move command.
		return getDisplayRowPosition(iPosition, m_iViewRow, 0);
	}

	//------------------------------------------------------------------------
	//	getDisplayColumnPosition
	//		引き数で指定された論理位置からViewport基準の論理位置に変換する
	//		引数
	//			iPosition	変換対象の位置(実際の論理位置)
	//		返値
	//			表示列位置
	//------------------------------------------------------------------------
	protected int getDisplayColumnPosition(int iPosition) {
		// Passes the current m_iViewColumn as the view origin.
		return getDisplayColumnPosition(iPosition, m_iViewColumn, 0);
	}

	//------------------------------------------------------------------------
	//	insertScrollUpPosition
	//		自動的にスクロールアップしなければならない位置に自動スクロールアップのコマンドを挿入
	//		引数
	//			iRow	出力開始位置(論理行位置)
	//			iColumn	出力開始位置(論理列位置)
	//			vData	データリスト
	//		返値
	//			出力データ
	//------------------------------------------------------------------------
	protected Vector insertScrollUpPosition(int iRow, int iColumn, Vector vData) {
		//	Imageデータが含まれていないときは基底処理
		if (!checkIncludeData(vData, 2)) {
			// Without images the superclass handles the wrapping; otherwise this walk tracks the
			// row and column to place each image and to insert line breaks where double-byte
			// characters would not fit.
			return super.insertScrollUpPosition(iRow, iColumn, vData);
		}
		//	そうでないときは独自処理
		//	初期化
		Vector vNew = new Vector(0);
		int iMaxColumn = m_objCapWindowStruct.getLogicalColumns();
		int iMaxRow = m_objCapWindowStruct.getLogicalRows();
		int iCurrentColumn = iColumn;
		int iCurrentRow = iRow;
		CharacterDataStruct objChar = null;
		DisplayDataStruct objDisp = null;
		//	改行を増やす時に使うコントロール
		CharacterDataStruct objAddLine = new CharacterDataStruct();
		// A single line feed instance is shared by every break this call inserts.
		objAddLine.setDataType(1);
		objAddLine.setCharData((byte) 10);
		//	右端まで何文字あるか
		int iRemainColumn = iMaxColumn - iCurrentColumn;
		//	データ数取得
		int iSize = vData.size();
		//	各データに関して処理
		for (int iIndex = 0; iIndex < iSize; iIndex ++) {
			//	一番最後の行まで来ていたら最終行に留める
			if (iCurrentRow + m_iLineSpacing >= iMaxRow) {
				// The tracked row never goes past the last full line; for example, with 64 rows
				// and spacing 16, row 56 is held at 48.
				iCurrentRow = iMaxRow - m_iLineSpacing;
			}
			//	データを取得
			objDisp = (DisplayDataStruct) vData.elementAt(iIndex);
			//	データタイプで処理を変える
			switch (objDisp.getDataType()) {
				case 1:
					//	文字データを取得
					objChar = (CharacterDataStruct) vData.elementAt(iIndex);
					//	改行文字(LF、CR)のとき
					if (objChar.getCharData() == 10 || objChar.getCharData() == 13) {
						// Both CR and LF return to column 0, but only LF moves down a line.
						iCurrentColumn = 0;
						//	LFのときにだけ行間調整
						if (objChar.getCharData() == 10) {
							iCurrentRow += m_iLineSpacing;
						}
					}
					else {
						//	漢字の片側時対策
						if (objChar.getMultiBytePosition() == 1) {
							//	右端のチェックは半角カナ、漢字いずれも処理正常化
							if (!checkRightBorder(objChar, iRemainColumn)) {
								//	次の行に移動
								iCurrentColumn = 0;
								iCurrentRow += m_iLineSpacing;
								//	改行コントロールを追加
								vNew.add(objAddLine);
							}
						}
						//	論理カーソル移動
						iCurrentColumn = iCurrentColumn + getCharacterWidth(objChar);
					}
					//	残りの文字数を再計算
					iRemainColumn = iMaxColumn - iCurrentColumn;
					//	受け取った情報をそのままリストに移す
					vNew.add(objChar);
					break;
				case 2:
					//	イメージコントロールに現在の位置と引数で
					//	表示位置の割り出し呼び出しを行う
					objDisp = setImagePosition(iCurrentRow, iCurrentColumn, (ImageDataStruct) vData.elementAt(iIndex));
					//	イメージの調整完了
					if (objDisp != null) {
						//	イメージの大きさで行調整
						//	小さなイメージの場合は文字の一番したに合わせる
						ImageDataStruct objInnerImageData = (ImageDataStruct) objDisp;
						// An image shorter than one character line moves the tracked row to just
						// below it, while a taller image leaves the row unchanged; the column
						// always moves past the image.
						if (getImageHeight(objInnerImageData) < getCharacterLineSpace(m_objCurrentAttribute)) {
							iCurrentRow = updateRowAfterImage(objInnerImageData);
						}
						//	列の移動
						iCurrentColumn = updateColumnAfterImage(objInnerImageData);
						//	残りの文字数を再計算
						iRemainColumn = iMaxColumn - iCurrentColumn;
						vNew.add(objInnerImageData);
					}
					break;
			}
		}
		return vNew;
	}

	//------------------------------------------------------------------------
	//	convertCharacterData
	//		各データ単位の論理行ごとのリスト作成
	//		引数
	//			vData	データリスト
	//		返値
	//			変換後のデータリスト
	//------------------------------------------------------------------------
	protected Vector convertCharacterData(Vector vData) {
		//	イメージコンバートが必要か否かの判断
		//	含まれていないときは基底処理
		if (!checkIncludeData(vData, 2)) {
			// Streams without images keep the superclass split; mixed streams are split by
			// convertDisplayData.
			return super.convertCharacterData(vData);
		}
		//	そうでないなら独自処理
		return convertDisplayData(vData);
	}

	//------------------------------------------------------------------------
	//	convertDisplayData
	//		表示データのコンバート(Character、Image混合型)
	//		引数
	//			vData	データリスト
	//		返値
	//			変換後のデータリスト
	//------------------------------------------------------------------------
	protected Vector convertDisplayData(Vector vData) {
		//	初期化
		Vector vNew = new Vector(0);
		// Splits at each line feed and each image. Line feeds are not kept in the output, and each
		// image becomes its own one-element array of a cloned entry. For example, A, B, LF, C,
		// image, D becomes [A, B], [C], [image], [D].
		int iSize = vData.size();
		int iStart = 0;
		int iEnd = -1;
		int iTmpSize = 0;
		CharacterDataStruct objChar = null;
		DisplayDataStruct objDisp = null;
		DisplayDataStruct[] aobyteArray = null;
		//	キャラクタデータ埋め込み用配列
		CharacterDataStruct[] aobyteCharacter = null;
		//	実際のコンバート処理
		//	コンバート対象のデータ行の始めと終わりのポジションを特定できるように
		//	走査を行う
		for (int iIndex = 0; iIndex < iSize; iIndex ++) {
			//	オブジェクトを一つとる
			objDisp = (DisplayDataStruct) vData.elementAt(iIndex);
			//	データタイプにあわせて処理を変える
			if (objDisp.getDataType() == 1) {
				//	最後の文字データを記憶
				objChar = (CharacterDataStruct) objDisp;
			}
			//	改行コードや画像が来たら直前までを一つの配列として転送
			if ((objChar != null && objChar.getCharData() == 10) ||
					objDisp.getDataType() == 2) {
				iTmpSize = iIndex - iStart;
				//	文字を配列にコピー(文字が無い場合は空の配列)
				if (iTmpSize != 0) {
					aobyteCharacter = new CharacterDataStruct[iTmpSize];
					//	文字データを転送しておく
					for (int jIndex = 0; jIndex < iTmpSize; jIndex ++) {
						aobyteCharacter[jIndex] = (CharacterDataStruct) vData.elementAt(iStart + jIndex);
					}
					vNew.add(aobyteCharacter);
				}
				else {
					// An image at the start or right after another split still gets an empty
					// character array before it; the character branch of createCommandAndData
					// keeps the cursor on the line because the next array is an image.
					vNew.add(new CharacterDataStruct[iTmpSize]);
				}
				//	画像データの追加
				if (objDisp.getDataType() == 2) {
					ImageDataStruct[] aobyteImage = new ImageDataStruct[1];
					aobyteImage[0] = (ImageDataStruct) objDisp.clone();
					vNew.add(aobyteImage);
				}
				//	次のデータをスタート位置に
				iStart = iIndex + 1;
				iEnd = -1;
			}
		}
		//	残りのデータがある場合のみ追加
		if (iStart != iSize || (objChar != null && objChar.getCharData() == 10)) {
			iTmpSize = iSize - iStart;
			aobyteArray = new DisplayDataStruct[iTmpSize];
			for (int iIndex = 0; iIndex < iTmpSize; iIndex ++) {
				aobyteArray[iIndex] = (DisplayDataStruct) vData.elementAt(iStart + iIndex);
			}
			//	変換オブジェクトの挿入
			vNew.add(aobyteArray);
		}
		return vNew;
	}

	//------------------------------------------------------------------------
	//	clone
	//		クローン作成
	//		返値
	//			クローン
	//------------------------------------------------------------------------
	public Object clone() {
		//	オブジェクトの複製
		Object objectClone = null;
		// Object.clone copies the fields shallowly; the lines below then give the copy its own
		// cloned image list, while the two image sources stay shared.
		try {
			objectClone = super.clone();
		}
		catch (Exception exception) {
		}
		// If the superclass clone throws, the exception is swallowed and null is returned, so
		// callers must check the result; the image list must exist because it is cloned without a
		// null check.
		if (objectClone == null) {
			return null;
		}
		//	画像データ
		((GraphicDisplayData) objectClone).m_vImageData = createImageClone(m_vImageData);
		//	設定済み画像情報
		((GraphicDisplayData) objectClone).m_objBaseSetImage = m_objBaseSetImage;
		//	表示画像情報
		((GraphicDisplayData) objectClone).m_objBaseDisplayImage = m_objBaseDisplayImage;
		//	クローンを返す
		return objectClone;
	}

}
//	GraphicDisplayData
