package com.valvanix.upos.disp.image;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

/**
 * Contract for images registered through displayBitmap. The image goes to a work area under a
 * number chosen by the implementation; saveWorkImage commits it and clearWorkImage discards it.
 * searchImage returns null for an unknown number, and getDisplayCommand crops a registered image.
 */
public interface BaseDisplayImage {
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
	 * 作業イメージを保存します
	 */
	void saveWorkImage();

	/**
	 * 作業イメージを破棄します。
	 */
	void clearWorkImage();

	/**
	 * すべてのビットマップを削除
	 */
	void deleteAllBitmap();

	/**
	 * 指定されたイメージを検索します。
	 * @param iImageNumber 検索対象のイメージ
	 * @return 存在する場合は、該当するイメージデータ。存在しない場合
	 * null
	 */
	RegistrationImageStruct searchImage(int iImageNumber);

	/**
	 * 登録されているビットマップを削除します。
	 * @param iImageNumber 削除するイメージ番号
	 */
	void deleteBitmap(int iImageNumber);

	/**
	 * @param iAlignmentX		X座標配置揃え
	 * @param iAlignmentY		Y座標配置揃え
	 * @param iWidth			登録イメージの幅
	 * @param strFileName		登録イメージのパスもしく は、 URI
	 * @return				登録したビットマップの番号
	 * @throws IllegalParameterException	パラメータのチェックを行い、
	 * 					エラーがある場合通知します。
	 * @throws DisplayImageException	登録できないイメージを登録しようとした場合
	 */
	int displayBitmap(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY) throws IllegalParameterException,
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
}
