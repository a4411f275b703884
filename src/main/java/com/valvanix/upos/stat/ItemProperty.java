/*
 * Describes one statistics item and holds its value. Definition attributes such as group, data
 * type, access flags and device command strings are set one at a time through setProperties. The
 * value lives in three-slot arrays, and the data type selects which array is used. The setData,
 * countData, convert and clear methods all branch on that type: a String item stores text, a
 * Numeric item a clamped int, and an Hours item a long. Changing the type after data is stored
 * leaves the old array untouched, and later reads come from the new type's array.
 */
package com.valvanix.upos.stat;

import java.nio.BufferOverflowException;

/**
 * <P>アイテムプロパティーを取扱うクラスです。
 */
public class ItemProperty implements StatisticsInternalConst, StatisticsParserConst {
    //--------------------------------------------------
    // Member variable
    //--------------------------------------------------
    // 保持するデータ
    protected String m_strSystemName = null;    // システム名
    protected int    m_iIndex        = 0;       // 統計情報定義定数
    protected String m_strCategory   = null;    // タリーカテゴリ
    protected String m_strUserName   = null;    // ユーザ名
    protected String m_strID         = null;    // UPOS定数
    protected String m_strGroup      = null;    // グループ（既定値 Equipment）
    protected int    m_iDataType     = 0;       // データタイプ（11:String、12:Numeric、13:Hours）
    protected String m_strDefine     = null;    // 定義元（既定値 UPOS）
    protected String m_strCount      = null;    // カウント元（既定値 Service）
    /**
     * The access flags default to true, so an item allows retrieve, update, reset and XML saving
     * unless its attributes turn them off.
     */
    protected boolean m_bRetrieve    = true;    // 読取
    protected boolean m_bUpdate      = true;    // 更新
    protected boolean m_bReset       = true;    // リセット
    protected boolean m_bSaveXML     = true;    // XML保存
    /**
     * The command strings are only stored and returned here; nothing in this class sends them.
     */
    protected String m_strReadCommand   = null; // データ読取時のデバイスドライバへ送信する文字列
    protected String m_strUpdateCommand = null; // データ更新時のデバイスドライバへ送信する文字列
    protected String m_strResetCommand  = null; // データリセット時のデバイスドライバへ送信する文字列
    protected String m_strDefaultValue  = null; // デフォルト値

    protected String m_strFailedValue   = null; // 読み取り失敗時に格納する値

    protected boolean m_bSurely      = false;   // アプリからの指示も無関係に必ず実行するか


    // フィールドごとの実際に扱うデータ
    protected int[]       m_aiValue       = { 0, 0, 0 };
    protected String[]    m_astrValue     = { "", "", "" };
    protected long[]      m_alValue       = { 0, 0, 0 };

    
    //--------------------------------------------------
    // Constructor
    //--------------------------------------------------
    public ItemProperty(int piIndex,
                        String pstSystemName,
                        String pstUserName,
                        String pstCategory) {

        // Only the index and names come from the caller; every other attribute keeps its default
        // until setProperties overrides it.
        m_iIndex = piIndex;
        m_strSystemName = pstSystemName;
        m_strUserName = pstUserName;
        m_strCategory = pstCategory;

        // 初期値設定
        m_strGroup = "Equipment";
        // Items start as String type, so a Numeric or Hours item needs a later setProperties call
        // with the type attribute.
        m_iDataType = DVS_TYPE_STRING;
        m_strDefine = "UPOS";
        m_strCount = "Service";
    }
    
    //--------------------------------------------------
    // Public Function
    //--------------------------------------------------

