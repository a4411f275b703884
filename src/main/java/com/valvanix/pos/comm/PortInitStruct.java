/*
 * Holds the settings used to open one port, with defaults set in the constructor and plain getters
 * and setters that store values unchanged, without range checks. The class is abstract, so callers
 * work with subclass instances. PortProcessThread holds one instance, and ReadProcessThread reads
 * its read-thread interval, input buffer size and input timeout from it once, when the thread
 * starts. equals compares the stored settings and the attached PortLogStruct, and hashCode mixes
 * the same settings except the log object, so equal structs always hash alike.
 */
package com.valvanix.pos.comm;

/**
 * PortInitStruct クラスは、各ポートのオープンパラメータとして使用する共通の構造体です。<br>
 * この抽象クラスでは、ポートのタイムアウトなどを格納します。<br>
 */
abstract public class PortInitStruct {

    /**
     * (抽象クラス)<br>
     * ポートサーバ名、またはポートアドレスを格納します。<br>
     * <br>
     * 初期値は空文字列です。
     */
    protected String m_strPortName;
    /**
     * (抽象クラス)<br>
     * ポートのタイプ(RS232C、USBなど)を格納します。<br>
     * <br>
     * 初期値は0です。
     */
    protected int m_iPortType;
    /**
     * (抽象クラス)<br>
     * このポートの入出力を行うクラス名を格納します。<br>
     * <br>
     * 初期値は空文字列です。
     */
    protected String m_strIoClassName;
    /**
     * (抽象クラス)<br>
     * 上記のアセンブリのフルネームを格納します。<br>
     * <br>
     * 初期値は空文字列です。
     */
    protected String m_strAssemblyName;
    /**
     * (抽象クラス)<br>
     * ポートに対して、書き込み時の出力バッファのサイズを格納します。<br>
     * <br>
     * 初期値は4096です
     */
    protected int m_iOutputBufferSize;
    /**
     * (抽象クラス)<br>
     * ポートに対して、読み出し時の入力バッファのサイズを格納します。<br>
     * <br>
     * 初期値は4096です。
     */
    protected int m_iInputBufferSize;
    /**
     * (抽象クラス)<br>
     * ポートに対してデータを書き込む時のタイムアウト値を格納します。<br>
     * <br>
     * 単位はミリ秒で、初期値は10000です。
     */
    protected int m_iTransmitTimeout;
    /**
     * (抽象クラス)<br>
     * ポートからデータを読み出す時のタイムアウト値を格納します。<br>
     * <br>
     * 単位はミリ秒で、初期値は1000です。
     */
    protected int m_iReceiveTimeout;
    /**
     * (抽象クラス)<br>
     * ポートに対してデータを書き込む時に、プリンタのステータスが送信不可能な時のリトライ間隔を格納します。
     * <br>
     * 単位はミリ秒で、初期値は100です。
     */
    protected int m_iTransmitRetryTime;
    /**
     * (抽象クラス)<br>
     * ポートからデータを読み出す時に、プリンタのステータスが受信不可能な時のリトライ間隔を格納します。
     * <br>
     * 単位はミリ秒で、初期値は100です。
     */
    protected int m_iReceiveRetryTime;
    /**
     * (抽象クラス)<br>
     * 読み出しスレッドのスレッド間隔を格納します。<br>
     * <br>
     * 単位はミリ秒で、初期値は100です。
     */
    protected int m_iReadThreadInterval;
    /**
     * (抽象クラス)<br>
     * 書き込みスレッドのスレッド間隔を格納します。<br>
     * <br>
     * 単位はミリ秒で、初期値は100です。
     */
    protected int m_iWriteThreadInterval;
    /**
     * (抽象クラス)<br>
     * ステータス監視スレッドのスレッド間隔を格納します。<br>
     * <br>
     * 単位はミリ秒で、初期値は100です。
     */
    protected int m_iStatusThreadInterval;
    /**
     * (抽象クラス)<br>
     * 出力時のタイムアウト時間を格納します。<br>
     * <br>
     * 初期値は100です。
     */
    protected int m_iOutputTimeout;
    /**
     * (抽象クラス)<br>
     * 入力時のタイムアウト時間を格納します。<br>
     * <br>
     * 初期値は100です。
     */
    protected int m_iInputTimeout;
    /**
     * (抽象クラス)<br>
     * ログクラスの構造体のオブジェクトを格納します。<br>
     * <br>
     * 初期値はnullです。
     */
    protected PortLogStruct m_plsLogObject;

    /**
     * printIDを格納します。
     */
    protected String m_strDeviceID ;

