/*
 * Accumulates bytes in a growable in-memory buffer and turns chars and strings into bytes using a
 * per-instance code page index. That index selects a charset name from a static table that every
 * instance shares. The static initializer first adjusts the table for the running OS and JVM
 * version. Then, if a CodePageInfo.property file exists under the JVM's lib directory, it
 * overwrites entries from that file. Append, insert and setAt all write into the one buffer;
 * insert and setAt rebuild it as a new stream. Text is encoded when it is added, so the code page
 * must be set first; bytes already stored are never re-encoded.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import sun.io.Converters;

/**
 * すべてのByteArrayクラスが持つ機能を定義する．
 */
public class ByteArray
{
    // コードページのインデックス
    public static final int CODE437 = 0;
    /**
     * Each constant is an index into m_astrCodePageString, not a code page number;
     * getCodePageIndex maps numbers such as 932 to these indexes.
     */
    public static final int CODE850 = 1;
    public static final int CODE858 = 2;
    public static final int CODE860 = 3;
    public static final int CODE863 = 4;
    public static final int CODE865 = 5;
    public static final int CODE932 = 6;
    public static final int CODE936 = 7;
    public static final int CODE950 = 8;
    public static final int CODE852 = 9;
    public static final int CODE866 = 10;
    public static final int CODE1252 = 11;
    /**
     * CODE999 shares index 11 with CODE1252, so code pages 999 and 1252 resolve to the same
     * charset entry.
     */
    public static final int CODE999 = CODE1252;
    /**
     * Indexes 12 and 13 skip charset lookup entirely: convertStringToByteArray casts each char
     * straight to a byte for them.
     */
    public static final int CODE_BLANK255 = 12;
    public static final int CODE_BLANK254 = 13;
    public static final int CODE_GB18030 = 14;

    public ByteArray(){}

    /**
     * Holds the accumulated bytes; insert and setAt replace it with a freshly built stream instead
     * of editing it in place.
     */
    ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();

    // CodePageに対応するCharsetName Windows
    private static String m_astrCodePageString[] = {"Cp437", "Cp850",
                                                    "Cp858", "Cp860" ,
                                                    "Cp863", "Cp865",
                                                    "MS932", "GBK",
                                                    "MS950", "Cp852", "Cp866", "Cp1252",
                                                    "","",
                                                    "GB18030"};

    /**
     * These two fields are declared above the static block, so Java's textual initialization order
     * gives them "" before changeCodePageString reads them, and that empty value is what makes it
     * query the system properties.
     */
    private static String m_strJdkVersion = "";     // JDKのバージョン
    private static String m_strOsName = "";         // OSの名前
    static {
        // Runs before the property file is read, so any entry from the file wins over the OS and
        // JDK adjustments.
        changeCodePageString();

        //以下バースファイルからの取得情報を上書き
        String strFilePath="";
        boolean existCodePageInfoFile=true;
        try{
            // 親ディレクトリを取得
            strFilePath=System.getProperty("java.home");
            // リソースファイル名を付加
            strFilePath += File.separator + "lib" + File.separator + "CodePageInfo.property";
            File fileJdk=new File(strFilePath);
            existCodePageInfoFile=fileJdk.exists();
        }
        catch(Exception e){
            // Any exception while locating the file is treated as if the file were absent, leaving
            // the adjusted table as is.
            existCodePageInfoFile=false;
        }
        if(existCodePageInfoFile == true){
            ReadEncodeInfo(strFilePath);
        }
    }

