/*
 * Sharpens grayscale images in one of two ways: a JAI convolution that gives a grayscale result,
 * or its own cross-shaped filter, threshold and noise removal that give a packed 1-bit raster.
 * executeShapness copies the weights and thresholds from the config into fields, then dispatches
 * on the algorithm number. The 1-bit path calls initImageInfo, createBaseImageArray and
 * createSharpImageMono in that order and passes data between them through fields. That data is
 * first the crop rectangle and source bytes, then a zero-padded working copy, then packed output
 * lines plus a three-row history used for noise filtering. The working buffers are sized for a
 * fixed maximum and reused across calls, and the padded copy is static, so every instance shares
 * it.
 */
package com.valvanix.upos.check.image;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Arrays;

import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.RenderedOp;

/***************************************************************************************
 * クラス名  	：SharpnessImage.java
 * クラス説明 	：シャープネス・エンジン実装
 ***************************************************************************************/
public class SharpnessImage extends CommonComponent implements BaseSharpnessImage{

	/**
	 * Holds either the result of clone() on the config passed to setSharpnessConfig or a default;
	 * executeShapness reads it on every call, so the numeric fields below keep their initial
	 * values only until the first call.
	 */
	protected SharpnessConfigStruct m_objConfig 		= null;
	/**
	 * Pixels darker than this skip the neighbour sum and score 0, so they become set bits whenever
	 * m_iThreshold is positive.
	 */
	protected int							m_iBlackThreshold 	= 30;
	/**
	 * Pixels brighter than this skip the neighbour sum and score 255.
	 */
	protected int							m_iWhiteThreshold 	= 180;
	/**
	 * Sharpened scores at or above this become clear bits; lower scores become set bits.
	 */
	protected int							m_iThreshold = 15;
	protected int							m_iMatrixSize		= 9;			//水平か垂直向きの マトリクス　各辺のピクセル数　（ただし、奇数限定）
	/**
	 * Also the distance from the centre to each of the four sampled neighbours and the width of
	 * the zero border added on each side; executeShapness recomputes it as m_iMatrixSize/2, so 9
	 * gives 4.
	 */
	protected int							m_iHalfMatrix		= 4;			//水平か垂直向きの マトリクス　各辺のピクセルの半数
	protected float							m_fCenter		= 3.0f;			//マトリクス中心点の乗数
	protected float							m_fBorder		= -0.5f;		//マトリクス中心点以外の乗数

	/**
	 * Zero source used to clear rows by arraycopy; its 1848 bytes cover both the widest padded row
	 * and the 230-byte output lines.
	 */
	protected byte[]						m_abyZeroArray = null;
	protected byte[]						m_abyOrgImage = null;
	/**
	 * Static, so shared by every instance; each call uses only its top-left m_iBaseImageHeight by
	 * m_iBaseImageWidth region.
	 */
	protected static byte[][]				m_abyBaseImage = new byte[1848][1848]; //最大値のサイズで確保しておきます
	/**
	 * Three rows of 0/1 decisions: index 0 is the line above, 1 is the line being filtered, 2 is
	 * the line just computed; allocated on first use.
	 */
	protected byte[][]						m_abySaltPapper = null;
	/**
	 * Packed 1-bit output, one array per line with 8 pixels per byte and the leftmost pixel in the
	 * high bit; 230 bytes hold 1840 pixels.
	 */
	protected byte[][]						m_abyNewImage = new byte[1840][230]; //最大値のサイズで確保しておきます

	protected int							m_iOrgImageWidth = 0;
	protected int							m_iOrgImageHeight = 0;
	protected int							m_iBaseImageWidth = 0;
	protected int							m_iBaseImageHeight = 0;
	/**
	 * Crop rectangle taken from the image area, or the whole image when no area is set; the crop
	 * size is also the size of the 1-bit result.
	 */
	protected int							m_iCropStartOffsetX = 0;
	protected int							m_iCropStartOffsetY = 0;
	protected int							m_iCropLengthX = 0;
	protected int							m_iCropLengthY = 0;


