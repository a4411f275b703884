package com.valvanix.upos.check;

import com.valvanix.uposcommon.util.CommonStruct;

import java.awt.Rectangle;

/**
 * チェックスキャナ設定用構造体クラス。
 */
public class CheckScannerConfigStruct extends CommonStruct {

    /** Prescanning. */
    private boolean               m_bPreScanEnable     = false;

    /** 添付データ。 */
    private byte[]                m_abyAttached        = null;

    /** 転送範囲。 */
    private Rectangle             m_objReadArea        = null;

    /** フィルタリング範囲。 */
    private Rectangle[]           m_aobjFilterAreas    = null;

    /** 白黒変換用しきい値。 */
    private int                   m_iThreshold         = 0;

    /** トリミング用マージン。 */
    private int                   m_iTrimMargin        = 0;

    /** 回転。 */
    private boolean               m_bRotate            = false;

    /** 記憶デバイスのファイル番号。 */
    private int                   m_iStorageIndex      = 1;

    /** 記憶デバイスのファイル管理方法。 */
    private int                   m_iStorageMode       = 0;

    /** スキャンモード。 */
    private int                   m_iActiveScanMode    = 0;

    /** シャープネスモード。 */
    private int                   m_iSharpnessMode     = 0;

    /** サポート機能。 */
    private int                   m_iSupportFunction   = 0;

    /** 読み取りモード。 */
    private int                   m_iReadMode          = 0;

    /** シャープネス。 */
    private boolean               m_bSharpness         = false;

    /**
     * Prescanning設定。</p>
     * 
     * @param bEnable
     *            true : Prescan data will be acquired before actual scanning the image.
     *            false : Prescanning is not performed. The Scanning device performs normal scanning.
     */
    public void setPreScanEnable(boolean bEnable) {
        // Only the flag is stored; nothing here starts or checks a prescan.
        m_bPreScanEnable = bEnable;
    }

    /**
     * Prescanning取得。
     * 
     * @return true : Prescan data will be acquired before actual scanning the image.
     *         false : Prescanning is not performed. The Scanning device performs normal scanning.
     */
    public boolean getPreScanEnable() {
        return m_bPreScanEnable;
    }

    /**
     * 添付データ設定。
     * 
     * @param abyData
     *            添付データ。
     */
    public void setAttachedData(byte[] abyData) {
        // The caller's array is kept, not a copy, so later writes to it show through
        // getAttachedData. Null is accepted and is also the initial value.
        m_abyAttached = abyData;
    }

    /**
     * 添付データ取得。
     * 
     * @return 添付データ。
     */
    public byte[] getAttachedData() {
        // Returns the stored array itself, so callers can change it in place.
        return m_abyAttached;
    }

    /**
     * 転送範囲設定。
     * 
     * @param objArea
     *            転送範囲。
     */
    public void setReadArea(Rectangle objArea) {
        // Rectangle is mutable and the reference is shared, so changing it after this call changes
        // the stored area.
        m_objReadArea = objArea;
    }

    /**
     * 転送範囲取得。
     * 
     * @return 転送範囲。
     */
    public Rectangle getReadArea() {
        return m_objReadArea;
    }

    /**
     * フィルタリング範囲設定。
     * 
     * @param aobjArea
     *            フィルタリング範囲。
     */
    public void setFilterAreas(Rectangle[] aobjArea) {
        // Both the array and its Rectangle elements are shared with the caller. Null means no
        // filter areas are set.
        m_aobjFilterAreas = aobjArea;
    }

    /**
     * フィルタリング範囲取得。
     * 
     * @return フィルタリング範囲。
     */
    public Rectangle[] getFilterAreas() {
        // Returns the stored array, which is null until a non-null array is set.
        return m_aobjFilterAreas;
    }

    /**
     * 白黒変換用しきい値。
     * 
     * @param iThreshold
     *            白黒変換用しきい値。
     */
    public void setThreshold(int iThreshold) {
        // Any int is stored; no range is checked here.
        m_iThreshold = iThreshold;
    }

