/*
 * Holds per-station printer capabilities in parallel arrays of five slots, one slot per station
 * index 0 to 4, plus a five-by-five grid of font information records per station. Each value is
 * written through a setter and read back through a matching getter, and both take the station
 * index as the last argument. Both ignore a station index of 5 or more: the setter does nothing
 * and the getter returns 0, false or null. Those fallbacks equal the values a fresh instance
 * holds, so a caller cannot tell an unset station from an out-of-range one. Font records pass
 * through clone() when stored and when read.
 */
package com.valvanix.upos.pntr.cmd;

import java.util.Arrays;

/**
 * プリンタの特性情報を格納するためのCommon構造体
 */
public class DeviceCapabilityStruct
{
    /**
     * Each array below is indexed by station, so index 2 of every array describes the same
     * station; all are sized 5, and each accessor's guard compares against its own array's length.
     */
    private int[]                        m_aiDefaultCharWidth           = new int[5];
    private int[]                        m_aiDefaultCharHeight          = new int[5];
    /**
     * Whether a station is installed; it starts false for all five. The other capability values
     * are stored independently of this flag, so their setters still write for a station marked
     * absent.
     */
    private boolean[]                    m_abPresent                    = new boolean[5];
    private int[]                        m_aiLineSpacingMax             = new int[5];
    private int[]                        m_aiLineSpacingMin             = new int[5];
    private int[]                        m_aiUnderLineThicknessMax      = new int[5];
    private int[]                        m_aiReverseFeedMax             = new int[5];
    private boolean[]                    m_abCapReverseVideo            = new boolean[5];
    private boolean[]                    m_abCapShading                 = new boolean[5];
    private boolean[]                    m_abCapAlignment               = new boolean[5];
    private boolean[]                    m_abCapLeftMargin              = new boolean[5];
    /**
     * Head type codes are stored as given; PrinterCommandConst defines head types 1 to 4, and 0 is
     * what an unset station reports.
     */
    private int[]                        m_aiHeadType                   = new int[5];
    private int[]                        m_aiDistanceHeadToCutter       = new int[5];
    private int[]                        m_aiDistanceStampToCutter      = new int[5];
    private int[]                        m_aiPrintDpiX                  = new int[5];
    private int[]                        m_aiPrintDpiY                  = new int[5];
    /**
     * Stored as given without range checks; the unset value 0 matches PTR_CMD_CUTTER_NONE in
     * PrinterCommandConst.
     */
    private int[]                        m_aiCutterType                 = new int[5];
    private int[]                        m_aiKanjiFontNumber            = new int[5];
    private int[]                        m_aiFixedKanjiFont             = new int[5];
    private int[]                        m_aiMaxTimesFontHeight         = new int[5];
    private int[]                        m_aiMaxTimesFontWidth          = new int[5];
    private int[]                        m_aiMaxPageHeight              = new int[5];
    private int[]                        m_aiBaseLineDots               = new int[5];
    /**
     * The outer dimension is the station; the constructor gives each station a row of five font
     * slots, so the font index accepted by setFontInfo and getFontInfo runs 0 to 4 and every slot
     * starts null.
     */
    private CharacterInformationStruct[][] m_aobjFontInfo                = new CharacterInformationStruct[5][];

    /**
     * コンストラクタ
     */
    public DeviceCapabilityStruct()
    {
        // Every capability starts at zero or false, the same values new Java arrays already hold;
        // the default character width and height arrays rely on that array default alone.
        Arrays.fill( m_abPresent                  , false );
        Arrays.fill( m_aiLineSpacingMax           , 0 );
        Arrays.fill( m_aiLineSpacingMin           , 0 );
        Arrays.fill( m_aiUnderLineThicknessMax    , 0 );
        Arrays.fill( m_aiReverseFeedMax           , 0 );
        Arrays.fill( m_abCapReverseVideo          , false );
        Arrays.fill( m_abCapShading               , false );
        Arrays.fill( m_abCapAlignment             , false );
        Arrays.fill( m_abCapLeftMargin            , false );
        Arrays.fill( m_aiHeadType                 , 0 );
        Arrays.fill( m_aiDistanceHeadToCutter     , 0 );
        Arrays.fill( m_aiDistanceStampToCutter    , 0 );
        Arrays.fill( m_aiPrintDpiX                , 0 );
        Arrays.fill( m_aiPrintDpiY                , 0 );
        Arrays.fill( m_aiCutterType               , 0 );
        Arrays.fill( m_aiKanjiFontNumber          , 0 );
        Arrays.fill( m_aiFixedKanjiFont           , 0 );
        Arrays.fill( m_aiMaxTimesFontHeight       , 0 );
        Arrays.fill( m_aiMaxTimesFontWidth        , 0 );
        Arrays.fill( m_aiMaxPageHeight            , 0 );
        Arrays.fill( m_aiBaseLineDots             , 0 );

        // Allocates a five-slot row per station. setFontInfo and getFontInfo read
        // m_aobjFontInfo[iStation].length in their guards, so they depend on these rows being
        // present.
        for( int i = 0 ; i < m_aobjFontInfo.length ; i ++ )
        {
            m_aobjFontInfo[i] = new CharacterInformationStruct[5];
        }
    }

