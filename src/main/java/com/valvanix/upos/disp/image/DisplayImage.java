package com.valvanix.upos.disp.image;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * VFDの画像を表示するクラスです。
 */
public class DisplayImage extends CommonImage implements BaseDisplayImage {
	// The base number when displaying the image
	protected int m_iImageNumber = DisplayImageConst.IMAGE_DISPLAYBMP_BASENO;

	/**
	 * The rectangle must lie inside the image; for a 100-pixel-wide image, iX 90 allows iWidth up
	 * to 10. The pending work image is found as well as saved ones.
	 */
	public synchronized byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight) throws IllegalParameterException {
		byte[] abyCommand = null;
		byte[] abyImageDate = null;

		// Image information acquisition
		RegistrationImageStruct objImage = this.searchImage(iImageNumber);

		if (objImage == null) {
			throw new IllegalParameterException(
					1004,
					"iImageNumber");
		}

		// 1) check parameter
		//   1-1) iX, iY, iWidth, iHeight
		// iImageHeight,iImageWidth

		// Normal image data
		// normal width
		// normal height
		if (iX < 0) {
			throw new IllegalParameterException(
					1004,
					"iX");
		} else if (iY < 0) {
			throw new IllegalParameterException(
					1004,
					"iY");
		} else if (iWidth <= 0 || iX + iWidth > objImage.getImageWidth()) {
			throw new IllegalParameterException(
					1004,
					"iWidth");
		} else if (iHeight <= 0 || iY + iHeight > objImage.getImageHeight()) {
			throw new IllegalParameterException(
					1004,
					"iHeight");
		}

		// 1) convert image
		abyImageDate = this.createCommandData(objImage, iX, iY, iWidth, iHeight);

		// 1) return command
		abyCommand = this.m_objCommand.createDisplayImageCommand(
				iWidth,
				iHeight,
				abyImageDate);

		return abyCommand;
	}

	/**
	 * 指定されたビットマップの表示内容を作業領域に登録します。
	 *
	 * @param iAlignmentX	X 座標揃え設定
	 * @param iAlignmentY	Y 座標揃え設定
	 * @param iWidth	登録イメージの幅
	 * @param strFileName	登録イメージのパスもしくは、URI
	 * @return 登録したビットマップの番号
	 *
	 * @throws IllegalParameterException
	 * @throws DisplayImageException
	 */
	public synchronized int displayBitmap(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY) throws IllegalParameterException,
			DisplayImageException {
		// 1) check parameter
		if (strFileName == null) {
			throw new IllegalParameterException(
					1004,
					"strFileName");
		} else if (strFileName.equals("")) {
			throw new IllegalParameterException(
					1004,
					"strFileName");
		}

		RegistrationImageStruct objImage = null;
		objImage = this.createRegistrationImage(strFileName, iWidth, iAlignmentX, iAlignmentY);

		// 2) Set Image number
		objImage.setImageNumber(this.m_iImageNumber);

		// 3) set temporary work area
		this.m_objWorkImage = objImage;

		// The number stays fixed until saveWorkImage advances it. Repeated calls without saving
		// therefore reuse it and replace the work image.
		return this.m_iImageNumber;
	}

	public synchronized void saveWorkImage() {
		if (this.m_objWorkImage != null) {
			super.saveWorkImage();

			// Advanced only when a work image was actually committed.
			this.m_iImageNumber++;
		}
	}

	public synchronized void deleteAllBitmap() {
		super.deleteAllBitmap();

		// Numbering restarts at IMAGE_DISPLAYBMP_BASENO (256) once everything is deleted.
		this.resetImageNumber();
	}

	/**
	 * イメージ番号をリセットします。
	 */
	protected void resetImageNumber() {
		this.m_iImageNumber = DisplayImageConst.IMAGE_DISPLAYBMP_BASENO;
	}

	/**
	 * 画像コマンドを作成します。
	 * @param objImage 画像情報
	 * @param iX	X座標（0－origin）
	 * @param iY	Y座標（0－origin）
	 * @param iWidth	表示したい幅
	 * @param iHeight	表示したい高さ
	 * @return 画像データ
	 */
	protected byte[] createCommandData(RegistrationImageStruct objImage, int iX, int iY, int iWidth, int iHeight) {
		// Crops into a column-major buffer aligned to the top bit of each column. For example,
		// with image height 20 (3 bytes per column), iY 5 and iHeight 8, source rows 5..12 span
		// source bytes 0 and 1, and the output takes 1 byte per column.
		int iCommandByte = (iHeight + 7) / 8;
		int iImageByte = (objImage.getImageHeight() + 7) / 8;
		byte[] abyOriginalData = objImage.getColumnImageData();

		byte[] abyCommandData = new byte[iCommandByte * iWidth];

		byte[] abyMask = new byte[] { (byte) -128, (byte) 64, (byte) 32,
				(byte) 16, (byte) 8, (byte) 4, (byte) 2, (byte) 1 };
		int i = 0;
		int k = 0;
		int l = 0;
		// 1) create data (column format)
		for (int iWidthCount = 0; iWidthCount < iWidth; iWidthCount++) {

			// Adding iX skips whole source columns. Unlike glyph data, there is no leading byte to
			// skip, so indexing starts at 0.
			i = (iWidthCount + iX) * iImageByte;
			k = iWidthCount * iCommandByte;

			for (int iHeightCount = 0; iHeightCount < iHeight; iHeightCount++) {

				l = iHeightCount + iY;

				if ((abyOriginalData[i + (l / 8)] & abyMask[l % 8]) != 0x00) {
					abyCommandData[k + (iHeightCount / 8)] |= abyMask[iHeightCount
							% 8];
				}
			}
		}

		return abyCommandData;
	}
}
