/*
 * Finds the content rectangle of a 1-bit or grayscale image by scanning inward from the selected
 * edges, then stores it, shrunk by the configured margins, as the image area. executeTrim computes
 * per-call limits from the config and dispatches on the color value. The per-type drivers run the
 * top and bottom scans over the full width first, then pass those results to the left and right
 * scans. When a scan finds content, it widens its edge so the rectangle reaches at least the
 * configured top, bottom, left and right positions. The limits and the 1-bit mask table are fields
 * shared between the drivers and the scan methods.
 */
package com.valvanix.upos.check.image;

import java.awt.Rectangle;

/***************************************************************************************
 * クラス名  	：SimpleTrimImage.java
 * クラス説明 	：画像の余白を検出してトリミング領域を設定
 ***************************************************************************************/
public class SimpleTrimImage extends CommonComponent implements BaseTrimImage {

	/**
	 * Holds either the result of clone() on the caller's config or a default; it is assigned in
	 * the constructor and in both branches of setTrimConfig.
	 */
	protected TrimConfigStruct m_objConfig = null;
	/**
	 * executeTrim recomputes all four limits on every call, so these initial values matter only
	 * before it runs.
	 */
	protected int m_iTopLimit = 0;
	protected int m_iBottomLimit = 40;
	protected int m_iLeftLimit = 60;
	protected int m_iRightLimit = 0;
	/**
	 * Contrast a grayscale scan must exceed to count as content; setTrimConfig keeps it within
	 * 1..254, and it stays 80 until that method is called.
	 */
	protected int m_iThreshold = 80;
	/**
	 * Built by trimImageForMono for one call and cleared afterwards, so the mono scan methods
	 * depend on it being set first.
	 */
	protected byte[] m_abyMaskBits = null;		//ラスター画像の際、1/0のBit判定

	/*******************************************************************************
	 * メソッド名	：コンストラクタ
	 * メソッド説明	：ComponetFactoryからの生成を前提としているため、publicとする
	 *******************************************************************************/
	public SimpleTrimImage(ImageComponentFactory objFactory) {

		super(objFactory);
		//デフォルトオブジェクトを生成
		m_objConfig = new TrimConfigStruct();
	}


	/*******************************************************************************
	 * メソッド名	：setTrimConfig
	 * メソッド説明	：トリミング処理のパラメータを設定
	 *******************************************************************************/
	public void setTrimConfig(TrimConfigStruct objConfig) {

		// A null config falls back to defaults; in both cases the threshold is then clamped, so 0
		// becomes 1 and 300 becomes 254.
		if(objConfig != null) {
			m_objConfig = (TrimConfigStruct) objConfig.clone();
		}
		else {
			//デフォルトオブジェクトを生成
			m_objConfig = new TrimConfigStruct();
		}

		m_iThreshold = m_objConfig.getThreshold();
		if(m_iThreshold < 1) {
			m_iThreshold = 1;
		}
		else if(m_iThreshold > 254) {
			m_iThreshold = 254;
		}
	}


	/*******************************************************************************
	 * メソッド名	：executeTrim
	 * メソッド説明	：トリミング領域を求めてImageDataへ設定
	 *******************************************************************************/
	public void executeTrim(ImageData objImageData){

		// With height 1000 and getMaxBottom 40, m_iBottomLimit becomes 960, and the bottom scans
		// then return at least 40 when they find content; a getMaxBottom at or above the height
		// leaves the limit equal to the height.
		Rectangle objRect = null;

		//処理対象外の領域設定
		int iVMargin = 0;
		int iHMargin = 0;
		if(m_objConfig != null) {
			m_iTopLimit = 0;
			m_iBottomLimit = objImageData.getHeight();
			m_iLeftLimit = 0;
			m_iRightLimit = objImageData.getWidth();

			if(m_objConfig.getMaxTop() > 0){
				m_iTopLimit = m_objConfig.getMaxTop();
			}
			if(m_objConfig.getMaxBottom() < objImageData.getHeight()){
				m_iBottomLimit = objImageData.getHeight() - m_objConfig.getMaxBottom();
			}
			if(m_objConfig.getMaxLeft() > 0){
				m_iLeftLimit = m_objConfig.getMaxLeft();
			}
			if(m_objConfig.getMaxRight() < objImageData.getWidth()){
				m_iRightLimit = objImageData.getWidth() - m_objConfig.getMaxRight();
			}

			iVMargin = m_objConfig.getVMargin();
			iHMargin = m_objConfig.getHMargin();

		}

		// Color 1 uses bit scans and color 2 uses byte scans; any other value keeps the whole
		// image.
		int iColor = objImageData.getColor();
		switch(iColor) {
		case 1:
			objRect = trimImageForMono(objImageData);
			break;
		case 2:
			objRect = trimImageForGrayScale(objImageData);
			break;

		default:
			objRect = new Rectangle(0, 0, objImageData.getWidth(), objImageData.getHeight());
			break;

		}

		//マージンが矩形の半分以上にならないように修正します
		if(iVMargin >= (objRect.getHeight() / 2.0)){
			// Caps each margin below half the rectangle: a height of 100 with a margin of 60 gives
			// 49, so the shrunk height is 100-98 = 2.
			iVMargin = ((int)(objRect.getHeight() / 2.0)) - 1;
		}

		if(iHMargin >= (objRect.getWidth() / 2.0)){
			iHMargin = ((int)(objRect.getWidth() / 2.0)) - 1;
		}

		// Negative values move every edge inward by its margin.
		objRect.grow(-iHMargin, -iVMargin);

		//ImageDataへ領域の情報を登録
		objImageData.setImageArea(objRect);

	}

