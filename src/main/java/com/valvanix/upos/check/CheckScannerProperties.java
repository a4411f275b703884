package com.valvanix.upos.check;

import com.valvanix.upos.CommonProperties;

/**
 * ImageScannerデバイス機能プロパティクラス。
 */
public class CheckScannerProperties extends CommonProperties {

    /** 自動ファイルID生成機能。 */
    protected boolean               m_bCapAutoGenerateFileID        = false;

    /** 自動画像タグデータ生成機能。 */
    protected boolean               m_bCapAutoGenerateImageTagData  = false;

    /** 画像処理範囲指定機能。 */
    protected boolean               m_bCapDefineCropArea            = false;

    /** 画像タグデータ機能。 */
    protected boolean               m_bCapImageTagData              = false;

    /** MICRスキャナ機能。 */
    protected boolean               m_bCapMICRDevice                = false;

    /** 画像ファイル保存機能。 */
    protected boolean               m_bCapStoreImageFiles           = false;

    /** Number of crop areas to define before doing a BeginScanImage．</p>
     */
    protected int                   m_iCropAreaCount                = 0;

    /** 読み取り書類の高さ (1/1000 inch units)．</p>
     */
    protected int                   m_iDocumentHeight               = 0;

    /** 読み取り書類の幅 (1/1000 inch units)．</p>
     */
    protected int                   m_iDocumentWidth                = 0;

    /** 現在のタグ番号と関連づくイメージファイルID．</p>
     */
    protected String                m_strFileID                     = ""; //$NON-NLS-1$

    /** 現在のイメージファイル．</p>
     */
    protected int                   m_iFileIndex                    = 0;

    /** 画像データバイト配列．</p>
     */
    protected byte[]                m_abyImageData                  = null;

    /** 関連づくイメージファイルID状態．</p>
     */
    protected int                   m_iImageMemoryStatus            = 1;

    /** 現在の画像関連づくタグデータ．</p>
     */
    protected String                m_strImageTagData               = ""; //$NON-NLS-1$

    /** 画像データ用マッピングモード．</p>
     */
    protected int                   m_iMapMode                      = 3;

    /** Maximum number of crop areas that can handled．</p>
     */
    protected int                   m_iMaxCropAreas                 = 10;

    /** デバイスで保持できる読み取り画像数の概算値．</p>
     */
    protected int                   m_iRemainingImagesEstimate      = 0;

    /** ステーションプロパティ。 */
    protected StationProperties     m_objStationProperties          = null;

    /**
     * コンストラクタ。
     */
    public CheckScannerProperties() {
        super();
        // The station object is created here so every delegating accessor below has an instance.
        // setStationProperties refuses null to keep that true.
        m_objStationProperties = new StationProperties();
        return;
    }

    /**
     * プロパティ初期化。
     */
    public void reset() {
        // The parent reset runs first, and DataEventEnabled is then forced off whatever the parent
        // left. When this object feeds the event thread, queued data events wait until
        // DataEventEnabled is set again.
        super.reset();
        setDataEventEnabled(false);
        m_bCapAutoGenerateFileID = false;
        m_bCapAutoGenerateImageTagData = false;
        m_bCapDefineCropArea = false;
        m_bCapMICRDevice = false;
        m_bCapImageTagData = false;
        m_bCapStoreImageFiles = false;
        m_iCropAreaCount = 0;
        m_iDocumentHeight = 0;
        m_iDocumentWidth = 0;
        m_strFileID = ""; //$NON-NLS-1$
        m_iFileIndex = 0;
        m_abyImageData = null;
        // Each value here repeats its field initializer (for example the 1, 3 and 10 below), so
        // reset leaves the same state as a new instance. Change both together.
        m_iImageMemoryStatus = 1;
        m_strImageTagData = ""; //$NON-NLS-1$
        m_iMapMode = 3;
        m_iMaxCropAreas = 10;
        m_iRemainingImagesEstimate = 0;
        // The current station object is reset in place; one installed through setStationProperties
        // is reset, not replaced.
        m_objStationProperties.reset();
        return;
    }

    /**
     * ステーションプロパティ取得。
     * 
     * @return ステーションプロパティ。
     */
    public StationProperties getStationProperties() {
        return m_objStationProperties;
    }

    /**
     * ステーションプロパティ設定。
     * 
     * @param objProperties
     *            ステーションプロパティ。
     */
    public void setStationProperties(StationProperties objProperties) {
        // Null is ignored silently and the previous station object stays in use.
        if (objProperties == null) {
            return;
        }
        // The caller's object is kept by reference. Settings held by the old station object are
        // not carried over.
        m_objStationProperties = objProperties;
        return;
    }