    /**
     * キューイング時のオフラインタイムアウト
     */
    protected int m_iQueuingOfflineTimeout;

    /**
     * オフライン判定の回数
     */
    protected int m_iOfflineCount;

    /**
     * オフライン時のリトライ間隔
     */
    protected int m_iOfflineRetryIntervalTime;

    /**
     * コンストラクタ
     */
    public PortInitStruct() {
        // The three string fields start as empty strings, not null, because equals calls equals on
        // this object's own strings and would throw NullPointerException if one were null.
        m_strPortName = "";
        // Port type is neither compared by equals nor mixed into hashCode, so it has no effect on
        // equality.
        m_iPortType = 0;
        m_strIoClassName = "";
        m_strAssemblyName = "";
        // Only the input buffer size is read by the thread code here; this output size is just
        // stored and returned.
        m_iOutputBufferSize = 4096;
        // ReadProcessThread.initializeThread allocates its read buffer at this length, so by
        // default each read can return at most 4096 bytes.
        m_iInputBufferSize = 4096;
        // The comments on these timeout and retry fields give their unit as milliseconds: 10 s for
        // transmit and 1 s for receive.
        m_iTransmitTimeout = 10000;
        m_iReceiveTimeout = 1000;
        m_iTransmitRetryTime = 100;
        m_iReceiveRetryTime = 100;
        // ReadProcessThread copies this into its loop interval, so by default the read loop sleeps
        // 100 ms between reads.
        m_iReadThreadInterval = 100;
        m_iWriteThreadInterval = 100;
        m_iStatusThreadInterval = 100;
        m_iOutputTimeout = 100;
        // ReadProcessThread caps this at 1000 ms; the default of 100 passes through unchanged.
        m_iInputTimeout = 100;
        // Null means no logging settings; equals treats two structs that both have null here as
        // matching.
        m_plsLogObject = null;
        // Device ID is not part of equals or hashCode, so two structs that differ only in device
        // ID compare equal.
        m_strDeviceID = "";
        m_iQueuingOfflineTimeout = 1000;
        m_iOfflineCount = 2;
        // The offline count and retry interval are reached only through protected accessors, so
        // only subclasses and classes in this package can read or change them.
        m_iOfflineRetryIntervalTime = 25;
    }

    /**
     * printIDを返します。
     *
     * @return printID
     */
    public String getDeviceID() {
        // May return null if setDeviceID was given null; otherwise it is the empty string until
        // set.
        return m_strDeviceID;
    }

    /**
     * printID設定します。
     *
     * @param DeviceID DeviceID
     */
    public void setDeviceID(String DeviceID) {
        // The value is not compared by equals, so changing it does not change whether two structs
        // match.
        m_strDeviceID = DeviceID;
    }

    /**
     * ポートサーバ名、またはポートアドレスを返します。
     *
     * @return ポートサーバ名の文字列
     */
    public String getPortName() {
        // Returns the stored reference; the empty string until setPortName is called.
        return (m_strPortName);
    }

    /**
     * ポートサーバ名、またはポートアドレスを設定します。
     *
     * @param strPortName ポートサーバ名の文字列
     */
    public void setPortName(String strPortName) {
        // Null is accepted; hashCode then counts this field as 0, but equals called on this object
        // would throw NullPointerException.
        m_strPortName = strPortName;
    }

    /**
     * ポートのタイプ(RS232C、USBなど)を返します。
     *
     * @return ポートのタイプ
     */
    public int getPortType() {
        return (m_iPortType);
    }

    /**
     * ポートのタイプ(RS232C、USBなど)を設定します。
     *
     * @param iPortType ポートのタイプ
     */
    public void setPortType(int iPortType) {
        // Any int is accepted; the value plays no part in equals or hashCode.
        m_iPortType = iPortType;
    }

    /**
     * このポートの入出力を行うクラス名を返します。<br>
     *
     * @return クラス名の文字列
     */
    public String getIoClassName() {
        return (m_strIoClassName);
    }

    /**
     * このポートの入出力を行うクラス名を設定します。
     *
     * @param strIoClassName クラス名の文字列
     */
    public void setIoClassName(String strIoClassName) {
        // Null is accepted; hashCode counts it as 0, while equals called on this object would
        // throw NullPointerException.
        m_strIoClassName = strIoClassName;
    }

    /**
     * このポートの入出力を行うクラスのアセンブリ名を返します。<br/>
     *
     * @return 該当するアセンブリ名の文字列
     */
    public String getAssemblyName() {
        return (m_strAssemblyName);
    }