	/*******************************************************************************
	 * メソッド名	：trimImageForMono
	 * メソッド説明	：2値画像のトリミング領域を算出
	 *******************************************************************************/
	protected Rectangle trimImageForMono(ImageData objImageData){

		ImageDataStruct objAreaImageData = objImageData.getRawData();
		byte[] abyArea = objAreaImageData.getData();		//データ配列を取り出す

		int iTrimSide = m_objConfig.getTrimSide();			//どの辺をTrimするのか

		int iWidth = objImageData.getWidth();
		int iHeight = objImageData.getHeight();

		int iLeft = 0;
		int iTop = 0;
		int iRight = iWidth;
		int iBottom = iHeight;

		// Mask for bit index x%8, with the leftmost pixel in the high bit.
		m_abyMaskBits = new byte[] {(byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01};

		// iTrimSide bits are 1 top, 2 bottom, 4 left and 8 right; an unselected side keeps the
		// full-image edge.
		if((iTrimSide & 1) != 0){
			// The top and bottom scans cover the full width because iLeft and iRight still hold 0
			// and iWidth at this point.
			iTop = trimTopForMono(abyArea, iWidth, iHeight, iLeft, iRight);
		}
		//左右の検索には、求めた上下の値を使う

		if((iTrimSide & 2) != 0){
			iBottom = trimBottomForMono(abyArea, iWidth, iHeight, iLeft, iRight);
		}

		if((iTrimSide & 4) != 0){
			iLeft = trimLeftForMono(abyArea, iWidth, iHeight, iTop, iBottom);
		}

		if((iTrimSide & 8) != 0){
			iRight = trimRightForMono(abyArea, iWidth, iHeight, iTop, iBottom);
		}


		//最後にnewして返す
		Rectangle objRect = new Rectangle(iLeft, iTop, iRight-iLeft, iBottom-iTop);
		// Cleared so that the mask exists only while one mono trim runs.
		m_abyMaskBits = null;
		return(objRect);
	}

	/*******************************************************************************
	 * メソッド名	：trimTopForMono
	 * メソッド説明	：2値画像の上端を検出
	 *******************************************************************************/
	protected int trimTopForMono(byte[] abyArea,int iWidth, int iHeight, int iLeft, int iRight){

		// Returns the first row, scanning down, that has a clear (0) bit between iLeft and iRight,
		// or 0 if there is none; a found row below m_iTopLimit is pulled back up to it.
		int iTop = 0;

		// Packed row stride, rounded up, so a width of 100 gives 13 bytes.
		int Width = (iWidth + 7) / 8;
		boolean bFound = false;

		for(int y=0; y < iHeight && !bFound; y++){
			for(int x=iLeft; x < iRight && !bFound; x++){
				// For example, x 13 reads byte 1 of the row with mask 0x04.
				if((abyArea[y * Width + x/8] & m_abyMaskBits[x % 8]) == 0){
					iTop = y;
					bFound = true;
				}
			}
		}

		//実際のTopから　設定上のTop（小さい方）にする
		if(bFound && iTop > m_iTopLimit){
			iTop = m_iTopLimit;
		}

		return(iTop);
	}

	/*******************************************************************************
	 * メソッド名	：trimBottomForMono
	 * メソッド説明	：2値画像の下端を検出
	 *******************************************************************************/
	protected int trimBottomForMono(byte[] abyArea,int iWidth, int iHeight, int iLeft, int iRight){

		// Scans rows upward for the first one with a clear bit and returns its index, or iHeight-1
		// if there is none.
		int iBottom = iHeight-1;

		int Width = (iWidth + 7) / 8;
		boolean bFound = false;
		int y = iHeight-1;

		while(y >= 0 && !bFound){
			for(int x= iLeft; x < iRight && !bFound; x++){
				if((abyArea[y * Width + x/8] & m_abyMaskBits[x % 8]) == 0){
					iBottom = y;
					bFound = true;
				}
			}

			y--;
		}

		//実際のBottomから　設定上のBottomにする
		if(bFound && (iHeight - y) > m_iBottomLimit){
			iBottom = iHeight - m_iBottomLimit;
		}

		return(iBottom);
	}

	/*******************************************************************************
	 * メソッド名	：trimLeftForMono
	 * メソッド説明	：2値画像の左端を検出
	 *******************************************************************************/
	protected int trimLeftForMono(byte[] abyArea,int iWidth, int iHeight, int iTop, int iBottom){

		// Scans columns left to right over rows iTop to iBottom-1 only and returns the first
		// column with a clear bit, capped at m_iLeftLimit, or 0 if there is none.
		int iLeft = 0;

		int Width = (iWidth + 7) / 8;
		boolean bFound = false;

		for(int x=0; x < iWidth && !bFound; x++){
			for(int y=iTop; y < iBottom && !bFound; y++){
				if((abyArea[y * Width + x/8] & m_abyMaskBits[x % 8]) == 0){
					iLeft = x;
					bFound = true;
				}
			}
		}

		//実際のLeftから　設定上のLeft（小さい方）にする
		if(bFound && iLeft > m_iLeftLimit){
			iLeft = m_iLeftLimit;
		}

		return(iLeft);
	}

	/*******************************************************************************
	 * メソッド名	：trimRightForMono
	 * メソッド説明	：2値画像の右端を検出
	 *******************************************************************************/
	protected int trimRightForMono(byte[] abyArea,int iWidth, int iHeight, int iTop, int iBottom){

		// Scans columns from the right and returns iWidth-1 when nothing is found.
		int iRight = iWidth-1;

		int Width = (iWidth + 7) / 8;
		boolean bFound = false;
		int x = iRight;
		while(x >= 0 && !bFound){
			for(int y= iTop; y < iBottom && !bFound; y++){
				if((abyArea[y * Width + x/8] & m_abyMaskBits[x % 8]) == 0){
					iRight = x;
					bFound = true;
				}
			}

			x--;
		}

		//実際のRightから　設定上のRightにする
		if(bFound && (iWidth - x) > m_iRightLimit){
			iRight = iWidth - m_iRightLimit;
		}

		return(iRight);
	}


	/*******************************************************************************
	 * メソッド名	：trimImageForGrayScale
	 * メソッド説明	：グレースケール画像のトリミング領域を算出
	 *******************************************************************************/
	protected Rectangle trimImageForGrayScale(ImageData objImageData){

		// Uses the same side selection and order as the mono driver, but with one byte per pixel
		// and no mask table.
		ImageDataStruct objAreaImageData = objImageData.getRawData();
		byte[] abyArea = objAreaImageData.getData();		//データ配列を取り出す

		int iTrimSide = m_objConfig.getTrimSide();			//どの辺をTrimするのか

		int iWidth = objImageData.getWidth();
		int iHeight = objImageData.getHeight();

		int iLeft = 0;
		int iTop = 0;
		int iRight = iWidth;
		int iBottom = iHeight;

		if((iTrimSide & 1) != 0){
			iTop = trimTopForGrayScale(abyArea, iWidth, iHeight, iLeft, iRight);
		}
		//左右の検索には、求めた上下の値を使う

		if((iTrimSide & 2) != 0){
			iBottom = trimBottomForGrayScale(abyArea, iWidth, iHeight, iLeft, iRight);
		}

		if((iTrimSide & 4) != 0){
			iLeft = trimLeftForGrayScale(abyArea, iWidth, iHeight, iTop, iBottom);
		}

		if((iTrimSide & 8) != 0){
			iRight = trimRightForGrayScale(abyArea, iWidth, iHeight, iTop, iBottom);
		}

		//最後にnewして返す
		Rectangle objRect = new Rectangle(iLeft, iTop, iRight-iLeft, iBottom-iTop);
		return(objRect);
	}

	/*******************************************************************************
	 * メソッド名	：trimTopForGrayScale
	 * メソッド説明	：グレースケール画像の上端を検出
	 *******************************************************************************/
	protected int trimTopForGrayScale(byte[] abyArea,int iWidth, int iHeight, int iLeft, int iRight){

		// iLevel and iDark are the brightest and darkest values seen since the scan began, not per
		// row, so the top is the row where the running spread first exceeds m_iThreshold. With
		// threshold 80, values 200, 190 and 110 give 200-110 = 90, and the scan stops at the row
		// holding 110.
		int iTop = 0;
		int iLevel = -1;			//暫定値
		int iDark = 256;
		int iPixel = 0;

		boolean bFound = false;

		for(int y=0; y < iHeight && !bFound; y++){
			for(int x=iLeft; x < iRight && !bFound; x++){
				// The row stride is iWidth bytes, one per pixel.
				iPixel = abyArea[y * iWidth + x] & 0xFF;
				if(iLevel < iPixel){
					iLevel = iPixel;
				}
				if(iDark > iPixel){
					iDark = iPixel;
				}
				if((iLevel - iDark) > m_iThreshold){
					iTop = y;
					bFound = true;
				}
			}
		}

		//実際のTopから　設定上のTop（小さい方）にする
		if(bFound && iTop > m_iTopLimit){
			iTop = m_iTopLimit;
		}

		return(iTop);
	}

	/*******************************************************************************
	 * メソッド名	：trimBottomForGrayScale
	 * メソッド説明	：グレースケール画像の下端を検出
	 *******************************************************************************/
	protected int trimBottomForGrayScale(byte[] abyArea,int iWidth, int iHeight, int iLeft, int iRight){

		// Gathers the same running spread upward from the last row and returns iHeight-1 if the
		// spread never exceeds the threshold.
		int iBottom = iHeight-1;
		int iLevel = -1;			//暫定値
		int iDark = 256;
		int iPixel = 0;
		boolean bFound = false;

		int y = iHeight-1;
		while(y >= 0 && !bFound){
			for(int x= iLeft; x < iRight && !bFound; x++){
				iPixel = abyArea[y * iWidth + x] & 0xFF;
				if(iLevel < iPixel){
					iLevel = iPixel;
				}
				if(iDark > iPixel){
					iDark = iPixel;
				}
				if((iLevel - iDark) > m_iThreshold){
					iBottom = y;
					bFound = true;
				}
			}

			y--;
		}

		//実際のBottomから　設定上のBottomにする
		if(bFound && (iHeight - y) > m_iBottomLimit){
			iBottom = iHeight - m_iBottomLimit;
		}

		return(iBottom);
	}

	/*******************************************************************************
	 * メソッド名	：trimLeftForGrayScale
	 * メソッド説明	：グレースケール画像の左端を検出
	 *******************************************************************************/
	protected int trimLeftForGrayScale(byte[] abyArea,int iWidth, int iHeight, int iTop, int iBottom){

		// Gathers the running spread over columns left to right within rows iTop to iBottom-1; the
		// result is capped at m_iLeftLimit.
		int iLeft = 0;
		int iLevel = -1;			//暫定値
		int iDark = 256;
		int iPixel = 0;
		boolean bFound = false;

		for(int x=0; x < iWidth && !bFound; x++){
			for(int y=iTop; y < iBottom && !bFound; y++){
				iPixel = abyArea[y * iWidth + x] & 0xFF;
				if(iLevel < iPixel){
					iLevel = iPixel;
				}
				if(iDark > iPixel){
					iDark = iPixel;
				}
				if((iLevel - iDark) > m_iThreshold){
					iLeft = x;
					bFound = true;
				}
			}
		}

		//実際のLeftから　設定上のLeft（小さい方）にする
		if(bFound && iLeft > m_iLeftLimit){
			iLeft = m_iLeftLimit;
		}

		return(iLeft);
	}

	/*******************************************************************************
	 * メソッド名	：trimRightForGrayScale
	 * メソッド説明	：グレースケール画像の右端を検出
	 *******************************************************************************/
	protected int trimRightForGrayScale(byte[] abyArea,int iWidth, int iHeight, int iTop, int iBottom){

		// Gathers the running spread from the right column leftward; iRight stays iWidth-1 when
		// the spread never exceeds the threshold.
		int iRight = iWidth-1;			//暫定値
		int iLevel = -1;
		int iDark = 256;
		int iPixel = 0;
		boolean bFound = false;

		int x = iRight;
		while(x >= 0 && !bFound){
			for(int y= iTop; y < iBottom && !bFound; y++){
				iPixel = abyArea[y * iWidth + x] & 0xFF;
				if(iLevel < iPixel){
					iLevel = iPixel;
				}
				if(iDark > iPixel){
					iDark = iPixel;
				}
				if((iLevel - iDark) > m_iThreshold){
					iRight = x;
					bFound = true;
				}
			}

			x--;
		}

		//実際のRightから　設定上のRightにする
		if(bFound && (iWidth - x) > m_iRightLimit){
			iRight = iWidth - m_iRightLimit;
		}

		return(iRight);
	}

}
