package com.valvanix.upos.disp.image;

import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

import java.util.Vector;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Shared registration for display images: one pending work image plus a list of saved images.
 * Adding through saveWorkImage keeps each number in the list at most once. Subclasses build the
 * display command.
 */
public abstract class CommonImage {
	// Branch processing
	protected BaseSetBitmap m_objImage = null;

	// Image information User acquisition amount
	protected RegistrationImageStruct m_objWorkImage = null;
	// Image information societies management
	protected Vector m_vImage = null;
	// command
	protected DisplayImageCommand m_objCommand = null;

	// Conversion image space
	protected int m_iMaxWidth = 1024;
	/**
	 * Maximum conversion area handed to ImageDataStruct for every registration.
	 */
	protected int m_iMaxHeight = 64;

	/**
	 * Initialize Instance
	 * @param objInfo Device information class
	 */
	public void initInstance(BaseXMLDeviceInfo objInfo) {
		ImageControlFactory objFactory = null;

		this.m_objCommand = new DisplayImageCommand();

		objFactory = new ImageControlFactory();
		this.m_objImage = objFactory.createSetBitmap(objInfo);
	}

	/**
	 * Destroy Instance
	 */
	public void destroyInstance() {
		this.deleteAllBitmap();

		this.m_objImage = null;

		this.m_objCommand = null;
	}

	/**
	 * 指定されたイメージを検索します。
	 * @param iImageNumber 検索対象のイメージ
	 * @return 存在する場合は、該当するイメージデータ。存在しない場合
	 * null
	 */
	public synchronized RegistrationImageStruct searchImage(int iImageNumber) {
		// The work image is checked first, so a pending image hides a saved one with the same
		// number and can be displayed before it is saved.
		if (this.m_objWorkImage != null && this.m_objWorkImage.getImageNumber() == iImageNumber) {
			return this.m_objWorkImage;
		} else if (this.m_vImage == null) {
			return null;
		}

		RegistrationImageStruct objImage = null;
		int iSize = this.m_vImage.size();

		for (int i = 0; i < iSize; i++) {
			objImage = (RegistrationImageStruct) this.m_vImage.elementAt(i);
			if (objImage.getImageNumber() == iImageNumber) {
				return objImage;
			}
			// Reset after each mismatch so that the method returns null when no entry matches.
			objImage = null;
		}

		return objImage;
	}