    /**
     * 用紙サイズ自動検出機能。
     * 
     * @return true 対応, false 非対応
     */
    public boolean getCapAutoSize() {
        // The station-level values (auto size, color, MICR, formats, quality, contrast) live in
        // StationProperties; these methods only forward to it.
        return m_objStationProperties.getCapAutoSize();
    }

    /**
     * 用紙サイズ自動検出機能。
     * 
     * @param bCapAutoSize
     *            true 対応, false 非対応
     */
    public void setCapAutoSize(boolean bCapAutoSize) {
        m_objStationProperties.setCapAutoSize(bCapAutoSize);
        return;
    }

    /**
     * スキャン対応色。
     * 
     * @return スキャン対応色。
     */
    public int getCapColor() {
        return m_objStationProperties.getCapColor();
    }

    /**
     * スキャン対応色。
     * 
     * @param iCapColor
     *            スキャン対応色。
     */
    public void setCapColor(int iCapColor) {
        m_objStationProperties.setCapColor(iCapColor);
        return;
    }

    /**
     * 同時MICR読み取り機能。
     * 
     * @return true 対応, false 非対応
     */
    public boolean getCapConcurrentMICR() {
        return m_objStationProperties.getCapConcurrentMICR();
    }

    /**
     * 同時MICR読み取り機能。
     * 
     * @param bCapConcurrentMICR
     *            true 対応, false 非対応
     */
    public void setCapConcurrentMICR(boolean bCapConcurrentMICR) {
        m_objStationProperties.setCapConcurrentMICR(bCapConcurrentMICR);
        return;
    }

    /**
     * サポートしている画像フォーマット。
     * 
     * @return サポートしている画像フォーマット
     */
    public int getCapImageFormat() {
        return m_objStationProperties.getCapImageFormat();
    }

    /**
     * サポートしている画像フォーマット。
     * 
     * @param iCapImageFormat
     *            サポートしている画像フォーマット
     */
    public void setCapImageFormat(int iCapImageFormat) {
        m_objStationProperties.setCapImageFormat(iCapImageFormat);
        // Stored as one int; no format value is checked here.
        return;
    }

    /**
     * 認定デバイス機能。
     * 
     * @return true 対応, false 非対応
     */
    public boolean getCapValidationDevice() {
        // Forwarding reads the object installed last, so a get after setStationProperties reflects
        // the new object, not values set before it.
        return m_objStationProperties.getCapValidationDevice();
    }

    /**
     * 認定デバイス機能。
     * 
     * @param bCapValidationDevice
     *            true 対応, false 非対応
     */
    public void setCapValidationDevice(boolean bCapValidationDevice) {
        m_objStationProperties.setCapValidationDevice(bCapValidationDevice);
        return;
    }

    /**
     * Color spectrum in which the Image scanner devices will scan a document．</p>
     * 
     * @return Color spectrum in which the Image scanner devices will scan a document
     */
    public int getColor() {
        return m_objStationProperties.getColor();
    }

    /**
     * Color spectrum in which the Image scanner devices will scan a document．</p>
     * 
     * @param iColor
     *            Color spectrum in which the Image scanner devices will scan a document
     */
    public void setColor(int iColor) {
        // Color and CapColor are separate values; setting one does not touch the other.
        m_objStationProperties.setColor(iColor);
        return;
    }

    /**
     * 現在のMICR lineと関連づくイメージデータフラグ ．</p>
     * 
     * @return true MICR lineと関連付いたイメージデータが存在する, false MICR lineと関連付いたイメージデータが存在しない
     */
    public boolean getConcurrentMICR() {
        // This is forwarded like the capabilities, so this current-state flag is also replaced
        // when setStationProperties installs a new object.
        return m_objStationProperties.getConcurrentMICR();
    }

    /**
     * 現在のMICR lineと関連づくイメージデータフラグ ．</p>
     * 
     * @param bConcurrentMICR
     *            true MICR lineと関連付いたイメージデータが存在する, false MICR lineと関連付いたイメージデータが存在しない
     */
    public void setConcurrentMICR(boolean bConcurrentMICR) {
        m_objStationProperties.setConcurrentMICR(bConcurrentMICR);
        return;
    }

    /**
     * 保存されている画像フォーマット。
     * 
     * @return 保存されている画像フォーマット
     */
    public int getImageFormat() {
        return m_objStationProperties.getImageFormat();
    }