    /**
     * 指定されたステーションに対する搭載フラグを設定する。
     */
    public void setStationPresent( boolean bPresent, int iStation )
    {
        // A station index of 5 or higher is ignored silently: the struct stays unchanged and no
        // error is raised.
        if( iStation >= m_abPresent.length )
        {
            return;
        }

        m_abPresent[iStation] = bPresent;
    }

    /**
     * 指定されたステーションに対する搭載フラグを取得する。
     */
    public boolean getStationPresent( int iStation )
    {
        // An out-of-range station reports false, the same as a station that was never set present.
        if( iStation >= m_abPresent.length )
        {
            return false;
        }

        return m_abPresent[iStation];
    }

    /**
     * 指定されたステーションに対する最大行間隔値を設定する。
     */
    public void setLineSpacingMax( int iSpacing, int iStation )
    {
        // Minimum and maximum spacing live in separate arrays with no cross-check, so each is kept
        // exactly as written.
        if( iStation >= m_aiLineSpacingMax.length )
        {
            return;
        }

        m_aiLineSpacingMax[iStation] = iSpacing;
    }

    /**
     * 指定されたステーションに対する最大行間隔値を取得する。
     */
    public int getLineSpacingMax( int iStation )
    {
        // Returns 0 for station 5 or above, which equals the value the constructor leaves in every
        // slot.
        if( iStation >= m_aiLineSpacingMax.length )
        {
            return 0;
        }

        return m_aiLineSpacingMax[iStation];
    }

    /**
     * 指定されたステーションに対する最小行間隔値を設定する。
     */
    public void setLineSpacingMin( int iSpacing, int iStation )
    {
        if( iStation >= m_aiLineSpacingMin.length )
        {
            return;
        }

        m_aiLineSpacingMin[iStation] = iSpacing;
    }

    /**
     * 指定されたステーションに対する最小行間隔値を取得する。
     */
    public int getLineSpacingMin( int iStation )
    {
        if( iStation >= m_aiLineSpacingMin.length )
        {
            return 0;
        }

        return m_aiLineSpacingMin[iStation];
    }

    /**
     * 指定されたステーションに対する最大下線太さを設定する。
     */
    public void setUnderLineThicknessMax( int iThickness, int iStation )
    {
        if( iStation >= m_aiUnderLineThicknessMax.length )
        {
            return;
        }

        // Any int is kept, including zero or a negative value; nothing here limits the thickness.
        m_aiUnderLineThicknessMax[iStation] = iThickness;
    }

    /**
     * 指定されたステーションに対する最大下線太さを取得する。
     */
    public int getUnderLineThicknessMax( int iStation )
    {
        if( iStation >= m_aiUnderLineThicknessMax.length )
        {
            return 0;
        }

        return m_aiUnderLineThicknessMax[iStation];
    }

    /**
     * 指定されたステーションに対する最大逆ロールフィード値を設定する。
     */
    public void setReverseFeedMax( int iMax, int iStation )
    {
        if( iStation >= m_aiReverseFeedMax.length )
        {
            return;
        }

        // Like every setter in this struct, this writes one slot only; stations other than
        // iStation keep their previous values.
        m_aiReverseFeedMax[iStation] = iMax;
    }

    /**
     * 指定されたステーションに対する最大逆ロールフィード値を取得する。
     */
    public int getReverseFeedMax( int iStation )
    {
        if( iStation >= m_aiReverseFeedMax.length )
        {
            return 0;
        }

        return m_aiReverseFeedMax[iStation];
    }

    /**
     * 指定されたステーションに対する逆ビデオモードのサポート値を設定する。
     */
    public void setCapReverseVideo( boolean bCap, int iStation )
    {
        if( iStation >= m_abCapReverseVideo.length )
        {
            return;
        }

        // Each Cap flag lives in its own array. Enabling reverse video for one station leaves the
        // other four stations, and the other Cap flags of the same station, untouched.
        m_abCapReverseVideo[iStation] = bCap;
    }