	/*******************************************************************************
	 * メソッド名	：コンストラクタ
	 * メソッド説明	：ComponetFactoryからの生成を前提としているため、publicとする
	 *******************************************************************************/
	public SharpnessImage(ImageComponentFactory objFactory) {

		super(objFactory);
		//デフォルトオブジェクトを生成
		m_objConfig = new SharpnessConfigStruct();

	}

	/*******************************************************************************
	 * メソッド名	：setSharpnessConfig
	 * メソッド説明	：鮮鋭化用処理のパラメータを設定
	 *******************************************************************************/
	public void setSharpnessConfig(SharpnessConfigStruct objConfig){

		// A null argument restores the defaults; a non-null one is stored as its clone() instead
		// of the caller's object.
		if(objConfig != null) {
			m_objConfig = (SharpnessConfigStruct) objConfig.clone();

		}
		else {
			//デフォルトオブジェクトを生成
			m_objConfig = new SharpnessConfigStruct();
		}

	}

	/*******************************************************************************
	 * メソッド名	：executeShapness
	 * メソッド説明	：Clientから実行される
	 *******************************************************************************/
	public ImageData executeShapness(ImageData objImageData, int iAlgorithm){


		// Only color value 2 is processed: null returns null, and any other color returns the same
		// object unchanged.
		if(objImageData == null) {
			return(null);
		}

		//グレースケール以外はそのまま返す
		int iColor = objImageData.getColor();
		if(iColor != 2) {
			return(objImageData);
		}

		//Configの値を処理に使う
		m_iMatrixSize = m_objConfig.getMatrixSize();
		// Integer division, so a 9-pixel matrix gives 4, which serves as both the neighbour
		// distance and the padding width.
		m_iHalfMatrix = m_iMatrixSize/2;
		m_fCenter = m_objConfig.getCenterWeight();
		m_fBorder = m_objConfig.getBorderWeight();

		m_iBlackThreshold = m_objConfig.getBlackThreshold();
		m_iWhiteThreshold = m_objConfig.getWhiteThreshold();
		m_iThreshold = m_objConfig.getBiTonalThreshold();

		ImageData objNewImageData = null;
		// Algorithm 1 gives a packed 1-bit image and 2 gives a convolved grayscale image; any
		// other value returns the input.
		switch(iAlgorithm) {
		case 1:
			objNewImageData = sharpnessMono(objImageData);

			break;
		case 2:
			objNewImageData = sharpnessGrayScale(objImageData);

			break;

		default:
			//未知のアルゴリズムなので、そのままのデータを返す
			objNewImageData = objImageData;
			break;

		}

		return(objNewImageData);
	}