    /**
     * 保存されている画像フォーマット。
     * 
     * @param iImageFormat
     *            保存されている画像フォーマット
     */
    public void setImageFormat(int iImageFormat) {
        // CapImageFormat and ImageFormat are separate stored values; nothing here checks that one
        // falls within the other.
        m_objStationProperties.setImageFormat(iImageFormat);
        return;
    }

    /**
     * 画像変換品質プロパティ。</p>
     * 
     * @return 画像変換品質プロパティ
     */
    public int getQuality() {
        return m_objStationProperties.getQuality();
    }

    /**
     * 画像変換品質プロパティ。</p>
     * 
     * @param iQuality
     *            画像変換品質プロパティ
     */
    public void setQuality(int iQuality) {
        // Quality is not checked against getQualityList.
        m_objStationProperties.setQuality(iQuality);
        return;
    }

    /**
     * 画像変換品質リスト。
     * 
     * @return 画像変換品質リスト
     */
    public int[] getQualityList() {
        return m_objStationProperties.getQualityList();
    }

    /**
     * 画像変換品質リスト。
     * 
     * @param iQuality
     *            画像変換品質リスト
     */
    public void setQualityList(int[] iQuality) {
        m_objStationProperties.setQualityList(iQuality);
        return;
    }

    /**
     * 自動ファイルID生成機能。</p>
     * 
     * @return true Innerなどでファイル名の生成が可能, false Innerなどでファイル名の生成が不可能
     */
    public boolean getCapAutoGenerateFileID() {
        // Capability flags start false and are cleared by reset.
        return m_bCapAutoGenerateFileID;
    }

    /**
     * 自動ファイルID生成機能。</p>
     * 
     * @param bCapAutoGenerateFileID
     *            true Innerなどでファイル名の生成が可能, false Innerなどでファイル名の生成が不可能
     */
    public void setCapAutoGenerateFileID(boolean bCapAutoGenerateFileID) {
        m_bCapAutoGenerateFileID = bCapAutoGenerateFileID;
        return;
    }

    /**
     * 自動画像タグデータ生成機能。</p>
     * 
     * @return true Innerなどで画像タグデータの生成が可能, false Innerなどで画像タグデータの生成が不可能
     */
    public boolean getCapAutoGenerateImageTagData() {
        return m_bCapAutoGenerateImageTagData;
    }

    /**
     * 自動画像タグデータ生成機能。</p>
     * 
     * @param bCapAutoGenerateImageTagData
     *            true Innerなどで画像タグデータの生成が可能, false Innerなどで画像タグデータの生成が不可能
     */
    public void setCapAutoGenerateImageTagData(boolean bCapAutoGenerateImageTagData) {
        m_bCapAutoGenerateImageTagData = bCapAutoGenerateImageTagData;
        return;
    }

    /**
     * 画像処理範囲指定機能。</p>
     * 
     * @return true CropAreasの条件を指定する必要がある, false CropAreasの条件を指定する必要がない
     */
    public boolean getCapDefineCropArea() {
        // True means crop areas must be defined, but nothing in this class enforces that.
        return m_bCapDefineCropArea;
    }

    /**
     * 画像処理範囲指定機能。</p>
     * 
     * @param bCapDefineCropArea
     *            true CropAreasの条件を指定する必要がある, false CropAreasの条件を指定する必要がない
     */
    public void setCapDefineCropArea(boolean bCapDefineCropArea) {
        m_bCapDefineCropArea = bCapDefineCropArea;
        return;
    }

    /**
     * 画像タグデータ機能。</p>
     * 
     * @return true 画像タグデータの細かい情報をサポートする, false 画像タグデータの細かい情報をサポートしない
     */
    public boolean getCapImageTagData() {
        return m_bCapImageTagData;
    }

    /**
     * 画像タグデータ機能。</p>
     * 
     * @param bCapImageTagData
     *            true 画像タグデータの細かい情報をサポートする, false 画像タグデータの細かい情報をサポートしない
     */
    public void setCapImageTagData(boolean bCapImageTagData) {
        m_bCapImageTagData = bCapImageTagData;
        return;
    }

    /**
     * MICRスキャナ機能。</p>
     * 
     * @return true MICRリーダーの機能をサポートする, false MICRリーダーの機能をサポートしない
     */
    public boolean getCapMICRDevice() {
        return m_bCapMICRDevice;
    }