    /**
     * ポート入出力を行うクラスのアセンブリ名を設定します。<br/>
     *
     * @param strAssemblyName アセンブリの名前
     */
    public void setAssemblyName(String strAssemblyName) {
        // Null is accepted; hashCode counts it as 0, while equals called on this object would
        // throw NullPointerException.
        m_strAssemblyName = strAssemblyName;
    }

    /**
     * 出力バッファのバッファサイズを返します。
     *
     * @return 指定された出力バッファのバッファサイズ
     */
    public int getOutputBufferSize() {
        return (m_iOutputBufferSize);
    }

    /**
     * 出力バッファのバッファサイズを指定します。
     *
     * @param iOutputBufferSize 出力バッファのバッファサイズ
     */
    public void setOutputBufferSize(int iOutputBufferSize) {
        m_iOutputBufferSize = iOutputBufferSize;
    }

    /**
     * 入力バッファのバッファサイズを返します。
     *
     * @return 指定された入力バッファのバッファサイズ
     */
    public int getInputBufferSize() {
        // ReadProcessThread calls this in initializeThread to size its receive buffer.
        return (m_iInputBufferSize);
    }

    /**
     * 入力バッファのバッファサイズを指定します。
     *
     * @param iInputBufferSize 入力バッファのバッファサイズ
     */
    public void setInputBufferSize(int iInputBufferSize) {
        // A negative size makes ReadProcessThread.setLength throw NegativeArraySizeException when
        // the thread is started.
        m_iInputBufferSize = iInputBufferSize;
    }

    /**
     * タイムアウトしたと判断するまでの時間を返します。
     *
     * @return 指定された時間
     */
    public int getTransmitTimeout() {
        return (m_iTransmitTimeout);
    }

    /**
     * タイムアウトしたと判断するまでの時間を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iTransmitTimeout 指定したい時間
     */
    public void setTransmitTimeout(int iTransmitTimeout) {
        // No range check; zero or negative values are stored as given.
        m_iTransmitTimeout = iTransmitTimeout;
    }

    /**
     * タイムアウトしたと判断するまでの時間を返します。
     *
     * @return 指定された時間
     */
    public int getReceiveTimeout() {
        return (m_iReceiveTimeout);
    }

    /**
     * タイムアウトしたと判断するまでの時間を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iReceiveTimeout 指定したい時間
     */
    public void setReceiveTimeout(int iReceiveTimeout) {
        // No range check; zero or negative values are stored as given.
        m_iReceiveTimeout = iReceiveTimeout;
    }

    /**
     * 送信失敗した時にリトライする時間間隔を返します。
     *
     * @return 指定された時間
     */
    public int getTransmitRetryTime() {
        return (m_iTransmitRetryTime);
    }

    /**
     * 送信失敗した時にリトライする時間間隔を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iTransmitRetryTime 指定したい時間
     */
    public void setTransmitRetryTime(int iTransmitRetryTime) {
        m_iTransmitRetryTime = iTransmitRetryTime;
    }

    /**
     * 受信失敗した時にリトライする時間間隔を返します。
     *
     * @return 指定された時間
     */
    public int getReceiveRetryTime() {
        return (m_iReceiveRetryTime);
    }

    /**
     * 受信失敗した時にリトライする時間間隔を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iReceiveRetryTime 指定したい時間
     */
    public void setReceiveRetryTime(int iReceiveRetryTime) {
        m_iReceiveRetryTime = iReceiveRetryTime;
    }

    /**
     * 読み出しスレッドのスレッド間隔を返します。
     *
     * @return 指定された時間
     */
    public int getReadThreadInterval() {
        // ReadProcessThread copies this into PortProcessThread.m_iThreadInterval when it starts.
        return (m_iReadThreadInterval);
    }

    /**
     * 読み出しスレッドのスレッド間隔を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iReadThreadInterval 指定したい時間
     */
    public void setReadThreadInterval(int iReadThreadInterval) {
        // A negative value makes PortProcessThread.run skip the sleep, so read passes follow each
        // other without pause; zero sleeps for 0 ms.
        m_iReadThreadInterval = iReadThreadInterval;
    }

    /**
     * 書き込みスレッドのスレッド間隔を返します。
     *
     * @return 指定された時間
     */
    public int getWriteThreadInterval() {
        return (m_iWriteThreadInterval);
    }

    /**
     * 書き込みスレッドのスレッド間隔を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iWriteThreadInterval 指定したい時間
     */
    public void setWriteThreadInterval(int iWriteThreadInterval) {
        m_iWriteThreadInterval = iWriteThreadInterval;
    }