    /* <M> ******************************************************* */
    /* Module name   : ReadEncodeInfo                               */
    /*                                                              */
    /* Function      : リソースファイルの読み込み　ファイル読み込みは*/
    /*                 アプリケーション開始時の一回のみ行う。        */
    /*                                                              */
    /* Parameters    : String strName                               */
    /* Return        : none                                         */
    /******************************************************* </M> */
    protected static void ReadEncodeInfo(String strName){
        LineNumberReader pReader = null;
        ArrayList vFileContents=new ArrayList();

        try
        {
            String strData="";
            File fileLocal=new File(strName);
            FileReader pFReader=new FileReader(fileLocal);
            pReader=new LineNumberReader(pFReader);
            // Every line is read into memory first; parsing happens in a second pass over the
            // list.
            do{
                strData=pReader.readLine();
                if(strData != null){
                    vFileContents.add(strData);
                }
            }
            while(strData != null);

            int iCpNum=0;
            String strCodeName="";
            String[] tmpCpInfo = null;
            int iOrd;
            for (int iLoop = 0 ; iLoop < vFileContents.size() ; iLoop++){
                // Only lines that split into exactly two parts on '=' are used: "932 = MS932"
                // yields 932 and "MS932" after trimming, while "a=b=c" or a line without '=' is
                // skipped.
                tmpCpInfo = ((String)vFileContents.get(iLoop)).split("=");
                if(tmpCpInfo.length != 2){
                    continue;
                }
                // Property ファイルのコードページ情報を読み込み
                try{
                    // A non-numeric left side makes parseInt throw, and that line is skipped.
                    iCpNum      = Integer.parseInt(tmpCpInfo[0].trim());
                    strCodeName = tmpCpInfo[1].trim();
                }
                catch(Exception e){
                    continue;
                }

                // JPOSのインデックスに変換
                iOrd=getCodePageIndex(iCpNum);

                // インデックス1以上ならコードページ情報保存
                if(iOrd >= 1){
                    // Unknown code pages give -1 and are skipped, and because the test is >= 1
                    // index 0 (CODE437) is never replaced from the file; for 932=MS932 entry 6
                    // becomes "MS932".
                    m_astrCodePageString[iOrd]=strCodeName;
                }
            }
        }
        catch (Exception pException1) {
        }
        finally {
            // A read failure ends parsing silently, and entries applied before it stay in the
            // table; the reader is closed whatever happened.
            if( pReader != null ){
                try { pReader.close(); } catch (IOException e) {}
            }
        }

        return;
    }