	/*******************************************************************************
	 * メソッド名	：sharpnessGrayScale
	 * メソッド説明	：多値画像の鮮鋭化
	 *******************************************************************************/
	protected ImageData sharpnessGrayScale(ImageData objImageData) {

		// Each output pixel is centre*m_fCenter plus the four pixels m_iHalfMatrix away up, down,
		// left and right, each times m_fBorder. This is the same sum sharpnessPixel computes, but
		// without its black and white cutoffs.
		RenderedImage objSrcRenderedImage = objImageData.getImage();

		//Kernelの設定
		float arKerned[] = new float[m_iMatrixSize * m_iMatrixSize];
		// For a 9x9 matrix these indices are 4 (top middle), 36 (middle left), 44 (middle right),
		// 76 (bottom middle) and 40 (centre); every other entry stays 0.0 from array creation.
		arKerned[m_iHalfMatrix] = m_fBorder;
		arKerned[m_iHalfMatrix * m_iMatrixSize] = m_fBorder;
		arKerned[m_iHalfMatrix * m_iMatrixSize + (m_iMatrixSize-1)] = m_fBorder;
		arKerned[m_iMatrixSize * (m_iMatrixSize-1) + m_iHalfMatrix ] = m_fBorder;
		arKerned[m_iHalfMatrix * m_iMatrixSize + m_iHalfMatrix] = m_fCenter;

		// The key element sits at the centre, so each output pixel lines up with its own source
		// pixel.
		KernelJAI objKernel = new KernelJAI(m_iMatrixSize, m_iMatrixSize, m_iHalfMatrix, m_iHalfMatrix, arKerned);

		ParameterBlock objBlock = new ParameterBlock();
		objBlock.addSource(objSrcRenderedImage);
		objBlock.add(objKernel);

		//ConvolationOPの実行
		RenderedOp objRenderedOp = JAI.create("convolve", objBlock, null);

		//元の画像情報を引き継ぎ、データ配列のみクリアして再設定
		ImageDataStruct objImageDataStruct = objImageData.getImageDataStruct();

		// The input's struct is reused with its byte data set to null, so the new ImageData keeps
		// its other settings and takes its pixels from objRenderedOp.
		objImageDataStruct.setData(null);


		ImageData objNewImageData = new ImageData(objImageData.getImageCodec(), objImageDataStruct, objRenderedOp);
		// The crop area is carried over unchanged.
		objNewImageData.setImageArea(objImageData.getImageArea());
		return(objNewImageData);
	}


	/*******************************************************************************
	 * メソッド名	：sharpnessMono
	 * メソッド説明	：鮮鋭化した結果を2値画像として返す
	 *******************************************************************************/
	protected ImageData sharpnessMono(ImageData objImageData) {

		//全データ検索し、ベースのデータ配列作成
		initImageInfo(objImageData);
		// initImageInfo must run first, because it sets the crop fields and m_abyOrgImage that
		// this step reads; this step in turn creates m_abyZeroArray, which createSharpImageMono
		// uses to clear lines.
		createBaseImageArray();

		//鮮鋭化処理を行う
		byte[] abyImageArray = createSharpImageMono();


		//returnするObjectデータの作成
		ImageDataStruct objImageDataStruct = objImageData.getImageDataStruct();
		// The struct is updated in place to describe the packed result: format 0, color 1, and the
		// crop size rather than the source size.
		objImageDataStruct.setData(abyImageArray);
		objImageDataStruct.setFormat(0);
		objImageDataStruct.setColor(1);
		objImageDataStruct.setWidth(m_iCropLengthX);
		objImageDataStruct.setHeight(m_iCropLengthY);

		ImageData objNewImageData = new ImageData(objImageData.getImageCodec(), objImageDataStruct);

		return(objNewImageData);


	}

	/*******************************************************************************
	 * メソッド名	：initImageInfo
	 * メソッド説明	：処理用の情報を入手
	 *******************************************************************************/
	protected void initImageInfo(ImageData objImageData){

		//メンバに設定
		Rectangle objRect = objImageData.getImageArea();
		// A missing area becomes the whole image, so the later steps handle only one case.
		ImageDataStruct objAreaImageData = objImageData.getRawData();

		//元データのサイズをメンバに記録
		m_iOrgImageWidth = objAreaImageData.getWidth();
		m_iOrgImageHeight = objAreaImageData.getHeight();

		//指定領域のサイズをメンバに記録
		if(objRect != null) {
			m_iCropStartOffsetX = (int) objRect.getX();
			m_iCropStartOffsetY = (int) objRect.getY();
			m_iCropLengthX = (int) objRect.getWidth();
			m_iCropLengthY = (int) objRect.getHeight();


		}
		//無い場合には、処理の簡易化のためにサイズに書き換え
		else {
			//開始地点は0ベース固定
			m_iCropStartOffsetX = 0;
			m_iCropStartOffsetY = 0;
			//処理サイズは、元画像の最大値固定
			m_iCropLengthX = m_iOrgImageWidth;
			m_iCropLengthY = m_iOrgImageHeight;

		}

		//元画像の配列
		m_abyOrgImage = objAreaImageData.getData();

	}