    /**
     * ステータス監視スレッドのスレッド間隔を返します。
     *
     * @return 指定された時間
     */
    public int getStatusThreadInterval() {
        return (m_iStatusThreadInterval);
    }

    /**
     * ステータス監視スレッドのスレッド間隔を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iStatusThreadInterval 指定したい時間
     */
    public void setStatusThreadInterval(int iStatusThreadInterval) {
        m_iStatusThreadInterval = iStatusThreadInterval;
    }

    /**
     * 出力のタイムアウト時間を返します。
     *
     * @return 指定された時間
     */
    public int getOutputTimeout() {
        return (m_iOutputTimeout);
    }

    /**
     * 出力のタイムアウト時間を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iOutputTimeout 指定したい時間
     */
    public void setOutputTimeout(int iOutputTimeout) {
        m_iOutputTimeout = iOutputTimeout;
    }

    /**
     * 入力のタイムアウト時間を返します。
     *
     * @return 指定された時間
     */
    public int getInputTimeout() {
        // ReadProcessThread passes this through setTimeout, which lowers anything above 1000 ms to
        // 1000.
        return (m_iInputTimeout);
    }

    /**
     * 入力のタイムアウト時間を指定します。<br>
     * 単位はミリ秒です。
     *
     * @param iInputTimeout 指定したい時間
     */
    public void setInputTimeout(int iInputTimeout) {
        // Values above 1000 are stored but take effect as 1000 in ReadProcessThread; for example
        // 5000 becomes 1000, while 300 stays 300.
        m_iInputTimeout = iInputTimeout;
    }

    /**
     * ログの格納構造体を返します。
     *
     * @return ログの格納構造体
     */
    public PortLogStruct getLogStruct() {
        // Returns null while no log struct has been set.
        return (m_plsLogObject);
    }

    /**
     * ログの格納構造体を設定します。
     *
     * @param plsLogObject ログの格納構造体
     */
    public void setLogStruct(PortLogStruct plsLogObject) {
        // Keeps the reference rather than a copy, so later changes to that PortLogStruct change
        // the result of equals on this struct.
        m_plsLogObject = plsLogObject;
    }

    /**
     * キューイング時のオフラインタイムアウトを設定します。
     *
     * @param iQueuingOfflineTimeout 指定したい時間
     */
    public void setQueuingOfflineTimeout(int iQueuingOfflineTimeout) {
        m_iQueuingOfflineTimeout = iQueuingOfflineTimeout;
    }

    /**
     * キューイング時のオフラインタイムアウトを返します。
     *
     * @return 指定された時間
     */
    public int getQueuingOfflineTimeout() {
        // Queuing offline timeout in the stored unit; 1000 by default.
        return (m_iQueuingOfflineTimeout);
    }

    /**
     * オフライン判定の回数を返します。
     *
     * @return オフライン判定の回数
     */
    protected int getOfflineCount() {
        // Default is 2.
        return (m_iOfflineCount);
    }

    /**
     * オフライン判定の回数を設定します。
     *
     * @param iOfflineCount オフライン判定の回数
     */
    protected void setOfflineCount(int iOfflineCount) {
        m_iOfflineCount = iOfflineCount;
    }

    /**
     * オフライン時のリトライ間隔を返します。
     *
     * @return オフライン時のリトライ間隔
     */
    protected int getOfflineRetryIntervalTime() {
        // Default is 25.
        return (m_iOfflineRetryIntervalTime);
    }

    /**
     * オフライン時のリトライ間隔を設定します。
     *
     * @param iOfflineRetryIntervalTime オフライン時のリトライ間隔
     */
    protected void setOfflineRetryIntervalTime(int iOfflineRetryIntervalTime) {
        m_iOfflineRetryIntervalTime = iOfflineRetryIntervalTime;
    }