    /**
     * 指定されたステーションに対する逆ビデオモードのサポート値を取得する。
     */
    public boolean getCapReverseVideo( int iStation )
    {
        if( iStation >= m_abCapReverseVideo.length )
        {
            return false;
        }

        return m_abCapReverseVideo[iStation];
    }

    /**
     * 指定されたステーションに対するシェーディングモードのサポート値を設定する。
     */
    public void setCapShading( boolean bCap, int iStation )
    {
        if( iStation >= m_abCapShading.length )
        {
            return;
        }

        m_abCapShading[iStation] = bCap;
    }

    /**
     * 指定されたステーションに対するシェーディングモードのサポート値を取得する。
     */
    public boolean getCapShading( int iStation )
    {
        if( iStation >= m_abCapShading.length )
        {
            return false;
        }

        // False here covers three cases alike: the station is out of range, the flag was never
        // set, or it was set false.
        return m_abCapShading[iStation];
    }

    /**
     * 指定されたステーションに対する配置変更のサポート値を設定する。
     */
    public void setCapAlignment( boolean bCap, int iStation )
    {
        if( iStation >= m_abCapAlignment.length )
        {
            return;
        }

        m_abCapAlignment[iStation] = bCap;
    }

    /**
     * 指定されたステーションに対する配置変更のサポート値を取得する。
     */
    public boolean getCapAlignment( int iStation )
    {
        if( iStation >= m_abCapAlignment.length )
        {
            return false;
        }

        return m_abCapAlignment[iStation];
    }

    /**
     * 指定されたステーションに対する左マージン指定のサポート値を設定する。
     */
    public void setCapLeftMargin( boolean bCap, int iStation )
    {
        if( iStation >= m_abCapLeftMargin.length )
        {
            return;
        }

        m_abCapLeftMargin[iStation] = bCap;
    }

    /**
     * 指定されたステーションに対する左マージン指定のサポート値を取得する。
     */
    public boolean getCapLeftMargin( int iStation )
    {
        if( iStation >= m_abCapLeftMargin.length )
        {
            return false;
        }

        return m_abCapLeftMargin[iStation];
    }

    /**
     * 指定されたステーションに対するヘッドタイプを設定する。
     */
    public void setHeadType( int iType, int iStation )
    {
        if( iStation >= m_aiHeadType.length )
        {
            return;
        }

        m_aiHeadType[iStation] = iType;
    }

    /**
     * 指定されたステーションに対するヘッドタイプを取得する。
     */
    public int getHeadType( int iStation )
    {
        if( iStation >= m_aiHeadType.length )
        {
            return 0;
        }

        return m_aiHeadType[iStation];
    }

    /**
     * 指定されたステーションに対するヘッドからカッタまでの距離(ドット)を設定する。
     */
    public void setDistanceHeadToCutter( int iDistance, int iStation )
    {
        if( iStation >= m_aiDistanceHeadToCutter.length )
        {
            return;
        }

        // Head-to-cutter and stamp-to-cutter distances are kept in separate arrays, so setting one
        // never changes the other.
        m_aiDistanceHeadToCutter[iStation] = iDistance;
    }

    /**
     * 指定されたステーションに対するヘッドからカッタまでの距離(ドット)を取得する。
     */
    public int getDistanceHeadToCutter( int iStation )
    {
        if( iStation >= m_aiDistanceHeadToCutter.length )
        {
            return 0;
        }

        return m_aiDistanceHeadToCutter[iStation];
    }

    /**
     * 指定されたステーションに対するスタンプからカッタまでの距離(ドット)を設定する。
     */
    public void setDistanceStampToCutter( int iDistance, int iStation )
    {
        if( iStation >= m_aiDistanceStampToCutter.length )
        {
            return;
        }

        m_aiDistanceStampToCutter[iStation] = iDistance;
    }

    /**
     * 指定されたステーションに対するスタンプからカッタまでの距離(ドット)を取得する。
     */
    public int getDistanceStampToCutter( int iStation )
    {
        if( iStation >= m_aiDistanceStampToCutter.length )
        {
            return 0;
        }

        return m_aiDistanceStampToCutter[iStation];
    }