	/*******************************************************************************
	 * メソッド名	：createBaseImageArray
	 * メソッド説明	：周囲に余白を付けた処理用の画像配列を作成
	 *******************************************************************************/
	protected void createBaseImageArray(){

		//縦と横のサイズに、上下左右それぞれm_iHalfMatrixピクセル追加
		m_iBaseImageWidth = m_iCropLengthX + m_iHalfMatrix * 2;
		// Copies the crop region plus m_iHalfMatrix pixels on each side into the static buffer and
		// leaves zeros wherever that border falls outside the source, so sharpnessPixel reads
		// neighbours without bounds checks. With a half of 4, a 100x50 crop gives a 108x58 base.
		m_iBaseImageHeight = m_iCropLengthY + m_iHalfMatrix * 2;

		if(m_abyZeroArray == null) {
			//念のため埋めておく
			m_abyZeroArray = new byte[1848];
			Arrays.fill(m_abyZeroArray, (byte)0);
		}

		for(int i=0; i< m_iBaseImageHeight; i++) {
			// Clearing every used row first leaves zeros where the copy below does not reach,
			// including bytes left over from an earlier, larger image.
			System.arraycopy(m_abyZeroArray, 0, m_abyBaseImage[i], 0, m_iBaseImageWidth);
		}

		//次にデータを置く左上の座標を決める
		int iCollectX      = m_iHalfMatrix - m_iCropStartOffsetX;
		// iCollect is where the first copied source pixel lands. With a half of 4, a crop X of 10
		// copies from source column 6 into column 0, and a crop X of 2 copies from column 0 into
		// column 2; either way the crop start lands at column 4.
		int iCollectY      = m_iHalfMatrix - m_iCropStartOffsetY;

		int iSourceOffsetX = 0;
		int iSourceOffsetY = 0;

		if(m_iCropStartOffsetX > m_iHalfMatrix) {
			iCollectX = 0;
		}

		if(m_iCropStartOffsetY > m_iHalfMatrix) {
			iCollectY = 0;
		}

		if(m_iCropStartOffsetX > m_iHalfMatrix) {
			iSourceOffsetX = m_iCropStartOffsetX - m_iHalfMatrix;
		}

		if(m_iCropStartOffsetY > m_iHalfMatrix) {
			iSourceOffsetY = m_iCropStartOffsetY - m_iHalfMatrix;
		}

		//転送用のデータ長を決める
		int iCopyLength      = m_iOrgImageWidth  - iSourceOffsetX;
		// Copies run to the source's right and bottom edges, then are capped so that larger
		// sources are cut off at the base size.
		int iCopyHeight      = m_iOrgImageHeight - iSourceOffsetY;

		//実データの取り込み
		int iSourceArrayIndex = iSourceOffsetX + iSourceOffsetY * m_iOrgImageWidth;

		if(iCopyLength > m_iBaseImageWidth) {
			iCopyLength = m_iBaseImageWidth;
		}

		if(iCopyHeight > m_iBaseImageHeight - iCollectY){
			iCopyHeight = m_iBaseImageHeight - iCollectY;
		}

		// The source is a flat array with a stride of m_iOrgImageWidth, so each row recomputes its
		// start index from the incremented row offset.
		for(int i =iCollectY; i<iCollectY + iCopyHeight ; i++) {
			System.arraycopy(m_abyOrgImage, iSourceArrayIndex, m_abyBaseImage[i], iCollectX, iCopyLength);
			iSourceOffsetY++;
			iSourceArrayIndex = iSourceOffsetX + iSourceOffsetY * m_iOrgImageWidth;
		}

		//不要になった変数は解放
		m_abyOrgImage = null;

	}

