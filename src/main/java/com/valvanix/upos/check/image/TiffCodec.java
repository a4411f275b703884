package com.valvanix.upos.check.image;

import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

/***************************************************************************************
 * クラス名  	：TiffCodec.java
 * クラス説明 	：TIFF用
 ***************************************************************************************/
public class TiffCodec extends CommonCodec {

	/***********************************************************************
	 * メソッド名	：コンストラクタ
	 * メソッド説明	：フォーマット情報を設定
	 **********************************************************************/
	public TiffCodec() {

		m_strFormatString = "tiff";
		m_iFormat = 2;

	}

	/*******************************************************************************
	 * メソッド名	：createEncodeParam()
	 * メソッド説明	：TIFFエンコード用のパラメータを作成
	 *******************************************************************************/
	protected Object createEncodeParam(ImageData objImageData){

		TIFFEncodeParam objParam = new TIFFEncodeParam();
		int iColor = objImageData.getColor();

		//2値画像はGroup4圧縮
		if(iColor == 1){
			objParam.setCompression(TIFFEncodeParam.COMPRESSION_GROUP4);
		}

		int iArraySize=3;		//ResolutionのXとYのフィールド数に　下のtypeのフィールドが加わる
		TIFFField[] aTIFFFeild = new TIFFField[iArraySize];

		//ResolutionのXとYのフィールドを設定（タグ282:XResolution、283:YResolution）
		TIFFField objTIFFFieldX = new TIFFField(282, TIFFField.TIFF_RATIONAL, 1, new long[][]{{(long)m_iXResolution,1}});
		aTIFFFeild[0] = objTIFFFieldX;

		TIFFField objTIFFFieldY = new TIFFField(283, TIFFField.TIFF_RATIONAL, 1, new long[][]{{(long)m_iYResolution,1}});
		aTIFFFeild[1] = objTIFFFieldY;

		//解像度の単位を設定（タグ296:ResolutionUnit、2:インチ）
		TIFFField objTIFFFieldType = new TIFFField(296, TIFFField.TIFF_SHORT, 1, new char[] { '\u0002' });
		aTIFFFeild[2] = objTIFFFieldType;

		objParam.setExtraFields(aTIFFFeild);

		return(objParam);
	}

}