    /**
     * MICRスキャナ機能。</p>
     * 
     * @param bCapMICRDevice
     *            true MICRリーダーの機能をサポートする, false MICRリーダーの機能をサポートしない
     */
    public void setCapMICRDevice(boolean bCapMICRDevice) {
        m_bCapMICRDevice = bCapMICRDevice;
        return;
    }

    /**
     * 画像ファイル保存機能。</p>
     * 
     * @return true 保持デバイス（ハード）上で複数の画像をサポートする, false 保持デバイス（ハード）上で一枚の画像のみサポートする
     */
    public boolean getCapStoreImageFiles() {
        // This only records the capability; the number of images held is not tracked here.
        return m_bCapStoreImageFiles;
    }

    /**
     * 画像ファイル保存機能。</p>
     * 
     * @param bCapStoreImageFiles
     *            true 保持デバイス（ハード）上で複数の画像をサポートする, false 保持デバイス（ハード）上で一枚の画像のみサポートする
     */
    public void setCapStoreImageFiles(boolean bCapStoreImageFiles) {
        m_bCapStoreImageFiles = bCapStoreImageFiles;
        return;
    }

    /**
     * Number of crop areas to define before doing a BeginScanImage．</p>
     * 
     * @return Number of crop areas to define before doing a BeginScanImage
     */
    public int getCropAreaCount() {
        return m_iCropAreaCount;
    }

    /**
     * Number of crop areas to define before doing a BeginScanImage．</p>
     * 
     * @param iCropAreaCount
     *            Number of crop areas to define before doing a BeginScanImage
     */
    public void setCropAreaCount(int iCropAreaCount) {
        // Not checked against getMaxCropAreas, so a count above the maximum is stored.
        m_iCropAreaCount = iCropAreaCount;
        return;
    }

    /**
     * 読み取り書類の高さ (1/1000 inch units)．</p>
     * 
     * @return 読み取り書類の高さ (1/1000 inch units)
     */
    public int getDocumentHeight() {
        return m_iDocumentHeight;
    }

    /**
     * 読み取り書類の高さ (1/1000 inch units)．</p>
     * 
     * @param iDocumentHeight
     *            読み取り書類の高さ (1/1000 inch units)
     */
    public void setDocumentHeight(int iDocumentHeight) {
        // Units are 1/1000 inch: 3500 is 3.5 inches, and an 11-inch document is 11000.
        m_iDocumentHeight = iDocumentHeight;
        return;
    }

    /**
     * 読み取り書類の幅 (1/1000 inch units)．</p>
     * 
     * @return 読み取り書類の幅 (1/1000 inch units)
     */
    public int getDocumentWidth() {
        return m_iDocumentWidth;
    }

    /**
     * 読み取り書類の幅 (1/1000 inch units)．</p>
     * 
     * @param iDocumentWidth
     *            読み取り書類の幅 (1/1000 inch units)
     */
    public void setDocumentWidth(int iDocumentWidth) {
        // Same units as height: an 8.5-inch wide document is 8500.
        m_iDocumentWidth = iDocumentWidth;
        return;
    }

    /**
     * 現在のタグ番号と関連づくイメージファイルID．</p>
     * 
     * @return 現在のタグ番号と関連づくイメージファイルID
     */
    public String getFileID() {
        // Returns the stored reference, which is null if setFileID was given null.
        return m_strFileID;
    }

    /**
     * 現在のタグ番号と関連づくイメージファイルID．</p>
     * 
     * @param strFileID
     *            現在のタグ番号と関連づくイメージファイルID
     */
    public void setFileID(String strFileID) {
        // Null is stored as given; reset restores the initializer value.
        m_strFileID = strFileID;
        return;
    }

    /**
     * 現在のイメージファイル．</p>
     * 
     * @return 現在のイメージファイル
     */
    public int getFileIndex() {
        return m_iFileIndex;
    }

    /**
     * 現在のイメージファイル．</p>
     * 
     * @param iFileIndex
     *            現在のイメージファイル
     */
    public void setFileIndex(int iFileIndex) {
        // Any int is stored; no bounds are checked against stored files.
        m_iFileIndex = iFileIndex;
        return;
    }

    /**
     * 画像データバイト配列．</p>
     * 
     * @return 画像データバイト配列
     */
    public byte[] getImageData() {
        // Returns the stored array itself, so changes by the caller alter the held data.
        return m_abyImageData;
    }