	/*******************************************************************************
	 * メソッド名	：createSharpImageMono
	 * メソッド説明	：鮮鋭化と2値化を行い、ラスター形式の配列を作成
	 *******************************************************************************/
	protected byte[] createSharpImageMono(){

		//1ラインずつm_abyNewImageへ展開し、最後に1つの配列へまとめて返す
		int iCenterX = 0;
		// Scans only the unpadded interior of the base buffer, so output line N, column X comes
		// from base row N+half, column X+half. Each pixel is sharpened, turned into 1 (dark) or 0,
		// and handed to saltPepperCrossAt, which writes interior pixels one line late.
		int iNewImageLine = 0;
		// Bytes per packed row, rounded up, so a 100-pixel crop needs 13 bytes.
		int iWidth = (m_iCropLengthX + 7) / 8;

		//最大値の場合に備えて配列を作っておきます
		if(m_abySaltPapper == null) {
			m_abySaltPapper = new byte[3][1840];
		}

		for(int iy = m_iHalfMatrix; iy < (m_iBaseImageHeight - m_iHalfMatrix) ; iy++) {

			iCenterX = 0;

			// Clears the whole line before any bits are OR-ed into it; the previous line is not
			// cleared again, so its delayed filtered bits survive.
			System.arraycopy(m_abyZeroArray, 0, m_abyNewImage[iNewImageLine], 0, m_abyNewImage[iNewImageLine].length);


			for(int ix = m_iHalfMatrix; ix < (m_iBaseImageWidth - m_iHalfMatrix); ix++, iCenterX++) {

				int result = sharpnessPixel(m_abyBaseImage, ix, iy);
				// With threshold 15, a score of 60 gives a clear bit, and a black pixel's score of
				// 0 gives a set bit.
				byte byResult = 0;

				//閾値との関係で、２値に変更
				if(result >= m_iThreshold){
					byResult = 0;
				}
				else {
					byResult = 1;
				}

				saltPepperCrossAt(byResult, iCenterX, iNewImageLine, m_abyNewImage, m_abySaltPapper);

			}

			//次のラインのために、保持している行データを1行ずつずらす
			System.arraycopy(m_abySaltPapper[1], 0, m_abySaltPapper[0], 0, m_iCropLengthX);
			// Shifting after each line makes the next call filter this line as row 1, with the
			// previous line as row 0; row 2 is then overwritten by the new line. Only
			// m_iCropLengthX entries move.
			System.arraycopy(m_abySaltPapper[2], 0, m_abySaltPapper[1], 0, m_iCropLengthX);

			iNewImageLine++;

		}

		//作ったImageArrayを1つの配列へコピー
		int newIndex = 0;
		// Concatenates the first iWidth bytes of each line into one raster of m_iCropLengthY rows.
		byte[] abyWork = new byte[m_iCropLengthY * iWidth];
		for(int i=0; i<m_iCropLengthY; i++){
			System.arraycopy(m_abyNewImage[i], 0, abyWork, newIndex, iWidth);
			newIndex += iWidth;
		}

		return(abyWork);
	}

	/*******************************************************************************
	 * メソッド名	：sharpnessPixel
	 * メソッド説明	：1ピクセル分の鮮鋭化した値を算出
	 *******************************************************************************/
	protected int sharpnessPixel(byte[][] abyImage, int ix, int iy){

		// The result is not clamped. With centre 3.0 and border -0.5, a target of 100 whose four
		// neighbours are all 120 gives 480*-0.5 + 300 = 60, and brighter neighbours can push the
		// result below zero.
		int iResult = 0;
		// Masking with 0xFF reads each byte as 0..255 rather than as a signed value.
		int iTarget = abyImage[iy][ix] & 0xFF;

		if(iTarget < m_iBlackThreshold){
			iResult = 0;
		}
		else if(iTarget > m_iWhiteThreshold){
			iResult = 255;
		}
		else {
			// center value * m_fCenter + (north,south,east,west value) * m_fBorder
			iResult = (int)((     (abyImage[iy - m_iHalfMatrix][ix] & 0xFF)
								+ (abyImage[iy + m_iHalfMatrix][ix] & 0xFF)
								+ (abyImage[iy][ix - m_iHalfMatrix] & 0xFF)
								+ (abyImage[iy][ix + m_iHalfMatrix] & 0xFF)
							 ) * m_fBorder
							+ iTarget * m_fCenter
			);
		}

		return iResult;
	}

