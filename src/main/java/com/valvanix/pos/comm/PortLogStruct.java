package com.valvanix.pos.comm;

/**
 * PortLogStruct クラスは、ロギングのための情報を格納する構造体クラスです。<br>
 */
public class PortLogStruct {

    /**
     * ロギングはファイルに対して行います。 ここではファイル名を格納します。<br>
     * <p/>
     * 初期値は空文字列です。
     */
    protected String m_strLogFileName;

    /**
     * 各ポートのログを書き出す時のロガークラス名を格納します。<br>
     * <br>
     * 初期値は空文字列です。
     */
    protected String m_strLogClassName;

    /**
     * 上記のアセンブリのフルネームを格納します。<br>
     * <br>
     * 初期値は空文字列です。
     */
    protected String m_strLogAssemblyName;

    /**
     * ログのレベルを格納します。<br>
     * <p/>
     * 例)3<BR>
     * <br>
     * 初期値は1です。
     */
    protected int m_iLogLevel;

    /**
     * ログの最大サイズを格納します。<br>
     * <p/>
     * 例)10240<BR>
     * <br>
     * 初期値は10240です。
     */
    protected int m_iLogMaxSize;

    /**
     * コンストラクタ
     */
    public PortLogStruct() {
        // These defaults hold until a setter runs. The setters store any value, including null
        // strings, without checks.
        m_strLogFileName = "";
        m_strLogClassName = "";
        m_strLogAssemblyName = "";
        m_iLogLevel = 1;
        m_iLogMaxSize = 10240;
    }

    /**
     * ログの出力ファイル名を格納します。<br>
     *
     * @param strLogFileName ログの出力ファイル名
     */
    public void setLogFileName(String strLogFileName) {
        m_strLogFileName = strLogFileName;
    }

    /**
     * ログの出力ファイル名を返します。<br>
     *
     * @return ログの出力ファイル名
     */
    public String getLogFileName() {
        return (m_strLogFileName);
    }

    /**
     * ログの出力クラス名を格納します。<br>
     *
     * @param strLogClassName ログの出力クラス名
     */
    public void setLogClassName(String strLogClassName) {
        m_strLogClassName = strLogClassName;
    }

    /**
     * ログの出力クラス名を返します。<br>
     *
     * @return ログの出力クラス名
     */
    public String getLogClassName() {
        return (m_strLogClassName);
    }

    /**
     * ログの出力アセンブリーを格納します。<br>
     *
     * @param strLogAssemblyName ログの出力アセンブリ-
     */
    public void setLogAssemblyName(String strLogAssemblyName) {
        m_strLogAssemblyName = strLogAssemblyName;
    }

    /**
     * ログの出力アセンブリーを返します。<br>
     *
     * @return ログの出力アセンブリ-
     */
    public String getLogAssemblyName() {
        return (m_strLogAssemblyName);
    }

    /**
     * ロギングレベルを設定します。<br>
     *
     * @param iLogLevel ロギングレベル
     */
    public void setLogLevel(int iLogLevel) {
        m_iLogLevel = iLogLevel;
    }

    /**
     * ロギングレベルを返します。<br>
     *
     * @return ロギングレベル
     */
    public int getLogLevel() {
        return (m_iLogLevel);
    }

    /**
     * ログのサイズの最大値を設定します。<br>
     *
     * @param iLogMaxSize ログのサイズの最大値
     */
    public void setLogMaxSize(int iLogMaxSize) {
        // Changing only the maximum size leaves equals unchanged, and so also
        // PortInitStruct.equals for a struct holding this object.
        m_iLogMaxSize = iLogMaxSize;
    }

    /**
     * ログのサイズの最大値を返します。<br>
     *
     * @return ログのサイズの最大値
     */
    public int getLogMaxSize() {
        return (m_iLogMaxSize);
    }

    /**
     * ログの格納構造体の等価判定を行います。<br>
     *
     * @param obj オブジェクト
     * @return true:等しい false:等しくない
     */
    public boolean equals(Object obj) {
        boolean bReturn;
        bReturn = false;

        // Null and other types give false. Subclasses pass this test.
        if (!(obj instanceof PortLogStruct)) {
            return (bReturn);
        }

        PortLogStruct plsTempPortLogStruct = (PortLogStruct)obj;

        // The log maximum size is not compared, so structs that differ only in it are equal. The
        // three strings of this object must be non-null, or this throws NullPointerException.
        if ((m_strLogFileName.equals(plsTempPortLogStruct.m_strLogFileName))
                && (m_strLogClassName
                .equals(plsTempPortLogStruct.m_strLogClassName))
                && (m_strLogAssemblyName
                .equals(plsTempPortLogStruct.m_strLogAssemblyName))
                && (m_iLogLevel == plsTempPortLogStruct.m_iLogLevel)) {
            bReturn = true;
        }
        return (bReturn);
    }

    /**
     * ログの格納構造体のハッシュ値を返します。<br>
     *
     * @return ハッシュ値
     */
    public int hashCode() {
        // Uses the same fields as equals; the log maximum size is not included.
        int iHash = m_iLogLevel;
        iHash = 31 * iHash + (m_strLogFileName == null ? 0 : m_strLogFileName.hashCode());
        iHash = 31 * iHash + (m_strLogClassName == null ? 0 : m_strLogClassName.hashCode());
        iHash = 31 * iHash + (m_strLogAssemblyName == null ? 0 : m_strLogAssemblyName.hashCode());
        return (iHash);
    }
}