    /**
     * 指定されたステーションの水平方向印字DPIを設定する。
     */
    public void setPrintDpiX( int iDpiX, int iStation )
    {
        if( iStation >= m_aiPrintDpiX.length )
        {
            return;
        }

        // X and Y resolutions are set separately; a station with only X set still reports 0 from
        // getPrintDpiY.
        m_aiPrintDpiX[iStation] = iDpiX;
    }

    /**
     * 指定されたステーションの水平方向印字DPIを取得する。
     */
    public int getPrintDpiX( int iStation )
    {
        if( iStation >= m_aiPrintDpiX.length )
        {
            return 0;
        }

        return m_aiPrintDpiX[iStation];
    }

    /**
     * 指定されたステーションの垂直方向印字DPIを設定する。
     */
    public void setPrintDpiY( int iDpiY, int iStation )
    {
        if( iStation >= m_aiPrintDpiY.length )
        {
            return;
        }

        m_aiPrintDpiY[iStation] = iDpiY;
    }

    /**
     * 指定されたステーションの垂直方向印字DPIを取得する。
     */
    public int getPrintDpiY( int iStation )
    {
        if( iStation >= m_aiPrintDpiY.length )
        {
            return 0;
        }

        return m_aiPrintDpiY[iStation];
    }

    /**
     * 指定されたステーションのカッタタイプを設定する。
     */
    public void setCutterType( int iType, int iStation )
    {
        if( iStation >= m_aiCutterType.length )
        {
            return;
        }

        m_aiCutterType[iStation] = iType;
    }

    /**
     * 指定されたステーションのカッタタイプを取得する。
     */
    public int getCutterType( int iStation )
    {
        if( iStation >= m_aiCutterType.length )
        {
            return 0;
        }

        return m_aiCutterType[iStation];
    }

    /**
     * 指定されたステーションの漢字フォント数を設定する。
     */
    public void setKanjiFontNumber( int iFontNumber, int iStation )
    {
        if( iStation >= m_aiKanjiFontNumber.length )
        {
            return;
        }

        // The stored count is independent of the font grid; setting it to 3, for example, neither
        // creates nor clears any slot in m_aobjFontInfo.
        m_aiKanjiFontNumber[iStation] = iFontNumber;
    }

    /**
     * 指定されたステーションの漢字フォント数を取得する。
     */
    public int getKanjiFontNumber( int iStation )
    {
        if( iStation >= m_aiKanjiFontNumber.length )
        {
            return 0;
        }

        return m_aiKanjiFontNumber[iStation];
    }

    /**
     * 指定されたステーションの漢字プロポーショナルの有効/無効を設定する。
     */
    public void setFixedKanjiFont( int iFixedKanjiFont, int iStation )
    {
        if( iStation >= m_aiFixedKanjiFont.length )
        {
            return;
        }

        // Stored as an int rather than a boolean and passed through unchanged; this struct gives
        // no meaning to particular values.
        m_aiFixedKanjiFont[iStation] = iFixedKanjiFont;
    }

    /**
     * 指定されたステーションの漢字プロポーショナルの有効/無効を取得する。
     */
    public int getFixedKanjiFont( int iStation )
    {
        if( iStation >= m_aiFixedKanjiFont.length )
        {
            return 0;
        }

        return m_aiFixedKanjiFont[iStation];
    }

    /**
     * 指定されたステーションの最大倍高文字数を設定する。
     */
    public void setMaxTimesFontHeight( int iMaxTimesFontHeight, int iStation )
    {
        if( iStation >= m_aiMaxTimesFontHeight.length )
        {
            return;
        }

        // Maximum height and width multipliers are stored in separate arrays and never checked
        // against each other.
        m_aiMaxTimesFontHeight[iStation] = iMaxTimesFontHeight;
    }

    /**
     * 指定されたステーションの最大倍高文字数を取得する。
     */
    public int getMaxTimesFontHeight( int iStation )
    {
        if( iStation >= m_aiMaxTimesFontHeight.length )
        {
            return 0;
        }

        return m_aiMaxTimesFontHeight[iStation];
    }

    /**
     * 指定されたステーションの最大倍幅文字数を設定する。
     */
    public void setMaxTimesFontWidth( int iMaxTimesFontWidth, int iStation )
    {
        if( iStation >= m_aiMaxTimesFontWidth.length )
        {
            return;
        }

        m_aiMaxTimesFontWidth[iStation] = iMaxTimesFontWidth;
    }

    /**
     * 指定されたステーションの最大倍幅文字数を取得する。
     */
    public int getMaxTimesFontWidth( int iStation )
    {
        if( iStation >= m_aiMaxTimesFontWidth.length )
        {
            return 0;
        }

        return m_aiMaxTimesFontWidth[iStation];
    }