	/*******************************************************************************
	 * メソッド名	：saltPepperCrossAt()
	 * メソッド説明	：周囲の点を見てノイズを除去しつつ、ビットを設定
	 *******************************************************************************/
	protected void saltPepperCrossAt(byte byColor, int iX, int iY, byte[][] abyLine, byte[][] abySaltPepper){
		// Pixels on the first line and in the first and last columns are written straight into
		// their own line. For every other pixel, the call records it in history row 2 and decides
		// the final bit of the pixel directly above it from that pixel's cross of four neighbours.
		// On the last line it also writes the raw bit, because no later line will filter it.
		int iCount = 0;
		int iByteIndex = 0;
		int iBitColor = 0;
		int iOnBitValue = 0;

		iByteIndex = iX / 8;
		// The leftmost pixel goes in the high bit, so iX 10 gives byte 1 and mask 1<<5 (0x20).
		iOnBitValue = 1 << (7 - (iX & 7));

		if(byColor == 1){
			iBitColor = iOnBitValue;
		}

		abySaltPepper[2][iX] = byColor;

		/* 先頭行、または左右端の列 */
		if ((iY == 0) || (iX == 0) || iX == (m_iCropLengthX-1)) {
			abyLine[iY][iByteIndex] |= iBitColor;
		}

		/* それ以外 */
		else {
			if(iY == (m_iCropLengthY - 1)) {
				if(iY != 1) {
					iCount = 0;
					int iSetColor= 0;				/* 戻す値 */

					// Counts the set neighbours of the pixel above: the pixel above it (row 0),
					// the pixels left and right of it (row 1), and the pixel below it, which is
					// the current pixel (row 2).
					if (abySaltPepper[0][iX] == 1) {
						iCount++;
					}
					if (abySaltPepper[1][iX - 1] == 1) {
						iCount++;
					}
					if (abySaltPepper[1][iX + 1] == 1) {
						iCount++;
					}
					if (abySaltPepper[2][iX] == 1) {
						iCount++;
					}

					/* 周囲の３点以上をチェック */
					if (iCount >= 3) {
						iSetColor = iOnBitValue;
					}
					else if (iCount > 1) {  /* 周囲の２点以上をチェック */
						if (abySaltPepper[1][iX] == 1) {
							iSetColor = iOnBitValue;
						}
					}

					abyLine[iY - 1][iByteIndex] |= iSetColor;
				}
				abyLine[iY][iByteIndex] |= iBitColor;
			}
			else {

				// Three or four set neighbours set the pixel above; exactly two keep it only if it
				// was already set; fewer leave it clear. So a set pixel with one set neighbour is
				// dropped, and a clear pixel with three is filled in.
				iCount = 0;
				int iSetColor= 0;				/* 戻す値 */

				if (abySaltPepper[0][iX] == 1) {
					iCount++;
				}
				if (abySaltPepper[1][iX - 1] == 1) {
					iCount++;
				}
				if (abySaltPepper[1][iX + 1] == 1) {
					iCount++;
				}
				if (abySaltPepper[2][iX] == 1) {
					iCount++;
				}

				/* 周囲の３点以上をチェック */
				if (iCount >= 3) {
					iSetColor = iOnBitValue;
				}
				else if (iCount > 1) {  /* 周囲の２点以上をチェック */
					if (abySaltPepper[1][iX] == 1) {
						iSetColor = iOnBitValue;
					}
				}

				// The bit is OR-ed in, so a clear decision leaves whatever the line already holds.
				abyLine[iY - 1][iByteIndex] |= iSetColor;
			}
		}
	}

}
