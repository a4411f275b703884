package com.valvanix.upos.disp.image;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

/**
 * Unlike BaseDisplayImage, the caller chooses the image number in setBitmap, and updateNumber is
 * declared separately. Images still pass through a work area that saveWorkImage commits.
 * searchImage returns null for an unknown number. getDownloadCommand and setMaxBufferSize have no
 * counterpart in BaseDisplayImage.
 */
public interface BaseSetImage {
	/**
	 * Initialize Instance
	 * @param objInfo Device information class
	 */
	void initInstance(BaseXMLDeviceInfo objInfo);

	/**
	 * Destroy Instance
	 */
	void destroyInstance();

	/**
	 * バッファサイズを設定する
	 * @param iValue バッファサイズ
	 */
	void setMaxBufferSize(int iValue);

	/**
	 * 作業イメージを保存する。
	 */
	void saveWorkImage();

	/**
	 * 作業イメージをクリアする。
	 */
	void clearWorkImage();

	/**
	 * Set register number
	 */
	void updateNumber();

	/**
	 * Search registered image
	 * @param iImageNumber Number of the image
	 * @return the image data or null
	 */
	RegistrationImageStruct searchImage(int iImageNumber);

	/**
	 * Delete the image
	 * @param iImageNumber Number of the image
	 */
	void deleteBitmap(int iImageNumber);

	/**
	 * ビットマップを登録する。
	 * @param iImageNumber		登録番号
	 * @param strFileName		登録イメージのパスもしくは、 URI
	 * @param iWidth			登録イメージの幅
	 * @param iAlignmentX		X座標配置揃え
	 * @param iAlignmentY		Y座標配置揃え
	 * @throws IllegalParameterException	パラメータのチェックを行い、
	 * 					エラーがある場合通知します。
	 * @throws DisplayImageException	登録できないイメージを登録しようとした場合
	 */
	void setBitmap(int iImageNumber, String strFileName, int iWidth,
			int iAlignmentX, int iAlignmentY) throws IllegalParameterException,
			DisplayImageException;

	/**
	 * 対象のヘッダ＋ローデータを生成します。
	 * 
	 * @param iImageNumber
	 *            表示したい画像番号
	 * @param iX
	 *            X座標（0－origin）
	 * @param iY
	 *            Y座標（0－origin）
	 * @param iWidth
	 *            表示したい幅
	 * @param iHeight
	 *            表示したい高さ
	 * @return 画像コマンド
	 * @throws IllegalParameterException パラメータ異常の場合
	 */
	byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth,
			int iHeight) throws IllegalParameterException;

	/**
	 * ダウンロード用コマンドを返します。
	 * 
	 * @return ダウンロード用コマンド
	 */
	byte[] getDownloadCommand();
}