    /**
     * 2つのポートの初期化構造体の等価判定を行います。
     *
     * @param obj オブジェクト
     * @return true:等しい false:等しくない
     */
    public boolean equals(Object obj) {
        // Stays false unless every compared setting and the log objects match.
        boolean bReturn;

        bReturn = false;
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (obj instanceof PortInitStruct) {

            // Any subclass passes the check, so two different subclasses with the same stored
            // values compare equal.
            PortInitStruct pisTempPortInitStruct = (PortInitStruct)obj;

            // Compares the port name, I/O class name and assembly name and every int setting
            // except port type; device ID is also left out.
            if (m_strPortName.equals(pisTempPortInitStruct.m_strPortName) &&
                    m_strIoClassName.equals(pisTempPortInitStruct.m_strIoClassName) &&
                    m_strAssemblyName.equals(pisTempPortInitStruct.m_strAssemblyName) &&
                    m_iOutputBufferSize ==
                            pisTempPortInitStruct.m_iOutputBufferSize &&
                    m_iInputBufferSize ==
                            pisTempPortInitStruct.m_iInputBufferSize &&
                    m_iTransmitTimeout ==
                            pisTempPortInitStruct.m_iTransmitTimeout &&
                    m_iReceiveTimeout ==
                            pisTempPortInitStruct.m_iReceiveTimeout &&
                    m_iTransmitRetryTime ==
                            pisTempPortInitStruct.m_iTransmitRetryTime &&
                    m_iReceiveRetryTime ==
                            pisTempPortInitStruct.m_iReceiveRetryTime &&
                    m_iReadThreadInterval ==
                            pisTempPortInitStruct.m_iReadThreadInterval &&
                    m_iWriteThreadInterval ==
                            pisTempPortInitStruct.m_iWriteThreadInterval &&
                    m_iStatusThreadInterval ==
                            pisTempPortInitStruct.m_iStatusThreadInterval &&
                    m_iOutputTimeout ==
                            pisTempPortInitStruct.m_iOutputTimeout &&
                    m_iQueuingOfflineTimeout ==
                            pisTempPortInitStruct.m_iQueuingOfflineTimeout &&
                    m_iOfflineCount ==
                            pisTempPortInitStruct.m_iOfflineCount &&
                    m_iOfflineRetryIntervalTime ==
                            pisTempPortInitStruct.m_iOfflineRetryIntervalTime &&
                    m_iInputTimeout ==
                            pisTempPortInitStruct.m_iInputTimeout) {
                // Two null log objects match; if only one side is null, neither branch runs and
                // the result stays false.
                if (m_plsLogObject == null &&
                        pisTempPortInitStruct.m_plsLogObject == null) {
                    bReturn = true;
                } else if (m_plsLogObject != null &&
                        pisTempPortInitStruct.m_plsLogObject != null) {
                    // PortLogStruct.equals compares file name, class name, assembly name and log
                    // level, so structs whose logs differ only in maximum size still count as
                    // equal.
                    if (m_plsLogObject.equals(pisTempPortInitStruct.m_plsLogObject)) {
                        bReturn = true;
                    }
                }
            }
        }
        // Single exit point carrying the outcome of the checks above.
        return (bReturn);
    }

    /**
     * equalsで比較する項目からハッシュ値を返します。
     *
     * @return ハッシュ値
     */
    public int hashCode() {
        // The log struct is left out, since its hashCode is not known to match its equals.
        int iHash = 17;
        // Each step multiplies the running value by 31 and adds the next field's hash, in the same
        // field order as equals; null strings add 0 instead of throwing.
        iHash = 31 * iHash + (m_strPortName == null ? 0 : m_strPortName.hashCode());
        iHash = 31 * iHash + (m_strIoClassName == null ? 0 : m_strIoClassName.hashCode());
        iHash = 31 * iHash + (m_strAssemblyName == null ? 0 : m_strAssemblyName.hashCode());
        // Int fields are added directly; for example, a running value of 1000 becomes 31 * 1000 +
        // 4096 = 35096 here with the default buffer size.
        iHash = 31 * iHash + m_iOutputBufferSize;
        iHash = 31 * iHash + m_iInputBufferSize;
        iHash = 31 * iHash + m_iTransmitTimeout;
        iHash = 31 * iHash + m_iReceiveTimeout;
        iHash = 31 * iHash + m_iTransmitRetryTime;
        iHash = 31 * iHash + m_iReceiveRetryTime;
        iHash = 31 * iHash + m_iReadThreadInterval;
        iHash = 31 * iHash + m_iWriteThreadInterval;
        iHash = 31 * iHash + m_iStatusThreadInterval;
        iHash = 31 * iHash + m_iOutputTimeout;
        // The arithmetic overflows and wraps silently in int, which is harmless since only
        // equality of results matters.
        iHash = 31 * iHash + m_iQueuingOfflineTimeout;
        iHash = 31 * iHash + m_iOfflineCount;
        iHash = 31 * iHash + m_iOfflineRetryIntervalTime;
        iHash = 31 * iHash + m_iInputTimeout;
        // Equal structs give equal results because every field used here is also required to match
        // by equals.
        return (iHash);
    }
}