    /**
     * 白黒変換用しきい値取得。
     * 
     * @return 白黒変換用しきい値。
     */
    public int getThreshold() {
        return m_iThreshold;
    }

    /**
     * トリミング用マージン。
     * 
     * @param iTrimMargin
     *            トリミング用マージン。
     */
    public void setTrimMargin(int iTrimMargin) {
        // Negative or zero margins are stored unchanged.
        m_iTrimMargin = iTrimMargin;
    }

    /**
     * トリミング用マージン取得。
     * 
     * @return トリミング用マージン。
     */
    public int getTrimMargin() {
        return m_iTrimMargin;
    }

    /**
     * 回転設定。
     * 
     * @param bRotate
     *            回転。
     */
    public void setRotate(boolean bRotate) {
        m_bRotate = bRotate;
    }

    /**
     * 回転取得。
     * 
     * @return 回転。
     */
    public boolean getRotate() {
        return m_bRotate;
    }

    /**
     * 記憶デバイスのファイル番号設定。
     * 
     * @param iStorageIndex
     *            記憶デバイスのファイル番号。
     */
    public void setStorageIndex(int iStorageIndex) {
        // The file number starts at 1, unlike the other int settings, which start at 0.
        m_iStorageIndex = iStorageIndex;
    }

    /**
     * 記憶デバイスのファイル番号取得。
     * 
     * @return 記憶デバイスのファイル番号。
     */
    public int getStorageIndex() {
        return m_iStorageIndex;
    }

    /**
     * 記憶デバイスのファイル管理方法設定。
     * 
     * @param iStorageMode
     *            記憶デバイスのファイル管理方法。
     */
    public void setDeviceStorageMode(int iStorageMode) {
        // The setter and getter are named DeviceStorageMode but both use m_iStorageMode.
        m_iStorageMode = iStorageMode;
    }

    /**
     * 記憶デバイスのファイル管理方法取得。
     * 
     * @return 記憶デバイスのファイル管理方法。
     */
    public int getDeviceStorageMode() {
        return m_iStorageMode;
    }

    /**
     * スキャンモード設定。
     * 
     * @param iActiveScanMode
     *            スキャンモード。
     */
    public void setActiveScanMode(int iActiveScanMode) {
        m_iActiveScanMode = iActiveScanMode;
    }

    /**
     * スキャンモード取得。
     * 
     * @return スキャンモード。
     */
    public int getActiveScanMode() {
        return m_iActiveScanMode;
    }

    /**
     * シャープネス設定。
     * 
     * @param bSharpness
     *            シャープネス。
     */
    public void setSharpness(boolean bSharpness) {
        // The on/off flag and setSharpnessMode are independent; setting one never changes the
        // other.
        m_bSharpness = bSharpness;
    }

    /**
     * シャープネス取得。
     * 
     * @return シャープネス。
     */
    public boolean getSharpness() {
        return m_bSharpness;
    }

    /**
     * シャープネスモード設定。
     * 
     * @param iSharpnessMode
     *            シャープネスモード。
     */
    public void setSharpnessMode(int iSharpnessMode) {
        m_iSharpnessMode = iSharpnessMode;
    }

    /**
     * シャープネスモード取得。
     * 
     * @return シャープネスモード。
     */
    public int getSharpnessMode() {
        return m_iSharpnessMode;
    }

    /**
     * サポート機能設定。
     * 
     * @param iSupportFunction
     *            サポート機能。
     */
    public void setSupportFunction(int iSupportFunction) {
        // Stored as a raw int; no bits or values are validated.
        m_iSupportFunction = iSupportFunction;
    }

    /**
     * サポート機能取得。
     * 
     * @return サポート機能。
     */
    public int getSupportFunction() {
        return m_iSupportFunction;
    }

    /**
     * 読み取りモード設定。
     * 
     * @param iReadMode
     *            読み取りモード。
     */
    public void setReadMode(int iReadMode) {
        m_iReadMode = iReadMode;
    }

    /**
     * 読み取りモード取得。
     * 
     * @return 読み取りモード。
     */
    public int getReadMode() {
        return m_iReadMode;
    }
}
// End of file.