    /**
     * 画像データバイト配列．</p>
     * 
     * @param abyImageData
     *            画像データバイト配列
     */
    public void setImageData(byte[] abyImageData) {
        // The caller's array is kept, not a copy; reset drops the reference to null.
        m_abyImageData = abyImageData;
        return;
    }

    /**
     * 関連づくイメージファイルID状態．</p>
     * 
     * @return 関連づくイメージファイルID状態
     */
    public int getImageMemoryStatus() {
        return m_iImageMemoryStatus;
    }

    /**
     * 関連づくイメージファイルID状態．</p>
     * 
     * @param iImageMemoryStatus
     *            関連づくイメージファイルID状態
     */
    public void setImageMemoryStatus(int iImageMemoryStatus) {
        // Starts at 1 and reset returns it to 1; no range is checked.
        m_iImageMemoryStatus = iImageMemoryStatus;
        return;
    }

    /**
     * 現在の画像関連づくタグデータ．</p>
     * 
     * @return 現在の画像関連づくタグデータ
     */
    public String getImageTagData() {
        return m_strImageTagData;
    }

    /**
     * 現在の画像関連づくタグデータ．</p>
     * 
     * @param strImageTagData
     *            現在の画像関連づくタグデータ
     */
    public void setImageTagData(String strImageTagData) {
        // Null is stored as given, as for setFileID.
        m_strImageTagData = strImageTagData;
        return;
    }

    /**
     * 画像データ用マッピングモード．</p>
     * 
     * @return 画像データ用マッピングモード
     */
    public int getMapMode() {
        return m_iMapMode;
    }

    /**
     * 画像データ用マッピングモード．</p>
     * 
     * @param iMapMode
     *            画像データ用マッピングモード
     */
    public void setMapMode(int iMapMode) {
        // Starts at 3 and reset returns it to 3; any int is accepted.
        m_iMapMode = iMapMode;
        return;
    }

    /**
     * Maximum number of crop areas that can handled．</p>
     * 
     * @return Maximum number of crop areas that can handled
     */
    public int getMaxCropAreas() {
        return m_iMaxCropAreas;
    }

    /**
     * Maximum number of crop areas that can handled．</p>
     * 
     * @param iMaxCropAreas
     *            Maximum number of crop areas that can handled
     */
    public void setMaxCropAreas(int iMaxCropAreas) {
        // Lowering this does not adjust a CropAreaCount that is already above it.
        m_iMaxCropAreas = iMaxCropAreas;
        return;
    }

    /**
     * デバイスで保持できる読み取り画像数の概算値．</p>
     * 
     * @return デバイスで保持できる読み取り画像数の概算値
     */
    public int getRemainingImagesEstimate() {
        // This is only a stored estimate; nothing here recalculates it.
        return m_iRemainingImagesEstimate;
    }

    /**
     * デバイスで保持できる読み取り画像数の概算値．</p>
     * 
     * @param iRemainingImagesEstimate
     *            デバイスで保持できる読み取り画像数の概算値
     */
    public void setRemainingImagesEstimate(int iRemainingImagesEstimate) {
        // No lower bound is checked; any int is stored.
        m_iRemainingImagesEstimate = iRemainingImagesEstimate;
        return;
    }

    /**
     * 自動コントラスト機能。
     * 
     * @param bCapAutoConstrast
     *            true 対応, false 非対応
     */
    public void setCapAutoContrast(boolean bCapAutoConstrast) {
        // Contrast values live in the station object, so reset reaches them only through
        // m_objStationProperties.reset().
        m_objStationProperties.setCapAutoContrast(bCapAutoConstrast);
    }

    /**
     * 自動コントラスト機能。
     * 
     * @return true 対応, false 非対応
     */
    public boolean getCapAutoContrast() {
        return m_objStationProperties.getCapAutoContrast();
    }

    /**
     * コントラスト機能。
     * 
     * @param bCapConstrast
     *            true 対応, false 非対応
     */
    public void setCapContrast(boolean bCapConstrast) {
        m_objStationProperties.setCapContrast(bCapConstrast);
    }

    /**
     * コントラスト機能。
     * 
     * @return true 対応, false 非対応
     */
    public boolean getCapContrast() {
        return m_objStationProperties.getCapContrast();
    }

    /**
     * コントラスト値。
     * 
     * @param iContrast
     *            コントラスト値
     */
    public void setContrast(int iContrast) {
        m_objStationProperties.setContrast(iContrast);
    }

    /**
     * コントラスト値。
     * 
     * @return コントラスト値。
     */
    public int getContrast() {
        return m_objStationProperties.getContrast();
    }
}
// End of file.