    /**
     * 指定されたステーションの最大ページ高を設定する。
     */
    public void setMaxPageHeight( int iMaxPageHeight, int iStation )
    {
        if( iStation >= m_aiMaxPageHeight.length )
        {
            return;
        }

        // Stored as given; 0 is the value for an unset or out-of-range station.
        m_aiMaxPageHeight[iStation] = iMaxPageHeight;
    }

    /**
     * 指定されたステーションの最大ページ高を取得する。
     */
    public int getMaxPageHeight( int iStation )
    {
        if( iStation >= m_aiMaxPageHeight.length )
        {
            return 0;
        }

        return m_aiMaxPageHeight[iStation];
    }

    /**
     * 指定されたステーションのベースラインドット数を設定する。
     */
    public void setBaseLineDots( int iBaseLineDots, int iStation )
    {
        if( iStation >= m_aiBaseLineDots.length )
        {
            return;
        }

        // Written into one slot only; the font records in m_aobjFontInfo for this station are not
        // touched.
        m_aiBaseLineDots[iStation] = iBaseLineDots;
    }

    /**
     * 指定されたステーションのベースラインドット数を取得する。
     */
    public int getBaseLineDots( int iStation )
    {
        if( iStation >= m_aiBaseLineDots.length )
        {
            return 0;
        }

        return m_aiBaseLineDots[iStation];
    }

    /**
     * 指定されたステーションのデフォルト文字の横幅を設定する。
     */
    public void setDefaultCharWidth( int iWidth, int iStation )
    {
        if( iStation >= m_aiDefaultCharWidth.length )
        {
            return;
        }

        // The default width and height arrays are the only per-station arrays the constructor does
        // not fill explicitly; they still start at 0 from array creation.
        m_aiDefaultCharWidth[iStation] = iWidth;
    }

    /**
     * 指定されたステーションのデフォルト文字の横幅を取得する。
     */
    public int getDefaultCharWidth( int iStation )
    {
        if( iStation >= m_aiDefaultCharWidth.length )
        {
            return 0;
        }

        return m_aiDefaultCharWidth[iStation];
    }
    /**
     * 指定されたステーションのデフォルト文字の縦幅を設定する。
     */
    public void setDefaultCharHeight( int iHeight, int iStation )
    {
        if( iStation >= m_aiDefaultCharHeight.length )
        {
            return;
        }

        m_aiDefaultCharHeight[iStation] = iHeight;
    }

    /**
     * 指定されたステーションのデフォルト文字の縦幅を取得する。
     */
    public int getDefaultCharHeight( int iStation )
    {
        if( iStation >= m_aiDefaultCharHeight.length )
        {
            return 0;
        }

        return m_aiDefaultCharHeight[iStation];
    }

    /**
     * 指定されたステーションのフォント情報を設定する。
     */
    public void setFontInfo( CharacterInformationStruct objCharInfo,
                             int                        iFontIndex,
                             int                        iStation )
    {
        // The station is checked first because the font check below needs that station's row
        // length. For example, station 2 with font index 5 returns without storing, since each row
        // holds five slots.
        if( iStation >= m_aobjFontInfo.length )
        {
            return;
        }

        if( iFontIndex >= m_aobjFontInfo[iStation].length )
        {
            return;
        }

        // Null clears the slot. Any other record is stored as the object its clone() returns, not
        // the caller's reference.
        if( objCharInfo == null )
        {
            m_aobjFontInfo[iStation][iFontIndex] = objCharInfo;
        }
        else
        {
            m_aobjFontInfo[iStation][iFontIndex] = (CharacterInformationStruct)objCharInfo.clone();
        }
    }

    /**
     * 指定されたステーションのフォント情報を取得する。
     */
    public CharacterInformationStruct getFontInfo( int iFontIndex, int iStation )
    {
        // An out-of-range station or font index returns null, the same as an empty slot, so null
        // means no font information in every case.
        if( iStation >= m_aobjFontInfo.length )
        {
            return null;
        }

        if( iFontIndex >= m_aobjFontInfo[iStation].length )
        {
            return null;
        }

        // The empty slot is checked before the clone() call below, which needs a non-null record.
        if( m_aobjFontInfo[iStation][iFontIndex] == null )
        {
            return null;
        }

        // Hands out what clone() returns instead of the stored reference, matching how setFontInfo
        // stores records.
        return (CharacterInformationStruct)m_aobjFontInfo[iStation][iFontIndex].clone();
    }
}