    /*
     * 属性の値を設定します。
     */
    public void setProperties( int piType, String pstVal ) {

        // Unknown attribute codes are ignored. A null value is stored as-is for the plain string
        // attributes, but throws NullPointerException for the type and the boolean flags, because
        // those call methods on it.
        switch( piType ) {
            case DVS_ATTR_ID:           // UPOS定数
                m_strID = pstVal;
                break;
            case DVS_ATTR_GROUP:        // グループ
                m_strGroup = pstVal;
                break;
            case DVS_ATTR_TYPE:         // データタイプ
                // The match is case-sensitive and unrecognized text leaves the current type
                // unchanged, unlike the boolean flags below.
                if ( pstVal.equals("String") )
                    m_iDataType = DVS_TYPE_STRING;
                else if ( pstVal.equals("Numeric") )
                    m_iDataType = DVS_TYPE_NUMERIC;
                else if ( pstVal.equals("Hours") )
                    m_iDataType = DVS_TYPE_HOURS;
                break;
            case DVS_ATTR_DEFINE:       // 定義元
                m_strDefine = pstVal;
                break;
            case DVS_ATTR_COUNT_MODE:          // カウント元
                m_strCount = pstVal;
                break;
            case DVS_ATTR_RETRIEVE: // 読取
                // Any text other than "true" in some letter case sets the flag to false, so "yes"
                // or "1" turns reading off.
                m_bRetrieve = pstVal.toLowerCase().equals("true");
                break;
            case DVS_ATTR_UPDATE:   // 更新
                m_bUpdate = pstVal.toLowerCase().equals("true");
                break;
            case DVS_ATTR_RESET:    // リセット
                m_bReset = pstVal.toLowerCase().equals("true");
                break;
            case DVS_ATTR_SAVE: // XML保存
                m_bSaveXML = pstVal.toLowerCase().equals("true");
                break;
            case DVS_ATTR_DEFAULT_VALUE: // デフォルト値
                m_strDefaultValue = pstVal;
                break;
            case DVS_ATTR_FAILED_VALUE: // 再代入値

                m_strFailedValue = pstVal;
                break;
            case DVS_ATTR_READ_COMMAND: // 読取時デバイスドライバへ送信する文字列
                m_strReadCommand = pstVal;
                break;
            case DVS_ATTR_UPDATE_COMMAND: // 更新時デバイスドライバへ送信する文字列
                m_strUpdateCommand = pstVal;
                break;
            case DVS_ATTR_RESET_COMMAND:  // リセット時デバイスドライバへ送信する文字列
                m_strResetCommand = pstVal;
                break;

            case DVS_ATTR_SURELY: // 必ず実行するか
                m_bSurely = pstVal.toLowerCase().equals("true");
                break;
            default:
                break;
        }
    }

    /**
     * システム名を所得します。
     */
    public String getSystemName() {
        return m_strSystemName;
    }

    /**
     * 統計情報定義定数を所得します。
     */
    public int getIndex() {
        return m_iIndex;
    }

    /**
     * タリーカテゴリを所得します。
     */
    public String getCategory() {
        return m_strCategory;
    }

    /**
     * ユーザ名を所得します。
     */
    public String getUserName() {
        return m_strUserName;
    }
    
    /**
     * UPOS定数を所得します。
     */
    public String getConstID() {
        return m_strID;
    }

    /**
     * グループを所得します。
     */
    public String getGroup() {
        return m_strGroup;
    }

    /**
     * データタイプを所得します。
     */
    public int getDataType() {
        return m_iDataType;
    }

    /**
     * 定義元を所得します。
     */
    public String getDefine() {
        return m_strDefine;
    }

    /**
     * カウント元を所得します。
     */
    public String getCountAt() {
        return m_strCount;
    }

    /**
     * 読取権限を所得します。
     */
    public boolean getCapRetrieve() {
        return m_bRetrieve;
    }
    
    /**
     * 更新権限を所得します。
     */
    public boolean getCapUpdate() {
        return m_bUpdate;
    }

    /**
     * リセット権限を所得します。
     */
    public boolean getCapReset() {
        return m_bReset;
    }

    /**
     * XML保存権限を所得します。
     */
    public boolean getSaveXML() {
        return m_bSaveXML;
    }