	/**
	 * 登録されているビットマップを削除します。
	 * @param iImageNumber 削除するイメージ番号
	 */
	public synchronized void deleteBitmap(int iImageNumber) {
		if (this.m_vImage == null) {
			return;
		}

		RegistrationImageStruct objImage = null;
		int iSize = this.m_vImage.size();

		for (int i = 0; i < iSize; i++) {
			objImage = (RegistrationImageStruct) this.m_vImage.elementAt(i);
			if (objImage.getImageNumber() == iImageNumber) {
				// Only the first match is removed; saveWorkImage keeps numbers unique, so one is
				// enough.
				this.m_vImage.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * すべてのビットマップを削除する。
	 */
	public synchronized void deleteAllBitmap() {
		if (this.m_vImage == null) {
			return;
		}

		this.m_vImage.removeAllElements();
		// The list is dropped, not just emptied; saveWorkImage creates a new one when needed.
		this.m_vImage = null;
	}

	/**
	 * 作業イメージを保存する。
	 *
	 */
	public synchronized void saveWorkImage() {
		if (this.m_objWorkImage == null) {
			return;
		}

		if (this.m_vImage == null) {
			this.m_vImage = new Vector();
		}

		// Removing the old entry first keeps one entry per image number.
		this.deleteBitmap(this.m_objWorkImage.getImageNumber());

		this.m_vImage.addElement(this.m_objWorkImage);

		// Discard work image data
		this.clearWorkImage();
	}

	/**
	 * 作業イメージをクリアする。
	 */
	public synchronized void clearWorkImage() {
		this.m_objWorkImage = null;
	}

	/**
	 * 指定されたビットマップを作業イメージに登録します。
	 * <BR>
	 * 登録できなかった場合は、例外が発行される
	 *
	 * @param iWidth	登録イメージの幅
	 * @param iAlignmentX	X座標配置揃え
	 * @param iAlignmentY	Y座標配置揃え
	 * @param strFileName	登録イメージのパスもしくは、 URI
	 * @return 登録されたイメージ情報
	 * @throws IllegalParameterException
	 * @throws DisplayImageException
	 */
	protected RegistrationImageStruct createRegistrationImage(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
			throws IllegalParameterException, DisplayImageException {

		RegistrationImageStruct objImage = this.createRegistrationInstance();
		byte[] abyCommand = null;
		int iRegistrationWidth = 0;

		iRegistrationWidth = iWidth;

		// IMAGE_WIDTH_ASIS is -11, so the value stays unchanged. Every other width must be
		// positive.
		if (iRegistrationWidth == DisplayImageConst.IMAGE_WIDTH_ASIS) {
			// pass the as-is width through to the image converter
			iRegistrationWidth = -11;
		} else if (iRegistrationWidth <= 0) {
			throw new IllegalParameterException(
					1004,
					"iWidth");
		}

		if (!this.checkAlignmentX(iAlignmentX)) {
			throw new IllegalParameterException(
					1004,
					"iAlignmentX");
		}

		if (!this.checkAlignmentY(iAlignmentY)) {
			throw new IllegalParameterException(
					1004,
					"iAlignmentY");
		}

		ImageDataStruct objImageData = new ImageDataStruct(this.m_iMaxWidth, this.m_iMaxHeight);
		ImageCommandStruct objUserCommand = new ImageCommandStruct();
		objUserCommand.setCommandType(1);

		try {

			// Conversion runs before anything is stored, so a failure here leaves the work image
			// and the saved list untouched.
			this.m_objImage.checkImage(1, strFileName, iRegistrationWidth, -1, objImageData, objUserCommand);

			this.m_objImage.setBitmap(1, objUserCommand);

			// Get a column data
			abyCommand = this.m_objImage.getPrintingCommand(1, 1);

		} catch (PrinterImageException e) {
			// Converter errors map onto DisplayImageConst codes: 109 to IMAGE_E_NOEXIST, 106 with
			// extended 1004 to IMAGE_E_BAD_PARAM_WIDTH, extended 207 to IMAGE_E_BADFORMAT,
			// extended 206 to IMAGE_E_TOOBIG, and anything else to 0. The original exception is
			// kept as the cause.
			if (e.getErrorCode() == JposConst.JPOS_E_NOEXIST) {
				throw new DisplayImageException(
						DisplayImageConst.IMAGE_E_NOEXIST,
						e.getMessage(),
						e);

			} else if (e.getErrorCode() == JposConst.JPOS_E_ILLEGAL && e.getErrorCodeExtended() == ErrorExtendedConst.THERMAL_EX_INVALID_VALUE) {

				throw new DisplayImageException(
						DisplayImageConst.IMAGE_E_BAD_PARAM_WIDTH,
						e.getMessage(),
						e);

			} else if (e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_BADFORMAT) {
				throw new DisplayImageException(
						DisplayImageConst.IMAGE_E_BADFORMAT,
						e.getMessage(), e);

			} else if (e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_TOOBIG) {
				throw new DisplayImageException(
						DisplayImageConst.IMAGE_E_TOOBIG,
						e.getMessage(),
						e);

			} else {
				throw new DisplayImageException(
						0,
						e.getMessage(),
						e);
			}

		} catch (IllegalParameterException e) {
			// Passed on unchanged.
			throw e;
		}


		// Set registration information
		objImage.setAlignmentX(iAlignmentX);
		objImage.setAlignmentY(iAlignmentY);
		// DisplayImage.createCommandData reads this data as columns of (height+7)/8 bytes each, so
		// its layout must match the height set below.
		objImage.setColumnImageData(abyCommand);
		objImage.setImageHeight(objImageData.getImageHeight());
		// The size comes from the converted image, so it can differ from the requested iWidth.
		objImage.setImageWidth(objImageData.getImageWidth());

		return objImage;
	}

	/**
	 * Create RegistrationImageStruct instance.
	 * @return RegistrationImageStruct instance
	 */
	protected RegistrationImageStruct createRegistrationInstance() {
		return new RegistrationImageStruct();
	}

	/**
	 * Alignment X check
	 * @param iValue	X Alignment
	 * @return Return TRUE if a normal FALSE when an abnormal
	 */
	protected boolean checkAlignmentX(int iValue) {
		boolean bResult = true;
		// Any value of zero or more passes. A negative value passes only if it is LEFT, RIGHT or
		// CENTER.
		if (iValue != DisplayImageConst.IMAGE_ALIGNMENT_LEFT &&
			iValue != DisplayImageConst.IMAGE_ALIGNMENT_RIGHT &&
			iValue != DisplayImageConst.IMAGE_ALIGNMENT_CENTER &&
			iValue < 0) {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Alignment check y
	 * @param iValue	Y Alignment
	 * @return Return TRUE if a normal FALSE when an abnormal
	 */
	protected boolean checkAlignmentY(int iValue) {
		boolean bResult = true;
		// Same rule with TOP, BOTTOM and CENTER. TOP has the same value as LEFT, and BOTTOM the
		// same as RIGHT.
		if (iValue != DisplayImageConst.IMAGE_ALIGNMENT_TOP &&
			iValue != DisplayImageConst.IMAGE_ALIGNMENT_BOTTOM &&
			iValue != DisplayImageConst.IMAGE_ALIGNMENT_CENTER &&
			iValue < 0) {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * 対象のヘッダ＋ローデータを生成します。
	 * @param iImageNumber	表示したい画像番号
	 * @param iX	X座標（0－origin）
	 * @param iY	Y座標（0－origin）
	 * @param iWidth	表示したい幅
	 * @param iHeight	表示したい高さ
	 * @return 画像コマンド
	 * @exception IllegalParameterException パラメータ異常の場合
	 */
	public abstract byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight) throws IllegalParameterException;
}