    /**
     * コードページに対応する文字列を取得する．
     */
    public static String getCodePageString(int nIndex)
    {
        try {
            // Out-of-range indexes, including -1 from getCodePageIndex, are caught and yield an
            // empty string.
            return m_astrCodePageString[nIndex];
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * コードページ値からCodePageIndexをもとめる
     */
    public static int getCodePageIndex(int iCodePage)
    {
        // Stays -1 for any code page not listed, such as 1251, so callers must check for it before
        // indexing the table.
        int iCodePageIndex=-1;
        switch(iCodePage){
        case 437 :
            iCodePageIndex=CODE437;
            break;
        case 850 :
            iCodePageIndex=CODE850;
            break;
        case 852 :
            iCodePageIndex=CODE852;
            break;
        case 858 :
            iCodePageIndex=CODE858;
            break;
        case 860 :
            iCodePageIndex=CODE860;
            break;
        case 863 :
            iCodePageIndex=CODE863;
            break;
        case 865 :
            iCodePageIndex=CODE865;
            break;
        case 866 :
            iCodePageIndex=CODE866;
            break;
        case 932:
            iCodePageIndex=CODE932;
            break;
        case 936 :
            iCodePageIndex=CODE936;
            break;
        case 950 :
            iCodePageIndex=CODE950;
            break;
        // 999 deliberately maps to the same index as 1252.
        case 999 :
            iCodePageIndex=CODE999;
            break;
        case 1252 :
            iCodePageIndex=CODE1252;
            break;
        case 255 :
            iCodePageIndex=CODE_BLANK255;
            break;
        case 254 :
            iCodePageIndex=CODE_BLANK254;
            break;
        case 18030 :
            iCodePageIndex=CODE_GB18030;
            break;
        }
        return iCodePageIndex;
     }

    /**
     * OSとJDKにあわせてCodePageに対応する文字列を変更する
     */
    private static void changeCodePageString()
    {
        // 既に設定済みであるならば即時リターンする
        if( !m_strOsName.equals("")
            && !m_strJdkVersion.equals("")) {
                return;
        }

        if( m_strOsName.equals("") ) {
            m_strOsName  = System.getProperty("os.name");
        }
        if( m_strJdkVersion.equals("") ) {
            m_strJdkVersion = System.getProperty("java.version");
        }

        // WindowsはデフォルトでCp932を解釈できる。
        // Linuxなどでは SJISを使用する。
        m_strOsName = m_strOsName.toLowerCase();
        // Any os.name not starting with "win" after lowercasing gets portable names for indexes 6
        // to 8 and skips the JDK checks; the two blank entries keep their empty names.
        if(!m_strOsName.startsWith("win")){
            // Windows じゃない場合は、Windows依存のCharsetNameは使用しない
            m_astrCodePageString[CODE932] = "SJIS";
            m_astrCodePageString[CODE936] = "EUC_CN";
            m_astrCodePageString[CODE950] = "Big5";
            return;
        }

        // A version string shorter than three characters leaves the Windows names unchanged.
        if( m_strJdkVersion.length() < 3 ) {
            return;
        }
        // Only the first three characters are parsed as a double, so any version reading 1.2 or
        // higher returns here with the Windows charset names kept.
        double dVer = (new Double( m_strJdkVersion.substring(0,3))).doubleValue();
        if( dVer >= 1.2 ) {
            return;
        }

        char cFifth;
        try {
            // A version string of exactly three or four characters has no fifth character, so
            // charAt throws and SJIS and Big5 are chosen.
            cFifth = m_strJdkVersion.charAt(4);
        }
        catch( Throwable th ) {
            m_astrCodePageString[CODE932] = "SJIS";
            m_astrCodePageString[CODE950] = "Big5";
            return;
        }

        // 5文字目が7以下ならば SJISを使う
        if( cFifth < '8' ) {
            // A fifth character below '8' selects SJIS and Big5; otherwise MS932 stays only if the
            // named converter class can be loaded.
            m_astrCodePageString[CODE932] = "SJIS";
            m_astrCodePageString[CODE950] = "Big5";
        }
        else {
            try {
                Class.forName( "sun.io.CharToByteMS932");
            }
            catch( Throwable th ) {
                m_astrCodePageString[CODE932] = "SJIS";
            }
        }

        // JDKのデフォルト設定に合わせて空白255と空白254を再設定
        String strDefaultEncodingName = Converters.getDefaultEncodingName();
        // Only reached on older Windows JVMs; the blank entries receive the default encoding name,
        // though convertStringToByteArray never looks them up.
        m_astrCodePageString[CODE_BLANK254] = strDefaultEncodingName;
        m_astrCodePageString[CODE_BLANK255] = strDefaultEncodingName;
    }

    /**
     * コードページ情報を設定する．
     */
    public void setCodePage(int iCodePage)
    {
        // Not validated; the value is used directly as a table index the next time text is
        // converted, and it affects only later appends and inserts.
        m_iCodePage = iCodePage;
    }

    /**
     * コードページ情報を取得する．
     */
    public  int getCodePage()
    {
        return m_iCodePage;
    }

    /**
     * Defaults to index 0, so text added before setCodePage is encoded with the first table entry.
     */
    protected int m_iCodePage = CODE437;  // コードページ情報

    /**
     * データを格納して生成する．
     */
    public ByteArray(byte b)
    {
        this();
        // Value constructors always encode with the default CODE437 entry, since setCodePage
        // cannot run before construction.
        append(b);
    }

    /**
     * バイト配列からバイナリデータを読み込む．
     */
    public ByteArray(byte[] baArray)
    {
        this();
        append(baArray);
    }

    /**
     * 10->2 & 16->2 の2進変換
     */
    public  ByteArray(int iValue)
    {
        this();
        // Values above 0xFF are dropped, leaving the buffer empty.
        append( iValue);
    }

    /**
     * データを格納して生成する．
     */
    public ByteArray(char c)
    {
        this();
        append(c);
    }

    /**
     * データを格納して生成する．
     */
    public ByteArray(String strText)
    {
        this();
        append(strText);
    }

    /**
     * データ長を取得する．
     */
    public int length()
    {
        return m_baosByteArray.size();
    }

    /**
     * バイト配列を取得する．
     */
    public byte[] getBytes()
    {
        // Returns a copy, so changing the result does not alter the buffer.
        return m_baosByteArray.toByteArray();
    }

    /**
     * バイト配列にデータを格納する．
     */
    public void append(byte bData)
    {
        byte[] baTemp = new byte[1];

        baTemp[0] = bData;
        m_baosByteArray.write( baTemp,0 , baTemp.length);
    }

    /**
     * バイト配列にデータを格納する．
     */
    public void append(byte[] baData)
    {
        m_baosByteArray.write( baData,0 , baData.length);
    }

    /**
     * 10->2 & 16->2 の2進変換
     */
    public void append(int iData)
    {
        byte bData;
        // Values above 0xFF are ignored without error; negative values are cast directly and keep
        // their low 8 bits.
        if( iData > 0xFF) {
            return;
        }
        // 8BITとして使用するため0x7Fを超えていたら符号付きbyteに変換する
        if( iData > 0x7F) {
            // Gives the same bit pattern as a plain cast: 200 (0xC8) becomes -56, which is stored
            // as 0xC8.
            bData = (byte)(iData - 0x100);
        }
        else {
            bData = (byte)iData;
        }
        append( bData );
    }

    /**
     * バイト配列にデータを格納する．
     */
    public void append(char cData)
    {
        char[] caBuffer = new char[1];
        caBuffer[0] = cData;
        // One char may become several bytes under a multi-byte charset such as MS932, or exactly
        // one byte under the blank code pages.
        append(convertStringToByteArray(new String(caBuffer)));
    }

    /**
     * バイト配列にデータを格納する．
     */
    public void append(String strText)
    {
        append(convertStringToByteArray(strText));
    }

    /**
     * データを挿入する．
     */
    public void insert(int iIndex, byte bData)
    {
        // Rebuilds the buffer as prefix, new byte, suffix: {1,2,3} with insert(1, 9) becomes
        // {1,9,2,3}. An iIndex equal to length appends, and an index outside 0..length makes write
        // throw IndexOutOfBoundsException.
        byte[] baData = new byte[m_baosByteArray.size()];
        byte[] baTemp;
        ByteArrayOutputStream osStream = new ByteArrayOutputStream();

        baData = m_baosByteArray.toByteArray();

        osStream.write( baData,0,iIndex );
        baTemp = new byte[1];
        baTemp[0] = bData;
        osStream.write( baTemp,0,baTemp.length );
        osStream.write( baData,iIndex, (baData.length-iIndex));

        // The old stream is swapped out only after the new one is complete, so a throw above
        // leaves the content unchanged.
        m_baosByteArray = null;
        m_baosByteArray = osStream;
    }

    /**
     * データを挿入する．
     */
    public void insert(int iIndex, byte[] baData)
    {
        byte[] baTemp = new byte[m_baosByteArray.size()];
        ByteArrayOutputStream osStream = new ByteArrayOutputStream();

        baTemp = m_baosByteArray.toByteArray();

        // Same prefix, inserted block, suffix order as the single-byte insert, with the same index
        // range.
        osStream.write( baTemp,0,iIndex );
        osStream.write( baData,0,baData.length );
        osStream.write( baTemp,iIndex, (baTemp.length-iIndex));

        m_baosByteArray = null;
        m_baosByteArray = osStream;
    }

    /**
     * 10->2 & 16->2 の2進変換
     */
    public void insert(int iIndex,  int iData)
    {
        byte bData;

        // Values above 0xFF insert nothing.
        if( iData > 0xFF) {
            return;
        }
        // 8BITとして使用するため0x7Fを超えていたら符号付きbyteに変換する
        if( iData > 0x7F) {
            bData = (byte)(iData - 0x100);
        }
        else {
            bData = (byte)iData;
        }
        insert( iIndex, bData);
    }

    /**
     * データを挿入する．
     */
    public void insert(int iIndex, char cData)
    {
        char[] caBuffer = new char[1];
        caBuffer[0] = cData;
        // The char is encoded with the current code page and may insert several bytes at iIndex.
        insert(iIndex, convertStringToByteArray(new String(caBuffer)));
    }

    /**
     * データを挿入する．
     */
    public void insert(int iIndex, String strText)
    {
        insert(iIndex, convertStringToByteArray(strText));
    }

    /**
     * byteデータを指定位置に格納する．
     */
    public void setAt(int iIndex, byte bData)
    {
        // Copies the whole buffer, changes one byte and writes the copy into a new stream; an
        // index outside 0..length-1 throws ArrayIndexOutOfBoundsException before the buffer is
        // replaced.
        byte[] baData = new byte[m_baosByteArray.size()];
        ByteArrayOutputStream osStream = new ByteArrayOutputStream();

        baData = m_baosByteArray.toByteArray();
        baData[iIndex] = bData;

        osStream.write( baData,0,baData.length );

        m_baosByteArray = null;
        m_baosByteArray = osStream;

    }

    /**
     * byteデータを指定位置に格納する．
     */
    public void setAt(int iIndex, int iData)
    {
        byte bData;

        // Values above 0xFF leave the buffer unchanged.
        if( iData > 0xFF) {
            return;
        }
        // 8BITとして使用するため0x7Fを超えていたら符号付きbyteに変換する
        if( iData > 0x7F) {
            bData = (byte)(iData - 0x100);
        }
        else {
            bData = (byte)iData;
        }
        setAt( iIndex, bData);
    }

    /**
     * 指定位置のバイナリデータを切り出す．
     */
    public byte byteAt(int iIndex)
    {
        // Each call copies the whole buffer, so reading every index in a loop costs time quadratic
        // in the length.
        byte[] baData = new byte[m_baosByteArray.size()];

        baData = m_baosByteArray.toByteArray();
        return baData[iIndex];
    }

    /**
     * 文字列をコードページに従ってバイト配列に変換する．
     */
    private byte[] convertStringToByteArray(String strText)
    {
        byte[] baByteArray = new byte[0];
        // The blank code pages keep only the low 8 bits of each char: 'A' (0x41) gives 0x41 and
        // U+3042 gives 0x42, one byte per char.
        if( m_iCodePage == CODE_BLANK254 || m_iCodePage == CODE_BLANK255) {
            // 空白255、254の場合は各文字を直接キャスト
            char[] caText = strText.toCharArray();
            baByteArray = new byte[caText.length];
            for( int iLoop =0 ; iLoop < baByteArray.length ; iLoop++) {
                baByteArray[iLoop] = (byte)caText[iLoop];
            }
        }
        else {
            try {
                // An unsupported charset name falls back to the platform default encoding instead
                // of failing.
                baByteArray = strText.getBytes(m_astrCodePageString[m_iCodePage]);
            }
            catch (UnsupportedEncodingException e) {
                baByteArray = strText.getBytes();
            }
        }
        return baByteArray;
    }

    /*静的メソッドとして提供*/
    /**
     * 印字文字列のエプソンコマンドコードかのチェック
     */
    public static boolean EpsonCodePageString(String strText){
        boolean bExists = false;

        // Strings shorter than five characters cannot carry the prefix.
        if(strText.length() < 5){
            bExists = false;
            return bExists;
        }
        String strEpson = strText.substring(0,5);
        // Case-sensitive match on the first five characters: "EpsonX" gives true and "EPSON1"
        // gives false.
        if("Epson".equals(strEpson)){
            //Epson文字列ならば、
            bExists =true;
        }
        return bExists;
    }
}