    /**
     * 読み取り時デバイスドライバへ送信する文字列を所得します。
     */
    public String getReadCommand() {
        return m_strReadCommand;
    }

    /**
     * 更新時デバイスドライバへ送信する文字列を所得します。
     */
    public String getUpdateCommand() {
        return m_strUpdateCommand;
    }

    /**
     * リセット時デバイスドライバへ送信する文字列を所得します。
     */
    public String getResetCommand() {
        return m_strResetCommand;
    }

    /**
     * デフォルト値を所得します。
     */
    public String getDefaultValue() {
        return m_strDefaultValue;
    }

    /**
     * 再代入値を所得します（読み取り失敗時に使用する）
     */
    public String getFailedValue() {
        return m_strFailedValue;
    }

    /**
     * 必ず実行するかどうかを所得します。
     */
    public boolean getSurely() {
        return m_bSurely;
    }


    /**
     * データを設定します（文字列）。
     */
    public void setData( int piIndex, String pstVal ) {
        // The branch follows the item's data type, not the argument, so "007" is kept as "007" for
        // a String item but becomes 7 for a Numeric one.
        switch( m_iDataType ) {
            case DVS_TYPE_STRING:
                    // The text is stored without checks, including null.
                    m_astrValue[piIndex] = pstVal;
                    break;
                case DVS_TYPE_NUMERIC:
                try {
                    // Text outside the int range is clamped; text that is not numeric, or that
                    // falls outside the long range, stores 0.
                    long lngWork = Long.parseLong( pstVal );
                    // For example, "3000000000" parses as a long and is stored as 2147483647,
                    // while "12.5" fails to parse and stores 0.
                    m_aiValue[piIndex] = reviseValue(lngWork);

                } catch (NumberFormatException e) {
                    m_aiValue[piIndex] = 0;
                } catch (BufferOverflowException e ){
                    m_aiValue[piIndex] = Integer.MAX_VALUE;
                }
                    break;
                case DVS_TYPE_HOURS:
                try {
                    // Hours values keep the full long range, with no clamping.
                    m_alValue[piIndex] = Long.parseLong( pstVal );
                } catch (NumberFormatException e) {
                    m_alValue[piIndex] = 0;
                } catch (BufferOverflowException e ){
                    m_alValue[piIndex] = Long.MAX_VALUE;
                }
                    break;
        }
    }

    /**
     * 数値データを設定します（int）。
     */
    public void setData( int piIndex, int piVal ) {
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                // A String item keeps the number as decimal text, so 42 becomes "42".
                m_astrValue[piIndex] = Integer.toString(piVal);

                break;

            case DVS_TYPE_NUMERIC:
                m_aiValue[piIndex] = piVal;
                break;

            case DVS_TYPE_HOURS:
                m_alValue[piIndex] = piVal;
                break;

        }
    }

    /**
     * 数値データを設定します（long）。
     */
    public void setData( int piIndex, long plVal ) {
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                m_astrValue[piIndex] = Long.toString(plVal);
                break;
            case DVS_TYPE_NUMERIC:
                // Only the Numeric type narrows, clamping the value to the int range.
                m_aiValue[piIndex] = reviseValue(plVal);
                break;
            case DVS_TYPE_HOURS:
                m_alValue[piIndex] = plVal;
                break;
        }
    }

    /**
     * データに数値を加算します（int）。
     */
    public void countData( int piIndex, int piVal ) {
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                // A String item is not summed: its text is replaced by the increment, so counting
                // 5 onto "10" leaves "5".
                m_astrValue[piIndex] = Integer.toString(piVal);
                break;

            case DVS_TYPE_NUMERIC:
                // The sum is formed as a long so it cannot wrap before clamping: 2147483647 plus 5
                // gives 2147483652, which is stored as 2147483647.
                m_aiValue[piIndex] = reviseValue((long)m_aiValue[piIndex] + piVal);
                break;

            case DVS_TYPE_HOURS:
                // Hours totals accumulate in a long without clamping.
                m_alValue[piIndex] += piVal;
                break;

        }
    }

    /**
     * データに数値を加算します（long）。
     */
    public void countData( int piIndex, long plVal ) {
        int  iTempVal = 0;
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                m_astrValue[piIndex] = Long.toString(plVal);
                break;

            case DVS_TYPE_NUMERIC:
                // The increment is clamped to int before adding, and the sum is clamped again: 10
                // plus 5000000000 becomes 10 plus 2147483647, stored as 2147483647.
                iTempVal = reviseValue(plVal);
                m_aiValue[piIndex] = reviseValue((long)m_aiValue[piIndex] + iTempVal);
                break;
            case DVS_TYPE_HOURS:
                m_alValue[piIndex] += plVal;
                break;

        }
    }

    /**
     * データを整数型で返却します。
     */
    public int convertInteger(int piIndex){
        int  iRet = 0;
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                try{
                    // Non-numeric text, text outside the int range and null all raise
                    // NumberFormatException here and return 0.
                    iRet = Integer.parseInt(m_astrValue[piIndex]);
                }
                catch(NumberFormatException e)
                {
                    iRet = 0;
                }
                catch(BufferOverflowException e)
                {
                    iRet = Integer.MAX_VALUE;
                }

                break;

            case DVS_TYPE_NUMERIC:
                iRet = m_aiValue[piIndex];
                break;

            case DVS_TYPE_HOURS:
                // The cast keeps only the low 32 bits of the long, so 4294967297 returns 1.
                iRet = (int)m_alValue[piIndex];
                break;
        }
        return iRet;
    }

    /**
     * データを文字列型で返却します。
     */
    public String convertString(int piIndex){
        String strRet = "";
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                // Returns null if null text was stored.
                strRet = m_astrValue[piIndex];
                break;

            case DVS_TYPE_NUMERIC:
                strRet = String.valueOf(m_aiValue[piIndex]);
                break;

            case DVS_TYPE_HOURS:
                strRet = String.valueOf(m_alValue[piIndex]);
                break;
        }
        return strRet;
    }

    /**
     * データを長整数型で返却します。
     */
    public long convertLong(int piIndex){
        long lngRet = 0;
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                try{
                    // Unparsable, out-of-range or null text returns 0.
                    lngRet = Long.parseLong(m_astrValue[piIndex]);
                }
                catch(NumberFormatException e)
                {
                    lngRet = 0;
                }
                catch(BufferOverflowException e)
                {
                    lngRet = Long.MAX_VALUE;
                }
                break;

            case DVS_TYPE_NUMERIC:
                lngRet = m_aiValue[piIndex];
                break;

            case DVS_TYPE_HOURS:
                lngRet = m_alValue[piIndex];
                break;
        }
        return lngRet;
    }

    /**
     * データをクリアします。
     */
    public void clear(int piIndex){
        switch( m_iDataType ) {

            case DVS_TYPE_STRING:
                // Only this one slot is cleared, to "" or 0 depending on the type; the other two
                // slots keep their values.
                m_astrValue[piIndex] = new String( "" );
                break;

                case DVS_TYPE_NUMERIC:
                m_aiValue[piIndex] = 0;
                break;

                case DVS_TYPE_HOURS:
                m_alValue[piIndex] = 0;
                break;
        }
    }

    //--------------------------------------------------
    // Protected Function
    //--------------------------------------------------
    /**
     * Integer型に変換
     */
    protected int reviseValue(long plVal){
        int  iRet = 0;

        // The bounds are inclusive, so Integer.MAX_VALUE and MIN_VALUE pass through unchanged,
        // while -3000000000 becomes -2147483648.
        if ( plVal >= Integer.MAX_VALUE)
            iRet = Integer.MAX_VALUE;
        else if (plVal <= Integer.MIN_VALUE)
            iRet = Integer.MIN_VALUE;
        else
            iRet = (int)plVal;

        return iRet;
    }
}
